/*
 * Opens a local SQLite database for policy records, with one table, Policies, that stores every
 * column as text keyed by idPoliza. Callers pass the file name and schema version. Android calls
 * onCreate when the file is first made and onUpgrade when the version passed is higher than the
 * stored one.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatosPolizas extends SQLiteOpenHelper
{
    public BaseDatosPolizas(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
    {
        super(context,name,factory,version);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // With idPoliza as the primary key, a plain insert of a second row with the same id is
        // rejected.
        db.execSQL("create table Policies(idPoliza text primary key, clavePoliza text, objetoAsegurado text, aseguradoraImg text," +
                "inicioVigencia text, finVigencia text, telSiniestros text, tipoSeguro text, imgObjetoSeguro text, estatus text," +
                "diasVencimiento text)");
    }


    @Override//Para revisar
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // onUpgrade creates the table again without dropping it; if the table already exists,
        // it is left as it is.
        db.execSQL("create table if not exists Policies(idPoliza text primary key, clavePoliza text, objetoAsegurado text, aseguradoraImg text," +
                "inicioVigencia text, finVigencia text, telSiniestros text, tipoSeguro text, imgObjetoSeguro text, estatus text," +
                "diasVencimiento text)");
    }
}
