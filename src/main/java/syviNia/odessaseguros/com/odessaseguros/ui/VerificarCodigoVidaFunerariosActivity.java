package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the SMS code that VerificaNumeroVidaFunerariosActivity had sent to confirm the phone of a
 * life or funeral purchase. It is the sign-up code screen (keypad, four boxes, countdown, and the
 * same check of numero, code and codeKey); only two things differ: a resend asks again for the
 * phone-update code, and a valid code continues to ConfirmaDatosVidaFunerariosActivity with every
 * extra this screen received (product, plan, amounts, beneficiaries, signature, age, order).
 */
public class VerificarCodigoVidaFunerariosActivity extends VerificarCodigoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super builds the keypad, boxes, countdown and the sign-up listener; it must run first so
        // the listener set below replaces that one.
        super.onCreate(savedInstanceState);
        // Replaces the sign-up listener, which would open the welcome screen.
        btn_numero.setOnClickListener(v -> {
            // The four boxes are joined in order. An empty box gives a shorter code, which is sent
            // as it is.
            code = editTextName1.getText().toString() + editTextName2.getText() + editTextName3.getText() + editTextName4.getText();
            body = new JSONObject();
            try {
                body.put("numero", numero);
                body.put("code", code);
                body.put("codeKey", codeKey);
            } catch (JSONException e) {
                // If a put fails, the request is still sent with the fields put so far.
                e.printStackTrace();
            }
            // Disabled while the check is pending, so a second tap cannot open the next screen twice.
            btn_numero.setEnabled(false);
            enviar("https://api.insurer.example/Affiliate/User/Add/CodeDF", response -> {
                Intent intent = new Intent(this, ConfirmaDatosVidaFunerariosActivity.class);
                // Every extra this screen received, including ordenTrabajoId, goes on to the
                // confirmation.
                intent.putExtras(getIntent());
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Finished so that back from the confirmation does not return to the code entry.
                finish();
            }, "No se pudo verificar el c\u00f3digo");
        });
    }

    /** Sends the code again the way VerificaNumeroVidaFunerariosActivity sent it, and keeps the new codeKey. */
    @Override
    public void reSendCode() {
        // The countdown restarts before the request, whatever its outcome.
        contadorReenvio();
        body = new JSONObject();
        try {
            body.put("sessionid", token);
            body.put("numero", numero);
            // JSONObject.put with a null value removes the key, so a missing ordenTrabajoId sends
            // no prospectoid.
            body.put("prospectoid", getIntent().getStringExtra("ordenTrabajoId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        enviar("https://api.insurer.example/Affiliate/User/SendCodeUpdatePhone",
                response -> codeKey = response.optString("codeKey", codeKey), "No se pudo enviar SMS");
    }

    /** Posts body as JSON with the token header; on failure shows mensajeError and enables the verify button again. */
    private void enviar(String url, Response.Listener<JSONObject> listener, String mensajeError) {
        // The body is turned into text now, so a later change to the shared body field does not
        // alter this request.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, error -> {
            // This also runs when a resend fails.
            btn_numero.setEnabled(true);
            MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show(mensajeError);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // Tagged with the TAG this class inherits.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }
}
