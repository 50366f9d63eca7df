/*
 * Runs a network diagnosis and shows the results in bound text views inside a scroll view.
 * initView sets the title and wires the back row to finish. It then hands the result views to
 * NetworkDiagnosis, starts the run with dismissProgress as its callback, and opens a
 * non-cancellable progress dialog.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.detect.NetworkDiagnosis;

public class NetworkCheckActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv_nest)
    public NestedScrollView svNest;
    @BindView(R.id.tv_cip)
    public TextView tvCip;
    @BindView(R.id.tv_dns)
    public TextView tvDns;
    @BindView(R.id.tv_response)
    public TextView tvResponse;
    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_status)
    public TextView tv_Status;

    /**
     * Created in initView, which gives it the scroll view and the five result text views it writes
     * to.
     */
    private NetworkDiagnosis networkChecker;


    @Override
    public int getLayoutId() {
        return R.layout.activity_net_check;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // 标题栏设置
        tvTitle.setText("网络检测");
        // The back row has no bound field in this activity, so it is looked up directly and wired
        // here, not by the binding.
        findViewById(R.id.ll_back).setOnClickListener(this::onBackClicked);
        networkChecker = new NetworkDiagnosis(svNest,tvCip, tvDns, tvResponse, tvError, tv_Status);
        // 开始测试
        networkChecker.runDiagnosis(this::dismissProgress);
        showDialog2("网络检测中",false,false);
    }


    private void onBackClicked(View view) {
        finish();
    }
}
