/*
 * Shows a fixed confirm/cancel tip whose message and button labels are given once to the
 * constructor and written into the views in onCreate. showDialog stores the TipListener and shows
 * the dialog if it is not already showing. Either button calls the listener and then dismiss,
 * which releases the ButterKnife binding before the window closes. The window is sized in onCreate
 * to four fifths of the activity's display width, and touches outside it do not close it.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class MessageTipDialog extends Dialog {

    private String message;
    private String cancelText;
    private String confirmText;
    private TipListener listener;

    private Unbinder unbinder;
    /**
     * The window width in onCreate is taken from this Activity's WindowManager.
     */
    private Activity activity;

    @BindView(R.id.tv_cancel) public TextView tvCancel;
    @BindView(R.id.tv_confirm) public TextView tvConfirm;
    @BindView(R.id.tv_content) public TextView tvContent;

    /**
     * 有参数的构造方法
     *
     * @param context 上下文对象
     */
    public MessageTipDialog(@NonNull Context context, String message, String cancelText, String confirmText) {
        super(context, R.style.Loading_Dialog);
        // The cast throws ClassCastException unless the context is an Activity, so a plain
        // application context is not allowed.
        activity = (Activity) context;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void dismiss() {
        // unbind runs before super.dismiss, and unbinder is then set to null so a repeated dismiss
        // does not call unbind a second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The listener is called before dismiss() because dismiss clears the bound view
                // fields.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_tip);
        // With this set, only the two buttons, or the back key, close the dialog.
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer division comes first. For a 1080 px wide display, 1080 / 5 = 216 and 216 * 4 =
        // 864. For 1084 px the result is also 864, because the remainder of 4 is dropped.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);
        // The texts are written after binding, since tvContent and the button views are null
        // before ButterKnife.bind.
        tvContent.setText(message);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }

    public void showDialog(TipListener listener) {
        // The listener is replaced even when the dialog is already visible. A second call
        // therefore only changes who receives the next click.
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface TipListener {
        void onCancel();

        void onConfirm();
    }
}
