/*
 * Receives scan-start and recognition-result notifications from CameraPreviewHandler.
 */
package app.camera2;

//识别结果监听
public interface ScanResultListener {
    void onScanStarted();//扫描开始

    void onScanResult(RecognizeResult value);//通知识别完成，以及相应的解码结果
}
