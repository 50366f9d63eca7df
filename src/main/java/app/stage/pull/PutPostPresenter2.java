package app.stage.pull;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.dialog.InScanStorageDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.util.PrivacyMobileUtil;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.view.NiceSpinner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import app.callback.PickupCallback;
import app.core.BasePresenter;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressListDialog2;
import app.dialog.ExpressPickerDialog;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.view.contract.SettingsView;
import app.util.DialogUtil;
import app.util.MmkvStore;
import app.util.PrintLayoutUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.util.bridge.BridgeHelper;
import app.util.CameraHelper;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;
import com.renrobex.station.bean.entity.PrivacyMobileBean;
import com.renrobex.station.http.callback.PrivacyResultCallback;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressBean;
import com.renrobex.station.bean.entity.HttpYzDzBean;
import com.renrobex.station.bean.entity.PrivacyMobileBeanPlatform;
import java.lang.reflect.Type;
import app.dialog.SelectExpressDialog;
import app.util.SpHelper;
import app.util.ExpressMatcher;
import app.util.ActivityStateWatcher;
import app.scanner.overlay.KeyAwarePopupWindow;
import app.adapter.MobileAdapter;
import app.camera2.ScanCameraManager;
import android.content.DialogInterface;
import android.os.Environment;
import com.google.gson.Gson;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.util.ImgUploadUtil;
import java.io.File;
import app.util.PostStageUtils;
import app.util.AppSettings;
import app.util.ImageUtil;
import app.log.Logger;
import android.text.Html;
import android.text.TextWatcher;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.ui.dialog.PrivacyMatchingDialog;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.widget.CompleteEditText;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import app.dialog.ImagePreviewDialog;
import app.util.PhoneUtils;
import app.util.CustomerRoleManager;
import app.util.BluetoothUtils;
import app.recharge.PhotoLimitHelper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.util.ExpressInterceptNetUtil;
import app.express.ticket.ExpressTicketList;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.ComplaintChecker;
import app.util.CameraUtils2;
import app.util.DensityUtils;
import android.content.IntentFilter;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.util.thread.PrinterCommand;
import java.io.FileNotFoundException;
import java.util.Locale;
import app.util.SmsTemplateUtils;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import com.renrobex.station.bean.entity.HttpStageResult;
import app.util.ExpressValidator;
import app.recharge.BalanceHelper;

/**
 * Presenter for the stage intake screen: it validates the waybill and contact, runs intercept and
 * blacklist checks, and drives the photo, scan-mode and customer-role UI. In this class settings
 * is assigned only in showScanModePopup and refreshScanModeText, so one of them must run before
 * any method that reads it.
 */
// Presenter of the put-post screen: handling of scanned input, the scan tip, the Bluetooth
// printing of a stage and the view lifecycle.
/**
 * 快件入库
 */
public class PutPostPresenter2 extends BasePresenter<SettingsView, LifecycleProvider> implements Camera.PictureCallback{
    /**
     * Filled by loadDsAndLabels from stage/bdsandlabels. Its last label seeds markType and
     * defaultMark. showExpressSettingDialog passes it to the settings dialog as it stands, so
     * before the first successful load the dialog gets null.
     */
    private DsAndLabelBean dsAndLabel;
    private BridgeHelper bridgeHelper;
    private String ticketWarehouseMobile;
    private String ticketWarehouseName;
    private String ticketWarehouseId;
    private String ticketWarehousePrompt;
    private ExpressSettingDialog expressSettingDialog;
    /**
     * Option labels from getView().getOptions(), indexed by stageIndex or by no_type - 1. Modes 1
     * to 5 read a label and mode 6 does not, so the array needs at least five entries.
     */
    private String[] expressNames;
    /**
     * Holds the first SettingLitepal row. loadSettings, loadStranoSetting, saveSettingEid,
     * refreshScanModeText, showScanModePopup, connectFromIntent, onScanResult and the submit
     * callbacks all reload it from LitePal, so in-memory edits that were not saved can be replaced
     * by the stored row. onDestroy sets it to null.
     */
    private SettingLitepal settings;//系统设置
    //接口返回的快递公司数据
    private HttpPostExpressResult expressResult;
    /**
     * The last stored parcel. A duplicate reply replaces it, and a new store fills it in place
     * through copyPostStage. printCurrent, takePhoto, showModifyDialog, editStageInfo and
     * refreshCustomerRole all read it.
     */
    private PostStage stage;
    private VoiceInputManager voiceInputManager; //手机语音识别
    private ExpressListDialog2 expressListDialog;
    private PostBackBean postBackBean;
    private ExpressPickerDialog expressPickerDialog;
    private MediaPlayer mediaPlayer;
    private CameraHelper cameraHelper;
    /**
     * Re-entry guard for maskPhoneInput. Replacing the text of input 3 fires its TextWatcher
     * again, and this flag makes that nested call return false at once.
     */
    private boolean formatting;
    /**
     * Candidate contacts shown by mobilePopup. MobileAdapter is built over this list, so
     * loadMatchedMobiles and the contact watcher clear and refill the same instance instead of
     * replacing it; notifyDataSetChanged then sees the new rows.
     */
    private List<AllMobileLitepal> allMobiles;
    /**
     * Holds the last waybill number handled, taken from onScanResult and updateMatchedMobile. When
     * input 2 is already filled, a scanned code that differs from it prompts the user to add the
     * phone number.
     */
    private String lastMobileText;
    private String expressCompany;
    /**
     * Holds the shelf text, strack1 followed by strack2; for example "A-" and "3-" give "A-3-".
     * refreshTip puts it in front of the number, and submitPost sends it as strack.
     */
    private String mobileNumber;
    /**
     * Ranges from 0 to 5 once loadSettings keeps stranoMode within 1..6. refreshTip names the
     * modes ascending, descending, phone last four, waybill last four, date plus ascending and
     * basket. submitPost sends stageIndex + 1 as no_type.
     */
    private int stageIndex;//号码类型减一
    private String pickupCode;
    public PopupWindow popupWindow;//选择popupWindow
    private String trackingNo;
    private boolean codeWarned;
    private InScanStorageDialog scanStorageDialog;
    /**
     * Public, and starts at View.GONE, which is 8. The number advance in submitPost passes
     * defaultVisibility - 3 to SmsTemplateUtils.buildNextNumber, which is 5 with that value.
     */
    public int defaultVisibility = View.GONE;
    private boolean autoPhoto = false;
    /**
     * 隐私类型
     */
    private ThirdPartyResult thirdPartyResult = null;//用于提交入库时绑定的字段值
    private boolean autoCapture = true;
    /**
     * Label id from the last label returned by loadDsAndLabels, or from the label picked in the
     * settings dialog.
     */
    private int markType = 0;
    /**
     * "不标记" until loadDsAndLabels or the settings dialog replaces it. updateStageUi shows it in
     * the remark view after each stored parcel.
     */
    private String defaultMark = "不标记";
    /**
     * Sent as over_refuse. It is set from the reply's is_refuse, and a value of 3 opens the
     * blacklist dialog, whose confirm resubmits with over_refuse 3. handleTicketInput and the
     * dialog's cancel reset it to 0.
     */
    private int retryCount = 0;
    /**
     * Slot in DeviceConnFactoryManager2's connection and manager arrays. Nothing in this class
     * changes it from 0.
     */
    private int deviceIndex = 0;
    private PrintModel printModel = PrintModel.instance();
    /**
     * Set to true only after submitPost has passed all its checks, just before the request. Each
     * request callback and the blacklist dialog in checkIntercept clear it. While it is true,
     * submitWaybill, submitPost and the contact completion listener do nothing.
     */
    public boolean blocked = false;//用于判断是否正在进行网络交互
    private String expressName ="";
    private int selectedIndex=0;
    private int printCopies =1;
    private int labelCount = 1;
    private int currentPage = 0;
    private int retryTimes = 0;
    /**
     * Courier id of the current waybill, "-1" until handleTicketInput or submitWaybill sets one.
     * submitPost leaves eid out of the request while it is "-1" or empty.
     */
    private String eid = "-1";
    private String barcodeText = "";   //快递公司名称
    private String labelText = "";
    /**
     * Written only by setMobileTipVisible and returned by isPhotoTaken. It is true while a number
     * from a privacy lookup is in input 3 and the popup has been switched to its shown state.
     */
    private boolean autoCaptureDone = false;
    private boolean scanPaused = false;
    private boolean printPending = false;

