package app.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 对外公开的权限结果监听器。
 */
public interface PermissionResultListener extends PermissionHelper.PermissionCallback {
    /**
     * onDenied is redeclared with the same signature, so implementers still supply onGranted from
     * PermissionCallback.
     */
    @Override
    void onDenied(@NonNull List<String> permissionsNeeded,
                  String describe,
                  boolean preventTips);
}
