/*
 * Holds one sent notification: an info block with its recipients, timing and sending options, plus
 * separate SMS and call templates. Getters and setters read and write the fields directly, except
 * getSms_id and getCall_id, which turn a stored "0" into null so callers can test for null instead
 * of the sentinel. SendTemp.transToSendTemp builds an HttpSendNotifyResult.SendTemp from this
 * template, so code built around that type can reuse the data. The recipient list is typed by
 * HttpSendNotifyResult.SendNotify, so its entries are shared with that type rather than declared
 * here.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

//消息通知线上模板实体类
public class HttpSendNotifyResultNew {
    private SendNotifyInfo info;

    public SendNotifyInfo getInfo() {
        return info;
    }

    public void setInfo(SendNotifyInfo info) {
        this.info = info;
    }

    public static class SendNotifyInfo {
        private String uid;
        private String zid;
        /**
         * Entries reuse HttpSendNotifyResult.SendNotify; the list stays null until setList is
         * called, since it has no initializer.
         */
        private List<HttpSendNotifyResult.SendNotify> list;
        private long create_time;// 时间
        private String type;

        //-------------------------------此处是发布通知时配置
        private String sms_id;
        /**
         * Nothing here links sms_temp to sms_id: getSms_temp returns the template whether or not
         * getSms_id returns null.
         */
        private SendTemp sms_temp;

        private String call_id;
        private SendTemp call_temp;

        private String draft_id;
        private long tx_timing;
        private int send_type;
        private String send_id;
        private int no_type;
        private String no_start;
        private int is_sms;
        /**
         * Starts as "0" and stays so unless setWx_first is called; is_third likewise starts at 0.
         */
        private String wx_first="0";
        private int is_third=0;


        // "0" 表示未设置
        public String getCall_id() {
            // Only the exact string "0" maps to null; null, an empty string or any other id is
            // returned unchanged, and the field itself still holds "0".
            if ("0".equals(call_id))
                return null;
            return call_id;
        }

        public SendTemp getCall_temp() {
            return call_temp;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getDraft_id() {
            return draft_id;
        }

        public int getIs_sms() {
            return is_sms;
        }

        public int getIs_third() {
            return is_third;
        }

        public List<HttpSendNotifyResult.SendNotify> getList() {
            return list;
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

        public int getSend_type() {
            return send_type;
        }

        // "0" 表示未设置
        public String getSms_id() {
            // Works like getCall_id: "0" becomes null and every other value passes through, while
            // setSms_id still stores the raw value.
            if ("0".equals(sms_id))
                return null;
            return sms_id;
        }

        public SendTemp getSms_temp() {
            return sms_temp;
        }

        public long getTx_timing() {
            return tx_timing;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getWx_first() {
            return wx_first;
        }

        public String getZid() {
            return zid;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public void setCall_temp(SendTemp call_temp) {
            this.call_temp = call_temp;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setDraft_id(String draft_id) {
            this.draft_id = draft_id;
        }

        public void setIs_sms(int is_sms) {
            this.is_sms = is_sms;
        }

        public void setIs_third(int is_third) {
            this.is_third = is_third;
        }

        public void setList(List<HttpSendNotifyResult.SendNotify> list) {
            this.list = list;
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

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setSms_id(String sms_id) {
            this.sms_id = sms_id;
        }

        public void setSms_temp(SendTemp sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setTx_timing(long tx_timing) {
            this.tx_timing = tx_timing;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }

    /**
     * Template text with a title, content, sign tag and count, which can be converted to the
     * HttpSendNotifyResult form.
     */
    public static class SendTemp {
        private String title;
        private String content;
        private String signtag;
        private int num;


        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each call returns a new HttpSendNotifyResult.SendTemp with title, content and num copied
         * from this object. signtag is not set on the new object, so it is not carried across, and
         * the strings are shared rather than duplicated.
         */
        public HttpSendNotifyResult.SendTemp transToSendTemp() {
            HttpSendNotifyResult.SendTemp snt = new HttpSendNotifyResult.SendTemp();
            snt.setTitle(getTitle());
            snt.setContent(getContent());
            snt.setNum(getNum());
            return snt;
        }
    }
}
