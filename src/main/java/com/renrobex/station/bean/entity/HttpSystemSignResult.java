/*
 * Holds the signature data for a list built with BaseRecyclerViewAdapterHelper's multi-item
 * adapter. It contains a list of common signatures with its own count, an overall total, and
 * system signatures grouped under string keys. The result as a whole reports itemTypeSystemUsually
 * as its item type, while each SystemSign reports itemTypeSystemSign. Both can therefore sit in
 * one adapter list, and SignMultiItemAdapter picks the layout for each entry.
 */
package com.renrobex.station.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrobex.station.adapter.SignMultiItemAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class HttpSystemSignResult implements MultiItemEntity {
    private List<UsuallySign> deftList;//常用签名列表
    private int total;//总数
    private int deftTotal;//常用签名总数
    /**
     * LinkedHashMap iterates its keys in insertion order, so the groups come out in the order they
     * were filled.
     */
    private LinkedHashMap<String, List<SystemSign>> list;

    public List<UsuallySign> getDeftList() {
        return deftList;
    }

    public int getDeftTotal() {
        return deftTotal;
    }

    @Override
    public int getItemType() {
        return SignMultiItemAdapter.itemTypeSystemUsually;
    }

    public LinkedHashMap<String, List<SystemSign>> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setDeftList(List<UsuallySign> deftList) {
        this.deftList = deftList;
    }

    public void setDeftTotal(int deftTotal) {
        this.deftTotal = deftTotal;
    }

    public void setList(LinkedHashMap<String, List<SystemSign>> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Extends UsuallySign with an initials string, so it also has sid and name. UsuallySign itself
     * does not implement MultiItemEntity, so only this subclass carries an item type.
     */
    public static class SystemSign extends UsuallySign implements MultiItemEntity {

        private String initials;

        public String getInitials() {
            return initials;
        }

        @Override
        public int getItemType() {
            return SignMultiItemAdapter.itemTypeSystemSign;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }
    }

    public static class UsuallySign {

        private String sid;
        private String name;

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
}
