/*
 * Lists Bluetooth devices by name and address, with a status text derived from each device's bond
 * state.
 */
package com.renrobex.station.adapter;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

public class PrintingEquipmentAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    public PrintingEquipmentAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_printing_equipment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BluetoothDevice item) {
        helper.setText(R.id.tv_devices_name, item.getName());
        helper.setText(R.id.tv_devices_address, item.getAddress());
        // Devices that are not bonded and devices still bonding share the same not-connected text,
        // and bonded devices get an empty status. Any other state sets nothing.
        switch (item.getBondState()) {
            case BluetoothDevice.BOND_NONE:
            case BluetoothDevice.BOND_BONDING:
                helper.setText(R.id.tv_devices_status, "未连接");
                break;
            case BluetoothDevice.BOND_BONDED:
                helper.setText(R.id.tv_devices_status, "");
                break;
            default:
                break;
        }
    }
}
