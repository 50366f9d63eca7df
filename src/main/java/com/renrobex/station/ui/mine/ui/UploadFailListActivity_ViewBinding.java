/*
 * Connects UploadFailListActivity's layout to its fields and sends clicks from ten views to the
 * activity's single onClick(View); unbind undoes both. The one-argument constructor searches the
 * activity window's decor view, so it only finds views after the content view has been set. The
 * fields of this class keep each clickable view so its listener can be removed later. unbind works
 * once per binding: it clears the activity's view fields first, then detaches and drops every
 * stored listener.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.PositonIndicatorLayout;

/**
 * Fields that exist only to handle clicks are not set on the target, so the target's onClick must
 * tell those views apart by id.
 */
public class UploadFailListActivity_ViewBinding implements Unbinder {
    private UploadFailListActivity target;

    /**
     * Only views that get a click listener are stored here, because unbind must reach them again.
     * Views bound only as fields are reached through the target instead.
     */
    private View checkView;
    private View totalView;
    private View cancelView;
    private View typeInstockView;
    private View typeOutstockView;
    private View backView;
    private View llFilterView;
    private View rlFilterView;
    private View submitView;
    private View logView;

    @UiThread
    public UploadFailListActivity_ViewBinding(UploadFailListActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's content
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadFailListActivity_ViewBinding(final UploadFailListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or has the wrong type, and the
        // quoted text names the field in that error.
        target.tv_filter_all_show = Utils.findRequiredViewAsType(source, R.id.tv_filter_all_show, "field 'tv_filter_all_show'", TextView.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        // ll_bottom is read from the ll_exchange id, so renaming that id in the layout breaks this
        // binding and not the field name.
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'll_bottom'", LinearLayout.class);
        // Views that need both a field and a listener are found once and then cast. The same
        // instance then gets the listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
        target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
        checkView = view;
        // Every listener forwards to the same target.onClick, so adding a clickable view here also
        // needs a matching id case in the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total' and method 'onClick'");
        target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
        totalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.pil_tip_type = Utils.findRequiredViewAsType(source, R.id.pil_tip_type, "field 'pil_tip_type'", PositonIndicatorLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_type_instock, "field 'tv_type_instock' and method 'onClick'");
        target.tv_type_instock = Utils.castView(view, R.id.tv_type_instock, "field 'tv_type_instock'", TextView.class);
        typeInstockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type_outstock, "field 'tv_type_outstock' and method 'onClick'");
        target.tv_type_outstock = Utils.castView(view, R.id.tv_type_outstock, "field 'tv_type_outstock'", TextView.class);
        typeOutstockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This view and the four below it get a click listener only, with no field on the
        // activity. The stored reference is the only way to detach the listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_filter, "method 'onClick'");
        rlFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
        llFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_log, "method 'onClick'");
        logView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadFailListActivity target = this.target;
        // A second unbind, or one made after the target was cleared, fails here instead of
        // touching null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before any other step, so even if a later step throws, a
        // repeated call still hits the guard.
        this.target = null;

        target.tv_filter_all_show = null;
        target.rvDataList = null;
        target.ll_bottom = null;
        target.iv_check = null;
        target.tv_total = null;
        target.tv_cancel = null;
        target.pil_tip_type = null;
        target.tv_type_instock = null;
        target.tv_type_outstock = null;

        // The anonymous listeners capture the activity, so they are detached before the references
        // are dropped. This stops the views from keeping the activity reachable.
        checkView.setOnClickListener(null);
        checkView = null;
        totalView.setOnClickListener(null);
        totalView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        typeInstockView.setOnClickListener(null);
        typeInstockView = null;
        typeOutstockView.setOnClickListener(null);
        typeOutstockView = null;
        backView.setOnClickListener(null);
        backView = null;
        rlFilterView.setOnClickListener(null);
        rlFilterView = null;
        llFilterView.setOnClickListener(null);
        llFilterView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        logView.setOnClickListener(null);
        logView = null;
    }
}
