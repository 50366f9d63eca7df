/*
 * Wraps one OSSConfig object holding string settings (accessid, callback, dir, host, policy,
 * savefile, signature) and a long expire value, all through plain getters and setters with no
 * checks.
 */
package com.renrobex.station.bean.entity;

public class HttpOSSResult {

    /**
     * config is null until set or when the key is absent, so callers of getConfig must check it
     * before reading fields.
     */
    private OSSConfig config;

    /**
     * Static nested, so an OSSConfig can be created on its own without an HttpOSSResult.
     */
    public static class OSSConfig {
        private String accessid;
        private String callback;
        private String dir;
        /**
         * expire is a long that defaults to 0; the class attaches no unit to it and performs no
         * expiry check of its own.
         */
        private long expire;
        private String host;
        private String policy;
        private String savefile;
        private String signature;

        public String getAccessid() {
            return accessid;
        }

        public String getCallback() {
            return callback;
        }

        public String getDir() {
            return dir;
        }

        public long getExpire() {
            return expire;
        }

        public String getHost() {
            return host;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSavefile() {
            return savefile;
        }

        public String getSignature() {
            return signature;
        }

        public void setAccessid(String accessid) {
            this.accessid = accessid;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setSavefile(String savefile) {
            this.savefile = savefile;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }

    public OSSConfig getConfig() {
        return config;
    }

    public void setConfig(OSSConfig config) {
        this.config = config;
    }
}
