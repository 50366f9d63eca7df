/*
 * Holds a picture url, a title and a secondary title as plain strings; each field stays null until
 * its setter is called.
 */
package com.renrobex.station.bean.entity;

public class WeChatBean {

    private String picUrl;
    private String secTitle;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSecTitle() {
        return secTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
