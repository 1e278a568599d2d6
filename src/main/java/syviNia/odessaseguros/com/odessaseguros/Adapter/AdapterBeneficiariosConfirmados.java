/*
 * Shows the confirmed beneficiaries in a RecyclerView, one row per BeneficiariosConfirmados. Each
 * row shows the item's id, its text joined to the relationship, and its percentage. Rows have no
 * click handling. The items live in data, which changes only through setItems, addAll and clear,
 * and each of these redraws the whole list.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.BeneficiariosConfirmados;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterBeneficiariosConfirmados extends RecyclerView.Adapter<AdapterBeneficiariosConfirmados.BeneficiariosViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<BeneficiariosConfirmados> data = new ArrayList<>();
    private BeneficiariosConfirmados beneficiario;
    Context myContext;

    public AdapterBeneficiariosConfirmados(Context context) {
        // Only the inflater is set here; data starts as an empty list, so no rows appear until
        // setItems or addAll is called.
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public AdapterBeneficiariosConfirmados.BeneficiariosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_beneficiarios_confirmados, parent, false);
        // Takes the parent's context, refreshed each time a holder is created.
        myContext = parent.getContext();
        return new AdapterBeneficiariosConfirmados.BeneficiariosViewHolder(view);
    }
    @Override
    public void onBindViewHolder(BeneficiariosViewHolder holder, int position)
    {
        // The beneficiario field keeps the last bound item and is overwritten on every bind.
        beneficiario = data.get(position);
        holder.id.setText(beneficiario.getId());
        // Joins the text and the relationship with a comma and a space, as in "<datos>,
        // <parentesco>". The percentage line below adds "%" with no space.
        holder.datos.setText(beneficiario.getDatos() + ", " + beneficiario.getParentesco());
        holder.porcentaje.setText(beneficiario.getPorcentaje() + "%");

    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public void setItems(ArrayList<BeneficiariosConfirmados> products) {
        // This keeps the caller's list itself. The whole data set is reported as changed.
        data = products;
        notifyDataSetChanged();
    }
    public void addAll(List<BeneficiariosConfirmados> lst) {
        // Appends to whatever list data points at, which after setItems is the caller's own list.
        data.addAll(lst);
        notifyDataSetChanged();
    }
    // Borramos todos los datos
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    public class BeneficiariosViewHolder extends RecyclerView.ViewHolder
    {
        TextView datos;
        TextView porcentaje;
        TextView id;
        public BeneficiariosViewHolder(View itemView) {
            super(itemView);
            datos = (TextView) itemView.findViewById(R.id.datos_beneficiario);
            porcentaje = (TextView) itemView.findViewById(R.id.porcentaje_beneficiario);
            id = (TextView) itemView.findViewById(R.id.id_beneficiario);
        }
    }
}
