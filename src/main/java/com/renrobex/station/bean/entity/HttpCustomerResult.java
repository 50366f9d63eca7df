/*
 * Accumulates Customer items with a total count. addResult appends another result's items and
 * takes its total, while copyResult empties this list before copying. A null argument to
 * copyResult only clears the list and leaves total as it was.
 */
package com.renrobex.station.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class HttpCustomerResult {
    private int total;

    private List<Customer> list;


    /**
     * this.list must be non-null whenever the other result carries a list; only copyResult creates
     * it.
     */
    public void addResult(HttpCustomerResult httpCustomerResult) {
        if (httpCustomerResult != null) {
            this.setTotal(httpCustomerResult.getTotal());
            if (httpCustomerResult.list != null) {
                this.list.addAll(httpCustomerResult.list);
            }
        }

    }

    /**
     * If the other result has no list, this list stays cleared, or stays null if it was never
     * created.
     */
    public void copyResult(HttpCustomerResult httpCustomerResult) {

        if (this.list != null) {
            this.list.clear();
        }

        if (httpCustomerResult != null) {
            this.setTotal(httpCustomerResult.getTotal());
            if (httpCustomerResult.list != null) {
                if (this.list == null) {
                    this.list = new ArrayList<>();
                }
                this.list.addAll(httpCustomerResult.list);
            }
        }

    }

    public List<Customer> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<Customer> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
