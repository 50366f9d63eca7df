/*
 * Camera scan view: a ViewGroup that stacks a SurfaceView for the camera image under a
 * ScanFrameView overlay, both stretched to its full size. It tracks its own surface. Once the
 * surface is valid, startPreview opens the camera through the shared ScanCameraManager instance
 * and creates either a DetectorHandler in custom mode or a CameraPreviewHandler, each reporting to
 * the hosting context. stopPreview, which also runs when the surface is destroyed, releases the
 * handler and the camera, so the next startPreview creates them again. The preview rectangle and
 * inner area height go to the overlay and, when one exists, to the camera manager.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.renrobex.station.R;
import com.renrobex.station.mlkit.scan.ScanType;

import app.camera2.CameraPreviewHandler;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.scan.detect.DetectorHandler;
import app.scanner.overlay.ScanFrameView;

/**
 * A ViewGroup that hosts the camera preview surface and the scan frame overlay.
 */

public class Preview extends ViewGroup implements SurfaceHolder.Callback {

    private final String TAG = Preview.class.getSimpleName();

    /**
     * Region-of-interest sizes, replaced by the XML attributes in pixels when present.
     */
    public float roiWidth = 150;
    public float roiHeight = 70;
    public float roiMargin = 50;
    public int orientation = 0;

    private SurfaceHolder surfaceHolder = null;//SurfaceView的holder成员

    //扫描的全屏幕view
    private ScanFrameView previewView = null;
    private SurfaceView surfaceView = null;

    /**
     * started guards startPreview and stopPreview; running tells startScanning whether to open the
     * camera or only resume the existing handler.
     */
    private boolean started;
    private boolean running = false;
    private Rect previewRect;
    private ScanFrameView.Options overlayCallback;
    private int portraitInnerAreaHeight;
    public boolean hasInnerOverlay;
    public int displayOrientation = 0;
    private boolean surfaceReady = false;    //SurfaceView是否已经创建
    //当前选择的条码类型
    private ScanType scanType = ScanType.BARCODE_AND_MOBILE_OR_PRIVACY;
    private CameraPreviewHandler callbackHandler;
    private DetectorHandler mlKitHandler;
    private Context context;

    public Preview(Context context) {
        this(context, null);
    }

    public Preview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Pushes the stored rectangle and inner height to the overlay first. It then gives the camera
     * manager the screen rectangle and the overlay's computed inner area, a step skipped until a
     * manager instance exists.
     */
    private void updatePreviewArea() {
        if (previewView == null) {
            return;
        }
        previewView.applyOptions(previewRect, overlayCallback);
        previewView.setInnerAreaHeight(portraitInnerAreaHeight);

        if (ScanCameraManager.getCurrentInstance() == null) {
            return;
        }
        ScanCameraManager.getCurrentInstance().setScreenCustomRect(previewRect);
        ScanCameraManager.getCurrentInstance().setPreviewCustomRect(previewView.getInnerPreviewArea());
    }

