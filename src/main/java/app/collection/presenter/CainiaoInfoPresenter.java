/*
 * Loads station details into a shared address form and submits edits back to the server. loadData
 * first reads the local SettingLitepal record, then picks a source by the view's picker type: type
 * 0 loads the user profile, any other value loads the collection info and keeps it in
 * collectionInfo. submitInfo reads the same inputs and labels, validates them in order and posts
 * them. After a successful edit it chains changeStatus, which finishes the activity once that
 * second post succeeds. The view's widget names do not match their content: the detail input holds
 * the phone, the street input the contact name, the postal input the detailed address, the city
 * input the station name, the street label the province-city-district text, and the confirm and
 * cancel labels the opening and closing times.
 */
package app.collection.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.customer.view.AddressPickerView;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.SettingLitepal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class CainiaoInfoPresenter extends BasePresenter<AddressPickerView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Holds only the most recently created time picker; each show method replaces it with a new
     * instance.
     */
    private TimePicker timePicker;
    /**
     * Set only when the collection info request succeeds, so it stays null in picker type 0 or
     * before that response arrives. submitInfo treats null as "everything changed".
     */
    private HttpCollectionInfoResult.InfoBean collectionInfo;
    /**
     * Assigned in loadData before either request is sent, so the success callbacks can read the
     * account type from it.
     */
    private SettingLitepal setting;

    public CainiaoInfoPresenter(AddressPickerView review, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(review, model);
    }

    /**
     * Concatenates the asset's lines with the line breaks dropped, which is harmless for JSON
     * because newlines are only whitespace there. If opening or reading throws an IOException, the
     * stack trace is printed and whatever text was read so far is returned, which may be an empty
     * string.
     */
    public static String readAssetText(String strFileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得Assets一个管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        BufferedReader bufferedReader = null;
        String line;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open(strFileName)));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Entry point that must run before submitInfo, because it fills the form and sets setting and
     * collectionInfo, which later steps rely on.
     */
    public void loadData() {
        setting = LitePal.findFirst(SettingLitepal.class);
        // 0 获取用户信息
        if (getView().getPickerType() == 0) {
            loadUserInfo();
        }
        // 1 获取菜鸟服务站信息
        else {
            loadCollectionInfo();
        }
    }

    /**
     * 获取菜鸟服务站信息
     */
    private void loadCollectionInfo() {
        // Clears the cache under the same key used as the request id below, so the form is filled
        // from a fresh response.
        HttpRequest.removeCache("collection/cainiaoInfo");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Skips all UI work when the view or its activity is gone or finishing, so a late
                // callback does not touch a dead screen.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                getView().dismissProgress();
                // A missing body leaves the form empty and collectionInfo unchanged, so a later
                // submit will count every field as changed.
                if (result == null || result.getData() == null || result.getData().getInfo() == null) return;

                collectionInfo = result.getData().getInfo();
                getView().getDetailInput().setText(collectionInfo.getTell());
                getView().getStreetInput().setText(collectionInfo.getName());
                getView().getPostalInput().setText(collectionInfo.getAddress());
                getView().getCityInput().setText(collectionInfo.getStage_name());
                getView().getStreetLabel().setText(collectionInfo.getCity_address());
                // The server time is stored as "open-close". With limit -1, "08:00-20:00" splits
                // into ["08:00", "20:00"], "08:00" gives just ["08:00"], and null or "" gives
                // [""]. The closing label is therefore blank whenever there is no dash, and any
                // parts after the second one are ignored.
                String time = collectionInfo.getTime() == null ? "" : collectionInfo.getTime();
                String[] split = time.split("-", -1);
                getView().getConfirmLabel().setText(split[0]);
                getView().getCancelLabel().setText(split.length > 1 ? split[1] : "");
                // 总账号
                if (setting.getAccountType() == 1) {
                    String is_open = collectionInfo.getIs_open();
                    if (is_open.equals("0")) {
                        getView().getRegionRow().setVisibility(View.GONE);
                    }
                    else if (is_open.equals("1")) {
                        String is_examine = collectionInfo.getIs_examine();
                        getView().getRegionRow().setVisibility(View.VISIBLE);
                        // 审核中: 锁定所有输入
                        if (is_examine.equals("2")) {
                            getView().getHintLabel().setText("正在审核中，24h内处理完毕，请耐心等待");
                            disableInput(getView().getPostalInput());
                            disableInput(getView().getStreetInput());
                            disableInput(getView().getDetailInput());
                            disableInput(getView().getCityInput());

                            getView().getColumnRows().get(0).setEnabled(false);
                            getView().getColumnRows().get(1).setEnabled(false);
                            getView().getColumnRows().get(2).setEnabled(false);
                            getView().getTitleLabel().setVisibility(View.GONE);
                        }
                        else if (is_examine.equals("0")) {
                            getView().getHintLabel().setText("审核未通过,原因:" + collectionInfo.getReason());
                        }
                        else {
                            getView().getRegionRow().setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    // Other account types only get the read-only notice; the inputs themselves are
                    // not disabled here.
                    getView().getRegionRow().setVisibility(View.VISIBLE);
                    getView().getHintLabel().setText("当前为子账号，无权修改任何信息");
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String data) {
                // Lenient Gson tolerates loosely formed JSON. An empty body yields null instead of
                // throwing.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        // The request sends no parameters; the server identifies the station from the session
        // alone.
        Map<String, Object> parameters = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest httpRequest = builder
                .setUrl("https://courier.example/api/mobile/")
                .setPath("collection/cainiaoInfo")
                .addParams(parameters)
                .post()
                .setRequestId("collection/cainiaoInfo")
                .setLifecycleProvider(getTarget())
                .build();
        httpRequest.execute(callback);
    }

    public void showAddressPicker() {
        ArrayList<Province> provinces = loadProvinces();
        final AddressPicker picker = new AddressPicker(getView().getActivity(), provinces);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
        // wraps its height.
        picker.getWindow().setLayout(-1, -2);
        String localCity = getView().getStreetLabel().getText().toString();
        // The label is parsed only when it holds real text and not the placeholder, so the picker
        // opens on the current selection.
        if (!StringUtils.isEmpty(localCity) && !localCity.equals("请选择省市区")) {
            // "A-B-C" preselects province A, city B and county C. "A-B" gives county "", and "A"
            // gives city and county "". Extra parts beyond the third are ignored.
            String[] split = localCity.split("-");
            if (split.length < 3) {
                picker.setSelectedItem(split[0], split.length > 1 ? split[1] : "", "");
            } else {
                picker.setSelectedItem(split[0], split[1], split[2]);
            }
        } else {
            // Without a usable label, the picker opens on a fixed default of province, city and
            // district.
            picker.setSelectedItem("北京市", "北京市", "东城区");
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Writes the same dash-joined format that the preselection above parses and that
                // submitInfo sends as city_address.
                getView().getStreetLabel().setText(
                        province.getAreaName() + "-" +
                                city.getAreaName() + "-" +
                                county.getAreaName());
            }
        });
        picker.show();
    }

    /**
     * Reads and parses the bundled city.json on the calling thread every time the picker opens;
     * nothing is cached between calls.
     */
    private ArrayList<Province> loadProvinces() {
        //读取
        String text = readAssetText("city.json", getView().getActivity());
        // 解析
        Gson gson = new Gson();
        Type type = new TypeToken<List<Province>>() {}.getType();
        return gson.fromJson(text, type);
    }

    /**
     * Checks fields one at a time in a fixed order; the first failure shows a message and stops.
     * After trimming, the station name and the detailed address need at least 4 characters, the
     * contact name at least 2, both times must be set, the phone must pass PhoneUtils.isMobile,
     * and the region label must not be empty or the placeholder.
     */
    public void submitInfo() {
        // 驿站名称
        String cityName = getView().getCityInput().getText().toString().trim();
        if (TextUtils.isEmpty(cityName) || cityName.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }
        // 联系人姓名
        String streetName = getView().getStreetInput().getText().toString().trim();
        if (StringUtils.isEmpty(streetName) || streetName.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }
        // 开张时间
        String confirm = getView().getConfirmLabel().getText().toString().trim();
        if (StringUtils.isEmpty(confirm)) {
            getView().showError("请选择开张时间");
            return;
        }
        // 歇业时间
        String cancel = getView().getCancelLabel().getText().toString().trim();
        if (StringUtils.isEmpty(cancel)) {
            getView().showError("请选择歇业时间");
            return;
        }
        // 手机号
        String phone = getView().getDetailInput().getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        // 省市区
        String city = getView().getStreetLabel().getText().toString().trim();
        if (StringUtils.isEmpty(city) || city.equals("请选择驿站省市区")) {
            getView().showError("请选择省市区");
            return;
        }
        // 详细地址
        String postalCode = getView().getPostalInput().getText().toString().trim();
        if (StringUtils.isEmpty(postalCode) || postalCode.length() < 4) {
            getView().showError("请输入正确的详细地址");
            return;
        }

        // Type 0 always sends all six fields. Other types send them only if at least one differs
        // from the loaded collectionInfo, and then still send all six, not just the changed ones.
        Map<String, Object> parameters = new HashMap<>();
        if (getView().getPickerType() == 0) {
            parameters.put("stage_name", cityName);
            parameters.put("name", streetName);
            parameters.put("tell", phone);
            parameters.put("time", confirm + "-" + cancel);
            parameters.put("city_address", city);
            parameters.put("address", postalCode);
        }
        // 仅在有改动时提交
        else {
            // The three checks cover all six fields, and any one mismatch sets the flag. The time
            // is rebuilt as "open-close", so labels "08:00" and "20:00" must match a stored
            // "08:00-20:00" exactly to count as unchanged.
            boolean isChange = false;
            // 名称或姓名 有改变
            if (collectionInfo == null || !StringUtils.isEqual(cityName, collectionInfo.getStage_name()) ||
                    !StringUtils.isEqual(streetName, collectionInfo.getName())) {
                isChange = true;
            }
            // 时间或联系方式 有改变
            if (collectionInfo == null || !StringUtils.isEqual(phone, collectionInfo.getTell()) ||
                    !StringUtils.isEqual((confirm + "-" + cancel), collectionInfo.getTime())) {
                isChange = true;
            }
            // 省市区或详细地址 有改变
            if (collectionInfo == null || !StringUtils.isEqual(city, collectionInfo.getCity_address()) ||
                    !StringUtils.isEqual(postalCode, collectionInfo.getAddress())) {
                isChange = true;
            }
            if (isChange) {
                parameters.put("stage_name", cityName);
                parameters.put("name", streetName);
                parameters.put("tell", phone);
                parameters.put("time", confirm + "-" + cancel);
                parameters.put("city_address", city);
                parameters.put("address", postalCode);
            }
        }
        // An empty map can only happen outside type 0, when nothing differs from the loaded data.
        if (parameters.size() == 0) {
            getView().showError("您尚未修改任何信息,请确认后再提交");
            return;
        }
        // The dialog text depends on the mode: type 0 says submitting, other types say modifying.
        HttpRequest.removeCache("collection/cainiaoEditInfo");
        if (getView().getPickerType() == 0) {
            getView().showDialog2("提交中...", false, false);
        } else {
            getView().showDialog2("修改中...", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消修改");
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    String message = "修改失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showError(message);
                } else {
                    // A successful edit is not the end of the flow. changeStatus opens its own
                    // progress dialog and closes the screen only when that second request
                    // succeeds.
                    changeStatus();
                }
            }

            @Override
            public String convertData(String data) {
                // The body is passed through unparsed; only the success flag and message of the
                // result are used.
                return data;
            }
        };
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest httpRequest = builder
                .setUrl("https://courier.example/api/mobile/")
                .setPath("collection/cainiaoEditInfo")
                .addParams(parameters)
                .post()
                .setRequestId("collection/cainiaoEditInfo")
                .setLifecycleProvider(getTarget())
                .build();

        httpRequest.execute(callback);
    }

    /**
     * Sets the closing time label to the picked hour and minute joined by a colon. That label is
     * later sent as the part after the dash in "time".
     */
    public void showCloseTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(-1, -2);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getCancelLabel().setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

    /**
     * Same as the closing picker, but it writes the opening time into the confirm label, which
     * becomes the part before the dash.
     */
    public void showOpenTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(-1, -2);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getConfirmLabel().setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

    /**
     * Also reachable directly. It posts a fixed type of 1 and, on success, shows the server
     * message (or a default text) and finishes the activity. Failures keep the screen open so the
     * user can retry.
     */
    public void changeStatus() {
        HttpRequest.removeCache("collection/cainiaoChangeStatus");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消修改");
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    String message = "修改失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showError(message);
                } else {
                    String message = "状态修改成功";
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    // showError is used here to show the success text as well, right before the
                    // activity is closed.
                    getView().showError(message);
                    getView().getActivity().finish();
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type", 1);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest httpRequest = builder
                .setUrl("https://courier.example/api/mobile/")
                .setPath("collection/cainiaoChangeStatus")
                .addParams(parameters)
                .post()
                .setRequestId("collection/cainiaoChangeStatus")
                .setLifecycleProvider(getTarget())
                .build();

        httpRequest.execute(callback);
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        HttpRequest.removeCache("user/info");
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String error) {
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                if (result == null || result.getData() == null || StringUtils.isEmpty(result.getData().getToken())) {
                    return;
                }
                HttpUserResult.UserInfo info = result.getData().getInfo();
                if (info != null) {
                    // The notice row is hidden while the profile is filled in. The account check
                    // below shows it again for non-main accounts, so the order of these two steps
                    // matters.
                    getView().getRegionRow().setVisibility(View.GONE);
                    String address = info.getAddress();
                    getView().getPostalInput().setText(address);  // 详细地址
                    String stageName = info.getStage_name();
                    getView().getStreetInput().setText(info.getName()); // 联系人
                    String tell = info.getTell();
                    getView().getDetailInput().setText(tell);   // 手机号
                    getView().getCityInput().setText(stageName); // 驿站名称
                    getView().getStreetLabel().setText(info.getCity_address()); // 省市区
                }
                // 非总账号
                if (setting.getAccountType() != 1) {
                    getView().getRegionRow().setVisibility(View.VISIBLE);
                    getView().getHintLabel().setText("当前为子账号，无权修改任何信息");
                }
            }

            @Override
            public HttpUserResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> prems = new HashMap<>();
        // The request always sends is_charge_picture set to 1.
        prems.put("is_charge_picture", 1);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest httpRequest = builder.setUrl("https://courier.example/api/mobile/").setPath("user/info").addParams(prems).post()
                .setRequestId("user/info").setLifecycleProvider(getTarget()).build();
        httpRequest.execute(callback);
    }

    /**
     * Turns off focus in both touch and normal modes, so the soft keyboard cannot edit the field.
     * setText still works, so code can keep filling it.
     */
    private void disableInput(EditText editText) {
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }
}
