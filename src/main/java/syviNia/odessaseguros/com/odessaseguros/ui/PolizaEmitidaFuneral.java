/*
 * Shows the confirmation screen for an issued policy. On creation it reads a session token and an
 * order id from the "MisPreferencias" preferences, fetches the certificate for that order and
 * renders an HTML summary in the text view. The PolizaID from that response is kept in a field and
 * reused by the print button, which posts to a print endpoint and either opens the returned file
 * through an online document viewer or shows the server's error text in a toast. Both requests go
 * through the shared GlobalClass queue with the token header. Going back stores menu state in the
 * preferences and opens SliderMenuActivity.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PolizaEmitidaFuneral extends AppCompatActivity {

    /**
     * Used as the log tag and as the request queue tag for both requests.
     */
    public static final String TAG = PolizaEmitidaFuneral.class.getSimpleName();

    /**
     * Key of an int extra sent to SliderMenuActivity; set to 0 both on back navigation and in the
     * notification intent.
     */
    public static final String INTENTCOTIZACAR = "car";

    /**
     * Key of an int extra sent to SliderMenuActivity; set to 2 in both intents built here.
     */
    public static final String INTENTID = "intentID";

    Button btn_imprimir_vida, btn_regresar_vida;

    TextView txt_poliza_emitida_vida;

    JSONObject response = new JSONObject();

    /**
     * Set only when the certificate response from showDataVida is parsed. Until then it holds 0,
     * so a print request made earlier goes to a URL ending in 0.
     */
    private int polizaID;

    /**
     * mensaje is a field, not a local, so a value set by one print error response is still there
     * on the next print response. token is read once in onCreate.
     */
    String mensaje, token, mensajetoken;

    /**
     * Order id read from preferences in onCreate (0 when absent) and appended to the certificate
     * URL.
     */
    private int oreden;

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;

    ProgressDialog dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regresar_vida);
        txt_poliza_emitida_vida = findViewById(R.id.txt_poliza_emitida_vida);
        btn_imprimir_vida = findViewById(R.id.btn_imprimir_vida);
        btn_regresar_vida = findViewById(R.id.btn_regresar_vida);
        btn_imprimir_vida.setOnClickListener(v -> obtenerPDFImprimirVida());
        btn_regresar_vida.setOnClickListener(v -> onBackPressed());

        // Both the token and the order id must already be stored under this preferences name,
        // since this screen only reads them.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        // Falls back to the literal "token" when no token is stored, and that literal is then sent
        // as the request header.
        token = preferencesSettings.getString("token", "token");

        oreden = preferencesSettings.getInt("ordenID",0);

        try {
            response.put("PolizaID", 60405);
            response.put("ClavePoliza", "59727");
            response.put("PrimerPago", 283.00);
            response.put("FechaPago", "2016/12/22");
            response.put("Aseguradora", "SURA");
            response.put("Cliente", "CLIENTE DE EJEMPLO");
            response.put("CorreoCliente", "cliente@correo.example");
            response.put("InicioVigencia", "07-12-2016");
            response.put("PolizaID", 60405);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts the asynchronous certificate request. The text view stays unchanged until the
        // response arrives and both of its dates parse.
        showDataVida();
    }

    @Override
    public void onBackPressed() {
        // The base call handles the back press first; the menu activity is then started explicitly
        // with the state below.
        super.onBackPressed();
        Intent backIntent = new Intent(getApplicationContext(), SliderMenuActivity.class);
        editor.putInt("count", 1);
        editor.putInt("countfragment", 2);
        backIntent.putExtra(INTENTID, 2);
        backIntent.putExtra(INTENTCOTIZACAR,0);
        // commit writes synchronously, so count and countfragment are already stored when
        // SliderMenuActivity starts.
        editor.commit();
        startActivity(backIntent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void obtenerPDFImprimirVida(){
        String urlUpdate = "https://api.polizas.example/Listing/Polizas/Print/" + polizaID;

        JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(Request.Method.POST,
                urlUpdate, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG + "1", response.toString());

                        try {
                            String path = response.getString("path");
                            String msgError = response.getString("msgError");

                            // A path of "/" is how the response signals that no file was produced;
                            // any other path is treated as a file on the API host.
                            if (!path.equals("/")) {
                                String rutaPartial = "https://api.polizas.example";

                                String urlPDF = "https://docs.google.com/viewerng/viewer?url=";

                                String ruta = rutaPartial + path;
                                // The file URL is appended unencoded after "url=", so the document
                                // viewer loads the file from the API host.
                                String url = urlPDF+ruta;

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The text/html type lets a browser or web viewer handle the
                                // viewer page instead of a PDF app.
                                intent.setDataAndType(Uri.parse(url), "text/html");
                                startActivity(intent);

                            }else{
                                if (!msgError.equals("")) {
                                    // Splits on '<', so the first token is the text before the
                                    // first tag. Leading delimiters are skipped: for "<b>Fallo"
                                    // the first token is "b>Fallo".
                                    StringTokenizer tokens = new StringTokenizer(msgError, "<", false);
                                    if (tokens.hasMoreTokens()) {
                                        mensajetoken = tokens.nextToken();
                                        Log.d(TAG, mensajetoken);

                                        mensaje = mensajetoken;
                                    }
                                }
                            }

                            // Only an error response carries a message to show
                            if (path.equals("/") && mensaje != null) {
                                // Keeps the message from its tenth character on when it has at
                                // least 9 characters. A shorter message is shown whole.
                                if (mensaje.length() >= 9) {
                                    mensaje = mensaje.substring(9, mensaje.length());
                                }
                                // The toast is shown only for the "/" case that produced a
                                // message. Other responses show nothing.
                                MyCustomToast toast = new MyCustomToast(getApplication(),1);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show(mensaje);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
                MyCustomToast toast = new MyCustomToast(getApplicationContext(),1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                String mensaje = "Hubo un error al tratar de abrir el PDF favor de intentar más tarde";
                toast.show(mensaje);
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sent on each attempt, including the retry.
                headers.put("token", token);
                return headers;
            }
        };

        int socketTimeout = 5000;//5 seconds
        // One retry with backoff multiplier 1.0: Volley adds the current timeout times the
        // multiplier, so the second attempt waits 10000 ms instead of 5000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        jsonObjectRequest.setRetryPolicy(policy);

        // Adding request to request queue
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void showDataVida(){


        String contactDetailsUrl = "https://api.polizas.example/Issue/certificate/" + oreden;

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET,
                        contactDetailsUrl, null, new Response.Listener<JSONObject>() {
                    @Override

                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        try {
                            // Stores the id that obtenerPDFImprimirVida later puts in the print
                            // URL. A missing key throws JSONException, and then the rest of the
                            // summary is skipped.
                            polizaID = response.getInt("PolizaID");
                            Log.e("polizaID", String.valueOf(polizaID));

                            String polizaVida = response.getString("ClavePoliza");
                            Log.e("polizaVida", polizaVida);

                            Double primerPagoVida = response.getDouble("PrimerPago");
                            // Groups thousands and keeps up to two fraction digits, dropping
                            // trailing zeros, with the default locale's symbols: 283.00 becomes
                            // "283", and 1234.5 becomes "1,234.5" with English symbols.
                            DecimalFormat formato = new DecimalFormat("###,###.##");
                            String nuevoPrima = formato.format(primerPagoVida);
                            nuevoPrima.replace(".",",");
                            Log.e("primerPago", nuevoPrima);

                            String aseguradoraVida = response.getString("Aseguradora");
                            Log.e("aseguradora", aseguradoraVida);

                            String clienteVida = response.getString("Cliente");
                            Log.e("cliente", clienteVida);

                            String correoClienteVida = response.getString("CorreoCliente");
                            Log.e("correocliente", correoClienteVida);

                            String fechaPagoVida = response.getString("FechaPago");
                            Log.e("fechaPago", fechaPagoVida);

                            String inicioVigenciaVida = response.getString("InicioVigencia");
                            Log.e("inicioVigencia", inicioVigenciaVida);

                            //convertir a las fechas al formato deseado
                            SimpleDateFormat formatVigencia = new SimpleDateFormat("yyyy/MM/dd");
                            SimpleDateFormat formatNew = new SimpleDateFormat("MM-dd-yyyy");
                            // These initial values are replaced by the parses below. If either
                            // parse throws, the message is never built and the text view keeps its
                            // layout text.
                            java.util.Date fechaPago = new java.util.Date();
                            java.util.Date fechaVigencia = new java.util.Date();


                            try {
                                fechaPago = formatVigencia.parse(fechaPagoVida);
                                fechaVigencia = formatNew.parse(inicioVigenciaVida);
                                // Both dates are shown as day/abbreviated month/year with the
                                // default locale's month names.
                                SimpleDateFormat formatNew2 = new SimpleDateFormat("dd/MMM/yyyy");
                                SimpleDateFormat formatNew3 = new SimpleDateFormat("dd/MMM/yyyy");

                                String fechaPago2 = formatNew2.format(fechaPago);
                                // Removes the period that some locales add to month abbreviations,
                                // then uppercases. With English month names, "2020/03/05" becomes
                                // "05/Mar/2020" and then "05/MAR/2020".
                                String fechaPagoNuevo = fechaPago2.replace(".", "").toUpperCase();

                                String vigenciaNueva2 = formatNew3.format(fechaVigencia);
                                String vigenciaNueva = vigenciaNueva2.replace(".", "").toUpperCase();

                                Log.e("fechaPagoNuevo", fechaPago2.replace(".","").toUpperCase());
                                Log.e("fechaVigenciaNuevo", vigenciaNueva2.replace(".","").toUpperCase());

                                // Values from the response are joined into the HTML as they are,
                                // and the <b> and <br> tags are rendered by Html.fromHtml below.
                                String mensaje = "La póliza N° "+polizaVida+" del seguro de <b>Vida</b>, ha sido <b>dada de alta en la compañía "+
                                        aseguradoraVida+" y enviada exitosamente</b> al correo <b>"+correoClienteVida+"</b> del cliente <b>"+
                                        clienteVida+"</b> con fecha "+vigenciaNueva+". <br><br>El primer pago es por la suma de <b>$"+nuevoPrima+"</b>, " +
                                        "debe ser pagado antes del <b>"+fechaPagoNuevo+"</b>." +
                                        "<br><br>La próxima vez que quiera ver los datos de <b>"+clienteVida+"</b> debe hacerlo en la <b>sección de mis pólizas.</b>";



                                // The two-argument fromHtml exists from API 24; older versions use
                                // the one-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    txt_poliza_emitida_vida.setText(Html.fromHtml(
                                            mensaje, Html.FROM_HTML_MODE_LEGACY));
                                }else{
                                    txt_poliza_emitida_vida.setText(Html.fromHtml(mensaje));
                                }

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
                MyCustomToast toast = new MyCustomToast(getApplicationContext(),1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                String mensaje = "Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.";
                toast.show(mensaje);
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the token header is sent here. The print request also sets Content-Type.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token",token);
                return params;
            }
        };
        int socketTimeout = 60000;
        // With the same one-retry policy, the 60000 ms timeout becomes 120000 ms on the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view inflation interceptors apply to this
        // activity's layouts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void displayNotification(){
        // The same intent is used twice: once to start the menu right away and once inside the
        // notification.
        Intent i = new Intent(PolizaEmitidaFuneral.this, SliderMenuActivity.class);
        i.putExtra("notificationID", 1);
        i.putExtra(INTENTID, 2);
        i.putExtra(INTENTCOTIZACAR,0);

        startActivity(i);


        // FLAG_UPDATE_CURRENT keeps the extras of an existing pending intent with request code 0
        // in sync with this intent, and FLAG_IMMUTABLE stops other apps from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(PolizaEmitidaFuneral.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE);

        String id = "c1";

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // replace it, so later changes to its importance or badge setting are not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    id, "ODESSA", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            nm.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(PolizaEmitidaFuneral.this, id)
                .setContentIntent(pendingIntent)
                .setTicker("Odessa seguros")
                .setContentTitle("Confirmación de compra muerte")
                .setContentText("¡Has contratado tu Póliza de servicios funerarios con éxito!   En el apartado de Mis Seguros encontrarás tu póliza.")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("¡Has contratado tu Póliza de servicios funerarios con éxito!   En el apartado de Mis Seguros encontrarás tu póliza."))
                .setSmallIcon(R.drawable.notificacion_icon)
                .addAction(R.drawable.notificacion_icon, "Odessa seguros", pendingIntent)
                .setVibrate(new long[]{100,250,100,500});

        //Displaying Notification
        nm.notify(1, notBuilder.build());
    }

}
