/*
 * Stacks a camera GL surface (bottom, child 0) under a DetectView overlay, and sizes both to the
 * full bounds of this group. The detection rectangle is worked out once at construction from XML
 * attributes and the screen width. startPreview initialises OCR through the OcrManager singleton
 * and hands the hosting Context to it as recognise listener and to the surface as texture
 * callback. So the Context must implement both interfaces; otherwise the cast throws and the
 * RuntimeException is swallowed. stopPreview marks the view stopped, detaches and pauses the
 * surface, and releases OCR; lifecycleStopped then decides whether a later startPreview(false)
 * re-initialises.
 */
package com.pelvaren.ocr.view;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresPermission;

import com.renrobex.station.R;
import com.pelvaren.ocr.SimpleLog;
import com.pelvaren.ocr.callback.CameraTextureCallback;
import com.pelvaren.ocr.callback.IRecognizeResultListener;
import com.pelvaren.ocr.callback.OcrInitCallback;
import com.pelvaren.ocr.camera.callback.CameraPreviewCallback;
import com.pelvaren.ocr.camera.callback.CameraPreviewCallbackImpl;
import com.pelvaren.ocr.camera.camerav1.CameraV1;
import com.pelvaren.ocr.camera.camerav2.CameraV2;
import com.pelvaren.ocr.camera.internal.CameraBase;
import com.pelvaren.ocr.camera.internal.CameraGLSurfaceView;
import com.pelvaren.ocr.camera.other.CameraConfig;
import com.pelvaren.ocr.camera.utils.CameraUtils;
import com.pelvaren.ocr.paddle.OcrManager;
import com.pelvaren.ocr.utils.ScreenUtil;

public class OcrPreview extends ViewGroup {

    private static final long VIBRATE_DURATION = 200L;
    private final String TAG = OcrPreview.class.getSimpleName();
    public boolean hasOverlay;
    public boolean hasPromptDefaultOverlay;
    /**
     * Static and read only in initView, so it must be set before the view is created to force
     * CameraV1.
     */
    public static boolean forceV1 = false;
    public float mRadius;
    /**
     * Pixel defaults, used when the matching XML attributes are absent.
     */
    public float detectAreaTop = 150;
    public float detectAreaHeight = 70;
    public float detectAreaHorizontalMargin = 50;
    private DetectView mDetectView = null;
    private CameraGLSurfaceView mCameraSurfaceView = null;
    private CameraBase cameraBase = null;
    private CameraPreviewCallback cameraPreviewCallback = null;
    /**
     * Screen-pixel detection rectangle, and the same Rect instance given to DetectView. When no
     * attributes are supplied it stays empty (0,0,0,0).
     */
    private Rect areaRect = null;
    /**
     * Set by stopPreview and cleared only by startPreview with forceInit. It is the gate that lets
     * startPreview(false) restart after a stop.
     */
    private boolean lifecycleStopped = false;
    private final Context mContext;
    private Vibrator vibrator;

    public OcrPreview(Context context) {
        this(context, null);
    }

