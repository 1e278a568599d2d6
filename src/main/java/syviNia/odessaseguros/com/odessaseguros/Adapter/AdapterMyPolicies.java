/*
 * Fills policy cards from a list handed in through setItems, which copies it and redraws every
 * row. onBindViewHolder writes the texts, status colour and logo, and sets a tap that opens a
 * three-option dialog. The chosen option does one of three things: it opens a product-specific
 * detail dialog, starts UpdatePolicyActivity with the policy's ids, or posts the policy and
 * insurer ids to the server and opens the returned document path in a viewer. The session token is
 * read once in the constructor and shared by the detail dialogs and the conditions request, while
 * myContext serves every dialog, toast, image load and activity start.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialog;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaDos;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaFuneral;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.shared.Constants;
import syviNia.odessaseguros.com.odessaseguros.ui.web.UpdatePolicyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's policies: each card shows the insurer's logo, the insured object, the policy number,
 * its validity and status. Tapping a card offers the policy menu (see policy, see conditions,
 * change renewal).
 */
public class AdapterMyPolicies extends RecyclerView.Adapter<AdapterMyPolicies.PoliciesViewHolder> {

    /**
     * Log tag for showConditions failures, and the tag its request carries in the shared Volley
     * queue.
     */
    public static final String TAG = "AdapterMyPolicies";
    /**
     * Labels of the tap menu, in display order. showMenu maps a tap back through this array to its
     * label, so reordering entries only moves them in the dialog. They must stay distinct
     * compile-time strings because they are case labels there.
     */
    private static final String[] MENU_OPTIONS = {
            Constants.VER_POLIZA, Constants.VER_CONDICIONES, Constants.MODIFICAR_RENOVACION};
    /**
     * Only ever replaced as a whole by setItems; getItemCount and onBindViewHolder read it, so an
     * empty list shows no cards.
     */
    private ArrayList<ListPolicies> data = new ArrayList<>();
    /**
     * Used to build AlertDialogs and to call startActivity, so it should be an activity context;
     * startActivity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
     */
    Context myContext;
    /**
     * Fixed at construction: a token saved to the preferences afterwards reaches neither the
     * detail dialogs nor the conditions request of this adapter.
     */
    private final String token;

    public AdapterMyPolicies(Context context) {
        myContext = context;
        // A missing token is sent as the literal "token", as in the other adapters.
        token = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("token", "token");
    }

    //ADD INFORMATION FROM INITIAL LIST
    public void setItems(ArrayList<ListPolicies> list) {
        // A copy: SliderMenuActivityKt clears its list when the strip is refreshed, before the new
        // answer comes; the whole list is redrawn so a shorter new list leaves no old rows behind.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PoliciesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_policies, parent, false);
        return new PoliciesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoliciesViewHolder holder, int position) {
        // Final so the tap listener can capture it; rebinding the holder to another row sets a new
        // listener with that row's policy.
        final ListPolicies policy = data.get(position);

        holder.txtObjetoSeguro.setText(policy.getObjetoSeguro());
        // String concatenation prints a null key or date as the word null, e.g. "Vigencia: null al
        // null".
        holder.txtClavePoliza.setText("Póliza: " + policy.getClavePoliza());
        holder.txtVigencia.setText("Vigencia: " + policy.getInicioVigencia() + " al " + policy.getFinVigencia());

        // Status ids as PoliciesFragment filters them: 1 in force, 2 expired, 3 cancelled.
        switch (policy.getEstatusPolizaId()) {
            case 1:
                holder.txtEstatus.setText("Póliza Vigente");
                holder.txtEstatus.setTextColor(ContextCompat.getColor(myContext, R.color.green_poliza));
                break;
            case 2:
                holder.txtEstatus.setText("Póliza Vencida");
                holder.txtEstatus.setTextColor(ContextCompat.getColor(myContext, R.color.colorPrimary));
                break;
            case 3:
                holder.txtEstatus.setText("Póliza Cancelada");
                holder.txtEstatus.setTextColor(ContextCompat.getColor(myContext, R.color.blue_cancel_police));
                break;
            // Any other id, such as 0 or 4, blanks the status. The text must be cleared because a
            // recycled holder would otherwise keep the previous card's status.
            default:
                holder.txtEstatus.setText("");
                break;
        }

        // The logo file name is appended to a fixed base URL; the placeholder shows while it
        // loads, and fitCenter scales the whole logo into the view.
        Glide.with(myContext)
                .load("https://logos.example/" + policy.getLogoCE())
                .placeholder(R.drawable.placeholder_image)
                .fitCenter()
                .into(holder.imageLogo);

        // The position is read at tap time rather than bind time, so it follows moves made since
        // binding. For a row already removed, RecyclerView returns NO_POSITION (-1), which is
        // passed on as is.
        holder.itemView.setOnClickListener(v -> showMenu(policy, holder.getBindingAdapterPosition()));
    }

