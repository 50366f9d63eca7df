/*
 * Settings screen with three switches: a camera switch kept only in the local SettingLitepal
 * record, and two switches kept on the server and mirrored in the local UserInfoLitepal record.
 * initListener reads the pullType extra, and initView uses it, so the extra only takes effect if
 * initListener runs before initView. initView loads both records, creating and saving empty ones
 * when none exist, then sets the switches from them. A tap on a server-backed row posts the
 * opposite value, and only a successful reply updates the local field and the switch.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.verify.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class StockOutSettingActivity extends BaseActivity {

    @BindView(R.id.sb_camera)
    public Switch sbCamera;
    @BindView(R.id.cv_merge)
    public CCardView cvMerge;
    @BindView(R.id.sb_mergePull)
    public Switch sbMergePull;
    @BindView(R.id.cv_similar)
    public CCardView cvSimilar;
    @BindView(R.id.sb_similar)
    public Switch sb_similar;
    private UserInfoLitepal userInfo;
    private SettingLitepal settingInfo;
    /**
     * Defaults to 1; the value 2 hides the merge and similar-number cards in initView.
     */
    private int pullType = 1;

    @Override
    public void hideLoading() {
        HttpRequest.removeCache("user/setHideNotify");
    }

    @Override
    public void initListener() {
        // A missing extra yields 1, which leaves both server-backed cards visible.
        pullType = getIntent().getIntExtra("pullType", 1);
    }

    @Override
    public void initView() {
        // findFirst returns null on an empty table, so a blank record is created and saved; the
        // switch handlers can then update it by its base id.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            userInfo = new UserInfoLitepal();
            userInfo.save();
        }
        settingInfo = LitePal.findFirst(SettingLitepal.class);
        if (settingInfo == null) {
            settingInfo = new SettingLitepal();
            settingInfo.save();
        }
        sbCamera.setChecked(settingInfo.isTakeCamera());
        // Only the exact string "1" shows as on; null or any other value shows as off.
        sbMergePull.setChecked("1".equals(userInfo.pull_switch));
        sb_similar.setChecked("1".equals(userInfo.outStageSimilarMobile_switch));//1：开启，其他：关闭
        if (pullType==2){
            cvMerge.setVisibility(View.GONE);
            cvSimilar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置合并拉件提醒
     */
    public void setPullSwitch(final int type) {
        // Clears any cached entry stored under the same key that is used as the request id below.
        HttpRequest.removeCache("user/setPull");
        // The dialog is not cancelable; the cancel, failure and success paths all dismiss it.
        showDialog2("设置中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                // The payload is not converted, because the handler reads only the success flag
                // and message of the HttpResult.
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
                // The local field changes only when the server reports success, so the stored
                // value always follows the server's answer.
                if (data != null && data.isSuccessfully()) {
                    // For example, a tap while pull_switch is "1" sends type 0, so "0" is stored
                    // here and the switch turns off.
                    userInfo.pull_switch = String.valueOf(type);
                    userInfo.update(userInfo.getBaseId());
                    sbMergePull.setChecked(!"0".equals(userInfo.pull_switch));
                    showError(StringUtils.isEmpty(data.getMessage()) ? "设置成功" : data.getMessage());
                } else {
                    // Shows the server message if there is one, otherwise a generic failure text;
                    // a null result also takes this path.
                    showError(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "设置失败");
                }
                dismissProgress();
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        // Sent as the int 0 or 1 chosen in onClick.
        map.put("type", type);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("user/setPull").addParams(map).post().setRequestId("user/setPull").setLifecycleProvider(this).build().execute(callback);

    }

    /**
     * Same request flow as setPullSwitch, but against the similar-mobile path, and on success it
     * writes outStageSimilarMobile_switch and sb_similar.
     */
    public void setSimilarMobileSwitch(final int type) {
        //相似手机号
        HttpRequest.removeCache("user/setOutStageSimilarMobile");
        showDialog2("设置中...", false, false);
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
                if (data != null && data.isSuccessfully()) {
                    // Written only after a successful reply, then saved by base id before the
                    // switch is refreshed.
                    userInfo.outStageSimilarMobile_switch = String.valueOf(type);
                    userInfo.update(userInfo.getBaseId());
                    sb_similar.setChecked(!"0".equals(userInfo.getOutStageSimilarMobile_switch()));
                    showError(StringUtils.isEmpty(data.getMessage()) ? "设置成功" : data.getMessage());
                } else {
                    showError(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "设置失败");
                }
                dismissProgress();
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("user/setOutStageSimilarMobile").addParams(map).post().setRequestId("user/setOutStageSimilarMobile").setLifecycleProvider(this).build().execute(callback);
    }

    @OnClick({R.id.ll_back, R.id.rl_camera,R.id.rl_out_similar, R.id.rl_mergePull,R.id.iv_auto_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_camera://设置相机
                // The camera setting never goes to the server; the new value is the inverse of the
                // switch's current checked state.
                settingInfo.setTakeCamera(!sbCamera.isChecked());
                // Saves with the condition isTakeCamera=?, bound to the new boolean turned into a
                // string.
                settingInfo.saveOrUpdate("isTakeCamera=?", settingInfo.isTakeCamera() + "");
                // The switch is reset from the model, so it shows the value that was just stored.
                sbCamera.setChecked(settingInfo.isTakeCamera());
                break;
            // Only shows an info dialog with one acknowledge button and an empty callback; no
            // setting changes.
            case R.id.iv_auto_photo://自动拍照
                DialogUtils.showMessageDialog(this, "开启自动拍照功能，拍照成功扣1次拍照，每单只扣1次。", null, "我知道了",
                        DialogUtils.DialogStyle.WHITE_BLUE_LEFT, () -> {
                        }, null);
                break;
            case R.id.rl_mergePull://开启合并拉件提醒通知
                // "1" sends 0, and anything else, including null, sends 1.
                setPullSwitch("1".equals(userInfo.pull_switch) ? 0 : 1);
                break;
            case R.id.rl_out_similar://开启相似手机号
                // Same toggle rule as merge pull, read through the getter of the similar-mobile
                // field.
                setSimilarMobileSwitch("1".equals(userInfo.getOutStageSimilarMobile_switch()) ? 0 : 1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_out_setting;
    }

    @Override
    public void initData() {

    }
}
