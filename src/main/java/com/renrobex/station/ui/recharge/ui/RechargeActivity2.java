/*
 * Wallet recharge screen that shows wallet and SMS balances and a two-column grid of packages
 * supplied by WalletRechargePresenter. Picking a package goes to the presenter, and when the
 * presenter reports a purchasable selection the screen opens WalletRechargePayActivity for a
 * result. The paying flag blocks a second launch while the pay page is open and is cleared on
 * resume. The selected package id is saved in the instance state and handed back to the presenter
 * when the screen is rebuilt.
 */
package com.renrobex.station.ui.recharge.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.WalletRechargePackageAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;
import com.renrobex.station.ui.web.FastUrlActivity;

import java.util.List;

import app.pay.presenter.WalletRechargePresenter;
import app.wallet.recharge.view.WalletRechargeView;

public class RechargeActivity2 extends BaseActivity implements WalletRechargeView {
    /**
     * 钱包充值页面：展示钱包和短信余额、套餐列表，选中套餐后跳转支付页。
     */

    //==================
    // 固定常量定义区
    //==================
    private static final String SELECTED_PACKAGE_ID_KEY = "wallet_selected_package_id";
    /** 启动支付页的请求码——仅用于启动 WalletRechargePayActivity */
    private static final int REQUEST_CODE_PAY = 0x1006;

    //==================
    // 成员变量声明区
    //==================
    /** 支付页是否正在打开——防止重复跳转 */
    private boolean paying;
    /**
     * Non-null only while super.onCreate runs, so a restored selection reaches initView only if
     * the base class calls initView from inside onCreate.
     */
    private Bundle savedInstanceState;

    //==================
    // UI 控件声明区
    //==================
    private TextView walletBalanceView;
    private TextView smsBalanceView;
    private TextView packageStateView;
    private TextView packageRetryView;
    private TextView walletContinueView;
    private LinearLayout feeExplanationView;
    private RecyclerView packageList;

    //==================
    // 业务对象声明区
    //==================
    private WalletRechargePackageAdapter packageAdapter;
    /**
     * Created in initView, so onSaveInstanceState checks it for null.
     */
    private WalletRechargePresenter presenter;

    /** 适配器选中套餐 → 交给 presenter 处理 */
    private void selectPackage(String packageId) {
        // Adapter callback: the presenter decides what a selection means and later calls
        // showSelectedPackage or showPackages.
        presenter.selectPackageById(packageId);
    }

    /** 返回按钮 → 关闭页面 */
    private void onBackClick(View view) {
        finish();
    }

    /** 重试按钮 → 重新加载套餐 */
    private void onRetryClick(View view) {
        presenter.loadPackages();
    }

    /** 继续按钮 → 提交购买 */
    private void onContinueClick(View view) {
        presenter.submitPurchase();
    }

    /** 充值费用说明链接 → 打开 H5 费用说明页 */
    private void onFeeExplanationClick(View view) {
        // Opens the fee description page full screen with a clear back control.
        Intent intent = new Intent(this, FastUrlActivity.class);
        intent.putExtra("is_full_screen", true);
        intent.putExtra("show_clear_back", true);
        intent.putExtra("url", "https://app.example/Public/h5_charge_desc.html");
        startActivity(intent);
    }

    /** 显示钱包余额和短信余额 */
    @Override
    public void showRechargeError(String walletText, String smsText) {
        // The two strings go straight to the wallet and SMS balance views.
        walletBalanceView.setText(walletText);
        smsBalanceView.setText(smsText);
    }

    /** 切换继续按钮是否可用，支付页打开期间保持禁用 */
    @Override
    public void showLoading(boolean show) {
        // The button is enabled only when show is true and no pay page is open. For example,
        // show=true with paying=true still disables it.
        walletContinueView.setEnabled(show && !paying);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge2;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wallet_recharge_title);
        walletBalanceView = findViewById(R.id.tv_wallet_balance);
        smsBalanceView = findViewById(R.id.tv_sms_balance);
        packageStateView = findViewById(R.id.tv_package_state);
        packageRetryView = findViewById(R.id.tv_package_retry);
        walletContinueView = findViewById(R.id.tv_wallet_continue);
        packageList = findViewById(R.id.rv_wallet_packages);
        feeExplanationView = findViewById(R.id.ll_fee_explanation);

        // 充值页固定双列展示套餐卡片
        packageList.setLayoutManager(new GridLayoutManager(this, 2));
        // The RecyclerView does not handle nested-scroll events itself.
        packageList.setNestedScrollingEnabled(false);
        // Selections from the adapter reach the presenter through selectPackage.
        packageAdapter = new WalletRechargePackageAdapter(this::selectPackage);
        packageList.setAdapter(packageAdapter);

        // The presenter must exist before the restored id is handed to it below.
        presenter = new WalletRechargePresenter(this, this);
        // 恢复页面重建前选中的套餐
        presenter.setSelectedId(savedInstanceState == null ? null : savedInstanceState.getString(SELECTED_PACKAGE_ID_KEY));

        // 按钮点击绑定
        findViewById(R.id.ll_back).setOnClickListener(this::onBackClick);
        packageRetryView.setOnClickListener(this::onRetryClick);
        walletContinueView.setOnClickListener(this::onContinueClick);
        feeExplanationView.setOnClickListener(this::onFeeExplanationClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is stashed before super.onCreate and cleared right after, so later calls
        // never see stale state.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        this.savedInstanceState = null;
    }

    /** 回到页面时重置支付页打开标志 */
    @Override
    public void onResume() {
        // Returning from the pay page, or any other screen, allows a new launch. The continue
        // button keeps its state until showLoading is called again.
        paying = false;
        super.onResume();
    }

    /** 保存当前选中套餐ID，用于页面重建后恢复 */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter is null if state is saved before initView, and then no id is written.
        if (presenter != null) {
            outState.putString(SELECTED_PACKAGE_ID_KEY, presenter.getSelectedId());
        }
        super.onSaveInstanceState(outState);
    }

    /** 显示套餐状态文字，并控制重试按钮是否显示 */
    @Override
    public void showPayResult(String state, boolean retry) {
        packageStateView.setText(state);
        // A null or empty state hides the label entirely.
        packageStateView.setVisibility(state == null || state.isEmpty() ? View.GONE : View.VISIBLE);
        packageRetryView.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    //==================
    // 交互控制方法区
    //==================
    /** 选中可购买的套餐 → 启动支付页，打开期间不重复跳转 */
    @Override
    public void showSelectedPackage(HttpWalletRechargeResult.Package selected) {
        // Nothing happens while a pay page is open, while this screen is closing, or for a package
        // that cannot be bought.
        if (paying || isFinishing() || isDestroyed() || !selected.isPurchasable()) {
            return;
        }
        paying = true;
        // Sets paying first, so this call disables the continue button.
        showLoading(false);
        Intent intent = new Intent(this, WalletRechargePayActivity.class);
        intent.putExtra("wallet_package", selected);
        try {
            startActivityForResult(intent, REQUEST_CODE_PAY);
        } catch (ActivityNotFoundException exception) {
            // If no activity can handle the intent, the flag and the button are restored so the
            // user can try again.
            paying = false;
            showLoading(true);
            showError("暂时无法打开支付页，请重试");
        }
    }

    /** 渲染套餐列表 */
    @Override
    public void showPackages(List<HttpWalletRechargeResult.Package> packages, String selectedId) {
        // The adapter receives the selected id along with the list.
        packageAdapter.updatePackages(packages, selectedId);
        // An empty list hides the grid.
        packageList.setVisibility(packages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }
}
