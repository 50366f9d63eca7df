/*
 * A deprecated ViewGroup that stacks a camera preview surface under a detection overlay, both
 * filling the view. It builds the detection rectangle from XML attributes and runs the OCR
 * lifecycle through the OcrManager singleton. The host Context is cast to both the recognition
 * result listener and the texture listener, so it must implement both. The expected call order is
 * startPreview, then any pausePreview/resumePreview pairs, then stopPreview, which releases OCR.
 */
package com.pelvaren.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.renrobex.station.R;
import com.pelvaren.ocr.callback.IRecognizeResultListener;
import com.pelvaren.ocr.callback.OcrInitCallback;
import com.pelvaren.ocr.paddle.OcrManager;
import com.pelvaren.ocr.utils.ScreenUtil;

@Deprecated
public class OcrPreviewOld extends ViewGroup {
    private Context mContext;
    private final String TAG = OcrPreviewOld.class.getSimpleName();
    private CameraSurfaceView mCameraSurfaceView = null;
    private DetectView mDetectView = null;
    public float detectAreaTop = 150.0f;
    public float detectAreaHeight = 70.0f;
    public float detectAreaHorizontalMargin = 50.0f;
    public boolean hasOverlay;
    public boolean hasPromptDefaultOverlay;
    public float mRadius; //提示

    private Rect areaRect = null;

    /**
     * Attribute values are pixel sizes, with the current field values as fallbacks. Without attrs
     * the rect stays all zeros. Example: margin 50, top 150, height 70 on a 1080-wide screen gives
     * (50, 150, 1030, 220). The right edge uses the screen width, not this view's width.
     */
    private void initView(Context context, AttributeSet attrs) {
        Rect rect = new Rect();
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OCRPreview);
            detectAreaTop = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_TOP, (int) detectAreaTop);
            detectAreaHeight = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_HEIGHT, (int) detectAreaHeight);
            detectAreaHorizontalMargin = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_DETECT_AREA_HORIZONTAL_MARGIN, (int) detectAreaHorizontalMargin);
            hasOverlay = typedArray.getBoolean(R.styleable.OCRPreview_OCRP_DETECT_HAS_OVERLAY, true);
            hasPromptDefaultOverlay = typedArray.getBoolean(R.styleable.OCRPreview_OCRP_DETECT_HAS_PROMPT_OVERLAY, true);
            mRadius = typedArray.getDimensionPixelSize(R.styleable.OCRPreview_OCRP_PROMPT_AREA_RADIUS, 0);
            typedArray.recycle();
            //计算默认参与OCR的Rect矩形
            rect.left = (int) detectAreaHorizontalMargin;
            rect.top = (int) (detectAreaTop);
            rect.right = (int) (ScreenUtil.getScreenWidth(context) - detectAreaHorizontalMargin);
            rect.bottom = (int) (detectAreaTop + detectAreaHeight);
        }
        areaRect = rect;

        // Children are drawn in the order they are added, so the camera view goes first and the
        // overlay is drawn on top of it.
        mCameraSurfaceView = new CameraSurfaceView(context, attrs);
        addView(mCameraSurfaceView);

        mDetectView = new DetectView(context, rect, hasOverlay, hasPromptDefaultOverlay, mRadius);
        addView(mDetectView);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch events unconsumed, so normal dispatch continues.
                return false;
            }
        });
    }

    public OcrPreviewOld(Context context) {
        this(context, null);
    }

    public OcrPreviewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcrPreviewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs only when the bounds change and both children exist. Each child gets local
        // coordinates (0, 0, width, height), not the parent-relative l/t.
        if (changed && getChildCount() >= 2) {
            mCameraSurfaceView.layout(0, 0, r - l, b - t);
            mDetectView.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * 根据预览界面参数,输出最终使用的预览区域
     *
     * @return new int[]{l,t,r,b}
     */
    public int[] getDetectArea() {
        // Returns an empty array, not null, before setup, so callers should check its length.
        if (mCameraSurfaceView == null || areaRect == null) {
            return new int[]{};
        }
        // The stored rectangle is handed to the camera view, which turns it into the area finally
        // used for detection.
        Rect rect = mCameraSurfaceView.calculatePreviewArea(areaRect.left, areaRect.top, areaRect.right, areaRect.bottom);
        return new int[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    public void setOnTextureChangedListener(CameraSurfaceView.OnTextureChangedListener onTextureChangedListener) {
        mCameraSurfaceView.setOnTextureChangedListener(onTextureChangedListener);
    }

    public boolean isOpenFlash() {
        return mCameraSurfaceView.isOpenFlash();
    }

    public void setFlashMode(boolean isOpenFlash) {
        mCameraSurfaceView.setFlashMode(isOpenFlash);
    }

    public void startPreview() {
        try {
            // The OCR callbacks do nothing. If mContext does not implement either interface, the
            // cast throws ClassCastException, which is caught below, so the remaining steps are
            // skipped.
            OcrManager.getInstance().initOcr(mContext, new OcrInitCallback() {
                @Override
                public void onFail(Throwable throwable) {
                }

                @Override
                public void onSuccess() {

                }
            }, (IRecognizeResultListener) mContext);//只限xml中使用时强转

            setOnTextureChangedListener((CameraSurfaceView.OnTextureChangedListener) mContext);//只限xml中使用时强转

            // The permission flag is set unconditionally, so camera permission must already be
            // granted before this call.
            mCameraSurfaceView.setPermissionGranted(true);
            mCameraSurfaceView.onResume();
        } catch (RuntimeException e) {

        }
    }

    /**
     * Resume and pause only reattach or detach the texture listener and toggle OCR; the camera
     * surface keeps running between them.
     */
    public void resumePreview() {
        try {
            setOnTextureChangedListener((CameraSurfaceView.OnTextureChangedListener) mContext);
            OcrManager.getInstance().resumeOcr();
        } catch (RuntimeException e) {

        }
    }

    public void pausePreview() {
        setOnTextureChangedListener(null);
        OcrManager.getInstance().pauseOcr();
    }

    /**
     * The texture listener is detached before the camera pauses and OCR is released. After this,
     * OCR must be initialised again through startPreview.
     */
    public void stopPreview() {
        setOnTextureChangedListener(null);
        mCameraSurfaceView.onPause();
        OcrManager.getInstance().releaseOcr();
    }

    private static final long VIBRATE_DURATION = 200L;
    private Vibrator vibrator;

    /**
     * Vibrates for 200 ms. The call is silently skipped if the system returned no vibrator
     * service.
     */
    @RequiresPermission("android.permission.VIBRATE")
    public void vibrate() {
        if (null != vibrator) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
