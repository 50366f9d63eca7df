/*
 * Shows a form of text inputs, an area label and two time rows, and leaves loading, time picking
 * and submission to CollectionEditPresenter2. An Intent extra picks the edit type, which sets the
 * title and goes into the presenter built in initView. The presenter reaches the widgets only
 * through the AddressPickerView getters. The area comes from a four-level address dialog or from a
 * PoiInfo posted over EventBus, and both paths write the same label.
 */
package com.renrobex.station.ui.collection.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.viewpager.AddressPickerDialog;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.List;

import app.collection.presenter.CollectionEditPresenter2;
import app.customer.view.AddressPickerView;
import app.poi.PoiInfo;

import address.picker.core.OnAddressSelectedListener;

import org.greenrobot.eventbus.Subscribe;

public class PickupCodeCommonEditInfoActivity extends BaseActivity implements AddressPickerView {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_Contact)
    public LinearLayout llContact;
    @BindView(R.id.ll_station_name)
    public LinearLayout llStationName;
    @BindView(R.id.ll_contact_number)
    public LinearLayout llContactNumber;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;
    @BindView(R.id.ll_address_detailed)
    public LinearLayout llAddressDetailed;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.iv_problem)
    public ImageView ivProblem;
    @BindView(R.id.et_third_start_time)
    public TextView etThirdStartTime;
    @BindView(R.id.et_third_end_time)
    public TextView etThirdEndTime;
    @BindView(R.id.rl_choice_area)
    public RelativeLayout rlChoiceArea;
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    /**
     * Collects the start-time, area and end-time rows in that order. getColumnRows hands this list
     * to the presenter, so reordering the ids changes which row sits at each index.
     */
    @BindViews({R.id.rl_start_time, R.id.rl_choice_area, R.id.rl_end_time})
    public List<RelativeLayout> relative;
    @BindView(R.id.rl_tips)
    public RelativeLayout rlTips;
    @BindView(R.id.tv_tips_reason)
    public TextView tvTipsReason;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_tips_closed)
    public ImageView ivTipsClosed;
    @BindView(R.id.tv_collection_info_submit)
    public TextView tvCollectionInfoSubmit;
    /**
     * The last PoiInfo received over EventBus, returned by getPresenter. It stays null until such
     * an event arrives.
     */
    @Deprecated
    private PoiInfo addressInfo;
    /**
     * Read in initListener. Values 10 and 11 pick the title in initView, and the value is also
     * passed to the presenter.
     */
    public static final String EXTRA_EDIT_TYPE = "INTENT_KEY_EDIT_TYPE";
    private int editType;
    /**
     * Set from the "is_open" extra, default 0. A value of 1 switches the submit label, and
     * getPickerType reports this value.
     */
    private int openFlag;
    public AddressBean selectedAddress;
    private CollectionEditPresenter2 presenter;
    /**
     * Built on the first click on the area row and reused afterwards, so its listener and level
     * count are set only once.
     */
    public AddressPickerDialog addressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_edit_info;
    }

    @Override
    public void initListener() {
        // initView switches on this value. If initView ran before this, editType would still be 0,
        // which matches no case.
        editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 0);
    }

    @Override
    public void initData() {
    }

    /**
     * The dialog's listener calls this to update the area label. It only forwards to showAreaText,
     * which ignores a null address.
     */
    public static void applyAddressSelection(PickupCodeCommonEditInfoActivity activity, AddressBean address) {
        activity.showAreaText(address);
    }

    @Override
    public void initView() {
        openFlag = getIntent().getIntExtra("is_open", 0);
        // Only 10 and 11 set texts. Any other editType, or an is_open other than 1, leaves the
        // layout's title and submit label.
        switch (editType) {
            case 10:
                tvTitle.setText("快手取件码回传信息");
                if (openFlag == 1) {
                    tvCollectionInfoSubmit.setText("修改快手取件码回传信息");
                }
                break;
            case 11:
                tvTitle.setText("京东取件码回传信息");
                if (openFlag == 1) {
                    tvCollectionInfoSubmit.setText("修改京东取件码回传信息");
                }
                break;
        }
        // The presenter receives this activity twice, as host and as view, plus editType. loadData
        // runs once the bound widgets already exist.
        presenter = new CollectionEditPresenter2(this, this, editType);
        presenter.loadData();
    }


    /**
     * These getters are the presenter's only access to the form. Each returns a fixed bound field,
     * for example getCityInput returns the station name input and getConfirmLabel the start-time
     * label, so changing a return value redirects what the presenter reads or writes.
     */
    @Override
    public RelativeLayout getRegionRow() {
        return rlTips;
    }

    @Override
    public TextView getCancelLabel() {
        return etThirdEndTime;
    }

    @Override
    public TextView getConfirmLabel() {
        return etThirdStartTime;
    }

    @Override
    public TextView getHintLabel() {
        return tvTipsReason;
    }

    @Override
    public EditText getCityInput() {
        return etStationName;
    }

    @Override
    public EditText getStreetInput() {
        return etContact;
    }

    @Override
    public EditText getDetailInput() {
        return etContactNumber;
    }

    @Override
    public EditText getPostalInput() {
        return etAddressDetailed;
    }

    @Override
    public ImageView getCloseIcon() {
        return ivProblem;
    }

    @Override
    public TextView getStreetLabel() {
        return tvChoiceArea;
    }

    @Override
    public AddressBean getAddress() {
        return selectedAddress;
    }

    @Override
    public void setAddress(AddressBean address) {
        selectedAddress = address;
    }

    /**
     * EventBus calls this on the posting thread by default. It writes to a view, so the PoiInfo
     * must be posted from the main thread. The label reads province-city-district-township.
     */
    @Subscribe
    public void getAddress(PoiInfo poiInfo) {
        // Besides the label, the PoiInfo is kept for getPresenter. Any null part prints as the
        // text null.
        tvChoiceArea.setText(poiInfo.getProvince() + "-" + poiInfo.getCity() + "-" + poiInfo.getDistrict() + "-" + poiInfo.getTownship());
        addressInfo = poiInfo;
    }

    @Override
    public List<RelativeLayout> getColumnRows() {
        return relative;
    }

    @Override
    public int getPickerType() {
        return openFlag;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public TextView getTitleLabel() {
        return tvCollectionInfoSubmit;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the PoiInfo from the last EventBus event, not the presenter object. It is null if no
     * event has arrived.
     */
    @Override
    public PoiInfo getPresenter() {
        return addressInfo;
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_collection_info_submit, R.id.rl_end_time, R.id.rl_start_time, R.id.rl_choice_area})
    public void onViewClicked(View view) {
        // Each id leads to at most one case. An id with no case ends the switch without any
        // effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_collection_info_submit:
                presenter.submit();
                break;
            case R.id.rl_end_time:
                presenter.showStartTimePicker();
                break;
            case R.id.rl_start_time:
                presenter.showEndTimePicker();
                break;
            case R.id.rl_choice_area:
                // Created lazily. Later clicks reuse the same instance together with its listener.
                if (addressDialog == null) {
                    addressDialog = new AddressPickerDialog(this, R.style.MyDialog);
                    // Four levels, matching the four parts showAreaText can join.
                    addressDialog.setLevelCount(4);
                    addressDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean address) {
                            selectedAddress = address;
                            applyAddressSelection(PickupCodeCommonEditInfoActivity.this, address);
                        }
                    });
                }
                // With a previous selection, the dialog first moves to it. Otherwise it opens in
                // its default state.
                if (selectedAddress == null) {
                    addressDialog.show();
                } else {
                    addressDialog.setAddress(selectedAddress);
                    addressDialog.show();
                }
                break;
        }
    }

    private void showAreaText(AddressBean address) {
        if (address == null) {
            return;
        }
        // TextUtils.isEmpty treats a null or empty township as absent. For example, province A,
        // city B and district C with no township give "A-B-C", and township D gives "A-B-C-D".
        String area = TextUtils.isEmpty(address.getTownship())
                ? String.format("%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict())
                : String.format("%s-%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship());
        tvChoiceArea.setText(area);
    }
}
