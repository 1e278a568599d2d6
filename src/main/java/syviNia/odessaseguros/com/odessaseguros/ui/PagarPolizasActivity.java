/*
 * Shows the signed-in user's policies with pending payments and walks them through paying the
 * first one by one of three routes. onCreate reads the session token and display name from
 * SharedPreferences, clears the local Policies table and starts sendJson. sendJson's response
 * fills listaPolizasclass, hands it to the RecyclerView adapter and fills the header through
 * showData. Each of the three selector tiles hides the header and selector and opens its own
 * panel, and every panel reads only element 0 of the list; showMain brings the selector back. The
 * online route opens a browser page, the phone route opens the dialer, and the ventanilla route
 * fetches a printable receipt path and opens it in a viewer. A single progressDialog field backs
 * the spinner that all network calls close.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterPaymentPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded policy list, the three payment panels, two reusable Dialogs and one progress
 * AlertDialog. Each of those is built once and reused or replaced while the activity lives.
 */
public class PagarPolizasActivity extends AppCompatActivity {
    /**
     * Used as the log tag and as the Volley queue tag for all three requests sent from this
     * screen.
     */
    public static String TAG = "SmsActivity";
    ListPolicies listaPolizasss;
    TextView txt_user_name;
    private RecyclerView listaPolizas;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled only by sendJson's response. Every panel, dialog and payment request reads element 0
     * of this list only, so they can work only after at least one policy has arrived.
     */
    private ArrayList<ListPolicies> listaPolizasclass = new ArrayList<>();
    private AdapterPaymentPolicies adapter;
    Spinner department_spinner;
    private String userShared;
    private String latitud;
    private String longitud;
    private String telefono;
    private String nombreempresa;
    private String direccion;
    private String paginaweb;
    private String email;
    String token;
    public static final String KEYLATITUD = "ALTITUD";
    public static final String KEYLONGITUD = "LONGITUD";
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor prferenceEditor;
    String username = "";
    String usern = "";
    int count = 0;
    JSONObject jsonObject;
    ProgressDialog dialog;
    Button btn_mandar;
    Button btnRegresar;
    private Button btn_login;
    private Button btn_registro;
    EditText edit_text_mensaje;
    TextView txtShow;
    ImageView home_btn;
    ImageView contacto;
    ImageView config;
    ImageView logout;
    ImageView ic_tipo_seguro;
    ImageView img_logo_aseguradora;


    /**
     * Replaced by each call to showCustomProgressDialog, so dismissCustomProgressDialog can only
     * reach the most recently shown spinner.
     */
    AlertDialog progressDialog;
    /**
     * Built once in onCreate; openDialog resets its content view on every call, so its child views
     * and listener are recreated each time it opens.
     */
    Dialog dialogSendMessage;
    Dialog dialogMessageFail;

    //ly_lineaPago
    public static final String INTENTCOTIZACAR = "car";
    LinearLayout ly_linea;
    LinearLayout ly_tel;
    LinearLayout ly_ventanilla;

    LinearLayout ly_encabezado;
    LinearLayout ly_selector;

    LinearLayout ly_pago_linea;
    Button btn_continuar_linea;
    Button btn_regresar_linea;

    ImageView img_logo_aseguradora_ly;
    TextView txt_car_content_ly;
    TextView txt_n_poliza;
    TextView txt_poliza_n;
    TextView txt_tipo_poliza;
    TextView txt_formapago;

    //ly pago telefono
    LinearLayout ly_pago_tel;
    ImageView img_logo_aseguradora_ly_tel;
    TextView txt_car_content_ly_tel;
    TextView txt_poliza_n_tel;
    TextView txt_tipo_poliza_tel;
    TextView txt_formapago_tel;
    Button btn_regresar_tel;
    Button btn_continuar_tel;

    //ly ventanlla
    LinearLayout ly_pago_ventanilla;
    ImageView img_logo_aseguradora_ly_ventanilla;
    Button btn_continuar_ventanilla;

