/*
 * Collects and submits the vehicle and policyholder data needed to issue a motorcycle policy. A
 * fresh start with Intent extras fetches the quote for the given prospect, fills the summary,
 * premium and contractor views, and keeps each response section in fields so it can be sent back
 * unchanged. The user confirms plate, serial and engine number, then either takes the contractor
 * as the insured or enters another insured, picking state, town and neighborhood through chained
 * lookups or a postal-code lookup. Saving rebuilds the full quote object, can first collect a
 * beneficiary from another screen, then runs a blacklist check, a serial-number check and the
 * final save before opening the confirmation screen.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Class.Colonias;
import syviNia.odessaseguros.com.odessaseguros.Class.Estados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.Paises;
import syviNia.odessaseguros.com.odessaseguros.Class.Poblaciones;
import syviNia.odessaseguros.com.odessaseguros.Class.RegimenFiscal;
import syviNia.odessaseguros.com.odessaseguros.Class.TipoFacturacion;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.web.BeneficiaryActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.BeneficiaryWebAppInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state sits in fields because request callbacks fill values that later clicks read;
 * nothing is written to the instance state, and the quote is fetched only when savedInstanceState
 * is null, so a recreated activity starts with these fields unset.
 */
public class CapturaTusDatosMotoActivity extends AppCompatActivity {
    ImageView logout;
    ImageView home_btn;
    ImageView contacto;
    ImageView config;
    /**
     * editTextNoMotor is the one field with a text watcher: whether it is empty decides which of
     * the two continue buttons shows.
     */
    EditText editTextNoMotor,edit_text_cp,edit_text_rfc_contratante;
    TextView textNumberExterior,textNumberInterior;
    RadioButton radioButtonFemeninoAsegurado,radioButtonMasculinoAsegurado,opcionsi;
    RadioButton radioButtonFemenino,radioButtonMasculino,rad_si_asegurado,rad_no_asegurado;
    RadioButton radioButtonCodigoPostalSI,radioButtonCodigoPostalNO,radioButtonPersonaFisica,radioButtonPersonaMoral,
            radioButtonPersonaFisicaAsegurado,radioButtonPersonaMoralAseguardo;
    TextView txt_car_content,estado_txt,poblacion_txt,edit_text_nacionalidad;
    TextView estado_txt_asegurado,poblacion_txt_asegurado,text_view_datos_condiciones;
    TextView txt_user_name,editTextNoSerie,editTextPlaca,txtvw_forma_pago,txt_cp,txtPrima;
    /**
     * Contractor ids kept as strings; paisID is concatenated into the states lookup path, and the
     * others mirror the contractor's numeric ids.
     */
    String usern,username,token,estadoID,poblacionID,estadoIDCP,paisID,paisIDCP,estadoCP,poblacionCP,estadoSend,poblacion;
    /**
     * Numeric copies of the contractor's state and town ids, compared with the ids in the
     * insured's state and town lists to preselect the contractor's own values the first time those
     * lists load.
     */
    int estadoID1,poblacionID1;
    int pack,prospect,prospectoID,formaPago,ordenID,paymentID;
    /**
     * Each live button has a disabled twin in the layout; the helper methods swap their visibility
     * instead of toggling the enabled state, so one button of each pair is meant to be visible at
     * a time.
     */
    Button btn_cancelar,btn_confirma_datos_disable,btn_cont_disable,btn_continuar,post_empty;
    SharedPreferences preferencesSettings,sharedPreferences;
    SharedPreferences.Editor preferenceEditor;
    /**
     * When opcionno is checked the insured is a different person: its click shows asegurado_form,
     * saveData routes to envioDatosOpcionNo, and saveDatos sends the insured's RFC to the
     * blacklist check instead of the contractor's.
     */
    CheckBox opcionno,chk_beneficiario,chk_datos_fiscales,rad_validar_cp;
    ViewGroup asegurado_form, linear_post, linear_p_post_, linear_cp, linear_p_post_asegurado,linear_post_asegurado,linearCPAsegurado;
    LinearLayout ly_datos_fiscales;
    Spinner spinnerColonia,spinnerEstados,spinnerPoblacion;
    Spinner spinnerEstadosAsegurado,spinnerPoblacionAsegurado,spinnerColoniaAsegurado;
    /**
     * tipoDireccionID is taken from the contractor and reused as the last segment of the
     * neighborhood lookup path for the insured.
     */
    String tipoFacturacionId,compamyID,codigoPostal,tipoDireccionID,coloniaID,cveAgenteGuardar,logo;
    ArrayAdapter<String> dataSpinnerColonias;

    private String marcaAuto, modeloAuto, descripcionAuto;
    TextView txtNombre, txtRFC, txtDomicilio;
    TextView txtEmail,txtTelefonos,txtDescripcion,txtTotal,txtRecibo;
    TextView txtPago,txtPaquete,txtCobertura;
    TextView editTextRFC, editTextNombre, editTextApellidoPaterno, editTextApellidoMaterno, editTextEmail, editTextCalle;

    TextView edit_text_entre_calles,edit_text_telefono;
    EditText editTextCallesAsegurado,editTextEntreCallesAsegurado,editTextNumExtAsegurado;
    EditText editTextNumIntAsegurado,editTextTelefonoAsegurado,editTextEmailAsegurado,editTextNameAsegurado,editTextApellidoPaternoAsegurado,
            editTextApellidoMaternoAsegurado,editTextRFCAsegurado,editTextValidaCPAsegurado;
    Button btnCPValidarAsegurado;
    ImageView imgLogo;

    // DATOS GUARDAR
    JSONObject personaGuardar;
    /**
     * Fields ending in Guardar hold sections of the quote response exactly as datosCaptura read
     * them, so both save paths can put them back into guardarDatos under their original keys while
     * only Vehiculo and Persona are rebuilt.
     */
    JSONArray vehiculoGuardar;
    JSONArray a140Guardar;
    JSONArray tarjetaGuardar;
    JSONArray bienAseguradoGMGuardar;
    JSONObject bienAseguradoVidaGuardar;
    JSONArray beneficiariosVidaGuardar;
    JSONObject rCContratistaGuardar;
    JSONObject datosAgenteAGuardar;
    JSONArray aseguradoraGuardar;
    JSONArray contactos;
    JSONArray datosPrimasGuardar;
    JSONArray catalogoGrupoPolizaGuardar;
    JSONArray metodoPagoGuardar;
    /**
     * Persona object returned by obtenerInfoPersonal, the source of the fiscal regime and billing
     * type names and ids stored further down.
     */
    JSONObject persona;
    /**
     * The contractor object from the quote response; it is sent back as _Contratante in both save
     * paths and also as _Asegurado when the contractor is the insured, and its key values are
     * copied into the m_ fields below.
     */
    JSONObject contratante;
    /**
     * Beneficiary object from the quote response; setBeneficiario edits this same instance in
     * place after the beneficiary screen returns.
     */
    JSONObject beneficiario;
    JSONObject asegurado;
    JSONObject asegurado2;
    JSONObject datosCondicionGuardar;
    int ordenDeTrabajoIDGuardar;
    /**
     * primaT and primTotal hold the formatted first-receipt and total premium texts, each with a
     * leading dollar sign, and avanza passes them to the confirmation screen.
     */
    String variableGuardar,imgGuardar,primaT,primTotal,primaTotal;
    JSONObject agrupaGuardar;
    int hasfundsGuardar;

    /**
     * Values for the separate insured: names, RFC, street and numbers are read from the form by
     * datosValidados, while state, town, neighborhood and postal code are set earlier by the
     * lookup and picker callbacks.
     */
    String calleAsegurado,entrecalleAsegurado,numInteriorAsegurado,numExteriorAsegurado,estadoAsegurado1,
            poblacionAsegurado,poblacionAsegurado1,emailAsegurado,telefonoAsegurado,nameAsegurado,paternoAsegurado,maternoAsegurado,
            rfcAsegurado,codigoPostalAsegurado,coloniaAsegurado;
    int estadoIDAsegurado1,poblacionIDAsegurado1;
    /**
     * Values from the postal-code lookup for the insured; estadoIDCPAsegurado starts as an empty
     * string rather than null.
     */
    String  paisIDCPAsegurado, estadoIDCPAsegurado = "",estadoCPAsegurado,poblacionIDCPAsegurado, poblacionCPAsegurado
           ,ciudadIDCPAsegurado,claveColoniaAsegurado1,claveColonia1Asegurado;

    //APIREST
    String url,m_ApellidoPaterno,m_ApellidoMaterno,m_Nombre,m_RazonSocial, m_RFC,m_Colonia,colonia,
            m_Estado,estadoSendAsegurado,m_Poblacion,m_CodigoPostal,
            m_ClaveColonia,m_Telefonos, m_CorreoElectronico, m_ContratantesAdicionales, m_txtNoEmpleado, m_PIN, m_txtPwd, m_NumExterior, m_NumInterior, m_Calle,m_EntreCalle,claveColonia1;
    /**
     * Contractor ids copied by datosCaptura and echoed unchanged into the separate insured object,
     * so that object carries the same account, employee and grouping references as the contractor.
     */
    int m_EstadoID, m_PoblacionID, m_PersonaID,m_ProspectoID,m_EmpleadoID,m_ContactoIDEmpleado,m_Agrupado,m_PersonaIDRelacionada,m_PaisID,m_TipoDireccionID;
    /**
     * Boxed Booleans read from the contractor with getBoolean; they stay null until datosCaptura
     * succeeds.
     */
    Boolean m_TipoCompra, m_TipoEntrega,m_TipoCobranza,m_PJFisica,m_PJMoral,m_SexoM,m_SexoF,m_completarDatos;


    //DATOS CORE
    String m_ClavePersona, cobertura,  m_WebCode, m_NoCotizacion;
    String m_Clave;
    String m_Marca;
    int m_Modelo;
    String m_Descripcion;
    String m_NCI;
    String m_DscEquipoEspecial;
    String m_DscAdapcionYConversion;
    String m_Color;
    String m_Referencia;
    /**
     * Request code for the beneficiary screen; onActivityResult matches on it to tell that result
     * apart from any other.
     */
    private final int BENEFICIARIO_ACTIVITY = 12;
    /**
     * Vehicle ids and catalog values from the quote response; datosCaptura keeps the last element
     * of the Vehiculo array, and both save paths copy them into a fresh vehicle object next to the
     * typed plate, engine and serial numbers.
     */
    int m_VehiculoID, m_GrupoID, m_MarcaID, m_Ocupantes, m_Regularizado;

    // PROGRESS BAR
    ProgressDialog dialog;
    /**
     * dialogdos covers the save chain: saveDatos shows it, and it is dismissed on each failure
     * branch of that chain and after the final save succeeds.
     */
    ProgressDialog dialogdos;

    Button btnConfirmaDatos;
    private Toolbar toolbar;

    /**
     * Each catalog has two parallel lists, the model objects and their names for an ArrayAdapter;
     * picker code relies on spinner position i matching index i of the object list.
     */
    ArrayList<Paises> listaPaises = new ArrayList<Paises>();
    ArrayList<String> paises = new ArrayList<String>();
    ArrayList<Paises> listaPaisesAsegurado = new ArrayList<Paises>();
    ArrayList<String> paisesAsegurado = new ArrayList<String>();
    ArrayList<Estados> listaestados = new ArrayList<Estados>();
    ArrayList<String> estados = new ArrayList<String>();
    ArrayList<Estados> listaestadosAsegurado = new ArrayList<Estados>();
    ArrayList<String> estadosAsegurado = new ArrayList<String>();
    ArrayList<Poblaciones> listaPoblaciones = new ArrayList<Poblaciones>();
    ArrayList<String> poblaciones = new ArrayList<String>();
    ArrayList<Poblaciones> listaPoblacionesAsegurado = new ArrayList<Poblaciones>();
    ArrayList<String> poblacionesAsegurado = new ArrayList<String>();
    ArrayList<Colonias> listaColoniasAsegurado  = new ArrayList<Colonias>();
    ArrayList<String> coloniasAsegurado = new ArrayList<String>();
    ArrayList<Colonias> listaColonias = new ArrayList<Colonias>();
    ArrayList<String> colonias = new ArrayList<String>();

