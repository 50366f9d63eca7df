/*
 * Holds the result of a mobile-number privacy lookup: a success flag, whether the waybill is
 * secret, and the number's stored ending, which the getter turns into a masked phone number.
 */
package com.renrobex.station.bean.entity;

public class CaiNiaoPrivacyMobileBean {

    private boolean success;
    private boolean isSecretWayBill;
    private String endOfMobileNumber;

    public String getEndOfMobileNumber() {
        // Builds the masked number on every call from the stored ending, e.g. "1234" gives
        // "1******1234"; an unset ending gives "1******null".
        return String.format("1******%s", endOfMobileNumber);
    }

    public boolean isSecretWayBill() {
        return isSecretWayBill;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEndOfMobileNumber(String endOfMobileNumber) {
        this.endOfMobileNumber = endOfMobileNumber;
    }

    public void setSecretWayBill(boolean secretWayBill) {
        isSecretWayBill = secretWayBill;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
