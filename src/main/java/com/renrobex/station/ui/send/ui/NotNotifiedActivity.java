/*
 * Lists packages for marking as not to be notified, with a keyword search, a select-all toggle and
 * a confirm action. It gives its views to a StageNoNoticePresenter through the StageScanView
 * getters, and each click is forwarded to the presenter. The presenter is created and its list set
 * up in initView, and the reference is dropped in onDestroy.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import send.presenter.StageNoNoticePresenter;
import app.send.view.StageScanView;

public class NotNotifiedActivity extends BaseActivity implements StageScanView {
    private StageNoNoticePresenter presenter;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_search)
    public RelativeLayout llSearch;
    @BindView(R.id.et_searchKey)
    public EditText etSearchKey;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.ll_allSelect)
    public LinearLayout llAllSelect;
    @BindView(R.id.tv_noNotice)
    public TextView tvNoNotice;
    /**
     * The field is named llBottom but bound to ll_exchange; getBottomLayout returns llAllSelect
     * instead.
     */
    @BindView(R.id.ll_exchange)
    public LinearLayout llBottom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_not_notified;
    }

    @Override
    public void initView() {
        presenter = new StageNoNoticePresenter(this, this);
        presenter.initList();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The screen title is set here rather than in initView.
        tvTitle.setText("设为不通知");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base class teardown so this activity no longer refers to the
        // presenter.
        presenter = null;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return llAllSelect;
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
    public EditText getEditText() {
        return etSearchKey;
    }

    /**
     * The search, select-all and confirm clicks each map to a single presenter call; back just
     * closes the screen.
     */
    @OnClick({R.id.ll_back, R.id.tv_search, R.id.ll_allSelect, R.id.tv_noNotice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                presenter.filterByKeyword();
                break;
            case R.id.ll_allSelect:
                presenter.toggleSelectAll();
                break;
            case R.id.tv_noNotice:
                presenter.confirmNoNotice();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
