/*
 * Callback contract for losing focus and for text changes flagged as committed or not.
 */
package app.input;

public interface InputEventListener {
    void onFocusLost();

    void onTextChanged(String text, boolean committed);

}
