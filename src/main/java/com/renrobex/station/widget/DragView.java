/*
 * Lets the container be dragged by the finger while leaving taps to its children.
 * onInterceptTouchEvent watches every gesture and takes it over only once the finger moves past
 * the touch slop. After that, onTouchEvent moves the view by the finger's travel, and moveTo keeps
 * it inside the parent. Both handlers share the down and start fields, which are set again on each
 * down.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating container that the user can drag around inside its parent. A touch that does not
 * move past the touch slop stays a click for the child views.
 */
public class DragView extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are compared because the view's own coordinates move with
                // it while it is dragged.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                // Reached when no child took the down, so the view drags from the first move with
                // no slop check.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new position is the start position plus the finger's travel; e.g. start x 50
                // and 30 px to the right gives x 80.
                moveTo(startX + event.getRawX() - downRawX, startY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the view fully inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // A parent 1080 px wide and a 200 px view give x in [0, 880]; a view wider than its
            // parent is held at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
