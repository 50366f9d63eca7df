/*
 * Shows a single-button tips dialog with no title and a transparent background, four fifths of the
 * display wide. A confirm tap calls the optional OnSignForTipsListener and then dismisses, and
 * dismiss releases the ButterKnife binding made in onCreate before the window closes.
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

public class SignForTipsDialog extends Dialog {

    private Activity activity;
    private Unbinder unbinder;
    private OnSignForTipsListener listener;

    public SignForTipsDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // Throws ClassCastException unless the context is an Activity, whose window manager later
        // supplies the display width.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // unbind throws if it runs twice, so this null check and the reset below let dismiss be
        // called more than once.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onClick(View view) {
        // The switch has only one case, so a click from any other id changes nothing and leaves
        // the dialog open.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (null != this.listener) {
                    this.listener.onConfirm();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signfor_tips);
        // Touches outside the dialog no longer close it, so it ends through the confirm button or
        // through a cancel such as the back key.
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(lp);
    }

    public void setOnConfirmClickListener(OnSignForTipsListener listener) {
        this.listener = listener;
    }

    public interface OnSignForTipsListener {
        void onConfirm();
    }

}
