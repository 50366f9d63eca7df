/*
 * Holds a total count kept as text and a list of ListBean entries. A multi-type
 * BaseRecyclerViewAdapterHelper adapter can place each entry by the type number parsed from
 * cover_type. Apart from getItemType, both classes only store values.
 */
package com.renrobex.station.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HttpArtListBean {

    /**
     * Held as a String, so callers must parse it before doing arithmetic.
     */
    private String total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class ListBean implements MultiItemEntity {

        private String description;
        private String cover_id;
        private String title;
        private String comment;
        private String cover_type;
        private String artid;


        public String getArtid() {
            return artid;
        }

        public String getComment() {
            return comment;
        }

        public String getCover_id() {
            return cover_id;
        }

        public String getCover_type() {
            return cover_type;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Parses cover_type as a decimal int on each call; for example, "2" gives 2. A null or
         * non-numeric cover_type makes Integer.valueOf throw NumberFormatException, so every entry
         * needs a numeric type that matches a layout the adapter has registered.
         */
        @Override
        public int getItemType() {
            return Integer.valueOf(cover_type);
        }

        public String getTitle() {
            return title;
        }

        public void setArtid(String artid) {
            this.artid = artid;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCover_id(String cover_id) {
            this.cover_id = cover_id;
        }

        public void setCover_type(String cover_type) {
            this.cover_type = cover_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
