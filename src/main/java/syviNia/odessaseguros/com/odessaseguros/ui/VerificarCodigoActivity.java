/*
 * Runs the screen where a user enters a four-digit SMS verification code and then either confirms
 * it or asks for a new one. Digits come from an on-screen keypad or from typing into four
 * single-character boxes, and text watchers move focus forward and swap the enabled and disabled
 * confirm buttons. Confirming joins the boxes into one code, stores it with the phone number and
 * code key in the shared `body` JSON field, and posts it with Volley using the saved `token`
 * header. A success opens the welcome screen, logs analytics, posts a local notification and
 * closes this activity. Resending restarts a 60-second countdown and replaces `codeKey` with the
 * one the server returns.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one verification session: the extras read in onCreate, the shared request body and the
 * current code key all live in fields that the listeners and Volley callbacks read later on the
 * main thread.
 */
public class VerificarCodigoActivity extends AppCompatActivity {

    public static String TAG = "LoginActivity";
    public static final String KEYPASSWORD = "password";
    public static final String KEYEMAIL = "email";
    public static final String INTENTCOTIZACAR = "car";
    public static final String KEYUSER = "user";
    /**
     * Request payload shared by every request method here; each request's getBody serializes this
     * field when Volley sends it, so it must be filled before the request is queued.
     */
    JSONObject body;
    private Button btn_login;
    private Button btn_registro;
    ImageView btn_atras;
    EditText editTextName1;
    EditText editTextName2;
    EditText editTextName3;
    EditText editTextName4;
    TextView numero_tel;
    /**
     * `btn_numero` and `btn_numero_dis` are shown one at a time: the clickable confirm button only
     * when the fourth box holds a digit, the disabled-looking one otherwise.
     */
    Button btn_numero, btn_numero_dis;
    TextView txt_contador;
    ImageView btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn_borrar;
    AlertDialog progressDialog;
    TextView txt_reenvia_codido;
    SharedPreferences preferencesSettings;


    SharedPreferences.Editor editor;
    SharedPreferences.Editor prferenceEditor;
    /**
     * Most of these are copied from the launching intent in onCreate and stay null if that extra
     * was absent; `codeKey` is replaced after each successful resend, and `code` is rebuilt on
     * every confirm click.
     */
    String username = "", pswd = "", correo = "",
            numerotel = "", nombre = "", paterno = "",
            materno = "", codeKey = "", token = "", numero, code = "", idUsuario;

