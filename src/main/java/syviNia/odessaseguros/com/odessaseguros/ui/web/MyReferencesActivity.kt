package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.GS_BASE_URL
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.JS_INTERFACE_NAME
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.MyReferencesWebAppInterface

/**
 * The menu's "MIS REFERENCIADOS": the portal page with the people the user has referred. The page
 * closes this screen through the JavaScript bridge's back().
 */
class MyReferencesActivity : AppCompatActivity() {

    /** Endpoints */
    private val endpoint = "myReferences"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_references)

        val webView: WebView = findViewById(R.id.webview)
        // The page needs JavaScript, and the bridge below works only with it.
        webView.settings.javaScriptEnabled = true
        // Added before loadUrl so the bridge exists on the first page.
        webView.addJavascriptInterface(MyReferencesWebAppInterface(this), JS_INTERFACE_NAME)

        // As in the other web screens, a missing token falls back to the literal "token" in the
        // URL path.
        val token = getSharedPreferences("MisPreferencias", MODE_PRIVATE).getString("token", "token")
        // The token goes into the path as it is, unencoded. Example: token abc gives
        // GS_BASE_URL/myReferences/abc.
        webView.loadUrl("$GS_BASE_URL/$endpoint/$token")
    }
}
