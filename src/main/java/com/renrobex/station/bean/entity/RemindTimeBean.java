/*
 * Pairs a content string with a checked flag, both set by the constructor and changed through
 * setters; toString prints both.
 */
package com.renrobex.station.bean.entity;

public class RemindTimeBean {
    private String content;
    private boolean isCheck;

    public RemindTimeBean(String content, boolean isCheck) {
        this.content = content;
        this.isCheck = isCheck;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Prints content quoted and isCheck bare, for example RemindTimeBean{content='x',
     * isCheck=true}.
     */
    @Override
    public String toString() {
        return "RemindTimeBean{" +
                "content='" + content + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
