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

public class CapturaTusDatosActivity extends AppCompatActivity {

    String username,USER;
    String coloniaID;
    int prospectoID;
    int prospect;
    String estadoID;
    int estadoID1;
    String poblacionID;
    int poblacionID1;
    String tipoDireccionID;
    String token;
    String url;
    int ordenID;
    int paymentID;
    /**
     * Request code for the beneficiary screen started by goToBeneficiarioForm; onActivityResult
     * only resumes submission for results arriving under this code.
     */
    private final int BENEFICIARIO_ACTIVITY = 12;
    private Toolbar toolbar;
    String usern;
    TextView txt_user_name;
    LinearLayout menus;


    TextView editTextNombre;
    TextView editTextApellidoMaterno;
    TextView editTextApellidoPaterno;
    TextView edit_text_nacionalidad;
    RadioButton radioButtonMasculino;
    RadioButton radioButtonFemenino;
    TextView editTextEmail;
    TextView edit_text_telefono;

    TextView editTextCalle;
    TextView edit_text_entre_calles;
    RadioButton radioButtonPersonaMoral;
    RadioButton radioButtonPersonaFisica;
    RadioButton radioButtonCodigoPostalSI;
    RadioButton radioButtonCodigoPostalNO;
    TextView editTextRFC;
    TextView txt_car_content;
    TextView textNumberExterior;
    TextView textNumberInterior;



    TextView estado_txt;
    TextView poblacion_txt;
    Spinner spinnerEstados;
    Spinner spinnerPoblacion;
    Spinner spinnerColonia;
    Spinner spinnerEstadosAsegurado;
    Spinner spinnerPoblacionAsegurado;
    Spinner spinnerColoniaAsegurado;
    TextView estado_txt_asegurado;
    TextView poblacion_txt_asegurado;

    String colonia;
    String poblacion;

    String claveColonia1;
    String claveColonia1Asegurado;


    ImageView imgLogo;
    String logo;
    String estadoCP;
    String poblacionCP;
    String estadoIDCP;
    String poblacionIDCP;
    String paisIDCP;
    String ciudadIDCP;

    /**
     * sharedPreferences and preferencesSettings both open the same "MisPreferencias" file in
     * onCreate, so a value written through preferenceEditor is visible through either one;
     * preferenceActualizar opens a separate file.
     */
    SharedPreferences sharedPreferences,preferencesSettings,preferenceActualizar;
    SharedPreferences.Editor preferenceEditor;
    SharedPreferences.Editor prferenceEditor;
    String paisID;
    String estadoAsegurado1;
    String estadoCPAsegurado;
    String estadoIDCPAsegurado = "";
    String poblacionAsegurado;
    String poblacionAsegurado1;
    String poblacionCPAsegurado;
    String poblacionIDCPAsegurado;
    String ciudadIDCPAsegurado;
    String paisIDCPAsegurado;
    String coloniaAsegurado;
    String claveColoniaAsegurado1;
    String codigoPostalAsegurado;
    String cveAgenteGuardar,imgGuardar,variableGuardar;

    int estadoIDAsegurado1;
    int poblacionIDAsegurado1;
    String emailAsegurado;
    String telefonoAsegurado;
    String nameAsegurado;
    String paternoAsegurado;
    String maternoAsegurado;
    String calleAsegurado;
    String entrecalleAsegurado;
    String numInteriorAsegurado;
    String numExteriorAsegurado;
    String rfcAsegurado;
    String codigoPostal;

    String estadoSendAsegurado;
    private RadioGroup beneficiarioRadioGroup;
    Boolean estadoboolean = true;
    Boolean poblacionboolean = true;
    Boolean coloniaboolean = true;
    String estadoSend;
    /**
     * One-shot preselection flags for the insured pickers: each is cleared the first time the
     * contracting party's state, town or colonia is found in a freshly loaded list, so later
     * reloads of that spinner keep the user's own choice instead of jumping back.
     */
    Boolean estadobooleanAsegurado = true;
    Boolean poblacionbooleanAsegurado = true;
    Boolean coloniabooleanAsegurado = true;
    CheckBox check_guardarInfo;



    Spinner regimen_fiscal;
    String regimenFiscaId;
    Spinner tipo_facturacion;
    TextView editTextPlaca;
    EditText editTextNoMotor;
    String tipoFacturacionId;
    TextView editTextNoSerie;
    /**
     * Sections of the quote response kept exactly as received; the payload builders put them back
     * under the same keys, so the final save echoes the server's own data with only Vehiculo,
     * Persona and possibly _Beneficiario rebuilt locally.
     */
    JSONObject personaGuardar, beneficiario, agrupaGuardar;
    JSONArray a140Guardar, tarjetaGuardar, aseguradoraGuardar, catalogoGrupoPolizaGuardar, datosPrimasGuardar, vehiculoGuardar, metodoPagoGuardar, bienAseguradoGMGuardar, beneficiariosVidaGuardar;
    int ordenDeTrabajoIDGuardar;
    /**
     * One payload object for the whole activity: every submission overwrites its keys with put,
     * and setBeneficiario edits its nested Persona in place before resubmitting, so
     * envioDatosOpcionSi or datosValidados must have filled it first.
     */
    JSONObject guardarDatos = new JSONObject();
    /**
     * Persona sub-objects from the quote; contratante doubles as the insured in
     * envioDatosOpcionSi, and beneficiario is mutated in place by setBeneficiario, so its changes
     * persist into any later submission.
     */
    JSONObject asegurado,asegurado2, contratante, datosCondicionGuardar, persona;
    JSONArray contactos;
    JSONObject  datosAgenteAGuardar ;
    JSONObject bienAseguradoVidaGuardar;
    JSONObject  rCContratistaGuardar;
   ImageView logout,contacto,config,home_btn;

    TextView txtEmail;
    TextView txt_cp;
    TextView txtNombre;
    CheckBox opcionno;
    RadioButton opcionsi;
    TextView text_view_datos_condiciones;
    TextView txtPrima;
    TextView txtTotal;
    TextView txtRFC;
    TextView txtTelefonos;
    TextView txtDescripcion;
    TextView cprequest;
    TextView cprequest_asegurado;
    TextView txtDomicilio;
    TextView txtRecibo;
    TextView txtPaquete;
    TextView txtvw_forma_pago;
    TextView txtPago;
    TextView txtCobertura;
    EditText edit_text_cp;
    EditText cp_validar;
    ViewGroup asegurado_form, linear_p_post_, linear_post, linear_cp;
    ViewGroup linearCPAsegurado;
    ViewGroup linear_p_post_asegurado;
    ViewGroup linear_post_asegurado;
    Button post_empty;
    Button btnCPValidarAsegurado;
    Button btnConfirmaDatos;
    Button btn_cancelar;
    Button btn_confirma_datos_disable;

    int m_ContactoIDEmpleado;
    int m_EmpleadoID;
    String m_Clave;
    String m_ClavePersona;
    String m_NoCotizacion;
    String m_ApellidoMaterno;
    String m_ApellidoPaterno;
    String m_Colonia;
    String m_ClaveColonia;
    Boolean m_TipoEntrega;
    Boolean m_TipoCompra;
    Boolean m_TipoCobranza;
    String m_CodigoPostal;
    Boolean m_SexoF;
    int m_Ocupantes;
    Boolean m_SexoM;
    String m_WebCode;






    String m_Telefonos;
    int m_Agrupado;
    String m_CorreoElectronico;
    String m_txtNoEmpleado;
    int m_TipoDireccionID;
    String m_Calle;
    String m_Color;
    String m_RFC;
    Boolean m_PJMoral;
    String m_RegimenFiscal;
    String m_TipoFacturacion;
    Boolean m_PJFisica;
    String m_NumInterior;
    int m_PersonaID;
    String m_PIN;
    int m_ProspectoID;
    String m_NCI;
    String m_RazonSocial;
    int m_Regularizado;
    String m_Descripcion;
    String m_Estado;
    int m_EstadoID;
    String m_DscEquipoEspecial;
    String m_DscAdapcionYConversion;
    String m_Referencia;
    String m_txtPwd;
    String m_Nombre;
    String m_EntreCalle;
    String m_Marca;
    int m_VehiculoID;
    Boolean m_completarDatos;
    String m_ContratantesAdicionales;
    String m_Poblacion;
    int m_PoblacionID;
    int m_GrupoID;
    String m_NumExterior;
    int m_PersonaIDRelacionada;
    int m_PaisID;
    int  m_MarcaID;
    int  m_Modelo;

    ProgressDialog dialog, dialogdos;

    /**
     * Adapters stay null until their spinner is first filled; several listeners test for a null
     * adapter to choose between clearing the existing lists and creating a placeholder adapter.
     */
    ArrayAdapter<String> dataSpinnerEstados, dataSpinnerPoblaciones, dataSpinnerColonias,dataSpinnerEstadosAsegurado, dataSpinnerPoblacionesAsegurado, dataSpinnerColoniasAsegurado;

    String cobertura;

    ArrayList<Paises> listaPaises = new ArrayList<>();
    ArrayList<String> paises = new ArrayList<String>();

    ArrayList<Paises> listaPaisesAsegurado = new ArrayList<>();
    ArrayList<String> paisesAsegurado = new ArrayList<String>();

    ArrayList<Estados> listaestados = new ArrayList<>();
    ArrayList<String> estados = new ArrayList<String>();

    ArrayList<Estados> listaestadosAsegurado = new ArrayList<>();
    ArrayList<String> estadosAsegurado = new ArrayList<String>();

    ArrayList<Poblaciones> listaPoblaciones = new ArrayList<>();
    ArrayList<String> poblaciones = new ArrayList<String>();

    ArrayList<Poblaciones> listaPoblacionesAsegurado = new ArrayList<>();
    ArrayList<String> poblacionesAsegurado = new ArrayList<String>();

    /**
     * Parallel lists: coloniasAsegurado holds the names shown by spinnerColoniaAsegurado and
     * listaColoniasAsegurado the matching objects, and the listeners use a spinner position
     * directly as an index into the object list. The estados and poblaciones pairs follow the same
     * pairing.
     */
    ArrayList<Colonias> listaColoniasAsegurado = new ArrayList<>();
    ArrayList<String> coloniasAsegurado = new ArrayList<String>();

    ArrayList<Colonias> listaColonias = new ArrayList<>();
    ArrayList<String> colonias = new ArrayList<String>();

    String codigoPostalObtenido;


    int hasfundsGuardar;
    private String marcaAuto,modeloAuto,descripcionAuto;

    ArrayList<RegimenFiscal> listaRegimenFiscal = new ArrayList<RegimenFiscal>();
    ArrayList<String> regimen = new ArrayList<String>();
    ArrayList<String> regimenValidos = new ArrayList<String>();

    ArrayList<TipoFacturacion> listaTipoFacturacion = new ArrayList<TipoFacturacion>();
    ArrayList<String> facturacion = new ArrayList<String>();
    ArrayList<String> facturacionValidos = new ArrayList<String>();

    CheckBox chk_beneficiario;
    CheckBox chk_datos_fiscales;
    CheckBox rad_validar_cp;


    LinearLayout ly_datos_fiscales;

    public static final String TAG = "CapturaTusDatosActivity";
    EditText editTextRFCAsegurado;
    EditText editTextNameAsegurado;
    EditText editTextApellidoPaternoAsegurado;
    EditText editTextApellidoMaternoAsegurado;
    RadioButton radioButtonMasculinoAsegurado;
    RadioButton radioButtonFemeninoAsegurado;
    EditText editTextTelefonoAsegurado;
    EditText editTextEmailAsegurado;
    EditText editTextValidaCPAsegurado;
    EditText editTextCallesAsegurado;
    EditText editTextEntreCallesAsegurado;
    EditText editTextNumIntAsegurado;
    EditText editTextNumExtAsegurado;


    RadioButton rad_si_asegurado;
    RadioButton rad_no_asegurado;

 LinearLayout ly_editar_datos;
    CardView ly_datosContratante;
    CardView ly_datos_auto;
     Button btn_continuar,btn_cont_disable;


