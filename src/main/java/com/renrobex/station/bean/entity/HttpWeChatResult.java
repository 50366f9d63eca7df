/*
 * Holds one response record: string time, money, stage name, uid and url fields plus integer type,
 * mlen and ulen. Field names use snake_case as the keys arrive, so a mapper matching by field name
 * binds them without annotations. Renaming a field changes the key it binds to.
 */
package com.renrobex.station.bean.entity;

public class HttpWeChatResult {
    private String last_time;
    private int mlen;
    private String money;
    private String stage_name;
    private int type;
    private String uid;
    private int ulen;
    private String url;

    public String getLast_time() {
        return last_time;
    }

    public int getMlen() {
        return mlen;
    }

    /**
     * Money is kept as a string and never parsed here, so any arithmetic must parse it first.
     */
    public String getMoney() {
        return money;
    }

    public String getStage_name() {
        return stage_name;
    }

    /**
     * A primitive int, so absent values read as 0.
     */
    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUlen() {
        return ulen;
    }

    public String getUrl() {
        return url;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMlen(int mlen) {
        this.mlen = mlen;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUlen(int ulen) {
        this.ulen = ulen;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
