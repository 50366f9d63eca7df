/*
 * Wraps a list of CustomerService entries, each holding qq, tel, title and wx as Strings with
 * plain accessors. Nothing is validated or formatted here, so a tel value comes back exactly as it
 * was set. The list reads null until setList is called.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpCustomeServiceResult {
    private List<CustomerService> list;

    public List<CustomerService> getList() {
        return list;
    }

    public void setList(List<CustomerService> list) {
        this.list = list;
    }

    public static class CustomerService {
        private String qq;
        private String tel;
        private String title;
        private String wx;

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public String getTitle() {
            return title;
        }

        public String getWx() {
            return wx;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
