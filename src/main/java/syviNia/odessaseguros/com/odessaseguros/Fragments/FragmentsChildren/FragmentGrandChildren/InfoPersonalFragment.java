/*
 * Shows and edits the signed-in user's personal and address data. On creation it reads the stored
 * token and, when one is present, fetches the profile, fills the form, then runs a chain of
 * lookups: countries, states, towns, colonias. Each lookup fills a spinner and starts the next,
 * and the saved profile entry is preselected once. The address can instead come from a postal-code
 * lookup that fills state, town and a colonia spinner. Submitting checks the form, builds a JSON
 * record from edited fields plus profile values kept in the m_ fields, and posts it to one of two
 * endpoints. The unregistered path then fetches prospect ids and logs in again.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.Colonias;
import syviNia.odessaseguros.com.odessaseguros.Class.Estados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToastValido;
import syviNia.odessaseguros.com.odessaseguros.Class.Paises;
import syviNia.odessaseguros.com.odessaseguros.Class.Poblaciones;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields: view references, lookup lists with their display-name
 * mirrors, and the m_ copy of the server profile. Volley delivers every response on the main
 * thread, and the callbacks read and write these fields directly. So the order in which responses
 * and user selections arrive decides which values are finally sent.
 */
public class InfoPersonalFragment extends Fragment{

    /**
     * Used as the log tag and as the request tag for every request this class adds to the shared
     * GlobalClass queue.
     */
    public static final String TAG = InfoPersonalFragment.class.getSimpleName();

    /**
     * These static fields are shared by every instance of this fragment and live as long as the
     * process. USERNAME is written by updateInformation and requestReLogin and read by
     * obtenerInfoPersonal, so a name saved on one visit is written back to preferences the next
     * time the profile loads.
     */
    private static String USERNAME;
    private static String TOKEN;
    private static String NAME;
    private static String COTIZADORES;
    private static String AVATAR;
    private static String NAMETEMP;

    /**
     * Read once in onCreateView from "MisPreferencias" and copied into the header of every request
     * below.
     */
    String token;
    /**
     * The temporary name stored under KEYNAMETEMPORAL; onCreateView splits it into separated,
     * which fills the name fields for unregistered users.
     */
    String userNameTemp;

    /**
     * Blocking "RECUPERANDO DATOS" dialog shown at creation. The profile response, the error
     * handlers, each lookup response and each colonia selection dismiss it. Dialog.dismiss is
     * harmless when the dialog is already closed, so these repeated calls need no guard.
     */
    ProgressDialog dialog;

    /**
     * The two address modes. linearValidarCP and linearDatosValidos belong to the postal-code
     * lookup. linearCPDropDown holds the cascading state, town and colonia spinners.
     */
    ViewGroup linearValidarCP;
    ViewGroup linearCPDropDown;
    ViewGroup linearDatosValidos;
    Button btnValidarCP;
    EditText editTextValidarCP;
    TextView txtEstadoValido;
    TextView txtPoblacionValida;
    Spinner spinnerColoniaValida;

    Button btn_actalizar_info;
    /**
     * SI selects the postal-code lookup and NO selects the cascading spinners. The checked one
     * decides which group of address fields createJsonInfo validates.
     */
    RadioButton radioButtonCodigoPostalSI;
    RadioButton radioButtonCodigoPostalNO;

    EditText editTextRFC;
    EditText editTextNombre;
    EditText editTextApellidoPaterno;
    EditText editTextApellidoMaterno;
    RadioButton radioButtonMasculino;
    RadioButton radioButtonFemenino;
    /**
     * A read-only label, although its name says EditText. Either mode writes the chosen colonia's
     * postal code here and resets it to "-" when the selection is cleared. Its text is what gets
     * sent as m_CodigoPostal.
     */
    TextView editTextCP;
    EditText editTextCalle;
    EditText editTextNumberExterior;
    EditText editTextNumberInterior;
    EditText editTextEntreCalles;
    Spinner spinnerPais;
    Spinner spinnerEstados;
    Spinner spinnerPoblacion;
    Spinner spinnerColonia;
    EditText editTextTelefono;

    /**
     * Last token of the stored phone string, found in obtenerInfoPersonal. It starts empty and
     * keeps its previous value when the string holds no tokens.
     */
    String telefono = "";

    /**
     * The "Persona" object from the most recent profile response.
     */
    JSONObject persona;

    /**
     * Envelope of the form {"Persona": jsonPersona}; only updateInformationNew sends it.
     */
    JSONObject jsonSent;

    /**
     * Each ArrayList of objects (Paises, Estados, Poblaciones, Colonias) has a matching ArrayList
     * of names in the same order. The spinner adapters wrap the name lists directly, so spinner
     * position i is read back as index i of the object list. Clearing a list and calling
     * notifyDataSetChanged empties a spinner without building a new adapter.
     */
    private ArrayAdapter<String> dataSpinnerEstados;
    ArrayList<Paises> listaPaises = new ArrayList<Paises>();
    ArrayList<String> paises = new ArrayList<String>();
    ArrayList<Estados> listaestados = new ArrayList<Estados>();
    ArrayList<String> estados = new ArrayList<String>();
    ArrayList<Poblaciones> listaPoblaciones = new ArrayList<Poblaciones>();
    ArrayList<String> poblaciones = new ArrayList<String>();
    ArrayList<Colonias> listaColonias = new ArrayList<Colonias>();
    ArrayList<String> colonias = new ArrayList<String>();
    /**
     * Colonias returned by the postal-code lookup, kept apart from listaColonias so the two
     * address modes don't overwrite each other's choices.
     */
    ArrayList<Colonias> listaColoniasValidas = new ArrayList<Colonias>();
    ArrayList<String> coloniasValidas = new ArrayList<String>();
    ArrayAdapter<String> dataSpinnerColoniasValidas;

    private ArrayAdapter<String> dataSpinnerPoblaciones;
    private ArrayAdapter<String> dataSpinnerColonias;

    /**
     * One-shot flags that start true and turn false once the saved profile entry is preselected in
     * the matching spinner. Later reloads, caused by the user picking another state or town,
     * therefore don't jump back to the saved value.
     */
    Boolean estadoboolean = true;
    Boolean poblacionboolean = true;
    Boolean coloniaboolean = true;

    //keys

