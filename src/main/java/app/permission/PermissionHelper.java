/*
 * Wraps XXPermissions runtime requests so callers receive a single PermissionCallback outcome that
 * carries readable permission names. The three public request methods all funnel into
 * requestPermissionsWithMessage. That method returns early on an empty array or a device older
 * than API 23, picks a rationale text, and hands off to requestPermissionsInternal.
 * requestPermissionsInternal attaches a PermissionRationaleHandler as the interceptor and
 * translates the library's results: a permanent denial with toDialogPage set opens the settings
 * dialog, and every other denial goes to a non-null callback with text built by PermissionText.
 * The class keeps no mutable state.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;
import com.renrobex.station.permission.LifecycleAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.PermissionChecker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.IPermissionInterceptor;

/**
 * 权限管理类
 */
public final class PermissionHelper {

    /**
     * 权限请求结果回调接口
     */
    public interface PermissionCallback {
        /**
         * Called only once every requested permission is granted, or straight away on devices that
         * predate runtime permissions.
         */
        void onGranted();

        /**
         * @param permissionsNeeded 需要申请权限
         * @param describe          描述
         * @param preventTips       是否永久拒绝
         */
        void onDenied(@NonNull List<String> permissionsNeeded, String describe, boolean preventTips);
    }

    /**
     * 权限描述提供者
     */
    private static final PermissionDescriber descriptionProvider = new PermissionDescriber() {
        // Compares the label exactly against fixed Chinese labels and returns the matching usage
        // sentence; any other label, including null, falls through to an empty string, which keeps
        // the @NonNull contract.
        @NonNull
        @Override
        public String getPermissionDescription(Context context, String permissionTxt) {
            if ("相机权限".equals(permissionTxt)) {
                return "用于扫描快递面单，手动拍摄底单等";
            } else if ("存储权限".equals(permissionTxt)) {
                return "用于保存单号数据、分享二维码、访问相册等";
            } else if ("电话权限".equals(permissionTxt)) {
                return "用于根据录入的号码或应用内点击客户手机号进行通话";
            } else if ("定位权限".equals(permissionTxt)) {
                return "用于获取驿站位置、获取定位模版、检索打印设备等";
            } else if ("通讯录权限".equals(permissionTxt)) {
                return "用于快速填写客户信息";
            } else if ("麦克风权限".equals(permissionTxt)) {
                return "用于语音录入手机号码、虚拟号等面单数据";
            }
            return "";
        }
    };

    /**
     * Every member is static, so the class is never instantiated.
     */
    private PermissionHelper() {}

