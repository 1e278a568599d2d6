/*
 * Lists BeneficiariosVidaFunerarios in a RecyclerView and lets the caller react to taps on a row
 * or on its delete icon. Each row shows the name, both surnames, the relationship and the
 * percentage taken from data. setItems, addAll, removeItem and clear change data and notify the
 * RecyclerView. Taps go through PaquetesViewHolder.onClick to a static OnItemClickListener.
 * AdapterBeneficiariosConfirmacion also uses that interface as its listener type.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosVidaFunerarios;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterBeneficiariosVidaFunerarios extends RecyclerView.Adapter<AdapterBeneficiariosVidaFunerarios.PaquetesViewHolder> implements Serializable {
    private LayoutInflater inflater;
    /**
     * Static, so one listener serves every instance of this adapter, and each
     * SetOnItemClickListener call replaces it for all of them.
     */
    private static OnItemClickListener mItemClickListener;
    private ArrayList<BeneficiariosVidaFunerarios> data = new ArrayList<>();
    /**
     * Holds the last item bound and is overwritten on every onBindViewHolder call.
     */
    private BeneficiariosVidaFunerarios paquete;
    Context myContext;

    public AdapterBeneficiariosVidaFunerarios(Context context) {
        // data stays the empty list from its initializer until setItems or addAll is called.
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public AdapterBeneficiariosVidaFunerarios.PaquetesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_beneficiarios_vida_funerarios, parent, false);
        // The parent's context is captured again for each holder that is created.
        myContext = parent.getContext();
        return new AdapterBeneficiariosVidaFunerarios.PaquetesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterBeneficiariosVidaFunerarios.PaquetesViewHolder viewHolder, int i) {
        paquete = data.get(i);
        // Logs once per bind, so scrolling writes one log line for each row that comes into view.
        Log.d("Posicion", String.valueOf(i));
        viewHolder.txtnombre.setText(paquete.getNombre());
        // The surnames are joined with one space. The percentage below adds "%" with no space, so
        // 30 shows as "30%".
        viewHolder.txtapellidos.setText(paquete.getAp_paterno()+" "+paquete.getAp_materno());
        viewHolder.txtparentesco.setText(paquete.getParentesco());
        viewHolder.txtporcentaje.setText(String.valueOf(paquete.getPorcentaje())+"%");

    }


    //muestra el tamaño de la lista de beneficiarios
    @Override
    public int getItemCount() {
        return data.size();
    }



    //Recibe y almacena la lista de beneficiarios
    public void setItems(ArrayList<BeneficiariosVidaFunerarios> items) {
        // Keeps the caller's list itself, so removeItem and clear later edit that list too. A null
        // list would make getItemCount throw.
        data = items;
        notifyDataSetChanged();
    }

    //Añade los elementos de la lista a los beneficiarios
    public void addAll(List<BeneficiariosVidaFunerarios> lst) {
        data.addAll(lst);
        notifyDataSetChanged();
    }

    public void removeItem(int position)
    {
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index to the end so that each later holder's position
        // is refreshed. For example, removing index 1 of 4 items rebinds range (1, 3).
        notifyItemRangeChanged(position,data.size());
    }
    // Borramos todos los datos
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    public void SetOnItemClickListener(final AdapterBeneficiariosVidaFunerarios.OnItemClickListener mItemClickListener) {
        AdapterBeneficiariosVidaFunerarios.mItemClickListener = mItemClickListener;
    }

    //Obtenmos la información de cada uno de los parametros del recicler view
    public class PaquetesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtnombre;
        TextView txtapellidos;
        TextView txtparentesco;
        TextView txtporcentaje;
        ImageView imgeliminar;
        public PaquetesViewHolder(View itemView) {
            super(itemView);
            txtnombre = (TextView) itemView.findViewById(R.id.txt_nombre_beneficiario);
            txtapellidos = (TextView) itemView.findViewById(R.id.txt_apellidos);
            txtparentesco = (TextView) itemView.findViewById(R.id.txt_parentesco);
            txtporcentaje = (TextView) itemView.findViewById(R.id.txt_porcentaje);
            imgeliminar = (ImageView) itemView.findViewById(R.id.img_eliminar);

            // The row and the delete icon share one handler, so the listener must compare the view
            // it receives to tell them apart, for example by the id R.id.img_eliminar.
            itemView.setOnClickListener(this);
            imgeliminar.setOnClickListener(this);
        }

        //Notifica al listener el click sobre el elemento o el icono de eliminar
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or laid out, and that value is passed on unchanged.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
