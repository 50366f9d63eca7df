/*
 * Connects a ModifyNotifyDialog to its layout. The constructor looks up the title text, the mobile
 * input, the all-change row and its label, and stores them in the dialog's fields. It also routes
 * clicks on the all-change row, the cancel view and the ok view to the dialog's onClick. The click
 * views are kept in this object's own fields so unbind can detach their listeners, and unbind
 * undoes both steps once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ModifyNotifyDialog_ViewBinding implements Unbinder
{
    private ModifyNotifyDialog target;

    private View viewAllChange;
    private View viewCancel;
    private View viewOk;

    @UiThread
    public ModifyNotifyDialog_ViewBinding(ModifyNotifyDialog target) {
        // Searches the dialog window's decor view, so the dialog's content must already be set
        // when this runs, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNotifyDialog_ViewBinding(final ModifyNotifyDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception quoting the description string if the id is
        // absent or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_tv_title, "field 'tvTitle'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_et_mobile, "field 'etMobile'", EditText.class);
        // The row is both a field and a click target, so it is looked up once, cast for the field
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_ll_allChange, "field 'llMiddle' and method 'onClick'");
        target.llMiddle = Utils.castView(view, R.id.dialog_modify_mobile_ll_allChange, "field 'llMiddle'", LinearLayout.class);
        viewAllChange = view;
        // All three click handlers forward the clicked view to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvAllChange = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_tv_allChange, "field 'tvAllChange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_ok, "method 'onClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNotifyDialog target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etMobile = null;
        target.llMiddle = null;
        target.tvAllChange = null;

        // Clearing the listeners drops the views' references back to the dialog through the
        // anonymous handlers.
        viewAllChange.setOnClickListener(null);
        viewAllChange = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
