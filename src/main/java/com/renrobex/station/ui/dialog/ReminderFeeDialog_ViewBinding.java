/*
 * Connects ReminderFeeDialog's annotated fields and click handler to views in the dialog's window,
 * and undoes that on unbind. The constructor looks up iv_content and tv_submit, stores them in the
 * dialog's public fields and routes tv_submit clicks to onClick. unbind clears those fields and
 * the listener, and it can run only once.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ReminderFeeDialog_ViewBinding implements Unbinder {
    private ReminderFeeDialog target;

    private View viewTvSubmit;

    @UiThread
    public ReminderFeeDialog_ViewBinding(ReminderFeeDialog target) {
        // This searches the decor view, so setContentView must already have run, as it does before
        // binding in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReminderFeeDialog_ViewBinding(final ReminderFeeDialog target, View source) {
        this.target = target;

        View view;
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewTvSubmit = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReminderFeeDialog target = this.target;
        // Nulling target first makes a second unbind throw here instead of touching views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivContent = null;
        target.tvSubmit = null;

        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
    }
}
