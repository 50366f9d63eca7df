/*
 * Sub-account management screen that hands list loading and refreshing to SubAccountPresenter. The
 * activity gives the presenter its RecyclerView, refresh layout and itself through the
 * PlainListView methods; initView creates the presenter, lets it set up the view and starts the
 * first load. Creating a sub-account opens CreateSubAccountActivity for a result, and an OK result
 * starts a refresh so the list is reloaded.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.subaccount.CreateSubAccountActivity;

import app.finance.recharge.SubAccountPresenter;
import app.ui.contract.PlainListView;

public class SharedAccountActivity extends BaseActivity implements PlainListView {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;

    @BindView(R.id.rl_head)
    public RelativeLayout rlHead;

    @BindView(R.id.ll_edit)
    public LinearLayoutCompat llEdit;

    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private SubAccountPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_account;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The presenter is created here; hideLoading and onActivityResult check it for null in
        // case they run before this point.
        presenter = new SubAccountPresenter(this, this);
        presenter.initView();
        presenter.loadSubAccounts();
        super.completeWelfareTask();
    }

    @Override
    public void initListener() {
        tvTitle.setText("子账号管理");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Routes three clickable views by id.
     */
    @OnClick({R.id.iv_back, R.id.ll_create_subAccount, R.id.iv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_create_subAccount:
                Intent intent = new Intent(this, CreateSubAccountActivity.class);
                // A taskId given to this screen is forwarded unchanged to the create screen.
                if (getIntent().hasExtra("taskId")) {
                    intent.putExtra("taskId", getIntent().getStringExtra("taskId"));
                }
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_video:
                Intent intent2 = new Intent(this, WebUrlActivity.class);
                intent2.putExtra("title", "子账号管理操作说明");
                String url = String.format(
                        "https://station.example/Public/vues/video-station/detial.html?id=15",
                        3);
                intent2.putExtra("url", url);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Delegates to the presenter's refresh once it exists.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the create request (code 1) refreshes; autoRefresh animates the
        // refresh layout and fires its refresh listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (presenter != null) {
                getRefreshLayout().autoRefresh();
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
