/*
 * Drives a four-level vehicle picker for a car quote screen: first a list of models, then makes,
 * lines and descriptions, each fetched from a REST endpoint built from the choices made so far.
 * The field count holds the current level. Picking a row in the RecyclerView advances it and
 * starts the next fetch, the back button steps it down and refetches the previous level, and the
 * spinner button expands the list panel. Every fetch sends the token stored in the
 * "MisPreferencias" preferences as a header, and on success appends rows to listaCars and hands
 * that list to the adapter. The first fetch also captures payment methods, the last quote value
 * and validity settings. A postal-code field keeps the last five-character entry in cp, which
 * sendValidaCP checks against the server and saves to the "preferenceCp" preferences.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListSpinnerCar;
import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterListSpinnerCarListener;
import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.FormasPago;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListCar;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole picker state lives in plain instance fields, and every onCreateView call requests the
 * first level again through sendRequest.
 */
public class QuoteCarFragment extends Fragment {

    private LinearLayoutManager layoutManager;
    public static final String TAG = "QuoteCarFragment";
    Button btnCloseBack,btn_cancelar;
    private Button btnMostrarOfertas;

    private EditText editTextCP;

    private Toolbar toolbar;
    private ProgressDialog progressDialog;

    TextView  txtChange;

    TextView txtValidaCP;
    Button btnSpinner;
    RecyclerView listItemSelect;
    /**
     * Rows of the level currently shown. onItemSelected reads the tapped row from here by
     * position, so the adapter must list these rows in the same order.
     */
    private ArrayList<ListCar> listaCars = new ArrayList<>();
    AdapterListSpinnerCar adapter;
    /**
     * Picker level: 0 shows models, 1 makes, 2 lines, 3 descriptions, and 4 means a description
     * was chosen and the panel collapsed. Every branch in the click handlers and in onItemSelected
     * keys off this value.
     */
    int count = 0;
    /**
     * Becomes 1 once the payment-method block of a first-level response has run. Later sendRequest
     * calls, such as going back to level 0, then do not add the same payment methods to formasPago
     * again.
     */
    int countRequest = 0;
    /**
     * Choices made so far, plus values taken from the first fetch. modeloAuto, marcaAuto and
     * lineaAuto become path segments of the later URLs, and idAuto is only filled from a
     * description row.
     */
    String modeloAuto = "",
            marcaAuto = "",
            lineaAuto = "",
            descripcionAuto = "",
            idAuto = "",
            ultimaCotizacion = "",
            tipoVigenciaId = "",
            inicioVigencia = "",
            finVigencia = "",
            cboInicioVigencia = "";
    /**
     * True while the list panel is expanded. The spinner button expands it only when this is
     * false, and the level-0 back step collapses it only when this is true.
     */
    private boolean isPressed = false;
    /**
     * Passed as the duration to every expand and collapse of the list panel.
     */
    public static final int DURATION = 250;
    ViewGroup list;
    /**
     * Last postal code typed with exactly five characters. It is not cleared when the text gets
     * shorter.
     */
    private String cp = "";
    /**
     * Payment methods from the first successful first-level response, each with an id and a name.
     */
    private ArrayList<FormasPago> formasPago = new ArrayList<>();
    public static final String NAMEP = "preferenceCp";

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    SharedPreferences preferenceCp;
    SharedPreferences.Editor editorCp;
    SharedPreferences.Editor prferenceEditor;

    public static final String KEYCP = "cp";
    public static final String KEYTOKENSEND = "token";

    public static final String KEYIDAUTO = "idauto";
    public static final String KEYDESCRIPCIONAUTO = "descripcionauto";
    public static final String KEYMODELOAUTO = "modeloauto";
    public static final String KEYLINEAAUTO = " lineaauto";
    public static final String KEYMARCAAUTO = "marcaauto";
    public static final String KEYULTIMACOTIZACION = "ultimacotizacion";
    public static final String KEYTIPOVIGENCIA = "tipovigencia";
    public static final String KEYINICIOVIGENCIA = "iniciovigencia";
    public static final String KEYFINVIGENCIA = "finvigencia";
    public static final String KEYCBOINICIOVIGENCIA = "cboiniciovigencia";
    public static final String KEYFORMASPAGO = "formaspago";

