/*
 * Passes one camera preview frame, with the camera resolution from CameraConfigManager, to a
 * handler the caller registered. The handler is dropped after one delivery, so setPreviewHandler
 * must be called again before each frame wanted.
 */
package app.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import app.camera2.CameraConfigManager;

/**
 * 通过holder显示摄像头帧预览回调
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    private final CameraConfigManager configManager;
    private Handler handler;
    private int messageWhat;

    public PreviewFrameCallback(CameraConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * 设置预览hander
     *
     * @param previewHandler 处理预览帧
     * @param what           消息
     */
    public void setPreviewHandler(Handler previewHandler, int what) {
        this.handler = previewHandler;
        this.messageWhat = what;
    }

    /**
     * 接收预览帧信息,一次就行了，后面都不接收
     *
     * @param data   预览帧视频数据的字节数组
     * @param camera 手机摄像头
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        //获取摄像头分辨率
        Point cameraResolution = configManager.getCameraResolution();
        // The field is read once into a local, so the null check and the send use the same
        // handler.
        Handler thePreviewHandler = handler;
        if (null != cameraResolution && null != thePreviewHandler) {
            //指定处理帧数据的handler，在handler中处理
            Message message = thePreviewHandler.obtainMessage(messageWhat,
                    cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the handler makes later frames do nothing until setPreviewHandler is called
            // again.
            handler = null;
        }
    }

}
