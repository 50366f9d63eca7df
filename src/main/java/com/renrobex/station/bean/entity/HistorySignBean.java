/*
 * Adapter row model that wraps the whole history list. getItemType ties this row to
 * SignMultiItemAdapter's history item type, so one instance stands for the whole history section,
 * not for a single signature.
 */
package com.renrobex.station.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrobex.station.adapter.SignMultiItemAdapter;

import java.util.List;

/**
 * Signatures this account used before, kept locally as a JSON array of UsuallySign. As a
 * MultiItemEntity it reports SignMultiItemAdapter's history item type.
 */
public class HistorySignBean implements MultiItemEntity {
    private List<UsuallySign> deftList;//历史签名列表

    public List<UsuallySign> getDeftList() {
        return deftList;
    }

    public void setDeftList(List<UsuallySign> deftList) {
        this.deftList = deftList;
    }

    @Override
    public int getItemType() {
        return SignMultiItemAdapter.itemTypeHistory;
    }

    /**
     * Element type of deftList; sid and name are the only keys read from each stored entry.
     */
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
