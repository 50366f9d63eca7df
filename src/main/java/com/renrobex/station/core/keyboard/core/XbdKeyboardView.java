/*
 * A KeyboardView whose key colours and icons come from a KeyboardStyle chosen by the current
 * KeyboardType, and whose single-letter labels follow a case flag. setToggled only stores the
 * flag. refreshKeys must be called afterwards for labels, codes and drawing to follow it.
 */
package com.renrobex.station.core.keyboard.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renrobex.station.core.keyboard.aosp.KeyboardView;
import com.renrobex.station.core.keyboard.type.KeyboardType;

import app.keyboard.layout.KeyboardLayout;
import keyboard.config.KeyboardStyle;

/**
 * The app's keyboard view: key colours and icons come from a KeyboardStyle, and a toggled flag
 * (the shift key) switches the letter keys between lower and upper case.
 */
public class XbdKeyboardView extends KeyboardView {
    @Nullable
    private KeyboardStyle keyStyleProvider;
    /**
     * Changing this alone has no visible effect until refreshKeys runs.
     */
    private boolean toggled;

    public XbdKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyStyleProvider(@Nullable KeyboardStyle keyStyleProvider) {
        this.keyStyleProvider = keyStyleProvider;
        invalidate();
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /**
     * Relabels the letter keys for the toggled state and redraws.
     */
    public void refreshKeys() {
        KeyboardLayout keyboard = getKeyboard();
        if (keyboard != null) {
            for (KeyboardLayout.Key key : keyboard.getKeys()) {
                // Only one-character letter labels change, so digits, symbols and longer labels
                // stay as they are.
                if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                    String label = key.label.toString();
                    // The Key objects are edited in place, so the layout keeps the new case for
                    // every later draw and touch.
                    key.label = toggled ? label.toUpperCase() : label.toLowerCase();
                    // The first code follows the new label only when it is positive. Label 'a'
                    // with codes {97} becomes 'A' with codes {65}, while a key whose first code is
                    // 0 or negative keeps that code.
                    if (key.codes != null && key.codes.length > 0 && key.codes[0] > 0) {
                        key.codes[0] = key.label.charAt(0);
                    }
                }
            }
        }
        invalidate();
    }

    private KeyboardType currentType() {
        KeyboardLayout keyboard = getKeyboard();
        // With no layout set, the style is asked about OTHER.
        return keyboard == null ? KeyboardType.OTHER : keyboard.getKeyboardType();
    }

    @Override
    protected int getKeyColor(KeyboardLayout.Key key) {
        // Without a style, the base class colours apply.
        if (keyStyleProvider == null) return super.getKeyColor(key);
        return keyStyleProvider.getKeyColor(currentType(), key);
    }

    @Nullable
    @Override
    protected Drawable getKeyIcon(KeyboardLayout.Key key) {
        if (keyStyleProvider != null) {
            int res = keyStyleProvider.getIconRes(currentType(), key);
            // A result of 0 means the style gives no icon for this key, so the key's own icon, if
            // any, is used instead.
            if (res != 0) {
                return ContextCompat.getDrawable(getContext(), res);
            }
        }
        return super.getKeyIcon(key);
    }
}
