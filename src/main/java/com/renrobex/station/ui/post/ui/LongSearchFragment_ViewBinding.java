/*
 * Attaches LongSearchFragment's annotated fields and click handler to the views of an inflated
 * layout, and its search-mode labels to resources. The constructor looks up each required view
 * under source and stores it in the fragment. For the five clickable views it also keeps its own
 * reference and attaches a debounced listener that calls the fragment's onClick. unbind reverses
 * this: it nulls the fragment's view fields, removes the listeners and drops its references, and a
 * second call throws.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.renrobex.station.view.NiceSpinner;

public class LongSearchFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private LongSearchFragment target;

    /**
     * Kept here because four of these views have no fragment field, and ivDelete is nulled on the
     * fragment before its listener is removed.
     */
    private View viewTvSearch;
    private View viewTvRepeat;
    private View viewIvTakeClosed;
    private View viewIvScan;
    private View viewIvDelete;

    @UiThread
    public LongSearchFragment_ViewBinding(final LongSearchFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has
        // another type. Binding therefore fails at once instead of leaving a field null.
        target.nsSendDate = Utils.findRequiredViewAsType(source, R.id.sv_sendDate, "field 'nsSendDate'", NiceSpinner.class);
        target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.sv_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etSearchKey'", EditText.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'svDataList'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // iv_delete is both a field and a click target, so it is found once, cast for the field,
        // and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        // The debouncing listener drops clicks that arrive before the previous one's re-enable has
        // run on the main thread. A fast double tap on search then calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
        target.sv_search_account = Utils.findRequiredViewAsType(source, R.id.sv_search_account, "field 'sv_search_account'", NiceSpinner.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_repeat, "method 'onClick'");
        viewTvRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onClick'");
        viewIvTakeClosed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The labels come from the source view's resources, so they follow the same configuration
        // as the layout. unbind leaves them in the fragment.
        target.searchModes = source.getContext().getResources().getStringArray(R.array.long_search_header);
    }

    @Override
    @CallSuper
    public void unbind() {
        LongSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call fails at the check above.
        this.target = null;

        target.nsSendDate = null;
        target.nsSearchMode = null;
        target.etSearchKey = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.tvEmpty = null;
        target.ivDelete = null;
        target.tv_tips = null;
        target.rlTakeBottom = null;
        target.sv_search_account = null;

        // Removing the listeners stops the views from reaching the fragment through the handlers
        // after unbind.
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvRepeat.setOnClickListener(null);
        viewTvRepeat = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewIvTakeClosed.setOnClickListener(null);
        viewIvTakeClosed = null;
    }
}
