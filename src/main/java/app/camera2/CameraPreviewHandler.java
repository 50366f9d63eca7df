/*
 * Runs the scan loop on the thread that creates it and tracks a Running, Pause or Stop status. The
 * constructor starts a RecognizerThread and asks ScanCameraManager to send one preview frame to
 * that thread's RecognHandler2; where the camera reports no flash, it also starts repeated
 * autofocus requests. Recognition results arrive as MSG_DECODE_SUCCEEDED and go to the
 * ScanResultListener; in preview mode 6 the next frame is requested at once, and otherwise the
 * status switches to Pause until resumeScan runs. release stops sensors and the recognizer thread
 * and drops the listener.
 */
package app.camera2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renrobex.station.Enum.CameraRunStatus;
import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.camera.CameraSensorControl;
import com.renrobex.station.camera.RecognHandler2;

/**
 * 功能：摄像机预览聚焦扫描类
 */
//Camera 预览状态处理
public class CameraPreviewHandler extends Handler implements ScanStateListener {
    public static final int MSG_AUTO_FOCUS = 0x1000000 + 3;
    public static final int MSG_START = 0x1000000 + 5;
    public static final int MSG_DECODE_SUCCEEDED = 0x1000000 + 6;
    public static final int MSG_RESTART_PREVIEW = 0x1000000 + 7;
    public static final int MSG_EXTERNAL_RESULT = 1677722411;

    public static final int MSG_DELAYED_RESTART = 0x1000000 + 8;
    /**
     * Points to the most recently constructed handler; release does not clear it.
     */
    private static CameraPreviewHandler instance = null;
    private static final String TAG = CameraPreviewHandler.class.getSimpleName();
    private final RecognizerThread recognizerThread;
    private ScanResultListener listener;
    private CameraRunStatus status = CameraRunStatus.CameraRunStatusStop;
    private CameraSensorControl sensorControl;

    /**
     * The recognizer thread is started before startPreview because getHandler blocks until that
     * thread has created its handler.
     */
    public CameraPreviewHandler(Context baseContext, ScanResultListener listener) {
        CameraPreviewHandler.instance = this;
        this.status = CameraRunStatus.CameraRunStatusRunning;
        this.listener = listener;
        this.recognizerThread = new RecognizerThread(this);
        this.recognizerThread.start();
        ScanCameraManager.getCurrentInstance().resumePreview();
        this.startPreview();
        this.sensorControl = new CameraSensorControl(baseContext, this);
    }

    public static CameraPreviewHandler getInstance() {
        return instance;
    }

    private CameraRunStatus getStatus() {
        return this.status;
    }

    //连续预览
    private void startPreview() {
        this.status = CameraRunStatus.CameraRunStatusRunning;
        ScanCameraManager.getCurrentInstance().requestPreviewFrame(this.recognizerThread.getHandler(), RecognHandler2.MSG_RECOGNIZE_FRAME);
        if (!ScanCameraManager.getCurrentInstance().isFlashSupported()) {
            ScanCameraManager.getCurrentInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
        }
        if (this.listener != null) {
            this.listener.onScanStarted();
        }
    }

    @Override
    public void onPreviewStateChanged(boolean previewing) {
    }

    @Override
    public void onAutoFocus(boolean focused) {
        if (!focused) {
            if (!ScanCameraManager.getCurrentInstance().isFlashSupported() && isRunning()) {
                ScanCameraManager.getCurrentInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
            }
        }
    }

    public boolean isStopped() {
        return getStatus() == CameraRunStatus.CameraRunStatusStop;
    }

    public boolean isPaused() {
        return getStatus() == CameraRunStatus.CameraRunStatusPause;
    }

    public boolean isRunning() {
        return getStatus() == CameraRunStatus.CameraRunStatusRunning;
    }

