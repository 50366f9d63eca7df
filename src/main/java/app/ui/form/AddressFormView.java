/*
 * Exposes an address form's picked address bean and region, its street, zip, name and phone
 * inputs, a result label and the host activity.
 */
package app.ui.form;

import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;
import app.poi.PoiInfo;

public interface AddressFormView extends ViewActions {
    AddressBean getAddress();
    PoiInfo getRegion();
    EditText getStreetInput();
    EditText getZipInput();
    TextView getResultText();
    EditText getNameInput();
    EditText getPhoneInput();
    BaseActivity getActivity();
}
