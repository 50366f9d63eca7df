/*
 * Asks for a mobile number in an editable field that can be prefilled, with the keyboard shown at
 * once. showWithMobile shows the dialog first so onCreate binds etMobile, then stores the request
 * type and fills and focuses the field. On OK, a number accepted by PhoneUtils.isMobile is posted
 * on the default EventBus as a PayloadSlot, and the dialog is cancelled. Any other input leaves
 * the dialog open with a toast. Cancelling passes through the overridden dismiss, which releases
 * the ButterKnife binding.
 */
package com.renrobex.station.ui.dialog;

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

import app.util.PhoneUtils;
import app.util.StringUtils;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.EventBus;

public class ModifyMobileDialog extends Dialog {

    @BindView(R.id.dialog_modify_mobile_et_mobile) public EditText etMobile;

    private Unbinder unbinder;
    /**
     * The request type is sent back unchanged as the slot's count, so the receiver can tell which
     * request the number answers.
     */
    private int requestType;

    /**
     * 有参数的构造方法
     *
     * @param context 上下文对象
     */
    public ModifyMobileDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false);
    }

    public void showWithMobile(String mobile, int requestType) {
        // show() must come first, because etMobile is null until the first show runs onCreate and
        // binds it.
        show();
        this.requestType = requestType;
        if (!StringUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
            // Putting the cursor after the last character lets the user edit from the end. For
            // "13800000000" the selection is placed at 11.
            etMobile.setSelection(mobile.length());
        }
        etMobile.requestFocus();
        // This asks the system to keep the keyboard shown while the dialog window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Dialog.cancel ends in dismiss, so both buttons release the binding here. The null check
        // and reset keep unbind from running twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.dialog_modify_mobile_tv_cancel, R.id.dialog_modify_mobile_tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_mobile_tv_cancel:
                cancel();
                break;
            case R.id.dialog_modify_mobile_tv_ok:
                String mobile = etMobile.getText().toString();
                // Invalid input does not close the dialog, so the user can correct it.
                if (PhoneUtils.isMobile(mobile)) {
                    PayloadSlot slot = new PayloadSlot();
                    // The receiver sees index 4, the entered number as payload, and requestType as
                    // count.
                    slot.setIndex(4);
                    slot.setPayload(mobile);
                    slot.setCount(requestType);
                    EventBus.getDefault().post(slot);
                    // The event is posted before cancel(), because cancel() unbinds and sets
                    // etMobile to null.
                    cancel();
                } else {
                    Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_mobile);
        unbinder = ButterKnife.bind(this);
    }
}
