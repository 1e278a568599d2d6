/*
 * Shows ListSelection entries as buttons in a RecyclerView, each labelled with its title. The
 * first three positions also get a left-hand icon. setItems, addAll and clear change the list and
 * each triggers a full refresh. myContext is assigned in onCreateViewHolder and is used during
 * binding to load the icons.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ListSelection;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterSpinnerSelection  extends RecyclerView.Adapter<AdapterSpinnerSelection.ViewHolderSelection>{

    Context myContext;
    private ArrayList<ListSelection> data = new ArrayList<>();
    private LayoutInflater inflater;

    public AdapterSpinnerSelection(Context c) {
        inflater = LayoutInflater.from(c);
    }

    /**
     * Keeps the caller's list itself, so later addAll and clear change that list.
     */
    public void setItems(ArrayList<ListSelection> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<ListSelection> listSelections)
    {
        data.addAll(listSelections);
        notifyDataSetChanged();
    }

    public void clear()
    {
        data.clear();
        notifyDataSetChanged();
    }



    @Override
    public ViewHolderSelection onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_spinner_selection,parent,false);
        ViewHolderSelection holder = new ViewHolderSelection(view);
        myContext = parent.getContext();
        return holder;


    }

    @Override
    public void onBindViewHolder(ViewHolderSelection holder, int position) {
        ListSelection listSelection = data.get(position);
        holder.btnUpdateSelection.setText(listSelection.getTitle());
        // The icon is chosen by position, not by the item's content: 0 gets car_orange_button, 1
        // gets corazon_orange_button and 2 gets injury_orange. Positions 3 and above match no
        // case, so a recycled button keeps whatever icon it already had.
        switch (position)
        {
            case 0:
                // setCompoundDrawablesWithIntrinsicBounds sizes the drawable to its own bounds and
                // places it in the left slot; top, right and bottom are cleared.
                holder.btnUpdateSelection.setCompoundDrawablesWithIntrinsicBounds(myContext.getResources().getDrawable(R.drawable.car_orange_button), null, null, null);
                break;
            case 1:
                holder.btnUpdateSelection.setCompoundDrawablesWithIntrinsicBounds(myContext.getResources().getDrawable(R.drawable.corazon_orange_button), null, null, null);
                break;
            case 2:
                holder.btnUpdateSelection.setCompoundDrawablesWithIntrinsicBounds(myContext.getResources().getDrawable(R.drawable.injury_orange), null, null, null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderSelection extends RecyclerView.ViewHolder
    {
        Button btnUpdateSelection;

        public ViewHolderSelection(View itemView) {
            super(itemView);
            btnUpdateSelection = (Button) itemView.findViewById(R.id.btn_update_selection);
        }
    }
}
