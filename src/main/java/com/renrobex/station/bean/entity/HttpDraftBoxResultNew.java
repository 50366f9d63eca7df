/*
 * Carries a page of draft-box results in a newer layout. The outer shape matches
 * HttpDraftBoxResult: a DraftBox list, an AccountList list and a total. The nested DraftBox,
 * however, has a different set of fields. Everything is plain getters and setters with no logic,
 * so values come out exactly as stored.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpDraftBoxResultNew {
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<DraftBox> list;
    private List<AccountList> subList;
    /**
     * total is a standalone int, default 0, and is not kept in step with list.size().
     */
    private int total;

    /**
     * Static nested, so it can be created without an outer HttpDraftBoxResultNew instance.
     */
    public static class DraftBox {
        private String call_temp;
        private long create_time;
        /**
         * The older DraftBox has one id field; this one has draft_id, send_id and uid, all
         * Strings.
         */
        private String draft_id;
        /**
         * is_third, no_type and wx_first are ints with no meaning fixed here; each reads 0 when
         * never set.
         */
        private int is_third;
        /**
         * mobileTotal keeps camelCase while the rest use underscores, so its accessors are
         * getMobileTotal and setMobileTotal.
         */
        private int mobileTotal;
        private String nickname;
        private String no_start;
        private int no_type;
        private String send_id;
        private int send_num;
        private int send_type;
        /**
         * send_type_cn is stored independently of send_type; neither setter updates the other.
         */
        private String send_type_cn;
        private String sms_temp;
        /**
         * succ_temp_num is an int here but a String in the older DraftBox, so its setter takes an
         * int and an absent value reads as 0.
         */
        private int succ_temp_num;
        private String temp_data;
        private String temp_title;
        /**
         * tx_timing, like create_time and update_time, is a long that defaults to 0 and carries no
         * unit in this class.
         */
        private long tx_timing;
        private String uid;
        private long update_time;
        private int wx_first;

        public String getCall_temp() {
            return call_temp;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getDraft_id() {
            return draft_id;
        }

        public int getIs_third() {
            return is_third;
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

        public int getNo_type() {
            return no_type;
        }

        public String getSend_id() {
            return send_id;
        }

        public int getSend_num() {
            return send_num;
        }

        public int getSend_type() {
            return send_type;
        }

        public String getSend_type_cn() {
            return send_type_cn;
        }

        public String getSms_temp() {
            return sms_temp;
        }

        public int getSucc_temp_num() {
            return succ_temp_num;
        }

        public String getTemp_data() {
            return temp_data;
        }

        public String getTemp_title() {
            return temp_title;
        }

        public long getTx_timing() {
            return tx_timing;
        }

        public String getUid() {
            return uid;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public int getWx_first() {
            return wx_first;
        }

        public void setCall_temp(String call_temp) {
            this.call_temp = call_temp;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setDraft_id(String draft_id) {
            this.draft_id = draft_id;
        }

        public void setIs_third(int is_third) {
            this.is_third = is_third;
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

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }

        public void setSend_id(String send_id) {
            this.send_id = send_id;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setSend_type_cn(String send_type_cn) {
            this.send_type_cn = send_type_cn;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setSucc_temp_num(int succ_temp_num) {
            this.succ_temp_num = succ_temp_num;
        }

        public void setTemp_data(String temp_data) {
            this.temp_data = temp_data;
        }

        public void setTemp_title(String temp_title) {
            this.temp_title = temp_title;
        }

        public void setTx_timing(long tx_timing) {
            this.tx_timing = tx_timing;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setWx_first(int wx_first) {
            this.wx_first = wx_first;
        }
    }

    /**
     * Returns null when no list was set, not an empty list.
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
