/*
 * Installs a KeyboardHeightWatcher on the activity at construction and turns its shown and hidden
 * callbacks into two integer states for one optional listener.
 */
package app.util;

import android.app.Activity;

/**
 * Watches an activity's window for the soft keyboard opening and closing (through
 * KeyboardHeightWatcher) and reports it as a state.
 */
public class ActivityStateWatcher {

    public static final int STATE_KEYBOARD_HIDDEN = 0;
    public static final int STATE_KEYBOARD_SHOWN = 1;

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    /**
     * Read at each event. Events that arrive before a listener is set, or while it is null, are
     * dropped.
     */
    private OnStateChangedListener listener;

    public ActivityStateWatcher(Activity activity) {
        KeyboardHeightWatcher.install(activity, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // The reported height is discarded, and only the state is passed on.
                if (listener != null) listener.onStateChanged(STATE_KEYBOARD_HIDDEN);
            }

            @Override
            public void onKeyboardShown(int height) {
                if (listener != null) listener.onStateChanged(STATE_KEYBOARD_SHOWN);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }
}
