/*
 * Lets the user pick how a motorcycle policy is renewed, then issues it. onCreate reads the order
 * number and quote details from the launching intent, shows them, and calls mostrarDatos. The GET
 * response from mostrarDatos is kept in body, the option taps write TipoRenovacion into that same
 * object, and Confirm posts it through emitirPoliza. A successful issue moves on to
 * PolizaEmitidaMotoActivity with the order number and logo, while a failed load or a zero order
 * number leaves the screen. Both requests go through the shared GlobalClass queue with the token
 * header read from the MisPreferencias preferences.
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

public class OpcionesRenovacionMotoActivity extends AppCompatActivity {
    Button btnSameInsurance, btnOtherInsurance;
    RadioButton radioSameInsurance, radioOtherInsurance;
    ProgressDialog dialog;
    TextView txt_car_content, txtPaquete2, txtvw_forma_pago2, txtTotal, txt_user_name;
    ImageView imgLogo,  logout, home_btn, contacto, config;
    LinearLayout ly_renovar_misma, ly_mejor_aseg;
    Dialog dialogRenewSameInsurance, dialogRenewBestInsurance;

    Button btnConfirm, btnBack;

    /**
     * Order number taken from the intent extras. It stays 0 when the extra is missing, because
     * Bundle.getInt defaults to 0, and a 0 makes onCreate leave the screen instead of loading
     * data. It is built into the GET path and passed on to the issued-policy screen.
     */
    private int oreden;
    /**
     * Quote details passed in by the previous screen and only shown by showHeader, except logo,
     * which avanza also forwards. token comes from preferences and is sent as a header on both
     * requests.
     */
    String descripcion,logo, primaT, primTotal, cobertura, token, username, usern ;
    ProgressDialog pDialog = null;
    private Context myContext;
    public static String KEYORDEN="orden";
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    public static final String TAG = "OpcionesRenovacionActivity";

    /**
     * Extra key that onBackPressed sets to 0 on the intent it sends to the main menu.
     */
    public static final String INTENTCOTIZACAR = "car";

    /**
     * Response of mostrarDatos, reused as the JSON body of the issue request once the renewal
     * choice is added. It is null until that GET answers.
     */
    private JSONObject body;

    /**
     * Renewal choice: 0 means none yet, 1 is set by the same-insurance radio and row, and 2 by the
     * other radio and the ly_mejor_aseg row. Confirm only issues the policy when it is non-zero.
     */
    int selectedValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renovacion_moto);
        btnSameInsurance = (Button)findViewById(R.id.btn_detail_one);
        btnOtherInsurance = (Button)findViewById(R.id.btn_detail_two);
        radioSameInsurance = (RadioButton)findViewById(R.id.renew_same_insurance);
        radioOtherInsurance = (RadioButton)findViewById(R.id.renew_other_insurance);
        txt_car_content = (TextView)findViewById(R.id.txt_car_content);
        txtPaquete2 = (TextView)findViewById(R.id.txt_paquete2);
        txtvw_forma_pago2 = (TextView)findViewById(R.id.txtvw_forma_pago2);
        txtTotal = (TextView)findViewById(R.id.txt_total1);
        imgLogo = (ImageView)findViewById(R.id.img_logo_aseguradora_confirma);
        ly_renovar_misma= (LinearLayout)findViewById(R.id.ly_renovar_misma);
        ly_mejor_aseg=  (LinearLayout)findViewById(R.id.ly_mejor_aseg);
        txt_user_name=  (TextView)findViewById(R.id.txt_user_name);


        btnBack = (Button)findViewById(R.id.btn_back);
        btnConfirm = (Button)findViewById(R.id.btn_confirm);


        // Each dialog is built once here, and its layout is set again every time its detail button
        // is tapped.
        dialogRenewSameInsurance = new Dialog(this);
        dialogRenewBestInsurance = new Dialog(this);

        // The extras are read from the launching intent, which is kept when the activity is
        // recreated, so oreden is restored then too.
        if (getIntent() != null) {
            Bundle extras =getIntent().getExtras();
            if(extras != null) {
                try{
                    // The key constant belongs to ConfirmaDatosAutoActivity, so the launching
                    // screen must store the order under that key for it to arrive here.
                    oreden= extras.getInt(ConfirmaDatosAutoActivity.KEYORDEN);
                    descripcion = extras.getString("desc");
                    logo = extras.getString("logo");
                    cobertura = extras.getString("cobertura");
                    primaT = extras.getString("primat");
                    primTotal = extras.getString("primTotal");
                    System.out.println(oreden);
                    Log.e(TAG, String.valueOf(oreden));
                } catch (NullPointerException e){
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Problema con la conexión");
                    // Calls the inherited back handling directly and skips this class's
                    // onBackPressed, so no menu intent is started and the stored counters are left
                    // alone. onCreate still runs to its end after this.
                    super.onBackPressed();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

        //OBTENER TOKEN
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        // Falls back to the literal text token when nothing is stored, so the requests always
        // carry a token header.
        token = preferencesSettings.getString("token", "token");
        try {
            username = preferencesSettings.getString("name", "");
            // Shows only the first word of the stored name: "A B" splits to ["A", "B"] and the
            // text becomes "A!", while an empty name splits to one empty element and shows just
            // "!". The catch covers a stored value that is not a string.
            usern= username.split(" ")[0];
            txt_user_name.setText(usern+"!");
        }catch (Exception e){
            e.printStackTrace();
            txt_user_name.setText(" !");
        }


        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        contacto = findViewById(R.id.contacto);
        config = findViewById(R.id.config);

        token = preferencesSettings.getString("token", "token");
        // The load starts only for a non-zero order. Otherwise the user is told to try later, and
        // the inherited back handling leaves the screen without the menu redirect of
        // onBackPressed.
        if (oreden!= 0){
            mostrarDatos();
        } else {
            MyCustomToast toast = new MyCustomToast(this, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Ocurrio un problema intentar mas tarde");
            super.onBackPressed();
        }

        btnSameInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSameInsuranceDetail();
            }
        });
        btnOtherInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBestInsuranceDetail();
            }
        });
        radioSameInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (body == null) return;
                selectedValue = 1;
                // The other radio is cleared here so these taps never leave both buttons checked.
                radioOtherInsurance.setChecked(false);
                try {
                    // Both the plain and underscore-prefixed keys get the same value. put replaces
                    // an earlier choice, so switching options leaves only the last one. body stays
                    // null until mostrarDatos answers, so a tap before that is ignored by the
                    // check above.
                    body.put("TipoRenovacion", selectedValue);
                    body.put("_TipoRenovacion", selectedValue);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the whole row selects option 1 just as the radio does. It also swaps the
        // highlight backgrounds and replaces Back with Confirm, which the radio taps do not do.
        ly_renovar_misma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (body == null) return;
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
            public void onClick(View view) {
                if (body == null) return;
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

        // Mirror of the same-insurer row for option 2: the same keys are written and the
        // backgrounds are swapped the other way.
        ly_mejor_aseg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (body == null) return;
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
            public void onClick(View view) {
                // selectedValue only becomes non-zero after a tap that passed the body check, so a
                // non-zero value also means body is loaded. pDialog is created further down in
                // onCreate, and that runs before any click can be delivered.
                if (selectedValue!=0){
                    pDialog.show();
                    emitirPoliza();
                } else {
                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Seleccione una opción");
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regresar();
            }
        });
        // The dialog is not cancelable, so the user cannot dismiss it while the issue request
        // runs. Every response path of emitirPoliza dismisses it.
        pDialog = new ProgressDialog(this);
        // Progress dialog shown while the policy is being issued
        pDialog.setMessage("Emitiendo póliza en aseguradora...");
        pDialog.setCancelable(false);

        // Only starts LoginActivity: nothing here clears the stored token or finishes this screen.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginActivity = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginActivity);

            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main menu screen, and this screen stays in the back stack.
                Intent loginActivity = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(loginActivity);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);

            }
        });

        // Runs after the extras are read, so the header shows the passed values. On the zero-order
        // path it still fills the views before the screen goes.
        showHeader();
        fullScreencall();
    }

    /**
     * Hides the navigation bar. With the sticky immersive flag, a swipe shows the bars briefly and
     * they hide again on their own. It is applied once, at the end of onCreate.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Fills the header from the intent extras: description, coverage, primTotal in the
     * payment-form field and primaT in the total field. Glide loads the insurer logo from the logo
     * URL, scaled to fit the image view.
     */
    public void showHeader() {
        txt_car_content.setText(descripcion);
        txtPaquete2.setText(cobertura);
        txtvw_forma_pago2.setText(primTotal);
        txtTotal.setText(primaT);

        Glide.with(this)
                .load(logo)
                .fitCenter()
                .into(imgLogo);

    }

    /**
     * Volley sends this as a POST because a non-null JSON body is given without a method. The
     * Message field of the reply decides the outcome: an empty one leads to avanza, and any other
     * text is shown to the user as is. A reply without Message only dismisses the progress dialog,
     * because getString then throws.
     */
    private void emitirPoliza(){
        JsonObjectRequest stringRequest = new JsonObjectRequest("https://api.insurer.example/Issue/IssuingCertificate", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String datos = response.getString("Message");
                            if (datos.equals("")){
                                Log.e(TAG, response.toString());
                                pDialog.dismiss();
                                avanza();
                            } else {
                                pDialog.dismiss();
                                Log.e(TAG + " error ", response.getString("Message"));
                                MyCustomToast toast = new MyCustomToast(getApplicationContext(), 1);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show(response.getString("Message"));
                            }
                        }catch (JSONException j){
                            pDialog.dismiss();
                            j.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + " volley ", error.toString());
                        pDialog.dismiss();
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("Hubo un error al tratar de guardar los datos para emisión, intente más tarde");
                    }
                }
        )

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // The 120 s timeout is twice the one used for loading the data, since issuing waits on the
        // insurer. It is not retried, so the same issue request is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest,TAG);
    }

    /**
     * Opens the main menu without finishing this activity, unlike onBackPressed.
     */
    private void regresar() {
        Intent intent = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);
        intent.putExtra(INTENTCOTIZACAR, 0);
        editor.commit();
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Sets the layout again on every tap, so the close icon and the button are looked up and given
     * listeners each time, and both only dismiss the dialog. The transparent window background
     * replaces the default dialog background, so the layout's own background shows.
     */
    private void showBestInsuranceDetail(){
        dialogRenewBestInsurance.setContentView(R.layout.custom_dialog_renew_policy_insurance);
        dialogRenewBestInsurance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView closeButton = (ImageView)dialogRenewBestInsurance.findViewById(R.id.img_close_dialog);
        Button buttonUnderstood = (Button)dialogRenewBestInsurance.findViewById(R.id.btn_understood);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRenewBestInsurance.dismiss();
            }
        });
        buttonUnderstood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRenewBestInsurance.dismiss();
            }
        });
        dialogRenewBestInsurance.show();
    }

    /**
     * Same as showBestInsuranceDetail, but with the same-insurer layout.
     */
    private void showSameInsuranceDetail(){
        dialogRenewSameInsurance.setContentView(R.layout.custom_dialog_renew_policy);
        dialogRenewSameInsurance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView closeButton = (ImageView)dialogRenewSameInsurance.findViewById(R.id.img_close_dialog);
        Button buttonUnderstood = (Button)dialogRenewSameInsurance.findViewById(R.id.btn_understood);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRenewSameInsurance.dismiss();
            }
        });
        buttonUnderstood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRenewSameInsurance.dismiss();
            }
        });
        dialogRenewSameInsurance.show();
    }

    /**
     * Fetches the order's data with a GET on a path built from oreden; for example, order 123
     * gives .../Proc45/123/CE. The reply is only logged and kept in body, so nothing on screen
     * changes, and the options start to respond once it arrives. On failure the screen closes
     * through the inherited back handling, which skips this class's onBackPressed.
     */
    private void mostrarDatos(){

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, "https://api.insurer.example/Issue/Proc45/"+oreden+"/CE", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());

                        body = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.toString());
                        MyCustomToast toast = new MyCustomToast(getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("No se pudo mandar la informacion favor de intentar mas tarde");

                        OpcionesRenovacionMotoActivity.super.onBackPressed();
                    }
                }
        )

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);

                return headers;
            }
        };

        // Uses a 60 s timeout with Volley's default retry count, so a slow GET may be sent again.
        // The issue request allows no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        GlobalClass.getInstance().addToRequestQueue(stringRequest,TAG);
    }

    /**
     * Passes the order number under OpcionesRenovacionActivity's key, and the logo URL, to the
     * issued-policy screen. It then finishes, so this screen is not left beneath it.
     */
    private void avanza(){
        Intent i = new Intent(this, PolizaEmitidaMotoActivity.class);
        i.putExtra(OpcionesRenovacionActivity.KEYORDEN, oreden);
        i.putExtra("logo", logo);

        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }
}
