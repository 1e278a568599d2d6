/*
 * Manages a SQLite database with one Policies table keyed by idPoliza, with every column stored as
 * text. onCreate builds the table the first time the database is created. onUpgrade drops and
 * recreates it, so a version increase discards all stored policies.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBasePolicies extends SQLiteOpenHelper{
    /**
     * The caller supplies the file name and version; opening with a higher version than the one on
     * disk triggers onUpgrade.
     */
    public DataBasePolicies(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Policies(idPoliza text primary key, clavePoliza text, objetoAsegurado text, aseguradora text," +
                "inicioVigencia text, finVigencia text, telSiniestros text, tipoSeguro text, imgObjetoSeguro text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists Policies");
        // This statement repeats onCreate's, so a column change has to be made in both places or
        // fresh and upgraded installs end up with different tables.
        db.execSQL("create table Policies(idPoliza text primary key, clavePoliza text, objetoAsegurado text, aseguradora text," +
                "inicioVigencia text, finVigencia text, telSiniestros text, tipoSeguro text, imgObjetoSeguro text)");
    }
}
