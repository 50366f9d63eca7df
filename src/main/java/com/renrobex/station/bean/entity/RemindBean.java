/*
 * Holds a single txtime string bound to the JSON key txtime.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class RemindBean {
    @SerializedName("txtime")
    private String txtime;

    public String getTxtime() {
        return txtime;
    }

    public void setTxtime(String txtime) {
        this.txtime = txtime;
    }

}
