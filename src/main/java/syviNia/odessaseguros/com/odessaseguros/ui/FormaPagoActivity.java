/*
 * Shows a car insurance quote and lets the user choose how to pay for it, then registers that
 * choice with the server. onCreate reads the quote from the launching intent and starts a chain of
 * three requests: getSelected, then getFormasDePago, then datosCaptura. Each request starts the
 * next only when it succeeds. If any request fails on the first pass (veces 0), the chain restarts
 * once with veces 1; a failure on that second pass shows a toast and leaves the screen. The
 * Continue button runs getFormaPago, nextScreen and setSelected, which posts the chosen option and
 * opens the data-capture screen, passing prospectoID to it.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterPaymentMethods;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.PaymentMethods;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormaPagoActivity extends AppCompatActivity {

    /**
     * Used as the log tag and as the tag every request is queued under in GlobalClass.
     */
    public static final String TAG = "FormaPagoActivity";
    TextView txt_car_content, txt_paquete,txt_user_name;
    TextView txt_total, txt_total_mensual;
    RadioButton radio_pagoAnual, radio_pagoMensual;
    ImageView img_logo_aseguradora;
    String img_logo;

    Button btn_cancelar,btn_continuar;
    /**
     * compamyID holds the plan id from the KEYPLANID extra and forms part of the getSelected path;
     * token comes from preferences and is sent as a header on every request.
     */
    String url, compamyID, token, formaPago, usern, username;
    /**
     * pack is the package number used for the label switch and the getSelected path; formaPagoID
     * is set by getFormaPago and used by setSelected.
     */
    int pack, prospectoID, paymentID,formaPagoID;
    Intent intent;

    JSONObject params;

    private String ultimaCotizacion, marcaAuto, modeloAuto, cboInicioVigencia, descripcionAuto, tipoVigenciaID, primaTotal;
    String formatNumber, mensual, pago_anual;
    Double pago_mensual;
    private int paquete;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor preferenceEditor;
    /**
     * Filled by getFormasDePago and handed to the adapter; getFormaPago later reads the
     * isSeleccionado flags on these same objects.
     */
    private ArrayList<PaymentMethods> paymentMethods = new ArrayList<>();
    RecyclerView recyclerViewPayments;
    AdapterPaymentMethods adapterPaymentMethods;
    private Toolbar toolbar;
    ImageView logout;
    ImageView home_btn;
    ImageView config;
    ImageView contacto;
    /**
     * Counts onResume calls so onResume can tell the first resume from later returns to this
     * screen; the veces parameters of the request methods are separate and hide this field.
     */
    int veces = 0;
    LinearLayoutManager linearLayoutManager;

    /**
     * Stored as a field, so after a scan it keeps its last value until the next scan assigns it.
     */
    boolean validarSelecionarUnaFormaDePago;

    /**
     * Extra and preference keys; the launching screen must put extras under the same names for
     * onCreate to read them.
     */
    public static final String KEYURL = "url";
    public static final String KEYPACKAGE = "package";
    public static final String KEYFORMADEPAGO = "forma de pago";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String KEYPLANID = "planID";
    public static final String KEYPAYMENTID = "payment id";
    public static final String benef = "BENEFICIARIO";
    public static final String ORDERID = "orderID";
    public static final String INTENTCOTIZACAR = "car";
    public static final String INTENTID = "intentID";
    public static final String KEYPROSPECTID = "prospectID";
    public static final String KEYPRIMATOTAL = "prima total";

    ProgressDialog dialog = null;
    public static final String PROSPECTID = "prospectID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forma_pago);

        // This intent object is built here but setSelected opens the next screen with a new Intent
        // of its own.
        intent = new Intent(getApplicationContext(), CapturaTusDatosActivity.class);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        txt_paquete = (TextView) findViewById(R.id.txt_paquete);
        img_logo_aseguradora = (ImageView) findViewById(R.id.img_logo_aseguradora);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
        btn_continuar = (Button) findViewById(R.id.btn_continuar);

        // Both this editor and the preferencias lookup below use the same private preferences
        // file.
        sharedPreferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        preferenceEditor = sharedPreferences.edit();

        recyclerViewPayments = findViewById(R.id.recycler_payment);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewPayments.setLayoutManager(linearLayoutManager);

        toolbar = findViewById(R.id.toolbar);
        txt_user_name = findViewById(R.id.txt_user_name);
        adapterPaymentMethods = new AdapterPaymentMethods(this);
        recyclerViewPayments.setAdapter(adapterPaymentMethods);

        // Falls back to the literal "token" when nothing is stored, so the header is never null.
        token = sharedPreferences.getString("token", "token");
        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        // Shows the first word of the stored name followed by "!", e.g. "Ana Lopez" becomes
        // "Ana!"; an empty name splits to one empty part and gives "!".
        try {
            username = preferencias.getString("name", "");
            String[] parts = username.split(" ");
            usern = parts[0];
            txt_user_name.setText(usern.concat("!"));
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);

        // commit writes synchronously, so the BENEFICIARIO flag is already stored as false before
        // onCreate continues.
        preferenceEditor.putBoolean(benef, false);
        preferenceEditor.commit();

        // Extras are read from the launching intent, which is kept when the activity is recreated,
        // so the fields are restored and the load starts again.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                try {
                    url = extras.getString(KEYURL);
                    // getInt returns 0 when a key is absent, so a missing package or prospect id
                    // arrives as 0, not as an error.
                    pack = extras.getInt(KEYPACKAGE);
                    formaPago = extras.getString(KEYFORMADEPAGO);
                    prospectoID = extras.getInt(KEYPROSPECTOID);
                    Log.e("prospect id de intent", String.valueOf(prospectoID));
                    compamyID = extras.getString(KEYPLANID);
                    paymentID = extras.getInt(KEYPAYMENTID);
                    // Starts the request chain on its first attempt; the results arrive later on
                    // the main thread through Volley callbacks.
                    getSelected(0);
                }catch (NullPointerException e){
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexi\u00f3n");
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

            }
        }

        marcaAuto = sharedPreferences.getString("marcaauto", "");
        modeloAuto = sharedPreferences.getString("modeloauto", "");
        descripcionAuto = sharedPreferences.getString("descripcionauto", "");

        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        pago_anual = formatNumber;

        // The insurer logo is loaded from a path given by the url extra; fitCenter scales it to
        // fit inside the ImageView.
        Glide.with(this).load("https://portal.example/" + url).fitCenter().into(img_logo_aseguradora);

        // Maps package 1 to "Amplia", 2 to "Limitada" and 3 to "RC"; any other value, including 0
        // from a missing extra, leaves the layout's text as it is.
        switch (pack) {
            case 1:
                txt_paquete.setText("Amplia");
                break;

            case 2:
                txt_paquete.setText("Limitada");
                break;

            case 3:
                txt_paquete.setText("RC");
                break;
        }

        btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getFormaPago();
            }
        });

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calls the base back behaviour directly, then plays the slide animation as the
                // screen closes.
                FormaPagoActivity.super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regresar();
            }
        });

        // Only opens the login screen; nothing in preferences is changed here.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentLogOut = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intentLogOut);
            }
        });
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(i);

            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });
        fullScreencall();
    }
    /**
     * Hides the navigation bar in sticky immersive mode: a swipe shows it for a short time, and
     * then it hides again.
     */
    public void fullScreencall() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Its View parameter fits an android:onClick handler in the layout; it is not used.
     */
    public void regresarMenu(View view){
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * On the first resume, right after onCreate, nothing reloads because onCreate has already
     * started the chain. When a user stored as "NO REGISTRADO" comes back later, the prospect id
     * is read from the ORDERID preference (-1 if absent) and the options are fetched again. For
     * example, the second resume has veces 2 and reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        veces = veces + 1;
        Log.e("usuario", username);
        if(username.equals("NO REGISTRADO")){
            if(veces > 1) {
                prospectoID = sharedPreferences.getInt(ORDERID, -1);
                Log.e("prospectID preference", String.valueOf(prospectoID));
                getSelected(0);
            }
        }
    }

    /**
     * Opens the main menu screen with the slide animation; this activity is not finished, so it
     * stays in the back stack.
     */
    private void regresar() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    /**
     * Scans the options in order and stops at the first selected one, so its FormaPagoID wins even
     * if more are flagged. For example, with flags [false, true, true] it takes the id of the
     * second option.
     */
    private void getFormaPago() {
        for (int i = 0; i < paymentMethods.size(); i++) {
            PaymentMethods paymentMethods1 = paymentMethods.get(i);
            if (paymentMethods1.isSeleccionado()) {
                validarSelecionarUnaFormaDePago = true;
                formaPagoID = paymentMethods1.getFormaPagoId();
                break;
            } else {
                validarSelecionarUnaFormaDePago = false;
            }
        }
        nextScreen(validarSelecionarUnaFormaDePago);
    }

    /**
     * A selection sends it to the server; no selection shows a toast and the screen stays as it
     * is.
     */
    private void nextScreen(boolean validarSelecionarUnaFormaDePago) {
        if (validarSelecionarUnaFormaDePago) {
            setSelected();
        } else {

            MyCustomToast toast = new MyCustomToast(this, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Debe seleccionar una forma de pago");

        }
    }

    /**
     * The dialog cannot be cancelled, so the user cannot tap Continue again while the post is
     * pending; both listeners dismiss it.
     */
    public void setSelected() {
        dialog = new ProgressDialog(FormaPagoActivity.this);
        dialog.setMessage("Espere un momento...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The chosen option is named only by formaPagoID in the path; the body carries no fields.
        String url = "https://api.example/Quotes/Offers/Deal/" + formaPagoID + "/Selected";

        StringRequest getRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                dialog.dismiss();

                Log.e(TAG, response);
                Intent i = new Intent(getApplicationContext(), CapturaTusDatosActivity.class);
                i.putExtra(KEYPROSPECTOID, prospectoID);
                startActivity(i);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                Log.e(TAG, error.toString());
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return "application/json, text/plain, */*";
            }


            @Override
            protected String getParamsEncoding() {

                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headerMap = new HashMap<>();
                headerMap.put("token", token);
                return headerMap;
            }
        };
        // Waits up to 50 seconds per attempt, with Volley's default retry count and backoff,
        // before the error listener runs.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(getRequest, TAG);
    }

    /**
     * Step one of the load chain. veces is 0 on the first attempt and 1 on the retry, and it is
     * passed along so the later steps know which pass they belong to.
     */
    private void getSelected(final int veces) {
        // The path uses the plan id and package number from the intent, e.g. plan "7" and package
        // 1 give ".../Payments/7/1/Selected".
        String url = "https://api.example/Quotes/Cars/Payments/" + compamyID + "/" + pack + "/Selected";

        StringRequest getRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                getFormasDePago(veces);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The first failure restarts the chain once with veces 1; a failure on the retry
                // tells the user and leaves the screen.
                if(veces == 0){
                    getSelected(1);
                }else{
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Ocurrio un problema favor de intentar m\u00e1s tarde");
                    FormaPagoActivity.super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Accept", "application/json, text/plain, /*");
                headerMap.put("token", token);
                return headerMap;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(getRequest, TAG);
    }

    /**
     * Final step of the chain. It fetches data for the current prospectoID, which onResume may
     * have reloaded from preferences.
     */
    private void datosCaptura(final int veces) {
        String url = "https://api.example/Issue/Proc30/"+prospectoID+"/CE";

        JsonObjectRequest jsonObjectReques = new JsonObjectRequest(
                com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("respuesta formaPago", response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As in the other steps, a first-pass failure restarts the whole chain from
                // getSelected(1), so the options are fetched again as well.
                if(veces == 0){
                    getSelected(1);
                }else{
                    Log.i("ERROR", "ERROR:  " + error.getMessage());

                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("No se pudieron recuperar los datos favor de intentar mas tarde");
                    FormaPagoActivity.super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }

        };
        GlobalClass.getInstance().addToRequestQueue(jsonObjectReques, TAG);
    }

    /**
     * Fetches the payment options and rebuilds the list. If this request fails on the first
     * attempt, the chain restarts from getSelected(1); on the second, a toast is shown and the
     * screen is left.
     */
    private void getFormasDePago(final int veces) {

        // The options request has no prospect or plan in its path; the server tells callers apart
        // by the token header.
        String URL_JSONARRAY = "https://api.example/Quotes/Offers/Deal";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(com.android.volley.Request.Method.GET, URL_JSONARRAY, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Clearing first stops a retry or a reload from onResume from adding
                        // duplicate options.
                        paymentMethods.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // A JSONException on one element skips only that element, because add
                            // runs after all fields are read. For example, if the second of three
                            // entries lacks "Periodos", the list ends up with two options.
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                PaymentMethods paymentMethods1 = new PaymentMethods();
                                paymentMethods1.setPeriodos(jsonObject.getInt("Periodos"));
                                paymentMethods1.setFormaPago(jsonObject.getString("FormaPago"));
                                paymentMethods1.setPrimaTotal(jsonObject.getDouble("PrimaTotal"));
                                paymentMethods1.setPrimaTotalPeriodo(jsonObject.getDouble("PrimaTotalPeriodo"));
                                paymentMethods1.setFormaPagoId(jsonObject.getInt("FormaPagoID"));
                                // Each option starts unselected, so Continue is refused until one
                                // of them is flagged.
                                paymentMethods1.setSeleccionado(false);

                                paymentMethods.add(paymentMethods1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter gets the same list instance that getFormaPago scans later.
                        adapterPaymentMethods.setItems(paymentMethods);
                        // Only a successful options load moves on to datosCaptura, on the same
                        // pass.
                        datosCaptura(veces);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(veces == 0){
                    getSelected(1);
                }else{
                    Log.i("ERROR", "ERROR:  " + error.getMessage());
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Ocurrio un problema favor de intentar m\u00e1s tarde");
                    FormaPagoActivity.super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sets the content type through the headers map; the token is added as on the
                // other requests.
                headers.put("Content-Type", "application/json; charset=utf-8");

                headers.put("token", token);
                return headers;
            }

            // the request is actually sent as POST
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };

        // Same 50-second timeout policy as setSelected; getSelected and datosCaptura keep Volley's
        // default policy.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(jsonArrayRequest, TAG);

    }

    /**
     * Wraps the base context with ViewPump so that views inflated by this activity go through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
