/*
 * Drives the legacy Camera API. openCamera opens the default camera, picks the supported preview
 * size nearest the view's area, enables continuous focus where offered, rotates the display,
 * starts the preview into the texture, and then applies the stored zoom and torch. zoom and
 * flashOn live in CameraBase, so setZoom and setFlashMode store a value that applyZoomAndFlash
 * pushes at once when the camera is open. All public methods are synchronized on the instance, and
 * any exception during open releases the camera and reports through the preview callback.
 */
package com.pelvaren.ocr.camera.camerav1;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.pelvaren.ocr.camera.callback.CameraPreviewCallback;
import com.pelvaren.ocr.camera.internal.CameraBase;
import com.pelvaren.ocr.camera.other.CameraConfig;

import java.util.List;

/**
 * Back camera over the android.hardware.Camera API.
 */
@SuppressWarnings("deprecation")
public class CameraV1 extends CameraBase {
    /**
     * Null whenever the camera is closed; openCamera does nothing while it is set.
     */
    private Camera camera;

    public CameraV1(Context context, CameraConfig config, CameraPreviewCallback previewCallback) {
        super(context, config, previewCallback);
    }

    @Override
    public synchronized void openCamera(SurfaceTexture texture, int viewWidth, int viewHeight) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                previewCallback.onPreviewError("no back camera");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), viewWidth, viewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The app runs in portrait and the back sensor is mounted landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(texture);
            camera.startPreview();
            // Zoom and flash are set in a separate parameters round after the preview has started,
            // so a failure there only reports an error and leaves the preview running.
            applyZoomAndFlash();
            // The size is read back from the camera, so the callback gets the size actually in
            // use, even when choosePreviewSize returned null.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            previewCallback.onPreviewStarted(previewSize.width, previewSize.height);
        } catch (Exception e) {
            // Releasing here clears camera, so a later openCamera can try again instead of
            // returning early.
            closeCamera();
            previewCallback.onPreviewError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The supported size whose area is closest to the view's.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int viewWidth, int viewHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // View sides below 1 count as 1, and long arithmetic keeps large products from
        // overflowing. A 1080x1920 view gives target 2073600; between 1920x1080 (difference 0) and
        // 1280x720 (difference 1152000), the first wins. A tie keeps the earlier size because the
        // comparison is strict.
        long target = (long) Math.max(viewWidth, 1) * Math.max(viewHeight, 1);
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (Math.abs((long) s.width * s.height - target) < Math.abs((long) best.width * best.height - target)) {
                best = s;
            }
        }
        return best;
    }

    private void applyZoomAndFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                List<Integer> ratios = parameters.getZoomRatios();
                // Zoom ratios are in hundredths, so zoom 2.5 becomes 250 and the last index whose
                // ratio is at most 250 is taken; with ratios 100, 150, 200, 300 that is index 2. A
                // zoom below every ratio leaves index 0.
                int wanted = Math.round(zoom * 100);
                int index = 0;
                for (int i = 0; i < ratios.size(); i++) {
                    if (ratios.get(i) <= wanted) {
                        index = i;
                    }
                }
                // Caps the chosen index at getMaxZoom.
                parameters.setZoom(Math.min(index, parameters.getMaxZoom()));
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Torch mode keeps the light on throughout the preview; a mode the device does not
            // list is skipped without any report.
            String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            previewCallback.onPreviewError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public synchronized void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            // stopPreview failures are ignored so that release still runs and camera is cleared.
            camera.release();
            camera = null;
        }
    }

    @Override
    public synchronized boolean isOpened() {
        return camera != null;
    }

    @Override
    public synchronized void setZoom(float value) {
        zoom = value;
        applyZoomAndFlash();
    }

    @Override
    public synchronized void setFlashMode(boolean open) {
        flashOn = open;
        applyZoomAndFlash();
    }
}
