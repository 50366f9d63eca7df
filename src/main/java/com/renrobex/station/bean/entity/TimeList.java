/*
 * Describes one selectable filter option: a display name, a check flag and the date_type,
 * send_type, face_type or status code that option stands for.
 */
package com.renrobex.station.bean.entity;

public class TimeList {
    private String name;
    private int date_type;
    /**
     * Held apart from the codes, so toggling selection never changes which filter the option
     * stands for.
     */
    private boolean isCheck;
    private int send_type;
    private int face_type;
    private int status;

    /**
     * Sets date_type, leaving send_type, face_type and status at 0.
     */
    public TimeList(String name, int date_type, boolean isCheck) {
        this.name = name;
        this.date_type = date_type;
        this.isCheck = isCheck;
    }

    /**
     * The argument order differs from the other constructor so the two signatures don't clash;
     * this one leaves date_type at 0.
     */
    public TimeList(String name, boolean isCheck, int send_type) {
        this.name = name;
        this.isCheck = isCheck;
        this.send_type = send_type;
    }

    public TimeList() {
    }

    /**
     * Copies all six fields, including the current isCheck, into a new instance, so later setCheck
     * calls on the copy leave the original unchanged.
     */
    public TimeList cloneWithSelect() {
        TimeList result = new TimeList(name, date_type, isCheck);
        result.send_type = send_type;
        result.face_type = face_type;
        result.status = status;
        return result;
    }

    public int getDate_type() {
        return date_type;
    }

    public int getFace_type() {
        return face_type;
    }

    public String getName() {
        return name;
    }

    public int getSend_type() {
        return send_type;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public void setDate_type(int date_type) {
        this.date_type = date_type;
    }

    public void setFace_type(int face_type) {
        this.face_type = face_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