    public OcrPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcrPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
        if (!isInEditMode()) {
            // The vibrator is only fetched outside the layout editor, so vibrate does nothing
            // there.
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private void initView(AttributeSet attributeSet) {
        int allPaddingLeft;
        int allPaddingTop;
        int allPaddingRight;
        Rect rect = new Rect();

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.OCRPreview);
            detectAreaTop = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_TOP, (int) detectAreaTop);
            hasOverlay = typedArray.getBoolean(R.styleable.OCRPreview_OCRP_DETECT_HAS_OVERLAY, true);
            hasPromptDefaultOverlay = typedArray.getBoolean(R.styleable.OCRPreview_OCRP_DETECT_HAS_PROMPT_OVERLAY, true);
            mRadius = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_PROMPT_AREA_RADIUS, 0);

            // Zero in the layout editor, which gives a degenerate rectangle in both sizing modes.
            int deviceWidth = isInEditMode() ? 0 : ScreenUtil.getScreenWidth(mContext);

            int detectAreaWidthBase = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_WIDTH_BASE, 0);
            // Width-base mode: base cancels out, so the scan width is about widthRatio times
            // deviceWidth, capped at base, and the area is centred. Example: deviceWidth 1080,
            // base 1000, widthRatio 0.8 and ratio 0.25 give width 864 and height 216, with left
            // 108 and right 972.
            if (detectAreaWidthBase > 0) {
                float widthRatio = typedArray.getFloat(R.styleable.OCRPreview_OCRP_DETECT_AREA_WIDTH_RATIO, 0);
                float ratio = typedArray.getFloat(R.styleable.OCRPreview_OCRP_DETECT_AREA_RATIO, 0);
                float scale = deviceWidth * 1f / detectAreaWidthBase;
                int detectScanWidth = (int) (detectAreaWidthBase * widthRatio * scale);
                if (detectScanWidth > detectAreaWidthBase) {
                    detectScanWidth = detectAreaWidthBase;
                }
                detectAreaHeight = (int) (detectScanWidth * ratio);

                allPaddingLeft = (deviceWidth - detectScanWidth) / 2;
                allPaddingTop = (int) detectAreaTop;
                allPaddingRight = allPaddingLeft + detectScanWidth;
                int areaBottom = (int) (detectAreaTop + detectAreaHeight);
                rect.set(allPaddingLeft, allPaddingTop, allPaddingRight, areaBottom);
            } else {
                // Margin mode: the height is read as a plain integer (pixels), not a dimension.
                // Example: deviceWidth 1080, margin 50, height 70 and top 150 give the rectangle
                // 50,150,1030,220.
                detectAreaHeight = typedArray.getInteger(R.styleable.OCRPreview_OCRP_DETECT_AREA_HEIGHT, (int) detectAreaHeight);
                detectAreaHorizontalMargin = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_HORIZONTAL_MARGIN, (int) detectAreaHorizontalMargin);
                allPaddingLeft = (int) detectAreaHorizontalMargin;
                allPaddingTop = (int) detectAreaTop;
                allPaddingRight = (int) (deviceWidth - detectAreaHorizontalMargin);
                int areaBottom = (int) (detectAreaTop + detectAreaHeight);
                rect.set(allPaddingLeft, allPaddingTop, allPaddingRight, areaBottom);
            }
            typedArray.recycle();
        }

        areaRect = rect;
        // Returns false, so the listener never consumes touches and they go on to normal handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mDetectView = new DetectView(mContext, rect, hasOverlay, hasPromptDefaultOverlay, mRadius);
        addView(mDetectView);
        // In the layout editor only the overlay is built; the camera surface and camera stay null.
        if (isInEditMode()) {
            return;
        }

        mCameraSurfaceView = new CameraGLSurfaceView(mContext, attributeSet);
        // Index 0 puts the camera surface beneath the overlay added above.
        addView(mCameraSurfaceView, 0);

        cameraPreviewCallback = new CameraPreviewCallbackImpl(mCameraSurfaceView);
        //camera init
        Context context = mContext.getApplicationContext();
        // Falls back to CameraV1 when forced or when Camera2 is reported unavailable. The
        // application context is passed so the camera does not hold the host's context.
        if (forceV1 || !CameraUtils.isCamera2Enable(context)) {
            cameraBase = new CameraV1(context, CameraConfig.FullScreen, cameraPreviewCallback);
        } else {
            cameraBase = new CameraV2(context, CameraConfig.FullScreen, cameraPreviewCallback);
        }
        // Copied once per construction into a static, so it affects every camera instance.
        CameraBase.debugEnabled = OcrManager.debug;
        mCameraSurfaceView.attachCamera(cameraBase);
    }


    /**
     * 返回数组
     *
     * @return [left, top, right, bottom]
     */
    public int[] getDetectArea() {
        // The screen rectangle is mapped through the surface view's framing computation. When the
        // surface or area is missing, the result is an empty array, so callers should check its
        // length.
        if (mCameraSurfaceView != null && areaRect != null) {
            Rect rect = mCameraSurfaceView.computeFramingRect(areaRect.left, areaRect.top, areaRect.right, areaRect.bottom);
            return new int[]{rect.left, rect.top, rect.right, rect.bottom};
        }
        return new int[]{};
    }

    public Rect getDetectAreaRect() {
        return areaRect;
    }

    public boolean isOpenFlash() {
        // Returns the surface view's camera-opened state.
        return mCameraSurfaceView.isCameraOpened();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Each child is laid out over the whole group, but only when the bounds changed.
        if (changed) {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                view.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes from the suggested minimum resolved against the parent's specs. No child is
        // measured here.
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        SimpleLog.log(TAG + " onMeasure width:" + width + ",height:" + height, OcrManager.debug);
        setMeasuredDimension(width, height);
    }

    public void pausePreview() {
        // Detaching the callback stops frames reaching the host before OCR pauses.
        // lifecycleStopped is left unchanged, so startPreview(false) will not re-initialise after
        // a pause.
        mCameraSurfaceView.setCameraTextureCallback(null);
        OcrManager.getInstance().pauseOcr();
    }

    public void resumePreview() {
        try {
            // If the host Context is not a CameraTextureCallback, the ClassCastException is caught
            // and ignored, and OCR is not resumed.
            CameraTextureCallback cameraTextureCallback = (CameraTextureCallback) mContext;
            mCameraSurfaceView.setCameraTextureCallback(cameraTextureCallback);
            OcrManager.getInstance().resumeOcr();
        } catch (RuntimeException e) {
        }
    }

    public void setFlashMode(boolean open) {
        mCameraSurfaceView.setFlashMode(open);
    }

    public void setZoom(float value) {
        // Values below 1 are raised to 1, for example 0.5 becomes 1.
        if (value < 1) value = 1;
        if (cameraBase != null) {
            cameraBase.setZoom(value);
        }
    }

    public void startPreview(boolean forceInit) {
        startPreview(2, 10, forceInit);
    }

    /**
     * initOcr gets the fixed values 3 and 10 whatever threads and rateLimit are. Example: a fresh
     * view called with forceInit false returns at once. After stopPreview the flag is true, so the
     * same call runs and the flag stays true.
     */
    public void startPreview(int threads, int rateLimit, boolean forceInit) {
        SimpleLog.log(TAG + String.format(" startPreview forceInit:%s lifecycleStoped:%s", forceInit, lifecycleStopped), OcrManager.debug);
        try {
            if (forceInit) {
                lifecycleStopped = false;
            }
            if (!forceInit && !lifecycleStopped) {
                return;
            }

            // 线程、qps数量在此硬编码
            OcrManager.getInstance().initOcr(mContext, new OcrInitCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(Throwable e) {

                }
            }, (IRecognizeResultListener) mContext, 3, 10);

            // Same host cast as the listener passed to initOcr. Any RuntimeException in this
            // block, including a failed cast, is swallowed and leaves the preview not started.
            CameraTextureCallback cameraTextureCallback = (CameraTextureCallback) mContext;
            mCameraSurfaceView.setCameraTextureCallback(cameraTextureCallback);
            mCameraSurfaceView.setPermissionGranted(true);
            mCameraSurfaceView.onResume();
        } catch (RuntimeException e) {
        }
    }

    public void stopPreview() {
        SimpleLog.log(TAG + " stopPreview", OcrManager.debug);
        // The flag is set first so a later startPreview(false) re-initialises. The callback is
        // cleared before the surface pauses.
        lifecycleStopped = true;
        mCameraSurfaceView.setCameraTextureCallback(null);
        mCameraSurfaceView.onPause();
        OcrManager.getInstance().releaseOcr();
    }

    /**
     * Copies areaRect, not the framed rectangle from getDetectArea, into the margins and size of
     * the given group. Example: 108,150,972,366 gives leftMargin 108, width 864, topMargin 150 and
     * height 216. Other LayoutParams types are set back unchanged.
     */
    public void updateOverlayLayout(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        Rect rect = getDetectAreaRect();

        int areaHeight = rect.bottom - rect.top;
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = rect.left;
            ((LinearLayout.LayoutParams) layoutParams).width = rect.right - rect.left;
            ((LinearLayout.LayoutParams) layoutParams).topMargin = rect.top;
            ((LinearLayout.LayoutParams) layoutParams).height = areaHeight;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = rect.left;
            ((FrameLayout.LayoutParams) layoutParams).width = rect.right - rect.left;
            ((FrameLayout.LayoutParams) layoutParams).topMargin = rect.top;
            ((FrameLayout.LayoutParams) layoutParams).height = areaHeight;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = rect.left;
            ((RelativeLayout.LayoutParams) layoutParams).width = rect.right - rect.left;
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = rect.top;
            ((RelativeLayout.LayoutParams) layoutParams).height = areaHeight;
        }
        viewGroup.setLayoutParams(layoutParams);

    }

    /**
     * Vibrates for 200 ms.
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    public void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
