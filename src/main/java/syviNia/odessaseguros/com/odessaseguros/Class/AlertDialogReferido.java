/*
 * Collects a friend's name, surnames and email and posts them as a JSON referral to a web API,
 * authenticated by a token header. A text watcher on the email field swaps between the active send
 * button and its _dis counterpart, so sending is offered only once the email is non-empty.
 * Clicking send runs sendAmigo, crearCampos and sendMail in turn: read the fields, build the body,
 * queue the Volley request. Success clears the form, sets the static bandera to "1" and dismisses;
 * failure keeps the form and shows a toast.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogReferido extends Dialog implements  View.OnClickListener
{

    /**
     * Static, so every instance shares it and it stays readable after the dialog is gone. It
     * starts as "0", and within this class only showExito sets it, to "1".
     */
    public static String bandera = "0";

    String message;
    Context context;

    TextView txtMessage;
    Button btn_new_referido;
    Button btn_new_referido_dis;
    ImageView btn_cerrar;

    String nombre1;
    String ap_paterno1;
    String ap_materno1;
    String correo1;
    JSONObject body;
    public static final String TAG = "AlertDialogReferido";
    EditText nombre;
    EditText ap_paterno;
    EditText ap_materno;
    EditText correo;

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;

    String token;

    public AlertDialogReferido(Context context, String token) {
        super(context);
        setContentView(R.layout.layout_new_referido);
        this.token = token;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nombre = (EditText) findViewById( R.id.username );
        ap_paterno = (EditText) findViewById( R.id.ap_paterno );
        ap_materno = (EditText) findViewById( R.id.ap_materno );
        // The email field is bound to the view with id password; both the watcher and the check in
        // sendAmigo read it.
        correo = (EditText) findViewById( R.id.password );

        btn_new_referido = (Button) findViewById( R.id.btn_new_referido );
        btn_cerrar = (ImageView) findViewById( R.id.btn_cerrar );

        btn_new_referido.setOnClickListener( this );
        btn_cerrar.setOnClickListener( this );

        btn_new_referido_dis = (Button) findViewById( R.id.btn_new_referido_dis );


        correo.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int longitud = s.length();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // An empty email hides the send button and shows the _dis button, which has no
                // click listener here, so sendAmigo cannot run until text is typed.
                if( arg0.length() != 0 )
                {


                    btn_new_referido.setVisibility( View.VISIBLE );
                    btn_new_referido_dis.setVisibility( View.GONE );
                }
                else
                {
                    btn_new_referido.setVisibility( View.GONE );
                    btn_new_referido_dis.setVisibility( View.VISIBLE );
                }
            }
        } );
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.btn_new_referido:
                sendAmigo();
                break;
            case R.id.btn_cerrar:
                dismiss();
                break;
            default:
                break;
        }


    }

    public void sendAmigo() {

        nombre1 = nombre.getText().toString();
        ap_paterno1 = ap_paterno.getText().toString();
        ap_materno1 = ap_materno.getText().toString();
        correo1 = correo.getText().toString();


        // Repeats the button's guard: with an empty email nothing is sent, and only a log entry is
        // written.
        if (!correo1.isEmpty()) {
            crearCampos();

        } else {
            Log.e("nombre", nombre.getText().toString());
        }

    }

    private void crearCampos() {



        // A fresh body is built for each send. The request reads this field when Volley asks for
        // the body, so it must be set before sendMail queues the request.
        body = new JSONObject();
        try {
            body.put("NombreInvitado", nombre1);
            body.put("ApellidoPaternoInvitado", ap_paterno1);
            body.put("ApellidoMaternoInvitado", ap_materno1);
            body.put("CorreoInvitado", correo1);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMail();
    }

    private void sendMail() {

        final StringRequest mJsonObjectRequest = new StringRequest(Request.Method.POST, "https://webapi.example/Share/Benefits/Ref",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        // Volley delivers responses on the main thread, so the fields can be
                        // cleared directly before the dialog closes.
                        nombre.setText("");
                        ap_paterno.setText("");
                        ap_materno.setText("");
                        correo.setText("");
                        showExito();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                        // The form values stay in place so the user can send again; the toast is
                        // centered on screen.
                        MyCustomToast toast = new MyCustomToast( context, 0 );
                        toast.setGravity( Gravity.CENTER | Gravity.CENTER,0, 0);
                        toast.show( "No se pudo enviar correo favor de intentar mas tarde" );

                    }
                }) {
            // Sends the JSON text as the raw body; getBytes uses the platform default charset,
            // which is UTF-8 on Android.
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                return body.toString().getBytes();

            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            // The token header carries the value given to the constructor.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }

        };

        // Sets a 5000 ms timeout with one retry. Volley grows the timeout by the multiplier, so
        // the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Queued on the app-wide queue reached through GlobalClass and tagged with TAG.
        GlobalClass.getInstance().addToRequestQueue(mJsonObjectRequest, TAG);
    }

    public void showExito() {
        bandera = "1";
        dismiss();
    }
}
