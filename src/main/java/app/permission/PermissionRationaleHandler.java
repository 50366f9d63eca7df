/*
 * Intercepts XXPermissions requests to explain them to the user. launchPermissionRequest picks one
 * of two paths. In portrait, with no ungranted special permission, it starts the request at once
 * and shows the description as a top popup 300 ms later. Otherwise it first shows a non-cancelable
 * dialog and starts the request only when the user confirms. descriptionShown is set at launch and
 * cleared in finishPermissionRequest, which also closes the popup, so a delayed popup that fires
 * after the request ends is skipped. A separate settings-guide dialog opens the settings page and
 * comes back to itself while permissions stay denied.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.PermissionFragment;
import com.renrobex.station.R;
import com.renrobex.station.permission.LifecycleAlertDialog;

import java.util.List;

import com.hjq.permissions.XXPermissions;

/**
 * 权限申请拦截器，负责展示权限说明。
 */
public final class PermissionRationaleHandler implements com.hjq.permissions.IPermissionInterceptor {
   /**
    * 主线程Handler，用于延迟显示PopupWindow
    */
   public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
   /**
    * Holds fixed text from the String constructor, or text rebuilt on each launch when a describer
    * is set. If it is empty, the direct path shows no popup.
    */
   @Nullable
   /** 说明文案。 */
   private String descriptionText;
   /**
    * Set only by the describer constructor. When it is non-null, every launch overwrites
    * descriptionText.
    */
   @Nullable
   /** 权限描述提供者。 */
   private PermissionDescriber descriptionProvider;
   /** 说明弹窗。 */
   private PopupWindow descriptionPopup;
   /** 是否显示说明。 */
   private boolean descriptionShown;

   /** 创建权限说明处理器。 */
   public PermissionRationaleHandler() {
      // The cast selects the String constructor, because a bare null would be ambiguous between
      // the two one-argument constructors.
      this((String) null);
   }

   /**
    * 使用固定说明文案创建权限说明处理器。
    *
    * @param descriptionText 说明文案
    */
   public PermissionRationaleHandler(@Nullable String descriptionText) {
      this.descriptionText = descriptionText;
   }

   /**
    * 创建使用动态描述提供者的权限说明处理器。
    *
    * @param describer 权限描述提供者
    */
   public PermissionRationaleHandler(@Nullable PermissionDescriber describer) {
      this.descriptionProvider = describer;
   }

