/*
 * Holds a page of recharge records plus a total. Every field, including prices, counts and times,
 * is kept as a String exactly as received. No parsing, defaults or checks happen here, so callers
 * convert values themselves.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpRechargeRecordBean {
    private List<ListBean> list;
    /**
     * total is a String, not a number, so comparing it with list.size() needs parsing first.
     */
    private String total;

    /**
     * Static nested, so records can be created without an enclosing HttpRechargeRecordBean.
     */
    public static class ListBean {
        /**
         * buy_uid and pid are plain String ids with no format check.
         */
        private String buy_uid;
        private String create_time;
        private String name;
        /**
         * num, pay_num, price and unit_price are Strings, so any arithmetic needs the caller to
         * parse them first and handle null. For example, checking "7.50" against "3" times "2.50"
         * requires converting all three values.
         */
        private String num;
        /**
         * orderid and orderno are separate fields; nothing here ties one to the other.
         */
        private String orderid;
        private String orderno;
        private String pay_num;
        private String pay_type;
        private String pid;
        private String price;
        private String product;
        /**
         * sstatus and status are both kept; neither is derived from the other, and no set of
         * allowed values is enforced.
         */
        private String sstatus;
        private String status;
        private String type;
        private String unit_price;

        public String getBuy_uid() {
            return buy_uid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPay_num() {
            return pay_num;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPid() {
            return pid;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct() {
            return product;
        }

        public String getSstatus() {
            return sstatus;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        /**
         * Setters store values unchanged, including null or empty strings.
         */
        public void setBuy_uid(String buy_uid) {
            this.buy_uid = buy_uid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPay_num(String pay_num) {
            this.pay_num = pay_num;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setSstatus(String sstatus) {
            this.sstatus = sstatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }
    }

    /**
     * Returns null when no list was set.
     */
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
