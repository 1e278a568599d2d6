/*
 * Shows a list of beneficiaries in a RecyclerView, one row per ClaseBeneficiarios. Each row is
 * numbered from 1 and shows the beneficiary's text and percentage. The adapter holds the items in
 * data; setItems, addAll, clear, removeItem and update change that list and then tell the
 * RecyclerView which rows to redraw. onCreateViewHolder builds an AdapterViewHolder, and
 * onBindViewHolder casts the base ViewHolder back to that type to fill the row. Taps on the row,
 * the edit button or the delete text all reach one static listener, which gets the tapped view and
 * the row position.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ClaseBeneficiarios;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterBeneficiarios extends RecyclerView.Adapter<AdapterBeneficiarios.ViewHolder> implements Serializable {

    private LayoutInflater inflater;
    /**
     * Static, so one listener is shared by every instance of this adapter, and the last
     * SetOnItemClickListener call replaces it for all of them.
     */
    private static OnItemClickListener mItemClickListener;
    private ArrayList<ClaseBeneficiarios> data = new ArrayList<>();
    /**
     * Holds the item most recently bound and is overwritten on every onBindViewHolder call.
     */
    private ClaseBeneficiarios beneficiarios;
    Context myContext;
    int count=1;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void addElements(String gasto){

    }

    /**
     * Leaves data as the empty list from its initializer, so getItemCount returns 0 until setItems
     * or addAll is called.
     */
    public AdapterBeneficiarios (Context context) {this.inflater=  LayoutInflater.from(context);}
    /**
     * Keeps the caller's list itself, so later adds, removals and clears made here also change
     * that list.
     */
    public AdapterBeneficiarios (ArrayList<ClaseBeneficiarios> data, Context myContext) {
        this.data = data;
        this.myContext = myContext;
    }


    public static class AdapterViewHolder extends ViewHolder implements View.OnClickListener {
        TextView txt_nombreCompleto;
        TextView txt_porcentajeBeneficiario;
        Button btnEditar;
        TextView txt_eliminar;
        public AdapterViewHolder(View itemView) {
            super(itemView);
            txt_nombreCompleto = (TextView)itemView.findViewById(R.id.txt_nombreCompleto);
            txt_porcentajeBeneficiario = (TextView)itemView.findViewById(R.id.txt_porcentajeBeneficiario);
            btnEditar = (Button) itemView.findViewById(R.id.btn_editar);
            txt_eliminar = (TextView)itemView.findViewById(R.id.txtEliminar);


            // The row, the edit button and the delete text share this one handler, so the listener
            // must compare the view argument to know which was tapped.
            itemView.setOnClickListener(this);
            btnEditar.setOnClickListener(this);
            txt_eliminar.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or laid out, and that value is passed on unchanged.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_beneficiarios, parent, false);
        AdapterViewHolder holder = new AdapterViewHolder(view);
        return holder;


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (data.size() != 0) {
            // Casteo de holder para  obtener elementos del mismo

            AdapterViewHolder adapterViewHolder = (AdapterViewHolder) holder;
            //Obtenemos un beneficiario según el indice del arreglo
            beneficiarios = data.get(position);

            //Coloca la información del beneficiario según la posición
            String ContadorBeneficiarios = String.valueOf(position + 1);
            // Row numbers are 1-based, so position 0 shows "1 " before the beneficiary text and
            // position 2 shows "3 ".
            adapterViewHolder.txt_nombreCompleto.setText(ContadorBeneficiarios + " " + beneficiarios.getDatos());
            // The percentage is turned into text, trimmed and given a spaced suffix, so 50 shows
            // as "50 %".
            adapterViewHolder.txt_porcentajeBeneficiario.setText(String.valueOf(beneficiarios.getPorcentaje()).trim() +" %");
        }
    }
    //Recibe la lista de beneficiarios
    public void setItems(ArrayList<ClaseBeneficiarios> beneficiarios) {
        // The list must not be null, because getItemCount calls data.size().
        data = beneficiarios;
        notifyDataSetChanged();
    }

    // añade los elementos de la lista
    public void addAll(List<ClaseBeneficiarios> lst) {
        data.addAll(lst);
        notifyDataSetChanged();
    }

    public  ArrayList<ClaseBeneficiarios> getData(){
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    //Se quita de la lista el beneficiario
    public void removeItem(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
        // Row numbers come from position + 1, so later rows must be rebound. After removing index
        // 1 of three items, the range (1, 2) is rebound and the old third row changes from "3" to
        // "2". An index outside the list throws IndexOutOfBoundsException from ArrayList.
        notifyItemRangeChanged(position,data.size());
    }

    public void update(int position, ClaseBeneficiarios beneficiarios){
        Log.e("DATA", data.toString());
        // Replaces the item in place; position must be within 0..size-1, or ArrayList throws. The
        // list is logged before and after the change.
        data.set(position,beneficiarios);
        notifyItemChanged(position);
        notifyDataSetChanged();
        Log.e("DATAMODIFICADA:", data.toString());
    }



    @Override
    public int getItemCount() {

        return data.size();
    }


    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        AdapterBeneficiarios.mItemClickListener = mItemClickListener;
    }
    /**
     * This is the base type the adapter is declared with. onCreateViewHolder returns the
     * AdapterViewHolder subclass, and the cast in onBindViewHolder relies on that.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
