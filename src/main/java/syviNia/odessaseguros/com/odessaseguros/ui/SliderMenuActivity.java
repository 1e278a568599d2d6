/*
 * Runs the app's main screen: a toolbar, a collapsible panel with a six-entry grid menu plus
 * account and logout rows, and a container whose fragment is swapped by itemSelect. On creation it
 * reads the session from the "MisPreferencias" preferences and empties the local Policies table.
 * It then either opens LoginActivity or posts a request for the user's policies, whose response
 * elements are inserted one row at a time through validarDb and then logged by consultarPolicies.
 * The grid, the account and logout rows, and the INTENTID extra all feed itemSelect, which maps
 * positions 0 to 7 to screens. Both network requests carry the stored token as a header and use
 * the GlobalClass queue.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.CustomMenu;
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Fragments.ContactFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.ConfigurationAccountFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.PayPoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.QuotesAndPurchaseFragment;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.web.MyReferencesActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderMenuActivity extends AppCompatActivity implements View.OnClickListener {
    //Constants
    public static final String INTENTCOTIZACAR = "car";
    /**
     * Intent extra holding the menu position to open at start; onCreate passes it to itemSelect,
     * and a missing extra gives 0, the home fragment.
     */
    public static final String INTENTID = "intentID";
    /**
     * Preferences key that onCreate resets to "no" every time this activity is created.
     */
    public static final String KEYUPDATED = "updated";
    //Variables
    private ViewGroup logout, account, expand;
    private Toolbar toolbar;
    private DrawerLayout sliderMenu;
    private ImageView imgMenu;
    ExpandableHeightGridView gridView;
    private Button home, fragment1;
    /**
     * Public and static, so the greeting can be reached without an activity reference; it is
     * reassigned on every onCreate.
     */
    public static TextView txtUserName;
    /**
     * The order must match itemSelect's cases 0 to 5, since a grid tap passes its position
     * straight through; e.g. index 4, "MIS REFERENCIADOS", starts MyReferencesActivity rather than
     * a fragment.
     */
    static final String[] MENU_TITLES = new String[]{"INICIO", "COTIZAR", "MIS SEGUROS", "CONTACTO", "MIS REFERENCIADOS", "PAGO DE PÓLIZAS"};
    String username,userNameTemp,token;
    public static final String TAG = "SliderMenuActivity";
    SharedPreferences preferencesSettings,preferencesActualizar;
    SharedPreferences.Editor preferencesEdittor,editorActualizar;
    /**
     * count first holds the stored preference and is then replaced by the INTENTID extra; activ
     * holds the INTENTCOTIZACAR extra and is read only by onBackPressed.
     */
    int count,activ,countFragment,policies=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_menu);
        // "MisPreferencias" holds the session values read here (token, name, namet, count) and
        // receives the KEYUPDATED flag.
        preferencesSettings = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        preferencesActualizar = getSharedPreferences("MisPreferenciasActualizar",Context.MODE_PRIVATE);
        preferencesEdittor = preferencesSettings.edit();
        // A missing key yields "token", not an empty string; only an empty stored value, which
        // logout writes, sends the user to login below.
        token = preferencesSettings.getString("token", "token");
        Log.e(TAG, String.valueOf(preferencesSettings.getInt("count", 8)));
        count = preferencesSettings.getInt("count", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        username = preferencesSettings.getString("name", "");
        userNameTemp = preferencesSettings.getString("namet", "");
        preferencesEdittor.putString(KEYUPDATED, "no");
        // commit writes synchronously, so the flag is stored before the rest of onCreate runs.
        preferencesEdittor.commit();
        txtUserName = findViewById(R.id.txt_user_name);
        // Clearing Policies before requestPolicies matters: the response callback inserts rows
        // later, so the table ends up holding only this response's policies.
        deleteDataBase();
        //Validate if token is empty o is not
        if (token.equals("")) {//is Empty
            startActivity(new Intent(this, LoginActivity.class));
        } else {//no Empty
            requestPolicies();//request the user's policies
        }
        //get id from intent
        count = getIntent().getIntExtra(INTENTID, 0);
        activ = getIntent().getIntExtra(INTENTCOTIZACAR, 0);
        expand = (ViewGroup) findViewById(R.id.expand);
        account = (ViewGroup) findViewById(R.id.account);
        logout = (ViewGroup) findViewById(R.id.logout2);
        // The panel starts collapsed; tapping imgMenu toggles it between GONE and VISIBLE.
        expand.setVisibility(View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 6 exists only in itemSelect, not in the six-entry grid, so logout is
                // reachable only from this row.
                itemSelect(6);
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 7 opens the account configuration fragment; like 6, it lies outside the
                // grid's range.
                itemSelect(7);
            }
        });

        // "NO REGISTRADO" marks a guest: the greeting uses the "namet" value instead, and the
        // account row is hidden so position 7 cannot be reached.
        if (username.equals("NO REGISTRADO")) {
            txtUserName.setText(userNameTemp + "!");
            account.setVisibility(View.GONE);
        } else {
            txtUserName.setText(username + "!");
            account.setVisibility(View.VISIBLE);
        }
        //set adapter customAdapter
        gridView = (ExpandableHeightGridView) findViewById(R.id.gridView);
        gridView.setAdapter(new CustomMenu(getApplicationContext(), MENU_TITLES));
        gridView.setExpanded(true);
        imgMenu = (ImageView) findViewById(R.id.img_menu);

        // Tapping the toolbar shows a fresh HomeFragment with the same animation itemSelect uses,
        // bypassing itemSelect.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getSupportFragmentManager();
                HomeFragment homeFragment = new HomeFragment();
                manager.beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.left_out
                        )
                        .replace(R.id.content_fragments, homeFragment)
                        .commit();
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expand.getVisibility() == View.GONE) {
                    expand.setVisibility(View.VISIBLE);
                } else {
                    expand.setVisibility(View.GONE);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position maps one to one onto itemSelect's cases 0 to 5.
                itemSelect(i);
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        itemSelect(count);
        //validate if polcies was expired or semi expired
        verifyPoliciesToRenew();
        hideNavigationBar();
    }

    private void hideNavigationBar(){
        getWindow().getDecorView();
        // The navigation bar is hidden only on API 30 (R) and later; older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            windowInsetsController.hide(WindowInsets.Type.navigationBars());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("On Resume", "sliderMenu");
        // Re-reads the name on each resume so a change stored elsewhere shows when returning; the
        // guest name in userNameTemp is not re-read.
        username = preferencesSettings.getString("name", "");
        if (username.equals("NO REGISTRADO")) {
            txtUserName.setText(userNameTemp + "!");
            account.setVisibility(View.GONE);
        } else {
            txtUserName.setText(username + "!");
            account.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the fragment for a position and replaces the container's content with it; cases 4 and
     * 6 start activities and leave fragment null, so no transaction runs, and unknown positions do
     * nothing. Transactions are not added to the back stack, and onBackPressed does not call
     * super.
     */
    public void itemSelect(int position) {
        //obtain manager
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new QuotesAndPurchaseFragment();
                break;
            case 2:
                fragment = new PoliciesFragment();
                break;
            case 3:
                fragment = new ContactFragment();
                break;
            case 4:
                startActivity(new Intent(getApplicationContext(), MyReferencesActivity.class));
                break;
            case 5:
                fragment = new PayPoliciesFragment();
                break;
            case 6:
                // Logout forgets the session: an empty token is what the other screens take as none.
                preferencesEdittor.putString("token", "").commit();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes this screen, so Back from login does not return to the
                // logged-out menu.
                finish();
                break;
            case 7:
                fragment = new ConfigurationAccountFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            manager.beginTransaction()
                    .setCustomAnimations(R.anim.left_in,R.anim.left_out)
                    .replace(R.id.content_fragments, fragment)
                    .commit();
        }
    }

    //displays an Alert Dialog when BackPressed
    @Override
    public void onBackPressed() {
        // A guest who came in with INTENTCOTIZACAR = 1 leaves directly; everyone else gets the
        // confirmation dialog.
        if (username.equals("NO REGISTRADO") && activ == 1) {
            finish();
        } else {
            Log.e("Se presiono el boton", "de back true");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alerta");
            builder.setMessage("Desea salir de la aplicacion de odessa");
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP, a LoginActivity already in the task
                            // has everything above it cleared and receives this intent rather than
                            // a new instance being created.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.setNegativeButton("Cancelar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true shows an empty options menu.
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated in this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The three-argument JsonArrayRequest constructor selects GET; the getMethod override below
     * turns it into a POST with no body, authenticated only by the token header.
     */
    private void requestPolicies() {
        JsonArrayRequest request = new JsonArrayRequest("https://api.insurer.example/quotes/listadoprincipal",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Log.i("REQUEST POLICIES", response.toString());
                            // Each array element must contain a "poliza" and an "aseguradora"
                            // object; the inner loop runs exactly once per element, so each
                            // element yields one validarDb insert.
                            for (int i = 0; i < response.length(); i++) {
                                Log.i("cantidad de polizas", String.valueOf(response.length()));
                                JSONObject jsonObject = response.getJSONObject(i);
                                ListPolicies listPolicies = new ListPolicies();
                                listPolicies.setToken(token);
                                int tamJson = response.length();
                                for (int j = i; j <= i; j++) {
                                    JSONObject policiesJsonObject = jsonObject.getJSONObject("poliza");
                                    JSONObject aseguradoraJsonObject = jsonObject.getJSONObject("aseguradora");
                                    String idPoliza = policiesJsonObject.getString("PolizaID");
                                    String clavePoliza = policiesJsonObject.getString("ClavePoliza");
                                    String objetoSeguro = policiesJsonObject.getString("ObjetoSeguro");
                                    String logoCEQuoteslist = aseguradoraJsonObject.getString("LogoCE");
                                    String inicioVigencia = policiesJsonObject.getString("InicioVigencia");
                                    String finVigencia = policiesJsonObject.getString("FinVigencia");
                                    String telsiniestros = aseguradoraJsonObject.getString("TelSiniestros");
                                    String plan = policiesJsonObject.getString("Plan");
                                    String imgObjetoSeguro = policiesJsonObject.getString("imgObjSeguro");
                                    // getInt throws JSONException if these fields are missing or
                                    // not numeric; the catch then stops the remaining elements,
                                    // keeps rows already inserted, and skips consultarPolicies.
                                    String estatus = String.valueOf(policiesJsonObject.getInt("EstatusPolizaID"));
                                    String diasVencimiento = String.valueOf(policiesJsonObject.getInt("DiasVencimiento"));
                                    validarDb(tamJson, idPoliza, clavePoliza, objetoSeguro,
                                            logoCEQuoteslist, inicioVigencia,
                                            finVigencia, telsiniestros, plan, imgObjetoSeguro,
                                            estatus,diasVencimiento);
                                }
                            }
                            // Runs only after every element has been inserted, logging the table's
                            // contents.
                            consultarPolicies();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure leaves the table empty, since deleteDataBase already ran in onCreate.
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                myCustomToast.show("No se puedieron mostrar las polizas favor de intentar mas tarde");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        };
        // Volley's DefaultRetryPolicy with a 5000 ms timeout, one retry and multiplier 1f: the
        // first attempt waits 5000 ms and the retry waits 5000 + 5000 × 1 = 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    public void validarDb(int json, String idPoliza,
                          String clavePoliza, String objetoSeguro,
                          String logoCEQuoteslist, String inicioVigencia,
                          String finVigencia, String telsiniestros,
                          String plan, String imgObjetoSeguro,
                          String estatus, String diasVencimiento) {
        // Each call opens the "Poliza6" database (version 1) and appends one row; the row count is
        // only logged, and no check for an existing idPoliza is made. JSON names map to columns as
        // ObjetoSeguro → objetoAsegurado, LogoCE → aseguradoraImg and Plan → tipoSeguro.
        BaseDatosPolizas admin = new BaseDatosPolizas(this, "Poliza6", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        Cursor cursor = bd.rawQuery("select * from Policies",null);
        int count= cursor.getCount();
        Log.i("filas count", String.valueOf(count));
        ContentValues registro = new ContentValues();
        registro.put("idPoliza", idPoliza);
        registro.put("clavePoliza", clavePoliza);
        registro.put("objetoAsegurado", objetoSeguro);
        registro.put("aseguradoraImg", logoCEQuoteslist);
        registro.put("inicioVigencia", inicioVigencia);
        registro.put("finVigencia", finVigencia);
        registro.put("telSiniestros", telsiniestros);
        registro.put("tipoSeguro", plan);
        registro.put("imgObjetoSeguro", imgObjetoSeguro);
        registro.put("estatus",estatus);
        registro.put("diasVencimiento",diasVencimiento);
        bd.insert("Policies", null, registro);
        bd.close();
    }

    public void consultarPolicies() {
        BaseDatosPolizas admin = new BaseDatosPolizas(this, "Poliza6", null,1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        Cursor fila = bd.rawQuery("select * from Policies", null);
        // Walks the cursor backwards from the last row and logs columns 0 to 10, eleven values per
        // row; an empty table logs nothing.
        if (fila.moveToLast()) {
            Log.i("Cantidad filas", String.valueOf(fila.getCount()));
            while (fila.moveToPrevious()) {
                Log.i("Filaaa", fila.getString(0) + "," + fila.getString(1) + "," +
                        fila.getString(2) + "," + fila.getString(3) + "," +
                        fila.getString(4) + "," + fila.getString(5) + "," +
                        fila.getString(6) + "," + fila.getString(7) + "," +
                        fila.getString(8) + "," + fila.getString(9)+","+fila.getString(10));
            }
        }
        bd.close();
    }

    /**
     * Deletes all rows but keeps the Policies table itself, so later inserts need no schema work.
     */
    public void deleteDataBase() {
        Log.i("base de datos", "se borro");
        BaseDatosPolizas admin = new BaseDatosPolizas(this, "Poliza6", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        bd.execSQL("DELETE FROM Policies");
    }

    /**
     * Sets the greeting exactly as given, without the "!" that onCreate and onResume append.
     */
    public void refreshData(String nameUser) {
        txtUserName.setText(nameUser);
    }

    /**
     * Asks the server whether any of the user's policies is expired or about to
     * expire; the response is only logged.
     */
    private void verifyPoliciesToRenew(){
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.insurer.example/VerificarPolizasARenovar",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG,error.toString());
            }
        }){
            // Sends the same token header as requestPolicies; the Content-Type header is set
            // although this GET has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("token",token);
                return headers;
            }
        };
        // Uses the same timing as requestPolicies: 5000 ms, then one retry at 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

}
