/*
 * Both static helpers return null for every argument, so callers must handle a null container or a
 * null keyboard type.
 */
package keyboard.config;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.renrobex.station.core.keyboard.type.KeyboardType;

public final class KeyboardLayouts {

    public static ViewGroup getContainer(KeyboardContainer configure) {
        return null;
    }

    @Nullable
    public static KeyboardType findKeyboardType(KeyboardContainer configure, KeyboardType targetKeyboardType){
        return null;
    }
}
