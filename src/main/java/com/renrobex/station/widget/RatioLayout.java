/*
 * A frame layout whose height is always its width times ratio, read from the ratio attribute and
 * defaulting to 2. onMeasure first measures the children at the ratio height and the inner width,
 * minus margins when there are several. It then lets FrameLayout measure them again with an exact
 * height spec, and finally forces its own size.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrobex.station.R;

public class RatioLayout extends FrameLayout {

    private float ratio = 2.0f;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // Read even without attributes; a missing value keeps the 2.0 initializer.
        ratio = typedArray.getFloat(R.styleable.RatioLayout_ratio, ratio);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Width comes from the spec size whatever the mode: width 300 with ratio 0.75 gives 225,
        // and a zero-sized spec gives height 0.
        int ratioHeight = (int) (width * ratio);

        int childCount = getChildCount();
        // A lone child is measured without its margins; measureChildren also applies this layout's
        // padding and the child's layout params to these specs.
        if (childCount == 1) {
            //设置没有Margin时的测量
            int childWidth = width - getPaddingLeft() - getPaddingRight();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(ratioHeight, MeasureSpec.EXACTLY);
            measureChildren(childWidthSpec, childHeightSpec);
        } else if (childCount > 0) {
            //计算子控件是需要考虑margin
            for (int i = 0; i < childCount; ++i) {
                View childView = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                // Each child gets the width left after padding and its own margins.
                int childWidth = width - getPaddingLeft() - getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin;
                int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(ratioHeight, MeasureSpec.EXACTLY);
                measureChild(childView, childWidthSpec, childHeightSpec);

            }
        }
        // The exact height spec makes FrameLayout.onMeasure measure the children against the ratio
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(ratioHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Overrides FrameLayout's computed size so the view is exactly width by width times ratio.
        setMeasuredDimension(width, ratioHeight);

    }
}
