/*
 * Shows insurer quotes in a RecyclerView, one row per quote with a formatted premium, a logo
 * loaded through Glide, a select button and a details link. Pressing select copies that row's
 * values into adapter fields. If a prospect ID is already known it routes at once; otherwise it
 * first POSTs for a work order and routes when the reply arrives. The renovation type "1" runs
 * recoverIssue, then getSelected, then opens ConfirmaDatosAutoActivity; any other value runs
 * avanza. The token, policy key and payment type come from shared preferences on each bind, so
 * every request uses the values from the latest bound row.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaDatosAutoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.DatosPerfilActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state (formaPago, paymentID, idCompany, primatotal, urlImagen) lives in adapter fields
 * rather than in each row, so the row whose button was pressed last decides what the next request
 * and intent carry.
 */
public class AdapterListAseguradoras extends RecyclerView.Adapter<AdapterListAseguradoras.AseguradorasViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<ListAseguradoras> data = new ArrayList<>();
    private ListAseguradoras aseguradoras;
    Context myContext;
    /**
     * Defaults to 1 until changePackage is called; it is sent as an intent extra and as a path
     * segment in getSelected.
     */
    private int sPackage = 1;
    private String formaPago;
    /**
     * A myProspectoID of 0 means no work order is known yet; setProspectoID or the
     * backGetOrdenDeTrabajo reply fills it in.
     */
    private int paymentID, myProspectoID;
    private Double primaTotalT;
    private String token, idCompany;
    public static final String KEYPASSWORD = "password";
    public static final String KEYUSER = "user";
    public static final String KEYPLANID = "planID";
    public static final String KEYPAYMENTID = "payment id";
    public static final int COMPLETE_DATA = 1;
    public static final String KEYFORMADEPAGO = "forma de pago";
    public static final String KEYPACKAGE = "package";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String KEYPRIMATOTALT = "prima total";
    public static final String KEYPRIMATOTAL = "prima total";
    public static final String KEYURL = "url";
    public static final String KEYORDENID = "KEYORDENID";
    String usr, psw;
    public static final String TAG = AdapterListAseguradoras.class.getSimpleName();
    private String primatotal;
    private String urlImagen;
    String m_RegimenFiscal;
    String m_TipoFacturacion;
    String regimenFiscaId, tipoFacturacionId;
    JSONObject persona;
    SharedPreferences preferencesSettings, preferencesDatos;
    int tipoPago;
    private int positionPago;
    String idPoliza;
    ProgressDialog dialog;
    /**
     * JSON body for requestUrlPdfCG, recreated in every onCreateViewHolder, so the holder created
     * last replaces it; put overwrites existing keys, so repeated taps still send the same two
     * keys.
     */
    JSONObject params;
    /**
     * Compared with "1" and "2" on each selection, so it must not be null.
     */
    final String tipoRenovacion;

    /**
     * The context is used only for the inflater; myContext is first set in onCreateViewHolder, so
     * anything that uses it needs a view holder to exist first.
     */
    public AdapterListAseguradoras(String tipoRenovacion, Context context) {
        this.tipoRenovacion = tipoRenovacion;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This keeps the caller's list itself, so later addAll or clear calls also modify the caller's
     * list. The whole data set is notified, so every row is refreshed.
     */
    public void setItems(ArrayList<ListAseguradoras> items) {
        this.data = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setItems is the caller's own list, then refreshes
     * every row.
     */
    public void addAll(List<ListAseguradoras> list) {
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public AseguradorasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_aseguradoras, parent, false);
        // Must run before the holder is built on the next lines, because the
        // AseguradorasViewHolder constructor reads myContext.
        myContext = parent.getContext();
        params = new JSONObject();
        AseguradorasViewHolder adViewHolder = new AseguradorasViewHolder(view);
        return adViewHolder;
    }

    @Override
    public void onBindViewHolder(AseguradorasViewHolder holder, final int position) {
        // This field is overwritten on every bind; the click listener does not use it but re-reads
        // the row by position.
        aseguradoras = data.get(position);
        // parseDouble throws NumberFormatException for a non-numeric premium string, and a null
        // string throws NullPointerException.
        Double total = Double.parseDouble(aseguradoras.getPrimaTotal());
        // "##" drops trailing zeros. With comma grouping and a period decimal point, 1500.50
        // formats to "1,500.5", and the replace on the next lines shows it as "$1,500,5".
        DecimalFormat formatter = new DecimalFormat("###,###.##");
        String primaFormateada = formatter.format(total);
        primatotal = primaFormateada.replace(".", ",");

        Log.e("datasize ", String.valueOf(data.size()));
        holder.txtPrimaTotal.setText("$" + primatotal);

        // Base address prepended to the relative image path each item returns.
        String url = "https://media.carrier.example/";

        Glide.with(myContext)
                .load(url + aseguradoras.getUrlImage())
                .centerCrop()
                .into(holder.imageLogoAseguradora);

        holder.btnSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row at the position captured when this holder was bound, not the
                // shared aseguradoras field.
                ListAseguradoras data = AdapterListAseguradoras.this.data.get(position);

                // 0 maps to CONTADO and 1 to MENSUAL; any other value leaves formaPago as it was
                // after the previous click, or null if none.
                if (positionPago == 0) {
                    formaPago = "CONTADO";
                } else if (positionPago == 1) {
                    formaPago = "MENSUAL";
                }
                urlImagen = data.getUrlImage();
                paymentID = data.getPaymentID();
                idCompany = data.getIdCompany();
                // primaTotalT keeps the raw double, while primatotal gets the formatted text
                // without the comma swap; for 1500.5 that is "1,500.5".
                Double element1 = Double.parseDouble(data.getPrimaTotal());
                primaTotalT = element1;
                DecimalFormat f = new DecimalFormat("###,###.##");
                String s = f.format(element1);
                String result = s.replace(".", ",");
                primatotal = String.valueOf(s);

                Log.e(TAG + KEYPAYMENTID, String.valueOf(data.getPaymentID()));
                Log.e(TAG + "company id", String.valueOf(data.getIdCompany()));
                Log.e(TAG + " package ", String.valueOf(sPackage));
                // A known prospect ID routes straight away; 0 first requests a work order, and its
                // reply does the same routing.
                if (myProspectoID != 0) {

                    // Only "1" takes the renovation path, using the policy key and payment type
                    // read from preferences; "2" and every other value go to avanza.
                    if (tipoRenovacion.equals("2")) {

                        avanza();
                    } else if (tipoRenovacion.equals("1")) {
                        recoverIssue(idPoliza, tipoPago);

                    } else {
                        avanza();
                    }


                } else {

                    // The dialog is not cancelable. Both the success and the error listener
                    // dismiss it.
                    dialog = new ProgressDialog(myContext);
                    dialog.setMessage("Espere obteniendo datos");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                    backGetOrdenDeTrabajo();
                }

            }
        });

        holder.txtDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUrlPdfCG();
            }
        });


        // Read on each bind and kept in fields that the requests read when they are built, so the
        // defaults "token", 0 and "" apply when a key is missing.
        preferencesSettings = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        token = preferencesSettings.getString("token", "token");
        tipoPago = preferencesSettings.getInt("FormaPagoID", 0);
        idPoliza = preferencesSettings.getString("clavePoliza", "");


    }

    //Si el usuario ya está registrado avanza a FormaPagoActivity; si no, va a DatosPerfilActivity en modo completar datos
    private void avanza() {

        // The cast requires the adapter's views to live in an Activity, because
        // overridePendingTransition is called on it after each startActivity.
        Activity myContext = (Activity) AdapterListAseguradoras.this.myContext;
        // Falls back to a single space when the key is absent.
        usr = preferencesSettings.getString(KEYUSER, " ");
        psw = preferencesSettings.getString(KEYPASSWORD, " ");
        String nombreRegistro = preferencesSettings.getString(LoginActivity.KEYUSERREGISTRER, "");
        Log.d("nombre", nombreRegistro);
        Log.d("usr", usr);
        // Only an exact "NO REGISTRADO" sends the user to profile completion; a missing key gives
        // "" and leads to FormaPagoActivity.
        if (nombreRegistro.equals("NO REGISTRADO")) {
            Intent intent = new Intent(AdapterListAseguradoras.this.myContext, DatosPerfilActivity.class);
            intent.putExtra(KEYURL, urlImagen);
            intent.putExtra(KEYPACKAGE, sPackage);
            intent.putExtra(KEYFORMADEPAGO, formaPago);
            intent.putExtra(KEYPRIMATOTAL, primatotal);
            intent.putExtra(KEYPROSPECTOID, myProspectoID);
            Log.e("prospect adapter", String.valueOf(myProspectoID));
            intent.putExtra(KEYPAYMENTID, paymentID);
            intent.putExtra(KEYPLANID, idCompany);
            intent.putExtra(KEYPRIMATOTALT, primaTotalT);
            // Only this branch adds the "Cotiza" extra, set to COMPLETE_DATA.
            intent.putExtra("Cotiza", COMPLETE_DATA);
            AdapterListAseguradoras.this.myContext.startActivity(intent);
            myContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // Cuando ya tiene todos los datos
            Intent intent = new Intent(AdapterListAseguradoras.this.myContext, FormaPagoActivity.class);
            intent.putExtra(KEYURL, urlImagen);
            intent.putExtra(KEYPACKAGE, sPackage);
            intent.putExtra(KEYFORMADEPAGO, formaPago);
            intent.putExtra(KEYPRIMATOTAL, primatotal);
            intent.putExtra(KEYPROSPECTOID, myProspectoID);
            Log.e("prospect adapter", String.valueOf(myProspectoID));
            intent.putExtra(KEYPAYMENTID, paymentID);
            intent.putExtra(KEYPLANID, idCompany);
            intent.putExtra(KEYPRIMATOTALT, primaTotalT);
            AdapterListAseguradoras.this.myContext.startActivity(intent);
            myContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

    }

    private void backGetOrdenDeTrabajo() {

        // POST with no body: only the headers go out, and the reply must carry an integer
        // "OrdenDeTrabajoID".
        JsonObjectRequest objetoOrden = new JsonObjectRequest(Request.Method.POST, "https://api.carrier.example/Prospect/Search", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG + " ayuda ", response.toString());
                        try {
                            // If the field is missing, the exception is only printed,
                            // myProspectoID stays 0, and routing still goes ahead below.
                            myProspectoID = response.getInt("OrdenDeTrabajoID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is dismissed before routing, so it never stays on top of the
                        // next screen.
                        dialog.dismiss();

                        if (tipoRenovacion.equals("2")) {
                            avanza();

                        } else if (tipoRenovacion.equals("1")) {
                            recoverIssue(idPoliza, tipoPago);

                        } else {
                            avanza();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG + "volley", error.toString());
                dialog.dismiss();
                errorOrdenDeTrabajo();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                // The token comes from the most recent bind.
                params.put("token", token);
                return params;
            }
        };
        // 90 s timeout with one retry; a backoff multiplier of 1 doubles the timeout, so the retry
        // waits 180 s.
        objetoOrden.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(objetoOrden, TAG);
    }

//Si no se genero la orden de trabajo
    private void errorOrdenDeTrabajo() {

        MyCustomToast toast = new MyCustomToast(AdapterListAseguradoras.this.myContext, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show("No se pudo generar una orden de trabajo intentar mas tarde");

    }

    /**
     * Holds the row views that onBindViewHolder fills and attaches listeners to.
     */
    public class AseguradorasViewHolder extends RecyclerView.ViewHolder {

        ImageView imageLogoAseguradora;
        TextView txtDetalle, txtPrimaTotal, txtvw_detalles, text_opcion;
        LinearLayout btnSeleccionar;
        ViewGroup list_detalles;

        public AseguradorasViewHolder(View itemView) {
            super(itemView);

            imageLogoAseguradora = itemView.findViewById(R.id.image_aseguradora);
            txtDetalle = itemView.findViewById(R.id.txt_detalles);
            txtPrimaTotal = itemView.findViewById(R.id.txt_prima_total);
            btnSeleccionar = itemView.findViewById(R.id.linear_seleccionar);
            list_detalles = itemView.findViewById(R.id.list_detalles);
            txtvw_detalles = itemView.findViewById(R.id.txtvw_detalles);
            text_opcion = itemView.findViewById(R.id.text_opcion);
            // Reads the same preferences file used in onBindViewHolder; this works only because
            // myContext is set before the holder is built.
            preferencesDatos = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        }
    }


    private void requestUrlPdfCG() {

        try {    //Arma el Json que le vamos a enviar como Body o Entrada
            // Fixed values put into the shared params object, which getBody serializes when the
            // request is sent.
            params.put("aseguradoraID", -123456);
            params.put("polizaID", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://api.carrier.example/MisPolizas/PDFCondicionesGenerales", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);

                // The response is read as a quoted string: the leading and trailing quotes are
                // dropped.
                String urlpdf = response.substring(1, response.length() - 1);
                Log.e(TAG, urlpdf);
                // The API host is prepended to the path, and the full address is appended as-is to
                // the viewer's url query parameter.
                String urlVisorCarga = "https://api.carrier.example" + urlpdf;
                String urlGoogleViewer = "http://docs.google.com/viewer?url=" + urlVisorCarga;
                Log.e(TAG, urlGoogleViewer);
                Intent intent = new
                        Intent(Intent.ACTION_VIEW);
                // A VIEW intent with a text/html type lets a browser open the viewer page.
                intent.setDataAndType(Uri.parse(urlGoogleViewer), "text/html");
                myContext.startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());


            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // getBytes() with no argument uses the platform default charset.
                return params.toString().getBytes(); //Aquí se hace el envio del body de json
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }

        };
        // 50 s timeout, one retry at 100 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);


    }

    /**
     * The paymentID parameter hides the field of the same name; the caller passes tipoPago from
     * preferences, while index is the policy key.
     */
    private void recoverIssue(String index, int paymentID) {

        // Both values are joined into the path as they are, so an empty policy key leaves an empty
        // segment.
        String url = "https://api.carrier.example/Quotes/ActualizarDatosRenovacionRapidaConFP/" + index + "/" + paymentID;
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful reply moves on to getSelected without reading the body; an error
                // is only logged, and nothing is shown to the user.
                getSelected();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG + " error ", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };

        // 5 s timeout, one retry at 10 s.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);


    }

    private void getSelected() {

        // Uses the idCompany from the last click and the current sPackage.
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, "https://api.carrier.example/Quotes/Cars/Payments/" + idCompany + "/" + sPackage + "/Selected",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is ignored; the work-order ID travels as the
                        // KEYORDENID extra.
                        Intent intent = new Intent(myContext, ConfirmaDatosAutoActivity.class);
                        intent.putExtra(KEYORDENID, myProspectoID);
                        myContext.startActivity(intent);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json, text/plain, /*");
                params.put("token", token);
                return params;
            }
        };
        // No retry policy is set here, so Volley's default applies.
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Does not notify the adapter; it only affects the next selection.
     */
    public void changePackage(int pkg) {
        this.sPackage = pkg;
    }


    /**
     * Only 0 and 1 change formaPago at click time; the value is read when select is pressed.
     */
    public void changePago(int pos) {
        this.positionPago = pos;
    }

    /**
     * Sets the ID. A nonzero value makes the select button skip the
     * work-order request.
     */
    public void setProspectoID(int myProspectoID) {
        this.myProspectoID = myProspectoID;
        Log.i("prospectoid", String.valueOf(myProspectoID));
    }

}
