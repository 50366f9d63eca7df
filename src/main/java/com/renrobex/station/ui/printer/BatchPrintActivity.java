/*
 * Batch-prints pickup-code labels on a Bluetooth label printer. The user picks shelf parts, a
 * starting number, a count, a numbering rule, a paper size and a printer type, and a
 * PrintingPreview mirrors the shared PrintModel as each choice changes. initView and initListener
 * restore the saved printer type from shared preferences, and the paper style and last device from
 * the "batch_print" parameter map, reconnecting to that device on the BridgeHelper executor.
 * Connection progress arrives through connectReceiver, which rewrites tvPrintingName, and the
 * start button checks that label text before calling startBatchPrint. startBatchPrint clones the
 * model once per label and sends each clone through sendPrintData, while messageHandler brings
 * errors and the button lock back to the UI thread; the parameter map is saved in onBackPressed.
 */
package com.renrobex.station.ui.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PrinterTypeAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.RulesNumberDialog;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import com.renrobex.station.view.PrintingPreview;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.dialog.ShelfNoDialog;
import app.dialog.StorageNoDialog;
import app.util.PostStageUtils;
import app.util.PrintLayoutUtils;
import app.util.SmsTemplateUtils;
import app.util.SpHelper;
import app.util.StringUtils;
import app.util.bridge.BridgeHelper;
import app.core.AppConstants;
import app.model.PrinterRegistry;

import org.litepal.LitePal;

/**
 * Implements the BaseActivity hooks getLayoutId, initView, initListener and initData; views are
 * bound by Butter Knife from the ids in the annotations, so a view id renamed in the layout must
 * be renamed here too.
 */
public class BatchPrintActivity extends BaseActivity {

