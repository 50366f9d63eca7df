/*
 * Holds a list of per-date StatDto rows, each with a charge count, a refund count and a date
 * String. The result and its rows are Serializable.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpPhotoStatResult implements Serializable {
    private List<StatDto> list;

    public List<StatDto> getList() {
        return list;
    }

    public void setList(List<StatDto> list) {
        this.list = list;
    }

    public static class StatDto implements Serializable {

        /**
         * Gson fills chargeNum and refundNum from the charge_num and refund_num keys, while date
         * has no annotation and maps from the key date.
         */
        @SerializedName("charge_num")
        private int chargeNum;
        private String date;
        @SerializedName("refund_num")
        private int refundNum;

        public int getChargeNum() {
            return chargeNum;
        }

        public String getDate() {
            return date;
        }

        public int getRefundNum() {
            return refundNum;
        }

        public void setChargeNum(int chargeNum) {
            this.chargeNum = chargeNum;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRefundNum(int refundNum) {
            this.refundNum = refundNum;
        }
    }
}