    int pack;

    RadioButton radioButtonPersonaFisicaAsegurado;
    RadioButton radioButtonPersonaMoralAseguardo;

    /**
     * Formatted amounts from datosCaptura: primaT holds the first receipt and primTotal the total
     * premium, each with a leading "$", and both travel to the confirmation screen in avanza.
     */
    String primaTotal, primaT,primTotal;

    String vinAutoEspecial;

    String descripcion;
    String compamyID;
    String icono;

    int formaPago;

    /**
     * Extra key under which avanza passes the work-order id to the confirmation screen.
     */
    public static final String KEYORDENID = "KEYORDENID";
    public static final String PROSPECTID = "prospectID";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String ORDERID = "orderID";

    EditText edit_text_rfc_contratante;





    /**
     * Binds every view and reads the logged-in user's data from preferences. Only on a fresh start
     * with launch extras does it start the quote download behind a blocking progress dialog. The
     * listeners registered here drive the rest of the screen, and the personal-data and
     * fiscal-catalog requests at the end start whether or not extras came in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captura_tus_datos);
        // Keeps the soft keyboard hidden when the screen opens; the same mode is set again near
        // the end of onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);




        txtNombre = (TextView) findViewById(R.id.txt_nombre_contratante_);
        txtDomicilio = (TextView) findViewById(R.id.txt_domicilio_);
        txtRFC = (TextView) findViewById(R.id.txt_rfc_);
        txtEmail = (TextView) findViewById(R.id.txt_email_);
        txtTelefonos = (TextView) findViewById(R.id.txt_telefonos_);
        text_view_datos_condiciones = (TextView) findViewById(R.id.text_view_datos_condiciones);
        txtDescripcion = (TextView) findViewById(R.id.txt_desc);
        imgLogo = (ImageView) findViewById(R.id.img_logo_aseguradora);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        txtRecibo = (TextView) findViewById(R.id.txt_recibo);
        txtPaquete = (TextView) findViewById(R.id.txt_paquete);
        edit_text_cp = (EditText) findViewById(R.id.edit_text_cp);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        // preferencesSettings is later reassigned to this same file twice more, so every read
        // through it sees the same stored values.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceActualizar = getSharedPreferences("MisPreferenciasActualizar", Context.MODE_PRIVATE);

        // getInt returns 0 when the payment-form key was never written, so a missing value logs as
        // 0.
        Log.e(TAG + " forma pago ", String.valueOf(preferencesSettings.getInt("forma de pago", 0)));



        editTextRFC = (TextView) findViewById(R.id.edit_text_rfc);


        editTextNombre = (TextView) findViewById(R.id.edit_text_name);
        editTextApellidoPaterno = (TextView) findViewById(R.id.edit_text_paterno);
        editTextApellidoMaterno = (TextView) findViewById(R.id.edit_text_materno);
        edit_text_nacionalidad = (TextView) findViewById(R.id.edit_text_nacionalidad);
        radioButtonMasculino =  (RadioButton) findViewById(R.id.rad_masculino);
        radioButtonFemenino =  (RadioButton) findViewById(R.id.rad_femenino);
        editTextEmail = (TextView) findViewById(R.id.edit_text_email);
        editTextCalle = (TextView) findViewById(R.id.edit_text_calle);
        textNumberExterior = (TextView) findViewById(R.id.edit_text_num_exterior);
        textNumberInterior = (TextView) findViewById(R.id.edit_text_num_interior);
        txtvw_forma_pago = (TextView) findViewById(R.id.txtvw_forma_pago);
        txt_cp = (TextView) findViewById(R.id.txt_cp);
        txtPrima = (TextView) findViewById(R.id.txt_prima);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        menus = (LinearLayout) findViewById(R.id.menus);

        edit_text_entre_calles = (TextView) findViewById(R.id.edit_text_entre_calles);
        edit_text_telefono = (TextView) findViewById(R.id.telefono);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
        opcionno = (CheckBox) findViewById(R.id.noasegurado);
        // Starts with the insured equal to the contracting party; the click listener below hides
        // or shows the separate insured form from this state.
        opcionno.setChecked(true);
        chk_beneficiario =  (CheckBox) findViewById(R.id.chk_beneficiario);
        chk_datos_fiscales =  (CheckBox) findViewById(R.id.chk_datos_fiscales);
        rad_validar_cp =  (CheckBox) findViewById(R.id.rad_validar_cp);
        ly_datos_fiscales = (LinearLayout) findViewById(R.id.ly_datos_fiscales);
        regimen_fiscal = (Spinner) findViewById(R.id.regimen_fiscal);
        tipo_facturacion = (Spinner) findViewById(R.id.tipo_facturacion);

        sharedPreferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceEditor = sharedPreferences.edit();

        asegurado_form = (ViewGroup) findViewById(R.id.segurado_opcion_no);
        editTextNoSerie = (TextView) findViewById(R.id.edit_text_no_serie);
        editTextPlaca = (TextView) findViewById(R.id.edit_text_placa);
        editTextNoMotor = (EditText) findViewById(R.id.edit_text_no_motor);
        linear_p_post_ = (ViewGroup) findViewById(R.id.linear_cp_drop_down);
        linear_post = (ViewGroup) findViewById(R.id.linear_validar_cp);
        estado_txt = (TextView) findViewById(R.id.estado_txt);
        poblacion_txt = (TextView) findViewById(R.id.poblacion_txt);
        linear_cp = (ViewGroup) findViewById(R.id.linear_codigo_postal);
        rad_si_asegurado = findViewById(R.id.rad_si_asegurado);
        rad_no_asegurado = findViewById(R.id.rad_no_asegurado);


        linear_p_post_asegurado = (ViewGroup) findViewById(R.id.linear_p_post_asegurado);
        linear_post_asegurado = (ViewGroup) findViewById(R.id.linear_post_asegurado);
        spinnerEstadosAsegurado = (Spinner) findViewById(R.id.spinner_estado_asegurado);
        spinnerPoblacionAsegurado = (Spinner) findViewById(R.id.spinner_poblacion_asegurado);
        spinnerColoniaAsegurado = (Spinner) findViewById(R.id.spinner_colonia_asegurado);
        estado_txt_asegurado = (TextView) findViewById(R.id.estado_txt_asegurado);
        poblacion_txt_asegurado = (TextView) findViewById(R.id.poblacion_txt_asegurado);


        editTextRFCAsegurado = (EditText) findViewById(R.id.edit_text_rfc_asegurado);
        editTextNameAsegurado = (EditText) findViewById(R.id.edit_text_name_asegurado);
        editTextApellidoPaternoAsegurado = (EditText) findViewById(R.id.edit_text_paterno_asegurado);
        editTextApellidoMaternoAsegurado = (EditText) findViewById(R.id.edit_text_materno_asegurado);
        radioButtonMasculinoAsegurado =  (RadioButton) findViewById(R.id.rad_masculino_asegurado);
        radioButtonFemeninoAsegurado =  (RadioButton) findViewById(R.id.rad_femenino_asegurado);
        editTextTelefonoAsegurado = (EditText) findViewById(R.id.telefono_asegurado);
        editTextEmailAsegurado = (EditText) findViewById(R.id.edit_text_email_asegurado);
        editTextValidaCPAsegurado = (EditText) findViewById(R.id.cp_validar_asegurado);
        btnCPValidarAsegurado = (Button) findViewById(R.id.button_cp_validar_asegurado);
        cprequest_asegurado = (TextView) findViewById(R.id.cprequest_asegurado);
        editTextCallesAsegurado = (EditText) findViewById(R.id.edit_text_calle_asegurado);
        editTextEntreCallesAsegurado = (EditText) findViewById(R.id.edit_text_entre_calles_asegurado);
        editTextNumExtAsegurado = (EditText) findViewById(R.id.edit_text_num_exterior_asegurado);
        editTextNumIntAsegurado = (EditText) findViewById(R.id.edit_text_num_interior_asegurado);



        linearCPAsegurado = (ViewGroup) findViewById(R.id.linear_cp_asegurado);
        btnConfirmaDatos = (Button) findViewById(R.id.btn_confirma_datos);

        btn_confirma_datos_disable = (Button) findViewById(R.id.btn_confirma_datos_disable);


        btn_continuar = (Button) findViewById(R.id.btn_continuar);
        btn_cont_disable = (Button) findViewById(R.id.btn_continuar_disable);

        // Vehicle description saved by an earlier screen. Each missing key falls back to an empty
        // string, so with nothing stored the label shows only the two separating spaces.
        marcaAuto = sharedPreferences.getString("marcaauto","");
        modeloAuto = sharedPreferences.getString("modeloauto", "");
        descripcionAuto = sharedPreferences.getString("descripcionauto", "");
        ly_datosContratante = (CardView) findViewById(R.id.id_layout_contratante);
        ly_datos_auto = (CardView) findViewById(R.id.ly_datos_auto);
        ly_editar_datos = (LinearLayout)findViewById(R.id.ly_editar_datos);



        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        descripcion = marcaAuto + " " + modeloAuto + " " + descripcionAuto;
        // Extras exist only when the launching screen put data into the intent; null means there
        // is no quote to load.
        Bundle dataFromNotifications = getIntent().getExtras();
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        USER = preferencesSettings.getString("user", "");
        Log.e("username", USER);
        // Stored prospect id, -1 when absent; when launch extras exist it is replaced further down
        // by the value passed in the intent.
        prospectoID = preferencesSettings.getInt("prospectID", -1);



        // Greets the user with the first word of the stored name, so "A B" shows "A!". An empty
        // name splits to [""] and shows "!", while a name made only of spaces splits into an empty
        // array, so index 0 throws and the catch shows " !".
        try {
            username = preferencesSettings.getString("name", "");
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" " + "!");
        }

        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);

        // Plate and VIN remembered from earlier screens prefill the vehicle fields. The serial
        // TextWatcher is attached later in onCreate, so this prefill does not switch the continue
        // buttons.
        String placas = preferencesSettings.getString("Placas", "");
        String vin = preferencesSettings.getString("VIN", "");

        editTextPlaca.setText(placas);
        editTextNoSerie.setText(vin);

        // Loads the quote only on a fresh creation that came with extras; after a recreation
        // savedInstanceState is non-null and no request is sent.
        if(savedInstanceState == null && dataFromNotifications != null){
            try {
                // Bundle.getInt returns 0 when "prospectoID" is missing, so a launch without that
                // key queries prospect 0 rather than keeping the value read from preferences.
                prospectoID = dataFromNotifications.getInt("prospectoID");
                url = dataFromNotifications.getString("url");
                // pack falls back to 6 when no "package" extra is present.
                pack = dataFromNotifications.getInt("package", 6);
                primaTotal = dataFromNotifications.getString("prima total");
                compamyID = dataFromNotifications.getString("planID");

              Log.e(TAG + " que ",  prospectoID + "");

                // datosCaptura only enqueues the request; its callbacks use dialog, which is
                // created further down in this method.
                datosCaptura();
            }  catch (NullPointerException ex){
                // On a NullPointerException the user sees a connection toast, and the screen is
                // left through super.onBackPressed, which skips this class's onBackPressed
                // override and its explicit finish.
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                myCustomToast.setGravity(Gravity.CENTER, 0,0);
                myCustomToast.show("Problema con la conexión");
                CapturaTusDatosActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }



        // A missing token is sent as the literal value "token" in the header rather than being
        // left out; every request in this class reads this field from its getHeaders.
        token = preferencesSettings.getString("token", "token");
        formaPago = preferencesSettings.getInt("forma de pago", 0);


        // Checked means the insured is the contracting party, so the separate insured form is
        // hidden; unchecking reveals it and makes saveData take the envioDatosOpcionNo path.
        opcionno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!opcionno.isChecked()){
                    asegurado_form.setVisibility(View.VISIBLE);
                } else {
               asegurado_form.setVisibility(View.GONE);

                }
            }
        });

        chk_datos_fiscales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_datos_fiscales.isChecked()){
                    ly_datos_fiscales.setVisibility(View.VISIBLE);

                } else {
                    ly_datos_fiscales.setVisibility(View.GONE);


                }
            }
        });
        // Second trigger for the insured postal-code lookup, active only while opcionno is
        // checked. More than 4 characters, such as a full 5-digit code, hides the keyboard and
        // calls obtenerCPValidarAsegurado; fewer than 4 shows a toast asking for the whole code.
        rad_validar_cp.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {


                if (opcionno.isChecked()) {
                    if (editTextValidaCPAsegurado.length() > 4) {
                        Log.e("cp asegurado", editTextValidaCPAsegurado.getText().toString());
                        Log.e("algo", "algo");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                        obtenerCPValidarAsegurado();
                    } else if (editTextValidaCPAsegurado.length() < 4) {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("Captura todos los datos del codigo postal");

                    } else if (editTextValidaCPAsegurado.length() == 0) {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("Ingresa un codigo postal para validar");

                    }
                }
            }
        });


        // This dialog is shown only when datosCaptura is requested and stays up until it or
        // obtenerInfoPersonal reports back. It cannot be cancelled by the user.
        dialog = new ProgressDialog(this);
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (savedInstanceState == null && dataFromNotifications != null) {
            dialog.show();
        }
        // Second blocking dialog, used by the submission chain: saveDatos shows it, and whichever
        // of the blacklist, serial or save steps ends the chain dismisses it.
        dialogdos = new ProgressDialog(CapturaTusDatosActivity.this);
        dialogdos.setMessage("Cargando...");
        dialogdos.setIndeterminate(true);
        dialogdos.setCancelable(false);


        // Tapping the toolbar opens the menu screen through regresar; this activity is not
        // finished, so it stays underneath.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });


        // Cancel calls the superclass back handler directly, bypassing this class's onBackPressed
        // override and its transition animation.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CapturaTusDatosActivity.super.onBackPressed();
            }
        });


        // 'Sí' mode: the insured's address comes from a postal-code lookup. The code entry row is
        // shown, state and town appear as read-only text instead of spinners, and the state
        // spinner is reset to its first item.
        rad_si_asegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rad_si_asegurado.isChecked()) {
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

        // 'No' mode: the insured's address is picked by hand. It requests the state list, swaps
        // the text views for spinners and wipes any earlier lookup result, and it sets
        // claveColoniaAsegurado1 to "-1" so a colonia key from the postal-code path is not carried
        // over.
        rad_no_asegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rad_no_asegurado.isChecked()) {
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
                    claveColoniaAsegurado1 = "-1";
                    cprequest_asegurado.setText("-");

                }
            }
        });


        // All validation and submission start from saveData.
        btnConfirmaDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });



        // Triggers the insured postal-code lookup without checking opcionno; more than 4
        // characters starts the request, and fewer than 4 only shows a warning.
        btnCPValidarAsegurado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidaCPAsegurado.length() > 4) {
                    Log.e("cp asegurado", editTextValidaCPAsegurado.getText().toString());
                    Log.e("algo", "algo");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    obtenerCPValidarAsegurado();
                } else if (editTextValidaCPAsegurado.length() < 4) {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                    myCustomToast.show("Captura todos los datos del codigo postal");

                } else if (editTextValidaCPAsegurado.length() == 0) {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                    myCustomToast.show("Ingresa un codigo postal para validar");

                }
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The beneficiary radio group defaults to 'no'; the submission code decides whether to
        // open the beneficiary screen from chk_beneficiario instead.
        beneficiarioRadioGroup = (RadioGroup) findViewById(R.id.beneficiarioRadioGroup);
        beneficiarioRadioGroup.check(R.id.beneficiarioNoRadio);


        // Immersive mode hides the navigation bar until the user swipes in from the edge.
        fullScreencall();

        // The "continuar" button is only enabled while a serial number is entered
        editTextNoSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit recomputes the state from the full text: clearing the field swaps in
                // the disabled continue button, and typing any character brings the active one
                // back.
                if (s.length() == 0) {
                    disableBotonContinuar();
                } else {
                    enablebotonContinuar();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });

        // Restores the footer that the vehicle-field focus listeners may have hidden, then checks
        // the serial before revealing the contracting-party card.
        btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showFooter();
                verificarRegistroUsuario();
            }
        });

        // Reverses showDatosContratante and returns to the vehicle card, so the serial, plate or
        // engine number can be edited again.
        ly_editar_datos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_datosContratante.setVisibility(View.GONE);
                ly_datos_auto.setVisibility(View.VISIBLE);
                ly_editar_datos.setVisibility(View.GONE);
            }
        });

        // Opens the login screen and finishes this activity; this method leaves stored preferences
        // such as the token untouched.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Home and settings open their screens on top without finishing this one.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });


        // Sets the greeting again from username, which was read from preferences above.
        getUser_2();
        // Fetches the user's fiscal regime and billing type; its error path also dismisses the
        // quote progress dialog.
        obtenerInfoPersonal();
        // The thread only enqueues the two catalog requests and then ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                obtenerRegimen();
                obtenertipoFacturacion();
            }
        }).start();



        // While any of the three vehicle fields has focus the footer menu is hidden; losing focus
        // shows it again.
        editTextNoSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideFooter();
                    // has focus
                } else {
                    // lost focus
                    showFooter();
                }
            }
        });

        editTextPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideFooter();
                } else {
                    showFooter();
                }
            }
        });

        editTextNoMotor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideFooter();
                } else {
                    showFooter();
                }
            }
        });



    }

    /**
     * The focus listeners and the continue button both toggle the same menus view through this
     * pair of methods.
     */
    public void showFooter(){
        menus.setVisibility(View.VISIBLE);
    }

