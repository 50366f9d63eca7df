/*
 * Filter for a batch record query made of a zid, a date_type preset, a custom start/end time and
 * is_third. Each setter stores a value and raises isChange only when it differs from the current
 * one. The flag starts true, and only setChange clears it.
 */
package com.renrobex.station.bean.entity;

public class BatchRecordSearch {
    private String zid = "0";
    //    1 今天 2 昨天 3本周 4上周 5本月 6上月
    private int date_type = 1;
    private String startTime = "";
    private String endTime = "";
    private int is_third = 2;

    private boolean isChange = true;

    public int getDate_type() {
        return date_type;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIs_third() {
        return is_third;
    }

    public String getStartTime() {
        return startTime;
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
     * Like the other setters, this one raises isChange when is_third takes a new value.
     */
    public void setIs_third(int is_third) {
        if (this.is_third != is_third) {
            this.is_third = is_third;
            isChange = true;
        }
    }

    /**
     * A custom range replaces the preset: any change to either bound sets date_type to 7, outside
     * the six listed presets. Passing the same two strings again changes nothing. A later
     * setDate_type leaves startTime and endTime as they were.
     */
    public void setTime(String startTime, String endTime) {
        if (!this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.date_type = 7;
            isChange = true;
        }
    }

    /**
     * Compares with equals against the current zid, which starts as "0", so repeating the same zid
     * does not raise isChange.
     */
    public void setZid(String zid) {
        if (!this.zid.equals(zid)) {
            this.zid = zid;
            isChange = true;
        }
    }
}
