package app.camera2;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Camera autofocus callback of ScanCameraManager. When a focus pass ends it sends the message set by
 * setCallback to its handler after AUTO_FOCUS_INTERVAL_MS, with arg1 1 when focus succeeded, so the
 * handler can request the next pass; the handler is then cleared until the next request.
 */
public class AutoFocusHandler implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setCallback(Handler handler, int what) {
        this.autoFocusHandler = handler;
        this.autoFocusMessage = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success ? 1 : 0, 0);
            autoFocusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    }
}
