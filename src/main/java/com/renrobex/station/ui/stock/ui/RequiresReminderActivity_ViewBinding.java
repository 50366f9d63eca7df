/*
 * Binds the views of RequiresReminderActivity's layout to that activity's fields and sends clicks
 * on six of them to its single onViewClicked. The constructor finds each view by ID under a root
 * view and casts it to the field's type. For clickable views it also keeps its own reference, so
 * the listener can be removed later. It then fills the activity's sendMethod from a string-array
 * resource. unbind reverses the binding and may run only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

public class RequiresReminderActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is how a second unbind is
     * detected.
     */
    private RequiresReminderActivity target;

    /**
     * Clickable views are kept apart from the activity's fields so unbind can still detach their
     * listeners after those fields are nulled.
     */
    private View backView;
    private View checkView;
    private View ruleView;
    private View cancelView;
    private View totalView;
    private View pullStateView;

    @UiThread
    public RequiresReminderActivity_ViewBinding(RequiresReminderActivity target) {
        // Uses the window's decor view as the search root, so IDs anywhere in the activity's
        // content are found; the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RequiresReminderActivity_ViewBinding(final RequiresReminderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field if the ID is absent, and
        // castView throws if the view is not a LinearLayout, so a layout change fails here rather
        // than later as a null field.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled; every clickable view shares one onViewClicked, which must tell them apart
        // by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
        target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and the refresh layout are only looked up; no click handling is attached to
        // them here.
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
        target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        totalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pullState, "field 'btnPullState' and method 'onViewClicked'");
        target.btnPullState = Utils.castView(view, R.id.btn_pullState, "field 'btnPullState'", Button.class);
        pullStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each lookup is required and so never yields null, so the list always holds these three
        // TextViews in this order: index 0 is tv_storage_time and 2 is tv_send_temp_title.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_storage_time, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send_temp_title, "field 'textViews'", TextView.class));
        Context context = source.getContext();
        // Read from resources once per binding; unbind leaves this array in place.
        target.sendMethod = context.getResources().getStringArray(R.array.send_method);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequiresReminderActivity target = this.target;
        // A second unbind finds target already null and fails here instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvRule = null;
        target.svDataList = null;
        target.srlRefresh = null;
        target.ivCheck = null;
        target.tvTotal = null;
        target.tvCancel = null;
        target.btnPullState = null;
        target.textViews = null;

        // Removing the listeners releases the anonymous classes that capture the activity, so the
        // detached views no longer hold it.
        backView.setOnClickListener(null);
        backView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
        checkView.setOnClickListener(null);
        checkView = null;
        totalView.setOnClickListener(null);
        totalView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        pullStateView.setOnClickListener(null);
        pullStateView = null;
    }
}
