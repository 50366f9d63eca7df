/*
 * Binds TripartiteTemplateFragment's list and refresh layout into its fields and routes clicks on
 * the third-info row to its onViewClicked. Only a constructor that takes the root view to search
 * is provided. unbind clears the two fields, detaches the row's listener and throws if called
 * twice.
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

public class TripartiteTemplateFragment_ViewBinding implements Unbinder {

    private TripartiteTemplateFragment target;
    private View thirdInfoView;

    @UiThread
    public TripartiteTemplateFragment_ViewBinding(TripartiteTemplateFragment target, View source) {
        this.target = target;

        View view;
        target.rvTempList = Utils.findRequiredViewAsType(source, R.id.rv_temp_list, "field 'rvTempList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // The row has no field in the fragment, so it is kept only here for unbind.
        view = Utils.findRequiredView(source, R.id.ll_third_info, "method 'onViewClicked'");
        thirdInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TripartiteTemplateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target field doubles as the bound flag for rejecting a second unbind.
        this.target = null;

        target.rvTempList = null;
        target.srlRefresh = null;

        // Removing the listener drops its reference to the fragment.
        thirdInfoView.setOnClickListener(null);
        thirdInfoView = null;
    }
}
