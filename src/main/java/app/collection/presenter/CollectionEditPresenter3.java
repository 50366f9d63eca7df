package app.collection.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.SettingLitepal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;

import app.customer.view.AddressPickerView;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * Presenter for the station info screen. It fills the form from the server, validates it, and
 * submits new or edited info.
 */
public class CollectionEditPresenter3 extends BasePresenter<AddressPickerView, LifecycleProvider> {

    private HttpCollectionInfoResult.InfoBean info;

    private SettingLitepal settingLitepal;

    private TimePicker timePicker;

    public CollectionEditPresenter3(AddressPickerView view, LifecycleProvider model) {
        super(view, model);
    }

    public void loadData() {
        // The setting is read before either request starts because both success callbacks read its
        // account type.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // Picker type 0 loads the user profile and submits new info. Any other type loads the
        // existing collection info for editing.
        if (getView().getPickerType() == 0) {
            loadUserInfo();
        } else {
            loadCollectionInfo();
        }
    }

    private void loadCollectionInfo() {
        HttpRequest.removeCache("collection/pddInfo");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Callbacks can arrive after the activity is closing, so UI calls are made only
                // while it is still alive.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    info = result.getData().getInfo();
                    getView().getDetailInput().setText(info.getTell());
                    getView().getStreetInput().setText(info.getName());
                    getView().getPostalInput().setText(info.getAddress());
                    getView().getCityInput().setText(info.getStage_name());
                    if (!TextUtils.isEmpty(info.getProvince())) {
                        // The label is built as "province-city-district-town", and
                        // showAddressPicker splits it on "-". Without a province, the free-text
                        // city address is shown instead.
                        getView().getStreetLabel().setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict() + "-" + info.getTown());
                    } else {
                        getView().getStreetLabel().setText(info.getCity_address());
                    }
                    final AddressBean addressBean = new AddressBean();
                    addressBean.setProvince(info.getProvince());
                    // The province code is taken as the first two characters of the city code,
                    // e.g. "440300" gives "44". The length check avoids a substring exception on
                    // one-character codes.
                    if (!TextUtils.isEmpty(info.getCity_code()) && info.getCity_code().length() >= 2) {
                        addressBean.setProvinceCode(info.getCity_code().substring(0, 2));
                    }
                    addressBean.setCity(info.getCity());
                    addressBean.setCityLongCode(info.getCity_code());
                    addressBean.setDistrict(info.getDistrict());
                    addressBean.setAdCode(info.getDistrict_code());
                    addressBean.setTownship(info.getTown());
                    addressBean.setTowncode(info.getTown_code());
                    // The stored coordinates go with the stored region, so an edit without a new
                    // pick sends them back unchanged.
                    if (!TextUtils.isEmpty(info.getLongitude()) && !TextUtils.isEmpty(info.getLatitude())) {
                        addressBean.setLongitude(Double.parseDouble(info.getLongitude()));
                        addressBean.setLatitude(Double.parseDouble(info.getLatitude()));
                    }
                    getView().setAddress(addressBean);
                    String time = info.getTime();
                    // The time is stored as "open-close", e.g. "08:00-20:00" splits into "08:00"
                    // and "20:00". The first part goes to the confirm label and the second to the
                    // cancel label, which saveInfo reads back as open and close time and joins the
                    // same way.
                    String[] ary = time.split("-");
                    getView().getConfirmLabel().setText(ary[0]);
                    getView().getCancelLabel().setText(ary[1]);
                    // Only account type 1 gets the open/review handling. Every other type sees the
                    // region row with the read-only hint and no field locking.
                    if (settingLitepal.getAccountType() == 1) {
                        String is_open = info.getIs_open();
                        // is_open "0" hides the status row and "1" shows the review state. Any
                        // other value leaves the row's visibility unchanged.
                        if (is_open.equals("0")) {
                            getView().getRegionRow().setVisibility(View.GONE);
                        } else if (is_open.equals("1")) {
                            String is_examine = info.getIs_examine();
                            getView().getRegionRow().setVisibility(View.VISIBLE);
                            // Under review ("2"), all four inputs are locked and the first three
                            // column rows disabled. Rejected ("0") shows the reason, and any other
                            // review value hides the row.
                            if (is_examine.equals("2")) {
                                getView().getHintLabel().setText("正在审核中，24h内处理完毕，请耐心等待");
                                lockEditText(getView().getPostalInput());
                                lockEditText(getView().getStreetInput());
                                lockEditText(getView().getDetailInput());
                                lockEditText(getView().getCityInput());
                                getView().getColumnRows().get(0).setEnabled(false);
                                getView().getColumnRows().get(1).setEnabled(false);
                                getView().getColumnRows().get(2).setEnabled(false);
                                getView().getTitleLabel().setVisibility(View.GONE);
                            } else if (is_examine.equals("0")) {
                                getView().getHintLabel().setText("审核未通过,原因:" + info.getReason());
                            } else {
                                getView().getRegionRow().setVisibility(View.GONE);
                            }
                        }
                    } else {
                        getView().getRegionRow().setVisibility(View.VISIBLE);
                        getView().getHintLabel().setText("当前为子账号，无权修改任何信息");
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    // Lenient parsing lets Gson accept JSON that strict mode rejects.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://api.courier.example/api/mobile/")
                .setPath("collection/pddInfo")
                .addParams(params)
                .post()
                .setRequestId("collection/pddInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 锁定输入框
     */
    private void lockEditText(final EditText editText) {
        // Both focus flags are cleared so the field cannot take focus or be typed into. Its text
        // can still be set in code.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }

    /**
     * 将文件中的内容读取到String中并返回
     *
     * @param fileName 文件路径和文件名
     * @param context  Context是为了取得assets对象
     * @return 返回字符串
     */
    public static String readAssetFile(String fileName, Context context) {
        // Lines are appended without separators, which is enough for a JSON asset. On an
        // IOException, whatever was read so far is returned, possibly an empty string.
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        BufferedReader bf;
        try {
            //打开fileName的文件
            bf = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    private ArrayList<Province> loadProvinces() {
        // The province list comes from the bundled city.json asset on every picker opening.
        String JsonStr = readAssetFile("city.json", getView().getActivity());
        final Type listType = new TypeToken<List<Province>>() {
        }.getType();
        return new Gson().fromJson(JsonStr, listType);
    }

    /**
     * Both times are parsed as HH:mm on the same base day and compared strictly. Equal times, or
     * an overnight span such as "22:00" to "06:00", return false. A parse failure also returns
     * false, so saveInfo rejects it.
     */
    public boolean isStartBeforeEnd(String dateInString1, String dateInString2) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date1 = sdf.parse(dateInString1);
            Date date2 = sdf.parse(dateInString2);

            if (date1.compareTo(date2) < 0) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveInfo() {
        String stationName = getView().getCityInput().getText().toString().trim();
        // Minimum lengths after trimming are 4 for the station name, 2 for the contact name and 4
        // for the address.
        if (TextUtils.isEmpty(stationName) || stationName.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }
        String linkMan = getView().getStreetInput().getText().toString().trim();
        if (StringUtils.isEmpty(linkMan) || linkMan.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }
        String openTime = getView().getConfirmLabel().getText().toString().trim();

        if (StringUtils.isEmpty(openTime)) {
            getView().showError("请选择开张时间");
            return;
        }
        String closeTime = getView().getCancelLabel().getText().toString().trim();
        if (StringUtils.isEmpty(closeTime)) {
            getView().showError("请选择歇业时间");
            return;
        }
        String phone = getView().getDetailInput().getText().toString().trim();
        if (!PhoneUtils.isPhone(phone)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        String cityInfo = getView().getStreetLabel().getText().toString().trim();
        // The placeholder text counts as no region chosen.
        if (StringUtils.isEmpty(cityInfo) || cityInfo.equals("请选择驿站省市区")) {
            getView().showError("请选择省市区");
            return;
        }
        String address = getView().getPostalInput().getText().toString().trim();
        if (StringUtils.isEmpty(address) || address.length() < 4) {
            getView().showError("请输入正确的详细地址");
            return;
        }

        // The time order is checked only after every field has passed its own check.
        if (!isStartBeforeEnd(openTime, closeTime)) {
            getView().showError("结束时间必须大于开始时间！");
            return;
        }
        AddressBean bean = getView().getAddress();

        Map<String, Object> params = new HashMap<>();

        if (getView().getPickerType() == 0) {
            params.put("stage_name", stationName);
            params.put("name", linkMan);
            params.put("tell", phone);
            params.put("time", openTime + "-" + closeTime);
            params.put("city_address", cityInfo);
            params.put("address", address);
            // The text fields are already in params, but returning here means nothing is sent
            // without an address bean.
            if (bean == null) {
                getView().showError("请优先选择地址信息");
                return;
            }
            params.put("province", bean.getProvince());
            params.put("city", bean.getCity());
            params.put("district", bean.getDistrict());
            // The province code is always sent empty in both branches. A province code is only
            // derived locally when loading.
            params.put("province_code", "");
            params.put("city_code", bean.getCityLongCode());
            params.put("district_code", bean.getAdCode());
            params.put("town", bean.getTownship());
            params.put("town_code", bean.getTowncode());
            params.put("longitude", bean.getLongitude() + "");
            params.put("latitude", bean.getLatitude() + "");
        } else {
            // unchanged only when every field equals the loaded info
            boolean isChanged = true;
            // Only the six text values are compared. The region picked into the address bean is
            // not, so choosing a new region that leaves the label text the same still counts as
            // unchanged. When nothing differs, params stays empty and the check further down stops
            // the submit.
            if (info != null && StringUtils.isEqual(stationName, info.getStage_name())
                    && StringUtils.isEqual(linkMan, info.getName())
                    && StringUtils.isEqual(phone, info.getTell())
                    && StringUtils.isEqual(openTime + "-" + closeTime, info.getTime())
                    && StringUtils.isEqual(cityInfo, info.getCity_address())
                    && StringUtils.isEqual(address, info.getAddress())) {
                isChanged = false;
            }
            if (isChanged) {
                params.put("stage_name", stationName);
                params.put("name", linkMan);
                params.put("tell", phone);
                params.put("time", openTime + "-" + closeTime);
                params.put("city_address", cityInfo);
                params.put("address", address);
                if (bean != null) {
                    params.put("province_code", "");
                    params.put("city_code", bean.getCityLongCode());
                    params.put("district_code", bean.getAdCode());
                    params.put("town", bean.getTownship());
                    params.put("town_code", bean.getTowncode());
                    params.put("longitude", bean.getLongitude() + "");
                    params.put("latitude", bean.getLatitude() + "");
                    params.put("province", bean.getProvince());
                    params.put("city", bean.getCity());
                    params.put("district", bean.getDistrict());
                } else if (info != null) {
                    // Without a newly picked address, only the non-empty region values from the
                    // loaded info are sent again, so empty loaded values are left out of the
                    // request.
                    if (!TextUtils.isEmpty(info.getProvince())) {
                        params.put("province", info.getProvince());
                    }
                    if (!TextUtils.isEmpty(info.getCity())) {
                        params.put("city", info.getCity());
                    }
                    if (!TextUtils.isEmpty(info.getCity_code())) {
                        params.put("city_code", info.getCity_code());
                    }
                    if (!TextUtils.isEmpty(info.getDistrict())) {
                        params.put("district", info.getDistrict());
                    }
                    if (!TextUtils.isEmpty(info.getDistrict_code())) {
                        params.put("district_code", info.getDistrict_code());
                    }
                    if (!TextUtils.isEmpty(info.getTown())) {
                        params.put("town", info.getTown());
                    }
                    if (!TextUtils.isEmpty(info.getTown_code())) {
                        params.put("town_code", info.getTown_code());
                    }
                    if (!TextUtils.isEmpty(info.getLongitude())) {
                        params.put("longitude", info.getLongitude());
                    }
                    if (!TextUtils.isEmpty(info.getLatitude())) {
                        params.put("latitude", info.getLatitude());
                    }
                }
            }
        }
        // With picker type 0 every field is always put, so this only stops an edit where nothing
        // differs from the loaded info.
        if (params.size() == 0) {
            getView().showError("您尚未修改任何信息,请确认后再提交");
            return;
        }

        HttpRequest.removeCache("collection/pddEditInfo");
        if (getView().getPickerType() == 0) {
            getView().showDialog2("提交中...", false, false);
        } else {
            getView().showDialog2("修改中...", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Picker type 0 follows a successful submit with the status change request,
                    // which closes the screen itself once it succeeds.
                    if (getView().getPickerType() == 0) {
                        changeStatus();
                    }
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息修改成功" : result.getMessage());
                    if (getView().getPickerType() != 0) {
                        getView().getActivity().finish();
                    }
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                // The raw body is passed on unchanged; success is read from the wrapping result.
                return data;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://api.courier.example/api/mobile/")
                .setPath("collection/pddEditInfo")
                .addParams(params)
                .post()
                .setRequestId("collection/pddEditInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void showAddressPicker() {
        ArrayList<Province> provinceLists = loadProvinces();
        final AddressPicker picker = new AddressPicker(getView().getActivity(), provinceLists);
        // The picker's window is stretched to full screen width.
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String selectedAddress = getView().getStreetLabel().getText().toString();
        if (!StringUtils.isEmpty(selectedAddress) && !selectedAddress.equals("请选择省市区")) {
            // The label may hold a four-part loaded value or a three-part picked one. Only the
            // first two or three parts seed the picker, and the county is empty when there are
            // fewer than three. A value without parts to split starts at the default below.
            String[] arrays = selectedAddress.split("-");
            if (arrays.length < 2) {
                picker.setSelectedItem("北京市", "北京市", "东城区");
            } else if (arrays.length < 3) {
                picker.setSelectedItem(arrays[0], arrays[1], "");
            } else {
                picker.setSelectedItem(arrays[0], arrays[1], arrays[2]);
            }
        } else {
            // With nothing chosen yet, the picker starts at this fixed province, city and
            // district.
            picker.setSelectedItem("北京市", "北京市", "东城区");
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province selectedProvince, City selectedCity, County selectedCounty) {
                // A pick writes a three-part "province-city-county" label with no town, replacing
                // any four-part label loaded from the server.
                getView().getStreetLabel().setText(selectedProvince.getAreaName() + "-"
                        + selectedCity.getAreaName() + "-"
                        + selectedCounty.getAreaName());
            }
        });
        picker.show();
    }

    public void showStartTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getConfirmLabel().setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

    public void showEndTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getCancelLabel().setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

    public void changeStatus() {
        HttpRequest.removeCache("collection/pddChangeStatus");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    getView().getActivity().finish();
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        new HttpRequest.Builder()
                .setUrl("https://api.courier.example/api/mobile/")
                .setPath("collection/pddChangeStatus")
                .addParams(params)
                .post()
                .setRequestId("collection/pddChangeStatus")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void loadUserInfo() {
        HttpRequest.removeCache("user/info");
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(getView().getActivity()) {

            // This load shows no progress dialog, so cancel and failure have nothing to dismiss
            // and are ignored.
            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                // A response counts only when it carries a non-empty token, not just data.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    HttpUserResult.UserInfo info = result.getData().getInfo();
                    if (info != null) {
                        // The row is hidden first and shown again below for any account type other
                        // than 1, together with the read-only hint.
                        getView().getRegionRow().setVisibility(View.GONE);
                        String address = info.getAddress();
                        getView().getPostalInput().setText(address);
                        String stageName = info.getStage_name();
                        getView().getStreetInput().setText(info.getName());
                        String tell = info.getTell();
                        getView().getDetailInput().setText(tell);
                        getView().getCityInput().setText(stageName);
                    }
                    if (settingLitepal.getAccountType() != 1) {
                        getView().getRegionRow().setVisibility(View.VISIBLE);
                        getView().getHintLabel().setText("当前为子账号，无权修改任何信息");
                    }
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
        Map<String, Object> params = new HashMap<>();
        params.put("is_charge_picture", 1);
        new HttpRequest.Builder()
                .setUrl("https://api.courier.example/api/mobile/")
                .setPath("user/info")
                .addParams(params)
                .post()
                .setRequestId("user/info")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }
}
