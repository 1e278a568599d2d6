/*
 * Shows and edits the user's personal, address and tax data, then saves it to a remote service
 * through Volley requests. On creation it reads the session token and names from SharedPreferences
 * and starts the fiscal-regime and billing-type catalog requests. When a token is stored it also
 * loads the saved profile, and that response drives a chained fetch of countries, states, towns
 * and neighbourhoods that preselects the saved address. The address can instead come from a
 * postal-code lookup, which returns state, town and a neighbourhood list. Saving checks the form,
 * builds a JSON payload in fields shared between calls, and posts it either as an update or as a
 * new registration. A registration is followed by a prospect search and a fresh login, after which
 * the screen finishes and may open the payment screen.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.Colonias;
import syviNia.odessaseguros.com.odessaseguros.Class.Estados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToastValido;
import syviNia.odessaseguros.com.odessaseguros.Class.Paises;
import syviNia.odessaseguros.com.odessaseguros.Class.Poblaciones;
import syviNia.odessaseguros.com.odessaseguros.Class.RegimenFiscal;
import syviNia.odessaseguros.com.odessaseguros.Class.TipoFacturacion;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields that the request callbacks below read and overwrite, so the order
 * in which responses arrive decides what the form shows and what a save sends.
 */
public class DatosPerfilActivity extends AppCompatActivity {
    /**
     * Filled from the last login response in requestReLogin and, for USERNAME, from a successful
     * update; being static they outlive this activity instance, so a name set earlier in the same
     * process is seen by obtenerInfoPersonal on a later visit.
     */
    private static String NAME;
    private static String COTIZADORES;
    private static String AVATAR;
    private static String USERNAME;
    private static String TOKEN;
    private static String NAMETEMP;
    public static final int RELOGIN_OK = 1;
    /**
     * Name of the second preferences file, where a successful update stores the new full name
     * under KEYUSERNAME.
     */
    public static final String NAMEPREFERENCESACT = "MisPreferenciasActualizar";
    public static final String PREVIOUS = "previous";
    /**
     * Keys into the MisPreferencias store and into the intent extras that this screen reads and
     * later forwards to FormaPagoActivity.
     */
    public static final String KEYEMAIL = "email";
    public static final String KEYPASSWORD = "password";
    public static final String KEYCOUNTFRAGMENT = "count";
    public static final String KEYCOUNTSUBFRAGMENT = "countfragment";
    public static final String KEYCOTIZADORES = "cotizadores";
    public static final String KEYNAME = "name";
    public static final String KEYAVATAR = "avatar";
    public static final String KEYUSERNAME = "username";
    public static final String KEYTOKEN = "token";
    public static final String KEYUPDATED = "updated";
    public static final String KEYNAMETEMPORAL = "namet";
    public static final String KEYIDLIFEFUNERAL = "idvidafuneral";
    public static final String KEYPLANIDLIFEFUNERAL = "planidvidafuneral";
    public static final String KEYEDADVIDAFUNERAL = "edadvidafuneral";
    public static final String KEYRFC = "rfc";
    public static final String KEYTELEFONO = "telefono";
    public static final String KEYDOMICILIO = "domicilio";
    public static final String KEYUSER = "user";
    public static final String KEYPAYMENTID = "payment id";
    public static final String KEYPRIMATOTALT = "prima total";
    public static final String KEYORDENID = "ordenID";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String KEYPLANID = "planID";
    public static final String KEYPRIMATOTAL = "prima total";
    public static final String KEYFORMADEPAGO = "forma de pago";
    public static final String KEYPACKAGE = "package";
    public static final String KEYURL = "url";
    /**
     * Used as preference keys: the sex and person-type booleans from the loaded profile are stored
     * under these strings.
     */
    public static final String sexoF = "Femenino";
    public static final String sexoM = "Masculino";
    public static final String personaF = "Fisca";
    public static final String personaM = "Moral";
    /**
     * Preference key of the beneficiary flag; when it is true, onCreate does not start the
     * automatic postal-code lookup for an unregistered user.
     */
    public static final String benef = "BENEFICIARIO";
    ImageView btn_atras;
    private Button btn_login;
    private Button btn_registro;
    ImageView home_btn, config, contacto, logout;
    LinearLayout ly_password, ly_perfil;
    public static final String TAG = "DatosPerfilActivity";
    /**
     * Three preference files, each with one editor opened in onCreate and reused; puts pile up in
     * an editor and reach storage only when commit is called on it.
     */
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;
    SharedPreferences preferenceCP;
    SharedPreferences.Editor editorCp;
    SharedPreferences preferencesActualizar;
    SharedPreferences.Editor editorActualizar;
    EditText editTextRFC, editTextNombre, editTextApellidoPaterno, editTextApellidoMaterno, editTextTelefono;
    EditText editTextNumberExterior, editTextNumberInterior, editTextCalle, editTextEntreCalles;
    /**
     * The two postal-code radios switch between address modes: SI shows the postal-code lookup
     * panel, NO shows the cascading state, town and neighbourhood dropdowns.
     */
    RadioButton radioButtonMasculino, radioButtonFemenino, radioButtonCodigoPostalNO, radioButtonCodigoPostalSI, radioButtonPersonaFisica, radioButtonPersonaMoral;
    Spinner spinnerPais, spinnerEstados, spinnerPoblacion, spinnerColonia;
    ViewGroup linearValidarCP, linearCPDropDown, linearDatosValidos;
    Button btnValidarCP, btn_actalizar_info;
    EditText editTextValidarCP;
    /**
     * editTextCP shows the postal code of the chosen neighbourhood, or "-" when none is chosen,
     * and its text is what createJsonInfo sends as m_CodigoPostal.
     */
    TextView txtEstadoValido, txtPoblacionValida, txt_user_name, editTextCP;
    Spinner spinnerColoniaValida, regimen_fiscal, tipo_facturacion;
    String login;
    JSONObject persona;
    boolean beneficiario;
    /**
     * Kept as fields so the selection listeners can clear and refresh their backing lists; each
     * stays null until its list is first filled, which the listeners check before touching it.
     */
    private ArrayAdapter<String> dataSpinnerEstados, dataSpinnerPoblaciones, dataSpinnerColonias;
    ArrayAdapter<String> dataSpinnerColoniasValidas;
    /**
     * Each catalog is held twice: objects with ids, and display names built from them in the same
     * order, so a spinner position indexes both lists.
     */
    ArrayList<Paises> listaPaises = new ArrayList<Paises>();
    ArrayList<String> paises = new ArrayList<String>();
    ArrayList<Estados> listaestados = new ArrayList<Estados>();
    ArrayList<String> estados = new ArrayList<String>();
    ArrayList<Poblaciones> listaPoblaciones = new ArrayList<Poblaciones>();
    ArrayList<String> poblaciones = new ArrayList<String>();
    ArrayList<Colonias> listaColonias = new ArrayList<Colonias>();
    ArrayList<String> colonias = new ArrayList<String>();
    ArrayList<Colonias> listaColoniasValidas = new ArrayList<Colonias>();
    ArrayList<String> coloniasValidas = new ArrayList<String>();
    ArrayList<RegimenFiscal> listaRegimenFiscal = new ArrayList<RegimenFiscal>();
    ArrayList<String> regimen = new ArrayList<String>();
    ArrayList<String> regimenValidos = new ArrayList<String>();
    ArrayList<TipoFacturacion> listaTipoFacturacion = new ArrayList<TipoFacturacion>();
    ArrayList<String> facturacion = new ArrayList<String>();
    ArrayList<String> facturacionValidos = new ArrayList<String>();
    /**
     * One-shot flags: the saved state, town and neighbourhood are preselected only on the first
     * fill of each list, so refills after a user choice are not overridden by the saved values.
     */
    Boolean estadoboolean = true, poblacionboolean = true, coloniaboolean = true;
    /**
     * Words of the stored temporary name split on single spaces in onCreate; obtenerInfoPersonal
     * reuses them to prefill the name fields of an unregistered user.
     */
    String[] separated;
    String userNameTemp;


