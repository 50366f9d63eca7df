/*
 * Shows system notices in a RecyclerView inside a SmartRefreshLayout, with SystemListPresenter
 * doing the setup and the loading. initView looks up the views. initData builds the presenter,
 * which reaches them through the FundListView getters. Those getters return null until initView
 * has run, so the presenter depends on that order.
 */
package com.renrobex.station.ui.message.ui;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.view.FundListView;
import app.ui.message2.SystemListPresenter;

/**
 * 系统消息: the system notices, paged by SystemListPresenter.
 */
public class SystemMessageActivity extends BaseActivity implements FundListView {

    /**
     * Set in initView and reached by the presenter only through getRecyclerView and
     * getRefreshLayout.
     */
    private RecyclerView rvList;
    private SmartRefreshLayout srlRefresh;

    /**
     * Created in initData; it stays null if the activity is destroyed before that, which is why
     * onDestroy checks it.
     */
    private SystemListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        // The back row finishes the activity directly.
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("系统消息");
        rvList = findViewById(R.id.rv_list);
        srlRefresh = findViewById(R.id.srl_refresh);
    }

    @Override
    public void initData() {
        presenter = new SystemListPresenter(this, this);
        // The adapter is created here and must exist before the first load.
        presenter.setupRecyclerView();
        presenter.loadList();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initData ran; the call comes before
        // super.onDestroy.
        if (presenter != null) {
            presenter.onRefresh();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }
}
