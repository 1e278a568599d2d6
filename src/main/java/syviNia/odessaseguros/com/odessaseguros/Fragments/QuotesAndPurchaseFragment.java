/*
 * Shows a grid of five fixed labels and, when a cell is tapped, opens a quote activity or runs an
 * eligibility check. When the view is created, three Volley requests run in a chain: a GET whose
 * success or failure triggers a POST for products, and a successful product reply fills the grid
 * and then posts an agent lookup for the stored email. Every request sends the token read from the
 * "MisPreferencias" preferences as a header and is queued through GlobalClass under TAG. An
 * eligibility reply either saves a product type in preferences and opens AvisoVidaMuerte, or shows
 * a dialog, depending on its errorcode and message. Two static methods toggle the visibility of a
 * shared static view group.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.ImageAdapter;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogAlertQuote;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.AvisoVidaMuerte;
import syviNia.odessaseguros.com.odessaseguros.ui.ExpandableHeightGridView;
import syviNia.odessaseguros.com.odessaseguros.ui.QuoteCarActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.QuoteMotoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are filled in setupUI before any request is queued, and the Volley callbacks read
 * them later.
 */
public class QuotesAndPurchaseFragment extends Fragment {
    public Fragment fragment;
    ExpandableHeightGridView gridView;
    /**
     * Application context, passed to the grid adapter in getProducts.
     */
    Context myContext;
    /**
     * Context of the hosting activity, used to build the dialogs in checkQuotes. A dialog window
     * needs an activity context, which the application context in myContext does not provide.
     */
    Context myContext1;
    String email;
    String token;
    /**
     * Filled by getProducts with the "Descripcion" of the first three products; index 3 is never
     * written and stays null.
     */
    private String[] selection;
    /**
     * Static, so Hide and Show can reach it without an instance; it must be assigned before either
     * is called.
     */
    public static ViewGroup linearHide;
    SharedPreferences preferencesSettings;
    /**
     * Editor over "MisPreferencias", shared by both eligibility callbacks; each write is committed
     * at once.
     */
    SharedPreferences.Editor editor;

    public static final String TAG = "QuotesAndPurchaseFragment";
    public static final String KEYTOKEN = "token";
    /**
     * Used both as a preference key and as an intent extra key; the stored value is 1 for the life
     * check and 2 for the funeral check.
     */
    public static final String TIPOVIDAMUERTE= "lifeAndDeath";

    public QuotesAndPurchaseFragment() {
        // Required empty public constructor
    }


