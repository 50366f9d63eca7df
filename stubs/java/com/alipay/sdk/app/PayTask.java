// Plain stand-in for the Alipay payment SDK: no Alipay app or payment service can be had here, so
// every payment answers resultStatus "4000" (order not paid) with memo "Alipay is not installed
// here" and an empty result. It never answers "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_STATUS_NOT_PAID = "4000";
    private static final String MEMO = "Alipay is not installed here";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once (the real one blocks until the Alipay screen closes). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_NOT_PAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
