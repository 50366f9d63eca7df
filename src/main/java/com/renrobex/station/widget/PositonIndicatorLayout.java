/*
 * Draws a coloured, rounded bar as an extra child of a LinearLayout and slides it under the
 * selected one of count equal-width slots. Attributes are read once into fields and the bar is
 * created invisible. setSelectIndex defers to onLayout until the first layout; moveIndicator
 * translates the bar and then commits its position as a left margin. setCount forces a relayout so
 * the bar is re-sized and placed without animation. In mode 0 the bar keeps a fixed width; in mode
 * 1 its width is the slot width minus twice indicatorWidth.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renrobex.station.R;

public class PositonIndicatorLayout extends LinearLayout {

    /**
     * 指示器*
     */
    private View indicator;
    private Context context;
    /**
     * indicator的mode 值
     * 0：固定宽度
     * 1：自适应宽度
     * 默认0
     */
    private int indicatorMode = 0;

    /**
     * mode=0时为指示器宽度，mode=1时为指示器两侧的边距 默认0px*
     */
    private int indicatorWidth;

    /**
     * 列表数目*
     */
    private int count;

    /**
     * 默认indicator颜色*
     */
    private int indicatorColor = 0x00000000;

    /**
     * 矩形圆角*
     */
    private float cornerRadius = 0.0f;

    /**
     * 指示器是否已经定位过，定位过后再移动才带动画*
     */
    private boolean animating = false;

    /**
     * Set by setCount so the next onLayout recomputes even when the bounds did not change.
     */
    private boolean pendingLayout = false;

    /**
     * 等待处理的position*
     */
    private int pendingIndex = -1;

    /**
     * 记录当前滑到的position*
     */
    private int selectedIndex = -1;

    /**
     * 是否已经完成过layout*
     */
    private boolean laidOut;

    public PositonIndicatorLayout(Context context) {
        this(context, null);
    }

    public PositonIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositonIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PositonIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Without an AttributeSet the field initializers stay, and the bar is created either way.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        if (null != attrs) {

            // count defaults to 1, keeping the slot-width division nonzero.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PositonTipLayout);

            /**
             * indicator的mode 值
             * 0：固定宽度
             * 1：自适应宽度
             * 默认0
             */
            indicatorMode = typedArray.getInteger(R.styleable.PositonTipLayout_indicatorMode, 0);

            /**
             * 指示器宽度（mode=1时为两侧边距） 默认0px*
             */
            indicatorWidth = (int) typedArray.getDimension(R.styleable.PositonTipLayout_indicatorWidth, 0);

            /**
             * 默认列表数目*
             */
            count = typedArray.getInteger(R.styleable.PositonTipLayout_indicatorCount, 1);

            /**
             * 默认indicator颜色*
             */
            indicatorColor = typedArray.getColor(R.styleable.PositonTipLayout_indicatorColor, 0x00000000);

            /**
             * 矩形圆角*
             */
            cornerRadius = typedArray.getDimension(R.styleable.PositonTipLayout_indicatorCornerRadius, 0.0f);
            typedArray.recycle();
        }
        setupIndicator();
    }

    /**
     * 生成指示器*
     */
    private void setupIndicator() {
        // Added during construction, before any other child can be added; INVISIBLE keeps its
        // space in layout until the first move.
        indicator = new View(context);
        indicator.setVisibility(INVISIBLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(indicatorColor);
        drawable.setCornerRadius(cornerRadius);
        indicator.setBackground(drawable);
        LinearLayout.LayoutParams params;
        if (0 == indicatorMode) {
            params = new LinearLayout.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Mode 1 starts at zero width; onLayout sets the real width once the layout width is
            // known.
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(indicator, params);
    }

    /**
     * 移动动画*
     *
     * @param index
     */
    private void moveIndicator(final int index) {
        // Recorded at once, although the bar reaches the slot only when the animation ends.
        selectedIndex = index;
        indicator.setVisibility(VISIBLE);
        // The current layout left; the translation covers the distance from here to the target.
        final int left = indicator.getLeft();

        final int eachItemWidth = (int) (1.0 * getWidth() / count);

        // Centres the bar in its slot: width 600, count 3 and a 160 px bar give 200 px slots and,
        // for index 1, 200 + (200 - 160) / 2 = 220.
        final int targetLeft = (int) (index * eachItemWidth + (eachItemWidth - indicator.getWidth()) / 2.0);

        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                targetLeft - left,
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                0.0f);
        // The first move after construction or after setCount jumps at once; later moves take 500
        // ms.
        translate.setDuration(animating ? 500 : 0);
        // Fill-after holds the bar at the target until onAnimationEnd replaces the transform with
        // a real margin.
        translate.setFillAfter(true);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation before changing the margin keeps the translation from
                // being applied on top of the new position.
                if (null != indicator) {
                    indicator.clearAnimation();
                    LayoutParams params = (LayoutParams) indicator.getLayoutParams();
                    // Storing the target as a margin keeps the bar there through later layouts,
                    // and its getLeft reflects it for the next move's delta.
                    params.leftMargin = targetLeft;
                    indicator.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indicator.startAnimation(translate);
        animating = true;
    }

    /**
     * 设置列表个数*
     *
     * @param newCount 变化后的数量值
     * @param index    需要选中的index值
     */
    public void setCount(int newCount, int index) {
        // An unchanged count keeps the current layout and ignores index.
        if (count == newCount) {
            return;
        }
        count = newCount;
        // Before the first move there is nothing to reposition: the new count is used by the next
        // layout and move, and index is ignored here too.
        if (!animating) {
            return;
        }
        pendingLayout = true;
        // Resetting animating lets onLayout re-size a mode 1 bar and makes the follow-up move
        // instant.
        animating = false;
        pendingIndex = index;
        requestLayout();
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed || pendingLayout) {
            pendingLayout = false;
            // Width is recomputed only before the first move or after setCount, so ordinary
            // relayouts keep the current width.
            if (indicatorMode == 1 && !animating) {

                int innerMargin = indicatorWidth * 2;

                // Slot width minus both side margins: 600 px, count 3 and indicatorWidth 20 give
                // 200 - 40 = 160.
                int indicatorInnerWidth = (int) ((r - l) * 1.0 / count - innerMargin);
                // Laying the bar out directly shows the new width in this pass, and the params
                // update keeps it for the next measure.
                indicator.layout(0, indicator.getTop(), indicatorInnerWidth, indicator.getBottom());
                LayoutParams innerParams = (LayoutParams) indicator.getLayoutParams();
                innerParams.width = indicatorInnerWidth;
                indicator.setLayoutParams(innerParams);
            }

            laidOut = true;
            // A selection requested before the first layout, or through setCount, is applied here
            // once sizes are known.
            if (pendingIndex >= 0) {
                moveIndicator(pendingIndex);
                pendingIndex = -1;
            }
        }
    }

    public void setSelectIndex(int index) {
        // Before the first layout getWidth is 0, so the index is kept for onLayout instead.
        if (!laidOut) {
            pendingIndex = index;
        } else {
            moveIndicator(index);
        }
    }
}
