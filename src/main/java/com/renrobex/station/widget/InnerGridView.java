/*
 * Lets a GridView measure to the full height of all its rows instead of a bounded height, so it
 * can sit inside a scrolling parent and show every row.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class InnerGridView extends GridView {
    public InnerGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 3 fits the 30-bit size field of a MeasureSpec; AT_MOST with this bound lets
        // the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public InnerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
