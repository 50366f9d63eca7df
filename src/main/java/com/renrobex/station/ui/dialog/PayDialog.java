/*
 * Shows a payment confirmation dialog at four fifths of the screen width, with the given text and
 * cancel and confirm buttons. The constructor prepares a title-less window with a transparent
 * background. onCreate sets the layout and binds the views. showDialog records the listener and
 * shows the dialog. Either button reports to the listener and then closes the dialog through
 * dismiss, which releases the view binding.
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

public class PayDialog extends Dialog {

    private String content;
    private OnPayListener listener;
    private Activity activity;
    private Unbinder unbinder;
    private String titleText, hintText;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public PayDialog(@NonNull Context context, String content) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, or this cast throws; onCreate uses that activity's
        // window manager to read the screen width.
        this.activity = (Activity) context;
        this.content = content;
        // Window features must be requested before content is set, which is why this runs here
        // rather than after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public String getContent() {
        return content;
    }

    @Override
    public void dismiss() {
        // unbind throws if called twice, so the unbinder is used once and then nulled, and later
        // dismiss calls skip it.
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
                // The listener is optional; with none set, both buttons still close the dialog.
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
        setContentView(R.layout.dialog_pay);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView so the bound ids exist in the window.
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer division runs before the multiply, so a width of 1082 gives 1082 / 5 = 216, then
        // 216 * 4 = 864, dropping the remainder.
        wl.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(wl);
        tvContent.setText(content);
    }

    public void showDialog(OnPayListener listener) {
        // The listener is replaced even when the dialog is already showing, so the latest caller
        // receives the button events.
        this.listener = listener;

        if (!isShowing()) show();
    }

    public interface OnPayListener {
        //取消
        void onCancel();
        //确认付款
        void onConfirm();
    }

}
