/*
 * Holds a list of sub-accounts together with a total. Every value is a String, including total and
 * the three sharing settings, so callers compare or parse them as text.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpSubAccountBean {

    /**
     * total is a String here, not an int, so it is null until set and must be parsed before any
     * arithmetic.
     */
    private String total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One sub-account: a uid, a username and a nickname, and three sharing settings (stage, temp
     * and send), each held as raw text.
     */
    public static class ListBean {

        private String uid;
        private String username;
        private String nickname;
        private String stage_sharing;
        private String temp_sharing;
        private String send_sharing;

        public String getNickname() {
            return nickname;
        }

        public String getSend_sharing() {
            return send_sharing;
        }

        public String getStage_sharing() {
            return stage_sharing;
        }

        public String getTemp_sharing() {
            return temp_sharing;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSend_sharing(String send_sharing) {
            this.send_sharing = send_sharing;
        }

        public void setStage_sharing(String stage_sharing) {
            this.stage_sharing = stage_sharing;
        }

        public void setTemp_sharing(String temp_sharing) {
            this.temp_sharing = temp_sharing;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
