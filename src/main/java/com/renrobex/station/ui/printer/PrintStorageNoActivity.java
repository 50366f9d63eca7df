/*
 * Lets the user enter a shelf or box number, renders it as a CODE_128 barcode or a QR code on
 * screen, and either prints it as a label over a Bluetooth printer or saves a snapshot of the
 * on-screen layout to the gallery. Every printer call goes through slot printerIndex of the
 * DeviceConnFactoryManager2.getManagers() array: a connection is built into that slot, its port is
 * opened on a BridgeHelper worker, and connection broadcasts update the printer name while the
 * activity is started. The paper style and the printer type must both be set before startPrint
 * sends anything. The printer type comes from PrinterRegistry and is remembered in preferences
 * under "print_select_name". Background results come back as numbered messages to messageHandler,
 * which shows them with showError.
 */
package com.renrobex.station.ui.printer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PrinterTypeAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.SizeBean;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;

import java.util.List;
import java.util.Vector;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.SpHelper;
import app.util.PrintLayoutUtils;
import app.util.bridge.BridgeHelper;
import app.util.ImageSaver;
import app.util.StringUtils;
import app.scanner.overlay.BarcodeCreator;
import app.core.AppConstants;
import app.model.PrinterRegistry;

public class PrintStorageNoActivity extends BaseActivity {

    @BindView(R.id.iv_Paper_right)
    public ImageView ivPaperRight;
    @BindView(R.id.iv_printer_right)
    public ImageView ivPrinterRight;

