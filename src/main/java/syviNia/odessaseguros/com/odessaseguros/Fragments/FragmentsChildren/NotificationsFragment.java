/*
 * Fetches the user's notifications from a web endpoint and lists them in a RecyclerView, or shows
 * a message when there are none or the call fails. onCreateView reads the session token from the
 * "MisPreferencias" preferences and starts the request through the app-wide Volley queue in
 * GlobalClass. It then attaches an empty AdapterNotifications. Volley delivers responses on a
 * later main-thread turn, so the adapter is in place before onResponse hands it the parsed list.
 * Each JSON object becomes one ListNotificaciones model, and the list is cleared first so a reload
 * does not repeat rows.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterNotifications;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListNotificaciones;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * En este fragmento se realiza la conexion al endoPoint para obtener la lista de notificaciones al usuario
 */

public class NotificationsFragment extends Fragment {

    /**
     * Labels this fragment's requests in the shared queue.
     */
    public static final String TAG =   "NotificationsFragment";

    private RecyclerView listNotifications;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Receives the parsed list through setItems. It is created in onCreateView after the request
     * has been queued.
     */
    private AdapterNotifications adapterNotifications;
    /**
     * Created once per fragment instance and cleared before each load adds the server rows.
     */
    private ArrayList<ListNotificaciones> listaNotificacionesArray = new ArrayList<ListNotificaciones>();

    private TextView txt_message;


    /**
     * Sent as the "token" header. When nothing is stored it is the literal "token", because that
     * is the default in getString.
     */
    String token;
    SharedPreferences preferencesSettings;


    public NotificationsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v                  =   inflater.inflate(R.layout.fragment_children_notifications, container, false);
        listNotifications       =   (RecyclerView) v.findViewById(R.id.recycler_view_notifications);
        linearLayoutManager     =   new LinearLayoutManager(getActivity());
        listNotifications.setLayoutManager(linearLayoutManager);

        txt_message             =   (TextView) v.findViewById(R.id.txt_message);

        preferencesSettings     =   getActivity().getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        token                   =   preferencesSettings.getString("token","token");

        // Queued before the adapter exists. The response listener only runs after this method
        // returns, and by then setAdapter has been called.
        obtenerNotificaciones();

        adapterNotifications = new AdapterNotifications(getActivity());
        listNotifications.setAdapter(adapterNotifications);
        return v;
    }


    private void obtenerNotificaciones(){
        JsonArrayRequest jsonArrayRequest       =   new JsonArrayRequest(Request.Method.GET, "https://api.insurer.example/Panorama/Notificaciones", null,

                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        // An empty array means the user has no notifications. The message is shown
                        // and the adapter is not touched.
                        if(response.length() == 0){

                            txt_message.setVisibility(View.VISIBLE);

                            txt_message.setText("Por el momento no hay notificaciones para usted.");

                        }else{

                            // Hides a message left by an earlier empty or failed load.
                            txt_message.setVisibility(View.GONE);

                            try {

                                // Cleared before refilling, so a second response does not append
                                // to rows from the first.
                                listaNotificacionesArray.clear();
                                for (int i=0; i<response.length(); i++)
                                {
                                    ListNotificaciones model    =   new ListNotificaciones();

                                    // getString and getInt throw JSONException when a key is
                                    // missing. One malformed item ends the loop in the catch
                                    // below, so setItems is not reached for this response.
                                    JSONObject notificacion        =   response.getJSONObject(i);

                                    model.setFecha(notificacion.getString("Fecha"));
                                    model.setTipo(notificacion.getString("Tipo"));
                                    model.setClavePoliza(notificacion.getString("ClavePoliza"));
                                    // PolizaID is the only field read as a number; the others are
                                    // kept as text.
                                    model.setPolizaID(notificacion.getInt("PolizaID"));
                                    model.setInicioVigencia(notificacion.getString("InicioVigencia"));
                                    model.setFinVigencia(notificacion.getString("FinVigencia"));
                                    model.setFechaBaja(notificacion.getString("FechaBaja"));
                                    model.setNotificacion(notificacion.getString("Notificacion"));
                                    model.setAccion(notificacion.getString("Accion"));

                                    Log.e("lista array antes",String.valueOf(model));

                                    listaNotificacionesArray.add(model);
                                }
                                // Hands the adapter the fragment's own list after every item is
                                // parsed.
                                adapterNotifications.setItems(listaNotificacionesArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs once the retry below is also used up, whether from a timeout, an HTTP error
                // or no network. The list keeps what it had.
                txt_message.setVisibility(View.VISIBLE);
                txt_message.setText("No fue posible obtener las notificaciones. Intente más tarde.");
            }
        })
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built again for each attempt, so the retry also carries the token.
                Map header = new HashMap();
                header.put("Content-Type","application/json");
                header.put("token", token);
                return header;
            }

            // Returns GET, the same method passed to the constructor.
            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };

        // 5000 ms first timeout, one retry, backoff multiplier 1. The retry's timeout grows to
        // 5000 + 5000 × 1 = 10000 ms, so a dead server takes about 15 s to reach onErrorResponse.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1F));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);
    }




}
