/*
 * Holds two lists, express of ExpressBean and list of PostExpress, behind plain getters and
 * setters; either is null until set.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpPostExpressResult {
    private List<ExpressBean> express;
    private List<PostExpress> list;

    public List<ExpressBean> getExpress() {
        return express;
    }

    public List<PostExpress> getList() {
        return list;
    }

    public void setExpress(List<ExpressBean> express) {
        this.express = express;
    }

    public void setList(List<PostExpress> list) {
        this.list = list;
    }
}
