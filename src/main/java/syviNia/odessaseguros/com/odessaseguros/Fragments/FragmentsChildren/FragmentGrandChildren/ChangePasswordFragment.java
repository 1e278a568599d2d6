/*
 * Lets the user set a new password: ticking a checkbox unlocks two password fields and an update
 * button, and unticking clears and locks them again. On a click, the two entries are checked and
 * the password goes into a JSON body. That body is POSTed with Volley and the saved token as a
 * header. On success the new password is stored in the "MisPreferencias" preferences and the form
 * is reset. The fields newPassword and body carry data from validation to request building to the
 * network callbacks, so the steps must run in that order.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public class ChangePasswordFragment extends Fragment{
    /**
     * Preference key under which the new password is saved, only after the server accepts it.
     */
    public static final String KEYPASSWORD = "password";
    public static final String TAG = "ChangePasswordFragment";
    CheckBox checkBoxChangePassword;
    Button btnUpdatePassword;
    EditText editTextPassword;
    EditText editTextConfirmPassword;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;

    /**
     * Set by validarDatos, then read by crearCampos and again by the success callback.
     */
    private String newPassword;
    private String token;

    private boolean personaF;
    private boolean personaM;

    private boolean sexoM;
    private boolean sexoF;

    /**
     * Built by crearCampos and read later by the request's getBody, so it must be filled before
     * changePassword queues the request.
     */
    JSONObject body;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_grand_children_change_password,container,false);
        //declarando el checkbox
        checkBoxChangePassword=view.findViewById(R.id.checkbox_change_password);
        // Settings and the token all come from this one preferences file, so saved values are read
        // only when the view is created.
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        prferenceEditor=preferencesSettings.edit();

        // These four flags are read here and copied into the request body, so a change to them
        // after creation is not sent.
        personaF=preferencesSettings.getBoolean("Fisca", false);
        personaM=preferencesSettings.getBoolean("Moral", false);

        sexoM=preferencesSettings.getBoolean("Masculino",false);
        sexoF=preferencesSettings.getBoolean("Femenino", false);


        editTextPassword=view.findViewById(R.id.edit_text_new_password);
        editTextConfirmPassword=view.findViewById(R.id.edit_text_confirm_password);

        btnUpdatePassword=view.findViewById(R.id.btn_update_password);

        // The fields and button start disabled until the checkbox is clicked and
        // cambiarStatusCheckbox unlocks them.
        editTextPassword.setEnabled(false);
        editTextConfirmPassword.setEnabled(false);

        btnUpdatePassword.setBackground(getResources().getDrawable(R.drawable.background_button_disable));
        btnUpdatePassword.setEnabled(false);

        checkBoxChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiarStatusCheckbox();


            }
        });
        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validarDatos();
            }
        });


        // If no token was saved, the literal "token" is used and still sent as the header value.
        token=preferencesSettings.getString("token","token");

        return view;
    }


    //validacion de los datos ingresados por el usuario
    private void validarDatos(){
        // Both fields must be non-empty before they are compared. If either is empty, the user
        // sees the empty-field message and nothing is sent.
        if(editTextPassword.length() != 0 && editTextConfirmPassword.length() != 0){
            String passwordTemp=editTextPassword.getText().toString();
            String confirmPasswordTemp=editTextConfirmPassword.getText().toString();

            // The check is an exact, case-sensitive match: "Abc1" against "abc1" counts as a
            // mismatch and shows the mismatch message.
            if (passwordTemp.equals(confirmPasswordTemp)){
                newPassword=editTextPassword.getText().toString();
                crearCampos();

            }else {
                MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(),0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("Las contraseñas no coinciden");
            }

        } else {
            Log.e(TAG, "error");
            MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(),0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show("Un campo esta vacio favor de llenar");
        }
    }

    private void crearCampos(){
        // All entries are fixed placeholders except the two persona flags, the two sexo flags and
        // m_txtPwd. Those five come from preferences and the user's input.
        body=new JSONObject();
        try {
            body.put("m_TipoCompra",false);
            body.put("m_TipoEntrega",false);
            body.put("m_TipoDeCobranza",false);
            body.put("m_PersonaID",-1);
            body.put("m_ProspectoID", -1);
            body.put("m_EmpleadoID", -1);
            body.put("m_ContactoIDEmpleado", -1);
            body.put("m_ClavePersona", "");
            body.put("m_PJFisica", personaF);
            body.put("m_PJMoral", personaM);
            body.put("m_RazonSocial", "");
            body.put("m_Nombre", "");
            body.put("m_ApellidoPaterno", "");
            body.put("m_ApellidoMaterno", "");
            body.put("m_RFC", "");
            body.put("m_SexoM", sexoM);
            body.put("m_SexoF", sexoF);
            body.put("m_paisID", 52);
            body.put("m_TipoDireccionID",1);
            body.put("m_Calle", "");
            body.put("m_NumeroInterior", "");
            body.put("m_NumeroExterior", "");
            body.put("m_Colonia", "");
            body.put("m_EstadoID", -1);
            body.put("m_Estado", "");
            body.put("m_PoblacionID", -1);
            body.put("m_Poblacion", "");
            body.put("m_CodigoPostal", "");
            body.put("m_ClaveColonia", "");
            body.put("m_Telefonos", "");
            body.put("m_CorreoElectronico", "");
            body.put("m_ContratantesAdicionales", "");
            body.put("m_Agrupado", 0);
            body.put("m_PersonaIDRelacionada", -1);
            body.put("m_txtNoEmpleado", "");
            body.put("m_PIN", "");
            body.put("m_txtPwd", newPassword);
            body.put("m_completarDatos", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        changePassword();
    }

    private void changePassword(){
        // The success and error callbacks run after the request completes, and they use the views
        // and fields of this fragment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/UpdateUser/Password/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                editTextPassword.setText("");
                editTextConfirmPassword.setText("");
                // setChecked does not fire the checkbox's OnClickListener, so the form is locked
                // by the explicit cambiarStatusCheckbox call below.
                checkBoxChangePassword.setChecked(false);
                MyCustomToastValido toast = new MyCustomToastValido(editTextPassword.getContext().getApplicationContext(),0);
                // commit writes synchronously, so the saved password is on disk before the success
                // toast is shown.
                prferenceEditor.putString(KEYPASSWORD,newPassword);
                prferenceEditor.commit();
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show("Actualizado con éxito");
                cambiarStatusCheckbox();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fields keep their text and the checkbox stays ticked, so the user
                // can press the button again.
                MyCustomToast toast = new MyCustomToast(editTextPassword.getContext(),0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo cambiar la contraseña favor de intentar mas tarde");
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Overriding getBody sends the JSON text in place of Volley's form-encoded
                // parameters. getBytes() with no argument uses the platform default charset.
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
                // The returned map holds only the token header.
                Map<String, String> params = new HashMap<>();
                params.put("token",token);
                return params;
            }
        };

        // Timeout is 5000 ms with one retry and backoff multiplier 1.0. Volley adds timeout times
        // multiplier on a retry, so the second attempt waits 10000 ms, for at most two attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
        // The request is tagged with TAG when it is added to the shared queue.
        GlobalClass.getInstance().addToRequestQueue(stringRequest,TAG);
    }

    private void cambiarStatusCheckbox(){
        // Branches on the checkbox's current state, which the click has already toggled. The same
        // method serves both the click and the reset after a successful update.
        if (checkBoxChangePassword.isChecked()){
            btnUpdatePassword.setBackgroundDrawable(btnUpdatePassword.getResources().getDrawable(R.drawable.background_button_visible));
            // Focusability is switched together with enabled state, so locked fields cannot gain
            // focus or open the keyboard.
            editTextPassword.setFocusableInTouchMode(true);
            editTextPassword.setFocusable(true);

            editTextConfirmPassword.setFocusableInTouchMode(true);
            editTextConfirmPassword.setFocusable(true);

            editTextPassword.setEnabled(true);
            editTextConfirmPassword.setEnabled(true);

            btnUpdatePassword.setEnabled(true);
        }else {
            btnUpdatePassword.setBackgroundDrawable(btnUpdatePassword.getResources().getDrawable(R.drawable.background_button_disable));
            editTextPassword.setFocusableInTouchMode(false);
            editTextPassword.setFocusable(false);

            editTextConfirmPassword.setFocusableInTouchMode(false);
            editTextConfirmPassword.setFocusable(false);

            // Unticking throws away any typed password, so a later tick always starts from empty
            // fields.
            editTextPassword.setText("");
            editTextConfirmPassword.setText("");

            // The keyboard is hidden once for each field's window token, in case either field had
            // focus.
            InputMethodManager imm = (InputMethodManager)   editTextPassword.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);

            imm = (InputMethodManager)   editTextPassword.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextConfirmPassword.getWindowToken(), 0);

            editTextPassword.setEnabled(false);
            editTextConfirmPassword.setEnabled(false);

            btnUpdatePassword.setEnabled(false);
        }
    }

}
