/*
 * Shows a tip dialog with title, content, submit and close views, which ButterKnife binds once
 * onCreate sets the layout. showDialog stores the submit listener and shows the dialog. A tap on
 * submit runs that listener and then dismisses. A tap on close only dismisses. dismiss releases
 * the view bindings before closing the window.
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

import app.util.DensityUtils;

public class TipDialog5 extends Dialog {
    private Activity activity;

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    private String title;
    private String content;
    private String submitText;

    public TipDialog5(@NonNull Context context, String title, String content, String submitText) {
        super(context, R.style.Loading_Dialog);
        // The cast throws a ClassCastException unless the context is an Activity. onCreate needs
        // that Activity's window manager to size the dialog.
        this.activity = (Activity) context;
        this.title = title;
        this.content = content;
        this.submitText = submitText;

        // The no-title feature must be requested before any content is set, so it is done here and
        // not in onCreate. Colour 0 makes the window background transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public String getContent() {
        return content;
    }

    @Override
    public void dismiss() {
        if (unbinder != null) unbinder.unbind();
        // Clearing the field makes a repeated dismiss skip unbind, which would throw on a binding
        // that is already cleared.
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_submit, R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (submitListener != null) submitListener.onSubmit();
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip5);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // For example, on a 1080 px wide display where 32 dp converts to 96 px, the dialog is 984
        // px wide.
        lp.width = display.getWidth() - DensityUtils.dpToPx(getContext(), 32.0F); // 宽度
        dialogWindow.setAttributes(lp);
    }

    private OnSubmitListener submitListener;

    public void showDialog(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
        // A second call while the dialog is showing only replaces the listener, so the latest
        // listener gets the submit tap.
        if (!this.isShowing()) this.show();
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
