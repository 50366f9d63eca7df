/*
 * Connects ExpressNumInterceptActivity to its layout. The constructor looks up the ticket and note
 * fields and the counter by id and stores them in the activity's fields. It also attaches a
 * debounced click listener to the add, back and scan views, and all three forward to the
 * activity's single onClick, which switches on the view id. unbind undoes this by clearing the
 * fields and listeners, and it may run only once per binding.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ExpressNumInterceptActivity_ViewBinding implements Unbinder {
    private ExpressNumInterceptActivity target;

    /**
     * These views are kept only so unbind can detach their listeners.
     */
    private View viewAddInterception;
    private View viewBack;
    private View viewInterceptScan;

    @UiThread
    public ExpressNumInterceptActivity_ViewBinding(ExpressNumInterceptActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressNumInterceptActivity_ViewBinding(final ExpressNumInterceptActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails, using the quoted description in its message, when the id
        // is absent or the view is of another type.
        target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
        target.tvZs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tvZs'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_interception, "method 'onClick'");
        viewAddInterception = view;
        // The debouncing listener ignores clicks that arrive before the previous click has been
        // processed, so a double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_intercept_scan, "method 'onClick'");
        viewInterceptScan = view;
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
        ExpressNumInterceptActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTicketNo = null;
        target.etNote = null;
        target.tvZs = null;

        // Detaching the listeners drops their references to target, so the activity is no longer
        // reachable through its views.
        viewAddInterception.setOnClickListener(null);
        viewAddInterception = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewInterceptScan.setOnClickListener(null);
        viewInterceptScan = null;
    }
}
