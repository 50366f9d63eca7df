/*
 * Draws the camera scan overlay. A translucent black mask covers everything outside the current
 * manager's framing rect. Inside it, either a supplied frame bitmap or blue corner brackets are
 * drawn, plus a green line across the middle whose alpha pulses. While CameraPreviewHandler has an
 * instance, each draw advances the pulse step and schedules a redraw of the frame area 100 ms
 * later, which keeps the animation running. Drawing stops early when there is no manager or
 * framing rect.
 */
package app.camera2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renrobex.station.Enum.ScanPreviewMode;

@Deprecated
public class ScanOverlayView extends View {

    private final Paint maskPaint;
    private final Paint textPaint;
    private final String processingHint;
    private final String pauseHint;
    /**
     * Colors are ARGB; the mask is black with alpha 0xaa.
     */
    private final int colorMask = 0xaa000000;
    private final int colorFrame = 0xff01db37;
    private final int colorAlert = 0xffe55c00;
    private final int colorCorner = 0xff2a7df3;
    /**
     * This indexes ALPHA_PULSE. It advances once per animated draw and wraps after all eight
     * values.
     */
    private int pulseIndex;
    private Bitmap frameBitmap;
    private Rect scanArea;
    private Context context;
    // 呼吸动画渐变值
    private final static int []  ALPHA_PULSE = {0, 64, 128, 192, 255, 192, 128, 64};

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        maskPaint = new Paint();

        // 呼吸动画
        pulseIndex = 0;

        // 提示文字
        pauseHint = "暂停扫描,点我继续扫描";
        processingHint = "正在处理中...";

        // 初始化画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 15 scaled pixels converted to pixels using the display's scaledDensity.
        textPaint.setTextSize(15.0f * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        textPaint.setColor(colorFrame);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (ScanCameraManager.getCurrentInstance() == null) {
            return;
        }
        Rect frame = ScanCameraManager.getCurrentInstance().getFramingRect();
        if (frame == null) {
            return;
        }

        // The focus area is fetched once and cached. If the fetch throws, the field stays null and
        // the fetch is retried on the next draw.
        if (scanArea == null) {
            try {
                scanArea = ScanCameraManager.getCurrentInstance().getFocusArea();
            } catch (Exception e) {
                scanArea = null;
            }
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        maskPaint.setColor(colorMask);
        // Four bands cover the canvas outside the frame. The side and bottom bands start one pixel
        // past the frame's right and bottom edges.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

        // If frameBitmap is NOT NULL, draw frameBitmap
        if (frameBitmap != null) {
            maskPaint.setAlpha(255);
            canvas.drawBitmap(frameBitmap, frame.left, frame.top, maskPaint);
            return;
        }

        // If frameBitmap is NULL, draw frame manually
        int widthSideLength = (frame.right - frame.left) / 12;
        int heightSideLength = (frame.bottom - frame.top) / 4;

        int sideLength = widthSideLength < heightSideLength ? widthSideLength
                : heightSideLength;
        maskPaint.setColor(colorCorner);
        int border_witdh = 15;
        // Eight bars, two per corner, form the brackets. Each bar is 15 pixels thick.
        canvas.drawRect(frame.left, frame.top, frame.left + sideLength,
                frame.top + border_witdh, maskPaint);
        canvas.drawRect(frame.right - sideLength, frame.top,
                frame.right, frame.top + border_witdh, maskPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + border_witdh,
                frame.top + sideLength, maskPaint);
        canvas.drawRect(frame.right - border_witdh, frame.top, frame.right, frame.top
                + sideLength, maskPaint);
        canvas.drawRect(frame.left, frame.bottom - sideLength,
                frame.left + border_witdh, frame.bottom, maskPaint);
        canvas.drawRect(frame.right - border_witdh, frame.bottom
                - sideLength, frame.right, frame.bottom, maskPaint);
        canvas.drawRect(frame.left, frame.bottom - border_witdh, frame.left
                + sideLength, frame.bottom, maskPaint);
        canvas.drawRect(frame.right - sideLength, frame.bottom
                - border_witdh, frame.right, frame.bottom, maskPaint);

        // ScanPreviewMode3 picks the alert color and other modes pick the frame color. The branch
        // below resets the paint to colorFrame before the line is drawn.
        ScanPreviewMode previewMode = ScanCameraManager.getCurrentInstance().getPreviewMode();
        int laserColor = colorFrame;

        if (previewMode == ScanPreviewMode.ScanPreviewMode2) {

        } else if (previewMode == ScanPreviewMode.ScanPreviewMode3) {
            laserColor = colorAlert;
        } else {
            laserColor = colorFrame;
        }

        maskPaint.setColor(laserColor);

        if(CameraPreviewHandler.getInstance() != null ){
            maskPaint.setColor(colorFrame);
            // setColor also sets alpha to opaque, so the pulse alpha must be applied after the
            // color.
            maskPaint.setAlpha(ALPHA_PULSE[pulseIndex]);
            pulseIndex = (pulseIndex + 1) % ALPHA_PULSE.length;
            // The bar runs from middle − 1 to middle + 2, a 3-pixel line centred on the frame.
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, maskPaint);
            // Only the frame area is redrawn. At 100 ms per step, one full cycle of eight alpha
            // values takes about 800 ms.
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

}
