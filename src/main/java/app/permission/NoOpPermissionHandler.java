/*
 * Offers a denial hook taking the same arguments as PermissionCallback.onDenied, with an empty
 * body, so any denial passed to it produces no reaction.
 */
package app.permission;

import androidx.annotation.Nullable;

import java.util.List;

public final class NoOpPermissionHandler {

    // 默认不处理拒绝回调。
    public static void notifyDenied(@Nullable PermissionHelper.PermissionCallback listener,
                                    List<String> permissionsNeeded,
                                    String describe,
                                    boolean preventTips) {
    }
}