    /**
     * Mirror of the Persona fields read by obtenerInfoPersonal; createJsonInfo echoes many of them
     * back unchanged, so values without an input on this screen keep what the server sent.
     */
    int m_PaisID;
    int m_EstadoID;
    String m_Estado;
    int m_PoblacionID;
    String m_Poblacion;
    int m_TipoDireccionID;
    /**
     * Key of the chosen neighbourhood; "0" until the profile load or one of the two neighbourhood
     * listeners sets it.
     */
    String m_ClaveColonia = "0";
    String m_Colonia;
    boolean m_TipoCompra;
    boolean m_TipoEntrega;
    boolean m_TipoCobranza;
    int m_PersonaID;
    int m_ProspectoID;
    int m_EmpleadoID;
    int m_ContactoIDEmpleado;
    String m_ClavePersona;
    boolean m_PJFisica;
    boolean m_PJMoral;
    String m_RazonSocial;
    String m_Nombre;
    String m_ApellidoPaterno;
    String m_ApellidoMaterno;
    String m_RFC;
    boolean m_SexoM;
    boolean m_SexoF;
    String m_Calle;
    String m_EntreCalle;
    String m_NumInterior;
    String m_NumExterior;
    String m_CodigoPostal;
    String m_Telefonos;
    String m_CorreoElectronico;
    String m_ContratantesAdicionales;
    int m_Agrupado;
    int m_PersonaIDRelacionada;
    String m_txtNoEmpleado;
    String m_PIN;
    String m_txtPwd;
    boolean m_completarDatos;
    String m_RegimenFiscal;
    /**
     * Name of the saved billing type; obtenerTipoFacturacionSeleccionado falls back to matching by
     * numeric id only when this is empty.
     */
    String m_TipoFacturacion = "0";
    String username;
    /**
     * Phone number taken from m_Telefonos by obtenerInfoPersonal; stays empty when the stored
     * entry has no number.
     */
    String token,telefono = "";
    /**
     * Login credentials from preferences, sent by requestReLogin after a registration; user is
     * also sent as the e-mail in the save payload.
     */
    String user;
    String pass;

