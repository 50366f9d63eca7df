/*
 * CameraBase carries this into each camera, and FullScreen is the only layout.
 */
package com.pelvaren.ocr.camera.other;

/**
 * How the camera preview is laid out in its view. FullScreen fills the whole view.
 */
public enum CameraConfig {
    FullScreen
}
