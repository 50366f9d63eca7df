package app.scan.detect;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a Looper that hosts the ScanHandler.
 */
public class DetectorThread extends Thread {

    private final DetectorHandler owner;
    /**
     * Counted down once the handler exists, so getHandler does not return before run has created
     * it.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private ScanHandler handler;

    public DetectorThread(DetectorHandler owner) {
        this.owner = owner;
    }

    /**
     * Waits until the handler is created and returns it.
     */
    public Handler getHandler() {
        try {
            // If interrupted, returns the field as it stands, which may still be null.
            ready.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The Looper must be prepared on this thread first, so the handler binds to it.
        Looper.prepare();
        this.handler = new ScanHandler(owner);
        ready.countDown();
        Looper.loop();
    }
}
