/*
 * Stores an eid and a name as a LitePal row. copyPostExress copies them from a PostExpress.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.PostExpress;

import app.util.StringUtils;

import org.litepal.crud.LitePalSupport;

public class PostExpressLitepal extends LitePalSupport {

    private String eid;
    private String name;

    public PostExpressLitepal() {

    }

    public PostExpressLitepal(String eId, String name) {
        this.eid = eId;
        this.name = name;
    }

    /**
     * Returns false only for a null post or an empty eid. Otherwise it saves, retries once if that
     * fails, and returns true whatever the saves returned.
     */
    public boolean copyPostExress(PostExpress post) {
        if (post == null || StringUtils.isEmpty(post.getEid())) {
            return false;
        }
        setEid(post.getEid());
        setName(post.getName());

        boolean success = save();
        if (!success) {
            save();
        }
        return true;
    }

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setName(String name) {
        this.name = name;
    }

}
