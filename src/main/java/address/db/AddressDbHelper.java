/*
 * Declares an SQLiteOpenHelper for the file named by DbSchema.DATABASE_FILE at schema version 1,
 * whose create and upgrade callbacks do nothing.
 */
package address.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings({"EmptyMethod", "WeakerAccess", "unused"})
public class AddressDbHelper extends SQLiteOpenHelper {

    // 数据库版本号
    public static final int DB_VERSION = 1;

    public AddressDbHelper(Context context) {
        this(context, DbSchema.DATABASE_FILE, null, DB_VERSION);
    }

    public AddressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Creates no tables, so any schema has to come from a file already in place.
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // do nothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
