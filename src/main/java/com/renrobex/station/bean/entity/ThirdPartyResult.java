/*
 * Carries third-party flags as strings (stype, is_third, is_pdd) together with an optional mobile
 * and an integer type that is set apart from the constructor. isThird reads the is_third flag, the
 * two string methods format the fields for display, and clone builds an independent copy.
 */
package com.renrobex.station.bean.entity;

import androidx.annotation.NonNull;

public class ThirdPartyResult {

    private String stype;
    private String is_third;
    private String is_pdd;
    private String mobile;

    /**
     * 自定义类型
     */
    private int type;

    /**
     * Leaves mobile null and type 0 until their setters are called.
     */
    public ThirdPartyResult(String stype, String is_third, String is_pdd) {
        this.stype = stype;
        this.is_third = is_third;
        this.is_pdd = is_pdd;
    }

    public String getIs_pdd() {
        return is_pdd;
    }

    public String getIs_third() {
        return is_third;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStype() {
        return stype;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when is_third is exactly "1"; null, "0" or "true" all give false.
     */
    public boolean isThird() {
        return "1".equals(is_third);
    }

    public void setIs_pdd(String is_pdd) {
        this.is_pdd = is_pdd;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Abbreviated form that shows only stype, is_third and is_pdd, leaving out mobile and type.
     */
    @NonNull
    public String shortString() {
        return "{st='" + stype + "', ist='" + is_third + "', isp='" + is_pdd + "'}";
    }

    @NonNull
    @Override
    public String toString() {
        return "{stype='" + stype + '\'' +
                ", is_third='" + is_third + '\'' +
                ", is_pdd='" + is_pdd + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Builds a new instance through the constructor and copies mobile and type by hand instead of
     * calling Object.clone, so no Cloneable support is needed; the string fields are shared
     * references.
     */
    @Override
    public ThirdPartyResult clone() {
        ThirdPartyResult result = new ThirdPartyResult(stype, is_third, is_pdd);
        result.mobile = mobile;
        result.type = type;
        return result;
    }
}
