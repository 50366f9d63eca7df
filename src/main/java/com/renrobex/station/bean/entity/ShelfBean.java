/*
 * Holds one shelf entry: a display title, a storage number and a check flag that starts false.
 * Fields are filled only through setters, so a new instance has null strings until then.
 */
package com.renrobex.station.bean.entity;

/**
 * One shelf storage number in the pick lists, with its title and whether it is checked.
 */
public class ShelfBean {
    private String title;
    private String storageNo;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStorageNo() {
        return storageNo;
    }

    public void setStorageNo(String storageNo) {
        this.storageNo = storageNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
