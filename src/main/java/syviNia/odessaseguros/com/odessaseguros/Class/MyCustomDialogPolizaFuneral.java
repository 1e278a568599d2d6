/*
 * Shows a funeral policy's details in a title-less dialog, with the data loaded from a remote API.
 * The constructor only stores the id, token and other values. onCreate binds every view and then,
 * for a non-empty id, starts two independent GET requests. Their callbacks fill separate views, so
 * they may complete in either order. The summary fills the contract data, the insured person and
 * up to six beneficiary rows; the coverage request fills the insured sum. Tapping the print text
 * posts a third request and opens the returned document in a web viewer. All three requests send
 * the same token header.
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomDialogPolizaFuneral extends Dialog{
    /**
     * Closes the dialog through the click listener set in onCreate.
     */
    public Button btnVolver;
    int position;
    /**
     * Appended to every request URL; an empty value skips both loading requests.
     */
    String polizaID;
    /**
     * Sent as the "token" header on all three requests.
     */
    String token;
    String aseguradoraId;
    int planId;
    /**
     * Beneficiary rows: the summary response makes rows two to six visible as beneficiaries fill
     * them, while the first row keeps whatever visibility the layout gives it.
     */
    ViewGroup
            layout_line_uno,
            layout_line_dos,
            layout_line_tres,
            layout_line_cuatro,
            layout_line_cinco,
            layout_line_seis;
    TextView
            txtUserName,
            txtRFC,
            txtClavePoliza,
            txtPrimaTotal,
            txtAgente,
            txtNumeroCotizacion,
            txtSubRamo,
            txtVigencia,
            txtPago,
            txtMoneda,
            txtEmisor,
            txtImprimirPoliza,
            txt_beneficiario_uno,
            txt_beneficiario_dos,
            txt_beneficiario_tres,
            txt_beneficiario_cuatro,
            txt_beneficiario_cinco,
            txt_beneficiario_seis,
            txt_parentesco_uno,
            txt_parentesco_dos,
            txt_parentesco_tres,
            txt_parentesco_cuatro,
            txt_parentesco_cinco,
            txt_parentesco_seis,
            txt_porcentaje_uno,
            txt_porcentaje_dos,
            txt_porcentaje_tres,
            txt_porcentaje_cuatro,
            txt_porcentaje_cinco,
            txt_porcentaje_seis,
            txt_administrador_bold,
            txt_suma_asegurada_valor,
            txtPaquete_vida,
            txtNameAsegurado,
            txtRFCAsegurado;
    /**
     * Used for Glide, the print intent and the print toasts, while the load-error toasts use
     * getContext().
     */
    Context context;
    public static final String TAG = "MyCustomDialogPolizaDos";
    ImageView imageLogo;
    /*
     * init to show dialog
     * */
    public MyCustomDialogPolizaFuneral(Context context,int position, String polizaID, String token,
                                       String aseguradoraId,int planId) {
        super(context);
        // Must run before any content is set, which is why it is in the constructor, ahead of
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.position = position;
        this.polizaID = polizaID;
        this.token = token;
        this.context = context;
        this.aseguradoraId = aseguradoraId;
        this.planId = planId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or every lookup finds
        // nothing.
        setContentView(R.layout.custom_alert_dialog_poliza_funeral);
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
        txtImprimirPoliza = (TextView) findViewById(R.id.txt_imprimir_poliza);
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
        txtPaquete_vida = (TextView) findViewById(R.id.txtPaquete_vida);
        txtNameAsegurado = (TextView) findViewById(R.id.txt_name_asegurado);
        txtRFCAsegurado = (TextView) findViewById(R.id.txt_rfc_asegurado);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Log.e(TAG,String.valueOf(position));
        Log.e(TAG,polizaID);
        // Requests start only after all views are bound, since their callbacks write straight into
        // them. A null id would throw here, so callers must pass at least an empty string.
        if(!polizaID.equals("")){
            sendRequest();
            requestPaquete();
        }
        // This link is wired even when the id is empty, and then requests the print endpoint with
        // nothing appended.
        txtImprimirPoliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerUrlPdf(polizaID);
            }
        });
    }


    private void sendRequest(){
        // The response must hold "Logo", "DatosPol", "OT", "BeneficiariosVida" and "Clientes".
        // Fields are read in order, so the first missing key throws JSONException: views set
        // before it stay filled and every later view keeps its layout text.
        String url = "https://api.insurance-app.example/Policy/Summary/"+polizaID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The logo value is a path relative to the portal host and is loaded
                    // asynchronously into the header image.
                    Glide.with(context).load("https://portal.insurance-app.example/" + response.getString("Logo")).into(imageLogo);
                    JSONObject jsonObject = response.getJSONObject("DatosPol");
                    JSONObject jsonObject2 = response.getJSONObject("OT");
                    txtClavePoliza.setText(jsonObject.getString("ClavePoliza"));
                    txtPrimaTotal.setText("$"+jsonObject.getString("PrimaTotal"));
                    txtAgente.setText(jsonObject.getString("Agente"));
                    // The quote number comes from the separate "OT" object, e.g. ClaveCot 123
                    // shows "Número de cotización 123".
                    txtNumeroCotizacion.setText("Número de cotización "+jsonObject2.getString("ClaveCot"));
                    txt_administrador_bold.setText(jsonObject.getString("Ejecutivo"));
                    txtSubRamo.setText(jsonObject.getString("Subramo"));
                    // Joins the start and end strings as sent, with " al " between them and no
                    // reformatting.
                    txtVigencia.setText(jsonObject.getString("InicioVigencia")+" al "+jsonObject.getString("FinVigencia"));
                    txtPago.setText(jsonObject.getString("FormaPago"));
                    // Reuses "Ejecutivo", the same value shown in the administrator view.
                    txtEmisor.setText(jsonObject.getString("Ejecutivo"));
                    JSONArray beneficiariosVida = response.getJSONArray("BeneficiariosVida");
                    // Only the first six beneficiaries have rows; a seventh or later entry is not
                    // shown.
                    for (int i = 0; i < beneficiariosVida.length() && i < 6; i++) {
                        JSONObject objectBeneficiario = beneficiariosVida.getJSONObject(i);
                        // Holds only the current beneficiary's label in slot i; the other slots
                        // are never read.
                        String [] newParentesco = new String[6];
                        // Maps the relationship id to a label: 2 through 7 have fixed names, e.g.
                        // 4 gives "Madre", and any other id, such as 1 or 0, gives "Parentesco
                        // invalido". A missing key throws and stops the whole fill.
                        switch (objectBeneficiario.getInt("_ParentezcoID")) {
                            case 2:
                                newParentesco[i] = "Hijo(a)";
                                break;
                            case 3:
                                newParentesco[i] = "Padre";
                                break;
                            case 4:
                                newParentesco[i] = "Madre";
                                break;
                            case 5:
                                newParentesco[i] = "Hermano(a)";
                                break;
                            case 6:
                                newParentesco[i] = "Amigo(a)";
                                break;
                            case 7:
                                newParentesco[i] = "Otro";
                                break;
                            default:
                                newParentesco[i] = "Parentesco invalido";
                                break;
                        }

                        // Index i picks the row: i = 0 fills the first row, and each later index
                        // also switches its own row to visible.
                        if (i == 0 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_uno.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_uno.setText(newParentesco[i]);
                            // The integer is joined with "%" before valueOf, e.g. 50 shows "50%".
                            // A value that cannot be read as a number throws JSONException.
                            txt_porcentaje_uno.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                        }
                        if (i == 1 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_dos.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_dos.setText(newParentesco[i]);
                            txt_porcentaje_dos.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                            layout_line_dos.setVisibility(View.VISIBLE);
                        }
                        if (i == 2 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_tres.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_tres.setText(newParentesco[i]);
                            txt_porcentaje_tres.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                            layout_line_tres.setVisibility(View.VISIBLE);
                        }
                        if (i == 3 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_cuatro.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_cuatro.setText(newParentesco[i]);
                            txt_porcentaje_cuatro.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                            layout_line_cuatro.setVisibility(View.VISIBLE);
                        }
                        if (i == 4 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_cinco.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_cinco.setText(newParentesco[i]);
                            txt_porcentaje_cinco.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                            layout_line_cinco.setVisibility(View.VISIBLE);
                        }
                        if (i == 5 && beneficiariosVida.length() != 0) {
                            txt_beneficiario_seis.setText(objectBeneficiario.getString("_Nombre"));
                            txt_parentesco_seis.setText(newParentesco[i]);
                            txt_porcentaje_seis.setText(String.valueOf(objectBeneficiario.getInt("_Porcentaje")+"%"));
                            layout_line_seis.setVisibility(View.VISIBLE);
                        }


                    }

                    // Contractor name and RFC are set only after the beneficiary loop, so a
                    // malformed beneficiary leaves them unfilled.
                    txtUserName.setText(jsonObject.getString("NomContratante"));
                    txtRFC.setText(jsonObject.getString("RFCContratante"));

                    // Shows the plan number from the response, e.g. PlanID 2 gives "PAQUETE:
                    // OPCIÓN 2".
                    txtPaquete_vida.setText("PAQUETE: OPCIÓN "+	jsonObject.getInt("PlanID"));
                    JSONArray jsonArray = response.getJSONArray("Clientes");
                    // Only the first client is shown. An empty "Clientes" array throws here and
                    // leaves the insured name and RFC at their layout text.
                    JSONObject object1 = jsonArray.getJSONObject(0);
                    txtNameAsegurado.setText(object1.getString("NombreCompleto"));
                    txtRFCAsegurado.setText(object1.getString("RFC"));

                } catch (JSONException e) {
                    // Parsing errors are only printed. No toast is shown, unlike a network or HTTP
                    // failure.
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures, timeouts and error status codes. The
                // dialog stays open with whatever the views already hold.
                MyCustomToast myCustomToast = new MyCustomToast(getContext(), Toast.LENGTH_SHORT);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se encontro información favor de intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it performs the request, so the token is read at
                // that point.
                final Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header", headers.keySet().toString());
                return headers;
            }
        };
        // Queued through the shared app instance under TAG. With Volley's default delivery,
        // callbacks return on the main thread, which lets them set views directly.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    private void requestPaquete(){
        // Reads the coverage list for the same policy; only the first entry's "label" is shown as
        // the insured sum.
        String getUrlVigencia = "https://api.insurance-app.example/Coverage/Life/"+polizaID;
        JsonObjectRequest requestPaquete = new JsonObjectRequest(Request.Method.GET, getUrlVigencia, null, response -> {
            try {
                JSONArray array = response.getJSONArray("couverage");
                // An empty "couverage" array makes this throw. The exception is caught below and
                // leaves the insured-sum view unchanged.
                JSONObject object  =  array.getJSONObject(0);
                txt_suma_asegurada_valor.setText(object.getString("label"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }, error -> {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            MyCustomToast myCustomToast = new MyCustomToast(getContext(),0);
            myCustomToast.setGravity(Gravity.CENTER,0,0);
            myCustomToast.show("No se encontro ninguna información favor de intentar mas tarde");
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(requestPaquete,TAG);
    }

    /**
     * Asks the server for the printable document of the given id with an empty-bodied POST. It
     * then opens the document through a web viewer or shows a toast.
     */
    private void obtenerUrlPdf(String polizaID) {
        String url = "https://api.insurance-app.example/Listing/Polizas/Print/"+polizaID;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                try {
                    // "path" is read before "msgError" is checked, so a response missing either
                    // key throws and only a stack trace is printed.
                    String pathAjustado = response.getString("path");
                    // An empty msgError means success. Any other text, even a single space, shows
                    // the no-PDF toast.
                    if (response.getString("msgError").equals("")) {
                        String finalUrl = "https://api.insurance-app.example" + pathAjustado;
                        // The absolute document URL becomes the viewer's url query parameter, e.g.
                        // path "/docs/a.pdf" is joined to the API host and placed after "?url=".
                        String url = "https://docs.google.com/viewerng/viewer?url=" + finalUrl;
                        Log.e(TAG, url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Typed as HTML because the viewer page, not the PDF itself, is what gets
                        // opened, so a browser handles the intent.
                        intent.setDataAndType(Uri.parse(url), "text/html");
                        context.startActivity(intent);
                    }else{
                        MyCustomToast myCustomToast = new MyCustomToast(context, Toast.LENGTH_SHORT);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se encontro ningun PDF favor de intentar mas tarde");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(context, Toast.LENGTH_LONG);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("token", token);
                return headers;
            }
        };
        // Gives each attempt 5000 ms before timing out and keeps Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
}
