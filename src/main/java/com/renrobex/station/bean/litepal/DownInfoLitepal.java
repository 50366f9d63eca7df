/*
 * Persists the app download URL and wx_first_money value from the config response as a LitePal
 * row.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpConfigResult;

import org.litepal.crud.LitePalSupport;

public class DownInfoLitepal extends LitePalSupport {

    private String app_download_url;
    private String wx_first_money;

    public DownInfoLitepal() {
    }

    /**
     * Copies both values from the config object and then saves. It returns save's result, so false
     * means the row was not stored.
     */
    public boolean copyDownInfo(HttpConfigResult.ConfigResult.DownInfoBean info) {
        setApp_download_url(info.getApp_download_url());
        setWx_first_money(info.getWx_first_money());
        return save();
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getWx_first_money() {
        return wx_first_money;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public void setWx_first_money(String wx_first_money) {
        this.wx_first_money = wx_first_money;
    }
}
