/*
 * Looks up every view BatchMobileActivity needs in its window, stores each in the activity's
 * fields and attaches click handlers, then undoes all of it in unbind. The constructor runs on the
 * UI thread after the activity's layout is set, and any missing id or wrong view type throws at
 * once instead of leaving a null field. Nine clickable views route to target.onViewClicked and
 * five status tabs route to target.onStateClick. Each of those fourteen views is also kept in a
 * field here so unbind can detach its listener. Construction and unbind are paired, and a second
 * unbind throws.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.Button;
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.CompleteEditText;

public class BatchMobileActivity_ViewBinding  implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private BatchMobileActivity target;
    /**
     * Each View field below holds a clicked view so unbind can remove its listener even after the
     * matching activity field is nulled; the five tab views from llAllSendsView to llReplaysView
     * appear in the activity only as entries of llHeaderStates.
     */
    private View llBackView;
    private View rlShowSearchView;
    private View llCancelView;
    private View ivScanView;
    private View ivCheckView;
    private View tvTotalView;
    private View tvCancelView;
    private View tvRepeatSendView;
    private View llSearchModeView;
    private View llAllSendsView;
    private View llSendsView;
    private View llReceivesView;
    private View llSendFailsView;
    private View llReplaysView;

    @UiThread
    public BatchMobileActivity_ViewBinding(BatchMobileActivity target) {
        // Uses the window's decor view as the search root, so the whole window hierarchy is
        // searched; the content view must already be set or every lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchMobileActivity_ViewBinding(final BatchMobileActivity target, View source) {
        // Stored first so unbind can reach the activity; each lookup below throws
        // IllegalStateException naming the field if its id is absent from source.
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, then castView throws if the view is not a
        // LinearLayout, so changing the layout type fails here rather than at first use.
        view = Utils.findRequiredView(source,R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicks after the previous one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,"field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source,R.id.rl_show_search, "field 'rlShowSearch' and method 'onViewClicked'");
        // Checked against LinearLayout, so the layout must keep a LinearLayout under
        // rl_show_search or this cast throws.
        target.rlShowSearch = Utils.castView(view, R.id.rl_show_search, "field 'rlShowSearch'", LinearLayout.class);
        rlShowSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source,R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source,R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain lookups such as this one only fill a field and attach no click handler.
        target.etKey = Utils.findRequiredViewAsType(source,R.id.et_search_key, "field 'etKey'", CompleteEditText.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search,"field 'rlSearch'", RelativeLayout.class);
        view = Utils.findRequiredView(source,R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        ivCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Shares onViewClicked with ivCheck and the other clickable views; only the passed view
        // tells the handler which one was tapped.
        view = Utils.findRequiredView(source,R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
        target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        tvTotalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_repeatSend, "field 'tvRepeatSend' and method 'onViewClicked'");
        // Cast to Button, so the layout must declare a Button or subclass for tv_repeatSend.
        target.tvRepeatSend = Utils.castView(view, R.id.tv_repeatSend, "field 'tvRepeatSend'", Button.class);
        tvRepeatSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source,R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source,R.id.sv_dataList, "field 'svDataList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source,R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.tvSearchMode = Utils.findRequiredViewAsType(source,R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source,R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);

        view = Utils.findRequiredView(source,R.id.ll_search_mode, "field 'llSearchMode' and method 'onViewClicked'");
        target.llSearchMode = Utils.castView(view, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
        llSearchModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The five status tabs get no single-view field, so the error text names only the method;
        // their clicks go to onStateClick instead of onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_allSends, "method 'onStateClick'");
        llAllSendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onStateClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.ll_sends, "method 'onStateClick'");
        llSendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onStateClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.ll_receives, "method 'onStateClick'");
        llReceivesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onStateClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.ll_sendFails, "method 'onStateClick'");
        llSendFailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onStateClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.ll_replays, "method 'onStateClick'");
        llReplaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onStateClick(p0);
          }
        });
        // The list order is fixed as all sends, sends, receives, send fails, replays.
        // listFilteringNull drops nulls, but findRequiredViewAsType throws rather than return
        // null, so the list always has five entries and index i matches tab i of llHeaderStates.
        target.tvNumbers = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.tv_allSends, "field 'tvNumbers'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_sends, "field 'tvNumbers'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_receives, "field 'tvNumbers'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_sendFails, "field 'tvNumbers'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_replays, "field 'tvNumbers'", TextView.class));
        // These are the same tab views already wired to onStateClick above, looked up again to
        // fill the list in tab order.
        target.llHeaderStates = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.ll_allSends, "field 'llHeaderStates'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll_sends, "field 'llHeaderStates'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll_receives, "field 'llHeaderStates'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll_sendFails, "field 'llHeaderStates'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll_replays, "field 'llHeaderStates'", LinearLayout.class)
        );
        // Not a view: the get_phone string array is read from the resources of source's context
        // and handed to the activity.
        target.searchModeList = source.getContext().getResources().getStringArray(R.array.get_phone);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied locally before the field is nulled so the clearing below can still reach the
        // activity.
        BatchMobileActivity target = this.target;
        // A null target means unbind already ran; a repeat throws here before any listener call on
        // a null field.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this block the activity no longer references its views, so activity code that
        // dereferences them after unbind gets a NullPointerException.
        target.llBack = null;
        target.tvTitle = null;
        target.rlShowSearch = null;
        target.rlTitle = null;
        target.llCancel = null;
        target.ivScan = null;
        target.etKey = null;
        target.rlSearch = null;
        target.ivCheck = null;
        target.tvTotal = null;
        target.tvCancel = null;
        target.tvRepeatSend = null;
        target.rlBottom = null;
        target.svDataList = null;
        target.srlRefresh = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.llSearchMode = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // Listeners are removed through the views kept here, because the activity's references
        // were just cleared; this drops each view's anonymous listener, which refers back to the
        // activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rlShowSearchView.setOnClickListener(null);
        rlShowSearchView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        tvTotalView.setOnClickListener(null);
        tvTotalView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvRepeatSendView.setOnClickListener(null);
        tvRepeatSendView = null;
        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;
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
    }
}
