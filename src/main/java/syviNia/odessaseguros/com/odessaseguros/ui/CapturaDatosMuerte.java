/*
 * Loads a funeral-expenses policy record from the server and fills an Android form with the
 * contracting party's data. The user can edit that data and name up to six beneficiaries with
 * percentages, and the whole record is then posted back. onCreate wires the views and starts a
 * chain of Volley calls: obtenerDatos gets the work-order ID, and obtenerDatosInformacionVida
 * loads the full record into fields and then calls rellenarDatos, obtenerNacionalidadPaises and
 * obtenerEstados. Each state or town choice starts the next lookup for towns or colonias, and a
 * postal-code lookup in obtenerCPValidar is the other way to set the address. The confirm handler
 * validates the form, copies the edited text into the loaded fields, rebuilds the person, a140 and
 * beneficiary JSON, and sends everything through saveDatos, which opens the confirmation screen on
 * success.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Class.ColoniasVida;
import syviNia.odessaseguros.com.odessaseguros.Class.Estados;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.Poblaciones;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields. Values loaded by obtenerDatosInformacionVida are kept so the
 * confirm handler can send them back either as they arrived or overwritten with edited text.
 * Volley delivers its callbacks on the main thread, so the listeners and request callbacks read
 * and write these fields without locking.
 */
public class CapturaDatosMuerte extends AppCompatActivity {

     /**
      * spinner_ciudad holds towns (poblaciones) for the chosen state, and spinner_colonia holds
      * colonias for the chosen town or postal code. The six parentesco spinners share one fixed
      * adapter of relationship names, one per beneficiary row.
      */
     Spinner spinner_ciudad,spinner_pais_residencia, spinner_nacionalidad, spinner_estado, spinner_colonia, spinner_parentesco_1, spinner_parentesco_2, spinner_parentesco_3, spinner_parentesco_4, spinner_parentesco_5, spinner_parentesco_6;

     Button btn_confirmar, btn_validar_codigo_postal;

     /**
      * The beneficiary name and percentage boxes come in six rows numbered 1 to 6, matching the
      * parentesco spinners. Row n across the three groups forms beneficiary n in the saved
      * BeneficiariosVida array.
      */
     EditText edit_text_rfc, edit_text_nombre, edit_text_apellido_paterno, edit_text_apellido_materno, edit_text_codigo_postal, edit_text_correo, edit_text_telefono, edit_text_calle, edit_text_num_ext, edit_text_num_int, edit_text_entre_calles, edit_text_nombre_beneficiario_1, edit_text_nombre_beneficiario_2, edit_text_nombre_beneficiario_3,
     edit_text_nombre_beneficiario_4, edit_text_nombre_beneficiario_5, edit_text_nombre_beneficiario_6, edit_text_porcentaje_1, edit_text_porcentaje_2, edit_text_porcentaje_3, edit_text_porcentaje_4, edit_text_porcentaje_5, edit_text_porcentaje_6;

     /**
      * txt_estado and txt_poblacion show the state and town returned by a postal-code lookup.
      * txt_cp_request shows the postal code of the colonia picked in spinner mode. The price
      * labels are filled once by rellenarDatos.
      */
     TextView txt_estado, txt_poblacion, txt_cp_request, txt_total, txt_recibo, txt_paquete, txt_pago, txt_subsecuente, txt_descripcion;

     ImageView img_logo_aseguradora;

     /**
      * rad_postal_si selects postal-code mode and rad_postal_no selects spinner mode. The
      * validation gate, the field-by-field error messages and the address copy at save time each
      * branch on whichever one is checked.
      */
     RadioButton rad_masculino, rad_femenino, rad_postal_si, rad_postal_no;

     LinearLayout linear_sebsecuente;

     /**
      * These three layout groups are shown and hidden by the postal-code radios to switch between
      * the lookup box and the state, town and colonia cascade.
      */
     ViewGroup linear_codigo_postal_validar, linear_codigo_postal, linear_cp_txt;

     /**
      * The three _Boolean flags start true. Each is cleared after its spinner has been preselected
      * once from the loaded record, so later refills of states, towns or colonias do not jump back
      * to the saved address. The m_completarDatos pair is read from the record and sent back
      * unchanged.
      */
     private boolean m_completarDatos, m_completarDatosbeneficiario, estado_Boolean = true, poblacion_Boolean = true, ciudad_Boolean = true;

     /**
      * These flags are copied from the loaded contratante and beneficiario objects. Names without
      * a suffix belong to the contratante and names ending in beneficiario belong to the
      * beneficiary. Only m_SexoM and m_SexoF are reset from the form, from the sex radios.
      */
     private boolean m_PJFisica, m_PJMoral, m_SexoM, m_SexoF, m_TipoCompra, m_TipoEntrega, m_TipoCobranza, m_PJFisicabeneficiario, m_PJMoralbeneficiario, m_SexoMbeneficiario, m_SexoFbeneficiario, m_TipoComprabeneficiario, m_TipoEntregabeneficiario, m_TipoCobranzabeneficiario;

     /**
      * The m_ IDs come from the loaded record. estadoIDCP and poblacionIDCP come from the
      * postal-code lookup, poblacionID from the town spinner, and positionPoblacion and
      * getpositioncolony hold list indexes for the one-time preselection. ordenDeTrabajoID comes
      * from obtenerDatos and is stored in preferences after a successful save.
      * ordenDeTrabajoIDGuardar comes from the full record and goes into the save body.
      */
     private int positionPoblacion, m_EstadoID, m_EstadoIDbeneficiario, m_PaisID, m_TipoDireccionID, m_PoblacionID, m_PersonaID, m_PersonaIDbeneficiario, m_ProspectoID, m_EmpleadoID, m_ContactoIDEmpleado, m_Agrupado,
             m_PoblacionIDbeneficiario,m_PersonaIDRelacionada, m_PersonaIDRelacionadabeneficiario, m_ProspectoIDbeneficiario, m_EmpleadoIDbeneficiario, m_ContactoIDEmpleadobeneficiario, estadoIDCP, poblacionIDCP, poblacionID, prospectoID,
             m_TipoDireccionIDbeneficiario, m_PaisIDbeneficiario, m_Agrupadobeneficiario, idVida, getpositioncolony, hasfundsGuardar, planIDVida, primaTotal,ordenDeTrabajoID,total, ordenDeTrabajoIDGuardar;

     private int formadepago, primerrecibo, subsecuente, primaTotalDouble,primerreciboDouble, subsecuenteDouble;

     /**
      * These strings are the text fields of the two people in the record, plus address state.
      * m_Estado, m_Poblacion and m_ClaveColonia are replaced at save time from the active address
      * mode. estadoID_Rad_no carries the chosen state's ID into the town and colonia requests, and
      * id_colonia is set by the colonia spinner listeners.
      */
     private String m_Calle, m_Callebeneficiario, m_ClavePersona, m_ClavePersonabeneficiario, m_RazonSocial, m_RazonSocialbeneficiario, m_Nombre, m_Nombrebeneficiario, m_ApellidoPaterno,m_ApellidoPaternobeneficiario, m_ApellidoMaterno, m_ApellidoMaternobeneficiario, m_RFC, m_RFCbeneficiario, cveAgenteGuardar,
             m_NumInterior, m_NumInteriorbeneficiario, m_NumExterior, m_PINbeneficiario, m_txtNoEmpleado, variableGuardar,
             m_NumExteriorbeneficiario, m_PIN, m_txtPwd, m_txtPwdbeneficiario, m_txtNoEmpleadobeneficiario, opcionPlan, m_ClaveColonia, m_ClaveColoniabeneficiario, paisIDCP, m_Telefonos, m_Telefonosbeneficiario, m_CorreoElectronico, m_CorreoElectronicobeneficiario,
             m_CodigoPostal, m_CodigoPostalbeneficiario, m_ContratantesAdicionales, m_EntreCallebeneficiario, m_ContratantesAdicionalesbeneficiario, m_Coloniabeneficiario, m_Estadobeneficiario, name_nacionalidad, name_pais,
             id_nacionalidad, id_pais, ciudadIDCP, m_Poblacionbeneficiario, estadoID_Rad_no, estadoCP, poblacionCP, m_Estado, m_Poblacion, id_colonia, m_Colonia, descripcion, m_EntreCalle;

     /**
      * Display strings for the payment panel are built in obtenerDatosInformacionVida and shown by
      * rellenarDatos. token is read once in onCreate and sent as a header on each request in this
      * class.
      */
     private String imgGuardar, formaPagoJson, primerreciboString, subsecuenteString, primaTotalString, token;

     /**
      * These hold the descriptor parts of the two a140 entries, nacionalidad at index 0 and pais
      * at index 1. They are kept from the load so the confirm handler can rebuild both entries
      * with only the chosen values changed.
      */
     private String campodestino_nacionalidad,campodestino_pais,etiqueta_nacionalidad,etiqueta_pais,textocampo_nacionalidad, textocampo_pais, valorcampo_nacionalidad, valorcampo_pais;

     private int esfecha_nacionalidad, esfecha_pais;

     private Toolbar toolbar;

     /**
      * This preferences file is read in onCreate for the quote ID, plan ID and token. saveDatos
      * writes the work-order ID to it under "ordenID" after the server accepts the save.
      */
     SharedPreferences preferencesSettings;
     SharedPreferences.Editor prferenceEditor;

     /**
      * Relationship names are kept in display order. A chosen spinner position p is sent as
      * _ParentezcoID p + 1. Position 0 is the "Seleccione" placeholder, which validation rejects
      * for any row that has a name or percentage.
      */
     ArrayList<String> lista_parentesco = new ArrayList<>();
     ArrayAdapter<String> dataSpinnerparentesco;

     /**
      * Each location lookup keeps two lists in step: the model objects (with IDs) and their
      * display names for the adapter, so one spinner position indexes both the same way. The fill
      * methods append rather than replace, so callers clear both lists before a reload to keep old
      * entries out.
      */
     ArrayList<Estados> lista_estados = new ArrayList<Estados>();
     ArrayAdapter<String> dataSpinnerEstados;
     ArrayList<String> estados_lista_string = new ArrayList<String>();

     ArrayList<Poblaciones> listaPoblaciones = new ArrayList<Poblaciones>();
     ArrayAdapter<String> dataSpinnerPoblaciones;
     ArrayList<String> poblaciones_lista_string = new ArrayList<String>();

     ArrayList<ColoniasVida> lista_Colonias = new ArrayList<ColoniasVida>();
     ArrayAdapter<String> dataSpinnerColonias;
     ArrayList<String> colonias_lista_string = new ArrayList<String>();

     /**
      * These name lists for the nacionalidad and pais spinners are filled from the a140 catalogs
      * during the record load. They are appended once and bound by obtenerNacionalidadPaises.
      */
     ArrayList<String> lista_nacionalidades_string = new ArrayList<String>();
     ArrayList<String> lista_paises_string = new ArrayList<String>();

     // PRIMERO SE INICIAN LOS JSON
     JSONObject contratante, asegurado2, beneficiario, datosAgenteAGuardar, datosCondicionGuardar, personaGuardar, guardarDatos = new JSONObject(), nacionalidadobjeto, sel_nacionalidad, sel_pais, paisobjeto, persona, rCContratistaGuardar, agrupaGuardar, datoscondiciones;

     // DESPUES LOS JSONARRAY
     JSONArray a140Values, a140Guardar, nacionalidad, datosPrimasGuardar, vehiculoGuardar, metodoPagoGuardar, tarjetaGuardar, aseguradoraGuardar, catalogoGrupoPolizaGuardar, beneficiariosVidaGuardar, bienAseguradoGMGuardar, valorcatalogo_nacionalidad, valorcatalogo_pais;

     /**
      * dialog blocks the screen from onCreate until the record load succeeds or fails. It is
      * dismissed by obtenerDatos or obtenerDatosInformacionVida, on either their success or their
      * error path.
      */
     ProgressDialog dialog;
     ProgressDialog dialogdos;
     JSONObject bienAseguradoVidaGuardar;


     /**
      * TAG is the simple class name "CapturaDatosMuerte". It is passed with each Volley request
      * queued here.
      */
     public static final String TAG = CapturaDatosMuerte.class.getSimpleName();

