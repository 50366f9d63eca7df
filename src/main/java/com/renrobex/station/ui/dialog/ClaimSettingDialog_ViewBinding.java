/*
 * Wires ClaimSettingDialog's views, listeners and string array from its layout, and later detaches
 * them. The constructor looks up each view by id under a root view and casts it into the dialog's
 * public fields. It routes checked changes on both radios to onFocusChange and three clicks to
 * onViewClicked, and it keeps each view that got a listener so unbind can remove that listener.
 * unbind may run only once per instance: it clears the dialog's view fields and the listeners, and
 * a second call throws.
 */
package com.renrobex.station.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ClaimSettingDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being filled in; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ClaimSettingDialog target;

    /**
     * Views that received listeners, held only so unbind can clear those listeners.
     */
    private View defaultStorageView;
    private View againStorageView;
    private View rulesNumView;
    private View storageDesView;
    private View confirmView;

    @UiThread
    public ClaimSettingDialog_ViewBinding(ClaimSettingDialog target) {
        // Uses the window's decor view as the search root, so the dialog's content view must
        // already be set, as it is after setContentView in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClaimSettingDialog_ViewBinding(final ClaimSettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error; castView throws if the view has another type.
        view = Utils.findRequiredView(source, R.id.rb_default_storage, "field 'rbDefaultStorage' and method 'onFocusChange'");
        target.rbDefaultStorage = Utils.castView(view, R.id.rb_default_storage, "field 'rbDefaultStorage'", RadioButton.class);
        // Kept so unbind can remove its checked listener. Both radios share onFocusChange, which
        // tells them apart by the button's id.
        defaultStorageView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_again_storage, "field 'rbAgainStorage' and method 'onFocusChange'");
        target.rbAgainStorage = Utils.castView(view, R.id.rb_again_storage, "field 'rbAgainStorage'", RadioButton.class);
        againStorageView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        // Fields without a handler use findRequiredViewAsType, which looks up and casts in one
        // step.
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_rules_num, "field 'tvRulesNum' and method 'onViewClicked'");
        target.tvRulesNum = Utils.castView(view, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
        rulesNumView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on the
        // label, icon or confirm is not handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
        target.ivStorageDes = Utils.castView(view, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
        storageDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.llSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The array is read through the source view's context resources, so sendModes is set in
        // the same pass as the views.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.sendModes = res.getStringArray(R.array.rules_num);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClaimSettingDialog target = this.target;
        // Because target is cleared first, any later unbind fails at this check instead of
        // touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the dialog's view fields; sendModes is left as it is, and any dialog code that
        // reads these fields afterwards gets null.
        target.rbDefaultStorage = null;
        target.rbAgainStorage = null;
        target.etStorageNo = null;
        target.tvRulesNum = null;
        target.ivStorageDes = null;
        target.etStartingNumber = null;
        target.llItem = null;
        target.llSettings = null;
        target.tvConfirm = null;

        ((CompoundButton) defaultStorageView).setOnCheckedChangeListener(null);
        defaultStorageView = null;
        ((CompoundButton) againStorageView).setOnCheckedChangeListener(null);
        againStorageView = null;
        // The click listeners are removed in the same way as the two checked listeners above, so
        // these views stop calling into the dialog.
        rulesNumView.setOnClickListener(null);
        rulesNumView = null;
        storageDesView.setOnClickListener(null);
        storageDesView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
