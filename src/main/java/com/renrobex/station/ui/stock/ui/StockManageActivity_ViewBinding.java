/*
 * Binds the views of StockManageActivity's layout to its fields and routes their clicks into the
 * activity's onClick, onClickFilter, onStateClick and onBottomClick handlers. The constructor
 * looks up each view in the source hierarchy and casts it to the field's declared type. For
 * clickable views it also installs a debouncing listener and keeps the view in a private field.
 * unbind uses those retained views to detach the listeners and clears the activity's fields, so it
 * must be called once after construction; a second call throws. Two string arrays for the
 * search-mode and date menus are loaded into the activity at bind time as well.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

public class StockManageActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is non-null from construction until unbind, and unbind uses
     * null here to detect that it already ran.
     */
    private StockManageActivity target;

    /**
     * Each of these keeps a view that received a click listener, so unbind can detach it later;
     * views bound only to a field are not retained here.
     */
    private View viewTvTitle;
    private View viewLlFilterAccount;
    private View viewBtnFilterSendRecord;
    private View viewIvCheck;
    private View viewIvVideo;
    private View viewLlSearchMode;
    private View viewLlCancel;
    private View viewRlShowSearch;
    private View viewLlBack;
    private View viewIvScan;
    private View viewLlFilterTime;
    private View viewLlFilterExpress;
    private View viewLlAllNum;
    private View viewLlWaitPull;
    private View viewLlTakePull;
    private View viewLlExitPull;
    private View viewLlQuestionPost;
    private View viewTvTotal;
    private View viewTvCancel;
    private View viewBtnSend;
    private View viewBtnPullState;
    private View viewIvTakeClosed;

    @UiThread
    public StockManageActivity_ViewBinding(StockManageActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockManageActivity_ViewBinding(StockManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given type;
        // the description string only names the field in that error message.
        target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", RelativeLayout.class);
        // A view that is both a field and a click target is looked up once, cast separately into
        // the field, and the uncast reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
        target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        viewTvTitle = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", CompleteEditText.class);
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_header'", RelativeLayout.class);
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onClick'");
        target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
        viewLlFilterAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This id is cast to LinearLayout for the llFilter field and routed to onClickFilter
        // rather than onClick; if the layout gives it another view type, binding fails here.
        view = Utils.findRequiredView(source, R.id.btn_filter_send_record, "field 'llFilter' and method 'onClickFilter'");
        target.llFilter = Utils.castView(view, R.id.btn_filter_send_record, "field 'llFilter'", LinearLayout.class);
        viewBtnFilterSendRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilter(v);
            }
        });
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
        target.pil_status = Utils.findRequiredViewAsType(source, R.id.pil_status, "field 'pil_status'", PositonIndicatorLayout.class);
        // iv_check goes to onBottomClick, which also receives tv_total, tv_cancel, btn_send,
        // btn_pullState and iv_take_closed, so that handler has to tell them apart by v.getId().
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        viewIvCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewIvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'll_search_mode' and method 'onClick'");
        target.ll_search_mode = Utils.castView(view, R.id.ll_search_mode, "field 'll_search_mode'", LinearLayout.class);
        viewLlSearchMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        // From here to iv_take_closed the views get a listener but no field, so the activity can
        // reach them only through the View passed to its handler.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
        viewLlCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_show_search, "method 'onClick'");
        viewRlShowSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onClick'");
        viewLlFilterTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onClick'");
        viewLlFilterExpress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The five header state containers all call onStateClick. The same five views are looked
        // up again below into llHeaderStates, and the lookup returns the same instances.
        view = Utils.findRequiredView(source, R.id.ll_allNum, "method 'onStateClick'");
        viewLlAllNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_waitPull, "method 'onStateClick'");
        viewLlWaitPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_takePull, "method 'onStateClick'");
        viewLlTakePull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_exitPull, "method 'onStateClick'");
        viewLlExitPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_questionPost, "method 'onStateClick'");
        viewLlQuestionPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "method 'onBottomClick'");
        viewTvTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBottomClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBottomClick'");
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pullState, "method 'onBottomClick'");
        viewBtnPullState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
        viewIvTakeClosed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // listFilteringNull keeps the arguments in order and skips nulls. Because required lookups
        // throw instead of returning null, every list is full: tvFilter always holds time, express
        // and account at indexes 0, 1 and 2.
        target.tvFilter = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
        // tvNumbers and llHeaderStates list the same five states in the same order, so index i
        // matches across both; for example, index 1 is waitPull in each.
        target.tvNumbers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_allNum, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_waitPull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_takePull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_exitPull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_questionPost, "field 'tvNumbers'", TextView.class));
        target.llHeaderStates = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ll_allNum, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_waitPull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_takePull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_exitPull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_questionPost, "field 'llHeaderStates'", LinearLayout.class));

        // Resources come from the source view's context; both arrays are read once here, and
        // unbind does not clear them.
        Resources res = source.getContext().getResources();
        target.searchModeList = res.getStringArray(R.array.search_header_3);
        target.searchDateList = res.getStringArray(R.array.search_date);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockManageActivity target = this.target;
        // A second unbind, or one after the target was cleared, fails fast instead of calling into
        // null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the other steps so a repeated call hits the guard above.
        this.target = null;

        target.includeHead = null;
        target.tv_title = null;
        target.etSearchKey = null;
        target.rl_header = null;
        target.rl_search = null;
        target.llFilterAccount = null;
        target.llFilter = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.pil_status = null;
        target.ivCheck = null;
        target.ivVideo = null;
        target.llBtn = null;
        target.tv_tips = null;
        target.rlTakeBottom = null;
        target.llBottom = null;
        target.ll_search_mode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.tvFilter = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // The anonymous listeners capture the target activity. Removing them stops these views
        // from keeping the activity reachable once the bindings are released.
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewLlFilterAccount.setOnClickListener(null);
        viewLlFilterAccount = null;
        viewBtnFilterSendRecord.setOnClickListener(null);
        viewBtnFilterSendRecord = null;
        viewIvCheck.setOnClickListener(null);
        viewIvCheck = null;
        viewIvVideo.setOnClickListener(null);
        viewIvVideo = null;
        viewLlSearchMode.setOnClickListener(null);
        viewLlSearchMode = null;
        viewLlCancel.setOnClickListener(null);
        viewLlCancel = null;
        viewRlShowSearch.setOnClickListener(null);
        viewRlShowSearch = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewLlFilterTime.setOnClickListener(null);
        viewLlFilterTime = null;
        viewLlFilterExpress.setOnClickListener(null);
        viewLlFilterExpress = null;
        viewLlAllNum.setOnClickListener(null);
        viewLlAllNum = null;
        viewLlWaitPull.setOnClickListener(null);
        viewLlWaitPull = null;
        viewLlTakePull.setOnClickListener(null);
        viewLlTakePull = null;
        viewLlExitPull.setOnClickListener(null);
        viewLlExitPull = null;
        viewLlQuestionPost.setOnClickListener(null);
        viewLlQuestionPost = null;
        viewTvTotal.setOnClickListener(null);
        viewTvTotal = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
        viewBtnPullState.setOnClickListener(null);
        viewBtnPullState = null;
        viewIvTakeClosed.setOnClickListener(null);
        viewIvTakeClosed = null;
    }
}
