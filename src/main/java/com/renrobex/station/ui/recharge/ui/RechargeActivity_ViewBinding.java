/*
 * Binds the recharge screen's layout views into a RechargeActivity and routes their events back to
 * it. The constructor looks up each view by id, stores it in a field on the activity and attaches
 * listeners. Every click goes to onViewClicked and both payment radios go to onRadioCheckedChange,
 * so the activity tells sources apart by view id. Views that carry a listener are also kept in
 * private fields here. unbind later clears the activity's fields and detaches those listeners, and
 * it may run only once per binding.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value means the bindings were already cleared.
     */
    private RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView fails if the found view is not a LinearLayout, so a layout/type mismatch
        // surfaces at bind time rather than at first use.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        // The raw view is kept here so unbind can detach the listener even after the activity's
        // field is nulled.
        llBackView = view;
        // The debouncing listener suppresses rapid repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_Recharge_others, "field 'tvRechargeOthers' and method 'onViewClicked'");
        target.tvRechargeOthers = Utils.castView(view, R.id.tv_Recharge_others, "field 'tvRechargeOthers'", TextView.class);
        tvRechargeOthersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMineWallet = Utils.findRequiredViewAsType(source, R.id.tv_mine_wallet, "field 'tvMineWallet'", TextView.class);
        target.tvMineSmsCallNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_call_number, "field 'tvMineSmsCallNumber'", TextView.class);
        target.tvPriceNumber = Utils.findRequiredViewAsType(source, R.id.tv_price_number, "field 'tvPriceNumber'", TextView.class);
        target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
        // The payment radios use a checked-change listener instead of a click listener, so
        // onRadioCheckedChange also fires when code calls setChecked, not only on taps.
        view = Utils.findRequiredView(source, R.id.rb_pay_wx, "field 'rbPayWx' and method 'onRadioCheckedChange'");
        target.rbPayWx = Utils.castView(view, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
        rbPayWxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioCheckedChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_pay_ali, "field 'rbPayAli' and method 'onRadioCheckedChange'");
        target.rbPayAli = Utils.castView(view, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
        rbPayAliView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioCheckedChange(p0, p1);
            }
        });
        // The radio group is bound as a field only; no listener is attached to it.
        target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.iv_pay_num_less, "field 'ivPayNumLess' and method 'onViewClicked'");
        target.ivPayNumLess = Utils.castView(view, R.id.iv_pay_num_less, "field 'ivPayNumLess'", ImageView.class);
        ivPayNumLessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_pay_num_add, "field 'ivPayNumAdd' and method 'onViewClicked'");
        target.ivPayNumAdd = Utils.castView(view, R.id.iv_pay_num_add, "field 'ivPayNumAdd'", ImageView.class);
        ivPayNumAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvTotalAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_total_amount2, "field 'tvTotalAmount2'", TextView.class);
        // The checkbox is wired with a click listener, so onViewClicked runs on user taps but not
        // when its state is changed from code.
        view = Utils.findRequiredView(source, R.id.cb_use_balance, "field 'cbUseBalance' and method 'onViewClicked'");
        target.cbUseBalance = Utils.castView(view, R.id.cb_use_balance, "field 'cbUseBalance'", CheckBox.class);
        cbUseBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
        target.tvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
        tvBuyNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // Only the click handler is bound for this container; the activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.ll_mine_wallet, "method 'onViewClicked'");
        llMineWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is kept so the activity's fields can still be cleared after this.target is
        // set to null.
        RechargeActivity target = this.target;
        // A second unbind on the same binding throws here instead of clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields stops it from referencing the layout once unbound.
        target.llBack = null;
        target.tvTitle = null;
        target.tvRechargeOthers = null;
        target.tvMineWallet = null;
        target.tvMineSmsCallNumber = null;
        target.tvPriceNumber = null;
        target.rvPayList = null;
        target.rbPayWx = null;
        target.rbPayAli = null;
        target.rgPayWay = null;
        target.ivPayNumLess = null;
        target.tvPayNum = null;
        target.ivPayNumAdd = null;
        target.tvTotalAmount = null;
        target.tvTotalAmount2 = null;
        target.cbUseBalance = null;
        target.tvPayAmount = null;
        target.tvBuyNow = null;
        target.tvTips = null;

        // Detaching each listener drops the anonymous listener objects, which capture the target
        // activity, from the views.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvRechargeOthersView.setOnClickListener(null);
        tvRechargeOthersView = null;
        ((CompoundButton) rbPayWxView).setOnCheckedChangeListener(null);
        rbPayWxView = null;
        ((CompoundButton) rbPayAliView).setOnCheckedChangeListener(null);
        rbPayAliView = null;
        ivPayNumLessView.setOnClickListener(null);
        ivPayNumLessView = null;
        ivPayNumAddView.setOnClickListener(null);
        ivPayNumAddView = null;
        cbUseBalanceView.setOnClickListener(null);
        cbUseBalanceView = null;
        tvBuyNowView.setOnClickListener(null);
        tvBuyNowView = null;
        llMineWalletView.setOnClickListener(null);
        llMineWalletView = null;
    }

    /**
     * Listener-bearing views stay referenced here between binding and unbind; unbind dereferences
     * each of them, so it requires the constructor to have completed.
     */
    private View llBackView;

    private View tvRechargeOthersView;

    private View rbPayWxView;

    private View rbPayAliView;

    private View ivPayNumLessView;

    private View ivPayNumAddView;

    private View cbUseBalanceView;

    private View tvBuyNowView;

    private View llMineWalletView;
}
