// Stand-in for XXPermissions 16.x (com.hjq.permissions, not served): the result of a request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all permissions are granted; allGranted says whether all of them are. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** Some permissions are denied; doNotAskAgain says that only the settings page can grant them. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
