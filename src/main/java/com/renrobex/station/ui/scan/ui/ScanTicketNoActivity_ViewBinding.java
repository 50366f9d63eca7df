/*
 * Binds ScanTicketNoActivity's preview, number text and list to their layout views, and routes
 * clicks on the back, light and finish-scan views to its onClick. unbind undoes all of it. The
 * constructor needs the content view already set, and unbind can run only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;

public class ScanTicketNoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value here marks the binding as already
     * cleared.
     */
    private ScanTicketNoActivity target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View llBackView;
    private View llLightView;
    private View tvFinishScanView;

    @UiThread
    public ScanTicketNoActivity_ViewBinding(ScanTicketNoActivity target) {
        // Uses the decor view as the lookup root, which covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanTicketNoActivity_ViewBinding(final ScanTicketNoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        // The three views share one onClick, which tells them apart by id. The debouncing listener
        // drops quick repeated clicks.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_light, "method 'onClick'");
        llLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finishScan, "method 'onClick'");
        tvFinishScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ScanTicketNoActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preview = null;
        target.tvNumber = null;
        target.rvDataList = null;

        // Each listener captures the activity, so removing them ends those references.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llLightView.setOnClickListener(null);
        llLightView = null;
        tvFinishScanView.setOnClickListener(null);
        tvFinishScanView = null;
    }
}
