/*
 * Holds two lists: SendConsumeBean rows of send counters, each with a long time, and AccountList
 * entries in subList. It only stores and returns values, so both lists stay null until their
 * setters run.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpSendConsumeBean {

    /**
     * Getters return the same list instances that were set, so changes made through them change
     * this object.
     */
    private List<SendConsumeBean> list;
    private List<AccountList> subList;

    public List<SendConsumeBean> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public void setList(List<SendConsumeBean> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * One row of counters: the totals all, all_count and all_success, next to per-channel counts
     * for call, sms and third_sms and their success counts. No field is derived from another here;
     * each is stored as given.
     */
    public static class SendConsumeBean {
        private int all;
        private int all_count;
        private int all_success;
        private int call;
        private int sms;
        private int success_call;
        private int success_sms;
        private int success_third_sms;
        private int third_sms;
        private long time;

        public int getAll() {
            return all;
        }

        public int getAll_count() {
            return all_count;
        }

        public int getAll_success() {
            return all_success;
        }

        public int getCall() {
            return call;
        }

        public int getSms() {
            return sms;
        }

        public int getSuccess_call() {
            return success_call;
        }

        public int getSuccess_sms() {
            return success_sms;
        }

        public int getSuccess_third_sms() {
            return success_third_sms;
        }

        public int getThird_sms() {
            return third_sms;
        }

        public long getTime() {
            return time;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }

        public void setAll_success(int all_success) {
            this.all_success = all_success;
        }

        public void setCall(int call) {
            this.call = call;
        }

        public void setSms(int sms) {
            this.sms = sms;
        }

        public void setSuccess_call(int success_call) {
            this.success_call = success_call;
        }

        public void setSuccess_sms(int success_sms) {
            this.success_sms = success_sms;
        }

        public void setSuccess_third_sms(int success_third_sms) {
            this.success_third_sms = success_third_sms;
        }

        public void setThird_sms(int third_sms) {
            this.third_sms = third_sms;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
