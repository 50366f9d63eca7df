/*
 * Lets the user set up label printing and, when opened in print mode, print one parcel label at
 * once. Saved settings (print switch, paper style, preview template, show-time flag, last
 * Bluetooth device) are read from the first SettingLitepal row, shown in the views and written
 * back on save. The printer link lives in slot printerIndex of the shared
 * DeviceConnFactoryManager2 array; openPort is handed to BridgeHelper, and the connect-state
 * receiver updates the printer label. A shared PrintModel holds the label fields: it is filled
 * from the launching intent, then from the stored user row and the template screen, and the
 * preview redraws from it. Printing is handed to BridgeHelper and reports failures to the handler
 * by message code.
 */
package com.renrobex.station.ui.printer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PrinterTypeAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import com.renrobex.station.view.PrintingPreview;
import com.renrobex.station.view.SwitchButton;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Vector;

import app.util.SpHelper;
import app.util.PrintLayoutUtils;
import app.util.bridge.BridgeHelper;
import app.util.StringUtils;
import app.countdown.toast.ToastUtils;
import app.core.AppConstants;
import app.model.PrinterRegistry;
import app.model.PrinterRegistry.PrinterItem;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * Expects a SettingLitepal row to exist: initListener and the save path call methods on
 * settingLitepal without a null check.
 */
public class SettingPrintActivity extends BaseActivity {

    /**
     * First stored settings row, loaded in initListener and updated in place by its base id after
     * each change.
     */
    private SettingLitepal settingLitepal;
    /**
     * First stored user row, reloaded on every resume and after the template request; supplies the
     * invite code and QR code to the label model.
     */
    private UserInfoLitepal userInfoLitepal;
    @BindView(R.id.iv_check)
    public CheckBox ivCheck;
    @BindView(R.id.tv_printing_type)
    public TextView tvPrintingType;
    @BindView(R.id.rv_printing_type)
    public RecyclerView rvPrintingType;
    @BindView(R.id.ll_printer_select)
    public LinearLayout llPrinterSelect;
    @BindView(R.id.tv_printer_select_tip)
    public TextView tvPrinterSelectTip;
    /**
     * Printer entries taken from the PrinterRegistry singleton; their enabled flag marks the
     * chosen type, and a tap in the grid leaves at most one enabled.
     */
    private List<PrinterItem> printerTypeList;
    private PrinterTypeAdapter printerTypeAdapter;
    @BindView(R.id.tv_printing_Paper)
    public TextView tvPrintingPaper;
    /**
     * Paper size labels: index 0 is shown for 60x40 mm and index 1 for 40x30 mm.
     */
    @BindArray(R.array.print_styles)
    public String[] items;
    @BindView(R.id.printPreview)
    public PrintingPreview printPreview;
    @BindView(R.id.tv_start_scan)
    public TextView tv_start_scan;
    @BindView(R.id.rl_open_print)
    public CCardView rl_open_print;
    @BindView(R.id.sb_open_print)
    public SwitchButton sbOpenPrint;
    @BindView(R.id.ll_print)
    public LinearLayout llPrint;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;
    @BindView(R.id.cc_qrcode)
    public CCardView cc_qrcode;
    /**
     * Storage location parts passed in settings mode; the value 无 counts as empty both when
     * building the shelf number and when saving.
     */
    private String storageNo1;
    private String storageNo2;
    /**
     * Position in sendModes chosen by the caller, defaulting to 1 when the extra is missing, and
     * saved as position plus one.
     */
    private int numberTypePos;
    private String number;
    /**
     * Current paper style; it stays None until loaded from settings or picked, and saving with
     * printing switched on is refused while it is None.
     */
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
    private BridgeHelper task;
    /**
     * Slot in the DeviceConnFactoryManager2 array used for every connect, print and disconnect
     * here; this class never reassigns it.
     */
    private int printerIndex = 0;
    private String macAddress;
    private String deviceName;
    /**
     * Command set of the printer type picked in the grid or restored from preferences; saving with
     * printing on requires it to be other than None.
     */
    private PrinterCommandType printerCommandType = PrinterCommandType.PrinterCommandTypeNone;
    private Intent bluetoothIntent;
    private PrintModel printModel;
    /**
     * True when launched with print_mode; the bottom button then prints the passed parcel instead
     * of saving settings.
     */
    private boolean printMode;

