/*
 * Holds two Strings from a response. Gson reads outRegisterId from the JSON key out_register_id
 * and reads url under its own name, and the class is Serializable so it can be passed or stored as
 * a whole.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpCreateAlipayAuthResult implements Serializable {
    @SerializedName("out_register_id")
    private String outRegisterId;
    private String url;

    public String getOutRegisterId() {
        return outRegisterId;
    }

    public String getUrl() {
        return url;
    }

    public void setOutRegisterId(String outRegisterId) {
        this.outRegisterId = outRegisterId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
