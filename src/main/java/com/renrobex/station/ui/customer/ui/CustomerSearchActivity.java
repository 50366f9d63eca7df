/*
 * Customer search screen, with a keyword field, a refresh layout and a list bound by id. A
 * CustomerMultiTypePresenter created in initView drives loading through the SearchListView
 * getters. Tapping search loads page 1 for the typed keyword. A RESULT_OK returning for this
 * screen's request code reloads page 1 with no keyword.
 */
package com.renrobex.station.ui.customer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.customer.CustomerMultiTypePresenter;
import signfor.view.SearchListView;

public class CustomerSearchActivity extends BaseActivity implements SearchListView {
    public static final int REQUEST_CODE = 16;

    @BindView(R.id.activity_customer_search_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_customer_search_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.activity_customer_search_et_searchKey)
    public EditText etSearchKey;

    /**
     * Null until initView runs; hideLoading guards against that.
     */
    private CustomerMultiTypePresenter presenter;

    @Override
    public void initData() {

    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        presenter = new CustomerMultiTypePresenter(this, this);
        presenter.initView();
    }

    @OnClick({R.id.activity_customer_search_ll_back, R.id.activity_customer_search_tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_customer_search_ll_back: //返回
                finish();
                break;
            case R.id.activity_customer_search_tv_search: //搜索
                // Any non-empty text, even spaces only, starts a search; empty input shows the
                // hint string as an error instead.
                if (etSearchKey.getText().length() > 0) {
                    // A new keyword always restarts the results at page 1.
                    presenter.loadPage(1, etSearchKey.getText().toString(), true);
                } else {
                    showError(getResources().getString(R.string.customer_input_search_hint));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_search2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 16 count here; results for
        // CustomerModifyActivity.REQUEST_CODE (18) are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // A null keyword is passed here, not the text currently in etSearchKey.
            presenter.loadPage(1, null, true);
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers a call made before initView has created the presenter.
        if (presenter != null) {
            presenter.onRefresh();
        }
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
    public EditText getKeywordInput() {
        return etSearchKey;
    }
}
