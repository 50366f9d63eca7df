/*
 * Connects MonthSearchFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's public fields and sends its clicks to the fragment's onClick
 * or onBottomClick through debouncing listeners. It also loads the two string arrays from
 * resources into the fragment. Each view that gets a listener is kept in a private field so unbind
 * can detach it later. unbind works once: it nulls the fragment's view fields and its own
 * references, and throws on a second call.
 */
package com.renrobex.station.ui.post.ui;

import android.content.res.Resources;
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

public class MonthSearchFragment_ViewBinding implements Unbinder {
    private MonthSearchFragment target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor; there is one
     * field per clickable id, nine in all.
     */
    private View checkView;
    private View deleteView;
    private View cancelView;
    private View totalView;
    private View searchView;
    private View scanView;
    private View sendView;
    private View takeClosedView;
    private View pullStateView;

    @UiThread
    public MonthSearchFragment_ViewBinding(final MonthSearchFragment target, View source) {
        this.target = target;

        View view;
        target.nsSendDate = Utils.findRequiredViewAsType(source, R.id.sv_sendDate, "field 'nsSendDate'", NiceSpinner.class);
        target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.sv_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etSearchKey'", EditText.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'svDataList'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // Views that are both a field and a click target are found untyped, cast for the field and
        // then reused for the listener; iv_check and tv_total both go to onBottomClick, where they
        // share one branch.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        checkView = view;
        // DebouncingOnClickListener ignores a click that comes before the previous one has been
        // posted back, so rapid taps on bound views collapse to a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onBottomClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onBottomClick'");
        target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        totalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        target.svSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_search_account, "field 'svSearchAccount'", NiceSpinner.class);
        // tv_search, iv_scan, btn_send, iv_take_closed and btn_pullState have no field, so only
        // the listener view is kept for each.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBottomClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
        takeClosedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pullState, "method 'onBottomClick'");
        pullStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });

        // Fills the arrays that initListeners reads; without this step they would stay null when
        // the spinners are set up.
        Resources resources = source.getContext().getResources();
        target.sendDates = resources.getStringArray(R.array.search_date);
        target.searchModes = resources.getStringArray(R.array.search_header);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears this.target first so a second call hits the null guard and throws.
        MonthSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the view fields are cleared; sendDates and searchModes are left for the fragment's
        // onDestroy.
        target.nsSendDate = null;
        target.nsSearchMode = null;
        target.etSearchKey = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.tvEmpty = null;
        target.ivCheck = null;
        target.tv_tips = null;
        target.rlTakeBottom = null;
        target.rlBottom = null;
        target.ivDelete = null;
        target.tvCancel = null;
        target.tvTotal = null;
        target.svSearchAccount = null;

        // Each listener is removed before its reference is dropped, so views that outlive the
        // binding stop holding the anonymous listeners that capture the fragment.
        checkView.setOnClickListener(null);
        checkView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        totalView.setOnClickListener(null);
        totalView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        takeClosedView.setOnClickListener(null);
        takeClosedView = null;
        pullStateView.setOnClickListener(null);
        pullStateView = null;
    }
}
