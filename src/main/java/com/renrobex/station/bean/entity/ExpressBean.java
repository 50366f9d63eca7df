/*
 * Mutable pair of id and name, with a no-argument constructor for mapping and a two-argument one
 * for building entries in code.
 */
package com.renrobex.station.bean.entity;

/**
 * An express company as the express filters list it: eid and ename. An empty or "0" eid stands
 * for no company chosen.
 */
public class ExpressBean {

    private String eid;
    private String ename;

    public ExpressBean() {
    }

    public ExpressBean(String eid, String ename) {
        this.eid = eid;
        this.ename = ename;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }
}