    public static final String KEYTOKEN = "token";
    /**
     * Keys in the "MisPreferencias" file. This class reads KEYTOKEN, KEYUSER, KEYPASSWORD, KEYNAME
     * and KEYNAMETEMPORAL, and requestReLogin writes the session keys after a new login. KEYNAME
     * holding "NO REGISTRADO" marks an unregistered user throughout this class.
     */
    public static final String KEYRFC = "rfc";
    public static final String KEYNAME = "name";
    public static final String KEYEMAIL = "email";
    public static final String KEYUSERNAME = "username";
    public static final String KEYPASSWORD = "password";
    public static final String KEYUSER= "user";
    public static final String KEYCOUNTFRAGMENT = "count";
    public static final String KEYCOUNTSUBFRAGMENT = "countfragment";
    public static final String KEYAVATAR = "avatar";
    public static final String KEYCOTIZADORES= "cotizadores";
    public static final String KEYIDLIFEFUNERAL = "idvidafuneral";
    public static final String KEYPLANIDLIFEFUNERAL = "planidvidafuneral";
    public static final String KEYEDADVIDAFUNERAL = "edadvidafuneral";
    public static final String KEYORDENID = "ordenID";
    public static final String KEYUPDATED = "updated";
    public static final String KEYTELEFONO = "telefono";
    public static final String KEYDOMICILIO = "domicilio";
    public static final String KEYNAMETEMPORAL = "namet";



    /**
     * Preference keys under which obtenerInfoPersonal saves the profile's legal-person and sex
     * flags; benef is read in onCreateView as the beneficiary flag.
     */
    public static final String personaF = "Fisca";
    public static final String personaM = "Moral";
    public static final String sexoM = "Masculino";
    public static final String sexoF = "Femenino";
    public static final String benef = "BENEFICIARIO";


    /**
     * Name of the second preference file, where updateInformation stores the rebuilt display name
     * under "username".
     */
    public static final String NAMEPREFERENCESACT = "MisPreferenciasActualizar";

    /**
     * prferenceEditor is one editor shared by several callbacks. Values are only written by
     * commit, so anything staged by one callback but not committed is written by the next commit
     * from any other callback.
     */
    SharedPreferences.Editor prferenceEditor;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editorActualizar;
    SharedPreferences preferencesActualizar;

    //PARA GUARDAR EL CP
    SharedPreferences preferenceCP;
    /**
     * preferenceCP holds a postal code under key "cp"; for unregistered users it prefills the
     * lookup field.
     */
    SharedPreferences.Editor editorCp;

    /**
     * Read from the benef key; together with the "NO REGISTRADO" name it decides whether the
     * postal-code lookup starts on its own.
     */
    boolean beneficiario;

    /**
     * username is the value stored under KEYNAME and is compared against "NO REGISTRADO". user and
     * pass are the stored login credentials used by requestReLogin, and user is also sent as the
     * e-mail in the submitted record.
     */
    String username;
    String user;
    String pass;

    /**
     * PROSPECTID and ORDERID are the keys search uses to save the ids returned after a new
     * registration.
     */
    public static final String PROSPECTID = "prospectID";
    public static final String ORDERID = "orderID";
    public static final String PREVIOUS = "previous";
    public static final String INTENTID = "intentID";
    public static final String INTENTCOTIZACAR = "car";

    SliderMenuActivity sliderMenuActivity = new SliderMenuActivity();

    /**
     * Result code set on the host activity just before it is finished after a successful relogin.
     */
    public static final int RELOGIN_OK = 1;


    /**
     * Copy of the server's Persona record, filled by obtenerInfoPersonal. Values that have no form
     * field are echoed back unchanged on submit. m_EstadoID, m_PoblacionID, m_Colonia and
     * m_ClaveColonia are also overwritten by the spinner listeners and by validarCP, so they hold
     * whichever address choice happened last.
     */
    int m_PaisID;
    int m_TipoDireccionID;
    int m_EstadoID;
    int m_PoblacionID;
    int m_PersonaID;
    int m_ProspectoID;
    int m_EmpleadoID;
    int m_ContactoIDEmpleado;
    int m_Agrupado;
    int m_PersonaIDRelacionada;

    //STRING
    String m_RFC;
    String m_Nombre;
    String m_ApellidoPaterno;
    String m_ApellidoMaterno;
    String m_ClavePersona;
    String m_RazonSocial;

    //STRING
    String m_CorreoElectronico;
    String m_Calle;
    String m_Estado;
    String m_Poblacion;
    String m_EntreCalle;
    String m_NumInterior;
    String m_NumExterior;
    String m_Colonia;
    String m_ContratantesAdicionales;
    String m_CodigoPostal;
    String m_ClaveColonia;
    String m_Telefonos;
    String m_txtNoEmpleado;
    String m_PIN;
    String m_txtPwd;

    //BOOLEAN
    boolean m_TipoCompra;
    boolean m_TipoEntrega;
    boolean m_TipoCobranza;
    boolean m_PJFisica;
    boolean m_PJMoral;
    boolean m_SexoM;
    boolean m_SexoF;
    boolean m_completarDatos;


    /**
     * Creates the three JSON objects once per instance. createJsonInfo refills the same objects on
     * every submit, so each put replaces the previous value and the envelope keeps pointing at the
     * same inner objects.
     */
    public InfoPersonalFragment() {
        infopersonal = new JSONObject();
        jsonPersona = new JSONObject();
        jsonSent = new JSONObject();
    }

    /**
     * Postal code read from preferenceCP for the automatic lookup.
     */
    String codigoP;

    /**
     * Value of "Login" from the profile response.
     */
    String login;
    JSONObject infopersonal;

    JSONObject jsonPersona;

    /**
     * Shown while an update request runs; both update callbacks dismiss it.
     */
    ProgressDialog requestdialog;

    /**
     * Words of userNameTemp split on single spaces; items 0, 1 and 2 fill first name, paternal and
     * maternal surname.
     */
    String[] separated;



