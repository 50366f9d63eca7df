/*
 * Maps one JSON response through Gson into nested objects: a ban range in BanBean, an express
 * list, a total count, the main row list in ListDTO and a subList of AccountList items. Keys are
 * bound by @SerializedName, so Java names may differ from the keys; for example, banBean is filled
 * from ban. ListDTO holds one row with every parsed value as a string. Beside those values sits an
 * isCheck flag that no key feeds.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignRecordBean {

    /**
     * The JSON key is ban, but the getter and setter follow the field name banBean.
     */
    @SerializedName("ban")
    private BanBean banBean;

    @SerializedName("express")
    private List<ExpressListBean> express;

    /**
     * This is an Integer rather than an int, so a response without total leaves it null instead of
     * 0.
     */
    @SerializedName("total")
    private Integer total;

    @SerializedName("list")
    private List<ListDTO> list;

    /**
     * The subList key is camel case, unlike most keys inside ListDTO.
     */
    @SerializedName("subList")
    private List<AccountList> subList;

    public BanBean getBanBean() {
        return banBean;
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

    public Integer getTotal() {
        return total;
    }

    public void setBanBean(BanBean banBean) {
        this.banBean = banBean;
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

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Holds start and end as primitive ints, so missing keys read as 0. The detail bean's ban type
     * uses Integer for the same two keys.
     */
    public static class BanBean {
        @SerializedName("end")
        private int end;
        @SerializedName("start")
        private int start;

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

    /**
     * One row of the list key. Every parsed value stays a String, including dayNum and both time
     * fields. Any arithmetic, date handling or sorting therefore needs parsing by the caller.
     */
    public static class ListDTO {
        @SerializedName("create_time")
        private String createTime;

        /**
         * The key dayNum is camel case, while its neighbours use snake_case or single words.
         */
        @SerializedName("dayNum")
        private String dayNum;

        @SerializedName("eid")
        private String eid;
        @SerializedName("ename")
        private String ename;
        @SerializedName("logo")
        private String logo;

        private boolean isCheck;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("push_message")
        private String pushMessage;
        @SerializedName("push_reason")
        private String pushReason;
        @SerializedName("push_status")
        private String pushStatus;

        @SerializedName("reason")
        private String reason;

        @SerializedName("remark")
        private String remark;

        @SerializedName("rzid_nickname")
        private String rzidNickname;
        @SerializedName("send_no")
        private String sendNo;

        /**
         * send_table and ytable are separate keys, each stored as its own string.
         */
        @SerializedName("send_table")
        private String sendTable;
        @SerializedName("strack")
        private String strack;

        @SerializedName("strano")
        private String strano;

        @SerializedName("ticket_no")
        private String ticketNo;

        @SerializedName("type")
        private String type;

        @SerializedName("update_time")
        private String updateTime;

        @SerializedName("yid")
        private String yid;
        @SerializedName("ytable")
        private String ytable;

        /**
         * zid_nickname, zzid_nickname and rzid_nickname each map to a separate field; none is
         * derived from another.
         */
        @SerializedName("zid_nickname")
        private String zidNickname;

        @SerializedName("zzid_nickname")
        private String zzidNickname;

        public String getCreateTime() {
            return createTime;
        }

        public String getDayNum() {
            return dayNum;
        }

        public String getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getLogo() {
            return logo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPushMessage() {
            return pushMessage;
        }

        public String getPushReason() {
            return pushReason;
        }

        public String getPushStatus() {
            return pushStatus;
        }

        public String getReason() {
            return reason;
        }

        public String getRemark() {
            return remark;
        }

        public String getRzidNickname() {
            return rzidNickname;
        }

        public String getSendNo() {
            return sendNo;
        }

        public String getSendTable() {
            return sendTable;
        }

        public String getStrack() {
            return strack;
        }

        public String getStrano() {
            return strano;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getYid() {
            return yid;
        }

        public String getYtable() {
            return ytable;
        }

        public String getZidNickname() {
            return zidNickname;
        }

        public String getZzidNickname() {
            return zzidNickname;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The setter is named setCheck rather than setIsCheck. It only stores the flag and touches
         * no parsed value.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPushMessage(String pushMessage) {
            this.pushMessage = pushMessage;
        }

        public void setPushReason(String pushReason) {
            this.pushReason = pushReason;
        }

        public void setPushStatus(String pushStatus) {
            this.pushStatus = pushStatus;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRzidNickname(String rzidNickname) {
            this.rzidNickname = rzidNickname;
        }

        public void setSendNo(String sendNo) {
            this.sendNo = sendNo;
        }

        public void setSendTable(String sendTable) {
            this.sendTable = sendTable;
        }

        public void setStrack(String strack) {
            this.strack = strack;
        }

        public void setStrano(String strano) {
            this.strano = strano;
        }

        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        public void setZidNickname(String zidNickname) {
            this.zidNickname = zidNickname;
        }

        public void setZzidNickname(String zzidNickname) {
            this.zzidNickname = zzidNickname;
        }
    }
}
