package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;

import app.station.main.ui.template.presenter.TripartiteTemplatePresenter;
import app.station.main.ui.template.contract.TripartiteTemplateView;
import app.util.StringUtils;

/**
 * Lists templates. The presenter works on the list and the refresh layout through the getters
 * below.
 */
public class TripartiteTemplateFragment extends BaseFragment implements TripartiteTemplateView {
    @BindView(R.id.rv_temp_list)
    public RecyclerView rvTempList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private TripartiteTemplatePresenter presenter;

    @Override
    public View createContentView() {
        // Inflated with no parent, so the root's layout params are not taken from a container.
        View root = View.inflate(getContext(), R.layout.fragment_tripartite_template, null);
        return root;
    }

    @OnClick(R.id.ll_third_info)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_third_info: {
                startActivity(new Intent(getAttachedActivity(), ThirdInfoActivity.class));
                break;
            }
        }
    }

    @Override
    public void initContent() {
        super.initContent();
        // The presenter reads rvTempList and srlRefresh through the getters, so it is created only
        // after super.initContent has run.
        presenter = new TripartiteTemplatePresenter(this, this);
        presenter.initView();
    }

    @Override
    public Activity getOwnerActivity() {
        return getAttachedActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTempList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public String getIntentExtra(String key) {
        String s = getAttachedActivity().getIntent().getStringExtra(key);
        // Never returns null. Any value that StringUtils.isEmpty accepts is returned as "".
        return StringUtils.isEmpty(s) ? "" : s;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart so the two calls pair up.
        // Subclasses report under their own simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
