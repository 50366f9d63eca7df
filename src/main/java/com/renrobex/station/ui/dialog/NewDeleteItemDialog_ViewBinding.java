/*
 * Binds NewDeleteItemDialog's cancel and ok views and routes their clicks to the dialog's onClick.
 * It keeps the target and both views so that unbind can detach the listeners and drop the
 * references. unbind can run only once; a second call throws.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class NewDeleteItemDialog_ViewBinding implements Unbinder {
    private NewDeleteItemDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public NewDeleteItemDialog_ViewBinding(NewDeleteItemDialog target) {
        // Searches the window's decor view, so setContentView must already have run, as it does in
        // the dialog's onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewDeleteItemDialog_ViewBinding(final NewDeleteItemDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the inflated layout, and puts the
        // description text in the message.
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
        cancelView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables clicks,
        // so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Guards against a double unbind; the dialog avoids it by nulling its Unbinder after the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
