/*
 * Builds and shows a ConfirmDialog with the given texts and listener, refusing when the page is
 * gone. The other overloads only fill in the default button texts or forward unchanged.
 */
package app.util;

import android.app.Activity;

import app.dialog.ConfirmDialog;

/**
 * 确认弹窗。按钮不会自动关闭弹窗，由 listener 决定；点外部和返回键都不能取消
 */
public class DialogUtil {

    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";

    private DialogUtil() {
    }

    /**
     * 默认按钮文字"确定"/"取消"。页面已结束时不弹出，返回null
     */
    public static ConfirmDialog showConfirmDialog(Activity activity, String title, String message,
                                                  ConfirmDialog.Listener listener) {
        return showConfirmDialog(activity, title, message, CONFIRM_TEXT, CANCEL_TEXT, listener);
    }

    public static ConfirmDialog showConfirmDialog(Activity activity, String title, String message,
                                                  String confirmText, String cancelText,
                                                  ConfirmDialog.Listener listener) {
        // Showing a window on a finished Activity throws BadTokenException, so null is returned
        // instead and callers must allow for it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // A new dialog is built on every call, so calling twice stacks two dialogs.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTexts(title, message, confirmText, cancelText);
        dialog.setListener(listener);
        dialog.show();
        // Returned so the caller can dismiss it later.
        return dialog;
    }

    public static ConfirmDialog showConfirm(Activity activity, String title, String message,
                                            String confirmText, String cancelText,
                                            ConfirmDialog.Listener listener) {
        return showConfirmDialog(activity, title, message, confirmText, cancelText, listener);
    }

    public static ConfirmDialog showTip(Activity activity, String title, String message,
                                        ConfirmDialog.Listener listener) {
        // showTip and showInfo still show a "取消" button; they differ from showConfirmDialog in
        // name only.
        return showConfirmDialog(activity, title, message, listener);
    }

    public static ConfirmDialog showInfo(Activity activity, String title, String message,
                                         ConfirmDialog.Listener listener) {
        return showConfirmDialog(activity, title, message, listener);
    }
}
