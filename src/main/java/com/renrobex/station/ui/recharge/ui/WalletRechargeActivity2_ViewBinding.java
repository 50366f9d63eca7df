/*
 * ButterKnife binding for WalletRechargeActivity2. The constructor looks up each view by id in the
 * given root and stores it in the activity's public field. It also routes clicks on the back and
 * buy views, and check changes on the two pay radios, to the activity's handlers. The four
 * listener views are kept here so unbind can detach their listeners after clearing every bound
 * field; unbind may run only once.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WalletRechargeActivity2_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private WalletRechargeActivity2 target;
    /**
     * These four fields keep the listener views so unbind can remove the listeners even after the
     * activity's fields are nulled.
     */
    private View viewBack;
    private View viewPayWx;
    private View viewPayAli;
    private View viewBuyNow;

    @UiThread
    public WalletRechargeActivity2_ViewBinding(WalletRechargeActivity2 target) {
        // Binds against the window's decor view, so the content layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletRechargeActivity2_ViewBinding(final WalletRechargeActivity2 target, View source) {
        this.target = target;

        View view;
        // Required lookups throw an exception naming the field and method when the layout lacks
        // the id, rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rb_pay_wx, "field 'rbPayWx' and method 'onRadioCheckedChange'");
        target.rbPayWx = Utils.castView(view, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
        // Both radio buttons share onRadioCheckedChange, which tells them apart by id.
        viewPayWx = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onRadioCheckedChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_pay_ali, "field 'rbPayAli' and method 'onRadioCheckedChange'");
        target.rbPayAli = Utils.castView(view, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
        viewPayAli = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onRadioCheckedChange(button, checked);
            }
        });
        target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
        target.tvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
        viewBuyNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Unlike the binding for WalletRechargeActivity, this one also binds the tip text and the
        // amount grid.
        target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tvTip1'", TextView.class);
        target.rvWalletList = Utils.findRequiredViewAsType(source, R.id.rv_price_list, "field 'rvWalletList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletRechargeActivity2 target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.llBack = null;
        target.tvTitle = null;
        target.etAccount = null;
        target.etAmount = null;
        target.rbPayWx = null;
        target.rbPayAli = null;
        target.rgPayWay = null;
        target.tvTips = null;
        target.tvPayAmount = null;
        target.tvBuyNow = null;
        target.tvTip1 = null;
        target.rvWalletList = null;
        // Listeners are removed through the locally kept views, so this step does not depend on
        // the activity's fields, which are already nulled.
        viewBack.setOnClickListener(null);
        viewBack = null;
        ((CompoundButton) viewPayWx).setOnCheckedChangeListener(null);
        viewPayWx = null;
        ((CompoundButton) viewPayAli).setOnCheckedChangeListener(null);
        viewPayAli = null;
        viewBuyNow.setOnClickListener(null);
        viewBuyNow = null;
    }
}
