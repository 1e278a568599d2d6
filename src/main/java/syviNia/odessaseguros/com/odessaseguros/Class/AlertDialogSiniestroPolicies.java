/*
 * Shows claim contact details for one policy: the policy key, the claims phone, the insured
 * object, an insurer logo, and a product label and icon chosen by subproductoID. Glide loads the
 * logo from a base URL plus the given file path. Tapping the phone number opens the dialer with
 * the displayed text. The constructor only stores values; onCreate, run on first show, sets the
 * layout, fills the views and wires the listeners.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import syviNia.odessaseguros.com.odessaseguros.R;

public class AlertDialogSiniestroPolicies extends Dialog implements  View.OnClickListener {


    String clavePoliza;
    String telefono;
    String seguro;
    String seguroObjeto;
    String logourl;
    int subproductoID;
    ImageView img_logo_aseguradora;
    ImageView img_logo;
    TextView txt_seguro;
    TextView txt_seguro_objeto;
    TextView txt_telefono;
    TextView txt_clave_poliza;
    Button btn_close;
    TextView txtPolizaId;
    /**
     * Set in onCreate from getContext(); used for Glide and to start the dialer.
     */
    Context myContext;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this call, so nothing reads them before the dialog is shown.
        setContentView( R.layout.alert_siniestro_policies );
        myContext = getContext();
        txtPolizaId  = (TextView)findViewById( R.id.texto );

        img_logo = (ImageView)findViewById( R.id.img_logo );
        txt_seguro = (TextView)findViewById( R.id.txt_seguro );
        txt_seguro_objeto = (TextView)findViewById( R.id.txt_seguro_objeto );
        img_logo_aseguradora=(ImageView)findViewById( R.id.img_logo_aseguradora_ );
        txt_clave_poliza = (TextView)findViewById( R.id.txt_clave_poliza );
        txt_telefono = (TextView)findViewById( R.id.txt_telefono );
        btn_close = (Button)findViewById( R.id.btn_close );
        txt_clave_poliza.setText( clavePoliza );
        txt_telefono.setText( telefono );
        txt_seguro_objeto.setText( seguroObjeto );
        // Glide loads the image asynchronously into the logo view. For example, logourl "a/b.png"
        // yields the base path followed directly by a/b.png, and null yields "null" at the end.
        Glide.with( myContext ).load( "https://insurer-logos.example/" + logourl ).into( img_logo_aseguradora );
        txt_telefono.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i( "click", "entra click" );
                Intent intent = new Intent( Intent.ACTION_DIAL );
                // Dials whatever text the view shows, which is the telefono passed to the
                // constructor.
                intent.setData( Uri.parse( "tel:" + txt_telefono.getText() ) );
                // ACTION_DIAL only opens the dialer, so it starts whether or not CALL_PHONE is
                // granted.
                if (ActivityCompat.checkSelfPermission( myContext, Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED)
                {
                    Log.i( "entra", "entra if" );
                    myContext.startActivity( intent );
                    return;

                }
                myContext.startActivity( intent );
            }
        } );
        // 1 picks life insurance, 2 death, and -1 auto. Any other id leaves the label and icon as
        // the layout defines them.
        switch (subproductoID)
        {

            case 1:
                txt_seguro.setText( "Seguro de vida" );
                img_logo.setImageDrawable( getContext().getResources().getDrawable( R.drawable.corazon_gris ));
                break;
            case 2:
                txt_seguro.setText( "Seguro de muerte" );
                img_logo.setImageDrawable( getContext().getResources().getDrawable( R.drawable.tumba) );
                break;
            case -1:
                txt_seguro.setText( "Seguro de auto" );
                img_logo.setImageDrawable( getContext().getResources().getDrawable( R.drawable.carro) );
                break;
        }
        btn_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog.onBackPressed cancels the dialog when it is cancelable, which it is by
                // default, closing it as the Back key would.
                onBackPressed();
            }
        } );
    }

    public AlertDialogSiniestroPolicies(Context context,String clavePoliza,String telefono,String seguro,String seguroObjeto,String url,int subproductoID)
    {
        super(context);
        this.clavePoliza = clavePoliza;
        this.telefono = telefono;
        this.seguro = seguro;
        this.seguroObjeto = seguroObjeto;
        this.logourl = url;
        this.subproductoID = subproductoID;
    }


    @Override
    public void onClick(View view) {

    }
}
