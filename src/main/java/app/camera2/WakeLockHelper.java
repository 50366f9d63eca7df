/*
 * Holds one static partial wake lock, which keeps the CPU running while the screen may turn off.
 * Acquiring does nothing while a lock object exists, and releasing clears it so a later acquire
 * creates a new one. Errors during creation are only printed.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

//申请或释放唤醒锁
public class WakeLockHelper {

    private static PowerManager powerManager;
    private static PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bright");
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
