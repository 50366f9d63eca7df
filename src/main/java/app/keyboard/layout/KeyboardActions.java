/*
 * Static handlers, one per keyboard action callback, each taking the listener it stands in for
 * plus that callback's arguments. Every method returns without touching its arguments, so calling
 * any of them has no effect.
 */
package app.keyboard.layout;

import com.renrobex.station.core.keyboard.aosp.KeyboardView;

/**
 * Empty default implementations of the {@link KeyboardView.OnKeyboardActionListener} callbacks.
 */
public final class KeyboardActions {

    public static void onPress(KeyboardView.OnKeyboardActionListener listener, int primaryCode) {
    }

    public static void onRelease(KeyboardView.OnKeyboardActionListener listener, int primaryCode) {
    }

    public static void onKey(KeyboardView.OnKeyboardActionListener listener, int primaryCode, int[] keyCodes, CharSequence charSequence) {
    }

    public static void onText(KeyboardView.OnKeyboardActionListener listener, CharSequence text) {
    }

    public static void swipeLeft(KeyboardView.OnKeyboardActionListener listener) {
    }

    public static void swipeRight(KeyboardView.OnKeyboardActionListener listener) {
    }

    public static void swipeDown(KeyboardView.OnKeyboardActionListener listener) {
    }

    public static void swipeUp(KeyboardView.OnKeyboardActionListener listener) {
    }
}
