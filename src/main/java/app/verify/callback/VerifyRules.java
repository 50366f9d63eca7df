/*
 * Stateless checks used during verification: callback matching, status range validation, a
 * processing-time test, provider-list lookups and a retry decision.
 */
package app.verify.callback;

import java.util.List;

/**
 * 认证流程中的判断规则
 */
public final class VerifyRules {

    private VerifyRules() {
        // Utility class
    }

    /**
     * 判断支付宝认证回调是否有效
     *
     * @param scheme 应用 Scheme
     * @param source 回调来源平台
     * @param path   回调路径
     */
    public static boolean isAlipayCallback(String scheme, String source, String path) {
        // All three values must match exactly. Calling equals on the literal makes a null argument
        // give false instead of throwing.
        return "xbd-station".equals(scheme)
                && "alipay".equals(source)
                && "/cert/result".equals(path);
    }

    /**
     * 校验服务器返回的状态值，仅接受 0~2
     *
     * @param status 服务器返回状态
     * @return 合法状态值或 -1
     */
    public static int parseStatus(Integer status) {
        if (status == null) {
            return -1;
        }
        // Values outside 0 to 2, such as 3 or -5, give the same -1 as null does.
        if (status < 0 || status > 2) {
            return -1;
        }
        return status;
    }

    public static boolean isProcessingTimeout(String status,
                                              long startMs,
                                              long timeoutMs) {
        // True only when status is exactly "processing" and startMs is strictly less than
        // timeoutMs. Equal values give false.
        return "processing".equals(status) && startMs < timeoutMs;
    }

    public static boolean containsAlipay(List<String> providers) {
        return providers != null && providers.contains("alipay");
    }

    public static boolean isAlipayChannel(List<String> providers) {
        return containsAlipay(providers);
    }

    public static boolean isVolcChannel(List<String> providers) {
        return containsVolc(providers);
    }
    public static boolean containsVolc(List<String> providers) {
        return providers != null && providers.contains("volc");
    }

    public static boolean shouldRetry(int attempt, boolean isMainThread) {
        // True only off the main thread and only for attempts other than 0 and 1. For example,
        // attempt 2 gives true, and so does a negative attempt.
        return !isMainThread && attempt != 0 && attempt != 1;
    }
}
