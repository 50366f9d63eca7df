/*
 * Holds a response with an int type, a status object, a picture reminder flag with its message,
 * and three PostStage lists named list, info and similar_list. SerializedName maps the snake_case
 * JSON keys onto camelCase fields. The fields without an annotation are read under their own
 * names.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpTakePullResult {

    private int type;
    /**
     * Read from the JSON key status, but exposed as getStatusBean and setStatusBean.
     */
    private StatusBean status;
    @SerializedName("is_remind_rest_picture")
    private boolean isRemindRestPicture;
    @SerializedName("remind_rest_picture_msg")
    private String remindRestPictureMsg;
    private List<PostStage> list;
    private List<PostStage> info;
    @SerializedName("similar_list")
    private List<PostStage> similarList;

    public List<PostStage> getInfo() {
        return info;
    }

    public List<PostStage> getList() {
        return list;
    }

    public String getRemindRestPictureMsg() {
        return remindRestPictureMsg;
    }

    public List<PostStage> getSimilarList() {
        return similarList;
    }

    public StatusBean getStatusBean() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isRemindRestPicture() {
        return isRemindRestPicture;
    }

    public void setInfo(List<PostStage> info) {
        this.info = info;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setRemindRestPicture(boolean remindRestPicture) {
        isRemindRestPicture = remindRestPicture;
    }

    public void setRemindRestPictureMsg(String remindRestPictureMsg) {
        this.remindRestPictureMsg = remindRestPictureMsg;
    }

    public void setSimilarList(List<PostStage> similarList) {
        this.similarList = similarList;
    }

    public void setStatusBean(StatusBean status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Serializable, so it can be put into a Bundle or an Intent. update_time is exposed as
     * getUpdateTime and setUpdateTime.
     */
    public static class StatusBean implements Serializable {

        private String type;
        private String update_time;

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return update_time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String update_time) {
            this.update_time = update_time;
        }
    }
}
