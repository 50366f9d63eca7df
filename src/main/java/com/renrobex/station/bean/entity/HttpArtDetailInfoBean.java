/*
 * Wraps one nested object read from the JSON key "info" into the field info2, which is exposed
 * through getInfo2 and setInfo2. InfoBean itself only stores six text fields with plain accessors.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class HttpArtDetailInfoBean {

    /**
     * The annotation, not the field name, binds this field to the "info" key, so the Java name can
     * change but the annotation value cannot.
     */
    @SerializedName("info")
    private InfoBean info2;

    public InfoBean getInfo2() {
        return info2;
    }

    public void setInfo2(InfoBean info2) {
        this.info2 = info2;
    }

    public static class InfoBean {

        private String cover_id;
        private String title;
        private String create_time;
        private String content;
        private String artid;
        private String auth;

        public String getArtid() {
            return artid;
        }

        public String getAuth() {
            return auth;
        }

        public String getContent() {
            return content;
        }

        public String getCover_id() {
            return cover_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public void setArtid(String artid) {
            this.artid = artid;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover_id(String cover_id) {
            this.cover_id = cover_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