    // Printer connection states and USB detach events
    private BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); //获取广播的action
            // State and id default to -1 when the extras are missing, and -1 matches no case
            // below.
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                // The print container is made visible on every state broadcast while printing is
                // on. refreshPrinterConnection and connectFromIntent hide it before they connect.
                if (getSettings(PutPostPresenter2.this).getOpenPrint() == 1) {
                    getView().getContainer().setVisibility(View.VISIBLE);
                }
                switch (state) {
                    // Only this case compares the id, so a broadcast for another slot does not
                    // clear the label. The other cases update the label whatever id is sent.
                    case 144:
                       if (deviceIndex == id) {
                            getView().getPhoneView().setText("暂无打印机");
                        }
                        break;
                    case 576:
                        getView().getPhoneView().setText("暂无打印机");
                        getView().showToast("连接失败！重试或重启打印机试试", Gravity.CENTER);
                        break;
                    case 288:
                        getView().getPhoneView().setText("打印机连接中");
                        break;
                    case 1152:
                        getView().getPhoneView().setText(printerName);
                        getView().showToast( "已连接", Gravity.CENTER);
                        break;
                    case 36864:
                        getView().getPhoneView().setText("缺少打印机类型");
                        getView().showError("请先设置打印机类型");
                        break;

                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // The port is closed by the handler when it gets message 5, not by this receiver.
                getMessageHandler(PutPostPresenter2.this).obtainMessage(5).sendToTarget();
            }
        }
    };
    /**
     * Runs on the looper of the thread that creates the presenter. printStage posts 3 (no
     * connected printer) and 4 (unsupported command set) from the bridge thread so the toasts are
     * shown here. Message 5 closes the port of deviceIndex.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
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
                    // The port is closed through closePort(deviceIndex), and the toast appears
                    // only when the slot holds a connection; an empty slot shows nothing.
                    if (DeviceConnFactoryManager2.getConnections()[deviceIndex] != null) {
                        DeviceConnFactoryManager2.getConnections()[deviceIndex].closePort(deviceIndex);
                        getView().showToast("成功断开连接", Gravity.CENTER);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PutPostPresenter2(SettingsView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Static accessors like this one give anonymous callbacks, and classes handed this presenter,
     * access to private fields. Most of the setters return the value they store.
     */
    public static CameraHelper getCameraHelper(PutPostPresenter2 presenter) {
        return presenter.cameraHelper;
    }

    /**
     * Opens the pickup-code settings at most once per presenter, since nothing here resets
     * codeWarned. It does so only when stageIndex is 0 or 1 and the code is empty. Returns true
     * when the prompt was shown, so the caller can stop the current action.
     */
    private boolean warnIfCodeMissing() {
        if (!codeWarned && TextUtils.isEmpty(code) && (stageIndex == 0 || stageIndex == 1)) {
            openPickupCodeSettings("请先设置编号");
            codeWarned = true;
            return true;
        }
        return false;
    }

    @Deprecated()
    private void updateExpressOpenState(int openFlag, ExpressSettingDialog dialog) {
        HttpRequest.removeCache("stage/editjrkbdsopen");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2 callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if ((getView() == null) || (getView().getActivity() == null) || (getView().getActivity().isFinishing()))
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String error) {
                if ((getView() == null) || (getView().getActivity() == null) || (getView().getActivity().isFinishing()))
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(error))
                    getView().showToast("操作失败", Gravity.CENTER);
                else
                    getView().showToast(error, Gravity.CENTER);
            }

            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if ((result != null) && (result.isSuccessfully())) {//设置成功
                    ImageView arrowView = getView().getArrowView();
                    arrowView.setVisibility(openFlag == 1 ? View.VISIBLE : View.GONE);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                    if (dialog != null) {
                        dialog.setDsOpen(openFlag == 1);
                    }
                } else {
                    // The dialog variable in this block is local and hides the method's dialog
                    // parameter, so the dialog switch is not changed on a 409 reply.
                    if(result != null && result.getCode() == 409){
                        TipDialog dialog = new TipDialog(getView().getActivity(), "温馨提示", "当前暂未开通代收功能,请开通后设置！", "取消", "去开通");
                        dialog.showDialog(new TipDialog.TipDialogListener() {
                            @Override
                            public void onConfirm() {
                                getView().getActivity().startActivity(new Intent(getView().getActivity(), CollectionManageActivity.class));
                            }

                            @Override
                            public void onCancel() {
                               loadDsAndLabels(false);
                            }
                        });
                    } else{
                        getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "设置失败");
                    }
                }
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("jrkbds_open", openFlag);
        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/").setPath("stage/editjrkbdsopen").addParams(param).post().setRequestId("stage/editjrkbdsopen").setLifecycleProvider(target).build().execute(callback);
    }

    public static void requestMobileSearch(PutPostPresenter2 presenter, String text) {
        presenter.loadMatchedMobiles(text);
    }

    /**
     * Compares the text of input 2, upper-cased, with the value a privacy lookup hands back.
     * Lookup replies are applied only when this is true, so a reply that arrives after the waybill
     * field has changed is dropped. The argument itself is not upper-cased, so "yt123" never
     * matches a field holding "yt123", which is read as "YT123".
     */
    private boolean isInputEqual(String text) {
        Editable editable = getView().getInputAt(2).getText();
        return (editable != null ? editable.toString().toUpperCase() : "").equals(text);
    }

    /**
     * Selects the spinner row whose eid equals the saved eid and copies its name into the footer;
     * with no match the spinner keeps its current row. Both expressResult and settings must be
     * set.
     */
    private void selectSavedExpress() {
        List<PostExpress> list = expressResult.getList();
        for (int i = 0; i < list.size(); i++) {
            PostExpress express = list.get(i);
            if (StringUtils.isEqual(express.getEid(), settings.getEid())) {
                getView().getSpinner().setSelectIndex(i);
                getView().getFooterText().setText(list.get(i).getName());
                expressName = list.get(i).getName();
                selectedIndex = i;
                break;
            }
        }
    }

    public static void saveSelectedExpress(PutPostPresenter2 presenter, PostExpress postExpress) {
        presenter.saveSettingEid(postExpress);
    }

    /**
     * Runs only when the connection and its port exist. The port is closed and then cleared.
     */
    private void closeConnection() {
        if ((DeviceConnFactoryManager2.getConnections()[this.deviceIndex] != null) && (DeviceConnFactoryManager2.getConnections()[this.deviceIndex].port != null)) {
            // closePort closes the socket, and with it the port's streams.
            DeviceConnFactoryManager2.getConnections()[this.deviceIndex].port.closePort();
            DeviceConnFactoryManager2.getConnections()[this.deviceIndex].port = null;
        }
    }

    public static void refreshSelectedExpress(PutPostPresenter2 presenter) {
        presenter.selectSavedExpress();
    }

    public static Handler getMessageHandler(PutPostPresenter2 presenter) {
        return presenter.messageHandler;
    }

    /**
     * Turning collect-off on asks for confirmation first. The dialog switch is set back to off
     * right after the tip is shown and turned on again only in onConfirm, so cancelling leaves
     * both the switch and the date view off. Turning it off applies at once.
     */
    private void confirmEnableExpress(int state, ExpressSettingDialog dialog) {
        boolean enable = state == 1;
        if (enable) {
            TipDialog dialog2 = new TipDialog(getView().getActivity(), "温馨提示", "开启后，仅对下一单入库不代收，如有多次需求，请关闭代收管理！", "取消", "确定开启");
            dialog2.showDialog(new TipDialog.TipDialogListener() {
                @Override
                public void onConfirm() {
                    if (dialog != null) dialog.setDsOpen(state == 1);
                    setExpressVisible(state == 1);
                }

                @Override
                public void onCancel() {
                    setExpressVisible(false);
                }
            });
            if (dialog != null) {
                dialog.setDsOpen(false);
            }
        } else {
            setExpressVisible(false);
        }
    }

    public static boolean checkInputMatches(PutPostPresenter2 presenter, String phone) {
        return presenter.isInputEqual(phone);
    }

    /**
     * Replaces the whole local courier table with the given list, skipping null entries and
     * entries without an eid; an empty input leaves the table empty. The auto-detect entry with
     * eid "0" is saved as well, so loadExpressList2 brings it back.
     */
    private void saveExpressList(List<PostExpress> expressResult) {
        List<PostExpressLitepal> list = new ArrayList<>();
        for (PostExpress expressr : expressResult) {
            if ((expressr == null) || (StringUtils.isEmpty(expressr.getEid())))
                continue;
            PostExpressLitepal po = new PostExpressLitepal(expressr.getEid(), expressr.getName());
            list.add(po);
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (list.size() > 0)
            LitePal.saveAll(list);
    }

    public static void printStage(PutPostPresenter2 presenter, PostStage postStage, PrintPaperStyle style, boolean isShowTime, PrinterCommandType type) {
        presenter.printLabel(postStage, style, isShowTime, type);
    }

    /**
     * Reloads the settings row into the field, creating one when none is stored, before writing
     * the new eid. Changes to settings that were not saved are replaced by the stored values.
     */
    private void saveSettingEid(PostExpress expressr) {
        if ((settings = LitePal.findFirst(SettingLitepal.class)) == null) {
            settings = new SettingLitepal();
        }
        settings.setEid(expressr.getEid());
        settings.saveOrUpdate("eid=?", settings.getEid());
    }

    public static VoiceInputManager getVoiceInputManager(PutPostPresenter2 presenter) {
        return presenter.voiceInputManager;
    }

    public static SettingLitepal getSettings(PutPostPresenter2 presenter) {
        return presenter.settings;
    }

    /**
     * Rebuilds expressResult from the local table with no network call. where("1=1") selects every
     * row, and rows without an eid are skipped.
     */
    private void loadExpressList2() {
        List<PostExpressLitepal> expressr = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (expressr != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> list = new ArrayList<>();
            expressResult.setList(list);
            for (PostExpressLitepal po : expressr) {
                if ((po == null || StringUtils.isEmpty(po.getEid())))
                    continue;
                PostExpress de = new PostExpress(po.getEid(), po.getName());
                list.add(de);
            }
        }
    }

    /**
     * Confirm hook for the spinner. For a real courier it returns false, so the spinner does not
     * apply the choice itself; a confirm dialog applies it later through saveSelectedExpress and
     * selectSavedExpress. An entry that is null or has no eid returns true and is taken at once.
     * An index past the end of the list returns false and changes nothing.
     */
    private boolean selectExpress(NiceSpinner spinner, int newIndex) {
        if ((expressResult != null) && (expressResult.getList() != null) && (expressResult.getList().size() > newIndex)) {
            final PostExpress expressr = expressResult.getList().get(newIndex);
            if (expressr == null || StringUtils.isEmpty(expressr.getEid()))
                return true;
            boolean exist = false;
            String expressName= "";
            // Companies set to be intercepted on storage-in
            List<ExpressTicketList.Ticket> expressTickets = MmkvStore.instance().getTickets();
            // Intercept tickets are matched on eid only here. A match replaces the plain
            // confirmation with a warning that names the courier.
            for (int j = 0; j < expressTickets.size(); j++) {
                if (expressTickets.get(j).getEid().equals(expressr.getEid())) {
                    expressName = expressr.getName();
                    exist = true;
                    break;
                }
            }
            if (exist) {
                DialogUtil.showConfirmDialog(getView().getActivity(), "快递公司拦截", String.format("入库拦截中设置了%s拦截,是否继续?", expressName), new ConfirmDialog.Listener() {
                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        spinner.dismissPopup();
                        dialog.dismiss();
                        getView().getFooterText().setText(expressr.getName());
                        PutPostPresenter2.saveSelectedExpress(PutPostPresenter2.this, expressr);
                        PutPostPresenter2.refreshSelectedExpress(PutPostPresenter2.this);
                    }
                });
                return false;
            }
            DialogUtil.showConfirmDialog(getView().getActivity(), "温馨提示", String.format("当前选择了%s,是否确定？", expressr.getName()), new ConfirmDialog.Listener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    spinner.dismissPopup();
                    dialog.dismiss();
                    PutPostPresenter2.saveSelectedExpress(PutPostPresenter2.this, expressr);
                    PutPostPresenter2.refreshSelectedExpress(PutPostPresenter2.this);
                    getView().getFooterText().setText(expressr.getName());
                }
            });
        }
        return false;
    }

    public static SettingLitepal setSettings(PutPostPresenter2 presenter, SettingLitepal settingLitepal) {
        return presenter.settings = settingLitepal;
    }

    // Builds the label commands, plain or from the preview template, and sends them to the printer
    private void printLabel(PostStage stage, PrintPaperStyle style, boolean isShowTime, PrinterCommandType type) {
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        Vector<Byte> vector;
        // With no preview type, the plain layout is built from the stage. Otherwise the shared
        // PrintModel singleton is filled field by field and rendered with the preview template, so
        // its fields keep the values of the last stage printed.
        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            vector = PrintLayoutUtils.buildLabel(stage, style, isShowTime);
        } else {
            printModel.shelfNumber = stage.getStrack();
            printModel.name = stage.getEname();
            printModel.number = stage.getStrano();
            printModel.barCodeString = stage.getTicket_no();
            printModel.isShowTime = isShowTime;
            printModel.inviteCode = getView().getUserInfo().invite_code;
            printModel.QRCodeString3 = getView().getUserInfo().qrcode;
            vector = PrintLayoutUtils.buildPrintData(printModel, previewType, style, type);
        }
        // The bytes are built before this check, so with no connection in the slot the work is
        // done and nothing is sent. printStage checks isConnected on the manager before it gets
        // here.
        if (DeviceConnFactoryManager2.getConnections()[deviceIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getConnections()[deviceIndex].sendData(vector);
    }

    public static PostStage getStage(PutPostPresenter2 presenter) {
        return presenter.stage;
    }

    public static PostStage setStage(PutPostPresenter2 presenter, PostStage postStage) {
        return presenter.stage = postStage;
    }

    /**
     * Runs a two-stage lookup. The courier branch of fetchPrivacyNumberByCompany runs first, and
     * its fallback tries the platform lookup. Only when that also fails is the type set to normal
     * and the user told the parcel is not a privacy waybill. The first argument is passed on as
     * the lookup key; the second picks the courier branch.
     */
    private void checkPrivacyOrder(String eid, String billCode) {
        fetchPrivacyNumberByCompany(eid, billCode, new PickupCallback() {
            @Override
            public void onFallback() {
                callFetchPrivacyNumber(PutPostPresenter2.this, eid, new PickupCallback() {
                    @Override
                    public void onFailure() {
                        setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0"));
                        getView().showToast("该件不是隐号面单件，请核实。", Gravity.CENTER);
                    }
                });
            }
        });
    }

    public static void handleTicket(PutPostPresenter2 presenter, String text) {
        presenter.handleTicketInput(text, true);
    }

    private String code;
    private boolean busy = false;
    private ExpressListDialog2 dialog;

    /**
     * Picks the lookup by courier display name. Each named branch shows progress and calls its
     * PrivacyMobileUtil method. The reply is handled on the UI thread, where getView is checked
     * again because the screen may be gone by then. On success the type is stored with is_third
     * "1" and is_pdd "0", setMobileTipVisible(true) runs and input 3 gets the returned text. Any
     * other status calls onFallback, and unlisted names go straight to the fallback.
     */
    private void fetchPrivacyNumberByCompany(String mobileNumber, String expressName, PickupCallback callback) {
        switch (expressName) {
            case "圆通快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getYtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                // A SUCCESS reply still has to pass checkInputMatches. On a
                                // mismatch an error is shown, no type is stored and the fallback
                                // is not called.
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYT.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "韵达快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getYdPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYD.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "中通快递":
                // This branch needs an entry with one fixed eid in the postback list. Without that
                // entry, or before requestPostBack has filled postBackBean, no lookup runs and no
                // fallback is called. The user is offered the collection-management screen with
                // request code 15 instead.
                boolean hasECode = false;
                if (postBackBean != null) {
                    List<PostBackBean.ListDTO> listDTOS = postBackBean.getList();
                    for (int i = 0; i < listDTOS.size(); i++) {
                        if ("MDAwMDAwMDAwMISIb58".equals(listDTOS.get(i).getEid())) {
                            hasECode = true;
                        }
                    }
                }
                if (!hasECode) {
                    DialogUtil.showConfirmDialog(getView().getActivity(), "温馨提示", "选中/识别出的快递公司为中通快递，获取中通隐号面单的号码需提交代收信息，是否现在去提交。",
                            "去提交", "稍后再说", new ConfirmDialog.Listener() {
                                @Override
                                public void onCancel(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                    openActivityForResult(CollectionManageActivity.class, 15);
                                }
                            });
                } else {
                    getView().showDialog2("获取中...", false, false);
                    PrivacyMobileUtil.getZtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                        @Override
                        public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                            if (getView() == null) return;
                            getView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().dismissProgress();
                                    if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                        if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                            getView().showError("获取隐私号码失败，请重试。");
                                            return;
                                        }
                                        setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeZT.getStringPrivacyType(),"1","0"));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    } else {
                                        if (callback != null) callback.onFallback();
                                    }
                                }
                            });
                        }
                    });
                }
                break;

            case "极兔快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getJtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJT.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "京东快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getJdPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJD.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "申通快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getStPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeST.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "丰网速运":
                break;

            case "其他快递":
            default:
                if (callback != null) {
                    callback.onFallback();
                }
                break;
        }
    }

    /**
     * Works like fetchPrivacyNumberByCompany but is chosen by input mode. "scan" and "click" call
     * different PrivacyMobileUtil methods with mobileNumberIndex, which callers pass as 1 when the
     * pdd statement setting is 1 and 0 otherwise. An empty mode returns with no callback, and an
     * unknown one calls onFallback. Success needs a PrivacyMobileBean: its stype picks the type
     * through PrivacyType.typeOf, and its is_pdd is kept as a string.
     */
    private void fetchPrivacyNumberByMode(String mobileNumber, String recognizeMode, int mobileNumberIndex, PickupCallback callback) {
        if (TextUtils.isEmpty(recognizeMode)) {
            return;
        }
        switch (recognizeMode) {
            case "scan":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByScan(mobileNumber, mobileNumberIndex, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS && object instanceof PrivacyMobileBean) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    int stype = ((PrivacyMobileBean) object).getData().getStype();
                                    String is_pdd = ((PrivacyMobileBean) object).getData().getIs_pdd() + "";
                                    // The KS type is applied only when kuaishouOpen is
                                    // non-zero. When it is 0, a tip dialog replaces the result:
                                    // input 3 stays untouched and callback is not called.
                                    if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                        if (kuaishouOpen == 0)
                                            new TipDialog(getView().getActivity(), "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。", "取消", "去完善")
                                                    .showDialog(new TipDialog.TipDialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            openActivityForResult(PickupCodeActivity.class, 0x000f);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        else {
                                            setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(),"1", is_pdd));
                                            setMobileTipVisible(true);
                                            getView().getInputAt(3).setText(resultmsg);
                                        }
                                    } else {
                                        setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(),"1", is_pdd));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    }
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;
            // Handled the same way as the scan branch; only the PrivacyMobileUtil call differs.
            case "click":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByClick(mobileNumber, mobileNumberIndex, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS && object instanceof PrivacyMobileBean) {
                                    if (!checkInputMatches(PutPostPresenter2.this, number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    int stype = ((PrivacyMobileBean) object).getData().getStype();
                                    String is_pdd = ((PrivacyMobileBean) object).getData().getIs_pdd() + "";
                                    if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                        if (kuaishouOpen == 0)
                                            new TipDialog(getView().getActivity(), "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。", "取消", "去完善")
                                                    .showDialog(new TipDialog.TipDialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            openActivityForResult(PickupCodeActivity.class, 0x000f);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        else {
                                            setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(),"1", is_pdd));
                                            setMobileTipVisible(true);
                                            getView().getInputAt(3).setText(resultmsg);
                                        }
                                    } else {
                                        setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(),"1", is_pdd));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    }
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;
            default:
                if (callback != null) callback.onFallback();
                break;
        }
    }

    private ScanCameraManager scanCameraManager;
    private String thirdCode;
    private String[] stageCodes;
    private KeyAwarePopupWindow mobilePopup;
    private MobileAdapter mobileAdapter;
    private String realNumber;
    private String stranoCode;
    private ActivityStateWatcher stateWatcher;
    public int count = 8;

    /**
     * 获取渠道平台隐私号
     *
     * @param mobile   手机号
     * @param channel  渠道
     * @param callback 获取结果回调
     */
    @Deprecated
    private void fetchPrivacyNumberByChannel(String mobile, String channel, PickupCallback callback) {
        // Deprecated lookup by channel code: jd, pdd, dy, cn or ks. Unlike the other lookups, a
        // failed reply or an unknown channel calls onFailure rather than onFallback. An empty
        // channel returns with no callback.
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        switch (channel) {
            //京东隐私号
            case "jd":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryJdPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJD.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //拼多多隐私号
            case "pdd":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryPddPrivacy(mobile, 1, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        // pdd sets is_pdd to "1". The cn branch below stores the
                                        // same CN_PDD type but with is_pdd "0".
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "1"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //抖音隐私号
            case "dy":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryDouyinPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeDouYin.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //菜鸟隐私号
            case "cn":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryCainiaoPrivacy(mobile, 1, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //快手隐私号
            case "ks":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryKuaishouPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        // Here the KS gate tests currentPage, not kuaishouOpen.
                                        // With currentPage at 0 the tip dialog is shown and
                                        // nothing is stored.
                                        if (PutPostPresenter2.getCurrentPage(PutPostPresenter2.this) == 0) {
                                            new TipDialog(getView().getActivity(),
                                                    "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                    "取消", "去完善").showDialog(new TipDialog.TipDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PutPostPresenter2.this.openActivityForResult(PickupCodeActivity.class, 15);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        } else {
                                            PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", "0"));
                                            setMobileTipVisible(true);
                                            //查询到信息, 设置隐私号码
                                            getView().getInputAt(3).setText(displayText);
                                        }


                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            default:
                //其它厂商没有隐私功能
                if (callback != null) {
                    callback.onFailure();
                }
                break;
        }
    }

    public static void callRefresh(PutPostPresenter2 putPostPresenter2) {
        putPostPresenter2.sendRefreshMessage();
    }

    /**
     * 获取平台隐私号
     *
     * @param mobile   手机号
     * @param callback 获取结果回调
     */
    private void fetchPlatformPrivacyNumber(String mobile, PickupCallback callback) {
        // The last stage of checkPrivacyOrder. A SUCCESS reply must carry a
        // PrivacyMobileBeanPlatform, whose stype and is_pdd are stored as in
        // fetchPrivacyNumberByMode. Any other reply calls onFailure, and nothing is tried after
        // that.
        getView().showDialog2("获取中...", false, false);
        PrivacyMobileUtil.queryPlatformPrivacy(mobile, new PrivacyResultCallback() {
            @Override
            public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(() -> {
                        if (getView() == null) {
                            return;
                        }
                        getView().dismissProgress();
                        if (status == ResultStatus.SUCCESS && data instanceof PrivacyMobileBeanPlatform) {
                            if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                PrivacyMobileBeanPlatform beanPlatform = (PrivacyMobileBeanPlatform) data;
                                int privacyTypeStatus = beanPlatform.getData().getStype();
                                String isPdd = "" + beanPlatform.getData().getIs_pdd();
                                if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == privacyTypeStatus) {
                                    if (PutPostPresenter2.getCurrentPage(PutPostPresenter2.this) == 0) {
                                        new TipDialog(getView().getActivity(),
                                                "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                "取消", "去完善").showDialog(new TipDialog.TipDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                PutPostPresenter2.this.openActivityForResult(PickupCodeActivity.class, 15);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    } else {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", isPdd));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    }
                                } else {
                                    PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(privacyTypeStatus).getStringPrivacyType(), "1", isPdd));
                                    setMobileTipVisible(true);
                                    //查询到信息, 设置隐私号码
                                    getView().getInputAt(3).setText(displayText);
                                }
                            } else {
                                getView().showError("获取隐私号码失败，请重试。");
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    public static String getBarcodeText(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.barcodeText;
    }

    /**
     * 按输入查找匹配的手机号，有结果时弹出候选框，否则关闭候选框
     *
     * @param mobile 输入内容
     */
    private void loadMatchedMobiles(String mobile) {
        if (allMobiles == null) {
            allMobiles = new ArrayList<>();
        } else {
            allMobiles.clear();
        }
        // The last-four search flag is read from SpHelper on every call, so a change in the
        // setting applies from the next keystroke.
        boolean lastFour = SpHelper.getInstance().getBoolean("USER_SET_MOBILE_LAST_FOUR", false);
        List<AllMobileLitepal> matched = CustomerRoleManager.findMatchingMobiles(mobile, lastFour, true);
        if (matched != null && !matched.isEmpty()) {
            allMobiles.addAll(matched);
            // allMobiles is filled even when the activity is finishing; only showing the popup is
            // skipped then.
            if (!getView().getActivity().isFinishing()) {
                showExpressDropdown();
            }
        } else {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    public static boolean setAutoPhoto(PutPostPresenter2 putPostPresenter2, boolean autoPhoto) {
        putPostPresenter2.autoPhoto = autoPhoto;
        return putPostPresenter2.autoPhoto;
    }

    private boolean checkMobileChanged(String mobile) {

        // Returns true when the text is not a valid waybill number or equals expressCompany
        // ignoring case. It returns false only for a valid waybill that differs from it.
        if (!isValidWaybillNo(mobile)) {
            return true;
        }
        if (mobile.equalsIgnoreCase(expressCompany)) {
            return true;
        }

        return false;
    }

    public static MediaPlayer getMediaPlayer(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.mediaPlayer;
    }

    private void submitLastShelf(String trackingNo, String code) {
        // Posts both shelf parts to stage/lastshelf. Only a reply with data replaces code with the
        // returned strano and redraws the number field and the tip. Failure and cancel keep the
        // code built locally by applyShelfCode and post the refresh message.
        HttpRequest.removeCache("stage/lastshelf");
        getView().showDialog2("获取中...", false, false);

        ResultCallback2<HttpYzDzBean> callback = new ResultCallback2<HttpYzDzBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (PutPostPresenter2.this.getView() != null) {
                    if (PutPostPresenter2.this.getView().getActivity() != null && !PutPostPresenter2.this.getView().getActivity().isFinishing()) {
                        PutPostPresenter2.this.getView().dismissProgress();
                        sendRefreshMessage();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (PutPostPresenter2.this.getView() != null && PutPostPresenter2.this.getView().getActivity() != null && !PutPostPresenter2.this.getView().getActivity().isFinishing()) {
                    PutPostPresenter2.this.getView().dismissProgress();
                    if (StringUtils.isEmpty(errMsg)) {
                        PutPostPresenter2.this.getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        PutPostPresenter2.this.getView().showToast(errMsg, Gravity.CENTER);
                    }
                    sendRefreshMessage();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                PutPostPresenter2.this.getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    PutPostPresenter2.setCode(PutPostPresenter2.this, result.getData().getStrano());
                    PutPostPresenter2.this.getView().getFieldAt(1).setText(String.format("编号：%s(%s)",
                            PutPostPresenter2.getStageCodes(PutPostPresenter2.this)[PutPostPresenter2.getStageIndex(PutPostPresenter2.this)],
                            PutPostPresenter2.getCode(PutPostPresenter2.this)));
                    refreshTip();
                }
            }

            @Override
            public HttpYzDzBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(result, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("strack1", trackingNo);
        params.put("strack2", code);

        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/lastshelf")
                .addParams(params)
                .post()
                .setRequestId("stage/lastshelf")
                .setLifecycleProvider(target)
                .build().execute(callback);
    }

    public static MediaPlayer setMediaPlayer(PutPostPresenter2 putPostPresenter2, MediaPlayer mediaPlayer) {
        return putPostPresenter2.mediaPlayer = mediaPlayer;
    }

    private void chooseExpressCompany(String mobile) {
        // Finds a courier for the privacy lookup from a fixed set: six named couriers plus "其他快递"
        // with an empty eid. With the spinner on auto (eid "0" or empty, and "0" when the list is
        // empty), ExpressMatcher's matches for the text are kept only if they are in the fixed
        // set, and exactly one match starts checkPrivacyOrder under its name. With a courier
        // selected, that courier is used when its eid is in the set. In every other case the user
        // picks from SelectExpressDialog.
        List<ExpressBean> expressBeans = new ArrayList<>();

        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISub58", "圆通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISIb58", "中通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMIV4b58", "韵达快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISeb58", "申通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMIShe58", "极兔快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISLc58", "京东快递"));
        expressBeans.add(new ExpressBean("", "其他快递"));

        String eid = "0";
        if (expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()) {
            // The spinner index is used as it is and has to lie within the list.
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        }
        boolean result = true;
        if (TextUtils.isEmpty(eid) || eid.equals("0")) {
            List<PostExpress> localExpresses = ExpressMatcher.matchExpressList(mobile);
            List<ExpressBean> tmpExpressBeans = new ArrayList<>();
            for (PostExpress localExpress : localExpresses) {
                for (ExpressBean expressBean : expressBeans) {
                    if (expressBean.getEid().equals(localExpress.getEid())) {
                        tmpExpressBeans.add(new ExpressBean(localExpress.getEid(), localExpress.getName()));
                        break;
                    }
                }
            }
            if (tmpExpressBeans.size() == 1) {
                result = false;
                checkPrivacyOrder(mobile, tmpExpressBeans.get(0).getEname());
            } else if (tmpExpressBeans.isEmpty()) {

            } else {

            }
        } else {
            boolean tmpResult = false;
            for (ExpressBean expressBean : expressBeans) {
                if (expressBean.getEid().equals(eid)) {
                    tmpResult = true;
                    break;
                }
            }
            if (tmpResult) {
                result = false;
                checkPrivacyOrder(mobile, expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName());
            }
        }
        if (result) {
            // 无法确定快递公司时由用户选择
            SelectExpressDialog dialog = new SelectExpressDialog(getView().getActivity(), false);
            // The value picked in the dialog is handed on, together with the text, to
            // onShelfDialogConfirm.
            dialog.setOnSelectClickListener(privacyExpressType -> onShelfDialogConfirm(dialog, mobile, privacyExpressType));
            dialog.updateExpresses(expressBeans);
        }
    }

    public static int getCurrentPage(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.currentPage;
    }

    private void initMobilePopup() {
        // Built once and then reused, with a width of dp_250 and a wrapping height. Before Android
        // M a transparent drawable is set as the background; from M on there is none. The adapter
        // wraps allMobiles as it is at this point, so later updates must keep that list instance.
        mobilePopup = new KeyAwarePopupWindow(getView().getActivity());
        mobilePopup.setWidth(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
        mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is open.
        mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
            mobilePopup.setBackgroundDrawable(drawable);
        } else {
            mobilePopup.setBackgroundDrawable(null);
        }
        mobileAdapter = new MobileAdapter(getView().getActivity(), allMobiles);
        ListView listView = new ListView(getView().getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Reads the list through getAllMobiles, which is the adapter's list unless
                // setAllMobiles has replaced it.
                List mobiles = PutPostPresenter2.getAllMobiles(PutPostPresenter2.this);
                if (mobiles != null && mobiles.size() > position) {
                    String mobile = ((AllMobileLitepal) mobiles.get(position)).getMobile();
                    // When a privacy number is in place, picking a row ends the popup's shown
                    // state. Only a number without "*" also resets the type to normal, so a masked
                    // pick keeps the privacy type.
                    if (PutPostPresenter2.this.isPrivacyEnabled()) {
                        PutPostPresenter2.this.setMobileTipVisible(false);
                        // 选择了完整号码时恢复为普通号码
                        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                            PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this,
                                    new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0"));
                        }
                    }
                    if (PutPostPresenter2.this.getView() != null && PutPostPresenter2.this.getView().getInputAt(3) != null) {
                        PutPostPresenter2.this.getView().getInputAt(3).setText(mobile);
                    }
                }
                KeyAwarePopupWindow popup = mobilePopup;
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        listView.setAdapter(mobileAdapter);
        mobilePopup.setContentView(listView);
    }

    public static boolean isBusy(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.busy;
    }

    /**
     * A privacy number is in the contact field when the stored third-party result is a privacy one
     * (is_third "1").
     */
    private boolean isPrivacyEnabled() {
        return thirdPartyResult != null && "1".equals(thirdPartyResult.getIs_third());
    }

    /**
     * Creates the speech helper that reads tips aloud (see showToast). Without a view it stays null.
     */
    private void initPermissionHelper() {
        if (cameraHelper == null && getView() != null && getView().getActivity() != null) {
            cameraHelper = new CameraHelper(getView().getActivity());
        }
    }

    /**
     * When the soft keyboard closes, the mobile popup anchored above it is closed too.
     */
    private void onStateChanged(int state) {
        if (state == ActivityStateWatcher.STATE_KEYBOARD_HIDDEN && mobilePopup != null && mobilePopup.isShowing()) {
            mobilePopup.dismiss();
        }
    }

    private void initStateWatcher() {
        // Links keyboard state to onStateChanged, so hiding the keyboard closes the contact popup.
        // It needs a live view and activity; otherwise stateWatcher stays null.
        if (getView() != null && getView().getActivity() != null) {
            stateWatcher = new ActivityStateWatcher(getView().getActivity());
            stateWatcher.setOnStateChangedListener(state -> onStateChanged(state));
        }
    }

    public static int setCurrentPage(PutPostPresenter2 putPostPresenter2, int currentPage) {
        putPostPresenter2.currentPage = currentPage;
        return currentPage;
    }

    public static String[] getStageCodes(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.expressNames;
    }

    private String expressCode;
    private String shelfSecondPart;
    private String remarkText;
    private String selectedExpressName = "";
    private int lastIndex = 0;

    public static String getCode(PutPostPresenter2 presenter) {
        return presenter.code;
    }

    private void showExpressDropdown() {
        // The first call builds the popup over allMobiles. Later calls only notify the adapter,
        // because the list object is shared.
        if (mobilePopup == null) {
            initMobilePopup();
        } else {
            mobileAdapter.notifyDataSetChanged();
        }
        if (getView() == null || getView().getActivity().isFinishing()) return;
        // Lists with more than 5 entries are capped at dp_200 high. Shorter ones use
        // WRAP_CONTENT.
        if (mobileAdapter.getCount() > 5) {
            mobilePopup.setHeight(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_200));
        } else {
            mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // showAsDropDown does nothing for a popup that is already showing, so update with the same
        // anchor applies the new height in that case.
        mobilePopup.showAsDropDown(getView().getInputAt(3), 0, 0);
        mobilePopup.update(getView().getInputAt(3), mobilePopup.getWidth(), mobilePopup.getHeight());
    }

    public static String setCode(PutPostPresenter2 presenter, String code) {
        presenter.code = code;
        return code;
    }

    public static String setTrackingNo(PutPostPresenter2 presenter, String trackingNo) {
        presenter.trackingNo = trackingNo;
        return trackingNo;
    }

    private void showToast(String str) {
        // Shows or speaks the tip through cameraHelper. It does nothing before
        // initPermissionHelper has run or after releaseCameraHelper.
        if (cameraHelper != null) {
            cameraHelper.showTip(str);
        }
    }

    public static int getStageIndex(PutPostPresenter2 presenter) {
        return presenter.stageIndex;
    }

    public static void callCaptureOrUpload(PutPostPresenter2 presenter, PostStage stage) {
        presenter.captureOrUploadStage(stage);
    }

    public static String setLastMobileText(PutPostPresenter2 presenter, String text) {
        presenter.lastMobileText = text;
        return text;
    }

    public static void finishExpressLoad(PutPostPresenter2 presenter) {
        presenter.getView().dismissProgress();
    }

    private void onToggle(boolean checked) {
        getView();
    }

    private void captureOrUploadStage(PostStage stage) {
        // trackingNo is set to the stage's yid first. A non-empty scan_ticket.jpg in the app's
        // picture folder is watermarked with the waybill and courier, compressed and uploaded.
        // Otherwise the current ScanCameraManager takes a picture, and the third callback, the
        // JPEG one, hands the bytes to savePhoto. The delayed refresh is posted once the call
        // returns, on either path.
        trackingNo = stage.getYid();
        String rootPath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dirFile = new File(rootPath + "/scan_ticket.jpg");
        Logger.log("准备自动拍照;yid:" + trackingNo);
        // A zero-length file counts as not prepared, so the camera is used instead.
        if (dirFile.exists() && dirFile.isFile() && dirFile.length() > 0) {
            //已准备好照片
            String waterMark = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
            ImageUtil.compressImageFile(dirFile.getAbsolutePath(), true, waterMark);
            uploadStageImage(stage, dirFile);
        } else {
            //未准备照片，自动拍照
            try {
                ScanCameraManager.getCurrentInstance().takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                }, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                    }
                }, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        if (data != null) {
                            Logger.log("自动拍照成功;");
                            savePhoto(data, stage);
                        } else {
                            Logger.log("自动拍照失败;");
                            getView().showError("自动拍照失败");
                        }
                    }
                });
            } catch (Exception e) {
                // A failed camera call and a null JPEG both end with the same error text, and
                // nothing is uploaded.
                e.printStackTrace();
                Logger.log("自动拍照失败;");
                getView().showError("自动拍照失败");
            }
        }
        sendRefreshMessageDelayed();
    }

    public static void applyExpressList(PutPostPresenter2 presenter, List list) {
        presenter.saveExpressList(list);
    }

    public static String setSelectedExpressName(PutPostPresenter2 presenter, String name) {
        presenter.selectedExpressName = name;
        return name;
    }

    private void onShelfDialogConfirm(SelectExpressDialog shelfDialog, String first, String second) {
        shelfDialog.dismiss();
        applyShelfCode(first, second);
    }

    private void handleTicketInput(String key, boolean input) {
        // Returns early when the number-settings prompt has just been shown. For the last-four
        // modes the tip is redrawn first, because it shows part of this input. Only a trimmed
        // length of 7 to 24 marks input 2 as selected. Typed text arrives with input false and
        // scans arrive with true, so only scans start the privacy lookup at the end.
        if (warnIfCodeMissing()) return;
        if (stageIndex == 2 || stageIndex == 3) {
            refreshTip();
        }
        if (StringUtils.isEmpty(key)) {
            getView().getInputAt(2).setSelected(false);
            return;
        }
        // For example, "  1234567 " trims to 7 characters and passes, while "123456" fails and is
        // refused with a toast.
        if (!(key.trim().length() >= 7 && key.trim().length() <= 24)) {
            getView().getInputAt(2).setSelected(false);
            getView().showToast("请输入长度在7~24范围内的运单号", Gravity.CENTER);
            sendRefreshMessage();
            return;
        }
        getView().getInputAt(2).setSelected(true);
        // With the contact switch off there is no ticket check and no lookup.
        if (!getView().getSwitchButton().isChecked()) return;

        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() != 0) {
            // The eid field is overwritten with the spinner's value here; it becomes "0" when
            // there is no list.
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        } else {
            eid = "0";
        }
        List<ExpressTicketList.Ticket> ticketList = MmkvStore.getInstance().getInterceptTickets();
        for (int i = 0; i < ticketList.size(); i++) {
            String ticketEid = ticketList.get(i).getEid();
            String title = ticketList.get(i).getTitle();
            // Matching is on eid alone, so with the spinner on auto only a ticket whose eid is "0"
            // matches. The key is still kept through updateMatchedMobile although both inputs are
            // cleared.
            if (eid.equals(ticketEid)) {
                getView().showMessage("此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title), Gravity.TOP);
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                getView().getCallback().sendEvent(9);
                setExpressVisible(false);
                updateMatchedMobile(key);
                sendRefreshMessageDelayed();
                return;
            }
        }
        // Reset only after the ticket check, so the lookup that follows starts with no result and
        // with over_refuse back at 0.
        thirdPartyResult = null;
        retryCount = 0;
        if (input) {
            // The index is 1 when the pdd statement setting is 1 and 0 for any other value.
            fetchPrivacyNumberByMode(key, "scan", settings.getPrivacy_statement_pdd() == 1 ? 1 : 0, new PickupCallback() {
                @Override
                public void onFallback() {
                    sendRefreshMessage();
                    getView().showToast("请手动输入手机号", Gravity.CENTER);
                    showToast("请手动输入手机号");
                }
            });
        }
    }

    public static void callFetchPrivacyNumber(PutPostPresenter2 presenter, String key, PickupCallback callback) {
        presenter.fetchPlatformPrivacyNumber(key, callback);
    }

    public static int setSelectedIndex(PutPostPresenter2 presenter, int index) {
        presenter.selectedIndex = index;
        return index;
    }

    private void onPermissionResult(boolean enabled, Boolean granted, String permission) {
        // Callback of PhotoLimitHelper.checkPictureEnough. The camera starts only when the check
        // succeeded and the quota is enough.
        if (enabled && granted) {
            takePhoto();
        }
    }

    public static String getExpressCompany(PutPostPresenter2 presenter) {
        return presenter.expressCompany;
    }

    public static String getDefaultMark(PutPostPresenter2 presenter) {
        return presenter.defaultMark;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        sendRefreshMessage();
    }

    public static String setDefaultMark(PutPostPresenter2 presenter, String mark) {
        presenter.defaultMark = mark;
        return mark;
    }

    public static int setMarkType(PutPostPresenter2 presenter, int type) {
        presenter.markType = type;
        return type;
    }

    private void onDialogCanceled(DialogInterface dialogInterface) {
        sendRefreshMessage();
    }

    public static ExpressSettingDialog getSettingDialog(PutPostPresenter2 presenter) {
        return presenter.expressSettingDialog;
    }

    private void loadStranoSetting() {
        // Reloads settings and redraws the labels. Modes 3 and 4 show only the option name,
        // because their number comes from the inputs at submit time. Mode 5 builds the date code
        // with PostStageUtils.buildCode, passing an empty shelf part as null. Mode 6 shows the
        // basket number. The other modes show the stored strano, or "未填写" when it is empty.
        settings = LitePal.findFirst(SettingLitepal.class);
        // stranoMode has to lie within 1..6, which loadSettings makes sure of, for
        // expressNames[stageIndex] to be valid.
        stageIndex = settings.getStranoMode() - 1;
        if (settings.getStranoMode() == 3 || settings.getStranoMode() == 4) {
            getView().getLabelAt(1).setText("编号：" + expressNames[stageIndex]);
        } else {
            code = settings.getStrano();
            if (settings.getStranoMode() == 5) {
                // An empty part becomes "无" and then null for buildCode. A part that itself
                // contains "无" is passed as null too.
                String qian = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                String hou = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                code = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(),
                        qian.contains("无") ? null : qian, hou.contains("无") ? null : hou,
                        AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()), settings.getAccountType() == 1);
                getView().getLabelAt(1).setText(String.format("编号：%s(%s)",
                        expressNames[stageIndex], code));
            } else if (settings.getStranoMode() == 6) {
                getView().getLabelAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
            } else if (StringUtils.isEmpty(code)) {
                getView().getLabelAt(1).setText("编号：未填写");
            } else {
                getView().getLabelAt(1).setText(String.format("编号：%s(%s)", expressNames[stageIndex], code));
            }
        }
        // The shelf is rebuilt from its two parts; for example "A-" and "" give "A-". It is set on
        // settings in memory only and is not saved here.
        String shelfOne = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        String shelfTwo = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        settings.setStrack(shelfOne + shelfTwo);
        mobileNumber = settings.getStrack();
        expressCode = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        shelfSecondPart = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        // The action layout is hidden by default and becomes visible only in mode 6.
        getView().getActionLayout().setVisibility(View.GONE);
        if (settings.getStranoMode() == 6) {
            getView().getLabelAt(0).setText("驿站筐固定模式");
            getView().getActionLayout().setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(mobileNumber)) {
            if (settings.getStranoMode() == 5) {
                getView().getLabelAt(0).setText("货架：无");
            } else {
                getView().getLabelAt(0).setText("货架：未填写");
            }
        } else {
            getView().getLabelAt(0).setText("货架：" + mobileNumber);
        }
        if (settings.getStranoMode() != 3 || settings.getStranoMode() != 4) {
            refreshTip();
        }
    }

    public static void callApplyExpressSetting(PutPostPresenter2 presenter, int index, ExpressSettingDialog dialog) {
        presenter.updateExpressOpenState(index, dialog);
    }

    private void applyShelfCode(String str, String str1) {
        // Sets code from the two shelf parts at once, then asks the server for the last number on
        // that shelf; a successful reply replaces the code.
        code = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(), str, str1,
                AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()), settings.getAccountType() == 1);
        submitLastShelf(str, str1);
    }

    public static DsAndLabelBean getDsAndLabel(PutPostPresenter2 presenter) {
        return presenter.dsAndLabel;
    }

    public static DsAndLabelBean setDsAndLabel(PutPostPresenter2 presenter, DsAndLabelBean bean) {
        presenter.dsAndLabel = bean;
        return bean;
    }

    public static PostBackBean getPostBackBean(PutPostPresenter2 presenter) {
        return presenter.postBackBean;
    }

    public static ThirdPartyResult setThirdPartyResult(PutPostPresenter2 presenter, ThirdPartyResult result) {
        presenter.thirdPartyResult = result;
        return result;
    }

    public static PostBackBean setPostBackBean(PutPostPresenter2 presenter, PostBackBean bean) {
        presenter.postBackBean = bean;
        return bean;
    }

    public static void callShowToast(PutPostPresenter2 presenter, String str) {
        presenter.showToast(str);
    }

    public static int setPrintCopies(PutPostPresenter2 presenter, int copies) {
        presenter.printCopies = copies;
        return copies;
    }

    public static boolean callSpinnerSelected(PutPostPresenter2 presenter, NiceSpinner spinner, int index) {
        return presenter.selectExpress(spinner, index);
    }

    public static int getLabelCount(PutPostPresenter2 presenter) {
        return presenter.labelCount;
    }

    public static void callHandleTicketInput(PutPostPresenter2 presenter, String key, boolean input) {
        presenter.handleTicketInput(key, input);
    }

    public static int setLabelCount(PutPostPresenter2 presenter, int count) {
        presenter.labelCount = count;
        return count;
    }

    public static boolean callWarnIfCodeMissing(PutPostPresenter2 presenter) {
        return presenter.warnIfCodeMissing();
    }

    // Asks for confirmation before submitting when the selected express is "auto" but a specific brand was recognised
    private void confirmSubmit() {
        // Uses the spinner entry's eid, or "0" when the list is missing or empty. The question is
        // asked only when that eid is "0" and the eid resolved by submitWaybill equals one fixed
        // constant; confirming runs submitPost.
        if ("0".equals(expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()
                ? expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid() : "0")
                && "MDAwMDAwMDAwMISLmZ8".equals(eid)) {
            DialogUtils.showDialog(getView().getActivity(),
                    "当前快递品牌识别为“小扁担”，请确认是否入库",
                    "取消", "确认", DialogUtils.DialogStyle.WHITE_BLUE_CENTER, this::submitPost, null);
        } else {
            submitPost();
        }
    }

    public static boolean callMaskPhoneInput(PutPostPresenter2 presenter, CharSequence s, int count) {
        return presenter.maskPhoneInput(s, count);
    }

    public static HttpPostExpressResult getExpressResult(PutPostPresenter2 presenter) {
        return presenter.expressResult;
    }

    public static List getAllMobiles(PutPostPresenter2 presenter) {
        return presenter.allMobiles;
    }

    public static HttpPostExpressResult setExpressResult(PutPostPresenter2 presenter, HttpPostExpressResult result) {
        presenter.expressResult = result;
        return result;
    }

    public static List setAllMobiles(PutPostPresenter2 presenter, List allMobiles) {
        presenter.allMobiles = allMobiles;
        return allMobiles;
    }

    // Expands a typed "1*" or "NNN*" into the masked mobile pattern
    private boolean maskPhoneInput(CharSequence s, int count) {
        // Expands only when characters were added (count > 0), so deleting back to "1*" does not
        // fill the field again. For example "1*" becomes "1******" and "138*" becomes "138****",
        // while "13a*" and "1385*" stay as typed. The cursor is moved to the end after the
        // replace.
        if (s == null || formatting) return false;
        if (getView() == null || getView().getInputAt(3) == null) return false;
        if (count <= 0) return false;

        Editable editable;
        String content = null;
        String str = s.toString();
        if (TextUtils.equals("1*", str)) {
            content = "1******";
        } else if (str.length() == 4 && str.endsWith("*") &&
                Character.isDigit(str.charAt(0)) && Character.isDigit(str.charAt(1)) &&
                Character.isDigit(str.charAt(2))) {
            content = str.substring(0, 3) + "****";
        }
        if (TextUtils.isEmpty(content)) return false;
        formatting = true;
        try {
            editable = getView().getInputAt(3).getText();
            if (editable != null) {
                editable.replace(0, editable.length(), content);
                getView().getInputAt(3).setSelection(editable.length());
            }
        } finally {
            formatting = false;
        }
        return true;
    }

    private void updateMatchedMobile(String key) {
        // Stores the key, trimmed and upper-cased, only when it passes isValidWaybillNo.
        if (isValidWaybillNo(key)) {
            lastMobileText = normalizeCode(key);
        }
    }

    public void sendRefreshMessage() {
        // Posts message 7 to the view's handler at once; the Delayed form below posts the same
        // message after 500 ms. Both do nothing without a view or handler.
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    public void sendRefreshMessageDelayed() {
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().sendEmptyMessageDelayed(7, 500);
        }
    }

    public void uploadStageImage(PostStage stage, File tmpPath) {
        // Moves the temporary photo to the picture file named from the stage's yid, then saves and
        // uploads it with ImgUploadUtil. Exceptions from the upload are printed and not passed on.
        String name = ImgUploadUtil.withSuffix101(stage.getYid());
        File path2 = ImgUploadUtil.getPictureFile(getView().getActivity(), name);
        tmpPath.renameTo(path2);
        try {
            ImgUploadUtil.saveAndUpload(stage, name, path2, "0", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editStageInfo(final int type, final PostStage editStage, boolean overRefuse) {
        // Type 1 sends only yid and type. Type 2 also sends the edited fields and over_refuse. The
        // yid is read from the stage field, not from editStage, so stage has to be set.
        // PostStageHttpCallback handles the reply.
        HttpRequest.removeCache("stage/editInfo");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2(type == 1 ? "撤销中..." : "修改中...", false, false);
        PostStageHttpCallback callback = new PostStageHttpCallback(this, getView().getActivity(), editStage, type);
        Map<String, Object> stageIndexParams = new HashMap<String, Object>();
        stageIndexParams.put("yid", stage.getYid());
        stageIndexParams.put("type", type);
        if (type == 2) {
            stageIndexParams.put("mobile", editStage.getMobile());
            stageIndexParams.put("mtype", editStage.getMtype());
            stageIndexParams.put("ticket_no", editStage.getTicket_no());
            stageIndexParams.put("strack", editStage.getStrack());
            stageIndexParams.put("strano", editStage.getStrano());
            stageIndexParams.put("eid", editStage.getEid());
            stageIndexParams.put("over_refuse", overRefuse ? 1 : 0);
        }
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(stageIndexParams)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void loadExpressList() {
        // Returns at once without a view. On cancel and on failure the existing list, if there is
        // one, is put back into the spinner.
        if (getView() == null) return;
        HttpRequest.removeCache("express/index");
        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishExpressLoad(PutPostPresenter2.this);
                if (expressResult != null) {
                    if (expressResult.getList() != null && expressResult.getList().size() > 0) {
                        getView().getSpinner().setItems(expressResult.getList());
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showToast(StringUtils.isEmpty(message) ? "获取失败" : message, Gravity.CENTER);
                finishExpressLoad(PutPostPresenter2.this);
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    List<PostExpress> list = expressResult.getList();
                    getView().getSpinner().setItems(list);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "快递公司获取失败，请重新获取" : result.getMessage(), Gravity.CENTER);
                    return;
                }
                if (result.getData() == null || result.getData().getList() == null) {
                    finishExpressLoad(PutPostPresenter2.this);
                    if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                        List<PostExpress> list = expressResult.getList();
                        getView().getSpinner().setItems(list);
                    }
                    return;
                }
                // The first reply becomes expressResult. Later replies refill the same list in
                // place, and the auto entry is inserted at index 0 after each refill, so it
                // appears only once.
                if (expressResult == null) {
                    expressResult = result.getData();
                } else {
                    expressResult.getList().clear();
                    expressResult.getList().addAll(result.getData().getList());
                }
                List<PostExpress> list = expressResult.getList();
                PostExpress express = new PostExpress();
                express.setEid("0");
                express.setName("自动识别");
                list.add(0, express);
                applyExpressList(PutPostPresenter2.this, list);
                getView().getSpinner().setItems(list);
                // A fresh settings row is read into a local variable here, and the settings field
                // is left as it is. The saved eid selects its row and sets the footer name,
                // selectedExpressName and selectedIndex. With no saved eid the spinner stays where
                // setItems put it.
                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (settings == null || StringUtils.isEmpty(settings.getEid())) {
                    return;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (StringUtils.isEqual(list.get(i).getEid(), settings.getEid())) {
                        getView().getSpinner().setSelectIndex(i);
                        getView().getFooterText().setText(list.get(i).getName());
                        setSelectedExpressName(PutPostPresenter2.this, list.get(i).getName());
                        setSelectedIndex(PutPostPresenter2.this, i);
                        break;
                    }
                }
            }

            @Override
            public HttpPostExpressResult convertData(String data) {
                HttpPostExpressResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(data, new TypeToken<HttpPostExpressResult>() {
                    }.getType());
                }
                return result;
            }
        };

        new HttpRequest.Builder()
                .post()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("express/index")
                .setRequestId("express/index")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    private String shelfNo;
    private boolean firstLoad = true;
    public boolean scanning = false;
    private int scanCount = 0;
    private String lastMobile = "";
    private String printerName = "";
    private boolean privacyChecked = false;

    public void requestPostBack() {
        // Fetches the postback settings; onResume calls it every time. Failure and cancel change
        // nothing, so the previous postBackBean and open flags stay.
        HttpRequest.removeCache("open/postback");
        ResultCallback2<PostBackBean> callBack = new ResultCallback2<PostBackBean>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<PostBackBean> result) {
                if (null != result) {
                    postBackBean = result.getData();
                    if (postBackBean != null) {
                        cainiaoOpen = postBackBean.getCainiaoOpen();
                        pddOpen = postBackBean.getPddOpen();
                        // kuaishouOpen gates the KS type in fetchPrivacyNumberByMode. pddOpen and
                        // cainiaoOpen are stored but not read in this class.
                        kuaishouOpen = postBackBean.getKuaishou_open();
                        List<PostBackBean.ListDTO> list = postBackBean.getList();
                        // Only the first list entry is stored. An empty or missing list leaves the
                        // stored names unchanged. The open flags and list are read where they are
                        // used (the kuaishou gate and checkIntercept), so nothing is refreshed here.
                        if (list != null && list.size() > 0) {
                            PostBackBean.ListDTO listDTO = list.get(0);
                            MmkvStore.getInstance().setUserName(listDTO.getName());
                            MmkvStore.getInstance().setYzCode(listDTO.getStationcode());
                            MmkvStore.getInstance().setYzName(listDTO.getStageName());
                        }
                    }
                }
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
            }

            @Override
            public PostBackBean convertData(String data) {
                PostBackBean bean = null;
                if (!StringUtils.isEmpty(data)) {
                    Type listType = new TypeToken<PostBackBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    bean = gson.fromJson(data, listType);
                }
                return bean;
            }
        };

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("open/postback")
                .post()
                .setRequestId("open/postback")
                .setLifecycleProvider(target)
                .build();

        request.execute(callBack);
    }

    public void savePhoto(byte[] data, PostStage info) {
        // The file name comes from the stage's yid. createNewFile returns false when the file
        // already exists, and then nothing is written or uploaded and the preview is not
        // restarted. The stream is closed before the image is rotated by 90 degrees and compressed
        // with the watermark. The preview is restarted before the upload.
        String fileName = ImgUploadUtil.withSuffix101(info.getYid());
        File pictureFile = ImgUploadUtil.getPictureFile(getView().getActivity(), fileName);
        BufferedOutputStream bos = null;
        try {
            if (pictureFile.createNewFile()) { // 创建成功
                bos = new BufferedOutputStream(new FileOutputStream(pictureFile));
                bos.write(data);
                bos.flush();
                bos.close();
                String waybill = ImageUtil.buildWatermarkText(info.getTicket_no(), info.getEname());
                ImageUtil.rotateAndCompressFile(pictureFile.getAbsolutePath(), 90, true, waybill);
                ScanCameraManager.getCurrentInstance().startPreview();

                ImgUploadUtil.saveAndUpload(info, fileName, pictureFile, "0", true);

            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void loadDsAndLabels(boolean showDialog) {
        // Message 6 is sent to the view first in both cases. With showDialog true, the settings
        // dialog opens with the current dsAndLabel and nothing is fetched. Otherwise
        // stage/bdsandlabels is requested. A reply with data makes the last label the default
        // mark, shows the mark view and rebinds an open settings dialog.
        getView().getHandler().sendEmptyMessage(6);
        if (showDialog) {
            showExpressSettingDialog();
            return;
        }
        HttpRequest.removeCache("stage/bdsandlabels");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<DsAndLabelBean> callBack = new ResultCallback2<DsAndLabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("获取失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errMsg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<DsAndLabelBean> result) {
                // hideLoading runs here without the screen check used in the other two callbacks.
                getView().hideLoading();
                if (result != null && result.getData() != null) {
                    dsAndLabel = result.getData();
                    markType = dsAndLabel.getLastLabel().getLabelId();
                    ((View) getView().getEmailView().getParent()).setVisibility(View.VISIBLE);
                    defaultMark = dsAndLabel.getLastLabel().getName();
                    getView().getEmailView().setText(defaultMark);
                    if (showDialog) {
                        showExpressSettingDialog();
                    }
                    if (expressSettingDialog != null && expressSettingDialog.isShowing()) {
                        expressSettingDialog.bindData(dsAndLabel);
                    }
                }
            }

            @Override
            public DsAndLabelBean convertData(String data) {
                DsAndLabelBean bean = null;
                if (!StringUtils.isEmpty(data)) {
                    Type listType = new TypeToken<DsAndLabelBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    bean = gson.fromJson(data, listType);
                }
                return bean;
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/bdsandlabels")
                .setParams(params)
                .post()
                .setRequestId("stage/bdsandlabels")
                .setLifecycleProvider(target)
                .build();

        request.execute(callBack);
    }

    public void onManualMobileInput(String input) {

        // Manual counterpart of the scan lookup: it clears the previous result and runs the
        // click-mode lookup. On fallback it marks the contact as normal and asks for the number to
        // be typed.
        thirdPartyResult = null;
        fetchPrivacyNumberByMode(input, "click", settings.getPrivacy_statement_pdd() != 1 ? 0 : 1,
                new PickupCallback() {
                    @Override
                    public void onFallback() {
                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                        getView().showToast("请手动输入手机号", Gravity.CENTER);
                        showToast("请手动输入手机号");
                    }
                });
    }

    public void setMobileTipVisible(boolean show) {

        // The popup is created on first use. Showing needs the user's mobileTip_switch to be "1";
        // otherwise the method returns before anything changes, autoCaptureDone included. When
        // shown, the popup takes focus and ignores forced and key dismissal; hiding reverses all
        // four settings. autoCaptureDone follows show, and the contact watcher reads it through
        // isPhotoTaken.
        if (mobilePopup == null) {
            initMobilePopup();
        }
        if (show) {
            //判断是否打开
            boolean mobileTip_switch = "1".equals(getView().getUserInfo().mobileTip_switch);
            if (!mobileTip_switch) {
                return;
            }
            getView().getHandler().sendEmptyMessage(6);
            mobilePopup.setOutsideTouchable(true);// 点击窗口其他区域，关闭PopupWindow
            mobilePopup.setFocusable(true);
            mobilePopup.setForceDismiss(false);
            mobilePopup.setDismissOnKeyEvent(false);
        } else {
            mobilePopup.setOutsideTouchable(false);
            mobilePopup.setFocusable(false);
            mobilePopup.setForceDismiss(true);
            mobilePopup.setDismissOnKeyEvent(true);
        }
        autoCaptureDone = show;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    private boolean expressVisible = false;
    private int pddOpen = 1;
    private int cainiaoOpen = 1;
    /**
     * kuaishouOpen starts at 0. Until requestPostBack has answered, KS results in
     * fetchPrivacyNumberByMode open the tip dialog instead of being applied.
     */
    private int kuaishouOpen = 0;

    public void setExpressVisible(boolean visible) {
        // One flag drives three things: the date view, isSkipBlackCheck (which turns interception
        // off in submitWaybill) and the is_bds parameter of submitPost.
        this.expressVisible = visible;
        getView().getDateView().setVisibility(expressVisible ? View.VISIBLE : View.GONE);
    }
    private String bluetoothAddress;
    private String bluetoothName;

    public void refreshPrinterConnection() {
        // With printing off, the container is hidden, the port closed and the bridge released.
        // With printing on, the container is hidden as well and shown again by the connect-state
        // receiver. Nothing more happens when Bluetooth is off. Otherwise the old port is closed,
        // a Bluetooth manager is built for deviceIndex from the saved address and name, and
        // openPort is posted to the bridge thread.
        if (settings.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            closeConnection();
            if (bridgeHelper != null)
                bridgeHelper.release();
            return;
        } else {
            getView().getContainer().setVisibility(View.GONE);
        }
        if (!BluetoothUtils.isEnabled()) return;
        bluetoothName = settings.getDeviceName();
        bluetoothAddress = settings.getMacAddress();
        closeConnection();
        new DeviceConnFactoryManager2
                .Builder()
                .setId(deviceIndex)
                .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                .setMacAddress(bluetoothAddress)
                .setName(bluetoothName)
                .build();
        String string = "onActivityResult: 连接蓝牙" + deviceIndex;
        bridgeHelper = BridgeHelper.getInstance();
        bridgeHelper.post(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager2.getManagers()[deviceIndex].openPort();
            }
        });
    }

    public void setPrinterName(String name) {
        this.printerName = name;
    }

    public void openPickupCodeSettings(String expressName) {
        // The parameter is a message for the settings screen and is added only when it is not
        // empty. The screen is started with request code 2.
        Intent intent = new Intent(getView().getActivity(), PickupCodeSettingsActivity1.class);
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(expressName)) {
            intent.putExtra("message", expressName);
        }
        getView().getActivity().startActivityForResult(intent, 2);

    }

    public void setPostStage(PostStage stage) {
        this.stage = stage;
    }

    public PostStage getPostStage() {
        return stage;
    }

    public void updateScanStorageDialog(String msg) {
        if (scanStorageDialog != null && scanStorageDialog.isShowing()) {
            scanStorageDialog.setStorageNo(msg);
        }
    }

    public void bindListeners() {

        // Wires up the spinner and both inputs. Each call adds another pair of text watchers, so
        // it should run once per view.
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                return (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > position) ? expressResult.getList().get(position).getName() : "";
            }
        });
        getView().getSpinner().setSelectedConfirmListener(new NiceSpinner.SelectedConfirmListener() {
            @Override
            public boolean confirmSelection(int position) {
                return selectExpress(getView().getSpinner(), position);
            }
        });
        getView().getInputAt(2).setOnFinishComposingListener(new CompleteEditText.FinishComposingListener() {
            @Override
            public void onFinishComposing(String result) {
                // A finished waybill is upper-cased and handled with input false, so typed numbers
                // do not start a privacy lookup.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                String trackingNumber = result.toUpperCase();
                handleTicketInput(trackingNumber, false);
            }
        });

        getView().getInputAt(2).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts to a single typed first character, to any deletion and to any change
                // after position 0. Inserting several characters at position 0 without removing
                // any, as setText into an empty field does, is skipped. For example, typing "Y"
                // into an empty field triggers a refresh, while setting "YT1234567" into it does
                // not.
                if ((start == 0 && before == 0 && count == 1) || before > 0 || start > 0) {
                    if (!TextUtils.isEmpty(s)) {
                        getView().refresh();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Completion fires 200 ms after typing stops.
        getView().getInputAt(3).setDelayTime(200);
        getView().getInputAt(3).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String result) {
                if (getView() == null) {
                    return;
                }
                // Finished contacts are ignored while a submit is open.
                if (blocked) return;

                int position = getView().getPosition();
                if (position == 3 || position == 4) {
                    refreshTip();
                }

                // The selected state marks the contact: any text with the switch off, and only a
                // mobile number with it on.
                if (StringUtils.isEmpty(result)) {
                    getView().getInputAt(3).setSelected(false);
                } else if (!getView().getSwitchButton().isChecked()) {
                    getView().getInputAt(3).setSelected(true);
                } else {
                    if (PhoneUtils.isMobile(result)) {
                        getView().getInputAt(3).setSelected(true);
                    } else {
                        getView().getInputAt(3).setSelected(false);
                    }
                }

                if (!getView().getSwitchButton().isChecked()) return;
                String number = getView().getInputAt(2).getText().toString();
                if (StringUtils.isEmpty(number)) return;
                if (number.trim().length() < 7 || number.trim().length() > 24) {
                    getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
                    sendRefreshMessage();
                    return;
                }
                // Automatic submit happens only outside the privacy popup state, and only for a
                // landline or mobile number. Other text waits for more input through a delayed
                // refresh.
                if (!isPhotoTaken()) {
                    if (!PhoneUtils.isLandline(result) && !PhoneUtils.isMobile(result)) {
                        sendRefreshMessageDelayed();
                    } else {
                        submitWaybill();
                    }
                }
            }
        });
        getView().getInputAt(3).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (maskPhoneInput(s, count)) return;
            }

            @Override
            public void afterTextChanged(final Editable s) {

                final String text = s.toString();
                // In the privacy state the whole text is looked up as a full number. With at most
                // one match, the state ends and the same text is set again, which runs this
                // watcher once more in normal mode. Several matches clear the field and let the
                // user choose in PrivacyMatchingDialog.
                if (isPhotoTaken()) {
                    final List<AllMobileLitepal> allMobileLitepals = CustomerRoleManager.findMobileByFullNumber(s.toString());
                    if (allMobileLitepals != null) {
                        boolean onlyOne = allMobileLitepals.size() <= 1;
                        if (onlyOne) {
                            setMobileTipVisible(false);
                            if (getView() != null && getView().getInputAt(3) != null) {
                                getView().getInputAt(3).setText(text);
                            }
                        } else {//多个手机号
                            if (allMobiles == null) {
                                allMobiles = new ArrayList<>();
                            } else {
                                allMobiles.clear();
                            }
                            allMobiles.addAll(allMobileLitepals);

                            if (!getView().getActivity().isFinishing()) {
                                getView().getInputAt(3).setText("");
                                PrivacyMatchingDialog privacyMatchingDialog = new PrivacyMatchingDialog(getView().getActivity(), allMobiles, getView(), getTarget());
                                privacyMatchingDialog.setCallback(new PrivacyMatchingDialog.MatchingCallback() {

                                    @Override
                                    public void onManual() {
                                        if (isPhotoTaken()) {
                                            setMobileTipVisible(false);
                                            thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                                        }
                                    }

                                    @Override
                                    public void onConfirm(AllMobileLitepal mobileRecord) {
                                        final String selectedText = mobileRecord.getMobile();
                                        if (isPhotoTaken()) {
                                            setMobileTipVisible(false);
                                            if (!TextUtils.isEmpty(selectedText)) {
                                                // A picked unmasked number resets the type to
                                                // normal; a masked one keeps the privacy type.
                                                if (!selectedText.contains("*")) {
                                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                                                }
                                            }
                                        }
                                        if (getView() != null && getView().getInputAt(3) != null) {
                                            getView().getInputAt(3).setText(selectedText);
                                        }
                                    }

                                    @Override
                                    public void onSelect(AllMobileLitepal mobileRecord) {
                                    }
                                });
                                privacyMatchingDialog.show();
                            }
                        }
                    } else {
                        if (mobilePopup != null && mobilePopup.isShowing()) {
                            mobilePopup.dismiss();
                        }
                    }
                } else {
                    // Outside photo mode, searches matching numbers for 3 to 10 characters. Shorter input, or 11
                    // characters and more, just closes the popup.
                    if (text.length() > 2 && text.length() < 11) {
                        loadMatchedMobiles(s.toString());
                    } else {
                        if (mobilePopup != null && mobilePopup.isShowing()) {
                            mobilePopup.dismiss();
                        }
                    }
                }
            }
        });
    }

    public void showExpressSettingDialog() {
        // A new dialog is built on each call from the current dsAndLabel, and its switch starts at
        // expressVisible. A label choice updates markType and the mark text at once, while collect
        // changes go through confirmEnableExpress.
        expressSettingDialog = new ExpressSettingDialog(getView().getActivity(), dsAndLabel);
        expressSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null)
                    sendRefreshMessage();
            }
        });
        expressSettingDialog.showDialog(new ExpressSettingDialog.ExpressSettingListener() {
            @Override
            public void onDsChanged(int ds) {
                confirmEnableExpress(ds, expressSettingDialog);
            }

            @Override
            public void onLabelSelected(ExpressLabelBean.LabelsDTO label) {
                defaultMark = label.getName();
                markType = label.getLabelId();
                getView().getEmailView().setText(defaultMark);
            }
        });
        expressSettingDialog.setDsOpen(expressVisible);
    }

    public void onImageClick() {
        // The image tag decides what happens. An empty tag means there is no photo, so the picture
        // quota is checked and the camera started. A local path opens the file if it exists, and
        // anything else is loaded as a URL. Closing the preview posts the refresh message.
        String imgUrl = (String) getView().getImageView().getTag();
        if (StringUtils.isEmpty(imgUrl)) {
            PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1, (success, enough, message) -> onPermissionResult(success, enough, message));
        } else {
            getView().getHandler().sendEmptyMessage(6);
            ImagePreviewDialog imgDialog = new ImagePreviewDialog(getView().getActivity());
            imgDialog.setOnDismissListener((dialog) -> onDialogCanceled(dialog));
            if (ImgUploadUtil.isLocalPath(imgUrl)) {
                File imgFile = new File(imgUrl);
                if (imgFile.exists()) {
                    imgDialog.show();
                    imgDialog.showLocalImage(imgFile);
                } else {
                    getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                imgDialog.show();
                imgDialog.showImageUrl(imgUrl);
            }
        }
    }

    public void loadSettings() {
        // Loads the settings row and repairs defaults before anything reads them. A missing row is
        // created, and the -1 markers get defaults: pdd statement 1, auto photo 0, blacklist check
        // 1. An eid of "-1" becomes "0", and a mode outside 1..6 becomes 1. The labels, the mode 5
        // shelf request, the scan-mode text, the printer connection and the tip helper are then
        // set up in that order, and the popup state is switched off.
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
        // An empty strano also resets the mode to 1 with strano "1", even when the mode was valid.
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6 || TextUtils.isEmpty(settings.getStrano())) {
            settings.setStranoMode(1);
            settings.setStrano("1");
            settings.saveOrUpdate("stranoMode=?", settings.getStranoMode() + "");
        }
        if (settings.getAuto_photo() == -1) {
            settings.setAuto_photo(0);
            settings.saveOrUpdate();
        }
        if (settings.getOpenBlack() == -1) {
            settings.setOpenBlack(1);
            settings.saveOrUpdate();
        }
        if (settings.getEid().equals("-1")) {
            settings.setEid("0");
            settings.saveOrUpdate("eid=?", settings.getEid());
        }
        TextUtils.isEmpty(settings.getStrano());
        allMobiles = new ArrayList<>();
        expressNames = getView().getOptions();
        loadStranoSetting();

        if (settings.getStranoMode() == 5) {
            String strack = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
            String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
            // Mode 5 asks the server for the last number on the shelf. When both parts are empty,
            // the label is drawn at once from the locally built code.
            applyShelfCode(strack, strack2);
            if (TextUtils.isEmpty(strack) && TextUtils.isEmpty(strack2)) {
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", expressNames[stageIndex], code));
                refreshTip();
            }
        }
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">" + "扫描手机号" + "</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">" + "语音手机号" + "</font>")));
        }

        refreshPrinterConnection();

        initPermissionHelper();

        setMobileTipVisible(false);
    }


    public void showPhotoPreview(String path, boolean cached) {
        // With cached true the image is not reloaded, but the tag is still updated. Glide skips
        // both its caches, so a new photo at the same path is not shown from a cache. A remote
        // path gets "?" and the CameraUtils2 cache key appended in the tag, a local one is stored
        // as it is, and onImageClick tells the two apart.
        ImageView imageView = getView().getImageView();
        if (!cached) {
            imageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(getView().getActivity())
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(imageView);
        }

        if (!ImgUploadUtil.isLocalPath(path)) {
            imageView.setTag(path + "?" + CameraUtils2.getCacheKey());
        } else {
            imageView.setTag(path);
        }
        getView().getLabelAt(6).setText("立即查看");
    }


    public boolean isPhotoTaken() {
        return autoCaptureDone;
    }



    //加载采集方式 扫描手机号
    public void showScanModePopup(View parent) {
        // Reloads settings, builds the popup once, and checks the radio for the current mode on
        // every call.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getView().getActivity());
            popupWindow.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            popupWindow.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_80));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                popupWindow.setBackgroundDrawable(drawable);
            } else {
                popupWindow.setBackgroundDrawable(null);
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        sendRefreshMessage();
                    }
                }
            });
            View root = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_put_post_scanmode, null, false);
            root.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click changes the mode on the settings field this method has just
                    // reloaded, then saves it and redraws label 5.
                    PutPostPresenter2.this.settings.setScanMobile(true);
                    saveScanModeAndRefresh();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                            getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                            "<font color=\"#00ff00\">扫描手机号</font>")));
                    popupWindow.dismiss();
                }
            });
            root.findViewById(R.id.tv_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PutPostPresenter2.this.settings.setScanMobile(false);
                    saveScanModeAndRefresh();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                            getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                            "<font color=\"#00ff00\">语音手机号</font>")));
                    popupWindow.dismiss();
                }
            });
            popupWindow.setContentView(root);
        }
        if (settings.isScanMobile()) {
            ((RadioButton) popupWindow.getContentView().findViewById(R.id.tv_scan)).setChecked(true);
        } else {
            ((RadioButton) popupWindow.getContentView().findViewById(R.id.tv_voice)).setChecked(true);
        }
        int popupWidth = popupWindow.getWidth();
        int screenWidth = DensityUtils.getScreenWidth(getView().getActivity());
        int anchorWidth = parent.getWidth();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchorWidth / 2;
        int popupCenterX = popupWidth / 2;
        // Centres the popup under the anchor unless it would run past the right edge. For example,
        // an anchor at x 600 that is 100 wide has its centre at 650; a popup 300 wide adds 150,
        // giving 800. On a 720 screen that is too wide, so the popup opens at the anchor's left
        // edge; on a 1080 screen it opens offset by (100 - 300) / 2 = -100.
        if (anchorCenterX + popupCenterX > screenWidth) {
            popupWindow.showAsDropDown(parent);
        } else {
            popupWindow.showAsDropDown(parent, (anchorWidth - popupWidth) / 2, 0);
        }
    }






    public boolean isSkipBlackCheck() {
        // True after the user turned collect-off on, or after checkIntercept found a blacklisted
        // customer with inButNotDs. submitWaybill then disables interception, and submitPost adds
        // is_bds 1.
        return expressVisible;
    }


    public boolean isAutoPhoto() {
        return autoPhoto;
    }

    public void showAlertDialog(String msg) {
        // The dialog cannot be cancelled and has one button. Dismissing it posts the refresh
        // message.
        ConfirmDialog confirmDialog = new ConfirmDialog(getView().getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTexts("驿站提示", msg, "确定", "");
        confirmDialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        confirmDialog.show();
        confirmDialog.setOnDismissListener(this::onDialogDismissed);
    }


    //是否扫描手机号
    public boolean isScanMobile3() {
        // Reads settings, so loadSettings or another reload must have run first.
        return settings.isScanMobile();
    }

    public boolean isValidWaybillNo(String inputValue) {
        // Length is counted on the untrimmed text, unlike the trimmed checks in handleTicketInput
        // and submitWaybill. For example, "YT1234567" has 9 characters and is within 7..24.
        return !TextUtils.isEmpty(inputValue)
                && PhoneUtils.isAlphanumeric(inputValue)
                && inputValue.length() >= 7
                && inputValue.length() <= 24;
    }


    //跳转操作
    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this.getView().getActivity(), clazz);
        getView().getActivity().startActivity(intent);
    }


    //拦截操作
    public void checkIntercept(String expressCode) {
        // Tickets are checked in stored order, and the first match ends the method. Type 1 matches
        // the current eid, type 2 the whole waybill, and type 3 a waybill prefix; for example the
        // rule "JT" matches "JT0012345". Every match clears both inputs, shows the reason, sends
        // event 9 and turns collect-off off. Only type 1 also keeps the waybill through
        // updateMatchedMobile.
        List<ExpressTicketList.Ticket> listTicket = MmkvStore.getInstance().getTickets();
        for (int i = 0; i < listTicket.size(); i++) {
            int type = listTicket.get(i).getType();
            String eid = listTicket.get(i).getEid();
            String title = listTicket.get(i).getTitle();
            String ticketRule = listTicket.get(i).getTicketNo();
            if (type == 1 && this.eid.equals(eid)) {
                String msg = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg, Gravity.TOP);
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                updateMatchedMobile(expressCode);
                sendRefreshMessageDelayed();
                return;
            }
            if (type == 2 && expressCode.equals(ticketRule)) {
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                String msg = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg, Gravity.TOP);
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                sendRefreshMessageDelayed();
                return;
            }
            if (type == 3 && expressCode.startsWith(ticketRule)) {
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                String msg2 = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg2, Gravity.TOP);
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                sendRefreshMessageDelayed();
                return;
            }
        }
        //输入的手机号
        String mobile = getView().getInputAt(3).getText().toString();
        //验证黑名单
        if (settings.getOpenBlack() == 1) {
            // The blacklist is looked up locally by the exact contact text. A customer counts only
            // when in the "黑名单" group with a gid.
            CustomerLiteapl customerLitepal = LitePal
                    .select("group_name,gid,remark")
                    .where("mobile=?", mobile)
                    .findFirst(CustomerLiteapl.class);
            boolean isBlacklisted = customerLitepal != null
                    && StringUtils.isEqual("黑名单", customerLitepal.getGroup_name())
                    && !StringUtils.isEmpty(customerLitepal.getGid());
            if (isBlacklisted) {//是黑名单客户
                getView().getHandler().sendEmptyMessage(6);
                this.getView().getCallback().onEvent(10);
                //是否弹窗提示
                if (customerLitepal.needNotifyBlackList()) {
                    String remark = customerLitepal.getRemark();
                    String msg = "该件为黑名单件是否继续入库？" + (StringUtils.isEmpty(remark) ? "" : ",备注原因:" + remark);
                    DialogUtil.showConfirmDialog(getView().getActivity(), "驿站提示", msg, "确定", "取消", new ConfirmDialog.Listener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            blocked = false;
                            getView().getInputAt(3).setText("");
                            getView().getInputAt(2).setText("");
                            setExpressVisible(false);
                            sendRefreshMessage();
                        }

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // Confirming sets selectedIndex to 3, shows collect-off when the
                            // customer has inButNotDs, and goes on to confirmSubmit. Cancelling
                            // clears both inputs and collect-off.
                            dialog.dismiss();
                            blocked = false;
                            selectedIndex = 3;
                            if (customerLitepal.inButNotDs()) {
                                setExpressVisible(true);
                            }
                            confirmSubmit();
                        }
                    });
                } else {
                    // Without the notify flag, the same path runs without asking.
                    if (customerLitepal.inButNotDs()) {
                        setExpressVisible(true);
                        confirmSubmit();
                    } else {
                        confirmSubmit();
                    }
                }
            } else {
                //不是黑名单客户
                confirmSubmit();
            }
        } else {
            confirmSubmit();
        }
    }

    public void openActivityForResult(Class clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this.getView().getActivity(), clazz);
        getView().getActivity().startActivityForResult(intent, requestCode);
    }



    @Override
    public void onRestart() {
        super.onRestart();
    }


    public void submitWaybill() {
        //当前页面是否弹出了提示框
        if (this.blocked) {
            sendRefreshMessage();
            return;
        }
        if (voiceInputManager != null) {
            voiceInputManager.stopSpeech();
        }
        if (this.expressResult == null || this.expressResult.getList() == null || this.expressResult.getList().size() == 0) {
            getView().showToast("请先选择快递公司", Gravity.CENTER);
            sendRefreshMessage();
            return;
        }
        //手机号
        String mobile = getView().getInputAt(3).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            getView().showToast("请先输入联系方式", Gravity.CENTER);
            sendRefreshMessage();
            return;
        }
        //投诉\黑名单
        if (ComplaintChecker.isBlocked(mobile)) {
            getView().showMessage("该用户出现过投诉，已被列入禁止入库名单，再次入库需得到客户同意，然后联系客服解除", Gravity.CENTER);
            sendRefreshMessage();
            // A contact on the complaint list is cleared and collect-off is reset; the waybill
            // stays.
            getView().getInputAt(3).setText("");

            setExpressVisible(false);
            return;
        }
        //判断用户是否输入正确运单号
        String expressCode = getView().getInputAt(2).getText().toString();
        if (expressCode.trim().length() < 7 || expressCode.trim().length() > 24) {
            getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
            sendRefreshMessage();
            return;
        }
        String waybillNo = expressCode.toUpperCase();//运单号
        //当前选择的公司
        eid = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        barcodeText = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        if (eid.equals("0") || barcodeText.equals("自动识别")) {
            PostExpress postExpress = ExpressMatcher.matchExpress(waybillNo);
            eid = postExpress.getEid();
            barcodeText = postExpress.getName();
        } else {
            eid = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
            barcodeText = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        }
        //是否开启拦截
        boolean openIt = false;
        // The loop does not stop at the first hit, so any open entry with this eid turns
        // interception on.
        if (postBackBean != null) {
            List<PostBackBean.ListDTO> mList = postBackBean.getList();
            for (int i = 0; i < mList.size(); i++) {
                if (eid.equals(mList.get(i).getEid()) && mList.get(i).getIsOpen() == 1) {
                    openIt = true;
                }
            }
        }
        // Collect-off overrides the postback setting and turns interception off.
        if (isSkipBlackCheck()) {
            openIt = false;
        }
        //拦截检测
        getView().showDialog2("检测拦截件...", false, false);
        ExpressInterceptNetUtil.checkIntercept(eid, barcodeText, openIt, waybillNo, new InterceptResultCallback(this, expressCode, waybillNo));
    }





    public void takePhoto() {
        // A stored parcel is needed, and trackingNo is set together with stage on a successful
        // submit. The picture name comes from the stage's yid, and CameraUtils2.startCamera gets
        // request code 164.
        if (StringUtils.isEmpty(trackingNo)) {
            getView().showToast("你的快件未入库！", Gravity.CENTER);
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String yid = stage.getYid();
                String pictureName = ImgUploadUtil.withSuffix101(yid);
                Logger.log("准备去拍照;yid:" + yid + ";pictureName:" + pictureName);
                CameraUtils2.startCamera(getView().getActivity(),
                        pictureName, 164);
            }

            @Override
            public void onDenied(List denieds, String tips, boolean isNotAllow) {
                PermissionDeniedToast.showDeniedToast(this, denieds, tips, isNotAllow);
            }
        });
    }

    public void releaseCamera() {
        if (cameraHelper != null) cameraHelper.release();
    }

    //刷新客户角色显示
    public void refreshCustomerRole() {
        // Runs only for a mobile or landline contact while the footer is shown. The role comes
        // from CustomerRoleManager; without one, the title row is hidden. The checks go in order
        // and the first that fits sets the style: whitelist with a gid gives the red icon,
        // blacklist with a gid the black icon, any cid the group initial in a green circle, a role
        // mobile the blue background, and anything else the plain background with busy set.
        if (stage == null) return;
        if ((PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isLandline(stage.getMobile())) && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
            sendNotify.setMobile(stage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);
            if (sendNotify.getRole() == null) {
                ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
                return;
            } else {
                ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
            }
            // busy is reset here and set again only in the last case. submitPost reads it to play
            // the new-user sound, so updateStageUi has to run before that choice.
            busy = false;
            if (StringUtils.isEqual("白名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_red);
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                return;
            }
            if (StringUtils.isEqual("黑名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                return;
            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.VISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                String group_name_first = "";
                if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                } else {
                    // The circle shows the first character of the group name, for example "V" for
                    // "VIP". It is hidden when there is no group or the name contains "未分组".
                    group_name_first = sendNotify.getRole().getGroup_name().substring(0, 1);
                    if (sendNotify.getRole().getGroup_name().contains("未分组")) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    }
                    getView().getCircleView().setText(group_name_first);
                }
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                getView().getCircleView().setCircleColor(Color.parseColor("#4cd964"));
                return;
            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getMobile())) {
                getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
            } else {
                busy = true;
                getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
            }
            getView().getCircleView().setVisibility(View.INVISIBLE);
            getView().getArrowView().setVisibility(View.GONE);
            getView().getTitleView().setText(sendNotify.getRole().getNick_name());
        }
    }

    //更新对应ui
    public void updateStageUi(int state) {
        // States 1 and 3 fill the footer from stage and clear both inputs, and only state 1 also
        // resets the photo area. State 2 clears and hides the footer and the photo. Other states
        // change nothing.
        if (state == 1 || state == 3) {
            getView().getRemarkView().setText(defaultMark);
            getView().getInputAt(2).setText("");
            getView().getInputAt(3).setText("");
            // Shelf and number are shown joined; for example "A-3-" and "12" give "A-3-12".
            String strand = stage.getStrack() + stage.getStrano();
            getView().getLabelAt(1).setText(strand);
            String txno = !StringUtils.isEmpty(stage.getEname()) ? stage.getEname() + " " : "";
            txno = txno + stage.getTicket_no();
            getView().getLabelAt(3).setText(txno);
            getView().getLabelAt(4).setText(stage.getMobile());
            if (getView().getFooterLayout().getVisibility() != View.VISIBLE) {
                getView().getFooterLayout().setVisibility(View.VISIBLE);
            }
            if (state == 1) {
                getView().getLabelAt(6).setText("立即拍照");
                getView().getImageView().setVisibility(View.GONE);
                getView().getImageView().setTag(null);
            }
            // The contact switch is turned back on after each stored parcel.
            if (!getView().getSwitchButton().isChecked()) {
                getView().getSwitchButton().setChecked(true);
            }
            // 自动拍照开关
            if ("1".equals(getView().getUserInfo().getInStageAutoPhoto_switch())) {
                if (getView().getActivity() != null) {
                    int newColor = getView().getActivity().getResources().getColor(R.color.colorPrimaryDark);
                    getView().getLabelAt(6).setTextColor(newColor);
                }

            } else {
                if (getView().getActivity() != null) {
                    int newColor = getView().getActivity().getResources().getColor(R.color.red_new);
                    getView().getLabelAt(6).setTextColor(newColor);
                }
            }
            getView().getLabelAt(6).setVisibility(View.VISIBLE);
            // The print button is shown only while automatic printing is on.
            if (settings.getOpenPrint() == 1) {
                getView().getLabelAt(7).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(7).setVisibility(View.GONE);
            }
            refreshCustomerRole();
        } else if (state == 2) {
            getView().getLabelAt(1).setText("");
            getView().getLabelAt(2).setVisibility(View.GONE);
            getView().getLabelAt(3).setText("");
            getView().getLabelAt(4).setText("");
            getView().getFooterLayout().setVisibility(View.GONE);
            getView().getImageView().setVisibility(View.GONE);
            getView().getImageView().setTag(null);
        }
    }

    @Override
    public void onRefresh() {
        HttpRequest.removeCache("express/index");
        HttpRequest.removeCache("stage/index");
        HttpRequest.removeCache("stage/editInfo");
    }

    public void saveScanModeAndRefresh() {
        settings.setScanMobile(settings.isScanMobile());
        settings.saveOrUpdate();
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                    getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                    "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                    getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                    "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    public void refreshScanModeText() {
        // Reloads settings from LitePal before reading the mode, so in onResume it also serves as
        // the settings reload for loadStranoSetting.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    public void saveStrackStrano(int index) {
        // index is the no_type of the submit. Mode 6 keeps the stored shelf, and mode 5 keeps the
        // stored strano because its date code goes to AppSettings. Every other mode writes both
        // mobileNumber and code back.
        if (index != 6) {
            settings.setStrack(mobileNumber);
        }
        if (index != 5) {
            settings.setStrano(code);
        }
        settings.saveOrUpdate();
    }

    private String cachedText = "";
    private int savedPosition = 0;

    public void refreshTip() {
        // Builds the tip in label 0 from the shelf and the current mode's number. Modes 1, 2 and 5
        // append code, so shelf "A-3-" with code "12" shows "A-3-12". Modes 3 and 4 append the
        // last four characters of the contact or the waybill, so "A-3-" with "13800001234" gives
        // "A-3-1234"; a shorter text is appended whole. Mode 6 shows the basket number alone.
        String mobile = mobileNumber;
        String type = "递增";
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
                mobile = AppSettings.getYzkNum();
                break;
            default:
                break;
        }
        // For the last-four and basket modes, an empty result shows the mode name in its place.
        String qpm = "";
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
        // Acts only in basket mode and only on input that starts with "&#". Every "&#" in the
        // input is removed, and the rest must pass SmsTemplateUtils.isValidHyphenated before it is
        // shown and stored as the basket number.
        if (TextUtils.isEmpty(numberInput)) {
            return;
        }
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
        // Spinner listeners are cleared before super.onDestroy. After that the popups and the list
        // dialog are dismissed, the courier list is emptied, the player is stopped and released,
        // and the bridge is shut down. settings and stage become null, so methods that read them
        // must not run after this.
        getView().getTypeSpinner().setOnItemSelectedListener(null);
        getView().getTypeSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemSelectedListener(null);
        super.onDestroy();
        if (voiceInputManager != null) {
            voiceInputManager.release();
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
        if (expressListDialog != null) {
            if (expressListDialog.isShowing()) {
                expressListDialog.dismiss();
            }
            expressListDialog = null;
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
        // Picture callback: the bytes go to a file in the app's picture folder named by the
        // current time in milliseconds. They are written on a new thread, which also restarts the
        // preview once the write succeeds; write errors are only printed.
        File dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(dir, System.currentTimeMillis() + ".jpg");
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
        // The scan-mode text reload also reloads settings, which loadStranoSetting then uses. The
        // postback settings are fetched again on every resume.
        super.onResume();
        refreshScanModeText();

        loadStranoSetting();

        requestPostBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the two calls must stay
        // paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        getView().getActivity().registerReceiver(connectStateReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(connectStateReceiver);
    }

    public void showModifyDialog() {
        // Opens the edit dialog on the current stage. Its submit sends an edit of type 2 with
        // over_refuse 0, and cancelling posts the refresh message.
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog listDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(false);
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
        // A fixed locale keeps upper-casing the same on every device. null gives "".
        if (code == null) {
            return "";
        } else {
            return code.trim().toUpperCase(Locale.CHINA);
        }
    }


    public void connectFromIntent(Intent data) {
        // Handles the device picker's result, which carries address and name extras. With printing
        // off, or with Bluetooth on but no data, the port is closed and the bridge shut down. With
        // Bluetooth off nothing more happens. Otherwise a Bluetooth manager is built for
        // deviceIndex, and openPort runs through bridgeHelper.execute.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            closeConnection();
            if (bridgeHelper != null) {
                bridgeHelper.shutdown();
            }
        } else {
            getView().getContainer().setVisibility(View.GONE);
            if (BluetoothUtils.isEnabled()) {
                if (data == null) {
                    getView().getContainer().setVisibility(View.GONE);
                    closeConnection();
                    if (bridgeHelper != null) {
                        bridgeHelper.shutdown();
                    }
                    return;
                }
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
                        DeviceConnFactoryManager2.getManagers()[deviceIndex].openPort();
                    }
                });
            }
        }
    }

    public void openCustomerEdit() {
        // Needs a mobile or masked number on the stored stage and a visible footer. The role's
        // cid, gid, group, remark and local id go into the extras only when present, and the edit
        // screen is started with request code 23.
        if (stage != null && (PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isMasked(stage.getMobile())) && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(stage.getMobile());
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
     * 扫码枪的监听回调
     */
    public void onScanResult(String xdata, int request) {
        // Sorts a scanned text. An "&#" prefix carries a basket number or a shelf, a mobile number
        // goes to the contact field, text containing "xbdfby" is an expired shelf label, and a
        // valid code longer than 7 characters is a waybill. Anything else only posts the refresh
        // message. Voice results also arrive here, with request 0.
        if (getView() == null) {
            return;
        }
        if (StringUtils.isEmpty(xdata)) {
            sendRefreshMessage();
            return;
        }
        // In basket mode the rest must be a valid hyphenated number; in any other mode it becomes
        // the shelf.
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
                if (!StringUtils.isEqual(data, mobileNumber)) {
                    mobileNumber = data;
                    // The stored row is reloaded before the shelf is written and saved, so unsaved
                    // edits on settings are replaced.
                    settings = LitePal.findFirst(SettingLitepal.class);
                    settings.setStrack(mobileNumber);
                    if (!TextUtils.isEmpty(data)) {
                        // The shelf is split at "-" and each part gets its "-" back. "A-3" gives
                        // "A-" and "3-", while "A" or "A-" give "A-" and "", because split drops
                        // trailing empty parts. Parts after the second are dropped.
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
                    // In date mode the code is rebuilt for the new shelf, and the last number on
                    // it is requested from the server.
                    if (stageIndex == 4) {
                        String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1(),
                                strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                        applyShelfCode(strack1.contains("无") ? "" : strack1, strack2.contains("无") ? "" : strack2);
                        expressCode = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
                        shelfSecondPart = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
                    }
                    getView().getCallback().complete(request);
                }
                // The toast and refresh run even when the scanned shelf equals the current one;
                // complete is signalled only when the shelf changes.
                getView().showToast("货架号已变为" + mobileNumber, Gravity.CENTER);
                getView().refresh();
            }
            sendRefreshMessage();
        } else {
            if (PhoneUtils.isMobile(xdata)) {
                String lastNumberInput = getView().getInputAt(2).getText().toString();
                String phoneNumberInput = getView().getInputAt(3).getText().toString();
                // A mobile number is accepted only after a waybill of 7 to 24 characters, and only
                // when it differs from the contact already entered.
                if (!StringUtils.isEmpty(lastNumberInput) && lastNumberInput.length() >= 7 && lastNumberInput.length() <= 24) {
                    if (!StringUtils.isEqual(xdata, phoneNumberInput)) {
                        getView().getInputAt(3).setText(xdata);
                        getView().getCallback().complete(request);
                    } else {
                        getView().showToast("连续扫描的手机号相同", Gravity.CENTER);
                        sendRefreshMessage();
                    }
                } else {
                    getView().showToast("请先录入长度在7~24之间的运单号", Gravity.CENTER);
                    sendRefreshMessage();
                }
            } else if (xdata.contains("xbdfby")) {
                getView().showToast("货架号已过期，请重新打印", Gravity.CENTER);
                getView().getCallback().complete(request);
                getView().refresh();
                sendRefreshMessage();
            } else {
                if (PhoneUtils.isValidCode(xdata)) {
                    // Codes of 7 characters or fewer only post the refresh message.
                    if (xdata.length() > 7) {
                        String lastNumberInput = getView().getInputAt(2).getText().toString();
                        // With a waybill already entered, the scan is not used. When it differs
                        // from lastMobileText the user is asked to add the phone number; a repeat
                        // scan of the same waybill just refreshes.
                        if (!TextUtils.isEmpty(lastNumberInput)) {
                            if (!TextUtils.isEmpty(lastMobileText) && !lastMobileText.equalsIgnoreCase(xdata)) {
                                showToast("请补充手机号");
                                sendRefreshMessageDelayed();
                            } else {
                                sendRefreshMessage();
                            }
                            return;
                        }
                        if (!StringUtils.isEqual(xdata, lastNumberInput)) {
                            // The scan fills an empty waybill field, the previous footer and photo
                            // are hidden, and handleTicketInput runs with input true so the
                            // privacy lookup starts.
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
                            getView().showToast("连续扫描的运单号相同，请扫描手机号或下一运单", Gravity.CENTER);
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
        if (stage != null) {
            printStage(stage);
        }
    }

    public void printStage(PostStage stage) {
        // Paper style and the time flag are read on the calling thread; the connection check and
        // sending run on the bridge thread. Each supported PrinterCommand maps to its
        // PrinterCommandType. An unknown command posts message 4, and a missing or unconnected
        // manager posts 3.
        PrintPaperStyle style = PrintPaperStyle.styleOf(settings.getPaperStyle());
        int printTime = settings.getShowPrintTime();
        bridgeHelper = BridgeHelper.getInstance();
        bridgeHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getManagers()[deviceIndex] != null && DeviceConnFactoryManager2.getManagers()[deviceIndex].isConnected()) {
                    if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.TSC) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.CPCL) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.ESC) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                        printStage(PutPostPresenter2.this, stage, style, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else {
                        getMessageHandler(PutPostPresenter2.this).obtainMessage(4).sendToTarget();
                    }
                } else {
                    getMessageHandler(PutPostPresenter2.this).obtainMessage(3).sendToTarget();
                }
            }
        });
    }

	private boolean expressSaved = false;



    public void submitPost()//处理入库
    {
        if (blocked)//네트워크 요청이 진행 중이면 요청 재시도를 금지한다.
		{
			sendRefreshMessage();
            return;
        }

        if (voiceInputManager!=null) {
			voiceInputManager.stopSpeech();
		}
		//判断是否选取快递公司
		if (expressResult==null || expressResult.getList()==null || expressResult.getList().isEmpty()) {
			getView().showToast("请先选择快递公司", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}
		String mobile = getView().getInputAt(3).getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			getView().showToast("请先输入联系方式", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

        //单号合法性校验
		String input_stage = getView().getInputAt(2).getText().toString();
		if(input_stage.trim().length()<7 || input_stage.trim().length()>24)
		{
			getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

        String no_stage = input_stage.toUpperCase();
		// no_type is the mode number, 1 to 6.
		int no_type = stageIndex + 1;//获取提交入库的类型。
		String strack = mobileNumber;
		String strano = code;
		String strack1 = expressCode;
		String strack2 = shelfSecondPart;
		PostStage postStage = new PostStage();

        // Modes 3 and 4 take the number from the inputs; for example, contact "13812345678" gives
        // "5678" and waybill "YT1234567" gives "4567". Mode 6 sends the basket number with empty
        // shelf fields. The other modes need a code.
        if (no_type==3) {//已选择手机尾号
			if (mobile.length() < 4)
				strano = mobile;
			else
				strano = mobile.substring(mobile.length() - 4, mobile.length());//取手机尾号后四位作为编码标识
		}
        else if (no_type==4) //已选择单号尾号
		{
			if(no_stage.length() < 4)
				strano = no_stage;
			else
				strano = no_stage.substring(no_stage.length() - 4, no_stage.length());//取运单号后四位作为编码标识
		}
        else if (no_type==6)
		{
			strano = AppSettings.getYzkNum();
			strack = "";
			strack1 = "";
			strack2 = "";
		}
		else if(StringUtils.isEmpty(strano)){
			getView().showToast("请先输入编号", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

		getView().getHandler().sendEmptyMessage(6);

		Map<String, Object> params = new HashMap<>();
		params.put("is_charge_picture",1);
		// is_fix_eid is sent when ExpressValidator.isValidExpress accepts the selected spinner
		// entry.
		if (ExpressValidator.isValidExpress(expressResult.getList().get(getView().getSpinner().getSelectIndex()))) {//传is_fix_eid字段
			params.put("is_fix_eid",1);
		}

        if(!StringUtils.isEqual("-1",eid)&& !StringUtils.isEmpty(eid))
			params.put("eid",eid);
        int mtype;//联系方式类型
		// mtype is 0 while the contact switch is on and 1 otherwise.
		if (getView().getSwitchButton().isChecked()) {
			mtype = 0;//手机号
		} else {
			mtype = 1;
		}
        // With mtype 0 the contact must be a mobile or phone number, unless the pdd statement
        // setting is 1, which lets any text through.
        if(mtype==0 && !PhoneUtils.isMobile(mobile)&&!PhoneUtils.isPhone(mobile))//判断输入的联系方式是否有效，无效则直接返回
		{
			if(settings.getPrivacy_statement_pdd()==1)//判断是不是拼多多的小号
			{
				//doNothing
			}
			else
			{
				getView().showToast("请输入有效的手机号",Gravity.CENTER);
				sendRefreshMessage();
				return;
			}
		}
		// blocked is set only once every check has passed, so an early return leaves it false.
		blocked = true;
		// The privacy result is taken through clone() at this point. The request and postStage use
		// those values even if thirdPartyResult changes during the request.
		ThirdPartyResult clonedThirdPartyResult = thirdPartyResult!=null?thirdPartyResult.clone():new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(),"0","0");//用于快递第三方处理
		params.put("is_third",clonedThirdPartyResult.getIs_third());
		params.put("stype",clonedThirdPartyResult.getStype());
		params.put("is_pdd",clonedThirdPartyResult.getIs_pdd());

		// A masked contact whose is_third, stype and is_pdd are all "0" is sent with is_third "1"
		// and the Other type, for example "138****5678".
		if (params.get("is_third").equals("0") && params.get("stype").equals("0") && params.get("is_pdd").equals("0") && mobile.contains("*")) {
			params.put("is_third","1");
			params.put("stype", PrivacyMobileUtil.PrivacyType.Other.getStringPrivacyType());//默认为其他第三方
		}
		params.put("mobile", mobile);
        params.put("ticket_no",no_stage);
        params.put("no_type",no_type);
        params.put("strack",strack);
        params.put("strano",strano);
        params.put("strack1", strack1);
        params.put("strack2", strack2);
        params.put("over_refuse",retryCount);
		// The flag is true after collect-off was turned on or a blacklisted customer had
		// inButNotDs.
		if (isSkipBlackCheck()) {
			params.put("is_bds",1);
		}
        // postStage holds what was sent. On a new store it is copied into stage together with the
        // reply's eid and yid.
        postStage.setEid(eid);
        postStage.setEname(barcodeText);
        postStage.setMobile(mobile);
        postStage.setTicket_no(no_stage);
        postStage.setStrack(strack);
        postStage.setStrano(strano);
        postStage.setMtype(mtype);
		postStage.setIs_third(clonedThirdPartyResult.getIs_third());
		postStage.setStype(clonedThirdPartyResult.getStype());
		postStage.setIs_pdd(clonedThirdPartyResult.getIs_pdd());
		getView().showDialog2("入库中", false, false);
		ResultCallback2<HttpStageResult<PostStage>> callback2 = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // blocked is cleared before the screen check, so a closed screen cannot leave it
                // set.
                PutPostPresenter2.this.blocked = false;
				// 页面已关闭时不再处理
				if (getView()==null || getView().getActivity()==null || getView().getActivity().isFinishing()) {
					return;
				}
                getView().dismissProgress();
                getView().getCallback().setStatus(0);
                sendRefreshMessage();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                setExpressVisible(false);
                // retryCount is reset first and then taken from is_refuse; a value of 3 marks a
                // blacklisted customer.
                retryCount = 0;
                String message = "入库失败";
                //处理入库结果返回信息
                if (result!=null && result.isSuccessfully()) {
					retryCount = result.getData() != null ? result.getData().getIs_refuse() : 0;
					if(result.getData()!=null && retryCount==3) {//黑名单客户
						getView().getHandler().sendEmptyMessage(6);
						getView().getCallback().setStatus(10);
						ConfirmDialog confirmDialog = new ConfirmDialog(getView().getActivity());
						confirmDialog.setCancelable(false);
						confirmDialog.setCanceledOnTouchOutside(false);
						String refuse_reason = result.getData().getRefuse_reason();
						// Only the text after the "备注原因：" marker, which is 5 characters long, is
						// shown as the reason; for example "...备注原因：拒收" shows "拒收". Without the
						// marker, or with "无", a plain question is shown.
						if(TextUtils.isEmpty(refuse_reason) || "无".equals(refuse_reason)) {
							confirmDialog.setTexts("该客户为黑名单","是否继续入库？","确定","取消");
						}else {
							int refuse_reason_end = refuse_reason.indexOf("备注原因：");
							if(refuse_reason_end>=0) {
								confirmDialog.setTexts("该客户为黑名单","备注原因:"+refuse_reason.substring(refuse_reason_end+5)+"\n"+"是否继续入库？","确定","取消");
							}else {
								confirmDialog.setTexts("该客户为黑名单","是否继续入库？","确定","取消");
							}
						}
						confirmDialog.setListener(new ConfirmDialog.Listener() {
							@Override
							public void onCancel(ConfirmDialog dialog) {
								dialog.dismiss();
								sendRefreshMessage();
								retryCount = 0;
								getView().getInputAt(3).setText("");//清空联系方式
							}
							@Override
							public void onConfirm(ConfirmDialog dialog) {
								dialog.dismiss();
								// Confirming resubmits with over_refuse 3, taken from retryCount.
								// Cancelling resets it and clears the contact.
								submitPost();
							}
						});
						confirmDialog.show();
					}else if(result.getData()!=null && (!StringUtils.isEmpty(result.getData().getYid()) ||
							result.getData().getInfo()!=null && !StringUtils.isEmpty(result.getData().getInfo().getYid()))) {
						// A reply counts as stored when it carries a yid, either directly or in
						// info. trackingNo then holds the waybill, which takePhoto requires.
						setTrackingNo(PutPostPresenter2.this, no_stage);
						// Type 1 is a duplicate: stage is replaced by the stored record and the
						// footer shows "重复入库". The photo tag and the alert are handled further
						// down.
						if(result.getData().getType()==1){
							setStage(PutPostPresenter2.this, result.getData().getInfo());//重复入库
							getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
							getView().getLabelAt(2).setText("重复入库");
							getView().getLabelAt(2).setVisibility(View.VISIBLE);
							updateStageUi(1);
						}else{
							//入库成功
							getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
							getView().getLabelAt(2).setText("入库成功");
							getView().getLabelAt(2).setVisibility(View.VISIBLE);
							// A new store fills stage in place, using the reply's courier name, or
							// barcodeText when the reply has none.
							if (getStage(PutPostPresenter2.this) == null) setStage(PutPostPresenter2.this, new PostStage());
							String text = TextUtils.isEmpty(result.getData().getEname())?getBarcodeText(PutPostPresenter2.this):result.getData().getEname();
							postStage.setEname(text);
							postStage.setEid(result.getData().getEid());
							getStage(PutPostPresenter2.this).copyPostStage(postStage);
							getStage(PutPostPresenter2.this).setNo_type(no_type);
							getStage(PutPostPresenter2.this).setYid(result.getData().getYid());
							//更新is_pdd字段
							getStage(PutPostPresenter2.this).setIs_pdd(clonedThirdPartyResult.getIs_pdd());
							expressSaved = true;
							// The footer update runs refreshCustomerRole, which sets busy before
							// the sound is chosen below.
							updateStageUi(1);
							// With no_coll_sign 1 the reply message is shown as a tip instead of
							// playing a sound.
							if(result.getData().getNo_coll_sign()==1){
								if (!StringUtils.isEmpty(result.getMessage())) {
									callShowToast(PutPostPresenter2.this, result.getMessage());
								}
							}else{
								//处理不同的音频
								try {
									setMediaPlayer(PutPostPresenter2.this, new MediaPlayer());
									AssetFileDescriptor afd;
									if (isBusy(PutPostPresenter2.this)) {
										afd = getView().getActivity().getAssets().openFd("sound/新用户.mp3");
									}else {
										// The sound file is named after the courier, as
										// "sound/<ename>.mp3". A missing asset throws, and the
										// toast "音频播放失败" is shown.
										afd = getView().getActivity().getAssets().openFd("sound/"+postStage.getEname()+".mp3");
									}
									getMediaPlayer(PutPostPresenter2.this).setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
									getMediaPlayer(PutPostPresenter2.this).setAudioStreamType(AudioManager.STREAM_MUSIC);
									getMediaPlayer(PutPostPresenter2.this).prepareAsync();
								} catch (IOException e) {
									e.printStackTrace();
									getView().showToast("音频播放失败", Gravity.CENTER);
								}
							}
							// Modes 3 and 4 have no running number, and mode 6 keeps the basket
							// number.
							if (no_type != 3 && no_type != 4) {
								if (no_type == 5) {
									// Mode 5 keeps the first two characters of strano and advances
									// the rest with SmsTemplateUtils.buildNextNumber. The new code
									// is stored in AppSettings under the current user id together
									// with the shelf parts, with empty parts passed as null.
									String sub_strack5 = getStage(PutPostPresenter2.this).getStrano().substring(0, 2);
									String sub_strano5 = SmsTemplateUtils.buildNextNumber(no_type, 3, getStage(PutPostPresenter2.this).getStrano().substring(2));
									String strano_value5 = sub_strack5 + sub_strano5;
									setCode(PutPostPresenter2.this, strano_value5);
									//更新码缓存
									setSettings(PutPostPresenter2.this, LitePal.findFirst(SettingLitepal.class));
									String strack1 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack1())?"无":getSettings(PutPostPresenter2.this).getStrack1();
									String strack3 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack2())?"无":getSettings(PutPostPresenter2.this).getStrack2();
									AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(), strack1.contains("无")? null:strack1,
											strack3.contains("无")? null:strack3, strano_value5);
									getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1] + "(" + strano_value5 + ")");//更新显示编号
								} else if (no_type == 6) {
									getView().getFieldAt(1).setText(String.format("编号:(%s)",AppSettings.getYzkNum()));
								} else {
									// Modes 1 and 2 advance strano with buildNextNumber. Its
									// second argument is 5 while defaultVisibility holds
									// View.GONE.
									String strano_value = SmsTemplateUtils.buildNextNumber(no_type, defaultVisibility - 3, getStage(PutPostPresenter2.this).getStrano());
									setCode(PutPostPresenter2.this, strano_value);
									getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1] + "(" + strano_value + ")");//更新显示编号
								}
							} else {
								getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1]);//更新显示编号
							}
							refreshTip();
							saveStrackStrano(no_type);
						}
						// For a duplicate, the yid from info is put on stage, the photo tag
						// follows info's url, an alert shows the message and status 4 is reported.
						if(result.getData().getType()==1) {
							getView().getHandler().sendEmptyMessage(6);
							getStage(PutPostPresenter2.this).setYid(result.getData().getInfo().getYid());
							String url = result.getData().getInfo().getUrl();
							getView().getImageView().setTag(null);
							if (StringUtils.isEmpty(url)) {
								getView().getImageView().setVisibility(View.GONE);
								getView().getLabelAt(6).setText("立即拍照");
								getView().getImageView().setTag(null);
							} else {
								getView().getImageView().setTag(url);
								getView().getLabelAt(6).setText("立即查看");
							}
							showAlertDialog(result.getMessage());
							getView().getCallback().setStatus(4);
						}else{
							getView().showToast(result.getMessage(), Gravity.CENTER);
							if (getMediaPlayer(PutPostPresenter2.this) == null) {
								setMediaPlayer(PutPostPresenter2.this, new MediaPlayer());
							}
							// The listeners are set after prepareAsync but within the same call.
							// The player is released once playback completes.
							getMediaPlayer(PutPostPresenter2.this).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									if (getMediaPlayer(PutPostPresenter2.this) != null) {
										getMediaPlayer(PutPostPresenter2.this).start();
									}
								}
							});
							getMediaPlayer(PutPostPresenter2.this).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (getMediaPlayer(PutPostPresenter2.this) != null) {
										getMediaPlayer(PutPostPresenter2.this).stop();
										getMediaPlayer(PutPostPresenter2.this).release();
										setMediaPlayer(PutPostPresenter2.this, null);
									}
								}
							});

							//是否开启自动打印,是则打印
							if (getSettings(PutPostPresenter2.this).getOpenPrint()==1 && getStageIndex(PutPostPresenter2.this)!=5) {
								printStage(getStage(PutPostPresenter2.this));
							}
							// With the auto photo switch on, the photo is taken or uploaded at
							// once; otherwise the photo area is reset to "立即拍照".
							if("1".equals(getView().getUserInfo().getInStageAutoPhoto_switch())){
								//入库拍照开关
								callCaptureOrUpload(PutPostPresenter2.this, getStage(PutPostPresenter2.this));
							}else {
								getStage(PutPostPresenter2.this).setYid(getStage(PutPostPresenter2.this).getYid());
								getView().getImageView().setTag(null);
								getView().getImageView().setVisibility(View.GONE);
								sendRefreshMessage();
								getView().getLabelAt(6).setText("立即拍照");
								getView().getImageView().setTag(null);
							}
							//针对入库结果需要处理的业务
							PhotoLimitHelper.showStageLimitDialog(getView().getActivity(), result, "1".equals(getView().getUserInfo().getInStageAutoPhoto_switch()));
						}
					}else {
						message = !StringUtils.isEmpty(result.getMessage())?result.getMessage():message;
						getView().showToast(message, Gravity.CENTER);
						sendRefreshMessage();
					}
                } else {
					//入库失败
                    getView().getCallback().setStatus(2);
					// A failed reply goes first to the balance handler and then to the photo limit
					// dialog. A toast appears only when neither handled it.
					boolean handled = BalanceHelper.handleInsufficientBalance(getView().getActivity(), result, getView().getHandler());
					if (!handled) {
						sendRefreshMessage();
						handled = PhotoLimitHelper.showStageLimitDialog(getView().getActivity(), result, "1".equals(getView().getUserInfo().getInStageAutoPhoto_switch()));
					}
					if (!handled) {
						getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : message, Gravity.CENTER);
					}
                }
				//至此结束
				blocked = false;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Transport failure: blocked is cleared before the screen check.
                blocked = false;
				// 页面已关闭时不再处理
				if (getView()==null || getView().getActivity()==null || getView().getActivity().isFinishing()) {
					return;
				}
                getView().dismissProgress();
				setExpressVisible(false);
				//处理错误提示
                if (StringUtils.isEmpty(message)) {
					getView().showToast("入库失败", Gravity.CENTER);
                } else {
					getView().showToast(message, Gravity.CENTER);
                }
                getView().getCallback().setStatus(2);
				// The number is advanced and saved from the submitted strano, the same way as
				// after a new store.
				int index = getStageIndex(PutPostPresenter2.this) + 1;
				if (index != 3 && index != 4) {
					if (index == 5) {
						String strano_value5 = postStage.getStrano().substring(0, 2) + SmsTemplateUtils.buildNextNumber(index, 3, postStage.getStrano().substring(2));
						setCode(PutPostPresenter2.this, strano_value5);
						//更新码缓存
						setSettings(PutPostPresenter2.this, LitePal.findFirst(SettingLitepal.class));
						String strack1 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack1())?"无":getSettings(PutPostPresenter2.this).getStrack1();
						String strack3 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack2())?"无":getSettings(PutPostPresenter2.this).getStrack2();
						AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(), strack1.contains("无")? null:strack1,
								strack3.contains("无")? null:strack3, strano_value5);
						getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1] + "(" + strano_value5 + ")");//更新显示编号
					} else if (index == 6) {
						getView().getFieldAt(1).setText(String.format("编号:(%s)",AppSettings.getYzkNum()));
					} else {
						String strano_value = SmsTemplateUtils.buildNextNumber(index, defaultVisibility - 3, postStage.getStrano());
						setCode(PutPostPresenter2.this, strano_value);
						getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1] + "(" + strano_value + ")");//更新显示编号
					}
				} else {
					getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1]);//更新显示编号
				}
				refreshTip();
				saveStrackStrano(index);
                sendRefreshMessage();
            }

			@Override
			public HttpStageResult<PostStage> convertData(String response) {

				if (!StringUtils.isEmpty(response)) {
					return new GsonBuilder().setLenient().create().fromJson(response, new TypeToken<HttpStageResult<PostStage>>() {}.getType());
				}
				return null;
			}
		};

		// The reply is parsed as HttpStageResult<PostStage>, and an empty body gives null.
		new HttpRequest.Builder()
				.setUrl("https://service.example/api/mobile/")
				.setPath("newstage/index")
				.addParams(params)
				.post()
				.setRequestId("newstage/index")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback2);
    }

	/**
	 * 语音识别入库
	 */
	public void startVoiceInput() {
		// The voice manager is created on first use. Only a result that PhoneUtils.isPhone accepts
		// stops listening and is passed to onScanResult with request 0. Cancelling saves the scan
		// mode and resets the switch.
		if (voiceInputManager==null) {
			voiceInputManager = VoiceInputManager.create(getView().getActivity());
		}
		getView().getHandler().sendEmptyMessage(6);
		getView().setSwitchState(true);
		// 음성입고 시작
		voiceInputManager.startSpeech(new VoiceInputManager.RecognitionCallback() {
			@Override
			public void onResult3(String number) {
				if (PhoneUtils.isPhone(number)) {
					getVoiceInputManager(PutPostPresenter2.this).stopSpeech();
					onScanResult(number, 0);
					getView().setSwitchState(false);
					sendRefreshMessage();
				}
			}
			@Override
			public void onCancel() {
				saveScanModeAndRefresh();
				getView().setSwitchState(false);
				sendRefreshMessage();
			}
		});
	}

	/**
	 * 释放资源
	 */
	public void releaseCameraHelper() {
		// Clearing the field turns showToast into a no-op until initPermissionHelper builds a new
		// helper.
		if (cameraHelper!=null) {
			cameraHelper.release();
			cameraHelper = null;
		}
	}

	private void doNothing() {}
}
