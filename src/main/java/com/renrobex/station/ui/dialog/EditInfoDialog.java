/*
 * Shows a centred dialog for editing a nickname, prefilled with the current one unless it is empty
 * or the literal "无". showDialog stores a listener and shows the dialog, which runs onCreate to
 * bind the views and size the window. Confirm passes the trimmed, non-empty text to the listener
 * and closes. Cancel tells the listener and closes, and dismiss releases the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.countdown.toast.ToastUtils;

public class EditInfoDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private String nickName;
    private NickNameListener listener;
    @BindView(R.id.et_subNickName)
    public EditText etSubNickName;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public EditInfoDialog(@NonNull Context context, String nickName) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.nickName = nickName;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // The unbinder is nulled after use, so repeated dismiss calls skip unbind, which would
        // otherwise throw on its second run.
        if (unbinder != null)
            unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only this button reports a cancel; a back press closes the dialog without calling
            // onCancel.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                // Trimmed, so blank input shows a toast and the dialog stays open; "  ab " is
                // passed on as "ab".
                String name = etSubNickName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(activity, "请输入新昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(name);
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
        setContentView(R.layout.dialog_edit_info);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the display width, with the integer division done first: 1080 / 5 * 4 =
        // 864 pixels.
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(params);

        // Otherwise the field stays empty, so the user starts from a blank entry.
        if (!TextUtils.isEmpty(nickName) && !"无".equals(nickName)) {
            etSubNickName.setText(nickName);
        }
    }

    public void showDialog(NickNameListener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface NickNameListener {
        void onConfirm(String nickName);

        void onCancel();
    }
}
