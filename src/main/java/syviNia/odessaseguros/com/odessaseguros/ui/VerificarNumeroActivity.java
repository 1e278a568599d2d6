/*
 * Collects a phone number through an on-screen keypad and posts it, with the user id, to a web
 * service that sends an SMS code. The new screen then moves on to the code-verification screen.
 * Registration data arrives as intent extras and is passed forward unchanged, while the auth token
 * comes from shared preferences. A press of the send button sets numero, after which crearCampos
 * builds the JSON body and shows a blocking dialog and sendCodeSMS queues a Volley POST. On
 * success the response's codeKey is stored and goToVerificarCode forwards everything and finishes.
 * The numero, body, codeKey and progressDialog fields are written before the request and read
 * later inside its callbacks.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificarNumeroActivity extends AppCompatActivity {

    EditText editTextName;
    ImageView btn_atras, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0;
    ImageView btn_borrar;
    Button btn_numero, btn_numero_dis;

    /**
     * Captured from the text field only when send is pressed, so goToVerificarCode forwards the
     * number that was actually sent.
     */
    String numero = "";
    String token = "", username = "", pswd = "", correo = "";
    /**
     * Used as the tag when the SMS request is handed to GlobalClass's queue.
     */
    public static String TAG = "LoginActivity";
    public static final String KEYEMAIL = "email";
    public static final String KEYPASSWORD = "password";
    public static final String KEYUSER = "user";
    SharedPreferences.Editor preferenceEditor;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    /**
     * Holds the dialog created by the latest showCustomProgressDialog call, which is the only one
     * dismissCustomProgressDialog closes.
     */
    AlertDialog progressDialog;

    private Button btn_registro, btn_login;
    JSONObject body;
    /**
     * codeKey stays empty until a successful response fills it and is then handed to the next
     * screen.
     */
    String codeKey ="", nombre= "", paterno="", materno="", idUsuario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_numero);
        btn_atras = findViewById(R.id.btn_atras);
        editTextName = findViewById(R.id.editTextName);
        btn_numero = findViewById(R.id.btn_llamar);
        btn_numero_dis = findViewById(R.id.btn_numero_dis);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn0 = findViewById(R.id.btn0);
        btn_borrar = findViewById(R.id.btn_borrar);
        // The token goes out as a request header and is an empty string when it was never stored.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        token = preferencesSettings.getString("token", "");
        username = preferencesSettings.getString("name", "");

        // Each extra is null if the previous screen did not supply it and is forwarded as-is by
        // goToVerificarCode.
        nombre = getIntent().getStringExtra("nombre");
        pswd = getIntent().getStringExtra("password");
        paterno = getIntent().getStringExtra("paterno");
        materno = getIntent().getStringExtra("materno");
        correo = getIntent().getStringExtra("correo");
        idUsuario = getIntent().getStringExtra("idUsuario");

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setText from the keypad also fires this watcher, so button visibility follows every
        // keypad press as well as typing.
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // The send button is only enabled for a 10-digit number
                if (editTextName.getText().toString().length() == 10) {
                    btn_numero_dis.setVisibility(View.GONE);
                    btn_numero.setVisibility(View.VISIBLE);
                } else {
                    btn_numero_dis.setVisibility(View.VISIBLE);
                    btn_numero.setVisibility(View.GONE);
                }
            }
        });


        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("0");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("1");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("2");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("3");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("4");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("5");
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("6");
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("7");
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("8");
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumero("9");
            }
        });

        btn_borrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNumero();
            }
        });

        btn_numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        // The navigation bar is hidden, and with the sticky flag a swipe reveals it only briefly
        // before it hides again.
        fullScreencall();
    }
    public void sendCode(){
        // The number is read again here rather than tracked per key, so it matches exactly what
        // the field shows at send time.
        numero = editTextName.getText().toString();
        crearCampos();
    }
    public void addNumero(String num){
        // Digits are always appended at the end regardless of cursor position, for example "55"
        // plus "1" gives "551".
        String cadena = editTextName.getText().toString() + num;
        editTextName.setText(cadena);
    }
    public void removeNumero(){
        // The length check keeps substring from failing on an empty field; "551" becomes "55".
        if (editTextName.getText().toString().length()>0){
            editTextName.setText(editTextName.getText().toString().substring(0, editTextName.getText().toString().length() - 1));
        }
    }

    public void fullScreencall() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void crearCampos() {

        // A fresh object on each send keeps fields from an earlier attempt out of the body that
        // getBody reads later.
        body = new JSONObject();
        // The dialog is non-cancelable and is closed only by the success or error callback of the
        // request sent below.
        showCustomProgressDialog("Enviando");

        // Android's JSONObject drops a key whose value is null, so a missing idUsuario extra means
        // no "ot" key in the body.
        try {
            body.put("numero", numero);
            body.put("ot", idUsuario);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCodeSMS();

    }

    private void sendCodeSMS() {

        // The JSON argument is null here; the payload comes from the overridden getBody, which
        // reads the body field when Volley sends.
        JsonObjectRequest requestAlta = new JsonObjectRequest(
                Request.Method.POST,
                "https://webapi.insurer.example/Affiliate/User/SendCodeDF",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The dialog is dismissed before parsing, so it closes even if codeKey
                            // is missing.
                            dismissCustomProgressDialog();
                            // If the response has no codeKey, getString throws, the catch only
                            // logs, and the user stays on this screen.
                            codeKey = response.getString("codeKey");
                            goToVerificarCode();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This callback handles network failure, timeout after the last retry, and
                        // non-success HTTP statuses alike.
                        dismissCustomProgressDialog();
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("No se pudo enviar SMS");
                    }

                }
        ) {

            @Override
            public byte[] getBody() {
                try {
                    // The body is encoded with Volley's params encoding, which defaults to UTF-8
                    // and matches the charset in the Content-Type header.
                    return body.toString() == null ? null : body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The server receives the stored token in a custom "token" header.
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }

        };
        // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
        // waits 10000 ms and the retry waits 10000 + 10000 × 1 = 20000 ms.
        requestAlta.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is handed to the queue held by GlobalClass's shared instance.
        GlobalClass.getInstance().addToRequestQueue(requestAlta, TAG);

    }
    private void showCustomProgressDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.progress_message, null);
        TextView progressMessage = view.findViewById(R.id.progressMessage);
        progressMessage.setText(message);

        builder.setView(view);
        // Back presses cannot close the dialog, so the screen stays blocked until a callback
        // dismisses it.
        builder.setCancelable(false);

        progressDialog = builder.create();
        progressDialog.show();
    }

    private void dismissCustomProgressDialog() {
        // The null check covers a dismiss call made before any dialog was created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Forwards the original extras plus the sent number and codeKey, then finishes, so going back
     * from the code screen skips this one.
     */
    public void goToVerificarCode(){
        Intent i = new Intent(VerificarNumeroActivity.this, VerificarCodigoActivity.class);
        i.putExtra("numero", numero);
        i.putExtra("codeKey", codeKey);
        i.putExtra("correo", correo);
        i.putExtra("nombre", nombre);
        i.putExtra("paterno", paterno);
        i.putExtra("materno", materno);
        i.putExtra("password",pswd);
        i.putExtra("idUsuario", idUsuario);
        startActivity(i);
        finish();

    }
}
