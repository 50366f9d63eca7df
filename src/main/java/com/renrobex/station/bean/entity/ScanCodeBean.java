/*
 * Pairs a phone string with a barcode string; the constructor takes the phone first and the
 * barcode second.
 */
package com.renrobex.station.bean.entity;

public class ScanCodeBean {
    private String phone;//手机号
    private String barcode;//扫码

    public ScanCodeBean(String phone, String barcode) {
        this.phone = phone;
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
