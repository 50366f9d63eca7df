/*
 * Presenter for a collection-point edit screen that either loads the account's user info (picker
 * type 0) or fetches the stored collection record for type 10 or 11, fills the view's inputs from
 * it, and later validates the inputs and posts them back. loadData must run first: it loads the
 * SettingLitepal row whose account type the response callbacks read, then picks one of the two
 * load paths. In edit mode, submit compares the inputs with the fetched collectionInfo and sends
 * nothing if every field matches, so it depends on fetchInfo having succeeded. Both time-picker
 * methods write "hour:minute" into the labels that submit reads as the opening and closing times.
 */
package app.collection.presenter;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.qqtheme.framework.entity.Province;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.customer.view.AddressPickerView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;

import cn.qqtheme.framework.picker.TimePicker;

import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;

public class CollectionEditPresenter2 extends BasePresenter<AddressPickerView, LifecycleProvider> {
    /**
     * First SettingLitepal row, set by loadData; its account type decides whether the screen is
     * locked with the sub-account hint.
     */
    private SettingLitepal setting;
    /**
     * Record from the last successful fetchInfo response; submit compares the edited inputs
     * against it and falls back to its region fields when no address has been picked.
     */
    private HttpCollectionInfoResult.InfoBean collectionInfo;
    /**
     * Given at construction; 10 and 11 select the info and edit endpoints, and any other value
     * makes fetchInfo and submit return without a request.
     */
    private int type;
    /**
     * Holds the most recently created picker; each show method replaces it with a new one.
     */
    private TimePicker timePicker;

    /**
     * The type is kept only for choosing endpoints; nothing is loaded until loadData is called.
     */
    public CollectionEditPresenter2(AddressPickerView view, LifecycleProvider model, int type) {
        super(view, model);
        this.type = type;
    }

    /**
     * Turning off both touch and plain focus stops the field from taking input while its text
     * stays visible.
     */
    private void setNotFocusable(EditText view) {
        view.setFocusableInTouchMode(false);
        view.setFocusable(false);
    }

