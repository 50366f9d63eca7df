/*
 * Shows an edit form built from activity_pickup_code_edit_info. initView reads the is_open extra,
 * sets the title and submit texts, then creates a CainiaoInfoPresenter and asks it to load data.
 * Taps on the two time rows, the area row and the submit button go to that presenter, and the back
 * arrow closes the screen. As the AddressPickerView, the activity hands its bound views to the
 * presenter through getters, and each getter's body shows which view fills which role.
 */
package com.renrobex.station.ui.collection.ui;

import android.app.Activity;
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
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.List;

import app.collection.presenter.CainiaoInfoPresenter;
import app.customer.view.AddressPickerView;
import app.poi.PoiInfo;

public class PickupCodeEditInfoActivity extends BaseActivity implements AddressPickerView {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_problem)
    public ImageView ivProblem;
    @BindView(R.id.tv_tips_reason)
    public TextView tvTipsReason;
    @BindView(R.id.iv_tips_closed)
    public ImageView ivTipsClosed;
    @BindView(R.id.rl_tips)
    public RelativeLayout rlTips;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.ll_station_name)
    public LinearLayout llStationName;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.ll_Contact)
    public LinearLayout llContact;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.ll_contact_number)
    public LinearLayout llContactNumber;
    @BindView(R.id.et_third_start_time)
    public TextView etThirdStartTime;
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;
    @BindView(R.id.et_third_end_time)
    public TextView etThirdEndTime;
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.rl_choice_area)
    public RelativeLayout rlChoiceArea;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.ll_address_detailed)
    public LinearLayout llAddressDetailed;
    @BindView(R.id.tv_collection_info_submit)
    public TextView tvCollectionInfoSubmit;
    /**
     * Holds the same three row views as rlStartTime, rlChoiceArea and rlEndTime, in this id order.
     * getColumnRows hands the list out.
     */
    @BindViews({R.id.rl_start_time, R.id.rl_choice_area, R.id.rl_end_time})
    public List<RelativeLayout> relative;
    /**
     * 是否为编辑
     */
    private int isOpen;
    /**
     * Stays null until initView runs, so any click that reaches onViewClicked before then would
     * hit a null presenter.
     */
    private CainiaoInfoPresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_edit_info;
    }

    @Override
    public void initView() {
        // Any value other than 1, including the default 0 when the extra is absent, leaves the
        // submit button's text as the layout sets it. Both branches set the same title.
        isOpen = getIntent().getIntExtra("is_open", 0);
        if (isOpen == 1) {
            tvTitle.setText("菜鸟取件码回传信息");
            tvCollectionInfoSubmit.setText("修改菜鸟取件码回传信息");
        } else {
            tvTitle.setText("菜鸟取件码回传信息");
        }
        // The activity is passed in both constructor positions. loadData runs only after the texts
        // above are set.
        presenter = new CainiaoInfoPresenter(this, this);
        presenter.loadData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_choice_area, R.id.tv_collection_info_submit})
    public void onViewClicked(View view) {
        // Dispatch is by view id. tv_confirm is routed here but has no case, so its taps fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_start_time:
                presenter.showOpenTimePicker();
                break;
            case R.id.rl_end_time:
                presenter.showCloseTimePicker();
                break;
            case R.id.rl_choice_area:
                presenter.showAddressPicker();
                break;
            case R.id.tv_collection_info_submit:
                presenter.submitInfo();
                break;
        }
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Gives the presenter ivProblem as its close icon. The hint label is tvTipsReason, and the
     * region row is the tips layout rlTips.
     */
    @Override
    public ImageView getCloseIcon() {
        return ivProblem;
    }

    @Override
    public TextView getCancelLabel() {
        // The cancel label is the end-time text, and the confirm label is the start-time text.
        return etThirdEndTime;
    }

    @Override
    public TextView getHintLabel() {
        return tvTipsReason;
    }

    @Override
    public TextView getConfirmLabel() {
        return etThirdStartTime;
    }

    /**
     * The detail input is the contact-number field, and the postal input is the detailed-address
     * field.
     */
    @Override
    public EditText getDetailInput() {
        return etContactNumber;
    }

    @Override
    public EditText getPostalInput() {
        return etAddressDetailed;
    }

    @Override
    public RelativeLayout getRegionRow() {
        return rlTips;
    }

    /**
     * Returns the raw is_open value, which is 0 when the extra was absent.
     */
    @Override
    public int getPickerType() {
        return isOpen;
    }

    /**
     * The title label handed out here is the submit button's text, not tvTitle.
     */
    @Override
    public TextView getTitleLabel() {
        return tvCollectionInfoSubmit;
    }

    @Override
    public TextView getStreetLabel() {
        return tvChoiceArea;
    }

    /**
     * The city input is the station-name field, and the street input is the contact field. The
     * street label is the area text tvChoiceArea.
     */
    @Override
    public EditText getCityInput() {
        return etStationName;
    }

    @Override
    public EditText getStreetInput() {
        return etContact;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<RelativeLayout> getColumnRows() {
        return relative;
    }

    @Override
    public AddressBean getAddress() {
        return null;
    }

    @Override
    public void setAddress(AddressBean mAddressBean) {

    }

    @Override
    public PoiInfo getPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
