/*
 * Maps a paged JSON response through Gson. It holds a ban range, the rows under lists, and the
 * counters now_page, total and total_page. All numbers are Integer, so a key missing from the JSON
 * leaves its field null rather than 0. Each row in ListsDTO holds eight strings, and its logo key
 * is elogo.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignRecordDetailBean {

    @SerializedName("ban")
    private BanDTO ban;
    @SerializedName("lists")
    private List<ListsDTO> lists;
    /**
     * nowPage and totalPage are kept exactly as parsed. Nothing here checks that nowPage is at
     * most totalPage, or that total matches the number of rows in lists.
     */
    @SerializedName("now_page")
    private Integer nowPage;
    @SerializedName("total")
    private Integer total;
    @SerializedName("total_page")
    private Integer totalPage;

    public BanDTO getBan() {
        return ban;
    }

    public List<ListsDTO> getLists() {
        return lists;
    }

    public Integer getNowPage() {
        return nowPage;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setBan(BanDTO ban) {
        this.ban = ban;
    }

    public void setLists(List<ListsDTO> lists) {
        this.lists = lists;
    }

    public void setNowPage(Integer nowPage) {
        this.nowPage = nowPage;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One row under lists. Every value, create_time included, is a String, so ordering by time or
     * comparing ids needs parsing in the caller.
     */
    public static class ListsDTO {
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("eid")
        private String eid;
        @SerializedName("elogo")
        private String elogo;
        @SerializedName("ename")
        private String ename;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("send_no")
        private String sendNo;
        @SerializedName("ticket_no")
        private String ticketNo;
        @SerializedName("yid")
        private String yid;

        public String getCreateTime() {
            return createTime;
        }

        public String getEid() {
            return eid;
        }

        public String getElogo() {
            return elogo;
        }

        public String getEname() {
            return ename;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSendNo() {
            return sendNo;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public String getYid() {
            return yid;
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

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSendNo(String sendNo) {
            this.sendNo = sendNo;
        }

        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }
    }

    /**
     * Uses the same start and end keys as the ban in the sign record bean, but as Integer. Absent
     * keys therefore give null, and unboxing either into an int needs a null check first.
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
}
