/*
 * Lists car options as text rows in a RecyclerView and reports the position of a tapped row to the
 * listener given at construction.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ListCar;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterListSpinnerCar extends RecyclerView.Adapter<AdapterListSpinnerCar.ViewHolderCar> {
    /**
     * Starts empty. After setItems it is the caller's list, so addAll and clear change that list
     * too.
     */
    private ArrayList<ListCar> data = new ArrayList<>();
    private AdapterListSpinnerCarListener listener;

    public AdapterListSpinnerCar(AdapterListSpinnerCarListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, and the whole data set is announced as changed.
     */
    public void setItems(ArrayList<ListCar> parking) {
        data = parking;
        notifyDataSetChanged();
    }

    public void addAll(List<ListCar> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderCar onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_spiner_cars, parent, false);
        return new ViewHolderCar(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCar holder, final int position) {
        ListCar parking = data.get(position);
        holder.txtItemRecyclable.setText(parking.getLista());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position captured at bind time is passed, not the item, so the listener
                // looks it up in its own list.
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Finds the text and the clickable container once per row view.
     */
    public class ViewHolderCar extends RecyclerView.ViewHolder {
        TextView txtItemRecyclable;
        LinearLayout container;

        public ViewHolderCar(@NonNull View itemView) {
            super(itemView);
            txtItemRecyclable = (TextView) itemView.findViewById(R.id.txt_item_modificable);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
