/*
 * Bridges a camera to CameraGLSurfaceView. A started preview records its size in the view, while
 * an error is only logged, and only when CameraBase.debugEnabled is set.
 */
package com.pelvaren.ocr.camera.callback;

import com.pelvaren.ocr.SimpleLog;
import com.pelvaren.ocr.camera.internal.CameraBase;
import com.pelvaren.ocr.camera.internal.CameraGLSurfaceView;

/**
 * Passes the camera's preview state on to the view that shows it.
 */
public class CameraPreviewCallbackImpl implements CameraPreviewCallback {
    private final CameraGLSurfaceView surfaceView;

    public CameraPreviewCallbackImpl(CameraGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onPreviewStarted(int previewWidth, int previewHeight) {
        surfaceView.onPreviewStarted(previewWidth, previewHeight);
    }

    @Override
    public void onPreviewError(String message) {
        // Nothing here retries or tells the view, so after an error the view simply stays without
        // a preview.
        SimpleLog.log("camera preview error: " + message, CameraBase.debugEnabled);
    }
}
