/*
 * Blocks touches to every child, the switch included, while the switch at child index 1 is
 * unchecked, so the row only responds when that switch is on.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.renrobex.station.view.SwitchButton;

/**
 * 第1个子控件（SwitchButton）未选中时拦截触摸事件，使其他子控件不可点击
 */
public class InterceptRelativeLayout extends RelativeLayout {


    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The cast requires the child at index 1 to be a SwitchButton; with fewer than two
        // children this is null and touches pass through normally.
        CompoundButton button = (SwitchButton) getChildAt(1);
        if (button != null && !button.isChecked()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
