/*
 * Opens the portal's refBuyer page in a web view, passing the stored token as the last path
 * segment, and gives page script a bridge object built with this activity.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.GS_BASE_URL
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.JS_INTERFACE_NAME
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.RefBuyerWebAppInterface

class RefBuyerActivity : AppCompatActivity() {

    /** Endpoints */
    private val endpoint = "refBuyer"

    /** UI */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ref_buyer)
        setupUI()
        setupWebView()
    }

    private fun setupUI() {
        webView = findViewById(R.id.webview)
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true

        // The bridge is registered before loadUrl so that script on the first page can already
        // reach it under JS_INTERFACE_NAME.
        webView.addJavascriptInterface(
            RefBuyerWebAppInterface(this),
            JS_INTERFACE_NAME
        )

        val preferences =
            getSharedPreferences("MisPreferencias", MODE_PRIVATE)
        val token = preferences.getString("token", "token")
        val url = "$GS_BASE_URL/$endpoint/$token"

        webView.loadUrl(url)
    }

}
