/*
 * Runs a Looper thread that hosts the RecognHandler2 handling recognition messages. The latch lets
 * other threads wait in getHandler until run has created that handler; if the wait is interrupted,
 * getHandler may return null.
 */
package app.camera2;

import android.os.Handler;
import android.os.Looper;

import com.renrobex.station.camera.RecognHandler2;

import java.util.concurrent.CountDownLatch;

//识别线程
public class RecognizerThread extends Thread {
    private RecognHandler2 handler;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private CameraPreviewHandler cameraHandler;

    public RecognizerThread(CameraPreviewHandler h) {
        this.cameraHandler = h;
    }

    public Handler getHandler() {
        try {
            this.handlerReady.await();
        } catch (InterruptedException e) {
        }

        return this.handler;
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        this.handler = new RecognHandler2(this.cameraHandler);
        this.handlerReady.countDown();
        Looper.loop();
    }
}
