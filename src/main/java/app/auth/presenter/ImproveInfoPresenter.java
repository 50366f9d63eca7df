/*
 * Collects a station-details form, checks each field, and posts the values together with the
 * stored mobile to auth/smsimprove. On a successful response it writes the same values into the
 * first UserInfoLitepal row, creating one if the table is empty. It adds the picked-address fields
 * when the view has an AddressBean, then opens MainActivity with flags for the post-login screens.
 * Server and network errors become messages through showError. fillPhoneNumber pre-fills the
 * contact mobile from settings.
 */
package app.auth.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.MainActivity;
import com.renrobex.station.bean.entity.HttpImproveResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.UserInfoLitepal;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.form.AddressFormView;
import app.util.AppSettings;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * 完善信息界面使用
 */
public class ImproveInfoPresenter extends BasePresenter<AddressFormView, com.trello.rxlifecycle3.LifecycleProvider> {

    public ImproveInfoPresenter(AddressFormView contract2, com.trello.rxlifecycle3.LifecycleProvider m) {
        super(contract2, m);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clears the entry for the only request id this presenter uses.
        HttpRequest.removeCache("auth/smsimprove");
    }

    /**
     * Checks run in form order and stop at the first failure. Only minimum lengths are enforced: 4
     * for the station name, 2 for the contact name and 5 for the address.
     */
    public void submitImproveInfo() {
        String phoneNumber = getView().getPhoneInput().getText().toString().trim();
        // phoneNumber holds the value sent as stage_name. It is trimmed first, so "ab c" passes
        // with its inner space counted as one of the four characters.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 4) {
            getView().showError("请输入正确的驿站名称" + "(4-15位)");
            return;
        }
        String zipInput = getView().getZipInput().getText().toString().trim();
        if (StringUtils.isEmpty(zipInput) || zipInput.length() < 2) {
            getView().showError("请输入正确的联系人姓名" + "(2-6位)");
            return;
        }
        String streetInput = getView().getStreetInput().getText().toString().trim();
        // streetInput is the contact mobile sent as tell; fillPhoneNumber can pre-fill it.
        if (!PhoneUtils.isMobile(streetInput)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        String resultText = getView().getResultText().getText().toString().trim();
        // The prompt text is rejected just like an empty value, so a region must actually have
        // been picked.
        if (StringUtils.isEmpty(resultText) || resultText.equals("请选择驿站省市区")) {
            getView().showError("请选择省市区");
            return;
        }
        String nameInput = getView().getNameInput().getText().toString().trim();
        if (StringUtils.isEmpty(nameInput) || nameInput.length() < 5) {
            getView().showError("请输入正确的详细地址" + "(5-30位)");
            return;
        }

        // The dialog appears only after validation, so a rejected field never leaves a dialog
        // open.
        getView().showDialog2("发送中...", false, false);
        HttpRequest.removeCache("auth/smsimprove");

        ResultCallback2<HttpImproveResult> callback = new ResultCallback2<HttpImproveResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消填写");
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpImproveResult> result) {
                // 关闭等待对话框
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // 提示信息
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息填写成功" : result.getMessage());

                    // Only the first stored row is updated. A fresh object is used when no row
                    // exists yet.
                    UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo == null) {
                        userInfo = new UserInfoLitepal();
                    }
                    userInfo.setStage_name(phoneNumber);
                    userInfo.setName(zipInput);
                    userInfo.setTell(streetInput);

                    userInfo.setAddress(nameInput);
                    userInfo.setCity_address(resultText);
                    // Tells saveYzInfo whether the map-derived fields below were filled. It stays
                    // false when the view has no AddressBean.
                    boolean saveAmapData = false;
                    AddressBean addressBean = getView().getAddress();
                    if (addressBean != null) {
                        userInfo.setProvince(addressBean.getProvince());
                        userInfo.setCity(addressBean.getCity());
                        userInfo.setCity_code(addressBean.getCityLongCode());
                        userInfo.setDistrict(addressBean.getDistrict());
                        userInfo.setDistrict_code(addressBean.getAdCode());
                        userInfo.setTown(addressBean.getTownship());
                        userInfo.setTown_code(addressBean.getTowncode());
                        // Coordinates are stored as strings through String.valueOf, while the
                        // request sends the raw values.
                        userInfo.setLongitude(String.valueOf(addressBean.getLongitude()));
                        userInfo.setLatitude(String.valueOf(addressBean.getLatitude()));
                        saveAmapData = true;
                    }
                    userInfo.saveYzInfo(saveAmapData);
                    AppSettings.setYzInfoSaved(false);
                    Intent it = new Intent(getView().getActivity(), MainActivity.class);
                    it.putExtra("login", true);
                    it.putExtra("show_new_gift", true);
                    // show_anti_fraud is true only when the response carried data and that data
                    // asks for the tips. A null data object gives false.
                    it.putExtra("show_anti_fraud", result.getData() != null && result.getData().isShowAntiFraudTips());
                    getView().getActivity().startActivity(it);
                } else {
                    // A null result or an empty message falls back to a fixed text.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "登录失败" : result.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // 关闭等待对话框
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("注册失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public HttpImproveResult convertData(String data) {
                // An empty body maps to null instead of being parsed. A non-empty body is read by
                // a lenient Gson, which accepts some malformed JSON.
                return StringUtils.isEmpty(data) ? null : new GsonBuilder().setLenient().create().fromJson(data, HttpImproveResult.class);
            }

        };

        String phone = AppSettings.getMobile();
        String password = phone.substring(phone.length() - 6);

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone); //手机号
        map.put("password", password); //密码
        map.put("stage_name", phoneNumber);
        map.put("name", zipInput);
        map.put("tell", streetInput);
        map.put("city_address", resultText);
        map.put("address", nameInput);
        // Address fields are added only when the view has a picked address. province_code is sent
        // here but is not written to the local row.
        if (getView().getAddress() != null) {
            AddressBean addressBean = getView().getAddress();
            map.put("province_code", addressBean.getProvinceLongCode());
            map.put("province", addressBean.getProvince());
            map.put("city", addressBean.getCity());
            map.put("city_code", addressBean.getCityLongCode());
            map.put("district", addressBean.getDistrict());
            map.put("district_code", addressBean.getAdCode());
            map.put("town", addressBean.getTownship());
            map.put("town_code", addressBean.getTowncode());
            map.put("longitude", addressBean.getLongitude());
            map.put("latitude", addressBean.getLatitude());
        }
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("auth/smsimprove")
                .addParams(map)
                .post()
                .setRequestId("auth/smsimprove")
                .setLifecycleProvider(getView().getActivity())
                .build()
                .execute(callback);
    }

    /**
     * Copies the stored mobile into the contact field, so the user does not have to retype it.
     */
    public void fillPhoneNumber() {
        String phone = AppSettings.getMobile();
        getView().getStreetInput().setText(phone);
    }
}
