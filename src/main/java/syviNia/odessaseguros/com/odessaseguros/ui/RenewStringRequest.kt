package syviNia.odessaseguros.com.odessaseguros.ui

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

/**
 * Asks whether any of the user's policies is expired or about to expire, with the session token in
 * the "token" header, as SliderMenuActivity.java's verifyPoliciesToRenew does. Without a body it
 * is a GET, as there; a body, when given, is posted as JSON.
 */
class RenewStringRequest(
    private val body: JSONObject?,
    context: Context,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(if (body == null) Method.GET else Method.POST, URL, listener, errorListener) {

    // A missing token is sent as the literal "token", as in the other requests.
    private val token: String = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        .getString("token", "token") ?: "token"

    /**
     * The token is read once, when the request is built.
     */
    override fun getHeaders(): MutableMap<String, String> = hashMapOf("token" to token)

    /**
     * Sent for the GET as well, which carries no body.
     */
    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * A null body means no body at all, matching the GET chosen in the constructor.
     */
    override fun getBody(): ByteArray? = body?.toString()?.toByteArray(Charsets.UTF_8)

    companion object {
        private const val URL = "https://api.insurer.example/VerificarPolizasARenovar"
    }
}
