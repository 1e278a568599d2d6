/*
 * Shows the result of a just-issued life or death policy and lets the user open its printable
 * document, read payment instructions, or finish with a local notification. onCreate reads the
 * session token and order ID from shared preferences, wires the buttons and starts showDataVida,
 * which fetches the certificate and fills the views. That response also stores polizaID and the
 * insurer payment fields, which the print request and the instructions dialog read later. Both
 * requests go through the shared GlobalClass queue tagged with TAG, and each drives its own
 * progress dialog.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogInstruccionesPago;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolizaEmitidaVida extends AppCompatActivity {

    TextView txt_numero_poliza,txt_seguro, txt_aseguradora, txt_poliza_emitida_vida,
    txt_sumaAsegurada,  txt_vigencia, txt_muerteAccidental, txt_pagoOportuno;
    Button btn_regresar_vida, btn_imprimir_vida, btn_instrucciones, btn_finalizar;
    /**
     * Read from the "lifeAndDeath" preference; 1 selects the life image and label, 2 the death
     * ones.
     */
    int typeQuote;
    /**
     * Label placed in the notification title and body; set only by the typeQuote switch.
     */
    String notificacion;
    /**
     * aseguradora, clavePoliza and the payment schedule and phone fields stay null until the
     * certificate response assigns them, and the instructions dialog receives whatever they hold
     * when it is opened.
     */
    String aseguradora, clavePoliza, horario1, horario2, telefono, token;
    /**
     * oreden is the order ID sent to the certificate request; polizaID stays 0 until that response
     * sets it, and the print request reads it.
     */
    private int oreden, polizaID;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;

    /**
     * Shown while the certificate loads and dismissed once its fields are filled.
     */
    ProgressDialog dialog = null;
    /**
     * Shown when the policy number is tapped and dismissed on every path of the print request.
     */
    ProgressDialog dialog1 = null;

    ImageView img_aseguradora;
    ImageView imgDinamica;
    /**
     * Extra keys read by SliderMenuActivity to choose what it shows on arrival.
     */
    public static final String INTENTID = "intentID";
    public static final String INTENTCOTIZACAR= "car";

    public static final String TAG = "PolizaEmitidaVida";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regresar_vida);

        //Obtenemos las preferencias compartidas de la sesion
        preferencesSettings = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
        editor = preferencesSettings.edit();
        // Falls back to the literal "token" when no session token was stored, so the header is
        // never null.
        token = preferencesSettings.getString("token", "token");
        // Order ID from the session; 0 when absent, which is still sent in the certificate URL.
        oreden = preferencesSettings.getInt("ordenID", 0);

        txt_numero_poliza = findViewById(R.id.txt_numero_poliza);
        txt_seguro = findViewById(R.id.txt_seguro);
        txt_aseguradora = findViewById(R.id.txt_aseguradora);
        txt_sumaAsegurada = findViewById(R.id.txt_sumaAsegurada);
        txt_muerteAccidental = findViewById(R.id.txt_muerteAccidental);
        txt_vigencia = findViewById(R.id.txt_vigencia);
        txt_pagoOportuno = findViewById(R.id.txt_pagoOportuno);


        img_aseguradora = findViewById(R.id.img_aseguradora);

        btn_instrucciones = findViewById(R.id.btn_instrucciones);
        btn_finalizar = findViewById(R.id.btn_finalizar);


        dialog1 = new ProgressDialog(this);
        dialog1.setMessage(getResources().getString(R.string.obteniendo));
        dialog1.setIndeterminate(true);
        dialog1.setCancelable(true);

        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        // The policy number text doubles as the print trigger; it depends on polizaID from
        // showDataVida, so a tap before that response arrives requests ID 0.
        txt_numero_poliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dialog1.show();
                    obtenerPDFImprimirVida();
            }
        });

        imgDinamica = findViewById(R.id.img_);

        // Finishing opens the menu on section 2 and then posts the purchase notification, which
        // itself starts the menu again with a notificationID extra.
        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivity.class);
                intent.putExtra(INTENTID, 2);
                intent.putExtra(INTENTCOTIZACAR, 0);
                startActivity(intent);
                displayNotification();
            }
        });

        btn_instrucciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the insurer name, policy key, payment hours and phone captured
                // by showDataVida.
                AlertDialogInstruccionesPago pago = new AlertDialogInstruccionesPago(PolizaEmitidaVida.this, aseguradora, clavePoliza, horario1, horario2, telefono);
                pago.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Both dimensions are set to MATCH_PARENT so the instructions fill the screen once
                // applied to the dialog window after setContentView.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = mInflater.inflate(R.layout.alert_instrucciones_pago, null, false);

                pago.setContentView(promptsView);
                pago.getWindow().setAttributes(lp);
                pago.show();
            }
        });

        typeQuote = preferencesSettings.getInt("lifeAndDeath", 0);

        // Any value other than 1 or 2, including the default 0, keeps the image from the layout
        // and leaves notificacion null, which the notification text then concatenates as is.
        switch (typeQuote) {
            case 0:
                break;
            case 1:
           imgDinamica.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.cora));
           notificacion = "vida";
                break;
            case 2:
                imgDinamica.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.tumba));
                notificacion = "muerte";
                break;
        }
        // Runs last so the progress dialog it shows is already built.
        showDataVida();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), SliderMenuActivity.class);
        intent.putExtra(INTENTCOTIZACAR, 0);
        // Both counters are written with commit, which writes synchronously, so the menu activity
        // started next sees them.
        editor.putInt("count", 1);
        editor.putInt("countfragment", 1);
        editor.commit();
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void obtenerPDFImprimirVida(){

        // POST with no body; the server answers with a relative "path" to the generated document.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.insurer.example/Listing/Polizas/Print/"+polizaID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog1.dismiss();
                        Log.e(TAG+"1", response.toString());
                        try {
                            // The relative path is joined to the API host, then passed as the url
                            // parameter of an online document viewer, so the intent opens an HTML
                            // page rather than a raw PDF.
                            String html = "https://api.insurer.example" + response.getString("path");

                            String pdf ="https://docs.google.com/viewerng/viewer?url=" + html;
                            Log.e(TAG, pdf);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(pdf), "text/html");
                            startActivity(intent);

                            } catch (JSONException e) {
                            e.printStackTrace();
                            dialog1.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
                dialog1.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                myCustomToast.setGravity(Gravity.CENTER,0, 0);
                myCustomToast.show("Hubo un error al tratar de abrir el PDF favor de intentar más tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // This request sends a JSON content type plus the session token; the certificate
                // request sends only the token.
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };

        // 5000 ms first timeout, one retry, multiplier 1; Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 5000 + 5000 = 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                (float) 1.));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void showDataVida(){
        dialog.show();
        // GET keyed by the order ID from preferences; the reply nests contractor data under
        // Persona._Contratante, policy values under variable, dates under DatosCondiciones and
        // insurers under the Aseguradora array.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.insurer.example/Issue/certificateOPM/"
                + oreden, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());
                try {
                    JSONObject persona = response.getJSONObject("Persona");
                    JSONObject contratante = persona.getJSONObject("_Contratante");
                    JSONObject variable = response.getJSONObject("variable");
                    JSONArray aArray = response.getJSONArray("Aseguradora");
                    // Only the first insurer entry is used; an empty array throws JSONException,
                    // which the outer catch logs.
                    JSONObject aItemObject = aArray.getJSONObject(0);
                    JSONObject aItem = aItemObject.getJSONObject("item");

                    // Stored in the field so the later print request can address this policy.
                    polizaID = variable.getInt("PolizaID");
                    String clavePoliza = variable.getString("ClavePoliza");
                    Double primerPago = variable.getDouble("PrimerPago");
                    // Grouping is inserted and the decimal point then swapped for a comma, e.g.
                    // 1234.5 formats as "1,234.5" and becomes "1,234,5".
                    DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
                    String primerPagoConFormato = decimalFormat.format(primerPago).replace(".", ",");
                    JSONObject condiciones = response.getJSONObject("DatosCondiciones");
                    aseguradora = aItem.getString("Nombre");
                    // The local variable shadows the field, so the qualified name is needed to
                    // store the key for the instructions dialog.
                    PolizaEmitidaVida.this.clavePoliza = clavePoliza;
                    horario1 = aItem.getString("HorarioPagos1");
                    horario2 = aItem.getString("HorarioPagos2");
                    telefono = aItem.getString("TelPagos");

                    String correo = contratante.getString("m_CorreoElectronico");
                    String fechaVigenciaInicio = condiciones.getString("_FechaInicio");
                    String fechPago = variable.getString("FechaPago");
                    String sumaAsegurada = variable.getString("SumaAsegurada");
                    String logo = aItem.getString("Logo");
                    // The package name comes from the launching intent, not the response, so it is
                    // null if the caller did not supply it.
                    String paquete = getIntent().getStringExtra("paquete");

                    // The start date is expected as day/month/year; text in another shape throws
                    // ParseException, and the views are then left unfilled.
                    SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateFechaInicioPago = new Date();
                    Date dataFechaInicio = new Date();

                    try {
                        dataFechaInicio = formatoEntrada.parse(fechaVigenciaInicio);
                        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd/MMM/yyyy");
                        SimpleDateFormat simpleDateFormat2 =  new SimpleDateFormat("dd/MMM/yyyy");
                        // Re-formats with an abbreviated month name in the default locale; a dot
                        // ending the abbreviation, as in "mar.", is removed and the text
                        // upper-cased, giving "MAR".
                        String fecha1 = simpleDateFormat2.format(dataFechaInicio).replace(".", "").toUpperCase();

                        // The logo field is a relative path appended to the portal host before
                        // Glide loads it.
                        Glide.with(getApplicationContext()).load("https://portal.insurer.example/" + logo).into(img_aseguradora);

                        SpannableString content = new SpannableString(clavePoliza);
                        // The underline spans the whole key, from 0 to its length.
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        txt_numero_poliza.setText(content);

                        txt_aseguradora.setText(aseguradora);
                        txt_vigencia.setText(fecha1);
                        // The accidental-death line shows the insurer name, the same text as
                        // txt_aseguradora.
                        txt_muerteAccidental.setText(aseguradora);
                        txt_seguro.setText(paquete);
                        txt_sumaAsegurada.setText(sumaAsegurada);

                        String textoHtml = "El <b>pago oportuno</b> de tu póliza es indispensable para que cuentes con <b>cobertura</b>. " +
                                "Tanto las instrucciones de pago como tu póliza, fueron enviados al correo: <b>" + correo + "</b>";

                        // On API 24 and later the flagged overload is used; older versions only
                        // have the single-argument form. The email is inserted unescaped inside
                        // the bold tag.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            txt_pagoOportuno.setText(Html.fromHtml(textoHtml,Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            txt_pagoOportuno.setText(Html.fromHtml(textoHtml));
                        }
                        // Dismissal happens only after every view is set, inside the parse block.
                        dialog.dismiss();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a centred toast; this listener does not dismiss the loading dialog.
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                myCustomToast.setGravity(Gravity.CENTER,0, 0);
                myCustomToast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // 60000 ms first timeout and one retry; with multiplier 1 the retry gets 120000 ms, since
        // Volley adds timeout × multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                (float) 1.));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wraps the base context so views this activity inflates pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds one high-priority notification whose tap and action button both reopen the menu on
     * section 2.
     */
    protected void displayNotification() {
        Intent i = new Intent(this, SliderMenuActivity.class);
        i.putExtra(INTENTCOTIZACAR, 0);
        i.putExtra("notificationID", 1);
        i.putExtra(INTENTID, 2);
        startActivity(i);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // FLAG_UPDATE_CURRENT refreshes extras of an existing matching PendingIntent;
        // FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String title = "Confirmación de compra "+notificacion;
        String body = "¡Has contratado tu Póliza de " + notificacion + " con éxito! \n En el apartado de Mis Seguros encontrarás tu póliza.";
        String channelId = "c1";
        String channelName = "INSURER";

        // Channels exist only from API 26; creating the same ID again updates it rather than
        // duplicating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);

            mNotifyMgr.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(mPendingIntent)
                .setTicker("Insurer App")
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSound(uri)
                .setColor(getApplicationContext().getResources().getColor(R.color.white_spinner))
                .setSmallIcon(R.drawable.notificacion_icon)
                .addAction(R.drawable.notificacion_icon, "Insurer App", mPendingIntent)
                .setVibrate(new long[]{100, 250, 100, 500});

        // The fixed ID 1 means a later purchase replaces this notification instead of adding
        // another.
        mNotifyMgr.notify(1 /* ID of notification */, mBuilder.build());
    }
}
