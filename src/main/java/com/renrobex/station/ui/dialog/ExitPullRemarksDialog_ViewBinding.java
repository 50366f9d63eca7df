/*
 * Binds ExitPullRemarksDialog's remark field and title to its fields. It routes the cancel and
 * confirm views to its onClick through debounced listeners and remembers both views so unbind can
 * detach them. unbind may run once, and afterwards the dialog's two view fields are null.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ExitPullRemarksDialog_ViewBinding implements Unbinder {
    private ExitPullRemarksDialog target;

    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public ExitPullRemarksDialog_ViewBinding(ExitPullRemarksDialog target) {
        // The decor view is searched, so the dialog's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExitPullRemarksDialog_ViewBinding(final ExitPullRemarksDialog target, View source) {
        this.target = target;

        View view;
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemarks'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        // Cancel and confirm share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewConfirm = view;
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
        ExitPullRemarksDialog target = this.target;
        if (target == null) {
            // Thrown on a second unbind; the dialog's dismiss nulls its unbinder, so it calls this
            // at most once per binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etRemarks = null;
        target.tvTitle = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
