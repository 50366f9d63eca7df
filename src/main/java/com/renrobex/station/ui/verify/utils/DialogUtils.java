/*
 * Builds and shows platform AlertDialogs with a message, an optional title and up to two buttons.
 * After show(), it styles the message alignment and the button text colours wherever those views
 * exist. Every public method ends in the one seven-argument showConfirmDialog, which returns null
 * without showing anything when given an Activity that is finishing or destroyed, so callers must
 * allow for null. The ten-argument variant applies cancelability and the confirm colour on top of
 * that result.
 */
package com.renrobex.station.ui.verify.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

/**
 * 白底蓝字按钮的提示弹窗。按钮文字为空时不显示该按钮；点按钮先关闭弹窗再执行对应动作；
 * 点外部和返回键不能关闭。
 */
public class DialogUtils {

    /**
     * Both colours are parsed once, when the class loads; BUTTON_COLOR goes on the positive button
     * and CANCEL_COLOR on the negative one.
     */
    private static final int BUTTON_COLOR = Color.parseColor("#3C7BF6");
    private static final int CANCEL_COLOR = Color.parseColor("#999999");

    /**
     * This only chooses the message gravity; any other value, including null, gives START
     * alignment.
     */
    public enum DialogStyle {
        /**
         * 内容左对齐
         */
        WHITE_BLUE_LEFT,
        /**
         * 内容居中
         */
        WHITE_BLUE_CENTER
    }

    /**
     * No instances are made; all methods are static.
     */
    private DialogUtils() {
    }

    public static AlertDialog showConfirmDialog(Context context, String content, String cancelText, String confirmText,
                                                DialogStyle style, Runnable onConfirm, Runnable onCancel) {
        // Passes a null title, which the full method skips, so no title is set.
        return showConfirmDialog(context, null, content, cancelText, confirmText, style, onConfirm, onCancel);
    }

    /**
     * 页面已结束时不弹出，返回null
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String content, String cancelText,
                                                String confirmText, DialogStyle style,
                                                final Runnable onConfirm, final Runnable onCancel) {
        // This check applies only when context is an Activity; any other context is shown without
        // it.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(false);
        // A null or empty title is not set.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Empty confirm text leaves out the positive button. If both texts are empty the dialog
        // has no buttons, and because it is not cancelable, neither back nor an outside touch
        // closes it.
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before onConfirm runs; a null onConfirm just closes
                    // it.
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // show() must come first, because the message view and the buttons can only be found after
        // the dialog has been shown.
        dialog.show();

        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            // WHITE_BLUE_CENTER centres the message; every other style is left-aligned.
            message.setGravity(style == DialogStyle.WHITE_BLUE_CENTER ? Gravity.CENTER : Gravity.START);
        }
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextColor(BUTTON_COLOR);
        }
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(CANCEL_COLOR);
        }
        return dialog;
    }

    /**
     * Same as the seven-argument showConfirmDialog with no title, as are showDialog and
     * showMessageDialog.
     */
    public static AlertDialog showConfirm(Context context, String content, String cancelText, String confirmText,
                                          DialogStyle style, Runnable onConfirm, Runnable onCancel) {
        return showConfirmDialog(context, content, cancelText, confirmText, style, onConfirm, onCancel);
    }

    public static AlertDialog showDialog(Context context, String content, String cancelText, String confirmText,
                                         DialogStyle style, Runnable onConfirm, Runnable onCancel) {
        return showConfirmDialog(context, content, cancelText, confirmText, style, onConfirm, onCancel);
    }

    /**
     * 说明性提示，通常只有一个按钮（cancelText 为null）
     */
    public static AlertDialog showMessageDialog(Context context, String content, String cancelText, String confirmText,
                                                DialogStyle style, Runnable onConfirm, Runnable onCancel) {
        // Identical to showConfirm; a single-button dialog comes only from passing a null or empty
        // cancelText.
        return showConfirmDialog(context, content, cancelText, confirmText, style, onConfirm, onCancel);
    }

    /**
     * Same dialog, with the outside-touch/back cancel switch and the confirm button's text colour
     * chosen by the caller.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String content, String cancelText,
                                                String confirmText, DialogStyle style,
                                                Runnable onConfirm, Runnable onCancel,
                                                boolean cancelable, int confirmColor) {
        // Null when the activity was finishing or destroyed, and then nothing more is applied.
        AlertDialog dialog = showConfirmDialog(context, title, content, cancelText, confirmText, style, onConfirm, onCancel);
        if (dialog != null) {
            // Replaces the non-cancelable setting made inside. Passing true lets back and outside
            // touches close the dialog without running onCancel, which only the negative button
            // triggers.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                // Replaces the colour set inside; the button exists because the dialog is already
                // shown.
                positive.setTextColor(confirmColor);
            }
        }
        return dialog;
    }
}
