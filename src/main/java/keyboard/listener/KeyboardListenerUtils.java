/*
 * Holds a static attachListener that accepts a KeyboardEventListener and returns without using it.
 */
package keyboard.listener;

public final class KeyboardListenerUtils {
    public static void attachListener(final KeyboardEventListener listener) {
    }
}
