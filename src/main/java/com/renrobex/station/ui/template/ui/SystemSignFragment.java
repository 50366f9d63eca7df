/*
 * Shows system signs in a grouped list with a side index bar, handing its views and arguments to
 * SignTagPresenter through the SidebarListHost methods. The presenter exists from initListeners
 * until onDestroy, and each call into it is guarded against null, so calls outside that span do
 * nothing. Data is requested each time setUserVisibleHint(true) arrives while the presenter
 * exists.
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
import com.renrobex.station.widget.SidebarView;
import com.renrobex.station.widget.SuspendRecyclerView;

import app.sign.presenter.SignTagPresenter;
import app.verify.host.SidebarListHost;

//选择签名-系统签名（按分组，带侧边索引）
@Deprecated
public class SystemSignFragment extends BaseFragment implements SidebarListHost {

    @BindView(R.id.rv_all_Signature_List)
    public SuspendRecyclerView rvAllSignatureList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.sv_wordsList)
    public SidebarView svWordsList;

    private SignTagPresenter presenter;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvAllSignatureList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public SidebarView getSidebarView() {
        return svWordsList;
    }

    /**
     * Reads from the fragment arguments: "sid" is the sign currently chosen.
     */
    @Override
    public String resolveString(String key) {
        // Returns null, not "", when no arguments were set or the key is missing.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Override
    public void hideLoading() {
        // Delegates to the presenter's onRefresh, and only while the presenter exists.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public View createView() {
        // Inflated without attaching to a parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_system_sign, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter = new SignTagPresenter(this, this);
        presenter.initView();
    }

    //可见时没有数据则加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before initListeners finds no presenter and loads
        // nothing.
        if (isVisibleToUser && presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, hideLoading and visibility hints become no-ops.
        presenter = null;
    }
}
