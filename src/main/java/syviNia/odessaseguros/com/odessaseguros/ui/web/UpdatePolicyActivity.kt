/*
 * Hosts a web view that loads a policy-update page and links that page's JavaScript callback and
 * load errors back to native navigation. onCreate binds the views and shows the stored user name.
 * It then builds the presenter from the launching intent plus a token from "MisPreferencias", and
 * configures the web view to load the presenter's URL. When the page calls onBack through the
 * "android" bridge, a notification is posted and the presenter routes back; a load error shows a
 * toast and also routes back. The header icons open the home menu, login, contact and profile
 * screens.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.view.WindowInsetsControllerCompat

import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.ui.ContactoMainActivity
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity
import syviNia.odessaseguros.com.odessaseguros.ui.PerfilActivity
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.UpdatePolicyWebAppInterface
import syviNia.odessaseguros.com.odessaseguros.ui.web.webclient.OdessaWebViewClient

class UpdatePolicyActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var logout: ImageView
    private lateinit var homebuttom: ImageView
    private lateinit var config: ImageView
    private lateinit var contacto: ImageView
    private lateinit var txtUserName: TextView
    private lateinit var preferencesSettings: SharedPreferences
    private lateinit var preferencesActualizar: SharedPreferences
    private lateinit var preferencesEdittor: SharedPreferences.Editor
    var username: String? = null
    var usern: String? = null

    private lateinit var presenter: UpdatePolicyPresenter
    private lateinit var url: String

    // Interfaz que define los métodos que recibira nuestra aplicacion cuando lleguen los mensajes desde JavaScript
    private val listener = object : UpdatePolicyWebAppInterface.UpdatePolicyInterfaceListener {
        // The notification is posted before the presenter's router leaves this screen.
        override fun onBack() {
            displayNotification()
            presenter.back()
        }
    }

    // Handles load errors reported by the web view client
    private val webClientListener = object : OdessaWebViewClient.Listener {
        override fun onWebError() {
            // A failed load leaves nothing useful on screen, so the toast is followed by the same
            // back navigation the page's onBack uses.
            Toast.makeText(applicationContext, R.string.page_not_found, Toast.LENGTH_SHORT).show()
            presenter.back()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_policy)
        // Order matters: setupUI assigns the lateinit views used below, and setupPresenter must
        // run before setupWebView because the URL comes from the presenter.
        setupUI()
        setupPresenter()
        setupWebView()
        hideNavigationBar()

        homebuttom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(applicationContext, SliderMenuActivityKt::class.java)
                startActivity(intent)
                // finish drops this screen, so Back from the home menu or login does not reopen
                // the page; the contact and profile buttons below do not finish, so Back returns
                // here.
                finish()
            }
        })

        logout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        contacto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val contacto: Intent = Intent(applicationContext, ContactoMainActivity::class.java)
                startActivity(contacto)
            }
        })

        config.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val config: Intent = Intent(applicationContext, PerfilActivity::class.java)
                startActivity(config)
            }
        })
    }

    private fun hideNavigationBar() {
        val decorView: View = window.decorView
        // Only on API 30 and above is the navigation bar hidden, through the compat insets
        // controller; on older versions nothing is hidden.
        if (Build.VERSION.SDK_INT >= 30) {
            val windowInsetsController: WindowInsetsControllerCompat =
                WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
            windowInsetsController.hide(WindowInsets.Type.navigationBars())
        }
    }

    private fun setupUI() {
        webView = findViewById<View>(R.id.webview) as WebView
        logout = findViewById<View>(R.id.logout) as ImageView
        homebuttom = findViewById<View>(R.id.home_btn) as ImageView
        config = findViewById<View>(R.id.config) as ImageView
        contacto = findViewById<View>(R.id.contacto) as ImageView
        txtUserName = findViewById<View>(R.id.txt_user_name) as TextView

        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        preferencesActualizar = getSharedPreferences("MisPreferenciasActualizar", Context.MODE_PRIVATE)
        preferencesEdittor = preferencesSettings.edit()

        username = preferencesSettings.getString("name", "")
        // Keeps the text before the first space, so a stored name "Ana María López" shows as
        // "Ana!"; a missing key gives "" and the label shows just "!".
        this.usern = username?.split(" ")?.get(0)
        txtUserName.text = usern + "!"
    }

    private fun setupPresenter() {
        val preferencesToken = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        // A missing key yields the default "token", not null, so the presenter's token check only
        // fails if a null is actually stored.
        val token = preferencesToken.getString("token", "token")
        presenter = UpdatePolicyPresenterFactory.make(this, intent, token)
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        // The page's scripts reach the listener under the name "android"; this depends on
        // JavaScript being enabled on the line above.
        webView.addJavascriptInterface(UpdatePolicyWebAppInterface(listener), "android")
        webView.webViewClient = OdessaWebViewClient(webClientListener)

        try {
            url = presenter.makeUrlToLoad()
            webView.loadUrl(url)
        }catch (e: UpdatePolicyPresenter.UpdatePolicyException) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * display and manage a notification
     */
    protected fun displayNotification() {
        val intent = Intent(this , SliderMenuActivityKt::class.java)
        // Extras are carried to SliderMenuActivityKt when the notification or its action is
        // tapped.
        intent.putExtra("notificationID" , 1)
        intent.putExtra("car" , 0)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // replace its extras; FLAG_IMMUTABLE is required for PendingIntents on API 31 and above.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val mNM: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val tittle: CharSequence = "Actualización de póliza"
        val message: CharSequence = "Has solicitado una actualización de Poliza."

        // Manage behavior if app run in android version oreo or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "c1" must match the id given to NotificationCompat.Builder below;
            // channels only exist from Android O, so older versions skip this.
            val notificationChannel: NotificationChannel? = NotificationChannel("c1" , "DEMO" , NotificationManager.IMPORTANCE_HIGH)
            notificationChannel!!.setShowBadge(false)

            mNM.createNotificationChannel(notificationChannel)
        }

        val notificationCompatBuilder: NotificationCompat.Builder? = NotificationCompat.Builder(this , "c1")

        val notification: Notification? = notificationCompatBuilder
            ?.setContentIntent(pendingIntent)
            ?.setTicker(tittle)
            ?.setContentTitle("Aseguradora Demo")
            ?.setContentText(message)
            ?.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            ?.setSmallIcon(R.drawable.notificacion_icon)
            ?.addAction(R.drawable.notificacion_icon, tittle, pendingIntent)
            ?.setVibrate(longArrayOf(100, 250, 100, 500))
            ?.build()

        // The fixed id 1 makes each new request replace the previous notification instead of
        // stacking.
        mNM.notify(1 , notification)
    }
}
