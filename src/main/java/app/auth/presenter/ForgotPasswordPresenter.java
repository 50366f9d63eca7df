/*
 * Drives a password-reset form. sendSmsCode asks the server for a verification code for the
 * entered mobile number and starts the view's countdown. submitPasswordReset checks the mobile,
 * the code and the new password before posting them. Each request builds its own ResultCallback2,
 * which dismisses the view's progress dialog and turns server or network errors into a message
 * through showError. The countdown field is state shared across these steps: it starts at 60, is
 * replaced by the server's "time" value after a successful send, and can be read or written from
 * outside through the static accessors.
 */
package app.auth.presenter;

import android.app.Activity;

import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.util.SwitchUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.event.TypedValue2;
import app.ui.form.BaseFormView;
import app.util.AppSettings;
import app.util.PhoneUtils;
import app.util.SignUtils;
import app.util.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码界面使用
 */
public class ForgotPasswordPresenter extends BasePresenter<BaseFormView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Length of the countdown handed to the view's handler. It keeps the last "time" value the
     * server returned, or 60 if none has arrived yet.
     */
    private int countdown = 60;

    public ForgotPasswordPresenter(BaseFormView contract2, com.trello.rxlifecycle3.LifecycleProvider m) {
        super(contract2, m);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Drops whatever HttpRequest keeps under both request ids this presenter uses, so a
        // refresh leaves nothing behind from either request.
        HttpRequest.removeCache("linyu/forgot");
        HttpRequest.removeCache("auth/forgot");
    }

    /**
     * Runs the three checks in form order and stops at the first failure. For example, a valid
     * mobile with an empty code reports only the missing code. When all checks pass, it posts
     * mobile, a fixed deviceid, code and password to auth/forgot.
     */
    public void submitPasswordReset() {
        String mobile = getView().getNameInput().getText().toString();
        // 验证手机号码
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请输入正确手机号码");
            return;
        }
        // 验证验证码
        String authCode = getView().getPhoneInput().getText().toString();
        if (StringUtils.isEmpty(authCode)) {
            getView().showError("请输入验证码");
            return;
        }
        // 验证密码
        String password = getView().getDetailInput().getText().toString();
        // Requires at least 6 characters, so a 5-character password such as abcde is rejected
        // here, while abcdef passes.
        if (StringUtils.isEmpty(password) || password.length() < 6) {
            getView().showError("请输入长度最低为6位的密码");
            return;
        }

        // Clears the entry under the same id that setRequestId gives the request below.
        HttpRequest.removeCache("auth/forgot");

        // The anonymous callback captures password, so the success branch saves exactly the value
        // that was sent.
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 关闭等待对话框
                getView().dismissProgress();
                // A result counts only when it is non-null and isSuccessfully is true. A view of
                // type 2 then saves the password locally and logs out. Any other type shows the
                // server message and closes the activity with RESULT_OK for the caller.
                if (result != null && result.isSuccessfully()) {
                    if (getView().getType() == 2) {
                        // 保存密码
                        AppSettings.setLoginPassword(password);
                        // The new password is stored in two places, AppSettings and SwitchUtils
                        // for the current account, before logout starts its own request.
                        SwitchUtils.saveUser(AppSettings.getUserAccountCurrent(), password, null, null, -1, SwitchUtils.EditMode.UPDATE_PWD);
                        // 退出登录
                        logout();
                        getView().showError("修改成功");
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                } else {
                    // A null result or an empty server message falls back to a fixed text.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "登录失败" : result.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Cancellation and failure can arrive after the screen has closed, so the view and
                // activity are checked before the dialog is touched.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // 关闭等待对话框
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public String convertData(String data) {
                // The raw response body is passed through unchanged, because callers parse it
                // themselves when they need to.
                return data;
            }

        };

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("deviceid", "android");
        map.put("code", authCode);
        map.put("password", password);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("auth/forgot")
                .addParams(map)
                .post()
                .setRequestId("auth/forgot")
                .setLifecycleProvider(getView().getActivity())
                .build()
                .execute(callback);
    }

    /**
     * Reads the mobile number from the name input and shows a sending dialog. It then posts the
     * number, a timestamp and a signature to linyu/forgot.
     */
    public void sendSmsCode() {
        String mobile = getView().getNameInput().getText().toString();
        HttpRequest.removeCache("linyu/forgot");

        getView().showDialog2("发送中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消发送");
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 关闭等待对话框
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // A missing or unparsable "time" leaves countdown at its previous value, so
                    // the countdown still starts (with 60 on the first send). The handler then
                    // gets message what=1 with countdown as arg1.
                    try {
                        JsonFieldReader reader = new JsonFieldReader(result.getData());
                        if (reader.has("time")) {
                            countdown = reader.getInt("time");
                        }
                    } catch (JSONException ignored) {

                    }
                    // 发送等待延时消息
                    getView().getHandler().sendMessage(getView().getHandler().obtainMessage(1, countdown, 0));
                    // 显示消息
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                } else {
                    // A null result or an empty message falls back to the generic send-failed
                    // text.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "发送失败" : result.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // 关闭等待对话框
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("发送失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }

        };

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile); // 手机号
        // Milliseconds since the epoch. The same value is sent as time and fed into the signature,
        // so the two always match.
        long time = Calendar.getInstance().getTimeInMillis();
        map.put("time", time);
        // The signed text joins mobile, time and a fixed suffix with &. For example, mobile
        // 13800000000 and time 1000 give "13800000000&1000&" followed by the suffix. The result is
        // sent under the key signtrue.
        String signtrue = SignUtils.sign(mobile + "&" + time + "&" + "YOUR_SIGN_SECRET");
        map.put("signtrue", signtrue);

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("linyu/forgot")
                .addParams(map)
                .post()
                .setRequestId("linyu/forgot")
                .setLifecycleProvider(getView().getActivity())
                .build()
                .execute(callback);

    }

    /**
     * Returns the countdown last set by a server response or by setCountdown.
     */
    public static int getCountdown(ForgotPasswordPresenter forgotPasswordPresenter) {
        return forgotPasswordPresenter.countdown;
    }

    /**
     * Stores i as the countdown and returns it, so callers can assign and use the value in one
     * expression. For example, setCountdown(p, 59) yields 59.
     */
    public static int setCountdown(ForgotPasswordPresenter forgotPasswordPresenter, int i) {
        forgotPasswordPresenter.countdown = i;
        return i;
    }

    /**
     * Gives other classes a way to run the private logout.
     */
    public static void triggerLogout(ForgotPasswordPresenter forgotPasswordPresenter) {
        forgotPasswordPresenter.logout();
    }

    /**
     * Posts to auth/logout with no parameters behind a progress dialog. On success it shows a
     * message and posts TypedValue2(403, null) on the default EventBus. Otherwise it shows the
     * server message or a fallback.
     */
    private void logout() {
        HttpRequest.removeCache("auth/logout");

        getView().showDialog2("正在退出登录...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError("退出成功");
                    EventBus.getDefault().post(new TypedValue2(403, null));
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "退出失败" : result.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("退出失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }

        };

        // Unlike the other requests here, this one ties its lifecycle to getTarget() rather than
        // to the view's activity.
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("auth/logout")
                .post()
                .setRequestId("auth/logout")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

}
