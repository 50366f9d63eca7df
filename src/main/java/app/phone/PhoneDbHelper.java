/*
 * Opens a SQLite database under the caller's name and creates an empty one-column phones table on
 * first open.
 */
package app.phone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the named database that PhoneStore keeps its phone table in. The table starts empty and
 * PhoneStore recreates it on every insert.
 */
public class PhoneDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases that already exist.
     */
    public static final int DB_VERSION = 1;

    public PhoneDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps a rerun harmless.
        db.execSQL("create table if not exists phones(phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
