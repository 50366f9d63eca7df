/*
 * Single-field reply model; a missing sid parses as null, so use an emptiness check that also
 * covers null.
 */
package com.renrobex.station.bean.entity;

/**
 * Data of signtag/addSigntag and signtag/updateSigntag: the sid of the created or updated
 * personal sign. An empty sid means the request did not go through.
 */
public class HttpSignResult {
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
