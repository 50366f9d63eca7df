/*
 * Turns KeyboardStateWatcher callbacks into one two-argument listener and ties the watch to a
 * LifecycleOwner. The constructor registers with a watcher on the activity's decor view and adds a
 * lifecycle observer. On ON_DESTROY that observer calls release, which unregisters from the
 * watcher and drops the listener, so no further changes are reported.
 */
package com.renrobex.station.core.manager;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.KeyboardStateWatcher;

/**
 * Watches the system soft keyboard of an activity and reports each change to its listener: up with
 * the keyboard height as the distance, down with distance 0. The watch ends when the owner is
 * destroyed.
 */
public class KeyboardManager implements KeyboardStateWatcher.StateListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isUp, int distance);
    }

    private final KeyboardStateWatcher watcher;
    /**
     * Not final, because release sets it to null. Both callbacks check for null, so an event
     * arriving after release is ignored.
     */
    private OnKeyboardChangeListener listener;

    public KeyboardManager(Activity activity, LifecycleOwner owner, OnKeyboardChangeListener listener) {
        this.listener = listener;
        // The decor view is the root view of the activity's window.
        this.watcher = new KeyboardStateWatcher(activity.getWindow().getDecorView());
        this.watcher.addListener(this);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        });
    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        if (listener != null) {
            listener.onKeyboardChange(true, keyboardHeight);
        }
    }

    @Override
    public void onKeyboardClosed() {
        if (listener != null) {
            listener.onKeyboardChange(false, 0);
        }
    }

    /**
     * Reads the watcher directly, so the answer does not depend on a listener being set.
     */
    public boolean isKeyboardShowing() {
        return watcher.isKeyboardShowing();
    }

    /**
     * Also called by the ON_DESTROY observer. The lifecycle observer itself is not removed here.
     */
    public void release() {
        watcher.removeListener(this);
        listener = null;
    }
}
