/*
 * Looks up a waybill's route through ExpressQueryPresenter, while the activity only owns the
 * views. initView finds the views, and the SearchPageView getters hand them out, returning null
 * until initView has run. initData creates the presenter and lets it set up the screen. onDestroy
 * releases the presenter before the activity's own teardown.
 */
package com.renrobex.station.ui.post.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.question.presenter.ExpressQueryPresenter;
import app.view.contract.SearchPageView;

/**
 * 快递查询: looks up a waybill's route through ExpressQueryPresenter.
 */
public class ExpressInquiryActivity extends BaseActivity implements SearchPageView {

    /**
     * Assigned together in initView and exposed only through the getters below.
     */
    private TextView tvTitle;
    private RelativeLayout rlSearch;
    private EditText etInput;
    private TextView tvCount;
    private RecyclerView rvList;
    private RecyclerView rvList2;
    private LinearLayout llBottom;

    private ExpressQueryPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_inquiry;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        rlSearch = findViewById(R.id.rl_search);
        etInput = findViewById(R.id.et_input);
        tvCount = findViewById(R.id.tv_count);
        rvList = findViewById(R.id.rv_list);
        rvList2 = findViewById(R.id.rv_list2);
        llBottom = findViewById(R.id.ll_bottom);
        tvTitle.setText("快递查询");
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Created only here, so presenter is still null if the activity is destroyed before
        // initData runs; onDestroy checks for that case.
        presenter = new ExpressQueryPresenter(this, this);
        presenter.initView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RelativeLayout getSearchLayout() {
        return rlSearch;
    }

    @Override
    public EditText getInputEdit() {
        return etInput;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public RecyclerView getSecondRecyclerView() {
        // A second list, handed out separately from rvList; the activity itself puts nothing into
        // either list.
        return rvList2;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return llBottom;
    }

    @Override
    public TextView getTitleText() {
        return tvTitle;
    }

    @Override
    public TextView getCountText() {
        return tvCount;
    }
}
