/*
 * Shows one insurance policy's details inside a dialog, filled from web responses. The constructor
 * stores the policy ID, token, insurer ID and plan ID. onCreate binds every view and, when the
 * policy ID is non-empty, calls sendRequest for the summary. That request's success handler may
 * chain snedSecondRequest, which fills up to twelve coverage rows. Tapping the print link calls
 * obtenerUrlPdf, which asks for a PDF path and opens it in an external viewer. All three requests
 * carry the token header and are queued through GlobalClass tagged with TAG; their callbacks write
 * into the view fields bound in onCreate.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog that doubles as the click listener for its own back button and print link; onClick
 * tells them apart by view ID.
 */
public class MyCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Used as the log tag and as the tag every request is queued under.
     */
    public static final String TAG = "MyCustomDialog";
    public Button btnVolver;
    int position;
    /**
     * polizaID builds the summary and print URLs; aseguradoraId and planId build the coverage URL
     * and also decide whether that request is sent.
     */
    String polizaID, aseguradoraId;

    /**
     * Sent as the "token" header on every request this dialog makes.
     */
    String token;
    Context context;
    /**
     * Bound in onCreate and written only from the network callbacks, so they must be bound before
     * any response arrives. The Label/Valor pairs hold one coverage entry's name and value each,
     * filled by position in snedSecondRequest.
     */
    TextView txtUserName, txtRFC, txtClavePoliza, txtPrimaTotal,
            txtAgente, txtNumeroCotizacion, txtSubRamo, txtVigencia,
            txtPago, txtMoneda, txtEmisor, txtModelo,
            txtMarca, txtDescripcion, txtSerie, txtPlaca,
            txtMotor, txtNameAsegurado, txtRFCAsegurado,txtSumaAseguradaLabel, txtSumaAseguradaValor,
            txtDanosMaterialesLabel, txtDanosMaterialesValor,
            txtRoboTotalLabel, txtRoboTotalValor,
            txtResponsabilidadCivilLabel, txtResponsabilidadCivilValor,
            txtGastosMedicosOcupadosLabel, txtGastosMedicosOcupadosValor,
            txtExtensionResponsabilidadCivilLabel, txtExtensionResponsabilidadCivilValor,
            txtServiciosDeAsistenciaLabel, txtServiciosDeAsistenciaValor, txtDefensaJuridaLabel,
            txtDefensaJuridaValor, txtId9Label, txtId9Valor, txtId10Label, txtId10Valor,
            txtId11Label, txtId11Valor, txtId12Label, txtId12Valor, txtEndoso, txtStatusPoliza;
    /**
     * Rows for coverage entries 1 through 11; snedSecondRequest makes one visible only when an
     * entry exists at that position. The first entry's row has no matching container here.
     */
    ViewGroup layout_opcion_auto_dos, layout_opcion_auto_tres, layout_opcion_auto_cuatro,
            layout_opcion_auto_cinco, layout_opcion_auto_seis, layout_opcion_auto_siete,
            layout_opcion_auto_ocho, layout_opcion_auto_nueve, layout_opcion_auto_diez,
            layout_opcion_auto_once, layout_opcion_auto_doce;

    ImageView imageLogo;
    TextView txtImprimirPoliza;
    String urlPDF;
    /**
     * Holds the last coverage array received and the entry being copied into the views.
     */
    JSONArray couverage;
    private JSONObject objetoCouverage;
    int planId;

    /**
     * Stores the request inputs only; no view exists yet, so nothing is loaded until onCreate
     * runs. polizaID, aseguradoraID and token are compared or concatenated later, so they are
     * expected to be non-null.
     */
    public MyCustomDialog(Context context, int position, String polizaID, String token, String aseguradoraID, int planId) {
        super(context);
        // Must run before setContentView in onCreate; a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.position = position;
        this.polizaID = polizaID;
        this.token = token;
        this.context = context;
        this.aseguradoraId = aseguradoraID;
        this.planId = planId;

    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that every findViewById call below depends on; IDs missing from it
        // come back null and fail on the first setText.
        setContentView(R.layout.custom_alert_dialog);


        btnVolver = findViewById(R.id.back);
        txtUserName = findViewById(R.id.txt_name_user);
        txtRFC = findViewById(R.id.txt_rfc);
        txtClavePoliza = findViewById(R.id.txt_clave_poliza);
        txtPrimaTotal = findViewById(R.id.txt_prima_total);
        txtAgente = findViewById(R.id.txt_agente);
        txtNumeroCotizacion = findViewById(R.id.txt_numero_cotizacion);
        txtSubRamo = findViewById(R.id.txt_sub_ramo);
        txtVigencia = findViewById(R.id.txt_vigencia);
        txtPago = findViewById(R.id.txt_pago);
        txtMoneda = findViewById(R.id.txt_moneda);
        txtEmisor = findViewById(R.id.txt_emisor);
        txtModelo = findViewById(R.id.txt_modelo);
        txtMarca = findViewById(R.id.txt_marca);
        txtDescripcion = findViewById(R.id.txt_descripcion);
        txtSerie = findViewById(R.id.txt_serie);
        txtPlaca = findViewById(R.id.txt_placa);
        txtMotor = findViewById(R.id.txt_motor);
        txtNameAsegurado = findViewById(R.id.txt_name_asegurado);
        txtRFCAsegurado = findViewById(R.id.txt_rfc_asegurado);
        imageLogo = findViewById(R.id.image_logo_polizas);

        txtSumaAseguradaLabel = findViewById(R.id.txt_suma_asegurada_label);
        txtSumaAseguradaValor = findViewById(R.id.txt_suma_asegurada_valor);

        txtDanosMaterialesLabel = findViewById(R.id.txt_danos_materiales_label);
        txtDanosMaterialesValor = findViewById(R.id.txt_danos_materiales_valor);

        txtRoboTotalLabel = findViewById(R.id.txt_robo_total_label);
        txtRoboTotalValor = findViewById(R.id.txt_robo_total_valor);

        txtResponsabilidadCivilLabel = findViewById(R.id.txt_responsavilidad_civil_label);
        txtResponsabilidadCivilValor = findViewById(R.id.txt_responsabilidad_civil_valor);

        txtGastosMedicosOcupadosLabel = findViewById(R.id.txt_gastos_medicos_oucapdos_label);
        txtGastosMedicosOcupadosValor = findViewById(R.id.txt_gastos_medicos_oucapdos_valor);

        txtExtensionResponsabilidadCivilLabel = findViewById(R.id.txt_extension_responsabilida_civil_label);
        txtExtensionResponsabilidadCivilValor = findViewById(R.id.txt_extension_responsabilida_civil_valor);

        txtServiciosDeAsistenciaLabel = findViewById(R.id.txt_servicios_de_asistencia_label);
        txtServiciosDeAsistenciaValor = findViewById(R.id.txt_servicios_de_asistencia_valor);

        txtDefensaJuridaLabel = findViewById(R.id.txt_defensa_juridaca_label);
        txtDefensaJuridaValor = findViewById(R.id.txt_defensa_juridaca_valor);

        txtId9Label = findViewById(R.id.txt_id_9_label);
        txtId9Valor = findViewById(R.id.txt_id_9_valor);

        txtId10Label = findViewById(R.id.txt_id_10_label);
        txtId10Valor = findViewById(R.id.txt_id_10_valor);

        txtId11Label = findViewById(R.id.txt_id_11_label);
        txtId11Valor = findViewById(R.id.txt_id_11_valor);

        txtId12Label = findViewById(R.id.txt_id_12_label);
        txtId12Valor = findViewById(R.id.txt_id_12_valor);

        layout_opcion_auto_dos = findViewById(R.id.layout_opcion_auto_dos);
        layout_opcion_auto_tres = findViewById(R.id.layout_opcion_auto_tres);
        layout_opcion_auto_cuatro = findViewById(R.id.layout_opcion_auto_cuatro);
        layout_opcion_auto_cinco  = findViewById(R.id.layout_opcion_auto_cinco);
        layout_opcion_auto_seis = findViewById(R.id.layout_opcion_auto_seis);
        layout_opcion_auto_siete = findViewById(R.id.layout_opcion_auto_siete);
        layout_opcion_auto_ocho = findViewById(R.id.layout_opcion_auto_ocho);
        layout_opcion_auto_nueve = findViewById(R.id.layout_opcion_auto_nueve);
        layout_opcion_auto_diez =  findViewById(R.id.layout_opcion_auto_diez);
        layout_opcion_auto_once =  findViewById(R.id.layout_opcion_auto_once);
        layout_opcion_auto_doce = findViewById(R.id.layout_opcion_auto_doce);

        txtImprimirPoliza = findViewById(R.id.txt_imprimir_poliza);

        txtEndoso = findViewById(R.id.txt_endoso);
        txtStatusPoliza = findViewById(R.id.txt_status_poliza);

        // The dialog itself handles clicks for both the back button and the print link.
        btnVolver.setOnClickListener(this);
        // With an empty policy ID no request is sent at all, so the views keep whatever the layout
        // defines and the coverage request is never chained.
        if (!polizaID.equals("")){
            sendRequest();
        }
        // Registering this after the request is fine because the request completes asynchronously,
        // always after onCreate has returned.
        txtImprimirPoliza.setOnClickListener(this);


    }

    /**
     * Builds the coverage URL from the insurer ID and plan ID and queues a GET with the token
     * header. On success it copies each entry's "name" and "value" into the row matching its
     * position. Example: a three-entry array fills rows 0 to 2 and makes the second and third
     * containers visible. Entries beyond index 11 match no case and are skipped. It is only called
     * from sendRequest's success handler.
     */
    private void snedSecondRequest(){

            String url = "https://webapi.insurer.example/Quotes/Cars/Payments/" + aseguradoraId + "/" + planId + "/Details";
            Log.e(TAG, aseguradoraId + " " + planId);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing "couverage" key throws here and jumps to the catch, leaving
                        // every coverage row unchanged.
                        couverage = response.getJSONArray("couverage");
                        // Each coverage entry fills the next row of the layout, in order
                        for (int x = 0; x < couverage.length(); x++) {
                            // Kept in a field, so after the loop it holds the last entry
                            // processed.
                            objetoCouverage = couverage.getJSONObject(x);
                            switch (x) {
                                // The first entry goes to the row whose container this method
                                // never toggles, unlike cases 1 to 11.
                                case 0:
                                    txtSumaAseguradaLabel.setText(objetoCouverage.getString("name"));
                                    txtSumaAseguradaValor.setText(objetoCouverage.getString("value"));
                                    break;
                                case 1:
                                    txtDanosMaterialesLabel.setText(objetoCouverage.getString("name"));
                                    txtDanosMaterialesValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_dos.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    txtRoboTotalLabel.setText(objetoCouverage.getString("name"));
                                    txtRoboTotalValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_tres.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    txtResponsabilidadCivilLabel.setText(objetoCouverage.getString("name"));
                                    txtResponsabilidadCivilValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_cuatro.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    txtGastosMedicosOcupadosLabel.setText(objetoCouverage.getString("name"));
                                    txtGastosMedicosOcupadosValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_cinco.setVisibility(View.VISIBLE);

                                    break;
                                case 5:
                                    txtExtensionResponsabilidadCivilLabel.setText(objetoCouverage.getString("name"));
                                    txtExtensionResponsabilidadCivilValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_seis.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    txtServiciosDeAsistenciaLabel.setText(objetoCouverage.getString("name"));
                                    txtServiciosDeAsistenciaValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_siete.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    txtDefensaJuridaLabel.setText(objetoCouverage.getString("name"));
                                    txtDefensaJuridaValor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_ocho.setVisibility(View.VISIBLE);
                                    break;
                                case 8:
                                    txtId9Label.setText(objetoCouverage.getString("name"));
                                    txtId9Valor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_nueve.setVisibility(View.VISIBLE);
                                    break;
                                case 9:
                                    txtId10Label.setText(objetoCouverage.getString("name"));
                                    txtId10Valor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_diez.setVisibility(View.VISIBLE);
                                    break;
                                case 10:
                                    txtId11Label.setText(objetoCouverage.getString("name"));
                                    txtId11Valor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_once.setVisibility(View.VISIBLE);
                                    break;
                                case 11:
                                    txtId12Label.setText(objetoCouverage.getString("name"));
                                    txtId12Valor.setText(objetoCouverage.getString("value"));
                                    layout_opcion_auto_doce.setVisibility(View.VISIBLE);
                                    break;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP failure shows one generic toast; the rows keep their
                    // layout defaults.
                    MyCustomToast toast = new MyCustomToast(getContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("No se encontro información favor de intentar mas tarde");
                }
            }) {
                // Headers are rebuilt on each call, so a retry always sends the current token
                // field.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("token", token);
                    return headers;
                }
            };
            // Uses the shared queue and tags the request with TAG, like the other two requests in
            // this dialog.
            GlobalClass classInstance = GlobalClass.getInstance();
            classInstance.addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Fetches the policy summary by ID and copies its fields into the header, vehicle, insured and
     * status views. On success it first chains the coverage request when both insurer ID and plan
     * ID are set, then parses the response.
     */
    private void sendRequest() {

        String url = "https://webapi.insurer.example/Policy/Summary/" + polizaID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "200 auto", response.toString());
                // Runs before any parsing, so the coverage request is queued even if the summary
                // JSON later fails to parse. An empty insurer ID or a plan ID of 0 skips it.
                if (!aseguradoraId.equals("") && planId != 0) {
                    snedSecondRequest();
                }


                try {
                    // A missing key at any getString or getJSONObject below jumps to the catch.
                    // Views set before that point keep their new values; the rest stay as they
                    // were.
                    String logo = response.getString("Logo");
                    // The response's Logo path is appended to the portal base address and loaded
                    // asynchronously into the logo view.
                    Glide.with(context).load("https://portal.insurer.example/" + logo).into(imageLogo);

                    JSONObject jsonObject1 = response.getJSONObject("DatosPol");
                    Log.e(TAG + "1", jsonObject1.toString());
                    txtUserName.setText(jsonObject1.getString("NomContratante"));
                    txtRFC.setText(jsonObject1.getString("RFCContratante"));
                    txtClavePoliza.setText(jsonObject1.getString("ClavePoliza"));
                    // The premium is shown as-is with a "$" prefix; no number formatting is
                    // applied.
                    txtPrimaTotal.setText("$" + jsonObject1.getString("PrimaTotal"));
                    txtAgente.setText(jsonObject1.getString("Agente"));
                    txtSubRamo.setText(jsonObject1.getString("Subramo"));
                    // Joins the two validity dates as "start al end", for example "A al B" when
                    // the fields hold A and B.
                    txtVigencia.setText(jsonObject1.getString("InicioVigencia") + " al " + jsonObject1.getString("FinVigencia"));
                    txtPago.setText(jsonObject1.getString("FormaPago"));
                    txtEmisor.setText(jsonObject1.getString("Ejecutivo"));
                    txtModelo.setText(jsonObject1.getString("Modelo"));
                    txtMarca.setText(jsonObject1.getString("Marca"));
                    txtDescripcion.setText(jsonObject1.getString("VehiculoDesc"));
                    txtSerie.setText(jsonObject1.getString("NumSerie"));
                    txtPlaca.setText(jsonObject1.getString("Placas"));
                    txtMotor.setText(jsonObject1.getString("NumMotor"));

                    JSONObject jsonObject2 = response.getJSONObject("OT");
                    // The quote number comes from the separate "OT" object, not from DatosPol.
                    txtNumeroCotizacion.setText("Número de cotización " +jsonObject2.getString("ClaveCot"));

                    JSONArray jsonArray = response.getJSONArray("Clientes");
                    // Each client overwrites the same two views, so only the last entry in
                    // "Clientes" stays visible; an empty array leaves them unchanged.
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(x);
                        txtNameAsegurado.setText(jsonObject3.getString("NombreCompleto"));
                        txtRFCAsegurado.setText(jsonObject3.getString("RFC"));
                    }
                    JSONObject data = response.getJSONObject("Endoso");
                    // The "EndosoTerminado" value is placed inside the sentence as-is.
                    txtEndoso.setText("(Incluye " + data.getString("EndosoTerminado") + " endoso)");
                    // Only status "1" and status "3" change the label; any other value leaves its
                    // text and color untouched.
                    if (response.getString("EstatusPoliza").equals("1")) {
                        txtStatusPoliza.setText("(Vigente)");
                        txtStatusPoliza.setTextColor(context.getResources().getColor(R.color.green));
                    }
                    if (response.getString("EstatusPoliza").equals("3")) {
                        txtStatusPoliza.setText("(Cancelada)");
                        txtStatusPoliza.setTextColor(context.getResources().getColor(R.color.red));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same generic toast as the coverage request; nothing is retried here beyond the
                // library's default policy.
                MyCustomToast toast = new MyCustomToast(getContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se encontro información favor de intentar mas tarde");
            }
        }) {
            // Same header set as the coverage request: JSON content type plus the token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        GlobalClass classInstance = GlobalClass.getInstance();
        classInstance.addToRequestQueue(request, TAG);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID; any other view registered to this listener would
        // match no case and be ignored.
        switch (view.getId()) {
            case R.id.back:
                // Only closes the dialog. Requests already queued still run and may later write to
                // the views of the closed dialog.
                dismiss();
                break;
            case R.id.txt_imprimir_poliza:
                Log.e(TAG, " Is pressed");
                // Each tap sends a new print request; nothing prevents several from being in
                // flight at once.
                obtenerUrlPdf(polizaID);
                Log.e("polizaID", polizaID);
                break;
        }
    }

    /**
     * POSTs to the print endpoint for the given policy and reads "path" and "msgError" from the
     * reply. On success it builds the PDF's full URL, wraps it in the viewer address and starts an
     * ACTION_VIEW activity.
     */
    private void obtenerUrlPdf(String polizaID) {
        String urlGetPath = "https://webapi.insurer.example/Listing/Polizas/Print/" + polizaID;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlGetPath, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                try {
                    // Read before msgError is checked, so a reply missing "path" goes to the catch
                    // even when it carries an error message.
                    String path = response.getString("path");
                    // Only a reply whose msgError is empty opens the document; any other message
                    // shows the no-PDF toast.
                    if (response.getString("msgError").equals("")) {
                        // The returned path is appended directly to the API host, so it must begin
                        // with "/".
                        String url = "https://webapi.insurer.example" + path;
                        urlPDF = url;
                        // The PDF is opened through the Google Docs online viewer
                        String googleUrl = "https://docs.google.com/viewerng/viewer?url=";
                        googleUrl += url;
                        Log.e(TAG, googleUrl);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Declaring the type as text/html lets a browser handle the viewer page
                        // rather than a PDF app.
                        i.setDataAndType(Uri.parse(googleUrl), "text/html");
                        // Uses the context passed to the constructor; starting an activity from it
                        // needs an Activity context or a new-task flag.
                        context.startActivity(i);
                    } else {
                        MyCustomToast toast = new MyCustomToast(context, 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("No se encontro ningun PDF favor de intentar mas tarde");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures use a different toast variant (1) and message from the no-PDF
                // case above, which uses 0.
                MyCustomToast toast = new MyCustomToast(context, 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("token", token);
                return params;
            }
        };
        // Raises the initial timeout to 5000 ms for this request only, keeping the library's
        // default retry count and backoff multiplier. The summary and coverage requests use the
        // default policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }


}
