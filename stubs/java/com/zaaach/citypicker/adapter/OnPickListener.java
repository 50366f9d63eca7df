// Stand-in for CityPicker 2.x (com.zaaach.citypicker, not served): what the picker reports, a
// picked city, a request to locate the device, or the picker closed without a pick.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
