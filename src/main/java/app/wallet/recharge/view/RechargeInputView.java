/*
 * Declares what a recharge entry screen exposes: title and tip texts, amount and remark inputs,
 * Alipay and WeChat radio buttons, a submit text, and a maximum length through getMaxLength.
 */
package app.wallet.recharge.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.ViewActions;

public interface RechargeInputView extends ViewActions {
    Activity getActivity();

    TextView getTitleText();

    TextView getTipText();

    EditText getAmountEdit();

    EditText getRemarkEdit();

    RadioButton getAlipayRadio();

    RadioButton getWechatRadio();

    TextView getSubmitText();

    int getMaxLength();
}
