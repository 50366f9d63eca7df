/*
 * Holds a label list with its total kept as a string. Each entry has a lid, a title and a local
 * selection flag.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class LabelBean {

    /**
     * The total arrives as a string and must be parsed before numeric use. Nothing here keeps it
     * in step with the list's size.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String lid;
        private String title;
        /**
         * Defaults to false and changes only through setSelected. The lid and title setters leave
         * it alone.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
