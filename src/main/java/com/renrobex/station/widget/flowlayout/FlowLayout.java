/*
 * Lays out children left to right and wraps to a new line when the next child plus the horizontal
 * spacing would pass the right edge. setList inflates one view per item from the layout given to
 * setItemLayout or setItemLayoutSized, reuses views cached by position, and hands each one to the
 * binder through a BaseViewHolder2 kept in its tag. onMeasure and onLayout run the same wrapping
 * walk: the first sizes children and totals the height, the second places them.
 */
package com.renrobex.station.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.ui.holder.BaseViewHolder2;

import com.renrobex.station.R;

import java.util.List;

public class FlowLayout extends ViewGroup {
    private float paddingBottom;
    private float paddingLeft, paddingRight;
    private float paddingTop;
    private final float defaultRatio = 7.0f / 4;
    /**
     * contentWidth is set in onMeasure and read by the wrap test in onLayout, so layout depends on
     * an earlier measure pass.
     */
    private int contentWidth, totalHeight;
    private float horizontalSpacing;
    private float lineSpacing;

    private static final int DEFAULT_COLUMNS = 4;

    @LayoutRes
    private int layoutRes;
    private ItemBinder binder;
    private List<?> items;
    private int childWidth = LayoutParams.WRAP_CONTENT;
    private int childHeight = LayoutParams.WRAP_CONTENT;

    /**
     * Views keyed by item position; they outlive rebuilds, so a new list reuses views already
     * inflated at the same positions.
     */
    private SparseArray<View> viewCache;


    public FlowLayout(Context context) {
        super(context);
        initViewCache();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViewCache();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViewCache();
    }

    /**
     * Detaching from any previous parent first avoids the exception addView throws for a view that
     * already has one. addView with a width and height builds params through
     * generateDefaultLayoutParams, so every child carries the FlowLayoutParams that onMeasure
     * casts to.
     */
    private void attachChild(ViewGroup parent, View child) {
        if (parent == null || child == null) return;

        if (child.getParent() != null) {
            ViewGroup originParent = (ViewGroup) child.getParent();
            originParent.removeView(child);
        }

        parent.addView(child, childWidth, childHeight);
    }

    private void initViewCache() {
        viewCache = new SparseArray<>();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // itemSpacing is read as horizontal spacing. Both default to 0.
        horizontalSpacing = arr.getDimension(R.styleable.FlowLayout_itemSpacing, 0);
        lineSpacing = arr.getDimension(R.styleable.FlowLayout_lineSpacing, 0);
        arr.recycle();
    }

    private void rebuildViews() {
        // Clears the children; cached views stay in viewCache and are reattached below.
        removeAllViews();

        // Without an item layout nothing is shown, even for a non-empty list.
        if (layoutRes == 0) return;
        
        int cachedCount = viewCache.size();
        int count = (items == null) ? 0 : items.size();

        // Trim point for the cache is count + 2 * DEFAULT_COLUMNS - 1, so 3 items give 10.
        // Trimming happens only when the cache holds more entries than that, and an empty list
        // clears it entirely.
        int threshold = count + DEFAULT_COLUMNS * 2 - 1;
        
        if (count == 0) {
            viewCache.clear();
        } else if (threshold < cachedCount) {
            for (int i = threshold; i < cachedCount; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    viewCache.removeAt(i);
                } else {
                    viewCache.delete(i);
                }
            }
        }
        
        for (int i = 0; i<count; i++){
            View v = viewCache.get(i);

            if (v == null) {
                // Inflating with no root drops the params of the layout file's root; attachChild
                // applies childWidth and childHeight instead.
                v = LayoutInflater.from(getContext()).inflate(layoutRes, null);
                viewCache.put(i, v);
                v.setTag(new BaseViewHolder2(v));
            }

            attachChild(this, v);

            // The holder comes from the tag set at inflation, and items.get(i) is bound on every
            // rebuild, even for a reused view.
            if (binder != null) {
                binder.bind((BaseViewHolder2) v.getTag(), items.get(i));
            }
        }

