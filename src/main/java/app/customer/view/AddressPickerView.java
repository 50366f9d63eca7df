/*
 * Lists what an address picker screen exposes to its presenter: its activity, the rows, labels and
 * inputs for region, city, street, detail and postal code, and the picker type. It also provides
 * get and set access to the selected AddressBean.
 */
package app.customer.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.addresspicker.bean.AddressBean;

import java.util.List;

import app.core.ViewActions;
import app.poi.PoiInfo;

public interface AddressPickerView extends ViewActions {
    Activity getActivity();

    RelativeLayout getRegionRow();

    ImageView getCloseIcon();

    TextView getCancelLabel();

    TextView getConfirmLabel();

    TextView getTitleLabel();

    TextView getHintLabel();

    TextView getStreetLabel();

    EditText getCityInput();

    EditText getStreetInput();

    EditText getDetailInput();

    EditText getPostalInput();

    /**
     * 获取地址选择器显示的类型
     */
    int getPickerType();

    /**
     * 设置地址信息
     */
    void setAddress(AddressBean bean);

    AddressBean getAddress();

    /**
     * The column rows come back as one list; the implementing screen decides their order and
     * count.
     */
    List<RelativeLayout> getColumnRows();

    PoiInfo getPresenter();
}
