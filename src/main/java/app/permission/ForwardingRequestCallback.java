/*
 * Adapts an XXPermissions settings-page callback to a PermissionHelper callback. A grant is passed
 * to PermissionHelper.notifyGranted with the stored target, and a denial falls back to the
 * interface's default handling.
 */
package app.permission;

/**
 * 转发权限页面回调，a() 时交给 PermissionHelper 通知目标回调。
 */
public final class ForwardingRequestCallback implements com.hjq.permissions.OnPermissionPageCallback {
   public final PermissionHelper.PermissionCallback target;

   public ForwardingRequestCallback(PermissionHelper.PermissionCallback target) {
      this.target = target;
   }

   @Override
   public final void onGranted() {
      PermissionHelper.notifyGranted(this.target);
   }

   @Override
   public void onDenied() {
      // 调用默认实现
      com.hjq.permissions.OnPermissionPageCallback.super.onDenied();
   }
}
