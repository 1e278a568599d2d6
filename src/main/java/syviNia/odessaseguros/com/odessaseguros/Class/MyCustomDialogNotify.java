/*
 * Shows a title-less notification dialog whose background image is loaded over the network while a
 * blocking progress dialog covers it. The constructor stores the context, and onCreate later uses
 * that context to open the "MisPreferencias" preferences and start the image load. The single
 * button stores two counters in those preferences, launches SliderMenuActivity with an extra under
 * INTENTCOTIZACAR, plays a slide animation and closes the dialog.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;

public class MyCustomDialogNotify extends Dialog {
    public final static String TAG = "MyCustomDialog";
    public static final String INTENTCOTIZACAR = "car";

    int position;
    String clavePoliza;

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;

    String token;
    public Button btn_return_polizas;
    ImageView imageview_picasso;
    Context context;

    ProgressDialog dialog;

    public MyCustomDialogNotify(Context context, int position, String clavePoliza, String token) {
        super(context);
        // requestWindowFeature runs in the constructor, before any content view is set, because
        // the framework applies window features only when they are requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.clavePoliza = clavePoliza;
        this.position = position;
        this.token = token;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog_notificaciones);

        btn_return_polizas = (Button) findViewById(R.id.btn_return_polizas);

        // Mode 0 is the private mode. The editor is kept in a field so the button's click handler
        // can write through it.
        preferencesSettings = context.getSharedPreferences("MisPreferencias", 0);
        editor = preferencesSettings.edit();

        imageview_picasso = (ImageView) findViewById(R.id.imageview_picasso);
        // This progress dialog is shown non-cancelable until the background image has loaded or
        // failed to load.
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("RECUPERANDO DATOS");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // Both callbacks return false, so Glide still places the image or handles the failure
        // itself. The listener only removes the progress dialog on either outcome; without it the
        // non-cancelable spinner would stay on screen.
        Glide.with(context).load("https://portal.insurer.example/images/fondo_cotizador.png").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                dialog.dismiss();
                return false;
            }
        }).into(imageview_picasso);

        btn_return_polizas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SliderMenuActivity.class);
                editor.putInt("count", 2);
                editor.putInt("countfragment", 0);
                intent.putExtra(INTENTCOTIZACAR, 0);
                // commit writes synchronously, so both counters are stored before the activity is
                // started.
                editor.commit();
                context.startActivity(intent);
                 ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dismiss();
            }
        });
    }

}
