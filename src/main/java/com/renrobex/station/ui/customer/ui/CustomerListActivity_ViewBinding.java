/*
 * Ties CustomerListActivity's view fields and click handler to views found under a root view, and
 * releases them in unbind. Thirteen fields are assigned. Nine views get a debounced click listener
 * that calls target.onClick, which picks the action by view id. Six of those views are also
 * fields: the add card, check icon, total text, cancel text and both submit buttons. Back, search
 * and settings are bound only for clicks. unbind may run once; it nulls every field and then
 * detaches all nine listeners.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class CustomerListActivity_ViewBinding implements Unbinder {
    private CustomerListActivity target;

    /**
     * One reference for each clickable view, kept so unbind can detach its listener after the
     * activity's fields are cleared.
     */
    private View viewCustomerListAdd;
    private View viewSubmitUpload;
    private View viewTotal;
    private View viewSubmit;
    private View viewSetting;
    private View viewCancel;
    private View viewCheck;
    private View viewBack;
    private View viewSearch;

    @UiThread
    public CustomerListActivity_ViewBinding(CustomerListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerListActivity_ViewBinding(final CustomerListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not under the root or the view has another
        // type, so a layout that drops one of these ids fails here at bind time.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_et_key, "field 'etSearchKey'", EditText.class);
        // A view that is both a field and a click target is looked up once, cast for the field and
        // kept for the listener; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.cc_customer_list_add, "field 'cc_customer_list_add' and method 'onClick'");
        target.cc_customer_list_add = Utils.castView(view, R.id.cc_customer_list_add, "field 'cc_customer_list_add'", CCardView.class);
        viewCustomerListAdd = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Footer, empty-state layout, content root and count text are fields only, with no click
        // listener.
        target.ll_customer_list_bottom = Utils.findRequiredViewAsType(source, R.id.ll_customer_list_bottom, "field 'll_customer_list_bottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
        target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total' and method 'onClick'");
        target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
        viewTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit_upload, "field 'btn_submit_upload' and method 'onClick'");
        target.btn_submit_upload = Utils.castView(view, R.id.btn_submit_upload, "field 'btn_submit_upload'", Button.class);
        viewSubmitUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Back, search and settings have no fields; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.activity_customer_list_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_customer_list_tv_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_customer_list_tv_setting, "method 'onClick'");
        viewSetting = view;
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
        CustomerListActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled first so the activity holds no view references afterwards; the
        // listeners are then removed from the views kept in this object.
        target.srlRefresh = null;
        target.rvDataList = null;
        target.etSearchKey = null;
        target.cc_customer_list_add = null;
        target.ll_customer_list_bottom = null;
        target.iv_check = null;
        target.tv_total = null;
        target.tv_cancel = null;
        target.btn_submit = null;
        target.ll_empty = null;
        target.rl_content = null;
        target.tv_desc = null;
        target.btn_submit_upload = null;

        // Each kept view has its listener removed and its reference dropped, in the same pairs for
        // all nine.
        viewCustomerListAdd.setOnClickListener(null);
        viewCustomerListAdd = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewTotal.setOnClickListener(null);
        viewTotal = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewSubmitUpload.setOnClickListener(null);
        viewSubmitUpload = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}