    ArrayAdapter<String> dataSpinnerColoniasAsegurado;
    ArrayAdapter<String> dataSpinnerEstados;
    ArrayAdapter<String> dataSpinnerEstadosAsegurado;
    ArrayAdapter<String> dataSpinnerPoblaciones;
    ArrayAdapter<String> dataSpinnerPoblacionesAsegurado;

    SharedPreferences.Editor prferenceEditor;
    /**
     * One payload object for the life of the activity; each save attempt overwrites the same keys,
     * and setBeneficiario edits its Persona entry before resending it.
     */
    JSONObject guardarDatos = new JSONObject();
    TextView cprequest,cprequest_asegurado;
    SharedPreferences preferenceActualizar;
    Boolean estadoboolean =  true, poblacionboolean = true,coloniaboolean = true;
    /**
     * One-shot flags: while true, the first load of the insured's state, town and neighborhood
     * lists preselects the contractor's values, and each flag is cleared after its first match so
     * later reloads do not preselect again.
     */
    Boolean estadobooleanAsegurado =  true, poblacionbooleanAsegurado = true,coloniabooleanAsegurado = true;
    EditText cp_validar;

    //Datos Fiscales
    Spinner regimen_fiscal,tipo_facturacion;
    String regimenFiscaId;
    /**
     * Fiscal regime and billing type catalogs, filled by the requests queued from a background
     * thread in onCreate and shown in the two fiscal-data spinners.
     */
    ArrayList<RegimenFiscal> listaRegimenFiscal = new ArrayList<>();
    ArrayList<String> regimen = new ArrayList<>();
    ArrayList<String> regimenValidos = new ArrayList<>();
    ArrayList<TipoFacturacion> listaTipoFacturacion = new ArrayList<>();
    ArrayList<String> facturacion = new ArrayList<>();
    ArrayList<String> facturacionValidos = new ArrayList<>();

    /**
     * Set to the No option in onCreate; the beneficiary decision in the save paths reads
     * chk_beneficiario, not this group.
     */
    private RadioGroup beneficiarioRadioGroup;

    String poblacionIDCP,ciudadIDCP;
    String m_RegimenFiscal,m_TipoFacturacion,codigoPostalObtenido;
    CheckBox check_guardarInfo;

    String descripcion;

    /**
     * Also used as the Volley request tag for every request this screen queues.
     */
    public static final String TAG = CapturaTusDatosMotoActivity.class.getSimpleName();
    /**
     * Intent extra holding the prospect id whose quote datosCaptura fetches; Bundle.getInt gives 0
     * when it is absent.
     */
    public static final String KEYPROSPECTOID = "prospectoID";
    /**
     * Extra key under which avanza passes the work order id to the confirmation screen.
     */
    public static final String KEYORDENID = "KEYORDENID";
    CardView ly_datosContratante,ly_datos_auto;
    LinearLayout ly_editar_datos;
    public static final String PROSPECTID = "prospectID";
    public static final String ORDERID = "orderID";



    /**
     * Binds views and listeners, restores what earlier screens left in preferences, starts the
     * quote fetch on a fresh launch, and queues the profile and fiscal catalog requests; all
     * responses are handled later on the main thread, after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captura_tus_datos_moto);
        // Keeps the soft keyboard closed when the screen opens even though the layout starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed as the action bar so its own layout shows; the default title
        // text is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtNombre = (TextView) findViewById(R.id.txt_nombre_contratante_);
        txtDomicilio = (TextView) findViewById(R.id.txt_domicilio_);
        txtRFC = (TextView) findViewById(R.id.txt_rfc_);
        txtEmail = (TextView) findViewById(R.id.txt_email_);
        txtTelefonos = (TextView) findViewById(R.id.txt_telefonos_);
        text_view_datos_condiciones = (TextView) findViewById(R.id.text_view_datos_condiciones);

        txtDescripcion = (TextView) findViewById(R.id.txt_desc);
        imgLogo = (ImageView)findViewById(R.id.img_logo_aseguradora);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        txtRecibo = (TextView) findViewById(R.id.txt_recibo);
        txtPaquete = (TextView) findViewById(R.id.txt_paquete);



        edit_text_cp = (EditText) findViewById(R.id.edit_text_cp);

        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        // Mode 0 is MODE_PRIVATE; this file holds session values such as name, token, payment
        // form, plates, VIN and vehicle names written by earlier screens.
        preferencesSettings = getSharedPreferences("MisPreferencias",0);
        preferenceActualizar = getSharedPreferences("MisPreferenciasActualizar",0);
        Log.e(TAG+" forma pago ", String.valueOf(preferencesSettings.getInt("forma de pago", 0)));

        //TextView
        editTextRFC = (TextView) findViewById(R.id.edit_text_rfc);
        editTextNombre = (TextView) findViewById(R.id.edit_text_name);
        editTextApellidoPaterno = (TextView) findViewById(R.id.edit_text_paterno);
        editTextApellidoMaterno = (TextView) findViewById(R.id.edit_text_materno);
        edit_text_nacionalidad = (TextView) findViewById(R.id.edit_text_nacionalidad);


        radioButtonMasculino = (RadioButton) findViewById(R.id.rad_masculino);
        radioButtonFemenino = (RadioButton) findViewById(R.id.rad_femenino);
        editTextEmail = (TextView)findViewById(R.id.edit_text_email) ;
        editTextCalle = (TextView)findViewById(R.id.edit_text_calle) ;
        textNumberExterior = (TextView)findViewById(R.id.edit_text_num_exterior) ;
        textNumberInterior = (TextView)findViewById(R.id.edit_text_num_interior) ;

        txtvw_forma_pago = (TextView)findViewById(R.id.txtvw_forma_pago);
        txt_cp = (TextView)findViewById(R.id.txt_cp) ;
        txtPrima = (TextView)findViewById(R.id.txt_prima);

        txt_user_name = (TextView)findViewById(R.id.txt_user_name);
        edit_text_entre_calles = (TextView) findViewById(R.id.edit_text_entre_calles);
        edit_text_telefono = (TextView)findViewById(R.id.telefono);
        btn_cancelar = (Button)findViewById(R.id.btn_cancelar);

        opcionno = (CheckBox)findViewById(R.id.noasegurado);
        chk_beneficiario = (CheckBox)findViewById(R.id.chk_beneficiario);
        chk_datos_fiscales = (CheckBox)findViewById(R.id.chk_datos_fiscales);
        rad_validar_cp = (CheckBox)findViewById(R.id.rad_validar_cp);

        ly_datos_fiscales = (LinearLayout) findViewById(R.id.ly_datos_fiscales);

        regimen_fiscal = (Spinner)findViewById(R.id.regimen_fiscal);
        tipo_facturacion = (Spinner)findViewById(R.id.tipo_facturacion);

        // Same preferences file as preferencesSettings, opened again with an editor; both names
        // read the same stored values.
        sharedPreferences = getSharedPreferences("MisPreferencias",0);
        preferenceEditor = sharedPreferences.edit();

        asegurado_form = (ViewGroup) findViewById(R.id.segurado_opcion_no);

        editTextNoSerie = (TextView) findViewById(R.id.edit_text_no_serie);
        editTextPlaca = (TextView) findViewById(R.id.edit_text_placa);
        editTextNoMotor = (EditText) findViewById(R.id.edit_text_no_motor);

        linear_p_post_ = (ViewGroup) findViewById(R.id.linear_cp_drop_down);
        linear_post = (ViewGroup)findViewById(R.id.linear_validar_cp);
        estado_txt = (TextView)findViewById(R.id.estado_txt);
        poblacion_txt = (TextView)findViewById(R.id.poblacion_txt);
        linear_cp = (ViewGroup)findViewById(R.id.linear_codigo_postal);
        rad_si_asegurado = (RadioButton)findViewById(R.id.rad_si_asegurado);
        rad_no_asegurado = (RadioButton)findViewById(R.id.rad_no_asegurado);
        linear_p_post_asegurado = (ViewGroup)findViewById(R.id.linear_p_post_asegurado);
        linear_post_asegurado = (ViewGroup)findViewById(R.id.linear_post_asegurado);
        spinnerEstadosAsegurado = (Spinner)findViewById(R.id.spinner_estado_asegurado);
        spinnerPoblacionAsegurado = (Spinner)findViewById(R.id.spinner_poblacion_asegurado);
        spinnerColoniaAsegurado = (Spinner)findViewById(R.id.spinner_colonia_asegurado);
        estado_txt_asegurado = (TextView)findViewById(R.id.estado_txt_asegurado);
        poblacion_txt_asegurado = (TextView)findViewById(R.id.poblacion_txt_asegurado);
        editTextRFCAsegurado = (EditText)findViewById(R.id.edit_text_rfc_asegurado);
        editTextNameAsegurado= (EditText)findViewById(R.id.edit_text_name_asegurado);
        editTextApellidoPaternoAsegurado = (EditText)findViewById(R.id.edit_text_paterno_asegurado);
        editTextApellidoMaternoAsegurado = (EditText)findViewById(R.id.edit_text_materno_asegurado);
        radioButtonMasculinoAsegurado = (RadioButton)findViewById(R.id.rad_masculino_asegurado);
        radioButtonFemeninoAsegurado  = (RadioButton)findViewById(R.id.rad_femenino_asegurado);
        editTextTelefonoAsegurado  = (EditText)findViewById(R.id.telefono_asegurado);
        editTextEmailAsegurado = (EditText)findViewById(R.id.edit_text_email_asegurado);
        editTextValidaCPAsegurado = (EditText)findViewById(R.id.cp_validar_asegurado);
        btnCPValidarAsegurado = (Button)findViewById(R.id.button_cp_validar_asegurado);
        cprequest_asegurado = (TextView)findViewById(R.id.cprequest_asegurado);
        editTextCallesAsegurado = (EditText)findViewById(R.id.edit_text_calle_asegurado);
        editTextEntreCallesAsegurado= (EditText)findViewById(R.id.edit_text_entre_calles_asegurado);
        editTextNumExtAsegurado= (EditText)findViewById(R.id.edit_text_num_exterior_asegurado);
        editTextNumIntAsegurado= (EditText)findViewById(R.id.edit_text_num_interior_asegurado);
        linearCPAsegurado = (ViewGroup)findViewById(R.id.linear_cp_asegurado);
        btnConfirmaDatos = (Button)findViewById(R.id.btn_confirma_datos);
        btn_confirma_datos_disable = (Button)findViewById(R.id.btn_confirma_datos_disable);
        btn_continuar = (Button)findViewById(R.id.btn_continuar);
        btn_cont_disable = (Button)findViewById(R.id.btn_continuar_disable);

        // Brand, model and description saved by the quoting screens; with none stored the joined
        // line is just two spaces.
        marcaAuto = sharedPreferences.getString("marcaauto","");
        modeloAuto = sharedPreferences.getString("modeloauto","");
        descripcionAuto = sharedPreferences.getString("descripcionauto","");

        ly_datosContratante = (CardView)findViewById(R.id.id_layout_contratante);
        ly_datos_auto = (CardView)findViewById(R.id.ly_datos_auto);
        ly_editar_datos = (LinearLayout)findViewById(R.id.ly_editar_datos);

        txt_car_content.setText(marcaAuto+ " " + modeloAuto + " " + descripcionAuto);
        // Same text kept for avanza, which forwards it to the confirmation screen.
        descripcion = (marcaAuto+ " " + modeloAuto + " " + descripcionAuto);


        Bundle bundle = getIntent().getExtras();
            // Falls back to the stored prospect id, -1 if none; on a fresh start with extras the
            // Intent value replaces it below.
            prospectoID = preferencesSettings.getInt("prospectID", -1);

        // Greets with the first word of the stored name: a two-word name yields its first word
        // plus '!', an empty name yields just '!', and the catch falls back to ' !' when the name
        // is null.
        try {
            username = preferencesSettings.getString("name","");
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }


        logout = (ImageView)findViewById(R.id.logout);
        home_btn = (ImageView)findViewById(R.id.home_btn);
        contacto = (ImageView)findViewById(R.id.contacto);
        config = (ImageView)findViewById(R.id.config);

        // Plate and VIN entered in earlier steps prefill the vehicle fields; the VIN must later
        // pass the 17-character check in saveData.
        String placas = preferencesSettings.getString("Placas","");
        String vin = preferencesSettings.getString("VIN","");
        editTextPlaca.setText(placas);
        editTextNoSerie.setText(vin);

            // Only a fresh launch fetches the quote; on recreation nothing is refetched and the
            // loading dialog below is not shown.
            if (savedInstanceState == null) {

                if (bundle != null) {
                    try {
                        // Missing extras give 0 for ints and null for strings; package falls back
                        // to 6.
                        this.prospectoID = bundle.getInt(KEYPROSPECTOID);
                        this.url = bundle.getString("url");
                        this.pack = bundle.getInt("package", 6);
                        this.primaTotal = bundle.getString("prima total");
                        this.compamyID = bundle.getString("planID");
                        Log.e(TAG + " que ", String.valueOf(prospectoID));


                        // Only queues the request; Volley hands the response to the main thread
                        // after onCreate returns, by which time the loading dialog below exists.
                        datosCaptura();
                    } catch (NullPointerException e) {
                        MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 1);
                        errorMessage.setGravity(Gravity.CENTER, 0, 0);
                        errorMessage.show("Problema con la conexión");
                        super.onBackPressed();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);

                    }
                }
            }

        // The token travels in a 'token' header on every request; the literal 'token' is only the
        // default when none is stored.
        token = preferencesSettings.getString("token","token");
        formaPago = preferencesSettings.getInt("forma de pago", 0);



        // Shows the separate insured form only while opcionno is checked; hiding it keeps the
        // typed values, which are read only if the box is checked at save time.
        opcionno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(opcionno.isChecked()){
                    asegurado_form.setVisibility(View.VISIBLE);
                }else{
                    asegurado_form.setVisibility(View.GONE);
                }
            }
        });

        // Shows or hides the fiscal data block holding the regime and billing type spinners.
        chk_datos_fiscales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_datos_fiscales.isChecked()){
                    ly_datos_fiscales.setVisibility(View.VISIBLE);
                }else{
                    ly_datos_fiscales.setVisibility(View.GONE);
                }
            }
        });



        // Starts the insured postal-code lookup the same way btnCPValidarAsegurado does, but only
        // while the separate insured form is active.
        rad_validar_cp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(opcionno.isChecked()){
                    // More than four characters start the lookup, for example a five-digit code;
                    // the keyboard is hidden first so the result views are visible.
                    if(editTextValidaCPAsegurado.length()>4){
                        Log.e("cp asegurado",editTextValidaCPAsegurado.getText().toString());
                        Log.e("algo", "algo");
                        InputMethodManager im = (InputMethodManager)CapturaTusDatosMotoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(view.getWindowToken(),0);
                        obtenerCPValidarAsegurado();
                    }else{
                        // Zero to three characters show the incomplete-code message instead of
                        // querying.
                        if(editTextValidaCPAsegurado.length()<4){
                            MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                            errorMessage.setGravity(Gravity.CENTER, 0, 0);
                            errorMessage.show("Captura todos los datos del codigo postal");
                        }else{
                            if(editTextValidaCPAsegurado.length() == 0){
                                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                                errorMessage.show("Ingresa un codigo postal para validar");
                            }
                        }
                    }
                }
            }
        });

        //PROGRESS BAR
        dialog = new ProgressDialog(this);
        // Blocking, non-cancelable dialog shown only when the quote fetch was started; the fetch
        // callbacks and the profile request's error handler dismiss it.
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (savedInstanceState == null && bundle != null) dialog.show();

        // Second blocking dialog, used only during the save chain.
        dialogdos = new ProgressDialog(this);
        dialogdos.setMessage("Cargando...");
        dialogdos.setIndeterminate(true);
        dialogdos.setCancelable(false);




        // Tapping the toolbar opens the main menu screen through regresar without finishing this
        // one.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, skipping this class's onBackPressed
                // override and its animation.
                CapturaTusDatosMotoActivity.super.onBackPressed();
            }
        });

        // Postal-code mode for the insured: hides the pickers area and the state and town
        // spinners, shows plain text labels for the lookup result, and resets the state spinner to
        // its first position.
        rad_si_asegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rad_si_asegurado.isChecked()){
                    linear_p_post_asegurado.setVisibility(View.GONE);
                    linear_post_asegurado.setVisibility(View.VISIBLE);
                    spinnerEstadosAsegurado.setVisibility(View.GONE);
                    spinnerPoblacionAsegurado.setVisibility(View.GONE);
                    estado_txt_asegurado.setVisibility(View.VISIBLE);
                    poblacion_txt_asegurado.setVisibility(View.VISIBLE);
                    linearCPAsegurado.setVisibility(View.GONE);
                    spinnerEstadosAsegurado.setSelection(0);
                }

            }
        });

        // Manual mode for the insured: loads the state list and shows the state and town spinners,
        // while clearing any earlier postal-code result so stale lookup values are not shown.
        rad_no_asegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rad_no_asegurado.isChecked()){
                    obtenerEstadosAsegurado();
                    linear_p_post_asegurado.setVisibility(View.VISIBLE);
                    linear_post_asegurado.setVisibility(View.GONE);
                    spinnerEstadosAsegurado.setVisibility(View.VISIBLE);
                    spinnerPoblacionAsegurado.setVisibility(View.VISIBLE);
                    estado_txt_asegurado.setVisibility(View.GONE);
                    poblacion_txt_asegurado.setVisibility(View.GONE);
                    linearCPAsegurado.setVisibility(View.VISIBLE);
                    estado_txt_asegurado.setText("");
                    poblacion_txt_asegurado.setText("");
                    editTextValidaCPAsegurado.setText("");
                    spinnerEstadosAsegurado.setSelection(0);
                    // Resets the chosen neighborhood key and the shown postal code; a new pick
                    // sets them again.
                    claveColoniaAsegurado1 = "-1";
                    cprequest_asegurado.setText("-");
                }
            }
        });
                // The confirm button runs the whole save flow through saveData.
                btnConfirmaDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();

            }
        });


        // Same thresholds as the checkbox listener: more than four characters query, fewer than
        // four show the incomplete-code message.
        btnCPValidarAsegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextValidaCPAsegurado.length()>4){
                    Log.e("cp asegurado",editTextValidaCPAsegurado.getText().toString());
                    Log.e("algo", "algo");
                    InputMethodManager im = (InputMethodManager)CapturaTusDatosMotoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(),0);
                    obtenerCPValidarAsegurado();
                }else{
                    if(editTextValidaCPAsegurado.length()<4){
                        MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                        errorMessage.setGravity(Gravity.CENTER, 0, 0);
                        errorMessage.show("Captura todos los datos del codigo postal");
                    }else{
                        if(editTextValidaCPAsegurado.length() == 0){
                            MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                            errorMessage.setGravity(Gravity.CENTER, 0, 0);
                            errorMessage.show("Ingresa un codigo postal para validar");
                        }
                    }
                }

            }
        });


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        beneficiarioRadioGroup = findViewById(R.id.beneficiarioRadioGroup);
        // Starts with the No option selected.
        beneficiarioRadioGroup.check(R.id.beneficiarioNoRadio);



        // Hides the navigation bar in sticky immersive mode.
        fullScreencall();


        // Swaps the continue buttons on every edit: any text in the engine-number field shows the
        // live button, an empty field shows the disabled one.
        editTextNoMotor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() != 0 ){
                    enablebotonContinuar();
                }else{
                    disableBotonContinuar();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

            // Continue validates the vehicle fields and, when all are filled, moves to the
            // contractor summary.
            btn_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verificarRegistroUsuario();
                }
            });


        // Returns from the contractor summary to the vehicle card so plate, serial or engine
        // number can be changed.
        ly_editar_datos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_datosContratante.setVisibility(View.GONE);
                ly_datos_auto.setVisibility(View.VISIBLE);
                ly_editar_datos.setVisibility(View.GONE);
            }
        });

        // Opens login and finishes this screen; stored preferences are left as they are.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),PerfilActivity.class);
                startActivity(intent);
            }
        });


        // Sets the greeting again from username, which the block above already set.
        getUser_2();
        // Queued from the main thread; the two catalog requests below are built and queued from a
        // new background thread, and Volley delivers all their responses on the main thread, where
        // the spinners are filled.
        obtenerInfoPersonal();
        new Thread(new Runnable() {
            @Override
            public void run() {
                obtenerRegimen();
                obtenertipoFacturacion();
            }
        }).start();
    }

    /**
     * Checks serial, plate and engine number in that order and shows the message for the first
     * empty one; only when all three have text does the contractor summary replace the vehicle
     * card.
     */
    public void verificarDatosVehiculo(){
        MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
        errorMessage.setGravity(Gravity.CENTER, 0, 0);
                if(editTextNoSerie.length() != 0){
                    if(editTextPlaca.length() != 0){
                        if(editTextNoMotor.length() != 0){
                                showDatosContratante();
                        }else{
                            errorMessage.show("Favor de llenar el campo No Motor");
                        }
                    }else{
                        errorMessage.show("Favor de llenar el campo Placa");
                    }
                }else{
                    errorMessage.show("Favor de llenar el campo No Serie");
                }


    }

