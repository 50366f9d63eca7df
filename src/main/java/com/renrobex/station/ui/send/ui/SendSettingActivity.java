/*
 * Settings screen for the send flow that shows and toggles several per-user switches. initView
 * loads the first SettingLitepal and UserInfoLitepal rows, creating and saving either one if it is
 * missing. It then seeds each Switch from those rows, from AppSettings, and from the SpHelper
 * boolean under "USER_SET_CLOSE_PUSH". onClick routes each row tap: the camera and keyboard rows
 * change local storage immediately. The server-backed rows compute the opposite value and call a
 * setter that POSTs it, and the stored value and Switch change only after a successful reply. The
 * CameraHelper made in initPresenter serves the try-listen button, and onDestroy releases it after
 * dropping cached requests through hideLoading.
 */
package com.renrobex.station.ui.send.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;
import com.renrobex.station.ui.verify.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.SpHelper;
import app.util.AppSettings;
import app.util.StringUtils;
import app.util.CameraHelper;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class SendSettingActivity extends BaseActivity {
    /**
     * finish compares sourceType with this value to pick the closing animation; sourceType starts
     * at 0.
     */
    public static final int SEND_TYPE = 18;
    @BindView(R.id.sb_camera)
    public Switch sbCamera;
    @BindView(R.id.rl_outstock_fail_list)
    public RelativeLayout rl_outstock_fail_list;
    @BindView(R.id.sb_mergePull)
    public Switch sbMergePull;
    @BindView(R.id.sb_voice)
    public Switch sbVoice;
    @BindView(R.id.sb_newOld)
    public Switch sbNewOld;
    @BindView(R.id.sb_scanError)
    public Switch sbScanError;
    @BindView(R.id.sb_photoPull)
    public Switch sb_photoPull;
    @BindView(R.id.sb_closePush)
    public Switch sb_closePush;
    @BindView(R.id.sb_keyboard)
    public Switch sbKeyboard;
    /**
     * Set to null by releasePresenter; tryListen and stopPresenter check for null, so they do
     * nothing after release.
     */
    private CameraHelper helper;
    /**
     * Both rows are read once in initView and set to null in onDestroy; the request callbacks
     * reach userInfoLitepal through getUserInfo.
     */
    private SettingLitepal settingLitepal;
    private UserInfoLitepal userInfoLitepal;
    private int sourceType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_setting2;
    }

    @Override
    public void initView() {
        // A missing row is created and saved on first run so the reads below never meet a null
        // record; a fresh UserInfoLitepal whose switch strings are unset shows every server-backed
        // switch as off.
        if ((userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class)) == null) {
            userInfoLitepal = new UserInfoLitepal();
            userInfoLitepal.save();
        }
        if ((settingLitepal = LitePal.findFirst(SettingLitepal.class)) == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.save();
        }
        sbCamera.setChecked(settingLitepal.isTakeCamera());
        // Server-backed flags are stored as strings and only exactly "1" counts as on, so null,
        // "0" or any other text shows the switch off.
        sbMergePull.setChecked("1".equals(userInfoLitepal.pull_switch));
        sbVoice.setChecked("1".equals(userInfoLitepal.voice_switch));
        sbScanError.setChecked("1".equals(userInfoLitepal.cuohao_switch));
        sbNewOld.setChecked("1".equals(userInfoLitepal.newold_switch));
        sb_photoPull.setChecked("1".equals(userInfoLitepal.photoPull_switch));
        sbKeyboard.setChecked(AppSettings.isCustomKeyboardUsed());
        // The close-push state lives only in SpHelper under this key and defaults to false when
        // the key is absent.
        boolean isClosePush = SpHelper.result().getBoolean("USER_SET_CLOSE_PUSH", false);
        sb_closePush.setChecked(isClosePush);
        initPresenter();

        // The failure-list row is visible only while auto-photo is on; the rl_camera branch of
        // onClick applies the same rule after each toggle so the two stay in step.
        rl_outstock_fail_list.setVisibility(settingLitepal.isTakeCamera() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
    }

    /**
     * The engine-ready result delivered to this callback is ignored; the helper is used here only for the
     * test listen.
     */
    private void initPresenter() {
        // The callback receives an image path but does nothing with it.
        helper = new CameraHelper(this);
        helper.setCallback(imagePath -> {
        });
    }

    /**
     * Passes the text to the helper to be spoken; after releasePresenter the helper is null and
     * the call is skipped.
     */
    private void tryListen(String phone) {
        if (helper != null) {
            helper.speak(phone);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
        // Drops cached entries for the five user/ paths used by the database-backed setters;
        // setClosePush clears its own path at the start of each request instead.
        HttpRequest.removeCache("user/setPull");
        HttpRequest.removeCache("user/setVoice");
        HttpRequest.removeCache("user/setNewOld");
        HttpRequest.removeCache("user/setCuohao");
        HttpRequest.removeCache("user/setPhotoPull");
    }

    /**
     * Static accessor used by the anonymous request callbacks; it returns null once onDestroy has
     * cleared the field, which the async listeners check for.
     */
    public static UserInfoLitepal getUserInfo(SendSettingActivity activity) {
        return activity.userInfoLitepal;
    }

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation runs only when sourceType equals SEND_TYPE and the launching
        // intent carries a "type" extra; otherwise the default transition stays.
        if (sourceType == SEND_TYPE && getIntent().hasExtra("type")) {
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_camera, R.id.iv_auto_photo, R.id.rl_mergePull, R.id.rl_photoPull, R.id.rl_voice, R.id.rl_newOld, R.id.rl_scanError, R.id.rl_keyboard, R.id.btn_try_listen, R.id.rl_closePush, R.id.rl_outstock_fail_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_camera:
                // The new value is the opposite of the switch's shown state. saveOrUpdate updates
                // rows matching the condition, or saves a new row when none match; toggling on
                // passes "true" as the argument. The switch is then re-read from the entity so it
                // shows the stored value.
                settingLitepal.setTakeCamera(!sbCamera.isChecked());
                settingLitepal.saveOrUpdate("isTakeCamera=?", settingLitepal.isTakeCamera() + "");
                sbCamera.setChecked(settingLitepal.isTakeCamera());
                rl_outstock_fail_list.setVisibility(settingLitepal.isTakeCamera() ? View.VISIBLE : View.GONE);
                break;
            case R.id.iv_auto_photo:
                // Information dialog with one acknowledge button and an empty action; it changes
                // no setting.
                DialogUtils.showMessageDialog(this, "开启自动拍照功能，"
                                + "拍照成功扣1次拍照，每单只扣1次。", null,
                        "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, () -> {
                        },
                        null);
                break;
            case R.id.rl_mergePull:
                // Each server-backed row sends the opposite of its stored flag: a stored "1" sends
                // 0, and anything else, including null, sends 1.
                setMergePull("1".equals(userInfoLitepal.pull_switch) ? 0 : 1);
                break;
            case R.id.rl_photoPull:
                setPhotoPull("1".equals(userInfoLitepal.photoPull_switch) ? 0 : 1);
                break;
            case R.id.rl_voice:
                setVoice("1".equals(userInfoLitepal.voice_switch) ? 0 : 1);
                break;
            case R.id.rl_newOld:
                setNewOld("1".equals(userInfoLitepal.newold_switch) ? 0 : 1);
                break;
            case R.id.rl_scanError:
                setScanError("1".equals(userInfoLitepal.cuohao_switch) ? 0 : 1);
                break;
            case R.id.rl_keyboard:
                // The keyboard choice is stored only through AppSettings, with no server call, and
                // the switch is set to the same value.
                boolean used = !sbKeyboard.isChecked();
                AppSettings.setCustomKeyboardUsed(used);
                sbKeyboard.setChecked(used);
                break;
            case R.id.btn_try_listen:
                // Speaks a fixed sample number string so the user can hear the voice output.
                tryListen("13512345678");
                break;
            case R.id.rl_closePush:
                // The current state is read from SpHelper rather than from the Switch, so the
                // toggle always starts from the stored value; 1 means push is closed.
                boolean isClosePush = SpHelper.result().getBoolean("USER_SET_CLOSE_PUSH", false);
                setClosePush(isClosePush ? 0 : 1);
                break;
            case R.id.rl_outstock_fail_list:
                Intent failIntent = new Intent(this, UploadFailListActivity.class);
                // upload_type 1 tells UploadFailListActivity which list of failed uploads to show.
                failIntent.putExtra("upload_type", 1);
                startActivity(failIntent);
                break;
        }
    }

    /**
     * Sends the new flag to user/setNewOld after clearing that path's cache and showing a progress
     * dialog. Every callback path dismisses the dialog. On success it writes String.valueOf(type)
     * into newold_switch and updates the row asynchronously by its base id. The Switch is set from
     * the stored field only once that update finishes. The server message is shown when it is
     * non-empty, otherwise a default text.
     */
    public void setNewOld(int type) {
        HttpRequest.removeCache("user/setNewOld");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                // Shows the server's failure text when present, otherwise a default message.
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // Success needs a non-null result whose isSuccessfully is true; a null result goes
                // to the else branch, where the null check selects the default text.
                if (result != null && result.isSuccessfully()) {
                    getUserInfo(SendSettingActivity.this).newold_switch = String.valueOf(type);
                    // The Switch is refreshed inside onFinish, after the async write, and the null
                    // check covers the activity having been destroyed in the meantime.
                    getUserInfo(SendSettingActivity.this).updateAsync(getUserInfo(SendSettingActivity.this).getBaseId())
                            .listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    UserInfoLitepal info = getUserInfo(SendSettingActivity.this);
                                    if (info != null) {
                                        sbNewOld.setChecked("1".equals(info.newold_switch));
                                    }
                                }
                            });
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                // Returns null because only the success flag and message of the reply are used,
                // not its payload.
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        // type is 0 or 1, as computed in onClick.
        map.put("type", type);

        // The request id equals the path string, the same key that removeCache clears at the start
        // of this method and in hideLoading.
        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setNewOld")
                .addParams(map)
                .post()
                .setRequestId("user/setNewOld")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same request-and-store flow as setNewOld, for photoPull_switch and sb_photoPull on path
     * user/setPhotoPull.
     */
    public void setPhotoPull(int type) {
        HttpRequest.removeCache("user/setPhotoPull");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getUserInfo(SendSettingActivity.this).photoPull_switch = String.valueOf(type);
                    getUserInfo(SendSettingActivity.this).updateAsync(getUserInfo(SendSettingActivity.this).getBaseId())
                            .listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    UserInfoLitepal info = getUserInfo(SendSettingActivity.this);
                                    if (info != null) {
                                        sb_photoPull.setChecked("1".equals(info.photoPull_switch));
                                    }
                                }
                            });
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setPhotoPull")
                .addParams(map)
                .post()
                .setRequestId("user/setPhotoPull")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same request-and-store flow as setNewOld, storing into cuohao_switch and refreshing
     * sbScanError, on path user/setCuohao.
     */
    public void setScanError(int type) {
        HttpRequest.removeCache("user/setCuohao");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getUserInfo(SendSettingActivity.this).cuohao_switch = String.valueOf(type);
                    getUserInfo(SendSettingActivity.this).updateAsync(getUserInfo(SendSettingActivity.this).getBaseId())
                            .listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    UserInfoLitepal info = getUserInfo(SendSettingActivity.this);
                                    if (info != null) {
                                        sbScanError.setChecked("1".equals(info.cuohao_switch));
                                    }
                                }
                            });
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setCuohao")
                .addParams(map)
                .post()
                .setRequestId("user/setCuohao")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same request as the other setters, on path user/setPull, but on success it saves pull_switch
     * with a synchronous update. It dismisses the dialog only after that save, then sets the
     * Switch directly rather than from an async listener.
     */
    public void setMergePull(int type) {
        HttpRequest.removeCache("user/setPull");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // dismissProgress is called in each branch instead of first, so the dialog stays
                // up while the synchronous update runs.
                if (result != null && result.isSuccessfully()) {
                    getUserInfo(SendSettingActivity.this).pull_switch = String.valueOf(type);
                    getUserInfo(SendSettingActivity.this).update(getUserInfo(SendSettingActivity.this).getBaseId());

                    dismissProgress();

                    // The switch is on for any stored value except "0"; since type is only 0 or 1
                    // here, this gives the same result as the "1" test in initView.
                    sbMergePull.setChecked(!"0".equals(getUserInfo(SendSettingActivity.this).pull_switch));
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    dismissProgress();
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setPull")
                .addParams(map)
                .post()
                .setRequestId("user/setPull")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same request-and-store flow as setNewOld, storing into voice_switch and refreshing sbVoice,
     * on path user/setVoice.
     */
    public void setVoice(int type) {
        HttpRequest.removeCache("user/setVoice");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getUserInfo(SendSettingActivity.this).voice_switch = String.valueOf(type);
                    getUserInfo(SendSettingActivity.this).updateAsync(getUserInfo(SendSettingActivity.this).getBaseId())
                            .listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    UserInfoLitepal info = getUserInfo(SendSettingActivity.this);
                                    if (info != null) {
                                        sbVoice.setChecked("1".equals(info.voice_switch));
                                    }
                                }
                            });
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setVoice")
                .addParams(map)
                .post()
                .setRequestId("user/setVoice")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Sends the close-push choice to user/setClosePush; no database row is touched. On success
     * type == 1 is written to SpHelper and to the Switch, so 1 means closed and 0 means open.
     */
    public void setClosePush(int type) {
        HttpRequest.removeCache("user/setClosePush");
        showDialog2("设置中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    showError("操作失败");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    SpHelper.result().putBoolean("USER_SET_CLOSE_PUSH", type == 1);
                    sb_closePush.setChecked(type == 1);
                    showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return null;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("user/setClosePush")
                .addParams(map)
                .post()
                .setRequestId("user/setClosePush")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears cached request entries for the setter paths when the screen goes away.
        hideLoading();
        // Clearing the rows makes getUserInfo return null for any callback that arrives after
        // destruction.
        settingLitepal = null;
        userInfoLitepal = null;

        releasePresenter();
    }

    /**
     * 释放资源
     */
    public void releasePresenter() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    /**
     * Stops the helper without releasing it, so it stays usable until releasePresenter.
     */
    public void stopPresenter() {
        if (helper != null) {
            helper.stop();
        }
    }
}
