/*
 * Holds one transfer record's ename, yid and eid; each @SerializedName key equals its field name,
 * so Gson reads the JSON keys of the same names.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

//中转记录
public class HttpStageNewResult {
    @SerializedName("ename")
    private String ename;
    @SerializedName("yid")
    private String yid;
    @SerializedName("eid")
    private String eid;

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getYid() {
        return yid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
