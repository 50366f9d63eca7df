/*
 * Carries an interception query response: a total, lists of express companies and labels, and the
 * intercepted rows. ExpressBean holds an eid with two names, and LabelBean holds a lid with a
 * title. Each ListBean row repeats fields named eid and lid, next to plain strings for express and
 * label. ListBean also has two boolean flags that start from field initializers rather than from
 * any shown code.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpStorageInterceptionResult {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int total;
    private List<ExpressBean> express;
    private List<LabelBean> label;
    private List<ListBean> list;

    public List<ExpressBean> getExpress() {
        return express;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setExpress(List<ExpressBean> express) {
        this.express = express;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ExpressBean {

        private String eid;
        private String name;
        private String short_name;

        public String getEid() {
            return eid;
        }

        public String getName() {
            return name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }

    public static class LabelBean {

        private String title;
        private String lid;

        public String getTitle() {
            return title;
        }

        public String getLid() {
            return lid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }
    }

    /**
     * One intercepted row. eid and lid have the same names as the keys in ExpressBean and
     * LabelBean, while express and label hold text.
     */
    public static class ListBean {

        private String lid;
        private String create_time;
        private String id;
        private String ticket_no;
        private String eid;
        private String express;
        private String label;
        private int type;
        /**
         * isShow starts false and isCheck starts true from these initializers, unless a setter or
         * deserialization changes them.
         */
        private boolean isShow = false;
        private boolean isCheck = true;

        public String getCreate_time() {
            return create_time;
        }

        public String getEid() {
            return eid;
        }

        public String getExpress() {
            return express;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getLid() {
            return lid;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public int getType() {
            return type;
        }

        /**
         * The boolean accessors drop the is prefix: setCheck and setShow write isCheck and isShow.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setExpress(String express) {
            this.express = express;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
