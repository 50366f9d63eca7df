/*
 * Wires ThirdInfoCreateActivity to its layout. Each required view is looked up in the source view,
 * cast and stored in the activity's fields, and the four clickable views get listeners that all
 * forward to onViewClicked. The binding keeps its own references to those clickable views so that
 * unbind can detach their listeners, then set every field it filled back to null.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ThirdInfoCreateActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as already released.
     */
    private ThirdInfoCreateActivity target;

    /**
     * Held only so unbind can remove the click listener; the back and submit views are not stored
     * on the activity at all.
     */
    private View startTimeView;
    private View endTimeView;
    private View backView;
    private View submitView;

    @UiThread
    public ThirdInfoCreateActivity_ViewBinding(ThirdInfoCreateActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdInfoCreateActivity_ViewBinding(final ThirdInfoCreateActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_info_name = Utils.findRequiredViewAsType(source, R.id.et_info_name, "field 'et_info_name'", EditText.class);
        target.et_info_tell = Utils.findRequiredViewAsType(source, R.id.et_info_tell, "field 'et_info_tell'", EditText.class);
        // Looked up once and used both as the field and as the click target, which is why the
        // description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_info_startTime, "field 'tv_info_startTime' and method 'onViewClicked'");
        target.tv_info_startTime = Utils.castView(view, R.id.tv_info_startTime, "field 'tv_info_startTime'", TextView.class);
        startTimeView = view;
        // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
        // fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_info_endTime, "field 'tv_info_endTime' and method 'onViewClicked'");
        target.tv_info_endTime = Utils.castView(view, R.id.tv_info_endTime, "field 'tv_info_endTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_info_address = Utils.findRequiredViewAsType(source, R.id.et_info_address, "field 'et_info_address'", EditText.class);
        target.tv_info_address_count = Utils.findRequiredViewAsType(source, R.id.tv_info_address_count, "field 'tv_info_address_count'", TextView.class);
        target.tv_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tv_fail_reason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit_info, "method 'onViewClicked'");
        submitView = view;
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
        ThirdInfoCreateActivity target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.et_info_name = null;
        target.et_info_tell = null;
        target.tv_info_startTime = null;
        target.tv_info_endTime = null;
        target.et_info_address = null;
        target.tv_info_address_count = null;
        target.tv_fail_reason = null;

        // Listeners are removed before the references are dropped so the views stop holding the
        // anonymous listeners, which capture the activity.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