    /**
     * Builds the screen and starts loading. Preferences and the token are read first because every
     * request needs the token header. The loading dialog appears before any request is queued so
     * that the first response can close it. Listeners are attached before the method returns, and
     * no callback can run earlier than that because responses arrive on the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        final View view  = inflater.inflate(R.layout.fragment_grand_children_info_personal, container, false);

        // Three preference files are opened: the main session file, the update file and the
        // postal-code file. Each editor is created once and reused by the callbacks.
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        prferenceEditor = preferencesSettings.edit();
        preferencesActualizar = getActivity().getSharedPreferences(NAMEPREFERENCESACT, Context.MODE_PRIVATE);
        editorActualizar = preferencesActualizar.edit();
        preferenceCP = getActivity().getSharedPreferences("preferenceCp", Context.MODE_PRIVATE);
        editorCp = preferenceCP.edit();

        // "token" is the default returned when no token is stored, and it doubles as the marker
        // for "not logged in".
        token = preferencesSettings.getString(KEYTOKEN,"token");

        editTextRFC = (EditText)view.findViewById(R.id.rfc);
        editTextNombre = (EditText)view.findViewById(R.id.nombre);
        editTextApellidoPaterno = (EditText)view.findViewById(R.id.apaterno);
        editTextApellidoMaterno = (EditText)view.findViewById(R.id.amaterno);
        radioButtonMasculino = (RadioButton)view.findViewById(R.id.masculino);
        radioButtonFemenino = (RadioButton)view.findViewById(R.id.femenino);
        radioButtonCodigoPostalSI = (RadioButton)view.findViewById(R.id.rad_si_cp);
        radioButtonCodigoPostalNO = (RadioButton)view.findViewById(R.id.rad_no_cp);
        editTextCP = (TextView) view.findViewById(R.id.cp2);
        editTextCalle = (EditText)view.findViewById(R.id.calle);
        editTextNumberExterior = (EditText)view.findViewById(R.id.number1);
        editTextNumberInterior = (EditText)view.findViewById(R.id.number2);
        spinnerPais = (Spinner)view.findViewById(R.id.pais);
        spinnerEstados = (Spinner)view.findViewById(R.id.estado);
        spinnerPoblacion = (Spinner)view.findViewById(R.id.pob);
        spinnerColonia = (Spinner)view.findViewById(R.id.colornia);
        editTextTelefono = (EditText)view.findViewById(R.id.telefono);
        linearValidarCP = (ViewGroup) view.findViewById(R.id.linear_validar_cp);
        linearCPDropDown = (ViewGroup) view.findViewById(R.id.linear_cp_drop_down);
        linearDatosValidos = (ViewGroup) view.findViewById(R.id.linar_datos_validados);
        btnValidarCP = (Button) view.findViewById(R.id.btn_valiadar_cp_info);
        editTextValidarCP = (EditText) view.findViewById(R.id.edit_text_validar_cp);
        txtEstadoValido = (TextView) view.findViewById(R.id.txt_estado_validado);
        txtPoblacionValida = (TextView) view.findViewById(R.id.txt_poblacion_validado);
        spinnerColoniaValida = (Spinner) view.findViewById(R.id.spinner_colonia_validado);
        editTextEntreCalles = (EditText)view.findViewById(R.id.calles2);
        btn_actalizar_info = (Button) view.findViewById(R.id.btn_actalizar_info);


        // Not cancelable, so it closes only through the dismiss calls in the response and
        // selection handlers.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // With no stored token the profile is not requested. The country, state, town and colonia
        // chain does not start either, because obtenerPaises is only called from the profile
        // response.
        if(!token.equals("token")){

            obtenerInfoPersonal();
        }

        userNameTemp = preferencesSettings.getString(KEYNAMETEMPORAL,"");

        Log.e("nombre temp",userNameTemp);

        // String.split on an empty string returns one empty element, so separated[0] always
        // exists. For example "X Y" gives ["X", "Y"], and obtenerInfoPersonal then leaves the
        // maternal surname empty.
        separated = userNameTemp.split(" ");

        Log.e("name separa",separated[0]);


        // Five or more characters hide the soft keyboard and start validarCP. Fewer than four show
        // a prompt toast instead of sending a request.
        btnValidarCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("entro aqui",editTextValidarCP.getText().toString());
                if(editTextValidarCP.length() > 4){
                    Log.e("entro aqui","5");
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    validarCP();
                }else if(editTextValidarCP.length() < 4){
                    Log.e("entro aqui","4");
                    MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
                    myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
                    myCustomToast.show("Captura todos los datos del codigo postal");
                }else if(editTextValidarCP.length() == 0){
                    MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
                    myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
                    myCustomToast.show("Ingresa un codigo postal para validar");
                }
            }
        });

        // Switches to lookup mode. If a validated colonia adapter already exists, its list is
        // reduced to the "Seleccione..." placeholder so that a previous lookup's colonias are not
        // shown.
        radioButtonCodigoPostalSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radioButtonCodigoPostalSI.isChecked()){
                    linearValidarCP.setVisibility(View.VISIBLE);
                    linearCPDropDown.setVisibility(View.GONE);
                    if(dataSpinnerColoniasValidas != null){
                        listaColoniasValidas.clear();
                        coloniasValidas.clear();
                        coloniasValidas.add("Seleccione...");
                        dataSpinnerColoniasValidas.notifyDataSetChanged();
                    }

                }
            }
        });



        // Switches to dropdown mode and hides the lookup results. Selecting state 0 sends the
        // state listener into its else branch, which clears the towns, the colonias and the
        // postal-code label.
        radioButtonCodigoPostalNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(radioButtonCodigoPostalNO.isChecked()){
                    linearCPDropDown.setVisibility(View.VISIBLE);
                    linearValidarCP.setVisibility(View.GONE);
                    linearDatosValidos.setVisibility(View.GONE);
                    spinnerEstados.setSelection(0);
                }

            }
        });




        btn_actalizar_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("click","boton actualizar");
                createJsonInfo();

            }
        });


        // These reads come after requests are queued but still run before any response, since
        // responses arrive on the main thread only after onCreateView returns.
        // obtenerInfoPersonal's callback depends on username being set by then.
        user = preferencesSettings.getString(KEYUSER,"");
        pass = preferencesSettings.getString(KEYPASSWORD,"");

        username = preferencesSettings.getString(KEYNAME,"");

        Log.e("user",user);
        Log.e("username",username);

        beneficiario = preferencesSettings.getBoolean(benef,false);

        Log.i("username validar",username);
        Log.e("beneficiarios",String.valueOf(beneficiario));

        // An unregistered, non-beneficiary user gets the saved postal code put in the lookup
        // field, lookup mode switched on and validarCP started right away, without pressing the
        // button.
        if(username.equals("NO REGISTRADO") && beneficiario == false){

            codigoP = preferenceCP.getString("cp", "");

            Log.i("Probando:",codigoP);
            editTextValidarCP.setText(codigoP);

            radioButtonCodigoPostalSI.setChecked(true);
            linearCPDropDown.setVisibility(View.GONE);
            linearValidarCP.setVisibility(View.VISIBLE);

            validarCP();
        }

        return view;
    }



    /**
     * Checks the form, then builds infopersonal, wraps it in jsonPersona and jsonSent, shows
     * requestdialog and picks the endpoint by username. If any check fails only a toast is shown
     * and nothing is sent.
     */
    private void createJsonInfo() {

        MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
        myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);

