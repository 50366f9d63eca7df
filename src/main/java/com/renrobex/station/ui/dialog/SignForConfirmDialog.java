/*
 * Untitled confirmation dialog with cancel and OK buttons whose clicks are bound through
 * ButterKnife. OK notifies an optional ConfirmListener before closing, and cancel just closes.
 * Bindings are made in onCreate and released in dismiss, and the window is four fifths of the
 * display width.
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

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class SignForConfirmDialog extends Dialog {

    private Activity activity;
    private ConfirmListener confirmListener;
    private Unbinder unbinder;

    public SignForConfirmDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // Context must be an Activity or the cast throws. The activity supplies the display width
        // in onCreate.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Skips show when the dialog is already on screen.
     */
    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends by calling dismiss, so cancelling with back or an outside touch also
        // releases the bindings.
        super.cancel();
    }

    @Override
    public void dismiss() {
        // unbind throws if called twice, so the reference is nulled after the first release and
        // later dismiss calls skip it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.dialog_modify_temp_tv_cancel, R.id.dialog_modify_temp_tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_temp_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_modify_temp_tv_ok:
                // The listener runs before dismiss, while the bindings are still in place.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signfor_confirm);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division happens first: a 1080-pixel display gives 1080 / 5 * 4 = 864.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(lp);
    }
}
