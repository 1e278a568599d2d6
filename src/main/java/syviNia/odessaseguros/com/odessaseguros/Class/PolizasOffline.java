/*
 * Opens a local SQLite database through SQLiteOpenHelper, holding a single polizas table with five
 * text columns keyed on id.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Clase para crear la base de datos de las polizas offline
public class PolizasOffline extends SQLiteOpenHelper {
    public PolizasOffline(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Because id is the primary key, a
        // second row with the same id is rejected by SQLite.
        db.execSQL("create table polizas(id text primary key, " +
                "title text, section text, color text, render text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means every stored row is lost on upgrade; the table comes
        // back empty with the same columns.
        db.execSQL("drop table if exists polizas");
        db.execSQL("create table polizas(id text primary key, " +
                "title text, section text, color text, render text)");
    }
}
