/*
 * Shows a tip dialog whose views ButterKnife binds in onCreate and releases in dismiss. The
 * constructor stores the texts and styles the window. onCreate, run on the first show(), binds the
 * views, sizes the window to four fifths of the display width and fills the texts. Both buttons go
 * to onClick, which calls the listener last given to showDialog and then dismisses the dialog,
 * releasing the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Tip dialog for notes: a title, a message and up to two buttons. An empty cancel text hides the
 * cancel button, so the dialog shows a single acknowledging button.
 */
public class TipDialog4 extends Dialog {

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private TipDialog4Listener listener;

    /**
     * Set by ButterKnife.bind in onCreate and cleared in dismiss, so it is null before the first
     * show and after any dismiss.
     */
    private Unbinder unbinder;
    private Activity activity;

    /**
     * These four are filled by the bind call in onCreate; they are null before that and again
     * after unbind.
     */
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_content) public TextView tvContent;
    @BindView(R.id.tv_cancel) public TextView tvCancel;
    @BindView(R.id.tv_confirm) public TextView tvConfirm;

    /**
     * context must be an Activity; its window manager sizes the dialog in onCreate.
     */
    public TipDialog4(@NonNull Context context, String title, String content, String cancelText, String confirmText) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void dismiss() {
        // The null check lets dismiss run before onCreate ever bound anything. Because the field
        // is nulled after the first unbind, a repeated dismiss skips the unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    /**
     * One handler serves both buttons; the switch on the view id picks which listener method runs
     * before the dialog closes.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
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
        setContentView(R.layout.dialog_tip4);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView, because ButterKnife finds the views in the content
        // just set; without it, tvTitle and the other fields stay null and the lines below throw.
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer arithmetic: a 1080-pixel display gives 1080 / 5 = 216, times 4 = 864 pixels of
        // dialog width.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // A null cancelText counts as empty too, so either one leaves only the confirm button.
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelText);
        }
        // A null or empty confirmText falls back to "确定".
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
    }

    /**
     * The listener is replaced on every call, but show() runs only when the dialog is hidden, so
     * calling again while visible just swaps the callback.
     */
    public void showDialog(TipDialog4Listener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface TipDialog4Listener {
        void onConfirm();

        void onCancel();
    }
}
