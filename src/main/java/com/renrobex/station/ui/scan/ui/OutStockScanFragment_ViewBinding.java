/*
 * Binds OutStockScanFragment's preview and list with ButterKnife, searching the fragment's own
 * view, and sends debounced clicks on three buttons to onViewClicked(View), which switches on the
 * view id. The button views are kept so unbind() can detach their listeners. unbind() must run
 * once, after which the fragment's view fields are null.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;

public class OutStockScanFragment_ViewBinding implements Unbinder {
    private OutStockScanFragment target;

    private View llSwitchOldOutView;
    private View llFinishScanView;
    private View llSwitchInstockView;

    /**
     * There is only one constructor, so the caller must pass the fragment's inflated root as
     * source; every id must exist in it, or the lookup throws IllegalStateException.
     */
    @UiThread
    public OutStockScanFragment_ViewBinding(OutStockScanFragment target, View source) {
        this.target = target;

        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        View view;
        // These three views are click-only: the fragment has no field for them, so only this
        // binding holds them.
        view = Utils.findRequiredView(source, R.id.ll_swicth_old_out, "method 'onViewClicked'");
        llSwitchOldOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_finishScan, "method 'onViewClicked'");
        llFinishScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch_instock, "method 'onViewClicked'");
        llSwitchInstockView = view;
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
        OutStockScanFragment target = this.target;
        // Calling unbind() twice throws here, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.preview = null;
        target.rvDataList = null;

        // Removing the listeners drops their captured reference to the fragment from views that
        // may outlive it.
        llSwitchOldOutView.setOnClickListener(null);
        llSwitchOldOutView = null;
        llFinishScanView.setOnClickListener(null);
        llFinishScanView = null;
        llSwitchInstockView.setOnClickListener(null);
        llSwitchInstockView = null;
    }
}