    /**
     * telPago comes from the launching intent; urlPago is written by getUrllinea just before it is
     * opened.
     */
    String telPago;
    String urlPago;
    /**
     * Set by showData from policy 0 and read by getUrlPago to build the payment-receipt request
     * path.
     */
    String idPoliza;
    String polizaId;

    //dialog
    TextView text_view_contacto;
    TextView text_view_direccion;
    TextView text_view_telefono;
    TextView text_view_web_page;
    Button btn_llamar_dis;
    Button btn_numero_dis;

    Button btn_numero;
    Button btn_regresar_ventanilla;


    ImageView btn_atras;
    TextView txt_poliza_n_ventanilla;
    TextView txt_tipo_poliza_ventanilla;
    TextView txt_formapago_ventanilla;
    TextView txt_car_content_ly_ventanilla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_polizas);

        btn_atras = (ImageView) findViewById(R.id.btn_atras);

        txt_user_name = findViewById(R.id.txt_user_name);
        edit_text_mensaje = findViewById(R.id.edit_text_sms);
        btn_mandar = findViewById(R.id.btn_llamar);
        btn_llamar_dis = findViewById(R.id.btn_llamar_dis);
        txtShow = findViewById(R.id.txt_sms_enviado);
        home_btn = findViewById(R.id.home_btn);
        contacto = findViewById(R.id.contacto);
        config = findViewById(R.id.config);
        logout = findViewById(R.id.logout);
        ic_tipo_seguro = findViewById(R.id.ic_tipo_seguro);
        txt_car_content = findViewById(R.id.txt_car_content);
        img_logo_aseguradora = findViewById(R.id.img_logo_aseguradora);
        txt_n_poliza = findViewById(R.id.txt_n_poliza);
        txt_tipo_pago = findViewById(R.id.txt_tipo_pago);
        ly_tel = findViewById(R.id.ly_tel);
        ly_linea = findViewById(R.id.ly_linea);
        ly_ventanilla = findViewById(R.id.ly_ventanilla);
        ly_encabezado = findViewById(R.id.ly_encabezado);
        ly_selector = findViewById(R.id.ly_selector);
        ly_pago_linea = findViewById(R.id.ly_pago_linea);
        btn_continuar_linea = findViewById(R.id.btn_continuar_linea);
        btn_regresar_linea = findViewById(R.id.btn_regresar_linea);
        img_logo_aseguradora_ly = findViewById(R.id.img_logo_aseguradora_ly);
        txt_car_content_ly = findViewById(R.id.txt_car_content_ly);

        txt_poliza_n = findViewById(R.id.txt_poliza_n);
        txt_tipo_poliza = findViewById(R.id.txt_tipo_poliza);
        txt_formapago = findViewById(R.id.txt_formapago);

        ly_pago_tel = findViewById(R.id.ly_pago_tel);
        img_logo_aseguradora_ly_tel = findViewById(R.id.img_logo_aseguradora_ly_tel);
        txt_car_content_ly_tel = findViewById(R.id.txt_car_content_ly_tel);
        txt_poliza_n_tel = findViewById(R.id.txt_poliza_n_tel);
        txt_tipo_poliza_tel = findViewById(R.id.txt_tipo_poliza_tel);
        txt_formapago_tel = findViewById(R.id.txt_formapago_tel);

        btn_regresar_tel = findViewById(R.id.btn_regresar_tel);
        btn_continuar_tel = findViewById(R.id.btn_continuar_tel);

        ly_pago_ventanilla = findViewById(R.id.ly_pago_ventanilla);
        img_logo_aseguradora_ly_ventanilla = findViewById(R.id.img_logo_aseguradora_ly_ventanilla);
        btn_continuar_ventanilla = findViewById(R.id.btn_continuar_ventanilla);
        btn_regresar_ventanilla = findViewById(R.id.btn_regresar_ventanilla);

        txt_car_content_ly_ventanilla = findViewById(R.id.txt_car_content_ly_ventanilla);

        txt_poliza_n_ventanilla= findViewById(R.id.txt_poliza_n_ventanilla);
        txt_tipo_poliza_ventanilla= findViewById(R.id.txt_tipo_poliza_ventanilla);
        txt_formapago_ventanilla= findViewById(R.id.txt_formapago_ventanilla);

        // Preferences are read in private mode. The token falls back to the literal string "token"
        // when the key is absent, and every request sends it as the "token" header.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        token = preferencesSettings.getString("token", "token");
        try {
            // The greeting uses the first space-separated word of the stored name, so "A B" shows
            // "A!". An empty name splits into one empty string and shows just "!".
            username = preferencesSettings.getString("name", "");
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");

        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        // Both dialogs are created here once against this activity and are only refilled and
        // reshown later.
        dialogSendMessage = new Dialog(PagarPolizasActivity.this);
        dialogMessageFail = new Dialog(PagarPolizasActivity.this);
        //RECIBIMOS EL ID DE LA POLIZA
        polizaId = getIntent().getStringExtra("poliza");
        // Extras read from the intent that started this screen; either is null when the caller did
        // not put it.
        telPago = getIntent().getStringExtra("telPago");

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //MODO FULL SCREEN
        fullScreencall();
        // The recycler uses a vertical linear layout; its adapter is attached a few steps later.
        listaPolizas = findViewById(R.id.list_pay_policies);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        listaPolizas.setLayoutManager(linearLayoutManager);
        btnRegresar = findViewById(R.id.btn_back);
        // The progress dialog is shown only when loading starts, so sendJson always dismisses it.

        if (!token.equals("")) {
            // The spinner comes first, then the table wipe, then the queued request. The request's
            // listeners close the spinner, and the response wipes the table a second time before
            // parsing.
            showCustomProgressDialog("Recuperando polizas");
            deleteDataBase();
            sendJson();


        }

        // sendJson's response calls adapter.setItems, so this adapter must be in place by the time
        // that response is handled.
        adapter = new AdapterPaymentPolicies(getApplicationContext());
        listaPolizas.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out opens LoginActivity and finishes this screen. No stored preference
                // is cleared here.
                Intent intentLoginActivity = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intentLoginActivity);
                finish();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens the menu screen without finishing this one, so Back returns here.
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });

        // Profile settings open on top of this screen.
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });

        // The contact screen opens on top of this screen.
        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
            }
        });
      /*
       *
       * SHOW OPTIONS PAYMENTS
       *
       */
        //LINEA
        ly_linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a tile highlights it and resets the other two to the plain background
                // before that tile's panel opens.
                ly_linea.setBackgroundResource(R.drawable.background_tipo_pago_select);
                ly_tel.setBackgroundResource(R.drawable.background_tipo_pago);
                ly_ventanilla.setBackgroundResource(R.drawable.background_tipo_pago);
                showlyLinea();
            }
        });
        btn_continuar_linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows policy 0 and, through getUrllinea, also starts opening the
                // insurer's payment page.
                openDialog();
            }
        });
        btn_regresar_linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the header and tile selector and clears all tile highlights.
                showMain();

            }
        });
        //TELEFONO
        btn_continuar_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // telefono_tel is written only by showlyTelefono, so it holds the number chosen
                // when the phone panel last opened.
                String phone = telefono_tel;

                // ACTION_DIAL fills the number into the dialer and waits for the user to place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });


        // Closes the phone panel and restores the selector.
        btn_regresar_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMain();
            }
        });

        //Ventanilla
        btn_continuar_ventanilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt request is queued before the spinner is created. The response
                // listener dismisses whatever spinner progressDialog points to when it runs.
                downloadPoliza(listaPolizasclass.get(0).getPolizaId());
                showCustomProgressDialog("Descargando Recibos");
            }
        });
        // Closes the ventanilla panel and restores the selector.
        btn_regresar_ventanilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMain();
            }
        });

        //PAY TELEFONO
        ly_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same highlight pattern as the online tile, with the phone tile marked as
                // selected.
                ly_linea.setBackgroundResource(R.drawable.background_tipo_pago);
                ly_tel.setBackgroundResource(R.drawable.background_tipo_pago_select);
                ly_ventanilla.setBackgroundResource(R.drawable.background_tipo_pago);
                showlyTelefono();

            }
        });

        //Ventanilla
        ly_ventanilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same highlight pattern again, with the ventanilla tile marked as selected.
                ly_linea.setBackgroundResource(R.drawable.background_tipo_pago);
                ly_tel.setBackgroundResource(R.drawable.background_tipo_pago);
                ly_ventanilla.setBackgroundResource(R.drawable.background_tipo_pago_select);
                showlyVentanilla();

            }
        });
    }


    //FUNCIONALIDAD LINEA DE PAGO
    private void showlyLinea() {
        // With nothing pending there is no policy to show, so this panel and the other two stay
        // closed.
        if (listaPolizasclass.isEmpty()) return;
        // Shows the online panel and hides the header, selector and phone panel. The panel is
        // filled from policy 0.
        ly_pago_linea.setVisibility(View.VISIBLE);

        ly_encabezado.setVisibility(View.GONE);
        ly_selector.setVisibility(View.GONE);
        ly_pago_tel.setVisibility(View.GONE);

        // The logo address is a fixed portal base followed by the relative path stored in
        // getLogoCE; Glide loads it asynchronously and scales it with fitCenter.
        Glide.with(getApplicationContext())
                .load("https://portal.example/" + listaPolizasclass.get(0).getLogoCE())
                .fitCenter()
                .into(img_logo_aseguradora_ly);

        txt_car_content_ly.setText(listaPolizasclass.get(0).getObjetoSeguro());
        txt_poliza_n.setText(listaPolizasclass.get(0).getClavePoliza());
        txt_tipo_poliza.setText(listaPolizasclass.get(0).getTipoPoliza());
        // Only payment-form ids 1 ("Anual") and 5 ("Mensual") set the label. Any other id leaves
        // whatever text the view already had; for example, id 5 shows "Mensual".
        switch (listaPolizasclass.get(0).getFormaPagoId()) {
            case 1:
                txt_formapago.setText("Anual");
                break;
            case 5:
                txt_formapago.setText("Mensual");
                break;
        }
    }

    //FUNCIONALDAD PARA PAO POR TELEFONO
    private void showlyTelefono() {
        // Guarded like the online panel: an empty list leaves the selector on screen.
        if (listaPolizasclass.isEmpty()) return;
        ly_pago_linea.setVisibility(View.GONE);
        ly_encabezado.setVisibility(View.GONE);
        ly_selector.setVisibility(View.GONE);
        ly_pago_tel.setVisibility(View.VISIBLE);


        // The logo is loaded the same way as in the online panel, into the phone panel's image.
        Glide.with(getApplicationContext())
                .load("https://portal.example/" + listaPolizasclass.get(0).getLogoCE())
                .fitCenter()
                .into(img_logo_aseguradora_ly_tel);

        txt_car_content_ly_tel.setText(listaPolizasclass.get(0).getObjetoSeguro());
        txt_poliza_n_tel.setText(listaPolizasclass.get(0).getClavePoliza());
        txt_tipo_poliza_tel.setText(listaPolizasclass.get(0).getTipoPoliza());
        Log.e(TAG, listaPolizasclass + " ");
        // The insurer name must match a case exactly, including letter case. Two name spellings
        // lead to the same number. An unmatched name leaves the button text and telefono_tel as
        // they were before this call.
        switch (listaPolizasclass.get(0).getNombre()) {
            case "AXA":
                btn_continuar_tel.setText(getString(R.string.axa_phone));
                telefono_tel=getString(R.string.axa_phone);
                break;
            case "ATLAS":
                btn_continuar_tel.setText(getString(R.string.atlas_phone));
                telefono_tel=getString(R.string.atlas_phone);

                break;
            case "QUALITAS":
                btn_continuar_tel.setText(getString(R.string.qualitas_phone));
                telefono_tel=getString(R.string.qualitas_phone);
                break;
            case "ZURICH":
                btn_continuar_tel.setText(getString(R.string.zurich_phone));
                telefono_tel=getString(R.string.zurich_phone);
                break;
            case "CHUBB":
                btn_continuar_tel.setText(getString(R.string.chubb));
                telefono_tel=getString(R.string.chubb);
                break;
            case "ABA":
                btn_continuar_tel.setText(getString(R.string.aba_phone));
                telefono_tel=getString(R.string.aba_phone);
                break;
            case "ABA|SEGUROS":
                btn_continuar_tel.setText(getString(R.string.aba_phone));
                telefono_tel=getString(R.string.aba_phone);
                break;

            case "HDI":
                btn_continuar_tel.setText(getString(R.string.hdi_phone));
                telefono_tel=getString(R.string.hdi_phone);
                break;

            case "SURA":
                btn_continuar_tel.setText(getString(R.string.sura_phone));
                telefono_tel=getString(R.string.sura_phone);
                break;

            default:
                break;
        }

        // The payment-form label follows the same 1/5 mapping as the other panels.
        switch (listaPolizasclass.get(0).getFormaPagoId()) {
            case 1:
                txt_formapago_tel.setText("Anual");
                break;
            case 5:
                txt_formapago_tel.setText("Mensual");

                break;
        }
    }

    //FUNCIONALIDAD PARA PAGO EN VENTANILLA
    private void showlyVentanilla() {
        if (listaPolizasclass.isEmpty()) return;
        // Hides both other panels, the header and the selector, then shows the ventanilla panel
        // filled from policy 0.
        ly_pago_linea.setVisibility(View.GONE);
        ly_encabezado.setVisibility(View.GONE);
        ly_selector.setVisibility(View.GONE);
        ly_pago_tel.setVisibility(View.GONE);
        ly_pago_ventanilla.setVisibility(View.VISIBLE);
        // The logo is loaded from the same portal base into this panel's image.
        Glide.with(getApplicationContext())
                .load("https://portal.example/" + listaPolizasclass.get(0).getLogoCE())
                .fitCenter()
                .into(img_logo_aseguradora_ly_ventanilla);

        txt_car_content_ly_ventanilla.setText(listaPolizasclass.get(0).getObjetoSeguro());
        txt_poliza_n_ventanilla.setText(listaPolizasclass.get(0).getClavePoliza());
        txt_tipo_poliza_ventanilla.setText(listaPolizasclass.get(0).getTipoPoliza());
        // The payment-form label again uses the 1 → "Anual", 5 → "Mensual" mapping; other ids
        // leave the text unchanged.
        switch (listaPolizasclass.get(0).getFormaPagoId()) {
            case 1:
                txt_formapago_ventanilla.setText("Anual");
                break;
            case 5:
                txt_formapago_ventanilla.setText("Mensual");

                break;
        }
    }

    /**
     * Resets the screen to its starting layout: all three panels hidden, the header and selector
     * visible, and no tile highlighted.
     */
    private void showMain() {
        ly_pago_linea.setVisibility(View.GONE);
        ly_encabezado.setVisibility(View.VISIBLE);
        ly_selector.setVisibility(View.VISIBLE);
        ly_pago_tel.setVisibility(View.GONE);
        ly_pago_ventanilla.setVisibility(View.GONE);
        ly_linea.setBackgroundResource(R.drawable.background_tipo_pago);
        ly_tel.setBackgroundResource(R.drawable.background_tipo_pago);
        ly_ventanilla.setBackgroundResource(R.drawable.background_tipo_pago);
    }

    /**
     * Fills the online-payment dialog from policy 0, triggers the payment page and then shows the
     * dialog.
     */
    private void openDialog() {
        // Setting the content view again replaces the previous views, so every lookup below finds
        // fresh views.
        dialogSendMessage.setContentView(R.layout.ly_pago_linea);
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // is drawn.
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView img_close_dialog = dialogSendMessage.findViewById(R.id.img_close_dialog);

        TextView txt_n_poliza;
        TextView txt_tipo_pago;
        TextView txt_tipo_poliza;

        // These locals hide the activity fields of the same names and refer only to views inside
        // the dialog.
        txt_n_poliza = dialogSendMessage.findViewById(R.id.txt_n_poliza);
        txt_tipo_pago = dialogSendMessage.findViewById(R.id.txt_tipo_pago);
        txt_tipo_poliza = dialogSendMessage.findViewById(R.id.txt_tipo_poliza);

        ImageView img_logo_aseguradora_ly = dialogSendMessage.findViewById(R.id.img_logo_aseguradora_ly);


        //OBTIENE LA URL DE PAGO DE LA ASEGURADORA Y LA ABRE
        getUrllinea();

        // The dialog's logo comes from the same portal base plus getLogoCE, loaded into the
        // dialog's image view.
        Glide.with(getApplicationContext())
                .load("https://portal.example/" + listaPolizasclass.get(0).getLogoCE())
                .fitCenter()
                .into(img_logo_aseguradora_ly);

        txt_n_poliza.setText(listaPolizasclass.get(0).getClavePoliza());
        txt_tipo_poliza.setText(listaPolizasclass.get(0).getTipoPoliza());
        // The payment-form label follows the same 1/5 mapping into the dialog's own text view.
        switch (listaPolizasclass.get(0).getFormaPagoId()) {
            case 1:
                txt_tipo_pago.setText("Anual");
                break;
            case 5:
                txt_tipo_pago.setText("Mensual");

                break;
        }

        // The close icon only dismisses the dialog; the payment page that was already launched
        // stays open.
        img_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSendMessage.dismiss();
            }
        });


        // show runs after getUrllinea, so an activity that opens immediately comes up on top of
        // this dialog.
        dialogSendMessage.show();
    }

    /**
     * Picks a payment page from string resources by insurer name; names without a case ask the
     * portal for the receipt's payment page (getUrlPago).
     */
    private void getUrllinea() {
        // Only the matched cases open a page from string resources here. The default branch
        // returns early because getUrlPago opens its page from its own response.
        switch (listaPolizasclass.get(0).getNombre()) {
            case "AXA":
                // Besides choosing the page, this case also relabels the phone panel's continue
                // button with the same resource text.
                btn_continuar_tel.setText(getString(R.string.axxa_pago));
                urlPago =getString(R.string.axxa_pago);
                break;
            case "ATLAS":
                urlPago =getString(R.string.atlas_pago);
                Log.e(TAG, urlPago + "");
                break;
            case "QUALITAS":
                urlPago =getString(R.string.qualitas_pago) ;
                break;
            case "CHUBB":
                urlPago =getString(R.string.chubb_pago) ;
                Log.e(TAG, urlPago + "");

                break;
            case "HDI":
                urlPago =getString(R.string.hdi_pago) ;
                break;
            // For unmatched names, getUrlPago requests the page using idPoliza, which showData set
            // from policy 0.
            default:
                getUrlPago();
                return;
        }


        // ACTION_VIEW with a web address hands the page to whichever app handles it, usually a
        // browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPago)));
    }

    /**
     * Rebuilds and shows the failure dialog; its close icon only dismisses it.
     */
    private void openFailMessageDialog() {
        dialogMessageFail.setContentView(R.layout.message_fail_dialog);
        dialogMessageFail.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView img_close_dialog = dialogMessageFail.findViewById(R.id.img_close_dialog);
        img_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessageFail.dismiss();
            }
        });

        dialogMessageFail.show();
    }


    /**
     * Applies the immersive and hide-navigation flags once to the window's decor view. They affect
     * only the system bars while this activity has focus.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        // The immersive flag keeps the navigation bar hidden until the user swipes from the screen
        // edge.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    ImageView btn0;
    ImageView btn1;
    ImageView btn2;
    ImageView btn3;
    ImageView btn4;
    ImageView btn5;
    ImageView btn6;
    ImageView btn7;
    ImageView btn8;
    ImageView btn9;


    ImageView btn_borrar;
    EditText editTextName;
    JSONObject body;

    /**
     * Builds a new non-cancelable spinner dialog every time. Calling it twice leaves the first
     * dialog on screen with no reference left to dismiss it.
     */
    private void showCustomProgressDialog(String message) {
        // The builder uses this activity as its context, so the dialog belongs to this screen's
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater layoutInflater = getLayoutInflater();

//inflate the layout of progress_message.xml, so that it is used to show the message with progress bar available within it.
//null is passed because there is no parent view to Alert Dialog box at this point.
        View view1 = layoutInflater.inflate(R.layout.progress_message, null);

//get the reference of progressMessage TextView of the progress_message layout and set the text provided while calling this method.
        final TextView progressMesseage = view1.findViewById(R.id.progressMessage);
        // The caller's text becomes the label under the spinner.
        progressMesseage.setText(message);
//set the custom dialog inside progress_message layout, to the Builder.
        builder.setView(view1);

//set cancelable to false, so that this Progress Dialog box cannot be cancelled by user.
        builder.setCancelable(false);

//initialize the class level progress dialog and assign the builder in it.
        progressDialog = builder.create();
//Show the generated alert dialog.
        progressDialog.show();
    }

    /**
     * Checking for null and for a showing dialog lets success, parse-failure and error paths all
     * call this without tracking whether a spinner is up.
     */
    private void dismissCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * albumId is not read; the method opens the contact screen and finishes this one.
     */
    private void showHome(int albumId) {


        Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Written only by showlyTelefono's insurer switch; read when the phone continue button is
     * tapped.
     */
    String telefono_tel;

    /**
     * Sends a POST that expects a JSON array of pending policies and turns each element into a
     * ListPolicies entry stamped with the session token.
     */
    private void sendJson() {
        // This constructor defaults to GET; the getMethod override below makes the request a POST.
        JsonArrayRequest req = new JsonArrayRequest("https://api.example/Receipts/Payment/Pending/Policies", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Logs the raw response before parsing.
                Log.e(TAG + "20", response.toString());
                // The table is wiped again at response time, after the wipe done before the
                // request was sent.
                deleteDataBase();
                try {

                    for (int i = response.length() - 1; i >= 0; i--) {
                        // The loop walks the array from its last element to its first, so the list
                        // ends up reversed. For a server order [A, B, C] the list becomes [C, B,
                        // A], and every panel shows C. Entries are appended to whatever the list
                        // already holds.
                        JSONObject jsonObject = response.getJSONObject(i);
                        Log.v("length response", String.valueOf(response.length()));
                        ListPolicies items = new ListPolicies();
                        // Every entry carries the same session token used for the request headers.
                        items.setToken(token);

                        for (int j = i; j <= i; j++){
                            // getString and getInt throw JSONException when a key is missing.
                            // Entries added before the failing element stay in the list, but
                            // adapter.setItems and showData are skipped for that response.
                            items.setPolizaId(jsonObject.getString("PolizaID"));
                            items.setObjetoSeguro(jsonObject.getString("ObjetoSeguro"));
                            items.setLogoCE(jsonObject.getString("imgAseguradora"));
                            items.setClavePoliza(jsonObject.getString("ClavePoliza"));
                            items.setAseguradoraIdAseguradora(jsonObject.getInt("AseguradoraID"));
                            items.setInicioVigencia(jsonObject.getString("InicioVigencia"));
                            items.setFinVigencia(jsonObject.getString("FinVigencia"));
                            items.setNombre(jsonObject.getString("Aseguradora"));
                            items.setTipoPoliza(jsonObject.getString("TipoPoliza"));
                            items.setFormaPagoId(jsonObject.getInt("FormaPagoID"));
                            items.setVigencia(jsonObject.getString("Vigencia"));
                            items.setAsegurado(jsonObject.getString("Asegurado"));
                            items.setEmail(jsonObject.getString("Email"));

                            // Each element is added right after its fields are set.
                            listaPolizasclass.add(items);
                        }
                    }
                    adapter.setItems(listaPolizasclass);
                    // showData reads element 0, so it runs only when there is at least one policy.
                    if (!listaPolizasclass.isEmpty()) showData();
                    // Closes the spinner after the adapter and header have been updated.
                    dismissCustomProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();

                    // On a parse failure the spinner still closes, but the adapter is not updated
                    // for that response.
                    dismissCustomProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures, timeouts and error status codes; the
                // spinner closes and a centered toast reports the failure.
                dismissCustomProgressDialog();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_SHORT);
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                myCustomToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The JSON content type and the session token are sent as headers; the request has
                // no body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                // Forces POST regardless of what the constructor chose.
                return Method.POST;
            }
        };
        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A 50000 ms initial timeout with Volley's default retry count and backoff multiplier; the
        // request is queued under TAG on the app-wide queue.
        GlobalClass.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Deletes every row of the Policies table in the "Poliza6" database at version 1. The
     * in-memory listaPolizasclass is left untouched.
     */
    public void deleteDataBase() {
        Log.i("base de datos", "se borro");
        // Each call builds a new helper; getWritableDatabase opens the database, creating or
        // upgrading it through the helper if needed.
        BaseDatosPolizas admin = new BaseDatosPolizas(getApplicationContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();

        db.execSQL("DELETE FROM Policies");
    }

    TextView txt_car_content;
    TextView txt_tipo_pago;

    /**
     * Fills the header from policy 0 and records its PolizaId in idPoliza for getUrlPago. It needs
     * a non-empty list.
     */
    public void showData() {

        Log.d("size", "" + listaPolizasclass.size());
        txt_car_content.setText(listaPolizasclass.get(0).getObjetoSeguro());
        // idPoliza is refreshed on every successful load, so the online route pays whichever
        // policy is currently first.
        idPoliza = listaPolizasclass.get(0).getPolizaId();
        Glide.with(getApplicationContext())
                .load("https://portal.example/" + listaPolizasclass.get(0).getLogoCE())
                .fitCenter()
                .into(img_logo_aseguradora);

        txt_n_poliza.setText(listaPolizasclass.get(0).getClavePoliza());

        // The header label follows the same 1 → "Anual", 5 → "Mensual" mapping; other ids leave
        // the text unchanged.
        switch (listaPolizasclass.get(0).getFormaPagoId()) {
            case 1:
                txt_tipo_pago.setText("Anual");
                break;
            case 5:
                txt_tipo_pago.setText("Mensual");

                break;
        }
    }

    /**
     * Posts with no body to the print endpoint for the given policy. It reads the "path" field
     * from the response and opens the resulting file through a web document viewer.
     */
    private void downloadPoliza(String polizaId) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.example/Listing/Polizas/Print/" + polizaId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner closes before parsing, so it is gone even if "path" is missing.
                dismissCustomProgressDialog();
                Log.e(TAG, String.valueOf(response));
                try {
                    String base64Key = response.getString("path");
                    // The path is appended directly to the API host with no separator added.
                    String URL_DOWNLOAD_POLIZA = "https://api.example" + base64Key;
                    Log.e(PagarPolizasActivity.TAG, URL_DOWNLOAD_POLIZA);
                    // The full file address is passed to the viewer as its url query parameter
                    // without URL encoding.
                    String url = "http://docs.google.com/viewer?url=" + URL_DOWNLOAD_POLIZA;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Setting the data and a text/html type together sends the intent to apps that
                    // view web pages.
                    i.setDataAndType(Uri.parse(url), "text/html");
                    startActivity(i);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored here, so nothing in this listener closes the spinner or tells
            // the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only the token header is sent with this request.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses a 5000 ms timeout with Volley's default retries and backoff, queued under TAG.
        GlobalClass.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Asks the server for the payment page of idPoliza with a literal "false" path segment, then
     * opens the "url" field of the response.
     */
    public void getUrlPago() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.example/Payment/Receipts/" + idPoliza + "/false", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Closes any spinner that is up, although openDialog does not show one before this
                // request.
                dismissCustomProgressDialog();
                Log.e(TAG, String.valueOf(response));
                try {
                    String urlPago_selected = response.getString("url");
                    Log.e(TAG, urlPago_selected);
                    // The server's address is opened as-is with ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPago_selected)));
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only the token header is sent with this request.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the same 5000 ms timeout and default retry policy as the receipt download.
        GlobalClass.getInstance().addToRequestQueue(req, TAG);
    }
}
