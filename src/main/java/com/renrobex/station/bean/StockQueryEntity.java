/*
 * Holds one stock-query criterion as an integer query type plus its text value, and turns the type
 * into a one-character label through getQueryTypeDesc. Being Serializable, the pair can be stored
 * or passed around as a whole.
 */
package com.renrobex.station.bean;

import com.renrobex.station.Enum.Enums;

import java.io.Serializable;

public class StockQueryEntity implements Serializable {
    private int queryType;//查询项类型
    private String value;//内容

    public int getQueryType() {
        return queryType;
    }

    /**
     * Resolves the int through Enums.QueryType.typeOf and gives paired cases one shared label, so
     * MOBILE_FOUR and MOBILE both return "手". Any constant not listed falls out of the switch and
     * gets "".
     */
    public String getQueryTypeDesc() {
        switch (Enums.QueryType.typeOf(queryType)) {
            case MOBILE_FOUR:
            case MOBILE:
                return "手";
            case SEND_NO:
                return "货";
            case FUZZY_SEND_NO:
            case FUZZY:
                return "模";
            case WAYBILL_NO_FOUR:
            case WAYBILL_NO:
                return "运";
            case NAME:
                return "姓";
        }
        return "";
    }

    public String getValue() {
        return value;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public StockQueryEntity(int queryType, String value) {
        this.queryType = queryType;
        this.value = value;
    }

    public StockQueryEntity() {
    }

}