        // The children were replaced, so the wrap positions and the height must be recomputed.
        requestLayout();
    }

    /**
     * Only stores the settings and rebuilds nothing until the next setList, so it must be called
     * before setList.
     */
    public void setItemLayoutSized(@LayoutRes int res,int w,int h, ItemBinder callback) {
        layoutRes = res;
        childWidth=w;
        childHeight=h;
        binder = callback;
    }
    
    
    public void setItemLayout(@LayoutRes int res, ItemBinder callback) {
        setItemLayoutSized(res,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,callback);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used by the addView call in attachChild, which then replaces both sizes with childWidth
        // and childHeight.
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();

        if (count <= 0) return;

        int childLeft = (int) this.paddingLeft;
        int childTop = (int) this.paddingTop;

        int lineHeight = 0;


        for (int i=0; i<count; i++){
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // A child at the line start that exactly fills the width between the paddings skips
            // the wrap test, which would otherwise move it down because the trailing spacing
            // overflows. Any other child wraps when its right edge plus horizontalSpacing passes
            // contentWidth - paddingRight. With contentWidth 295, spacing 10, zero padding and
            // 90-wide children, the first two land at 0 and 100. The third wraps because 200 + 90
            // + 10 > 295, even though it would end at 290.
            if (childLeft != (int) this.paddingLeft || childWidth != contentWidth - this.paddingLeft - this.paddingRight) {
                if (childLeft + childWidth + horizontalSpacing > contentWidth - this.paddingRight) {
                    childLeft = (int) this.paddingLeft;
                    // The next line starts below the tallest child of the finished line plus
                    // lineSpacing.
                    childTop += (int) (lineHeight + this.lineSpacing);
                    lineHeight = 0;
                }
            }

            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            childLeft += (int) (childWidth + horizontalSpacing);
            lineHeight = Math.max(lineHeight, childHeight);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Without an EXACTLY width there is nothing to wrap against, so the view measures through
        // the default path with an exact height of 0, as it also does when empty.
        boolean autoMeasure = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;

        if (count <= 0 || autoMeasure) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            return;
        }

        contentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int childLeft = (int) this.paddingLeft;
        int childTop = (int) this.paddingTop;

        int lineHeight = 0;


        for (int i=0; i<count; i++) {
            View childView = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) childView.getLayoutParams();

            int childWidthMeasureSpec;
            // MATCH_PARENT children get exactly the width inside the paddings; other sizes go
            // through getChildMeasureSpec with the paddings counted as used space.
            if (lp.width == FlowLayoutParams.MATCH_PARENT) {
                int w = Math.max(0, MeasureSpec.getSize(widthMeasureSpec));
                w -= this.paddingLeft + this.paddingRight;
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, (int)(this.paddingLeft + this.paddingRight), lp.width);
            }
            
            int childHeightMeasureSpec;
            if (lp.height == FlowLayoutParams.MATCH_PARENT) {
                int h = Math.max(0, View.MeasureSpec.getSize(heightMeasureSpec));
                h -= this.paddingTop + this.paddingBottom;
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, (int)(this.paddingTop + this.paddingBottom), lp.height);
            }

            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Same wrap rule as onLayout; if the two walks differ, the measured height will not
            // match where children are placed.
            if (childLeft != (int)this.paddingLeft || childWidth != contentWidth-this.paddingLeft-this.paddingRight) {
                if (childLeft + childWidth +horizontalSpacing > contentWidth- this.paddingRight) {
                    childLeft = (int)this.paddingLeft;
                    childTop += (int) (lineHeight + this.lineSpacing);
                    lineHeight = 0;
                }
            }

            childLeft += (int) (childWidth + horizontalSpacing);
            lineHeight = Math.max(lineHeight, childHeight);
        }

        // The height is the top of the last line plus its tallest child and the bottom padding,
        // unless the parent fixed the height exactly.
        totalHeight = (int) (childTop + lineHeight + this.paddingBottom);

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(contentWidth, totalHeight);
    }

    /**
     * Replaces the whole item list and rebuilds the children; a null or empty list shows nothing
     * and clears the view cache.
     */
    public void setList(List<?> list) {
        items = list;
        rebuildViews();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(p);
    }


    /**
     * Called once per item on each rebuild with that item's view holder and the item itself.
     */
    public static interface ItemBinder {
        public void bind(BaseViewHolder2 holder, Object data);
    }


    /**
     * onMeasure casts every child's params to this type; the generateLayoutParams overrides make
     * sure children get it.
     */
    public static class FlowLayoutParams  extends ViewGroup.MarginLayoutParams {

       public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public FlowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

}
