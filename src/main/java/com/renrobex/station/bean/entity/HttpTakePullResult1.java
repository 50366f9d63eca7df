/*
 * Holds a smaller response in which the status object arrives under the JSON key info and the type
 * arrives as a boxed Integer.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class HttpTakePullResult1 {

    @SerializedName("info")
    private StatusBean info;
    /**
     * An Integer, so a missing type stays null rather than 0; callers must check for null before
     * unboxing.
     */
    @SerializedName("type")
    private Integer type;
    public StatusBean getStatusBean() {
        return info;
    }

    public Integer getType() {
        return type;
    }


    public void setInfo(StatusBean info) {
        this.info = info;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Same shape as HttpTakePullResult.StatusBean, but not Serializable.
     */
    public static class StatusBean {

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
