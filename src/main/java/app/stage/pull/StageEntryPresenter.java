/*
 * Runs the scan-to-stock screen: it checks each scanned waybill, sends it to the server as a new
 * stock entry, and drives the shelf/number labels, the courier spinner, the Bluetooth label
 * printer and the photo of the last stocked item. init() must run first, because it loads and
 * fixes the SettingLitepal row that most other methods read without a null check. A scan enters
 * through submitScan, which checks the input, resolves the courier and hands off to the network
 * intercept check. onBarcodeScanned screens the scan against local intercept tickets and the
 * blacklist, then submitStage posts it with PostStageCallback. The fields scanPending, overRefuse,
 * expressEid, stage, strano and strack are shared with those callbacks through the accessors at
 * the end. onStart registers the printer-state receiver and onStop unregisters it, so the two must
 * stay paired.
 */
package app.stage.pull;

import android.app.Dialog;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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
import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.util.ExpressInterceptNetUtil;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import com.renrobex.station.view.NiceSpinner;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.permission.LayoutOffsetUtils;
import app.dialog.ConfirmDialog;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.UserInfoView;
import app.util.PrintLayoutUtils;
import app.util.PhoneUtils;
import app.util.DialogUtil;
import app.util.PostStageUtils;
import app.util.CustomerRoleManager;
import app.util.MmkvStore;
import app.util.AppSettings;
import app.util.ExpressMatcher;
import app.util.ExpressValidator;
import app.util.CameraUtils2;
import app.util.StringUtils;
import app.util.SmsTemplateUtils;
import app.util.BluetoothUtils;
import app.util.ImageUtil;
import app.util.CameraHelper;
import app.util.ComplaintChecker;
import app.util.bridge.BridgeHelper;
import app.core.BasePresenter;
import app.recharge.PhotoLimitHelper;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.express.ticket.ExpressTicketList;
import app.log.Logger;

import org.litepal.LitePal;

/**
 * 扫码入库 Presenter。
 */
public class StageEntryPresenter extends BasePresenter<UserInfoView, LifecycleProvider> {

    /**
     * Cached SettingLitepal row. It is reloaded from the database by refreshSetting,
     * reconnectPrinter and saveSelectedExpress, and it is dereferenced directly in many places, so
     * it must be non-null before any scan or print call.
     */
    private SettingLitepal setting;
    /**
     * Display names for the six numbering modes. The stored stranoMode is one-based (1..6) and
     * indexes this array as stranoMode - 1: 3 and 4 take the last four digits of the phone or the
     * waybill, 5 builds a date-based code, and 6 uses the basket number.
     */
    private String[] stranoModes;
    /**
     * Shelf text sent with each stock request. refreshSetting builds it by joining strack1 and
     * strack2, so "A" and "03" give "A03".
     */
    private String strack;
    /**
     * Current number for modes 1, 2 and 5. It comes from the setting or from
     * PostStageUtils.buildCode, and in mode 5 the stage/lastshelf response overwrites it. Modes 3,
     * 4 and 6 ignore it and compute the number per scan in submitStage.
     */
    private String strano;
    private String strack2, strack1;
    /**
     * Courier list behind the spinner. The spinner's selected index indexes straight into
     * getList(). After a server load, entry 0 is the "auto detect" item with eid "0".
     */
    private HttpPostExpressResult expressResult;
    /**
     * Response of open/postback. In submitScan, a list entry whose eid matches the courier and
     * whose isOpen is 1 turns needExempted on.
     */
    private PostBackBean postBack;
    /**
     * Id of the last stocked waybill. takePhoto refuses to open the camera while it is empty, and
     * a revoke in refreshStageFields sets it back to null.
     */
    private String yid;

    private boolean isNewCustomer = false;

    public int defaultPageSize = 8;

    private String deviceName;
    private String macAddress;

    /**
     * Zero-based copy of setting.getStranoMode(), kept in step by refreshSetting; submitStage
     * sends it plus one as no_type.
     */
    private int stranoModeIndex = 0;
    /**
     * Sent as over_refuse with each stock request. submitScan resets it to 0, the blacklist
     * "continue" path sets it to 3, and the callbacks can change it through setOverRefuse.
     */
    private int overRefuse = 0;
    /**
     * True from the moment a stock request is built until something clears it. While it is set,
     * submitScan only posts the resume message instead of scanning again. The blacklist dialog
     * clears it, and it is public so the callbacks can reset it.
     */
    public boolean scanPending = false;
    /**
     * Last stocked waybill, set through setStage. Printing, editing or revoking, the customer
     * notify screen, the badge and takePhoto all read it, so those paths need a completed stock
     * entry first.
     */
    private PostStage stage;
    private BridgeHelper executor;
    /**
     * Printer slot inside DeviceConnFactoryManager2.getManagers(). Nothing in this class assigns
     * it after this line, so every printer call here uses slot 0.
     */
    private int printerIndex = 0;
    /**
     * Shared PrintModel instance. printStageLabel overwrites its fields for each print in the
     * preview layouts.
     */
    private PrintModel printModel = PrintModel.instance();

    /**
     * Barcode compared in submitScan to reject the same waybill scanned twice in a row. Only
     * setLastBarcode updates it.
     */
    private String lastBarcode = "";
    /**
     * Name and id of the current mark label. They come from the last label in stage/bdsandlabels
     * or from a label picked in the express setting dialog, and refreshMarkText shows them.
     */
    private String markText = "不标记";
    private int labelId = 0;
    private int pddOpen = 1;
    private int cainiaoOpen = 1;
    private int kuaishouOpen = 0;
    private int stageNo = 0;
    private int selectedExpressIndex = 0;
    /**
     * Courier id for the scan in progress. "-1" means none chosen yet; submitStage leaves eid out
     * of the request while it is "-1" or empty.
     */
    private String expressEid = "-1";
    private String expressName = "";
    private String selectedExpressName = "";
    private String remark = "";

    /**
     * When true, submitStage adds is_bds=1 and submitScan forces needExempted off.
     * setPreviewVisible keeps the date view's visibility in step with it.
     */
    private boolean previewVisible = false;
    private boolean exemptFlag = false;

    private ExpressSettingDialog expressSettingDialog;
    private DsAndLabelBean dsAndLabels;
    /**
     * Makes checkEidMissing open the numbering settings at most once for the life of this
     * presenter.
     */
    private boolean pickupCodeWarned;

    private MediaPlayer mediaPlayer;
    private Dialog loadingDialog;
    private CameraHelper photoHelper;
    /**
     * Number of items stocked in this session. nextScannedCount raises it, and a revoke in
     * refreshStageFields lowers it.
     */
    private int scannedCount = 0;

