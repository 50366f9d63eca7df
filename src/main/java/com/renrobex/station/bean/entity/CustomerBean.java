/*
 * Gson model for a customer whose cid, mobile and remark are each mapped by @SerializedName to the
 * key of the same name. Unlike Customer, it carries no group, nickname, blacklist or selection
 * state.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class CustomerBean {
    @SerializedName("remark")
    private String remark;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("cid")
    private String cid;

    public String getCid() {
        return cid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
