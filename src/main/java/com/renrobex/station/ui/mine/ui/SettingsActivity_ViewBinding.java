/*
 * ButterKnife view binding for SettingsActivity: the constructor looks up each required view by id
 * under the source view (the window decor view by default), stores typed references into the
 * activity's fields and attaches debouncing click listeners that forward to its onViewClicked
 * overloads. The back row calls the no-argument overload; the other listening rows pass the
 * clicked view so the activity can switch on its id. View references are kept here only so unbind
 * can remove their listeners, and unbind works once, throwing on a second call.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private SettingsActivity target;

    /**
     * These views are held only so their click listeners can be detached in unbind.
     */
    private View llBackView;
    private View rlPersonalInformationView;
    private View rlChangePasswordView;
    private View llAboutUsView;
    private View tvSystemSettingsView;
    private View tvSignOutView;
    private View tvSystemAccountCloseView;
    private View rlAccountSwitchView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Views without click handling are looked up and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_personal_information, "field 'rlPersonalInformation' and method 'onViewClicked'");
        target.rlPersonalInformation = Utils.castView(view, R.id.rl_personal_information, "field 'rlPersonalInformation'", RelativeLayout.class);
        rlPersonalInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_Password, "field 'rlChangePassword' and method 'onViewClicked'");
        target.rlChangePassword = Utils.castView(view, R.id.rl_change_Password, "field 'rlChangePassword'", RelativeLayout.class);
        rlChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'onViewClicked'");
        target.llAboutUs = Utils.castView(view, R.id.ll_about_us, "field 'llAboutUs'", RelativeLayout.class);
        llAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_System_settings, "field 'tvSystemSettings' and method 'onViewClicked'");
        target.tvSystemSettings = Utils.castView(view, R.id.tv_System_settings, "field 'tvSystemSettings'", RelativeLayout.class);
        tvSystemSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
        // The update row gets no listener here; SettingsActivity sets its click listener itself in
        // initListener.
        target.tvCheckUpdates = Utils.findRequiredViewAsType(source, R.id.tv_Check_updates, "field 'tvCheckUpdates'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'tvSignOut' and method 'onViewClicked'");
        target.tvSignOut = Utils.castView(view, R.id.tv_sign_out, "field 'tvSignOut'", LinearLayout.class);
        tvSignOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvUnloun = Utils.findRequiredViewAsType(source, R.id.tv_unloun, "field 'tvUnloun'", TextView.class);
        // These two rows have no field in the activity, so only the view is kept, for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_System_account_close, "method 'onViewClicked'");
        tvSystemAccountCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_switch, "method 'onViewClicked'");
        rlAccountSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.rlPersonalInformation = null;
        target.rlChangePassword = null;
        target.llAboutUs = null;
        target.tvSystemSettings = null;
        target.tvCurrentVersion = null;
        target.tvCheckUpdates = null;
        target.tvSignOut = null;
        target.tvUnloun = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rlPersonalInformationView.setOnClickListener(null);
        rlPersonalInformationView = null;
        rlChangePasswordView.setOnClickListener(null);
        rlChangePasswordView = null;
        llAboutUsView.setOnClickListener(null);
        llAboutUsView = null;
        tvSystemSettingsView.setOnClickListener(null);
        tvSystemSettingsView = null;
        tvSignOutView.setOnClickListener(null);
        tvSignOutView = null;
        tvSystemAccountCloseView.setOnClickListener(null);
        tvSystemAccountCloseView = null;
        rlAccountSwitchView.setOnClickListener(null);
        rlAccountSwitchView = null;
    }
}
