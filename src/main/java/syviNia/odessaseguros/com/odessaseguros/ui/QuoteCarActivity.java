/*
 * Runs a car-insurance quote screen with two paths, chosen from a type spinner. For resident cars
 * the user drills through four server-backed lists (model, make, line, description); for special
 * types the user picks a year and types a serial number. The field count records the drill-down
 * step. Each item click or back click clears the adapter and fires the GET for the next or
 * previous level, and the Volley callback refills listaCars and the adapter and sets backFlag so
 * back navigation works again. A five-character postal code is checked on the server, and a
 * successful check both shows its description and reveals the quote button. Quoting either sends
 * the resident selection to AseguradorasCarros, or first posts the serial number and forwards the
 * returned description with the year and a one-letter type code.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.time.Year;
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

public class QuoteCarActivity extends AppCompatActivity {
    /**
     * Milliseconds passed as the duration argument to ExpandAndCollapseViewUtil for both expanding
     * and collapsing the list panel.
     */
    public static final int DURATION = 250;
    public static final String MODULE = "QUOTE_CAR_ACTIVITY";
    public static final String KEYCBOINICIOVIGENCIA ="cboiniciovigencia";
    public static final String KEYINICIOVIGENCIA ="iniciovigencia";
    public static final String KEYFINVIGENCIA ="finvigencia";

    /**
     * Separate preference file where sendValidaCP stores the last postal code that passed the
     * server check, under KEYCP; KEYCP also names the cp extra sent by cotizaResidente.
     */
    public static final String NAMEP ="preferenceCp";
    public static final String KEYCP ="cp";
    /**
     * Serves both as the log tag and as the tag under which every request here is added to the
     * GlobalClass queue.
     */
    public static final String TAG = "QuoteCarFragment";
    ViewGroup list;
    AdapterListSpinnerCar adapter;
    RecyclerView listItemSelect;
    Button btnCloseBack,btnCancelar,btn_cotizar;
    Button btn_cotizar_disable, imgbuscarvin;
    ImageView logout,home_btn,config,contacto;
    TextView txtChange,txtValidaCP,txt_user_name,txt_desc_vin;
    EditText edit_text_postal_code;
    SharedPreferences preferencesSettings,preferenceCp;
    SharedPreferences.Editor editor,editorCp;
    private LinearLayoutManager layoutManager;
    String usern;
    private Toolbar toolbar;
    String username, descripcionAutoEspecial;
    private String token;
    /**
     * Backing rows for the drill-down list. Each successful load appends its rows here and hands
     * the whole list to adapter.setItems, and the item listener reads the clicked row from here by
     * position, so it has to match what the adapter shows.
     */
    private ArrayList<ListCar> listaCars = new ArrayList<>();
    /**
     * Drill-down step: 0 choosing model, 1 make, 2 line, 3 description, 4 selection complete. Item
     * clicks advance it, btnCloseBack moves it back one level, and btnSpinner turns 4 back into 3.
     */
    int count = 0;
    /**
     * Values picked at each step. sendModelo, sendMarca and sendDescription build their request
     * paths from them, and cotizaResidente requires every one of them to be non-empty.
     */
    private String modeloAuto ="", marcaAuto = "", lineaAuto ="",descripcionAuto ="", idAuto = "", inicioVigencia ="", finVigencia ="";

    /**
     * True while the list panel is expanded, so expand and collapse are not run twice in a row.
     */
    private boolean isPressed = false;
    /**
     * Set only when the field holds exactly five characters, just before sendValidaCP runs; it
     * keeps that value after later edits, because other lengths do not reset it.
     */
    private String cp ="";
    private EditText editTextCP;
    /**
     * Drives the quote button's switch. The type spinner sets it, Residente directly and the other
     * types through loadCarYearsByType; the radio group never changes it.
     */
    public String selectedTypeCar = "Residente";
    private ArrayList<FormasPago> formasPago = new ArrayList<FormasPago>();
    /**
     * JSON payload for the serial-number lookups. getNIV and getNIV2 rebuild it on each call, and
     * their request's getBody serializes this field.
     */
    JSONObject body;
    Button btnSpinner;
    private EditText mTextSpecialDescription;
    private Spinner mSpinnerCarYear;
    private LinearLayout mViewResidentType;
    private LinearLayout mViewSpecialType;
    private LinearLayout mViewCp;
    private RadioGroup mRadioGroupAutoType;
    /**
     * Bounds for the year spinner, recomputed from the current year inside loadCarYearsByType.
     */
    private int CURRENT_YEAR;
    private int LEGALIZED_LAST_YEAR;
    private int LEGALIZED_FIRST_YEAR;
    private int FRONTIER_FIRST_YEAR;
    private int FRONTIER_LAST_YEAR;
    private int OLD_FIRST_YEAR;
    private int OLD_LAST_YEAR;
    public static final String CAR_TYPE = "tipoVehiculo";
    public static final String KEYTOKENSEND = "token";
    /**
     * The key text begins with a space, so a receiver must read this extra through this constant
     * or the identical string.
     */
    public static final String KEYLINEAAUTO = " lineaauto";
    public static final String KEYDESCRIPCIONAUTO = "descripcionauto";
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYMARCAAUTO = "marcaauto";
    public static final String KEYIDAUTO = "idauto";
    /**
     * Gate for btnCloseBack: cleared as a back step starts and set again when the next list
     * arrives, or when sendRequest fails. Each click therefore moves back at most one level and
     * then waits for the reload.
     */
    Boolean backFlag = false;
    String vin;
    public static final String SPECIAL_DESCRIPTION = "Description";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_children_quote_car);


        btnSpinner = findViewById(R.id.btn_spinner_autos);
        edit_text_postal_code = findViewById(R.id.edit_text_postal_code);

        btnCancelar = findViewById(R.id.btn_cancelar);
        btn_cotizar = findViewById(R.id.btn_new_referido);
        btn_cotizar_disable = findViewById(R.id.btn_cotizar_disable);
        txtValidaCP = findViewById(R.id.txt_validate_postal_code);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_desc_vin = findViewById(R.id.txt_desc_vin);
        imgbuscarvin = findViewById(R.id.imgbuscarvin);
        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        config = findViewById(R.id.config);
        contacto = findViewById(R.id.contacto);
        // General settings file: source of the token and the display name, and the place where
        // Placas and VIN are removed below.
        preferencesSettings =getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor =preferencesSettings.edit();
        preferenceCp = getSharedPreferences(NAMEP, Context.MODE_PRIVATE);
        editorCp=preferenceCp.edit();
        // Falls back to the literal "token" when nothing is stored; every request in this class
        // sends this value in its token header.
        token = preferencesSettings.getString("token", "token");
        try{
            username = preferencesSettings.getString("name", "");
            // Only the first word of the stored name is shown: a two-word name yields its first
            // word followed by "!", and an empty name yields just "!".
            String[] names = username.split(" ");
            usern = names[0];
            txt_user_name.setText(usern + "!");
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        // Queued before the adapter is created further down. Volley delivers the response on the
        // main thread only after onCreate returns, so adapter is already set when onResponse uses
        // it.
        sendRequest();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        list = findViewById(R.id.linear_collapse_list);
        txtChange = findViewById(R.id.txt_change);
        // Drops any Placas and VIN values kept from an earlier quote; apply writes the removals in
        // the background.
        editor.remove("Placas");
        editor.remove("VIN");
        editor.apply();
        editor.putInt("count",1);
        editor.putInt("countfragment",0);

        // Opens the list panel. From the finished state (count 4) it first reloads the description
        // list, so the user can pick a different description.
        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopening at step 4 rebuilds the header from model, make and line, swaps the
                // check icon back to the arrow, and steps count back to 3.
                if (count == 4) {
                    btnSpinner.setText(modeloAuto + " " + marcaAuto + " " + lineaAuto);
                    btnCloseBack.setText("Linea");
                    txtChange.setText("Descripción");
                    adapter.clear();
                    sendDescription();
                    btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_black), null);
                    count = 3;
                }
                if (!isPressed) {
                    ExpandAndCollapseViewUtil.expand(list, DURATION);
                    isPressed = true;
                }
                // Opening the panel re-arms back navigation, even after a failed load at a later
                // level left backFlag false.
                if(!backFlag){
                    backFlag = true;
                }
            }
        });

        // Assigned after the btnSpinner listener that uses it. That works because the listener
        // only runs on a later click, once onCreate has finished.
        btnCloseBack = findViewById(R.id.btn_close_and_back);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuoteCarActivity.super.onBackPressed();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts LoginActivity: no intent flags are set, and the stored token is not
                // removed here.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });
        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);

            }
        });
        imgbuscarvin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The serial number comes from the same text field that the special form sends as
                // its description.
                vin = mTextSpecialDescription.getText().toString();
                    // An empty field only warns and wipes any earlier lookup result. Otherwise
                    // getNIV2 shows the server's description without starting a quote.
                    if (vin.equals("")) {
                        Toast.makeText(QuoteCarActivity.this.getApplicationContext(), "Ingrese un numero de Serie", Toast.LENGTH_SHORT).show();
                        txt_desc_vin.setText("");
                    } else {

                        getNIV2();
                    }
            }
        });


        // Steps back one level per click. Each block clears backFlag before it changes count, so
        // the blocks after it, which also require backFlag, are skipped. For example, at count 3
        // only the count-3 block runs, even though it leaves count at 2. At count 4 no block
        // matches and nothing happens.
        btnCloseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 0 the button reads Cerrar and only collapses the panel.
                if (count == 0 && backFlag) {
                    backFlag = false;
                    if (isPressed) {
                        ExpandAndCollapseViewUtil.collapse(list, DURATION);
                        isPressed = false;
                    }
                }
                // From step 1 back to the model list; the icon returns to the close drawable and
                // the full model list is requested again.
                if (count == 1 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText("Selecciona Vehículo");
                    btnCloseBack.setText("Cerrar");
                    btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.close), null, null, null);
                    txtChange.setText("Modelo");
                    adapter.clear();
                    sendRequest();
                    count = 0;
                }
                // From step 2 back to the make list for the chosen model.
                if (count == 2 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText(modeloAuto);
                    btnCloseBack.setText("Modelo");
                    txtChange.setText("Marca");
                    adapter.clear();
                    sendModelo();
                    count = 1;
                }
                // From step 3 back to the line list for the chosen model and make.
                if (count == 3 && backFlag) {
                    backFlag = false;
                    btnSpinner.setText(modeloAuto + " " + marcaAuto);
                    btnCloseBack.setText("Marca");
                    txtChange.setText("Linea");
                    adapter.clear();
                    Log.d(TAG, modeloAuto + " " + marcaAuto + " " + lineaAuto);
                    sendMarca();
                    count = 2;


                }

            }
        });
        // Clicked rows come back through adapterListSpinnerCarListener, which looks them up in
        // listaCars by position.
        listItemSelect = findViewById(R.id.list_item_selected);
        layoutManager = new LinearLayoutManager(this);
        listItemSelect.setLayoutManager(layoutManager);
        adapter = new AdapterListSpinnerCar(adapterListSpinnerCarListener);
        listItemSelect.setAdapter(adapter);

        editTextCP = findViewById(R.id.edit_text_postal_code);
        editTextCP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A drag switches the window to pan mode, so the keyboard does not cover the
                // postal code field. Returning false lets the EditText still handle the touch
                // normally.
                editTextCP.requestLayout();
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

                return false;
            }
        });
        editTextCP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Exactly five characters triggers one server check; any other length hides the
                // quote button. Typing the fifth digit sends one request, and deleting a digit
                // disables the button again.
                if (charSequence.length() == 5) {
                    cp = editTextCP.getText().toString();
                    sendValidaCP();
                } else {
                    disableBotonCotizar();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Below five characters the previous validation text is erased. cotizaResidente
                // and cotizaEspecial both test that text before they continue.
                if (editable.length() < 5) {
                    txtValidaCP.setText("");
                }
            }

        });



        btn_cotizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Residente goes straight to the quote screen. The three special types first look
                // up the serial number, and getNIV calls cotizaEspecial only on success. Any other
                // value does nothing.
                switch (selectedTypeCar) {
                    case "Residente":
                        cotizaResidente();
                        break;

                    case "Regularizado/Legalizado":
                    case "Fronterizo":
                    case "Antiguo":
                        getNIV();
                        break;
                }
            }
        });
        mViewResidentType = findViewById(R.id.view_resident_type);
        mViewCp = findViewById(R.id.ly_cp);
        mViewSpecialType = findViewById(R.id.view_special_type);

        mSpinnerCarYear = findViewById(R.id.spinner_car_year);
        mTextSpecialDescription = findViewById(R.id.text_special_description);

        // tipo_auto supplies the spinner entries. The handler below compares them with literal
        // strings, so those strings must match the resource texts exactly.
        String[] items = getResources().getStringArray(R.array.tipo_auto);
        Spinner spinner = findViewById(R.id.texview_select_car);


        ArrayAdapter adapterTipoAuto = new ArrayAdapter(this, R.layout.list_items_car, items);
        spinner.setAdapter(adapterTipoAuto);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String carType = adapterView.getItemAtPosition(i).toString();
                Log.d("Item Selected", carType);

                // "Selecciona" is the placeholder entry of the tipo_auto array and hides the form.
                // Only the special types load a year list.
                if (!carType.equals("Selecciona")) {
                    if (carType.equals("Residente")) {
                        selectedTypeCar = carType;
                        showResidentFields();
                    } else {
                        showSpecialFields();
                        // The year list loads after the special form is shown; loadCarYearsByType
                        // also records the type in selectedTypeCar.
                        loadCarYearsByType(carType);

                    }

                } else {
                    // The placeholder hides the resident form and the CP field but leaves the
                    // special form's visibility as it was.
                    hideFormResidente();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("Item Selected", "No hay selecccion");
            }
        });

        initAutoTypeRadios();

        fullScreencall();
    }

    /**
     * Sticky immersive mode with the navigation bar hidden: an edge swipe shows the bars briefly,
     * and they hide again on their own.
     */
    public void fullScreencall() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    /**
     * Advances the drill-down one step per click: stores the picked label in the field for the
     * current step, appends it to the header text, clears the list and requests the next level.
     */
    private AdapterListSpinnerCarListener adapterListSpinnerCarListener = new AdapterListSpinnerCarListener() {
        @Override
        public void onItemSelected(int position) {
            Log.e("count", String.valueOf(count));
            ListCar clickedDataItem = listaCars.get(position);

            // Step 0: the chosen model replaces the header text, and the close button becomes a
            // back button with the back icon.
            if (count == 0) {
                btnSpinner.setText(clickedDataItem.getLista());
                modeloAuto = clickedDataItem.getLista();
                btnCloseBack.setText("Modelo");
                btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back), null, null, null);
                txtChange.setText("Marca");
                adapter.clear();
                sendModelo();
                count = 1;
            } else if (count == 1) {
                // The header grows by appending to its current text: model M followed by make K
                // shows "M K".
                String modeloAutoTextView = btnSpinner.getText().toString();
                marcaAuto = clickedDataItem.getLista();
                btnSpinner.setText(modeloAutoTextView + " " + clickedDataItem.getLista());
                btnCloseBack.setText("Marca");
                txtChange.setText("Línea");
                adapter.clear();
                sendMarca();
                count = 2;
            } else if (count == 2) {
                String marcaAutoTextView = btnSpinner.getText().toString();
                lineaAuto = clickedDataItem.getLista();
                btnSpinner.setText(marcaAutoTextView + " " + clickedDataItem.getLista());
                btnCloseBack.setText("Línea");
                txtChange.setText("Descripción");
                adapter.clear();
                sendDescription();
                count = 3;
            } else if (count == 3) {

                Log.e("TAG", String.valueOf(count));
                    String lineaAutoTextView = btnSpinner.getText().toString();
                descripcionAuto = clickedDataItem.getLista();
                btnSpinner.setText(lineaAutoTextView + " " + clickedDataItem.getLista());
                idAuto = clickedDataItem.getId();
                btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ok_bien), null);

                btnCloseBack.setText("Línea");

                txtChange.setText("Descripción");
                ExpandAndCollapseViewUtil.collapse(list, DURATION);
                count = 4;
                isPressed = false;
                showviewCP();

            }


        }
    };

    /**
     * Quoting only happens through btn_cotizar. btn_cotizar_disable takes its place whenever the
     * quote is not yet allowed, and it has no click listener here.
     */
    private void enableBotonCotizar() {
        btn_cotizar.setVisibility(View.VISIBLE);
        btn_cotizar_disable.setVisibility(View.GONE);
    }
    private void disableBotonCotizar(){
        btn_cotizar.setVisibility(View.GONE);
        btn_cotizar_disable.setVisibility(View.VISIBLE);
    }

    private void cotizaResidente() {
        String AutoSelect = btnSpinner.getText().toString();
        // The postal code part of the first check reads the field's hint, not its text.
        String cpSelect = editTextCP.getHint().toString();

        // Both conditions must hold for this early warning; in every other case the checks below
        // decide.
        if (AutoSelect.equals("Selecciona tu vehículo") && cpSelect.equals("C.P")) {
            MyCustomToast toast = new MyCustomToast( getApplicationContext(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Captura todos los datos");
        } else {

            // Validity runs from today to the same calendar day one year later. Both dates are
            // formatted as yyyy-MM-dd using the default locale.
            Calendar myCal = Calendar.getInstance();
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            inicioVigencia = myFormat.format(myCal.getTime());
            myCal.add(Calendar.YEAR, 1);
            finVigencia = myFormat.format(myCal.getTime());
            Log.e(TAG, modeloAuto + " " + marcaAuto + " " + lineaAuto + " " + descripcionAuto + " " + idAuto + "   " + inicioVigencia + " " + finVigencia + "  " + formasPago);
            // Every picked value and cp must be non-empty, so a resident quote needs the full
            // four-step selection plus a five-character postal code.
            if (!modeloAuto.equals("") && !marcaAuto.equals("") && !lineaAuto.equals("")
                    && !descripcionAuto.equals("") && !idAuto.equals("") && !inicioVigencia.equals("")
                    && !finVigencia.equals("") && !cp.equals("")) {
                // Non-empty validation text means a server check of the postal code succeeded; it
                // is cleared when the field drops below five characters.
                if (!txtValidaCP.getText().equals("")) {
                    // Each extra key is a class constant, so the receiving screen must read them
                    // with the same strings.
                    Intent intent = new Intent(getApplicationContext(), AseguradorasCarros.class);
                    intent.putExtra(KEYMODELOAUTO, modeloAuto);
                    intent.putExtra(KEYMARCAAUTO, marcaAuto);
                    intent.putExtra(KEYLINEAAUTO, lineaAuto);
                    intent.putExtra(KEYDESCRIPCIONAUTO, descripcionAuto);
                    intent.putExtra(KEYIDAUTO, idAuto);
                    intent.putExtra(KEYINICIOVIGENCIA, inicioVigencia);
                    intent.putExtra(KEYFINVIGENCIA, finVigencia);
                    intent.putExtra(KEYTOKENSEND, token);
                    intent.putExtra(KEYCP, cp);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    MyCustomToast toast = new MyCustomToast( getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Captura un codigo postal valido");
                }
            } else {
                MyCustomToast toast = new MyCustomToast( getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Captura todos los datos");
            }

        }
    }

    /**
     * Runs only from getNIV's success callback, after descripcionAutoEspecial has been set from
     * the lookup.
     */
    private void cotizaEspecial() {
        // The year comes from the spinner that loadCarYearsByType fills; getSelectedItem returns
        // null when the spinner holds no item.
        String carYear = (String) mSpinnerCarYear.getSelectedItem();
        String description = mTextSpecialDescription.getText().toString();
        editTextCP.getHint().toString();

        // Only the typed text is required here; the year is not checked.
        if (description.trim().isEmpty()) {
            MyCustomToast toast = new MyCustomToast( getApplicationContext(), 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Captura todos los datos");
        } else {
            String carSpecialType = "";
            // Maps the type to the one-letter code sent as tipoVehiculo; any other type leaves the
            // code empty.
            switch (selectedTypeCar) {
                case "Antiguo":
                    carSpecialType = "A";
                    break;
                case "Regularizado/Legalizado":
                    carSpecialType = "R";
                    break;
                case "Fronterizo":
                    carSpecialType = "F";
                    break;
            }

            Calendar myCal = Calendar.getInstance();
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            inicioVigencia = myFormat.format(myCal.getTime());
            myCal.add(Calendar.YEAR, 1);
            finVigencia = myFormat.format(myCal.getTime());

            if (!txtValidaCP.getText().equals("")) {
                Intent intent = new Intent(getApplicationContext(), AseguradorasCarros.class);
                intent.putExtra(CAR_TYPE, carSpecialType);
                // These literal keys equal the values of KEYMODELOAUTO, KEYTOKENSEND, KEYCP,
                // KEYINICIOVIGENCIA and KEYFINVIGENCIA.
                intent.putExtra("modeloauto", carYear);
                intent.putExtra(SPECIAL_DESCRIPTION, description);
                intent.putExtra("token", token);
                intent.putExtra("cp", cp);
                intent.putExtra("iniciovigencia", inicioVigencia);
                intent.putExtra("finvigencia", finVigencia);
                intent.putExtra("DescripcionEspecial", descripcionAutoEspecial);

                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                MyCustomToast toast = new MyCustomToast( getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Captura un codigo postal valido");
            }

        }
    }
    /**
     * check runs before the listener is attached, so selecting the default does not call
     * onAutoTypeChange.
     */
    private void initAutoTypeRadios() {
        mRadioGroupAutoType = findViewById(R.id.radio_group_auto_type);
        mRadioGroupAutoType.check(R.id.radio_resident);
        mRadioGroupAutoType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onAutoTypeChange(i);
            }
        });
    }

    /**
     * Only switches which form is visible; the year list and selectedTypeCar are left to the type
     * spinner.
     */
    private void onAutoTypeChange(int checkedId) {
        switch (checkedId) {
            case R.id.radio_resident:
                showResidentFields();
                break;
            case R.id.radio_legalized:
            case R.id.radio_frontier:
            case R.id.radio_old:
                showSpecialFields();
                break;
            default:
                Log.d(MODULE, "unknown type");
        }
    }


    /**
     * With current year Y, the legalized and frontier ranges both run from Y-38 to Y-5 (34
     * entries), and the old range runs from Y-31 to Y-20 (12 entries).
     */
    private void loadCarYearsByType(String type) {
        // Year.now needs API 26; below it these bounds are not recomputed and keep whatever values
        // they held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CURRENT_YEAR = Year.now().getValue();
            LEGALIZED_LAST_YEAR = CURRENT_YEAR - 5;
            LEGALIZED_FIRST_YEAR = CURRENT_YEAR - 38;
            FRONTIER_FIRST_YEAR = CURRENT_YEAR - 38;
            FRONTIER_LAST_YEAR = CURRENT_YEAR - 5;
            OLD_FIRST_YEAR = CURRENT_YEAR - 31;
            OLD_LAST_YEAR = CURRENT_YEAR - 20;
        }
        List<String> list;
        switch (type) {
            case "Regularizado/Legalizado":
                list = getListOfYears(LEGALIZED_FIRST_YEAR, LEGALIZED_LAST_YEAR);
                break;
            case "Fronterizo":
                list = getListOfYears(FRONTIER_FIRST_YEAR, FRONTIER_LAST_YEAR);
                break;
            case "Antiguo":
                list = getListOfYears(OLD_FIRST_YEAR, OLD_LAST_YEAR);
                break;
            // An unknown type gives an empty year spinner.
            default:
                list = new ArrayList<String>();
                break;
        }
        selectedTypeCar = type;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_items_car, list);
        mSpinnerCarYear.setAdapter(adapter);
    }

    /**
     * Lists years newest first, with both ends included: (3, 5) gives "5", "4", "3". If firstYear
     * exceeds lastYear the list is empty.
     */
    private List<String> getListOfYears(int firstYear, int lastYear) {
        List<String> list = new ArrayList<String>();
        for (int i = lastYear; i >= firstYear; i--) {
            list.add(Integer.toString(i));
        }
        return list;
    }

    /**
     * Opens SliderMenuActivity with the right-side slide transition.
     */
    private void regresar() {
        startActivity(new Intent(this, SliderMenuActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Its View parameter fits the signature of a layout onClick handler; it performs the standard
     * back behavior.
     */
    public void regresarMenu(View view) {
        super.onBackPressed();
    }


    /**
     * The CP field stays hidden until a description is picked, which calls showviewCP. The quote
     * button is hidden here and reappears only after a successful postal code check.
     */
    private void showResidentFields() {
        mViewResidentType.setVisibility(View.VISIBLE);
        mViewSpecialType.setVisibility(View.GONE);
        disableBotonCotizar();
        mViewCp.setVisibility(View.GONE);
        btnSpinner.setVisibility(View.VISIBLE);

    }

    /**
     * Special types have no drill-down, so the CP field shows at once and the vehicle selector
     * button is hidden.
     */
    private void showSpecialFields() {
        mViewResidentType.setVisibility(View.GONE);
        mViewSpecialType.setVisibility(View.VISIBLE);
        showviewCP();
        btnSpinner.setVisibility(View.GONE);
    }

    private void showFormResidente() {
        mViewResidentType.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the resident form together with the CP field.
     */
    private void hideFormResidente() {
        mViewCp.setVisibility(View.GONE);
        mViewResidentType.setVisibility(View.GONE);
    }

    private void showviewCP() {
        mViewCp.setVisibility(View.VISIBLE);

    }

    /**
     * Wraps the base context with ViewPump, so its interceptors take part in view inflation for
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Loads the first level, the model list, and keeps only the names, with no ids. Unlike the
     * other loads, a failure here sets backFlag and isPressed, so the panel can still be closed.
     */
    private void sendRequest() {
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                "https://api.quotes.example/Cars/Models",
                new Response.Listener<JSONArray>() {

                    @Override

                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                ListCar valuelista = new ListCar();
                                JSONObject jsonObject = response.getJSONObject(i);
                                Log.d(TAG + " ", jsonObject.getString("id"));
                                Log.d(TAG + " ", jsonObject.getString("name"));
                                String label = jsonObject.getString("name");
                                valuelista.setLista(label);
                                listaCars.add(valuelista);
                            }
                            adapter.setItems(listaCars);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                       // Also reached after a parse failure, so back navigation is enabled again
                       // either way.
                       backFlag = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG+"500",error.toString());
                backFlag = true;
                isPressed = true;
            }
        }) {


            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG + "header", headers.keySet().toString());
                return headers;
            }
        };

        // 30 s first timeout and one retry. With multiplier 1.0 Volley doubles the timeout to 60 s
        // for the retry, so up to about 90 s can pass before the error callback runs.
        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                        1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Fourth-level load: descriptions for the chosen model, make and line. Only spaces are
     * percent-encoded: a make "A B" is sent as "A%20B". Other reserved characters pass through
     * unchanged, except & in the line name.
     */
    private void sendDescription() {

        String marcas;
        String modelos;
        String lineas;
        String valor= marcaAuto;
        String valor2 = modeloAuto;
        String valor3= lineaAuto;
        Log.e("antes linear",valor3);
        marcas = valor.replace(" ", "%20");
        modelos = valor2.replace(" ", "%20");
        // '&' in a line name is sent as TOPAMP in the path
        if (valor3.contains(("&"))){
            // The longer forms are replaced before the bare "&". Otherwise "&AMP" would turn into
            // "TOPAMPAMP" instead of "TOPAMP".
            valor3 =valor3.replace("&AMP","TOPAMP").replace("&amp", "TOPAMP").replace("&","TOPAMP");


        }
        // Spaces are encoded after the & substitution: a line "X & Y" becomes "X TOPAMP Y" and is
        // then sent as "X%20TOPAMP%20Y".
        lineas =valor3.replace(" ", "%20");
        Log.e("despues linear",lineas);

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                "https://api.quotes.example/Cars/Lines/" + modelos + "/" + marcas + "/" + lineas + "/Descriptions",
                new Response.Listener<JSONArray>() {


                    @Override

                    public void onResponse(JSONArray response) {
                        Log.e(TAG+"200",response.toString());
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                Log.d(TAG + " ", jsonObject.getString("id"));
                                Log.d(TAG + " ", jsonObject.getString("name"));

                                // Only this level stores each row's id, which the item listener
                                // copies into idAuto at step 3.
                                ListCar valuelista = new ListCar();
                                String label = jsonObject.getString("name");
                                valuelista.setLista(label);
                                String id = jsonObject.getString("id");
                                valuelista.setId(id);
                                listaCars.add(valuelista);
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
                MyCustomToast toast = new MyCustomToast( getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG + "header", headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };

        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                        1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Loads the second level, the makes available for modeloAuto; spaces in the model become %20.
     */
    private void sendModelo() {

        String marcas;
        String valor = modeloAuto;
        marcas = valor.replace(" ", "%20");

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                "https://api.quotes.example/Cars/Models/" + marcas + "/Makes",
                new Response.Listener<JSONArray>() {


                    @Override

                    public void onResponse(JSONArray response) {
                        Log.e(TAG+"200",response.toString());
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                Log.d(TAG + " ", jsonObject.getString("id"));
                                Log.d(TAG + " ", jsonObject.getString("name"));

                                ListCar valuelista = new ListCar();
                                String label = jsonObject.getString("name");
                                valuelista.setLista(label);
                                listaCars.add(valuelista);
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
                MyCustomToast toast = new MyCustomToast( getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG + "header", headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };

        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                        1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Loads the third level, the lines for the chosen model and make, with the model first in the
     * path.
     */
    private void sendMarca() {

        String marcas;
        String modelos;
        String valor = marcaAuto;
        String valor2 = modeloAuto;
        marcas = valor.replace(" ", "%20");
        modelos = valor2.replace(" ", "%20");

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                "https://api.quotes.example/Cars/Makes/" + modelos + "/" + marcas + "/Lines",
                new Response.Listener<JSONArray>() {


                    @Override

                    public void onResponse(JSONArray response) {
                        Log.e(TAG+"200",response.toString());
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                Log.d(TAG + " ", jsonObject.getString("id"));
                                Log.d(TAG + " ", jsonObject.getString("name"));

                                ListCar valuelista = new ListCar();
                                String label = jsonObject.getString("name");
                                valuelista.setLista(label);
                                listaCars.add(valuelista);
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
                MyCustomToast toast = new MyCustomToast( getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna linea intente mas tarde");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG + "header", headers.keySet().toString());
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };

        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                        1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }



    /**
     * Checks cp on the server. Success needs m_Descripcion in the response: its text is shown in
     * txtValidaCP, cp is saved in the NAMEP file, and the quote button is revealed. A missing key
     * or a request error leaves the button as it was.
     */
    private void sendValidaCP(){

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.quotes.example/Quotes/ZIP/"+cp+"/Check", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG+"probando cp ", response.toString());
                        try {

                            String descripcion = response.getString("m_Descripcion").toString();
                            Log.e(TAG+ "8", descripcion);
                            // commit writes synchronously, so the stored code is on disk before
                            // the button is revealed.
                            editorCp.putString(KEYCP ,cp);
                            editorCp.commit();
                            Log.e("codigo postal", cp);
                            txtValidaCP.setText(descripcion);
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
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                Log.e(TAG+"header", headers.keySet().toString());
                return headers;
            }
        };

        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                        1.0f));

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);


    }
    /**
     * Lookup only: posts the serial number and shows the returned descripcion under the field; it
     * never starts a quote.
     */
    private void getNIV2(){
        body = new JSONObject();
        String vin = mTextSpecialDescription.getText().toString();
        try {
            body.put("VIN", vin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("body", body.toString());
        // The request is built with a null JSON body; getBody below supplies the bytes from the
        // body field instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.quotes.example/Quotes/Cars/Check/NIV", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response " , response.toString());
                        try {
                            txt_desc_vin.setVisibility(View.VISIBLE);
                            txt_desc_vin.setText(response.getString("descripcion"));
                            Log.d("aaa", response.getString("descripcion"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast toast = new MyCustomToast( getApplicationContext().getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar VIN");
            }
        }){
            @Override
            public byte[] getBody() {
                try {
                    // getParamsEncoding is Volley's default UTF-8 unless it is overridden.
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put(KEYTOKENSEND, token);
                return headers;
            }
        };
        // A shorter policy than the list loads: 10 s, then one retry at 20 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }


    /**
     * Same lookup as getNIV2, but a successful response goes on to the special quote instead of
     * being displayed.
     */
    private void getNIV(){
        body = new JSONObject();
        String vin = mTextSpecialDescription.getText().toString();
        try {
            body.put("VIN", vin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("body", body.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.quotes.example/Quotes/Cars/Check/NIV", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response " , response.toString());
                        try {
                            // Stored before cotizaEspecial runs; it is forwarded as the
                            // DescripcionEspecial extra.
                            descripcionAutoEspecial =response.getString("descripcion");
                            Log.d("aaa",response.getString("descripcion"));
                            // A response without descripcion throws before this call, so no quote
                            // starts and only the stack trace is printed.
                            cotizaEspecial();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup only shows a toast, and no quote starts.
                MyCustomToast toast = new MyCustomToast( getApplicationContext().getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar VIN");
            }
        }){
            @Override
            public byte[] getBody() {
                try {
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put(KEYTOKENSEND, token);
                return headers;
            }
        };
        // Same 10 s timeout with one 20 s retry as getNIV2.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

}
