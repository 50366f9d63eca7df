/*
 * Butter Knife binding for DraftBoxTimingDialog: it writes the two text views into the dialog's
 * fields and wires three views to onClick through debouncing listeners. tv_draft_box is both a
 * field and a click target, tv_timing is display only, and the other two ids are click targets
 * only. unbind works once, clearing the fields and listeners.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class DraftBoxTimingDialog_ViewBinding implements Unbinder {

    private DraftBoxTimingDialog target;

    private View viewTvDraftBox;
    private View viewTvRemind;
    private View viewLlDraftBox;


    @UiThread
    public DraftBoxTimingDialog_ViewBinding(DraftBoxTimingDialog target) {
        // Looks views up in the dialog's decor view, which needs the content view already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DraftBoxTimingDialog_ViewBinding(final DraftBoxTimingDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field cast and the click listener; the cast throws if the
        // view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_draft_box, "field 'tvDraftBox' and method 'onClick'");
        target.tvDraftBox = Utils.castView(view, R.id.tv_draft_box, "field 'tvDraftBox'", TextView.class);
        viewTvDraftBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvTiming gets no click listener, so taps on it do nothing.
        target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
        // tv_remind and ll_draft_box have no fields; their views are kept only so unbind can
        // detach the listeners.
        view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onClick'");
        viewTvRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_draft_box, "method 'onClick'");
        viewLlDraftBox = view;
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
        DraftBoxTimingDialog target = this.target;
        // A second unbind throws; the dialog nulls its unbinder after the first to avoid it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDraftBox = null;
        target.tvTiming = null;

        // Removing each listener drops the view's reference back to the dialog.
        viewTvDraftBox.setOnClickListener(null);
        viewTvDraftBox = null;
        viewTvRemind.setOnClickListener(null);
        viewTvRemind = null;
        viewLlDraftBox.setOnClickListener(null);
        viewLlDraftBox = null;
    }
}
