/*
 * Callback for one Alipay payment: onSuccess gets Alipay's result text, and onError gets the
 * reason it was not paid.
 */
package app.common.lib.pay.alipay;

/**
 * Result of an Alipay payment started by AliPayHelper, delivered on the UI thread. onError gets
 * "6001" when the user cancelled, otherwise the message (or status) Alipay answered.
 */
public interface AliPayCallback {

    void onError(String errorMsg);

    void onSuccess(String result);
}