    /**
     * Message codes for messageHandler: DISABLE locks tvStartScan and schedules ENABLE 2000 ms
     * later; both values sit above the literal codes 3, 4, 5 and 15 handled there, so they never
     * collide.
     */
    public static final int MSG_ENABLE_CLICK = 0x100;
    public static final int MSG_DISABLE_CLICK = 0x101;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_stage_scan)
    public ImageView tvStageScan;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;
    @BindView(R.id.printPreview)
    public PrintingPreview printPreview;

    @BindView(R.id.iv_print_storage)
    public ImageView ivPrintStorage;

    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.iv_rule_right)
    public ImageView ivRuleRight;

    @BindView(R.id.tv_printing_type)
    public TextView tvPrintingType;
    @BindView(R.id.rv_printing_type)
    public RecyclerView rvPrintingType;
    @BindView(R.id.tv_printer_select_tip)
    public TextView tvPrinterSelectTip;
    @BindView(R.id.tv_start_scan)
    public TextView tvStartScan;
    @BindView(R.id.tv_printing_Paper)
    public TextView tvPrintingPaper;
    @BindView(R.id.rl_Printing_paper)
    public RelativeLayout rlPrintingPaper;
    /**
     * Indexed by ruleIndex: index 0 is the incrementing rule and 1 the decrementing one, and
     * startBatchPrint passes ruleIndex + 1 to the number builder.
     */
    public String[] ruleNames = {"编号递增", "编号递减"};
    /**
     * Paper size labels: items[0] is shown for the 60x40 style (and for a none style at startup),
     * items[1] for the 40x30 style, and the paper picker uses the same positions.
     */
    @BindArray(R.array.print_styles)
    public String[] items;

    @BindView(R.id.tv_printing_name)
    public TextView tvPrintingName;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;

    @BindView(R.id.ll_printer_select)
    public LinearLayout llPrinterSelect;

    @BindView(R.id.tv_storage_no1)
    public TextView tvStorageNo1;
    @BindView(R.id.tv_storage_no2)
    public TextView tvStorageNo2;
    @BindView(R.id.tv_storage_no_name)
    public TextView tvStorageNoName;

    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;

    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;

    @BindView(R.id.et_number)
    public EditText etNumber;

    @BindView(R.id.rl_qrcode)
    public RelativeLayout rl_qrcode;

    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;

    @BindView(R.id.iv_check)
    public CheckBox ivCheck;

    /**
     * Reloaded from LitePal in onResume and after a successful fetch in loadUserInfo; when
     * present, its invite code and QR string overwrite those in the template and in every printed
     * clone.
     */
    private UserInfoLitepal userInfo;

    /**
     * Items the type adapter shows; each item's enabled flag marks the single selected printer
     * type.
     */
    private List<PrinterRegistry.PrinterItem> printerTypes;
    private PrinterTypeAdapter printerTypeAdapter;
    private BridgeHelper taskRunner;

    /**
     * Bluetooth target chosen in BluetoothListActivity or restored from printParams; deviceName is
     * also the label text shown once the connection succeeds.
     */
    private String macAddress;
    private String deviceName;
    /**
     * Template data shared by the preview and batch printing; each printed label is a clone, so
     * per-label fields never change this instance.
     */
    private PrintModel printModel;
    private int ruleIndex;
    private SettingLitepal settingLitepal;
    /**
     * Paper size used for both the preview and the generated print data; falls back to 60x40 when
     * the stored style resolves to none.
     */
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
    /**
     * Printer type picked in the type list; it only gates the start button, because
     * startBatchPrint derives the command type from the connected device instead.
     */
    private PrinterCommandType commandType = PrinterCommandType.PrinterCommandTypeNone;

    /**
     * Slot in the DeviceConnFactoryManager2 array used by every connect, send and close call here;
     * this class never reassigns it.
     */
    private int connectionIndex = 0;
    /**
     * Preview layout; sendPrintData passes the same value to PrintLayoutUtils, so preview and
     * printed output use one layout.
     */
    private PrintPreviewType previewType = PrintPreviewType.PrintPreviewTypeSimple;

    private Intent launchIntent;

    /**
     * Reflects connection progress in tvPrintingName; the start button reads that same text, so
     * the strings "暂无打印机" and "打印机连接中" set here must stay in step with the check in onViewClicked.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // state and id default to -1 when absent, which matches no case, so such a broadcast
            // changes nothing.
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                switch (state) {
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
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT:
                        // A disconnect only resets the label when it concerns this screen's slot;
                        // disconnects reported for other ids are ignored.
                        if (connectionIndex == id) {
                            tvPrintingName.setText("暂无打印机");
                        }
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_PRINTER_TYPE:
                        tvPrintingName.setText("缺少打印机类型");
                        showError("请先设置打印机类型");
                        break;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // A detached USB device is handled on messageHandler as code 5, which closes this
                // slot's port only while it still reports connected.
                messageHandler.obtainMessage(5).sendToTarget();
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the activity; background tasks post here rather than touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:  //打印机未连接
                    showError("请先连接打印机");
                    break;
                case 4:
                    showError("请选择正确的打印机指令");
                    break;
                case 5:
                    // closePort runs only when a manager exists in the slot and reports connected,
                    // so a repeated detach shows no message.
                    if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex] != null && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].isConnected()) {
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].closePort(connectionIndex);
                        showError("成功断开连接");
                    }
                    break;
                case MSG_ENABLE_CLICK:
                    // Guards against a missing view, since this can arrive 2000 ms after the lock
                    // was set.
                    if (tvStartScan != null) {
                        tvStartScan.setClickable(true);
                    }
                    break;
                case MSG_DISABLE_CLICK:
                    if (tvStartScan != null) {
                        tvStartScan.setClickable(false);
                    }
                    // Dropping any pending enable before scheduling a new one keeps a single
                    // timer: two locks within 2000 ms restart the window rather than unlocking
                    // early from the first one.
                    messageHandler.removeMessages(MSG_ENABLE_CLICK);
                    messageHandler.sendEmptyMessageDelayed(MSG_ENABLE_CLICK, 2000L);
                    showError("为避免重复打印，5秒内不要再次点击打印按钮");
                    break;
                case 15:
                    // Posted from the template result, so the new preview type is applied after
                    // onActivityResult returns, when printModel already holds the returned
                    // template data.
                    setPreviewType((PrintPreviewType) msg.obj);
                    break;
            }
        }
    };

    /**
     * Persisted under "batch_print" with keys paper_style (style code as text), device_name and
     * mac_address; loaded in initListener and saved in onBackPressed.
     */
    private Map<String, String> printParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_batchprint;
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Releases this slot's connection before a new device is built there. It runs only when the
     * manager, its port and its reader all exist; it cancels the reader before closing the port,
     * and nulls the port so a second call does nothing.
     */
    private void disconnectPrinter() {
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex] != null
                && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].port != null
                && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].reader != null) {
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].reader.cancel();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].port.closePort();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].port = null;
        }
    }

    /**
     * Builds the byte stream for one label from the model plus the current previewType and
     * paperStyle, then sends it on this slot; the bytes are built before the slot is checked, and
     * with no manager the label is dropped without any message.
     */
    private void sendPrintData(PrintModel printModel, PrinterCommandType commandType) {
        Vector<Byte> printData = PrintLayoutUtils.buildPrintData(printModel, previewType, paperStyle, commandType);
        int index = connectionIndex;
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[index] == null) {
            return;
        }
        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[index].sendDataImmediately(printData);
    }

    private boolean isPrintConfigValid(PrintPaperStyle paperStyle, PrinterCommandType commandType, boolean must) {
        if (PrintPaperStyle.PrintPaperStyleNone != paperStyle && PrinterCommandType.PrinterCommandTypeNone == commandType) {
        }
        // 当前不限制纸张与打印机类型的组合
        return true;
    }

    /**
     * Copies the cached user's invite code and QR string into the template, titles the invite row
     * by whether a code is present, and shows the QR row only while no QR string exists; does
     * nothing when printModel is null.
     */
    private void refreshPrintModel() {
        if (printModel != null) {
            if (userInfo != null) {
                printModel.inviteCode = userInfo.invite_code;
                printModel.QRCodeString3 = userInfo.qrcode;
            }
            if (TextUtils.isEmpty(printModel.inviteCode)) {
                tv_invite_title.setText("设置扁担惠模板邀请码");
            } else {
                tv_invite_title.setText("修改扁担惠模板邀请码");
            }
            if (TextUtils.isEmpty(printModel.QRCodeString3)) {
                rl_qrcode.setVisibility(View.VISIBLE);
            } else {
                rl_qrcode.setVisibility(View.GONE);
            }
            printPreview.setPrintModel(printModel);
        }
    }

    /**
     * Shows a progress dialog and asks the base class to fetch the user; on success it rereads the
     * user from LitePal instead of using the callback result. The dialog is dismissed for every
     * outcome, and a failed fetch leaves userInfo and the preview unchanged.
     */
    public void loadUserInfo() {
        showDialog2("获取中...", false, true);
        super.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ResultStatus state, Object result, String error) {
                dismissProgress();
                if (ResultStatus.SUCCESS == state) {
                    userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo != null) {
                        refreshPrintModel();
                    }
                }
            }
        });
    }

    /**
     * Returns before locking when printModel is null; otherwise locks the start button, then on
     * the executor checks that the slot is connected and maps the device's current command set to
     * a PrinterCommandType. Not connected posts code 3 and an unmatched command set posts code 4,
     * each followed by an unlock; a run that prints posts MSG_DISABLE_CLICK, whose delayed message
     * does the unlock.
     */
    public void startBatchPrint(PrintModel printModel, String shelfNumber, String startNumber, int count) {
        if (printModel == null) {
            return;
        }
        tvStartScan.setClickable(false);
        taskRunner = BridgeHelper.getInstance();
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex] != null && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].isConnected()) {
                    // This local shadows the field, so the bytes follow what the connected device
                    // reports whichever type was picked in the list; a command matching no branch
                    // leaves None and falls to the code 4 branch.
                    PrinterCommandType commandType = PrinterCommandType.PrinterCommandTypeNone;
                    if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        commandType = PrinterCommandType.PrinterCommandTypeTSPL;
                    } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                        commandType = PrinterCommandType.PrinterCommandTypeTSPL_HanYin;
                    } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                        commandType = PrinterCommandType.PrinterCommandTypeCPCL;
                    } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        commandType = PrinterCommandType.PrinterCommandTypeESCPOS;
                    } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) { //QiRui CPCL
                        commandType = PrinterCommandType.PrinterCommandTypeCPCL_QiRui;
                    } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {  //QiRui TSPL
                        commandType = PrinterCommandType.PrinterCommandTypeTSPL_QiRui;
                    }
                    if (PrinterCommandType.PrinterCommandTypeNone != commandType) {
                        if (count > 0) {
                            messageHandler.sendEmptyMessage(MSG_DISABLE_CLICK);
                            String number = startNumber;
                            // One label per pass: for example, count 3 starting at "1027" under
                            // rule 0 prints three clones whose number fields are "1027" and the
                            // next two buildNextNumber results.
                            for (int index = 0; index < count; index++) {
                                try {
                                    // Cloning keeps the shared printModel unchanged while shelf,
                                    // number and invite fields are set per label; a clone failure
                                    // skips that label, yet the number still advances below.
                                    PrintModel newModel = (PrintModel) printModel.clone();
                                    newModel.shelfNumber = shelfNumber;
                                    newModel.number = number;
                                    if (userInfo != null) {
                                        newModel.inviteCode = userInfo.invite_code;
                                        newModel.QRCodeString3 = userInfo.qrcode;
                                    }
                                    sendPrintData(newModel, commandType);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                // ruleIndex + 1 turns the list position into the rule argument:
                                // index 0 (increment) passes 1 and index 1 (decrement) passes 2.
                                number = SmsTemplateUtils.buildNextNumber(ruleIndex + 1, 5, number);
                            }
                        }
                    } else {
                        messageHandler.obtainMessage(4).sendToTarget();
                        messageHandler.sendEmptyMessage(MSG_ENABLE_CLICK);
                    }
                } else {
                    messageHandler.obtainMessage(3).sendToTarget();
                    messageHandler.sendEmptyMessage(MSG_ENABLE_CLICK);
                }
            }
        });
    }

    /**
     * Request codes tell apart the results handled in onActivityResult; each value must stay
     * distinct.
     */
    private static final int REQUEST_CODE_BLUETOOTH = 2;
    private static final int REQUEST_CODE_INVITE_CODE = 100;
    private static final int REQUEST_CODE_TEMPLATE = 16;
    private static final int REQUEST_CODE_INVITE_QR_CODE = 132;
    private static final int REQUEST_CODE_STORAGE_NO = 222;

    /**
     * Stores the type and repaints the preview with the current model; also reached through
     * message code 15.
     */
    public void setPreviewType(PrintPreviewType previewType) {
        this.previewType = previewType;
        if (printPreview != null) {
            printPreview.setPrintPreviewType(previewType);
            printPreview.setPrintModel(printModel);
        }
    }

    /**
     * Joins the two shelf parts, skipping empty ones and the "无" placeholder: "A8" with "无" gives
     * "A8", and "15-" with "3-" gives "15-3-". Returns early when printModel is null, which also
     * skips the preview refresh.
     */
    public void updateShelfNumber(String shelf1, String shelf2) {
        if (printModel == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(shelf1) && !shelf1.equals("无")) {
            builder.append(shelf1);
        }
        if (!TextUtils.isEmpty(shelf2) && !shelf2.equals("无")) {
            builder.append(shelf2);
        }
        printModel.shelfNumber = builder.toString();
        printPreview.setPrintModel(printModel);
    }

    @Override
    public void initListener() {

        tvTitle.setText("批量打印取货码");

        // With no settings row yet, a default one is created and saved asynchronously, and the
        // shelf values read next come from that new object.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.saveAsync();
        }

        // An empty stored shelf shows "无", the placeholder every shelf join skips.
        String shelfNo1 = settingLitepal.getStrack1();
        tvStorageNo1.setText(StringUtils.isEmpty(shelfNo1) ? "无" : shelfNo1);
        String shelfNo2 = settingLitepal.getStrack2();
        tvStorageNo2.setText(StringUtils.isEmpty(shelfNo2) ? "无" : shelfNo2);

        // The numbering rule is not restored, so each opening starts at the incrementing rule.
        ruleIndex = 0;
        tvRulesNum.setText(ruleNames[ruleIndex]);
        if (settingLitepal.getShowPrintTime() == 0) {
            ivCheck.setChecked(false);
        } else {
            ivCheck.setChecked(true);
        }
        ivCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        printParams = PostStageUtils.loadParamMap(this, "batch_print");
        String paperStyleValue = printParams.get("paper_style");
        String deviceNameValue = printParams.get("device_name");
        String macAddressValue = printParams.get("mac_address");

        // A missing style stores "2" for the next save but leaves paperStyle at its 60x40 default;
        // a stored non-numeric value makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(paperStyleValue)) {
            printParams.put("paper_style", "2");
        } else {
            paperStyle = PrintPaperStyle.styleOf(Integer.parseInt(paperStyleValue));
        }
        // A stored code resolving to none shows items[0] and is replaced by 60x40, so this path
        // never leaves paperStyle at none.
        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            tvPrintingPaper.setText(items[0]);
            paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            tvPrintingPaper.setText(items[0]);
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            tvPrintingPaper.setText(items[1]);
        }

        // Reconnects to the last device: the old connection is released first, a Bluetooth manager
        // is built for this slot from the saved name and address, and openPort runs on the
        // executor; progress then comes back through connectReceiver.
        deviceName = deviceNameValue;
        if (!StringUtils.isEmpty(deviceNameValue)) {
            disconnectPrinter();
            macAddress = macAddressValue;
            new DeviceConnFactoryManager2.Build().setId(connectionIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setName(deviceName)
                    .build();
            String log = "onActivityResult: 连接蓝牙" + connectionIndex;
            taskRunner = BridgeHelper.getInstance();
            taskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].openPort();
                }
            });
        }
    }

    @Override
    public void initView() {
        // Three-column grid; the adapter starts with no data, so the type list stays empty until
        // rl_Print_type fills it.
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
                // 获取打印机配置信息
                PrinterRegistry.PrinterItem typeItem = printerTypeAdapter.getItem(position);

                boolean canSelect = isPrintConfigValid(paperStyle, typeItem.getCommandType(), false);

                if (!canSelect) {
                    return;
                }

                /**
                 * 打印机，单选在书写的时候把其他的打印机选择去掉，这个反馈在UI图上
                 */
                int oldCheckIndex = -1;
                // Single selection: the loop remembers which item was enabled and clears every
                // flag, then only the old and new rows are redrawn. With item 2 enabled and a tap
                // on 0, item 2 is cleared and redrawn, then item 0 is enabled and redrawn; tapping
                // the already enabled item redraws just that row.
                for (int index = 0; index < printerTypes.size(); index++) {
                    // 点击之前的打印机参数
                    if (printerTypes.get(index).isEnabled()) {
                        oldCheckIndex = index;
                    }
                    // 非选择的设置为false
                    printerTypes.get(index).setEnabled(false);
                }
                // 点击之前的打印机需要重绘一遍
                if (oldCheckIndex >= 0 && oldCheckIndex != position) {
                    printerTypeAdapter.notifyItemChanged(oldCheckIndex);
                }
                // 最新点击的打印机参数
                printerTypes.get(position).setEnabled(true);
                // 最新的打印机需要重绘一遍
                printerTypeAdapter.notifyItemChanged(position);

                // 保存打印机设置
                SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putString("print_select_name", typeItem.getDisplayName());
                // The name saved above lets initView reselect this type next time; the list is
                // then emptied and hidden, which is how the rl_Print_type toggle knows to reopen
                // it.
                commandType = typeItem.commandType;
                tvPrintingType.setText("已选择打印机:" + typeItem.getDisplayName());
                ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                llPrinterSelect.setVisibility(View.GONE);
            }
        });

        tvPrinterSelectTip.setText(Html.fromHtml("1、选择PP805、HM-A300L打印机的话,打印纸请放在<font color=\"#FF2D2D\">最右边</font>。选择GP-M322、D31S打印机，请把打印纸请放在<font color=\"#FF2D2D\">最左边</font>。"));

        // Every edit of the starting number is written into printModel and repainted, so the
        // preview shows the first label's number.
        etStartingNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (printModel != null) {
                    printModel.number = s.toString();
                    if (printPreview != null) {
                        printPreview.setPrintModel(printModel);
                    }
                }
            }
        });

        // Builds the template model, starts with the time box unchecked and mirrors that into the
        // model, applies the shelf parts already shown, then paints the preview with the current
        // type and paper style.
        printModel = PrintModel.instance();
        ivCheck.setChecked(false);
        if (printModel != null) {
            printModel.isShowTime = ivCheck.isChecked();
        }
        updateShelfNumber(tvStorageNo1.getText().toString(), tvStorageNo2.getText().toString());
        setPreviewType(previewType);
        if (printPreview != null) {
            printPreview.setPrintPaperStyle(paperStyle);
        }

        List<PrinterRegistry.PrinterItem> list = PrinterRegistry.getInstance().getItems();

        // 获取打印机默认数据配置
        String printName = SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getString("print_select_name");
        // With nothing saved, the first registry item becomes the default and is saved; this
        // expects the registry to hold at least one item, since get(0) throws on an empty list.
        if (TextUtils.isEmpty(printName)) {
            // 未保存过时默认选择列表中的第一个打印机
            PrinterRegistry.PrinterItem item = list.get(0);
            printName = item.getDisplayName();
            // 保存打印机配置状态
            SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putString("print_select_name", item.getDisplayName());
        }
        // Matching by display name restores commandType and the enabled flag; a saved name absent
        // from the registry leaves commandType at None, which blocks printing until a type is
        // chosen.
        if (!TextUtils.isEmpty(printName)) {
            for (int index = 0; index < list.size(); index++) {
                PrinterRegistry.PrinterItem item = list.get(index);
                if (item.getDisplayName().equals(printName)) {
                    commandType = item.commandType;
                    tvPrintingType.setText("已选择打印机:" + item.getDisplayName());
                    // The index comes from list, so it is checked against printerTypes before use.
                    if (index < printerTypes.size()) {
                        printerTypes.get(index).setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing; every handled case reads data directly, so a RESULT_OK
        // result is expected to carry an Intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BLUETOOTH:
                    // A device was chosen: release the old port, record name and address for the
                    // next save, build a Bluetooth manager for this slot and open it on the
                    // executor.
                    disconnectPrinter();
                    macAddress = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");

                    printParams.put("device_name", deviceName);
                    printParams.put("mac_address", macAddress);

                    new DeviceConnFactoryManager2.Build().setId(connectionIndex)
                            .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .setName(deviceName)
                            .build();
                    String log = "onActivityResult: 连接蓝牙" + connectionIndex;
                    taskRunner = BridgeHelper.getInstance();
                    taskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionIndex].openPort();
                        }
                    });
                    break;
                case REQUEST_CODE_TEMPLATE: {
                    // A missing page_style reads as 0; a style other than the two sizes keeps the
                    // old paper label text, though paperStyle and the saved code still change.
                    PrintPaperStyle style = PrintPaperStyle.styleOf(data.getIntExtra("page_style", 0));
                    paperStyle = style;
                    printParams.put("paper_style", String.valueOf(style.getPaperStyle()));
                    if (printPreview != null) {
                        printPreview.setPrintPaperStyle(paperStyle);
                    }
                    if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
                        tvPrintingPaper.setText(items[0]);
                    } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
                        tvPrintingPaper.setText(items[1]);
                    }
                    // The model returned by the template screen replaces printModel, so later
                    // edits and every printed clone start from it.
                    printModel = (PrintModel) data.getSerializableExtra("data");
                    PrintPreviewType previewType = PrintPreviewType.typeOf(data.getIntExtra("print_preview_type", 0));
                    // 通过消息刷新打印预览模板
                    Message message = messageHandler.obtainMessage();
                    message.obj = previewType;
                    message.what = 15;
                    messageHandler.sendMessage(message);
                }
                break;
                case REQUEST_CODE_INVITE_CODE:
                // Both the invite code and the QR screens can change the user record, so the user
                // is fetched again and the preview refreshed.
                case REQUEST_CODE_INVITE_QR_CODE: {
                    loadUserInfo();
                }
                break;
                case REQUEST_CODE_STORAGE_NO: {
                    String storageNo = data.getStringExtra("scan_num");
                    if (!TextUtils.isEmpty(storageNo)) {
                        // The scanned value is split on "-" and each part gets its dash back:
                        // "15-3" gives "15-" and "3-", and "A8" gives "A8-" and "无". split drops
                        // trailing empty strings, so "15-" also counts as one part; parts beyond
                        // the second are ignored.
                        String[] splits = storageNo.split("-");
                        if (splits.length == 1) {
                            tvStorageNo1.setText(splits[0] + "-");
                            tvStorageNo2.setText("无");
                        } else {
                            tvStorageNo1.setText(splits[0] + "-");
                            tvStorageNo2.setText(splits[1] + "-");
                        }
                        updateShelfNumber(tvStorageNo1.getText().toString(), tvStorageNo2.getText().toString());
                    }
                }
                break;
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_stage_scan, R.id.ll_invite_code_help, R.id.rl_storage_des, R.id.iv_storage_des, R.id.rl_Numbering_rule,
            R.id.rl_Print_type, R.id.rl_Print_config, R.id.rl_Printing_paper, R.id.tv_select_template, R.id.iv_check,
            R.id.iv_print_storage, R.id.tv_storage_no1, R.id.tv_storage_no2, R.id.rl_invite_code, R.id.rl_qrcode, R.id.tv_start_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The shelf string is joined the same way as in updateShelfNumber, and an empty result
            // blocks the launch; the storage-number screen receives paper style and the current
            // device as extras.
            case R.id.iv_print_storage: {
                String shelf1 = tvStorageNo1.getText().toString();
                String shelf2 = tvStorageNo2.getText().toString();
                String shelf = (shelf1.equals("无") ? "" : shelf1) + (shelf2.equals("无") ? "" : shelf2);
                if (StringUtils.isEmpty(shelf)) {
                    showError("请选择货架号在进行打印");
                    return;
                }
                launchIntent = new Intent(this, PrintStorageNoActivity.class);
                launchIntent.putExtra("page_style", paperStyle.getPaperStyle());
                launchIntent.putExtra("macAddress", macAddress);
                launchIntent.putExtra("deviceName", deviceName);
                launchIntent.putExtra("storageNo", shelf);
                startActivity(launchIntent);
            }
            break;
            case R.id.tv_storage_no1: {
                String shelfNo1 = tvStorageNo1.getText().toString();
                // Each dialog opens preselected with the current text; a confirmed choice updates
                // that label and rejoins the model's shelf number with the other part.
                StorageNoDialog dialog = new StorageNoDialog(this);
                dialog.selectStorageNo(shelfNo1);
                dialog.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String content) {
                        tvStorageNo1.setText(content);
                        updateShelfNumber(content, tvStorageNo2.getText().toString());
                    }
                });
            }
            break;
            case R.id.tv_storage_no2: {
                String shelfNo2 = tvStorageNo2.getText().toString();
                ShelfNoDialog dialog = new ShelfNoDialog(this);
                dialog.selectStorageNo(shelfNo2);
                dialog.setOnConfirmListener(new ShelfNoDialog.ShelfNoListener() {
                    @Override
                    public void onSelected(String content) {
                        tvStorageNo2.setText(content);
                        updateShelfNumber(tvStorageNo1.getText().toString(), content);
                    }
                });
            }
            break;
            case R.id.iv_check:
                // The model follows the checkbox state at click time, then the preview repaints.
                if (printModel != null) {
                    printModel.isShowTime = ivCheck.isChecked();
                }
                if (printPreview != null) {
                    printPreview.setPrintModel(printModel);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_invite_code_help:
                Intent inviteHelpIntent = new Intent(this, WebUrlActivity.class);
                inviteHelpIntent.putExtra("title", "获取邀请码教程");
                inviteHelpIntent.putExtra("url", "https://docs.example/invite-code/");
                startActivity(inviteHelpIntent);
                break;
            case R.id.rl_storage_des:
            case R.id.iv_storage_des: {
                MessageDialog dialog = new MessageDialog(this);
                dialog.showMessage("",
                        "<span><strong>货号</strong></span><br/>" +
                                "由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>" +
                                "组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027</span><br/><br/>" +
                                "<span><strong>货架号</strong></span><br/>" +
                                "<span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>" +
                                "等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/>" +
                                "<span><strong>编号</strong></span><br/>" +
                                "<span>每件快递自行编号，例如1027</span>", null, "知道了", null, null, null);
                dialog.setMessageGravity(Gravity.LEFT);
            }
            break;
            case R.id.tv_stage_scan:
                launchIntent = new Intent(this, ScanExpressNumberActivity.class);
                launchIntent.putExtra("scan_type", 1);
                startActivityForResult(launchIntent, REQUEST_CODE_STORAGE_NO);
                break;
            case R.id.rl_Numbering_rule: {
                RulesNumberDialog dialog = new RulesNumberDialog(this);
                dialog.showWithSelection(ruleIndex, true);
                dialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int index) {
                        // A picked index is stored even when outside ruleNames, though only
                        // in-range indices change the label text.
                        ruleIndex = index;
                        if (index < ruleNames.length) {
                            tvRulesNum.setText(ruleNames[index]);
                        }
                    }
                });
            }
            break;
            case R.id.rl_Print_type:
                // Toggles the type list: an empty adapter receives the registry items and the
                // panel shows; otherwise its data is cleared and the panel hides.
                if (rvPrintingType.getAdapter() instanceof PrinterTypeAdapter) {
                    if (rvPrintingType.getAdapter().getItemCount() == 0) {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(printerTypes);
                        llPrinterSelect.setVisibility(View.VISIBLE);
                    } else {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                        llPrinterSelect.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_Print_config:
                launchIntent = new Intent(this, BluetoothListActivity.class);
                startActivityForResult(launchIntent, REQUEST_CODE_BLUETOOTH);
                break;
            case R.id.rl_Printing_paper:
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog position 1 maps to style code 1 and every other position to 2,
                        // the code stored by default; the chosen style is saved in printParams and
                        // pushed to the preview.
                        PrintPaperStyle newStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
                        if (which == 1) {
                            newStyle = PrintPaperStyle.styleOf(1);
                        } else {
                            newStyle = PrintPaperStyle.styleOf(2);
                        }
                        if (isPrintConfigValid(newStyle, commandType, true)) {
                            tvPrintingPaper.setText(items[which]);
                            paperStyle = newStyle;
                            printParams.put("paper_style", String.valueOf(newStyle.getPaperStyle()));
                            if (printPreview != null) {
                                printPreview.setPrintPaperStyle(paperStyle);
                            }
                        }
                    }
                }).show();
                break;
            case R.id.rl_invite_code: {
                Intent inviteCodeIntent = new Intent(this, InviteCodeBindActivity.class);
                if (printModel != null) {
                    inviteCodeIntent.putExtra("invite_code", printModel.inviteCode);
                }
                startActivityForResult(inviteCodeIntent, REQUEST_CODE_INVITE_CODE);
            }
            break;
            case R.id.rl_qrcode:
                startActivityForResult(new Intent(this, ApplyPosterActivity.class), REQUEST_CODE_INVITE_QR_CODE);
                break;
            case R.id.tv_select_template:
                /**
                 * 打印机设置进入到预览模板，返回之后要实现打印预览关联
                 */
                Intent templatePickerIntent = new Intent(this, PrintTemplateActivity.class);
                // The template screen receives the current style, preview type and model, and its
                // result is handled under REQUEST_CODE_TEMPLATE.
                templatePickerIntent.putExtra("page_style", paperStyle.getPaperStyle());
                templatePickerIntent.putExtra("print_preview_type", previewType.getPreviewType());
                templatePickerIntent.putExtra("data", printModel);
                startActivityForResult(templatePickerIntent, REQUEST_CODE_TEMPLATE);
                break;
            case R.id.tv_start_scan:
                // Checks run in order: starting number present, count present and a positive
                // integer, paper style and printer type not none, and a printer label that shows a
                // connection; the first failing check shows a message and returns.
                String startNumber = etStartingNumber.getText().toString();
                if (StringUtils.isEmpty(startNumber)) {
                    showToast("请填写起始编号");
                    return;
                }
                String printNumber = etNumber.getText().toString();
                if (StringUtils.isEmpty(printNumber)) {
                    showToast("请填写打印数量");
                    return;
                }
                int number = 0;
                try {
                    // A non-numeric count such as "abc" leaves number at 0, which the next check
                    // rejects with the same message as "0" or "-2".
                    number = Integer.parseInt(printNumber);
                } catch (Exception e) {

                }
                if (number <= 0) {
                    showToast("请填写正确的打印数量");
                    return;
                }
                String shelf1 = tvStorageNo1.getText().toString();
                String shelf2 = tvStorageNo2.getText().toString();
                // The shelf parts are joined again here, apart from printModel.shelfNumber, and
                // startBatchPrint writes this string into each clone.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(shelf1) && !shelf1.equals("无")) {
                    builder.append(shelf1);
                }
                if (!TextUtils.isEmpty(shelf2) && !shelf2.equals("无")) {
                    builder.append(shelf2);
                }
                if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
                    showError("请选择合适的纸张打印");
                    return;
                }
                if (commandType == PrinterCommandType.PrinterCommandTypeNone) {
                    showError("请选择合适的打印机类型");
                    return;
                }
                // Connection is judged from the label text connectReceiver writes; startBatchPrint
                // checks the slot's real connection again before sending.
                String printer = tvPrintingName.getText().toString().trim();
                if (StringUtils.isEmpty(printer) || StringUtils.contains(printer, "暂无打印机") || StringUtils.contains(printer, "打印机连接中")) {
                    showError("请连接打印机");
                    return;
                }
                startBatchPrint(printModel, builder.toString(), startNumber, number);
                break;
        }
    }

    /**
     * The parameter map is saved after the screen finishes; this is where printParams is written
     * back, so style and device changes made here persist on the next launch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        PostStageUtils.saveParamMap(this, "batch_print", printParams);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the user each time the screen comes back, so invite and QR changes made
        // elsewhere reach the preview.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        refreshPrintModel();
    }

    /**
     * Registered here and unregistered in onStop, so connection broadcasts update the labels only
     * while the screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        registerReceiver(connectReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(connectReceiver);
    }
}
