/*
 * Holds a total and a list of ListBean records, each with record text, a change_score and a
 * create_time. total and change_score are strings while create_time is a long, so numeric use of
 * the strings needs parsing that can fail on non-digits.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class ScoreRecordBean {

    /**
     * total : 2
     */

    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * change_score : 10
         * create_time : 1592293894
         */

        private String record;
        private String change_score;
        /**
         * Unlike change_score this is a long, and it stays 0 when never set.
         */
        private long create_time;

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getChange_score() {
            return change_score;
        }

        public void setChange_score(String change_score) {
            this.change_score = change_score;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
