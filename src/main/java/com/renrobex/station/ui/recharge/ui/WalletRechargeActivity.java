/*
 * Runs a wallet recharge screen where the user enters an amount and an account and picks WeChat or
 * Alipay. A RechargePresenter, created in initView, drives the logic and reads or updates widgets
 * through the RechargeInputView getters. The activity wires back and buy taps to the presenter,
 * keeps the two payment radios exclusive, and reports a result left in the shared
 * AppConstants.appCode when it restarts.
 */
package com.renrobex.station.ui.recharge.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.pay.presenter.RechargePresenter;
import app.wallet.recharge.view.RechargeInputView;
import app.core.AppConstants;

public class WalletRechargeActivity extends BaseActivity implements RechargeInputView {


    @BindView(R.id.rg_pay_way)
    public RadioGroup rgPayWay;

    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;

    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;
    @BindView(R.id.et_amount)
    public EditText etAmount;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.et_account)
    public EditText etAccount;

    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;

    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;

    /**
     * Set only in initView; onViewClicked calls it without a null check, so taps rely on initView
     * having run.
     */
    private RechargePresenter presenter;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    public void initView() {
        // The activity is passed both as a context and as the view interface the presenter reads.
        presenter = new RechargePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.ll_back, R.id.tv_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_buy_now:
                // Delegates the confirm action to the presenter.
                presenter.onConfirmClicked();
                break;
        }
    }


    @Override
    public TextView getTitleText() {
        return tvTitle;
    }

    @Override
    public TextView getSubmitText() {
        // The presenter's submit text is the pay-amount view, not the buy button.
        return tvPayAmount;
    }

    @Override
    public EditText getRemarkEdit() {
        return etAccount;
    }

    @Override
    public RadioButton getAlipayRadio() {
        return rbPayAli;
    }

    @Override
    public RadioButton getWechatRadio() {
        return rbPayWx;
    }

    @Override
    public TextView getTipText() {
        return tvTips;
    }

    @Override
    public EditText getAmountEdit() {
        return etAmount;
    }

    @Override
    public int getMaxLength() {
        // Returns the int extra "type" from the launching intent, or 1 when it is absent.
        int type=getIntent().getIntExtra("type", 1);
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when the activity becomes visible again after being stopped, so the
        // shared code is read after returning from another screen. Codes 0, -1 and -2 each show a
        // message, and other values show nothing.
        switch (AppConstants.appCode) {
            case 0:
                showError("支付成功");
                break;
            case -1:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }
        // Resetting to 9 matches none of the cases, so each result is shown only once.
        AppConstants.appCode = 9;
    }

    @OnCheckedChanged({R.id.rb_pay_ali, R.id.rb_pay_wx})
    public void onRadioCheckedChange(CompoundButton button, boolean isChecked) {
        // Keeps the two radios exclusive. Checking Alipay calls setChecked(false) on WeChat, and
        // that re-enters here with isChecked false, which does nothing, so the calls stop after
        // one step.
        switch (button.getId()) {
            case R.id.rb_pay_ali:
                if (isChecked) {
                    rbPayWx.setChecked(false);
                }
                break;
            case R.id.rb_pay_wx:
                if (isChecked) {
                    rbPayAli.setChecked(false);
                }
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Calls from the presenter to hide loading trigger a presenter refresh; it is skipped if
        // the presenter is not yet created.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

}
