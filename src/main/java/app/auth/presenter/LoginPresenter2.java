/*
 * Signs a station user in with a number, a mobile and a password, then stores the session and
 * opens the main screen. fillSavedAccount restores what the last remembered login stored. login
 * validates the form, builds and posts the request, and hands the parsed reply to the activity's
 * saveUserLoginResult. Only when that save reports changed rows does the code record the current
 * user, update or clear the remembered credentials, and finish. The stored share-login values are
 * written here and read back by fillSavedAccount on the next visit.
 */
package app.auth.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.renrobex.station.MainActivity;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.util.SwitchUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.event.ObjectSlot;
import app.http.HttpRequest;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.net.callback.ResultCallback2;
import app.ui.form.CheckFormView;
import app.util.AppSettings;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter over a CheckFormView; the request's lifecycle is tied to the view's activity rather
 * than to the model passed in.
 */
public class LoginPresenter2 extends BasePresenter<CheckFormView, LifecycleProvider> {
    public LoginPresenter2(CheckFormView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // Uses the same id that login() sets on its request, so a refresh drops any entry kept for
        // the sign-in call.
        HttpRequest.removeCache("auth/subLogin");
    }

    /**
     * The remembered values count only when the stored account passes PhoneUtils.isMobile. An
     * empty or malformed stored value leaves the inputs untouched and unticks the remember box.
     */
    public void fillSavedAccount() {
        if (PhoneUtils.isMobile(AppSettings.getShareLoginAccount())) {
            getView().getRememberCheckBox().setChecked(true);
            getView().getMobileInput().setText(AppSettings.getShareLoginAccount());
            getView().getNumberInput().setText(AppSettings.getShareLoginName());
            getView().getPasswordInput().setText(AppSettings.getShareLoginPassword());
        } else {
            getView().getRememberCheckBox().setChecked(false);
        }
    }

    /**
     * Validation stops at the first failing field, in the order number, mobile, password, and
     * shows one error. Only a fully valid form opens the progress dialog and sends the request.
     */
    public void login() {
        String name = getView().getNumberInput().getText().toString();
        if (StringUtils.isEmpty(name)) {
            getView().showError("请输入编号");
            return;
        }
        String mobile = getView().getMobileInput().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请输入正确手机号码");
            return;
        }
        String password = getView().getPasswordInput().getText().toString();
        // A password of exactly six characters passes; five or fewer are rejected.
        if (StringUtils.isEmpty(password) || password.length() < 6) {
            getView().showError("请输入长度大于6的密码");
            return;
        }
        // The push SDK's registration ID becomes the prefix of the umtoken parameter built below;
        // it may be null or blank.
        String umToken = PushAgent.getInstance(getView().getActivity().getApplicationContext()).getRegistrationId();
        if (umToken == null || umToken.trim().isEmpty()) {
            umToken = PushAgent.getInstance(getView().getActivity().getApplicationContext()).getRegistrationId();
        }
        // Clears any entry kept under the request id before every attempt.
        HttpRequest.removeCache("auth/subLogin");
        getView().showDialog2("登录中...", false, false);
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Each guard returns once the view, its activity, or a finishing activity makes UI
                // calls meaningless, so a closed screen is left alone.
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消登录");
            }

            @Override
            public void onFailed(int error, String message) {
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("登录失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                // The reply counts as a login only with a success flag, a data object, its info
                // object and a non-empty token. Any missing piece shows the server message, or a
                // generic failure text when there is none.
                if (result == null || !result.isSuccessfully() ||
                        result.getData() == null || result.getData().getInfo() == null
                        || StringUtils.isEmpty(result.getData().getToken())) {
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "登录失败");
                    return;
                }
                AppSettings.setMobile(mobile);
                // Persistence is delegated to the activity. The progress dialog is dismissed in
                // onFailure or in onFinish, since both success hooks are empty.
                getView().getActivity().saveUserLoginResult(result.getData(), false,
                        new BaseActivity.UserInfoCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onSuccessEmptyStage() {

                            }

                            @Override
                            public void onFailure() {
                                getView().dismissProgress();
                                getView().showError("登录失败");
                            }
                        }, new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                if (getView() != null)
                                    getView().dismissProgress();
                                // A save that touched no rows is treated as a failed login even
                                // though the server accepted it.
                                if (rowsAffected > 0) {
                                    AppSettings.setUserCurrentUid(result.getData().getUid());
                                    // Same composite form sent as the account parameter, e.g.
                                    // number A01 with mobile 13812345678 gives A01@13812345678.
                                    String account = name + "@" + mobile;
                                    AppSettings.setUserAccountCurrent(account);
                                    // Credentials are cleared only when the view exists and the
                                    // box is unticked. If the view is already gone, the else
                                    // branch runs and the credentials are stored.
                                    if (getView() != null && !getView().getRememberCheckBox().isChecked()) {
                                        AppSettings.clearShareLoginAccount();
                                        AppSettings.clearShareLoginName();
                                        AppSettings.clearShareLoginPassword();
                                    } else {
                                        AppSettings.setShareLoginName(name);
                                        AppSettings.setShareLoginAccount(mobile);
                                        AppSettings.setShareLoginPassword(password);
                                        SwitchUtils.saveUser(account
                                                , password
                                                , result.getData().getInfo().getAvatar()
                                                , result.getData().getInfo().getName()
                                                , result.getData().getAccountType()
                                                , SwitchUtils.EditMode.LOGIN);
                                    }
                                    if (getView() == null)
                                        return;
                                    // The switch flag comes from the intent that started this
                                    // activity; only then is the ObjectSlot event posted on the
                                    // default EventBus.
                                    if (getView().getActivity().getIntent().getBooleanExtra("is_account_switch_new", false)) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectSlot(-1, Integer.valueOf(1)));
                                    }
                                    getView().showError("登录成功");
                                    // Starts MainActivity with login=true, then returns RESULT_OK
                                    // to any caller and closes the login screen.
                                    Intent intent = new Intent(getView().getActivity(), MainActivity.class);
                                    intent.putExtra("login", true);
                                    getView().getActivity().startActivity(intent);
                                    getView().getActivity().setResult(Activity.RESULT_OK);
                                    getView().getActivity().finish();
                                } else {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().showError("登录失败");
                                }
                            }
                        });
            }

            @Override
            public HttpUserResult convertData(String data) {
                // An empty body yields null, which the success check above reports as a failed
                // login.
                if (!StringUtils.isEmpty(data)) {
                    return new Gson().fromJson(data, HttpUserResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("account", name + "@" + mobile);
        params.put("device", "android");
        StringBuilder umTokenBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(umToken)) {
            umTokenBuilder.append(umToken);
        }
        // Masks the middle of the mobile. For 13812345678 the suffix is _138****5678, giving
        // token_138****5678, or just _138****5678 when no registration ID was available.
        // substring(7, …) needs at least seven characters, which the earlier isMobile check is
        // relied on to guarantee.
        umTokenBuilder.append("_").append(mobile.substring(0, 3)).append("****")
                .append(mobile.substring(7, mobile.length()));
        params.put("umtoken", umTokenBuilder.toString());
        params.put("password", password);
        params.put("brand", Build.MANUFACTURER);
        // The address value is produced by LoginPresenter's static helper.
        params.put("ip", LoginPresenter.getLocalIp());
        new HttpRequest.Builder().setUrl("https://app.backend.example/api/mobile/").setPath("auth/subLogin")
                .addParams(params).post().setRequestId("auth/subLogin")
                .setLifecycleProvider(getView().getActivity()).build().execute(callback);
    }
}
