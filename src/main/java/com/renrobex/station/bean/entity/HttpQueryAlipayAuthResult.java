/*
 * A missing status leaves the field null, which matches neither final value.
 */
package com.renrobex.station.bean.entity;

/**
 * Answer of the Alipay real-name authentication status query. status is "success" or "failed"
 * once the authentication has finished; any other value means it is still being processed.
 */
public class HttpQueryAlipayAuthResult {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
