/*
 * Holds a list of named groups, each with its own list of SignBean items that carry a name and a
 * sid. SignGroup implements MultiItemEntity so that a multi-item list adapter can show the groups
 * directly. Both lists stay null until their setters run.
 */
package com.renrobex.station.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrobex.station.adapter.SignMultiItemAdapter2;

import java.util.List;

public class SystemSignBean {

    private List<SignGroup> group;

    public List<SignGroup> getGroup() {
        return group;
    }

    public void setGroup(List<SignGroup> group) {
        this.group = group;
    }

    /**
     * Plain name and sid pair; it declares no item type of its own.
     */
    public static class SignBean{

        private String name;
        private String sid;

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    public static class SignGroup implements MultiItemEntity {

        private String name;

        private List<SignBean> list;

        /**
         * Always returns the same constant from SignMultiItemAdapter2, so every group has a single
         * view type whatever its contents.
         */
        @Override
        public int getItemType() {
            return SignMultiItemAdapter2.itemTypeGroupUsually;
        }

        public List<SignBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setList(List<SignBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
