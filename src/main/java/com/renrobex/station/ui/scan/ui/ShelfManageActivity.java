/*
 * Shows the history shelves through a HistoryShelfPresenter, which fills rv_history_shelf and is
 * given ll_empty_layout as its footer layout. initView creates the presenter and sets up its
 * adapter. Back finishes the screen, and the add button opens AddShelfActivity.
 */
package com.renrobex.station.ui.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.stage.pull.HistoryShelfPresenter;
import app.ui.view.contract.ListHostView;

public class ShelfManageActivity extends BaseActivity implements ListHostView {

    /**
     * Created in initView. hideLoading checks it for null before use.
     */
    private HistoryShelfPresenter presenter;
    @BindView(R.id.rv_history_shelf)
    public RecyclerView rvHistoryShelf;
    @BindView(R.id.ll_empty_layout)
    public LinearLayout llEmptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shelf_manage;
    }

    @Override
    public void initView() {
        presenter = new HistoryShelfPresenter(this, this);
        presenter.initAdapter();
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.ll_back, R.id.tv_add_shelf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_shelf:
                // Starts AddShelfActivity without finishing this screen, so back returns here.
                startActivity(new Intent(this, AddShelfActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Calls presenter.onRefresh rather than hiding an indicator. Nothing refreshes before initView
     * has created the presenter.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvHistoryShelf;
    }

    /**
     * Returns the empty-state layout as the footer that the ListHostView contract asks for.
     */
    @Override
    public LinearLayout getFooterLayout() {
        return llEmptyLayout;
    }
}
