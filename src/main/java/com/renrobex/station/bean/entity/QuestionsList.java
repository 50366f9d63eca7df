/*
 * Holds a total count and a list of QuestionsResult entries, each with the title and content shown
 * in the sample JSON plus an isOpen flag. isOpen is not in the sample and starts false on each
 * entry until setOpen changes it.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class QuestionsList {

    /**
     * total : 1
     */

    private int total;
    /**
     * Stays null, not empty, when never set, so check it before iterating.
     */
    private List<QuestionsResult> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<QuestionsResult> getList() {
        return list;
    }

    public void setList(List<QuestionsResult> list) {
        this.list = list;
    }

    public static class QuestionsResult {
        /**
         * title : 如何扫码掉电后连接？
         * content : 扫码枪低电情况下，请尝试先将手机或充电电池电量充到70%以上，再连接扫码枪使用，便可通过好。
         */

        private String title;
        private String content;
        private boolean isOpen = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }
    }
}
