/*
 * Gson model that bundles the jrkbds_open value, the available labels and the last label. labels
 * reuses ExpressLabelBean.LabelsDTO, while last_label uses its own LastLabelDTO, which has only
 * label_id and name and no checked or selection fields.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DsAndLabelBean {

    /**
     * labels : [{"label_id":1,"name":"等待取件"},{"label_id":2,"name":"超时件"},{"label_id":3,"name":"疑难件"},{"label_id":4,"name":"易碎件"}]
     * last_label : {"label_id":1,"name":"等待取件"}
     */

    @SerializedName("jrkbds_open")
    private Integer jrkbdsOpen;
    @SerializedName("labels")
    private List<ExpressLabelBean.LabelsDTO> labels;
    @SerializedName("last_label")
    private LastLabelDTO lastLabel;

    /**
     * jrkbdsOpen is an Integer, so an absent key leaves null rather than 0, and unboxing a null
     * Integer into an int throws NullPointerException.
     */
    public Integer getJrkbdsOpen() {
        return jrkbdsOpen;
    }

    public List<ExpressLabelBean.LabelsDTO> getLabels() {
        return labels;
    }

    public LastLabelDTO getLastLabel() {
        return lastLabel;
    }

    public void setJrkbdsOpen(Integer jrkbdsOpen) {
        this.jrkbdsOpen = jrkbdsOpen;
    }

    public void setLabels(List<ExpressLabelBean.LabelsDTO> labels) {
        this.labels = labels;
    }

    public void setLastLabel(LastLabelDTO lastLabel) {
        this.lastLabel = lastLabel;
    }

    /**
     * A single label reduced to id and name; in the sample, label_id 1 carries its name string.
     */
    public static class LastLabelDTO {
        /**
         * label_id : 1
         * name : 等待取件
         */

        @SerializedName("label_id")
        private Integer labelId;
        @SerializedName("name")
        private String name;

        public Integer getLabelId() {
            return labelId;
        }

        public String getName() {
            return name;
        }

        public void setLabelId(Integer labelId) {
            this.labelId = labelId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
