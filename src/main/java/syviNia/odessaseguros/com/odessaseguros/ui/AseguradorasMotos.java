/*
 * Shows motorcycle insurance quotes from several insurers and lets the user switch coverage
 * package, change the start date, share or open the quote document, and go on to issuing. onCreate
 * builds the quote body from the launch extras through validateParams or getSpecialCarParams, and
 * both end in obtenerAseguradoras, which starts the quote run on the server. Its success starts
 * requestRefresh, which keeps polling until the server reports no pending quotes, rebuilding three
 * per-package lists and the start-date spinner on each reply. When polling ends it closes the
 * blocking dialog, shows the Amplia list and asks for the work order number that the adapter and
 * the print body need. Every network call is a Volley request added to GlobalClass's queue under
 * TAG.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListAseguradorasMotos;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold both the launch data and the results of each server round trip; most are written
 * from Volley callbacks and read by later requests, so the order of the calls decides which values
 * exist at a given moment.
 */
public  class AseguradorasMotos extends AppCompatActivity {


    /**
     * Package shown by the adapter: 1 for Amplia, 2 for Limitada, 3 for Responsabilidad Civil,
     * matching package spinner positions 0, 1 and 2; it changes only when the chosen package has
     * at least one quote.
     */
    private int paquete = 1;
    private String idAuto;
    private String modeloAuto;
    private String marcaAuto;
    private String lineaAuto;
    private String descripcionAuto;
    private String inicioVigencia;
    private String finVigencia;
    private String cp;
    private String token;
    private NestedScrollView resultadosContent;
    private CardView noResultados;
    private Button btn_modificar_desc;
    /**
     * One entry per insurer whose large block passed the checks in requestRefresh; the Limitada
     * and RC lists below take the limited and basic blocks of the same quotes.
     */
    private ArrayList<ListAseguradoras> listAseguradorasAmplia = new ArrayList<ListAseguradoras>();
    private ArrayList<ListAseguradoras> listAseguradorasLimitada = new ArrayList<ListAseguradoras>();
    private ArrayList<ListAseguradoras> listAseguradorasRC = new ArrayList<ListAseguradoras>();
    private Spinner spinnerPackage ;
    private Toolbar toolbar;
    private TextView txtPrint;
    private TextView txtvw_amplia;
    private TextView txtvw_ampliaDecrese;
    private TextView txt_car_content;
    private AdapterListAseguradorasMotos adapterListAseguradoras ;
    private ArrayAdapter dataSpinnerDateStart;
    /**
     * dates holds the display text of every start date received, repeats included; datesduplicates
     * holds the same text with repeats removed and is what the date spinner shows.
     */
    private List<String> dates = new ArrayList<>();
    private List<String> datesduplicates =new ArrayList<>();
    private Spinner spinnerDate;
    /**
     * Quote request body, built by validateParams or getSpecialCarParams, posted by
     * obtenerAseguradoras and reused by requestUrlPdfCG, which adds fields to it.
     */
    private JSONObject params;
    ProgressDialog dialog;
    private RecyclerView listAsegu;
    Date convertedDate ;
    Date convertedDateBegin ;
    ImageView config;
    ImageView contacto;
    String dateEndNew;
    String strDate;
    public static final String TAG = "AseguradorasCarros";
    private LinearLayoutManager linearLayoutManager ;
    /**
     * Static, so the saved list position outlives this instance and is read by any later instance
     * of the activity in the same process.
     */
    private static Bundle mBundle;
    private final String KEYESTADOLISTA = "lista";
    private LinearLayout linear_amplia;
    private LinearLayout linear_limitada;
    private LinearLayout linear_rc;
    private TextView suma;
    private TextView deducible;
    private TextView responsabilidad;
    private TextView txtvw_suma;
    private TextView txtvw_deducible;
    private TextView txtvw_responsabilidad;
    private TextView notaVehiculosEspeciales;
    private TextView txtDateEnd;
    private Context myContext;
    public LinearLayout ly_txt_bullets_moto;
    public static final String KEYMARCAAUTO = "marcaauto";
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYDESCAUTO = "descripcionauto";
    String dateBeginNew;
    String strDateBegin;
    private ImageView expand,decrease;
    LinearLayout linear_complete;
    /**
     * Full link to the quote document, set by obtenerUrlPdf and read by showPdfPoliza and by the
     * share message.
     */
    String urlPdf;

