/*
 * Shows a centred dialog for renaming an express label. onCreate binds the views through
 * ButterKnife, prefills the current name with a live "n/4" character counter and raises the
 * keyboard. showDialog stores the confirm listener and shows the dialog, so onCreate runs on the
 * first show. Confirm hands the listener a new label carrying the trimmed text and the original
 * label id, then closes. dismiss releases the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressLabelBean;

import app.util.KeyboardUtils;

public class EditExpressLabelDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private ExpressLabelBean.LabelsDTO label;
    private LabelConfirmListener listener;
    @BindView(R.id.et_label)
    public EditText editText;
    @BindView(R.id.tv_text_num)
    public TextView tvTextNum;

    public EditExpressLabelDialog(@NonNull Context context, ExpressLabelBean.LabelsDTO updateLabel) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.label = updateLabel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // cancel() in the tv_cancel branch already runs this override, so the dismiss() after it
        // finds unbinder null; without the check and the reset, the second unbind would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.btn_delete, R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                editText.setText("");
                break;
            case R.id.tv_cancel:
                cancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                // Trimmed, so blank input shows a toast and keeps the dialog open; "  A1 " is sent
                // as "A1".
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, "快递标签不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new object rather than an edit of label, so the caller gets the new name
                // paired with the existing label id.
                ExpressLabelBean.LabelsDTO labelDTO = new ExpressLabelBean.LabelsDTO();
                labelDTO.setName(content);
                labelDTO.setLabelId(label.getLabelId());
                if (listener != null) {
                    listener.onConfirm(labelDTO);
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
        setContentView(R.layout.dialog_edit_express_label);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because the generated binding searches the window's decor
        // view for its views.
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division comes first: a 1082-pixel display gives 1082 / 5 = 216, times 4 = 864.
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(params);


        editText.setText(label.getName());//填充现有的名称
        // Shows the length before a fixed "/4", e.g. "3/4" for a three-character name; nothing
        // here caps the input.
        tvTextNum.setText(String.format("%s/4", label.getName().length()));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //更新已输入的字数
                tvTextNum.setText(String.format("%s/4", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //弹出键盘
        editText.requestFocus();
        // Posted 100 ms later because onCreate runs inside show(), before the window is on screen.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText);
            }
        }, 100);


    }

    public void showDialog(LabelConfirmListener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface LabelConfirmListener {
        void onConfirm(ExpressLabelBean.LabelsDTO labelDTO);
    }

    public interface CancelListener {
        void onCancel();
    }
}
