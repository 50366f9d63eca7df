/*
 * Sends a WeChat Pay request built from PayParams and routes WeChat's answer back to the listener
 * of that request. pay registers the app id, checks that WeChat is installed, stores the params as
 * the one pending payment and sends the PayReq. The pay entry activity later calls onPayResult,
 * which takes the pending params and reports through notifyResult. Only one payment is pending at
 * a time, and a second pay replaces the first before it is answered.
 */
package app.common.lib.wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends WeChat Pay requests through the WeChat SDK. WeChat answers the payment to the app's pay
 * entry activity, which hands the answer to onPayResult; the listener of the pending request then
 * gets it. When WeChat is missing or refuses the request, the listener gets a failure at once.
 */
public class PayManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PayManager instance;

    /**
     * The payment waiting for WeChat's answer; null when none is waiting.
     */
    private PayParams pending;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void pay(PayParams params) {
        if (params == null || params.getActivity() == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(params.getActivity().getApplicationContext(), params.getAppId());
        api.registerApp(params.getAppId());
        if (!api.isWXAppInstalled()) {
            notifyResult(params, BaseResp.ErrCode.ERR_COMM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = params.getAppId();
        req.partnerId = params.getPartnerId();
        req.prepayId = params.getPrepayId();
        req.nonceStr = params.getNonceStr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = PayParams.PACKAGE_VALUE;
        req.sign = params.getSign();
        // Set before sendReq so that an answer arriving quickly still finds its params; it is
        // cleared again when the send is refused.
        pending = params;
        if (!api.sendReq(req)) {
            pending = null;
            notifyResult(params, BaseResp.ErrCode.ERR_COMM);
        }
    }

    /**
     * Called with WeChat's errCode for the payment that was sent last.
     */
    public void onPayResult(int errCode) {
        // Taking and clearing the slot before notifying means a repeated answer with no new pay
        // does nothing.
        PayParams params = pending;
        pending = null;
        if (params != null) {
            notifyResult(params, errCode);
        }
    }

    private void notifyResult(PayParams params, int errCode) {
        PayParams.PayListener listener = params.getPayListener();
        if (listener == null) {
            return;
        }
        // Only ERR_OK counts as paid; every other code, cancel included, goes to onFailure with
        // the code unchanged.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(errCode);
        } else {
            listener.onFailure(errCode);
        }
    }
}
