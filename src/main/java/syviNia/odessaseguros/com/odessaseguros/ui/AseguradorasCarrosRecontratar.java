/*
 * Quotes car insurance from several insurers for the vehicle, driver and validity data kept in the
 * MisPreferencias shared preferences, and lets the user compare the quotes by coverage package and
 * start date. onCreate builds the JSON quote body and posts it. The first response fills the
 * start-date spinner and three per-package lists, and requestRefresh then polls until the server
 * reports no quotes pending, rebuilding the lists on each reply. When polling ends, the progress
 * dialog closes and a prospect search runs; its result goes to the adapter and into the body of
 * the printable-quote request. Picking a start date posts it and updates the shown end date, and
 * picking a package swaps the list the adapter shows. Every request carries the token header and
 * is queued through GlobalClass under this class's tag.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields shared by the view listeners and the Volley callbacks, which
 * Volley delivers on the main thread, so the lists are read and replaced without locking.
 */
public class AseguradorasCarrosRecontratar extends AppCompatActivity {
    private RecyclerView listAsegu;
    private NestedScrollView resultadosContent;
    private CardView noResultados;
    public static final String TAG = "AseguradorasCarros";
    private LinearLayoutManager linearLayoutManager;
    private AdapterListAseguradoras adapterListAseguradoras;
    /**
     * Holds one list per coverage package: amplia from each insurer's large quote, limitada from
     * limited and RC from basic. An insurer adds at most one entry to each list, and only for a
     * package whose quote has endcot 1, hasErr 0 and a non-zero PrimaTotal.
     */
    private ArrayList<ListAseguradoras> listAseguradorasAmplia = new ArrayList<>();
    private ArrayList<ListAseguradoras> listAseguradorasLimitada = new ArrayList<>();
    private ArrayList<ListAseguradoras> listAseguradorasRC = new ArrayList<>();
    private TextView txtvw_amplia, txt_car_content, txtDateEnd, detallesPaq, txtPrint;
    private TextView notaVehiculosEspeciales;
    private ImageView expand, decrease, circle;
    private TextView txtvw_ampliaDecrese;
    private LinearLayout linear_complete;
    private LinearLayout linear_amplia, linear_limitada, linear_rc, linearadd;
    private android.app.ProgressDialog dialog;
    private SharedPreferences preferencesDatos, preferencesSettings;
    private SharedPreferences.Editor preferenceEditor;
    private TextView suma, deducible, responsabilidad;
    private TextView txtvw_suma, txtvw_deducible, txtvw_responsabilidad;
    private ViewGroup linearError;
    private Spinner spinnerDate, spinnerPackage;
    private String idAuto, modeloAuto, lineaAuto, descripcionAuto, marcaAuto, cp, inicioVigencia, finVigencia, formaDePago, placas, cboInicioVigencia;
    private int edad, sexo, formaDePagoID, prospectoID;
    private JSONObject params, prospecto, complementoProspecto;
    private String token, vin;
    private Context myContext;
    /**
     * Package code handed to the adapter: 1 amplia, 2 limitada, 3 RC, matching package-spinner
     * positions 0, 1 and 2. It starts at 1 because the package spinner opens on amplia.
     */
    private int paquete = 1;
    private String strDate;
    private String strDateBegin;
    private String dateEndNew;
    private String dateBeginNew;
    /**
     * dates holds the display labels and listFechas the raw server strings for the same start
     * dates. Both are appended in one loop, so spinner position i in dates maps to
     * listFechas.get(i).
     */
    private List<String> dates = new ArrayList<>();
    private ArrayList<String> listFechas = new ArrayList<>();
    private final String KEYESTADOLISTA = "lista";
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYMARCAAUTO = "marcaauto";
    public static final String KEYDESCAUTO = "descripcionauto";
    /**
     * This is static, so the scroll state saved in onPause outlives this instance and is applied
     * by whichever instance of this activity resumes next in the same process.
     */
    private static Bundle mBundle = null;
    private Toolbar toolbar;
    SimpleDateFormat dateFormat;
    Date convertedDate;
    Date convertedDateBegin;
    SimpleDateFormat sdfmonth;
    private Button btn_modificar_desc;
    /**
     * Request body for sendDates: the chosen raw start date wrapped in single quotes, set right
     * before each send.
     */
    String body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_grand_children_quote_recontratar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btn_modificar_desc = (Button) findViewById(R.id.btn_modificarDesc);

