/*
 * Keeps one process-wide screen wake lock in a static field, and both methods are synchronized on
 * the class, so an acquire and a release never interleave. A repeated init while the lock is held
 * does nothing, and releasePower also clears the field so that the next init builds a fresh lock.
 */
package com.pelvaren.ocr.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while the scanner is shown: initPowerManager takes a screen wake lock and
 * releasePower lets it go.
 */
public final class PowerUtil {
    private static PowerManager.WakeLock wakeLock;

    private PowerUtil() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void initPowerManager(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ocr:scan");
        // Without reference counting, one release undoes the acquire no matter how many times init
        // ran.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    public static synchronized void releasePower() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
