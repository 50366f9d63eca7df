/*
 * Binds CustomSignFragment's list and refresh views from a given root view and sends clicks on the
 * create button to onViewClicked through a debouncing listener. The create button is looked up
 * only for its click, so the fragment has no field for it. unbind clears the two fields and that
 * listener, and a second unbind throws.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class CustomSignFragment_ViewBinding implements Unbinder {
    private CustomSignFragment target;

    /**
     * Held only so unbind can remove its click listener.
     */
    private View createSignView;

    @UiThread
    public CustomSignFragment_ViewBinding(final CustomSignFragment target, View source) {
        this.target = target;

        View view;
        target.rvSignList = Utils.findRequiredViewAsType(source, R.id.rv_signList, "field 'rvSignList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // The description names only the method, since this view is not stored on the fragment; a
        // missing id still raises an exception.
        view = Utils.findRequiredView(source, R.id.ll_create_sign, "method 'onViewClicked'");
        createSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomSignFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSignList = null;
        target.srlRefresh = null;

        createSignView.setOnClickListener(null);
        createSignView = null;
    }
}
