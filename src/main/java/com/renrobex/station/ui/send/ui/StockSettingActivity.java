/*
 * Settings screen with one switch, backed by the hideNotify_switch field of the local
 * UserInfoLitepal record. initView loads that record, creating and saving a blank one if none
 * exists, and checks the switch only when the field is "1". A tap on the row posts the opposite
 * value to the server. On a successful reply the field is saved asynchronously, and the switch is
 * refreshed once that save finishes.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.UserInfoLitepal;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class StockSettingActivity extends BaseActivity {


    @BindView(R.id.sb_hide_notify)
    public Switch sb_hide_notify;//隐藏拉件提醒的悬浮按钮
    private UserInfoLitepal userInfo;

    @Override
    public void hideLoading() {
        // Clears the cache entry under the same key that setHideNotifySwitch uses as its request
        // id.
        HttpRequest.removeCache("user/setHideNotify");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // Creating the missing record means later updates by base id have a stored row to target.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            userInfo = new UserInfoLitepal();
            userInfo.save();
        }
        // Null or any value other than "1" leaves the switch off.
        sb_hide_notify.setChecked("1".equals(userInfo.hideNotify_switch));
    }

    /**
     * 修改拉件提醒的悬浮按钮显示设置
     */
    public void setHideNotifySwitch(final int type) {
        HttpRequest.removeCache("user/setHideNotify");
        showDialog2("设置中...", false, false);
        // The payload is not converted; only the success flag and message are read.
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return null;
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("操作失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                // Here the dialog is dismissed before the result is examined, so it closes even if
                // the code below throws.
                dismissProgress();
                if (data != null && data.isSuccessfully()) {
                    // Set in memory first, so a later tap toggles from the new value even before
                    // the async save finishes.
                    userInfo.hideNotify_switch = String.valueOf(type);
                    // The save runs asynchronously, and the switch is set only in onFinish,
                    // whatever rowsAffected is, so the success text can show before the switch
                    // moves.
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            sb_hide_notify.setChecked("1".equals(userInfo.hideNotify_switch));
                        }
                    });
                    showError(StringUtils.isEmpty(data.getMessage()) ? "设置成功" : data.getMessage());
                } else {
                    showError(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "设置失败");
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        // Sent as the int 0 or 1 chosen in onClick.
        map.put("type", type);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("user/setHideNotify").addParams(map).post().setRequestId("user/setHideNotify").setLifecycleProvider(this).build().execute(callback);

    }

    @OnClick({R.id.ll_back, R.id.rl_hide_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_hide_notify://隐藏拉件提醒悬浮按钮
                // Example: a field of "1" sends 0; null or "0" sends 1.
                setHideNotifySwitch("1".equals(userInfo.hideNotify_switch) ? 0 : 1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_setting;
    }

    @Override
    public void initData() {

    }
}
