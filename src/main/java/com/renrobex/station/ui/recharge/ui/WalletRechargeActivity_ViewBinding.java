/*
 * ButterKnife binding for WalletRechargeActivity, following the same pattern. Views found by id in
 * a root view are written into the activity's fields. The back and buy views forward clicks to
 * onViewClicked, and both pay radios forward check changes to onRadioCheckedChange. The kept
 * listener views let unbind detach the listeners once the fields are cleared; calling unbind twice
 * throws.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WalletRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private WalletRechargeActivity target;
    /**
     * Kept separately from the activity's fields so listeners can still be removed after those
     * fields are nulled.
     */
    private View viewBack;
    private View viewPayWx;
    private View viewPayAli;
    private View viewBuyNow;

    @UiThread
    public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must be set
        // before construction.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, if the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        // Debounced, so rapid repeated taps are filtered before they reach onViewClicked.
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
        // Both pay radios report to one handler, which distinguishes them by id.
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
        // Only these views are bound here; this binding has no tip text or amount grid.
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
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletRechargeActivity target = this.target;
        // Guards against a second unbind.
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
        // Detaching the listeners through the kept views drops the references they hold to the
        // activity.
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
