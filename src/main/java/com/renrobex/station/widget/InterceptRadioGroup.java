/*
 * Takes touch handling away from its children and, on release, reports through
 * OnRadioClickListener the id of the radio button under the touch, leaving the checking to the
 * listener. onInterceptTouchEvent hit-tests the children and stores the id, and onTouchEvent
 * delivers it. A touch over a NiceSpinner is let through to that child.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrobex.station.view.NiceSpinner;

/**
 * 拦截子控件的触摸事件，点击单选按钮时通过监听回调其id
 */
public class InterceptRadioGroup extends RadioGroup {

    private int selectedId = 0;
    private OnRadioClickListener listener;

    public InterceptRadioGroup(Context context) {
        super(context);
    }

    public InterceptRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the selection and drops the listener reference when the view leaves the window.
        selectedId = 0;
        listener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int count = getChildCount();
        float x = ev.getX(), y = ev.getY();
        // Reset on every intercepted event, so a touch outside any radio button leaves 0 and
        // reports nothing.
        selectedId = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int left = view.getLeft();
            int right = view.getRight();
            int top = view.getTop();
            int bottom = view.getBottom();

            // Strict comparisons exclude touches exactly on a child's edge, and the first child
            // containing the point decides.
            if (x < right && x > left && y > top && y < bottom) {
                if (view instanceof NiceSpinner) {
                    // Returning false lets the spinner receive the gesture itself.
                    return false;
                } else if (view instanceof RadioButton) {
                    selectedId = view.getId();
                }
                break;
            }
        }
        // Every other touch is intercepted, so the child buttons never see it and their checked
        // state is not changed here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ids of 0 or less, including View.NO_ID, count as no selection.
            if (selectedId > 0 && listener != null) {
                listener.onRadioClick(selectedId);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnRadioClickListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    public interface OnRadioClickListener {
        void onRadioClick(int id);
    }
}
