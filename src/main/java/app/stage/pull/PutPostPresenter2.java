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
import app.express.ticket.InterceptExpress;
import app.http.HttpRequest;
import app.http.callback.ResultCallback2;
import app.manager.SyncOrderManager;
import app.ui.view.contract.SettingsView;
import app.util.DialogUtil;
import app.util.InputHelper;
import app.util.MmkvStore;
import app.util.PrintLayoutUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.util.helper.BridgeHelper;
import app.util.CameraHelper;
import o.t.a.b;

import org.litepal.LitePal;

public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements Camera.PictureCallback{
    private DsAndLabelBean dsAndLabel;
    private BridgeHelper bridgeHelper;
    private String ticketWarehouseMobile;
    private String ticketWarehouseName;
    private String ticketWarehouseId;
    private String ticketWarehousePrompt;
    private ExpressSettingDialog expressSettingDialog;
    private String[] expressNames;
    private SettingLitepal settings;
    private HttpPostExpressResult expressResult;
    private PostStage stage;
    private VoiceInputManager voiceInputManager;
    private ExpressListDialog2 expressListDialog;
    private PostBackBean postBackBean;
    private ExpressPickerDialog expressPickerDialog;
    private MediaPlayer mediaPlayer;
    private CameraHelper cameraHelper;
    private SyncOrderManager syncOrderManager;
    private boolean formatting;
    private List<AllMobileLitepal> allMobiles;
    private String lastMobileText;
    private String expressCompany;
    private String mobileNumber;
    private int stageIndex;
    private String pickupCode;
    public PopupWindow popupWindow;
    private String trackingNo;
    private boolean codeWarned;
    private InScanStorageDialog scanStorageDialog;
    private InputHelper inputHelper;
    public int defaultVisibility = View.GONE;
    private boolean autoPhoto = false;
    private ThirdPartyResult thirdPartyResult = null;
    private boolean autoCapture = true;
    private int markType = 0;
    private String defaultMark = "不标记";
    private int retryCount = 0;
    private int deviceIndex = 0;
    private PrintModel printModel = PrintModel.instance();
    public boolean blocked = false;
    private String expressName ="";
    private int selectedIndex=0;
    private int printCopies =1;
    private int labelCount = 1;
    private int currentPage = 0;
    private int retryTimes = 0;
    private String eid = "-1";
    private String barcodeText = "";
    private String labelText = "";
    private boolean autoCaptureDone = false;
    private boolean scanPaused = false;
    private boolean printPending = false;

    // Printer connection states and USB detach events
    private BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); //获取广播的action
            // Only the connect-state action and USB detach are handled; any other action is
            // ignored. When printing is enabled in settings (getOpenPrint() == 1), the print
            // container is made visible on every connect-state broadcast, before the state is
            // looked at.
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                if (getSettings(PutPostPresenter2.this).getOpenPrint() == 1) {
                    getView().getContainer().setVisibility(View.VISIBLE);
                }
                switch (state) {
                    case 144:
                       // State 144 changes the label only when the broadcast id equals the spinner
                       // index, so a broadcast about another connection slot leaves the current
                       // label alone. The other states update the view whatever the id.
                       if (getSpinnerIndex(PutPostPresenter2.this) == id) {
                            getView().getPhoneView().setText("暂无打印机");
                        }
                        break;
                    case 576:
                        getView().getPhoneView().setText("暂无打印机");
                        getView().updateCount("连接失败！重试或重启打印机试试", Gravity.CENTER);
                        break;
                    case 288:
                        getView().getPhoneView().setText("打印机连接中");
                        break;
                    case 1152:
                        getView().getPhoneView().setText(getTicketNo(PutPostPresenter2.this));
                        getView().updateCount( "已连接", Gravity.CENTER);
                        break;
                    case 36864:
                        getView().getPhoneView().setText("缺少打印机类型");
                        getView().showError("请先设置打印机类型");
                        break;

                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // A detach is not handled here. It is posted as message 5, so the disconnect runs
                // in messageHandler on the looper of the thread that created the presenter.
                getMessageHandler(PutPostPresenter2.this).obtainMessage(5).sendToTarget();
            }
        }
    };
    /**
     * The anonymous Handler holds a reference to the presenter, so queued messages keep it
     * reachable until they are handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 3 and 4 only show a hint. Message 5 closes the port of the connection slot
            // chosen in the spinner. Other codes are ignored.
            switch (msg.what) {
                case 3:
                    getView().updateCount("请先连接打印机", Gravity.CENTER);
                    break;
                case 4:
                    getView().updateCount("请选择正确的打印机指令", Gravity.CENTER);
                    break;
                case 5:
                    if (DeviceConnFactoryManager2.getConnections()[getSpinnerIndex(PutPostPresenter2.this)] != null || !DeviceConnFactoryManager2.getConnections()[getSpinnerIndex(PutPostPresenter2.this)].isConnected()) {
                        DeviceConnFactoryManager2.getConnections()[getSpinnerIndex(PutPostPresenter2.this)].closePort(getSpinnerIndex(PutPostPresenter2.this));
                        getView().updateCount("成功断开连接", Gravity.CENTER);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PutPostPresenter2(SettingsView view, b model) {
        super(view, model);
    }

    /**
     * The static accessors below give code outside this class access to private fields and
     * methods.
     */
    public static CameraHelper getCameraHelper(PutPostPresenter2 presenter) {
        return presenter.cameraHelper;
    }

    /**
     * Opens the pickup-code settings at most once per presenter, since nothing here resets
     * codeWarned. It does so only when stageIndex is 0 or 1 and pickupCode is empty. Returns true
     * when the prompt was shown, so the caller can stop the current action.
     */
    private boolean warnIfCodeMissing() {
        if (!codeWarned && TextUtils.isEmpty(pickupCode) && (stageIndex == 0 || stageIndex == 1)) {
            openPickupCodeSettings("请先设置编号");
            codeWarned = true;
            return true;
        }
        return false;
    }

    /**
     * Any cache kept under this path is cleared before the post. The progress dialog shown next is
     * dismissed in each callback.
     */
    @Deprecated()
    private void updateExpressOpenState(int openFlag, ExpressSettingDialog dialog) {
        HttpRequest.removeCache("stage/editjrkbdsopen");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2 callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The cancel and failure callbacks return early once the activity is gone or
                // finishing, before any view is touched.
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
                    getView().updateCount("操作失败", Gravity.CENTER);
                else
                    getView().updateCount(error, Gravity.CENTER);
            }

            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if ((result != null) && (result.isSuccessfully())) {//设置成功
                    TextView arrowView = getView().getArrowView();
                    // openFlag 1 shows the arrow view; any other value hides it.
                    arrowView.setVisibility(openFlag == 1 ? View.VISIBLE : View.GONE);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                    if (dialog != null) {
                        dialog.setDsOpen(openFlag == 1);
                    }
                } else {
                    // A 409 response offers to open CollectionManageActivity. Cancelling reloads
                    // the ds and label data with false.
                    if(result.getCode() == 409){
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
        // The request id equals the path, and the request is tied to the lifecycle of mTarget.
        new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/").setPath("stage/editjrkbdsopen").addParams(param).post().setRequestId("stage/editjrkbdsopen").lifecycle(mTarget).build().execute(callback);
    }

    public static void requestMobileSearch(PutPostPresenter2 presenter, String text) {
        presenter.searchMobile(text);
    }

    /**
     * Upper-cases the text of edit field 2 but not the argument, so the argument must already be
     * upper case to match. A null field compares as "".
     */
    private boolean isInputEqual(String text) {
        Editable editable = getView().getEditText(2).getText();
        return (editable != null ? editable.toString().toUpperCase() : "").equals(text);
    }

    /**
     * Picks the first express whose eid equals the saved setting eid. With no match, the spinner,
     * footer, expressName and selectedIndex keep their values. Needs expressResult and settings to
     * be non-null.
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
     * Runs only when the connection, its port and its stream all exist. The stream is closed
     * before the port, and only commPort is cleared afterwards.
     */
    private void closeConnection() {
        if ((DeviceConnFactoryManager2.getConnections()[this.deviceIndex] != null) && (DeviceConnFactoryManager2.getConnections()[this.deviceIndex].commPort != null)
                && (DeviceConnFactoryManager2.getConnections()[this.deviceIndex].commStream != null)) {
            DeviceConnFactoryManager2.getConnections()[this.deviceIndex].commStream.close();
            DeviceConnFactoryManager2.getConnections()[this.deviceIndex].commPort.close();
            DeviceConnFactoryManager2.getConnections()[this.deviceIndex].commPort = null;
        }
    }

    public static void refreshSelectedExpress(PutPostPresenter2 presenter) {
        presenter.selectSavedExpress();
    }

    public static Handler getMessageHandler(PutPostPresenter2 presenter) {
        return presenter.messageHandler;
    }

    /**
     * Enabling asks for confirmation first. The dialog's switch is set back to false right away
     * while the tip is showing, and set to true only on confirm. Cancel hides the express view.
     * Any state other than 1 hides it directly.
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
     * Replaces the whole local table. deleteAll runs even when the incoming list is empty or every
     * entry lacks an eid, which leaves the table empty. Null entries and entries without an eid
     * are skipped.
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
     * Also replaces the presenter's settings field with the first stored row, or with a new row
     * when none exists.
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
     * Rebuilds expressResult from the local table, skipping rows without an eid. If find returns
     * null, expressResult keeps its previous value. An empty table gives an empty list.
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
     * Returns true only when the chosen entry is null or has no eid. Every other path returns
     * false, including an index past the end of the list, where nothing happens. The selection is
     * saved, and the popup closed, only after the user confirms in the dialog.
     */
    private boolean selectExpress(NiceSpinner spinner, int newIndex) {
        if ((expressResult != null) && (expressResult.getList() != null) && (expressResult.getList().size() > newIndex)) {
            final PostExpress expressr = expressResult.getList().get(newIndex);
            if (expressr == null || StringUtils.isEmpty(expressr.getEid()))
                return true;
            boolean exist = false;
            String expressName= "";
            // Companies set to be intercepted on storage-in
            List<InterceptExpress> expressTickets = MmkvStore.instance().getExpressTickets();
            // An eid in the intercept list shows the interception dialog instead of the ordinary
            // confirmation. The name shown in that dialog is filled only on a match.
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
        // The preview type from settings picks the layout. None builds a plain label from the
        // stage. Any other type fills the printModel fields from the stage and user info, then
        // builds from the template.
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        Vector<Byte> vector;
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
            vector = PrintLayoutUtils.buildPreviewLabel(printModel, previewType, style, type);
        }
        // The label bytes are built before this check, so they are still built when no connection
        // exists at deviceIndex. In that case nothing is sent.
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
     * First looks up the privacy number for the company. If that grants, the ticket is dispatched.
     * If that also grants, a normal (non-privacy) result with "0", "0" is stored and the user is
     * told the waybill is not a privacy-number one.
     */
    private void checkPrivacyOrder(String eid, String billCode) {
        fetchPrivacyNumberByCompany(eid, billCode, new PickupCallback() {
            @Override
            public void onGranted() {
                dispatchTicket(PutPostPresenter2.this, eid, new PickupCallback() {
                    @Override
                    public void onGranted() {
                        setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0"));
                        getView().updateCount("该件不是隐号面单件，请核实。", Gravity.CENTER);
                    }
                });
            }
        });
    }

    public static void handleTicket(PutPostPresenter2 presenter, String text) {
        presenter.onTicketScanned(text);
    }
}
