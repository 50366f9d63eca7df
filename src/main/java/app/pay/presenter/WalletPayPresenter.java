/*
 * Runs a wallet top-up payment for one selected package. WalletPaymentFlow holds the order and the
 * active channel and calls back into this presenter through PaymentCallback. When the flow asks
 * for an SDK payment, Alipay runs on a background thread and posts its status back to the UI
 * thread. WeChat is sent a PayReq, and its outcome is read from AppConstants.appCode when the
 * screen resumes. saveState and the constructor carry the order number, the waiting channel and
 * the departed flag across recreation, so a pending WeChat payment can still be resolved.
 */
package app.pay.presenter;

import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;
import com.renrobex.station.ui.recharge.logic.WalletPaymentFlow;

import java.util.Map;

import app.core.AppConstants;
import app.core.BasePresenter;
import app.wallet.recharge.WalletRechargePresenter;
import app.wechat.pay.WechatPayParser;
import app.wallet.recharge.view.WalletRechargeCallback;

public final class WalletPayPresenter extends BasePresenter<WalletRechargeCallback, BaseActivity> implements WalletPaymentFlow.PaymentCallback {
    private static final String KEY_ORDER = "wallet_order";
    private static final String KEY_WAITING = "wallet_waiting";
    private static final String KEY_DEPARTED = "wallet_departed";

    private final WalletRechargePresenter payHelper;
    private final WalletPaymentFlow flow;
    private IWXAPI wxApi;
    /**
     * Set when the screen pauses while WeChat is pending. While it is false, onResume treats an
     * appCode of 9 as "no result yet" and keeps waiting.
     */
    private boolean departed;

    public WalletPayPresenter(WalletRechargeCallback view, BaseActivity activity, HttpWalletRechargeResult.Package selectedPackage, Bundle savedInstanceState) {
        super(view, activity);
        payHelper = new WalletRechargePresenter(activity);
        String savedOrder = savedInstanceState == null ? null : savedInstanceState.getString(KEY_ORDER);
        // Passes the saved order number, or null on a fresh start, into the flow.
        flow = new WalletPaymentFlow(payHelper, this, selectedPackage.getId(), savedOrder);
        view.onPackageSelected(selectedPackage);
        // Restore a WeChat payment that was still waiting for its result
        if (savedInstanceState != null && savedInstanceState.getInt(KEY_WAITING) == 2) {
            flow.startSdkPayment(2);
            // Defaults to true when absent, so the first resume after a restore resolves the
            // pending payment.
            departed = savedInstanceState.getBoolean(KEY_DEPARTED, true);
        }
    }

    @Override
    public void onSdkPayRequest(int payChannel, String sdkData) {
        if (getView() == null || getTarget() == null) {
            return;
        }
        try {
            if (payChannel == 1) {
                startAlipay(sdkData);
            } else {
                startWechatPay(sdkData);
            }
        } catch (RuntimeException ignored) {
            flow.onSdkResult(payChannel, false, "无法发起支付，请稍后重试");
        }
    }

    @Override
    public void onPaySuccess() {
        if (getView() != null) {
            getView().showError("支付完成，正在刷新钱包余额");
            getView().onRechargeStart();
        }
    }

    @Override
    public void onError(String message) {
        if (getView() != null) {
            getView().showError(message);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (getView() != null) {
            getView().onRechargeFinish(loading);
        }
    }

    public void saveState(Bundle bundle) {
        bundle.putString(KEY_ORDER, flow.getOrderNo());
        bundle.putInt(KEY_WAITING, flow.getActivePayChannel());
        bundle.putBoolean(KEY_DEPARTED, departed);
    }

    @Override
    public void onPause() {
        // Marks that the user left the screen during a pending WeChat payment.
        if (flow.getActivePayChannel() == 2) {
            departed = true;
        }
    }

    @Override
    public void onResume() {
        int channel = flow.getActivePayChannel();
        // 9 means no WeChat result has arrived since the request was sent
        if (channel != 2 || (AppConstants.appCode == 9 && !departed)) {
            return;
        }
        int wechatResult = AppConstants.appCode;
        // Resets the code and the flag before reporting, so a later resume does not report the
        // same result again.
        AppConstants.appCode = 9;
        departed = false;
        // 0 is success, -2 and -1 get their own messages, and any other value, including 9, gets
        // the no-result message.
        String message = wechatResult == 0 ? "未收到支付结果，请确认微信订单或稍后查看钱包余额"
                : wechatResult == -2 ? "您已取消微信支付" : wechatResult == -1 ? "微信支付失败，请重试" : "未收到支付结果，请确认微信订单或稍后查看钱包余额";
        flow.onSdkResult(channel, wechatResult == 0, message);
    }

    public void setPayState(int payChannel) {
        flow.startRecharge(payChannel);
    }

    @Override
    public void onDestroy() {
        // Closes the flow and cancels helper requests before detaching the WeChat API.
        flow.close();
        payHelper.cancelAll();
        if (wxApi != null) {
            wxApi.detach();
        }
        super.onDestroy();
    }

    private void startAlipay(String orderInfo) {
        BaseActivity activity = getTarget();
        // PayTask.payV2 blocks until Alipay returns, so it runs on its own thread.
        new Thread(() -> runAlipay(activity, orderInfo), "wallet-alipay").start();
    }

    private void runAlipay(BaseActivity activity, String orderInfo) {
        String resultStatus = "";
        try {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A thrown exception or a null map leaves the status empty, which onAlipayResult
            // reports as not completed.
            resultStatus = result == null ? "" : result.get("resultStatus");
        } catch (RuntimeException ignored) {
        }
        String status = resultStatus;
        activity.runOnUiThread(() -> onAlipayResult(activity, status));
    }

    private void onAlipayResult(BaseActivity activity, String resultStatus) {
        if (getView() == null || activity.isFinishing()) {
            return;
        }
        String message;
        if ("6001".equals(resultStatus)) {
            message = "您已取消支付宝支付";
        } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
            message = "支付结果确认中，请稍后查看钱包余额";
        } else {
            message = "支付宝支付未完成，请重试";
        }
        // Only "9000" counts as success; the message is passed to the flow in every case.
        flow.onSdkResult(1, "9000".equals(resultStatus), message);
    }

    private void startWechatPay(String orderInfo) {
        Map<String, String> map = WechatPayParser.parseParams(orderInfo);
        // Detaches any API instance left over from an earlier attempt before creating a new one.
        if (wxApi != null) {
            wxApi.detach();
        }
        wxApi = WXAPIFactory.createWXAPI(getTarget(), map.get("appid"));
        if (!wxApi.isWXAppInstalled()) {
            flow.onSdkResult(2, false, "请先安装微信");
            return;
        }
        wxApi.registerApp(map.get("appid"));
        PayReq request = new PayReq();
        request.appId = map.get("appid");
        request.partnerId = map.get("mch_id");
        request.prepayId = map.get("prepay_id");
        request.packageValue = "Sign=WXPay";
        request.nonceStr = map.get("nonce_str");
        request.timeStamp = map.get("timestamp");
        request.sign = map.get("sign");
        // Sets appCode to 9 and clears departed before sending, so onResume can tell whether a
        // result has been written since.
        AppConstants.appCode = 9;
        departed = false;
        if (!wxApi.sendReq(request)) {
            flow.onSdkResult(2, false, "无法打开微信支付，请重试");
        }
    }
}
