/*
 * Shows and changes per-category notification preferences. initListener loads the single locally
 * stored NoticeSettingLitepal row, creating and saving one if none exists. It then sets four
 * switches from the row's system, activity, examine and reply fields and shows whether the system
 * allows notifications for the app. Tapping a category row sends the opposite of that category's
 * stored value to the server through updateSetting. Only when the reply reports success does the
 * callback flip the stored field, persist it and move the matching switch.
 */
package com.renrobex.station.ui.message.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.NoticeSettingLitepal;
import com.renrobex.station.view.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class MessageSettingsActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_system_message)
    public RelativeLayout rlSystemMessage;
    @BindView(R.id.rl_Activity_message)
    public RelativeLayout rlActivityMessage;
    @BindView(R.id.rl_Template_review)
    public RelativeLayout rlTemplateReview;
    @BindView(R.id.rl_Customer_response)
    public RelativeLayout rlCustomerResponse;
    @BindView(R.id.sb_system_message)
    public SwitchButton sbSystemMessage;
    @BindView(R.id.sb_Activity_message)
    public SwitchButton sbActivityMessage;
    @BindView(R.id.sb_Template_review)
    public SwitchButton sbTemplateReview;
    @BindView(R.id.sb_Customer_response)
    public SwitchButton sbCustomerResponse;
    @BindView(R.id.tv_setting_description)
    public TextView tvSettingDescription;
    @BindView(R.id.tv_isNotice)
    public TextView tv_isNotice;
    /**
     * Assigned in initListener, which has to run before a row tap is handled, because
     * onViewClicked and the success callback both dereference it.
     */
    private NoticeSettingLitepal noticeSetting;

    /**
     * Static accessor that the anonymous callback in updateSetting uses to reach this activity's
     * setting row.
     */
    public static NoticeSettingLitepal getNoticeSetting(MessageSettingsActivity activity) {
        return activity.noticeSetting;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_settings;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("通知设置");
        // Only the first stored row is used. If none exists, a new one is created and saved, so
        // the rest of the class can assume noticeSetting is non-null.
        noticeSetting = LitePal.findFirst(NoticeSettingLitepal.class);
        if (noticeSetting == null) {
            noticeSetting = new NoticeSettingLitepal();
            noticeSetting.save();
        }

        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        // Reflects the system-level permission only. It is shown as text and does not change the
        // four switches.
        boolean isOpened = notification.areNotificationsEnabled();
        tv_isNotice.setText(isOpened ? "已开启" : "已关闭");
        tvSettingDescription.setText("请在\"设置\"-\"通知\"-\"通知管理\"-\"示例应用\"进行设置");
        // A switch is on only when its field equals 1; any other stored value shows as off.
        sbSystemMessage.setChecked(noticeSetting.system_switch == 1);
        sbActivityMessage.setChecked(noticeSetting.activity_switch == 1);
        sbTemplateReview.setChecked(noticeSetting.examine_switch == 1);
        sbCustomerResponse.setChecked(noticeSetting.reply_switch == 1);
    }

    /**
     * Only the back button and the four row containers are wired, so taps land on the rows, and
     * the switches are only ever set by code.
     */
    @OnClick({R.id.ll_back, R.id.rl_Customer_response, R.id.rl_Template_review, R.id.rl_Activity_message,
            R.id.rl_system_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_system_message://系统消息
                // Each row maps to its server type code (1 system, 5 activity, 3 examine, 4 reply)
                // and sends the toggled value; for example, system_switch 1 sends status 0.
                // Nothing local changes until the server answers.
                updateSetting(1, noticeSetting.system_switch == 1 ? 0 : 1);
                break;
            case R.id.rl_Activity_message://活动消息
                updateSetting(5, noticeSetting.activity_switch == 1 ? 0 : 1);
                break;
            case R.id.rl_Template_review://审核消息
                updateSetting(3, noticeSetting.examine_switch == 1 ? 0 : 1);
                break;
            case R.id.rl_Customer_response://客户回复消息
                updateSetting(4, noticeSetting.reply_switch == 1 ? 0 : 1);
                break;
        }
    }

    /**
     * 更新通知设置状态
     *
     * @param type   设置类型(1:系统消息开关，4:回复消息开关 5:活动消息开关 3:模板审核开关)
     * @param status 设置状态(1:开启，0：关闭)
     */
    public void updateSetting(int type, int status) {
        // Removes the cache entry under the key this request also uses as its path and request id.
        HttpRequest.removeCache("message/setting");
        showDialog2("设置中...", false,
                false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {

            @Override
            public String convertData(String result) {
                return null;
            }

            @Override
            public void onRequestCancelled() {
                // The progress dialog is closed on cancel, failure and success alike, so no
                // outcome leaves it showing.
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // A failure without a message falls back to a generic failure text.
                if (StringUtils.isEmpty(message)) {
                    showError("操作失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // The server's message is shown through showError on every reply, success
                // included. A null result shows the generic text, and both a null and an
                // unsuccessful result stop here with nothing stored.
                showError(result == null ? "操作失败" : result.getMessage());
                if (result == null || !result.isSuccessfully()) return;
                MessageSettingsActivity activity = MessageSettingsActivity.this;
                // type is captured from the enclosing call, so this switch handles the same code
                // that was sent. The field is flipped from its current stored value, saved with
                // LitePal's saveOrUpdate, and mirrored onto the matching switch.
                switch (type) {
                    case 1://系统消息
                        getNoticeSetting(activity).system_switch = getNoticeSetting(activity).system_switch == 1 ? 0 : 1;
                        getNoticeSetting(activity).saveOrUpdate("system_switch=?", String.valueOf(getNoticeSetting(activity).system_switch));
                        sbSystemMessage.setChecked(getNoticeSetting(activity).system_switch == 1);
                        break;
                    case 5://活动消息
                        getNoticeSetting(activity).activity_switch = getNoticeSetting(activity).activity_switch == 1 ? 0 : 1;
                        getNoticeSetting(activity).saveOrUpdate("activity_switch=?", String.valueOf(getNoticeSetting(activity).activity_switch));
                        sbActivityMessage.setChecked(getNoticeSetting(activity).activity_switch == 1);
                        break;
                    case 3://审核消息
                        getNoticeSetting(activity).examine_switch = getNoticeSetting(activity).examine_switch == 1 ? 0 : 1;
                        getNoticeSetting(activity).saveOrUpdate("examine_switch=?", String.valueOf(getNoticeSetting(activity).examine_switch));
                        sbTemplateReview.setChecked(getNoticeSetting(activity).examine_switch == 1);
                        break;
                    case 4://客户回复消息
                        getNoticeSetting(activity).reply_switch = getNoticeSetting(activity).reply_switch == 1 ? 0 : 1;
                        getNoticeSetting(activity).saveOrUpdate("reply_switch=?", String.valueOf(getNoticeSetting(activity).reply_switch));
                        sbCustomerResponse.setChecked(getNoticeSetting(activity).reply_switch == 1);
                        break;
                }
            }
        };

        // The request body carries the type code and the requested status as integers.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);//设置类型
        map.put("status", status);//设置状态

        // POSTs to the message/setting path with this activity as lifecycle provider; the outcome
        // arrives in the callback above.
        HttpRequest request = new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("message/setting").addParams(map).post().setRequestId("message/setting").setLifecycleProvider(this).build();
        request.execute(callback);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
