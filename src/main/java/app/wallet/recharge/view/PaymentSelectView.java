/*
 * Declares the widgets a payment selection screen hands to its presenter. They are title and tip
 * texts, a package RecyclerView, Alipay and WeChat radio buttons, an agreement checkbox, price,
 * discount, balance and total texts, and a submit text.
 */
package app.wallet.recharge.view;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

public interface PaymentSelectView extends ViewActions {
    Activity getActivity();

    TextView getTipText();

    TextView getTitleText();

    RecyclerView getPackageList();

    RadioButton getAlipayRadio();

    RadioButton getWechatRadio();

    CheckBox getAgreeCheckBox();

    TextView getPriceText();

    TextView getDiscountText();

    TextView getBalanceText();

    TextView getTotalText();

    TextView getSubmitText();
}
