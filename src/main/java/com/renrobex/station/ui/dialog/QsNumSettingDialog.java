/*
 * Dialog for editing a per-user default starting number. onCreate sizes the window, binds the
 * input and fills it with the value stored for the current user id. The confirm button saves a
 * non-empty entry back under that id through AppSettings, while cancel closes without saving.
 * Closing through dismiss also releases the view bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.countdown.toast.ToastUtils;
import app.util.AppSettings;

@Deprecated
public class QsNumSettingDialog extends Dialog {
    /**
     * Kept for the toasts shown from onClick.
     */
    private Context context;
    public Unbinder unbinder;
    @BindView(R.id.et_qs_num)
    public EditText etQsNum;

    public QsNumSettingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog() {
        show();
    }

    @Override
    public void dismiss() {
        // Unbinding after dismiss leaves etQsNum null; unbinder is nulled so a later dismiss skips
        // the unbind, which would otherwise throw.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String qsNum = etQsNum.getText().toString();
                // An empty entry only shows a prompt and keeps the dialog open; any non-empty text
                // is saved exactly as typed.
                if (TextUtils.isEmpty(qsNum)) {
                    ToastUtils.makeText(context, "请输入每日默认初始编号").show();
                } else {
                    ToastUtils.makeText(context, "设置成功").show();
                    AppSettings.setQsNumForKey(AppSettings.getUserCurrentUid(), qsNum);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_qs_num);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is four fifths of the display, divided first: a 1080-pixel screen gives 1080 / 5 =
        // 216, times 4 = 864.
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth() / 5) * 4; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Binding must follow setContentView so the views exist in the window.
        unbinder = ButterKnife.bind(this);

        String qsNum = AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid());
        etQsNum.setText(qsNum);
        // Puts the cursor after the loaded text so typing appends to it.
        etQsNum.setSelection(qsNum.length());
    }
}
