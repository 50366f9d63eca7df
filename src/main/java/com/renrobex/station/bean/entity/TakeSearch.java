/*
 * Holds the filters for an outbound pickup query and tracks in isChange whether they changed since
 * the flag was last cleared. The five text keys (mobile, ticket_no, send_no, search_key,
 * mobile_four, ticket_four minus the one being set) exclude one another: each key setter stores
 * its value, nulls the other five and raises isChange even for an unchanged value. The
 * receive_state, date_type and send_type setters raise isChange only on a real change. All fields
 * are private and can be reached only through these accessors.
 */
package com.renrobex.station.bean.entity;

/**
 * 出库查询
 */

public class TakeSearch {
    /**
     * Starts at 1 and date_type at 5; the setters flag a change only when the new number differs.
     */
    private int receive_state = 1;
    private int date_type = 5;/*日期类型*/
    private int send_type = 0;/*取件方式*/
    private String mobile = "";/*收件人手机号*/
    private String ticket_no = "";/*取件码*/
    private String send_no = "";/*快件号*/
    private String search_key = "";/*尾号搜素*/
    private String mobile_four = "";
    private String ticket_four = "";

    /**
     * True at construction, so a new instance counts as changed before any setter runs;
     * setChange(false) is the only way to clear it.
     */
    private boolean isChange = true;

    public int getDate_type() {
        return date_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    public int getReceive_state() {
        return receive_state;
    }

    public String getSearch_key() {
        return search_key;
    }

    public String getSend_no() {
        return send_no;
    }

    public int getSend_type() {
        return send_type;
    }

    public String getTicket_four() {
        return ticket_four;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setDate_type(int date_type) {
        if (this.date_type != date_type) {
            this.date_type = date_type;
            this.isChange = true;
        }
    }

    /**
     * After this call the other key getters return null instead of their initial "". Example:
     * setTicket_no("88") then setMobile("138") makes getTicket_no() return null.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.send_no = null;
        this.ticket_no = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setReceive_state(int receive_state) {
        if (this.receive_state != receive_state) {
            this.receive_state = receive_state;
            this.isChange = true;
        }
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.ticket_no = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    /**
     * Example: with send_type 0, setSend_type(0) leaves isChange untouched, while setSend_type(2)
     * stores 2 and sets isChange to true.
     */
    public void setSend_type(int send_type) {
        if (this.send_type != send_type) {
            this.send_type = send_type;
            this.isChange = true;
        }
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        this.mobile_four = null;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.isChange = true;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }
}
