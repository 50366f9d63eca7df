/*
 * Keeps type as a string, so compare it with "1" or "2" using equals, not as a number.
 */
package com.renrobex.station.bean.entity;

/**
 * Answer of user/getBill (the WeChat poster application). type is a numeric string: "1" the
 * poster was generated and collected, "2" generated but not yet collected.
 */
public class HttpBillDataResult {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