    private PrintPreviewType printPreviewType = PrintPreviewType.PrintPreviewTypeNone;
    @BindView(R.id.tv_printing_name)
    public TextView tvPrintingName;
    /**
     * Number-mode labels; positions 2 and 3 become the label number text in place of a passed
     * number.
     */
    @BindArray(R.array.rules_num)
    public String[] sendModes;

    /**
     * Main-thread handler for outcomes sent by tasks and the receiver: 5 closes the slot's port
     * after a USB detach when the slot reports it is not connected, 3 and 4 report print failures,
     * and 15 applies a new preview template.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5: // USB 断开
                    if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] != null
                            && !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getConnState()) {
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].closePort(printerIndex);
                        showError("成功断开连接");
                    }
                    break;
                case 4: // 打印机指令不支持
                    showError("请选择正确的打印机指令");
                    break;
                case 3: // 打印机未连接
                    showError("请先连接打印机");
                    break;
                case 15: // 切换预览模板
                    // The template result sends the type in msg.obj, so the preview change runs on
                    // a later pass of the main loop.
                    PrintPreviewType type = (PrintPreviewType) msg.obj;
                    setPrintPreviewType(type);
                    break;
            }
        }
    };

    /**
     * Stores the template type and pushes it, with the current model, into the preview; the
     * preview calls are skipped while the view is unbound.
     */
    public void setPrintPreviewType(PrintPreviewType type) {
        this.printPreviewType = type;
        if (printPreview != null) {
            printPreview.setPrintPreviewType(type);
            printPreview.setPrintModel(printModel);
        }
    }

    /**
     * Copies the stored invite code and QR code into the shared model, then picks the set or
     * change wording for the invite title and shows the QR card only while no QR code is set. Does
     * nothing when printModel is null.
     */
    private void refreshPrintPreview() {
        if (printModel != null) {
            if (userInfoLitepal != null) {
                // Stored values overwrite whatever the model held, nulls included.
                printModel.inviteCode = userInfoLitepal.invite_code;
                printModel.QRCodeString3 = userInfoLitepal.qrcode;
            }
            // 设置扁担惠模板邀请码
            if (TextUtils.isEmpty(printModel.inviteCode)) {
                tv_invite_title.setText("设置扁担惠模板邀请码");
            } else {
                tv_invite_title.setText("修改扁担惠模板邀请码");
            }
            if (TextUtils.isEmpty(printModel.QRCodeString3)) {
                cc_qrcode.setVisibility(View.VISIBLE);
            } else {
                cc_qrcode.setVisibility(View.GONE);
            }
            printPreview.setPrintModel(printModel);
        }
    }

