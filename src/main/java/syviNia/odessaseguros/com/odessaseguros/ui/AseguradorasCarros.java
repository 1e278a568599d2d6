/*
 * Shows the car insurance quotes that several insurers return for one vehicle, split into three
 * coverage packages, and lets the user change the start date, payment plan and package, open a
 * printable quote or mail a link to it. On a fresh start, the vehicle data from the intent extras
 * become the JSON params posted to the quote endpoint. That reply only starts requestRefresh,
 * which repeats the refresh request until the set is complete, rebuilds the three package lists
 * and the date spinner, then calls requestParaOrdenDeTrabajo, whose reply gives the adapter a
 * prospectoID and lets pdf() build the print body. The ProgressDialog in dialog spans that chain,
 * while the AlertDialog in progressDialog covers the share dialog's PDF and mail requests. Every
 * request is passed to GlobalClass.getInstance().addToRequestQueue with TAG and sends the token
 * field as a header, and the callbacks read and write shared fields such as params, token,
 * prospecto, paquete and the package lists.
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

import androidx.annotation.Nullable;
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

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListAseguradoras;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request overrides and callbacks below read this activity's fields when they run, not values
 * captured when the request was queued. A body, header or handler therefore sees whatever a
 * spinner or an earlier reply last stored in params, token, paquete or the lists.
 */
public class AseguradorasCarros extends AppCompatActivity {

    public static final String TAG = AseguradorasCarros.class.getSimpleName();
    /**
     * Bundle key for the RecyclerView layout-manager state. onPause and onSaveInstanceState write
     * it, and onResume, onRestoreInstanceState and onCreate read it back.
     */
    private final String KEYESTADOLISTA = "lista";
    /**
     * Static, so the saved scroll state outlives this instance and is shared by every instance of
     * the activity in the process. onPause replaces it each time, and nothing shown here resets it
     * to null.
     */
    private static Bundle mBundle;
    private Context myContext;
    /**
     * params is the quote body built by validateParams or getSpecialCarParams, later edited by the
     * payment spinner and requestUrlPdfCG. complementoProspecto holds the raw search reply, and
     * prospecto is the print body that pdf() wraps around it.
     */
    private JSONObject params, complementoProspecto, prospecto;
    private RecyclerView listAsegu;
    ProgressDialog dialog;
    private LinearLayoutManager linearLayoutManager;
    private AdapterListAseguradoras adapterListAseguradoras;
    /**
     * body carries the selected start date to sendDates. token first comes from the extras and is
     * then replaced from preferences in onCreate.
     */
    private String modeloAuto, marcaAuto, descripcionAuto, idAuto, inicioVigencia, finVigencia, token, cp, body;
    String VIN;
    private TextView txtvw_amplia, suma, deducible, responsabilidad, txt_car_content, txtPrint, txtDateEnd, txtvw_ampliaDecrese;
    private TextView notaVehiculosEspeciales;
    private ImageView expand, decrease;
    private LinearLayout linear_amplia, linear_limitada, linear_rc;
    private Spinner spinnerDate, spinnerPackage;
    private Button btn_modificar_desc;
    private ArrayAdapter dataSpinnerDateStart;

    private TextView txtvw_suma, txtvw_deducible, txtvw_responsabilidad;

    /**
     * One list per package, filled by requestRefresh from each quote's large, limited and basic
     * sections in that order. All three are cleared and rebuilt on every refresh reply.
     */
    private ArrayList<ListAseguradoras> listAseguradorasAmplia = new ArrayList<>();
    private ArrayList<ListAseguradoras> listAseguradorasLimitada = new ArrayList<>();
    private ArrayList<ListAseguradoras> listAseguradorasRC = new ArrayList<>();
    /**
     * dates holds one display label per validity range entry and datesduplicates its de-duplicated
     * copy, which is what the date spinner shows. listFechas keeps the raw range strings, and
     * sendDates picks one of them by spinner position.
     */
    private List<String> dates = new ArrayList<>();
    private List<String> datesduplicates = new ArrayList<>();
    private ArrayList<String> listFechas = new ArrayList<>();
    public LinearLayout txt_bullets;
    private int prospectoID;
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYMARCAAUTO = "marcaauto";
    public static final String KEYDESCAUTO = "descripcionauto";
    /**
     * Package code 1, 2 or 3 for Amplia, Limitada or RC, which is the package spinner position
     * plus one. It is passed to adapter.changePackage and changes only when the chosen package has
     * results.
     */
    private int paquete = 1;
    SimpleDateFormat sdfmonth;
    String dateBeginNew, strDateBegin;
    Date convertedDateBegin;
    String dateEndNew, strDate;
    Date convertedDate;
    SimpleDateFormat dateFormat;
    /**
     * pdf is the path from the PrintODS reply, and urlPdf is that path appended to the API host.
     * urlPdf stays null until obtenerUrlPdf succeeds, and showPdfPoliza does nothing while it is
     * null.
     */
    String pdf = null;
    String urlPdf;
    /**
     * Stays empty for regular vehicles and is set by getSpecialCarParams. onCreate uses it to pick
     * which header text to show.
     */
    String DescripcionEspecial = "";
    Dialog dialogSendMessage;
    /**
     * Request bodies for the share dialog: bodyCotizacion for the PDF path, bodyMail for the mail
     * request, and bodyProspesto nested inside bodyCotizacion.
     */
    JSONObject bodyCotizacion, bodyMail, bodyProspesto;
    LinearLayout linear_complete;
    private SharedPreferences.Editor preferenceEditor;
    private SharedPreferences preferencesDatos;
    TextView txt_user_name;
    String username;
    String usern;
    private CardView noResultados;
    private NestedScrollView resultadosContent;

    /**
     * Set by showCustomProgressDialog, separate from the quoting ProgressDialog in dialog. Each
     * call replaces the field, so an older dialog that is still showing can no longer be dismissed
     * through it.
     */
    AlertDialog progressDialog;

