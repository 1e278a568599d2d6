package syviNia.odessaseguros.com.odessaseguros.ui

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * The user's policies from the main list, posted with the session token in the "token" header as
 * SliderMenuActivity.java's requestPolicies sends it. The answer is a JSON array, one item per
 * policy. The body, when given, goes out as JSON. SendJsonRequest is the same request to another host.
 */
open class PoliciesJsonRequest(
    body: JSONObject?,
    context: Context,
    listener: Response.Listener<JSONArray>,
    errorListener: Response.ErrorListener,
    url: String = URL
) : JsonRequest<JSONArray>(Method.POST, url, body?.toString(), listener, errorListener) {

    // A missing token is sent as the literal "token", as in the other requests.
    private val token: String = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        .getString("token", "token") ?: "token"

    /**
     * The token is read once, when the request is built. A token stored later is not seen by a
     * request already created.
     */
    override fun getHeaders(): MutableMap<String, String> = hashMapOf("token" to token)

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray> {
        return try {
            // The charset comes from the Content-Type header, with utf-8 when none is given.
            val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8"))
            Response.success(JSONArray(String(response.data, charset)), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JSONException) {
            // A body that is not a JSON array, such as an object, goes to the error listener as a
            // ParseError, never to the listener.
            Response.error(ParseError(e))
        }
    }

    companion object {
        /**
         * Used only when no url is passed; SendJsonRequest passes its own.
         */
        private const val URL = "https://api.insurer.example/quotes/listadoprincipal"
    }
}
