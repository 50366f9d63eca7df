/*
 * Gson model for a shelf response in which info and history are lists of the same three string
 * fields (strack2, strack1, shelf), mapped by @SerializedName. The history key is read into the
 * field his, so the getter is getHis while the setter is setHistory. HistoryDTO implements
 * Serializable and InfoDTO does not.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonShelfBean {


    /**
     * info : [{"strack2":"K","strack1":"11","shelf":"3"}]
     * history : [{"strack2":"B","strack1":"11","shelf":"2"},{"strack2":"A","strack1":"11","shelf":"2"}]
     */

    @SerializedName("info")
    private List<InfoDTO> info;
    /**
     * Gson binds by field and annotation, so the JSON key "history" fills his whatever the
     * accessors are called.
     */
    @SerializedName("history")
    private List<HistoryDTO> his;

    public List<HistoryDTO> getHis() {
        return his;
    }

    public List<InfoDTO> getInfo() {
        return info;
    }

    public void setHistory(List<HistoryDTO> his) {
        this.his = his;
    }

    public void setInfo(List<InfoDTO> info) {
        this.info = info;
    }

    /**
     * One shelf position held as three strings; in the sample above, strack1 is "11", strack2 is
     * "K" and shelf is "3".
     */
    public static class InfoDTO {
        /**
         * strack2 : K
         * strack1 : 11
         * shelf : 3
         */

        @SerializedName("strack2")
        private String strack2;
        @SerializedName("strack1")
        private String strack1;
        @SerializedName("shelf")
        private String shelf;

        public String getShelf() {
            return shelf;
        }

        public String getStrack1() {
            return strack1;
        }

        public String getStrack2() {
            return strack2;
        }

        public void setShelf(String shelf) {
            this.shelf = shelf;
        }

        public void setStrack1(String strack1) {
            this.strack1 = strack1;
        }

        public void setStrack2(String strack2) {
            this.strack2 = strack2;
        }
    }

    /**
     * Has the same three fields as InfoDTO but is Serializable, so a history entry can go through
     * Java serialization on its own, while an InfoDTO cannot.
     */
    public static class HistoryDTO implements Serializable{
        /**
         * strack2 : B
         * strack1 : 11
         * shelf : 2
         */

        @SerializedName("strack2")
        private String strack2;
        @SerializedName("strack1")
        private String strack1;
        @SerializedName("shelf")
        private String shelf;

        public String getShelf() {
            return shelf;
        }

        public String getStrack1() {
            return strack1;
        }

        public String getStrack2() {
            return strack2;
        }

        public void setShelf(String shelf) {
            this.shelf = shelf;
        }

        public void setStrack1(String strack1) {
            this.strack1 = strack1;
        }

        public void setStrack2(String strack2) {
            this.strack2 = strack2;
        }
    }
}
