/*
 * Static helpers for the scan screens: a digits-only test over several strings, an early unpacking
 * of intent extras, and a torch toggle on the current ScanCameraManager that relabels a button.
 * They share no state.
 */
package app.util;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import app.camera2.ScanCameraManager;

/**
 * Small helpers of the scan screens.
 */
public class MiscUtils {

    /** True when every value is non-empty and made of digits only. */
    public static boolean allNumeric(String... values) {
        // No arguments at all, or a null array, count as not numeric rather than as vacuously
        // true.
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            // A null element also fails here, so allNumeric("12", null) is false.
            if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unpacks the intent's extras once, so a malformed extra fails here and not on a later read.
     * Unreadable extras are dropped and false is returned; the reads that follow then get their
     * defaults.
     */
    public static boolean parseExpressIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            intent.getExtras();
            return true;
        } catch (RuntimeException e) {
            // Dropping the whole bundle keeps later getXxxExtra calls from hitting the same
            // unreadable data.
            intent.replaceExtras((android.os.Bundle) null);
            return false;
        }
    }

    /**
     * Switches the scan camera's torch and labels the button with the next action: "关灯" while the
     * torch is on, "开灯" while it is off.
     */
    public static void toggleFlash(TextView label) {
        ScanCameraManager manager = ScanCameraManager.getCurrentInstance();
        if (manager == null) {
            return;
        }
        // The new state is the inverse of what the manager reports now, and the label below
        // follows this value rather than a second read of isTorchOn.
        boolean on = !manager.isTorchOn();
        manager.setTorch(on);
        if (label != null) {
            label.setText(on ? "关灯" : "开灯");
        }
    }
}
