/*
 * Binder that ButterKnife.bind creates for ChangePermissionsDialog. It looks up the username text,
 * the create button, the three sharing rows and the two radio buttons by id and stores them in the
 * dialog's public fields. It then attaches debounced click listeners that forward to onViewClicked
 * and checked-change listeners that forward to onFocusChange. Each view that gets a listener is
 * also kept here. unbind detaches each of those listeners and nulls each dialog field it filled,
 * after which the dialog's views can no longer be used.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ChangePermissionsDialog_ViewBinding implements Unbinder {
    private ChangePermissionsDialog target;

    /**
     * One reference for each view given a listener, including the cancel text, which has no field
     * in the dialog.
     */
    private View viewCreate;
    private View viewSharedStock;
    private View viewSharedSend;
    private View viewSharedTemplate;
    private View viewAllShared;
    private View viewMoShared;
    private View viewCancel;

    @UiThread
    public ChangePermissionsDialog_ViewBinding(ChangePermissionsDialog target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set; onCreate sets it before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePermissionsDialog_ViewBinding(final ChangePermissionsDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id or the view has a different type.
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        // The create view is both a field and a click source, so it is found once and then cast
        // into the field.
        view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
        viewCreate = view;
        // Debouncing drops a click that arrives while the previous one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shared_stock, "field 'llSharedStock' and method 'onViewClicked'");
        target.llSharedStock = Utils.castView(view, R.id.ll_shared_stock, "field 'llSharedStock'", LinearLayout.class);
        viewSharedStock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shared_send, "field 'llSharedSend' and method 'onViewClicked'");
        target.llSharedSend = Utils.castView(view, R.id.ll_shared_send, "field 'llSharedSend'", LinearLayout.class);
        viewSharedSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shared_template, "field 'llSharedTemplate' and method 'onViewClicked'");
        target.llSharedTemplate = Utils.castView(view, R.id.ll_shared_template, "field 'llSharedTemplate'", LinearLayout.class);
        viewSharedTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The radio buttons get checked-change listeners that are not debounced and fire on every
        // change, including setChecked calls made by the dialog, which its row-sync logic depends
        // on.
        view = Utils.findRequiredView(source, R.id.rb_all_shared, "field 'rbAllShared' and method 'onFocusChange'");
        target.rbAllShared = Utils.castView(view, R.id.rb_all_shared, "field 'rbAllShared'", RadioButton.class);
        viewAllShared = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_mo_shared, "field 'rbMoShared' and method 'onFocusChange'");
        target.rbMoShared = Utils.castView(view, R.id.rb_mo_shared, "field 'rbMoShared'", RadioButton.class);
        viewMoShared = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        // Cancel is bound only for its click; the dialog has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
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
        ChangePermissionsDialog target = this.target;
        // Guards against a second unbind; the dialog avoids that by nulling its unbinder after the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUsername = null;
        target.tvCreate = null;
        target.llSharedStock = null;
        target.llSharedSend = null;
        target.llSharedTemplate = null;
        target.rbAllShared = null;
        target.rbMoShared = null;

        // Listeners are detached from the saved views so that events no longer reach the dialog
        // after unbinding; the two radio buttons have their checked-change listeners cleared
        // instead of click listeners.
        viewCreate.setOnClickListener(null);
        viewCreate = null;
        viewSharedStock.setOnClickListener(null);
        viewSharedStock = null;
        viewSharedSend.setOnClickListener(null);
        viewSharedSend = null;
        viewSharedTemplate.setOnClickListener(null);
        viewSharedTemplate = null;
        ((CompoundButton) viewAllShared).setOnCheckedChangeListener(null);
        viewAllShared = null;
        ((CompoundButton) viewMoShared).setOnCheckedChangeListener(null);
        viewMoShared = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
