/*
 * Shows car-insurance quotes for a vehicle passed in through the fragment arguments. onCreateView
 * reads those arguments and the stored token, builds the list and two spinners, then calls
 * validateParams, which packs the vehicle and the first payment form into a JSON body for
 * obtenerAseguradoras. That first POST fills the start-date spinner and a first list of insurers,
 * then starts requestRefresh, which posts again after each answer until the server's "Faltan"
 * value is "0". Picking a start date posts it through sendDates and shows the returned end date;
 * picking a package only informs the adapter.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.FormasPago;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Fragments.QuotesAndPurchaseFragment;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteFragment extends Fragment{

    /**
     * Vehicle and validity values read once from the fragment arguments in onCreateView; token
     * comes from the "MisPreferencias" preferences instead, defaulting to the literal "token" when
     * absent.
     */
    private String modeloAuto , marcaAuto, lineaAuto, descripcionAuto ,  idAuto , ultimaCotizacion, tipoVigenciaID ,
        inicioVigencia ,  finVigencia , cboInicioVigencia , cp , token;

    RecyclerView listAsegu;
    SharedPreferences preferencesSettings;
    private AdapterListAseguradoras adapterListAseguradoras;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Insurers shown in the list; filled by the first response and by each refresh response, then
     * handed to the adapter with setItems.
     */
    private ArrayList<ListAseguradoras> listAseguradorasClass = new ArrayList<>();
    /**
     * Request body built by validateParams and read later by the getBody override of
     * obtenerAseguradoras, so it must be set before that request is queued.
     */
    JSONObject params;
    ProgressDialog dialog;
    ProgressBar progressBarShow;
    private TextView txtvw_amplia, txtvw_limitada, txt_responsabilidad, txt_car_content ,
            txtvw_deducible, txtvw_responsabilidad, txtvw_sumaAsegurada, txtDateEnd, txtPrint;
    Spinner spinnerDate, spinnerPackage ,  spinnerPay;
    /**
     * Scratch values for date parsing, shared by sendDates and obtenerAseguradoras; dateEndNew
     * keeps its previous value when a parse fails.
     */
    String strDate, strDateBegin, dateEndNew, dateBeginNew;
     ArrayAdapter<String> dataSpinnerPay;
    private ArrayList<FormasPago> formasPagos = new ArrayList<>();
    private ArrayAdapter<String> dataSpinnerDateStart;
    private List<String> formasDePago = new ArrayList<>();
    private List<String> dates = new ArrayList<>();
    /**
     * Raw body for sendDates: the chosen raw range string wrapped in single quotes, set just
     * before each sendDates call.
     */
    private String body;
    Date convertedDateBegin, convertedDate;
    public final static String TAG = "QuoteFragment";
    SimpleDateFormat dateFormat , sdfmonth;

    /**
     * Raw start dates from the server's "range" array; index i here matches index i of dates, so a
     * spinner position maps back to the unformatted value.
     */
    private ArrayList<String> listFechas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grand_children_quote, container, false);
        // Token lookup needs the hosting activity, so this runs after the fragment is attached.
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        modeloAuto = getArguments().getString("modeloauto");
        marcaAuto = getArguments().getString("marcaauto");
        lineaAuto = getArguments().getString(" lineaauto");
        descripcionAuto = getArguments().getString("descripcionauto");
        idAuto = getArguments().getString("idauto");
        ultimaCotizacion = getArguments().getString("ultimacotizacion");
        tipoVigenciaID = getArguments().getString("tipovigencia");
        inicioVigencia = getArguments().getString("iniciovigencia");
        finVigencia = getArguments().getString("finvigencia");
        cboInicioVigencia = getArguments().getString("cboiniciovigencia");
        cp = getArguments().getString("cp");
        token = preferencesSettings.getString("token", "token");
        QuotesAndPurchaseFragment.Hide();
        // formasPagos must hold at least one entry: validateParams reads index 0 and would throw
        // on an empty list.
        formasPagos = (ArrayList<FormasPago>) getArguments().getSerializable("formaspago");
        // The indeterminate dialog stays up until the first quote response arrives; the error
        // paths only show a toast.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getActivity().getResources().getString(R.string.cotizando));
        dialog.setIndeterminate(true);
        dialog.show();
        adapterListAseguradoras = new AdapterListAseguradoras("0",getActivity());
        listAsegu = (RecyclerView) v.findViewById(R.id.list_insurance);
        linearLayoutManager =  new LinearLayoutManager(getActivity());
        listAsegu.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled later through setItems from the network
        // callbacks.
        listAsegu.setAdapter(adapterListAseguradoras);
        // Turning off nested scrolling lets the list scroll together with any scrolling parent
        // instead of on its own.
        listAsegu.setNestedScrollingEnabled(false);
        listAsegu.isNestedScrollingEnabled();
        progressBarShow = (ProgressBar) v.findViewById(R.id.progress_bar_show);
        progressBarShow.setVisibility(View.GONE);
        // Collects payment-form names in the same order as formasPagos.
        for (int i = 0; i <formasPagos.size(); i++){
            FormasPago formaPago = formasPagos.get(i);
            formasDePago.add(formaPago.getName());
        }
        txtvw_amplia = (TextView) v.findViewById(R.id.txtvw_amplia);
        txtvw_limitada = (TextView) v.findViewById(R.id.txtvw_limitada);
        txt_responsabilidad = (TextView) v.findViewById(R.id.txt_responsabilidad);
        txt_car_content = (TextView) v.findViewById(R.id.txt_car_content);
        txtvw_deducible = (TextView) v.findViewById(R.id.txtvw_deducible);
        txtvw_responsabilidad = (TextView) v.findViewById(R.id.txtvw_responsabilidad);
        txtvw_sumaAsegurada = (TextView) v.findViewById(R.id.txtvw_sumaAsegurada);
        spinnerDate = (Spinner) v.findViewById(R.id.spinner_date_start);
        spinnerPackage = (Spinner) v.findViewById(R.id.spinner_package1);
        txtPrint = (TextView) v.findViewById(R.id.txt_print);
        // Each date selection, including the one a Spinner normally reports when its adapter is
        // first set, triggers a new validity request.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // listFechas, not dates, is used so the server gets the raw value rather than the
                // "yyyy-MMM-dd" display text.
                body = "'"+listFechas.get(position)+"'";
                sendDates();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position order matters: AMPLIA, LIMITADA and RC become package numbers 1, 2 and 3
        // through position + 1 below.
        List<String> list = new ArrayList<String>();
        list.add("AMPLIA");
        list.add("LIMITADA");
        list.add("RC");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerPackage.setAdapter(dataAdapter);
        // A Spinner refuses an item-click listener (it throws RuntimeException), so this stays
        // out; the selection listener below handles the package.
        // spinnerPackage.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        //     @Override
        //     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //     }
        // });
        // Switching the package (AMPLIA, LIMITADA, RC) only changes the package number (1, 2, 3)
        // that goes on with the chosen offer; the rows keep the Amplia premium and nothing is
        // requested again.
        spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapterListAseguradoras.changePackage(position + 1);
                // Redraws every row so the new package number is picked up when rows rebind.
                adapterListAseguradoras.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " +descripcionAuto);
        txtDateEnd = (TextView) v.findViewById(R.id.txt_date_fin);
        // Runs last so every view the callbacks touch (txtDateEnd, spinnerDate, progressBarShow,
        // txtPrint) is already bound before any request is queued.
        validateParams();
        return v;
    }
    /**
     * Posts the selected start date and shows the end date the server returns; the response's
     * "end" field is parsed with the same pattern as in obtenerAseguradoras.
     */
    private void sendDates(){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.cotizador.example//Quotes/Cars/Validity/Change", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e(TAG, response.getString("end"));
                    strDate = response.getString("end");
                    // The server sends "yyyy-MM-dd'T'HH:mm:ss"; it is reformatted to year, locale
                    // month abbreviation and day for display.
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    convertedDate = new Date();
                    try {
                        convertedDate = dateFormat.parse(strDate);
                        sdfmonth = new SimpleDateFormat("yyyy-MMM-dd");
                        dateEndNew = sdfmonth.format(convertedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // On a parse failure this shows the last end date computed, or "null" text if
                    // none was ever set.
                    txtDateEnd.setText(" al " + dateEndNew);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only show a toast; the end date text keeps its previous value.
                MyCustomToast myToast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                myToast.setGravity(Gravity.CENTER, 0, 0);
                myToast.show("No se puedieron obtener las fechas favor de intentar mas tarde");
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Sends body as-is with Volley's params encoding (UTF-8 by default), replacing
                    // the null JSON body passed to the constructor.
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // The stored token travels as a custom header on every request in this class.
                params.put("token", token);
                return params;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);

    }

    /**
     * Builds the quote body only when every vehicle, validity and token string is non-empty;
     * otherwise nothing is requested and the dialog stays open. cp is sent but not checked.
     */
    private void validateParams(){
        // The quote always uses the first payment form in formasPagos.
        FormasPago formaPago = formasPagos.get(0);
        if(!marcaAuto.equals("") && !modeloAuto.equals("") && !lineaAuto.equals("") &&
                !descripcionAuto.equals("") && !idAuto.equals("") && !ultimaCotizacion.equals("")
                && !tipoVigenciaID.equals("") && !inicioVigencia.equals("") && !finVigencia.equals("")
                && !cboInicioVigencia.equals("") && !token.equals("")

                ){
            params = new JSONObject();
            try {
                params.put("VehiculoID", idAuto);
                params.put("Modelo", modeloAuto);
                params.put("Descripcion", descripcionAuto);
                params.put("Marca", marcaAuto);
                params.put("CP", cp);
                // EDAD, Sexo and VIN are fixed values, not read from arguments.
                params.put("EDAD", "45");
                params.put("Sexo", "-1");
                params.put("VIN", "");
                params.put("InicioVigencia", inicioVigencia);
                params.put("FinVigencia", finVigencia);
                params.put("FormaPagoId", formaPago.getId());
                params.put("FormaPagoDesc", formaPago.getName());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.e(TAG+"JSONOBJECT", params.toString());
            obtenerAseguradoras();
        }
    }

    /**
     * Posts params and reads an array with one element per insurer; the first element also carries
     * the validity block used for the date spinner.
     */
    private void obtenerAseguradoras() {
        // This constructor builds a GET request; the getMethod and getBody overrides below turn it
        // into a POST carrying params.
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.cotizador.example/Quotes/Cars/Payments/Deals/CE", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    dialog.dismiss();
                    progressBarShow.setVisibility(View.VISIBLE);
                    // Validity data is read only from element 0; an empty array throws here,
                    // skipping the date setup but not the insurer loop below.
                    JSONObject response2 = response.getJSONObject(0).getJSONObject("validity");
                    strDate = response2.getString("end");
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    convertedDate = new Date();
                    try {
                        convertedDate = dateFormat.parse(strDate);
                        sdfmonth = new SimpleDateFormat("yyyy-MMM-dd");
                        dateEndNew = sdfmonth.format(convertedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txtDateEnd.setText(" al " + dateEndNew);
                    // Each range entry is added to listFechas and dates together, so both lists
                    // grow in step even when a parse fails.
                    JSONArray jsonArray = response2.getJSONArray("range");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Reset for each entry so a failed parse adds an empty label instead of
                        // the previous date.
                        dateBeginNew = "";
                        listFechas.add(jsonArray.getString(i));
                        strDateBegin = jsonArray.getString(i);
                        convertedDateBegin = new Date();
                        try {
                            convertedDateBegin = dateFormat.parse(strDateBegin);
                            // Reuses dateFormat and sdfmonth as set while parsing the end date
                            // above.
                            dateBeginNew = sdfmonth.format(convertedDateBegin);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dates.add(dateBeginNew);
                    }
                    dataSpinnerDateStart = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dates);
                    dataSpinnerDateStart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter gives the spinner its first selection, which normally
                    // fires the date listener and hence sendDates.
                    spinnerDate.setAdapter(dataSpinnerDateStart);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < response.length(); i++) {
                    ListAseguradoras listAseguradoras = new ListAseguradoras();
                    JSONObject tempJO;
                    try {
                        tempJO = response.getJSONObject(i);
                        JSONObject joCompany = tempJO.getJSONObject("company");
                        JSONObject basic = tempJO.getJSONObject("basic");
                        JSONObject limited = tempJO.getJSONObject("limited");
                        JSONObject large = tempJO.getJSONObject("large");
                        JSONObject INtegral = tempJO.getJSONObject("integral");
                        // An insurer is kept when at least one of its four tiers finished (endcot
                        // "1") without error (hasErr "0"); a missing tier object throws
                        // JSONException and skips just that insurer.
                        if(basic.getString("endcot").equals("1") && basic.getString("hasErr").equals("0")
                                || limited.getString("endcot").equals("1") && limited.getString("hasErr").equals("0")
                                || large.getString("endcot").equals("1")  && large.getString("hasErr").equals("0")
                                || INtegral.getString("endcot").equals("1") && INtegral.getString("hasErr").equals("0")){
                            listAseguradoras.setUrlImage(joCompany.getString("img"));
                            listAseguradoras.setUrlPdf(joCompany.getString("ruta"));
                            listAseguradoras.setIdCompany(joCompany.getString("id"));
                            // The row always shows the "large" tier's PrimaTotal, whichever tier
                            // passed the check.
                            listAseguradoras.setPrimaTotal(large.getString("PrimaTotal"));
                            listAseguradorasClass.add(listAseguradoras);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e(TAG+"size of list", String.valueOf(listAseguradorasClass.size()));
                // The list is shown at once, then refreshed by polling.
                adapterListAseguradoras.setItems(listAseguradorasClass);
                requestRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG+"500", error.toString());
                // On failure the progress dialog is not dismissed and no polling starts.
                MyCustomToast myToast = new MyCustomToast(getActivity().getApplicationContext(),0);
                myToast.setGravity(Gravity.CENTER,0,0);
                myToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");
            }
        }){
            @Override
            public byte[] getBody() {
                try {
                    // Sends the JSON built in validateParams; an encoding failure returns null, so
                    // no body is sent.
                    return params.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    return null;
                }

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return  params;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
    /**
     * Polls for quotes still being computed; it sends no body, only headers, and rebuilds the list
     * from "Cotizaciones" on each answer.
     */
    private void requestRefresh(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.cotizador.example/Quotes/Cars/Payments/Deals/RefreshCE",
                null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Rows are cleared before parsing, so the adapter is empty until setItems runs
                // below.
                adapterListAseguradoras.clear();
                Log.e(TAG + "segundo request", response.toString());
                try {
                    JSONArray cotizaciones = response.getJSONArray("Cotizaciones");
                    for (int i = 0; i < cotizaciones.length(); i++) {
                        ListAseguradoras listAseguradoras = new ListAseguradoras();
                        JSONObject tempo = cotizaciones.getJSONObject(i);
                        JSONObject company = tempo.getJSONObject("company");
                        JSONObject basic = tempo.getJSONObject("basic");
                        JSONObject limited = tempo.getJSONObject("limited");
                        JSONObject large = tempo.getJSONObject("large");
                        // Same finished-without-error rule as the first request, but only over
                        // basic, limited and large; "integral" is not checked here.
                        if(basic.getString("endcot").equals("1") && basic.getString("hasErr").equals("0")
                                || limited.getString("endcot").equals("1") && limited.getString("hasErr").equals("0")
                                || large.getString("endcot").equals("1") && large.getString("hasErr").equals("0")){
                            Log.e(TAG+i, company.getString("name"));
                            listAseguradoras.setIdCompany(company.getString("id"));
                            listAseguradoras.setUrlImage(company.getString("img"));
                            listAseguradoras.setUrlPdf(company.getString("ruta"));
                            listAseguradoras.setIdCompany(company.getString("id"));
                            listAseguradoras.setPrimaTotal(large.getString("PrimaTotal"));
                            listAseguradorasClass.add(listAseguradoras);
                            Log.e(TAG + i+"basic prima total ", basic.getString("PrimaTotal"));
                            Log.e(TAG + i+"limited prima total ", limited.getString("PrimaTotal"));
                            Log.e(TAG + i+"large prima total ", large.getString("PrimaTotal"));
                        }
                    }
                    // Keep polling while quotes are still pending
                    if (!response.getString("Faltan").equals("0")) {
                        // The next poll is queued with no delay; it runs asynchronously, so
                        // setItems below still executes for this response first.
                        requestRefresh();
                    }else{
                        // Only the final answer hides the progress bar and shows txtPrint.
                        progressBarShow.setVisibility(View.GONE);
                        txtPrint.setVisibility(View.VISIBLE);
                    }
                    // Reached after the loop even while polling continues, so the list updates on
                    // each answer.
                    adapterListAseguradoras.setItems(listAseguradorasClass);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed poll ends the polling chain; the progress bar stays visible.
                MyCustomToast myToast = new MyCustomToast(getActivity().getApplicationContext(),0);
                myToast.setGravity(Gravity.CENTER,0,0);
                myToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return  params;
            }
        };
        // Each poll gets the same ten-second timeout and default retries as the other requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
    /**
     * Looks up a payment form by position and only logs its id and name; it does not change
     * params.
     */
    private void sendPosition(int position){
        FormasPago formaPago = formasPagos.get(position);
        Log.e("TAG", formaPago.getId());
        Log.e("TAG", formaPago.getName());
    }
}
