/*
 * Shows the confirmation screen for a car policy that has just been issued. onCreate reads an
 * order number and a logo URL from the launching intent, attaches the click listeners, and queues
 * two Volley requests through the shared GlobalClass queue. The certificate response fills the
 * insurer, policy key, dates, vehicle and client fields, and then, in order, renders the policy
 * card, asks for the user's personal data again, builds the payment-option panels and sets a
 * reminder alarm. The payment area is three option tiles and a detail block for each option;
 * opening a tile hides the tiles and shows its block, and each back button brings the tiles back.
 * The policy PDF is looked up by polizaID, which is set only once the certificate response
 * arrives, and is then opened in the Google Docs viewer or handed to DownloadManager.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DownloadManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class PolizaEmitidaActivity extends AppCompatActivity {

    /**
     * Starts as the activity, but onCreate replaces it with the application context before any
     * request runs. The toasts and the Glide load that use this field are therefore bound to the
     * application rather than to this screen.
     */
    Context context = PolizaEmitidaActivity.this;

    private Toolbar toolbar;
    TextView txtNumeroPoliza;
    TextView txtSeguro, txt_aseguradora, txtFechaInicio, txtFechaFin, txt_email,
            txt_autoDsc, txt_paquete, txt_pagoOportuno, txt_infoPoliza,txt_infoPoliza2, txt_user_name;
    Button btn_finalizar, btn_instrucciones, btnConfirmarSol, btnVolverOnline, btnContinuar;
    ImageView imgLogo;
    /**
     * A spinner that the policy-number tap shows. Both callbacks of showPoliza dismiss it,
     * including when downloadBank calls showPoliza without showing the spinner first.
     */
    ProgressDialog dialog;
    Dialog dialogSendMessage, dialogMessageFail;
    ImageView img_descargar_poliza;

    TextView txtAseguradoraTel, txtCallInsurance, txtInfoAseguradora, txtPhoneDetail, txtInstructions, txtTelefono, txtModify,
            txtNumberPoliza, txtTypePolicy, txtPayPoliceBankMessage, txtPayPoliceBankMessage2, txtPayPoliceBankMessage3;

    Button backBank, btnBackTel, downloadBank;

    LinearLayout onlinePaymentLayout, phoneAtentionLayout, bankPaymentLayout, linearPhoneDetail, linearPayBankDetail, linearPayOnlineDetail;

    /**
     * Holds the underlined phone number that policyData rebuilds for the matched insurer before
     * placing it in txtAseguradoraTel.
     */
    SpannableString content;


    /**
     * personalInformation holds the "Persona" object from obtenerInfoPersonal and is replaced on
     * each successful response.
     */
    JSONObject personalInformation, bodyMail;
    private String token;
    /**
     * path is written by the showPoliza response and read by mostrar right after. udata holds the
     * raw phone string for the insurer that policyData matched.
     */
    String usern, path,udata;

    SharedPreferences.Editor editor;
    ImageView logout, home_btn, contacto, config;
    /**
     * Set together with path from the print response. mostrar only reads it when path is "/".
     */
    String msgError;
    public static final String TAG = PolizaEmitidaActivity.class.getSimpleName();
    public static final String PREVIOUS = "previous";
    public static final String INTENTID = "intentID";
    public static final String INTENTCOTIZACAR = "car";
    /**
     * orden comes from the "orden" extra and is 0 when that extra is absent, because Bundle.getInt
     * defaults to 0. polizaID stays 0 until the certificate response sets it, so print and
     * download requests made before then send 0 as the id.
     */
    int orden,polizaID;
    /**
     * Request body for confirmarSolicitud. It stays an empty object until the bank tile is tapped
     * and getInformationPolicy writes the policy fields into it.
     */
    JSONObject userInformation = new JSONObject();
    String name, username;
    /**
     * Private preferences file shared with other screens. Only the "token" and "name" keys are
     * read here.
     */
    SharedPreferences preferencesSettings;

    //DATA RECOVERY
    String aseguradora, clavePoliza, horario1, horario2, telefono, paquete, correoCliente, fechaInicio, fechaFin, marca, modelo, cliente, descropcion, logo,
            type,mensaje;

    String urlPDF;

    //POlicy Data
    String phoneNumber = "", email;


    /**
     * Order matters here. The two requests are queued before the progress dialog and listeners
     * exist, but Volley delivers responses on the main thread only after onCreate returns. The
     * insurer, key, date and polizaID fields stay null or zero until the certificate response
     * lands.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emitir_poliza);
         // From here on, toasts and Glide calls that pass context use the application context
         // instead of the activity.
         context = getApplicationContext();

        // Extras are read from the launching intent, which is kept when the activity is
        // recreated, so orden and logo are restored then too.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                try{
                    // Missing extras give orden 0 and logo null; neither lookup throws, because
                    // getInt and getString both return defaults.
                    orden = extras.getInt("orden");
                    logo=extras.getString("logo");

                    Log.i("orden", String.valueOf(orden));

                }catch(NullPointerException e){
                    // This recovery path opens the main menu and shows a toast but does not finish
                    // this activity, so setup below still runs.
                    startActivity(new Intent(getApplicationContext(), SliderMenuActivityKt.class));
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(17, 0, 0);
                    toast.show("Problema con la conexión");
                }
            }
        }

        txtNumeroPoliza = (TextView) findViewById(R.id.txt_numero_poliza);
        txtSeguro = (TextView) findViewById(R.id.txt_seguro);
        txt_aseguradora = (TextView) findViewById(R.id.txt_aseguradora);
        txtFechaInicio = (TextView) findViewById(R.id.txt_fechaInicio);
        txtFechaFin = (TextView) findViewById(R.id.txt_fechaFin);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_autoDsc = (TextView) findViewById(R.id.txt_autoDsc);
        txt_paquete = (TextView) findViewById(R.id.txt_paquete);
        txt_pagoOportuno = (TextView) findViewById(R.id.pago_oportno);
        txt_infoPoliza = (TextView) findViewById(R.id.informacion_poliza);
        txt_infoPoliza2 = (TextView) findViewById(R.id.informacion_poliza_2);
        btn_finalizar = (Button) findViewById(R.id.btn_finalizar);
        btn_instrucciones = (Button) findViewById(R.id.btn_instrucciones);
        onlinePaymentLayout = findViewById(R.id.online_payment);
        phoneAtentionLayout = findViewById(R.id.phone_attention_layout);
        bankPaymentLayout = findViewById(R.id.payment_bank_layout);
        linearPhoneDetail = findViewById(R.id.linear_phone_detail);
        txtCallInsurance = findViewById(R.id.txt_aseguradora_llama);
        txtAseguradoraTel = findViewById(R.id.txt_aseguradora_tel);
        txtInfoAseguradora = findViewById(R.id.txt_aseguradora_info);
        txtPhoneDetail = findViewById(R.id.detail_phone);
        txtInstructions = findViewById(R.id.txt_bullet_instruction);
        btnBackTel = findViewById(R.id.btn_volver_tel);
        btnConfirmarSol = findViewById(R.id.btn_confirm_request);
        linearPayBankDetail = findViewById(R.id.linear_pay_bank_detail);
        txtPayPoliceBankMessage = findViewById(R.id.pay_policy_bank_message);
        txtPayPoliceBankMessage2 = findViewById(R.id.pay_policy_bank_message_2);
        txtPayPoliceBankMessage3 = findViewById(R.id.pay_policy_bank_message_3);
        downloadBank = findViewById(R.id.btn_descargar_banco);
        backBank = findViewById(R.id.btn_volver_banco);
        linearPayOnlineDetail = findViewById(R.id.linear_pay_online_detail);
        txtTelefono = findViewById(R.id.telefono);
        txtModify = findViewById(R.id.telefono_modificar);
        txtTypePolicy = findViewById(R.id.txt_type_policy);
        txtNumberPoliza = findViewById(R.id.txt_key_policy);
        btnVolverOnline = findViewById(R.id.btn_volver_online);
        btnContinuar = findViewById(R.id.btn_continue_online);

        imgLogo = (ImageView) findViewById(R.id.img_aseguradora);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        img_descargar_poliza = (ImageView) findViewById(R.id.img_descargar_poliza);
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        this.editor = preferencesSettings.edit();
        // When no token is stored, the literal "token" is sent in the token header of every
        // request below.
        token = preferencesSettings.getString("token", "token");

        try {
            username = preferencesSettings.getString("name", "");
            // Keeps the first space-separated word, so a name such as "Ana López" greets "Ana!".
            // An empty stored name gives "!", and the catch path, for example a non-string value
            // under "name", shows " !".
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

        // Both calls only queue work and return at once. obtenerInfoPersonal is also called again
        // from the certificate success handler, so personal data is requested twice.
        datosPolizaEmitida();
        obtenerInfoPersonal();

        // Created after the requests are queued. This still works because their callbacks cannot
        // run until onCreate has finished.
        dialog = new ProgressDialog(PolizaEmitidaActivity.this);
        dialog.setMessage(this.getResources().getString(R.string.obteniendo));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialogSendMessage = new Dialog(this);
        dialogMessageFail = new Dialog(this);


        // Tapping the underlined policy key shows the spinner and asks the backend for the print
        // path. mostrar then opens the file or shows the backend message.
        txtNumeroPoliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                showPoliza();
            }
        });

        // Leaves the flow for the main menu and finishes this screen, so back does not return
        // here.
        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
                finish();
            }
        });

        // The dialog receives the payment schedule, phone and policy key read from the certificate
        // response. Before that response these values are null. llenarDatosPoliza hides this
        // button for every insurer except one.
        btn_instrucciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialogInstruccionesPago alert = new AlertDialogInstruccionesPago(PolizaEmitidaActivity.this, aseguradora, clavePoliza, horario1, horario2, telefono);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // MATCH_PARENT for both dimensions, applied after the content view is set, makes
                // the instructions dialog fill the screen.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.alert_instrucciones_pago, null, false);
                ((AlertDialogInstruccionesPago) alert).setContentView(customView);
                alert.getWindow().setAttributes(lp);
                alert.show();
            }
        });

        // Opens the phone-support detail and hides all three option tiles. btnBackTel reverses
        // exactly these four visibility changes.
        phoneAtentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearPhoneDetail.setVisibility(View.VISIBLE);
                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
            }
        });

        btnBackTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearPhoneDetail.setVisibility(View.GONE);
                phoneAtentionLayout.setVisibility(View.VISIBLE);
                bankPaymentLayout.setVisibility(View.VISIBLE);
                onlinePaymentLayout.setVisibility(View.VISIBLE);
            }
        });


        // Besides switching to the bank detail, this copies the current policy fields into
        // userInformation. That is why confirmarSolicitud only sends real data after this tile has
        // been opened at least once.
        bankPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
                linearPayBankDetail.setVisibility(View.VISIBLE);
                getInformationPolicy(userInformation);
            }
        });

        // Shows the online-payment detail. Its continue button opens openDialog, and
        // btnVolverOnline restores the tiles.
        onlinePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                phoneAtentionLayout.setVisibility(View.GONE);
                bankPaymentLayout.setVisibility(View.GONE);
                onlinePaymentLayout.setVisibility(View.GONE);
                linearPayOnlineDetail.setVisibility(View.VISIBLE);
            }
        });

        txtAseguradoraTel.setOnClickListener(view -> {

            // Spaces are stripped before building the tel: URI, so a number shown as "55 1234
            // 5678" dials "5512345678". ACTION_DIAL only fills the dialer and places no call, so
            // no call permission is needed.
            String phone = txtAseguradoraTel.getText().toString().replaceAll(" ","");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        });

        // Restores the three option tiles after the bank detail, mirroring the success path of
        // confirmarSolicitud.
        backBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearPayBankDetail.setVisibility(View.GONE);
                phoneAtentionLayout.setVisibility(View.VISIBLE);
                bankPaymentLayout.setVisibility(View.VISIBLE);
                onlinePaymentLayout.setVisibility(View.VISIBLE);
            }
        });

        btnVolverOnline.setOnClickListener(view -> {
            phoneAtentionLayout.setVisibility(View.VISIBLE);
            bankPaymentLayout.setVisibility(View.VISIBLE);
            onlinePaymentLayout.setVisibility(View.VISIBLE);
            linearPayOnlineDetail.setVisibility(View.GONE);
        });

        btnContinuar.setOnClickListener(view -> {
            openDialog();
        });
        // Unlike the policy-number tap, this path calls showPoliza without showing the spinner.
        // The dismiss calls in showPoliza's callbacks then act on a dialog that is not showing.
        downloadBank.setOnClickListener(view -> {
            showPoliza();
        });

        // This button is visible only where policyData's insurer branch turns it on in place of
        // the download button.
        btnConfirmarSol.setOnClickListener(view -> {
            confirmarSolicitud();
        });

        // Turns the read-only phone text into a focusable, cursor-showing field, so the number
        // that obtenerInfoPersonal placed there can be edited in place.
        txtModify.setOnClickListener(view -> {
            txtTelefono.setFocusable(true);
            txtTelefono.setClickable(true);
            txtTelefono.setCursorVisible(true);
            txtTelefono.setFocusableInTouchMode(true);
        });



        // Only navigates: it opens the login screen and finishes this activity; no stored
        // preference is changed here.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
                finish();
            }
        });


        // Settings and contact are opened without finishing this screen, so pressing back from
        // them returns here.
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });


        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
            }
        });

        // Requests the print path again by polizaID, then opens and downloads the file through
        // obtenerUrlPdf.
        img_descargar_poliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtenerUrlPdf(String.valueOf(polizaID));
            }
        });

        // The same event name is logged twice, first with no parameters and then with the stored
        // user name as a parameter.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        mFirebaseAnalytics.logEvent("Compra_Poliza_Exitosa", null);
        Bundle bundle = new Bundle();
        bundle.putString("nombre_parametro_1", username);
        mFirebaseAnalytics.logEvent("Compra_Poliza_Exitosa", bundle);

        fullScreencall();
    }//oncreate

    /**
     * Sticky immersive mode hides the navigation bar until the user swipes from the edge. The
     * flags are set only from onCreate.
     */
    public void fullScreencall() {
        // Hide the nav bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
    }

    /**
     * super.onBackPressed already finishes this activity. The main menu is then started
     * explicitly, and the right-side transition is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), SliderMenuActivityKt.class));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out); //Animacion de entrada derecha y salida derecha
    }

    /**
     * Builds a high-importance notification from the vehicle fields, e.g. marca "M" and modelo
     * "2020" give "¡Tu auto M 2020 está asegurado!". Tapping the notification or its action
     * reopens this activity with notificationID 1.
     */
    protected void displayNotification() {
        Intent intent = new Intent(this, PolizaEmitidaActivity.class);
        intent.putExtra("notificationID", 1);
        startActivity(intent);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String auto = marca + " " + modelo;
        String seguro = "auto";
        String texto = "¡Tu " + seguro + " " + auto + " está asegurado!";

        // Notification channels exist from Android 8.0. Creating channel "c1" again with the same
        // settings has no effect, so calling this more than once is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("c1", "ODESSA", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setShowBadge(false);

            notificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "c1")
                .setContentIntent(pendingIntent)
                .setTicker("En Mis Seguros encontrarás tu póliza")
                .setContentTitle("Confirmación de compra auto")
                .setContentText(texto)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setSmallIcon(R.drawable.notificacion_icon)
                .setColor(getApplicationContext().getResources().getColor(R.color.white_spinner))
                .addAction(R.drawable.notificacion_icon,
                        "En Mis Seguros encontrarás tu póliza", pendingIntent)
                .setVibrate(new long[]{100, 250, 100, 500});


        // Posting with id 1 replaces any notification this app already shows under id 1, so at
        // most one of these is visible.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * POSTs to the print endpoint with polizaID and expects both "path" and "msgError" in the
     * reply. If either key is missing, a JSONException leads to the generic error toast instead of
     * mostrar.
     */
    private void showPoliza() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.insurer-backend.example/Listing/Polizas/Print/" + polizaID,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());

                        try {

                            path = response.getString("path");
                            msgError = response.getString("msgError");

                            dialog.dismiss();
                            mostrar();


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            dialog.dismiss();

                            MyCustomToast toast = new MyCustomToast(context, 1);
                            toast.setGravity(17, 0, 0);
                            toast.show(getResources().getString(R.string.error));

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                        toast.setGravity(17, 0, 0);
                        toast.show("Hubo un error al tratar de abrir el PDF favor de intentar más tarde");
                        dialog.dismiss();



                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // 6 second timeout per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);

    }

    /**
     * A path of "/" is how the reply signals that no file exists. Any other path is appended to
     * the backend host and passed, unencoded, as the url parameter of the Google Docs viewer,
     * which is opened as an ACTION_VIEW intent.
     */
    private void mostrar() {
        if (!path.equals("/")) {
            String url = "https://api.insurer-backend.example" + path;
            url = "https://docs.google.com/viewerng/viewer?url=" + url;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "text/html");
            startActivity(i);
        } else {
            // An empty msgError together with "/" shows nothing at all.
            if (!msgError.equals("")) {
                // StringTokenizer skips leading delimiters, so a message that starts with "<",
                // such as "<b>Error", yields "b>Error" rather than an empty string.
                StringTokenizer tokenizer = new StringTokenizer(msgError, "<", false);
                while (tokenizer.hasMoreTokens()) {
                    String part = tokenizer.nextToken();
                    Log.d(TAG, part);
                    mensaje = part;
                    break;
                }
                // Only the text before the first '<' of msgError is kept, then its first nine
                // characters are dropped before showing it. For example "Error en: no hay
                // póliza<br>" gives "Error en: no hay póliza", and the toast shows " no hay
                // póliza". A shorter text is shown as is.
                if (mensaje.length() >= 9) {
                    mensaje = mensaje.substring(9, mensaje.length());
                }
                MyCustomToast toast = new MyCustomToast(this, 1);
                toast.setGravity(17, 0, 0);
                toast.show(mensaje);
            }
        }
    }

    /**
     * GETs the certificate for orden with a 60 second timeout. The reply must hold "variable",
     * "DatosCondiciones" and "Persona" objects plus non-empty "Vehiculo" and "Aseguradora" arrays,
     * whose first elements are used. Any missing key raises a JSONException that is only logged,
     * and then none of the later steps run.
     */
    private void datosPolizaEmitida() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.insurer-backend.example/Issue/certificateOPM/" + orden,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, response.toString());
                        try {

                            Log.i("llenadoDatos", "si entra");
                            JSONObject infoPoliza = response.getJSONObject("variable");
                            JSONObject infoCoti = response.getJSONObject("DatosCondiciones");
                            JSONArray auto = response.getJSONArray("Vehiculo");
                            JSONObject insurerAUTO = auto.getJSONObject(0);
                            JSONArray insurer = response.getJSONArray("Aseguradora");
                            JSONObject insurer2 = insurer.getJSONObject(0);
                            JSONObject insurerItem = insurer2.getJSONObject("item");
                            JSONObject personPolicy = response.getJSONObject("Persona");

                            // These payment-schedule and phone strings feed only the instructions
                            // dialog opened by btn_instrucciones.
                            horario1 = insurerItem.getString("HorarioPagos1");
                            horario2 = insurerItem.getString("HorarioPagos2");
                            telefono = insurerItem.getString("TelPagos");

                            clavePoliza = infoPoliza.getString("ClavePoliza");
                            aseguradora = infoPoliza.getString("Aseguradora");
                            paquete = infoCoti.getString("_Plan");
                            fechaInicio = infoCoti.getString("_FechaInicio");
                            fechaFin = infoCoti.getString("_FechaFin");
                            correoCliente = infoPoliza.getString("CorreoCliente");
                            marca = insurerAUTO.getString("m_Marca");
                            modelo = insurerAUTO.getString("m_Modelo");
                            descropcion = insurerAUTO.getString("m_Descripcion");
                            // Once this is set, the print, download and back-office link calls use
                            // the real policy id instead of 0.
                            polizaID=response.getInt("PolizaID");
                            name = infoPoliza.getString("Cliente");
                            type = infoCoti.getString("_SubRamo");

                            // llenarDatosPoliza and policyData both read the fields assigned
                            // above, so they must come after them. policyData switches on
                            // aseguradora, which getString never leaves null.
                            llenarDatosPoliza();
                            obtenerInfoPersonal();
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
                toast.setGravity(17, 0, 0);
                toast.show("No se encontro ninguna aseguradora favor de intentar mas tarde");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);

                return params;
            }
        };

        // A longer 60 second timeout than the other requests, with default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }


    /**
     * POSTs userInformation with a 120 second timeout. On success the bank detail closes and the
     * three option tiles return.
     */
    private void confirmarSolicitud() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.insurer-backend.example/Issue/ConfirmarSolicitudPagoVentanilla",
                userInformation,
                response -> {
                    linearPayBankDetail.setVisibility(View.GONE);
                    phoneAtentionLayout.setVisibility(View.VISIBLE);
                    bankPaymentLayout.setVisibility(View.VISIBLE);
                    onlinePaymentLayout.setVisibility(View.VISIBLE);
                },
                error -> {
                    // An empty response body is treated as success
                    if(error.toString().contains("End of input at character 0 of")) {
                        linearPayBankDetail.setVisibility(View.GONE);
                        phoneAtentionLayout.setVisibility(View.VISIBLE);
                        bankPaymentLayout.setVisibility(View.VISIBLE);
                        onlinePaymentLayout.setVisibility(View.VISIBLE);
                    } else {
                        MyCustomToast toast = new MyCustomToast(context, 1);
                        toast.setGravity(17, 0, 0);
                        toast.show("Ha ocurrido un error, intente mas tarde.");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }

            // Only delegates to JsonObjectRequest, so the response is parsed exactly as the
            // default parser does.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Writes six policy fields into the given JSON object, which is userInformation. A date that
     * is null or not in dd/MM/yyyy form leaves its Date at the current time, so that side of
     * Vigencia becomes today.
     */
    private void getInformationPolicy(JSONObject user) {
        Date current = new Date();
        Date before = new Date();

        // Parsing is lenient by default, so an out-of-range value such as 32/01/2024 rolls over
        // into the next month instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            current = simpleDateFormat.parse(fechaInicio);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            before = simpleDateFormat.parse(fechaFin);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // MMM uses the device's default locale, so the month appears in the device language; a
        // Spanish locale gives abbreviations like "ene.", which is why dots are stripped below.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd/MMM/yyyy");
        String startDate = simpleDateFormat2.format(current);
        String expireDate = simpleDateFormat3.format(before);
        // The dates are the policy's start and end, or today when one is missing. Dots that some
        // locales add to short month names are removed and the result is upper-cased, e.g.
        // "05/ENE/2024-05/ENE/2025".
        String vigency = startDate.replace(".","").toUpperCase() + "-" + expireDate.replace(".","").toUpperCase();
        // Built from polizaID, so before the certificate response arrives it ends in 0.
        String sourceLink = "https://portal.insurer-web.example/#/issues/altadepoliza?ot=" + polizaID;

        try {
            // org.json's put with a null value removes the key instead of storing null, so any
            // field not yet loaded is simply absent from the body.
            user.put("Asegurado", name);
            user.put("Aseguradora", aseguradora);
            user.put("ClavePoliza", clavePoliza);
            user.put("Email", correoCliente);
            user.put("Source", sourceLink);
            user.put("Vigencia", vigency);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * POSTs to fetch the signed-in user's data with a 5 second timeout. It fills email and, from
     * "m_Telefonos", both phoneNumber and the editable phone text. Because it is called from
     * onCreate and again after the certificate loads, whichever reply arrives last sets these
     * fields.
     */
    private void obtenerInfoPersonal() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.insurer-backend.example/UpdateUser/ObtenerDatos",
                null,
                response -> {
                    Log.e(TAG + "20", response.toString());

                    try {
                        personalInformation = response.getJSONObject("Persona");

                        // Commas and semicolons both split the list, so "5511112222;5533334444"
                        // leaves "5533334444". An empty list yields no token, so phoneNumber keeps
                        // its empty default and the text is not changed.
                        StringTokenizer tokenizer = new StringTokenizer(personalInformation.getString("m_Telefonos"), ",;", false);
                        // Read before the phone list is walked, so a missing "m_CorreoElectronico"
                        // key throws and leaves the phone untouched as well.
                        email = personalInformation.getString("m_CorreoElectronico");
                        // Keep the last phone number of the list
                        while(tokenizer.hasMoreTokens()) {
                            String n = tokenizer.nextToken();
                            if (!tokenizer.hasMoreTokens()) {
                                phoneNumber = n;
                                txtTelefono.setText(n);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    MyCustomToast toast = new MyCustomToast(context, 1);
                    toast.setGravity(17, 0, 0);
                    toast.show("No se pueden mostrar los datos intentar mas tarde");

                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }



        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * The same Dialog instance is reused. Each call sets its content view again and binds fresh
     * listeners to the new views, so repeated opens do not stack handlers.
     */
    private void openDialog() {
        dialogSendMessage.setContentView(R.layout.pay_online_dialog);
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt = dialogSendMessage.findViewById(R.id.txt_message_fail);
        ImageView img = dialogSendMessage.findViewById(R.id.img_close_dialog);

        // The fail-message link closes this dialog before opening the second one, so only one of
        // the two is on screen at a time.
        txt.setOnClickListener(v -> {
            dialogSendMessage.dismiss();
            openFailMessageDialog();
        });

        img.setOnClickListener(v -> dialogSendMessage.dismiss());
        dialogSendMessage.show();
    }

    /**
     * Like openDialog, it sets the content view again on every call, so the close icon is always
     * the newly inflated one.
     */
    private void openFailMessageDialog() {
        dialogMessageFail.setContentView(R.layout.message_fail_dialog);
        dialogMessageFail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img = dialogMessageFail.findViewById(R.id.img_close_dialog);

        img.setOnClickListener(v -> dialogMessageFail.dismiss());
        dialogMessageFail.show();
    }


    /**
     * Builds a two-line bulleted list (policy key, then card payment) and fills the policy type
     * and key labels. It then sets phone, call and info texts for the insurer code. A code that
     * matches no case leaves those views as the layout defines them.
     */
    private void policyData() {
           String textoInstrucciones = "Número de póliza: " + clavePoliza + "\nTarjeta de crédito o débito";
           String[] parts = textoInstrucciones.split("\n");
           SpannableStringBuilder ssb = new SpannableStringBuilder();
           // 10 dp converted to pixels; at a display density of 2.0 this is a 20 px bullet gap.
           int indent = (int) dp(10f);
           for (int i = 0; i < parts.length; i++) {
               String part = parts[i];
               SpannableString linea = new SpannableString(part);
               BulletSpan bulletSpan1 = new BulletSpan(indent);
               // BulletSpan is a paragraph style, so each line gets its own span and the "\n"
               // between lines is appended separately. This keeps every line a separate bulleted
               // paragraph.
               linea.setSpan(bulletSpan1, 0, part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               ssb.append(linea);
               if (i + 1 < parts.length) {
                   ssb.append("\n");
               }
           }
           txtInstructions.setText(ssb);
           txtTypePolicy.setText(type);
           txtNumberPoliza.setText(clavePoliza);

           // Matching is exact and case-sensitive, so "Sura" in lower case would fall through with
           // no texts changed.
           switch (aseguradora) {
               case "ABA":
                   udata = getApplicationContext().getString(R.string.aba_phone);
                   content = new SpannableString(udata);
                   // The underline spans the whole number to mark it as tappable. The tap handler
                   // on txtAseguradoraTel reads this text back and strips spaces before dialing.
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_aba));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.aba_info));
                   break;
               case "ATLAS":
                   udata = getApplicationContext().getString(R.string.atlas_phone);
                   content = new SpannableString(udata);
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_atlas));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.atlas_info));
                   break;
               case "QUALITAS":
                   udata = getApplicationContext().getString(R.string.qualitas_phone);
                   content = new SpannableString(udata);
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_qualitas));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.qualitas_info));
                   break;
               case "SURA":
                   udata = getApplicationContext().getString(R.string.sura_phone);
                   content = new SpannableString(udata);
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_sura));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.sura_info));
                   break;
               case "AXA":
                   udata = getApplicationContext().getString(R.string.axa_phone);
                   content = new SpannableString(udata);
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_axa));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.axa_info));
                   // Only this branch changes the bank detail: it hides the phone detail and the
                   // bulleted instructions, shows the third bank message, and replaces the
                   // download button with the confirm button, so the bank flow ends in
                   // confirmarSolicitud.
                   txtPhoneDetail.setVisibility(View.GONE);
                   txtInstructions.setVisibility(View.GONE);
                   txtPayPoliceBankMessage3.setVisibility(View.VISIBLE);
                   txtPayPoliceBankMessage.setVisibility(View.GONE);
                   txtPayPoliceBankMessage2.setVisibility(View.GONE);
                   downloadBank.setVisibility(View.GONE);
                   btnConfirmarSol.setVisibility(View.VISIBLE);
                   break;
               case "ZURICH":
                   udata = getApplicationContext().getString(R.string.zurich_phone);
                   content = new SpannableString(udata);
                   content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                   txtCallInsurance.setText(getApplicationContext().getString(R.string.call_insurance_zurich));
                   txtAseguradoraTel.setText(content);
                   txtInfoAseguradora.setText(getApplicationContext().getString(R.string.zurich_info));
                   break;
            }
     }

    /**
     * Fills the policy card from the certificate fields. Dates in dd/MM/yyyy form are reformatted
     * to an upper-case dd/MMM/yyyy without dots, e.g. 05/01/2024 becomes "05/ENE/2024" under a
     * Spanish locale. An unparseable date falls back to today.
     */
    private void llenarDatosPoliza() {
        Log.i("datosPoliza", "Si entra");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");

        Date date1 = new Date();
        Date date2 = new Date();

        try {
            date1 = simpleDateFormat.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            date2 = simpleDateFormat2.parse(fechaFin);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("dd/MMM/yyyy");

        String startDate = simpleDateFormat3.format(date1);
        String expireDate = simpleDateFormat4.format(date2);

        startDate = startDate.replace(".","").toUpperCase();
        expireDate = expireDate.replace(".","").toUpperCase();

        Log.i("fecha inicio", "descripcion" + startDate);
        Log.i("fecha fin", "aseguradora" + expireDate);

         // Model, brand and description are joined in that order with no separator.
         txt_autoDsc.setText(modelo+marca+descropcion);
        // Loads the logo URL passed in the "logo" extra; the request is tied to the application
        // context.
        Glide.with(context).load(logo).fitCenter().into(imgLogo);

        txt_aseguradora.setText(aseguradora);

        // For every insurer but one, the payment reminder texts and the instructions button are
        // hidden. For that one, they are shown and the three payment option tiles are hidden
        // instead.
        if(!"ZURICH".equals(aseguradora)) {

            txt_pagoOportuno.setVisibility(View.GONE);
            txt_infoPoliza.setVisibility(View.GONE);
            txt_infoPoliza2.setVisibility(View.GONE);
            btn_instrucciones.setVisibility(View.GONE);

        }else{

            txt_pagoOportuno.setVisibility(View.VISIBLE);
            txt_infoPoliza.setVisibility(View.VISIBLE);
            txt_infoPoliza2.setVisibility(View.VISIBLE);
            onlinePaymentLayout.setVisibility(View.GONE);
            phoneAtentionLayout.setVisibility(View.GONE);
            bankPaymentLayout.setVisibility(View.GONE);

        }
        txtSeguro.setText("Auto");

        // A local SpannableString that shadows the field of the same name, used only for the
        // policy key.
        SpannableString content = new SpannableString(clavePoliza);

        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtNumeroPoliza.setText(content);
        txtFechaInicio.setText(startDate);
        txtFechaFin.setText(expireDate);
        txt_email.setText(correoCliente);
        txt_paquete.setText(paquete);

        // The client email is inserted into the HTML as is, between bold tags.
        String emisionMesaje = "El <b>pago oportuno</b> de tu póliza es indispensable para que cuentes con <b>cobertura</b>. Tanto las instrucciones de pago como tu póliza, fueron enviados al correo: <b>"+correoCliente+"</b>";


     
        // The flag-taking fromHtml exists from API 24. Older devices use the single-argument form,
        // which renders these bold tags the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            txt_pagoOportuno.setText(Html.fromHtml(emisionMesaje, Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            txt_pagoOportuno.setText(Html.fromHtml(emisionMesaje));
        }

    }

    /**
     * Wrapping the base context routes this activity's view inflation through ViewPump's inflation
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }


    /**
     * Sets one exact wake-up alarm, one minute from now, that broadcasts to AlarmNotification.
     * Calling this at 10:00:30 fires at about 10:01:30.
     */
    protected void scheduleNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");
        // setClass makes the intent explicit, so it reaches AlarmNotification directly whatever
        // the action and category are.
        intent.setClass(this, AlarmNotification.class);

        // Request code 100 with FLAG_UPDATE_CURRENT matches the same PendingIntent each time. A
        // repeat call therefore moves the single pending alarm instead of adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);


    }

    /**
     * Multiplies by the display density, so 10 dp on a 3.0 density screen is 30 px.
     */
    private float dp(float f) {
        return f * getApplicationContext().getResources().getDisplayMetrics().density;
    }

     /////////////////////////////////URlPDF/////////////////////////////////

    String pdf=null;
    /**
     * Both this viewer link and pdf above are set only on the success path of obtenerUrlPdf.
     * Download_Archivo reads pdf, so it may only run after that assignment.
     */
    String googleDocsUrl ;


    /**
     * Uses the same print endpoint as showPoliza, with the id passed in and a 5 second timeout. It
     * proceeds only when msgError is empty; it then opens the backend file in the Google Docs
     * viewer and also queues a download of the same URL.
     */
    private void obtenerUrlPdf(final String id){

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.insurer-backend.example/Listing/Polizas/Print/" + id, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response ", response.toString());
                        try {
                            String path = response.getString("path");
                            // Here success is judged only by an empty msgError. A reply without
                            // "path" or "msgError" throws a JSONException that is only logged, so
                            // the user sees nothing.
                            if(response.getString("msgError").equals("")) {

                                pdf="https://api.insurer-backend.example" + path;

                                googleDocsUrl = "https://docs.google.com/viewerng/viewer?url=" + pdf;
                                Log.e(TAG, googleDocsUrl);

                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                                startActivity(i);
                                // startActivity does not block, so the download is queued right
                                // after the viewer launches, while this activity is still running.
                                Download_Archivo();

                            } else {
                                MyCustomToast toast = new MyCustomToast(context, 0);
                                toast.setGravity(17, 0, 0);
                                toast.show("No se encontro ningun PDF favor de intentar mas tarde");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }//response

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyCustomToast toast = new MyCustomToast(context, 1);
                toast.setGravity(17, 0, 0);
                toast.show("Hubo un error al tratar de recuperar los datos de la cotización " +
                        "favor de intentar más tarde.");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("token", token);
                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with TAG in the shared queue, like the other requests of this screen.
        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);



    }//obtenerPDF



    /**
     * Queues a download of pdf into the public Downloads folder as mipoliza.pdf. It is allowed
     * over mobile data or Wi-Fi but not while roaming, and a system notification shows progress
     * and stays after completion.
     */
    public void Download_Archivo(){
        Log.e(TAG, pdf);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdf));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("Mi poliza");
        request.setDescription("Descargando póliza " +"mipoliza.pdf");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "mipoliza.pdf" );
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService can return null, for example when the download service is unavailable;
        // in that case nothing is queued and no message is shown.
        if(manager != null) {
            manager.enqueue(request);
        }
    }
}//class
