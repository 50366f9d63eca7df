// Stand-in for the LitePal ORM (not served here): stores and queries for real over Android's
// SQLite, in the database file "station.db" of the running application. Tables are made on demand
// from the bean classes (see org.litepal.crud.DataMapper). The "async" calls run at once and call
// their listener on the main looper.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataMapper;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Collection;
import java.util.List;

public class LitePal {
    /**
     * The name is fixed here, while LitePal takes the database name and version from litepal.xml
     * in its assets.
     */
    private static final String DB_NAME = "station.db";
    private static Context context;
    private static Context openedFor;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePal.context = app != null ? app : context;
    }

    /**
     * The database of the running application (or of the context given to initialize when there
     * is no running application); it is opened again when the application changes.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context app = currentApplication();
        if (app == null) app = context;
        if (app == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (database == null || !database.isOpen() || app != openedFor) {
            if (database != null && database.isOpen()) database.close();
            database = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedFor = app;
        }
        return database;
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataMapper.query(modelClass, null, null, "id", null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataMapper.db(modelClass).delete(DataMapper.q(DataMapper.table(modelClass)),
                DataMapper.where(conditions), DataMapper.args(conditions));
    }

    /** Like deleteAll(Class, ...); a table not made yet has nothing to delete. */
    public static int deleteAll(String tableName, String... conditions) {
        SQLiteDatabase db = getDatabase();
        if (!DataMapper.tableExists(db, tableName)) return 0;
        return db.delete(DataMapper.q(tableName), DataMapper.where(conditions), DataMapper.args(conditions));
    }

    /**
     * The delete runs at once on the calling thread here, while LitePal's async calls run it on a
     * background thread.
     */
    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new UpdateOrDeleteExecutor(deleteAll(modelClass, conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return DatabaseUtils.queryNumEntries(DataMapper.db(modelClass), DataMapper.q(DataMapper.table(modelClass)),
                DataMapper.where(conditions), DataMapper.args(conditions)) > 0;
    }

    /** Saves every model in one transaction: all or none. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) return true;
        SQLiteDatabase db = DataMapper.db(models.iterator().next().getClass());
        boolean ok = true;
        db.beginTransaction();
        try {
            for (T model : models) {
                if (!model.save()) {
                    ok = false;
                    break;
                }
            }
            if (ok) db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ok;
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> models) {
        return new SaveExecutor(saveAll(models));
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
