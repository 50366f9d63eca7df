/*
 * Stores a customer group's title, number and gid as a LitePal row. copyInfo copies them from the
 * HTTP result and returns whether save succeeded.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpCusGroupResult;

import org.litepal.crud.LitePalSupport;

public class CustomerGroupName extends LitePalSupport {

    public String title;
    public String number;
    public String gid;

    public CustomerGroupName() {
    }

    public boolean copyInfo(HttpCusGroupResult.CusGroup group) {
        this.title = group.getTitle();
        this.number = group.getNumber();
        this.gid = group.getGid();
        return save();
    }
}
