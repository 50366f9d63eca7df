/*
 * Keeps a list of customer groups with two counts and normalizes that list after every merge.
 * addResult appends another result's groups, copyResult replaces this one's, and both then call
 * clearAndInsertUnknownWithHead. That pass strips every EmptyHead and every group titled 未分组.
 * Then, if a group titled 黑名单 is present, it puts one 未分组 group with gid "0" and the ungrouped
 * count right after it, followed by one EmptyHead. Gson fills groupNum from total1 and noGroupNum
 * from total2.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;
import com.renrobex.station.adapter.ListCustomerGroupHeadAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpCusGroupResult {
    @SerializedName("total1")
    private String groupNum;

    @SerializedName("total2")
    private String noGroupNum;

    private List<CusGroup> list;

    /**
     * All old 未分组 and EmptyHead items are removed first, so repeated calls never pile up
     * duplicates. For example, [A, EmptyHead, 黑名单, 未分组, EmptyHead, B] shrinks to [A, 黑名单, B] with
     * headIndex 1, and the two inserts give [A, 黑名单, 未分组, EmptyHead, B]. With no 黑名单 group nothing
     * is inserted; with several, the last one wins. list must be non-null.
     */
    private void clearAndInsertUnknownWithHead(String noGroupNum) {
        CusGroup temp = null;
        int headIndex = -1; //黑名单头部索引
        // i counts only the items that are kept, so headIndex is a position in the list as it
        // is after the removals.
        int i = -1;
        for (Iterator<CusGroup> it = list.iterator(); it.hasNext(); ) {
            temp = it.next();
            i++;
            if ("黑名单".equals(temp.getTitle())) {
                headIndex = i;
            }
            //移除额外的EmptyHead
            if (temp instanceof ListCustomerGroupHeadAdapter.EmptyHead) {
                it.remove();
                i--;
            }
            //移除额外的未分组
            else if ("未分组".equals(temp.getTitle())) {
                it.remove();
                i--;
            }
        }

        if (headIndex >= 0) {
            temp = new CusGroup();
            temp.setTitle("未分组");
            temp.setGid("0");
            temp.setNumber(noGroupNum);
            list.add(headIndex + 1, temp);
            list.add(headIndex + 2, new ListCustomerGroupHeadAdapter.EmptyHead());
        }
    }

    /**
     * Counts are taken from the other result and overwrite this one's, while its groups are
     * appended after the current ones. this.list must already exist, since nothing on this path
     * creates it. A null argument leaves everything unchanged.
     */
    public void addResult(HttpCusGroupResult httpCusGroupResult) {
        if (httpCusGroupResult != null) {
            this.setGroupNum(httpCusGroupResult.getGroupNum());
            this.setNoGroupNum(httpCusGroupResult.getNoGroupNum());
            if (httpCusGroupResult.getList() != null && httpCusGroupResult.getList().size() > 0) {
                this.getList().addAll(httpCusGroupResult.getList());
            }

            clearAndInsertUnknownWithHead(httpCusGroupResult.getNoGroupNum());
        }
    }

    /**
     * Counts fall back to "0" and the list is emptied before anything is copied. A null argument
     * therefore leaves zero counts and an empty list, or a null list if none existed. Otherwise
     * the list is created when missing, filled from the other result and then normalized.
     */
    public void copyResult(HttpCusGroupResult httpCusGroupResult) {
        this.groupNum = "0";
        this.noGroupNum = "0";

        if (this.list != null) {
            this.list.clear();
        }

        if (httpCusGroupResult != null) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.setGroupNum(httpCusGroupResult.getGroupNum());
            this.setNoGroupNum(httpCusGroupResult.getNoGroupNum());
            if (httpCusGroupResult.getList() != null && httpCusGroupResult.getList().size() > 0) {
                this.getList().addAll(httpCusGroupResult.getList());
            }

            clearAndInsertUnknownWithHead(httpCusGroupResult.getNoGroupNum());
        }
    }

    public String getGroupNum() {
        return groupNum;
    }

    public List<CusGroup> getList() {
        return list;
    }

    public String getNoGroupNum() {
        return noGroupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public void setList(List<CusGroup> list) {
        this.list = list;
    }

    public void setNoGroupNum(String noGroupNum) {
        this.noGroupNum = noGroupNum;
    }

    public static class CusGroup implements Serializable {
        private String gid;
        private String number;
        private String title;

        public String getGid() {
            return gid;
        }

        public String getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
