/*
 * Shows the payment options for a motorcycle quote and records the one the user picks before
 * moving on to data capture. onCreate reads the logo path, package, plan id and prospect id from
 * the launching intent, then starts a chain of Volley requests: getSelected, then getFormasDePago,
 * which fills the shared paymentMethods list shown by the adapter, then datosCaptura. An attempt
 * counter is passed along the chain, so a first failure at any step restarts the chain once from
 * getSelected. The continue button scans that list for the chosen entry, and setSelected posts its
 * id before opening CapturaTusDatosMotoActivity with the prospect id. All four requests send the
 * token read from preferences in onCreate, so onCreate must have run before any of them.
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
import com.android.volley.Request;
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

public class FormaPagoMotoActivity extends AppCompatActivity  {

    ImageView img_logo_aseguradora;
    TextView txt_paquete, txt_car_content,txt_total,txt_total_mensual, txt_user_name;
    Button btn_cancelar, btn_continuar;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate from MisPreferencias. If the key is missing, it falls back to the
     * literal "token", and that value is still sent as the token header.
     */
    String token;
    private String marcaAuto;
    private String modeloAuto;
    private String descripcionAuto;
    String usern;
    String username;
    /**
     * pack comes from the intent and is 0 when the extra is missing; it picks the package label
     * and forms part of the getSelected path. paymentID is read from the intent but is not read
     * again in this class.
     */
    int pack,paymentID;
    JSONObject params;
    String url,formaPago;
    /**
     * Plan id from the intent; placed before pack in the getSelected path.
     */
    private String compamyID;
    String primaTotal;
    public static final String ORDERID = "orderID";
    private Toolbar toolbar;
    RadioButton radio_pagoAnual, radio_pagoMensual;
    public static final String TAG = "FormaPagoMotoActivity";
    public static final String benef = "BENEFICIARIO";
    String pago_anual, mensual;
    Double pago_mensual;
    public static final String INTENTCOTIZACAR = "car";
    public static final String KEYFORMADEPAGO = "forma de pago";
    String formatNumber;
    public static final String KEYPLANID = "planID";
    public static final String KEYPAYMENTID = "payment id";
    public static final String KEYPACKAGE = "package";
    public static final String KEYURL = "url";
    public static final String KEYPRIMATOTAL = "prima total";
    public static final String KEYPROSPECTID = "prospectID";
    public static final String KEYPROSPECTOID = "prospectoID";
    /**
     * Set only inside the loop in getFormaPago, so with an empty list it keeps its previous value,
     * which is false until a selected entry has once been found.
     */
    boolean validarSelecionarUnaFormaDePago;
    ImageView logout, home_btn, contacto, config;
    ProgressDialog dialog = null;
    SharedPreferences.Editor preferenceEditor;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerViewPayments;
    public static final String INTENTID = "intentID";
    /**
     * veces counts onResume calls. formaPagoID holds the id of the chosen payment entry and is
     * placed in the setSelected URL.
     */
    int veces = 0, formaPagoID;
    /**
     * prospectoID comes from the intent, or from the ORDERID preference on a later resume. It is
     * used in the datosCaptura path and passed on to the next screen.
     */
    private int prospectoID, paquete;
    /**
     * Filled by getFormasDePago. The same list object is handed to the adapter, and getFormaPago
     * reads the selection flags from its elements.
     */
    private ArrayList<PaymentMethods> paymentMethods = new ArrayList<>();
    AdapterPaymentMethods adapterPaymentMethods;
    private String tipoVigenciaID;
    private String ultimaCotizacion;
    private String cboInicioVigencia;
    // Constants
    public static final String PROSPECTID = "prospectID";

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forma_pago_moto);
        intent = new Intent(getApplicationContext(), CapturaTusDatosActivity.class);
        txt_car_content = (TextView) findViewById(R.id.txt_car_content);
        txt_paquete = (TextView) findViewById(R.id.txt_paquete);
        img_logo_aseguradora = (ImageView) findViewById(R.id.img_logo_aseguradora);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
        btn_continuar = (Button) findViewById(R.id.btn_continuar);
        // Editor and reader both use the private MisPreferencias file, so values written here are
        // visible to the reads below.
        preferenceEditor = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit();
        recyclerViewPayments = findViewById(R.id.recycler_payment);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewPayments.setLayoutManager(linearLayoutManager);
        toolbar = findViewById(R.id.toolbar);
        sharedPreferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        txt_user_name = findViewById(R.id.txt_user_name);
        // Attached while it is still empty; its items arrive only when getFormasDePago succeeds.
        adapterPaymentMethods = new AdapterPaymentMethods(this);
        recyclerViewPayments.setAdapter(adapterPaymentMethods);
        token = sharedPreferences.getString("token", "token");
        SharedPreferences sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        try {
            username = sp.getString("name", "");
            // Keeps the first word of the stored name, so "Ana Ruiz" shows "Ana!". An empty name
            // splits to a single empty string and shows just "!".
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }
        logout = (ImageView) findViewById(R.id.logout);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        contacto = (ImageView) findViewById(R.id.contacto);
        config = (ImageView) findViewById(R.id.config);
        // commit writes synchronously, so BENEFICIARIO is false in preferences before anything
        // else runs. It is reset each time this screen is created.
        preferenceEditor.putBoolean(benef, false);
        preferenceEditor.commit();

        // Extras are read from the launching intent, which is kept when the activity is recreated,
        // so url, pack, compamyID and prospectoID are restored and the load starts again.
        if (getIntent() != null) {

            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                try {
                    url = extras.getString(KEYURL);
                    pack = extras.getInt(KEYPACKAGE);
                    formaPago = extras.getString(KEYFORMADEPAGO);
                    prospectoID = extras.getInt(KEYPROSPECTOID);
                    Log.e("prospect id de intent", String.valueOf(prospectoID));
                    compamyID = extras.getString(KEYPLANID);
                    paymentID = extras.getInt(KEYPAYMENTID);
                    // Starts the request chain with attempt 0, which leaves room for one automatic
                    // restart.
                    getSelected(0);

                } catch (NullPointerException e) {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                    myCustomToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    myCustomToast.show("Problema con la conexión");
                    onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

        marcaAuto = sharedPreferences.getString("marcaauto", "");
        modeloAuto = sharedPreferences.getString("modeloauto", "");
        descripcionAuto = sharedPreferences.getString("descripcionauto", "");
        // Missing preference keys give empty strings. For example, brand "A", model "2020" and no
        // description shows "A 2020 " with a trailing space.
        txt_car_content.setText(marcaAuto + " " + modeloAuto + " " + descripcionAuto);
        pago_anual = formatNumber;

        // The logo path from the intent is appended to the portal base address. With no KEYURL
        // extra, url is null and is appended as the text "null".
        Glide.with(this)
                .load("https://portal.example/" + url)
                .fitCenter()
                .into(img_logo_aseguradora);

        // Package 1 shows Amplia, 2 shows Limitada and 3 shows RC. Any other value, including 0
        // from a missing extra, leaves the label as the layout defines it.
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
            public void onClick(View view) {
                // Validation and the server call both happen in getFormaPago, so a click with
                // nothing selected only shows a message.
                getFormaPago();
            }
        });

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen first; the transition call then replaces the default exit
                // animation.
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens LoginActivity. Nothing in this handler clears the stored token or
                // name.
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


        // Called last, after the listeners are set, to hide the navigation bar for this window.
        fullScreencall();
    }

    public void fullScreencall() {
        // With IMMERSIVE_STICKY, a swipe shows the navigation bar only briefly, and it hides again
        // without any code here.
        View v = this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Takes a View so it can serve as a click handler. It calls the superclass back behaviour
     * directly.
     */
    public void regresarMenu(View view) {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate makes veces 1. Only later resumes, after returning
        // from another screen, pass the veces > 1 test.
        veces++;
        Log.e("usuario", username);
        // For a user stored as "NO REGISTRADO", the prospect id may have changed while another
        // screen was open, so it is reloaded and the whole chain runs again. This also resets
        // every selection.
        if (username.equals("NO REGISTRADO") && veces > 1) {
            // Falls back to -1 when ORDERID was never written; that value then goes into the
            // datosCaptura path.
            prospectoID = sharedPreferences.getInt(ORDERID, -1);
            Log.e("prospectID preference", String.valueOf(prospectoID));
            getSelected(0);
        }
    }

    private void regresar() {
        // Starts the menu without a finish call, so the move to the menu relies on the launch
        // itself.
        Intent i = new Intent(FormaPagoMotoActivity.this, SliderMenuActivityKt.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Takes the first entry whose flag is set and stops there. For entries [off, on, on], the
     * second entry's id is used. Entries before it set the flag to false, and the match sets it to
     * true.
     */
    private void getFormaPago (){
        for (int i = 0; i < paymentMethods.size(); i++){
            PaymentMethods paymentMethods = this.paymentMethods.get(i);
            if (paymentMethods.isSeleccionado()){
                validarSelecionarUnaFormaDePago = true;
                formaPagoID = paymentMethods.getFormaPagoId();
                break;
            }
            else {
                validarSelecionarUnaFormaDePago = false;
            }
        }
        nextScreen(validarSelecionarUnaFormaDePago);
    }

    /**
     * A true flag goes straight to the server call. A false one only shows a toast, so the user
     * stays here to choose.
     */
    private void nextScreen(boolean validacion){
        if (validacion){
            setSelected();
        }
        else {
            MyCustomToast myCustomToast = new MyCustomToast(FormaPagoMotoActivity.this, 0);
            myCustomToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            myCustomToast.show("Debe seleccionar una forma de pago");
        }
    }

    /**
     * A modal, non-cancelable progress dialog blocks further taps until the POST answers or fails.
     * Both outcomes dismiss it.
     */
    public void setSelected() {
        dialog = new ProgressDialog(FormaPagoMotoActivity.this);
        dialog.setMessage("Espere un momento...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // For formaPagoID 7, the path is Quotes/Offers/Deal/7/Selected, so the choice travels in
        // the URL and not in a body.
        String url = "https://api.example/Quotes/Offers/Deal/" + formaPagoID + "/Selected";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.e(TAG, response);
                        // The response text is only logged. Reaching this listener is what moves
                        // the user on, carrying prospectoID under KEYPROSPECTOID.
                        Intent intent = new Intent(getApplicationContext(), CapturaTusDatosMotoActivity.class);
                        intent.putExtra(KEYPROSPECTOID,prospectoID);
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog closes and the error is logged, with no message to
                        // the user. Pressing continue again repeats the POST.
                        dialog.dismiss();
                        Log.e(TAG, error.toString());
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                // getParams is not overridden, so Volley's default yields no body for this POST.
                byte[] body = super.getBody();
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json, text/plain, */*";
            }

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }
        };

        //timeOut
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Realizar petición
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    /**
     * tries is 0 on the first run and 1 on the restart. It is passed to the next step unchanged,
     * so one counter governs the whole chain.
     */
    private void getSelected(final int tries) {
        // For compamyID "12" and pack 2, the path is Quotes/Cars/Payments/12/2/Selected.
        String urlVigense = "https://api.example/Quotes/Cars/" + "Payments" + "/" + compamyID +  "/" + pack + "/Selected";
        StringRequest postRequest = new StringRequest(Request.Method.GET, urlVigense,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not read; only a successful reply lets the chain
                        // continue.
                        getFormasDePago(tries);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The first failure retries this same request with attempt 1. A second
                        // failure shows a message and closes the screen.
                        if (tries == 0){
                            getSelected(1);
                            return;
                        }
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                        myCustomToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        myCustomToast.show("Ocurrio un problema favor de intentar más tarde");
                        onBackPressed();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
        ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json, text/plain, /*");
                headers.put("token", token);
                return headers;
            }
        };
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }

    /**
     * The last step of the chain. It fetches data for the current prospectoID, and its success
     * only logs the JSON.
     */
    private void datosCaptura(final int tries) {

        String url2 = "https://api.example/Issue/Proc30/" + prospectoID + "/CE";

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url2, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respuesta formaPago", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A first failure here restarts the chain from getSelected, not just this request,
                // so the payment list is fetched and rebuilt again.
                if (tries == 0){
                    getSelected(1);
                    return;
                }
                Log.i("ERROR", "ERROR:  " + error.getMessage());
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                myCustomToast.show("No se pudieron recuperar los datos favor de intentar mas tarde");
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * The listener below rebuilds the list, refreshes the adapter and then hands the same attempt
     * counter to datosCaptura.
     */
    private void getFormasDePago(final int tries){
        String paymentMethod = "https://api.example/Quotes/Offers/Deal";
        JsonArrayRequest stringRequest = new JsonArrayRequest(paymentMethod,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared before filling, so a restart or a reload on resume replaces the
                        // entries instead of appending duplicates.
                        paymentMethods.clear();
                        for (int i = 0; i < response.length(); i++){
                            try {
                                JSONObject paymentHolder = response.getJSONObject(i);
                                PaymentMethods paymentMethods = new PaymentMethods();
                                paymentMethods.setPeriodos(paymentHolder.getInt("Periodos"));
                                paymentMethods.setFormaPago(paymentHolder.getString("FormaPago"));
                                paymentMethods.setPrimaTotal(paymentHolder.getDouble("PrimaTotal"));
                                paymentMethods.setPrimaTotalPeriodo(paymentHolder.getDouble("PrimaTotalPeriodo"));
                                paymentMethods.setFormaPagoId(paymentHolder.getInt("FormaPagoID"));
                                // Every entry starts unselected, so each reload also drops any
                                // earlier choice.
                                paymentMethods.setSeleccionado(false);
                                FormaPagoMotoActivity.this.paymentMethods.add(paymentMethods);
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        // The adapter gets the activity's own list object, not a copy made here.
                        adapterPaymentMethods.setItems(FormaPagoMotoActivity.this.paymentMethods);
                        // Called only after the list is filled, so a datosCaptura failure never
                        // leaves the list empty.
                        datosCaptura(tries);
                    }
                }, new Response.ErrorListener() {
            // On the first failure the chain is restarted from getSelected with tries 1. On the
            // second a message is shown and the screen is closed. datosCaptura is not called.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (tries == 0){
                    getSelected(1);
                    return;
                }
                Log.e(TAG, error.toString());
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                myCustomToast.show("Ocurrio un problema favor de intentar más tarde");
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // The content type goes in as a plain header next to the token, because this
                // request has no JSON body of its own.
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("token", token);
                return params;
            }

            @Override
            public int getMethod() {
                // The constructor with only a URL would send a GET. Overriding getMethod makes
                // Volley send a POST instead.
                return Request.Method.POST;
            }
        };
        // Same 50-second timeout and default retry settings as setSelected.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
