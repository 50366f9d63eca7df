/*
 * Holds one Relevant record of content, title, reid and a long create_time, reached through
 * getInfo and setInfo.
 */
package com.renrobex.station.bean.entity;

public class HttpRelevantResult {
    private Relevant info;

    public Relevant getInfo() {
        return info;
    }

    public void setInfo(Relevant info) {
        this.info = info;
    }

    /**
     * Relevant is a non-static inner class, so each instance is tied to an enclosing
     * HttpRelevantResult. Building one in code takes result.new Relevant(), unlike the static
     * nested beans elsewhere.
     */
    public class Relevant {
        private String content;
        private long create_time;
        private String reid;
        private String title;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getReid() {
            return reid;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setReid(String reid) {
            this.reid = reid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
