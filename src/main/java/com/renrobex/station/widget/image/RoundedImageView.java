/*
 * Clips the image's drawing to clipPath, which is rebuilt from the view's current size whenever
 * the size, the radius or the oval flag changes. When oval is off and the radius is 0 or less, the
 * path stays empty and onDraw draws unclipped, like a plain ImageView.
 */
package com.renrobex.station.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that clips its content to rounded corners, or to an oval. Corners are square until
 * setCornerRadius is called.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param radius corner radius in pixels
     */
    public void setCornerRadius(float radius) {
        // The same value returns early, with no path rebuild and no redraw.
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        updateClipPath();
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * An oval clip takes precedence over the corner radius.
     */
    public void setOval(boolean oval) {
        if (this.oval == oval) {
            return;
        }
        this.oval = oval;
        updateClipPath();
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the path for the new width and height; before the first size change it was
        // built against a 0 by 0 rect.
        updateClipPath();
    }

    private void updateClipPath() {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else if (cornerRadius > 0) {
            // The same radius is used on both axes, which gives circular corners.
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring to this count keeps the clip away from anything drawn on the canvas
        // after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
