/*
 * Connects the views of PhotoStorageActivity to its fields and click handler, and later
 * disconnects them. The constructor finds each view by id inside the given root view. It fills
 * four display fields and the four clickable container fields on the activity. It then attaches a
 * debouncing click listener to nine views, and every one of them forwards to the single
 * onViewClicked method. The binding keeps its own reference to each clicked view, so unbind can
 * detach every listener and clear every field exactly once.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class PhotoStorageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here to tell that the bindings
     * were already cleared.
     */
    private PhotoStorageActivity activity;

    /**
     * The nine View fields below exist only so unbind can remove their listeners. ll_back,
     * ll_rule, tv_detail, tv_protocol and tv_submit have no activity field, so these fields hold
     * the only references the binding has to them.
     */
    private View llAlipayView;

    private View llWxView;

    private View llWalletView;

    private View llProtocolView;

    private View llBackView;

    private View llRuleView;

    private View tvDetailView;

    private View tvProtocolView;

    private View tvSubmitView;

    /**
     * Searches the whole window by using the activity's decor view as the root.
     */
    @UiThread
    public PhotoStorageActivity_ViewBinding(PhotoStorageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoStorageActivity_ViewBinding(final PhotoStorageActivity target, View source) {
        this.activity = target;

        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted text names the field in that error.
        target.tvBalancePhoto = Utils.findRequiredViewAsType(source, R.id.tv_balance_photo, "field 'tvBalancePhoto'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.rvPackageList = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'rvPackageList'", RecyclerView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        View view;
        // Clickable views that also have a field are found once, cast and stored on the activity,
        // kept here for unbind, and then given a listener.
        view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onViewClicked'");
        target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
        llAlipayView = view;
        // Each listener passes the clicked view itself, so the activity must branch on the view's
        // id to know which control was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
        target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
        llWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'llWallet' and method 'onViewClicked'");
        target.llWallet = Utils.castView(view, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
        llWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol' and method 'onViewClicked'");
        target.llProtocol = Utils.castView(view, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
        llProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound for the click handler only, so no cast or activity field is involved.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rule, "method 'onViewClicked'");
        llRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
        tvDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
        tvProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PhotoStorageActivity target = this.activity;
        // A second unbind call throws here rather than clearing an already-detached activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Nulling the activity's fields drops its references to views that belong to the window
        // being released.
        target.tvBalancePhoto = null;
        target.tvUnit = null;
        target.rvPackageList = null;
        target.tvTotal = null;
        target.llAlipay = null;
        target.llWx = null;
        target.llWallet = null;
        target.llProtocol = null;

        // The anonymous listeners capture target, so clearing them releases the activity from
        // these views.
        this.llAlipayView.setOnClickListener(null);
        this.llAlipayView = null;
        this.llWxView.setOnClickListener(null);
        this.llWxView = null;
        this.llWalletView.setOnClickListener(null);
        this.llWalletView = null;
        this.llProtocolView.setOnClickListener(null);
        this.llProtocolView = null;
        this.llBackView.setOnClickListener(null);
        this.llBackView = null;
        this.llRuleView.setOnClickListener(null);
        this.llRuleView = null;
        this.tvDetailView.setOnClickListener(null);
        this.tvDetailView = null;
        this.tvProtocolView.setOnClickListener(null);
        this.tvProtocolView = null;
        this.tvSubmitView.setOnClickListener(null);
        this.tvSubmitView = null;
    }
}
