/*
 * Drives a quick parcel check-in screen: a waybill code in one input and a recipient number in
 * another pass through a staged submit and are posted as one stage record, with label printing and
 * ticket photos around it. A SubmitSession tied to the waybill text moves from NEW through local
 * and network intercept checks, then a privacy-number lookup, to PRIVACY_DONE, after which
 * handleMobileResult, submitMobile, checkBlackList and checkBeforeSubmit end in submitEntryFinal.
 * Writes the presenter makes to the inputs run inside runWithScanDepth so the listeners set in
 * bindListeners ignore them. initPage must run before the inputs are used.
 */
package com.renrobex.station.ui.scan.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpYzDzBean;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.PrivacyMobileBean;
import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.http.callback.PrivacyResultCallback;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.PrivacyMatchingDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.util.ExpressInterceptNetUtil;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.util.PrivacyMobileUtil;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import com.renrobex.station.view.NiceSpinner;

import app.adapter.MobileAdapter;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.camera2.ScanCameraManager;
import app.core.BasePresenter;
import app.express.ticket.ExpressTicketList.Ticket;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.log.Logger;
import app.overlay.MobilePopupWindow;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionResultListener;
import app.recharge.PhotoLimitHelper;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressPickerDialog;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.UserInfoEditView;
import app.stage.pull.FastStorageListener;
import app.util.AppSettings;
import app.util.BackgroundSync;
import app.util.BluetoothUtils;
import app.util.CameraHelper;
import app.util.CameraUtils2;
import app.util.ComplaintChecker;
import app.util.CustomerRoleManager;
import app.util.DialogUtil;
import app.util.ExpressMatcher;
import app.util.ExpressValidator;
import app.util.ImageUtil;
import app.util.MmkvStore;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.PrintLayoutUtils;
import app.util.SmsTemplateUtils;
import app.util.SpHelper;
import app.permission.PermissionDeniedToast;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.util.bridge.BridgeHelper;
import app.input.InputEventListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.litepal.LitePal;

public class FastStoragePresenter2 extends BasePresenter<UserInfoEditView, LifecycleProvider> {

    /**
     * Shelf parts read from strack1 and strack2 in loadSettings; submitEntryFinal sends them as
     * strack1/strack2, or as empty strings when the numbering type is 6.
     */
    private String shelfPart1;
    private String shelfPart2;
    /**
     * Re-entry guard held only while submitMobile runs checkBlackList; the mobile field's edit
     * listener also ignores user edits while it is set, so a submit cannot start a second one.
     */
    private boolean inMobileSubmit;
    /**
     * One-shot flag set by submitWaybillOnly and consumed by consumePendingWaybill2; any text
     * change in the waybill field, or losing focus there, clears it.
     */
    private boolean pendingWaybill;
    /**
     * One-shot flag set when a popup suggestion is picked; consumePendingMobile clears it on the
     * next user edit that reaches the mobile field's edit listener.
     */
    private boolean pendingMobileSearch;
    /**
     * Collection and label options from stage/bdsandlabels; its last label seeds markLabel and
     * labelId, and the whole bean is handed to ExpressSettingDialog.
     */
    private DsAndLabelBean dsAndLabel;
    private ExpressSettingDialog expressSettingDialog;
    private PostBackBean postBack;
    private VoiceInputManager speechHelper;
    /**
     * Local settings row; initPage, loadSettings, connectDevicePrinter and saveExpressSetting
     * reload it from LitePal, so later reads see what is stored in the database.
     */
    private SettingLitepal settings;
    /**
     * Display names for the numbering modes, indexed by stranoMode (the 1-based settings mode
     * minus one); filled in initPage before loadSettings reads it.
     */
    private String[] stranoModes;
    /**
     * Company list behind the spinner; spinner indices are used directly against this list, and
     * after a successful loadExpressList index 0 is the auto-detect entry with eid "0".
     */
    private HttpPostExpressResult expressResult;
    private ExpressPickerDialog loadingDialog;
    /**
     * Stage record the footer labels, editStage, printing and photo upload act on.
     */
    private PostStage currentStage;
    private MediaPlayer mediaPlayer;
    /**
     * strack1 and strack2 joined in loadSettings; empty means no shelf is set, and the labels then
     * show a placeholder.
     */
    private String shelfCode;
    private MobilePopupWindow mobilePopup;
    /**
     * 当前编号
     */
    private String strano;
    private MobileAdapter mobileAdapter;
    private boolean numberPromptShown;
    /**
     * True while maskMobile rewrites the mobile field, so the watcher call fired by that rewrite
     * does not try to mask again.
     */
    private boolean replacingText;
    /**
     * Backing list of both the popup adapter and the matching dialog; it is mutated in place with
     * clear/addAll rather than reassigned, so the adapter created in createPopup keeps seeing
     * current data.
     */
    private List<AllMobileLitepal> matchedMobiles;
    /**
     * Server id of the last stored stage; takePhoto refuses to run while it is empty, and
     * updateStageLabels(2) clears it.
     */
    private String yid;
    /**
     * Nesting depth of runWithScanDepth; while above zero the input listeners treat text changes
     * as programmatic and do not submit.
     */
    private int runningDepth;
    private BridgeHelper printExecutor;
    /**
     * Last waybill blocked by an intercept, stored upper-cased; processSubmitBody and isRepeatScan
     * refuse a new submit with the same code, ignoring case.
     */
    private String lastScanCode;
    /**
     * Submit session for the waybill currently in the input; replaced when the code differs and
     * set to null by dropSubmit.
     */
    private SubmitSession currentSubmit;
    /**
     * Printer name and MAC read from settings on connect; deviceName is shown once connectReceiver
     * gets the connected state.
     */
    private String deviceName;
    private String macAddress;
    private CameraHelper tipView;
    /**
     * Set by refreshCustomerBadge when the role has no whitelist/blacklist gid, no customer id and
     * no mobile.
     */
    private boolean customerNoRole = false;
    public int messageWhat = 8;
    /**
     * 0 编号递增 1 编号递减 2 手机后四位 3 单号后四位 4 日期+递增 5 驿站筐
     */
    private int stranoMode = 0;
    /**
     * Count shown as scanned parcels; updateStageLabels(2) decrements it unless the stage's
     * station_type is 1.
     */
    private int scannedCount = 0;
    /**
     * Slot in DeviceConnFactoryManager2's connection array used by every printer call here;
     * nothing in this class assigns it another value.
     */
    private int printerIndex = 0;
    /**
     * Sent as over_refuse with each stage submit; applyScanInput and processSubmitBody reset it to
     * 0, and accepting the blacklist warning sets it to 3.
     */
    private int overRefuse = 0;
    /**
     * Set once submitEntryFinal starts a request; while true, processSubmitBody ends new submits
     * at once. cancelSubmit and both blacklist dialog buttons clear it.
     */
    public boolean submitting = false;
    private PrintModel printModel = PrintModel.instance();
    /**
     * Mark label name and id, taken from the server's last label or from a pick in the settings
     * dialog.
     */
    private String markLabel = "不标记";
    private int labelId = 0;
    /**
     * Flags from open/postback; they keep these defaults when that request fails or is cancelled.
     */
    private int pddOpen = 1;
    private int cainiaoOpen = 1;
    private int kuaishouOpen = 0;
    private int pendingMode = 0;
    /**
     * Company resolved for the submit in progress; "-1" means none yet and submitEntryFinal then
     * omits eid. Both fields are shared by all submits, so applySubmitCodes restores them from the
     * session before it continues.
     */
    private String expressEid = "-1";
    private String expressName = "";
    private String selectedExpressName = "";
    private int selectedExpressIndex = 0;
    private String lastInput = "";
    /**
     * When true the next submit carries is_bds and the network intercept check gets overRefuseFlag
     * false; showPaymentTip and checkBlackList set it.
     */
    private boolean inStockWarningShown = false;
    private boolean needOverRefuse = false;
    private boolean mobileTipShown = false;
    /**
     * Source of increasing session ids handed out in getOrCreateSubmit.
     */
    private int sessionCounter = 0;

    /**
     * 打印机连接
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connection broadcasts only change the status text while printing is on (openPrint ==
            // 1); each code below pairs with the text and toast it shows. A USB detach posts
            // message 5 so the disconnect runs on printHandler.
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                if (settings.getOpenPrint() != 1) {
                    return;
                }
                switch (state) {
                    // This code clears the status only when the broadcast's id matches this
                    // presenter's printer slot; the other codes apply whatever the id.
                    case 144:
                        if (printerIndex == id) {
                            getView().getPhoneView().setText("暂无打印机");
                        }
                        break;
                    case 1152:
                        getView().getPhoneView().setText(deviceName);
                        getView().showToast("已连接", Gravity.CENTER);
                        break;
                    case 288:
                        getView().getPhoneView().setText("打印机连接中");
                        break;
                    case 576:
                        getView().getPhoneView().setText("暂无打印机");
                        getView().showToast("连接失败！重试或重启打印机试试", Gravity.CENTER);
                        break;
                    case 36864:
                        getView().getPhoneView().setText("缺少打印机类型");
                        getView().showError("请先设置打印机类型");
                        break;
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                printHandler.obtainMessage(5).sendToTarget();
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it handles messages on the thread that created
     * the presenter; the print executor posts 3 when no printer is connected and 4 for a command
     * set it cannot map, so the toasts come from this thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler printHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    getView().showToast("请先连接打印机", Gravity.CENTER);
                    break;
                case 4:
                    getView().showToast("请选择正确的打印机指令", Gravity.CENTER);
                    break;
                case 5:
                    // Disconnects only when the slot holds a connection; with an empty slot
                    // nothing is shown.
                    if (DeviceConnFactoryManager2.getConnections()[printerIndex] != null) {
                        DeviceConnFactoryManager2.getConnections()[printerIndex].disconnect(printerIndex);
                        getView().showToast("成功断开连接", Gravity.CENTER);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public FastStoragePresenter2(UserInfoEditView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Static pass-throughs that let code outside this class read or change private state and call
     * private steps; each setter returns the value it stored.
     */
    public static String accessReadPhoneInput(FastStoragePresenter2 presenter) {
        return presenter.readPhoneInput();
    }

    public static String accessSetMarkLabel(FastStoragePresenter2 presenter, String label) {
        presenter.markLabel = label;
        return label;
    }

    public static void accessUpdateMobileButtons(FastStoragePresenter2 presenter, String phone, boolean scanning) {
        presenter.updateMobileButtons(phone, scanning);
    }

    public static int accessSetLabelId(FastStoragePresenter2 presenter, int id) {
        presenter.labelId = id;
        return id;
    }

    public static boolean accessIsInRunningBlock(FastStoragePresenter2 presenter) {
        return presenter.isInRunningBlock();
    }

    public static ExpressSettingDialog accessGetExpressSettingDialog(FastStoragePresenter2 presenter) {
        return presenter.expressSettingDialog;
    }

    public static boolean accessConsumePendingWaybill(FastStoragePresenter2 presenter, String text) {
        return presenter.consumePendingWaybill2(text);
    }

    public static void accessShowPaymentTip(FastStoragePresenter2 presenter, int type, ExpressSettingDialog dialog) {
        presenter.showPaymentTip(type, dialog);
    }

    public static void accessClearPopupIfChanged(FastStoragePresenter2 presenter, String text) {
        presenter.clearPopupIfChanged(text);
    }

    public static DsAndLabelBean accessGetDsAndLabel(FastStoragePresenter2 presenter) {
        return presenter.dsAndLabel;
    }

    public static boolean accessIsInMobileSubmit(FastStoragePresenter2 presenter) {
        return presenter.inMobileSubmit;
    }

    public static DsAndLabelBean accessSetDsAndLabel(FastStoragePresenter2 presenter, DsAndLabelBean bean) {
        presenter.dsAndLabel = bean;
        return bean;
    }

    public static boolean accessConsumePendingMobile(FastStoragePresenter2 presenter, String text) {
        return presenter.consumePendingMobile(text);
    }

    public static void accessDispatchIntercept(FastStoragePresenter2 presenter, SubmitSession session) {
        presenter.dispatchIntercept(session);
    }

    public static boolean accessCheckNumberSetup(FastStoragePresenter2 presenter) {
        return presenter.checkNumberSetup();
    }

    public static void accessStopSpeech(FastStoragePresenter2 presenter) {
        presenter.stopSpeech();
    }

    public static String[] accessGetStranoModes(FastStoragePresenter2 presenter) {
        return presenter.stranoModes;
    }

    public static String accessReadMobileInput(FastStoragePresenter2 presenter) {
        return presenter.readMobileInput();
    }

    public static boolean accessMaskMobile(FastStoragePresenter2 presenter, CharSequence sequence, int count) {
        return presenter.maskMobile(sequence, count);
    }

    public static boolean accessSubmitEntry(FastStoragePresenter2 presenter, String waybillCode, String mobile,
            EntryType entryType, boolean fromScan, boolean skipPrivacy, boolean hiddenNumber) {
        return presenter.submitEntry(waybillCode, mobile, entryType, fromScan, skipPrivacy, hiddenNumber);
    }

    public static void accessSearchMobiles(FastStoragePresenter2 presenter, String keyword) {
        presenter.searchMobiles(keyword);
    }

    public static MobilePopupWindow accessGetMobilePopup(FastStoragePresenter2 presenter) {
        return presenter.mobilePopup;
    }

    public static void accessSaveExpressSetting(FastStoragePresenter2 presenter, PostExpress express) {
        presenter.saveExpressSetting(express);
    }

    public static void accessSelectExpressByEid(FastStoragePresenter2 presenter) {
        presenter.selectExpressByEid();
    }

    public static void accessLoadLocalExpressList(FastStoragePresenter2 presenter) {
        presenter.loadLocalExpressList();
    }

    public static HttpPostExpressResult accessGetExpressResult(FastStoragePresenter2 presenter) {
        return presenter.expressResult;
    }

    public static HttpPostExpressResult accessSetExpressResult(FastStoragePresenter2 presenter,
            HttpPostExpressResult result) {
        presenter.expressResult = result;
        return result;
    }

    public static void accessSaveExpressList(FastStoragePresenter2 presenter, List list) {
        presenter.saveExpressList(list);
    }

    public static String accessSetSelectedExpressName(FastStoragePresenter2 presenter, String name) {
        presenter.selectedExpressName = name;
        return name;
    }

    public static int accessSetSelectedExpressIndex(FastStoragePresenter2 presenter, int index) {
        presenter.selectedExpressIndex = index;
        return index;
    }

    public static int accessGetStranoMode(FastStoragePresenter2 presenter) {
        return presenter.stranoMode;
    }

    public static PostBackBean accessGetPostBack(FastStoragePresenter2 presenter) {
        return presenter.postBack;
    }

    public static PostBackBean accessSetPostBack(FastStoragePresenter2 presenter, PostBackBean bean) {
        presenter.postBack = bean;
        return bean;
    }

    public static int accessSetCainiaoOpen(FastStoragePresenter2 presenter, int open) {
        presenter.cainiaoOpen = open;
        return open;
    }

    public static int accessGetPddOpen(FastStoragePresenter2 presenter) {
        return presenter.pddOpen;
    }

    public static int accessSetPddOpen(FastStoragePresenter2 presenter, int open) {
        presenter.pddOpen = open;
        return open;
    }

    public static void accessRefreshOnIntercept(FastStoragePresenter2 presenter, boolean hold) {
        presenter.refreshOnIntercept(hold);
    }

    public static int accessGetOverRefuse(FastStoragePresenter2 presenter) {
        return presenter.overRefuse;
    }

    public static int accessSetOverRefuse(FastStoragePresenter2 presenter, int overRefuse) {
        presenter.overRefuse = overRefuse;
        return overRefuse;
    }

    public static void accessSubmitScanCode(FastStoragePresenter2 presenter, String waybill, String mobile,
            ThirdPartyResult result) {
        presenter.submitScanCode(waybill, mobile, result);
    }

