/*
 * Connects the views of the activity's layout to the fields and click handlers of a
 * LongSearch2Activity, then disconnects them again. The constructor finds each view by id under a
 * root view, casts it to the field's type and stores it in the activity. For clickable views it
 * also installs a listener that forwards to onViewClicked, onClickFilter or onChangeClick, and it
 * keeps that view in a field of this binding. unbind must be called once, after binding, to null
 * the activity's view fields and remove every listener installed here. A second call throws.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.flowlayout.FlowLayout;

public class LongSearch2Activity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields were filled. unbind sets it to null, and that null is how a repeated
     * unbind call is detected.
     */
    private LongSearch2Activity target;
    /**
     * Each view field below holds a view that got a click listener. This lets unbind detach the
     * listener, including from views that have no field in the activity, such as ll_setting,
     * ll_filter_time and the seven search mode tabs.
     */
    private View viewLlBack;
    private View viewTvTitle;
    private View viewLlFilterAccount;
    private View viewLlFilter;
    private View viewTvSearch;
    private View viewLlSearchMode;
    private View viewIvScan;
    private View viewIvDelete;
    private View viewIvTakeClosed;
    private View viewIvCheck;
    private View viewTvTotal;
    private View viewTvCancel;
    private View viewBtnSend;
    private View viewBtnPullState;
    private View viewTvStatusInstock;
    private View viewTvStatusAll;
    private View viewLlClear;
    private View viewLlSetting;
    private View viewLlFilterTime;
    private View viewLlFilterExpress;
    private View viewIvVideo;
    private View viewTvDeleteAll;
    private View viewTvFinish;
    private View viewSearchMode1;
    private View viewSearchMode2;
    private View viewSearchMode3;
    private View viewSearchMode4;
    private View viewSearchMode5;
    private View viewSearchMode6;
    private View viewSearchMode7;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * window. This only works after the activity has set its content view, because otherwise the
     * first required view is missing and binding throws.
     */
    @UiThread
    public LongSearch2Activity_ViewBinding(LongSearch2Activity longSearch2Activity) {
        this(longSearch2Activity, longSearch2Activity.getWindow().getDecorView());
    }

    /**
     * Fills fields in the order written below. If an id is missing or a view has the wrong type,
     * the Utils helpers throw IllegalStateException, which leaves the activity partly bound and
     * returns no binding to unbind. The quoted description strings are used only in that
     * exception's message.
     */
    @UiThread
    public LongSearch2Activity_ViewBinding(final LongSearch2Activity longSearch2Activity, View view) {
        this.target = longSearch2Activity;
        // Views that are only read need no listener, so they are found and cast in one step.
        longSearch2Activity.includeHead = Utils.findRequiredViewAsType(view, R.id.include_head, "field 'includeHead'", RelativeLayout.class);
        // For clickable views, finding and casting are split so that the same uncast view can also
        // get the listener and be stored for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        longSearch2Activity.llBack = Utils.castView(findRequiredView, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        this.viewLlBack = findRequiredView;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still pending on the main thread, because all such listeners share one flag. A fast
        // double tap therefore reaches the handler once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Every onViewClicked listener calls the same activity method with the clicked
                // view, so the activity tells the sources apart by view id.
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        longSearch2Activity.tvTitle = Utils.castView(findRequiredView2, R.id.tv_title, "field 'tvTitle'", TextView.class);
        this.viewTvTitle = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onViewClicked'");
        longSearch2Activity.llFilterAccount = Utils.castView(findRequiredView3, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
        this.viewLlFilterAccount = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // The view with id btn_filter_send_record is stored in llFilter and cast to LinearLayout,
        // so the layout must declare it as a LinearLayout or a subclass of it. It is the only view
        // routed to onClickFilter.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.btn_filter_send_record, "field 'llFilter' and method 'onClickFilter'");
        longSearch2Activity.llFilter = Utils.castView(findRequiredView4, R.id.btn_filter_send_record, "field 'llFilter'", LinearLayout.class);
        this.viewLlFilter = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onClickFilter(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        longSearch2Activity.tvSearch = Utils.castView(findRequiredView5, R.id.tv_search, "field 'tvSearch'", TextView.class);
        this.viewTvSearch = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // The mode label and arrow get no listener, and a tap on them reaches whatever handles
        // clicks in their parent, such as the clickable ll_search_mode bound next.
        longSearch2Activity.tvSearchMode = Utils.findRequiredViewAsType(view, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        longSearch2Activity.ivDownArrow = Utils.findRequiredViewAsType(view, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        View findRequiredView6 = Utils.findRequiredView(view, R.id.ll_search_mode, "field 'llSearchMode' and method 'onViewClicked'");
        longSearch2Activity.llSearchMode = Utils.castView(findRequiredView6, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
        this.viewLlSearchMode = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        longSearch2Activity.ivScan = Utils.castView(findRequiredView7, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        this.viewIvScan = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        longSearch2Activity.ivDelete = Utils.castView(findRequiredView8, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        this.viewIvDelete = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // Here the field names differ from the ids (et_key to etSearchKey), so renaming a layout
        // id means editing the id in these calls, not the field.
        longSearch2Activity.etSearchKey = Utils.findRequiredViewAsType(view, R.id.et_key, "field 'etSearchKey'", EditText.class);
        longSearch2Activity.rvDataList = Utils.findRequiredViewAsType(view, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        longSearch2Activity.srlRefresh = Utils.findRequiredViewAsType(view, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // tvTakeBroadcast is cast to ImageView, so the view with this id must be an ImageView
        // whatever its prefix suggests.
        longSearch2Activity.tvTakeBroadcast = Utils.findRequiredViewAsType(view, R.id.tv_take_broadcast, "field 'tvTakeBroadcast'", ImageView.class);
        View findRequiredView9 = Utils.findRequiredView(view, R.id.iv_take_closed, "field 'ivTakeClosed' and method 'onViewClicked'");
        longSearch2Activity.ivTakeClosed = Utils.castView(findRequiredView9, R.id.iv_take_closed, "field 'ivTakeClosed'", ImageView.class);
        this.viewIvTakeClosed = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        longSearch2Activity.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        longSearch2Activity.rlTakeBottom = Utils.findRequiredViewAsType(view, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
        View findRequiredView10 = Utils.findRequiredView(view, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        longSearch2Activity.ivCheck = Utils.castView(findRequiredView10, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        this.viewIvCheck = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView11 = Utils.findRequiredView(view, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
        longSearch2Activity.tvTotal = Utils.castView(findRequiredView11, R.id.tv_total, "field 'tvTotal'", TextView.class);
        this.viewTvTotal = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView12 = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        longSearch2Activity.tvCancel = Utils.castView(findRequiredView12, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.viewTvCancel = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView13 = Utils.findRequiredView(view, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        longSearch2Activity.btnSend = Utils.castView(findRequiredView13, R.id.btn_send, "field 'btnSend'", Button.class);
        this.viewBtnSend = findRequiredView13;
        findRequiredView13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView14 = Utils.findRequiredView(view, R.id.btn_pullState, "field 'btnPullState' and method 'onViewClicked'");
        longSearch2Activity.btnPullState = Utils.castView(findRequiredView14, R.id.btn_pullState, "field 'btnPullState'", Button.class);
        this.viewBtnPullState = findRequiredView14;
        findRequiredView14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // These fields are bound by type only and keep their underscore names. The activity reads
        // them directly.
        longSearch2Activity.ns_long_search_empty = Utils.findRequiredViewAsType(view, R.id.ns_long_search_empty, "field 'ns_long_search_empty'", NestedScrollView.class);
        longSearch2Activity.iv_voiceSwitch = Utils.findRequiredViewAsType(view, R.id.iv_voiceSwitch, "field 'iv_voiceSwitch'", ImageView.class);
        longSearch2Activity.tv_voiceSwitch = Utils.findRequiredViewAsType(view, R.id.tv_voiceSwitch, "field 'tv_voiceSwitch'", TextView.class);
        longSearch2Activity.llLongSearchList = Utils.findRequiredViewAsType(view, R.id.ll_long_search_list, "field 'llLongSearchList'", LinearLayout.class);
        // The field ll_bottom is filled from the view with id ll_exchange.
        longSearch2Activity.ll_bottom = Utils.findRequiredViewAsType(view, R.id.ll_exchange, "field 'll_bottom'", LinearLayout.class);
        View findRequiredView15 = Utils.findRequiredView(view, R.id.tv_status_instock, "field 'tvStatusInstock' and method 'onViewClicked'");
        longSearch2Activity.tvStatusInstock = Utils.castView(findRequiredView15, R.id.tv_status_instock, "field 'tvStatusInstock'", TextView.class);
        this.viewTvStatusInstock = findRequiredView15;
        findRequiredView15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView16 = Utils.findRequiredView(view, R.id.tv_status_all, "field 'tvStatusAll' and method 'onViewClicked'");
        longSearch2Activity.tvStatusAll = Utils.castView(findRequiredView16, R.id.tv_status_all, "field 'tvStatusAll'", TextView.class);
        this.viewTvStatusAll = findRequiredView16;
        findRequiredView16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        longSearch2Activity.llQuery = Utils.findRequiredViewAsType(view, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
        longSearch2Activity.flQuery = Utils.findRequiredViewAsType(view, R.id.fl_query, "field 'flQuery'", FlowLayout.class);
        longSearch2Activity.llDelete = Utils.findRequiredViewAsType(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        View findRequiredView17 = Utils.findRequiredView(view, R.id.ll_clear, "field 'llClear' and method 'onViewClicked'");
        longSearch2Activity.llClear = Utils.castView(findRequiredView17, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
        this.viewLlClear = findRequiredView17;
        findRequiredView17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // From here to the tab bindings, views are bound for a click method only. No activity
        // field receives them, so the binding's own field is the only reference unbind can use.
        View findRequiredView18 = Utils.findRequiredView(view, R.id.ll_setting, "method 'onViewClicked'");
        this.viewLlSetting = findRequiredView18;
        findRequiredView18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView19 = Utils.findRequiredView(view, R.id.ll_filter_time, "method 'onViewClicked'");
        this.viewLlFilterTime = findRequiredView19;
        findRequiredView19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView20 = Utils.findRequiredView(view, R.id.ll_filter_express, "method 'onViewClicked'");
        this.viewLlFilterExpress = findRequiredView20;
        findRequiredView20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView21 = Utils.findRequiredView(view, R.id.iv_video, "method 'onViewClicked'");
        this.viewIvVideo = findRequiredView21;
        findRequiredView21.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView22 = Utils.findRequiredView(view, R.id.tv_delete_all, "method 'onViewClicked'");
        this.viewTvDeleteAll = findRequiredView22;
        findRequiredView22.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        View findRequiredView23 = Utils.findRequiredView(view, R.id.tv_finish, "method 'onViewClicked'");
        this.viewTvFinish = findRequiredView23;
        findRequiredView23.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onViewClicked(view2);
            }
        });
        // The seven search mode tabs call onChangeClick instead of onViewClicked, and the activity
        // tells them apart by view id.
        View findRequiredView24 = Utils.findRequiredView(view, R.id.tv_search_mode1, "method 'onChangeClick'");
        this.viewSearchMode1 = findRequiredView24;
        findRequiredView24.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView25 = Utils.findRequiredView(view, R.id.tv_search_mode2, "method 'onChangeClick'");
        this.viewSearchMode2 = findRequiredView25;
        findRequiredView25.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView26 = Utils.findRequiredView(view, R.id.tv_search_mode3, "method 'onChangeClick'");
        this.viewSearchMode3 = findRequiredView26;
        findRequiredView26.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView27 = Utils.findRequiredView(view, R.id.tv_search_mode4, "method 'onChangeClick'");
        this.viewSearchMode4 = findRequiredView27;
        findRequiredView27.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView28 = Utils.findRequiredView(view, R.id.tv_search_mode5, "method 'onChangeClick'");
        this.viewSearchMode5 = findRequiredView28;
        findRequiredView28.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView29 = Utils.findRequiredView(view, R.id.tv_search_mode6, "method 'onChangeClick'");
        this.viewSearchMode6 = findRequiredView29;
        findRequiredView29.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        View findRequiredView30 = Utils.findRequiredView(view, R.id.tv_search_mode7, "method 'onChangeClick'");
        this.viewSearchMode7 = findRequiredView30;
        findRequiredView30.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                longSearch2Activity.onChangeClick(view2);
            }
        });
        // findRequiredViewAsType throws rather than return null, so listFilteringNull removes
        // nothing here and the list always holds three views in this order: index 0 for time, 1
        // for express, 2 for account.
        longSearch2Activity.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.tv_filter_time, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_filter_express, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
        // Two-element list. Index 0 is the empty-search tips view and index 1 is the "other
        // condition" view.
        longSearch2Activity.tvSearchEmptyDesc = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.tv_search_empty_tips, "field 'tvSearchEmptyDesc'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_empty_other_condition, "field 'tvSearchEmptyDesc'", TextView.class));
        // The tab views bound above for onChangeClick are looked up again for this list. Index i
        // holds tv_search_mode(i+1), so index 0 is mode 1 and index 6 is mode 7.
        longSearch2Activity.tvSearchTypes = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.tv_search_mode1, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode2, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode3, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode4, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode5, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode6, "field 'tvSearchTypes'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_search_mode7, "field 'tvSearchTypes'", TextView.class));
        // Loads the mode labels from the string array resource through the root view's context. It
        // is not a view, and unbind leaves it as is.
        longSearch2Activity.searchModes = view.getContext().getResources().getStringArray(R.array.search_header_3);
    }

    /**
     * Clears the binding in three steps: the target, then the activity's view fields, then the
     * installed listeners. It may run only once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        LongSearch2Activity longSearch2Activity = this.target;
        // A repeated call finds target already null and stops here, so listeners are never removed
        // twice.
        if (longSearch2Activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before anything else, so even if a later step throws, another call
        // still hits the check above.
        this.target = null;
        // Nulls every view field set by the constructor, including the three lists. The activity
        // then no longer holds its views after this point.
        longSearch2Activity.includeHead = null;
        longSearch2Activity.llBack = null;
        longSearch2Activity.tvTitle = null;
        longSearch2Activity.llFilterAccount = null;
        longSearch2Activity.llFilter = null;
        longSearch2Activity.tvSearch = null;
        longSearch2Activity.tvSearchMode = null;
        longSearch2Activity.ivDownArrow = null;
        longSearch2Activity.llSearchMode = null;
        longSearch2Activity.ivScan = null;
        longSearch2Activity.ivDelete = null;
        longSearch2Activity.etSearchKey = null;
        longSearch2Activity.rvDataList = null;
        longSearch2Activity.srlRefresh = null;
        longSearch2Activity.tvTakeBroadcast = null;
        longSearch2Activity.ivTakeClosed = null;
        longSearch2Activity.tvTips = null;
        longSearch2Activity.rlTakeBottom = null;
        longSearch2Activity.ivCheck = null;
        longSearch2Activity.tvTotal = null;
        longSearch2Activity.tvCancel = null;
        longSearch2Activity.btnSend = null;
        longSearch2Activity.btnPullState = null;
        longSearch2Activity.ns_long_search_empty = null;
        longSearch2Activity.iv_voiceSwitch = null;
        longSearch2Activity.tv_voiceSwitch = null;
        longSearch2Activity.llLongSearchList = null;
        longSearch2Activity.ll_bottom = null;
        longSearch2Activity.tvStatusInstock = null;
        longSearch2Activity.tvStatusAll = null;
        longSearch2Activity.llQuery = null;
        longSearch2Activity.flQuery = null;
        longSearch2Activity.llDelete = null;
        longSearch2Activity.llClear = null;
        longSearch2Activity.tvFilter = null;
        longSearch2Activity.tvSearchEmptyDesc = null;
        longSearch2Activity.tvSearchTypes = null;
        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture the activity, and views that outlive the binding would otherwise keep it
        // reachable and still forward clicks.
        this.viewLlBack.setOnClickListener(null);
        this.viewLlBack = null;
        this.viewTvTitle.setOnClickListener(null);
        this.viewTvTitle = null;
        this.viewLlFilterAccount.setOnClickListener(null);
        this.viewLlFilterAccount = null;
        this.viewLlFilter.setOnClickListener(null);
        this.viewLlFilter = null;
        this.viewTvSearch.setOnClickListener(null);
        this.viewTvSearch = null;
        this.viewLlSearchMode.setOnClickListener(null);
        this.viewLlSearchMode = null;
        this.viewIvScan.setOnClickListener(null);
        this.viewIvScan = null;
        this.viewIvDelete.setOnClickListener(null);
        this.viewIvDelete = null;
        this.viewIvTakeClosed.setOnClickListener(null);
        this.viewIvTakeClosed = null;
        this.viewIvCheck.setOnClickListener(null);
        this.viewIvCheck = null;
        this.viewTvTotal.setOnClickListener(null);
        this.viewTvTotal = null;
        this.viewTvCancel.setOnClickListener(null);
        this.viewTvCancel = null;
        this.viewBtnSend.setOnClickListener(null);
        this.viewBtnSend = null;
        this.viewBtnPullState.setOnClickListener(null);
        this.viewBtnPullState = null;
        this.viewTvStatusInstock.setOnClickListener(null);
        this.viewTvStatusInstock = null;
        this.viewTvStatusAll.setOnClickListener(null);
        this.viewTvStatusAll = null;
        this.viewLlClear.setOnClickListener(null);
        this.viewLlClear = null;
        this.viewLlSetting.setOnClickListener(null);
        this.viewLlSetting = null;
        this.viewLlFilterTime.setOnClickListener(null);
        this.viewLlFilterTime = null;
        this.viewLlFilterExpress.setOnClickListener(null);
        this.viewLlFilterExpress = null;
        this.viewIvVideo.setOnClickListener(null);
        this.viewIvVideo = null;
        this.viewTvDeleteAll.setOnClickListener(null);
        this.viewTvDeleteAll = null;
        this.viewTvFinish.setOnClickListener(null);
        this.viewTvFinish = null;
        this.viewSearchMode1.setOnClickListener(null);
        this.viewSearchMode1 = null;
        this.viewSearchMode2.setOnClickListener(null);
        this.viewSearchMode2 = null;
        this.viewSearchMode3.setOnClickListener(null);
        this.viewSearchMode3 = null;
        this.viewSearchMode4.setOnClickListener(null);
        this.viewSearchMode4 = null;
        this.viewSearchMode5.setOnClickListener(null);
        this.viewSearchMode5 = null;
        this.viewSearchMode6.setOnClickListener(null);
        this.viewSearchMode6 = null;
        this.viewSearchMode7.setOnClickListener(null);
        this.viewSearchMode7 = null;
    }
}
