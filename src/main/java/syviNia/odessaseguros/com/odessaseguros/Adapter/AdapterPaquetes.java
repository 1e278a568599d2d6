/*
 * Lays out insurance packages as grid cells showing the product name, the starting price prefixed
 * with "$" and an icon chosen by product name. setItems supplies the list together with an age
 * string that the adapter keeps and passes on. Tapping a cell's button opens
 * ShowPaquetesSegurosActivity with the item's product, price, image and product key, plus that
 * age, as extras.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.PaquetesDeco;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.ShowPaquetesSegurosActivity;

public class AdapterPaquetes extends RecyclerView.Adapter<AdapterPaquetes.PaquetesViewHolder> {
    private ArrayList<PaquetesDeco> data = new ArrayList<>();
    private LayoutInflater inflater;
    Context myContext;
    /**
     * Overwritten on every bind, so it holds the last bound item and not the item of a given row;
     * the click handler only logs it.
     */
    private PaquetesDeco paquete;
    /**
     * Set only by setItems; addAll and clear keep the earlier value.
     */
    private String edad;


    public AdapterPaquetes(Context context){
        inflater= LayoutInflater.from(context);
    }


    @Override
    public PaquetesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_grid_paquetes_deco, parent, false);
        myContext = parent.getContext();
        return new PaquetesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaquetesViewHolder holder, final int position) {
        paquete = data.get(position);

        Log.d("Posicion",String.valueOf(position));
        final String producto = paquete.getProducto();
        final String desde = paquete.getDesde();

        holder.textView.setText(paquete.getProducto());
        holder.txtdesde.setText("$"+desde);

        // A product name outside the four cases leaves the reused holder's earlier icon in place.
        switch(producto) {
            case "Vida":
                holder.imageView.setImageResource( R.drawable.ic_vida);
                break;
            case "Vida y Cáncer":
                holder.imageView.setImageResource(R.drawable.ic_vida_cancer);
                break;
            case "Vida y Funerarios":
                holder.imageView.setImageResource(R.drawable.ic_vf);
                break;
            case "Gastos Funerarios":
                holder.imageView.setImageResource(R.drawable.tumba);
                break;
        }

       // Extras are read from data at click time using the position captured at bind, so if the
       // list changed since then, they come from whatever item now sits at that index.
       holder.btn_verPaquetes.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Log.d("Posicion",String.valueOf(position));
               Log.d("Posicion",String.valueOf(paquete));

               Intent intent =  new Intent(myContext, ShowPaquetesSegurosActivity.class);
               intent.putExtra("producto",data.get(position).getProducto());
               intent.putExtra("desde",data.get(position).getDesde());
               intent.putExtra("imagen",data.get(position).getImagen());
               intent.putExtra("claveProducto",data.get(position).getClaveProducto());
               intent.putExtra("edad",edad);
               myContext.startActivity(intent);
           }
       });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The age is stored together with the new list so that each later click forwards it.
     */
    public void setItems(ArrayList<PaquetesDeco> data,String edad) {
        this.edad = edad;
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<PaquetesDeco> lista) {
        data.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public class PaquetesViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        TextView txtdesde;
        ImageView imageView;
        Button btn_verPaquetes;

        public PaquetesViewHolder(View itemView) {
            super(itemView);
            textView  = itemView.findViewById(R.id.txt_grid);
            txtdesde  = itemView.findViewById(R.id.txt_desde);
            imageView = itemView.findViewById(R.id.img_grid);
            btn_verPaquetes = itemView.findViewById(R.id.btn_ver_paquetes);
        }
    }
}
