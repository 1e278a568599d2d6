/*
 * Loads all of the user's policies, shows those that pass rules based on status and dates, and
 * writes one local SQLite row for every policy received. onCreateView reads the token, shows a
 * blocking dialog, clears the Policies table and posts the request. onResponse clears the table
 * again, then builds a ListPolicies for each element from its "poliza", "recibos" and
 * "aseguradora" parts and inserts a row through validarDb. It then applies the status and date
 * rules, gives the surviving list to the adapter, dismisses the dialog and logs the table through
 * consultarPolicies. The three database helpers all open the same "Poliza6" database.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterMyPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.Recibos;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliciesFragment extends Fragment {
    // Esta Clase Nos sirve para llamar los JSOn de la lista de nuestras Polizas
public static final String TAG= "PoliciesFragment";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView listaPolizas;
    private AdapterMyPolicies adapter;
    /**
     * Collects the policies that pass the filters; it is never cleared in this class, and the
     * adapter receives this same list object.
     */
    private ArrayList<ListPolicies> listaPolizasclass =new ArrayList<>();
    SharedPreferences preferencesSettings;
    String token;

    ProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_policies, container, false);
        listaPolizas= (RecyclerView)vista.findViewById(R.id.list_policies);
        linearLayoutManager  = new LinearLayoutManager(getActivity());
        listaPolizas.setLayoutManager(linearLayoutManager);
        //recibir token
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // A missing key returns the non-empty default "token", so only a stored empty string skips
        // the fetch.
        token = preferencesSettings.getString("token","token");
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        // Only the response or error listener can close this dialog.
        dialog.setCancelable(false);
        if (!token.equals("")){
            dialog.show();
            deleteDataBase();
            sendJson();
        }
        // The response arrives later on the main thread, so the adapter is in place before
        // onResponse uses it.
        adapter= new AdapterMyPolicies(getActivity());
        listaPolizas.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        return vista;
    }
    private void sendJson() {
        // Posted with the token header and no body; a reply that is not a JSON array goes to the
        // error listener.
        String url = "https://api.policy-service.example/quotes/listadoprincipal";

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG+20, response.toString());
                // Clearing again here means the table afterwards holds only rows from this
                // response.
                deleteDataBase();
                try {
                    // Iterates from the last element to the first, so the shown order is the
                    // reverse of the response.
                    for (int i = response.length()-1; i >=0 ; i--) {
                        // Get current json object
                        JSONObject student = response.getJSONObject(i);
                        Log.v("length response", String.valueOf(response.length()));
                        ListPolicies policies=new ListPolicies();
                        policies.setToken(token);
                        // Runs exactly once per element, with a equal to i.
                        for (int a=i;a<=i;a++){
                            // Most policy fields come from the nested "poliza" object. Any missing
                            // key or wrong type throws JSONException, which ends the whole parse
                            // in the catch below.
                            JSONObject studentExtra = student.getJSONObject("poliza");
                            policies.setAseguradoraIdPoliza(studentExtra.getString("AseguradoraID"));
                            policies.setPolizaId(studentExtra.getString("PolizaID"));
                            policies.setClavePoliza(studentExtra.getString("ClavePoliza"));
                            policies.setProductoId(studentExtra.getString("ProductoID"));
                            policies.setSubproductoId(studentExtra.getString("SubProductoID"));
                            // An empty SubProducto is stored as "no hay datos", so the field is
                            // never left empty.
                            if (!studentExtra.getString("SubProducto").equals("")){
                                policies.setSubproducto(studentExtra.getString("SubProducto"));
                            }else{
                                policies.setSubproducto("no hay datos");
                            }

                            policies.setTipoRenovacion(studentExtra.getInt("TipoRenovacion"));
                            policies.setMotivoBaja(studentExtra.getString("MotivoBaja"));
                            policies.setObjetoSeguro(studentExtra.getString("ObjetoSeguro"));
                            policies.setImgObjSeguro(studentExtra.getString("imgObjSeguro"));
                            policies.setPrimaNeta(studentExtra.getDouble("PrimaNeta"));
                            policies.setPrimaTotal(studentExtra.getDouble("PrimaTotal"));
                            policies.setInicioVigencia(studentExtra.getString("InicioVigencia"));
                            policies.setFinVigencia(studentExtra.getString("FinVigencia"));
                            policies.setTotalRecibos(studentExtra.getInt("TotalRecibos"));
                            policies.setFechaUltimoPago(studentExtra.getString("FechaUltPago"));
                            policies.setReciboPolizaIdRecPend(studentExtra.getInt("ReciboPolizaIDRecPend"));
                            policies.setPrimaNetaRecPend(studentExtra.getInt("PrimaNetaRecPend"));
                            policies.setPrimaTotalRecPend(studentExtra.getInt("PrimaTotalRecPend"));
                            policies.setEstatusIdRecPend(studentExtra.getInt("EstatusIDRecPend"));
                            policies.setFechaVencimientoRecPend(studentExtra.getString("FechaVencimientoRecPend"));
                            policies.setReciboIdRecPend(studentExtra.getInt("ReciboIDRecPend"));
                            policies.setEstatusPolizaId(studentExtra.getInt("EstatusPolizaID"));
                            policies.setDiasVencimiento(studentExtra.getInt("DiasVencimiento"));
                            policies.setPlanId(studentExtra.getInt("PlanID"));
                            policies.setPlan(studentExtra.getString("Plan"));
                            policies.setCostoAnual(studentExtra.getInt("CostoAnual"));
                            policies.setRecibosHistoricos(studentExtra.getString("RecibosHistoricos"));
                            policies.setPctAdvanceFecVenc(studentExtra.getInt("PctAvanceFecVenc"));
                            policies.setMetodoPagoId(studentExtra.getInt("MetodoPagoID"));
                            policies.setMetodoPago(studentExtra.getString("MetodoPago"));
                            policies.setRecibosDomiciliacion(studentExtra.getString("RecibosDomiciliacion"));
                            policies.setPolizaMaestraId(studentExtra.getInt("PolizaMaestraID"));
                            policies.setGrupoPoliza(studentExtra.getString("GrupoPoliza"));
                            policies.setFechaBaja(studentExtra.getString("FechaBaja"));
                            policies.setCaratulaId(studentExtra.getInt("CaratulaID"));
                            policies.setNoRenovar(studentExtra.getInt("NoRenovar"));
                            policies.setPorcentaje(studentExtra.getInt("Porcentaje"));
                            policies.setVencido(studentExtra.getString("Vencido"));

                            // Each entry of "recibos" becomes one Recibos. An empty array gives
                            // the policy an empty receipt list.
                            JSONArray studentArray = student.getJSONArray("recibos");
                            ArrayList<Recibos> recibos1=new ArrayList<>();
                            for(int p=0;p<studentArray.length(); p++){
                                //recorrer Array Recibos
                                Recibos recibos=new Recibos();
                                JSONObject studentExtra2 = studentArray.getJSONObject(p);
                                Log.e(TAG+" Recibos", studentExtra2.toString());
                                recibos.setMontoRecibido(studentExtra2.getDouble("MontoRecibo"));
                                recibos.setFechaVencimiento(studentExtra2.getString("FechaVenc"));
                                recibos.setFechaPago(studentExtra2.getString("FechaPago"));
                                recibos.setReciboID(studentExtra2.getInt("ReciboID"));
                                recibos.setSerie(studentExtra2.getString("Serie"));
                                recibos.setEstatus(studentExtra2.getString("Estatus"));
                                recibos.setReferencia(studentExtra2.getString("Referencia"));
                                recibos.setPendientes(studentExtra2.getInt("Pendientes"));
                                recibos.setReciboPolizaID(studentExtra2.getInt("ReciboPolizaID"));
                                recibos.setEndosoID(studentExtra2.getInt("EndosoID"));
                                recibos1.add(recibos);
                            }
                            policies.setRecibos(recibos1);
                            // Insurer details come from the sibling "aseguradora" object, not from
                            // "poliza".
                            JSONObject studentExtra3 = student.getJSONObject("aseguradora");
                            policies.setAseguradoraIdAseguradora(studentExtra3.getInt("AseguradoraID"));
                            policies.setNombre(studentExtra3.getString("Nombre"));
                            policies.setLogo(studentExtra3.getString("Logo"));
                            policies.setLogoEmision(studentExtra3.getString("LogoEmision"));
                            policies.setLogoCE(studentExtra3.getString("LogoCE"));
                            policies.setLogoCEEmision(studentExtra3.getString("LogoCEEmision"));
                            policies.setDsc(studentExtra3.getString("Dsc"));
                            policies.setPdfCondiciones(studentExtra3.getString("PdfCondiciones"));
                            policies.setRuta(studentExtra3.getString("Ruta"));
                            policies.setTelSiniestros(studentExtra3.getString("TelSiniestros"));
                            policies.setTelSiniestrosExtranjeros(studentExtra3.getString("TelSiniestrosExtranjero"));
                            policies.setTelPagos(studentExtra3.getString("TelPagos"));
                            policies.setHorarioPagos1(studentExtra3.getString("HorarioPagos1"));

                            policies.setHorarioPagos2(studentExtra3.getString("HorarioPagos2"));

                            policies.setHorarioPagos3(studentExtra3.getString("HorarioPagos3"));


                            // Called before any filtering, so every parsed policy gets a table
                            // row, including those the date rules keep out of the list.
                            validarDb(response.length(), studentExtra.getString("PolizaID"), studentExtra.getString("ClavePoliza"),
                                    studentExtra.getString("ObjetoSeguro"), studentExtra3.getString("LogoCE"), studentExtra.getString("InicioVigencia"),
                                    studentExtra.getString("FinVigencia"), studentExtra3.getString("TelSiniestros"), studentExtra.getString("Plan"),
                                    studentExtra.getString("imgObjSeguro"), String.valueOf(studentExtra.getInt("EstatusPolizaID")),
                                    String.valueOf(studentExtra.getInt("DiasVencimiento")));
                            // The "ligas" array is only read and logged. A missing key still
                            // throws and aborts parsing.
                            JSONArray studentArray2 = student.getJSONArray("ligas");
                            Log.e(TAG+" ligas: ", studentArray2.toString());

                            LocalDate now=LocalDate.now();
                            DateTimeFormatter f = null;
                            // The day/month/year formatter is built only on API 26 and above.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                            }

                            //convertir texto a date
                            LocalDate fechaBaja = null;
                            LocalDate fechaFin = null;

                            // On older devices both dates stay null, so the block below is skipped
                            // and no policy reaches the list, although the table rows above were
                            // still inserted.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                fechaBaja = LocalDate.parse(policies.getFechaBaja(), f);
                                fechaFin=LocalDate.parse(policies.getFinVigencia(), f);
                            }
                            if (fechaBaja!=null){

                                // diaAntesBaja is the last day a cancelled policy stays visible:
                                // FechaBaja plus two months, minus one day.
                                LocalDate dateBaja = fechaBaja.plusMonths(2);
                                LocalDate diaAntesBaja=dateBaja.minusDays(1);

                                //---bloque si estan activas
                                if (fechaBaja.toString().equals("1900-01-01") && policies.getEstatusPolizaId()==1 ){
                                    listaPolizasclass.add(policies);
                                }
                                //bloque para si se reciben polizas vencidas
                                if (fechaFin!=null){

                                    // Expired policies stay visible through FinVigencia plus three
                                    // months, minus one day. If FinVigencia falls on the 10th, the
                                    // policy shows up to and including the 9th three months later,
                                    // because !isBefore(now) also accepts today.
                                    LocalDate dateFin = fechaFin.plusMonths(3);
                                    LocalDate diaAntesFin=dateFin.minusDays(1);
                                    // Both conditions require FechaBaja at the 1900-01-01 value,
                                    // so an expired policy with a real cancellation date is left
                                    // out here.
                                    if (fechaBaja.toString().equals("1900-01-01") && policies.getEstatusPolizaId()==2 && !diaAntesFin.isBefore(now)){
                                        listaPolizasclass.add(policies);
                                    }
                                }//----fin del bloque estan vencidas
                                //bloque si se recibiran canceldas
                                if (!fechaBaja.toString().equals("1900-01-01") &&  !diaAntesBaja.isBefore(now)){
                                    if (policies.getEstatusPolizaId()==3){
                                        listaPolizasclass.add(policies);
                                    }
                                } // fin del bloque d canceladas
                            }

                        }


                    }

                    // The list is handed over only after every element parsed; the table is logged
                    // after the dialog closes.
                    adapter.setItems(listaPolizasclass);
                    dialog.dismiss();
                    consultarPolicies();
                } catch (JSONException e) {

                    // On a parse failure the dialog still closes, but the adapter keeps its
                    // previous items and consultarPolicies is not run.
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a centered toast built from the activity's application context.
                dialog.dismiss();
               MyCustomToast myCustomToast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");

            }
        }
        ){

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with TAG so this fragment's requests can be found or cancelled together.
        GlobalClass.getInstance().addToRequestQueue(request,TAG);
    }
    ////// Validar sqlite y lloenar//////////
    public void validarDb(int lenght, String idPolizas, String clavePoliza, String objetoAsegurado, String aseguradoraImg, String inicioVigencia,
                          String finVigencia, String telSiniestros, String tipoSeguro, String imgObjetoSeguro, String estatus,
                          String diasVencimiento){

        // Opens a new helper and writable database on each call; this runs once per policy in a
        // response.
        BaseDatosPolizas admin = new BaseDatosPolizas(getContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // The cursor is used only to log how many rows exist before this insert.
        Cursor filas = db.rawQuery("select * from Policies order by clavePoliza ASC", null);

        int f = filas.getCount();
        Log.i("filas count", String.valueOf(f));
        // All eleven values are stored as strings, including status and days to expiry, which
        // arrive here already converted with String.valueOf.
        ContentValues registro = new ContentValues();
        registro.put("idPoliza", idPolizas);
        registro.put("clavePoliza", clavePoliza);
        registro.put("objetoAsegurado", objetoAsegurado);
        registro.put("aseguradoraImg", aseguradoraImg);
        registro.put("inicioVigencia", inicioVigencia);
        registro.put("finVigencia", finVigencia);
        registro.put("telSiniestros", telSiniestros);
        registro.put("tipoSeguro", tipoSeguro);
        registro.put("imgObjetoSeguro", imgObjetoSeguro);
        registro.put("estatus", estatus);
        registro.put("diasVencimiento", diasVencimiento);
        db.insert("Policies", null, registro);
        // Closing here means each call pays the cost of opening the database again.
        db.close();
    }

    ////// Resetear base de datos//////////
    public void deleteDataBase() {
        Log.i("base de datos","se borro");
        // Uses the same "Poliza6" database and Policies table as validarDb and consultarPolicies.
        BaseDatosPolizas admin = new BaseDatosPolizas(getContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Deletes every row but keeps the table, so later inserts need no schema work.
        db.execSQL("DELETE FROM Policies");
    }

    ////// consultar poliza sqlite//////////
    public void consultarPolicies() {
        BaseDatosPolizas admin = new BaseDatosPolizas(getContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        Cursor filas = db.rawQuery("select * from Policies", null);
        // moveToLast returns false on an empty table, so nothing is logged then.
        if (filas.moveToLast()) {
            Log.i("Cantidad filas", String.valueOf(filas.getCount()));
            // The first moveToPrevious steps off the last row, so the loop logs rows from the one
            // before the last back to the first. getString with indexes 0 to 10 expects at least
            // eleven columns.
            while (filas.moveToPrevious()) {
                Log.i("Filaaa", filas.getString(0) + "," + filas.getString(1) + "," + filas.getString(2) + ","
                        + filas.getString(3) + "," + filas.getString(4) + "," + filas.getString(5) + "," + filas.getString(6)+","+ filas.getString(7)+","+ filas.getString(8)+","+ filas.getString(9)+","+ filas.getString(10));
            }
        }
        db.close();
    }
}
