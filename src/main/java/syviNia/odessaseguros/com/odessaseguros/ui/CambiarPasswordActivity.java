/*
 * Lets the logged-in user change their password. A checkbox unlocks two password fields, and
 * typing in the confirm field swaps a disabled-looking button for the real update button. On
 * update, both fields must be non-empty and equal. A JSON person record is then built, mostly
 * empty strings and -1 ids, with person-type and sex flags from preferences and the new password.
 * It is POSTed with the stored token as a header through the shared GlobalClass queue. On success
 * the password is saved to preferences, a success panel is shown, and banderaCambio briefly set to
 * 1 lets cambiarStatusCheckbox keep that panel while it resets the form.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToastValido;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CambiarPasswordActivity extends AppCompatActivity {
    /**
     * Preference key under which a successfully changed password is written.
     */
    public static final String KEYPASSWORD = "password";
    public static final String TAG = "CambiarPasswordActivity";
    EditText editTextPassword;
    EditText editTextConfirmPassword;
    private String token;
    private boolean personaF;
    private boolean personaM;
    private boolean sexoM;
    private boolean sexoF;
    CheckBox checkBoxChangePassword;
    private String newPassword;
    JSONObject body;
    Button btnUpdatePassword;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;
    LinearLayout ly_perfil,ly_cambio,ly_password, ly_formulario_password;
    private Button btn_registro,btn_login, btn_regresar, btn_update_password_dis;
    ImageView btn_atras;
    String username, usern;
    TextView txt_user_name;

    /**
     * 0 in normal use; set to 1 only inside the success callback so the next cambiarStatusCheckbox
     * call keeps the success layout, and that call puts it back to 0.
     */
    public int banderaCambio = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_password);
        checkBoxChangePassword = (CheckBox) findViewById(R.id.checkbox_change_password);
        preferencesSettings = getApplicationContext().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        prferenceEditor = preferencesSettings.edit();
        // Falls back to the literal "token" when nothing is stored, so the header sent later is
        // never null.
        token=preferencesSettings.getString("token", "token");
        personaF= preferencesSettings.getBoolean("Fisca", false);
        personaM=preferencesSettings.getBoolean("Moral", false);
        sexoM=preferencesSettings.getBoolean("Masculino", false);
        sexoF=preferencesSettings.getBoolean("Femenino", false);

        editTextPassword = (EditText) findViewById(R.id.edit_text_new_password);
        editTextConfirmPassword = (EditText) findViewById(R.id.edit_text_confirm_password);
        ly_formulario_password = findViewById(R.id.ly_formulario_password);
        btn_regresar = findViewById(R.id.btn_regresar);
        btn_update_password_dis = findViewById(R.id.btn_update_password_dis);

        ly_cambio = findViewById((R.id.ly_cambio));
        btnUpdatePassword = (Button) findViewById(R.id.btn_update_password);
        txt_user_name = findViewById(R.id.txt_user_name);
        try {
            username = preferencesSettings.getString("name", "");
            usern = username.split(" ")[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Fields and the update button start disabled; only checking the checkbox enables them
        // through cambiarStatusCheckbox.
        editTextPassword.setEnabled(false);
        editTextConfirmPassword.setEnabled(false);


        btnUpdatePassword.setBackground(getResources().getDrawable(R.drawable.background_button_disable));
        btnUpdatePassword.setEnabled(false);

        // Only the confirm field drives the button swap; typing in the new-password field alone
        // leaves the disabled button showing.
        editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single space, shows the active button; clearing the
                // field brings back the disabled one.
                if(s.toString().length()>0)
                    showButon();
                else
                    hideButon();
            }
        });

        checkBoxChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cambiarStatusCheckbox();
            }
        });


        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validarDatos();
            }
        });
        token=preferencesSettings.getString("token", "token");
        btn_atras = (ImageView) findViewById(R.id.btn_atras);


        // back arrow listener
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CambiarPasswordActivity.super.onBackPressed();
            }
        });


        btn_regresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CambiarPasswordActivity.super.onBackPressed();
            }
        });



        fullScreencall();
    }  //Fin OnCreate


    /**
     * Opens the form with the disabled button visible; the active button appears only after the
     * confirm field gets text.
     */
    public void showFormulario(){
        ly_formulario_password.setVisibility(View.VISIBLE);
        btn_regresar.setVisibility(View.GONE);
        btn_update_password_dis.setVisibility(View.VISIBLE);
        btnUpdatePassword.setVisibility(View.GONE);
    }

    /**
     * Collapses the form and offers only the back button, as used when the checkbox is cleared
     * before any successful change.
     */
    public void hideFormulario(){
        ly_formulario_password.setVisibility(View.GONE);
        btn_regresar.setVisibility(View.VISIBLE);
        btn_update_password_dis.setVisibility(View.GONE);
        btnUpdatePassword.setVisibility(View.GONE);
    }

    public void showButon(){
        btn_update_password_dis.setVisibility(View.GONE);
        btnUpdatePassword.setVisibility(View.VISIBLE);
    }

    public void hideButon(){
        btn_update_password_dis.setVisibility(View.VISIBLE);
        btnUpdatePassword.setVisibility(View.GONE);

    }

    /**
     * Success layout: the confirmation panel and back button are visible, and the form and both
     * update buttons are hidden.
     */
    public void showExito(){
        ly_cambio.setVisibility(View.VISIBLE);
        ly_formulario_password.setVisibility(View.GONE);
        btn_update_password_dis.setVisibility(View.GONE);
        btnUpdatePassword.setVisibility(View.GONE);
        btn_regresar.setVisibility(View.VISIBLE);
    }

    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOption);
    }


    private void validarDatos(){
        // length() is the character count of each field, so a field holding only spaces still
        // counts as filled.
        if(editTextPassword.length()!=0 && editTextConfirmPassword.length()!=0) {

            String passwd = editTextPassword.getText().toString();
            String confirmPasswd = editTextConfirmPassword.getText().toString();

            Log.d(TAG, "Validando contraseñas");
            // An exact, case-sensitive comparison with no trimming, so "abc" and "abc " are
            // rejected as different.
            if (passwd.equals(confirmPasswd)) {
                newPassword = editTextPassword.getText().toString();
                // newPassword must be set before crearCampos, which copies it into the JSON body.
                crearCampos();
            } else {
                MyCustomToast mToast = new MyCustomToast(getApplicationContext().getApplicationContext(), 0);
                mToast.setGravity(Gravity.CENTER, 0,0);
                mToast.show("Las contraseñas no coinciden");
            }
        }
        else{
            Log.e(TAG,"error");
            MyCustomToast mToast = new MyCustomToast(getApplicationContext().getApplicationContext(), 0);
            mToast.setGravity(Gravity.CENTER, 0,0);
            mToast.show("Un campo esta vacio favor de llenar");
        }
    }

    /**
     * On a JSONException the stack trace is printed and changePassword still runs, sending
     * whatever keys were put before the failure.
     */
    private void crearCampos(){
        body = new JSONObject();

        try {
            body.put("m_TipoCompra",false);
            body.put("m_TipoEntrega",false);
            body.put("m_TipoDeCobranza",false);
            body.put("m_PersonaID", -1);
            body.put("m_ProspectoID", -1);
            body.put("m_EmpleadoID",-1);
            body.put("m_ContactoIDEmpleado",-1);
            body.put("m_ClavePersona", "");
            // Person-type and sex flags come from preferences read in onCreate; a missing key
            // sends false.
            body.put("m_PJFisica",personaF);
            body.put("m_PJMoral",personaM);
            body.put("m_RazonSocial", "");
            body.put("m_Nombre", "");
            body.put("m_ApellidoPaterno", "");
            body.put("m_ApellidoMaterno", "");
            body.put("m_RFC", "");
            body.put("m_SexoM",sexoM);
            body.put("m_SexoF", sexoF);
            body.put("m_paisID", 52);//paisID
            body.put("m_TipoDireccionID", 1);//tipoDireccionID
            body.put("m_Calle","");
            body.put("m_NumeroInterior","");
            body.put("m_NumeroExterior","");
            body.put("m_Colonia","");
            body.put("m_EstadoID",-1);//estadoID
            body.put("m_Estado","");
            body.put("m_PoblacionID",-1);//poblacionID
            body.put("m_Poblacion", "");
            body.put("m_CodigoPostal","");
            body.put("m_ClaveColonia","");
            body.put("m_Telefonos","");
            body.put("m_CorreoElectronico","");
            body.put("m_ContratantesAdicionales","");
            body.put("m_Agrupado", 0);
            body.put("m_PersonaIDRelacionada",-1);
            body.put("m_txtNoEmpleado", "");
            body.put("m_PIN","");
            // The new password is the only value in the body that comes from the fields on this
            // screen.
            body.put("m_txtPwd", newPassword);
            body.put("m_completarDatos",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        changePassword();
    }


    private void changePassword() {
        String url = "https://webapi.example/UpdateUser/Password/";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        // Clears both fields and unchecks the box in code; setChecked does not
                        // fire the OnClickListener, so the form is reset by the explicit call
                        // below.
                        editTextPassword.setText("");
                        editTextConfirmPassword.setText("");
                        checkBoxChangePassword.setChecked(false);
                        MyCustomToastValido mToast = new MyCustomToastValido(getApplicationContext().getApplicationContext(),0);
                        // commit() writes synchronously, so the stored password is updated before
                        // the toast and layout change.
                        prferenceEditor.putString(KEYPASSWORD, newPassword );
                        prferenceEditor.commit();
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show("Actualizado con éxito");
                        showExito();
                        // Setting the flag before cambiarStatusCheckbox sends that call, now with
                        // the box unchecked, into its else-branch that keeps the success panel and
                        // resets the flag to 0.
                        banderaCambio = 1;
                        cambiarStatusCheckbox();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, including a timeout after the retry, shows the same
                        // generic failure toast and leaves the form as it was.
                        MyCustomToast mToast = new MyCustomToast(CambiarPasswordActivity.this.getApplicationContext(),0);
                        mToast.setGravity(Gravity.CENTER, 0,0);
                        mToast.show("No se pudo cambiar la contraseña favor de intentar mas tarde");
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() without a charset uses the platform default, which on Android is
                // UTF-8, in line with the declared encoding.
                return body.toString().getBytes();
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
                Map<String, String> headers = new HashMap<String, String>();
                // The token read from preferences goes in a header named "token" rather than in
                // the JSON body.
                headers.put("token",token);
                return headers;
            }
        };
        // 5000 ms initial timeout with one retry; with a multiplier of 1.0 the retry waits 5000 +
        // 5000 × 1.0 = 10000 ms before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The request is tagged with this class's TAG on the shared queue.
        GlobalClass.getInstance().addToRequestQueue(postRequest, TAG);
    }



    /**
     * Checked: on a fresh change (flag 0) it shows the form and hides the success panel and back
     * button, then enables the fields and button. Unchecked: with flag 0 it collapses the form;
     * with flag 1 it clears the flag and leaves the success panel with only the back button. In
     * both unchecked cases it then clears, defocuses and disables the fields.
     */
    private void cambiarStatusCheckbox() {
        if (checkBoxChangePassword.isChecked()) {
            if(banderaCambio == 0){
                showFormulario();
                ly_cambio.setVisibility(View.GONE);
                btn_regresar.setVisibility(View.GONE);
            }
            btnUpdatePassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_visible));
            editTextPassword.setFocusableInTouchMode(true);
            editTextPassword.setFocusable(true);
            editTextConfirmPassword.setFocusableInTouchMode(true);
            editTextConfirmPassword.setFocusable(true);
            editTextPassword.setEnabled(true);
            editTextConfirmPassword.setEnabled(true);
            btnUpdatePassword.setEnabled(true);

        } else {
            if(banderaCambio == 0) {
                hideFormulario();
            }else{
                banderaCambio = 0;
                btn_regresar.setVisibility(View.VISIBLE);
                btn_update_password_dis.setVisibility(View.GONE);
                btnUpdatePassword.setVisibility(View.GONE);
            }

            btnUpdatePassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_disable));
            editTextPassword.setFocusableInTouchMode(false);
            editTextPassword.setFocusable(false);
            editTextConfirmPassword.setFocusableInTouchMode(false);
            editTextConfirmPassword.setFocusable(false);
            editTextPassword.setText("");
            editTextConfirmPassword.setText("");
            // The keyboard is dismissed for each field's window token, so it closes whichever
            // field had focus.
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
            imm = (InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextConfirmPassword.getWindowToken(), 0);

            editTextPassword.setEnabled(false);
            editTextConfirmPassword.setEnabled(false);
            btnUpdatePassword.setEnabled(false);
        }
    }
}
