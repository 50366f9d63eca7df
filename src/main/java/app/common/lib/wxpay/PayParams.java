/*
 * Holds the fields of one WeChat Pay request and the listener for its outcome. A Builder gathers
 * the request fields and build copies them into a PayParams, and these fields cannot change
 * afterwards. The listener is not part of the Builder, so setPayListener must be called on the
 * built object before PayManager.pay, because the result is read from it. PayManager reads the
 * fields through the getters to fill a PayReq.
 */
package app.common.lib.wxpay;

import android.app.Activity;

/**
 * The fields of a WeChat Pay request, as answered by the backend's order call, and the listener
 * that gets the payment's outcome.
 */
public class PayParams {

    /** Fixed package value that WeChat Pay expects for app payments. */
    public static final String PACKAGE_VALUE = "Sign=WXPay";

    /**
     * The activity is used only for its application context when the WeChat API is created;
     * PayManager skips the payment when it is null.
     */
    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as text, as WeChat's request expects a string time stamp.
     */
    private String timestamp;
    private String sign;
    private PayListener payListener;

    /**
     * The listener is not copied here, so a freshly built object has none until setPayListener is
     * called.
     */
    private PayParams(Builder builder) {
        this.activity = builder.activity;
        this.appId = builder.appId;
        this.partnerId = builder.partnerId;
        this.prepayId = builder.prepayId;
        this.nonceStr = builder.nonceStr;
        this.timestamp = builder.timestamp;
        this.sign = builder.sign;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    /**
     * The only mutable field; it must be set before pay, or the outcome is dropped without notice.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Outcome of a WeChat payment. The code is WeChat's errCode: 0 paid, -1 failed, -2 cancelled.
     */
    public interface PayListener {

        void onSuccess(int code);

        void onFailure(int code);
    }

    /**
     * Each setter returns the builder for chaining. Fields left unset stay null, and build does no
     * checks, so a missing value only shows as a failed or refused request.
     */
    public static class Builder {
        private Activity activity;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public PayParams build() {
            return new PayParams(this);
        }
    }
}
