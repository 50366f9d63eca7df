/*
 * Helpers for one-off user actions. dialCall asks for confirmation in a PhoneDialog before placing
 * a call. The copy methods put plain text on the system clipboard and show a toast. isAppRunning
 * and isAppInForeground look up a package in the list of running processes returned by
 * ActivityManager. Each method is static and works only through the Context passed in, so there is
 * no shared state and no required call order.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renrobex.station.R;

import java.util.List;

import app.dialog.PhoneDialog;
import app.countdown.toast.ToastUtils;

public class AppActionUtils {

    /**
     * 拨号
     *
     * @param phone 电话号码
     */
    public static void dialCall(final Context context, final String phone) {
        // The dialog is only a confirmation step; no call is placed until the user presses
        // confirm, and cancel just closes it.
        final PhoneDialog dialog = new PhoneDialog(context, R.style.Loading_Dialog);
        // Concatenating with an empty string turns a null phone into the text "null" instead of
        // passing null to the dialog.
        dialog.setPhoneNumber("" + phone);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL starts the call straight away rather than opening the dialer, so the
                // app needs the CALL_PHONE permission. The dialog above is what gives the user a
                // chance to back out.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                context.startActivity(intent);
                // The dialog is dismissed only after the call activity has been started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 复制文字
     *
     * @param text 文字
     */
    @Deprecated
    public static void copyText(Context context, String text) {
        // Only non-empty text is written to the clipboard, while a toast is shown in both
        // branches.
        if (!StringUtils.isEmpty(text)) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy", text));
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制文字
     *
     * @param text 文字
     */
    public static void copyTextWithMessage(Context context, String text, String message) {
        if (!StringUtils.isEmpty(text)) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy", text));
            // Appending an empty string makes a null message show as "null" rather than passing
            // null to ToastUtils.
            ToastUtils.makeText(context, message + "").show();
        } else {
            ToastUtils.makeText(context, message + "").show();
        }
    }

    /**
     * 复制运单号
     *
     * @param waybillNo 运单号
     */
    @Deprecated
    public static void copyWaybillNo(Context context, String waybillNo) {
        if (!StringUtils.isEmpty(waybillNo)) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy", waybillNo));
            // The success toast is shown only when a waybill number was actually copied.
            ToastUtils.makeText(context, "运单号复制成功").show();
        } else {
            ToastUtils.makeText(context, "").show();
        }
    }

    /**
     * isAppAlive 同isAppRunning
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // A match needs processName to equal the package name exactly, so a secondary process such
        // as "pkg:remote" does not count as running.
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(packageName)) {
                String.format("the %s is running, isAppAlive return true", packageName);
                return true;
            }
        }
        String.format("the %s is not running, isAppAlive return false", packageName);
        return false;
    }

    /**
     * app是否前台运行
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true:前台运行 false:否
     */
    public static boolean isAppInForeground(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                // The first process whose name matches decides the result; any later process with
                // the same name is never checked.
                if (procInfo.processName.equals(packageName)) {
                    // Only IMPORTANCE_FOREGROUND counts; visible or background importance values
                    // give false.
                    return procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
