/*
 * Keeps a running total and a list of PostStage items, and merges another result into this one by
 * either appending to it or replacing it.
 */
package com.renrobex.station.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class HttpTimeOutResult {
    private int total = 0;
    private List<PostStage> list = new ArrayList<>();

    /**
     * Adds the other total to this one and appends its items, so totals of 3 and 2 give 5. A null
     * list on the other side clears this list. A null list here is recreated before the append.
     */
    public void addResult(HttpTimeOutResult result) {
        total += result.getTotal();
        if (result.getList() == null) {
            if (list != null) list.clear();
        } else {
            if (list == null) list = new ArrayList<>();
            list.addAll(result.getList());
        }
    }

    /**
     * Overwrites the total and the items with the other's. Calling clear() before addAll() keeps
     * earlier items from surviving the copy.
     */
    public void copyResult(HttpTimeOutResult result) {
        total = result.getTotal();
        if (result.getList() == null) {
            if (list != null) list.clear();
        } else {
            if (list == null) list = new ArrayList<>();
            list.clear();
            list.addAll(result.getList());
        }
    }

    public List<PostStage> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
