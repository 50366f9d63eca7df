/*
 * Wraps a single HttpSendRecordResult.SendDetail as info, reusing the send-record detail type.
 */
package com.renrobex.station.bean.entity;

public class HttpStockDetailResult {

    private HttpSendRecordResult.SendDetail info;

    public HttpSendRecordResult.SendDetail getInfo() {
        return info;
    }

    public void setInfo(HttpSendRecordResult.SendDetail info) {
        this.info = info;
    }
}
