/*
 * Shows a message in a dialog whose close button opens SliderMenuActivity with intentID 6 and car
 * 0. The constructor stores the message, and onCreate, which runs on the first show, binds the
 * views and writes the message into them.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;

public class AlertDialogConfiguration extends Dialog implements android.view.View.OnClickListener {

	
	String message;
	TextView txtMessage;
	Button btnClose;
	public static final String  INTENTCOTIZACAR = "car";
	public static final String  INTENTID = "intentID";
	public AlertDialogConfiguration(Context context, String message) {
		super(context);
		// The layout is set here, before onCreate, so the findViewById calls there can resolve its
		// views.
		this.setContentView(R.layout.alert_configuration);
		this.message = message;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		txtMessage = (TextView) findViewById(R.id.txt_message_error);
        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), SliderMenuActivity.class);
				intent.putExtra(INTENTID, 6);
				intent.putExtra(INTENTCOTIZACAR, 0);
				getContext().startActivity(intent);
			}
		});
		
		txtMessage.setText(message);
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}
}