    /**
     * position is used only by showPolicy, which hands it to the detail dialog.
     */
    private void showMenu(final ListPolicies policy, final int position) {
        new AlertDialog.Builder(myContext)
                .setTitle("Póliza " + policy.getClavePoliza())
                .setItems(MENU_OPTIONS, (dialog, which) -> {
                    // which is the index of the tapped row in MENU_OPTIONS; matching on the label
                    // rather than the index keeps each action tied to its text.
                    switch (MENU_OPTIONS[which]) {
                        case Constants.VER_POLIZA:
                            showPolicy(policy, position);
                            break;
                        case Constants.VER_CONDICIONES:
                            showConditions(policy);
                            break;
                        case Constants.MODIFICAR_RENOVACION:
                            Intent intent = new Intent(myContext, UpdatePolicyActivity.class);
                            // The renewal screen receives the policy id, its number and its
                            // product id under the keys from Constants.
                            intent.putExtra(Constants.POLICY_ID_KEY, policy.getPolizaId());
                            intent.putExtra(Constants.POLICY_NUMBER_KEY, policy.getClavePoliza());
                            intent.putExtra(Constants.PRODUCT_TYPE_KEY, policy.getProductoId());
                            myContext.startActivity(intent);
                            break;
                    }
                })
                .show();
    }

    /**
     * Opens the detail dialog of the policy's product: car, life or funeral.
     */
    private void showPolicy(ListPolicies policy, int position) {
        Dialog dialog;
        // A null product id becomes "" because a switch on a null String throws
        // NullPointerException; "" then falls to default.
        String productoId = policy.getProductoId() == null ? "" : policy.getProductoId();
        switch (productoId) {
            case Constants.PRODUCT_TYPE_VEHICLE:
                // All three dialogs take the same arguments: the row position, the policy id, the
                // token, and the insurer and plan ids.
                dialog = new MyCustomDialog(myContext, position, policy.getPolizaId(), token,
                        policy.getAseguradoraIdPoliza(), policy.getPlanId());
                break;
            case Constants.PRODUCT_TYPE_LIFE:
                dialog = new MyCustomDialogPolizaDos(myContext, position, policy.getPolizaId(), token,
                        policy.getAseguradoraIdPoliza(), policy.getPlanId());
                break;
            case Constants.PRODUCT_TYPE_FUNERAL:
                dialog = new MyCustomDialogPolizaFuneral(myContext, position, policy.getPolizaId(), token,
                        policy.getAseguradoraIdPoliza(), policy.getPlanId());
                break;
            // An unknown or missing product shows a toast and opens no dialog.
            default:
                showMessage("No hay detalle disponible para esta póliza");
                return;
        }
        dialog.show();
    }

    /**
     * Asks for the address of the insurer's general conditions for this policy, the way the quote
     * screens ask for it, and opens it through the online viewer.
     */
    private void showConditions(ListPolicies policy) {
        final JSONObject params = new JSONObject();
        try {
            params.put("aseguradoraID", policy.getAseguradoraIdAseguradora());
            // The id arrives as text and is sent as a number, e.g. "12345" becomes 12345. A null
            // or non-numeric id throws NumberFormatException, caught below, so no request is sent.
            params.put("polizaID", Long.parseLong(policy.getPolizaId()));
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, e.toString());
            showMessage("No se pudieron mostrar las condiciones");
            return;
        }
        // One host serves both the request and the document path it returns, which is appended to
        // it.
        final String host = "https://api.asegura-plus.example";
        StringRequest request = new StringRequest(Request.Method.POST, host + "/MisPolizas/PDFCondicionesGenerales",
                response -> {
                    // The answer is a JSON string with the path, e.g. "\"/docs/x.pdf\"".
                    String url = "http://docs.google.com/viewer?url=" + host + response.replace("\"", "");
                    // ACTION_VIEW with the text/html type, so an app that shows web pages opens
                    // the viewer URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "text/html");
                    myContext.startActivity(intent);
                },
                error -> showMessage("No se pudieron mostrar las condiciones")) {
            @Override
            public byte[] getBody() {
                // The JSON built above becomes the body, as UTF-8 bytes to match the
                // application/json content type.
                return params.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The server receives the session token in a header named token, not in the body.
                headers.put("token", token);
                return headers;
            }
        };
        // Five-second timeout per try, with Volley's default retry count and backoff multiplier,
        // so a slow server gets extra tries before the error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the application-wide queue, tagged with TAG.
        GlobalClass.getInstance().addToRequestQueue(request, TAG);
    }

    private void showMessage(String message) {
        MyCustomToast toast = new MyCustomToast(myContext, 0);
        // Centred on the screen instead of the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show(message);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class PoliciesViewHolder extends RecyclerView.ViewHolder {
        TextView txtObjetoSeguro, txtClavePoliza, txtVigencia, txtEstatus;
        ImageView imageLogo;

        public PoliciesViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ids from adapter_my_policies; a view missing from that layout leaves its field null
            // and binding would then fail.
            imageLogo = itemView.findViewById(R.id.image_logo);
            txtObjetoSeguro = itemView.findViewById(R.id.txt_objeto_seguro);
            txtClavePoliza = itemView.findViewById(R.id.txt_clave_poliza);
            txtVigencia = itemView.findViewById(R.id.txt_vigencia);
            txtEstatus = itemView.findViewById(R.id.txt_estatus_poliza);
        }
    }
}
