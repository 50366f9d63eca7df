/*
 * Drives a form for a station's record: its name, contact, phone, region, street address, opening
 * hours and three photos (the door front and both sides of an ID card). start picks the load step
 * by getView().getType(): type 0 posts collection/collectionInfo with the id from getGroupName,
 * and any other type posts collection/userDataInfo; either one fills the form and copies the
 * record into the presenter's fields. A photo reaches its field through two steps: uploadImage
 * fetches a signed storage config, and OssUploadCallback hands that config to uploadToOss, whose
 * success stores the resulting URL. submit validates the form and sends collection/editInfo; for
 * type 0 a success is followed by changeStatus before the screen closes.
 */
package app.collection.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.picker.TimePicker;

import app.customer.view.CustomerModifyView;
import app.core.BasePresenter;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.http.HttpRequest;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionResultListener;
import app.util.CameraUtils2;
import app.util.FileHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * Holds the form state shared by the asynchronous load, the photo uploads and submit; each network
 * callback reads the view through getView() at the moment it fires.
 */
public class CollectionEditPresenter extends BasePresenter<CustomerModifyView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Record from the last successful load, null until then; edit-mode submit compares the form
     * against it.
     */
    private HttpCollectionInfoResult.InfoBean info;
    /**
     * Order matters: the photo dialogs treat index 0 (take photo) as the camera and index 1
     * (album) as the gallery.
     */
    public String[] pickOptions = new String[]{"拍照","相册"};

    /**
     * Each of the three photo dialogs stores its newly shown dialog here, replacing the previous
     * one.
     */
    private AlertDialog photoDialog;
    /**
     * The start and end pickers each build a new picker and store it here.
     */
    private TimePicker timePicker;

    /**
     * Photo URLs that submit requires and sends; they come from the loaded record or from a
     * successful upload (flag 3 door, 1 ID front, 2 ID back).
     */
    private String doorHeadUrl;
    private String idFrontUrl;
    private String idBackUrl;

    /**
     * Region and coordinates copied from the loaded record; edit-mode submit overwrites them from
     * a newly picked address and resends them when the form changed. The coordinates stay strings
     * here, as the record returns them.
     */
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String town;
    private String townCode;
    private String longitude;
    private String latitude;
    /**
     * Stored user row, reloaded on every onResume; type-0 submit falls back to its region when the
     * view has no picked address.
     */
    private UserInfoLitepal userInfo;

    public CollectionEditPresenter(CustomerModifyView view, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(view, model);
    }

    /**
     * The settings row is read before either load request starts, because both load callbacks take
     * the account type from it.
     */
    public void start() {

        settings= LitePal.findFirst(SettingLitepal.class);
        // Type 0 loads the station record by id; every other type loads the current user's record.
        if (getView().getType() == 0) {
            loadCollectionInfo();

        } else {
            loadUserData();
        }
        // The alignment watchers use setTextDirection, which exists only from API 17, so older
        // devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bindAddressWatchers();
        }
    }
    /**
     * Returns true only when start is strictly earlier than end within one day: 09:00 and 21:00
     * give true, while 21:00 and 09:00, or two equal times, give false. Text that does not parse
     * as hours and minutes also gives false.
     */
    public boolean isEndAfterStart(String startTime, String endTime) {
        //String转Date
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            int i = df.parse(startTime).compareTo(df.parse(endTime));
            return (i < 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Checks the fields in order and stops at the first failure with its message, so one tap shows
     * one error. The getters are read as they stand: getMobileInput holds the station name,
     * getCidInput the contact, getNickNameInput the phone, getMobileLabel the region text and
     * getRemarkInput the street address.
     */
    public void submit() {
        String department = getView().getMobileInput().getText().toString().trim();
        // Anything shorter than 4 characters after trimming is rejected; a three-character name
        // fails here.
        if (TextUtils.isEmpty(department) || department.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }

        String name = getView().getCidInput().getText().toString().trim();
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }

        String phone = getView().getNickNameInput().getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            getView().showError("请输入正确的手机号");
            return;
        }
        String address = getView().getMobileLabel().getText().toString().trim();
        // Besides empty text, both placeholder prompts count as no region; loadUserData writes the
        // second prompt when the record has no province.
        if (StringUtils.isEmpty(address) || address.equals("请选择驿站省市区") || address.equals("请选择所在地区")) {
            getView().showError("请选择省市区");
            return;
        }
        String addressDetail = getView().getRemarkInput().getText().toString().trim();
        if (StringUtils.isEmpty(addressDetail) || addressDetail.length() < 4) {
            getView().showError("请输入正确的详细地址");
            return;
        }
        // All three photo URLs must exist before anything is sent; a new entry can only get them
        // from uploadToOss.
        if (StringUtils.isEmpty(doorHeadUrl)) {
            getView().showError("请选择门头照片");
            return;
        }

        if (StringUtils.isEmpty(idFrontUrl)) {
            getView().showError("请选择身份证的正面的照片");
            return;
        }

        if (StringUtils.isEmpty(idBackUrl)) {
            getView().showError("请选择身份证的反面的照片");
            return;
        }

        // Both times come from the picker labels in hour:minute form; a loaded record, or the
        // 09:00 and 21:00 defaults, fills them before any pick.
        String beginTime = getView().getNameLabel().getText().toString().trim();
        if (StringUtils.isEmpty(beginTime)) {
            getView().showError("请选择开张时间");
            return;
        }
        String endTime = getView().getCidLabel().getText().toString().trim();
        if (StringUtils.isEmpty(endTime)) {
            getView().showError("请选择歇业时间");
            return;
        }
        // Runs only after both times are present, so the comparison never sees empty text.
        if(!isEndAfterStart(beginTime,endTime)){
            getView().showError("结束时间必须大于开始时间！");
            return;
        }
        // Sent as one value such as 09:00-21:00; the load steps split it back on the dash.
        String time=beginTime+"-"+endTime;
        // Address from the view's picker, or null; when present, its region takes priority over
        // both the stored user row and the presenter's copied fields.
        AddressBean addressBean = getView().getAddress();

        Map<String, Object> params = new HashMap<>();
        // Type 0 puts every field, so the empty-params check below can only fire in edit mode.
        if (getView().getType() == 0) {
            // 新增驿站
            params.put("stage_name", department);
            params.put("name", name);
            params.put("tell", phone);
            params.put("city_address", address);
            params.put("address", addressDetail);
            params.put("mt_url", doorHeadUrl);
            params.put("sz_url", idFrontUrl);
            params.put("sf_url", idBackUrl);
            params.put("time", time);
            // The region comes from the picked address first, then from the stored user row, and
            // otherwise the submit stops with an error.
            if (addressBean != null) {
                // 从地址选择器获取
                params.put("province", addressBean.getProvince());
                params.put("city", addressBean.getCity());
                params.put("city_code", addressBean.getCityLongCode());
                params.put("district", addressBean.getDistrict());
                params.put("district_code", addressBean.getAdCode());
                params.put("town", addressBean.getTownship());
                params.put("town_code", addressBean.getTowncode());
                params.put("longitude", addressBean.getLongitude());
                params.put("latitude", addressBean.getLatitude());
            } else if (userInfo != null) {
                // 从用户信息获取
                params.put("province", userInfo.getProvince());
                params.put("city", userInfo.getCity());
                params.put("city_code", userInfo.getCity_code());
                params.put("district", userInfo.getDistrict());
                params.put("district_code", userInfo.getDistrict_code());
                params.put("town", userInfo.getTown());
                params.put("town_code", userInfo.getTown_code());
                params.put("longitude", userInfo.getLongitude());
                params.put("latitude", userInfo.getLatitude());
            } else {
                getView().showError("请选择地址信息");
                return;
            }
        } else {
            // 编辑现有驿站，只提交变化的字段
            if (addressBean != null) {
                // 地址已更改，使用新地址数据
                province = addressBean.getProvince();
                city = addressBean.getCity();
                cityCode = addressBean.getCityLongCode();
                district = addressBean.getDistrict();
                districtCode = addressBean.getAdCode();
                town = addressBean.getTownship();
                townCode = addressBean.getTowncode();
                // Concatenating with an empty string turns the numeric coordinates into text to
                // match the string fields.
                longitude = addressBean.getLongitude() + "";
                latitude = addressBean.getLatitude() + "";
            } else if (TextUtils.isEmpty(province)) {
                getView().showError("请选择地址信息");
                return;
            }

            // Edit mode compares the form against info from the load step; until that load has
            // finished, everything counts as changed. Region names, codes and coordinates are not compared on their
            // own; they are sent only when one of these nine values differs.
            boolean isParamChanged = false;
            isParamChanged = info == null || !StringUtils.isEqual(department, info.getStage_name()) || !StringUtils.isEqual(name, info.getName());
            isParamChanged = isParamChanged || !StringUtils.isEqual(phone, info.getTell()) ||
                    !StringUtils.isEqual(address, info.getCity_address());
            isParamChanged = isParamChanged || !StringUtils.isEqual(addressDetail, info.getAddress()) ||
                    !StringUtils.isEqual(doorHeadUrl, info.getMt_url());
            isParamChanged = isParamChanged || !StringUtils.isEqual(idFrontUrl, info.getSz_url()) ||
                    !StringUtils.isEqual(idBackUrl, info.getSf_url());
            isParamChanged = isParamChanged || !StringUtils.isEqual(time, info.getTime());

            // When anything changed, every field is resent, not only the ones that differ.
            if (isParamChanged) {
                params.put("stage_name", department);
                params.put("name", name);
                params.put("tell", phone);
                params.put("city_address", address);
                params.put("address", addressDetail);
                params.put("mt_url", doorHeadUrl);
                params.put("sz_url", idFrontUrl);
                params.put("sf_url", idBackUrl);
                params.put("province", province);
                params.put("city", city);
                params.put("city_code", cityCode);
                params.put("district", district);
                params.put("district_code", districtCode);
                params.put("town", town);
                params.put("town_code", townCode);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                // Replaces the city_address put earlier in this block with the region names joined
                // by dashes; province A, city B, district C and town D give A-B-C-D.
                params.put("city_address",province+"-"+city+"-"+district+"-"+town);
                params.put("time", time);
            }
        }

        // Can be empty only in edit mode, when none of the compared values differ.
        if (params.size() == 0) {
            getView().showError("您尚未修改任何信息,请确认后再提交");
            return;
        }

        // The key matches the request id set below, as in every request this presenter makes.
        HttpRequest.removeCache("collection/editInfo");

        if(getView().getType()==0){
            getView().showDialog2("新增中...", false, false);
        }else {
            getView().showDialog2("修改中...", false, false);
        }


        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cancel and failure touch the view only while its activity exists and is not
                // finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int status, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError(StringUtils.isEmpty(message) ? "修改失败" : message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Types 1 and 2 finish right after a successful edit; type 0 goes on to
                    // changeStatus, which closes the screen itself on success.
                    if (getView().getType() == 1 || getView().getType() == 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息修改成功" : result.getMessage());
                        getView().getActivity().finish();
                    } else {
                        changeStatus();
                    }
                } else {
                    // Falls back to the generic failure text when the reply or its message is
                    // missing.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        // Base address shared by every request here; setPath picks the endpoint.
        String url = "https://station.example/api/mobile/";
        new HttpRequest.Builder()
                .setUrl(url)
                .setPath("collection/editInfo")
                .addParams(params)
                .post()
                .setRequestId("collection/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 修改状态
     */
    public void changeStatus() {

        // Second step after a successful type-0 submit: posts type 1 with the id from getGroupName
        // and closes the screen on success. A failure keeps the screen open, after editInfo has
        // already succeeded.
        HttpRequest.removeCache("collection/changeStatus");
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
            public void onFailed(int status, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError(StringUtils.isEmpty(message) ? "修改失败" : message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    getView().getActivity().finish();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage(): "修改失败");
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        // type is fixed at 1; eid is the same id that the type-0 load sends.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("eid", getView().getGroupName());
        String url = "https://station.example/api/mobile/";
        new HttpRequest.Builder()
                .setUrl(url)
                .setPath("collection/changeStatus")
                .addParams(params)
                .post()
                .setRequestId("collection/changeStatus")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * First stored settings row, read in start; both load callbacks take the account type from it,
     * and the code treats 1 as the main account.
     */
    private SettingLitepal settings;

    /**
     * 选择门头照片
     */
    public void showDoorPhotoSourceDialog() {
        // Item 0 asks for the camera permission and then opens the camera with request code 17;
        // item 1 asks for storage read access and then opens the album with request code 18.
        photoDialog = new AlertDialog.Builder(getView().getActivity())
                .setItems(pickOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openCamera(getView().getActivity(), 17);
                                            }
                                        });
                                break;
                            case 1:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openAlbum(getView().getActivity(), 18);
                                            }
                                        });
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Same flow as the door-photo dialog, for the ID front, with request codes 21 (camera) and 22
     * (album).
     */
    public void showIdFrontSourceDialog() {
        photoDialog = new AlertDialog.Builder(getView().getActivity())
                .setItems(pickOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openCamera(getView().getActivity(), 21);
                                            }
                                        });
                                break;
                            case 1:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openAlbum(getView().getActivity(), 22);
                                            }
                                        });
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Same flow, for the ID back, with request codes 19 (camera) and 20 (album).
     */
    public void showIdBackSourceDialog() {
        photoDialog = new AlertDialog.Builder(getView().getActivity())
                .setItems(pickOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openCamera(getView().getActivity(), 19);
                                            }
                                        });
                                break;
                            case 1:
                                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        new PermissionResultListener() {
                                            @Override
                                            public void onGranted() {
                                                CameraUtils2.openAlbum(getView().getActivity(), 20);
                                            }
                                        });
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The picked time goes into the
     * label that submit reads as the closing time.
     */
    public void showEndTimePicker(){
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(-1, -2);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getCidLabel().setText(hour + ":" + minute);;
            }
        });
        timePicker.show();
    }
    /**
     * Same picker, writing into the label that submit reads as the opening time; its order against
     * the closing time is checked only at submit.
     */
    public void showStartTimePicker(){
        timePicker = new TimePicker(getView().getActivity());
        timePicker.getWindow().setLayout(-1, -2);
        timePicker.setLabel("时", "分");
        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                getView().getNameLabel().setText(hour + ":" + minute);;
            }
        });
        timePicker.show();
    }

    /**
     * 加载驿站资料
     */
    private void loadCollectionInfo() {

        // Posts the id from getGroupName and fills the form from the returned record.
        HttpRequest.removeCache("collection/collectionInfo");
        getView().showDialog2("获取中...", false, true);

        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int status, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                // A reply without a record fills nothing, so the form and the copied fields stay
                // as they were.
                if(result == null || result.getData() == null || result.getData().getInfo() == null){
                    return;
                }
                getView().dismissProgress();

                // Kept so that edit-mode submit can compare the form against it.
                info = result.getData().getInfo();
                getView().getNickNameInput().setText(info.getTell());
                getView().getCidInput().setText(info.getName());
                getView().getRemarkInput().setText(info.getAddress());
                getView().getMobileInput().setText(info.getStage_name());


                // With a province, the label shows the four region names joined by dashes and the
                // view gets an AddressBean rebuilt from the record; without one, the stored
                // combined address text is shown instead.
                if (!TextUtils.isEmpty(info.getProvince())) {
                    getView().getMobileLabel().setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict() + "-" + info.getTown());
                    AddressBean codeAddressBean = new AddressBean();
                    codeAddressBean.setProvince(info.getProvince());
                    // The province code is the first two characters of the city code, so 330100
                    // gives 33; a shorter code leaves it unset.
                    if (!TextUtils.isEmpty(info.getCity_code()) &&  info.getCity_code().length() >= 2) {
                        codeAddressBean.setProvinceCode(info.getCity_code().substring(0, 2));
                    }
                    codeAddressBean.setCity(info.getCity());
                    codeAddressBean.setCityLongCode(info.getCity_code());
                    codeAddressBean.setDistrict(info.getDistrict());
                    codeAddressBean.setAdCode(info.getDistrict_code());
                    codeAddressBean.setTownship(info.getTown());
                    codeAddressBean.setTowncode(info.getTown_code());
                    // The stored coordinates go with the stored region, so a save without a new
                    // pick sends them back unchanged.
                    if (!TextUtils.isEmpty(info.getLongitude()) && !TextUtils.isEmpty(info.getLatitude())) {
                        codeAddressBean.setLongitude(Double.parseDouble(info.getLongitude()));
                        codeAddressBean.setLatitude(Double.parseDouble(info.getLatitude()));
                    }
                    getView().setAddress(codeAddressBean);
                } else {
                    getView().getMobileLabel().setText(info.getCity_address());

                }
                // A value of 0 hides the notice row; the account-type check below can show it
                // again.
                int is_push =info.getIs_push();
                province=info.getProvince();
                city=info.getCity();
                cityCode=info.getCity_code();
                district=info.getDistrict();
                districtCode=info.getDistrict_code();
                town=info.getTown();
                townCode=info.getTown_code();
                longitude=info.getLongitude();
                latitude=info.getLatitude();
                if(is_push==0){
                    getView().getNameRow().setVisibility(View.GONE);
                }


                // Storing the record's URLs lets submit pass the photo checks without a new
                // upload, and keeps the edit comparison equal for photos the user did not touch.
                if (!TextUtils.isEmpty( info.getMt_url())) {
                    doorHeadUrl =  info.getMt_url();
                    // 显示门头照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getMt_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_door_head)
                                    .error(R.drawable.icon_collection_door_head)
                                    .centerCrop())
                            .into(getView().getBackImage());
                }

                if (! TextUtils.isEmpty( info.getSz_url())) {
                    idFrontUrl =  info.getSz_url();
                    // 显示身份证正面照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getSz_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_card_positive)
                                    .error(R.drawable.icon_collection_card_positive)
                                    .centerCrop())
                            .into(getView().getLicenseImage());
                }

                if (!TextUtils.isEmpty( info.getSf_url())) {
                    idBackUrl =  info.getSf_url();
                    // 显示身份证反面照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getSf_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_card_negative)
                                    .error(R.drawable.icon_collection_card_negative)
                                    .centerCrop())
                            .into(getView().getFrontImage());
                }

                // Any account type other than 1 gets a notice that this account may not change
                // anything; this step does not disable the inputs.
                if(settings.getAccountType()!=1){
                    //子账号无权修改
                    getView().getNameRow().setVisibility(View.VISIBLE);
                    getView().getRemarkLabel().setText("当前为子账号，无权修改任何信息");
                }

                // A missing time becomes empty text. Splitting 08:30-20:00 on the dash fills the
                // two labels; text with no dash gives one part, so the 09:00 and 21:00 defaults
                // are shown.
                String textTime =info.getTime();
                textTime =textTime==null? "" : textTime;
                String[] time=textTime.split("-");
                if(time.length>1){
                    getView().getNameLabel().setText(time[0]);
                    getView().getCidLabel().setText(time[1]);
                }else {
                    getView().getNameLabel().setText("09:00");
                    getView().getCidLabel().setText("21:00");
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String json) {
                // Parses with lenient Gson; empty text gives null, which onSucceeded treats as a
                // reply without a record.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {}.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };

        String url = "https://station.example/api/mobile/";
        Map<String, Object> params = new HashMap<>();
        params.put("eid", getView().getGroupName());
        new HttpRequest.Builder()
                .setUrl(url)
                .setPath("collection/collectionInfo")
                .addParams(params)
                .post()
                .setRequestId("collection/collectionInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * dropped; on an I/O error it returns whatever was read before the error, which may be empty.
     */
    public static String readAssetText(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assets = context.getAssets();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    assets.open(fileName)));
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Parses the city.json asset with Gson as a JSON list of Province entries.
     */
    private ArrayList<Province> loadProvinces() {
        String json = readAssetText("city.json",getView().getActivity());//读取assets目录下的json文件

        Type listType = new TypeToken<List<Province>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(json,listType);
    }


    /**
     * 加载用户资料
     */
    private void loadUserData() {

        // Unlike the station load, this request sends no parameters.
        HttpRequest.removeCache("collection/userDataInfo");
        getView().showDialog2("获取中...", false, true);

        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int status, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                // A null reply or null data dismisses the progress and stops; data without a
                // record stops without filling anything.
                if(result == null || result.getData() == null){
                    getView().dismissProgress();
                    return;
                }
                if(result.getData() == null || result.getData().getInfo() == null){
                    return;
                }
                getView().dismissProgress();
                info  = result.getData().getInfo();

                getView().getNickNameInput().setText( info.getTell());
                getView().getCidInput().setText( info.getName());
                getView().getRemarkInput().setText( info.getAddress());
                getView().getMobileInput().setText( info.getStage_name());
                // The label is set here, then replaced by the region prompt when the record has no
                // province; submit rejects that prompt until a region is picked.
                getView().getMobileLabel().setText( info.getProvince() + "-" +  info.getCity() + "-" +  info.getDistrict() + "-" +  info.getTown());

                AddressBean codeAddressBean = new AddressBean();
                codeAddressBean.setProvince( info.getProvince());
                // The province code comes from the first two characters of the city code, as in
                // the station load.
                if (!TextUtils.isEmpty( info.getCity_code()) &&  info.getCity_code().length() >= 2) {
                    codeAddressBean.setProvinceCode( info.getCity_code().substring(0, 2));
                }
                codeAddressBean.setCity( info.getCity());
                codeAddressBean.setCityLongCode( info.getCity_code());
                codeAddressBean.setDistrict( info.getDistrict());
                codeAddressBean.setAdCode( info.getDistrict_code());
                codeAddressBean.setTownship( info.getTown());
                codeAddressBean.setTowncode( info.getTown_code());
                // The stored coordinates go with the stored region, so a save without a new pick
                // sends them back unchanged.
                if (!TextUtils.isEmpty( info.getLongitude()) && !TextUtils.isEmpty( info.getLatitude())) {
                    codeAddressBean.setLongitude(Double.parseDouble( info.getLongitude()));
                    codeAddressBean.setLatitude(Double.parseDouble( info.getLatitude()));
                }
                getView().setAddress(codeAddressBean);

                // Copied so that edit-mode submit can resend the region when no new address is
                // picked.
                province= info.getProvince();
                city= info.getCity();
                cityCode= info.getCity_code();
                district= info.getDistrict();
                districtCode= info.getDistrict_code();
                town= info.getTown();
                townCode= info.getTown_code();
                longitude= info.getLongitude();
                latitude= info.getLatitude();

                if (TextUtils.isEmpty( info.getProvince())) {
                    getView().getMobileLabel().setText("请选择所在地区");
                }

                if (!TextUtils.isEmpty( info.getMt_url())) {
                    doorHeadUrl =  info.getMt_url();
                    // 显示门头照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getMt_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_door_head)
                                    .error(R.drawable.icon_collection_door_head)
                                    .centerCrop())
                            .into(getView().getBackImage());
                }

                if (! TextUtils.isEmpty( info.getSz_url())) {
                    idFrontUrl =  info.getSz_url();
                    // 显示身份证正面照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getSz_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_card_positive)
                                    .error(R.drawable.icon_collection_card_positive)
                                    .centerCrop())
                            .into(getView().getLicenseImage());
                }

                if (!TextUtils.isEmpty( info.getSf_url())) {
                    idBackUrl =  info.getSf_url();
                    // 显示身份证反面照片
                    com.bumptech.glide.Glide.with(getView().getActivity())
                            .load( info.getSf_url())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.icon_collection_card_negative)
                                    .error(R.drawable.icon_collection_card_negative)
                                    .centerCrop())
                            .into(getView().getFrontImage());
                }

                // Only the main account (type 1) gets review feedback. A status of 0 shows the
                // rejection reason; 2 locks every input, each photo and the address row and hides
                // submit while the record is under review; any other status hides the notice.
                if(settings.getAccountType()==1){//主账号
                    if( info.getIs_examine().equals("0")){//审核未通过
                        getView().getNameRow().setVisibility(View.VISIBLE);
                        getView().getRemarkLabel().setText("审核未通过,原因:"+ info.getReason());
                    }else if(info.getIs_examine().equals("2")){//审核中，资料不可编辑
                        getView().getNameRow().setVisibility(View.VISIBLE);
                        getView().getRemarkLabel().setText("信息审核中");
                        makeReadOnly(getView().getCidInput());
                        makeReadOnly(getView().getNickNameInput());
                        makeReadOnly(getView().getMobileInput());
                        makeReadOnly(getView().getRemarkInput());
                        getView().getFrontImage().setEnabled(false);
                        getView().getLicenseImage().setEnabled(false);
                        getView().getBackImage().setEnabled(false);
                        getView().getMobileRow().setEnabled(false);
                        getView().getSubmitLabel().setVisibility(View.GONE);
                    } else{
                        getView().getNameRow().setVisibility(View.GONE);
                    }
                }else {
                    //子账号无权修改
                    getView().getNameRow().setVisibility(View.VISIBLE);
                    getView().getRemarkLabel().setText("当前为子账号，无权修改任何信息");
                }
                // Same time split and 09:00/21:00 fallback as the station load.
                String textTime =info.getTime();
                textTime =textTime==null? "" : textTime;
                String[] time=textTime.split("-");
                if(time.length>1){
                    getView().getNameLabel().setText(time[0]);
                    getView().getCidLabel().setText(time[1]);
                }else {
                    getView().getNameLabel().setText("09:00");
                    getView().getCidLabel().setText("21:00");
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {}.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };

        String url = "https://station.example/api/mobile/";
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl(url)
                .setPath("collection/userDataInfo")
                .post()
                .setRequestId("collection/userDataInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 获取上传配置后上传图片
     */
    public void uploadImage(File file, int flag) {

        // First step of a photo upload: posts the file's name, its size, an image/jpeg type and
        // the flag as stype to get a signed storage config, and OssUploadCallback then starts
        // uploadToOss. A null or missing file does nothing and shows no message.
        if (file != null && file.exists()) {

            HttpRequest.removeCache("upload/img");
            getView().showDialog2("获取配置信息中...", false, false);

            String url = "https://station.example/api/mobile/";

            Map<String, Object> params = new HashMap<>();
            params.put("name",  file.getName());
            params.put("size", String.valueOf( file.length()));
            params.put("type", "image/jpeg");
            params.put("stype", flag);

            // The callback keeps this presenter, the file and the flag so it can pass them on to
            // uploadToOss.
            ResultCallback2<HttpOSSResult> callback = new OssUploadCallback(this, getView().getActivity(), file, flag);

            Map<String, Object> fileParams = new HashMap<>();
            fileParams.put("file", file);
            // The file stored in the callback's params is the one its failure handler offers to
            // send again.
            callback.setParams(fileParams);

            new HttpRequest.Builder()
                    .setUrl(url)
                    .setPath("upload/img")
                    .addParams(params)
                    .post()
                    .setRequestId("upload/img")
                    .setLifecycleProvider(getTarget())
                    .build()
                    .execute(callback);
        }
    }

    /**
     * 上传文件到OSS
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file, int flag) {

        // Second step: a multipart post straight to the config's host, carrying the signed fields
        // and the file; the object key is the config's dir followed by its savefile name.
        HttpRequest.removeCache(config.getHost());

        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());

        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("file", file);

        DownloadCallback callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消上传");
                }
            }

            @Override
            public void onFailed(int status, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError(StringUtils.isEmpty(message) ? "上传失败" : message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());

                    // Set before the request runs: host, a slash, then dir plus savefile, so host
                    // H, dir D/ and savefile F give H/D/F.
                    String resultUrl = (String) this.params.get("url");

                    // The flag picks the target: 3 for the door photo, 1 for the ID front, 2 for
                    // the ID back; any other flag stores nothing, but the file is still deleted.
                    if (flag == 3) {
                        doorHeadUrl = resultUrl;
                        // Only the displayed load gets the CameraUtils2.getCacheBuster query; the
                        // field keeps the bare URL that submit sends.
                        com.bumptech.glide.Glide.with(getView().getActivity())
                                .load(resultUrl + "?" + CameraUtils2.getCacheBuster())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.drawable.icon_collection_door_head)
                                        .error(R.drawable.icon_collection_door_head)
                                        .centerCrop())
                                .into(getView().getBackImage());
                    } else if (flag == 1) {
                        idFrontUrl = resultUrl;
                        // 显示身份证正面照片
                        com.bumptech.glide.Glide.with(getView().getActivity())
                                .load(resultUrl + "?" + CameraUtils2.getCacheBuster())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.drawable.icon_collection_card_positive)
                                        .error(R.drawable.icon_collection_card_positive)
                                        .centerCrop())
                                .into(getView().getLicenseImage());
                    }else if (flag == 2) {
                        idBackUrl = resultUrl;
                        // 显示身份证反面照片
                        com.bumptech.glide.Glide.with(getView().getActivity())
                                .load(resultUrl + "?" + CameraUtils2.getCacheBuster())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.drawable.icon_collection_card_negative)
                                        .error(R.drawable.icon_collection_card_negative)
                                        .centerCrop())
                                .into(getView().getFrontImage());
                    }
                    // The local file is deleted only after a successful upload, so after a failure
                    // it remains for another try.
                    FileHelper.deleteFile(file);

                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }

            @Override
            public void notifyProgress(File file, long currentSize, long totalSize, float percent, int current, int all) {

            }
        };

        // Stored on the callback before the upload starts so that onSucceeded can read the final
        // URL from this.params.
        Map<String, Object> callbackParams = new HashMap<>();
        callbackParams.put("isUpload", true);
        callbackParams.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(callbackParams);

        new HttpRequest.Builder()
                .setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(fileParams)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build()
                .uploadFiles(callback);
    }

    /**
     * Keeps the alignment of the four text inputs in step with their content as the user types.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindAddressWatchers() {

        bindTextWatcher(getView().getMobileInput());
        bindTextWatcher(getView().getRemarkInput());
        bindTextWatcher(getView().getNickNameInput());
        bindTextWatcher(getView().getCidInput());
    }

    /**
     * An empty input aligns to the start with right-to-left direction; an input with text aligns
     * to the end with left-to-right direction.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateTextAlignment(EditText editText, String content) {

        if (TextUtils.isEmpty(content)) {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * Removes focus and the cursor so the text cannot be edited, and uses the same end alignment
     * as a filled input.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void makeReadOnly(EditText editText) {

        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    /**
     * Applies the alignment once for the current text, then again after every change.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindTextWatcher(final EditText editText) {

        updateTextAlignment(editText, editText.getText().toString());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextAlignment(editText, s.toString());
            }
        });
    }

    /**
     * Refreshed on each resume so that type-0 submit uses the latest stored user row as its region
     * fallback.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfo=LitePal.findFirst(UserInfoLitepal.class);
    }
}
