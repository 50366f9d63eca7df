/*
 * Connects a CustomerModifyActivity to its layout. Six text views and inputs, two checkboxes and a
 * card view are found by id and written into the activity's public fields. Five views get click
 * listeners that call the activity's onClick(View). The two checkboxes serve both as stored fields
 * and as click targets, so each is found once and then cast. Every clickable view is also kept
 * here so unbind can remove its listener; unbind then nulls the activity's fields and can be run
 * only once.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;

/**
 * target is null after unbind, which is how a repeated unbind is detected.
 */
public class CustomerModifyActivity_ViewBinding implements Unbinder {
    private CustomerModifyActivity target;

    private View viewNoDsTip;
    private View viewNoRkTip;
    private View viewBack;
    private View viewOk;
    private View viewSelectGroup;

    @UiThread
    public CustomerModifyActivity_ViewBinding(CustomerModifyActivity target) {
        // Binds against the decor view, the root of the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerModifyActivity_ViewBinding(final CustomerModifyActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view's class differs, and the quoted text
        // identifies the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_customer_modify_tv_title, "field 'tvTitle'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_customer_modify_et_mobile, "field 'etMobile'", EditText.class);
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.activity_customer_modify_et_nickName, "field 'etNickName'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.activity_customer_modify_et_remark, "field 'etRemark'", EditText.class);
        // The description names both uses, so an error for a missing checkbox mentions the field
        // and the click handler.
        view = Utils.findRequiredView(source, R.id.cb_no_ds_tip, "field 'cbBtn2' and method 'onClick'");
        // castView checks that the found view is a CheckBox before it is stored as cbBtn2.
        target.cbBtn2 = Utils.castView(view, R.id.cb_no_ds_tip, "field 'cbBtn2'", CheckBox.class);
        viewNoDsTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_no_rk_tip, "field 'cbBtn1' and method 'onClick'");
        target.cbBtn1 = Utils.castView(view, R.id.cb_no_rk_tip, "field 'cbBtn1'", CheckBox.class);
        viewNoRkTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The card view is only stored in a field; no listener is attached to it.
        target.ccBlackAuth = Utils.findRequiredViewAsType(source, R.id.cc_black_auth, "field 'ccBlackAuth'", CCardView.class);
        view = Utils.findRequiredView(source, R.id.activity_customer_modify_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_customer_modify_tv_ok, "method 'onClick'");
        viewOk = view;
        // Debouncing matters most on this view: without it, a quick double tap on save could call
        // presenter.onSave twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_customer_group, "method 'onClick'");
        viewSelectGroup = view;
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
        CustomerModifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so a second call throws at the guard above.
        this.target = null;

        target.tvTitle = null;
        target.tvNote = null;
        target.tv_group_name = null;
        target.etMobile = null;
        target.etNickName = null;
        target.etRemark = null;
        target.cbBtn2 = null;
        target.cbBtn1 = null;
        target.ccBlackAuth = null;

        // Removing the listeners drops each view's hold on its anonymous listener and, through it,
        // on the activity.
        viewNoDsTip.setOnClickListener(null);
        viewNoDsTip = null;
        viewNoRkTip.setOnClickListener(null);
        viewNoRkTip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewSelectGroup.setOnClickListener(null);
        viewSelectGroup = null;
    }
}
