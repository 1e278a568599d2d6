/*
 * Shows the contract holder's data for a life/funeral quote and lets the user finish the address
 * before moving on to beneficiaries. onCreate reads the quote ids and token from
 * SharedPreferences, shows a blocking dialog and calls obtenerDatos. That call's OrdenDeTrabajoID
 * feeds obtenerDatosInformacionVida, which parses the Proc30 response into fields and then fills
 * the form, the nationality spinner and the state list. From the states, the chain runs
 * obtenerEstados, llenarSpinnerEstados, the state listener, obtenerPoblaciones,
 * llenarSpinnerPoblaciones, the town listener and obtenerColonia. The postal-code button runs
 * obtenerCPValidar, which fills the same colony lists, and Continue checks nationality and postal
 * code before opening Beneficiarios.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.ColoniasVida;
import syviNia.odessaseguros.com.odessaseguros.Class.Estados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.Poblaciones;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapturaDatosVidaMuerte extends AppCompatActivity {

    /**
     * Used as the log tag and as the tag passed to the shared request queue, so every request made
     * by this screen carries the same tag.
     */
    public static final String TAG = "CapturaDatosVidaMuerte";

    /**
     * The holder's name, surnames, email, phone and RFC are plain TextViews filled from the
     * server, so they are shown but not typed by the user; only the address fields below are
     * EditTexts.
     */
    TextView edit_text_nombre, edit_text_apellido_paterno, edit_text_apellido_materno, edit_text_correo,edit_text_telefono,edit_text_rfc;
    EditText edit_text_calle,edit_text_num_ext,edit_text_num_int,edit_text_entre_calles,edit_text_codigo_postal;
    EditText edit_text_nombre_beneficiario_1,edit_text_nombre_beneficiario_2,edit_text_nombre_beneficiario_3,edit_text_nombre_beneficiario_4,edit_text_nombre_beneficiario_5,edit_text_nombre_beneficiario_6;
    EditText edit_text_porcentaje_1,edit_text_porcentaje_2,edit_text_porcentaje_3,edit_text_porcentaje_4,edit_text_porcentaje_5,edit_text_porcentaje_6;
    /**
     * txt_estado and txt_poblacion show the state and town returned by the postal-code lookup, and
     * txt_cp_request is blanked whenever a state or town change resets the colonies.
     */
    TextView txt_total,txt_recibo,txt_paquete,txt_pago,txt_subsecuente,txt_estado,txt_poblacion,txt_cp_request,txt_descripcion;
    LinearLayout linear_sebsecuente;
    ViewGroup linear_codigo_postal,linear_codigo_postal_validar,linear_cp_txt;
    ImageView img_logo_aseguradora;



    RadioButton rad_postal_si, rad_postal_no, rad_masculino, rad_femenino;
    Spinner spinner_nacionalidad,spinner_estado,spinner_ciudad,spinner_colonia,spinner_parentesco_1,spinner_parentesco_2,spinner_parentesco_3,spinner_parentesco_4,spinner_parentesco_5,spinner_parentesco_6,spinner_pais_residencia,spinner_poblacion;
    Button btn_cancelar,btn_continuar,btn_validar_codigo_postal;

    /**
     * Each adapter wraps one of the string lists below, and the spinners read those lists
     * directly, so mutating a list and calling notifyDataSetChanged is how the dropdowns get
     * refreshed.
     */
    ArrayAdapter<String> dataSpinnerparentesco, dataSpinnerEstados, dataSpinnerPoblaciones, dataSpinnerColonias;
    ArrayList<String> lista_parentesco =  new ArrayList<>();
    /**
     * lista_estados and estados_lista_string are filled in the same order, so spinner position i
     * maps to lista_estados.get(i); the same index pairing holds for the town and colony lists.
     */
    ArrayList<Estados> lista_estados =  new ArrayList<>();
    ArrayList<String> estados_lista_string = new ArrayList<>();
    ArrayList<Poblaciones> listaPoblaciones = new ArrayList<>();
    ArrayList<String> poblaciones_lista_string = new ArrayList<>();
    /**
     * Filled both by the postal-code lookup and by the town-based colony lookup, so whichever path
     * last cleared and refilled it decides what the colony spinner shows.
     */
    ArrayList<ColoniasVida> lista_Colonias =  new ArrayList<>();
    ArrayList<String> colonias_lista_string = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * idVida and planIDVida come from SharedPreferences and build the Payments request;
     * prospectoID is read from that response.
     */
    private int prospectoID,idVida,planIDVida;
    /**
     * paisIDCP, ciudadIDCP, estadoCP and poblacionCP hold the postal-code lookup results;
     * estadoID_Rad_no is the string id of the state picked in the state spinner, used in the town
     * and colony request paths.
     */
    private String paisIDCP,ciudadIDCP,estadoCP,poblacionCP,id_colonia,estadoID_Rad_no,id_nacionalidad,id_pais,name_nacionalidad,name_pais,descripcion;
    private int poblacionID,poblacionIDCP,estadoIDCP,getpositioncolony;
    /**
     * Copies of the _Contratante fields from the Proc30 response; m_EstadoID and m_PoblacionID
     * preselect the state and town spinners, m_PaisID picks the state list and m_TipoDireccionID
     * ends the colony request path.
     */
    private String m_RazonSocial,token,m_Telefonos,m_Nombre,m_ApellidoPaterno,m_CorreoElectronico,m_ApellidoMaterno,m_RFC,m_Colonia,m_EntreCalle,m_Calle,m_NumExterior,m_NumInterior,m_Poblacion,m_Estado,m_ClavePersona,m_CodigoPostal,m_ClaveColonia;
    private boolean m_SexoM,m_SexoF;
    private int m_PersonaID,m_PaisID,m_TipoDireccionID,m_EstadoID,m_PoblacionID,m_ContactoIDEmpleado;
    private String m_ContratantesAdicionales,m_txtPwd,m_txtNoEmpleado,m_PIN;private int m_ProspectoID,m_EmpleadoID,m_Agrupado,m_PersonaIDRelacionada;private boolean m_PJFisica,m_PJMoral,m_TipoCobranza,m_TipoCompra,m_TipoEntrega,m_completarDatos;
    /**
     * The same field set read from the _Beneficiario object, kept separately under the
     * beneficiario suffix.
     */
    private String m_RazonSocialbeneficiario,m_Telefonosbeneficiario,m_Nombrebeneficiario,m_ApellidoPaternobeneficiario,m_CorreoElectronicobeneficiario,m_ApellidoMaternobeneficiario,m_RFCbeneficiario,m_Coloniabeneficiario,m_EntreCallebeneficiario,m_Callebeneficiario,m_NumExteriorbeneficiario,m_NumInteriorbeneficiario,m_Poblacionbeneficiario,m_ClavePersonabeneficiario,m_CodigoPostalbeneficiario,m_ClaveColoniabeneficiario;
    private boolean m_SexoMbeneficiario,m_SexoFbeneficiario;
    private int m_PersonaIDbeneficiario,m_PaisIDbeneficiario,m_TipoDireccionIDbeneficiario,m_EstadoIDbeneficiario,m_PoblacionIDbeneficiario,m_ContactoIDEmpleadobeneficiario;
    private String m_ContratantesAdicionalesbeneficiario,m_txtPwdbeneficiario,m_txtNoEmpleadobeneficiario,m_PINbeneficiario,m_Estadobeneficiario;private int m_ProspectoIDbeneficiario,m_EmpleadoIDbeneficiario,m_Agrupadobeneficiario,m_PersonaIDRelacionadabeneficiario;private boolean m_PJFisicabeneficiario,m_PJMoralbeneficiario,m_TipoCobranzabeneficiario,m_TipoComprabeneficiario,m_TipoEntregabeneficiario,m_completarDatosbeneficiario;

    /**
     * dialog blocks the screen during the initial chained loads.
     */
    ProgressDialog dialog,dialogdos;

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;

    /**
     * Blocks of the Proc30 response kept as JSON; the names ending in Guardar are the parts read
     * for later saving.
     */
    JSONObject datosAgenteAGuardar,datosCondicionGuardar,persona ;
    JSONArray a140Values ,tarjetaGuardar,aseguradoraGuardar,catalogoGrupoPolizaGuardar,vehiculoGuardar,a140Guardar,metodoPagoGuardar,nacionalidad;
    JSONObject nacionalidadobjeto,sel_nacionalidad,paisobjeto,sel_pais;
    /**
     * Parts of the first two a140 entries: index 0 is read as nationality and index 1 as country
     * of residence.
     */
    private String etiqueta_nacionalidad,campodestino_nacionalidad,valorcampo_nacionalidad,textocampo_nacionalidad,etiqueta_pais,campodestino_pais,valorcampo_pais,textocampo_pais;
    private int esfecha_nacionalidad,esfecha_pais;
    JSONArray valorcatalogo_nacionalidad,valorcatalogo_pais;
    ArrayList<String> lista_nacionalidades_string = new ArrayList<>();
    ArrayList<String> lista_paises_string = new ArrayList<>();

    /**
     * primaTotal is read with getInt, which drops any fraction, for example 1500.75 becomes 1500;
     * the receipt amounts are formatted to strings.
     */
    private int primaTotal,total,primerrecibo,subsecuente,ordenDeTrabajoID;
    private String primaTotalString,primerreciboString,subsecuenteString;
    JSONArray datosPrimasGuardar;

    //Valores que guardar
    JSONObject guardarDatos = new JSONObject(),personaGuardar,contratante,bienAseguradoVidaGuardar,beneficiario,rCContratistaGuardar,asegurado2,datoscondiciones,agrupaGuardar;
    JSONArray bienAseguradoGMGuardar,beneficiariosVidaGuardar;
    private int ordenDeTrabajoIDGuardar,hasfundsGuardar;private String cveAgenteGuardar,imgGuardar,variableGuardar,formaPagoJson,opcionPlan;
    /**
     * These flags make the spinners jump to the holder's stored state and town only on their first
     * fill, so later refills keep the user's choice.
     */
    private boolean estado_Boolean = true;
    private boolean poblacion_Boolean = true;
    /**
     * Index of the last town whose id matched m_PoblacionID; it is a field, so it keeps its value
     * across refills and stays 0 until a match is seen.
     */
    private boolean ciudad_Boolean = true;private int positionPoblacion;
    private int formadepago;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captura_datos_vida_muerte);
        // The editor and the preferences come from the same private store, so values written
        // through prferenceEditor are read back through preferencesSettings.
        prferenceEditor = (preferencesSettings = getSharedPreferences("MisPreferencias",
                MODE_PRIVATE)).edit();
        // A missing key yields 0 for either id, and those zeros go into the Payments request path
        // as is.
        idVida = preferencesSettings.getInt("idvidafuneral", 0);
        Log.e("idVida",String.valueOf(idVida));
        planIDVida = preferencesSettings.getInt("planidvidafuneral", 0);
        Log.e("planIDVida",String.valueOf(planIDVida));
        // When no token is stored the literal default is sent in the token header of every
        // request.
        token = preferencesSettings.getString("token", "token");

        toolbar =  findViewById(R.id.toolbar);

        //Objetos del formulario
        txt_descripcion =(TextView) findViewById(R.id.txt_descripcion);
        img_logo_aseguradora = (ImageView)findViewById(R.id.img_logo_aseguradora);
        txt_total =(TextView) findViewById(R.id.txt_total);
        txt_recibo =(TextView) findViewById(R.id.txt_recibo);
        txt_paquete =(TextView) findViewById(R.id.txt_paquete);
        txt_pago =(TextView) findViewById(R.id.txt_pago);
        txt_subsecuente =(TextView) findViewById(R.id.txt_subsecuente);
        linear_sebsecuente =(LinearLayout) findViewById(R.id.linear_sebsecuente);
        edit_text_rfc = (TextView) findViewById(R.id.edit_text_rfc);
        edit_text_nombre = (TextView) findViewById(R.id.edit_text_nombre);
        edit_text_apellido_paterno = (TextView) findViewById(R.id.edit_text_apellido_paterno);
        edit_text_apellido_materno = (TextView) findViewById(R.id.edit_text_apellido_materno);
        rad_masculino=(RadioButton)findViewById(R.id.rad_masculino);
        rad_femenino=(RadioButton)findViewById(R.id.rad_femenino);
        edit_text_correo = (TextView) findViewById(R.id.edit_text_correo);
        edit_text_calle = (EditText) findViewById(R.id.edit_text_calle);
        edit_text_num_ext = (EditText) findViewById(R.id.edit_text_numero);
        edit_text_entre_calles = (EditText) findViewById(R.id.edit_text_entre_calles);
        edit_text_telefono =(TextView) findViewById(R.id.edit_text_telefono);
        spinner_nacionalidad = (Spinner) findViewById(R.id.spinner_nacionalidad);
        spinner_estado = (Spinner) findViewById(R.id.spinner_estado);
        spinner_ciudad = (Spinner) findViewById(R.id.spinner_ciudad);
        txt_estado = (TextView) findViewById(R.id.txt_estado);
        txt_poblacion = (TextView) findViewById(R.id.txt_poblacion);
        linear_codigo_postal_validar = (LinearLayout) findViewById(R.id.linear_codigo_postal_validar);
        linear_codigo_postal = (ViewGroup) findViewById(R.id.linear_codigo_postal);
        linear_cp_txt = (ViewGroup) findViewById(R.id.linear_cp_txt);
        btn_validar_codigo_postal =(Button)findViewById(R.id.btn_validar_codigo_postal);
        edit_text_codigo_postal =(EditText) findViewById(R.id.edit_text_cp);
        btn_cancelar =(Button)findViewById(R.id.btn_cancelar);
        btn_continuar =(Button)findViewById(R.id.btn_continuar);
        spinner_colonia = (Spinner) findViewById(R.id.spinner_colonia);
        txt_cp_request = (TextView) findViewById(R.id.txt_cp_request);
        // Built here so the colony adapter exists before any lookup; both colony paths then only
        // clear, append and notify this adapter's list instead of creating a new one.
        spinner_colonia.setAdapter(dataSpinnerColonias = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, colonias_lista_string));
        // The postal code is read from the field at click time, so the lookup always uses the
        // current text.
        btn_validar_codigo_postal.setOnClickListener(v -> obtenerCPValidar());

        setSupportActionBar(toolbar);
        // The toolbar is used as the action bar without its title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dialog = new ProgressDialog(this);
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Shown before obtenerDatos so the form cannot be touched until the chained loads finish;
        // it is dismissed on a full parse, a parse failure or an error response.
        dialog.show();

        // Starts the chain that fills the whole form; everything else on screen depends on its
        // responses.
        obtenerDatos();

        dialogdos = new ProgressDialog(this);
        dialogdos.setMessage("Cargando...");
        dialogdos.setIndeterminate(true);
        dialogdos.setCancelable(false);

        // Tapping the toolbar opens the menu activity through regresar rather than popping this
        // screen.
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                regresar();

            }

        });

        // Cancel uses the normal back navigation, closing this activity and returning to the
        // previous one.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }

        });

        btn_continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("spinner",spinner_nacionalidad.getSelectedItem().toString());
                Log.i("texto","hola"+edit_text_codigo_postal.getText().toString());
                // Compares the selected text with the placeholder literal; the nationality list
                // comes from the server catalog, so this check only stops the user when that exact
                // text is the selected entry.
                if(!spinner_nacionalidad.getSelectedItem().toString().equals("Seleccione una opción...")){
                    // Only emptiness is checked here; the code does not require that the postal
                    // code was validated or that a colony was chosen.
                    if (edit_text_codigo_postal.getText().toString().isEmpty()) {
                        MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show("Favor de ingresar un codigo postal");
                    } else {
                        // Beneficiarios is started with no extras, so nothing typed on this form
                        // is passed through the intent.
                        Intent intent = new Intent(getApplicationContext(), Beneficiarios.class);
                        startActivity(intent);
                    }

                }else{
                    MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show("Favor de seleccionar una nacionalidad");

                }

            }

        });

        // Keeps the soft keyboard hidden when the screen opens, even though EditText fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//evitar que aparezca automaticamente el teclado



    }

    /**
     * Starts the menu activity with the right-side transition instead of finishing this one, so
     * this screen stays in the back stack.
     */
    private void regresar() {
        Intent intent = new Intent(CapturaDatosVidaMuerte.this, SliderMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    //Peticion a la url para guardar y continuar el proceso
    private void saveDatos(JSONObject guardarDatos) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.insurance.example/Issue/Life/Save30",
                guardarDatos, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The confirmation screen is created before the id is written, but commit() writes
                // synchronously, so the value is stored before startActivity runs.
                Intent intent = new Intent(getApplicationContext(), ConfirmaVidaActivity.class);
                // ordenDeTrabajoID is the value read in obtenerDatos, not ordenDeTrabajoIDGuardar
                // from the Proc30 response.
                prferenceEditor.putInt("ordenID", ordenDeTrabajoID);
                prferenceEditor.commit();

                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user stays on this screen and can retry; nothing stored is
                // changed.
                MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show("No se pudieron capturar los datos por el momento favor de  intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    //Obtener Datos del CP validados
    private void obtenerCPValidar(){
        // The field text is appended to the request path as typed, without trimming or encoding.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.insurance.example/Person/DatosCP/"+edit_text_codigo_postal.getText(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All six values are stored, but only estadoCP and poblacionCP reach the
                    // screen in this method.
                    paisIDCP = response.getString("PaisID");
                    estadoIDCP = response.getInt("EstadoID");
                    estadoCP = response.getString("Estado");
                    poblacionIDCP = response.getInt("PoblacionID");
                    poblacionCP = response.getString("Poblacion");
                    ciudadIDCP = response.getString("CiudadID");
                    JSONArray arraycolonias = response.getJSONArray("Colonias");
                    // Clearing both parallel lists first means a second validation replaces the
                    // colonies instead of appending to them; the adapter is notified so the
                    // spinner does not show stale rows in between.
                    if (dataSpinnerColonias != null) {
                        lista_Colonias.clear();
                        colonias_lista_string.clear();

                        dataSpinnerColonias.notifyDataSetChanged();

                    }
                    // Each colony is added to lista_Colonias and its name to colonias_lista_string
                    // in the same order, keeping spinner positions aligned with ColoniasVida
                    // objects.
                    for (int j = 0; j < arraycolonias.length(); j++) {
                        ColoniasVida colonies = new ColoniasVida();
                        JSONObject colonias = arraycolonias.getJSONObject(j);
                        colonies.setName(colonias.getString("name"));
                        colonies.setId(colonias.getString("id"));
                        colonies.setCp(colonias.getString("cp"));

                        lista_Colonias.add(colonies);
                        colonias_lista_string.add(colonies.getName());

                    }
                    dataSpinnerColonias.notifyDataSetChanged();

                    // The postal-code sections appear only after the whole response parsed; an
                    // early JSON error leaves them as they were.
                    linear_codigo_postal.setVisibility(View.VISIBLE);
                    spinner_colonia.setVisibility(View.VISIBLE);

                    //LLenar valores CP
                    txt_estado.setText(estadoCP);
                    txt_poblacion.setText(poblacionCP);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show("No se pudo validar el codigo postal favor de intentar mas tarde");
                }
            }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String,String>();
                headers.put("token",token);
                return headers;
            }

        };

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    //Validar que tenga el @
    private boolean isValidEmail(String target) {

        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

    }

    //Obtener el Id de la poliza
    private void obtenerDatos() {
        // The path is built from idVida, planIDVida and the fixed word Selected.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.insurance.example/Quotes/Life/Payments/"+idVida+"/"+planIDVida+"/"+"Selected", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Both keys must be present; a missing one throws before the chained request
                    // is made.
                    prospectoID = response.getInt("prospectoID");
                    ordenDeTrabajoID = response.getInt("OrdenDeTrabajoID");
                    // The second request is chained from here because it needs the
                    // OrdenDeTrabajoID returned by this call; if parsing fails, the catch logs
                    // and dismisses the loading dialog shown in onCreate.
                    obtenerDatosInformacionVida(ordenDeTrabajoID);


                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is dismissed and the screen is closed,
                // since the form cannot be filled without this response.
                dialog.dismiss();

                MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show("No se pueden emitir la propuesta por el momento favor de intentar mas tarde");
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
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
        // 5000 ms timeout, one retry and multiplier 1.0, so the retry also waits 5000 ms: at most
        // two attempts of about five seconds each before the error listener runs.
        int socketTimeout = 5000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    //Obtener los datos principalenes
    private void obtenerDatosInformacionVida(int ordenDeTrabajoID) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.insurance.example/Issue/Life/Proc30/"+ordenDeTrabajoID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Every get call throws JSONException when its key is missing, which skips the
                    // rest of the parse and the fill calls at the end.
                    datosAgenteAGuardar = response.getJSONObject("DatosAgente");
                    a140Values = response.getJSONArray("a140");
                    nacionalidadobjeto =  new JSONObject();
                    // The first two a140 entries are read by index, so the array needs at least
                    // two objects; fewer throws and the catch ends the load.
                    nacionalidadobjeto = a140Values.getJSONObject(0);
                    etiqueta_nacionalidad = nacionalidadobjeto.getString("Etiqueta");
                    campodestino_nacionalidad = nacionalidadobjeto.getString("CampoDestino");
                    esfecha_nacionalidad = nacionalidadobjeto.getInt("EsFecha");
                    valorcatalogo_nacionalidad = nacionalidadobjeto.getJSONArray("ValorCatalogo");
                    valorcampo_nacionalidad = nacionalidadobjeto.getString("ValorCampo");
                    textocampo_nacionalidad = nacionalidadobjeto.getString("TextoCampo");
                    sel_nacionalidad = nacionalidadobjeto.getJSONObject("Sel");

                    // Index 1 of a140 is treated as the country-of-residence entry.
                    paisobjeto = a140Values.getJSONObject(1);
                    etiqueta_pais = paisobjeto.getString("Etiqueta");
                    campodestino_pais = paisobjeto.getString("CampoDestino");
                    esfecha_pais = paisobjeto.getInt("EsFecha");
                    valorcatalogo_pais = paisobjeto.getJSONArray("ValorCatalogo");
                    valorcampo_pais = paisobjeto.getString("ValorCampo");
                    textocampo_pais = paisobjeto.getString("TextoCampo");
                    sel_pais = paisobjeto.getJSONObject("Sel");
                    tarjetaGuardar = response.getJSONArray("tarjeta");
                    aseguradoraGuardar = response.getJSONArray("Aseguradora");
                    datosCondicionGuardar = response.getJSONObject("DatosCondiciones");
                    catalogoGrupoPolizaGuardar = response.getJSONArray("CatalogoGrupoPoliza");
                    vehiculoGuardar = response.getJSONArray("Vehiculo");
                    metodoPagoGuardar = response.getJSONArray("MetodoPago");
                    persona = response.getJSONObject("Persona");
                    contratante = persona.getJSONObject("_Contratante");
                    beneficiario =  persona.getJSONObject("_Beneficiario");
                    asegurado2 = persona.getJSONObject("_Asegurado2");

                   // DatosCondiciones is read again here; formaPagoJson and opcionPlan are taken
                   // from it as strings.
                   datoscondiciones = response.getJSONObject("DatosCondiciones");
                    Log.e("DatosCondiciones yep",String.valueOf(datoscondiciones));
                   formaPagoJson = datoscondiciones.getString("_FormaPago");
                    opcionPlan = datoscondiciones.getString("_Plan");
                    // The same a140 array is read again to build the spinner name lists, index 0
                    // for nationalities and index 1 for countries.
                    nacionalidad = response.getJSONArray("a140");
                    JSONObject objetoNacionalidad = nacionalidad.getJSONObject(0);
                    JSONObject objetoPais = nacionalidad.getJSONObject(1);
                    JSONArray catalogoNacionalidades = objetoNacionalidad.getJSONArray("ValorCatalogo");
                    JSONArray catalogoPaises = objetoPais.getJSONArray("ValorCatalogo");
                    // Only the name of each catalog entry is kept, in catalog order, so a spinner
                    // position matches the catalog index.
                    for (int j = 0; j < catalogoNacionalidades.length(); j++) {
                        JSONObject nacionalidadJson = catalogoNacionalidades.getJSONObject(j);
                        lista_nacionalidades_string.add(nacionalidadJson.getString("name"));
                    }
                    for (int j = 0; j < catalogoPaises.length(); j++) {
                        JSONObject paisJson = catalogoPaises.getJSONObject(j);
                        lista_paises_string.add(paisJson.getString("name"));
                    }

                    // Only the first DatosPrimas entry is used; an empty array throws and ends the
                    // load.
                    datosPrimasGuardar = response.getJSONArray("DatosPrimas");
                    JSONObject datosPrimas = datosPrimasGuardar.getJSONObject(0);

                    primaTotal = datosPrimas.getInt("PrimaTotal");

                    Double primerreciboD = datosPrimas.getDouble("PrimerRecibo");
                    Double subsecuenteD = datosPrimas.getDouble("SubSecuentes");

                    //Formato $ a los numeros que cobraremos en la cotizacion
                    DecimalFormat formatter2 = new DecimalFormat("###,###.##");
                    String formattedPrimerReciboD = formatter2.format(primerreciboD);
                    String formattedSebsecuenteD = formatter2.format(subsecuenteD);

                    // Formato Mexicano cambiando . por , en la cotizacion
                    formattedPrimerReciboD.replace(".", ",");
                    formattedSebsecuenteD.replace(".", ",");
                    primerreciboString = String.valueOf(formattedPrimerReciboD);
                    subsecuenteString = String.valueOf(formattedSebsecuenteD);


                    // The holder fields are copied one by one from _Contratante; their types must
                    // match exactly, since getBoolean or getInt throw on values that cannot be
                    // converted.
                    m_TipoCompra = contratante.getBoolean("m_TipoCompra");
                    m_TipoEntrega = contratante.getBoolean("m_TipoEntrega");
                    m_TipoCobranza = contratante.getBoolean("m_TipoCobranza");
                    m_PersonaID = contratante.getInt("m_PersonaID");
                    m_ProspectoID = contratante.getInt("m_ProspectoID");
                    m_EmpleadoID = contratante.getInt("m_EmpleadoID");
                    m_ContactoIDEmpleado = contratante.getInt("m_ContactoIDEmpleado");
                    m_ClavePersona = contratante.getString("m_ClavePersona");
                    m_PJFisica = contratante.getBoolean("m_PJFisica");
                    m_PJMoral = contratante.getBoolean("m_PJMoral");

                    m_RazonSocial = contratante.getString("m_RazonSocial");
                    m_Nombre = contratante.getString("m_Nombre");
                    m_ApellidoPaterno = contratante.getString("m_ApellidoPaterno");
                    m_ApellidoMaterno = contratante.getString("m_ApellidoMaterno");
                    m_RFC = contratante.getString("m_RFC");

                    m_SexoM = contratante.getBoolean("m_SexoM");
                    m_SexoF = contratante.getBoolean("m_SexoF");
                    m_PaisID = contratante.getInt("m_PaisID");
                    m_TipoDireccionID = contratante.getInt("m_TipoDireccionID");
                    m_Calle = contratante.getString("m_Calle");

                    m_EntreCalle = contratante.getString("m_EntreCalle");
                    m_NumInterior = contratante.getString("m_NumInterior");
                    m_NumExterior = contratante.getString("m_NumExterior");
                    m_Colonia = contratante.getString("m_Colonia");
                    m_EstadoID  = contratante.getInt("m_EstadoID");

                    m_Estado= contratante.getString("m_Estado");
                    m_PoblacionID= contratante.getInt("m_PoblacionID");
                    m_Poblacion= contratante.getString("m_Poblacion");
                    m_CodigoPostal= contratante.getString("m_CodigoPostal");
                    m_ClaveColonia= contratante.getString("m_ClaveColonia");

                    m_Telefonos= contratante.getString("m_Telefonos");
                    m_CorreoElectronico= contratante.getString("m_CorreoElectronico");
                    m_ContratantesAdicionales= contratante.getString("m_ContratantesAdicionales");
                    m_Agrupado = contratante.getInt("m_Agrupado");
                    m_PersonaIDRelacionada= contratante.getInt("m_PersonaIDRelacionada");

                    m_txtNoEmpleado= contratante.getString("m_txtNoEmpleado");
                    m_PIN= contratante.getString("m_PIN");
                    m_txtPwd= contratante.getString("m_txtPwd");
                    m_completarDatos= contratante.getBoolean("m_completarDatos");

                    //Beneficiario
                    m_TipoComprabeneficiario = beneficiario.getBoolean("m_TipoCompra");
                    m_TipoEntregabeneficiario = beneficiario.getBoolean("m_TipoEntrega");
                    m_TipoCobranzabeneficiario = beneficiario.getBoolean("m_TipoCobranza");
                    m_PersonaIDbeneficiario = beneficiario.getInt("m_PersonaID");
                    m_ProspectoIDbeneficiario = beneficiario.getInt("m_ProspectoID");
                    m_EmpleadoIDbeneficiario = beneficiario.getInt("m_EmpleadoID");
                    m_ContactoIDEmpleadobeneficiario = beneficiario.getInt("m_ContactoIDEmpleado");
                    m_ClavePersonabeneficiario = beneficiario.getString("m_ClavePersona");
                    m_PJFisicabeneficiario = beneficiario.getBoolean("m_PJFisica");
                    m_PJMoralbeneficiario = beneficiario.getBoolean("m_PJMoral");

                    m_RazonSocialbeneficiario = beneficiario.getString("m_RazonSocial");
                    m_Nombrebeneficiario = beneficiario.getString("m_Nombre");
                    m_ApellidoPaternobeneficiario = beneficiario.getString("m_ApellidoPaterno");
                    m_ApellidoMaternobeneficiario = beneficiario.getString("m_ApellidoMaterno");
                    m_RFCbeneficiario = beneficiario.getString("m_RFC");

                    m_SexoMbeneficiario = beneficiario.getBoolean("m_SexoM");
                    m_SexoFbeneficiario = beneficiario.getBoolean("m_SexoF");
                    m_PaisIDbeneficiario = beneficiario.getInt("m_PaisID");
                    m_TipoDireccionIDbeneficiario = beneficiario.getInt("m_TipoDireccionID");
                    m_Callebeneficiario = beneficiario.getString("m_Calle");

                    m_EntreCallebeneficiario = beneficiario.getString("m_EntreCalle");
                    m_NumInteriorbeneficiario = beneficiario.getString("m_NumInterior");
                    m_NumExteriorbeneficiario = beneficiario.getString("m_NumExterior");
                    m_Coloniabeneficiario = beneficiario.getString("m_Colonia");
                    m_EstadoIDbeneficiario  = beneficiario.getInt("m_EstadoID");

                    m_Estadobeneficiario= beneficiario.getString("m_Estado");
                    m_PoblacionIDbeneficiario= beneficiario.getInt("m_PoblacionID");
                    m_Poblacionbeneficiario= beneficiario.getString("m_Poblacion");
                    m_CodigoPostalbeneficiario= beneficiario.getString("m_CodigoPostal");
                    m_ClaveColoniabeneficiario= beneficiario.getString("m_ClaveColonia");

                    m_Telefonosbeneficiario= beneficiario.getString("m_Telefonos");
                    m_CorreoElectronicobeneficiario= beneficiario.getString("m_CorreoElectronico");
                    m_ContratantesAdicionalesbeneficiario= beneficiario.getString("m_ContratantesAdicionales");
                    m_Agrupadobeneficiario = beneficiario.getInt("m_Agrupado");
                    m_PersonaIDRelacionadabeneficiario= beneficiario.getInt("m_PersonaIDRelacionada");

                    m_txtNoEmpleadobeneficiario= beneficiario.getString("m_txtNoEmpleado");
                    m_PINbeneficiario= beneficiario.getString("m_PIN");
                    m_txtPwdbeneficiario= beneficiario.getString("m_txtPwd");
                    m_completarDatosbeneficiario= beneficiario.getBoolean("m_completarDatos");

                    // The work order id is read again from this response and kept separately from
                    // ordenDeTrabajoID.
                    ordenDeTrabajoIDGuardar = response.getInt("OrdenDeTrabajoID");
                    cveAgenteGuardar = response.getString("cveAgente");
                    // img is the path later appended to the media base address to load the insurer
                    // logo.
                    imgGuardar = response.getString("img");
                    bienAseguradoGMGuardar = response.getJSONArray("BienAseguradoGM");
                    bienAseguradoVidaGuardar = response.getJSONObject("BienAseguradoVida");
                    rCContratistaGuardar = response.getJSONObject("RCContratista");
                    variableGuardar = response.getString("variable");
                    agrupaGuardar = response.getJSONObject("Agrupa");
                    hasfundsGuardar = response.getInt("hasfunds");

                    // The dialog is dismissed here after every field above parsed; any missing key
                    // jumps to the catch before this line, which dismisses it instead, since the
                    // dialog was made non-cancelable in onCreate.
                    dialog.dismiss();

                    // rellenarDatos fills the views, then the nationality spinner uses the lists
                    // built above, and obtenerEstados needs m_PaisID, which is why all three run
                    // after the parse.
                    rellenarDatos();
                    obtenerNacionalidadPaises();
                    obtenerEstados();

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As with the first request, a failure here closes the screen after the dialog is
                // dismissed.
                dialog.dismiss();

                MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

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
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }
    /**
     * Fetches the states for the holder's country id and then builds the state spinner.
     */
    private void obtenerEstados(){

        // This constructor issues a GET; the country comes from m_PaisID of the contract holder.
        JsonArrayRequest TraerEstados = new JsonArrayRequest("https://api.insurance.example/Person/ObtenEstados/"+m_PaisID, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Se obtienen todos los estados.
                try {
                    // A JSON error stops the loop, but the spinner is still built from the states
                    // parsed before it.
                    for (int i = 0; i < response.length(); i++) {
                        Estados estados = new Estados();
                        JSONObject states = response.getJSONObject(i);
                        estados.setName(states.getString("name"));
                        estados.setId(states.getInt("id"));

                        lista_estados.add(estados);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called outside the try so the spinner is built even after a partial parse.
                llenarSpinnerEstados();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show("No se pudo obtener el estado favor de intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(TraerEstados, TAG);

    }


    private void llenarSpinnerEstados(){

        // Stays 0, the first entry, when no state id matches m_EstadoID; for example a match at
        // index 3 selects the fourth entry.
        int positionEstado = 0;
        for(int i=0; i<lista_estados.size(); i++){

            Estados estados = lista_estados.get(i);
            estados_lista_string.add(estados.getName());
            if (estados.getId() == m_EstadoID) {
                positionEstado = i;
            }
        }

        // A new adapter is built on every fill; it wraps estados_lista_string, so the list the
        // spinner shows is that field.
        dataSpinnerEstados = new ArrayAdapter<>(CapturaDatosVidaMuerte.this, android.R.layout.simple_spinner_dropdown_item, estados_lista_string);
        dataSpinnerEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner_estado.setAdapter(dataSpinnerEstados);

        if (estado_Boolean) {
            // setSelection takes a list position, so the position of the state whose id equals
            // the stored ID is used, or 0 when none matches. The flag makes this happen only on
            // the first fill of the adapter.
            spinner_estado.setSelection(positionEstado);
            estado_Boolean = false;

        }

        // The listener is set after setSelection; Spinner still reports the current selection to
        // it after layout, so the preselected state also triggers the town request.
        spinner_estado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is treated as no state chosen, so the first entry of the state list
                // never loads towns.
                if (spinner_estado.getSelectedItemPosition() != 0) {

                    // Towns and colonies of the previous state are cleared before the new request
                    // so they do not mix with the new results; the colony list gets a single
                    // placeholder entry.
                    if (dataSpinnerPoblaciones != null) {
                        poblaciones_lista_string.clear();
                        listaPoblaciones.clear();
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                        colonias_lista_string.clear();
                        lista_Colonias.clear();
                        colonias_lista_string.add("Seleccione..");
                        txt_cp_request.setText("");

                    }

                    // The spinner position indexes lista_estados directly, which relies on the
                    // index alignment kept in the loop above.
                    Estados estados = lista_estados.get(position);
                    estadoID_Rad_no = String.valueOf(estados.getId());

                    obtenerPoblaciones();


                } else {

                    // With no state chosen, the town list is reduced to one placeholder and the
                    // colonies are reset the same way.
                    if (dataSpinnerPoblaciones != null) {

                        poblaciones_lista_string.clear();
                        listaPoblaciones.clear();
                        poblaciones_lista_string.add("Seleccione..");
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                        colonias_lista_string.clear();
                        lista_Colonias.clear();
                        colonias_lista_string.add("Seleccione..");
                        txt_cp_request.setText("");

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Requests the towns of the selected state and then rebuilds the town spinner; does nothing
     * while position 0 is selected.
     */
    private void obtenerPoblaciones(){

        if (spinner_estado.getSelectedItemPosition() != 0) {

            // The URL uses the Estados id of the selected state, stored in estadoID_Rad_no.
            JsonArrayRequest obtenerPoblaciones = new JsonArrayRequest("https://api.insurance.example/Person/ObtenPoblaciones/"+estadoID_Rad_no, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    try {
                        // Towns are appended to listaPoblaciones, which the state listener cleared
                        // before this call.
                        for (int i = 0; i < response.length(); i++) {
                            Poblaciones poblaciones = new Poblaciones();
                            JSONObject states = response.getJSONObject(i);
                            poblaciones.setName(states.getString("name"));
                            poblaciones.setId(states.getInt("id"));

                            listaPoblaciones.add(poblaciones);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Called even after a JSON error, so the spinner shows whatever towns were
                    // parsed.
                    llenarSpinnerPoblaciones();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show("No se pudo obtener la población favor de intentar mas tarde");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;
                }
            };

            GlobalClass.getInstance().addToRequestQueue(obtenerPoblaciones, TAG);

        }

    }

    /**
     * Rebuilds the town spinner from listaPoblaciones, preselects the holder's town once, and
     * installs the listener that loads colonies.
     */
    private void llenarSpinnerPoblaciones(){

        for(int i=0; i<listaPoblaciones.size(); i++){

            Poblaciones  poblaciones = listaPoblaciones.get(i);
            poblaciones_lista_string.add(poblaciones.getName());
            // Only a match updates positionPoblacion; otherwise the earlier value, initially 0, is
            // used for the preselection.
            if (poblaciones.getId() == m_PoblacionID) {
                positionPoblacion = i;
            }

        }

        dataSpinnerPoblaciones = new ArrayAdapter<>(CapturaDatosVidaMuerte.this, android.R.layout.simple_spinner_dropdown_item, poblaciones_lista_string);
        dataSpinnerPoblaciones.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ciudad.setAdapter(dataSpinnerPoblaciones);

        // As with states, only the first fill jumps to the stored town so later refills keep the
        // user's choice.
        if (poblacion_Boolean) {
            spinner_ciudad.setSelection(positionPoblacion);
            poblacion_Boolean = false;

        }

        // Same pattern as the state listener, including the report of the initial selection after
        // layout, which starts the colony load for the preselected town.
        spinner_ciudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Position 0 means no town chosen.
                if (spinner_ciudad.getSelectedItemPosition() != 0) {

                    if (dataSpinnerColonias != null) {
                        colonias_lista_string.clear();
                        lista_Colonias.clear();
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    // The position indexes listaPoblaciones; its id becomes poblacionID for the
                    // colony request.
                    Poblaciones poblaciones = listaPoblaciones.get(position);

                    int idCiudad = poblaciones.getId();
                    poblacionID = idCiudad;

                    obtenerColonia();

                } else {

                    // With no town chosen the colonies drop to one placeholder and the postal-code
                    // label is blanked.
                    if (dataSpinnerColonias != null) {
                        colonias_lista_string.clear();
                        lista_Colonias.clear();
                        colonias_lista_string.add("Seleccione..");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    txt_cp_request.setText("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Requests the colonies of the chosen state and town and appends them to the shared colony
     * lists.
     */
    private void obtenerColonia() {

        // Both spinners must be past position 0, so no request goes out for a placeholder
        // selection.
        if (spinner_estado.getSelectedItemPosition() != 0){
            if (spinner_ciudad.getSelectedItemPosition() != 0){

                // The path holds the selected state's id, the chosen town id, a fixed -1 and
                // m_TipoDireccionID.
                JsonArrayRequest obtenercolonias = new JsonArrayRequest("https://api.insurance.example/Person/ObtenColonias/"+estadoID_Rad_no+"/"+poblacionID+"/-1/"+m_TipoDireccionID, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            // Name and id lists are appended in the same order, keeping spinner
                            // positions aligned with the ColoniasVida objects.
                            for (int i=0; i<response.length(); i++) {
                                ColoniasVida colonies = new ColoniasVida();
                                JSONObject colonias  = response.getJSONObject(i);
                                colonies.setName(colonias.getString("name"));
                                colonies.setId(colonias.getString("id"));
                                colonies.setCp(colonias.getString("cp"));

                                    lista_Colonias.add(colonies);
                                    colonias_lista_string.add(colonies.getName());
                            }
                            // The adapter built in onCreate wraps colonias_lista_string, so this
                            // notify is enough to show the new colonies.
                            dataSpinnerColonias.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // A JSON error is only printed; colonies parsed before it stay, but
                            // the notify above is skipped.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomToast mToast = new MyCustomToast(getApplicationContext(), 1);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show("No se pudo obtener la colonia favor de intentar mas tarde");
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("token", token);
                        return headers;
                    }
                };

                GlobalClass.getInstance().addToRequestQueue(obtenercolonias, TAG);

            }
        }
    }

    //Obtener las nacionalidades y los paises
    private void obtenerNacionalidadPaises(){

        ArrayAdapter<String> dataSpinner2 = new ArrayAdapter<String>(CapturaDatosVidaMuerte.this, android.R.layout.simple_spinner_dropdown_item, lista_nacionalidades_string);
        dataSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_nacionalidad.setAdapter(dataSpinner2);

    }

    //Rellenar datos
    private void rellenarDatos(){

        // fitCenter scales the logo to fit the view while keeping its aspect ratio.
        Glide.with(this).load("https://media.insurance.example/"+imgGuardar).fitCenter().into(img_logo_aseguradora);
        edit_text_rfc.setText(m_RFC);
        edit_text_nombre.setText(m_Nombre);
        edit_text_apellido_paterno.setText(m_ApellidoPaterno);
        edit_text_apellido_materno.setText(m_ApellidoMaterno);
        rad_masculino.setChecked(m_SexoM);
        rad_femenino.setChecked(m_SexoF);
        String correo = m_CorreoElectronico;
        String correosresultado = correo.replace(";","");
        edit_text_correo.setText(correosresultado);
        // Commas and semicolons both split the phone list and are not returned as tokens.
        StringTokenizer st = new StringTokenizer(m_Telefonos, ",;", false);
        String numero_Guardado = "";

        // Only the token for which no more tokens remain is kept, so the last number wins: for
        // 111,222; the field shows 222, and an empty list leaves it blank.
        while (st.hasMoreTokens()) {
            String message = st.nextToken();
            if (!st.hasMoreTokens()) {
                // Estado valido de un numero a guardar
               numero_Guardado = message;
            }
        }
        edit_text_telefono.setText(numero_Guardado);
        // Street, exterior number and cross streets are prefilled but stay editable.
        edit_text_calle.setText(m_Calle);
        edit_text_num_ext.setText(m_NumExterior);
        edit_text_entre_calles.setText(m_EntreCalle);

    }
}
