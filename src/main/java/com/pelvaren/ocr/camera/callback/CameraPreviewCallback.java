/*
 * CameraV2 calls it from its camera thread, and CameraV1 from the thread that calls its methods.
 */
package com.pelvaren.ocr.camera.callback;

/**
 * Told by a camera when its preview runs (with the preview size) or could not start.
 */
public interface CameraPreviewCallback {
    void onPreviewStarted(int previewWidth, int previewHeight);

    void onPreviewError(String message);
}
