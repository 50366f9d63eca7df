/*
 * Shows a confirm/cancel prompt whose layout has a title and an image, sizes it to 91% of the
 * screen width, and reports the chosen button to an ActionListener. The constructor stores the
 * three labels and styles the window. onCreate inflates the layout, binds the views and applies
 * the labels. showDialog installs the listener and shows the dialog, and each button tap notifies
 * the listener and then dismisses, which releases the view bindings.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class ImageReminderDialog extends Dialog {
    private Unbinder unbinder;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_content)
    public ImageView ivContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    private Activity activity;
    private String titleText, cancelText, confirmText;
    private ActionListener actionListener;

    /**
     * The context must be an Activity: it is cast here without a check and later used to read the
     * display width, so any other Context throws ClassCastException.
     */
    public ImageReminderDialog(@NonNull Context context, String titleText, String cancelText, String confirmText) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.titleText = titleText;
        this.cancelText = cancelText;
        this.confirmText = confirmText;

        // A no-title feature must be requested before content is set, so it runs here, ahead of
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    @Override
    public void dismiss() {
        // Unbinding clears the bound views and their click listeners. Nulling the unbinder keeps a
        // second dismiss from unbinding twice, which would throw.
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
                // The listener runs before dismiss, while the views are still bound. With a null
                // listener the dialog just closes.
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_reminder);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window myWindow = this.getWindow();
        WindowManager.LayoutParams lp = myWindow.getAttributes();
        // The width is 91% of the default display width in pixels, truncated: a display 1080 px
        // wide gives 982.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.91);
        myWindow.setAttributes(lp);

        tvTitle.setText(titleText);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }


    public void showDialog(ActionListener listener) {
        // The listener is replaced even when the dialog is already visible; the isShowing check
        // only avoids a second show call.
        this.actionListener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }
}
