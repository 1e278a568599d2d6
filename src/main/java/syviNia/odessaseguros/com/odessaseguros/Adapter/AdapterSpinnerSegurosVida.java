/*
 * Supplies spinner rows for a list of plain strings, reusing the custom_spinner_parentesco layout.
 * Each string is centred and coloured with colorPrimary. getItem returns null and getItemId
 * returns 0 for every position, so callers resolve a selection by position in the list passed to
 * the constructor.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syviNia.odessaseguros.com.odessaseguros.Class.Parentescos;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterSpinnerSegurosVida extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String>seguros;
    ArrayList<Parentescos>parentescos;
    String seguro;


    public AdapterSpinnerSegurosVida(Context c, ArrayList<String> seguros)
    {
        this.context = c;
        this.seguros = seguros;
        inflater = LayoutInflater.from(c);
    }


    @Override
    public int getCount(){
        return seguros.size();
    }

    @Override
    public Object getItem(int i){
        return null;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call without reusing convertView, and with no parent.
        view = inflater.inflate(R.layout.custom_spinner_parentesco, null);

        seguro = seguros.get(i);

        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        // 17 equals Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL
        // (16).
        txtName.setGravity(17);
        // getColor reads the colour from the app resources through the constructor's context.
        txtName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        txtName.setText(seguro);

        return view;

    }
}
