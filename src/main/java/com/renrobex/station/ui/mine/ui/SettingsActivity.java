/*
 * Settings screen: rows open other screens, the change-password row is hidden for accounts whose
 * stored type is not 1, and the installed version name is shown. Tapping the update row calls
 * checkUpdate, which fetches update info on a worker thread, parses it with Gson and posts it back
 * through a Handler to handleUpdateInfo. That method either hands an update description to XUpdate
 * or shows an already-latest dialog. Confirming sign-out runs logout, which shows progress, posts
 * to the logout endpoint and, on success, broadcasts an EventBus event.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.UpdateInfo;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.login.ui.ForgetActivity;
import com.renrobex.station.ui.send.ui.SendSettingActivity;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateParser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.dialog.ConfirmDialog;
import app.util.PermissionChecker;
import app.util.HttpUtil;
import app.util.StringUtils;
import app.event.TypedValue2;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_personal_information)
    public RelativeLayout rlPersonalInformation;
    @BindView(R.id.rl_change_Password)
    public RelativeLayout rlChangePassword;
    @BindView(R.id.ll_about_us)
    public RelativeLayout llAboutUs;

    @BindView(R.id.tv_System_settings)
    public RelativeLayout tvSystemSettings;

    @BindView(R.id.tv_current_version)
    public TextView tvCurrentVersion;
    @BindView(R.id.tv_Check_updates)
    public RelativeLayout tvCheckUpdates;
    @BindView(R.id.tv_sign_out)
    public LinearLayout tvSignOut;

    @BindView(R.id.tv_unloun)
    public TextView tvUnloun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("设置");
        // Reads the first stored SettingLitepal row; any account type other than 1 (e.g. 2) hides
        // the change-password row, so only type 1 accounts can reach ForgetActivity from here.
        if (LitePal.findFirst(SettingLitepal.class).getAccountType() != 1) {
            rlChangePassword.setVisibility(View.GONE);
        }
        //检查更新
        tvCheckUpdates.setOnClickListener(view -> {
            onCheckUpdateClicked(view);
        });
        // Shown with a leading V, e.g. version name 1.2.3 displays as V1.2.3.
        String versionName = PermissionChecker.getVersionName(this);
        tvCurrentVersion.setText("V" + versionName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One handler for seven rows, routed by view id; branches that build an intent are started at
     * the end, while sign-out only opens a dialog and leaves intent null, so nothing is started.
     */
    @OnClick({R.id.rl_personal_information, R.id.rl_change_Password, R.id.ll_about_us, R.id.tv_System_account_close, R.id.tv_System_settings, R.id.tv_sign_out, R.id.rl_account_switch})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_personal_information:
                intent = new Intent(this, PersonalInfoActivity.class);
                break;
            case R.id.rl_change_Password:
                intent = new Intent(this, ForgetActivity.class);
                intent.putExtra("type", 2);
                break;
            case R.id.ll_about_us:
                intent = new Intent(this, AboutUsActivity.class);
                break;
            case R.id.tv_System_account_close:
                intent = new Intent(this, AccountCloseActivity.class);
                break;
            case R.id.tv_System_settings:
                intent = new Intent(this, SendSettingActivity.class);
                break;
            case R.id.tv_sign_out:
                // Only the confirm button leads to logout; the other listener arguments are null.
                new MessageDialog(this).showPlainMessage("退出登录", "确认退出?", "取消", "确定", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object obj) {
                        logout();
                    }
                }, null, null);
                break;
            case R.id.rl_account_switch:
                intent = new Intent(this, AccountSwitchActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The back row has its own no-argument overload, so it never reaches the id switch above.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void checkUpdate() {
        // Created on the clicking (main) thread, so runnables posted from the worker below run
        // back on the UI thread, where dialogs can be shown.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the installed version code as a query parameter along with a fixed
                    // type of 2.
                    String url = "https://station.example/api/mobile/open/checkupdate?version="
                            + PermissionChecker.getVersionCode(context) + "&type=2";
                    // Blocking HTTP call, which is why this runs on a separate thread.
                    String respone = HttpUtil.get(url);
                    Gson gson = new Gson();
                    final UpdateInfo updateInfo = gson.fromJson(respone, UpdateInfo.class);
                    // Gson returns null for a null or empty body, and then nothing is shown to the
                    // user.
                    if (updateInfo == null) {
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleUpdateInfo(updateInfo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Compares server and installed version codes: server 12 vs installed 10 builds an update
     * prompt, while 10 vs 10, or a lower server code, shows the already-latest dialog.
     */
    private void handleUpdateInfo(UpdateInfo updateInfo) {
        int versionCode = PermissionChecker.getVersionCode(context);
        if (updateInfo.getVersionCode() > versionCode) {
            // Keys follow the JSON fields DefaultUpdateParser reads, so the map is serialised and
            // parsed back into an UpdateEntity instead of building one directly.
            Map map = new HashMap<>();
            map.put("Code", 0);
            map.put("Msg", "");
            // Any nonzero mandatory flag gives UpdateStatus 2 (forced update), zero gives 1
            // (optional update).
            if (updateInfo.getMandatoryUpdate() != 0) {
                map.put("UpdateStatus", 2);
            } else {
                map.put("UpdateStatus", 1);
            }
            map.put("VersionCode", updateInfo.getVersionCode());
            map.put("mIsShowNotification", true);
            map.put("mIsAutoInstall", true);
            map.put("VersionName", updateInfo.getVersion());
            map.put("UploadTime", "");
            // Null feature text becomes an empty string so the prompt content is never null.
            map.put("ModifyContent", updateInfo.getFeatures() == null ? "" : updateInfo.getFeatures());
            map.put("DownloadUrl", updateInfo.getUpdateUrl());

            // XUpdate 的网络服务尚未设置时先初始化
            try {
                // Scans XUpdate's declared fields by reflection and, when the instance's
                // mIUpdateHttpService is still null, runs the app-level XUpdate init before the
                // prompt is built.
                Field[] fs = XUpdate.class.getDeclaredFields();
                for (Field f : fs) {
                    f.setAccessible(true);
                    if ("mIUpdateHttpService".equals(f.getName()) && f.get(XUpdate.get()) == null) {
                        App.instance.initXUpdate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            XUpdate.newBuild(context)
                    .promptThemeColor(context.getResources().getColor(R.color.theme_color_default))
                    .promptTopResId(R.mipmap.update_bg)
                    .promptHeightRatio(45)
                    .build()
                    .update(parseUpdateEntity(map));

        } else {
            // The result arrives after the network call, so the dialog is skipped when the screen
            // is gone or closing.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            // Both listener callbacks only dismiss the dialog, and touching outside does not close
            // it.
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTexts(updateInfo.getVersion(), "您的APP已经是最新版本了！", "确定", "");
            dialog.setListener(new ConfirmDialog.Listener() {
                @Override
                public void onCancel(ConfirmDialog dialog2) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog2) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Round-trips the map through Gson JSON so XUpdate's own parser produces the entity.
     */
    private UpdateEntity parseUpdateEntity(Map map) {
        DefaultUpdateParser parser = new DefaultUpdateParser();
        String result = new Gson().toJson(map);
        return parser.parseJson(result);
    }

    private void onCheckUpdateClicked(View view) {
        checkUpdate();
    }

    private void logout() {
        // Clears the cache entry keyed by the same id that is set as the request id below.
        HttpRequest.removeCache("auth/logout");

        // The progress dialog stays up until one of the callbacks dismisses it.
        showDialog2("正在退出登录...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // On cancellation the progress is dismissed only while the activity is not
                // finishing.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errCode, String error) {
                dismissProgress();
                // Falls back to a generic failure text when the error message is empty.
                if (StringUtils.isEmpty(error)) {
                    showError("退出失败");
                } else {
                    showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // On success a TypedValue2 with code 403 and no payload is posted on the default
                // EventBus; otherwise the server message is shown, or a generic failure text when
                // there is none.
                if (result != null && result.isSuccessfully()) {
                    showError("退出成功");
                    EventBus.getDefault().post(new TypedValue2(403, null));
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "退出失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath("auth/logout")
                .post()
                .setRequestId("auth/logout")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);

    }

    @Override
    public void hideLoading() {
        // Clears the same logout cache entry that logout clears before sending.
        HttpRequest.removeCache("auth/logout");
    }
}
