/*
 * Lets the user choose how a policy is renewed, either with the same insurer or with a better one,
 * and sends that choice to the issuing service. onCreate reads the order number and quote details
 * from the intent extras and calls mostrarDatos, which loads the order's JSON into body. The radio
 * buttons and option panels write the choice into body as TipoRenovacion, and Confirm posts body
 * through emitirPoliza. On success, avanza opens PolizaEmitidaActivity. A missing order number or
 * a failed load takes the user back, and the header, menu icons and two info dialogs surround this
 * flow.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OpcionesRenovacionActivity extends AppCompatActivity {

    public static final String TAG;
    public static final String INTENTCOTIZACAR = "car";
    /**
     * Key under which avanza passes the order number to PolizaEmitidaActivity.
     */
    public static String KEYORDEN = "orden";

    static {
        TAG = "OpcionesRenovacionActivity";
    }

    String username,descripcion,logo,cobertura,primaT, primTotal, usern;
    LinearLayout ly_mejor_aseg,ly_renovar_misma;
    TextView txt_car_content,txt_user_name,txtPaquete2,txtTotal,txtvw_forma_pago2;
    Button btnSameInsurance,btnOtherInsurance,btnBack,btnConfirm;
    ProgressDialog dialog;
    /**
     * Order JSON returned by mostrarDatos. The click handlers edit it in place, and emitirPoliza
     * sends it as the request body. It is null until the load succeeds.
     */
    private JSONObject body;
    /**
     * Order number from the extras. 0 means it was absent, because getInt returns 0 for a missing
     * key.
     */
    private int oreden;
    Dialog dialogRenewSameInsurance,dialogRenewBestInsurance;
    SharedPreferences preferencesSettings;
    private String token;
    private Context myContext;
    ProgressDialog pDialog = null;
    /**
     * Renewal choice: 0 for none yet, 1 for the same insurer, 2 for the better-insurer option. It
     * only leaves 0 after body has loaded, because every handler that sets it returns early while
     * body is null.
     */
    int selectedValue = 0;
    RadioButton radioSameInsurance, radioOtherInsurance;
    ImageView imgLogo, home_btn, config, contacto, logout;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_esquema_renovacion_poliza);

        //componentes
        btnSameInsurance = findViewById(R.id.btn_detail_one);
        btnOtherInsurance = findViewById(R.id.btn_detail_two);
        radioSameInsurance = findViewById(R.id.renew_same_insurance);
        radioOtherInsurance = findViewById(R.id.renew_other_insurance);
        txt_car_content = findViewById(R.id.txt_car_content);
        txtPaquete2 = findViewById(R.id.txt_paquete2);
        txtvw_forma_pago2 = findViewById(R.id.txtvw_forma_pago2);
        txtTotal = findViewById(R.id.txt_total1);
        imgLogo = findViewById(R.id.img_logo_aseguradora_confirma);
        ly_renovar_misma = findViewById(R.id.ly_renovar_misma);
        ly_mejor_aseg = findViewById(R.id.ly_mejor_aseg);
        txt_user_name = findViewById(R.id.txt_user_name);
        btnBack = findViewById(R.id.btn_back);
        btnConfirm = findViewById(R.id.btn_confirm);


        //dialog
        dialogRenewSameInsurance = new Dialog(this);
        dialogRenewBestInsurance = new Dialog(this);

        //intent
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                try {
                    // Any NullPointerException while reading the extras shows a toast and goes
                    // back. super.onBackPressed skips this class's own onBackPressed, so the menu
                    // redirect there does not run.
                    oreden = extras.getInt(ConfirmaDatosAutoActivity.KEYORDEN);
                    descripcion = extras.getString("desc");
                    logo = extras.getString("logo");
                    cobertura = extras.getString("cobertura");
                    primaT = extras.getString("primat");
                    primTotal = extras.getString("primTotal");
                    System.out.println(oreden);
                    Log.e(TAG, String.valueOf(oreden));
                } catch (NullPointerException e){
                    MyCustomToast toast= new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

        this.preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        this.editor = this.preferencesSettings.edit();
        // Falls back to the literal "token" when no token is stored. That value is then sent as
        // the request header.
        this.token = this.preferencesSettings.getString("token", "token");
        try {
            username = preferencesSettings.getString("name", "");
            // Only the first word of the stored name is shown. For example, "Ana Lopez" becomes
            // "Ana!". An empty name splits into one empty string, which gives "!".
            String[] username_splited = username.split(" ");
            String first_name = username_splited[0];
            usern = first_name;

            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        contacto = findViewById(R.id.contacto);
        config = findViewById(R.id.config);

        // Reads the same preference a second time and overwrites the value set above with the same
        // result.
        token = preferencesSettings.getString("token", "token");

        // Without an order number there is nothing to load, so the user is sent back through the
        // base class's back handling instead of this class's override.
        if (oreden != 0) {
            mostrarDatos();
        } else {
            MyCustomToast toast= new MyCustomToast(this, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Ocurrio un problema intentar mas tarde");
            super.onBackPressed();
        }

        btnSameInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showSameInsuranceDetail();
            }
        });

        btnOtherInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBestInsuranceDetail();
            }
        });

        // The radio clicks only record the choice and clear the other radio. Unlike the panel
        // clicks below, they do not change backgrounds or show Confirm.
        radioSameInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking the radio undoes the tap, so the UI does not show a choice that could
                // not be stored in body.
                if (body == null) {
                    radioSameInsurance.setChecked(false);
                    return;
                }
                selectedValue = 1;
                radioOtherInsurance.setChecked(false);
                try {
                    // body stays null until the request started in mostrarDatos answers. A tap
                    // before that response arrives is ignored.
                    body.put("TipoRenovacion", selectedValue);
                    // The same value is written under two keys, TipoRenovacion and
                    // _TipoRenovacion.
                    body.put("_TipoRenovacion", selectedValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tapping the panel stores choice 1, highlights this panel, resets the other one, and
        // swaps the Back button for Confirm. The matching radio itself is not checked here.
        ly_renovar_misma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (body == null) {
                    return;
                }
                selectedValue = 1;
                radioOtherInsurance.setChecked(false);
                try {
                    body.put("TipoRenovacion", selectedValue);
                    body.put("_TipoRenovacion", selectedValue);
                    ly_renovar_misma.setBackgroundResource(R.drawable.background_tipo_pago_select);
                    ly_mejor_aseg.setBackgroundResource(R.drawable.background_tipo_pago);
                    btnBack.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        radioOtherInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (body == null) {
                    radioOtherInsurance.setChecked(false);
                    return;
                }
                selectedValue = 2;
                radioSameInsurance.setChecked(false);
                try {
                    body.put("TipoRenovacion", selectedValue);
                    body.put("_TipoRenovacion", selectedValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirror of the panel above for choice 2, with the highlight on this panel instead.
        ly_mejor_aseg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (body == null) {
                    return;
                }
                selectedValue = 2;
                radioSameInsurance.setChecked(false);
                try {
                    body.put("TipoRenovacion", selectedValue);
                    body.put("_TipoRenovacion", selectedValue);
                    ly_renovar_misma.setBackgroundResource(R.drawable.background_tipo_pago);
                    ly_mejor_aseg.setBackgroundResource(R.drawable.background_tipo_pago_select);
                    btnBack.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero choice implies body is loaded. pDialog is created later in onCreate,
                // but clicks only arrive after onCreate returns, so it already exists by then.
                if (selectedValue != 0){
                    pDialog.show();
                    emitirPoliza();
                }
                else{
                    MyCustomToast toast= new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Seleccione una opción");
                }
            }
        });

        // Opens the main menu on top of this screen without finishing it. The override of
        // onBackPressed does finish it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresar();
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Emitiendo póliza en aseguradora...");
        // Not cancelable, so the user cannot dismiss it while the issue request is running. Every
        // outcome in emitirPoliza dismisses it.
        pDialog.setCancelable(false);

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


        // Fills the header from the extras read above. Values that were never set stay null.
        showHeader();

        fullScreencall();
    }

    /**
     * Hides the navigation bar in sticky immersive mode. A swipe shows the bar only briefly.
     */
    public void fullScreencall() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void showHeader() {

        txt_car_content.setText(descripcion);
        txtPaquete2.setText(cobertura);
        txtvw_forma_pago2.setText(primTotal);
        txtTotal.setText(primaT);
        Glide.with(this).load(logo).fitCenter().into(imgLogo);

    }

    private void emitirPoliza() {
        String urlPoliza = "https://api.policies.example/Issue/IssuingCertificate";

        // Passing a non-null body makes Volley's JsonObjectRequest send a POST. body carries the
        // loaded order plus the TipoRenovacion fields set by the click handlers.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urlPoliza, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // An empty "Message" counts as success. Any other text is shown to the
                            // user as the error. If "Message" is missing, getString throws, and
                            // only the progress dialog is closed.
                            if (response.getString("Message").equals("")) {
                                Log.e(TAG, response.toString());
                                pDialog.dismiss();
                                avanza();
                            } else {
                                pDialog.dismiss();
                                Log.e(TAG + " error ", response.getString("Message"));
                                MyCustomToast toast= new MyCustomToast(getApplicationContext(), 1);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + " volley ", error.toString());
                        pDialog.dismiss();
                        MyCustomToast toast= new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("Hubo un error al tratar de guardar los datos para emisión, intente más tarde");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                // The server gets the stored token in a header named "token", not as an
                // Authorization header.
                headers.put("token", token);

                return headers;
            }
        };

        // The timeout is 120 s with no retry, so the same issue request is never resent. That is
        // longer than the 60 s used when loading the order.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Goes to the main menu with a slide animation and leaves this activity on the back stack.
     */
    private void regresar() {
        Intent i = new Intent(this, SliderMenuActivityKt.class);
        startActivity(i);

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity first. The later steps still run, store count=1 and
        // countfragment=0, and open the menu with the "car" extra set to 0.
        super.onBackPressed();

        Intent i= new Intent(getApplicationContext(), SliderMenuActivityKt.class);
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);
        i.putExtra(INTENTCOTIZACAR, 0);
        // commit writes the preferences synchronously, so they are saved before the next activity
        // starts.
        editor.commit();
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    /**
     * setContentView runs on every call, so the layout is inflated again and the close and
     * understood listeners are attached to the fresh views. Both buttons just dismiss the dialog.
     */
    private void showBestInsuranceDetail() {
        dialogRenewBestInsurance.setContentView(R.layout.custom_dialog_renew_policy_insurance);
        // The transparent window background lets the shape of the custom layout show instead of
        // the default dialog frame.
        dialogRenewBestInsurance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = dialogRenewBestInsurance.findViewById(R.id.img_close_dialog);
        Button understood = dialogRenewBestInsurance.findViewById(R.id.btn_understood);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRenewBestInsurance.dismiss();
            }
        });

        understood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRenewBestInsurance.dismiss();
            }
        });
        dialogRenewBestInsurance.show();

    }

    /**
     * Same pattern as showBestInsuranceDetail, using the layout for the same-insurer option.
     */
    private void showSameInsuranceDetail() {
        dialogRenewSameInsurance.setContentView(R.layout.custom_dialog_renew_policy);
        dialogRenewSameInsurance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = dialogRenewSameInsurance.findViewById(R.id.img_close_dialog);
        Button account = dialogRenewSameInsurance.findViewById(R.id.btn_understood);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRenewSameInsurance.dismiss();
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRenewSameInsurance.dismiss();
            }
        });
        dialogRenewSameInsurance.show();
    }

    private void mostrarDatos() {
        // The order number is placed in the path, so for order 123 the URL ends in
        // "/Proc45/123/CE".
        String url = "https://api.policies.example/Issue/Proc45/" + oreden + "/CE";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        // Storing the response here enables the choice handlers. Until this runs,
                        // their taps are ignored.
                        body = response;


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.toString());
                        MyCustomToast toast= new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("No se pudo mandar la informacion favor de intentar mas tarde");
                        // A failed load leaves nothing to renew, so the screen closes through the
                        // base class, without this class's menu redirect.
                        OpcionesRenovacionActivity.super.onBackPressed();

                    }
                }) {

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);

                return headers;
            }
        };
        // 60 s timeout with one retry and a backoff multiplier of 1.0, so the second attempt also
        // waits up to 60 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }


    /**
     * Passes the order number and logo on, and calls finish so Back from the issued-policy screen
     * does not return here.
     */
    private void avanza(){
        Intent i = new Intent(this, PolizaEmitidaActivity.class);
        i.putExtra(KEYORDEN, oreden);
        i.putExtra("logo", logo);
        startActivity(i);
        overridePendingTransition(R.anim.left_in,R.anim.left_out);
        finish();
    }
}
