/*
 * Runs one Alipay payment for a signed order string and turns Alipay's answer into a single
 * AliPayCallback call. pay starts a new thread for the blocking PayTask call and gathers
 * resultStatus, memo and result from the answer map. It then moves to the UI thread, drops the
 * answer if the activity is finishing, and picks onSuccess or onError from the status.
 */
package app.common.lib.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Starts an Alipay payment for a signed order string. PayTask blocks until Alipay answers, so it
 * runs on a worker thread; the answer is passed back on the UI thread. Only resultStatus "9000"
 * counts as paid.
 */
public class AliPayHelper {

    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private AliPayHelper() {
    }

    /**
     * A null activity or callback returns at once, so no thread is started and no callback is ever
     * made.
     */
    public static void pay(final Activity activity, final String orderInfo, final AliPayCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            String status = null;
            String memo = null;
            String result = null;
            try {
                // The second argument asks Alipay to show its own loading view; the call blocks
                // this worker thread until the user finishes or leaves.
                Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                if (answer != null) {
                    status = answer.get("resultStatus");
                    memo = answer.get("memo");
                    result = answer.get("result");
                }
            } catch (RuntimeException e) {
                // A thrown error leaves status null, so its message is reported below as the memo.
                memo = e.getMessage();
            }
            final String resultStatus = status;
            final String resultMemo = memo;
            final String resultBody = result;
            // The callback runs on the UI thread so it may touch views; a finishing activity gets
            // no callback at all.
            activity.runOnUiThread(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                if (STATUS_PAID.equals(resultStatus)) {
                    callback.onSuccess(resultBody);
                } else if (STATUS_CANCELLED.equals(resultStatus)) {
                    callback.onError(STATUS_CANCELLED);
                } else if (!TextUtils.isEmpty(resultMemo)) {
                    callback.onError(resultMemo);
                } else {
                    callback.onError(TextUtils.isEmpty(resultStatus) ? "支付失败" : resultStatus);
                }
            });
        }).start();
    }
}
