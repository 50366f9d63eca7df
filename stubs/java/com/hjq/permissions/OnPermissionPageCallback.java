// Stand-in for XXPermissions 16.x (com.hjq.permissions, not served): what the app is told when
// the user comes back from the settings page, all permissions granted there or not.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
