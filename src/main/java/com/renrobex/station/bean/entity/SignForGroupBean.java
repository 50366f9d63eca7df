/*
 * Bundles four string values fixed by the only constructor. The class declares no getters or
 * setters.
 */
package com.renrobex.station.bean.entity;

public class SignForGroupBean {

    private String eid;
    private String create_d;
    private String create_month;
    private String coll_day;

    public SignForGroupBean(String eid, String create_d, String create_month, String coll_day) {
        this.eid = eid;
        this.create_d = create_d;
        this.create_month = create_month;
        this.coll_day = coll_day;
    }

}