    SimpleDateFormat dateFormat;
    SimpleDateFormat sdfmonth ;
    TextView txt_user_name;
    ImageView logout;
    ImageView home_btn;
    String username;
    String usern;
    private SharedPreferences preferencesDatos;
    private SharedPreferences.Editor preferenceEditor;
    SharedPreferences preferencesSettings;
    Dialog dialogSendMessage;
    private String body;
    /**
     * bodyCotizacion is the body posted by obtenerUrlPdf and is rebuilt each time the share dialog
     * opens; bodyMail is the share request body, rebuilt on each press of Send.
     */
    JSONObject bodyCotizacion,bodyProspesto,bodyMail;
    /**
     * complementoProspecto is the whole Prospect/Search reply; prospecto wraps it into the print
     * body that obtenerPDFImprimir posts.
     */
    private JSONObject prospecto,complementoProspecto;
    /**
     * Work order number from Prospect/Search; 0 until that reply arrives, and part of the issue
     * URL in datosCaptura.
     */
    private int prospectoID;
    /**
     * Custom dialog for the document and mail calls, separate from dialog, which blocks during the
     * quote run; each showCustomProgressDialog call replaces this reference.
     */
    AlertDialog progressDialog;
    TextView text_opcion;





    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grand_children_quote_moto);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btn_modificar_desc = (Button) findViewById(R.id.btn_modificarDesc);

        expand = (ImageView) findViewById(R.id.expand);
        decrease = (ImageView) findViewById(R.id.decrease);
        linear_complete = (LinearLayout) findViewById(R.id.linear_complete);
        notaVehiculosEspeciales = (TextView) findViewById(R.id.nota_vehiculos_especiales);
        ly_txt_bullets_moto = (LinearLayout) findViewById(R.id.ly_txt_bullets_moto);
        noResultados = (CardView) findViewById(R.id.no_resultados);
        resultadosContent = (NestedScrollView) findViewById(R.id.resultados_content);

        logout = (ImageView)findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        text_opcion = (TextView) findViewById(R.id.text_opcion);
        // One share dialog per activity, reused by every call to showDescargarPoliza.
        dialogSendMessage = new Dialog(this);


        preferencesDatos = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceEditor = preferencesDatos.edit();
        // A fresh launch reads the vehicle data from the extras and starts the quote run; a
        // recreated instance skips that and only tries to restore the list position.
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    // The tipoVehiculo extra selects the special-vehicle request; without it the
                    // extras describe a motorcycle and each of them must be present.
                    if(extras.containsKey("tipoVehiculo")){
                        getSpecialCarParams();
                        notaVehiculosEspeciales.setVisibility(View.VISIBLE);
                    }else {
                        ly_txt_bullets_moto.setVisibility(View.VISIBLE);
                        modeloAuto = extras.getString("modeloauto");
                        marcaAuto = extras.getString("marcaauto");
                        lineaAuto = extras.getString(" lineaauto");
                        descripcionAuto = extras.getString("descripcionauto");
                        idAuto = extras.getString("idauto");
                        inicioVigencia = extras.getString("iniciovigencia");
                        finVigencia = extras.getString("finvigencia");
                        token = extras.getString("token");
                        cp = extras.getString("cp");
                        // A missing extra comes back null and the equals checks in validateParams
                        // throw NullPointerException, which the catch below turns into a toast and
                        // a return to the previous screen; an empty value instead just stops the
                        // request.
                        validateParams();
                    }

                    // commit writes synchronously, so the vehicle texts are stored before the
                    // screen goes on; on the special path marcaauto is stored as an empty string.
                    preferenceEditor.putString("modeloauto",modeloAuto);
                    preferenceEditor.putString("marcaauto",marcaAuto);
                    preferenceEditor.putString("descripcionauto",descripcionAuto);
                    preferenceEditor.commit();

                } catch (NullPointerException ex) {
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        } else {

            // listAsegu is assigned later in onCreate, so on this path the field still holds no
            // view; the restore then waits for onResume.
            if (mBundle != null && listAsegu != null) {
                Parcelable mListState = mBundle.getParcelable(KEYESTADOLISTA);
                listAsegu.getLayoutManager().onRestoreInstanceState(mListState);
            }

        }

        preferencesSettings = getSharedPreferences("MisPreferencias",

                Context.MODE_PRIVATE);
        // Replaces the token taken from the extras, which by now has only gated validateParams;
        // the string token is the fallback when none is stored, and later request headers read
        // this field.
        token = preferencesSettings.getString("token","token");

        try {
            username = preferencesSettings.getString("name", "");
            // Shows only the first word of the stored name; an empty stored name splits into one
            // empty word, so the label reads just !.
            usern = username.split(" ")[0];





            txt_user_name.setText(usern+"!");

        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        myContext = getApplicationContext();
        // Blocking dialog for the quote run; it is closed when polling ends or when a quote call
        // fails.
        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getResources().getString(R.string.cotizando));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // This non-cancelable dialog closes only through a quote-flow callback or an error
        // handler, so it is shown only when the quote is requested.
        if (savedInstanceState == null && getIntent().getExtras() != null) dialog.show();

        // requestRefresh and the package spinner later hand this adapter one of the three lists.
        adapterListAseguradoras = new AdapterListAseguradorasMotos("0", AseguradorasMotos.this);
        listAsegu = (RecyclerView) findViewById(R.id.list_insurance);
        linearLayoutManager = new LinearLayoutManager(this);
        listAsegu.setLayoutManager(linearLayoutManager);
        listAsegu.setAdapter(adapterListAseguradoras);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        listAsegu.setNestedScrollingEnabled(false);
        listAsegu.isNestedScrollingEnabled();

        txtvw_amplia = (TextView) findViewById(R.id.txtvw_amplia);
        txtvw_ampliaDecrese = (TextView) findViewById(R.id.txtvw_amplia_decrese);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        spinnerDate = (Spinner) findViewById(R.id.spinner_date_start);
        spinnerPackage = (Spinner) findViewById(R.id.spinner_package1);
        txtPrint = (TextView) findViewById(R.id.txt_print);
        linear_amplia = (LinearLayout) findViewById(R.id.linear_amplia);
        linear_limitada = (LinearLayout) findViewById(R.id.linear_limitada);
        linear_rc = (LinearLayout) findViewById(R.id.linear_rc);
        suma = (TextView) findViewById(R.id.suma);
        deducible = (TextView) findViewById(R.id.deducible);
        responsabilidad = (TextView) findViewById(R.id.responsabilidad);
        txtvw_deducible = (TextView) findViewById(R.id.txtvw_deducible);
        txtvw_suma = (TextView) findViewById(R.id.txtvw_sumaAsegurada);
        txtvw_responsabilidad = (TextView) findViewById(R.id.txtvw_responsabilidad);
        final List<String> datesPay = new ArrayList<>();
        datesPay.add("CONTADO");
        datesPay.add("MENSUAL");


        toolbar.setOnClickListener(view->{

            regresar();
        });


        // Each choice posts the raw date at that position of listFechas, wrapped in single quotes,
        // to the validity-change service; for a date string X the body is 'X'. Android spinners
        // usually report the first entry as selected once an adapter is set, so updateDateSpinner
        // also leads to a send.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                body = "'" + listFechas.get(position) + "'";

                sendDates();

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });



        // Expand and collapse each have two controls, the icons and the header texts; every
        // handler checks the panel's current visibility first, so a repeated tap does nothing.
        expand.setOnClickListener(view->{
            if(linear_complete.getVisibility() == View.GONE){
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);

                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);

            }

        });


        decrease.setOnClickListener(view->{
            if(linear_complete.getVisibility() == View.VISIBLE){
                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);
                expand.setVisibility(View.VISIBLE);

                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
            }
        });


        txtvw_amplia.setOnClickListener(v->{
            if(linear_complete.getVisibility() == View.GONE){
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);

                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);

                expand.setVisibility(View.GONE);
            }
        });

        txtvw_ampliaDecrese.setOnClickListener(v->{
            if(linear_complete.getVisibility() == View.VISIBLE){
                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);

                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
                expand.setVisibility(View.VISIBLE);
            }
        });





        // Returns to the vehicle form through the base class, which bypasses this class's
        // onBackPressed override but plays the same transition.
        btn_modificar_desc.setOnClickListener(view->{
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        });

        // Positions 0, 1 and 2 of this spinner map to paquete values 1, 2 and 3 in click and to
        // the cases of setupPolicyDetail.
        final List<String> planes = new ArrayList<>();
        planes.add("AMPLIA");
        planes.add("LIMITADA");
        planes.add("RESPONSABILIDAD CIVIL");
        final ArrayAdapter<String> dataSpinnerPackage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, planes);
        dataSpinnerPackage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPackage.setAdapter(dataSpinnerPackage);

        // On the special path marcaAuto is empty, so the heading starts with a space before the
        // model.
        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        txtDateEnd = findViewById(R.id.txt_date_fin);
        // Logging out and going home both finish this activity; profile and contact open on top of
        // it, so back returns here.
        logout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(AseguradorasMotos.this.getApplicationContext(), LoginActivity.class);
                AseguradorasMotos.this.startActivity(intent);
                AseguradorasMotos.this.finish();
            }
        });
        home_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(AseguradorasMotos.this.getApplicationContext(), SliderMenuActivityKt.class);
                AseguradorasMotos.this.startActivity(intent);
                AseguradorasMotos.this.finish();
            }
        });
        config.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(AseguradorasMotos.this.getApplicationContext(), PerfilActivity.class);
                AseguradorasMotos.this.startActivity(intent);
            }
        });
        contacto.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(AseguradorasMotos.this.getApplicationContext(), ContactoMainActivity.class);
                AseguradorasMotos.this.startActivity(intent);
            }
        });

        text_opcion.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
               showDescargarPoliza();
            }
        });

        // setupPolicyDetail(0) fills the Amplia details at once; the listener set by click runs it
        // again when the spinner reports its first selection.
        click();
        setupPolicyDetail(0);
        fullScreencall();
        // Logs the same event twice, the second time with the user name attached.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Cotizacion_Generada,", null);
        Bundle bundle = new Bundle();
        bundle.putString("nombre_parametro_1", username);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Cotizacion_Generada,", bundle);


    }

    /**
     * With IMMERSIVE_STICKY the hidden navigation bar comes back only briefly after a swipe from
     * the edge; the flags are applied once, here.
     */
    public void fullScreencall() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Its single View parameter gives it the signature of a layout onClick handler.
     */
    public void regresarMenu(View v) {
        super.onBackPressed();
    }
    /**
     * Opens the main menu on top without finishing this activity, so back returns to the quotes.
     */
    private void regresar(){

        Intent intentMenu = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intentMenu);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);


    }
    /**
     * Reuses one Dialog for every opening and attaches new listeners each time. Each opening also
     * posts a fresh document request, so urlPdf may still hold the previous link until the new
     * reply lands.
     */
    private void showDescargarPoliza()
    {
        dialogSendMessage.setContentView(R.layout.ly_descargar_poliza);
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgClose = (ImageView)dialogSendMessage.findViewById(R.id.img_close_dialog);
        ImageView imgDescargar = (ImageView)dialogSendMessage.findViewById(R.id.img_descargar_poliza);
        final EditText txt_correo_compartir = (EditText)dialogSendMessage.findViewById(R.id.txt_correo_compartir);
        final TextView txt_comparte = (TextView)dialogSendMessage.findViewById(R.id.txt_comparte);
        txt_comparte.setText("Comparte la cotización");
        final Button btn_enviar = (Button)dialogSendMessage.findViewById(R.id.btn_enviar);
        final Button btn_enviar_dis = (Button)dialogSendMessage.findViewById(R.id.btn_enviar_dis);
        final Pattern pattern = Pattern.compile("^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$", Pattern.CASE_INSENSITIVE);



        txt_correo_compartir.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable editable)
            {
                // An empty field changes nothing; otherwise a match swaps in the active send
                // button and a mismatch swaps in the disabled one.
                if (editable.length() != 0)
                {
                    String email = txt_correo_compartir.getText().toString();
                    if (email != null)
                    {
                        if (pattern.matcher(email).matches())
                        {
                            btn_enviar.setVisibility(View.VISIBLE);
                            btn_enviar_dis.setVisibility(View.GONE);
                            return;
                        }
                        btn_enviar.setVisibility(View.GONE);
                        btn_enviar_dis.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                int i = text.length();
            }
        });
        imgDescargar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AseguradorasMotos.this.showPdfPoliza();
            }
        });
        btn_enviar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {

                // The share text embeds urlPdf as it stands when Send is pressed.
                String bodyMsg =  "¡Hola! te comparto la cotizacion  en mi portal de MI COTIZADOR  " + urlPdf + " Liga de archivo de la cotizacion: COTIZA, COMPARA Y CONTRATA desde <a href='cotizador.example'>cotizador.example</a>";

                String correo = txt_correo_compartir.getText().toString();

                try {
                    bodyMail = new JSONObject();
                    // copia and titulo are sent empty; para takes the typed address.
                    bodyMail.put("copia", "");
                    bodyMail.put("msg", bodyMsg);
                    bodyMail.put("para", correo);
                    bodyMail.put("titulo", "");
                    Log.d("mail", bodyMail.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendPolizaMail();

            }
        });

        try {
            // Rebuilt on every opening, with prospectoID -1 and OrdenDeTrabajoID 0 inside the
            // nested prospecto object.
            bodyCotizacion = new JSONObject();
            bodyProspesto = new JSONObject();
            bodyCotizacion.put("token" ,token);
            bodyCotizacion.put("tipo" ,1);
            bodyCotizacion.put("todo" , 1);
            bodyCotizacion.put("cuantas" , 6);
            bodyCotizacion.put("aseguradoras", "");
            bodyCotizacion.put("aseguradoraplan", "");
            bodyCotizacion.put("planes" , "");
            bodyCotizacion.put("formaspago", "");
            bodyCotizacion.put("enviarcorreo" ,"");
            bodyCotizacion.put("correo" ,"");
            bodyCotizacion.put("correoCopia" , "");
            bodyCotizacion.put("mensaje", "");

            bodyProspesto.put("prospectoID",-1);
            bodyProspesto.put("nombre","");
            bodyProspesto.put("telefono","");
            bodyProspesto.put("correo","");
            bodyProspesto.put("OrdenDeTrabajoID",0);


            bodyCotizacion.put("prospecto",bodyProspesto);


           // The request is queued before the progress dialog is shown; Volley delivers the reply
           // later, so the dismiss in obtenerUrlPdf finds this dialog already showing.
           obtenerUrlPdf();
           showCustomProgressDialog("Obteniendo Cotización");



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Closing only dismisses; the dialog and its views are reused at the next opening.
        imgClose.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                dialogSendMessage.dismiss();
            }
        });

        dialogSendMessage.show();
    }



    /**
     * Posts bodyCotizacion to PrintODS and turns the relative path in the reply into a full link
     * by prefixing the service root; a path of /p.pdf gives the root followed by /p.pdf.
     */
    private void obtenerUrlPdf(){
        String url = "https://api.cotizador.example/Quotes/Cars/Payments/PrintODS";

        // The null body argument has no effect because getBody below supplies bodyCotizacion, and
        // getMethod fixes the method to POST.
        JsonObjectRequest pdfRequest = new JsonObjectRequest(Request.Method.POST, url, null ,
                new Response.Listener<JSONObject> () {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.e(TAG,response.getString("path"));
                            // The field urlPdf stays null until this reply arrives. Sharing
                            // or opening before then uses a null link.
                            pdf = response.getString("path");
                            String root = "https://api.cotizador.example";
                            urlPdf = root + pdf;

                            Log.d("urlpdf", urlPdf);
                            dismissCustomProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissCustomProgressDialog();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {
                    // Encodes with Volley's params encoding, UTF-8 by default; returning null on
                    // failure sends no body.
                    return bodyCotizacion.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {

                    uee.printStackTrace();
                    return null;
                }
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        };



        // 50000 ms first timeout and one retry; with backoff 1.0 Volley adds the full timeout
        // again, so the retry waits up to 100000 ms.
        pdfRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(pdfRequest, TAG);
    }


    /**
     * Without a link it shows an error toast and stops; otherwise it hands the link, declared as
     * text/html, to an app that can view it.
     */
    public void showPdfPoliza()
    {
        if (this.urlPdf == null) {
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
            return;
        }
        Log.e(TAG, this.urlPdf);

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(this.urlPdf), "text/html");
        startActivity(intent);
    }

    /**
     * showCustomProgressDialog replaces progressDialog, so the dismiss calls in both callbacks act
     * on the mail dialog; dismissing a dialog that is already closed has no effect.
     */
    private void sendPolizaMail() {

        showCustomProgressDialog("Enviando Correo ..");
        // Method 1 is Volley's POST. The body is bodyMail, which the Send handler fills just
        // before calling this method.
        StringRequest mailRequest = new StringRequest(1, "https://api.cotizador.example/Share/PDF/Send/Email", new Response.Listener<String>()
        {
            public void onResponse(String response)
            {
                Log.d("", response);
                dismissCustomProgressDialog();
                progressDialog.dismiss();


                Toast.makeText(getApplicationContext(), "Correo enviado ", Toast.LENGTH_LONG).show();


            }
        }, new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError error)
            {
                MyCustomToast toast = new MyCustomToast(myContext, 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo enviar correo favor de intentar mas tarde");
                progressDialog.dismiss();
                dismissCustomProgressDialog();
            }
        })
        {
            public byte[] getBody()
                    throws AuthFailureError
            {
                // getBytes without a charset uses the platform default, which is UTF-8 on Android.
                return AseguradorasMotos.this.bodyMail.toString().getBytes();
            }

            public String getBodyContentType()
            {
                return "application/json";
            }

            protected String getParamsEncoding()
            {
                return "utf-8";
            }

            public Map<String, String> getHeaders()
                    throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // 5000 ms timeout with one retry at up to 10000 ms.
        mailRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        GlobalClass.getInstance().addToRequestQueue(mailRequest, TAG);


    }

    /**
     * Builds a non-cancelable dialog with the given text and keeps it in progressDialog; a second
     * call before dismissal replaces the reference, and only the newest dialog can then be closed
     * through dismissCustomProgressDialog.
     */
    private void showCustomProgressDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.progress_message, null);


        TextView progressMessage = (TextView) dialogView.findViewById(R.id.progressMessage);
        progressMessage.setText(message);

        builder.setView(dialogView);
        builder.setCancelable(false);



        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Método para ocultar el diálogo personalizado
     */
    private void dismissCustomProgressDialog()
    {
        // Does nothing when no dialog was created yet or the current one is already closed.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
    }


    /**
     * Relative document path from the last PrintODS reply handled by obtenerUrlPdf.
     */
    String pdf;
    /**
     * Posts the quoted date held in body and shows the new end date from the reply as dd-MMM-yyyy
     * with periods removed and letters upper-cased. The error path closes the blocking dialog,
     * hides the results and shows the no-results card.
     */
    private  void  sendDates(){
        String url = "https://api.cotizador.example//Quotes/Cars/Validity/Change";

        JsonObjectRequest sendDatesRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e(TAG, response.getString("end"));

                            strDate = response.getString("end");
                            // Parses the server's timestamp without a time zone; a parse failure
                            // leaves dateEndNew with its earlier value.
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            convertedDate = new Date();
                            try {
                                convertedDate = dateFormat.parse(strDate);
                                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");
                                dateEndNew = sdfmonth.format(convertedDate);


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Month abbreviations in some locales end in a period, which is
                            // stripped before upper-casing; unlike parseValidityDates, no ' al '
                            // prefix is added.
                            txtDateEnd.setText(dateEndNew.replace(".", "").toUpperCase());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        dialog.dismiss();
                        resultadosContent.setVisibility(View.GONE);
                        noResultados.setVisibility(View.VISIBLE);

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {


                    Log.e(TAG + "IOS", body);
                    Log.e(TAG + "AYUDA IOS:", String.valueOf(body.toString().getBytes(getParamsEncoding())));
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        };

        // 50000 ms timeout, one retry at up to 100000 ms.
        sendDatesRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        GlobalClass.getInstance().addToRequestQueue(sendDatesRequest, TAG);

    }

    /**
     * Sends the quote request only when each field except cp is non-empty; with any empty field
     * nothing is posted. EsMoto is true and tipoVehiculo is R on this path, while EDAD and Sexo
     * are fixed values.
     */
    private void validateParams(){

        if (!marcaAuto.equals("") && !modeloAuto.equals("") && !lineaAuto.equals("") && !descripcionAuto.equals("") && !idAuto.equals("")
                && !inicioVigencia.equals("") && !finVigencia.equals("") && !token.equals("")) {

            params = new JSONObject();
            try {
                params.put("VehiculoID", idAuto);
                params.put("Modelo", modeloAuto);
                params.put("Descripcion", descripcionAuto);
                params.put("Marca", marcaAuto);
                params.put("CP", cp);
                params.put("EsMoto", true);
                params.put("EDAD", "45");
                params.put("Sexo", "-1");
                params.put("VIN", "");
                params.put("InicioVigencia", inicioVigencia);
                params.put("FinVigencia", finVigencia);
                params.put("FormaPagoId", "1");
                params.put("FormaPagoDesc", "CONTADO");
                params.put("tipoVehiculo", "R");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG + "JSONOBJECT", params.toString());
            obtenerAseguradoras();
        }
    }

    /**
     * Builds the request from the special-vehicle extras without checking them: Description fills
     * both Descripcion and VIN, VehiculoID is a fixed value and the brand is left empty. The
     * extra's tipoVehiculo is passed through, and setupPolicyDetail reads the same extra to choose
     * its texts.
     */
    private void getSpecialCarParams(){

        params = new JSONObject();

        try {

            String modelo = getIntent().getExtras().getString("modeloauto");
            String descripcion = getIntent().getExtras().getString("Description");
            cp = getIntent().getExtras().getString("cp");
            inicioVigencia = getIntent().getExtras().getString("iniciovigencia");
            finVigencia = getIntent().getExtras().getString("finvigencia");
            String tipoVehiculo = getIntent().getExtras().getString("tipoVehiculo");

            marcaAuto = "";
            modeloAuto = modelo;
            descripcionAuto = descripcion;

            params.put("VehiculoID", "-123456");
            params.put("Modelo", modelo);
            params.put("Descripcion", descripcion);
            params.put("CP", cp);
            params.put("Edad", "45");
            params.put("Sexo", "-1");
            params.put("VIN", descripcionAuto);
            params.put("InicioVigencia", inicioVigencia);
            params.put("FinVigencia", finVigencia);
            params.put("FormaPagoId", "1");
            params.put("FormaPagoDesc", "CONTADO");
            params.put("tipoVehiculo", tipoVehiculo);
        } catch (JSONException e) {

            e.printStackTrace();
        }


        Log.e(TAG + "JSONOBJECT", params.toString());

        obtenerAseguradoras();
    }



    /**
     * Posts params to the Deals/CE service and only logs the array it returns; success just starts
     * the polling in requestRefresh. Failure closes the blocking dialog and shows the no-results
     * card.
     */
    private void obtenerAseguradoras() {

        String url = "https://api.cotizador.example/Quotes/Cars/Payments/Deals/CE";

        //Llamada Web Service Request
        JsonArrayRequest llamadaWS = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("Request response", response.toString());

                        requestRefresh();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + "500", error.toString());
                        dialog.dismiss();
                        resultadosContent.setVisibility(View.GONE);
                        noResultados.setVisibility(View.VISIBLE);

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public byte[] getBody() {


                try {
                    return params.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {

                    return null;
                }

            }
        };
        // 100000 ms first timeout and one retry at up to 200000 ms, the longest wait of any
        // request here.
        llamadaWS.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
        GlobalClass.getInstance().addToRequestQueue(llamadaWS, TAG);
    }

    /**
     * Fills the coverage detail panel for package position pos. The texts depend on the
     * tipoVehiculo extra: A, F or R from the special path; the motorcycle path sends R to the
     * server but has no such extra, so it takes the default branch. Case 2 hides sum insured and
     * deductible; positions outside 0 to 2 change nothing.
     */
    private void setupPolicyDetail(int pos) {

       String tipoVehiculo = "";

        if(getIntent().getExtras().containsKey("tipoVehiculo")){
            tipoVehiculo = getIntent().getExtras().getString("tipoVehiculo");
        }else {
            tipoVehiculo = "";
        }

        switch (pos) {

            case 0:
                // Each case forces the panel open and hides both icons, so the detail starts
                // expanded whenever the package changes.
                linear_complete.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
                decrease.setVisibility(View.GONE);
                txtvw_suma.setVisibility(View.VISIBLE);
                suma.setVisibility(View.VISIBLE);
                deducible.setVisibility(View.VISIBLE);
                txtvw_deducible.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.VISIBLE);
                linear_amplia.setVisibility(View.VISIBLE);
                suma.setVisibility(View.VISIBLE);
                deducible.setVisibility(View.VISIBLE);

                switch (tipoVehiculo) {
                    case "A":
                        txtvw_suma.setText("Valor Comercial + 10%  " +
                                "La suma asegurada de la unidad se determinará con base a la guía EBC de modelos antiguos.");
                        txtvw_deducible.setText("Daños Materiales $3,500.00 y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    case "F":
                    case "R":
                        txtvw_suma.setText("Valor Comercial + 10% " +
                                "La suma asegurada de la unidad se determinará con base al “Kelley Blue Book”.");
                        txtvw_deducible.setText("Daños Materiales $3,500.00 y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    default:
                        txtvw_suma.setText("Valor Comercial + 10%");
                        txtvw_deducible.setText("Daños Materiales 5% y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                }


                // RC stays hidden for Amplia; cases 1 and 2 leave linear_rc as they find it.
                linear_rc.setVisibility(View.GONE);
                txtvw_amplia.setText("Amplia: Cobertura completa");
                break;
            case 1:
                expand.setVisibility(View.GONE);
                decrease.setVisibility(View.GONE);
                linear_complete.setVisibility(View.VISIBLE);
                txtvw_amplia.setText("Limitada: Cobertura daños a terceros y robo");
                linear_amplia.setVisibility(View.VISIBLE);
                txtvw_suma.setVisibility(View.VISIBLE);
                suma.setVisibility(View.VISIBLE);
                deducible.setVisibility(View.VISIBLE);
                txtvw_deducible.setVisibility(View.VISIBLE);

                switch (tipoVehiculo){
                    case "A":
                        txtvw_suma.setText("Valor Comercial + 10%  " +
                                "La suma asegurada de la unidad se determinará con base a la guía EBC de modelos antiguos.");
                        txtvw_deducible.setText("Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    case "F":
                    case "R":
                        txtvw_suma.setText("Valor Comercial + 10%  " +
                                "La suma asegurada de la unidad se determinará con base al “Kelley Blue Book”.");
                        txtvw_deducible.setText("Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    default:
                        txtvw_suma.setText("Valor Comercial + 10% ");
                        txtvw_deducible.setText("Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                }


                break;

            case 2:
                expand.setVisibility(View.GONE);
                decrease.setVisibility(View.GONE);
                linear_complete.setVisibility(View.VISIBLE);
                txtvw_amplia.setText("Responsabilidad Civil: Cobertura daños a terceros");
                linear_amplia.setVisibility(View.VISIBLE);
                txtvw_suma.setVisibility(View.GONE);
                suma.setVisibility(View.GONE);
                deducible.setVisibility(View.GONE);
                txtvw_deducible.setVisibility(View.GONE);

                switch (tipoVehiculo){
                    case "A":
                        txtvw_responsabilidad.setText("Amparada La suma asegurada de la unidad se " +
                                "determinará con base a la guía EBC de modelos antiguos.");
                        break;

                    case "F":
                    case "R":
                        txtvw_responsabilidad.setText("Amparada La suma asegurada de la unidad se " +
                                "determinará con base al “Kelley Blue Book”.");
                        break;

                    default:
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                }

                break;
        }
    }

    /**
     * Registers the package listener; calling it again, as requestRefresh does, replaces the
     * earlier one. A package with an empty list changes neither the items nor paquete: choosing
     * Limitada with no Limitada quotes after viewing Amplia leaves paquete at 1 and the Amplia
     * items in place, while the detail panel shows Limitada.
     */
    private void click() {

        spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                setupPolicyDetail(position);

                // getSelectedItemPosition equals position here.
                if (parent.getSelectedItemPosition() == 0) {


                    if (listAseguradorasAmplia.size() != 0) {

                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 1;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasAmplia);
                        adapterListAseguradoras.notifyDataSetChanged();

                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);

                    }


                } else if (parent.getSelectedItemPosition() == 1) {

                    if (listAseguradorasLimitada.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 2;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasLimitada);
                        adapterListAseguradoras.notifyDataSetChanged();

                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);
                    }
                } else if (parent.getSelectedItemPosition() == 2) {

                    if (listAseguradorasRC.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 3;
                        adapterListAseguradoras.changePackage(paquete);
                        adapterListAseguradoras.setItems(listAseguradorasRC);
                        adapterListAseguradoras.notifyDataSetChanged();

                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);
                    }
                }

                // Re-applies paquete even when no branch above changed it.
                adapterListAseguradoras.changePackage(paquete);
                adapterListAseguradoras.notifyDataSetChanged();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }

    /**
     * Replaces the spinner adapter on each call, built on the current datesduplicates.
     */
    private void updateDateSpinner() {

        dataSpinnerDateStart = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, datesduplicates);
        dataSpinnerDateStart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(dataSpinnerDateStart);


    }

    /**
     * Polls RefreshCE with no body until the reply's Faltan field reads 0, sending the next
     * request as soon as a reply is handled, with no pause. Each reply rebuilds all three lists
     * from scratch, so they hold only the latest reply's quotes.
     */
    private void requestRefresh() {


        String url = "https://api.cotizador.example/Quotes/Cars/Payments/Deals/RefreshCE";

        JsonObjectRequest refreshRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        // Runs on every poll reply before the lists are rebuilt, so the date
                        // spinner is replaced once per reply.
                        parseValidityDates(response);

                        try {
                            adapterListAseguradoras.clear();
                            listAseguradorasAmplia.clear();
                            listAseguradorasLimitada.clear();
                            listAseguradorasRC.clear();

                            JSONArray cotizaciones = response.getJSONArray("Cotizaciones");

                            // Each quote holds one company and three coverage blocks: large goes
                            // to Amplia, limited to Limitada and basic to RC.
                            for (int i = 0; i < cotizaciones.length(); i++) {

                                ListAseguradoras item = new ListAseguradoras();
                                ListAseguradoras item2 = new ListAseguradoras();
                                ListAseguradoras item3 = new ListAseguradoras();
                                JSONObject quote = cotizaciones.getJSONObject(i);
                                // dsc is optional and defaults to empty, while img, id and
                                // paymentId are read without a check.
                                JSONObject company = quote.getJSONObject("company");
                                JSONObject basic = quote.getJSONObject("basic");
                                JSONObject limited = quote.getJSONObject("limited");
                                JSONObject large = quote.getJSONObject("large");
                                String desc = "";
                                if (company.has("dsc")) desc = company.getString("dsc");

                                // A block is listed only when its quote is finished, error-free
                                // and priced: endcot 1, hasErr 0 and PrimaTotal not 0. A block
                                // with endcot 1, hasErr 0 and PrimaTotal 0 is skipped; a missing
                                // key throws JSONException, which ends the handling of this reply,
                                // including the next poll.
                                if (large.getInt("endcot") == 1 && large.getInt("hasErr") == 0 && large.getDouble("PrimaTotal") != 0) {
                                    item.setPaymentID(quote.getInt("paymentId"));
                                    item.setUrlImage(company.getString("img"));
                                    item.setIdCompany(company.getString("id"));
                                    item.setPrimaTotal(large.getString("PrimaTotal"));
                                    item.setDesc(desc);
                                    listAseguradorasAmplia.add(item);
                                }

                                if (limited.getInt("endcot") == 1 && limited.getInt("hasErr") == 0 && limited.getDouble("PrimaTotal") != 0) {
                                    item2.setPaymentID(quote.getInt("paymentId"));
                                    item2.setUrlImage(company.getString("img"));
                                    item2.setIdCompany(company.getString("id"));
                                    item2.setPrimaTotal(limited.getString("PrimaTotal"));
                                    item2.setDesc(desc);
                                    listAseguradorasLimitada.add(item2);

                                }

                                if (basic.getInt("endcot") == 1 && basic.getInt("hasErr") == 0 && basic.getDouble("PrimaTotal") != 0) {
                                    item3.setPaymentID(quote.getInt("paymentId"));
                                    item3.setUrlImage(company.getString("img"));
                                    item3.setIdCompany(company.getString("id"));
                                    item3.setPrimaTotal(basic.getString("PrimaTotal"));
                                    item3.setDesc(desc);
                                    listAseguradorasRC.add(item3);
                                }


                            }

                            // Se vuelve a consultar mientras falten cotizaciones por llegar
                            if (!response.getString("Faltan").equals("0")) {
                                // Faltan is compared as a string, so any value other than exactly
                                // 0 keeps polling.
                                requestRefresh();
                            } else {
                                // The print label stays hidden even though it gets its listener
                                // here.
                                txtPrint.setVisibility(View.GONE);
                                txtPrint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        obtenerPDFImprimir();
                                    }
                                });
                                dialog.dismiss();

                                // Whether results show depends only on the Amplia list; when it is
                                // empty the no-results card appears even if the other lists have
                                // quotes.
                                if (listAseguradorasAmplia.size() != 0) {
                                    adapterListAseguradoras.setItems(listAseguradorasAmplia);
                                    click();
                                } else {
                                    Log.e("no hay resultados", "amplia " + listAseguradorasAmplia + " limitada " + " " + listAseguradorasLimitada.size() + " lista RC " + listAseguradorasRC.size());
                                    resultadosContent.setVisibility(View.GONE);
                                    noResultados.setVisibility(View.VISIBLE);
                                }
                                // Runs whether or not there were Amplia quotes.
                                requestParaOrdenDeTrabajo();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                error -> {
                    dialog.dismiss();
                    resultadosContent.setVisibility(View.GONE);
                    noResultados.setVisibility(View.VISIBLE);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }


        };
        refreshRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        GlobalClass.getInstance().addToRequestQueue(refreshRequest, TAG);

    }


    private List<String> listFechas = new ArrayList<>();
    /**
     * Reads the validity block of the first quote only, shows its end date and appends each start
     * date in range to listFechas in raw form and to dates in display form. Neither list is
     * cleared, so each poll reply adds its range again; datesduplicates drops the repeats for
     * display, while listFechas keeps them in arrival order. An empty Cotizaciones array throws
     * JSONException and skips the rest.
     */
    private void parseValidityDates(JSONObject response) {

        try {
            JSONArray quote = response.getJSONArray("Cotizaciones");
            //Accesa al objeto cotizaciones y obtiene la validity
            JSONObject cotizaciones = quote.getJSONObject(0);
            JSONObject validity = cotizaciones.getJSONObject("validity");
            Log.e(TAG, validity.getString("begin"));
            Log.e(TAG, validity.getString("end"));
            strDate = validity.getString("end");


            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            convertedDate = new Date();





            try {
                convertedDate = dateFormat.parse(strDate);

                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");
                dateEndNew = sdfmonth.format(convertedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The end date is shown with an ' al ' prefix.
            txtDateEnd.setText(" al "+ dateEndNew.replace( ".", "" ).toUpperCase());

            //Obtiene los rangos de fecha (range)
            JSONArray range = validity.getJSONArray("range");
            //Almacena los rangos en las listas de fechas
            for (int j = 0; j < range.length(); j++) {


                // Reset for every entry, so a start date that fails to parse adds an empty string
                // to dates while its raw text still goes into listFechas.
                dateBeginNew = "";
                listFechas.add(range.getString(j));
                strDateBegin = range.getString(j);
                convertedDateBegin = new Date();
                try {
                    convertedDateBegin = dateFormat.parse(strDateBegin);
                    dateBeginNew = sdfmonth.format(convertedDateBegin);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //Agrega la fecha formateada a la lista de fechas
                dates.add(dateBeginNew.replace(".", "").toUpperCase());
            }
            //Elimina las fechas duplicadas
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The stream API needs API level 24 (N) and up; older devices drop duplicates
                // with an order-keeping set instead.
                datesduplicates = Arrays.asList(dates.stream().distinct().toArray(String[]::new));
            } else {
                datesduplicates = new ArrayList<>(new LinkedHashSet<>(dates));
            }
            updateDateSpinner();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the print body built by pdf() and opens the returned document through the Google Docs
     * viewer. prospecto is set only after Prospect/Search answers, so a request sent before that
     * carries no body.
     */
    private void obtenerPDFImprimir() {
        String url = "https://api.cotizador.example/Quotes/Cars/Payments/PrintODS";
        JsonObjectRequest refreshRequest = new JsonObjectRequest(Request.Method.POST, url, prospecto,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG + "1", response.toString());
                        try {


                            String ROOT = "https://api.cotizador.example";
                            // path is relative to the service root; the full link then goes into
                            // the viewer's url query value without further encoding.
                            String URL = ROOT + response.getString("path");
                            String googleDocsUrl = "https://docs.google.com/viewerng/viewer?url=" + URL;
                            Log.e(TAG, googleDocsUrl);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.toString());
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
                        dialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        refreshRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));

        GlobalClass.getInstance().addToRequestQueue(refreshRequest, TAG);
    }

    /**
     * Posts an empty body with a form content type, keeps the whole reply for pdf() and reads
     * OrdenDeTrabajoID into prospectoID. The adapter gets prospectoID even when that read fails,
     * in which case it receives the earlier value, 0 at first.
     */
    private void requestParaOrdenDeTrabajo() {
        String url = "https://api.cotizador.example/Prospect/Search";

        JsonObjectRequest parametosRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG + " ayuda ", response.toString());
                        try {
                            complementoProspecto = response;

                            prospectoID = response.getInt("OrdenDeTrabajoID");
                            pdf();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapterListAseguradoras.setProspectoID(prospectoID);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + "volley", error.toString());
                        dialog.dismiss();
                        resultadosContent.setVisibility(View.GONE);
                        noResultados.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("token", token);
                return headers;
            }
        };
        parametosRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        GlobalClass.getInstance().addToRequestQueue(parametosRequest, TAG);


    }

    /**
     * Only builds the print body; nothing is sent until the print label's listener calls
     * obtenerPDFImprimir. The whole Prospect/Search reply is nested under prospecto.
     */
    private void pdf() {
        prospecto = new JSONObject();
        try {
            Log.e(TAG, "entro");
            prospecto.put("token", token);
            prospecto.put("tipo", 1);
            prospecto.put("todo", 1);
            prospecto.put("cuentas", 6);
            prospecto.put("aseguradoras", "");
            prospecto.put("aseguradoraplan", "");
            prospecto.put("planes", "");
            prospecto.put("formaspago", "");
            prospecto.put("enviarcorreo", "");
            prospecto.put("correo", "");
            prospecto.put("correoCopia", "");
            prospecto.put("mensaje", "");
            prospecto.put("prospecto", complementoProspecto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Saves the list scroll state into the static mBundle each time the activity leaves the
     * foreground; onResume and onRestoreInstanceState read it back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mBundle = new Bundle();
        Parcelable mListState = listAsegu.getLayoutManager().onSaveInstanceState();
        mBundle.putParcelable(KEYESTADOLISTA, mListState);
        Log.e(TAG, "entro a onPause");
        adapterListAseguradoras.notifyDataSetChanged();


    }

    /**
     * Restores the scroll state saved by the last onPause of any instance, as mBundle is static;
     * before the first pause nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mBundle != null) {

            Parcelable mListState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(mListState);
            Log.e(TAG, "entro a onResume");
            adapterListAseguradoras.notifyDataSetChanged();
        }


    }

    /**
     * Also writes the state into the system bundle, though the restore paths in this class read
     * mBundle instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEYESTADOLISTA, listAsegu.getLayoutManager().onSaveInstanceState());
    }

    /**
     * Reads mBundle rather than savedInstanceState; it runs after onCreate, when listAsegu is
     * already assigned.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mBundle != null) {
            Parcelable mListState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(mListState);
        }
        Log.e(TAG, listAsegu.toString());

    }

    /**
     * Plays the slide-out transition on every back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    /**
     * Wraps the base context with ViewPump so view inflation in this activity passes through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    /**
     * Adds aseguradoraID and polizaID to the shared params object, so any later request built from
     * params carries them too, then posts params to PDFCondicionesGenerales and opens the returned
     * document through the viewer.
     */
    private void requestUrlPdfCG() {
        try {
            params.put("aseguradoraID", -123456);
            params.put("polizaID", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.cotizador.example/MisPolizas/PDFCondicionesGenerales";
        StringRequest requestArchivoCG = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String root = "https://api.cotizador.example";
                // The reply is a quoted relative path; a reply of "/g.pdf" loses its quotes and
                // becomes the root followed by /g.pdf.
                String remove = response.replace("\"", "");
                String URL = root + remove;
                String googleDocsUrl = "http://docs.google.com/viewer?url=" + URL;
                Log.e(TAG, googleDocsUrl);


                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                startActivity(intent);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return params.toString().getBytes();
            }


            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

        };

        // 5000 ms timeout with one retry at up to 10000 ms; a failure is only logged.
        requestArchivoCG.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        GlobalClass.getInstance().addToRequestQueue(requestArchivoCG, TAG);

    }

    /**
     * Acts only on the adapter's COMPLETE_DATA request with result code 1; the old dialog is
     * dismissed before a new loading dialog takes its place, because once the field is reassigned
     * the old one can no longer be closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AdapterListAseguradorasMotos.COMPLETE_DATA) {
            if (resultCode == 1) {
                dialog.dismiss();
                dialog = new ProgressDialog(this);
                dialog.setMessage(this.getResources().getString(R.string.loading));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                datosCaptura();
            }
        }
    }

    /**
     * Calls the issue step for the work order with a GET. Success and failure end the same way:
     * the dialog closes and doDelay starts, so the reply reaches only the log. No retry policy is
     * set, so Volley's default applies.
     */
    private void datosCaptura() {

        String url = "https://api.cotizador.example/Issue/Proc30/" + prospectoID + "/CE";

        JsonObjectRequest capturaRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("respuesta formaPago", response.toString());


                        dialog.dismiss();
                        doDelay();

                    }
                },
                e -> {
                    Log.i("ERROR", "ERROR:  " + e.getMessage());
                    dialog.dismiss();
                    doDelay();
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(capturaRequest, TAG);
    }

    /**
     * Shows a fresh blocking dialog for 5000 ms; the 1000 ms ticks do nothing, and onFinish closes
     * the dialog and shows the choose_again message.
     */
    private void doDelay() {

        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getResources().getString(R.string.loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.choose_again, Toast.LENGTH_SHORT).show();

            }
        }.start();
    }
}
