/*
 * Shows a list of PaymentMethods rows, each with a payment count, a payment label, a formatted
 * total and a radio button, and records which row the user picks. Tapping either the radio button
 * or the row container saves that item's getFormaPagoId in the "MisPreferencias" shared
 * preferences under METHODPAYMENT and marks only that item as seleccionado. The preferences and
 * editor fields belong to the whole adapter but are set inside each view holder's constructor,
 * which onCreateViewHolder runs after it assigns myContext. The click listeners therefore depend
 * on at least one holder having been created. The highlighted background follows selectedPosition,
 * which only row-container taps change.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.PaymentMethods;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterPaymentMethods extends RecyclerView.Adapter<AdapterPaymentMethods.PaymentViewHolder> {

    private ArrayList<PaymentMethods> data = new ArrayList<>();
    LayoutInflater inflater;
    Context myContext;
    /**
     * Index of the highlighted row; -1 means no row is highlighted yet.
     */
    int selectedPosition = -1;
    /**
     * Previous highlighted index, kept so that row can be redrawn without the highlight when
     * another row is tapped.
     */
    int lastSelectedPosition = -1;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private String token;
    /**
     * Holds the total of the most recently bound item, so each bind overwrites it.
     */
    private Double convert;
    /**
     * Same key string as AdapterReferidos.KEYFORMADEPAGO, so both classes name the same preference
     * entry.
     */
    public static final String METHODPAYMENT = "forma de pago";

    /**
     * Only the inflater is set here; myContext, preferences and editor stay null until the first
     * onCreateViewHolder.
     */
    public AdapterPaymentMethods(Context c)
    {
        inflater = LayoutInflater.from(c);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_payment_methods,parent,false);
        // The holder reads the preferences through myContext, so it must be set first
        myContext = parent.getContext();
        PaymentViewHolder holder = new PaymentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, final int position) {
        final PaymentMethods payments = data.get(position);
        Log.e("PAYMENTS", payments.toString());
        // A single period is shown as one annual total. Otherwise the label is built as "<n> PAGOS
        // <formaPago> DE", so 4 periods with a forma de pago of TRIMESTRALES gives "4 PAGOS
        // TRIMESTRALES DE".
        if (payments.getPeriodos() == 1)
        {
            holder.txtPayment.setText(payments.getPeriodos() + " PAGO ANUAL TOTAL DE");

        } else {
            holder.txtPayment.setText(payments.getPeriodos() + " PAGOS " + payments.getFormaPago() + " DE");
        }
        convert = payments.getPrimaTotalPeriodo();
        Log.e("payment", String.valueOf(convert));
        // Groups thousands and keeps at most two decimals, dropping trailing zeros. For example,
        // 12345.5 formats as 12,345.5 and 1000.0 as 1,000, with separators taken from the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
        // A null total would make format throw, because DecimalFormat accepts only a Number.
        String fromatNumber = decimalFormat.format(convert);
        fromatNumber.replace(".",",");
        Log.e("FromatNumber", String.valueOf(fromatNumber));
        holder.txtTotal.setText("$ "+ fromatNumber);
        // The radio state comes from the model flag and not from the view, so a recycled holder
        // shows the right check for its new item.
        holder.radioPagoAnual.setChecked(payments.isSeleccionado());
        holder.radioPagoAnual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Total", String.valueOf(payments.getFormaPagoId()));
                // commit writes the choice synchronously, before the list is updated.
                editor.putInt(METHODPAYMENT, payments.getFormaPagoId());
                editor.commit();
                // Sets the flag on the item at the bind-time position and clears it on every other
                // item, leaving exactly one selected.
                for (int i=0; i < data.size(); i++){
                    if (i != position){
                        data.get(i).setSeleccionado(false);
                    }else{
                        data.get(i).setSeleccionado(true);
                    }
                }
                // Rebinds every row so each radio button reads its updated flag. Radio taps leave
                // selectedPosition untouched, so the highlight stays where it was.
                checked();
            }
        });
        holder.linearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Total", String.valueOf(payments.getFormaPagoId()));
                editor.putInt(METHODPAYMENT, payments.getFormaPagoId());
                editor.commit();
                Log.d("position", String.valueOf(position));
                for (int i=0; i < data.size(); i++){
                    if (i != position){
                        data.get(i).setSeleccionado(false);
                    }else{
                        data.get(i).setSeleccionado(true);
                    }
                }
                // Shifts the highlight and notifies both the old and the new row, so one loses the
                // selected background and the other gains it.
                lastSelectedPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(lastSelectedPosition);
                notifyItemChanged(selectedPosition);
            }
        });
        // Compares against the holder's current adapter position rather than the captured
        // position, which can be stale after list changes.
        if (selectedPosition == holder.getAdapterPosition()){
            holder.linearContent.setBackgroundResource(R.drawable.background_tipo_pago_select);
        }else{
            holder.linearContent.setBackgroundResource(R.drawable.background_tipo_pago);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself, so later addAll and clear calls change that same list.
     */
    public void setItems(ArrayList<PaymentMethods> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<PaymentMethods> notificationsListRVList)
    {
        data.addAll(notificationsListRVList);
        notifyDataSetChanged();
    }

    public void checked()
    {
        notifyDataSetChanged();
    }

    public void clear()
    {
        data.clear();
        notifyDataSetChanged();
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        ViewGroup linearContent;
        RadioButton radioPagoAnual;
        TextView txtPayment, txtTotal;

        public PaymentViewHolder(View itemView) {
            super(itemView);
           linearContent = (ViewGroup)itemView.findViewById(R.id.view_group_content);
           radioPagoAnual = (RadioButton) itemView.findViewById(R.id.radio_pagoAnual);
           txtPayment = (TextView) itemView.findViewById(R.id.txt_payment);
           txtTotal = (TextView) itemView.findViewById(R.id.txt_total);
           // Runs on every holder creation and replaces the adapter-wide preferences and editor
           // each time.
           preferences = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
           editor = preferences.edit();
           token = preferences.getString("token","");

            linearContent.setVisibility(View.GONE);
            linearContent.setVisibility(View.VISIBLE);
        }
    }
}
