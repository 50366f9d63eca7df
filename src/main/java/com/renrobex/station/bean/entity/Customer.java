/*
 * Customer record with id, group id and name, mobile, nickname, remark and a blacklist permission
 * flag, plus isChecked for selection in a list. It has no serialization annotations, so any
 * mapping goes by the field names as written, such as nick_name and blacklist_auth.
 */
package com.renrobex.station.bean.entity;

public class Customer {
    private int blacklist_auth;//拉黑标识0工号没有拉黑权限1员工可以拉黑
    private String cid;//客户id
    private String group_id;//客户分组id
    private String group_name;//分组名称
    private String mobile;//客户手机号
    /**
     * Starts false, and only setChecked changes it.
     */
    private boolean isChecked;
    private String nick_name;
    private String remark;

    public int getBlacklist_auth() {
        return blacklist_auth;
    }

    public String getCid() {
        return cid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBlacklist_auth(int blacklist_auth) {
        this.blacklist_auth = blacklist_auth;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
