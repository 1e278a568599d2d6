/*
 * Shows the insurer's FAQ site in a web view beneath a header with the user's first name and
 * buttons for home, profile and logout. After each page finishes loading, script hides the site's
 * header, call-to-action area and footer, but only when the page address equals the FAQ URL
 * exactly. The user's name is read from the "MisPreferencias" preferences during onCreate.
 * Navigation is done by starting other activities: home and logout also finish this screen, while
 * profile leaves it on the back stack.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.ODESSA_FAQ_URL
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity
import syviNia.odessaseguros.com.odessaseguros.ui.PerfilActivity
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt

class FAQActivity : AppCompatActivity() {

    /** Preferences */
    var preferencesSettings: SharedPreferences? = null
    var preferencesEdittor: SharedPreferences.Editor? = null
    var username: String? = null
    var token: String? = null
    var usern: String? = null

    /** UI */
    private lateinit var webView: WebView
    var txtUserName: TextView? = null
    private var homebuttom: ImageView? = null
    private var logout: ImageView? = null
    private var btn_perfil: ImageView? = null

    /** Web view client */
    private val webViewClient: WebViewClient = object : WebViewClient() {

        // The hiding applies only on an exact URL match, so other pages reached by links keep
        // their own header and footer.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            //JavaScript injection to hide some page elements only on the faq website
            if (url == ODESSA_FAQ_URL) {
                // If any of the ids header, cta-area or footer is missing on the page, the script
                // throws at that statement and the following elements stay visible. The result
                // callback is null, so the outcome is ignored.
                webView.evaluateJavascript(
                    "document.getElementById('header').style.display = 'none';" +
                            "document.getElementById('cta-area').style.display = 'none';" +
                            "document.getElementById('footer').style.display = 'none'", null
                )
            }
        }

    }

    /**
     * setupUI must come first because setupWebView and the click listeners below use the views it
     * looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beneficiary)
        setupUI()
        setupWebView()
        hideNavigationBar()


        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        preferencesEdittor = preferencesSettings!!.edit()

        // The name defaults to an empty string when absent.
        username = preferencesSettings!!.getString("name", "")
        token = preferencesSettings!!.getString("token", "token")

        // Only the first space-separated word is shown. For example, "Ana María López" becomes
        // "Ana" and the label reads "Ana!", while an empty name shows just "!".
        usern = username?.split(" ")?.get(0);
        txtUserName!!.text = usern + "!"
        homebuttom!!.setOnClickListener(View.OnClickListener { home() })
        logout!!.setOnClickListener(View.OnClickListener { logout() })
        btn_perfil!!.setOnClickListener(View.OnClickListener { showPerfil() })


    }
    /**
     * Finishes after starting the menu so that back does not return to the FAQ.
     */
    fun home() {
        startActivity(Intent(this, SliderMenuActivityKt::class.java))
        finish()
    }

    /**
     * Does not finish, so back returns here from the profile.
     */
    fun showPerfil() {
        startActivity(Intent(this, PerfilActivity::class.java))
    }

    /**
     * Opens the login screen and finishes this one.
     */
    fun logout() {
        // Intent login activity
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun setupUI() {
        // Each cast throws if the layout lacks the id or the view has another type.
        webView = findViewById<View>(R.id.webview) as WebView
        txtUserName = findViewById<View>(R.id.txt_user_name) as TextView
        homebuttom = findViewById<View>(R.id.home_btn) as ImageView
         logout = findViewById<View>(R.id.logout) as ImageView
        btn_perfil = findViewById<View>(R.id.config) as ImageView
    }

    private fun hideNavigationBar() {
        val decorView = window.decorView
        // The navigation bar is hidden only on API 30 and above; older devices keep it.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsets.Type.navigationBars())
        }
    }

    private fun setupWebView() {
        // JavaScript must be enabled for evaluateJavascript to run. The client is set before
        // loadUrl so that onPageFinished also sees the first page.
        webView.settings.javaScriptEnabled = true;
        webView.webViewClient = webViewClient;

        webView.loadUrl(ODESSA_FAQ_URL)
    }
}
