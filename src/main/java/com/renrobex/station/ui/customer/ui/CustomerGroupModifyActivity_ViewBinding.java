/*
 * Ties CustomerGroupModifyActivity's two view fields and its click handler to views found under a
 * root view, and undoes that in unbind. The constructor fills the title and name fields by id. It
 * then attaches debounced click listeners to the back and OK views, and both call target.onClick,
 * which tells them apart by view id. unbind may run once; it nulls the activity's fields and
 * detaches both listeners.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CustomerGroupModifyActivity_ViewBinding implements Unbinder {
    private CustomerGroupModifyActivity target;

    private View viewBack;
    private View viewOk;

    @UiThread
    public CustomerGroupModifyActivity_ViewBinding(CustomerGroupModifyActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerGroupModifyActivity_ViewBinding(final CustomerGroupModifyActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_cus_group_modify_tv_title, "field 'tvTitle'", TextView.class);
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.activity_cus_group_modify_et_groupName, "field 'etGroupName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_tv_ok, "method 'onClick'");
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
        CustomerGroupModifyActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etGroupName = null;

        // The views are kept in this object so their listeners can be removed after the activity's
        // fields are nulled.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
