/*
 * Binds a CustomerSearchActivity to its layout. The refresh layout, list and keyword field are
 * found by id and stored in the activity's fields. The back and search views get debounced click
 * listeners that call the activity's onClick(View). unbind removes those listeners, nulls the
 * fields and may be run only once.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class CustomerSearchActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which lets a second unbind be detected.
     */
    private CustomerSearchActivity target;

    private View viewBack;
    private View viewSearch;

    @UiThread
    public CustomerSearchActivity_ViewBinding(CustomerSearchActivity target) {
        // Uses the decor view as the root of every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerSearchActivity_ViewBinding(final CustomerSearchActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes the lookup throw, with the quoted field
        // name in the message.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_customer_search_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_customer_search_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.activity_customer_search_et_searchKey, "field 'etSearchKey'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_customer_search_ll_back, "method 'onClick'");
        viewBack = view;
        // The listener forwards each accepted click to one onClick, which branches on the view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_customer_search_tv_search, "method 'onClick'");
        viewSearch = view;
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
        CustomerSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first makes a second unbind throw at the guard.
        this.target = null;

        target.srlRefresh = null;
        target.rvDataList = null;
        target.etSearchKey = null;

        // Detaching the listeners stops these views from holding the activity through the
        // anonymous listener classes.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
