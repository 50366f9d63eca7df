/*
 * Forwards runtime permission requests from screens to PermissionHelper, which reports the outcome
 * through the given PermissionResultListener. request and requestPermissions do the same thing.
 */
package app.core.lib.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import app.permission.PermissionHelper;
import app.permission.PermissionResultListener;

/**
 * Entry point for runtime permission requests from screens; the work is done by PermissionHelper.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static void requestPermissions(@NonNull Context context, @NonNull String[] permissions,
                                          PermissionResultListener listener) {
        PermissionHelper.requestPermissions(context, permissions, listener);
    }

    /**
     * Same as requestPermissions, kept under a shorter name.
     */
    public static void request(@NonNull Context context, @NonNull String[] permissions,
                               PermissionResultListener listener) {
        requestPermissions(context, permissions, listener);
    }

    /**
     * Requests made here are answered to PermissionHelper's own request fragment, not to the
     * activity, so there is nothing to hand on from an activity's result.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
    }
}