        detallesPaq = (TextView) findViewById(R.id.txt_detalles);
        expand = (ImageView) findViewById(R.id.expand);
        decrease = (ImageView) findViewById(R.id.decrease);
        linear_complete = (LinearLayout) findViewById(R.id.linear_complete);
        notaVehiculosEspeciales = (TextView) findViewById(R.id.nota_vehiculos_especiales);

        noResultados = (CardView) findViewById(R.id.no_resultados);
        resultadosContent = (NestedScrollView) findViewById(R.id.resultados_content);

        // Keys missing from preferences fall back to empty strings or zero, and those values are
        // sent in the quote body unchanged.
        preferencesDatos = getSharedPreferences("MisPreferencias", 0);
        preferenceEditor = preferencesDatos.edit();

        idAuto = preferencesDatos.getString("VEHICULOID", "");
        modeloAuto = preferencesDatos.getString("MODELO", "");
        descripcionAuto = preferencesDatos.getString("Descripcion", "");
        marcaAuto = preferencesDatos.getString("Marca", "");
        cp = preferencesDatos.getString("CP", "");
        edad = preferencesDatos.getInt("Edad", 00);
        sexo = preferencesDatos.getInt("Sexo", 0);
        vin = preferencesDatos.getString("VIN", "");
        inicioVigencia = preferencesDatos.getString("INICIOVIGENCIA", "");
        formaDePagoID = preferencesDatos.getInt("FormaPagoID", 0);
        formaDePago = preferencesDatos.getString("FormaPagoDesc", "");
        lineaAuto = preferencesDatos.getString("Linea", "");
        placas = preferencesDatos.getString("Placas", "");
        finVigencia = preferencesDatos.getString("FINVIGENCIA", "");

        // Model, brand and description are copied under the keys named by the public constants.
        // apply() writes them asynchronously.
        preferenceEditor.putString(KEYMODELOAUTO, modeloAuto);
        preferenceEditor.putString(KEYMARCAAUTO, marcaAuto);
        preferenceEditor.putString(KEYDESCAUTO, descripcionAuto);
        preferenceEditor.apply();

        // The quote's headers are read on Volley's thread as soon as it is queued: the token first.
        token = preferencesDatos.getString("token", "token");
        validateParams();

        // This is the same preferences file as preferencesDatos, so token is read again with the
        // same value.
        preferencesSettings = getSharedPreferences("MisPreferencias", 0);
        token = preferencesSettings.getString("token", "token");
        myContext = getApplicationContext();
        // The dialog stays up until polling finishes or a request fails. setCancelable(false)
        // keeps the back key from closing it in the meantime.
        dialog = new ProgressDialog(this);

        dialog.setMessage(getResources().getString(R.string.cotizando));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        adapterListAseguradoras = new AdapterListAseguradoras("0", this);
        listAsegu = findViewById(R.id.list_insurance);

        linearLayoutManager = new LinearLayoutManager(this);
        listAsegu.setLayoutManager(linearLayoutManager);
        listAsegu.setAdapter(adapterListAseguradoras);
        // Turning nested scrolling off lets the list scroll with the enclosing NestedScrollView
        // instead of scrolling on its own.
        listAsegu.setNestedScrollingEnabled(false);
        listAsegu.isNestedScrollingEnabled();
        txtvw_amplia = (TextView) findViewById(R.id.txtvw_amplia);
        txtvw_ampliaDecrese = (TextView) findViewById(R.id.txtvw_amplia_decrese);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        spinnerDate = (Spinner) findViewById(R.id.spinner_date_start);
        spinnerPackage = (Spinner) findViewById(R.id.spinner_package1);
        txtPrint = (TextView) findViewById(R.id.txt_print);

        linear_amplia = (LinearLayout) findViewById(R.id.linear_amplia);
        linear_limitada = (LinearLayout) findViewById(R.id.linear_limitada);
        linear_rc = (LinearLayout) findViewById(R.id.linear_rc);

        suma = (TextView) findViewById(R.id.suma);
        deducible = (TextView) findViewById(R.id.deducible);
        responsabilidad = (TextView) findViewById(R.id.responsabilidad);