    public static void accessDropSubmit(FastStoragePresenter2 presenter) {
        presenter.dropSubmit();
    }

    public static void accessRememberMobile(FastStoragePresenter2 presenter, String code) {
        presenter.rememberMobile(code);
    }

    public static void accessResetInput(FastStoragePresenter2 presenter) {
        presenter.resetInput();
    }

    public static PostStage accessGetCurrentStage(FastStoragePresenter2 presenter) {
        return presenter.currentStage;
    }

    public static PostStage accessSetCurrentStage(FastStoragePresenter2 presenter, PostStage stage) {
        presenter.currentStage = stage;
        return stage;
    }

    public static void accessUpdateStranoLabel(FastStoragePresenter2 presenter) {
        presenter.updateStranoLabel();
    }

    public static void accessUpdateStageLabels(FastStoragePresenter2 presenter, int type) {
        presenter.updateStageLabels(type);
    }

    public static boolean accessSetNeedOverRefuse(FastStoragePresenter2 presenter, boolean needOverRefuse) {
        presenter.needOverRefuse = needOverRefuse;
        return needOverRefuse;
    }

    public static MediaPlayer accessGetMediaPlayer(FastStoragePresenter2 presenter) {
        return presenter.mediaPlayer;
    }

    public static MediaPlayer accessSetMediaPlayer(FastStoragePresenter2 presenter, MediaPlayer player) {
        presenter.mediaPlayer = player;
        return player;
    }

    public static boolean accessIsCustomerNoRole(FastStoragePresenter2 presenter) {
        return presenter.customerNoRole;
    }

    public static SettingLitepal accessGetSettings(FastStoragePresenter2 presenter) {
        return presenter.settings;
    }

    public static String accessSetYid(FastStoragePresenter2 presenter, String yid) {
        presenter.yid = yid;
        return yid;
    }

    public static boolean accessEqualsPhoneInput(FastStoragePresenter2 presenter, String code) {
        return presenter.equalsPhoneInput(code);
    }

    public static void accessSetPhotoButtonText(FastStoragePresenter2 presenter, String text) {
        presenter.setPhotoButtonText(text);
    }

    public static int accessGetKuaishouOpen(FastStoragePresenter2 presenter) {
        return presenter.kuaishouOpen;
    }

    /**
     * Post-increment, so the returned value is the count before it was raised, e.g. 4 when the
     * count becomes 5.
     */
    public static int accessIncrementScannedCount(FastStoragePresenter2 presenter) {
        return presenter.scannedCount++;
    }

    public static int accessSetKuaishouOpen(FastStoragePresenter2 presenter, int open) {
        presenter.kuaishouOpen = open;
        return open;
    }

    public static void accessShowScannedCount(FastStoragePresenter2 presenter) {
        presenter.showScannedCount();
    }

    public static void accessSubmitMobileAndResult(FastStoragePresenter2 presenter, String mobile,
            ThirdPartyResult result, boolean skipPrivacy) {
        presenter.submitMobileAndResult(mobile, result, skipPrivacy);
    }

    public static void accessAutoPhotoTicket(FastStoragePresenter2 presenter, PostStage stage) {
        presenter.autoPhotoTicket(stage);
    }

    public static SubmitSession accessGetCurrentSubmit(FastStoragePresenter2 presenter) {
        return presenter.currentSubmit;
    }

    public static int accessGetPrinterIndex(FastStoragePresenter2 presenter) {
        return presenter.printerIndex;
    }

    public static void accessUpdateMobileSelection(FastStoragePresenter2 presenter, String mobile) {
        presenter.updateMobileSelection(mobile);
    }

    public static String accessSetLastScanCode(FastStoragePresenter2 presenter, String code) {
        presenter.lastScanCode = code;
        return code;
    }

    public static String accessGetStrano(FastStoragePresenter2 presenter) {
        return presenter.strano;
    }

    public static Handler accessGetPrintHandler(FastStoragePresenter2 presenter) {
        return presenter.printHandler;
    }

    public static String accessSetStrano(FastStoragePresenter2 presenter, String strano) {
        presenter.strano = strano;
        return strano;
    }

    public static void accessPrintStage(FastStoragePresenter2 presenter, PostStage stage, PrintPaperStyle style,
            boolean showPrintTime, PrinterCommandType type) {
        presenter.printStage(stage, style, showPrintTime, type);
    }

    public static boolean accessSetPendingWaybill(FastStoragePresenter2 presenter, boolean pending) {
        presenter.pendingWaybill = pending;
        return pending;
    }

    public static String accessGetDeviceName(FastStoragePresenter2 presenter) {
        return presenter.deviceName;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Drops cached responses of the endpoints this screen reads so the next requests fetch
        // fresh data.
        HttpRequest.removeCache("upload/srmiandan");
        HttpRequest.removeCache("express/index");
        HttpRequest.removeCache("stage/index");
        HttpRequest.removeCache("stage/editInfo");
    }

    @Override
    public void onStart() {
        super.onStart();
        /*检查打印机连接*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_query_printer_state");
        intentFilter.addAction("action_connect_state");
        // Paired with unregisterReceiver in onStop; an unregister without a matching register
        // throws IllegalArgumentException, so the two must stay on matching lifecycle calls.
        getView().getActivity().registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears per-screen references and releases the media player, the print executor and the
        // speech tip view.
        if (StringUtils.isEmpty(yid)) {
            yid = "";
        }
        if (currentStage != null) {
            currentStage = null;
        }
        if (expressResult != null) {
            expressResult.setList(null);
            expressResult = null;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        // stop comes before release; the field is nulled so a later call does not touch a released
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (printExecutor != null) {
            printExecutor.shutdown();
        }
        releaseSpeechTip();
    }

    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(connectReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and postback flags are reloaded on every resume, so changes made in other
        // screens show on return.
        loadSettings();
        loadPostBack();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With isGoods false the image is shown through Glide with memory and disk cache turned off,
     * so a file rewritten at the same path loads fresh. The tag keeps the path for pickPhoto; a
     * remote path gets CameraUtils2's query tag appended after a "?".
     */
    public void showPhoto(String path, boolean isGoods) {
        ImageView view = getView().getImageView();
        view.setTag(path);
        if (!isGoods) {
            view.setVisibility(View.VISIBLE);
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getView().getActivity()).load(path).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        }

        if (!ImgUploadUtil.isLocalPath(path)) {
            String queryTag = CameraUtils2.getQueryTag();
            view.setTag(path + "?" + queryTag);
        } else {
            view.setTag(path);
        }

        setPhotoButtonText("立即查看");
        scheduleRefresh();
    }

    public PostStage getCurrentStageValue() {
        return currentStage;
    }

    public void pickPhoto() {
        // With a tagged path the photo is previewed, a local file only if it already exists; with
        // none, PhotoLimitHelper checks the photo quota and onPhotoPermission continues to
        // takePhoto.
        String path = (String) getView().getImageView().getTag();
        if (!StringUtils.isEmpty(path)) {
            getView().getHandler().sendEmptyMessage(6);
            ImagePreviewDialog dialog = new ImagePreviewDialog(getView().getActivity());
            dialog.setOnDismissListener(v -> onDialogDismissRefresh(v));
            if (ImgUploadUtil.isLocalPath(path)) {
                File extra = new File(path);
                if (extra.exists()) {
                    dialog.show();
                    dialog.showLocalImage(extra);
                } else {
                    getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                dialog.show();
                dialog.showImageUrl(path);
            }
        } else {
            PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1, (confirmed, shouldShow, message) -> onPhotoPermission(confirmed, shouldShow, message));
        }
    }

    /**
     * A code counts as a repeat when it fails isValidMobile (7 to 24 characters that
     * PhoneUtils.isValidCode accepts) or equals lastScanCode ignoring case; onMobileSubmitScan
     * drops such scans.
     */
    private boolean isRepeatScan(String phoneCode) {
        String code = phoneCode;
        if (!isValidMobile(code)) {
            return true;
        }
        if (code.equalsIgnoreCase(lastScanCode)) {
            return true;
        }
        return false;
    }

    private void disconnectPrinter() {
        // Closes the printer's port and clears its connection slot, when a connection exists.
        if (DeviceConnFactoryManager2.getConnections()[printerIndex] != null) {
            DeviceConnFactoryManager2.getConnections()[printerIndex].closePort(printerIndex);
        }
    }

    public void setNeedOverRefuseFlag(boolean overRefuse) {
        needOverRefuse = overRefuse;
    }

    /**
     * The file is moved to the name derived from the stage's yid before uploading, so the upload
     * and later lookups share one name; upload errors are only logged.
     */
    public void uploadTicketPhoto(PostStage stage, File file) {
        String pictureName = ImgUploadUtil.withSuffix101(stage.getYid());
        File newFile = ImgUploadUtil.getPictureFile(getView().getActivity(), pictureName);
        file.renameTo(newFile);
        try {
            ImgUploadUtil.saveAndUpload(stage, pictureName, newFile, "0", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setYid(String data) {
        yid = data;
    }

    /**
     * Camera bytes are written only when the target file did not exist yet. The file is then
     * rotated 90 degrees and watermarked with ticket number and company name, the camera preview
     * restarts, and the file is uploaded. On IOException the stream is closed and nothing is
     * uploaded.
     */
    public void saveTicketImage(byte[] data, PostStage stage) {
        String pictureName = ImgUploadUtil.withSuffix101(stage.getYid());
        File pictureFile = ImgUploadUtil.getPictureFile(getView().getActivity(), pictureName);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (pictureFile.createNewFile()) {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(pictureFile));
                bufferedOutputStream.write(data);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                ImageUtil.rotateAndCompressFile(pictureFile.getAbsolutePath(), 90, true,
                        ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
                ScanCameraManager.getCurrentInstance().startPreview();
                ImgUploadUtil.saveAndUpload(stage, pictureName, pictureFile, "0", true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 编辑取件信息
     *
     * @param type        1 撤销 2 修改
     * @param stage       取件信息
     * @param is_line_out over_refuse 参数
     */
    public void editStage(int type, PostStage stage, boolean is_line_out) {
        // The cached response is dropped first so the edit reaches the server. Type 1 sends only
        // yid and type; type 2 adds the edited fields, with over_refuse 1 when is_line_out. The
        // yid comes from currentStage, and ModifyStageCallback handles the reply.
        HttpRequest.removeCache("stage/editInfo");
        getView().getHandler().sendEmptyMessage(6);
        String message;
        if (type == 1) {
            message = "撤销中...";
        } else {
            message = "修改中...";
        }
        getView().showDialog2(message, false, false);
        ModifyStageCallback callback = new ModifyStageCallback(this,
                getView().getActivity(), stage, type);
        Map<String, Object> params = new HashMap<>();
        params.put("yid", currentStage.getYid());
        params.put("type", type);
        if (type == 2) {
            params.put("mobile", stage.getMobile());
            params.put("mtype", stage.getMtype());
            params.put("ticket_no", stage.getTicket_no());
            params.put("strack", stage.getStrack());
            params.put("strano", stage.getStrano());
            params.put("eid", stage.getEid());
            params.put("over_refuse", is_line_out ? 1 : 0);
        }
        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    private void setInputText(String text) {
        getView().getRemarkInput().setText(text);
    }

    /**
     * Returns false when a waybill is entered but no mobile, prompting by speech and toast unless
     * text equals the waybill itself. Otherwise, with the footer shown, label 3 holds "company
     * ticket"; its second word is compared with text and the footer hidden on mismatch, e.g. "ABC
     * 1234567" against "7654321" hides it.
     */
    public boolean checkMobileMatch(String text) {
        String phone = readPhoneInput();
        String mobile = readMobileInput();
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile)) {
            if (!phone.equals(text)) {
                showSpeechTip("请补充手机号");
                getView().showToast("请补充手机号", Gravity.CENTER);
            }
            return false;
        }
        if (getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            String ticketInfo = getView().getLabelAt(3).getText().toString();
            String phone1 = null;
            if (!TextUtils.isEmpty(ticketInfo)) {
                String[] parts = ticketInfo.split(" ");
                if (parts.length > 1) {
                    phone1 = parts[1];
                }
            }
            if (!TextUtils.isEmpty(phone1) && !phone1.equals(text)) {
                getView().getFooterLayout().setVisibility(View.GONE);
            }
        }

        return true;
    }

    public void setLastInput(String lastInput) {
        this.lastInput = lastInput;
    }

    private void dropSubmit() {
        clearSubmitSession();
    }

    /**
     * Drops the session, locks the popup and disables the actions without touching the field
     * contents; resetForm does the same and also empties both inputs.
     */
    private void resetInput() {
        dropSubmit();
        setPopupVisible(false);
        updateMobileButtons(null, false);
    }

    /**
     * Toggles the popup's touch, focus and lock state, not whether it is displayed, and records
     * the result in mobileTipShown. Turning it on is refused unless the user's mobileTip_switch is
     * "1"; while the flag is set, auto-submit from the mobile field and popup searches are
     * skipped.
     */
    public void setPopupVisible(boolean visible) {
        if (mobilePopup == null) {
            createPopup();
        }
        if (visible) {
            if (!"1".equals(getView().getUserInfo().mobileTip_switch)) {
                return;
            }
            getView().getHandler().sendEmptyMessage(6);
            mobilePopup.setOutsideTouchable(true);
            mobilePopup.setFocusable(true);
            mobilePopup.setInputLocked(false);
            mobilePopup.setScrollLocked(false);
        } else {
            mobilePopup.setOutsideTouchable(false);
            mobilePopup.setFocusable(false);
            mobilePopup.setInputLocked(true);
            mobilePopup.setScrollLocked(true);
        }
        mobileTipShown = visible;
    }


    /**
     * Text of the remark input, which holds the waybill code, trimmed and upper-cased; an empty
     * string when the input has no text.
     */
    private String readPhoneInput() {
        return normalizeInput(getView().getRemarkInput().getText() == null
                ? null
                : getView().getRemarkInput().getText().toString());
    }

    /**
     * Text of the name input, which holds the mobile, with all spaces removed.
     */
    private String readMobileInput() {
        return trimMobile(getView().getNameInput().getText() == null
                ? null
                : getView().getNameInput().getText().toString());
    }

    /**
     * Rereads settings first. Printing off closes the port and stops the executor; Bluetooth off
     * only warns; with both MAC and name set, the slot's connection is rebuilt and connect runs on
     * the BridgeHelper executor, off the UI thread. Progress comes back through connectReceiver.
     */
    public void connectDevicePrinter() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.getOpenPrint() <= 0) {
            disconnectPrinter();
            if (printExecutor != null) {
                printExecutor.shutdown();
            }
            return;
        }
        if (!BluetoothUtils.isEnabled()) {
            getView().showToast("请打开蓝牙", Gravity.CENTER);
            return;
        }
        macAddress = settings.getMacAddress();
        deviceName = settings.getDeviceName();
        if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(deviceName)) {
            // Any old port is closed before the builder replaces the slot's connection.
            disconnectPrinter();
            // 初始化设备链接
            new DeviceConnFactoryManager2.Builder()
                    .setId(printerIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setName(deviceName)
                    .build();
            String message = "onActivityResult: 连接蓝牙" + printerIndex;
            // 开启连接
            printExecutor = BridgeHelper.getInstance();
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getConnections()[printerIndex].connect();
                }
            });
        } else {
            disconnectPrinter();
            if (printExecutor != null) {
                printExecutor.shutdown();
            }
        }
    }

