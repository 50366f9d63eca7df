package app.keyboard.layout;

import com.renrobex.station.core.keyboard.aosp.KeyboardView;

/**
 * Empty default implementations of the {@link KeyboardView.KeyActionListener} callbacks.
 */
public final class KeyboardActions {

    public static void onPress(KeyboardView.KeyActionListener listener, int primaryCode) {
    }

    public static void onRelease(KeyboardView.KeyActionListener listener, int primaryCode) {
    }

    public static void onKey(KeyboardView.KeyActionListener listener, int primaryCode, int[] keyCodes, CharSequence charSequence) {
    }

    public static void onText(KeyboardView.KeyActionListener listener, CharSequence text) {
    }

    public static void swipeLeft(KeyboardView.KeyActionListener listener) {
    }

    public static void swipeRight(KeyboardView.KeyActionListener listener) {
    }

    public static void swipeDown(KeyboardView.KeyActionListener listener) {
    }

    public static void swipeUp(KeyboardView.KeyActionListener listener) {
    }
}
