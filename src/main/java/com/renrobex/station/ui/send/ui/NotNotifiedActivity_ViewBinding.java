/*
 * Wires the views of NotNotifiedActivity's layout into that activity's fields and sends clicks on
 * four of them to its single onViewClicked handler. The constructor looks up each required view
 * under the source view, casts it to the field's type and stores it on the target. For each
 * clickable view it also keeps a private reference, so that unbind can detach its listener later.
 * unbind then clears every field and listener, and it may run only once per binding.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class NotNotifiedActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, held until unbind; null here means the bindings are already
     * cleared.
     */
    private NotNotifiedActivity target;

    /**
     * Holds the clickable view separately from the activity's field so its listener can still be
     * removed in unbind after the field has been nulled.
     */
    private View viewLlBack;
    private View viewTvSearch;
    private View viewLlAllSelect;
    private View viewTvNoNotice;

    @UiThread
    public NotNotifiedActivity_ViewBinding(NotNotifiedActivity target) {
        // The default source is the window's decor view, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotNotifiedActivity_ViewBinding(final NotNotifiedActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception text thrown when the id is missing
        // from the source view or has the wrong type.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // The debouncing listener drops rapid repeat clicks; all four clickable views call the
        // same onViewClicked, which must tell them apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_searchKey, "field 'etSearchKey'", EditText.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_allSelect, "field 'llAllSelect' and method 'onViewClicked'");
        target.llAllSelect = Utils.castView(view, R.id.ll_allSelect, "field 'llAllSelect'", LinearLayout.class);
        viewLlAllSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_noNotice, "field 'tvNoNotice' and method 'onViewClicked'");
        target.tvNoNotice = Utils.castView(view, R.id.tv_noNotice, "field 'tvNoNotice'", TextView.class);
        viewTvNoNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field llBottom is bound to the view with id ll_exchange, not one named after the
        // field.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llBottom'", LinearLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotNotifiedActivity target = this.target;
        // A second unbind call fails here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvSearch = null;
        target.etSearchKey = null;
        target.llSearch = null;
        target.llAllSelect = null;
        target.tvNoNotice = null;
        target.llBottom = null;
        target.rvDataList = null;
        target.srlRefresh = null;

        // Removing the anonymous listeners drops their captured reference to the activity from the
        // view tree.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewLlAllSelect.setOnClickListener(null);
        viewLlAllSelect = null;
        viewTvNoNotice.setOnClickListener(null);
        viewTvNoNotice = null;
    }
}
