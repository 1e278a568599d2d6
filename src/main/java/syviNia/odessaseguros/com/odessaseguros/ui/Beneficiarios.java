/*
 * Collects the beneficiaries of a life or funeral quote, keeps their percentages from going past
 * 100, and posts them along with a policy snapshot loaded from the server. onCreate reads the
 * quote kind and plan ids from shared preferences and calls obtenerDatos. That GET returns a work
 * order id, which obtenerDatosInformacionVida uses to load the snapshot into fields. Accept only
 * checks the kinship and writes a summary line; Save then runs validarParentesco, which adds the
 * entry and rebuilds the running total in count. The edit, delete and swipe handlers subtract from
 * count, and Continue, allowed once count reaches 100, rebuilds BeneficiariosVida and hands the
 * whole snapshot to save30.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterBeneficiarios;
import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterSpinnerParentesco;
import syviNia.odessaseguros.com.odessaseguros.Class.ClaseBeneficiarios;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.Parentescos;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields of this activity: the entry list, the running total and the
 * fetched snapshot. Every handler registered in onCreate reads and writes these same values.
 */
public class Beneficiarios extends AppCompatActivity {

    public static final String TAG = Beneficiarios.class.getSimpleName();
    public static final String KEYPROSPECTID = "prospectID";
    public static final String INTENTCOTIZACAR = "car";
    public static final String INTENTID = "intentID";
    public static final String ORDERID = "orderID";
    LinearLayout linear_add_beneficiarios;
    LinearLayout linear_datosBeneficiario;
    LinearLayout linear_beneficiarios;
    Spinner spinner_parentesco;
    TextView text_nombreBeneficiario;
    EditText nombre_beneficiario, apellido_paterno, apellido_materno;
    /**
     * Holds "Parentesco" until the spinner reports its first selection. After that it holds the
     * selected spinner name, which is stored on each new entry as its kinship name.
     */
    String parentesco = "Parentesco";
    Button btn_agregar_beneficiario, btn_cancelar_beneficiario, btn_aceptar, btn_cancelar, btn_continuar, btn_guardar_beneficiarios;
    TextView txt_porcentaje, id_beneficiario, txt_asegurados, txt_aseguradostxt;
    /**
     * Paired with parentescos by index, so the spinner entry at position i gets id ids[i]. Id 1
     * therefore marks the "Seleccione Parentesco" prompt, and the spinner listener treats id 1 as
     * no kinship chosen.
     */
    public static final int[] ids = {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
    };
    /**
     * Kinship names shown in the spinner; the array has the same length as ids. "Cónyuge " keeps a
     * trailing space, which is why the duplicate scan in the Accept handler trims before comparing
     * with "Cónyuge".
     */
    public static final String[] parentescos = new String[]{
            "Seleccione Parentesco",
            "Cónyuge ",
            "Hijo(a)",
            "Padre",
            "Madre",
            "Hermano(a)",
            "Amigo(a)",
            "Otro"
    };
    /**
     * Id of the kinship currently selected in the spinner. validarParentesco copies it into the
     * entry it builds, and Continue sends it as _ParentezcoID.
     */
    private int idParentesco;
    SharedPreferences sharedPreferences, preferencesSettings;
    SharedPreferences.Editor preferenceEditor;
    SharedPreferences.Editor prferenceEditor;
    ImageView imageView;
    Dialog pendingDialog;
    ProgressDialog dialog = null;


    private String token;
    private int prospectoID;
    private String nombre_completo;
    private int total;
    private double cantidad;
    private Paint paint = new Paint();


    String nombre, ap_paterno, ap_materno;
    String username;
    String recibomitec;
    JSONArray bienAseguradoGM, beneficiariosVida, beneficiariosVidaGuardar;
    JSONObject datosBeneficiariosVida, bienAseguradoVida, agrupa;
    private RecyclerView listaBeneficiarios;
    public AdapterBeneficiarios adapter;
    /**
     * Running total of the list's percentages. validarParentesco rebuilds it from the adapter
     * data, the edit, delete and swipe handlers subtract from it, and Continue accepts only when
     * it is at least 100.
     */
    private double count;
    private double menos;
    /**
     * Entries in the order the adapter shows them. validarParentesco replaces this reference with
     * adapter.getData(), and the delete, edit and swipe handlers index into it with adapter
     * positions.
     */
    private ArrayList<ClaseBeneficiarios> beneficiariosArrayList = new ArrayList<>();
    ClaseBeneficiarios beneficiario, beneficiario1;
    public static final String benef = "BENEFICIARIO";
    int typeQuote;
    String variable, variable2;
    LinearLayoutManager layoutManager;

    //Edicion de datos del beneficiario

    String nameParentescoEdicion = "";
    int idParentescoEdicion = 0;
    EditText name;
    EditText apellidoMaterno;
    EditText apellidoPaterno;
    EditText porcentajeEdicicion;
    Spinner spinnerParentescosEdicion;
    Button btnSave, btnCacelarEdicion;
    public AdapterBeneficiarios adapterCopia;

