/*
 * Shows a confirm-or-cancel dialog at four fifths of the screen width. OK calls the listener set
 * through setOnConfirmClickListener, if there is one; both buttons then dismiss the dialog, which
 * also releases the view bindings made in onCreate.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class MultiGroupDialog extends Dialog {

    private Unbinder unbinder;
    private Activity activity;
    private ConfirmListener confirmListener;

    public MultiGroupDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The cast requires an Activity as context; its window manager supplies the screen width
        // in onCreate.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showIfNeeded() {
        if (!isShowing()) {
            this.show();
        }
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends in dismiss, so cancelling also unbinds.
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.dialog_modify_temp_tv_cancel, R.id.dialog_modify_temp_tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_temp_tv_ok:
                if (confirmListener != null) confirmListener.confirm();
                dismiss();
                break;
            case R.id.dialog_modify_temp_tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_group);
        unbinder = ButterKnife.bind(this);

        // 宽度为屏幕宽度的 4/5
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer division comes first: a width of 1080 gives 1080 / 5 * 4 = 864, and 1079 gives
        // 215 * 4 = 860.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        win.setAttributes(lp);
    }

    public void setOnConfirmClickListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Called only for the OK button, before the dialog closes.
     */
    public interface ConfirmListener{
        void confirm();
    }
}
