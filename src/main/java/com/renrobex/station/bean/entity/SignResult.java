/*
 * Holds one Gson-mapped result: a type code, three id strings, two lists of InfoBean, and a
 * reminder flag with its message. Only the reminder pair carries @SerializedName. The other fields
 * are matched by their own names, as Gson does by default.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignResult {
    private int type;
    private String eid;
    private String yid;
    private String rid;

    /**
     * list and info share the element type InfoBean and have separate getters. Whichever key the
     * response lacks stays null.
     */
    private List<InfoBean> list;
    private List<InfoBean> info;

    /**
     * This is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("is_remind_rest_picture")
    private boolean isRemindRestPicture;

    @SerializedName("remind_rest_picture_msg")
    private String remindRestPictureMsg;

    public String getEid() {
        return eid;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public List<InfoBean> getList() {
        return list;
    }

    public String getRemindRestPictureMsg() {
        return remindRestPictureMsg;
    }

    public String getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public String getYid() {
        return yid;
    }

    public boolean isRemindRestPicture() {
        return isRemindRestPicture;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setList(List<InfoBean> list) {
        this.list = list;
    }

    public void setRemindRestPicture(boolean remindRestPicture) {
        isRemindRestPicture = remindRestPicture;
    }

    public void setRemindRestPictureMsg(String remindRestPictureMsg) {
        this.remindRestPictureMsg = remindRestPictureMsg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