    /**
     * Parts of the snapshot loaded by obtenerDatosInformacionVida; Continue sends them back
     * without change.
     */
    JSONArray a140, aseguradora, catalogoGrupoPoliza, datosPrima, vehiculo, metodoPago, tarjeta;
    JSONObject rCCOntratista, persona, datosCondiciones, datosAgente;
    String img, cveAgente;
    ArrayList<String> lista_parentesco = new ArrayList<>();
    ArrayAdapter<String> dataSpinnerparentesco;
    String tipoVidaOFuneral;
    ViewGroup linearAddBeneficiario;
    /**
     * Set by the first GET and again by the snapshot. After a successful save it is stored under
     * "ordenID".
     */
    private int ordenDeTrabajoID;

    /**
     * Read from preferences in onCreate; together with planIDVida it forms the path of the first
     * request.
     */
    private int idVida;
    private int planIDVida;
    ArrayList<Parentescos> parentescoses = new ArrayList<>();
    int polizaID;
    /**
     * Result of the Accept handler's duplicate-kinship scan, which is passed to setBeneficiario.
     */
    boolean flagValidarParentesco = false;
    int canalPagoID;
    boolean pagoDirectoAseguradora;
    private int formadepago;
    int hasfunds;
    ArrayList<ClaseBeneficiarios> copia = new ArrayList<>();
    /**
     * Counts onResume calls. The first call follows onCreate, so only later resumes reload the
     * data.
     */
    int veces = 0;

