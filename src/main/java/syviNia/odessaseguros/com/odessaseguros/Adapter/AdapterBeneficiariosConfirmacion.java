/*
 * Shows a numbered list of BeneficiariosVidaFunerarios in a RecyclerView, one row per beneficiary
 * with name, both surnames, relationship and percentage. The items live in data, and setItems,
 * addAll, removeItem and clear change that list and notify the RecyclerView. The stored click
 * listener has the type AdapterBeneficiariosVidaFunerarios.OnItemClickListener, not the interface
 * declared in this class. It is kept in a static field shared by all instances.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosVidaFunerarios;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterBeneficiariosConfirmacion extends RecyclerView.Adapter<AdapterBeneficiariosConfirmacion.PaquetesViewHolder> implements Serializable {
    private LayoutInflater inflater;
    /**
     * Setting it through any instance replaces it for every instance.
     */
    private static AdapterBeneficiariosVidaFunerarios.OnItemClickListener mItemClickListener;
    private ArrayList<BeneficiariosVidaFunerarios> data = new ArrayList<>();
    private BeneficiariosVidaFunerarios paquete;
    Context myContext;

    public AdapterBeneficiariosConfirmacion(Context context) {
        // data starts as an empty list, so no rows are shown until setItems or addAll is called.
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public AdapterBeneficiariosConfirmacion.PaquetesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_beneficiarios_confirmacion, parent, false);
        // The parent's context is captured again each time a holder is created.
        myContext = parent.getContext();
        return new AdapterBeneficiariosConfirmacion.PaquetesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterBeneficiariosConfirmacion.PaquetesViewHolder viewHolder, int i) {
        // The paquete field keeps the last item bound and is overwritten on every bind.
        paquete = data.get(i);
        int x = i;
        Log.d("Posicion", String.valueOf(i));
        viewHolder.txtnombre.setText(paquete.getNombre());
        // The paternal and maternal surnames are joined with a single space.
        viewHolder.txtapellidos.setText(paquete.getAp_paterno()+" "+paquete.getAp_materno());
        viewHolder.txtparentesco.setText(paquete.getParentesco());
        // No space goes before the sign, so 25 shows as "25%".
        viewHolder.txtporcentaje.setText(String.valueOf(paquete.getPorcentaje())+"%");
        // The row number is 1-based, so i = 0 shows "1" and i = 4 shows "5".
        viewHolder.txt_num.setText(String.valueOf(x+1));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class PaquetesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtnombre;
        TextView txtapellidos;
        TextView txtparentesco;
        TextView txtporcentaje;
        TextView txt_num;
        public PaquetesViewHolder(View itemView) {
            super(itemView);
            txtnombre = (TextView) itemView.findViewById(R.id.txt_nombre_beneficiario);
            txtapellidos = (TextView) itemView.findViewById(R.id.txt_apellidos);
            txtparentesco = (TextView) itemView.findViewById(R.id.txt_parentesco);
            txtporcentaje = (TextView) itemView.findViewById(R.id.txt_porcentaje);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes on the tapped view and getAdapterPosition(), which may be
                // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    public void setItems(ArrayList<BeneficiariosVidaFunerarios> items) {
        // Keeps the caller's list itself, so later changes made here also reach that list. The
        // list must not be null, because getItemCount reads its size.
        data = items;
        notifyDataSetChanged();
    }

    public void addAll(List<BeneficiariosVidaFunerarios> lst) {
        data.addAll(lst);
        notifyDataSetChanged();
    }

    public void removeItem(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index to the end so their numbers move up. Removing
        // index 0 of 3 rebinds range (0, 2), so "2" and "3" become "1" and "2".
        notifyItemRangeChanged(position,data.size());
    }
    // Borramos todos los datos
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    public void SetOnItemClickListener(final AdapterBeneficiariosVidaFunerarios.OnItemClickListener mItemClickListener) {
        AdapterBeneficiariosConfirmacion.mItemClickListener = mItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
