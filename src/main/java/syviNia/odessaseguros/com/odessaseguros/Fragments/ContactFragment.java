/*
 * Shows the domain's contact data, a map of its location and a form that sends a support message
 * by email. On creation it reads the user's name, email and token from shared preferences, then
 * posts to DatosDominio. The reply fills the email, address, phone and web fields and places a
 * MapFragment. The send button posts the message to EnviarCorreo, addressed to the email from that
 * reply, and on success swaps the text box for a confirmation. The count field lets the same
 * button send first and then return home.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {


    /**
     * Extra key that showHome always sets to 0 on the home intent.
     */
    public static final String INTENTCOTIZACAR = "car";
    public static final String TAG = "ContactFragment";
    /**
     * The Bundle stores the string values, not the constant names, so changing either value
     * changes the key the map must look up.
     */
    public static final String KEYLATITUD = "ALTITUD";
    public static final String KEYLONGITUD = "LONGITUD";


    Spinner department_spinner;
    EditText edit_text_mensaje;
    Button btn_mandar;
    TextView txtShow;

    SharedPreferences preferencesSettings;
    /**
     * Request body for DatosDominio. It is built in onCreateView and serialized later, by getBody,
     * when Volley sends the request.
     */
    JSONObject jsonObject;
    /**
     * These fields are filled only by the DatosDominio reply and are null until it arrives. That
     * includes email, which both sendEmail and the confirmation text use.
     */
    private String direccion;
    private String nombreempresa;
    private String paginaweb;
    private String latitud;
    private String longitud;
    private String telefono;
    private String email;
    private String token;
    private String userShared;
    private String username;

    /**
     * count is 0 until a send starts, then 1. It is set before the request answers, so after a
     * failed send the next press returns home instead of sending again.
     */
    int count = 0 ;

    TextView text_view_contacto;
    TextView text_view_direccion;
    TextView text_view_telefono;
    TextView text_view_web_page;




    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);


        edit_text_mensaje = view.findViewById(R.id.edit_text_mensaje);
        btn_mandar = view.findViewById(R.id.btn_mandar);
        txtShow = view.findViewById(R.id.txt_show);
        text_view_contacto = view.findViewById(R.id.text_view_contacto);
        text_view_direccion = view.findViewById(R.id.text_view_direccion);
        text_view_telefono = view.findViewById(R.id.text_view_telefono);
        text_view_web_page = view.findViewById(R.id.text_view_web_page);



        ArrayList<String> list = new ArrayList<>();
        list.add("Seleccione");
        list.add("Soporte");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Missing keys fall back to the literal defaults, so an unset name is sent as "user", an
        // unset username as "email" and an unset token as "token".
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        username = preferencesSettings.getString("username","email");
        Log.e("username",username);
        userShared = preferencesSettings.getString("name","user");
        Log.e("userShared",userShared);
        token = preferencesSettings.getString("token","token");
        // Built before requestDirection queues the request, because getBody reads this field.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("Source","http://portal.example/#/contacto/contacto");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDirection();

        // First press sends the message, the next one returns to the home screen
        btn_mandar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message leaves count at 0 and only shows a toast, so the press is not
                // used up.
                if (count == 0 ) {
                    if (edit_text_mensaje.length() != 0){

                        count = 1;
                        sendEmail();

                    } else {
                        MyCustomToast myCustomToast = new MyCustomToast(getActivity().getApplicationContext(), Toast.LENGTH_SHORT);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("Debe poner algun contenido en el mensaje");
                    }
                } else {
                    showHome(0);
                    count = 0;
                }
            }
        });

        return view;
    }

    private void showHome(int intenID) {
        // The intentID and car extras travel with the intent. Finishing the hosting activity
        // afterwards removes it from the back stack.
        Intent home = new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
            home.putExtra("intentID",intenID);
            home.putExtra(INTENTCOTIZACAR,0);
            startActivity(home);
        getActivity().finish();
    }

    private void sendEmail() {
        // A single | separates each key from its value and || separates pairs. With name user,
        // username email and message Hola, the string is
        // {{usuario}}|user||{{emailusuario}}|email||{{mensaje}}|Hola||{{depto}}|soporte. Message
        // text is inserted as typed, so a | inside it becomes part of the format.
        final String parametros = "{{usuario}}|"+userShared+"||{{emailusuario}}|"+
                username+"||{{mensaje}}|"+edit_text_mensaje.getText().toString()+"||{{depto}}|"+"soporte";
        Map<String,String> params = new HashMap<>();
        params.put("Parametros",parametros);
        params.put("Email",email);

        Log.e(TAG + "parametros",params.toString());

         JsonObjectRequest jsonObjectRequest =
                 new JsonObjectRequest(Request.Method.POST,"https://api.example/Contact/EnviarCorreo",new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("request",response.toString());
                        Log.e(TAG+" CORREO","exitoso");
                        mostrarTextView();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error",String.valueOf(error));
                        // The service answers true, not a JSON object, so a sent message arrives
                        // here as a ParseError.
                        if (error instanceof ParseError) {
                            mostrarTextView();
                            return;
                        }
                        MyCustomToast myCustomToast = new MyCustomToast(getActivity().getApplicationContext(), Toast.LENGTH_SHORT);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se pudo enviar la solicitud, intente de nuevo");
                    }
                })
         {
             @Override
             public Map<String, String> getHeaders() throws AuthFailureError {
                 HashMap<String, String> headers = new HashMap<>();
                 headers.put("token",token);
                 headers.put("Content-Type", "application/json; charset=utf-8");
                 return headers;
             }
         };
         // Each attempt waits 6000 ms, with Volley's default retry count and backoff multiplier.
         jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                 6000,
                 DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                 DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
         GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);


    }

    private void mostrarTextView() {
        // The visibility check makes this run once. After the first call the box is GONE, so a
        // later success or ParseError leaves the confirmation unchanged.
        if (edit_text_mensaje.getVisibility() == View.VISIBLE){
            edit_text_mensaje.setVisibility(View.GONE);

            txtShow.setText("Tu solicitud ha sido enviada con éxito al correo " + email + ", en breve un ejecutivo te dará respuesta.");
            txtShow.setVisibility(View.VISIBLE);

        }
    }

    private void requestDirection() {
        // The URL-only constructor would make a GET request; the getMethod and getBody overrides
        // below turn it into a POST carrying jsonObject.
        JsonArrayRequest jsonArrayRequestDirection = new JsonArrayRequest("https://api.example/Contact/DatosDominio", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    // Only the first element is read. An empty array throws JSONException here,
                    // which the catch below absorbs, leaving every field null.
                    JSONObject jsonObject = response.getJSONObject(0);
                    Log.e(TAG,jsonObject.toString());
                    email = jsonObject.getString("Email");
                    direccion = jsonObject.getString("Direccion");
                    telefono = jsonObject.getString("Telefono");
                    nombreempresa = jsonObject.getString("NombreEmpresa");
                    paginaweb = jsonObject.getString("PaginaWeb");
                    latitud = jsonObject.getString("Latitud");
                    longitud = jsonObject.getString("Longitud");
                    // asignarValores runs before mostrarMapa, so the text fields are already
                    // filled if a coordinate fails to parse and the NumberFormatException is
                    // caught below.
                    asignarValores();
                    mostrarMapa();


                } catch (JSONException | NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored: the text fields stay empty and email stays null for any later
            // send.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            public byte[] getBody() {
                try {
                    // Volley's default params encoding is UTF-8, which matches the Content-Type
                    // header. A null return sends no body.
                    return jsonObject.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequestDirection, TAG);
    }

    /**
     * Shows the domain's contact data once DatosDominio has answered.
     */
    private void asignarValores() {

        text_view_contacto.setText(email);
        text_view_direccion.setText(direccion);
        text_view_telefono.setText(telefono);
        text_view_web_page.setText(paginaweb);


    }

    /**
     * Shows the domain's location in a MapFragment under the contact data, with the argument keys
     * MapFragment reads.
     */
    private void mostrarMapa() {
        // The reply can arrive after the fragment is detached, when getChildFragmentManager would
        // throw; returning early skips the map.
        if (!isAdded()) {
            return;
        }
        Bundle datos = new Bundle();
        // Double.parseDouble throws NumberFormatException for non-numeric text, which the catch in
        // requestDirection absorbs.
        datos.putDouble(KEYLATITUD, Double.parseDouble(latitud));
        datos.putDouble(KEYLONGITUD, Double.parseDouble(longitud));
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(datos);
        // replace swaps out any map left from an earlier reply. commitAllowingStateLoss lets the
        // commit go through even if the reply lands after the activity has saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.contenedor_mapa, mapFragment).commitAllowingStateLoss();
    }

}
