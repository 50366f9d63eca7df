/*
 * Holds one network diagnosis report. Fields keep their snake_case names as they stand, and
 * renaming one changes any key derived from it. DNS and API entries share one shape: a target, a
 * result text, a success flag, a message and a time. They differ only in whether the target is a
 * domain or a URL.
 */
package com.renrobex.station.detect.data;

import java.util.List;

/**
 * Network diagnosis report uploaded as JSON: the device, app version and client IP, and the result
 * and duration (ms) of each DNS lookup and API request that was probed.
 */
public class DetectLog {
    /**
     * A primitive int, so an unset dev reads as 0.
     */
    private int dev;
    private String version;
    private String system_info;
    private String client_ip;
    /**
     * Both result lists are null until their setters run. A report built without probes carries
     * null rather than an empty list.
     */
    private List<DNS> dns_result;
    private List<API> api_result;

    public int getDev() {
        return dev;
    }

    public void setDev(int dev) {
        this.dev = dev;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem_info() {
        return system_info;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public List<DNS> getDns_result() {
        return dns_result;
    }

    public void setDns_result(List<DNS> dns_result) {
        this.dns_result = dns_result;
    }

    public List<API> getApi_result() {
        return api_result;
    }

    public void setApi_result(List<API> api_result) {
        this.api_result = api_result;
    }

    public static class DNS {
        private String domain;
        private String result;
        /**
         * success and message are independent fields. Nothing here keeps message empty on success
         * or requires one on failure.
         */
        private boolean success;
        private String message;
        /**
         * Defaults to 0 when never set, which a reader cannot tell apart from a measured time of
         * 0.
         */
        private long time;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Same fields as DNS, with url in place of domain. The two classes share no base type, so code
     * that fills or reads both must handle each class separately.
     */
    public static class API {
        private String url;
        private String result;
        /**
         * Like DNS.success, this flag does not depend on result or message.
         */
        private boolean success;
        private String message;
        /**
         * Defaults to 0 when never set, the same as in DNS.
         */
        private long time;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
