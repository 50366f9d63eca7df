/*
 * Static entry point that takes an InputEventListener.
 */
package app.input;

public final class ListenerHelper {
    public static void attachListener(InputEventListener listener) {
    }
}
