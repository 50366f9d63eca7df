/*
 * Wraps the system vibrator so callers can request a one-shot vibration of a given length. It does
 * nothing when there is no vibrator service or no vibrator hardware.
 */
package app.keyboard;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;

public class VibratorHelper {
    private final Vibrator vibrator;

    public VibratorHelper(@NonNull Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean canVibrate() {
        return (null != vibrator) && vibrator.hasVibrator();
    }

    public void vibrate(long millis) {
        if (!canVibrate()) {
            return;
        }

        // From API 26 the VibrationEffect form is used at default amplitude. Older releases fall
        // back to the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
