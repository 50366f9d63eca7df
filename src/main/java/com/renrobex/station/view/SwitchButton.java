package com.renrobex.station.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角轨道加白色圆形滑块。点击切换选中状态，滑块滑动到新位置；
 * setChecked 在未显示时直接跳到对应位置。选中状态和监听都沿用 CompoundButton。
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON_COLOR = Color.parseColor("#3C7BF6");
    private static final int TRACK_OFF_COLOR = Color.parseColor("#DDDDDD");
    private static final int THUMB_COLOR = Color.WHITE;

    /**
     * 默认宽高（dp）
     */
    private static final float DEFAULT_WIDTH = 46f;
    private static final float DEFAULT_HEIGHT = 26f;

    /**
     * 滑块与轨道边缘的间距（dp）
     */
    private static final float THUMB_MARGIN = 2f;

    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    /**
     * 滑块位置：0在左（关），1在右（开）
     */
    private float thumbFraction;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CompoundButton 默认的按钮图和背景不需要
        setButtonDrawable(null);
        setBackground(null);
        setClickable(true);
        setFocusable(true);
        thumbFraction = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) {
            return;
        }
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (!isAttachedToWindow() || getWidth() == 0) {
            thumbFraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(thumbFraction, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        thumbFraction = isChecked() ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(DEFAULT_WIDTH) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(DEFAULT_HEIGHT) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float trackHeight = bottom - top;
        float radius = trackHeight / 2f;
        trackRect.set(left, top, right, bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blendColor(TRACK_OFF_COLOR, TRACK_ON_COLOR, thumbFraction));
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        float margin = dp(THUMB_MARGIN);
        float thumbRadius = radius - margin;
        float startX = left + radius;
        float endX = right - radius;
        float cx = startX + (endX - startX) * thumbFraction;
        paint.setColor(THUMB_COLOR);
        if (!isEnabled()) {
            paint.setAlpha(200);
        }
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blendColor(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
