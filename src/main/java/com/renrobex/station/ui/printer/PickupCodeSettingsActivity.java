/*
 * Screen where the operator sets how pickup codes are numbered and printed: a numbering rule, a
 * starting number, two shelf parts, an optional Bluetooth printer, the paper size, a template and
 * whether to print the time. initListener loads or creates the single SettingLitepal row,
 * normalises it, fills the views and reconnects a saved printer. initView seeds the shared
 * PrintModel so the PrintingPreview follows each change. Printer connection progress arrives as
 * broadcasts that rewrite tvPrintingName, and both save paths read that label to decide whether a
 * printer is connected before writing the settings back and finishing.
 */
package com.renrobex.station.ui.printer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.RulesNumberDialog;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.view.PrintingPreview;
import com.renrobex.station.view.SwitchButton;

import app.dialog.ShelfNoDialog;
import app.dialog.StorageNoDialog;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.bridge.BridgeHelper;

import org.litepal.LitePal;

/**
 * The screen's state lives in the bound views and the fields below, and is copied into the setting
 * row only when the user confirms or goes back.
 */
@Deprecated
public class PickupCodeSettingsActivity extends BaseActivity {


    /**
     * Live preview of printModel; every change to the model is pushed here through setPrintModel.
     */
    @BindView(R.id.printPreview)
    public PrintingPreview printPreview;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_storage_no_name)
    public TextView tvStorageNoName;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;
    @BindView(R.id.iv_print_storage)
    public ImageView ivPrintStorage;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.tv_strano_name)
    public TextView tvStranoName;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    /**
     * Row holding the starting-number input; shown only for rule modes 0 and 1, which number
     * parcels from that input.
     */
    @BindView(R.id.ll_item_strano)
    public LinearLayout llItemStrano;
    @BindView(R.id.tv_start_scan)
    public TextView tvStartScan;
    @BindView(R.id.iv_rule_right)
    public ImageView ivRuleRight;
    /**
     * First shelf part; the text "无" is its empty placeholder and is stripped wherever the shelf
     * string is built or saved.
     */
    @BindView(R.id.tv_storage_no1)
    public TextView tvStorageNo1;
    @BindView(R.id.tv_storage_no2)
    public TextView tvStorageNo2;
    @BindView(R.id.tv_stage_scan)
    public ImageView tvStageScan;
    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.iv_check)
    public CheckBox ivCheck;
    @BindView(R.id.tv_current_time)
    public TextView tvCurrentTime;
    /**
     * Print on/off switch; its state decides whether the printer and paper section in llPrint is
     * visible and which save branch runs.
     */
    @BindView(R.id.sb_open_print)
    public SwitchButton sbOpenPrint;
    /**
     * Shows the printer name or a connection-status text; the save paths treat an empty,
     * no-printer or connecting text as not connected.
     */
    @BindView(R.id.tv_printing_name)
    public TextView tvPrintingName;
    @BindView(R.id.iv_printer_right)
    public ImageView ivPrinterRight;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;
    @BindView(R.id.tv_printing_Paper)
    public TextView tvPrintingPaper;
    @BindView(R.id.iv_Paper_right)
    public ImageView ivPaperRight;
    @BindView(R.id.rl_Printing_paper)
    public RelativeLayout rlPrintingPaper;
    @BindView(R.id.ll_print)
    public LinearLayout llPrint;
    @BindView(R.id.iv_type)
    public AppCompatImageView ivType;

    /**
     * Rule labels indexed by ruleMode (0 to 3); for modes 2 and 3 the label itself becomes the
     * preview number.
     */
    @BindArray(R.array.rules_num)
    public String[] sendModes;
    /**
     * Paper labels: index 0 is shown for the 60x40 style and index 1 for the 40x30 style, and the
     * paper picker lists them all.
     */
    @BindArray(R.array.print_styles)
    public String[] items;

    /**
     * Slot in the DeviceConnFactoryManager2 manager array used for every build, open, close and
     * state check on this screen; it is never changed from 0.
     */
    private int printerIndex = 0;
    /**
     * Printer address and name, loaded from the setting row or taken from the Bluetooth list
     * result, and saved back when printing is on.
     */
    private String macAddress;
    private String deviceName;
    private Intent intent;
    /**
     * Model behind the preview, taken from PrintModel.instance() in initView and replaced by the
     * template screen's result.
     */
    private PrintModel printModel;
    /**
     * Starts as None; while it is None, neither save path will finish with printing switched on.
     */
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
    /**
     * Template preview type; a stored None is replaced by Simple when the settings load.
     */
    private PrintPreviewType previewType = PrintPreviewType.PrintPreviewTypeNone;

    //规则
    private int ruleMode;
    //启动模式
    private int launchType;
    /**
     * Single settings row, read with findFirst and written back with saveOrUpdate on save.
     */
    private SettingLitepal setting;
    private BridgeHelper executor;

    /**
     * Maps connection broadcasts to the printer label and a message. A disconnect clears the label
     * only when its id matches printerIndex, while the other states apply whatever the id.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                // A missing id extra gives -1, which never equals printerIndex, so such a
                // disconnect broadcast leaves the label alone.
                int deviceId = intent.getIntExtra("id", -1);
                switch (state) {
                    //连接断开
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT:
                        if (printerIndex == deviceId) {
                            tvPrintingName.setText("暂无打印机");
                        }
                        break;
                    //连接中
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTING:
                        tvPrintingName.setText("打印机连接中");
                        break;
                    //连接失败
                    case DeviceConnFactoryManager2.CONN_STATE_FAILED:
                        tvPrintingName.setText("暂无打印机");
                        showError("连接失败！重试或重启打印机试试");
                        break;
                    //连接成功
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTED:
                        // Uses the deviceName field as it is when the broadcast arrives, that is,
                        // the name of the printer most recently built.
                        tvPrintingName.setText(deviceName);
                        showError("已连接");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_PRINTER_TYPE:
                        tvPrintingName.setText("缺少打印机类型");
                        showError("请先设置打印机类型");
                        break;
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                // Device detach is handed to the handler as message 5, which closes the port if
                // the slot's manager no longer reports a connection.
                messageHandler.obtainMessage(5).sendToTarget();
            }
        }
    };

    /**
     * Created while the activity is built, so it runs on that thread and lets onReceive and
     * onActivityResult update views through messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    showError("请先连接打印机");
                    break;
                case 5:
                    // Closes only when a manager exists in the slot and reports that it is not
                    // connected.
                    if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] != null && !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].isConnected()) {
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].closePort(printerIndex);
                        showError("成功断开连接");
                    }
                    break;
                case 4:
                    showError("请选择正确的打印机指令");
                    break;
                case 15:
                    // Message 15 carries in obj the PrintPreviewType chosen on the template
                    // screen.
                    PrintPreviewType type = (PrintPreviewType) msg.obj;
                    setPreviewType(type);
                    break;
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // launchType 0 returns the printer to the caller on save; 1 calls onConfigDone instead,
        // and back then leaves without saving.
        launchType = getIntent().getIntExtra("type", 0);
        tvTitle.setText("设置取货码");
        //读取数据
        setting = LitePal.findFirst(SettingLitepal.class);
        LitePal.findAll(SettingLitepal.class);
        // When the table is empty, a default row is created and saved asynchronously.
        if (setting == null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // Clamps stranoMode to 1..4 so ruleMode stays within 0..3 for sendModes; for example, a
        // stored 0 becomes 1, giving ruleMode 0.
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(1);
            setting.saveOrUpdate();
        }
        // A stored -1 for open-print is normalised to 0 (off) and persisted; show-time gets the
        // same treatment below.
        if (setting.getOpenPrint() == -1) {
            setting.setOpenPrint(0);
            setting.saveOrUpdate();
        }

        if (setting.getShowPrintTime() == -1) {
            setting.setShowPrintTime(0);
            setting.saveOrUpdate();
        }

        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(1);
            setting.saveOrUpdate("stranoMode=?", setting.getStranoMode() + "");
        }
        // stranoMode is 1-based and ruleMode 0-based: stranoMode 3 gives ruleMode 2, which hides
        // the starting-number row.
        ruleMode = setting.getStranoMode() - 1;
        if (ruleMode == 0 || ruleMode == 1) {
            llItemStrano.setVisibility(View.VISIBLE);
            etStartingNumber.setText(setting.getStrano());
        } else {
            llItemStrano.setVisibility(View.GONE);
        }
        //货架号
        String shelfNumber = setting.getStrack1();
        // Empty shelf parts show the placeholder, so these views always hold text that later code
        // strips back to empty.
        tvStorageNo1.setText(StringUtils.isEmpty(shelfNumber)? "无": shelfNumber);

        shelfNumber = setting.getStrack2();
        tvStorageNo2.setText(StringUtils.isEmpty(shelfNumber)? "无": shelfNumber);

        previewType = PrintPreviewType.typeOf(setting.getPrintPreviewType());
        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            previewType = PrintPreviewType.PrintPreviewTypeSimple;
            setting.setPrintPreviewType(previewType.getPreviewType());
            setting.saveOrUpdate();
        }

        //显示规则数量
        tvRulesNum.setText(sendModes[ruleMode]);
        // Switch state and print-section visibility both follow the stored openPrint flag; only 1
        // turns them on.
        if (setting.getOpenPrint() == 1) {
            sbOpenPrint.setChecked(true);
            llPrint.setVisibility(View.VISIBLE);
        } else {
            sbOpenPrint.setChecked(false);
            llPrint.setVisibility(View.GONE);
        }

        if (setting.getShowPrintTime() == 0) {
            ivCheck.setChecked(false);
            tvCurrentTime.setVisibility(View.GONE);
        } else {
            ivCheck.setChecked(true);
            tvCurrentTime.setVisibility(View.VISIBLE);
        }
        // Fills the time line once, with the time the screen opened; it is not refreshed
        // afterwards.
        tvCurrentTime.setText(DateUtils.formatMonthDayTime(System.currentTimeMillis()));

        //是否打印时间
        ivCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles the time line; the model's isShowTime flag is updated in the
                // iv_check click case.
                if (isChecked) {
                    tvCurrentTime.setVisibility(View.VISIBLE);
                } else {
                    tvCurrentTime.setVisibility(View.GONE);
                }
            }
        });

        //纸张大小
        paperStyle = PrintPaperStyle.styleOf(setting.getPaperStyle());
        // A stored None clears the paper label, and the two known styles show their labels; any
        // other value leaves the layout's text.
        if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            tvPrintingPaper.setText("");
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            tvPrintingPaper.setText(items[0]);
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            tvPrintingPaper.setText(items[1]);
        }

        //打印机
        deviceName = setting.getDeviceName();
        // A saved printer name triggers a reconnect: the old port is released, a Bluetooth manager
        // is built for slot printerIndex, and openPort is handed to the BridgeHelper executor. The
        // outcome comes back through stateReceiver.
        if (!StringUtils.isEmpty(deviceName)) {
            releasePort();
            macAddress = setting.getMacAddress();
            new DeviceConnFactoryManager2.Builder().setId(printerIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setName(deviceName)
                    .build();
            executor = BridgeHelper.getInstance();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Opens the manager found in the printerIndex slot after build().
                    DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].openPort();
                }
            });
        }
    }

    /**
     * Tears down the slot's connection only when the manager, port and reader all exist. It stops
     * the reader first, then closes the port and nulls it so the slot has no open port.
     */
    private void releasePort() {
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex] != null && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port != null && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].reader != null) {
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].reader.cancel();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port.close();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].port = null;
        }
    }

    @Override
    public void initView() {
        // Pushes every edit of the starting number into printModel.number and the preview; edits
        // made while printModel is null are ignored.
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
        // Seeds the model from the current views: the time flag from the checkbox, and the number
        // from the rule label for modes 2 and 3 or from the typed starting number otherwise.
        printModel = PrintModel.instance();
        if (printModel != null) {
            printModel.isShowTime = ivCheck.isChecked();
            if (ruleMode == 2 || ruleMode == 3) {
                printModel.number = sendModes[ruleMode];
            } else {
                printModel.number = etStartingNumber.getText().toString();
            }
        }
        // Joins both shelf parts, dropping placeholders, into printModel.shelfNumber.
        setShelfNumber(tvStorageNo1.getText().toString()
                , tvStorageNo2.getText().toString());
        setPreviewType(previewType);

        // An optional message extra from the caller is shown once when the screen opens.
        String message = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            showError(message);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_settings;
    }

    /**
     * Single click handler for the bound views; some cases share one branch, such as the two
     * storage-help views.
     */
    @OnClick({R.id.tv_stage_scan, R.id.tv_start_scan, R.id.ll_back, R.id.rl_open_print
            , R.id.tv_storage_no1, R.id.tv_storage_no2, R.id.rl_Numbering_rule, R.id.rl_Print_config
            , R.id.rl_Printing_paper, R.id.iv_check, R.id.tv_select_template, R.id.iv_print_storage
            , R.id.iv_storage_des, R.id.rl_storage_des, R.id.iv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.iv_print_storage:
                String shelf1 = tvStorageNo1.getText().toString();
                String shelf2 = tvStorageNo2.getText().toString();

                // Placeholders count as empty: "A8" and "无" give "A8", and two placeholders give
                // an empty string, so printing is refused.
                String shelf = (shelf1.equals("无") ? "" : shelf1)
                        + (shelf2.equals("无") ? "" : shelf2);
                if (StringUtils.isEmpty(shelf)) {
                    showError("请选择货架号在进行打印");
                } else {
                    intent = new Intent(this, PrintStorageNoActivity.class);
                    // Printer and paper extras are passed only while printing is switched on; the
                    // shelf string is always passed.
                    if (sbOpenPrint.isChecked()) {
                        intent.putExtra("page_style", paperStyle.getPaperStyle());
                        intent.putExtra("macAddress", macAddress);
                        intent.putExtra("deviceName", deviceName);
                    }
                    intent.putExtra("storageNo", shelf);
                    startActivity(intent);
                }
                break;
            case R.id.iv_storage_des:
            case R.id.rl_storage_des:
                // Help dialog, left-aligned, explaining how a stock number is made from the shelf
                // number and a per-parcel number.
                MessageDialog dialog = new MessageDialog(this);
                dialog.showMessage("", "<span><strong>货号</strong></span>" +
                        "<br/>由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027" +
                        "</span><br/><br/><span><strong>货架号</strong></span><br/><span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/><span><strong>编号</strong></span><br/><span>每件快递自行编号，例如1027</span>"
                        , null, "知道了", null, null, null);
                dialog.setMessageGravity(Gravity.LEFT);
                break;
            case R.id.iv_video:
                // Opens a fixed help video page in the in-app web view.
                Intent web = new Intent(this, WebUrlActivity.class);
                web.putExtra("url", String.format("https://video.example/Public/vues/video-yizhan/detial.html?id=13", 3));
                startActivity(web);
                break;
            case R.id.rl_Numbering_rule:
                // Opens the rule picker at the current mode. A pick updates ruleMode, the
                // starting-number row, the label and the preview number in the same way initView
                // seeds them. The choice is saved only on confirm or back.
                RulesNumberDialog dlg = new RulesNumberDialog(this);
                dlg.showWithSelection(ruleMode, false);
                dlg.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int index) {
                        ruleMode = index;
                        if (ruleMode == 0 || ruleMode == 1) {
                            llItemStrano.setVisibility(View.VISIBLE);
                        } else {
                            llItemStrano.setVisibility(View.GONE);
                        }
                        tvRulesNum.setText(sendModes[index]);
                        if (ruleMode == 2 || ruleMode == 3) {
                            printModel.number = sendModes[index];
                        } else {
                            printModel.number = etStartingNumber.getText().toString();
                        }
                        printPreview.setPrintModel(printModel);
                    }
                });
                break;
            case R.id.rl_Print_config:
                //打开蓝牙选择界面(选择打印机)
                intent = new Intent(this, BluetoothListActivity.class);
                // The picked printer comes back as request code 2 in onActivityResult, which
                // reconnects to it.
                startActivityForResult(intent, 2);
                break;
            // Picking a paper sets the label and paperStyle in memory only: index 0 maps to style
            // code 2, indices 1 and 2 to style code 1. The value is persisted on save.
            case R.id.rl_Printing_paper:
                //弹框选择打印纸张
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvPrintingPaper.setText(items[which]);
                                switch (which) {
                                    case 0:
                                        paperStyle = PrintPaperStyle.styleOf(2);
                                        break;
                                    case 1:
                                        paperStyle = PrintPaperStyle.styleOf(1);
                                        break;
                                    case 2:
                                        paperStyle = PrintPaperStyle.styleOf(1);
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.rl_open_print:
                // A tap anywhere on the row flips the switch, and the print section follows its
                // new state.
                sbOpenPrint.setChecked(!sbOpenPrint.isChecked());
                if (sbOpenPrint.isChecked()) {
                    llPrint.setVisibility(View.VISIBLE);
                } else {
                    llPrint.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_stage_scan:
                // Scans a shelf code; the result arrives as request 222 and is split there into
                // the two shelf parts.
                intent = new Intent(this, ScanExpressNumberActivity.class);
                intent.putExtra("scan_type", 1);
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_start_scan:
                // Confirm path: modes 0 and 1 need a starting number. Then the shelf parts and
                // rule are copied into setting, and with printing on so are the paper, device and
                // time flag, mirroring onBackPressed.
                if (ruleMode == 0 || ruleMode == 1) {
                    String strano = etStartingNumber.getText().toString();
                    if (StringUtils.isEmpty(strano)) {
                        showToast("请填写起始编号");
                        return;
                    }
                    setting.setStrano(strano);
                }
                shelf1 = tvStorageNo1.getText().toString();
                shelf2 = tvStorageNo2.getText().toString();
                // Strack holds the joined shelf, and Strack1 and Strack2 hold the parts, each
                // without placeholders; for example, "A8-" and "15-" give "A8-15-".
                setting.setStrack((shelf1.equals("无") ? "" : shelf1) + (shelf2.equals("无") ? "" : shelf2));
                setting.setStrack1(shelf1.equals("无") ? "" : shelf1);
                setting.setStrack2(shelf2.equals("无") ? "" : shelf2);
                // Stored back 1-based, the reverse of the mapping in initListener.
                setting.setStranoMode(ruleMode + 1);

                //判断是否打开了打印或连接
                if (sbOpenPrint.isChecked()) {
                    // With printing on, saving needs a paper style and a label showing a device
                    // name rather than an empty, no-printer or connecting text. Otherwise it stops
                    // with an error, and the values already set on setting stay unsaved in memory.
                    if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
                        showError("请选择合适的纸张打印");
                        return;
                    }
                    String name = tvPrintingName.getText().toString().trim();
                    if (StringUtils.isEmpty(name) || StringUtils.isEqual(name, "暂无打印机") || StringUtils.isEqual(name, "打印机连接中")) {
                        showError("请连接打印机");
                        return;
                    }
                    setting.setOpenPrint(1);
                    setting.setPaperStyle(paperStyle.getPaperStyle());
                    int isChecked = ivCheck.isChecked() ? 1 : 0;
                    setting.setShowPrintTime(isChecked);
                    setting.setDeviceName(deviceName);
                    setting.setMacAddress(macAddress);
                    setting.saveOrUpdate();
                    // launchType 0 hands the printer address and name back to the caller and
                    // closes.
                    if (launchType == 0) {
                        Intent i = new Intent();
                        i.putExtra("address", macAddress);
                        i.putExtra("name", deviceName);
                        setResult(RESULT_OK, i);
                        finish();
                    } else if (launchType == 1) {
                        onConfigDone();
                    }
                } else {
                    // Printing off writes openPrint 0 together with the shelf and rule values set
                    // above; the paper and device fields keep their stored values.
                    setting.setOpenPrint(0);
                    setting.saveOrUpdate();
                    if (launchType == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchType == 1) {
                        onConfigDone();
                    }
                }
                break;
            case R.id.tv_select_template:
                // The template picker gets the current paper style, preview type and model, and
                // answers with request code 16.
                Intent intent = new Intent(this, PrintTemplateActivity.class);
                intent.putExtra("page_style", paperStyle.getPaperStyle());
                intent.putExtra("print_preview_type", previewType.getPreviewType());
                intent.putExtra("data", printModel);
                intent.putExtra("is_show_all", true);
                startActivityForResult(intent, 16);
                break;
            case R.id.iv_check:
                // Copies the checkbox into the model's time flag and redraws; the change listener
                // in initListener only handles the time line's visibility.
                if (printModel != null) {
                    printModel.isShowTime = ivCheck.isChecked();
                }
                if (printPreview != null) {
                    printPreview.setPrintModel(printModel);
                }
                break;
            case R.id.tv_storage_no1:
                String text = tvStorageNo1.getText().toString();
                // The dialog starts from the current text; the chosen value replaces part one and
                // rebuilds the preview shelf number from both parts.
                StorageNoDialog storageNoDialog = new StorageNoDialog(this);
                storageNoDialog.selectStorageNo(text);
                storageNoDialog.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String content) {
                        tvStorageNo1.setText(content);
                        setShelfNumber(content, tvStorageNo2.getText().toString());
                    }
                });
                break;
            case R.id.tv_storage_no2:
                text = tvStorageNo2.getText().toString();
                // Same flow as part one, but for the second shelf part with its own dialog.
                ShelfNoDialog shelfNoDialog = new ShelfNoDialog(this);
                shelfNoDialog.selectStorageNo(text);
                shelfNoDialog.setOnConfirmListener(new ShelfNoDialog.ShelfNoListener() {
                    @Override
                    public void onSelected(String content) {
                        tvStorageNo2.setText(content);
                        setShelfNumber(tvStorageNo1.getText().toString(), content);
                    }
                });
                break;
        }
    }

    /**
     * Called after saving when launchType is 1; it has no statements, so the screen does not
     * finish there.
     */
    private void onConfigDone() {
    }

    /**
     * Handles results from the three screens started for a result here; anything other than
     * RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 222:
                    String shelf = data.getStringExtra("scan_num");
                    if (!TextUtils.isEmpty(shelf)) {
                        // Splits on "-" and re-adds the dash: "A8-15" gives "A8-" and "15-", a
                        // shelf of "A8-15-"; "A8" gives "A8-" and a placeholder for part two. Any
                        // parts after the second are dropped.
                        String[] ss = shelf.split("-");
                        if (ss.length == 1) {
                            tvStorageNo1.setText(ss[0] + "-");
                            tvStorageNo2.setText("无");
                        } else {
                            tvStorageNo1.setText(ss[0] + "-");
                            tvStorageNo2.setText(ss[1] + "-");
                        }
                        setShelfNumber(tvStorageNo1.getText().toString(), tvStorageNo2.getText().toString());
                    }
                    break;
                case 2:
                    // Drops the old connection before building and opening one for the picked
                    // printer, the same sequence initListener uses for a saved printer.
                    releasePort();
                    macAddress = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");
                    new DeviceConnFactoryManager2.Builder().setId(printerIndex)
                            .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .setName(deviceName)
                            .build();
                    executor = BridgeHelper.getInstance();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printerIndex].openPort();
                        }
                    });
                    break;
                case 16:
                    // Template result: the paper style, model and preview type replace the current
                    // ones. The preview type is saved at once, while the paper style waits for the
                    // normal save.
                    int style = data.getIntExtra("page_style", 0);
                    paperStyle = PrintPaperStyle.styleOf(style);
                    // Only the two known styles update the label; other codes leave the previous
                    // text.
                    if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
                        tvPrintingPaper.setText(items[0]);
                    } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
                        tvPrintingPaper.setText(items[1]);
                    }
                    printModel = (PrintModel) data.getSerializableExtra("data");
                    PrintPreviewType type = PrintPreviewType.typeOf(data.getIntExtra("print_preview_type", 0));
                    if (setting != null) {
                        setting.setPrintPreviewType(type.getPreviewType());
                        setting.saveOrUpdate();
                    }
                    // Applies the type through the handler as message 15, so setPreviewType runs
                    // after this method returns.
                    Message message = messageHandler.obtainMessage();
                    message.obj = type;
                    message.what = 15;
                    messageHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Stores the type and redraws the preview with it and the current model; the view is skipped
     * when printPreview is null.
     */
    public void setPreviewType(PrintPreviewType type) {
        previewType = type;
        if (printPreview != null) {
            printPreview.setPrintPreviewType(type);
            printPreview.setPrintModel(printModel);
        }
    }

    /**
     * Builds printModel.shelfNumber from the two parts, skipping empty or placeholder parts, and
     * refreshes the preview; it returns early while the model is null.
     */
    public void setShelfNumber(String shelf1, String shelf2) {
        if (printModel == null) {
            return;
        }
        StringBuilder shelf = new StringBuilder();
        if (!TextUtils.isEmpty(shelf1) && !shelf1.equals("无")) {
            shelf.append(shelf1);
        }
        if (!TextUtils.isEmpty(shelf2) && !shelf2.equals("无")) {
            shelf.append(shelf2);
        }

        printModel.shelfNumber = shelf.toString();
        printPreview.setPrintModel(printModel);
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
        // The receiver is registered from onStart to onStop, so connection broadcasts sent while
        // the screen is stopped never reach the label.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_query_printer_state");
        intentFilter.addAction("action_connect_state");
        registerReceiver(stateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(stateReceiver);
    }

    /**
     * On back, launchType 1 leaves without saving. Otherwise it runs the same checks and writes as
     * the start-scan confirm, and a failed check keeps the user on the screen.
     */
    @Override
    public void onBackPressed() {
        if (launchType == 1) {
            finish();
        } else {
            if (ruleMode == 0 || ruleMode == 1) {
                String strano = etStartingNumber.getText().toString();
                if (StringUtils.isEmpty(strano)) {
                    showToast("请填写起始编号");
                    return;
                }
                setting.setStrano(strano);
            }

            String shelf1 = tvStorageNo1.getText().toString();
            String shelf2 = tvStorageNo2.getText().toString();
            setting.setStrack((shelf1.equals("无") ? "" : shelf1) + (shelf2.equals("无") ? "" : shelf2));
            setting.setStrack1(shelf1.equals("无") ? "" : shelf1);
            setting.setStrack2(shelf2.equals("无") ? "" : shelf2);
            setting.setStranoMode(ruleMode + 1);
            // Same printing-on requirements as the confirm path: a paper style and a
            // connected-looking printer label.
            if (sbOpenPrint.isChecked()) {
                if (paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
                    showError("请选择合适的纸张打印");
                    return;
                }
                String name = tvPrintingName.getText().toString().trim();
                if (StringUtils.isEmpty(name) || StringUtils.isEqual(name, "暂无打印机") || StringUtils.isEqual(name, "打印机连接中")) {
                    showError("请连接打印机");
                    return;
                }
                setting.setOpenPrint(1);
                setting.setPaperStyle(paperStyle.getPaperStyle());
                int isChecked = ivCheck.isChecked() ? 1 : 0;
                setting.setShowPrintTime(isChecked);
                setting.setDeviceName(deviceName);
                setting.setMacAddress(macAddress);
                setting.saveOrUpdate();

                // Returns the printer address and name so the caller can use the selected printer.
                Intent i = new Intent();
                i.putExtra("address", macAddress);
                i.putExtra("name", deviceName);
                setResult(RESULT_OK, i);
                finish();
            } else {
                setting.setOpenPrint(0);
                setting.saveOrUpdate();
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
