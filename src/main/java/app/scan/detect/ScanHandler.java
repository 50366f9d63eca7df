/*
 * Runs detection on camera frames on the looper thread it is created on, and answers the manager
 * with either recognized data or a retry request. The constructor starts the detector engine.
 * Frames are processed only after its init callback or a scan-type switch has set scanEnabled, and
 * until then each frame is answered with MSG_RETRY_FRAME. Each MSG_FRAME gets exactly one reply,
 * while MSG_STOP releases the engine and quits the looper.
 */
package app.scan.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;

import com.renrobex.station.mlkit.scan.ScanType;
import com.renrobex.station.mlkit.scan.YuvTargetFormat;

/**
 * 扫描处理Handler
 *
 * 处理 MSG_FRAME：调用 processLandscapeBytes，识别成功后把结果发回 manager
 * 处理 MSG_SCAN_TYPE：切换扫描类型
 * 处理 MSG_STOP：释放资源
 */
public class ScanHandler extends Handler {

    public static final int MSG_FRAME = 0x1000001;
    public static final int MSG_STOP = 0x1000002;
    public static final int MSG_SCAN_TYPE = 0x1000009;

    private final DetectorHandler manager;
    private final DetectorManager engine;
    private volatile boolean scanEnabled;

    public ScanHandler(DetectorHandler manager) {
        // Binds to the calling thread's looper, so construction must happen on a thread that has
        // prepared one. MSG_STOP later quits that same looper.
        super(Looper.myLooper());
        this.manager = manager;
        this.engine = new DetectorManager(manager.getContext(), manager.getScanType());
        engine.init(new DetectorCallback() {
            @Override
            public void onSuccess() {
                scanEnabled = true;
            }

            @Override
            public void onFail(Throwable t) {
                scanEnabled = false;
            }
        });
    }

    /**
     * Picks one display string in the order label, summary, format, and returns empty when none is
     * set.
     */
    private String resultText(DetectionInfo result) {
        if (!TextUtils.isEmpty(result.getLabel())) {
            return result.getLabel();
        }
        if (!TextUtils.isEmpty(result.getSummary())) {
            return result.getSummary();
        }
        if (!TextUtils.isEmpty(result.getFormat())) {
            return result.getFormat();
        }
        return "";
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_STOP) {
            engine.release();
            Looper.myLooper().quitSafely();
        } else if (msg.what == MSG_SCAN_TYPE) {
            ScanType newType = (ScanType) msg.obj;
            // A failed switch disables frame processing until a later switch succeeds.
            scanEnabled = engine.switchScanType(newType);
        } else if (msg.what == MSG_FRAME && scanEnabled) {
            byte[] data = (byte[]) msg.obj;
            if (data == null || data.length == 0) {
                // 识别失败
                Message.obtain(manager, DetectorHandler.MSG_RETRY_FRAME).sendToTarget();
                return;
            }

            // arg1 and arg2 carry the frame width and height. Both framing rectangles come from
            // the current camera manager instance.
            DetectionInfo result = engine.processLandscapeBytes(
                    data,
                    msg.arg1,
                    msg.arg2,
                    ScanCameraManager.getCurrentInstance().getCustomFramingRect(),
                    ScanCameraManager.getCurrentInstance().getCustomFramingRectInPreview(),
                    YuvTargetFormat.NV21);

            if (result == null) {
                String failReason = "processLandscapeBytes returned null" +
                        " arg1(width)=" + msg.arg1 +
                        " arg2(height)=" + msg.arg2 +
                        " previewArea=" + ScanCameraManager.getCurrentInstance().getCustomFramingRect() +
                        " previewInnerArea=" + ScanCameraManager.getCurrentInstance().getCustomFramingRectInPreview();
                Message.obtain(manager, DetectorHandler.MSG_RETRY_FRAME).sendToTarget();
                return;
            }

            // barcode carries the text field and expNumber the first non-empty phone field.
            // Neither is ever null.
            RecognizeResult payload = new RecognizeResult();
            payload.barcode = orEmpty(result.getText());
            payload.expNumber = resultText(result);
            try {
                payload.bitmap = ScanCameraManager.getCurrentInstance()
                        .buildRawSource(data, msg.arg1, msg.arg2).toBitmap();
            } catch (Exception ignored) {
                // 附带图像失败不影响识别结果
            }
            // 识别成功
            Message.obtain(manager, DetectorHandler.MSG_FRAME_DATA, payload).sendToTarget();
        } else {
            // Reached for frames while scanning is disabled and for unknown message codes, so the
            // manager still gets a reply.
            Message.obtain(manager, DetectorHandler.MSG_RETRY_FRAME).sendToTarget();
        }
    }

    private String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
