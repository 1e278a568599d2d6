/*
 * Lists policies as expandable RecyclerView cards, each offering bank, phone and online payment
 * paths, and sends requests that fill a phone number, open a policy document and confirm a bank
 * payment request. onBindViewHolder fills one card from a ListPolicies entry, starts a per-card
 * request for personal data, and wires click listeners that mostly toggle visibility among the
 * card's nested panels or call the private helpers. The helpers send Volley requests through
 * GlobalClass's shared queue, with a token header read from SharedPreferences. Context, token,
 * dialogs and the request body are adapter-wide fields set while holders are created and bound, so
 * every card shares them.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterPaymentPolicies extends RecyclerView.Adapter<AdapterPaymentPolicies.PoliciesViewHolder> {

    public static final String TAG = "AdapterMyPolicies";
    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty, so the adapter
     * shows zero rows until setItems or addAll is called.
     */
    private ArrayList<ListPolicies> data = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Taken from the parent in onCreateViewHolder, not from the constructor argument; it stays
     * null until the first holder is created, and dp, the dialogs and the string lookups all
     * depend on it.
     */
    Context myContext;
    SharedPreferences preferencesSetting;
    /**
     * Read from SharedPreferences in each holder's constructor and sent as the token header by all
     * three requests; it falls back to the literal text token when no value is stored.
     */
    private String token;
    Dialog dialogSendMessage,dialogMessageFail;
    /**
     * userInformation is the single request body for confirmarSolicitud, reused by every row;
     * personalInformation holds the last Persona object received.
     */
    JSONObject userInformation, personalInformation;
    /**
     * Both are replaced each time a holder is built, so the adapter uses those of whichever holder
     * was constructed last.
     */
    ProgressDialog loadingDialog = null, dialog = null;
    /**
     * Last phone token parsed by obtenerInfoPersonal; shared by all rows, so it reflects whichever
     * response arrived last.
     */
    String phoneNumber = "";
    /**
     * Scratch values for the underlined insurer phone, rebuilt in the name switch on each bind
     * before use.
     */
    SpannableString content;
    String udata;
    DateTimeFormatter formatter = null;

    public AdapterPaymentPolicies(Context context) {
        inflater = LayoutInflater.from(context);
        // Only the JSONObject is ready here; myContext and the dialogs are set up through
        // onCreateViewHolder and the holder constructor.
        userInformation = new JSONObject();
    }

    //ADD INFORMATION FROM INITIAL LIST
    public void setItems(ArrayList<ListPolicies> list) {
        // Keeps the caller's list itself rather than a copy, and reports the whole data set as
        // changed.
        data = list;
        notifyDataSetChanged();
    }

    //ADD PAGINATION DATA INTO ADAPTER
    public void addAll(List<ListPolicies> listItems) {
        // Appends a page after the current rows; because the whole set is reported changed, every
        // visible row rebinds and so sends its personal-data request again.
        data.addAll(listItems);
        notifyDataSetChanged();
    }

    //CLEAR LIST
    public void clear() {
        // Empties the list in place, which also empties the list object the caller passed to
        // setItems, since that object is shared.
        data.clear();
        notifyDataSetChanged();
    }

    //CREATE NEW VIEW HOLDER
    @NonNull
    @Override
    public PoliciesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pay_policies, parent, false);
        // Must be assigned before the holder is built, because the PoliciesViewHolder constructor
        // reads myContext to create its dialogs and read the token.
        myContext = parent.getContext();
        return new PoliciesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoliciesViewHolder holder, int position) {
        final ListPolicies myPoliciesList = data.get(position);

        holder.txtObjetoSeguro.setText(myPoliciesList.getObjetoSeguro());
        holder.txtPolizaNumber.setText(myPoliciesList.getClavePoliza());
        holder.txtNumberPoliza.setText(myPoliciesList.getClavePoliza());
        holder.txtTypePolicy.setText(myPoliciesList.getTipoPoliza());

        final String mainString = myPoliciesList.getVigencia();
        // The validity text is split on hyphens: A-B gives start A and end B. Extra hyphens make
        // more pieces, of which only the first two are shown, and a value with no hyphen leaves
        // arrStr with one element, so reading arrStr[1] throws.
        final String[] arrStr = mainString.split("-");

        holder.txtPolizaStartDate.setText(arrStr[0]);
        holder.txtPolizaEndDate.setText(arrStr[1]);

        // Starts one network request per bind; its response writes the last phone number into the
        // holder captured here, even if that holder has since been rebound to another row.
        obtenerInfoPersonal(holder);

        String text = "N\u00famero de p\u00f3liza: " + myPoliciesList.getClavePoliza() + "\n" +
                "Tipo de p\u00f3liza: " + myPoliciesList.getTipoPoliza() + "\n" +
                "Tarjeta de cr\u00e9dito o d\u00e9bito";

        // The text has three lines, so the loop below builds three bulleted paragraphs.
        String[] lines = text.split("\n");

        // dp converts to pixels by display density, so at density 2.0 the gap is 20 px.
        int bulletGap = (int) dp(10);  // hueco entre punto y texto

        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // 1) Creamos el SpannableString con el texto de la línea
            SpannableString spanLine = new SpannableString(line);
            // 2) Aplicamos el BulletSpan sobre TODA la línea
            spanLine.setSpan(
                    new BulletSpan(bulletGap),
                    0,
                    line.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // 3) Lo concatenamos al builder
            builder.append(spanLine);

            // 4) Si no es la última línea, agregamos un salto de línea
            if (i < lines.length - 1) {
                // Newlines go only between lines, so the last bullet has no trailing empty line; a
                // BulletSpan marks a paragraph, so each line needs its own span.
                builder.append("\n");
            }
        }

        holder.txtInstructions.setText(builder);

        // Only the AXA branch changes visibility: it shows the third bank message and the confirm
        // button, and hides the download button, the phone detail and the instructions. They are
        // set back to the layout's defaults first, so a recycled holder keeps none of that. An
        // unmatched name leaves the phone and info texts unchanged.
        holder.txtPayPoliceBankMessage3.setVisibility(View.GONE);
        holder.txtPayPoliceBankMessage.setVisibility(View.VISIBLE);
        holder.txtPayPoliceBankMessage2.setVisibility(View.VISIBLE);
        holder.descargarBanco.setVisibility(View.VISIBLE);
        holder.btnConfirmarSol.setVisibility(View.GONE);
        holder.txtPhoneDetail.setVisibility(View.VISIBLE);
        holder.txtInstructions.setVisibility(View.VISIBLE);
        // Matched by exact, case-sensitive string equality; each branch underlines the whole phone
        // string from index 0 to its length and puts it in txtAseguradoraTel, which the click
        // listener below dials. A null name makes the switch throw a NullPointerException.
        switch (myPoliciesList.getNombre()) {
            case "ZURICH":
                udata = myContext.getString(R.string.zurich_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_zurich));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.zurich_info));
                break;
            case "QUALITAS":
                udata = myContext.getString(R.string.qualitas_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_qualitas));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.qualitas_info));
                break;
            case "ABA":
                udata = myContext.getString(R.string.aba_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_aba));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.aba_info));
                break;
            case "AXA":
                udata = myContext.getString(R.string.axa_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtPayPoliceBankMessage3.setVisibility(View.VISIBLE);
                holder.txtPayPoliceBankMessage.setVisibility(View.GONE);
                holder.txtPayPoliceBankMessage2.setVisibility(View.GONE);
                holder.descargarBanco.setVisibility(View.GONE);
                holder.btnConfirmarSol.setVisibility(View.VISIBLE);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_axa));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.axa_info));
                holder.txtPhoneDetail.setVisibility(View.GONE);
                holder.txtInstructions.setVisibility(View.GONE);
                break;
            case "SURA":
                udata = myContext.getString(R.string.sura_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_sura));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.sura_info));
                break;
            case "ATLAS":
                udata = myContext.getString(R.string.atlas_phone);
                content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                holder.txtCallInsurance.setText(myContext.getString(R.string.call_insurance_atlas));
                holder.txtAseguradoraTel.setText(content);
                holder.txtInfoAseguradora.setText(myContext.getString(R.string.atlas_info));
                break;
            default:
                break;
        }

        // Only ids 1 and 5 set a label; any other id leaves txtFormaPago holding the text from the
        // layout or from the holder's previous row.
        switch (myPoliciesList.getFormaPagoId()) {
            case 1:
                //ANNUAL
                holder.txtFormaPago.setText(myContext.getString(R.string.annual_payment));
                break;
            case 5:
                //MONTHLY
                holder.txtFormaPago.setText(myContext.getString(R.string.monthly_payment));
                break;
            default:
                break;
        }

        // The policy's logo path is appended to a fixed base address; Glide loads it
        // asynchronously and scales it to fit inside imageLogo.
        Glide.with(myContext)
                .load("https://logos.example/" + myPoliciesList.getLogoCE())
                .fitCenter()
                .into(holder.imageLogo);

        // Listeners are set anew on every bind, replacing those from the holder's previous row, so
        // each lambda captures the current row's policy.
        holder.imageArrowDown.setOnClickListener(v -> {
            holder.imageArrowDown.setVisibility(View.GONE);
            holder.imageArrowUp.setVisibility(View.VISIBLE);
            holder.linearDetail.setVisibility(View.VISIBLE);
            holder.linearInfoPolice.setVisibility(View.GONE);
        });

        // Collapsing hides every panel any of the three payment paths may have opened and shows
        // linearPolizaDetail again, so it resets the card whatever step it is at.
        holder.imageArrowUp.setOnClickListener(v -> {
            holder.imageArrowUp.setVisibility(View.GONE);
            holder.imageArrowDown.setVisibility(View.VISIBLE);
            holder.linearDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.GONE);
            holder.linearPayOnlineDetail.setVisibility(View.GONE);
            holder.linearPayBankDetail.setVisibility(View.GONE);
            holder.linearPhoneDetail.setVisibility(View.GONE);
            holder.btnfinalizar.setVisibility(View.GONE);
            holder.linearPolizaDetail.setVisibility(View.VISIBLE);
        });

        // Choosing bank payment also loads this row's policy into the shared userInformation,
        // which confirmarSolicitud later posts. All rows share that one object, so the confirm
        // button loads its own row's policy again before posting.
        holder.linearBank.setOnClickListener(v -> {
            holder.linearPolizaDetail.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.VISIBLE);
            holder.linearPayBankDetail.setVisibility(View.VISIBLE);
            holder.btnfinalizar.setVisibility(View.VISIBLE);
            getInformationPolicy(myPoliciesList, userInformation);
        });

        // The phone and online paths follow the bank path's pattern, showing linearInfoPolice,
        // their own detail panel and btnfinalizar, but they do not touch userInformation.
        holder.linearPhone.setOnClickListener(v -> {
            holder.linearPolizaDetail.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.VISIBLE);
            holder.linearPhoneDetail.setVisibility(View.VISIBLE);
            holder.btnfinalizar.setVisibility(View.VISIBLE);
        });

        holder.linearOnline.setOnClickListener(v -> {
            holder.linearPolizaDetail.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.VISIBLE);
            holder.linearPayOnlineDetail.setVisibility(View.VISIBLE);
            holder.btnfinalizar.setVisibility(View.VISIBLE);
        });

        holder.txtAseguradoraTel.setOnClickListener(v -> {
            // Spaces are removed before building the tel: URI, so a shown number of 12 34 dials
            // 1234. ACTION_DIAL only opens the dialer with the number filled in and does not need
            // the CALL_PHONE permission.
            String phoneNumber = holder.txtAseguradoraTel.getText().toString().replaceAll(" ", "");
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(myContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                myContext.startActivity(intent);
                return;
            }
            myContext.startActivity(intent);
        });

        // Finishing hides the three detail panels, the info panel and btnfinalizar, and shows
        // linearPolizaDetail with the up arrow.
        holder.btnfinalizar.setOnClickListener(v -> {
            holder.linearPayBankDetail.setVisibility(View.GONE);
            holder.linearPolizaDetail.setVisibility(View.VISIBLE);
            holder.linearDetail.setVisibility(View.GONE);
            holder.imageArrowUp.setVisibility(View.GONE);
            holder.imageArrowUp.setVisibility(View.VISIBLE);
            holder.linearInfoPolice.setVisibility(View.GONE);
            holder.btnfinalizar.setVisibility(View.GONE);
            holder.linearPhoneDetail.setVisibility(View.GONE);
            holder.linearPayOnlineDetail.setVisibility(View.GONE);
        });

        // Each back button hides its own detail panel, linearInfoPolice and btnfinalizar, and
        // shows linearDetail again.
        holder.volverBanco.setOnClickListener(v -> {
            holder.linearPayBankDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.GONE);
            holder.btnfinalizar.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.VISIBLE);
        });

        holder.btnVolverOnline.setOnClickListener(v -> {
            holder.linearPayOnlineDetail.setVisibility(View.GONE);
            holder.linearInfoPolice.setVisibility(View.GONE);
            holder.btnfinalizar.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.VISIBLE);
        });

        // Sends this row's policy id; the PDF link comes back asynchronously in downloadPoliza's
        // listener.
        holder.descargarBanco.setOnClickListener(v -> downloadPoliza(myPoliciesList.getPolizaId()));

        holder.btnVolverTel.setOnClickListener(v -> {
            holder.linearPhoneDetail.setVisibility(View.GONE);
            holder.linearDetail.setVisibility(View.VISIBLE);
            holder.linearInfoPolice.setVisibility(View.GONE);
            holder.btnfinalizar.setVisibility(View.GONE);
        });

        // Opens the shared online-payment dialog; nothing row-specific is passed.
        holder.btnContinuar.setOnClickListener(v -> openDialog());

        holder.btnConfirmarSol.setOnClickListener(v -> {
            getInformationPolicy(myPoliciesList, userInformation);
            // confirmarSolicitud serializes userInformation when it builds its request, so the
            // refill on the line above must run first.
            confirmarSolicitud(holder);
        });

        // Enables focus, touch focus and a visible cursor on txtTelefono so the number can be
        // edited; no bind step resets these flags, so they stay set on the holder across rebinds.
        holder.txtModify.setOnClickListener(v -> {
            holder.txtTelefono.setFocusable(true);
            holder.txtTelefono.setClickable(true);
            holder.txtTelefono.setCursorVisible(true);
            holder.txtTelefono.setFocusableInTouchMode(true);
        });

    }

    /**
     * Writes six fields into the given object; put replaces existing keys, so the object carries
     * the last policy loaded rather than a mix. The JSONException catch only logs, keeping any
     * keys already written.
     */
    private void getInformationPolicy(ListPolicies myPoliciesList, JSONObject userInformation) {
        try {
            userInformation.put("Asegurado", myPoliciesList.getAsegurado());
            userInformation.put("Aseguradora", myPoliciesList.getNombre());
            userInformation.put("ClavePoliza", myPoliciesList.getClavePoliza());
            userInformation.put("Email", myPoliciesList.getEmail());
            userInformation.put("Source", "https://referrals.example/#/polizas/payMyPolicies");
            userInformation.put("Vigencia", myPoliciesList.getVigencia());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openDialog() {
        // setContentView runs on every open and inflates fresh views, so the listeners below
        // attach to the views now shown. The dialog itself was created by the most recently built
        // holder.
        dialogSendMessage.setContentView(R.layout.pay_online_dialog);
        // Removing the default window background leaves only the inflated layout drawn.
        dialogSendMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtMessageFail = dialogSendMessage.findViewById(R.id.txt_message_fail);
        ImageView imgClose = dialogSendMessage.findViewById(R.id.img_close_dialog);

        // Tapping the failure text swaps dialogs: this one is dismissed first, then the failure
        // dialog opens.
        txtMessageFail.setOnClickListener(v -> {
            dialogSendMessage.dismiss();
            openFailMessageDialog();
        });

        imgClose.setOnClickListener(v -> dialogSendMessage.dismiss());

        dialogSendMessage.show();
    }

    private void openFailMessageDialog() {
        // Same pattern as openDialog: the layout is inflated again on each open and the close
        // image is looked up afresh.
        dialogMessageFail.setContentView(R.layout.message_fail_dialog);
        dialogMessageFail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgClose = dialogMessageFail.findViewById(R.id.img_close_dialog);

        imgClose.setOnClickListener(v -> dialogMessageFail.dismiss());

        dialogMessageFail.show();
    }

    //DOWNLOAD POLIZA PDF FILE
    private void downloadPoliza(String polizaId) {
        // POST with no body to a path ending in the policy id, so id 42 ends in Print/42; polizaId
        // is concatenated as is, without encoding.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/Listing/Polizas/Print/" + polizaId, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                Log.e(TAG, response.toString());
                try {
                    // The response's path value is appended to the API base; a missing path makes
                    // getString throw, which is caught below, so no viewer opens.
                    String pdfLink = "https://api.example" + response.getString("path");
                    Log.e(TAG, pdfLink);

                    // The PDF address is placed, unencoded, into the query of an online document
                    // viewer, and ACTION_VIEW opens that page.
                    String url = "http://docs.google.com/viewer?url=" + pdfLink;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "text/html");
                    myContext.startActivity(i);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Same token header as the other requests; no Content-Type header is added here,
                // unlike in obtenerInfoPersonal.
                headers.put("token", token);
                return headers;
            }

        };

        // Volley's defaults are one retry and a backoff multiplier of 1, so the first attempt
        // times out at 5000 ms and the retry at 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void obtenerInfoPersonal(PoliciesViewHolder holder) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.example/UpdateUser/ObtenerDatos",
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG + "20", response.toString());
                        try {
                            // Guarda en la variable miembro 'personalInformation' el objeto "Persona"
                            personalInformation = response.getJSONObject("Persona");
                            // Extrae y muestra solo el último número de m_Telefonos
                            String phonesStr = personalInformation.getString("m_Telefonos");

                            // Delimiters are comma and semicolon, and spaces are kept, so 111,
                            // 222;333 yields the tokens 111, space-222 and 333, and only 333 is
                            // shown. An empty m_Telefonos gives no token, so txtTelefono keeps its
                            // old text.
                            StringTokenizer st = new StringTokenizer(phonesStr, ",;");
                            while (st.hasMoreTokens()) {
                                // This local shadows the token field only inside the loop; the
                                // header still uses the field.
                                String token = st.nextToken();
                                // si no hay próximo token, este es el último => se guarda y se muestra
                                if (!st.hasMoreTokens()) {
                                    phoneNumber = token;
                                    holder.txtTelefono.setText(phoneNumber);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, HTTP and response-parse failures end here with a fixed message,
                        // and txtTelefono is left unchanged.
                        MyCustomToast customToast = new MyCustomToast(myContext, 1);
                        customToast.setGravity(Gravity.CENTER, 0, 0);
                        customToast.show("No se pueden mostrar los datos intentar mas tarde");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("token", token);
                return headers;
            }
        };

        // Same timing as downloadPoliza: 5000 ms for the first attempt, then 10000 ms for the
        // single retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void confirmarSolicitud(PoliciesViewHolder holder) {
        // JsonObjectRequest turns the shared userInformation into a string when it is constructed,
        // so later changes to that object do not alter this request's body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/Issue/ConfirmarSolicitudPagoVentanilla", userInformation
                , new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On success the bank panel and info panel close, btnfinalizar is hidden and the
                // payment choices show again.
                holder.linearPayBankDetail.setVisibility(View.GONE);
                holder.linearDetail.setVisibility(View.VISIBLE);
                holder.linearInfoPolice.setVisibility(View.GONE);
                holder.btnfinalizar.setVisibility(View.GONE);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An empty response body cannot be parsed as a JSON object, and Volley reports
                // that as an error whose text contains this parser message. It is handled like
                // success and collapses the card exactly as onResponse does; any other failure
                // shows a toast and leaves the panels as they are.
                if (error.toString().contains("End of input at character 0 of")){
                    holder.linearPayBankDetail.setVisibility(View.GONE);
                    holder.linearDetail.setVisibility(View.VISIBLE);
                    holder.linearInfoPolice.setVisibility(View.GONE);
                    holder.btnfinalizar.setVisibility(View.GONE);
                } else {
                    MyCustomToast customToast = new MyCustomToast(myContext, 1);
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show("Ha ocurrido un error, intente mas tarde.");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", token);
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Delegates unchanged to JsonObjectRequest, so an empty body still reaches the
                // error listener above.
                return super.parseNetworkResponse(response);
            }
        };

        // Under the same defaults this gives 120000 ms for the first attempt and 240000 ms for the
        // retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so clear and setItems change the count at once; the notify calls
        // make RecyclerView ask again.
        return data.size();
    }

    /**
     * Non-static inner class: its constructor writes the adapter's fields, so it relies on
     * myContext having been set in onCreateViewHolder first.
     */
    public class PoliciesViewHolder extends RecyclerView.ViewHolder {
        TextView txtObjetoSeguro, txtPolizaNumber, txtNumberPoliza, txtTypePolicy, txtFormaPago, txtPayPoliceBankMessage, txtPayPoliceBankMessage2, txtPayPoliceBankMessage3, txtCallInsurance, txtAseguradoraTel,
                txtInfoAseguradora, txtInstructions, txtPolizaStartDate, txtPolizaEndDate, txtTelefono, txtModify, txtPhoneDetail;
        LinearLayout principalLayout, linearDetail, linearOnline, linearPhone, linearBank, linearPolizaDetail, linearPayBankDetail, linearFrontHeader, linearInfoPolice, linearPhoneDetail, linearPayOnlineDetail;
        ImageView imageArrowDown, imageArrowUp, imageLogo;
        Button volverBanco, descargarBanco, btnfinalizar, btnVolverTel, btnContinuar, btnVolverOnline, btnConfirmarSol;

        public PoliciesViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each new holder replaces the adapter-wide progress dialogs, message dialogs,
            // preferences and token, so the adapter ends up using those of the holder built last.
            dialog = new ProgressDialog(myContext);
            dialog.setMessage("Cargando...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);

            loadingDialog = new ProgressDialog(myContext);
            loadingDialog.setMessage("Cargando...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);

            dialogSendMessage = new Dialog(myContext);
            dialogMessageFail = new Dialog(myContext);

            preferencesSetting = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
            // The stored token is reread for each holder, so a token saved after the list appears
            // is picked up when later holders are created.
            token = preferencesSetting.getString("token", "token");

            //ZERO-LAYOUT
            txtObjetoSeguro = itemView.findViewById(R.id.txtObjetoPoliza);
            txtPolizaNumber = itemView.findViewById(R.id.txt_poliza_num);
            principalLayout = itemView.findViewById(R.id.linear_principal);
            imageLogo = itemView.findViewById(R.id.img_seguro);
            imageArrowDown = itemView.findViewById(R.id.img_arrow_down);
            imageArrowUp = itemView.findViewById(R.id.img_arrow_up);

            //FIRST-LAYOUT
            imageArrowUp = itemView.findViewById(R.id.img_arrow_up);
            linearDetail = itemView.findViewById(R.id.linear_pay_detail);
            linearOnline = itemView.findViewById(R.id.linear_pay_online);
            linearPhone = itemView.findViewById(R.id.linear_phone_attention);
            linearBank = itemView.findViewById(R.id.linear_pay_bank);

            //SECOND-LAYOUT
            linearPolizaDetail = itemView.findViewById(R.id.linear_poliza_detail);
            linearPayBankDetail = itemView.findViewById(R.id.linear_pay_bank_detail);
            linearFrontHeader = itemView.findViewById(R.id.front_header);

            txtPayPoliceBankMessage = itemView.findViewById(R.id.pay_policy_bank_message);
            txtPayPoliceBankMessage2 = itemView.findViewById(R.id.pay_policy_bank_message_2);
            txtPayPoliceBankMessage3 = itemView.findViewById(R.id.pay_policy_bank_message_3);
            btnfinalizar = itemView.findViewById(R.id.btn_finalizar);
            volverBanco = itemView.findViewById(R.id.btn_volver_banco);
            descargarBanco = itemView.findViewById(R.id.btn_descargar_banco);
            btnConfirmarSol = itemView.findViewById(R.id.btn_confirm_request);

            //THIRD-LAYOUT
            linearInfoPolice = itemView.findViewById(R.id.linear_info_policie);

            //PHONE-LAYOUT
            linearPhoneDetail = itemView.findViewById(R.id.linear_phone_detail);
            txtCallInsurance = itemView.findViewById(R.id.txt_aseguradora);
            txtAseguradoraTel = itemView.findViewById(R.id.txt_aseguradora_tel);
            txtInfoAseguradora = itemView.findViewById(R.id.txt_aseguradora_info);
            txtInstructions = itemView.findViewById(R.id.txt_bullet_instruction);
            btnVolverTel = itemView.findViewById(R.id.btn_volver_tel);
            btnContinuar = itemView.findViewById(R.id.btn_continue_online);
            txtNumberPoliza = itemView.findViewById(R.id.txt_key_policy);
            txtTypePolicy = itemView.findViewById(R.id.txt_type_policy);

            //ONLINE-LAYOUT
            linearPayOnlineDetail = itemView.findViewById(R.id.linear_pay_online_detail);
            btnVolverOnline = itemView.findViewById(R.id.btn_volver_online);

            txtFormaPago = itemView.findViewById(R.id.txt_forma_pago);
            txtPolizaStartDate = itemView.findViewById(R.id.txt_poliza_date_inicio);
            txtPolizaEndDate = itemView.findViewById(R.id.txt_poliza_date_fin);
            // txtTelefono is filled by obtenerInfoPersonal's response and made editable through
            // txtModify.
            txtTelefono = itemView.findViewById(R.id.telefono);
            txtModify = itemView.findViewById(R.id.telefono_modificar);
            txtPhoneDetail = itemView.findViewById(R.id.detail_phone);

        }
    }

    /**
     * Multiplies by display density, so 10 at density 3.0 gives 30.0, which the caller truncates
     * to int. It reads myContext, so it works only once a holder has been created.
     */
    private float dp(int value) {
        return myContext.getResources().getDisplayMetrics().density * value;
    }

}
