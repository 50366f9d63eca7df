/*
 * Wraps an input connection so that, before each commit from the input method reaches the target,
 * the bound edit text can see the committed text together with up to 100 characters on each side
 * of the cursor. The view is held weakly. When composing finishes, the view drops focus if it has
 * it. Everything else passes to the wrapped connection.
 */
package app.input;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.ref.WeakReference;

public class EditInputConnection extends InputConnectionWrapper {
    private final WeakReference<AppCompatEditText> viewRef;
    /**
     * Number of characters read on each side of the cursor when building the text for the commit
     * listener.
     */
    public static final int CONTEXT_LENGTH = 100;

    public EditInputConnection(InputConnection target, boolean mutable, AppCompatEditText v) {
        super(target, mutable);
        viewRef = new WeakReference<>(v);
    }

    @Override
    public boolean commitText(CharSequence inputText, int newCursorPosition) {
        // Only views implementing TextCommitListener are notified. The text is before + input +
        // after, with null parts left out, so committing "x" between "ab" and "cd" reports
        // "abxcd".
        if (viewRef != null && viewRef.get() instanceof TextCommitListener) {
            CharSequence before = getTextBeforeCursor(CONTEXT_LENGTH, 0);
            CharSequence after = getTextAfterCursor(CONTEXT_LENGTH, 0);
            StringBuilder builder = new StringBuilder();
            if (before != null) {
                builder.append(before);
            }
            builder.append(inputText);
            if (after != null) {
                builder.append(after);
            }
            ((TextCommitListener) viewRef.get()).onTextCommit(builder.toString());
        }
        // The target still receives only inputText, and only after the listener has run.
        return super.commitText(inputText, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean finishComposingText() {
        // Composing is finished first, then focus is cleared, so editing in the view ends once the
        // composing region closes.
        boolean result = super.finishComposingText();
        if (viewRef.get().isFocused()) {
            viewRef.get().clearFocus();
        }
        return result;
    }
}
