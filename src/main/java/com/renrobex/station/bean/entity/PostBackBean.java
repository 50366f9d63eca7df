/*
 * Holds four per-platform open flags and a list of per-carrier entries. All flags are boxed
 * Integers, so values missing from the response stay null rather than becoming 0.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostBackBean {

    /**
     * A missing cainiao_open stays null. Callers must null-check before unboxing, because unboxing
     * null throws NullPointerException.
     */
    @SerializedName("cainiao_open")
    private Integer cainiaoOpen;
    /**
     * This field uses snake_case while pddOpen and cainiaoOpen use camelCase. The annotation fixes
     * the key either way, but the getter and setter names follow the field names.
     */
    @SerializedName("kuaishou_open")
    private Integer kuaishou_open;
    @SerializedName("pdd_open")
    private Integer pddOpen;
    @SerializedName("jd_open")
    private Integer jd_open;
    @SerializedName("list")
    private List<ListDTO> list;

    public Integer getCainiaoOpen() {
        return cainiaoOpen;
    }

    public Integer getKuaishou_open() {
        return kuaishou_open;
    }

    public Integer getPddOpen() {
        return pddOpen;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setCainiaoOpen(Integer cainiaoOpen) {
        this.cainiaoOpen = cainiaoOpen;
    }

    public void setKuaishou_open(Integer kuaishou_open) {
        this.kuaishou_open = kuaishou_open;
    }

    public void setPddOpen(Integer pddOpen) {
        this.pddOpen = pddOpen;
    }

    public Integer getJd_open() {
        return jd_open;
    }

    public void setJd_open(Integer jd_open) {
        this.jd_open = jd_open;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One carrier entry. Its isOpen follows the same null rule as the top-level flags.
     */
    public static class ListDTO {

        @SerializedName("eid")
        private String eid;
        @SerializedName("stage_name")
        private String stageName;
        @SerializedName("name")
        private String name;
        @SerializedName("is_open")
        private Integer isOpen;
        @SerializedName("stationcode")
        private String stationcode;

        public String getEid() {
            return eid;
        }

        public String getStageName() {
            return stageName;
        }

        public String getName() {
            return name;
        }

        /**
         * Compare with equals or intValue(): == on two Integer objects outside the small cached
         * range compares identity, not value.
         */
        public Integer getIsOpen() {
            return isOpen;
        }

        /**
         * Mapped under the all-lowercase key stationcode, with the same spelling in Java.
         */
        public String getStationcode() {
            return stationcode;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsOpen(Integer isOpen) {
            this.isOpen = isOpen;
        }

        public void setStationcode(String stationcode) {
            this.stationcode = stationcode;
        }
    }
}
