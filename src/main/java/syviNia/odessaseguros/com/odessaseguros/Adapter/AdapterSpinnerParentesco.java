/*
 * Supplies spinner rows for a list of Parentescos, each row inflating custom_spinner_parentesco
 * and showing the item's getName. getItem returns null and getItemId returns 0 for every position,
 * so a caller must map a selection by position into the list given to the constructor.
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

public class AdapterSpinnerParentesco extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String>seguros;
    ArrayList<Parentescos>parentescos;
    Parentescos par;


    public AdapterSpinnerParentesco(Context c, ArrayList<Parentescos> parentescos)
    {
        this.context = c;
        this.parentescos = parentescos;
        inflater = LayoutInflater.from(c);


    }


    @Override
    public int getCount(){
        // The row count follows the constructor's list, which is read directly, so changes to that
        // list show up on the next redraw.
        return parentescos.size();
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
        // Inflates a new view on every call without reusing convertView, and with no parent, so
        // the root's layout params from the XML are not applied.
        view = inflater.inflate(R.layout.custom_spinner_parentesco, null);

        // par keeps only the last item drawn.
        par = parentescos.get(i);

        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(par.getName());

        return view;

    }
}
