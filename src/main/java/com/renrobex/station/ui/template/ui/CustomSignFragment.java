/*
 * Shows the custom signatures in a pull-to-refresh list and hands the views to a presenter through
 * ContextListHost. The presenter is created in initListeners and reads the RecyclerView, the
 * refresh layout and argument strings back through the host getters. When the tab becomes visible,
 * the presenter loads if the list is empty. The create button only shows a notice, and a RESULT_OK
 * for request code 1 triggers an automatic refresh. Pause and resume are reported to the analytics
 * agent.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.ui.dialog.MessageDialog;

import app.verify.host.ContextListHost;
import app.sign.presenter.CustomSignPresenter;

//创建模板-自定义签名
public class CustomSignFragment extends BaseFragment implements ContextListHost {

    @BindView(R.id.rv_signList)
    public RecyclerView rvSignList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private CustomSignPresenter presenter;
    public Unbinder unbinder9;


    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSignList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public String resolveString(String key) {
        // Assumes the fragment was created with an arguments bundle; a missing key yields null.
        return getArguments().getString(key);
    }

    @Override
    public void hideLoading() {
        // The presenter is null before initListeners and after onDestroy, so the refresh call is
        // skipped then.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public View createView() {
        // Inflated with no parent and attachToRoot false, so the root's layout_* attributes are
        // not resolved against a container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_custom_sign, null, false);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Until this runs, presenter is null, and the null checks elsewhere skip it.
        presenter = new CustomSignPresenter(this, this);
        presenter.initView();
    }

    //点击事件
    @OnClick(R.id.ll_create_sign)
    public void onViewClicked() {
        // Neither back nor an outside touch can dismiss the dialog. It says that creating
        // signatures is paused under carrier control, its only button is the confirm text, and
        // that listener does nothing, so no create screen opens from here.
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.showPlainMessage("提示", "根据运营商管控升级，创建“个性化签名”功能暂停使用，恢复时间另行通知！", "", "我知道了"
                , new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                    }
                }, null, null);
    }

    //刷新数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change can arrive before initListeners, so the null check keeps a load from
        // running before the presenter exists.
        if (isVisibleToUser && presenter != null) {
            presenter.loadIfEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a successful result for request code 1 refreshes; other codes and cancelled
                // results leave the list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    srlRefresh.autoRefresh();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so later visibility or hideLoading callbacks skip the presenter.
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }
}
