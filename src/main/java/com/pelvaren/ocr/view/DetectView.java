/*
 * Draws a scan-frame overlay above a camera preview. Everything outside a rounded rectangle
 * (previewArea, corner radius mRadius) is dimmed. When the prompt overlay is on, it also draws
 * four blue corner brackets and a green horizontal line across the middle, whose alpha steps
 * through a table on each frame. The public fields are read on every onDraw, so changes to them
 * show on the next frame. onDraw keeps reposting itself every 100 ms while the area is missing or
 * the prompt overlay is drawn.
 */
package com.pelvaren.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

public class DetectView extends View {

    /**
     * Eight alpha steps that rise to 255 and fall back. At one step per 100 ms repaint, a full
     * pulse of the middle line takes about 800 ms.
     */
    private static final int[] Alphas = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Static, so it is shared by every instance. It sets the size of all corner brackets, and it
     * is also the radius that the two-argument constructor passes.
     */
    public static float cornerLength = 60;
    public float mRadius;
    public Path mClipPath;
    public RectF mClipRect;
    public float cornerStrokeWidth;
    public Rect previewArea;
    public boolean hasOverlay;
    public boolean hasPromptDefaultOverlay;
    private int alphaIndex;
    /**
     * Picks the bracket colour: mColorMatch when true, mColorNormal otherwise. It starts false.
     */
    private boolean match;
    private Paint paint;

    /**
     * Semi-transparent black that fills the dimmed region outside the frame. It is also the
     * paint's starting colour.
     */
    private final int lightBlack = 0xAA000000;
    private int mColorMatch = 0xFF01D2FF;
    private int mColorNormal = 0xFF2A7DF3;


    private Context context;

    public DetectView(Context context, Rect previewArea) {
        this(context, previewArea, true, true, cornerLength);
    }

    /**
     * initView runs before the fields are assigned because it only needs resources. previewArea
     * may be null here, and onDraw will retry until it is set.
     */
    public DetectView(Context context, Rect previewArea, boolean hasOverlay, boolean hasPromptDefaultOverlay, float mRadius) {
        super(context);

        initView();
        this.context = context;
        this.previewArea = previewArea;
        this.hasOverlay = hasOverlay;
        this.hasPromptDefaultOverlay = hasPromptDefaultOverlay;
        this.mRadius = mRadius;
    }

    private void initView() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // A 6 dp stroke converted to pixels, for example 18 px at density 3.
        cornerStrokeWidth = dm.density * 6;

        mClipPath = new Path();
        mClipRect = new RectF();
        paint = new Paint();
        paint.setColor(lightBlack);

        alphaIndex = 0;
        match = false;
        // Draws this view in software, so the path clip with Region.Op.DIFFERENCE in onDraw is
        // applied.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!hasOverlay) {
            return;
        }
        // With no area yet, nothing is drawn and a repaint is scheduled 100 ms later, so drawing
        // starts once the area is set.
        if (previewArea == null) {
            this.postInvalidateDelayed(100);
            return;
        }
        mClipPath.reset();
        mClipRect.set(previewArea.left, previewArea.top, previewArea.right, previewArea.bottom);
        mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        // The DIFFERENCE clip leaves only the pixels outside the rounded rectangle drawable. The
        // following fill therefore dims everything except the frame.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(lightBlack);
        canvas.drawRoundRect(mClipRect, mRadius, mRadius, paint);
        // Removes the clip, so the corner brackets below can draw on the frame's edge.
        canvas.restore();

        if (hasPromptDefaultOverlay) {
            float width = cornerLength;
            float height = cornerLength;
            float halfWidth = cornerStrokeWidth / 2;
            float halfHeight = cornerStrokeWidth / 2;

            // Worked example: cornerLength 60 and stroke 18 give halfWidth 9 and margin 25.5. The
            // top-left horizontal segment then runs from left+25.5 to left+69 at top+9. The arc's
            // box spans left+9..left+60, so the straight segments overlap the arc's ends and each
            // corner joins up.
            float margin = (width - halfWidth) / 2;
            canvas.save();
            paint.setStyle(Paint.Style.STROKE);
            if (match) {
                paint.setColor(mColorMatch);
            } else {
                paint.setColor(mColorNormal);
            }
            paint.setStrokeWidth(cornerStrokeWidth);
            // Line    -
            canvas.drawLine(mClipRect.left + margin, mClipRect.top + halfHeight, mClipRect.left + width + halfWidth, mClipRect.top + halfHeight, paint);
            // Line    |
            canvas.drawLine(mClipRect.left + halfWidth, mClipRect.top + halfHeight + margin, mClipRect.left + halfWidth, mClipRect.top + height + halfHeight, paint);
            // Arc    left top
            canvas.drawArc(new RectF(mClipRect.left + halfWidth, mClipRect.top + halfHeight,
                    mClipRect.left + width, mClipRect.top + height), 180, 90, false, paint);

            // Line     -
            canvas.drawLine(mClipRect.right - width - halfWidth, mClipRect.top + halfHeight, mClipRect.right - margin, mClipRect.top + halfHeight, paint);
            // Line   |
            canvas.drawLine(mClipRect.right - halfWidth, mClipRect.top + halfHeight + margin, mClipRect.right - halfWidth, mClipRect.top + height + halfHeight, paint);
            // Arc     right top
            canvas.drawArc(new RectF(mClipRect.right - width, mClipRect.top + halfHeight,
                    mClipRect.right - halfWidth, mClipRect.top + height), 270, 90, false, paint);

            // Line  -
            canvas.drawLine(mClipRect.right - width - halfWidth, mClipRect.bottom - halfHeight, mClipRect.right - margin, mClipRect.bottom - halfHeight, paint);
            // Line  |
            canvas.drawLine(mClipRect.right - halfWidth, mClipRect.bottom - height - halfHeight, mClipRect.right - halfWidth, mClipRect.bottom - halfHeight - margin, paint);
            // Arc    right bottom
            canvas.drawArc(new RectF(mClipRect.right - width, mClipRect.bottom - height,
                    mClipRect.right - halfWidth, mClipRect.bottom - halfHeight), 0, 90, false, paint);

            // Line  -
            canvas.drawLine(mClipRect.left + margin, mClipRect.bottom - halfHeight, mClipRect.left + width + halfWidth, mClipRect.bottom - halfHeight, paint);
            // Line  |
            canvas.drawLine(mClipRect.left + halfWidth, mClipRect.bottom - height - halfHeight, mClipRect.left + halfWidth, mClipRect.bottom - halfHeight - margin, paint);
            // Arc    left bottom
            canvas.drawArc(new RectF(mClipRect.left + halfWidth, mClipRect.bottom - height,
                    mClipRect.left + width, mClipRect.bottom - halfHeight), 90, 90, false, paint);

            canvas.restore();


            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(1);
            // setColor above also set the alpha to full, so the alpha must be applied after it.
            paint.setAlpha(Alphas[alphaIndex]);
            // Wraps from index 7 back to 0.
            alphaIndex = (alphaIndex + 1) % Alphas.length;
            // Vertical centre of the frame, for example top 150 and bottom 366 give y 258.
            float y = mClipRect.top + (mClipRect.bottom - mClipRect.top) / 2;
            canvas.drawLine(mClipRect.left, y, mClipRect.right, y, paint);

            // Only the frame area is redrawn 100 ms later, which drives both the pulse and the
            // next alpha step.
            this.postInvalidateDelayed(100,
                    previewArea.left,
                    previewArea.top,
                    previewArea.right,
                    previewArea.bottom);
        }
    }
}
