/*
 * Asks for a whole number up to 240 in a fixed-width dialog that opens the soft keyboard over
 * prefilled text. Confirm parses the trimmed text and refuses anything unparsable or above 240.
 * Otherwise it hands the number to the listener given to showDialog and then closes, while cancel
 * just closes. Views are bound in onCreate and unbound in dismiss.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.KeyboardUtils;

public class EditDialog extends Dialog {
    public interface EditCancelListener {
        void onCancel();
    }

    public interface EditNumberListener {
        void onNumberEntered(int num);
    }

    @BindView(R.id.et_num)
    public EditText editText;

    private Unbinder unbinder;

    private Activity activity;
    private EditNumberListener listener;
    private String initialText;

    /**
     * initialText must not be null: onCreate writes it into the field and uses its length to place
     * the cursor.
     */
    public EditDialog(@NonNull Context context, String initialText) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.initialText = initialText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void dismiss() {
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
                // cancel dismisses through the overridden dismiss, so the following call finds
                // unbinder null and skips unbinding.
                cancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                int num;
                try {
                    // Surrounding spaces are trimmed, e.g. " 30 " gives 30; empty or non-numeric
                    // text throws here, and the tap is ignored with the dialog left open.
                    num = Integer.parseInt(editText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Only the upper bound is checked: 240 passes, 241 shows a toast and keeps the
                // dialog open, and zero or negative numbers pass through to the listener.
                if(num>240){
                    Toast.makeText(activity,"延迟代收时间不能超过240分钟",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onNumberEntered(num);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        lp.width = width;

        //设置是否显示软键盘
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Assigning flags replaces any existing window flags with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        dialogWindow.setAttributes(lp);

        editText.setText(initialText);
        // Puts the cursor after the prefilled text, e.g. "15" leaves it at index 2.
        editText.setSelection(initialText.length());
        editText.requestFocus();
        // The keyboard request is delayed 100 ms on the decor view so it runs after the window is
        // on screen and the field has focus.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText);
            }
        },100);
    }

    public void showDialog(EditNumberListener listener) {
        // Replaces the listener even if the dialog is already showing; show is called only when it
        // is hidden.
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }
}
