/*
 * Creates a keyboard manager tied either to a lifecycle or to a dialog, then installs a container
 * callback on it. Both entry points run the same configuration, so key layouts, colors, sizes and
 * icons are identical wherever the manager is attached. The callback maps each keyboard type to an
 * XML layout. It picks key backgrounds by key code and sizes keys by label length. When a type is
 * resolved, it swaps alphabetic and other.
 */
package app.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;

import keyboard.config.KeyboardContainer;
import keyboard.config.KeyboardDefaults;
import keyboard.config.KeyboardLayouts;
import app.keyboard.layout.KeyboardLayout;
import view.util.ViewUtils;

import com.renrobex.station.R;
import com.renrobex.station.core.keyboard.XbdKeyboardManager;
import com.renrobex.station.core.keyboard.type.KeyboardType;

/**
 * 键盘绑定器
 */
public class KeyboardBinder {

    /**
     * 绑定生命周期
     *
     * @param context 上下文
     * @param current 当前生命周期
     *
     * @return 键盘管理器
     */
    public static XbdKeyboardManager attachToLifecycle(@NonNull Context context,
                                                       @NonNull Lifecycle current) {
        // The manager is configured right after creation and returned ready to use.
        XbdKeyboardManager manager = XbdKeyboardManager.forLifecycle(context, current);
        configureKeys(context, manager);
        return manager;
    }

    /**
     * 绑定Dialog
     *
     * @param context 上下文
     * @param dialog  Dialog
     *
     * @return 键盘管理器
     */
    public static XbdKeyboardManager attachToDialog(@NonNull Context context,
                                                    @NonNull AppCompatDialog dialog) {
        XbdKeyboardManager manager = XbdKeyboardManager.forDialog(context, dialog);
        configureKeys(context, manager);
        return manager;
    }

    /**
     * 配置按钮
     *
     * @param context 上下文
     * @param manager 键盘管理器
     */
    private static void configureKeys(@NonNull Context context, @NonNull XbdKeyboardManager manager) {
        // A new anonymous container is built for each manager. It captures context for the sp
        // conversion in getKeyHeight.
        manager.setKeyboardCallback(new KeyboardContainer() {
            @Override
            public int getXmlRes(@NonNull KeyboardType type) {
                // Any type other than numeric, alphabetic or other falls back to the custom
                // alphabetic layout.
                if (type == KeyboardType.NUMERIC) {
                    return R.xml.keyboard_numeric_custom;
                } else if (type == KeyboardType.ALPHABETIC) {
                    return R.xml.keyboard_alphabetic_custom;
                } else if (type == KeyboardType.OTHER) {
                    return R.xml.keyboard_other;
                } else {
                    return R.xml.keyboard_alphabetic_custom;
                }
            }

            @Override
            public int getKeyColor(@NonNull KeyboardType type, @NonNull KeyboardLayout.Key key) {
                // The submit key gets opaque white (0xFFFFFFFF). Every other key takes the value
                // from the call below.
                if (KeyboardLayout.CODE_SUBMIT == key.getCode()) {
                    return 0xFFFFFFFF;
                }
                return Color.parseColor("");
            }

            @Override
            public float getKeyHeight(@NonNull KeyboardType type, @NonNull KeyboardLayout.Key key) {
                // Labels longer than one character get 16 sp and single characters get 22 sp,
                // converted to pixels. For example, "OK" gets 16 sp and "A" gets 22 sp.
                return ViewUtils.spToPx(context, (key.label.length() > 1) ? 16.0F : 22.0F);
            }

            @Override
            public int getIconRes(@NonNull KeyboardType type, @NonNull KeyboardLayout.Key key) {
                // Checks run in order: cancel, then the page or symbols switch, then submit. Only
                // after those does the code-range test pick a background.
                int keyCode = key.getCode();
                if (KeyboardLayout.CODE_CANCEL == keyCode) {
                    return R.drawable.key_cancel;
                }

                if (KeyboardLayout.CODE_PAGE == keyCode || KeyboardLayout.CODE_SYMBOLS == keyCode) {
                    return R.drawable.key_switch;
                }

                if (KeyboardLayout.CODE_SUBMIT == keyCode) {
                    return R.drawable.key_submit;
                }

                // Codes below CHAR_CODE_LIMIT (1000) get white, including negative special codes
                // not matched above, such as shift (-1). For example, 'a' (97) is white and 2000
                // is blue.
                int color;
                // '*' (42) and '-' (45) share the blue background with the special keys
                if (keyCode < KeyboardLayout.CHAR_CODE_LIMIT && 42 != keyCode && 45 != keyCode) {
                    color = R.drawable.key_white;
                } else {
                    color = R.drawable.key_blue;
                }

                return color;
            }

            @Nullable
            @Override
            public KeyboardType resolveKeyboardType(@NonNull KeyboardType type) {
                // Alphabetic and other resolve to each other, so switching toggles between those
                // two layouts. Any remaining type is resolved by KeyboardLayouts.
                if (KeyboardType.ALPHABETIC == type) {
                    return KeyboardType.OTHER;
                } else if (KeyboardType.OTHER == type) {
                    return KeyboardType.ALPHABETIC;
                }
                return KeyboardLayouts.findKeyboardType(this, type);
            }

            @Override
            public boolean isEnabledFor(@NonNull KeyboardType type) {
                return true;
            }

            // The container view and the row count are delegated to library helpers, which are
            // given this callback.
            @Override
            public ViewGroup getContainerView() {
                return KeyboardLayouts.getContainer(this);
            }

            @Override
            public int getRowCount(KeyboardType type) {
                return KeyboardDefaults.defaultRowCount(this, type);
            }
        });
    }
}
