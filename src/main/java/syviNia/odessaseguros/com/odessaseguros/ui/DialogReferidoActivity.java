/*
 * Collects a referred friend's name, two surnames and email, and posts them as JSON to a referral
 * endpoint with the session token from shared preferences in a header. On creation it greets the
 * user, then at once shows a non-cancelable popup holding its own copy of the form. The popup
 * checks the email against a regex and requires all four fields before posting through sendMail3.
 * The activity layout's button posts through sendMail and only needs a non-empty email. Both paths
 * fill the shared body field and show a blocking progress dialog while Volley runs. On success
 * they return RESULT_OK with an "Exito" extra and finish; on failure they show a toast and the
 * activity stays open.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogReferidoActivity extends AppCompatActivity {
    public static final String TAG = DialogReferidoActivity.class.getSimpleName();
    Button btn_new_referido, btn_new_referido_dis;
    ImageView btn_cerrar;
    String token;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;
    EditText nombre, ap_paterno, ap_materno, correo;
    String correo1, correo2, nombre1,ap_paterno1,ap_materno1,ap_paterno2,ap_materno2;
    String emailPattern = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
    Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
    String nombre_invitado, username, usern = "";
    Dialog dialogSendMessage;
    TextView txt_user_name;
    public static String bandera = "0";
    /**
     * Built just before each post and read later by getBody when Volley sends the request, so it
     * must be filled before addToRequestQueue is called.
     */
    JSONObject body;
    /**
     * Holds the most recently shown progress dialog; dismissCustomProgressDialog acts only on this
     * reference.
     */
    AlertDialog progressDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_referido);

        nombre = (EditText) findViewById(R.id.username);
        ap_paterno = (EditText) findViewById(R.id.ap_paterno);
        ap_materno = (EditText) findViewById(R.id.ap_materno);
        correo = (EditText) findViewById(R.id.password);
        btn_new_referido = (Button) findViewById(R.id.btn_new_referido);
        btn_cerrar = findViewById(R.id.btn_cerrar);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        btn_new_referido.setOnClickListener(v -> sendAmigo());

        btn_cerrar.setOnClickListener(v -> finish());

        // The disabled twin of the submit button; the email watcher below shows exactly one of the
        // pair.
        btn_new_referido_dis = (Button) findViewById(R.id.btn_new_referido_dis);

        dialogSendMessage = new Dialog(this);
        preferencesSettings = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        // Unlike the contact screen, a missing token defaults to the literal word "token", and
        // that word is what goes out in the request header.
        token = preferencesSettings.getString("token", "token");
        try {
            username = preferencesSettings.getString("name", "");
            // Same first-word greeting as the contact screen: "Ana María" shows "Ana!", and a
            // failure shows " !".
            String[] str = username.split(" ");
            usern = str[0];
            txt_user_name.setText(usern + "!");
        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        // Only empty versus non-empty matters here. Typing the first character shows the active
        // submit button and hides its disabled twin, and clearing the field swaps them back. The
        // address format is not checked on this path.
        correo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int len = s.length();

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    btn_new_referido.setVisibility(View.VISIBLE);
                    btn_new_referido_dis.setVisibility(View.GONE);
                } else {
                    btn_new_referido.setVisibility(View.GONE);
                    btn_new_referido_dis.setVisibility(View.VISIBLE);
                }
            }
        });

        // The popup form opens immediately on top of the layout, so the popup is what the user
        // fills in first.
        showAmigo();
        fullScreencall();
    }

    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Copies the four layout fields into the fields crearCampos reads. With an empty email it only
     * logs the name and sends nothing. Names and surnames may be empty, and the email is not
     * matched against the pattern on this path.
     */
    public void sendAmigo() {
        nombre1 = nombre.getText().toString();
        ap_paterno1 = ap_paterno.getText().toString();
        ap_materno1 = ap_materno.getText().toString();
        correo1 = correo.getText().toString();

        if (correo1.isEmpty()) {
            Log.e("nombre", nombre.getText().toString());
        } else {
            crearCampos();
        }
    }

    private void crearCampos() {

        // A fresh object replaces the body used by any earlier send; the keys are the server's
        // field names.
        body = new JSONObject();

        try {
            body.put("NombreInvitado", nombre1);
            body.put("ApellidoPaternoInvitado" , ap_paterno1);
            body.put("ApellidoMaternoInvitado" , ap_materno1);
            body.put("CorreoInvitado" , correo1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is queued before the progress dialog is shown. Volley delivers responses on
        // the main thread, which cannot happen before this method returns, so the callbacks always
        // find the dialog already showing.
        sendMail();
        showCustomProgressDialog("Enviando");
    }


    /**
     * POSTs body as JSON with the token header. On success it clears all four layout fields,
     * closes the progress dialog and returns the success result. On error it shows a centered
     * toast and closes only the progress dialog, so the typed data stays for another try.
     */
    private void sendMail() {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.insurance.example/Share/Benefits/Ref",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        nombre.setText("");
                        ap_paterno.setText("");
                        ap_materno.setText("");
                        correo.setText("");
                        dismissCustomProgressDialog();

                        showExito();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),Toast.LENGTH_SHORT);
                myCustomToast.setGravity(Gravity.CENTER,0,0);
                myCustomToast.show("No se pudo enviar correo favor de intentar mas tarde");
                dismissCustomProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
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
                HashMap<String, String> headersMap = new HashMap<>();
                headersMap.put("token", token);
                return headersMap;
            }
        };
        // The first attempt gets 5000 ms and is retried once. With the default backoff multiplier
        // of 1, the retry's timeout grows to 5000 + 5000 = 10000 ms, so an unresponsive server
        // fails after about 15 s.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued under this activity's TAG.
        GlobalClass.getInstance().addToRequestQueue(stringRequest2, TAG);

    }

    /**
     * Reuses the launching intent as the result data and adds "Exito" under "key". A caller that
     * started this activity for a result sees RESULT_OK with that extra, and then this screen
     * closes.
     */
    public void showExito() {

        Intent intent = getIntent();

        intent.putExtra("key", "Exito");
        setResult(RESULT_OK, intent);

        finish();

    }

    /**
     * Closing the popup finishes the whole activity, not just the popup.
     */
    public void showClose() {
        this.finish();
    }

    /**
     * Builds the popup from ly_new_amigo. Its local views shadow the activity fields of the same
     * names, so everything below acts only on the popup's widgets. Because of
     * setCancelable(false), back and outside taps do not dismiss it; only the close icon or a
     * valid send does.
     */
    public void showAmigo() {
        //Preparar la vista para agregar amigo

        dialogSendMessage.setContentView(R.layout.ly_new_amigo);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSendMessage.setCancelable(false);

        ImageView btn_close_dialog = (ImageView) dialogSendMessage.findViewById(R.id.img_close_dialog);
        EditText nombre = (EditText) dialogSendMessage.findViewById(R.id.username);
        EditText correo = (EditText) dialogSendMessage.findViewById(R.id.correo);
        EditText ap_paterno = (EditText) dialogSendMessage.findViewById(R.id.ap_paterno);
        EditText ap_materno = (EditText) dialogSendMessage.findViewById(R.id.ap_materno);
        Button btn_new_referido = (Button) dialogSendMessage.findViewById(R.id.btn_new_referido);
        Button btn_new_referido_dis = (Button) dialogSendMessage.findViewById(R.id.btn_new_referido_dis);
        TextView txt_correo_no_valido = (TextView) dialogSendMessage.findViewById(R.id.txt_correo_no_valido);

        // Works like the layout watcher, except that clearing the field also hides the
        // invalid-email notice.
        correo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int len = s.length();

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    btn_new_referido.setVisibility(View.VISIBLE);
                    btn_new_referido_dis.setVisibility(View.GONE);

                } else {
                    btn_new_referido.setVisibility(View.GONE);
                    btn_new_referido_dis.setVisibility(View.VISIBLE);
                    txt_correo_no_valido.setVisibility(View.INVISIBLE);
                }
            }
        });

        btn_new_referido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nombre_invitado = nombre.getText().toString();
                correo2 = correo.getText().toString();
                ap_paterno2 = ap_paterno.getText().toString();
                ap_materno2 = ap_materno.getText().toString();
                // The pattern is checked first, so an empty or malformed address always gets the
                // "Validar Email" toast and the inline notice. Only a valid address reaches the
                // all-fields check. For example, a valid email with an empty maternal surname
                // gives "Llene los campos necesarios" and keeps the popup open.
                if (pattern.matcher(correo2).matches()) {
                    if (!nombre_invitado.isEmpty() && !ap_paterno2.isEmpty() && !ap_materno2.isEmpty()  && !correo2.isEmpty()){
                        // The popup closes before the request is queued, so the later dismiss
                        // calls in sendMail3's callbacks act on a dialog that is already closed.
                        dialogSendMessage.dismiss();

                        body = new JSONObject();

                        try {
                            body.put("NombreInvitado", nombre_invitado);
                            body.put("ApellidoPaternoInvitado" , ap_paterno2);
                            body.put("ApellidoMaternoInvitado" , ap_materno2);
                            body.put("CorreoInvitado" , correo2);
                            // Runs only if every put succeeded. The request is queued before the
                            // progress dialog appears, as in crearCampos.
                            sendMail3();
                            showCustomProgressDialog("Enviando Correo a tu amigo..");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),Toast.LENGTH_SHORT);
                        myCustomToast.setGravity(Gravity.CENTER,0,0);
                        myCustomToast.show("Llene los campos necesarios");
                    }

                    // Logged for any address that matches the pattern, whether or not it was sent.
                    Log.e("correo Valido","");
                } else {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),Toast.LENGTH_SHORT);
                    myCustomToast.setGravity(Gravity.CENTER,0,0);
                    myCustomToast.show("Validar Email");
                    txt_correo_no_valido.setVisibility(View.VISIBLE);
                    txt_correo_no_valido.requestFocus();
                }

            }
        });

        btn_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClose();
            }
        });
        dialogSendMessage.show();

    }

    /**
     * Sends the same request as sendMail but with different callbacks. Success does not clear any
     * fields, because the popup holding them is already gone. On error both the popup and the
     * progress dialog are dismissed, leaving the user on the activity's own form, which does not
     * hold the popup's entries.
     */
    private void sendMail3() {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.insurance.example/Share/Benefits/Ref",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        dialogSendMessage.dismiss();
                        dismissCustomProgressDialog();
                        showExito();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(),Toast.LENGTH_SHORT);
                myCustomToast.setGravity(Gravity.CENTER,0,0);
                myCustomToast.show("No se pudo enviar correo favor de intentar mas tarde");
                dialogSendMessage.dismiss();
                dismissCustomProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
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
                HashMap<String, String> headersMap = new HashMap<>();
                headersMap.put("token", token);
                return headersMap;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(stringRequest2, TAG);

    }

    /**
     * Inflates progress_message with the given text into a dialog the user cannot cancel, shows
     * it, and stores it in progressDialog for the response callbacks to close.
     */
    private void showCustomProgressDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.progress_message, null);
        TextView textViewProgressMessage = dialogView.findViewById(R.id.progressMessage);
        textViewProgressMessage.setText(message);

        builder.setView(dialogView);
        builder.setCancelable(false); // El usuario no puede cerrar el diálogo

        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * The null and isShowing checks let both response callbacks call this even when no dialog is
     * open.
     */
    private void dismissCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss(); // Cerrar el diálogo
        }
    }

}
