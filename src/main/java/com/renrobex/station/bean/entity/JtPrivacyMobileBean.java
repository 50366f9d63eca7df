/*
 * Holds a response made of an integer code plus a nested data object carrying the receiver's
 * mobile phone, reached through getData().getReceiverMobilePhone().
 */
package com.renrobex.station.bean.entity;

public class JtPrivacyMobileBean {

    private int code;
    public DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each DataDTO instance needs an enclosing JtPrivacyMobileBean to
     * be created.
     */
    public class DataDTO {

        private String receiverMobilePhone;

        public String getReceiverMobilePhone() {
            return receiverMobilePhone;
        }

        public void setReceiverMobilePhone(String receiverMobilePhone) {
            this.receiverMobilePhone = receiverMobilePhone;
        }
    }
}
