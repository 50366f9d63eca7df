/*
 * Lists customer groups through CustomerGroupPresenter, which gets this activity as its
 * RecordListView and takes the refresh layout and list from it. This screen supplies no summary or
 * empty text views. The group list is reloaded on every resume, so coming back from the add,
 * modify or search screens shows fresh data. Clicks open those screens or a help web page, or
 * close this one.
 */
package com.renrobex.station.ui.customer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;

import app.customer.CustomerGroupPresenter;
import signfor.view.RecordListView;

public class CustomerManageActivity extends BaseActivity implements RecordListView {

    @BindView(R.id.activity_cus_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_cus_manage_rv_dataList)
    public RecyclerView rvDataList;

    private CustomerGroupPresenter presenter;

    @Override
    public void initView() {
        presenter = new CustomerGroupPresenter(this, this);
        presenter.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_manage2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {
        // Refresh hook; nothing happens if it is called before initView has built the presenter.
        if(presenter!=null)presenter.onRefresh();
    }

    @Override
    public TextView getSummaryText() {
        // The presenter receives null here and for the empty text below.
        return null;
    }

    @Override
    public TextView getEmptyText() {
        return null;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @OnClick({R.id.fragment_customer_manage_et_key,R.id.ll_customer_manage_search, R.id.activity_cus_manage_ll_back, R.id.activity_cus_manage_ll_modify, R.id.tv_add_group, R.id.iv_video_instructions})
    public void onClick(View view) {
        // Each case only picks a target, and the single startActivity call at the end launches it;
        // back leaves intent null, so nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_cus_manage_ll_modify:
                intent = new Intent(this, CustomerModifyActivity.class);
                break;
            case R.id.ll_customer_manage_search:
            // Tapping the search row or the key field opens the separate search screen, not an
            // in-place search.
            case R.id.fragment_customer_manage_et_key:
                intent = new Intent(this, CustomerSearchActivity.class);
                break;
            case R.id.iv_video_instructions:
                intent = new Intent(this,WebUrlActivity.class);
                intent.putExtra("title","客户管理操作说明");
                intent.putExtra("url",String.format("https://station.example/Public/vues/video-station/detial.html?id=10",3));
                break;
            case R.id.tv_add_group:
                // Started without "gid", so CustomerGroupModifyActivity opens in create mode. Its
                // result is not awaited here; the reload in onResume picks up the new group.
                intent = new Intent(this, CustomerGroupModifyActivity.class);
                break;
            case R.id.activity_cus_manage_ll_back:
                finish();
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after initView each time the screen comes to the foreground, including the first
        // time it is shown.
        presenter.loadCustomerGroups();
    }
}
