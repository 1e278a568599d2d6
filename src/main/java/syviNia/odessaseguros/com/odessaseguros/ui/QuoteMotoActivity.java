/*
 * Runs a motorcycle quote form with two modes, chosen by a radio group. In resident mode the
 * vehicle is picked in four cascading levels inside a collapsible list. Each pick fetches the next
 * level from the quotes API through Volley and refills one shared RecyclerView adapter. The fields
 * count, backFlag and isPressed track the current level, whether a back step is allowed and
 * whether the panel is open. A five-digit postal code is checked on the server, and only then can
 * the quote button pass the selections and a one-year validity period as Intent extras to a
 * results activity. Special mode takes a year and a free-text description instead of the cascade.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListSpinnerCar;
import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListSpinnerCarListener;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.FormasPago;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListCar;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteMotoActivity extends AppCompatActivity {

    /**
     * Backing list for the adapter. Each response loop appends to it and then passes the whole
     * list to adapter.setItems. onItemSelected reads it by the tapped adapter position, so its
     * order must match the rows on screen.
     */
    private ArrayList<ListCar> listaCars = new ArrayList<ListCar>();
    RecyclerView listItemSelect ;
    AdapterListSpinnerCar adapter;
    /**
     * btn_cotizar and btn_cotizar_disable work as a pair. enableBotonCotizar and
     * disableBotonCotizar show exactly one of them at a time.
     */
    Button btnSpinner,btnCancelar,btn_cotizar,btn_cotizar_disable;
    EditText edit_text_postal_code;
    private Toolbar toolbar;
    /**
     * Name of the preferences file where sendValidaCP stores the checked postal code under KEYCP.
     */
    public static final String NAMEP = "preferenceCp";
    private LinearLayoutManager layoutManager;
    ImageView logout,config,contacto,home_btn;
    TextView txtChange,txtValidaCP,txt_user_name;
    String usern;
    String username;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor,editorCp;
    SharedPreferences preferenceCp;
    /**
     * Also used as the request-queue tag for every Volley request sent from this activity.
     */
    public static final String TAG = "QuoteCarFragment";

    public static final String MODULE = "QUOTE_CAR_ACTIVITY";
    /**
     * Keys for the Intent extras read by the result activities. The receiving side must use the
     * same strings.
     */
    public static final String CAR_TYPE = "tipoVehiculo";
    public static final String KEYDESCRIPCIONAUTO = "descripcionauto";
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYMARCAAUTO = "marcaauto";
    /**
     * The value starts with a space, so receivers have to reference this constant rather than
     * retype the key.
     */
    public static final String KEYLINEAAUTO = " lineaauto";
    public static final String KEYIDAUTO = "idauto";
    public static final String KEYINICIOVIGENCIA = "iniciovigencia";
    public static final String KEYCBOINICIOVIGENCIA = "cboiniciovigencia";
    public static final String KEYFINVIGENCIA = "finvigencia";
    public static final String KEYTOKENSEND = "token";
    public static final String KEYCP = "cp";
    public static final String SPECIAL_DESCRIPTION = "Description";
    /**
     * Current level of the cascade: 0 lists models, 1 makes, 2 lines, 3 descriptions, and 4 means
     * a full vehicle is picked. onItemSelected moves it up one level and btnCloseBack moves it
     * down one.
     */
    int count = 0;
    /**
     * Filled one per cascade level by onItemSelected. idAuto comes only from the description
     * level. The two validity dates are set when a quote is requested.
     */
    private String modeloAuto= "",marcaAuto = "",lineaAuto = "",descripcionAuto= "",idAuto = "",inicioVigencia = "",finVigencia ="";
    ViewGroup list;
    /**
     * Passed as the duration to every expand and collapse call on the list panel.
     */
    public static final int DURATION = 250;
    /**
     * True while the list panel is expanded. Expand and collapse are called only when this flag
     * shows the state is actually changing.
     */
    private boolean isPressed = false;
    Button btnCloseBack;
    private String token;
    private String cp = "";

    private LinearLayout mViewResidentType;
    private EditText mTextSpecialDescription;
    private LinearLayout mViewCp;
    private LinearLayout mViewSpecialType;

    /**
     * Key for the switch in the btn_cotizar listener and in cotizaEspecial. Only
     * loadCarYearsByType writes it, storing the type string it receives.
     */
    public String selectedTypeCar = "Residente";
    private RadioGroup mRadioGroupAutoType;
    private Spinner mSpinnerCarYear;

    private ArrayList<FormasPago> formasPago = new ArrayList<>();


    /**
     * Year ranges are inclusive. getListOfYears(1992, 2012) gives 21 entries, from 2012 down to
     * 1992.
     */
    private final int LEGALIZED_FIRST_YEAR = 1992;
    private final int LEGALIZED_LAST_YEAR = 2012;
    /**
     * Gives 20 entries, 2011 down to 1992.
     */
    private final int FRONTIER_FIRST_YEAR = 1992;
    private final int FRONTIER_LAST_YEAR = 2011;
    /**
     * Gives 27 entries, 1997 down to 1971.
     */
    private final int OLD_FIRST_YEAR = 1971;
    private final int OLD_LAST_YEAR = 1997;


    /**
     * Permits one back step per loaded list. A successful list response sets it, and each branch
     * of the btnCloseBack listener clears it before moving up a level.
     */
    Boolean backFlag = false;

    private EditText editTextCP;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_quote_moto);
        btnSpinner = (Button)findViewById(R.id.btn_spinner_autos);
        edit_text_postal_code = (EditText)findViewById(R.id.edit_text_postal_code);
        btnCancelar = (Button)findViewById(R.id.btn_cancelar);
        btn_cotizar = (Button)findViewById(R.id.btn_new_referido);
        btn_cotizar_disable = (Button)findViewById(R.id.btn_cotizar_disable);
        txtValidaCP = (TextView)findViewById(R.id.txt_validate_postal_code);
        txt_user_name = (TextView)findViewById(R.id.txt_user_name);
        logout = (ImageView)findViewById(R.id.logout);
        home_btn = (ImageView)findViewById(R.id.home_btn);
        config = (ImageView) findViewById(R.id.config);
        contacto= (ImageView) findViewById(R.id.contacto);

        preferencesSettings = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        editor = preferencesSettings.edit();
        preferenceCp = getSharedPreferences(NAMEP,MODE_PRIVATE);
        editorCp = preferenceCp.edit();
        // Sent as the token header on every request. If nothing is stored, the literal "token" is
        // used.
        token = preferencesSettings.getString("token", "token");

        try {
            username = preferencesSettings.getString("name", "");
            // Only the first word of the stored name is shown. An empty name shows just "!",
            // because splitting "" returns one empty element.
            usern = username.split(" ")[0];
            txt_user_name.setText(usern+"!");
        }catch (Exception e){
            e.printStackTrace();
        }

        // The first level is loaded straight away, so the model list is already filled when the
        // panel is first expanded.
        sendRequest();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        list  = (ViewGroup) findViewById(R.id.linear_collapse_list);
        txtChange = (TextView)findViewById(R.id.txt_change);
        // Drops the two stored vehicle identifiers before the form starts.
        editor.remove("Placas");
        editor.remove("VIN");
        editor.apply();
        // These two puts come after apply(), so they sit in the editor and reach storage only when
        // this editor is applied or committed again.
        editor.putInt("count",1);
        editor.putInt("countfragment",0);

        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Level 4 means a complete vehicle is already chosen. Tapping again reopens the
                // description level: the button text is rebuilt from three parts, the description
                // list is reloaded, the arrow icon returns and count goes back to 3.
                if(count == 4){
                    btnSpinner.setText(modeloAuto+" "+marcaAuto+" "+lineaAuto);
                    btnCloseBack.setText("Linea");
                    txtChange.setText("Descripción");
                    adapter.clear();
                    sendDescription();
                    btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.arrow_black),null);
                    count = 3;
                }
                // Expands only when the panel is collapsed, so repeated taps do not restart the
                // animation.
                if(!isPressed) {
                    ExpandAndCollapseViewUtil.expand(list, DURATION);
                    isPressed = true;
                }
                // Lets the back button act straight after a tap, even before the reloaded list has
                // arrived.
                if(!backFlag){
                    backFlag = true;

                }
            }

        });



        btnCloseBack = (Button)findViewById(R.id.btn_close_and_back);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back behaviour directly, closing this screen without going
                // through any onBackPressed override in this class.
                QuoteMotoActivity.super.onBackPressed();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoginActivity without finishing this activity, so it stays on the back
                // stack.
                Intent i = new Intent(QuoteMotoActivity.this.getApplicationContext(), LoginActivity.class);
                startActivity(i);

            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(QuoteMotoActivity.this.getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(i);

            }
        });
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(QuoteMotoActivity.this.getApplicationContext(), PerfilActivity.class);
                startActivity(i);

            }
        });
        // Steps the cascade back one level. Each branch resets the labels, clears the adapter,
        // reloads the parent level and lowers count. The branches are tested in the order 0, 1, 2,
        // 3, and each clears backFlag, so at most one runs per tap. For example, at count 3 the
        // button shows "modelo marca", sendMarca reloads the lines and count becomes 2. At count 4
        // no branch matches and the tap does nothing.
        btnCloseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the top level there is nothing to go back to, so the panel is just collapsed.
                if(count == 0 && backFlag){
                    backFlag = false;
                    if(isPressed) {
                        ExpandAndCollapseViewUtil.collapse(list, DURATION);
                        isPressed = false;
                    }
                }
                if(count == 1 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText("Selecciona Vehículo");
                    btnCloseBack.setText("Cerrar");
                    btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.close), null, null, null);
                    txtChange.setText("Modelo");
                    adapter.clear();
                    sendRequest();
                    count = 0;
                }
                if (count == 2 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText(modeloAuto);
                    btnCloseBack.setText("Modelo");
                    txtChange.setText("Marca");
                    adapter.clear();
                    sendModelo();
                    count = 1;
                }
                if (count == 3 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText(modeloAuto+" "+marcaAuto);
                    btnCloseBack.setText("Marca");
                    txtChange.setText("Linea");
                    adapter.clear();
                    Log.d(TAG,modeloAuto+" "+marcaAuto+" "+lineaAuto);
                    sendMarca();
                    count = 2;
                }
            }
        });
        /*recycler para iniciar el recyclerview*/
        listItemSelect = (RecyclerView)findViewById(R.id.list_item_selected);
        // One adapter and one RecyclerView are reused for all four levels. Only the items change
        // between levels.
        layoutManager =  new LinearLayoutManager(this);
        listItemSelect.setLayoutManager(layoutManager);

        /*inicia el adaptador*/
        adapter = new AdapterListSpinnerCar(adapterListSpinnerCarListener);

        listItemSelect.setAdapter(adapter);

        editTextCP = (EditText)findViewById(R.id.edit_text_postal_code);

        // When the finger drags over the postal-code field, the window switches to pan mode so the
        // field stays visible above the keyboard. Returning false keeps the normal focus and
        // cursor handling.
        editTextCP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                editTextCP.requestLayout();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                return false;
            }
        });

        editTextCP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly five characters trigger a server check. "0601" hides the quote
                // button, while "06010" stores cp and calls sendValidaCP. The count parameter here
                // shadows the count field.
                if(s.length() == 5){
                    cp = editTextCP.getText().toString();
                    sendValidaCP();
                }else{
                    disableBotonCotizar();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the previous check result once the code is shorter than five characters.
                // cotizaResidente and cotizaEspecial read this label as proof that the code passed
                // the check.
                if (s.length() < 5)
                    txtValidaCP.setText("");
            }
        });

        btn_cotizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the quote by type. Any value without a matching case does nothing.
                switch (selectedTypeCar) {
                    case "Residente":
                        cotizaResidente();
                        break;
                    case "Regularizado/Legalizado":
                    case "Fronterizo":
                    case "Antiguo":
                        cotizaEspecial();
                        break;
                }
            }
        });

        mViewResidentType = (LinearLayout) findViewById(R.id.view_resident_type);
        mViewCp = (LinearLayout) findViewById(R.id.ly_cp);
        mViewSpecialType = (LinearLayout) findViewById(R.id.view_special_type);
        mSpinnerCarYear = (Spinner) findViewById(R.id.spinner_car_year);
        mTextSpecialDescription = (EditText) findViewById(R.id.text_special_description);

        String[] tiposAuto = getResources().getStringArray(R.array.tipo_auto);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_items_car, tiposAuto);

        // Runs after the form views are looked up, because the radio listener shows and hides
        // them.
        initAutoTypeRadios();
        fullScreencall();

    }

    /**
     * Hides the navigation bar. With IMMERSIVE_STICKY, a swipe brings the bars back only for a
     * moment.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }


    private void enableBotonCotizar(){
        btn_cotizar.setVisibility(View.VISIBLE);
        btn_cotizar_disable.setVisibility(View.GONE);
    }
    private void disableBotonCotizar(){
        btn_cotizar.setVisibility(View.GONE);
        btn_cotizar_disable.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the resident quote request. The first check blocks only when the button still shows
     * that exact prompt and the hint is "C.P". Otherwise it sets the validity period to today and
     * one year later in yyyy-MM-dd. Calendar.add moves a February 29 start to February 28 of the
     * next year.
     */
    private void cotizaResidente(){
        String automovil = btnSpinner.getText().toString();
        String hintCp = editTextCP.getHint().toString();


        if(automovil.equals("Selecciona tu vehículo") && hintCp.equals("C.P")){
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Captura todos los datos");
        }else {
            /*ObtenerFechas*/
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            inicioVigencia = sdf.format(c.getTime());
            c.add(Calendar.YEAR, 1);
            finVigencia = sdf.format(c.getTime());
            Log.e(TAG,modeloAuto+ " " +marcaAuto+ " " +lineaAuto+ " " +descripcionAuto+ " " +idAuto+ "   " +inicioVigencia+
                    " " +finVigencia+"  "+ formasPago);

            // All selections plus cp must be non-empty. idAuto is only set at level 3, so this
            // requires the whole four-step pick.
            if (!modeloAuto.equals("") && !marcaAuto.equals("") && !lineaAuto.equals("") && !descripcionAuto.equals("") && !idAuto.equals("")
                    && !inicioVigencia.equals("") && !finVigencia.equals("") && !cp.equals("")) {
                // A non-empty label means sendValidaCP accepted the current code.
                if(!txtValidaCP.getText().equals("")) {
                    Intent i = new Intent(QuoteMotoActivity.this.getApplicationContext(), AseguradorasMotos.class);
                    i.putExtra(KEYMODELOAUTO, modeloAuto);
                    i.putExtra(KEYMARCAAUTO, marcaAuto);
                    i.putExtra(KEYLINEAAUTO, lineaAuto);
                    i.putExtra(KEYDESCRIPCIONAUTO, descripcionAuto);
                    i.putExtra(KEYIDAUTO, idAuto);
                    i.putExtra(KEYINICIOVIGENCIA, inicioVigencia);
                    i.putExtra(KEYFINVIGENCIA, finVigencia);
                    i.putExtra(KEYTOKENSEND, token);
                    i.putExtra(KEYCP,cp);
                    startActivity(i);
                    // Slide-in animation for the results screen. regresar uses the matching right
                    // animations to go back to the menu.
                    overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }else{
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Captura un codigo postal valido");
                }
            } else {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Captura todos los datos");
            }
        }

    }

    /**
     * Builds the special-type quote from the spinner year and the typed description. A blank or
     * whitespace-only description stops here with a toast. Then it computes the same one-year
     * period as cotizaResidente and, if the postal code label is filled, opens AseguradorasCarros.
     */
    private void cotizaEspecial() {
        String carYear = (String) mSpinnerCarYear.getSelectedItem();
        String description = mTextSpecialDescription.getText().toString();

        editTextCP.getHint().toString();


        if (description.trim().isEmpty()) {
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Captura todos los datos");
            return;
        }

        // Maps the type label to the one-letter code sent under CAR_TYPE:
        // "Regularizado/Legalizado" becomes "R", "Fronterizo" becomes "F" and "Antiguo" becomes
        // "A". Residente and any other value send an empty string.
        String carType = "";
        switch (selectedTypeCar) {
            case "Residente":
                carType = "";
                break;
            case "Regularizado/Legalizado":
                carType = "R";
                break;
            case "Fronterizo":
                carType = "F";
                break;
            case "Antiguo":
                carType = "A";
                break;
        }

        /*ObtenerFechas*/
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        inicioVigencia = sdf.format(c.getTime());
        c.add(Calendar.YEAR, 1);
        finVigencia = sdf.format(c.getTime());
        if(!txtValidaCP.getText().equals("")) {
            Intent i = new Intent(QuoteMotoActivity.this.getApplicationContext(), AseguradorasCarros.class);
            i.putExtra(CAR_TYPE, carType);
            // In this mode the year from the spinner is sent under the model key.
            i.putExtra(KEYMODELOAUTO, carYear);
            i.putExtra(SPECIAL_DESCRIPTION, description);
            i.putExtra(KEYTOKENSEND, token);
            i.putExtra(KEYCP,cp);
            i.putExtra(KEYINICIOVIGENCIA, inicioVigencia);
            i.putExtra(KEYFINVIGENCIA, finVigencia);
            startActivity(i);
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }else{
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Captura un codigo postal valido");
        }
    }


    /**
     * The default radio is checked before the listener is attached, so that first check does not
     * call onAutoTypeChange and the layout's initial visibility stays as it is.
     */
    private void initAutoTypeRadios() {
        mRadioGroupAutoType = (RadioGroup) findViewById(R.id.radio_group_auto_type);
        mRadioGroupAutoType.check(R.id.radio_resident);
        mRadioGroupAutoType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                onAutoTypeChange(id);
            }
        });
    }

    /**
     * The three special radios share one form. Only the resident radio shows the vehicle picker.
     */
    private void onAutoTypeChange(int id) {
        switch (id) {
            case R.id.radio_resident:
                showResidentFields();
                break;
            case R.id.radio_frontier:
            case R.id.radio_legalized:
            case R.id.radio_old:
                showSpecialFields();
                break;
            default:
                Log.d(MODULE, "unknown type");
        }
    }

    /**
     * Fills the year spinner for a special type and stores that type in selectedTypeCar. A type
     * not in the switch gives an empty spinner.
     */
    private void loadCarYearsByType(String type) {
        List<String> years = new ArrayList<>();
        switch (type) {
            case "Regularizado/Legalizado":
                years = getListOfYears(LEGALIZED_FIRST_YEAR, LEGALIZED_LAST_YEAR);
                break;
            case "Fronterizo":
                years = getListOfYears(FRONTIER_FIRST_YEAR, FRONTIER_LAST_YEAR);
                break;
            case "Antiguo":
                years = getListOfYears(OLD_FIRST_YEAR, OLD_LAST_YEAR);
                break;

        }

        selectedTypeCar = type;
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_items_car, years);
        mSpinnerCarYear.setAdapter(arrayAdapter);
    }

    /**
     * Returns the years as strings from lastYear down to firstYear, both included. If firstYear is
     * greater than lastYear, the list is empty.
     */
    private List<String> getListOfYears(int firstYear, int lastYear) {
        List<String> years = new ArrayList<>();
        for (int i = lastYear; i >= firstYear; i--) {
            years.add(Integer.toString(i));
        }
        return years;
    }

    private void regresar(){
        // Opens the menu with the right-side animations, the reverse of the left-side ones used
        // when a quote is sent.
        Intent i = new Intent(this,SliderMenuActivityKt.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    /**
     * Takes a View so its signature fits an android:onClick handler declared in a layout.
     */
    public void regresarMenu(View view){
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so layout inflation in this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The postal-code row and quote button stay hidden in resident mode until a full vehicle is
     * picked. Level 3 of onItemSelected then calls showviewCP.
     */
    private void showResidentFields() {
        mViewResidentType.setVisibility(View.VISIBLE);
        mViewSpecialType.setVisibility(View.GONE);
        disableBotonCotizar();
        mViewCp.setVisibility(View.GONE);
        btnSpinner.setVisibility(View.VISIBLE);

    }

    /**
     * Special mode has no cascade, so the postal-code row is shown at once. The quote button keeps
     * whatever state the postal-code check last gave it.
     */
    private void showSpecialFields() {
        mViewResidentType.setVisibility(View.GONE);
        mViewSpecialType.setVisibility(View.VISIBLE);
        showviewCP();
        btnSpinner.setVisibility(View.GONE);
    }


    private void showFormResidente(){
        mViewResidentType.setVisibility(View.VISIBLE);
    }

    private void hideFormResidente(){
        mViewCp.setVisibility(View.GONE);
    }

    private void showviewCP(){
        mViewCp.setVisibility(View.VISIBLE);
    }
    /**
     * Loads the first level, the model list. Only names are kept, with no ids. backFlag is set
     * after parsing even if the JSON is malformed, so the back button is not blocked.
     */
    private void sendRequest(){
        JsonArrayRequest request = new JsonArrayRequest("https://api.quotes.example/Cars/Models/Moto", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {

                    for (int i = 0; i< response.length(); i++)
                    {
                        ListCar lista = new ListCar();
                        JSONObject object2 = response.getJSONObject(i);
                        Log.d(TAG+" ", object2.getString("id"));
                        Log.d(TAG+" ", object2.getString("name"));
                        lista.setLista(object2.getString("name"));
                        listaCars.add(lista);

                    }
                    // Passes the whole accumulated list to the adapter.
                    adapter.setItems(listaCars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                backFlag = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG+"500",error.toString());
                backFlag = true;
                // On failure both flags are set, so the next tap on btnSpinner does not call
                // expand again.
                isPressed = true;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header",headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };
        // Each request here uses a 30000 ms timeout with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads the descriptions for the chosen model, make and line. Unlike the other levels it
     * stores each entry's id, which becomes idAuto when a description is tapped. Spaces are
     * replaced with %20 by hand; no other characters in the model or make are encoded.
     */
    private void sendDescription() {

        String marcaA = marcaAuto.replace(" ","%20");
        String modeloA = modeloAuto.replace(" ","%20");

        String lineaA = lineaAuto;
        Log.e("antes linear",lineaA);
        lineaA = lineaA.replace(" ","%20");
        // Every spelling of '&' in the line name is replaced by the literal token TOPAMP. The
        // uppercase and lowercase "&amp" forms are replaced first, so that the last replace does
        // not turn "&amp" into "TOPAMPamp". For example, "A&amp;B" becomes "ATOPAMP;B".
        lineaA = lineaA.replace("&AMP","TOPAMP");
        lineaA = lineaA.replace("&amp","TOPAMP");
        lineaA = lineaA.replace("&","TOPAMP");
        Log.e("despues linear",lineaA);
        JsonArrayRequest request = new JsonArrayRequest("https://api.quotes.example/Cars/Lines/"+modeloA+"/"+marcaA+"/"+lineaA+"/Descriptions/Moto", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // On error the description, make and line requests only show a toast and leave
                // backFlag unchanged.
                Log.e(TAG+"200",response.toString());
                try {

                    for (int i = 0; i< response.length(); i++)
                    {
                        JSONObject object2 = response.getJSONObject(i);
                        Log.d(TAG+" ", object2.getString("id"));
                        Log.d(TAG+" ", object2.getString("name"));
                        ListCar lista = new ListCar();
                        lista.setLista(object2.getString("name"));
                        lista.setId(object2.getString("id"));
                        listaCars.add(lista);

                    }
                    adapter.setItems(listaCars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                backFlag = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header",headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads the makes for the chosen model (level 1). The model text is inserted into the path
     * with spaces as %20.
     */
    private void sendModelo() {

        String MS = modeloAuto.replace(" ","%20");

        JsonArrayRequest request = new JsonArrayRequest(" https://api.quotes.example/Cars/Models/"+MS+"/Makes/Moto", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG+"200",response.toString());
                try {

                    for (int i = 0; i< response.length(); i++)
                    {
                        JSONObject object2 = response.getJSONObject(i);
                        Log.d(TAG+" ", object2.getString("id"));
                        Log.d(TAG+" ", object2.getString("name"));
                        ListCar lista = new ListCar();
                        lista.setLista(object2.getString("name"));
                        listaCars.add(lista);

                    }
                    adapter.setItems(listaCars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                backFlag = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header",headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads the lines for the chosen model and make (level 2), with spaces in both path parts
     * replaced by %20.
     */
    private void sendMarca(){

        String marcaA = marcaAuto.replace(" ","%20");
        String modeloA = modeloAuto.replace(" ","%20");

        JsonArrayRequest request = new JsonArrayRequest("https://api.quotes.example/Cars/Makes/"+modeloA+"/"+marcaA+"/Lines/Moto", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG+"200",response.toString());
                try {

                    for (int i = 0; i< response.length(); i++)
                    {
                        JSONObject object2 = response.getJSONObject(i);
                        Log.d(TAG+" ", object2.getString("id"));
                        Log.d(TAG+" ", object2.getString("name"));
                        ListCar lista = new ListCar();
                        lista.setLista(object2.getString("name"));
                        listaCars.add(lista);

                    }
                    adapter.setItems(listaCars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                backFlag = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna linea intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header",headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Checks the entered postal code against the server. On success it stores the code in the
     * NAMEP preferences with a synchronous commit, shows the returned description in txtValidaCP
     * and enables the quote button. If m_Descripcion is missing, the exception is only printed and
     * the button stays disabled. A network error shows a toast and changes nothing else.
     */
    private void sendValidaCP(){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.quotes.example/Quotes/ZIP/"+cp+"/Check",null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG+"probando cp ",response.toString());
                try {

                    // This local cp holds the server description and shadows the field.
                    // QuoteMotoActivity.this.cp below is the code the user typed.
                    String cp = response.getString("m_Descripcion").toString();
                    Log.e(TAG+"8",cp);
                    editorCp.putString(KEYCP,QuoteMotoActivity.this.cp);
                    editorCp.commit();
                    Log.e("codigo postal",QuoteMotoActivity.this.cp);
                    txtValidaCP.setText(cp);
                    txtValidaCP.setVisibility(View.VISIBLE);
                    enableBotonCotizar();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo validar el codigo postal intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header",headers.keySet().toString());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Advances the cascade when a row is tapped. The row's name is stored for the current level
     * and appended to the button text, the adapter is cleared and the next level is requested. For
     * example, tapping "2020" at level 0, then "M", then "L", then "D" leaves the button reading
     * "2020 M L D" with count at 4.
     */
    private AdapterListSpinnerCarListener adapterListSpinnerCarListener = new AdapterListSpinnerCarListener() {
        @Override
        public void onItemSelected(int position) {
            Log.e("count",String.valueOf(count));
            ListCar carElegido = listaCars.get(position);
            if(count == 0) {

                btnSpinner.setText(carElegido.getLista());
                modeloAuto = carElegido.getLista();
                btnCloseBack.setText("Modelo");
                btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back),null,null,null);
                txtChange.setText("Marca");
                adapter.clear();
                sendModelo();
                count = 1;
            }else if(count == 1){

                // Reads the button text before overwriting it, so the label grows to "model make".
                String mar = btnSpinner.getText().toString();
                marcaAuto = carElegido.getLista();
                btnSpinner.setText(mar + " " +carElegido.getLista());
                btnCloseBack.setText("Marca");
                txtChange.setText("Línea");
                adapter.clear();
                sendMarca();
                count = 2;
            }else if(count == 2){

                String lin = btnSpinner.getText().toString();
                lineaAuto = carElegido.getLista();
                btnSpinner.setText(lin + " " + carElegido.getLista());
                btnCloseBack.setText("Línea");
                txtChange.setText("Descripción");
                adapter.clear();
                sendDescription();
                count = 3;
            }else if(count==3){
                Log.e("TAG", String.valueOf(count));
                String des = btnSpinner.getText().toString();
                descripcionAuto = carElegido.getLista();
                btnSpinner.setText(des+" "+carElegido.getLista());
                // Only the description level carries an id. cotizaResidente needs it to be
                // non-empty.
                idAuto = carElegido.getId();

                btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ok_bien),null);
                btnCloseBack.setText("Línea");
                txtChange.setText("Descripción");
                // Closes the panel after the last pick. isPressed is reset so the next tap on
                // btnSpinner expands again, and count 4 sends that tap to the reopen branch.
                ExpandAndCollapseViewUtil.collapse(list, DURATION);
                count = 4;
                isPressed = false;
                // The postal-code entry appears only once a complete vehicle is chosen.
                showviewCP();
            }
        }
    };

}
