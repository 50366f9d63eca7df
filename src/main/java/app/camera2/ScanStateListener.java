package app.camera2;

//用来监听扫描状态的变化
public interface ScanStateListener {//扫描状态监听
    /**
     * CameraPreviewHandler ignores this callback.
     */
    void onPreviewStateChanged(boolean previewing);//预览状态通知

    /**
     * A false value makes CameraPreviewHandler retry focus while running.
     */
    void onAutoFocus(boolean focused);//通知聚焦完成
}
