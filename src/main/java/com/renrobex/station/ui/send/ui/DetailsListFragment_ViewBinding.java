/*
 * Wires a DetailsListFragment to the views inside a source view and routes their clicks to the
 * fragment's onBottomClick, onClick and onStateClick handlers. The constructor finds each view by
 * id, stores it in a fragment field, and keeps every clickable view in a private field here so
 * unbind can reach it later. List fields are filled in a fixed order, so a list index always
 * stands for the same view. Call unbind exactly once when the fragment's views go away; a second
 * call throws IllegalStateException.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.PositonIndicatorLayout;

/**
 * Holds the bound fragment plus every view that got a click listener, so unbind can detach those
 * listeners without searching the layout again.
 */
public class DetailsListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a repeated unbind is detected.
     */
    private DetailsListFragment fragment;
    private View ivCheckView;
    private View llFilterAccountView;
    private View llFilterView;
    private View llAllSendsView;
    private View llSendsView;
    private View llReceivesView;
    private View llSendFailsView;
    private View llReplaysView;
    private View tvCancelView;
    private View tvTotalView;
    private View tvRepeatSendView;
    private View llFilterTimeView;
    private View llFilterExpressView;

    @UiThread
    public DetailsListFragment_ViewBinding(final DetailsListFragment fragment, View source) {
        this.fragment = fragment;
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        fragment.view_head = Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");// 头布局容器

        fragment.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);// 底部容器
        // ButterKnife's findRequiredView throws when the id is missing from the source, and the
        // description string names the field and method in that error. The same view is then cast
        // for the field and also given a listener, so the field and the click target are one
        // object.
        View view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onBottomClick'");
        fragment.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
        ivCheckView = view;
        // The debouncing listener drops a click that arrives right after another debounced click
        // has just been handled. This guards against a double tap firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });
        // Uses the same handler as iv_check, so onBottomClick has to tell the callers apart by the
        // view's id.
        View viewAccount = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onBottomClick'");
        fragment.llFilterAccount = Utils.castView(viewAccount, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
        llFilterAccountView = viewAccount;
        viewAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });
        // The field is named llFilter, but its id is btn_filter_send_record; it is the only view
        // here routed to onClick instead of onBottomClick.
        View btn_filter_send_record = Utils.findRequiredView(source, R.id.btn_filter_send_record, "field 'llFilter' and method 'onClick'");
        fragment.llFilter = Utils.castView(btn_filter_send_record, R.id.btn_filter_send_record, "field 'llFilter'", LinearLayout.class);
        llFilterView = btn_filter_send_record;
        btn_filter_send_record.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        fragment.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);// 下拉刷新
        fragment.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", RecyclerView.class);// 列表容器
        fragment.pil_send_status = Utils.findRequiredViewAsType(source, R.id.pil_send_status, "field 'pil_send_status'", PositonIndicatorLayout.class);// 寄件状态指示

        // 全部
        View ll_allSends = Utils.findRequiredView(source, R.id.ll_allSends, "method 'onStateClick'");
        // The reference is kept only so unbind can remove the listener.
        llAllSendsView = ll_allSends;
        ll_allSends.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onStateClick(v);
            }
        });

        // 已寄出
        View ll_sends = Utils.findRequiredView(source, R.id.ll_sends, "method 'onStateClick'");
        llSendsView = ll_sends;
        ll_sends.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onStateClick(v);
            }
        });

        // 已签收
        View ll_receives = Utils.findRequiredView(source, R.id.ll_receives, "method 'onStateClick'");
        llReceivesView = ll_receives;
        ll_receives.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onStateClick(v);
            }
        });

        // 寄件失败
        View ll_sendFails = Utils.findRequiredView(source, R.id.ll_sendFails, "method 'onStateClick'");
        llSendFailsView = ll_sendFails;
        ll_sendFails.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onStateClick(v);
            }
        });

        // Replays tab, the fifth status tab; it shares onStateClick with the other four.
        View ll_replays = Utils.findRequiredView(source, R.id.ll_replays, "method 'onStateClick'");
        llReplaysView = ll_replays;
        ll_replays.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onStateClick(v);
            }
        });

        // 取消
        View tv_cancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBottomClick'");
        tvCancelView = tv_cancel;
        tv_cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });

        // 全选
        View tv_total = Utils.findRequiredView(source, R.id.tv_total, "method 'onBottomClick'");
        tvTotalView = tv_total;
        tv_total.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });

        // 重复寄件
        View tv_repeatSend = Utils.findRequiredView(source, R.id.tv_repeatSend, "method 'onBottomClick'");
        tvRepeatSendView = tv_repeatSend;
        tv_repeatSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });

        // 时间筛选
        View ll_filter_time = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onBottomClick'");
        llFilterTimeView = ll_filter_time;
        ll_filter_time.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });

        // 快递筛选
        View ll_filter_express = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onBottomClick'");
        llFilterExpressView = ll_filter_express;
        ll_filter_express.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBottomClick(v);
            }
        });

        // Index 0 is time, 1 is express and 2 is account. Every element comes from
        // findRequiredViewAsType, which throws rather than return null, so all three are always
        // present and the filtering drops nothing.
        fragment.tvFilter = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class)
        );
        // Five counters, in tab order: 0 all, 1 sent, 2 received, 3 send failed, 4 replays. This
        // order matches llHeaderStates, so the same index picks a tab and its count.
        fragment.tvNumbers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_allSends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_receives, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sendFails, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_replays, "field 'tvNumbers'", TextView.class)
        );
        // The same five ids that were given onStateClick listeners above, now typed as
        // LinearLayout and ordered like tvNumbers.
        fragment.llHeaderStates = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ll_allSends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_sends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_receives, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_sendFails, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_replays, "field 'llHeaderStates'", LinearLayout.class)
        );
        // A one-element list holding the select-all text view.
        fragment.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'textViews'", TextView.class)
        );
    }

    /**
     * Clears the fragment's fields, then removes every listener this class set. The anonymous
     * listeners capture the fragment, so a view left alive would otherwise keep the fragment
     * reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        DetailsListFragment target = fragment;
        // The binding is copied to a local and the field is nulled before any other work, so a
        // second call fails at once instead of hitting nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // Each field the constructor filled is reset to null, so the fragment holds no views after
        // unbinding.
        target.view_head = null;
        target.rlBottom = null;
        target.iv_check = null;
        target.llFilterAccount = null;
        target.llFilter = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.pil_send_status = null;
        target.tvFilter = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;
        target.textViews = null;

        // Each listener is detached before its reference is dropped.
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        llFilterAccountView.setOnClickListener(null);
        llFilterAccountView = null;
        llFilterView.setOnClickListener(null);
        llFilterView = null;
        llAllSendsView.setOnClickListener(null);
        llAllSendsView = null;
        llSendsView.setOnClickListener(null);
        llSendsView = null;
        llReceivesView.setOnClickListener(null);
        llReceivesView = null;
        llSendFailsView.setOnClickListener(null);
        llSendFailsView = null;
        llReplaysView.setOnClickListener(null);
        llReplaysView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvTotalView.setOnClickListener(null);
        tvTotalView = null;
        tvRepeatSendView.setOnClickListener(null);
        tvRepeatSendView = null;
        llFilterTimeView.setOnClickListener(null);
        llFilterTimeView = null;
        llFilterExpressView.setOnClickListener(null);
        llFilterExpressView = null;
    }
}
