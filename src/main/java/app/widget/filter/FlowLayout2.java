/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures each visible child, forces all four margins to 10 and sums
 * row widths and heights to size the layout, except along a dimension that is EXACTLY. onLayout
 * rebuilds the rows into the public lines, lineHeights and lineWidths lists from the measured
 * sizes and those margins. It then stacks the rows from the top padding, starting each at the left
 * padding or right-aligned when alignment is ALIGN_RIGHT. Because onLayout reads the margins set
 * by onMeasure, it depends on a prior measure pass.
 */
package app.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout2 extends ViewGroup {
    /**
     * Rebuilt on every layout pass: one list of views per row, with that row's height and width at
     * the same index in the other two lists.
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();
    private static final String TAG = "FlowLayout";
    private List<View> currentLine = new ArrayList<>();
    /**
     * Starts at 0, which is ALIGN_LEFT; ALIGN_UNSET also places rows at the left padding.
     */
    private int alignment;

    private static final int ALIGN_UNSET = -1;
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_RIGHT = 1;

    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children get MarginLayoutParams from these factories, which the casts in onMeasure and
        // onLayout depend on.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //清空数据 防止重复
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        // currentLine is cleared too because, after the previous pass, it is the same list object
        // as the last row that was stored in lines.
        currentLine.clear();

        View view;
        int childLeft;
        int childRight;

        int x;
        int y;

        int width = getWidth();

        int lineHeight = 0;
        int lineWidth = 0;
        int cCount = getChildCount();

        // 根据子View的数量循环
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            if (cView.getVisibility() == View.GONE) continue;

            MarginLayoutParams cParams = (MarginLayoutParams) cView.getLayoutParams();
            //子view的宽和高
            int cWidth = cView.getMeasuredWidth();
            int cHeight = cView.getMeasuredHeight();

            // 如果 已经需要换行
            if (cWidth + lineWidth + cParams.leftMargin + cParams.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录这一行所有的View以及最大高度
                lineHeights.add(lineHeight);
                // The finished row is saved and a new one started before the current child is
                // added. If the first visible child alone is wider than the space, an empty row of
                // height 0 is saved first. For example, with 300 px free and children 100 px wide
                // with 10 px margins, rows reach 120 and then 240; a third child would need 360 >
                // 300, so it starts the next row.
                lines.add(currentLine);
                lineWidths.add(lineWidth);

                // 重置行的宽高
                lineHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
                currentLine = new ArrayList<>();
                lineWidth = 0;
            }
            lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);
            currentLine.add(cView);
        }

        // The last row is never closed inside the loop, so it is saved here; with no visible
        // children this saves one empty row.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        x = getPaddingLeft();
        y = getPaddingTop();
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (alignment) {
                case ALIGN_LEFT:
                    x = getPaddingLeft();
                    break;
                case ALIGN_RIGHT:
                    // Shifts the row so it ends near the right edge. With width 300, padding 0 and
                    // a row 240 wide, x starts at 60.
                    x = width - lineWidth + getPaddingLeft();
                    break;
                case ALIGN_UNSET:
                    x = getPaddingLeft();
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                view = currentLine.get(j);
                if (view.getVisibility() != View.GONE) {
                    // 获取子View的外边距
                    MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                    childLeft = x + lp.leftMargin;
                    // childRight holds the child's top edge: the row's y plus the top margin.
                    childRight = y + lp.topMargin;

                    // 为子View进行布局
                    view.layout(childLeft, childRight, childLeft + view.getMeasuredWidth(), childRight + view.getMeasuredHeight());

                    //为下一个SubView子View计算x,y参数
                    int childWidth = view.getMeasuredWidth();
                    x += childWidth + lp.leftMargin + lp.rightMargin;
                }

            }

            // Rows stack by height alone; the gap between rows comes from the top and bottom
            // margins counted in lineHeight.
            y += lineHeight;
        }


    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //存储已经使用的宽和高
        int mWidth = 0;
        int mHeight = 0;

        //存储当前行的宽和高
        int lineWidth = 0;
        int lineHeight = 0;

        //获取FlowLayout 的子View 数量
        int cCount = getChildCount();

        //循环测量子View
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            if (cView.getVisibility() == View.GONE) {

                // If the last child is GONE, the open row would otherwise go uncounted, so its
                // width and height are added here.
                if (i == cCount - 1) {
                    mWidth = Math.max(lineWidth, mWidth);
                    mHeight += lineHeight;
                }
                continue;
            }

            // measureChild是验证子View本身缓存标志位,是否需要重绘以及调用child的onMeasure()方法
            measureChild(cView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams cParams = (MarginLayoutParams) cView.getLayoutParams();
            // 给定默认的外边距
            cParams.leftMargin = 10;
            cParams.rightMargin = 10;
            cParams.topMargin = 10;
            cParams.bottomMargin = 10;

            //子view的宽和高
            int cWidth = cView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            int cHeight = cView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            // 如果 已经需要换行
            if (lineWidth + cWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //对比之前行的宽度
                mWidth = Math.max(mWidth, lineWidth);
                //累加行高
                mHeight += lineHeight;
                // 重新开启新的行，并且记录当前子View的宽高
                lineHeight = cHeight;
                // The child opens the new row, so its size becomes the row's size; the closed row
                // was already folded into mWidth and mHeight.
                lineWidth = cWidth;
            } else {
                lineHeight = Math.max(lineHeight, cHeight);
                lineWidth += cWidth;
            }
            // 如果是最后一个子View 到了最后
            if (i == cCount - 1) {
                mWidth = Math.max(lineWidth, mWidth);
                mHeight += lineHeight;
            }
        }

        // EXACTLY keeps the parent's size; otherwise the content size plus padding is used. For
        // example, two rows of 60 with 20 padding at top and bottom gives 160.
        mWidth = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : mWidth + getPaddingLeft()
                + getPaddingRight();
        mHeight = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : mHeight + getPaddingTop()
                + getPaddingBottom();
        setMeasuredDimension(mWidth, mHeight);
    }

}
