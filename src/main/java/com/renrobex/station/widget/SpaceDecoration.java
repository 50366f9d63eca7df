/*
 * Supplies item offsets for a RecyclerView and picks them by layout manager. The first two
 * constructors fill four per-side values. The third also sets a span count and an edge flag, which
 * turn on a column-aware grid mode. In a grid, a nonzero spacing replaces the per-side values with
 * computed ones. Linear layouts get the per-side values.
 */
package com.renrobex.station.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays 0 when the four-side constructor is used, which makes grid layouts fall back to the
     * per-side values.
     */
    private int spacing = 0;
    private int spanCount;
    private boolean includeEdge;

    private int top, bottom, left, right;
    private int sentinel = -1;

    public SpaceDecoration(int spacing) {
        this.spacing = spacing;

        top = left = right = bottom = spacing;
    }

    public SpaceDecoration(int left, int top, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public SpaceDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;

        top = left = right = bottom = spacing;

        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    /**
     * @param outRect 表示该子视图所处的矩形坐标
     * @param child   表示该子视图对象
     * @param parent  表示包含子视图的RecyclerView父视图
     * @param state   表示RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so a layout manager that matches neither branch
        // ends up with no offsets.
        super.getItemOffsets(outRect, child, parent, state);

        //不同的布局类型我们进行不同的操作

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // take the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            //spacing值为0说明不需要设置类型间距
            if (spacing == 0) {
                outRect.top = top;
                outRect.left = left;
                outRect.right = right;
                outRect.bottom = bottom;
            } else {
                // The column comes from adapter position modulo spanCount. With spanCount 3 and
                // spacing 8, position 4 is a middle column (left 0, right 8) and position 5 is the
                // last (left 0, right 0). Positions 0 to 2 get top 8, later rows get top 0, and
                // every item gets bottom 8. The spanCount check also prevents a modulo by zero.
                if (spanCount != 0 && includeEdge) {
                    outRect.bottom = spacing;

                    if (parent.getChildAdapterPosition(child) % spanCount == 0) {//第一列
                        outRect.left = 0;
                        outRect.right = spacing;
                    } else if (parent.getChildAdapterPosition(child) % spanCount == (spanCount - 1)) {//最后一列
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        outRect.left = 0;
                        outRect.right = spacing;
                    }


                    if (parent.getChildAdapterPosition(child) >= spanCount) {//第一行不需要top，其他行需要
                        outRect.top = 0;
                    } else {
                        outRect.top = spacing;
                    }

                } else {
                    // Reached when spanCount is 0 or includeEdge is false, and puts spacing on all
                    // four sides.
                    outRect.top = spacing;
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing;

                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            outRect.top = top;
            outRect.left = left;
            outRect.right = right;
            outRect.bottom = bottom;
        }

    }
}
