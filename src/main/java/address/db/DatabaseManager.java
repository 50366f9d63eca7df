/*
 * Keeps one process-wide manager that copies SQLite databases out of the app's assets into the
 * app's databases directory and caches one open connection per file name. init stores the
 * application context and must come before the first getInstance, whose constructor builds the
 * directory path from it. getDatabase copies an asset only when a SharedPreferences flag for that
 * name is unset or the file is missing, then opens and caches the connection. closeDatabase and
 * closeAll close cached connections and drop them from the cache.
 */
package address.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"UnusedDeclaration", "resource"})
public class DatabaseManager {

    private static String TAG = "b";

    /**
     * 数据库目录的系统路径
     */
    private static final String DB_DIR_FORMAT = "%s/databases/";
    /**
     * 已打开的数据库缓存
     */
    private final Map<String, SQLiteDatabase> openDatabases = new HashMap<String, SQLiteDatabase>();
    // Holds the application context rather than an activity, so it does not follow a screen's
    // lifetime.
    private static WeakReference<Context> appContext;
    private static volatile DatabaseManager instance;
    private static String databaseDir;

    private DatabaseManager() {
        // Example: a dataDir of /data/x gives /data/x/databases/, and file names are appended to
        // it directly.
        databaseDir = String.format(DB_DIR_FORMAT, appContext.get().getApplicationInfo().dataDir);
    }

    // 关闭所有已经打开的数据库
    public static void closeAll() {
        // If getInstance was never called, nothing has been opened.
        if (instance == null) {
            return;
        }
        for (Map.Entry<String, SQLiteDatabase> definitionEntry : instance.openDatabases.entrySet()) {
            SQLiteDatabase db = definitionEntry.getValue();
            if (db.isOpen()) {
                db.close();
            }
        }
        instance.openDatabases.clear();
    }

    /**
     * 拷贝asset内的数据库
     */
    private boolean copyAssetToFile(String assetName, String toFile) {
        InputStream is = null;
        OutputStream os = null;
        // Copies in 1 KB chunks; read returns -1 at the end of the asset, which stops the loop.
        byte[] buffer = new byte[1024];
        try {
            is = appContext.get().getAssets().open(assetName);
            os = new FileOutputStream(toFile);
            int count;
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            is.close();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }

    public static DatabaseManager getInstance() {
        // Double-checked locking: volatile makes the fully built instance visible to other
        // threads, and the second check stops two threads from each constructing one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Later calls are ignored, even with a different context.
        if (appContext == null) {
            appContext = new WeakReference<Context>(context.getApplicationContext());
        }
    }

    /**
     * 关闭已打开的数据库
     */
    public boolean closeDatabase(String dbName) {
        // Returns false when the name is not cached; otherwise it closes the connection, removes
        // the entry and returns true.
        if (this.openDatabases.get(dbName) != null) {
            SQLiteDatabase database = this.openDatabases.get(dbName);
            if (database != null) {
                database.close();
            }
            this.openDatabases.remove(dbName);
            return true;
        }
        return false;
    }

    /**
     * 获取数据库
     */
    public SQLiteDatabase getDatabase(String dbName) {
        // Returns null if the application context has been garbage-collected.
        if (appContext.get() == null) {
            return null;
        }
        if (this.openDatabases.get(dbName) != null) {
            return this.openDatabases.get(dbName);
        }

        // The preferences file is named after the class's toString, and it holds one boolean per
        // database name.
        SharedPreferences sharedPreferences = appContext.get().getSharedPreferences(DatabaseManager.class.toString(), Context.MODE_PRIVATE);
        boolean isExist = sharedPreferences.getBoolean(dbName, false);

        String dbFile = databaseDir + dbName;
        // The asset is copied again when the flag is unset or the file was deleted; otherwise the
        // existing file is reused, so a changed asset is not picked up.
        if (!isExist || !new File(dbFile).exists()) {
            File fileDir = new File(databaseDir);
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                return null;
            }

            if (!copyAssetToFile(dbName, dbFile)) {
                return null;
            }

            // Set only after a successful copy, and commit writes it synchronously.
            sharedPreferences.edit().putBoolean(dbName, true).commit();
        }

        // Opens without support for localized collators, and the connection is cached so later
        // calls reuse it.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (database != null) {
            this.openDatabases.put(dbName, database);
        }
        return database;
    }

}
