/*
 * Shows each insurer's motorcycle quote as a list row and handles what happens when the user picks
 * one. Binding formats the premium, loads the logo and reads the session token, renewal policy key
 * and payment form from the "MisPreferencias" preferences. Tapping select copies the row's data
 * into adapter fields that later steps read. If no prospect ID is known, a Volley request first
 * fetches the work order ID; then either the payment screen opens or, when tipoRenovacion is "1",
 * two chained requests update the renewal and open the confirmation screen. Callers set package,
 * payment choice and prospect ID through the setters before the user taps.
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
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterListAseguradorasMotos extends RecyclerView.Adapter<AdapterListAseguradorasMotos.AseguradorasViewHolder> {

    /**
     * Request code passed to startActivityForResult when an unregistered user is sent to complete
     * their data.
     */
    public static final int COMPLETE_DATA = 1;

    public static final String KEYURL = "url";

    public static final String KEYPACKAGE = "package";

    public static final String KEYORDENID = "KEYORDENID";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String KEYFORMADEPAGO = "forma de pago";

    public static final String KEYPRIMATOTAL = "prima total";

    public static final String KEYPAYMENTID = "payment id";

    public static final String KEYPLANID = "planID";

    public static final String KEYPRIMATOTALT = "prima total";
    /**
     * Compared against "1" and "2" on selection: "1" takes the renewal path through recoverIssue,
     * and any other value, including "2", goes to avanza. It must not be null, since equals is
     * called on it.
     */
    final String tipoRenovacion;
    public static final String TAG = "AdapterListAseguradoras";
    /**
     * Rows backing the list; addAll and clear change whichever list this field currently refers
     * to.
     */
    private ArrayList<ListAseguradoras> data = new ArrayList<>();
    /**
     * Set in onCreateViewHolder from the parent, so it is null until the first holder is created;
     * the holder constructor, Glide, dialogs and intents all rely on it.
     */
    Context myContext;
    private LayoutInflater inflater;
    private ListAseguradoras aseguradoras;
    private String urlImagen;
    private Double primaTotalT;
    private String primatotal;
    private String formaPago;
    /**
     * Package number sent to FormaPagoMotoActivity and placed in the getSelected URL; it stays 1
     * until changePackage is called.
     */
    private int sPackage = 1;
    private int paymentID;
    ProgressDialog dialog;
    /**
     * JSON body for requestUrlPdfCG; it is recreated on every onCreateViewHolder, so values put
     * into it earlier are discarded when a new holder is created.
     */
    JSONObject params;
    private String idCompany;
    /**
     * At selection, 0 maps to "CONTADO" and 1 to "MENSUAL"; any other value leaves formaPago at
     * its previous value, which is null before the first match.
     */
    private int positionPago;
    /**
     * Zero means no work order yet, so a tap fetches one first; set by setProspectoID or by the
     * Prospect/Search response.
     */
    private int myProspectoID;
    SharedPreferences preferencesDatos;
    SharedPreferences preferencesSettings;
    private String token;
    String idPoliza;
    int tipoPago;

    public AdapterListAseguradorasMotos(String tipoRenovacion, Context c) {
        this.tipoRenovacion = tipoRenovacion;
        inflater = LayoutInflater.from(c);
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up here. The whole data set is signalled as changed.
     */
    public void setItems(ArrayList<ListAseguradoras> items) {
        data = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setItems is the caller's own list object.
     */
    public void addAll(List<ListAseguradoras> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public AseguradorasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // myContext is assigned before the holder is constructed because the holder constructor
        // reads it to open preferences.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.adapter_list_aseguradoras, parent, false);
        myContext = parent.getContext();
        params = new JSONObject();
        return new AseguradorasViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AseguradorasViewHolder holder, final int position) {

        // Stored in a field but overwritten on every bind, so the click listener below reads its
        // own item by position instead.
        aseguradoras = data.get(position);
        // getPrimaTotal must return a numeric string; null or non-numeric text makes parseDouble
        // throw and binding fails.
        final Double dobPrimaTotal = Double.parseDouble(aseguradoras.getPrimaTotal());

        // Groups thousands and keeps at most two fraction digits, dropping trailing zeros; every
        // period in the result is then replaced by a comma. With US symbols 2000.0 formats as
        // "2,000" and stays "2,000".
        DecimalFormat precision = new DecimalFormat("###,###.##");

        String signoPesos = "$";
        primatotal =
                String.valueOf(
                        precision.format(dobPrimaTotal)
                                .replace(".", ",")
                );
        Log.e("datasize ", String.valueOf(data.size()));

        holder.txtPrimaTotal.setText(signoPesos + primatotal);

        Glide.with(myContext)
                .load("https://portal.example/" + aseguradoras.getUrlImage())
                .centerCrop()
                .into(holder.imageLogoAseguradora);

        holder.btnSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the row using the position captured at bind time, so the data used is
                // whatever sits at that index when the tap happens.
                ListAseguradoras aseguradoras = data.get(position);

                if (positionPago == 0) {

                    formaPago = "CONTADO";

                } else if (positionPago == 1) {

                    formaPago = "MENSUAL";

                }
                urlImagen = aseguradoras.getUrlImage();

                paymentID = aseguradoras.getPaymentID();

                idCompany = aseguradoras.getIdCompany();



                // The premium is kept both as the raw Double in primaTotalT and as the display
                // string in primatotal, and avanza reads both.
                final Double dobPrimaTotal = Double.parseDouble(aseguradoras.getPrimaTotal());
                primaTotalT = dobPrimaTotal;
                DecimalFormat precision = new DecimalFormat("###,###.##");

                String primatotal1 =
                        precision.format(primaTotalT)
                                .replace(".", ",");

                primatotal = String.valueOf(primatotal1);

                Log.e(TAG + KEYPAYMENTID, String.valueOf(aseguradoras.getPaymentID()));
                Log.e(TAG + "company id", String.valueOf(aseguradoras.getIdCompany()));
                Log.e(TAG + " package ", String.valueOf(sPackage));

                // With a known prospect the next step starts at once; otherwise the work order is
                // fetched first and the same branch runs in its response listener.
                if (myProspectoID != 0) {
                    if(tipoRenovacion.equals("2")) {
                        avanza();
                    } else if (tipoRenovacion.equals("1")) {

                        recoverIssue(idPoliza, tipoPago);

                    }else {
                        avanza();
                    }
                } else {

                    // The dialog cannot be cancelled. Both response listeners dismiss it.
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

        // Read on every bind, after the listeners are attached; the click handlers read these
        // shared fields when tapped, so they see the values from the latest bind of any row.
        preferencesSettings = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        token = preferencesSettings.getString("token", "token");
        tipoPago = preferencesSettings.getInt("FormaPagoID", 0);
        idPoliza = preferencesSettings.getString("clavePoliza", "");
    }

    /**
     * Needs preferencesSettings, which onBindViewHolder sets, and a myContext that is an Activity,
     * because it is cast for startActivityForResult and the transition.
     */
    private void avanza() {

        String mostrar = preferencesSettings.getString("name", "");

        Activity activity = (Activity) myContext;

        // An unregistered user is sent to the menu activity to complete their data with request
        // code COMPLETE_DATA; the selection fields are not passed there.
        if(mostrar.equals("NO REGISTRADO")) {
            Intent intent = new Intent(myContext, SliderMenuActivityKt.class);
            intent.putExtra("intentID", 6);
            intent.putExtra("car", 1);
            activity.startActivityForResult(intent, COMPLETE_DATA);
        } else {
            // Passes on what was copied from the tapped row, plus the package, payment form and
            // prospect ID.
            Intent forma = new Intent(myContext, FormaPagoMotoActivity.class);
            forma.putExtra(KEYURL, urlImagen);
            forma.putExtra(KEYPACKAGE, sPackage);
            forma.putExtra(KEYFORMADEPAGO, formaPago);
            forma.putExtra(KEYPRIMATOTAL, primatotal);
            forma.putExtra(KEYPROSPECTOID, myProspectoID);
            Log.e("prospect adapter", String.valueOf(myProspectoID));
            forma.putExtra(KEYPAYMENTID, paymentID);
            forma.putExtra(KEYPLANID, idCompany);
            forma.putExtra(KEYPRIMATOTALT, primaTotalT);
            myContext.startActivity(forma);
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

    }

    /**
     * POSTs with no body and only headers, using the token from the last bind; each attempt times
     * out after 50 seconds, with Volley's default retry count.
     */
    private void backGetOrdenDeTrabajo() {
        final String URL = "https://api.example/Prospect/Search";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                //Processing the response
                Log.e(TAG + " ayuda ", response.toString());

                try {

                    // If the key is missing, the exception is only logged and myProspectoID keeps
                    // its previous value, so the flow below continues with that value, possibly 0.
                    myProspectoID = response.getInt("OrdenDeTrabajoID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();

                if(tipoRenovacion.equals("2")) {
                    avanza();
                } else if (tipoRenovacion.equals("1")) {

                    recoverIssue(idPoliza, tipoPago);

                }else {
                    avanza();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG + "volley", error.toString());
                dialog.dismiss();
                // On failure no navigation happens; the user only gets the toast and can tap
                // again.
                errorOrdenDeTrabajo();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("token", token);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    private void errorOrdenDeTrabajo() {

        MyCustomToast toast = new MyCustomToast(myContext, 0);
        toast.setGravity(Gravity.CENTER , 0, 0);
        toast.show("No se pudo generar una orden de trabajo intentar mas tarde");
    }

    /**
     * Fetches the path of the general conditions PDF and opens it through an online document
     * viewer in whatever app handles the URL.
     */
    private void requestUrlPdfCG() {

        try {
            // Fixed IDs are written into the shared params object, replacing any earlier values
            // under these keys.
            params.put("aseguradoraID", -123456);
            params.put("polizaID", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/MisPolizas/PDFCondicionesGenerales", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Log.e(TAG, s);
                String url = s.substring(1, s.length() - 1);
                Log.e(TAG, url);
                url = "https://api.example" + url;
                url = "http://docs.google.com/viewer?url="+url;

                Log.e(TAG, url);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "text/html");
                myContext.startActivity(intent);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Errors are only logged; nothing opens and the user gets no message.
                Log.e(TAG, volleyError.toString());

            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {

                // Sends the JSON text as the body; String.getBytes uses the platform default
                // charset, which is UTF-8 on Android.
                return params.toString().getBytes();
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

        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * The path segments carry the policy key and the payment form read from preferences; idPoliza
     * is an empty string when the preference is unset. Success ignores the body and continues to
     * getSelected, while a failure is only logged, so the renewal flow stops without telling the
     * user. Each attempt times out after 5 seconds.
     */
    private void recoverIssue(String idPoliza, int idFormadePago){

        final String iniciaCarrito = "https://api.example/Quotes/ActualizarDatosRenovacionRapidaConFP/"+idPoliza+"/"+idFormadePago;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, iniciaCarrito, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                getSelected();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG + " error ", volleyError.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("token", token);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);

    }

    private void getSelected() {

        // Uses idCompany from the last tap and sPackage as it is when this runs; the response body
        // is not read, and only a successful response opens the confirmation screen.
        String iniciaCarrito = "https://api.example/Quotes/Cars/Payments/"+idCompany+"/"+sPackage+"/Selected";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, iniciaCarrito, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Intent intent = new Intent(myContext, ConfirmaDatosAutoActivity.class);
                // Passes the work order ID under KEYORDENID.
                intent.putExtra(KEYORDENID, myProspectoID);
                myContext.startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<>();

                map.put("Accept", "application/json, text/plain, /*");
                map.put("token", token);

                return map;
            }
        };

        // No retry policy is set here, so Volley's default applies.
        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Read at tap time by avanza, and by getSelected when it builds its URL after the renewal
     * update succeeds.
     */
    public void changePackage(int position) {

        sPackage = position;

    }

    /**
     * Takes effect on the next tap; see positionPago for how values map to a payment form.
     */
    public void changePago(int position) {
        positionPago = position;

    }

    /**
     * A nonzero ID makes the next tap skip the Prospect/Search request.
     */
    public void setProspectoID(int id) {
        myProspectoID = id;
        Log.i("prospectoid", String.valueOf(id));
    }

    /**
     * Holds the row views, looked up once for each inflated layout.
     */
    public class AseguradorasViewHolder extends RecyclerView.ViewHolder {

        ImageView imageLogoAseguradora;
        TextView txtDetalle;
        TextView txtPrimaTotal;
        LinearLayout btnSeleccionar;
        TextView txtvw_detalles;
        TextView text_opcion;
        ViewGroup list_detalles;

        public AseguradorasViewHolder(View itemView) {
            super(itemView);

            imageLogoAseguradora = (ImageView) itemView.findViewById(R.id.image_aseguradora);
            txtDetalle = (TextView) itemView.findViewById(R.id.txt_detalles);
            txtPrimaTotal = (TextView) itemView.findViewById(R.id.txt_prima_total);
            btnSeleccionar = (LinearLayout) itemView.findViewById(R.id.linear_seleccionar);
            list_detalles = (ViewGroup) itemView.findViewById(R.id.list_detalles);
            txtvw_detalles = (TextView) itemView.findViewById(R.id.txtvw_detalles);
            text_opcion = (TextView) itemView.findViewById(R.id.text_opcion);

            // Relies on myContext being set before construction, which onCreateViewHolder does.
            preferencesDatos = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        }

    }
}
