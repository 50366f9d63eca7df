package app.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 对外公开的权限结果监听器。
 */
public interface PermissionResultListener extends PermissionHelper.PermissionCallback {
    /**
     * A denial does nothing unless the listener overrides this; implementers supply onGranted from
     * PermissionCallback.
     */
    @Override
    default void onDenied(@NonNull List<String> permissionsNeeded,
                  String describe,
                  boolean preventTips) {
    }
}
