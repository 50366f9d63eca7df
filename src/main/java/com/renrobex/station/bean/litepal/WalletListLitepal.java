/*
 * Stores a wallet entry's name and money as a LitePal row and carries a selection flag that exists
 * in memory only.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpConfigResult;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WalletListLitepal extends LitePalSupport {

    private String name;
    private String money;
    /**
     * Excluded from the table, so a row loaded back from storage always starts unchecked.
     */
    @Column(ignore = true)
    private boolean isCheck;

    public WalletListLitepal() {
    }

    public WalletListLitepal(String name, String money) {
        this.name = name;
        this.money = money;
    }

    public WalletListLitepal(String name, String money, boolean isCheck) {
        this(name, money);
        this.isCheck = isCheck;
    }

    /**
     * On a fresh instance, save() inserts a new row and nothing is deleted first, so calling this
     * once per list entry adds one row per entry.
     */
    public boolean copyPayList(HttpConfigResult.WalletList walletList) {
        setName(walletList.getName());
        setMoney(walletList.getMoney());
        return this.save();
    }

    /**
     * The override exists only to make the row id public.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isCheck;
    }

    public void setChecked(boolean checked) {
        isCheck = checked;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }
}
