/*
 * Keeps the filter state for a second record query in the same style as the other filter. It uses
 * public fields with defaults and an isChange flag that starts true. There are four alternative
 * lookup keys: mobile_four, ticket_four, send_no and strack. Setting any one of them nulls the
 * other three. date_type, eid, is_third, status and zid flag a change only when the value really
 * differs. Only setChange lowers the flag.
 */
package com.renrobex.station.bean.entity;

import app.util.StringUtils;

public class SendSearch {

    public int status = 0;
    public int date_type = 1;
    /**
     * Starts as "-1", paired with an empty ename. setEid replaces the two together.
     */
    public String eid = "-1";
    public String ename = "";

    public boolean isChange = true;


    public String is_third = "0";

    public String strack = "";

    public String send_no = "";

    public String zid = "0";

    public String mobile_four = "";

    public String ticket_four = "";

    private String startTime = "";
    private String endTime = "";

    public int getDate_type() {
        return date_type;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIs_third() {
        return is_third;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStrack() {
        return strack;
    }

    public String getTicket_four() {
        return ticket_four;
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

    public void setDate_type(int date_type) {
        if (this.date_type != date_type) {
            this.date_type = date_type;
            isChange = true;
        }
    }

    /**
     * A change is judged on eid alone, through StringUtils.isEqual. ename is stored only together
     * with a new eid, so a call with the same eid and a new ename keeps the old name.
     */
    public void setEid(String eid, String ename) {
        if (!StringUtils.isEqual(this.eid, eid)) {
            this.eid = eid;
            this.ename = ename;
            isChange = true;
        }
    }

    /**
     * Calls equals on the argument, so is_third must not be null. Here it is a String starting at
     * "0", unlike the int of the same name in the other filter.
     */
    public void setIs_third(String is_third) {
        if (!is_third.equals(this.is_third)) {
            this.is_third = is_third;
            isChange = true;
        }
    }

    /**
     * Nulls send_no, ticket_four and strack, and raises isChange on every call, even when the
     * value is unchanged.
     */
    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        send_no = null;
        ticket_four = null;
        strack = null;
        isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        mobile_four = null;
        ticket_four = null;
        strack = null;
        isChange = true;
    }

    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            isChange = true;
        }
    }

    public void setStrack(String strack) {
        this.strack = strack;
        ticket_four = null;
        mobile_four = null;
        send_no = null;
        isChange = true;
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        mobile_four = null;
        send_no = null;
        strack = null;
        isChange = true;
    }

    /**
     * A new start or end stores both values, forces date_type to 7 and raises isChange. For
     * example, going from ("", "") to ("x", "") counts as a change, but a repeat call does not.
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
