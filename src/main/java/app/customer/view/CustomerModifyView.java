/*
 * Declares what the customer edit screen supplies to its presenter: its activity, a type value and
 * three image views. It also exposes the rows, labels and inputs for cid, mobile, nick name and
 * remark, plus the submit label and the group name. Read and write access to the chosen address
 * completes the contract.
 */
package app.customer.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.widget.image.RoundedImageView;

import app.core.ViewActions;
import app.poi.PoiInfo;

public interface CustomerModifyView extends ViewActions {
    PoiInfo getPresenter();

    Activity getActivity();

    /**
     * The implementing screen decides what each value of this type means.
     */
    int getType();

    RoundedImageView getFrontImage();

    RoundedImageView getBackImage();

    RoundedImageView getLicenseImage();

    RelativeLayout getNameRow();

    EditText getCidInput();

    RelativeLayout getMobileRow();

    EditText getMobileInput();

    TextView getNameLabel();

    EditText getNickNameInput();

    TextView getMobileLabel();

    TextView getCidLabel();

    TextView getRemarkLabel();

    EditText getRemarkInput();

    TextView getSubmitLabel();

    /**
     * 获取分组名
     */
    String getGroupName();

    /**
     * 加载地址
     */
    void setAddress(AddressBean bean);

    /**
     * 获取当前已选的地址
     */
    AddressBean getAddress();
}
