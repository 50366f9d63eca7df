/*
 * Holds a show_data string and a list of ListBean entries, each describing one item by eid, ename,
 * logo and several status strings. Only ListBean implements Serializable, so single entries can go
 * through Java serialization while the outer result cannot. All values, including is_push and
 * push_minute, are strings that callers parse themselves.
 */
package com.renrobex.station.bean.entity;

import java.io.Serializable;
import java.util.List;

public class HttpCollectionListResult {

    private String show_data;
    /**
     * Null when no list was supplied, so an empty list and a missing one are different states to
     * check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getShow_data() {
        return show_data;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setShow_data(String show_data) {
        this.show_data = show_data;
    }

    /**
     * Every field is a String, so serialization needs nothing beyond the default mechanism; adding
     * a field of a non-serializable type would make writing an entry fail.
     */
    public static class ListBean implements Serializable {

        private String eid;
        private String ename;
        private String coll_day;
        private String logo;
        private String coll_label;
        private String is_open;
        private String is_examine;
        private String special_examine_result;
        /**
         * Text here, whereas HttpCollectionInfoResult.InfoBean keeps is_push as an int.
         */
        private String is_push;
        /**
         * push_minute is text; Integer.parseInt is needed for arithmetic and throws on null or
         * non-numeric values.
         */
        private String push_minute;

        public String getColl_day() {
            return coll_day;
        }

        public String getColl_label() {
            return coll_label;
        }

        public String getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getIs_examine() {
            return is_examine;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getIs_push() {
            return is_push;
        }

        public String getLogo() {
            return logo;
        }

        public String getPush_minute() {
            return push_minute;
        }

        public String getSpecial_examine_result() {
            return special_examine_result;
        }

        public void setColl_day(String coll_day) {
            this.coll_day = coll_day;
        }

        public void setColl_label(String coll_label) {
            this.coll_label = coll_label;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPush_minute(String push_minute) {
            this.push_minute = push_minute;
        }

        public void setSpecial_examine_result(String special_examine_result) {
            this.special_examine_result = special_examine_result;
        }
    }
}
