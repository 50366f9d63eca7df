/*
 * Holds three int flags, stype, is_third and is_pdd, all set at once by the constructor, whose
 * arguments come in the order stype, is_third, is_pdd even though it assigns is_third first.
 */
package com.renrobex.station.bean.entity;

public class PrivacyBean {
    private int stype;
    private int is_third;
    private int is_pdd;

    public PrivacyBean(int stype, int is_third, int is_pdd) {
        this.is_third = is_third;
        this.stype = stype;
        this.is_pdd = is_pdd;
    }

    public int getIs_pdd() {
        return is_pdd;
    }

    public void setIs_pdd(int is_pdd) {
        this.is_pdd = is_pdd;
    }

    public int getIs_third() {
        return is_third;
    }

    public void setIs_third(int is_third) {
        this.is_third = is_third;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }
}