     /**
      * Wires the views, fills the six relationship spinners, installs the radio, lookup and
      * confirm handlers, and starts the record load behind a non-cancelable progress dialog. The
      * rest of the screen's data arrives asynchronously through the obtenerDatos chain, so the
      * form is empty until those callbacks fill it.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_captura_datos_muerte);

          toolbar = findViewById(R.id.toolbar);

          // MODE_PRIVATE restricts the preferences file to this app. The editor is kept in a field
          // so saveDatos can write to it later from its response callback.
          preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
          prferenceEditor = preferencesSettings.edit();

          // idVida is the first ID segment of the obtenerDatos URL. It falls back to 7 when
          // nothing was stored under that key.
          idVida = preferencesSettings.getInt("idvidafuneral", 7);
          Log.e("muerte id", String.valueOf(idVida));

          // planIDVida is the second ID segment of the same URL. It falls back to 1 when the key
          // is absent.
          planIDVida   = preferencesSettings.getInt("planidvidafuneral", 1);
          Log.e("planIDFuneral", String.valueOf(planIDVida));

          // token is sent as the "token" header on each request. The literal "token" is used when
          // no value was stored.
          token = preferencesSettings.getString("token", "token");

          // The description label is set to a fixed text for this screen and is not changed later.
          txt_descripcion = findViewById(R.id.txt_desc);
          txt_descripcion.setText("Gastos Funerarios");


          img_logo_aseguradora = (ImageView)findViewById(R.id.img_logo_aseguradora);

          txt_total = findViewById(R.id.txt_total);
          txt_recibo = findViewById(R.id.txt_recibo);
          txt_paquete = findViewById(R.id.txt_paquete);
          txt_pago = findViewById(R.id.txt_pago);
          txt_subsecuente = findViewById(R.id.txt_subsecuente);
          linear_sebsecuente = (LinearLayout)findViewById(R.id.linear_sebsecuente);

          // These are the contracting party's form fields. rellenarDatos fills them from the
          // loaded record, and the confirm handler reads them back into the m_ fields before
          // building the save body.
          edit_text_rfc = (EditText)findViewById(R.id.edit_text_rfc_muerte);
          edit_text_nombre = (EditText)findViewById(R.id.edit_text_name_muerte);
          edit_text_apellido_paterno = (EditText)findViewById(R.id.edit_text_apellido_paterno_muerte);
          edit_text_apellido_materno = (EditText)findViewById(R.id.edit_text_apellido_materno_muerte);
          rad_masculino = (RadioButton)findViewById(R.id.rad_masculino_muerte);
          rad_femenino = (RadioButton)findViewById(R.id.rad_femenino_muerte);
          edit_text_correo = (EditText)findViewById(R.id.edit_text_correo_muerte);
          rad_postal_si = (RadioButton)findViewById(R.id.rad_cp_si_muerte);
          rad_postal_no = (RadioButton)findViewById(R.id.rad_cp_no_muerte);
          edit_text_calle = (EditText)findViewById(R.id.edit_text_calle_muerte);
          edit_text_num_ext = (EditText)findViewById(R.id.edit_text_num_ext_muerte);
          edit_text_num_int = (EditText)findViewById(R.id.edit_text_num_int_muerte);
          edit_text_entre_calles = (EditText)findViewById(R.id.edit_text_entre_calles_muerte);
          edit_text_telefono = (EditText)findViewById(R.id.edit_text_telefono_muerte);
          spinner_nacionalidad = (Spinner)findViewById(R.id.spinner_nacionalidad_muerte);
          spinner_pais_residencia = (Spinner) findViewById(R.id.spinner_pais_residencia_muerte);
          spinner_estado = (Spinner)findViewById(R.id.spinner_estado_muerte);
          spinner_ciudad = (Spinner)findViewById(R.id.spinner_ciudad_muerte);
          spinner_colonia = (Spinner)findViewById(R.id.spinner_colonia_muerte);
          txt_cp_request = (TextView)findViewById(R.id.txt_codigo_postal_muerte);
          txt_estado = (TextView)findViewById(R.id.txt_estado);
          txt_poblacion = (TextView)findViewById(R.id.txt_poblacion);
          linear_codigo_postal_validar = findViewById(R.id.linear_codigo_postal_validar);
          linear_codigo_postal = findViewById(R.id.linear_codigo_postal_asegurado);
          linear_cp_txt = findViewById(R.id.linear_cp_txt);
          btn_validar_codigo_postal = findViewById(R.id.btn_validar_codigo_postal);
          edit_text_codigo_postal = findViewById(R.id.edit_text_codigo_postal);

          // The beneficiary rows start empty. Nothing from the loaded record is put into them, so
          // the six BeneficiariosVida entries are built only from what the user types here.
          edit_text_nombre_beneficiario_1 = findViewById(R.id.edit_text_nombre_beneficiario_uno);
          edit_text_nombre_beneficiario_2 = findViewById(R.id.edit_text_nombre_beneficiario_dos);
          edit_text_nombre_beneficiario_3 = findViewById(R.id.edit_text_nombre_beneficiario_tres);
          edit_text_nombre_beneficiario_4 = findViewById(R.id.edit_text_nombre_beneficiario_cuatro);
          edit_text_nombre_beneficiario_5 = findViewById(R.id.edit_text_nombre_beneficiario_cinco);
          edit_text_nombre_beneficiario_6 = findViewById(R.id.edit_text_nombre_beneficiario_seis);

          spinner_parentesco_1 = findViewById(R.id.spinner_parentesco_uno);
          spinner_parentesco_2 = findViewById(R.id.spinner_parentesco_dos);
          spinner_parentesco_3 = findViewById(R.id.spinner_parentesco_tres);
          spinner_parentesco_4 = findViewById(R.id.spinner_parentesco_cuatro);
          spinner_parentesco_5 = findViewById(R.id.spinner_parentesco_cinco);
          spinner_parentesco_6 = findViewById(R.id.spinner_parentesco_seis);

          edit_text_porcentaje_1 = findViewById(R.id.edit_text_porcentaje_uno);
          edit_text_porcentaje_2 = findViewById(R.id.edit_text_porcentaje_dos);
          edit_text_porcentaje_3 = findViewById(R.id.edit_text_porcentaje_tres);
          edit_text_porcentaje_4 = findViewById(R.id.edit_text_porcentaje_cuatro);
          edit_text_porcentaje_5 = findViewById(R.id.edit_text_porcentaje_cinco);
          edit_text_porcentaje_6 = findViewById(R.id.edit_text_porcentaje_seis);

          // Position 0 holds the placeholder and positions 1 to 7 hold the choices, so a chosen
          // relationship is sent as _ParentezcoID 2 to 8.
          lista_parentesco.add("Seleccione");
          lista_parentesco.add("Conyugue");
          lista_parentesco.add("Hijo(a)");
          lista_parentesco.add("Padre");
          lista_parentesco.add("Madre");
          lista_parentesco.add("Hermano(a)");
          lista_parentesco.add("Amigo(a)");
          lista_parentesco.add("Otro");

          // One adapter serves all six spinners. Sharing it works because the list behind it is
          // never modified after this point, and each spinner keeps its own selected position.
          dataSpinnerparentesco = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,lista_parentesco);
          dataSpinnerparentesco.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_parentesco_1.setAdapter(dataSpinnerparentesco);
          spinner_parentesco_2.setAdapter(dataSpinnerparentesco);
          spinner_parentesco_3.setAdapter(dataSpinnerparentesco);
          spinner_parentesco_4.setAdapter(dataSpinnerparentesco);
          spinner_parentesco_5.setAdapter(dataSpinnerparentesco);
          spinner_parentesco_6.setAdapter(dataSpinnerparentesco);

          btn_confirmar = (Button)findViewById(R.id.btn_button_muerte);

          // The toolbar becomes the support action bar and its title is hidden. The
          // back-navigation listener for it is attached later, inside the confirm handler.
          toolbar = findViewById(R.id.toolbar);
          setSupportActionBar(toolbar);
          getSupportActionBar().setDisplayShowTitleEnabled(false);

          // The dialog is shown before obtenerDatos queues its request, so the user cannot edit
          // the form while its fields are still empty. Because setCancelable is false, only the
          // load callbacks can dismiss it.
          dialog = new ProgressDialog(this);
          dialog.setMessage("RECUPERANDO DATOS");
          dialog.setIndeterminate(true);
          dialog.setCancelable(false);
          dialog.show();
          obtenerDatos();

          dialogdos = new ProgressDialog(this);
          dialogdos.setMessage("Cargando...");
          dialogdos.setIndeterminate(true);
          dialogdos.setCancelable(false);

          // Switches to postal-code mode. It hides the state, town and colonia spinners and the
          // colonia postal-code label, and shows the lookup box and the text labels for state and
          // town. The colonia spinner reappears only after a successful lookup in
          // obtenerCPValidar.
          rad_postal_si.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if(rad_postal_si.isChecked())
                    {
                         linear_cp_txt.setVisibility(View.GONE);
                         linear_codigo_postal_validar.setVisibility(View.VISIBLE);
                         linear_codigo_postal.setVisibility(View.GONE);
                         spinner_estado.setVisibility(View.GONE);
                         spinner_ciudad.setVisibility(View.GONE);
                         spinner_colonia.setVisibility(View.GONE);
                         txt_estado.setVisibility(View.VISIBLE);
                         txt_poblacion.setVisibility(View.VISIBLE);
                         // dataSpinnerColonias is non-null once a colonia list has been shown. In
                         // that case the state lists are cleared and fetched again, because
                         // obtenerEstados appends instead of replacing, and a reload without
                         // clearing would list every state twice.
                         if(dataSpinnerColonias!=null) {
                              lista_estados.clear();
                              estados_lista_string.clear();
                              dataSpinnerEstados.notifyDataSetChanged();
                              obtenerEstados();
                              spinner_estado.setSelection(0);


                         }
                         // Clears the colonia key so that a colonia picked in the other mode is
                         // not carried over. The next colonia spinner selection sets it again.
                         id_colonia = "";


                    }
               }
          });

          // Switches to spinner mode and brings back the state, town and colonia spinners and the
          // colonia postal-code label. Any earlier postal-code lookup result is discarded.
          rad_postal_no.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if(rad_postal_no.isChecked())
                    {
                         linear_codigo_postal_validar.setVisibility(View.GONE);
                         linear_codigo_postal.setVisibility(View.VISIBLE);
                         spinner_estado.setVisibility(View.VISIBLE);
                         spinner_ciudad.setVisibility(View.VISIBLE);
                         spinner_colonia.setVisibility(View.VISIBLE);
                         txt_estado.setVisibility(View.GONE);
                         txt_poblacion.setVisibility(View.GONE);
                         linear_cp_txt.setVisibility(View.VISIBLE);

                         // The gate and the field checks in the confirm handler test estadoCP and
                         // poblacionCP, and the save step copies them. Emptying them here means
                         // switching back to postal-code mode requires a new lookup before the
                         // form can be saved.
                         estadoCP = "";
                         estadoIDCP = 0;
                         poblacionCP = "";
                         poblacionIDCP = 0;
                         id_colonia = "";

                    }
               }
          });

          // Runs the postal-code lookup when the box holds any text and asks for a code when it is
          // empty. The lookup itself does not check the length; the five-digit rule is enforced
          // only by the confirm handler.
          btn_validar_codigo_postal.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if(edit_text_codigo_postal.length()!=0)
                    {
                         // The soft keyboard is hidden before the lookup request is queued. The
                         // request takes the text currently in the box, appended to the URL as
                         // typed.
                         InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                         inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                         obtenerCPValidar();
                    }
                    else
                    if(edit_text_codigo_postal.length() > 4)
                    {
                         MyCustomToast customToastdos = new MyCustomToast(getApplicationContext(), 0);
                         customToastdos.setGravity(Gravity.CENTER, 0, 0);
                         customToastdos.show("Captura todos los datos del codigo postal");
                    }
                    else{
                         MyCustomToast customToast = new MyCustomToast(getApplicationContext(), 0);
                         customToast.setGravity(Gravity.CENTER, 0, 0);
                         customToast.show("Ingresa un codigo postal para validar");
                    }
               }
          });

          // Validates the whole form and builds the save body only when every check passes. The
          // outer if tests all required data at once, and its else branch names the first gap.
          // Inside, the RFC, the email and then the beneficiary percentages are checked in that
          // order, and each failure shows one toast and ends the press.
          btn_confirmar.setOnClickListener(new View.OnClickListener() {
               Boolean enter = true;

               @Override
               public void onClick(View v) {

                    // One toast object is created per press and reused for whichever single
                    // message the press ends with.
                    MyCustomToast customToast = new MyCustomToast(getApplicationContext(), 0);
                    customToast.setGravity(Gravity.CENTER, 0, 0);

                    String rfc = edit_text_rfc.getText().toString();
                    // The RFC must be 10 to 13 letters or digits and nothing else, since matches()
                    // needs the whole text to fit. "ABCD8501011A2" (13 characters) passes, while
                    // "ABC-850101" fails on the hyphen and a 9-character value fails on length.
                    Pattern pattern = Pattern.compile("([a-zA-Z0-9]{10,13})");
                    Matcher matcher = pattern.matcher(rfc);

                    // The email is trimmed for validation only. The value copied into
                    // m_CorreoElectronico later is the box's raw text.
                    final String correo = edit_text_correo.getText().toString().trim();

                    // The toolbar's back navigation is attached here, so it starts working only
                    // after the first press of the confirm button. Each later press replaces it
                    // with an identical listener that calls regresar.
                    toolbar.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              regresar();

                         }
                    });

                    // This gate requires a country of residence, the required text fields, and a
                    // complete first beneficiary row with a percentage of at most 100. It also
                    // requires a complete address in the active mode. Spinner mode needs state,
                    // town and colonia past position 0. Postal-code mode needs a looked-up state
                    // and town, a colonia and a non-empty code box. Any failure goes to the else
                    // branch, which names the first missing field.
                    if(
                            !(spinner_pais_residencia.getSelectedItemPosition()==0) &&

                                    (!(spinner_pais_residencia.getSelectedItemPosition()==0) &&
                                            !edit_text_rfc.getText().toString().isEmpty() &&
                                            !edit_text_nombre.getText().toString().isEmpty() &&
                                            !edit_text_apellido_paterno.getText().toString().isEmpty() &&
                                            !edit_text_apellido_materno.getText().toString().isEmpty() &&
                                            !edit_text_telefono.getText().toString().isEmpty() &&
                                            !edit_text_correo.getText().toString().isEmpty() &&
                                            !edit_text_calle.getText().toString().isEmpty() &&
                                            !edit_text_num_ext.getText().toString().isEmpty() &&
                                            !edit_text_nombre_beneficiario_1.getText().toString().isEmpty() &&
                                            spinner_parentesco_1.getSelectedItemPosition()!=0 && !edit_text_porcentaje_1.getText().toString().isEmpty() &&
                                            Integer.valueOf(edit_text_porcentaje_1.getText().toString()) <= 100

                                                    &&

                                                    (rad_postal_no.isChecked() &&
                                                            spinner_estado.getSelectedItemPosition()!=0 &&
                                                            spinner_ciudad.getSelectedItemPosition()!=0 &&
                                                            spinner_colonia.getSelectedItemPosition()!=0

                                                            ||

                                                            rad_postal_si.isChecked() &&
                                                                    estadoCP != null && estadoCP != "" &&
                                                                    poblacionCP != null && poblacionCP != "" &&
                                                                    spinner_colonia.getSelectedItemPosition()!=0 &&
                                                                    !edit_text_codigo_postal.getText().toString().isEmpty()
                                                    )
                                    )
                    )

                    {
                         // The RFC pattern is checked only after the gate passes. A failure falls
                         // to the message at the end of this branch.
                         if(matcher.matches())
                         {
                              if(correo.isEmpty() || !isValidEmail(correo))
                              {
                                   customToast.show("El correo no es valido");
                              }
                              else
                              {
                                   // This is the first percentage gate. Either row 1 takes 100 and
                                   // rows 2 to 6 have no percentage, or row 1 is under 100 and row
                                   // 2 has a percentage. For example, 100 alone passes and 60 with
                                   // 40 in row 2 passes, while 60 alone goes to the else branch
                                   // with the 100% message.
                                   if (
                                           (Integer.valueOf(edit_text_porcentaje_1.getText().toString()) == 100) && (edit_text_porcentaje_2.getText().length() == 0) &&
                                                   (edit_text_porcentaje_3.getText().length() == 0) && (edit_text_porcentaje_4.getText().length() == 0) && (edit_text_porcentaje_5.getText().length() == 0) &&
                                                   (edit_text_porcentaje_6.getText().length() == 0)
                                                   ||
                                                   Integer.valueOf(edit_text_porcentaje_1.getText().toString()) < 100 && !edit_text_porcentaje_2.getText().toString().isEmpty()

                                   ){

                                        // Row 2 passes when it is fully blank, or when its name,
                                        // relationship and percentage are all present and rows 1
                                        // and 2 either reach 100 or fall short with row 3 holding
                                        // a percentage. With 60 and 40 the sum is 100 and it
                                        // passes. With 60 and 30 it passes only if row 3 has a
                                        // value; otherwise the else branch reports that 90 is
                                        // short of 100.
                                        if (
                                                (edit_text_nombre_beneficiario_2.getText().length()==0) && (spinner_parentesco_2.getSelectedItemPosition()==0) && (edit_text_porcentaje_2.getText().length()==0) ||
                                                        (!edit_text_nombre_beneficiario_2.getText().toString().isEmpty() && spinner_parentesco_2.getSelectedItemPosition()!=0 &&
                                                                !edit_text_porcentaje_2.getText().toString().isEmpty() && (Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) == 100

                                                                ||(Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString())) < 100 &&
                                                                !(edit_text_porcentaje_3.getText().toString().isEmpty())))
                                        ){

                                             // Row 3 uses the same rule on the sum of rows 1 to 3.
                                             // The blank-row test comes first and short-circuits
                                             // the ||, so a fully blank row 3 causes no parsing.
                                             // Example: 50, 30, 20 sums to 100 and passes, while
                                             // 50, 30, 10 passes only if row 4 holds a percentage.
                                             if ((edit_text_nombre_beneficiario_3.getText().length()==0) && (spinner_parentesco_3.getSelectedItemPosition()==0) && (edit_text_porcentaje_3.getText().length()==0) ||
                                                     (!edit_text_nombre_beneficiario_3.getText().toString().isEmpty() && spinner_parentesco_3.getSelectedItemPosition()!=0 &&
                                                             !edit_text_porcentaje_3.getText().toString().isEmpty() && (((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString())) + Integer.parseInt(edit_text_porcentaje_3.getText().toString())) == 100

                                                             || ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString())) + Integer.parseInt(edit_text_porcentaje_3.getText().toString())) < 100 &&
                                                             !edit_text_porcentaje_4.getText().toString().isEmpty()))){

                                                  // Row 4 repeats the rule on rows 1 to 4. Row 3 goes
                                                  // through porcentaje, so a blank row 3 counts as 0
                                                  // instead of failing to parse. Example: 40, 30, 20,
                                                  // 10 passes here, after row 2 saw 70 with row 3
                                                  // filled and row 3 saw 90 with row 4 filled.
                                                  if ((edit_text_nombre_beneficiario_4.getText().length()==0) && (spinner_parentesco_4.getSelectedItemPosition()==0) && (edit_text_porcentaje_4.getText().length()==0) ||
                                                          (!edit_text_nombre_beneficiario_4.getText().toString().isEmpty() && spinner_parentesco_4.getSelectedItemPosition()!=0 &&
                                                                  !edit_text_porcentaje_4.getText().toString().isEmpty() && ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + Integer.parseInt(edit_text_porcentaje_4.getText().toString())) == 100

                                                                  || (Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + Integer.parseInt(edit_text_porcentaje_4.getText().toString())) < 100 &&
                                                                  !edit_text_porcentaje_5.getText().toString().isEmpty()))){

                                                       // Row 5 repeats the rule on rows 1 to 5, with rows 3
                                                       // and 4 read through porcentaje. Example: 30, 20,
                                                       // 20, 20, 10 reaches 100 and passes. If row 5 ends
                                                       // at 90, row 6 must hold a percentage.
                                                       if ((edit_text_nombre_beneficiario_5.getText().length()==0) && (spinner_parentesco_5.getSelectedItemPosition()==0) && (edit_text_porcentaje_5.getText().length()==0) ||
                                                               (!edit_text_nombre_beneficiario_5.getText().toString().isEmpty() && spinner_parentesco_5.getSelectedItemPosition()!=0 &&
                                                                       !edit_text_porcentaje_5.getText().toString().isEmpty() && ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + Integer.parseInt(edit_text_porcentaje_5.getText().toString())) == 100

                                                                       || (Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + Integer.parseInt(edit_text_porcentaje_5.getText().toString())) < 100 &&
                                                                       !edit_text_porcentaje_6.getText().toString().isEmpty()))){

                                                            // Row 6 is the last row, so a filled row 6 must
                                                            // bring the total to exactly 100, with no later row
                                                            // to make up a shortfall. Example: 20, 20, 20, 20,
                                                            // 10, 10 sums to 100 and the save path below runs.
                                                            if ((edit_text_nombre_beneficiario_6.getText().length()==0) && (spinner_parentesco_6.getSelectedItemPosition()==0) && (edit_text_porcentaje_6.getText().length()==0) ||
                                                                    (!edit_text_nombre_beneficiario_6.getText().toString().isEmpty() && spinner_parentesco_6.getSelectedItemPosition()!=0 &&
                                                                            !edit_text_porcentaje_6.getText().toString().isEmpty() && Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + porcentaje(edit_text_porcentaje_5)  + Integer.parseInt(edit_text_porcentaje_6.getText().toString()) == 100))
                                                            {

                                                                 // Rebuilds the two a140 entries from the descriptor
                                                                 // parts kept at load time, in the loaded order:
                                                                 // nacionalidad at index 0 and pais at index 1.
                                                                 // Etiqueta, CampoDestino, EsFecha, ValorCatalogo and
                                                                 // Sel are passed back as loaded. Only the value
                                                                 // parts come from the spinners.
                                                                 JSONObject valornacionalidad = new JSONObject();
                                                                 JSONObject valorpais = new JSONObject();

                                                                 try {
                                                                      name_nacionalidad = spinner_nacionalidad.getSelectedItem().toString();
                                                                      id_nacionalidad = spinner_pais_residencia.getSelectedItem().toString();

                                                                      JSONObject modelo_pais = new JSONObject();
                                                                      JSONObject modelo_nacionalidad = new JSONObject();

                                                                      // The pais entry sends the selected country's
                                                                      // display name as both its ValorCampo and its
                                                                      // TextoCampo.
                                                                      name_pais = spinner_pais_residencia.getSelectedItem().toString();
                                                                      id_pais = spinner_pais_residencia.getSelectedItem().toString();

                                                                      valornacionalidad.put("Etiqueta", etiqueta_nacionalidad);
                                                                      valornacionalidad.put("CampoDestino", campodestino_nacionalidad);
                                                                      valornacionalidad.put("EsFecha", esfecha_nacionalidad);
                                                                      valornacionalidad.put("ValorCatalogo", valorcatalogo_nacionalidad);
                                                                      valornacionalidad.put("ValorCampo", name_nacionalidad);
                                                                      valornacionalidad.put("TextoCampo", id_nacionalidad);
                                                                      valornacionalidad.put("Sel", sel_nacionalidad);

                                                                      valorpais.put("Etiqueta", etiqueta_pais);
                                                                      valorpais.put("CampoDestino", campodestino_pais);
                                                                      valorpais.put("EsFecha", esfecha_pais);
                                                                      valorpais.put("ValorCatalogo", valorcatalogo_pais);
                                                                      valorpais.put("ValorCampo", name_pais);
                                                                      valorpais.put("TextoCampo", id_pais);
                                                                      valorpais.put("Sel", sel_pais);


                                                                      // A new array is created on each press, so repeated
                                                                      // presses replace the a140 list instead of stacking
                                                                      // extra entries in it.
                                                                      a140Guardar = new JSONArray();

                                                                      a140Guardar.put(valornacionalidad);
                                                                      a140Guardar.put(valorpais);

                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }


                                                                 // These blocks move the edited text into the fields
                                                                 // that the person objects are built from. Each test
                                                                 // compares a String with the Editable that getText
                                                                 // returns, so the assignment runs on every press and
                                                                 // each field ends up with the text now in its box.
                                                                 if(!(m_RFC.equals(edit_text_rfc.getText())))
                                                                 {
                                                                      m_RFC = edit_text_rfc.getText().toString();
                                                                 }
                                                                 if(!(m_Nombre.equals(edit_text_nombre.getText())))
                                                                 {
                                                                      m_Nombre = edit_text_nombre.getText().toString();
                                                                 }
                                                                 if(!(m_ApellidoPaterno.equals(edit_text_apellido_paterno.getText())))
                                                                 {
                                                                      m_ApellidoPaterno = edit_text_apellido_paterno.getText().toString();
                                                                 }
                                                                 if(!(m_ApellidoMaterno.equals(edit_text_apellido_materno.getText())))
                                                                 {
                                                                      m_ApellidoMaterno = edit_text_apellido_materno.getText().toString();
                                                                 }
                                                                 // Sex comes straight from the two radios. If neither
                                                                 // is checked, both flags are sent as false.
                                                                 m_SexoM = rad_masculino.isChecked();
                                                                 m_SexoF = rad_femenino.isChecked();
                                                                 if(!(m_Telefonos.equals(edit_text_telefono.getText())))
                                                                 {
                                                                      m_Telefonos = edit_text_telefono.getText().toString();
                                                                 }
                                                                 if(!(m_CorreoElectronico.equals(edit_text_correo.getText())))
                                                                 {
                                                                      m_CorreoElectronico = edit_text_correo.getText().toString();
                                                                 }

                                                                 if(!(m_Calle.equals(edit_text_calle.getText())))
                                                                 {
                                                                      m_Calle = edit_text_calle.getText().toString();
                                                                 }
                                                                 if(!(m_NumExterior.equals(edit_text_num_ext.getText())))
                                                                 {
                                                                      m_NumExterior = edit_text_num_ext.getText().toString();
                                                                 }
                                                                 if(!(m_NumInterior.equals(edit_text_num_int.getText())))
                                                                 {
                                                                      m_NumInterior = edit_text_num_int.getText().toString();
                                                                 }
                                                                 if(!(m_EntreCalle.equals(edit_text_entre_calles.getText())))
                                                                 {
                                                                      m_EntreCalle = edit_text_entre_calles.getText().toString();
                                                                 }


                                                                 // In spinner mode, m_EstadoID receives the spinner
                                                                 // position, the same number that
                                                                 // llenarSpinnerEstados used to preselect the loaded
                                                                 // state. The town and colonia keys come from
                                                                 // poblacionID and id_colonia, which the town and
                                                                 // colonia listeners set. A position of 0 leaves the
                                                                 // loaded value in place.
                                                                 if(rad_postal_no.isChecked())
                                                                 {

                                                                      if(!(spinner_estado.getSelectedItemPosition()==0))
                                                                      {
                                                                           m_Estado = spinner_estado.getSelectedItem().toString();
                                                                           m_EstadoID=spinner_estado.getSelectedItemPosition();
                                                                      }

                                                                      if(!(spinner_ciudad.getSelectedItemPosition()==0))
                                                                      {
                                                                           m_Poblacion = spinner_ciudad.getSelectedItem().toString();
                                                                           m_PoblacionID=poblacionID;
                                                                      }
                                                                      if(!(spinner_colonia.getSelectedItemPosition()==0))
                                                                      {
                                                                           m_Colonia = spinner_colonia.getSelectedItem().toString();
                                                                           m_ClaveColonia=id_colonia;
                                                                      }

                                                                 }
                                                                 else if(rad_postal_si.isChecked()){

                                                                      // In postal-code mode, state and town come from the
                                                                      // values stored by obtenerCPValidar. The colonia
                                                                      // still comes from the spinner that the lookup
                                                                      // filled.
                                                                      if(!(estadoCP==null || estadoCP == ""))
                                                                      {
                                                                           m_Estado = estadoCP;
                                                                           m_EstadoID=estadoIDCP;

                                                                      }

                                                                      if(!(poblacionCP==null || poblacionCP == ""))
                                                                      {
                                                                           m_Poblacion = poblacionCP;
                                                                           m_PoblacionID=poblacionIDCP;
                                                                      }
                                                                      if(!(spinner_colonia.getSelectedItemPosition()==0))
                                                                      {
                                                                           m_Colonia = spinner_colonia.getSelectedItem().toString();
                                                                           m_ClaveColonia=id_colonia;
                                                                      }
                                                                 }
                                                                 JSONObject Contratante = new JSONObject();


                                                                 // The single phone box is expanded into the
                                                                 // two-entry list format the record uses, home and
                                                                 // office with the same number. Typing 12345678
                                                                 // produces "1,Teléfono Casa,12345678;2,Teléfono
                                                                 // Oficina,12345678;". rellenarDatos reads this
                                                                 // format back by taking its last token. The
                                                                 // expansion happens before the four person objects
                                                                 // are built, so all of them carry the expanded list.
                                                                 m_Telefonos = "1,Teléfono Casa," + m_Telefonos +";" + "2,Teléfono Oficina," + m_Telefonos +";";




                                                                 try {

                                                                      // The contratante keys mirror the ones read in
                                                                      // obtenerDatosInformacionVida. m_TipoEntrega is
                                                                      // forced to true and m_PersonaIDRelacionada to 0;
                                                                      // every other value comes from the loaded or edited
                                                                      // fields.
                                                                      Contratante.put("m_TipoCompra", m_TipoCompra);
                                                                      Contratante.put("m_TipoEntrega", true);
                                                                      Contratante.put("m_TipoCobranza", m_TipoCobranza);
                                                                      Contratante.put("m_PersonaID", m_PersonaID);
                                                                      Contratante.put("m_ProspectoID", m_ProspectoID);
                                                                      Contratante.put("m_EmpleadoID", m_EmpleadoID);
                                                                      Contratante.put("m_ContactoIDEmpleado", m_ContactoIDEmpleado);
                                                                      Contratante.put("m_ClavePersona", m_ClavePersona);
                                                                      Contratante.put("m_PJFisica", m_PJFisica);
                                                                      Contratante.put("m_PJMoral", m_PJMoral);
                                                                      Contratante.put("m_RazonSocial", m_RazonSocial);
                                                                      Contratante.put("m_Nombre", m_Nombre);
                                                                      Contratante.put("m_ApellidoPaterno", m_ApellidoPaterno);
                                                                      Contratante.put("m_ApellidoMaterno", m_ApellidoMaterno);
                                                                      Contratante.put("m_RFC", m_RFC);
                                                                      Contratante.put("m_SexoM", m_SexoM);
                                                                      Contratante.put("m_SexoF", m_SexoF);
                                                                      Contratante.put("m_PaisID", m_PaisID);
                                                                      Contratante.put("m_TipoDireccionID", m_TipoDireccionID);
                                                                      Contratante.put("m_Calle", m_Calle);
                                                                      Contratante.put("m_EntreCalle", m_EntreCalle);
                                                                      Contratante.put("m_NumInterior", m_NumInterior);
                                                                      Contratante.put("m_NumExterior", m_NumExterior);
                                                                      Contratante.put("m_Colonia", m_Colonia);
                                                                      Contratante.put("m_EstadoID", m_EstadoID);
                                                                      Contratante.put("m_Estado", m_Estado);
                                                                      Contratante.put("m_PoblacionID", m_PoblacionID);
                                                                      Contratante.put("m_Poblacion", m_Poblacion);
                                                                      // m_CodigoPostal is sent as it was loaded. Neither
                                                                      // address mode in this handler writes to it, in this
                                                                      // object or in the three built after it.
                                                                      Contratante.put("m_CodigoPostal", m_CodigoPostal);
                                                                      Contratante.put("m_ClaveColonia", m_ClaveColonia);
                                                                      Contratante.put("m_Telefonos", m_Telefonos);
                                                                      Contratante.put("m_CorreoElectronico", m_CorreoElectronico);
                                                                      Contratante.put("m_ContratantesAdicionales", m_ContratantesAdicionales);
                                                                      Contratante.put("m_Agrupado", m_Agrupado);
                                                                      Contratante.put("m_PersonaIDRelacionada", 0);
                                                                      Contratante.put("m_txtNoEmpleado", m_txtNoEmpleado);
                                                                      Contratante.put("m_PIN", m_PIN);
                                                                      Contratante.put("m_txtPwd", m_txtPwd);
                                                                      Contratante.put("m_completarDatos", m_completarDatos);



                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }


                                                                 // BENEFICIARIO
                                                                 JSONObject Beneficiario = new JSONObject();

                                                                 // The beneficiario object is sent back with the
                                                                 // values loaded from the record, except m_PJFisica,
                                                                 // which is forced to true. Nothing typed in the
                                                                 // beneficiary rows goes into it; those rows go to
                                                                 // BeneficiariosVida instead.
                                                                 try {
                                                                      Beneficiario.put("m_TipoCompra", m_TipoComprabeneficiario);
                                                                      Beneficiario.put("m_TipoEntrega", m_TipoEntregabeneficiario);
                                                                      Beneficiario.put("m_TipoCobranza", m_TipoCobranzabeneficiario);
                                                                      Beneficiario.put("m_PersonaID", m_PersonaIDbeneficiario);
                                                                      Beneficiario.put("m_ProspectoID", m_ProspectoIDbeneficiario);
                                                                      Beneficiario.put("m_EmpleadoID", m_EmpleadoIDbeneficiario);
                                                                      Beneficiario.put("m_ContactoIDEmpleado", m_ContactoIDEmpleadobeneficiario);
                                                                      Beneficiario.put("m_ClavePersona", m_ClavePersonabeneficiario);
                                                                      Beneficiario.put("m_PJFisica", true);
                                                                      Beneficiario.put("m_PJMoral", m_PJMoralbeneficiario);
                                                                      Beneficiario.put("m_RazonSocial", m_RazonSocialbeneficiario);
                                                                      Beneficiario.put("m_Nombre", m_Nombrebeneficiario);
                                                                      Beneficiario.put("m_ApellidoPaterno", m_ApellidoPaternobeneficiario);
                                                                      Beneficiario.put("m_ApellidoMaterno", m_ApellidoMaternobeneficiario);
                                                                      Beneficiario.put("m_RFC", m_RFCbeneficiario);
                                                                      Beneficiario.put("m_SexoM", m_SexoMbeneficiario);
                                                                      Beneficiario.put("m_SexoF", m_SexoFbeneficiario);
                                                                      Beneficiario.put("m_PaisID", m_PaisIDbeneficiario);
                                                                      Beneficiario.put("m_TipoDireccionID", m_TipoDireccionIDbeneficiario);
                                                                      Beneficiario.put("m_Calle", m_Callebeneficiario);
                                                                      Beneficiario.put("m_EntreCalle", m_EntreCallebeneficiario);
                                                                      Beneficiario.put("m_NumInterior", m_NumInteriorbeneficiario);
                                                                      Beneficiario.put("m_NumExterior", m_NumExteriorbeneficiario);
                                                                      Beneficiario.put("m_Colonia", m_Coloniabeneficiario);
                                                                      Beneficiario.put("m_EstadoID", m_EstadoIDbeneficiario);
                                                                      Beneficiario.put("m_Estado", m_Estadobeneficiario);
                                                                      Beneficiario.put("m_PoblacionID", m_PoblacionIDbeneficiario);
                                                                      Beneficiario.put("m_Poblacion", m_Poblacionbeneficiario);
                                                                      Beneficiario.put("m_CodigoPostal", m_CodigoPostalbeneficiario);
                                                                      Beneficiario.put("m_ClaveColonia", m_ClaveColoniabeneficiario);
                                                                      Beneficiario.put("m_Telefonos", m_Telefonosbeneficiario);
                                                                      Beneficiario.put("m_CorreoElectronico", m_CorreoElectronicobeneficiario);
                                                                      Beneficiario.put("m_ContratantesAdicionales", m_ContratantesAdicionalesbeneficiario);
                                                                      Beneficiario.put("m_Agrupado", m_Agrupadobeneficiario);
                                                                      Beneficiario.put("m_PersonaIDRelacionada", m_PersonaIDRelacionadabeneficiario);
                                                                      Beneficiario.put("m_txtNoEmpleado", m_txtNoEmpleadobeneficiario);
                                                                      Beneficiario.put("m_PIN", m_PINbeneficiario);
                                                                      Beneficiario.put("m_txtPwd", m_txtPwdbeneficiario);
                                                                      Beneficiario.put("m_completarDatos", m_completarDatosbeneficiario);

                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }




                                                                 // ASEGURADO 1
                                                                 JSONObject Asegurado = new JSONObject();

                                                                 // The first insured person repeats the contratante's
                                                                 // loaded and edited data, with m_PJFisica forced to
                                                                 // true. The loaded m_PersonaIDRelacionada is kept
                                                                 // here instead of the 0 used for the contratante.
                                                                 try {
                                                                      Asegurado.put("m_TipoCompra", m_TipoCompra);
                                                                      Asegurado.put("m_TipoEntrega", m_TipoEntrega);
                                                                      Asegurado.put("m_TipoCobranza", m_TipoCobranza);
                                                                      Asegurado.put("m_PersonaID", m_PersonaID);
                                                                      Asegurado.put("m_ProspectoID", m_ProspectoID);
                                                                      Asegurado.put("m_EmpleadoID", m_EmpleadoID);
                                                                      Asegurado.put("m_ContactoIDEmpleado", m_ContactoIDEmpleado);
                                                                      Asegurado.put("m_ClavePersona", m_ClavePersona);
                                                                      Asegurado.put("m_PJFisica", true);
                                                                      Asegurado.put("m_PJMoral", m_PJMoral);
                                                                      Asegurado.put("m_RazonSocial", m_RazonSocial);
                                                                      Asegurado.put("m_Nombre", m_Nombre);
                                                                      Asegurado.put("m_ApellidoPaterno", m_ApellidoPaterno);
                                                                      Asegurado.put("m_ApellidoMaterno", m_ApellidoMaterno);
                                                                      Asegurado.put("m_RFC", m_RFC);
                                                                      Asegurado.put("m_SexoM", m_SexoM);
                                                                      Asegurado.put("m_SexoF", m_SexoF);
                                                                      Asegurado.put("m_PaisID", m_PaisID);
                                                                      Asegurado.put("m_TipoDireccionID", m_TipoDireccionID);
                                                                      Asegurado.put("m_Calle", m_Calle);
                                                                      Asegurado.put("m_EntreCalle", m_EntreCalle);
                                                                      Asegurado.put("m_NumInterior", m_NumInterior);
                                                                      Asegurado.put("m_NumExterior", m_NumExterior);
                                                                      Asegurado.put("m_Colonia", m_Colonia);
                                                                      Asegurado.put("m_EstadoID", m_EstadoID);
                                                                      Asegurado.put("m_Estado", m_Estado);
                                                                      Asegurado.put("m_PoblacionID", m_PoblacionID);
                                                                      Asegurado.put("m_Poblacion", m_Poblacion);
                                                                      Asegurado.put("m_CodigoPostal", m_CodigoPostal);
                                                                      Asegurado.put("m_ClaveColonia", m_ClaveColonia);
                                                                      Asegurado.put("m_Telefonos", m_Telefonos);
                                                                      Asegurado.put("m_CorreoElectronico", m_CorreoElectronico);
                                                                      Asegurado.put("m_ContratantesAdicionales", m_ContratantesAdicionales);
                                                                      Asegurado.put("m_Agrupado", m_Agrupado);
                                                                      Asegurado.put("m_PersonaIDRelacionada", m_PersonaIDRelacionada);
                                                                      Asegurado.put("m_txtNoEmpleado", m_txtNoEmpleado);
                                                                      Asegurado.put("m_PIN", m_PIN);
                                                                      Asegurado.put("m_txtPwd", m_txtPwd);
                                                                      Asegurado.put("m_completarDatos", m_completarDatos);

                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }

                                                                 // CREAR ASEGURADO 2

                                                                 JSONObject Asegurado2 = new JSONObject();

                                                                 // The second insured person repeats the loaded
                                                                 // beneficiario data. The exceptions are
                                                                 // m_TipoEntrega, which takes the contratante's
                                                                 // value, and m_PJFisica, which is forced to true.
                                                                 try {
                                                                      Asegurado2.put("m_TipoCompra", m_TipoComprabeneficiario);
                                                                      Asegurado2.put("m_TipoEntrega", m_TipoEntrega);
                                                                      Asegurado2.put("m_TipoCobranza", m_TipoCobranzabeneficiario);
                                                                      Asegurado2.put("m_PersonaID", m_PersonaIDbeneficiario);
                                                                      Asegurado2.put("m_ProspectoID", m_ProspectoIDbeneficiario);
                                                                      Asegurado2.put("m_EmpleadoID", m_EmpleadoIDbeneficiario);
                                                                      Asegurado2.put("m_ContactoIDEmpleado", m_ContactoIDEmpleadobeneficiario);
                                                                      Asegurado2.put("m_ClavePersona", m_ClavePersonabeneficiario);
                                                                      Asegurado2.put("m_PJFisica", true);
                                                                      Asegurado2.put("m_PJMoral", m_PJMoralbeneficiario);
                                                                      Asegurado2.put("m_RazonSocial", m_RazonSocialbeneficiario);
                                                                      Asegurado2.put("m_Nombre", m_Nombrebeneficiario);
                                                                      Asegurado2.put("m_ApellidoPaterno", m_ApellidoPaternobeneficiario);
                                                                      Asegurado2.put("m_ApellidoMaterno", m_ApellidoMaternobeneficiario);
                                                                      Asegurado2.put("m_RFC", m_RFCbeneficiario);
                                                                      Asegurado2.put("m_SexoM", m_SexoMbeneficiario);
                                                                      Asegurado2.put("m_SexoF", m_SexoFbeneficiario);
                                                                      Asegurado2.put("m_PaisID", m_PaisIDbeneficiario);
                                                                      Asegurado2.put("m_TipoDireccionID", m_TipoDireccionIDbeneficiario);
                                                                      Asegurado2.put("m_Calle", m_Callebeneficiario);
                                                                      Asegurado2.put("m_EntreCalle", m_EntreCallebeneficiario);
                                                                      Asegurado2.put("m_NumInterior", m_NumInteriorbeneficiario);
                                                                      Asegurado2.put("m_NumExterior", m_NumExteriorbeneficiario);
                                                                      Asegurado2.put("m_Colonia", m_Coloniabeneficiario);
                                                                      Asegurado2.put("m_EstadoID", m_EstadoIDbeneficiario);
                                                                      Asegurado2.put("m_Estado", m_Estadobeneficiario);
                                                                      Asegurado2.put("m_PoblacionID", m_PoblacionIDbeneficiario);
                                                                      Asegurado2.put("m_Poblacion", m_Poblacionbeneficiario);
                                                                      Asegurado2.put("m_CodigoPostal", m_CodigoPostalbeneficiario);
                                                                      Asegurado2.put("m_ClaveColonia", m_ClaveColoniabeneficiario);
                                                                      Asegurado2.put("m_Telefonos", m_Telefonosbeneficiario);
                                                                      Asegurado2.put("m_CorreoElectronico", m_CorreoElectronicobeneficiario);
                                                                      Asegurado2.put("m_ContratantesAdicionales", m_ContratantesAdicionalesbeneficiario);
                                                                      Asegurado2.put("m_Agrupado", m_Agrupadobeneficiario);
                                                                      Asegurado2.put("m_PersonaIDRelacionada", m_PersonaIDRelacionadabeneficiario);
                                                                      Asegurado2.put("m_txtNoEmpleado", m_txtNoEmpleadobeneficiario);
                                                                      Asegurado2.put("m_PIN", m_PINbeneficiario);
                                                                      Asegurado2.put("m_txtPwd", m_txtPwdbeneficiario);
                                                                      Asegurado2.put("m_completarDatos", m_completarDatosbeneficiario);
                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }

                                                                 // _Contactos is an array holding one contact built
                                                                 // from the contratante's data, with
                                                                 // m_PersonaIDRelacionada set to 0 as in the
                                                                 // contratante object.
                                                                 JSONArray Contactos = new JSONArray();

                                                                 JSONObject Contacto = new JSONObject();
                                                                 try {
                                                                      Contacto.put("m_TipoCompra", m_TipoCompra);
                                                                      Contacto.put("m_TipoEntrega", m_TipoEntrega);
                                                                      Contacto.put("m_TipoCobranza", m_TipoCobranza);
                                                                      Contacto.put("m_PersonaID", m_PersonaID);
                                                                      Contacto.put("m_ProspectoID", m_ProspectoID);
                                                                      Contacto.put("m_EmpleadoID", m_EmpleadoID);
                                                                      Contacto.put("m_ContactoIDEmpleado", m_ContactoIDEmpleado);
                                                                      Contacto.put("m_ClavePersona", m_ClavePersona);
                                                                      Contacto.put("m_PJFisica", m_PJFisica);
                                                                      Contacto.put("m_PJMoral", m_PJMoral);
                                                                      Contacto.put("m_RazonSocial", m_RazonSocial);
                                                                      Contacto.put("m_Nombre", m_Nombre);
                                                                      Contacto.put("m_ApellidoPaterno", m_ApellidoPaterno);
                                                                      Contacto.put("m_ApellidoMaterno", m_ApellidoMaterno);
                                                                      Contacto.put("m_RFC", m_RFC);
                                                                      Contacto.put("m_SexoM", m_SexoM);
                                                                      Contacto.put("m_SexoF", m_SexoF);
                                                                      Contacto.put("m_PaisID", m_PaisID);
                                                                      Contacto.put("m_TipoDireccionID", m_TipoDireccionID);
                                                                      Contacto.put("m_Calle", m_Calle);
                                                                      Contacto.put("m_EntreCalle", m_EntreCalle);
                                                                      Contacto.put("m_NumInterior", m_NumInterior);
                                                                      Contacto.put("m_NumExterior", m_NumExterior);
                                                                      Contacto.put("m_Colonia", m_Colonia);
                                                                      Contacto.put("m_EstadoID", m_EstadoID);
                                                                      Contacto.put("m_Estado", m_Estado);
                                                                      Contacto.put("m_PoblacionID", m_PoblacionID);
                                                                      Contacto.put("m_Poblacion", m_Poblacion);
                                                                      Contacto.put("m_CodigoPostal", m_CodigoPostal);
                                                                      Contacto.put("m_ClaveColonia", m_ClaveColonia);
                                                                      Contacto.put("m_Telefonos", m_Telefonos);
                                                                      Contacto.put("m_CorreoElectronico", m_CorreoElectronico);
                                                                      Contacto.put("m_ContratantesAdicionales", m_ContratantesAdicionales);
                                                                      Contacto.put("m_Agrupado", m_Agrupado);
                                                                      Contacto.put("m_PersonaIDRelacionada", 0);
                                                                      Contacto.put("m_txtNoEmpleado", m_txtNoEmpleado);
                                                                      Contacto.put("m_PIN", m_PIN);
                                                                      Contacto.put("m_txtPwd", m_txtPwd);
                                                                      Contacto.put("m_completarDatos", m_completarDatos);
                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }

                                                                 // personaGuardar is replaced on each press. It
                                                                 // groups the five parts under the keys of the
                                                                 // Persona object in the loaded record, plus
                                                                 // _Asegurado and _Contactos.
                                                                 personaGuardar = new JSONObject();

                                                                 try {
                                                                      Contactos.put(Contacto);
                                                                      personaGuardar.put("_Contratante", Contratante);
                                                                      personaGuardar.put("_Beneficiario", Beneficiario);
                                                                      personaGuardar.put("_Asegurado", Asegurado);
                                                                      personaGuardar.put("_Asegurado2", Asegurado2);
                                                                      personaGuardar.put("_Contactos",Contactos);
                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }

                                                                 // BeneficiariosVida holds six entries, with _ID 0 to
                                                                 // 5 in row order, whether or not a row was filled.
                                                                 // Each entry carries _OrdenDeTrabajoID -1. A
                                                                 // JSONException anywhere in this block drops the
                                                                 // whole array, leaving it empty but still saved.
                                                                 beneficiariosVidaGuardar = new JSONArray();
                                                                 try {

                                                                      JSONObject Beneficiario1 = new JSONObject();
                                                                      Beneficiario1.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario1.put("_ID",0);
                                                                      // _Nombre receives the Editable itself. org.json
                                                                      // serializes unrecognized objects through toString,
                                                                      // so the typed text is what goes out.
                                                                      Beneficiario1.put("_Nombre",edit_text_nombre_beneficiario_1.getText());
                                                                      // Row 1 is complete at this point, so its
                                                                      // relationship is sent as the position plus one:
                                                                      // "Hijo(a)" at position 2 goes out as 3, and "Otro"
                                                                      // at position 7 as 8.
                                                                      Beneficiario1.put("_ParentezcoID",spinner_parentesco_1.getSelectedItemPosition()+1);
                                                                      Beneficiario1.put("_Porcentaje",Integer.valueOf(String.valueOf(edit_text_porcentaje_1.getText())));

                                                                      JSONObject Beneficiario2 = new JSONObject();
                                                                      Beneficiario2.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario2.put("_ID",1);
                                                                      Beneficiario2.put("_Nombre",edit_text_nombre_beneficiario_2.getText());
                                                                      // A row with no relationship chosen gets
                                                                      // _ParentezcoID -1, so unused rows keep their place
                                                                      // in the six-entry array.
                                                                      if(spinner_parentesco_2.getSelectedItemPosition()!=0)
                                                                      {
                                                                           Beneficiario2.put("_ParentezcoID",spinner_parentesco_2.getSelectedItemPosition()+1);

                                                                      }
                                                                      else if(spinner_parentesco_2.getSelectedItemPosition()==0){
                                                                           Beneficiario2.put("_ParentezcoID",-1);

                                                                      }
                                                                      // A filled row sends its percentage as an integer,
                                                                      // and a blank row sends the double 0.0. The six
                                                                      // values therefore add up to the same total that the
                                                                      // validation checked.
                                                                      if(!(edit_text_porcentaje_2.getText().toString().isEmpty())) {

                                                                           Beneficiario2.put("_Porcentaje", Integer.valueOf(String.valueOf(edit_text_porcentaje_2.getText())));
                                                                      }
                                                                      else
                                                                           Beneficiario2.put("_Porcentaje",0.0);

                                                                      JSONObject Beneficiario3 = new JSONObject();
                                                                      Beneficiario3.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario3.put("_ID",2);
                                                                      Beneficiario3.put("_Nombre",edit_text_nombre_beneficiario_3.getText());
                                                                      if(spinner_parentesco_3.getSelectedItemPosition()!=0)
                                                                      {
                                                                           Beneficiario3.put("_ParentezcoID",spinner_parentesco_3.getSelectedItemPosition()+1);

                                                                      }
                                                                      else if(spinner_parentesco_3.getSelectedItemPosition()==0){
                                                                           Beneficiario3.put("_ParentezcoID",-1);

                                                                      }
                                                                      if(!(edit_text_porcentaje_3.getText().toString().isEmpty())) {

                                                                           Beneficiario3.put("_Porcentaje",Integer.valueOf(String.valueOf(edit_text_porcentaje_3.getText())));
                                                                      }
                                                                      else
                                                                           Beneficiario3.put("_Porcentaje",0.0);

                                                                      JSONObject Beneficiario4 = new JSONObject();
                                                                      Beneficiario4.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario4.put("_ID",3);
                                                                      Beneficiario4.put("_Nombre",edit_text_nombre_beneficiario_4.getText());
                                                                      if(spinner_parentesco_4.getSelectedItemPosition()!=0)
                                                                      {
                                                                           Beneficiario4.put("_ParentezcoID",spinner_parentesco_4.getSelectedItemPosition()+1);

                                                                      }
                                                                      else if(spinner_parentesco_4.getSelectedItemPosition()==0){
                                                                           Beneficiario4.put("_ParentezcoID",-1);

                                                                      }
                                                                      if(!(edit_text_porcentaje_4.getText().toString().isEmpty())) {

                                                                           Beneficiario4.put("_Porcentaje",Integer.valueOf(String.valueOf(edit_text_porcentaje_4.getText())));
                                                                      }
                                                                      else
                                                                           Beneficiario4.put("_Porcentaje",0.0);

                                                                      JSONObject Beneficiario5 = new JSONObject();
                                                                      Beneficiario5.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario5.put("_ID",4);
                                                                      Beneficiario5.put("_Nombre",edit_text_nombre_beneficiario_5.getText());
                                                                      if(spinner_parentesco_5.getSelectedItemPosition()!=0)
                                                                      {
                                                                           Beneficiario5.put("_ParentezcoID",spinner_parentesco_5.getSelectedItemPosition()+1);

                                                                      }
                                                                      else {
                                                                           Beneficiario5.put("_ParentezcoID",-1);

                                                                      }
                                                                      if(!(edit_text_porcentaje_5.getText().toString().isEmpty())) {

                                                                           Beneficiario5.put("_Porcentaje",Integer.valueOf(String.valueOf(edit_text_porcentaje_5.getText())));
                                                                      }
                                                                      else
                                                                           Beneficiario5.put("_Porcentaje",0.0);

                                                                      JSONObject Beneficiario6 = new JSONObject();
                                                                      Beneficiario6.put("_OrdenDeTrabajoID",-1);
                                                                      Beneficiario6.put("_ID",5);
                                                                      Beneficiario6.put("_Nombre",edit_text_nombre_beneficiario_6.getText());
                                                                      if(spinner_parentesco_6.getSelectedItemPosition()!=0)
                                                                      {
                                                                           Beneficiario6.put("_ParentezcoID",spinner_parentesco_6.getSelectedItemPosition()+1);

                                                                      }
                                                                      else if(spinner_parentesco_6.getSelectedItemPosition()==0){
                                                                           Beneficiario6.put("_ParentezcoID",-1);

                                                                      }
                                                                      if(!(edit_text_porcentaje_6.getText().toString().isEmpty())) {

                                                                           Beneficiario6.put("_Porcentaje", Integer.valueOf(String.valueOf(edit_text_porcentaje_6.getText())));
                                                                      }
                                                                      else
                                                                           Beneficiario6.put("_Porcentaje",0.0);


                                                                      beneficiariosVidaGuardar.put(Beneficiario1);
                                                                      beneficiariosVidaGuardar.put(Beneficiario2);
                                                                      beneficiariosVidaGuardar.put(Beneficiario3);
                                                                      beneficiariosVidaGuardar.put(Beneficiario4);
                                                                      beneficiariosVidaGuardar.put(Beneficiario5);
                                                                      beneficiariosVidaGuardar.put(Beneficiario6);

                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }

                                                                 // The save body is the loaded record with three
                                                                 // parts replaced: a140, Persona and
                                                                 // BeneficiariosVida, rebuilt above. Every other key
                                                                 // is passed back as it arrived from
                                                                 // obtenerDatosInformacionVida. guardarDatos is a
                                                                 // single field, so a second press overwrites the
                                                                 // same keys instead of starting a new object.
                                                                 try {
                                                                      guardarDatos.put("DatosAgente",datosAgenteAGuardar);
                                                                      guardarDatos.put("a140",a140Guardar);
                                                                      guardarDatos.put("tarjeta",tarjetaGuardar);
                                                                      guardarDatos.put("Aseguradora",aseguradoraGuardar);
                                                                      guardarDatos.put("DatosCondiciones",datosCondicionGuardar);
                                                                      guardarDatos.put("CatalogoGrupoPoliza",catalogoGrupoPolizaGuardar);
                                                                      guardarDatos.put("DatosPrimas",datosPrimasGuardar);
                                                                      guardarDatos.put("Vehiculo",vehiculoGuardar);
                                                                      guardarDatos.put("MetodoPago",metodoPagoGuardar);
                                                                      guardarDatos.put("Persona",personaGuardar);
                                                                      guardarDatos.put("OrdenDeTrabajoID",ordenDeTrabajoIDGuardar);
                                                                      guardarDatos.put("cveAgente",cveAgenteGuardar);
                                                                      guardarDatos.put("img",imgGuardar);
                                                                      guardarDatos.put("BienAseguradoGM",bienAseguradoGMGuardar);
                                                                      guardarDatos.put("BienAseguradoVida",bienAseguradoVidaGuardar);
                                                                      guardarDatos.put("BeneficiariosVida",beneficiariosVidaGuardar);
                                                                      Log.e("BeneficiariosVida", String.valueOf(guardarDatos.getJSONArray("BeneficiariosVida")));


                                                                      guardarDatos.put("RCContratista",rCContratistaGuardar);
                                                                      // An unset variableGuardar is sent as an empty
                                                                      // string, so the "variable" key is present in every
                                                                      // save body.
                                                                      if(variableGuardar == null)
                                                                      {
                                                                           guardarDatos.put("variable","");

                                                                      }
                                                                      else {
                                                                           guardarDatos.put("variable",variableGuardar);
                                                                      }

                                                                      guardarDatos.put("Agrupa",agrupaGuardar);
                                                                      guardarDatos.put("hasfunds", hasfundsGuardar);

                                                                      // saveDatos is the last step. A JSONException before
                                                                      // it skips the save and only prints the stack trace,
                                                                      // without a message to the user.
                                                                      saveDatos(guardarDatos);

                                                                 } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                 }


                                                            }
                                                            else
                                                            {
                                                                 // Row 6 failed its check. The messages name the
                                                                 // first missing piece, in the order name,
                                                                 // relationship, percentage, then total. With rows
                                                                 // summing to 110 the greater-than branch shows the
                                                                 // 100% message, and with 90 the less-than branch
                                                                 // shows the same text.
                                                                 if(edit_text_nombre_beneficiario_6.getText().toString().isEmpty()) {
                                                                      customToast.show("El campo Renglon 6: Debe capturar el primer beneficiario");
                                                                      return;
                                                                 }
                                                                 else if(spinner_parentesco_6.getSelectedItemPosition()==0){
                                                                      customToast.show("El campo Renglon 6: Debe seleccionar un parentesco");
                                                                      return;
                                                                 }
                                                                 else if(edit_text_porcentaje_6.getText().toString().isEmpty()) {
                                                                      customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                      return;
                                                                 }
                                                                 else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + porcentaje(edit_text_porcentaje_5)+ Integer.parseInt(edit_text_porcentaje_6.getText().toString())) > 100 && (edit_text_porcentaje_6.getText().length()!=0))
                                                                 {
                                                                      customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                      return;
                                                                 }
                                                                 else if ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + porcentaje(edit_text_porcentaje_5)+ Integer.parseInt(edit_text_porcentaje_6.getText().toString())) < 100 && (edit_text_porcentaje_6.getText().length()!=0))
                                                                 {
                                                                      customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                      return;
                                                                 }

                                                            }
                                                       }
                                                       else
                                                       {
                                                            // Row 5 failed its check, and the same ordered
                                                            // messages apply. Example: 30, 20, 20, 20 with 20 in
                                                            // row 5 sums to 110 and reaches the greater-than
                                                            // branch.
                                                            if(edit_text_nombre_beneficiario_5.getText().toString().isEmpty()) {
                                                                 customToast.show("El campo Renglon 5: Debe capturar el primer beneficiario");
                                                                 return;
                                                            }
                                                            else if(spinner_parentesco_5.getSelectedItemPosition()==0){
                                                                 customToast.show("El campo Renglon 5: Debe seleccionar un parentesco");
                                                                 return;
                                                            }
                                                            else if(edit_text_porcentaje_5.getText().toString().isEmpty()) {
                                                                 customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                 return;
                                                            }
                                                            else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + Integer.parseInt(edit_text_porcentaje_5.getText().toString())) > 100 && (edit_text_porcentaje_5.getText().length()!=0))
                                                            {
                                                                 customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                 return;
                                                            }
                                                            else if ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + porcentaje(edit_text_porcentaje_4) + Integer.parseInt(edit_text_porcentaje_5.getText().toString())) < 100 && (edit_text_porcentaje_5.getText().length()!=0))
                                                            {
                                                                 customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                                 return;
                                                            }

                                                       }
                                                  }
                                                  else
                                                  {

                                                       // Row 4 failed its check. Example: 40, 30, 20, 20
                                                       // sums to 110 and shows the 100% message, while a
                                                       // blank relationship in a named row 4 shows the
                                                       // parentesco message first.
                                                       if(edit_text_nombre_beneficiario_4.getText().toString().isEmpty()) {
                                                            customToast.show("El campo Renglon 4: Debe capturar el primer beneficiario");
                                                            return;
                                                       }
                                                       else if(spinner_parentesco_4.getSelectedItemPosition()==0){
                                                            customToast.show("El campo Renglon 4: Debe seleccionar un parentesco");
                                                            return;
                                                       }
                                                       else if(edit_text_porcentaje_4.getText().toString().isEmpty()) {
                                                            customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                            return;
                                                       }
                                                       else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + Integer.parseInt(edit_text_porcentaje_4.getText().toString())) > 100 && (edit_text_porcentaje_4.getText().length()!=0))
                                                       {
                                                            customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                            return;
                                                       }
                                                       else if ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + porcentaje(edit_text_porcentaje_3) + Integer.parseInt(edit_text_porcentaje_4.getText().toString())) < 100 && (edit_text_porcentaje_4.getText().length()!=0))
                                                       {
                                                            customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                            return;
                                                       }

                                                  }
                                             }
                                             else
                                             {
                                                  // Row 3 failed its check. Example: 50, 30, 10 with
                                                  // row 4 blank reaches the less-than branch, since 90
                                                  // is short of 100 and no later row was started.
                                                  if(edit_text_nombre_beneficiario_3.getText().toString().isEmpty()) {
                                                       customToast.show("El campo Renglon 3: Debe capturar el primer beneficiario");
                                                       return;
                                                  }
                                                  else if(spinner_parentesco_3.getSelectedItemPosition()==0){
                                                       customToast.show("El campo Renglon 3: Debe seleccionar un parentesco");
                                                       return;
                                                  }
                                                  else if(edit_text_porcentaje_3.getText().toString().isEmpty()) {
                                                       customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                       return;
                                                  }
                                                  else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + Integer.parseInt(edit_text_porcentaje_3.getText().toString())) > 100 && (edit_text_porcentaje_3.getText().length()!=0))
                                                  {
                                                       customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                       return;
                                                  }
                                                  else if ((Integer.parseInt(edit_text_porcentaje_1.getText().toString()) + Integer.parseInt(edit_text_porcentaje_2.getText().toString()) + Integer.parseInt(edit_text_porcentaje_3.getText().toString())) < 100 && (edit_text_porcentaje_3.getText().length()!=0))
                                                  {
                                                       customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                       return;
                                                  }
                                             }
                                        }
                                        else
                                        {
                                             // Row 2 failed its check. Example: 60 in row 1 and 30
                                             // in row 2 with row 3 blank passes the three presence
                                             // tests here, and the less-than test on 90 shows the
                                             // 100% message.
                                             if(edit_text_nombre_beneficiario_2.getText().toString().isEmpty()) {
                                                  customToast.show("El campo Renglon 2: Debe capturar el primer beneficiario");
                                                  return;
                                             }
                                             else if(spinner_parentesco_2.getSelectedItemPosition()==0){
                                                  customToast.show("El campo Renglon 2: Debe seleccionar un parentesco");
                                                  return;
                                             }
                                             else if(edit_text_porcentaje_2.getText().toString().isEmpty()) {
                                                  customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                  return;
                                             }
                                             else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString())+Integer.parseInt(edit_text_porcentaje_2.getText().toString()))>100 && (edit_text_porcentaje_2.getText().length()!=0))
                                             {
                                                  customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                  return;
                                             }
                                             else if((Integer.parseInt(edit_text_porcentaje_1.getText().toString())+Integer.parseInt(edit_text_porcentaje_2.getText().toString()))<100 && (edit_text_porcentaje_2.getText().length()!=0))
                                             {
                                                  customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                                  return;
                                             }
                                        }



                                   }
                                   else
                                   {

                                        // The first percentage gate failed. Row 1 under 100 with
                                        // rows 2 to 6 blank shows the 100% message. So does row 1
                                        // at 100 with a row 2 percentage: 100 and 20, for example,
                                        // hits the third branch.
                                        if((Integer.valueOf(edit_text_porcentaje_1.getText().toString()) < 100) && (edit_text_porcentaje_2.getText().length() == 0) && (edit_text_porcentaje_3.getText().length() == 0) && (edit_text_porcentaje_4.getText().length() == 0) && (edit_text_porcentaje_5.getText().length() == 0) && (edit_text_porcentaje_6.getText().length() == 0))
                                        {
                                             customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                             return;
                                        }
                                        else if(Integer.valueOf(edit_text_porcentaje_1.getText().toString()) > 100 && (edit_text_porcentaje_2.getText().length()!=0) && (edit_text_porcentaje_3.getText().length() == 0) && (edit_text_porcentaje_4.getText().length() == 0) && (edit_text_porcentaje_5.getText().length() == 0) && (edit_text_porcentaje_6.getText().length() == 0))
                                        {
                                             customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                             return;
                                        }
                                        else if((Integer.valueOf(edit_text_porcentaje_1.getText().toString()) == 100) && (edit_text_porcentaje_2.getText().length()!=0) && (edit_text_porcentaje_3.getText().length() == 0) && (edit_text_porcentaje_4.getText().length() == 0) && (edit_text_porcentaje_5.getText().length() == 0) && (edit_text_porcentaje_6.getText().length() == 0))
                                        {
                                             customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                                             return;
                                        }
                                   }

                              }
                         }
                         else
                         {
                              // A bad RFC stops the press here; by this point every other required
                              // field was present.
                              customToast.show("El RFC es invalido favor de verificar");

                         }

                    }
                    else
                    {
                         // The gate failed. These checks run in a fixed order and stop at the
                         // first gap, so each press shows one message, starting with nacionalidad
                         // and país de residencia.
                         if(spinner_nacionalidad.getSelectedItemPosition()==0)
                         {
                              customToast.show("El campo Nacionalidad: No ha sido seleccionado");
                              return;
                         }
                         if(spinner_pais_residencia.getSelectedItemPosition()==0)
                         {
                              customToast.show("El campo País de Residencia: No ha sido seleccionado");
                              return;
                         }
                         if((edit_text_rfc.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo RFC: Debe contener algun valor");
                              return;

                         }
                         if((edit_text_nombre.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Nombre: Debe contener algun valor");
                              return;


                         }
                         if((edit_text_apellido_paterno.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Apellido Paterno: Debe contener algun valor");
                              return;

                         }
                         if((edit_text_apellido_materno.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Apellido Materno: Debe contener algun valor");
                              return;
                         }
                         if((edit_text_telefono.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Teléfono: Debe contener algun valor");
                              return;
                         }
                         if((edit_text_correo.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Email: Debe contener algun valor");
                              return;
                         }
                         if((edit_text_calle.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Calle: Debe contener algun valor");
                              return;
                         }
                         if((edit_text_num_ext.getText().toString().isEmpty()))
                         {
                              customToast.show("El campo Núm. ext: Debe contener algun valor");
                              return;
                         }
                         // Row 1 must be complete. Its range check against 100 is part of the
                         // gate, and the split across rows is left to the nested checks after it.
                         if(edit_text_nombre_beneficiario_1.getText().toString().isEmpty()) {
                              customToast.show("El campo Renglon 1: Debe capturar el primer beneficiario");
                              return;
                         }
                         else if(spinner_parentesco_1.getSelectedItemPosition()==0){
                              customToast.show("Debe elegir algun parentesco del campo 1");
                              return;
                         }
                         if(edit_text_porcentaje_1.getText().toString().isEmpty())
                         {
                              customToast.show("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%");
                              return;

                         }
                         // The address checks follow the active mode: spinner positions in spinner
                         // mode, and in postal-code mode a code of at least five characters plus a
                         // completed lookup and a chosen colonia.
                         if(rad_postal_no.isChecked())
                         {
                              if(spinner_estado.getSelectedItemPosition()==0)
                              {
                                   customToast.show("El campo Estado: No ha sido seleccionado");
                                   return;

                              }
                              if(spinner_ciudad.getSelectedItemPosition()==0)
                              {
                                   customToast.show("El campo Población: No ha sido seleccionado");
                                   return;

                              }
                              if(spinner_colonia.getSelectedItemPosition()==0)
                              {
                                   customToast.show("El campo Colonia: No ha sido seleccionada");
                                   return;

                              }
                         }
                         else if (rad_postal_si.isChecked())
                         {
                              if(edit_text_codigo_postal.getText().toString().isEmpty())
                              {
                                   customToast.show("El campo Código Postal: No ha sido identificado");
                                   return;
                              }
                              // A code shorter than 5 characters, such as "0612", is rejected here
                              // even if a lookup for it succeeded.
                              if(edit_text_codigo_postal.getText().length()<5)
                              {
                                   customToast.show("El campo Código Postal: Debe de contener 5 numeros");
                                   return;
                              }
                              // estadoCP and poblacionCP are filled only by a successful lookup
                              // and emptied when spinner mode is chosen, so this message means the
                              // lookup has to be run again.
                              if(estadoCP == null || estadoCP == "")
                              {
                                   customToast.show("El campo Estado: No ha sido seleccionado");
                                   return;


                              }
                              if((poblacionCP == null || poblacionCP == ""))
                              {
                                   customToast.show("El campo Población: No ha sido seleccionado");
                                   return;
                              }
                              if((spinner_colonia.getSelectedItemPosition()==0))
                              {
                                   customToast.show("El campo Colonia: No ha sido seleccionada");
                                   return;
                              }
                         }


                    }
               }
          });

          // The soft keyboard starts hidden when the screen opens, instead of popping up for the
          // first text box.
          getWindow().setSoftInputMode(
                  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


     }

     /**
      * Opens the main menu screen with a slide transition. This activity is not finished, so it
      * stays in the back stack beneath the menu.
      */
     private void regresar()
     {
          Intent intent = new Intent(this, SliderMenuActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.right_in, R.anim.right_out);
     }

