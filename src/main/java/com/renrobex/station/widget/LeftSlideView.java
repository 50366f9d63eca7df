/*
 * Makes a swipe-to-reveal row: a HorizontalScrollView whose menu, the child with id ll_image, is
 * revealed by scrolling right by its width plus 3 dp. On release or cancel, settle snaps fully
 * open or closed depending on whether more than half the menu is showing, and open and close do
 * the same from code. opened tracks the state so repeated open or close calls are ignored.
 * onSlideOpened fires each time settle or open moves the row to the open position.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renrobex.station.R;

import app.util.DensityUtils;

public class LeftSlideView extends HorizontalScrollView {

    private LinearLayout content;
    private int menuWidth = 0;
    private boolean initialized = false;
    private boolean opened = false;
    private SlidingListener slidingListener;

    public LeftSlideView(Context context) {
        super(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this three-argument constructor turns off overscroll effects; the other two call
        // the superclass directly.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Half the menu width is the threshold: with a 120 px menu, a scroll of 61 px opens and 60 px
     * closes.
     */
    private void settle() {
        int x = getScrollX();
        if (x > menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            opened = true;
            if (slidingListener != null) {
                slidingListener.onSlideOpened(this);
            }
        } else {
            smoothScrollTo(0, 0);
            opened = false;
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        smoothScrollTo(0, 0);
        opened = false;
    }

    public void closeImmediately() {
        if (!opened) {
            return;
        }
        // scrollTo jumps without animation, for when the row must be reset at once.
        scrollTo(0, 0);
        opened = false;
    }

    public void open() {
        if (opened) {
            return;
        }
        smoothScrollTo(menuWidth, 0);
        opened = true;
        if (slidingListener != null) {
            slidingListener.onSlideOpened(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        opened = true;
        slidingListener = null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each change of size or position puts the scroll back at the closed position.
        if (changed) {
            this.scrollTo(0, 0);
        }
        if (content != null) {
            // menuWidth depends on content, which onMeasure looks up; it stays 0 until that lookup
            // succeeds, and open then scrolls nowhere.
            menuWidth = content.getWidth() + DensityUtils.dp2px(getContext(), 3.0F);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu lookup runs once, on the first measure; if the id is not found then, it is not
        // tried again.
        if (!initialized) {
            content = findViewById(R.id.ll_image);
            initialized = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        content.setTranslationX(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The action is read first and settle runs after the superclass has handled the release,
        // so its snap is the last scroll started.
        boolean shouldHandle = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        boolean result = super.onTouchEvent(ev);
        if (shouldHandle) {
            settle();
        }
        return result;
    }

    public void setSlidingListener(SlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    public interface SlidingListener {

        void onSlideOpened(View v);

        void onSlideClosed(LeftSlideView v);
    }
}
