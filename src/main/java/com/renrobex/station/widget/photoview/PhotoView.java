/*
 * Keeps the image in MATRIX scale mode and computes its draw matrix itself. The drawable is
 * rotated about its centre, the bounding box of the turned image is taken, and that box is scaled
 * and centred into the padded content area. The matrix is recomputed whenever the rotation, the
 * drawable or the frame changes. While there is no drawable or no room, the matrix is left as it
 * was.
 */
package com.renrobex.station.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for previews: the image is fitted into the view and centered, and can be turned
 * in steps with setRotationBy; the fit is recomputed for the turned image.
 */
public class PhotoView extends AppCompatImageView {

    private final Matrix drawMatrix = new Matrix();
    private float rotationDegrees = 0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Turns the image by degrees (clockwise) on top of its current rotation.
     */
    public void setRotationBy(float degrees) {
        // Java's % keeps the sign, so -90 stays -90, and 270 + 180 becomes 90.
        rotationDegrees = (rotationDegrees + degrees) % 360;
        updateDrawMatrix();
    }

    /**
     * Sets the image's rotation to degrees.
     */
    public void setRotationTo(float degrees) {
        rotationDegrees = degrees % 360;
        updateDrawMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateDrawMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs on layout, so the fit follows size changes.
        boolean changed = super.setFrame(l, t, r, b);
        updateDrawMatrix();
        return changed;
    }

    private void updateDrawMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        drawMatrix.reset();
        drawMatrix.postRotate(rotationDegrees, d.getIntrinsicWidth() / 2f, d.getIntrinsicHeight() / 2f);
        RectF turned = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // E.g. a 400x200 image turned 90 degrees about (200, 100) maps to a 200x400 box.
        drawMatrix.mapRect(turned);
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        Matrix fit = new Matrix();
        // In a 300x300 area that box scales by 0.75 to 150x300 and is moved 75 px right to centre
        // it.
        fit.setRectToRect(turned, target, Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(fit);
        setImageMatrix(drawMatrix);
    }
}
