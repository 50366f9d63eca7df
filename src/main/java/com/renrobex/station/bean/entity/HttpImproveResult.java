/*
 * Turns one int flag from the response into a boolean.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

public class HttpImproveResult {
    /**
     * 是否显示反诈提示，1:显示
     */
    @SerializedName("is_show_anti_fraud_tips")
    private int isShowAntiFraudTips;

    /**
     * Only exactly 1 is true; 0, the default when the key is absent, is false.
     */
    public boolean isShowAntiFraudTips() {
        return isShowAntiFraudTips == 1;
    }
}
