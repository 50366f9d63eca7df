/*
 * Binder for GuidePagesActivity that assigns its button and banner fields and routes button clicks
 * to onViewClicked(). The button view is looked up once and used both for the field and for the
 * click listener. That view is kept so unbind() can detach the listener after clearing the
 * activity's fields. unbind() throws if it is called a second time.
 */
package com.renrobex.station.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renrobex.station.R;

public class GuidePagesActivity_ViewBinding implements Unbinder {
    private GuidePagesActivity target;

    /**
     * Held only so unbind() can remove the click listener set on this view.
     */
    private View viewBtnTest;

    @UiThread
    public GuidePagesActivity_ViewBinding(GuidePagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuidePagesActivity_ViewBinding(final GuidePagesActivity target, View source) {
        this.target = target;

        View view;
        // One required lookup covers both the field and the click handler; the message names both
        // for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'onViewClicked'");
        target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", TextView.class);
        viewBtnTest = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls onViewClicked() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.cbTest = Utils.findRequiredViewAsType(source, R.id.cb_test, "field 'cbTest'", ConvenientBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnTest = null;
        target.cbTest = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        viewBtnTest.setOnClickListener(null);
        viewBtnTest = null;
    }
}