    /**
     * 请求权限的基本方法
     */
    private static void requestPermissionsInternal(@NonNull Context context,
                                                   boolean toDialogPage,
                                                   @NonNull String[] permissions,
                                                   @Nullable IPermissionInterceptor permissionReasonCallback,
                                                   PermissionCallback permissionCallback) {
        // Registers the rationale interceptor before the request; the library then reports its
        // results through the anonymous callback below.
        XXPermissions.with(context).permission(permissions)
                .interceptor(permissionReasonCallback)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean isAllGranted) {
                        // A partial grant, where isAllGranted is false, calls nothing here; the
                        // caller only hears about the all-granted case.
                        if (isAllGranted) {
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsNeeded,
                                  boolean preventTips) {
                        // preventTips true marks a permanent denial. With toDialogPage set, that
                        // case opens the settings dialog, and the caller's onDenied is not called
                        // in that branch.
                        if (toDialogPage) {
                            if (preventTips) {
                                showSettingsDialog(context, permissionsNeeded, permissionCallback);
                            } else if (permissionCallback != null) {
                                // describePermissions turns the raw strings into joined labels:
                                // CAMERA plus RECORD_AUDIO gives the camera label and the
                                // microphone label joined by 、.
                                permissionCallback.onDenied(permissionsNeeded, describePermissions(context, permissionsNeeded), preventTips);
                            }
                        } else {
                            if (permissionCallback != null) {
                                permissionCallback.onDenied(permissionsNeeded, describePermissions(context, permissionsNeeded), preventTips);
                            }
                        }
                    }
                });
    }

    // 是否系统支持运行时权限（API 23+）。
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 通知调用方权限已全部授予。
    public static void notifyGranted(@Nullable PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onGranted();
    }

    /**
     * 请求权限 - 带原因说明
     */
    public static void requestPermissions(@NonNull Context context, @NonNull String[] permissions, PermissionCallback callback) {
        // Always uses the default hint text and allows the settings dialog on a permanent denial.
        requestPermissionsWithRationale(context, permissions, true, callback);
    }

    /**
     * 请求权限 - 带自定义消息和可选设置对话框
     */
    public static void requestPermissionsWithMessage(@NonNull Context context,
                                                     @NonNull String[] permissions,
                                                     @Nullable String customMessage,
                                                     boolean toDialogPage,
                                                     PermissionCallback callback) {
        // An empty request returns without touching the callback, so the caller gets neither
        // onGranted nor onDenied.
        if (permissions.length == 0) {
            return;
        }
        // Below API 23 permissions are granted at install time, so onGranted fires at once and
        // XXPermissions is not involved.
        if (!isRuntimePermissionSupported()) {
            // 无需权限时直接回调成功
            notifyGranted(callback);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike. The default text comes from
        // getPermissionHints, which is itself null when no requested permission has an entry.
        if (TextUtils.isEmpty(customMessage)) {
            // 使用默认权限描述
            requestPermissionsInternal(context, toDialogPage, permissions, new PermissionRationaleHandler(getPermissionHints(permissions)), callback);
        } else {
            // 使用自定义消息
            requestPermissionsInternal(context, toDialogPage, permissions, new PermissionRationaleHandler(customMessage), callback);
        }
    }

    /**
     * 请求权限 - 带原因说明和可选设置对话框
     */
    public static void requestPermissionsWithRationale(@NonNull Context context,
                                                       @NonNull String[] permissions,
                                                       boolean toDialogPage,
                                                       PermissionCallback callback) {
        // A null message forces the default-hint branch in requestPermissionsWithMessage.
        requestPermissionsWithMessage(context, permissions, null, toDialogPage, callback);
    }

    // 构建并展示可重试的权限设置引导弹窗。
    private static void buildSettingsDialog(Context context,
                                           List<String> permissionsNeeded,
                                           PermissionCallback callback) {
        // Returns silently when there is no context or PermissionChecker says no dialog can be
        // shown now; the callback then hears nothing about this denial.
        if (context == null || !PermissionChecker.canShowDialog(context)) {
            return;
        }
        new LifecycleAlertDialog.SafeBuilder(context)
                .setTitle("需要开启权限")
                .setMessage("请在“应用设置>权限”中手动开启" + getPermissionText(context, permissionsNeeded))
                .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                    dialog.dismiss();
                    Activity ownerActivity = PermissionChecker.findActivity(context);
                    // The settings screen's result reaches the callback only when a live Activity
                    // owns the context. Otherwise the screen is opened with no callback, and the
                    // caller gets no result.
                    if (ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {
                        XXPermissions.startPermissionActivity(ownerActivity,
                                permissionsNeeded,
                                new ForwardingRequestCallback(callback));
                    } else {
                        XXPermissions.startPermissionActivity(context, permissionsNeeded);
                    }
                })
                .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Public entry to the same dialog used for permanent denials, so it can also be opened outside
     * a request flow.
     */
    public static void showSettingsDialog(final Context context,
                                          final List<String> permissionsNeeded,
                                          final PermissionCallback callback) {
        buildSettingsDialog(context, permissionsNeeded, callback);
    }

    // 将上下文与权限列表映射为可读文案。
    public static String describePermissions(Context context, List<String> permissionsNeeded) {
        return getPermissionText(context, permissionsNeeded);
    }

    // 判断两个字符串内容是否一致（忽略引用身份）。
    public static boolean isSameText(@NonNull String oldType, @NonNull String newType) {
        // Compares the lengths first, then the characters from the last index down: for "abc"
        // against "abd" the very first comparison, at index 2, fails. For non-null arguments the
        // outcome matches String.equals.
        final int n1 = oldType.length();
        final int n2 = newType.length();
        if (n1 != n2) {
            return false;
        }
        for (int i = n1 - 1; i >= 0; --i) {
            if (oldType.charAt(i) != newType.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限文本描述
     *
     * @param context           上下文
     * @param permissionsNeeded 权限列表
     * @return 权限描述文本
     */
    private static String getPermissionText(Context context, List<String> permissionsNeeded) {
        // A null context and an empty label list both yield 权限, so joinDescriptions' own
        // unknown-resource fallback is never reached from here.
        if (context == null) {
            return "权限";
        }
        List<String> texts = PermissionText.collectDescriptions(context, permissionsNeeded);
        if (!texts.isEmpty()) {
            return PermissionText.joinDescriptions(context, texts);
        }
        return "权限";
    }

    /**
     * 获取权限描述（从 PermissionDescriptions 获取），去重后按换行拼接
     */
    public static String getPermissionHints(String[] permissions) {
        // Returns null, not an empty string, for a null or empty array;
        // requestPermissionsWithMessage passes that value straight on as the rationale.
        if (permissions == null || permissions.length == 0) return null;
        // The HashSet turns two permissions mapped to the same text into one line, but its
        // iteration order is unspecified, so the lines may not follow the order of permissions.
        Set<String> descriptions = new HashSet<>();

        for (String perm : permissions) {
            String desc = PermissionDescriptions.PERMISSION_DESCRIPTIONS.get(perm);
            if (!TextUtils.isEmpty(desc)) {
                descriptions.add(desc);
            }
        }

        // Null is also returned when no permission had a non-empty entry.
        if (descriptions.isEmpty()) return null;
        return String.join("\n", descriptions);
    }

    /**
     * Screens hand their permission results on here. XXPermissions receives its own results
     * through the fragment it requests with, so nothing waits for them here.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