    //停止预览扫码
    public void stopPreview() {
        this.removeMessages(MSG_DECODE_SUCCEEDED);
        this.removeMessages(MSG_RESTART_PREVIEW);
        this.removeMessages(MSG_AUTO_FOCUS);
        this.status = CameraRunStatus.CameraRunStatusStop;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // Only Stop ends the focus loop, so a paused scan keeps refocusing.
                if (CameraPreviewHandler.this.getStatus() == CameraRunStatus.CameraRunStatusStop) {
                    return;
                }

                ScanCameraManager.getCurrentInstance().requestAutoFocus(CameraPreviewHandler.this, MSG_AUTO_FOCUS);
                break;
            case MSG_RESTART_PREVIEW:
                if (CameraPreviewHandler.this.getStatus() == CameraRunStatus.CameraRunStatusRunning) {
                    ScanCameraManager.getCurrentInstance().requestPreviewFrame(CameraPreviewHandler.this.recognizerThread.getHandler(), RecognHandler2.MSG_RECOGNIZE_FRAME);
                }
                break;
            case MSG_START://连续预览
                this.startPreview();
                break;
            case MSG_EXTERNAL_RESULT://外部结果
                // Delivered whatever the status is, unlike MSG_DECODE_SUCCEEDED.
                RecognizeResult result = (RecognizeResult) message.obj;
                if (this.listener != null) {
                    this.listener.onScanResult(result);
                }
                break;
            case MSG_DECODE_SUCCEEDED://解码成功
                RecognizeResult recognizeResult = (RecognizeResult) message.obj;
                // The bitmap is recycled right after onScanResult returns, so a listener must copy
                // it if it needs it later; results that arrive when not running are discarded the
                // same way.
                if (CameraPreviewHandler.this.getStatus() == CameraRunStatus.CameraRunStatusRunning) {
                    if (CameraPreviewHandler.this.listener != null) {
                        CameraPreviewHandler.this.listener.onScanResult(recognizeResult);
                    }
                    if (recognizeResult.bitmap != null) {
                        recognizeResult.bitmap.recycle();
                        recognizeResult.bitmap = null;
                    }
                    if (ScanCameraManager.getCurrentInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewMode6) {
                        ScanCameraManager.getCurrentInstance().requestPreviewFrame(CameraPreviewHandler.this.recognizerThread.getHandler(), RecognHandler2.MSG_RECOGNIZE_FRAME);
                    } else {
                        CameraPreviewHandler.this.status = CameraRunStatus.CameraRunStatusPause;
                    }
                } else if (recognizeResult.bitmap != null) {
                    recognizeResult.bitmap.recycle();
                    recognizeResult.bitmap = null;
                }
                break;
            case MSG_DELAYED_RESTART:
                // Drops any further queued restart so that several resumes in quick succession
                // request only one frame.
                if (this.hasMessages(MSG_DELAYED_RESTART)) {
                    this.removeMessages(MSG_DELAYED_RESTART);
                }
                ScanCameraManager.getCurrentInstance().requestPreviewFrame(this.recognizerThread.getHandler(), RecognHandler2.MSG_RECOGNIZE_FRAME);
                break;
        }

    }

    //重启扫码
    public void resumeScan() {
        if (this.isStopped()) {
            this.status = CameraRunStatus.CameraRunStatusRunning;
            this.startPreview();
        } else if (this.isPaused()) {
            this.status = CameraRunStatus.CameraRunStatusRunning;
            this.sendEmptyMessageDelayed(MSG_DELAYED_RESTART, 50L);
            if (this.listener != null) {
                this.listener.onScanStarted();
            }
        }
    }

    /**
     * Order matters: sensors and preview stop first, then the recognizer is told to stop and
     * joined so no thread outlives this call, and an interrupt just ends the wait. The listener is
     * cleared last.
     */
    public void release() {
        this.sensorControl.stop();
        ScanCameraManager.getCurrentInstance().pausePreview();
        if (this.recognizerThread.getHandler() != null) {
            Message quit = Message.obtain(this.recognizerThread.getHandler(), RecognHandler2.MSG_RECOGNIZE_STOP);
            quit.sendToTarget();

            try {
                this.recognizerThread.join();
            } catch (InterruptedException e) {
            }
        }

        this.removeMessages(MSG_DECODE_SUCCEEDED);
        this.removeMessages(MSG_RESTART_PREVIEW);
        this.removeMessages(MSG_AUTO_FOCUS);
        this.listener = null;
        this.status = CameraRunStatus.CameraRunStatusStop;
    }
}
