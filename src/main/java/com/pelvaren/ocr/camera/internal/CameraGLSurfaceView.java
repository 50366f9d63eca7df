/*
 * Acts as both the preview target and the frame source. The camera opens only when the view is
 * resumed, permission is set, a camera is attached and a surface texture exists. For that reason,
 * openIfReady runs from both onResume and onSurfaceTextureAvailable, and whichever comes last
 * opens the camera. onPause and surface destruction both close the camera. Each update copies the
 * view's current image into a reused bitmap and buffer and passes a copy of the bytes on.
 */
package com.pelvaren.ocr.camera.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.pelvaren.ocr.SimpleLog;
import com.pelvaren.ocr.callback.CameraTextureCallback;

import java.nio.ByteBuffer;

/**
 * Shows the attached camera's preview and hands every drawn frame, as RGBA bytes the size of this
 * view, to the texture callback. The camera runs only between onResume and onPause, once the
 * permission is granted and the surface exists.
 */
public class CameraGLSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    private CameraBase camera;
    private CameraTextureCallback textureCallback;
    /**
     * Setting this does not open the camera by itself; the open waits for the next onResume or
     * surface creation.
     */
    private boolean permissionGranted = false;
    private boolean resumed = false;
    /**
     * Only logged here; frames are taken at view size, not preview size.
     */
    private int previewWidth;
    private int previewHeight;
    private Bitmap frame;
    private ByteBuffer frameBuffer;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void attachCamera(CameraBase camera) {
        this.camera = camera;
    }

    public void setCameraTextureCallback(CameraTextureCallback callback) {
        this.textureCallback = callback;
    }

    public void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
    }

    public void onResume() {
        resumed = true;
        openIfReady();
    }

    public void onPause() {
        resumed = false;
        if (camera != null) {
            camera.closeCamera();
        }
    }

    private void openIfReady() {
        SurfaceTexture texture = getSurfaceTexture();
        // The isOpened check stops a second open when both triggers fire; an unlaid view passes 0
        // sizes, which the cameras treat as 1.
        if (resumed && permissionGranted && camera != null && texture != null && !camera.isOpened()) {
            camera.openCamera(texture, getWidth(), getHeight());
        }
    }

    public void onPreviewStarted(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        SimpleLog.log("preview " + width + "x" + height, CameraBase.debugEnabled);
    }

    /**
     * Frames are taken at view size, so the framing rect is the detect area in view coordinates,
     * kept inside the view.
     */
    public Rect computeFramingRect(int left, int top, int right, int bottom) {
        // On a 720x1280 view, (-10, 100, 800, 400) becomes (0, 100, 720, 400).
        return new Rect(Math.max(0, left), Math.max(0, top),
                Math.min(getWidth(), right), Math.min(getHeight(), bottom));
    }

    /**
     * Whether the camera's flash (torch) is on.
     */
    public boolean isCameraOpened() {
        // All three conditions must hold, so a closed camera reads false even if flashOn was left
        // true.
        return camera != null && camera.isOpened() && camera.isFlashOn();
    }

    public void setFlashMode(boolean open) {
        if (camera != null) {
            camera.setFlashMode(open);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        openIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (camera != null) {
            camera.closeCamera();
        }
        // Returning true lets the system release the SurfaceTexture once the camera has been
        // closed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        CameraTextureCallback callback = textureCallback;
        int width = getWidth();
        int height = getHeight();
        // Frames are skipped until a callback is set and the view has a size.
        if (callback == null || width <= 0 || height <= 0) {
            return;
        }
        // The bitmap and buffer are reused and rebuilt only when the view size changes; a 720x1280
        // view needs 720*1280*4 = 3686400 bytes.
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameBuffer = ByteBuffer.allocate(width * height * 4);
        }
        getBitmap(frame);
        // rewind resets the position to 0, because copyPixelsToBuffer advances it and a second
        // frame would not fit otherwise.
        frameBuffer.rewind();
        frame.copyPixelsToBuffer(frameBuffer);
        // A new array per frame: the recognizer keeps it with its result.
        callback.onTextureChanged(frameBuffer.array().clone(), width, height);
    }
}
