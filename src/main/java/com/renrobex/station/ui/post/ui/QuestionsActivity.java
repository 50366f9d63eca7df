/*
 * A frequently-asked-questions list screen that acts as a RefreshListView. It hands its recycler
 * view, its refresh layout and itself to a QuestionPresenter. initListener sets the title, creates
 * the presenter, lets it prepare the views, and then starts loading. The back row closes the
 * screen.
 */
package com.renrobex.station.ui.post.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.question.presenter.QuestionPresenter;
import app.view.contract.RefreshListView;

public class QuestionsActivity extends BaseActivity implements RefreshListView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    /**
     * The field is null until initListener runs, which is why hideLoading checks it.
     */
    private QuestionPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * Uses tvTitle directly, so the binder must have set the fields before this is called.
     */
    @Override
    public void initListener() {
        tvTitle.setText("常见问题");
        // The order matters: the presenter must exist, then set up the list and refresh views,
        // before loadQuestions requests data.
        presenter = new QuestionPresenter(this, this);
        presenter.initView();
        presenter.loadQuestions();
    }

    /**
     * Drops the presenter's cached reply when loading is hidden. The null check covers calls made before
     * initListener has created it.
     */
    @Override
    public void hideLoading() {
        if (presenter != null)
            presenter.onRefresh();
    }

    /**
     * Returns the bound list for the presenter to fill through the RefreshListView contract.
     */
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

    /**
     * Reached through the debounced listener from QuestionsActivity_ViewBinding.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Both lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
