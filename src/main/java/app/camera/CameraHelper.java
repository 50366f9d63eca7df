/*
 * Opens a camera through the legacy android.hardware.Camera API, either by index or, when the
 * default is asked for, the first back-facing camera. Returns null instead of throwing when the
 * device has no camera or the index is out of range.
 */
package app.camera;

import android.hardware.Camera;

/**
 * 摄像头帮助类
 */
public final class CameraHelper {
    public static final int ANY_CAMERA_ID = -1;//摄像头ID标识

    private static final String TAG = CameraHelper.class.getName();

    private CameraHelper() {
    }

    /**
     * 打开默认摄像头
     *
     * @return 摄像头
     */
    public static Camera openDefaultCamera() {
        return openCamera(ANY_CAMERA_ID);
    }

    /**
     * 获取摄像头
     *
     * @param requestedId 要获取摄像头的ID标识
     * @return 摄像头
     */
    public static Camera openCamera(int requestedId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return null;
        }
        // Indices at or beyond the camera count have no camera behind them, so null is returned.
        if (requestedId >= numberOfCameras) {
            String message = "Requested camera does not exist: " + requestedId;
            return null;
        }
        int cameraId = requestedId;
        // Any value at or below -1 means pick a default: the first back-facing camera is chosen,
        // and if none is found the scan ends at numberOfCameras and falls back to camera 0. For
        // example with a front camera at 0 and a back camera at 1, the result is 1.
        if (cameraId <= ANY_CAMERA_ID) {
            cameraId = 0;
            while (cameraId < numberOfCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
                cameraId++;
            }
            if (cameraId == numberOfCameras) {
                cameraId = 0;
            }
        }
        String message = "Opening camera #" + cameraId;
        // Camera.open throws a RuntimeException if the camera cannot be connected, and that
        // reaches the caller.
        return Camera.open(cameraId);
    }
}
