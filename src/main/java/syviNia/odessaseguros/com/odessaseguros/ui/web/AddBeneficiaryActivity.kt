/*
 * Shows the portal page for adding a beneficiary to a policy in a web view. A presenter, built
 * from the launching intent and the stored token, builds the page address and closes the screen
 * through a Router. The page reaches back into the app through a JavaScript bridge, and load
 * errors come through OdessaWebViewClient. Both paths end in presenter.back(), so the presenter
 * must exist before the web view is set up.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.JS_INTERFACE_NAME
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.AddBeneficiaryWebAppInterface
import syviNia.odessaseguros.com.odessaseguros.ui.web.webclient.OdessaWebViewClient

class AddBeneficiaryActivity : AppCompatActivity() {

    /** Presenter */
    private lateinit var presenter: AddBeneficiaryPresenter

    /** UI */
    private lateinit var webView: WebView

    /** JavaScript Interface */
    private val listener =
        object : AddBeneficiaryWebAppInterface.AddBeneficiaryInterfaceListener {
            // Called from page script through the bridge and closes this activity.
            override fun onBack() {
                presenter.back()
            }
        }

    private val webClientListener =
        object : OdessaWebViewClient.Listener {
            // On a load error the user sees a short "page not found" toast and the screen closes.
            override fun onWebError() {
                Toast.makeText(
                    applicationContext,
                    R.string.page_not_found,
                    Toast.LENGTH_SHORT
                ).show()
                presenter.back()
            }
        }

    private lateinit var url: String

    /**
     * Order matters: setupUI assigns the lateinit webView, and setupPresenter must run before
     * setupWebView because makeUrlToLoad and both listeners use the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_beneficiary)
        setupUI()
        setupPresenter()
        setupWebView()
    }

    private fun setupUI() {
        webView = findViewById(R.id.webview)
    }

    private fun setupPresenter() {
        val preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        // A missing token falls back to the literal "token" rather than null, so the presenter's
        // "Token missing" check never fires for this activity.
        val token = preferences.getString("token", "token")
        presenter = AddBeneficiaryPresenterFactory.make(
            context = this,
            intent = intent,
            token = token
        )
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true

        // The bridge is exposed to page script under JS_INTERFACE_NAME and is registered before
        // loadUrl, so the first page can already call it.
        webView.addJavascriptInterface(AddBeneficiaryWebAppInterface(listener), JS_INTERFACE_NAME)

        webView.webViewClient = OdessaWebViewClient(webClientListener)

        // If an id or number is missing, the exception message is toasted, nothing is loaded and
        // the activity stays open on an empty web view.
        try {
            url = presenter.makeUrlToLoad()
            webView.loadUrl(url)
        } catch (e: AddBeneficiaryPresenter.AddBeneficiaryException) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

}
