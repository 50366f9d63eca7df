/*
 * Drives camera2 asynchronously. Under the instance lock, openCamera picks the first back lens and
 * a preview size, starts a HandlerThread and asks CameraManager to open the camera. onOpened then
 * stores the device and builds a capture session into the texture, and onConfigured stores the
 * session, sends the repeating request and reports the size. These steps run later on the handler
 * thread, so each one takes the same lock and checks the fields again. applyRequest builds focus,
 * torch and crop from the shared zoom and flashOn, so values set before the session exists take
 * effect when it starts.
 */
package com.pelvaren.ocr.camera.camerav2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.pelvaren.ocr.camera.callback.CameraPreviewCallback;
import com.pelvaren.ocr.camera.internal.CameraBase;
import com.pelvaren.ocr.camera.other.CameraConfig;

import java.util.Collections;

/**
 * Back camera over the camera2 API. Calls on the camera run on their own thread.
 */
public class CameraV2 extends CameraBase {
    private CameraDevice device;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    /**
     * Sensor area in pixels, used as the basis of the zoom crop.
     */
    private Rect activeArray;
    /**
     * Also marks one open attempt: a callback that sees a different thread belongs to an attempt
     * that was closed.
     */
    private HandlerThread thread;
    /**
     * All camera callbacks and repeating requests run on this handler's looper.
     */
    private Handler handler;

    public CameraV2(Context context, CameraConfig config, CameraPreviewCallback previewCallback) {
        super(context, config, previewCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void openCamera(SurfaceTexture texture, int viewWidth, int viewHeight) {
        // thread is checked as well because device is only set later, in onOpened; without it, a
        // second call while an open is in flight would start another.
        if (device != null || thread != null) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            CameraCharacteristics characteristics = null;
            // Only the first back-facing id is used; other lenses are skipped.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    characteristics = c;
                    break;
                }
            }
            if (cameraId == null) {
                previewCallback.onPreviewError("no back camera");
                return;
            }
            activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            Size size = choosePreviewSize(characteristics, viewWidth, viewHeight);
            thread = new HandlerThread("ocr-camera");
            thread.start();
            // Captured so onOpened can tell whether closeCamera ran, or a new open began, between
            // the request and the callback.
            final HandlerThread openThread = thread;
            handler = new Handler(thread.getLooper());
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    synchronized (CameraV2.this) {
                        // A stale open closes its camera instead of storing it, so a closed
                        // instance never holds a device.
                        if (thread != openThread) {
                            camera.close();
                            return;
                        }
                        device = camera;
                        // This runs inside the lock, so a closeCamera on another thread waits
                        // until the session request has been made.
                        startSession(texture, size);
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // The device is closed and closeCamera also quits the thread, so a later
                    // openCamera starts from scratch.
                    camera.close();
                    closeCamera();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    closeCamera();
                    previewCallback.onPreviewError("camera error " + error);
                }
            }, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // closeCamera quits the thread started above, so a retry is not blocked by the thread
            // check in openCamera.
            closeCamera();
            previewCallback.onPreviewError(String.valueOf(e.getMessage()));
        }
    }

    private static Size choosePreviewSize(CameraCharacteristics characteristics, int viewWidth, int viewHeight) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        if (sizes == null || sizes.length == 0) {
            // With no size list, the preview falls back to 1280x720.
            return new Size(1280, 720);
        }
        // This uses the same nearest-area rule as CameraV1: sides under 1 count as 1, the product
        // is computed in long, and a tie keeps the earlier size.
        long target = (long) Math.max(viewWidth, 1) * Math.max(viewHeight, 1);
        Size best = sizes[0];
        for (Size s : sizes) {
            if (Math.abs((long) s.getWidth() * s.getHeight() - target) < Math.abs((long) best.getWidth() * best.getHeight() - target)) {
                best = s;
            }
        }
        return best;
    }

    private void startSession(SurfaceTexture texture, Size size) {
        try {
            // The chosen size is set on the texture before the Surface wraps it and the request
            // targets it.
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                    synchronized (CameraV2.this) {
                        // closeCamera may have run while the session was being configured; a null
                        // device means the session arrived after close, and it is neither stored
                        // nor started.
                        if (device == null) {
                            return;
                        }
                        session = captureSession;
                        applyRequest();
                        // Reported only after the repeating request has been sent, using the size
                        // chosen in openCamera.
                        previewCallback.onPreviewStarted(size.getWidth(), size.getHeight());
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                    // The device stays open here; only closeCamera tears it down.
                    previewCallback.onPreviewError("preview session failed");
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            previewCallback.onPreviewError(String.valueOf(e.getMessage()));
        }
    }

    private void applyRequest() {
        // Before the session exists this does nothing; onConfigured later applies whatever zoom
        // and flash are stored.
        if (session == null || requestBuilder == null) {
            return;
        }
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        requestBuilder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        // Zoom is a centred crop of the active array: a 4000x3000 array at origin with zoom 2
        // gives w 2000 and h 1500, so the crop is (1000, 750, 3000, 2250).
        if (activeArray != null && zoom > 1f) {
            int w = (int) (activeArray.width() / zoom);
            int h = (int) (activeArray.height() / zoom);
            int l = activeArray.left + (activeArray.width() - w) / 2;
            int t = activeArray.top + (activeArray.height() - h) / 2;
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(l, t, l + w, t + h));
        } else if (activeArray != null) {
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, activeArray);
        }
        try {
            // Replaces the repeating request, so each change of zoom or flash takes effect on the
            // following frames.
            session.setRepeatingRequest(requestBuilder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            previewCallback.onPreviewError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public synchronized void closeCamera() {
        // The session closes before the device, and the thread quits last; quitSafely still
        // handles messages already due.
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        // Cleared so that applyRequest does nothing until a new session is built.
        requestBuilder = null;
        if (thread != null) {
            thread.quitSafely();
            // Clearing thread also invalidates a pending onOpened from this attempt, which then
            // closes its camera.
            thread = null;
            handler = null;
        }
    }

    @Override
    public synchronized boolean isOpened() {
        return device != null;
    }

    @Override
    public synchronized void setZoom(float value) {
        zoom = value;
        applyRequest();
    }

    @Override
    public synchronized void setFlashMode(boolean open) {
        flashOn = open;
        applyRequest();
    }
}
