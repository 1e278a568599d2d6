/*
 * Feeds a grid of insurance product tiles: each entry of the values array becomes one cell whose
 * icon and label are picked by matching the entry against fixed keys. getCount sizes the grid from
 * the array, and getView inflates or reuses a custom_grid cell and fills it. getItem and getItemId
 * carry no data, so callers work from positions only.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import syviNia.odessaseguros.com.odessaseguros.R;

public class ImageAdapter extends BaseAdapter  
{
	private Context context;

	/**
	 * Product keys, one per grid cell in display order. They are matched exactly, so case and
	 * accents must agree, e.g. "CASA HABITACIÓN".
	 */
	private final String[] values;

	public ImageAdapter(Context context, String[] values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View ll = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled convertView is filled again for this position, so it shows this position's
		// icon and label.
		if (convertView == null) {
			ll = new View(context);

			ll = inflater.inflate(R.layout.custom_grid, null);

		} else {

			ll = convertView;

		}

		// Both lookups assume the custom_grid layout contains txt_grid and img_grid; the switch
		// below writes into these two views.
		TextView txt = (TextView) ll.findViewById( R.id.txt_grid );
		ImageView img = (ImageView) ll.findViewById( R.id.img_grid );


		Log.d("Posicion", String.valueOf(position));

		// Only these five exact keys set content; any other key leaves the view's current
		// content in place.
		switch (values[position]) {
			case "AUTOS":
				img.setImageResource(R.drawable.icono_auto_cotizar);
				txt.setText("Auto");
				break;
			case "VIDA":
				txt.setText("Vida y Gastos Funerarios");
				img.setImageResource(R.drawable.icono_vida_cotizar);
				break;
			case "MOTOS":
				img.setImageResource(R.drawable.icono_moto_cotizar);
				txt.setText("Motocicleta");
				break;
			case "CASA HABITACIÓN":
				txt.setText("Casa Habitación");
				img.setImageResource(R.drawable.icono_casa_cotizar);
				break;
			case "MASCOTA":
				txt.setText("Mascotas");
				img.setImageResource(R.drawable.icono_mascota_cotizar);
				break;


		}


		return ll;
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
