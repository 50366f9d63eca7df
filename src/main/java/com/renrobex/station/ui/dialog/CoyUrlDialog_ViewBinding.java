/*
 * Butter Knife binding for CoyUrlDialog: it fills tvContent from the given root and sends taps on
 * the cancel and confirm views to onClick through debouncing listeners. unbind works once,
 * clearing the field and both listeners.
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

public class CoyUrlDialog_ViewBinding implements Unbinder {
    private CoyUrlDialog target;

    private View viewTvCancel;
    private View viewTvConfirm;

    @UiThread
    public CoyUrlDialog_ViewBinding(CoyUrlDialog target) {
        // Searches the dialog's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoyUrlDialog_ViewBinding(final CoyUrlDialog target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // Cancel and confirm are bound for clicks only; the views are kept just so unbind can
        // remove their listeners.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewTvConfirm = view;
        // Debouncing drops rapid repeat taps, so one confirm is not delivered twice in quick
        // succession.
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
        CoyUrlDialog target = this.target;
        // Throws on a second unbind; CoyUrlDialog nulls its unbinder to avoid it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;

        // Removing the listeners drops the views' references back to the dialog.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
