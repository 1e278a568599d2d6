/*
 * Shows the user's policies that have pending payments. onCreateView builds the list, reads the
 * saved token and, when it is not empty, shows a blocking progress dialog, clears the local
 * Policies table and posts a request to the server. The response listener turns each JSON element
 * into a ListPolicies, collects them in the field list and hands that list to the adapter. Either
 * listener dismisses the dialog. The back button starts SliderMenuActivityKt and finishes the host
 * activity.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterPaymentPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPoliciesFragment extends Fragment {
    public static final String TAG = "PayPoliciesFragment";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView listaPolizas;
    private AdapterPaymentPolicies adapter;
    /**
     * Collects parsed policies for the lifetime of this fragment instance; it is never cleared
     * here, and the adapter receives this same list object.
     */
    private ArrayList<ListPolicies> listaPolizasclass =new ArrayList<>();
    Button btnRegresar;
    SharedPreferences preferencesSettings;
    String token;
    /**
     * Extra key under which showHome passes its value to the started activity.
     */
    public static final String INTENTCOTIZACAR="car";
    ProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_pagar_polizas, container, false);
        listaPolizas=(RecyclerView)vista.findViewById(R.id.list_pay_policies);
        linearLayoutManager  = new LinearLayoutManager(getActivity());
        listaPolizas.setLayoutManager(linearLayoutManager);
        btnRegresar =(Button) vista.findViewById(R.id.btn_back);
        //recibir token
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // When the "token" key was never saved, the default "token" is returned. That value is not
        // empty, so the fetch below still runs.
        token = preferencesSettings.getString("token","token");
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it; only the response or error listener
        // closes it.
        dialog.setCancelable(false);
        // Only a stored empty token skips the fetch. In that case no dialog appears, nothing is
        // deleted, and the adapter stays empty.
        if (!token.equals("")){
            dialog.show();
            deleteDataBase();
            sendJson();
        }
        // The adapter can be created after the request is queued because Volley delivers the
        // response later on the main thread, after onCreateView has returned.
        adapter= new AdapterPaymentPolicies(getActivity());
        listaPolizas.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        btnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHome(0);
            }
        });
        return vista;
    }
    private void sendJson() {


        // Sent as a POST with the token header and no body. The reply must be a JSON array, or the
        // error listener runs.
        String url = "https://api.policy-service.example/Receipts/Payment/Pending/Policies";

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG+20, response.toString());
                // Clears the local table again when data arrives. This fragment writes no rows to
                // it.
                deleteDataBase();

                try {
                    // Walks the array backward, so the list comes out reversed: a response [A, B,
                    // C] yields items C, B, A.
                    for (int i = response.length()-1; i >=0 ; i--) {
                        // Get current json object
                        JSONObject student = response.getJSONObject(i);
                        Log.v("length response", String.valueOf(response.length()));
                        ListPolicies policies=new ListPolicies();
                        policies.setToken(token);
                        // Runs exactly once per element, because a starts and ends at i.
                        for (int a=i;a<=i;a++){

                            // Each getString or getInt throws JSONException on a missing key or
                            // wrong type. Control then jumps to the catch, so setItems is skipped,
                            // although policies added before the failure stay in the field list.
                            policies.setPolizaId(student.getString("PolizaID"));
                            policies.setObjetoSeguro(student.getString("ObjetoSeguro"));
                            policies.setLogoCE(student.getString("imgAseguradora"));
                            policies.setClavePoliza(student.getString("ClavePoliza"));
                            policies.setAseguradoraIdAseguradora(student.getInt("AseguradoraID"));
                            policies.setInicioVigencia(student.getString("InicioVigencia"));
                            policies.setFinVigencia(student.getString("FinVigencia"));
                            policies.setNombre(student.getString("Aseguradora"));
                            policies.setTipoPoliza(student.getString("TipoPoliza"));
                            policies.setFormaPagoId(student.getInt("FormaPagoID"));
                            //de qui pra abajo los dato para pagar
                            policies.setVigencia(student.getString("Vigencia"));
                            policies.setAsegurado(student.getString("Asegurado"));
                            policies.setEmail(student.getString("Email"));
                            listaPolizasclass.add(policies);
                        }

                    }
                    // The adapter is updated only after every element has parsed.
                    adapter.setItems(listaPolizasclass);
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The dialog is dismissed first; the toast is skipped when the fragment is no
                // longer attached, since it needs the activity's context.
                if (getActivity() == null) {
                    return;
                }
                MyCustomToast myCustomToast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");

            }
        }
        ){

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type","application/json; charset=utf-8");
                // The server receives the saved token in a header named "token".
                headers.put("token",token);

                return headers;
            }
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under TAG, so requests from this fragment can be found or cancelled by that tag.
        GlobalClass.getInstance().addToRequestQueue(request,TAG);
    }
    public void deleteDataBase() {
        Log.i("base de datos","se borro");
        // Opens the "Poliza6" database, version 1, through BaseDatosPolizas, the same file
        // PoliciesFragment uses.
        BaseDatosPolizas admin = new BaseDatosPolizas(getContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Removes every row of Policies but keeps the table itself.
        db.execSQL("DELETE FROM Policies");
    }
    private void showHome(int car){
        Intent intent=new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
        // Always puts 0 under the "car" extra, whatever argument is passed.
        intent.putExtra(INTENTCOTIZACAR,0);
        startActivity(intent);
        // Finishing the host activity keeps the back key from returning to this screen.
        getActivity().finish();
    }
}
