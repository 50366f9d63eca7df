/*
 * Watches the accelerometer to tell when the camera is being moved and when it has settled, and
 * reports each change to a ScanStateListener. The sensor callback only stores the latest readings,
 * truncated to whole numbers. A dedicated looper thread calls checkMotion every 50 ms and compares
 * those readings with the ones saved on the previous tick. Construction registers the listener,
 * starts the thread and posts the first check; stop unregisters, posts a quit message and waits
 * for the thread to end.
 */
package com.renrobex.station.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import app.camera2.ScanStateListener;

/**
 * 相机静止，自动取景框处理
 */
public class CameraSensorControl implements SensorEventListener
{
    private static final String TAG = CameraSensorControl.class.getSimpleName();

    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;//加速传感器

    /**
     * X,Y,Z轴的加速度
     */
    private int currentX = 0;//x轴当前加速度
    /**
     * currentY and lastY both start at 9, so the first comparisons see no change on Y before a
     * real reading replaces them.
     */
    private int currentY = 9;//y轴当前加速度
    private int currentZ = 0;//z轴当前加速度

    private int lastX = 0;
    private int lastY = 9;
    private int lastZ = 0;

    private static final int MSG_CHECK = 1;
    private static final int MSG_QUIT = 2;

    private SensorThread sensorThread;

    /**
     * Counts consecutive small-change ticks while in Status_Move; any large change, or reaching 5,
     * resets it to 0.
     */
    private int stillCount = 0;

    private ScanStateListener callback = null;

    public enum Status
    {
        Status_None, Status_Move, Status_Static;
    }

    /**
     * Stays Status_None only until the first check, which sets Status_Static without comparing
     * readings.
     */
    private Status status = Status.Status_None;

    public CameraSensorControl(Context context, ScanStateListener callback)
    {
        this.callback = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null)
            return;

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The rate 3 is the numeric value of SensorManager.SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(this, accelerometer, 3);//普通模式
        sensorThread = new SensorThread(this);
        sensorThread.start();
        // getHandler blocks until the thread has created its handler, so this first MSG_CHECK has
        // a target; each check then reposts itself.
        sensorThread.getHandler().obtainMessage(MSG_CHECK).sendToTarget();
    }

    public void stop()
    {
        sensorManager.unregisterListener(this);
        // Quitting the looper drops the pending delayed MSG_CHECK, so the periodic checks end and
        // run returns, which lets join complete.
        Message.obtain(sensorThread.getHandler(), MSG_QUIT).sendToTarget();
        try
        {
            sensorThread.join();
        } catch (InterruptedException e)
        {
        }
    }

    /**
     * A largest per-axis change of 2 or more counts as movement. For example, lastX=0 and
     * currentX=3 gives dx=3, so a Status_Static camera turns to Status_Move and the listener gets
     * onAutoFocus(true) and onPreviewStateChanged(true) once.
     */
    public void checkMotion()
    {
        if (status != Status.Status_None)
        {
            int dx = Math.abs(lastX - currentX);
            int dy = Math.abs(lastY - currentY);
            int dz = Math.abs(lastZ - currentZ);

            int axis = maxAxis(dx, dy, dz);
            if (axis >= 2)//操作的幅度大，视为移动
            {
                if (status != Status.Status_Move)
                {
                    status = Status.Status_Move;
                    if (callback != null)
                    {
                        callback.onAutoFocus(true);
                        callback.onPreviewStateChanged(true);
                    }
                }
                stillCount = 0;
            } else//操作的幅度小
            {
                // Small changes matter only after movement: each quiet tick reports
                // onPreviewStateChanged(false), and the fifth consecutive one, about 250 ms at the
                // 50 ms period, returns to Status_Static with onAutoFocus(false).
                if (status == Status.Status_Move)
                {
                    stillCount++;
                    if (callback != null)
                        callback.onPreviewStateChanged(false);

                    if (stillCount >= 5)
                    {
                        stillCount = 0;
                        status = Status.Status_Static;
                        if (callback != null)
                            callback.onAutoFocus(false);
                    }
                }
            }
        } else
        {
            status = Status.Status_Static;
        }
        // Saved on every tick, so each comparison is against the reading from one tick earlier,
        // not against where the camera stood when it stopped.
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Sensor sensor = event.sensor;
        if (sensor != null && sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // The cast truncates toward zero, so 9.8 becomes 9 and -0.6 becomes 0.
            currentX = (int) event.values[0];
            currentY = (int) event.values[1];
            currentZ = (int) event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    public class SensorThread extends Thread
    {
        private SensorHandler handler;
        private final CountDownLatch ready = new CountDownLatch(1);
        private CameraSensorControl owner;

        public SensorThread(CameraSensorControl owner)
        {
            this.owner = owner;
        }

        /**
         * Waits on the latch that run counts down; an interrupt while waiting is ignored and the
         * field is returned as it stands.
         */
        public Handler getHandler()
        {
            try
            {
                ready.await();
            } catch (InterruptedException e)
            {
            }
            return handler;
        }

        @Override
        public void run()
        {
            super.run();

            // The handler is created after Looper.prepare so it binds to this thread's looper
            // rather than the caller's.
            Looper.prepare();
            handler = new SensorHandler();
            ready.countDown();
            Looper.loop();
        }
    }

    public final class SensorHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case MSG_CHECK:
                    checkMotion();
                    // Reposting after each check keeps a 50 ms cycle on this thread until MSG_QUIT
                    // quits the looper.
                    sendMessageDelayed(obtainMessage(MSG_CHECK), 50);
                    break;
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
            }
        }
    }

    private int maxAxis(int x, int y, int z)
    {
        if (x > y && x > z)
            return x;
        if (y > x && y > z)
            return y;
        if (z > x && z > y)
            return z;

        // If two or more axes tie for the largest change, this returns that shared value. For
        // example, dx=3, dy=3, dz=0 returns 3.
        return Math.max(x, Math.max(y, z));
    }
}
