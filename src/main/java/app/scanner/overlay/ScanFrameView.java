/*
 * Draws a scanner overlay over a rectangle: a dark mask outside a rounded frame, L-shaped corner
 * brackets, an optional inner band with its own brackets, and a pulsing horizontal laser line. The
 * rectangle comes from setPreviewArea or applyOptions, or else from the current
 * ScanCameraManager's framing rect. onDraw keeps itself animated by scheduling another redraw
 * every 100 ms, and each frame steps the laser's alpha through alphaSteps. Options is a settings
 * holder copied into the view's fields by applyOptions. getInnerPreviewArea computes the inner
 * band from the same inputs onDraw uses, in integer pixels.
 */
package app.scanner.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

import app.camera2.ScanCameraManager;

public class ScanFrameView extends View {

    /**
     * Eight alpha values that rise and fall; at one step per 100 ms redraw, a full pulse takes
     * about 800 ms.
     */
    private static final int[] alphaSteps = { 0x00, 0x40, 0x80, 0xC0, 0xFF, 0xC0, 0x80, 0x40 };

    public ScanFrameView(final Context context) {
        this(context, false);
    }

    public ScanFrameView(final Context context, final boolean paused) {
        super(context);
        // Colors are packed ARGB ints as taken by Paint.setColor.
        this.focusedColor = -16657665;
        this.unfocusedColor = -13992461;
        this.maskColor = -1442840576;
        this.frameEnabled = true;
        this.cornersEnabled = true;
        this.maskEnabled = true;
        this.innerPosition = 0.5f;
        this.laserColor = -16711936;
        this.laserWidth = 1.0f;
        // initialize() reads display metrics through getResources(), so it needs the context
        // passed to super first.
        this.initialize();
        this.paused = paused;
    }

    /**
     * Draws the same eight-line bracket shape onDraw draws on frameRect, but around previewRect
     * and in a fixed color. Each line is offset by half the stroke width so the thick stroke stays
     * inside the rectangle: with strokeWidth 8 and top 100, the top arm is centered at y=104 and
     * covers 100 to 108. save() and restore() cover only canvas state, so the paint is left with
     * this color and width, and the caller must set them again.
     */
    private void drawCorners(final Canvas canvas, final float strokeWidth, final float armLength) {
        canvas.save();
        this.paint.setColor(-65536);
        this.paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(this.previewRect.left, this.previewRect.top+strokeWidth/2, this.previewRect.left + armLength + strokeWidth/2, this.previewRect.top+strokeWidth/2, this.paint);// cTop
        canvas.drawLine(this.previewRect.left + strokeWidth/2, this.previewRect.top+strokeWidth/2, this.previewRect.left+strokeWidth/2, this.previewRect.top+armLength+strokeWidth/2, this.paint);// lLeft
        canvas.drawLine(this.previewRect.right - armLength - strokeWidth/2, this.previewRect.top+strokeWidth/2, this.previewRect.right, this.previewRect.top+strokeWidth/2, this.paint);// cTop
        canvas.drawLine(this.previewRect.right-strokeWidth/2, this.previewRect.top+strokeWidth/2, this.previewRect.right-strokeWidth/2, this.previewRect.top + armLength+strokeWidth/2, this.paint);// rRight
        canvas.drawLine(this.previewRect.right - armLength - strokeWidth/2, this.previewRect.bottom-strokeWidth/2, this.previewRect.right, this.previewRect.bottom-strokeWidth/2, this.paint);// cBottom
        canvas.drawLine(this.previewRect.right-strokeWidth/2, this.previewRect.bottom-  armLength-strokeWidth/2, this.previewRect.right-strokeWidth/2, this.previewRect.bottom-strokeWidth/2, this.paint);// rBottom
        canvas.drawLine(this.previewRect.left, this.previewRect.bottom-strokeWidth/2, this.previewRect.left + armLength+strokeWidth/2, this.previewRect.bottom-strokeWidth/2, this.paint);// cBottom
        canvas.drawLine(this.previewRect.left+strokeWidth/2, this.previewRect.bottom -armLength -strokeWidth/2, this.previewRect.left+strokeWidth/2, this.previewRect.bottom - strokeWidth/2, this.paint);// lBottom
        canvas.restore();
    }

