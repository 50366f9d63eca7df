/*
 * Holds a secret-waybill flag, a success flag and the end digits of a mobile number.
 * getEndOfMobileNumber returns those digits behind a fixed prefix.
 */
package com.renrobex.station.bean.entity;

/**
 * 菜鸟，隐私事务判定
 */
@Deprecated
public class PrivacyMobileBeanCaiNiao_ {

    /**
     * isSecretWayBill : true
     * success : true
     * endOfMobileNumber : 0000
     */

    private boolean isSecretWayBill;
    private boolean success;
    private String endOfMobileNumber;

    /**
     * Getter and setter are not symmetric: setting 0000 reads back as 1******0000, and a null
     * value reads back as 1******null.
     */
    public String getEndOfMobileNumber() {
        return String.format("1******%s", endOfMobileNumber);
    }

    public boolean isSecretWayBill() {return isSecretWayBill;}

    public void setSecretWayBill(boolean secretWayBill) {isSecretWayBill = secretWayBill;}

    public boolean isSuccess() {return success;}

    public void setSuccess(boolean success) {this.success = success;}

    public void setEndOfMobileNumber(String endOfMobileNumber) {
        this.endOfMobileNumber = endOfMobileNumber;
    }
}
