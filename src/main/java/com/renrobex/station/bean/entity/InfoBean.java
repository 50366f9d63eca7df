/*
 * Flat record of string fields matched to incoming data by name, plus a converter that builds a
 * PostStage from part of it. Nothing here validates or parses values: times, type codes and send
 * flags stay as raw strings.
 */
package com.renrobex.station.bean.entity;

public class InfoBean {
    /**
     * Both timestamps are raw strings, and no format is enforced here.
     */
    private String create_time;
    private String eid;//快递公司编号
    private String ename;//快递公司名称
    /**
     * Stored as a string rather than a boolean, so checks must compare text.
     */
    private String is_send;
    private String mobile;
    private String mtype;
    private String send_message;
    private String send_no;//发件
    private String strack;
    private String strano;
    private String ticket_no;//单号
    /**
     * type and type_message are separate raw strings, and this class does nothing to keep them
     * consistent.
     */
    private String type;
    private String type_message;
    private String update_time;
    private String url;//图片地址
    private String yid;//快递网点

    public String getCreate_time() {
        return create_time;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getIs_send() {
        return is_send;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMtype() {
        return mtype;
    }

    public String getSend_message() {
        return send_message;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrano() {
        return strano;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getType() {
        return type;
    }

    public String getType_message() {
        return type_message;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getYid() {
        return yid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    /**
     * Builds a new PostStage on every call and passes it yid, eid, ename, ticket_no, mobile and
     * url through its setters. The times, send_no, strack, strano, mtype, is_send, send_message,
     * type and type_message are not passed. Null fields are handed over as null.
     */
    public PostStage transToPostStage() {
        PostStage postStage = new PostStage();
        postStage.setYid(getYid());
        postStage.setEid(getEid());
        postStage.setEname(getEname());
        postStage.setTicket_no(getTicket_no());
        postStage.setMobile(getMobile());
        postStage.setUrl(getUrl());
        return postStage;
    }
}
