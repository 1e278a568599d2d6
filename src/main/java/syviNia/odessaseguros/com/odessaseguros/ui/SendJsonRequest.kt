package syviNia.odessaseguros.com.odessaseguros.ui

import android.content.Context
import com.android.volley.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts the body (JSON) to the policy list that PoliciesFragment loads, with the session token in
 * the "token" header; the answer is the JSON array of the user's policies. The request is
 * PoliciesJsonRequest's, sent to this host.
 */
class SendJsonRequest(
    body: JSONObject?,
    context: Context,
    listener: Response.Listener<JSONArray>,
    errorListener: Response.ErrorListener
) : PoliciesJsonRequest(body, context, listener, errorListener,
    "https://api.policy-service.example/quotes/listadoprincipal")
