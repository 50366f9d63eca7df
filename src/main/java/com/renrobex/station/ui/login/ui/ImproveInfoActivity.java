/*
 * Form for completing account details: contact name, website, second phone, detailed address and a
 * region. The region can arrive in two ways. A PoiInfo event delivered to getAddress is read back
 * through getRegion, and an AddressBean picked in a four-level dialog is read back through
 * getAddress. tvAddress shows whichever arrived last. Confirm hands everything to
 * ImproveInfoPresenter through the form getters.
 */
package com.renrobex.station.ui.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.viewpager.AddressPickerDialog;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import address.picker.core.OnAddressSelectedListener;
import app.poi.PoiInfo;
import app.auth.presenter.ImproveInfoPresenter;
import app.ui.form.AddressFormView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 完善信息
 */
public class ImproveInfoActivity extends BaseActivity implements AddressFormView {

    @BindView(R.id.et_website_address)
    public EditText etWebsiteAddress;
    @BindView(R.id.et_contact_name)
    public EditText etContactName;
    @BindView(R.id.et_two_phone)
    public EditText etTwoPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    /**
     * Built on the first address tap and then reused, so its listener is set only once.
     */
    public AddressPickerDialog addressPicker;
    /**
     * Holds the last picker result; when it is set, the picker reopens on it.
     */
    public AddressBean selectedAddress;
    /**
     * Set only by getAddress, and getRegion returns it. It stays null until a PoiInfo is
     * delivered.
     */
    @Deprecated
    private PoiInfo addressEvent;
    public ImproveInfoPresenter presenter;

    @Override
    public void initView() {
        // onClick calls submitImproveInfo on this presenter, so it must be created here before any
        // tap.
        presenter = new ImproveInfoPresenter(this, this);
        presenter.fillPhoneNumber();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_improve_info;
    }

    /**
     * Joins the four parts with dashes and keeps the event for getRegion. It does not touch
     * selectedAddress.
     */
    @Subscribe
    public void getAddress(PoiInfo event) {
        tvAddress.setText(event.getProvince() + "-" + event.getCity() + "-" + event.getDistrict() +
                "-" + event.getTownship());
        addressEvent = event;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: {
                presenter.submitImproveInfo();
                break;
            }
            case R.id.tv_address: {
                if (null == addressPicker) {
                    addressPicker = new AddressPickerDialog(this, R.style.MyDialog);
                    // Four levels, the same number of parts showAddress can print.
                    addressPicker.setLevelCount(4);
                    addressPicker.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean address) {
                            selectedAddress = address;
                            updateAddress(ImproveInfoActivity.this, address);
                        }
                    });
                }
                if (null == selectedAddress) {
                    addressPicker.show();
                } else {
                    // Preselects the previous choice, so reopening starts from it.
                    addressPicker.setAddress(selectedAddress);
                    addressPicker.show();
                }
                break;
            }
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * The getters map generic names onto this form: name is the detailed address, phone is the
     * website address, street is the second phone and zip is the contact name.
     */
    @Override
    public EditText getNameInput() {
        return etAddressDetailed;
    }

    @Override
    public EditText getPhoneInput() {
        return etWebsiteAddress;
    }

    @Override
    public EditText getStreetInput() {
        return etTwoPhone;
    }

    @Override
    public EditText getZipInput() {
        return etContactName;
    }

    @Override
    public PoiInfo getRegion() {
        return addressEvent;
    }

    @Override
    public TextView getResultText() {
        return tvAddress;
    }

    /**
     * Static bridge that lets the anonymous listener call the private showAddress.
     */
    public static void updateAddress(ImproveInfoActivity activity, AddressBean address) {
        activity.showAddress(address);
    }

    @Override
    public AddressBean getAddress() {
        return selectedAddress;
    }

    @Override
    public void hideLoading() {
    }

    /**
     * A null address is ignored. An empty township drops the last part, so the text reads "A-B-C"
     * instead of "A-B-C-D".
     */
    private void showAddress(AddressBean addressBean) {
        if (addressBean == null) {
            return;
        }
        String address = "";
        if (TextUtils.isEmpty(addressBean.getTownship())) {
            address = String.format("%s-%s-%s", addressBean.getProvince(),
                    addressBean.getCity(), addressBean.getDistrict());
        } else {
            address = String.format("%s-%s-%s-%s", addressBean.getProvince(),
                    addressBean.getCity(), addressBean.getDistrict(), addressBean.getTownship());
        }
        tvAddress.setText(address);
    }
}
