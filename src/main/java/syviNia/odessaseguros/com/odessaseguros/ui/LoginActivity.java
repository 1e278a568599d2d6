/*
 * Runs the sign-in screen. It reads saved credentials from shared preferences to decide between a
 * greeting for a remembered user and the full form, and it offers password, biometric, member,
 * offline and password-recovery paths. A typed or biometric login first calls getPopUp, and every
 * outcome of that request then calls requestLogin. requestLogin stores the returned profile and
 * token through the shared preferences editor and opens the slider menu screen with the pop-up
 * image. getTokenImg runs during creation and fills TOKEN_IMG, which getPopUp later sends as its
 * bearer token.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Preference key for the name exactly as the login response returns it, before requestLogin
     * replaces "NO REGISTRADO" with the temporary name.
     */
    public static String KEYUSERREGISTRER = "userregister";
    public static final String KEYNAME = "name";
    public static final String KEYUSERNAME = "username";
    public static final String KEYNAMETEMP = "nametemp";
    public static final String KEYTOKEN = "token";
    /**
     * These static fields are filled from the login response in requestLogin and then copied into
     * preferences; being static, they are shared by every instance of this screen.
     */
    private static String NAME;
    private static String NAMETEMP;
    private static String USERNAME;
    private static String TOKEN;
    private static String NAMEREGISTER;
    private EditText editTextUser, editTextPassword;
    private TextView bienvenido, olvidaste;
    /**
     * Credentials sent by requestLogin; fieldValidation sets them from the text fields, and the
     * biometric success callback sets them from preferences.
     */
    private String user, password;
    /**
     * Indeterminate progress dialog that cannot be cancelled; the login button shows it, and it is
     * closed by fieldValidation on empty input, by showError, or on a successful login.
     */
    private ProgressDialog dialog = null;
    private Button btn_miembro;
    private Button btnSinConexion;
    public static String TAG = "LoginActivity";
    private CheckBox checkBoxRecuerdame;
    TextView txtUser;
    LinearLayout ly_bienvenido, ly_bienvenido_titulo, ly_biometrico;
    TextInputLayout txt_user;
    /**
     * Single editor created in onCreate and used by every callback that writes preferences; puts
     * stay pending in it until the next commit.
     */
    private SharedPreferences.Editor prferenceEditor;
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    FirebaseAnalytics analytics;
    /**
     * Holds only the most recent dialog from showCustomProgressDialog, so
     * dismissCustomProgressDialog closes that one only.
     */
    AlertDialog progressDialog;
    TextView txt_cambia_usr, txt_no_eres_tu;
    /**
     * Set by getPopUp to the pop-up image, or to "NO" when the pop-up is inactive; it is passed to
     * the menu screen as the "imagen" extra.
     */
    String IMG;
    /**
     * Content-service token set by getTokenImg and read by getPopUp when it builds its headers.
     */
    public String TOKEN_IMG;
    Dialog dialogSendMessage;
    /**
     * Request body built by the recovery dialog's send button and read by sendMailRecovery's
     * getBody, so it must be assigned before that request is queued.
     */
    JSONObject body;
    /**
     * Hold the stored full name, the stored temporary name and the first word of whichever is
     * shown in the greeting.
     */
    String userTemp, username, usern;
    String usr, psw;
    String correo2;
    /**
     * Name of the shared preferences file that holds every key declared below.
     */
    public static final String NAMEPREFERENCES = "MisPreferencias";
    public static final String KEYUSER = "user";
    public static final String KEYPASSWORD = "password";
    public static final String KEYCOTIZADORES = "cotizadores";
    private static String COTIZADORES;
    public static final String KEYAVATAR = "avatar";
    private static String AVATAR;
    public static final String KEYCOUNTFRAGMENT = "count";
    public static final String KEYCOUNTSUBFRAGMENT = "countfragment";
    public static final String KEYIDLIFEFUNERAL = "idvidafuneral";
    public static final String KEYPLANIDLIFEFUNERAL = "planidvidafuneral";

    public static final String KEYEDADVIDAFUNERAL = "edadvidafuneral";
    public static final String KEYORDENID = "ordenID";

    public static final String KEYNAMETEMPORAL = "namet";
    public static final String INTENTCOTIZACAR = "car";

    /**
     * Accepts a local part of letters, digits, underscores and hyphens with optional dot-separated
     * segments, then an at sign, domain segments and a final dot plus 2 to 4 letters; a plus sign
     * or a five-letter suffix fails to match.
     */
    String emailPattern = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
    /**
     * CASE_INSENSITIVE lets upper-case letters match the lower-case classes in the pattern.
     */
    Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);


    /**
     * Binds the views, builds the login progress dialog, chooses the greeting or the empty form
     * from saved preferences, and wires every button. The preferences editor is created before
     * getTokenImg runs, because that request's callback commits through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextUser = (EditText) findViewById(R.id.edit_text_user);
        editTextPassword = (EditText) findViewById(R.id.edit_text_password);
        Button buttonLogin = (Button) findViewById(R.id.btn_login);
        bienvenido = (TextView) findViewById(R.id.bienvenido);
        btnSinConexion = (Button) findViewById(R.id.btn_noConexion);
        btn_miembro = (Button) findViewById(R.id.btn_miembro);
        olvidaste = findViewById(R.id.txt_olvidaste);
        analytics = FirebaseAnalytics.getInstance(this);
        ly_biometrico = findViewById(R.id.ly_biometrico);
        txtUser = findViewById(R.id.txtUser);
        ly_bienvenido_titulo = findViewById(R.id.ly_bienvenido_titulo);
        ly_bienvenido = findViewById(R.id.ly_bienvenido);
        txt_user = findViewById(R.id.txt_user);
        txt_cambia_usr = findViewById(R.id.txt_cambia_usr);
        txt_no_eres_tu = findViewById(R.id.txt_no_eres_tu);
        dialogSendMessage = new Dialog(LoginActivity.this);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Iniciando sesión");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        // The progress dialog is shown before validation; fieldValidation closes it again if a
        // field is empty.
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                fieldValidation();
            }
        });

        SharedPreferences preferences = getSharedPreferences(NAMEPREFERENCES, Context.MODE_PRIVATE);
        prferenceEditor = preferences.edit();
        checkBoxRecuerdame = (CheckBox) findViewById(R.id.checkbox_recuerdame);
        getTokenImg();

        // A single space is the default and the "not remembered" marker; txt_cambia_usr and
        // requestLogin write the same space to clear the stored values.
        String us = preferences.getString(KEYUSER, " ");
        String pas = preferences.getString(KEYPASSWORD, " ");
        if (!us.equals(" ") && !pas.equals(" ")) {
            // For a remembered user the user field is filled but hidden, so fieldValidation still
            // sees a non-empty user and only the password has to be typed.
            editTextUser.setText(us);
            editTextUser.setVisibility(View.INVISIBLE);
            checkBoxRecuerdame.setChecked(true);
            ly_bienvenido_titulo.setVisibility(View.VISIBLE);
            ly_bienvenido.setVisibility(View.GONE);
            txt_user.setVisibility(View.INVISIBLE);
            // The greeting shows the first word of the stored name plus "!". If the stored name is
            // " ", which requestLogin writes when there is no temporary name, split returns an
            // empty array and names[0] throws; the catch then leaves the greeting unset.
            username = preferences.getString(KEYNAME, "");
            try {
                if (!username.equals("NO REGISTRADO")) {
                    String[] names = username.split(" ");
                    usern = names[0];
                    txtUser.setText(usern + "!");
                } else {
                    userTemp = preferences.getString(KEYNAMETEMPORAL, "");
                    String[] names = userTemp.split(" ");
                    usern = names[0];
                    txtUser.setText(usern + "!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ly_bienvenido_titulo.setVisibility(View.GONE);
            ly_bienvenido.setVisibility(View.VISIBLE);
            txt_user.setVisibility(View.VISIBLE);
        }
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Opens the member screen without signing in.
        btn_miembro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MiembroActivity.class);
                startActivity(intent);
            }
        });

        // Opens the offline policies screen without signing in.
        btnSinConexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OfflinePoliciesActivity.class);
                startActivity(intent);
            }
        });

        olvidaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecoveryPassword();
            }
        });

        // Checks for strong biometrics or a device credential; any result other than success hides
        // the biometric option, and INVISIBLE keeps its layout space.
        BiometricManager biometricManager = BiometricManager.from(this);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                ly_biometrico.setVisibility(View.VISIBLE);
                break;
            default:
                ly_biometrico.setVisibility(View.INVISIBLE);
                break;
        }

        ly_biometrico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBiometricPrompt();
            }
        });

        // Switching user clears the stored credentials with the space marker and commits them at
        // once, before moving to the main screen and finishing this one.
        txt_cambia_usr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_bienvenido_titulo.setVisibility(View.GONE);
                ly_bienvenido.setVisibility(View.VISIBLE);
                txt_user.setVisibility(View.VISIBLE);
                editTextUser.setVisibility(View.VISIBLE);
                editTextUser.setText("");
                editTextPassword.setText("");
                checkBoxRecuerdame.setChecked(false);
                prferenceEditor.putString(KEYUSER, " ");
                prferenceEditor.putString(KEYPASSWORD, " ");
                prferenceEditor.commit();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Calls the superclass back handling directly, which bypasses this class's override that
        // sends the user to the home screen.
        txt_no_eres_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Callbacks run on the main executor, so they can update the UI directly.
     * onAuthenticationFailed reports a single rejected attempt while the prompt stays open, and
     * onAuthenticationError reports an end state such as cancellation. On success, the saved
     * credentials start the same getPopUp and requestLogin chain as a typed login, with the custom
     * progress dialog instead of the login dialog.
     */
    private void showBiometricPrompt() {
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                showToast("Autenticación error: " + errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Reads back the values that requestLogin saved when "remember me" was checked; if
                // none were saved, the space markers are sent as the credentials.
                SharedPreferences preferences = getSharedPreferences(NAMEPREFERENCES, Context.MODE_PRIVATE);
                prferenceEditor = preferences.edit();
                usr = preferences.getString(KEYUSER, " ");
                psw = preferences.getString(KEYPASSWORD, " ");
                user = usr;
                password = psw;
                showCustomProgressDialog("Iniciando sesión");
                getPopUp();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                showToast("Autenticación fallida: ");
            }
        });
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticación biométrica")
                .setSubtitle("Usa tu huella digital para continuar")
                .setNegativeButtonText("Cancelar")
                .build();
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Shows a long toast; used only for biometric results.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the password-reset notification. Tapping it opens the slider menu with notificationID
     * 1 and the car extra 0. FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent
     * with request code 0. The channel must exist on API 26 and above before notify, and creating
     * it again with the same id is harmless. Notification id 1 replaces any earlier one. The
     * vibration pattern waits 100 ms, vibrates 250 ms, pauses 100 ms and vibrates 500 ms.
     */
    protected void displayNotification() {
        // Invoking the default notification service
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        intent.putExtra("notificationID", 1);
        intent.putExtra(INTENTCOTIZACAR, 0);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "c1";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "ACME",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(1,
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentIntent(pIntent)
                        .setTicker("Reinicio de contraseña")
                        .setContentTitle("Aseguradora Acme")
                        .setContentText("Has solicitado un reinicio de contraseña, revisa tu correo.")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Has solicitado un reinicio de contraseña, revisa tu correo."))
                        .setSmallIcon(R.drawable.notificacion_icon)
                        .addAction(R.drawable.notificacion_icon, "Reinicio de contraseña", pIntent)
                        .setVibrate(new long[]{100, 250, 100, 500})
                        .build()
        );

    }

    /**
     * Inflates the progress layout into a dialog that cannot be cancelled and keeps it in
     * progressDialog for dismissCustomProgressDialog.
     */
    private void showCustomProgressDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.progress_message, null);

        TextView progressMessage = view.findViewById(R.id.progressMessage);
        progressMessage.setText(message);

        builder.setView(view);
        builder.setCancelable(false); // Evitar cerrar el diálogo tocando fuera de él

        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or the latest one is already closed.
     */
    private void dismissCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both fields must be non-empty; the text is not trimmed, so a value of only spaces passes. On
     * success the login dialog stays open while getPopUp runs, and requestLogin closes it.
     */
    private void fieldValidation(){
        if(editTextUser.getText().toString().equals("") || editTextPassword.getText().toString().equals("")){
            MyCustomToast myToast = new MyCustomToast(this, 1);
            myToast.setGravity(Gravity.CENTER,0,0);
            myToast.show(getResources().getString(R.string.error_fields_null));
            dialog.dismiss();
        }else{
            user = editTextUser.getText().toString();
            password = editTextPassword.getText().toString();
            getPopUp();
        }
    }

    /**
     * Posts the user, password and a fixed source value as JSON. All six response fields are
     * required; a missing one throws JSONException and shows the error. A non-empty token saves
     * the session and opens the menu, and an empty token only shows the error. Closing both
     * progress dialogs on every outcome covers the typed path and the biometric path.
     */
    private void requestLogin(){
        String url = getResources().getString(R.string.base_url)+"/Accounts/Login";

        Map<String, String> params = new HashMap();
        params.put("user", user);
        params.put("password", password);
        params.put("source", "http://localhost:8087/#/portal/landing");

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params), new Response.Listener<JSONObject>() {
            Intent intent;

            @Override
            public void onResponse(JSONObject response) {
                dismissCustomProgressDialog();
                try {
                    NAME = response.getString("Name");
                    COTIZADORES = response.getString(KEYCOTIZADORES);
                    AVATAR = response.getString("Avatar");
                    USERNAME = response.getString("UserName");
                    TOKEN = response.getString(KEYTOKEN);
                    NAMETEMP = response.getString("NameTemp");
                    // NAMEREGISTER keeps the name as received, before the substitution below
                    // changes NAME.
                    NAMEREGISTER = NAME;
                    // For example, "NO REGISTRADO" with a temporary name stores that temporary
                    // name as KEYNAME, and with an empty temporary name stores " ".
                    if(NAME.equals("NO REGISTRADO") ){
                        if(!NAMETEMP.isEmpty()){
                            NAME = NAMETEMP;
                        }else{
                            NAME = " ";
                        }
                    }
                    // This put comes before the token check, so on an empty token it stays pending
                    // in the editor until a later commit through the same editor.
                    prferenceEditor.putString(KEYNAMETEMPORAL, NAMETEMP);
                    if(!TOKEN.equals("")){
                        // The "remember me" checkbox decides whether the real credentials or the
                        // space markers are saved; this commit happens before the profile values
                        // are written.
                        if(checkBoxRecuerdame.isChecked()){
                            prferenceEditor.putString(KEYUSER, user);
                            prferenceEditor.putString(KEYPASSWORD, password);
                        }else{
                            prferenceEditor.putString(KEYUSER, " ");
                            prferenceEditor.putString(KEYPASSWORD, " ");
                        }
                        prferenceEditor.commit();
                        dialog.dismiss();
                        intent = new Intent(getApplicationContext(),SliderMenuActivityKt.class);
                        intent.putExtra(INTENTCOTIZACAR, 0);
                        intent.putExtra("imagen", IMG);
                        prferenceEditor.putString(KEYNAME, NAME);
                        prferenceEditor.putString(KEYNAMETEMP, NAMETEMP);
                        prferenceEditor.putString(KEYCOTIZADORES, COTIZADORES);
                        prferenceEditor.putString(KEYAVATAR, AVATAR);
                        prferenceEditor.putString(KEYUSERNAME, USERNAME);
                        prferenceEditor.putString(KEYTOKEN, TOKEN);
                        // Resets the screen counters and writes fixed starting values for the
                        // other keys on every login; the second commit below saves them before the
                        // next screen starts.
                        prferenceEditor.putInt(KEYCOUNTFRAGMENT, 0);
                        prferenceEditor.putInt(KEYCOUNTSUBFRAGMENT, 0);
                        intent.putExtra("intentID", 0);
                        prferenceEditor.putString(KEYUSERREGISTRER, NAMEREGISTER);
                        prferenceEditor.putInt(KEYIDLIFEFUNERAL, 7);
                        prferenceEditor.putInt(KEYPLANIDLIFEFUNERAL, 1);
                        prferenceEditor.putString(KEYEDADVIDAFUNERAL, "40");
                        prferenceEditor.putInt(KEYORDENID, 0);
                        prferenceEditor.commit();
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoom_foward_in, R.anim.zoom_foward_out);
                        // Analytics events are logged on a separate thread so the activity can
                        // start and finish without waiting for them.
                        new Thread(() -> {
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Login", null);
                            Bundle bundle = new Bundle();
                            bundle.putString("Login", "Inicio de sesion");
                            bundle.putString("username", user);
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Login_Exitoso", bundle);
                        }).start();
                        LoginActivity.this.finish();
                    }else{
                        showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }
        }, new Response.ErrorListener() {
            // Any network or HTTP failure closes the custom dialog and shows the login error,
            // which also closes the login dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
                dismissCustomProgressDialog();
                showError();
            }
        }){
            // Declares UTF-8 for the parameters and sends a JSON content-type header with the
            // request.
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };


        //Set the Retry Policy
        req.setRetryPolicy(new DefaultRetryPolicy(
                50000, //Set the time
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Add to the queue
        GlobalClass.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Sends the user field's text to the recovery service with the at sign percent-encoded for the
     * query string. Success posts the reset notification, and failure shows a toast. With a 60000
     * ms timeout, one retry and backoff 1.0, the retry gets 60000 + 60000 × 1.0 = 120000 ms.
     */
    private void recoverPassword(){
        String email = editTextUser.getText().toString().replace("@","%40");
        JsonObjectRequest resetRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://login.portal.example/ifr-login/singlesingin/assert/servicio.asmx/RecoverUsrpwd?model=%7B%22email%22%3A%22"+email+"%22%2C%22host%22%3A%22login.portal.example%22%7D",
              null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        displayNotification();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG+" error ", error.toString());
                MyCustomToast myToast = new MyCustomToast(getApplicationContext(), 0);
                myToast.setGravity(Gravity.CENTER,0,0);
                myToast.show("No se encontro ninguna aseguradora favor de intentar mas tarde");

            }
        });
        resetRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        GlobalClass.getInstance().addToRequestQueue(resetRequest,TAG);
    }


    /**
     * Starts the home screen in a new task and finishes, so Back leaves the app instead of
     * returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
        finish();

    }

    /**
     * Closes the login dialog before showing the error toast, so every failure path can end here.
     */
    private void showError(){
        dialog.dismiss();
        MyCustomToast myToast = new MyCustomToast(this, 1);
        myToast.setGravity(Gravity.CENTER,0,0);
        myToast.show(getResources().getString(R.string.error_login));
    }

    /**
     * Wraps the base context so ViewPump's inflation interceptors apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Reuses the single dialogSendMessage. Each call sets the layout again and attaches fresh
     * listeners to the newly inflated views.
     */
    public void showRecoveryPassword() {
        dialogSendMessage.setContentView(R.layout.ly_recovery_pass);
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = (ImageView) dialogSendMessage.findViewById(R.id.img_close_dialog);
        EditText correo = (EditText) dialogSendMessage.findViewById(R.id.correo);
        Button btn_new_referido = (Button) dialogSendMessage.findViewById(R.id.btn_new_referido);
        Button btn_new_referido_dis = (Button) dialogSendMessage.findViewById(R.id.btn_new_referido_dis);
        TextView txt_correo_no_valido = (TextView) dialogSendMessage.findViewById(R.id.txt_no_valido);


        correo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textlength = s.length();
            }

            // Non-empty text shows the active send button; empty text shows the disabled button
            // and hides the invalid-email message.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() != 0){
                    btn_new_referido.setVisibility(View.VISIBLE);
                    btn_new_referido_dis.setVisibility(View.GONE);
                }else{
                    btn_new_referido.setVisibility(View.GONE);
                    btn_new_referido_dis.setVisibility(View.VISIBLE);
                    txt_correo_no_valido.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The address must match the pattern before anything is sent. The request is queued before
        // the progress dialog is shown, but Volley delivers callbacks on the main thread, so they
        // cannot run until this click handler returns and the dialog exists.
        btn_new_referido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correo2 = correo.getText().toString();
                if (pattern.matcher(correo2).matches()){
                    if (!correo2.isEmpty()) {
                        dialogSendMessage.dismiss();
                        body = new JSONObject();
                        try {
                            body.put("correo", correo2);

                            sendMailRecovery();

                            showCustomProgressDialog("Enviando Correo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyCustomToast myToast = new MyCustomToast(getApplicationContext(), 0);
                        myToast.setGravity(Gravity.CENTER, 0, 0);
                        myToast.show("Llene los campos necesarios");
                    }
                    Log.e("correo Valido", "");
                }else{
                    MyCustomToast myToast = new MyCustomToast(getApplicationContext(), 0);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show("Validar Email");
                    txt_correo_no_valido.setVisibility(View.VISIBLE);
                    txt_correo_no_valido.requestFocus();
                }
            }
        });

        // Closes the recovery dialog without sending anything.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSendMessage.dismiss();
            }
        });
        dialogSendMessage.show();
    }

    /**
     * Posts the JSON in body with an application/json content type and no extra headers. Both
     * outcomes close the recovery and progress dialogs, and only success posts the notification.
     * The 5000 ms timeout uses the default retry count and backoff.
     */
    private void sendMailRecovery(){
        StringRequest request = new StringRequest(Request.Method.POST,"https://recover.service.example/Odessa/Recover/Access",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        dialogSendMessage.dismiss();
                        dismissCustomProgressDialog();
                        displayNotification();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myToast = new MyCustomToast(getApplicationContext(), 0);
                myToast.setGravity(Gravity.CENTER,0,0);
                myToast.show("No se pudo enviar correo favor de intentar mas tarde");
                dialogSendMessage.dismiss();
                dismissCustomProgressDialog();
            }
        }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return body.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request,TAG);
    }

    /**
     * Logs in to the content service and keeps the returned token in TOKEN_IMG; a non-empty token
     * is also committed under "tokenimg". A failure is only logged and leaves TOKEN_IMG unchanged.
     */
    public void getTokenImg(){
        Map<String, String> params = new HashMap();
        params.put("userEmail", "mobile-admin@mail.example");
        params.put("userPassword", "YOUR_PASSWORD_HERE");

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,"https://api.content.example/auth/login",
                new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    TOKEN_IMG = response.getString("token");
                    if(!TOKEN_IMG.equals("")){
                        prferenceEditor.putString("tokenimg", TOKEN_IMG);
                        prferenceEditor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Token de imagen error", error.toString());
            }
        }){

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("x-api-key","YOUR_API_KEY");
                return headers;
            }
        };


        //Set the Retry Policy
        req.setRetryPolicy(new DefaultRetryPolicy(
                50000, //Set the time
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Add to the queue
        GlobalClass.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Fetches the pop-up list and reads the first element: an active pop-up sets IMG to its image,
     * and an inactive one sets IMG to "NO". Every branch, including an empty array whose
     * getJSONObject(0) throws and any network error, calls requestLogin, so the pop-up never
     * blocks sign-in.
     */
    private void getPopUp(){
        JsonArrayRequest request = new JsonArrayRequest("https://api.content.example/popupContentMovil",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject(0);
                            boolean isActive = jsonObject.getBoolean("isActive");
                            if(isActive){
                                IMG = jsonObject.getString("image");
                                Log.d("Imagen ",IMG);
                                requestLogin();
                            }else{
                                IMG = "NO";
                                requestLogin();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestLogin();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestLogin();
                Log.e(TAG, error.toString());
            }
        }){
            // Headers are built when Volley sends the request, so they carry whatever TOKEN_IMG
            // holds at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("x-api-key","YOUR_API_KEY");
                headers.put("Authorization","Bearer "+TOKEN_IMG);

                return headers;
            }

            @Override
            public int getMethod() {
                return Method.GET;
            }
        };

        // 5000 ms timeout with one retry and backoff 1.0, so the retry gets 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(request,TAG);
    }
}
