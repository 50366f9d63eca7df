/*
 * Declares the accessors, beyond ViewActions, that an address-editing screen exposes: its picker
 * layout, text inputs, cancel, save and locate controls, and the AddressBean values passed in and
 * read back.
 */
package app.ui.contract;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ViewActions;
import app.poi.PoiInfo;

import com.renrobex.addresspicker.bean.AddressBean;

public interface AddressEditView extends ViewActions {
    RelativeLayout getPickerLayout();

    PoiInfo getAddressSelector();

    Activity getActivity();

    TextView getCancelText();

    TextView getSaveText();

    ImageView getLocateImage();

    EditText getNameEdit();

    EditText getPhoneEdit();

    /**
     * setAddress pushes an address into the screen, and getAddressBean reads one out of it.
     */
    void setAddress(AddressBean address);

    EditText getDetailEdit();

    AddressBean getAddressBean();

    EditText getPostcodeEdit();
}
