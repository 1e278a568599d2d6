/*
 * Shows a confirmation screen for a life or funeral insurance order and then asks the server to
 * issue the policy. On creation it reads the session token, the order id and the insurance type
 * from shared preferences. The type picks the icon and the URL segment "Life" or "Funeral". With a
 * non-zero order id, mostrarDatos fetches the order by GET, fills the contractor fields and the
 * beneficiary list, and keeps the whole response in jsonBody. Once the renewal checkbox is checked
 * and confirm is pressed, emitirPolizaVida sends that stored object to the issuing endpoint and
 * opens PolizaEmitidaVida when the reply's "Message" is empty.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterBeneficiariosConfirmados;
import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosConfirmados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmaVidaActivity extends AppCompatActivity {
    /**
     * Used as the log tag and also as the Volley request tag for both requests added to the
     * GlobalClass queue.
     */
    public static final String TAG = ConfirmaVidaActivity.class.getSimpleName();
    Button btn_cancelar, btnContinuar;
    TextView txt_total, txt_paquete, txt_nombre_contratante, txt_edad_contratante, txt_email,
            txt_telefonos, txt_pago_seguro, txt_paquete_seguro;
    CheckBox check_renovar;
    SharedPreferences preferencesSettings, preferencesActualizar;
    /**
     * Set only by the typeQuote switch in onCreate, to "Life" for 1 or "Funeral" for 2, and placed
     * in the path of both URLs; for any other type it stays null and no fetch is started.
     */
    String token,
            tipoVidaOFuneral;
    /**
     * Shown only from the continue button; every branch of the issuing response and error handlers
     * dismisses it.
     */
    ProgressDialog dialog = null;
    /**
     * Only appended to, once per beneficiary, inside the fetch response, and handed to the adapter
     * after the loop; it is not cleared in this class.
     */
    private ArrayList<BeneficiariosConfirmados> listaBeneficiarios = new ArrayList<>();
    private AdapterBeneficiariosConfirmados adapterBeneficiariosConfirmados;

    TableRow tableRow_uno,tableRow_dos,tableRow_tres,tableRow_cuatro,tableRow_cinco,tableRow_seis;
    TextView txt_nombre_uno, txt_nombre_dos, txt_nombre_tres, txt_nombre_cuatro, txt_nombre_cinco, txt_nombre_seis;
    TextView txt_parentesco_uno, txt_parentesco_dos, txt_parentesco_tres, txt_parentesco_cuatro, txt_parentesco_cinco, txt_parentesco_seis;
    TextView txt_porcentaje_uno, txt_porcentaje_dos, txt_porcentaje_tres, txt_porcentaje_cuatro, txt_porcentaje_cinco, txt_porcentaje_seis;
    /**
     * Order id read from the "ordenID" preference; 0 is the default and means there is no order,
     * so no data is fetched.
     */
    private int oreden;
    private Toolbar toolbar;
    TextView txt_domicilio, txt_recibo, txt_vigencia,
            txt_company, txt_pago, txt_rfc, txt_moneda, txt_subsecuente;
    ViewGroup subsecuente_show;
    /**
     * Null until the fetch response arrives; then it holds that full response, and
     * emitirPolizaVida passes this same object as its request body.
     */
    JSONObject jsonBody;


    private RecyclerView beneficiarios;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Read from the "lifeAndDeath" preference: 1 selects life, 2 selects funeral, and any other
     * value leaves the screen unfilled.
     */
    int typeQuote;
    ImageView img_tiposeguro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirma_paga_vida_muerte);
        // Made non-cancelable and indeterminate so the user cannot dismiss it by touch while the
        // issue request is running; only code dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Emitiendo póliza en aseguradora...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferencesActualizar = getSharedPreferences("MisPreferenciasActualizar", Context.MODE_PRIVATE);
        // Falls back to the literal "token" when no token is saved; whatever is read here is sent
        // as the "token" header on both requests.
        token = preferencesSettings.getString("token", "token");
        oreden = preferencesSettings.getInt("ordenID",0);
        btn_cancelar = findViewById(R.id.btn_cancelar);
        btnContinuar = findViewById(R.id.btn_confirmar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });



        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means no progress dialog stays attached to a window that is
                // being left.
                dialog.dismiss();
                ConfirmaVidaActivity.this.onBackPressed();
            }
        });
        // Click en boton continuar: llamado a metodo emitir póliza
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Acceptance is checked at click time, so issuing never starts unless the renewal
                // box is ticked; otherwise only a short toast appears.
                if (check_renovar.isChecked()) {
                    dialog.show();
                    emitirPolizaVida();
                } else {
                    Toast.makeText(ConfirmaVidaActivity.this,"Aceptar la renovación del seguro",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //ToolbaR
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });
        // The toolbar is looked up again and installed as the action bar with its title hidden, so
        // only the navigation icon and the layout's own toolbar content show.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrows));
        // The navigation arrow goes back in the task with a slide animation, whereas a click on
        // the toolbar body calls regresar and starts the menu activity instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmaVidaActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);

            }
        });

        txt_total = findViewById(R.id.txt_total_confirma_vida);
        txt_paquete = findViewById(R.id.txt_paquete);
        txt_nombre_contratante = findViewById(R.id.txt_nombre_contratante);
        txt_edad_contratante = findViewById(R.id.txt_edad_contratante);
        txt_email = findViewById(R.id.txt_email);
        txt_telefonos = findViewById(R.id.txt_telefonos);
        txt_pago_seguro = findViewById(R.id.txt_pago_seguro);
        // Bound to the same view id as txt_paquete, so both fields refer to one view and both get
        // the "_Plan" value later.
        txt_paquete_seguro = findViewById(R.id.txt_paquete);
        check_renovar = findViewById(R.id.check_renovar);
        tableRow_uno = findViewById(R.id.tableRow_uno);
        tableRow_dos = findViewById(R.id.tableRow_dos);
        tableRow_tres = findViewById(R.id.tableRow_tres);
        tableRow_cuatro = findViewById(R.id.tableRow_cuatro);
        tableRow_cinco = findViewById(R.id.tableRow_cinco);
        tableRow_seis = findViewById(R.id.tableRow_seis);

        txt_nombre_uno = findViewById(R.id.txt_nombre_uno);
        txt_nombre_dos = findViewById(R.id.txt_nombre_dos);
        txt_nombre_tres = findViewById(R.id.txt_nombre_tres);
        txt_nombre_cuatro = findViewById(R.id.txt_nombre_cuatro);
        txt_nombre_cinco = findViewById(R.id.txt_nombre_cinco);
        txt_nombre_seis = findViewById(R.id.txt_nombre_seis);

        txt_parentesco_uno = findViewById(R.id.txt_parentesco_uno);
        txt_parentesco_dos = findViewById(R.id.txt_parentesco_dos);
        txt_parentesco_tres = findViewById(R.id.txt_parentesco_tres);
        txt_parentesco_cuatro = findViewById(R.id.txt_parentesco_cuatro);
        txt_parentesco_cinco = findViewById(R.id.txt_parentesco_cinco);
        txt_parentesco_seis = findViewById(R.id.txt_parentesco_seis);

        txt_porcentaje_uno = findViewById(R.id.txt_porcentaje_uno);
        txt_porcentaje_dos = findViewById(R.id.txt_porcentaje_dos);
        txt_porcentaje_tres = findViewById(R.id.txt_porcentaje_tres);
        txt_porcentaje_cuatro = findViewById(R.id.txt_porcentaje_cuatro);
        txt_porcentaje_cinco = findViewById(R.id.txt_porcentaje_cinco);
        txt_porcentaje_seis = findViewById(R.id.txt_porcentaje_seis);

        img_tiposeguro = findViewById(R.id.img_tiposeguro);
        Log.i("orden", "txt: " + String.valueOf(oreden));
        typeQuote = preferencesSettings.getInt("lifeAndDeath",0);
        switch (typeQuote) {
            case 1:
                img_tiposeguro.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cora));
                tipoVidaOFuneral = "Life";
                // The fetch needs a real order id in its URL, so it runs only when the id is
                // non-zero; otherwise the screen stays empty and an error is logged.
                if (oreden != 0) {
                    mostrarDatos();
                } else {
                    Log.e(TAG, "error no hay orden de trabajo id");
                }
                break;
            case 2:
                img_tiposeguro.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tumba));
                tipoVidaOFuneral = "Funeral";
                if (oreden != 0) {
                    mostrarDatos();
                } else {
                    Log.e(TAG, "error no hay orden de trabajo id");
                }
                break;
        }

        // Keeps the confirm button in step with the checkbox: enabled with the primary color when
        // checked, disabled and gray when not.
        check_renovar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_renovar.isChecked()) {
                    btnContinuar.setEnabled(true);
                    btnContinuar.setBackgroundColor(getColor(R.color.colorPrimary));

                } else {
                    btnContinuar.setEnabled(false);
                    btnContinuar.setBackgroundColor(getColor(R.color.gray_button));
                }
            }
        });
        // The adapter starts with no items; mostrarDatos gives it the beneficiaries once the fetch
        // succeeds.
        beneficiarios = findViewById(R.id.beneficiarios_confirmados);

        adapterBeneficiariosConfirmados = new AdapterBeneficiariosConfirmados(this);
        linearLayoutManager = new LinearLayoutManager(this);

        beneficiarios.setLayoutManager(linearLayoutManager);
        beneficiarios.setAdapter(adapterBeneficiariosConfirmados);
        // Nested scrolling is turned off so the list does not scroll by itself and moves with its
        // enclosing layout.
        beneficiarios.setNestedScrollingEnabled(false);
        beneficiarios.isNestedScrollingEnabled();
    }


    // Metodo que ejecuta el webservice para emitir la póliza (POST si hay cuerpo)
    private void emitirPolizaVida() {
        // The URL depends on the type chosen in onCreate, for example "Life" gives
        // ".../Issue/Life/IssuingCertificate". The body is the object stored by mostrarDatos, so
        // the fetch must have succeeded before confirming for the order data to be sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://webapi.example/Issue/" +
                tipoVidaOFuneral + "/IssuingCertificate", this.jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An empty "Message" means the policy was issued. Any other text is the
                    // server's reason and is shown to the user. A response with no "Message" field
                    // throws and ends in the catch below, which dismisses the dialog.
                    if (response.getString("Message").equals("")) {
                        Log.e(TAG, response.toString());
                        dialog.dismiss();
                        // On success the plan name shown on this screen is passed to the next
                        // activity under the "paquete" extra; this activity is not finished and
                        // stays on the back stack.
                        Intent polizaEmitidaVida = new Intent(getApplicationContext(), PolizaEmitidaVida.class);
                        polizaEmitidaVida.putExtra("paquete", txt_paquete.getText().toString());
                        Log.i(TAG + " INTENT ", txt_paquete.getText().toString());
                        startActivity(polizaEmitidaVida);
                    } else {
                        dialog.dismiss();
                        Log.e(TAG + " error ", response.getString("Message"));
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here: the dialog is closed and a generic
                // retry-later message is shown in the center of the screen.
                dialog.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),1);
                myCustomToast.setGravity(Gravity.CENTER,0,0);
                myCustomToast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
            }
        })
        {
            // The session token travels as a custom "token" header rather than in the URL or body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        // Issuing can take long on the insurer side. Ninety seconds with no retries keeps Volley
        // from failing early and sends the issue request only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the shared queue held by the GlobalClass singleton, tagged with this
        // activity's TAG.
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Returns to the main menu by starting a new SliderMenuActivity with a slide animation,
     * instead of popping this screen off the stack.
     */
    private void regresar() {
        startActivity(new Intent(this,SliderMenuActivity.class));
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }


    // Metodo que ejecuta el webservice para obtener la información
    private void mostrarDatos() {
        Log.e(TAG, String.valueOf(oreden));
        // The order id is appended to the path, for example order 123 of a funeral quote gives
        // ".../Issue/Funeral/Proc45/123". No retry policy is set, so Volley's default timeout and
        // retries apply to this GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://webapi.example/Issue/" +
                tipoVidaOFuneral + "/Proc45/"+ oreden,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is stored before parsing, so the issue request gets the full object
                // even if a field read below throws.
                jsonBody = response;
                Log.e(TAG, jsonBody.toString());
                try {
                    // "DatosCondiciones", "DatosPrimas", "Persona._Contratante" and
                    // "BeneficiariosVida" must all be present. A missing key throws JSONException,
                    // which skips every later step, so a late failure can leave the beneficiary
                    // list filled and the text fields empty.
                    JSONObject datosCondiciones = jsonBody.getJSONObject("DatosCondiciones");
                    Log.e("datosCondiciones fin", String.valueOf(datosCondiciones));
                    JSONArray datosPrimasArray = jsonBody.getJSONArray("DatosPrimas");
                    // Only the first entry of the premiums array is read; an empty array throws
                    // and ends in the catch below.
                    JSONObject datosPrimas = datosPrimasArray.getJSONObject(0);
                    Log.e("DatosPrimas", datosPrimas.toString());

                    JSONObject contratante = jsonBody.getJSONObject("Persona").getJSONObject("_Contratante");
                    JSONArray beneficiarios = jsonBody.getJSONArray("BeneficiariosVida");
                    Log.e(TAG, beneficiarios.toString());
                    ArrayList<String> listaParentescos = new ArrayList<>();
                    for (int i = 0; i < beneficiarios.length(); i++) {
                        JSONObject jsonObject = beneficiarios.getJSONObject(i);
                        // The array has a slot per beneficiary and is indexed by the beneficiary's
                        // position. The array and listaParentescos are filled but not read in this
                        // method.
                        String[] _parentesco = new String[beneficiarios.length()];
                        BeneficiariosConfirmados beneficiariosConfirmados = new BeneficiariosConfirmados();
                        // The id is the 1-based position in the server array, so the third
                        // beneficiary gets "3".
                        beneficiariosConfirmados.setId(String.valueOf(i + 1));
                        beneficiariosConfirmados.setDatos(jsonObject.getString("_Nombre"));
                        beneficiariosConfirmados.setPorcentaje(jsonObject.getString("_Porcentaje"));
                        Log.d(TAG, jsonObject.getInt("_ParentezcoID") + "");
                        // Relationship ids 2 to 8 map to fixed Spanish labels. Any other id, 1
                        // included, falls to the default and is labelled "Parentesco invalido".
                        switch (jsonObject.getInt("_ParentezcoID")) {
                            case 2:
                                _parentesco[i] = "Cónyugue";
                                listaParentescos.add("Cónyuge");
                                beneficiariosConfirmados.setParentesco("Cónyuge");
                                break;
                            case 3:
                                _parentesco[i] = "Hijo(a)";
                                listaParentescos.add("Hijo(a)");
                                beneficiariosConfirmados.setParentesco("Hijo(a)");
                                break;
                            case 4:
                                _parentesco[i] = "Padre";
                                listaParentescos.add("Padre");
                                beneficiariosConfirmados.setParentesco("Padre");
                                break;
                            case 5:
                                _parentesco[i] = "Madre";
                                listaParentescos.add("Madre");
                                beneficiariosConfirmados.setParentesco("Madre");
                                break;
                            case 6:
                                _parentesco[i] = "Hermano(a)";
                                listaParentescos.add("Hermano(a)");
                                beneficiariosConfirmados.setParentesco("Hermano(a)");
                                break;
                            case 7:
                                _parentesco[i] = "Amigo(a)";
                                listaParentescos.add("Amigo(a)");
                                beneficiariosConfirmados.setParentesco("Amigo(a)");
                                break;
                            case 8:
                                _parentesco[i] = "Otro";
                                listaParentescos.add("Otro");
                                beneficiariosConfirmados.setParentesco("Otro");
                                break;
                            default:
                                _parentesco[i] = "Parentesco invalido";
                                listaParentescos.add("Parentesco invalido");
                                beneficiariosConfirmados.setParentesco("Parentesco invalido");
                                break;
                        }
                        listaBeneficiarios.add(beneficiariosConfirmados);
                    }
                    // The adapter receives the complete list once, after every beneficiary has
                    // been built.
                    adapterBeneficiariosConfirmados.setItems(listaBeneficiarios);
                    Double prima_total = datosPrimas.getDouble("PrimaTotal");
                    Double primer_recibo = datosPrimas.getDouble("PrimerRecibo");
                    Double subsecuente = datosPrimas.getDouble("SubSecuentes");
                    // Amounts are formatted as Mexican peso currency, for example a PrimaTotal of
                    // 1234.5 becomes "$1,234.50".
                    NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
                    String primaTotal = nf.format(prima_total);
                    String primerRecibo = nf.format(primer_recibo);

                    String pago;
                    pago = datosCondiciones.getString("_FormaPago").equals("CONTADO") ? "Anual" : "Mensual";

                    // Se muestra el último teléfono de la lista
                    StringTokenizer st = new StringTokenizer(contratante.getString("m_Telefonos"), ",;", false);
                    String tel = "";
                    // Commas and semicolons both split the phones, and only the token with nothing
                    // after it is kept: "5511112222,5533334444;5599990000" yields "5599990000",
                    // and an empty string leaves tel as "".
                    while (st.hasMoreTokens()) {
                        String t = st.nextToken();
                        if (!st.hasMoreTokens()) {
                            tel = t;
                        }
                    }

                    String updated = preferencesSettings.getString("updated", "");
                    txt_telefonos.setText(tel);

                    Log.i("llenardatos", "formapago " + datosCondiciones.getString("_FormaPago"));
                    Log.i("llenardatos", "paquete " + datosCondiciones.getString("_Plan"));
                    Log.i("llenardatos", "nombre " + contratante.getString("m_Nombre"));

                    // The raw "_FormaPago" value from the server is shown as it arrives.
                    txt_pago_seguro.setText(datosCondiciones.getString("_FormaPago"));
                    txt_paquete_seguro.setText(datosCondiciones.getString("_Plan"));
                    txt_total.setText(primaTotal);
                    txt_paquete.setText(datosCondiciones.getString("_Plan"));
                    // The full name joins first name and both surnames with single spaces, in that
                    // order.
                    txt_nombre_contratante.setText(contratante.getString("m_Nombre") + " " +
                            contratante.getString("m_ApellidoPaterno") + " " + contratante.getString("m_ApellidoMaterno"));
                    // This field shows the "m_RFC" value of the contractor.
                    txt_edad_contratante.setText(contratante.getString("m_RFC"));
                    txt_email.setText(contratante.getString("m_CorreoElectronico"));


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("llenardatos", "error" + e.getMessage().toString());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch shows a retry-later message and leaves the screen with the slide
                // animation, because nothing could be confirmed without the order data.
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),1);
                myCustomToast.setGravity(Gravity.CENTER,0,0);
                myCustomToast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
                ConfirmaVidaActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        // Queued on the same shared queue and tag as the issue request.
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to the views of
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
