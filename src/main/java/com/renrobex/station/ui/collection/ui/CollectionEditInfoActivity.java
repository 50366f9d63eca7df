/*
 * Screen for editing station information: station name, contact, phone, area, detailed address,
 * opening hours, two card images and a door-head photo. A CollectionEditPresenter created in
 * initListener does the work. It reads and fills the screen only through the CustomerModifyView
 * getters, while the activity forwards clicks and image results to it. The area comes either from
 * a four-level AddressPickerDialog, stored in selectedAddress, or from an EventBus PoiInfo event,
 * stored in addressInfo. Picked or captured images are located and compressed in onActivityResult,
 * then uploaded with a type code. The static CameraUtils2 URIs shared with the picker are reset
 * after each result.
 */
package com.renrobex.station.ui.collection.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.viewpager.AddressPickerDialog;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.widget.image.RoundedImageView;

import java.io.File;

import address.picker.core.OnAddressSelectedListener;
import app.poi.PoiInfo;
import app.collection.presenter.CollectionEditPresenter;
import app.customer.view.CustomerModifyView;
import app.util.CameraUtils2;
import app.util.FileHelper;
import app.util.ImageUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter receives this activity as its CustomerModifyView, so every getter below decides
 * which widget the presenter reads or writes.
 */
public class CollectionEditInfoActivity extends BaseActivity implements CustomerModifyView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_card_positive)
    public RoundedImageView ivCardPositive;
    @BindView(R.id.iv_card_negative)
    public RoundedImageView ivCardNegative;
    @BindView(R.id.rl_tips)
    public RelativeLayout rlTips;
    @BindView(R.id.tv_tips_reason)
    public TextView tvTipsReason;
    @BindView(R.id.rl_station_name)
    public RelativeLayout rlStationName;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.rl_Contact)
    public RelativeLayout rlContact;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.rl_contact_number)
    public RelativeLayout rlContactNumber;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.ll_area)
    public RelativeLayout llArea;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.iv_choice_right)
    public ImageView ivChoiceRight;
    @BindView(R.id.rl_address_detailed)
    public RelativeLayout rlAddressDetailed;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.tv_third_start_time)
    public TextView tvThirdStartTime;
    @BindView(R.id.tv_third_end_time)
    public TextView tvThirdEndTime;
    @BindView(R.id.tv_collection_info_submit)
    public TextView tvCollectionInfoSubmit;
    @BindView(R.id.iv_problem)
    public ImageView ivProblem;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_collection_door_head)
    public RoundedImageView ivCollectionDoorHead;

    /**
     * Created in initListener and null before it, so onViewClicked and onActivityResult rely on
     * initListener having run.
     */
    private CollectionEditPresenter presenter;

    /**
     * Set only by the getAddress event handler and handed out by getPresenter; it stays null until
     * a PoiInfo event arrives.
     */
    @Deprecated
    private PoiInfo addressInfo;
    /**
     * Created on the first area click and reused afterwards, so its level count and listener are
     * set only once.
     */
    public AddressPickerDialog addressDialog;
    /**
     * Written by the dialog's selection callback and by setAddress; a non-null value preselects
     * that address when the dialog reopens.
     */
    public AddressBean selectedAddress;

    /**
     * Each request-code pair maps to an upload type in onActivityResult: 17 and 18 upload with
     * type 3, 19 and 20 with type 1, 21 and 22 with type 2. The picker must be started with these
     * exact codes for results to be routed.
     */
    public static final int REQUEST_NEGATIVE_CARD_GALLERY = 17;
    public static final int REQUEST_NEGATIVE_CARD_CAMERA = 18;
    public static final int REQUEST_POSITIVE_CARD_GALLERY = 19;
    public static final int REQUEST_POSITIVE_CARD_CAMERA = 20;
    public static final int REQUEST_DOOR_HEAD_GALLERY = 21;
    public static final int REQUEST_DOOR_HEAD_CAMERA = 22;


    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_edit_info;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * Static forwarder to showArea, called from the dialog's anonymous listener with this activity
     * passed in.
     */
    public static void updateAddress(CollectionEditInfoActivity activity, AddressBean addressInfo) {
        activity.showArea(addressInfo);
    }


    @Override
    public void initListener() {
        // Clears expired temporary album files before the presenter starts, so earlier temp copies
        // do not pile up.
        FileHelper.clearExpiredAlbumTemp(this);

        //初始化p层引用
        presenter = new CollectionEditPresenter(this, this);
        presenter.start();

        // The "type" extra defaults to 1 when absent. Only type 1 replaces the title and submit
        // text; any other value keeps the layout's texts. getType reads the same extra.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tvTitle.setText("驿站信息");
            tvCollectionInfoSubmit.setText("修改驿站信息");
        }

    }

    @Subscribe
    public void getAddress(PoiInfo addressBean) {
        // Joins province, city, district and township with "-"; the result replaces whatever
        // showArea wrote.
        tvChoiceArea.setText(addressBean.getProvince() + "-" + addressBean.getCity() + "-" + addressBean.getDistrict() + "-" + addressBean.getTownship());
        // Kept so the presenter can fetch this POI later through getPresenter.
        addressInfo = addressBean;
    }

    private void showArea(AddressBean address) {
        if (address == null) return;
        // Drops the township part when it is empty. For example, province A, city B, district C
        // and an empty township give "A-B-C"; with township D the result is "A-B-C-D". A null
        // address returns early and leaves the label unchanged.
        String area = TextUtils.isEmpty(address.getTownship()) ?
                String.format("%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict())
                : String.format("%s-%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship());
        tvChoiceArea.setText(area);
    }

    @OnClick({R.id.iv_back, R.id.tv_collection_info_submit, R.id.iv_card_negative, R.id.iv_card_positive,
            R.id.iv_collection_door_head, R.id.rl_start_time, R.id.rl_end_time, R.id.ll_area})
    public void onViewClicked(View view) {
        // rl_start_time and rl_end_time have no fields in this class; they are wired only through
        // the @OnClick id list above.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_card_negative:
                presenter.showIdFrontSourceDialog();
                break;
            case R.id.iv_card_positive:
                presenter.showIdBackSourceDialog();
                break;
            case R.id.iv_collection_door_head:
                presenter.showDoorPhotoSourceDialog();
                break;
            case R.id.rl_start_time:
                presenter.showStartTimePicker();
                break;
            case R.id.rl_end_time:
                presenter.showEndTimePicker();
                break;
            case R.id.ll_area:
                // Builds the dialog on first use with four address levels. Its listener stores the
                // choice before updating the label, so getAddress already returns it when the
                // label changes.
                if (addressDialog == null) {
                    addressDialog = new AddressPickerDialog(this, R.style.MyDialog);
                    addressDialog.setLevelCount(4);
                    addressDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean addressInfo) {
                            selectedAddress = addressInfo;
                            updateAddress(CollectionEditInfoActivity.this, addressInfo);

                        }
                    });
                }
                // Reopening with an earlier selection passes it back to the dialog first, so the
                // picker starts on that address.
                if (selectedAddress == null) {
                    addressDialog.show();
                } else {
                    addressDialog.setAddress(selectedAddress);
                    addressDialog.show();
                }
                break;
            case R.id.tv_collection_info_submit:
                presenter.submit();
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

    @Override
    public String getGroupName() {
        return getIntent().getStringExtra("eid");
    }

    /**
     * Reads the MediaStore DATA column for the intent's URI. If the resolver returns no cursor, it
     * falls back to the URI's own path. Expects data and its URI to be non-null.
     */
    public String getPathFromIntent(Intent data) {
        Uri uri = data.getData();
        String fileName = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            fileName = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            fileName = cursor.getString(idx);
            cursor.close();
        }
        return fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns before any branch runs, so on a cancelled result the CameraUtils2 URIs keep
        // their values.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_NEGATIVE_CARD_GALLERY:
                // Takes the last path segment of the shared photoUri and looks for that file name
                // in the app's external Pictures directory; for example, ".../x/img_1.jpg" gives
                // "img_1.jpg". The file is compressed, and it is uploaded with type 3 only when
                // compressImage returns a non-blank path whose file exists.
                if (CameraUtils2.photoUri != null) {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            , CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf("/") + 1, CameraUtils2.photoUri.getPath().length()));
                    if (file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                presenter.uploadImage(file, 3);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                } else {
                    showError("选择失败");
                }
                // Reset after use so a later result cannot pick up this photo again.
                CameraUtils2.photoUri = null;
                break;
            case REQUEST_NEGATIVE_CARD_CAMERA:
                // This branch copies the image the intent points to into the temporary album
                // through FileHelper; a null intent is skipped without any message.
                if (data != null) {
                    File file = FileHelper.saveUriToAlbumTemp(this, data);
                    if (file != null && file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                presenter.uploadImage(file, 3);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                }
                // Only albumUri is reset here; photoUri is left untouched.
                CameraUtils2.albumUri = null;
                break;
            case REQUEST_POSITIVE_CARD_GALLERY:
                if (CameraUtils2.photoUri != null) {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            , CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf("/") + 1, CameraUtils2.photoUri.getPath().length()));
                    if (file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                // Same lookup and compression as the type-3 branch, but uploaded
                                // as type 1.
                                presenter.uploadImage(file, 1);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                    CameraUtils2.photoUri = null;
                }
                break;
            case REQUEST_POSITIVE_CARD_CAMERA:
                if (data != null) {
                    File file = FileHelper.saveUriToAlbumTemp(this, data);
                    if (file != null && file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                presenter.uploadImage(file, 1);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                }
                CameraUtils2.albumUri = null;
                break;
            case REQUEST_DOOR_HEAD_GALLERY:
                if (CameraUtils2.photoUri != null) {

                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            , CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf("/") + 1, CameraUtils2.photoUri.getPath().length()));
                    if (file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                // Door-head image, uploaded as type 2.
                                presenter.uploadImage(file, 2);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                    CameraUtils2.photoUri = null;
                }
                break;
            case REQUEST_DOOR_HEAD_CAMERA:
                if (data != null) {
                    File file = FileHelper.saveUriToAlbumTemp(this, data);
                    if (file != null && file.exists()) {
                        String destPath = ImageUtil.compressImage(file.getAbsolutePath());
                        if (destPath != null && !destPath.trim().isEmpty()) {
                            file = new File(destPath);
                            if (file.exists()) {
                                presenter.uploadImage(file, 2);
                            }
                        }
                    } else {
                        showError("上传失败");
                    }
                }
                CameraUtils2.albumUri = null;
                break;
        }
    }

    /**
     * The presenter's front image is the iv_card_negative view, its back image is the door-head
     * photo and its license image is iv_card_positive. Swapping any of these changes which view
     * the presenter fills.
     */
    @Override
    public RoundedImageView getFrontImage() {
        return ivCardNegative;
    }

    @Override
    public RoundedImageView getBackImage() {
        return ivCollectionDoorHead;
    }

    @Override
    public RoundedImageView getLicenseImage() {
        return ivCardPositive;
    }

    /**
     * Returns the POI from the EventBus handler, not the presenter; it is null until an event has
     * arrived.
     */
    @Override
    public PoiInfo getPresenter() {
        return addressInfo;
    }

    /**
     * The customer-form roles map onto station widgets here: nick name is the contact number,
     * mobile is the station name, cid is the contact, the name and cid labels are the start and
     * end times, and the mobile label is the area text.
     */
    @Override
    public EditText getNickNameInput() {
        return etContactNumber;
    }

    @Override
    public EditText getMobileInput() {
        return etStationName;
    }

    @Override
    public TextView getNameLabel() {
        return tvThirdStartTime;
    }

    @Override
    public EditText getCidInput() {
        return etContact;
    }

    @Override
    public TextView getCidLabel() {
        return tvThirdEndTime;
    }

    @Override
    public TextView getMobileLabel() {
        return tvChoiceArea;
    }

    @Override
    public EditText getRemarkInput() {
        return etAddressDetailed;
    }

    /**
     * The remark label is the tips-reason text, and getNameRow further down returns the tips row
     * that contains it.
     */
    @Override
    public TextView getRemarkLabel() {
        return tvTipsReason;
    }

    @Override
    public TextView getSubmitLabel() {
        return tvCollectionInfoSubmit;
    }

    @Override
    public RelativeLayout getMobileRow() {
        return llArea;
    }

    /**
     * Left empty, so a hideLoading call from the presenter has no effect on this screen.
     */
    @Override
    public void hideLoading() {

    }


    /**
     * Returns the dialog selection, or whatever setAddress stored. setAddress does not call
     * showArea, so the area label is not refreshed by it.
     */
    @Override
    public AddressBean getAddress() {
        return selectedAddress;
    }

    @Override
    public void setAddress(AddressBean address) {
        selectedAddress = address;
    }

    @Override
    public Activity getActivity() {
        // The presenter gets this activity as its Activity for starting pickers and dialogs.
        return this;
    }

    @Override
    public RelativeLayout getNameRow() {
        return rlTips;
    }

    /**
     * Reads the same "type" extra as initListener, with the same default of 1.
     */
    @Override
    public int getType() {
        return getIntent().getIntExtra("type", 1);
    }
}
