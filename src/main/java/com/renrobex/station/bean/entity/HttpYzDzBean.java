/*
 * Holds three strings mapped by Gson. The annotations repeat the field names, so a Java field can
 * be renamed without changing its JSON key.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class HttpYzDzBean {

    @SerializedName("strack1")
    private String strack1;
    @SerializedName("strack2")
    private String strack2;
    @SerializedName("strano")
    private String strano;

    public String getStrack1() {
        return strack1;
    }

    public String getStrack2() {
        return strack2;
    }

    public String getStrano() {
        return strano;
    }

    public void setStrack1(String strack1) {
        this.strack1 = strack1;
    }

    public void setStrack2(String strack2) {
        this.strack2 = strack2;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }
}
