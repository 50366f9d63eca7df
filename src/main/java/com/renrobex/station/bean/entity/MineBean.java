/*
 * Public-field item with an int img, a name, a subtitle and a count. The two-argument constructor
 * leaves subTitle empty rather than null.
 */
package com.renrobex.station.bean.entity;

public class MineBean {

    public int img;
    public String name;
    public String subTitle = "";
    public int count = 0;

    public MineBean(int img, String name, String subTitle) {
        this.img = img;
        this.name = name;
        this.subTitle = subTitle;
    }

    public MineBean(int img, String name) {
        this.img = img;
        this.name = name;
    }
}
