/*
 * Screen that lists fund records. It passes its bound views to a FundDetailsPresenter, which does
 * the loading and shows the start and end date pickers, and it exposes those views back through
 * the StatusListView getters. initView creates the presenter and starts the first fetch. Clicks on
 * the two date labels are forwarded to the presenter.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.finance.recharge.FundDetailsPresenter;
import app.ui.contract.StatusListView;

/**
 * 资金明细
 */
public class FundDetailsActivity extends BaseActivity implements StatusListView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    private FundDetailsPresenter presenter;

    @Override
    public void initView() {
        // The presenter must be created here before initView and fetchFunds are called on it, and
        // before any click reaches onViewClicked, which uses it without a null check.
        presenter = new FundDetailsPresenter(this, this);
        presenter.initView();
        presenter.fetchFunds();
    }

    @Override
    public void initListener() {
        // Only the title text is set here; the back and date-label clicks are wired through the
        // @OnClick binding instead.
        tvTitle.setText("资金明细");
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_details;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return smartRefreshLayout;
    }

    @Override
    public TextView getCountText() {
        // The presenter gets the end-time label when it asks for the count text.
        return tvEndTime;
    }

    @Override
    public TextView getEmptyText() {
        // The presenter gets the start-time label when it asks for the empty text.
        return tvStartTime;
    }

    @OnClick({R.id.ll_back, R.id.tv_end_time, R.id.tv_start_time})
    public void onViewClicked(View view) {
        // Back closes the screen; each date label opens its own picker through the presenter.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_end_time:
                presenter.showEndDatePicker();
                break;
            case R.id.tv_start_time:
                presenter.showStartDatePicker();
                break;
        }
    }
}
