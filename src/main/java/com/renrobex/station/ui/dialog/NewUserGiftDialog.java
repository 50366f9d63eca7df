/*
 * Shows a gift dialog for new users at full screen width that does not close on an outside touch.
 * Submit dismisses it and then opens NewTaskActivity with auto_receive_sms set to true; close only
 * dismisses. Clicks reach onViewClicked through the generated binding, and dismiss releases that
 * binding before hiding the window. The context must be an Activity.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.renrobex.station.ui.found.ui.NewTaskActivity;

/**
 * 新用户赠送弹出框
 */
public class NewUserGiftDialog extends Dialog {

    private Unbinder unbinder;
    /**
     * Cast from the constructor context; it supplies the display width and starts NewTaskActivity.
     */
    private Activity activity;

    public NewUserGiftDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setFullWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置宽度  (屏幕宽度)
        wlp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(wlp);
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_gift2);
        // Outside touches do not close the dialog, so its buttons are the on-screen way out.
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        setFullWidth();
    }

    @OnClick({R.id.btn_submit, R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_submit: {
                // Dismiss unbinds the views before the new screen is started.
                dismiss();
                if (activity != null) {
                    Intent intent = new Intent(activity, NewTaskActivity.class);
                    // Passes true under the key auto_receive_sms.
                    intent.putExtra("auto_receive_sms", true);
                    activity.startActivity(intent);
                }
            }
            break;

            // Close only dismisses and starts nothing.
            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
