/*
 * Shows a dialog that lists the user's current insurance policies, grouped into three sections. On
 * creation it reads a token from shared preferences, gives each of the three RecyclerViews its own
 * layout manager and adapter, and then sends one POST request for the policy list. The JSON array
 * that comes back is split by each policy's SubProductoID (-1, 1 or 2) into three field lists,
 * which are handed to the matching adapters. Sections whose adapter ends up with no items are
 * hidden, and an empty array swaps the whole list area for a "no data" view. Either close button
 * dismisses the dialog.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterReportarSiniestro;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is also the click listener for both close buttons, so onClick does not need to check
 * which view was tapped.
 */
public class AlertDialogReportarSiniestro extends Dialog implements View.OnClickListener {

    Button btnClose;
    Button btnClose1;
    TextView txtPolizaId;
    TextView txtObjetoSeguro;
    TextView txtClavePoliza;
    TextView txtTelefono;
    TextView txtSeguro;
    ImageView imgLogoAseguradora;
    ImageView img_logo;

    /**
     * Used as the log tag and as the tag the request is queued under in GlobalClass.
     */
    public static final String TAG = "AlertDialogReportarSiniestro";

    int id;
    RecyclerView recyclerViewAutos;
    RecyclerView recyclerViewVida;
    RecyclerView recyclerViewFuneraria;


    LinearLayoutManager layoutManager;
    LinearLayoutManager layoutManagerVida;
    LinearLayoutManager layoutManagerFuneral;
    AdapterReportarSiniestro adapterReportarSiniestro;
    AdapterReportarSiniestro adapterReportarSiniestroVida;
    AdapterReportarSiniestro adapterReportarSiniestroFuneral;
    /**
     * Read in onCreate before getPolizas runs, and read again by getHeaders each time Volley
     * builds the request headers, so it must be set before the request is queued.
     */
    String token;

    /**
     * listasPolizas and sinPolizas are shown one at a time depending on whether the response is
     * empty; the three content groups wrap one RecyclerView each and are hidden one by one when
     * their section has no policies.
     */
    ViewGroup listasPolizas, sinPolizas, contentAutos, contentVida, contentFuneral,polizaAReportar;

    /**
     * Filled only by the response handler and passed whole to the adapters; each list collects the
     * policies whose SubProductoID matched one case of the switch.
     */
    ArrayList<PolizaReporteSiniestro> listaPolizaAuto= new ArrayList<>();
    ArrayList<PolizaReporteSiniestro> listaPolizaVida= new ArrayList<>();
    ArrayList<PolizaReporteSiniestro> listaPolizaFuneral= new ArrayList<>();


    /**
     * Only stores the context; all view work waits for onCreate, because the views exist only
     * after setContentView.
     */
    public AlertDialogReportarSiniestro(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, otherwise every lookup returns null and the
        // first setter call fails.
        setContentView(R.layout.alert_report_siniestro);

        SharedPreferences prefs =
                getContext().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // If no token was saved, the empty default is still sent as the header value, and the
        // request goes out anyway.
        token = prefs.getString("token", "");

        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose1 = (Button) findViewById(R.id.btn_close1);

        txtPolizaId = (TextView) findViewById(R.id.texto);
        txtObjetoSeguro = (TextView) findViewById(R.id.txt_seguro_objeto);
        txtClavePoliza = (TextView) findViewById(R.id.txt_clave_poliza);
        txtTelefono = (TextView) findViewById(R.id.txt_telefono);
        imgLogoAseguradora = (ImageView) findViewById(R.id.img_logo_aseguradora_);
        img_logo = (ImageView) findViewById(R.id.img_logo);

        // Each section gets its own RecyclerView, layout manager and adapter, because a
        // RecyclerView needs a dedicated layout manager and the three sections show different
        // lists.
        recyclerViewAutos = (RecyclerView) findViewById(R.id.lista_vehiculos);
        recyclerViewVida = (RecyclerView) findViewById(R.id.lista_vida);
        recyclerViewFuneraria = (RecyclerView) findViewById(R.id.lista_funeral);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManagerVida = new LinearLayoutManager(getContext());
        layoutManagerFuneral = new LinearLayoutManager(getContext());

        recyclerViewAutos.setLayoutManager(layoutManager);
        recyclerViewVida.setLayoutManager(layoutManagerVida);
        recyclerViewFuneraria.setLayoutManager(layoutManagerFuneral);

        // All three adapters are the same class; only the list each one receives later decides
        // whether it shows cars, life or funeral policies.
        adapterReportarSiniestro = new AdapterReportarSiniestro(getContext());
        adapterReportarSiniestroVida = new AdapterReportarSiniestro(getContext());
        adapterReportarSiniestroFuneral = new AdapterReportarSiniestro(getContext());

        // Adapters are attached before the request is sent, so the response handler only has to
        // call setItems on them.
        recyclerViewAutos.setAdapter(adapterReportarSiniestro);
        recyclerViewVida.setAdapter(adapterReportarSiniestroVida);
        recyclerViewFuneraria.setAdapter(adapterReportarSiniestroFuneral);


        // These two groups take turns being visible: listas when the response has at least one
        // element, sin_datos when it has none.
        listasPolizas = (ViewGroup) findViewById(R.id.listas);
        sinPolizas = (ViewGroup) findViewById(R.id.sin_datos);

        contentAutos = (ViewGroup) findViewById(R.id.lista_autos_content);
        contentVida = (ViewGroup) findViewById(R.id.lista_vida_content);
        contentFuneral = (ViewGroup) findViewById(R.id.lista_funeral_content);


        // Looked up but not changed anywhere in this class.
        polizaAReportar = (ViewGroup) findViewById(R.id.poliza_a_reportar);

        txtSeguro = (TextView) findViewById(R.id.txt_seguro);

        // Both buttons share this dialog as listener, and onClick only calls dismiss.
        btnClose.setOnClickListener(this);
        btnClose1.setOnClickListener(this);
        // Called last because the response callback touches the adapters and view groups found
        // above; calling it earlier could deliver a response before those fields are set.
        getPolizas();
    }

