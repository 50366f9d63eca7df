/*
 * Receives the text that surrounds the cursor once an input method commit is applied.
 */
package app.input;

public interface TextCommitListener {
    void onTextCommit(String text);
}