    ImageView logout, home_btn, contacto, config;
    SharedPreferences preferencesSettings;
    private Toolbar toolbar;

    TextView text_opcion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_grand_children_quote);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btn_modificar_desc = findViewById(R.id.btn_modificarDesc);
        expand = findViewById(R.id.expand);
        decrease = findViewById(R.id.decrease);
        linear_complete = findViewById(R.id.linear_complete);
        notaVehiculosEspeciales = findViewById(R.id.nota_vehiculos_especiales);
        txt_bullets = findViewById(R.id.ly_txt_bullets);
        noResultados = findViewById(R.id.no_resultados);
        resultadosContent = (NestedScrollView) findViewById(R.id.resultados_content);
        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        contacto = findViewById(R.id.contacto);


        config = findViewById(R.id.config);


        txt_user_name = findViewById(R.id.txt_user_name);
        text_opcion = findViewById(R.id.text_opcion);


        // Created once and reused. Each showDescargarPoliza call sets a fresh content view on it
        // and attaches new listeners to the new views.
        dialogSendMessage = new Dialog(AseguradorasCarros.this);
        // Same preferences file that preferencesSettings opens below, so values written through
        // preferenceEditor are visible there.
        preferencesDatos = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceEditor = preferencesDatos.edit();

        Bundle extras;
        // Only a fresh start reads the extras and sends a quote. The mere presence of the
        // tipoVehiculo key selects the special-vehicle path, whatever its value.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    if (extras.containsKey("tipoVehiculo")) {
                        getSpecialCarParams();
                        txt_bullets.setVisibility(View.VISIBLE);

                    } else {

                        // A missing extra leaves its field null. validateParams calls equals on
                        // these fields in order, so a null one reached by that chain throws
                        // NullPointerException, which the catch below turns into a toast and
                        // leaving the screen. cp is not checked there.
                        modeloAuto = extras.getString(KEYMODELOAUTO);
                        marcaAuto = extras.getString(KEYMARCAAUTO);
                        lineaAuto = extras.getString(" lineaauto");
                        descripcionAuto = extras.getString(KEYDESCAUTO);
                        idAuto = extras.getString("idauto");
                        inicioVigencia = extras.getString("iniciovigencia");
                        finVigencia = extras.getString("finvigencia");
                        token = extras.getString("token");
                        cp = extras.getString("cp");
                        validateParams();

                    }

                    // Stores brand, model and description under the same keys the extras use. On
                    // the special path marcaAuto is an empty string at this point. commit writes
                    // synchronously.
                    preferenceEditor.putString(KEYMODELOAUTO, modeloAuto);
                    preferenceEditor.putString(KEYMARCAAUTO, marcaAuto);
                    preferenceEditor.putString(KEYDESCAUTO, descripcionAuto);
                    preferenceEditor.commit();
                } catch (NullPointerException e) {
                    MyCustomToast tst = new MyCustomToast(getApplicationContext(), 1);
                    tst.setGravity(Gravity.CENTER, 0, 0);
                    tst.show("Problema con la conexión");
                    // super.onBackPressed() runs the base implementation, not this class's
                    // override, so the exit transition is added by hand on the next line.
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        } else if (mBundle != null && listAsegu != null && listAsegu.getLayoutManager() != null) {
            Parcelable listState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(listState);
        }

        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // Whatever token came in the extras is replaced by the stored one, and the literal "token"
        // is used when none is stored. This runs after validateParams or getSpecialCarParams has
        // already queued its quote request.
        token = preferencesSettings.getString("token", "token");

        try {
            username = preferencesSettings.getString("name", "");
            // Shows the first space-separated word of the stored name followed by "!". Example:
            // "Ana María" gives "Ana!", an empty name gives "!", and a name of only spaces splits
            // into an empty array, so indexing throws and the catch shows " !".
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }


        // Application context, used later for the mail-failure toast so that toast does not depend
        // on this activity's window.
        myContext = this.getApplicationContext();
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cotizando));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The quoting dialog is dismissed only by the refresh chain or its error handlers. If
        // validateParams sends nothing, it stays up because it is not cancelable. A recreated
        // activity requests no quote, so it does not show the dialog.
        if (savedInstanceState == null) dialog.show();
        adapterListAseguradoras = new AdapterListAseguradoras("0", this);
        listAsegu = findViewById(R.id.list_insurance);
        linearLayoutManager = new LinearLayoutManager(this);
        listAsegu.setLayoutManager(linearLayoutManager);
        listAsegu.setAdapter(adapterListAseguradoras);

        // Lets the list scroll together with the enclosing NestedScrollView instead of handling
        // nested scrolls itself.
        listAsegu.setNestedScrollingEnabled(false);
        listAsegu.isNestedScrollingEnabled();

        txtvw_amplia = findViewById(R.id.txtvw_amplia);
        txtvw_ampliaDecrese = findViewById(R.id.txtvw_amplia_decrese);
        txt_car_content = findViewById(R.id.txt_car_content);
        spinnerDate = findViewById(R.id.spinner_date_start);
        spinnerPackage = findViewById(R.id.spinner_package1);
        txtPrint = findViewById(R.id.txt_print);
        linear_amplia = findViewById(R.id.linear_amplia);
        linear_limitada = findViewById(R.id.linear_limitada);
        linear_rc = findViewById(R.id.linear_rc);
        suma = findViewById(R.id.suma);
        deducible = findViewById(R.id.deducible);
        responsabilidad = findViewById(R.id.responsabilidad);

        txtvw_deducible = findViewById(R.id.txtvw_deducible);
        txtvw_suma = findViewById(R.id.txtvw_sumaAsegurada);
        txtvw_responsabilidad = findViewById(R.id.txtvw_responsabilidad);

        List<String> listSpinner = new ArrayList<>();
        // List order fixes the positions the listener below uses: 0 is CONTADO and 1 is MENSUAL.
        listSpinner.add("CONTADO");
        listSpinner.add("MENSUAL");
        // The payment plan picker: the chosen plan goes with the offer the user selects and, when
        // it is not the quoted one, the offers are quoted again with it (FormaPagoId 1 CONTADO,
        // 5 MENSUAL).
        Spinner spinnerPago = findViewById(R.id.spinner_forma_pago);
        spinnerPago.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listSpinner));
        spinnerPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is told of every selection, including the one Android reports when
                // the spinner first shows its item. At that point FormaPagoDesc is already
                // CONTADO, so no extra quote is sent.
                adapterListAseguradoras.changePago(i);
                // When params is null because validateParams sent nothing, a plan change only
                // reaches the adapter. Example: picking MENSUAL (i = 1) with params set to CONTADO
                // stores FormaPagoId "5" and FormaPagoDesc "MENSUAL", then quotes again.
                if (params != null && !listSpinner.get(i).equals(params.optString("FormaPagoDesc"))) {
                    try {
                        params.put("FormaPagoId", i == 0 ? "1" : "5");
                        params.put("FormaPagoDesc", listSpinner.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The refresh chain dismisses the dialog when it finishes, so it is shown
                    // again before the new quote is requested.
                    dialog.show();
                    obtenerAseguradoras();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // click en imgbtn back
        toolbar.setOnClickListener(view -> regresar());


        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner lists de-duplicated labels, but its position indexes listFechas. The
                // raw range string, wrapped in single quotes, becomes the whole body of the
                // sendDates request.
                body = "'" + listFechas.get(i) + "'";

                sendDates();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The guard on linear_complete's visibility makes repeated taps do nothing. Expanding
        // hides this arrow and the short title and shows the collapse arrow and the other title,
        // and the collapse listeners below undo exactly that.
        expand.setOnClickListener(v -> {

            if (linear_complete.getVisibility() == View.GONE) {
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);
            }

        });

        decrease.setOnClickListener(v -> {

            if (linear_complete.getVisibility() == View.VISIBLE) {

                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);
                expand.setVisibility(View.VISIBLE);
                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
            }

        });

        // Same expand step as the arrow, reached by tapping the title. The next listener mirrors
        // the collapse arrow for the alternate title.
        txtvw_amplia.setOnClickListener(v -> {

            if (linear_complete.getVisibility() == View.GONE) {
                ExpandAndCollapseViewUtil.expand(linear_complete, 250);
                linear_complete.setVisibility(View.VISIBLE);
                decrease.setVisibility(View.VISIBLE);
                txtvw_ampliaDecrese.setVisibility(View.VISIBLE);
                txtvw_amplia.setVisibility(View.GONE);
                expand.setVisibility(View.GONE);
            }

        });

        txtvw_ampliaDecrese.setOnClickListener(v -> {

            if (linear_complete.getVisibility() == View.VISIBLE) {
                linear_complete.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(linear_complete, 250);
                decrease.setVisibility(View.GONE);
                txtvw_ampliaDecrese.setVisibility(View.GONE);
                txtvw_amplia.setVisibility(View.VISIBLE);
                expand.setVisibility(View.VISIBLE);
            }

        });


        // Inside a lambda, super refers to this activity's superclass, so this skips the
        // overridden onBackPressed and adds the transition itself.
        btn_modificar_desc.setOnClickListener(v -> {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        });


        // Positions 0, 1 and 2 drive both setupPolicyDetail and the listener in click(). paquete
        // is set to the position plus one.
        List<String> listPackage = new ArrayList<>();
        listPackage.add("AMPLIA");
        listPackage.add("LIMITADA");
        listPackage.add("RESPONSABILIDAD CIVIL");

        ArrayAdapter<String> sprAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listPackage);
        sprAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPackage.setAdapter(sprAdapter1);

        // Regular vehicles show brand, model and description. The special path shows the model
        // followed by DescripcionEspecial.
        if (DescripcionEspecial.isEmpty()) {
            txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        } else {
            txt_car_content.setText(modeloAuto + " " + DescripcionEspecial);
        }

        txtDateEnd = findViewById(R.id.txt_date_fin);

        // The navigation buttons start their screens without finishing this one, so this activity
        // stays on the back stack beneath them.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);

            }
        });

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

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);

            }
        });

        // Opens the share dialog, which starts fetching the quote's PDF path as soon as it opens.
        text_opcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDescargarPoliza();

            }
        });


        // Registers the package listener, then shows the Amplia details before any results have
        // arrived.
        click();
        setupPolicyDetail(0);

        fullScreencall();



        // Logs a quote event each time onCreate runs, including recreations. The second call
        // carries the stored name as a parameter.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        mFirebaseAnalytics.logEvent("Cotizacion_Generada,", null);

        Bundle bundle = new Bundle();
        bundle.putString("nombre_parametro_1", username);
        mFirebaseAnalytics.logEvent("Cotizacion_Generada,", bundle);




    }

    /**
     * Hides the navigation bar. IMMERSIVE_STICKY lets a swipe reveal it briefly before it hides
     * again.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void regresarMenu(View view) {
        // Calls the base onBackPressed directly, so this class's override, with its transition and
        // finish, is not used.
        super.onBackPressed();

    }

    // Regresar a home
    private void regresar() {
        // Opens the home screen on top of this activity without finishing it, then plays the exit
        // animation.
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Builds the share dialog's views and listeners, and on each opening requests the printable
     * quote's path again, overwriting urlPdf when the reply comes.
     */
    private void showDescargarPoliza() {
        dialogSendMessage.setContentView(R.layout.ly_descargar_poliza);
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_close_dialog = dialogSendMessage.findViewById(R.id.img_close_dialog);
        ImageView img_descargar_poliza = dialogSendMessage.findViewById(R.id.img_descargar_poliza);
        EditText txt_correo_compartir = dialogSendMessage.findViewById(R.id.txt_correo_compartir);
        TextView txt_comparte = dialogSendMessage.findViewById(R.id.txt_comparte);
        txt_comparte.setText("Comparte la cotización");
        Button btn_enviar = dialogSendMessage.findViewById(R.id.btn_enviar);
        Button btn_enviar_dis = dialogSendMessage.findViewById(R.id.btn_enviar_dis);

        String regex = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        // A one-element array lets the anonymous TextWatcher assign the address, since a captured
        // local variable must be effectively final.
        final String[] correoUsuario = new String[1];

        txt_correo_compartir.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textlength = charSequence.length();

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field skips this block, so the send button keeps whatever state the
                // last non-empty text gave it.
                if (editable.length() != 0) {
                    correoUsuario[0] = txt_correo_compartir.getText().toString();

                    if (correoUsuario[0] != null) {

                        if (pattern.matcher(correoUsuario[0]).matches()) {
                            btn_enviar.setVisibility(View.VISIBLE);
                            btn_enviar_dis.setVisibility(View.GONE);
                        } else {
                            btn_enviar.setVisibility(View.GONE);
                            btn_enviar_dis.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });

        img_descargar_poliza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens nothing until obtenerUrlPdf has stored urlPdf.
                showPdfPoliza();

            }
        });

        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message embeds urlPdf, so sending before the PDF path arrives puts
                // "null" in the mail.
                String mensajeCorreo = "¡Hola! te comparto la cotizacion  en mi portal de ASEGURA PLUS  " + urlPdf +" Liga de archivo de la cotizacion: COTIZA, COMPARA Y CONTRATA desde <a href='asegura-plus.example'>asegura-plus.example</a>";
                String correoCorreo = txt_correo_compartir.getText().toString();

                try {
                    // Mail request body: recipient from the field, message with the link, and
                    // empty copy and title.
                    bodyMail = new JSONObject();
                    bodyMail.put("copia", "");
                    bodyMail.put("msg", mensajeCorreo);
                    bodyMail.put("para", correoCorreo);
                    bodyMail.put("titulo", "");

                    Log.d("mail", bodyMail.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendPolizaMail();
            }
        });

        try {
                // Rebuilt each time the dialog opens, with fixed values, six in "cuantas", and a
                // prospect object holding prospectoID -1 and OrdenDeTrabajoID 0.
                bodyCotizacion = new JSONObject();
                bodyProspesto = new JSONObject();

                bodyCotizacion.put("token", token);
                bodyCotizacion.put("tipo", 1);
                bodyCotizacion.put("todo", 1);
                bodyCotizacion.put("cuantas", 6);
                bodyCotizacion.put("aseguradoras", "");
                bodyCotizacion.put("aseguradoraplan", "");
                bodyCotizacion.put("planes", "");
                bodyCotizacion.put("formaspago", "");
                bodyCotizacion.put("enviarcorreo", "");
                bodyCotizacion.put("correo", "");
                bodyCotizacion.put("correoCopia", "");
                bodyCotizacion.put("mensaje", "");

                bodyProspesto.put("prospectoID", -1);
                bodyProspesto.put("nombre", "");
                bodyProspesto.put("telefono", "");
                bodyProspesto.put("correo", "");
                bodyProspesto.put("OrdenDeTrabajoID", 0);

                bodyCotizacion.put("prospecto", bodyProspesto);

                // The request is queued before the progress dialog is shown. The dialog is closed
                // by the reply or the error handler in obtenerUrlPdf.
                obtenerUrlPdf();
                showCustomProgressDialog("Obteniendo Cotización");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        img_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSendMessage.dismiss();

            }
        });

        // Shown only after the listeners and the request are set up, so the first keystroke
        // already updates the send buttons.
        dialogSendMessage.show();
    }

    private void obtenerUrlPdf() {
        // Posts bodyCotizacion to PrintODS and keeps the returned path. The constructor gets a
        // null JSON body because getBody below supplies the content.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.asegura-plus.example/Quotes/Cars/Payments/PrintODS", null,
                new Response.Listener<JSONObject>() {


                    public void onResponse(JSONObject response) {
                        try {

                            Log.e(TAG, response.getString("path"));
                            pdf = response.getString("path");
                            // Joins the API host and the returned path without adding a separator,
                            // so the path is expected to begin with "/".
                            urlPdf = "https://api.asegura-plus.example" + pdf;
                            Log.d("urlpdf", urlPdf);
                            dismissCustomProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissCustomProgressDialog();

            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // getParamsEncoding is Volley's default UTF-8 here. On an encoding error the
                    // method returns null, so the request carries no body.
                    return bodyCotizacion.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };

        // 50000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    public void showPdfPoliza() {

        // Returns silently while the path has not arrived, so a tap before the reply does nothing.
        if (urlPdf == null) {
            return;
        }
        Log.e(TAG, urlPdf);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Declares the type text/html, so the chooser offers apps that accept that type for this
        // link.
        intent.setDataAndType(Uri.parse(urlPdf), "text/html");
        startActivity(intent);

    }


    private void sendPolizaMail() {
        // The progress dialog is shown before the request is queued, and both the reply and the
        // error handler close it.
        showCustomProgressDialog("Enviando Correo ..");

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://api.asegura-plus.example/Share/PDF/Send/Email",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply text is only logged. Any successful response counts as sent.
                        Log.d("", response);

                        dismissCustomProgressDialog();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Correo enviado ", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast mToast;

                // Uses the application context saved in onCreate.
                mToast = new MyCustomToast(myContext, 0);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show("No se pudo enviar correo favor de intentar mas tarde");

                progressDialog.dismiss();

                dismissCustomProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the declared utf-8 encoding.
                return bodyMail.toString().getBytes();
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // Mail and terms requests use a 5000 ms initial timeout, much shorter than the 50000 ms of
        // the quote requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }


    private void showCustomProgressDialog(String message) {
        // Builds a non-cancelable dialog around a single message view. The user cannot dismiss it,
        // so the code must close it through dismissCustomProgressDialog or progressDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.progress_message, null);
        TextView messageTextView = dialogView.findViewById(R.id.progressMessage);
        messageTextView.setText(message);
        builder.setView(dialogView);
        builder.setCancelable(false);

        progressDialog = builder.create();
        progressDialog.show();
    }

    private void dismissCustomProgressDialog() {
        // Does nothing when no dialog was created or it is already closed, so both a reply and an
        // error path can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Sends the chosen start date and shows the end date the server returns for it.
     */
    private void sendDates() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.asegura-plus.example//Quotes/Cars/Validity/Change", null,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {
                        try {

                            Log.e(TAG, response.getString("end"));
                            strDate = response.getString("end");
                            // Turns the server's yyyy-MM-dd'T'HH:mm:ss value into dd-MMM-yyyy. On
                            // ParseException, dateEndNew keeps its previous value.
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            convertedDate = new Date();

                            try {

                                convertedDate = dateFormat.parse(strDate);

                                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");

                                dateEndNew = sdfmonth.format(convertedDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Dots that some locales put in month abbreviations are removed and
                            // the text is upper-cased. Unlike parseValidityDates, no " al " prefix
                            // is added here.
                            txtDateEnd.setText((dateEndNew.replace(".", "").toUpperCase()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed date change hides the whole result area and shows the no-results card,
                // not just the date.
                dialog.dismiss();
                resultadosContent.setVisibility(View.GONE);
                noResultados.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Logs the raw body and the array reference from the getBytes call, then
                    // encodes the body again for the return value.
                    Log.e(TAG + "IOS", body);
                    Log.e(TAG + "AYUDA IOS:", String.valueOf(body.toString().getBytes(getParamsEncoding())));
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);

                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    // Linea del vehiculo recibida en los extras
    private String lineaAuto;

    // Validación de parametros recibidos
    private void validateParams() {
        // Sends a quote only when all eight checked fields are non-empty. Otherwise params stays
        // null and nothing is requested.
        if (!marcaAuto.equals("") && !modeloAuto.equals("") && !lineaAuto.equals("") && !descripcionAuto.equals("")
                && !idAuto.equals("") && !inicioVigencia.equals("") && !finVigencia.equals("") && !token.equals("")) {

            params = new JSONObject();

            try {
                params.put("VehiculoID", idAuto);
                params.put("Modelo", modeloAuto);
                params.put("Descripcion", descripcionAuto);
                params.put("Marca", marcaAuto);
                params.put("CP", cp);
                // EDAD and Sexo are fixed values. The plan starts as 1 and CONTADO, matching the
                // payment spinner's first item.
                params.put("EDAD", "45");
                params.put("Sexo", "-1");
                params.put("VIN", "");
                params.put("InicioVigencia", inicioVigencia);
                params.put("FinVigencia", finVigencia);
                params.put("FormaPagoId", "1");
                params.put("FormaPagoDesc", "CONTADO");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG + "JSONOBJECT", params.toString());
            obtenerAseguradoras();
        }
    }

    /**
     * Builds params for a special vehicle from the extras without any emptiness check and always
     * sends the quote. The VIN comes from the "Description" extra, and VehiculoID is the fixed
     * string "-123456".
     */
    private void getSpecialCarParams() {

        params = new JSONObject();

        try {
            String modelo = getIntent().getExtras().getString("modeloauto");
            VIN = getIntent().getExtras().getString("Description");
            cp = getIntent().getExtras().getString("cp");
            token = getIntent().getExtras().getString("token");
            inicioVigencia = getIntent().getExtras().getString("iniciovigencia");
            finVigencia = getIntent().getExtras().getString("finvigencia");
            String tipoVehiculo = getIntent().getExtras().getString("tipoVehiculo");
            String descripcionEspecial = getIntent().getExtras().getString("DescripcionEspecial");

            // Sets the fields that onCreate stores in preferences and uses for the header text.
            marcaAuto = "";
            modeloAuto = modelo;
            descripcionAuto = descripcionEspecial;
            DescripcionEspecial = descripcionEspecial;

            params.put("VehiculoID", "-123456");
            params.put("Modelo", modelo);
            params.put("Descripcion", DescripcionEspecial);
            params.put("CP", cp);
            params.put("Edad", "45");
            params.put("Sexo", "-1");
            params.put("VIN", VIN);
            params.put("InicioVigencia", inicioVigencia);
            params.put("FinVigencia", finVigencia);
            params.put("FormaPagoId", "1");
            params.put("FormaPagoDesc", "CONTADO");
            // Only this path adds tipoVehiculo to the body.
            params.put("tipoVehiculo", tipoVehiculo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "JSONOBJECT", params.toString());

        obtenerAseguradoras();
    }

    // Peticion a api rest para obtener aseguradoras
    private void obtenerAseguradoras() {
        // The reply array is only logged, and its arrival is what starts the refresh chain that
        // returns the actual offers.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://api.asegura-plus.example/Quotes/Cars/Payments/Deals/CE",
                response -> {
                    Log.i("Request response", response.toString());
                    requestRefresh();

                }, error -> {
            Log.e(TAG + "500", error.toString());
            // A failed quote closes the dialog and replaces the results with the no-results card.
            dialog.dismiss();
            resultadosContent.setVisibility(View.GONE);
            noResultados.setVisibility(View.VISIBLE);
        }) {
            @Override
            public byte[] getBody() {
                try {
                    return params.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=utf-8");
                header.put("token", token);
                return header;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        // 100000 ms initial timeout, the longest of these requests.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);

    }

    // Detalles de cada paquete
    private void setupPolicyDetail(int i) {

        // Stays empty unless the extras carry tipoVehiculo, so regular vehicles fall into each
        // switch's default branch.
        String tipoVehiculo = "";

        // getIntent().getExtras() is read again here, so this method relies on the extras being
        // present.
        if (getIntent().getExtras().containsKey("tipoVehiculo")) {
            tipoVehiculo = getIntent().getExtras().getString("tipoVehiculo");
        }

        switch (i) {
            case 0:

                // Every case leaves linear_complete visible and both arrows hidden, so the details
                // start expanded for any package.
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

                // Codes A, F and R get texts that name a valuation guide, and any other value,
                // including the empty default, gets the generic text.
                switch (tipoVehiculo) {
                    case "A":
                        txtvw_suma.setText("Valor Comercial + 10%  La suma asegurada de la unidad se determinará con base a la guía EBC de modelos antiguos.");
                        txtvw_deducible.setText("Daños Materiales $3,500.00 y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    case "F":
                    case "R":
                        txtvw_suma.setText("Valor Comercial + 10% La suma asegurada de la unidad se determinará con base al “Kelley Blue Book”.");
                        txtvw_deducible.setText("Daños Materiales $3,500.00 y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    default:
                        txtvw_suma.setText("Valor Comercial + 10%");
                        txtvw_deducible.setText("Daños Materiales 5% y Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                }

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

                // Mostrar valores según el tipo de vehiculo
                switch (tipoVehiculo) {
                    case "A":
                        txtvw_suma.setText("Valor Comercial + 10%  La suma asegurada de la unidad se determinará con base a la guía EBC de modelos antiguos.");
                        txtvw_deducible.setText("Robo Total 5%");
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                    case "F":
                    case "R":
                        txtvw_suma.setText("Valor Comercial + 10%  La suma asegurada de la unidad se determinará con base al “Kelley Blue Book”.");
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

                // RC hides the sum-insured and deductible rows and keeps only the liability text.
                txtvw_suma.setVisibility(View.GONE);
                suma.setVisibility(View.GONE);
                deducible.setVisibility(View.GONE);
                txtvw_deducible.setVisibility(View.GONE);

                switch (tipoVehiculo) {
                    case "A":
                        txtvw_responsabilidad.setText("Amparada La suma asegurada de la unidad se determinará con base a la guía EBC de modelos antiguos.");
                        break;
                    case "F":
                    case "R":
                        txtvw_responsabilidad.setText("Amparada La suma asegurada de la unidad se determinará con base al “Kelley Blue Book”.");
                        break;
                    default:
                        txtvw_responsabilidad.setText("Amparada");
                        break;
                }

                break;

            default:
                break;
        }

    }
    // Click de cada paquete
    private void click() {
        // Replaces any earlier listener on the package spinner, since a Spinner keeps one
        // listener.
        spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerPosition, long id) {

                // Detail texts follow the chosen position even when its list is empty.
                setupPolicyDetail(spinnerPosition);

                if (parent.getSelectedItemPosition() == 0) {
                    // An empty list leaves the rows and paquete on the previous package. Example:
                    // with Amplia shown and no Limitada results, choosing LIMITADA changes the
                    // texts while the Amplia rows and paquete 1 stay.
                    if (listAseguradorasAmplia.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 1;
                        adapterListAseguradoras.changePackage(1);
                        adapterListAseguradoras.setItems(listAseguradorasAmplia);
                        adapterListAseguradoras.notifyDataSetChanged();
                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);
                    }
                } else if (parent.getSelectedItemPosition() == 1) {
                    if (listAseguradorasLimitada.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 2;
                        adapterListAseguradoras.changePackage(2);
                        adapterListAseguradoras.setItems(listAseguradorasLimitada);
                        adapterListAseguradoras.notifyDataSetChanged();
                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);
                    }
                } else if (parent.getSelectedItemPosition() == 2) {
                    if (listAseguradorasRC.size() != 0) {
                        listAsegu.setVisibility(View.VISIBLE);
                        paquete = 3;
                        adapterListAseguradoras.changePackage(3);
                        adapterListAseguradoras.setItems(listAseguradorasRC);
                        adapterListAseguradoras.notifyDataSetChanged();
                        resultadosContent.setVisibility(View.VISIBLE);
                        noResultados.setVisibility(View.GONE);
                    }
                }

                // Applies the current package to the adapter again even when no branch above ran.
                adapterListAseguradoras.changePackage(paquete);
                adapterListAseguradoras.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void updateDateSpinner() {

        // A new adapter over datesduplicates is installed on every call, so the spinner shows the
        // latest de-duplicated labels.
        dataSpinnerDateStart = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, datesduplicates);
        dataSpinnerDateStart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(dataSpinnerDateStart);
    }


    private void requestRefresh() {

        // Posts with no body and the token header. The reply carries all quotes, their validity
        // dates and the Faltan counter.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.asegura-plus.example/Quotes/Cars/Payments/Deals/RefreshCE", null,
                response -> {

                    // Dates are read before the lists are cleared, and parseValidityDates appends
                    // to its date lists rather than replacing them.
                    parseValidityDates(response);

                    try {
                        // Each reply rebuilds the adapter and all three lists from scratch, so
                        // repeated polls do not stack duplicate offers.
                        adapterListAseguradoras.clear();
                        listAseguradorasAmplia.clear();
                        listAseguradorasLimitada.clear();
                        listAseguradorasRC.clear();

                        JSONArray jsonArray = response.getJSONArray("Cotizaciones");

                        // One quote can add up to three entries, one per package, sharing its
                        // paymentId, logo, company id and description. Example: a quote whose
                        // large section has PrimaTotal 0 is left out of Amplia while its limited
                        // section can still enter Limitada.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ListAseguradoras listAseguradorasAmpl = new ListAseguradoras();
                            ListAseguradoras listAseguradorasLim = new ListAseguradoras();
                            ListAseguradoras listAseguradorasRe = new ListAseguradoras();

                            JSONObject cotizacion = jsonArray.getJSONObject(i);
                            JSONObject company = cotizacion.getJSONObject("company");
                            JSONObject basic = cotizacion.getJSONObject("basic");
                            JSONObject limited = cotizacion.getJSONObject("limited");
                            JSONObject large = cotizacion.getJSONObject("large");

                            // dsc is optional and defaults to an empty description.
                            String desc = "";
                            if (company.has("dsc"))
                                desc = company.getString("dsc");

                            // Validacion de ending cotization 0 no cotizada y 1 cotizada
                            if (large.getInt("endcot") == 1 && large.getInt("hasErr") == 0 && large.getDouble("PrimaTotal") != 0) {
                                listAseguradorasAmpl.setPaymentID(cotizacion.getInt("paymentId"));
                                listAseguradorasAmpl.setUrlImage(company.getString("img"));
                                listAseguradorasAmpl.setIdCompany(company.getString("id"));
                                listAseguradorasAmpl.setPrimaTotal(large.getString("PrimaTotal"));
                                listAseguradorasAmpl.setDesc(desc);

                                listAseguradorasAmplia.add(listAseguradorasAmpl);
                            }

                            if (limited.getInt("endcot") == 1 && limited.getInt("hasErr") == 0 && limited.getDouble("PrimaTotal") != 0) {
                                listAseguradorasLim.setPaymentID(cotizacion.getInt("paymentId"));
                                listAseguradorasLim.setUrlImage(company.getString("img"));
                                listAseguradorasLim.setIdCompany(company.getString("id"));
                                listAseguradorasLim.setPrimaTotal(limited.getString("PrimaTotal"));
                                listAseguradorasLim.setDesc(desc);

                                listAseguradorasLimitada.add(listAseguradorasLim);
                            }

                            if (basic.getInt("endcot") == 1 && basic.getInt("hasErr") == 0 && basic.getDouble("PrimaTotal") != 0) {
                                listAseguradorasRe.setPaymentID(cotizacion.getInt("paymentId"));
                                listAseguradorasRe.setUrlImage(company.getString("img"));
                                listAseguradorasRe.setIdCompany(company.getString("id"));
                                listAseguradorasRe.setPrimaTotal(basic.getString("PrimaTotal"));
                                listAseguradorasRe.setDesc(desc);

                                listAseguradorasRC.add(listAseguradorasRe);
                            }
                        }
                        // Only the string "0" ends the polling. Any other value sends the same
                        // request again at once, with no delay, so the quoting dialog stays up
                        // until a final reply or an error.
                        if (response.getString("Faltan").equals("0")) {
                            txtPrint.setVisibility(View.GONE);
                            // The print listener is attached while the view is made invisible, so
                            // it only takes effect if the view is shown again.
                            txtPrint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    obtenerPDFImprimir();

                                }
                            });
                            dialog.dismiss();

                            // Only an empty Amplia list switches to the no-results card, even when
                            // Limitada or RC have items. Those lists can still be shown by
                            // choosing them in the package spinner. Otherwise the rows show the
                            // package chosen in the spinner (paquete).
                            if (listAseguradorasAmplia.size() != 0) {
                                adapterListAseguradoras.setItems(paquete == 2 ? listAseguradorasLimitada : paquete == 3 ? listAseguradorasRC : listAseguradorasAmplia);
                                // Registers the package listener again after the rows are set.
                                click();
                            } else {
                                Log.e("no hay resultados", "amplia " + String.valueOf(listAseguradorasAmplia) + " limitada  " + listAseguradorasLimitada.size() + " lista RC " + listAseguradorasRC.size());
                                resultadosContent.setVisibility(View.GONE);
                                noResultados.setVisibility(View.VISIBLE);
                            }


                            // Runs whether or not Amplia had results, so prospectoID and the print
                            // body are still loaded when the no-results card is shown.
                            requestParaOrdenDeTrabajo();

                        } else {
                            requestRefresh();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Any network error during polling stops the chain and shows the no-results card.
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

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add request to the RequestQueue.
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Reads the validity block and fills the end-date label and the start-date spinner. A reply
     * with no quotes makes getJSONObject(0) throw, so the catch leaves both unchanged.
     */
    private void parseValidityDates(JSONObject rootJson){
        JSONArray jArray = null;
        try {
            jArray = rootJson.getJSONArray("Cotizaciones");
            // Only the first quote's validity is used for every insurer.
            JSONObject cotizacion = jArray.getJSONObject(0);
            JSONObject objectDates = cotizacion.getJSONObject("validity");
            Log.e(TAG, objectDates.getString("begin"));
            Log.e(TAG, objectDates.getString("end"));

            strDate = objectDates.getString("end");
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            convertedDate = new Date();

            try {
                convertedDate = dateFormat.parse(strDate);
                sdfmonth = new SimpleDateFormat("dd-MMM-yyyy");
                dateEndNew = sdfmonth.format(convertedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The " al " prefix makes the end date read as the second half of a range after the
            // start spinner.
            txtDateEnd.setText( " al "+ dateEndNew.replace(".", "").toUpperCase());

            JSONArray rangeArray = objectDates.getJSONArray("range");
            for(int d = 0; d < rangeArray.length(); d ++){
                // Reset per entry, so a range value that fails to parse adds an empty label
                // instead of repeating the previous one.
                dateBeginNew = "";
                // The raw value is kept in listFechas even when parsing fails, so raw values and
                // labels stay at the same index within dates.
                listFechas.add(rangeArray.getString(d));
                strDateBegin = rangeArray.getString(d);

                convertedDateBegin = new Date();
                try {
                    convertedDateBegin = dateFormat.parse(strDateBegin);
                    dateBeginNew = sdfmonth.format(convertedDateBegin);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dates.add(dateBeginNew.replace(".", "").toUpperCase());
            }


            // The stream API needs API level 24 (N) and up; older devices drop duplicates with an
            // order-keeping set instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // distinct() and LinkedHashSet both keep the first occurrence in original order,
                // so both branches yield the same list.
                datesduplicates = Arrays.asList(dates.stream().distinct().toArray(String[]::new));
            } else {
                datesduplicates = new ArrayList<>(new LinkedHashSet<>(dates));
            }

            updateDateSpinner();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Cargar datos para la creación del PDF
    private void obtenerPDFImprimir() {
        // Posts the prospecto body built by pdf(). It only holds data once
        // requestParaOrdenDeTrabajo has answered.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.asegura-plus.example/Quotes/Cars/Payments/PrintODS", prospecto,
                response -> {

                    Log.e(TAG + "1", response.toString());
                    try {
                        // This local urlPdf shadows the field of the same name. Here the
                        // printable path is opened through the Google Docs viewer; the share
                        // dialog uses the field instead.
                        String urlPdf = "https://api.asegura-plus.example" + response.getString("path");
                        String urlGoogle = "https://docs.google.com/viewerng/viewer?url=" + urlPdf;
                        Log.e(TAG, urlGoogle);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(urlGoogle), "text/html");
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            Log.e(TAG, error.toString());
            MyCustomToast mToast;
            mToast = new MyCustomToast(getApplicationContext(), 1);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show("Hubo un error al tratar de recuperar los datos de la cotización favor de intentar más tarde.");
            // Besides the toast, closes the quoting dialog in case it is still showing.
            dialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void requestParaOrdenDeTrabajo() {

        // Posts with no body and reads OrdenDeTrabajoID from the reply. The header declares a form
        // content type even though no body is sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.asegura-plus.example/Prospect/Search", null,
                response -> {
                    Log.e(TAG + " ayuda ", response.toString());
                    try {
                        complementoProspecto = response;
                        prospectoID = response.getInt("OrdenDeTrabajoID");
                        pdf();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the adapter still receives a prospectoID when the reply
                    // lacks the field. In that case it is the previous value, or 0 on the first
                    // run.
                    adapterListAseguradoras.setProspectoID(prospectoID);

                }, error -> {
            Log.e(TAG + "volley", error.toString());
            dialog.dismiss();
            // A failed search also replaces the results with the no-results card, even though the
            // offers were already loaded.
            resultadosContent.setVisibility(View.GONE);
            noResultados.setVisibility(View.VISIBLE);

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("token", token);

                return headers;
            }

        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    private void pdf() {
        // Builds the print request body with fixed values around the search reply, which nests
        // under "prospecto". It sends nothing itself.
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

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the list scroll position into the static bundle on every pause, so onResume can
        // put it back.
        mBundle = new Bundle();
        Parcelable listState = listAsegu.getLayoutManager().onSaveInstanceState();
        mBundle.putParcelable(KEYESTADOLISTA, listState);

        Log.e(TAG, "entro a onPause");
        adapterListAseguradoras.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the position saved by onPause. On the first resume mBundle may hold a state
        // saved by another instance.
        if (mBundle != null) {
            Parcelable listState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(listState);
            Log.e(TAG, "entro a onResume");

            adapterListAseguradoras.notifyDataSetChanged();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the state into outState, while onRestoreInstanceState reads mBundle instead of
        // the bundle it receives.
        outState.putParcelable(KEYESTADOLISTA, listAsegu.getLayoutManager().onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Bundle map) {
        super.onRestoreInstanceState(map);
        if (mBundle != null) {
            Parcelable listState = mBundle.getParcelable(KEYESTADOLISTA);
            listAsegu.getLayoutManager().onRestoreInstanceState(listState);
        }

        Log.e(TAG, listAsegu.toString());
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity. The transition is then applied and finish() is
        // called again.
        super.onBackPressed();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump's wrapper, so interceptors registered with
        // ViewPump apply to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // Peticion a api rest para validación y  retornar Url de documento de condiciones
    private void requestUrlPdfCG() {
        // Writes aseguradoraID and polizaID into the shared params, so they stay in the body of
        // any later quote request built from params.
        try {
            params.put("aseguradoraID", -123456);
            params.put("polizaID", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.asegura-plus.example/MisPolizas/PDFCondicionesGenerales",
                response -> {
                    // The reply is a quoted path, so the double quotes are removed before it is
                    // joined to the host.
                    String urlPdf = "https://api.asegura-plus.example" + response.replace("\"", "");
                    // Opens the document through the viewer link, and ACTION_VIEW lets the user
                    // choose the app.
                    String urlGoogle = "http://docs.google.com/viewer?url=" + urlPdf;
                    Log.e(TAG, urlGoogle);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(urlGoogle), "text/html");
                    startActivity(intent);

                }, error -> Log.e(TAG, error.toString())) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return params.toString().getBytes();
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only when both the request code and the result code are 1. The quoting dialog is
        // closed and replaced by a loading dialog for datosCaptura.
        if (requestCode == 1 && resultCode == 1) {
            dialog.dismiss();
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            datosCaptura();
        }
    }

    // Peticion a api rest con el prospecto actual
    private void datosCaptura() {
        // GET with prospectoID in the path. It carries only the token header and no retry policy
        // is set, so Volley's default applies.
        String url = "https://api.asegura-plus.example/Issue/Proc30/" + prospectoID + "/CE";

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {

                    Log.e("respuesta formaPago", response.toString());
                    // Success and failure end the same way: the dialog closes and doDelay runs, so
                    // the reply content is only logged.
                    dialog.dismiss();
                    doDelay();

                }, error -> {
            Log.i("ERROR", "ERROR:  " + error.getMessage());
            dialog.dismiss();
            doDelay();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("token", token);
                return header;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest1, TAG);
    }

    // Metodo para ejecutar acción luego de cierto tiempo
    private void doDelay() {

        // Replaces the dialog field with a new loading dialog that onFinish closes.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Runs for 5000 ms with ignored 1000 ms ticks, then closes the dialog and asks the user to
        // choose again.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.choose_again, Toast.LENGTH_SHORT).show();

            }
        }.start();
    }
}
