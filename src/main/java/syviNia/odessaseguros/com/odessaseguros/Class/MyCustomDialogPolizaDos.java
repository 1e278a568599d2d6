/*
 * Shows a life policy summary in a title-less dialog. The constructor stores the policy id and
 * session token. onCreate binds every view and wires the back and print controls. When the id is
 * non-empty, it fires two independent GET requests on the shared GlobalClass queue: the summary
 * request fills the holder, the insured person, the policy data and up to six beneficiary rows,
 * and the coverage request fills two coverage amounts. Each request sends the token in a "token"
 * header and shows a centered toast when the network call fails. Tapping the print text posts a
 * request for a PDF path and opens the result in an external viewer.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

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

public class MyCustomDialogPolizaDos extends Dialog {

    public final static String TAG = MyCustomDialogPolizaDos.class.getSimpleName();

    int position;
    String polizaID;
    String token;
    TextView txtMoneda;
    TextView txtPago;
    TextView txtUserName;
    TextView txtRFC;
    TextView txtClavePoliza;
    TextView txtPrimaTotal;
    TextView txtAgente;
    TextView txtSubRamo;
    TextView txtNumeroCotizacion;
    TextView txtVigencia;
    TextView txtEmisor;
    TextView txtPaquete_vida;

    TextView txtNameAsegurado;
    TextView txtRFCAsegurado;
    ImageView imageLogo;
    public Button btnVolver;
    TextView txt_beneficiario_uno;
    TextView txt_beneficiario_dos;
    TextView txt_beneficiario_tres;
    TextView txt_beneficiario_cuatro;
    TextView txt_beneficiario_cinco;
    TextView txt_beneficiario_seis;
    TextView txt_parentesco_uno;
    TextView txt_parentesco_dos;
    TextView txt_parentesco_tres;
    TextView txt_parentesco_cuatro;
    TextView txt_parentesco_cinco;
    TextView txt_parentesco_seis;

    ViewGroup layout_line_uno;
    ViewGroup layout_line_dos;
    ViewGroup layout_line_tres;
    ViewGroup layout_line_cuatro;
    ViewGroup layout_line_cinco;
    ViewGroup layout_line_seis;

    TextView txt_administrador_bold;
    TextView txt_porcentaje_uno;
    TextView txt_porcentaje_dos;
    TextView txt_porcentaje_tres;
    TextView txt_porcentaje_cuatro;
    TextView txt_porcentaje_cinco;
    TextView txt_porcentaje_seis;
    TextView txt_suma_asegurada_valor;
    TextView txt_danos_materiales_valor;
    TextView txtImprimirPoliza;

    int planId;
    Context context;
    String aseguradoraId;

    /**
     * Message shown by the coverage request when its network call fails.
     */
    private static final String ERROR_marm = "No se encontro ninguna información favor de intentar mas tarde";
    /**
     * Base address shared by the three endpoints; each request appends a path such as
     * "Policy/Summary/" followed by the policy id.
     */
    private static final String URL = "https://api.insurer.example/";

    public MyCustomDialogPolizaDos(Context context, int position, String polizaID, String token, String aseguradoraId, int planId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.position = position;
        this.polizaID = polizaID;
        this.token = token;
        this.context = context;
        this.aseguradoraId = aseguradoraId;
        this.planId = planId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.custom_alert_dialog_poliza_dos);
        imageLogo = (ImageView) findViewById(R.id.image_logo_polizas);
        btnVolver = (Button) findViewById(R.id.back);
        txtUserName = (TextView) findViewById(R.id.txt_name_user);
        txtRFC = (TextView) findViewById(R.id.txt_rfc);
        txtClavePoliza = (TextView) findViewById(R.id.txt_clave_poliza);
        txtPrimaTotal = (TextView) findViewById(R.id.txt_prima_total);
        txtAgente = (TextView) findViewById(R.id.txt_agente);
        txtNumeroCotizacion = (TextView) findViewById(R.id.txt_numero_cotizacion);
        txtSubRamo = (TextView) findViewById(R.id.txt_sub_ramo);
        txtVigencia = (TextView) findViewById(R.id.txt_vigencia);
        txtPago = (TextView) findViewById(R.id.txt_pago);
        txtMoneda = (TextView) findViewById(R.id.txt_moneda);
        txtEmisor = (TextView) findViewById(R.id.txt_emisor);
        layout_line_uno = (ViewGroup) findViewById(R.id.layout_line_uno);
        layout_line_dos = (ViewGroup) findViewById(R.id.layout_line_dos);
        layout_line_tres = (ViewGroup) findViewById(R.id.layout_line_tres);
        layout_line_cuatro = (ViewGroup) findViewById(R.id.layout_line_cuatro);
        layout_line_cinco = (ViewGroup) findViewById(R.id.layout_line_cinco);
        layout_line_seis = (ViewGroup) findViewById(R.id.layout_line_seis);

        txt_beneficiario_uno = (TextView) findViewById(R.id.txt_beneficiario_uno);
        txt_beneficiario_dos = (TextView) findViewById(R.id.txt_beneficiario_dos);
        txt_beneficiario_tres = (TextView) findViewById(R.id.txt_beneficiario_tres);
        txt_beneficiario_cuatro = (TextView) findViewById(R.id.txt_beneficiario_cuatro);
        txt_beneficiario_cinco = (TextView) findViewById(R.id.txt_beneficiario_cinco);
        txt_beneficiario_seis = (TextView) findViewById(R.id.txt_beneficiario_seis);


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

        txt_administrador_bold = (TextView) findViewById(R.id.txt_administrador_bold);

        txt_suma_asegurada_valor = (TextView) findViewById(R.id.txt_suma_asegurada_valor);
        txt_danos_materiales_valor = (TextView) findViewById(R.id.txt_danos_materiales_valor);
        txtPaquete_vida = (TextView) findViewById(R.id.txtPaquete_vida);

        txtNameAsegurado = (TextView) findViewById(R.id.txt_name_asegurado);
        txtRFCAsegurado = (TextView) findViewById(R.id.txt_rfc_asegurado);
        txtImprimirPoliza = (TextView) findViewById(R.id.txt_imprimir_poliza);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Each tap sends its own print request for the policy id given to the constructor.
        txtImprimirPoliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtenerUrlPdf(polizaID);
            }
        });
        // Both requests run only for a non-empty id; otherwise the dialog keeps the layout's
        // default texts. The two responses can arrive in either order, which does no harm because
        // they write to different views.
        if(!polizaID.equals("")){
            sendRequest();
            requestPaquete();
        }

    }

    /**
     * Fetches the policy summary and fills the views from its "DatosPol", "OT",
     * "BeneficiariosVida" and "Clientes" parts. Volley delivers the listener on the main thread,
     * so the views are updated directly.
     */
    private void sendRequest() {
        String   ulrLife = URL+"Policy/Summary/"+polizaID;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, ulrLife, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG+"200 vida", response.toString());
                try {
                    // "Logo" holds a relative path that is appended to the portal base, and Glide
                    // loads it asynchronously into the header image.
                    Glide.with(context).load("https://portal.insurer.example/"+response.getString("Logo")).into(imageLogo);
                    JSONObject detalisPoliza = response.getJSONObject("DatosPol");
                    JSONObject odTrabajo= response.getJSONObject("OT");
                    txtClavePoliza.setText(detalisPoliza.getString("ClavePoliza"));
                    txtPrimaTotal.setText("$"+detalisPoliza.getString("PrimaTotal"));
                    txtAgente.setText(detalisPoliza.getString("Agente"));
                    txtNumeroCotizacion.setText("Número de cotización "+odTrabajo.getString("ClaveCot"));
                    // The executive's name fills both the administrator field and the issuer field
                    // below.
                    txt_administrador_bold.setText(detalisPoliza.getString("Ejecutivo"));
                    txtSubRamo.setText(detalisPoliza.getString("Subramo"));
                    // The period is shown as the start value, then " al ", then the end value.
                    txtVigencia.setText(detalisPoliza.getString("InicioVigencia")+" al "+detalisPoliza.getString("FinVigencia"));
                    txtPago.setText(detalisPoliza.getString("FormaPago"));
                    txtEmisor.setText(detalisPoliza.getString("Ejecutivo"));
                    JSONArray beneficiarios = response.getJSONArray("BeneficiariosVida");
                    Log.e("array", beneficiarios.toString());
                    // Sized to the response; only the first six beneficiaries are shown.
                    String[] parentesco = new String[beneficiarios.length()];
                    for(int i=0; i<beneficiarios.length(); i++){
                        JSONObject benefit = beneficiarios.getJSONObject(i);

                        // Relationship codes 2 to 7 map to fixed labels, and any other value, such
                        // as 1, gets "Parentesco invalido". A missing "_ParentezcoID" throws
                        // JSONException, and the rest of the response is then skipped.
                        switch (benefit.getInt("_ParentezcoID")){
                            case 2:
                                parentesco[i] = "Hijo(a)";
                                break;
                            case 3:
                                parentesco[i] = "Padre";
                                break;
                            case 4:
                                parentesco[i] = "Madre";
                                break;
                            case 5:
                                parentesco[i] = "Hermano(a)";
                                break;
                            case 6:
                                parentesco[i] = "Amigo(a)";
                                break;
                            case 7:
                                parentesco[i] = "Otro";
                                break;
                            default:
                                parentesco[i] = "Parentesco invalido";
                        }
                        // Each index fills one fixed row with name, relationship and percentage,
                        // so a _Porcentaje of 25 shows as "25%". Row one's container keeps the
                        // layout's visibility. Rows two to six are made visible only when their
                        // index exists, so three beneficiaries reveal rows two and three and leave
                        // rows four to six as the layout set them. Entries from index six on get a
                        // label but are not shown.
                        if(i == 0 && beneficiarios.length() !=0 ){
                            txt_beneficiario_uno.setText(benefit.getString("_Nombre"));
                            txt_parentesco_uno.setText(parentesco[i]);
                            txt_porcentaje_uno.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                        }
                        if(i == 1 && beneficiarios.length() !=0 ) {
                            txt_beneficiario_dos.setText(benefit.getString("_Nombre"));
                            txt_parentesco_dos.setText(parentesco[i]);
                            txt_porcentaje_dos.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                            layout_line_dos.setVisibility(View.VISIBLE);
                        }
                        if(i == 2 && beneficiarios.length() !=0 ) {
                            txt_beneficiario_tres.setText(benefit.getString("_Nombre"));
                            txt_parentesco_tres.setText(parentesco[i]);
                            txt_porcentaje_tres.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                            layout_line_tres.setVisibility(View.VISIBLE);
                        }
                        if(i == 3 && beneficiarios.length() !=0 ) {
                            txt_beneficiario_cuatro.setText(benefit.getString("_Nombre"));
                            txt_parentesco_cuatro.setText(parentesco[i]);
                            txt_porcentaje_cuatro.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                            layout_line_cuatro.setVisibility(View.VISIBLE);
                        }
                        if(i == 4 && beneficiarios.length() !=0 ) {
                            txt_beneficiario_cinco.setText(benefit.getString("_Nombre"));
                            txt_parentesco_cinco.setText(parentesco[i]);
                            txt_porcentaje_cinco.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                            layout_line_cinco.setVisibility(View.VISIBLE);
                        }
                        if(i == 5 && beneficiarios.length() !=0 ) {
                            txt_beneficiario_seis.setText(benefit.getString("_Nombre"));
                            txt_parentesco_seis.setText(parentesco[i]);
                            txt_porcentaje_seis.setText(String.valueOf(benefit.getInt("_Porcentaje"))+"%");
                            layout_line_seis.setVisibility(View.VISIBLE);
                        }
                    }
                    // These fields are set after the loop, so a parse failure for any beneficiary
                    // leaves the holder name, RFC and package at their defaults.
                    txtUserName.setText(detalisPoliza.getString("NomContratante"));
                    txtRFC.setText(detalisPoliza.getString("RFCContratante"));
                    // The package number comes from the response's PlanID; a PlanID of 2 shows
                    // "PAQUETE: OPCIÓN 2".
                    txtPaquete_vida.setText("PAQUETE: OPCIÓN "+detalisPoliza.getInt("PlanID"));
                    JSONArray clientes = response.getJSONArray("Clientes");
                    // Only the first client is shown as the insured person. An empty "Clientes"
                    // array throws JSONException, which is caught below.
                    JSONObject objCliente = clientes.getJSONObject(0);
                    txtNameAsegurado.setText(objCliente.getString("NombreCompleto"));
                    txtRFCAsegurado.setText(objCliente.getString("RFC"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the network call fails, a centered toast appears and the views keep their
                // defaults.
                MyCustomToast mT = new MyCustomToast(getContext(),0);
                mT.setGravity(Gravity.CENTER,0,0);
                mT.show("No se encontro información favor de intentar mas tarde");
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

        // Queued under TAG, the class's simple name, on the app-wide queue that GlobalClass holds.
        GlobalClass.getInstance().addToRequestQueue(jsonRequest, TAG);
    }
    /**
     * Fetches life coverage and shows the "label" of the first two entries of "couverage" as the
     * insured sum and the material damages amount.
     */
    private void requestPaquete(){
        String urlCobertura = URL+"Coverage/Life/"+polizaID;
        JsonObjectRequest coberturaRequest = new JsonObjectRequest(Request.Method.GET, urlCobertura, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray cobertura= response.getJSONArray("couverage");
                    // Both entries are read before either view is set. With fewer than two entries
                    // the read throws before any text changes, so both values stay at their
                    // defaults.
                    JSONObject objOne= cobertura.getJSONObject(0);
                    JSONObject objDos= cobertura.getJSONObject(1);
                    txt_suma_asegurada_valor.setText(objOne.getString("label"));
                    txt_danos_materiales_valor.setText(objDos.getString("label"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast mT = new MyCustomToast(getContext(),0);
                mT.setGravity(Gravity.CENTER,0,0);
                mT.show(ERROR_marm);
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

        GlobalClass.getInstance().addToRequestQueue(coberturaRequest, TAG);
    }

    /**
     * Asks the server for a printable PDF of the policy with a bodiless POST, then opens the
     * returned path through a document viewer in the browser.
     */
    private void obtenerUrlPdf(String polizaID){
        String urlImpresion = URL+"Listing/Polizas/Print/"+polizaID;
        JsonObjectRequest pdfStringRequest  = new JsonObjectRequest(Request.Method.POST, urlImpresion, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               Log.e("response ", response.toString());
                try {
                    String pathUrl = response.getString("path");
                    String msgError = response.getString("msgError");
                    // An empty msgError marks success. Any other text shows a "no PDF" toast and
                    // opens nothing.
                    if(msgError.equals("")){
                        // The returned path is appended to the API host, and that full address is
                        // appended after the viewer's "url=" parameter.
                        String newUrl = "https://api.insurer.example"+pathUrl;
                        String url = "https://docs.google.com/viewerng/viewer?url=";
                        url +=newUrl;
                        Log.e(TAG, url);
                        // ACTION_VIEW with type text/html hands the viewer page to an app that can
                        // show web content. If no such app exists, startActivity throws
                        // ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(url), "text/html");
                        context.startActivity(i);
                    }else{
                        MyCustomToast mT = new MyCustomToast(context,0);
                        mT.setGravity(Gravity.CENTER,0,0);
                        mT.show("No se encontro ningun PDF favor de intentar mas tarde");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast mT = new MyCustomToast(context,1);
                mT.setGravity(Gravity.CENTER,0,0);
                mT.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // This request declares plain "application/json" without a charset, unlike the two
                // GET requests.
                headers.put("Content-Type", "application/json");
                headers.put("token", token);

                return headers;
            }

        };

        // Timeout of 5000 ms, one retry and a multiplier of 1.0. Before the retry, Volley adds the
        // current timeout times the multiplier, so the first attempt waits 5 s and the retry 10 s,
        // about 15 s in all before the error toast. The two GET requests set no policy here.
        pdfStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(pdfStringRequest, TAG);
    }
}
