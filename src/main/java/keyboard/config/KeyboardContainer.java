package keyboard.config;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.renrobex.station.core.keyboard.type.KeyboardType;

/**
 * 键盘布局配置
 */
public interface KeyboardContainer extends KeyboardStyle {

    /**
     * 获取键盘布局容器
     */
    ViewGroup getContainerView();

    /**
     * 获取指定对象键盘布局文件
     */
    @XmlRes
    int getXmlRes(@NonNull KeyboardType keyboardType);

    /**
     * 配置共用键盘布局关系
     */
    @Nullable
    KeyboardType resolveKeyboardType(@NonNull KeyboardType keyboardType);
}
