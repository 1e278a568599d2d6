/*
 * Shows a caller-supplied message in the alert_fecha layout with one close button that dismisses
 * the dialog. The constructor sets the layout and keeps the text; onCreate, run on first show,
 * binds the views and writes the text.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import syviNia.odessaseguros.com.odessaseguros.R;

public class AlertDialogFecha extends Dialog implements  View.OnClickListener {

	
	String message;
	TextView txtMessage;
	Button btnClose;
	
	public AlertDialogFecha(Context context, String message) {
		super(context);
		this.setContentView(R.layout.alert_fecha);
		this.message = message;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		
		txtMessage = (TextView) findViewById(R.id.txt_message_error);
	    btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		
		txtMessage.setText(message);
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
		
	}
	
	

}
