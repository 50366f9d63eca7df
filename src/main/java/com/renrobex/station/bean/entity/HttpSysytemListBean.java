/*
 * Holds one page of messages, each with a title, a description and notice_time. notice_time stays
 * the raw string from the reply and is not parsed into a date here.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * One page of system or reminder messages.
 */
public class HttpSysytemListBean {

    /**
     * Null when the reply lacks the list key, so an empty page has to be checked for both null and
     * size zero.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;
        private String description;
        private String notice_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getNotice_time() {
            return notice_time;
        }

        public void setNotice_time(String notice_time) {
            this.notice_time = notice_time;
        }
    }
}