    /**
     * Same steps as connectDevicePrinter, but uses the settings already loaded and connects even
     * when MAC or name is empty; initPage calls it right after loadSettings has filled settings.
     */
    public void reconnectPrinter() {
        if (settings.getOpenPrint() <= 0) {
            disconnectPrinter();
            if (printExecutor != null) {
                printExecutor.shutdown();
            }
            return;
        }
        if (!BluetoothUtils.isEnabled()) {
            getView().showToast("请打开蓝牙", Gravity.CENTER);
            return;
        }
        deviceName = settings.getDeviceName();
        macAddress = settings.getMacAddress();
        disconnectPrinter();
        new DeviceConnFactoryManager2.Builder()
                .setId(printerIndex)
                .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                .setMacAddress(macAddress)
                .setName(deviceName)
                .build();
        String message = "onActivityResult: 连接蓝牙" + printerIndex;
        printExecutor = BridgeHelper.getInstance();
        printExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager2.getConnections()[printerIndex].connect();
            }
        });
    }

    /**
     * Runs inside runWithScanDepth so the mobile field's listeners treat the write as programmatic
     * and do not start a submit.
     */
    public void setMobileText(String text) {
        runWithScanDepth(() -> setMobileTextOnly(text));
    }

    public void setMobileInputAsync(String text) {
        runWithScanDepth(() -> setInputText(text));
    }

    private void setMobileTextOnly(String text) {
        getView().getNameInput().setText(text);
    }

    /**
     * Also passes the flag to the view's setEditable.
     */
    public void setInStockWarning(boolean value) {
        inStockWarningShown = value;
        getView().setEditable(value);
    }

    public boolean isInStockWarningShown() {
        return inStockWarningShown;
    }

    public boolean isMobileTipShown() {
        return mobileTipShown;
    }

    /**
     * Builds the shelf and number summary from the 1-based settings mode: mode 6 shows the fixed
     * box number, modes 3 and 4 show the mode name because the number is derived per parcel, and
     * other modes show strano or "未填写". Example: mode 4 gives stranoModes[3], "单号后四位".
     */
    private void updateStranoLabel() {
        if (getView() == null) {
            return;
        }
        String content = "未填写";
        String title;
        if (settings != null && settings.getStranoMode() == 6) {
            title = "驿站筐固定模式";
        } else if (StringUtils.isEmpty(shelfCode)) {
            title = settings != null && settings.getStranoMode() == 5 ? "无" : "未填写";
        } else {
            title = shelfCode;
        }
        if (settings != null && (settings.getStranoMode() == 3 || settings.getStranoMode() == 4)) {
            content = stranoModes[stranoMode];
        } else if (settings != null && settings.getStranoMode() == 6) {
            content = AppSettings.getYzkNum();
        } else if (!StringUtils.isEmpty(strano)) {
            content = strano;
        }
        getView().showDialog(title, content);
    }

    public boolean isOverRefuseOn() {
        return needOverRefuse;
    }

    /**
     * True when any postBack entry has an eid equal to expressEid and isOpen 1; processSubmitBody
     * passes it to the network intercept check unless the stock warning is on.
     */
    private boolean isCainiaoExpressOpen() {
        boolean isOpen = false;
        if (postBack != null) {
            List<PostBackBean.ListDTO> list = postBack.getList();
            for (int i = 0; i < list.size(); i++) {
                if (expressEid.equals(list.get(i).getEid())
                        && list.get(i).getIsOpen() == 1) {
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }

    /**
     * Runs only for a stage whose mobile is full or masked while the footer is visible. The role
     * CustomerRoleManager attaches picks the badge: a whitelist or blacklist group with a gid
     * shows an arrow icon in its color, a customer id shows a circle with the group's first
     * character, and anything else shows a plain role background.
     */
    public void refreshCustomerBadge() {
        if (currentStage != null && (PhoneUtils.isMobile(currentStage.getMobile()) || PhoneUtils.isMasked(currentStage.getMobile()))
                && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(currentStage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(notify);
            if (null == notify.getRole()) {
                ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
            } else {
                ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
                customerNoRole = false;
                if (StringUtils.isEqual("白名单", notify.getRole().getGroup_name()) && !StringUtils.isEmpty(notify.getRole().getGid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.GONE);
                    getView().getArrowView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setImageResource(R.drawable.icon_customer_red);
                    if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(notify.getRole().getNick_name());
                    }
                } else if (StringUtils.isEqual("黑名单", notify.getRole().getGroup_name()) && !StringUtils.isEmpty(notify.getRole().getGid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.GONE);
                    getView().getArrowView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setImageResource(R.drawable.icon_customer_black);
                    if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(notify.getRole().getNick_name());
                    }
                } else if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setVisibility(View.GONE);
                    if (StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    } else {
                        // Example: group "VIP" puts "V" in the circle; the circle is hidden for an
                        // empty group or one containing "未分组".
                        String groupFirst = notify.getRole().getGroup_name().substring(0, 1);
                        if (notify.getRole().getGroup_name().contains("未分组")) {
                            getView().getCircleView().setVisibility(View.INVISIBLE);
                        }
                        getView().getCircleView().setText(groupFirst);
                    }
                    if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(notify.getRole().getNick_name());
                    }
                    getView().getCircleView().setCircleColor(Color.parseColor("#4cd964"));
                } else {
                    if (!StringUtils.isEmpty(notify.getRole().getMobile())) {
                        getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    } else {
                        customerNoRole = true;
                        getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                    }
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                    getView().getArrowView().setVisibility(View.GONE);
                    getView().getTitleView().setText(notify.getRole().getNick_name());
                }
            }
        }
    }

    /**
     * Same preconditions as the badge. Role fields are passed only when present, the local id only
     * for a saved role, and the result returns with request code 23; otherwise the user is asked
     * to fix the number first.
     */
    public void openCustomerModify() {
        if (currentStage != null
                && (PhoneUtils.isMobile(currentStage.getMobile()) || PhoneUtils.isMasked(currentStage.getMobile()))
                && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(currentStage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(notify);
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", 0);
            intent.putExtra("mobile", notify.getMobile());
            if (notify.getRole() != null) {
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
            getView().showToast("请优先修改成正常手机号", Gravity.CENTER);
        }
    }

    /**
     * The dialog edits currentStage and submits through editStage type 2 with over_refuse 0;
     * cancelling posts message 7.
     */
    public void showModifyPutPost() {
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialog1 -> getView().getHandler().sendEmptyMessage(7));
        dialog.bindStage(null, currentStage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage stage) {
                editStage(2, stage, false);
            }
        });
    }

    public void printCurrentStage() {
        if (currentStage != null) {
            printStageAsync(currentStage);
        }
    }

    /**
     * loadSettings rebuilds shelfCode from strack1 and strack2 without saving, so this is the step
     * that writes shelf and number back to the database.
     */
    public void saveSettings() {
        settings.setStrack(shelfCode);
        settings.setStrano(strano);
        settings.saveOrUpdate();
    }

    public void startSpeechAccess() {
        startSpeech();
    }

    /**
     * The recognizer is created on first use. Results can arrive off the UI thread and are handed
     * over with runOnUiThread. A recognized full mobile calls play(0), fills the mobile field and,
     * when the waybill is valid, submits as MOBILE_ONLY with skipPrivacy true; anything else only
     * refreshes.
     */
    private void startSpeech() {
        if (getView() == null) {
            return;
        }
        if (speechHelper == null) {
            speechHelper = VoiceInputManager.create(getView().getActivity());
        }
        getView().getHandler().sendEmptyMessage(6);
        getView().setVisibleFlag(true);
        speechHelper.startSpeech(new VoiceInputManager.RecognitionCallback() {
            private void onCancelled() {
                getView().setVisibleFlag(false);
                refreshSubmitState();
            }

            // Stops recognition before acting so one spoken number is handled once.
            private void onRecognized(String result) {
                String phone = trimMobile(result);
                stopSpeech();
                getView().setVisibleFlag(false);
                if (PhoneUtils.isMobile(phone)) {
                    getView().getCallback().play(0);
                    if (!TextUtils.equals(readMobileInput(), phone)) {
                        setMobileText(phone);
                    }
                    updateMobileSelection(phone);
                    if (isValidMobile(readPhoneInput())) {
                        submitEntry(readPhoneInput(), phone,
                                EntryType.MOBILE_ONLY, false, true, false);
                    }
                    refreshSubmitState();
                } else {
                    refreshSubmitState();
                }
            }

            @Override
            public void onResult3(String result) {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().runOnUiThread(() -> onRecognized(result));
                }
            }

            @Override
            public void onCancel() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().runOnUiThread(() -> onCancelled());
                }
            }
        });
    }

    /**
     * Tip view behind showSpeechTip and hideSpeechTip; created in initPage and released in
     * onDestroy.
     */
    private void createSpeechView() {
        if (getView() != null && getView().getActivity() != null) {
            tipView = new CameraHelper(getView().getActivity());
            tipView.setCallback(isShowing -> onTipShow(isShowing));
        }
    }

    private void onTipShow(boolean isShowing) {
        getView();
    }

    public void showSpeechTip(String text) {
        if (tipView != null) {
            tipView.showTip(text);
        }
    }

    public void hideSpeechTip() {
        if (tipView != null) {
            tipView.stop();
        }
    }

    public void releaseSpeechTip() {
        if (tipView != null) {
            tipView.release();
            tipView = null;
        }
    }

    public void releaseSpeech() {
        if (speechHelper != null) {
            speechHelper.release();
            speechHelper = null;
        }
    }

    /**
     * A dialog that only closes through its confirm button; dismissing it posts message 7 through
     * onTipDismiss.
     */
    public void showStationTip(String text) {
        ConfirmDialog dialog = new ConfirmDialog(getView().getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTexts("驿站提示", text, "确定", "");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog confirmDialog) {
            }
        });
        dialog.show();
        dialog.setOnDismissListener(di -> onTipDismiss(di));
    }

    /**
     * Skipped when the activity is missing or finishing; the grant result goes to
     * FastStorageListener.
     */
    public void requestRecordPermission() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO},
                new FastStorageListener(this));
    }

    /**
     * Opens numbering settings with type 0 and request code 2, adding the prompt only when one is
     * given.
     */
    public void openNumberSettings(String message) {
        Intent intent = new Intent(getView().getActivity(), PickupCodeSettingsActivity1.class);
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("message", message);
        }
        getView().getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Asks stage/lastshelf for the number to continue from for the given shelf parts. Failure and
     * cancel only close the progress and refresh, so the number setupStrano built locally stays.
     */
    private void requestLastShelf(String strack1, String strack2) {
        String requestId = "stage/lastshelf";
        HttpRequest.removeCache(requestId);
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<HttpYzDzBean> callback = new ResultCallback2<HttpYzDzBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                view.dismissProgress();
                refreshSubmitState();
            }

            @Override
            public void onFailed(int code, String message) {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                view.dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    view.showToast("操作失败", Gravity.CENTER);
                } else {
                    view.showToast(message, Gravity.CENTER);
                }
                refreshSubmitState();
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                FastStoragePresenter2.this.getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    strano = result.getData().getStrano();
                    // e.g. mode index 4 with number "12" shows "编号：驿站筐(12)".
                    FastStoragePresenter2.this.getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoMode], strano));
                    updateStranoLabel();
                }
            }

            @Override
            public HttpYzDzBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type dataType = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    return (HttpYzDzBean) new GsonBuilder().setLenient().create().fromJson(data, dataType);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("strack1", strack1);
        params.put("strack2", strack2);
        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath(requestId)
                .addParams(params)
                .post()
                .setRequestId(requestId)
                .setLifecycleProvider(target)
                .build()
                .execute(callback);
    }

    /**
     * Acts only in box mode (stranoMode 5) on text starting with "&#": the marker is removed and,
     * if SmsTemplateUtils accepts the rest as a hyphenated code, it becomes the stored box number,
     * e.g. "&#A-1" stores "A-1".
     */
    public void consumePendingWaybill(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (stranoMode == 5 && text.startsWith("&#")) {
            String shelf = text.replace("&#", "");
            if (SmsTemplateUtils.isValidHyphenated(shelf)) {
                getView().getFieldAt(1).setText(String.format("编号:(%s)", shelf));
                AppSettings.setYzkNum(shelf);
                updateStranoLabel();
            } else {
                getView().showError("编号不符合编号规则");
            }
        }
    }

    public void startActivityFor(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getView().getActivity(), cls);
        getView().getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Wires both inputs with an edit listener, which reports user-level changes through
     * isFromUser, and a TextWatcher that sees every change. User waybill input goes to
     * submitWaybill; a full or masked number in the mobile field goes to submitMobileByPhone.
     */
    public void bindListeners() {
        getView().getSpinner().setOnItemValueListener(position -> getExpressNameAt(position));
        getView().getSpinner().setSelectedConfirmListener(position -> confirmExpressSelection(position));
        getView().getRemarkInput().setOnEditListener(new InputEventListener() {
            @Override
            public void onTextChanged(String text, boolean isFromUser) {
                // Runs before the running-block check so the action state also follows
                // programmatic edits.
                updateMobileButtons(text, false);
                if (isInRunningBlock()) {
                    return;
                }
                if (!TextUtils.isEmpty(text) && isFromUser) {
                    // Swallows the echo of a submitWaybillOnly call whose text already matches the
                    // field.
                    if (consumePendingWaybill2(text)) {
                        return;
                    }
                    String code = normalizeInput(text);
                    submitWaybill(code, false);
                }
            }

            @Override
            public void onFocusLost() {
                pendingWaybill = false;
                updateMobileButtons(readPhoneInput(), true);
            }
        });
        getView().getRemarkInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pendingWaybill = false;
                // True when the first character is typed into an empty field (start 0, before 0,
                // count 1), on any deletion, or on edits past position 0; the session is then
                // dropped if the code no longer matches it.
                if ((start == 0 && before == 0 && count == 1 || before > 0 || start > 0) && !TextUtils.isEmpty(s)) {
                    clearPopupIfChanged(s == null ? "" : s.toString());
                    getView().refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMobileButtons(s == null ? "" : s.toString(), getView().getRemarkInput().isFocused());
            }
        });
        getView().getNameInput().setOnEditListener(new InputEventListener() {
            @Override
            public void onTextChanged(String text, boolean isFromUser) {
                if (getView() == null) {
                    return;
                }
                updateMobileButtons(null, false);
                if (isInRunningBlock()) {
                    return;
                }
                // Programmatic edits and edits made during submitMobile never submit.
                if (!isFromUser || inMobileSubmit) {
                    return;
                }
                if (consumePendingMobile(text)) {
                    return;
                }
                if (checkNumberSetup()) {
                    return;
                }

                getView().getPosition();

                // Spaces are stripped and written back, e.g. "138 0000" becomes "1380000".
                String mobile = trimMobile(text);
                if (!TextUtils.equals(mobile, text)) {
                    setMobileText(mobile);
                }
                updateMobileSelection(mobile);
                String phone = readPhoneInput();
                // No submit without a waybill or while the popup is in its active state; numbers
                // that are neither full nor masked only schedule a refresh.
                if (StringUtils.isEmpty(phone) || isMobileTipShown()) {
                    return;
                }
                if (isMobileNumber(mobile)) {
                    submitMobileByPhone(mobile, true);
                } else {
                    scheduleRefresh();
                }

            }

            @Override
            public void onFocusLost() {
                updateMobileButtons(null, false);
            }
        });
        getView().getNameInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Masking replaces the whole text, and the nested watcher call fired by that
                // replacement runs the rest of this method, so this outer call returns.
                if (maskMobile(s, count)) {
                    return;
                }
                if (!isInRunningBlock()) {
                    clearPopupIfChanged(readPhoneInput());
                    // Keeps the session's mobile in step with the field so later steps use the
                    // latest typed number.
                    if (currentSubmit != null) {
                        SubmitSession.setMobile(currentSubmit, trimMobile(s == null ? "" : s.toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                if (isMobileTipShown()) {
                    return;
                }
                // Searches local numbers for 3 to 10 characters; e.g. "138" searches, while 2
                // characters or a full 11-digit number close the popup.
                if (mobile.length() > 2 && mobile.length() < 11) {
                    searchMobiles(s.toString());
                } else {
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * With showSetting true the dialog opens with the data already loaded and nothing is fetched.
     * Otherwise stage/bdsandlabels is fetched, its last label seeds markLabel and labelId, and an
     * open settings dialog is rebound to the new data.
     */
    public void loadDsAndLabels(boolean showSetting) {
        getView().getHandler().sendEmptyMessage(6);
        if (showSetting) {
            showExpressSetting();
            return;
        }
        HttpRequest.removeCache("stage/bdsandlabels");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<DsAndLabelBean> callback = new ResultCallback2<DsAndLabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                view.dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                view.dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    view.showToast("获取失败", Gravity.CENTER);
                } else {
                    view.showToast(message, Gravity.CENTER);
                }
            }

            @Override
            public void onSucceeded(HttpResult<DsAndLabelBean> result) {
                FastStoragePresenter2.this.getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    dsAndLabel = result.getData();
                    labelId = dsAndLabel.getLastLabel().getLabelId();
                    markLabel = dsAndLabel.getLastLabel().getName();
                    if (showSetting) {
                        showExpressSetting();
                    }
                    if (expressSettingDialog != null && expressSettingDialog.isShowing()) {
                        expressSettingDialog.bindData(dsAndLabel);
                    }
                }
            }

            @Override
            public DsAndLabelBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type dataType = new TypeToken<DsAndLabelBean>() {
                    }.getType();
                    return (DsAndLabelBean) new GsonBuilder().setLenient().create().fromJson(data, dataType);
                }
                return null;
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("stage/bdsandlabels")
                .addParams(params)
                .post()
                .setRequestId("stage/bdsandlabels")
                .setLifecycleProvider(target)
                .build()
                .execute(callback);
    }

    /**
     * Each call builds a new dialog from the current dsAndLabel; label picks update markLabel and
     * labelId, collection switches go to showPaymentTip, and the dialog starts from the
     * stock-warning state.
     */
    public void showExpressSetting() {
        expressSettingDialog = new ExpressSettingDialog(getView().getActivity(), dsAndLabel);
        expressSettingDialog.setOnDismissListener(dialog -> onExpressSettingDismissed(dialog));
        expressSettingDialog.showDialog(new ExpressSettingDialog.ExpressSettingListener() {
            @Override
            public void onDsChanged(int type) {
                showPaymentTip(type, expressSettingDialog);
            }

            @Override
            public void onLabelSelected(ExpressLabelBean.LabelsDTO label) {
                markLabel = label.getName();
                labelId = label.getLabelId();
            }
        });
        expressSettingDialog.setDsOpen(inStockWarningShown);
    }

    private void onExpressSettingDismissed(DialogInterface dialog) {
        if (getView() != null) {
            refreshSubmitState();
        }
    }

    /**
     * Type 1 asks for confirmation first: the dialog's switch is turned off at once and back on
     * only on confirm, which also sets the stock warning. Cancel or any other type clears the
     * warning.
     */
    private void showPaymentTip(int type, ExpressSettingDialog settingDialog) {
        if (type == 1) {
            new TipDialog(getView().getActivity(), "温馨提示",
                    "开启后，仅对下一单入库不代收，如有多次需求，请关闭代收管理！",
                    "取消", "确定开启").showDialog(new TipDialog.TipDialogListener() {
                @Override
                public void onConfirm() {
                    if (settingDialog != null) {
                        settingDialog.setDsOpen(type == 1);
                    }
                    setInStockWarning(type == 1);
                }

                @Override
                public void onCancel() {
                    setInStockWarning(false);
                }
            });
            if (settingDialog != null) {
                settingDialog.setDsOpen(false);
            }
        } else {
            setInStockWarning(false);
        }
    }

    /**
     * On success the server list, with an "自动识别" entry (eid "0") put in front, is saved locally,
     * shown in the spinner, and the saved eid is reselected. On failure, cancel or missing data,
     * the list saved last time is loaded and shown; that copy includes the auto-detect entry, so
     * positions match.
     */
    public void loadExpressList() {
        if (getView() == null) {
            return;
        }
        String requestId = "express/index";
        HttpRequest.removeCache(requestId);
        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                loadLocalExpressList();
                if (expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()) {
                    view.getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(message)) {
                    message = "获取失败";
                }
                view.showToast(message, Gravity.CENTER);
                loadLocalExpressList();
                if (expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()) {
                    view.getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                UserInfoEditView view = FastStoragePresenter2.this.getView();
                if (result == null || !result.isSuccessfully()) {
                    String message = "快递公司获取失败，请重新获取";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    view.showToast(message, Gravity.CENTER);
                    return;
                }
                if (result.getData() != null && result.getData().getList() != null) {
                    // An existing list is refilled in place, keeping the same list object, before
                    // the auto-detect entry is inserted.
                    if (expressResult == null) {
                        expressResult = result.getData();
                    } else {
                        expressResult.getList().clear();
                        expressResult.getList().addAll(result.getData().getList());
                    }
                    List<PostExpress> expressList = expressResult.getList();
                    PostExpress autoDetect = new PostExpress();
                    autoDetect.setEid("0");
                    autoDetect.setName("自动识别");
                    expressList.add(0, autoDetect);
                    saveExpressList(expressList);
                    view.getSpinner().setItems(expressList);

                    SettingLitepal localSettings = LitePal.findFirst(SettingLitepal.class);
                    if (null != localSettings && !StringUtils.isEmpty(localSettings.getEid())) {
                        int size = expressList.size();
                        for (int i = 0; i < size; i++) {
                            if (StringUtils.isEqual(expressList.get(i).getEid(), localSettings.getEid())) {
                                view.getSpinner().setSelectIndex(i);
                                view.getCodeView().setText(expressList.get(i).getName());
                                selectedExpressName = expressList.get(i).getName();
                                selectedExpressIndex = i;
                                break;
                            }
                        }
                    }
                } else {
                    loadLocalExpressList();
                    if (expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()) {
                        List<PostExpress> list = expressResult.getList();
                        view.getSpinner().setItems(list);
                    }
                }
            }

            @Override
            public HttpPostExpressResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type dataType = new TypeToken<HttpPostExpressResult>() {
                    }.getType();
                    return (HttpPostExpressResult) new GsonBuilder().setLenient().create().fromJson(data, dataType);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .post()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("express/index")
                .setRequestId(requestId)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Failures and cancels leave the current flags. From the first entry, its name, station code
     * and stage name are stored in MmkvStore.
     */
    public void loadPostBack() {
        HttpRequest.removeCache("open/postback");
        ResultCallback2<PostBackBean> callback = new ResultCallback2<PostBackBean>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<PostBackBean> result) {
                if (result != null) {
                    postBack = result.getData();
                    if (postBack != null) {
                        cainiaoOpen = postBack.getCainiaoOpen();
                        pddOpen = postBack.getPddOpen();
                        kuaishouOpen = postBack.getKuaishou_open();
                        List<PostBackBean.ListDTO> list = postBack.getList();
                        if (list != null && list.size() > 0) {
                            PostBackBean.ListDTO dto = list.get(0);
                            MmkvStore.getInstance().setPostBackName(dto.getName());
                            MmkvStore.getInstance().setPostBackStationCode(dto.getStationcode());
                            MmkvStore.getInstance().setPostBackStageName(dto.getStageName());
                        }
                    }
                }
            }

            @Override
            public PostBackBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type dataType = new TypeToken<PostBackBean>() {
                    }.getType();
                    return (PostBackBean) new GsonBuilder().setLenient().create().fromJson(data, dataType);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("open/postback")
                .post()
                .setRequestId("open/postback")
                .setLifecycleProvider(target)
                .build()
                .execute(callback);
    }

    /**
     * Replaces the whole local table; entries without eid are skipped, so a list of only such
     * entries leaves the table empty.
     */
    private void saveExpressList(List<PostExpress> expressList) {
        List<PostExpressLitepal> dbList = new ArrayList<>();
        for (PostExpress express : expressList) {
            if (express != null && !StringUtils.isEmpty(express.getEid())) {
                dbList.add(new PostExpressLitepal(express.getEid(), express.getName()));
            }
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (dbList.size() > 0) {
            LitePal.saveAll(dbList);
        }
    }

    /**
     * Rebuilds expressResult from the local table, replacing any current object; an empty table
     * gives an empty list, which processSubmitBody treats as no company chosen.
     */
    private void loadLocalExpressList() {
        List<PostExpressLitepal> localList = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (localList != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> expressList = new ArrayList<>();
            for (PostExpressLitepal expressLitepal : localList) {
                if (expressLitepal != null && !StringUtils.isEmpty(expressLitepal.getEid())) {
                    expressList.add(new PostExpress(expressLitepal.getEid(), expressLitepal.getName()));
                }
            }
            expressResult.setList(expressList);
        }
    }

    /**
     * Requires a stored stage (yid). After camera permission is granted, the photo is requested
     * under the name derived from currentStage's yid with request code 166.
     */
    public void takePhoto() {
        if (StringUtils.isEmpty(yid)) {
            getView().showToast("你的快件未入库！", Gravity.CENTER);
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String yid = currentStage.getYid();
                String pictureName = ImgUploadUtil.withSuffix101(yid);
                Logger.info("准备去拍照;yid:" + yid + ";pictureName:" + pictureName);
                CameraUtils2.capturePhoto(getView().getActivity(), pictureName, 166);
            }

            @Override
            public void onDenied(List<String> permissions, String permission, boolean never) {
                PermissionDeniedToast.showDeniedToast(this, permissions, permission, never);
            }
        });
    }

    /**
     * Runs on the BridgeHelper executor. Without a connected printer it posts message 3; otherwise
     * the printer's command set picks the matching PrinterCommandType, and an unknown one posts 4.
     * The time flag is true only when showPrintTime is 1.
     */
    public void printStageAsync(PostStage stage) {
        PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(settings.getPaperStyle());
        final int printTimeOption = settings.getShowPrintTime();
        printExecutor = BridgeHelper.getInstance();
        printExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getConnections()[printerIndex] == null
                        || !DeviceConnFactoryManager2.getConnections()[printerIndex].isConnected()) {
                    printHandler.obtainMessage(3).sendToTarget();
                    return;
                }
                PrinterCommand command = DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand();
                if (command == PrinterCommand.TSC) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeTSPL);
                } else if (DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                } else if (DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand() == PrinterCommand.CPCL) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeCPCL);
                } else if (DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand() == PrinterCommand.ESC) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeESCPOS);
                } else if (DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                } else if (DeviceConnFactoryManager2.getConnections()[printerIndex].getPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                    boolean showTime = printTimeOption == 1;
                    printStage(stage, paperStyle, showTime, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                } else {
                    printHandler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }

    /**
     * With no preview type a plain label comes from buildLabel; otherwise the shared PrintModel
     * instance is filled with shelf, company, number, barcode, the user's invite code and QR text.
     * Data is sent only while the slot still holds a connection.
     */
    private void printStage(PostStage stage, PrintPaperStyle paperStyle, boolean showPrintTime, PrinterCommandType printMode) {
        Vector<Byte> data;
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            data = PrintLayoutUtils.buildLabel(stage, paperStyle, showPrintTime);
        } else {
            printModel.shelfNumber = stage.getStrack();
            printModel.name = stage.getEname();
            printModel.number = stage.getStrano();
            printModel.barCodeString = stage.getTicket_no();
            printModel.isShowTime = showPrintTime;
            printModel.inviteCode = getView().getUserInfo().invite_code;
            printModel.QRCodeString3 = getView().getUserInfo().qrcode;
            data = PrintLayoutUtils.buildPrintData(printModel, previewType, paperStyle, printMode);
        }
        if (DeviceConnFactoryManager2.getConnections()[printerIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getConnections()[printerIndex].sendData(data);
    }

    /**
     * Enables the actions only when scanning is true, the waybill (the argument, or the field when
     * the argument is empty) passes isValidMobile, and the popup is not active; any call with
     * scanning false disables them.
     */
    private void updateMobileButtons(String phone, boolean scanning) {
        if (getView() == null) {
            return;
        }
        String text = normalizeInput(phone);
        String input = TextUtils.isEmpty(text) ? readPhoneInput() : text;
        boolean enabled = scanning && isValidMobile(input) && !isMobileTipShown();
        getView().setEnabledState(enabled);
    }

    /** 输入 "1*" 或 "三位数字+*" 时补全为隐号格式 */
    private boolean maskMobile(CharSequence s, int count) {
        // Skips while replacingText so the rewrite below cannot recurse, and on deletions where
        // count is 0.
        if (s == null || replacingText || getView() == null || getView().getNameInput() == null) {
            return false;
        }
        if (count <= 0) {
            return false;
        }
        String input = s.toString();
        String masked = null;
        // "1*" becomes "1******" and "138*" becomes "138****"; "13*" or "1a3*" stay as typed.
        if (TextUtils.equals("1*", input)) {
            masked = "1******";
        } else if (input.length() == 4 && input.endsWith("*")
                && Character.isDigit(input.charAt(0))
                && Character.isDigit(input.charAt(1))
                && Character.isDigit(input.charAt(2))) {
            masked = input.substring(0, 3) + "****";
        }
        if (TextUtils.isEmpty(masked)) {
            return false;
        }
        replacingText = true;
        try {
            Editable editable = getView().getNameInput().getText();
            if (editable != null) {
                editable.replace(0, editable.length(), masked);
                getView().getNameInput().setSelection(editable.length());
            }
        } finally {
            replacingText = false;
        }
        return true;
    }

    private boolean confirmExpressSelection(int position) {
        return confirmSelectExpress(getView().getSpinner(), position);
    }

    /**
     * Spinner text for a position; empty when the list is missing or shorter than the position.
     */
    private String getExpressNameAt(int position) {
        if (expressResult != null && expressResult.getList() != null) {
            if (expressResult.getList().size() > position) {
                PostExpress express = expressResult.getList().get(position);
                return express.getName();
            }
        }
        return "";
    }

    /**
     * A company with an intercept rule for its eid gets a warning dialog, any other company a
     * plain confirmation. On confirm the eid is saved, the spinner reselected from settings and
     * the code view updated. Returns false when the position is out of range or a dialog was
     * shown, and true for an entry with no eid.
     */
    private boolean confirmSelectExpress(final NiceSpinner spinner, int position) {
        if (expressResult == null || expressResult.getList() == null
                || expressResult.getList().size() <= position) {
            return false;
        }
        final PostExpress newExpress = expressResult.getList().get(position);
        if (newExpress == null || StringUtils.isEmpty(newExpress.getEid())) {
            return true;
        }
        List<Ticket> expressTicketList = MmkvStore.getInstance().getInterceptTickets();
        boolean isShow = false;
        String expressName = "";
        for (int i = 0; i < expressTicketList.size(); i++) {
            if (expressTicketList.get(i).getEid().equals(newExpress.getEid())) {
                isShow = true;
                expressName = newExpress.getName();
                break;
            }
        }
        if (isShow) {
            DialogUtil.showInfo(getView().getActivity(), "快递公司拦截",
                    String.format("入库拦截中设置了%s拦截,是否继续?", expressName),
                    new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            spinner.dismissPopup();
                            dialog.dismiss();
                            saveExpressSetting(newExpress);
                            selectExpressByEid();
                            getView().getCodeView().setText(newExpress.getName());
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            DialogUtil.showInfo(getView().getActivity(), "温馨提示",
                    String.format("当前选择了%s,是否确定？", newExpress.getName()),
                    new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            spinner.dismissPopup();
                            dialog.dismiss();
                            getView().getCodeView().setText(newExpress.getName());
                            saveExpressSetting(newExpress);
                            selectExpressByEid();
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        return false;
    }

    private boolean isInRunningBlock() {
        return runningDepth > 0;
    }

    /** 获取或创建当前会话 */
    private SubmitSession getOrCreateSubmit(String code) {
        // The session is reused while the code is unchanged so finished stages are not repeated; a
        // different code starts a new session at NEW with the next id.
        if (currentSubmit == null
                || !TextUtils.equals(SubmitSession.getWaybillCode(currentSubmit), code)) {
            currentSubmit = new SubmitSession(++sessionCounter, code);
        }
        return currentSubmit;
    }

    /**
     * Stops when numbering must be set up first and refreshes the label in the phone/waybill
     * last-four modes. Only trimmed lengths 7 to 24 pass; e.g. 6 characters gives a toast and
     * false. On success overRefuse is reset.
     */
    private boolean applyScanInput(String code, boolean isFromScan) {
        if (checkNumberSetup()) {
            return false;
        }
        if (stranoMode == 2 || stranoMode == 3) {
            updateStranoLabel();
        }
        if (StringUtils.isEmpty(code)) {
            getView().getRemarkInput().setSelected(false);
            return false;
        }
        if (code.trim().length() >= 7 && code.trim().length() <= 24) {
            getView().getRemarkInput().setSelected(true);
            onScanInputHook(code);
        } else {
            getView().getRemarkInput().setSelected(false);
            getView().showToast("请输入长度在7~24范围内的运单号", Gravity.CENTER);
            refreshSubmitState();
            return false;
        }
        overRefuse = 0;
        return true;
    }

    private void onScanInputHook(String code) {
    }

    private boolean isThirdPartyResult(ThirdPartyResult result) {
        return isThirdPartyPhone(result, false);
    }

    /**
     * True when is_third is "1"; with isHidden true, results of type Other are excluded first.
     */
    private boolean isThirdPartyPhone(ThirdPartyResult result, boolean isHidden) {
        if (isHidden && result.getStype().equals(PrivacyMobileUtil.PrivacyType.Other.getStringPrivacyType())) {
            return false;
        }
        if (result != null && "1".equals(result.getIs_third())) {
            return true;
        }
        return false;
    }

    /** 确认弹窗后提交 */
    private void submitAfterConfirm(ScanCodeBean bean, ThirdPartyResult result) {
        submitEntryFinal(bean, result);
    }

    /** 取消提交 */
    private void cancelSubmit() {
        submitting = false;
        refreshSubmitState();
    }

    /**
     * Trims and upper-cases with Locale.CHINA, e.g. " ab123 " becomes "AB123"; null gives "".
     */
    public String normalizeInput(String phone) {
        return phone == null ? "" : phone.trim().toUpperCase(Locale.CHINA);
    }

    /**
     * Submits the picked number as user input and sets pendingMobileSearch, then closes the popup.
     */
    private void onMobileItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (matchedMobiles != null && matchedMobiles.size() > position) {
            AllMobileLitepal item = matchedMobiles.get(position);
            String mobile = item.getMobile();
            pendingMobileSearch = true;
            submitMobileByPhone(mobile, true);
        }
        if (mobilePopup != null && mobilePopup.isShowing()) {
            mobilePopup.dismiss();
        }
    }

    private void showMobilePopup() {
        if (mobilePopup == null) {
            createPopup();
        } else {
            mobileAdapter.notifyDataSetChanged();
        }

        if (getView() == null || getView().getActivity().isFinishing()) {
            return;
        }

        int itemHeight = getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_35);
        // One dp_35 row per match, at least 1 and at most 5: 8 matches give a 5-row popup that
        // scrolls, 0 matches a 1-row one.
        int visibleCount = Math.min(Math.max(mobileAdapter.getCount(), 1), 5);
        mobilePopup.setHeight(itemHeight * visibleCount);
        EditText anchor = getView().getNameInput();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        mobilePopup.showAtAnchor(anchor, true);
    }

    /**
     * The popup is not focusable, so typing stays in the mobile input; clipping is off so it may
     * extend past the window.
     */
    private void createPopup() {
        mobilePopup = new MobilePopupWindow(getView().getActivity());
        mobilePopup.setWidth(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
        mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mobilePopup.setTouchable(true);
        mobilePopup.setOutsideTouchable(true);
        mobilePopup.setFocusable(false);
        mobilePopup.setClippingEnabled(false);
        mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Before API 23 a transparent drawable is set as background; from API 23 on it is set to
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
            mobilePopup.setBackgroundDrawable(drawable);
        } else {
            mobilePopup.setBackgroundDrawable(null);
        }

        // The adapter shares matchedMobiles, so later clear/addAll plus notifyDataSetChanged
        // refresh the rows.
        mobileAdapter = new MobileAdapter(getView().getActivity(), matchedMobiles);
        ListView listView = new ListView(getView().getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> onMobileItemClick(parent, view, position, id));
        listView.setAdapter(mobileAdapter);
        mobilePopup.setContentView(listView);
    }

    /**
     * Used when a masked third-party number matches several local numbers. Confirm submits the
     * pick with the original privacy result; manual entry sets forceSkipIntercept and clears the
     * mobile field, so the next number reaching handleMobileResult is submitted with skipPrivacy
     * true.
     */
    private void showMatchingDialog(List<AllMobileLitepal> imported, ThirdPartyResult result, boolean skipPrivacy) {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        matchedMobiles.clear();
        matchedMobiles.addAll(imported);

        setPopupVisible(true);
        PrivacyMatchingDialog dialog = new PrivacyMatchingDialog(getView().getActivity(), matchedMobiles, getView(), getTarget());
        dialog.setCallback(new PrivacyMatchingDialog.MatchingCallback() {
            @Override
            public void onSelect(AllMobileLitepal imported) {
            }

            @Override
            public void onConfirm(AllMobileLitepal imported) {
                submitMobileAndResult(imported.getMobile(), result, skipPrivacy);
            }

            @Override
            public void onManual() {
                if (currentSubmit != null) {
                    SubmitSession.setForceSkipIntercept(currentSubmit, true);
                }
                setPopupVisible(false);
                setMobileText("");
                updateMobileSelection("");
            }
        });
        dialog.show();
    }

    private void onDialogDismissRefresh(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    private void onTipDismiss(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Goes on to takePhoto only when both confirmed and shouldShow are true.
     */
    private void onPhotoPermission(boolean confirmed, Boolean shouldShow, String message) {
        if (confirmed && shouldShow) {
            takePhoto();
        }
    }

    /**
     * Order matters: stranoModes is filled before loadSettings indexes it, and matchedMobiles
     * before any popup is built. Missing settings are created, then defaults applied: privacy rule
     * 1, mode 1, printing off, number "1". In mode 5 the number is then built locally and the
     * server's last number is requested.
     */
    public void initPage() {
        stranoModes = new String[]{"编号递增", "编号递减", "手机后四位", "单号后四位", "日期+递增", "驿站筐"};
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            settings.saveAsync();
        }
        if (settings.getPrivacy_statement_pdd() == -1) {
            settings.setPrivacy_statement_pdd(1);
            settings.saveOrUpdate();
        }
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate();
        }
        if (settings.getOpenPrint() == -1) {
            settings.setOpenPrint(0);
            settings.saveOrUpdate();
        }
        int mode = settings.getStranoMode();
        // A mode outside 1 to 6 or an empty number resets to mode 1 with number "1".
        if (mode < 1 || settings.getStranoMode() > 6 || TextUtils.isEmpty(settings.getStrano())) {
            settings.setStranoMode(1);
            settings.setStrano("1");
            settings.saveOrUpdate("stranoMode=?", "" + settings.getStranoMode());
        }
        matchedMobiles = new ArrayList<>();
        loadSettings();
        reconnectPrinter();
        if (settings.getStranoMode() == 5) {
            String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
            String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
            setupStrano(strack1, strack2);
            getView().getFieldAt(1).setText(String.format("编号：%s(%s)",
                    stranoModes[stranoMode], strano));
        }
        createSpeechView();
        updateStranoLabel();
        setPopupVisible(false);
    }

    /**
     * stranoMode becomes the settings mode minus one. Modes 3 and 4 show only the mode name. Mode
     * 5 builds the number from the user id, the shelf parts (empty parts become "无" and are then
     * passed as null), the stored QS number and whether account type is 1. Mode 6 shows the box
     * number.
     */
    @SuppressLint("SetTextI18n")
    public void loadSettings() {
        stranoMode = (settings = LitePal.findFirst(SettingLitepal.class)).getStranoMode() - 1;
        if (settings.getStranoMode() != 3 && settings.getStranoMode() != 4) {
            strano = settings.getStrano();
            if (settings.getStranoMode() == 5) {
                String part1 = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                String part2 = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                strano = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(),
                        part1.contains("无") ? null : part1,
                        part2.contains("无") ? null : part2,
                        AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                        settings.getAccountType() == 1);
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoMode], strano));
            } else if (settings.getStranoMode() == 6) {
                getView().getFieldAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
            } else if (StringUtils.isEmpty(strano)) {
                getView().getFieldAt(1).setText("编号：未填写");
            } else {
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoMode], strano));
            }
        } else {
            getView().getFieldAt(1).setText("编号：" + stranoModes[stranoMode]);
        }
        // The shelf code is strack1 followed by strack2, e.g. "A" and "3" give "A3"; it is set on
        // settings here but not saved.
        String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        shelfPart1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        shelfPart2 = !StringUtils.isEmpty(settings.getStrack2()) ? settings.getStrack2() : "";
        settings.setStrack(strack1 + strack2);
        shelfCode = settings.getStrack();
        // The submit button is shown only in box mode 6.
        getView().getSubmitButton().setVisibility(View.GONE);
        if (settings.getStranoMode() == 6) {
            getView().getFieldAt(0).setText("驿站筐固定模式");
            getView().getSubmitButton().setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(shelfCode)) {
            if (settings.getStranoMode() == 5) {
                getView().getFieldAt(0).setText("货架：无");
            } else {
                getView().getFieldAt(0).setText("货架：未填写");
            }
        } else {
            getView().getFieldAt(0).setText("货架：" + shelfCode);
        }
        updateStranoLabel();
    }

    /**
     * In increment or decrement mode with no number, opens the settings screen and returns true so
     * the caller stops. numberPromptShown makes this happen once per presenter; later calls return
     * false even if the number is still empty.
     */
    private boolean checkNumberSetup() {
        if (!numberPromptShown && TextUtils.isEmpty(strano)) {
            if (stranoMode == 0 || stranoMode == 1) {
                openNumberSettings("请先设置编号");
                numberPromptShown = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 提交手机号结果
     *
     * @param selectedMobile 选中的手机号
     * @param partyResult    隐私结果
     * @param skipPrivacy    是否跳过隐私
     */
    private void submitMobileAndResult(String selectedMobile, @NonNull ThirdPartyResult partyResult, boolean skipPrivacy) {
        // For a third-party result, a full mobile replaces the privacy number when skipPrivacy is
        // set or PhoneUtils sees the same number, and is_third becomes "0"; otherwise the privacy
        // number stays. A result that is not third-party is rebuilt from the typed number. The
        // field is synced, submitMobile runs, and both numbers are logged.
        ThirdPartyResult activePartyResult;
        String normalizedMobile = trimMobile(selectedMobile);
        String selectedIsMobileNumber;
        setPopupVisible(false);
        if (partyResult.isThird()) {
            if (PhoneUtils.isMobile(normalizedMobile)) {
                if (skipPrivacy || PhoneUtils.isSameNumber(normalizedMobile, partyResult.getMobile())) {
                    activePartyResult = partyResult.clone();
                    activePartyResult.setMobile(normalizedMobile);
                    activePartyResult.setIs_third("0");
                    selectedIsMobileNumber = normalizedMobile;
                } else {
                    activePartyResult = partyResult.clone();
                    selectedIsMobileNumber = partyResult.getMobile();
                }
            } else {
                activePartyResult = partyResult.clone();
                selectedIsMobileNumber = partyResult.getMobile();
            }
        } else {
            activePartyResult = buildPrivacyResult(normalizedMobile);
            selectedIsMobileNumber = normalizedMobile;
        }
        if (!TextUtils.equals(readMobileInput(), selectedIsMobileNumber)) {
            setMobileText(selectedIsMobileNumber);
        }
        updateMobileSelection(selectedIsMobileNumber);
        submitMobile(skipPrivacy, selectedIsMobileNumber, activePartyResult);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("selectedMobile: ").append(normalizedMobile)
                .append("finalMobile: ").append(selectedIsMobileNumber);
        if (partyResult != null) {
            logMessage.append(", partyResult: ").append(partyResult);
        }
        logMessage.append(", finalPartyResult: ").append(activePartyResult);
        BackgroundSync.recordLog(logMessage.toString(), Enums.LogType.CUSTOM);
    }

    /**
     * Removes every space, e.g. " 138 0000 1234 " becomes "13800001234"; null gives "".
     */
    public String trimMobile(String text) {
        return text != null ? text.trim().replace(" ", "") : "";
    }

    /**
     * Writes the cleaned number back, then submits as MOBILE_ONLY only with a valid waybill and a
     * full or masked number.
     */
    public synchronized void submitMobileByPhone(String mobile, boolean isFromUserInput) {
        String input = trimMobile(mobile);
        if (!TextUtils.equals(readMobileInput(), input)) {
            setMobileText(input);
        }
        updateMobileSelection(input);
        if (!isValidMobile(readPhoneInput()) || !isMobileNumber(input)) {
            return;
        }
        submitEntry(readPhoneInput(), input, EntryType.MOBILE_ONLY, false, isFromUserInput, false);
    }

    /**
     * Which input loses focus depends on skipPrivacy. The flag is reset in finally, but dialogs
     * opened by checkBlackList outlive it.
     */
    public synchronized void submitMobile(boolean skipPrivacy, String mobile, ThirdPartyResult result) {
        if (inMobileSubmit) {
            return;
        }
        String waybill = readPhoneInput();
        if (!isValidMobile(waybill)) {
            return;
        }
        inMobileSubmit = true;
        try {
            if (skipPrivacy) {
                getView().getNameInput().clearFocus();
            } else {
                getView().getRemarkInput().clearFocus();
            }
            checkBlackList(waybill, mobile, result);
        } finally {
            inMobileSubmit = false;
        }
    }

    /** 扫描到运单号与手机号时的提交入口 */
    public synchronized void onMobileSubmitScan(String phoneCode, String mobileInput) {
        // A waybill waiting for a manual mobile, unless the scan brought one, or a repeat of the
        // last blocked code is ignored with a delayed refresh. Fields are then filled; both values
        // submit as WAYBILL_AND_MOBILE, a waybill alone goes through submitWaybill, and no valid
        // waybill only refreshes.
        String phone = normalizeInput(phoneCode);
        String mobile = trimMobile(mobileInput);
        boolean phoneOk = isValidMobile(phone);
        boolean mobileOk = isMobileNumber(mobile);
        if (phoneOk && isDuplicatePrivacy(phone) && !mobileOk) {
            scheduleRefresh();
            return;
        }
        if (phoneOk && isRepeatScan(phone)) {
            scheduleRefresh();
            return;
        }
        if (phoneOk && !TextUtils.equals(readPhoneInput(), phone)) {
            setMobileInputAsync(phone);
        }
        if (mobileOk && !TextUtils.equals(readMobileInput(), mobile)) {
            setMobileText(mobile);
        }
        if (phoneOk && mobileOk) {
            if (!submitEntry(phone, mobile, EntryType.WAYBILL_AND_MOBILE, true, false, false)) {
                refreshSubmitState();
            }
        } else if (phoneOk) {
            if (!submitWaybill(phone, true)) {
                refreshSubmitState();
            }
        } else {
            scheduleRefresh();
        }
    }

    /**
     * 提交录入
     *
     * @return true=已开始处理；false=校验未过
     */
    private synchronized boolean submitEntry(String waybillCode, String mobile, EntryType entryType, boolean fromScan, boolean skipPrivacy, boolean hiddenNumber) {
        // Gets or reuses the session and overwrites its mobile and flags each call, so the latest
        // caller's flags win.
        String normalizedWaybill = normalizeInput(waybillCode);
        String normalizedMobile = trimMobile(mobile);
        if (!isValidMobile(normalizedWaybill)) {
            scheduleRefresh();
            return false;
        }
        SubmitSession session = getOrCreateSubmit(normalizedWaybill);
        SubmitSession.setMobile(session, normalizedMobile);
        SubmitSession.setEntryType(session, entryType);
        SubmitSession.setSkipPrivacy(session, skipPrivacy);
        SubmitSession.setHiddenNumber(session, hiddenNumber);
        SubmitSession.setFromScan(session, fromScan);
        // A hidden-number call on a session parked at PRIVACY_DONE with no number and no result
        // moves back to INTERCEPT_DONE, so dispatchSubmit runs the privacy lookup again without
        // repeating the intercept check.
        if (hiddenNumber && SubmitSession.getStage(session) == SubmitStage.PRIVACY_DONE
                && !isMobileNumber(normalizedMobile)
                && SubmitSession.getPrivacyResult(session) == null) {
            SubmitSession.setStage(session, SubmitStage.INTERCEPT_DONE);
        }
        dispatchSubmit(session);
        return true;
    }

    private void processSubmit(SubmitSession session) {
        processSubmitBody(session);
    }

    /**
     * Intercept phase, started 100 ms after dispatch. It ends the submit when the session is
     * stale, numbering is unset, a submit is running, no companies are loaded, the length is
     * outside 7 to 24, or the code matches lastScanCode. Otherwise the company is resolved and
     * stored on the session, local rules run, then the network check answers through
     * onInterceptResult.
     */
    private synchronized void processSubmitBody(SubmitSession session) {
        stopSpeech();
        String waybillCode;
        if (session == null) {
            waybillCode = "";
        } else {
            waybillCode = SubmitSession.getWaybillCode(session);
        }

        if (!isCurrentSubmit(session)) {
            finishSubmit(false, false);
            return;
        }
        if (checkNumberSetup()) {
            finishSubmit(false, false);
            return;
        }
        if (submitting) {
            finishSubmit(false, false);
            return;
        }
        if (expressResult == null
                || expressResult.getList() == null
                || expressResult.getList().isEmpty()
        ) {
            getView().clearForm();
            getView().showToast("请先选择快递公司", Gravity.CENTER);
            finishSubmit(false, false);
            return;
        }

        if (waybillCode.trim().length() < 7 || waybillCode.trim().length() > 24) {
            getView().clearForm();
            getView().showToast("请输入长度在7~24范围内的运单号", Gravity.CENTER);
            finishSubmit(false, false);
            return;
        }
        if (waybillCode.equalsIgnoreCase(lastScanCode)) {
            finishSubmit(false, false);
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }
        resolveExpressForCode(waybillCode);
        SubmitSession.setExpressEid(session, expressEid);
        SubmitSession.setExpressName(session, expressName);

        if (checkInterceptRules(waybillCode)) {
            return;
        }

        boolean postBackOpen = isCainiaoExpressOpen();
        // With the stock warning on, the flag is false whatever the postback state.
        boolean overRefuseFlag = isInStockWarningShown() ? false : postBackOpen;
        overRefuse = 0;

        ExpressInterceptNetUtil.checkIntercept(expressEid, expressName, overRefuseFlag, waybillCode, (resultStatus, result, title, message) -> onInterceptResult(waybillCode, session, resultStatus, result, title, message));
    }

    /**
     * Takes the spinner's selection; for the auto-detect entry (eid "0" or that name)
     * ExpressMatcher picks the company from the code.
     */
    private void resolveExpressForCode(String code) {
        expressEid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        expressName = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        if (expressEid.equals("0") || expressName.equals("自动识别")) {
            PostExpress autoExpress = ExpressMatcher.matchExpress(code);
            expressEid = autoExpress.getEid();
            expressName = autoExpress.getName();
        }
    }

    /**
     * 手机号搜索，命中时展示候选列表
     */
    private void searchMobiles(String keyword) {
        // The last-four preference USER_SET_MOBILE_LAST_FOUR is passed to the lookup; no match
        // closes the popup instead of showing an empty one.
        matchedMobiles.clear();
        List<AllMobileLitepal> list = CustomerRoleManager.findMatchingMobiles(
                keyword,
                SpHelper.getInstance().getBoolean("USER_SET_MOBILE_LAST_FOUR", false),
                true
        );
        if (list == null || list.isEmpty()) {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
            return;
        }
        matchedMobiles.addAll(list);
        if (!getView().getActivity().isFinishing()) {
            showMobilePopup();
        }
    }

    /**
     * 拦截结果处理
     */
    private void handleInterceptStatus(ExpressInterceptNetUtil.ResultStatus resultStatus, Object result, String message, String finalCode, String title, SubmitSession session) {
        if (getView() == null) {
            return;
        }
        // Only ERROR results can stop the parcel. "拦截件" blocks it: message, play(9), code
        // remembered so the same scan is refused, fields cleared. "提醒件" asks whether to continue;
        // confirm moves on to the privacy step, cancel clears. "TIP_TOAST" shows a message and
        // leaves the session where it is. Any other error and every other status pass.
        if (ExpressInterceptNetUtil.ResultStatus.ERROR == resultStatus) {
            String value = result == null ? null : result.toString();
            if ("拦截件".equals(value)) {
                getView().showMessage(message, Gravity.CENTER);
                rememberMobile(finalCode);
                refreshOnIntercept(true);
                getView().getCallback().play(9);
            } else if ("提醒件".equals(value)) {
                // 提醒件：弹窗确认后继续提交
                getView().getHandler().sendEmptyMessage(6);
                getView().getCallback().play(9);
                DialogUtil.showInfo(getView().getActivity(), title, message + "\n是否继续入库?",
                        new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                                SubmitSession.setStage(session, SubmitStage.INTERCEPT_DONE);
                                dispatchIntercept(session);
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                                refreshOnIntercept(true);
                            }
                        });
            } else if ("TIP_TOAST".equals(value)) {
                getView().showMessage(message, Gravity.CENTER);
                scheduleRefresh();
            } else {
                SubmitSession.setStage(session, SubmitStage.INTERCEPT_DONE);
                dispatchIntercept(session);
            }
        } else {
            SubmitSession.setStage(session, SubmitStage.INTERCEPT_DONE);
            dispatchIntercept(session);
        }
    }

    /**
     * 拦截回调，切回主线程处理
     */
    private void onInterceptResult(String finalCode, SubmitSession session, ExpressInterceptNetUtil.ResultStatus resultStatus, Object result, String title, String message) {
        if (getView() == null) {
            return;
        }
        getView().getActivity().runOnUiThread(() -> handleInterceptStatus(resultStatus, result, message, finalCode, title, session));
    }

    /**
     * Posts message 7 at once; scheduleRefresh posts the same message after 1000 ms.
     */
    public void refreshSubmitState() {
        getView().getHandler().sendEmptyMessage(7);
    }

    public void scheduleRefresh() {
        getView().getHandler().sendEmptyMessageDelayed(7, 1000L);
    }

    /**
     * Clears through runWithScanDepth so emptying the inputs does not trigger their listeners.
     */
    private void refreshOnIntercept(final boolean hold) {
        if (getView() == null) {
            return;
        }
        runWithScanDepth(() -> resetForm(hold));
    }

    /**
     * 自定义拦截检查
     *
     * @return true=命中拦截规则
     */
    private boolean checkInterceptRules(String finalCode) {
        // Rule type 1 matches the resolved eid, 2 the exact code, 3 a code prefix; e.g. type 3
        // with "AB12" blocks "AB1234567". The first hit clears the stock warning, remembers the
        // code, clears the fields and returns true.
        List<Ticket> expressTicketList = MmkvStore.getInstance().getInterceptTickets();
        for (int i = 0; i < expressTicketList.size(); i++) {
            int type = expressTicketList.get(i).getType();
            String eid = expressTicketList.get(i).getEid();
            String value = expressTicketList.get(i).getTitle();
            String matchValue = expressTicketList.get(i).getTicketNo();
            if ((type == 1 && expressEid.equals(eid))
                    || (type == 2 && finalCode.equals(matchValue))
                    || (type == 3 && finalCode.startsWith(matchValue))) {
                getView().getCallback().play(9);
                getView().showMessage("此件为自定义拦截件"
                        + (StringUtils.isEmpty(value) ? "" : ",拦截原因:" + value), Gravity.TOP);
                setInStockWarning(false);
                rememberMobile(finalCode);
                refreshOnIntercept(true);
                return true;
            }
        }
        return false;
    }

    /** 重置表单 */
    private void resetForm(boolean hold) {
        // With hold true a delayed refresh is also scheduled.
        dropSubmit();
        setPopupVisible(false);
        updateMobileButtons(null, false);
        getView().getRemarkInput().setText(null);
        getView().getNameInput().setText(null);
        if (hold) {
            scheduleRefresh();
        }
    }

    /** 拦截命中后记录运单号 */
    private void rememberMobile(String finalCode) {
        // Only codes passing isValidMobile are stored, upper-cased so later case-insensitive
        // checks match.
        if (isValidMobile(finalCode)) {
            lastScanCode = normalizeInput(finalCode);
        }
    }

    /**
     * The box-mode number is built locally at once so it is usable before requestLastShelf may
     * replace it.
     */
    private void setupStrano(final String strack1, final String strack2) {
        // 生成基础编号
        strano = PostStageUtils.buildCode(
                AppSettings.getUserCurrentUid(),
                strack1,
                strack2,
                AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                settings.getAccountType() == 1);
        requestLastShelf(strack1, strack2);
    }

    /**
     * 保存选中快递公司的 eid
     */
    private void saveExpressSetting(PostExpress express) {
        // Settings are reread and created if missing; LitePal's saveOrUpdate with the eid
        // condition updates matching rows or saves a new one.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
        }
        settings.setEid(express.getEid());
        // 保存编号eid到本地
        settings.saveOrUpdate("eid=?", settings.getEid());
    }

    /**
     * 遍历快递公司列表，选中与设置 eid 匹配的项
     */
    private void selectExpressByEid() {
        // Stops at the first eid match; with no match the spinner and labels stay unchanged.
        List<PostExpress> list = expressResult.getList();
        for (int i = 0; i < list.size(); i++) {
            if (!StringUtils.isEqual(list.get(i).getEid(), settings.getEid())) {
                continue;
            }
            getView().getSpinner().setSelectIndex(i);
            getView().getCodeView().setText(list.get(i).getName());
            selectedExpressName = list.get(i).getName();
            selectedExpressIndex = i;
            return;
        }
    }

    /**
     * 从会话取回快递公司 eid/名称
     */
    private void applySubmitCodes(SubmitSession session) {
        // expressEid and expressName are shared by all submits, so the session's values are put
        // back before it continues; empty values leave the fields as they are.
        if (session == null) {
            return;
        }
        if (!TextUtils.isEmpty(SubmitSession.getExpressEid(session))) {
            expressEid = SubmitSession.getExpressEid(session);
        }
        if (!TextUtils.isEmpty(SubmitSession.getExpressName(session))) {
            expressName = SubmitSession.getExpressName(session);
        }
    }

    /**
     * Advances a session by its stage. NEW starts the intercept phase 100 ms later; INTERCEPT_DONE
     * starts the privacy lookup; the RUNNING stages return so a second call does not start a phase
     * twice.
     */
    private void dispatchSubmit(SubmitSession session) {
        if (!isCurrentSubmit(session)) {
            return;
        }
        applySubmitCodes(session);
        final SubmitSession currentSession = session;
        // Stale sessions were filtered above, so only the current one reaches these stage checks.
        if (SubmitSession.getStage(session) == SubmitStage.INTERCEPT_RUNNING || SubmitSession.getStage(session) == SubmitStage.PRIVACY_RUNNING) {
            return;
        }
        if (SubmitSession.getStage(session) == SubmitStage.NEW) {
            SubmitSession.setStage(currentSession, SubmitStage.INTERCEPT_RUNNING);
            getView().getRemarkInput().postDelayed(() -> processSubmit(currentSession), 100L);
        } else if (SubmitSession.getStage(session) == SubmitStage.INTERCEPT_DONE) {
            SubmitSession.setStage(currentSession, SubmitStage.PRIVACY_RUNNING);
            dispatchIntercept(currentSession);
        } else {
            // PRIVACY_DONE continues with the typed number, or the privacy result's number, and
            // does nothing while neither is full or masked.
            String mobile = SubmitSession.getMobile2(session);
            if (!isMobileNumber(mobile) && SubmitSession.getPrivacyResult(session) != null) {
                mobile = SubmitSession.getPrivacyResult(session).getMobile();
            }
            if (!isMobileNumber(mobile)) {
                return;
            }
            handleMobileResult(mobile, SubmitSession.getPrivacyResult(session), SubmitSession.isSkipPrivacy(session));
        }
    }

    /**
     * 拦截通过后的隐私分发
     */
    private void dispatchIntercept(SubmitSession session) {
        // The lookup runs when the session is hidden-number, from a scan, or already has a mobile,
        // with mode "scan" for scans and "click" otherwise. With none of these there is nothing to
        // resolve: the session is dropped and a delayed refresh follows.
        if (getView() == null) {
            return;
        }
        if (SubmitSession.isHiddenNumber(session) || SubmitSession.isFromScan(session) || !StringUtils.isEmpty(SubmitSession.getMobile2(session))) {
            String mode = SubmitSession.isFromScan(session) ? "scan" : "click";
            fetchPrivacy(SubmitSession.getWaybillCode(session), mode, outcome -> applyPrivacyOutcome(session, outcome));
        } else {
            clearIfCurrent(session);
            finishSubmit(true, false);
        }
    }

    /**
     * Drops the session only while it is still current, so a late callback cannot clear a newer
     * one.
     */
    private void clearIfCurrent(SubmitSession session) {
        if (session != null && session == currentSubmit) {
            dropSubmit();
        }
    }

    /**
     * 隐私结果处理
     *
     * @param outcome 结果
     */
    private void applyPrivacyOutcome(SubmitSession session, PrivacyOutcome outcome) {
        // Stale outcomes are ignored and a cancelled one ends the submit.
        if (getView() == null) {
            return;
        }
        String currentMobile = SubmitSession.getMobile2(session);
        if (!isCurrentSubmit(session)) {
            return;
        }
        if (PrivacyOutcome.isCancelled(outcome)) {
            clearIfCurrent(session);
            finishSubmit(false, false);
            return;
        }
        // With no typed mobile the session is parked at PRIVACY_DONE with no result and the user
        // is prompted; the next typed number resumes it through submitMobileByPhone, submitEntry
        // and dispatchSubmit.
        if (PrivacyOutcome.isManualNeeded(outcome) && TextUtils.isEmpty(currentMobile)) {
            SubmitSession.setStage(session, SubmitStage.PRIVACY_DONE);
            SubmitSession.setPrivacyResult(session, null);
            getView().showToast("请手动输入手机号", Gravity.CENTER);
            showSpeechTip("请手动输入手机号");
            scheduleRefresh();
            return;
        }
        // A typed full or masked number wins over the lookup's; when neither qualifies the submit
        // ends, with a hint for hidden-number entries.
        String candidateMobile = isMobileNumber(currentMobile) ? currentMobile : PrivacyOutcome.getPhone(outcome);
        if (!isMobileNumber(candidateMobile)) {
            if (SubmitSession.isHiddenNumber(session)) {
                getView().showToast("该件不是隐号面单件，请核实。", Gravity.CENTER);
            }
            clearIfCurrent(session);
            finishSubmit(false, false);
            return;
        }
        SubmitSession.setMobile(session, candidateMobile);
        SubmitSession.setStage(session, SubmitStage.PRIVACY_DONE);
        SubmitSession.setPrivacyResult(session, resolvePrivacyResult(PrivacyOutcome.getPrivacyResult(outcome), candidateMobile));
        handleMobileResult(candidateMobile, PrivacyOutcome.getPrivacyResult(outcome), SubmitSession.isSkipPrivacy(session));
    }

    /**
     * scheduling drops the session; clearing picks the delayed refresh instead of the immediate
     * one.
     */
    private void finishSubmit(boolean clearing, boolean scheduling) {
        if (scheduling) {
            dropSubmit();
        }
        if (clearing) {
            scheduleRefresh();
        } else {
            refreshSubmitState();
        }
    }

    /**
     * Copies a third-party result, otherwise builds one from the number, so later changes never
     * touch the caller's object.
     */
    private ThirdPartyResult resolvePrivacyResult(ThirdPartyResult result, String mobile) {
        return isThirdPartyResult(result) ? result.clone() : buildPrivacyResult(mobile);
    }

    /**
     * 隐私查询分发
     */
    private void fetchPrivacy(String code, String source, PrivacyCallback callback) {
        // Lookup rule 1 when privacy_statement_pdd is 1, and 0 for any other value.
        int ruleType = settings.getPrivacy_statement_pdd() != 1 ? 0 : 1;
        fetchPrivacyByMode(code, source, ruleType, callback);
    }

    /**
     * 隐私查询：mode="scan"/"click" 走对应接口；其他直接回调需手动输入。
     */
    private void fetchPrivacyByMode(String code, String mode, int type, PrivacyCallback callback) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        // The scan and click branches differ only in the PrivacyMobileUtil call. Failures yield
        // manual-needed; a KS-type reply while kuaishouOpen is 0 shows the setup tip and cancels;
        // any other reply resolves with the returned mobile in a result marked is_third "1". An
        // unknown mode asks for manual input.
        switch (mode) {
            case "click":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByClick(code, type, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus resultStatus, Object result, String mobile, String waybillCode, String raw) {
                        if (getView() == null) {
                            return;
                        }
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (resultStatus == PrivacyResultCallback.ResultStatus.SUCCESS && result instanceof PrivacyMobileBean) {
                                    // A reply for a waybill other than the current field text is
                                    // treated as manual-needed, so a late answer cannot fill the
                                    // wrong parcel.
                                    if (!equalsPhoneInput(waybillCode)) {
                                        if (callback != null) {
                                            callback.onOutcome(PrivacyOutcome.manualNeededOutcome());
                                        }
                                        return;
                                    }
                                    PrivacyMobileBean bean = (PrivacyMobileBean) result;
                                    int stype = bean.getData().getStype();
                                    String isPdd = "" + bean.getData().getIs_pdd();
                                    PrivacyMobileUtil.PrivacyType ksType = PrivacyMobileUtil.PrivacyType.PrivacyTypeKS;
                                    // Confirming the tip opens PickupCodeActivity with request
                                    // code 15; the lookup is cancelled either way.
                                    if (ksType.getPrivacyType() == stype) {
                                        if (kuaishouOpen == 0) {
                                            new TipDialog(getView().getActivity(),
                                                    "温馨提示",
                                                    "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                    "取消",
                                                    "去完善"
                                            ).showDialog(new TipDialog.TipDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivityFor(PickupCodeActivity.class, 15);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                            if (callback != null) {
                                                callback.onOutcome(PrivacyOutcome.cancelledOutcome());
                                            }
                                        } else {
                                            ThirdPartyResult partyResult = new ThirdPartyResult(ksType.getStringPrivacyType(), "1", isPdd);
                                            partyResult.setMobile(mobile);
                                            if (callback != null) {
                                                callback.onOutcome(PrivacyOutcome.resolvedOutcome(mobile, partyResult));
                                            }
                                        }
                                    } else {
                                        ThirdPartyResult partyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(), "1", isPdd);
                                        partyResult.setMobile(mobile);
                                        if (callback != null) {
                                            callback.onOutcome(PrivacyOutcome.resolvedOutcome(mobile, partyResult));
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onOutcome(PrivacyOutcome.manualNeededOutcome());
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "scan":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByScan(code, type, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus resultStatus, Object result, String mobile, String waybillCode, String raw) {
                        if (getView() == null) {
                            return;
                        }
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (resultStatus == PrivacyResultCallback.ResultStatus.SUCCESS && result instanceof PrivacyMobileBean) {
                                    if (!equalsPhoneInput(waybillCode)) {
                                        if (callback != null) {
                                            callback.onOutcome(PrivacyOutcome.manualNeededOutcome());
                                        }
                                        return;
                                    }
                                    PrivacyMobileBean bean = (PrivacyMobileBean) result;
                                    int stype = bean.getData().getStype();
                                    String isPdd = "" + bean.getData().getIs_pdd();
                                    PrivacyMobileUtil.PrivacyType ksType = PrivacyMobileUtil.PrivacyType.PrivacyTypeKS;
                                    if (ksType.getPrivacyType() == stype) {
                                        if (kuaishouOpen == 0) {
                                            new TipDialog(getView().getActivity(),
                                                    "温馨提示",
                                                    "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                    "取消",
                                                    "去完善"
                                            ).showDialog(new TipDialog.TipDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivityFor(PickupCodeActivity.class, 15);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                            if (callback != null) {
                                                callback.onOutcome(PrivacyOutcome.cancelledOutcome());
                                            }
                                        } else {
                                            ThirdPartyResult partyResult = new ThirdPartyResult(ksType.getStringPrivacyType(), "1", isPdd);
                                            partyResult.setMobile(mobile);
                                            if (callback != null) {
                                                callback.onOutcome(PrivacyOutcome.resolvedOutcome(mobile, partyResult));
                                            }
                                        }
                                    } else {
                                        ThirdPartyResult partyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(), "1", isPdd);
                                        partyResult.setMobile(mobile);
                                        if (callback != null) {
                                            callback.onOutcome(PrivacyOutcome.resolvedOutcome(mobile, partyResult));
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onOutcome(PrivacyOutcome.manualNeededOutcome());
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            default:
                if (callback != null) {
                    callback.onOutcome(PrivacyOutcome.manualNeededOutcome());
                }
                break;
        }
    }

    /**
     * 关闭语音
     */
    private void stopSpeech() {
        if (speechHelper != null) {
            speechHelper.stopSpeech();
        }
    }

    /**
     * Makes sure a result exists whose mobile is the submitted number before the last checks.
     */
    private void submitScanCode(String waybill, String mobile, ThirdPartyResult result) {
        ThirdPartyResult result2 = resolveMobileResult(result, mobile);
        checkBeforeSubmit(new ScanCodeBean(mobile, waybill), result2);
    }

    /**
     * The spinner's eid is read only when the list is loaded; otherwise "0" is assumed.
     */
    private void checkBeforeSubmit(ScanCodeBean scanCodeBean, ThirdPartyResult result) {
        String selectedEid = "0";
        if (this.expressResult != null && this.expressResult.getList() != null && !this.expressResult.getList().isEmpty()) {
            selectedEid = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        }
        // With the spinner on auto-detect and detection landing on this one fixed eid, the user
        // must confirm; cancel clears submitting and refreshes.
        if ("0".equals(selectedEid) && "MDAwMDAwMDAwMISLmZ8".equals(this.expressEid)) {
            DialogUtils.showConfirm(getView().getActivity(), "当前快递品牌识别为“小扁担”，请确认是否入库", "取消", "确认", DialogUtils.DialogStyle.WHITE_BLUE_CENTER, () -> submitAfterConfirm(scanCodeBean, result), () -> cancelSubmit());
        } else {
            submitEntryFinal(scanCodeBean, result);
        }
    }

    /**
     * Order: an empty mobile stops; a full mobile blocked by ComplaintChecker stops; openBlack not
     * 1, no local customer, or a customer outside a blacklist group with a gid submits directly.
     */
    private void checkBlackList(String waybill, String mobile, ThirdPartyResult result) {
        if (StringUtils.isEmpty(mobile)) {
            getView().clearForm();
            getView().showToast("请先输入联系方式", Gravity.CENTER);
            dropSubmit();
            refreshSubmitState();
            return;
        }
        if (PhoneUtils.isMobile(mobile) && ComplaintChecker.isBlocked(mobile)) {
            getView().showMessage("该用户出现过投诉，已被列入禁止入库名单，再次入库需得到客户同意，然后联系客服解除", Gravity.CENTER);
            setInStockWarning(false);
            dropSubmit();
            scheduleRefresh();
            return;
        }
        // Past this point only a local blacklist entry with a gid remains.
        if (settings.getOpenBlack() != 1) {
            submitScanCode(waybill, mobile, result);
            return;
        }
        CustomerLiteapl customerLiteapl = LitePal.select("group_name,gid,remark").where("mobile=?", mobile).findFirst(CustomerLiteapl.class);
        if (customerLiteapl == null) {
            submitScanCode(waybill, mobile, result);
            return;
        }
        if (!StringUtils.isEqual("黑名单", customerLiteapl.getGroup_name()) || StringUtils.isEmpty(customerLiteapl.getGid())) {
            submitScanCode(waybill, mobile, result);
            return;
        }
        getView().getHandler().sendEmptyMessage(6);
        getView().getCallback().play(10);
        // Blacklisted customers with notification get a confirm dialog: accepting sets overRefuse
        // to 3 and, when inButNotDs, the stock warning; declining clears the fields. Without
        // notification the parcel is submitted directly, with the stock warning set when
        // inButNotDs.
        if (customerLiteapl.needNotifyBlackList()) {
            String remark = customerLiteapl.getRemark();
            DialogUtil.showConfirm(getView().getActivity(), "驿站提示", "该件为黑名单件是否继续入库？" + (StringUtils.isEmpty(remark) ? "" : ",备注原因:" + remark), "确定", "取消", new ConfirmDialog.Listener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    submitting = false;
                    overRefuse = 3;
                    if (customerLiteapl.inButNotDs()) {
                        setInStockWarning(true);
                    }
                    submitScanCode(waybill, mobile, result);
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                    submitting = false;
                    setInStockWarning(false);
                    refreshOnIntercept(true);
                }
            });
        } else {
            if (customerLiteapl.inButNotDs()) {
                setInStockWarning(true);
                submitScanCode(waybill, mobile, result);
            } else {
                submitScanCode(waybill, mobile, result);
            }
        }
    }

    /**
     * Builds the newstage/index request. no_type is stranoMode plus one: type 3 takes the mobile's
     * last four characters (e.g. "13800001234" gives "1234"), type 4 the waybill's, type 6 the box
     * number with the shelf fields emptied; other types need a stored number.
     */
    public void submitEntryFinal(ScanCodeBean scanCodeBean, ThirdPartyResult result) {
        stopSpeech();
        final String finalPhone = scanCodeBean.getPhone();
        final String Picker_code = scanCodeBean.getBarcode();
        com.renrobex.station.bean.entity.PostStage stage = new com.renrobex.station.bean.entity.PostStage();
        Integer isBytesActivate = 1;
        int noType = stranoMode + 1;
        String strack = shelfCode;
        String strano2 = strano;
        String stranoPa1 = shelfPart1;
        String stranoPa2 = shelfPart2;
        if (noType == 3) {
            strano2 = finalPhone.length() < 4 ? finalPhone : finalPhone.substring(finalPhone.length() - 4);
        } else if (noType == 6) {
            strano2 = AppSettings.getYzkNum();
            strack = "";
            stranoPa1 = "";
            stranoPa2 = "";
        } else if (noType == 4) {
            strano2 = Picker_code.length() < 4 ? Picker_code : Picker_code.substring(Picker_code.length() - 4);
        } else if (StringUtils.isEmpty(strano2)) {
            getView().clearForm();
            getView().showToast("请先输入编号", Gravity.CENTER);
            return;
        }

        // Set only after the number check, so an early return does not block later submits.
        submitting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("is_charge_picture", isBytesActivate);
        // The spinner index also picks the stage's company name below, while eid is the resolved
        // one, so an auto-detect pick stores the spinner's name with the detected eid.
        if (ExpressValidator.isValidExpress(expressResult.getList().get(getView().getSpinner().getSelectIndex()))) {
            params.put("is_fix_eid", isBytesActivate);
        }
        if (!StringUtils.isEqual("-1", expressEid) && !StringUtils.isEmpty(expressEid)) {
            params.put("eid", expressEid);
        }
        params.put("mtype", 0);
        params.put("mobile", finalPhone);
        params.put("ticket_no", Picker_code);
        params.put("no_type", noType);
        params.put("strack", strack);
        params.put("strano", strano2);
        params.put("strack1", stranoPa1);
        params.put("strack2", stranoPa2);
        if (isInStockWarningShown()) {
            params.put("is_bds", isBytesActivate);
        }
        String expressName = this.expressResult.getList().get(getView().getSpinner()
                .getSelectIndex()).getName();
        stage.setEid(expressEid);
        stage.setEname(expressName);
        stage.setMobile(finalPhone);
        stage.setTicket_no(Picker_code);
        stage.setStrack(strack);
        stage.setStrano(strano2);
        stage.setMtype(0);
        // Without a result the stage is recorded as not third-party with type "0", and is_third,
        // stype and is_pdd are not sent.
        if (result != null) {
            stage.setIs_third(result.getIs_third());
            stage.setStype(result.getStype());
            params.put("is_third", result.getIs_third());
            params.put("stype", result.getStype());
            params.put("is_pdd", result.getIs_pdd());
        } else {
            stage.setIs_third("0");
            stage.setStype("0");
        }
        params.put("over_refuse", overRefuse);
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("入库中", false, false);
        StageSubmitCallback callback = new StageSubmitCallback(
                this,
                getView().getActivity(),
                scanCodeBean,
                result,
                Picker_code,
                stage,
                expressName,
                noType);
        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("newstage/index")
                .addParams(params)
                .post()
                .setRequestId("newstage/index")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * Marks the next matching waybill edit to be swallowed and submits as a hidden-number entry,
     * so the privacy lookup runs even without a mobile.
     */
    public void submitWaybillOnly(String phone) {
        pendingWaybill = true;
        submitEntry(phone,
                readMobileInput(),
                EntryType.WAYBILL_ONLY,
                false, false, true);
    }

    /**
     * From a scan with no mobile the waybill is submitted alone and the lookup finds the number;
     * with a full or masked mobile in the field both are submitted. A typed waybill with no mobile
     * returns false and waits for the mobile.
     */
    public synchronized boolean submitWaybill(String phone, boolean fromScan) {
        String waybill = normalizeInput(phone);
        if (!TextUtils.equals(readPhoneInput(), waybill)) {
            setMobileInputAsync(waybill);
        }
        if (!applyScanInput(waybill, fromScan)) {
            return false;
        }
        if (fromScan && !isMobileNumber(readMobileInput())) {
            return submitEntry(waybill, "", EntryType.WAYBILL_ONLY, true, false, false);
        }
        if (isValidMobile(waybill) && isMobileNumber(readMobileInput())) {
            return submitEntry(waybill, readMobileInput(), EntryType.WAYBILL_AND_MOBILE, fromScan, false, false);
        }
        return false;
    }

    /**
     * Applied here to waybill text: non-empty, accepted by PhoneUtils.isValidCode and 7 to 24
     * characters long.
     */
    public boolean isValidMobile(String phone) {
        return !TextUtils.isEmpty(phone)
                && PhoneUtils.isValidCode(phone)
                && phone.length() >= 7
                && phone.length() <= 24;
    }

    /**
     * True for a number PhoneUtils accepts as either a full or a masked mobile.
     */
    public boolean isMobileNumber(String phone) {
        return PhoneUtils.isMobile(phone) || PhoneUtils.isMasked(phone);
    }

    /**
     * True while the session for this waybill is parked waiting for a manual mobile and the popup
     * is inactive, so a rescan does not restart the lookup.
     */
    private boolean isDuplicatePrivacy(String text) {
        String waybill = normalizeInput(text);
        return currentSubmit != null
                && TextUtils.equals(SubmitSession.getWaybillCode(currentSubmit), waybill)
                && SubmitSession.getStage(currentSubmit) == SubmitStage.PRIVACY_DONE
                && !isMobileNumber(SubmitSession.getMobile2(currentSubmit))
                && SubmitSession.getPrivacyResult(currentSubmit) == null
                && !isMobileTipShown();
    }

    /**
     * The selected state marks the mobile field as holding a usable number.
     */
    private void updateMobileSelection(String rule) {
        boolean MobileNumber = !StringUtils.isEmpty(rule) && isMobileNumber(rule);
        getView().getNameInput().setSelected(MobileNumber);
    }

    /**
     * Picks how to finish once a number is known; the field is synced first and the result copied
     * or built.
     */
    private void handleMobileResult(String selected, ThirdPartyResult partyResult, boolean skipPrivate) {

        if (!TextUtils.equals(readMobileInput(), selected)) {
            setMobileText(selected);
        }

        updateMobileSelection(selected);
        ThirdPartyResult workingPartyResult = resolvePrivacyResult(partyResult, selected);
        String candidateMobile = isThirdPartyResult(workingPartyResult) ? trimMobile(workingPartyResult.getMobile()) : selected;
        // A full mobile that PhoneUtils matches to a masked third-party number is submitted
        // directly, clearing any manual-entry mark.
        boolean needRematch = PhoneUtils.isMobile(selected)
                && isThirdPartyResult(workingPartyResult)
                && PhoneUtils.isMasked(candidateMobile)
                && PhoneUtils.isSameNumber(selected, candidateMobile);
        if (needRematch) {
            if (currentSubmit != null) {
                SubmitSession.setForceSkipIntercept(currentSubmit, false);
            }
            setPopupVisible(false);
            submitMobileAndResult(selected, workingPartyResult, skipPrivate);
            return;
        }
        // A session marked by manual entry in the matching dialog submits with skipPrivacy true,
        // once.
        if (currentSubmit != null && SubmitSession.isForceSkipIntercept(currentSubmit)) {
            SubmitSession.setForceSkipIntercept(currentSubmit, false);
            setPopupVisible(false);
            submitMobileAndResult(selected, workingPartyResult, true);
            return;
        }
        // A masked third-party number (not type Other) with mobileTip_switch "1" opens the
        // matching dialog when the local lookup finds more than one candidate; with one or none it
        // is submitted as is.
        if (PhoneUtils.isMasked(candidateMobile)
                && isThirdPartyPhone(workingPartyResult, true)
                && "1".equals(getView().getUserInfo().mobileTip_switch)) {
            List<AllMobileLitepal> found = CustomerRoleManager.findAllMobiles(candidateMobile, false);
            if (found != null && found.size() > 1) {
                showMatchingDialog(found, workingPartyResult, skipPrivate);
                return;
            }
        }
        setPopupVisible(false);
        submitMobileAndResult(selected, workingPartyResult, skipPrivate);
    }

    /**
     * Uses scan_ticket.jpg from the app's pictures folder when it is a non-empty file: compressed,
     * watermarked and uploaded under the stage's name. Otherwise falls back to takePhoto. A
     * delayed refresh follows either way.
     */
    private void autoPhotoTicket(PostStage stage) {
        yid = stage.getYid();
        String cacheImgDirPath = getView().getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        File img = new File(cacheImgDirPath + "/scan_ticket.jpg");
        Logger.info("准备自动拍照;yid:" + yid);
        // 存在图片，则进行上传
        if (img.exists() && img.isFile() && img.length() > 0L) {
            String watermark = ImageUtil.buildWatermarkText(stage.getTicket_no(),
                    stage.getEname());
            ImageUtil.compressImageFile(img.getAbsolutePath(), true,
                    watermark);
            uploadTicketPhoto(stage, img);
        } else {
            takePhoto();
        }
        scheduleRefresh();
    }

    /**
     * Same upload path as autoPhotoTicket, but a missing image only reports failure and posts
     * message 7.
     */
    private void autoShotAndUpload(PostStage stage) {
        yid = stage.getYid();

        String cacheImgDirPath = getView().getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        File img = new File(cacheImgDirPath + "/scan_ticket.jpg");
        // 存在图片，则进行上传
        if (img.exists() && img.isFile() && img.length() > 0L) {
            String watermark = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
            ImageUtil.compressImageFile(img.getAbsolutePath(), true, watermark);
            uploadTicketPhoto(stage, img);
        } else {
            getView().showToast("自动拍照失败", Gravity.CENTER);
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * A session is current only if it is the stored one and its code still equals the waybill
     * field, so editing the field makes every pending step of the old session stale.
     */
    private boolean isCurrentSubmit(SubmitSession session) {
        return session != null && session == currentSubmit && TextUtils.equals(SubmitSession.getWaybillCode(session), readPhoneInput());
    }

    /**
     * Any "*" marks the number as masked: type Other with is_third "1"; otherwise type Normal with
     * "0". is_pdd is "0" in both.
     */
    private ThirdPartyResult buildPrivacyResult(@NonNull String code) {
        ThirdPartyResult result;
        if (code.contains("*")) {
            result = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.Other.getStringPrivacyType(), "1", "0");
            result.setMobile(code);
        } else {
            result = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
            result.setMobile(code);
        }
        return result;
    }

    /**
     * Copies or builds a result, then forces its mobile to the given number.
     */
    private ThirdPartyResult resolveMobileResult(final ThirdPartyResult result, String mobile) {
        ThirdPartyResult result2;
        if (result == null) {
            result2 = buildPrivacyResult(mobile);
        } else {
            result2 = result.clone();
        }
        result2.setMobile(mobile);
        return result2;
    }

    /**
     * Label 5 turns red for the take-photo text and primary dark for the view text; other texts
     * keep their color.
     */
    private void setPhotoButtonText(String text) {
        if (getView() == null) {
            return;
        }
        getView().getLabelAt(5).setText(text);
        if (getView().getActivity() == null) {
            return;
        }
        int color;
        if (TextUtils.equals("立即拍照", text)) {
            color = getView().getActivity().getResources().getColor(R.color.red_new);
        } else {
            if (!TextUtils.equals("立即查看", text)) {
                return;
            }
            color = getView().getActivity().getResources().getColor(R.color.colorPrimaryDark);
        }
        getView().getLabelAt(5).setTextColor(color);
    }

    /** 1、3 展示入库信息，2 清空入库信息 */
    private void updateStageLabels(int type) {
        // Type 2 lowers scannedCount unless station_type is 1, empties the footer and clears yid,
        // so takePhoto refuses until the next stage. Types 1 and 3 fill the footer; only 1 resets
        // the photo. Other types do nothing.
        if (type != 1 && type != 3) {
            if (type == 2) {
                if (currentStage.getStation_type() != 1) {
                    scannedCount--;
                }
                getView().getLabelAt(1).setText("");
                getView().getLabelAt(2).setVisibility(View.GONE);
                getView().getLabelAt(3).setText("");
                getView().getLabelAt(4).setText("");
                getView().getFooterLayout().setVisibility(View.GONE);
                getView().getImageView().setVisibility(View.GONE);
                getView().getImageView().setTag(null);
                showScannedCount();
                yid = null;
            }
        } else {
            // Shelf and number are joined, e.g. "A3" and "12" show "A312".
            getView().getLabelAt(1).setText(currentStage.getStrack() + currentStage.getStrano());
            String ticketInfo = (!StringUtils.isEmpty(currentStage.getEname()) ? currentStage.getEname() + " " : "")
                    + currentStage.getTicket_no();
            getView().getLabelAt(3).setText(ticketInfo);
            getView().getLabelAt(4).setText(currentStage.getMobile());
            if (getView().getFooterLayout().getVisibility() != View.VISIBLE) {
                getView().getFooterLayout().setVisibility(View.VISIBLE);
            }
            if (type == 1) {
                setPhotoButtonText("立即拍照");
                getView().getImageView().setVisibility(View.GONE);
                getView().getImageView().setTag(null);
            }
            if (settings.getOpenPrint() == 1) {
                getView().getLabelAt(6).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(6).setVisibility(View.GONE);
            }
            refreshCustomerBadge();
        }
    }

    private void showScannedCount() {
        getView().getLabelAt(0).setText("已扫描件数：" + scannedCount);
    }

    private void clearSubmitSession() {
        currentSubmit = null;
    }

    /** 运单号变化时丢弃当前会话 */
    private void clearPopupIfChanged(String text) {
        String code = normalizeInput(text);
        if (currentSubmit == null) {
            return;
        }
        if (TextUtils.isEmpty(code) || !TextUtils.equals(SubmitSession.getWaybillCode(currentSubmit), code)) {
            clearSubmitSession();
        }
    }

    /**
     * The first user edit after a popup pick clears the flag and is swallowed when its text equals
     * the field.
     */
    private boolean consumePendingMobile(String text) {
        if (!pendingMobileSearch) {
            return false;
        }
        pendingMobileSearch = false;
        return TextUtils.equals(trimMobile(text), readMobileInput());
    }

    /**
     * Same one-shot rule for the waybill field: cleared on first use, swallowing only text equal
     * to the field.
     */
    private boolean consumePendingWaybill2(String text) {
        if (!pendingWaybill) {
            return false;
        }
        pendingWaybill = false;
        return TextUtils.equals(normalizeInput(text), readPhoneInput());
    }

    /** 程序写入输入框期间标记运行期，避免触发输入监听 */
    private void runWithScanDepth(Runnable runnable) {
        // A counter rather than a boolean keeps nested calls guarded until the outermost one
        // returns, and finally keeps it balanced if the runnable throws.
        if (runnable == null) {
            return;
        }
        runningDepth++;
        try {
            runnable.run();
        } finally {
            runningDepth--;
        }
    }

    /**
     * Upper-cases with the default locale and does not trim, then compares with the code the
     * privacy reply names.
     */
    private boolean equalsPhoneInput(String code) {
        Editable text = getView().getRemarkInput().getText();
        return (text != null ? text.toString().toUpperCase() : "").equals(code);
    }

    /**
     * Receives the outcome of fetchPrivacyByMode; scan and click replies are delivered on the UI
     * thread.
     */
    public interface PrivacyCallback {
        void onOutcome(@NonNull PrivacyOutcome outcome);
    }

    /**
     * Stages of a SubmitSession in the order dispatchSubmit moves through them; the RUNNING stages
     * stop a second dispatch from starting the same phase.
     */
    public enum SubmitStage {
        NEW,
        INTERCEPT_RUNNING,
        INTERCEPT_DONE,
        PRIVACY_RUNNING,
        PRIVACY_DONE
    }

    /**
     * How an entry was made; stored on the session by submitEntry.
     */
    public enum EntryType {
        WAYBILL_ONLY,
        MOBILE_ONLY,
        WAYBILL_AND_MOBILE
    }

    /**
     * Per-waybill state carried across the async submit steps, read and written through static
     * helpers that take the instance; the waybill code is fixed at construction.
     */
    public static class SubmitSession {
        private String mobile;
        private EntryType entryType;
        private boolean skipPrivacy;
        private boolean hiddenNumber;
        private boolean fromScan;
        private boolean forceSkipIntercept;
        private String expressEid;
        private String expressName;
        private ThirdPartyResult privacyResult;
        private SubmitStage stage = SubmitStage.NEW;
        private int sessionId;
        private String waybillCode;

        public SubmitSession(int id, String waybillCode) {
            this.sessionId = id;
            this.waybillCode = waybillCode;
        }


        public static ThirdPartyResult getPrivacyResult(SubmitSession instance) {
            return instance.privacyResult;
        }

        public static ThirdPartyResult setPrivacyResult(SubmitSession instance, ThirdPartyResult privacyResult) {
            instance.privacyResult = privacyResult;
            return privacyResult;
        }

        public static String getExpressEid(SubmitSession instance) {
            return instance.expressEid;
        }

        public static String setExpressEid(SubmitSession instance, String expressEid) {
            instance.expressEid = expressEid;
            return expressEid;
        }

        public static String getExpressName(SubmitSession instance) {
            return instance.expressName;
        }

        public static String setExpressName(SubmitSession instance, String expressName) {
            instance.expressName = expressName;
            return expressName;
        }

        public static boolean isSkipPrivacy(SubmitSession instance) {
            return instance.skipPrivacy;
        }

        public static boolean setSkipPrivacy(SubmitSession instance, boolean skipPrivacy) {
            instance.skipPrivacy = skipPrivacy;
            return skipPrivacy;
        }

        public static boolean isForceSkipIntercept(SubmitSession instance) {
            return instance.forceSkipIntercept;
        }

        public static boolean setForceSkipIntercept(SubmitSession instance, boolean forceSkipIntercept) {
            instance.forceSkipIntercept = forceSkipIntercept;
            return forceSkipIntercept;
        }

        public static EntryType setEntryType(SubmitSession instance, EntryType entryType) {
            instance.entryType = entryType;
            return entryType;
        }

        public static boolean isHiddenNumber(SubmitSession instance) {
            return instance.hiddenNumber;
        }

        public static boolean setHiddenNumber(SubmitSession instance, boolean hiddenNumber) {
            instance.hiddenNumber = hiddenNumber;
            return hiddenNumber;
        }

        public static boolean isFromScan(SubmitSession instance) {
            return instance.fromScan;
        }

        public static boolean setFromScan(SubmitSession instance, boolean isFromScan) {
            instance.fromScan = isFromScan;
            return isFromScan;
        }

        public static String getWaybillCode(SubmitSession instance) {
            return instance.waybillCode;
        }

        public static SubmitStage getStage(SubmitSession instance) {
            return instance.stage;
        }

        public static SubmitStage setStage(SubmitSession instance, SubmitStage stage) {
            instance.stage = stage;
            return stage;
        }

        public static String getMobile2(SubmitSession instance) {
            return instance.mobile;
        }

        public static String setMobile(SubmitSession instance, String mobile) {
            instance.mobile = mobile;
            return mobile;
        }
    }

    /**
     * Result of a privacy lookup, built only through the three factories, each setting one state
     * flag; phone and result are filled only in the resolved case.
     */
    public static class PrivacyOutcome {
        private boolean resolved;
        private boolean cancelled;
        private boolean manualNeeded;
        private String phone;
        private ThirdPartyResult privacyResult;

        private PrivacyOutcome() {
        }

        public static boolean isCancelled(PrivacyOutcome instance) {
            return instance.cancelled;
        }

        public static boolean isManualNeeded(PrivacyOutcome instance) {
            return instance.manualNeeded;
        }

        public static String getPhone(PrivacyOutcome instance) {
            return instance.phone;
        }

        public static ThirdPartyResult getPrivacyResult(PrivacyOutcome instance) {
            return instance.privacyResult;
        }


        public static PrivacyOutcome cancelledOutcome() {
            PrivacyOutcome outcome = new PrivacyOutcome();
            outcome.cancelled = true;
            return outcome;
        }

        public static PrivacyOutcome resolvedOutcome(String phone, ThirdPartyResult privacyResult) {
            PrivacyOutcome outcome = new PrivacyOutcome();
            outcome.resolved = true;
            outcome.phone = phone;
            outcome.privacyResult = privacyResult;
            return outcome;
        }


        public static PrivacyOutcome manualNeededOutcome() {
            PrivacyOutcome outcome = new PrivacyOutcome();
            outcome.manualNeeded = true;
            return outcome;
        }
    }

    /**
     * A waybill equal to the last remembered one (ignoring case) is rejected, so the same parcel is
     * not taken twice in a row; an empty code passes and is left to the caller's own checks.
     */
    public boolean checkExpressNo(String code) {
        return TextUtils.isEmpty(code) || !code.equalsIgnoreCase(lastScanCode);
    }

    /** The uploaded photo's URL becomes the current stage's photo. */
    public void onImageUploaded(String url) {
        if (currentStage != null && !StringUtils.isEmpty(url)) {
            currentStage.setUrl(url);
        }
    }

    /** Shows the photo of an upload event: uploaded (remote) only updates the tag, local is shown. */
    public void updateImageStatus(String path, boolean uploaded) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        showPhoto(path, uploaded);
    }

    /** Parcels were stored in this session, so their owners still need a notification. */
    public boolean hasUnnotifiedPosts() {
        return scannedCount > 0;
    }

    /** A photo that could not be uploaded is dropped; the button offers a new photo again. */
    public void onPhotoUploadFailed(String message) {
        setPhotoButtonText("立即拍照");
        // An empty message only resets the button text.
        if (!StringUtils.isEmpty(message)) {
            getView().showToast(message, Gravity.CENTER);
        }
    }
}
