/*
 * Drives the scan loop on the thread that constructs it, paired with a DetectorThread whose
 * ScanHandler receives preview frames. Construction starts that thread, resumes the camera preview
 * and requests the first frame; results come back here as MSG_FRAME_DATA. The first result seen
 * while running goes to the ScanResultListener and moves status to paused, which stops further
 * frame requests until resume or switchScanType. status is the shared gate: focus requests go on
 * unless stopped, frame requests and result delivery happen only while running, and halt or
 * release stop the loop and drop queued messages.
 */
package app.scan.detect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renrobex.station.Enum.CameraRunStatus;
import com.renrobex.station.mlkit.scan.ScanType;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;

public class DetectorHandler extends Handler {
    public static final int MSG_REQUEST_FRAME = 0x01000003;
    public static final int MSG_FRAME_DONE = 0x01000005;
    public static final int MSG_FRAME_DATA = 0x01000006;
    public static final int MSG_RETRY_FRAME = 0x01000007;
    public static final int MSG_RESUME = 0x01000008;
    private final DetectorThread thread;
    private final Context appContext;
    private ScanResultListener listener;
    private CameraRunStatus status = CameraRunStatus.CameraRunStatusStop;
    private ScanType scanType = ScanType.BARCODE_AND_MOBILE_OR_PRIVACY;

    public DetectorHandler(Context context, ScanResultListener hdlr) {
        this.appContext = context.getApplicationContext();
        this.listener = hdlr;
        this.status = CameraRunStatus.CameraRunStatusRunning;
        this.thread = new DetectorThread(this);
        // beginCapture below calls thread.getHandler(), which blocks until the worker's Looper and
        // ScanHandler exist, so the thread must be started first.
        thread.start();
        ScanCameraManager.getCurrentInstance().resumePreview();
        beginCapture();
    }

    /* Kick off the first capture + focus cycle. */
    private void beginCapture() {
        this.status = CameraRunStatus.CameraRunStatusRunning;
        // The frame goes to the worker's ScanHandler as MSG_FRAME, not to this handler.
        ScanCameraManager.getCurrentInstance().requestPreviewFrame(thread.getHandler(), ScanHandler.MSG_FRAME);
        // The focus loop starts only when isFlashSupported returns false; requestAutoFocus is
        // given this handler and MSG_REQUEST_FRAME, and handleMessage answers that message with
        // another focus request until status is Stop.
        if (!ScanCameraManager.getCurrentInstance().isFlashSupported()) {
            ScanCameraManager.getCurrentInstance().requestAutoFocus(this, DetectorHandler.MSG_REQUEST_FRAME);
        }
        if (listener != null) listener.onScanStarted();
    }

    public Context getContext() {
        return appContext;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public boolean isStopped() {
        return status == CameraRunStatus.CameraRunStatusStop;
    }

    public boolean isPaused() {
        return status == CameraRunStatus.CameraRunStatusPause;
    }

    public boolean isRunning() {
        return status == CameraRunStatus.CameraRunStatusRunning;
    }

    /**
     * Drops queued frame, retry and focus messages and marks the loop stopped; MSG_RESUME stays
     * queued, but its branch does nothing once status is Stop.
     */
    public void halt() {
        removeMessages(MSG_FRAME_DATA);
        removeMessages(MSG_RETRY_FRAME);
        removeMessages(MSG_REQUEST_FRAME);
        status = CameraRunStatus.CameraRunStatusStop;
    }

    public void resume() {
        // From Stop the whole capture cycle, autofocus included, restarts; from Pause only one new
        // frame is requested 50 ms later through MSG_RESUME; while already running nothing
        // happens.
        if (isStopped()) {
            status = CameraRunStatus.CameraRunStatusRunning;
            beginCapture();
        } else if (isPaused()) {
            status = CameraRunStatus.CameraRunStatusRunning;
            sendEmptyMessageDelayed(DetectorHandler.MSG_RESUME, 50);
            if (listener != null) listener.onScanStarted();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_FRAME -> {
                if (status != CameraRunStatus.CameraRunStatusStop) {
                    ScanCameraManager.getCurrentInstance().requestAutoFocus(this, DetectorHandler.MSG_REQUEST_FRAME);
                }
            }
            case MSG_FRAME_DATA -> {
                RecognizeResult frameData = (RecognizeResult) msg.obj;
                // Only the first result after a start or resume is delivered; switching to Pause
                // sends any later MSG_FRAME_DATA into the recycle branch.
                if (status == CameraRunStatus.CameraRunStatusRunning) {
                    if (listener != null) listener.onScanResult(frameData);
                    status = CameraRunStatus.CameraRunStatusPause;
                } else if (frameData != null && frameData.bitmap != null) {
                    frameData.bitmap.recycle();
                    frameData.bitmap = null;
                }
            }
            // Requests the next frame only while running, so a paused or stopped loop ends here.
            case MSG_RETRY_FRAME, MSG_RESUME -> {
                if (status == CameraRunStatus.CameraRunStatusRunning) {
                    ScanCameraManager.getCurrentInstance().requestPreviewFrame(thread.getHandler(), ScanHandler.MSG_FRAME);
                }
            }
        }
    }

    /* Stop without emitting new work. */
    public void release() {
        // Unlike halt, release also drops MSG_RESUME, detaches the listener, pauses the camera
        // preview and sends MSG_STOP to the worker's ScanHandler.
        status = CameraRunStatus.CameraRunStatusStop;
        removeMessages(MSG_FRAME_DATA);
        removeMessages(MSG_RETRY_FRAME);
        removeMessages(MSG_REQUEST_FRAME);
        removeMessages(MSG_RESUME);
        listener = null;

        ScanCameraManager.getCurrentInstance().pausePreview();
        Handler hdl = thread.getHandler();
        // getHandler waits until the worker is ready and returns null only if that wait was
        // interrupted first.
        if (hdl != null) Message.obtain(hdl, ScanHandler.MSG_STOP).sendToTarget();
    }

    public boolean switchScanType(ScanType scanType) {
        if (scanType == null) return false;
        // Choosing the current type again while the loop is not stopped reports success and does
        // nothing; from Stop the same type still restarts the loop.
        if (scanType == this.scanType && status != CameraRunStatus.CameraRunStatusStop) {
            return true;
        }
        this.scanType = scanType;
        Handler handler = thread.getHandler();
        // When this returns false, scanType has already been updated but the loop state is left
        // unchanged.
        if (handler == null) return false;

        ScanCameraManager instance = ScanCameraManager.getCurrentInstance();
        if (instance != null) {
            // Reapplies the current screen and preview rectangles through their setters before the
            // worker gets the new type.
            instance.setScreenCustomRect(instance.getScreenCustomRect());
            instance.setPreviewCustomRect(instance.getPreviewCustomRect());
        }

        // The new type is queued on the worker before a fresh frame is requested through
        // MSG_RESUME below.
        Message msg = Message.obtain(handler, ScanHandler.MSG_SCAN_TYPE, scanType);
        msg.sendToTarget();

        // Forces Running even from Pause or Stop, then clears stale results and retries before
        // posting a single MSG_RESUME.
        status = CameraRunStatus.CameraRunStatusRunning;
        removeMessages(MSG_FRAME_DATA);
        removeMessages(MSG_RETRY_FRAME);
        removeMessages(MSG_RESUME);
        sendEmptyMessage(MSG_RESUME);
        return true;
    }
}
