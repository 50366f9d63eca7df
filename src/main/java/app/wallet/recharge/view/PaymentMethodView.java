/*
 * Declares what a payment-method screen exposes to its presenter: its Activity, a package
 * RecyclerView, Alipay and WeChat radio buttons, and text views fetched by id.
 */
package app.wallet.recharge.view;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

public interface PaymentMethodView extends ViewActions {

    Activity getActivity();

    RecyclerView getPackageList();

    RadioButton getAlipayRadio();

    RadioButton getWechatRadio();

    TextView getItemView(int id);
}
