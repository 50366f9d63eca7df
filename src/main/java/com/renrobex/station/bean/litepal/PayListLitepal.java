/*
 * Keeps recharge packages as rows in the local LitePal database, one row per package, with every
 * field held as a string. copyPayList fills a row from a server PayList and inserts it in a single
 * call. The check flag lives only on the in-memory object.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpConfigResult;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One recharge package row, copied from the config's payList. The checked flag exists only for UI
 * selection.
 */
public class PayListLitepal extends LitePalSupport {

    /**
     * Every value, amounts included, is text. Sorting or comparing prices needs parsing first,
     * since as strings "10" sorts before "9".
     */
    private String type;
    private String status;
    private String discount;
    /**
     * LitePal derives column names from field names, so renaming a field such as product_id or
     * iap_money changes the stored column.
     */
    private String product_id;
    private String name;
    private String money;
    private String price;
    private String iap_money;
    private String rid;
    /**
     * Excluded from the table, so a reloaded row always starts unchecked.
     */
    @Column(ignore = true)
    private boolean isCheck;

    /**
     * Adds this row without clearing others; the caller deletes old rows first.
     */
    public boolean copyPayList(HttpConfigResult.PayList payList) {
        setType(payList.getType());
        setStatus(payList.getStatus());
        setDiscount(payList.getDiscount());
        setProduct_id(payList.getProduct_id());
        setName(payList.getName());
        setMoney(payList.getMoney());
        setPrice(payList.getPrice());
        setIap_money(payList.getIap_money());
        setRid(payList.getRid());
        // save returns false when the insert fails, so the result tells whether this row reached
        // the database. The fields set above stay on the object either way.
        return this.save();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIap_money() {
        return iap_money;
    }

    public void setIap_money(String iap_money) {
        this.iap_money = iap_money;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * The accessor names differ from the field name isCheck. These two methods are the only code
     * that touches the field.
     */
    public boolean isChecked() {
        return isCheck;
    }

    public void setChecked(boolean checked) {
        isCheck = checked;
    }
}
