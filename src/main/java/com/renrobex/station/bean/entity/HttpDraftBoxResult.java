/*
 * Carries one page of draft-box results: a list of DraftBox records, a list of AccountList entries
 * and an overall total. Everything is exposed through plain getters and setters, with no checks,
 * conversion or copying. DraftBox groups each draft's text and template strings, its long
 * timestamps and its int counters. Field names keep the snake_case form of the incoming keys, so
 * any mapper that binds by field name depends on them staying as written.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpDraftBoxResult {
    /**
     * Null until set; getList hands back this same list object, so changes made through it change
     * the bean.
     */
    private List<DraftBox> list;
    private List<AccountList> subList;
    /**
     * Kept apart from list.size() and never checked against it, so a page holding 20 drafts can
     * report a total of 135.
     */
    private int total;

    /**
     * Static nested, so a DraftBox can be built on its own with new HttpDraftBoxResult.DraftBox(),
     * without an enclosing result.
     */
    public static class DraftBox {
        private String call_content;
        private String call_temp;
        /**
         * The long fields create_time, send_time, send_timing and update_time start at 0 and carry
         * no unit or time zone in this class.
         */
        private long create_time;
        /**
         * Counter fields such as fail_num, receive_num and send_num are primitive int, so an
         * absent value reads as 0 and cannot be told apart from a real zero.
         */
        private int fail_num;
        private String id;
        private int is_repeat;
        /**
         * mobileTotal is the only camelCase field in DraftBox, so its accessor pair is
         * getMobileTotal/setMobileTotal, unlike the underscore names around it.
         */
        private int mobileTotal;
        private String nickname;
        /**
         * no_start is a String, not a number, so any numeric use needs parsing by the caller.
         */
        private String no_start;
        private int receive_num;
        private int received_num;
        private int reply_num;
        private int send_num;
        private int send_state;
        private long send_time;
        private long send_timing;
        private int send_type;
        /**
         * send_type_cn is a separate String and is not derived from send_type; setting one does
         * not update the other.
         */
        private String send_type_cn;
        private String sms_content;
        private String sms_temp;
        /**
         * succ_temp_num is a String here, while HttpDraftBoxResultNew.DraftBox holds the same name
         * as an int, so code handling both must convert between them.
         */
        private String succ_temp_num;
        private String task_table;
        private String temp_data;
        private String temp_title;
        private long update_time;

        public String getCall_content() {
            return call_content;
        }

        public String getCall_temp() {
            return call_temp;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getFail_num() {
            return fail_num;
        }

        public String getId() {
            return id;
        }

        public int getIs_repeat() {
            return is_repeat;
        }

        public int getMobileTotal() {
            return mobileTotal;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNo_start() {
            return no_start;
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

        public int getSend_state() {
            return send_state;
        }

        public long getSend_time() {
            return send_time;
        }

        public long getSend_timing() {
            return send_timing;
        }

        public int getSend_type() {
            return send_type;
        }

        public String getSend_type_cn() {
            return send_type_cn;
        }

        public String getSms_content() {
            return sms_content;
        }

        public String getSms_temp() {
            return sms_temp;
        }

        public String getSucc_temp_num() {
            return succ_temp_num;
        }

        public String getTask_table() {
            return task_table;
        }

        public String getTemp_data() {
            return temp_data;
        }

        public String getTemp_title() {
            return temp_title;
        }

        public long getUpdate_time() {
            return update_time;
        }

        /**
         * Setters store the argument as given, with no null or range checks.
         */
        public void setCall_content(String call_content) {
            this.call_content = call_content;
        }

        public void setCall_temp(String call_temp) {
            this.call_temp = call_temp;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setFail_num(int fail_num) {
            this.fail_num = fail_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_repeat(int is_repeat) {
            this.is_repeat = is_repeat;
        }

        public void setMobileTotal(int mobileTotal) {
            this.mobileTotal = mobileTotal;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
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

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public void setSend_timing(long send_timing) {
            this.send_timing = send_timing;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setSend_type_cn(String send_type_cn) {
            this.send_type_cn = send_type_cn;
        }

        public void setSms_content(String sms_content) {
            this.sms_content = sms_content;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setSucc_temp_num(String succ_temp_num) {
            this.succ_temp_num = succ_temp_num;
        }

        public void setTask_table(String task_table) {
            this.task_table = task_table;
        }

        public void setTemp_data(String temp_data) {
            this.temp_data = temp_data;
        }

        public void setTemp_title(String temp_title) {
            this.temp_title = temp_title;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }
    }

    /**
     * Returns the stored list or null, never an empty substitute, so callers must guard against
     * null.
     */
    public List<DraftBox> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<DraftBox> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
