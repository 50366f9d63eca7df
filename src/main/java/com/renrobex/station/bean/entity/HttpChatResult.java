/*
 * Holds an int total and content as a list of lists of ChatDetail, so each inner list groups
 * several entries. ChatDetail stores text, a time string, a long create_time and an int mode.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpChatResult {

    private int total;
    /**
     * Two levels deep: get(i) returns a whole group, and get(i).get(j) returns a single
     * ChatDetail.
     */
    private List<List<ChatDetail>> content;

    public List<List<ChatDetail>> getContent() {
        return content;
    }

    public int getTotal() {
        return total;

    }

    public void setContent(List<List<ChatDetail>> content) {
        this.content = content;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ChatDetail {

        private String time;
        private String content;
        /**
         * A long, so values beyond the int range fit; the separate time field holds text of its
         * own.
         */
        private long create_time;
        private int mode;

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
