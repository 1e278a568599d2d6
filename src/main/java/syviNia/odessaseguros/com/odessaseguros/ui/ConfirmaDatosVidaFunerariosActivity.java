/*
 * Shows a confirmation screen for a life or funeral insurance quote and then issues the policy.
 * onCreate reads the plan, amounts, product, a JSON list of beneficiaries and a work-order id from
 * the launching intent, and fills the views with them. It then fetches the contracting person's
 * profile, and every outcome of that request ends in showdatos. The continue button starts
 * issuance: it shows a blocking progress dialog and posts the work-order id, and an empty Message
 * in the reply opens the issued-policy screen. The beneficiaries list is shared state: showAmigo
 * appends to it, while getPorcentaje and showPorcentaje sum it to cap new shares and to gate the
 * continue button.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterBeneficiariosConfirmacion;
import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosVidaFunerarios;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.ProductosDeco;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmaDatosVidaFunerariosActivity extends AppCompatActivity {

    TextView txt1_plan, txt1_mensual, txt_suma_asegurada, txt_suma_asegurada2, txt_suma_asegurada3, txt1_concepto1, txt1_concepto2, txt1_concepto3,
            txt_nombre_contratante, txt_edad_contratante, txt_telefono_contratante, txt_correo_contratante,
            txt_prima_contratante, txt_user_name, txt_inicio_vigencia, txtPaquete2, txt_producto, txt_porcentaje_total,
            txtTotal, txtvw_forma_pago2, txt_car_content;
    ImageView imgLogo, img_producto, home_btn, logout, contacto, config;
    CheckBox checkbox_renovacion;
    /**
     * Today's date, taken in onCreate and shown by showdatos as the coverage start; month is
     * 0-based as Calendar returns it.
     */
    int month, day, year;
    String suma_asegurada, suma_asegurada2, suma_asegurada3, plan, mensual, concepto, concepto2, concepto3, username,
            correo, telefono, usern, producto, desde, imagen, nombre_invitado, parentescoly, porcentaje_ly, imgFirma,
            ap_paterno2, ap_materno2, claveProducto;
    /**
     * Words of the stored user name; the greeting uses the first one and showdatos joins up to
     * three of them.
     */
    String[] parts;
    String logo;
    Button btn_continuar, btn_continuar_dis;
    /**
     * Percentage still free for a new beneficiary (100 minus totalPorcentaje), set in showAmigo
     * and used as the upper bound when the dialog is submitted.
     */
    int totalParcial;
    public static String KEYORDEN = "orden";
    /**
     * Sum of all beneficiary percentages, refreshed by getPorcentaje just before showAmigo reads
     * it.
     */
    int totalPorcentaje = 0;

    JSONObject persona;
    private String token, edad;
    private JSONObject body;

    /**
     * Non-cancelable progress dialog shown by the continue button; each callback of emitirPoliza
     * dismisses it.
     */
    ProgressDialog pDialog=null;

    /**
     * Used both as the log tag and as the tag under which both requests are added to the shared
     * request queue.
     */
    public final static String TAG = "OpcionesRenovacionActivity";

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    Dialog dialogRenewSameInsurance, dialogRenewBestInsurance, dialogSendMessage;
    ProgressDialog dialog;
    private Context myContext;

    ArrayList<ProductosDeco> productosDecos = new ArrayList<>();
    /**
     * Beneficiaries shown in the list and summed for the 100% rule; replaced by the list
     * deserialized from the intent, then extended by showAmigo.
     */
    ArrayList<BeneficiariosVidaFunerarios> beneficiarios = new ArrayList<>();
    /**
     * Extra key that onBackPressed sets to 0 on the intent to the main menu.
     */
    public final static String INTENTCOTIZACAR = "car";

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvBeneficiarios;
    private AdapterBeneficiariosConfirmacion adapterBeneficiariosVidaFunerarios;



    private Calendar calendar;

    /**
     * Work-order id from the "ordenTrabajoId" extra; sent as OrdenDeTrabajoID when issuing and
     * passed on to the issued-policy screen.
     */
    private int oreden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confima_datos_vida_funerarios);
        txt_car_content = findViewById(R.id.txt_car_content);
        txtPaquete2 = findViewById(R.id.txt_paquete2);
        txtvw_forma_pago2 = findViewById(R.id.txtvw_forma_pago2);
        txtTotal = findViewById(R.id.txt_total1);
        imgLogo = findViewById(R.id.img_logo_aseguradora_confirma);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt1_plan = findViewById(R.id.txt_paquete);
        txt1_mensual = findViewById(R.id.txt_mensual);
        txt_suma_asegurada = findViewById(R.id.txt_suma_asegurada);
        txt_suma_asegurada2 = findViewById(R.id.txt_suma_asegurada2);
        txt_suma_asegurada3 = findViewById(R.id.txt_suma_asegurada3);
        txt1_concepto1 = findViewById(R.id.txt1_concepto1);
        txt1_concepto2 = findViewById(R.id.txt1_conpcepto2);
        txt1_concepto3 = findViewById(R.id.txt1_concepto3);
        txt_nombre_contratante = findViewById(R.id.txt_nombre_contratante);
        txt_edad_contratante = findViewById(R.id.txt_edad_contratante);
        txt_correo_contratante = findViewById(R.id.txt_correo_contratante);
        txt_telefono_contratante = findViewById(R.id.txt_telefono_contratante);
        txt_prima_contratante = findViewById(R.id.txt_prima_contratante);
        txt_inicio_vigencia = findViewById(R.id.txt_inicio_vigencia);
        checkbox_renovacion = findViewById(R.id.checkbox_renovacion);
        img_producto = findViewById(R.id.img_eliminar);
        txt_producto = findViewById(R.id.txt_productos);
        txt_porcentaje_total = findViewById(R.id.txt_porcentaje_total);
        calendar = Calendar.getInstance();
        btn_continuar = findViewById(R.id.btn_continuar);
        btn_continuar_dis = findViewById(R.id.btn_continuar_disable);
        rvBeneficiarios = findViewById(R.id.rv_beneficiarios);
        // Only dialogSendMessage is given content, in showAmigo; the other two dialogs are just
        // created here.
        dialogRenewSameInsurance = new Dialog(this);
        dialogRenewBestInsurance = new Dialog(this);
        dialogSendMessage = new Dialog(this);


        // Extras are read from the launching intent, which is kept when the activity is
        // recreated, so these fields are restored then too.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                try {
                    producto = extras.getString("producto");
                    desde = extras.getString("desde");
                    imagen = extras.getString("imagen");
                    claveProducto = extras.getString("claveProducto");
                    plan = extras.getString("plan");
                    mensual = extras.getString("mensual");

                    suma_asegurada = extras.getString("suma_asegurada");
                    suma_asegurada2 = extras.getString("suma_asegurada2");
                    suma_asegurada3 = extras.getString("suma_asegurada3");
                    concepto = extras.getString("concepto");
                    concepto2 = extras.getString("concepto2");
                    concepto3 = extras.getString("concepto3");
                    // The beneficiaries arrive as one JSON string rather than a parcelable list,
                    // so Gson rebuilds them with a TypeToken that keeps the ArrayList element
                    // type.
                    String beneficiariosBundle = getIntent().getStringExtra("beneficiarios");

                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<ArrayList<BeneficiariosVidaFunerarios>>(){}.getType();
                    // Gson returns null for a null string, so a missing extra makes the size call
                    // below throw, and the catch handles it.
                    beneficiarios = gson.fromJson(beneficiariosBundle, collectionType);
                    Log.d("lista beneficiarios", String.valueOf(beneficiarios.size()));
                    imgFirma = extras.getString("imgFirma");
                    edad = extras.getString("edad");
                    // A missing extra falls back to "0", so oreden becomes 0.
                    oreden = Integer.parseInt(extras.getString("ordenTrabajoId", "0"));

                    txt1_mensual.setText(mensual);
                    txt1_plan.setText(plan);

                    txt_suma_asegurada.setText(suma_asegurada);
                    txt_suma_asegurada2.setText(suma_asegurada2);
                    txt_suma_asegurada3.setText(suma_asegurada3);
                    txt1_concepto1.setText(concepto);
                    txt1_concepto2.setText(concepto2);
                    txt1_concepto3.setText(concepto3);

                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);



                    txt_producto.setText(producto);
                    // A switch on a null String throws NullPointerException, which lands in the
                    // catch below; a product name matching none of the four cases leaves the
                    // layout's image.
                    switch (producto){
                        case "Vida":
                            img_producto.setImageResource(R.drawable.ic_vida);
                            break;
                        case "Vida y C\u00e1ncer":
                            img_producto.setImageResource(R.drawable.ic_vida_cancer);
                            break;
                        case "Gastos Funerarios":
                            img_producto.setImageResource(R.drawable.tumba);
                            break;
                        case "Vida y Funerarios":
                            img_producto.setImageResource(R.drawable.ic_vf);
                            break;
                    }
                }catch (NullPointerException n){

                    // Reached when a required extra is null; it calls the superclass onBackPressed
                    // directly, so the screen closes without the preference writes and menu
                    // navigation of this class's override.
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                    myCustomToast.setGravity(Gravity.CENTER,0,0);
                    myCustomToast.show("Problema con la conexi\u00f3n");
                    super.onBackPressed();
                    ConfirmaDatosVidaFunerariosActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }


        // The same preferences file that onBackPressed writes the menu counters to.
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Without a stored token, the literal "token" is sent as the header value.
        token = preferencesSettings.getString("token", "token");
        Log.d("edad", String.valueOf(edad));



        username = preferencesSettings.getString("name", "");
        correo = preferencesSettings.getString("user", "");
        // An empty stored name splits into one empty word, so the greeting becomes just "!".
        parts = username.split(" ");
        usern = parts[0];
        txt_user_name.setText(usern + "!");

        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        contacto = findViewById(R.id.contacto);
        config = findViewById(R.id.config);

        token = preferencesSettings.getString("token", "token");
        // Created once here and reused for every issuance attempt.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Emitiendo p\u00f3liza en aseguradora...");
        // Not cancelable, so the user cannot dismiss it while the issuance request is still
        // pending.
        pDialog.setCancelable(false);



        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Issuance starts here; the dialog is shown before the request so the screen is blocked
        // during the up-to-120-second wait.
        btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.show();
                emitirPoliza();
            }
        });

        // The continue button is swapped with its disabled twin to follow the checkbox;
        // showPorcentaje also toggles the same pair, so whichever runs last decides which one is
        // visible.
        checkbox_renovacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkbox_renovacion.isChecked()){
                    checkbox_renovacion.setChecked(true);
                    btn_continuar_dis.setVisibility(View.GONE);
                    btn_continuar.setVisibility(View.VISIBLE);
                }else{
                    checkbox_renovacion.setChecked(false);
                    btn_continuar_dis.setVisibility(View.VISIBLE);
                    btn_continuar.setVisibility(View.GONE);

                }
            }
        });



        // The adapter is attached before obtenerInfoPersonal runs, because each of its callbacks
        // calls showdatos, which may hand the beneficiaries to this adapter.
        adapterBeneficiariosVidaFunerarios = new AdapterBeneficiariosConfirmacion(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rvBeneficiarios.setLayoutManager(linearLayoutManager);
        rvBeneficiarios.setAdapter(adapterBeneficiariosVidaFunerarios);
        // Turns off the list's own nested scrolling, so scroll gestures pass to the enclosing
        // scrolling parent instead.
        rvBeneficiarios.setNestedScrollingEnabled(false);
        rvBeneficiarios.isNestedScrollingEnabled();

        obtenerInfoPersonal();
        fullScreencall();
    }


    /**
     * Compresses the bitmap to JPEG at quality 70 and returns it as Base64; Base64.DEFAULT breaks
     * the output into lines.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Fills the contracting-person card from the preferences name and email, the intent's age and
     * the phone found by obtenerInfoPersonal; for a stored name "A B C D" it shows "A B C", and
     * for a single word it shows just that word.
     */
    public void showdatos(){
        // Up to the first three words of the stored name
        StringBuilder nombre = new StringBuilder(parts[0]);
        for (int i = 1; i < 3 && i < parts.length; i++) {
            nombre.append(" ").append(parts[i]);
        }
        txt_nombre_contratante.setText(nombre.toString());
        txt_edad_contratante.setText(edad);
        txt_correo_contratante.setText(correo);
        // The date is built without zero padding, so day 5 of month index 2 appears as "5/3/"
        // followed by the year.
        txt_inicio_vigencia.setText(day + "/" + (month + 1) + "/" + year);
        txt_telefono_contratante.setText("" + telefono);
        // An empty list is never passed on, so the adapter keeps whatever items it already had.
        if(!beneficiarios.isEmpty()){
            adapterBeneficiariosVidaFunerarios.setItems(beneficiarios);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first; the main menu is then started
        // explicitly with its counters reset.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
        editor = preferencesSettings.edit();
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);
        intent.putExtra(INTENTCOTIZACAR,0);
        // commit writes the preferences synchronously, so the values are already stored when the
        // menu activity starts and reads them.
        editor.commit();
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
    /**
     * Immersive sticky mode hides the navigation bar; a swipe from the edge shows it briefly, and
     * it hides again on its own.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * Posts the work-order id to the issuing endpoint with the session token as a header. Volley
     * sends the request as POST because a body is given. The reply's Message field decides the
     * outcome: empty means issued, anything else is shown to the user.
     */
    private void emitirPoliza(){
        String url = "https://api.insurer.example/Issue/IssuingCertificate";
        try {
            // If building the JSON failed, body would keep its previous value, which is null on
            // the first call.
            body = new JSONObject().put("OrdenDeTrabajoID", oreden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws when Message is absent; that path only dismisses
                            // the dialog and logs, so nothing tells the user.
                            String message = response.getString("Message");
                            if(message.equals("")) {
                                Log.e(TAG, response.toString());
                                pDialog.dismiss();
                                // The dialog is dismissed before leaving, so it is not left
                                // attached to a finishing activity.
                                avanza();
                            }else if(!message.equals("")){
                                pDialog.dismiss();
                                Log.e(TAG + " error ", response.getString("Message"));
                                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                                myCustomToast.setGravity(Gravity.CENTER,0,0);
                                // The server's non-empty message is shown as-is, and the user
                                // stays on this screen and can press continue again.
                                myCustomToast.show(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts end here; because no retries are set, one failure
                // ends the attempt.
                Log.e(TAG + " volley ", error.toString());
                pDialog.dismiss();
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                myCustomToast.setGravity(Gravity.CENTER,0,0);
                myCustomToast.show("Hubo un error al tratar de guardar los datos para emisi\u00f3n, intente" +
                        " m\u00e1s tarde");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("token", token);
                return header;
            }
        };
        // Issuance gets a 120-second timeout, far longer than the 5-second profile lookup, and is
        // not retried, so the same issue request is never resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
    /**
     * Opens the issued-policy screen with the work-order id and logo, then finishes this one so
     * back navigation cannot return to the confirmation and issue again.
     */
    private void avanza(){
        Intent intent = new Intent(this, PolizaEmitidaActivity.class);

        // The id is stored under the key constant of OpcionesRenovacionActivity, so the receiving
        // screen reads it with that key rather than with this class's KEYORDEN.
        intent.putExtra(OpcionesRenovacionActivity.KEYORDEN, oreden);
        intent.putExtra("logo",logo);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in,R.anim.left_out);
        this.finish();
    }
    /**
     * Opens a dialog for adding a beneficiary and limits the new share to what is left of 100%.
     * With existing shares of 60 and 25, totalPorcentaje is 85, totalParcial becomes 15, and the
     * hint reads "Porcentaje entre 1 y 15%".
     */
    public void showAmigo() {
        dialogSendMessage.setContentView(R.layout.ly_add_beneficiary);
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSendMessage.setCancelable(false);

        ImageView img_close_dialog = dialogSendMessage.findViewById(R.id.img_close_dialog);
        EditText username =  dialogSendMessage.findViewById(R.id.username);
        EditText parentesco =  dialogSendMessage.findViewById(R.id.parentesco);
        EditText ap_paterno =  dialogSendMessage.findViewById(R.id.ap_paterno);
        EditText ap_materno =  dialogSendMessage.findViewById(R.id.ap_materno);
        EditText porcentaje =  dialogSendMessage.findViewById(R.id.porcentaje);
        Button btn_new_referido = dialogSendMessage.findViewById(R.id.btn_new_referido);
        Button btn_new_referido_dis = dialogSendMessage.findViewById(R.id.btn_new_referido_dis);
        TextView txt_correo_no_valido = dialogSendMessage.findViewById(R.id.txt_correo_no_valido);

        // Refreshes totalPorcentaje from the current list before the remaining share is computed
        // from it.
        getPorcentaje();
        if(totalPorcentaje == 100){
            totalParcial = 100 - totalPorcentaje;
            Toast.makeText(getApplicationContext(), "No puedes agregar m\u00e1s beneficiarios", Toast.LENGTH_LONG).show();
            dialogSendMessage.dismiss();
        }else if(totalPorcentaje == 0){
            totalParcial = 100 - totalPorcentaje;
            porcentaje.setHint("Porcentaje entre 1 y 100%");
        }else{
            totalParcial = 100 - totalPorcentaje;
            porcentaje.setHint("Porcentaje entre 1 y " + totalParcial + "%");
        }

        // The add button appears only while the percentage field has text, so the Integer.valueOf
        // calls in its click handler never get an empty string from this field.
        porcentaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textlength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() != 0){
                    btn_new_referido.setVisibility(View.VISIBLE);
                    btn_new_referido_dis.setVisibility(View.GONE);
                }else{
                    btn_new_referido.setVisibility(View.GONE);
                    btn_new_referido_dis.setVisibility(View.VISIBLE);
                    txt_correo_no_valido.setVisibility(View.INVISIBLE);
                }
            }
        });


        btn_new_referido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nombre_invitado = username.getText().toString();
                parentescoly = parentesco.getText().toString();
                ap_paterno2 = ap_paterno.getText().toString();
                ap_materno2 = ap_materno.getText().toString();
                porcentaje_ly = porcentaje.getText().toString();

                // The bounds checks run before the empty-field check; entering 20 when 15 remain
                // is rejected with a message naming 15.
                if(Integer.valueOf(porcentaje_ly) > 100){
                    Toast.makeText(getApplicationContext(),"El porcentaje no puede ser mayor a 100 ",Toast.LENGTH_LONG).show();
                }else if(Integer.valueOf(porcentaje_ly) > totalParcial){
                    Toast.makeText(getApplicationContext(),"El porcentaje no puede ser mayor a " + totalParcial + " ",Toast.LENGTH_LONG).show();

                }else if(
                        nombre_invitado.isEmpty() ||
                        ap_paterno2.isEmpty() ||
                        ap_materno2.isEmpty() ||
                        parentescoly.isEmpty() ||
                        porcentaje_ly.isEmpty()
                ) {
                    MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 0);
                    myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                    myCustomToast.show("Llene los campos necesarios");
                }else{
                    // The new beneficiary is appended to the shared list, and the recomputed total
                    // then decides whether the continue button becomes available.
                    BeneficiariosVidaFunerarios beneficiario = new BeneficiariosVidaFunerarios();
                    beneficiario.setNombre(nombre_invitado);
                    beneficiario.setAp_paterno(ap_paterno2);
                    beneficiario.setAp_materno(ap_materno2);
                    beneficiario.setParentesco(parentescoly);
                    beneficiario.setPorcentaje(Integer.valueOf(porcentaje_ly));
                    beneficiarios.add(beneficiario);
                    dialogSendMessage.dismiss();
                    showPorcentaje();
                }
            }
        });

        img_close_dialog.setOnClickListener(v -> dialogSendMessage.dismiss());
        dialogSendMessage.show();
    }

    /**
     * Sums every beneficiary's percentage, shows the total and enables continue only at exactly
     * 100; shares of 50, 30 and 20 enable it, while 50 and 30 give 80 and keep it disabled.
     */
    public void showPorcentaje(){
        int porcentaje = 0;
        for (BeneficiariosVidaFunerarios beneficiariosVidaFunerarios : beneficiarios){
            porcentaje += beneficiariosVidaFunerarios.getPorcentaje();
        }
       txt_porcentaje_total.setText(String.valueOf(porcentaje));
        if (porcentaje == 100){
            btn_continuar.setVisibility(View.VISIBLE);
            btn_continuar_dis.setVisibility(View.GONE);
        }else{
            btn_continuar.setVisibility(View.GONE);
            btn_continuar_dis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same sum as showPorcentaje, but it only stores the result in totalPorcentaje for showAmigo
     * and changes no views.
     */
    public void getPorcentaje(){
        int porcentaje = 0;
        for (BeneficiariosVidaFunerarios beneficiariosVidaFunerarios : beneficiarios){
            porcentaje += beneficiariosVidaFunerarios.getPorcentaje();
        }
        totalPorcentaje = porcentaje;
    }

    /**
     * Posts with no body and the token header to load the user's profile; the phone number comes
     * from the Persona object. The timeout is 5 seconds with Volley's default retry count.
     */
    private void obtenerInfoPersonal(){
        String url = "https://api.insurer.example/UpdateUser/ObtenerDatos/";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    persona = response.getJSONObject("Persona");

                    // Keep the last number of the list
                    StringTokenizer st = new StringTokenizer(persona.getString("m_Telefonos"), ",;", false);

                    // Only the last token is kept; for "a,b;c" the loop assigns telefono once,
                    // when "c" is read and no tokens remain.
                    while (st.hasMoreTokens()){
                        String numero = st.nextToken();
                        if(!st.hasMoreTokens()) {
                            telefono = numero;
                        }
                    }
                    showdatos();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // showdatos also runs when parsing fails, so the card is filled from local
                    // data even without a phone.
                    showdatos();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomToast myCustomToast = new MyCustomToast(getApplicationContext(), 1);
                // Network errors fill the card as well, so it never stays blank while the toast
                // explains that the profile could not be loaded.
                showdatos();
                myCustomToast.setGravity(Gravity.CENTER, 0, 0);
                myCustomToast.show("No se pueden mostrar los datos intentar mas tarde");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

}
