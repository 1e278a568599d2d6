/*
 * Shows payment instructions for a policy: the policy key, two schedule lines, and an HTML
 * sentence naming the insurer and phone in bold. A call button opens the phone dialer on that
 * number. The constructor stores the values and prebuilds the sentence; onCreate, run on first
 * show, inflates the layout, fills the views, and wires the close and call buttons.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import syviNia.odessaseguros.com.odessaseguros.R;

public class AlertDialogInstruccionesPago extends Dialog implements  View.OnClickListener {


    String token;
    String aseguradora;
    String clavePoliza;
    String horario1;
    String horario2;
    String telefono;
    String instrucciones;
    TextView txt_clavePoliza;
    TextView txt_llama;
    Context myContext;
    TextView txt_horario1;
    TextView txt_horario2;

    Button btnCerrar;
    Button btn_call;
    public static final String TAG = "AlertDialogInstruccionesPago";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in the constructor, so the views exist only
        // after the dialog is first shown. The fields set by the constructor are in place by then.
        setContentView( R.layout.alert_instrucciones_pago );
        myContext = getContext();

        txt_clavePoliza = (TextView) findViewById(R.id.txt_clavePoliza);
        txt_llama = (TextView) findViewById(R.id.txt_llama);
        txt_horario1 = (TextView)findViewById( R.id.txt_horario1 );
        txt_horario2 = (TextView)findViewById( R.id.txt_horario2 );

        btnCerrar = (Button) findViewById(R.id.btn_close);

        btn_call = (Button)findViewById(R.id.btn_call);
        btnCerrar.setOnClickListener(this);

        txt_clavePoliza.setText( clavePoliza );
        txt_horario1.setText( horario1 );
        txt_horario2.setText( horario2 );


        // Html.fromHtml with a mode flag exists from Android N; older versions use the
        // one-argument form, so both render the <b> tags as bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            txt_llama.setText(Html.fromHtml(instrucciones, Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            txt_llama.setText(Html.fromHtml(instrucciones));
        }

        btn_call.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i( "entra", "entra click listener" );
                callNumber();
            }
        } );
    }

    public AlertDialogInstruccionesPago(Context context, String aseguradora, String clavePoliza,String horario1,String horario2,String telefono)
    {
        super(context);
        // Example: insurer "ABC" and phone "123" give "Llama a <b>ABC</b> al teléfono <b>123</b>
        // en el siguiente horario:". A null value appears as the text "null".
        String s= "Llama a <b>"+aseguradora+"</b> al teléfono <b>"+telefono+"</b> en el siguiente horario:";
        Log.i( "variables", "aseguradora"+aseguradora );
        Log.i( "variables", "clave"+clavePoliza );
        Log.i( "variables", "horario1"+horario1 );
        Log.i( "variables", "horario2"+horario2 );
        this.myContext = context;
        this.aseguradora = aseguradora;
        this.clavePoliza = clavePoliza;
        this.horario1 = horario1;
        this.horario2 = horario2;
        this.telefono = telefono;
        this.instrucciones = s;
    }


    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * ACTION_DIAL only fills the dialer with "tel:" plus the stored phone and needs no call
     * permission, so both branches start the same intent.
     */
    public void callNumber()
    {
        Log.i( "entra", "entra call number" );
        Intent intent = new Intent( Intent.ACTION_DIAL );
        intent.setData( Uri.parse( "tel:"+telefono ) );
        if(ActivityCompat.checkSelfPermission( myContext, Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED)
        {
            myContext.startActivity( intent );
        }
        else
        {
            myContext.startActivity(intent);
        }

    }


}
