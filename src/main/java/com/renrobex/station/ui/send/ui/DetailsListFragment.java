/*
 * Lists send records under five status tabs, with time, express and account filters, select-all,
 * cancel and resend actions in a bottom bar, and pull-to-refresh. The fragment is a passive view:
 * SendRecordPresenter4 reads its widgets through the StageFormView getters and does the loading
 * and filtering. initListeners builds the presenter and then clicks the tab named by the
 * activity's index extra, which runs onStateClick. Page analytics start in onResume and end in
 * onPause.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.PositonIndicatorLayout;

import java.util.List;

import send.presenter.SendRecordPresenter4;
import app.send.view.StageFormView;

public class DetailsListFragment extends BaseFragment implements StageFormView {

    @BindView(R.id.pil_send_status)
    public PositonIndicatorLayout pil_send_status;

    /**
     * Null until initListeners runs; click handlers dereference it without a check, while
     * onActivityResult and searchAndReload check first.
     */
    private SendRecordPresenter4 presenter;

    @BindView(R.id.btn_filter_send_record)
    public LinearLayout llFilter;
    /**
     * The order fixes the indexes the presenter sees: 0 time, 1 express, 2 account; the time
     * filter's tag is read from index 0.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;

    @OnClick(R.id.btn_filter_send_record)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_send_record:
                presenter.showFilterPopup(v, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }

    /**
     * Same order as llHeaderStates, so index i of tvNumbers labels tab i. getTextView accepts
     * only 0 to 4.
     */
    @BindViews({R.id.tv_allSends, R.id.tv_sends, R.id.tv_receives, R.id.tv_sendFails, R.id.tv_replays})
    public List<TextView> tvNumbers;
    @BindViews({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public List<LinearLayout> llHeaderStates;
    @BindView(R.id.iv_check)
    public ImageView iv_check;
    /**
     * Holds only tv_total, so getTextViewAt accepts index 0 alone.
     */
    @BindViews(R.id.tv_total)
    public List<TextView> textViews;

    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.sv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.view_head)
    public View view_head;

    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;

    /**
     * Set by the host activity through setListener and may stay null, in which case mask changes
     * are ignored.
     */
    private SendRecord2Activity2.OnMaskVisibleListener listener;

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.fragment_details_list2, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Defaults to tab 0 when the extra is absent; a value outside 0 to 4 makes
        // llHeaderStates.get throw.
        int typeIndex = getActivity().getIntent().getIntExtra("index", 0);
        presenter = new SendRecordPresenter4(this, this);
        presenter.initData();
        // performClick runs onStateClick, so the presenter and the indicator start on the same tab
        // a user tap would select; the presenter must already exist.
        llHeaderStates.get(typeIndex).performClick();
    }

    public void setListener(SendRecord2Activity2.OnMaskVisibleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshEnabled(boolean visible) {
        // Forwards the flag to the host as a mask-visibility change and does nothing else here.
        if (listener != null) listener.onMaskVisibleChanged(visible);
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        return llFilter;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llFilterAccount;
    }

    @Override
    public ImageView getBadgeView() {
        return iv_check;
    }

    @Override
    public TextView getTextView(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to 4.
        return tvNumbers.get(index);
    }

    @Override
    public TextView getTextViewAt(int index) {
        return textViews.get(index);
    }

    @Override
    public RelativeLayout getPanelLayout() {
        return rlBottom;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @OnClick({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public void onStateClick(View v) {
        // The presenter handles the tab first, then the indicator moves.
        presenter.onStatusTabClick(v);
        // The tab's tag holds its index for the indicator
        int index = Integer.valueOf(v.getTag().toString());
        pil_send_status.setSelectIndex(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so the time between
        // them is counted for this page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only RESULT_OK with request code 17 reloads page 1; every other result is
                // ignored.
                case 17:
                    if (presenter != null) presenter.loadSendRecords(1, false);
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ll_filter_time, R.id.ll_filter_express, R.id.ll_filter_account,
            R.id.iv_check, R.id.tv_total, R.id.tv_cancel, R.id.tv_repeatSend})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            // Tapping the check icon or the total text both select all records.
            case R.id.iv_check:
            case R.id.tv_total:
                presenter.selectAll();
                break;
            case R.id.tv_cancel:
                presenter.clearAllChecked();
                break;
            case R.id.tv_repeatSend:
                presenter.repeatSendSelected();
                break;
            case R.id.ll_filter_time:
                Object timeTag = tvFilter.get(0).getTag();
                // A time tag of 7 opens the filter popup instead of the filter window
                if (timeTag != null && (timeTag instanceof Integer) && 7 == Integer.parseInt(timeTag.toString())) {
                    presenter.showFilterPopup(getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    // The second argument picks the filter, 1 time, 2 express, 3 account, each
                    // shown against view_head.
                    presenter.showFilterWindow(view_head, 1);
                }
                break;
            case R.id.ll_filter_express:
                presenter.showFilterWindow(view_head, 2);
                break;
            case R.id.ll_filter_account:
                presenter.showFilterWindow(view_head, 3);
                break;
            default:
        }
    }

    /**
     * Does nothing before initListeners has created the presenter; otherwise applies the search
     * value at the given field position and reloads from page 1.
     */
    public void searchAndReload(String value, int position) {
        if (presenter != null) {
            presenter.applySearchField(value, position);
            presenter.loadSendRecords(1, false);
        }
    }

}
