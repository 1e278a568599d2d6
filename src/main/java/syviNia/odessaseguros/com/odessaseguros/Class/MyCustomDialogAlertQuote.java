/*
 * Shows a quote apology in a dialog. The caller passes the message text, and onCreate inflates the
 * layout, wires the close button and renders the message after a bold fixed prefix. Tapping the
 * button only dismisses the dialog.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import syviNia.odessaseguros.com.odessaseguros.R;

public class MyCustomDialogAlertQuote extends Dialog implements
        View.OnClickListener {


    Button btnClose;

    String messsage;
    TextView txtMessage;

    public MyCustomDialogAlertQuote(Context context, String mensaje) {
        super(context);
        this.messsage = mensaje;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_quote);

        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        txtMessage = (TextView) findViewById(R.id.txt_dynamic);
        // The message is joined into HTML, so any tags it holds are rendered. From Android N
        // onward the two-argument fromHtml with legacy mode is used, and older releases fall back
        // to the one-argument form.
        String text = "<b>Lo sentimos... </b>" + messsage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtMessage.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtMessage.setText(Html.fromHtml(text));
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