    private void initialize() {
        this.focused = false;
        this.framePath = new Path();
        this.frameRect = new RectF();
        this.previewRect = new RectF();
        this.cornerRadius = 12.0f;
        this.armLength = 40.0f;
        this.alphaIndex = 0;
        final float density = this.getResources().getDisplayMetrics().density;
        // Software rendering is used so the clipPath with Region.Op.DIFFERENCE in onDraw is drawn
        // by the software canvas.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // Stroke is 4 dp turned into pixels; with density 2.0 it is 8 px.
        this.strokeWidth = 4.0f * density;
        this.paint = new Paint();
        this.paint.setColor(this.maskColor);
    }

    /**
     * The area is applied even when options is null; a null options object leaves every other
     * setting unchanged.
     */
    public void applyOptions(final Rect rect, final Options options) {
        this.setPreviewArea(rect);
        if (options == null) {
            return;
        }
        this.frameEnabled = Options.isFrameEnabled(options);
        this.cornersEnabled = Options.isCornersEnabled(options);
        this.innerEnabled = Options.isInnerEnabled(options);
        this.maskEnabled = Options.isMaskEnabled(options);
        this.innerInset = Options.getInnerInset(options);
        this.innerPosition = Options.getInnerPosition(options);
        this.laserColor = Options.getLaserColor(options);
        this.laserWidth = Options.getLaserWidth(options);
        this.invalidate();
    }

