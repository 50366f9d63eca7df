package app.permission;

/**
 * 转发权限页面回调，a() 时交给 PermissionHelper 通知目标回调。
 */
public final class ForwardingRequestCallback implements o.k.a.m_2 {
   /**
    * Held only so it can be handed to PermissionHelper.notifyGranted when a() fires.
    */
   public final PermissionHelper.PermissionCallback target;

   public ForwardingRequestCallback(PermissionHelper.PermissionCallback target) {
      this.target = target;
   }

   @Override
   public final void a() {
      PermissionHelper.notifyGranted(this.target);
   }

   @Override
   public void b() {
      // 调用默认实现
      o.k.a.l_2.a(this);
   }
}
