/*
 * Connects SendRecordActivity's annotated fields and click handlers to its layout. Single views
 * are found by id and cast, the five count labels and five tab containers are gathered into
 * ordered lists, and three string arrays are read from resources. Clicks reach the activity's
 * onClick, onStateClick and onBottomClick through debouncing listeners, and each view given a
 * listener is also kept in a private field here. unbind may run once; it nulls the activity's
 * fields and then detaches those listeners.
 */
package com.renrobex.station.ui.send.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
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
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;

public class SendRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding was already released.
     */
    private SendRecordActivity target;

    /**
     * Views kept so unbind can clear their listeners; ll_cancel, rl_show_search, ll_back, iv_scan,
     * tv_cancel and tv_repeatSend have no field on the activity, so these are the only references
     * held to them.
     */
    private View llCancelView;
    private View rlShowSearchView;
    private View llBackView;
    private View ivScanView;
    private View llAllSendsView;
    private View llSendsView;
    private View llReceivesView;
    private View llSendFailsView;
    private View llReplaysView;
    private View tvTotalView;
    private View tvCancelView;
    private View tvRepeatSendView;

    /**
     * Binds against the decor view, so the content view must already be set or the first required
     * lookup throws.
     */
    @UiThread
    public SendRecordActivity_ViewBinding(SendRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendRecordActivity_ViewBinding(final SendRecordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field from its description
        // string when the id is absent, and also throws when the view fails the type check, so
        // layout mismatches appear at bind time.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", CompleteEditText.class);
        // The rl_title view fills the field named rl_header; the id and field names differ.
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_header'", RelativeLayout.class);

        // tv_total is bound twice over: cast into tvAllSelect and given a listener that calls
        // onBottomClick, where it triggers select-all.
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvAllSelect' and method 'onBottomClick'");
        target.tvAllSelect = Utils.castView(view, R.id.tv_total, "field 'tvAllSelect'", TextView.class);
        tvTotalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // These field-only bindings carry no listener and so need no saved view for unbind.
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
        target.svSearchMode = Utils.findRequiredViewAsType(source, R.id.sv_search_mode, "field 'svSearchMode'", NiceSpinner.class);
        target.svSearchDate = Utils.findRequiredViewAsType(source, R.id.sv_searchDate, "field 'svSearchDate'", NiceSpinner.class);
        target.svSendMode = Utils.findRequiredViewAsType(source, R.id.sv_sendMode, "field 'svSendMode'", NiceSpinner.class);
        target.svSendSubAccount = Utils.findRequiredViewAsType(source, R.id.sv_send_subAccount, "field 'svSendSubAccount'", NiceSpinner.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", RecyclerView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // Method-only binding: the view is found and its click routed to onClick, but it is never
        // cast or stored on the activity, so its view type in the layout does not matter.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
        llCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // onClick receives ll_cancel, rl_show_search, ll_back and iv_scan alike and tells them
        // apart only by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.rl_show_search, "method 'onClick'");
        rlShowSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each tab container gets a listener here and is looked up again below for llHeaderStates;
        // both point at the same View, so performClick on a list entry runs this listener and
        // reaches onStateClick.
        view = Utils.findRequiredView(source, R.id.ll_allSends, "method 'onStateClick'");
        llAllSendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sends, "method 'onStateClick'");
        llSendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_receives, "method 'onStateClick'");
        llReceivesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sendFails, "method 'onStateClick'");
        llSendFailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_replays, "method 'onStateClick'");
        llReplaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // tv_cancel and tv_repeatSend are click-only and go to onBottomClick, which maps them to
        // uncheckAll and repeatSelected.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBottomClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_repeatSend, "method 'onBottomClick'");
        tvRepeatSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // List order follows the argument order here, which is the index order getTextView uses;
        // listFilteringNull drops nulls, but each required lookup throws before it could return
        // one, so the list always holds five labels.
        target.tvNumbers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_allSends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_receives, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sendFails, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_replays, "field 'tvNumbers'", TextView.class));
        // Same order for the tab containers; initView's index extra selects from this list, so
        // index 0 is the ll_allSends container and 4 is ll_replays.
        target.llHeaderStates = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ll_allSends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_sends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_receives, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_sendFails, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_replays, "field 'llHeaderStates'", LinearLayout.class));
        // Resource arrays are read once from the source view's context; they are plain arrays that
        // unbind does not clear.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.searchModeList = res.getStringArray(R.array.search_header);
        target.searchDateList = res.getStringArray(R.array.search_date);
        target.sendModes = res.getStringArray(R.array.send_mode);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies and nulls target before clearing, so a second unbind throws at the null check
        // instead of reaching fields that are already gone.
        SendRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields, both lists included, drops the activity's references to this
        // layout's views.
        target.tv_title = null;
        target.etSearchKey = null;
        target.rl_header = null;
        target.tvAllSelect = null;
        target.rl_search = null;
        target.svSearchMode = null;
        target.svSearchDate = null;
        target.svSendMode = null;
        target.svSendSubAccount = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.rlBottom = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // Listeners come off all twelve saved views; the anonymous listeners capture target, so
        // leaving them attached would keep the activity reachable from the views.
        tvTotalView.setOnClickListener(null);
        tvTotalView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        rlShowSearchView.setOnClickListener(null);
        rlShowSearchView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        llAllSendsView.setOnClickListener(null);
        llAllSendsView = null;
        llSendsView.setOnClickListener(null);
        llSendsView = null;
        llReceivesView.setOnClickListener(null);
        llReceivesView = null;
        llSendFailsView.setOnClickListener(null);
        llSendFailsView = null;
        llReplaysView.setOnClickListener(null);
        llReplaysView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvRepeatSendView.setOnClickListener(null);
        tvRepeatSendView = null;
    }
}
