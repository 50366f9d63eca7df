/*
 * Carries seven string values for one record, with plain getters and setters and no checks. Any
 * field not set stays null.
 */
package com.renrobex.station.bean.entity;

/**
 * Every value, including listid and yid, is a String, so comparisons must use equals rather than
 * ==.
 */
public class SendNoBean {
    private String ename;
    private String listid;
    private String mobile;
    private String send_no;
    private String ticket_no;
    private String yid;
    private String ytable;

    public String getEname() {
        return ename;
    }

    public String getListid() {
        return listid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getYid() {
        return yid;
    }

    public String getYtable() {
        return ytable;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }
}
