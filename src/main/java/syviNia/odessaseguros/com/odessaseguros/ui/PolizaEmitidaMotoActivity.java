/*
 * Shows the summary screen after a vehicle policy is issued and offers three ways to pay: by
 * phone, at a bank, or online. On creation it reads orden and logo from the launching intent, then
 * queues a GET for the issued policy's data. Its response fills the shared fields: insurer, policy
 * key, dates, vehicle, client and polizaID. It then calls, in this order, the screen fill, the
 * personal-data request, an immediate notification, the payment texts and an alarm one minute
 * later. The three payment options are sibling layouts that hide one another and open a detail
 * panel; each back button restores them. The bank and download actions read fields set by that
 * first response, so they assume it has already arrived. Every request sends the stored token
 * header through the shared queue in GlobalClass.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.AlarmNotification;
import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogInstruccionesPago;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PolizaEmitidaMotoActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared with the menu activity; INTENTCOTIZACAR is put with value 0 both on
     * back navigation and in the notification intent.
     */
    public static final String PREVIOUS = "previous";
    public static final String INTENTID = "intentID";
    public static final String INTENTCOTIZACAR = "car";

    public static final String TAG = PolizaEmitidaActivity.class.getSimpleName();

    /**
     * polizaID stays 0 until datosPolizaEmitida parses PolizaID, and that value is sent in the
     * print-request URL. orden is the order number used to fetch the issued policy.
     */
    int polizaID, orden;
    TextView txt_numero, txt_seg, txt_aseguradora, txt_fechaInicio, txt_fechaFin, txt_email, txt_paquete, txt_infoPoliza, txt_infoPoliza2, txt_pagoOportuno, txt_autoDsc, txtTelefono, txtModify, txtPayPoliceBankMessage, txtPayPoliceBankMessage2, txtPayPoliceBankMessage3, txtTypePolicy, txtNumberPoliza, txtInstructions;
    Button btn_finalizar, btn_instrucciones, btn_volver_tel, downloadBank, backBank, btnVolverOnline, btnContinuar, btnConfirmarSol;
    /**
     * Session token read from preferences and sent as the "token" header on every request in this
     * activity.
     */
    private String token;
    LinearLayout onlinePaymentLayout, phoneAtentionLayout, bankPaymentLayout, linearPhoneDetail, linearPayBankDetail, linearPayOnlineDetail;
    ImageView imgLogo, img_descargar_poliza, logout, home_btn, config, contacto;
    ProgressDialog dialog;
    /**
     * Starts as the activity itself, but onCreate replaces it with the application context, which
     * the toasts and Glide then use.
     */
    Context context = this;
    /**
     * Policy fields that stay null until datosPolizaEmitida succeeds; only phoneNumber starts as
     * an empty string. path and msgError hold the last print response.
     */
    String path, msgError, aseguradora, clavePoliza, mensaje, paquete, fechaInicio, fechaFin, correoCliente, descropcion, marca, modelo, horario1, horario2, telefono, type, name, email, phoneNumber = "";
    /**
     * Only userInformation gets an object here. getInformationPolicy fills it and
     * confirmarSolicitud posts it as the request body.
     */
    JSONObject personalInformation, bodyMail, userInformation = new JSONObject();
    private Toolbar toolbar;
    /**
     * Absolute document address set by obtenerUrlPdf right before Download_Archivo reads it.
     */
    String pdf = null;
    /**
     * Created once in onCreate and reused; each open call sets its content view again, which
     * replaces the layout and rebinds its listeners.
     */
    Dialog dialogSendMessage, dialogMessageFail;
    SpannableString content;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    String logo, username, telefonoAseguradora, usern, googleDocsUrl, urlPDF;
    TextView txt_user_name, txtCallInsurance, txtPhoneDetail, txtAseguradoraTel, txtInfoAseguradora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emitir_poliza_moto);
        // From here on, toasts and Glide get the application context rather than the activity.
        context = getApplicationContext();
        // Extras are read on first creation. After a recreation, orden and logo are read again
        // from the launching intent.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    // Bundle.getInt returns 0 when "orden" is missing, so a missing extra leads to
                    // a request for order 0.
                    orden = extras.getInt("orden");
                    logo = extras.getString("logo");
                    Log.i("orden", String.valueOf(orden));
                } catch (NullPointerException e) {

                    Intent i = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                    editor.putInt("count", 1);
                    editor.putInt("countfragment", 0);
                    i.putExtra("car", 0);
                    editor.commit();
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexi\u00f3n");
                }
            }
        } else {
            // This branch re-reads the same extras with explicit defaults: 0 for orden and null
            // for logo.
            orden = getIntent().getIntExtra("orden", 0);
            logo = getIntent().getStringExtra("logo");
        }
        txt_numero = (TextView) findViewById(R.id.txt_numero_poliza);
        txt_seg = (TextView) findViewById(R.id.txt_seguro);
        txt_aseguradora = (TextView) findViewById(R.id.txt_aseguradora);
        txt_fechaInicio = (TextView) findViewById(R.id.txt_fechaInicio);
        txt_fechaFin = (TextView) findViewById(R.id.txt_fechaFin);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_autoDsc = (TextView) findViewById(R.id.txt_autoDsc);
        txt_paquete = (TextView) findViewById(R.id.txt_paquete);
        txt_pagoOportuno = (TextView) findViewById(R.id.pago_oportno);
        txt_infoPoliza = (TextView) findViewById(R.id.informacion_poliza);
        txt_infoPoliza2 = (TextView) findViewById(R.id.informacion_poliza_2);

        btn_finalizar = (Button) findViewById(R.id.btn_finalizar);
        btn_instrucciones = (Button) findViewById(R.id.btn_instrucciones);

        onlinePaymentLayout = (LinearLayout) findViewById(R.id.online_payment);
        phoneAtentionLayout = (LinearLayout) findViewById(R.id.phone_attention_layout);
        bankPaymentLayout = (LinearLayout) findViewById(R.id.payment_bank_layout);
        linearPhoneDetail = (LinearLayout) findViewById(R.id.linear_phone_detail);
        txtCallInsurance = (TextView) findViewById(R.id.txt_aseguradora_llama);
        txtAseguradoraTel = (TextView) findViewById(R.id.txt_aseguradora_tel);
        txtInfoAseguradora = (TextView) findViewById(R.id.txt_aseguradora_info);
        txtPhoneDetail = (TextView) findViewById(R.id.detail_phone);
        txtInstructions = (TextView) findViewById(R.id.txt_bullet_instruction);
        btn_volver_tel = (Button) findViewById(R.id.btn_volver_tel);
        btnConfirmarSol = (Button) findViewById(R.id.btn_confirm_request);

        linearPayBankDetail = (LinearLayout) findViewById(R.id.linear_pay_bank_detail);
        txtPayPoliceBankMessage = (TextView) findViewById(R.id.pay_policy_bank_message);
        txtPayPoliceBankMessage2 = (TextView) findViewById(R.id.pay_policy_bank_message_2);
        txtPayPoliceBankMessage3 = (TextView) findViewById(R.id.pay_policy_bank_message_3);
        downloadBank = (Button) findViewById(R.id.btn_descargar_banco);
        backBank = (Button) findViewById(R.id.btn_volver_banco);

        linearPayOnlineDetail = (LinearLayout) findViewById(R.id.linear_pay_online_detail);
        txtTelefono = (TextView) findViewById(R.id.telefono);
        txtModify = (TextView) findViewById(R.id.telefono_modificar);
        txtTypePolicy = (TextView) findViewById(R.id.txt_type_policy);
        txtNumberPoliza = (TextView) findViewById(R.id.txt_key_policy);
        btnVolverOnline = (Button) findViewById(R.id.btn_volver_online);
        btnContinuar = (Button) findViewById(R.id.btn_continue_online);

        imgLogo = (ImageView) findViewById(R.id.img_aseguradora);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);

        img_descargar_poliza = (ImageView) findViewById(R.id.img_descargar_poliza);
        // Opens the preference file shared with the rest of the app; the editor is kept so that
        // back navigation can write the count flags.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        // When no token is stored, the literal "token" is sent, and the server decides how to
        // answer.
        this.token = preferencesSettings.getString("token", "token");
        try {
            username = preferencesSettings.getString("name", "");
            // Greets the user by the first space-separated word of the stored name. An empty
            // stored name splits to a single empty string, so only "!" is shown.
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }
        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);
        // Both requests are only queued here. Volley delivers their responses later on the main
        // thread, after onCreate returns, so no field they set can be used yet.
        // obtenerInfoPersonal runs again once the policy data arrives.
        datosPolizaEmitida();
        obtenerInfoPersonal();
        // Progress dialog that can't be dismissed by the user. Only the number tap shows it, and
        // both callbacks of showPoliza close it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.obteniendo));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialogSendMessage = new Dialog(this);
        dialogMessageFail = new Dialog(this);
        txt_numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is queued, so it covers the time until
                // showPoliza's response or error arrives.
                dialog.show();
                showPoliza();
            }
        });
        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here keeps this screen out of the back stack once the user leaves for
                // the menu.
                Intent i = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(i);
                finish();
            }
        });
        btn_instrucciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes insurer, key, payment hours and payment phone as set by
                // datosPolizaEmitida; before that response they are all null.
                AlertDialogInstruccionesPago dialogInstrucciones = new AlertDialogInstruccionesPago(PolizaEmitidaMotoActivity.this, aseguradora, clavePoliza, horario1, horario2, telefono);
                dialogInstrucciones.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // A MATCH_PARENT width and height, applied after setContentView, make the dialog
                // fill the window.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.alert_instrucciones_pago, null);
                dialogInstrucciones.setContentView(dialoglayout);
                dialogInstrucciones.getWindow().setAttributes(lp);
                dialogInstrucciones.show();
            }
        });
        // Each payment option hides all three option layouts and reveals its own detail panel; the
        // matching back button makes the three options visible again.
        phoneAtentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearPhoneDetail.setVisibility(View.VISIBLE);
                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
            }
        });
        btn_volver_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearPhoneDetail.setVisibility(View.GONE);
                phoneAtentionLayout.setVisibility(View.VISIBLE);
                bankPaymentLayout.setVisibility(View.VISIBLE);
                onlinePaymentLayout.setVisibility(View.VISIBLE);
            }
        });
        bankPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
                linearPayBankDetail.setVisibility(View.VISIBLE);
                // Fills userInformation now so that confirmarSolicitud, started from this panel,
                // posts the insurer, key, email and term. If the policy data hasn't arrived yet,
                // those entries are skipped or null.
                getInformationPolicy(userInformation);
            }
        });
        onlinePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
                linearPayOnlineDetail.setVisibility(View.VISIBLE);
            }
        });
        txtAseguradoraTel.setOnClickListener(v -> {
            // Removes spaces from the displayed number before building the tel: URI. ACTION_DIAL
            // only opens the dialer, so no call permission is needed.
            String phone = txtAseguradoraTel.getText().toString().replaceAll(" ", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        });
        backBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearPayBankDetail.setVisibility(View.GONE);
                phoneAtentionLayout.setVisibility(View.VISIBLE);
                bankPaymentLayout.setVisibility(View.VISIBLE);
                onlinePaymentLayout.setVisibility(View.VISIBLE);
            }
        });
        btnVolverOnline.setOnClickListener(v -> {
            phoneAtentionLayout.setVisibility(View.VISIBLE);
            bankPaymentLayout.setVisibility(View.VISIBLE);
            onlinePaymentLayout.setVisibility(View.VISIBLE);
            linearPayOnlineDetail.setVisibility(View.GONE);
        });
        btnContinuar.setOnClickListener(v -> {
            openDialog();
        });
        // Unlike the number tap, this starts showPoliza without the progress dialog. The callbacks
        // still call dismiss, which has no effect on a dialog that isn't showing.
        downloadBank.setOnClickListener(v -> {
            showPoliza();
        });
        // The confirm button is only made visible by one branch of policyData; other insurers keep
        // the download button instead.
        btnConfirmarSol.setOnClickListener(v -> {
            confirmarSolicitud();
        });
        // The phone field is made focusable and editable only after the modify link is tapped.
        txtModify.setOnClickListener(v -> {
            txtTelefono.setFocusable(true);
            txtTelefono.setClickable(true);
            txtTelefono.setCursorVisible(true);
            txtTelefono.setFocusableInTouchMode(true);
        });

        // Starts the login screen without finishing this activity or clearing any stored values.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(i);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(i);
            }
        });
        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(i);
            }
        });
        img_descargar_poliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends polizaID as text; before the policy data arrives this is "0".
                obtenerUrlPdf(String.valueOf(polizaID));
            }
        });
        // The same event name is logged twice: once without parameters and once with the stored
        // name as the only parameter.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Compra_Poliza_Exitosa", null);
        Bundle bundle = new Bundle();
        bundle.putString("nombre_parametro_1", username);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Compra_Poliza_Exitosa", bundle);

        // Runs last, after the layout exists, so the decor view is ready to take the flags.
        fullScreencall();
    }

    /**
     * Hides the navigation bar. The sticky immersive flag lets a swipe show it for a moment, after
     * which it hides again on its own.
     */
    public void fullScreencall() {
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Opens the menu with the slide transition without finishing this activity; the view argument
     * isn't read.
     */
    private void regresarM(View view) {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);  // Opcional: Animación de transición
    }

    private void regresar() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);  // Opcional: Animación de transición
    }

    /**
     * super.onBackPressed already finishes the activity. The count flags are then committed
     * synchronously so the menu reads them when it starts with car = 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);
        i.putExtra(INTENTCOTIZACAR, 0);
        editor.commit();
        startActivity(i);
        this.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Posts a notification whose tap opens the menu with these extras; the policy stays on screen.
     */
    protected void displayNotification() {
        // Tapping the notification opens the menu with notificationID 1 and intentID 2, which the
        // menu activity reads.
        Intent i = new Intent(this, SliderMenuActivityKt.class);
        i.putExtra("notificationID", 1);
        i.putExtra(INTENTID, 2);
        i.putExtra(INTENTCOTIZACAR, 0);
        // A fixed ID, so a later call replaces this notification instead of adding another.
        final int NOTIFY_ID = 1;

        String id = "c1";
        String title = "ASEGURA";

        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and swaps in
        // these extras. FLAG_IMMUTABLE is required for pending intents on Android 12 and later.
        pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration timings in milliseconds, alternating off and on, starting with a delay.
        long[] pattern = {100, 250, 100, 500};
        // marca and modelo are set just before this runs in datosPolizaEmitida, so the text names
        // the issued vehicle.
        String driver_message = "\u00a1Tu auto " + marca + " " + modelo + " est\u00e1 asegurado!";

        // Channels exist only from Android O on, and creating one again with the same id keeps the
        // existing channel. Older versions ignore the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            manager.createNotificationChannel(mChannel);
        }
        builder = new NotificationCompat.Builder(this, id);
        builder.setContentIntent(pendingIntent)
                .setTicker("En Mis Seguros encontrar\u00e1s tu p\u00f3liza")
                .setContentTitle("Confirmaci\u00f3n de compra auto")
                .setContentText(driver_message)
                .setSound(uri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(driver_message))
                .setSmallIcon(R.drawable.notificacion_icon)
                .setColor(getApplicationContext().getResources().getColor(R.color.white_spinner))
                .addAction(R.drawable.notificacion_icon, "En Mis Seguros encontrar\u00e1s tu p\u00f3liza", pendingIntent)
                .setVibrate(pattern);
        Notification notification = builder.build();
        manager.notify(NOTIFY_ID, notification);
    }

    private void showPoliza() {
        // Asks the server to prepare the printable document for polizaID; the answer carries
        // "path" and "msgError".
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://webapi.insurer.example/Listing/Polizas/Print/" + String.valueOf(polizaID), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        try {
                            // Both keys must be present. If one is missing, the JSONException
                            // branch closes the dialog and shows a generic error toast instead of
                            // calling mostrar.
                            path = response.getString("path");
                            msgError = response.getString("msgError");
                            dialog.dismiss();
                            mostrar();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            MyCustomToast toast = new MyCustomToast(context, 1);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show(getResources().getString(R.string.error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Hubo un error al tratar de abrir el PDF favor de intentar m\u00e1s tarde");
                dialog.dismiss();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Allows a 6000 ms timeout and one retry. With a backoff multiplier of 1, Volley doubles
        // the timeout for the retry, to 12000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    private void mostrar() {
        // A path of "/" means no document was produced. Any other path is appended to the API host
        // and opened in an external document viewer through ACTION_VIEW with a text/html type.
        if (!path.equals("/")) {
            String URL = "https://webapi.insurer.example" + path;
            String URL1 = "https://docs.google.com/viewerng/viewer?url=" + URL;
            Intent verPdf = new Intent(Intent.ACTION_VIEW);
            verPdf.setDataAndType(Uri.parse(URL1), "text/html");
            startActivity(verPdf);
        } else {
            // An empty msgError with a "/" path shows nothing at all.
            if (!msgError.equals("")) {
                // Only the text before the first '<' is kept, which drops any markup that follows
                // the message.
                StringTokenizer tokens = new StringTokenizer(msgError, "<", false);
                if (tokens.hasMoreTokens()) {
                    String tokenText = tokens.nextToken();
                    Log.d(TAG, tokenText);
                    mensaje = tokenText;
                }
                // Drops the first 9 characters of the text before the first '<' in msgError. For
                // example, a first token "abcdefghiXYZ" leaves "XYZ". A shorter token is shown
                // as is. If msgError has no usable token, mensaje keeps its earlier value.
                if (mensaje.length() >= 9) {
                    mensaje = mensaje.substring(9, mensaje.length());
                }
                MyCustomToast toast = new MyCustomToast(this, 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show(mensaje);
            }
        }
    }

    private void datosPolizaEmitida() {
        // GET for the order passed in the extras. The whole fill below runs only if every key it
        // reads is present.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, "https://webapi.insurer.example/Issue/certificateOPM/" + orden, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        try {
                            Log.i("llenadoDatos", "si entra");

                            // Reads the nested objects: "variable" holds the key, insurer, client
                            // and email; "DatosCondiciones" holds the plan, dates and sub-line;
                            // and the first items of the "Vehiculo" and "Aseguradora" arrays hold
                            // the vehicle and payment contact.
                            JSONObject jsonObject = response.getJSONObject("variable");
                            JSONObject jsonObject2 = response.getJSONObject("DatosCondiciones");
                            JSONObject jsonObject3 = response.getJSONArray("Vehiculo").getJSONObject(0);
                            JSONObject jsonAseg = response.getJSONArray("Aseguradora").getJSONObject(0).getJSONObject("item");
                            // The result isn't kept, but the call throws when "Persona" is
                            // missing, which skips every assignment and call below.
                            response.getJSONObject("Persona");
                            horario1 = jsonAseg.getString("HorarioPagos1");
                            horario2 = jsonAseg.getString("HorarioPagos2");
                            telefono = jsonAseg.getString("TelPagos");
                            clavePoliza = jsonObject.getString("ClavePoliza");
                            aseguradora = jsonObject.getString("Aseguradora");
                            paquete = jsonObject2.getString("_Plan");
                            fechaInicio = jsonObject2.getString("_FechaInicio");
                            fechaFin = jsonObject2.getString("_FechaFin");
                            correoCliente = jsonObject.getString("CorreoCliente");
                            marca = jsonObject3.getString("m_Marca");
                            modelo = jsonObject3.getString("m_Modelo");
                            descropcion = jsonObject3.getString("m_Descripcion");
                            polizaID = response.getInt("PolizaID");
                            name = jsonObject.getString("Cliente");
                            type = jsonObject2.getString("_SubRamo");
                            // The order matters. llenarDatosPoliza and policyData read the fields
                            // set above, and displayNotification needs marca and modelo. If any
                            // key lookup throws first, none of these run and the screen keeps its
                            // layout defaults.
                            llenarDatosPoliza();
                            obtenerInfoPersonal();
                            displayNotification();
                            policyData();
                            scheduleNotification();

                        } catch (JSONException e) {
                            Log.i("llenadoDatos", e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG + " error ", error.toString());
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se encontro ninguna aseguradora favor de intentar mas tarde");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }

        };

        // Allows a 60000 ms first timeout with one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    private void confirmarSolicitud() {
        // Posts the userInformation built by getInformationPolicy when the bank panel opened. On
        // success it closes that panel and shows the three payment options again.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://webapi.insurer.example/Issue/ConfirmarSolicitudPagoVentanilla", userInformation,
                response -> {
                    linearPayBankDetail.setVisibility(View.GONE);
                    phoneAtentionLayout.setVisibility(View.VISIBLE);
                    bankPaymentLayout.setVisibility(View.VISIBLE);
                    onlinePaymentLayout.setVisibility(View.VISIBLE);
                }, error -> {
            // A success with an empty body fails JSON parsing with this message and arrives as an
            // error. It is handled like a success; any other error only shows a toast and leaves
            // the bank panel open.
            if (error.toString().contains("End of input at character 0 of")) {
                linearPayBankDetail.setVisibility(View.GONE);
                phoneAtentionLayout.setVisibility(View.VISIBLE);
                bankPaymentLayout.setVisibility(View.VISIBLE);
                onlinePaymentLayout.setVisibility(View.VISIBLE);
            } else {
                MyCustomToast toast = new MyCustomToast(context, 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Ha ocurrido un error, intente mas tarde.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }

            // Delegates unchanged to JsonObjectRequest's parsing, so empty bodies still reach the
            // error callback.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // The longest timeout in this activity: 120000 ms with one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    /**
     * Vigencia is built from the policy's start and end dates, or today when one is missing. It
     * gives "DD/MMM/YYYY-DD/MMM/YYYY". Fields whose source values are still null are skipped or
     * stored as null by JSONObject.put.
     */
    private void getInformationPolicy(JSONObject userInformation) {
        // Both dates start as the current time, so a value that fails to parse or is null leaves
        // today in its place.
        Date fi = new Date();
        Date ff = new Date();
        SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
        try {
            fi = parser.parse(this.fechaInicio);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            ff = parser.parse(this.fechaFin);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // The month abbreviation comes from the device's default locale. A trailing dot, as in
        // "mar.", is removed and the result upper-cased to "MAR".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MMM/yyyy");
        String fechaInicio = sdf.format(fi);
        String fechaFin = sdf2.format(ff);
        fechaInicio = fechaInicio.replace(".", "");
        fechaFin = fechaFin.replace(".", "");
        fechaInicio = fechaInicio.toUpperCase();
        fechaFin = fechaFin.toUpperCase();
        String fechaCombinada = fechaInicio + "-" + fechaFin;
        // Source points at a referral page keyed by polizaID, so it carries 0 until the policy
        // data has loaded.
        String source = "https://referrals.insurer.example/#/issues/altadepoliza?ot=" + polizaID;
        try {
            // put overwrites existing keys, so opening the bank panel again refreshes the same
            // object instead of adding entries.
            userInformation.put("Asegurado", name);
            userInformation.put("Aseguradora", aseguradora);
            userInformation.put("ClavePoliza", clavePoliza);
            userInformation.put("Email", correoCliente);
            userInformation.put("Source", source);
            userInformation.put("Vigencia", fechaCombinada);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void obtenerInfoPersonal() {
        // POST with no body; the server identifies the user from the token header alone.
        JsonObjectRequest putRequest = new JsonObjectRequest(Request.Method.POST, "https://webapi.insurer.example/UpdateUser/ObtenerDatos", null,
                response -> {
                    Log.e(TAG + 20, response.toString());
                    try {
                        personalInformation = response.getJSONObject("Persona");
                        // Phone numbers are split on both ',' and ';'. For "a,b;c" the loop sees
                        // three tokens and only "c" is shown. An empty list gives no tokens, so
                        // phoneNumber stays "" and the text view keeps its current text.
                        StringTokenizer tokenPhones = new StringTokenizer(personalInformation.getString("m_Telefonos"), ",;", false);
                        email = personalInformation.getString("m_CorreoElectronico");
                        // Se muestra el último teléfono de la lista
                        while (tokenPhones.hasMoreTokens()) {
                            String phones = tokenPhones.nextToken();
                            if (!tokenPhones.hasMoreTokens()) {
                                phoneNumber = phones;
                                txtTelefono.setText(phones);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            MyCustomToast toast = new MyCustomToast(context, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("No se pueden mostrar los datos intentar mas tarde");
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        // Allows a 5000 ms first timeout with one retry; a failure only shows a toast.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(putRequest, TAG);
    }

    private void openDialog() {
        dialogSendMessage.setContentView(R.layout.pay_online_dialog);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtOpenDialog = (TextView) dialogSendMessage.findViewById(R.id.txt_message_fail);
        ImageView imgCloseDialog = (ImageView) dialogSendMessage.findViewById(R.id.img_close_dialog);
        // The fail-message link closes this dialog before opening the second one, so only one is
        // on screen at a time.
        txtOpenDialog.setOnClickListener(v -> {
            dialogSendMessage.dismiss();
            openFailMessageDialog();
        });
        imgCloseDialog.setOnClickListener(v -> {
            dialogSendMessage.dismiss();
        });
        dialogSendMessage.show();
    }
    private void openFailMessageDialog() {
        dialogMessageFail.setContentView(R.layout.message_fail_dialog);
        dialogMessageFail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgCloseDialog = (ImageView) dialogMessageFail.findViewById(R.id.img_close_dialog);
        imgCloseDialog.setOnClickListener(v -> {
            dialogMessageFail.dismiss();
        });
        dialogMessageFail.show();
    }

    private void policyData() {
        // Two lines separated by '\n', each becoming its own bullet item: the policy number and
        // the card option.
        String point = "N\u00famero de p\u00f3liza: " + clavePoliza + "\n" +
                "Tarjeta de cr\u00e9dito o d\u00e9bito";
        String[] phrases = point.split("\n");
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // Bullet gap of 10 dp converted to pixels; at a density of 2.0 this gives 20 px.
        int gapPx = (int) dp(10);
        for (int i = 0; i < phrases.length; i++) {
            String phrase = phrases[i];
            SpannableString spannable = new SpannableString(phrase);
            // Each span covers exactly one phrase, so every line gets its own bullet.
            spannable.setSpan(new BulletSpan(gapPx), 0, phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.append(spannable);
            // The newline is only added between items, so the text has no empty trailing line.
            if (i < phrases.length - 1) {
                spannableBuilder.append("\n");
            }
        }
        txtInstructions.setText(spannableBuilder);
        txtTypePolicy.setText(type);
        txtNumberPoliza.setText(clavePoliza);

        // Each case shows that insurer's underlined phone, call prompt and info text. One case
        // also swaps the bank panel: it hides the download button and the first two bank messages
        // and shows the third message and the confirm button, so that panel leads to
        // confirmarSolicitud. A name matching no case leaves these views as they are.
        switch (aseguradora) {
            case "ATLAS":
                telefonoAseguradora = getApplicationContext().getString(R.string.atlas_phone);
                // The shared field content holds the underlined number shown in txtAseguradoraTel,
                // which the dial listener reads back without spaces.
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_atlas));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.atlas_info));
                break;
            case "AXA":
                telefonoAseguradora = getApplicationContext().getString(R.string.axa_phone);
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_axa));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.axa_info));
                txtPhoneDetail.setVisibility(View.GONE);
                txtInstructions.setVisibility(View.GONE);
                txtPayPoliceBankMessage3.setVisibility(View.VISIBLE);
                txtPayPoliceBankMessage.setVisibility(View.GONE);
                txtPayPoliceBankMessage2.setVisibility(View.GONE);
                downloadBank.setVisibility(View.GONE);
                btnConfirmarSol.setVisibility(View.VISIBLE);
                break;
            case "SURA":
                telefonoAseguradora = getApplicationContext().getString(R.string.sura_phone);
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_sura));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.sura_info));
                break;
            case "ABA":
                telefonoAseguradora = getApplicationContext().getString(R.string.aba_phone);
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_aba));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.aba_info));
                break;
            case "QUALITAS":
                telefonoAseguradora = getApplicationContext().getString(R.string.qualitas_phone);
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_qualitas));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.qualitas_info));
                break;
            case "ZURICH":
                telefonoAseguradora = getApplicationContext().getString(R.string.zurich_phone);
                content = new SpannableString(telefonoAseguradora);
                content.setSpan(new UnderlineSpan(), 0, telefonoAseguradora.length(), 0);
                txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_zurich));
                txtAseguradoraTel.setText(content);
                txtInfoAseguradora.setText(getApplicationContext().getString(R.string.zurich_info));
                break;
        }
    }

    private void llenarDatosPoliza() {
        Log.i("datosPoliza", "Si entra");

        // Dates arrive as dd/MM/yyyy; a value that fails to parse leaves the current date.
        // fechaInicio and fechaFin are set just before this runs, so the parse isn't given null
        // here.
        SimpleDateFormat formatEntrada = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatEntrada2 = new SimpleDateFormat("dd/MM/yyyy");
        Date fi = new Date();
        Date ff = new Date();
        try {
            fi = formatEntrada.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            ff = formatEntrada2.parse(fechaFin);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MMM/yyyy");
        // These locals shadow the raw fields, which keep the dd/MM/yyyy text for
        // getInformationPolicy.
        String fechaInicio = sdf.format(fi);
        String fechaFin = sdf2.format(ff);
        fechaInicio = fechaInicio.replace(".", "");
        fechaFin = fechaFin.replace(".", "");
        fechaInicio = fechaInicio.toUpperCase();
        fechaFin = fechaFin.toUpperCase();
        Log.i("fecha inicio", "descripcion" + fechaInicio);
        Log.i("fecha fin", "aseguradora" + fechaFin);
        // The three vehicle strings are joined with no separator between them.
        txt_autoDsc.setText(modelo + marca + descropcion);
        // logo comes from the launching intent; when it is null, Glide loads nothing into the
        // view.
        Glide.with(context).load(logo).fitCenter()
                .into(imgLogo);
        txt_aseguradora.setText(aseguradora);
        // Only the insurer name tested here shows the payment notice, the two info texts and the
        // instructions button, and for it all three payment options are hidden. Every other
        // insurer hides the notice and the button and keeps the options.
        if (!"ZURICH".equals(aseguradora)) {
            txt_pagoOportuno.setVisibility(View.GONE);
            txt_infoPoliza.setVisibility(View.GONE);
            txt_infoPoliza2.setVisibility(View.GONE);
            btn_instrucciones.setVisibility(View.GONE);
        } else {
            txt_pagoOportuno.setVisibility(View.VISIBLE);
            txt_infoPoliza.setVisibility(View.VISIBLE);
            txt_infoPoliza2.setVisibility(View.VISIBLE);
            onlinePaymentLayout.setVisibility(View.GONE);
            phoneAtentionLayout.setVisibility(View.GONE);
            bankPaymentLayout.setVisibility(View.GONE);
        }

        txt_seg.setText("Auto");
        // The underline marks the policy number as tappable; the tap starts showPoliza.
        SpannableString content = new SpannableString(clavePoliza);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt_numero.setText(content);
        txt_fechaInicio.setText(fechaInicio);
        txt_fechaFin.setText(fechaFin);
        txt_email.setText(correoCliente);
        txt_paquete.setText(paquete);
        String message = "El <b>pago oportuno</b> de tu p\u00f3liza es indispensable para que cuentes con <b>cobertura</b>. Tanto las instrucciones de pago como tu p\u00f3liza, fueron enviados al correo:" + " " + "<b>" + correoCliente + "</b>";
        // The flagged form of fromHtml exists from API 24 on. Older versions use the one-argument
        // form, which renders the bold tags the same way.
        if (Build.VERSION.SDK_INT >= 24) {
            txt_pagoOportuno.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt_pagoOportuno.setText(Html.fromHtml(message));
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for the whole activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void scheduleNotification() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // An explicit class is set, so the broadcast goes only to AlarmNotification; the action
        // and category travel with it.
        Intent alarmIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        alarmIntent.addCategory("android.intent.category.DEFAULT");
        alarmIntent.setClass(this, AlarmNotification.class);

        // Request code 100 with FLAG_UPDATE_CURRENT makes a later call reuse the same pending
        // broadcast, so only one alarm stays scheduled.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar cal = Calendar.getInstance();

        // The alarm time is the current time plus one minute.
        cal.add(Calendar.MINUTE, 1);
        long alarmStartTime = cal.getTimeInMillis();


        // RTC_WAKEUP takes wall-clock time and wakes the device when it fires; setExact asks for
        // delivery at that time rather than in a batched window.
        am.setExact(AlarmManager.RTC_WAKEUP, alarmStartTime, broadcast);


    }

    private float dp(int i) {
        // Converts dp to pixels by multiplying by the screen density; dp(10) at a density of 3.0
        // gives 30.0.
        return getApplicationContext().getResources().getDisplayMetrics().density * i;
    }


    private void obtenerUrlPdf(String polizaID) {
        // Same print endpoint as showPoliza, but success here is an empty msgError rather than a
        // path other than "/".
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://webapi.insurer.example/Listing/Polizas/Print/" + polizaID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response ", response.toString());
                        try {

                            String pathUrl = response.getString("path");
                            String error = response.getString("msgError");
                            // The viewer is opened first, and Download_Archivo runs right after.
                            // pdf has to be set before that call because Download_Archivo reads
                            // it.
                            if (error.equals("")) {
                                pdf = "https://webapi.insurer.example" + pathUrl;
                                googleDocsUrl = "https://docs.google.com/viewerng/viewer?url=" + pdf;
                                Log.e(TAG, googleDocsUrl);
                                Intent verPdf = new Intent(Intent.ACTION_VIEW);
                                verPdf.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                                startActivity(verPdf);
                                Download_Archivo();
                            } else {
                                MyCustomToast toast = new MyCustomToast(context, 0);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show("No se encontro ningun PDF favor de intentar mas tarde");
                            }

                        } catch (JSONException e) {
                            // A missing key only prints the stack trace, with no toast, so the tap
                            // seems to do nothing.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(context, 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Hubo un error al tratar de recuperar los datos de la cotizaci\u00f3n favor de intentar m\u00e1s tarde.");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("token", token);
                return headers;
            }

        };
        // Allows a 5000 ms first timeout with one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    public void Download_Archivo() {
        Log.e(TAG, pdf);
        // Downloads the same absolute address that obtenerUrlPdf opened in the viewer.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdf));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        // The download may use Wi-Fi or mobile data, but not while roaming.
        request.setAllowedOverRoaming(false);
        request.setTitle("Mi poliza");
        request.setDescription("Descargando p\u00f3liza mipoliza.pdf");
        // Always saves under the same name in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "mipoliza.pdf");
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadmanager = (DownloadManager) getApplicationContext().
                getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue is only called when the system returns a download service.
        if (downloadmanager != null) {
            downloadmanager.enqueue(request);
        }
    }
}
