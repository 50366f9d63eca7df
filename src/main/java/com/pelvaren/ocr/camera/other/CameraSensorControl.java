/*
 * Tracks whether the device is moving by sampling the accelerometer and reports motion starts and
 * stops to a listener. Sensor callbacks only store the latest reading, truncated to whole units. A
 * background Looper thread calls updateState every 50 ms and compares that reading with the
 * previous sample. The listener gets true when movement begins and false after five still samples
 * follow a movement, unless paused. The constructor registers the sensor and starts the thread,
 * and release unregisters it and stops the thread.
 */
package com.pelvaren.ocr.camera.other;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * 相机传感器监听
 */

public class CameraSensorControl implements SensorEventListener {

    public static final String TAG = CameraSensorControl.class.getSimpleName();
    /**
     * Number of consecutive still samples needed after a movement before a stop is reported; at 50
     * ms spacing this is about 250 ms.
     */
    public static final int STATIC_FRAME_LIMIT = 5;
    public static final int SAMPLE_DELAY_MS = 50;
    public static final int MSG_START = 1;
    public static final int MSG_STOP = 2;
    public SensorManager sensorManager = null;
    public Sensor sensor = null;
    public CameraSensorListener listener;
    public SensorThread sensorThread;
    /**
     * Written by sensor callbacks and read by the sampling thread; the last values hold the
     * reading from the previous updateState call.
     */
    public int lastX, lastY, lastZ, currentX, currentY, currentZ;
    public Status status = Status.STATUS_NONE;
    public int staticCount = 0;
    public boolean paused = false;
    /**
     * Set once a movement has ended, and kept while still samples are counted, so a stop is
     * reported only after a real movement.
     */
    public boolean movedFlag = false;



    public CameraSensorControl(Context context, CameraSensorListener listener) {

        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        // Register sensor listener
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Set up the sampling thread
        sensorThread = new SensorThread(this);
        sensorThread.start();
        // Start the sensor sampling message handling loop
        sensorThread.getHandler().obtainMessage(MSG_START).sendToTarget();
    }

    /**
     * MSG_STOP quits the thread's Looper, which drops the pending delayed MSG_START, so sampling
     * ends; join then waits for run to return, and an interrupt cuts the wait short.
     */
    public final void stopThread() {
        Message.obtain(sensorThread.getHandler(), MSG_STOP).sendToTarget();

        try {
            sensorThread.join();
        } catch (InterruptedException ignored) {
        }
    }


    public static enum Status {/** 未知, 可能是摄像机未启动*/
        STATUS_NONE, /** 摄像机处于静态模式 */
        STATUS_STATIC, /**移动*/
        STATUS_MOVE

    }

    public interface CameraSensorListener {
        /**
         * 状态改变
         *
         * @param movingWithTime
         */
        void onStatusChanged(boolean movingWithTime);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Euclidean distance between the current and previous integer readings, with 1.4 as the
     * threshold; e.g. last (0,9,0) and current (1,9,1) give sqrt(2) ≈ 1.414, which counts as
     * moved, while a change of 1 on a single axis gives 1.0, which does not.
     */
    public final boolean isMoved() {
        int dx = currentX - lastX;
        if (dx < 0) {
            dx = -dx;
        }
        int dy = currentY - lastY;
        if (dy < 0) {
            dy = -dy;
        }
        int dz = currentZ - lastZ;
        if (dz < 0) {
            dz = -dz;
        }
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return length > 1.4;
    }


    public void pause() {
        paused = true;
    }

    /**
     * Called once per sample on the sampling thread; it updates status and fires the listener only
     * on transitions, then stores the current reading as the previous one for the next comparison.
     */
    public void updateState() {
        if (status != Status.STATUS_NONE) {
            if (isMoved()) {
                if (status != Status.STATUS_MOVE) {
                    status = Status.STATUS_MOVE;
                    if (listener != null) {
                        //移动状态
                        listener.onStatusChanged(true);
                    }
                }
                staticCount = 0;
            } else {
                if (status == Status.STATUS_MOVE) {
                    movedFlag = true;
                }
                if (movedFlag) {
                    staticCount++;
                    if (staticCount >= STATIC_FRAME_LIMIT) {
                        staticCount = 0;
                        movedFlag = false;
                        //如果处于暂停阶段，不处理静止状态
                        if (!paused && listener != null) {
                            //侦测静止
                            listener.onStatusChanged(false);
                        }
                    }
                }
                status = Status.STATUS_STATIC;
            }
        } else {
            // The first sample after a reset only becomes STATIC without a motion check, because
            // the previous values are still zero and the jump to the gravity reading would
            // otherwise count as movement.
            status = Status.STATUS_STATIC;
        }
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;
    }


    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        stopThread();
    }


    public final void reset() {
        status = Status.STATUS_NONE;
        movedFlag = false;
        currentX = currentY = currentZ = 0;
        lastX = lastY = lastZ = 0;
        staticCount = 0;
    }

    /**
     * Created inside SensorThread.run, so it is bound to that thread's Looper; MSG_START re-posts
     * itself, which makes the 50 ms sampling loop.
     */
    public final class SensorHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    updateState();
                    // Schedule another update a little later
                    this.sendMessageDelayed(obtainMessage(MSG_START), SAMPLE_DELAY_MS);
                    break;
                case MSG_STOP:
                    Looper.myLooper().quit();
                    break;
            }
        }
    }
    public void resume() {
        paused = false;
     
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null == event.sensor) return;

        // While paused, every event puts the detector back to STATUS_NONE, so sampling after
        // resume starts fresh instead of comparing against an old reading.
        if (paused) {
            reset();
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The cast truncates toward zero, e.g. 9.7 becomes 9 and -0.6 becomes 0, so isMoved
            // works in whole m/s² steps.
            currentX = (int) event.values[0];
            currentY = (int) event.values[1];
            currentZ = (int) event.values[2];
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public class SensorThread extends Thread {
        public SensorHandler handler;
        public CameraSensorControl control;
        public final CountDownLatch readyLatch = new CountDownLatch(1);

        public SensorThread(CameraSensorControl control) {
            this.control = control;
        }

        /**
         * Blocks until run has created the handler; if the wait is interrupted, the handler may
         * still be null.
         */
        public Handler getHandler() {
            try {
                readyLatch.await();
            } catch (InterruptedException ie) {
            }
            return handler;
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            handler = new SensorHandler();
            // Countdown must come after the handler is assigned so getHandler never sees it unset.
            readyLatch.countDown(); // Tell the getHandler() method that we are ready
            Looper.loop();
        }
    }
}