    /**
     * Save payload reused across Continue taps; each tap overwrites the same keys before posting.
     */
    JSONObject guardarDatos = new JSONObject ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiarios);


        // Modal progress dialog the user cannot cancel; the snapshot response dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Guardando datos");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        // sharedPreferences here and preferencesSettings below open the same "MisPreferencias"
        // file, so values written through either editor are visible to both.
        sharedPreferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceEditor = sharedPreferences.edit();
        adapter = new AdapterBeneficiarios(this);

        listaBeneficiarios = (RecyclerView) findViewById(R.id.list_item);
        layoutManager = new LinearLayoutManager(this);
        listaBeneficiarios.setLayoutManager(layoutManager);
        listaBeneficiarios.setAdapter(adapter);
        listaBeneficiarios.setNestedScrollingEnabled(false);
        listaBeneficiarios.isNestedScrollingEnabled();

        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        prferenceEditor = preferencesSettings.edit();
        // Sent in the "token" header of every request. The literal "token" is used when none is
        // stored.
        token = preferencesSettings.getString("token", "token");

        text_nombreBeneficiario = (TextView) findViewById(R.id.text_nombreBeneficiario);
        edit_text_porcentaje = findViewById(R.id.edit_text_porcentaje);
        linear_datosBeneficiario = (LinearLayout) findViewById(R.id.linear_datosBeneficiario);
        linearAddBeneficiario = (ViewGroup) findViewById(R.id.linear_add_beneficiarios);
        nombre_beneficiario = (EditText) findViewById(R.id.edit_nombre);
        apellido_paterno = (EditText) findViewById(R.id.edit_paterno);
        apellido_materno = (EditText) findViewById(R.id.edit_materno);
        spinner_parentesco = (Spinner) findViewById(R.id.spinner_parentesco);

        btn_cancelar_beneficiario = (Button) findViewById(R.id.btn_cancelar_beneficiario);
        btn_aceptar = (Button) findViewById(R.id.btn_aceptar);


        linear_beneficiarios = (LinearLayout) findViewById(R.id.linear_beneficiarios);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
        btn_continuar = (Button) findViewById(R.id.btn_continuar);
        txt_porcentaje = findViewById(R.id.txt_porcentaje);
        txt_asegurados = findViewById(R.id.txt_adicionales);
        txt_aseguradostxt = findViewById(R.id.txt_adicionalesTexto);
        btn_guardar_beneficiarios = (Button) findViewById(R.id.btn_guardar);
        id_beneficiario = findViewById(R.id.id_beneficiario);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Starts empty so Continue has an array to fill even if the snapshot never arrives. A
        // successful snapshot replaces it with the server's BeneficiariosVida array.
        beneficiariosVida = new JSONArray();

        username = preferencesSettings.getString("name", "");

        // commit writes synchronously, so the "BENEFICIARIO" flag is stored before the rest of
        // onCreate runs.
        prferenceEditor.putBoolean(benef, true);
        prferenceEditor.commit();

        // An unregistered user is sent to SliderMenuActivity with screen id 6 and the car flag.
        // This activity stays in the back stack, and onResume reloads the work order when the user
        // comes back.
        if (username.equals("NO REGISTRADO")) {
            Intent intent2 = new Intent(getApplicationContext(), SliderMenuActivity.class);
            intent2.putExtra(INTENTID, 6);
            intent2.putExtra(INTENTCOTIZACAR, 1);
            startActivity(intent2);
        }


        btn_agregar_beneficiario = (Button) findViewById(R.id.btn_agregar_beneficiario);
        imageView = findViewById(R.id.imageView);

        // "lifeAndDeath" picks the quote kind: 1 gives the "Life" path segment and 2 gives
        // "Funeral". Any other value leaves tipoVidaOFuneral null and skips obtenerDatos, so no
        // snapshot is loaded.
        typeQuote = preferencesSettings.getInt("lifeAndDeath", 0);
        idVida = preferencesSettings.getInt("idvidafuneral", 0);
        planIDVida = preferencesSettings.getInt("planidvidafuneral", 0);

        // Each kind sets its own image and path segment. Only funeral shows the two additional
        // insured text views.
        switch (typeQuote) {
            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cora));
                txt_asegurados.setVisibility(View.GONE);
                txt_aseguradostxt.setVisibility(View.GONE);
                tipoVidaOFuneral = "Life";
                obtenerDatos();
                break;
            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tumba));
                txt_asegurados.setVisibility(View.VISIBLE);
                txt_aseguradostxt.setVisibility(View.VISIBLE);
                tipoVidaOFuneral = "Funeral";
                obtenerDatos();
                break;
        }

        // Dato estático
        for (int i = 0; i < parentescos.length; i++) {

            // Builds the spinner items from the two parallel arrays; for example, i = 2 gives id 3
            // with the name "Hijo(a)".
            Parentescos parentesco = new Parentescos();

            parentesco.setId(ids[i]);
            parentesco.setName(parentescos[i]);
            parentescoses.add(parentesco);
        }

        AdapterSpinnerParentesco adapterParentesco = new AdapterSpinnerParentesco(getApplicationContext(), parentescoses);
        spinner_parentesco.setAdapter(adapterParentesco);

        // Accept is re-evaluated only here, when the spinner selection changes. It is enabled when
        // all three name fields have text and the chosen id is not 1, so typing names after
        // choosing a kinship leaves its state as it was.
        spinner_parentesco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Parentescos spinnerPosition = parentescoses.get(i);

                Log.e("SPINNER", spinnerPosition.getName());
                Log.e("SPINNER", String.valueOf(spinnerPosition.getId()));
                parentesco = spinnerPosition.getName();
                idParentesco = spinnerPosition.getId();

                if (nombre_beneficiario.length() != 0 && apellido_paterno.length() != 0 && apellido_materno.length() != 0 && idParentesco != 1) {
                    btn_aceptar.setEnabled(true);
                    btn_aceptar.setBackgroundColor(getColor(R.color.colorPrimary));

                }else{
                    btn_aceptar.setEnabled(false);
                    btn_aceptar.setBackgroundColor(getColor(R.color.gray_button));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tapping the summary line toggles between the data form and the beneficiary panel.
        text_nombreBeneficiario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linear_datosBeneficiario.getVisibility() == View.VISIBLE) {
                    linear_datosBeneficiario.setVisibility(View.GONE);
                    linear_beneficiarios.setVisibility(View.VISIBLE);
                } else {
                    linear_datosBeneficiario.setVisibility(View.VISIBLE);
                    linear_beneficiarios.setVisibility(View.GONE);
                }
            }
        });

        // Hides the form and shows the panel; the typed values stay in the fields.
        btn_cancelar_beneficiario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_datosBeneficiario.setVisibility(View.GONE);
                linear_beneficiarios.setVisibility(View.VISIBLE);
            }
        });


        // Accept does not add an entry. It validates the form, checks the kinship against the
        // saved entries and, through setBeneficiario, copies the names into fields for Save.
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "nombre" + nombre_beneficiario.getText());
                Log.i(TAG, "nombre paterno " + apellido_paterno.getText());
                Log.i(TAG, "nombre materno " + apellido_materno.getText());

                // An empty name field, or a kinship while no selection has been reported yet,
                // stops here with a message.
                if (nombre_beneficiario.getText().toString().equals("") || apellido_paterno.getText().toString().equals("") || apellido_materno.getText().toString().equals("") || parentesco.equals("Parentesco")) {
                    Toast.makeText(Beneficiarios.this, "Favor de llenar los datos requeridos", Toast.LENGTH_SHORT).show();
                } else {
                    // Cónyuge, Padre and Madre may appear only once. For these, the scan covers
                    // every entry and clears the flag at the first entry with the same name; for
                    // example, adding Madre while a Madre entry is saved gives false. For any
                    // other kinship, the first loop step sets the flag true and stops. An empty
                    // list always allows the entry.
                    if (beneficiariosArrayList.size() != 0){
                        for (int x = 0; x < beneficiariosArrayList.size(); x++){
                            ClaseBeneficiarios beneficiario = beneficiariosArrayList.get(x);

                            Log.e(TAG + " Array List",beneficiario.getNombreParentesco());
                            Log.e(TAG + " String ",parentesco);

                            if (parentesco.trim().equals("Cónyuge") || parentesco.trim().equals("Padre") || parentesco.trim().equals("Madre")){
                                if (beneficiario.getNombreParentesco().equals(parentesco)){
                                    flagValidarParentesco = false;
                                    break;
                                }else
                                    flagValidarParentesco = true;
                            }else {
                                flagValidarParentesco = true;
                                break;
                            }
                        }
                    }else
                        flagValidarParentesco = true;


                    setBeneficiario(flagValidarParentesco);

                }
            }

        });


        // Save requires that Accept has run, which means the summary no longer shows the prompt,
        // and that a percentage was typed. Only then does validarParentesco add the entry.
        btn_guardar_beneficiarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, text_nombreBeneficiario.getText().toString());
                if (text_nombreBeneficiario.getText().toString().equals("Ingresa Beneficiario")) {
                    Toast.makeText(Beneficiarios.this, "Favor de ingresar los datos del beneficiario", Toast.LENGTH_SHORT).show();
                } else {
                    if (edit_text_porcentaje.getText().toString().equals("")) {
                        Toast.makeText(Beneficiarios.this, "Favor de ingresar el porcentaje", Toast.LENGTH_SHORT).show();
                    } else {
                        validarParentesco();
                    }
                }

            }
        });

        // count here is a local that shadows the total field. With up to four saved entries the
        // form opens showing the next ordinal, so 3 entries show 4; at five entries the button
        // hides and a message appears.
        btn_agregar_beneficiario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int count = adapter.getItemCount();

                if (count <= 4) {
                    id_beneficiario.setText(String.valueOf(count + 1));
                    if (linearAddBeneficiario.getVisibility() == View.GONE) {
                        linearAddBeneficiario.setVisibility(View.VISIBLE);
                        btn_agregar_beneficiario.setVisibility(View.GONE);
                    }
                } else {
                    MyCustomToast mtc = new MyCustomToast(getApplicationContext(), 1);
                    mtc.setGravity(Gravity.CENTER, 0, 0);
                    mtc.show("Llego al número máximo de beneficiarios");
                    btn_agregar_beneficiario.setVisibility(View.GONE);
                }

            }
        });

        // Swipe handling is attached once, after the adapter has been set on the list.
        initSwipe();

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Continue accepts only when the total field is at least 100. Otherwise it shows a message
        // and posts nothing.
        btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (count < 100) {
                    MyCustomToast mtc = new MyCustomToast(Beneficiarios.this, 1);
                    mtc.setGravity(Gravity.CENTER, 0, 0);
                    mtc.show("El total tiene que ser igual a 100");

                } else {

                    // First resets every slot of the server's BeneficiariosVida array to blank
                    // values (_ParentezcoID -1, _Porcentaje 0). The next loop then overwrites
                    // slots 0 to size-1 with the list. With 3 server slots and 2 entries, slot 2
                    // stays blank; with 4 entries, the array grows to 4.
                    for (int i = 0; i < beneficiariosVida.length(); i++){

                        datosBeneficiariosVida = new JSONObject();
                        try {
                            datosBeneficiariosVida.put("_OrdenDeTrabajoID",-1);
                            datosBeneficiariosVida.put("_ID",0);
                            datosBeneficiariosVida.put("_Nombre","");
                            datosBeneficiariosVida.put("_ParentezcoID",-1);
                            datosBeneficiariosVida.put("_Porcentaje",0);
                            beneficiariosVida.put(i, datosBeneficiariosVida);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.d(TAG+" FOR ", beneficiariosVida.toString());

                    for (int i = 0; i < beneficiariosArrayList.size(); i++) {

                        ClaseBeneficiarios beneficiario = beneficiariosArrayList.get(i);
                        try {
                            datosBeneficiariosVida = new JSONObject();
                            datosBeneficiariosVida.put("_OrdenDeTrabajoID", -1);
                            // _ID is the entry's position in the list, so ids run 0, 1, 2 in list
                            // order.
                            datosBeneficiariosVida.put("_ID", i);
                            datosBeneficiariosVida.put("_Nombre", beneficiario.getNombre());
                            // _ParentezcoID carries the spinner id rather than the name; for
                            // example, Madre sends 5.
                            datosBeneficiariosVida.put("_ParentezcoID", beneficiario.getParentesco());
                            datosBeneficiariosVida.put("_Porcentaje", beneficiario.getPorcentaje());
                            beneficiariosVida.put(i, datosBeneficiariosVida);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    // Every part of the snapshot goes back as loaded, except BeneficiariosVida.
                    // Parts the snapshot never loaded are left out, because org.json's put removes
                    // the key when the value is null.
                    try {


                        guardarDatos.put("DatosAgente", datosAgente);
                        guardarDatos.put("a140", a140);
                        guardarDatos.put("tarjeta", tarjeta);
                        guardarDatos.put("Aseguradora", aseguradora);
                        guardarDatos.put("DatosCondiciones", datosCondiciones);
                        guardarDatos.put("CatalogoGrupoPoliza", catalogoGrupoPoliza);
                        guardarDatos.put("DatosPrimas", datosPrima);
                        guardarDatos.put("Vehiculo", vehiculo);
                        guardarDatos.put("MetodoPago", metodoPago);
                        guardarDatos.put("Persona", persona);
                        guardarDatos.put("OrdenDeTrabajoID", ordenDeTrabajoID);
                        guardarDatos.put("cveAgente", cveAgente);
                        guardarDatos.put("img", img);
                        guardarDatos.put("BienAseguradoGM", bienAseguradoGM);
                        guardarDatos.put("BienAseguradoVida", bienAseguradoVida);
                        guardarDatos.put("BeneficiariosVida", beneficiariosVida);
                        guardarDatos.put("RCContratista", rCCOntratista);
                        guardarDatos.put("variable", variable);
                        guardarDatos.put("variable2", variable2);
                        guardarDatos.put("recibomitec", recibomitec);
                        guardarDatos.put("Agrupa", agrupa);
                        guardarDatos.put("hasfunds", hasfunds);
                        guardarDatos.put("CanalPagoID", canalPagoID);
                        guardarDatos.put("PolizaID", polizaID);
                        guardarDatos.put("PagoDirectoAseguradora", pagoDirectoAseguradora);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The post runs even if building the payload threw, carrying whatever keys
                    // were set.
                    save30(guardarDatos);
                }
            }
        });

        // Row buttons in the adapter report here with the clicked view and the row position.
        adapter.SetOnItemClickListener(new AdapterBeneficiarios.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {

                    case R.id.btn_editar:

                        Log.v(TAG,"EDITANDO");

                        // The form is refilled from the entry, and the spinner moves to the row
                        // whose id matches the entry's kinship id.
                        ClaseBeneficiarios claseBeneficiarios = beneficiariosArrayList.get(position);
                        Log.e(TAG+"POSITION",claseBeneficiarios.toString());

                        linear_datosBeneficiario.setVisibility(View.VISIBLE);
                        linearAddBeneficiario.setVisibility(View.VISIBLE);
                        btn_agregar_beneficiario.setVisibility(View.GONE);

                        nombre_beneficiario.setText(claseBeneficiarios.getNombreBeneficiario());
                        apellido_paterno.setText(claseBeneficiarios.getApellidoPaterno());
                        apellido_materno.setText(claseBeneficiarios.getApellidoMaterno());
                        edit_text_porcentaje.setText(String.valueOf(claseBeneficiarios.getPorcentaje()));

                        for (int i = 0; i < parentescoses.size(); i++){

                            if (parentescoses.get(i).getId() == claseBeneficiarios.getParentesco()) {
                                spinner_parentesco.setSelection(i);
                                break;
                            }
                        }

                        // Editing takes the entry out of the adapter and refills the form with its
                        // values, so saving adds it again as a new entry. Its share leaves the
                        // running count until then, so Continue is refused meanwhile.
                        count -= claseBeneficiarios.getPorcentaje();
                        adapter.removeItem(position);

                        break;

                    case R.id.txtEliminar:

                        Log.v(TAG,"Eliminando");
                        // The percentage is read from the list before the entry is removed, so the
                        // total drops by the right amount.
                        beneficiario1 = beneficiariosArrayList.get(position);
                        menos = beneficiario1.getPorcentaje();
                        count -= menos;
                        beneficiariosArrayList.remove(position);
                        adapter.notifyDataSetChanged();
                        int cont = adapter.getItemCount();
                        // With no entries left, the form reopens with "*1" and a bare "%" label.
                        // Otherwise the add button returns and the label shows the new total; for
                        // example, 100 minus a 30 entry shows "70.0%".
                        if (cont == 0) {
                            linearAddBeneficiario.setVisibility(View.VISIBLE);
                            btn_agregar_beneficiario.setVisibility(View.GONE);
                            txt_porcentaje.setText("%");
                            id_beneficiario.setText("*1");
                        } else {
                            btn_agregar_beneficiario.setVisibility(View.VISIBLE);
                            txt_porcentaje.setText(String.valueOf(count).trim() + "%");
                        }

                break;

            }
            }
        });

        // Applied last, after all views and listeners are set up.
        fullScreencall();
    }

    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar. With IMMERSIVE_STICKY, an edge swipe shows the bar only
        // briefly before it hides again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }


    private void regresar() {
        Intent intent = new Intent(Beneficiarios.this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("resume","on");
        Log.e("prospectoID ant", String.valueOf(prospectoID));

            // veces is 1 on the resume that follows onCreate, so this branch runs only when an
            // unregistered user returns. prospectoID is read from "orderID" and then overwritten
            // by the id in obtenerDatos' response.
            veces++;
            if (username.equals("NO REGISTRADO") && veces > 1) {
                Log.e("entro", "no reg");

                prospectoID = sharedPreferences.getInt(ORDERID, -1);
                obtenerDatos();
                Log.e("prospectoID des", String.valueOf(prospectoID));

            }

    }


    private EditText edit_text_porcentaje;


    /**
     * Adds the filled-in form as a new entry if the total stays within 100. The total is rebuilt
     * from the adapter's data as a BigDecimal sum, and the typed value is added last. For example,
     * saved entries of 40 and 35 with 25 typed give 100, which enables Continue and hides the add
     * button. Typing 30 instead gives 105, so nothing is added and count drops back to 75.
     */
    private void validarParentesco() {
        // Only more than five entries are refused here. The add button's own limit stops the form
        // from opening once five are saved.
        int count1 = adapter.getItemCount();
        if (count1 <= 5) {
            count = 0;
            BigDecimal suma = BigDecimal.ZERO;
            // From here on the method works on the adapter's data, which the delete, edit and
            // swipe handlers later index with adapter positions.
            beneficiariosArrayList = adapter.getData();
            for (int i = 0; i < beneficiariosArrayList.size(); i++) {
                cantidad = beneficiariosArrayList.get(i).getPorcentaje();
                count += cantidad;
                suma = suma.add(BigDecimal.valueOf(cantidad));
            }


            // A blank or non-numeric percentage stops here with a message. count then holds only
            // the saved entries' total from the loop above.
            double cuentaEditText;
            try {
                cuentaEditText = Double.parseDouble(edit_text_porcentaje.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "Favor de ingresar un porcentaje válido", Toast.LENGTH_SHORT).show();
                adapter.setItems(beneficiariosArrayList);
                return;
            }

            // Replaces the double sum from the loop with the decimal one; for example, 33.3 + 33.3
            // + 33.4 gives 100.0.
            count = suma.add(BigDecimal.valueOf(cuentaEditText)).doubleValue();


            Log.e("count", "count" + String.valueOf(count).trim());
            // A total over 100 adds nothing and keeps the form filled so the user can edit the
            // value; the count goes back to the saved entries, so Continue stays refused.
            if (count > 100) {
                Toast.makeText(getApplicationContext(), "Edite el porcentaje: La sumatoria no debe sobrepasar el 100%", Toast.LENGTH_LONG).show();
                count -= cuentaEditText;
            } else {
                // The names come from the fields that setBeneficiario filled on Accept, not from
                // the form, which may have changed since.
                txt_porcentaje.setText(String.valueOf(count).trim() + "%");
                beneficiario = new ClaseBeneficiarios();
                beneficiario.setDatos(text_nombreBeneficiario.getText().toString().trim());
                // Double.parseDouble ignores surrounding whitespace, so this gives the same value
                // as cuentaEditText.
                beneficiario.setPorcentaje(Double.parseDouble(edit_text_porcentaje.getText().toString()));
                beneficiario.setNombre(nombre + " " + ap_paterno + " " + ap_materno);
                beneficiario.setNombreParentesco(parentesco);

                beneficiario.setNombreBeneficiario(nombre);
                beneficiario.setApellidoPaterno(ap_paterno);
                beneficiario.setApellidoMaterno(ap_materno);
                beneficiario.setParentesco(idParentesco);

                // Added to the list that the adapter receives at the end of the method. The form
                // is then reset so the next Accept starts from the prompt text.
                beneficiariosArrayList.add(beneficiario);
                linearAddBeneficiario.setVisibility(View.GONE);
                btn_agregar_beneficiario.setVisibility(View.VISIBLE);

                // Exact comparison of doubles. The total is summed in decimal, so percentages such
                // as 33.3 + 33.3 + 33.4 reach exactly 100.
                if (count == 100) {
                    linearAddBeneficiario.setVisibility(View.GONE);
                    btn_continuar.setBackgroundColor(getColor(R.color.colorPrimary));
                    btn_continuar.setEnabled(true);
                    btn_agregar_beneficiario.setVisibility(View.GONE);

                } else {
                    btn_continuar.setBackgroundColor(getColor(R.color.gray_button));
                    btn_continuar.setEnabled(false);
                }

                // Restoring the prompt text makes Save refuse until Accept runs again.
                text_nombreBeneficiario.setText("Ingresa Beneficiario");
                edit_text_porcentaje.setText("");
                edit_text_porcentaje.setHint("%");

                nombre_beneficiario.setText("");
                nombre_beneficiario.setHint("Ingresa el nombre(s)");

                apellido_paterno.setText("");
                apellido_paterno.setHint("Apellido paterno");

                apellido_materno.setText("");
                apellido_materno.setHint("Apellido materno");

                spinner_parentesco.setSelection(0);
            }
        } else {
            Toast.makeText(getApplicationContext(), "No se pueden agregar mas", Toast.LENGTH_LONG).show();
        }
        // Runs on every path except the parse failure, which pushes the list itself before
        // returning. Either way the adapter ends up showing beneficiariosArrayList.
        adapter.setItems(beneficiariosArrayList);
    }

    /**
     * Called from Accept. For an allowed kinship it stores the three names in fields and writes
     * the summary that Save checks for; otherwise it only shows the duplicate message.
     */
    private void
    setBeneficiario(boolean flagValidarParentesco) {

        if (flagValidarParentesco) {
            nombre = nombre_beneficiario.getText().toString();
            ap_paterno = apellido_paterno.getText().toString();
            ap_materno = apellido_materno.getText().toString();

            // Joins the names and the kinship with single spaces. validarParentesco later stores
            // this text as the entry's datos.
            nombre_completo = (nombre + " " + ap_paterno + " " + ap_materno + " " + parentesco);

            text_nombreBeneficiario.setText(nombre_completo);
            linear_datosBeneficiario.setVisibility(View.GONE);
            linear_beneficiarios.setVisibility(View.VISIBLE);
        } else
            Toast.makeText(getApplicationContext(), "No puede duplicar el parentesco de " + parentesco, Toast.LENGTH_LONG).show();
    }

    /**
     * First of two chained GETs. It builds the path from the quote kind and plan ids, and on
     * success stores prospectoID and the work order id, then passes the id on. A response lacking
     * either key ends the chain with no message.
     */
    private void obtenerDatos() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.insurer.example/Quotes/" + tipoVidaOFuneral + "/Payments/" + idVida + "/" + planIDVida + "/Selected", null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    prospectoID =response.getInt("prospectoID");
                    ordenDeTrabajoID = response.getInt("OrdenDeTrabajoID");
                    obtenerDatosInformacionVida(ordenDeTrabajoID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any request failure shows a message and leaves the screen with a slide
                // animation.
                MyCustomToast mtc = new MyCustomToast(getApplicationContext(), 1);
                mtc.setGravity(Gravity.CENTER, 0, 0);
                mtc.show("No se puedo generar una orden de trabajo intentar mas tarde");
                onBackPressed();

                overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        })
        {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends the stored token in a "token" header, along with a JSON
                // content type.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };

        // 50 second timeout and one retry. The backoff multiplier of 1.0 keeps the retry at 50
        // seconds as well.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        // Access the RequestQueue through your singleton class.
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Second GET: loads the work order's saved state into the fields that Continue sends back.
     * Keys are read in order, so a missing or mistyped key stops at that point and leaves the
     * later fields as they were.
     */
    private void obtenerDatosInformacionVida(int ordenDeTrabajoID) {

        JsonObjectRequest jsonObjectRequestQuotes = new JsonObjectRequest(Request.Method.GET,
                "https://api.insurer.example/Issue/" + tipoVidaOFuneral + "/Proc30/" + ordenDeTrabajoID, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());

                try {

                    // Dismissed before parsing, so the progress dialog closes even when a key is
                    // missing.
                    dialog.dismiss();

                    datosAgente = response.getJSONObject("DatosAgente");
                    a140 = response.getJSONArray("a140");
                    tarjeta = response.getJSONArray("tarjeta");
                    aseguradora = response.getJSONArray("Aseguradora");
                    datosCondiciones = response.getJSONObject("DatosCondiciones");
                    catalogoGrupoPoliza = response.getJSONArray("CatalogoGrupoPoliza");
                    datosPrima = response.getJSONArray("DatosPrimas");
                    vehiculo = response.getJSONArray("Vehiculo");
                    metodoPago = response.getJSONArray("MetodoPago");
                    persona = response.getJSONObject("Persona");
                    Beneficiarios.this.ordenDeTrabajoID = response.getInt("OrdenDeTrabajoID");
                    beneficiariosVida = response.getJSONArray("BeneficiariosVida");
                    cveAgente = response.getString("cveAgente");
                    img = response.getString("img");
                    bienAseguradoGM = response.getJSONArray("BienAseguradoGM");
                    bienAseguradoVida = response.getJSONObject("BienAseguradoVida");
                    rCCOntratista = response.getJSONObject("RCContratista");
                    variable = response.getString("variable");
                    variable2 = response.getString("variable2");
                    recibomitec = response.getString("recibomitec");
                    agrupa = response.getJSONObject("Agrupa");

                    // hasfunds is logged as a string and then read as an int. getInt also accepts
                    // a numeric string, so either form loads.
                    Log.v(TAG,"HASfunds"+response.getString("hasfunds"));
                    hasfunds = response.getInt("hasfunds");
                    canalPagoID = response.getInt("CanalPagoID");
                    polizaID = response.getInt("PolizaID");
                    pagoDirectoAseguradora = response.getBoolean("PagoDirectoAseguradora");

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same failure handling as obtenerDatos: a message, then back with a slide
                // animation.
                MyCustomToast mtc = new MyCustomToast(getApplicationContext(), 1);
                mtc.setGravity(Gravity.CENTER, 0, 0);
                mtc.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
                onBackPressed();

                overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        })
        {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };

        // A shorter 5 second timeout with one retry, compared with 50 seconds for the first
        // request.
        jsonObjectRequestQuotes.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        // Access the RequestQueue through your singleton class.
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequestQuotes, TAG);
    }

    /**
     * Posts the assembled payload. On success, the work order id is stored as "ordenID" before
     * confirmation opens. On error a message is shown.
     */
    private  void save30 (JSONObject jsonObjectRequest){

        JsonObjectRequest jsonObjectRequestPaymentSave30 = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.insurer.example/Issue/"+tipoVidaOFuneral+"/Save30",
                jsonObjectRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, response.toString());

                        // The id stored is the snapshot's OrdenDeTrabajoID. If the snapshot
                        // stopped before reaching that key, the id from the first response is
                        // stored instead.
                        prferenceEditor.putInt("ordenID",ordenDeTrabajoID);
                        prferenceEditor.commit();

                        // Confirmation opens on top of this activity, which is not finished here.
                        Intent intent  = new Intent(getApplicationContext(), ConfirmaVidaActivity.class);
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed save keeps the screen and the entries, so Continue can be
                        // tapped again.
                        MyCustomToast mtc = new MyCustomToast(getApplicationContext(), 1);
                        mtc.setGravity(Gravity.CENTER, 0, 0);
                        mtc.show("No se pudieron guardar los datos favor de intentar mas tarde");
                    }
                })
        {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequestPaymentSave30, TAG);
    }

    /**
     * Swipes in both directions are tracked on the list. onMove returns false and no drag
     * directions are set, so rows cannot be reordered.
     */
    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // A left swipe removes the entry and lowers the total; a right swipe only logs the
                // entry's names.
                int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    Toast.makeText(getApplicationContext(), "IZQUIERDA", Toast.LENGTH_LONG).show();
                    // The percentage is read before the item leaves the adapter: the adapter and
                    // beneficiariosArrayList share data after validarParentesco.
                    beneficiario1 = beneficiariosArrayList.get(position);
                    adapter.removeItem(position);
                    menos = beneficiario1.getPorcentaje();
                    count -= menos;
                    btn_agregar_beneficiario.setVisibility(View.VISIBLE);
                    // Only the label is refreshed here; for example, 100 minus a 25 entry shows
                    // "75.0%".
                    txt_porcentaje.setText(String.valueOf(count).trim() + "%");

                } else {
                    Toast.makeText(getApplicationContext(), "Derecha", Toast.LENGTH_LONG).show();
                    Log.i("Beneficiario ", "position " + String.valueOf(beneficiariosArrayList.get(position)));

                    beneficiario1 = beneficiariosArrayList.get(position);

                    Log.i("Beneficiario", "Nombre " + beneficiario1.getNombre());
                    Log.i("Beneficiario", "Ap paterno " + beneficiario1.getApellidoPaterno());
                    Log.i("Beneficiario", "Ap materno " + beneficiario1.getApellidoMaterno());

                }
            }

            // Paints a colored strip behind the row while it is swiped. A right swipe paints green
            // from the left edge out to dX; a left swipe paints red from the right edge inward by
            // dX.
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon is a square one third of the row height, inset by that same amount.
                    // For a 90 px row, width is 30, so on a right swipe the icon spans 30 to 60 px
                    // from the left edge and from the row top.
                    float width = height / 3;

                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#388E3C"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, icon_dest, paint);
                    }
                }
                // The superclass call shifts the row itself by dX. The strip painted above shows
                // in the gap that opens.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Attaching the helper to the beneficiaries list routes that list's swipes to the callback
        // above.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(listaBeneficiarios);
    }


    /**
     * Public so the editing dialog can call it. It replaces the entry at position, closes the
     * dialog and recomputes the total from the list. A disallowed kinship only shows the duplicate
     * message and leaves the dialog open.
     */
    public void editarBeneficiario(Dialog dialog, String nombre, String apellidoPaterno, String apellidoMaterno, int parentescoId, String nombreParentesco, Double porcentaje, int position,
                                   boolean flagValidarParentesco) {


        if (flagValidarParentesco) {

            ClaseBeneficiarios claseBeneficiarios = new ClaseBeneficiarios();
            Log.e(TAG+ "nombre beneficiario", nombre);
            Log.e(TAG+ "apellido paterno", apellidoPaterno);
            Log.e(TAG+ "apellido paterno", apellidoMaterno);
            Log.e(TAG+ "Id patentesco", parentescoId + "");
            Log.e(TAG+ "Nombre parentesco", nombreParentesco);
            Log.e(TAG+ "Porcentaje", porcentaje + "");
            Log.e(TAG+ "POSTITION ARRAY", position+"");

            claseBeneficiarios.setNombreBeneficiario(nombre);
            claseBeneficiarios.setApellidoMaterno(apellidoMaterno);
            claseBeneficiarios.setApellidoPaterno(apellidoPaterno);
            claseBeneficiarios.setNombre(nombre + " " + apellidoPaterno + " " + apellidoMaterno);
            claseBeneficiarios.setParentesco(parentescoId);
            claseBeneficiarios.setNombreParentesco(nombreParentesco);
            claseBeneficiarios.setPorcentaje(porcentaje);
            claseBeneficiarios.setDatos(nombre + " " + apellidoPaterno + " " + apellidoMaterno + " " + nombreParentesco);

            Log.e(TAG, claseBeneficiarios.toString());

            adapter.update(position, claseBeneficiarios);
            dialog.dismiss();
            // This total is a plain double sum kept in a local variable. The count field that
            // Continue checks is not changed here.
            double cantidadTotal = 0;

            for (int i = 0; i < beneficiariosArrayList.size(); i++) {
                cantidad = beneficiariosArrayList.get(i).getPorcentaje();
                cantidadTotal += cantidad;
            }

            txt_porcentaje.setText(String.valueOf(cantidadTotal) + "%");

            // A total of exactly 100 enables Continue and hides the add button. Any other total,
            // such as 60 + 30 = 90, disables Continue and shows the add button.
            if (cantidadTotal == 100 ){
                btn_continuar.setBackgroundColor(getColor(R.color.colorPrimary));
                btn_continuar.setEnabled(true);
                btn_agregar_beneficiario.setVisibility(View.GONE);

            }else{
                btn_continuar.setBackgroundColor(getColor(R.color.gray_button));
                btn_agregar_beneficiario.setVisibility(View.VISIBLE);
                btn_continuar.setEnabled(false);

            }
        }else
            Toast.makeText(getApplicationContext(), "No puede duplicar el parentesco de " + nombreParentesco, Toast.LENGTH_LONG).show();
    }


    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Only the edit_materno field hides the soft keyboard; any other view does nothing.
     */
    public void closeKeyboard(View view) {
        switch (view.getId()){
            case R.id.edit_materno:
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(apellido_materno.getWindowToken(), 0);

                break;
        }
    }
}
