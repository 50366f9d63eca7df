/*
 * Mutable reply model; which of orderid and account gets filled depends on the call, and the other
 * stays null.
 */
package com.renrobex.station.bean.entity;

/**
 * Reply of the order and pay calls. An order call fills orderid; pay/create fills account, whose
 * result is the payment SDK's order text: an Alipay order string, or for WeChat
 * "appid=..&mch_id=..&prepay_id=..&nonce_str=..&timestamp=..&sign=..".
 */
public class HttpPayMoneyResult {

    /**
     * Public and also behind accessors; both ways read and write the same field.
     */
    public String orderid;

    private Account account;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public static class Account {
        /**
         * This class does not parse or check the order text; it holds the string exactly as
         * received.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
