/*
 * Shows a funeral-insurance order for confirmation and then issues its policy. onCreate reads the
 * session token and order id from shared preferences and binds the views. When the id is nonzero,
 * mostrarDatos fetches the order with a token-header GET and fills the contractor, conditions,
 * premiums and up to six beneficiary rows. The fetched JSON is kept in jsonBody and posted back
 * unchanged by emitirPolizaFuneral when the issue button is pressed, so that button does nothing
 * until the fetch has answered. A successful issue opens PolizaEmitidaFuneral with the order id,
 * and failures show a toast.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two asynchronous steps share state through fields: the order fetch fills jsonBody and the views,
 * and the issue request reuses jsonBody, token and oreden.
 */
public class ConfirmaFuneralActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Used as the log tag and as the tag under which both requests are queued.
     */
    public static final String TAG = ConfirmaFuneralActivity.class.getSimpleName();
    /**
     * Intent extra key under which the order id is passed to PolizaEmitidaFuneral after a
     * successful issue.
     */
    public static final String KEYORDENID = "KEYORDENID";
    TextView txt_recibo, txt_subsecuente, txt_paquete, txt_nombre_contratante, txt_rfc, txt_domicilio,
            txt_email, txt_telefonos, txt_company, txt_vigencia, txt_pago_seguro, txt_moneda, txt_paquete_seguro, txt_pago, txt_total;
    TextView txt_nombre_uno, txt_nombre_dos, txt_nombre_tres, txt_nombre_cuatro, txt_nombre_cinco, txt_nombre_seis,
            txt_parentesco_uno, txt_parentesco_dos, txt_parentesco_tres, txt_parentesco_cuatro, txt_parentesco_cinco, txt_parentesco_seis,
            txt_porcentaje_uno, txt_porcentaje_dos, txt_porcentaje_tres, txt_porcentaje_cuatro, txt_porcentaje_cinco, txt_porcentaje_seis;
    TableRow tableRow_uno, tableRow_dos, tableRow_tres, tableRow_cuatro, tableRow_cinco, tableRow_seis;
    SharedPreferences preferencesSettings;
    String token;
    Button btn_modificar_datos_vida, btn_emitir_poliza_vida;
    /**
     * Whole response of the order fetch, stored before any parsing. It is non-null even when a
     * field below fails to parse; null means no successful fetch yet, and the issue button then
     * ignores clicks.
     */
    JSONObject jsonBody;
    /**
     * Blocking dialog shown while issuing. It is not cancellable, so each outcome of
     * emitirPolizaFuneral (success, server message, JSON error, network error) dismisses it.
     */
    ProgressDialog pDialog = null;
    /**
     * Order id from preference key ordenID. 0, the default when the key is absent, means there is
     * no order, so nothing is fetched.
     */
    private int oreden;
    /**
     * Container of the subsequent-receipt amount, hidden for single-payment (CONTADO) orders.
     */
    ViewGroup subsecuente_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirma_paga_muerte);

        //extracción del token para las consultas
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Falls back to the literal "token" when nothing is stored, and that value is still sent
        // as the header by both requests.
        token = preferencesSettings.getString("token", "token");
        oreden = preferencesSettings.getInt("ordenID", 0);

        toolbar  = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrows));
        // Back arrow pops this screen with the right_in/right_out slide.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmaFuneralActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        txt_recibo = (TextView) findViewById(R.id.txt_recibo);
        txt_subsecuente = (TextView) findViewById(R.id.txt_subsecuente);
        txt_paquete = (TextView) findViewById(R.id.txt_paquete);
        txt_nombre_contratante = (TextView)findViewById(R.id.txt_nombre_contratante);
        txt_rfc = (TextView) findViewById(R.id.txt_rfc);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_telefonos = (TextView) findViewById(R.id.txt_telefonos);
        txt_vigencia = (TextView) findViewById(R.id.txt_vigencia);
        txt_pago_seguro = (TextView) findViewById(R.id.txt_pago_seguro);
        txt_moneda = (TextView) findViewById(R.id.txt_moneda);
        txt_paquete_seguro = (TextView) findViewById(R.id.txt_paquete_seguro);
        txt_pago = (TextView) findViewById(R.id.txt_pago);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_domicilio = (TextView) findViewById(R.id.txt_domicilio);
        txt_company = (TextView) findViewById(R.id.txt_company);
        subsecuente_show = findViewById(R.id.subsecuente_show);
        btn_modificar_datos_vida = (Button) findViewById(R.id.btn_modificar_datos_vida);
        btn_emitir_poliza_vida = (Button) findViewById(R.id.btn_emitir_poliza_vida);

        tableRow_uno = (TableRow) findViewById(R.id.tableRow_uno);
        tableRow_dos = (TableRow) findViewById(R.id.tableRow_dos);
        tableRow_tres = (TableRow) findViewById(R.id.tableRow_tres);
        tableRow_cuatro = (TableRow) findViewById(R.id.tableRow_cuatro);
        tableRow_cinco = (TableRow) findViewById(R.id.tableRow_cinco);
        tableRow_seis = (TableRow) findViewById(R.id.tableRow_seis);

        txt_nombre_uno = (TextView) findViewById(R.id.txt_nombre_uno);
        txt_nombre_dos = (TextView) findViewById(R.id.txt_nombre_dos);
        txt_nombre_tres = (TextView) findViewById(R.id.txt_nombre_tres);
        txt_nombre_cuatro = (TextView) findViewById(R.id.txt_nombre_cuatro);
        txt_nombre_cinco = (TextView) findViewById(R.id.txt_nombre_cinco);
        txt_nombre_seis = (TextView) findViewById(R.id.txt_nombre_seis);

        txt_parentesco_uno = (TextView) findViewById(R.id.txt_parentesco_uno);
        txt_parentesco_dos = (TextView) findViewById(R.id.txt_parentesco_dos);
        txt_parentesco_tres = (TextView) findViewById(R.id.txt_parentesco_tres);
        txt_parentesco_cuatro = (TextView) findViewById(R.id.txt_parentesco_cuatro);
        txt_parentesco_cinco = (TextView) findViewById(R.id.txt_parentesco_cinco);
        txt_parentesco_seis = (TextView) findViewById(R.id.txt_parentesco_seis);

        txt_porcentaje_uno = (TextView) findViewById(R.id.txt_porcentaje_uno);
        txt_porcentaje_dos = (TextView) findViewById(R.id.txt_porcentaje_dos);
        txt_porcentaje_tres = (TextView) findViewById(R.id.txt_porcentaje_tres);
        txt_porcentaje_cuatro = (TextView) findViewById(R.id.txt_porcentaje_cuatro);
        txt_porcentaje_cinco = (TextView) findViewById(R.id.txt_porcentaje_cinco);
        txt_porcentaje_seis = (TextView) findViewById(R.id.txt_porcentaje_seis);



        // Without an order id nothing is loaded, jsonBody stays null and the issue button has no
        // effect.
        if (oreden != 0){

            mostrarDatos();

        }

        // "Modify data" only returns to the previous screen, with the same slide as the toolbar
        // arrow; no data is changed here.
        btn_modificar_datos_vida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmaFuneralActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        //diálogo de espera
        pDialog = new ProgressDialog(ConfirmaFuneralActivity.this);
        pDialog.setMessage("Emitiendo poliza");
        pDialog.setCancelable(false);

        btn_emitir_poliza_vida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops clicks made before the order fetch has answered, or when it failed,
                // without any message.
                if (jsonBody == null) {
                    return;
                }
                pDialog.show();
                emitirPolizaFuneral();
            }
        });

    }

    /**
     * Posts the fetched order JSON to the issuing endpoint. Volley's JsonObjectRequest without an
     * explicit method uses POST when a body is given, and the click guard ensures jsonBody is
     * non-null when this runs.
     */
    private void emitirPolizaFuneral(){

        String url = "https://api.policy-service.example/Issue/Funeral/IssuingCertificate";
        JsonObjectRequest request = new JsonObjectRequest(url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String datoMessage;
                        try {
                            datoMessage = response.getString("Message");
                            // An empty Message counts as success. Any other text is the server's
                            // error and is shown to the user in a centered toast.
                            if (datoMessage.equals("")) {

                                Log.e(TAG, response.toString());
                                pDialog.dismiss();

                                Intent intent = new Intent(getApplicationContext(), PolizaEmitidaFuneral.class);
                                // The receiving screen gets the same order id that was loaded
                                // here.
                                intent.putExtra(KEYORDENID, oreden);
                                startActivity(intent);

                            } else {
                                pDialog.dismiss();

                                Log.e(TAG + " error ", response.getString("Message"));
                                MyCustomToast toast=new MyCustomToast(getApplicationContext(),1);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                MyCustomToast toast=new MyCustomToast(getApplicationContext(),1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");

            }

        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Each request carries the session token in a header named token; both requests
                // build the same single-entry map.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);

                return params;

            }

        };

        // Issuing can be slow, so the per-attempt timeout is raised to 60000 ms (60 s). Issuing
        // is not retried automatically; backoff keeps Volley's default.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the application-wide GlobalClass instance, tagged with this activity's
        // TAG.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);


    }

    /**
     * Loads the order by id and fills the screen. Each missing key throws a JSONException that
     * skips every later setText, so those views keep their layout values.
     */
    private void mostrarDatos(){


        // The order id is appended as the last path segment, e.g. order 57 requests .../Proc45/57.
        String url = "https://api.policy-service.example/Issue/Funeral/Proc45/" + oreden;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        // Stored first, so issuing remains possible even when the display code
                        // below fails partway.
                        jsonBody = response;
                        Log.e(TAG, response.toString());
                        try {
                            JSONObject condiciones = response.getJSONObject("DatosCondiciones");
                            JSONArray primas = response.getJSONArray("DatosPrimas");
                            // Only the first premium entry is read. An empty DatosPrimas array
                            // throws here, and the whole fill stops.
                            JSONObject prima = primas.getJSONObject(0);
                            Log.e("DatosPrimas", prima.toString());
                            JSONObject persona = response.getJSONObject("Persona");
                            JSONObject e_cont = persona.getJSONObject("_Contratante");
                            JSONArray beneficiarios = response.getJSONArray("BeneficiariosVida");
                            // One relationship label per beneficiary, indexed like the JSON array.
                            String [] parentesco = new String[beneficiarios.length()];
                            for(int i =0; i<beneficiarios.length(); i++){
                                JSONObject b_obj = beneficiarios.getJSONObject(i);

                                int parentezcoID = b_obj.getInt("_ParentezcoID");

                                // ids 2 (Cónyuge) to 8 (Otro) map to relationship labels, as the
                                // capture sends them (spinner position + 1); the cases count from 1.
                                // Any other id shows "Parentesco invalido".
                                switch (parentezcoID - 1){
                                    case  1: parentesco[i] = "Cónyuge"; break;
                                    case  2: parentesco[i] = "Hijo(a)"; break;
                                    case  3: parentesco[i] = "Padre"; break;
                                    case  4: parentesco[i] = "Madre"; break;
                                    case  5: parentesco[i] = "Hermano(a)"; break;
                                    case  6: parentesco[i] = "Amigo(a)"; break;
                                    case  7: parentesco[i] = "Otro"; break;
                                    default:
                                        parentesco[i] = "Parentesco invalido";
                                }

                                // Beneficiaries fill six fixed rows by position; with three
                                // entries, rows one to three are filled and four to six are left
                                // untouched. Entries past the sixth get a label but are never
                                // shown. Row one's visibility is not changed here, while rows two
                                // to six are made visible only when filled.
                                if(i==0 && beneficiarios.length()!=0) {
                                    txt_nombre_uno.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_uno.setText(parentesco[i]);
                                    txt_porcentaje_uno.setText(b_obj.getString("_Porcentaje"));
                                }
                                if(i==1&& beneficiarios.length()!=0) {
                                    txt_nombre_dos.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_dos.setText(parentesco[i]);
                                    txt_porcentaje_dos.setText(b_obj.getString("_Porcentaje"));
                                    tableRow_dos.setVisibility(View.VISIBLE);
                                }
                                if(i==2&& beneficiarios.length()!=0) {
                                    txt_nombre_tres.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_tres.setText(parentesco[i]);
                                    txt_porcentaje_tres.setText(b_obj.getString("_Porcentaje"));
                                    tableRow_tres.setVisibility(View.VISIBLE);
                                }
                                if(i==3&& beneficiarios.length()!=0) {
                                    txt_nombre_cuatro.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_cuatro.setText(parentesco[i]);
                                    txt_porcentaje_cuatro.setText(b_obj.getString("_Porcentaje"));
                                    tableRow_cuatro.setVisibility(View.VISIBLE);
                                }
                                if(i==4&& beneficiarios.length()!=0) {
                                    txt_nombre_cinco.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_cinco.setText(parentesco[i]);
                                    txt_porcentaje_cinco.setText(b_obj.getString("_Porcentaje"));
                                    tableRow_cinco.setVisibility(View.VISIBLE);
                                }
                                if(i==5&& beneficiarios.length()!=0) {
                                    txt_nombre_seis.setText(b_obj.getString("_Nombre") );
                                    txt_parentesco_seis.setText(parentesco[i]);
                                    txt_porcentaje_seis.setText(b_obj.getString("_Porcentaje"));
                                    tableRow_seis.setVisibility(View.VISIBLE);
                                }

                            }



                            // getDouble also accepts numeric strings; a missing or non-numeric
                            // value throws and stops the fill.
                            Double primaTotal = prima.getDouble("PrimaTotal");
                            Double primaPrimerRecibo = prima.getDouble("PrimerRecibo");
                            Double primaSubsecuente = prima.getDouble("SubSecuentes");

                            //se setea el formato de las cantidades en pesos mexicanos
                            NumberFormat formatoMoneda  = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));

                            // With the es-MX currency format, a value of 1234.5 is shown as
                            // $1,234.50.
                            String primaFormateaTotal = formatoMoneda.format(primaTotal);
                            String primaFormateaRecibo = formatoMoneda.format(primaPrimerRecibo);
                            String primaFormeteaSubsecuente = formatoMoneda.format(primaSubsecuente);


                            //condicion para hacer invisible los subsecuentes en caso de ser que la forma de pago sea contado
                            if((condiciones.getString("_FormaPago")).equals("CONTADO")) {
                                subsecuente_show.setVisibility(View.GONE);
                            }

                            //se setea la informacion que se estara mostrando
                            txt_pago.setText(condiciones.getString("_FormaPago"));
                            txt_total.setText(primaFormateaTotal);
                            txt_recibo.setText(primaFormateaRecibo);
                            txt_subsecuente.setText(primaFormeteaSubsecuente);
                            txt_paquete.setText(condiciones.getString("_Plan"));


                            // Full name joined with single spaces: first name, paternal surname,
                            // maternal surname.
                            txt_nombre_contratante.setText(e_cont.getString("m_Nombre")+" "+e_cont.getString("m_ApellidoPaterno")+" "+e_cont.getString("m_ApellidoMaterno"));
                            txt_rfc.setText(e_cont.getString("m_RFC"));
                            // Builds "street number. neighbourhood, town, state. C.P.postcode",
                            // with no space after C.P.
                            txt_domicilio.setText(e_cont.getString("m_Calle")+" "+e_cont.getString("m_NumExterior")+". "+e_cont.getString("m_Colonia")+", "+e_cont.getString("m_Poblacion")+
                                    ", "+e_cont.getString("m_Estado")+". C.P."+e_cont.getString("m_CodigoPostal"));
                            txt_email.setText(e_cont.getString("m_CorreoElectronico"));
                            // se muestra solo el ultimo telefono de la lista
                            StringTokenizer telefonos = new StringTokenizer(e_cont.getString("m_Telefonos"), ",;");
                            String telefono;
                            String telefono_limpio = "";
                            while (telefonos.hasMoreTokens()) {

                                telefono = telefonos.nextToken();

                                // A token is kept only when the tokenizer has none left after it,
                                // so for "A,B;C" only "C" survives.
                                if(!telefonos.hasMoreTokens()){
                                    telefono_limpio = telefono;
                                }

                            }

                            txt_telefonos.setText(telefono_limpio);



                            //Se llenan las variable de tipo de contenedor txt_
                            txt_company.setText(condiciones.getString("_Aseguradora"));
                            // Validity is shown as "start - end", using the dates exactly as the
                            // server sends them.
                            txt_vigencia.setText(condiciones.getString("_FechaInicio") + " - " + condiciones.getString("_FechaFin"));
                            txt_pago_seguro.setText(condiciones.getString("_FormaPago"));
                            txt_moneda.setText(condiciones.getString("_Moneda"));
                            txt_paquete_seguro.setText(condiciones.getString("_Plan"));




                        } catch (JSONException error) {
                            error.printStackTrace();
                        }




                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the order cannot be loaded, a toast is shown and this screen closes with the
                // back slide, because there is nothing to confirm.
                MyCustomToast toast=new MyCustomToast(getApplicationContext(),1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
                ConfirmaFuneralActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }

        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("token", token);

                return params;

            }

        };


        // Uses Volley's default retry policy, unlike issuing, which gets a longer timeout and no
        // retries.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }



}
