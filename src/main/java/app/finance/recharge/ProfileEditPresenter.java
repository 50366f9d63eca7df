/*
 * Lets a user view and edit stored profile and address details, submit changes to the server, pick
 * a province-city-county region and upload a new avatar image. initView runs first: it loads the
 * account setting, then fillUserInfo copies the first stored UserInfoLitepal row into presenter
 * fields, the inputs and an AddressBean handed to the view, and accountType decides whether inputs
 * stay editable. submitChanges reads the inputs back, validates them, posts them to user/change
 * and, on success, writes the submitted values into the stored row and closes the activity. The
 * avatar path has two requests in sequence: showPhotoPicker gets a camera or album image,
 * uploadAvatar fetches an upload config, and uploadToOss posts the file with signed form fields
 * and stores the resulting URL.
 */
package app.finance.recharge;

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

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.picker.AddressPicker;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.ui.contract.AddressEditView;
import app.util.CameraUtils2;
import app.util.FileHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * Holds a snapshot of the stored user record and the account setting between calls. Every method
 * reaches the screen through getView(), and each request passes getTarget() to
 * setLifecycleProvider.
 */
public class ProfileEditPresenter extends BasePresenter<AddressEditView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Contact phone, filled from the stored row by fillUserInfo.
     */
    private String tell;

    private String userName;

    private String address;

    /**
     * Loaded by initView. showAddressPicker reads it without a null check, so initView must run
     * before the picker opens, and isCompanyAccount reports false until then.
     */
    private SettingLitepal setting;

    /**
     * The row fillUserInfo last read, or null when no row is stored.
     */
    private UserInfoLitepal userInfo;

    /**
     * These three are only used to fill the view: the stage name input, the region text when no
     * province is stored, and the avatar image URL.
     */
    private String stageName;
    private String cityAddress;
    private String avatar;

    public ProfileEditPresenter(AddressEditView v, com.trello.rxlifecycle3.LifecycleProvider m) {
        super(v, m);
    }

    /**
     * Region details of the current address. fillUserInfo loads them from storage, submitChanges
     * replaces them from the view's AddressBean when one exists, and they are sent only as a
     * group.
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
     * Aligns an input by its content: empty text gets START gravity with right-to-left direction,
     * any other text gets END gravity with left-to-right direction. Direction is set only on API
     * 17 and above, where setTextDirection exists.
     */
    private void applyTextGravity(EditText editText, String text) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (TextUtils.isEmpty(text)) {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                editText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                editText.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Locks an input against focus and cursor display and pins it to END alignment with
     * left-to-right direction, the same look applyTextGravity gives non-empty text.
     */
    private void disableEditing(EditText editText) {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    /**
     * Applies the alignment once for the text already present, then again after every edit. Only
     * afterTextChanged does work, because it sees the final content.
     */
    private void bindTextWatcher(final EditText editText) {
        applyTextGravity(editText, editText.getText().toString());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                applyTextGravity(editText, text);
            }
        });
    }

    /**
     * Reads an asset as text by appending its lines with the line breaks dropped. On an
     * IOException the stack trace is printed and whatever was read so far is returned, possibly an
     * empty string.
     */
    public static String readAssetFile(String file, Context context) {
        StringBuilder asset = new StringBuilder();

        AssetManager assetMgr = context.getAssets();

        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetMgr.open(file)));
            String line;
            while ((line = bf.readLine()) != null) {
                asset.append(line);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return asset.toString();
    }

    /**
     * Parses the bundled city.json asset into the Province/City/County tree the AddressPicker
     * takes. The TypeToken carries the generic List<Province> type, so Gson builds Province
     * objects rather than maps. The asset is read and parsed anew on every call.
     */
    private ArrayList<Province> loadProvinces() {
        String data = readAssetFile("city.json", getView().getActivity());
        Type listType = new TypeToken<List<Province>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(data, listType);
    }

    /**
     * Attaches the alignment watcher to the four text inputs. initView calls it only for editable
     * accounts.
     */
    private void bindAllTextWatchers() {
        bindTextWatcher(getView().getDetailEdit());
        bindTextWatcher(getView().getPhoneEdit());
        bindTextWatcher(getView().getNameEdit());
        bindTextWatcher(getView().getPostcodeEdit());
    }

    /**
     * Setting must be loaded before the accountType branch below, and fillUserInfo must run before
     * it too, so that the locked inputs already hold their stored text.
     */
    public void initView() {
        setting = LitePal.findFirst(SettingLitepal.class);

        this.fillUserInfo();

        // Any other accountType gets locked inputs, a hidden save button and a visible picker
        // layout. accountType 1 keeps the inputs editable with live alignment and hides the picker
        // layout.
        if (setting.getAccountType() != 1) {
            // 只有 accountType 为 1 的账号可编辑

            disableEditing(getView().getPostcodeEdit());
            disableEditing(getView().getNameEdit());
            disableEditing(getView().getDetailEdit());
            disableEditing(getView().getPhoneEdit());

            getView().getSaveText().setVisibility(View.GONE);
            getView().getPickerLayout().setVisibility(View.VISIBLE);
        } else {
            bindAllTextWatchers();
            getView().getPickerLayout().setVisibility(View.GONE);
        }
    }

    /**
     * True only after initView has loaded a setting whose accountType is 1.
     */
    public boolean isCompanyAccount() {
        return setting != null && setting.getAccountType() == 1;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns without
     * sending. For example, a stage name of "abc" (3 characters) stops at the first check even
     * when every other input is valid.
     */
    public void submitChanges() {
        String stage_name = getView().getDetailEdit().getText().toString().trim();
        if (TextUtils.isEmpty(stage_name) || stage_name.length() < 4) {
            getView().showError("请输入正确的驿站名称");
            return;
        }

        // The getters hold these values: PostcodeEdit the contact name, NameEdit the phone,
        // CancelText the region text and PhoneEdit the detailed address. fillUserInfo fills them
        // the same way.
        String name = getView().getPostcodeEdit().getText().toString().trim();
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            getView().showError("请输入正确的联系人姓名");
            return;
        }

        String tell = getView().getNameEdit().getText().toString().trim();
        if (!PhoneUtils.isMobile(tell)) {
            getView().showError("请输入正确的手机号");
            return;
        }

        // The prompt text itself is rejected, so a region text still equal to it counts as no
        // region chosen.
        String city_address = getView().getCancelText().getText().toString().trim();
        if (StringUtils.isEmpty(city_address) || city_address.equals("请选择驿站所在地区")) {
            getView().showError("请选择驿站所在地区");
            return;
        }

        String address = getView().getPhoneEdit().getText().toString().trim();
        if (StringUtils.isEmpty(address) || address.length() < 5) {
            getView().showError("请输入正确的详细地址");
            return;
        }

        // Without a bean from the view, the region fields keep what fillUserInfo loaded, so the
        // stored region is sent again unchanged.
        AddressBean addressBean = getView().getAddressBean();
        if (addressBean != null) {
            province = addressBean.getProvince();
            city = addressBean.getCity();
            cityCode = addressBean.getCityCode();
            district = addressBean.getDistrict();
            districtCode = addressBean.getAdCode();
            town = addressBean.getTownship();
            townCode = addressBean.getTowncode();
            // Concatenating with "" turns the numeric coordinates into strings, the same form
            // UserInfoLitepal stores them in.
            longitude = "" + addressBean.getLongitude();
            latitude = "" + addressBean.getLatitude();
        }

        Map<String, Object> pairs = new HashMap<>();
        pairs.put("stage_name", stage_name); //驿站名称
        pairs.put("name", name); //联系人姓名
        pairs.put("tell", tell);//联系人电话
        pairs.put("city_address", city_address); //地区
        pairs.put("address", address); //详细地址

        // The nine region keys go out together or not at all, and only province decides which. A
        // stored record with no province and no picked bean sends just the five base fields.
        if (!TextUtils.isEmpty(province)) {
            pairs.put("province", province); //省
            pairs.put("city", city); //市
            pairs.put("city_code", cityCode); //城市编码
            pairs.put("district", district); //区
            pairs.put("district_code", districtCode); //地区编码
            pairs.put("town", town); //乡镇
            pairs.put("town_code", townCode); //乡镇编码
            pairs.put("longitude", longitude); //经度
            pairs.put("latitude", latitude); //纬度
        }

        // Clears the cache entry under the key this request also uses as its request id, then
        // shows a progress dialog that the callbacks dismiss.
        HttpRequest.removeCache("user/change");
        getView().showDialog2("修改中...", false, false);

        // convertData passes the body through unchanged, so the payload is the raw string. The
        // cancel and failure handlers return early when the view or activity is gone or finishing,
        // so they never touch a closed screen.
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消修改");
            }

            @Override
            public void onFailed(int errCode, String ret) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(ret)) ret = "修改失败";
                getView().showError(ret);
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                // Success needs both a non-null result and isSuccessfully(). A server message,
                // when present, replaces the default text; showError carries success messages here
                // as well.
                if (data != null && data.isSuccessfully()) {
                    String message = data.getMessage();
                    getView().showError(StringUtils.isEmpty(message) ? "信息修改成功" : message);

                    // Updates the first stored UserInfoLitepal row using the locals captured at
                    // validation time.
                    UserInfoLitepal settings = LitePal.findFirst(UserInfoLitepal.class);
                    getView().getNameEdit().setText(ProfileEditPresenter.this.tell);

                    getView().getPostcodeEdit().setText(userName);

                    getView().getPhoneEdit().setText(ProfileEditPresenter.this.address);

                    settings.stage_name = stage_name; //驿站名称

                    settings.name = name; //联系人姓名
                    settings.tell = tell;//联系人电话
                    settings.address = address; //详细地址

                    // The view's bean is read again here instead of reusing the earlier value, so
                    // whatever bean the view holds when the response arrives is what gets stored.
                    AddressBean addressBean = getView().getAddressBean();
                    if (addressBean != null) {
                        settings.province = addressBean.getProvince(); //省
                        settings.city = addressBean.getCity(); //市
                        settings.city_code = addressBean.getCityCode(); //城市编码
                        settings.district = addressBean.getDistrict(); //区
                        settings.district_code = addressBean.getAdCode(); //地区编码
                        settings.town = addressBean.getTownship(); //乡镇
                        settings.town_code = addressBean.getTowncode(); //乡镇编码
                        settings.longitude = "" + addressBean.getLongitude(); //经度
                        settings.latitude = "" + addressBean.getLatitude(); //纬度
                    }


                    // The row is saved before finish(), so the record is written even though the
                    // screen closes right after.
                    settings.saveOrUpdate();
                    // closes this activity
                    getView().getActivity().finish();
                } else {
                    // Falls back to the default failure text when there is no result or it carries
                    // no message.
                    String message = "修改失败";
                    if (data != null) {
                        if (!StringUtils.isEmpty(data.getMessage())) {
                            message = data.getMessage();
                        }
                    }
                    getView().showError(message);
                }
            }
        };

        // The request id matches the cache key cleared above.
        HttpRequest request = new HttpRequest.Builder().setUrl("https://app-server.example/api/mobile/").setPath("user/change")
                .addParams(pairs).setRequestId("user/change").setLifecycleProvider(getTarget()).build();

        request.execute(callback);
    }

    /**
     * Opens the picker only for accountType 1 and preselects from the current region text split on
     * "-". For example, "A-B" selects (A, B, ""), "A" selects (A, "", ""), and a four-part
     * province-city-district-town text from fillUserInfo uses only its first three parts. Empty
     * text falls back to a fixed default entry.
     */
    public void showAddressPicker() {
        if (setting.getAccountType() == 1) {

            ArrayList<Province> data = loadProvinces();
            AddressPicker picker = new AddressPicker(getView().getActivity(), data);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            picker.getWindow().setLayout(-1, -2);

            String text = getView().getCancelText().getText().toString();
            if (StringUtils.isEmpty(text)) {
                picker.setSelectedItem("北京市", "北京市", "东城区");
            } else {
                String[] texts = text.split("-");
                if (texts.length < 3) {
                    picker.setSelectedItem(texts[0], texts.length > 1 ? texts[1] : "", "");
                } else {
                    picker.setSelectedItem(texts[0], texts[1], texts[2]);
                }
            }
            // A pick only rewrites the region text as three dash-joined names, which submitChanges
            // later sends as city_address. The view's AddressBean is left as it was.
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    getView().getCancelText().setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
                }
            });
            picker.show();
        }
    }

    /**
     * Copies the first stored UserInfoLitepal row into the fields and the view, rebuilds an
     * AddressBean for the view and loads the avatar. When no row exists, the fields keep their
     * earlier values, so a repeat call cannot blank out what is already shown.
     */
    public void fillUserInfo() {

        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        this.userInfo = userInfo;

        if (userInfo != null) {
            tell = userInfo.tell;
            userName = userInfo.name;
            address = userInfo.address;
            stageName = userInfo.stage_name;
            cityAddress = userInfo.city_address;
            avatar = userInfo.avatar;
            province = userInfo.province;
            city = userInfo.city;
            cityCode = userInfo.city_code; //城市编码
            district = userInfo.district; //区
            districtCode = userInfo.district_code; //地区编码
            town = userInfo.town; //乡镇
            townCode = userInfo.town_code; //乡镇编码
            longitude = userInfo.longitude; //经度
            latitude = userInfo.latitude; //纬度
        }

        getView().getNameEdit().setText(tell);
        getView().getPostcodeEdit().setText(userName);
        getView().getPhoneEdit().setText(address);
        getView().getDetailEdit().setText(stageName);

        // With a province stored, the region text is rebuilt from four parts,
        // province-city-district-town. Without one, the stored city_address string is shown as it
        // is.
        if (!TextUtils.isEmpty(province)) {
            getView().getCancelText().setText(province + "-" + city + "-" + district + "-" + town);
        } else {
            getView().getCancelText().setText(cityAddress);
        }

        AddressBean addressBean = new AddressBean();
        addressBean.setProvince(province);
        // The province code is the first two characters of the city code; for example, "110100"
        // gives "11". Empty or one-character codes leave it unset.
        if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 2) {
            addressBean.setProvinceCode(cityCode.substring(0, 2));
        }
        addressBean.setCity(city);
        addressBean.setCityCode(cityCode);
        addressBean.setDistrict(district);
        addressBean.setAdCode(districtCode);
        addressBean.setTownship(town);
        addressBean.setTowncode(townCode);
        // The stored coordinates go with the stored region, so a save without a new pick keeps them.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            addressBean.setLongitude(Double.parseDouble(longitude));
            addressBean.setLatitude(Double.parseDouble(latitude));
        }

        // The bean rebuilt from storage goes to the view, and submitChanges reads the view's bean
        // back through getAddressBean.
        getView().setAddress(addressBean);

        // The query appended from CameraUtils2.cacheBuster() changes the URL that Glide keys its
        // cache by. The default avatar drawable serves as both the placeholder and the error
        // image, and the result is cropped to a circle.
        com.bumptech.glide.Glide.with(getView().getActivity())
                .load(avatar + "?" + CameraUtils2.cacheBuster())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.icon_mine_avatar)
                        .error(R.drawable.icon_mine_avatar)
                        .circleCrop())
                .into(getView().getLocateImage());
    }

    // 编辑头像

    public String[] pickOptions = new String[]{"拍照", "相册"};

    /**
     * Shows a two-item chooser. The item index picks the source: 0 is the camera and 1 is the
     * album.
     */
    public void showPhotoPicker() {
        new androidx.appcompat.app.AlertDialog.Builder(getView().getActivity()).setItems(pickOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The camera needs CAMERA permission and opens with code 1. The album
                        // needs READ_EXTERNAL_STORAGE and opens with code 2, so the two results
                        // carry different codes. On denial, both hand the details to
                        // PermissionDeniedToast.
                        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                CameraUtils2.openCamera(getView().getActivity(), 1);
                            }

                            @Override
                            public void onDenied(List permissions, String message, boolean hasShowNeverAsk) {
                                PermissionDeniedToast.showDeniedToast(this, permissions, message, hasShowNeverAsk);
                            }
                        });
                        break;
                    case 1:
                        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                CameraUtils2.openAlbum(getView().getActivity(), 2);
                            }

                            @Override
                            public void onDenied(List permissions, String message, boolean hasShowNeverAsk) {
                                PermissionDeniedToast.showDeniedToast(this, permissions, message, hasShowNeverAsk);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Second step of the avatar upload: posts the file straight to the config's host with the
     * signed form fields from the config. On success, shows the new image, stores its URL and
     * deletes the local file.
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.removeCache(config.getHost());

        Map<String, Object> uploadParams = new HashMap<>();
        uploadParams.put("OSSAccessKeyId", config.getAccessid());
        uploadParams.put("callback", config.getCallback());
        uploadParams.put("policy", config.getPolicy());
        uploadParams.put("signature", config.getSignature());
        // The object key is the config's directory followed by its file name, and the url param
        // built below uses the same pair.
        uploadParams.put("key", config.getDir() + config.getSavefile());

        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        // The cancel and failure handlers skip all UI work once the view or activity is gone or
        // finishing. notifyProgress is left empty, so no upload progress is shown.
        DownloadCallback callback = new DownloadCallback<String>(getView().getActivity()) {

            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消上传");
            }

            @Override
            public void onFailed(int errCode, String ret) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(ret)) ret = "上传失败";
                getView().showError(ret);
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                if (data != null && data.isSuccessfully()) {
                    String message = data.getMessage();
                    getView().showError(StringUtils.isEmpty(message) ? "上传成功" : message);

                    // params is the map attached by setParams below before the upload starts. Its
                    // url entry must be a String for the image and stored avatar to update.
                    if (params != null && params.containsKey("url") && params.get("url") instanceof String) {
                        String url = (String) params.get("url");
                        com.bumptech.glide.Glide.with(getView().getActivity())
                                .load(url + "?" + CameraUtils2.cacheBuster())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.drawable.icon_mine_avatar)
                                        .error(R.drawable.icon_mine_avatar)
                                        .circleCrop())
                                .into(getView().getLocateImage());

                        // The new URL goes into the first stored user row, so later fillUserInfo
                        // calls show it.
                        UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);
                        info.avatar = url;
                        info.saveOrUpdate();
                    }

                    // 删除已上传的本地文件
                    FileHelper.deleteFile(file);

                } else {
                    String message = "上传失败";
                    if (data != null) {
                        if (!StringUtils.isEmpty(data.getMessage())) {
                            message = data.getMessage();
                        }
                    }
                    getView().showError(message);
                }
            }

            @Override
            public void notifyProgress(File file, long totalSize, long current, float progress, int totalCount, int currentCount) {

            }

        };

        // Attached before uploadFiles runs, because onSucceeded reads url from this map. For
        // example, host "h", dir "a/" and savefile "b.jpg" give "h/a/b.jpg", the same key uploaded
        // above.
        Map<String, Object> params = new HashMap<>();
        params.put("isUpload", true);
        params.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params);

        // The empty path posts to the host itself, and the host also serves as the request id and
        // the cache key cleared at the top.
        HttpRequest request = new HttpRequest.Builder().setUrl(config.getHost()).setPath("")
                .addParams(uploadParams).setFiles(files).setRequestId(config.getHost()).setLifecycleProvider(getTarget()).build();

        request.uploadFiles(callback);
    }

    /**
     * First step of the avatar upload: asks upload/yavatar for an upload config, describing the
     * file by name, byte size and a fixed image/jpeg type, then passes the config to uploadToOss.
     * A null or missing file returns at once, before any dialog appears.
     */
    public void uploadAvatar(File file) {
        if (file == null || !file.exists()) return;

        HttpRequest.removeCache("upload/yavatar");
        getView().showDialog2("获取配置信息中...", false, false);

        Map<String, Object> uploadParams = new HashMap<>();
        uploadParams.put("name", file.getName());
        uploadParams.put("size", String.valueOf(file.length()));
        uploadParams.put("type", "image/jpeg");

        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public HttpOSSResult convertData(String data) {
                // An empty body converts to null. Otherwise a lenient Gson parses it into
                // HttpOSSResult.
                if (StringUtils.isEmpty(data)) {
                    return null;
                } else {
                    return new GsonBuilder()
                            .setLenient()
                            .create()
                            .fromJson(data, new TypeToken<HttpOSSResult>() {
                            }.getType());
                }
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消上传");
            }

            @Override
            public void onFailed(int errCode, String ret) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(ret)) ret = "获取配置信息失败";

                // A retry is offered only while the local file still exists. The file travels with
                // the dialog as its data, and confirming calls uploadAvatar again, so the retry
                // starts over from the config request.
                File file = null;
                if (params != null && params.containsKey("file")) {
                    file = (File) params.get("file");
                }

                if (file != null && file.exists()) {
                    String msg = ret + ",是否重新提交?";
                    new MessageDialog(getView().getActivity()).showMessage("提示", msg, "取消", "提交",
                            new MessageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Object data) {
                                    onComplete();
                                    if (data != null && data instanceof File) {
                                        File file = (File) data;
                                        if (file != null && file.exists()) {
                                            uploadAvatar(file);
                                        }
                                    }
                                }
                            }, new MessageDialog.CancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, file);
                } else {
                    getView().showError(ret);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> data) {
                if (data != null && data.isSuccessfully()) {
                    // Continuing needs config data and the file still on disk. onComplete is
                    // called, then a new progress dialog is shown that uploadToOss's callbacks
                    // dismiss.
                    if (data.getData() != null && file != null && file.exists()) {

                        onComplete();

                        getView().showDialog2("上传中...", false, false);
                        uploadToOss(data.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("获取配置信息失败");
                    }
                } else {
                    getView().dismissProgress();
                    String message = "获取失败";
                    if (data != null) {
                        if (!StringUtils.isEmpty(data.getMessage())) {
                            message = data.getMessage();
                        }
                    }
                    getView().showError(message);
                }
            }
        };

        // The file is attached as callback params, so onFailed can offer a retry with it.
        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        callback.setParams(params);

        HttpRequest request = new HttpRequest.Builder().setUrl("https://app-server.example/api/mobile/").setPath("upload/yavatar")
                .addParams(uploadParams).setRequestId("upload/yavatar").setLifecycleProvider(getTarget()).build();

        request.execute(callback);
    }

    /**
     * When the host activity is a BaseActivity, asks it to fetch user info and, only on SUCCESS,
     * refills the screen from storage through fillUserInfo. Other statuses and other activity
     * types change nothing.
     */
    public void registerLoginCallback() {
        if (getView().getActivity() != null && getView().getActivity() instanceof BaseActivity) {

            BaseActivity activity = (BaseActivity) getView().getActivity();

            activity.fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultStatus status, Object data, String message) {
                    if (ResultCallback.ResultStatus.SUCCESS == status) {
                        fillUserInfo();
                    }
                }
            });
        }
    }

}
