/*
 * RecyclerView decoration that leaves a gap of the given thickness under every item except the
 * last. It fills that gap with a solid colored band spanning the list's padded width.
 * getItemOffsets reserves the space and onDraw paints into it beneath the items.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分隔线
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint;
    private final int dividerHeight;


    public ColorDividerItemDecoration(@ColorInt int dividerColor, int dividerThickness) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerHeight = dividerThickness;
    }

    public ColorDividerItemDecoration(Context context, @ColorInt int dividerColor, @DimenRes int dividerThicknessResId) {
        // Converts the dimension resource to whole pixels before delegating.
        this(dividerColor, context.getResources().getDimensionPixelSize(dividerThicknessResId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The last position comes from the adapter, so only the final item of the data set gets no
        // gap, wherever it is scrolled.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        // 左间距
        int pl = parent.getPaddingLeft();
        // 右间距
        int pr = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Here the skip uses the last attached child by index rather than the adapter's last
            // position.
            if (i != childCount - 1) {// 最后一行不绘制分隔
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts below the child's bottom margin: bottom 300, margin 8 and
                // thickness 2 give a band from 308 to 310.
                int t = child.getBottom() + params.bottomMargin;
                int b = t + dividerHeight;
                c.drawRect(pl, t, pr, b, dividerPaint);
            }
        }
    }

}
