package app.camera2;

import android.text.TextUtils;

import com.renrobex.station.App;

import java.util.Locale;

/**
 * The running device as the camera setup sees it (Android release, manufacturer, brand, model and
 * an optional extra tag), checked against the app-level camera blacklist. That list is the remote
 * config value KDY_CAMERA_BLACKLIST: comma-separated entries, each a model ("SM-G9500") or
 * manufacturer and model ("samsung/SM-G9500"), compared ignoring case. An empty list blacklists no
 * device.
 */
public class DeviceInfo {
    public static final String BLACKLIST_KEY = "KDY_CAMERA_BLACKLIST";

    public final String release;
    public final String manufacturer;
    public final String brand;
    public final String model;
    public final String extra;

    public DeviceInfo(String release, String manufacturer, String brand, String model, String extra) {
        this.release = release;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.model = model;
        this.extra = extra;
    }

    public boolean isBlacklisted() {
        String list = App.instance() == null ? "" : App.instance().getString(BLACKLIST_KEY, "");
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(model)) {
            return false;
        }
        String modelKey = model.trim().toLowerCase(Locale.US);
        String fullKey = (manufacturer == null ? "" : manufacturer.trim().toLowerCase(Locale.US)) + "/" + modelKey;
        for (String entry : list.split(",")) {
            String item = entry.trim().toLowerCase(Locale.US);
            if (!item.isEmpty() && (item.equals(modelKey) || item.equals(fullKey))) {
                return true;
            }
        }
        return false;
    }
}
