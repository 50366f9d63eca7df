/*
 * Receives a camera preview frame and passes its byte array to a handler as message obj, with the
 * configured preview width and height as arg1 and arg2. Each setHandler call allows at most one
 * frame to be forwarded, because the handler is cleared after sending.
 */
package app.camera2;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

//相机的预览帧回调，获取预览帧数据
public class PreviewFrameCallback implements Camera.PreviewCallback {

   private static final String TAG = PreviewFrameCallback.class.getSimpleName();

    private final CameraConfigManager configManager;
    private Handler handler;
    private int handlerMessageWhat;
    private final boolean oneShot;

    public PreviewFrameCallback(CameraConfigManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.handlerMessageWhat = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = this.configManager.getCameraResolution();

        if(!this.oneShot) {
            // When oneShot is false, the camera's preview callback is removed on the first frame.
            camera.setPreviewCallback(null);
        }

        if(this.handler != null) {
            // The frame array is passed as is; no copy is made.
            Message message = this.handler.obtainMessage(this.handlerMessageWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            this.handler = null;
        }

    }
}
