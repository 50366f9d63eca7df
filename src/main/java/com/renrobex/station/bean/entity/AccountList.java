/*
 * Account entry with a nickname, username and zid, an optional remark name shown in place of the
 * nickname, and a selection flag for list UI. cloneWithSelect copies all five fields into a new
 * instance, so a selection can change without touching the source entry.
 */
package com.renrobex.station.bean.entity;

import android.text.TextUtils;

public class AccountList {

    private String nickname;
    private String username;
    private String zid;
    private String show_nickname; //备注

    private boolean isCheck;

    /**
     * Reads the raw show_nickname field rather than the getter, so a copy keeps a null remark
     * instead of storing the fallback nickname in it. Arguments follow the five-argument
     * constructor order: nickname, show_nickname, username, zid, isCheck.
     */
    public AccountList cloneWithSelect() {
        return new AccountList(nickname, show_nickname, username, zid, isCheck);
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Falls back to nickname when the remark is null or empty, so an entry built by a constructor
     * that takes no show_nickname displays its nickname.
     */
    public String getShow_nickname() {
        return TextUtils.isEmpty(show_nickname) ? nickname : show_nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getZid() {
        return zid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShow_nickname(String show_nickname) {
        this.show_nickname = show_nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    @Deprecated
    public AccountList(String nickname, String username, String zid) {
        this.nickname = nickname;
        this.username = username;
        this.zid = zid;
    }

    public AccountList(String nickname, String show_nickname, String username, String zid) {
        this.nickname = nickname;
        this.show_nickname = show_nickname;
        this.username = username;
        this.zid = zid;
    }

    @Deprecated
    public AccountList(String nickname, String username, String zid, boolean isCheck) {
        this.nickname = nickname;
        this.username = username;
        this.zid = zid;
        this.isCheck = isCheck;
    }

    public AccountList(String nickname, String show_nickname, String username, String zid, boolean isCheck) {
        this.nickname = nickname;
        this.show_nickname = show_nickname;
        this.username = username;
        this.zid = zid;
        this.isCheck = isCheck;
    }

    public AccountList() {
    }

}
