/*
 * Hosts a RecyclerView and refresh layout that TemplateListPresenter2 drives. The fragment
 * supplies its host activity, list, refresh layout and intent extras only through the
 * RefreshListHost getters. A tap on the third-info row opens ThirdInfoActivity. Page start and end
 * are reported to Umeng analytics on resume and pause.
 */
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

import app.sign.presenter.TemplateListPresenter2;
import app.verify.host.RefreshListHost;
import app.util.StringUtils;

public class TripartiteTemplateFragment extends BaseFragment implements RefreshListHost {
    @BindView(R.id.rv_temp_list)
    public RecyclerView rvTempList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private TemplateListPresenter2 presenter;

    @Override
    public View createView() {
        // Inflated with no parent, so whoever attaches the root view decides its layout params.
        return View.inflate(getContext(), R.layout.fragment_tripartite_template, null);
    }

    @OnClick(R.id.ll_third_info)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only one id is routed here; any other view falls through the switch.
            case R.id.ll_third_info: {
                startActivity(new Intent(getActivity(), ThirdInfoActivity.class));
                break;
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The presenter reads rvTempList and srlRefresh through the getters, so it is created only
        // after super.initListeners has run.
        presenter = new TemplateListPresenter2(this, this);
        presenter.initView();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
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
    public String resolveString(String key) {
        // Reads the extra from the host activity's launch intent, and returns "" for any value
        // that StringUtils.isEmpty accepts.
        String s = getActivity().getIntent().getStringExtra(key);
        return StringUtils.isEmpty(s) ? "" : s;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same simple class name, so each span
        // between resume and pause counts as one page visit.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
