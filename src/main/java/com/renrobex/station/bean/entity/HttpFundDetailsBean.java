/*
 * Holds a page of fund-detail records plus a total, with all money amounts and times kept as
 * Strings exactly as received. The nested ListBean adds one derived check, hiddenBalance, which
 * looks only at mtype.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpFundDetailsBean {
    private List<ListBean> list;
    /**
     * total is a String, so any arithmetic on it needs parsing by the caller.
     */
    private String total;

    public static class ListBean {
        private String change_money;
        private String create_time;
        private String id;
        private String money;
        private String mtype;
        private String record;
        private String type;

        public String getChange_money() {
            return change_money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        /**
         * The accessor is spelled getMType with a capital T, while the field is mtype.
         */
        public String getMType() {
            return mtype;
        }

        public String getMoney() {
            return money;
        }

        public String getRecord() {
            return record;
        }

        public String getType() {
            return type;
        }

        /**
         * 是否要隐藏余额
         */
        public boolean hiddenBalance() {
            // Comparing from the constant side means a null mtype gives false instead of throwing;
            // only the exact text "20" returns true, so "020" or " 20" give false.
            return "20".equals(mtype);
        }

        public void setChange_money(String change_money) {
            this.change_money = change_money;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
