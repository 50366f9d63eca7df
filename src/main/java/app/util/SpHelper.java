/*
 * Wraps SharedPreferences files with one cached helper per file name, built lazily on
 * App.getContext(); getInstance and its aliases all share that cache. Reads return fixed defaults
 * ("", false, 0) unless one is given, and writes use apply unless a commit flag asks for a
 * synchronous commit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrobex.station.App;

import java.util.HashMap;
import java.util.Map;

import app.core.AppConstants;

/**
 * SharedPreferences 工具类，每个文件一个实例
 */
public class SpHelper {

    /**
     * Keyed by file name only; every access is guarded by synchronizing on this map.
     */
    private static final Map<String, SpHelper> helpers = new HashMap<>();

    private final SharedPreferences sp;

    private SpHelper(String name, int mode) {
        // App.getContext() must already be set when the first helper for a name is built.
        sp = App.getContext().getSharedPreferences(name, mode);
    }

    /**
     * 默认文件，以 AppConstants.appPrefix 命名
     */
    public static SpHelper getInstance() {
        return getInstance(AppConstants.appPrefix, Context.MODE_PRIVATE);
    }

    public static SpHelper result() {
        return getInstance();
    }

    public static SpHelper getInstance(String name, int mode) {
        synchronized (helpers) {
            SpHelper helper = helpers.get(name);
            // The mode of a later call for a cached name is ignored; the first call's mode stays.
            if (helper == null) {
                helper = new SpHelper(name, mode);
                helpers.put(name, helper);
            }
            return helper;
        }
    }

    public static SpHelper getPrefs(String name, int mode) {
        return getInstance(name, mode);
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; a read right after still
        // sees the new value in memory.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有值时返回""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * A store of its own for the given name (per express company, app, ...).
     */
    public static SpHelper expressList(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * commit writes at once instead of in the background.
     */
    public void putBoolean(String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = sp.edit().putBoolean(key, value);
        // commit blocks until the write is done, and its boolean result is discarded here.
        if (commit) editor.commit(); else editor.apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Removes one key, not the whole file; remove(key, commit) makes the same call.
     */
    public void clearKey(String key, boolean commit) {
        SharedPreferences.Editor editor = sp.edit().remove(key);
        if (commit) editor.commit(); else editor.apply();
    }

    public void remove(String key, boolean commit) {
        clearKey(key, commit);
    }
}
