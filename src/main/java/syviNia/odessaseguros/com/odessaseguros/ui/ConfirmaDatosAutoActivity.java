/*
 * Shows a confirmation screen for a car insurance order before it is issued. onCreate reads the
 * order id and some summary strings from the starting Intent, shows the summary strings in the
 * header, and calls mostrarDatos. mostrarDatos sends an authenticated Volley GET for the full
 * order and fills the contratante, asegurado, vehicle, conditions and premium fields when the
 * response arrives. The emit button passes the same extras and the order id on to
 * OpcionesRenovacionActivity and closes this screen. The update button returns to the previous
 * screen, and three header rows expand or collapse their detail sections.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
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

public class ConfirmaDatosAutoActivity extends AppCompatActivity {

    public static final String KEYPOLIZAID = "polizaid";
    public static final String TAG = "ConfirmaDatosAutoActivity";
    /**
     * Key under which avanza passes the order id onward; the incoming id is read under the
     * different key "KEYORDENID".
     */
    public static String KEYORDEN = "orden";
    private Button btnEmitirPoliza, btnUpdateData;
    /**
     * Holds the latest successful response from mostrarDatos. It is assigned before parsing, so it
     * is set even when parsing fails partway.
     */
    private JSONObject body;
    private Toolbar toolbar;
    /**
     * Read in onCreate before the request is queued; getHeaders copies it into the request
     * headers.
     */
    private String token;
    TextView txt_user_name;
    SharedPreferences preferencesSettings, preferencesActualizar;
    SharedPreferences.Editor editor;
    TextView txtNombreContratante, txtRFCContratante, txtDomicilioContratante, txtEmailContratante,
            txtTelefono, txtNombreAsegurado, txtRFCAsegurado, txtClaveAsegurable,
            txtModelo, txtMarca, txtDescripcionAsegurable, txtSerieAsegurable, txtPlaca,
            txtMotor, txtSubRamo, txtAseguradora, txtVigencia, txtPago, txtMoneda, txtPaquete,
            txtZona, txtPrimaNeta, txtDerecho, txtFinac, txtIVA, txtPrimaTotal,
            txt_car_content, txtPaquete2, txtvw_forma_pago2, txtTotal;
    ProgressDialog pDialog = null;
    ImageView imgLogo;
    LinearLayout ly_contratante_edit, ly_datos_contratante, ly_riesgo,
            lyly_datos_riesgo, ly_condiciones, ly_datos_condiciones;
    ImageView home_btn, logout, contacto, config;
    String usern;
    String username;
    /**
     * Order id taken from the extras. It stays 0 when the key is absent or the activity is
     * restored from saved state, and 0 sends onCreate down its error path.
     */
    private int oreden;
    /**
     * Summary values from the extras. showHeader displays them, and avanza forwards them unchanged
     * to the next screen.
     */
    String descripcion, logo, cobertura, primaT, primTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirma_datos_autos);

        // "MisPreferencias" supplies the session token and the user's name read later in this
        // method.
        preferencesSettings= getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferencesActualizar= getSharedPreferences("MisPreferenciasActualizar", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        // Extras are read only on a fresh launch. On recreation nothing is read here, so oreden
        // keeps 0.
        if (savedInstanceState != null) {

        } else {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    // Bundle.getInt returns 0 for a missing key, and getString returns null. Null
                    // strings reach showHeader and avanza as they are.
                    oreden = extras.getInt("KEYORDENID");
                    descripcion = extras.getString("desc");
                    logo= extras.getString("logo");
                    cobertura = extras.getString("cobertura");
                    primaT = extras.getString("primat");
                    primTotal = extras.getString("primTotal");
                    Log.e(TAG, String.valueOf(oreden));
                } catch (NullPointerException e) {
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

        //Obtenemos el id del bundle extra de datos
        if (savedInstanceState != null) {

        } else {
            //Al existir la actividad solo obtenemos el extra quien contiene la clave
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    oreden = extras.getInt("KEYORDENID");
                    Log.e(TAG, String.valueOf(oreden));
                } catch (NullPointerException e) {
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

        // Leer el token de las preferencias
        token = preferencesSettings.getString("token", "token");
        // The response handler writes to the TextViews looked up further down. Those lookups
        // therefore have to finish in this same onCreate call, before the response can be
        // delivered.
        if (oreden != 0) {
            mostrarDatos(oreden);
        } else {
            MyCustomToast toast = new MyCustomToast(this, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Ocurrio un problema intentar mas tarde");
            // This only starts going back. The rest of onCreate still runs and wires up the views.
            super.onBackPressed();

        }

        btnUpdateData = (Button) findViewById(R.id.btn_update_data);
        btnEmitirPoliza = (Button) findViewById(R.id.btn_emitir_poliza);

        txtNombreContratante = (TextView) findViewById(R.id.txt_nombre_contratante);
        txtRFCContratante = (TextView) findViewById(R.id.txt_rfc_contratante);
        txtDomicilioContratante = (TextView) findViewById(R.id.txt_domicilio_contratante);
        txtEmailContratante = (TextView) findViewById(R.id.txt_email_contratante);
        txtNombreAsegurado = (TextView) findViewById(R.id.txt_nombre_asegurado);
        txtRFCAsegurado = (TextView) findViewById(R.id.txt_rfc_asegurado);
        txtClaveAsegurable = (TextView) findViewById(R.id.txt_clave_asegurable);
        txtModelo = (TextView) findViewById(R.id.txt_modelo);
        txtMarca = (TextView) findViewById(R.id.txt_marca);
        txtDescripcionAsegurable = (TextView) findViewById(R.id.txt_descripcion_asegurable);
        txtSerieAsegurable = (TextView) findViewById(R.id.txt_serie_asegurable);
        txtPlaca = (TextView) findViewById(R.id.txt_placa);
        txtMotor = (TextView) findViewById(R.id.txt_motor);
        txtTelefono = (TextView) findViewById(R.id.txt_telefonos);
        txtSubRamo = (TextView) findViewById(R.id.txt_sub_ramo);
        txtAseguradora = (TextView) findViewById(R.id.txt_aseguradora);
        txtVigencia = (TextView) findViewById(R.id.txt_vigencia);
        txtPago = (TextView) findViewById(R.id.txt_pago);
        txtMoneda = (TextView) findViewById(R.id.txt_moneda);
        txtPaquete = (TextView) findViewById(R.id.txt_paquete);
        txtZona = (TextView) findViewById(R.id.txt_zona);
        txtPrimaNeta = (TextView) findViewById(R.id.txt_prima_neta);
        txtDerecho = (TextView) findViewById(R.id.txt_derecho);
        txtFinac = (TextView) findViewById(R.id.txt_financ);
        txtIVA = (TextView) findViewById(R.id.txt_iva);
        txtPrimaTotal = (TextView) findViewById(R.id.txt_prima_total);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        txtPaquete2 = (TextView) findViewById(R.id.txt_paquete2);
        txtvw_forma_pago2 = (TextView) findViewById(R.id.txtvw_forma_pago2);
        txtTotal = (TextView) findViewById(R.id.txt_total1);


        imgLogo = (ImageView) findViewById(R.id.img_logo_aseguradora_confirma);


        ly_contratante_edit = (LinearLayout) findViewById(R.id.ly_contratante_edit);
        ly_datos_contratante = (LinearLayout) findViewById(R.id.ly_datos_contratante);
        ly_riesgo = (LinearLayout) findViewById(R.id.ly_riesgo);
        lyly_datos_riesgo = (LinearLayout) findViewById(R.id.ly_datos_riesgo);
        ly_condiciones = (LinearLayout) findViewById(R.id.ly_condiciones);
        ly_datos_condiciones = (LinearLayout) findViewById(R.id.ly_datos_condiciones);

        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        // Shows the first word of the stored name as a greeting. For "Ana López" this gives
        // "Ana!". With the default "" the split returns one empty element, so the text becomes
        // "!".
        try {
            username = preferencesSettings.getString("name", "");
            String[] parts = username.split(" ");
            usern = parts[0];
            txt_user_name.setText(usern + "!");
        }
        catch (Exception e){
            e.printStackTrace();
            // Any failure falls back to a blank greeting.
            txt_user_name.setText(" !");
        }

        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);


        // Calls the base back behavior directly, which bypasses this class's override. It then
        // sets its own transition and finishes explicitly.
        btnUpdateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmaDatosAutoActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        // The dialog is not cancelable, so the user cannot dismiss it with back while it is
        // showing.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Emitiendo póliza en aseguradora...");
        pDialog.setCancelable(false);

        btnEmitirPoliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avanza();
            }
        });

        // Hides the navigation bar once the window exists. Both of these calls must come after the
        // views above have been looked up.
        fullScreencall();
        showHeader();

        // Each header row toggles its own detail layout between VISIBLE and GONE. GONE also frees
        // the space the section took in the layout.
        ly_contratante_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ly_datos_contratante.getVisibility() == View.VISIBLE) {
                    ly_datos_contratante.setVisibility(View.GONE);
                } else {
                    ly_datos_contratante.setVisibility(View.VISIBLE);
                }

            }
        });

        ly_riesgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyly_datos_riesgo.getVisibility() == View.VISIBLE) {
                    lyly_datos_riesgo.setVisibility(View.GONE);
                } else {
                    lyly_datos_riesgo.setVisibility(View.VISIBLE);
                }
            }
        });




        ly_condiciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ly_datos_condiciones.getVisibility() == View.VISIBLE) {
                    ly_datos_condiciones.setVisibility(View.GONE);
                } else {
                    ly_datos_condiciones.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens LoginActivity on top of this one without finishing this activity.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        // Opens SliderMenuActivityKt on top of this one, leaving this activity on the back stack.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });

        // Opens PerfilActivity; like the other toolbar icons, it does not finish this screen.
        config.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
            startActivity(intent);

        }
    });
    }

    /**
     * Fills the header from the Intent extras rather than from the server response, so it can show
     * values before the request returns. TextView shows a null string as empty text.
     */
    public void showHeader(){
        txt_car_content.setText(descripcion);
        txtPaquete2.setText(cobertura);
        txtvw_forma_pago2.setText(primTotal);
        txtTotal.setText(primaT);

        Glide.with(this).load(logo).fitCenter().into(imgLogo);}


    /**
     * HIDE_NAVIGATION hides the navigation bar. IMMERSIVE_STICKY lets a swipe show it only briefly
     * before it hides again.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Its View parameter matches the signature Android needs for a layout onClick handler. It uses
     * the base back behavior, skipping the override's transition and finish.
     */
    public void regresarMenu(View v){
        super.onBackPressed();
    }

    /**
     * Requests the order details and fills every detail section from the JSON reply. An error
     * reply shows a toast and leaves the screen.
     */
    private void mostrarDatos(final int order) {
        // GET with no request body; the order number and the suffix CE form the last path
        // segments.
        JsonObjectRequest jsonObjectRequest  = new JsonObjectRequest(Request.Method.GET, "https://api.insurer.example/Issue/Proc45/" + order + "/CE", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, response.toString());
                        body = response;
                        // Any missing key throws JSONException and stops parsing. Fields filled
                        // before that point keep their new text, and later sections keep what they
                        // had.
                        try{
                            /*INICIA DATOS CONTRATANTE*/
                            JSONObject persona = response.getJSONObject("Persona");
                            JSONObject contratante = persona.getJSONObject("_Contratante");
                            // The three name parts are joined with single spaces. A missing part
                            // throws, so no partial name is shown.
                            txtNombreContratante.setText(contratante.getString("m_Nombre") + " " + contratante.getString("m_ApellidoPaterno") + " " + contratante.getString("m_ApellidoMaterno"));
                            txtRFCContratante.setText(contratante.getString("m_RFC"));
                            txtDomicilioContratante.setText(contratante.getString("m_Calle") + " " + contratante.getString("m_Colonia") + ", " + contratante.getString("m_Poblacion") + ", " + contratante.getString("m_Estado")+ " C.P" +contratante.getString("m_CodigoPostal"));
                            txtEmailContratante.setText(contratante.getString("m_CorreoElectronico"));
                            // Se muestra solo el ultimo telefono de la lista
                            StringTokenizer tokens = new StringTokenizer(contratante.getString("m_Telefonos"), ",;");
                            String telefono = "";
                            while (tokens.hasMoreTokens()) {
                                telefono = tokens.nextToken();
                            }
                            txtTelefono.setText(telefono);
                            /*FIN DATOS CONTRATANTE*/

                            /*INICIO DATOS ASEGURADO*/
                            JSONObject asegurado = persona.getJSONObject("_Asegurado");
                            Log.e("asegurado", String.valueOf(asegurado));
                            txtNombreAsegurado.setText(asegurado.getString("m_Nombre") + " " + asegurado.getString("m_ApellidoPaterno") + " " + asegurado.getString("m_ApellidoMaterno"));
                            txtRFCAsegurado.setText(asegurado.getString("m_RFC"));
                             /*FIN DATOS ASEGURADO*/

                            JSONArray asegurable = response.getJSONArray("Vehiculo");
                            // Every pass overwrites the same fields, so the last vehicle in the
                            // array is displayed. An empty array leaves the vehicle fields
                            // untouched.
                            for (int i = 0; i < asegurable.length(); i++) {
                                JSONObject carro = asegurable.getJSONObject(i);
                                txtClaveAsegurable.setText(carro.getString("m_Clave"));
                                // getInt accepts either a JSON number or a numeric string for the
                                // model year.
                                txtModelo.setText(String.valueOf(carro.getInt("m_Modelo")));
                                txtMarca.setText(carro.getString("m_Marca"));
                                txtDescripcionAsegurable.setText(carro.getString("m_Descripcion"));
                                txtSerieAsegurable.setText(carro.getString("m_NumSerie"));
                                txtPlaca.setText(carro.getString("m_Placas"));
                                txtMotor.setText(carro.getString("m_NumMotor"));
                            }
                             /*FIN DATOS ASEGURABLE*/

                            /*INICIO DATOS CONDICIONES*/
                            JSONObject condiciones = response.getJSONObject("DatosCondiciones");
                            // Each condition field is shown as received, apart from the date range
                            // and the zone, which are built from several keys.
                            txtSubRamo.setText(condiciones.getString("_SubRamo"));
                            txtAseguradora.setText(condiciones.getString("_Aseguradora"));
                            txtVigencia.setText(condiciones.getString("_FechaInicio") + " - " + condiciones.getString("_FechaFin"));
                            txtPago.setText(condiciones.getString("_FormaPago"));
                            txtMoneda.setText(condiciones.getString("_Moneda"));
                            txtPaquete.setText(condiciones.getString("_Plan"));
                            txtZona.setText(condiciones.getString("_CodigoPostal") + " (" + condiciones.getString("_Poblacion") + ", " + condiciones.getString("_Estado")+ ")");
                            /*FIN DATOS CONDICIONES*/


                            /*INICIO DATOS PRIMA*/
                            JSONArray primas = response.getJSONArray("DatosPrimas");
                            Log.e("datosprima", String.valueOf(primas));
                            // Same last-wins rule as the vehicle loop: only the final premium
                            // entry ends up on screen.
                            for (int i = 0; i < primas.length(); i++) {
                                JSONObject prima = primas.getJSONObject(i);
                                Double pneta = prima.getDouble("PrimaNeta");
                                // Mexican Spanish currency format, for example 1234.5 becomes
                                // "$1,234.50".
                                NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
                                String primaNetaTexto = format.format(pneta);
                                txtPrimaNeta.setText(primaNetaTexto);

                                // getInt drops any fraction before formatting. A Derecho of 350.75
                                // becomes 350 and shows as "$350.00".
                                Double derecho = Double.valueOf(prima.getInt("Derecho"));
                                Log.e("Derecho double", String.valueOf(derecho));
                                String derechoTexto = format.format(derecho);
                                txtDerecho.setText(derechoTexto);

                                // Also read as an int but shown without grouping or decimals: 0
                                // gives "$0".
                                txtFinac.setText("$"+prima.getInt("Financiamiento"));

                                Double iva = prima.getDouble("IVA");
                                // The pattern uses the default locale's symbols and shows at most
                                // two decimals, with no trailing zeros. Every "." is then replaced
                                // with ",". Under dot-decimal symbols, 1234.5 becomes "1,234.5",
                                // then "1,234,5".
                                DecimalFormat dformat = new DecimalFormat("###,###.##");
                                String ivaTexto = dformat.format(iva).replace(".",",");
                                txtIVA.setText("$ "+ ivaTexto);

                                // Formatted the same way as the IVA value, with a second formatter
                                // instance.
                                Double primaTotal = prima.getDouble("PrimaTotal");
                                DecimalFormat dformat2 = new DecimalFormat("###,###.##");
                                String primaTotalTexto = dformat2.format(primaTotal).replace(".",",");
                                txtPrimaTotal.setText("$ "+ primaTotalTexto);
                            /*FIN DATOS PRIMA*/
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs the requested address and the Volley error, then toasts and goes
                        // back through the base method, which skips this class's transition and
                        // finish.
                        System.out.println("https://api.insurer.example/Issue/Proc45/" + order + "/CE");
                        Log.e(TAG, error.toString());
                        String errorMessage = "No se pudo mandar la informacion favor de intentar mas tarde";
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show(errorMessage);
                        ConfirmaDatosAutoActivity.super.onBackPressed();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }

        };
        // 60-second initial timeout and one retry. With a multiplier of 1, DefaultRetryPolicy
        // doubles the timeout to 120 seconds for the retry, so a reply can take about three
        // minutes before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
        // Adding request to request queue
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_in);
        finish();
    }

    /**
     * Hands the same summary extras and the order id to the renewal options screen, then finishes.
     * Pressing back there therefore does not return here.
     */
    private void avanza() {
        Intent intent = new Intent(this, OpcionesRenovacionActivity.class);
        intent.putExtra("logo", logo);
        intent.putExtra("desc", descripcion);
        intent.putExtra("cobertura", cobertura);
        intent.putExtra("primat", primaT);
        intent.putExtra("primTotal", primTotal);
        // The id goes under the value of KEYORDEN ("orden"), not under the "KEYORDENID" key this
        // screen reads.
        intent.putExtra(KEYORDEN, oreden);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