    /**
     * Returns the inner band in view pixels, or null when there is no explicit area, the band is
     * off, or its height is not positive. Unlike onDraw, it does not fall back to the camera
     * framing rect. Example: top 100, height 400, innerPosition 0.5 puts the center at 300;
     * innerHeight 80 gives top 260 and bottom 340, and innerInset 20 pulls in both sides by 20.
     */
    public Rect getInnerPreviewArea() {
        final Rect rect = this.previewArea;
        if (rect == null) {
            return null;
        }
        if (this.innerEnabled && this.innerHeight > 0) {
            final float n = rect.top + (float) this.previewArea.height() * this.innerPosition;
            return new Rect(this.previewArea.left + this.innerInset, Math.round(n - (float) this.innerHeight / 2.0f), this.previewArea.right - this.innerInset, Math.round(n + (float) this.innerHeight / 2.0f));
        }
        return null;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // A paused view schedules no further redraw, so the animation stays stopped until
        // something else invalidates it.
        if (this.paused) {
            return;
        }
        // Fall back to the camera's framing rect when no preview area was set
        Rect area = this.previewArea;
        if (area == null && ScanCameraManager.getCurrentInstance() != null) {
            area = ScanCameraManager.getCurrentInstance().getFramingRect();
        }
        if (area == null) {
            // Keeps polling every 100 ms until an area or a camera framing rect becomes available.
            this.postInvalidateDelayed(100L);
            return;
        }
        // With the frame off nothing is drawn, and the setting is checked again once a second.
        if (!this.frameEnabled) {
            this.postInvalidateDelayed(1000L);
            return;
        }
        // The frame path is rebuilt every frame because the area can change between frames.
        this.framePath.reset();
        this.frameRect.set((float) area.left, (float) area.top, (float) area.right, (float) area.bottom);
        this.framePath.addRoundRect(this.frameRect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        if (this.maskEnabled) {
            canvas.save();
            // The DIFFERENCE clip leaves only the region outside the rounded frame paintable, so
            // the fill below darkens the surroundings and leaves the frame interior clear.
            canvas.clipPath(this.framePath, Region.Op.DIFFERENCE);
            // This literal is the same value maskColor is given in the constructor.
            canvas.drawColor(-1442840576);
            canvas.drawRoundRect(this.frameRect, this.cornerRadius, this.cornerRadius, this.paint);
            canvas.restore();
        }
        if (this.cornersEnabled) {
            // Only the bracket color depends on focus; the geometry matches drawCorners, applied
            // to frameRect.
            this.paint.setColor(this.focused ? this.focusedColor : this.unfocusedColor);
            final float armLength = this.armLength;
            final float strokeWidth = this.strokeWidth;
            this.paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(this.frameRect.left, this.frameRect.top + strokeWidth / 2, this.frameRect.left + armLength + strokeWidth / 2, this.frameRect.top + strokeWidth / 2, this.paint);// cTop
            canvas.drawLine(this.frameRect.left + strokeWidth / 2, this.frameRect.top + strokeWidth / 2, this.frameRect.left + strokeWidth / 2, this.frameRect.top + armLength + strokeWidth / 2, this.paint);// lLeft
            canvas.drawLine(this.frameRect.right - armLength - strokeWidth / 2, this.frameRect.top + strokeWidth / 2, this.frameRect.right, this.frameRect.top + strokeWidth / 2, this.paint);// cTop
            canvas.drawLine(this.frameRect.right - strokeWidth / 2, this.frameRect.top + strokeWidth / 2, this.frameRect.right - strokeWidth / 2, this.frameRect.top + armLength + strokeWidth / 2, this.paint);// rRight
            canvas.drawLine(this.frameRect.right - armLength - strokeWidth / 2, this.frameRect.bottom - strokeWidth / 2, this.frameRect.right, this.frameRect.bottom - strokeWidth / 2, this.paint);// cBottom
            canvas.drawLine(this.frameRect.right - strokeWidth / 2, this.frameRect.bottom - armLength - strokeWidth / 2, this.frameRect.right - strokeWidth / 2, this.frameRect.bottom - strokeWidth / 2, this.paint);// rBottom
            canvas.drawLine(this.frameRect.left, this.frameRect.bottom - strokeWidth / 2, this.frameRect.left + armLength + strokeWidth / 2, this.frameRect.bottom - strokeWidth / 2, this.paint);// cBottom
            canvas.drawLine(this.frameRect.left + strokeWidth / 2, this.frameRect.bottom - armLength - strokeWidth / 2, this.frameRect.left + strokeWidth / 2, this.frameRect.bottom - strokeWidth / 2, this.paint);// lBottom
            // Vertical position of the laser and center of the inner band, as a fraction of the
            // frame height measured from its top. For example, top 100, height 400 and
            // innerPosition 0.5 give 300.
            final float n = this.frameRect.top + this.frameRect.height() * this.innerPosition;
            float laserLeft = frameRect.left;
            float laserRight = frameRect.right;
            // When the inner band is shown, the laser is narrowed to the band's width, and
            // previewRect is set before drawCorners because that method reads it.
            if (this.innerEnabled && this.innerHeight > 0) {
                int innerLeft = area.left + this.innerInset;
                int innerRight = area.right - this.innerInset;
                this.previewRect.set(innerLeft, n - this.innerHeight / 2.0f, innerRight, this.innerHeight / 2.0f + n);
                laserLeft = this.previewRect.left;
                laserRight = this.previewRect.right;
                drawCorners(canvas, strokeWidth, armLength);
            } else {
                // Emptying previewRect keeps an old band size from lingering once the band is
                // switched off.
                this.previewRect.setEmpty();
            }
            // Laser line, pulsing through the alpha steps on each redraw
            this.paint.setColor(this.laserColor);
            this.paint.setStrokeWidth(this.laserWidth);
            // Alpha is set after setColor because setColor also replaces the alpha with the
            // color's own.
            this.paint.setAlpha(ScanFrameView.alphaSteps[this.alphaIndex]);
            // Wraps the index back to 0 after the last of the eight steps.
            this.alphaIndex = (this.alphaIndex + 1) % ScanFrameView.alphaSteps.length;
            canvas.drawLine(laserLeft, n, laserRight, n, this.paint);
        }
        // Only the area's rectangle is invalidated for the next frame; the mask outside it is
        // redrawn only on a full invalidate.
        this.postInvalidateDelayed(100L, area.left, area.top, area.right, area.bottom);
    }

    /**
     * Turns the inner band on or off; it is drawn only when innerHeight is also positive.
     */
    public void setHasPromptDefaultOverlayInner(final boolean innerEnabled) {
        this.innerEnabled = innerEnabled;
        this.invalidate();
    }

    /**
     * Height of the inner band in pixels; zero or less hides the band.
     */
    public void setInnerAreaHeight(final int innerHeight) {
        this.innerHeight = innerHeight;
        this.invalidate();
    }

    /**
     * The rectangle is copied so later changes by the caller do not move the overlay. Null clears
     * the area and makes onDraw use the camera framing rect again.
     */
    public void setPreviewArea(final Rect rect) {
        Rect previewArea = null;
        if (rect != null) {
            previewArea = new Rect(rect);
        }
        this.previewArea = previewArea;
        this.invalidate();
    }

    private boolean focused;
    private Paint paint;
    /**
     * Set by the constructor and read at the start of every onDraw.
     */
    public boolean paused;
    private float innerPosition;
    private int alphaIndex;
    private float laserWidth;
    private int laserColor;
    private boolean maskEnabled;
    private boolean cornersEnabled;
    private boolean frameEnabled;
    private final int maskColor;
    private int innerHeight;
    private int innerInset;
    private boolean innerEnabled;
    private Rect previewArea;
    public Path framePath;
    private int unfocusedColor;
    private int focusedColor;
    public RectF frameRect;
    public float cornerRadius;
    public float strokeWidth;
    public float armLength;
    public RectF previewRect;

    /**
     * Holds overlay settings for applyOptions. The defaults match the view's constructor, with the
     * inner band off and an inset of 0. Its static getters take the instance as an argument, so
     * they must not be given null; applyOptions checks for that first.
     */
    public static class Options {
        private int laserColor;
        private boolean innerEnabled;
        private int innerInset;
        private boolean cornersEnabled;
        private boolean frameEnabled;
        private boolean maskEnabled;
        /**
         * Fraction of the area height, measured from the top, where the laser and the inner band's
         * center sit; 0.5 is the middle.
         */
        private float innerPosition;
        private float laserWidth;

        public Options() {
            this.frameEnabled = true;
            this.cornersEnabled = true;
            this.maskEnabled = true;
            this.innerPosition = 0.5f;
            this.laserColor = -16711936;
            this.laserWidth = 1.0f;
        }

        public static boolean isFrameEnabled(Options options) {
            return options.frameEnabled;
        }

        public static boolean isCornersEnabled(Options options) {
            return options.cornersEnabled;
        }

        public static boolean isInnerEnabled(Options options) {
            return options.innerEnabled;
        }

        public static boolean isMaskEnabled(Options options) {
            return options.maskEnabled;
        }

        public static int getInnerInset(Options options) {
            return options.innerInset;
        }

        public static float getInnerPosition(Options options) {
            return options.innerPosition;
        }

        public static int getLaserColor(Options options) {
            return options.laserColor;
        }

        public static float getLaserWidth(Options options) {
            return options.laserWidth;
        }

        public void setCornersEnabled(boolean cornersEnabled) {
            this.cornersEnabled = cornersEnabled;
        }

        public void setFrameEnabled(boolean frameEnabled) {
            this.frameEnabled = frameEnabled;
        }

        public void setInnerEnabled(boolean innerEnabled) {
            this.innerEnabled = innerEnabled;
        }

        public void setInnerInset(int innerInset) {
            this.innerInset = innerInset;
        }

        public void setInnerPosition(float innerPosition) {
            this.innerPosition = innerPosition;
        }

        public void setLaserColor(int laserColor) {
            this.laserColor = laserColor;
        }

        public void setLaserWidth(float laserWidth) {
            this.laserWidth = laserWidth;
        }

        public void setMaskEnabled(boolean maskEnabled) {
            this.maskEnabled = maskEnabled;
        }
    }

}
