/*
 * Implements the payment service the wallet recharge flow calls: list recharge packages, create an
 * order for a package, then start payment for that order. All three go through requestWalletApi,
 * which posts to the mobile API and parses the data with Gson. It then reports either onSuccess
 * with non-null data or onFailure with a readable message. cancelAll sets a shared flag that
 * blocks new requests and silences callbacks still in flight.
 */
package app.wallet.recharge;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;
import com.renrobex.station.ui.recharge.logic.WalletPaymentFlow;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public final class WalletRechargePresenter implements WalletPaymentFlow.PaymentService {

    private final BaseActivity activity;
    // Unique per instance so cancelAll only drops this instance's requests.
    private final String requestTag = "wallet-recharge-" + UUID.randomUUID();
    /**
     * Set only by cancelAll and never cleared, so an instance sends nothing more once cancelled.
     */
    private boolean cancelled;

    public WalletRechargePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void listRecharge(WalletPaymentFlow.ResultCallback<HttpWalletRechargeResult> callback) {
        requestWalletApi("order/listMoneyRecharge", Collections.emptyMap(),
                HttpWalletRechargeResult.class, callback);
    }

    @Override
    public void createOrder(String packageId, WalletPaymentFlow.ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", packageId);
        requestWalletApi("order/buyMoneyRecharge", params, HttpPayMoneyResult.class,
                new WalletPaymentFlow.ResultCallback<HttpPayMoneyResult>() {
                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(HttpPayMoneyResult data) {
                        // data cannot be null here, because requestWalletApi calls onSuccess only
                        // with non-null data; the caller receives just the order id.
                        callback.onSuccess(data.orderid);
                    }
                });
    }

    @Override
    public void startPay(String orderId, int type, WalletPaymentFlow.ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", type);
        // Balance use is always switched off, sent as the string "0" while type goes as an int.
        params.put("is_use_balance", "0");
        requestWalletApi("pay/create", params, HttpPayMoneyResult.class,
                new WalletPaymentFlow.ResultCallback<HttpPayMoneyResult>() {
                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(HttpPayMoneyResult data) {
                        // Passes on the account's result string, or null when the response carries
                        // no account object.
                        callback.onSuccess(data.getAccount() == null ? null : data.getAccount().getResult());
                    }
                });
    }

    private <T> void requestWalletApi(String path, Map<String, Object> params, Class<T> dataClass,
                                      WalletPaymentFlow.ResultCallback<T> callback) {
        // Once cancelled, no request is sent and the callback is never invoked, neither success
        // nor failure.
        if (cancelled) {
            return;
        }
        ResultCallback2<T> observer = new ResultCallback2<T>(activity) {
            @Override
            public T convertData(String dataStr) {
                return new Gson().fromJson(dataStr, dataClass);
            }

            @Override
            public void onRequestCancelled() {
                // Before cancelAll, a cancelled request reaches the caller as a retry failure;
                // afterwards it stays silent.
                if (!cancelled) {
                    callback.onFailure("请求已取消，请重试");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!cancelled) {
                    callback.onFailure(withDefaultMessage(msg));
                }
            }

            @Override
            public void onSucceeded(HttpResult<T> result) {
                if (cancelled) {
                    return;
                }
                // Success needs a non-null result, a success flag and non-null data; anything else
                // becomes onFailure with the server message or the default text.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure(result == null ? "请求失败，请重试" : withDefaultMessage(result.getMessage()));
                }
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(requestTag + ":" + path)
                .setLifecycleProvider(activity)
                .setActivityEvent(ActivityEvent.DESTROY)
                .build()
                .execute(observer);
    }

    private static String withDefaultMessage(String message) {
        // Null, empty or whitespace-only text such as "  " becomes the default retry message;
        // anything else passes through unchanged.
        return message == null || message.trim().isEmpty() ? "请求失败，请重试" : message;
    }

    public void cancelAll() {
        // The flag is set before the entries are cleared, so any callback arriving afterwards is
        // dropped.
        cancelled = true;
        HttpRequest.removeCache(requestTag + ":order/listMoneyRecharge");
        HttpRequest.removeCache(requestTag + ":order/buyMoneyRecharge");
        HttpRequest.removeCache(requestTag + ":pay/create");
    }
}
