/*
 * Binds the timeout-piece screen's views into the activity's fields and sends clicks on seven of
 * them to the activity's one onViewClicked handler. The one-argument constructor uses the window's
 * decor view as the lookup root. The two-argument constructor finds each view by id, casts it to
 * the field's type, assigns it and attaches a debouncing click listener to the clickable ones.
 * unbind reverses this once, nulling the activity's fields and detaching every listener; a second
 * call throws.
 */
package com.renrobex.station.ui.stock.ui;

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

public class TimeoutPieceActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. It is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private TimeoutPieceActivity target;

    /**
     * The clickable views are also kept here so that unbind can still remove their listeners after
     * it has nulled the activity's own fields.
     */
    private View llBackView;
    private View tvRuleView;
    private View ivCheckView;
    private View tvTotalView;
    private View tvCancelView;
    private View btnSendView;
    private View btnPullStateView;

    @UiThread
    public TimeoutPieceActivity_ViewBinding(TimeoutPieceActivity target) {
        // The lookup covers the whole window, so the activity's layout must already be set before
        // this runs, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeoutPieceActivity_ViewBinding(final TimeoutPieceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent. The description string goes into that
        // error to name the field and handler that needed the view.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession. Every
        // clickable view here shares onViewClicked, so that handler must tell them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handling are found and cast in a single call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
        target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
        tvRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStorageTime = Utils.findRequiredViewAsType(source, R.id.tv_storage_time, "field 'tvStorageTime'", TextView.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        ivCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
        target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        tvTotalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pullState, "field 'btnPullState' and method 'onViewClicked'");
        target.btnPullState = Utils.castView(view, R.id.btn_pullState, "field 'btnPullState'", Button.class);
        btnPullStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeoutPieceActivity target = this.target;
        // Guards against unbinding twice. target is cleared right after this check, so any second
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every view field of the activity is null, so activity code that runs
        // after unbind must not touch them.
        target.llBack = null;
        target.tvTitle = null;
        target.tvRule = null;
        target.tvStorageTime = null;
        target.svDataList = null;
        target.srlRefresh = null;
        target.ivCheck = null;
        target.tvTotal = null;
        target.tvCancel = null;
        target.btnSend = null;
        target.btnPullState = null;
        target.llBtn = null;

        // Each listener captured the final target parameter. Removing the listeners is what breaks
        // the views' reference back to the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvRuleView.setOnClickListener(null);
        tvRuleView = null;
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        tvTotalView.setOnClickListener(null);
        tvTotalView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        btnPullStateView.setOnClickListener(null);
        btnPullStateView = null;
    }
}
