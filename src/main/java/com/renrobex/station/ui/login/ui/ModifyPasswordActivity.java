/*
 * Changes the current account's password and then signs out. The three inputs are validated first;
 * a valid form sends the old and new password in a POST. On success the new password is saved
 * through SwitchUtils before a logout request is chained. A successful logout posts an EventBus
 * event with code 403, and a failure in either request shows the server message or a fallback
 * text.
 */
package com.renrobex.station.ui.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.util.SwitchUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.AppSettings;
import app.util.StringUtils;
import app.event.TypedValue2;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.et_old_password)
    public EditText etOldPassword;
    @BindView(R.id.et_new_password)
    public EditText etNewPassword;
    @BindView(R.id.et_confirm_new_password)
    public EditText etConfirmNewPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 修改密码
     */
    public void submitPasswordChange() {
        // Old and new are trimmed but the confirmation is not, so a confirmation of "abcdef "
        // fails the equality check against a new password of "abcdef".
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmNewPassword.getText().toString();
        // Checks run in order and stop at the first failure, so only one message shows; five
        // characters fail and six pass.
        if (StringUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            showError("请输入正确的旧密码，且不能小于六位数");
            return;
        }
        if (StringUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            showError("请输入正确的新密码，且不能小于六位数");
            return;
        }
        if (StringUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            showError("请输入正确的确认新密码，且不能小于六位数");
            return;
        }
        if (!StringUtils.isEqual(newPassword, confirmPassword)) {
            showError("请输入相同的新密码，且不能小于六位数");
            return;
        }
        // Clears any cached entry under the key that is later used as this request's id.
        HttpRequest.removeCache("user/password");
        showDialog2("修改中...", false, true);
        ResultCallback2<String> callback2 = new ResultCallback2<String>(this) {

            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onFailed(int code, String error) {
                dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    showError("获取失败");
                } else {
                    showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // On success the progress dialog stays up, because requestLogout calls showDialog2
                // right after.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    // Saves the new password for the current account in UPDATE_PWD mode; the
                    // remaining arguments are null, null and -1.
                    SwitchUtils.saveUser(AppSettings.getUserAccountCurrent(), newPassword, null, null, -1, SwitchUtils.EditMode.UPDATE_PWD);
                    ModifyPasswordActivity.logout(ModifyPasswordActivity.this);
                } else {
                    dismissProgress();
                    // A null result or an empty message falls back to the generic failure text.
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public String convertData(String data) {
                String string = null;
                if (!StringUtils.isEmpty(data)) {
                    // Lenient Gson decodes the response body as a JSON string; an empty body
                    // returns null without parsing.
                    Gson gson = new GsonBuilder().setLenient().create();
                    string = gson.fromJson(data, String.class);
                }
                return string;
            }
        };
        // The keys old and password are the names sent with the request.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("old", oldPassword);
        stringObjectMap.put("password", newPassword);
        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("user/password")
                .addParams(stringObjectMap)
                .post()
                .setRequestId("user/password")
                .setLifecycleProvider(this)
                .build()
                .execute(callback2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                submitPasswordChange();
                break;
        }
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Static entry point that the password callback's anonymous class uses to start the logout
     * request.
     */
    public static void logout(ModifyPasswordActivity activity) {
        activity.requestLogout();
    }

    private void requestLogout() {
        HttpRequest.removeCache("auth/logout");
        showDialog2("正在退出登录...", false, false);
        // Unlike the password callback, this one dismisses progress on cancel, but only while the
        // activity is not finishing.
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {

            @Override
            public void onRequestCancelled() {
                if (ModifyPasswordActivity.this != null && !ModifyPasswordActivity.this.isFinishing()) {
                    ModifyPasswordActivity.this.dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    showError("退出失败");
                } else {
                    showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Progress is dismissed before either branch; on success, code 403 with no payload
                // goes to EventBus subscribers.
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    showError("退出成功");
                    EventBus.getDefault().post(new TypedValue2(403, null));
                } else {
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "退出失败");
                }
            }

            @Override
            public String convertData(String data) {
                // The raw body passes through unparsed; only isSuccessfully and getMessage are
                // read from the result.
                return data;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("auth/logout")
                .post()
                .setRequestId("auth/logout")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }
}