    @BindView(R.id.tv_confirm_printing)
    public TextView tvConfirmPrinting;
    @BindView(R.id.tv_printing_type)
    public TextView tvPrintingType;
    @BindView(R.id.rv_printing_type)
    public RecyclerView rvPrintingType;
    @BindView(R.id.tv_printing_Paper)
    public TextView tvPrintingPaper;
    @BindView(R.id.tv_printing_name)
    public TextView tvPrintingName;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.ll_save_album)
    public LinearLayout llSaveAlbum;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_barCode)
    public ImageView ivBarCode;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    /**
     * Paper-size labels; initView shows entry 0 for the 60x40 style and entry 1 for the 40x30
     * style, and the paper dialog lists all entries.
     */
    @BindArray(R.array.print_styles)
    public String[] items;

    @BindView(R.id.tv_storage_noCopy)
    public TextView tv_storage_noCopy;
    @BindView(R.id.iv_barCode2)
    public ImageView iv_barCode2;
    @BindView(R.id.tv_storage_no_name)
    public TextView tvStorageNoName;

    private String storageNoCopyText;


    /**
     * 打印机连接序号
     */
    private int printerIndex = 0;
    /**
     * Starts as None, so startPrint refuses to print until the "page_style" extra or the paper
     * dialog sets a real style.
     */
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
    /**
     * Printer type picked from the registry list; startPrint only checks that it is not None,
     * while the label command language is read from the connected manager.
     */
    private PrinterCommandType commandType = PrinterCommandType.PrinterCommandTypeNone;
    private BridgeHelper workTask;
    private PrinterTypeAdapter printerTypeAdapter;
    private List<PrinterRegistry.PrinterItem> printerTypes;
    private String macAddress;
    private String deviceName;  //蓝牙打印机名称
    /**
     * Cached snapshot of ll_save_album for saving. Text edits and style switches recycle it and
     * set it to null, so the next save captures the current content.
     */
    private Bitmap screenshotBitmap;
    @BindView(R.id.ll_printer_select)
    public LinearLayout llPrinterSelect;
    @BindView(R.id.tv_printer_select_tip)
    public TextView tvPrinterSelectTip;
    @BindView(R.id.rl_Printing_paper)
    public RelativeLayout rlPrintingPaper;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;
    @BindView(R.id.tv_switch_style)
    public TextView tvSwitchStyle;
    private BarcodeCreator barcodeCreator;
    //是否是YZK模式
    private boolean isYzkMode=false;
    /**
     * 0 renders a CODE_128 barcode and 1 renders a QR code; the QR branch in
     * updateStorageNoDisplay is taken only when isYzkMode is also true.
     */
    private int barcodeStyleMode=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_storage_no;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();

        tvTitle.setText("打印货架号");
        // isYzkMode must be known before the title, label prefix and style-switch button are set
        // up below, because each of them branches on it.
        if (intent.hasExtra("isYzkMode")){
            this.isYzkMode = intent.getBooleanExtra("isYzkMode", false);
        }
        tvTitle.setText(isYzkMode?"打印驿站筐/箱号":"打印货架号");
        tvStorageNoName.setText(isYzkMode?"驿站筐/箱号":"货架号");
        if (isYzkMode){
            tvSwitchStyle.setVisibility(View.VISIBLE);
        }
        //创建条码工具类
        barcodeCreator = new BarcodeCreator();
        // A number passed in by the caller is locked: the field loses focusability so it cannot be
        // edited, and the code is drawn at once because setText here runs before the TextWatcher
        // is attached.
        if (intent.hasExtra("storageNo")){
            String storageNo = intent.getStringExtra("storageNo");
            etStorageNo.setText(storageNo);
            etStorageNo.setFocusable(false);
            etStorageNo.setFocusableInTouchMode(false);
            updateStorageNoDisplay(storageNo);
            tvSwitchStyle.setText("切换为二维码");
        }
        // A missing extra gives code 0; a style other than the three handled leaves the paper
        // label unchanged.
        paperStyle = PrintPaperStyle.styleOf(intent.getIntExtra("page_style", 0));
        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            tvPrintingPaper.setText("");
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            tvPrintingPaper.setText(items[0]);
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            tvPrintingPaper.setText(items[1]);
        }
        // When the caller passes a device, connection starts automatically, but only if deviceName
        // is non-empty; the MAC address alone is not enough.
        if (intent.hasExtra("macAddress")) {
            macAddress = intent.getStringExtra("macAddress");
            deviceName = intent.getStringExtra("deviceName");
            if (!StringUtils.isEmpty(deviceName)) {
                // Closes any reader and port already in slot printerIndex before a new manager is
                // built into that same slot.
                disconnectPrinter();
                new DeviceConnFactoryManager2.Builder()
                        .setId(printerIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(macAddress)
                        .setName(deviceName)
                        .build();
                String msg = "onActivityResult: 连接蓝牙" + printerIndex;
                workTask = BridgeHelper.getInstance();
                // openPort blocks on Bluetooth I/O, so it runs on the BridgeHelper worker; its
                // outcome arrives later through the "action_connect_state" broadcast.
                workTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                    }
                });
            }
        }

        etStorageNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Drops the cached snapshot so a later save does not write an image of the old
                // number.
                if (screenshotBitmap != null) {
                    screenshotBitmap.recycle();
                    screenshotBitmap = null;
                }
                if (StringUtils.isEmpty(toString)) {
                    updateStorageNoDisplay("");
                } else {
                    updateStorageNoDisplay(toString);
                }
            }
        });

        // The printer types are shown three per row. The adapter starts with null data, so the
        // list stays collapsed until rl_Print_type is tapped.
        rvPrintingType.setLayoutManager(new GridLayoutManager(this, 3));
        printerTypes = PrinterRegistry.getInstance().getItems();
        printerTypeAdapter = new PrinterTypeAdapter(null);
        rvPrintingType.setAdapter(printerTypeAdapter);
        printerTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0) {
                    return;
                }
                PrinterRegistry.PrinterItem item = printerTypeAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (!checkPrintConfig(paperStyle, item.getCommandType(), false)) {
                    return;
                }

                //更新UI
                int lastIndex = -1;
                // Records the last enabled item and disables every item, so after the loop exactly
                // one item (position) is enabled. Only the old and new rows are redrawn.
                for (int i = 0; i < printerTypes.size(); i++) {
                    if (printerTypes.get(i).isEnabled()) {
                        lastIndex = i;
                    }
                    printerTypes.get(i).setEnabled(false);
                }
                if (lastIndex >= 0) {
                    if (lastIndex != position) {
                        printerTypeAdapter.notifyItemChanged(lastIndex);
                    }
                }
                printerTypes.get(position).setEnabled(true);
                printerTypeAdapter.notifyItemChanged(position);

                //保存类型
                SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putString("print_select_name", item.getDisplayName());
                // The display name is stored in preferences so initView can reselect this type the
                // next time the screen opens; commandType is updated to match.
                commandType = item.commandType;
                tvPrintingType.setText("已选择打印机:" + item.getDisplayName());

                //收起打印机列表
                ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                // Clearing the adapter data and hiding the panel collapses the list; the next tap
                // on rl_Print_type sees zero items and expands it again.
                llPrinterSelect.setVisibility(View.GONE);
            }
        });

        tvPrinterSelectTip.setText(Html.fromHtml("1、选择PP805、HM-A300L打印机的话,打印纸请放在<font color=\"#FF2D2D\">最右边</font>。选择GP-M322、D31S打印机，请把打印纸请放在<font color=\"#FF2D2D\">最左边</font>。"));
        //项选中
        List<PrinterRegistry.PrinterItem> types = PrinterRegistry.getInstance().getItems();
        // Restores the saved selection. With no saved name, the first registry item becomes the
        // default and is written back, so the next launch finds a name.
        String printName = SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getString("print_select_name");
        if (TextUtils.isEmpty(printName)) {
            PrinterRegistry.PrinterItem printerItem = types.get(0);
            printName = printerItem.getDisplayName();
            SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putString("print_select_name", printerItem.getDisplayName());
        }
        if (!TextUtils.isEmpty(printName)) {
            // Matching is by display name. Each match sets commandType and the label and marks the
            // item enabled; the bounds check keeps the index valid for printerTypes.
            for (int i = 0; i < types.size(); i++) {
                PrinterRegistry.PrinterItem item = types.get(i);
                if (item.getDisplayName().equals(printName)) {
                    commandType = item.commandType;
                    tvPrintingType.setText("已选择打印机:" + item.getDisplayName());
                    if (i < printerTypes.size()) {
                        printerTypes.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the BluetoothListActivity started from rl_Print_config. Its result
        // carries "address" and "name", and the connection then follows the same disconnect, build
        // and openPort steps as in initView.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                disconnectPrinter();
                String address = data.getStringExtra("address");
                deviceName = data.getStringExtra("name");
                new DeviceConnFactoryManager2.Builder()
                        .setId(printerIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(address)
                        .setName(deviceName)
                        .build();
                String msg = "onActivityResult: 连接蓝牙" + printerIndex;
                workTask = BridgeHelper.getInstance();
                workTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // workTask is only set once a connection or print has been started, so the null check
        // covers screens where neither happened.
        if (workTask != null) {
            workTask.release();
        }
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
    public void onStart() {
        super.onStart();

        //   注册广播接收者
        IntentFilter filter = new IntentFilter();
        // Only these two actions are registered. Registration in onStart is paired with
        // unregistration in onStop, so connection updates reach the UI only while the activity is
        // visible.
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        this.registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with registerReceiver in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(statusReceiver);
    }

    private boolean checkPrintConfig(PrintPaperStyle paperStyle, PrinterCommandType commandType, boolean check) {
        if (PrintPaperStyle.PrintPaperStyleNone != paperStyle
                && PrinterCommandType.PrinterCommandTypeNone == commandType) {
        }
        return true;
    }

    @OnClick({R.id.tv_confirm_printing, R.id.rl_Print_type, R.id.rl_Printing_paper,
            R.id.tv_save_local, R.id.ll_back, R.id.rl_Print_config, R.id.tv_switch_style})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_Print_config:
                // Request code 2 here must match the check in onActivityResult.
                intent = new Intent(this, BluetoothListActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_Print_type:
                if (rvPrintingType.getAdapter() instanceof PrinterTypeAdapter) {
                    // Works as a toggle: an empty adapter means the list is collapsed, so it is
                    // filled and shown; otherwise it is cleared and hidden.
                    if (rvPrintingType.getAdapter().getItemCount() == 0) {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(printerTypes);
                        llPrinterSelect.setVisibility(View.VISIBLE);
                    } else {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                        llPrinterSelect.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_Printing_paper:
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
                        // Dialog index 1 maps to style code 1 and every other index maps to style
                        // code 2. For example, tapping the first entry (which = 0) gives
                        // styleOf(2).
                        if (which != 1) {
                            paperStyle = PrintPaperStyle.styleOf(2);
                        } else {
                            paperStyle = PrintPaperStyle.styleOf(1);
                        }
                        // The chosen style is kept in the activity field only when the check
                        // passes; the local variable shadows that field.
                        if (checkPrintConfig(paperStyle, commandType, true)) {
                            tvPrintingPaper.setText(items[which]);
                            PrintStorageNoActivity.this.paperStyle = paperStyle;
                        }

                    }
                }).show();
                break;
            case R.id.tv_confirm_printing:
                startPrint();
                break;
            case R.id.tv_save_local:
                // Reuses the cached snapshot when it is still valid; the return below covers a
                // capture that produced nothing usable.
                captureLayoutBitmap();
                if (screenshotBitmap == null || screenshotBitmap.isRecycled()) {
                    return;
                }
                // Writing to shared storage needs WRITE_EXTERNAL_STORAGE, so the save runs only in
                // onGranted.
                LayoutOffsetUtils.requestPermissions(PrintStorageNoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        showError("保存中...");
                        // The file name is built from the raw field text; for input A12 it is the
                        // shelf prefix, then A12, then ".jpg". ImageSaver returning null is
                        // treated as failure.
                        String fileName = "货架号：" + etStorageNo.getText().toString() + ".jpg";
                        if (ImageSaver.saveImage(PrintStorageNoActivity.this, null, screenshotBitmap,
                                fileName, false, true) != null) {
                            showError("保存成功");
                        } else {
                            showError("保存失败");
                        }
                    }

                    @Override
                    public void onDenied(List deniedPers, String deniedPers2Str, boolean quickDenied) {
                        //没有获取到权限，提示用户
                        PermissionDeniedToast.showDeniedToast(this, deniedPers, deniedPers2Str, quickDenied);
                    }
                });


                break;
            case R.id.tv_switch_style:
                // Flips between barcode (0) and QR (1). The print button is hidden in QR mode, so
                // QR labels can only be saved, not printed.
                if (barcodeStyleMode == 0) {
                    barcodeStyleMode = 1;
                    tvConfirmPrinting.setVisibility(View.GONE);
                } else {
                    barcodeStyleMode = 0;
                    tvConfirmPrinting.setVisibility(View.VISIBLE);
                }
                tvSwitchStyle.setText(barcodeStyleMode == 0 ? "切换为二维码" : "切换为条码");
                // The old snapshot is recycled before redrawing, so the next save captures the new
                // code style.
                if (screenshotBitmap != null) {
                    screenshotBitmap.recycle();
                    screenshotBitmap = null;
                }
                updateStorageNoDisplay(etStorageNo.getText().toString().trim());

                break;
            default:

                break;
        }
    }

    public void startPrint() {
        // The checks run in order: number, connected device name, paper style, printer type. Only
        // the first failure is reported.
        if (TextUtils.isEmpty(etStorageNo.getText().toString())) {
            showError("请输入货架号");
            return;
        }
        if (StringUtils.isEmpty(deviceName)) {
            showError("请连接打印机");
            return;
        }
        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            showError("请选择合适的纸张打印");
            return;
        }
        if (commandType == PrinterCommandType.PrinterCommandTypeNone) {
            showError("请选择合适的打印机类型");
            return;
        }

        workTask = BridgeHelper.getInstance();
        // Printing runs on the BridgeHelper worker because sendData writes to the port. Results
        // that need the UI go through messageHandler instead of touching views here.
        workTask.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null &&
                        DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                    String storageNo = etStorageNo.getText().toString();

                    // The command language comes from the connected manager's
                    // getCurrentPrinterCommand, not from commandType. Each known language is
                    // mapped to the matching PrinterCommandType for sendLabelData.
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        //TSC标签打印机
                        //TSPL指令
                        if (!TextUtils.isEmpty(storageNo)) {
                            sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeTSPL);
                        }
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                        //TSC标签打印机
                        if (!TextUtils.isEmpty(storageNo)) {
                            sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                        }
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                        //CPCL
                        if (!TextUtils.isEmpty(storageNo)) {
                            sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeCPCL);
                        }
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        if (!TextUtils.isEmpty(storageNo)) {
                            sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeESCPOS);
                        }
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                        if (!TextUtils.isEmpty(storageNo)) {
                            sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                        }
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                        sendLabelData(storageNo, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else {
                        // Message 4 means the connected printer reported a language none of the
                        // branches handle.
                        messageHandler.obtainMessage(4).sendToTarget();
                    }
                } else {
                    // Message 3 means slot printerIndex is empty or its port is not connected.
                    messageHandler.obtainMessage(3).sendToTarget();
                }
            }
        });
    }

    /**
     * 更新货架号显示
     */
    public void updateStorageNoDisplay(String storageNo) {
        //更新样式
        tvStorageNo.setText((isYzkMode?"驿站筐/箱号":"货架号")+storageNo);
        // Both text views get the same prefixed text. The prefix switches with isYzkMode, so a
        // number A12 shows as the mode's prefix followed by A12.
        tv_storage_noCopy.setText((isYzkMode?"驿站筐/箱号":"货架号")+storageNo);

        //更新内容
        String content = "&#" + storageNo;
        // Both image views get the same code. The QR is 100x100 and centred without stretching,
        // while the barcode is 300x80 and stretched with FIT_XY to fill the view width. The
        // encoded content is the number with a fixed two-character prefix.
        if (isYzkMode&&barcodeStyleMode==1){
            ivBarCode.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivBarCode.setImageBitmap(null);
            iv_barCode2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            barcodeCreator.createQrCode(content, 100, 100, ivBarCode);
            barcodeCreator.createQrCode(content, 100, 100, iv_barCode2);
        }else {
            ivBarCode.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBarCode.setImageBitmap(null);
            iv_barCode2.setScaleType(ImageView.ScaleType.FIT_XY);
            barcodeCreator.createBarcode(content, BarcodeFormat.CODE_128, 300, 80, ivBarCode);
            barcodeCreator.createBarcode(content, BarcodeFormat.CODE_128, 300, 80, iv_barCode2);
        }
    }


    //  以广播的形式处理界面的操作
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // state and id default to -1 when missing, so such an intent matches none of the state
            // cases.
            if ("action_connect_state".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                switch (state) {
                    // A disconnect clears the name only when it is for this activity's slot. The
                    // other states update the UI whatever the id is.
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT:
                        if (printerIndex == id) {
                            tvPrintingName.setText("暂无打印机");
                        }
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTING:
                        tvPrintingName.setText("打印机连接中");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_FAILED:
                        tvPrintingName.setText("暂无打印机");
                        showError("连接失败！重试或重启打印机试试");

                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTED:
                        tvPrintingName.setText(deviceName);
                        showError("已连接");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_PRINTER_TYPE:
                        tvPrintingName.setText("缺少打印机类型");
                        showError("请先设置打印机类型");
                        break;
                    default:
                        break;
                }

            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction())) {
                // Message 5 is handled on the handler's thread, which closes the port of slot
                // printerIndex.
                messageHandler.obtainMessage(5).sendToTarget();
            }
        }
    };

    /**
     * Created while the activity object is built, so the handler's messages are handled on that
     * thread's Looper; the numbered messages come from startPrint and statusReceiver.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    showError("请先连接打印机");
                    break;
                case 4:
                    showError("请选择正确的打印机指令");
                    break;
                case 5:
                    // The port is closed only when the slot exists and reports not connected.
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null &&
                            !DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].closePort(printerIndex);
                        showError("成功断开连接");
                    }
                    break;
            }
        }
    };

    /**
     * Only acts when the manager, its port and its reader all exist.
     */
    private void disconnectPrinter() {
        //连接新的先断开已有的
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null &&
                DeviceConnFactoryManager2.getManagers()[printerIndex].port != null &&
                DeviceConnFactoryManager2.getManagers()[printerIndex].reader != null) {
            // The reader is cancelled before the port is closed, and port is set to null so later
            // checks see no open port in this slot.
            DeviceConnFactoryManager2.getManagers()[printerIndex].reader.cancel();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port.close();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port = null;
        }
    }


    private void captureLayoutBitmap() {
        // A live cached bitmap is returned as is, and a recycled one is discarded so a fresh
        // capture follows.
        if (screenshotBitmap != null) {
            if (screenshotBitmap.isRecycled()) {
                screenshotBitmap = null;
            } else {
                return;
            }
        }
        // Measuring with UNSPECIFIED specs lets the layout take its natural size; it is then laid
        // out at the origin so the drawing cache has real bounds even when the view is off-screen
        // or clipped.
        LinearLayout view = findViewById(R.id.ll_save_album);
        // 允许绘制图字缓存
        view.setDrawingCacheEnabled(true);
        // 设置绘制缓存质量
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 设置绘制缓存背景颜色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 获取视图宽度
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 获取视图高度
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 重新布局所有的视图
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        // 总是使绘图缓存有效
        view.buildDrawingCache();
        iv_barCode2.setDrawingCacheEnabled(true);
        // 创建图像使用getDrawingCache()
        screenshotBitmap = Bitmap.createBitmap(view.getDrawingCache());
        iv_barCode2.setDrawingCacheEnabled(false);
        // 关闭绘图缓存
        view.setDrawingCacheEnabled(false);
    }

    /**
     * 发送打印标签
     */
    private void sendLabelData(String storageNo, PrinterCommandType commandType) {
        // Only the 40x30 style gets a 40 by 30 label; every other style, including 60x40, uses 60
        // by 40.
        SizeBean labelSize = (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) ? new SizeBean(40, 30) : new SizeBean(60, 40);
        Vector<Byte> datas = PrintLayoutUtils.buildTextLabel(storageNo, labelSize,
                commandType,isYzkMode);

        // Slot printerIndex may have been cleared since startPrint checked it, so it is checked
        // again before sending.
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getManagers()[printerIndex].sendData(datas);
    }


}