    /**
     * setupUI must run before getDatos, because the request chain reads token, email, gridView and
     * myContext, which setupUI sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_quotes_and_purchase, container, false);

        setupUI(v);
        getDatos();
        return v;
    }

    public void regresarMenu(View v){
    }




    /**
     * Binds the grid, loads email and token, and installs the click handler. A missing username
     * gives an empty email, and a missing token gives the literal "token", which is still sent as
     * the header.
     */
    private void setupUI(View v) {

        this.gridView = (ExpandableHeightGridView) v.findViewById(R.id.gridView);
        this.gridView.setExpanded(true);
        this.myContext = getActivity().getApplicationContext();
        this.myContext1 =getContext();
        // The same preferences file the eligibility callbacks write through editor.
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        this.email = preferencesSettings.getString("username","");
        this.token = preferencesSettings.getString("token","token");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions follow the five labels set in getProducts. 0 and 1 open activities, 2
                // runs a check, and 3 or 4 fall to default and do nothing.
                switch (position)
                {
                    default:
                        return;
                    case 0:

                        Intent intent = new Intent(getActivity().getApplicationContext(), QuoteCarActivity.class);
                        startActivity(intent);
                        return;
                    case 1:

                        Intent intent2 = new Intent(getActivity().getApplicationContext(), QuoteMotoActivity.class);
                        startActivity(intent2);
                        return;
                    // Passes 2, which selects the funeral branch of checkQuotes.
                    case 2:

                        // quiero hacer una peticion en este caso
                        checkQuotes(position);
                        return;

                }

            }
        });

    }




    /**
     * First link of the chain: a GET whose body is only logged. The success and error listeners
     * both call getProducts, so the chain goes on whether or not this request succeeds.
     */
    private void getDatos() {
        JsonArrayRequest request = new JsonArrayRequest("https://api.quotes-service.example/Cars/Cotizador", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG, response.toString());
               getProducts();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getProducts();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map parametros = new HashMap<String, String>();
                parametros.put("Content-Type", "application/json; charset=utf-8");
                parametros.put("token", token);
                return parametros;
            }

            @Override
            public int getMethod() {
                return Method.GET;
            }
        };
        // Initial timeout of 5000 ms, with Volley's default retry count and backoff multiplier;
        // every request in this class uses this same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under TAG, so every request from this fragment carries the same tag in the shared
        // queue.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Second link: posts for the product list, then fills the grid and calls getAgent. The error
     * listener only logs, so on failure the grid gets no adapter and getAgent is not called.
     */
    private void getProducts() {
        JsonArrayRequest request = new JsonArrayRequest("https://api.quotes-service.example/Quotes/Products", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Allocated anew on each reply, so descriptions from an earlier reply are
                // discarded.
                selection = new String[4];
                String[] imagenes={"AUTOS","MOTOS","VIDA","CASA HABITACI\u00d3N","MASCOTA"};
                // Reads items 0 to 2 one at a time. If the reply has fewer than three items, or
                // one lacks "Descripcion", that item's JSONException is caught, its slot stays
                // null and the loop goes on. For example, a two-item reply leaves selection as
                // [d0, d1, null, null].
                for (int i =0; i<=2;i++){
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Log.e(TAG+ i, jsonObject.getString("Descripcion"));
                        selection[i]=jsonObject.getString("Descripcion");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.d("imagenes", Arrays.toString(imagenes));
               // The adapter gets the fixed labels rather than the descriptions read above, so the
               // grid shows these five cells whatever the server sends.
               gridView.setAdapter(new ImageAdapter(myContext, imagenes));
                // The agent lookup is queued only after a successful product reply.
                getAgent();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into the text "null", since Log.e does not
                // accept a null message.
                Log.e("error",String.valueOf(error.getMessage()));
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map parametros = new HashMap<String, String>();
                parametros.put("Content-Type", "application/json; charset=utf-8");
                parametros.put("token", token);
                return parametros;
            }

            // Overriding getMethod makes Volley send a POST, although the constructor used here
            // defaults to GET; no body is supplied with it.
            @Override
            public int getMethod() {
                return Method.POST;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Third link: posts the stored email as CorreoElectronico, with -1 for both UsuarioID and
     * CuentaID.
     */
    private void getAgent(){

        JSONObject obj = new JSONObject();
        try {
            obj.put("UsuarioID", -1);
            obj.put("CorreoElectronico", email);
            obj.put("CuentaID", -1);
            Log.e(TAG, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

// Adding request to request queue
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.quotes-service.example/Account/Agent",obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is only logged, and the empty error listener drops failures,
                        // so nothing in this fragment depends on the result.
                        Log.e(TAG, response.toString());



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map parametros = new HashMap<String, String>();
                parametros.put("Content-Type", "application/json; charset=utf-8");
                parametros.put("token", token);
                return parametros;
            }


        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);

    }

    /**
     * Queues an eligibility check for the given position: 1 posts to the life endpoint, 2 posts to
     * the funeral endpoint, and any other value queues nothing. Both requests send no body, and
     * their replies are handled alike except for the stored type and the dialog text.
     */
    public void checkQuotes(int position){
        switch (position) {
            case 1:
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.quotes-service.example/Quotes/Life/Issue/Check", null,

                        new Response.Listener<JSONObject>() {


                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e(TAG, "errorcode1"+response.toString());
                                JSONObject oJson= response;
                                try {

                                    // errorcode 1 splits on the exact message text. The
                                    // incomplete-data message leads to AvisoVidaMuerte, as
                                    // errorcode 0 does, and any other message shows the dialog.
                                    // Codes other than 0 and 1 do nothing, and a reply without
                                    // errorcode, or without message when the code is 1, ends in
                                    // the JSONException handler.
                                    if (oJson.getInt("errorcode") == 1) {
                                        if(oJson.getString("message").equals("Debe complementar todos sus datos en la secci\u00f3n de Mis Datos (icono del engrane).")) {
                                            // commit writes synchronously, so type 1 is saved
                                            // before AvisoVidaMuerte starts; the same value also
                                            // goes into the intent extra.
                                            editor.putInt(TIPOVIDAMUERTE,1);
                                            editor.commit();
                                            Intent intent2 = new Intent(getActivity().getApplicationContext(), AvisoVidaMuerte.class);
                                            intent2.putExtra(TIPOVIDAMUERTE, 1);
                                            startActivity(intent2);
                                        }else {
                                            final MyCustomDialogAlertQuote dialog = new MyCustomDialogAlertQuote(myContext1, "Este usuario ya tiene un seguro de vida vigente. S\u00f3lo se permite la contrataci\u00f3n de un seguro de vida por usuario.");
                                            // The layout params are applied after setContentView
                                            // and before show, making the dialog as wide as the
                                            // screen and as tall as its content.
                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                            LayoutInflater inflater = (LayoutInflater) myContext1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            dialog.setContentView(inflater.inflate(R.layout.custom_dialog_quote, null, false));
                                            dialog.getWindow().setAttributes(lp);
                                            dialog.show();
                                        }
                                    } else if (oJson.getInt("errorcode") == 0) {
                                       editor.putInt(TIPOVIDAMUERTE,1);
                                       editor.commit();
                                        Intent intent2 = new Intent(getActivity().getApplicationContext(), AvisoVidaMuerte.class);
                                        intent2.putExtra(TIPOVIDAMUERTE, 1);
                                        startActivity(intent2);
                                    }

                                } catch (JSONException e) {
                                    // The exception is only printed, and the tap has no further
                                    // effect.
                                    e.printStackTrace();
                                }




                            }
                        }, new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, and no screen is opened.
                        Log.e(TAG + " ERROR ", error.toString());

                    }

                }
                ) {
                    // Only the token header is sent here, with no Content-Type entry, unlike the
                    // requests in the chain.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map parametros = new HashMap<String, String>();
                        parametros.put("token", token);
                        return parametros;
                    }

                };
                request.setRetryPolicy(new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GlobalClass.getInstance().addToRequestQueue(request, TAG);
                break;
            // Funeral check: same handling as case 1, but stores and passes type 2.
            case 2:
// funeral

                JsonObjectRequest request2 = new JsonObjectRequest(Request.Method.POST, "https://api.quotes-service.example/Quotes/Funeral/Issue/Check", null,

                        new Response.Listener<JSONObject>() {


                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e(TAG, "errorcode2"+response.toString());
                                JSONObject oJson= response;

                                try {
                                    if (oJson.getInt("errorcode") == 1) {
                                        if(oJson.getString("message").equals("Debe complementar todos sus datos en la secci\u00f3n de Mis Datos (icono del engrane).")) {
                                            // Type 2 marks the funeral product, for the same key
                                            // that the life branch sets to 1.
                                            editor.putInt(TIPOVIDAMUERTE,2);
                                            editor.commit();
                                            Intent intent2 = new Intent(getActivity().getApplicationContext(), AvisoVidaMuerte.class);
                                            intent2.putExtra(TIPOVIDAMUERTE, 2);
                                            startActivity(intent2);
                                        }else {
                                            // Same dialog setup as the life branch, with the
                                            // funeral message.
                                            final MyCustomDialogAlertQuote dialog = new MyCustomDialogAlertQuote(myContext1, "Este usuario ya tiene un seguro de gastos funerarios. S\u00f3lo se permite la contrataci\u00f3n de un seguro de vida por usuario.");
                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                            LayoutInflater inflater = (LayoutInflater) myContext1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            dialog.setContentView(inflater.inflate(R.layout.custom_dialog_quote, null, false));
                                            dialog.getWindow().setAttributes(lp);
                                            dialog.show();
                                        }
                                    } else if (oJson.getInt("errorcode") == 0) {
                                        // errorcode 0 also stores type 2 and opens
                                        // AvisoVidaMuerte.
                                        editor.putInt(TIPOVIDAMUERTE,2);
                                        editor.commit();
                                        Intent intent2 = new Intent(getActivity().getApplicationContext(), AvisoVidaMuerte.class);
                                        intent2.putExtra(TIPOVIDAMUERTE, 2);
                                        startActivity(intent2);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }




                            }
                        }, new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG + " ERROR ", error.toString());

                    }

                }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map parametros = new HashMap<String, String>();
                        parametros.put("token", token);
                        return parametros;
                    }

                };
                request2.setRetryPolicy(new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GlobalClass.getInstance().addToRequestQueue(request2, TAG);
                break;
        }
    }
    /**
     * Acts only when linearHide is VISIBLE, so a view that is INVISIBLE is left unchanged.
     */
    public static void Hide() {
        if (linearHide.getVisibility() == View.VISIBLE)
            linearHide.setVisibility(View.GONE);
    }

    /**
     * Acts only when linearHide is GONE, so an INVISIBLE view stays hidden.
     */
    public static void Show() {
        if (linearHide.getVisibility() == View.GONE)
            linearHide.setVisibility(View.VISIBLE);
    }

}
