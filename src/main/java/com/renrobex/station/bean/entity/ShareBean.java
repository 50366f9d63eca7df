/*
 * Holds five values with plain getters and setters and no checks: a link string, a title, body
 * text, an int image value and an image URL.
 */
package com.renrobex.station.bean.entity;

public class ShareBean {
    private String articleUrl;
    private String content;
    /**
     * This is a primitive int, so it reads 0 until set, while the four string fields read null.
     */
    private int imgRes;
    private String imgUrl;
    private String title;

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getContent() {
        return content;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
