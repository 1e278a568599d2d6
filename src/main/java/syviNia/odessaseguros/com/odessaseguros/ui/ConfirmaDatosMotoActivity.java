package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.os.Bundle;

import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * Confirmation of a motorcycle order. The order has the car order's shape and comes from the same
 * Proc45 service (OpcionesRenovacionMotoActivity reads it there too), and CapturaTusDatosMotoActivity
 * passes the car screen's extras, so this is ConfirmaDatosAutoActivity with "Emitir" leading to
 * OpcionesRenovacionMotoActivity instead of the car renewal options.
 */
public class ConfirmaDatosMotoActivity extends ConfirmaDatosAutoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it sets the layout the button is found in and fills the inherited fields
        // passed on below.
        super.onCreate(savedInstanceState);
        // Replaces the car listener. Same extras as the car screen's avanza: the header texts as
        // received and the order id under KEYORDEN.
        findViewById(R.id.btn_emitir_poliza).setOnClickListener(v -> {
            Intent intent = new Intent(this, OpcionesRenovacionMotoActivity.class);
            intent.putExtra("logo", logo);
            intent.putExtra("desc", descripcion);
            intent.putExtra("cobertura", cobertura);
            intent.putExtra("primat", primaT);
            intent.putExtra("primTotal", primTotal);
            // The id arrives under CapturaTusDatosMotoActivity.KEYORDENID and is passed on under
            // KEYORDEN; a missing extra becomes 0.
            intent.putExtra(KEYORDEN, getIntent().getIntExtra(CapturaTusDatosMotoActivity.KEYORDENID, 0));
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            // Finished so that back from the renewal options skips this screen.
            finish();
        });
    }
}
