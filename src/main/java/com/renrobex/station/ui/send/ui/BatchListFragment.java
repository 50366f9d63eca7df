/*
 * Shows a refreshable record list with time, express and account filters, and hands its views to a
 * SendRecordPresenter2 through the StageListView getters. The presenter is created in
 * initListeners and reloads from page 1 on every resume. Filter clicks ask it to open either a
 * popup anchored on view_head or a filter window anchored on the header layout. Refresh-state
 * changes are forwarded to an optional mask listener that the host supplies through setListener.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.LinearLayout;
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

import java.util.List;

import send.presenter.SendRecordPresenter2;
import app.send.view.StageListView;

public class BatchListFragment extends BaseFragment implements StageListView {

    @BindView(R.id.view_head)
    public View view_head;

    @BindView(R.id.btn_filter_send_record)
    public LinearLayout llFilter;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.sv_dataList)
    public RecyclerView svDataList;

    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;

    /**
     * List order follows the id order here, so index 0 is always the time filter label that
     * onViewClick reads.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;

    /**
     * Set by the host; it may stay null, and setRefreshEnabled then does nothing.
     */
    private SendRecord2Activity2.OnMaskVisibleListener listener;

    private SendRecordPresenter2 presenter;

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.fragment_batch_list, null);
    }

    @Override
    public void initListeners() {
        // Click handlers call the presenter without a null check, so it must be created here
        // before any filter is tapped.
        presenter = new SendRecordPresenter2(this, this);
        presenter.init();
    }

    public void setListener(SendRecord2Activity2.OnMaskVisibleListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_filter_send_record)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter_send_record:
                presenter.showFilterWindow(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before initListeners has created the presenter, hence the check; each
        // resume restarts loading at page 1.
        if (presenter != null) {
            presenter.loadSendList(1, true);
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @OnClick({R.id.ll_filter_account, R.id.ll_filter_express, R.id.ll_filter_time})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_account:
                // The number picks the popup: 3 for account, 2 for express, 1 for time.
                presenter.showFilterPopup(view_head, 3);
                break;
            case R.id.ll_filter_express:
                presenter.showFilterPopup(view_head, 2);
                break;
            case R.id.ll_filter_time:
                Object tag = tvFilter.get(0).getTag();
                // Only an Integer tag equal to 7 opens the filter window; a String tag such as "7"
                // fails the instanceof test and, like a null tag, falls through to popup 1.
                if (tag != null && tag instanceof Integer && 7 == Integer.parseInt(tag.toString())) {
                    presenter.showFilterWindow(getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    presenter.showFilterPopup(view_head, 1);
                    break;
                }
                break;
        }
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        return llFilter;
    }

    /**
     * The footer the presenter receives is the account filter row.
     */
    @Override
    public LinearLayout getFooterLayout() {
        return llFilterAccount;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (listener != null) listener.onMaskVisibleChanged(enabled);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }
}
