/*
 * Static fallback values for KeyboardStyle that ignore every argument: no type is supported, the
 * row count is KeyboardStyle.DEFAULT_ROW_COUNT, and key height, color and icon are all 0. A color
 * of 0 is fully transparent, and a drawable resource of 0 names no resource.
 */
package keyboard.config;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Px;

import app.keyboard.layout.KeyboardLayout;

import com.renrobex.station.core.keyboard.type.KeyboardType;

public final class KeyboardDefaults {

    public static boolean defaultIsSupported(KeyboardStyle style, KeyboardType type) {
        return false;
    }

    public static int defaultRowCount(KeyboardStyle style, KeyboardType type) {
        return KeyboardStyle.DEFAULT_ROW_COUNT;
    }

    @Px
    public static float defaultKeyHeight(KeyboardStyle style, KeyboardType type, KeyboardLayout.Key key) {
        return 0;
    }

    @ColorInt
    public static int defaultKeyColor(KeyboardStyle style, KeyboardType type, KeyboardLayout.Key key) {
        return 0;
    }

    @DrawableRes
    public static int defaultIconRes(KeyboardStyle style, KeyboardType type, KeyboardLayout.Key key) {
        return 0;
    }

}
