/*
 * Wires a CustomerManageActivity to its layout. The constructor looks up the refresh layout and
 * the list by id and stores them in the activity's fields. It then attaches a click listener to
 * six views, and each listener forwards to the activity's single onClick(View). The clickable
 * views are also kept in this object's own fields, so unbind can later detach their listeners and
 * drop every reference. Construction and unbind are meant to run on the UI thread, once each and
 * in that order, and a second unbind fails.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

/**
 * Holds the bound activity plus one reference per clickable view; target becomes null once unbind
 * has run.
 */
public class CustomerManageActivity_ViewBinding implements Unbinder {
    private CustomerManageActivity target;

    private View viewBack;
    private View viewSearch;
    private View viewKey;
    private View viewModify;
    private View viewVideoInstructions;
    private View viewAddGroup;

    @UiThread
    public CustomerManageActivity_ViewBinding(CustomerManageActivity target) {
        // Uses the window's decor view as the search root, so any id anywhere in the activity's
        // view tree can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerManageActivity_ViewBinding(final CustomerManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is of another class, and
        // the quoted text names the field in that message.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_cus_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_cus_manage_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_cus_manage_ll_back, "method 'onClick'");
        viewBack = view;
        // Each listener is debounced, so a rapid second tap is dropped rather than calling onClick
        // twice; onClick tells the six views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_customer_manage_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_customer_manage_et_key, "method 'onClick'");
        viewKey = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_cus_manage_ll_modify, "method 'onClick'");
        viewModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
        viewVideoInstructions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_group, "method 'onClick'");
        viewAddGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerManageActivity target = this.target;
        // Because target is cleared first, this guard trips on any later call instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.srlRefresh = null;
        target.rvDataList = null;

        // Removing the listener breaks the link from each view to its anonymous listener, which
        // holds the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewKey.setOnClickListener(null);
        viewKey = null;
        viewModify.setOnClickListener(null);
        viewModify = null;
        viewVideoInstructions.setOnClickListener(null);
        viewVideoInstructions = null;
        viewAddGroup.setOnClickListener(null);
        viewAddGroup = null;
    }
}
