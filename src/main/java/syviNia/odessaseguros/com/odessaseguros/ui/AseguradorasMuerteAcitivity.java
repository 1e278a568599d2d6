/*
 * Shows funeral-insurance offers for an age passed in by the launching screen and guides the user
 * through picking one. onCreate reads the age and session token, wires the views and navigation,
 * then calls obtenerAseguradorasFunerarias. That method POSTs the age as JSON, and its reply fills
 * jsonSpinner and the spinner with one entry per quote. Selecting an entry formats that quote's
 * amounts and rebinds the expand, declaration, cancel and accept handlers to it, so they act on
 * the plan currently shown. Accepting needs the declaration checkbox ticked, then stores the
 * company and plan ids in shared preferences before opening Beneficiarios.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListMuerte;
import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterSpinnerSegurosVida;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListMuerte;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.ProgressDialogWithTimeout;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler that touches a quote depends on fields filled by the network reply, so nothing
 * quote-related works until onResponse has run.
 */
public class AseguradorasMuerteAcitivity extends AppCompatActivity {
    /**
     * Used both as the log tag prefix and as the tag under which the quotes request is added to
     * the shared Volley queue.
     */
    public static final String TAG = AseguradorasMuerteAcitivity.class.getSimpleName();
    /**
     * Request body, built in obtenerAseguradorasFunerarias and read again by the request's getBody
     * override when Volley sends the request.
     */
    private JSONObject params;
    private LinearLayoutManager layoutManager;
    private ArrayList<ListMuerte> listMuertes = new ArrayList<>();
    AdapterListMuerte adapterListMuerte;
    LinearLayout linear_opcion, linear_muerteAccidental, linear_consideraciones;
    LinearLayout linear_buttonsDeclaracion, linear_declaro_ocupacion;
    /**
     * Holds the last ListMuerte built in onResponse. btn_aceptar reads only its id, which equals
     * idSub for every entry built there.
     */
    ListMuerte muerte;
    Button btn_regresar, btn_seleccionar_vida, btn_cancelar, btn_cancelar_declaracion, btn_continuar, btn_aceptar;
    ImageView img_arrow, imageViewDeath;
    TextView txtOpcion, txtSumaAsegurada, txtPrimaTotal, txt_mensual, txt_muerteAccidental, txt_user_name;
    CheckBox chk_declaracion;
    /**
     * edad comes from the intent extra and decides whether the request is sent. img is the file
     * name appended to the image host in llenadoDeDatos.
     */
    String edad, name, img, ruta, dsc;
    /**
     * Company id read from the first reply element and copied into every ListMuerte.
     */
    int idSub;
    /**
     * Raw quote JSON per spinner position, kept in the same order as seguros, so position p in the
     * selection listener finds the quote the adapter shows at p.
     */
    String[] jsonSpinner;
    private Spinner spinner;
    /**
     * Write index into jsonSpinner. It starts at the field default 0 and climbs while the read
     * index in onResponse falls.
     */
    int contador;

