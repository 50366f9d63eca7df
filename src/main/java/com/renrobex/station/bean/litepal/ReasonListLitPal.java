/*
 * A LitePal table model with three string columns, eid, reason and title, each behind a plain
 * getter and setter; saving and querying come from LitePalSupport.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class ReasonListLitPal extends LitePalSupport {
    private String eid;
    private String reason;
    private String title;

    public String getEid() {
        return eid;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
