/*
 * Models one page of send records: counters for sent, received, replied, failed and total items, a
 * list of per-recipient send details and a list of sub-accounts. copySendRecord lets a caller keep
 * one instance and fold each further page into it, appending the detail and sub-account lists and
 * taking the counters from the newest page. While merging, it marks the first detail of each run
 * of equal send_id, so a list view can draw a group header at those rows. SendDetail carries one
 * recipient's state, template text and UI flags, and SendContent carries one message sent to that
 * recipient.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

//发送记录
public class HttpSendRecordResult {
    /**
     * copySendRecord replaces these counters instead of adding to them, so after merging they hold
     * the values of the last page passed in.
     */
    private int send_num;
    private int receive_num;
    private int reply_num;
    private int received_num;
    private int fail_num;
    private int total;
    /**
     * Detail rows in display order; copySendRecord appends to this list, so it must be non-null
     * and mutable before merging.
     */
    private List<SendDetail> list;
    /**
     * Entries are AccountList objects; copySendRecord appends a page's sub-accounts here.
     */
    private List<AccountList> subList;

    /**
     * 将另外一页的发送记录追加
     */
    public void copySendRecord(HttpSendRecordResult info) {
        // Appends the page's details to this object's own list, which must already exist; a null
        // or empty page list leaves it unchanged.
        if (info.getList() != null && info.getList().size() > 0) {
            getList().addAll(info.getList());
        }
        // Walks the whole merged list, not only the new part, and sets isFirst on index 0 and on
        // each entry whose send_id differs from the entry before it. For send_ids A, A, B, B, C
        // the flags land on indices 0, 2 and 4. Flags already true are never cleared, and equals
        // is called on the send_id of every entry but the last, so those send_ids must not be
        // null.
        if (getList() != null && getList().size() > 0) {
            getList().get(0).setFirst(true);
            for (int i = 0; i < getList().size(); i++) {
                // Stops before i + 1 runs past the end; the last entry is only ever compared as
                // the right-hand side.
                if (getList().size() == i + 1)
                    break;
                if (!getList().get(i).getSend_id().equals(getList().get(i + 1).getSend_id())) {
                    getList().get(i + 1).setFirst(true);
                }
            }
        }
        // Sub-accounts are appended with no duplicate check; a null or empty page list leaves the
        // current list alone.
        if (info.getSubList() != null && info.getSubList().size() > 0) {
            getSubList().addAll(info.getSubList());
        }
        // All six counters come straight from the new page: a page with total 50 followed by
        // another with total 50 leaves total at 50, not 100.
        setSend_num(info.getSend_num());
        setReceive_num(info.getReceive_num());
        setReceived_num(info.getReceived_num());
        setFail_num(info.getFail_num());
        setTotal(info.getTotal());
        setReply_num(info.getReply_num());
    }

    public int getFail_num() {
        return fail_num;
    }

    public List<SendDetail> getList() {
        return list;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public int getReceived_num() {
        return received_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getSend_num() {
        return send_num;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setFail_num(int fail_num) {
        this.fail_num = fail_num;
    }

    public void setList(List<SendDetail> list) {
        this.list = list;
    }

    public void setReceive_num(int receive_num) {
        this.receive_num = receive_num;
    }

    public void setReceived_num(int received_num) {
        this.received_num = received_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One recipient's send record as shown in a list. isShowing starts true and isChecked false;
     * isFirst starts false and copySendRecord switches it on for the first row of each send_id
     * group.
     */
    public static class SendDetail {
        private String mobile;
        private int send_state;
        private int receive_state;// 0已发送 1已送达 2已回复
        private String nickname;
        private String send_id;
        private String send_temp;
        private String call_reply;// 通话回复：1 接通回复
        private String hungupreason;// 用于挂断原因
        private String wxMessage;// 微信消息
        private String is_pdd;//是否为跑腿订单
        private String zzid_nickname;// 子子级登录人昵称
        private String zid_nickname;// 子级登录人昵称
        private String is_third;//第三方号码通知：0无 1有
        private String third_address;
        private String third_tell;
        private String third_time;
        private long create_time;
        private int see_reply;// 是否查看回复 1-查看 0-没查看
        /**
         * Individual messages sent to this recipient, each with its own mode, text and timestamps.
         */
        private List<SendContent> content;
        /**
         * Defaults to true, so a detail is visible until setShowing(false) is called.
         */
        private boolean isShowing = true;
        private String failMessage;
        private int sms_send;// 短信发送状态 0 还未发送 1 正常发送
        private String sms_temp;// 短信发送内容
        private String ticket_no;
        private String rid;
        private String eid,yid;
        private String ytable;
        private String ename;
        private String send_no;//短信编号
        private int send_type;//短信模板类型 0-旧的模板 3-新的模板
        /**
         * Selection state for the list; it plays no part in the send_id grouping.
         */
        private boolean isChecked=false;
        /**
         * copySendRecord sets this to true at the start of each run of equal send_id; nothing in
         * this file sets it back to false.
         */
        private boolean isFirst=false;
        /**
         * Starts as "0"; unlike the id getters in HttpSendNotifyResultNew, no getter here maps it
         * to null.
         */
        private String wx_first="0";

        public String getCall_reply() {
            return call_reply;
        }

        public List<SendContent> getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getFailMessage() {
            return failMessage;
        }

        public String getHungupreason() {
            return hungupreason;
        }

        public String getIs_pdd() {
            return is_pdd;
        }

        public String getIs_third() {
            return is_third;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReceive_state() {
            return receive_state;
        }

        public String getRid() {
            return rid;
        }

        public int getSee_reply() {
            return see_reply;
        }

        public int getSend_state() {
            return send_state;
        }

        public String getSend_id() {
            return send_id;
        }

        public String getSend_no() {
            return send_no;
        }

        public String getSend_temp() {
            return send_temp;
        }

        public int getSend_type() {
            return send_type;
        }

        public int getSms_send() {
            return sms_send;
        }

        public String getSms_temp() {
            return sms_temp;
        }

        /**
         * Reads stype, which is declared at the end of the class; the order of field declarations
         * does not matter in Java.
         */
        public String getStype() {
            return stype;
        }

        public String getThird_address() {
            return third_address;
        }

        public String getThird_tell() {
            return third_tell;
        }

        public String getThird_time() {
            return third_time;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getWxMessage() {
            return wxMessage;
        }

        public String getWx_first() {
            return wx_first;
        }

        public String getYid() {
            return yid;
        }

        public String getYtable() {
            return ytable;
        }

        public String getZid_nickname() {
            return zid_nickname;
        }

        public String getZzid_nickname() {
            return zzid_nickname;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isShowing() {
            return isShowing;
        }

        public void setCall_reply(String call_reply) {
            this.call_reply = call_reply;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setContent(List<SendContent> content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setFailMessage(String failMessage) {
            this.failMessage = failMessage;
        }

        /**
         * copySendRecord calls this with true; callers may also set it directly.
         */
        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setHungupreason(String hungupreason) {
            this.hungupreason = hungupreason;
        }

        public void setIs_pdd(String is_pdd) {
            this.is_pdd = is_pdd;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReceive_state(int receive_state) {
            this.receive_state = receive_state;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setSee_reply(int see_reply) {
            this.see_reply = see_reply;
        }

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public void setSend_id(String send_id) {
            this.send_id = send_id;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public void setSend_temp(String send_temp) {
            this.send_temp = send_temp;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setShowing(boolean showing) {
            isShowing = showing;
        }

        public void setSms_send(int sms_send) {
            this.sms_send = sms_send;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setThird_address(String third_address) {
            this.third_address = third_address;
        }

        public void setThird_tell(String third_tell) {
            this.third_tell = third_tell;
        }

        public void setThird_time(String third_time) {
            this.third_time = third_time;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setWxMessage(String wxMessage) {
            this.wxMessage = wxMessage;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        public void setZid_nickname(String zid_nickname) {
            this.zid_nickname = zid_nickname;
        }

        public void setZzid_nickname(String zzid_nickname) {
            this.zzid_nickname = zzid_nickname;
        }

        private String stype;
    }

    /**
     * One message sent to a recipient; time holds a display string and create_time a numeric
     * timestamp for the same send.
     */
    public static class SendContent {
        private int mode;// 发送模式 0-手机短息 1-无界短信 2-微信通知
        private String content;// 短信内容
        private String time;// 发送时间
        private long create_time;// 发送时间戳


        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getMode() {
            return mode;
        }

        public String getTime() {
            return time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
