/*
 * Drives a two-step station sign-up form: account creation by SMS code, then a profile of station
 * details. checkMobileOccupied posts the mobile first, and only a successful reply chains into
 * sendSmsCode. That request's time field sets the resend countdown passed to the view's handler.
 * submitRegister creates the account with the code and password and then flips the form to
 * password mode through setSmsMode. submitProfile posts station, contact and location details and
 * returns the mobile and password to the caller. Every call clears the cache entry for its own
 * request id first, and onRefresh clears all four.
 */
package app.auth.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.http.util.JSONException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.http.json.JsonFieldReader;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.net.callback.ResultCallback2;
import app.poi.PoiInfo;
import app.ui.form.DetailFormView;
import app.util.PhoneUtils;
import app.util.SignUtils;
import app.util.StringUtils;

/**
 * Presenter over a DetailFormView whose input getters are reused for unrelated fields. The weight
 * input holds the mobile, the remark input the SMS code, and the company input the password.
 */
@Deprecated
public class RegisterPresenter extends BasePresenter<DetailFormView, LifecycleProvider> {
    public RegisterPresenter(DetailFormView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Seconds sent to the view as the countdown. It starts at 60 and keeps whatever the last
     * successful SMS reply set, so a later reply without time reuses the previous value.
     */
    private int countdown = 60;

    /**
     * Reached only from checkMobileOccupied's success branch. The mobile is read again from the
     * input rather than passed in, and its validity rests on that earlier check.
     */
    private void sendSmsCode() {
        String mobile = getView().getWeightInput().getText().toString();
        HttpRequest.removeCache("linyu/register");
        getView().showDialog2("发送中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消发送");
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
                    getView().showError("发送失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    try {
                        // The data string is parsed as JSON. A missing time key or a parse failure
                        // leaves countdown unchanged, and the handler message is still sent.
                        JsonFieldReader jsonFieldReader = new JsonFieldReader(result.getData());
                        if (jsonFieldReader.has("time")) {
                            countdown = jsonFieldReader.getInt("time");
                        }
                    } catch (JSONException e) {
                        // keep the current countdown
                    }
                    // Message what=1 with arg1 set to the countdown. For a reply with time 90, the
                    // view's handler receives arg1=90.
                    getView().getHandler().sendMessage(getView().getHandler().obtainMessage(1, countdown, 0));
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "发送失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // The same millisecond value goes out as time and inside the signed string, so both must
        // come from this one reading.
        long time = Calendar.getInstance().getTimeInMillis();
        map.put("time", time);
        // The string passed to SignUtils.sign joins the mobile, the time and a fixed suffix with
        // '&'; its result is sent under the key signtrue.
        map.put("signtrue", SignUtils.sign(mobile + "&" + time + "&SIGN_SALT_PLACEHOLDER"));
        new HttpRequest.Builder().setUrl("https://app.backend.example/api/mobile/").setPath("linyu/register")
                .addParams(map).post().setRequestId("linyu/register").setLifecycleProvider(getView().getActivity()).build().execute(callback);
    }

    @Override
    public void onRefresh() {
        // Clears the four request ids used by this presenter, after the base class's refresh
        // logic.
        super.onRefresh();
        HttpRequest.removeCache("auth/isoccupymobile");
        HttpRequest.removeCache("linyu/register");
        HttpRequest.removeCache("auth/register");
        HttpRequest.removeCache("auth/improve");
    }

    /**
     * Mirrors the last value given to setSmsMode. It starts true, but the view is only restyled
     * when setSmsMode is actually called.
     */
    private boolean smsMode = true;

    public boolean isSmsMode() {
        return smsMode;
    }

    /**
     * The visible layout and the selected tab follow the mode. The active tab's label is drawn at
     * 18 and the other at 14. In SMS mode the inactive password label also switches to the default
     * text colour, while in password mode both labels use the dark primary colour.
     */
    public void setSmsMode(boolean smsMode) {
        this.smsMode = smsMode;
        if (smsMode) {
            getView().getSmsModeLayout().setVisibility(View.VISIBLE);
            getView().getPasswordModeLayout().setVisibility(View.GONE);
            getView().getSmsModeTab().setSelected(true);
            getView().getPasswordModeTab().setSelected(false);
            TextView smsModeView = getView().getSmsModeTextView();
            smsModeView.setTextColor(getView().getActivity().getResources().getColor(
                    R.color.colorPrimaryDark));
            smsModeView.setTextSize(18f);
            TextView passwordModeTextView = getView().getPasswordModeTextView();
            passwordModeTextView.setTextColor(getView().getActivity().getResources().getColor(
                    R.color.text_default));
            passwordModeTextView.setTextSize(14f);
        } else {
            getView().getSmsModeLayout().setVisibility(View.GONE);
            getView().getPasswordModeLayout().setVisibility(View.VISIBLE);
            getView().getSmsModeTab().setSelected(false);
            getView().getPasswordModeTab().setSelected(true);
            TextView smsModeView = getView().getSmsModeTextView();
            smsModeView.setTextColor(getView().getActivity().getResources().getColor(
                    R.color.colorPrimaryDark));
            smsModeView.setTextSize(14f);
            TextView passwordModeTextView = getView().getPasswordModeTextView();
            passwordModeTextView.setTextColor(getView().getActivity().getResources().getColor(
                    R.color.colorPrimaryDark));
            passwordModeTextView.setTextSize(18f);
        }
    }

    /**
     * Checks mobile, SMS code and a password of at least six characters, in that order, stopping
     * at the first failure.
     */
    public void submitRegister() {
        String mobile = getView().getWeightInput().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请输入正确手机号码");
            return;
        }
        String sms = getView().getRemarkInput().getText().toString();
        if (StringUtils.isEmpty(sms)) {
            getView().showError("请输入验证码");
            return;
        }
        String password = getView().getCompanyInput().getText().toString();
        if (StringUtils.isEmpty(password) || password.length() < 6) {
            getView().showError("请输入长度最低为6位的密码");
            return;
        }
        // No progress dialog is opened here, though the callbacks below still call
        // dismissProgress.
        HttpRequest.removeCache("auth/register");
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消注册");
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
                    getView().showError("注册失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "注册成功" : result.getMessage());
                    // After a successful account creation the form switches to password mode,
                    // where submitProfile's fields are expected to be filled.
                    setSmsMode(false);
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "登录失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("deviceid", "android");
        map.put("code", sms);
        map.put("password", password);
        new HttpRequest.Builder().setUrl("https://app.backend.example/api/mobile/").setPath("auth/register")
                .addParams(map).post().setRequestId("auth/register").setLifecycleProvider(getView().getActivity()).build().execute(callback);
    }

    public void checkMobileOccupied() {
        String mobile = getView().getWeightInput().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请输入正确手机号码");
            return;
        }
        HttpRequest.removeCache("auth/isoccupymobile");
        // This dialog stays open through the chained sendSmsCode call, which shows its own dialog
        // and dismisses progress when its reply arrives.
        getView().showDialog2("验证中，请稍等...", false, true);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消发送");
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
                    getView().showError("发送失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // A successful reply is taken to mean the mobile may be used, and the code request
                // is sent at once. Any other reply ends the flow with the server message or a
                // generic send failure.
                if (result != null && result.isSuccessfully()) {
                    sendSmsCode();
                } else {
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "发送失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        new HttpRequest.Builder().setUrl("https://app.backend.example/api/mobile/").setPath("auth/isoccupymobile")
                .addParams(map).post().setRequestId("auth/isoccupymobile").setLifecycleProvider(getView().getActivity()).build().execute(callback);
    }

    /**
     * Every field is trimmed before validation. Station name and detail address need at least four
     * characters, and the contact name at least two. The contact phone must pass the same mobile
     * check as the account mobile.
     */
    public void submitProfile() {
        String mobile = getView().getWeightInput().getText().toString().trim();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请输入正确手机号码");
            return;
        }
        String password = getView().getCompanyInput().getText().toString().trim();
        if (StringUtils.isEmpty(password) || password.length() < 6) {
            getView().showError("请输入长度最低为6位的密码");
            return;
        }
        String stationName = getView().getPhoneInput().getText().toString().trim();
        if (TextUtils.isEmpty(stationName) || stationName.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }
        String realName = getView().getZipInput().getText().toString().trim();
        if (StringUtils.isEmpty(realName) || realName.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }
        String realPhone = getView().getStreetInput().getText().toString().trim();
        if (!PhoneUtils.isMobile(realPhone)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        String areaAddress = getView().getResultText().getText().toString().trim();
        // The area text still equal to its prompt string means no province, city and district has
        // been chosen.
        if (StringUtils.isEmpty(areaAddress) || areaAddress.equals("请选择驿站省市区")) {
            getView().showError("请选择省市区");
            return;
        }
        String address = getView().getNameInput().getText().toString().trim();
        if (StringUtils.isEmpty(address) || address.length() < 4) {
            getView().showError("请输入正确的详细地址");
            return;
        }
        // The agreement box must be ticked; otherwise nothing is sent.
        if (!getView().getDefaultCheckBox().isChecked()) {
            getView().showError("请输入阅读并同意示例应用服务协议");
            return;
        }
        HttpRequest.removeCache("auth/improve");
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null)
                    return;
                if (getView().getActivity() == null)
                    return;
                if (getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消填写");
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
                    getView().showError("注册失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息填写成功" : result.getMessage());
                    // The result reuses the activity's own starting intent with mobile and
                    // password added. These are read from the inputs again without trimming,
                    // unlike the values that were sent.
                    Intent intent = getView().getActivity().getIntent();
                    intent.putExtra("mobile", getView().getWeightInput().getText().toString());
                    intent.putExtra("password", getView().getCompanyInput().getText().toString());
                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    getView().getActivity().finish();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "登录失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("stage_name", stationName);
        map.put("name", realName);
        map.put("tell", realPhone);
        map.put("city_address", areaAddress);
        map.put("address", address);
        // Location fields are sent only when the view holds a picked PoiInfo. Without one the
        // request carries just the typed area text and address.
        if (getView().getRegion() != null) {
            PoiInfo poiInfo = getView().getRegion();
            map.put("province", poiInfo.getProvince());
            map.put("city", poiInfo.getCity());
            map.put("city_code", poiInfo.getCityCode());
            map.put("district", poiInfo.getDistrict());
            map.put("district_code", poiInfo.getAdCode());
            map.put("town", poiInfo.getTownship());
            map.put("town_code", poiInfo.getTowncode());
            map.put("longitude", poiInfo.getLongitude());
            map.put("latitude", poiInfo.getLatitude());
        }
        new HttpRequest.Builder().setUrl("https://app.backend.example/api/mobile/").setPath("auth/improve")
                .addParams(map).post().setRequestId("auth/improve").setLifecycleProvider(getView().getActivity()).build().execute(callback);
    }
}