    /**
     * Builds, configures and queues the policy request; the result arrives later in onResponse or
     * onErrorResponse, not as a return value.
     */
    private void getPolizas() {
        // The three-argument JsonArrayRequest constructor would send GET with no body; getMethod
        // below turns this into a POST that still has no body, with the token carried only as a
        // header.
        JsonArrayRequest peticionPolizas = new JsonArrayRequest("https://api.insurer.example/Policy/List/Current",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Logs the element count, which is also what decides, just below, between
                        // the list view and the empty view.
                        Log.e(TAG, String.valueOf(response.length()));

                        // The visibility switch happens before parsing, so the list area is
                        // already visible even if parsing later throws.
                        if (response.length() != 0) {
                            Log.e(TAG, "Contiene polzias");
                            listasPolizas.setVisibility(View.VISIBLE);
                            sinPolizas.setVisibility(View.GONE);

                            // A single try wraps the whole loop: the first missing key or wrongly
                            // typed value in any element stops parsing of that element and all
                            // later ones, and setItems and the per-section hiding below are then
                            // skipped.
                            try {
                                for(int i = 0; i < response.length(); i++){
                                    JSONObject jsonObject =  response.getJSONObject(i);

                                    // Every element must carry "poliza" and "aseguradora" objects;
                                    // they are read before the switch, so an element with an
                                    // unmatched SubProductoID still throws if either is missing.
                                    JSONObject jsonObjectPoliza = jsonObject.getJSONObject("poliza");
                                    JSONObject jsonObjectAseguradora = jsonObject.getJSONObject("aseguradora");
                                    // The links array is only logged, but getJSONArray still
                                    // throws when "ligas" is absent or is not an array, which
                                    // aborts the whole loop.
                                    JSONArray jsonArrayLigas = jsonObject.getJSONArray("ligas");

                                    Log.e(TAG,jsonArrayLigas.toString());

                                    // Picks the target list from SubProductoID, for example -1
                                    // goes to the car list, 1 to life and 2 to funeral. Any other
                                    // value, such as 3, matches no case and that policy is dropped
                                    // without a log line.
                                    switch ( jsonObjectPoliza.getInt("SubProductoID")) {

                                        // Car section: fills a PolizaReporteSiniestro from the
                                        // "poliza" object, then adds the insurer fields from
                                        // "aseguradora".
                                        case -1:
                                            // Autos
                                            PolizaReporteSiniestro poliza = new PolizaReporteSiniestro();
                                            // The policy's own AseguradoraID goes into
                                            // PolizaAseguradoraID, while the insurer object's
                                            // AseguradoraID is stored separately through
                                            // setAseguradoraID, so both values are kept even if
                                            // they differ.
                                            poliza.setPolizaAseguradoraID(jsonObjectPoliza.getInt("AseguradoraID"));
                                            poliza.setPolizaID( jsonObjectPoliza.getInt("PolizaID"));
                                            poliza.setClavePoliza( jsonObjectPoliza.getString("ClavePoliza"));
                                            poliza.setProductoID( jsonObjectPoliza.getInt("ProductoID"));
                                            poliza.setSubProductoID( jsonObjectPoliza.getInt("SubProductoID"));
                                            poliza.setSubProducto( jsonObjectPoliza.getString("SubProducto"));
                                            poliza.setObjetoSeguro( jsonObjectPoliza.getString("ObjetoSeguro"));
                                            poliza.setImgObjSeguro( jsonObjectPoliza.getString("imgObjSeguro"));
                                            // Premiums are read with getDouble and keep their
                                            // fractions, unlike the amounts read with getInt
                                            // below.
                                            poliza.setPrimaNeta( jsonObjectPoliza.getDouble("PrimaNeta"));
                                            poliza.setPrimaTotal( jsonObjectPoliza.getDouble("PrimaTotal"));
                                            poliza.setInicioVigencia( jsonObjectPoliza.getString("InicioVigencia"));
                                            poliza.setFinVigencia( jsonObjectPoliza.getString("FinVigencia"));
                                            poliza.setTotalRecibos( jsonObjectPoliza.getInt("TotalRecibos"));
                                            poliza.setFechaUltPago( jsonObjectPoliza.getString("FechaUltPago"));
                                            poliza.setReciboPolizaIDRecPend( jsonObjectPoliza.getInt("ReciboPolizaIDRecPend"));
                                            // getInt truncates a decimal JSON number, so a pending
                                            // premium of 123.75 is stored as 123. A numeric string
                                            // such as "123" is also accepted and converted.
                                            poliza.setPrimaNetaRecPend( jsonObjectPoliza.getInt("PrimaNetaRecPend"));
                                            poliza.setPrimaTotalRecPend( jsonObjectPoliza.getInt("PrimaTotalRecPend"));
                                            poliza.setEstatusIDRecPend( jsonObjectPoliza.getInt("EstatusIDRecPend"));
                                            poliza.setFechaVencimientoRecPend( jsonObjectPoliza.getString("FechaVencimientoRecPend"));
                                            poliza.setReciboIDRecPend( jsonObjectPoliza.getInt("ReciboIDRecPend"));
                                            poliza.setEstatusPolizaID( jsonObjectPoliza.getInt("EstatusPolizaID"));
                                            poliza.setDiasVencimiento( jsonObjectPoliza.getInt("DiasVencimiento"));
                                            poliza.setPlanID( jsonObjectPoliza.getInt("PlanID"));
                                            poliza.setPlan( jsonObjectPoliza.getString("Plan"));
                                            // CostoAnual is read with getInt as well, so any
                                            // decimal part of the annual cost is dropped here too.
                                            poliza.setCostoAnual( jsonObjectPoliza.getInt("CostoAnual"));
                                            poliza.setRecibosHistoricos( jsonObjectPoliza.getString("RecibosHistoricos"));
                                            poliza.setPctAvanceFecVenc( jsonObjectPoliza.getInt("PctAvanceFecVenc"));
                                            poliza.setMetodoPagoID( jsonObjectPoliza.getInt("MetodoPagoID"));
                                            poliza.setMetodoPago( jsonObjectPoliza.getString("MetodoPago"));
                                            poliza.setRecibosDomiciliacion( jsonObjectPoliza.getString("RecibosDomiciliacion"));
                                            poliza.setPolizaMaestraID( jsonObjectPoliza.getInt("PolizaMaestraID"));
                                            poliza.setPolizaMaestra( jsonObjectPoliza.getString("PolizaMaestra"));
                                            poliza.setGrupoPoliza( jsonObjectPoliza.getString("GrupoPoliza"));
                                            poliza.setFechaBaja( jsonObjectPoliza.getString("FechaBaja"));
                                            poliza.setCaratulaID( jsonObjectPoliza.getInt("CaratulaID"));
                                            poliza.setNoRenovar( jsonObjectPoliza.getInt("NoRenovar"));
                                            poliza.setPorcentaje( jsonObjectPoliza.getInt("Porcentaje"));
                                            // getString converts non-string values to text, so a
                                            // JSON null here is stored as the four-letter text
                                            // "null" rather than a Java null; only a missing key
                                            // throws.
                                            poliza.setVencido( jsonObjectPoliza.getString("Vencido"));

                                            // Datos de la aseguradora
                                            poliza.setAseguradoraID(jsonObjectAseguradora.getInt("AseguradoraID"));
                                            poliza.setNombre(jsonObjectAseguradora.getString("Nombre"));
                                            poliza.setLogo(jsonObjectAseguradora.getString("Logo"));
                                            poliza.setLogoEmision(jsonObjectAseguradora.getString("LogoEmision"));
                                            poliza.setLogoCE(jsonObjectAseguradora.getString("LogoCE"));
                                            poliza.setLogoCEEmision(jsonObjectAseguradora.getString("LogoCEEmision"));
                                            poliza.setDsc(jsonObjectAseguradora.getString("Dsc"));
                                            poliza.setPdfCondiciones(jsonObjectAseguradora.getString("PdfCondiciones"));
                                            poliza.setRuta(jsonObjectAseguradora.getString("Ruta"));
                                            poliza.setTelSiniestros(jsonObjectAseguradora.getString("TelSiniestros"));
                                            poliza.setTelSiniestrosExtranjero(jsonObjectAseguradora.getString("TelSiniestrosExtranjero"));
                                            poliza.setTelPagos(jsonObjectAseguradora.getString("TelPagos"));
                                            poliza.setHorarioPagos1(jsonObjectAseguradora.getString("HorarioPagos1"));
                                            poliza.setHorarioPagos2(jsonObjectAseguradora.getString("HorarioPagos2"));
                                            poliza.setHorarioPagos3(jsonObjectAseguradora.getString("HorarioPagos3"));

                                            // The policy is added only after every getter above
                                            // has succeeded, so a throw midway never leaves a
                                            // half-filled policy in the list.
                                            listaPolizaAuto.add(poliza);

                                            break;

                                        // Life section: fills exactly the same fields with the
                                        // same getters as the car case, differing only in the
                                        // target list.
                                        case 1:
                                            // MANDA A VIDA

                                            PolizaReporteSiniestro polizaVida = new PolizaReporteSiniestro();
                                            polizaVida.setPolizaAseguradoraID(jsonObjectPoliza.getInt("AseguradoraID"));
                                            polizaVida.setPolizaID( jsonObjectPoliza.getInt("PolizaID"));
                                            polizaVida.setClavePoliza( jsonObjectPoliza.getString("ClavePoliza"));
                                            polizaVida.setProductoID( jsonObjectPoliza.getInt("ProductoID"));
                                            polizaVida.setSubProductoID( jsonObjectPoliza.getInt("SubProductoID"));
                                            polizaVida.setSubProducto( jsonObjectPoliza.getString("SubProducto"));
                                            polizaVida.setObjetoSeguro( jsonObjectPoliza.getString("ObjetoSeguro"));
                                            polizaVida.setImgObjSeguro( jsonObjectPoliza.getString("imgObjSeguro"));
                                            polizaVida.setPrimaNeta( jsonObjectPoliza.getDouble("PrimaNeta"));
                                            polizaVida.setPrimaTotal( jsonObjectPoliza.getDouble("PrimaTotal"));
                                            polizaVida.setInicioVigencia( jsonObjectPoliza.getString("InicioVigencia"));
                                            polizaVida.setFinVigencia( jsonObjectPoliza.getString("FinVigencia"));
                                            polizaVida.setTotalRecibos( jsonObjectPoliza.getInt("TotalRecibos"));
                                            polizaVida.setFechaUltPago( jsonObjectPoliza.getString("FechaUltPago"));
                                            polizaVida.setReciboPolizaIDRecPend( jsonObjectPoliza.getInt("ReciboPolizaIDRecPend"));
                                            polizaVida.setPrimaNetaRecPend( jsonObjectPoliza.getInt("PrimaNetaRecPend"));
                                            polizaVida.setPrimaTotalRecPend( jsonObjectPoliza.getInt("PrimaTotalRecPend"));
                                            polizaVida.setEstatusIDRecPend( jsonObjectPoliza.getInt("EstatusIDRecPend"));
                                            polizaVida.setFechaVencimientoRecPend( jsonObjectPoliza.getString("FechaVencimientoRecPend"));
                                            polizaVida.setReciboIDRecPend( jsonObjectPoliza.getInt("ReciboIDRecPend"));
                                            polizaVida.setEstatusPolizaID( jsonObjectPoliza.getInt("EstatusPolizaID"));
                                            polizaVida.setDiasVencimiento( jsonObjectPoliza.getInt("DiasVencimiento"));
                                            polizaVida.setPlanID( jsonObjectPoliza.getInt("PlanID"));
                                            polizaVida.setPlan( jsonObjectPoliza.getString("Plan"));
                                            polizaVida.setCostoAnual( jsonObjectPoliza.getInt("CostoAnual"));
                                            polizaVida.setRecibosHistoricos( jsonObjectPoliza.getString("RecibosHistoricos"));
                                            polizaVida.setPctAvanceFecVenc( jsonObjectPoliza.getInt("PctAvanceFecVenc"));
                                            polizaVida.setMetodoPagoID( jsonObjectPoliza.getInt("MetodoPagoID"));
                                            polizaVida.setMetodoPago( jsonObjectPoliza.getString("MetodoPago"));
                                            polizaVida.setRecibosDomiciliacion( jsonObjectPoliza.getString("RecibosDomiciliacion"));
                                            polizaVida.setPolizaMaestraID( jsonObjectPoliza.getInt("PolizaMaestraID"));
                                            polizaVida.setPolizaMaestra( jsonObjectPoliza.getString("PolizaMaestra"));
                                            polizaVida.setGrupoPoliza( jsonObjectPoliza.getString("GrupoPoliza"));
                                            polizaVida.setFechaBaja( jsonObjectPoliza.getString("FechaBaja"));
                                            polizaVida.setCaratulaID( jsonObjectPoliza.getInt("CaratulaID"));
                                            polizaVida.setNoRenovar( jsonObjectPoliza.getInt("NoRenovar"));
                                            polizaVida.setPorcentaje( jsonObjectPoliza.getInt("Porcentaje"));
                                            polizaVida.setVencido( jsonObjectPoliza.getString("Vencido"));

                                            // Datos de la aseguradora
                                            polizaVida.setAseguradoraID(jsonObjectAseguradora.getInt("AseguradoraID"));
                                            polizaVida.setNombre(jsonObjectAseguradora.getString("Nombre"));
                                            polizaVida.setLogo(jsonObjectAseguradora.getString("Logo"));
                                            polizaVida.setLogoEmision(jsonObjectAseguradora.getString("LogoEmision"));
                                            polizaVida.setLogoCE(jsonObjectAseguradora.getString("LogoCE"));
                                            polizaVida.setLogoCEEmision(jsonObjectAseguradora.getString("LogoCEEmision"));
                                            polizaVida.setDsc(jsonObjectAseguradora.getString("Dsc"));
                                            polizaVida.setPdfCondiciones(jsonObjectAseguradora.getString("PdfCondiciones"));
                                            polizaVida.setRuta(jsonObjectAseguradora.getString("Ruta"));
                                            polizaVida.setTelSiniestros(jsonObjectAseguradora.getString("TelSiniestros"));
                                            polizaVida.setTelSiniestrosExtranjero(jsonObjectAseguradora.getString("TelSiniestrosExtranjero"));
                                            polizaVida.setTelPagos(jsonObjectAseguradora.getString("TelPagos"));
                                            polizaVida.setHorarioPagos1(jsonObjectAseguradora.getString("HorarioPagos1"));
                                            polizaVida.setHorarioPagos2(jsonObjectAseguradora.getString("HorarioPagos2"));
                                            polizaVida.setHorarioPagos3(jsonObjectAseguradora.getString("HorarioPagos3"));

                                            listaPolizaVida.add(polizaVida);

                                            break;

                                        // Funeral section: again the same field mapping, added to
                                        // the funeral list.
                                        case 2:
                                            // MANDA A FUNERAL
                                            PolizaReporteSiniestro polizaFuneral = new PolizaReporteSiniestro();
                                            polizaFuneral.setPolizaAseguradoraID(jsonObjectPoliza.getInt("AseguradoraID"));
                                            polizaFuneral.setPolizaID( jsonObjectPoliza.getInt("PolizaID"));
                                            polizaFuneral.setClavePoliza( jsonObjectPoliza.getString("ClavePoliza"));
                                            polizaFuneral.setProductoID( jsonObjectPoliza.getInt("ProductoID"));
                                            polizaFuneral.setSubProductoID( jsonObjectPoliza.getInt("SubProductoID"));
                                            polizaFuneral.setSubProducto( jsonObjectPoliza.getString("SubProducto"));
                                            polizaFuneral.setObjetoSeguro( jsonObjectPoliza.getString("ObjetoSeguro"));
                                            polizaFuneral.setImgObjSeguro( jsonObjectPoliza.getString("imgObjSeguro"));
                                            polizaFuneral.setPrimaNeta( jsonObjectPoliza.getDouble("PrimaNeta"));
                                            polizaFuneral.setPrimaTotal( jsonObjectPoliza.getDouble("PrimaTotal"));
                                            polizaFuneral.setInicioVigencia( jsonObjectPoliza.getString("InicioVigencia"));
                                            polizaFuneral.setFinVigencia( jsonObjectPoliza.getString("FinVigencia"));
                                            polizaFuneral.setTotalRecibos( jsonObjectPoliza.getInt("TotalRecibos"));
                                            polizaFuneral.setFechaUltPago( jsonObjectPoliza.getString("FechaUltPago"));
                                            polizaFuneral.setReciboPolizaIDRecPend( jsonObjectPoliza.getInt("ReciboPolizaIDRecPend"));
                                            polizaFuneral.setPrimaNetaRecPend( jsonObjectPoliza.getInt("PrimaNetaRecPend"));
                                            polizaFuneral.setPrimaTotalRecPend( jsonObjectPoliza.getInt("PrimaTotalRecPend"));
                                            polizaFuneral.setEstatusIDRecPend( jsonObjectPoliza.getInt("EstatusIDRecPend"));
                                            polizaFuneral.setFechaVencimientoRecPend( jsonObjectPoliza.getString("FechaVencimientoRecPend"));
                                            polizaFuneral.setReciboIDRecPend( jsonObjectPoliza.getInt("ReciboIDRecPend"));
                                            polizaFuneral.setEstatusPolizaID( jsonObjectPoliza.getInt("EstatusPolizaID"));
                                            polizaFuneral.setDiasVencimiento( jsonObjectPoliza.getInt("DiasVencimiento"));
                                            polizaFuneral.setPlanID( jsonObjectPoliza.getInt("PlanID"));
                                            polizaFuneral.setPlan( jsonObjectPoliza.getString("Plan"));
                                            polizaFuneral.setCostoAnual( jsonObjectPoliza.getInt("CostoAnual"));
                                            polizaFuneral.setRecibosHistoricos( jsonObjectPoliza.getString("RecibosHistoricos"));
                                            polizaFuneral.setPctAvanceFecVenc( jsonObjectPoliza.getInt("PctAvanceFecVenc"));
                                            polizaFuneral.setMetodoPagoID( jsonObjectPoliza.getInt("MetodoPagoID"));
                                            polizaFuneral.setMetodoPago( jsonObjectPoliza.getString("MetodoPago"));
                                            polizaFuneral.setRecibosDomiciliacion( jsonObjectPoliza.getString("RecibosDomiciliacion"));
                                            polizaFuneral.setPolizaMaestraID( jsonObjectPoliza.getInt("PolizaMaestraID"));
                                            polizaFuneral.setPolizaMaestra( jsonObjectPoliza.getString("PolizaMaestra"));
                                            polizaFuneral.setGrupoPoliza( jsonObjectPoliza.getString("GrupoPoliza"));
                                            polizaFuneral.setFechaBaja( jsonObjectPoliza.getString("FechaBaja"));
                                            polizaFuneral.setCaratulaID( jsonObjectPoliza.getInt("CaratulaID"));
                                            polizaFuneral.setNoRenovar( jsonObjectPoliza.getInt("NoRenovar"));
                                            polizaFuneral.setPorcentaje( jsonObjectPoliza.getInt("Porcentaje"));
                                            polizaFuneral.setVencido( jsonObjectPoliza.getString("Vencido"));

                                            // Datos de la aseguradora
                                            polizaFuneral.setAseguradoraID(jsonObjectAseguradora.getInt("AseguradoraID"));
                                            polizaFuneral.setNombre(jsonObjectAseguradora.getString("Nombre"));
                                            polizaFuneral.setLogo(jsonObjectAseguradora.getString("Logo"));
                                            polizaFuneral.setLogoEmision(jsonObjectAseguradora.getString("LogoEmision"));
                                            polizaFuneral.setLogoCE(jsonObjectAseguradora.getString("LogoCE"));
                                            polizaFuneral.setLogoCEEmision(jsonObjectAseguradora.getString("LogoCEEmision"));
                                            polizaFuneral.setDsc(jsonObjectAseguradora.getString("Dsc"));
                                            polizaFuneral.setPdfCondiciones(jsonObjectAseguradora.getString("PdfCondiciones"));
                                            polizaFuneral.setRuta(jsonObjectAseguradora.getString("Ruta"));
                                            polizaFuneral.setTelSiniestros(jsonObjectAseguradora.getString("TelSiniestros"));
                                            polizaFuneral.setTelSiniestrosExtranjero(jsonObjectAseguradora.getString("TelSiniestrosExtranjero"));
                                            polizaFuneral.setTelPagos(jsonObjectAseguradora.getString("TelPagos"));
                                            polizaFuneral.setHorarioPagos1(jsonObjectAseguradora.getString("HorarioPagos1"));
                                            polizaFuneral.setHorarioPagos2(jsonObjectAseguradora.getString("HorarioPagos2"));
                                            polizaFuneral.setHorarioPagos3(jsonObjectAseguradora.getString("HorarioPagos3"));

                                            listaPolizaFuneral.add(polizaFuneral);

                                            break;
                                    }



                                }//For response

                                // Runs only when every element parsed without throwing; each
                                // adapter then receives its whole list at once.
                                Log.e(TAG, "LLENANDO DATOS");
                                // The field lists are passed directly, and the item counts read
                                // just below come from the adapters after this call.
                                adapterReportarSiniestro.setItems(listaPolizaAuto);
                                adapterReportarSiniestroVida.setItems(listaPolizaVida);
                                adapterReportarSiniestroFuneral.setItems(listaPolizaFuneral);

                                Log.e(TAG, String.valueOf(adapterReportarSiniestro.getItemCount()));
                                Log.e(TAG, String.valueOf(adapterReportarSiniestroVida.getItemCount()));
                                Log.e(TAG, String.valueOf(adapterReportarSiniestroFuneral.getItemCount()));

                                // A section is hidden when its adapter reports zero items, for
                                // example a response with two SubProductoID -1 policies and one
                                // with 2 hides only the life section. Nothing here sets a section
                                // back to visible.
                                if(adapterReportarSiniestro.getItemCount() == 0){
                                    contentAutos.setVisibility(View.GONE);
                                }

                                if(adapterReportarSiniestroVida.getItemCount() == 0){
                                    contentVida.setVisibility(View.GONE);
                                }

                                if(adapterReportarSiniestroFuneral.getItemCount() == 0){
                                    contentFuneral.setVisibility(View.GONE);
                                }



                            } catch (JSONException e) {
                                // Only the stack trace is printed; the user sees the list area
                                // already made visible, with whatever the adapters held before.
                                e.printStackTrace();
                            }


                        } else {
                            // Reached when the server returns an empty array; the adapters are
                            // left untouched and the empty-state view is shown instead.
                            Log.e(TAG, "No hay polizas");
                            sinPolizas.setVisibility(View.VISIBLE);
                            listasPolizas.setVisibility(View.GONE);
                        }


                    }

                    }, new com.android.volley.Response.ErrorListener() {
            // Called by Volley once the request has failed after its retry; this handler changes
            // nothing on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }}) {
            // Overrides Volley's header map so that each attempt, including the retry, sends the
            // current value of the token field under the header name "token".
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map is built on every call, so changing the token field before a retry
                // would send the new value.
                Map<String, String> parámetros = new HashMap<String, String>();
                parámetros.put("token", token);
                return parámetros;
            }

            // Volley asks the request for its method when sending, so this override is what makes
            // the call a POST despite the constructor used above.
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // A 60000 ms first timeout with one retry and a backoff multiplier of 1.0 gives the second
        // attempt 60000 + 60000 × 1.0 = 120000 ms, so a request can take up to about three minutes
        // in total before onErrorResponse runs.
        peticionPolizas.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));
        // Queued through the shared GlobalClass instance under TAG; this class keeps no reference
        // to the request and does not cancel it when the dialog is dismissed.
        GlobalClass.getInstance().addToRequestQueue(peticionPolizas, TAG);

    }


    /**
     * Shared by btnClose and btnClose1; any click closes the dialog without looking at which view
     * was clicked.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
