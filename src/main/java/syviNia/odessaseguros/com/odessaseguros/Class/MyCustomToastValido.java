/*
 * Toast like MyCustomToast but drawn from custom_toast_layout_valido. The duration is fixed in the
 * constructor, and each show(text) inflates a fresh view, sets the text on its txt_to_show view
 * and shows it. The context is stored because inflation happens only at show time.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import syviNia.odessaseguros.com.odessaseguros.R;

public class MyCustomToastValido extends Toast {
    private Context context;
    public MyCustomToastValido(Context context, int duration) {
        super(context);
        this.context = context;
        setDuration(duration);
    }
    public void show(CharSequence text){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast_layout_valido,null);
        TextView txtToShow = (TextView) view.findViewById(R.id.txt_to_show);
        setView(view);
        txtToShow.setText(text);
        super.show();
    }
}
