/*
 * Keeps the filter state for a record query, and uses isChange to show whether that state has been
 * altered. Six lookup keys act as alternatives: mobile, mobile_four, ticket_no, ticket_four,
 * send_no and search_key. Setting one of them clears the others. status, date_type, send_type and
 * zid flag a change only when the new value differs. The key setters and setIs_third flag it on
 * every call. Only setChange lowers the flag again.
 */
package com.renrobex.station.bean.entity;

public class Search {

    public int status = 0;

    public String mobile = "";

    private String zid = "0";

    private int is_third = 2;


    public String ticket_no = "";

    public String send_no = "";

    public String search_key = "";

    public String mobile_four = "";
    public String ticket_four = "";
    public int date_type = 1;
    public int send_type = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * Starts true, so a fresh filter counts as changed.
     */
    public boolean isChange = true;

    public int getDate_type() {
        return date_type;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIs_third() {
        return is_third;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_four() {
        return mobile_four;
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

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTicket_four() {
        return ticket_four;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getZid() {
        return zid;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Only a different value counts. With date_type at 1, setDate_type(1) leaves isChange as it
     * was. The time range is not cleared here.
     */
    public void setDate_type(int date_type) {
        if (this.date_type != date_type) {
            this.date_type = date_type;
            isChange = true;
        }
    }

    /**
     * Unlike status, date_type and send_type, this setter flags a change even when the same value
     * is passed again.
     */
    public void setIs_third(int is_third) {
        this.is_third = is_third;
        isChange = true;
    }

    /**
     * Sets the other five lookup keys to null, so afterwards only mobile holds a key. isChange is
     * raised even when the number is the same.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        send_no = null;
        ticket_no = null;
        search_key = null;
        mobile_four = null;
        ticket_four = null;
        isChange = true;
    }

    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        search_key = null;
        ticket_no = null;
        mobile = null;
        send_no = null;
        ticket_four = null;
        isChange = true;
    }

    /**
     * Works differently from the other key setters. It blanks ticket_no, mobile, send_no and
     * mobile_four to empty strings rather than null, and it leaves ticket_four untouched.
     */
    public void setSearch_key(String search_key) {
        this.search_key = search_key;
        ticket_no = "";
        mobile = "";
        send_no = "";
        mobile_four = "";
        isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        ticket_no = null;
        mobile = null;
        search_key = null;
        mobile_four = null;
        ticket_four = null;
        isChange = true;
    }

    public void setSend_type(int send_type) {
        if (this.send_type != send_type) {
            this.send_type = send_type;
            isChange = true;
        }
    }

    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            isChange = true;
        }
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        mobile_four = null;
        search_key = null;
        ticket_no = null;
        mobile = null;
        send_no = null;
        isChange = true;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        send_no = null;
        mobile = null;
        search_key = null;
        mobile_four = null;
        ticket_four = null;
        isChange = true;
    }

    /**
     * Compares both bounds with equals on the stored strings, so the stored values must be
     * non-null. Starting from "" and "", setTime("a", "b") stores both, sets date_type to 7 and
     * raises isChange. A repeat call then does nothing. Because date_type is written directly, a
     * later setDate_type(7) is a no-op.
     */
    public void setTime(String startTime, String endTime) {
        if (!this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            date_type = 7;
            isChange = true;
        }
    }

    public void setZid(String zid) {
        if (!this.zid.equals(zid)) {
            this.zid = zid;
            isChange = true;
        }
    }
}
