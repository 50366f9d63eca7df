/*
 * Holds one DNS lookup: the queried host, the comma-joined addresses or an error message, and
 * start and end times in epoch milliseconds.
 */
package net.alletec.result;

/**
 * dns 解析结果
 */
public class DnsResult {

    private boolean error;

    private long startTime;
    private long endTime;

    private String errorMsg;

    /**
     * Comma-separated addresses, set only when the lookup returned at least one; it stays null on
     * error.
     */
    private String ip;

    /**
     * Fixed at construction. For a URL input it holds only the extracted host.
     */
    private final String host;

    public DnsResult(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIp() {
        return ip;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isError() {
        return error;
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
