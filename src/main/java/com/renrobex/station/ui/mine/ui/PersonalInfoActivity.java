/*
 * Drives a station profile screen: bound views are exposed to a ProfileEditPresenter through the
 * AddressEditView getters, and the presenter handles saving, avatar upload and the photo picker.
 * When the first stored SettingLitepal row has account type 1, verification status is fetched from
 * the server and drawn into the identity and business-license rows, with local user data as the
 * fallback for the identity text. The area is chosen in a four-level address picker, kept in
 * currentAddress and shown as a dash-joined string. Camera and gallery results are compressed and
 * handed to the presenter for upload, and the static camera URI is carried across instance-state
 * saves.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.viewpager.AddressPickerDialog;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpVerifyInfoResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import address.picker.core.OnAddressSelectedListener;
import app.poi.PoiInfo;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.contract.AddressEditView;
import app.finance.recharge.ProfileEditPresenter;
import app.verify.util.VerifyImageUtils;
import app.util.CameraUtils2;
import app.util.FileHelper;
import app.util.ImageUtil;
import com.umeng.socialize.UMShareAPI;
import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

/**
 * Implements AddressEditView so the presenter can read and write this screen only through the
 * overridden getters and setters below.
 */
public class PersonalInfoActivity extends BaseActivity implements AddressEditView {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_problem)
    public ImageView ivProblem;
    @BindView(R.id.iv_tips_closed)
    public ImageView ivTipsClosed;
    @BindView(R.id.rl_tips)
    public RelativeLayout rlTips;
    @BindView(R.id.iv_info_avatar)
    public ImageView ivInfoAvatar;
    @BindView(R.id.ll_contact_us)
    public RelativeLayout llContactUs;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.rl_station_name)
    public RelativeLayout rlStationName;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.rl_Contact)
    public RelativeLayout rlContact;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.rl_contact_number)
    public RelativeLayout rlContactNumber;
    @BindView(R.id.ll_verify)
    public LinearLayout llVerify;
    @BindView(R.id.rl_identity_info)
    public RelativeLayout rlIdentityInfo;
    @BindView(R.id.tv_identity_info)
    public TextView tvIdentityInfo;
    @BindView(R.id.tv_identity_id)
    public TextView tvIdentityId;
    @BindView(R.id.tv_identity_business)
    public TextView tvIdentityBusiness;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.ll_area)
    public RelativeLayout llArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.rl_address_detailed)
    public LinearLayout rlAddressDetailed;
    @BindView(R.id.rl_address_ds)
    public RelativeLayout rl_address_ds;

    private String defaultProvince = "北京市";
    private String defaultCity = "北京市";
    private String defaultDistrict = "东城区";
    /**
     * Set only after a successful verification request; updateVerifyViews does nothing while it is
     * null.
     */
    private HttpVerifyInfoResult verifyInfo; // 认证信息

    /**
     * Written by the getAddress event handler and returned to the presenter through
     * getAddressSelector.
     */
    @Deprecated
    private PoiInfo selectedAddress;                // 存储被选择的地址

    private ProfileEditPresenter presenter;

    /**
     * Shared with the presenter through getAddressBean and setAddress, and written by the picker
     * listener; while it is null the picker opens without a preset address.
     */
    public AddressBean currentAddress;

    /**
     * Created on the first area click and reused on every later one, so the listener is attached
     * only once.
     */
    public AddressPickerDialog addressPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        // The presenter is built first because every later click handler and result handler calls
        // into it.
        presenter = new ProfileEditPresenter(this, this);
        presenter.initView();
        // Non-company accounts lose the row that leads to CollectionManageActivity.
        if (!presenter.isCompanyAccount()){
            rl_address_ds.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter reaches the screen only through these getters, so this pairing decides which
     * view each presenter step touches; for example its name field is etContactNumber and its
     * detail field is etStationName.
     */
    @Override
    public EditText getNameEdit() {
        return etContactNumber;
    }

    @Override
    public EditText getPhoneEdit() {
        return etAddressDetailed;
    }

    @Override
    public EditText getDetailEdit() {
        return etStationName;
    }

    @Override
    public EditText getPostcodeEdit() {
        return etContact;
    }

    @Override
    public ImageView getLocateImage() {
        return ivInfoAvatar;
    }

    @Override
    public TextView getCancelText() {
        return tvChoiceArea;
    }

    @Override
    public RelativeLayout getPickerLayout() {
        return rlTips;
    }

    @Override
    public TextView getSaveText() {
        return tvConfirm;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Left empty, so presenter calls to hide loading have no visible effect on this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public AddressBean getAddressBean() {
        return currentAddress;
    }

    @Override
    public void setAddress(AddressBean address) {
        currentAddress = address;
    }

    @Override
    public PoiInfo getAddressSelector() {
        return selectedAddress;
    }

    @Override
    public void initData() {
        // A missing settings row counts the same as any account type other than 1: the verify
        // block is hidden and no request is sent.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || settingLitepal.getAccountType() != 1) {
            llVerify.setVisibility(View.GONE);
            return;
        }
        llVerify.setVisibility(View.VISIBLE);
        loadVerifyInfo();
    }

    @Override
    public void initListener() {
        // Prunes expired files from the album temp area, the same area that gallery picks are
        // copied into in onActivityResult.
        FileHelper.clearExpiredAlbumTemp(this);
    }


    /**
     * Resolves a picked content URI to a file path by reading the media DATA column of the first
     * row; when the resolver returns no cursor, the URI's own path is used instead. Expects data
     * and its URI to be non-null.
     */
    public String getPathFromIntent(Intent data) {
        Uri selectImageUri = data.getData();
        Cursor cursor = getContentResolver().query(selectImageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String pictureFilePath;
        if (cursor == null) {
            pictureFilePath = selectImageUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            pictureFilePath = cursor.getString(idx);
            cursor.close();
        }
        return pictureFilePath;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so photoUri and albumUri keep their values in
        // that case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 拍照
            case 1:
                // Only the last path segment of the camera URI is used, and the file is looked up
                // under the app's external Pictures directory; for example a URI path ending in
                // /img_1.jpg maps to Pictures/img_1.jpg there.
                Uri imageUri = CameraUtils2.photoUri;
                if (null != imageUri) {
                    //取拍照图片的文件名
                    String realPathFromURI = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/") + 1, imageUri.getPath().length());
                    File newFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), realPathFromURI);
                    if ((newFile != null) && (newFile.exists())) {
                        String path = newFile.getAbsolutePath();
                        // Compression returns a new path; upload happens only if that path is
                        // non-blank and its file exists, and otherwise nothing is shown to the
                        // user.
                        String cPath = ImageUtil.compressImage(path);
                        if (cPath != null && !cPath.trim().isEmpty()) {
                            final File file = new File(cPath);
                            if (file.exists()) {
                                presenter.uploadAvatar(file);
                            }
                        }
                    } else {
                        // The failure message appears only when the captured file itself cannot be
                        // found.
                        showError("上传失败");
                    }
                }
                //清空拍照路径
                CameraUtils2.photoUri = null;
                break;

            // 相册
            case 2:
                if (data != null) {
                    // The picked image is first copied into the album temp area, then compressed
                    // and uploaded in the same way as the camera case; a null or missing copy
                    // shows the failure message.
                    File file = FileHelper.saveUriToAlbumTemp(this, data);
                    if (file != null && file.exists()) {
                        String path = file.getAbsolutePath();
                        String cPath = ImageUtil.compressImage(path);
                        if (cPath != null && !cPath.trim().isEmpty()) {
                            final File newFile = new File(cPath);
                            if (newFile.exists()) {
                                presenter.uploadAvatar(newFile);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                }
                //清空相册的路径
                CameraUtils2.albumUri = null;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * photoUri is a static field, so it is written into the bundle to outlive the process while
     * the camera app is in front; onRestoreInstanceState puts it back before onActivityResult
     * reads it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存图片路径
        Uri photoUri = CameraUtils2.photoUri;
        if (null != photoUri) {
            outState.putParcelable(RESTORE_PHOTO_EXTRA, photoUri);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //恢复图片
        if (savedInstanceState != null)
            CameraUtils2.photoUri = savedInstanceState.getParcelable(RESTORE_PHOTO_EXTRA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API instance obtained for this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Subscribe
    public void getAddress(PoiInfo address) {
        tvChoiceArea.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getAdCode() + "-" + address.getTel());
        selectedAddress = address;
    }

    /**
     * 显示所选地区，有乡镇时带上乡镇
     */
    private void applyAddressBean(AddressBean bean) {
        // A null bean leaves the area text unchanged. The township is appended only when
        // non-empty; for example province A, city B, district C and township D give A-B-C-D, and
        // without a township A-B-C.
        if (bean == null) {
            return;
        }
        String area = TextUtils.isEmpty(bean.getTownship())
                ? String.format("%s-%s-%s", bean.getProvince(), bean.getCity(), bean.getDistrict())
                : String.format("%s-%s-%s-%s", bean.getProvince(), bean.getCity(), bean.getDistrict(),
                bean.getTownship());
        tvChoiceArea.setText(area);
    }

    /*
     * 主页面验证信息 显示
     */
    public void loadVerifyInfo() {
        // Drops any cached response stored under this request id, so each call asks the server
        // again.
        HttpRequest.removeCache("userAuth/all");
        // The progress dialog opened here is dismissed by each callback below.
        showDialog2("加载中...", false, true);
        ResultCallback2<HttpVerifyInfoResult> httpCallback = new ResultCallback2<HttpVerifyInfoResult>(this) {
            @Override
            public HttpVerifyInfoResult convertData(String data) {
                // A blank body gives null; otherwise the body is parsed with a lenient Gson into
                // HttpVerifyInfoResult.
                if (!StringUtils.isEmpty(data)) {
                    Type jsonType = new TypeToken<HttpVerifyInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, jsonType);
                }
                return null;
            }

            @Override
            public void onFailed(int code, String message) {
                // Skips UI work once the activity is finishing.
                if (isFinishing()) return;
                showError(message);
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpVerifyInfoResult> result) {
                // Only a result flagged successful replaces verifyInfo and redraws the rows;
                // otherwise the server message is shown, or a fixed fallback when that message is
                // null or empty.
                if (result != null && result.isSuccessfully()) {
                    verifyInfo = result.getData();
                    updateVerifyViews();
                } else {
                    String message = (result == null || StringUtils.isEmpty(result.getMessage())) ? "获取认证信息失败" : result.getMessage();
                    showError(message);
                }
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                if (isFinishing()) return;
                dismissProgress();
            }
        };

        // The request carries an empty parameter map, and the same map is attached to the
        // callback.
        HashMap<String, Object> params = new HashMap<>();
        httpCallback.setParams(params);

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        // A POST bound to this activity's lifecycle; its request id matches the cache key cleared
        // at the start of this method.
        HttpRequest httpRequest = requestBuilder.setUrl("https://courier.example/api/mobile/")
                .setPath("userAuth/all").addParams(params).post()
                .setRequestId("userAuth/all").setLifecycleProvider(this).build();
        httpRequest.execute(httpCallback);
    }

    /**
     * 更新认证信息
     */
    private void updateVerifyViews() {
        // Identity text starts from the first stored UserInfoLitepal row and is replaced by server
        // values only when the real-name status is 1, each value separately and only if non-empty;
        // for example local name X with server status 0 keeps X.
        if (verifyInfo == null) return;
        String idNum = null;
        String idName = null;
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo != null) {
            idNum = userInfo.getIdNum();
            idName = userInfo.getIdName();
        }
        // 更新个人信息
        if (verifyInfo.getRealName() != null) {
            HttpVerifyInfoResult.Identity realName = verifyInfo.getRealName();
            if (realName.getExamineStatus() == 1) {
                if (!TextUtils.isEmpty(realName.getIdNum())) {
                    idNum = realName.getIdNum();
                }
                if (!TextUtils.isEmpty(realName.getIdName())) {
                    idName = realName.getIdName();
                }
            }
            // The status label is set whatever the status is; a missing real-name section is drawn
            // with status -1.
            VerifyImageUtils.setStatusText(this, realName.getExamineStatus(), tvIdentityId);
        } else {
            VerifyImageUtils.setStatusText(this, -1, tvIdentityId);
        }

        // The identity row appears only when both name and number are present, shown as the name,
        // a space, then the number.
        if (!TextUtils.isEmpty(idName) && !TextUtils.isEmpty(idNum)) {
            tvIdentityInfo.setText(String.format("%s %s", idName, idNum));
            rlIdentityInfo.setVisibility(View.VISIBLE);
        } else {
            rlIdentityInfo.setVisibility(View.GONE);
        }
        // 营业执照
        if (verifyInfo.getBusiness() != null) {
            // A missing business section is drawn with status -1, the same as a missing real-name
            // section.
            VerifyImageUtils.setStatusText(this, verifyInfo.getBusiness().getExamineStatus(), tvIdentityBusiness);
        } else {
            VerifyImageUtils.setStatusText(this, -1, tvIdentityBusiness);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_identity_id, R.id.rl_identity_business, R.id.ll_area, R.id.iv_tips_closed, R.id.rl_address_ds, R.id.ll_contact_us,R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Handles every id listed in the annotation; back and tip-close act locally, while the
        // other rows open screens or hand off to the presenter.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_tips_closed:
                rlTips.setVisibility(View.GONE);
                break;
            case R.id.ll_area:

                // Built with four address levels; its listener both stores the choice in
                // currentAddress and displays it.
                if (addressPicker == null) {
                    addressPicker = new AddressPickerDialog(this, R.style.MyDialog);
                    addressPicker.setLevelCount(4);
                    addressPicker.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean areaBean) {
                            currentAddress = areaBean;
                            applyAddressBean(areaBean);
                        }

                    });
                }
                // A known address is passed to the picker first, so it opens on the previous
                // choice.
                if (currentAddress == null) {
                    addressPicker.show();
                } else {
                    addressPicker.setAddress(currentAddress);
                    addressPicker.show();
                }
                break;

            case R.id.ll_contact_us:
                // Opens the presenter's photo picker for a new avatar.
                presenter.showPhotoPicker();
                break;
            case R.id.rl_address_ds:
                Intent intent = new Intent(this, CollectionManageActivity.class);
                startActivity(intent);
                break;
            // Both identity rows open the same VerifyListActivity screen.
            case R.id.rl_identity_id:
            case R.id.rl_identity_business:
                Intent intent1 = new Intent(this, VerifyListActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_confirm:
                // Saving is delegated to the presenter, which reads the fields through the getters
                // above.
                presenter.submitChanges();
                break;

        }
    }
}
