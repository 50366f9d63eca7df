// Stand-in for the LitePal ORM (not served here): maps bean classes to SQLite tables by reflection.
// A table is named after the class, has an auto-increment "id" column and one column per stored
// field (String, int, long, boolean, float, double, byte[] and their boxes); it is created on first
// use and gains columns with ALTER TABLE when the class gains fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataMapper {
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> READY = ConcurrentHashMap.newKeySet();
    private static volatile SQLiteDatabase readyFor;

    private DataMapper() {
    }

    public static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /** Quoted identifier, so fields such as "index" can be columns. */
    public static String q(String name) {
        return "\"" + name + "\"";
    }

    /** The database, with the table of c created and brought up to date. */
    public static SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Without a lock when the table is ready, so a transaction on another thread cannot wait on it.
        if (db == readyFor && READY.contains(c)) return db;
        synchronized (DataMapper.class) {
            return prepare(db, c);
        }
    }

    private static SQLiteDatabase prepare(SQLiteDatabase db, Class<?> c) {
        if (db != readyFor) {
            READY.clear();
            readyFor = db;
        }
        if (!READY.contains(c)) {
            String table = q(table(c));
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor cur = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cur.moveToNext()) {
                    have.add(cur.getString(cur.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            // Columns are only ever added here, with no version needed, never dropped or retyped,
            // while LitePal upgrades its tables when the version in litepal.xml rises and drops
            // the columns of removed fields.
            for (Field f : fields(c).values()) {
                if (isId(f) || have.contains(f.getName().toLowerCase(Locale.ROOT))) continue;
                String sql = "ALTER TABLE " + table + " ADD COLUMN " + q(f.getName()) + " " + sqlType(f.getType());
                Column col = f.getAnnotation(Column.class);
                if (col != null && !col.defaultValue().isEmpty()) {
                    sql += " DEFAULT " + DatabaseUtils.sqlEscapeString(col.defaultValue());
                }
                db.execSQL(sql);
            }
            READY.add(c);
        }
        return db;
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        return DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                new String[]{table}) > 0;
    }

    /** Selection (conditions[0]) of a LitePal condition list, or null. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** Arguments (conditions[1..]) of a LitePal condition list, or null. */
    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Rows of c as beans; columns null means all, otherwise id plus the given columns. */
    public static <T> List<T> query(Class<T> c, String[] columns, String[] conditions, String order, String limit) {
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            cols = new String[columns.length + 1];
            cols[0] = "id";
            System.arraycopy(columns, 0, cols, 1, columns.length);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cur = db(c).query(q(table(c)), cols, where(conditions), args(conditions), null, null, order, limit)) {
            while (cur.moveToNext()) {
                list.add(read(c, cur));
            }
        }
        return list;
    }

    /** Ids of the rows of c matching the conditions. */
    static List<Long> ids(Class<?> c, String[] conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cur = db(c).query(q(table(c)), new String[]{"id"}, where(conditions), args(conditions), null, null, "id")) {
            while (cur.moveToNext()) {
                ids.add(cur.getLong(0));
            }
        }
        return ids;
    }

    public static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c.getName() + " needs a constructor without arguments", e);
        }
    }

    /**
     * Column values of obj. With fresh (a new instance of the same class) only the fields whose
     * value differs from fresh's are taken, plus the fields named in toDefault, which take fresh's
     * value.
     */
    static ContentValues values(Object obj, Object fresh, Set<String> toDefault) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(obj.getClass()).values()) {
                if (isId(f)) continue;
                Object v = f.get(obj);
                if (fresh != null) {
                    Object d = f.get(fresh);
                    if (toDefault != null && toDefault.contains(f.getName().toLowerCase(Locale.ROOT))) {
                        v = d;
                    } else if (Objects.deepEquals(v, d)) {
                        continue;
                    }
                }
                String key = q(f.getName());
                if (v == null) cv.putNull(key);
                else if (v instanceof String) cv.put(key, (String) v);
                else if (v instanceof Integer) cv.put(key, (Integer) v);
                else if (v instanceof Long) cv.put(key, (Long) v);
                else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Float) cv.put(key, (Float) v);
                else if (v instanceof Double) cv.put(key, (Double) v);
                else cv.put(key, (byte[]) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Gives obj the row id, in its baseObjId and in an "id" field of its own if it has one. */
    static void assign(Object obj, long id) {
        if (obj instanceof LitePalSupport) ((LitePalSupport) obj).baseObjId = id;
        Field f = fields(obj.getClass()).get("id");
        try {
            if (f != null && (f.getType() == int.class || f.getType() == Integer.class)) f.set(obj, (int) id);
            else if (f != null && (f.getType() == long.class || f.getType() == Long.class)) f.set(obj, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One row as a bean; NULL columns leave the field as the constructor set it. */
    private static <T> T read(Class<T> c, Cursor cur) {
        T obj = newInstance(c);
        Map<String, Field> fields = fields(c);
        try {
            for (int i = 0; i < cur.getColumnCount(); i++) {
                String name = cur.getColumnName(i).toLowerCase(Locale.ROOT);
                if (name.equals("id")) {
                    assign(obj, cur.getLong(i));
                    continue;
                }
                Field f = fields.get(name);
                if (f == null || cur.isNull(i)) continue;
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) v = cur.getString(i);
                else if (t == int.class || t == Integer.class) v = cur.getInt(i);
                else if (t == long.class || t == Long.class) v = cur.getLong(i);
                else if (t == boolean.class || t == Boolean.class) v = cur.getInt(i) != 0;
                else if (t == float.class || t == Float.class) v = cur.getFloat(i);
                else if (t == double.class || t == Double.class) v = cur.getDouble(i);
                else v = cur.getBlob(i);
                f.set(obj, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    /** Stored fields of c by lower-case name: non-static, non-transient, of a storable type. */
    private static Map<String, Field> fields(Class<?> c) {
        Map<String, Field> map = FIELDS.get(c);
        if (map == null) {
            map = new HashMap<>();
            for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    Column col = f.getAnnotation(Column.class);
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || (col != null && col.ignore())) continue;
                    String name = f.getName().toLowerCase(Locale.ROOT);
                    if (map.containsKey(name)) continue;
                    f.setAccessible(true);
                    map.put(name, f);
                }
            }
            FIELDS.put(c, map);
        }
        return map;
    }

    /** A field named "id" holds the row id instead of having a column of its own. */
    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        // Fields of other types, such as Date, short or char, are not stored at all here, while
        // LitePal also maps those.
        return null;
    }
}
