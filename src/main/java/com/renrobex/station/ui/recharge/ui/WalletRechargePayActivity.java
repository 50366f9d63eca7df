/*
 * Shows a payment screen for one recharge package passed in the launching intent and lets the user
 * choose Alipay or WeChat before WalletPayPresenter runs the payment. A missing or non-purchasable
 * package closes the screen at once. Otherwise the chosen channel and the presenter state survive
 * recreation through the saved-state Bundle, which onCreate stores before setup. The presenter
 * calls back to fill in the amounts, to lock the controls while a payment is processing, and to
 * finish with RESULT_OK once a recharge starts.
 */
package com.renrobex.station.ui.recharge.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;

import java.io.Serializable;

import app.pay.presenter.WalletPayPresenter;
import app.wallet.recharge.view.WalletRechargeCallback;

public class WalletRechargePayActivity extends BaseActivity implements WalletRechargeCallback {

    /**
     * Intent key under which the caller passes a serializable package.
     */
    public static final String EXTRA_PACKAGE = "wallet_package";

    /**
     * Bundle key used only to save the channel across recreation.
     */
    private static final String EXTRA_CHANNEL = "wallet_channel";

    private HttpWalletRechargeResult.Package rechargePackage;
    private WalletPayPresenter presenter;
    private RadioGroup payWayGroup;
    private TextView submitButton;
    private Bundle savedState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge_pay;
    }

    @Override
    public void initListener() {
        // Any value that is not a package leaves rechargePackage null, which initView treats as
        // invalid.
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_PACKAGE);
        if (serializable instanceof HttpWalletRechargeResult.Package) {
            rechargePackage = (HttpWalletRechargeResult.Package) serializable;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wallet_pay_title);
        findViewById(R.id.ll_back).setOnClickListener(this::onBackClick);
        payWayGroup = findViewById(R.id.rg_wallet_pay_way);
        submitButton = findViewById(R.id.tv_wallet_pay_submit);
        // Returns before the presenter is created, so presenter stays null and the submit listener
        // is never set.
        if (rechargePackage == null || !rechargePackage.isPurchasable()) {
            submitButton.setEnabled(false);
            showError("套餐信息已失效，请重新选择");
            finish();
            return;
        }
        // channel 1 is Alipay, 2 is WeChat
        int channel = savedState != null ? savedState.getInt(EXTRA_CHANNEL, 2) : 2;
        // Restores the channel from saved state, falling back to WeChat (2); for example, a saved
        // 1 checks the Alipay button.
        payWayGroup.check(channel == 1 ? R.id.rb_wallet_alipay : R.id.rb_wallet_wechat);
        presenter = new WalletPayPresenter(this, this, rechargePackage, savedState);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        presenter.setPayState(getSelectedChannel());
    }

    /**
     * Anything other than the Alipay button, including no selection, maps to channel 2.
     */
    private int getSelectedChannel() {
        return payWayGroup.getCheckedRadioButtonId() == R.id.rb_wallet_alipay ? 1 : 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so savedState is already set for any setup the base class
        // runs.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only when the presenter exists, that is, when the package was valid.
        if (presenter != null) {
            presenter.saveState(outState);
            outState.putInt(EXTRA_CHANNEL, getSelectedChannel());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPackageSelected(HttpWalletRechargeResult.Package selectedPackage) {
        ((TextView) findViewById(R.id.tv_wallet_pay_total)).setText("¥" + selectedPackage.getPayText() + " 元");
        ((TextView) findViewById(R.id.tv_wallet_pay_amount)).setText("支付" + selectedPackage.getPayText() + "元");
        ((TextView) findViewById(R.id.tv_wallet_credit_amount)).setText("实际到账" + selectedPackage.getCreditText() + "元");
    }

    @Override
    public void onRechargeStart() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * While loading, the submit button and every child of the pay group are disabled and the
     * button shows a processing label; passing false restores them and the normal label.
     */
    @Override
    public void onRechargeFinish(boolean loading) {
        submitButton.setEnabled(!loading);
        submitButton.setText(loading ? "支付处理中…" : getString(R.string.wallet_pay_submit));
        for (int index = 0; index < payWayGroup.getChildCount(); index++) {
            payWayGroup.getChildAt(index).setEnabled(!loading);
        }
    }

    @Override
    public void hideLoading() {
    }
}
