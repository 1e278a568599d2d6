/*
 * Builds the cells of a grid menu, one for each string in values. Each cell gets that string as
 * its label and an icon picked by exact text match. Cells are reused when a recycled view is
 * offered. The icon's original size is saved in its tag on first use and restored on every bind,
 * so the larger size used for "PAGO DE PÓLIZAS" does not carry over to other cells. getItem
 * returns null and getItemId returns 0, so position is the only way to identify a cell.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import syviNia.odessaseguros.com.odessaseguros.R;

public class CustomMenu extends BaseAdapter {
    private Context context;
    /**
     * The array is fixed at construction, and getCount follows its length.
     */
    private final String[] values;


    public CustomMenu(
            Context context,
            String[] values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // A new view is inflated only when none is recycled; text and icon are set for every position.
        if (convertView == null) {
            gridView = new View(context);
            gridView = inflater.inflate(R.layout.custom_grid, null);
        } else {
            gridView = convertView;
        }
        {
            TextView txt_option = (TextView) gridView.findViewById(R.id.txt_grid);
            txt_option.setText(values[position]);

            ImageView icon = (ImageView) gridView.findViewById(R.id.img_grid);
            // The icon is cleared first, so a label with no match shows no image rather than a
            // recycled one.
            icon.setImageDrawable(null);
            // The tag is set only the first time a view is bound. It stores {height, width} from
            // the inflated layout, in that order.
            if (icon.getTag() == null) {
                icon.setTag(new int[]{icon.getLayoutParams().height, icon.getLayoutParams().width});
            }
            // Restores the saved size before the switch, undoing any change made for a previous
            // position.
            icon.getLayoutParams().height = ((int[]) icon.getTag())[0];
            icon.getLayoutParams().width = ((int[]) icon.getTag())[1];
            String s = values[position];

            // Matching is exact and case-sensitive, accents included. "PAGO DE PÓLIZAS" only
            // matches with the accented Ó, and any other text leaves the icon empty at its default
            // size.
            switch (s) {
                case "INICIO":
                    icon.setImageResource(R.drawable.home_redisign);
                    break;
                case "COTIZAR":
                    icon.setImageResource(R.drawable.cotiza);
                    break;
                case "MIS REFERENCIADOS":
                    icon.setImageResource(R.drawable.ref_r);
                    break;
                case "MIS SEGUROS":
                    icon.setImageResource(R.drawable.mis_polizas_r);
                    break;
                case "PAGO DE PÓLIZAS":
                    icon.setImageResource(R.drawable.ic_pago_polizas_naranja);
                    // Layout params are in pixels, so this icon is 130 px tall and 100 px wide on
                    // every screen density.
                    icon.getLayoutParams().height = 130;
                    icon.getLayoutParams().width = 100;
                    break;
                case "CONTACTO":
                    icon.setImageResource(R.drawable.contacto_r);
                    break;
                case "INFORMACIÓN":
                    icon.setImageResource(R.drawable.info_r);
                    break;
            }
        }

        return gridView;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
