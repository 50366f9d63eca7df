/*
 * Runs the screen for buying a membership with WeChat or Alipay, delegating package listing and
 * purchase to a VipPayPresenter. The presenter is created in initView and reaches the screen's
 * widgets through the PaymentMethodView getters. Payment results come back two ways: an ObjectSlot
 * event with index 100 on the main thread, or the shared static AppConstants.appCode read in
 * onResume. Both paths set appCode to 9 after handling it.
 */
package com.renrobex.station.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.pay.presenter.VipPayPresenter;
import app.wallet.recharge.view.PaymentMethodView;
import app.event.ObjectSlot;
import app.core.AppConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanCallVipActivity extends BaseActivity implements PaymentMethodView {

    @BindView(R.id.rv_pay_list)
    public RecyclerView rvPayList;

    @BindView(R.id.tv_buy_desc)
    public TextView tv_buy_desc;

    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;

    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;

    public static final String dataListKey = "INTENT_KEY_DATA_LIST";

    @BindView(R.id.tv_vip_time)
    public TextView tv_vip_time;

    /**
     * Assigned only in initView; the null checks below cover calls that arrive before that.
     */
    private VipPayPresenter presenter;

    @BindView(R.id.tv_submit)
    public TextView tv_submit;

    @OnClick({R.id.ll_back, R.id.tv_read_protocol, R.id.tv_submit})
    public void onClick(View view) {
        // Ignores taps while the activity is finishing, so a debounced click cannot start work or
        // open a screen on the way out.
        if (isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                if (presenter != null) {
                    presenter.buyVip();
                }
                break;
            case R.id.tv_read_protocol:
                // Opens the protocol page, passing its address and title as intent extras.
                Intent intent = new Intent(this, ProtocolWebActivity.class);
                intent.putExtra("INTENT_KEY_URL", "https://station.example/Public/privacy/scancall.html");
                intent.putExtra("INTENT_KEY_TITLE", "扫描拨号会员开通及使用协议");
                startActivity(intent);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_call_vip;
    }

    @Override
    public void initView() {
        resetStatusBarStyle();
        // The presenter receives this activity both as a context and as its view interface.
        presenter = new VipPayPresenter(this,this);
        presenter.initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RadioButton getAlipayRadio() {
        return rbPayAli;
    }

    @Override
    public RadioButton getWechatRadio() {
        return rbPayWx;
    }

    /**
     * Maps a fixed index to a widget: 0 is the description, 1 the submit button, and 2 the
     * membership time; any other value returns null.
     */
    @Override
    public TextView getItemView(int type) {
        switch (type){
            case 0:
                return tv_buy_desc;
            case 1:
                return tv_submit;
                case 2:
                return tv_vip_time;
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(ObjectSlot event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        switch (event.getIndex()) {
            // payment succeeded
            case 100:
                // Sets the shared code to 9, the value onResume also leaves behind, so it matches
                // none of the onResume cases.
                AppConstants.appCode = 9;
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                if (presenter != null) {
                    presenter.finishWithSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the code left in the shared static field: 0 shows nothing, and -1 and -2 each show
        // their own toast. Any other value, such as 9, shows nothing.
        switch (AppConstants.appCode) {
            case 0:
                break;
            case -1:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }
        // Resetting to 9 after reading ensures a given result is toasted at most once, even if the
        // activity resumes again.
        AppConstants.appCode = 9;
    }

    @Override
    public RecyclerView getPackageList() {
        return rvPayList;
    }
}