    /**
     * Clears any cache under the chosen path, shows a non-cancellable "loading" dialog, then posts
     * an empty parameter map; the request id equals the path.
     */
    private void fetchInfo() {
        final String path;
        if (type == 10) {
            path = "collection/kuaishouInfo";
        } else if (type == 11) {
            path = "collection/jdInfo";
        } else {
            path = null;
        }
        // A null path means an unsupported type, so no dialog is shown and nothing is sent.
        if (TextUtils.isEmpty(path)) return;
        HttpRequest.removeCache(path);
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Cancellation and failure only close the dialog, and only while the activity is
                // still alive; the inputs stay empty.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int status, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    // Field mapping follows the view's getters as named: tell goes to the detail
                    // input, name to the street input, address to the postal input and stage_name
                    // to the city input.
                    collectionInfo = result.getData().getInfo();
                    getView().getDetailInput().setText(collectionInfo.getTell());
                    getView().getStreetInput().setText(collectionInfo.getName());
                    getView().getPostalInput().setText(collectionInfo.getAddress());
                    getView().getCityInput().setText(collectionInfo.getStage_name());
                    // A stored province means the four region parts are joined with "-", for
                    // example "A-B-C-D"; otherwise the stored city_address string is shown as is.
                    if (!TextUtils.isEmpty(collectionInfo.getProvince())) {
                        getView().getStreetLabel().setText(collectionInfo.getProvince() + "-" + collectionInfo.getCity() + "-" + collectionInfo.getDistrict() + "-" + collectionInfo.getTown());
                    } else {
                        getView().getStreetLabel().setText(collectionInfo.getCity_address());
                    }

                    AddressBean addressBean = new AddressBean();
                    addressBean.setProvince(collectionInfo.getProvince());

                    // The province code is taken as the first two characters of the city code, so
                    // "110101" gives "11"; codes shorter than two characters leave it unset.
                    if (!TextUtils.isEmpty(collectionInfo.getCity_code()) && collectionInfo.getCity_code().length() >= 2) {
                        addressBean.setProvinceCode(collectionInfo.getCity_code().substring(0, 2));
                    }

                    addressBean.setCity(collectionInfo.getCity());
                    addressBean.setCityLongCode(collectionInfo.getCity_code());
                    addressBean.setDistrict(collectionInfo.getDistrict());
                    addressBean.setAdCode(collectionInfo.getDistrict_code());
                    addressBean.setTownship(collectionInfo.getTown());
                    addressBean.setTowncode(collectionInfo.getTown_code());
                    // The stored coordinates go with the stored region, so an edit without a new
                    // pick sends them back unchanged.
                    if (!TextUtils.isEmpty(collectionInfo.getLongitude()) && !TextUtils.isEmpty(collectionInfo.getLatitude())) {
                        addressBean.setLongitude(Double.parseDouble(collectionInfo.getLongitude()));
                        addressBean.setLatitude(Double.parseDouble(collectionInfo.getLatitude()));
                    }

                    // The rebuilt AddressBean is handed to the view so a later submit can send the
                    // stored region without a new pick.
                    getView().setAddress(addressBean);

                    // The stored time is expected as "start-end", for example "08:00-20:00",
                    // giving "08:00" for the confirm label and "20:00" for the cancel label.
                    String[] time = collectionInfo.getTime().split("-");

                    getView().getConfirmLabel().setText(time[0]);
                    getView().getCancelLabel().setText(time[1]);

                    // Account type 1 sees the review state; any other type gets the region row
                    // shown with a hint that sub-accounts cannot change anything.
                    if (setting.getAccountType() == 1) {
                        String is_open = collectionInfo.getIs_open();
                        // is_open "0" hides the hint row; "1" shows it and the text depends on
                        // is_examine; other values leave the row as it was.
                        if (is_open.equals("0")) {
                            getView().getRegionRow().setVisibility(View.GONE);
                        } else if (is_open.equals("1")) {
                            String is_examine = collectionInfo.getIs_examine();
                            getView().getRegionRow().setVisibility(View.VISIBLE);
                            // is_examine "2" means under review: the hint says so, the four inputs
                            // and the first three column rows are locked, and the title is hidden.
                            if (is_examine.equals("2")) {
                                getView().getHintLabel().setText("正在审核中，24h内处理完毕，请耐心等待");
                                setNotFocusable(getView().getPostalInput());
                                setNotFocusable(getView().getStreetInput());
                                setNotFocusable(getView().getDetailInput());
                                setNotFocusable(getView().getCityInput());
                                getView().getColumnRows().get(0).setEnabled(false);
                                getView().getColumnRows().get(1).setEnabled(false);
                                getView().getColumnRows().get(2).setEnabled(false);
                                getView().getTitleLabel().setVisibility(View.GONE);
                            } else if (is_examine.equals("0")) {
                                String message = "审核未通过,原因:" + collectionInfo.getReason();
                                getView().getHintLabel().setText(message);
                            } else {
                                // Any other is_examine value hides the hint row.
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
                // Empty data yields null instead of a parse; lenient Gson tolerates loosely formed
                // JSON.
                if (!StringUtils.isEmpty(data)) {
                    java.lang.reflect.Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();

        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Joins all lines of an asset file with no separators between them; on an IOException it logs
     * the error and returns whatever was read before it, possibly "".
     */
    public static String readAsset(String file, Context context) {
        final StringBuilder buf = new StringBuilder();
        AssetManager manager = context.getAssets();
        BufferedReader in;
        try {
            in = new BufferedReader(new InputStreamReader(manager.open(file)));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Parses the city.json asset into a list of Province objects with Gson.
     */
    private ArrayList<Province> loadCities() {
        String text = readAsset("city.json", getView().getActivity());
        java.lang.reflect.Type listType = new com.google.gson.reflect.TypeToken<List<Province>>() {
        }.getType();
        return new com.google.gson.Gson().fromJson(text, listType);
    }

    /**
     * Parses both strings as "HH:mm" and requires start strictly earlier: "08:00" to "20:00" is
     * true, equal times are false, and "22:00" to "06:00" is false because no overnight wrap is
     * handled.
     */
    public boolean isStartBeforeEnd(String startTime, String endTime) {
        SimpleDateFormat msdf = new SimpleDateFormat("HH:mm");
        Date start = null;
        Date end = null;
        try {
            start = msdf.parse(startTime);
            end = msdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return false;
        }
        return start.compareTo(end) < 0;
    }

    /**
     * Validates inputs in a fixed order and stops at the first failure with its own error message,
     * then builds the parameter map for edit or create mode and posts it to the edit path.
     */
    public void submit() {
        final String path;
        if (type == 10) {
            path = "collection/kuaishouEditInfo";
        } else if (type == 11) {
            path = "collection/jdEditInfo";
        } else {
            path = null;
        }
        if (TextUtils.isEmpty(path)) return;
        String city_name = getView().getCityInput().getText().toString().trim();
        // Stage name must be at least 4 characters after trimming, contact name at least 2.
        if (TextUtils.isEmpty(city_name) || city_name.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }
        String manger = getView().getStreetInput().getText().toString().trim();
        if (StringUtils.isEmpty(manger) || manger.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }
        String startTime = getView().getConfirmLabel().getText().toString().trim();
        if (StringUtils.isEmpty(startTime)) {
            getView().showError("请选择开张时间");
            return;
        }
        String endTime = getView().getCancelLabel().getText().toString().trim();
        if (StringUtils.isEmpty(endTime)) {
            getView().showError("请选择歇业时间");
            return;
        }

        String phone = getView().getDetailInput().getText().toString().trim();
        // Phone format is judged only by PhoneUtils.isPhone.
        if (!PhoneUtils.isPhone(phone)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        String street = getView().getStreetLabel().getText().toString().trim();
        // The street label still holding its placeholder text counts as no region chosen.
        if (StringUtils.isEmpty(street) || street.equals("请选择驿站省市区")) {
            getView().showError("请选择省市区");
            return;
        }


        String detail_address = getView().getPostalInput().getText().toString().trim();
        if (StringUtils.isEmpty(detail_address) || detail_address.length() < 4) {
            getView().showError("请输入正确的详细地址");
            return;
        }

        // Time order is checked last, after every field is known to be present.
        if (!isStartBeforeEnd(startTime, endTime)) {
            getView().showError("结束时间必须大于开始时间！");
            return;
        }

        // In create mode a null address blocks submission; in edit mode it only switches to the
        // stored region fields.
        AddressBean addressBean = getView().getAddress();
        Map<String, Object> params = new HashMap<>();
        // Editing existing info: only send the fields when something was changed
        if (getView().getPickerType() != 0) {
            //判断是否修改
            boolean has_change_info;
            boolean has_change_address;
            // True only when stage name, contact, phone and the joined "start-end" time all equal
            // the stored values.
            has_change_info = StringUtils.isEqual(city_name, collectionInfo.getStage_name()) && StringUtils.isEqual(manger, collectionInfo.getName())
                    && StringUtils.isEqual(phone, collectionInfo.getTell()) && StringUtils.isEqual(startTime + "-" + endTime, collectionInfo.getTime());

            // True only when the region label and detail address both equal the stored ones.
            has_change_address = StringUtils.isEqual(street, collectionInfo.getCity_address()) && StringUtils.isEqual(detail_address, collectionInfo.getAddress());
            // Collapses both checks into one flag that is true only when nothing at all differs.
            if (has_change_info && has_change_address) {
                has_change_info = true;
            } else {
                has_change_info = false;
            }
            // If anything differs, every text field is sent, not just the changed ones; if nothing
            // differs the map stays empty and is rejected below.
            if (!has_change_info) {
                params.put("stage_name", city_name);
                params.put("name", manger);
                params.put("tell", phone);
                params.put("time", startTime + "-" + endTime);
                params.put("city_address", street);
                params.put("address", detail_address);
                // A picked or restored address supplies all region fields; province_code is always
                // sent as an empty string, and coordinates become strings such as 116.4 giving
                // "116.4".
                if (addressBean != null) {
                    params.put("province_code", "");
                    params.put("city_code", addressBean.getCityLongCode());
                    params.put("district_code", addressBean.getAdCode());
                    params.put("town", addressBean.getTownship());
                    params.put("town_code", addressBean.getTowncode());
                    params.put("longitude", addressBean.getLongitude() + "");
                    params.put("latitude", addressBean.getLatitude() + "");

                    params.put("province", addressBean.getProvince());
                    params.put("city", addressBean.getCity());
                    params.put("district", addressBean.getDistrict());

                } else {
                    // Without an AddressBean only the non-empty stored region fields are sent, so
                    // blank ones are omitted rather than cleared.
                    if (!TextUtils.isEmpty(collectionInfo.getProvince())) {
                        params.put("province", collectionInfo.getProvince());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getCity())) {
                        params.put("city", collectionInfo.getCity());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getCity_code())) {
                        params.put("city_code", collectionInfo.getCity_code());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getDistrict())) {
                        params.put("district", collectionInfo.getDistrict());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getDistrict_code())) {
                        params.put("district_code", collectionInfo.getDistrict_code());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getTown())) {
                        params.put("town", collectionInfo.getTown());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getTown_code())) {
                        params.put("town_code", collectionInfo.getTown_code());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getLongitude())) {
                        params.put("longitude", collectionInfo.getLongitude());
                    }
                    if (!TextUtils.isEmpty(collectionInfo.getLatitude())) {
                        params.put("latitude", collectionInfo.getLatitude());
                    }

                }

            }
        } else {
            // Create mode always sends every field, so the empty-map check below never fires here.
            params.put("stage_name", city_name);
            params.put("name", manger);
            params.put("tell", phone);
            params.put("time", startTime + "-" + endTime);
            params.put("city_address", street);
            params.put("address", detail_address);

            // Fields already put are discarded by returning here when no address has been chosen.
            if (addressBean == null) {
                getView().showError("请优先选择地址信息");
                return;
            }

            params.put("province", addressBean.getProvince());
            params.put("city", addressBean.getCity());
            params.put("district", addressBean.getDistrict());
            params.put("province_code", "");
            params.put("city_code", addressBean.getCityLongCode());
            params.put("district_code", addressBean.getAdCode());
            params.put("town", addressBean.getTownship());
            params.put("town_code", addressBean.getTowncode());
            params.put("longitude", addressBean.getLongitude() + "");
            params.put("latitude", addressBean.getLatitude() + "");
        }

        // Only reachable as empty in edit mode when every input matched the stored record.
        if (params.size() == 0) {
            getView().showError("您尚未修改任何信息,请确认后再提交");
            return;
        }
        HttpRequest.removeCache(path);
        // Dialog text differs between edit and create mode; the dialog cannot be cancelled.
        if (getView().getPickerType() != 0) {
            getView().showDialog2("修改中...", false, false);
        } else {
            getView().showDialog2("提交中...", false, false);
        }

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cancellation closes the dialog and shows a cancelled message, guarded so a
                // finishing activity is not touched.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int status, String error) {

                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    // A server error text is shown when present, otherwise a generic failure
                    // message.
                    if (StringUtils.isEmpty(error)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(error);
                    }
                }

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                // On success the server message, or a default success text, is shown and the
                // screen closes; otherwise the server message or a failure text is shown and the
                // screen stays open.
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息修改成功" : result.getMessage());
                    getView().getActivity().finish();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String convertData(String data) {
                // The raw response text is passed through unparsed.
                return data;
            }


        };


        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }

    /**
     * Builds a full-width hour and minute picker whose pick writes "hour:minute" into the cancel
     * label.
     */
    public void showStartTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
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
     * Same picker setup, but the pick goes to the confirm label, which submit reads as the start
     * time.
     */
    public void showEndTimePicker() {
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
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
     * Requests user/info with is_charge_picture set to 1 and fills the inputs from the returned
     * user; cancellation and failure are ignored.
     */
    public void loadUserInfo() {
        HttpRequest.removeCache("user/info");
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int status, String error) {
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                // A response without a token is ignored entirely, so neither the inputs nor the
                // sub-account hint change.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    HttpUserResult.UserInfo userInfo = result.getData().getInfo();
                    if (userInfo != null) {
                        // The hint row is hidden first, then shown again below for non-primary
                        // accounts.
                        getView().getRegionRow().setVisibility(View.GONE);
                        String address = userInfo.getAddress();
                        getView().getPostalInput().setText(address);
                        String shop_name = userInfo.getStage_name();
                        getView().getStreetInput().setText(userInfo.getName());
                        String area_code = userInfo.getTell();
                        getView().getDetailInput().setText(area_code);
                        getView().getCityInput().setText(shop_name);
                    }

                    // Account types other than 1 see the sub-account hint, matching the rule in
                    // fetchInfo.
                    if (setting.getAccountType() != 1) {
                        getView().getRegionRow().setVisibility(View.VISIBLE);
                        getView().getHintLabel().setText("当前为子账号，无权修改任何信息");
                    }
                }
            }

            @Override
            public HttpUserResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    java.lang.reflect.Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_charge_picture", 1);

        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("user/info")
                .addParams(params)
                .post()
                .setRequestId("user/info")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }

    /**
     * Setting must be loaded before either request starts because both success callbacks read its
     * account type; picker type 0 loads user info, any other value fetches the stored record.
     */
    public void loadData() {
        setting = LitePal.findFirst(SettingLitepal.class);
        if (getView().getPickerType() == 0) {
            loadUserInfo();
        } else {
            fetchInfo();
        }
    }

}
