/*
 * Public fields describing the logged-in user and account type.
 */
package com.renrobex.station.bean.entity;

public class UserInfo {

    public String nickName;// 用户昵称
    public String userName;// 用户登录名
    public String avatar; // 头像地址
    public String password;
    public int accountType;
}
