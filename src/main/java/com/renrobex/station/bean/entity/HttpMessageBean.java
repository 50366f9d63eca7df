/*
 * Holds a message string and a list of ViewsBean summaries. Each summary has last content text, an
 * int number and type, and an update time kept as a String, all through plain getters and setters.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpMessageBean {
    private String message;
    /**
     * Null until set; getViews returns the same list object, not a copy.
     */
    private List<ViewsBean> views;

    public String getMessage() {
        return message;
    }

    public List<ViewsBean> getViews() {
        return views;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setViews(List<ViewsBean> views) {
        this.views = views;
    }

    public static class ViewsBean {
        private String last_content;
        /**
         * number and type are primitive ints, so a missing value reads as 0.
         */
        private int number;
        private int type;
        private String update_time;

        public String getLast_content() {
            return last_content;
        }

        public int getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setLast_content(String last_content) {
            this.last_content = last_content;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }

}
