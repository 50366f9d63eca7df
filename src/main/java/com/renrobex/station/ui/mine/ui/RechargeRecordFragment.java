/*
 * Hosts a recharge record list whose loading and display are run by RechargeRecordPresenter. The
 * fragment only inflates the layout, creates the presenter and exposes its RecyclerView, refresh
 * layout and host activity through the ContextListView methods. Analytics page tracking is paused
 * and resumed along with the fragment.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;

import app.ui.contract.ContextListView;
import app.finance.recharge.RechargeRecordPresenter;

public class RechargeRecordFragment extends BaseFragment implements ContextListView {


    public Unbinder unbinder;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private RechargeRecordPresenter presenter;


    /**
     * Arguments are an empty Bundle; nothing is read from it here.
     */
    public static RechargeRecordFragment newInstance() {
        Bundle args = new Bundle();
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View createView() {
        // Inflated with no parent, so layout params on the layout's root are not applied by this
        // call.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_recharge_record, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The fragment is passed in both constructor positions, and init runs right after the
        // presenter is created.
        presenter = new RechargeRecordPresenter(this,this);
        presenter.init();
    }


    /**
     * Returns the host activity rather than the fragment itself.
     */
    public Activity getContextActivity() {
        return getHostActivity();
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
    public void onPause() {
        super.onPause();
        /*友盟统计*/
        MobclickAgent.onPause(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        /*友盟统计*/
        MobclickAgent.onResume(getHostActivity());
    }


}