    ImageView home_btn;
    ImageView logout;
    ImageView config;
    ImageView contacto;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    /**
     * token is sent as the token header on the quotes request. The literal default "token" is used
     * when nothing is stored under that key.
     */
    String token,username, usern="";
    /**
     * Plan names given to the spinner adapter, one per quote, in the same order as jsonSpinner.
     */
    ArrayList<String> seguros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aseguradoras_muerte);

        // Same preferences file that btn_aceptar later writes the chosen company and plan ids
        // into.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        token = preferencesSettings.getString("token", "token");
        editor = preferencesSettings.edit();

        // The age is read from the launching intent, which is kept when the activity is
        // recreated, so the offers load then too.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    // A missing extra yields null here rather than an exception, and a null edad
                    // makes obtenerAseguradorasFunerarias return without sending anything.
                    edad = extras.getString("edad");
                } catch (NullPointerException e) {
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    super.onBackPressed();
                }
            }
        }

        txtOpcion = (TextView) findViewById(R.id.txtOpcion);
        txtSumaAsegurada = (TextView) findViewById(R.id.txt_suma_asegurada_valor);
        txtPrimaTotal = (TextView) findViewById(R.id.txt_prima_total);
        btn_seleccionar_vida = (Button) findViewById(R.id.btn_seleccionar_vida);
        linear_declaro_ocupacion = findViewById(R.id.linear_declaro_ocupacion);
        chk_declaracion = (CheckBox) findViewById(R.id.chk_declaracion);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
        btn_cancelar_declaracion = (Button) findViewById(R.id.btn_cancelar_declaracion);
        btn_continuar = (Button) findViewById(R.id.btn_continuar_declaracion);
        btn_aceptar = (Button) findViewById(R.id.btn_aceptar);
        txt_muerteAccidental = findViewById(R.id.txt_muerteAccidental);
        txt_mensual = findViewById(R.id.txt_mensual);


        linear_opcion = findViewById(R.id.linear_opcion);
        linear_muerteAccidental = findViewById(R.id.linear_muerteAccidental);

        img_arrow = findViewById(R.id.img_arrow);

        linear_declaro_ocupacion = findViewById(R.id.linear_declaro_ocupacion);
        linear_buttonsDeclaracion = findViewById(R.id.linear_buttonsDeclaracion);
        linear_consideraciones = findViewById(R.id.linear_consideraciones);

        /** Slider Menu **/
        txt_user_name = findViewById(R.id.txt_user_name);
        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        config = (ImageView) findViewById(R.id.config);
        contacto = (ImageView) findViewById(R.id.contacto);

        seguros = new ArrayList<>();
        spinner = (Spinner) findViewById(R.id.spinner_life);
        imageViewDeath = findViewById(R.id.death_image);
        adapterListMuerte = new AdapterListMuerte(this);

        btn_regresar = (Button) findViewById(R.id.btn_regresar);
        layoutManager = new LinearLayoutManager(this);

        // Uses the default back behaviour, which finishes this screen and returns to the one that
        // launched it.
        btn_regresar.setOnClickListener(v -> super.onBackPressed());

        final List<String> arraySpinnerAseguradoras = new ArrayList<>();
        arraySpinnerAseguradoras.add("CONTADO");
        arraySpinnerAseguradoras.add("MENSUAL");

        ArrayAdapter<String> aseguradorasSpinnerList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arraySpinnerAseguradoras);
        aseguradorasSpinnerList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Runs when the user picks a plan, and also once after onResponse sets the adapter,
        // because a Spinner selects its first item on layout. That first call fills the plan card
        // before any tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long id) {
                Log.e(TAG + " arrayJsonString", jsonSpinner[position]);

                try {
                    // Position maps straight into jsonSpinner. A parse failure falls to the outer
                    // catch, leaving the previous plan's text and handlers in place.
                    final JSONObject jsonObject = new JSONObject(jsonSpinner[position]);


                    // es-MX currency format, so a value such as 1234.5 is shown as $1,234.50.
                    NumberFormat formatoMoneda = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
                    // Read with getDouble, so the cents from the server are shown too.
                    double primarecibo = jsonObject.getDouble("PrimerRecibo");
                    String nivelestudiomoneda =  formatoMoneda.format(Double.parseDouble(String.valueOf(primarecibo)));
                    txtOpcion.setText(jsonObject.getString("Plan"));
                    txt_mensual.setText(nivelestudiomoneda);

                    double totalrecibos = jsonObject.getDouble("PrimaTotal");
                    String modeloautomoneda =  formatoMoneda.format(Double.parseDouble(String.valueOf(totalrecibos)));
                    txtPrimaTotal.setText(modeloautomoneda);

                    double sumaasegurada = jsonObject.getDouble("SumaAsegurada");
                    String sumaaseguradaformatomoneda =  formatoMoneda.format(Double.parseDouble(String.valueOf(sumaasegurada)));
                    txtSumaAsegurada.setText(sumaaseguradaformatomoneda);
                    // The accidental-death figure shown is the same insured sum. No separate field
                    // is read for it.
                    txt_muerteAccidental.setText(sumaaseguradaformatomoneda);


                    // Each selection replaces these listeners, since a view keeps only its latest
                    // click listener. The captured jsonObject therefore always belongs to the plan
                    // on screen.
                    linear_opcion.setOnClickListener(v -> {
                        // Collapsing also hides the select button and every later step, so
                        // reopening the panel starts again at the select button.
                        if (linear_muerteAccidental.getVisibility() == View.VISIBLE) {
                            linear_muerteAccidental.setVisibility(View.GONE);
                            btn_seleccionar_vida.setVisibility(View.GONE);
                            linear_declaro_ocupacion.setVisibility(View.GONE);
                            linear_buttonsDeclaracion.setVisibility(View.GONE);
                            linear_consideraciones.setVisibility(View.GONE);
                            linear_buttonsDeclaracion.setVisibility(View.GONE);

                            ExpandAndCollapseViewUtil.collapse(linear_muerteAccidental, 250);

                        } else {
                            ExpandAndCollapseViewUtil.expand(linear_muerteAccidental, 250);
                            linear_muerteAccidental.setVisibility(View.VISIBLE);
                            btn_seleccionar_vida.setVisibility(View.VISIBLE);
                        }
                    });
                    // Opens the occupation declaration, then checks the profile, which may send an
                    // unregistered user to complete it first.
                    btn_seleccionar_vida.setOnClickListener(v -> {
                        ExpandAndCollapseViewUtil.expand(linear_declaro_ocupacion, 250);
                        btn_seleccionar_vida.setVisibility(View.GONE);
                        linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                        linear_declaro_ocupacion.setVisibility(View.VISIBLE);
                        linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                        checkProfile();
                    });

                    // Continuar is enabled only while the box is ticked. Unticking after the
                    // considerations were shown hides them and brings back the declaration
                    // buttons, so the user must confirm again.
                    chk_declaracion.setOnClickListener(v -> {
                        if (chk_declaracion.isChecked() == true) {
                            btn_continuar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            btn_continuar.setEnabled(true);
                        } else {
                            btn_continuar.setBackgroundColor(getResources().getColor(R.color.gray_button));
                            btn_continuar.setEnabled(false);
                            if (linear_consideraciones.getVisibility() == View.VISIBLE) {
                                linear_buttonsDeclaracion.setVisibility(View.GONE);
                                btn_continuar.setEnabled(false);
                                linear_consideraciones.setVisibility(View.GONE);
                                linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // Backs out of the declaration entirely, returning to the state right after
                    // the plan panel was expanded.
                    btn_cancelar_declaracion.setOnClickListener(v -> {
                        linear_declaro_ocupacion.setVisibility(View.GONE);
                        linear_consideraciones.setVisibility(View.GONE);
                        linear_buttonsDeclaracion.setVisibility(View.GONE);
                        ExpandAndCollapseViewUtil.collapse(linear_declaro_ocupacion, 250);
                        btn_seleccionar_vida.setVisibility(View.VISIBLE);
                    });

                    btn_continuar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the box again here, even though the button is already
                            // disabled while the box is unticked.
                            if (chk_declaracion.isChecked() == true) {
                                linear_buttonsDeclaracion.setVisibility(View.GONE);
                                linear_consideraciones.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "Favor de aceptar la declaracion", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Hides the declaration and considerations. The buttons row ends GONE because
                    // the later call wins, so only the select button remains.
                    btn_cancelar.setOnClickListener(v -> {
                        linear_declaro_ocupacion.setVisibility(View.GONE);
                        linear_consideraciones.setVisibility(View.GONE);
                        btn_seleccionar_vida.setVisibility(View.VISIBLE);
                        linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                        linear_buttonsDeclaracion.setVisibility(View.GONE);
                    });

                    // Stores the company id and plan id under fixed keys. commit writes them
                    // before Beneficiarios starts, so that screen can read the chosen plan. A
                    // missing PlanID throws, and the navigation is skipped.
                    btn_aceptar.setOnClickListener(v -> {
                        Intent intent = new Intent(getApplicationContext(), Beneficiarios.class);
                        try {
                            editor = preferencesSettings.edit();
                            // muerte.getId() is idSub, the company id from the first reply
                            // element, whichever plan is selected.
                            editor.putInt("idvidafuneral", muerte.getId());
                            editor.putInt("planidvidafuneral", jsonObject.getInt("PlanID"));
                            editor.commit();
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Opens the login screen on top of this one. This activity is not finished here.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Unlike the other menu buttons, this one also finishes the current screen after
                // starting the contact screen.
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Greets the user with only the first space-separated word of the stored name followed by
        // "!". For example, a three-word name shows just its first word.
        try {
            username = preferencesSettings.getString("name", "");
            String[] parts = this.username.split(" ");
            usern = parts[0];

            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }
        // Called after all listeners are bound, so the spinner listener already exists when the
        // asynchronous reply sets the adapter.
        obtenerAseguradorasFunerarias();
        // Applied last, after the content view exists, because it sets flags on the window's decor
        // view.
        fullScreencall();

    }

    /**
     * Sticky immersive mode with hidden navigation: a swipe shows the system bars briefly, and
     * they hide again on their own.
     */
    public void fullScreencall() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void regresar() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Returns without a dialog or request when edad is null or a single space. Otherwise the age
     * alone forms the POST body.
     */
    private void obtenerAseguradorasFunerarias() {
        if (edad == null || edad.equals(" ")) {
            return;
        } else {
            // Shown before the request is queued, so the wait for offers is covered from the
            // start.
            ProgressDialogWithTimeout.show(AseguradorasMuerteAcitivity.this, "", "Espera mientras se muestran las ofertas");
            String url = "https://api.quotes-service.example/quotes/funeral/payments/deals";

            params = new JSONObject();
            try {
                // Edad is sent as the string read from the extra, not converted to a number.
                params.put("Edad", edad);

            } catch (JSONException e) {
                e.printStackTrace();
                MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Problema con la conexión");
                super.onBackPressed();
            }
            // JsonArrayRequest expects a top-level JSON array in the reply, with each element
            // holding a company and a quote object.
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // The user may have left while the offers were on their way.
                    if (isDestroyed()) return;
                    JSONObject jsonObject;
                    JSONObject quoteArray;
                    JSONObject objSub;
                    JSONObject objQuotePlan;

                    Log.e(TAG, response.toString());
                    try {
                        // Company data is taken from element 0 only. An empty array throws here,
                        // the catch logs it, and the spinner gets no entries.
                        objSub = response.getJSONObject(0);
                        jsonObject = objSub.getJSONObject("company");

                        Log.e(TAG, jsonObject.toString());

                        idSub = jsonObject.getInt("id");
                        name = jsonObject.getString("name");
                        img = jsonObject.getString("img");
                        dsc = jsonObject.getString("dsc");
                        ruta = jsonObject.getString("ruta");

                        Log.e(TAG, String.valueOf(response.length()));

                        // Reads from the last element down to 0 while contador writes from 0 up,
                        // so the spinner lists quotes in reverse reply order. With 3 quotes,
                        // position 0 holds element 2 and position 2 holds element 0.
                        int indice = response.length() - 1;
                        jsonSpinner = new String[response.length()];

                        Log.e(TAG + "indice", String.valueOf(indice));

                        while (indice >= 0) {
                            muerte = new ListMuerte();

                            quoteArray = response.getJSONObject(indice);
                            objQuotePlan = quoteArray.getJSONObject("quote");

                            Log.e(TAG, objQuotePlan.toString()+ " " + indice);


                            muerte.setPlanID(objQuotePlan.getInt("PlanID"));
                            muerte.setPlan(objQuotePlan.getString("Plan"));
                            // seguros and jsonSpinner are filled in the same step, which keeps the
                            // names and raw quotes aligned by position.
                            seguros.add(objQuotePlan.getString("Plan"));
                            jsonSpinner[contador] = String.valueOf(objQuotePlan);
                            muerte.setId(idSub);
                            // getInt drops any decimals, so ListMuerte keeps whole amounts here.
                            // The figures on screen are re-read with getDouble from jsonSpinner
                            // instead.
                            muerte.setPrimaTotal(objQuotePlan.getInt("PrimaTotal"));
                            muerte.setPrimaNeta(objQuotePlan.getInt("PrimaNeta"));
                            muerte.setDerecho(objQuotePlan.getInt("Derecho"));
                            muerte.setSumaAsegurada(objQuotePlan.getDouble("SumaAsegurada"));
                            muerte.setPrimerrecibo(objQuotePlan.getDouble("PrimerRecibo"));
                            muerte.setSubSecuentes(objQuotePlan.getDouble("Subsecuentes"));
                            muerte.setTotalRecibidos(objQuotePlan.getInt("TotalRecibos"));
                            listMuertes.add(muerte);

                            indice--;
                            contador++;
                        }
                        // Setting the adapter triggers the first selection, which fills the plan
                        // card with the quote at position 0.
                        AdapterSpinnerSegurosVida adapterSpinnerSeguros = new AdapterSpinnerSegurosVida(getApplicationContext(), seguros);
                        spinner.setAdapter(adapterSpinnerSeguros);
                        // The logo is loaded only after the company fields have been parsed, since
                        // it needs img.
                        llenadoDeDatos();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP failure ends up here: the user gets a toast and the
                    // screen closes.
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("No hay datos para mostrar favor de intentar mas tarde");
                    // The qualified super is needed inside the anonymous listener to reach the
                    // activity's default back behaviour.
                    AseguradorasMuerteAcitivity.super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }) {
                @Override
                public byte[] getBody() {
                    try {
                        Log.e(TAG + " params", String.valueOf(params));
                        return params.toString().getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("token", token);

                    Log.e(TAG + " headers", String.valueOf(headers));
                    return headers;
                }

                @Override
                public int getMethod() {
                    return Method.POST;
                }
            };
            // Adding request to volley request queue
            GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
        }
    }
    /**
     * Loads the company logo named by img, scaled to fit inside imageViewDeath. Glide ties the
     * load to this activity's lifecycle.
     */
    private void llenadoDeDatos() {
        Glide.with(this)
                .load("https://images.insurer-portal.example/" + img)
                .fitCenter()
                .into(imageViewDeath);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Only the exact stored name NO REGISTRADO counts as unregistered. Any other value, including
     * an empty one, lets the flow continue.
     */
    private void checkProfile() {
        if (preferencesSettings.getString("name","").equals("NO REGISTRADO")) {
            showProfile();
        }
    }

    /**
     * Opens the menu host with extras intentID 6 and car 1, asking for a result under request code
     * 1.
     */
    private void showProfile() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        intent.putExtra("intentID", 6);
        intent.putExtra("car", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1, whatever its resultCode, runs the check again, so an
        // unregistered user is sent back to the profile screen until the stored name changes.
        if (requestCode == 1) {
            checkProfile();
        }
    }
}
