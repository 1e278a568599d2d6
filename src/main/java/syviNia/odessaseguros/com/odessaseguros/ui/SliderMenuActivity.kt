/*
 * Runs the main screen after login: a greeting in the toolbar, a grid menu, a horizontal strip of
 * the user's policies, and a container that menu fragments are swapped into. onCreate reads the
 * session from the MisPreferencias store, empties the local Policies table, opens the menu
 * position passed in the intent, and queues network requests on the shared queue in GlobalClass.
 * Grid taps and the home, logout and account buttons all go through itemSelect, which either
 * replaces the fragment in content_fragments or starts another activity. sendJson fills the policy
 * strip by parsing its response into ListPolicies and handing them to AdapterMyPolicies, while
 * requestPolicies stores each policy as a database row through validarDb.
 */
package syviNia.odessaseguros.com.odessaseguros.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterMyPolicies
import syviNia.odessaseguros.com.odessaseguros.Adapter.CustomMenu
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies
import syviNia.odessaseguros.com.odessaseguros.Fragments.ContactFragment
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.ConfigurationAccountFragment
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment
import syviNia.odessaseguros.com.odessaseguros.Fragments.PayPoliciesFragment
import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment
import syviNia.odessaseguros.com.odessaseguros.R
import syviNia.odessaseguros.com.odessaseguros.ui.web.MyReferencesActivity

/**
 * Implements View.OnClickListener, but onClick is empty, so every click on this screen is handled
 * by a lambda set in onCreate.
 */
class SliderMenuActivityKt : AppCompatActivity(), View.OnClickListener {

    /**
     * Handle on the MisPreferencias store, assigned in onCreate. Later methods use it with !!, so
     * they can only run after onCreate.
     */
    var preferencesSettings: SharedPreferences? = null

    var preferencesActualizar: SharedPreferences? = null
    /**
     * Editor of preferencesSettings, used for the KEYUPDATED flag and for blanking the token on
     * logout.
     */
    var preferencesEdittor: SharedPreferences.Editor? = null

    var editorActualizar: SharedPreferences.Editor? = null

    /**
     * Menu position to open on start. onCreate first reads it from the saved count preference and
     * then overwrites it with the INTENTID extra, so the extra wins and defaults to 0, which is
     * home.
     */
    var count: Int = 0
    /**
     * Holds the INTENTCOTIZACAR extra. In onBackPressed, a value of 1 together with an
     * unregistered user closes the screen without the confirmation dialog.
     */
    var activ: Int = 0
    var countFragment: Int = 0
    var policies: Int = 0

    var username: String? = null
    /**
     * First word of the stored name, shown as the greeting with an exclamation mark appended.
     */
    var usern: String? = ""
    var userNameTemp: String? = null

    private var toolbar: Toolbar? = null
    var gridView: ExpandableHeightGridView? = null
    private var sliderMenu: DrawerLayout? = null
    private var expand: ViewGroup? = null
    private var account: ViewGroup? = null
    private var menu: ViewGroup? = null

    private var fragment1: Button? = null
    private var home: Button? = null

    private lateinit var imgMenu: ImageView
    private lateinit var btn_perfil: ImageView
    private lateinit var logout: ImageView
    private lateinit var homebuttom: ImageView
    private lateinit var contacto: ImageView
    internal var ly_policies: RelativeLayout? = null
    internal var txt_consulta_tus_seguros: TextView? = null
    /**
     * Session token from preferences. A missing key yields the literal default text token, not
     * null.
     */
    var token: String? = null
    /**
     * Becomes 1 once the delayed task in onCreate or the profile button has hidden the policy
     * strip and its header.
     */
    var banderaPoliza = 0
    var dialog: ProgressDialog? = null
    /**
     * Base64 text of an image taken from the imagen intent extra, decoded by showImage and
     * showPopup.
     */
    var Img: String = ""
    /**
     * Created in onCreate before showImage runs, because showImage fills and shows this dialog.
     */
    var dialogSendMessage: Dialog? = null
    var IMG: String? = null
    var TOKEN_IMG: String? = null

