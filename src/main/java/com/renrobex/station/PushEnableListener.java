/*
 * Reacts to a successful push enable by reading the first stored user and setting the alias
 * through the agent given at construction.
 */
package com.renrobex.station;

import android.text.TextUtils;

import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import org.litepal.LitePal;

/**
 * Once push is enabled, binds this device to the logged-in mobile with the alias
 * "<registration id>_<mobile>" of type "YZXBD" (the alias that logging out deletes).
 */
public class PushEnableListener implements IUmengCallback {

    private final PushAgent pushAgent;

    public PushEnableListener(PushAgent pushAgent) {
        this.pushAgent = pushAgent;
    }

    @Override
    public void onSuccess() {
        UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
        // With no stored user or no mobile the alias is still set, with an empty mobile part, so
        // it has the form "<id>_".
        String mobile = user == null || TextUtils.isEmpty(user.mobile) ? "" : user.mobile;
        // The alias result is ignored, just as a failure to enable push is.
        pushAgent.setAlias(pushAgent.getRegistrationId() + "_" + mobile, "YZXBD", (isSuccess, message) -> {
        });
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
    }
}
