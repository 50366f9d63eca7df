/*
 * Gson wrapper for pay configuration: the "config" key holds walletList and payList, whose element
 * types are nested classes of HttpConfigResult. This class only groups those two lists under one
 * object.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigPayBean {
    @SerializedName("config")
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Gson leaves either list null when its key is absent, so a reader must allow for null before
     * iterating.
     */
    public static class Config {
        @SerializedName("walletList")
        private List<HttpConfigResult.WalletList> walletList;
        @SerializedName("payList")
        private List<HttpConfigResult.PayList> payList;

        public List<HttpConfigResult.PayList> getPayList() {
            return payList;
        }

        public List<HttpConfigResult.WalletList> getWalletList() {
            return walletList;
        }

        public void setPayList(List<HttpConfigResult.PayList> payList) {
            this.payList = payList;
        }

        public void setWalletList(List<HttpConfigResult.WalletList> walletList) {
            this.walletList = walletList;
        }
    }
}
