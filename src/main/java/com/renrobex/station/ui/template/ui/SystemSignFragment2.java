/*
 * Shows the system sign list for the sign picker, giving its refresh layout, list and arguments to
 * SystemSignPresenter through the ActivityListHost methods. The presenter is created in
 * initListeners and asked for the tags in initData, so initListeners must run first; onDestroy
 * drops it.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;

import app.sign.presenter.SystemSignPresenter;
import app.verify.host.ActivityListHost;

//选择签名-系统签名
public class SystemSignFragment2 extends BaseFragment implements ActivityListHost {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_all_Signature_List)
    public RecyclerView recyclerView;

    private SystemSignPresenter presenter;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * Reads from the fragment arguments: "sid" is the sign currently chosen.
     */
    @Override
    public String resolveString(String key) {
        // Null when there are no arguments or no such key; SignatureActivity passes sid here.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Override
    public void hideLoading() {
        // Stops the presenter's loading state, but only while the presenter still exists.
        if (presenter != null) {
            presenter.stopLoading();
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_system_sign2, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter = new SystemSignPresenter(this, this);
        presenter.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initListeners having already created the presenter.
        presenter.loadSystemTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
