/*
 * A LitePal row holding three string identifiers: eid, typeId and timeId. It has no logic beyond
 * getters and setters.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class DataSyncLitepal extends LitePalSupport {

    private String eid;

    private String typeId;

    private String timeId;

    public String getEid() {
        return eid;
    }

    public String getTimeId() {
        return timeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