    /**
     * Binds the views, starts the first expiry countdown, loads the token and intent extras, then
     * wires the watchers and click listeners; the watchers must be attached before any keypad
     * click, because focus changes and button swaps rely on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_code);

        btn_atras= findViewById(R.id.btn_atras);
        editTextName1= findViewById(R.id.editTextName1);
        editTextName2= findViewById(R.id.editTextName2);
        editTextName3= findViewById(R.id.editTextName3);
        editTextName4= findViewById(R.id.editTextName4);
        numero_tel= findViewById(R.id.txt_numero_conf);
        btn_numero= findViewById(R.id.btn_llamar);
        btn_numero_dis=findViewById(R.id.btn_numero_dis);
        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);
        btn3=findViewById(R.id.btn3);
        btn4=findViewById(R.id.btn4);
        btn5=findViewById(R.id.btn5);
        btn6=findViewById(R.id.btn6);
        btn7=findViewById(R.id.btn7);
        btn8=findViewById(R.id.btn8);
        btn9=findViewById(R.id.btn9);
        btn0=findViewById(R.id.btn0);
        btn_borrar=findViewById(R.id.btn_borrar);
        txt_reenvia_codido=findViewById(R.id.txt_reenvia_codido);
        txt_contador=findViewById(R.id.txt_contador);
        contadorReenvio();
        // Focus starts in the first box, and removeNumero uses focus to decide which box to trim.
        editTextName1.requestFocus();

        // The soft keyboard is hidden because digits come from the on-screen keypad.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // With nothing focused, a fresh View is used so that getWindowToken has an object to be
        // called on.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The token stored under "token" in "MisPreferencias" is sent as a header on every
        // request; if it is missing, an empty string is sent.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        token=preferencesSettings.getString("token","");


        numero=getIntent().getStringExtra("numero");
        codeKey=getIntent().getStringExtra("codeKey");
        correo=getIntent().getStringExtra("correo");
        nombre=getIntent().getStringExtra("nombre");
        pswd=getIntent().getStringExtra("password");
        paterno=getIntent().getStringExtra("paterno");
        materno=getIntent().getStringExtra("materno");
        idUsuario=getIntent().getStringExtra("idUsuario");
        numero_tel.setText(numero);



        btn_atras.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();

                    }
                }
        );

        editTextName1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Exactly one character moves focus forward; clearing a box leaves focus where it
                // is.
                if (VerificarCodigoActivity.this.editTextName1.getText().toString().length() == 1) {
                    VerificarCodigoActivity.this.editTextName2.requestFocus();
                }

            }
        });

        editTextName2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (VerificarCodigoActivity.this.editTextName2.getText().toString().length() == 1) {
                    VerificarCodigoActivity.this.editTextName3.requestFocus();
                }
            }
        });

        editTextName3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (VerificarCodigoActivity.this.editTextName3.getText().toString().length() == 1) {
                    VerificarCodigoActivity.this.editTextName4.requestFocus();
                }
            }
        });

        editTextName4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fourth digit turns on the confirm button. Any other length, including the
                // empty box removeNumero leaves, shows the disabled one again.
                if (VerificarCodigoActivity.this.editTextName4.getText().toString().length() == 1) {
                    VerificarCodigoActivity.this.btn_numero_dis.setVisibility(View.GONE);
                    VerificarCodigoActivity.this.btn_numero.setVisibility(View.VISIBLE);
                }else {

                    btn_numero_dis.setVisibility(View.VISIBLE);
                    btn_numero.setVisibility(View.GONE);

                }

            }

        });

        btn0.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each keypad button passes its own digit to addNumero, which picks the
                        // target box, so the buttons never touch the boxes themselves.
                        addNumero("0");
                    }
                }
        );

        btn1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("1");
                    }
                }
        );

        btn2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("2");
                    }
                }
        );

        btn3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("3");
                    }
                }
        );

        btn4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("4");
                    }
                }
        );

        btn5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("5");
                    }
                }
        );

        btn6.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("6");
                    }
                }
        );

        btn7.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("7");
                    }
                }
        );

        btn8.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("8");
                    }
                }
        );

        btn9.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addNumero("9");
                    }
                }
        );

        btn_borrar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        removeNumero();
                    }
                }
        );

        btn_numero.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up until sendCodeSMS's success or error callback
                        // dismisses it.
                        showCustomProgressDialog("Verificando");
                        String num1=editTextName1.getText().toString();
                        String num2=editTextName2.getText().toString();
                        String num3=editTextName3.getText().toString();
                        String num4=editTextName4.getText().toString();
                        // The digits are joined in box order, so boxes "4", "0", "2", "9" give
                        // code "4029". An empty box adds nothing, but the button is only visible
                        // once the fourth box is filled.
                        code=num1+num2+num3+num4;
                        crearCampos();

                    }
                }
        );

        txt_reenvia_codido.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The resend link stays disabled until the new countdown's onFinish
                        // enables it again, so it cannot be tapped again within the 60 seconds.
                        txt_reenvia_codido.setEnabled(false);
                        reSendCode();

                    }
                }
        );

        fullScreencall();

    }

    /**
     * Restarts the countdown, then sends the phone number and `idUsuario` (under key "ot") to the
     * send-code endpoint through resendCodeSMS. A JSONException is only printed, and the request
     * is still sent with whatever was put in before it.
     */
    public void reSendCode(){
        contadorReenvio();
        body=new JSONObject();
        showCustomProgressDialog("Enviando");
        try {
            body.put("numero",numero);
            body.put("ot",idUsuario);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resendCodeSMS();
    }

    /**
     * Writes the digit into the first box whose text is not exactly one character long. With "3",
     * "7", "", "" a press of 5 fills the third box. When all four are filled, the fourth box is
     * overwritten. Each setText fires that box's watcher, which moves focus to the next box.
     */
    public void addNumero(String n){

        if (VerificarCodigoActivity.this.editTextName1.getText().toString().length() == 1) {
            if (VerificarCodigoActivity.this.editTextName2.getText().toString().length() == 1) {
                if (VerificarCodigoActivity.this.editTextName3.getText().toString().length() == 1) {
                    editTextName4.setText(n);
                }else{
                    editTextName3.setText(n);
                }
            }else{
                editTextName2.setText(n);
            }
        }else{
            editTextName1.setText(n);
        }

    }

    /**
     * Deletes based on which box has focus rather than which box is filled: it trims the last
     * character of the focused box and moves focus one box back. When the fourth box had focus, it
     * also hides the confirm button directly. If none of boxes two to four is focused, it trims
     * the first box if that box is non-empty.
     */
    public void removeNumero(){

        if (editTextName4.hasFocus()) {
            if (!editTextName4.getText().toString().isEmpty()) {
                // Each box holds at most one digit, so dropping the last character normally
                // empties it. The isEmpty check keeps substring from failing on an empty box.
                editTextName4.setText(editTextName4.getText().toString().substring(0, editTextName4.getText().toString().length() - 1));
            }
            editTextName3.requestFocus();
            btn_numero_dis.setVisibility(View.VISIBLE);
            btn_numero.setVisibility(View.GONE);

        }else if (editTextName3.hasFocus()) {
            if (!editTextName3.getText().toString().isEmpty()) {
                editTextName3.setText(editTextName3.getText().toString().substring(0, editTextName3.getText().toString().length() - 1));
            }
            editTextName2.requestFocus();
        }else if (editTextName2.hasFocus()) {
            if (!editTextName2.getText().toString().isEmpty()) {
                editTextName2.setText(editTextName2.getText().toString().substring(0, editTextName2.getText().toString().length() - 1));
            }
            editTextName1.requestFocus();
        }else if (!editTextName1.getText().toString().isEmpty()) {
            editTextName1.setText(editTextName1.getText().toString().substring(0, editTextName1.getText().toString().length() - 1));
            editTextName1.requestFocus();
        }
    }

    //FULLSCREEN OCULTAR BOTONES
    public void fullScreencall() {
        // Applies a fixed set of system UI visibility flags to the decor view; onCreate calls this
        // last, after the layout is set.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(4098);
    }

    public void contadorReenvio(){

        // Counts down 60,000 ms with a tick every 1,000 ms. Each call creates and starts a
        // separate timer, and nothing here cancels an earlier one.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remainder, so 59,500 ms shows as 59 seconds.
                long segundosRestantes = millisUntilFinished / 1000;
                txt_contador.setText("El código expira en " + String.valueOf(segundosRestantes) + " segundos");
            }

            @Override
            public void onFinish() {
                txt_contador.setText("¡Tiempo terminado!");
                int nuevoColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                // When the timer ends, the resend link is recolored and re-enabled, so the user
                // may request a new code.
                txt_reenvia_codido.setTextColor(nuevoColor);
                txt_reenvia_codido.setEnabled(true);
            }
        }.start();
    }

    /**
     * Builds the verification payload from the phone number, the code typed by the user and the
     * current `codeKey`, then posts it. A JSONException is only printed, and the request is still
     * sent.
     */
    private void crearCampos(){
        body=new JSONObject();
        try {
            body.put("numero",numero);
            body.put("code",code);
            body.put("codeKey",codeKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCodeSMS();

    }

    /**
     * Posts the shared `body` as a plain StringRequest, with only the token header. Its success
     * path runs the same steps as sendCodeSMS: open the welcome screen, log analytics, post the
     * notification and finish.
     */
    private void addCode(){

        StringRequest sr;
        int method = Request.Method.POST;
        String url = "https://api.insurer.example/Affiliate/User/Add/CodeDF";
        sr = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG, response);
                dismissCustomProgressDialog();

                Intent intent=new Intent(VerificarCodigoActivity.this,BienvenidoActivity.class);
                intent.putExtra("nombre",nombre);
                startActivity(intent);
                FirebaseAnalytics firebaseAnalytics4 = FirebaseAnalytics.getInstance(getApplicationContext());
                firebaseAnalytics4.logEvent("Nuevo_Usuario", null);
                Bundle params = new Bundle();
                params.putString("nombre_parametro_1", username);
                firebaseAnalytics4.logEvent("Nuevo_Usuario", params);
                displayNotification();
                finish();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, error.toString());
                dismissCustomProgressDialog();

            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes() with no argument encodes with the platform default charset,
                // not the request's params encoding.
                String req=body.toString();
                return req.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                return map;
            }
        };
        // Volley's DefaultRetryPolicy takes a timeout in ms, a retry count and a backoff
        // multiplier; here it is a 90-second timeout with Volley's default retries and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(sr, TAG);

    }


    /**
     * Posts the shared `body` to the same verification endpoint as sendCodeSMS, but on success it
     * only closes the dialog and logs the returned "codeKey". If that key is missing, the
     * JSONException is caught and logged.
     */
    private void sendCodeSMS2() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.insurer.example/Affiliate/User/Add/CodeDF", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                try {
                    dismissCustomProgressDialog();
                    Log.d("aaa",response.getString("codeKey"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("aaa",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissCustomProgressDialog();
                Log.d("aaa",error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {

                    // getParamsEncoding is Volley's request encoding (UTF-8 by default), which
                    // matches the charset named in the Content-Type header. If encoding fails,
                    // null is returned and no body is sent.
                    body = VerificarCodigoActivity.this.body.toString().getBytes(this.getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }

            public int getMethod() {
                return 1;
            }
        };

        // A 10-second timeout with one retry and a backoff multiplier of 1.0, so the retry gets
        // the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }

    /**
     * Sends the verification payload built by crearCampos. Any successful JSON response counts as
     * a valid code, because the response content is only logged. A Volley error, including a
     * non-2xx status or a body that is not JSON, shows a toast and leaves the user on this screen
     * to try again.
     */
    private void sendCodeSMS() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.insurer.example/Affiliate/User/Add/CodeDF", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                dismissCustomProgressDialog();
                Log.d("aaa", String.valueOf(response));
                dismissCustomProgressDialog();

                Intent intent=new Intent(VerificarCodigoActivity.this,BienvenidoActivity.class);
                intent.putExtra("nombre",nombre);
                startActivity(intent);
                FirebaseAnalytics firebaseAnalytics4 = FirebaseAnalytics.getInstance(getApplicationContext());
                // The same event name is logged twice, first with no parameters and then with
                // `username` as a parameter.
                firebaseAnalytics4.logEvent("Nuevo_Usuario", null);
                Bundle params = new Bundle();
                params.putString("nombre_parametro_1", username);
                firebaseAnalytics4.logEvent("Nuevo_Usuario", params);
                displayNotification();
                // The activity finishes after starting the welcome screen, so pressing back there
                // does not return to code entry.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissCustomProgressDialog();
                dismissCustomProgressDialog();

                Log.e(TAG, error.toString());
                MyCustomToast mct = new MyCustomToast(getApplicationContext().getApplicationContext(), Toast.LENGTH_SHORT);
                mct.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
                mct.show("No se pudo verificar el código");
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {

                    // The body is read from the activity field at send time, so a later
                    // crearCampos or reSendCode call before dispatch would change what is sent.
                    body = VerificarCodigoActivity.this.body.toString().getBytes(this.getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }

            public int getMethod() {
                return 1;
            }
        };

        // A 90-second timeout with a single retry; a retry after a timeout may send the same code
        // to the server a second time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                1,
                1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }



    /**
     * Builds a new non-cancelable dialog on every call and stores it in `progressDialog`. Only the
     * most recent dialog can be closed through dismissCustomProgressDialog, so calls should come
     * in show/dismiss pairs.
     */
    private void showCustomProgressDialog(String mensaje) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Obtener la vista del layout personalizado
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.progress_message, null);
        // Configurar el mensaje en la TextView del layout
        TextView progressMessage = customView.findViewById(R.id.progressMessage);
        progressMessage.setText(mensaje);
        // Configurar el layout personalizado en el diálogo
        builder.setView(customView);
        // The dialog cannot be cancelled by the user; it closes only through
        // dismissCustomProgressDialog, which the request callbacks call.
        builder.setCancelable(false);
        // Crear y mostrar el diálogo
        progressDialog = builder.create();
        progressDialog.show();

    }

    /**
     * Does nothing when no dialog was created or it is already closed, so the callbacks can call
     * it more than once.
     */
    private void dismissCustomProgressDialog() {
        // Cerrar y descartar el ProgressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts a local notification that opens SliderMenuActivityKt with extras `notificationID` 1
     * and `car` 0.
     */
    public void displayNotification() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        intent.putExtra("notificationID", 1);
        intent.putExtra(INTENTCOTIZACAR, 0);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT makes a repeated call replace the extras of an existing matching
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "c1";
            String channelName = "EJEMPLO";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.setShowBadge(false);
            notif.createNotificationChannel(notificationChannel);
        }

        // This id must match the channel created above, or the notification is dropped on API 26
        // and later.
        String NOTIFICATION_CHANNEL_ID = "c1";
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setTicker("Registro Exitoso")
                        .setContentTitle("Seguros Ejemplo")
                        .setContentText("Has realizado Correctamente el registro, revisa tu correo.")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Has realizado Correctamente el registro, revisa tu correo."))
                        .setSmallIcon(R.drawable.notificacion_icon)
                        .addAction(R.drawable.notificacion_icon, "Registro Exitoso", pendingIntent)
                        .setVibrate(new long[]{100, 250, 100, 500});

        // A fixed id of 1 means a later notification with that id replaces this one rather than
        // adding a second.
        notif.notify(1, notificationBuilder.build());
    }

    /**
     * Posts the resend payload. On success, `codeKey` is replaced with the server's new value, so
     * the next confirm sends the key for the new SMS. If "codeKey" is missing, the old key is kept
     * and only the exception is printed. On error, a toast is shown and the countdown started by
     * reSendCode keeps running.
     */
    private void resendCodeSMS() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.insurer.example/Affiliate/User/SendCodeDF", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                try {
                    dismissCustomProgressDialog();
                    codeKey=response.getString("codeKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissCustomProgressDialog();
                MyCustomToast mct = new MyCustomToast(getApplicationContext().getApplicationContext(), Toast.LENGTH_SHORT);
                mct.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
                mct.show("No se pudo enviar SMS");
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {

                    body = VerificarCodigoActivity.this.body.toString().getBytes(this.getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }

            public int getMethod() {
                return 1;
            }
        };

        // A 10-second timeout with one retry at the same timeout, since the backoff multiplier is
        // 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }



}