        txtvw_deducible = (TextView) findViewById(R.id.txtvw_deducible);
        txtvw_suma = (TextView) findViewById(R.id.txtvw_sumaAsegurada);
        txtvw_responsabilidad = (TextView) findViewById(R.id.txtvw_responsabilidad);

        List<String> formas = new ArrayList<String>();
        formas.add("CONTADO");
        formas.add("MENSUAL");

        // Tapping the details label posts the quote body, with two policy keys added, to fetch the
        // general-conditions PDF.
        detallesPaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUrlPdfCG();

            }
        });


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             regresar();
            }
        });

        // Each start-date pick posts the raw server string for that position. Android usually also
        // reports the first item once test() sets the adapter, so the end date for the first start
        // date is requested without a tap.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // For a range entry S, body becomes 'S' with single quotes, so the server receives
                // a quoted string rather than a JSON object.
                body = "'" + listFechas.get(position) + "'";
                sendDates();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Two icons and two labels toggle the same details panel. Each control swaps the
        // visibility of its pair, so only one expand and one collapse control shows at a time, and
        // the GONE/VISIBLE check makes a repeated tap do nothing.
        expand.setOnClickListener(view -> {


            if (linear_complete.getVisibility() == View.GONE) {
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);
            }

        });
        decrease.setOnClickListener(view -> {
            if (linear_complete.getVisibility() == View.VISIBLE) {
                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);
                expand.setVisibility(View.VISIBLE);
                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
            }


        });

        txtvw_amplia.setOnClickListener(view -> {
            if (linear_complete.getVisibility() == View.GONE) {
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);
                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);
                expand.setVisibility(View.GONE);
            }
        });
        txtvw_ampliaDecrese.setOnClickListener(view -> {
            if (linear_complete.getVisibility() == View.VISIBLE) {
                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);
                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
                expand.setVisibility(View.VISIBLE);
            }
        });

        // The order here fixes the package codes used in click(): position 0 AMPLIA, 1 LIMITADA, 2
        // RESPONSABILIDAD CIVIL.
        List<String> paquetes = new ArrayList<String>();
        paquetes.add("AMPLIA");
        paquetes.add("LIMITADA");
        paquetes.add("RESPONSABILIDAD CIVIL");

        ArrayAdapter<String> paquetesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, paquetes);
        paquetesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPackage.setAdapter(paquetesAdapter);

        // The header shows brand, model and description joined by single spaces, taken from
        // preferences.
        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        txtDateEnd = (TextView) findViewById(R.id.txt_date_fin);

        // Registers the package listener now. obtenerAseguradoras registers it again after the
        // first response, replacing this one.
        click();
    }

    /**
     * Opens SliderMenuActivity with the slide transition but does not finish this activity, so it
     * stays on the back stack.
     */
    private void regresar() {
        Intent i = new Intent(AseguradorasCarrosRecontratar.this, SliderMenuActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Posts the chosen start date held in body and shows the end date the server returns. The end
     * is parsed as yyyy-MM-dd'T'HH:mm:ss and reformatted as dd-MMM-yyyy, with dots dropped and
     * letters upper-cased, the same way obtenerAseguradoras does it. On failure it hides the
     * results and shows the no-results card.
     */
    private void sendDates() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.quotes.example//Quotes/Cars/Validity/Change",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e(AseguradorasCarrosRecontratar.TAG, response.getString("end"));
                            strDate = response.getString("end");

                            // SimpleDateFormat uses the device locale, so the month abbreviation
                            // depends on it. Some locales append a dot to it, which the replace
                            // below removes.
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            convertedDate = new Date();
                            try {
                                convertedDate = dateFormat.parse(strDate);
                                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");
                                dateEndNew = sdfmonth.format(convertedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // If the parse fails, dateEndNew keeps the value from the last
                            // successful parse.
                            txtDateEnd.setText(dateEndNew.replace(".", "").toUpperCase());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                error -> {

                    dialog.dismiss();
                    resultadosContent.setVisibility(View.GONE);
                    noResultados.setVisibility(View.VISIBLE);

                }

        ) {
            // The request was built with a null body, so the quoted date is supplied here, encoded
            // with Volley's params encoding.
            @Override
            public byte[] getBody() {
                try {
                    Log.e(TAG + "IOS", body);
                    Log.e(TAG + "AYUDA IOS:", String.valueOf(body.toString().getBytes(getParamsEncoding())));
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }

            /**
             * Passing some request headers
             * */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These are the same two headers as the quote request: JSON content type and the
                // token read in onCreate.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // 50 s first timeout with one retry. A backoff multiplier of 1.0 makes Volley double the
        // timeout, so the retry gets 100 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, AseguradorasCarrosRecontratar.TAG);
    }

    /**
     * Builds the quote body from the values stored in preferences, then starts the quote request.
     * It runs from onCreate after token is read but before dialog is assigned. That ordering works
     * only because Volley delivers the response later, on the main thread, after onCreate has
     * returned.
     */
    private void validateParams() {
        // A new object is made on each call. requestUrlPdfCG later adds its own keys to this same
        // instance.
        params = new JSONObject();
        try {
            params.put("VehiculoID", idAuto);
            params.put("Modelo", modeloAuto);
            params.put("Descripcion", descripcionAuto);
            params.put("CP", cp);
            params.put("Linea", lineaAuto);
            params.put("Marca", marcaAuto);
            params.put("InicioVigencia", inicioVigencia);
            params.put("FinVigencia", finVigencia);
            // Payment id, age and sex go in as numbers; the rest go in as the strings read from
            // preferences.
            params.put("FormaPagoId", formaDePagoID);

            params.put("FormaPagoDesc", formaDePago);
            params.put("EDAD", edad);
            params.put("Sexo", sexo);
            params.put("VIN", vin);
            params.put("Placas", placas);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        obtenerAseguradoras();
    }

    /**
     * Builds the quote body from intent extras instead of preferences. It uses fixed values for
     * vehicle id, age, sex and payment, adds tipoVehiculo, and overwrites the brand, model and
     * description fields that the header uses.
     */
    private void getSpecialCarParams() {
        params = new JSONObject();
        try {
            final String modelo = getIntent().getExtras().getString("modeloauto");
            final String descripcion = getIntent().getExtras().getString("Description");
            cp = getIntent().getExtras().getString("cp");
            inicioVigencia = getIntent().getExtras().getString("iniciovigencia");
            finVigencia = getIntent().getExtras().getString("finvigencia");
            final String tipoVehiculo = getIntent().getExtras().getString("tipoVehiculo");

            marcaAuto = "";
            modeloAuto = modelo;
            descripcionAuto = descripcion;

            // These keys differ from validateParams: age is sent as Edad with string values, Linea
            // and Placas are absent, and tipoVehiculo is added.
            params.put("VehiculoID", "-123456");
            params.put("Modelo", modelo);
            params.put("Descripcion", descripcion);
            params.put("CP", cp);
            params.put("Edad", "45");
            params.put("Sexo", "-1");
            params.put("VIN", "");
            params.put("InicioVigencia", inicioVigencia);
            params.put("FinVigencia", finVigencia);
            params.put("FormaPagoId", "1");
            params.put("FormaPagoDesc", "CONTADO");
            params.put("tipoVehiculo", tipoVehiculo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "JSONOBJECT", params.toString());
        obtenerAseguradoras();
    }

    /**
     * Posts params to the quote endpoint. The response array holds one object per insurer. The
     * first object's validity supplies the end date and the list of allowed start dates, then each
     * object is split into the three package lists, amplia is shown, and requestRefresh starts
     * polling for quotes still in progress.
     */
    private void obtenerAseguradoras() {

        JsonArrayRequest quoteRequest = new JsonArrayRequest(
                "https://api.quotes.example/Quotes/Cars/Payments/Deals/CE",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("obtenerAseguradoras", response.toString());
                        try {
                            // Validity is read only from element 0. On an empty array this throws,
                            // the catch skips the date setup, and the insurer loop below runs zero
                            // times, which ends in the no-results card.
                            JSONObject DateVigency = response.getJSONObject(0).getJSONObject("validity");
                            Log.e(TAG, DateVigency.getString("begin"));
                            Log.e(TAG, DateVigency.getString("end"));

                            strDate = DateVigency.getString("end");

                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            convertedDate = new Date();
                            try {
                                convertedDate = dateFormat.parse(strDate);
                                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");
                                dateEndNew = sdfmonth.format(convertedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The first load prefixes the end date with " al ", unlike the updates
                            // sendDates writes later.
                            txtDateEnd.setText(" al " + dateEndNew.replace(".", "").toUpperCase());
                            JSONArray arrayRange = DateVigency.getJSONArray("range");
                            for (int i = 0; i < arrayRange.length(); i++) {
                                // Resetting this on each entry means a start date that fails to
                                // parse adds an empty label instead of repeating the previous one,
                                // so dates and listFechas stay the same length.
                                dateBeginNew = "";
                                listFechas.add(arrayRange.getString(i));
                                strDateBegin = arrayRange.getString(i);

                                convertedDateBegin = new Date();
                                try {
                                    convertedDateBegin = dateFormat.parse(strDateBegin);
                                    dateBeginNew = sdfmonth.format(convertedDateBegin);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                dates.add(dateBeginNew.replace(".", "").toUpperCase());

                            }
                            // Binds the date labels gathered above to the start-date spinner.
                            test();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each package is checked separately. Example: large with endcot 1, hasErr
                        // 0 and PrimaTotal 0.00 is dropped, while limited with endcot 1, hasErr 0
                        // and PrimaTotal 8500 is kept, so that insurer shows only under LIMITADA.
                        for (int i = 0; i < response.length(); i++) {
                            ListAseguradoras listAmplia = new ListAseguradoras();
                            ListAseguradoras listLimitada = new ListAseguradoras();
                            ListAseguradoras listRC = new ListAseguradoras();

                            // A missing key skips only the rest of this insurer. Packages already
                            // added for it before the failing read stay in their lists.
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                JSONObject company = jsonObject.getJSONObject("company");
                                JSONObject basic = jsonObject.getJSONObject("basic");
                                JSONObject limited = jsonObject.getJSONObject("limited");
                                JSONObject large = jsonObject.getJSONObject("large");


                                if (large.getInt("endcot") == 1 && large.getInt("hasErr") == 0 && large.getDouble("PrimaTotal") != 0.00) {
                                    listAmplia.setPaymentID(jsonObject.getInt("paymentId"));
                                    listAmplia.setUrlImage(company.getString("img"));
                                    listAmplia.setIdCompany(company.getString("id"));
                                    listAmplia.setPrimaTotal(large.getString("PrimaTotal"));
                                    listAseguradorasAmplia.add(listAmplia);
                                }
                                if (limited.getInt("endcot") == 1 && limited.getInt("hasErr") == 0 && limited.getDouble("PrimaTotal") != 0.00) {
                                    listLimitada.setPaymentID(jsonObject.getInt("paymentId"));
                                    listLimitada.setUrlImage(company.getString("img"));
                                    listLimitada.setIdCompany(company.getString("id"));
                                    listLimitada.setPrimaTotal(limited.getString("PrimaTotal"));
                                    Log.e(TAG, limited.getString("PrimaTotal"));
                                    listAseguradorasLimitada.add(listLimitada);
                                }
                                if (basic.getInt("endcot") == 1 && basic.getInt("hasErr") == 0 && basic.getDouble("PrimaTotal") != 0.00) {
                                    listRC.setPaymentID(jsonObject.getInt("paymentId"));
                                    listRC.setUrlImage(company.getString("img"));
                                    listRC.setIdCompany(company.getString("id"));
                                    listRC.setPrimaTotal(basic.getString("PrimaTotal"));
                                    Log.e(TAG, basic.getString("PrimaTotal"));
                                    listAseguradorasRC.add(listRC);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Amplia is shown first to match the package spinner's starting position.
                        // The polling started next replaces these lists as fuller results arrive.
                        adapterListAseguradoras.setItems(listAseguradorasAmplia);
                        requestRefresh();


                        Log.i("ASEGURADORAS", Integer.toString(listAseguradorasAmplia.size()));
                        // An empty amplia list hides the results even when limitada or RC have
                        // entries. requestRefresh shows them again once amplia gets entries.
                        if (listAseguradorasAmplia.size() == 0) {
                            resultadosContent.setVisibility(View.GONE);
                            noResultados.setVisibility(View.VISIBLE);
                        }
                        // Registers the package listener again so later selections read the lists
                        // filled above.
                        click();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + "500", error.toString());
                        // A failed quote closes the dialog and no polling starts.
                        dialog.dismiss();
                        resultadosContent.setVisibility(View.GONE);
                        noResultados.setVisibility(View.VISIBLE);

                    }

                }
        ) {
            // The body is serialized when Volley sends the request, from whatever params holds at
            // that moment.
            @Override
            public byte[] getBody() {
                try {
                    return params.toString().getBytes(getParamsEncoding());

                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read at send time from the field, which onCreate set before
                // queuing.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // 100 s first timeout with one retry, which Volley doubles to 200 s.
        quoteRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(quoteRequest, TAG);
    }

    /**
     * Registers the package-spinner listener. A position switches the adapter to that package's
     * list and titles only when the list has entries. Otherwise paquete keeps its previous value
     * and the adapter stays on the list it already shows.
     */
    private void click() {
        spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getSelectedItemPosition() == 0) {
                    if (listAseguradorasAmplia.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 1;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasAmplia);
                        adapterListAseguradoras.notifyDataSetChanged();

                        txtvw_amplia.setText(R.string.paquete_amplia_titulo);
                        txtvw_ampliaDecrese.setText(R.string.paquete_amplia_titulo);
                        txtvw_suma.setText(R.string.paquete_amplia_suma);
                        txtvw_deducible.setText(R.string.paquete_amplia_deducible);
                        txtvw_responsabilidad.setText(R.string.paquete_amplia_responsabilidad);

                        txtvw_suma.setVisibility(View.VISIBLE);
                        txtvw_deducible.setVisibility(View.VISIBLE);
                    }
                } else if (parent.getSelectedItemPosition() == 1) {
                    if (listAseguradorasLimitada.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 2;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasLimitada);
                        adapterListAseguradoras.notifyDataSetChanged();

                        txtvw_amplia.setText(R.string.paquete_limitado_titulo);
                        txtvw_ampliaDecrese.setText(R.string.paquete_limitado_titulo);
                        txtvw_suma.setText(R.string.paquete_limitado_suma);
                        txtvw_deducible.setText(R.string.paquete_limitado_deducible);
                        txtvw_responsabilidad.setText(R.string.paquete_limitado_responsabilidad);

                        txtvw_suma.setVisibility(View.VISIBLE);
                        txtvw_deducible.setVisibility(View.VISIBLE);
                    }

                } else if (parent.getSelectedItemPosition() == 2) {
                    if (listAseguradorasRC.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 3;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasRC);
                        adapterListAseguradoras.notifyDataSetChanged();

                        txtvw_amplia.setText(R.string.paquete_rc_titulo);
                        txtvw_ampliaDecrese.setText(R.string.paquete_rc_titulo);

                        // RC hides the sum-insured and deductible rows and leaves only the
                        // responsibility row.
                        txtvw_suma.setVisibility(View.GONE);
                        txtvw_deducible.setVisibility(View.GONE);
                        suma.setVisibility(View.GONE);
                        deducible.setVisibility(View.GONE);
                        txtvw_responsabilidad.setText(R.string.paquete_amplia_responsabilidad);

                    }
                }
                // This runs after every branch, so picking an empty package re-applies the current
                // package code instead of changing it.
                adapterListAseguradoras.changePackage(paquete);
                adapterListAseguradoras.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Binds the formatted start-date labels to the date spinner. Its positions match listFechas,
     * which the listener set in onCreate reads to send the chosen date.
     */
    private void test() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dates);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDate.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Polls the refresh endpoint with no body until the server reports no quotes pending. Each
     * reply replaces all three lists with its Cotizaciones, now including each company's
     * description, using the same filter as the first load.
     */
    private void requestRefresh() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.quotes.example/Quotes/Cars/Payments/Deals/RefreshCE",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // All lists are cleared before rebuilding, so each reply must carry the
                        // full current set rather than only new quotes.
                        adapterListAseguradoras.clear();
                        listAseguradorasAmplia.clear();
                        listAseguradorasLimitada.clear();
                        listAseguradorasRC.clear();

                        Log.e(TAG + "segundo request", response.toString());
                        try {
                            JSONArray Cotizaciones = response.getJSONArray("Cotizaciones");

                            for (int i = 0; i < Cotizaciones.length(); i++) {
                                ListAseguradoras listAmplia = new ListAseguradoras();
                                ListAseguradoras listLimitada = new ListAseguradoras();
                                ListAseguradoras listRC = new ListAseguradoras();

                                JSONObject jsonObject = Cotizaciones.getJSONObject(i);
                                JSONObject company = jsonObject
                                        .getJSONObject("company");
                                JSONObject basic = jsonObject.getJSONObject("basic");
                                JSONObject limited = jsonObject.getJSONObject("limited");
                                JSONObject large = jsonObject.getJSONObject("large");

                                if (large.getInt("endcot") == 1 && large.getInt("hasErr") == 0 && large.getDouble("PrimaTotal") != 0.00) {
                                    listAmplia.setPaymentID(jsonObject.getInt("paymentId"));
                                    listAmplia.setUrlImage(company.getString("img"));
                                    listAmplia.setIdCompany(company.getString("id"));
                                    listAmplia.setPrimaTotal(large.getString("PrimaTotal"));
                                    listAmplia.setDesc(company.getString("dsc"));
                                    listAseguradorasAmplia.add(listAmplia);
                                }
                                if (limited.getInt("endcot") == 1 && limited.getInt("hasErr") == 0 && limited.getDouble("PrimaTotal") != 0.00) {
                                    listLimitada.setPaymentID(jsonObject.getInt("paymentId"));
                                    listLimitada.setUrlImage(company.getString("img"));
                                    listLimitada.setIdCompany(company.getString("id"));
                                    listLimitada.setPrimaTotal(limited.getString("PrimaTotal"));
                                    listLimitada.setDesc(company.getString("dsc"));
                                    listAseguradorasLimitada.add(listLimitada);
                                }
                                if (basic.getInt("endcot") == 1 && basic.getInt("hasErr") == 0 && basic.getDouble("PrimaTotal") != 0.00) {
                                    listRC.setPaymentID(jsonObject.getInt("paymentId"));
                                    listRC.setUrlImage(company.getString("img"));
                                    listRC.setIdCompany(company.getString("id"));
                                    listRC.setPrimaTotal(basic.getString("PrimaTotal"));
                                    listRC.setDesc(company.getString("dsc"));
                                    listAseguradorasRC.add(listRC);

                                }
                            }
                            // keep polling while quotes are still pending
                            if (!response.getString("Faltan").equals("0")) {
                                // Faltan is compared as a string, so only the exact text 0 ends
                                // polling. The next poll is queued as soon as this reply arrives,
                                // with no delay, and the dialog stays up meanwhile. Example:
                                // replies with Faltan 2 and then 0 make two refresh calls in
                                // total.
                                requestRefresh();

                            } else {
                                // With nothing pending, the print label gets its click handler and
                                // the dialog closes. The prospect search then builds the print
                                // body.
                                txtPrint.setVisibility(View.GONE);
                                txtPrint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        obtenerPDFImprimir();
                                    }
                                });
                                dialog.dismiss();

                                requestParaOrdenDeTrabajo();


                            }
                            // Results are shown only when amplia has entries, which also undoes
                            // the no-results card set after the first load.
                            if (listAseguradorasAmplia.size() != 0) {
                                adapterListAseguradoras.setItems(listAseguradorasAmplia);
                                resultadosContent.setVisibility(View.VISIBLE);
                                noResultados.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            // A parse failure closes the dialog and stops polling. The lists keep
                            // whatever was rebuilt before the failing entry.
                            e.printStackTrace();
                            dialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog.dismiss();
                        resultadosContent.setVisibility(View.GONE);
                        noResultados.setVisibility(View.VISIBLE);

                    }

                }

        ) {


            /**
             * Passing some request headers
             * */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        // 50 s timeout with one retry per poll, doubled to 100 s on the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Posts prospecto, built by pdf() after the prospect search, to the print endpoint. It opens
     * the returned path through the Google Docs viewer in whatever app handles ACTION_VIEW for
     * text/html.
     */
    private void obtenerPDFImprimir() {
        JsonObjectRequest jsonObject = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.quotes.example/Quotes/Cars/Payments/PrintODS",
                prospecto, //here we set json body

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG +"1", response.toString());
                        try {
                            // The server path is joined to the API host with nothing in between,
                            // and the whole URL becomes the viewer's url parameter.
                            String url = "https://api.quotes.example" + response.getString("path");
                            String pdfviewer = "https://docs.google.com/viewerng/viewer?url=" + url;
                            Log.e(TAG, pdfviewer);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(pdfviewer), "text/html");
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //this code is executed if some error occurs
                Log.e(TAG, error.toString());
                // A failure shows a centered long toast and closes the dialog.
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
                dialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

        };

        jsonObject.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObject, TAG);
    }

    /**
     * Searches for the prospect with no body and only the token header. The whole reply is kept as
     * complementoProspecto, its OrdenDeTrabajoID goes to the adapter, and pdf() wraps the reply
     * into the print body.
     */
    private void requestParaOrdenDeTrabajo() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.quotes.example/Prospect/Search",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG + " ayuda " , response.toString());

                        try {
                            complementoProspecto = response;
                            prospectoID = response.getInt("OrdenDeTrabajoID");
                            System.out.println(prospectoID);

                            // pdf() runs only when OrdenDeTrabajoID is present, so prospecto is
                            // built only after a successful search.
                            pdf();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This is outside the try, so the adapter is updated even when
                        // OrdenDeTrabajoID is missing. prospectoID then keeps its last value,
                        // which is 0 on the first search.
                        adapterListAseguradoras.setProspectoID(prospectoID);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //this code is executed if some error occurs
                Log.e(TAG + "volley", error.toString());
                dialog.dismiss();
                resultadosContent.setVisibility(View.GONE);
                noResultados.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This local map hides the params field inside this method. It holds only headers.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("token", token);
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Builds the print request body: fixed flags, empty strings for the optional fields, the token
     * repeated in the body and the full prospect reply under prospecto. It only fills the field;
     * obtenerPDFImprimir sends it when the print label is tapped.
     */
    private void pdf() {
        prospecto = new JSONObject();
        try {
            Log.e(TAG, "entro");
            prospecto.put("token", token);
            prospecto.put("tipo", 1);
            prospecto.put("todo", 1);
            prospecto.put("cuentas", 6);
            prospecto.put("aseguradoras", "");
            prospecto.put("aseguradoraplan", "");
            prospecto.put("planes", "");
            prospecto.put("formaspago", "");
            prospecto.put("enviarcorreo", "");
            prospecto.put("correo", "");
            prospecto.put("correoCopia", "");
            prospecto.put("mensaje", "");
            prospecto.put("prospecto", complementoProspecto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the layout manager's state, such as the scroll position, into the static bundle so
        // that onResume can restore it.
        mBundle = new Bundle();
        Parcelable listState = listAsegu.getLayoutManager().onSaveInstanceState();
        mBundle.putParcelable(KEYESTADOLISTA, listState);
        Log.e(TAG, "entro a onPause");
        adapterListAseguradoras.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores only when some earlier pause stored a state. On the first resume, mBundle is
        // still null.
        if (mBundle != null) {
            Parcelable listState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(listState);
            Log.e(TAG, "entro a onResume");
            adapterListAseguradoras.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same list state also goes into the system bundle, which covers recreation such as
        // rotation, where fields are lost.
        Parcelable listState = listAsegu.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(KEYESTADOLISTA, listState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Parcelable listState = savedInstanceState.getParcelable(KEYESTADOLISTA);
        // Applies the saved layout state to the layout manager attached in onCreate.
        listAsegu.getLayoutManager().onRestoreInstanceState(listState);
        Log.e(TAG, listAsegu.toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already started finishing the activity. The transition call
        // replaces the default animation with the slide used by regresar.
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Adds two keys to the shared params object and posts it as JSON to get the general-conditions
     * PDF path, then opens that path through the Google Docs viewer. Because params is the quote
     * body object, the two keys stay in it afterwards.
     */
    private void requestUrlPdfCG() {

        try {
            params.put("aseguradoraID", -123456);
            params.put("polizaID", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://api.quotes.example/MisPolizas/PDFCondicionesGenerales", new Response.Listener<String>() {
            // The reply is a bare string whose quote marks are removed before it is joined to the
            // host. For a reply of "/a/b.pdf" in quotes, the URL becomes the host followed by
            // /a/b.pdf.
            @Override
            public void onResponse(String response) {

                //handle the response from server

                String url = "https://api.quotes.example" + response.replace("\"","");
                String pdfviewer = "http://docs.google.com/viewer?url=" + url;
                Log.e(TAG, pdfviewer);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(pdfviewer), "text/html");
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //handle the errors
                Log.e(TAG,error.toString());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the params text converted to bytes with the platform default
                // charset.
                return params.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override protected String getParamsEncoding() {
                return "utf-8";
            }

            // Only the token header is set here; the content type comes from getBodyContentType.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }
        };

        // 5 s timeout with Volley's default retry count and backoff, far shorter than the timeouts
        // on the other requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

}
