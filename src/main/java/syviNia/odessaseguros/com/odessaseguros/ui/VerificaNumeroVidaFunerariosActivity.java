/*
 * Lets the user enter a ten-digit phone number on an on-screen keypad, asks a remote service to
 * send an SMS code to it, and then opens the code-verification screen. Quote and beneficiary data
 * arrive as intent extras, and the session token comes from shared preferences; both are kept in
 * fields. sendCode copies the typed number into a field, crearCampos builds the JSON body from
 * those fields, and sendCodeSMS posts it. On success, goToVerificarCode passes every received
 * extra on unchanged, along with the number and the returned codeKey.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosVidaFunerarios;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole flow's state in fields, so a network callback and the next intent read the same
 * values that onCreate and sendCode stored.
 */
public class VerificaNumeroVidaFunerariosActivity extends AppCompatActivity {
    ImageView btn_atras;
    Button btn_numero;
    EditText editTextName;
    public static final String KEYUSER = "user";
    public static final String KEYPASSWORD = "password";
    public static final String KEYEMAIL = "email";
    private Button btn_registro, btn_login;
    public static String TAG = "LoginActivity";
    /**
     * numero holds the phone number captured at send time, and codeKey holds the server's reply;
     * both start empty and are only filled in by sendCode and the success callback.
     */
    String token = "", username = "", pswd = "", correo = "", numero = "", nombre = "", paterno = "", materno = "";
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor, prferenceEditor;
    /**
     * Built fresh by crearCampos before each send and read later by the request's getBody
     * override, so it must be set before the request is queued.
     */
    JSONObject body;
    AlertDialog progressDialog;
    Button btn_numero_dis;
    ImageView btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn_borrar;
    String desde, imagen, producto, claveProducto, plan, mensual, suma_asegurada, suma_asegurada2, concepto2, concepto3, suma_asegurada3, concepto;
    ArrayList<BeneficiariosVidaFunerarios> beneficiarios = new ArrayList<>();
    String imgFirma, edad, codeKey = "",ordenTrabajoId;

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
        preferencesSettings = getSharedPreferences("MisPreferencias",0);
        editor = preferencesSettings.edit();
        // A missing token becomes an empty string rather than null, so the body always has a
        // sessionid value.
        token = preferencesSettings.getString("token","");
        username = preferencesSettings.getString("name","");
        // Extras are read on every creation, including when the activity is recreated from saved
        // state, because the launching intent is kept across recreation.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                producto = extras.getString("producto");
                desde = extras.getString("desde");
                imagen = extras.getString("imagen");
                claveProducto = extras.getString("claveProducto");
                plan = extras.getString("plan");
                mensual = extras.getString("mensual");
                suma_asegurada = extras.getString("suma_asegurada");
                suma_asegurada2 = extras.getString("suma_asegurada2");
                suma_asegurada3 = extras.getString("suma_asegurada3");
                concepto = extras.getString("concepto");
                concepto2 = extras.getString("concepto2");
                concepto3 = extras.getString("concepto3");
                String values = getIntent().getStringExtra("beneficiarios");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BeneficiariosVidaFunerarios objects instead of generic maps.
                Type listType = new TypeToken<ArrayList<BeneficiariosVidaFunerarios>>() {
                }.getType();
                beneficiarios = new Gson().fromJson(values, listType);
                Log.d("lista beneficiarios", String.valueOf(beneficiarios.size()));
                imgFirma = extras.getString("imgFirma");
                edad = extras.getString("edad");
                ordenTrabajoId=extras.getString("ordenTrabajoId");
            }
        }
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, so the back arrow and the system
                // back key behave the same.
                VerificaNumeroVidaFunerariosActivity.super.onBackPressed();
            }
        });
        editTextName.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    // Exactly ten characters swaps the disabled
                                                    // placeholder button for the live send button. Any
                                                    // other length, including eleven, hides the send
                                                    // button again. The keypad does not cap length, so
                                                    // typing a digit past ten turns sending off until
                                                    // one is erased.
                                                    if (editTextName.getText().toString().length() == 10) {
                                                        btn_numero_dis.setVisibility(View.GONE);
                                                        btn_numero.setVisibility(View.VISIBLE);
                                                    } else {
                                                        btn_numero_dis.setVisibility(View.VISIBLE);
                                                        btn_numero.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
        );
        // Each digit button appends its character through addNumero. Setting the text fires the
        // TextWatcher above, so the send button's visibility is re-evaluated after every key.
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
        // Erases one character per tap; on an empty field removeNumero does nothing.
        btn_borrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNumero();
            }
        });
        btn_numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button is only visible at length ten, so sendCode normally sees a
                // ten-digit string.
                sendCode();
            }
        });
        // Applied once at creation only; with the sticky flag, swiped-in bars hide again
        // automatically.
        fullScreencall();
    }


    public void sendCode(){
        // Captured here so the request body and the next screen use the number as it was at send
        // time, not later keypad edits.
        numero = editTextName.getText().toString();
        crearCampos();
    }

    public void addNumero(String numero) {
        // Rebuilds the whole text rather than inserting at the cursor, so digits always go at the
        // end. For example, "55" plus "1" gives "551".
        editTextName.setText(editTextName.getText().toString() + numero);
    }


    public void removeNumero() {
        // The length guard keeps substring from receiving an end index of -1 on empty text.
        if (editTextName.getText().toString().length() > 0) {
            editTextName.setText(editTextName.getText().toString().substring(0, editTextName.getText().toString().length() - 1));
        }
    }


    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar. The sticky flag lets a swipe show the bars only for a moment
        // instead of clearing the flags.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void crearCampos() {
        body = new JSONObject();
        // The dialog is not cancelable, so the user cannot tap again until a response or error
        // callback dismisses it.
        showCustomProgressDialog("Enviando");
        try {
            // The keys sessionid, numero and prospectoid are what the service receives.
            // ordenTrabajoId comes only from the launching intent and may be null if that extra
            // was absent.
            body.put("sessionid", token);
            body.put("numero", numero);
            body.put("prospectoid",ordenTrabajoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the body is complete, because getBody reads the body field when the queue
        // serializes the request.
        sendCodeSMS();
    }

    private void sendCodeSMS() {
        // The JSON payload argument is null, so the library has no body of its own; the getBody
        // override below supplies the field instead.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.insurer.example/Affiliate/User/SendCodeUpdatePhone",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response ", "received");

                        try {
                            dismissCustomProgressDialog();
                            // Success requires a codeKey member. If it is absent, getString
                            // throws, the dialog is closed, and the user stays on this screen with
                            // no message.
                            codeKey = response.getString("codeKey");
                            // Navigation happens only after codeKey is stored, because
                            // goToVerificarCode copies that field into the next intent.
                            goToVerificarCode();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissCustomProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, connection failures and non-success HTTP statuses once the
                // retry is spent, and shows a centred toast instead of navigating.
                dismissCustomProgressDialog();
                MyCustomToast toast = new MyCustomToast(getApplicationContext().getApplicationContext(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo enviar SMS");
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Encodes with the request's parameter encoding, which in Volley defaults to
                    // UTF-8 and so matches the charset declared in the Content-Type header.
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        };
        int socketTimeout = 10000;
        // Allows one retry. With a backoff multiplier of 1.0, the timeout grows by itself on
        // retry: the first try waits 10000 ms and the second 20000 ms, so the worst case before
        // the error callback is about 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        // Queued on the app-wide queue under the TAG string, which is how requests from here can
        // be found by tag.
        GlobalClass.getInstance().addToRequestQueue(jsonObjReq, TAG);
    }

    private void showCustomProgressDialog(String txtMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.progress_message, null);
        TextView message = view.findViewById(R.id.progressMessage);
        message.setText(txtMessage);
        dialog.setView(view);
        dialog.setCancelable(false);
        // Each call makes a new dialog and replaces the reference, so dismissCustomProgressDialog
        // can only close the most recent one.
        progressDialog = dialog.create();
        progressDialog.show();
    }

    private void dismissCustomProgressDialog() {
        // The null and isShowing checks let both callbacks call this safely, even if no dialog was
        // ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void goToVerificarCode(){
        // The beneficiary list is turned back into JSON so it travels under the same extra key and
        // format this screen received.
        String mydata = new Gson().toJson(beneficiarios);
        Intent siguiente = new Intent(this, VerificarCodigoVidaFunerariosActivity.class);
        siguiente.putExtra("producto", producto);
        siguiente.putExtra("desde", desde);
        siguiente.putExtra("imagen", imagen);
        siguiente.putExtra("claveProducto", claveProducto);
        siguiente.putExtra("plan", plan);
        siguiente.putExtra("mensual", mensual);
        siguiente.putExtra("suma_asegurada", suma_asegurada);
        siguiente.putExtra("suma_asegurada2", suma_asegurada2);
        siguiente.putExtra("suma_asegurada3", suma_asegurada3);
        siguiente.putExtra("concepto", concepto);
        siguiente.putExtra("concepto2", concepto2);
        siguiente.putExtra("concepto3", concepto3);
        siguiente.putExtra("imgFirma", imgFirma);
        siguiente.putExtra("beneficiarios", mydata);
        siguiente.putExtra("edad", edad);
        siguiente.putExtra("ordenTrabajoId",ordenTrabajoId);
        siguiente.putExtra("numero",numero);
        siguiente.putExtra("codeKey",codeKey);
        // This activity is not finished, so backing out of code verification returns here with the
        // number still entered.
        startActivity(siguiente);
    }
}
