/*
 * EditText that reports its text once typing pauses and, separately, when an input method finishes
 * composing new text. Every text change reposts a runnable on the handler, so EditCompleteListener
 * fires once, delayMillis after the last change. The input connection is wrapped so
 * finishComposingText can compare the extracted text with the last value seen. When the text
 * differs, it clears focus, and the focus listener installed by setOnFinishComposingListener
 * reports the text. Detaching cancels pending callbacks and stops further scheduling.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时更新指定时间间隔的EditText
 * 监听用完成回调及失去焦点确认汉字回调
 */
public class CompleteEditText extends AppCompatEditText {

    // edit complete message's what
    private int completeMessageWhat = 200;
    /**
     * Quiet period in milliseconds before the complete callback fires.
     */
    private int delayMillis = 800; // delay some time

    private EditCompleteListener editCompleteListener;

    // finish composing listener
    private FinishComposingListener finishComposingListener;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * listener runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == completeMessageWhat) {

                if (editCompleteListener != null) {
                    editCompleteListener.onComplete(getText().toString());
                }
            }

        }
    };

    /**
     * Goes through the handler as a completeMessageWhat message rather than calling the listener
     * directly.
     */
    private Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {

            handler.sendEmptyMessage(completeMessageWhat);
        }
    };

    public CompleteEditText(Context context) {
        this(context, null);
    }

    public CompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DelayedInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (editCompleteListener != null) {
            editCompleteListener = null;
        }

        if (handler != null) {
            // Passing null removes every pending callback and message, including a queued
            // completion.
            handler.removeCallbacksAndMessages(null);
        }

        // With these cleared, onTextChanged returns early, so text changes after detaching
        // schedule nothing.
        handler = null;
        completeRunnable = null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (handler == null || completeRunnable == null) {
            return;
        }

        // Removing before reposting makes this a debounce: typing at 300 ms intervals keeps
        // pushing the callback back, and it fires 800 ms after the final keystroke.
        handler.removeCallbacks(completeRunnable);
        handler.postDelayed(completeRunnable, delayMillis);
    }

    public void setDelayTime(int delayMillis) {
        this.delayMillis = delayMillis;
        // Cancels a pending completion; the new delay applies from the next text change.
        handler.removeCallbacks(completeRunnable);
    }

    public void setOnEditCompleteListener(EditCompleteListener editCompleteListener) {
        this.editCompleteListener = editCompleteListener;
    }

    public void setOnFinishComposingListener(FinishComposingListener finishComposingListener) {
        this.finishComposingListener = finishComposingListener;

        // Replaces any focus listener set earlier; the callback runs on losing focus, whatever
        // caused it.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && CompleteEditText.this.finishComposingListener != null) {
                    CompleteEditText.this.finishComposingListener.onFinishComposing(getText().toString());
                }
            }
        });
    }

    public class DelayedInputConnection extends InputConnectionWrapper {

        private Timer timer = new Timer();
        private TimerTask timerTask;
        private CharSequence lastText = null;

        /**
         * Written on the timer thread and read on the caller's thread, hence volatile.
         */
        private volatile boolean pending = false;

        public DelayedInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        private synchronized void scheduleClear(long delay) {

            // While a clear is pending, further calls neither restart nor extend it, so lastText
            // is forgotten 1200 ms after the first call of a burst, not the last.
            if (delay < 0 || pending) {
                return;
            }
            pending = true;

            // 取消舊任務
            if (timerTask != null) {
                timerTask.cancel();
            }

            // 啟動新任務
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Forgetting lastText means the next finishComposingText counts the same text
                    // as changed again.
                    pending = false;
                    lastText = null;
                }
            };

            timer.schedule(timerTask, delay);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean finishComposingText() {

            ExtractedTextRequest textRequest = new ExtractedTextRequest();
            ExtractedText text = getExtractedText(textRequest, 0);

            // changed is set when the text differs from lastText, or when no text is available but
            // a value was remembered; repeating the same text within the window leaves it false.
            CharSequence newText = text != null ? text.text : null;
            boolean changed = false;
            if (newText != null) {
                if (!newText.equals(lastText)) {
                    lastText = newText;
                    changed = true;
                }
            } else if (lastText != null) {
                lastText = null;
                changed = true;
            }
            scheduleClear(1200);
            // The wrapped connection finishes composing before focus is cleared.
            boolean ret = super.finishComposingText();
            if (changed && finishComposingListener != null) {
                // Only done when a finish-composing listener is registered, since that listener is
                // reached only through the focus change.
                clearFocus();// losing focus triggers the finish composing callback
            }
            return ret;
        }
    }

    public interface EditCompleteListener {
        void onComplete(String text);
    }

    public interface FinishComposingListener {
        void onFinishComposing(String text);
    }
}