    /**
     * Backing list for the policy strip. sendJson clears it before each request and refills it
     * from the response.
     */
    internal val listaPolizasclass = ArrayList<ListPolicies>()

    internal lateinit var listaPolizas: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    internal var refresh_polizas: ImageView? = null

    internal lateinit var adapter: AdapterMyPolicies
    internal var content_fragments_policies: LinearLayout? = null
    /**
     * Request code compared in onActivityResult; results for any other code only reach the
     * superclass.
     */
    private val addToGoogleWalletRequestCode = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_slider_menu)

        //establecer preferencias
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
        preferencesActualizar =
            getSharedPreferences("MisPreferenciasActualizar", Context.MODE_PRIVATE)
        // One editor is created here and reused both for the KEYUPDATED write below and for logout
        // in itemSelect.
        preferencesEdittor = preferencesSettings!!.edit()
        token = preferencesSettings!!.getString("token", "token")

        Img = (intent.getStringExtra("imagen") as String?).toString()
        dialogSendMessage = Dialog(this)
        if (Img != null) {
            showImage()
        }
        Log.e(TAG, "" + preferencesSettings!!.getInt("count", 8))

        //conversion de variables para luego mandarla a el fragment de inicio con el fin de mostrar las polzas
        count = preferencesSettings!!.getInt("count", 0)

        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // The name and namet keys are read once here, while onResume rereads only name.
        username = preferencesSettings!!.getString("name", "")
        userNameTemp = preferencesSettings!!.getString("namet", "")
        // Only the first word is kept for the greeting. When that word is "NO", usern keeps
        // whatever value it already had, which is empty on a fresh activity.
        val nombre =
            username?.split(" ")
        if (nombre?.get(0) != "NO") {
            usern = nombre?.get(0)
        }

        // Resets the KEYUPDATED flag to no on every start; commit writes it synchronously before
        // the views are set up.
        preferencesEdittor!!.putString(KEYUPDATED, "no")
        preferencesEdittor!!.commit()



        //iniciar vista
        txtUserName = findViewById(R.id.txt_user_name) as TextView
        // Empties the local Policies table on each creation, so rows inserted by validarDb last
        // only as long as one activity instance.
        deleteDataBase()
        // Replaces the count read from preferences above; the intent extra decides which menu
        // position opens.
        count = intent.getIntExtra(INTENTID, 0)

        activ = intent.getIntExtra(INTENTCOTIZACAR, 0)
        expand = findViewById(R.id.expand) as ViewGroup
        account = findViewById(R.id.account) as ViewGroup
        btn_perfil = findViewById(R.id.btn_perfil) as ImageView
        logout = findViewById(R.id.logout) as ImageView
        contacto = findViewById(R.id.contacto) as ImageView
        homebuttom = findViewById(R.id.home_btn) as ImageView
        ly_policies = findViewById(R.id.ly_policies) as RelativeLayout

        content_fragments_policies =
            findViewById(R.id.content_fragments_policies) as LinearLayout
        txt_consulta_tus_seguros =
            findViewById(R.id.txt_consulta_tus_seguros) as TextView
        refresh_polizas = findViewById<View>(R.id.refresh_polizas) as ImageView

        // The dropdown menu starts collapsed, and imgMenu toggles it between GONE and VISIBLE.
        expand!!.visibility = View.GONE

        // Home, logout and account reuse itemSelect with positions 0, 6 and 7. Positions 6 and 7
        // have no grid entry, because MENU_TITLES holds six titles at positions 0 to 5.
        homebuttom.setOnClickListener {
            itemSelect(0)
        }

        //Btn de cerrar sesion
        logout.setOnClickListener {
            itemSelect(6)
        }

        contacto.setOnClickListener {
            showContacto()
        }

        account!!.setOnClickListener {
            itemSelect(7)
        }

        //Btn de mi perfil
        btn_perfil.setOnClickListener {


            // When the screen was opened at a position other than home, the policy strip is hidden
            // 900 ms later, as in the start-up path below; the profile screen opens at once either
            // way.
            if (count != 0) {
                val handler = Handler()
                handler.postDelayed({
                    ly_policies?.visibility = View.GONE

                    content_fragments_policies?.visibility = View.GONE
                    txt_consulta_tus_seguros?.visibility = View.GONE
                    refresh_polizas?.visibility = View.GONE
                    banderaPoliza = 1
                }, 900)
            }
            showPerfil()


        }


        // Both branches set the same greeting; only unregistered users also lose the account row.
        if (username == "NO REGISTRADO") {
            txtUserName!!.setText(usern + "!")

            account!!.visibility = View.GONE
        } else {

            txtUserName!!.setText(usern + "!")
        }

        //setup gridview with custom adapter.
        gridView = findViewById(R.id.gridView) as ExpandableHeightGridView
        // CustomMenu is built from MENU_TITLES, so a tap on grid index i calls itemSelect(i) for
        // the title at that index.
        gridView!!.adapter = CustomMenu(applicationContext, MENU_TITLES)
        gridView!!.setExpanded(true)
        imgMenu = findViewById(R.id.img_menu) as ImageView


        // Tapping the toolbar shows HomeFragment with the same animations as itemSelect(0),
        // without going through itemSelect.
        toolbar!!.setOnClickListener {

            val fragment: Fragment
            fragment = HomeFragment()
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.left_out)
                .replace(R.id.content_fragments, fragment)
                .commit()
        }
        // Toggles the dropdown that holds the grid menu.
        imgMenu.setOnClickListener {
            if (expand!!.visibility == View.GONE) {
                expand!!.visibility = View.VISIBLE
            } else {
                expand!!.visibility = View.GONE
            }
        }
        gridView!!.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l -> itemSelect(i) }
        gridView!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //para iniciar la aplicacion desde la ventana Cotizar
        itemSelect(count)
        // Example: an INTENTID extra of 2 has just opened PoliciesFragment, and 900 ms later the
        // strip, its list container, the header text and the refresh icon are hidden and
        // banderaPoliza becomes 1. With 0, HomeFragment shows and the strip stays visible.
        if (count != 0) {
            val handler = Handler()
            handler.postDelayed({
                ly_policies?.visibility = View.GONE

                content_fragments_policies?.visibility = View.GONE
                txt_consulta_tus_seguros?.visibility = View.GONE
                refresh_polizas?.visibility = View.GONE
                banderaPoliza = 1
            }, 900)

        }


        //solicitut servicio renewDays cada que se inicia en Slider Menu
        verifyPoliciesToRenew()

        hideNavigationBar()

        // The adapter is lateinit and the sendJson response calls adapter.setItems, so the adapter
        // has to be assigned here before the first request.
        listaPolizas = findViewById(R.id.list_policies) as RecyclerView
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        linearLayoutManager.scrollToPosition(0)
        listaPolizas.layoutManager = linearLayoutManager
        adapter = AdapterMyPolicies(this)
        listaPolizas.adapter = adapter
        listaPolizas.scrollToPosition(0)

        adapter.notifyDataSetChanged()
        linearLayoutManager.scrollToPosition(0)
        // First load of the strip. The refresh icon repeats it after a toast, and each call clears
        // the current list first.
        sendJson()
        refresh_polizas!!.setOnClickListener {
            Toast.makeText(this@SliderMenuActivityKt, "Actualizando polizas", Toast.LENGTH_SHORT)
                .show();
            sendJson()
        }
    }

    /**
     * Hides the navigation bar only on API level R (30) and later; on older versions the method
     * does nothing.
     */
    private fun hideNavigationBar() {
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat(window, decorView)
                .hide(WindowInsets.Type.navigationBars())
        }
    }


    /**
     * Rereads the name so the account row hides if the user is now unregistered. The greeting
     * still uses the usern computed in onCreate.
     */
    override fun onResume() {
        super.onResume()
        Log.e("On Resume", "sliderMenu")
        username = preferencesSettings!!.getString("name", "")
        if (username == "NO REGISTRADO") {
            txtUserName!!.setText(usern + "!")
            account!!.visibility = View.GONE
        } else {
            txtUserName!!.setText(usern + "!")
        }
    }


    override fun onClick(v: View) {
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    fun showPerfil() {
        val intent = Intent(this, PerfilActivity::class.java)
        startActivity(intent)
    }

    fun showContacto() {
        val intent = Intent(this, ContactoMainActivity::class.java)
        startActivity(intent)
    }

    /**
     * Maps a position to an action: 0, 2, 3, 5 and 7 swap a fragment into content_fragments, 1 and
     * 4 start another activity, and 6 logs out. Any other value leaves fragment null and changes
     * nothing. Swaps use replace without a back stack entry, so the container holds one menu
     * fragment at a time.
     */
    fun itemSelect(pos: Int) {
        var fragment: Fragment? = null
        val fragmentManager = supportFragmentManager
        when (pos) {
            0 -> {

                fragment = HomeFragment()
            }

            1 -> {
                val i = Intent(this, QuotesAndPurchaseActivity::class.java)
                startActivity(i)
            }

            2 -> fragment = PoliciesFragment()
            3 -> fragment = ContactFragment()

            4 -> {
                val i = Intent(applicationContext, MyReferencesActivity::class.java)
                startActivity(i)
            }
            5 -> fragment = PayPoliciesFragment()
            6 -> {
                // Logout forgets the session: an empty token is what the other screens take as none.
                preferencesEdittor!!.putString("token", "").commit()
                // finish removes this screen, so Back on the login screen cannot return here.
                val i = Intent(this@SliderMenuActivityKt, LoginActivity::class.java)
                startActivity(i)
                finish()
            }
            //Configuración de la cuenta de la app
            7 -> fragment = ConfigurationAccountFragment()
        }


        if (fragment != null) {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.left_out)
                .replace(R.id.content_fragments, fragment)
                .commit()
        }
    }


    /**
     * super is never called, so Back never closes the screen on its own. An unregistered user who
     * arrived with activ 1 leaves at once; everyone else must confirm in a dialog that cannot be
     * cancelled.
     */
    override fun onBackPressed() {


        if (username == "NO REGISTRADO" && (activ == 1)) {

            finish()

        } else {
            Log.e("Se presiono el boton", "de back true")
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Alerta")
            builder.setMessage("Desea salir de la aplicacion de Segurola")
            builder.setCancelable(false)

            // Accepting opens LoginActivity with CLEAR_TOP and SINGLE_TOP, which reuses an
            // existing LoginActivity in the task and clears what is above it, then finishes this
            // screen. Unlike logout, the stored token is left in place.
            builder.setPositiveButton("Aceptar", DialogInterface.OnClickListener { dialogInterface, i ->
                val intent = Intent(applicationContext, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            })
            builder.setNegativeButton("Cancelar", DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
            })
            builder.show()
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Wraps the base context with ViewPump so that its interceptors apply to the views this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    // listener del server
    private fun requestPolicies() {

        // Each array element is stored through validarDb, and consultarPolicies runs after the
        // loop. Both image variables are declared outside the loop, so an element whose image is
        // null passes on the value kept from an earlier element, or null for the first.
        val response = Response.Listener<JSONArray> { response ->

            var aseguradoraImg: String? = null
            var objetoImg: String? = null

            for (i in 0 until response.length()) {
                try {
                    val jsonobject = response.getJSONObject(i)
                    // para obtener los datos de mi poliza del vehiculo

                    if (jsonobject.get("objetoImg").toString() != "null") {
                        val decodedString =
                            Base64.decode(jsonobject.getString("objetoImg"), Base64.DEFAULT)
                        objetoImg = decodedString.toString()
                    } else {
                        Log.e(TAG, "onResponse: " + jsonobject.get("objetoImg").toString())
                    }
                    //para obtener los datos de la imagen de la aseguradora mi poliza
                    if (jsonobject.get("aseguradoraImg").toString() != "null") {
                        val decoded = Base64.decode(
                            jsonobject.getString("aseguradoraImg"),
                            Base64.DEFAULT
                        )
                        aseguradoraImg = decoded.toString()
                    }
                    validarDb(
                        response.length(),
                        jsonobject.get("idPoliza").toString(),
                        jsonobject.get("clavePoliza").toString(),
                        jsonobject.get("objetoAsegurado").toString(),
                        aseguradoraImg,
                        jsonobject.get("inicioVigencia").toString(),
                        jsonobject.get("finVigencia").toString(),
                        jsonobject.get("telSiniestros").toString(),
                        jsonobject.get("tipoSeguro").toString(),
                        objetoImg,
                        jsonobject.get("estatus").toString(),
                        jsonobject.get("diasVencimiento").toString()
                    )
                } catch (e: JSONException) {
                    // A malformed element or a missing key is logged and skipped; the remaining
                    // elements are still stored.
                    Log.e(TAG, "error: " + e)
                    e.printStackTrace()
                }
            }
            consultarPolicies()

        }//fin del onresponse
        // On failure the policy strip is hidden only for an unregistered user; a registered user
        // keeps it as it is.
        val errorListener = Response.ErrorListener {
            if (preferencesSettings!!.getString("name", "")
                    .equals("NO REGISTRADO")
            ) {
                findViewById<RelativeLayout>(R.id.ly_policies).visibility = View.GONE
            }
        }

        // Queued on the shared queue in GlobalClass under TAG, with a 5000 ms initial timeout and
        // Volley's default retry count and backoff multiplier.
        PoliciesJsonRequest(
            null,this, response, errorListener
        ).also { getPoliciesJsonRequest ->
            getPoliciesJsonRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            GlobalClass.getInstance().addToRequestQueue(getPoliciesJsonRequest, TAG)
        }
    }

    /**
     * Opens the Poliza6 database through BaseDatosPolizas at version 1, inserts one Policies row
     * from the given fields and closes it again, so every call reopens the database. The select
     * before the insert only feeds the logged row count, and the row id returned by insert is
     * discarded.
     */
    fun validarDb(
        id: Int,
        idPoliza: String?,
        clavePoliza: String?,
        objetoAsegurado: String?,
        aseguradoraImg: String?,
        inicioVigencia: String?,
        finVigencia: String?,
        telSiniestros: String?,
        tipoSeguro: String?,
        imgObjetoSeguro: String?,
        estatus: String?,
        diasVencimiento: String?
    ) {
        // Each call builds its own BaseDatosPolizas helper, the same way consultarPolicies and
        // deleteDataBase do.
        val admin = BaseDatosPolizas(this, "Poliza6", null, 1)
        val bd = admin.writableDatabase
        val fila = bd.rawQuery(
            "select * from Policies",
            null
        )
        Log.i("filas count", "" + fila.count)

        val registro = ContentValues()

        registro.put("idPoliza", idPoliza)
        registro.put("clavePoliza", clavePoliza)
        registro.put("objetoAsegurado", objetoAsegurado)
        registro.put("aseguradoraImg", aseguradoraImg)
        registro.put("inicioVigencia", inicioVigencia)
        registro.put("finVigencia", finVigencia)
        registro.put("telSiniestros", telSiniestros)
        registro.put("tipoSeguro", tipoSeguro)
        registro.put("imgObjetoSeguro", imgObjetoSeguro)
        registro.put("estatus", estatus)
        registro.put("diasVencimiento", diasVencimiento)

        bd.insert("Policies", null, registro)
        bd.close()
    }

    //#####Metodo que muestra todos los detalles de las polizas existentes
    fun consultarPolicies() {
        val admin = BaseDatosPolizas(this, "Poliza6", null, 1)
        val bd = admin.writableDatabase
        val fila = bd.rawQuery(
            "select * from Policies",
            null
        )
        // moveToLast returns false on an empty table, so nothing is logged then. Otherwise each
        // moveToPrevious steps back one row before columns 0 to 10 are logged, and the loop ends
        // once it moves before the first row.
        if (fila.moveToLast()) {

            Log.i("Cantidad filas", "" + fila.count)
            while (fila.moveToPrevious()) {
                Log.i(
                    "Filaaa", fila.getString(0) + "," + fila.getString(1) + "," + fila.getString(
                        2
                    ) + "," +
                            fila.getString(3) + "," + fila.getString(4) + "," + fila.getString(5) + "," +
                            fila.getString(6) + "," + fila.getString(7) + "," + fila.getString(8) + "," +
                            fila.getString(9) + "," + fila.getString(10)
                )
            }
        }
        bd.close()
    }

    /**
     * Deletes every row of Policies but keeps the table. onCreate calls it before any request is
     * sent.
     */
    fun deleteDataBase() {
        Log.i("base de datos", "se borro")
        val admin = BaseDatosPolizas(this, "Poliza6", null, 1)
        val bd = admin.writableDatabase
        bd.execSQL("DELETE FROM Policies")
    }


    /**
     * Sets the shared greeting view to usern without the exclamation mark; the value argument does
     * not change the text.
     */
    fun refreshData(value: String?) {
        txtUserName!!.setText(usern)
    }


    /**
     * Sends the renew-days request once per onCreate. The reply is only logged, and errors are
     * ignored.
     */
    private fun verifyPoliciesToRenew() {


        // jsonrequest para recibir los dias restantes

        val renewDaysResponseListener = Response.Listener<String> { response ->
            Log.i(TAG, response.toString())
        }
        val errorListener = Response.ErrorListener { error ->
        }
        RenewStringRequest(
            null, this, renewDaysResponseListener, errorListener
        ).also { getPoliciesJsonRequest ->
            getPoliciesJsonRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            GlobalClass.getInstance().addToRequestQueue(getPoliciesJsonRequest, TAG)
        }

    }

    private fun sendJson() {
        // The list is cleared before the request is sent and refilled from the response, one
        // ListPolicies per "poliza" with what AdapterMyPolicies shows and opens.
        listaPolizasclass.clear()


        // Each element must hold a poliza object and an aseguradora object; a missing object or
        // key throws JSONException and drops only that element. Example: three elements where the
        // second lacks LogoCE give a list of two.
        val sendJsonResponseListener = Response.Listener<JSONArray> { response ->
            Log.i("responseJson11ty", "" + response)

            for (i in 0 until response.length()) {
                try {
                    val jsonobject = response.getJSONObject(i)
                    Log.i("poliza", jsonobject.getString("poliza"))
                    val poliza = jsonobject.getJSONObject("poliza")
                    val aseguradora = jsonobject.getJSONObject("aseguradora")
                    val policy = ListPolicies()
                    policy.polizaId = poliza.getString("PolizaID")
                    policy.clavePoliza = poliza.getString("ClavePoliza")
                    policy.objetoSeguro = poliza.getString("ObjetoSeguro")
                    policy.inicioVigencia = poliza.getString("InicioVigencia")
                    policy.finVigencia = poliza.getString("FinVigencia")
                    policy.estatusPolizaId = poliza.getInt("EstatusPolizaID")
                    policy.productoId = poliza.getString("ProductoID")
                    policy.aseguradoraIdPoliza = poliza.getString("AseguradoraID")
                    policy.planId = poliza.getInt("PlanID")
                    policy.aseguradoraIdAseguradora = aseguradora.getInt("AseguradoraID")
                    policy.logoCE = aseguradora.getString("LogoCE")
                    listaPolizasclass.add(policy)

                } catch (e: JSONException) {
                    Log.e(TAG, "error: $e")
                    e.printStackTrace()
                }
            }

            // The whole list goes to the adapter once, after the loop, so an empty array leaves
            // the strip empty.
            adapter.setItems(listaPolizasclass)
            linearLayoutManager.scrollToPosition(0)

        }//fin del onresponse
        val errorListener = Response.ErrorListener {
            if (preferencesSettings!!.getString("name", "")
                    .equals("NO REGISTRADO")
            ) {
                findViewById<RelativeLayout>(R.id.ly_policies).visibility =
                    View.GONE
            }
        }

        val body = JSONObject()
        SendJsonRequest(
            body,this,  sendJsonResponseListener, errorListener
        ).also { sendJsonRequest ->

            sendJsonRequest.retryPolicy = DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // The initial timeout is 50000 ms, ten times the other requests here, and the request
            // is tagged with PoliciesFragment.TAG rather than this activity's TAG.
            GlobalClass.getInstance().addToRequestQueue(sendJsonRequest, PoliciesFragment.TAG)
        }

    }


    /**
     * Decodes Img from Base64 and shows it in the dialog created in onCreate. BitmapFactory
     * returns null for bytes it cannot decode, in which case no dialog appears and only an error
     * is logged.
     */
    fun showImage() {
        val imageBytes: ByteArray = Base64.decode(Img, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)


        if (bitmap != null) {
            dialogSendMessage?.setContentView(R.layout.ly_image_popup)
            // A transparent window background leaves only the popup layout's own shape visible.
            dialogSendMessage?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));


            val img_close = dialogSendMessage!!.findViewById<ImageView>(R.id.img_close_dialog)

            val image: ImageView = dialogSendMessage!!.findViewById(R.id.image_logo_back1)


            image.setImageBitmap(bitmap)

            // The close icon dismisses the dialog, which can then be shown again by a later call.
            img_close.setOnClickListener {
                dialogSendMessage?.dismiss()
            }


            dialogSendMessage?.show()
        } else {
            Log.e(TAG, "Error al decodificar la imagen")
        }


    }

    /**
     * Shows the same image layout as showImage, but in a PopupWindow anchored under the contact
     * button. Being focusable and touchable outside lets a tap outside or Back dismiss it.
     */
    fun showPopup() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popuplayout = inflater.inflate(R.layout.ly_image_popup, null)
        val popupWindow = PopupWindow(
            popuplayout,
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isOutsideTouchable = true

        popupWindow.isFocusable = true

        // The popup is shown before its image is set; the bitmap is assigned afterwards on the
        // already visible view.
        popupWindow.showAsDropDown(contacto, 0, 0);
        val img_close = popuplayout!!.findViewById(R.id.img_close_dialog) as ImageView

        img_close.setOnClickListener {
            popupWindow.dismiss()
        }

        val imageBytes: ByteArray = Base64.decode(Img, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        val image: ImageView = popuplayout.findViewById(R.id.image_logo_back1)


        image.setImageBitmap(bitmap)
    }

    /**
     * Examines only results for addToGoogleWalletRequestCode. RESULT_OK is logged, RESULT_CANCELED
     * is ignored, and result code 2 logs the extra_api_error_message extra when data is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            addToGoogleWalletRequestCode -> {
                when (resultCode) {
                    RESULT_OK -> {
                        Log.e("wallet save","ok")

                    }
                    RESULT_CANCELED -> {
                    }
                    2 -> {
                        if (data != null) {
                            Log.e("SavePassesResult", data.getStringExtra("extra_api_error_message").toString());
                        }
                    }
                }
            }
        }
    }


    /**
     * txtUserName lives in the companion, so all instances share it and it points at the view set
     * by the most recent onCreate.
     */
    companion object {


        val TAG = "SliderMenuActivityKt"
        /**
         * Intent extra key whose integer value onCreate stores in activ.
         */
        const val INTENTCOTIZACAR = "car"
        const val INTENTID = "intentID"                      //variable String de INTENT para pasar a otra actividad la variable id
        const val KEYUPDATED = "updated"                            //variable String de INTENT para pasar a otra actividad la variable keyUpdated
        var txtUserName: TextView? = null

        /**
         * Order matters: the title at index i is the pos that itemSelect receives, so reordering
         * titles means reordering the when branches too.
         */
        val MENU_TITLES = arrayOf(
            "INICIO",
            "COTIZAR",
            "MIS SEGUROS",
            "CONTACTO",
            "MIS REFERENCIADOS",
            "PAGO DE PÓLIZAS"
        )                                //variables para poder llenar el custom menu
    }

}
