/*
 * Toast that shows its text in a custom layout. The constructor fixes the duration, and each
 * show(text) call inflates a fresh custom_toast_layout, sets the text on its txt_to_show view and
 * displays it. The context is kept because inflation waits until show.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import syviNia.odessaseguros.com.odessaseguros.R;

public class MyCustomToast extends Toast {
    private Context context;
    public MyCustomToast(Context context, int duration) {
        super(context);
        this.context = context;
        setDuration(duration);
    }
    public void show(CharSequence text){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast_layout,null);
        TextView txtToShow = (TextView) view.findViewById(R.id.txt_to_show);
        setView(view);
        txtToShow.setText(text);
        super.show();
    }
}
