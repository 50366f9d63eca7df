/*
 * Holds the filters for an inbound stock query and tracks in isChange whether any filter changed
 * since the flag was last cleared. The eight text keys (mobile, ticket_no, send_no, send_no_like,
 * name, search_key, mobile_four, ticket_four) exclude one another: each of their setters stores
 * its value, sets the other seven to null and raises isChange even when the value is the same. The
 * status, date, third-party, zid and two-argument eid setters raise isChange only when the value
 * really differs. setChange(false) clears the flag so that later edits can be detected.
 */
package com.renrobex.station.bean.entity;

import app.util.StringUtils;

/**
 * 入库查询
 */

public class StockSearch {
    /**
     * Starts at 0; setStatus raises isChange only for a different value.
     */
    public int status = 0;/*快件状态*/
    /**
     * Private and starts at 2; it is read and written only through getIs_third and setIs_third,
     * which compares before flagging.
     */
    private int is_third = 2;/*是否需要显示第三方*/

    public String mobile = "";
    public String ticket_no = "";
    public String send_no = "";
    public String send_no_like = "";/*快件号模糊搜索*/

    public String name = "";/*名字模糊搜素*/

    public String search_key = "";
    public String mobile_four = "";
    public String ticket_four = "";
    /**
     * setLabelName neither clears the other text keys nor raises isChange.
     */
    public String label_name = "";/*标签搜素*/

    /**
     * Starts at 1; setTime overwrites this and out_date_type with 7 whenever the time range
     * changes.
     */
    public int date_type = 1;/*入库时间*/
    public int out_date_type = 1;/*预计取件时间*/
    /**
     * Starts as "-1". setEid(String) stores it without raising isChange, while setEid(String,
     * String) flags a change and updates ename too.
     */
    public String eid = "-1";
    public String ename = "";
    /**
     * Must stay non-null because setZid calls equals on the current value before it compares.
     */
    private String zid = "0";

    /**
     * Kept non-null for the same reason: setTime calls equals on both current times.
     */
    private String startTime = ""; /*查询始时间*/
    private String endTime = ""; /*查询结束时间*/

    /**
     * Public and true at construction, so a new instance counts as changed before any setter runs.
     */
    public boolean isChange = true;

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

    public int getIs_third() {
        return is_third;
    }

    public String getLabelName() {
        return label_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    public String getName() {
        return name;
    }

    public int getOutDate_type() {
        return out_date_type;
    }

    public String getSearch_key() {
        return search_key;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getSend_no_like() {
        return send_no_like;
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

    /**
     * The only way to lower the flag; every setter here sets it to true or leaves it as it is.
     */
    public void setChange(boolean change) {
        isChange = change;
    }

    public void setDate_type(int date_type) {
        if (this.date_type != date_type) {
            this.date_type = date_type;
            this.isChange = true;
        }
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIs_third(int is_third) {
        if (this.is_third != is_third) {
            this.is_third = is_third;
            this.isChange = true;
        }
    }

    public void setLabelName(String label_name) {
        this.label_name = label_name;
    }

    /**
     * Getters of the cleared keys return null afterwards, not the "" they started with. Example:
     * setSend_no("A1") then setMobile("138") leaves getSend_no() returning null and getMobile()
     * returning "138".
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.send_no = null;
        this.send_no_like = null;
        this.ticket_no = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.name = null;
        this.isChange = true;
    }

    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.name = null;
        this.send_no_like = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setName(String name) {
        this.name = name;
        this.ticket_no = null;
        this.send_no = null;
        this.send_no_like = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setOutDate_type(int out_date_type) {
        if (this.out_date_type != out_date_type) {
            this.out_date_type = out_date_type;
            this.isChange = true;
        }
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.name = null;
        this.send_no_like = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.ticket_no = null;
        this.send_no_like = null;
        this.name = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setSend_no_like(String send_no_like) {
        this.send_no_like = send_no_like;
        this.send_no = null;
        this.name = null;
        this.ticket_no = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            this.isChange = true;
        }
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        this.mobile_four = null;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.name = null;
        this.send_no = null;
        this.send_no_like = null;
        this.isChange = true;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no = null;
        this.send_no_like = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.name = null;
        this.isChange = true;
    }

    /**
     * Acts only when at least one of the two times differs from the stored pair. Example: starting
     * from "" and "", setTime("a", "b") stores both, sets date_type and out_date_type to 7 and
     * flags a change; a second setTime("a", "b") changes nothing.
     */
    public void setTime(String startTime, String endTime) {
        if (!this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.date_type = 7;
            this.out_date_type = 7;
            this.isChange = true;
        }
    }

    public void setZid(String zid) {
        if (!this.zid.equals(zid)) {
            this.zid = zid;
            this.isChange = true;
        }
    }

    /**
     * Compares only the id. Example: with eid "5", setEid("5", "other") keeps the old ename and
     * leaves isChange as it is; setEid("6", "other") replaces both and flags a change.
     */
    public void setEid(String eid, String ename) {
        if (!StringUtils.isEqual(this.eid, eid)) {
            this.eid = eid;
            this.ename = ename;
            this.isChange = true;
        }
    }
}
