/*
 * Holds a day number and a boolean status that starts false. It has no logic beyond its accessors.
 */
package com.renrobex.station.bean.entity;

public class DateBean{

    private int day;

    private boolean isStatus = false;

    public int getDay() {
        return day;
    }

    public boolean isStatus() {
        return isStatus;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }

}
