/*
 * Screen that lists score records page by page. It hands its list, its refresh layout and itself
 * to a ScoreRecordPresenter, which sets up the list and loads the first page. A click on the back
 * area closes the screen.
 */
package com.renrobex.station.ui.found.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.score.welfare.ScoreRecordPresenter;
import app.ui.list.PagedRecyclerView;

/**
 * 积分记录
 */
public class ScoreRecordActivity extends BaseActivity implements PagedRecyclerView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    /**
     * Created in initView. The activity is passed both as the context and as the PagedRecyclerView
     * the presenter drives.
     */
    private ScoreRecordPresenter presenter;

    @Override
    public void initView() {
        tvTitle.setText("积分记录");
        presenter = new ScoreRecordPresenter(this, this);
        // The list is prepared before the first loadRecords call, so the results land in a
        // configured RecyclerView. Page numbering starts at 1.
        presenter.initRecyclerView();
        presenter.loadRecords(1, true);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_record;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public RecyclerView getPageRecyclerView() {
        return rvList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }
}
