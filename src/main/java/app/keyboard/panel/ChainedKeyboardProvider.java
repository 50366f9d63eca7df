/*
 * Wraps two KeyboardContainer implementations so that an installed primary one overrides a
 * fallback one. Key color, height and icon take the primary's answer only when it is non-zero (for
 * height, positive); otherwise they ask the fallback. Enabled state, container view and row count
 * go entirely to the primary whenever one is set. The XML resource and type resolution go to the
 * primary only for types in the enabled set. The primary and its types are installed together by
 * setEnabledTypes or enableAllTypes, and until then every call reaches the fallback.
 */
package app.keyboard.panel;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renrobex.station.core.keyboard.type.KeyboardType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import keyboard.config.KeyboardContainer;
import app.keyboard.layout.KeyboardLayout;

/**
 * 链式代理组件。
 * 先通过 setEnabledTypes 或 enableAllTypes 设置异化实现；按键颜色、高度和图标在异化实现返回 0 时回退到原始实现 fallbackProvider。
 */
public class ChainedKeyboardProvider implements KeyboardContainer {
	/**
	 * Null until one of the two setters runs, so every delegating method checks it before use.
	 */
	private KeyboardContainer primaryProvider; // 异化实现
	@NonNull
	private final KeyboardContainer fallbackProvider; // 原始实现
	@NonNull
	private final Set<KeyboardType> enabledTypes = new HashSet<>(); // 异化组件可以处理哪些类型的键盘

	public ChainedKeyboardProvider(@NonNull KeyboardContainer fallbackProvider) {
		this.fallbackProvider = fallbackProvider;
	}

	@Override
	public int getKeyColor(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key) {
		if (primaryProvider != null) {
			int color = primaryProvider.getKeyColor(keyboardType, key);
			if (color != 0) {
				return color;
			}
		}
		// 回退到原始实现，即使返回 0 也直接使用。
		return fallbackProvider.getKeyColor(keyboardType, key);
	}

	@Override
	public boolean isEnabledFor(@NonNull KeyboardType type) {
		if (primaryProvider != null) {
			return primaryProvider.isEnabledFor(type);
		}
		return fallbackProvider.isEnabledFor(type);
	}

	@Override
	public float getKeyHeight(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key) {
		if (primaryProvider != null) {
			float height = primaryProvider.getKeyHeight(keyboardType, key);
			// A zero or negative height counts as no answer; for example, -1f from the primary
			// falls through to the fallback.
			if (height > 0f) {
				return height;
			}
		}
		return fallbackProvider.getKeyHeight(keyboardType, key);
	}

	@Override
	public ViewGroup getContainerView() {
		if (primaryProvider != null) {
			return primaryProvider.getContainerView();
		}
		return fallbackProvider.getContainerView();
	}

	@Override
	public int getIconRes(@NonNull KeyboardType keyboardType, @NonNull KeyboardLayout.Key key) {
		if (primaryProvider != null) {
			int res = primaryProvider.getIconRes(keyboardType, key);
			if (res != 0) {
				return res;
			}
		}
		return fallbackProvider.getIconRes(keyboardType, key);
	}

	@Override
	public int getRowCount(@NonNull KeyboardType keyboardType) {
		if (primaryProvider != null) {
			return primaryProvider.getRowCount(keyboardType);
		}
		return fallbackProvider.getRowCount(keyboardType);
	}

	@Override
	public int getXmlRes(@NonNull KeyboardType keyboardType) {
		// For example, with types {NUMERIC} set, NUMERIC's layout comes from the primary while
		// ALPHABETIC's still comes from the fallback.
		if (primaryProvider != null && enabledTypes.contains(keyboardType)) {
			return primaryProvider.getXmlRes(keyboardType);
		}
		return fallbackProvider.getXmlRes(keyboardType);
	}

	@Override
    public KeyboardType resolveKeyboardType(@NonNull KeyboardType keyboardType) {
        if (primaryProvider != null && enabledTypes.contains(keyboardType)) {
            return primaryProvider.resolveKeyboardType(keyboardType);
        }
        return fallbackProvider.resolveKeyboardType(keyboardType);
    }

	/**
	 * Reports membership in the set only, whether or not a primary is installed, unlike
	 * isEnabledFor, which delegates.
	 */
	public boolean isEnabled(@NonNull KeyboardType keyboardType) {
		return enabledTypes.contains(keyboardType);
	}

	/**
	 * 设置异化实现，并限定其处理的键盘类型。
	 */
	public void setEnabledTypes(@NonNull Collection<KeyboardType> types, @NonNull KeyboardContainer primaryProvider) {
		this.primaryProvider = primaryProvider;
		// Clearing first makes each call replace the previous set rather than extend it.
		enabledTypes.clear();
		enabledTypes.addAll(types);
	}

	/**
	 * 设置异化实现，并让其处理所有类型的键盘。
	 */
	public void enableAllTypes(@NonNull KeyboardContainer primaryProvider) {
		this.primaryProvider = primaryProvider;
		enabledTypes.clear();
		Collections.addAll(enabledTypes, KeyboardType.values());
	}
}
