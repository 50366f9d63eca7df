/*
 * Wires StatisticalReportFragment's fields and click handler to the views of its inflated layout.
 * The constructor finds every required id in the given root view, casts each view to TextView and
 * stores it in the fragment's public field. It attaches debouncing listeners to search, start-time
 * and end-time, each forwarding to onViewClicked. unbind nulls all fifteen fields and detaches
 * those three listeners. It works only once; a second call throws.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class StatisticalReportFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value is what makes a repeated unbind throw.
     */
    private StatisticalReportFragment target;

    /**
     * Kept only so unbind can remove their click listeners after the fields are cleared.
     */
    private View searchView;
    private View startTimeView;
    private View endTimeView;

    /**
     * Unlike the activity binding there is no one-argument form, so the caller must pass the
     * fragment's inflated root view as source.
     */
    @UiThread
    public StatisticalReportFragment_ViewBinding(final StatisticalReportFragment target, View source) {
        this.target = target;

        View view;
        // Each of the three clickable views is found, cast to TextView and stored in its field,
        // and then gets a listener that forwards to onViewClicked. A missing id fails at bind
        // time, with the description naming the field and method.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a quick double tap on search triggers one load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
        target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The twelve display-only views need no listener. Each is looked up and cast in a single
        // call, and a missing id or a view that is not a TextView fails here.
        target.tvHSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_HSmsNum, "field 'tvHSmsNum'", TextView.class);
        target.tvHCallNum = Utils.findRequiredViewAsType(source, R.id.tv_HCallNum, "field 'tvHCallNum'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_Score, "field 'tvScore'", TextView.class);
        target.tvASmsNum = Utils.findRequiredViewAsType(source, R.id.tv_ASmsNum, "field 'tvASmsNum'", TextView.class);
        target.tvACallNum = Utils.findRequiredViewAsType(source, R.id.tv_ACallNum, "field 'tvACallNum'", TextView.class);
        target.tvAMoney = Utils.findRequiredViewAsType(source, R.id.tv_AMoney, "field 'tvAMoney'", TextView.class);
        target.tvPSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_PSmsNum, "field 'tvPSmsNum'", TextView.class);
        target.tvPCallNum = Utils.findRequiredViewAsType(source, R.id.tv_PCallNum, "field 'tvPCallNum'", TextView.class);
        target.tvPMoney = Utils.findRequiredViewAsType(source, R.id.tv_PMoney, "field 'tvPMoney'", TextView.class);
        target.tvBuySmsNum = Utils.findRequiredViewAsType(source, R.id.tv_buySmsNum, "field 'tvBuySmsNum'", TextView.class);
        target.tvBuyCallNum = Utils.findRequiredViewAsType(source, R.id.tv_buyCallNum, "field 'tvBuyCallNum'", TextView.class);
        target.tvBuyMoney = Utils.findRequiredViewAsType(source, R.id.tv_buyMoney, "field 'tvBuyMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticalReportFragment target = this.target;
        // A second unbind throws, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping all fifteen references stops the fragment from holding on to its old views
        // after unbinding.
        target.tvSearch = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvHSmsNum = null;
        target.tvHCallNum = null;
        target.tvScore = null;
        target.tvASmsNum = null;
        target.tvACallNum = null;
        target.tvAMoney = null;
        target.tvPSmsNum = null;
        target.tvPCallNum = null;
        target.tvPMoney = null;
        target.tvBuySmsNum = null;
        target.tvBuyCallNum = null;
        target.tvBuyMoney = null;

        // Listeners are detached before the references are dropped, because each one captures
        // target and would otherwise keep the fragment reachable from its views.
        searchView.setOnClickListener(null);
        searchView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
    }
}