    /**
     * Updates the connected-printer label from connection broadcasts; only the disconnect case
     * checks that the id matches printerIndex, and the other states apply whatever id is sent.
     */
    private BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                // Missing extras read as -1.
                int state = intent.getIntExtra("state", -1);
                int printerId = intent.getIntExtra("id", -1);
                switch (state) {
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT: // 连接已关闭
                        if (printerIndex == printerId) {
                            tvPrintingName.setText("暂无打印机");
                        }
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTING://连接中
                        tvPrintingName.setText("打印机连接中");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_FAILED://连接失败
                        tvPrintingName.setText("暂无打印机");
                        showError("连接失败！重试或重启打印机试试");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTED://已连接上指定打印机
                        // Shows the name of the device last chosen or restored here, not a name
                        // carried by the broadcast.
                        tvPrintingName.setText(deviceName);
                        showError("已连接");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_PRINTER_TYPE://缺少打印机类型
                        tvPrintingName.setText("缺少打印机类型");
                        showError("请先设置打印机类型");
                        break;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Usb连接断开
                handler.obtainMessage(5).sendToTarget();
            }
        }
    };

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Three-column grid for printer types; the adapter starts with no data, so the grid stays
        // empty until the type row is tapped.
        rvPrintingType.setLayoutManager(new GridLayoutManager(this, 3));
        printerTypeList = PrinterRegistry.getInstance().getItems();
        printerTypeAdapter = new PrinterTypeAdapter(null);
        rvPrintingType.setAdapter(printerTypeAdapter);
        // Choosing a type clears the enabled flag on every entry, marks the tapped one, saves its
        // display name under print_select_name, adopts its command type and collapses the grid.
        printerTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a negative position, which would make getItem and the list access
                // below fail.
                if (position < 0) {
                    return;
                }

                PrinterItem clickItem = printerTypeAdapter.getItem(position);
                if (!isPrintStyleValid(paperStyle, clickItem.getCommandType(), false)) {
                    return;
                }
                // Remembers the previously enabled entry so that only it and the tapped row are
                // redrawn; moving from entry 0 to entry 2 refreshes rows 0 and 2, and tapping the
                // current entry refreshes only that row.
                int lastSelectedIndex = -1;
                for (int i = 0; i < printerTypeList.size(); ++i) {
                    if (printerTypeList.get(i).isEnabled()) {
                        lastSelectedIndex = i;
                    }
                    printerTypeList.get(i).setEnabled(false);
                }
                if (lastSelectedIndex >= 0 && lastSelectedIndex != position) {
                    printerTypeAdapter.notifyItemChanged(lastSelectedIndex);
                }
                // Indexes printerTypeList with the adapter position, which matches because the
                // type-row click fills the adapter with this same list.
                printerTypeList.get(position).setEnabled(true);
                printerTypeAdapter.notifyItemChanged(position);
                SpHelper.getInstance(AppConstants.appPrefix, MODE_PRIVATE)
                        .putString("print_select_name", clickItem.getDisplayName());
                // printerCommandType is what the save check and the paper dialog read afterwards.
                printerCommandType = clickItem.commandType;
                tvPrintingType
                        .setText("已选择打印机:" + clickItem.getDisplayName());
                ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                // Together with emptying the adapter just above, this collapses the panel; the
                // type-row click reopens it when it finds zero items.
                llPrinterSelect.setVisibility(View.GONE);
            }
        });
        // Html.fromHtml renders the font tags, so the paper placement words show in red.
        tvPrinterSelectTip.setText(Html.fromHtml(
                "1、选择PP805、HM-A300L打印机的话,打印纸请放在<font color=\"#FF2D2D\">最右边</font>。" +
                        "选择GP-M322、D31S打印机，请把打印纸请放在<font color=\"#FF2D2D\">最左边</font>。"));
        // The model returned by PrintModel.instance() is filled below, drawn by the preview and
        // printed by printWithStyle.
        printModel = PrintModel.instance();
        printMode = getIntent().getBooleanExtra("print_mode", false);
        if (printMode) {
            // Goes through the open-print row click so the switch and the print section change
            // together; it acts only while the switch is off, because that click toggles it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 开启打印功能
                    if (sbOpenPrint != null && !sbOpenPrint.isChecked()) {
                        rl_open_print.performClick();
                    }
                }
            });
            // In print mode the bottom button shows text supplied by the caller.
            tv_start_scan.setText(getIntent().getStringExtra("print_submit"));
            final String ename = getIntent().getStringExtra("ename");
            final String ticket_no = getIntent().getStringExtra("ticket_no");
            final String strack_no = getIntent().getStringExtra("send_no");
            // Splits the send number at its last hyphen: the part up to and including the hyphen
            // becomes the shelf number and the rest the label number. A-12-305 gives A-12- and
            // 305; AB- keeps all of it as shelf with an empty number; 305 is all number; null or
            // empty leaves both empty.
            String prefix = "";
            String suffix = "";
            if (!TextUtils.isEmpty(strack_no)) {
                if (strack_no.contains("-")) {
                    int lastPos = strack_no.lastIndexOf("-");
                    if (lastPos != strack_no.length() - 1) {
                        prefix = strack_no.substring(0, lastPos + 1);
                        suffix = strack_no.substring(lastPos + 1);
                    } else {
                        prefix = strack_no;
                    }
                } else {
                    suffix = strack_no;
                }
            }
            printModel.shelfNumber = prefix;
            printModel.number = suffix;
            printModel.name = ename;
            printModel.barCodeString = ticket_no;
        } else {
            // Settings mode: storage parts and the number come from the caller, and numberTypePos
            // falls back to 1.
            storageNo1 = getIntent().getStringExtra("storageNo1");
            storageNo2 = getIntent().getStringExtra("storageNo2");
            number = getIntent().getStringExtra("number");
            numberTypePos = getIntent().getIntExtra("numberTypePosInArray", 1);
            // The shelf number joins both storage parts, skipping empty ones and 无; A and 3 give
            // A3, A and 无 give A, 无 and 无 give an empty string.
            StringBuilder shelfNumber = new StringBuilder();
            if (!TextUtils.isEmpty(storageNo1) && !storageNo1.equals("无")) {
                shelfNumber.append(storageNo1);
            }
            if (!TextUtils.isEmpty(storageNo2) && !storageNo2.equals("无")) {
                shelfNumber.append(storageNo2);
            }
            printModel.shelfNumber = shelfNumber.toString();
            // Positions 2 and 3 put the mode text from sendModes on the label; any other position
            // uses the passed number, which may be null.
            if (numberTypePos == 2 || numberTypePos == 3) {
                printModel.number = sendModes[numberTypePos];
            } else {
                printModel.number = number;
            }
        }
        // Takes the checkbox state at this moment; the iv_check click keeps the model in step
        // after that.
        printModel.isShowTime = ivCheck.isChecked();
        // Pushes the current template type and paper style into the preview.
        setPrintPreviewType(printPreviewType);
        if (printPreview != null) {
            printPreview.setPrintPaperStyle(paperStyle);
        }

        // Restores the printer type by display name from preferences; with no saved name, the
        // first registry entry is chosen and saved, so the registry must not be empty here.
        List<PrinterItem> printerItems = PrinterRegistry.getInstance().getItems();
        String selectedItemName = SpHelper.getInstance(AppConstants.appPrefix, MODE_PRIVATE)
                .getString("print_select_name");
        if (TextUtils.isEmpty(selectedItemName)) {
            selectedItemName = printerItems.get(0).getDisplayName();
            SpHelper.getInstance(AppConstants.appPrefix, MODE_PRIVATE).
                    putString("print_select_name", printerItems.get(0).getDisplayName());
        }
        if (!TextUtils.isEmpty(selectedItemName)) {
            for (int i = 0; i < printerItems.size(); ++i) {
                PrinterItem item = printerItems.get(i);
                // If several entries share the saved name, each match is enabled, and the last one
                // decides the command type and label.
                if (item.getDisplayName().equals(selectedItemName)) {
                    printerCommandType = item.commandType;
                    tvPrintingType
                            .setText("已选择打印机:" + item.getDisplayName());
                    // The bound check keeps index i valid for printerTypeList, since i comes from
                    // printerItems.
                    if (i < printerTypeList.size()) {
                        printerTypeList.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * 读取保存的打印设置，并连接上次使用的蓝牙打印机
     */
    @Override
    public void initListener() {
        // Loads the settings row; unset template and paper style are replaced by defaults that are
        // written straight back, then the switch, the show-time box and the paper label are
        // restored from it.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        printPreviewType = PrintPreviewType.typeOf(settingLitepal.getPrintPreviewType());
        if (printPreviewType == PrintPreviewType.PrintPreviewTypeNone) {
            // With no saved template, the QR-and-barcode 2 layout becomes the default and is saved
            // at once, so later reads get the same value.
            printPreviewType = PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2;
            settingLitepal.setPrintPreviewType(printPreviewType.getPreviewType());
            settingLitepal.update(settingLitepal.getBaseId());
        }
        // 1 means printing is on; any other value turns the switch off and hides the print
        // section.
        if (settingLitepal.getOpenPrint() == 1) {
            sbOpenPrint.setChecked(true);
            llPrint.setVisibility(View.VISIBLE);
        } else {
            sbOpenPrint.setChecked(false);
            llPrint.setVisibility(View.GONE);
        }
        // 0 unchecks the show-time box; any other value checks it.
        if (settingLitepal.getShowPrintTime() == 0) {
            ivCheck.setChecked(false);
        } else {
            ivCheck.setChecked(true);
        }
        // An unset style defaults to 60x40 mm and is saved; a style other than the two known sizes
        // leaves the paper label untouched.
        paperStyle = PrintPaperStyle.styleOf(settingLitepal.getPaperStyle());
        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
            settingLitepal.setPaperStyle(paperStyle.getPaperStyle());
            settingLitepal.update(settingLitepal.getBaseId());
            tvPrintingPaper.setText(items[0]);
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            tvPrintingPaper.setText(items[0]);
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            tvPrintingPaper.setText(items[1]);
        }
        // A stored device name triggers a reconnect: any open port in the slot is closed first, a
        // Bluetooth manager for the stored address is built for slot printerIndex, and openPort is
        // handed to BridgeHelper.execute instead of being called inline.
        deviceName = settingLitepal.getDeviceName();
        if (!StringUtils.isEmpty(deviceName)) {
            disconnectPrinter();
            macAddress = settingLitepal.getMacAddress();
            // The built object is not kept; later calls reach it through
            // getDeviceConnFactoryManagers()[printerIndex].
            new DeviceConnFactoryManager2.Builder()
                    .setId(printerIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setName(deviceName)
                    .build();
            String log = "onActivityResult: 连接蓝牙" + printerIndex;
            task = BridgeHelper.getInstance();
            task.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].openPort();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_print;
    }

    private boolean isPrintStyleValid(PrintPaperStyle paperStyle,
                                      PrinterCommandType printerCommandType,
                                      boolean showError) {
        if (PrintPaperStyle.PrintPaperStyleNone == paperStyle) {
            return true;
        }
        if (PrinterCommandType.PrinterCommandTypeNone == printerCommandType) {
            return true;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Bluetooth picker result: the new address and name are saved before connecting,
                // so initListener reconnects to this device next time.
                case 2: // 选择蓝牙打印机
                    disconnectPrinter();
                    macAddress = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");
                    if (settingLitepal == null) {
                        settingLitepal = LitePal.findFirst(SettingLitepal.class);
                    }
                    settingLitepal.setDeviceName(deviceName);
                    settingLitepal.setMacAddress(macAddress);
                    settingLitepal.update(settingLitepal.getBaseId());

                    new DeviceConnFactoryManager2.Builder()
                            .setId(printerIndex)
                            .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .setName(deviceName)
                            .build();
                    String log = "onActivityResult: 连接蓝牙" + printerIndex;
                    task = BridgeHelper.getInstance();
                    task.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].openPort();
                        }
                    });

                    break;
                // The poster screen and the invite code screen both fall through to fetching the
                // invite code and QR code again from the server.
                case ApplyPosterActivity.REQUEST_CODE:// 海报
                case InviteCodeBindActivity.REQUEST_CODE:// 邀请码绑定
                    requestPrintTemplate();
                    break;
                case 16: // 打印模板设置成功
                    // The template screen returns the paper style, the edited model and the
                    // template type; a missing int extra reads as 0.
                    paperStyle = PrintPaperStyle.styleOf(data.getIntExtra("page_style", 0));
                    if (printPreview != null) {
                        printPreview.setPrintPaperStyle(paperStyle);
                    }
                    if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
                        tvPrintingPaper.setText(items[0]);
                    } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
                        tvPrintingPaper.setText(items[1]);
                    }
                    // Replaces the shared model with the returned one, so later invite code
                    // refreshes and prints use it.
                    printModel = (PrintModel) data.getSerializableExtra("data");
                    // This local shadows the field; the field only changes when message 15 reaches
                    // setPrintPreviewType.
                    PrintPreviewType printPreviewType = PrintPreviewType.typeOf(data.getIntExtra("print_preview_type", 0));
                    if (settingLitepal != null) {
                        settingLitepal.setPrintPreviewType(printPreviewType.getPreviewType());
                        settingLitepal.update(settingLitepal.getBaseId());
                    }
                    final Message message = handler.obtainMessage();
                    message.obj = printPreviewType;
                    message.what = 15;
                    handler.sendMessage(message);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED with an empty intent whatever was changed here, and closes
        // without saving.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user row on each resume, so invite code and QR changes written elsewhere
        // reach the preview.
        userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        refreshPrintPreview();
    }

    /*  注册打印机状态广播 */
    @Override
    public void onStart() {
        // The receiver is live only between onStart and onStop; the two calls must stay paired,
        // because unregisterReceiver throws for a receiver that is not registered.
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        registerReceiver(connectStateReceiver, filter);
    }

    /*  注销打印机状态广播 */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(connectStateReceiver);
    }

    /**
     * 断开已经连接的打印机
     */
    private void disconnectPrinter() {
        // Closes only when both port and reader exist: the reader is cancelled before the port
        // closes, and port is set to null so a second call skips the close; the manager stays in
        // the array.
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] != null) {
            if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port != null && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].reader != null) {
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].reader.cancel();
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port.close();
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port = null;
            }
        }
    }

    /**
     * 立即打印
     */
    public void printCurrentData() {
        // Reads the checkbox before handing the work to BridgeHelper; the task sends 3 when the
        // slot is empty or not connected, otherwise maps the connection's current command set to a
        // command type, and sends 4 when none matches.
        final boolean isShowTime = ivCheck.isChecked();
        task = BridgeHelper.getInstance();
        task.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] == null
                        || !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getConnState()) {
                    handler.obtainMessage(3).sendToTarget();
                    return;
                }

                // Six command sets are mapped: TSC, TSC_HANYIN, CPCL, ESC, CPCL_QIRUI and
                // TSC_QIRUI, each to its matching PrinterCommandType.
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeTSPL);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeCPCL);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeESCPOS);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                    printWithStyle(paperStyle, isShowTime, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }

    private void printWithStyle(PrintPaperStyle paperStyle, boolean isShowTime, PrinterCommandType printerCommandType) {
        // This is the same shared object, not a copy, so setting the time flag also changes what
        // the preview holds.
        PrintModel model = printModel;
        model.isShowTime = isShowTime;
        // Builds the bytes from the model, the current template type, the paper style passed in
        // and the command type.
        Vector<Byte> datas = PrintLayoutUtils.buildPrintData(model, printPreviewType, paperStyle, printerCommandType);
        // The data is built before this check, so an empty slot throws the built data away unsent.
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].sendDataImmediately(datas);
    }

    @OnClick({R.id.rl_Print_config,
            R.id.rl_Printing_paper,
            R.id.rl_Print_type,
            R.id.tv_tutorial,
            R.id.tv_select_template,
            R.id.tv_start_scan,
            R.id.tv_setting_help,
            R.id.rl_open_print,
            R.id.rl_invite_code_help,
            R.id.cc_qrcode,
            R.id.cc_invite_code,
            R.id.iv_check,
            R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tutorial: // 打印机 指令 选择 教程
                bluetoothIntent = new Intent(this, WebUrlActivity.class);
                bluetoothIntent.putExtra("title", "指令选择教程");
                bluetoothIntent.putExtra("url", "https://station.example/Public/vues/video-yizhan/detial.html?id=20");
                startActivity(bluetoothIntent);
                break;
            case R.id.rl_Print_type:
                // Toggles the type grid: an empty adapter gets the full list and the panel shows;
                // otherwise the data is cleared and the panel hides.
                if (rvPrintingType.getAdapter() instanceof PrinterTypeAdapter) {
                    if (rvPrintingType.getAdapter().getItemCount() == 0) {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(printerTypeList);
                        llPrinterSelect.setVisibility(View.VISIBLE);
                    } else {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                        llPrinterSelect.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_Printing_paper:
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog index 1 maps to style code 1 and every other index to
                                // style code 2.
                                PrintPaperStyle newPaperStyle = (which != 1 ? PrintPaperStyle.styleOf(2) :
                                        PrintPaperStyle.styleOf(1));
                                if (!isPrintStyleValid(newPaperStyle, printerCommandType, true)) {
                                    return;
                                }
                                // The label is set from the chosen dialog item before the style
                                // and preview update.
                                tvPrintingPaper.setText(items[which]);
                                paperStyle = newPaperStyle;
                                if (printPreview != null) {
                                    printPreview.setPrintPaperStyle(paperStyle);
                                }
                            }
                        }).show();
                break;
            case R.id.rl_Print_config: // 选择蓝牙打印机
                bluetoothIntent = new Intent(this, BluetoothListActivity.class);
                startActivityForResult(bluetoothIntent, 2);
                break;
            case R.id.tv_setting_help: // 打印机设置 教程
                bluetoothIntent = new Intent(this, WebUrlActivity.class);
                bluetoothIntent.putExtra("title", "打印机设置教程");
                bluetoothIntent.putExtra("url", "https://station.example/Public/vues/video-yizhan/detial.html?id=19");
                startActivity(bluetoothIntent);
                break;
            // In print mode it prints only while the switch is on. In settings mode with printing
            // on, it needs a paper style, a printer type and a printer label that is neither empty
            // nor a placeholder, then saves every print setting and returns address and name; with
            // printing off it saves only the switch and storage fields.
            case R.id.tv_start_scan: // 保存设置或立即打印
                if (printMode) {
                    if (!sbOpenPrint.isChecked()) {
                        showError("请开启并设置打印机功能");
                        return;
                    }
                    printCurrentData();
                } else {
                    if (sbOpenPrint.isChecked()) {
                        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
                            showError("请选择合适的纸张打印");
                            return;
                        }
                        if (printerCommandType == PrinterCommandType.PrinterCommandTypeNone) {
                            showError("请选择合适的打印机类型");
                            return;
                        }
                        // Connection is judged from the label the receiver writes, not from the
                        // manager's state.
                        String printName = tvPrintingName.getText().toString().trim();
                        if (StringUtils.isEmpty(printName) || StringUtils.isEqual(printName, "暂无打印机") ||
                                StringUtils.isEqual(printName, "打印机连接中")) {
                            showError("请连接打印机");
                            return;
                        }
                        settingLitepal.setOpenPrint(1);
                        settingLitepal.setPaperStyle(paperStyle.getPaperStyle());
                        settingLitepal.setShowPrintTime(ivCheck.isChecked() ? 1 : 0);
                        settingLitepal.setDeviceName(deviceName);
                        settingLitepal.setMacAddress(macAddress);
                        // Storage fields drop 无: A and 无 save strack as A, strack1 as A and
                        // strack2 as empty.
                        settingLitepal.setStrack(((storageNo1.equals("无") ? "" : storageNo1) + (storageNo2.equals("无") ? "" : storageNo2)));
                        settingLitepal.setStrack1((storageNo1.equals("无") ? "" : storageNo1));
                        settingLitepal.setStrack2((storageNo2.equals("无") ? "" : storageNo2));
                        // Saved one higher than the array position, so position 2 is stored as 3.
                        settingLitepal.setStranoMode(numberTypePos + 1);
                        settingLitepal.update(settingLitepal.getBaseId());

                        Intent intent = new Intent();
                        intent.putExtra("address", macAddress);
                        intent.putExtra("name", deviceName);
                        setResult(RESULT_OK, intent);
                    } else {
                        settingLitepal.setOpenPrint(0);
                        settingLitepal.setStrack(((storageNo1.equals("无") ? "" : storageNo1) + (storageNo2.equals("无") ? "" : storageNo2)));
                        settingLitepal.setStrack1((storageNo1.equals("无") ? "" : storageNo1));
                        settingLitepal.setStrack2((storageNo2.equals("无") ? "" : storageNo2));
                        settingLitepal.setStranoMode(numberTypePos + 1);
                        settingLitepal.update(settingLitepal.getBaseId());
                        setResult(RESULT_OK);
                    }
                    finish();
                    ToastUtils.create(SettingPrintActivity.this, "保存成功").show();
                }
                break;
            case R.id.rl_open_print: // 是否打开打印功能
                // Flips the switch by hand and mirrors it on the print section; print mode also
                // uses this row to turn printing on.
                sbOpenPrint.setChecked(!sbOpenPrint.isChecked());
                if (sbOpenPrint.isChecked()) {
                    llPrint.setVisibility(View.VISIBLE);
                } else {
                    llPrint.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_invite_code_help: // 邀请码查找教程
                bluetoothIntent = new Intent(this, WebUrlActivity.class);
                bluetoothIntent.putExtra("title", "获取邀请码教程");
                bluetoothIntent.putExtra("url", "https://station.example/Public/vues/bdhyqmjc/");
                startActivity(bluetoothIntent);
                break;
            case R.id.tv_select_template: // 切换模板
                // Sends the current paper style, template type and model to the template screen;
                // its answer arrives under request code 16 in onActivityResult.
                Intent intent = new Intent(this, PrintTemplateActivity.class);
                intent.putExtra("page_style", paperStyle.getPaperStyle());
                intent.putExtra("print_preview_type", printPreviewType.getPreviewType());
                intent.putExtra("data", printModel);
                intent.putExtra("is_show_all", true);
                startActivityForResult(intent, 16);
                break;
            case R.id.cc_qrcode: // 配置二维码
                Intent intent1 = new Intent(this, ApplyPosterActivity.class);
                startActivityForResult(intent1, ApplyPosterActivity.REQUEST_CODE);
                break;
            case R.id.cc_invite_code: // 绑定邀请码
                Intent intent3 = new Intent(this, InviteCodeBindActivity.class);
                // Adds the current invite code under invite_code only when a model exists.
                if (printModel != null) {
                    intent3.putExtra("invite_code", printModel.inviteCode);
                }
                startActivityForResult(intent3, InviteCodeBindActivity.REQUEST_CODE);
                break;
            case R.id.iv_check: // 是否打印日期
                // The checkbox has already toggled when the click arrives, so its new state is
                // copied into the model and the preview redraws.
                if (printModel != null) {
                    printModel.isShowTime = ivCheck.isChecked();
                    printPreview.setPrintModel(printModel);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前邀请码和公众号二维码
     */
    public void requestPrintTemplate() {
        // Clears the HttpRequest cache entry for this path before posting, and shows a progress
        // dialog that every callback dismisses. On success the returned QR code and invite code
        // are written to the stored user row and the preview is refreshed.
        HttpRequest.removeCache("user/printTemp");
        showDialog2("获取中...", false, false);
        ResultCallback2<HttpUserResult.UserInfo> callback = new ResultCallback2<HttpUserResult.UserInfo>(this) {
            @Override
            public void onSucceeded(HttpResult<HttpUserResult.UserInfo> result) {
                dismissProgress();
                if (result != null && result.getData() != null) {
                    userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    // With no stored user row nothing is written, and the preview keeps its old
                    // values.
                    if (userInfoLitepal != null) {
                        userInfoLitepal.setQrcode(result.getData().getQrcode());
                        userInfoLitepal.setInvite_code(result.getData().getInvite_code());
                        userInfoLitepal.update(userInfoLitepal.getBaseId());
                        // 同步邀请码模板
                        refreshPrintPreview();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public HttpUserResult.UserInfo convertData(String json) {
                // Parses leniently with Gson; an empty body yields null, which onSucceeded skips
                // when getData is null.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpUserResult.UserInfo>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };

        // Uses the path as the request id and binds the request to this activity through
        // setLifecycleProvider.
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath("user/printTemp")
                .post()
                .setRequestId("user/printTemp")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    @Override
    public void hideLoading() {

    }

}
