/*
 * Holds a single list of entries. Each entry has five string fields with plain getters and
 * setters. Neither class checks or converts any value.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class ScoreRotationList {
    private List<ScoreRotation> list;

    public List<ScoreRotation> getList() {
        return list;
    }

    public void setList(List<ScoreRotation> list) {
        this.list = list;
    }

    /**
     * Every field, change_score and price included, is a String, so any numeric reading or
     * formatting of them falls to the caller.
     */
    public static class ScoreRotation {
        private String change_score;
        private String name;
        private String price;
        private String record;
        private String username;

        public String getChange_score() {
            return change_score;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getRecord() {
            return record;
        }

        public String getUsername() {
            return username;
        }

        public void setChange_score(String change_score) {
            this.change_score = change_score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
