/*
 * Shows reminder messages in a RecyclerView inside a SmartRefreshLayout, with
 * ReminderListPresenter doing the setup and the loading. initView looks up the views. initData
 * then builds the presenter, which reaches the list and refresh layout through the ArticleListView
 * getters. Those getters return null until initView has run, so the presenter depends on it
 * running first.
 */
package com.renrobex.station.ui.message.ui;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.view.ArticleListView;
import app.ui.message2.ReminderListPresenter;

/**
 * 提醒消息: the reminder messages, paged by ReminderListPresenter.
 */
public class ReminderMessageActivity extends BaseActivity implements ArticleListView {

    /**
     * Both are set in initView and handed to the presenter only through getRecyclerView and
     * getRefreshLayout.
     */
    private RecyclerView rvList;
    private SmartRefreshLayout srlRefresh;

    /**
     * Created in initData; it stays null if the activity is destroyed before that, hence the check
     * in onDestroy.
     */
    private ReminderListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder_message;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        // The back row closes the screen directly; there is no confirmation step.
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提醒消息");
        rvList = findViewById(R.id.rv_list);
        srlRefresh = findViewById(R.id.srl_refresh);
    }

    @Override
    public void initData() {
        presenter = new ReminderListPresenter(this, this);
        // The adapter is created here and must exist before the first load.
        presenter.setupRecyclerView();
        presenter.loadList();
    }

    @Override
    public void onDestroy() {
        // presenter is null when initData never ran, so the call is skipped in that case; it runs
        // before super.onDestroy.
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
