package address.picker.core;

import com.renrobex.addresspicker.bean.AddressBean;

/**
 * Called by AddressPickerDialog when the last level is picked, just before it closes.
 */
public interface OnAddressSelectedListener {

    /**
     * @param address the picked levels, down to the dialog's level count
     */
    void onAddressSelected(AddressBean address);
}
