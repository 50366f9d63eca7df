/*
 * A LitePal table model holding three string columns, typeId, timeId and eid, with plain
 * accessors; rows are saved and queried through the inherited LitePalSupport methods.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * 签收轨迹对应的图标种类数据库结构
 */
public class SignRecordLitepal extends LitePalSupport {
    private String typeId;//签收轨迹id
    private String timeId;//时间id
    private String eid;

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
