/*
 * RecyclerView that passes touch-down and touch-up events to the BaseDecoration most recently
 * added, so that decoration can claim a tap before children see it. addItemDecoration records the
 * decoration, and onInterceptTouchEvent consults it for each event it is offered.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.widget.recyclerview.BaseDecoration;

public class SuspendRecyclerView extends RecyclerView {

    private BaseDecoration decoration;

    public SuspendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        if (null != decor && decor instanceof BaseDecoration) {
            decoration = (BaseDecoration) decor;
        }

        super.addItemDecoration(decor);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != decoration) {
            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_UP:
                    // Returning true intercepts the gesture, so child views receive no ACTION_UP;
                    // otherwise normal interception applies.
                    if (decoration.handleTouchUp(ev)) {
                        return true;
                    }

                    break;

                case MotionEvent.ACTION_DOWN:
                    // Down events are passed on but never intercepted here, so the decoration sees
                    // the start of each gesture.
                    decoration.handleTouchDown(ev);

                    break;

                default:
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
