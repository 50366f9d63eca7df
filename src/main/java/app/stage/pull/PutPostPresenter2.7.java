package app.stage.pull;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import org.litepal.LitePal;

import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.dialog.ExpressListDialog2;
import app.ui.view.contract.SettingsView;
import app.util.AppSettings;
import app.util.BluetoothUtils;
import app.util.CameraHelper;
import app.util.CustomerRoleManager;
import app.util.PhoneUtils;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.core.main.util.thread.BridgeHelper;
import app.scanner.overlay.KeyAwarePopupWindow;
import o.t.a.b;

// Presenter of the put-post screen: handling of scanned input, the scan tip, the Bluetooth
// printing of a stage and the view lifecycle.
public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements Camera.PictureCallback {

    private int stageIndex;

    public int defaultVisibility = View.GONE;

    private SettingLitepal settings;
    private PostStage stage;
    private boolean busy = false;

    private ExpressListDialog2 dialog;

    private VoiceInputManager phoneManager;
    private String mobileNumber;
    private MobileAdapter mobileAdapter;
    private BridgeHelper bridgeHelper;

    private String bluetoothName;

    private String bluetoothAddress;

    private MediaPlayer mediaPlayer;

    private boolean formatting;
    private String code;
    private boolean codeWarned;

    private String lastMobileText;

    private KeyAwarePopupWindow mobilePopup;
    public PopupWindow popupWindow;

    private CameraHelper cameraHelper;

    private DsAndLabelBean dsAndLabel;
    private String expressCode;
    private String shelfSecondPart;
    private HttpPostExpressResult expressResult;
    private ThirdPartyResult thirdPartyResult = null;
    private int deviceIndex = 0;
    private String cachedText = "";
    private int savedPosition = 0;

    public void refreshTip() {
        String mobile = mobileNumber;
        String type = "递增";
        // stageIndex is zero-based, so case n here is stageIndex n-1; case 6 is the basket stage
        // (stageIndex 5).
        switch (stageIndex + 1) {
            case 1: {
                mobile += code;
                break;
            }
            case 2:
                type = "递减";
                mobile += code;
                break;
            case 3: {
                type = "手机后四位";
                // Appends the last four digits of the phone field: "13812345678" adds "5678".
                // Shorter text is appended as it is.
                String m = getView().getInputAt(3).getText().toString();
                if (!StringUtils.isEmpty(m)) {
                    if (m.length() < 4) {
                        mobile += m;
                    } else {
                        mobile += m.substring(m.length() - 4, m.length());
                    }
                }
                break;
            }
            case 4: {
                type = "单号后四位";
                // Same rule as above, applied to the waybill field.
                String m = getView().getInputAt(2).getText().toString();
                if (!StringUtils.isEmpty(m)) {
                    if (m.length() < 4) {
                        mobile += m;
                    } else {
                        mobile += m.substring(m.length() - 4, m.length());
                    }
                }
                break;
            }
            case 5:
                type = "日期+递增";
                mobile += code;
                break;
            case 6:
                type = "驿站筐";
                // The basket stage replaces the shelf prefix with the stored basket number rather
                // than appending to it.
                mobile = AppSettings.getYzkNum();
                break;
            default:
                break;
        }
        String qpm = "";
        // For the basket and tail-digit stages an empty value falls back to showing the type name.
        // Other stages show the value as it is.
        if (stageIndex == 5) {
            qpm = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip),
                    "<font color=\"#00ff00\">" + type + "</font>",
                    "<font color=\"#00ff00\">" + (TextUtils.isEmpty(mobile) ? type : mobile) + "</font>");
        } else if (stageIndex == 2 ||
                stageIndex == 3) {
            qpm = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip),
                    "<font color=\"#00ff00\">" + type + "</font>",
                    "<font color=\"#00ff00\">" + (TextUtils.isEmpty(mobile) ? type : mobile) + "</font>");
        } else {
            qpm = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip),
                    "<font color=\"#00ff00\">" + type + "</font>",
                    "<font color=\"#00ff00\">" + mobile + "</font>");
        }
        getView().getLabelAt(0).setText(Html.fromHtml(qpm));
    }

    public void applyNumberInput(String numberInput) {
        if (TextUtils.isEmpty(numberInput)) {
            return;
        }
        // Only the basket stage (stageIndex 5) takes "&#" input; other stages ignore it silently.
        // replace() strips every "&#", not just the prefix, so "&#A-01" becomes "A-01".
        if (stageIndex == 5 && numberInput.startsWith("&#")) {
            String content = numberInput.replace("&#", "");
            if (SmsTemplateUtils.isValidHyphenated(content)) {
                getView().getFieldAt(1).setText(String.format("编号:(" + "%s)", content));
                AppSettings.setYzkNum(content);
                refreshTip();
            } else {
                getView().showError("编号不符合编号规则");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Spinner listeners are detached first so no selection callback reaches the presenter
        // while it is being torn down.
        getView().getTypeSpinner().setOnItemSelectedListener(null);
        getView().getTypeSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemSelectedListener(null);
        super.onDestroy();
        if (phoneManager != null) {
            phoneManager.release();
        }

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        if (mobilePopup != null) {
            if (mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        settings = null;

        if (stage != null) {
            stage = null;
        }
        if (expressResult != null) {
            if (expressResult.getList() != null) {
                expressResult.getList().clear();
            }
            expressResult.setList(null);
            expressResult = null;
        }

        // The player is stopped and released once and the field cleared, so a second onDestroy
        // does not touch a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (bridgeHelper != null) {
            bridgeHelper.shutdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp names each photo; two shots in the same millisecond would share a file.
        File targetFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // The file write runs off the main thread. The preview is restarted only after a
        // successful write; on an exception it stays stopped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream outputStream = new FileOutputStream(targetFile);
                    outputStream.write(data);
                    outputStream.close();
                    camera.startPreview();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScanModeText();

        loadStranoSetting();

        requestPostBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        // Paired with the unregister in onStop. Unregistering a receiver that was never registered
        // throws, so both must stay in the same lifecycle pair.
        getView().getActivity().registerReceiver(connectStateReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(connectStateReceiver);
    }

    public void showModifyDialog() {
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog listDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(false);
        // Cancelling refreshes the screen. Touching outside does not cancel, so only back or an
        // explicit cancel triggers this.
        listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendRefreshMessage();
            }
        });
        listDialog.bindStage(null, stage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage unit) {
                editStageInfo(2, unit, false);
            }
        });
    }

    public String normalizeCode(String code) {
        if (code == null) {
            return "";
        } else {
            // A fixed locale keeps upper-casing independent of the device language: " ab12 "
            // becomes "AB12". null gives "".
            return code.trim().toUpperCase(Locale.CHINA);
        }
    }


    public void connectFromIntent(Intent data) {
        settings = LitePal.findFirst(SettingLitepal.class);
        // Reloads settings on every call, so a change to the print switch takes effect on the next
        // picker result.
        if (settings.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            closeConnection();
            if (bridgeHelper != null) {
                bridgeHelper.shutdown();
            }
        } else {
            getView().getContainer().setVisibility(View.GONE);
            if (BluetoothUtils.isEnabled()) {
                // A null result is treated as a cancelled picker and tears the connection down,
                // the same way as printing being switched off.
                if (data == null) {
                    getView().getContainer().setVisibility(View.GONE);
                    closeConnection();
                    if (bridgeHelper != null) {
                        bridgeHelper.shutdown();
                    }
                    return;
                }
                // Any earlier connection is closed before the new address from the picker result
                // is used.
                closeConnection();
                bluetoothAddress = data.getStringExtra("address");
                bluetoothName = data.getStringExtra("name");

                new DeviceConnFactoryManager2.Builder()
                        .setId(deviceIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(bluetoothAddress)
                        .setName(bluetoothName)
                        .build();
                String message = "onActivityResult: 连接蓝牙" + deviceIndex;
                bridgeHelper = BridgeHelper.getInstance();
                bridgeHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The port is opened on the bridge thread. The slot comes from
                        // getSpinnerIndex at run time, not from deviceIndex used in the builder.
                        DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].openPort();
                    }
                });
            }
        }
    }

    public void openCustomerEdit() {
        // Only a valid or masked mobile qualifies, and only while the footer is visible. Otherwise
        // the user is told to correct the number.
        if (stage != null && (PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isMaskedMobile(stage.getMobile())) && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(stage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(notify);
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", 0);
            intent.putExtra("mobile", notify.getMobile());
            if (notify.getRole() != null) {
                // The nickname is sent only with a cid and the group name only with a gid. localId
                // is added only for a role saved locally.
                if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                    intent.putExtra("cid", notify.getRole().getCid());
                    if (!StringUtils.isEmpty(notify.getRole().getNick_name())) {
                        intent.putExtra("nickName", notify.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(notify.getRole().getGid())) {
                    intent.putExtra("gid", notify.getRole().getGid());
                    if (!StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                        intent.putExtra("group_name", notify.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(notify.getRole().getRemark())) {
                    intent.putExtra("remark", notify.getRole().getRemark());
                }
                if (notify.getRole().isSaved()) {
                    intent.putExtra("localId", notify.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intent, 23);
        } else {
            getView().updateCount("请优先修改成正常手机号", 17);
        }
    }

    /**
     * 扫码枪的监听回调
     */
    public void onScanResult(String xdata, int request) {
        if (getView() == null) {
            return;
        }
        if (StringUtils.isEmpty(xdata)) {
            sendRefreshMessage();
            return;
        }
        // A "&#" prefix marks a shelf code, or a basket number at stageIndex 5. Anything else is
        // tried as a phone number, an expired label or a waybill, in that order.
        if (xdata.startsWith("&#")) {
            String data = xdata.replace("&#", "");
            if (stageIndex == 5) {
                if (SmsTemplateUtils.isValidHyphenated(data)) {
                    getView().getFieldAt(1).setText(String.format("编号:(" + "%s)", data));
                    AppSettings.setYzkNum(data);
                    refreshTip();
                    getView().refresh();
                    getView().getCallback().complete(request);
                } else {
                    getView().showError("编号不符合编号规则");
                }
            } else {
                // Rescanning the current shelf skips the save and does not complete the request,
                // but the message below is still shown.
                if (!StringUtils.equals(data, mobileNumber)) {
                    mobileNumber = data;
                    settings = LitePal.findFirst(SettingLitepal.class);
                    // Re-reads the settings row before writing, so a scan never saves over values
                    // changed elsewhere since the last load. split("-") keeps only the first two
                    // parts with a trailing hyphen: "A-3" gives "A-" and "3-", "A" gives "A-" and
                    // "", and in "A-3-7" the "7" is dropped.
                    settings.setStrack(mobileNumber);
                    if (!TextUtils.isEmpty(data)) {
                        String[] array = data.split("-");
                        if (array.length == 1) {
                            settings.setStrack1(array[0] + "-");
                            settings.setStrack2("");
                        } else {
                            settings.setStrack1(array[0] + "-");
                            settings.setStrack2(array[1] + "-");
                        }
                    }
                    settings.saveOrUpdate();
                    refreshTip();
                    getView().getFieldAt(0).setText("货架：" + mobileNumber);
                    if (stageIndex == 4) {
                        String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1(),
                                strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                        // "无" is only a display placeholder and is turned back into "" here. Any
                        // part that itself contains that character is cleared too.
                        updateStranoFromTrack(strack1.contains("无") ? "" : strack1, strack2.contains("无") ? "" : strack2);
                        expressCode = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
                        shelfSecondPart = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
                    }
                    getView().getCallback().complete(request);
                }
                getView().updateCount("货架号已变为" + mobileNumber, 17);
                getView().refresh();
            }
            sendRefreshMessage();
        } else {
            if (PhoneUtils.isMobile(xdata)) {
                String lastNumberInput = getView().getInputAt(2).getText().toString();
                String phoneNumberInput = getView().getInputAt(3).getText().toString();
                // A phone scan is taken only after a waybill of 7 to 24 characters has been
                // entered. A repeat of the current phone is rejected.
                if (!StringUtils.isEmpty(lastNumberInput) && lastNumberInput.length() >= 7 && lastNumberInput.length() <= 24) {
                    if (!StringUtils.equals(xdata, phoneNumberInput)) {
                        getView().getInputAt(3).setText(xdata);
                        getView().getCallback().complete(request);
                    } else {
                        getView().updateCount("连续扫描的手机号相同", 17);
                        sendRefreshMessage();
                    }
                } else {
                    getView().updateCount("请先录入长度在7~24之间的运单号", 17);
                    sendRefreshMessage();
                }
            } else if (xdata.contains("xbdfby")) {
                getView().updateCount("货架号已过期，请重新打印", 17);
                getView().getCallback().complete(request);
                getView().refresh();
                sendRefreshMessage();
            } else {
                if (PhoneUtils.isWaybillNo(xdata)) {
                    // Waybills of 7 characters or fewer are dropped with only a refresh.
                    if (xdata.length() > 7) {
                        String lastNumberInput = getView().getInputAt(2).getText().toString();
                        // While a waybill is still pending, a new one is not applied. If it
                        // differs from the last accepted waybill, the user is asked to add the
                        // phone first.
                        if (!TextUtils.isEmpty(lastNumberInput)) {
                            if (!TextUtils.isEmpty(lastMobileText) && !lastMobileText.equalsIgnoreCase(xdata)) {
                                showToast("请补充手机号");
                                sendRefreshMessageDelayed();
                            } else {
                                sendRefreshMessage();
                            }
                            return;
                        }
                        if (!StringUtils.equals(xdata, lastNumberInput)) {
                            // Hides the footer and image of the previous stage so they are not
                            // shown beside the new waybill.
                            if (getView().getFooterLayout().getVisibility() != View.GONE) {
                                getView().getFooterLayout().setVisibility(View.GONE);
                            }
                            if (getView().getImageView().getVisibility() != View.GONE) {
                                getView().getImageView().setVisibility(View.GONE);
                                getView().getImageView().setTag(null);
                            }
                            getView().getInputAt(2).setText(xdata);
                            handleTicketInput(xdata, true);
                            getView().getCallback().complete(request);
                            lastMobileText = xdata;
                        } else {
                            getView().updateCount("连续扫描的运单号相同，请扫描手机号或下一运单", 17);
                            sendRefreshMessage();
                        }
                    } else {
                        sendRefreshMessage();
                    }
                } else {
                    sendRefreshMessage();
                }
            }
        }
    }

    public void printCurrent() {
        // Does nothing until a stage is loaded.
        if (stage != null) {
            printStage(stage);
        }
    }

    public void printStage(PostStage stage) {
        // Style and print-time flag are read here on the caller thread, so settings must already
        // be loaded; onDestroy sets it to null.
        PrintPaperStyle style = PrintPaperStyle.styleOf(settings.getPaperStyle());
        int printTime = settings.getShowPrintTime();
        bridgeHelper = BridgeHelper.getInstance();
        bridgeHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Picks the command set from the printer's reported language. An unlisted language
                // posts message 4; a missing or disconnected printer posts message 3.
                if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)] != null && DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].isConnected()) {
                    if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.TSC) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.CPCL) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.ESC) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[getSpinnerIndex(PutPostPresenter2.this)].getPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                        printWithCommand(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else {
                        getMessageHandler(PutPostPresenter2.this).obtainMessage(4).sendToTarget();
                    }
                } else {
                    getMessageHandler(PutPostPresenter2.this).obtainMessage(3).sendToTarget();
                }
            }
        });
    }
}
