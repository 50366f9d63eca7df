/*
 * Gives a vertical ScrollView an elastic overscroll: when a drag starts at, or reaches, the top or
 * bottom edge, the single content child is laid out shifted by half the finger travel, and on
 * release it is animated and laid back to its resting bounds. onFinishInflate picks the content
 * child and onLayout records its resting bounds in originalRect. dispatchTouchEvent then offsets
 * the child from those bounds, so pulling needs inflation and a layout pass first. Every event is
 * still passed on to ScrollView after this handling.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class IOSScrollView extends ScrollView {

    private View contentView;
    private float touchStartY;
    private static final float DRAG_RATIO = 0.5f;
    private static final int ANIMATION_DURATION = 100;
    private Rect originalRect = new Rect();
    private boolean atTop = false, atBottom = false;
    private boolean pulled = false;

    public IOSScrollView(Context context) {
        super(context);
    }

    public IOSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when scrolled to the very top, or when the content ends above the viewport's bottom
     * edge.
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < (getHeight() + getScrollY());
    }

    /**
     * True once the viewport's bottom edge reaches or passes the content's height; for content
     * shorter than the view, both this and isAtTop hold.
     */
    private boolean isAtBottom() {
        return contentView.getHeight() <= (getHeight() + getScrollY());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only a drag that actually moved the content is undone; a plain tap at an edge
                // leaves the layout untouched.
                if (pulled) {
                    // Animates the vertical translation from the pulled top value to the recorded
                    // top over 100 ms; it starts before the layout below restores the resting
                    // bounds.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            contentView.getTop(), originalRect.top);
                    anim.setDuration(ANIMATION_DURATION);
                    contentView.startAnimation(anim);

                    contentView.layout(originalRect.left,
                            originalRect.top, originalRect.right,
                            originalRect.bottom);

                    // Clearing the flags makes the next gesture evaluate the edges again on its
                    // ACTION_DOWN.
                    atTop = false;
                    atBottom = false;
                    pulled = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Edge state and the start point are captured at the start of each gesture, and
                // offsets are measured from this y.
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While not at an edge, the else branch keeps the start point following the finger
                // and re-checks the edges, so once ScrollView scrolls to an edge the pull starts
                // from that point and not from the original touch.
                if (atTop || atBottom) {
                    int offset = (int) (ev.getY() - touchStartY);
                    boolean toUp = offset > 0 && atTop;
                    // Pulling down needs the top edge and pulling up needs the bottom edge; when
                    // both hold (the content fits the view), toBottom is always true, so a drag in
                    // either direction pulls.
                    boolean toBottom = (offset < 0 && atBottom) || (atTop && atBottom);
                    if (toUp || toBottom) {
                        // The compound assignment truncates back to int: an 81 px drag moves the
                        // content 40 px.
                        offset *= DRAG_RATIO;
                        contentView.layout(originalRect.left,
                                originalRect.top + offset,
                                originalRect.right, originalRect.bottom
                                        + offset);
                        pulled = true;
                    }
                } else {
                    touchStartY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Resting bounds are taken after ScrollView has laid out the child; both the pull and the
        // release offset from these.
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

}
