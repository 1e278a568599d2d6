/*
 * Binds ListaReferidos items to rows showing the referral's name, registration date, number of
 * current policies and a status icon. The list is changed through setItems, addAll or clear, and
 * each of these triggers a full refresh. On every bind the adapter also reads token, FormaPagoID
 * and clavePoliza from the "MisPreferencias" preferences into fields. This class does not read
 * those fields again.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ListaReferidos;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONObject;

public class AdapterReferidos extends RecyclerView.Adapter<AdapterReferidos.ReferidosViewHolder> {

    private ArrayList<ListaReferidos> data = new ArrayList<>();
    String idPoliza;
    private LayoutInflater inflater;
    Context myContext;
    int tipoPago;
    SharedPreferences preferencesSettings;
    ProgressDialog dialog;
    JSONObject params;
    String status;
    private String formaPago;
    private String idCompany;
    private int myProspectoID;
    private String primatotal;
    private String token;
    private int positionPago;
    private int paymentID;
    private Double primaTotalT;
    private String urlImagen;
    private ListaReferidos referidos;

    SharedPreferences preferencesDatos;

    /**
     * Starts at 1.
     */
    private int sPackage = 1;
    public final static String TAG = "AdapterListAseguradoras";
    /**
     * Same string as AdapterPaymentMethods.METHODPAYMENT, so both refer to the same saved payment
     * form.
     */
    public static final String KEYFORMADEPAGO = "forma de pago";
    public static final String KEYPAYMENTID = "payment id";
    /**
     * KEYPRIMATOTAL and KEYPRIMATOTALT hold the same string, so they name the same preference
     * entry.
     */
    public static final String KEYPRIMATOTAL = "prima total";
    public static final String KEYPLANID = "planID";
    public static final String KEYPRIMATOTALT = "prima total";
    public static final String KEYPACKAGE = "package";
    public static final String KEYORDENID = "KEYORDENID";
    public static final String KEYPROSPECTOID = "prospectoID";
    public static final String KEYURL = "url";
    public static final int COMPLETE_DATA = 1;

    /**
     * Only the inflater is kept; myContext is assigned later in onCreateViewHolder.
     */
    public AdapterReferidos(Context c)
    {
        inflater = LayoutInflater.from(c);
    }

    /**
     * Keeps the caller's list itself, so later addAll and clear change that list.
     */
    public void setItems(ArrayList<ListaReferidos> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<ListaReferidos> notificationsListRVList)
    {
        data.addAll(notificationsListRVList);
        notifyDataSetChanged();
    }

    public void clear()
    {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ReferidosViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_referido,parent,false);
        ReferidosViewHolder holder = new ReferidosViewHolder(view);
        // Must be set before any bind, because onBindViewHolder reads the preferences through it
        // and the constructor does not set it.
        myContext = parent.getContext();
        // Each holder creation replaces params with a new empty object.
        params = new JSONObject();

        return holder;
    }

    @Override
    public void onBindViewHolder(final ReferidosViewHolder holder, final int position) {
       // The field keeps whichever item was bound last, not the item for any particular row.
       referidos = data.get(position);
      holder.txt_nombre_referido.setText(referidos.getNombre());
       holder.txt_fecha.setText(referidos.getFechaRegistro());
       // String.valueOf turns the count into text; if the count is an int, passing it straight to
       // setText would be read as a string resource id.
       holder.txt_polizas.setText(String.valueOf(referidos.getPolizasVigentes()));
       status = referidos.getEstatus();
       // Only the exact, case-sensitive status "invitado" gets the pending icon, and every other
       // status gets the active one. A null status throws here.
       if (status.equals("invitado"))
       {
           holder.icono_referenciado.setImageResource(R.drawable.referido_pendiente);
       }else
       {
           holder.icono_referenciado.setImageResource(R.drawable.referido_activo);
       }

      preferencesSettings= myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
       // The fallback is the literal "token" when no token is stored, while clavePoliza falls back
       // to "".
       token = preferencesSettings.getString("token","token");
       tipoPago = preferencesSettings.getInt("FormaPagoID",0);
       idPoliza = preferencesSettings.getString("clavePoliza","");


   }



    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ReferidosViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout btnSeleccionar;
        ViewGroup list_detalles;
        TextView txtvw_detalles, text_opcion, txt_nombre_referido, txt_fecha, txt_polizas;
        ImageView icono_referenciado;

        public ReferidosViewHolder(View itemView) {
            super(itemView);
            icono_referenciado = (ImageView) itemView.findViewById(R.id.icono_referenciado);
            txt_nombre_referido = (TextView) itemView.findViewById(R.id.txt_nombre_referido);
            txt_fecha = (TextView) itemView.findViewById(R.id.txt_fecha);
            txt_polizas = (TextView) itemView.findViewById(R.id.txt_polizas);

        }
    }
}
