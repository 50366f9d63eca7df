/*
 * Shows the new-task screen and lends its views to a WelfareCenterPresenter, which reads them
 * through the OrderListView getters: two recycler views, seven text views and the refresh layout.
 * initView styles the window, creates the presenter and asks it to build its lists, while initData
 * calls the base class's welfare-task step. ButterKnife routes clicks on five views into onClick.
 * That method opens recharge, photo storage or customer service, closes the screen, or lets the
 * presenter show its exchange dialog.
 */
package com.renrobex.station.ui.found.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.view.MyFontTextView;

import app.score.welfare.WelfareCenterPresenter;
import app.ui.list.OrderListView;

public class NewTaskActivity extends BaseActivity implements OrderListView {

    @BindView(R.id.tv_sms_num)
    public TextView tvSmsNum;
    @BindView(R.id.tv_times)
    public MyFontTextView tvTimes;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_total_text)
    public TextView tvTotalText;
    @BindView(R.id.tv_used_day)
    public TextView tvUsedDay;
    @BindView(R.id.rv_get_sms)
    public RecyclerView rvGetSms;
    @BindView(R.id.tv_can_get_sms)
    public TextView tvCanGetSms;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_new_task)
    public RecyclerView rvNewTask;

    /**
     * Set only in initView, so the exchange click relies on initView having already run.
     */
    private WelfareCenterPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_task;
    }

    @Override
    public RecyclerView getOrderRecyclerView() {
        return rvGetSms;
    }

    @Override
    public RecyclerView getDetailRecyclerView() {
        return rvNewTask;
    }

    @Override
    public TextView getTitleText() {
        return tvScore;
    }

    @Override
    public TextView getStationText() {
        return tvSmsNum;
    }

    @Override
    public TextView getPriceText() {
        return tvTotalText;
    }

    @Override
    public TextView getStatusText() {
        return tvUsedDay;
    }

    @Override
    public TextView getTimeText() {
        return tvTimes;
    }

    @Override
    public TextView getCountText() {
        return tvCanGetSms;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        super.completeWelfareTask();
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so on older devices the keep-screen-on flag
        // and the status bar styling are all skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(getResources().getColor(R.color.found_color));
        }
        // The activity is passed both as the context and as the OrderListView whose getters supply
        // the bound views.
        presenter = new WelfareCenterPresenter(this, this);
        presenter.initLists();
    }

    @OnClick({R.id.ll_back, R.id.rl_recharge, R.id.rl_photo, R.id.ll_exchange, R.id.btn_contact_us})
    public void onClick(View view) {
        // Only the five ids listed in @OnClick reach this method; an id outside these cases does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_contact_us:
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_recharge:
                startActivity(new Intent(this, RechargeActivity2.class));
                break;
            case R.id.rl_photo:
                startActivity(new Intent(this, PhotoStorageActivity.class));
                break;
            case R.id.ll_exchange:
                presenter.showExchangeDialog();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
