/*
 * Holds five int counters with getters and setters, plus resetCount to zero them all at once.
 */
package com.renrobex.station.bean.entity;

public class StockInfo {

    private int all_num;
    private int unpull_num;
    private int qpull_num;
    private int tpull_num;
    private int pro_num;

    public int getAll_num() {
        return all_num;
    }

    public int getPro_num() {
        return pro_num;
    }

    public int getQpull_num() {
        return qpull_num;
    }

    public int getTpull_num() {
        return tpull_num;
    }

    public int getUnpull_num() {
        return unpull_num;
    }

    /**
     * Sets all five counters to 0 together; for example, all_num 12 and pro_num 3 both become 0.
     * The fields are written directly, without going through the setters.
     */
    public void resetCount() {
        all_num = 0;
        unpull_num = 0;
        qpull_num = 0;
        tpull_num = 0;
        pro_num = 0;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public void setPro_num(int pro_num) {
        this.pro_num = pro_num;
    }

    public void setQpull_num(int qpull_num) {
        this.qpull_num = qpull_num;
    }

    public void setTpull_num(int tpull_num) {
        this.tpull_num = tpull_num;
    }

    public void setUnpull_num(int unpull_num) {
        this.unpull_num = unpull_num;
    }
}
