/*
 * Wraps one template detail under the key template. Templet.copyTemplet(TemplateDetail, int) turns
 * a detail into a list Templet. It carries over tid, content, num, sid, signtag and title, and
 * takes type from its int argument.
 */
package com.renrobex.station.bean.entity;

public class HttpTemplateDetailResult {

    private TemplateDetail template;

    public TemplateDetail getTemplate() {
        return template;
    }

    public void setTemplate(TemplateDetail template) {
        this.template = template;
    }

    /**
     * The copy to Templet ignores this type, is_deft, is_examine and reason. A Templet built from
     * a detail therefore has 0 or null in those fields, and its type is whatever the caller
     * passes.
     */
    public static class TemplateDetail {

        private String tid;
        private String sid;
        private String signtag;
        private String title;
        private String content;
        private int type;
        /**
         * Held as ints, so both read 0 until set.
         */
        private int is_deft;
        private int is_examine;
        private String reason;
        private int num;

        public String getContent() {
            return content;
        }

        public int getIs_deft() {
            return is_deft;
        }

        public int getIs_examine() {
            return is_examine;
        }

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public String getSid() {
            return sid;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_deft(int is_deft) {
            this.is_deft =is_deft;
        }

        public void setIs_examine(int is_examine) {
            this.is_examine = is_examine;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
