/*
 * Holds pull and stage lists of PostStage items with their totals and an overall total.
 * copyResultPull and copyResultStage each copy total from another bean and refill one list in
 * place. Neither copies pull_total or stage_total, and neither touches the other list.
 */
package com.renrobex.station.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class HttpPickedStockBean {
    private int pull_total;
    /**
     * Both lists start empty rather than null, though the setters can still store null.
     */
    private List<PostStage> pull_list = new ArrayList<>();
    private int stage_total;
    private List<PostStage> stage_list = new ArrayList<>();
    private int total;

    public void copyResultPull(HttpPickedStockBean httpPickedStockBean) {
        total = httpPickedStockBean.getTotal();
        if (httpPickedStockBean.getPull_list() == null) {
            // A null source list empties this one.
            if (pull_list != null) pull_list.clear();
        } else {
            if (pull_list == null)
                pull_list = new ArrayList<>();
            // Clearing and refilling keeps the same list object, so references taken earlier from
            // getPull_list see the new items: [a, b] copied from [c] becomes [c]. The source must
            // not share this list, or clear() empties it first.
            pull_list.clear();
            pull_list.addAll(httpPickedStockBean.getPull_list());
        }
    }

    public void copyResultStage(HttpPickedStockBean httpPickedStockBean) {
        total = httpPickedStockBean.getTotal();
        if (httpPickedStockBean.getStage_list() == null) {
            if (stage_list != null) stage_list.clear();
        } else {
            if (stage_list == null)
                stage_list = new ArrayList<>();
            stage_list.clear();
            stage_list.addAll(httpPickedStockBean.getStage_list());
        }
    }

    public List<PostStage> getPull_list() {
        return pull_list;
    }

    public int getPull_total() {
        return pull_total;
    }

    public List<PostStage> getStage_list() {
        return stage_list;
    }

    public int getStage_total() {
        return stage_total;
    }

    public int getTotal() {
        return total;
    }

    public void setPull_list(List<PostStage> pull_list) {
        this.pull_list = pull_list;
    }

    public void setPull_total(int pull_total) {
        this.pull_total = pull_total;
    }

    public void setStage_list(List<PostStage> stage_list) {
        this.stage_list = stage_list;
    }

    public void setStage_total(int stage_total) {
        this.stage_total = stage_total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
