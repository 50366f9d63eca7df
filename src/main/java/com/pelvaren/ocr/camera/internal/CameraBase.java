/*
 * Holds the state both camera implementations share: the context, the config, the preview callback
 * that every failure goes to, and the desired zoom and torch. Subclasses read zoom and flashOn
 * whenever they push settings to the hardware. debugEnabled is a process-wide switch read by the
 * preview callback's and the view's logging.
 */
package com.pelvaren.ocr.camera.internal;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.pelvaren.ocr.camera.callback.CameraPreviewCallback;
import com.pelvaren.ocr.camera.other.CameraConfig;

/**
 * A back camera that previews into a SurfaceTexture, with zoom and torch. CameraV1 and CameraV2
 * implement it over the two Android camera APIs.
 */
public abstract class CameraBase {
    /**
     * Being static, it applies to every camera instance at once.
     */
    public static boolean debugEnabled = false;

    protected final Context context;
    protected final CameraConfig config;
    protected final CameraPreviewCallback previewCallback;
    protected float zoom = 1f;
    protected boolean flashOn = false;

    public CameraBase(Context context, CameraConfig config, CameraPreviewCallback previewCallback) {
        this.context = context;
        this.config = config;
        this.previewCallback = previewCallback;
    }

    /**
     * Opens the camera and starts its preview into texture; a failure goes to the preview
     * callback.
     */
    public abstract void openCamera(SurfaceTexture texture, int viewWidth, int viewHeight);

    public abstract void closeCamera();

    public abstract boolean isOpened();

    /**
     * value is a magnification, 1 being no zoom; it is kept and applied when the camera opens.
     */
    public abstract void setZoom(float value);

    public abstract void setFlashMode(boolean open);

    public boolean isFlashOn() {
        return flashOn;
    }
}
