/*
 * Shows a delete-confirmation dialog in an untitled, transparent window. On first show, onCreate
 * inflates the layout and binds the cancel and confirm clicks through the generated binding. A
 * confirm click notifies the registered listener, if there is one, and then closes the dialog; a
 * cancel click only closes it. dismiss releases the binding before the window goes away.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

/**
 * 删除列表
 */
public class NewDeleteItemDialog extends Dialog {

    /**
     * Set by ButterKnife.bind in onCreate and nulled in dismiss, so a second dismiss skips unbind,
     * which throws once the bindings are cleared.
     */
    private Unbinder unbinder;
    private OnConfirmClickListener confirmClickListener;

    public NewDeleteItemDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The window feature has to be requested before content is set, and setContentView only
        // runs later in onCreate.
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
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    /**
     * Both ids route here through the binding's debouncing listeners.
     */
    @OnClick({R.id.dialog_modify_temp_tv_cancel, R.id.dialog_modify_temp_tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // This case has no break, so it falls through into the cancel case and dismisses. The
            // listener runs first, while the dialog is still showing and bound.
            case R.id.dialog_modify_temp_tv_ok: {
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
            }
            // 确认后同样关闭弹框
            case R.id.dialog_modify_temp_tv_cancel: {
                dismiss();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_item);
        unbinder = ButterKnife.bind(this);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

}
