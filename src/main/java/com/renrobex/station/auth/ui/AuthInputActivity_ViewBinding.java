/*
 * Connects AuthInputActivity to its layout. It looks up the two text fields and the protocol row,
 * stores them in the activity's fields, and routes clicks on four views to the activity's
 * onViewClicked. Each click listener is debounced, so quick repeat taps are dropped. unbind clears
 * the activity's fields and detaches every listener, and it may run only once.
 */
package com.renrobex.station.auth.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class AuthInputActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AuthInputActivity target;

    /**
     * Each view that gets a listener is kept so that unbind can detach it.
     */
    private View viewBack;

    private View viewAcceptProtocol;

    private View viewLookProtocol;

    private View viewSubmit;

    @UiThread
    public AuthInputActivity_ViewBinding(AuthInputActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthInputActivity_ViewBinding(final AuthInputActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change shows up at bind time.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
        // The protocol row is both a field and a click target, so it is looked up once and then
        // cast to the field's type.
        view = Utils.findRequiredView(source, R.id.ll_accept_protocol, "field 'llAcceptProtocol' and method 'onViewClicked'");
        target.llAcceptProtocol = Utils.castView(view, R.id.ll_accept_protocol, "field 'llAcceptProtocol'", LinearLayout.class);
        viewAcceptProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, look-protocol and submit views have no field in the activity and are held only
        // here.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_protocol, "method 'onViewClicked'");
        viewLookProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthInputActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etCardNumber = null;
        target.llAcceptProtocol = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // activity.
        viewAcceptProtocol.setOnClickListener(null);
        viewAcceptProtocol = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLookProtocol.setOnClickListener(null);
        viewLookProtocol = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
