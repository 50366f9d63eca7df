/*
 * Binds the membership purchase screen's views into a ScanCallVipActivity. The constructor fills
 * the activity's view fields and routes taps on submit, back and the protocol link to the
 * activity's single onClick method. unbind clears those fields and detaches the three click
 * listeners, and it may run only once.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ScanCallVipActivity_ViewBinding implements Unbinder {
    private ScanCallVipActivity target;

    @UiThread
    public ScanCallVipActivity_ViewBinding(ScanCallVipActivity target) {
        // Searches the whole window through its decor view, so every id in the activity layout is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanCallVipActivity_ViewBinding(ScanCallVipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another type, so
        // layout mistakes fail when binding.
        target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
        target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
        target.tv_buy_desc = Utils.findRequiredViewAsType(source, R.id.tv_buy_desc, "field 'tv_buy_desc'", TextView.class);
        // The two payment radios are bound only as fields, with no checked-change listener; any
        // selection handling for them lies outside this binding.
        target.rbPayWx = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
        target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
        // The submit view is both stored on the activity and wired for clicks, because it is both
        // read through getItemView and tapped.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        tv_submitView = view;
        // The debounced listener forwards to onClick, which switches on the view id to choose the
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Back and the protocol link are bound only for clicks; the activity has no fields for
        // them.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        ll_backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_read_protocol, "method 'onClick'");
        tv_read_protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanCallVipActivity target = this.target;
        // Calling unbind twice throws rather than nulling fields a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are cleared so it no longer references the layout after
        // unbinding.
        target.tv_vip_time = null;
        target.rvPayList = null;
        target.tv_buy_desc = null;
        target.rbPayWx = null;
        target.rbPayAli = null;
        target.tv_submit = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // listeners that capture the activity.
        tv_submitView.setOnClickListener(null);
        tv_submitView = null;
        ll_backView.setOnClickListener(null);
        ll_backView = null;
        tv_read_protocolView.setOnClickListener(null);
        tv_read_protocolView = null;
    }

    private View tv_submitView;

    private View ll_backView;

    private View tv_read_protocolView;
}
