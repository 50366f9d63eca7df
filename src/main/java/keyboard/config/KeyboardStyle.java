/*
 * Sets out the style queries a keyboard type needs: whether it is enabled, how many rows it has,
 * and each key's height in pixels, background color and icon resource. KeyboardContainer extends
 * this with container and XML layout lookups, and KeyboardDefaults supplies fixed fallback values
 * for the same queries.
 */
package keyboard.config;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import app.keyboard.layout.KeyboardLayout;

import com.renrobex.station.core.keyboard.type.KeyboardType;

/**
 * 键盘样式配置
 */
public interface KeyboardStyle {


    /**
     * KeyboardDefaults.defaultRowCount returns this value; as an interface field it is implicitly
     * public, static and final.
     */
    public static final int DEFAULT_ROW_COUNT = 2;

    /**
     * 是否启用指定对象键盘
     */
    boolean isEnabledFor(@NonNull KeyboardType keyboardType);

    /**
     * 键盘布局行数
     */
    int getRowCount(@NonNull KeyboardType keyboardType);

    /**
     * 指定类型键盘布局中每个按键高度
     */
    @Px
    float getKeyHeight(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key);

    /**
     * 指定类型键盘布局中每个按键背景颜色
     */
    @ColorInt
    int getKeyColor(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key);

    /**
     * 指定类型键盘布局中每个按键背景图标
     */
    @DrawableRes
    int getIconRes(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key);
}
