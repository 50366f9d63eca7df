/*
 * Binds the views of a TipDialog4 from its window and sends taps on the cancel and confirm views
 * to its onClick method. The constructor fills four public view fields on the dialog. unbind
 * empties those fields and detaches both click listeners, so the dialog must not touch those
 * fields after unbinding.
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

public class TipDialog4_ViewBinding implements Unbinder {
    private TipDialog4 target;

    private View viewTvCancel;
    private View viewTvConfirm;

    @UiThread
    public TipDialog4_ViewBinding(TipDialog4 target) {
        // Uses the decor view of the dialog's window as the lookup root, so the dialog's content
        // view must already be set; otherwise the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TipDialog4_ViewBinding(final TipDialog4 target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        // The debouncing listener ignores a tap that comes too soon after another. It then passes
        // the view to onClick, which tells cancel from confirm by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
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
        TipDialog4 target = this.target;
        // Clearing target makes a second unbind throw, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
