/*
 * Ties image loading to the scroll state. Entering SETTLING pauses the Glide requests of the
 * view's context, and any other state, idle or dragging, resumes them. paused makes pause and
 * resume happen once per fling rather than on every state change. Every Glide call is skipped once
 * the owning Activity is destroyed.
 */
package com.renrobex.station.widget.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView for lists with pictures: image loading is paused while the list flings and
 * resumed as soon as it settles or the finger drags it, so a fast fling does not start a load
 * for every row that flies past.
 */
public class ImageRecyclerView extends RecyclerView {

    /**
     * True between a pause and its resume.
     */
    private boolean paused;

    public ImageRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ImageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!canUseGlide()) {
            return;
        }
        if (state == SCROLL_STATE_SETTLING) {
            if (!paused) {
                Glide.with(getContext()).pauseRequests();
                paused = true;
            }
        } else if (paused) {
            Glide.with(getContext()).resumeRequests();
            paused = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves no paused requests behind for the other lists of the same screen.
        if (paused && canUseGlide()) {
            Glide.with(getContext()).resumeRequests();
        }
        // Cleared even when Glide was skipped, so a reattached list starts unpaused.
        paused = false;
        super.onDetachedFromWindow();
    }

    /**
     * Glide refuses a destroyed Activity.
     */
    private boolean canUseGlide() {
        Context context = getContext();
        // Walks through wrapper contexts, such as themed ones, to the Activity beneath; a context
        // with no Activity behind it allows Glide.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }
}
