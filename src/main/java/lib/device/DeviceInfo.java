/*
 * Returns one device id per process, computed on the first call and cached in a static field.
 * Later calls return the cache without reading settings or preferences again.
 */
package lib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.renrobex.station.App;

import java.util.UUID;

/**
 * Identifies this device in uploaded logs.
 */
public class DeviceInfo {

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Known placeholder value some devices report for every unit.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * Null until the first getDeviceId; only written while the class lock is held.
     */
    private static String deviceId;

    private DeviceInfo() {
    }

    /**
     * The system ANDROID_ID; when it is missing or a known placeholder, a random id generated once
     * and kept in the app's preferences.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId() {
        // Because the method is synchronized, the first computation runs once even when several
        // threads ask together.
        if (deviceId != null) {
            return deviceId;
        }
        Context context = App.getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
            return deviceId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(saved)) {
            // A random UUID without its four dashes, so 32 hex characters; apply writes it in the
            // background while the value is returned at once.
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        deviceId = saved;
        return deviceId;
    }
}