    public void hideFooter(){
        menus.setVisibility(View.GONE);
    }

    /**
     * Gate before the contracting-party card: a non-empty serial reveals it, otherwise a toast
     * asks for the field. Only emptiness is checked here; the 17-character format check happens
     * later in saveData, and only when the insured is the contracting party.
     */
    public void verificarDatosVehiculo(){

        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
        myCustomToast.setGravity(Gravity.CENTER, 0, 0);

            if(editTextNoSerie.length() != 0){

                showDatosContratante();
        } else {
                myCustomToast.show("Favor de llenar el campo No Serie");
            }




    }

    /**
     * The confirm button exists twice in the layout; these methods swap which copy is visible
     * rather than changing an enabled state.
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
     * Writes the first word of username followed by "!"; when the split yields no words, the
     * exception is only logged and the previous text stays.
     */
    public void getUser_2() {
        try {
            String firstName = username.split(" ")[0];
            txt_user_name.setText(firstName + "!");

        } catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Shows the contracting-party card, hides the vehicle card, and reveals the 'edit data' link
     * that reverses this.
     */
    public void showDatosContratante(){
        ly_datosContratante.setVisibility(View.VISIBLE);
        ly_datos_auto.setVisibility(View.GONE);
        ly_editar_datos.setVisibility(View.VISIBLE);
    }

    /**
     * Continue is represented by two buttons, an active one and a disabled look-alike; after
     * either method exactly one of them is visible.
     */
    public void enablebotonContinuar(){
        btn_continuar.setVisibility(View.VISIBLE);
        btn_cont_disable.setVisibility(View.GONE);
    }
    public void disableBotonContinuar(){
        btn_continuar.setVisibility(View.GONE);
        btn_cont_disable.setVisibility(View.VISIBLE);
    }

    /**
     * IMMERSIVE combined with HIDE_NAVIGATION keeps the navigation bar hidden while the user
     * touches the screen; a swipe from the edge brings it back, and this class does not reapply
     * the flags.
     */
    public void fullScreencall() {
        View v = this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    /**
     * Takes a View so it can be wired as a click handler; it goes back without the override's
     * animation.
     */
    public void regresarMenu(View v) {
        super.onBackPressed();

    }

    /**
     * Delegates straight to verificarDatosVehiculo.
     */
    public void verificarRegistroUsuario(){
            verificarDatosVehiculo();
        }



    /**
     * Entry point of submission. An empty serial stops everything. With opcionno checked, the
     * serial must be exactly 17 letters or digits, because matches() requires the whole text to
     * fit the pattern: a 17-character VIN passes, and 16 or 18 characters, or a dash anywhere,
     * fail. With opcionno unchecked, no format check is made here and control passes to the
     * insured-form validation.
     */
    private void saveData() {
        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
        if(editTextNoSerie.length() != 0){
            if (opcionno.isChecked() ){
                String serie = editTextNoSerie.getText().toString();
                Pattern pat = Pattern.compile("([a-zA-Z0-9]{17})");
                Matcher mat = pat.matcher(serie);
                if (mat.matches()){
                    envioDatosOpcionSi();
                }
                else{
                    myCustomToast.show("El número de serie ingresado es invalido favor de verificar");
                }
            }
            else if (!opcionno.isChecked()){
                Log.e(TAG, "opcion no seleccionada");
                envioDatosOpcionNo();
            }

        } else {
            myCustomToast.show("Favor de llenar el campo No Serie");
        }

    }


    /**
     * Opens the beneficiary form for the given insurer id. The answer comes back through
     * onActivityResult under BENEFICIARIO_ACTIVITY, and submission continues only from there.
     */
    private void goToBeneficiarioForm(int companyId) {
        Intent intent = new Intent(this, BeneficiaryActivity.class);
        intent.putExtra("companyId", companyId);
        startActivityForResult(intent, BENEFICIARIO_ACTIVITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("resume", "on");

    }

    /**
     * Opens the menu screen with a slide animation; this activity is not finished.
     */
    private void regresar() {
        Intent intent = new Intent(CapturaTusDatosActivity.this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }


    /**
     * Downloads the full quote for prospectoID and spreads it over the screen and over the fields
     * that later form the payload. A response missing any expected key throws JSONException, which
     * shows a toast, dismisses the progress dialog and finishes the activity. A network error only
     * shows a toast and dismisses the dialog, leaving the screen open with empty data.
     */
    private void datosCaptura() {


        Log.e("datos capt",  String.valueOf(prospectoID));



        // The prospect id is appended to the path, followed by a fixed "CE" segment; the token
        // goes in a header and there is no body.
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET,
                "https://webapisegupoliza.odessatek.com/Issue/Proc30/"+ prospectoID + "/CE",

                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG + " Datos Captura", response.toString());

                        try {


                            // Each section is read twice: once into a local used for display, and
                            // once into a *Guardar field that the payload builders later put back
                            // unchanged.
                            JSONObject DatosAgent = response.getJSONObject("DatosAgente");
                            datosAgenteAGuardar = response.getJSONObject("DatosAgente");

                            JSONArray a140 = response.getJSONArray("a140");
                            a140Guardar = response.getJSONArray("a140");

                            JSONArray tarjeta = response.getJSONArray("tarjeta");
                            tarjetaGuardar = response.getJSONArray("tarjeta");


                            JSONArray Aseguradora = response.getJSONArray("Aseguradora");
                            aseguradoraGuardar = response.getJSONArray("Aseguradora");


                            for (int i = 0; i < Aseguradora.length(); i++) {
                                JSONObject asegura = Aseguradora.getJSONObject(i);
                            }

                            JSONObject DatosCondiciones = response.getJSONObject("DatosCondiciones");
                            Log.e(TAG + " condiciones ", DatosCondiciones.toString());

                            Log.i("datos condiciones pago", DatosCondiciones.getString("_FormaPago"));

                            // The payment form decides whether the first-receipt amount is shown:
                            // exactly "CONTADO" hides the label and amount, and exactly "Mensual"
                            // shows them. Any other value, or a different letter case, leaves the
                            // layout's initial visibility.
                            if(DatosCondiciones.getString("_FormaPago").equals("CONTADO")){
                                txtPrima.setText("Prima mensual:");
                                txtPrima.setVisibility(View.GONE);
                                txtTotal.setVisibility(View.GONE);
                            }
                            if(DatosCondiciones.getString("_FormaPago").equals("Mensual")){
                                txtPrima.setText("Prima mensual:");
                                txtPrima.setVisibility(View.VISIBLE);
                                txtTotal.setVisibility(View.VISIBLE);
                            }


                          // The conditions object is kept whole; validaNumeroSerie later reads its
                          // _FechaInicio from the payload.
                          datosCondicionGuardar = response.getJSONObject("DatosCondiciones");
                            catalogoGrupoPolizaGuardar = response.getJSONArray("CatalogoGrupoPoliza");

                            txtPaquete.setText(DatosCondiciones.getString("_Plan"));
                            cobertura = DatosCondiciones.getString("_Plan");

                            // Postal code of the quote's circulation zone; both payload builders
                            // compare it with the contracting party's code and warn on a mismatch.
                            codigoPostalObtenido = DatosCondiciones.getString("_CodigoPostal");
                            text_view_datos_condiciones.setText("Zona de circulación: " + DatosCondiciones.getString("_Poblacion") + ", " + DatosCondiciones.getString("_Estado"));
                            Log.d(TAG, codigoPostalObtenido);


                            JSONArray Vehiculo = response.getJSONArray("Vehiculo");


                            // Every element overwrites the same fields, so with several vehicles
                            // the last one wins. With an empty array the fields keep their
                            // defaults (0 or null), and those go into the rebuilt Vehiculo entry.
                            for (int i = 0; i < Vehiculo.length(); i++) {
                                JSONObject vehiculos = Vehiculo.getJSONObject(i);

                                txtDescripcion.setText(vehiculos.getString("m_Descripcion"));
                                m_VehiculoID = vehiculos.getInt("m_VehiculoID");
                                m_GrupoID = vehiculos.getInt("m_GrupoID");
                                m_Clave = vehiculos.getString("m_Clave");
                                m_MarcaID = vehiculos.getInt("m_MarcaID");
                                m_Marca = vehiculos.getString("m_Marca");
                                m_Modelo = vehiculos.getInt("m_Modelo");
                                m_Descripcion = vehiculos.getString("m_Descripcion");
                                m_Ocupantes = vehiculos.getInt("m_Ocupantes");
                                m_NCI = vehiculos.getString("m_NCI");
                                m_DscEquipoEspecial = vehiculos.getString("m_DscEquipoEspecial");
                                m_DscAdapcionYConversion = vehiculos.getString("m_DscAdapcionYConversion");
                                m_Color = vehiculos.getString("m_Color");
                                m_Referencia = vehiculos.getString("m_Referencia");
                                m_WebCode = vehiculos.getString("m_WebCode");
                                m_Regularizado = vehiculos.getInt("m_Regularizado");
                                m_NoCotizacion = vehiculos.getString("m_NoCotizacion");
                                // A non-empty m_NumSerie here later fills and locks the serial
                                // field once the dialog is dismissed.
                                vinAutoEspecial = vehiculos.getString("m_NumSerie");

                            }

                            JSONArray datosPrimas = response.getJSONArray("DatosPrimas");
                            datosPrimasGuardar = response.getJSONArray("DatosPrimas");

                            // Same last-wins rule as the vehicle loop. DecimalFormat("###,###.##")
                            // groups thousands and keeps at most two optional decimals, using the
                            // default locale's symbols: 12345.678 gives "12,345.68", 1500.5 gives
                            // "1,500.5" and 1500.0 gives "1,500".
                            for (int i = 0; i < datosPrimas.length(); i++) {
                                JSONObject primas = datosPrimas.getJSONObject(i);
                                Log.e(TAG + " Prima ", primas.toString());

                                Double PrimaTotal = primas.getDouble("PrimaTotal");
                                DecimalFormat formateador = new DecimalFormat("###,###.##");
                                String nuevaLista = formateador.format(PrimaTotal);
                                nuevaLista.replace(".", ",");

                                Double PRIMERE_RECIBO = primas.getDouble("PrimerRecibo");
                                DecimalFormat formateador_recibo = new DecimalFormat("###,###.##");
                                String primerRecibo = formateador_recibo.format(PRIMERE_RECIBO);
                                nuevaLista.replace(".", ",");





                                // txtTotal shows the first receipt and txtvw_forma_pago the total
                                // premium; the same strings are kept for avanza.
                                txtTotal.setText("$" + primerRecibo);
                                primaT = "$" + primerRecibo;
                                txtvw_forma_pago.setText("$" +nuevaLista);
                                primTotal =  "$" +nuevaLista;


                            }

                            JSONArray MetodoPago = response.getJSONArray("MetodoPago");
                            metodoPagoGuardar = response.getJSONArray("MetodoPago");

                            JSONObject personas = response.getJSONObject("Persona");

                          contratante = personas.getJSONObject("_Contratante");
                            Log.e(TAG, contratante.toString());



                            txtNombre.setText(contratante.getString("m_Nombre") + " " + contratante.getString("m_ApellidoPaterno") + " " +contratante.getString("m_ApellidoMaterno"));
                           txtDomicilio.setText(contratante.getString("m_Calle") + " " + contratante.getString("m_NumExterior") + " " + contratante.getString("m_Colonia") + " " + contratante.getString("m_Poblacion") + " " + contratante.getString("m_Estado") + " C.P" + contratante.getString("m_CodigoPostal"));
                            txtRFC.setText(contratante.getString("m_RFC"));
                            Log.e("email",contratante.getString("m_CorreoElectronico"));


                               // The email card shows the logged-in user value from preferences,
                               // while the editable email field below shows the contracting
                               // party's own address.
                               txtEmail.setText(USER);



                            beneficiario = personas.getJSONObject("_Beneficiario");
                            asegurado = personas.getJSONObject("_Asegurado");
                            asegurado2 = personas.getJSONObject("_Asegurado2");
                            contactos = personas.getJSONArray("_Contactos");


                            editTextRFC.setText(contratante.getString("m_RFC"));
                            editTextNombre.setText(contratante.getString("m_Nombre"));
                            editTextApellidoPaterno.setText(contratante.getString("m_ApellidoPaterno"));
                            editTextApellidoMaterno.setText(contratante.getString("m_ApellidoMaterno"));
                            radioButtonMasculino.setChecked(contratante.getBoolean("m_SexoM"));
                            radioButtonFemenino.setChecked(contratante.getBoolean("m_SexoF"));
                            // A ";" separator is stripped for display only; the stored
                            // m_CorreoElectronico keeps it.
                            editTextEmail.setText(contratante.getString("m_CorreoElectronico").replace(";", ""));


                            // Ids are kept both as strings for request paths and as ints for
                            // comparisons. paisID feeds the state request, estadoID1 and
                            // poblacionID1 drive the one-shot preselection, and tipoDireccionID
                            // becomes the last path segment of the colonia request.
                            paisID = String.valueOf((contratante.getInt("m_PaisID")));
                            estadoID = String.valueOf((contratante.getInt("m_EstadoID")));
                            estadoID1 = (contratante.getInt("m_EstadoID"));
                            poblacionID = String.valueOf((contratante.getInt("m_PoblacionID")));
                            poblacionID1 = (contratante.getInt("m_PoblacionID"));
                            tipoDireccionID =String.valueOf(contratante.getInt("m_TipoDireccionID"));
                            coloniaID= String.valueOf((contratante.getInt("m_ClaveColonia")));



                            editTextCalle.setText(contratante.getString("m_Calle"));
                            textNumberExterior.setText(contratante.getString("m_NumExterior"));
                            estado_txt.setText(contratante.getString("m_Estado"));
                            poblacion_txt.setText(contratante.getString("m_Poblacion"));
                            textNumberInterior.setText(contratante.getString("m_NumInterior"));
                            editTextCalle.setText(contratante.getString("m_Calle"));
                            edit_text_entre_calles.setText(contratante.getString("m_EntreCalle"));

                            // Phones are stored as groups separated by commas and semicolons, and
                            // only the last token is shown. For "1,Teléfono Casa,5550001111;" the
                            // tokens are "1", "Teléfono Casa" and "5550001111", so "5550001111" is
                            // shown; an empty string leaves telefono empty.
                            String TELEFONOS = contratante.getString("m_Telefonos");
                            StringTokenizer tokens = new StringTokenizer(TELEFONOS, ",;", false);
                            String telefono = "";
                            Log.e("imagen ", String.valueOf(response.getString("img")));
                            icono = (response.getString("img"));

                            // The insurer logo path from "img" is appended to a fixed host and
                            // loaded with Glide; logo keeps the full address for the next screen.
                            Glide.with(getApplicationContext()).load("https://misseguros.odessaseguros.com/" + icono).into(imgLogo);

                            logo = "https://misseguros.odessaseguros.com/" + response.getString("img");

                            // Keep only the last token of the phone list
                            while(tokens.hasMoreTokens()) {
                                telefono = tokens.nextToken();
                            }

                            txtTelefonos.setText(telefono);
                            edit_text_telefono.setText(telefono);


                           // Copies every contracting-party attribute into the m_ fields.
                           // datosValidados copies the identity and account ones into the new
                           // insured object, while the address fields there come from the insured
                           // form.
                           m_TipoCompra = contratante.getBoolean("m_TipoCompra");
                           m_TipoEntrega = contratante.getBoolean("m_TipoEntrega");
                           m_TipoCobranza = contratante.getBoolean("m_TipoCobranza");
                           m_PersonaID = contratante.getInt("m_PersonaID");
                         m_ProspectoID= contratante.getInt("m_ProspectoID");
                          m_EmpleadoID= contratante.getInt("m_EmpleadoID");
                           m_ContactoIDEmpleado= contratante.getInt("m_ContactoIDEmpleado");
                           m_ClavePersona= contratante.getString("m_ClavePersona");
                           m_PJFisica= contratante.getBoolean("m_PJFisica");
                          m_PJMoral = contratante.getBoolean("m_PJMoral");
                           m_RazonSocial = contratante.getString("m_RazonSocial");

                           m_Nombre = contratante.getString("m_Nombre");
                           m_ApellidoPaterno = contratante.getString("m_ApellidoPaterno");
                           m_ApellidoMaterno= contratante.getString("m_ApellidoMaterno");
                           m_RFC= contratante.getString("m_RFC");
                           m_SexoM =  contratante.getBoolean("m_SexoM");
                           m_SexoF =  contratante.getBoolean("m_SexoF");
                           m_PaisID= contratante.getInt("m_PaisID");
                          m_TipoDireccionID = contratante.getInt("m_TipoDireccionID");
                           m_Calle = contratante.getString("m_Calle");
                           m_EntreCalle = contratante.getString("m_EntreCalle");
                          m_NumInterior = contratante.getString("m_NumInterior");
                          m_NumExterior = contratante.getString("m_NumExterior");
                          m_Colonia = contratante.getString("m_Colonia");
                           colonia = contratante.getString("m_Colonia");
                          m_EstadoID = contratante.getInt("m_EstadoID");
                          m_Estado = contratante.getString("m_Estado");

                            estadoSend = contratante.getString("m_Estado");
                          m_PoblacionID = contratante.getInt("m_PoblacionID");
                         m_Poblacion = contratante.getString("m_Poblacion");
                              poblacion =  contratante.getString("m_Poblacion");
                        m_CodigoPostal = contratante.getString("m_CodigoPostal");
                         codigoPostal = contratante.getString("m_CodigoPostal");
                          m_ClaveColonia = contratante.getString("m_ClaveColonia");
                             // claveColonia1 is the string that
                             // obtenerColoniaSeleccionadaAsegurado compares with each colonia's id
                             // to preselect it.
                             claveColonia1 =  contratante.getString("m_ClaveColonia");
                          m_Telefonos = contratante.getString("m_Telefonos");
                         m_CorreoElectronico= contratante.getString("m_CorreoElectronico");
                      m_ContratantesAdicionales= contratante.getString("m_ContratantesAdicionales");
                      m_Agrupado= contratante.getInt("m_Agrupado");
                      m_PersonaIDRelacionada= contratante.getInt("m_PersonaIDRelacionada");
                     m_txtNoEmpleado= contratante.getString("m_txtNoEmpleado");
                       m_PIN= contratante.getString("m_PIN");
                          m_txtPwd= contratante.getString("m_txtPwd");
                       m_completarDatos= contratante.getBoolean("m_completarDatos");

                            // The remaining top-level values are kept only to be echoed into the
                            // payload.
                            ordenDeTrabajoIDGuardar = response.getInt("OrdenDeTrabajoID");
                            cveAgenteGuardar = response.getString("cveAgente");
                            Log.d(TAG + " test ", cveAgenteGuardar.toString());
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
                            // Any missing or mistyped key lands here: the screen closes after the
                            // toast, and the return keeps the serial prefill below from running.
                            e.printStackTrace();
                            MyCustomToast errorMessage = new MyCustomToast(getApplicationContext(),0);
                            errorMessage.setGravity(Gravity.CENTER,0,0);
                            errorMessage.show("No se pudieron recuperar los datos favor de intentar mas tarde");
                            dialog.dismiss();
                            finish();
                            return;
                        }

                        dialog.dismiss();

                        // A serial already stored with the quote is shown and locked; setText runs
                        // the serial TextWatcher, so the continue button becomes enabled.
                        if (vinAutoEspecial != null && !vinAutoEspecial.isEmpty()) {
                            editTextNoSerie.setText(vinAutoEspecial);
                            editTextNoSerie.setEnabled(false);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dialog is dismissed but the activity stays open with
                // whatever the views already held.
                Log.e("error peticion", error.toString());
                dialog.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se pudieron recuperar los datos favor de intentar mas tarde");

            }
        }
        ){
            // Only the token header is added; this GET carries no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);

    }

    /**
     * Runs the default back handling, then applies right_in as both the enter and the exit
     * animation, and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_in);
        finish();
    }



    /**
     * Returns false for null or empty text before matching against the platform email pattern.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Builds the payload when the insured is the contracting party. The vehicle entry mixes quote
     * fields with the three typed values, _Asegurado is the contratante object itself, and the
     * remaining sections are the quote data as received. JSON errors are only logged, so a partly
     * filled payload can still reach the postal-code step.
     */
    private void envioDatosOpcionSi(){

        vehiculoGuardar = new JSONArray();
        JSONObject modelo = new JSONObject();


        try {
            modelo.put("m_VehiculoID",m_VehiculoID);
            modelo.put("m_GrupoID",m_GrupoID);
            modelo.put("m_Clave",m_Clave);
            modelo.put("m_MarcaID",m_MarcaID);
            modelo.put("m_Marca",m_Marca);
            modelo.put("m_Modelo",m_Modelo);
            modelo.put("m_Descripcion",m_Descripcion);
            modelo.put("m_Ocupantes",m_Ocupantes);
            modelo.put("m_Placas", editTextPlaca.getText().toString());
            modelo.put("m_NumMotor",  editTextNoMotor.getText().toString());

            modelo.put("m_NumSerie", editTextNoSerie.getText().toString());
            modelo.put("m_NCI",m_NCI);
            modelo.put("m_DscEquipoEspecial",m_DscEquipoEspecial);
            modelo.put("m_DscAdapcionYConversion",m_DscAdapcionYConversion);
            modelo.put("m_Color",m_Color);
            modelo.put("m_Referencia",m_Referencia);
            modelo.put("m_WebCode",m_WebCode);
            modelo.put("m_Regularizado",m_Regularizado);
            modelo.put("m_NoCotizacion",m_NoCotizacion);
            // Putting at index 0 of the fresh array leaves a single vehicle, however many the
            // quote contained.
            vehiculoGuardar.put(0, modelo);

            personaGuardar = new JSONObject();

            personaGuardar.put("_Contratante",contratante);
            personaGuardar.put("_Beneficiario",beneficiario);
            personaGuardar.put("_Asegurado",contratante);
            personaGuardar.put("_Asegurado2",asegurado2);
            personaGuardar.put("_Contactos",contactos);

            guardarDatos.put("DatosAgente",datosAgenteAGuardar);


            guardarDatos.put("a140", a140Guardar);
            guardarDatos.put("tarjeta", tarjetaGuardar);

            guardarDatos.put("Aseguradora", aseguradoraGuardar);
            guardarDatos.put("DatosCondiciones", datosCondicionGuardar);
            guardarDatos.put("CatalogoGrupoPoliza", catalogoGrupoPolizaGuardar);
            guardarDatos.put("DatosPrimas", datosPrimasGuardar);
            guardarDatos.put("Vehiculo", vehiculoGuardar);
            guardarDatos.put("MetodoPago", metodoPagoGuardar);
            guardarDatos.put("Persona", personaGuardar);
            guardarDatos.put("OrdenDeTrabajoID", ordenDeTrabajoIDGuardar);
            guardarDatos.put("cveAgente", cveAgenteGuardar);
            guardarDatos.put("img", imgGuardar);
            guardarDatos.put("BienAseguradoGM", bienAseguradoGMGuardar);
            guardarDatos.put("BienAseguradoVida", bienAseguradoVidaGuardar);
            guardarDatos.put("BeneficiariosVida", beneficiariosVidaGuardar);
            guardarDatos.put("RCContratista", rCContratistaGuardar);
            guardarDatos.put("variable", variableGuardar);
            guardarDatos.put("Agrupa",agrupaGuardar);
            guardarDatos.put("hasfunds", hasfundsGuardar);


        } catch (JSONException e){
            e.printStackTrace();
        }

        // Matching codes go straight on. A mismatch, or a quote without a code (null), shows a
        // warning naming both codes, for example quote 12345 against contracting party 12346, and
        // only its positive button continues. Either way, a checked chk_beneficiario detours
        // through the beneficiary form, and submission then resumes from setBeneficiario.
        if (codigoPostalObtenido != null && codigoPostalObtenido.equals(m_CodigoPostal)) {
            if(chk_beneficiario.isChecked()) {
                try {
                    JSONArray Aseguradora = aseguradoraGuardar;
                    JSONObject aseguradoIdObj = Aseguradora.getJSONObject(0);
                    // The insurer id for the beneficiary form comes from the first Aseguradora
                    // entry; an empty array throws, the exception is logged, and nothing further
                    // happens.
                    goToBeneficiarioForm(aseguradoIdObj.getInt("aseguradora"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else{
                saveDatos(guardarDatos);
            }
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CapturaTusDatosActivity.this);

            builder.setTitle("Atención")
                    .setMessage("El código postal del contratante es diferente al de la zona de circulación, esto puede causar aumento en prima o que la póliza no se emita. Código Postal de la cotización: "+
                            codigoPostalObtenido + "- Código Postal del contratante: " + m_CodigoPostal)

                    .setPositiveButton("Continuar con la emisión", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {   // The dialog is automatically dismissed when a dialog button is clicked.

                                if (chk_beneficiario.isChecked()) {
                                    try {
                                        goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    saveDatos(guardarDatos);
                                }

                        }
                    })
                    .setNegativeButton("Cancelar y actualizar datos", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is automatically dismissed when a dialog button is clicked.
                        }
                    });

            builder.show();
        }

    }

    /**
     * Shows the submission dialog and posts the serial and RFC to the blacklist check. The chain
     * continues only through validaNumeroSerie and then save30; each failing step dismisses the
     * dialog and shows a toast, leaving the form as it was so the user can try again.
     */
    private void saveDatos(JSONObject guardarDatos) {
        dialogdos.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries the serial and the insured's RFC. rfcAsegurado is set only
            // in datosValidados, so on the other path the contracting party's RFC is sent.
            jsonObject.put("Serie", editTextNoSerie.getText());
            jsonObject.put("RFC",  opcionno.isChecked() ? m_RFC : rfcAsegurado);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://webapisegupoliza.odessatek.com/Quotes/validaSerieRFCListaNegra",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A blacklisted pair is turned into a JSONException carrying the server's
                    // Mensaje, so the catch below shows that text; a response missing either key
                    // reaches the same catch with the parser's message.
                    boolean esListaNegra = response.getBoolean("EsListaNegra");
                    String mensaje = response.getString("Mensaje");

                    if (esListaNegra) {
                        throw new JSONException(mensaje);
                    } else {
                        validaNumeroSerie(guardarDatos);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CapturaTusDatosActivity.this, "No se ha podido validar el número de serie en lista negra: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    dialogdos.dismiss();
                }
               // On the success branch the dialog stays up; validaNumeroSerie and save30 dismiss
               // it once they answer.
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogdos.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se ha podido validar el número de serie en lista negra");
            }
        }){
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

        Log.d(TAG,jsonObjectRequest.getBodyContentType());
        Log.d(TAG,jsonObjectRequest.getBody().toString());


        // Each attempt waits up to 120 000 ms (two minutes) before Volley retries, using the
        // default retry count and backoff multiplier.
        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(120 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Second step of the chain: posts the policy start date and the serial for a serial check. Any
     * successful response moves on to save30 without its body being read; any error ends the chain
     * with an invalid-serial toast.
     */
    private void validaNumeroSerie(JSONObject guardarDatos) {

        StringRequest loginRequest = new StringRequest(Request.Method.POST,  "https://webapisegupoliza.odessatek.com/Issue/ValidaNumeroSerie",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        save30(guardarDatos);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogdos.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("Número de serie no válido");
            }
        }
        ){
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
                // Built on demand from the payload. If DatosCondiciones or its _FechaInicio is
                // missing, the first put throws, NumeroSerie is never added, and the body is just
                // "{}".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("FechaInicioVigencia", guardarDatos.getJSONObject("DatosCondiciones").getString("_FechaInicio"));
                    jsonObject.put("NumeroSerie", editTextNoSerie.getText());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                try {
                    // UTF-8 is a charset every Java platform must support, so getBytes is expected
                    // to succeed.
                    return jsonObject.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };

        loginRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(loginRequest, TAG);
    }


    /**
     * Final step: posts the whole guardarDatos payload. On success it logs the returned Vehiculo
     * array (a missing one is only logged as an exception), dismisses the dialog and moves on; on
     * an error it shows a toast and stays.
     */
    private void save30(JSONObject guardarDatos) {

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST,
                "https://webapisegupoliza.odessatek.com/Issue/Save30"

                ,guardarDatos,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d(TAG, response.getJSONArray("Vehiculo").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        dialogdos.dismiss();
                        avanza();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    dialogdos.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se pudo mandar la informacion favor de intentar mas tarde");
            }
        }
        ){
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

        };

        Log.d(TAG,jsonArrayRequest.getBodyContentType());
        Log.d(TAG,jsonArrayRequest.getBody().toString());

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);

    }

    /**
     * Hands the summary strings and the work-order id to the confirmation screen; this activity is
     * not finished, so going back returns to the filled form.
     */
    private void avanza(){
        Intent intent = new Intent(getApplicationContext(), ConfirmaDatosAutoActivity.class);
        intent.putExtra("logo", logo);
        intent.putExtra("desc", descripcion);
        intent.putExtra("cobertura", cobertura);
        intent.putExtra("primat", primaT);
        intent.putExtra("primTotal", primTotal);
        intent.putExtra(KEYORDENID,ordenDeTrabajoIDGuardar);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        Log.e(TAG, String.valueOf(ordenDeTrabajoIDGuardar));
    }


    /**
     * Validates the separate insured form field by field in a fixed order; the first empty or
     * unselected field shows its toast and stops, so only one message appears per tap. The RFC and
     * all three name fields must be non-empty, and the address rules depend on which postal-code
     * mode is checked.
     */
    private void envioDatosOpcionNo() {
        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
        if (editTextRFCAsegurado.getText().toString().equals(null) || editTextRFCAsegurado.getText().toString().equals("")) {
            myCustomToast.show("Ingresa un RFC");
        } else {
            if (editTextNameAsegurado.getText().toString().equals(null) || editTextNameAsegurado.getText().toString().equals("")) {
                myCustomToast.show("Ingresa un nombre");
            } else {
                Log.e(TAG + " success", " success");

                if (editTextApellidoPaternoAsegurado.getText().toString().equals(null) || editTextApellidoPaternoAsegurado.getText().toString().equals("")) {
                    myCustomToast.show("Ingresa un apellido paterno");
                } else {
                    Log.e(TAG + " success", " success");

                    if (editTextApellidoMaternoAsegurado.getText().toString().equals(null) || editTextApellidoMaternoAsegurado.getText().toString().equals("")) {
                        myCustomToast.show("Ingresa un apellido materno");
                    } else {
                        Log.e(TAG + " success", " success");

                        if (rad_si_asegurado.isChecked()) {
                            if (editTextValidaCPAsegurado.getText().toString().equals("")) {
                                myCustomToast.show("Ingresa un código postal");
                            } else if (linear_p_post_asegurado.getVisibility() == View.GONE) {
                                myCustomToast.show("Valida el código poastal ingresado");

                            } else {
                                Log.e(TAG + " spinner ", String.valueOf(spinnerColoniaAsegurado.getSelectedItemPosition()));
                                // Position 0 of the colonia spinner is read as no colonia chosen.
                                if (spinnerColoniaAsegurado.getSelectedItemPosition() == 0) {
                                    myCustomToast.show("Seleccione una colonia");

                                } else if (editTextCallesAsegurado.length() == 0) {
                                    myCustomToast.show("Ingresa una calle");
                                } else if (editTextNumExtAsegurado.length() == 0) {
                                    myCustomToast.show("Ingrese un número exterior");
                                } else {
                                    datosValidados();

                                }
                            }
                        } else if (rad_no_asegurado.isChecked()) {
                            Log.e(TAG + " estado", String.valueOf(spinnerEstadosAsegurado.getSelectedItemPosition()));
                            Log.e(TAG + " estado", String.valueOf(spinnerPoblacionAsegurado.getSelectedItemPosition()));
                            Log.e(TAG + " estado", String.valueOf(spinnerColoniaAsegurado.getSelectedItemPosition()));
                            // Manual mode requires a choice at every spinner level, with position
                            // 0 counting as none, followed by a street and an exterior number; the
                            // interior number and the between-streets field are optional.
                            if (spinnerEstadosAsegurado.getSelectedItemPosition() == 0) {
                                myCustomToast.show("Seleccione un estado");
                            } else if (spinnerPoblacionAsegurado.getSelectedItemPosition() == 0) {
                                myCustomToast.show("Seleccione una población");
                            } else if (spinnerColoniaAsegurado.getSelectedItemPosition() == 0) {
                                myCustomToast.show("Seleccione una colonia");
                            } else if (editTextCallesAsegurado.length() == 0) {
                                myCustomToast.show("Ingresa una calle");
                            } else if (editTextNumExtAsegurado.length() == 0) {
                                myCustomToast.show("Ingrese un número exterior");
                            } else {
                                datosValidados();

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the payload for a separate insured. The vehicle entry matches envioDatosOpcionSi's,
     * but the field texts are put as they are, and _Asegurado is built fresh from the form plus
     * the lookup or spinner state. The postal-code check and the branching that follow are the
     * same as in envioDatosOpcionSi.
     */
    private void datosValidados(){



     vehiculoGuardar = new JSONArray();
     JSONObject modelo = new JSONObject();


        try {
            modelo.put("m_VehiculoID",m_VehiculoID);
            modelo.put("m_GrupoID",m_GrupoID);
            modelo.put("m_Clave",m_Clave);
            modelo.put("m_MarcaID",m_MarcaID);
            modelo.put("m_Marca",m_Marca);
            modelo.put("m_Modelo",m_Modelo);
            modelo.put("m_Descripcion",m_Descripcion);
            modelo.put("m_Ocupantes",m_Ocupantes);
            modelo.put("m_Placas", editTextPlaca.getText());
            modelo.put("m_NumMotor",  editTextNoMotor.getText());

            modelo.put("m_NumSerie",editTextNoSerie.getText());
            modelo.put("m_NCI",m_NCI);
            modelo.put("m_DscEquipoEspecial",m_DscEquipoEspecial);
            modelo.put("m_DscAdapcionYConversion",m_DscAdapcionYConversion);
            modelo.put("m_Color",m_Color);
            modelo.put("m_Referencia",m_Referencia);
            modelo.put("m_WebCode",m_WebCode);
            modelo.put("m_Regularizado",m_Regularizado);
            modelo.put("m_NoCotizacion",m_NoCotizacion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    try {

        // Putting at index 0 of the fresh array leaves a single-vehicle array.
        vehiculoGuardar.put(0, modelo);

    } catch (JSONException e) {
        e.printStackTrace();
    }


       // With neither sex selected, masculino is checked, so the two flags sent below are never
       // both false.
       if (!radioButtonMasculinoAsegurado.isChecked() && !radioButtonFemeninoAsegurado.isChecked()){
           radioButtonMasculinoAsegurado.setChecked(true);
        }

       // The phone uses the same grouped format that datosCaptura splits, so 5550001111 becomes
       // "1,Teléfono Casa,5550001111;"; an empty field sends an empty string.
       if (editTextTelefonoAsegurado.length() == 0){
           telefonoAsegurado = "";
       } else {

           telefonoAsegurado = "1,Teléfono Casa," + editTextTelefonoAsegurado.getText().toString() + ";";
       }
        // A ";" is appended to the email when it is sent below, so an empty field goes out as ";"
        // and a filled one as the text plus ";".
        if (editTextEmailAsegurado.length() == 0){
            emailAsegurado = "";
        }else {

            emailAsegurado = editTextEmailAsegurado.getText().toString();
      }
    nameAsegurado = editTextNameAsegurado.getText().toString();
    paternoAsegurado = editTextApellidoPaternoAsegurado.getText().toString();
    maternoAsegurado = editTextApellidoMaternoAsegurado.getText().toString();
    rfcAsegurado = editTextRFCAsegurado.getText().toString();
    calleAsegurado = editTextCallesAsegurado.getText().toString();
    entrecalleAsegurado = editTextEntreCallesAsegurado.getText().toString();
    numInteriorAsegurado = editTextNumIntAsegurado.getText().toString();
    numExteriorAsegurado = editTextNumExtAsegurado.getText().toString();




        // Account and bookkeeping fields are copied from the contracting party. The person type is
        // forced to a natural person (fisica true, moral false, empty razon social), and the
        // address fields come from the postal-code lookup or the spinner selections.
        JSONObject asegurados = new JSONObject();
        try {
            asegurados.put("m_TipoCompra", m_TipoCompra);
            asegurados.put("m_TipoEntrega", m_TipoEntrega);
            asegurados.put("m_TipoCobranza", m_TipoCobranza);
            asegurados.put("m_PersonaID",m_PersonaID);
            asegurados.put("m_ProspectoID", m_ProspectoID);
            asegurados.put("m_EmpleadoID", m_EmpleadoID);
            asegurados.put("m_ContactoIDEmpleado", m_ContactoIDEmpleado);
            asegurados.put("m_ClavePersona", m_ClavePersona);
            asegurados.put("m_PJFisica", true);
            asegurados.put("m_PJMoral", false);
            asegurados.put("m_RazonSocial", "");
            asegurados.put("m_Nombre", nameAsegurado);
            asegurados.put("m_ApellidoPaterno", paternoAsegurado);
            asegurados.put("m_ApellidoMaterno", maternoAsegurado);
            asegurados.put("m_RFC", rfcAsegurado);
            asegurados.put("m_SexoM", radioButtonMasculinoAsegurado.isChecked());
            asegurados.put("m_SexoF", radioButtonFemeninoAsegurado.isChecked());
            asegurados.put("m_PaisID", m_PaisID);

            asegurados.put("m_TipoDireccionID", m_TipoDireccionID);
            asegurados.put("m_Calle", calleAsegurado);
            asegurados.put("m_EntreCalle", entrecalleAsegurado);
            asegurados.put("m_NumInterior", numInteriorAsegurado);
            asegurados.put("m_NumExterior", numExteriorAsegurado);
            asegurados.put("m_Colonia", coloniaAsegurado);
            // estadoIDAsegurado1 and poblacionIDAsegurado1 are set either by the postal-code
            // lookup or by the state and town spinners; claveColoniaAsegurado1,
            // codigoPostalAsegurado and coloniaAsegurado are set by the colonia spinner listeners.
            asegurados.put("m_EstadoID", estadoIDAsegurado1);
            asegurados.put("estadoAsegurado1", estadoAsegurado1);
            asegurados.put("m_PoblacionID", poblacionIDAsegurado1);
            asegurados.put("m_Poblacion", poblacionAsegurado1);
            asegurados.put("m_CodigoPostal", codigoPostalAsegurado);
            asegurados.put("m_ClaveColonia", claveColoniaAsegurado1);
            asegurados.put("m_Telefonos", telefonoAsegurado);
            asegurados.put("m_CorreoElectronico", emailAsegurado+ ";");
            asegurados.put("m_ContratantesAdicionales", m_ContratantesAdicionales);
            asegurados.put("m_Agrupado", m_Agrupado);
            asegurados.put("m_PersonaIDRelacionada", m_PersonaIDRelacionada);
            asegurados.put("m_txtNoEmpleado", m_txtNoEmpleado);
            asegurados.put("m_PIN", m_PIN);
            asegurados.put("m_txtPwd", m_txtPwd);
            asegurados.put("m_completarDatos", m_completarDatos);

            Log.e("asegurado SI", String.valueOf(asegurados));



        } catch (JSONException e){
            e.printStackTrace();
        }





        personaGuardar = new JSONObject();
        try {

            personaGuardar.put("_Contratante",contratante);
            Log.e("contratante op no", String.valueOf(contratante));
            personaGuardar.put("_Beneficiario",beneficiario);
            personaGuardar.put("_Asegurado",asegurados);
            Log.e("asegurado op no", String.valueOf(asegurados));
            personaGuardar.put("_Asegurado2",asegurado2);
            personaGuardar.put("_Contactos",contactos);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            guardarDatos.put("DatosAgente", datosAgenteAGuardar);
            guardarDatos.put("a140", a140Guardar);
            guardarDatos.put("tarjeta", tarjetaGuardar);
            guardarDatos.put("Aseguradora", aseguradoraGuardar);
            guardarDatos.put("DatosCondiciones", datosCondicionGuardar);
            guardarDatos.put("CatalogoGrupoPoliza", catalogoGrupoPolizaGuardar);
            guardarDatos.put("DatosPrimas", datosPrimasGuardar);
            guardarDatos.put("Vehiculo", vehiculoGuardar);
            guardarDatos.put("MetodoPago", metodoPagoGuardar);
            guardarDatos.put("Persona", personaGuardar);
            guardarDatos.put("OrdenDeTrabajoID", ordenDeTrabajoIDGuardar);
            guardarDatos.put("cveAgente", cveAgenteGuardar);
            guardarDatos.put("img", imgGuardar);
            guardarDatos.put("BienAseguradoGM", bienAseguradoGMGuardar);
            guardarDatos.put("BienAseguradoVida", bienAseguradoVidaGuardar);
            guardarDatos.put("BeneficiariosVida", beneficiariosVidaGuardar);
            guardarDatos.put("RCContratista", rCContratistaGuardar);
            guardarDatos.put("variable", variableGuardar);
            guardarDatos.put("Agrupa",agrupaGuardar);
            guardarDatos.put("hasfunds", hasfundsGuardar);

        } catch (JSONException e){
            e.printStackTrace();
        }






    // The check compares the quote's code with the contracting party's m_CodigoPostal, not with
    // the insured's codigoPostalAsegurado, so it behaves exactly as it does in envioDatosOpcionSi.
    if(codigoPostalObtenido != null && codigoPostalObtenido.equals(m_CodigoPostal)) {

        if (chk_beneficiario.isChecked()) {
            try {
                goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            saveDatos(guardarDatos);
        }
    }else {
        AlertDialog.Builder builder = new AlertDialog.Builder(CapturaTusDatosActivity.this);

        builder.setTitle("Atención")
                .setMessage("El código postal del contratante es diferente al de la zona de circulación, esto puede causar aumento en prima o que la póliza no se emita. Código Postal de la cotización: "+
                        codigoPostalObtenido + "- Código Postal del contratante: " + m_CodigoPostal)

                .setPositiveButton("Continuar con la emisión", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {   // The dialog is automatically dismissed when a dialog button is clicked.

                        if (chk_beneficiario.isChecked()) {
                            try {
                                goToBeneficiarioForm(aseguradoraGuardar.getJSONObject(0).getInt("aseguradora"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            saveDatos(guardarDatos);
                        }

                    }
                })
                .setNegativeButton("Cancelar y actualizar datos", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is automatically dismissed when a dialog button is clicked.
                    }
                });

        builder.show();
    }

    }


    /**
     * Looks up the typed postal code. A response with an empty Estado or Poblacion counts as
     * invalid and only shows a toast. Otherwise it replaces the colonia list, stores the state and
     * town ids and names for datosValidados, shows them as text and fills the colonia spinner;
     * parse errors are only logged.
     */
    private void obtenerCPValidarAsegurado() {

        if (editTextValidaCPAsegurado.length() != 0) {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://webapisegupoliza.odessatek.com/Person/DatosCP/" + editTextValidaCPAsegurado.getText(),
                    null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e(TAG + " CP Asegurado V", response.toString());
                            try {
                                paisIDCPAsegurado = (response.getString("PaisID"));
                                estadoIDCPAsegurado = (response.getString("EstadoID"));
                                estadoCPAsegurado = (response.getString("Estado"));
                                poblacionIDCPAsegurado = (response.getString("PoblacionID"));
                                poblacionCPAsegurado = (response.getString("Poblacion"));
                                ciudadIDCPAsegurado = (response.getString("CiudadID"));
                                if(estadoCPAsegurado.equals("") || poblacionCPAsegurado.equals("")) {
                                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                                    myCustomToast.show("Ingresa un código postal valido");
                                }else {
                                        JSONArray result = response.getJSONArray("Colonias");
                                        // Old entries are cleared and the adapter notified, so a
                                        // second lookup replaces the colonias rather than
                                        // appending to them.
                                        if (dataSpinnerColoniasAsegurado != null) {
                                            listaColoniasAsegurado.clear();
                                            coloniasAsegurado.clear();
                                            dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                                        }
                                        for (int i = 0; i < result.length(); i++) {
                                            Colonias colonias = new Colonias();
                                            JSONObject json_data = result.getJSONObject(i);
                                            colonias.setName(json_data.getString("name"));
                                            colonias.setId(json_data.getInt("id"));
                                            // The colonia key is the id read as a string, matching
                                            // how obtenerColoniasAsegurado sets it.
                                            colonias.setClaveColonia(json_data.getString("id"));
                                            colonias.setCp(json_data.getString("cp"));
                                            listaColoniasAsegurado.add(colonias);
                                        }

                                        // Integer.valueOf parses the id strings, so "9" becomes 9
                                        // and is later sent as a number in _Asegurado.
                                        estadoIDAsegurado1 = Integer.valueOf(estadoIDCPAsegurado);
                                        estadoAsegurado1 = estadoCPAsegurado;
                                        poblacionIDAsegurado1 = Integer.valueOf(poblacionIDCPAsegurado);
                                        poblacionAsegurado1 = poblacionCPAsegurado;


                                        linear_p_post_asegurado.setVisibility(View.VISIBLE);

                                        estado_txt_asegurado.setText(response.getString("Estado"));
                                        poblacion_txt_asegurado.setText(response.getString("Poblacion"));

                                        llenarSpinnerColoniasValidadasAsegurado();

                                    }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                    myCustomToast.show("No se encontro el codigo postal favor de intentar mas tarde");


                }
            }
            ){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;
                }

            };
            GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

        }

    }

    /**
     * Appends each colonia name to coloniasAsegurado and binds a new adapter, so the caller must
     * have cleared the list first or the names pile up. The listener copies the key, postal code
     * and name for a nonzero selection, and it replaces any listener set earlier by
     * obtenerColoniaSeleccionadaAsegurado.
     */
    private void llenarSpinnerColoniasValidadasAsegurado() {

        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonias = listaColoniasAsegurado.get(i);
            coloniasAsegurado.add(colonias.getName());
        }

        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);

            spinnerColoniaAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerColoniaAsegurado.getSelectedItemPosition() != 0) {
                        Colonias colonias = listaColoniasAsegurado.get(position);
                        claveColoniaAsegurado1 = colonias.getClaveColonia();
                        codigoPostalAsegurado = colonias.getCp();
                        coloniaAsegurado= colonias.getName();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
    }





    /**
     * Loads the states for the contracting party's country. Each response replaces
     * listaestadosAsegurado.
     */
    private void obtenerEstadosAsegurado() {

        // The country id comes from the contracting party as loaded by datosCaptura.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, "https://webapisegupoliza.odessatek.com/Person/ObtenEstados/" + paisID, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                // Both lists are cleared first, so repeated taps on the 'no'
                                // option refill the states rather than duplicate them.
                                listaestadosAsegurado.clear();
                                estadosAsegurado.clear();
                                try {
                                    for (int i = 0; i < response.length(); i++) {
                                        Estados estade = new Estados();
                                        JSONObject json_estados = response.getJSONObject(i);
                                        estade.setName(json_estados.getString("name"));
                                        estade.setId(json_estados.getInt("id"));
                                        listaestadosAsegurado.add(estade);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even after a parse error, binding whatever entries were
                                // read before it.
                                llenarSpinnerEstadosAsegurado();

                            }

                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se encontro ningun estado del asegurado favor de intentar mas tarde");

                    }
                }
                ){
                    @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;

                }
            };


        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);
    }


    /**
     * Copies names in order, so spinner position i is index i of listaestadosAsegurado; no
     * placeholder is added here.
     */
    private void llenarSpinnerEstadosAsegurado() {

        for (int i = 0; i < listaestadosAsegurado.size(); i++) {
            Estados estade = listaestadosAsegurado.get(i);
            estadosAsegurado.add(estade.getName());
        }

        dataSpinnerEstadosAsegurado = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, estadosAsegurado);
        dataSpinnerEstadosAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerEstadosAsegurado.setAdapter(dataSpinnerEstadosAsegurado);
        obtenerEstadoSeleccionadoAsegurado();


    }


    /**
     * Preselects the contracting party's state the first time only, then installs the listener
     * that drives the cascade. A nonzero selection clears the town and colonia data and requests
     * that state's towns; position 0 resets the lower lists or creates placeholder adapters for
     * them.
     */
    private void obtenerEstadoSeleccionadoAsegurado() {

        for (int i = 0; i < listaestadosAsegurado.size(); i++) {
            Estados estado = listaestadosAsegurado.get(i);
            // estadobooleanAsegurado lets this match happen once; later refills leave the
            // selection to the user.
            if(estadoID1 == estado.getId() && estadobooleanAsegurado) {

                estadoIDAsegurado1 = estadoID1;
                spinnerEstadosAsegurado.setSelection(i);
                estadobooleanAsegurado = false;
                break;
            }

        }


        spinnerEstadosAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("estadoIDAsegurado1", String.valueOf(estadoIDAsegurado1));

                if (spinnerEstadosAsegurado.getSelectedItemPosition() != 0) {
                    Log.e("estado en ", "sin cero");

                    // Clears the towns and colonias and resets the shown postal code before the
                    // new state's towns load.
                    if (dataSpinnerPoblacionesAsegurado != null) {
                        listaPoblacionesAsegurado.clear();
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        poblacionesAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");
                        dataSpinnerPoblacionesAsegurado.notifyDataSetChanged();
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                        cprequest_asegurado.setText("-");
                    }

                    // position indexes listaestadosAsegurado directly because the spinner was
                    // built from that list in the same order.
                    Estados estado = listaestadosAsegurado.get(position);
                    estadoIDAsegurado1 = estado.getId();
                    estadoAsegurado1 = estado.getName();
                    obtenerPoblacionesAsegurado();

                } else {
                    Log.e("estado en ", "cero");
                    if (dataSpinnerPoblacionesAsegurado != null) {
                        listaPoblacionesAsegurado.clear();
                        poblacionesAsegurado.clear();
                        poblacionesAsegurado.add("Seleccione..");
                        dataSpinnerPoblacionesAsegurado.notifyDataSetChanged();
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");
                        cprequest_asegurado.setText("-");
                    }
                    else {
                        llenarSpinnerPoblacionesAseguradoVacio();
                        llenarSpinnerColoniasAseguradoVacio();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Creates a town adapter whose only item is 'Seleccione..'; because ArrayAdapter wraps the
     * list it is given, later clear and add calls on poblacionesAsegurado show up in this adapter.
     */
    private void llenarSpinnerPoblacionesAseguradoVacio() {

        poblacionesAsegurado.add("Seleccione..");

        dataSpinnerPoblacionesAsegurado = new ArrayAdapter<String>(CapturaTusDatosActivity.this, android.R.layout.simple_spinner_dropdown_item, poblacionesAsegurado);
        dataSpinnerPoblacionesAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPoblacionAsegurado.setAdapter(dataSpinnerPoblacionesAsegurado);
    }


    private void llenarSpinnerColoniasAseguradoVacio() {

        coloniasAsegurado.add("Seleccione..");

        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(CapturaTusDatosActivity.this, android.R.layout.simple_spinner_dropdown_item, coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);
    }


    /**
     * Requests towns only for a nonzero state position. Results are appended to
     * listaPoblacionesAsegurado, which the state listener clears beforehand once an adapter
     * exists.
     */
    private void obtenerPoblacionesAsegurado() {
        Log.e("entrando en ", "poblacion");
          if(spinnerEstadosAsegurado.getSelectedItemPosition()!= 0) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, "https://webapisegupoliza.odessatek.com/Person/ObtenPoblaciones/" + estadoIDAsegurado1, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                try {
                                    for (int i = 0; i < response.length(); i++) {
                                        Poblaciones poblacione = new Poblaciones();
                                        JSONObject json_poblaciones = response.getJSONObject(i);
                                        poblacione.setName(json_poblaciones.getString("name"));
                                        poblacione.setId(json_poblaciones.getInt("id"));
                                        listaPoblacionesAsegurado.add(poblacione);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                llenarSpinnerPoblacionesAsegurado();

                            }

                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se encontro ninguna poblacion del asegurado favor de intentar mas tarde");

                    }
                }
                )
                {
                    @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;

                }
            };

            GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);
        }
    }


    /**
     * Appends the names to poblacionesAsegurado and binds a new adapter, then preselects the town
     * and installs the town listener.
     */
    private void llenarSpinnerPoblacionesAsegurado() {

        for (int i = 0; i < listaPoblacionesAsegurado.size(); i++) {
            Poblaciones poblacione = listaPoblacionesAsegurado.get(i);
            poblacionesAsegurado.add(poblacione.getName());
        }

        dataSpinnerPoblacionesAsegurado= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, poblacionesAsegurado);
        dataSpinnerPoblacionesAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerPoblacionAsegurado.setAdapter(dataSpinnerPoblacionesAsegurado);
        obtenerCiudadSeleccionadaAsegurado();


    }

    /**
     * Preselects the contracting party's town once, guarded by poblacionbooleanAsegurado. The
     * listener then loads colonias for each nonzero town choice, and it clears the colonias and
     * the shown postal code when position 0 is chosen.
     */
    private void obtenerCiudadSeleccionadaAsegurado() {

        for (int i = 0; i < listaPoblacionesAsegurado.size(); i++) {
            Poblaciones poblacione = listaPoblacionesAsegurado.get(i);
            if(poblacionID1 == poblacione.getId() && poblacionbooleanAsegurado) {

                poblacionIDAsegurado1 = poblacionID1;
                spinnerPoblacionAsegurado.setSelection(i);
                poblacionbooleanAsegurado = false;
                break;
            }

        }


        spinnerPoblacionAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinnerPoblacionAsegurado.getSelectedItemPosition() != 0) {
                    Log.e("poblacion en ", "sin cero");

                    if (dataSpinnerColoniasAsegurado != null) {

                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                        cprequest_asegurado.setText("-");
                    }

                    // position indexes listaPoblacionesAsegurado directly.
                    Poblaciones poblacione = listaPoblacionesAsegurado.get(position);
                    poblacionIDAsegurado1 = poblacione.getId();
                    poblacionAsegurado1 = poblacione.getName();
                    obtenerColoniasAsegurado();


                } else {


                    if (dataSpinnerColoniasAsegurado != null) {
                        listaColoniasAsegurado.clear();
                        coloniasAsegurado.clear();
                        coloniasAsegurado.add("Seleccione..");
                        dataSpinnerColoniasAsegurado.notifyDataSetChanged();
                    }
                    cprequest_asegurado.setText("-");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * The path carries the selected state and town ids, a fixed -1 segment and the contracting
     * party's address-type id; results are appended to listaColoniasAsegurado after the town
     * listener has cleared it.
     */
    private void obtenerColoniasAsegurado() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, "https://webapisegupoliza.odessatek.com/Person/ObtenColonias/" + estadoIDAsegurado1 + "/" + poblacionIDAsegurado1 + "/" + "-1" + "/" + tipoDireccionID, null,
                        new com.android.volley.Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                try {
                                    for (int i = 0; i < response.length(); i++) {
                                        Colonias colonia = new Colonias();
                                        JSONObject json_colonias = response.getJSONObject(i);
                                        colonia.setName(json_colonias.getString("name"));
                                        colonia.setId(json_colonias.getInt("id"));
                                        colonia.setCp(json_colonias.getString("cp"));
                                       colonia.setClaveColonia(json_colonias.getString("id"));
                                        listaColoniasAsegurado.add(colonia);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                llenarSpinnerColoniasAsegurado();
                            }

                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                        myCustomToast.show("No se encontro ninguna colonia del asegurado favor de intentar mas tarde");
                    }
                }
                ){
                    @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    return headers;

                }
            };
            GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);
        }

    /**
     * Binds the colonia names, then preselects the contracting party's colonia once.
     */
    private void llenarSpinnerColoniasAsegurado() {

        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonia = listaColoniasAsegurado.get(i);
            coloniasAsegurado.add(colonia.getName());
        }

        dataSpinnerColoniasAsegurado = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, coloniasAsegurado);
        dataSpinnerColoniasAsegurado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinnerColoniaAsegurado.setAdapter(dataSpinnerColoniasAsegurado);
        obtenerColoniaSeleccionadaAsegurado();

    }


    /**
     * Compares claveColonia1 with each colonia's id string; on the first match it selects that
     * colonia and shows its postal code, and coloniabooleanAsegurado stops later refills from
     * reselecting it. The listener then records the key, postal code and name for any nonzero
     * position and shows "-" at position 0.
     */
    private void obtenerColoniaSeleccionadaAsegurado() {

        for (int i = 0; i < listaColoniasAsegurado.size(); i++) {
            Colonias colonia = listaColoniasAsegurado.get(i);
            if(claveColonia1.equals(colonia.getClaveColonia()) && coloniabooleanAsegurado) {

                claveColoniaAsegurado1 = claveColonia1;
                spinnerColoniaAsegurado.setSelection(i);
                cprequest_asegurado.setText(colonia.getCp());
                coloniabooleanAsegurado = false;
                break;
            }

        }

        spinnerColoniaAsegurado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerColoniaAsegurado.getSelectedItemPosition() != 0) {
                    Colonias colonias = listaColoniasAsegurado.get(position);
                    cprequest_asegurado.setText(colonias.getCp());
                    claveColoniaAsegurado1 = colonias.getClaveColonia();
                    codigoPostalAsegurado = colonias.getCp();
                    coloniaAsegurado = colonias.getName();
                } else {
                    cprequest_asegurado.setText("-");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }



    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));


    }

    /**
     * Merges the beneficiary form's result into the beneficiario object and resubmits. When the
     * returned JSON has m_ClaveColonia, the address, contact and RFC are copied under the
     * payload's key names and the phone is wrapped as "1,Teléfono Casa,<number>;". Otherwise only
     * the name is kept, as razon social, and the address fields are blanked. Both shapes mark a
     * legal person, and a JSON error stops silently without submitting.
     */
    private void setBeneficiario(Intent data) {
        try{
            String beneficiario = data.getStringExtra("beneficiaryData");
            JSONObject beneficiaryData = new JSONObject(beneficiario);
            if(beneficiaryData.has("m_ClaveColonia")) {
                this.beneficiario.put("m_Calle", beneficiaryData.getString("calle"));
                this.beneficiario.put("m_ClaveColonia", beneficiaryData.getString("colonia"));
                this.beneficiario.put("m_Colonia", beneficiaryData.getString("coloniaLabel"));
                this.beneficiario.put("m_CorreoElectronico", beneficiaryData.getString("email"));
                this.beneficiario.put("m_EntreCalle", beneficiaryData.getString("calles"));
                this.beneficiario.put("m_Estado", beneficiaryData.getString("estadoLabel"));
                this.beneficiario.put("m_EstadoID", beneficiaryData.getString("estado"));
                this.beneficiario.put("m_NumExterior", beneficiaryData.getString("noExt"));
                this.beneficiario.put("m_NumInterior", beneficiaryData.getString("noInt"));
                this.beneficiario.put("m_PaisID", beneficiaryData.getString("pais"));
                this.beneficiario.put("m_Poblacion", beneficiaryData.getString("municipioLabel"));
                this.beneficiario.put("m_PoblacionID", beneficiaryData.getString("municipio"));
                this.beneficiario.put("m_RazonSocial", beneficiaryData.getString("beneficiarioLabel"));
                this.beneficiario.put("m_RFC", beneficiaryData.getString("rfc"));
                this.beneficiario.put("m_Telefonos", "1,Teléfono Casa," + beneficiaryData.getString("telefono")+  ";");
                this.beneficiario.put("m_CodigoPostal", beneficiaryData.getString("cp"));
                this.beneficiario.put("m_PJFisica", false);
                this.beneficiario.put("m_PJMoral", true);
                this.beneficiario.put("m_SexoM", true);
                this.beneficiario.put("m_SexoF", false);
                this.beneficiario.put("m_completarDatos", true);
            } else {
                this.beneficiario.put("m_Calle", "");
                this.beneficiario.put("m_ClaveColonia", "");
                this.beneficiario.put("m_Colonia", "");
                this.beneficiario.put("m_CorreoElectronico", "");
                this.beneficiario.put("m_EntreCalle", "");
                this.beneficiario.put("m_Estado", "");
                this.beneficiario.put("m_EstadoID", "");
                this.beneficiario.put("m_NumExterior","");
                this.beneficiario.put("m_NumInterior", "");
                this.beneficiario.put("m_PaisID", "");
                this.beneficiario.put("m_Poblacion", "");
                this.beneficiario.put("m_PoblacionID", "");
                this.beneficiario.put("m_RazonSocial", beneficiaryData.getString("beneficiarioLabel"));
                this.beneficiario.put("m_RFC", "");
                this.beneficiario.put("m_Telefonos", "");
                this.beneficiario.put("m_CodigoPostal", "");
                this.beneficiario.put("m_PJFisica", false);
                this.beneficiario.put("m_PJMoral", true);
                this.beneficiario.put("m_SexoM", true);
                this.beneficiario.put("m_SexoF", false);
                this.beneficiario.put("m_completarDatos", false);
            }
            Log.i("respuesta", this.beneficiario.toString());
            // Replaces _Beneficiario in the payload already built by envioDatosOpcionSi or
            // datosValidados, then continues the chain at saveDatos.
            guardarDatos.getJSONObject("Persona").put("_Beneficiario", this.beneficiario);
            saveDatos(guardarDatos);
        } catch (JSONException e){

        }
    }

    /**
     * Only a BENEFICIARY_UPDATED result from the beneficiary screen resumes submission; any other
     * result leaves the payload unsent and the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case BENEFICIARIO_ACTIVITY:
                if (resultCode == BeneficiaryWebAppInterface.BENEFICIARY_UPDATED) {
                    setBeneficiario(data);
                }
                break;
            default:
                Log.i("RETORNO", "Opción no conocida");
        }

    }



    /**
     * A POST without a body that returns the user's persona record; the fiscal regime, billing
     * type and their ids are stored but not bound to the spinners here. Its 5 000 ms timeout is
     * much shorter than that of the submission calls, and its error handler also dismisses the
     * quote progress dialog.
     */
    private void obtenerInfoPersonal() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://webapisegupoliza.odessatek.com/UpdateUser/ObtenerDatos",
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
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
                        } catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                dialog.dismiss();
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Loads the fiscal-regime catalog. Although it is built with GET, getMethod returns 1, which
     * is Volley's Request.Method.POST, so the request goes out as a POST. An empty array is only
     * logged and errors are ignored, which leaves the spinner without items.
     */
    private void obtenerRegimen() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, "https://webapisegupoliza.odessatek.com/DatosFiscales/RegimenFiscal", null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if(response.length() != 0) {

                                    try {
                                        Log.e("response", response.toString());
                                        for (int i = 0; i < response.length(); i++) {
                                            RegimenFiscal regimenFiscal = new RegimenFiscal();
                                            JSONObject json_regimen = response.getJSONObject(i);
                                            regimenFiscal.setId(json_regimen.getInt("id"));
                                            regimenFiscal.setName(json_regimen.getString("name"));
                                            // Entries are appended without clearing; the catalog
                                            // is requested once, from onCreate.
                                            listaRegimenFiscal.add(regimenFiscal);
                                            Log.e("response", response.toString());
                                        }
                                        llenarSpinerRegimen();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e("response", response.toString());

                                }
                            }

                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
                ){
                    @Override
            public Map<String, String>getHeaders() throws  AuthFailureError{
                HashMap<String, String> headers = new HashMap<String, String>();

                        headers.put("Content-Type","application/json");
                        headers.put("token", token);
                        return headers;


            }

                    @Override
                    public int getMethod(){
                        return 1;

                    }

        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);




    }

    /**
     * Adds the names in order to regimen and binds them using the application context; a
     * NullPointerException is logged instead of being thrown.
     */
    private void llenarSpinerRegimen(){

        for (int i = 0; i < listaRegimenFiscal.size(); i++){
            RegimenFiscal regimenFiscal = listaRegimenFiscal.get(i);
            regimen.add(regimenFiscal.getName());
        }

        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, regimen);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            regimen_fiscal.setAdapter(dataAdapter);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as obtenerRegimen, for the billing-type catalog, and also sent as a POST
     * because getMethod returns 1.
     */
    private void obtenertipoFacturacion() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, "https://webapisegupoliza.odessatek.com/DatosFiscales/TipoFacturacion", null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if(response.length() != 0) {

                                    try {
                                        Log.e("response", response.toString());
                                        for (int i = 0; i < response.length(); i++) {
                                            TipoFacturacion tipoFacturacion = new TipoFacturacion();
                                            JSONObject json_tipoFac = response.getJSONObject(i);
                                            tipoFacturacion.setId(json_tipoFac.getInt("id"));
                                            tipoFacturacion.setName(json_tipoFac.getString("name"));
                                            listaTipoFacturacion.add(tipoFacturacion);
                                        }
                                        llenarSpinerTipoFacturacion();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e("response", response.toString());

                                }
                            }

                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
                ){
            @Override
            public Map<String, String>getHeaders() throws  AuthFailureError{
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                headers.put("token", token);
                return headers;

            }

            @Override
            public int getMethod(){
                return 1;

            }

        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);




    }

    /**
     * Mirrors llenarSpinerRegimen for the billing types, binding facturacion to tipo_facturacion.
     */
    private void llenarSpinerTipoFacturacion(){

        for (int i = 0; i < listaTipoFacturacion.size(); i++){
            TipoFacturacion tipoFacturacion = listaTipoFacturacion.get(i);
            facturacion.add(tipoFacturacion.getName());
        }
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, facturacion);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            tipo_facturacion.setAdapter(dataAdapter);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

}