   /** 竖屏且没有未授予的特殊权限时直接申请并延迟显示说明弹窗，否则先弹出说明对话框。 */
   @Override
   public void launchPermissionRequest(@NonNull Activity anchor, @NonNull List<String> permissions, @Nullable com.hjq.permissions.OnPermissionCallback callback) {
      // Set before any posting, so the delayed popup task can see it. finishPermissionRequest
      // clears it.
      descriptionShown = true;
      // Computed once per launch. It feeds the rebuilt description and is also what the dialog's
      // deny button reports.
      List<String> deniedDangerousPermissions = XXPermissions.getDenied(anchor, permissions);
      // Fixed constructor text wins. With a describer the text is rebuilt for each request, so it
      // matches the permissions being requested.
      if (descriptionProvider != null) {
         descriptionText = buildDescription(anchor, deniedDangerousPermissions);
      }
      final ViewGroup decorView = (ViewGroup) anchor.getWindow().getDecorView();
      // Landscape always takes the dialog path.
      boolean requestDirectly = anchor.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
      for (String permission : permissions) {
         // Any special permission not yet granted forces the dialog path. The one exception is
         // MANAGE_EXTERNAL_STORAGE below Android R, which keeps the direct path.
         if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(anchor, permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                  !TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission)) {
               requestDirectly = false;
               break;
            }
         }
      }

      if (requestDirectly) {
         // The request starts before the popup, and the popup is posted only when there is text to
         // show.
         PermissionFragment.launch(anchor, permissions, this, callback);
         if (TextUtils.isEmpty(descriptionText)) {
            return;
         }
         // If the request finishes within the 300 ms delay, descriptionShown is already false and
         // showPopupIfNeeded does nothing.
         MAIN_HANDLER.postDelayed(() -> showPopupIfNeeded(anchor, decorView), 300);
         return;
      }

      // The dialog cannot be cancelled by back or an outside touch, so the user must pick a
      // button. Confirming starts the request. Refusing reports the precomputed denied list with
      // doNotAskAgain set to false and never launches the request.
      new LifecycleAlertDialog.SafeBuilder(anchor)
            .setTitle(R.string.common_permission_description_title)
            .setMessage(descriptionText)
            .setCancelable(false)
            .setPositiveButton(R.string.common_permission_granted,
                  (dialog, which) -> requestAfterRationale(anchor, permissions, callback, dialog, which))
            .setNegativeButton(R.string.common_permission_denied,
                  (dialog, which) -> {
         dialog.dismiss();
         if (callback == null) {
            return;
         }
         callback.onDenied(deniedDangerousPermissions, false);
      })
            .show();
   }

   @Override
   public void grantedPermissionRequest(
         @NonNull Activity activity,
         @NonNull List<String> requestedPermissions,
         @NonNull List<String> grantedPermissions,
         boolean allGranted,
         @Nullable com.hjq.permissions.OnPermissionCallback callback
   ) {
      if (callback == null) {
         return;
      }
      // Passes the library's granted list and all-granted flag through unchanged. With a null
      // callback the result is dropped.
      callback.onGranted(grantedPermissions, allGranted);
   }

   @Override
   public void finishPermissionRequest(
         @NonNull Activity activity,
         @NonNull List<String> requestedPermissions,
         boolean shouldRetry,
         @Nullable com.hjq.permissions.OnPermissionCallback callback
   ) {
      // Clearing the flag before dismissing keeps a still-pending delayed popup from appearing
      // after the request is over.
      descriptionShown = false;
      dismissPopup();
   }

   @Override
   public void deniedPermissionRequest(
         @NonNull Activity activity,
         @NonNull List<String> requestedPermissions,
         @NonNull List<String> deniedPermissions,
         boolean doNotAskAgain,
         @Nullable com.hjq.permissions.OnPermissionCallback callback
   ) {
      if (callback != null) {
         callback.onDenied(deniedPermissions, doNotAskAgain);
      }
   }

   /** 关闭权限说明弹窗。 */
   private void dismissPopup() {
      // Does nothing if the popup was never created or is already hidden. The popup object is kept
      // for reuse.
      if (descriptionPopup == null || !descriptionPopup.isShowing()) {
         return;
      }
      descriptionPopup.dismiss();
   }

   /** 构建权限说明文案。 */
   private String buildDescription(@NonNull Context context, @NonNull List<String> permissions) {
      if (descriptionProvider == null) {
         return "";
      }
      return PermissionMessageBuilder.buildPermissionMessage(context, permissions, descriptionProvider);
   }

   /** 获取后台权限选项名称。 */
   @NonNull
   private String getBackgroundOptionLabel(Context context) {
      String backgroundOption;
      // getBackgroundPermissionOptionLabel is only called from Android R on. Older versions, and
      // an empty label, fall back to a string resource.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         backgroundOption = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
      } else {
         backgroundOption = "";
      }
      return TextUtils.isEmpty(backgroundOption) ? context.getString(R.string.common_permission_background_default_option_label) : backgroundOption;
   }

   /** 显示说明弹窗。 */
   private void showPopupIfNeeded(Activity anchor, ViewGroup decorView) {
      if (!descriptionShown) {
         return;
      }
      // A finishing or destroyed Activity cannot host the popup. isDestroyed is only checked from
      // API 17, where it exists.
      if (anchor.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && anchor.isDestroyed()) {
         return;
      }
      showPopup(anchor, decorView, descriptionText);
   }

   /** 用户确认说明后发起权限申请。 */
   private void requestAfterRationale(
         Activity anchor,
         List<String> permissions,
         com.hjq.permissions.OnPermissionCallback callback,
         DialogInterface dialog,
         int which
   ) {
      dialog.dismiss();
      PermissionFragment.launch(anchor, permissions, this, callback);
   }

   /**
    * 显示权限申请说明
    */
   private void showPopup(Activity anchor, ViewGroup decorView, String description) {
      // Created lazily on first show, then reused. Later calls only replace the message text and
      // show it again. Because it is an ActivityBoundPopup, it closes when its Activity is
      // destroyed.
      if (descriptionPopup == null) {
         View contentView = LayoutInflater.from(anchor).inflate(R.layout.permission_description_popup, decorView, false);
         descriptionPopup = new ActivityBoundPopup(anchor);
         descriptionPopup.setContentView(contentView);
         descriptionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         descriptionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         descriptionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
         descriptionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         descriptionPopup.setTouchable(true);
         descriptionPopup.setOutsideTouchable(true);
      }
      TextView descriptionView = descriptionPopup.getContentView().findViewById(R.id.tv_permission_description_message);
      descriptionView.setText(description);
      // Shown full width at the top of the Activity's decor view.
      descriptionPopup.showAtLocation(decorView, Gravity.TOP, 0, 0);
   }

   /** 用户选择去设置后打开设置页，返回后按结果回调或再次提示。 */
   private void onSettingsClick(
         Activity anchor,
         List<String> permissionsToOpenSettings,
         com.hjq.permissions.OnPermissionCallback callback,
         List<String> permissions,
         DialogInterface dialog,
         int which
   ) {
      dialog.dismiss();
      // On return from settings, a grant reports all requested permissions as granted. A denial
      // recomputes the still-denied list and reopens the guide dialog, so the loop repeats while
      // any permission stays denied.
      XXPermissions.startPermissionActivity(anchor, permissionsToOpenSettings, new com.hjq.permissions.OnPermissionPageCallback() {
         @Override
         public void onGranted() {
            if (callback == null) {
               return;
            }
            // Reports the whole requested list, not just the permissions sent to settings, with
            // allGranted set to true.
            callback.onGranted(permissions, true);
         }

         @Override
         public void onDenied() {
            continueSettingsRequest(PermissionRationaleHandler.this, anchor, permissions, XXPermissions.getDenied(anchor, permissions),
                  callback);
         }
      });
   }

   /** 设置页返回后仍有未授予的权限时，再次展示设置引导弹框。 */
   public static void continueSettingsRequest(
         PermissionRationaleHandler handler,
         Activity anchor,
         List<String> permissions,
         List<String> deniedPermissions,
         com.hjq.permissions.OnPermissionCallback callback
   ) {
      // Static entry point that only delegates to the private dialog method of the given handler.
      handler.showSettingsDialog(anchor, permissions, deniedPermissions, callback);
   }

   /** 展示系统设置引导弹框。 */
   private void showSettingsDialog(
         Activity anchor,
         List<String> permissions,
         List<String> permissionsToOpenSettings,
         com.hjq.permissions.OnPermissionCallback callback
   ) {
      // With a null, finishing or destroyed Activity, no dialog is shown and the callback is never
      // called.
      if (anchor == null) {
         return;
      }
      if (anchor.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && anchor.isDestroyed()) {
         return;
      }
      String message = null;
      // Message choice works in three steps. A single background-location or background-sensor
      // permission gets a hint naming the system's background option. Otherwise the generic hint
      // lists the collected descriptions. If no description is collected, a hint without names is
      // used.
      List<String> detailedDeniedPermissions = PermissionText.collectDescriptions(anchor, permissionsToOpenSettings);
      if (!detailedDeniedPermissions.isEmpty()) {
         if (permissionsToOpenSettings.size() == 1) {
            String onlyDeniedPermission = permissionsToOpenSettings.get(0);
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(onlyDeniedPermission)) {
               message = anchor.getString(R.string.common_permission_manual_assign_fail_background_location_hint,
                     getBackgroundOptionLabel(anchor));
            } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(onlyDeniedPermission)) {
               message = anchor.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint,
                     getBackgroundOptionLabel(anchor));
            }
         }
         if (TextUtils.isEmpty(message)) {
            message = anchor.getString(R.string.common_permission_manual_assign_fail_hint,
                  PermissionText.joinDescriptions(anchor, detailedDeniedPermissions));
         }
      } else {
         message = anchor.getString(R.string.common_permission_manual_fail_hint);
      }
      // Only a positive button is set. It reopens settings for the same list through
      // onSettingsClick.
      new LifecycleAlertDialog.SafeBuilder(anchor)
            .setTitle(R.string.common_permission_alert)
            .setMessage(message)
            .setPositiveButton(R.string.common_permission_goto_setting_page,
                  (dialog, which) -> onSettingsClick(anchor, permissionsToOpenSettings, callback,
                        permissions, dialog, which))
            .show();
   }

}
