/*
 * Opens the portal's refFriend page in a web view with the stored token in its path, and exposes a
 * bridge built with this activity to page script.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.GS_BASE_URL
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.JS_INTERFACE_NAME
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.RefFriendWebAppInterface

class RefFriendActivity : AppCompatActivity() {

    /** Endpoints */
    private val endpoint = "refFriend"

    /** UI */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ref_friend)
        setupUI()
        setupWebView()
    }

    private fun setupUI() {
        webView = findViewById(R.id.webview)
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true

        // Registered before the page loads, so page scripts can call the bridge from the start.
        webView.addJavascriptInterface(
            RefFriendWebAppInterface(this),
            JS_INTERFACE_NAME
        )

        val preferences =
            getSharedPreferences("MisPreferencias", MODE_PRIVATE)
        val token = preferences.getString("token", "token")
        val url = "$GS_BASE_URL/$endpoint/$token"

        webView.loadUrl(url)
    }

}
