/*
 * Maps a JSON response through Gson: @SerializedName ties each field to its JSON key, and the
 * nested BanDTO and ListDTO types take the ban object and the list entries. The top level also
 * carries a total, an express list and a subList of accounts. Any key absent from the JSON leaves
 * its field null, so callers must allow for null lists and values.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnSignRecordBean {

    /**
     * Null when the JSON has no "ban" object.
     */
    @SerializedName("ban")
    private BanDTO ban;
    /**
     * Kept as the raw string from the JSON, so a caller that needs a number has to parse it.
     */
    @SerializedName("total")
    private String total;
    @SerializedName("express")
    private List<ExpressListBean> express;
    @SerializedName("list")
    private List<ListDTO> list;

    /**
     * The Java name and the JSON key match here, both "subList".
     */
    @SerializedName("subList")
    private List<AccountList> subList;

    public BanDTO getBan() {
        return ban;
    }

    public String getTotal() {
        return total;
    }

    public List<ExpressListBean> getExpress() {
        return express;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public void setBan(BanDTO ban) {
        this.ban = ban;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setExpress(List<ExpressListBean> express) {
        this.express = express;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * Uses boxed Integer so an absent "start" or "end" key stays null instead of turning into 0.
     */
    public static class BanDTO {

        @SerializedName("end")
        private Integer end;
        @SerializedName("start")
        private Integer start;

        public Integer getEnd() {
            return end;
        }

        public Integer getStart() {
            return start;
        }

        public void setEnd(Integer end) {
            this.end = end;
        }

        public void setStart(Integer start) {
            this.start = start;
        }
    }

    /**
     * One list entry: eid, ename and elogo, a count in nums, and creation date parts that all
     * arrive as strings.
     */
    public static class ListDTO {

        @SerializedName("eid")
        private String eid;
        @SerializedName("ename")
        private String ename;
        @SerializedName("elogo")
        private String elogo;
        @SerializedName("nums")
        private String nums;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("coll_day")
        private String collDay;
        @SerializedName("create_month")
        private String createMonth;
        @SerializedName("create_d")
        private String createD;

        private boolean isCheck;

        public String getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getElogo() {
            return elogo;
        }

        public String getNums() {
            return nums;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCollDay() {
            return collDay;
        }

        public String getCreateMonth() {
            return createMonth;
        }

        public String getCreateD() {
            return createD;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCollDay(String collDay) {
            this.collDay = collDay;
        }

        public void setCreateD(String createD) {
            this.createD = createD;
        }

        public void setCreateMonth(String createMonth) {
            this.createMonth = createMonth;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setElogo(String elogo) {
            this.elogo = elogo;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }
    }
}
