/*
 * Wires the fragment's three view fields and its search click to views looked up under the given
 * layout root, and unbind undoes all of it. Each required lookup throws if the id is absent or the
 * view has another type.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.CompleteEditText;

public class OutStockInputFragment_ViewBinding implements Unbinder {
    private OutStockInputFragment target;

    private View viewSearch;

    @UiThread
    public OutStockInputFragment_ViewBinding(final OutStockInputFragment fragment, View source) {
        target = fragment;

        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        fragment.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_searchText, "field 'etSearchText'", CompleteEditText.class);
        fragment.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);

        viewSearch = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap starts
        // one search.
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OutStockInputFragment fragment = target;
        // A second unbind throws, since target is nulled by the first; clearing the listener also
        // drops the view's reference to the fragment.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.tvTitle = null;
        fragment.etSearchText = null;
        fragment.rvDataList = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