    /**
     * Opens the camera on the holder and creates a result handler only if neither handler exists
     * yet. The hosting context must implement ScanResultListener; a failed cast or construction
     * returns false, as does a runtime failure while opening.
     */
    private boolean startCamera(SurfaceHolder surfaceHolder) {
        try {
            ScanCameraManager.getCurrentInstance().openCamera(surfaceHolder);

            ScanCameraManager.getCurrentInstance().setDisplayRotation(displayOrientation);
            updatePreviewArea();
            if (callbackHandler == null && mlKitHandler == null) {
                // the custom mode scans through the ML Kit handler, otherwise through the camera preview handler
                if (ScanCameraManager.getCurrentInstance() != null && ScanCameraManager.getCurrentInstance().isCustomMode()) {
                    try {
                        mlKitHandler = new DetectorHandler(context, (ScanResultListener) context);
                        // Applies the type chosen so far, including one stored by setScanType
                        // before the handler existed.
                        mlKitHandler.switchScanType(scanType);
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    try {
                        callbackHandler = new CameraPreviewHandler(context, (ScanResultListener) context);
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Preview);
            int roi_size = ta.getDimensionPixelSize(R.styleable.Preview_roiWidth, (int) roiWidth);
            roiWidth = roi_size;
            roi_size = ta.getDimensionPixelSize(R.styleable.Preview_roiHeight, (int) roiHeight);
            roiHeight = roi_size;
            roi_size = ta.getDimensionPixelSize(R.styleable.Preview_roiMargin, (int) roiMargin);
            roiMargin = roi_size;
            orientation = ta.getInteger(R.styleable.Preview_previewOrientation, 0);
            hasInnerOverlay = ta.getBoolean(R.styleable.Preview_hasInnerOverlay, false);
            ta.recycle();

            previewView = new ScanFrameView(context, hasInnerOverlay);
        } else {
            previewView = new ScanFrameView(context);
        }

        // Set up the preview view
        surfaceView = new SurfaceView(context);
        // The surface is added first, so the overlay is drawn above the camera image.
        addView(surfaceView);
        addView(previewView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false, so touches are not consumed here.
                return false;
            }
        });
    }

    /**
     * Also clears running and releases the camera manager, so afterwards startScanning opens the
     * camera again.
     */
    private void releaseHandlers() {
        running = false;
        if (callbackHandler != null) {
            callbackHandler.release();
            callbackHandler = null;
        }
        if (mlKitHandler != null) {
            mlKitHandler.release();
            mlKitHandler = null;
        }

        ScanCameraManager.getCurrentInstance().release();
    }

    public void startScanning() {
        // The first call opens the camera and creates a handler; later calls while running only
        // resume the existing handler.
        if (!running) {
            running = true;
            startCamera(surfaceHolder);
        } else {
            if (callbackHandler != null) {
                callbackHandler.resumeScan();
            } else if (mlKitHandler != null) {
                mlKitHandler.resume();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void setPreviewArea(Rect rect, ScanFrameView.Options overlayCallback) {
        // Copied, so later changes to the caller's Rect do not move the scan area.
        previewRect = rect == null ? null : new Rect(rect);
        this.overlayCallback = overlayCallback;
        previewView.applyOptions(previewRect, overlayCallback);
        updatePreviewArea();
    }

    public CameraPreviewHandler getCallbackHandler() {
        return callbackHandler;
    }

    public DetectorHandler getMlKitCallbackHandler() {
        return mlKitHandler;
    }

    /**
     * 开始预览，start()之后自动开始扫描
     */
    public void startPreview() {
        // Requires a valid surface; calls made before it exists do nothing and can be repeated
        // later.
        if (!started && surfaceHolder.getSurface().isValid()) {
            started = true;
            startScanning();

            // Without flash support, a first autofocus or frame request is queued after 200 ms on
            // whichever handler was created.
            if (!ScanCameraManager.getCurrentInstance().isFlashSupported()) {
                if (callbackHandler != null) {
                    callbackHandler.sendEmptyMessageDelayed(CameraPreviewHandler.MSG_AUTO_FOCUS, 200L);
                } else if (mlKitHandler != null) {
                    mlKitHandler.sendEmptyMessageDelayed(DetectorHandler.MSG_REQUEST_FRAME, 200L);
                }
            }
        }
    }

    /**
     * 停止扫描并关闭预览
     */
    public void stopPreview() {
        if (started) {
            started = false;
            running = false;
            releaseHandlers();
        }
    }

    /**
     * 设置要识别的条码类型
     */
    public boolean setScanType(ScanType type) {
        // Returns false for null, and picking the current type again with no detector handler
        // changes nothing. Otherwise the type is stored and, if a detector handler exists, the
        // result of switching it is returned.
        if (type == null) {
            return false;
        }
        if (type == scanType && mlKitHandler == null) {
            return true;
        }
        scanType = type;
        if (mlKitHandler != null) {
            return mlKitHandler.switchScanType(scanType);
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Both children fill the whole view; the count check skips layout until both are
            // added.
            if (getChildCount() < 2) {
                return;
            }
            previewView.layout(0, 0, r - l, b - t);
            surfaceView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        // Takes whatever size the parent allows, or the suggested minimum when unconstrained; the
        // children are not measured here.
        int width = ViewGroup.resolveSize(getSuggestedMinimumWidth(), wSpec);
        int height = ViewGroup.resolveSize(getSuggestedMinimumHeight(), hSpec);

        String result = "width:" + width + ",height:" + height;

        setMeasuredDimension(width, height);

    }

    public void setHasPromptDefaultOverlayInner(boolean hasPromptDefaultOverlayInner) {
        previewView.setHasPromptDefaultOverlayInner(hasPromptDefaultOverlayInner);
        if (overlayCallback != null) {
            overlayCallback.setInnerEnabled(hasPromptDefaultOverlayInner);
        }
        updatePreviewArea();
    }

    public void setPortraitRoiInnerAreaHeight(int innerAreaHeight) {
        // Negative heights clamp to 0, e.g. -20 becomes 0; the camera manager only learns the new
        // area on the next updatePreviewArea.
        portraitInnerAreaHeight = Math.max(innerAreaHeight, 0);
        previewView.setInnerAreaHeight(portraitInnerAreaHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // On a surface change, cancels autofocus when flash is supported and a camera is open.
        if (ScanCameraManager.getCurrentInstance().isFlashSupported()
                && ScanCameraManager.getCurrentInstance().getCamera() != null) {
            ScanCameraManager.getCurrentInstance().getCamera().cancelAutoFocus();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the handler and the camera before the surface is marked as gone.
        stopPreview();
        surfaceReady = false;
    }
}
