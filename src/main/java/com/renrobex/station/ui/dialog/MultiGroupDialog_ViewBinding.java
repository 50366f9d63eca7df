/*
 * Wires MultiGroupDialog's cancel and OK views to its onClick through debouncing listeners,
 * finding them under the decor view, and removes the listeners in unbind. unbind throws on a
 * second call because it first checks target and then clears it.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class MultiGroupDialog_ViewBinding implements Unbinder {
    private MultiGroupDialog target;

    private View viewCancel;

    private View viewOk;

    @UiThread
    public MultiGroupDialog_ViewBinding(MultiGroupDialog target) {
        // Ids are looked up within the decor view, so the layout must already be set, as onCreate
        // does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiGroupDialog_ViewBinding(final MultiGroupDialog target, View source) {
        this.target = target;

        View view;
        // Both views are required; if either id is missing, binding throws while the dialog is
        // being created.
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
        viewOk = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
