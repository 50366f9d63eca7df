/*
 * Shared, mutable string identifiers for the keyboard view and its container.
 */
package app.keyboard;

public class KeyboardIds {
    public static String keyboardId = "custom_keyboard";
    public static String containerId = "custom_keyboard_container";
}
