/*
 * Shows a refreshable list of sign record details and leaves loading and display to
 * UnSignDetailPresenter, which initListener creates with this activity as its context and its
 * PageScreen. The presenter reaches the list and the refresh layout only through the two getters,
 * and back simply finishes the activity.
 */
package com.renrobex.station.ui.datasync.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.datasync.presenter.UnSignDetailPresenter;
import view.contract.PageScreen;

public class SignRecordDetailActivity extends BaseActivity implements PageScreen {

    @BindView(R.id.rv_detail)
    public RecyclerView rvDetail;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    /**
     * Public and null until initListener runs.
     */
    public UnSignDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signfor_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        presenter = new UnSignDetailPresenter(this, this);
        presenter.init();
    }

    @Override
    public void hideLoading() {

    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        // Unlike SignRecordActivity, back here just finishes, which returns to whatever screen is
        // beneath this one in the stack.
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDetail;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }
}
