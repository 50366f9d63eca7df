/*
 * Holds the outcome of one timed probe request: the URL as given, either the response body or an
 * error flag with a message, and four epoch-millisecond timestamps from which total and connect
 * durations can be computed.
 */
package net.alletec.result;

/**
 * 请求结果
 */
public class RequestResult {

    /**
     * The URL as passed to NetProbe.request, before its rewrite.
     */
    private final String requestUrl;

    private boolean error;

    private long startTime;
    private long endTime;
    /**
     * These bracket opening and connecting, while startTime and endTime bracket the whole call,
     * including the rewrite and reading the body.
     */
    private long startConnectTime;
    private long endConnectTime;

    /**
     * Body of a 200 reply, with every line ending in "\n"; null otherwise.
     */
    private String response;

    private String errorMsg;

    /**
     * When set, NetProbe.request appends a comma to an exception message stored in errorMsg.
     */
    private boolean ignoreSsl;

    public RequestResult(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public long getEndConnectTime() {
        return endConnectTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponse() {
        return response;
    }

    public long getStartConnectTime() {
        return startConnectTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isError() {
        return error;
    }

    public boolean isIgnoreSsl() {
        return ignoreSsl;
    }

    public void setEndConnectTime(long endConnectTime) {
        this.endConnectTime = endConnectTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIgnoreSsl(boolean ignoreSsl) {
        this.ignoreSsl = ignoreSsl;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStartConnectTime(long startConnectTime) {
        this.startConnectTime = startConnectTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // The label reads DetectRequestResult rather than the class name, and ignoreSsl is quoted
        // like the string fields.
        return "DetectRequestResult{" +
                "requestUrl='" + requestUrl + '\'' +
                ", isError=" + error +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startConnectTime=" + startConnectTime +
                ", endConnectTime=" + endConnectTime +
                ", response='" + response + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", ignoreSsl='" + ignoreSsl + '\'' +
                '}';
    }
}
