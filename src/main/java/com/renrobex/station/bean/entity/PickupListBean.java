/*
 * Holds a list of entries plus one ids string. Each entry carries a count, a carrier name, an id,
 * a mobile, ticket and send numbers, two state strings and two times. Every value except count is
 * a raw string whose snake_case name matches the incoming key. Nothing here parses, validates or
 * ties the entries to ids.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class PickupListBean {

    /**
     * A single string, not a list. How it relates to the entries' id values is not defined here.
     */
    private String ids;
    private List<ListBean> list;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry in the list. It is static, so it can be created without an enclosing
     * PickupListBean.
     */
    public static class ListBean {

        /**
         * A primitive int, so a missing count reads as 0.
         */
        private int count;
        private String create_time;
        private String ename;
        private String id;
        /**
         * A flag kept as a string, so compare it as text, not as a boolean.
         */
        private String is_push_bdq;
        private String mobile;
        /**
         * A state code as a raw string; no set of allowed values is enforced.
         */
        private String receive_state;
        private String send_no;
        private String ticket_no;
        /**
         * Like create_time, a raw time string with no format enforced.
         */
        private String update_time;
        private String zid;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_push_bdq() {
            return is_push_bdq;
        }

        public void setIs_push_bdq(String is_push_bdq) {
            this.is_push_bdq = is_push_bdq;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public void setReceive_state(String receive_state) {
            this.receive_state = receive_state;
        }

        public String getSend_no() {
            return send_no;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getZid() {
            return zid;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }
}
