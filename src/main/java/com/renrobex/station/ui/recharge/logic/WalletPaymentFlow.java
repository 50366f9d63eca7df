/*
 * Drives a wallet top-up as a small state machine. startRecharge validates the goods id and
 * channel, creates an order through the PaymentService when no order number is held, then asks the
 * service for payment data and hands it to the PaymentCallback for the payment SDK. The SDK
 * outcome comes back through onSdkResult. A sequence counter plus the expected state guard every
 * asynchronous service reply, so replies from an earlier attempt or after close() are dropped. A
 * failure returns to IDLE and keeps the order number, so a retry skips order creation.
 */
package com.renrobex.station.ui.recharge.logic;

/**
 * 钱包充值支付编排：维护订单号、支付通道与 SDK 支付结果的状态。
 */
public final class WalletPaymentFlow {
    public static final int PAY_CHANNEL_1 = 1;
    public static final int PAY_CHANNEL_2 = 2;

    /**
     * IDLE is the only state new work can start from; DONE and CLOSED are never left, because no
     * method moves the flow out of them.
     */
    public enum State {
        IDLE,
        ORDER,
        PAYMENT,
        SDK,
        DONE,
        CLOSED
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }

    public interface PaymentService {
        void createOrder(String goodsId, ResultCallback<String> callback);

        void startPay(String orderNo, int payChannel, ResultCallback<String> callback);
    }

    public interface PaymentCallback {
        void setLoading(boolean loading);

        void onSdkPayRequest(int payChannel, String payData);

        void onPaySuccess();

        void onError(String message);
    }

    private final PaymentService orderService;
    private final PaymentCallback callback;
    private final String goodsId;
    private String orderNo;
    private int payChannel;
    /**
     * Bumped by each startRecharge that passes validation and by close(); every in-flight reply
     * captures the value current when its attempt began.
     */
    private long sequence;
    private State state = State.IDLE;

    public WalletPaymentFlow(PaymentService orderService, PaymentCallback callback,
            String goodsId, String orderNo) {
        this.orderService = orderService;
        this.callback = callback;
        this.goodsId = goodsId;
        this.orderNo = orderNo;
    }

    public void startRecharge(int channel) {
        if (state != State.IDLE) {
            return;
        }
        // && binds tighter than ||, so this rejects a blank goods id, or any channel other than 1
        // and 2 (for example channel 3).
        if (isBlank(goodsId) || channel != PAY_CHANNEL_1 && channel != PAY_CHANNEL_2) {
            callback.onError("充值套餐或支付方式无效");
            return;
        }
        payChannel = channel;
        // Incremented before any service call, so the callbacks created below capture this
        // attempt's number.
        long flowSequence = ++sequence;
        callback.setLoading(true);
        // 已有订单时直接发起支付请求；没有订单时先创建订单。
        if (!isBlank(orderNo)) {
            requestPayment(flowSequence);
            return;
        }
        state = State.ORDER;
        orderService.createOrder(goodsId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isCurrent(flowSequence, State.ORDER)) {
                    return;
                }
                if (isBlank(result)) {
                    failPayment("未获取到订单号，请重试");
                    return;
                }
                orderNo = result;
                requestPayment(flowSequence);
            }

            @Override
            public void onFailure(String error) {
                if (isCurrent(flowSequence, State.ORDER)) {
                    failPayment(error);
                }
            }
        });
    }

    /**
     * Enters the SDK stage directly for an order that already exists, with no server call. It
     * needs IDLE, a non-blank order number and a valid channel, and silently ignores the call
     * otherwise.
     */
    public void startSdkPayment(int channel) {
        if (state != State.IDLE || isBlank(orderNo)
                || channel != PAY_CHANNEL_1 && channel != PAY_CHANNEL_2) {
            return;
        }
        payChannel = channel;
        state = State.SDK;
        callback.setLoading(true);
    }

    public void onSdkResult(int channel, boolean success, String error) {
        // Results for a different channel, or arriving outside the SDK stage, are ignored; a
        // duplicate result after DONE is one example.
        if (state != State.SDK || channel != payChannel) {
            return;
        }
        if (success) {
            state = State.DONE;
            callback.setLoading(false);
            callback.onPaySuccess();
        } else {
            failPayment(error);
        }
    }

    /**
     * Bumping the sequence makes isCurrent fail for any pending reply, and CLOSED blocks both
     * start methods from then on.
     */
    public void close() {
        state = State.CLOSED;
        sequence++;
    }

    /** SDK 支付阶段返回当前支付通道，否则返回 0。 */
    public int getActivePayChannel() {
        return state == State.SDK ? payChannel : 0;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isInProgress() {
        return state == State.ORDER || state == State.PAYMENT || state == State.SDK;
    }

    private void requestPayment(long flowSequence) {
        state = State.PAYMENT;
        orderService.startPay(orderNo, payChannel, new ResultCallback<String>() {
            @Override
            public void onSuccess(String payData) {
                if (!isCurrent(flowSequence, State.PAYMENT)) {
                    return;
                }
                if (isBlank(payData)) {
                    failPayment("未获取到支付参数，请重试");
                    return;
                }
                // SDK is set before the payment data is handed off, so a result reported
                // synchronously from inside onSdkPayRequest already passes the check in
                // onSdkResult.
                state = State.SDK;
                callback.onSdkPayRequest(payChannel, payData);
            }

            @Override
            public void onFailure(String error) {
                if (isCurrent(flowSequence, State.PAYMENT)) {
                    failPayment(error);
                }
            }
        });
    }

    /**
     * The sequence is left unchanged here, and the order number is kept for a retry. Loading is
     * cleared before the message is shown, and a blank message is replaced by a generic one.
     */
    private void failPayment(String error) {
        state = State.IDLE;
        callback.setLoading(false);
        callback.onError(isBlank(error) ? "支付失败，请重试" : error);
    }

    // 序号和状态都一致时回调才有效，过期的回调被忽略
    private boolean isCurrent(long flowSequence, State expectedState) {
        // Example: attempt 1 captures sequence 1, and close() raises the counter to 2, so attempt
        // 1's late order reply is discarded.
        return sequence == flowSequence && state == expectedState;
    }

    private static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, so an order number of "  " still triggers order
        // creation.
        return value == null || value.trim().isEmpty();
    }
}