    /**
     * Registered in onStart for two actions and unregistered in onStop. It shows the printer state
     * text in the phone view.
     */
    private BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The state and id extras default to -1, which matches none of the cases below, so
            // only the container visibility changes.
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int deviceId = intent.getIntExtra("id", -1);
                // Every connect-state broadcast makes the printer container visible again while
                // printing is enabled. connectPrinter and reconnectPrinter hide it when they
                // start.
                if (setting.getOpenPrint() == 1) {
                    getView().getContainer().setVisibility(View.VISIBLE);
                }
                switch (state) {
                    case 144:
                        // State 144 only clears the label when it comes from this presenter's
                        // printer slot; the other states update the label whatever the id.
                        if (printerIndex == deviceId) {
                            getView().getPhoneView().setText("暂无打印机");
                        }
                        break;
                    case 288:
                        getView().getPhoneView().setText("打印机连接中");
                        break;
                    case 576:
                        getView().getPhoneView().setText("暂无打印机");
                        getView().showToast("连接失败！重试或重启打印机试试", Gravity.CENTER);
                        break;
                    case 1152:
                        getView().getPhoneView().setText(deviceName);
                        getView().showToast("已连接", Gravity.CENTER);
                        break;
                    case 36864:
                        getView().getPhoneView().setText("缺少打印机类型");
                        getView().showError("请先设置打印机类型");
                        break;
                    default:
                        break;
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                // Message 5 makes printHandler close the port of slot 0, but only if that manager
                // exists and already reports itself as not connected.
                printHandler.obtainMessage(5).sendToTarget();
            }
        }
    };

    public StageEntryPresenter(UserInfoView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * Must run before any scan, print or label call. It makes sure a valid setting row exists,
     * fills in the labels, starts the printer connection and, in mode 5, asks the server for the
     * last shelf number.
     */
    public void init() {
        stranoModes = new String[]{"编号递增", "编号递减", "手机后四位", "单号后四位", "日期+递增", "驿站筐"};
        // With no stored row, a default row is created and saved in the background. The checks
        // below then correct its mode and number fields.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // Puts an out-of-range mode back to 1, so stranoModes[stranoMode - 1] can never index
        // outside the six labels.
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 6) {
            setting.setStranoMode(1);
            setting.saveOrUpdate();
        }
        // An openPrint of -1 is treated as "off" (0) and saved, so later checks can use simple
        // comparisons with 0 and 1.
        if (setting.getOpenPrint() == -1) {
            setting.setOpenPrint(0);
            setting.saveOrUpdate();
        }
        // An empty number resets both the mode and the number to 1. Example: mode 2 with an empty
        // strano becomes mode 1 with strano "1", saved through the conditional saveOrUpdate.
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 6 || TextUtils.isEmpty(setting.getStrano())) {
            setting.setStranoMode(1);
            setting.setStrano("1");
            setting.saveOrUpdate("stranoMode=?", setting.getStranoMode() + "");
        }

        // refreshSetting reads the row again from the database and fills stranoModeIndex, strano,
        // strack and the two field labels.
        refreshSetting();

        connectPrinter();

        //判断当前编号模式为日期递增时
        if (setting.getStranoMode() == 5) {

            String strack1Value = setting.getStrack1();
            if (StringUtils.isEmpty(strack1Value)) {
                strack1Value = "";
            }
            String strack2Value = setting.getStrack2();
            if (StringUtils.isEmpty(strack2Value)) {
                strack2Value = "";
            }
            loadEncodedNumber(strack1Value, strack2Value);
            // Shows the locally built code at once; requestLastShelf rewrites this label if the
            // server returns a number.
            getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoModeIndex], strano));
        }
        initPhotoHelper();
        refreshMarkText();
        updateNumberLabel();
    }

    /**
     * Needs both a view and an activity; without them photoHelper stays null and startPhotoHelper
     * and stopPhotoHelper do nothing.
     */
    private void initPhotoHelper() {
        if (getView() == null || getView().getActivity() == null) return;
        photoHelper = new CameraHelper(getView().getActivity());
        photoHelper.setOnResultListener(this::onCameraResult);
    }

    private void onCameraResult(boolean success) {
        getView();
    }

    /**
     * Opens the camera only when the photo-limit check reports both granted and confirmed.
     */
    private void onPermissionResult(boolean granted, Boolean confirmed, String message) {
        if (granted && confirmed) {
            takePhoto();
        }
    }

    /**
     * 从本地数据库加载快递公司列表
     */
    private void initSpinnerFromDb() {
        // Offline fallback for the courier spinner. It rebuilds expressResult from the cached
        // PostExpressLitepal rows and skips rows with an empty eid. The cache is written by
        // saveExpressList after a server load, so it already includes the "auto detect" entry with
        // eid "0".
        List<PostExpressLitepal> litepals = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (litepals != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> postExpresses = new ArrayList<>();
            for (PostExpressLitepal litepal : litepals) {
                if (litepal != null && !StringUtils.isEmpty(litepal.getEid())) {
                    postExpresses.add(new PostExpress(litepal.getEid(), litepal.getName()));
                }
            }
            expressResult.setList(postExpresses);
        }
    }

    public boolean isPreviewVisible() {
        return previewVisible;
    }

    public boolean isExemptFlag() {
        return exemptFlag;
    }

    /**
     * Second stage of a scan. It first checks the locally stored intercept tickets and then the
     * blacklist, and only then stocks the item. Each block plays a sound, shows a message and
     * turns the preview flag off.
     */
    public void onBarcodeScanned(ScanCodeBean bean) {
        String barcode = bean.getBarcode(), mobile = bean.getPhone();
        List<ExpressTicketList.Ticket> tickets = MmkvStore.getInstance().getInterceptTickets();
        for (int i = 0; i < tickets.size(); i++) {
            int type = tickets.get(i).getType();
            String ticketEid = tickets.get(i).getEid();
            String reason = tickets.get(i).getTitle();
            String ticketNo = tickets.get(i).getTicketNo();
            // Type 1 intercepts by courier, using the expressEid that submitScan resolved. Type 2
            // needs an exact waybill match. Type 3 matches a prefix: a ticket "YT12" stops barcode
            // "YT1234567". The first matching ticket ends the method.
            if (type == 1 && this.expressEid.equals(ticketEid)) {
                getView().getCallback().play(9);
                getView().showMessage("此件为自定义拦截件" + (StringUtils.isEmpty(reason) ? "" : "," + "拦截原因" + ":" + reason), Gravity.TOP);
                setPreviewVisible(false);
                // Resumes after a one-second delay so the intercept message can be read before the
                // next scan.
                resumeScanDelayed();
                return;
            } else if (type == 2 && barcode.equals(ticketNo)) {
                getView().getCallback().play(9);
                getView().showMessage("此件为自定义拦截件" + (StringUtils.isEmpty(reason) ? "" : "," + "拦截原因" + ":" + reason), Gravity.TOP);
                setPreviewVisible(false);
                resumeScanDelayed();
                return;
            } else if (type == 3 && barcode.startsWith(ticketNo)) {
                getView().getCallback().play(9);
                getView().showMessage("此件为自定义拦截件" + (StringUtils.isEmpty(reason) ? "" : "," + "拦截原因" + ":" + reason), Gravity.TOP);
                setPreviewVisible(false);
                resumeScanDelayed();
                return;
            }
        }

        // The blacklist check runs only when openBlack is 1. It looks up the local customer record
        // by mobile and blocks the scan only for the blacklist group with a non-empty gid whose
        // record asks to be notified.
        if (setting.getOpenBlack() == 1) {
            CustomerLiteapl blackCopy = LitePal.select("group_name,gid,remark").where("mobile=?", mobile).findFirst(CustomerLiteapl.class);
            if (null != blackCopy) {
                if (StringUtils.isEqual("黑名单", blackCopy.getGroup_name()) && !StringUtils.isEmpty(blackCopy.getGid())
                        && blackCopy.needNotifyBlackList()) {
                    String reason = blackCopy.getRemark();
                    // Message 6 is sent before the dialog and the resume message 7 after cancel.
                    // Cancel also clears scanPending and drops the item. Confirm clears
                    // scanPending and sets overRefuse to 3, so the server receives the override
                    // with this item.
                    getView().getHandler().sendEmptyMessage(6);
                    getView().getCallback().play(10);
                    DialogUtil.showConfirm(getView().getActivity(), "驿站提示", "该件为黑名单件是否继续入库？" + (StringUtils.isEmpty(reason) ? "" : "," + "备注原因" + ":" + reason),
                            "确定", "取消", new ConfirmDialog.Listener() {
                                @Override
                                public void onCancel(ConfirmDialog t) {
                                    t.dismiss();
                                    scanPending = false;
                                    setPreviewVisible(false);
                                    resumeScan();
                                }

                                @Override
                                public void onConfirm(ConfirmDialog t) {
                                    t.dismiss();
                                    scanPending = false;
                                    overRefuse = 3;
                                    submitStage(bean);
                                }
                            });
                    return;
                }
            }
        }
        // Reached when no intercept ticket and no blacklist hit stopped the scan.
        submitStage(bean);
    }

    /**
     * First stage of a scan. The checks run in this order and each one ends the scan: a missing
     * number (opens the settings once), a request still pending, an empty courier list, an empty
     * or masked phone, a complaint-blocked phone, the waybill length, and a repeat of the last
     * waybill.
     */
    public void submitScan(ScanCodeBean bean) {
        if (checkEidMissing()) {
            return;
        }
        // While a stock request is still pending, a new scan is not processed; it only posts the
        // resume message.
        if (scanPending) {
            resumeScan();
            return;
        }
        if (expressResult == null
                || expressResult.getList() == null
                || expressResult.getList().size() == 0) {
            getView().clearForm();
            getView().showToast("请先选择快递公司", Gravity.CENTER);
            return;
        }

        String mobile = bean.getPhone();
        String barcode = bean.getBarcode();

        if (StringUtils.isEmpty(mobile)) {
            getView().clearForm();
            getView().showToast("请先输入联系方式", Gravity.CENTER);
            return;
        }
        // A phone containing "***" is a masked number from a privacy label and cannot be stocked
        // in this fast mode.
        if (mobile.contains("***")) {
            getView().clearForm();
            getView().showToast("隐私面单不支持极速入库", Gravity.CENTER);
            return;
        }
        if (ComplaintChecker.isBlocked(mobile)) {
            getView().showMessage("该用户出现过投诉，已被列入禁止入库名单，再次入库需得到客户同意，然后联系客服解除", Gravity.CENTER);
            setPreviewVisible(false);
            return;
        }

        // The trimmed length must be 7..24: a 6-character code is rejected and a 24-character code
        // passes. The untrimmed barcode is what gets sent on.
        if (barcode.trim().length() < 7 || barcode.trim().length() > 24) {
            getView().clearForm();
            getView().showToast("请输入长度在7~24范围内的运单号", Gravity.CENTER);
            return;
        }

        //连续扫相同的单号无法入库
        if (lastBarcode.equals(barcode)) {
            resumeScan();
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }

        // The courier comes from the spinner selection. If the "auto detect" entry is picked (eid
        // "0" or that name), ExpressMatcher guesses the courier from the barcode instead.
        expressEid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        expressName = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        if (!expressEid.equals("0") && !expressName.equals("自动识别")) {
            expressEid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
            expressName = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        } else {
            PostExpress exp = ExpressMatcher.match(barcode);
            expressEid = exp.getEid();
            expressName = exp.getName();
        }

        boolean needExempted = false;

        // needExempted becomes true when any postBack entry with the same eid has isOpen == 1. The
        // loop does not stop early, but further matches do not change the result.
        if (postBack != null) {
            List<PostBackBean.ListDTO> postBackBeanList = postBack.getList();
            for (int i = 0; i < postBackBeanList.size(); i++) {
                if (expressEid.equals(postBackBeanList.get(i).getEid())
                        && postBackBeanList.get(i).getIsOpen() == 1) {
                    needExempted = true;
                }
            }
        }
        // With the preview flag on, needExempted is always false.
        needExempted = (isPreviewVisible() ? false : needExempted);

        // Resets the override so an earlier blacklist confirmation does not carry over to this
        // scan.
        overRefuse = 0;

        // The network intercept check runs asynchronously; ScanCallback gets this presenter and
        // the original bean to continue the flow.
        ExpressInterceptNetUtil.checkIntercept(expressEid, expressName, needExempted, barcode, new ScanCallback(this, bean));
    }

    /**
     * Edits the current stage in a dialog. Message 6 is sent first and message 7 on cancel.
     * Submitting sends a type 2 (edit) request to modifyStage2 without the frozen-account
     * override.
     */
    public void showModifyPutPostDialog() {
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog data = new ModifyPutPostDialog(getView().getActivity(), 1);
        data.setCancelable(true);
        data.setCanceledOnTouchOutside(false);
        data.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getView().getHandler().sendEmptyMessage(7);
            }
        });
        data.bindStage(null, stage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage value) {
                modifyStage2(2, value, false);
            }
        });
    }

    /**
     * 通知客户
     */
    public void openNotifyCustomer() {
        // Works only for the current stage, with a valid mobile, while the result footer is
        // visible. CustomerRoleManager attaches any known customer role to the notify object.
        if (stage != null && PhoneUtils.isMobile(stage.getMobile())
                && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
            sendNotify.setMobile(stage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);

            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", 0);
            intent.putExtra("mobile", sendNotify.getMobile());
            // Role fields go into the intent only when they are non-empty. The nickname is added
            // only together with a cid, the group name only with a gid, and localId only for a
            // role already saved locally. The result comes back with request code 23.
            if (sendNotify.getRole() != null) {
                if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                    intent.putExtra("cid", sendNotify.getRole().getCid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        intent.putExtra("nickName", sendNotify.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                    intent.putExtra("gid", sendNotify.getRole().getGid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                        intent.putExtra("group_name", sendNotify.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getRemark())) {
                    intent.putExtra("remark", sendNotify.getRole().getRemark());
                }
                if (sendNotify.getRole().isSaved()) {
                    intent.putExtra("localId", sendNotify.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intent, 23);
        }
    }

    /**
     * 打印当前的运单
     */
    public void printCurrentStage() {
        if (stage != null) {
            printStage(stage);
        }
    }

    /**
     * Reads the paper style and time flag on the calling thread, then picks the printer language
     * on the BridgeHelper executor. Each of the six known PrinterCommand values maps to its
     * PrinterCommandType and printStageLabel.
     */
    public void printStage(final PostStage postStage) {
        final PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(setting.getPaperStyle());
        final int showPrintTime = setting.getShowPrintTime();
        executor = BridgeHelper.getInstance();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null &&
                        DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                        printStageLabel(postStage, paperStyle,
                                showPrintTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else {
                        // An unknown command language or a missing or unconnected printer is
                        // reported through printHandler, since the toast must come from the
                        // handler rather than the executor thread.
                        printHandler.obtainMessage(4).sendToTarget();
                    }
                } else {
                    printHandler.obtainMessage(3).sendToTarget();
                }
            }
        });
    }

    /**
     * Works out the number for the chosen mode and posts the new stock entry to newstage/index.
     * The PostStage built here is local; it reaches the stage field only through setStage, which
     * the stock callbacks use.
     */
    public void submitStage(ScanCodeBean bean) {
        String mobile = bean.getPhone();
        String barcode = bean.getBarcode();

        PostStage stage = new PostStage();

        //计算运单的strano
        int inputNoType = stranoModeIndex + 1;
        String inputStrack = strack;
        String inputStrano = strano;
        String inputStrack1 = strack1;
        String inputStrack2 = strack2;

        switch (inputNoType) {
            // Example: mobile "13800001234" gives "1234"; a phone shorter than four characters is
            // used whole. Mode 4 does the same with the waybill.
            case 3: {//手机后四位
                if (mobile.length() < 4) {
                    inputStrano = mobile;
                } else {
                    inputStrano = mobile.substring(mobile.length() - 4);
                }
                break;
            }
            case 4: {//单号后四位
                if (barcode.length() < 4) {
                    inputStrano = barcode;
                } else {
                    inputStrano = barcode.substring(barcode.length() - 4);
                }
                break;
            }
            // Basket mode uses the stored basket number and sends empty shelf fields.
            case 6: {//驿站筐
                inputStrano = AppSettings.getYzkNum();
                inputStrack = "";
                inputStrack1 = "";
                inputStrack2 = "";
                break;
            }
            default: {//编号递增  编号递减  日期+递增
                // Modes 1, 2 and 5 need a stored number; without one the form is cleared and
                // nothing is sent.
                if (StringUtils.isEmpty(inputStrano)) {
                    getView().clearForm();
                    getView().showToast("请先输入编号", Gravity.CENTER);
                    return;
                }
                break;
            }
        }
        //正在入库打个标记
        scanPending = true;
        Map<String, Object> map = new HashMap<>();
        // is_fix_eid is based on the spinner's selected entry, not on a courier guessed by
        // ExpressMatcher.
        if (ExpressValidator.isValidExpress(expressResult.getList().get(getView().getSpinner().getSelectIndex()))) {
            map.put("is_fix_eid", 1);
        }
        if (!StringUtils.isEqual("-1", expressEid) && !StringUtils.isEmpty(expressEid)) {
            map.put("eid", expressEid);
        }

        map.put("mtype", 0);
        map.put("mobile", mobile);
        map.put("ticket_no", barcode);
        map.put("no_type", inputNoType);
        map.put("strack", inputStrack);
        map.put("strano", inputStrano);
        map.put("strack1", inputStrack1);
        map.put("strack2", inputStrack2);

        // is_bds follows the preview flag at the moment of sending.
        if (isPreviewVisible()) {
            map.put("is_bds", 1);
        }

        // The stage takes its courier name from the spinner entry and its eid from the resolved
        // expressEid. The stage travels to the callback only to show and print the result.
        String eName = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        stage.setEid(expressEid);
        stage.setEname(eName);
        stage.setMobile(mobile);
        stage.setTicket_no(barcode);
        stage.setStrack(inputStrack);
        stage.setStrano(inputStrano);
        stage.setMtype(0);
        stage.setIs_third("0");
        stage.setStype("0");

        map.put("over_refuse", overRefuse);

        // Message 6 goes out and a non-cancellable progress dialog is shown before the request.
        // PostStageCallback also gets the number mode so it can refresh the matching fields.
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("入库中", false, false);
        PostStageCallback callback = new PostStageCallback(this, getView().getActivity(), bean, barcode, stage, eName, inputNoType);
        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/")
                .setPath("newstage/index")
                .addParams(map)
                .post()
                .setRequestId("newstage/index")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Releases the camera helper and drops it, so later start and stop calls do nothing until
     * initPhotoHelper runs again.
     */
    public void releaseHelper() {
        if (photoHelper != null) {
            photoHelper.release();
            photoHelper = null;
        }
    }

    /**
     * Posts message 7 to the view's handler at once; resumeScanDelayed posts it after 1000 ms.
     */
    public void resumeScan() {
        getView().getHandler().sendEmptyMessage(7);
    }

    public void resumeScanDelayed() {
        getView().getHandler().sendEmptyMessageDelayed(7, 1000L);
    }

    /**
     * Drops the current stage and courier list, stops and releases the media player, shuts down
     * the print executor and releases the camera helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtils.isEmpty(yid)) {
            yid = "";
        }
        if (stage != null) {
            stage = null;
        }
        if (expressResult != null) {
            expressResult.setList(null);
            expressResult = null;
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (executor != null) {
            executor.shutdown();
        }

        releaseHelper();
    }

    /**
     * Removes the cached responses of these four request ids so the next calls go back to the
     * network.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpRequest.removeCache("upload/srmiandan");
        HttpRequest.removeCache("express/index");
        HttpRequest.removeCache("stage/index");
        HttpRequest.removeCache("stage/editInfo");
    }

    /**
     * Builds a fresh dialog on each call from the cached dsAndLabels. Closing it resumes scanning.
     * A collection toggle goes through onExpressCollectToggle, and a picked label replaces the
     * current mark.
     */
    public void showExpressSettingDialog() {
        expressSettingDialog = new ExpressSettingDialog(getView().getActivity(), dsAndLabels);
        expressSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    resumeScan();
                }
            }
        });
        expressSettingDialog.showDialog(new ExpressSettingDialog.ExpressSettingListener() {
            @Override
            public void onDsChanged(int newValue) {
                onExpressCollectToggle(newValue, expressSettingDialog);
            }

            @Override
            public void onLabelSelected(ExpressLabelBean.LabelsDTO selected) {
                markText = selected.getName();
                labelId = selected.getLabelId();
                refreshMarkText();
            }
        });
        // Called after showDialog so the switch shows the current preview flag.
        expressSettingDialog.setDsOpen(isPreviewVisible());
    }

    /**
     * Only in the increment and decrement modes (index 0 and 1) with an empty number does the
     * first scan open the numbering settings and stop. Later calls always return false, even if
     * the number is still empty.
     */
    private boolean checkEidMissing() {
        if (!pickupCodeWarned) {
            if (TextUtils.isEmpty(strano) && (stranoModeIndex == 0 || stranoModeIndex == 1)) {
                openPickupCodeSettings("请先设置编号");
                pickupCodeWarned = true;
                return true;
            }
            return false;
        }
        return false;
    }

    @Deprecated
    private void editCollectOpen(int open, ExpressSettingDialog dialog) {
        HttpRequest.removeCache("stage/editjrkbdsopen");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        getView().showToast(msg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().getDateView().setVisibility(open == 1 ? View.VISIBLE : View.GONE);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                    if (dialog != null) {
                        dialog.setDsOpen(open == 1);
                    }
                } else if (result.getCode() == 409) {
                    new TipDialog(getView().getActivity(), "温馨提示", "当前暂未开通代收功能,请开通后设置！", "取消", "去开通")
                            .showDialog(new TipDialog.TipDialogListener() {
                                @Override
                                public void onConfirm() {
                                    getView().getDateView().setVisibility(open == 1 ? View.VISIBLE : View.GONE);
                                    getView().getActivity().startActivity(new Intent(getView().getActivity(), CollectionManageActivity.class));
                                }

                                @Override
                                public void onCancel() {
                                    loadDsAndLabels(false);
                                }
                            });
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "设置失败");
                }
            }

            @Override
            public String convertData(String response) {
                return response;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("jrkbds_open", open);
        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/editjrkbdsopen")
                .addParams(map)
                .post()
                .setRequestId("stage/editjrkbdsopen")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Type 1 revokes and type 2 edits the waybill held in the stage field. The yid always comes
     * from that field, so stage must be set. The edited values come from the value parameter and
     * are sent only for type 2.
     */
    public void modifyStage2(int type, PostStage value, boolean preventFrozenAccount) {

        HttpRequest.removeCache("stage/editInfo");

        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2((type == 1 ? "撤销中..." : "修改中..."), false, false);

        ModifyStageCallback callback = new ModifyStageCallback(this, getView().getActivity(), value, type);

        Map<String, Object> map = new HashMap<>();
        map.put("yid", stage.getYid());//运单id
        map.put("type", type);//操作类型：1撤销运单，2修改运单信息
        if (type == 2) {
            map.put("mobile", value.getMobile());//手机号
            map.put("mtype", value.getMtype());
            map.put("ticket_no", value.getTicket_no());//运单号
            map.put("strack", value.getStrack());//货架信息
            map.put("strano", value.getStrano());//编号
            map.put("eid", value.getEid());
            // over_refuse is 1 only when the caller passes preventFrozenAccount.
            map.put("over_refuse", preventFrozenAccount ? 1 : 0);
        }

        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(map)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    @SuppressLint("SetTextI18n")
    public void refreshSetting() {
        setting = LitePal.findFirst(SettingLitepal.class);
        stranoModeIndex = setting.getStranoMode() - 1;
        if (setting.getStranoMode() == 3 || setting.getStranoMode() == 4) {
            getView().getFieldAt(1).setText("编号：" + stranoModes[stranoModeIndex]);
        } else {
            strano = setting.getStrano();
            if (setting.getStranoMode() == 5) {
                // "无" marks an empty part; any part containing that character is passed to
                // buildCode as null, together with the user's uid, its counter and whether the
                // account type is 1.
                String showStrack = StringUtils.isEmpty(setting.getStrack1()) ? "无" : setting.getStrack1();
                String showStano = StringUtils.isEmpty(setting.getStrack2()) ? "无" : setting.getStrack2();
                strano = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(),
                        showStrack.contains("无") ? null : showStrack,
                        showStano.contains("无") ? null : showStano,
                        AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                        setting.getAccountType() == 1
                );
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoModeIndex], strano));
            } else if (setting.getStranoMode() == 6) {
                getView().getFieldAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
            } else {
                if (StringUtils.isEmpty(strano)) {
                    getView().getFieldAt(1).setText("编号：未填写");
                } else {
                    getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoModeIndex], strano));
                }
            }
        }
        String strack1 = StringUtils.isEmpty(setting.getStrack1()) ? "" : setting.getStrack1();
        String strack2 = StringUtils.isEmpty(setting.getStrack2()) ? "" : setting.getStrack2();
        this.strack1 = StringUtils.isEmpty(setting.getStrack1()) ? "" : setting.getStrack1();
        this.strack2 = StringUtils.isEmpty(setting.getStrack2()) ? "" : setting.getStrack2();
        // The joined shelf is set on the in-memory row only; saveSetting is what writes it to the
        // database.
        setting.setStrack(strack1 + strack2);
        strack = setting.getStrack();

        // The submit button is shown only in basket mode (6).
        getView().getSubmitButton().setVisibility(View.GONE);
        if (setting.getStranoMode() == 6) {
            getView().getFieldAt(0).setText("驿站筐固定模式");
            getView().getSubmitButton().setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(strack)) {
            if (setting.getStranoMode() == 5) {
                getView().getFieldAt(0).setText("货架：无");
            } else {
                getView().getFieldAt(0).setText("货架：未填写");
            }
        } else {
            getView().getFieldAt(0).setText("货架：" + strack);
        }
        updateNumberLabel();
    }

    /**
     * Works out the two field labels from the mode. Example: mode 5 with an empty shelf shows
     * "货架：无", mode 3 shows its mode name as the number, and mode 6 shows the stored basket number.
     */
    void updateNumberLabel() {
        if (getView() == null) {
            return;
        }
        String shelfLabel = "未填写";
        if (setting != null && setting.getStranoMode() == 6) {
            shelfLabel = "驿站筐固定模式";
        } else if (!StringUtils.isEmpty(strack)) {
            shelfLabel = strack;
        } else if (setting != null && setting.getStranoMode() == 5) {
            shelfLabel = "无";
        }

        String numberLabel = "未填写";

        if (setting != null && (setting.getStranoMode() == 3 || setting.getStranoMode() == 4)) {
            numberLabel = stranoModes[stranoModeIndex];
        } else if (setting != null && setting.getStranoMode() == 6) {
            numberLabel = AppSettings.getYzkNum();
        } else if (!StringUtils.isEmpty(strano)) {
            numberLabel = strano;
        }

        getView().getFieldAt(0).setText("货架：" + shelfLabel);
        getView().getFieldAt(1).setText("编号：" + numberLabel);
    }

    /**
     * Builds the local code first so a label is available at once, then asks the server for the
     * last number used on this shelf.
     */
    private void loadEncodedNumber(String strack1, String strack2) {
        strano = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(),
                strack1,
                strack2,
                AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                setting.getAccountType() == 1
        );
        requestLastShelf(strack1, strack2);
    }

    /**
     * The reply replaces strano and refreshes the labels. Cancel and failure close the progress
     * dialog and resume scanning, leaving the locally built code in place. The new number is not
     * saved here.
     */
    private void requestLastShelf(String strack1, String strack2) {

        HttpRequest.removeCache("stage/lastshelf");

        getView().showDialog2("获取中...", false, false);
        ResultCallback2<HttpYzDzBean> dzCallback = new ResultCallback2<HttpYzDzBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    resumeScan();
                }
            }

            @Override
            public HttpYzDzBean convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        getView().showToast(msg, Gravity.CENTER);
                    }
                    resumeScan();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    strano = result.getData().getStrano();
                    getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoModes[stranoModeIndex], strano));
                    updateNumberLabel();
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("strack1", strack1);
        map.put("strack2", strack2);

        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/lastshelf")
                .addParams(map)
                .post()
                .setRequestId("stage/lastshelf")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(dzCallback);
    }

    private void startPhotoHelper(String name) {
        if (photoHelper != null) {
            photoHelper.capture(name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each return to the screen reloads the settings, since the numbering settings screen may have
     * changed them, and fetches open/postback again.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSetting();
        requestPostBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        /*打印机连接显示*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_query_printer_state");
        intentFilter.addAction("action_connect_state");
        // Must stay paired with the unregisterReceiver call in onStop.
        getView().getActivity().registerReceiver(connectStateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(connectStateReceiver);
    }

    public void stopPhotoHelper() {
        if (photoHelper != null) {
            photoHelper.stop();
        }
    }

    /**
     * The image view's tag holds the path that onImageClick opens later. When shown, the image
     * loads with memory and disk caching off, so a reused path always shows the new file.
     */
    public void showStageImage(String stageImg, boolean neverShow) {

        ImageView imgPhoto = getView().getImageView();

        imgPhoto.setTag(stageImg);
        if (!neverShow) {
            imgPhoto.setVisibility(View.VISIBLE);
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getView().getActivity())
                    .load(stageImg)
                    .skipMemoryCache(true))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imgPhoto);
        }

        // For a remote path, a timestamp query is appended to the tag so the preview dialog
        // fetches the current image; a local path stays as it is.
        if (!ImgUploadUtil.isLocalPath(stageImg)) {
            imgPhoto.setTag(stageImg + "?" + CameraUtils2.getTimestamp());
        } else {
            imgPhoto.setTag(stageImg);
        }

        getView().getLabelAt(5).setText("立即查看");
        resumeScanDelayed();
    }

    /**
     * Turning the option on needs a confirmation. The dialog switch is set back to off at once and
     * only goes on, together with the preview flag, when the user confirms. Turning it off needs
     * no confirmation.
     */
    private void onExpressCollectToggle(int newValue, ExpressSettingDialog dialog) {
        if (newValue == 1) {
            new TipDialog(getView().getActivity(), "温馨提示", "开启后，仅对下一单入库不代收，如有多次需求，请关闭代收管理！", "取消", "确定开启")
                    .showDialog(new TipDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (dialog != null) {
                                dialog.setDsOpen(newValue == 1);
                            }
                            setPreviewVisible(newValue == 1);
                        }

                        @Override
                        public void onCancel() {
                            setPreviewVisible(false);
                        }
                    });
            if (dialog != null) {
                dialog.setDsOpen(false);
            }
        } else {
            setPreviewVisible(false);
        }
    }

    /**
     * With change == true it only reopens the setting dialog with the cached data and returns.
     * Otherwise it fetches stage/bdsandlabels, takes the mark from the last label, shows the
     * bottom container and rebinds an open setting dialog.
     */
    public void loadDsAndLabels(boolean change) {
        getView().getHandler().sendEmptyMessage(6);
        if (change) {
            showExpressSettingDialog();
            return;
        }

        HttpRequest.removeCache("stage/bdsandlabels");


        getView().showDialog2("获取中...", false, false);

        ResultCallback2<DsAndLabelBean> callback = new ResultCallback2<DsAndLabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public DsAndLabelBean convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<DsAndLabelBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("获取失败", Gravity.CENTER);
                    } else {
                        getView().showToast(msg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<DsAndLabelBean> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    dsAndLabels = result.getData();
                    labelId = dsAndLabels.getLastLabel().getLabelId();
                    getView().getBottomContainer().setVisibility(View.VISIBLE);
                    markText = dsAndLabels.getLastLabel().getName();
                    refreshMarkText();
                    if (change) {
                        showExpressSettingDialog();
                    }
                    if (expressSettingDialog != null && expressSettingDialog.isShowing()) {
                        expressSettingDialog.bindData(dsAndLabels);
                    }
                }
            }
        };

        HashMap<String, Object> postMap = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/bdsandlabels")
                .addParams(postMap)
                .post()
                .setRequestId("stage/bdsandlabels")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * The remark view falls back to "标记" when no label name is set.
     */
    private void refreshMarkText() {
        if (getView() == null) return;
        getView().getEmailView().setText(markText);
        getView().getRemarkView().setText(TextUtils.isEmpty(markText) ? "标记" : markText);
    }

    /**
     * 获取快递公司列表
     */
    public void loadExpressList() {
        if (getView() == null) {
            return;
        }
        HttpRequest.removeCache("express/index");
        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public HttpPostExpressResult convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<HttpPostExpressResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                initSpinnerFromDb();
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    List<PostExpress> expresses = expressResult.getList();
                    getView().getSpinner().setItems(expresses);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(msg)) {
                    msg = "获取失败";
                }
                getView().showToast(msg, Gravity.CENTER);
                initSpinnerFromDb();
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    List<PostExpress> expresses = expressResult.getList();
                    getView().getSpinner().setItems(expresses);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "快递公司获取失败，请重新获取" : result.getMessage(), Gravity.CENTER);
                    return;
                }
                if (result.getData() == null || result.getData().getList() == null) {
                    initSpinnerFromDb();
                    if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                        List<PostExpress> expresses = expressResult.getList();
                        getView().getSpinner().setItems(expresses);
                    }
                    return;
                }

                // The list's contents are replaced in place, so the same list object stays in use.
                // The "auto detect" entry with eid "0" is then put at index 0, stored in the cache
                // and shown.
                if (expressResult == null) {
                    expressResult = result.getData();
                } else {
                    List<PostExpress> lists = expressResult.getList();
                    lists.clear();
                    lists.addAll(result.getData().getList());
                }
                List<PostExpress> putPostList = expressResult.getList();
                PostExpress otherExpress = new PostExpress();
                otherExpress.setEid("0");
                otherExpress.setName("自动识别");
                putPostList.add(0, otherExpress);
                saveExpressList(putPostList);
                getView().getSpinner().setItems(putPostList);
                //默认快递公司选择
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (null != setting && !StringUtils.isEmpty(setting.getEid())) {
                    for (int i = 0, size = putPostList.size(); i < size; i++) {
                        if (StringUtils.isEqual(putPostList.get(i).getEid(), setting.getEid())) {
                            getView().getSpinner().setSelectIndex(i);
                            selectedExpressName = putPostList.get(i).getName();
                            selectedExpressIndex = i;
                            break;
                        }
                    }
                }
            }
        };
        new HttpRequest.Builder().post()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("express/index")
                .setRequestId("express/index")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    void updateScannedText() {
        getView().getLabelAt(0).setText("已扫描件数：" + scannedCount);
    }

    /**
     * Created with the presenter so that print results from the executor thread appear as toasts
     * through it: 3 means no connected printer, 4 an unknown command language, and 5 a USB detach.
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
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null
                            && !DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].closePort(printerIndex);
                        getView().showToast("成功断开连接", Gravity.CENTER);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only when the manager, its port and its reader all exist. The reader is cancelled
     * before the port closes, and the port is cleared so the next connect starts fresh.
     */
    private void closePrinterConnection() {
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null
                && DeviceConnFactoryManager2.getManagers()[printerIndex].port != null
                && DeviceConnFactoryManager2.getManagers()[printerIndex].reader != null) {
            DeviceConnFactoryManager2.getManagers()[printerIndex].reader.cancel();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port.close();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port = null;
        }
    }

    /**
     * Handles the printer picker result. With printing off, or when the picker returns no data,
     * the current connection is closed. Otherwise the Bluetooth address and name from the intent
     * replace the manager in slot 0, and the port is opened on the executor.
     */
    public void reconnectPrinter(Intent data) {
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            closePrinterConnection();
            if (executor != null) {
                executor.shutdown();
            }
        } else {
            getView().getContainer().setVisibility(View.GONE);
            if (!BluetoothUtils.isEnabled()) {
                getView().showToast("请打开蓝牙", Gravity.CENTER);
                return;
            }
            if (data == null) {
                getView().getContainer().setVisibility(View.GONE);
                closePrinterConnection();
                if (executor != null) {
                    executor.shutdown();
                }
                return;
            }
            closePrinterConnection();
            macAddress = data.getStringExtra("address");
            deviceName = data.getStringExtra("name");
            new DeviceConnFactoryManager2.Builder()
                    .setId(printerIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .setName(deviceName)
                    .build();
            String message = "onActivityResult: 连接蓝牙" + printerIndex;
            executor = BridgeHelper.getInstance();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                }
            });
        }
    }

    /**
     * Same steps as reconnectPrinter, but it uses the address and name stored in the settings. The
     * container stays hidden until a connect-state broadcast shows it.
     */
    public void connectPrinter() {
        if (setting.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);

            closePrinterConnection();
            if (executor != null) {
                executor.shutdown();
            }
        } else {
            getView().getContainer().setVisibility(View.GONE);

            if (!BluetoothUtils.isEnabled()) {
                getView().showToast("请打开蓝牙", Gravity.CENTER);
            } else {
                deviceName = (setting.getDeviceName());

                macAddress = (setting.getMacAddress());

                closePrinterConnection();
                /***  将最新的数据设置到DeviceConnFactoryManager中  **/
                new DeviceConnFactoryManager2.Builder()
                        .setId(printerIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(macAddress)
                        .setName(deviceName)
                        .build();
                String message = "onActivityResult: 连接蓝牙" + printerIndex;
                /***  打开端口  **/
                executor = BridgeHelper.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                    }
                });
            }
        }
    }

    /**
     * Runs on the executor thread. With no preview type it builds the plain label. Otherwise it
     * fills the shared printModel with the shelf, courier, number, waybill and the user's invite
     * code and QR code. The bytes are sent only when slot 0 has a manager.
     */
    private void printStageLabel(PostStage postStage, PrintPaperStyle paperStyle, boolean isShowTime, PrinterCommandType printerCommandType) {
        Vector<Byte> datas;
        PrintPreviewType printPreviewType = PrintPreviewType.typeOf(setting.getPrintPreviewType());
        if (printPreviewType == PrintPreviewType.PrintPreviewTypeNone) {
            datas = PrintLayoutUtils.buildLabel(postStage, paperStyle, isShowTime);
        } else {
            printModel.shelfNumber = postStage.getStrack();
            printModel.name = postStage.getEname();
            printModel.number = postStage.getStrano();
            printModel.barCodeString = postStage.getTicket_no();
            printModel.isShowTime = isShowTime;
            printModel.inviteCode = getView().getUserInfo().invite_code;
            printModel.QRCodeString3 = getView().getUserInfo().qrcode;
            datas = PrintLayoutUtils.buildPrintData(printModel, printPreviewType, paperStyle, printerCommandType);
        }
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getManagers()[printerIndex].sendDataImmediately(datas);
    }

    /**
     * A dialog with only a confirm button that cannot be cancelled. The dismiss listener, set
     * after show, posts message 7 when it closes.
     */
    public void showAlert(String message) {
        ConfirmDialog con = new ConfirmDialog(getView().getActivity());
        con.setCancelable(false);
        con.setCanceledOnTouchOutside(false);
        con.setTexts("驿站提示", message, "确定", "");
        con.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel(ConfirmDialog t) {
            }

            @Override
            public void onConfirm(ConfirmDialog t) {
                t.dismiss();
            }
        });
        con.show();
        con.setOnDismissListener(dialog -> onAlertDismissed(dialog));
    }

    private void onAlertDismissed(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * With no image tagged yet, it runs the photo-limit check, which can lead to takePhoto. A
     * local path is shown only if the file exists, and a remote path is shown from the URL.
     * Closing the preview posts message 7.
     */
    public void onImageClick() {
        String tag = (String) getView().getImageView().getTag();
        if (StringUtils.isEmpty(tag)) {
            PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1, (granted, confirmed, message) -> onPermissionResult(granted, confirmed, message));
            return;
        }
        getView().getHandler().sendEmptyMessage(6);
        ImagePreviewDialog viewDialog = new ImagePreviewDialog(getView().getActivity());
        viewDialog.setOnDismissListener(dialog -> onLoadingDismissed(dialog));
        if (ImgUploadUtil.isLocalPath(tag)) {
            File f = new File(tag);
            if (f.exists()) {
                viewDialog.show();
                viewDialog.showLocalImage(f);
            } else {
                getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
            }
        } else {
            viewDialog.show();
            viewDialog.showImageUrl(tag);
        }
    }

    private void onLoadingDismissed(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Moves the captured file to a name derived from the waybill id, then saves and uploads it.
     * Any exception is only printed.
     */
    public void uploadPhoto(PostStage stage, File f) {
        String imageName = ImgUploadUtil.withSuffix101(stage.getYid());
        File path = ImgUploadUtil.getPictureFile(getView().getActivity(), imageName);
        f.renameTo(path);

        try {
            ImgUploadUtil.saveAndUpload(stage, imageName, path, "0", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the auto photo at scan_ticket.jpg in the app's external pictures folder. A missing
     * or empty file gives a toast and message 7. Otherwise the image is compressed in place with a
     * watermark of the waybill number and courier, then uploaded.
     */
    void savePhoto(PostStage postStage) {
        yid = postStage.getYid();
        String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File f = new File(dir + "/scan_ticket.jpg");
        if (!(f.exists() && f.isFile() && f.length() > 0)) {
            getView().showToast("自动拍照失败", Gravity.CENTER);
            getView().getHandler().sendEmptyMessage(7);
        } else {
            ImageUtil.compressImageFile(f.getAbsolutePath(), true, ImageUtil.buildWatermarkText(postStage.getTicket_no(), postStage.getEname()));
            uploadPhoto(postStage, f);
        }
    }

    /**
     * noType 1 fills the result footer from the stage. noType 2 clears it after a revoke. Both
     * read the stage field, so setStage must come first.
     */
    void refreshStageFields(int noType) {
        if (noType == 1) {
            getView().getRemarkView().setText(markText);
            getView().getLabelAt(1).setText(stage.getStrack() + stage.getStrano());
            getView().getLabelAt(3).setText((!StringUtils.isEmpty(stage.getEname()) ? stage.getEname() + " " : "") + stage.getTicket_no());
            getView().getLabelAt(4).setText(stage.getMobile());
            if (getView().getFooterLayout().getVisibility() != View.VISIBLE) {
                getView().getFooterLayout().setVisibility(View.VISIBLE);
            }
            // With the auto-photo switch "1", label 5 offers to view the photo in the primary dark
            // colour; otherwise it offers to take a photo in red.
            if ("1".equals(getView().getUserInfo().getInStageAutoPhoto_switch())) {
                getView().getLabelAt(5).setText("立即查看");
                if (getView().getActivity() != null) {
                    int colorRes = getView().getActivity().getResources().getColor(R.color.colorPrimaryDark);
                    getView().getLabelAt(5).setTextColor(colorRes);
                }
            } else {
                if (getView().getActivity() != null) {
                    int colorRes = getView().getActivity().getResources().getColor(R.color.red_new);
                    getView().getLabelAt(5).setTextColor(colorRes);
                }
                getView().getLabelAt(5).setText("立即拍照");
            }
            if (setting.getOpenPrint() == 1) {
                getView().getLabelAt(6).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(6).setVisibility(View.GONE);
            }
            refreshCustomerBadge();
        } else if (noType == 2) {
            // The session count goes down on a revoke unless the stage's station_type is 1.
            if (stage.getStation_type() != 1) {
                scannedCount--;
            }
            getView().getLabelAt(1).setText("");
            getView().getLabelAt(2).setVisibility(View.GONE);
            getView().getLabelAt(3).setText("");
            getView().getLabelAt(4).setText("");
            getView().getFooterLayout().setVisibility(View.GONE);
            getView().getImageView().setVisibility(View.GONE);
            getView().getImageView().setTag(null);
            updateScannedText();
            yid = null;
        }
    }

    /**
     * Sets the customer badge from the role attached for the stage's mobile, checked in this
     * order: whitelist (red icon), blacklist (black icon), any cid (green circle with the group's
     * first character), and otherwise the plain background, where a role without a mobile sets
     * isNewCustomer.
     */
    public void refreshCustomerBadge() {
        if (stage != null && PhoneUtils.isMobile(stage.getMobile())
                && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
            sendNotify.setMobile(stage.getMobile());

            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);

            if (sendNotify.getRole() == null) {
                ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
            } else {
                ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
                isNewCustomer = false;
                if (StringUtils.isEqual("白名单", sendNotify.getRole().getGroup_name())
                        && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.GONE);
                    getView().getArrowView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setImageResource(R.drawable.icon_customer_red);
                    if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                    }
                } else if (StringUtils.isEqual("黑名单", sendNotify.getRole().getGroup_name())
                        && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.GONE);
                    getView().getArrowView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setImageResource(R.drawable.icon_customer_black);
                    if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                    }
                } else if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                    getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                    getView().getCircleView().setVisibility(View.VISIBLE);
                    getView().getArrowView().setVisibility(View.GONE);
                    if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    } else {
                        // 分组名取首字显示
                        String subgroupName = sendNotify.getRole().getGroup_name().substring(0, 1);
                        if (sendNotify.getRole().getGroup_name().contains("未分组")) {
                            getView().getCircleView().setVisibility(View.INVISIBLE);
                        }
                        getView().getCircleView().setText(subgroupName);
                    }
                    if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        getView().getTitleView().setText("老客户");
                    } else {
                        getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                    }
                    getView().getCircleView().setCircleColor(Color.parseColor("#4cd964"));
                } else {
                    if (!StringUtils.isEmpty(sendNotify.getRole().getMobile())) {
                        getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    } else {
                        isNewCustomer = true;
                        getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                    }
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                    getView().getArrowView().setVisibility(View.GONE);
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
            }
        }
    }

    public PostStage currentStage() {
        return stage;
    }

    /**
     * Writes the current shelf and number back to the stored setting row.
     */
    public void saveSetting() {
        setting.setStrack(strack);
        setting.setStrano(strano);
        setting.saveOrUpdate();
    }

    /**
     * The cached courier table is always emptied first, and rows are written only when at least
     * one entry has an eid.
     */
    private void saveExpressList(List<PostExpress> expresses) {
        //保存到本地
        List<PostExpressLitepal> litepals = new ArrayList<>();
        for (PostExpress expL : expresses) {
            if (expL != null && !StringUtils.isEmpty(expL.getEid())) {
                litepals.add(new PostExpressLitepal(expL.getEid(), expL.getName()));
            }
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (litepals.size() > 0) {
            LitePal.saveAll(litepals);
        }
    }

    /**
     * Stores the courier's eid as the default that loadExpressList and selectDefaultExpress
     * select.
     */
    private void saveSelectedExpress(PostExpress express) {
        setting = LitePal.findFirst(SettingLitepal.class);
        if (null == setting) {
            setting = new SettingLitepal();
        }
        setting.setEid(express.getEid());
        setting.saveOrUpdate("eid=?", setting.getEid());

    }

    /**
     * Returns true only for an entry that is null or has an empty eid. A valid courier returns
     * false, and the selection is instead made from the confirm dialog by saving the default and
     * selecting it again. Any intercept ticket with that eid, whatever its type, gives the
     * stronger warning.
     */
    private boolean checkInterceptAndSelect(NiceSpinner spinner, int index) {
        if (expressResult == null || expressResult.getList() == null
                || expressResult.getList().size() <= index) {
            return false;
        }
        final PostExpress expressListDTO = expressResult.getList().get(index);
        if (expressListDTO == null || StringUtils.isEmpty(expressListDTO.getEid())) {
            return true;
        }
        List<ExpressTicketList.Ticket> interceptTickets = MmkvStore.getInstance().getInterceptTickets();
        boolean hasIntercept = false;
        String interceptName = "";
        for (int j = 0; j < interceptTickets.size(); j++) {
            if (interceptTickets.get(j).getEid().equals(expressListDTO.getEid())) {
                hasIntercept = true;
                interceptName = expressListDTO.getName();
                break;
            }
        }
        if (hasIntercept) {
            DialogUtil.showTip(getView().getActivity(), "快递公司拦截", String.format("入库拦截中设置了%s拦截,是否继续?", interceptName), new ConfirmDialog.Listener() {
                @Override
                public void onCancel(ConfirmDialog t) {
                    t.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog t) {
                    spinner.dismissPopup();
                    t.dismiss();
                    saveSelectedExpress(expressListDTO);
                    selectDefaultExpress();
                }
            });
        } else {
            DialogUtil.showTip(getView().getActivity(), "温馨提示", String.format("当前选择了%s,是否确定？", expressListDTO.getName()), new ConfirmDialog.Listener() {
                    @Override
                    public void onCancel(ConfirmDialog t) {
                        t.dismiss();
                    }

                    @Override
                    public void onConfirm(ConfirmDialog t) {
                        spinner.dismissPopup();
                        t.dismiss();
                        saveSelectedExpress(expressListDTO);
                        selectDefaultExpress();
                    }
                });
        }
        return false;
    }

    /**
     * Gives the spinner its item names from expressResult, with an empty name for an index out of
     * range, and sends every pick through checkInterceptAndSelect.
     */
    public void bindSpinner() {
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int index) {
                if (expressResult != null && expressResult.getList() != null
                        && expressResult.getList().size() > index) {
                    return expressResult.getList().get(index)
                            .getName();
                }
                return "";
            }
        });
        getView().getSpinner().setSelectedConfirmListener(new NiceSpinner.SelectedConfirmListener() {
            @Override
            public boolean confirmSelection(int index) {
                return checkInterceptAndSelect(getView().getSpinner(), index);
            }
        });
    }

    /**
     * Uses the setting row that saveSelectedExpress just reloaded. If no entry matches, the
     * spinner does not change.
     */
    private void selectDefaultExpress() {
        List<PostExpress> expresses = expressResult.getList();
        for (int j = 0; j < expresses.size(); j++) {
            if (StringUtils.isEqual(expresses.get(j).getEid(), setting.getEid())) {
                getView().getSpinner().setSelectIndex(j);
                selectedExpressName = expresses.get(j).getName();
                selectedExpressIndex = j;
                break;
            }
        }
    }

    /**
     * Failures and cancellations are ignored. On success the first list entry's name, station code
     * and stage name are copied into MmkvStore.
     */
    private void requestPostBack() {
        HttpRequest.removeCache("open/postback");
        ResultCallback2<PostBackBean> callback = new ResultCallback2<PostBackBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String msg) {
            }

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
                            PostBackBean.ListDTO first = list.get(0);
                            MmkvStore.getInstance().setPostName(first.getName());
                            MmkvStore.getInstance().setStationCode(first.getStationcode());
                            MmkvStore.getInstance().setStageName(first.getStageName());
                        }
                    }
                }
            }

            @Override
            public PostBackBean convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<PostBackBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/")
                .setPath("open/postback")
                .post()
                .setRequestId("open/postback")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void setPreviewVisible(boolean visible) {
        previewVisible = visible;
        getView().getDateView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExemptFlag(boolean flag) {
        exemptFlag = flag;
    }


    /**
     * Only in basket mode (index 5) and only for input starting with "&#". Every "&#" is removed,
     * so "&#A-01" becomes "A-01", which is stored as the basket number if it passes the hyphen
     * format check.
     */
    public void onInputNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (stranoModeIndex == 5 && input.startsWith("&#")) {
            String temp = input.replace("&#", "");
            if (SmsTemplateUtils.isValidHyphenated(temp)) {
                getView().getFieldAt(1).setText(String.format("编号:(%s)", temp));
                AppSettings.setYzkNum(temp);
                updateNumberLabel();
            } else {
                getView().showError("编号不符合编号规则");
            }
        }
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Checks the yid field, but names the photo from the current stage's yid. The result comes
     * back with request code 164.
     */
    public void takePhoto() {
        if (StringUtils.isEmpty(yid)) {
            getView().showToast("你的快件未入库！", Gravity.CENTER);
            return;
        }
        //跳相机
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        String currentYid = stage.getYid();
                        String imageName = ImgUploadUtil.withSuffix101(currentYid);
                        Logger.write("准备去拍照;yid:" + currentYid + ";pictureName:" + imageName);
                        CameraUtils2.openCamera(getView().getActivity(), imageName, 164);

                    }

                    @Override
                    public void onDenied(List<String> denieds, String tips, boolean isNotAllow) {
                        PermissionDeniedToast.showDeniedToast(this, denieds, tips, isNotAllow);
                    }
                });
    }

    /**
     * Opens the numbering settings with type 0; the result comes back with request code 2.
     */
    public void openPickupCodeSettings(String message) {
        Intent intent = new Intent(getView().getActivity(), PickupCodeSettingsActivity1.class);
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("message", message);
        }
        getView().getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Accessors for the stock-in and edit callbacks (PostStageCallback, ModifyStageCallback).
     */
    public void setStage(PostStage stage) {
        this.stage = stage;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public SettingLitepal getSetting() {
        return setting;
    }

    public String[] getStranoModes() {
        return stranoModes;
    }

    public int getStranoModeIndex() {
        return stranoModeIndex;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public int getOverRefuse() {
        return overRefuse;
    }

    public void setOverRefuse(int overRefuse) {
        this.overRefuse = overRefuse;
    }

    public void setLastBarcode(String lastBarcode) {
        this.lastBarcode = lastBarcode;
    }

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    //入库成功后已扫描件数加一
    public void nextScannedCount() {
        scannedCount++;
    }

    //本次进入后是否已入库过快递，退出时据此提醒发送通知
    public boolean hasStoredItems() {
        return scannedCount > 0;
    }
}
