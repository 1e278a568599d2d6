/*
 * Reads every row of the local Policies table into ListOfflinePolicies objects and hands them to
 * the adapter of the policy RecyclerView. When the table has no rows, it shows a dialog whose
 * button opens LoginActivity instead. onCreate sets up the list and its layout manager, then calls
 * searchDB to fill the adapter, and attaches the adapter to the view only after that.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterOfflinePolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.ListOfflinePolicies;
import syviNia.odessaseguros.com.odessaseguros.R;

public class OfflinePoliciesActivity extends AppCompatActivity {

    private RecyclerView listaPolizas;
    /**
     * Filled only by searchDB. It starts empty, so its size after the query decides whether the
     * empty-list dialog appears.
     */
    private ArrayList<ListOfflinePolicies> listaPolizasclass = new ArrayList<>();
    private AdapterOfflinePolicies adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_policies);

        listaPolizas = findViewById(R.id.list_policies);

        linearLayoutManager = new LinearLayoutManager(this);
        listaPolizas.setLayoutManager(linearLayoutManager);

        // The adapter gets its items inside searchDB, before setAdapter attaches it a few steps
        // below.
        adapter = new AdapterOfflinePolicies(this);

        searchDB();

        listaPolizas.setAdapter(adapter);
    }

    public void searchDB(){
        // Opens the database named "Poliza6" at version 1 through BaseDatosPolizas. The loop reads
        // columns by position, so the table needs at least eleven columns, 0 to 10, in the order
        // the setters below expect.
        BaseDatosPolizas admin = new BaseDatosPolizas(getApplicationContext(), "Poliza6", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        Cursor fila = db.rawQuery("select * from Policies", null);

        // moveToFirst returns false on an empty table, so the loop and setItems are both skipped
        // and the list stays empty.
        if (fila.moveToFirst()) {

            Log.i("Cantidad filas", String.valueOf(fila.getCount()));

            // The loop runs getCount times and moves the cursor forward at the end of each pass.
            // With 3 rows it reads rows 0, 1 and 2, then stops.
            for (int y = 0; y< fila.getCount(); y++){
                ListOfflinePolicies obj2 = new ListOfflinePolicies();
                Log.i("veces que entra", String.valueOf(y));

                Log.i("Fila offline policies", fila.getString(0) + "," + fila.getString(1) + "," + fila.getString(2) + "," + fila.getString(3) + "," + fila.getString(4) +  "," + fila.getString(5) + "," + fila.getString(6) + "," + fila.getString(7)+ "," + fila.getString(8));

                // Each column maps to one field by index, so a change to the table's column order
                // shifts every value into the wrong field.
                obj2.setIdPoliza(fila.getString(0));
                obj2.setClavePoliza(fila.getString(1));
                obj2.setObjetoSeguro(fila.getString(2));
                obj2.setAseguradora(fila.getString(3));
                obj2.setInicioVigencia(fila.getString(4));
                obj2.setFinVigencia(fila.getString(5));
                obj2.setTelSiniestros(fila.getString(6));
                obj2.setTipoSeguro(fila.getString(7));
                obj2.setImgObjSeguro(fila.getString(8));
                obj2.setStatus(fila.getString(9));
                obj2.setDiasVencimiento(fila.getString(10));

                listaPolizasclass.add(obj2);

                Log.i("list polizas", listaPolizasclass.toString());
                fila.moveToNext();
            }

            adapter.setItems(listaPolizasclass);
        }

        db.close();

        Log.i("listpolizassss", "hola"+listaPolizasclass.toArray().length);
        // An empty list here means the table returned no rows. The dialog's only button starts
        // LoginActivity, and this screen is not finished.
        if(listaPolizasclass.toArray().length == 0){
            Log.i("vacia", "list poliza vacia");

            AlertDialog.Builder noSinc = new AlertDialog.Builder(this);

            noSinc.setTitle("Atención")
                    .setMessage("Aún no tienes pólizas descargadas, para descargarlas solo inicia sesión")
                    .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
            noSinc.show();
        }
        else{
            Log.i("no vacia", "list poliza no vacia");
        }
    }
}
