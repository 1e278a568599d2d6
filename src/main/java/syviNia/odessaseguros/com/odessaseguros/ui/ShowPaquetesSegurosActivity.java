package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterPaquetesSegurosVida;
import syviNia.odessaseguros.com.odessaseguros.Class.PaquetesDeco;
import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * Opened from a tile of AdapterPaquetes: shows the package it passed (product, starting price,
 * image and product key) in AdapterPaquetesSegurosVida's grid, with the age it is quoted for.
 */
public class ShowPaquetesSegurosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_paquetes_seguros);
        // Missing extras leave those fields null; the grid still shows its single tile.
        PaquetesDeco paquete = new PaquetesDeco();
        paquete.setProducto(getIntent().getStringExtra("producto"));
        paquete.setDesde(getIntent().getStringExtra("desde"));
        paquete.setImagen(getIntent().getStringExtra("imagen"));
        paquete.setClaveProducto(getIntent().getStringExtra("claveProducto"));
        ArrayList<PaquetesDeco> paquetes = new ArrayList<>();
        // The grid always holds exactly this one package.
        paquetes.add(paquete);
        ((GridView) findViewById(R.id.grid_paquetes)).setAdapter(new AdapterPaquetesSegurosVida(this, paquetes));
        // AdapterPaquetes sends a null age until its setItems has been called.
        String edad = getIntent().getStringExtra("edad");
        ((TextView) findViewById(R.id.txt_edad)).setText(edad == null ? "" : "Edad: " + edad + " a\u00f1os");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so that views inflated by this activity pass through ViewPump's interceptors;
        // without it they are inflated unchanged.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
