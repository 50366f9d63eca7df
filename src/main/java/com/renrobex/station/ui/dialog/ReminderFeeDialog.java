/*
 * Shows a borderless, untitled confirmation dialog and reports a press of its confirm button
 * through a callback. The caller passes a listener to showDialog, which shows the dialog if it is
 * not already up. onCreate binds the views and sizes the window. A click on tv_submit notifies the
 * listener and then dismisses, which releases the view bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class ReminderFeeDialog extends Dialog {
    @BindView(R.id.iv_content) public ImageView ivContent;
    @BindView(R.id.tv_submit) public TextView tvSubmit;

    private Unbinder unbinder;
    private Activity activity;
    private ConfirmListener listener;

    public ReminderFeeDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // kept so onCreate can read the screen width.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    @Override
    public void dismiss() {
        // This releases the bindings made in onCreate. The null check and reset stop a second
        // dismiss from unbinding again, which would throw.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                if (listener != null) listener.onConfirm();
                dismiss();
            } break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder_fee);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        Window dialog = getWindow();
        WindowManager.LayoutParams lp = dialog.getAttributes();
        // Dialog width is 91% of the screen width
        Display d = activity.getWindowManager().getDefaultDisplay();
        // The cast truncates. For example, a 1080-pixel-wide display gives 1080 * 0.91 = 982.8, so
        // the width is 982 pixels.
        lp.width = (int) (d.getWidth() * 0.91);
        dialog.setAttributes(lp);
    }

    public void showDialog(ConfirmListener listener) {
        // A repeat call while the dialog is showing only replaces the listener, so the latest
        // listener receives the confirm.
        this.listener = listener;
        if (!isShowing()) show();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
