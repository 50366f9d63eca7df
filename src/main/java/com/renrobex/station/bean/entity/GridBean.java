/*
 * Pairs a title with a check flag that starts false; title is also public, so it can be changed
 * without the setter.
 */
package com.renrobex.station.bean.entity;

public class GridBean {
    /**标题*/
    public String title;
    private boolean isCheck;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