     /**
      * Posts the assembled body as JSON with the token header. On success it stores
      * ordenDeTrabajoID under "ordenID" and opens ConfirmaVidaActivity. On failure it only shows a
      * toast and leaves the form as it was, so the user can press confirm again and rebuild the
      * same body.
      */
     private void saveDatos(JSONObject jsonObject)
     {
          // The whole record goes out as one JSON object in a POST. The listener is called only
          // for a response that parses as a JSON object; anything else reaches the error listener.
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                  Request.Method.POST,
                  "https://api.example/Issue/Funeral/Save30",
                  jsonObject,
                  new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {
                            Intent intent = new Intent(getApplicationContext(), ConfirmaVidaActivity.class);
                            // commit writes synchronously, so the ID is stored before the
                            // confirmation screen is started. The stored ID is the one read by
                            // obtenerDatos, not the OrdenDeTrabajoID sent in the body.
                            prferenceEditor.putInt("ordenID", ordenDeTrabajoID );
                            prferenceEditor.commit();
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                       }
                  },
                  new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                            MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                            customToast.setGravity(Gravity.CENTER,0,0);
                            customToast.show("No se pudieron capturar los datos por el momento favor de intentar mas tarde");
                       }
                  }){
               // Headers are built for each request: the token plus an explicit JSON content type.
               @Override
               public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token",token);
                    headers.put("Content-Type","application/json; charset=utf-8");
                    return headers;
               }

          };

          GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);

     }

     /**
      * Looks up the typed postal code. On success it stores the country, state, town and city
      * values in the CP fields, replaces the colonia list with the returned colonias, shows state
      * and town as text and rebuilds the colonia spinner. On failure it shows a toast and leaves
      * earlier lookup values in place, so a stale state and town stay usable.
      */
     private void obtenerCPValidar()
     {
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                  Request.Method.GET,
                  "https://api.example/Person/DatosCP/"+edit_text_codigo_postal.getText(),
                  null,
                  new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {
                            JSONArray colonia_array;
                            try {
                                 // getInt, getString and getJSONArray throw on a missing key. A
                                 // reply missing one of these fields lands in the catch, with the
                                 // fields read before it already updated and the screen unchanged.
                                 paisIDCP = response.getString("PaisID");
                                 estadoIDCP = response.getInt("EstadoID");
                                 estadoCP = response.getString("Estado");
                                 poblacionIDCP = response.getInt("PoblacionID");
                                 poblacionCP = response.getString("Poblacion");
                                 ciudadIDCP = response.getString("CiudadID");
                                 colonia_array = response.getJSONArray("Colonias");
                                 // The colonia lists are cleared before the loop, because both the
                                 // loop and llenarSpinnerColoniasValidadas append. Without this, a
                                 // second lookup would list the first code's colonias ahead of the
                                 // new ones.
                                 if(dataSpinnerColonias!=null) {
                                      lista_Colonias.clear();
                                      colonias_lista_string.clear();
                                      dataSpinnerColonias.notifyDataSetChanged();

                                 }
                                 // Each returned colonia keeps its name, ID and postal code, in
                                 // reply order, so spinner position i matches lista_Colonias entry
                                 // i.
                                 for(int i = 0;i<colonia_array.length();i++){
                                      ColoniasVida coloniasVida = new ColoniasVida();
                                      JSONObject colonia = colonia_array.getJSONObject(i);
                                      coloniasVida.setName(colonia.getString("name"));
                                      coloniasVida.setId(colonia.getString("id"));
                                      coloniasVida.setCp(colonia.getString("cp"));
                                      lista_Colonias.add(coloniasVida);
                                 }
                                 // The colonia spinner and its container become visible only now,
                                 // after a successful lookup. The state and town appear as plain
                                 // text, because in this mode they come from the code and cannot
                                 // be chosen.
                                 linear_codigo_postal.setVisibility(View.VISIBLE);
                                 spinner_colonia.setVisibility(View.VISIBLE);
                                 txt_estado.setText(estadoCP);
                                 txt_poblacion.setText(poblacionCP);
                                 llenarSpinnerColoniasValidadas();
                            } catch (JSONException e) {
                                 e.printStackTrace();
                            }

                       }
                  },
                  new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                            MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                            customToast.setGravity(Gravity.CENTER,0,0);
                            customToast.show("No se pudo validar el codigo postal favor de intentar mas tarde");
                       }
                  })
          {
               @Override
               public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token",token);
                    return headers;
               }
          };

          GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);

     }
     /**
      * Builds a new colonia adapter from lista_Colonias after a postal-code lookup, with names in
      * the same order so one position indexes both lists. Unlike llenarSpinnerColonias, it presets
      * no selection and does not fill txt_cp_request. Whichever of the two ran last owns the
      * spinner's listener.
      */
     private void llenarSpinnerColoniasValidadas()
     {
          for(int i = 0;i<lista_Colonias.size();i++)
          {
               ColoniasVida coloniasVida = lista_Colonias.get(i);
               colonias_lista_string.add(coloniasVida.getName());
          }
          dataSpinnerColonias = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,colonias_lista_string);
          dataSpinnerColonias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_colonia.setAdapter(dataSpinnerColonias);
          spinner_colonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 counts as no selection here as well, so id_colonia is set only
                    // for positions 1 and up.
                    if(!(spinner_colonia.getSelectedItemPosition()==0))
                    {
                         ColoniasVida coloniasVida = lista_Colonias.get(position);
                         id_colonia = coloniasVida.getId();
                    }

               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
          });

     }


     /**
      * Used for rows 3 to 5 inside the percentage sums, where those rows may be blank: "" gives 0
      * and "25" gives 25. Rows 1, 2 and 6 go through Integer.parseInt directly.
      */
     private int porcentaje(EditText campo)
     {
          // An empty percentage row counts as 0 in the sums.
          String texto = campo.getText().toString();
          return texto.isEmpty() ? 0 : Integer.parseInt(texto);
     }

     /**
      * TextUtils.isEmpty rejects null and empty text before the platform email pattern runs.
      */
     private boolean isValidEmail(String email)
     {
          return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
     }

     /**
      * This is the first step of the load. It fetches the selected payment option for idVida and
      * planIDVida, reads the work-order ID from it, and starts obtenerDatosInformacionVida. A
      * network or server error dismisses the dialog, shows a toast and leaves the screen with a
      * slide-out transition.
      */
     private void obtenerDatos()
     {
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                  Request.Method.GET,
                  "https://api.example/Quotes/Funeral/Payments/"+idVida+"/"+planIDVida+"/Selected",
                  null,
                  new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {

                            try {
                                 prospectoID = response.getInt("prospectoID");
                                 // obtenerDatosInformacionVida is called only when both keys
                                 // parse. If either key is missing, the catch dismisses the dialog.
                                 ordenDeTrabajoID = response.getInt("OrdenDeTrabajoID");
                                 obtenerDatosInformacionVida(ordenDeTrabajoID);

                            } catch (JSONException e) {
                                 e.printStackTrace();
                                 dialog.dismiss();
                            }
                       }
                  },
                  new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                            customToast.setGravity(Gravity.CENTER,0,0);
                            customToast.show("No se pueden emitir la propuesta por el momento favor de intentar mas tarde");
                            // Calling super.onBackPressed closes this screen through the base
                            // class, and the transition that follows matches the one regresar
                            // uses.
                            CapturaDatosMuerte.super.onBackPressed();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);

                       }
                  }){
               @Override
               public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type","application/json; charset=utf-8");
                    headers.put("token",token);
                    return headers;
               }
          };

          // The request is tried at most twice before the error listener runs: one retry, with a
          // 5000 ms timeout on the first attempt.
          jsonObjectRequest.setRetryPolicy(
                  new DefaultRetryPolicy(5000,
                          1,
                          1.0f));

          GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
     }

     /**
      * This is the second step of the load. It fetches the full record for the work order, keeps
      * each part the save body needs, copies the contratante and beneficiario fields, prepares
      * display strings and catalogs, and then fills the screen. A JSONException at any key stops
      * everything after it, dismisses the dialog and skips filling the form. A network error
      * closes the screen as obtenerDatos does.
      */
     private void obtenerDatosInformacionVida(final int ordenTrabajoID)
     {
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                  Request.Method.GET,
                  "https://api.example/Issue/Funeral/Proc30/"+ordenTrabajoID,
                  null,
                  new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {


                           // DatosAgenteAGuardar
                            try {
                                 // DatosAgente is kept as it arrived and sent back under the same
                                 // key when saving.
                                 datosAgenteAGuardar = response.getJSONObject("DatosAgente");

                                 // a140: nacionalidad y pais
                                 a140Values = response.getJSONArray("a140");
                                 nacionalidadobjeto = new JSONObject();
                                 nacionalidadobjeto = a140Values.getJSONObject(0);

                                 etiqueta_nacionalidad = nacionalidadobjeto.getString("Etiqueta");
                                 campodestino_nacionalidad = nacionalidadobjeto.getString("CampoDestino");
                                 esfecha_nacionalidad = nacionalidadobjeto.getInt("EsFecha");
                                 valorcatalogo_nacionalidad = nacionalidadobjeto.getJSONArray("ValorCatalogo");
                                 valorcampo_nacionalidad = nacionalidadobjeto.getString("ValorCampo");
                                 textocampo_nacionalidad = nacionalidadobjeto.getString("TextoCampo");
                                 sel_nacionalidad = nacionalidadobjeto.getJSONObject("Sel");

                                 paisobjeto = a140Values.getJSONObject(1);
                                 etiqueta_pais = paisobjeto.getString("Etiqueta");
                                 campodestino_pais = paisobjeto.getString("CampoDestino");
                                 esfecha_pais = paisobjeto.getInt("EsFecha");
                                 valorcatalogo_pais = paisobjeto.getJSONArray("ValorCatalogo");
                                 valorcampo_pais = paisobjeto.getString("ValorCampo");
                                 textocampo_pais = paisobjeto.getString("TextoCampo");
                                 sel_pais = paisobjeto.getJSONObject("Sel");

                                 // Tarjeta Guardar
                                 tarjetaGuardar = response.getJSONArray("tarjeta");

                                 // aseguradoraGuardar
                                 aseguradoraGuardar = response.getJSONArray("Aseguradora");

                                 // datosCondiciones
                                 datosCondicionGuardar = response.getJSONObject("DatosCondiciones");

                                 // CatalogoGrupoPolizaGuardar
                                 catalogoGrupoPolizaGuardar = response.getJSONArray("CatalogoGrupoPoliza");

                                 // vehiculoGuardar
                                 vehiculoGuardar = response.getJSONArray("Vehiculo");

                                 // metodoPagoGuardar
                                 metodoPagoGuardar = response.getJSONArray("MetodoPago");

                                 // persona
                                 persona = response.getJSONObject("Persona");
                                 // _Contratante feeds both the form and the contratante,
                                 // first-insured and contact parts of the save. _Beneficiario
                                 // feeds the beneficiary and second-insured parts.
                                 contratante = persona.getJSONObject("_Contratante");
                                 beneficiario = persona.getJSONObject("_Beneficiario");
                                 asegurado2 = persona.getJSONObject("_Asegurado2");

                                 datoscondiciones = response.getJSONObject("DatosCondiciones");

                                 Log.e("DatosCondiciones yep", String.valueOf(datoscondiciones));

                                 // _FormaPago is shown as the payment form. The exact text
                                 // "CONTADO" also hides the subsequent-payment row in
                                 // rellenarDatos.
                                 formaPagoJson = datoscondiciones.getString("_FormaPago");

                                 // _Plan is shown as the package name in txt_paquete.
                                 opcionPlan = datoscondiciones.getString("_Plan");


                                 // The same a140 array is read again to build the spinner name
                                 // lists from each catalog entry's "name". The lists are appended,
                                 // not cleared first, and this load runs once per onCreate.
                                 nacionalidad = response.getJSONArray("a140");
                                 JSONObject nacionalidadjson = nacionalidad.getJSONObject(0);
                                 JSONObject paisesjson = nacionalidad.getJSONObject(1);

                                 JSONArray valornacionalidad = nacionalidadjson.getJSONArray("ValorCatalogo");
                                 JSONArray valorpais = paisesjson.getJSONArray("ValorCatalogo");

                                 for (int i=0; i<valornacionalidad.length(); i++)  {
                                      JSONObject nacionalidadListJson = valornacionalidad.getJSONObject(i);
                                      lista_nacionalidades_string.add(nacionalidadListJson.getString("name"));
                                 }

                                 for (int y=0; y<valorpais.length(); y++)  {
                                      JSONObject nacionalidadListJson = valorpais.getJSONObject(y);
                                      lista_paises_string.add(nacionalidadListJson.getString("name"));
                                 }


                                 datosPrimasGuardar = response.getJSONArray("DatosPrimas");
                                 // Only the first DatosPrimas element is shown. PrimaTotal is
                                 // shown with its cents and no grouping. For example, 1234.99 is
                                 // displayed as 1234.99 and 1500 as 1500.
                                 JSONObject datosPrimas = datosPrimasGuardar.getJSONObject(0);
                                 primaTotalString = new DecimalFormat("0.##").format(datosPrimas.getDouble("PrimaTotal"));
                                 double primerRecibo = datosPrimas.getDouble("PrimerRecibo");
                                 double subsecuentes = datosPrimas.getDouble("SubSecuentes");

                                 // Installments use grouping and at most two decimals, with the
                                 // default locale's symbols. With comma grouping, 12345.678 shows
                                 // as 12,345.68 and 350 as 350.
                                 DecimalFormat formatter = new DecimalFormat("###,###.##");


                                 primerreciboString = formatter.format(primerRecibo);
                                 subsecuenteString  = formatter.format(subsecuentes);

                                 primerreciboString.replace(".",",");
                                 subsecuenteString.replace(".",",");

                                 primerreciboString = String.valueOf(primerreciboString);
                                 subsecuenteString  = String.valueOf(subsecuenteString);


                                 // The contratante values fill the form in rellenarDatos and form
                                 // the base of three save parts. The text fields among them are
                                 // later overwritten with whatever the user edits.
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
                                 m_EstadoID = contratante.getInt("m_EstadoID");
                                 m_Estado = contratante.getString("m_Estado");
                                 m_PoblacionID = contratante.getInt("m_PoblacionID");
                                 m_Poblacion = contratante.getString("m_Poblacion");
                                 m_CodigoPostal = contratante.getString("m_CodigoPostal");
                                 m_ClaveColonia = contratante.getString("m_ClaveColonia");
                                 m_Telefonos = contratante.getString("m_Telefonos");
                                 m_CorreoElectronico = contratante.getString("m_CorreoElectronico");
                                 m_ContratantesAdicionales = contratante.getString("m_ContratantesAdicionales");
                                 m_Agrupado = contratante.getInt("m_Agrupado");
                                 m_PersonaIDRelacionada = contratante.getInt("m_PersonaIDRelacionada");
                                 m_txtNoEmpleado = contratante.getString("m_txtNoEmpleado");
                                 m_PIN = contratante.getString("m_PIN");
                                 m_txtPwd = contratante.getString("m_txtPwd");
                                 // getBoolean, getInt and getString throw on a missing key. A
                                 // missing key anywhere in this block aborts the rest of the load
                                 // and the form fill; the catch dismisses the dialog.
                                 m_completarDatos = contratante.getBoolean("m_completarDatos");

                                 // Beneficiario

                                 m_TipoComprabeneficiario = beneficiario.getBoolean("m_TipoCompra");
                                 // Beneficiary fields are only carried through. They are not shown
                                 // on screen and go back unchanged in _Beneficiario and
                                 // _Asegurado2.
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
                                 m_EstadoIDbeneficiario = beneficiario.getInt("m_EstadoID");
                                 m_Estadobeneficiario = beneficiario.getString("m_Estado");
                                 m_PoblacionIDbeneficiario = beneficiario.getInt("m_PoblacionID");
                                 m_Poblacionbeneficiario = beneficiario.getString("m_Poblacion");
                                 m_CodigoPostalbeneficiario = beneficiario.getString("m_CodigoPostal");
                                 m_ClaveColoniabeneficiario = beneficiario.getString("m_ClaveColonia");
                                 m_Telefonosbeneficiario = beneficiario.getString("m_Telefonos");
                                 m_CorreoElectronicobeneficiario = beneficiario.getString("m_CorreoElectronico");
                                 m_ContratantesAdicionalesbeneficiario = beneficiario.getString("m_ContratantesAdicionales");
                                 m_Agrupadobeneficiario = beneficiario.getInt("m_Agrupado");
                                 m_PersonaIDRelacionadabeneficiario = beneficiario.getInt("m_PersonaIDRelacionada");
                                 m_txtNoEmpleadobeneficiario = beneficiario.getString("m_txtNoEmpleado");
                                 m_PINbeneficiario = beneficiario.getString("m_PIN");
                                 m_txtPwdbeneficiario = beneficiario.getString("m_txtPwd");
                                 m_completarDatosbeneficiario = beneficiario.getBoolean("m_completarDatos");


                                 // The OrdenDeTrabajoID from this record is what the save body
                                 // sends. The one from obtenerDatos is what saveDatos stores in
                                 // preferences.
                                 ordenDeTrabajoIDGuardar = response.getInt("OrdenDeTrabajoID");
                                 // The remaining parts are passed through to the save body
                                 // untouched. A missing key among them still aborts the load,
                                 // because each getter throws.
                                 cveAgenteGuardar = response.getString("cveAgente");
                                 imgGuardar= response.getString("img");
                                 bienAseguradoGMGuardar = response.getJSONArray("BienAseguradoGM");
                                 bienAseguradoVidaGuardar = response.getJSONObject("BienAseguradoVida");
                                 rCContratistaGuardar = response.getJSONObject("RCContratista");
                                 variableGuardar = response.getString("variable");
                                 agrupaGuardar = response.getJSONObject("Agrupa");
                                 hasfundsGuardar = response.getInt("hasfunds");


                                 // The dialog is dismissed before the form is filled. The state,
                                 // town and colonia requests that follow run without it.
                                 dialog.dismiss();

                                 // Order matters. rellenarDatos needs the display strings and
                                 // fields assigned above, and obtenerEstados uses m_PaisID for its
                                 // URL. The spinner cascade it starts preselects from m_EstadoID,
                                 // m_PoblacionID and m_ClaveColonia.
                                 rellenarDatos();
                                 obtenerNacionalidadPaises();
                                 obtenerEstados();

                            } catch (JSONException e) {
                                 e.printStackTrace();
                                 dialog.dismiss();
                            }
                       }
                  },
                  new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                            customToast.setGravity(Gravity.CENTER,0,0);
                            customToast.show("No se pueden cargar los datos por el momento favor de intentar mas tarde");
                            CapturaDatosMuerte.super.onBackPressed();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                       }
                  }){
               @Override
               public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type","application/json; charset=utf-8");

                    headers.put("token",token);
                    return headers;
               }
          };

          GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
     }

     /**
      * Fetches the states of country m_PaisID, appends them to lista_estados and hands them to
      * llenarSpinnerEstados. The spinner is rebuilt even after a parse error, with whatever
      * entries were read before it. A network error only shows a toast.
      */
     private void obtenerEstados()
     {
          JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                  "https://api.example/Person/ObtenEstados/"+m_PaisID,
                  new Response.Listener<JSONArray>() {
                       @Override
                       public void onResponse(JSONArray response) {
                            try {
                                 int i =0;
                                 for(i = 0;i<response.length();i++)
                                 {
                                      Estados estados = new Estados();
                                      JSONObject jsonObject = response.getJSONObject(i);
                                      estados.setName(jsonObject.getString("name"));
                                      estados.setId(jsonObject.getInt("id"));
                                      lista_estados.add(estados);
                                 }

                            } catch (JSONException e)
                            {
                                 e.printStackTrace();
                            }
                            llenarSpinnerEstados();
                       }
                  },
                  new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                            MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                            customToast.setGravity(Gravity.CENTER,0,0);
                            customToast.show("No se pudo obtener el estado favor de intentar mas tarde");
                       }
                  })
          {
               @Override
               public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token",token);
                    return headers;
               }
          };

          GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
     }
     /**
      * Appends the state names to estados_lista_string so their positions match lista_estados,
      * then swaps in a new adapter and a new listener.
      */
     private void llenarSpinnerEstados()
     {
          for(int i = 0;i<lista_estados.size();i++)
          {
               Estados estados = lista_estados.get(i);
               estados_lista_string.add(estados.getName());
          }
          dataSpinnerEstados = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,estados_lista_string);
          dataSpinnerEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_estado.setAdapter(dataSpinnerEstados);
          // The first fill preselects position m_EstadoID, the loaded record's state ID used
          // directly as a list position. Later fills do not preselect, so a reload from the
          // postal-code radio does not restore the saved state.
          if(estado_Boolean)
          {
               spinner_estado.setSelection(m_EstadoID);
               estado_Boolean=false;
          }

          // Choosing a state clears the town and colonia lists and the postal-code label once a
          // town adapter exists, then fetches that state's towns. Choosing position 0 clears them
          // and leaves "Seleccione.." as the only town shown.
          spinner_estado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if(!(spinner_estado.getSelectedItemPosition()==0))
                    {
                         // Clearing matters because obtenerPoblaciones and
                         // llenarSpinnerPoblaciones append; without it, the previous state's towns
                         // would stay in the list ahead of the new ones.
                         if(dataSpinnerPoblaciones!=null) {
                              poblaciones_lista_string.clear();
                              listaPoblaciones.clear();
                              dataSpinnerPoblaciones.notifyDataSetChanged();
                              // The colonia adapter may not exist yet, so it is checked separately.
                              if(dataSpinnerColonias!=null) {
                                   colonias_lista_string.clear();
                                   lista_Colonias.clear();
                                   colonias_lista_string.add("Seleccione..");
                                   dataSpinnerColonias.notifyDataSetChanged();
                              }
                              txt_cp_request.setText("");
                         }
                         // The model at the same position supplies the state's ID. With entries
                         // whose IDs are 10 and 20, picking position 1 stores "20" in
                         // estadoID_Rad_no, and the town and colonia requests then use 20.
                         Estados estado = lista_estados.get(position);
                         estadoID_Rad_no = String.valueOf(estado.getId());
                         obtenerPoblaciones();
                    }
                    else
                    {
                         if(dataSpinnerPoblaciones!=null) {
                              poblaciones_lista_string.clear();
                              listaPoblaciones.clear();
                              poblaciones_lista_string.add("Seleccione..");
                              dataSpinnerPoblaciones.notifyDataSetChanged();
                              if(dataSpinnerColonias!=null) {
                                   colonias_lista_string.clear();
                                   lista_Colonias.clear();
                                   colonias_lista_string.add("Seleccione..");
                                   dataSpinnerColonias.notifyDataSetChanged();
                              }
                              txt_cp_request.setText("");
                         }

                    }


               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
          });
     }

     private void obtenerPoblaciones()
     {
          // Placeholder position 0 never triggers a request. The URL uses the selected state's id,
          // stored in estadoID_Rad_no.
          if(!(spinner_estado.getSelectedItemPosition()==0))
          {
               // Results are appended to listaPoblaciones in reply order. llenarSpinnerPoblaciones
               // rebuilds the spinner even if parsing stopped partway.
               JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                       "https://api.example/Person/ObtenPoblaciones/"+estadoID_Rad_no,
                       new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                 try {
                                      for(int i = 0;i<response.length();i++)
                                      {
                                           Poblaciones poblaciones = new Poblaciones();
                                           JSONObject jsonObject = response.getJSONObject(i);
                                           poblaciones.setName(jsonObject.getString("name"));
                                           poblaciones.setId(jsonObject.getInt("id"));
                                           listaPoblaciones.add(poblaciones);
                                      }

                                 } catch (JSONException e)
                                 {
                                      e.printStackTrace();
                                 }
                                 llenarSpinnerPoblaciones();
                            }
                       },
                       new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                 MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                                 customToast.setGravity(Gravity.CENTER,0,0);
                                 customToast.show("No se pudo obtener la población favor de intentar mas tarde");
                            }
                       })
               {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                         HashMap<String, String> headers = new HashMap<String, String>();
                         headers.put("token",token);
                         return headers;
                    }
               };

               GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
          }

     }

     /**
      * Appends town names in list order and records the index of the town whose ID equals
      * m_PoblacionID. If several match, the last one wins; if none matches, positionPoblacion
      * keeps its earlier value, 0 at first. Example: m_PoblacionID 45 found at index 2 preselects
      * position 2 on the first fill.
      */
     private void llenarSpinnerPoblaciones()
     {
          for(int i = 0;i<listaPoblaciones.size();i++)
          {
               Poblaciones poblaciones = listaPoblaciones.get(i);
               poblaciones_lista_string.add(poblaciones.getName());
               if(poblaciones.getId()==m_PoblacionID)
               {
                    positionPoblacion=i;
               }
          }
          dataSpinnerPoblaciones = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,poblaciones_lista_string);
          dataSpinnerPoblaciones.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_ciudad.setAdapter(dataSpinnerPoblaciones);
          if(poblacion_Boolean)
          {
               spinner_ciudad.setSelection(positionPoblacion);
               poblacion_Boolean=false;
          }

          // Choosing a town stores its ID in poblacionID, which the colonia request and the save
          // step both use, and fetches that town's colonias. Position 0 clears the colonias and
          // blanks the postal-code label.
          spinner_ciudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if(!(spinner_ciudad.getSelectedItemPosition()==0))
                    {
                         if(dataSpinnerColonias!=null) {
                              colonias_lista_string.clear();
                              lista_Colonias.clear();
                              dataSpinnerColonias.notifyDataSetChanged();
                         }
                         Poblaciones poblaciones = listaPoblaciones.get(position);
                         poblacionID = poblaciones.getId();
                         obtenerColonia();
                    }
                    else
                    {
                         if(dataSpinnerColonias!=null) {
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
      * Fetches colonias for the chosen state and town, also passing m_TipoDireccionID, and only
      * when both spinners are past position 0. Each reply entry is appended to lista_Colonias with
      * its name, ID and postal code, and llenarSpinnerColonias then rebuilds the spinner.
      */
     private void obtenerColonia()
     {
          if(!(spinner_estado.getSelectedItemPosition()==0) && !(spinner_ciudad.getSelectedItemPosition()==0))
          {
               JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                       "https://api.example/Person/ObtenColonias/"+estadoID_Rad_no+"/"+poblacionID+"/-1/"+m_TipoDireccionID,
                       new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                 try {
                                      for(int i = 0;i<response.length();i++)
                                      {
                                           ColoniasVida coloniasVida = new ColoniasVida();
                                           JSONObject jsonObject = response.getJSONObject(i);
                                           coloniasVida.setName(jsonObject.getString("name"));
                                           coloniasVida.setId(jsonObject.getString("id"));
                                           coloniasVida.setCp(jsonObject.getString("cp"));
                                           lista_Colonias.add(coloniasVida);
                                      }

                                 } catch (JSONException e)
                                 {
                                      e.printStackTrace();
                                 }
                                 llenarSpinnerColonias();
                            }
                       },
                       new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                 MyCustomToast customToast = new MyCustomToast(getApplicationContext(),1);
                                 customToast.setGravity(Gravity.CENTER,0,0);
                                 customToast.show("No se pudo obtener la colonia favor de intentar mas tarde");
                            }
                       })
               {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                         HashMap<String, String> headers = new HashMap<String, String>();
                         headers.put("token",token);
                         return headers;
                    }
               };

               GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
          }
     }


     /**
      * Appends colonia names and records the index whose ID equals m_ClaveColonia, the loaded
      * colonia key. The first fill preselects that index and clears ciudad_Boolean; later fills
      * leave the default selection.
      */
     private void llenarSpinnerColonias()
     {
          for(int i = 0;i<lista_Colonias.size();i++)
          {
               ColoniasVida coloniasVida = lista_Colonias.get(i);
               colonias_lista_string.add(coloniasVida.getName());
               if(m_ClaveColonia.equals(coloniasVida.getId())){
                    getpositioncolony = i;
               }

          }
          dataSpinnerColonias = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,colonias_lista_string);
          dataSpinnerColonias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_colonia.setAdapter(dataSpinnerColonias);

          if(ciudad_Boolean)
          {

               spinner_colonia.setSelection(getpositioncolony);
               ciudad_Boolean=false;

          }


          // Picking a colonia shows its postal code in txt_cp_request and stores its ID in
          // id_colonia for the save. Position 0 blanks the label and leaves id_colonia as it was.
          spinner_colonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if(!(spinner_colonia.getSelectedItemPosition()==0))
                    {
                         ColoniasVida coloniasVida = lista_Colonias.get(position);
                         txt_cp_request.setText(String.valueOf(coloniasVida.getCp()));
                         id_colonia = coloniasVida.getId();
                    }
                    else
                    {
                         txt_cp_request.setText("");

                    }

               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
          });

     }

     /**
      * Binds the nacionalidad and pais name lists built during the record load to their spinners.
      * No entry is preselected, so each spinner starts at position 0, which validation treats as
      * not chosen.
      */
     private void obtenerNacionalidadPaises()
     {
          ArrayAdapter<String> dataSpinnerNacionalidad = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,lista_nacionalidades_string);
          dataSpinnerNacionalidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_nacionalidad.setAdapter(dataSpinnerNacionalidad);


          ArrayAdapter<String> dataSpinnerPais = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,lista_paises_string);
          dataSpinnerPais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner_pais_residencia.setAdapter(dataSpinnerPais);

     }

     /**
      * Fills the screen from the loaded record: insurer logo, payment summary, and the
      * contratante's identity, contact and street fields. It reads fields assigned in
      * obtenerDatosInformacionVida and must run after them.
      */
     private void rellenarDatos()
     {


          Log.e("imgGuardar",imgGuardar);
          // Glide loads the logo asynchronously from the image name in the record and scales it to
          // fit the view.
          Glide.with(this)
                  .load("https://media.example/"+imgGuardar)
                  .fitCenter()
                  .into(img_logo_aseguradora);
          // When the payment form is exactly "CONTADO", the subsequent-installment row is hidden;
          // any other value leaves it visible.
          if(formaPagoJson.equals("CONTADO"))
          {
               linear_sebsecuente.setVisibility(View.GONE);
          }
          txt_pago.setText(formaPagoJson);
          // The amounts arrive already formatted as strings; only the currency sign is added in
          // front.
          txt_subsecuente.setText("$"+ subsecuenteString);
          txt_total.setText("$"+ primaTotalString);
          txt_recibo.setText("$"+primerreciboString);
          txt_paquete.setText(opcionPlan);
          edit_text_rfc.setText(m_RFC);
          edit_text_nombre.setText(m_Nombre);
          edit_text_apellido_paterno.setText(m_ApellidoPaterno);
          edit_text_apellido_materno.setText(m_ApellidoMaterno);
          rad_masculino.setChecked(m_SexoM);
          rad_femenino.setChecked(m_SexoF);

          edit_text_correo.setText(m_CorreoElectronico.replace(";",""));

          // el telefono es el ultimo token de la lista de telefonos
          String token1, telefono = "";
          // Commas and semicolons both split, and the delimiters are dropped. "1,Teléfono
          // Casa,12345678;2,Teléfono Oficina,12345678;" yields six tokens, the last being
          // 12345678. An empty list leaves the box empty.
          StringTokenizer tkn = new StringTokenizer(m_Telefonos, ",;",false);

          while(tkn.hasMoreTokens())
          {

               token1 = tkn.nextToken();
               if(!tkn.hasMoreTokens())
               {

                    telefono = token1;
               }
          }
          edit_text_telefono.setText(telefono);

          if(!(m_CodigoPostal==null))
          {
               rad_postal_no.isChecked();
          }
          else
          {
               rad_postal_si.isChecked();
          }
          // Street fields are filled last. State, town and colonia are set through the spinner
          // cascade that obtenerEstados starts.
          edit_text_calle.setText(m_Calle);
          edit_text_num_ext.setText(m_NumExterior);
          edit_text_num_int.setText(m_NumInterior);
          edit_text_entre_calles.setText(m_EntreCalle);
     }
}
