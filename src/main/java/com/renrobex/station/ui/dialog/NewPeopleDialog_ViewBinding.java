/*
 * Binds NewPeopleDialog's balance TextView into its public field and routes clicks on the get
 * button to onClick through a debouncing listener. unbind clears that field and the button
 * listener, and throws if the bindings were already cleared.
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

public class NewPeopleDialog_ViewBinding implements Unbinder {
    private NewPeopleDialog target;

    private View tvGetView;

    @UiThread
    public NewPeopleDialog_ViewBinding(NewPeopleDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewPeopleDialog_ViewBinding(final NewPeopleDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a TextView, naming the field in the
        // message.
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.dialog_new_people_tv_balance, "field 'tvBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_new_people_tv_get, "method 'onClick'");
        tvGetView = view;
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
        // The local copy lets this.target be nulled first while the dialog's view field is still
        // cleared below.
        NewPeopleDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalance = null;

        tvGetView.setOnClickListener(null);
        tvGetView = null;
    }
}
