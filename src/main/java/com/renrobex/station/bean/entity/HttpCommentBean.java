/*
 * Holds a total kept as a String and a list of ListBean entries. Each entry stores avatar,
 * content, create_time, uid, nickname and comid as text with plain accessors.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpCommentBean {

    /**
     * A String rather than an int, unlike HttpChatResult.total, so numeric use needs parsing.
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

    public static class ListBean {

        private String avatar;
        private String content;
        /**
         * create_time is text, so sorting by it compares strings unless callers parse it first.
         */
        private String create_time;
        /**
         * uid and comid are both strings, so comparing them needs equals, not ==.
         */
        private String uid;
        private String nickname;
        private String comid;

        public String getAvatar() {
            return avatar;
        }

        public String getComid() {
            return comid;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setComid(String comid) {
            this.comid = comid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
