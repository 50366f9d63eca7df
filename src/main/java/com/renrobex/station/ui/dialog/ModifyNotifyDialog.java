/*
 * Edits one text value in a dialog that reuses the layout of ModifyMobileDialog and reconfigures
 * the input for each show. The type chosen at show time sets the hint, the maximum length and the
 * accepted characters. The type and subType are then passed back with the text to
 * NotifyListener.onModify when OK or the optional all-change row is clicked. The listener's
 * boolean return decides whether the dialog cancels, and with no listener set it always cancels.
 * dismiss drops the listener and releases the ButterKnife binding, so a listener has to be set
 * again for each use.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.StringUtils;

public class ModifyNotifyDialog extends Dialog {

    private Unbinder unbinder;
    private NotifyListener listener;
    private int type = 0;//0：手机号、1：货号、2：运单号
    /**
     * subType is never read here. It is only passed back unchanged to onModify.
     */
    private int subType = -1;

    @BindView(R.id.dialog_modify_mobile_et_mobile) public EditText etMobile;
    @BindView(R.id.dialog_modify_mobile_tv_title) public TextView tvTitle;
    @BindView(R.id.dialog_modify_mobile_ll_allChange) public LinearLayout llMiddle;
    @BindView(R.id.dialog_modify_mobile_tv_allChange) public TextView tvAllChange;

    public ModifyNotifyDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false);
    }

    public void showWithType(String title, String text, int type, int subType) {
        // show() comes before any field access, because the first show runs onCreate, which binds
        // these views.
        show();
        tvTitle.setText(title);
        this.type = type;
        this.subType = subType;
        if (type == 0) {
            etMobile.setHint("请输入手机号");
            etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
            // setFilters replaces any earlier filters, so reusing the dialog with another type
            // also replaces the old length limit: 11 here, 8 for type 1 and 24 for type 2.
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            // The key listener limits typed characters to those in the string resource and is set
            // after the input type.
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_mobile_digits)));
        } else if (type == 1) {
            etMobile.setHint("请输入货号");
            etMobile.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_stack_no_digits)));
        } else if (type == 2) {
            etMobile.setHint("请输入运单号");
            etMobile.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_stack_no_digits)));
        }
        if (!StringUtils.isEmpty(text)) {
            etMobile.setText(text);
            etMobile.setSelection(text.length());
        }
        // The field is focused and the keyboard requested so the user can type at once, matching
        // ModifyMobileDialog.
        etMobile.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void showWithAllChange(String title, String text, int type, int subType) {
        showWithType(title, text, type, subType);
        // The extra row and its note are shown only by this method. A click on the row reaches
        // onModify with isAllChange set to true.
        llMiddle.setVisibility(View.VISIBLE);
        tvAllChange.setVisibility(View.VISIBLE);
        tvAllChange.setText("1、修改货号仅会修改当前货号\n2、批量修改当前货号之后的所有货号");
    }

    @Override
    public void dismiss() {
        // Clearing the listener here means each reuse of the dialog needs
        // setOnModifyNotifyListener again before the next click.
        listener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.dialog_modify_mobile_tv_cancel, R.id.dialog_modify_mobile_tv_ok, R.id.dialog_modify_mobile_ll_allChange})
    public void onClick(View view) {
        // Starting at true makes the dialog cancel when no listener is set. A listener returning
        // false keeps it open, for example to let the user correct the input.
        boolean interceptCancel = true;
        switch (view.getId()) {
            case R.id.dialog_modify_mobile_ll_allChange:
                if (listener != null) {
                    // The text is read before the dialog can cancel, since cancel runs dismiss,
                    // which unbinds and sets etMobile to null.
                    String mobile = etMobile.getText().toString();
                    interceptCancel = listener.onModify(mobile, type, subType, true);
                }
                if (interceptCancel) {
                    cancel();
                }
                break;
            case R.id.dialog_modify_mobile_tv_cancel:
                cancel();
                break;
            case R.id.dialog_modify_mobile_tv_ok:
                if (listener != null) {
                    String mobile = etMobile.getText().toString();
                    // OK differs from the all-change row only in passing false for isAllChange.
                    interceptCancel = listener.onModify(mobile, type, subType, false);
                }
                if (interceptCancel) {
                    cancel();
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

    public void setOnModifyNotifyListener(NotifyListener listener) {
        this.listener = listener;
    }

    public interface NotifyListener {
        boolean onModify(String text, int type, int subType, boolean isAllChange);
    }
}
