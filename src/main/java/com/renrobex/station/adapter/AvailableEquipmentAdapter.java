/*
 * Lists Bluetooth devices by their name and hardware address.
 */
package com.renrobex.station.adapter;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

public class AvailableEquipmentAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    public AvailableEquipmentAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_available_equipment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BluetoothDevice item) {
        // getName can return null, for example when the device has no cached name. On newer
        // Android versions it also needs the Bluetooth connect permission.
        helper.setText(R.id.tv_devices_name, item.getName());
        helper.setText(R.id.tv_devices_address, item.getAddress());
    }
}
