/*
 * Holds the result of returning a parcel, with a generic info payload whose type is set by the
 * caller's type argument. type tells which case applies, and info then holds either the transfer
 * reason or the refusal reason. Two fields are bound by @SerializedName to snake_case keys so the
 * Java names can be camelCase, while the other fields are matched by their own names.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class HttpStageResult<T> {
    private int type;// “1”：正常还回(普通转点) “2”：拒取还回
    private String eid;// 单号
    private String ename;// 快递公司名称
    /**
     * Gson fills this from is_remind_rest_picture; when the key is missing, the field keeps its
     * default of false.
     */
    @SerializedName("is_remind_rest_picture")
    private boolean isRemindRestPicture;// 是否提醒剩余盘收和中转此单号是否有图片(true:提醒;false:不提醒)
    @SerializedName("remind_rest_picture_msg")
    private String remindRestPictureMsg;// 提醒信息
    private T info;// 普通转点：是中转原因，拒取还回是拒取原因
    /**
     * Stored as an int flag, while is_pdd is held as a String.
     */
    private int is_refuse;
    private String is_pdd;// 是否拼多多订单
    private String refuse_reason;// 拒取原因
    private String yid;
    private int no_coll_sign;

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public T getInfo() {
        return info;
    }

    public String getIs_pdd() {
        return is_pdd;
    }

    public int getIs_refuse() {
        return is_refuse;
    }

    public int getNo_coll_sign() {
        return no_coll_sign;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public String getRemindRestPictureMsg() {
        return remindRestPictureMsg;
    }

    public int getType() {
        return type;
    }

    public String getYid() {
        return yid;
    }

    /**
     * Uses the is-prefix form because the field is a boolean; Gson reads and writes the field
     * itself, not this accessor.
     */
    public boolean isRemindRestPicture() {
        return isRemindRestPicture;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setIs_pdd(String is_pdd) {
        this.is_pdd = is_pdd;
    }

    public void setIs_refuse(int is_refuse) {
        this.is_refuse = is_refuse;
    }

    public void setNo_coll_sign(int no_coll_sign) {
        this.no_coll_sign = no_coll_sign;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public void setRemindRestPicture(boolean remindRestPicture) {
        isRemindRestPicture = remindRestPicture;
    }

    public void setRemindRestPictureMsg(String remindRestPictureMsg) {
        this.remindRestPictureMsg = remindRestPictureMsg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

}
