/*
 * Connects EditInfoDialog's nickname field and its cancel and confirm buttons to the dialog. Each
 * button is stored both in a dialog field and here, and both route their clicks to onClick. unbind
 * may run only once; it clears the dialog's three fields and the two listeners.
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

public class EditInfoDialog_ViewBinding implements Unbinder {
    private EditInfoDialog target;

    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public EditInfoDialog_ViewBinding(EditInfoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditInfoDialog_ViewBinding(final EditInfoDialog target, View source) {
        this.target = target;

        View view;
        target.etSubNickName = Utils.findRequiredViewAsType(source, R.id.et_subNickName, "field 'etSubNickName'", EditText.class);
        // One lookup serves two uses, so the description names both the field and the method in
        // any missing-view error.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        // castView checks that the found view is a TextView before it is assigned.
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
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
        EditInfoDialog target = this.target;
        // Guards against a repeated unbind; the dialog avoids that by nulling its unbinder.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSubNickName = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
