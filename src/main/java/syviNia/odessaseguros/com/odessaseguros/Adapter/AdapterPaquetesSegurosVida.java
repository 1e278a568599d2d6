package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import syviNia.odessaseguros.com.odessaseguros.Class.PaquetesDeco;
import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * BaseAdapter for the same package grid layout; views are built once and rebound when reused.
 */
public class AdapterPaquetesSegurosVida extends BaseAdapter {
    private Context context;
    public ArrayList<PaquetesDeco> paquetesDeco = new ArrayList<>();

    public AdapterPaquetesSegurosVida(Context context, ArrayList<PaquetesDeco> listPaquetes) {
        this.context = context;
        this.paquetesDeco = listPaquetes;
    }

    @Override
    public int getCount() {
        // Debe devolver el numero de items.
        return paquetesDeco.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers cannot look up an
        // item or a stable id through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Método invocado por cada item y posición.

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Content is filled in both for a newly inflated view and for a recycled convertView of
        // this layout.
        if (convertView == null || convertView.findViewById(R.id.txt_grid) != null) {
            // Creamos una View para coger el layout.
            View calcomaniaView = new View(context);

            //Variables para cargar la vista de forma manual
            TextView txt_grid;
            TextView tvw_desde;
            Button btn_ver_paquetes;
            ImageView img_grid;

            //layoutInflater para cargar manualmente el layout del adapter
            View view = convertView != null ? convertView : layoutInflater.inflate(R.layout.custom_grid_paquetes_deco, null);

            //Cargar elementos manualmente en la vista
            txt_grid = view.findViewById(R.id.txt_grid);
            tvw_desde = view.findViewById(R.id.txt_desde);
            btn_ver_paquetes = view.findViewById(R.id.btn_ver_paquetes);
            img_grid = view.findViewById(R.id.img_grid);

            //Ajustar valores dinamicos
            Log.d("Posicion",String.valueOf(position));
            final String producto = paquetesDeco.get(position).getProducto();
            // toString() throws if the starting price is null.
            final String desde = paquetesDeco.get(position).getDesde().toString();

            txt_grid.setText(paquetesDeco.get(position).getProducto());
            tvw_desde.setText("$"+desde);

            //Ajustar imagen
            switch(producto) {
                case "Vida":
                    img_grid.setImageResource( R.drawable.ic_vida);
                    break;
                case "Vida y Cáncer":
                    img_grid.setImageResource(R.drawable.ic_vida_cancer);
                    break;
                case "Vida y Funerarios":
                    img_grid.setImageResource(R.drawable.ic_vf);
                    break;
                case "Gastos Funerarios":
                    img_grid.setImageResource(R.drawable.tumba);
                    break;
                default:
                    img_grid.setImageResource(R.drawable.placeholder_image);
                    break;
            }





            return view;

        }
        return convertView;
    }
}
