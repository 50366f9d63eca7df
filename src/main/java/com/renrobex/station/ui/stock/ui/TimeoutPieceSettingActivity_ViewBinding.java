/*
 * Binds the timeout-rule settings activity's fields to views found under a source view. Clicks on
 * the back, start-time, end-time and save views go to its onViewClicked. unbind undoes this once,
 * nulling the fields and removing all four listeners, and throws if called again.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class TimeoutPieceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by unbind, which makes a second unbind detectable.
     */
    private TimeoutPieceSettingActivity target;

    /**
     * References to the four clickable views, kept so unbind can detach their listeners.
     */
    private View llBackView;
    private View rlStartTimeView;
    private View rlEndTimeView;
    private View tvRuleSaveView;

    @UiThread
    public TimeoutPieceSettingActivity_ViewBinding(TimeoutPieceSettingActivity target) {
        // Uses the window's decor view as the root, so the content layout must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeoutPieceSettingActivity_ViewBinding(final TimeoutPieceSettingActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing, the lookup throws, and the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handling are looked up and cast in a single call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvStorageTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_storage_time_start, "field 'tvStorageTimeStart'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
        target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
        rlStartTimeView = view;
        // The listener captures the final target parameter rather than the field, so clicks keep
        // reaching the activity until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvStorageTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_storage_time_end, "field 'tvStorageTimeEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
        target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
        rlEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule_save, "field 'tvRuleSave' and method 'onViewClicked'");
        target.tvRuleSave = Utils.castView(view, R.id.tv_rule_save, "field 'tvRuleSave'", TextView.class);
        tvRuleSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeoutPieceSettingActivity target = this.target;
        // A cleared target means unbind has already run, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvStartTime = null;
        target.tvStorageTimeStart = null;
        target.rlStartTime = null;
        target.tvEndTime = null;
        target.tvStorageTimeEnd = null;
        target.rlEndTime = null;
        target.tvRuleSave = null;

        // Removing the listeners breaks the views' hold on the activity through the captured
        // target.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rlStartTimeView.setOnClickListener(null);
        rlStartTimeView = null;
        rlEndTimeView.setOnClickListener(null);
        rlEndTimeView = null;
        tvRuleSaveView.setOnClickListener(null);
        tvRuleSaveView = null;
    }
}