    /**
     * Swap the confirm button with its disabled twin.
     */
    public void showbotonCotizar(){
        btn_confirma_datos_disable.setVisibility(View.GONE);
        btnConfirmaDatos.setVisibility(View.VISIBLE);
    }

    public void hidebotonCotizar(){
        btn_confirma_datos_disable.setVisibility(View.VISIBLE);
        btnConfirmaDatos.setVisibility(View.GONE);
    }


    /**
     * Re-derives the greeting from username; a null username throws and is only logged.
     */
    public void getUser_2(){
        try {
            String usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Summary view: the contractor card is shown, the vehicle card hidden, and the edit link shown
     * so the user can go back.
     */
    public void showDatosContratante(){
        ly_datosContratante.setVisibility(View.VISIBLE);
        ly_datos_auto.setVisibility(View.GONE);
        ly_editar_datos.setVisibility(View.VISIBLE);
    }


    public void enablebotonContinuar(){
        btn_continuar.setVisibility(View.VISIBLE);
        btn_cont_disable.setVisibility(View.GONE);
    }

    public void disableBotonContinuar(){
        btn_continuar.setVisibility(View.GONE);
        btn_cont_disable.setVisibility(View.VISIBLE);
    }

    /**
     * HIDE_NAVIGATION with IMMERSIVE_STICKY hides the system navigation bar and lets a swipe show
     * it briefly without clearing the flag.
     */
    public void fullScreencall(){
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Goes back through the superclass handling, so this class's override with its animation and
     * finish is not used.
     */
    public void regresarMenu(View v){
        super.onBackPressed();
    }


    /**
     * Entry point of the continue button; the vehicle checks are its only step.
     */
    public void verificarRegistroUsuario(){
        verificarDatosVehiculo();
    }



    //Method Save Datos
    private void saveData(){
        // Both paths require a serial number; the 17-character pattern check applies only when the
        // contractor is the insured.
        MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
        errorMessage.setGravity(Gravity.CENTER, 0, 0);
        if(editTextNoSerie.length() != 0) {
            if (opcionno.isChecked() == false) {


                String m_NoSerie = editTextNoSerie.getText().toString();
                // Exactly 17 letters or digits, matched against the whole text: 17 alphanumerics
                // pass, while 16 characters, 18 characters, or any space or dash fail.
                String pattern = "([a-zA-Z0-9]{17})";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(m_NoSerie);


                if (m.matches()) {
                    envioDatosOpcionSi();
                } else {
                    errorMessage.show("El número de serie ingresado es invalido favor de verificar");
                }

            } else {
                // Separate insured: validation happens field by field inside envioDatosOpcionNo.
                if(opcionno.isChecked()){
                    Log.e(TAG, "opcion no seleccionada");
                    // Send Datos Asegurado
                    envioDatosOpcionNo();
                }
            }
        }else{
            errorMessage.show("Favor de llenar el campo No Serie");
        }
    }

    /**
     * Opens the beneficiary screen with the id from the first Aseguradora entry; the result
     * returns to onActivityResult with request code BENEFICIARIO_ACTIVITY, and only a
     * BENEFICIARY_UPDATED result continues the save.
     */
    private void goToBeneficiarioForm(int idAseguradora){
        Intent intent = new Intent(this, BeneficiaryActivity.class);
        intent.putExtra("companyId", idAseguradora);
        startActivityForResult(intent, BENEFICIARIO_ACTIVITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("resume", "on");
    }

    //Regresar Activity
    private void regresar(){
        // Opens the main menu on top of this screen; this activity is not finished and stays in
        // the back stack.
        Intent intent = new Intent(this,SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in,R.anim.right_out);

    }

    /**
     * Fetches the quote detail for prospectoID with the session token, fills the on-screen
     * summary, and stores each response section for the save payload. A missing key or wrong type
     * throws JSONException, which shows an error, dismisses the loading dialog and finishes the
     * screen; a network failure only shows the error and leaves the screen open.
     */
    private void datosCaptura(){
        Log.e("datos capt", String.valueOf(prospectoID));
        JsonObjectRequest obtenerDatos = new JsonObjectRequest(Request.Method.GET,
                "https://api.insurer.example/Issue/Proc30/" + prospectoID + "/CE",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + " Datos Captura" , response.toString());
                try {

                        JSONObject jsonObject = response.getJSONObject("DatosAgente");
                        // The stored sections are the same objects read from the response, so
                        // later edits to them change what is saved.
                        datosAgenteAGuardar = response.getJSONObject("DatosAgente");

                        JSONArray jsonArray = response.getJSONArray("a140");
                        a140Guardar = response.getJSONArray("a140");

                        JSONArray jsonArraytarjeta = response.getJSONArray("tarjeta");
                        tarjetaGuardar = response.getJSONArray("tarjeta");

                        JSONArray jsonArrayaseguradora = response.getJSONArray("Aseguradora");
                        aseguradoraGuardar = response.getJSONArray("Aseguradora");
                        for (int i = 0; i < jsonArrayaseguradora.length(); i++) {
                            JSONObject JsonObjectAseguradora = jsonArrayaseguradora.getJSONObject(i);
                        }

                        // _FormaPago decides whether the first-receipt lines show: CONTADO hides
                        // them, Mensual shows them, and any other value leaves the layout's
                        // default visibility.
                        JSONObject datosCondiciones = response.getJSONObject("DatosCondiciones");
                    Log.e(TAG+ " condiciones ", datosCondiciones.toString());
                    Log.i("datos condiciones pago",datosCondiciones.getString("_FormaPago"));

                        if(datosCondiciones.getString("_FormaPago").equals("CONTADO")){
                            txtPrima.setText("Prima mensual:");
                            txtPrima.setVisibility(View.GONE);
                            txtTotal.setVisibility(View.GONE);
                        }

                    if(datosCondiciones.getString("_FormaPago").equals("Mensual")){
                        txtPrima.setText("Prima mensual:");
                        txtPrima.setVisibility(View.VISIBLE);
                        txtTotal.setVisibility(View.VISIBLE);
                    }

                        datosCondicionGuardar = response.getJSONObject("DatosCondiciones");

                        catalogoGrupoPolizaGuardar = response.getJSONArray("CatalogoGrupoPoliza");

                    txtPaquete.setText(datosCondiciones.getString("_Plan"));
                    // The plan name is shown and also kept in cobertura for the confirmation
                    // screen.
                    cobertura = datosCondiciones.getString("_Plan");

                        // Postal code of the quote's circulation zone, compared in both save paths
                        // with the contractor's code to decide whether to warn.
                        codigoPostalObtenido = datosCondiciones.getString("_CodigoPostal");
                        text_view_datos_condiciones.setText("Zona de circulación: " + datosCondiciones.getString("_Poblacion")
                                + ", " + datosCondiciones.getString("_Estado"));

                        Log.d(TAG , codigoPostalObtenido);

                        // Each element overwrites the same fields, so with several vehicles the
                        // last one wins; with an empty array the fields keep their earlier values.
                        JSONArray jsonArrayVehiculo = response.getJSONArray("Vehiculo");
                        for (int i = 0; i < jsonArrayVehiculo.length(); i++) {
                            JSONObject JsonObjectVehiculo = jsonArrayVehiculo.getJSONObject(i);
                            txtDescripcion.setText(JsonObjectVehiculo.getString("m_Descripcion"));
                            m_VehiculoID = JsonObjectVehiculo.getInt("m_VehiculoID");
                            m_GrupoID = JsonObjectVehiculo.getInt("m_GrupoID");
                            m_Clave = JsonObjectVehiculo.getString("m_Clave");
                            m_MarcaID = JsonObjectVehiculo.getInt("m_MarcaID");
                            m_Marca = JsonObjectVehiculo.getString("m_Marca");
                            m_Modelo = JsonObjectVehiculo.getInt("m_Modelo");
                            m_Descripcion = JsonObjectVehiculo.getString("m_Descripcion");
                            m_Ocupantes = JsonObjectVehiculo.getInt("m_Ocupantes");
                            m_NCI = JsonObjectVehiculo.getString("m_NCI");
                            m_DscEquipoEspecial = JsonObjectVehiculo.getString("m_DscEquipoEspecial");
                            m_DscAdapcionYConversion = JsonObjectVehiculo.getString("m_DscAdapcionYConversion");
                            m_Color = JsonObjectVehiculo.getString("m_Color");
                            m_Referencia = JsonObjectVehiculo.getString("m_Referencia");
                            m_WebCode = JsonObjectVehiculo.getString("m_WebCode");
                            m_Regularizado = JsonObjectVehiculo.getInt("m_Regularizado");
                            m_NoCotizacion = JsonObjectVehiculo.getString("m_NoCotizacion");
                        }

                        // Same last-wins loop for the premium rows.
                        JSONArray DatosPrimasArray = response.getJSONArray("DatosPrimas");
                        datosPrimasGuardar = response.getJSONArray("DatosPrimas");

                        for (int i = 0; i < DatosPrimasArray.length(); i++) {
                            JSONObject JsonObjectDatosPrimas = DatosPrimasArray.getJSONObject(i);
                            Log.e(TAG+" Prima ",JsonObjectDatosPrimas.toString());
                            Double primaTotalValor = JsonObjectDatosPrimas.getDouble("PrimaTotal");
                            // Optional digits with grouping and no trailing zeros: with an
                            // English-style default locale, 12345.678 gives 12,345.68 and 1500.0
                            // gives 1,500; other locales use their own separators.
                            DecimalFormat formatter = new DecimalFormat("###,###.##");
                            String primaTotalTexto = formatter.format(primaTotalValor);
                            primaTotalTexto.replace(".", ",");

                            Double primerReciboValor = JsonObjectDatosPrimas.getDouble("PrimerRecibo");
                            DecimalFormat formatter1 = new DecimalFormat("###,###.##");
                            String primerReciboTexto = formatter1.format(primerReciboValor);
                            primaTotalTexto.replace(".", ",");

                            // The first-receipt amount goes to txtTotal and the total premium to
                            // txtvw_forma_pago, each prefixed with a dollar sign, and the same
                            // strings are kept for avanza.
                            txtTotal.setText("$" + primerReciboTexto);
                            primaT = "$" + primerReciboTexto;
                            txtvw_forma_pago.setText("$" + primaTotalTexto);
                            primTotal = "$"+primaTotalTexto;
                        }
                        metodoPagoGuardar = response.getJSONArray("MetodoPago");

                        JSONObject Persona = response.getJSONObject("Persona");
                        // _Contratante fills the summary card and the editable fields below and is
                        // sent back in every save.
                        contratante = Persona.getJSONObject("_Contratante");
                        Log.e(TAG,contratante.toString());
                        txtNombre.setText(contratante.getString("m_Nombre") + " " + contratante.getString("m_ApellidoPaterno") + " " + contratante.getString("m_ApellidoMaterno"));
                        // The address line joins street, exterior number, neighborhood, town and
                        // state with spaces and ends with 'C.P' followed directly by the code.
                        txtDomicilio.setText(contratante.getString("m_Calle") + " " + contratante.getString("m_NumExterior") + " " + contratante.getString("m_Colonia") + " " + contratante.getString("m_Poblacion") + " " + contratante.getString("m_Estado")
                        + " " + "C.P" + contratante.getString("m_CodigoPostal"));
                        txtRFC.setText(contratante.getString("m_RFC"));
                        txtEmail.setText(contratante.getString("m_CorreoElectronico"));
                        beneficiario = Persona.getJSONObject("_Beneficiario");
                        asegurado = Persona.getJSONObject("_Asegurado");
                        asegurado2 = Persona.getJSONObject("_Asegurado2");
                        contactos = Persona.getJSONArray("_Contactos");

                        editTextRFC.setText(contratante.getString("m_RFC"));
                        editTextNombre.setText(contratante.getString("m_Nombre"));
                        editTextApellidoPaterno.setText(contratante.getString("m_ApellidoPaterno"));
                        editTextApellidoMaterno.setText(contratante.getString("m_ApellidoMaterno"));
                        radioButtonMasculino.setChecked(contratante.getBoolean("m_SexoM"));
                        radioButtonFemenino.setChecked(contratante.getBoolean("m_SexoF"));
                        // The stored email can carry a trailing ';', the same form datosValidados
                        // sends for the insured; every ';' is removed for display.
                        editTextEmail.setText(contratante.getString("m_CorreoElectronico").replace(";",""));
                        // getInt on these ids throws JSONException if the value is not numeric,
                        // which ends the screen through the catch below.
                        paisID = String.valueOf(contratante.getInt("m_PaisID"));
                        estadoID = String.valueOf(contratante.getInt("m_EstadoID"));
                        estadoID1 = contratante.getInt("m_EstadoID");
                        poblacionID = String.valueOf(contratante.getInt("m_PoblacionID"));
                        poblacionID1 = contratante.getInt("m_PoblacionID");
                        tipoDireccionID = String.valueOf(contratante.getInt("m_TipoDireccionID"));
                        // m_ClaveColonia is read as an int here and again as a string further down
                        // for claveColonia1.
                        coloniaID = String.valueOf(contratante.getInt("m_ClaveColonia"));
                        editTextCalle.setText(contratante.getString("m_Calle"));
                        textNumberExterior.setText(contratante.getString("m_NumExterior"));
                        estado_txt.setText(contratante.getString("m_Estado"));
                        poblacion_txt.setText(contratante.getString("m_Poblacion"));
                        textNumberInterior.setText(contratante.getString("m_NumInterior"));
                        editTextCalle.setText(contratante.getString("m_Calle"));
                        edit_text_entre_calles.setText(contratante.getString("m_EntreCalle"));

                    // Splits on commas and semicolons without returning the delimiters; a stored
                    // value like '1,Teléfono Casa,12345678;' gives the tokens '1', 'Teléfono Casa'
                    // and '12345678'.
                    StringTokenizer st = new StringTokenizer(contratante.getString("m_Telefonos"), ",;", false);
                    String next = "";
                    Log.e("imagen ", response.getString("img"));

                    // Glide loads the logo asynchronously from the media host using the file name
                    // in 'img'; the same full location is kept in logo for the confirmation
                    // screen.
                    Glide.with(getApplicationContext())
                            .load("https://media.insurer.example/" + response.getString("img"))
                            .into(imgLogo);

                    logo = "https://media.insurer.example/" +response.getString("img");

                    // the last token of the phone list is shown
                    while (st.hasMoreTokens()) {
                        String telefono = st.nextToken();
                        // Only the token with nothing after it is kept, so the example gives
                        // '12345678'; an empty phone value leaves both phone views blank.
                        if (!st.hasMoreTokens()) {
                            next = telefono;
                        }
                    }

                    txtTelefonos.setText(next);
                    edit_text_telefono.setText(next);

                        // These contractor values are kept so datosValidados can build the
                        // separate insured with the same account, employee and grouping data.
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
                        colonia = contratante.getString("m_Colonia");
                        m_EstadoID = contratante.getInt("m_EstadoID");
                        m_Estado = contratante.getString("m_Estado");
                        estadoSend =  contratante.getString("m_Estado");
                        m_PoblacionID = contratante.getInt("m_PoblacionID");
                        m_Poblacion = contratante.getString("m_Poblacion");
                        poblacion = contratante.getString("m_Poblacion");
                        m_CodigoPostal = contratante.getString("m_CodigoPostal");
                        codigoPostal = contratante.getString("m_CodigoPostal");
                        m_ClaveColonia = contratante.getString("m_ClaveColonia");
                        claveColonia1 = contratante.getString("m_ClaveColonia");
                        m_Telefonos = contratante.getString("m_Telefonos");
                        m_CorreoElectronico = contratante.getString("m_CorreoElectronico");
                        m_ContratantesAdicionales = contratante.getString("m_ContratantesAdicionales");
                        m_Agrupado = contratante.getInt("m_Agrupado");
                        m_PersonaIDRelacionada = contratante.getInt("m_PersonaIDRelacionada");
                        m_txtNoEmpleado = contratante.getString("m_txtNoEmpleado");
                        m_PIN = contratante.getString("m_PIN");
                        m_txtPwd = contratante.getString("m_txtPwd");
                        m_completarDatos = contratante.getBoolean("m_completarDatos");


                        // GUARDAR
                        ordenDeTrabajoIDGuardar = response.getInt("OrdenDeTrabajoID");
                        // Top-level response values saved verbatim for the payload;
                        // OrdenDeTrabajoID is also passed to the confirmation screen.
                        cveAgenteGuardar = response.getString("cveAgente");
                    Log.d(TAG + " test " , cveAgenteGuardar.toString());
                    imgGuardar = response.getString("img");
                        bienAseguradoGMGuardar = response.getJSONArray("BienAseguradoGM");
                        bienAseguradoVidaGuardar = response.getJSONObject("BienAseguradoVida");
                        beneficiariosVidaGuardar = response.getJSONArray("BeneficiariosVida");
                        rCContratistaGuardar = response.getJSONObject("RCContratista");
                    variableGuardar = response.getString("variable");
                    Log.d(TAG, variableGuardar);
                    agrupaGuardar = response.getJSONObject("Agrupa");
                        hasfundsGuardar = response.getInt("hasfunds");


                } catch (JSONException e) {
                    // Reached on the first missing or mistyped key; fields read before it keep
                    // their values, but the screen is finished so no save can start from it.
                    e.printStackTrace();
                    MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(),0);
                    errorMessage.setGravity(Gravity.CENTER,0,0);
                    errorMessage.show("No se pudieron recuperar los datos favor de intentar mas tarde");
                    dialog.dismiss();
                    finish();
                    return;
                }
                // Dismissed only after every field has been read.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP error: the dialog closes and the message shows, but the screen
                // stays open with empty fields and no retry.
                Log.e("error peticion", error.toString());
                dialog.dismiss();
                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(),0);
                errorMessage.setGravity(Gravity.CENTER,0,0);
                errorMessage.show("No se pudieron recuperar los datos favor de intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }

        };
        // GlobalClass holds the shared Volley queue; tagging with TAG groups this screen's
        // requests.
        GlobalClass.getInstance().addToRequestQueue(obtenerDatos, TAG);
    }

    /**
     * Runs the superclass back handling, sets the transition, then finishes; btn_cancelar and
     * regresarMenu bypass this override.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_in);
        finish();
    }

    /**
     * True for a non-empty string matching Android's EMAIL_ADDRESS pattern; null or empty gives
     * false.
     */
    private boolean isValidEmail(String email){
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //Method Save Data Opcion SI
    private void envioDatosOpcionSi(){

                // A fresh one-element array on each save so a repeated attempt does not add a
                // second vehicle.
                vehiculoGuardar = new JSONArray();


                JSONObject datos = new JSONObject();
                try{
                    datos.put("m_VehiculoID", m_VehiculoID);
                    datos.put("m_GrupoID", m_GrupoID);
                    datos.put("m_Clave", m_Clave);
                    datos.put("m_MarcaID", m_MarcaID);
                    datos.put("m_Marca",m_Marca);
                    datos.put("m_Modelo",m_Modelo);
                    datos.put("m_Descripcion", m_Descripcion);
                    datos.put("m_Ocupantes", m_Ocupantes);
                    // The typed plate, engine and serial numbers are the only vehicle values taken
                    // from the form; every other vehicle key repeats the quote.
                    datos.put("m_Placas", editTextPlaca.getText().toString());
                    datos.put("m_NumMotor", editTextNoMotor.getText().toString());
                    datos.put("m_NumSerie", editTextNoSerie.getText().toString());
                    datos.put("m_NCI", m_NCI);
                    datos.put("m_DscEquipoEspecial", m_DscEquipoEspecial);
                    datos.put("m_DscAdapcionYConversion", m_DscAdapcionYConversion);
                    datos.put("m_Color", m_Color);
                    datos.put("m_Referencia", m_Referencia);
                    datos.put("m_WebCode", m_WebCode);
                    datos.put("m_Regularizado", m_Regularizado);
                    datos.put("m_NoCotizacion", m_NoCotizacion);
                }catch (JSONException e){
                        e.printStackTrace();
                }
                try {
                    // put at index 0 sets the first slot of the new array.
                    vehiculoGuardar.put(0, datos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Contractor-as-insured path: the contractor object itself is sent as _Asegurado,
                // while beneficiary, second insured and contacts go back as received.
                personaGuardar = new JSONObject();
                try {
                    personaGuardar.put("_Contratante",contratante);
                    personaGuardar.put("_Beneficiario",beneficiario);
                    personaGuardar.put("_Asegurado", contratante);
                    personaGuardar.put("_Asegurado2", asegurado2);
                    personaGuardar.put("_Contactos", contactos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Rebuilds the payload with the keys the quote response used; only Vehiculo and
                // Persona differ from what was fetched.
                try {
                    guardarDatos.put("DatosAgente",datosAgenteAGuardar);
                    guardarDatos.put("a140",a140Guardar);
                    guardarDatos.put("tarjeta", tarjetaGuardar);
                    guardarDatos.put("Aseguradora", aseguradoraGuardar);
                    guardarDatos.put("DatosCondiciones", datosCondicionGuardar);
                    guardarDatos.put("CatalogoGrupoPoliza", catalogoGrupoPolizaGuardar);
                    guardarDatos.put("DatosPrimas",datosPrimasGuardar);
                    guardarDatos.put("Vehiculo", vehiculoGuardar);
                    guardarDatos.put("MetodoPago", metodoPagoGuardar);
                    guardarDatos.put("Persona", personaGuardar);
                    guardarDatos.put("OrdenDeTrabajoID", ordenDeTrabajoIDGuardar);
                    guardarDatos.put("cveAgente",cveAgenteGuardar);
                    guardarDatos.put("img",imgGuardar);
                    guardarDatos.put("BienAseguradoGM", bienAseguradoGMGuardar);
                    guardarDatos.put("BienAseguradoVida",bienAseguradoVidaGuardar);
                    guardarDatos.put("BeneficiariosVida", beneficiariosVidaGuardar);
                    guardarDatos.put("RCContratista", rCContratistaGuardar);
                    guardarDatos.put("variable",variableGuardar);
                    guardarDatos.put("Agrupa",agrupaGuardar);
                    guardarDatos.put("hasfunds",hasfundsGuardar);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        // Compares the circulation-zone code with the contractor's code: with 12345 and 12345 the
        // save proceeds, while 12345 against 54321, or a null zone code, opens a warning asking
        // whether to continue.
        if(codigoPostalObtenido != null && codigoPostalObtenido.equals(m_CodigoPostal) ){
            // With the beneficiary box checked, saving waits for the beneficiary screen;
            // setBeneficiario later resumes it through saveDatos.
            if(chk_beneficiario.isChecked()){
                try {
                    // Uses the aseguradora id of the first Aseguradora entry; an empty array
                    // throws JSONException, which is only logged, and nothing is saved.
                    goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                saveDatos(guardarDatos);
            }
        }else{
            // The message states both codes so the user can decide whether to continue.
            AlertDialog.Builder builder = new AlertDialog.Builder(CapturaTusDatosMotoActivity.this);
            builder.setTitle("Atención")
                    .setMessage("El código postal del contratante es diferente al de la zona de circulación, esto puede causar aumento en prima o que la póliza no se emita. Código Postal de la cotización: " + codigoPostalObtenido + "- Código Postal del contratante: "+ m_CodigoPostal)
                    .setPositiveButton("Continuar con la emisión", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(chk_beneficiario.isChecked()){
                                try {
                                    goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                saveDatos(guardarDatos);
                            }
                        }
                    })
                    .setNegativeButton("Cancelar y actualizar datos", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, leaving the user on the summary to change
                        // data and confirm again.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            builder.show();
        }
    }


    //Metodo Guardar Opcion Si
    private void saveDatos(JSONObject jsonObject){
        // First step of a three-request chain: blacklist check, then serial validation, then the
        // final save; dialogdos stays up until one of them fails or the last succeeds.
        dialogdos.show();
        JSONObject jsonObjectValidaSerieEnlistaNegra = new JSONObject();

        try {
            // The serial is put as the field's Editable, and the RFC depends on who is insured:
            // the separate insured's RFC when opcionno is checked, otherwise the contractor's.
            jsonObjectValidaSerieEnlistaNegra.put("Serie", editTextNoSerie.getText() );
            jsonObjectValidaSerieEnlistaNegra.put("RFC", opcionno.isChecked() ? rfcAsegurado : m_RFC );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.insurer.example/Quotes/validaSerieRFCListaNegra",
                jsonObjectValidaSerieEnlistaNegra,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean esListaNegra = response.getBoolean("EsListaNegra");
                            String mensaje = response.getString("Mensaje");
                            // A blacklisted match is turned into a JSONException carrying the
                            // server message, so it takes the same path as a malformed reply: a
                            // long toast with that text and the dialog dismissed.
                            if (esListaNegra) throw new JSONException(mensaje);

                            // Only a reply with EsListaNegra false moves on to the serial check.
                            validaNumeroSerie(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CapturaTusDatosMotoActivity.this,
                                    "No se ha podido validar el número de serie en lista negra: "
                                            + e.getMessage(), Toast.LENGTH_LONG).show();
                            dialogdos.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP or network failure stops the chain here.
                dialogdos.dismiss();

                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                errorMessage.show("No se ha podido validar el número de serie en lista negra");
            }
        }) {
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // JSON content type plus the session token; JsonObjectRequest sends the object as
                // the request body.
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

        };

        Log.d(TAG, jsonObjectRequest.getBodyContentType());
        Log.d(TAG, jsonObjectRequest.getBody().toString());
        // 120000 ms, two minutes, per attempt with Volley's default retry count and backoff
        // multiplier; the two later requests in the chain use the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Posts the policy start date and serial number; any successful response, whatever its text,
     * continues to save30, while an HTTP error status or network failure stops with the
     * invalid-serial message.
     */
    private void validaNumeroSerie(JSONObject jsonObject){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.insurer.example/Issue/ValidaNumeroSerie",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response body is ignored; reaching this listener counts as approval.
                        save30(jsonObject);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogdos.dismiss();

                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                errorMessage.show("Número de serie no válido");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("FechaInicioVigencia",jsonObject.getJSONObject("DatosCondiciones").getString("_FechaInicio"));
                    obj.put("NumeroSerie",editTextNoSerie.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    return obj.toString().getBytes("utf-8");
                }catch (UnsupportedEncodingException uee){
                    // The Java platform guarantees UTF-8, so this branch is not expected to run.
                    return null;
                }
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Final step: posts the full payload; success closes the dialog and opens the confirmation
     * screen, failure shows a try-later message and leaves the user on this screen.
     */
    private void save30(JSONObject jsonObject){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.insurer.example/Issue/Save30",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The returned Vehiculo array is only logged; a missing key is logged
                            // and does not stop the navigation.
                            Log.d(TAG,response.getJSONArray("Vehiculo").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialogdos.dismiss();


                        // avanza runs after the dialog is dismissed so the dialog is not left over
                        // the screen.
                        avanza();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogdos.dismiss();
                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                errorMessage.show("No se pudo mandar la informacion favor de intentar mas tarde");
            }
        }) {
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

        };
        Log.d(TAG, jsonObjectRequest.getBodyContentType());
        Log.d(TAG, jsonObjectRequest.getBody().toString());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }

    /**
     * Opens the confirmation screen with the display values gathered by datosCaptura and the work
     * order id; this screen is not finished, so back returns here.
     */
    private void  avanza(){
        Intent intent = new Intent(getApplicationContext(), ConfirmaDatosMotoActivity.class);
        intent.putExtra("logo", logo);
        intent.putExtra("desc",descripcion);
        intent.putExtra("cobertura", cobertura);
        intent.putExtra("primat", primaT);
        intent.putExtra("primTotal", primTotal);
        // Work order id from the quote response, under KEYORDENID.
        intent.putExtra(KEYORDENID,ordenDeTrabajoIDGuardar);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in,R.anim.left_out);
        Log.e(TAG,String.valueOf(ordenDeTrabajoIDGuardar));

    }


    //Method Save Data Opcion No
    private void envioDatosOpcionNo(){

        // Validates the separate insured in the order RFC, first name, paternal and maternal
        // surnames, then the address for the chosen mode, and shows only the first failure;
        // datosValidados runs only when every check passes.
        MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
        errorMessage.setGravity(Gravity.CENTER, 0, 0);
        // Each name field must hold some text; its contents are not checked further.
        if(!editTextRFCAsegurado.getText().toString().equals(null) && !editTextRFCAsegurado.getText().toString().equals("")){
            if(!editTextNameAsegurado.getText().toString().equals(null) && !editTextNameAsegurado.getText().toString().equals("")){
                Log.e(TAG + " success"," success");
                if(!editTextApellidoPaternoAsegurado.getText().toString().equals(null) && !editTextApellidoPaternoAsegurado.getText().toString().equals("")){
                    Log.e(TAG + " success"," success");
                    if(!editTextApellidoMaternoAsegurado.getText().toString().equals(null) && !editTextApellidoMaternoAsegurado.getText().toString().equals("")){
                        Log.e(TAG + " success"," success");
                        // Postal-code mode needs a code, a successful lookup, a chosen
                        // neighborhood, a street and an exterior number.
                        if(rad_si_asegurado.isChecked()){
                            if(editTextValidaCPAsegurado.getText().toString().equals("")){
                                errorMessage.show("Ingresa un código postal");
                            }else{
                                // The pickers area becomes visible only when a lookup succeeds, so
                                // its GONE state means the code was not validated.
                                if(linear_p_post_asegurado.getVisibility() == View.GONE){
                                    errorMessage.show("Valida el código poastal ingresado");
                                }else{
                                    Log.e(TAG + " spinner ", String.valueOf(spinnerColoniaAsegurado.getSelectedItemPosition()) );
                                    // Position 0 counts as no neighborhood chosen.
                                    if(spinnerColoniaAsegurado.getSelectedItemPosition() == 0){
                                        errorMessage.show("Seleccione una colonia");
                                    }else{
                                        if (editTextCallesAsegurado.length() == 0){
                                            errorMessage.show("Ingresa una calle");
                                        }else{
                                            if (editTextNumExtAsegurado.length() == 0){
                                                errorMessage.show("Ingrese un número exterior");
                                            }else{
                                                datosValidados();
                                            }
                                        }
                                    }
                                }
                            }

                        }else{
                            // Manual mode needs state, town and neighborhood picked at positions
                            // other than 0, then a street and an exterior number; with neither
                            // radio checked nothing happens and no message shows.
                            if(rad_no_asegurado.isChecked()){
                                Log.e(TAG + " estado", String.valueOf(spinnerEstadosAsegurado.getSelectedItemPosition()) );
                                Log.e(TAG + " estado", String.valueOf(spinnerPoblacionAsegurado.getSelectedItemPosition()) );
                                Log.e(TAG + " estado", String.valueOf(spinnerColoniaAsegurado.getSelectedItemPosition()) );
                                if(spinnerEstadosAsegurado.getSelectedItemPosition() == 0){
                                    errorMessage.show("Seleccione un estado");
                                }else{
                                    if(spinnerPoblacionAsegurado.getSelectedItemPosition() == 0){
                                        errorMessage.show("Seleccione una población");
                                    }else{
                                        if(spinnerColoniaAsegurado.getSelectedItemPosition() == 0){
                                            errorMessage.show("Seleccione una colonia");
                                        }else{
                                            if (editTextCallesAsegurado.length() == 0){
                                                errorMessage.show("Ingresa una calle");
                                            }else{
                                                if (editTextNumExtAsegurado.length() == 0){
                                                    errorMessage.show("Ingrese un número exterior");
                                                }else {
                                                    datosValidados();

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }else{
                        errorMessage.show("Ingresa un apellido materno");
                    }
                }else{
                    errorMessage.show("Ingresa un apellido paterno");
                }
            }else{
                errorMessage.show("Ingresa un nombre");
            }
        }else{
            errorMessage.show("Ingresa un RFC");
        }
    }

    /**
     * Builds the vehicle and separate-insured objects from the form and stored quote data,
     * assembles the payload, then applies the same postal-code check and beneficiary branch as
     * envioDatosOpcionSi.
     */
    private void datosValidados(){
        vehiculoGuardar = new JSONArray();
        JSONObject datos = new JSONObject();
        try {
            datos.put("m_VehiculoID", m_VehiculoID);
            datos.put("m_GrupoID", m_GrupoID);
            datos.put("m_Clave", m_Clave);
            datos.put("m_MarcaID", m_MarcaID);
            datos.put("m_Marca", m_Marca);
            datos.put("m_Modelo", m_Modelo);
            datos.put("m_Descripcion", m_Descripcion);
            datos.put("m_Ocupantes", m_Ocupantes);
            // Here the field's Editable is put rather than its String, unlike envioDatosOpcionSi.
            datos.put("m_Placas", editTextPlaca.getText());
            datos.put("m_NumMotor", editTextNoMotor.getText());
            datos.put("m_NumSerie", editTextNoSerie.getText());
            datos.put("m_NCI", m_NCI);
            datos.put("m_DscEquipoEspecial", m_DscEquipoEspecial);
            datos.put("m_DscAdapcionYConversion", m_DscAdapcionYConversion);
            datos.put("m_Color", m_Color);
            datos.put("m_Referencia", m_Referencia);
            datos.put("m_WebCode", m_WebCode);
            datos.put("m_Regularizado", m_Regularizado);
            datos.put("m_NoCotizacion", m_NoCotizacion);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        try{
            vehiculoGuardar.put(0,datos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no sex picked, male is checked, so m_SexoM and m_SexoF below are never both false.
        if(!radioButtonMasculinoAsegurado.isChecked() && !radioButtonFemeninoAsegurado.isChecked()){
            radioButtonMasculinoAsegurado.setChecked(true);
        }


        if(editTextTelefonoAsegurado.length() == 0){
            telefonoAsegurado = "";
        }else{
            // Phone list format: a number like 12345678 becomes '1,Teléfono Casa,12345678;'; an
            // empty field gives an empty string.
            telefonoAsegurado = "1,Teléfono Casa," + editTextTelefonoAsegurado.getText().toString() + ";";
        }

        if(editTextEmailAsegurado.length() == 0){
            emailAsegurado = "";
        }else{
            emailAsegurado = editTextEmailAsegurado.getText().toString();
        }

        nameAsegurado = editTextNameAsegurado.getText().toString();
        paternoAsegurado = editTextApellidoPaternoAsegurado.getText().toString();
        maternoAsegurado = editTextApellidoMaternoAsegurado.getText().toString();
        rfcAsegurado = editTextRFCAsegurado.getText().toString();
        calleAsegurado = editTextCallesAsegurado.getText().toString();
        entrecalleAsegurado = editTextEntreCallesAsegurado.getText().toString();
        numInteriorAsegurado = editTextNumIntAsegurado.getText().toString();
        numExteriorAsegurado =  editTextNumExtAsegurado.getText().toString();

        // The insured copies the contractor's purchase, delivery and collection flags, person,
        // prospect and employee ids and country, but is always sent as a physical person with an
        // empty business name, carrying its own name, RFC, sex, address and contact data.
        JSONObject personaasegurado = new JSONObject();
        try {
            personaasegurado.put("m_TipoCompra",m_TipoCompra);
            personaasegurado.put("m_TipoEntrega",m_TipoEntrega);
            personaasegurado.put("m_TipoCobranza",m_TipoCobranza);
            personaasegurado.put("m_PersonaID",m_PersonaID);
            personaasegurado.put("m_ProspectoID",m_ProspectoID);
            personaasegurado.put("m_EmpleadoID",m_EmpleadoID);
            personaasegurado.put("m_ContactoIDEmpleado",m_ContactoIDEmpleado);
            personaasegurado.put("m_ClavePersona",m_ClavePersona);
            personaasegurado.put("m_PJFisica",true);
            personaasegurado.put("m_PJMoral",false);
            personaasegurado.put("m_RazonSocial","");
            personaasegurado.put("m_Nombre",nameAsegurado);
            personaasegurado.put("m_ApellidoPaterno",paternoAsegurado);
            personaasegurado.put("m_ApellidoMaterno",maternoAsegurado);
            personaasegurado.put("m_RFC",rfcAsegurado);
            personaasegurado.put("m_SexoM",radioButtonMasculinoAsegurado.isChecked());
            personaasegurado.put("m_SexoF",radioButtonFemeninoAsegurado.isChecked());
            personaasegurado.put("m_PaisID",m_PaisID);
            personaasegurado.put("m_TipoDireccionID",m_TipoDireccionID);
            personaasegurado.put("m_Calle",calleAsegurado);
            personaasegurado.put("m_EntreCalle",entrecalleAsegurado);
            personaasegurado.put("m_NumInterior",numInteriorAsegurado);
            personaasegurado.put("m_NumExterior",numExteriorAsegurado);
            // Neighborhood, state, town and postal code come from the lookup or picker callbacks,
            // not from text fields.
            personaasegurado.put("m_Colonia",coloniaAsegurado);
            personaasegurado.put("m_EstadoID",estadoIDAsegurado1);
            personaasegurado.put("estadoAsegurado1",estadoAsegurado1);
            personaasegurado.put("m_PoblacionID",poblacionIDAsegurado1);
            personaasegurado.put("m_Poblacion",poblacionAsegurado1);
            personaasegurado.put("m_CodigoPostal",codigoPostalAsegurado);
            personaasegurado.put("m_ClaveColonia",claveColoniaAsegurado1);
            personaasegurado.put("m_Telefonos",telefonoAsegurado);
            // ';' is appended in all cases, so an empty email is sent as ';'.
            personaasegurado.put("m_CorreoElectronico",emailAsegurado + ";");
            personaasegurado.put("m_ContratantesAdicionales",m_ContratantesAdicionales);
            personaasegurado.put("m_Agrupado",m_Agrupado);
            personaasegurado.put("m_PersonaIDRelacionada",m_PersonaIDRelacionada);
            personaasegurado.put("m_txtNoEmpleado",m_txtNoEmpleado);
            personaasegurado.put("m_PIN",m_PIN);
            personaasegurado.put("m_txtPwd",m_txtPwd);
            personaasegurado.put("m_completarDatos",m_completarDatos);
            Log.e("asegurado SI", String.valueOf(personaasegurado));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same Persona layout as the other path, but _Asegurado is the object just built.
        personaGuardar = new JSONObject();
        try {
            personaGuardar.put("_Contratante",contratante);
            Log.e("contratante op no", String.valueOf(contratante));
            personaGuardar.put("_Beneficiario",beneficiario);
            personaGuardar.put("_Asegurado", personaasegurado);
            Log.e("asegurado op no", String.valueOf(personaasegurado));
            personaGuardar.put("_Asegurado2", asegurado2);
            personaGuardar.put("_Contactos", contactos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            guardarDatos.put("DatosAgente",datosAgenteAGuardar);
            guardarDatos.put("a140",a140Guardar);
            guardarDatos.put("tarjeta", tarjetaGuardar);
            guardarDatos.put("Aseguradora", aseguradoraGuardar);
            guardarDatos.put("DatosCondiciones", datosCondicionGuardar);
            guardarDatos.put("CatalogoGrupoPoliza", catalogoGrupoPolizaGuardar);
            guardarDatos.put("DatosPrimas",datosPrimasGuardar);
            guardarDatos.put("Vehiculo", vehiculoGuardar);
            guardarDatos.put("MetodoPago", metodoPagoGuardar);
            guardarDatos.put("Persona", personaGuardar);
            guardarDatos.put("OrdenDeTrabajoID", ordenDeTrabajoIDGuardar);
            guardarDatos.put("cveAgente",cveAgenteGuardar);
            guardarDatos.put("img",imgGuardar);
            guardarDatos.put("BienAseguradoGM", bienAseguradoGMGuardar);
            guardarDatos.put("BienAseguradoVida",bienAseguradoVidaGuardar);
            guardarDatos.put("BeneficiariosVida", beneficiariosVidaGuardar);
            guardarDatos.put("RCContratista", rCContratistaGuardar);
            guardarDatos.put("variable",variableGuardar);
            guardarDatos.put("Agrupa",agrupaGuardar);
            guardarDatos.put("hasfunds",hasfundsGuardar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same comparison as envioDatosOpcionSi, still between the zone code and the contractor's
        // code, not the insured's.
        if(codigoPostalObtenido != null && codigoPostalObtenido.equals(m_CodigoPostal)){
            if(chk_beneficiario.isChecked()){
                try {
                    goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                saveDatos(guardarDatos);
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(CapturaTusDatosMotoActivity.this);
            builder.setTitle("Atención")
                    .setMessage("El código postal del contratante es diferente al de la zona de circulación, esto puede causar aumento en prima o que la póliza no se emita. Código Postal de la cotización: " + codigoPostalObtenido + "- Código Postal del contratante: "+ m_CodigoPostal)
                    .setPositiveButton("Continuar con la emisión", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(chk_beneficiario.isChecked()){
                                try {
                                    goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                saveDatos(guardarDatos);
                            }
                        }
                    })
                    .setNegativeButton("Cancelar y actualizar datos", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            builder.show();
        }


    }

    //APIREST DATOS ASEGURADO//


    //OBTENER CP VALIDAR ASEGURADO
    private void obtenerCPValidarAsegurado(){
        // Looks up the insured's postal code; a reply with non-empty state and town counts as
        // valid, replaces the neighborhood list, stores the ids and names for the insured object,
        // and marks the validation by showing the pickers area.
        if(editTextValidaCPAsegurado.length() != 0){
            JsonObjectRequest cpValidar = new JsonObjectRequest(Request.Method.GET, "https://api.insurer.example/Person/DatosCP/" + editTextValidaCPAsegurado.getText()
                    , null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG + " CP Asegurado V",response.toString());
                    try {
                        // Ids arrive as strings and are parsed to ints further down.
                        paisIDCPAsegurado = response.getString("PaisID");
                        estadoIDCPAsegurado = response.getString("EstadoID");
                        estadoCPAsegurado = response.getString("Estado");
                        poblacionIDCPAsegurado = response.getString("PoblacionID");
                        poblacionCPAsegurado = response.getString("Poblacion");
                        ciudadIDCPAsegurado = response.getString("CiudadID");

                        // An unknown code comes back with an empty state or town, which only shows
                        // the invalid-code message.
                        if(!estadoCPAsegurado.equals("") && !poblacionCPAsegurado.equals("")){
                            JSONArray jsonArray = response.getJSONArray("Colonias");
                            // Clears the old neighborhoods before adding the new ones; the adapter
                            // is null before the first fill, when the lists are still empty.
                            if(dataSpinnerColoniasAsegurado != null){
                                listaColoniasAsegurado.clear();
                                coloniasAsegurado.clear();
                                dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Colonias colonias = new Colonias();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                colonias.setName(jsonObject.getString("name"));
                                colonias.setId(jsonObject.getInt("id"));
                                // The neighborhood key is the id as text, the same form compared
                                // in obtenerColoniaSeleccionadaAsegurado.
                                colonias.setClaveColonia(jsonObject.getString("id"));
                                colonias.setCp(jsonObject.getString("cp"));
                                listaColoniasAsegurado.add(colonias);
                            }

                            // Integer.valueOf parses the string ids; the names are kept as they
                            // came for the insured object.
                            estadoIDAsegurado1 = Integer.valueOf(estadoIDCPAsegurado);
                            estadoAsegurado1 = estadoCPAsegurado;
                            poblacionIDAsegurado1 = Integer.valueOf(poblacionIDCPAsegurado);
                            poblacionAsegurado1 = poblacionCPAsegurado;
                            // Making this visible is what envioDatosOpcionNo checks as proof of a
                            // successful lookup.
                            linear_p_post_asegurado.setVisibility(View.VISIBLE);
                            estado_txt_asegurado.setText(response.getString("Estado"));
                            poblacion_txt_asegurado.setText(response.getString("Poblacion"));
                            llenarSpinnerColoniasValidadasAsegurado();
                        }else{
                            MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                            errorMessage.setGravity(Gravity.CENTER, 0, 0);
                            errorMessage.show("Ingresa un código postal valido");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                    errorMessage.setGravity(Gravity.CENTER, 0, 0);
                    errorMessage.show("No se encontro el codigo postal favor de intentar mas tarde");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String,String>();
                    headers.put("token", token);
                    return headers;
                }
            };
            GlobalClass.getInstance().addToRequestQueue(cpValidar,TAG);
        }
    }

    /**
     * Appends the neighborhood names to coloniasAsegurado and attaches a new adapter; a pick other
     * than position 0 stores the key, postal code and name used for the insured.
     */
    private void llenarSpinnerColoniasValidadasAsegurado(){
        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonias = listaColoniasAsegurado.get(i);
            coloniasAsegurado.add(colonias.getName());
        }
        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,android.R.layout.simple_spinner_dropdown_item,coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);
        spinnerColoniaAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(spinnerColoniaAsegurado.getSelectedItemPosition() != 0){
                    Colonias colonias = listaColoniasAsegurado.get(i);
                    claveColoniaAsegurado1 = colonias.getClaveColonia();
                    codigoPostalAsegurado = colonias.getCp();
                    coloniaAsegurado = colonias.getName();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //OBTENER LISTA DE ESTADOS DEL ASEGURADO

    private void obtenerEstadosAsegurado(){


        // Loads the states for the contractor's country into the insured's state spinner; both
        // lists are cleared first so reopening manual mode does not duplicate entries.
        JsonArrayRequest obtenerEstados = new JsonArrayRequest("https://api.insurer.example/Person/ObtenEstados/" + paisID,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        listaestadosAsegurado.clear();
                        estadosAsegurado.clear();
                        try {

                            for (int i = 0; i < response.length(); i++) {
                                Estados estados = new Estados();
                                JSONObject jsonObject = response.getJSONObject(i);
                                estados.setName(jsonObject.getString("name"));
                                estados.setId(jsonObject.getInt("id"));
                                listaestadosAsegurado.add(estados);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, showing whatever entries were read before
                        // it.
                        llenarSpinnerEstadosAsegurado();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                errorMessage.show("No se encontro ningun estado del asegurado favor de intentar mas tarde");
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String,String>();
                headers.put("token", token);
                return headers;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(obtenerEstados,TAG);
    }


    /**
     * Adds the names in order so spinner position i matches listaestadosAsegurado index i.
     */
    private void llenarSpinnerEstadosAsegurado(){
        for (int i = 0; i < listaestadosAsegurado.size(); i++) {
            Estados estados = listaestadosAsegurado.get(i);
            estadosAsegurado.add(estados.getName());
        }

        dataSpinnerEstadosAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,
                android.R.layout.simple_spinner_dropdown_item,estadosAsegurado);

        dataSpinnerEstadosAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstadosAsegurado.setAdapter(dataSpinnerEstadosAsegurado);
        // Preselection must follow setAdapter, since setSelection works on the new entries.
        obtenerEstadoSeleccionadoAsegurado();
    }

    /**
     * Preselects the contractor's state once, then installs the listener that loads towns.
     */
    private void obtenerEstadoSeleccionadoAsegurado(){
        for (int i = 0; i < listaestadosAsegurado.size(); i++) {
            Estados estados = listaestadosAsegurado.get(i);
            // Only while estadobooleanAsegurado is true; after the first match later reloads do
            // not preselect.
            if(estadoID1 == estados.getId() && estadobooleanAsegurado){
                estadoIDAsegurado1 = estadoID1;
                spinnerEstadosAsegurado.setSelection(i);
                estadobooleanAsegurado = false;
                break;
            }
        }
        // The listener also fires for the initial or preselected position once the spinner lays
        // out, so a preselected state triggers the town lookup right away.
        spinnerEstadosAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("estadoIDAsegurado1", String.valueOf(estadoIDAsegurado1));

                // Choosing a real state clears old towns and neighborhoods, and when the town
                // adapter exists the neighborhood list keeps only the 'Seleccione..' prompt,
                // before towns are fetched for the new state.
                if(spinnerEstadosAsegurado.getSelectedItemPosition() != 0){
                    Log.e("estado en ", "sin cero");
                    if (dataSpinnerPoblacionesAsegurado != null){
                        listaPoblacionesAsegurado.clear();
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        poblacionesAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");

                        dataSpinnerPoblacionesAsegurado.notifyDataSetChanged();
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                        cprequest_asegurado.setText("-");
                    }
                    // Position i indexes the object list directly.
                    Estados estados = listaestadosAsegurado.get(i);
                    estadoIDAsegurado1 = estados.getId();
                    estadoAsegurado1 = estados.getName();
                    obtenerPoblacionesAsegurado();
                }else {
                    // Position 0 means no state: the town and neighborhood lists shrink to the
                    // 'Seleccione..' prompt, or are created with it when their adapters do not
                    // exist yet.
                    Log.e("estado en ", "cero");
                    if (dataSpinnerPoblacionesAsegurado != null){
                        listaPoblacionesAsegurado.clear();
                        poblacionesAsegurado.clear();
                        poblacionesAsegurado.add("Seleccione..");
                        dataSpinnerPoblacionesAsegurado.notifyDataSetChanged();
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");
                        cprequest_asegurado.setText("-");
                    }else{
                        llenarSpinnerPoblacionesAseguradoVacio();
                        llenarSpinnerColoniasAseguradoVacio();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the town adapter with only the prompt; used when position 0 is picked before any town
     * list exists.
     */
    private void llenarSpinnerPoblacionesAseguradoVacio(){
        poblacionesAsegurado.add("Seleccione..");
        dataSpinnerPoblacionesAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,android.R.layout.simple_spinner_dropdown_item,poblacionesAsegurado);
        dataSpinnerPoblacionesAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPoblacionAsegurado.setAdapter(dataSpinnerPoblacionesAsegurado);
    }

    /**
     * Builds the neighborhood adapter with only the prompt, in the same case.
     */
    private void llenarSpinnerColoniasAseguradoVacio(){
        coloniasAsegurado.add("Seleccione..");
        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,android.R.layout.simple_spinner_dropdown_item,coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);
    }
    //OBTENER POBLACIONES ASEGURADO
    private void obtenerPoblacionesAsegurado(){

        Log.e("entrando en ", "poblacion");
        // Skips the fetch when the placeholder position is selected.
        if(spinnerEstadosAsegurado.getSelectedItemPosition() != 0) {
            // The town list is keyed by the chosen state id, set by the state listener or the
            // preselection.
            JsonArrayRequest obtenerPoblaciones = new JsonArrayRequest("https://api.insurer.example/Person/ObtenPoblaciones/" + estadoIDAsegurado1,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    Poblaciones poblaciones = new Poblaciones();
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    poblaciones.setName(jsonObject.getString("name"));
                                    poblaciones.setId(jsonObject.getInt("id"));
                                    // Appends; the state listener is what clears the list before a
                                    // new fetch.
                                    listaPoblacionesAsegurado.add(poblaciones);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            llenarSpinnerPoblacionesAsegurado();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                    errorMessage.setGravity(Gravity.CENTER, 0, 0);
                    errorMessage.show("No se encontro ninguna poblacion del asegurado favor de intentar mas tarde");
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;
                }
            };

            GlobalClass.getInstance().addToRequestQueue(obtenerPoblaciones, TAG);
        }
    }

    /**
     * Appends town names to the name list, attaches a fresh adapter, then applies the
     * preselection.
     */
    private void llenarSpinnerPoblacionesAsegurado(){
        for (int i = 0; i < listaPoblacionesAsegurado.size(); i++) {
            Poblaciones poblaciones = listaPoblacionesAsegurado.get(i);
            poblacionesAsegurado.add(poblaciones.getName());

        }
        dataSpinnerPoblacionesAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,android.R.layout.simple_spinner_dropdown_item,poblacionesAsegurado);
        dataSpinnerPoblacionesAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPoblacionAsegurado.setAdapter(dataSpinnerPoblacionesAsegurado);
        obtenerCiudadSeleccionadaAsegurado();

    }

    private void obtenerCiudadSeleccionadaAsegurado(){
        for (int i = 0; i < listaPoblacionesAsegurado.size(); i++) {
            Poblaciones poblaciones = listaPoblacionesAsegurado.get(i);
            // Preselects the contractor's town the first time only, recording its id.
            if(poblacionID1 == poblaciones.getId() && poblacionbooleanAsegurado){
                poblacionIDAsegurado1 = poblacionID1;
                spinnerPoblacionAsegurado.setSelection(i);
                poblacionbooleanAsegurado = false;
                break;
            }
        }

        // Picking a real town clears old neighborhoods and fetches the new ones; position 0
        // reduces them to the prompt and resets the shown code.
        spinnerPoblacionAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(spinnerPoblacionAsegurado.getSelectedItemPosition() != 0){
                    Log.e("poblacion en ", "sin cero");
                    if (dataSpinnerColoniasAsegurado != null){
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                        cprequest_asegurado.setText("-");
                    }

                    Poblaciones poblaciones = listaPoblacionesAsegurado.get(i);
                    poblacionIDAsegurado1 = poblaciones.getId();
                    poblacionAsegurado1 = poblaciones.getName();
                    obtenerColoniasAsegurado();

                } else{
                    if (dataSpinnerColoniasAsegurado != null){
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                    }
                    cprequest_asegurado.setText("-");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    //OBTENER COLONIAS ASEGURADO

    private void obtenerColoniasAsegurado(){

        // Neighborhoods are fetched by state id, town id and the contractor's address type id.
        JsonArrayRequest obtenerColonias = new JsonArrayRequest("https://api.insurer.example/Person/ObtenColonias/" + estadoIDAsegurado1 + "/" + poblacionIDAsegurado1 + "/-1/" + tipoDireccionID,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                Colonias colonias = new Colonias();
                                JSONObject jsonObject = response.getJSONObject(i);
                                colonias.setName(jsonObject.getString("name"));
                                colonias.setId(jsonObject.getInt("id"));
                                // Each neighborhood carries its postal code, later shown in
                                // cprequest_asegurado and sent as the insured's code.
                                colonias.setCp(jsonObject.getString("cp"));
                                colonias.setClaveColonia(jsonObject.getString("id"));
                                listaColoniasAsegurado.add(colonias);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        llenarSpinnerColoniasAsegurado();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 0);
                errorMessage.setGravity(Gravity.CENTER, 0, 0);
                errorMessage.show("No se encontro ninguna colonia del asegurado favor de intentar mas tarde");
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String,String>();
                headers.put("token", token);
                return headers;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(obtenerColonias,TAG);
    }



    /**
     * Appends names, attaches a new adapter, then applies the one-time preselection.
     */
    private void llenarSpinnerColoniasAsegurado(){
        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonias = listaColoniasAsegurado.get(i);
            coloniasAsegurado.add(colonias.getName());
        }

        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(CapturaTusDatosMotoActivity.this,android.R.layout.simple_spinner_dropdown_item,coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);
        obtenerColoniaSeleccionadaAsegurado();
    }

    /**
     * Matches the contractor's neighborhood key against each entry's key to preselect it once,
     * showing its postal code.
     */
    private void obtenerColoniaSeleccionadaAsegurado(){
        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonias = listaColoniasAsegurado.get(i);
            if(claveColonia1.equals(colonias.getClaveColonia()) && coloniabooleanAsegurado){
                claveColoniaAsegurado1 = claveColonia1;
                spinnerColoniaAsegurado.setSelection(i);
                cprequest_asegurado.setText(colonias.getCp());
                coloniabooleanAsegurado = false;
                break;
            }
        }

        // Any later pick other than position 0 stores key, postal code and name for
        // datosValidados; position 0 only resets the shown code to '-'.
        spinnerColoniaAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(spinnerColoniaAsegurado.getSelectedItemPosition() != 0){
                    Colonias colonias = listaColoniasAsegurado.get(i);
                    cprequest_asegurado.setText(colonias.getCp());
                    claveColoniaAsegurado1 = colonias.getClaveColonia();
                    codigoPostalAsegurado = colonias.getCp();
                    coloniaAsegurado = colonias.getName();
                } else{
                    cprequest_asegurado.setText("-");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Wraps the base context with ViewPump so its interceptors apply to views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Merges the beneficiary screen's JSON into the beneficiario object and resumes the save. With
     * a m_ClaveColonia key the full address and contact data are copied; without it only the
     * display label is kept and the address fields are blanked. Either way the beneficiary is sent
     * as a legal entity. A JSONException stops here silently, with no save and no message.
     */
    private void setBeneficiario(Intent intent){
        try{
            String response = intent.getStringExtra("beneficiaryData");
            JSONObject datoscontratante = new JSONObject(response);
            if(datoscontratante.has("m_ClaveColonia")){
                beneficiario.put("m_Calle", datoscontratante.getString("calle"));
                beneficiario.put("m_ClaveColonia", datoscontratante.getString("colonia"));
                beneficiario.put("m_Colonia",datoscontratante.getString("coloniaLabel"));
                beneficiario.put("m_CorreoElectronico",datoscontratante.getString("email"));
                beneficiario.put("m_EntreCalle",datoscontratante.getString("calles"));
                beneficiario.put("m_Estado",datoscontratante.getString("estadoLabel"));
                beneficiario.put("m_EstadoID",datoscontratante.getString("estado"));
                beneficiario.put("m_NumExterior",datoscontratante.getString("noExt"));
                beneficiario.put("m_NumInterior",datoscontratante.getString("noInt"));
                beneficiario.put("m_PaisID",datoscontratante.getString("pais"));
                beneficiario.put("m_Poblacion",datoscontratante.getString("municipioLabel"));
                beneficiario.put("m_PoblacionID",datoscontratante.getString("municipio"));
                beneficiario.put("m_RazonSocial",datoscontratante.getString("beneficiarioLabel"));
                beneficiario.put("m_RFC",datoscontratante.getString("rfc"));
                // Same phone list format as the insured: 12345678 becomes '1,Teléfono
                // Casa,12345678;'.
                beneficiario.put("m_Telefonos","1,Teléfono Casa," + datoscontratante.getString("telefono") + ";");
                beneficiario.put("m_CodigoPostal",datoscontratante.getString("cp"));
                beneficiario.put("m_PJFisica",false);
                beneficiario.put("m_PJMoral",true);
                beneficiario.put("m_SexoM",true);
                beneficiario.put("m_SexoF",false);
                // m_completarDatos is true only in this full-data branch.
                beneficiario.put("m_completarDatos",true);
            }else{
                beneficiario.put("m_Calle", "");
                beneficiario.put("m_ClaveColonia", "");
                beneficiario.put("m_Colonia","");
                beneficiario.put("m_CorreoElectronico","");
                beneficiario.put("m_EntreCalle","");
                beneficiario.put("m_Estado","");
                beneficiario.put("m_EstadoID","");
                beneficiario.put("m_NumExterior","");
                beneficiario.put("m_NumInterior","");
                beneficiario.put("m_PaisID","");
                beneficiario.put("m_Poblacion","");
                beneficiario.put("m_PoblacionID","");
                beneficiario.put("m_RazonSocial",datoscontratante.getString("beneficiarioLabel"));
                beneficiario.put("m_RFC","");
                beneficiario.put("m_Telefonos","");
                beneficiario.put("m_CodigoPostal","");
                beneficiario.put("m_PJFisica",false);
                beneficiario.put("m_PJMoral",true);
                beneficiario.put("m_SexoM",true);
                beneficiario.put("m_SexoF",false);
                beneficiario.put("m_completarDatos",false);
            }

            Log.i("respuesta", beneficiario.toString());
            // Put back into the payload's Persona before resending through saveDatos, which runs
            // the whole validation chain again.
            guardarDatos.getJSONObject("Persona").put("_Beneficiario", beneficiario);
            saveDatos(guardarDatos);

        }catch (JSONException ignored){

        }
    }

    /**
     * Any result other than BENEFICIARY_UPDATED for the beneficiary request, such as leaving that
     * screen with back, ends the flow with nothing saved; the user must confirm again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case BENEFICIARIO_ACTIVITY:
                if (resultCode == BeneficiaryWebAppInterface.BENEFICIARY_UPDATED) {
                    setBeneficiario(data);
                }
                break;
            default:
                Log.i("RETORNO","Opción no conocida");
        }
    }

    /**
     * Fetches the user's profile with a POST and no body, keeping the fiscal regime and billing
     * type names and ids; a parse error is only logged.
     */
    private void obtenerInfoPersonal() {
        JsonObjectRequest regimenFiscal = new JsonObjectRequest(Request.Method.POST, "https://api.insurer.example/UpdateUser/ObtenerDatos", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    persona = response.getJSONObject("Persona");
                    m_RegimenFiscal = persona.getString("m_RegimenFiscal");
                    m_TipoFacturacion = persona.getString("m_TipoFacturacion");
                    regimenFiscaId = persona.getString("m_RegimenFiscalID");
                    tipoFacturacionId = persona.getString("m_TipoFacturacionID");
                    Log.d("regimenFiscal", m_RegimenFiscal);
                    Log.d("tipoFacturacion", m_TipoFacturacion);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(), 1);
                // This error handler also closes the quote loading dialog, so a profile failure
                // can hide that dialog before the quote arrives.
                dialog.dismiss();
                errorMessage.setGravity(Gravity.CENTER,0,0);
                errorMessage.show("No se pueden mostrar los datos intentar mas tarde");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String,String>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }
        };
        // 5000 ms per attempt with Volley's default retries and backoff, shorter than the save
        // chain's two minutes.
        regimenFiscal.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(regimenFiscal,TAG);

    }

    /**
     * Loads the fiscal regime catalog; an empty reply is only logged and network errors are
     * ignored, leaving the spinner empty.
     */
    private void obtenerRegimen(){
        JsonArrayRequest obtenerRegimen = new JsonArrayRequest("https://api.insurer.example/DatosFiscales/RegimenFiscal", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if(response.length() != 0){
                    try {
                        Log.e("response",response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            RegimenFiscal regimenFiscal = new RegimenFiscal();
                            JSONObject jsonObject = response.getJSONObject(i);
                            regimenFiscal.setId(jsonObject.getInt("id"));
                            regimenFiscal.setName(jsonObject.getString("name"));
                            listaRegimenFiscal.add(regimenFiscal);
                            Log.e("response",response.toString());
                        }
                        llenarSpinerRegimen();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.e("response",response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("token", token);
                return headers;
            }

            // Returns POST although the request was built with the URL-only constructor, which
            // uses GET, so the catalog is requested by POST with no body.
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        obtenerRegimen.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(obtenerRegimen,TAG);
    }
    /**
     * Appends names to regimen and attaches an adapter built on the application context rather
     * than the activity.
     */
    private void llenarSpinerRegimen(){
        for (int i = 0; i < listaRegimenFiscal.size(); i++) {
            RegimenFiscal regimenFiscal = listaRegimenFiscal.get(i);
            regimen.add(regimenFiscal.getName());
        }
        try{
            ArrayAdapter<String> adapterRegimen = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_dropdown_item,regimen);
            adapterRegimen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            regimen_fiscal.setAdapter(adapterRegimen);


        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Same as obtenerRegimen for billing types, also sent as POST with the token header.
     */
    private void obtenertipoFacturacion(){
        JsonArrayRequest obtenerFacturacion = new JsonArrayRequest("https://api.insurer.example/DatosFiscales/TipoFacturacion", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if(response.length() != 0){
                    try {
                        Log.e("response",response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            TipoFacturacion tipoFacturacion = new TipoFacturacion();
                            JSONObject jsonObject = response.getJSONObject(i);
                            tipoFacturacion.setId(jsonObject.getInt("id"));
                            tipoFacturacion.setName(jsonObject.getString("name"));
                            listaTipoFacturacion.add(tipoFacturacion);
                        }
                        llenarSpinerTipoFacturacion();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{

                    Log.e("response",response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        obtenerFacturacion.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        GlobalClass.getInstance().addToRequestQueue(obtenerFacturacion,TAG);
    }
    /**
     * Fills the billing type spinner the same way llenarSpinerRegimen fills the regime spinner.
     */
    private void llenarSpinerTipoFacturacion(){
        for (int i = 0; i < listaTipoFacturacion.size(); i++) {
            TipoFacturacion tipoFacturacion = listaTipoFacturacion.get(i);
            facturacion.add(tipoFacturacion.getName());
        }
        try{
            ArrayAdapter<String> adapterTipoFacturacion = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_dropdown_item,facturacion);
            adapterTipoFacturacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tipo_facturacion.setAdapter(adapterTipoFacturacion);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
