/*
 * Lets the signed-in user write a support message that is posted to a contact web service, which
 * sends it on by email. onCreate reads the stored name, username and token from the
 * "MisPreferencias" preferences, greets the user by first name, and at once asks the service for
 * the domain contact data; the first record of that data supplies the destination email. Typing
 * switches between an active send button and a disabled one. The first tap with text sends the
 * message and blocks the screen with a progress dialog until the response arrives. On success the
 * editor is replaced by a confirmation that names that email.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends AppCompatActivity {

    /**
     * Request body for requestDirection, read by its getBody when the queue sends it; onCreate
     * fills it with a single Source entry.
     */
    JSONObject jsonObject;
    public static String TAG = SmsActivity.class.getSimpleName();
    JSONObject body;
    String token="";
    /**
     * Briefly holds the stored full name in onCreate, then is overwritten with the "username"
     * preference, which sendEmail sends as the user's email.
     */
    String username="";
    String usern="";
    EditText editTextName;
    TextView txt_user_name;
    ImageView btn_borrar, btn_atras;
    Button btn_mandar;
    TextView txtShow;
    /**
     * Set from the first record of the requestDirection response and null until that response
     * arrives; sendEmail and the confirmation text both read it.
     */
    private String email;

    /**
     * Filled together with email from the same response record.
     */
    private String latitud;
    private String longitud;
    private String direccion;
    private String nombreempresa;
    private String telefono;
    private String paginaweb;
    private String userShared;
    Spinner department_spinner;
    EditText edit_text_mensaje;
    Button btn_llamar_dis;
    TextView text_view_contacto;
    SharedPreferences.Editor prferenceEditor;
    SharedPreferences.Editor editor;
    SharedPreferences preferencesSettings;
    TextView text_view_direccion;
    TextView text_view_telefono;
    TextView text_view_web_page;
    private Button btn_login;
    private Button btn_registro;
    AlertDialog progressDialog;
    ImageView home_btn,config,contacto,logout;
    /**
     * 0 while no send is in progress; the first tap with text sets it to 1. A send error that is
     * not a ParseError resets it to 0 so the user can try again, and the tap that leaves for the
     * contact screen resets it too.
     */
    int count=0;

    public static final String KEYLATITUD = "ALTITUD";
    public static final String KEYLONGITUD = "LONGITUD";
    public static final String INTENTCOTIZACAR = "car";
    LinearLayout ly_sms,ly_tel,ly_whatsapp;
    ImageView btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    Button btn_numero,btn_numero_dis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        btn_atras = (ImageView) findViewById(R.id.btn_atras);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        edit_text_mensaje = (EditText) findViewById(R.id.edit_text_sms);
        btn_mandar = (Button) findViewById(R.id.btn_llamar);
        btn_llamar_dis = (Button) findViewById(R.id.btn_llamar_dis);
        txtShow = (TextView) findViewById(R.id.txt_sms_enviado);
        home_btn = (ImageView)findViewById(R.id.home_btn);
        contacto = (ImageView)findViewById(R.id.contacto);
        config = (ImageView)findViewById(R.id.config);

        logout = (ImageView)findViewById(R.id.logout);
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        token = preferencesSettings.getString("token","");

        // The greeting is the first space-separated word of the name: "Ana Ruiz" shows "Ana!". An
        // empty name splits into one empty element and shows "!"; the catch writes " !" if
        // anything here throws.
        try {
            username = preferencesSettings.getString("name", "");
            String [] arrOfStr = username.split(" ");
            usern= arrOfStr[0];
            txt_user_name.setText(usern+"!");
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();


            }
        });



        fullScreencall();


        List<String> department_list = new ArrayList<>();
        department_list.add("Seleccione");
        department_list.add("Soporte");

        ArrayAdapter<String> Adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,department_list);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        preferencesSettings =  getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // These reads replace the values taken above and use different defaults ("email", "user",
        // "token"), so sendEmail and the request headers use these values.
        username = preferencesSettings.getString("username","email");
        Log.e("username",username);
        userShared = preferencesSettings.getString("name","user");
        Log.e("userShared",userShared);
        token = preferencesSettings.getString("token","token");
        // Created before requestDirection is queued, so getBody never reads a null field.
        jsonObject = new JSONObject();

        try {
            jsonObject.put("Source", "http://portal.example/#/contacto/contacto");
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Starts loading the destination email as soon as the screen opens, so it is usually known
        // before the user can send.
        requestDirection();

        edit_text_mensaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Any non-empty text counts, even a single space, so " " already shows the active
                // button; clearing the field brings back the disabled one.
                if(!edit_text_mensaje.getText().toString().isEmpty())
                {
                    btn_mandar.setVisibility(View.VISIBLE);
                    btn_llamar_dis.setVisibility(View.GONE);

                }else {
                    btn_mandar.setVisibility(View.GONE);
                    btn_llamar_dis.setVisibility(View.VISIBLE);
                }


            }
        });

        btn_mandar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The length check below still guards an empty field. With "Hola" typed, the first
                // tap sets count to 1, queues the request and shows the dialog; a tap while count
                // is 1 opens the contact screen instead.
                if(count==0)
                {
                    if(edit_text_mensaje.length()==0)
                    {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("Debe poner algun contenido en el mensaje");
                    }else {
                        count=1;
                        // Volley delivers responses on the main thread, which is busy running this
                        // handler, so the dialog is always shown before any callback can dismiss
                        // it.
                        sendEmail();
                        showCustomProgressDialog("Enviando...");
                    }

                }else {
                    showHome(0);
                    count=0;
                }


            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Only opens the login screen and finishes this one; the stored preferences are
                // not changed here.
                Intent intent = new Intent(getApplicationContext() , LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens the screen without finishing this one, so back returns here; the profile
                // and contact icons work the same way.
                Intent intent = new Intent(getApplicationContext() , SliderMenuActivityKt.class);
                startActivity(intent);

            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext() , PerfilActivity.class);
                startActivity(intent);

            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(getApplicationContext() , ContactoMainActivity.class);
                startActivity(intent);

            }
        });



    }

    /**
     * The dialog is not cancelable, so it stays up until dismissCustomProgressDialog runs. The
     * send request's success and error paths call that.
     */
    private void showCustomProgressDialog(String customMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.progress_message, null);
        TextView tvMessage = dialogView.findViewById(R.id.progressMessage);
        tvMessage.setText(customMessage);
        builder.setView(dialogView);
        builder.setCancelable(false);

        // Each call replaces the field, so only the most recently shown dialog can be dismissed.
        progressDialog = builder.create();
        progressDialog.show();
    }

    private void dismissCustomProgressDialog() {
        // Does nothing when no dialog has been created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showHome(int values)
    {
        // Finishes this screen so that back does not return to the sent message.
        Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void sendEmail()
    {
        // Placeholder and value are joined by "|" and pairs are separated by "||". Name "Ana
        // Ruiz", username "ana" and message "Hola" give "{{usuario}}|Ana
        // Ruiz||{{emailusuario}}|ana||{{mensaje}}|Hola||{{depto}}|soporte". A "|" inside the
        // message is sent unchanged.
        String parametros = "{{usuario}}|" + userShared + "||{{emailusuario}}|" + username + "||{{mensaje}}|" + edit_text_mensaje.getText().toString() + "||{{depto}}|soporte";
        Map<String, String> body = new HashMap<>();
        body.put("Parametros", parametros);
        // Destination taken from requestDirection; it stays null if that response has not arrived
        // or failed.
        body.put("Email", email);
        Log.e(TAG +"parametros", body.toString());

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            "https://api.example/Contact/EnviarCorreo",
            new JSONObject(body),
            new Response.Listener<JSONObject>()
            {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.e("request", response.toString());
                Log.e(TAG + " CORREO","exitoso");
                mostrarTextView();


            }
        },
                new Response.ErrorListener()
                {
                // The service answers true, not a JSON object, so a sent message arrives here as a
                // ParseError and is confirmed. A failed send closes the progress dialog and lets
                // the user try again.
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("error",String.valueOf(error));
                    if (error instanceof ParseError) {
                        mostrarTextView();
                        return;
                    }
                    dismissCustomProgressDialog();
                    count=0;
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                    myCustomToast.show("No se pudo enviar la solicitud, intente de nuevo");
                }
             }
                )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Uses the token read in onCreate, which falls back to "token" when none is
                // stored.
                headers.put("token",token);
                headers.put("Content-Type","application/json; charset=utf-8");
                return headers;
            }


        };

        // Each attempt waits up to 6000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    private void mostrarTextView() {
        // Runs only while the editor is still visible, so a second call after a confirmation
        // changes nothing.
        if (edit_text_mensaje.getVisibility() == View.VISIBLE) {
            edit_text_mensaje.setVisibility(View.GONE);
            txtShow.setText("Tu solicitud ha sido enviada con éxito al correo " + email + ", en breve un ejecutivo te dará respuesta.");
            txtShow.setVisibility(View.VISIBLE);
            btn_mandar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the disabled button keeps its space in the layout.
            btn_llamar_dis.setVisibility(View.INVISIBLE);
            dismissCustomProgressDialog();
        }
    }

    private void requestDirection()
    {
        // The URL-only constructor would make a GET with no body; the getMethod and getBody
        // overrides below turn it into a POST that carries jsonObject.
        JsonArrayRequest requestServer = new JsonArrayRequest(
                "https://api.example/Contact/DatosDominio",

                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Only the first record is read. An empty array makes getJSONObject
                            // throw, which leaves every field unset; a missing key throws
                            // part-way, so fields read before it keep their new values. For
                            // example, without "Telefono", email and direccion are set while the
                            // later fields are not.
                            JSONObject jsonObject = response.getJSONObject(0); //getting the first array object []
                            Log.e(TAG,jsonObject.toString());
                            email = jsonObject.getString("Email");
                            direccion = jsonObject.getString("Direccion");
                            telefono = jsonObject.getString("Telefono");
                            nombreempresa = jsonObject.getString("NombreEmpresa");
                            paginaweb = jsonObject.getString("PaginaWeb");
                            latitud = jsonObject.getString("Latitud");
                            longitud = jsonObject.getString("Longitud");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored, so email keeps its previous value, which is null on the
                    // first load.
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                    }
                }
        ) {
            @Nullable
            @Override
            public byte[] getBody() {
                try {
                    // getParamsEncoding is UTF-8 unless overridden; if the encoding is
                    // unsupported, the request is sent with no body.
                    return jsonObject.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(requestServer, TAG);
    }

    /**
     * Hides the navigation bar; with IMMERSIVE_STICKY a swipe brings it back only briefly before
     * it hides again.
     */
    public void fullScreencall() {
         {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
