/*
 * Shows a reusable confirm/cancel message box whose title, body, button labels and optional top
 * line are set on each show call. Every show method calls show() first, because the first call
 * runs onCreate, which binds the TextView fields through MessageDialog_ViewBinding. Only after
 * that are the fields filled in and the listeners and callback tag stored. A click on either
 * button runs the matching listener and then cancel(), which dismisses the dialog and reaches
 * onStop, where the listeners are dropped and the bindings released.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.StringUtils;

public class MessageDialog extends Dialog {

    /**
     * These view fields are assigned by MessageDialog_ViewBinding during onCreate and set back to
     * null by its unbind, so they are null before the first show() and after onStop.
     */
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_content) public TextView tvMessage;
    @BindView(R.id.tv_cancel) public TextView tvCancel;
    @BindView(R.id.tv_confirm) public TextView tvConfirm;
    @BindView(R.id.tv_top) public TextView tvTop;

    private ConfirmListener confirmListener;
    public Unbinder unbinder;
    private CancelListener cancelListener;
    /**
     * This value is handed back unchanged to ConfirmListener.onConfirm. The cancel path never
     * receives it.
     */
    private Object callbackTag;

    /**
     * 有参数的构造方法
     *
     * @param context 上下文对象
     */
    public MessageDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // requestWindowFeature must run before any content view is set, and setContentView only
        // happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets the rounded or padded shape of dialog_message
        // show, instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * This works only after the first show(), since tvMessage is null until onCreate has bound it.
     */
    public void setMessageGravity(int gravity) {
        tvMessage.setGravity(gravity);
    }

    public void showMessage(String title, String message, String cancel, String confirm, ConfirmListener confirmListener, CancelListener cancelListener, Object callbackTag) {
        // Calling show() before touching any view field is required, because the first call
        // triggers onCreate and the bind.
        show();
        // When the title is empty the view is hidden with GONE, so the layout collapses its space
        // instead of leaving a blank line.
        if (StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // The message is parsed as HTML, so tags such as <br> or <b> are rendered. Text that must
        // appear verbatim goes through showPlainMessage instead.
        tvMessage.setText(Html.fromHtml(message));
        if (StringUtils.isEmpty(cancel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancel);
        }
        if (StringUtils.isEmpty(confirm)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(confirm);
        }
        // The listeners are stored on every call, so a later show call replaces the listeners of
        // an earlier one.
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.callbackTag = callbackTag;
    }

    public void showPlainMessage(String title, String message, String cancel, String confirm, ConfirmListener confirmListener, CancelListener cancelListener, Object callbackTag) {
        show();
        if (StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // The message is set as-is, so any markup characters appear literally on screen.
        tvMessage.setText(message);
        if (StringUtils.isEmpty(cancel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancel);
        }
        if (StringUtils.isEmpty(confirm)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(confirm);
        }
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.callbackTag = callbackTag;
    }

    public void showMessageWithTop(String title, String message, String cancel, String confirm, ConfirmListener confirmListener, CancelListener cancelListener, Object callbackTag, String top) {
        // The base call shows and binds the dialog first, so tvTop is already bound when it is
        // made visible below.
        showMessage(title, message, cancel, confirm, confirmListener, cancelListener, callbackTag);
        tvTop.setVisibility(View.VISIBLE);
        tvTop.setText(top);
    }

    public void showPlainMessageWithTop(String title, String message, String cancel, String confirm, ConfirmListener confirmListener, CancelListener cancelListener, Object callbackTag, String top) {
        showPlainMessage(title, message, cancel, confirm, confirmListener, cancelListener, callbackTag);
        tvTop.setVisibility(View.VISIBLE);
        tvTop.setText(top);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener runs before cancel() because cancel() ends in onStop, which sets both
            // listeners to null.
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                cancel();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm(callbackTag);
                }
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onStop() {
        // Clearing the listeners stops a dismissed dialog from holding the caller. Nulling
        // unbinder afterwards keeps a second onStop from calling unbind again, which would throw.
        confirmListener = null;
        cancelListener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.onStop();
    }

    /**
     * ConfirmListener receives the callbackTag passed to the show method, so one listener can tell
     * several prompts apart.
     */
    public interface ConfirmListener {
        void onConfirm(Object tag);
    }

    public interface CancelListener {
        void onCancel();
    }
}
