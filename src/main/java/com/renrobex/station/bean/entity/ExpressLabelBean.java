/*
 * Gson model for a list of express labels, each with label_id, name and a checked Integer. It also
 * has a local isSelect flag with no @SerializedName, which Gson matches by its Java field name.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressLabelBean {

    @SerializedName("labels")
    private List<LabelsDTO> labels;

    public List<LabelsDTO> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsDTO> labels) {
        this.labels = labels;
    }

    public static class LabelsDTO {
        /**
         * label_id : 1
         * name : 等待取件
         * checked : 1
         */

        @SerializedName("label_id")
        private Integer labelId;
        @SerializedName("name")
        private String name;
        @SerializedName("checked")
        private Integer checked;


        /**
         * Separate from checked: checked holds the deserialized value and isSelect the current
         * choice, and neither setter updates the other.
         */
        private boolean isSelect;

        /**
         * Copies labelId, name and isSelect only; checked is not passed, so the copy returns null
         * from getChecked.
         */
        public LabelsDTO cloneWithSelect() {
            return new LabelsDTO(this.labelId,this.name,this.isSelect);
        }

        public LabelsDTO(Integer labelId, String name, boolean isSelect) {
            this.labelId = labelId;
            this.name = name;
            this.isSelect = isSelect;
        }

        public LabelsDTO() {
        }

        public Integer getChecked() {
            return checked;
        }

        public Integer getLabelId() {
            return labelId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelect;
        }

        public void setChecked(Integer checked) {
            this.checked = checked;
        }

        public void setLabelId(Integer labelId) {
            this.labelId = labelId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean select) {
            this.isSelect = select;
        }
    }
}
