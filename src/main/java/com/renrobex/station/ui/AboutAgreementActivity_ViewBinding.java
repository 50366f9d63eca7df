/*
 * Binder that fills AboutAgreementActivity's three view fields from its view tree and clears them
 * again. Construction looks each view up by id and assigns it to the target's public field.
 * unbind() then nulls those fields and detaches from the activity, and may run only once.
 */
package com.renrobex.station.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class AboutAgreementActivity_ViewBinding implements Unbinder {
    private AboutAgreementActivity target;

    @UiThread
    public AboutAgreementActivity_ViewBinding(AboutAgreementActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutAgreementActivity_ViewBinding(AboutAgreementActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view is not of the given class.
        target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'titleBarBack'", LinearLayout.class);
        target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutAgreementActivity target = this.target;
        // A second unbind() finds target already null and throws, so each binding instance is
        // unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbind.
        target.titleBarBack = null;
        target.titleBarTitle = null;
        target.tvContent = null;
    }
}