    SliderMenuActivityKt sliderMenuActivity = new SliderMenuActivityKt();
    /**
     * dialog is the blocking loading dialog opened in onCreate; many load callbacks and
     * neighbourhood listeners call dismiss on it.
     */
    ProgressDialog dialog,requestdialog;
    /**
     * Custom blocking dialog shown while a save request is in flight.
     */
    AlertDialog progressDialog;
    String codigoP;
    /**
     * Ids of the chosen fiscal regime and billing type as strings, set by the profile load, by the
     * catalog matchers, and by validardatosFiscales from the spinner positions at save time.
     */
    String regimenFiscaId;
    String tipoFacturacionId = "0";
    /**
     * Read from the Cotiza extra; 1 means a successful save continues to FormaPagoActivity with
     * the purchase extras below instead of only finishing.
     */
    int bandera = 0;
    /**
     * Purchase details taken from the opening intent and only forwarded unchanged to
     * FormaPagoActivity.
     */
    public String urlImagen;
    public int sPackage = 1;
    public String formaPago;
    public String primatotal;
    public int myProspectoID;
    public int paymentID;
    public String idCompany;
    public Double primaTotalT;
    /**
     * PROSPECTID and ORDERID are used by search() as preference keys for the new prospect and
     * order ids.
     */
    public static final String INTENTCOTIZACAR = "car";
    public static final String INTENTID = "intentID";
    public static final String PROSPECTID = "prospectID";
    public static final String ORDERID = "orderID";
    public static final String TELUSER = "telUser";
    /**
     * Payload objects filled by createJsonInfo and reused across saves, so a second save
     * overwrites the same keys instead of starting empty; jsonSent wraps jsonPersona, which wraps
     * infopersonal.
     */
    JSONObject jsonSent = new JSONObject(), infopersonal = new JSONObject(), jsonPersona = new JSONObject();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_perfil);

        btn_atras = (ImageView)findViewById(R.id.btn_atras);

        // The back icon behaves exactly like the system Back button.
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // MisPreferencias holds the session: token, names, credentials, counters and the
        // beneficiary flag.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        prferenceEditor = preferencesSettings.edit();

        preferencesActualizar = getSharedPreferences(NAMEPREFERENCESACT, Context.MODE_PRIVATE);
        editorActualizar = preferencesActualizar.edit();

        preferenceCP = getSharedPreferences("preferenceCp", Context.MODE_PRIVATE);
        editorCp = preferenceCP.edit();

        // Using the key itself as the default makes the literal "token" mean no session; the check
        // at the end of onCreate skips the profile load in that case.
        token = preferencesSettings.getString(KEYTOKEN, KEYTOKEN);

        editTextRFC = (EditText) findViewById(R.id.rfc);
        editTextNombre = (EditText) findViewById(R.id.nombre);
        editTextApellidoPaterno = (EditText) findViewById(R.id.apaterno);
        editTextApellidoMaterno = (EditText) findViewById(R.id.amaterno);
        radioButtonMasculino = (RadioButton) findViewById(R.id.masculino);
        radioButtonFemenino = (RadioButton) findViewById(R.id.femenino);
        radioButtonCodigoPostalSI = (RadioButton) findViewById(R.id.rad_si_cp);
        radioButtonCodigoPostalNO = (RadioButton) findViewById(R.id.rad_no_cp);

        editTextCP = findViewById(R.id.cp2);

        editTextCalle = (EditText) findViewById(R.id.calle);
        editTextNumberExterior = (EditText) findViewById(R.id.number1);
        editTextNumberInterior = (EditText) findViewById(R.id.number2);
        spinnerPais = (Spinner) findViewById(R.id.pais);
        spinnerEstados = (Spinner) findViewById(R.id.estado);
        spinnerPoblacion = (Spinner) findViewById(R.id.pob);
        spinnerColonia = (Spinner) findViewById(R.id.colornia);

        editTextTelefono = (EditText) findViewById(R.id.telefono);

        linearValidarCP = (ViewGroup) findViewById(R.id.linear_validar_cp);
        linearCPDropDown = (ViewGroup) findViewById(R.id.linear_cp_drop_down);
        linearDatosValidos = (ViewGroup) findViewById(R.id.linar_datos_validados);
        btnValidarCP = (Button) findViewById(R.id.btn_valiadar_cp_info);
        editTextValidarCP = (EditText) findViewById(R.id.edit_text_validar_cp);
        txtEstadoValido = (TextView) findViewById(R.id.txt_estado_validado);
        txtPoblacionValida = (TextView) findViewById(R.id.txt_poblacion_validado);
        spinnerColoniaValida = (Spinner) findViewById(R.id.spinner_colonia_validado);
        editTextEntreCalles = (EditText) findViewById(R.id.calles2);

        btn_actalizar_info = (Button)findViewById(R.id.btn_actalizar_info);
        txt_user_name = (TextView)findViewById(R.id.txt_user_name);
        tipo_facturacion = (Spinner)findViewById(R.id.tipo_facturacion);
        regimen_fiscal = (Spinner)findViewById(R.id.regimen_fiscal);
        logout = (ImageView)findViewById(R.id.logout);
        home_btn = (ImageView)findViewById(R.id.home_btn);
        contacto = (ImageView)findViewById(R.id.contacto);
        config = (ImageView)findViewById(R.id.config);

        // Blocking, non-cancelable dialog; it closes only through the dismiss calls in the load
        // callbacks and the neighbourhood selection listeners.
        dialog = new ProgressDialog(this);
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Greets with the first word of the temporary name, e.g. "first second" shows "first"; any
        // exception falls back to the text " !".
        try {
            userNameTemp = preferencesSettings.getString(KEYNAMETEMPORAL, "");
            Log.e("nombre temp", userNameTemp);
            separated = userNameTemp.split(" ");
            Log.e("name separa", separated[0]);
            txt_user_name.setText(separated[0]);
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        // More than four characters starts the lookup after hiding the soft keyboard; fewer than
        // four shows a prompt to complete the postal code.
        btnValidarCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("entro aqui", editTextValidarCP.getText().toString());
                if (editTextValidarCP.length() > 4) {
                    Log.e("entro aqui", "5");
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    validarCP();
                } else if (editTextValidarCP.length() < 4){
                    Log.e("entro aqui", "4");
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Captura todos los datos del codigo postal");
                } else if (editTextValidarCP.length() == 0){
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Ingresa un codigo postal para validar");
                }
            }
        });

        // Entering postal-code mode resets the validated neighbourhood list to just the
        // placeholder, so a list from an earlier lookup cannot be picked; the adapter check skips
        // this before any lookup has built it.
        radioButtonCodigoPostalSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButtonCodigoPostalSI.isChecked()) {
                    linearValidarCP.setVisibility(View.VISIBLE);
                    linearCPDropDown.setVisibility(View.GONE);
                    if (dataSpinnerColoniasValidas != null) {
                        listaColoniasValidas.clear();
                        coloniasValidas.clear();
                        coloniasValidas.add("Seleccione...");
                        dataSpinnerColoniasValidas.notifyDataSetChanged();
                    }
                }
            }
        });

        // Entering dropdown mode hides both postal-code panels and returns the state spinner to
        // position 0; if the state listener is attached and the position changes, it then resets
        // the town and neighbourhood lists.
        radioButtonCodigoPostalNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButtonCodigoPostalNO.isChecked()){
                    linearCPDropDown.setVisibility(View.VISIBLE);
                    linearValidarCP.setVisibility(View.GONE);
                    linearDatosValidos.setVisibility(View.GONE);
                    spinnerEstados.setSelection(0);

                }
            }
        });

        // Saving first resolves the fiscal ids, which then leads to the form checks in
        // createJsonInfo.
        btn_actalizar_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("click","boton actualizar");
                validardatosFiscales();
            }
        });

        // username "NO REGISTRADO" marks a user who has not finished registering; it changes the
        // prefill here and in obtenerInfoPersonal, and the save endpoint chosen in createJsonInfo.
        user = preferencesSettings.getString(KEYUSER, "");
        pass = preferencesSettings.getString(KEYPASSWORD, "");
        username = preferencesSettings.getString(KEYNAME,"");
        Intent intent = getIntent();
        // Purchase context used only if the save continues to payment; when an extra is absent the
        // defaults 0, 1, null or 0.0 apply.
        bandera = getIntent().getIntExtra("Cotiza", 0);
        urlImagen = intent.getStringExtra(KEYURL);
        sPackage = intent.getIntExtra(KEYPACKAGE, 1);
        formaPago = intent.getStringExtra(KEYFORMADEPAGO);
        primatotal = intent.getStringExtra(KEYPRIMATOTAL);
        myProspectoID = intent.getIntExtra(KEYPROSPECTOID, 0);
        paymentID = intent.getIntExtra(KEYPAYMENTID, 0);
        idCompany = intent.getStringExtra(KEYPLANID);
        primaTotalT = intent.getDoubleExtra(KEYPRIMATOTAL, 0.0);
        Log.e("user",user);
        Log.e("username",username);
        beneficiario = preferencesSettings.getBoolean(benef,false);
        Log.i("username validar", username);
        Log.e("beneficiarios", String.valueOf(beneficiario));
        // An unregistered, non-beneficiary user gets the postal code saved in preferenceCp filled
        // in, postal-code mode selected and its lookup started at once.
        if (username.equals("NO REGISTRADO")){
            if (!beneficiario) {
                codigoP = preferenceCP.getString("cp", "");
                Log.i("Probando:", codigoP);
                editTextValidarCP.setText(codigoP);
                radioButtonCodigoPostalSI.setChecked(true);
                linearCPDropDown.setVisibility(View.GONE);
                linearValidarCP.setVisibility(View.VISIBLE);
                validarCP();
            }
        }

        // Each navigation icon starts another screen; only the contact icon also finishes this
        // one, so the others leave it on the back stack.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent logout = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(logout);

            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent back = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(back);

            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent back = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(back);

            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent back = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(back);
                finish();

            }
        });
        // The two catalog requests start here, in parallel with the profile load; each matcher
        // runs both after its catalog fills and after the profile arrives, so the saved choice is
        // applied whichever response comes last.
        fullScreencall();
        obtenerRegimen();
        obtenertipoFacturacion();

        // The profile is requested only when a real token is stored.
        if (!token.equals(KEYTOKEN)) {
            obtenerInfoPersonal();
        }

    }


    /**
     * Takes the ids of the regime and billing type at the spinners' current positions and, when
     * neither is empty, goes on to the form checks and save; each loop picks the entry whose index
     * equals the selected position, e.g. position 2 gives listaRegimenFiscal.get(2), and an empty
     * catalog leaves the previous id in place.
     */
    public void validardatosFiscales(){

        regimen_fiscal.getSelectedItem();
        tipo_facturacion.getSelectedItem();

        for (int i = 0; i < listaRegimenFiscal.size(); i++) {
            if (regimen_fiscal.getSelectedItemPosition() == i) {
                RegimenFiscal estados = listaRegimenFiscal.get(i);
                regimenFiscaId = String.valueOf(estados.getId());
            }
        }

        for (int i = 0; i < listaTipoFacturacion.size(); i++) {
            if (tipo_facturacion.getSelectedItemPosition() == i) {
                TipoFacturacion estados = listaTipoFacturacion.get(i);
                tipoFacturacionId = String.valueOf(estados.getId());
            }
        }
        if (regimenFiscaId.equals("") || tipoFacturacionId.equals("")){
            Toast.makeText(this, "Selecciona un regimen fiscal o un tipo de facturacion", Toast.LENGTH_SHORT).show();
        }else {
            createJsonInfo();
        }
    }





    /**
     * Hides the navigation bar in sticky immersive mode: a swipe from the edge shows the bars for
     * a moment and they hide again on their own.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Checks the form, then fills the payload and sends it; the toast is built once up front so
     * every message branch can use it.
     */
    private void createJsonInfo() {
        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        try {
            // The form is complete when every listed text field has text and the address is
            // complete in one mode: in dropdown mode state, town and neighbourhood are off
            // position 0; in postal-code mode both validated labels have text and a neighbourhood
            // past position 0 is chosen. Because && binds tighter than ||, the negated part is
            // true when neither mode is complete.
            if (editTextRFC.length() == 0 || editTextNombre.length() == 0 || editTextApellidoPaterno.length() == 0 || editTextApellidoMaterno.length() == 0 || editTextTelefono.length() == 0 || editTextCalle.length() == 0 || editTextNumberExterior.length() == 0 || !(radioButtonCodigoPostalNO.isChecked() && spinnerEstados.getSelectedItemPosition() != 0 && spinnerPoblacion.getSelectedItemPosition() != 0 && spinnerColonia.getSelectedItemPosition() != 0 || radioButtonCodigoPostalSI.isChecked() && txtEstadoValido.length() != 0 && txtPoblacionValida.length() != 0 && spinnerColoniaValida.getSelectedItemPosition() != 0)) {
                // Only the first gap is reported, checked in form order.
                if (editTextRFC.length() == 0) {
                    toast.show("Favor de llenar el campo RFC");
                } else if (editTextNombre.length() == 0) {
                    toast.show("Favor de llenar el campo de nombre");
                } else if (editTextApellidoPaterno.length() == 0) {
                    toast.show("Favor de llenar el campo apellido paterno");
                } else if (editTextApellidoMaterno.length() == 0) {
                    toast.show("Favor de llenar el campo apellido materno");
                }  else if (editTextTelefono.length() == 0) {
                    toast.show("Favor de llenar el campo de telefono");
                } else if (radioButtonCodigoPostalNO.isChecked()) {
                    if (spinnerEstados.getSelectedItemPosition() == 0) {
                        toast.show("Selecciona un estado NO");
                    } else if (spinnerPoblacion.getSelectedItemPosition() == 0) {
                        toast.show("Selecciona poblacion");
                    } else if (spinnerColonia.getSelectedItemPosition() == 0) {
                        toast.show("Selecciona una colonia");
                    }
                } else if (radioButtonCodigoPostalSI.isChecked()) {
                    if (txtEstadoValido.length() == 0) {
                        toast.show("Selecciona un estado");
                    } else if (txtPoblacionValida.length() == 0) {
                        toast.show("Selecciona poblacion");
                    } else if (spinnerColoniaValida.getSelectedItemPosition() == 0) {
                        toast.show("Selecciona una colonia");
                    }
                }
            } else {
                        // Flags, ids and keys that have no input here are echoed from the loaded
                        // profile, while the three ids below are always sent as -1 and the legal
                        // type as physical person.
                        infopersonal.put("m_TipoCompra", m_TipoCompra);
                        infopersonal.put("m_TipoEntrega", m_TipoEntrega);
                        infopersonal.put("m_TipoCobranza", m_TipoCobranza);
                        infopersonal.put("m_PersonaID", m_PersonaID);
                        infopersonal.put("m_ProspectoID", -1);
                        infopersonal.put("m_EmpleadoID", -1);
                        infopersonal.put("m_ContactoIDEmpleado", -1);
                        infopersonal.put("m_ClavePersona", m_ClavePersona);
                        infopersonal.put("m_PJFisica",true);
                        infopersonal.put("m_PJMoral", m_PJMoral);
                        infopersonal.put("m_RazonSocial", m_RazonSocial);
                        // Name, surnames, RFC, sex, street and numbers come straight from the
                        // inputs, so they reflect any edits made on this screen.
                        infopersonal.put("m_Nombre", editTextNombre.getText());
                        infopersonal.put("m_ApellidoPaterno", editTextApellidoPaterno.getText().toString());
                        infopersonal.put("m_ApellidoMaterno", editTextApellidoMaterno.getText().toString());
                        infopersonal.put("m_RFC", editTextRFC.getText().toString());
                        infopersonal.put("m_SexoM", radioButtonMasculino.isChecked());
                        infopersonal.put("m_SexoF", radioButtonFemenino.isChecked());
                        infopersonal.put("m_PaisID", m_PaisID);
                        infopersonal.put("m_TipoDireccionID", m_TipoDireccionID);
                        infopersonal.put("m_Calle", editTextCalle.getText().toString());
                        infopersonal.put("m_EntreCalle", editTextEntreCalles.getText().toString());
                        infopersonal.put("m_NumInterior", editTextNumberInterior.getText().toString());
                        infopersonal.put("m_NumExterior", editTextNumberExterior.getText().toString());
                        // Neighbourhood name and key come from whichever neighbourhood listener
                        // ran last, or from the profile if none ran; state and town ids likewise
                        // come from validarCP or the dropdown listeners.
                        infopersonal.put("m_Colonia", m_Colonia);
                        infopersonal.put("m_EstadoID", m_EstadoID);
                        infopersonal.put("m_Estado", spinnerEstados.getSelectedItem());
                        infopersonal.put("m_PoblacionID", m_PoblacionID);
                        infopersonal.put("m_Poblacion", spinnerPoblacion.getSelectedItem());
                        // The postal code is read from the display label, which holds "-" while no
                        // neighbourhood is chosen.
                        infopersonal.put("m_CodigoPostal", editTextCP.getText().toString());
                        infopersonal.put("m_ClaveColonia", m_ClaveColonia);
                        // Phones are encoded as type id, label and number ended by a semicolon,
                        // e.g. "1,Teléfono Casa,12345678;"; obtenerInfoPersonal reads this format
                        // back by keeping its last token.
                        infopersonal.put("m_Telefonos", "1,Teléfono Casa," + editTextTelefono.getText().toString() + ";");
                        // The login user name is sent as the e-mail address.
                        infopersonal.put("m_CorreoElectronico", user);
                        infopersonal.put("m_ContratantesAdicionales", m_ContratantesAdicionales);
                        infopersonal.put("m_Agrupado", m_Agrupado);
                        infopersonal.put("m_PersonaIDRelacionada", m_PersonaIDRelacionada);
                        infopersonal.put("m_txtNoEmpleado", m_txtNoEmpleado);
                        infopersonal.put("m_PIN", m_PIN);
                        infopersonal.put("m_txtPwd", m_txtPwd);
                        infopersonal.put("m_completarDatos", m_completarDatos);
                        jsonPersona.put("pwdRegistro", "");
                        jsonPersona.put("pwdRegistroConfirmar", "");
                        // put stores the infopersonal reference, so the fiscal keys added after
                        // this line still appear inside _Contratante when jsonSent is turned into
                        // text.
                        jsonPersona.put("_Contratante", infopersonal);
                        infopersonal.put("m_RegimenFiscal", regimen_fiscal.getSelectedItem().toString());
                        infopersonal.put("m_RegimenFiscalID", regimenFiscaId);
                        infopersonal.put("m_TipoFacturacion", tipo_facturacion.getSelectedItem().toString());
                        infopersonal.put("m_TipoFacturacionID", tipoFacturacionId);
                        jsonSent.put("Persona", jsonPersona);
                        Log.e("jsonSent", jsonSent.toString());
                        // The custom dialog stays up until the save callback, success or error,
                        // dismisses it.
                        showCustomProgressDialog("Actualizando Datos");

                // Unregistered users go through registration, which posts the whole Persona
                // wrapper; registered users post infopersonal alone to the update endpoint.
                if (username.equals("NO REGISTRADO")){
                    updateInformationNew();
                }else {
                    updateInformation();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates progress_message with the given text into a non-cancelable dialog and keeps it in
     * progressDialog; a second call replaces the reference, so dismissCustomProgressDialog reaches
     * only the latest dialog.
     */
    private void showCustomProgressDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.progress_message, null);

        TextView progressMessage = dialogView.findViewById(R.id.progressMessage);
        progressMessage.setText(message);

        builder.setView(dialogView);
        builder.setCancelable(false);

        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    private void dismissCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    /**
     * Registers the user by posting jsonSent as a JSON body with the session token as a header;
     * success closes the dialog, confirms and chains into search(), failure closes the dialog and
     * asks the user to retry later.
     */
    private void updateInformationNew() {
        int socketTimeout = 60000;
        String url = "https://api.insurer.example/RegistroInicial/AltaEmpleadoIndividual/ODS";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String data = response;
                Log.e("response new" , data);
                dismissCustomProgressDialog();
                MyCustomToastValido toast = new MyCustomToastValido(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Actualizado con éxito");

                // search() stores the new prospect and order ids and then logs in again, which
                // finishes this screen.
                search();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                dismissCustomProgressDialog();
                MyCustomToastValido toast = new MyCustomToastValido(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se puede subir los datos por el momento favor de intentar mas tarde");
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Body bytes come from String.getBytes() with the platform default charset, which
                // is UTF-8 on Android.
                return jsonSent.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            //modifying the encoding for utf-8
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);

                return params;
            }

        };
        // 60 s timeout with one retry; Volley's DefaultRetryPolicy grows the timeout by timeout
        // times the multiplier on each retry, so with 1.0 the retry waits up to 120 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Posts with no body to the prospect search endpoint; success stores prospectoID,
     * OrdenDeTrabajoID and the typed phone in MisPreferencias and then logs in again. The error
     * path also logs in again, so registration goes on even when the search fails, only without
     * the ids.
     */
    private void search(){

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.insurer.example/Prospect/Search", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response;
                Log.e(TAG + " ayuda ", data.toString());
                try {
                    // getInt throws when a key is absent or not numeric; that skips both the
                    // commit and the relogin, leaving the screen open.
                    prferenceEditor.putInt(PROSPECTID, data.getInt("prospectoID"));
                    prferenceEditor.putInt(ORDERID, data.getInt("OrdenDeTrabajoID"));
                    prferenceEditor.putString(KEYTELEFONO, editTextTelefono.getText().toString());
                    prferenceEditor.commit();

                    requestReLogin();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG + "volley", volleyError.toString());
                dialog.dismiss();
                requestReLogin();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("token", token);
                return headers;
            }

        };

        // 50 s timeout with one retry.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                1f);

        jsonRequest.setRetryPolicy(policy);
        GlobalClass.getInstance().addToRequestQueue(jsonRequest, TAG);

    }

    /**
     * Posts infopersonal, without the Persona wrapper, to the update endpoint; success stores the
     * new full name and phone, then either continues to payment or just finishes.
     */
    private void updateInformation() {
        Log.e("entro", "entro");
        Log.e("infopersonal", String.valueOf(infopersonal));
        int socketTimeout = 60000;
        String url = "https://api.insurer.example/UpdateUser/ActualizarDatosGenerales/";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String data = response;
                Log.e("response" , data);
                MyCustomToastValido toast = new MyCustomToastValido(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Actualizado con éxito");
                // Full name is the three name inputs joined by single spaces, e.g. "first",
                // "second", "third" gives "first second third"; an empty maternal name leaves a
                // trailing space.
                USERNAME = editTextNombre.getText() + " " + editTextApellidoPaterno.getText() + " " + editTextApellidoMaterno.getText();
                editorActualizar.putString(KEYUSERNAME, USERNAME);
                // The updated marker and the new name go to MisPreferencias, while the name alone
                // also goes to the NAMEPREFERENCESACT file; both editors are committed just below.
                prferenceEditor.putString(KEYUPDATED, KEYUPDATED);
                prferenceEditor.putString(KEYNAME, USERNAME);
                prferenceEditor.putString(KEYTELEFONO, editTextTelefono.getText().toString());
                editorActualizar.commit();
                prferenceEditor.commit();
                // The new name is handed to the SliderMenuActivityKt instance created with this
                // activity.
                sliderMenuActivity.refreshData(USERNAME);
                dismissCustomProgressDialog();

                // bandera 1 forwards every purchase extra read in onCreate unchanged to
                // FormaPagoActivity.
                if (bandera == 1) {
                    Intent intent = new Intent(getApplicationContext(), FormaPagoActivity.class);
                    intent.putExtra(DatosPerfilActivity.KEYURL, urlImagen);
                    intent.putExtra(DatosPerfilActivity.KEYPACKAGE, sPackage);
                    intent.putExtra(DatosPerfilActivity.KEYFORMADEPAGO, formaPago);
                    intent.putExtra(DatosPerfilActivity.KEYPRIMATOTAL, primatotal);
                    intent.putExtra(DatosPerfilActivity.KEYPROSPECTOID, myProspectoID);
                    Log.e("prospect adapter", String.valueOf(myProspectoID));
                    intent.putExtra(DatosPerfilActivity.KEYPAYMENTID, paymentID);
                    intent.putExtra(DatosPerfilActivity.KEYPLANID, idCompany);
                    intent.putExtra(DatosPerfilActivity.KEYPRIMATOTALT, primaTotalT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                // This screen is closed after success in both cases, so Back from the payment
                // screen does not return to the form.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                dismissCustomProgressDialog();
                MyCustomToastValido toast = new MyCustomToastValido(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se puede subir los datos por el momento favor de intentar mas tarde");
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Unlike registration, this body is infopersonal itself, with no Persona or
                // _Contratante wrapper.
                return infopersonal.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            //modifying the encoding for utf-8
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);

                return params;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Looks up the typed postal code; the response gives state and town names and ids, stored in
     * the m_ fields used by the save payload and shown in the two labels, plus the neighbourhood
     * list for the validated spinner.
     */
    private void validarCP() {
        Log.e("entro", "validarCP");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.insurer.example/Person/DatosCP/" + editTextValidarCP.getText(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("entro", "validarCP 2");

                Log.e("entro", String.valueOf(response));
                try {
                    // Each get call throws when its key is absent, which jumps to the catch and
                    // stops the update at that point, leaving later fields and labels unchanged.
                    String poblacion = response.getString("Poblacion");
                    String estados = response.getString("Estado");
                    m_PoblacionID = response.getInt("PoblacionID");
                    m_Poblacion = response.getString("Poblacion");
                    m_Estado = response.getString("Estado");
                    m_EstadoID = response.getInt("EstadoID");

                    txtEstadoValido.setText(response.getString("Estado"));
                    txtPoblacionValida.setText(response.getString("Poblacion"));

                    JSONArray coloniasJSON = response.getJSONArray("Colonias");

                    // Empty state or town names mean the code was not recognised: the labels have
                    // already been set to those empty names, the user is told, and the
                    // neighbourhood list is left as it was.
                    if (!estados.equals("") && !poblacion.equals("")) {
                        // Both lists are cleared because llenarSpinnerColoniasValidas appends
                        // names instead of replacing them.
                        if (dataSpinnerColoniasValidas != null) {
                            listaColoniasValidas.clear();
                            coloniasValidas.clear();
                            dataSpinnerColoniasValidas.notifyDataSetChanged();
                        }
                        for (int i = 0; i < coloniasJSON.length(); i++) {
                            Colonias colonias = new Colonias();
                            JSONObject coloniasObject = coloniasJSON.getJSONObject(i);

                            colonias.setCp(coloniasObject.getString("cp"));
                            colonias.setName(coloniasObject.getString("name"));
                            colonias.setClaveColonia(coloniasObject.getString("id"));

                            listaColoniasValidas.add(colonias);
                        }
                        // The validated panel becomes visible only after a recognised code,
                        // together with the refilled neighbourhood list.
                        linearDatosValidos.setVisibility(View.VISIBLE);
                        llenarSpinnerColoniasValidas();
                    } else {
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("Ingresa un código postal valido");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the labels and neighbourhood list keep their previous
                // content.
                Log.e(TAG + " volley ", error.toString());
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        // 50 s timeout with one retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Appends the neighbourhood names to coloniasValidas, binds a new adapter to the validated
     * spinner and installs the listener that records the choice.
     */
    private void llenarSpinnerColoniasValidas() {

        for (int i = 0; i < listaColoniasValidas.size(); i++) {
            Colonias colonias = listaColoniasValidas.get(i);

            coloniasValidas.add(colonias.getName());
        }

        dataSpinnerColoniasValidas = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, coloniasValidas);
        dataSpinnerColoniasValidas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerColoniaValida.setAdapter(dataSpinnerColoniasValidas);

        spinnerColoniaValida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 counts as no choice: the label shows "-" and the stored key
                    // stays. Another position with a different key updates m_ClaveColonia,
                    // m_Colonia and the shown postal code; picking an entry with the same key
                    // changes nothing.
                    Colonias colonias = i != 0 ? listaColoniasValidas.get(i) : null;

                    if (i != 0 && !colonias.getClaveColonia().equals(m_ClaveColonia)) {
                        m_ClaveColonia = colonias.getClaveColonia();
                        m_Colonia = spinnerColoniaValida.getSelectedItem().toString();
                        editTextCP.setText(colonias.getCp());
                    } else if (i == 0) {
                        editTextCP.setText("-");
                    }
                // This dismiss also closes the loading dialog on the postal-code path, where no
                // profile load may run; dismissing an already closed dialog has no effect.
                dialog.dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the saved profile by POST without a body. The response fills the visible fields and
     * all m_ fields, stores the sex and person-type flags in preferences and closes the loading
     * dialog. Then, even if reading failed part way, it starts the country, state, town and
     * neighbourhood chain and applies the saved regime and billing type.
     */
    private void obtenerInfoPersonal(){

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://api.insurer.example/UpdateUser/ObtenerDatos/", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A name saved by an earlier update or relogin in this process is written back
                    // under KEYUSERNAME before the profile is read.
                    if (USERNAME != null){
                        Log.i("username", "hola "+USERNAME);
                        prferenceEditor.remove(KEYUSERNAME);
                        prferenceEditor.putString(KEYUSERNAME, USERNAME);
                        prferenceEditor.commit();
                    }
                    Log.i("response datos", response.toString());
                    persona = response.getJSONObject("Persona");

                    Log.e(TAG + " persona ", persona.toString());
                    // The person-type and sex booleans are stored under the label constants sexoM,
                    // sexoF, personaF and personaM and committed together below.
                    prferenceEditor.putBoolean(personaF, persona.getBoolean("m_PJFisica"));
                    prferenceEditor.putBoolean(personaM, persona.getBoolean("m_PJMoral"));

                    editTextRFC.setText(persona.getString("m_RFC"));
                    editTextNombre.setText(persona.getString("m_Nombre"));
                    editTextApellidoPaterno.setText(persona.getString("m_ApellidoPaterno"));
                    editTextApellidoMaterno.setText(persona.getString("m_ApellidoMaterno"));
                    radioButtonMasculino.setChecked(persona.getBoolean("m_SexoM"));
                    radioButtonFemenino.setChecked(persona.getBoolean("m_SexoF"));
                    prferenceEditor.putBoolean(sexoM, persona.getBoolean("m_SexoM"));
                    prferenceEditor.putBoolean(sexoF, persona.getBoolean("m_SexoF"));
                    prferenceEditor.commit();

                    // A stored postal code selects dropdown mode and shows the code; setChecked
                    // does not fire the click listeners, so the panels' visibility is not switched
                    // by this, and the address comes from the chained catalog requests.
                    if (!persona.getString("m_CodigoPostal").equals("")) {
                        radioButtonCodigoPostalNO.setChecked(true);
                        radioButtonCodigoPostalSI.setChecked(false);
                        editTextCP.setText(persona.getString("m_CodigoPostal"));
                    }

                    editTextCalle.setText(persona.getString("m_Calle"));
                    editTextNumberExterior.setText(persona.getString("m_NumExterior"));
                    editTextNumberInterior.setText(persona.getString("m_NumInterior"));
                    editTextEntreCalles.setText(persona.getString("m_EntreCalle"));

                    // m_Telefonos is split on commas and semicolons and only the last token is
                    // kept: "1,Teléfono Casa,12345678;" yields 12345678, while "1,Teléfono Casa,;"
                    // ends on the label, which maps to an empty phone. With several entries only
                    // the last one's number is kept.
                    StringTokenizer stringTokenizer = new StringTokenizer(persona.getString("m_Telefonos"), ",;", false);

                    while (stringTokenizer.hasMoreTokens()) {
                        String bloque = stringTokenizer.nextToken();
                        if (!stringTokenizer.hasMoreTokens()) {
                            if (bloque.equals("Teléfono Casa")) {
                                telefono = "";
                            } else {
                                Log.e("token", bloque);
                                telefono = bloque;
                            }
                        }
                    }

                    editTextTelefono.setText(telefono);

                    // These values feed createJsonInfo and the catalog chain: m_PaisID picks the
                    // states, m_EstadoID, m_PoblacionID and m_ClaveColonia pick the preselections.
                    m_TipoCompra = persona.getBoolean("m_TipoCompra");
                    m_TipoEntrega = persona.getBoolean("m_TipoEntrega");
                    m_TipoCobranza = persona.getBoolean("m_TipoCobranza");
                    m_PersonaID = persona.getInt("m_PersonaID");
                    m_ProspectoID = persona.getInt("m_ProspectoID");
                    m_EmpleadoID = persona.getInt("m_EmpleadoID");
                    m_ContactoIDEmpleado = persona.getInt("m_ContactoIDEmpleado");
                    m_ClavePersona = persona.getString("m_ClavePersona");
                    m_PJFisica = persona.getBoolean("m_PJFisica");
                    m_PJMoral = persona.getBoolean("m_PJMoral");
                    m_RazonSocial = persona.getString("m_RazonSocial");
                    m_Nombre = persona.getString("m_Nombre");
                    m_ApellidoPaterno = persona.getString("m_ApellidoPaterno");
                    m_ApellidoMaterno = persona.getString("m_ApellidoMaterno");
                    m_RFC = persona.getString("m_RFC");
                    m_SexoM = persona.getBoolean("m_SexoM");
                    m_SexoF = persona.getBoolean("m_SexoF");
                    m_PaisID = persona.getInt("m_PaisID");
                    m_TipoDireccionID = persona.getInt("m_TipoDireccionID");
                    m_Calle = persona.getString("m_Calle");
                    m_EntreCalle = persona.getString("m_EntreCalle");
                    m_NumInterior = persona.getString("m_NumInterior");
                    m_NumExterior = persona.getString("m_NumExterior");
                    m_Colonia = persona.getString("m_Colonia");
                    m_EstadoID = persona.getInt("m_EstadoID");
                    m_Estado = persona.getString("m_Estado");
                    m_PoblacionID = persona.getInt("m_PoblacionID");
                    m_Poblacion = persona.getString("m_Poblacion");
                    m_CodigoPostal = persona.getString("m_CodigoPostal");
                    m_ClaveColonia = persona.getString("m_ClaveColonia");
                    m_Telefonos = persona.getString("m_Telefonos");
                    m_CorreoElectronico = persona.getString("m_CorreoElectronico");
                    m_ContratantesAdicionales = persona.getString("m_ContratantesAdicionales");
                    m_Agrupado = persona.getInt("m_Agrupado");
                    m_PersonaIDRelacionada = persona.getInt("m_PersonaIDRelacionada");
                    m_txtNoEmpleado = persona.getString("m_txtNoEmpleado");
                    m_PIN = persona.getString("m_PIN");
                    m_txtPwd = persona.getString("m_txtPwd");
                    m_completarDatos = persona.getBoolean("m_completarDatos");
                    m_RegimenFiscal = persona.getString("m_RegimenFiscal");
                    m_TipoFacturacion = persona.getString("m_TipoFacturacion");
                    // The ids arrive as strings; an empty billing id becomes "0" so
                    // obtenerTipoFacturacionSeleccionado can parse it as a number.
                    regimenFiscaId = persona.getString("m_RegimenFiscalID");
                    tipoFacturacionId = persona.getString("m_TipoFacturacionID");
                    if (tipoFacturacionId.equals("")){
                        tipoFacturacionId = "0";
                    }
                    login = response.getString("Login");
                    dialog.dismiss();

                    // For an unregistered user the name fields are refilled from the words of the
                    // temporary name, e.g. "first second" gives nombre "first", paterno "second"
                    // and an empty materno, and the phone is cleared.
                    if (username.equals("NO REGISTRADO")){
                        editTextNombre.setText(separated[0]);
                        editTextApellidoPaterno.setText(separated.length > 1 ? separated[1] : "");
                        editTextApellidoMaterno.setText(separated.length > 2 ? separated[2] : "");
                        editTextTelefono.setText("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These calls sit outside the try, so they run even after a read failure and use
                // whatever m_ values were set before it.
                obtenerPaises();
                obtenerRegimenSeleccionado();
                Log.e("tipo fact ", m_TipoFacturacion + " id: "+ tipoFacturacionId);
                obtenerTipoFacturacionSeleccionado();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loading dialog closes and the form stays empty apart from any
                // earlier lookup.
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                dialog.dismiss();
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }
        };

        // This listener is replaced by the one installed in obtenerColoniaSeleccionada once the
        // neighbourhood list is loaded.
        spinnerColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Colonias colonias = listaColonias.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 5 s timeout with one retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * GET of the country catalog; each entry is appended to listaPaises and then llenarSpinerPais
     * fills the spinner and starts the state request. A read failure stops adding entries, but the
     * spinner is still filled with the ones read so far.
     */
    private void obtenerPaises() {
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.insurer.example/Person/ObtenPaises", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        Paises paises = new Paises();
                        JSONObject jsonObject = response.getJSONObject(i);
                        paises.setIdPais(jsonObject.getInt("id"));
                        paises.setPais(jsonObject.getString("name"));
                        listaPaises.add(paises);
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                llenarSpinerPais();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                dialog.dismiss();
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Appends country names, binds a new adapter and starts the state request; that request uses
     * m_PaisID from the profile, not the spinner's selection.
     */
    private void llenarSpinerPais() {
        for (int i = 0; i < listaPaises.size(); i++) {
            Paises paises = listaPaises.get(i);

            this.paises.add(paises.getPais());
        }


        try {
            ArrayAdapter<String> dataSpinnerPaises = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, paises);
            dataSpinnerPaises.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPais.setAdapter(dataSpinnerPaises);
            obtenerEstados();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the regime whose name equals the saved m_RegimenFiscal and takes its id. It runs
     * both from the profile callback and after the catalog fills, so whichever call comes second
     * has both pieces; if several names match, the last one wins. Objects.equals also copes with a
     * null saved name.
     */
    public void obtenerRegimenSeleccionado(){
        for (int p = 0; p < listaRegimenFiscal.size(); p++){
            RegimenFiscal regimenFiscal = listaRegimenFiscal.get(p);
            if (Objects.equals(m_RegimenFiscal, regimenFiscal.getName())){
                regimen_fiscal.setSelection(p);
                regimenFiscaId = String.valueOf(regimenFiscal.getId());
            }
        }
    }

    /**
     * Matches the saved billing type by name when a name is known, otherwise by numeric id, e.g.
     * tipoFacturacionId "3" selects the entry whose getId() is 3. With an empty catalog nothing
     * happens here, and the call after the catalog fills does the match.
     */
    public void obtenerTipoFacturacionSeleccionado(){
        if (!listaTipoFacturacion.isEmpty()) {
            if (!m_TipoFacturacion.isEmpty()) {
                for (int p = 0; p < listaTipoFacturacion.size(); p++) {
                    TipoFacturacion regimenFiscal = listaTipoFacturacion.get(p);
                    if (Objects.equals(m_TipoFacturacion, regimenFiscal.getName())) {
                        tipo_facturacion.setSelection(p);
                        tipoFacturacionId = String.valueOf(regimenFiscal.getId());
                    }
                }
            } else {
                for (int p = 0; p < listaTipoFacturacion.size(); p++) {
                    TipoFacturacion regimenFiscal = listaTipoFacturacion.get(p);
                    if (Integer.parseInt(tipoFacturacionId) == regimenFiscal.getId()) {
                        tipo_facturacion.setSelection(p);
                        tipoFacturacionId = String.valueOf(regimenFiscal.getId());
                    }
                }
            }
        }
    }

    /**
     * Fetches the states of m_PaisID, which is 0 until the profile sets it; entries are appended
     * to listaestados before the spinner is filled.
     */
    private void obtenerEstados(){
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.insurer.example/Person/ObtenEstados/" + m_PaisID, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++){
                        Estados estados = new Estados();
                        JSONObject jsonObject = response.getJSONObject(i);

                        estados.setName(jsonObject.getString("name"));
                        estados.setId(jsonObject.getInt("id"));

                        listaestados.add(estados);
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                llenarSpinnerEstados();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                dialog.dismiss();
                toast.show("No se pudo obtener el estado favor de intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Appends state names, binds the adapter, then preselects the saved state and installs its
     * listener; a NullPointerException here tells the user that no state could be shown.
     */
    private void llenarSpinnerEstados() {

        for (int i = 0; i < listaestados.size(); i++) {
            Estados estado = listaestados.get(i);

            estados.add(estado.getName());
        }
        try {
            dataSpinnerEstados = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, estados);
            dataSpinnerEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEstados.setAdapter(dataSpinnerEstados);
            obtenerEstadoSeleccionado();
        } catch (NullPointerException e){
            e.printStackTrace();
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("No se encontro ningun estado favor de intentar mas tarde");
        }
    }

    /**
     * The first time only, selects the state whose id equals m_EstadoID. Spinner reports a
     * selection to the listener after layout, so this preselection also reaches the listener set
     * below and starts the town request.
     */
    private  void obtenerEstadoSeleccionado(){
        for (int i = 0; i < listaestados.size(); i++) {
            Estados paises = listaestados.get(i);
            if (m_EstadoID == paises.getId() && estadoboolean) {
                spinnerEstados.setSelection(i);
                estadoboolean = false;
                break;
            }
        }
        spinnerEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 counts as no state: the town and neighbourhood lists shrink to a lone
                // "Seleccione..." and the code label shows "-". Any other position records the
                // state, empties the dependent lists and requests its towns.
                if (spinnerEstados.getSelectedItemPosition() != 0) {
                    Estados estados = listaestados.get(i);
                    m_EstadoID = estados.getId();
                    m_Estado = spinnerEstados.getSelectedItem().toString();

                    if (dataSpinnerPoblaciones != null) {
                        listaPoblaciones.clear();
                        poblaciones.clear();
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                    }

                    if (dataSpinnerColonias != null) {
                        colonias.clear();
                        listaColonias.clear();
                        // The placeholder is put back so the neighbourhood spinner keeps one entry
                        // until the town listener clears and refills it.
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }

                    editTextCP.setText("-");

                    obtenerPoblaciones();
                } else if (spinnerEstados.getSelectedItemPosition() == 0){
                    editTextCP.setText("-");
                    if (dataSpinnerPoblaciones != null){
                        listaPoblaciones.clear();
                        poblaciones.clear();
                        poblaciones.add("Seleccione...");
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                    }
                    if (dataSpinnerColonias != null){
                        listaColonias.clear();
                        colonias.clear();
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void obtenerPoblaciones() {
        // Nothing is requested while the state spinner is on position 0.
        if (spinnerEstados.getSelectedItemPosition() != 0) {
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.insurer.example/Person/ObtenPoblaciones/" + m_EstadoID, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            Poblaciones poblaciones = new Poblaciones();
                            JSONObject jsonObject = response.getJSONObject(i);

                            poblaciones.setName(jsonObject.getString("name"));
                            poblaciones.setId(jsonObject.getInt("id"));

                            listaPoblaciones.add(poblaciones);
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    llenarSpinnerPoblaciones();
                }
            }, new Response.ErrorListener() {
                // A failed town request only closes the loading dialog; the town spinner keeps its
                // cleared list.
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    return params;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    /**
     * Appends town names, binds a new adapter, then preselects the saved town once and installs
     * its listener.
     */
    private void llenarSpinnerPoblaciones() {
        for (int i = 0; i < listaPoblaciones.size(); i++) {
            Poblaciones poblaciones = listaPoblaciones.get(i);

            this.poblaciones.add(poblaciones.getName());
        }

        try {
            dataSpinnerPoblaciones = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, poblaciones);
            dataSpinnerPoblaciones.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPoblacion.setAdapter(dataSpinnerPoblaciones);
            obtenerPoblacionSeleccionada();
        } catch (NullPointerException e){
            e.printStackTrace();
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("No se encontro ninguna poblacion favor de intentar mas tarde");
        }
    }

    /**
     * The first time only, selects the town whose id equals m_PoblacionID, which then reaches the
     * listener and starts the neighbourhood request.
     */
    private void obtenerPoblacionSeleccionada(){
        for (int i = 0; i < listaPoblaciones.size(); i++) {
            Poblaciones poblaciones = listaPoblaciones.get(i);
            if (m_PoblacionID == poblaciones.getId() && poblacionboolean) {
                spinnerPoblacion.setSelection(i);
                poblacionboolean = false;
                break;
            }
        }
        spinnerPoblacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 resets the neighbourhood list to the placeholder; other positions
                // record the town, empty the neighbourhood lists and request that town's
                // neighbourhoods.
                if (spinnerPoblacion.getSelectedItemPosition() != 0) {
                    Poblaciones poblaciones = listaPoblaciones.get(i);
                    m_PoblacionID = poblaciones.getId();
                    m_Poblacion = spinnerPoblacion.getSelectedItem().toString();

                    if (dataSpinnerColonias != null) {
                        listaColonias.clear();
                        colonias.clear();
                        dataSpinnerColonias.notifyDataSetChanged();
                    }

                    editTextCP.setText("-");

                    obtenerColonias();
                } else if (spinnerPoblacion.getSelectedItemPosition() == 0){
                    if (dataSpinnerColonias != null){
                        listaColonias.clear();
                        colonias.clear();
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    editTextCP.setText("-");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the neighbourhoods of the current state and town ids, with -1 and m_TipoDireccionID
     * as the last two path segments; each entry carries a name, a key and a postal code.
     */
    private void obtenerColonias() {

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.insurer.example/Person/ObtenColonias/" + m_EstadoID + "/" + m_PoblacionID + "/-1/" + m_TipoDireccionID, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        Colonias colonias = new Colonias();
                        JSONObject jsonObject = response.getJSONObject(i);

                        colonias.setName(jsonObject.getString("name"));
                        colonias.setClaveColonia(jsonObject.getString("id"));
                        colonias.setCp(jsonObject.getString("cp"));

                        listaColonias.add(colonias);
                        dialog.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                llenarSpinnerColonias();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se encontro ninguna colonia favor de intentar mas tarde");
                dialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Appends neighbourhood names, binds a new adapter, then preselects the saved neighbourhood
     * and installs its listener.
     */
    private void llenarSpinnerColonias() {

        for (int i = 0; i < listaColonias.size(); i++) {
            Colonias colonias = listaColonias.get(i);

            this.colonias.add(colonias.getName());
        }
        try {


            dataSpinnerColonias = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, colonias);
            dataSpinnerColonias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerColonia.setAdapter(dataSpinnerColonias);
            obtenerColoniaSeleccionada();
        } catch (NullPointerException e){
            e.printStackTrace();
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("No se encontro ninguna colonia favor de intentar mas tarde");
        }
    }

    /**
     * The first time only, selects the neighbourhood whose key equals m_ClaveColonia and shows its
     * postal code; the listener then keeps m_ClaveColonia, m_Colonia and the code label in step
     * with the choice, with position 0 meaning none.
     */
    private void obtenerColoniaSeleccionada (){
        for (int i = 0; i < listaColonias.size(); i++) {
            Colonias colonias = listaColonias.get(i);
            if (m_ClaveColonia.equals(colonias.getClaveColonia()) && coloniaboolean) {
                spinnerColonia.setSelection(i);
                editTextCP.setText(colonias.getCp());
                coloniaboolean = false;
                break;
            }
        }

        spinnerColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerColonia.getSelectedItemPosition() != 0) {
                    Colonias colonias = listaColonias.get(i);
                    m_ClaveColonia = colonias.getClaveColonia();
                    m_Colonia = spinnerColonia.getSelectedItem().toString();

                    editTextCP.setText(colonias.getCp());
                } else {
                    editTextCP.setText("-");
                }
                dialog.dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Logs in again with the stored credentials after a registration, so the session gets a fresh
     * token and names for the newly registered account.
     */
    private void requestReLogin() {
        String url = this.getResources().getString(R.string.base_url) + "/Accounts/Login";
        //Login JSON
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user);
        params.put("password", pass);
        // A fixed source value is sent with the credentials in the JSON body.
        params.put("source", "http://localhost:8087/#/portal/landing");

        Log.e("user relogin", user);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject responseData = response;
                    Log.e("response Datos relogin",responseData.toString());
                    NAME = responseData.getString("Name");
                    COTIZADORES = responseData.getString("cotizadores");
                    AVATAR = responseData.getString("Avatar");
                    USERNAME = responseData.getString("UserName");
                    TOKEN = responseData.getString("token");
                    NAMETEMP = responseData.getString("NameTemp");

                    //SETTING PREFERENCES
                    prferenceEditor.putString(KEYNAMETEMPORAL, NAMETEMP);
                    // An empty token leaves everything uncommitted and the screen open.
                    if (!TOKEN.equals("")) {
                        prferenceEditor.putString(KEYNAME, NAME);
                        prferenceEditor.putString(KEYCOTIZADORES, COTIZADORES);
                        prferenceEditor.putString(KEYAVATAR, AVATAR);
                        prferenceEditor.putString(KEYUSERNAME, USERNAME);
                        prferenceEditor.putString(KEYTOKEN, TOKEN);
                        prferenceEditor.putInt(KEYCOUNTFRAGMENT, 0);
                        prferenceEditor.putInt(KEYCOUNTSUBFRAGMENT, 0);
                        // Resets the fragment counters and the order id to 0 and stores fixed
                        // defaults under the funeral keys.
                        prferenceEditor.putInt(KEYIDLIFEFUNERAL, 7);
                        prferenceEditor.putInt(KEYPLANIDLIFEFUNERAL, 1);
                        prferenceEditor.putString(KEYEDADVIDAFUNERAL, "40");
                        prferenceEditor.putInt(KEYORDENID, 0);
                        // This second put under KEYNAME replaces NAME from above before the
                        // commit, so the stored name becomes "REGISTRADO", which no longer equals
                        // "NO REGISTRADO" and sends later saves to the update endpoint.
                        prferenceEditor.putString(KEYNAME, "REGISTRADO");
                        prferenceEditor.commit();

                        // Same hand-off to FormaPagoActivity as after an update, with the purchase
                        // extras forwarded unchanged.
                        if (bandera == 1) {
                            Intent intent = new Intent(getApplicationContext(), FormaPagoActivity.class);
                            intent.putExtra(DatosPerfilActivity.KEYURL, urlImagen);
                            intent.putExtra(DatosPerfilActivity.KEYPACKAGE, sPackage);
                            intent.putExtra(DatosPerfilActivity.KEYFORMADEPAGO, formaPago);
                            intent.putExtra(DatosPerfilActivity.KEYPRIMATOTAL, primatotal);
                            intent.putExtra(DatosPerfilActivity.KEYPROSPECTOID, myProspectoID);
                            Log.e("prospect adapter", String.valueOf(myProspectoID));
                            intent.putExtra(DatosPerfilActivity.KEYPAYMENTID, paymentID);
                            intent.putExtra(DatosPerfilActivity.KEYPLANID, idCompany);
                            intent.putExtra(DatosPerfilActivity.KEYPRIMATOTALT, primaTotalT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("error Relogin",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Login errors are only logged; the screen stays open with the save dialog already
                // closed.
                Log.e(TAG, volleyError.toString());
            }
        }) {
            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Log.d(TAG, jsonRequest.toString());
        // 5 s timeout with one retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonRequest, TAG);
    }

    /**
     * Loads the fiscal regime catalog. The short constructor would send a GET, so getMethod is
     * overridden to send a POST with no body; an empty array or an error leaves the spinner
     * unfilled.
     */
    private void obtenerRegimen() {
        String url = "https://api.insurer.example/DatosFiscales/RegimenFiscal";
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Entries are appended to listaRegimenFiscal, and the spinner is filled
                        // only when at least one entry came back.
                        if (response.length() != 0) {
                            try {
                                Log.e("response", response.toString());
                                for (int i = 0; i < response.length(); i++) {
                                    RegimenFiscal regimenFiscal = new RegimenFiscal();
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    regimenFiscal.setId(jsonObject.getInt("id"));
                                    regimenFiscal.setName(jsonObject.getString("name"));
                                    listaRegimenFiscal.add(regimenFiscal);
                                    Log.e("response", response.toString());
                                }
                                llenarSpinerRegimen();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else{
                            Log.e("response", response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("token", token);
                return params;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Appends regime names, binds a new adapter and then applies the saved regime, which matches
     * only if the profile has already arrived.
     */
    private void llenarSpinerRegimen() {
        for (int i = 0; i < listaRegimenFiscal.size(); i++) {
            RegimenFiscal paises = listaRegimenFiscal.get(i);

            regimen.add(paises.getName());
        }
        try {
            ArrayAdapter<String> dataSpinnerPaises = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, regimen);
            dataSpinnerPaises.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            regimen_fiscal.setAdapter(dataSpinnerPaises);
            obtenerRegimenSeleccionado();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the billing type catalog the same way as obtenerRegimen: a POST with no body, spinner
     * filled only for a non-empty reply, errors ignored.
     */
    private void obtenertipoFacturacion() {
        String url = "https://api.insurer.example/DatosFiscales/TipoFacturacion";
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response.length() != 0) {
                            try {
                                Log.e("response", response.toString());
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
                        } else{
                            Log.e("response", response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("token", token);
                return params;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Appends billing type names, binds a new adapter and then applies the saved billing type, by
     * name or by id.
     */
    private void llenarSpinerTipoFacturacion() {
        for (int i = 0; i < listaTipoFacturacion.size(); i++) {
            TipoFacturacion paises = listaTipoFacturacion.get(i);
            facturacion.add(paises.getName());
        }
        try {
            ArrayAdapter<String> dataSpinnerPaises = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, facturacion);
            dataSpinnerPaises.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tipo_facturacion.setAdapter(dataSpinnerPaises);
            obtenerTipoFacturacionSeleccionado();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
