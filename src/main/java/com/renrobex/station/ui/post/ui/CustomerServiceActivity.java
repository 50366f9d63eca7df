/*
 * Shows customer-service contacts in rv_list. The activity only supplies its views through the
 * ListPageView contract, while CustomerServicePresenter is given the adapter setup and the
 * request. getRecyclerView returns null until initView has assigned rvList.
 */
package com.renrobex.station.ui.post.ui;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import android.widget.TextView;

import app.question.presenter.CustomerServicePresenter;
import app.view.contract.ListPageView;

/**
 * 联系客服: the customer service contacts, loaded and handled by CustomerServicePresenter.
 */
public class CustomerServiceActivity extends BaseActivity implements ListPageView {

    private RecyclerView rvList;

    private CustomerServicePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("联系客服");
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // The activity is passed as both constructor arguments; it is also the ListPageView the
        // presenter works against.
        presenter = new CustomerServicePresenter(this, this);
        // The adapter must exist before the request fills it.
        presenter.initRecyclerView();
        presenter.requestCustomerService();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Null until initView assigns it.
        return rvList;
    }
}
