/*
 * Shows a full-screen text entry with bottom gravity for phone numbers and hands the entered text
 * to a ReturnPhonesListener when the complete control is tapped. onCreate inflates and binds the
 * layout and stretches the window. The back control and the complete control both close through
 * cancel, and dismiss then drops the listener and releases the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.StringUtils;

public class ImportPhoneDialog extends Dialog {

    private Unbinder unbinder;
    @BindView(R.id.dialog_import_phone_et_phones)
    public EditText etPhones;
    private ReturnPhonesListener returnPhonesListener;

    public ImportPhoneDialog(@NonNull Context context) {
        super(context, R.style.ImportPhoneDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Because the listener is cleared on every dismiss, a caller must set it again before
        // showing this dialog another time.
        if (returnPhonesListener != null) returnPhonesListener = null;
        // Unbinding runs after super.dismiss and clears etPhones and both click listeners.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.dialog_import_phone_ll_back, R.id.dialog_import_phone_tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_import_phone_ll_back:
                cancel();
                break;
            case R.id.dialog_import_phone_tv_complete:
                // When StringUtils.isEmpty reports the text empty, the listener is skipped but the
                // dialog still closes. Otherwise the text is passed on as typed, without trimming
                // or splitting.
                if (returnPhonesListener != null && !StringUtils.isEmpty(etPhones.getText().toString())) {
                    returnPhonesListener.onPhonesReturned(etPhones.getText().toString());
                }
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_phone);
        unbinder = ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // Zero padding and a transparent decor background let the layout cover the whole window
        // edge to edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnReturnPhonesListener(ReturnPhonesListener returnPhonesListener) {
        this.returnPhonesListener = returnPhonesListener;
    }

    public interface ReturnPhonesListener {
        void onPhonesReturned(String phones);
    }
}
