/*
 * CameraGLSurfaceView calls it for every drawn frame, passing a fresh array each time.
 */
package com.pelvaren.ocr.callback;

/**
 * Receives each preview frame as RGBA bytes. Returns false when the frame was not used.
 */
public interface CameraTextureCallback {
    boolean onTextureChanged(byte[] data, int width, int height);
}
