/*
 * Runs an edit form for station contact details, service hours and service area, and hands its
 * work to a CollectionEditPresenter3. In initView it reads the "is_open" extra, changes the title
 * and submit texts when that value is 1, builds the presenter with this activity as both context
 * and view, and loads the data. The presenter reaches the widgets, the chosen address and the last
 * PoiInfo event only through the AddressPickerView getters below. The area label has two writers:
 * the address picker dialog through showArea, and PoiInfo events through getAddress(PoiInfo).
 * Clicks on the time rows and the submit button are passed on to the presenter.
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

import app.poi.PoiInfo;
import app.collection.presenter.CollectionEditPresenter3;
import app.customer.view.AddressPickerView;
import address.picker.core.OnAddressSelectedListener;

import org.greenrobot.eventbus.Subscribe;

public class PickupCodePddEditInfoActivity extends BaseActivity implements AddressPickerView {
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
     * Built lazily on the first tap on the area row and then reused, so a later opening keeps its
     * state.
     */
    public AddressPickerDialog addressDialog;
    /**
     * The address last picked in the dialog, or one given by the presenter through setAddress;
     * while it is non-null, the dialog opens preselected to it.
     */
    public AddressBean address;
    /**
     * The three tappable rows, in the order start time, area, end time; getColumnRows hands this
     * list to the presenter.
     */
    @BindViews({R.id.rl_start_time, R.id.rl_choice_area, R.id.rl_end_time})
    public List<RelativeLayout> relative;
    private CollectionEditPresenter3 presenter;
    /**
     * Value of the "is_open" extra, which is 0 when the extra is missing; getPickerType returns it
     * unchanged.
     */
    private int isOpen;
    /**
     * Last PoiInfo received by the event handler, returned by getPresenter; it stays null until an
     * event arrives.
     */
    @Deprecated
    private PoiInfo addressEvent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_edit_info;
    }

    @Override
    public void initView() {
        // Only the value 1 changes the texts; any other value keeps the texts that the layout
        // defines.
        isOpen = getIntent().getIntExtra("is_open", 0);
        if (isOpen == 1) {
            tvTitle.setText("拼多多取件码回传信息");
            tvCollectionInfoSubmit.setText("修改拼多多取件码回传信息");
        }
        // The presenter gets this activity twice, as context and as view, and loadData is called
        // only once the presenter exists.
        presenter = new CollectionEditPresenter3(this, this);
        //加载数据
        presenter.loadData();

    }

    @Override
    public void initData() {

    }
    /**
     * Static entry used by the dialog listener to reach the private showArea.
     */
    public static void applyAddress(PickupCodePddEditInfoActivity activity, AddressBean selectedAddress) {
        activity.showArea(selectedAddress);
    }
    @Override
    public void initListener() {

    }
    /**
     * Formats the area as parts joined by dashes and leaves the label unchanged when the address
     * is null. With province A, city B, district C and an empty or null township the text is
     * "A-B-C"; with township D it is "A-B-C-D".
     */
    private void showArea(AddressBean address) {
        if (address == null) {
            return;
        }
        String area;
        if (TextUtils.isEmpty(address.getTownship())) {
            area = String.format("%s-%s-%s",
                    address.getProvince(), address.getCity(), address.getDistrict());
        } else {
            area = String.format("%s-%s-%s-%s",
                    address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship());
        }

        tvChoiceArea.setText(area);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Each getter returns the field it names in its body, not the one its name suggests:
     * getCancelLabel gives the end-time label, getConfirmLabel the start-time label, and
     * getDetailInput the contact-number input. Changing which widget a getter returns changes what
     * the presenter reads and writes.
     */
    @Override
    public ImageView getCloseIcon() {
        return ivProblem;
    }

    @Override
    public TextView getCancelLabel() {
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

    @Override
    public AddressBean getAddress() {
        return address;
    }

    @Override
    public EditText getDetailInput() {
        return etContactNumber;
    }

    @Override
    public EditText getPostalInput() {
        return etAddressDetailed;
    }

    /**
     * EventBus handler that always joins four parts, with no check for an empty township. It
     * stores the event for getPresenter but does not change the address field used by the dialog.
     */
    @Subscribe
    public void getAddress(PoiInfo pddAddressEvent) {
        //回传信息地址
        tvChoiceArea.setText(pddAddressEvent.getProvince() + "-" + pddAddressEvent.getCity() + "-" + pddAddressEvent.getDistrict() + "-" + pddAddressEvent.getTownship());
        this.addressEvent = pddAddressEvent;
    }

    @Override
    public RelativeLayout getRegionRow() {
        return rlTips;
    }

    @Override
    public int getPickerType() {
        return isOpen;
    }

    @Override
    public TextView getTitleLabel() {
        return tvCollectionInfoSubmit;
    }

    @Override
    public TextView getStreetLabel() {
        return tvChoiceArea;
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
    public List<RelativeLayout> getColumnRows() {
        return relative;
    }

    @Override
    public void setAddress(AddressBean s) {
        address = s;
    }

    /**
     * Returns the stored PoiInfo event, not the presenter object.
     */
    @Override
    public PoiInfo getPresenter() {
        return addressEvent;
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
    public Activity getActivity() {
        return this;
    }
    /**
     * The tv_confirm button is bound here but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_choice_area, R.id.tv_collection_info_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_choice_area:
                if (addressDialog == null) {
                    addressDialog = new AddressPickerDialog(PickupCodePddEditInfoActivity.this, R.style.MyDialog);
                    // Four levels, which matches the four-part text that showArea writes when a
                    // township is present.
                    addressDialog.setLevelCount(4);
                    addressDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean address) {
                            // The selection is stored before the label is updated, so the next
                            // opening of the dialog is preselected to it.
                            PickupCodePddEditInfoActivity.this.address = address;
                            applyAddress(PickupCodePddEditInfoActivity.this, address);
                        }
                    });
                }
                // A prior selection is pushed into the dialog before it is shown; with none, the
                // dialog opens at its default state.
                AddressBean selectedAddress = PickupCodePddEditInfoActivity.this.address;
                if (selectedAddress == null) {
                    addressDialog.show();
                } else {
                    addressDialog.setAddress(selectedAddress);
                    addressDialog.show();
                }
                break;
            case R.id.rl_start_time:
                // The time pickers and the save step are handled by the presenter, which reads the
                // form through the getters above.
                presenter.showStartTimePicker();
                break;
            case R.id.rl_end_time:
                presenter.showEndTimePicker();
                break;
            case R.id.tv_collection_info_submit:
                presenter.saveInfo();
                break;
        }
    }
}
