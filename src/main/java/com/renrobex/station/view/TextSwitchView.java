/*
 * Cycles a text switcher through an array of strings on the main thread. setResources and
 * setTextStillTime cancel the pending tick and run it at once, so the next non-null entry shows
 * immediately. The tick then posts itself again every stillTime ms while there is more than one
 * entry. Detaching cancels the tick, and only those two setters start it again.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * A one-line ticker: shows the given texts one after another, each for the still time, and starts
 * again after the last one. Null entries are skipped.
 */
public class TextSwitchView extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] resources = new String[0];
    private long stillTime = 3000L;
    /**
     * Position of the entry on screen; -1 makes the first advance land on entry 0.
     */
    private int index = -1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showNextText();
            if (resources.length > 1) {
                handler.postDelayed(this, stillTime);
            }
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
    }

    public void setResources(String[] resources) {
        // The array is kept, not copied, so later writes to it show up on the next tick.
        this.resources = resources == null ? new String[0] : resources;
        index = -1;
        restart();
    }

    public void setTextStillTime(long stillTime) {
        this.stillTime = stillTime;
        restart();
    }

    private void restart() {
        handler.removeCallbacks(ticker);
        if (resources.length > 0) {
            ticker.run();
        }
    }

    private void showNextText() {
        // Tries each slot at most once, so an all-null array keeps the current text and the loop
        // still ends; e.g. ["a", null, "b"] at index 0 skips slot 1 and shows "b".
        for (int i = 0; i < resources.length; i++) {
            index = (index + 1) % resources.length;
            if (resources[index] != null) {
                setText(resources[index]);
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
