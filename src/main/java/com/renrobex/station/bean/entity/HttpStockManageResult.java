/*
 * Holds one stock search response: the number of matching parcels, a page of parcel rows,
 * statistics for the whole search, the express companies and the sub-accounts. addResult merges a
 * further page into the held state: it sums total, appends rows and adds new companies and
 * sub-accounts. copyResult replaces the held state with another result's state. addSubList merges
 * only the sub-accounts. All three change the held lists in place, so a list obtained earlier from
 * a getter shows the merged content.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HttpStockManageResult {
    private int total = 0;//符合条件的快件数量
    private List<PostStage> list = new ArrayList<>();//快件列表
    private StockInfo count = new StockInfo();//全部搜索结果的统计
    /**
     * Gson fills this field from the JSON key express1, not express; the Java name matters only to
     * the accessors.
     */
    @SerializedName("express1")
    private List<PostExpress> express = new ArrayList<>();//快递公司列表
    /**
     * Sub-accounts, merged by zid in addResult and addSubList.
     */
    private List<AccountList> subList = new ArrayList<>();

    /**
     * Merges a further page into this result. Example: a held total of 20 merged with a page whose
     * total is 15 gives 35. The sum therefore adds up each page's total, not the number of rows
     * held.
     */
    public void addResult(HttpStockManageResult httpStockManageResult) {
        total += httpStockManageResult.getTotal();
        if (httpStockManageResult.count != null) {
            count = httpStockManageResult.count;
        }

        if (httpStockManageResult.getExpress() != null) {
            if (express == null) {
                express = new ArrayList<>();
            }

            // 已有的快递公司按 eid 去重
            List<Object> expressIds = new ArrayList<>();
            // Example: held eids [A, B] and incoming eids [B, C] cause only C to be appended. The
            // check is List.contains, which uses equals on whatever getEid returns.
            for (PostExpress item : express) {
                expressIds.add(item.getEid());
            }
            // The eid snapshot is built once before the loop, so incoming entries are only
            // checked against what was held before this call.
            for (int i = 0; i < httpStockManageResult.getExpress().size(); i++) {
                if (!expressIds.contains(httpStockManageResult.getExpress().get(i).getEid())) {
                    express.add(httpStockManageResult.getExpress().get(i));
                }

            }
        }

        if (httpStockManageResult.getSubList() != null) {
            if (subList == null) {
                subList = new ArrayList<>();
            }

            // Sub-accounts are deduplicated the same way, by comparing the zid with those
            // of the existing list.
            List<Object> subListIds = new ArrayList<>();
            for (AccountList item : subList) {
                subListIds.add(item.getZid());
            }
            for (int i = 0; i < httpStockManageResult.getSubList().size(); i++) {
                if (!subListIds.contains(httpStockManageResult.getSubList().get(i).getZid())) {
                    subList.add(httpStockManageResult.getSubList().get(i));
                }

            }
        }
        // A page without statistics zeroes the five counters of the StockInfo object held now.
        // That object may have been taken by reference from an earlier result. The held count must
        // be non-null here, since its setters are called directly.
        if (httpStockManageResult.count == null) {
            count.setAll_num(0);
            count.setPro_num(0);
            count.setQpull_num(0);
            count.setTpull_num(0);
            count.setUnpull_num(0);
        } else {
            count = httpStockManageResult.count;
        }
        // A null incoming list clears the accumulated rows. A non-null list is appended with no
        // de-duplication, so merging the same page twice holds its rows twice.
        if (httpStockManageResult.getList() == null) {
            if (list != null) {
                list.clear();
            }
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }

            list.addAll(httpStockManageResult.getList());
        }
    }

    /**
     * Merges only the sub-accounts by zid, with the same rule as addResult; total, count, list and
     * express are left as they are. A null incoming list changes nothing.
     */
    public void addSubList(HttpStockManageResult subListResult) {
        if (subListResult.getSubList() != null) {
            if (subList == null) {
                subList = new ArrayList<>();
            }

            List<Object> subListIds = new ArrayList<>();
            for (AccountList item : subList) {
                subListIds.add(item.getZid());
            }
            for (int i = 0; i < subListResult.getSubList().size(); i++) {
                if (!subListIds.contains(subListResult.getSubList().get(i).getZid())) {
                    subList.add(subListResult.getSubList().get(i));
                }
            }
        }
    }

    /**
     * Replaces the held state with another result's state instead of adding to it; total is
     * overwritten, not summed.
     */
    public void copyResult(HttpStockManageResult httpStockManageResult) {
        total = httpStockManageResult.getTotal();
        // A null incoming list empties the held express list rather than nulling it. When the held
        // list exists, it is cleared and refilled with the incoming entries; when it is null, only
        // an empty list is created.
        if (httpStockManageResult.getExpress() == null) {
            if (express != null) {
                express.clear();
            }
        } else {
            if (express == null) {
                express = new ArrayList<>();
            } else {
                express.clear();
                express.addAll(httpStockManageResult.getExpress());
            }
        }
        // Unlike express and list, a null incoming sub-account list leaves the held one unchanged.
        if (httpStockManageResult.getSubList() != null) {
            if (subList == null) {
                subList = new ArrayList<>();
            } else {
                subList.clear();
                subList.addAll(httpStockManageResult.getSubList());
            }
        }
        if (httpStockManageResult.count == null) {
            count.setAll_num(0);
            count.setPro_num(0);
            count.setQpull_num(0);
            count.setTpull_num(0);
            count.setUnpull_num(0);
        } else {
            // The StockInfo object is taken by reference, so this result and the source share it
            // afterwards.
            count = httpStockManageResult.count;
        }

        if (httpStockManageResult.getList() == null) {
            if (list != null) {
                list.clear();
            }
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            // Clearing and then adding copies the rows into the held list, so later additions or
            // removals on the source list do not reach it; the row objects themselves are shared.
            list.clear();
            list.addAll(httpStockManageResult.getList());
        }
    }

    public StockInfo getCount() {
        return count;
    }

    /**
     * The getters return the live lists that the merge methods mutate.
     */
    public List<PostExpress> getExpress() {
        return express;
    }

    public List<PostStage> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(StockInfo count) {
        this.count = count;
    }

    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