    /**
     * Gate for the back button. It is set true when a fetch succeeds, when the first-level fetch
     * fails, or when the spinner button is tapped. Each back step clears it, so a second tap
     * before the next response arrives is ignored.
     */
    Boolean backflag = false;

    /**
     * Sent as the "token" header on every request in this class.
     */
    private String token;

    public QuoteCarFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_children_quote_car, container, false);
        // Postal-code preferences; sendValidaCP writes the validated code through editorCp.
        preferenceCp = getActivity().getSharedPreferences(NAMEP, Context.MODE_PRIVATE);
        editorCp  = preferenceCp.edit();

        btnSpinner = (Button) rootView.findViewById(R.id.btn_spinner_autos);

        btn_cancelar = (Button) rootView.findViewById(R.id.btn_cancelar);


        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);


        editor = preferencesSettings.edit();

        // Falls back to the literal "token" when nothing is stored, so every request still carries
        // a token header.
        token = preferencesSettings.getString("token", "token");


        // The first level is requested before the adapter is built below. Volley delivers the
        // response on the main thread, so it cannot run before onCreateView has returned and
        // assigned adapter.
        sendRequest();

        // The keyboard starts hidden. The touch listener on the postal-code field later switches
        // the window to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        list = (ViewGroup) rootView.findViewById(R.id.linear_collapse_list);
        txtChange = (TextView) rootView.findViewById(R.id.txt_change);
        // commit writes these two values synchronously before the view is returned.
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);
        editor.commit();

        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a description is chosen, a tap reopens level 3. The button text drops the
                // description, the descriptions for the same model, make and line are fetched
                // again, and the arrow icon replaces the check mark.
                if (count == 4) {
                    btnSpinner.setText(modeloAuto  + " " + marcaAuto + " " + lineaAuto );
                    btnCloseBack.setText("Linea");
                    txtChange.setText("Descripción");
                    adapter.clear();
                    sendDescription();
                    btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.arrow_black), null);
                    count = 3;
                }
                if (!isPressed) {
                    ExpandAndCollapseViewUtil.expand(list, DURATION);
                    isPressed = true;
                }
                // Tapping the spinner always re-enables the back button, even while a fetch is
                // still pending.
                if (!backflag) {
                    backflag = true;
                }
            }
        });
        // Assigned after the spinner listener that uses it. That works because the click body only
        // runs after onCreateView has returned.
        btnCloseBack = (Button) rootView.findViewById(R.id.btn_close_and_back);
        btnCloseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most one branch runs per tap: each one clears backflag, which the later
                // conditions need. At level 0 back only collapses an open panel. At level 4 no
                // branch matches, so back does nothing until the spinner button reopens level 3.
                if (count == 0 && backflag) {
                    backflag = false;
                    if (isPressed) {
                        ExpandAndCollapseViewUtil.collapse(list, DURATION);
                        isPressed = false;
                    }
                }
                // Back from makes to models resets the labels and the close icon, then refetches
                // the first level. Payment methods are skipped on that refetch because
                // countRequest is already 1.
                if (count == 1 && backflag) {
                    backflag = false;
                    btnSpinner.setText("Selecciona Vehículo");
                    btnCloseBack.setText("Cerrar");
                    btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.close), null, null, null);
                    txtChange.setText("Modelo");
                    adapter.clear();
                    sendRequest();
                    count = 0;
                }
                // Back from lines to makes refetches the makes for the stored modeloAuto.
                if (count == 2 && backflag) {
                    backflag = false;
                    btnSpinner.setText(modeloAuto);
                    btnCloseBack.setText("Modelo");
                    txtChange.setText("Marca");
                    adapter.clear();
                    sendModelo();
                    count = 1;
                }
                // Back from descriptions to lines refetches with the stored model and make.
                // lineaAuto keeps its old value until a new line is picked.
                if (count == 3 && backflag) {
                    backflag = false;
                    btnSpinner.setText(modeloAuto + " " + marcaAuto);
                    btnCloseBack.setText("Marca");
                    txtChange.setText("Linea");
                    adapter.clear();
                    Log.d(TAG, modeloAuto + " " + marcaAuto + " " + lineaAuto);
                    sendMarca();
                    count = 2;
                }
            }
        });
        listItemSelect = (RecyclerView) rootView.findViewById(R.id.list_item_selected);
        layoutManager = new LinearLayoutManager(getActivity());
        listItemSelect.setLayoutManager(layoutManager);
        // The adapter reports taps through adapterListSpinnerCarListener, which drives the level
        // changes below.
        adapter = new AdapterListSpinnerCar(adapterListSpinnerCarListener);
        listItemSelect.setAdapter(adapter);

        //CP PART
        editTextCP = (EditText) rootView.findViewById(R.id.edit_text_postal_code);
        // Once the user drags on the field, the window switches to pan mode so the keyboard shifts
        // the layout rather than covering the field. Returning false lets the EditText still
        // handle the touch for focus and cursor.
        editTextCP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editTextCP.requestLayout();

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

                return false;
            }
        });
        editTextCP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only text exactly five characters long updates cp. For example, typing 0123 and
                // then 4 stores 01234; a sixth character or a deletion leaves 01234 in cp.
                if (charSequence.length() == 5) {
                    cp = editTextCP.getText().toString();
                    Log.i("probando cp", cp);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the validation message once the code is shorter than five characters. The
                // null check skips this while txtValidaCP has not been set.
                if (editable.length() < 5 && txtValidaCP != null) {
                    txtValidaCP.setText("");
                }
            }
        });

        //CP PART END
        return rootView;
    }
    /**
     * Handles a tap on a row of the current level. It records the chosen name in the matching
     * field, moves the labels one level forward, clears the adapter, starts the next fetch and
     * sets count to the new level. The fetch is asynchronous, so the new rows only appear when its
     * response arrives.
     */
    private AdapterListSpinnerCarListener adapterListSpinnerCarListener = new AdapterListSpinnerCarListener() {
        @Override
        public void onItemSelected(int position) {
            Log.e("count", String.valueOf(count));
            // The row is looked up in listaCars by the position the adapter reports.
            ListCar element = listaCars.get(position);
            if (count == 0) {
                btnSpinner.setText(element.getLista());
                modeloAuto = element.getLista();
                btnCloseBack.setText("Modelo");
                btnCloseBack.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.back), null, null, null);
                txtChange.setText("Marca");
                adapter.clear();
                sendModelo();
                count = 1;
            } else if (count == 1) {
                // Appends to the current button text rather than rebuilding it, so the button
                // reads model, make, line and description in that order.
                String selected = btnSpinner.getText().toString();
                marcaAuto = element.getLista();
                btnSpinner.setText(selected + " " + element.getLista());
                btnCloseBack.setText("Marca");
                txtChange.setText("Línea");
                adapter.clear();
                sendMarca();
                count = 2;
            } else if (count == 2) {
                String selected = btnSpinner.getText().toString();
                lineaAuto = element.getLista();
                btnSpinner.setText(selected + " " + element.getLista());
                btnCloseBack.setText("Línea");
                txtChange.setText("Descripción");
                adapter.clear();
                sendDescription();
                count = 3;
            } else if (count == 3) {
                Log.e("TAG", String.valueOf(count));
                String selected = btnSpinner.getText().toString();
                descripcionAuto = element.getLista();
                btnSpinner.setText(selected + " " + element.getLista());
                idAuto = element.getId();
                btnSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ok_bien), null);
                btnCloseBack.setText("Línea");
                txtChange.setText("Descripción");
                ExpandAndCollapseViewUtil.collapse(list, DURATION);
                count = 4;
                isPressed = false;
            }
        }
    };

    /**
     * Fetches the first level. The response is an array whose first object holds a Modelos list of
     * id/name rows, the FormasPago list, UltimaCotizacion and a Configuracion object. Model names
     * go into listaCars and the rest into fields.
     */
    private void sendRequest() {
        JsonArrayRequest request = new JsonArrayRequest(
                "https://api.carquotes.example/Cars/Cotizador",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG + 200, response.toString());
                        try {
                            // Only element 0 is read. An empty array throws JSONException here,
                            // which is caught below, so no rows are added.
                            JSONObject cotizador = response.getJSONObject(0);
                            JSONArray models = cotizador.getJSONArray("Modelos");
                            for (int i = 0; i < models.length(); i++) {
                                ListCar element = new ListCar();
                                JSONObject row = models.getJSONObject(i);
                                Log.d(TAG + " ", row.getString("id"));
                                Log.d(TAG + " ", row.getString("name"));
                                // Only the model name is kept; the row id is logged but not
                                // stored.
                                element.setLista(row.getString("name"));
                                listaCars.add(element);
                            }


                            final JSONArray cat = cotizador.getJSONArray("FormasPago");
                            Log.e(TAG + " request ", String.valueOf(countRequest));
                            // payment methods are only loaded on the first request
                            if (countRequest == 0) {
                                for (int j = 0; j < cat.length(); j++) {
                                    JSONObject formaPagoJson = cat.getJSONObject(j);

                                    FormasPago formasPago_ = new FormasPago();
                                    formasPago_.setId(formaPagoJson.getString("id"));
                                    formasPago_.setName(formaPagoJson.getString("name"));
                                    formasPago.add(formasPago_);
                                }

                                countRequest = 1;
                            }
                            // If any of these keys is missing, the JSONException skips the
                            // remaining fields and the adapter.setItems call. Rows already added
                            // to listaCars are then not handed to the adapter.
                            ultimaCotizacion = cotizador.getString("UltimaCotizacion");

                            JSONObject Config = cotizador.getJSONObject("Configuracion");
                            tipoVigenciaId = Config.getString("TipoVigenciaID");
                            inicioVigencia = Config.getString("InicioVigencia");
                            finVigencia = Config.getString("FinVigencia");
                            cboInicioVigencia = Config.getString("cboInicioVigencia30");
                            adapter.setItems(listaCars);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set outside the try, so the back button is re-enabled even when parsing
                        // fails.
                        backflag = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG + 500, error.toString());
                // On failure, back is re-enabled and isPressed is set, so the next spinner tap
                // does not expand the panel again.
                backflag = true;
                isPressed = true;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh header map is built for each request: a JSON content type plus the
                // stored token.
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("token", token);
                Log.e(TAG + "header", map.keySet().toString());
                return map;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };


        // Uses a 30000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the shared GlobalClass queue under TAG, the same tag used by every
        // request in this class.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Fetches the descriptions for the chosen model, make and line. It is the only fetch whose
     * rows keep their id.
     */
    private void sendDescription() {


        // Model and make only have spaces escaped; other characters go into the path as typed. For
        // example, a make "A B" becomes "A%20B".
        String marcaAutoTemp = marcaAuto.replace(" ", "%20");
        String modeloAutoTemp = modeloAuto.replace(" ", "%20");
        String lineaTemp = lineaAuto;
        Log.e("antes linear",lineaTemp);
        lineaTemp = lineaTemp.replace(" ", "%20");
        // Ampersands in the line become the TOPAMP marker so they do not break the URL path. The
        // "&AMP" and "&amp" forms are replaced before the bare "&" so each one becomes a single
        // marker. For example, "A&amp B" becomes "A&amp%20B" and then "ATOPAMP%20B".
        lineaTemp = lineaTemp.replace("&AMP","TOPAMP");
        lineaTemp = lineaTemp.replace("&amp","TOPAMP");
        lineaTemp = lineaTemp.replace("&","TOPAMP");
        Log.e("despues linear",lineaTemp);

        // Path order is model, make, line, then the Descriptions segment.
        String url = "https://api.carquotes.example/Cars/Lines/"+modeloAutoTemp+"/"+marcaAutoTemp+"/"+lineaTemp+"/Descriptions";
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG + 200, response.toString());

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject row = response.getJSONObject(i);
                                Log.d(TAG + " ", row.getString("id"));
                                Log.d(TAG + " ", row.getString("name"));
                                ListCar element = new ListCar();
                                element.setLista(row.getString("name"));
                                // onItemSelected copies this id into idAuto at level 3.
                                element.setId(row.getString("id"));
                                listaCars.add(element);
                            }
                            adapter.setItems(listaCars);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The error listener below does not set backflag, so after a failed fetch
                        // the back button only works again once the spinner button is tapped.
                        backflag = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a centered toast. The list stays empty, because the adapter was cleared
                // before this fetch started.
                MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("token", token);
                Log.e(TAG + "header", map.keySet().toString());
                return map;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Fetches the makes for the chosen model from the Makes endpoint under that model. Only the
     * names are kept.
     */
    private void sendModelo() {



        String modeloAutoTemp = modeloAuto.replace(" ","%20");


        // Only spaces in the model are escaped, the same as in the other path-building fetches.
        String url = "https://api.carquotes.example/Cars/Models/"+modeloAutoTemp+"/Makes";
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG + 200, response.toString());
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject row = response.getJSONObject(i);
                                Log.d(TAG + " ", row.getString("id"));
                                Log.d(TAG + " ", row.getString("name"));
                                ListCar element = new ListCar();
                                element.setLista(row.getString("name"));
                                listaCars.add(element);
                            }
                            adapter.setItems(listaCars);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // As in the other level fetches, only a successful response re-enables the
                        // back button here.
                        backflag = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list stays empty after this error, because the adapter was cleared before
                // the fetch, and backflag is left as it was.
                MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna marca intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("token", token);
                Log.e(TAG + "header", map.keySet().toString());
                return map;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Fetches the lines for the chosen model and make. Only the names are kept, and the chosen
     * line later feeds sendDescription.
     */
    private void sendMarca() {
        String marcaAutoTemp = marcaAuto.replace(" ","%20");
        String modeloAutoTemp = modeloAuto.replace(" ","%20");
        // Path order is model, then make, then the Lines segment, with only spaces escaped.
        String url = "https://api.carquotes.example/Cars/Makes/"+modeloAutoTemp+"/"+marcaAutoTemp+"/Lines";
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG + 200, response.toString());
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject row = response.getJSONObject(i);
                                Log.d(TAG + " ", row.getString("id"));
                                Log.d(TAG + " ", row.getString("name"));
                                ListCar element = new ListCar();
                                element.setLista(row.getString("name"));
                                listaCars.add(element);
                            }
                            adapter.setItems(listaCars);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        backflag = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a centered toast. backflag is not set here, so back stays blocked until
                // the spinner button is tapped.
                MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo encontrar ninguna linea intente mas tarde");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("token", token);
                Log.e(TAG + "header", map.keySet().toString());
                return map;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Checks cp with the server. On success it shows the m_Descripcion message in txtValidaCP and
     * saves cp under "cp" in the postal-code preferences. cp goes into the path unescaped. Unlike
     * the picker fetches, it passes GET and a null body to JsonObjectRequest directly.
     */
    private void sendValidaCP() {
        JsonObjectRequest request = new JsonObjectRequest( Request.Method.GET,
                "https://api.carquotes.example/Quotes/ZIP/" + cp + "/Check",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("probando cp ",response.toString());
                        try {
                            String mensaje = response.getString("m_Descripcion");
                            Log.e(TAG + 8, mensaje);
                            txtValidaCP.setText(mensaje);
                            txtValidaCP.setVisibility(View.VISIBLE);
                            // Saved only after the message is shown, so a response without
                            // m_Descripcion throws before this point and skips the save. commit
                            // writes synchronously.
                            editorCp.putString("cp", cp);
                            editorCp.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a centered toast when the check request fails; nothing is saved and the
                // message view is left unchanged.
                MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show("No se pudo validar el codigo postal intente mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("token", token);
                Log.e(TAG + "header", map.keySet().toString());
                return map;
            }
        };


        // Same 30000 ms timeout policy as the picker fetches, and queued under the same TAG.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }
}
