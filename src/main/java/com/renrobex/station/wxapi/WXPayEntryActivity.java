/*
 * Receives the payment answer that the WeChat SDK delivers to this activity, then closes. onCreate
 * and onNewIntent both hand the intent to the SDK, which calls back onResp; an intent the SDK
 * cannot handle closes the activity at once.
 */
package com.renrobex.station.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.common.lib.wxpay.PayManager;
import app.core.AppConstants;
import app.event.ObjectSlot;

/**
 * WeChat answers a payment to this activity. Its errCode (0 paid, -1 failed, -2 cancelled) is left
 * in AppConstants.appCode for the screens that read it when they come back, handed to the request
 * PayManager sent, and a paid answer is posted as ObjectSlot 100 (the VIP screen closes on it).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so getIntent matches the intent just handled when the running activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Stored before PayManager and the event bus are told, so anything they trigger
            // already sees this code.
            AppConstants.appCode = resp.errCode;
            PayManager.getInstance().onPayResult(resp.errCode);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new ObjectSlot(100, resp));
            }
        }
        // Runs for every answer, payment or not, so the activity never stays on screen after a
        // response.
        finish();
    }
}
