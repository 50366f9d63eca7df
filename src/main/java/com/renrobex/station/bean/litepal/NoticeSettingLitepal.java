/*
 * Stores the five notification switches from the user response as the only LitePal row of its
 * table.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpUserResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class NoticeSettingLitepal extends LitePalSupport {

    public int account_switch;
    public int activity_switch;
    public int examine_switch;
    public int reply_switch;
    public int system_switch;

    public NoticeSettingLitepal() {
    }


    /**
     * Deletes every existing row of this table before saving, so at most one settings row remains
     * after each copy. Returns save's result.
     */
    public boolean copyNotice(HttpUserResult.NoticeSetting setting) {
        account_switch = setting.getAccount_switch();
        activity_switch = setting.getActivity_switch();
        examine_switch = setting.getExamine_switch();
        reply_switch = setting.getReply_switch();
        system_switch = setting.getSystem_switch();
        LitePal.deleteAll(getTableName());
        return save();
    }

    /**
     * Only delegates to the inherited toString.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