        // The form passes when all required text fields are filled and the chosen mode is
        // complete. In dropdown mode that means nonzero state, town and colonia positions. In
        // lookup mode it means non-empty state and town labels and a nonzero colonia position.
        try {
            //checo que todos los campos esten llenos
            if(editTextRFC.length() == 0 || editTextNombre.length() == 0 || editTextApellidoPaterno.length() == 0 ||
                    editTextApellidoMaterno.length() == 0 || editTextTelefono.length() == 0 ||
                    editTextCalle.length() == 0 || editTextNumberExterior.length() == 0 ||
                    !(radioButtonCodigoPostalNO.isChecked() && spinnerEstados.getSelectedItemPosition() != 0 &&
                            spinnerPoblacion.getSelectedItemPosition() != 0 &&
                            spinnerColonia.getSelectedItemPosition() != 0 ||
                    radioButtonCodigoPostalSI.isChecked() && txtEstadoValido.length() != 0 &&
                            txtPoblacionValida.length() != 0 &&
                            spinnerColoniaValida.getSelectedItemPosition() != 0) ){




                // Only the first failing field in this order gets a message: RFC, name, paternal
                // surname, maternal surname, phone, then the address fields of the checked mode.
                if(editTextRFC.length() == 0){
                    myCustomToast.show("Favor de llenar el campo RFC");
                }else if(editTextNombre.length() == 0){
                    myCustomToast.show("Favor de llenar el campo de nombre");
                }else if(editTextApellidoPaterno.length() == 0){
                    myCustomToast.show("Favor de llenar el campo apellido paterno");
                }else if(editTextApellidoMaterno.length() == 0){
                    myCustomToast.show("Favor de llenar el campo apellido materno");
                }else if(editTextTelefono.length() == 0){
                    myCustomToast.show("Favor de llenar el campo de telefono");
                }else if(radioButtonCodigoPostalNO.isChecked() == true){
                    if(spinnerEstados.getSelectedItemPosition() == 0){
                        myCustomToast.show("Selecciona un estado NO");
                    }else if(spinnerPoblacion.getSelectedItemPosition() == 0){
                        myCustomToast.show("Selecciona poblacion");
                    }else if(spinnerColonia.getSelectedItemPosition() == 0){
                        myCustomToast.show("Selecciona una colonia");
                    }
                }else if(radioButtonCodigoPostalSI.isChecked() == true){
                    if(txtEstadoValido.length() == 0){
                        myCustomToast.show("Selecciona un estado");
                    }else if(txtPoblacionValida.length() == 0){
                        myCustomToast.show("Selecciona poblacion");
                    }else if(spinnerColoniaValida.getSelectedItemPosition() == 0){
                        myCustomToast.show("Selecciona una colonia");
                    }
                }

            }else{
                // Values loaded from the profile are echoed back as they were, while names, RFC,
                // sex, street, numbers and phone come from the form as it is now.
                infopersonal.put("m_TipoCompra",m_TipoCompra);
                infopersonal.put("m_TipoEntrega",m_TipoEntrega);
                infopersonal.put("m_TipoCobranza",m_TipoCobranza);
                infopersonal.put("m_PersonaID",m_PersonaID);
                // Prospect, employee and employee-contact ids are always sent as -1, and
                // m_PJFisica always as true, whatever the profile held. m_PJMoral is sent
                // as loaded by obtenerInfoPersonal.
                infopersonal.put("m_ProspectoID",-1);
                infopersonal.put("m_EmpleadoID",-1);
                infopersonal.put("m_ContactoIDEmpleado",-1);
                infopersonal.put("m_ClavePersona",m_ClavePersona);
                infopersonal.put("m_PJFisica",true);
                infopersonal.put("m_PJMoral",m_PJMoral);
                infopersonal.put("m_RazonSocial",m_RazonSocial);
                infopersonal.put("m_Nombre",editTextNombre.getText());
                infopersonal.put("m_ApellidoPaterno",editTextApellidoPaterno.getText().toString());
                infopersonal.put("m_ApellidoMaterno",editTextApellidoMaterno.getText().toString());
                infopersonal.put("m_RFC",editTextRFC.getText().toString());
                // Both sex flags are read from the radios, so a form with neither selected sends
                // both as false.
                infopersonal.put("m_SexoM",radioButtonMasculino.isChecked());
                infopersonal.put("m_SexoF",radioButtonFemenino.isChecked());
                infopersonal.put("m_PaisID",m_PaisID);
                infopersonal.put("m_TipoDireccionID",m_TipoDireccionID);
                infopersonal.put("m_Calle",editTextCalle.getText().toString());
                infopersonal.put("m_EntreCalle",editTextEntreCalles.getText().toString());
                infopersonal.put("m_NumInterior",editTextNumberInterior.getText().toString());
                infopersonal.put("m_NumExterior",editTextNumberExterior.getText().toString());
                // Colonia name, colonia key, state id and town id come from whichever of
                // validarCP, the dropdown listeners or the profile last set them.
                infopersonal.put("m_Colonia",m_Colonia);
                infopersonal.put("m_EstadoID",m_EstadoID);
                infopersonal.put("m_Estado",spinnerEstados.getSelectedItem());
                infopersonal.put("m_PoblacionID",m_PoblacionID);
                infopersonal.put("m_Poblacion",spinnerPoblacion.getSelectedItem());
                // The label is set by either mode's colonia selection, so it holds the postal code
                // of the last chosen colonia, or "-" when none is chosen.
                infopersonal.put("m_CodigoPostal",editTextCP.getText().toString());
                infopersonal.put("m_ClaveColonia",m_ClaveColonia);
                // Phone is sent as "1,Teléfono Casa,<number>;". For example 5551234567 becomes
                // "1,Teléfono Casa,5551234567;", which obtenerInfoPersonal splits on ',' and ';'
                // and takes the last token to get 5551234567 back.
                infopersonal.put("m_Telefonos","1,Teléfono Casa,"+editTextTelefono.getText().toString()+";");
                // The stored login user is sent as the e-mail address.
                infopersonal.put("m_CorreoElectronico",user);
                infopersonal.put("m_ContratantesAdicionales",m_ContratantesAdicionales);
                infopersonal.put("m_Agrupado",m_Agrupado);
                infopersonal.put("m_PersonaIDRelacionada",m_PersonaIDRelacionada);
                infopersonal.put("m_txtNoEmpleado",m_txtNoEmpleado);
                infopersonal.put("m_PIN",m_PIN);
                infopersonal.put("m_txtPwd",m_txtPwd);
                infopersonal.put("m_completarDatos",m_completarDatos);

                // The registration envelope carries empty password fields next to the contractor
                // record.
                jsonPersona.put("pwdRegistro","");
                jsonPersona.put("pwdRegistroConfirmar","");

                jsonPersona.put("_Contratante",infopersonal);

                jsonSent.put("Persona",jsonPersona);

                Log.e("jsonSent",jsonSent.toString());



                requestdialog = new ProgressDialog(getActivity());
                requestdialog.setMessage("ACTUALIZANDO DATOS");
                requestdialog.setIndeterminate(true);
                requestdialog.setCancelable(false);
                requestdialog.show();

                // Unregistered users go to the registration endpoint with the whole envelope.
                // Everyone else goes to the general-data update with the bare record.
                if(username.equals("NO REGISTRADO")){
                    updateInformationNew();
                }else{
                    updateInformation();
                }



            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo para mandar a llmar al wss y enviar la actualizacion de los datos del usuario
     */
    private void updateInformationNew() {

        final String urlMyNewUpdate = "https://webapisegupoliza.odessatek.com/RegistroInicial/AltaEmpleadoIndividual/ODS";

        StringRequest myNewUpdateRequest = new StringRequest(Request.Method.POST, urlMyNewUpdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response new",response);
                // requestdialog closes before search starts, so the lookups that follow run
                // without a progress dialog of their own.
                requestdialog.dismiss();

                MyCustomToastValido myCustomToastValido = new MyCustomToastValido(getActivity(),1);
                myCustomToastValido.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToastValido.show("Actualizado con éxito");

               search();



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error",error.toString());
                requestdialog.dismiss();

                MyCustomToastValido myCustomToastValido = new MyCustomToastValido(getActivity(),1);
                myCustomToastValido.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToastValido.show("No se puede subir los datos por el momento favor de intentar mas tarde");
            }
        }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching getParamsEncoding.
                return jsonSent.toString().getBytes();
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
                // Only the token is set here; Volley takes the content type from
                // getBodyContentType.
                HashMap<String, String> headersGuardaParte = new HashMap<>();
                headersGuardaParte.put("token", token);
                return headersGuardaParte;
            }
        };

