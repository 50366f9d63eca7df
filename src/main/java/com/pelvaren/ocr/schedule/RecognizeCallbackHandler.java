/*
 * Gates camera frames into a single-slot pipeline, so at most one recognition runs at a time. A
 * frame is forwarded to the worker only when none is in flight and scanning is not paused. The
 * worker reports back through postResult or postError, which queue messages onto this handler's
 * looper, and it calls workDone when it finishes, which reopens the slot. pause suppresses new
 * frames and also results already on their way, while release stops everything and ends the worker
 * thread.
 */
package com.pelvaren.ocr.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelvaren.ocr.callback.IRecognizeResultListener;
import com.pelvaren.ocr.entity.OcrRecData;

/**
 * Takes frames (what = 1) and hands them, one at a time, to a worker thread; frames that arrive
 * while the worker is busy or while paused are dropped. Results come back here and reach the
 * listener on this handler's thread (the main thread unless a looper is given).
 */
public class RecognizeCallbackHandler extends Handler {
    /**
     * Kept distinct from MSG_RECOGNIZE (1), because all three kinds arrive through the same
     * handleMessage switch.
     */
    private static final int MSG_RESULT = 2;
    private static final int MSG_ERROR = 3;

    private final IRecognizeResultListener listener;
    private final HandlerThread workThread;
    private final RecognizeWorkHandler workHandler;
    private volatile boolean paused = false;
    /**
     * Set on this handler's thread when a frame is forwarded and cleared on the worker thread
     * through workDone, hence volatile.
     */
    private volatile boolean busy = false;
    private volatile boolean released = false;

    public RecognizeCallbackHandler(Looper looper, IRecognizeResultListener listener) {
        super(looper != null ? looper : Looper.getMainLooper());
        this.listener = listener;
        workThread = new HandlerThread("ocr-recognize");
        workThread.start();
        workHandler = new RecognizeWorkHandler(workThread.getLooper(), this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (released) {
            return;
        }
        switch (msg.what) {
            case RecognizeWorkHandler.MSG_RECOGNIZE:
                // Frames are dropped, not queued: while one recognition runs, every new frame is
                // discarded.
                if (paused || busy) {
                    return;
                }
                // Set before sending, so the next frame handled on this thread already sees the
                // slot taken.
                busy = true;
                Message.obtain(workHandler, RecognizeWorkHandler.MSG_RECOGNIZE, msg.obj).sendToTarget();
                break;
            case MSG_RESULT:
                if (!paused && listener != null) {
                    listener.onSuccess((OcrRecData) msg.obj);
                }
                break;
            case MSG_ERROR:
                if (!paused && listener != null) {
                    listener.onError((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    void postResult(OcrRecData data) {
        Message.obtain(this, MSG_RESULT, data).sendToTarget();
    }

    void postError(String message) {
        Message.obtain(this, MSG_ERROR, message).sendToTarget();
    }

    void workDone() {
        busy = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        released = true;
        // Clearing both queues discards pending frames and results, and released also stops any
        // message already being dispatched here; quitSafely then lets the worker finish its
        // current message and exit.
        removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        workThread.quitSafely();
    }
}
