/*
 * Extends the AppCompat edit text so that an InputEventListener hears about its text, both on
 * programmatic setText while unfocused and when focus leaves the field. Keyboard input runs
 * through an EditInputConnection that wraps the default connection, and touches can be switched
 * off. A one-shot flag set by setTextListenable makes the next setText report pass true instead of
 * false.
 */
package com.renrobex.station.core.edittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.input.EditInputConnection;
import app.input.InputEventListener;

/**
 * This is a specialized EditText control using custom InputConnection.
 */
public class CompleteEditText2 extends AppCompatEditText {

    private InputEventListener editListener;
    private boolean textListenPending;
    private boolean disableEvent;

    public CompleteEditText2(Context context) {
        this(context, null);
    }

    public CompleteEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (editListener != null) {
            // The listener is dropped on detach, so a view that is attached again stays silent
            // until setOnEditListener is called again.
            editListener = null;
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (editListener != null) {
            if (hasFocus) {
                editListener.onFocusLost();
            } else {
                // When focus leaves, the current text is reported with true; a null Editable is
                // sent as an empty string.
                Editable e = getText();
                String text = e != null ? e.toString() : "";
                editListener.onTextChanged(text, true);
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        return new EditInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableEvent) {
            // Returning false leaves the touch unconsumed, so the field does not react to taps
            // while events are disabled.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        if (!isFocused() && editListener != null) {
            Editable e = getText();
            String next = e != null ? e.toString() : "";
            if (textListenPending) {
                textListenPending = false;
                editListener.onTextChanged(next, true);
            } else {
                editListener.onTextChanged(next, false);
            }
        }

        // The flag is cleared whether or not a report was sent, so it never carries over to a
        // later setText.
        if (textListenPending) {
            textListenPending = false;
        }
    }

    public void setTextListenable(CharSequence text) {
        textListenPending = true;
        // TextView.setText(CharSequence) goes through the two-argument setText above, which is
        // where the pending flag is read.
        super.setText(text);
    }

    public void setOnEditListener(InputEventListener l) {
        editListener = l;
        // Replaces any focus-change listener already set on this view.
        setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    public void setDisableEvent(boolean disableEvent) {
        this.disableEvent = disableEvent;
    }
}
