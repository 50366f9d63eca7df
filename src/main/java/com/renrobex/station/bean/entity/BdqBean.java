/*
 * Pairs a uid with a type flag and a multiple. The two-argument constructor sets multiple to 0,
 * and the three-argument one takes it as given.
 */
package com.renrobex.station.bean.entity;

public class BdqBean {

    private int type;//0柱子,1安卓机
    private String uid;
    private int multiple;//倍数

    public BdqBean(int type, String uid) {
        this.type = type;
        this.uid = uid;
        this.multiple = 0;
    }

    public BdqBean(int type, String uid, int multiple) {
        this.type = type;
        this.uid = uid;
        this.multiple = multiple;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