        // 60-second initial timeout with Volley's default retry count and backoff multiplier.
        myNewUpdateRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(myNewUpdateRequest, TAG);
    }


    /**
     * POSTs with no body to fetch the ids created by the registration and saves them under
     * PROSPECTID and ORDERID. Both a successful parse and a network error continue to
     * requestReLogin. A missing key in the response throws JSONException before the relogin call,
     * and the flow stops there.
     */
    private void search() {

        final String urlSearch = "https://webapisegupoliza.odessatek.com/Prospect/Search";

        JsonObjectRequest searchRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, urlSearch, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG+" ayuda ",response.toString());

                try {
                    prferenceEditor.putInt(PROSPECTID,response.getInt("prospectoID"));
                    prferenceEditor.putInt(ORDERID, response.getInt("OrdenDeTrabajoID"));
                    prferenceEditor.commit();

                    requestReLogin();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG+"volley",error.toString());
                // Dismisses the loading dialog from onCreateView; requestdialog was already closed
                // in updateInformationNew.
                dialog.dismiss();

                requestReLogin();

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersSearch = new HashMap<>();
                headersSearch.put("Content-Type", "application/x-www-form-urlencoded");
                headersSearch.put("token",token);
                return headersSearch;
            }
        };

        searchRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(searchRequest, TAG);
    }


    /**
     * Metodo para mandar a llmar al wss y enviar la actualizacion de los datos del usuario
     */
    private void updateInformation() {

        Log.e("entro","entro");

        Log.e("infopersonal",String.valueOf(infopersonal));

        final String urlInfo = "https://webapisegupoliza.odessatek.com/UpdateUser/ActualizarDatosGenerales/";

        StringRequest updateInfoRequest = new StringRequest(Request.Method.POST, urlInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                requestdialog.dismiss();

                MyCustomToastValido myCustomToastValido = new MyCustomToastValido(getActivity(),1);
                myCustomToastValido.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToastValido.show("Actualizado con éxito");

                // The display name is rebuilt as "first paternal maternal". It is saved under both
                // preference files, and the header of the menu this screen is in is updated
                // directly.
                USERNAME = editTextNombre.getText() + " " + editTextApellidoPaterno.getText() + " " + editTextApellidoMaterno.getText();
                editorActualizar.putString("username",USERNAME);
                prferenceEditor.putString("updated","updated");
                prferenceEditor.putString("name",USERNAME);
                editorActualizar.commit();
                prferenceEditor.commit();
                ((TextView) getActivity().findViewById(R.id.txt_user_name)).setText(USERNAME);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error",error.toString());
                requestdialog.dismiss();

                MyCustomToastValido myCustomToastValido = new MyCustomToastValido(getActivity(),1);
                myCustomToastValido.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToastValido.show("No se puede subir los datos por el momento favor de intentar mas tarde");
            }
        }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Body is the record built by createJsonInfo, serialized at the moment Volley asks
                // for it.
                return infopersonal.toString().getBytes();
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
                HashMap<String, String> headersGuardaParte = new HashMap<>();
                headersGuardaParte.put("token", token);
                return headersGuardaParte;
            }
        };

        updateInfoRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(updateInfoRequest, TAG);

    }



    /**
     * Looks up state, town and colonias for the postal code typed in editTextValidarCP, which is
     * appended to the request path. The state and town ids and names are stored in the m_ fields,
     * and the labels are set, before the emptiness check, so an empty answer still replaces them.
     * Errors are only logged and the screen does not change.
     */
    private void validarCP() {
        Log.e("entro","validarCP");
        final String urlValidarCP = "https://webapisegupoliza.odessatek.com/Person/DatosCP/"+ editTextValidarCP.getText();
        JsonObjectRequest validarCPRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, urlValidarCP, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("entro","validarCP 2");
                JSONObject jsonObject;
                JSONArray jsonArrayColonias;
                Log.e("entro",response + "");
                try {
                    String poblacion = response.getString("Poblacion");
                    String estadoCP = response.getString("Estado");
                    m_PoblacionID = response.getInt("PoblacionID");
                    m_Poblacion = response.getString("Poblacion");
                    m_Estado = response.getString("Estado");
                    m_EstadoID = response.getInt("EstadoID");
                    txtEstadoValido.setText(response.getString("Estado"));
                    txtPoblacionValida.setText(response.getString("Poblacion"));
                    jsonArrayColonias = response.getJSONArray("Colonias");

                    // An empty state or town means the code was not found. The user gets a toast
                    // and the colonia list and result panel are left as they were.
                    if(estadoCP.equals("") || poblacion.equals("")){
                        MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
                        myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                        myCustomToast.show("Ingresa un código postal valido");
                    }else{
                        // The adapter is null before the first successful lookup; afterwards both
                        // lists are emptied so that the new colonias replace the old ones instead
                        // of being appended.
                        if(dataSpinnerColoniasValidas != null){
                            listaColoniasValidas.clear();
                            coloniasValidas.clear();
                            dataSpinnerColoniasValidas.notifyDataSetChanged();
                        }

                        // Each array entry gives the colonia's postal code ("cp"), display name
                        // ("name") and key ("id").
                        for(int i = 0; i < jsonArrayColonias.length(); i++){
                            Colonias colonias = new Colonias();
                            jsonObject = jsonArrayColonias.getJSONObject(i);
                            colonias.setCp(jsonObject.getString("cp"));
                            colonias.setName(jsonObject.getString("name"));
                            colonias.setClaveColonia(jsonObject.getString("id"));
                            listaColoniasValidas.add(colonias);
                        }
                        linearDatosValidos.setVisibility(View.VISIBLE);
                        llenarSpinnerColoniasValidas();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG+" volley ",error.toString());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersValidarCP = new HashMap<>();
                headersValidarCP.put("token", token);
                return headersValidarCP;
            }
        };

        validarCPRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(validarCPRequest, TAG);
    }

    /**
     * Appends each colonia name to coloniasValidas in list order and sets a new adapter, so
     * spinner position i matches listaColoniasValidas index i.
     */
    private void llenarSpinnerColoniasValidas() {

        for (int i = 0; i < listaColoniasValidas.size(); i++) {
            Colonias colonias = listaColoniasValidas.get(i);
            coloniasValidas.add(colonias.getName());
        }

        dataSpinnerColoniasValidas = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, coloniasValidas);
        dataSpinnerColoniasValidas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerColoniaValida.setAdapter(dataSpinnerColoniasValidas);

        spinnerColoniaValida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as "nothing chosen" and resets the label to "-". Any other
                // position reads the Colonias at the same index for key, name and postal code.
                Colonias colonia = position != 0 ? listaColoniasValidas.get(position) : null;

                // A key equal to the one already held is not applied again.
                if(position != 0 && !colonia.getClaveColonia().equals(m_ClaveColonia)) {
                    m_ClaveColonia =  colonia.getClaveColonia();
                    m_Colonia = spinnerColoniaValida.getSelectedItem().toString();
                    editTextCP.setText(colonia.getCp());
                }else if(position == 0){
                    editTextCP.setText("-");
                }
                // Runs on every selection, including the one the spinner reports when the adapter
                // is first set, which is what closes the loading dialog in the automatic lookup
                // path.
                dialog.dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Fetches the profile, fills the form and the m_ fields, saves the person and sex flags to
     * preferences, and then starts the country lookup chain. A failed request shows a message and
     * the chain does not start.
     */
    private void obtenerInfoPersonal() {
        final String urlDatosInfo = "https://webapisegupoliza.odessatek.com/UpdateUser/ObtenerDatos";
        JsonObjectRequest infoPersonalRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, urlDatosInfo, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // USERNAME is static, so a name set by an earlier update or relogin in this
                    // process is written back under "username" here.
                    if(USERNAME != null){
                        Log.i("username","hola " + USERNAME );
                        prferenceEditor.remove("username");

                        prferenceEditor.putString("username",USERNAME);
                        prferenceEditor.commit();

                    }

                    Log.i("response datos",response.toString());

                    persona = response.getJSONObject("Persona");

                    Log.e(TAG+" persona ",persona.toString());

                    prferenceEditor.putBoolean(personaF,persona.getBoolean("m_PJFisica"));
                    prferenceEditor.putBoolean(personaM,persona.getBoolean("m_PJMoral"));

                    editTextRFC.setText(persona.getString("m_RFC"));
                    editTextNombre.setText(persona.getString("m_Nombre"));
                    editTextApellidoPaterno.setText(persona.getString("m_ApellidoPaterno"));
                    editTextApellidoMaterno.setText(persona.getString("m_ApellidoMaterno"));

                    radioButtonMasculino.setChecked(persona.getBoolean("m_SexoM"));
                    radioButtonFemenino.setChecked(persona.getBoolean("m_SexoF"));

                    prferenceEditor.putBoolean(sexoM,persona.getBoolean("m_SexoM"));
                    prferenceEditor.putBoolean(sexoF,persona.getBoolean("m_SexoF"));
                    prferenceEditor.commit();

                    // A stored postal code switches the form to dropdown mode and shows the code.
                    // An empty one leaves both radios as they were.
                    if(!persona.getString("m_CodigoPostal").equals("")){
                        radioButtonCodigoPostalNO.setChecked(true);
                        radioButtonCodigoPostalSI.setChecked(false);
                        editTextCP.setText(persona.getString("m_CodigoPostal"));
                    }

                    editTextCalle.setText(persona.getString("m_Calle"));
                    editTextNumberExterior.setText(persona.getString("m_NumExterior"));
                    editTextNumberInterior.setText(persona.getString("m_NumInterior"));
                    editTextEntreCalles.setText(persona.getString("m_EntreCalle"));

                    // ',' and ';' are both delimiters and only the last token is kept. For
                    // "1,Teléfono Casa,5551234567;" the tokens are "1", "Teléfono Casa" and
                    // "5551234567", so telefono becomes "5551234567".
                    StringTokenizer tokens = new StringTokenizer(persona.getString("m_Telefonos"), ",;"); // Delimiters
                    //Loop to get the tokens one by one using the general delimiter.
                    while(tokens.hasMoreTokens()) {
                        String temp = tokens.nextToken();
                        if(tokens.hasMoreTokens()==false){
                            telefono = temp;
                        }
                    }
                    editTextTelefono.setText(telefono);

                    // Every profile value is copied so that createJsonInfo can send back fields
                    // that have no input on this screen. The state, town and colonia values also
                    // drive which entries the lookup chain preselects.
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


                    login = response.getString("Login");

                    dialog.dismiss();

                    // For unregistered users the server name is replaced by the words of the
                    // temporary name, and the phone field is cleared.
                    if(username.equals("NO REGISTRADO")){

                        editTextNombre.setText(separated[0]);
                        editTextApellidoPaterno.setText(separated.length > 1 ? separated[1] : "");
                        editTextApellidoMaterno.setText(separated.length > 2 ? separated[2] : "");
                        editTextTelefono.setText("");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block, so the lookup chain starts even when parsing failed
                // partway through the response.
                obtenerPaises();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyCustomToast myCustomToast = new MyCustomToast(getContext(),1);
                dialog.dismiss();
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersDatosInfo = new HashMap<>();
                headersDatosInfo.put("Content-Type", "application/json; charset=utf-8");
                headersDatosInfo.put("token",token);
                return headersDatosInfo;
            }
        };

        // Placeholder listener; obtenerColoniaSeleccionada replaces it once colonias have loaded.
        spinnerColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Colonias colonia = listaColonias.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The lookup requests in this class use a 5-second initial timeout, unlike the 50- and
        // 60-second ones used for updates and searches.
        infoPersonalRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        GlobalClass.getInstance().addToRequestQueue(infoPersonalRequest, TAG);

    }




    /**
     * Loads the country list into listaPaises and then fills the country spinner. The response
     * loop dismisses the dialog once at least one entry is parsed, so an empty array leaves it
     * open for a later dismiss call.
     */
    private void obtenerPaises() {
        final String urlPaises = "https://webapisegupoliza.odessatek.com/Person/ObtenPaises";
        JsonArrayRequest request = new JsonArrayRequest(urlPaises, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    for(int i = 0; i < response.length(); i++){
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getContext(),1);
                dialog.dismiss();
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersPaises = new HashMap<>();
                headersPaises.put("token", token);
                return headersPaises;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Fills the country spinner with no preselection and then requests the states. The
     * NullPointerException catch covers getActivity() returning null once the fragment is
     * detached; in that case the chain stops here.
     */
    private void llenarSpinerPais(){

        for (int i = 0; i < listaPaises.size(); i++) {
            Paises paises = listaPaises.get(i);
            this.paises.add(paises.getPais());
        }

        ArrayAdapter<String> dataSpinnerPaises;
        try {
            dataSpinnerPaises = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, paises);
            dataSpinnerPaises.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPais.setAdapter(dataSpinnerPaises);
            obtenerEstados();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The states are requested for m_PaisID from the profile, not for the country chosen in the
     * spinner.
     */
    private void obtenerEstados() {
        String urlEstados = "https://webapisegupoliza.odessatek.com/Person/ObtenEstados/"+m_PaisID;
        JsonArrayRequest request = new JsonArrayRequest(urlEstados, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    for(int i = 0; i < response.length(); i++) {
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getActivity(),1);
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                dialog.dismiss();
                myCustomToast.show("No se pudo obtener el estado favor de intentar mas tarde");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersEstados = new HashMap<>();
                headersEstados.put("token", token);
                return headersEstados;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Builds the state adapter over the names list, then preselects the saved state and attaches
     * the listener. Appending without clearing means a second call adds the states again after the
     * first set.
     */
    private void llenarSpinnerEstados() {

        for (int i = 0; i < listaestados.size(); i++) {
            Estados estados = listaestados.get(i);
            this.estados.add(estados.getName());
        }

        try {
            dataSpinnerEstados = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, estados);
            dataSpinnerEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEstados.setAdapter(dataSpinnerEstados);
            obtenerEstadoSeleccionado();
        } catch (NullPointerException e) {
            e.printStackTrace();
            MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
            myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            myCustomToast.show("No se encontro ningun estado favor de intentar mas tarde");
        }

    }


    /**
     * Preselects the state whose id equals m_EstadoID, at most once per instance. The spinner
     * reports its selection to this listener after layout, and that report starts the town request
     * for the saved state without any user input.
     */
    private void obtenerEstadoSeleccionado() {

        for (int i = 0; i < listaestados.size() ; i++) {
            Estados estados = listaestados.get(i);

            if(m_EstadoID == estados.getId() && estadoboolean == true){
                spinnerEstados.setSelection(i);
                estadoboolean = false;
                break;
            }

        }

        spinnerEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                // Position 0 counts as "no state". Any other position reads listaestados at the
                // same index, stores its id and name, clears towns and colonias, resets the label
                // and requests the towns.
                if (spinnerEstados.getSelectedItemPosition() != 0) {
                    Estados estado = listaestados.get(position);

                    m_EstadoID = estado.getId();
                    m_Estado = spinnerEstados.getSelectedItem().toString();
                    if(dataSpinnerPoblaciones != null){
                        listaPoblaciones.clear();
                        poblaciones.clear();
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                    }
                    if(dataSpinnerColonias != null){
                        colonias.clear();
                        listaColonias.clear();
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    editTextCP.setText("-");
                    obtenerPoblaciones();
                }else{
                    // With no state chosen, the dependent spinners fall back to a single
                    // "Seleccione..." placeholder.
                    editTextCP.setText("-");
                    if(dataSpinnerPoblaciones != null){
                        listaPoblaciones.clear();
                        poblaciones.clear();
                        poblaciones.add("Seleccione...");
                        dataSpinnerPoblaciones.notifyDataSetChanged();
                    }
                    if(dataSpinnerColonias != null){
                        listaColonias.clear();
                        colonias.clear();
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Requests towns only when a state other than position 0 is selected, using m_EstadoID in the
     * path. A failure only closes the loading dialog.
     */
    private void obtenerPoblaciones() {
        if (spinnerEstados.getSelectedItemPosition() != 0) {

            final String urlPoblaciones = "https://webapisegupoliza.odessatek.com/Person/ObtenPoblaciones/"+ m_EstadoID;
            JsonArrayRequest request = new JsonArrayRequest(urlPoblaciones, new com.android.volley.Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    try {
                        for(int i = 0; i < response.length(); i++) {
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
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    HashMap<String, String> headersPoblaciones = new HashMap<>();
                    headersPoblaciones.put("token", token);
                    return headersPoblaciones;
                }
            };


            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            GlobalClass.getInstance().addToRequestQueue(request, TAG);
        }
    }

    /**
     * Appends town names in list order and sets a new adapter, then preselects the saved town and
     * attaches the listener.
     */
    private void llenarSpinnerPoblaciones() {
        for (int i = 0; i < listaPoblaciones.size(); i++) {
            Poblaciones poblaciones = listaPoblaciones.get(i);
            this.poblaciones .add(poblaciones.getName());
        }
        try {
            dataSpinnerPoblaciones = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, poblaciones);
            dataSpinnerPoblaciones.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPoblacion.setAdapter(dataSpinnerPoblaciones);
            obtenerPoblacionSeleccionada();
        } catch (NullPointerException e) {
            e.printStackTrace();
            MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
            myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            myCustomToast.show("No se encontro ninguna poblacion favor de intentar mas tarde");
        }
    }

    /**
     * Preselects the town whose id equals m_PoblacionID, at most once, so the profile's town is
     * chosen and its colonias load when the spinner reports the selection.
     */
    private void obtenerPoblacionSeleccionada() {

        for (int i = 0; i < listaPoblaciones.size(); i++) {
            Poblaciones poblaciones = listaPoblaciones.get(i);

            if (m_PoblacionID == poblaciones.getId() && poblacionboolean == true) {
                spinnerPoblacion.setSelection(i);
                poblacionboolean = false;
                break;
            }
        }

        spinnerPoblacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A town other than position 0 stores its id and name, clears the colonias, resets
                // the label and requests the colonias. Position 0 leaves only the placeholder.
                if (spinnerPoblacion.getSelectedItemPosition() != 0) {
                    Poblaciones poblacion = listaPoblaciones.get(position);
                    m_PoblacionID = poblacion.getId();
                    m_Poblacion = spinnerPoblacion.getSelectedItem().toString();
                    if(dataSpinnerColonias != null){
                        listaColonias.clear();
                        colonias.clear();
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    editTextCP.setText("-");
                    obtenerColonias();
                }else{
                    if(dataSpinnerColonias != null){
                        listaColonias.clear();
                        colonias.clear();
                        colonias.add("Seleccione...");
                        dataSpinnerColonias.notifyDataSetChanged();
                    }
                    editTextCP.setText("-");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void obtenerColonias() {
        // The path holds state id, town id, a fixed -1 and the profile's address type id.
        String urlColonias = "https://webapisegupoliza.odessatek.com/Person/ObtenColonias/" + m_EstadoID + "/" + m_PoblacionID + "/" + "-1" + "/" + m_TipoDireccionID;
        JsonArrayRequest coloniasRequest = new JsonArrayRequest(urlColonias, new com.android.volley.Response.Listener<JSONArray>() {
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                myCustomToast.show("No se encontro ninguna colonia favor de intentar mas tarde");
                dialog.dismiss();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headersColonias = new HashMap<>();
                headersColonias.put("token", token);
                return headersColonias;
            }
        };
        coloniasRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(coloniasRequest, TAG);
    }

    /**
     * Appends colonia names in list order and sets a new adapter, then preselects the saved
     * colonia and attaches the listener.
     */
    private void llenarSpinnerColonias() {
        for (int i = 0; i < listaColonias.size(); i++) {
            Colonias colonias = listaColonias.get(i);
            this.colonias.add(colonias.getName());
        }
        try {
            dataSpinnerColonias = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, colonias);
            dataSpinnerColonias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerColonia.setAdapter(dataSpinnerColonias);
            obtenerColoniaSeleccionada();
        } catch (NullPointerException e) {
            e.printStackTrace();
            MyCustomToast myCustomToast = new MyCustomToast(getActivity(),0);
            myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            myCustomToast.show("No se encontro ninguna colonia favor de intentar mas tarde");
        }
    }

    /**
     * Matches colonias by their string key against m_ClaveColonia, at most once. The match also
     * sets the postal-code label, so the saved address appears complete after loading.
     */
    private void obtenerColoniaSeleccionada(){

        for (int i = 0; i < listaColonias.size(); i++) {
            Colonias colonias = listaColonias.get(i);
            if(m_ClaveColonia.equals(colonias.getClaveColonia()) && coloniaboolean == true) {
                spinnerColonia.setSelection(i);
                editTextCP.setText(colonias.getCp());
                coloniaboolean = false;
                break;
            }
        }

        spinnerColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 resets the label to "-". Any other position takes the key, name and
                // postal code from listaColonias at the same index.
                if(spinnerColonia.getSelectedItemPosition() != 0){
                    Colonias colonia = listaColonias.get(position);
                    m_ClaveColonia =  colonia.getClaveColonia();
                    m_Colonia = spinnerColonia.getSelectedItem().toString();
                    editTextCP.setText(colonia.getCp());
                }else{
                    editTextCP.setText("-");
                }

                dialog.dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Metodo para hacer relogin
     */
    private void requestReLogin() {

        // Logs in again with the stored credentials after a registration. On a response with a
        // non-empty token it saves a fresh session to preferences and finishes the host activity
        // with RELOGIN_OK. The endpoint is built from the base_url string resource.
        String urlReLogin = getResources().getString(R.string.base_url)+"/Accounts/Login";

        // The credentials are the ones read from preferences in onCreateView.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user", user);
        jsonParams.put("password", pass);
        jsonParams.put("source","http://localhost:8087/#/portal/landing");

        Log.e("user relogin",user);

        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, urlReLogin,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response Datos relogin",response.toString());

                    NAME = response.getString("Name");
                    COTIZADORES =  response.getString("cotizadores");
                    AVATAR = response.getString("Avatar");
                    USERNAME = response.getString("UserName");
                    TOKEN = response.getString("token");
                    NAMETEMP = response.getString("NameTemp");

                    // NameTemp is only staged on the shared editor. It is committed with the rest
                    // when a token comes back, or by whatever later commit uses the same editor.
                    prferenceEditor.putString(KEYNAMETEMPORAL,NAMETEMP);

                    // An empty token leaves the session values uncommitted and the screen open.
                    if(!TOKEN.equals("")){
                        prferenceEditor.putString(KEYNAME,NAME);
                        prferenceEditor.putString(KEYCOTIZADORES,COTIZADORES);
                        prferenceEditor.putString(KEYAVATAR,AVATAR);
                        prferenceEditor.putString(KEYUSERNAME,USERNAME);
                        prferenceEditor.putString(KEYTOKEN,TOKEN);
                        // Fragment counters and order id go back to 0, and the funeral-plan
                        // entries get fixed defaults, so the new session starts from a known
                        // state.
                        prferenceEditor.putInt(KEYCOUNTFRAGMENT,0);
                        prferenceEditor.putInt(KEYCOUNTSUBFRAGMENT,0);
                        prferenceEditor.putInt(KEYIDLIFEFUNERAL,7);
                        prferenceEditor.putInt(KEYPLANIDLIFEFUNERAL,1);
                        prferenceEditor.putString(KEYEDADVIDAFUNERAL,"40");
                        prferenceEditor.putInt(KEYORDENID,0);
                        // This second put to KEYNAME replaces the server name staged above, so the
                        // stored value becomes "REGISTRADO" and the "NO REGISTRADO" checks fail on
                        // the next visit.
                        prferenceEditor.putString(KEYNAME,"REGISTRADO");
                        prferenceEditor.commit();

                        // The host activity gets RELOGIN_OK and is closed, which also ends this
                        // fragment.
                        getActivity().setResult(RELOGIN_OK);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("error Relogin",e.toString());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed relogin is only logged; the user stays on this screen with the
                // registration already sent.
                Log.e(TAG, error.toString());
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
                return headers;
            }
        };
        Log.d(TAG, loginRequest.toString());
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(loginRequest, TAG);

    }


}
