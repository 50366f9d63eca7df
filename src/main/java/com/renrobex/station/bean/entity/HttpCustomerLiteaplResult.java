/*
 * Holds a list of Customer records and an int time as public fields, with accessors on the outer
 * class only. The nested Customer exposes its eight fields directly, and its blacklist_auth and
 * status are ints that default to 0.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpCustomerLiteaplResult {
    public List<Customer> list;

    public int time;


    public List<Customer> getList() {
        return list;
    }

    public int getTime() {
        return time;
    }

    public void setList(List<Customer> list) {
        this.list = list;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public static class Customer {
        public String cid;
        public String nick_name;
        public String remark;
        public String mobile;
        public String gid;
        public String group_name;
        public int blacklist_auth;
        public int status;
    }
}
