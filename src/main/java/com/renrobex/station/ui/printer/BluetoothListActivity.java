/*
 * Shows Bluetooth devices so the user can pick one. Bonded devices are listed when the screen
 * opens with Bluetooth on; unbonded devices that have a name are collected by a discovery scan,
 * which the confirm button starts once location permission is granted. The two device lists are
 * the same objects the two RecyclerView adapters display, so the code changes a list and then
 * calls notifyDataSetChanged. One broadcast receiver, registered in initView and unregistered in
 * onDestroy, passes scan results and the end of the scan to the UI. Tapping a device in either
 * list stops the scan and finishes with RESULT_OK and an intent carrying the device's address and
 * name.
 */
package com.renrobex.station.ui.printer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AvailableEquipmentAdapter;
import com.renrobex.station.adapter.PrintingEquipmentAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.bridge.BridgeHelper;
import app.util.StringUtils;
import app.util.BluetoothUtils;

public class BluetoothListActivity extends BaseActivity {
    /**
     * Keys under which the chosen device's address and name are put in the result intent.
     */
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_NAME = "name";

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_No_printing_equipment)
    public TextView tvNoPrintingEquipment;
    @BindView(R.id.rv_data_printing_equipment)
    public RecyclerView rvDataPrintingEquipment;
    @BindView(R.id.rv_data_Available_equipment)
    public RecyclerView rvDataAvailableEquipment;

    /**
     * Set in checkBluetoothAdapter; stays null when the device has no Bluetooth hardware.
     */
    private BluetoothAdapter bluetoothAdapter;
    private PrintingEquipmentAdapter printingAdapter;
    private AvailableEquipmentAdapter availableAdapter;
    /**
     * Created in initView and handed to the adapters. They must not be replaced afterward, or the
     * lists on screen would no longer follow them.
     */
    private List<BluetoothDevice> pairedDevices;
    private List<BluetoothDevice> availableDevices;
    private BridgeHelper helper;
    /**
     * Index into DeviceConnFactoryManager2's connection array used by disconnectPrinter; it stays
     * 0 in this class.
     */
    private int deviceIndex = 0;

    /**
     * Closes a connection only when the slot, its port and its reader all exist. The reader is
     * cancelled before its port is closed, and port is set to null so later checks see no open
     * port.
     */
    private void disconnectPrinter() {
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex] != null) {
            if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port != null
                    && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].reader != null) {
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].reader.cancel();
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port.closePort();
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port = null;
            }
        }
    }
    @Override
    public void initData() {

    }

    /**
     * initView registers this receiver for both ACTION_FOUND and ACTION_DISCOVERY_FINISHED; it
     * branches on the intent's action.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped here because loadPairedDevices already lists them.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // contains relies on BluetoothDevice.equals, which compares addresses, so a
                    // device reported twice in one scan is added once; devices without a name are
                    // never added.
                    String address = device.getAddress();
                    // 避免重复添加同一设备
                    if (!availableDevices.contains(device) && !StringUtils.isEmpty(device.getName())) {
                        availableDevices.add(device);
                    }
                    // 拼接名称和地址（格式：[名称]\n[地址]）
                    String deviceInfo = device.getName() + "\n" + device.getAddress();
                }
                // Runs for every found device, including skipped ones.
                availableAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Restores the button label and enables it, so another scan can be started.
                tvConfirm.setText("开始搜索设备");
                tvConfirm.setEnabled(true);
                availableAdapter.notifyDataSetChanged();
                String info = "finish discovery" + availableAdapter.getData().size();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_list;
    }

    @Override
    public void initView() {
        tvTitle.setText("蓝牙设备");
        // Both lists are created before the adapters that wrap them.
        pairedDevices = new ArrayList<>();
        availableDevices = new ArrayList<>();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered before any scan can start, so no result is missed; onDestroy unregisters it.
        this.registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        rvDataPrintingEquipment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        printingAdapter = new PrintingEquipmentAdapter(pairedDevices);
        rvDataPrintingEquipment.setAdapter(printingAdapter);
        // A single divider decoration, drawn in the bg_ddddde color, is added to both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.bg_ddddde));
        dividerItemDecoration.setDrawable(colorDrawable);
        rvDataPrintingEquipment.addItemDecoration(dividerItemDecoration);
        printingAdapter.setOnItemClickListener((adapter, view, position) -> onPrintingDeviceClick(adapter, view, position));

        rvDataAvailableEquipment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        availableAdapter = new AvailableEquipmentAdapter(availableDevices);
        rvDataAvailableEquipment.setAdapter(availableAdapter);
        rvDataAvailableEquipment.addItemDecoration(dividerItemDecoration);
        availableAdapter.setOnItemClickListener((adapter, view, position) -> onAvailableDeviceClick(adapter, view, position));

        // Runs last, so both adapters exist before loadPairedDevices notifies them.
        checkBluetoothAdapter();
    }

    @Override
    public void initListener() {

    }

    /**
     * Clears results from any earlier scan and restarts discovery if one is already running. The
     * button stays enabled while searching, so pressing it again starts the scan over.
     */
    private void startDiscovery() {
        tvConfirm.setText("设备搜索中");
        tvConfirm.setEnabled(true);
        availableDevices.clear();
        availableAdapter.notifyDataSetChanged();
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    private void loadPairedDevices() {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        // An empty set shows the empty-state text instead of the list.
        if (bondedDevices.size() > 0) {
            tvNoPrintingEquipment.setVisibility(View.GONE);
            rvDataPrintingEquipment.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : bondedDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // 仅添加已配对设备
                    pairedDevices.add(device);
                }
            }
            printingAdapter.notifyDataSetChanged();
        } else {
            tvNoPrintingEquipment.setVisibility(View.VISIBLE);
            rvDataPrintingEquipment.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: with no Bluetooth it shows a toast and leaves the lists empty; with
     * Bluetooth off it asks BluetoothUtils to turn it on; with Bluetooth on it loads bonded
     * devices at once.
     */
    private void checkBluetoothAdapter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            BluetoothUtils.openBluetooth(this);
        } else {
            loadPairedDevices();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6: 开启蓝牙请求的返回
        if (requestCode == BluetoothUtils.REQUEST_ENABLE_BT) {
            // An OK result for the enable request loads the bonded devices; a refusal shows a
            // toast and leaves the paired list empty.
            if (resultCode == Activity.RESULT_OK) {
                loadPairedDevices();
            } else {
                Toast.makeText(this, "蓝牙没有开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void hideLoading() {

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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers devices without Bluetooth. The receiver is unregistered here
        // because initView always registers it.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(discoveryReceiver);
    }

    /**
     * Stops the scan, then returns the bonded device's address and name to the caller.
     */
    private void onPrintingDeviceClick(BaseQuickAdapter adapter, View view, int position) {
        BluetoothDevice item = printingAdapter.getItem(position);
        bluetoothAdapter.cancelDiscovery();
        String address = item.getAddress();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_NAME, item.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the same result as for bonded devices, so the caller gets the same extras whichever
     * list was tapped.
     */
    private void onAvailableDeviceClick(BaseQuickAdapter adapter, View view, int position) {
        BluetoothDevice item = availableAdapter.getItem(position);
        bluetoothAdapter.cancelDiscovery();
        String address = item.getAddress();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_NAME, item.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.ll_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Asks for location permission because Android withholds discovery results without it;
            // the scan starts only once it is granted.
            case R.id.tv_confirm:
                // 申请定位权限后开始搜索设备
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        startDiscovery();
                    }

                    @Override
                    public void onDenied(List permission, String message, boolean showRationale) {
                        // When the permission is refused no scan starts, and the toast reports
                        // which permissions were denied.
                        PermissionDeniedToast.showDeniedToast(this, permission, message, showRationale);
                    }
                });
                break;

        }
    }

}
