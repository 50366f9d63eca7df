/*
 * Fills ModifySubAccountActivity's five view fields from its layout. Clicks on the back row and on
 * the submit text view go to the activity's onViewClicked(View), which tells them apart by id. The
 * one-argument constructor searches the window's decor view and delegates to the two-argument one,
 * which does the lookups. unbind clears the fields, detaches both listeners and can run only once.
 */
package com.renrobex.station.ui.mine.ui;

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

/**
 * 修改子账户密码
 *
 */

public class ModifySubAccountActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is what makes a second unbind throw.
     */
    private ModifySubAccountActivity activity;

    /**
     * This field and viewSubmit keep the two clickable views so that unbind can remove their
     * listeners.
     */
    private View viewBack;

    private View viewSubmit;

    @UiThread
    public ModifySubAccountActivity_ViewBinding(ModifySubAccountActivity activity) {
        // The decor view contains the activity's content only after its layout has been set.
        // Binding earlier makes the required lookups throw.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ModifySubAccountActivity_ViewBinding(final ModifySubAccountActivity activity, View source) {
        this.activity = activity;

        View view;
        // If an id is absent or of the wrong type, the lookup throws IllegalStateException quoting
        // the field and method description.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        activity.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        activity.etSubAccountPassword = Utils.findRequiredViewAsType(source, R.id.et_sub_account_password, "field 'etSubAccountPassword'", EditText.class);
        // R.id.textView is the submit control: onViewClicked sends this id to
        // submitPasswordChange, and the activity's watcher toggles its visibility.
        view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onViewClicked'");
        activity.textView = Utils.castView(view, R.id.textView, "field 'textView'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is cleared first so that a repeated call throws "Bindings already cleared."
        // The fields are nulled after that.
        ModifySubAccountActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.llBack = null;
        activity.tvTitle = null;
        activity.tvAccount = null;
        activity.etSubAccountPassword = null;
        activity.textView = null;

        // Each listener captures the activity, so detaching it releases the activity from views
        // that may outlive it.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
