/*
 * Maps the JSON keys days and isPush onto two Integer fields through Gson. days lands in the field
 * named day, and either field stays null when its key is absent.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class SignNumBean {

    @SerializedName("days")
    private Integer day;
    @SerializedName("isPush")
    private Integer isPush;

    public Integer getDay() {
        return day;
    }

    public Integer getIsPush() {
        return isPush;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setIsPush(Integer isPush) {
        this.isPush = isPush;
    }
}
