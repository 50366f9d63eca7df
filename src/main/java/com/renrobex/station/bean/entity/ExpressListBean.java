/*
 * Holds an eid and ename pair plus a mutable checked flag. It is built either empty and filled
 * through setters, or all at once through the three-argument constructor.
 */
package com.renrobex.station.bean.entity;

public class ExpressListBean {

    private String eid;
    private String ename;
    private boolean isChecked;

    /**
     * Leaves both strings null and the flag false until the setters run.
     */
    public ExpressListBean() {
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public ExpressListBean(String eid, String ename, boolean isChecked) {
        this.eid = eid;
        this.ename = ename;
        this.isChecked = isChecked;
    }
}
