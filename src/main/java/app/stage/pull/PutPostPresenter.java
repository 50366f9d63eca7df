/*
 * Drives a parcel stock-in screen: it validates the waybill and phone typed or scanned into the
 * view, works out the shelf code (strack) and pickup number (strano) from the number mode stored
 * in SettingLitepal, posts them to stage/index, and reacts to the reply with confirm dialogs,
 * sounds, a printed label and a ticket-photo upload. Most methods share mutable state: the cached
 * settings row, strack/strano/strack1/strack2, modeIndex, the express list behind the spinner,
 * currentStage, overRefuse, thirdPartyResult and yid. init() must run first because it loads
 * settings and stranoNames, which loadSettings, updateStrackText and the submit paths index into.
 * onStart/onStop pair the printer-state receiver registration, and onResume reloads settings,
 * collection info and labels. Photos flow takeTicketPhoto → saveCapturedPhoto → uploadPhoto →
 * uploadToOss, while printing goes connectPrinter or onBluetoothResult → printStage on the
 * BridgeHelper executor.
 */
package app.stage.pull;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpYzDzBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.dialog.InScanStorageDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.util.thread.PrinterCommand;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.adapter.MobileAdapter;
import app.camera2.ScanCameraManager;
import app.core.BasePresenter;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressListDialog2;
import app.dialog.ExpressPickerDialog;
import app.dialog.ImagePreviewDialog;
import app.http.HttpRequest;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.ui.view.contract.SettingsDetailView;
import app.util.AppSettings;
import app.util.BluetoothUtils;
import app.util.CameraHelper;
import app.util.CameraUtils2;
import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.PrintLayoutUtils;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.util.bridge.BridgeHelper;

import org.litepal.LitePal;

/**
 * - @Description:  新入库Presenter
 */
@Deprecated
public class PutPostPresenter extends BasePresenter<SettingsDetailView, LifecycleProvider> implements Camera.PictureCallback {
    /**
     * Express companies shown in the spinner, where the spinner's selected index is used directly
     * as an index into getList(). Filled by loadExpressList or, as a fallback, by
     * loadExpressFromDb, and emptied in onDestroy.
     */
    private HttpPostExpressResult expressResult;
    /**
     * Phone suggestions shared with mobileAdapter; searchMobile clears and refills this same list
     * in place so the adapter only needs notifyDataSetChanged. Created in init, so searchMobile
     * before init would hit a null list.
     */
    private List<AllMobileLitepal> mobileList;


    private ExpressListDialog2 dialog;
    /**
     * Non-null while the express picker is open; showExpressPicker only builds a new one when this
     * is null, and onExpressPicked nulls it again after the pick.
     */
    private ExpressPickerDialog expressDialog;
    /**
     * Interception flag from the last stage/index reply (getIs_refuse). It is sent back as
     * over_refuse on the next submit, so confirming one of the 1/2/3 dialogs resubmits with the
     * same value; cancelling, a normal success or a failure resets it to 0.
     */
    private int overRefuse = 0;
    /**
     * Slot in DeviceConnFactoryManager2's manager array used for every printer call; nothing in
     * this class reassigns it, so all printer traffic goes through slot 0.
     */
    private int deviceIndex = 0;
    /**
     * Re-entry guard for submitStage: set once validation passes and cleared in each of its
     * request callbacks, so a second trigger while a request is in flight only hides loading.
     */
    public boolean submitting = false;
    /**
     * Shelf length used by the increment/decrement modes; after a stock-in the next number is
     * built with width shelfLength - 3, which is 5 with this value.
     */
    public int shelfLength = 8;
    /**
     * Zero-based number mode, equal to settings.getStranoMode() - 1, so values run 0..5 once init
     * has clamped the stored mode to 1..6; no_type sent to the server is modeIndex + 1.
     */
    private int modeIndex;
    /**
     * Label chosen in the express-settings dialog or restored from the last label; sent as
     * label_id by submitStage only.
     */
    private int labelId = 0;
    private boolean newUser = false;
    private DsAndLabelBean dsAndLabels;
    private ExpressSettingDialog expressSettingDialog;
    /**
     * Display name of the current label; written to the email view when chosen and to the remark
     * view by updateStep.
     */
    private String labelName = "不标记";
    private String macAddress;
    private String deviceName;
    private InScanStorageDialog scanStorageDialog;
    private String[] stranoNames;
    /**
     * Cached SettingLitepal row. Several methods re-read it with LitePal.findFirst, so the field
     * is replaced often; edits made to it are only persisted where saveOrUpdate is called.
     */
    private SettingLitepal settings;
    private PostStage currentStage;
    private VoiceInputManager voiceRecognizer;
    /**
     * Current shelf code and pickup number. In modes 3, 4 and 6 submit overrides strano locally
     * per request instead of using this field.
     */
    private String strack, strano;
    private HttpCollectionInfoResult.InfoBean collectionInfo;
    /**
     * The two shelf parts whose concatenation forms strack; both are sent separately as
     * strack1/strack2 with each submit and used to query the last shelf number.
     */
    private String strack1, strack2;
    private MobileAdapter mobileAdapter;
    private PopupWindow mobilePopup;
    private BridgeHelper executor;
    private CameraHelper ocrHelper;
    /**
     * Result of the last judgeSheet lookup for a scanned waybill; submit uses it to fill stype,
     * is_third and is_pdd when present.
     */
    private ThirdPartyResult thirdPartyResult = null;
    /**
     * Set once checkStranoRequired has redirected to number settings; nothing in this class resets
     * it, so that redirect happens at most once per presenter.
     */
    private boolean numberRequired;
    /**
     * Id of the last stocked item. Sent with the photo upload and checked by
     * requestCameraPermission, which refuses to open the camera while it is empty.
     */
    private String yid;
    /**
     * Shared print model singleton; printStageInternal overwrites its fields on each print in
     * preview mode.
     */
    private PrintModel printModel = PrintModel.instance();

    /**
     * Player for confirmation sounds. It releases itself on completion through the listeners set
     * in submitStage and is released again in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Receives printer connection events; registered in onStart and unregistered in onStop. The
     * state extra selects the text shown on the phone view and the id extra identifies the device
     * slot.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int deviceId = intent.getIntExtra("id", -1);
                // The printer container is shown on any connection event only while printing is
                // enabled in settings.
                if (settings.getOpenPrint() == 1) {
                    getView().getContainer().setVisibility(View.VISIBLE);
                }
                // State 144 only resets the label when the event's id matches deviceIndex; the
                // other states update the label whatever the id.
                if (state == 144) {
                    if (deviceIndex == deviceId) {
                        getView().getPhoneView().setText("暂无打印机");
                    }
                } else if (state == 288) {
                    getView().getPhoneView().setText("打印机连接中");
                } else if (state == 576) {
                    getView().getPhoneView().setText("暂无打印机");
                    getView().showToast("连接失败！重试或重启打印机试试", Gravity.CENTER);
                } else if (state == 1152) {
                    getView().getPhoneView().setText(deviceName);
                    getView().showToast("已连接", Gravity.CENTER);
                } else if (state == 36864) {
                    getView().getPhoneView().setText("缺少打印机类型");
                    getView().showError("请先设置打印机类型");
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                handler.obtainMessage(5).sendToTarget();
            }
        }
    };

    /**
     * Turns messages 3, 4 and 5 into UI actions. printStage posts 3 and 4 from its background
     * runnable, so the toasts run on this handler's looper instead of the executor thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 3) {
                getView().showToast("请先连接打印机", Gravity.CENTER);
            } else if (what == 4) {
                getView().showToast("请选择正确的打印机指令", Gravity.CENTER);
            } else if (what == 5 && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex] != null) {
                DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].closePort(deviceIndex);
                getView().showToast("成功断开连接", Gravity.CENTER);
            }
        }
    };

    public PutPostPresenter(SettingsDetailView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Dismiss hook for the image preview dialog; it only ends the loading state.
     */
    private void onScanDialogDismiss(DialogInterface dialog) {
        hideLoading();
    }

    /**
     * Dismiss hook for the shelf tip dialog; it only ends the loading state.
     */
    private void onPhotoDialogDismiss(DialogInterface dialog) {
        hideLoading();
    }


    /**
     * Builds a provisional number from the user uid, the two shelf parts, the stored Qs number and
     * whether accountType is 1. When either shelf part is non-empty, queryLastShelf then replaces
     * it asynchronously with the server's latest number for that shelf.
     */
    private void refreshStrano(String strack1, String strack2) {
        strano = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(), strack1, strack2, AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()), settings.getAccountType() == 1);
        if (!TextUtils.isEmpty(strack1) || !TextUtils.isEmpty(strack2)) {
            queryLastShelf(strack1, strack2);
        }
    }

    /**
     * 保存快递公司列表到本地
     */
    private void saveExpressListToDb(List<PostExpress> list) {
        // Entries with a null express or empty eid are dropped before saving.
        List<PostExpressLitepal> litepals = new ArrayList<>();
        for (PostExpress express : list) {
            if (express != null && !StringUtils.isEmpty(express.getEid())) {
                litepals.add(new PostExpressLitepal(express.getEid(), express.getName()));
            }
        }
        // The table is wiped before saving, so the stored list always mirrors the last successful
        // response; an empty input leaves the table empty.
        LitePal.deleteAll(PostExpressLitepal.class);
        if (litepals.size() > 0) {
            LitePal.saveAll(litepals);
        }
    }

    /**
     * Builds the bytes for one label and sends them to the printer slot; called from the executor
     * thread in printStage.
     */
    private void printStageInternal(PostStage stage, PrintPaperStyle paperStyle, boolean isShowTime, PrinterCommandType commandType) {
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        Vector<Byte> data;
        // With preview type None the label comes straight from the stage; any other preview type
        // fills the shared printModel, including invite code and QR string from the user info, and
        // lays it out for the given command type.
        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            data = PrintLayoutUtils.buildLabel(stage, paperStyle, isShowTime);
        } else {
            printModel.shelfNumber = stage.getStrack();
            printModel.name = stage.getEname();
            printModel.number = stage.getStrano();
            printModel.barCodeString = stage.getTicket_no();
            printModel.isShowTime = isShowTime;
            printModel.inviteCode = getView().getUserInfo().invite_code;
            printModel.QRCodeString3 = getView().getUserInfo().qrcode;
            data = PrintLayoutUtils.buildPrintData(printModel, previewType, paperStyle, commandType);
        }
        // If the slot has been emptied, the built data is simply dropped without any message.
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].sendDataImmediately(data);
    }

    /**
     * 选择快递公司后重新入库
     */
    void showExpressPicker() {
        // Only creates and shows a picker when none is open, so repeated 400 replies do not stack
        // dialogs. It cannot be cancelled, so the operator must pick a company, which resubmits
        // through onExpressPicked.
        if (expressDialog == null) {
            expressDialog = new ExpressPickerDialog(getView().getActivity(), "");
            expressDialog.setOnExpressesListener((eid, name) -> onExpressPicked(eid, name));
            expressDialog.setCancelable(false);
            expressDialog.setCanceledOnTouchOutside(false);
            expressDialog.show();
        }
    }

    /**
     * Shows phone suggestions under the phone input. The popup is built once; later calls only
     * notify the adapter because mobileList is refilled in place.
     */
    private void showMobilePopup() {
        if (mobilePopup == null) {
            mobilePopup = new PopupWindow(getView().getActivity());
            mobilePopup.setWidth(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
            // INPUT_METHOD_NEEDED and SOFT_INPUT_ADJUST_RESIZE keep the keyboard usable under the
            // popup.
            mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Before Android M a transparent drawable is set, from M on the background is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mobilePopup.setBackgroundDrawable(getView().getActivity().getResources().getDrawable(R.color.transparent));
            } else {
                mobilePopup.setBackgroundDrawable(null);
            }
            mobilePopup.setOutsideTouchable(true);
            mobileAdapter = new MobileAdapter(getView().getActivity(), mobileList);
            ListView listView = new ListView(getView().getActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bounds-checked because the list can be refilled between showing the popup
                    // and the click.
                    if (mobileList != null && mobileList.size() > position) {
                        getView().getInputAt(3).setText(mobileList.get(position).getMobile());
                    }
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
            });
            listView.setAdapter(mobileAdapter);
            mobilePopup.setContentView(listView);
        } else {
            mobileAdapter.notifyDataSetChanged();
        }
        // Skipped while the activity is finishing, since showing a popup on a dying window would
        // fail.
        if (getView() != null && !getView().getActivity().isFinishing()) {
            mobilePopup.showAsDropDown(getView().getInputAt(3), 0, 0);
        }
    }

    /**
     * Does nothing once the OCR helper has been released.
     */
    void showOcrMessage(String message) {
        if (ocrHelper != null) {
            ocrHelper.showTip(message);
        }
    }

    /**
     * 自动拍摄面单照片并上传
     */
    void takeTicketPhoto(String yid) {
        // Stores yid for the upload request. If scan_ticket.jpg already exists and is non-empty it
        // is uploaded directly without taking a new picture; saveCapturedPhoto writes to this same
        // path, so an earlier capture is reused.
        this.yid = yid;
        String path = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(path + "/scan_ticket.jpg");
        if (file.exists() && file.isFile() && file.length() > 0L) {
            uploadPhoto(file);
        } else {
            try {
                // Only the third callback handles picture bytes; the shutter and first picture
                // callbacks are empty. Exceptions from the camera call are reported the same way
                // as a null picture.
                ScanCameraManager.getInstance().takePicture(new Camera.ShutterCallback() {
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
                            saveCapturedPhoto(data);
                        } else {
                            getView().showError("自动拍照失败");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                getView().showError("自动拍照失败");
            }
        }
    }

    /**
     * 编号为空时先跳转编号设置
     */
    private boolean checkStranoRequired() {
        // Returns true, making the caller stop, only when no redirect has happened yet, strano is
        // empty and the mode is increment or decrement (modeIndex 0 or 1); other modes build their
        // number elsewhere.
        if (!numberRequired && TextUtils.isEmpty(strano)) {
            if (modeIndex == 0 || modeIndex == 1) {
                openPickupCodeSettings("请先设置编号");
                numberRequired = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the current printer connection only when manager, port and reader all exist. The
     * reader is cancelled before the port closes, and port is nulled so a second call becomes a
     * no-op.
     */
    private void disconnectPrinter() {
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex] != null
                && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port != null
                && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].reader != null) {
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].reader.cancel();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port.closePort();
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].port = null;
        }
    }

    @Deprecated
    private void editJrkbdsOpen(int open) {
        // Posts the jrkbds_open flag (1 or 0). On success the date view is shown only for 1; reply
        // code 409 offers to open collection management, and declining reloads the labels.
        HttpRequest.removeCache("stage/editjrkbdsopen");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Each callback checks that the view and activity still exist before touching the
                // UI, since the reply can arrive after the screen closes.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errMsg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().getDateView().setVisibility(open == 1 ? View.VISIBLE : View.GONE);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else if (result != null && result.getCode() == 409) {
                    new TipDialog(getView().getActivity(), "温馨提示", "当前暂未开通代收功能,请开通后设置！", "取消", "去开通")
                            .showDialog(new TipDialog.OnTipClickListener() {
                                @Override
                                public void onConfirm() {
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
            public String convertData(String body) {
                return body;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("jrkbds_open", open);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/editjrkbdsopen")
                .addParams(params)
                .post()
                .setRequestId("stage/editjrkbdsopen")
                .setLifecycleProvider(target)
                .build().execute(callback);
    }

    /**
     * Fetches collection info and keeps it in collectionInfo; cancellation and failure are ignored
     * silently.
     */
    private void loadCollectionInfo() {
        HttpRequest.removeCache("collection/pddCollectionInfo");
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                // collectionInfo is replaced only when the reply has both data and info.
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    collectionInfo = result.getData().getInfo();
                    if (collectionInfo.getIs_open().equals("1")) {
                        collectionInfo.getIs_examine().equals("1");
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("collection/pddCollectionInfo")
                .post()
                .setRequestId("collection/pddCollectionInfo")
                .setLifecycleProvider(target)
                .build().execute(callback);
    }

    /**
     * 从本地读取快递公司列表
     */
    private void loadExpressFromDb() {
        // The "1=1" condition selects every stored row. A fresh expressResult replaces any
        // previous one, skipping rows with an empty eid.
        List<PostExpressLitepal> list = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (list != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> expresses = new ArrayList<>();
            for (PostExpressLitepal litepal : list) {
                if (litepal != null && !StringUtils.isEmpty(litepal.getEid())) {
                    expresses.add(new PostExpress(litepal.getEid(), litepal.getName()));
                }
            }
            expressResult.setList(expresses);
        }
    }

    /**
     * 读取编号、货架设置并刷新显示
     */
    private void loadSettings() {
        // Reads the stored settings and sets the number and shelf labels. Modes 3 and 4 take their
        // number from the phone or waybill at submit time, so only the mode name is shown for
        // them.
        settings = LitePal.findFirst(SettingLitepal.class);
        // For example stranoMode 5 gives modeIndex 4, which selects stranoNames[4] for the label.
        modeIndex = settings.getStranoMode() - 1;
        // Mode 5 rebuilds the number from the shelf parts, mode 6 shows the stored basket number,
        // and other modes show the stored strano or "未填写" when it is empty.
        if (settings.getStranoMode() != 3 && settings.getStranoMode() != 4) {
            strano = settings.getStrano();
            if (settings.getStranoMode() == 5) {
                // Empty shelf parts become the placeholder "无", and any part containing "无" is
                // then passed to buildCode as null.
                String first = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                String second = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                strano = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(), first.contains("无") ? null : first,
                        second.contains("无") ? null : second, AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                        settings.getAccountType() == 1);
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoNames[modeIndex], strano));
            } else if (settings.getStranoMode() == 6) {
                getView().getFieldAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
            } else if (StringUtils.isEmpty(strano)) {
                getView().getFieldAt(1).setText("编号：未填写");
            } else {
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoNames[modeIndex], strano));
            }
        } else {
            getView().getFieldAt(1).setText("编号：" + stranoNames[modeIndex]);
        }
        // strack is the concatenation of the two parts; for example strack1 "A-" and strack2 "3-"
        // give "A-3-". setStrack only changes the cached row; saveStrackStrano persists it later.
        String first = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        String second = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        settings.setStrack(first + second);
        strack = settings.getStrack();
        // Empty parts are normalised to "" so submit sends empty strings rather than null.
        strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        strack2 = !StringUtils.isEmpty(settings.getStrack2()) ? settings.getStrack2() : "";
        // Basket mode 6 has no shelf, so the shelf label shows the fixed-mode text instead.
        if (settings.getStranoMode() == 6) {
            getView().getFieldAt(0).setText("驿站筐固定模式");
        } else if (StringUtils.isEmpty(strack)) {
            getView().getFieldAt(0).setText("货架：未填写");
        } else {
            getView().getFieldAt(0).setText("货架：" + strack);
        }
        if (settings.getStranoMode() != 3 || settings.getStranoMode() != 4) {
            updateStrackText();
        }
    }

    /**
     * Finds stored phones containing the typed text anywhere (SQL LIKE %text%), so typing "138"
     * also matches numbers with 138 in the middle.
     */
    private void searchMobile(String mobile) {
        // The typed text is bound as a parameter; only the wildcards are added around it.
        List<AllMobileLitepal> list = LitePal.where("mobile like ?", "%" + mobile + "%").find(AllMobileLitepal.class);
        if (list != null && list.size() > 0) {
            // The shared list is cleared and refilled in place so the existing adapter sees the
            // new rows; no match dismisses any open popup instead.
            mobileList.clear();
            mobileList.addAll(list);
            if (!getView().getActivity().isFinishing()) {
                showMobilePopup();
            }
        } else {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    /**
     * 获取货架的最新编号
     */
    private void queryLastShelf(String strack1, String strack2) {
        // Asks the server for the latest number on a shelf given by its two parts, with a progress
        // dialog shown while the request runs.
        HttpRequest.removeCache("stage/lastshelf");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<HttpYzDzBean> callback = new ResultCallback2<HttpYzDzBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errMsg, Gravity.CENTER);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    // The server number replaces the locally built strano and refreshes both the
                    // number label and the preview text.
                    strano = result.getData().getStrano();
                    getView().getFieldAt(1).setText(String.format("编号：%s(%s)", stranoNames[modeIndex], strano));
                    updateStrackText();
                }
            }

            @Override
            public HttpYzDzBean convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("strack1", strack1);
        params.put("strack2", strack2);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/lastshelf")
                .addParams(params)
                .post()
                .setRequestId("stage/lastshelf")
                .setLifecycleProvider(target)
                .build().execute(callback);
    }

    private void initOcrHelper() {
        if (getView() != null && getView().getActivity() != null) {
            ocrHelper = new CameraHelper(getView().getActivity());
            ocrHelper.setOnResultListener(success -> onOcrResult(success));
        }
    }

    /**
     * 查询面单的第三方信息
     */
    private void judgeSheet(String ticketNo) {
        // Looks up a waybill before stock-in. The two open_ parameters are 1 or 0 from the
        // matching privacy-statement settings, and the reply is kept in thirdPartyResult for the
        // next submit.
        HttpRequest.removeCache("stage/judgeSheet");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("加载中...", false, false);
        ResultCallback2<ThirdPartyResult> callback = new ResultCallback2<ThirdPartyResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("操作失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errMsg, Gravity.CENTER);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<ThirdPartyResult> result) {
                getView().dismissProgress();
                String failed = "操作失败";
                if (result != null && result.isSuccessfully()) {
                    // A successful reply without data only shows the message and ends loading.
                    if (result.getData() == null) {
                        getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failed, Gravity.CENTER);
                        hideLoading();
                    } else {
                        // When a phone comes back it is written into the phone input only if
                        // either privacy-statement flag is 1; without a phone, loading simply
                        // ends.
                        thirdPartyResult = result.getData();
                        String mobile = thirdPartyResult.getMobile();
                        if (!StringUtils.isEmpty(mobile)) {
                            if (settings.getPrivacy_statement_cainiao() == 1 || settings.getPrivacy_statement_pdd() == 1) {
                                getView().getInputAt(3).setText(mobile);
                            }
                        } else {
                            hideLoading();
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failed, Gravity.CENTER);
                    hideLoading();
                }
            }

            @Override
            public ThirdPartyResult convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    return new GsonBuilder().setLenient().create().fromJson(body, new TypeToken<ThirdPartyResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // Integer objects are boxed once and reused for the 1/0 flags.
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticketNo);
        Integer closed = 0;
        Integer opened = 1;
        // Each flag maps to 1 when the setting is 1, otherwise 0.
        if (settings.getPrivacy_statement_cainiao() == 1) {
            params.put("open_cainiao", opened);
        } else {
            params.put("open_cainiao", closed);
        }
        if (settings.getPrivacy_statement_pdd() == 1) {
            params.put("open_pdd", opened);
        } else {
            params.put("open_pdd", closed);
        }
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/judgeSheet")
                .addParams(params)
                .post()
                .setRequestId("stage/judgeSheet")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    private void onOcrResult(boolean success) {
        getView();
    }

    /**
     * Resubmits with the picked company, then dismisses and nulls the picker so a later 400 reply
     * can open a fresh one.
     */
    private void onExpressPicked(String eid, String name) {
        submitStageWithEid(eid, name);
        expressDialog.dismiss();
        expressDialog = null;
    }

    /**
     * 修改手机号/运单号
     */
    public void showModifyDialog() {
        // Opens the edit dialog for currentStage; cancelling ends loading, and submitting sends an
        // edit of type 2 with over_refuse false.
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideLoading();
            }
        });
        dialog.bindStage(null, currentStage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage stage) {
                // Type 2 is the edit path of editStage, which sends all edited fields.
                editStage(2, stage, false);
            }
        });
    }

    public void openCustomerModify() {
        // Requires a stocked item whose phone is a valid mobile or landline and a visible result
        // footer, which updateStep shows after a stock-in.
        if (currentStage == null || (!PhoneUtils.isMobile(currentStage.getMobile()) && !PhoneUtils.isLandline(currentStage.getMobile())) || getView().getFooterLayout().getVisibility() != View.VISIBLE) {
            getView().showToast("请优先修改成正常手机号", Gravity.CENTER);
            return;
        }

        // The role is looked up locally for the phone and attached by CustomerRoleManager; its
        // fields become optional extras for the modify screen.
        HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
        sendNotify.setMobile(currentStage.getMobile());
        CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", 0);
        intent.putExtra("mobile", sendNotify.getMobile());
        // The nickname is sent only alongside a cid and the group name only alongside a gid;
        // localId is added only for a saved role.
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
        // Request code 23 identifies this screen's result in the activity.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * 处理扫描结果（手机号、运单号或货架号）
     */
    public void handleScanResult(String result, int type) {
        // Handles a value from the scanner or voice input. Values that pass isValidCode are sorted
        // into phone, expired-shelf marker or waybill; anything else is tried as a prefixed shelf
        // or basket code below.
        if (getView() != null && !StringUtils.isEmpty(result) && PhoneUtils.isValidCode(result)) {
            String mobile = result;
            // The local name mobile holds whatever was scanned, whether it turns out to be a phone
            // or a waybill.
            if (PhoneUtils.isMobile(mobile)) {
                String ticketNo = getView().getInputAt(2).getText().toString();
                if (!StringUtils.isEmpty(ticketNo) && ticketNo.length() >= 7 && ticketNo.length() <= 24) {
                    if (!StringUtils.isEqual(mobile, getView().getInputAt(3).getText().toString())) {
                        getView().getInputAt(3).setText(mobile);
                        getView().getCallback().onEvent(type);
                    } else {
                        getView().showToast("连续扫描的手机号相同", Gravity.CENTER);
                        hideLoading();
                    }
                } else {
                    getView().showToast("请先录入长度在7~24之间的运单号", Gravity.CENTER);
                    hideLoading();
                }
            } else if (result.contains("xbdfby")) {
                getView().showToast("货架号已过期，请重新打印", Gravity.CENTER);
                getView().getCallback().onEvent(type);
                getView().refresh();
                hideLoading();
            } else if (PhoneUtils.isValidCode(result)) {
                // Only codes longer than 7 characters are taken as waybills, and the same waybill
                // twice in a row is refused; a new one also starts judgeSheet.
                if (mobile.length() > 7) {
                    if (!StringUtils.isEqual(mobile, getView().getInputAt(2).getText().toString())) {
                        getView().getInputAt(2).setText(mobile);
                        getView().getCallback().onEvent(type);
                        judgeSheet(mobile);
                    } else {
                        getView().showToast("连续扫描的运单号相同，请扫描手机号或下一运单", Gravity.CENTER);
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
            } else {
                hideLoading();
            }
            return;
        }
        // Results starting with "&#" carry a shelf or basket code after the prefix is stripped.
        if (result.startsWith("&#")) {
            String yzkNum = result.replace("&#", "");
            // In basket mode (modeIndex 5) the code must pass isValidHyphenated and is stored as
            // the basket number instead of a shelf.
            if (modeIndex == 5) {
                if (SmsTemplateUtils.isValidHyphenated(yzkNum)) {
                    getView().getFieldAt(1).setText(String.format("编号:(%s)", yzkNum));
                    AppSettings.setYzkNum(yzkNum);
                    updateStrackText();
                    getView().refresh();
                    getView().getCallback().onEvent(type);
                } else {
                    getView().showError("编号不符合编号规则");
                }
            } else {
                // A different shelf code replaces strack and is split on "-": "A-3" gives strack1
                // "A-" and strack2 "3-", while "A" gives "A-" and "". strack itself keeps the
                // scanned form "A-3".
                if (!StringUtils.isEqual(yzkNum, strack)) {
                    strack = yzkNum;
                    // This local row shadows the field, so the cached settings field keeps its old
                    // shelf values until it is next reloaded.
                    SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                    settings.setStrack(strack);
                    if (!TextUtils.isEmpty(yzkNum)) {
                        // split("-") on a code with more than one dash ignores every part after
                        // the second.
                        String[] strArrays = yzkNum.split("-");
                        if (strArrays.length == 1) {
                            settings.setStrack1(strArrays[0] + "-");
                            settings.setStrack2("");
                        } else {
                            settings.setStrack1(strArrays[0] + "-");
                            settings.setStrack2(strArrays[1] + "-");
                        }
                    }
                    settings.saveOrUpdate();
                    updateStrackText();
                    getView().getFieldAt(0).setText("货架：" + strack);
                    // Date-plus-increment mode (modeIndex 4) rebuilds the number from the new
                    // shelf parts and refreshes the stored strack1/strack2 fields.
                    if (modeIndex == 4) {
                        String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                        String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                        refreshStrano(strack1.contains("无") ? "" : strack1, strack2.contains("无") ? "" : strack2);
                        this.strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
                        this.strack2 = !StringUtils.isEmpty(settings.getStrack2()) ? settings.getStrack2() : "";
                    }
                    getView().getCallback().onEvent(type);
                }
                // The toast and refresh happen even when the same shelf was scanned again.
                getView().showToast("货架号已变为" + strack, Gravity.CENTER);
                getView().refresh();
            }
        }
        // Reached by every path of the prefixed-code branch; the isValidCode branch has already
        // returned after handling its own loading state.
        hideLoading();
    }

    /**
     * 打印当前电子面单
     */
    public void printCurrentStage() {
        // Does nothing before the first successful stock-in.
        if (currentStage == null)
            return;
        printStage(currentStage);
    }

    /**
     * Reads paper style and the show-time flag on the calling thread, then picks the printer
     * language inside the executor's runnable.
     */
    public void printStage(PostStage stage) {
        PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(settings.getPaperStyle());
        int print_time = settings.getShowPrintTime();
        executor = BridgeHelper.getInstance();
        // The connection check and the send run on the BridgeHelper executor; results reach the UI
        // through handler messages.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Message 3 asks the handler to tell the user to connect a printer.
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex] == null || !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getConnState()) {    //未连接打印机
                    handler.obtainMessage(3).sendToTarget();
                    return;
                }
                // Each PrinterCommand of the slot maps to one PrinterCommandType; print_time == 1
                // turns on printing the time.
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.TSC)
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeTSPL);//TSC
                else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN)
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);//TSC_HANYIN
                else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL)
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeCPCL);//CPCL
                else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.ESC)
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeESCPOS);//ESC
                else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);//CPCL_QIRUI
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                    printStageInternal(stage, paperStyle, print_time == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);//TSC_QIRUI
                } else {
                    // Message 4 reports an unsupported printer command.
                    handler.obtainMessage(4).sendToTarget(); //不支持该打印机指令
                }
            }
        });
    }

    /**
     * 提交快件入库
     */
    public void submitStage() {
        // Validates the inputs, builds the request and the local stage, and posts to stage/index.
        // Each early return ends loading so the view is not left busy.
        if (submitting) {
            hideLoading();
            return;
        }
        // Voice input is stopped so a late recognition result cannot change the inputs during the
        // submit.
        if (voiceRecognizer != null)
            voiceRecognizer.stopSpeech();
        // An empty company list stops the submit, since the spinner index is used to read the
        // company below.
        if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() == 0) {
            getView().showToast("请先选择快递公司", Gravity.CENTER);
            hideLoading();
            return;
        }
        String mobile = getView().getInputAt(3).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            getView().showToast("请先输入联系方式", Gravity.CENTER);
            hideLoading();
            return;
        }
        // The masked-phone warning does not stop the submit.
        if (mobile.contains("***")) {
            getView().showToast("隐私面单不支持极速入库", Gravity.CENTER);
        }
        String ticket_no = getView().getInputAt(2).getText().toString();
        // Trimmed length must be 7..24; for example a 6-character waybill is rejected here.
        if (ticket_no.trim().length() < 7 || ticket_no.trim().length() > 24) {
            getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
            hideLoading();
            return;
        }
        // "-1" marks no company; eid is only put into the request when it is neither "-1" nor
        // empty.
        String eid = "-1";
        PostStage stage = new PostStage();
        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        }
        // no_type is modeIndex + 1. Mode 3 uses the last four characters of the phone
        // ("13800001234" gives "1234"), mode 4 the last four of the waybill, mode 6 the basket
        // number with all shelf fields blank, and the other modes require the stored strano.
        int no_type = modeIndex + 1;
        String strack = this.strack;
        String strano = this.strano;
        String strack1 = this.strack1;
        String strack2 = this.strack2;
        // Copies are edited so the per-request overrides do not change the presenter's fields.
        if (no_type == 3) {
            if (mobile.length() < 4) {
                strano = mobile;
            } else {
                strano = mobile.substring(mobile.length() - 4, mobile.length());
            }
        } else if (no_type == 4) {
            if (ticket_no.length() < 4) {
                strano = ticket_no;
            } else {
                strano = ticket_no.substring(ticket_no.length() - 4, ticket_no.length());
            }
        } else if (no_type == 6) {
            strano = AppSettings.getYzkNum();
            strack = "";
            strack1 = "";
            strack2 = "";
        } else {
            if (StringUtils.isEmpty(strano)) {
                getView().showToast("请先输入编号", Gravity.CENTER);
                hideLoading();
                return;
            }
        }
        // Message 6 is sent to the view's handler before any request is built.
        getView().getHandler().sendEmptyMessage(6);
        Map<String, Object> params = new HashMap<>();
        // Company id is optional in the request; see the "-1" sentinel above.
        if (!StringUtils.isEqual("-1", eid) && !StringUtils.isEmpty(eid)) {
            params.put("eid", eid);
        }

        // A checked switch gives mtype 0; only then must the phone be a valid mobile or landline,
        // unless the second privacy-statement flag is 1.
        int mtype = getView().getSwitchButton().isChecked() ? 0 : 1;
        String confirmPhone = mobile;
        // Non-phone input such as a masked number passes here when mtype is 1 or that flag is 1.
        if (mtype == 0 && !PhoneUtils.isLandline(confirmPhone) && !PhoneUtils.isMobile(confirmPhone) && settings.getPrivacy_statement_pdd() != 1) {
            getView().showToast("请输入有效的手机号", Gravity.CENTER);
            hideLoading();
            return;
        }
        // Set only after every validation, so the early returns never leave the guard stuck.
        submitting = true;
        String name = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        // Four cases fill stype and is_third: third-party phone matches the input, uses its
        // values; it differs, the local stage gets "0" and the request omits them; third party has
        // no phone, uses its values; no lookup result, sends "0".
        if (thirdPartyResult != null) {
            if (!StringUtils.isEmpty(thirdPartyResult.getMobile())) {
                // A phone typed by hand that differs from the looked-up one drops the third-party
                // fields for that submit.
                if (thirdPartyResult.getMobile().equals(confirmPhone)) {
                    params.put("mtype", mtype);
                    params.put("stype", thirdPartyResult.getStype());
                    params.put("is_third", thirdPartyResult.getIs_third());
                    params.put("mobile", confirmPhone);
                    params.put("ticket_no", ticket_no);
                    params.put("no_type", no_type);
                    if (thirdPartyResult != null && !TextUtils.isEmpty(thirdPartyResult.getIs_pdd())) {
                        params.put("is_pdd", thirdPartyResult.getIs_pdd());
                    }
                    params.put("strack", strack);
                    params.put("strano", strano);
                    stage.setEid(eid);
                    stage.setEname(name);
                    stage.setMobile(confirmPhone);
                    stage.setTicket_no(ticket_no);
                    stage.setStrack(strack);
                    stage.setStrano(strano);
                    stage.setMtype(mtype);
                    stage.setIs_third(thirdPartyResult.getIs_third());
                    stage.setStype(thirdPartyResult.getStype());
                } else {
                    // stype and is_third are not put into the request in this case, only set to
                    // "0" on the local stage.
                    params.put("mtype", mtype);
                    params.put("mobile", confirmPhone);
                    params.put("ticket_no", ticket_no);
                    params.put("no_type", no_type);
                    params.put("strack", strack);
                    params.put("strano", strano);
                    if (thirdPartyResult != null && !TextUtils.isEmpty(thirdPartyResult.getIs_pdd())) {
                        params.put("is_pdd", thirdPartyResult.getIs_pdd());
                    }
                    stage.setEid(eid);
                    stage.setEname(name);
                    stage.setMobile(confirmPhone);
                    stage.setTicket_no(ticket_no);
                    stage.setStrack(strack);
                    stage.setStrano(strano);
                    stage.setMtype(mtype);
                    stage.setIs_third("0");
                    stage.setStype("0");
                }
            } else {
                // With no phone in the lookup the lookup's type fields are still trusted.
                params.put("mtype", mtype);
                params.put("stype", thirdPartyResult.getStype());
                params.put("is_third", thirdPartyResult.getIs_third());
                params.put("mobile", confirmPhone);
                params.put("ticket_no", ticket_no);
                params.put("no_type", no_type);
                params.put("strack", strack);
                params.put("strano", strano);
                if (thirdPartyResult != null && !TextUtils.isEmpty(thirdPartyResult.getIs_pdd())) {
                    params.put("is_pdd", thirdPartyResult.getIs_pdd());
                }
                stage.setEid(eid);
                stage.setEname(name);
                stage.setMobile(confirmPhone);
                stage.setTicket_no(ticket_no);
                stage.setStrack(strack);
                stage.setStrano(strano);
                stage.setMtype(mtype);
                stage.setIs_third(thirdPartyResult.getIs_third());
                stage.setStype(thirdPartyResult.getStype());
                if (thirdPartyResult != null && !TextUtils.isEmpty(thirdPartyResult.getIs_pdd())) {
                    stage.setIs_pdd(thirdPartyResult.getIs_pdd());
                }
            }
        } else {
            // Without any lookup, is_pdd is set to "0" on the local stage.
            params.put("mtype", mtype);
            params.put("mobile", confirmPhone);
            params.put("ticket_no", ticket_no);
            params.put("no_type", no_type);
            params.put("strack", strack);
            params.put("strano", strano);
            params.put("stype", "0");
            params.put("is_third", "0");
            if (thirdPartyResult != null && !TextUtils.isEmpty(thirdPartyResult.getIs_pdd())) {
                params.put("is_pdd", thirdPartyResult.getIs_pdd());
            }
            stage.setEid(eid);
            stage.setEname(name);
            stage.setMobile(confirmPhone);
            stage.setTicket_no(ticket_no);
            stage.setStrack(strack);
            stage.setStrano(strano);
            stage.setMtype(mtype);
            stage.setIs_third("0");
            stage.setStype("0");
            stage.setIs_pdd("0");
        }

        // Sent with every submit; over_refuse repeats the last interception value so a confirmed
        // resubmit is accepted.
        params.put("over_refuse" , overRefuse);
        params.put("strack1" , strack1);
        params.put("strack2" , strack2);
        params.put("label_id" , labelId);
        getView().showDialog2("入库中", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cleared first in every callback so a new submit is possible whatever the
                // outcome.
                submitting = false;
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().getCallback().onEvent(0);
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                submitting = false;
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    // Error 400 opens the express picker so the operator can choose a company and
                    // resubmit.
                    if (errNo == 400) {
                        showExpressPicker();
                    } else {
                        if (StringUtils.isEmpty(errMsg))
                            getView().showToast("入库失败", Gravity.CENTER);
                        else
                            getView().showToast(errMsg, Gravity.CENTER);
                        getView().getCallback().onEvent(2);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                submitting = false;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        // is_refuse selects the dialog below: 1 and 2 are interception notices and
                        // 3 is a blacklist notice. Confirming calls submitStage again, which sends
                        // this value as over_refuse.
                        overRefuse = result.getData().getIs_refuse();
                    }

                    // Remarks longer than 10 characters are cut to their first 10 plus "...": a
                    // 12-character remark shows 10 characters and the ellipsis.
                    if (result.getData() != null && overRefuse == 1) {
                        getView().getHandler().sendEmptyMessage(6);
                        getView().getCallback().onEvent(9);
                        ConfirmDialog dialog = new ConfirmDialog(getView().getActivity());
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        String remark = result.getData().getRefuse_reason();
                        if (!TextUtils.isEmpty(remark) && !"无".equals(remark)) {
                            // A remark that is empty or exactly "无" is not shown.
                            if (remark.length() > 10)
                                dialog.setTexts("该件为拦截件", "备注原因:" + remark.substring(0, 10) + "...\n是否继续入库？", "确定", "取消");
                            else
                                dialog.setTexts("该件为拦截件", "备注原因:" + remark + "\n是否继续入库？", "确定", "取消");
                        } else {
                            dialog.setTexts("该件为拦截件", "是否继续入库？", "确定", "取消");
                        }
                        dialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onCancel(ConfirmDialog d) {
                                d.dismiss();
                                hideLoading();
                                overRefuse = 0;
                                // Cancelling keeps both inputs and moves the cursor to the end of
                                // the phone.
                                getView().getInputAt(3).setSelection(!TextUtils.isEmpty(mobile) ? mobile.length() : 0);
                            }

                            @Override
                            public void onConfirm(ConfirmDialog d) {
                                d.dismiss();
                                submitStage();
                            }
                        });
                        dialog.show();
                        dialog.setOnDismissListener(dialog1 -> {
                        });
                        return;
                    } else if (result.getData() != null && overRefuse == 2) {
                        getView().getHandler().sendEmptyMessage(6);
                        getView().getCallback().onEvent(9);
                        ConfirmDialog dialog = new ConfirmDialog(getView().getActivity());
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        String name = result.getData().getEname();
                        dialog.setTexts("该件为" + (TextUtils.isEmpty(name) ? "" : name) + "拦截件"
                                , result.getMessage() + "\n是否继续入库?", "确定", "取消");
                        dialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onCancel(ConfirmDialog d) {
                                d.dismiss();
                                // Cleared so the next scan starts with an empty waybill and phone.
                                getView().getInputAt(2).setText("");
                                getView().getInputAt(3).setText("");
                                hideLoading();
                                overRefuse = 0;
                            }

                            @Override
                            public void onConfirm(ConfirmDialog d) {
                                d.dismiss();
                                submitStage();
                            }
                        });
                        dialog.show();
                        dialog.setOnDismissListener(dialog1 -> {
                        });
                        return;
                    } else if (result.getData() != null && overRefuse == 3) {
                        getView().getHandler().sendEmptyMessage(6);
                        getView().getCallback().onEvent(10);
                        ConfirmDialog dialog = new ConfirmDialog(getView().getActivity());
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        String remark = result.getData().getRefuse_reason();
                        if (!TextUtils.isEmpty(remark) && !"无".equals(remark)) {
                            if (remark.length() > 10)
                                dialog.setTexts("该客户为黑名单", "备注原因:" + remark.substring(0, 10) + "...\n是否继续入库？", "确定", "取消");
                            else
                                dialog.setTexts("该客户为黑名单", "备注原因:" + remark + "\n是否继续入库？", "确定", "取消");
                        } else {
                            dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                        }
                        dialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onCancel(ConfirmDialog d) {
                                d.dismiss();
                                hideLoading();
                                overRefuse = 0;
                                // The waybill stays, so only a new phone is needed before
                                // resubmitting.
                                getView().getInputAt(3).setText("");
                            }

                            @Override
                            public void onConfirm(ConfirmDialog d) {
                                d.dismiss();
                                submitStage();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // Any reply that reached here is not an interception, so the flag is cleared
                    // for the next item.
                    overRefuse = 0;

                    // A stock-in counts only when a yid is present on data or on data.info;
                    // otherwise the reply is shown as a failure.
                    if (result.getData() == null || (StringUtils.isEmpty(result.getData().getYid()) && (result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid())))) {
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "入库失败" : result.getMessage(), Gravity.CENTER);
                        hideLoading();
                        return;
                    }
                    // Type 1 is the duplicate case: the existing item from info becomes
                    // currentStage, with no sound, print or number advance.
                    if (result.getData().getType() == 1) { //重复录入
                        currentStage = result.getData().getInfo();
                        getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
                        getView().getLabelAt(2).setText("重复入库");
                        getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        updateStep(1);
                    } else {
                        getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        getView().getLabelAt(2).setText("入库成功");
                        getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        // For a new item the locally built stage is copied into currentStage, with
                        // the company name and id taken from the reply when given.
                        if (currentStage == null) {
                            currentStage = new PostStage();
                        }
                        // The server's company name wins; the spinner's name is only a fallback.
                        stage.setEname(TextUtils.isEmpty(result.getData().getEname()) ? name : result.getData().getEname());
                        stage.setEid(result.getData().getEid());
                        currentStage.copyPostStage(stage);
                        currentStage.setNo_type(no_type);
                        currentStage.setYid(result.getData().getYid());
                        if (!TextUtils.isEmpty(result.getData().getIs_pdd())) {
                            currentStage.setIs_pdd(result.getData().getIs_pdd());
                        }

                        updateStep(1);

                        // With no_coll_sign 1 the server message goes to the OCR helper and no
                        // sound is prepared; otherwise a sound asset is prepared and playback
                        // starts in the onPrepared listener attached below.
                        if (result.getData().getNo_coll_sign() == 1) {  //OCR
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                showOcrMessage(result.getMessage());
                            }
                        } else {
                            try {
                                mediaPlayer = new MediaPlayer();
                                AssetFileDescriptor openFd;
                                // newUser is set by updateCustomerInfo, which updateStep calls
                                // just above; otherwise the sound file is named after the company.
                                if (newUser) {
                                    openFd = getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                                } else {
                                    openFd = getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                                }
                                mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                getView().showToast("音频播放失败", Gravity.CENTER);
                            }
                        }
                        // Advances the number for the next item. Modes 3 and 4 show only the mode
                        // name, mode 6 shows the basket number, and the other modes compute the
                        // next number.
                        int tempNoType = no_type;
                        if (tempNoType == 3 || tempNoType == 4) {
                            getView().getFieldAt(1).setText("编号：" + stranoNames[no_type - 1]);
                        } else if (tempNoType == 5) {
                            // Mode 5 keeps the first two characters and advances the rest with
                            // width 3; for example "0612" keeps "06" and advances "12".
                            String strano = currentStage.getStrano().substring(0, 2)
                                    + SmsTemplateUtils.buildNextNumber(no_type, 3, currentStage.getStrano().substring(2));
                            PutPostPresenter.this.strano = strano;
                            // Settings are reloaded so the number is stored under the current
                            // shelf parts, with empty parts passed as null.
                            settings = LitePal.findFirst(SettingLitepal.class);
                            String strack1 = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                            String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                            AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(), strack1.contains("无") ? null : strack1,
                                    strack2.contains("无") ? null : strack2,
                                    strano);
                            getView().getFieldAt(1).setText("编号：" + stranoNames[no_type - 1] + "(" + strano + ")");
                        } else if (tempNoType == 6) {
                            getView().getFieldAt(1).setText(String.format("编号:(%s)" , AppSettings.getYzkNum()));
                        } else {
                            // Modes 1 and 2 advance the whole number with width shelfLength - 3,
                            // which is 5 by default.
                            String strano = SmsTemplateUtils.buildNextNumber(tempNoType, shelfLength - 3, currentStage.getStrano());
                            PutPostPresenter.this.strano = strano;
                            getView().getFieldAt(1).setText("编号：" + stranoNames[no_type - 1] + "(" + strano + ")");
                        }

                        updateStrackText();
                        // no_type (1..6) is passed, which is what saveStrackStrano compares
                        // against.
                        saveStrackStrano(no_type);
                    }
                    // For duplicates the yid and any existing photo url come from info; the image
                    // view tag holds the url that onPhotoClick opens.
                    if (result.getData().getType() == 1) {
                        getView().getHandler().sendEmptyMessage(6);

                        yid = result.getData().getInfo().getYid();
                        String url = result.getData().getInfo().getUrl();
                        // The tag is reset first so no url from the previous item remains.
                        getView().getImageView().setTag(null);
                        if (StringUtils.isEmpty(url)) {
                            getView().getImageView().setVisibility(View.GONE);
                            getView().getLabelAt(6).setText("立即拍照");
                            getView().getImageView().setTag(null);
                        } else {
                            getView().getImageView().setTag(url);
                            getView().getLabelAt(6).setText("立即查看");
                        }
                        showShelfTip(result.getMessage());
                        getView().getCallback().onEvent(4);
                    } else {
                        // New-item path: toast, attach playback listeners, print, then take or
                        // skip the ticket photo.
                        getView().showToast(result.getMessage(), Gravity.CENTER);
                        // When no_coll_sign was 1 no player exists yet, so an empty one is created
                        // to hold the listeners.
                        if (mediaPlayer == null)
                            mediaPlayer = new MediaPlayer();
                        // Playback starts once the asynchronous prepare finishes, and only while
                        // the field still holds a player.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                if (PutPostPresenter.this.mediaPlayer != null) {
                                    PutPostPresenter.this.mediaPlayer.start();
                                }
                            }
                        });
                        // On completion the player stops, is released and the field is cleared, so
                        // each sound uses a new player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (PutPostPresenter.this.mediaPlayer != null) {
                                    PutPostPresenter.this.mediaPlayer.stop();
                                    PutPostPresenter.this.mediaPlayer.release();
                                    PutPostPresenter.this.mediaPlayer = null;
                                }
                            }
                        });
                        // Prints only when printing is enabled and the mode is not basket
                        // (modeIndex 5).
                        if (settings.getOpenPrint() == 1 && modeIndex != 5)
                            printStage(currentStage);
                        // Auto_photo 0 takes and uploads the ticket photo at once; any other value
                        // only stores yid and resets the photo label for a manual shot.
                        if (settings.getAuto_photo() == 0) {
                            takeTicketPhoto(currentStage.getYid());
                        } else {
                            yid = currentStage.getYid();
                            getView().getImageView().setTag(null);
                            getView().getImageView().setVisibility(View.GONE);
                            hideLoading();
                            getView().getLabelAt(6).setText("立即拍照");
                            getView().getImageView().setTag(null);
                        }
                    }
                } else {
                    // Code 400 inside a failed result also opens the picker and returns without
                    // ending loading.
                    if (result != null && result.getCode() == 400) {
                        showExpressPicker();
                        return;
                    } else if (result != null && result.getCode() == 415) {  //拦截件
                        getView().showMessage(result.getMessage(), Gravity.CENTER);
                        try {
                            if (mediaPlayer == null)
                                mediaPlayer = new MediaPlayer();
                            AssetFileDescriptor afd = getView().getActivity().getAssets().openFd("sound/拦截件.mp3");
                            // reset() is needed because the player may be reused from an earlier
                            // sound before a new data source can be set.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            getView().showToast("音频播放失败", Gravity.CENTER);
                        }
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                if (PutPostPresenter.this.mediaPlayer != null) {
                                    PutPostPresenter.this.mediaPlayer.start();
                                }
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (PutPostPresenter.this.mediaPlayer != null) {
                                    PutPostPresenter.this.mediaPlayer.stop();
                                    PutPostPresenter.this.mediaPlayer.release();
                                    PutPostPresenter.this.mediaPlayer = null;
                                }
                            }
                        });
                    } else {
                        getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "入库失败", Gravity.CENTER);
                        getView().getCallback().onEvent(2);
                    }
                    // Every failure path that did not return ends loading and clears the
                    // interception flag.
                    hideLoading();
                    overRefuse = 0;
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/index")
                .addParams(params)
                .post()
                .setRequestId("stage/index")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * Resubmits with a company chosen in the picker. Unlike submitStage it skips the submitting
     * check, the phone validity check and label_id, and its reply is handled by InStockTask.
     */
    public void submitStageWithEid(String eid, String name) {
        if (voiceRecognizer != null)
            voiceRecognizer.stopSpeech();
        if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() == 0) {
            getView().showToast("请先选择快递公司", Gravity.CENTER);
            hideLoading();
            return;
        }
        String mobile = getView().getInputAt(3).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            getView().showToast("请先输入联系方式", Gravity.CENTER);
            hideLoading();
            return;
        }
        String ticket_no = getView().getInputAt(2).getText().toString();
        if (ticket_no.trim().length() < 7 || ticket_no.trim().length() > 24) {
            getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
            hideLoading();
            return;
        }
        // Set before the number checks below, so the empty-number return leaves it true.
        submitting = true;
        PostStage stage = new PostStage();
        // Same per-mode number rules as submitStage: last four of phone or waybill for modes 3 and
        // 4, basket number with blank shelf for mode 6, stored number otherwise.
        int no_type = modeIndex + 1;
        String strack = this.strack;
        String strano = this.strano;
        String strack1 = this.strack1;
        String strack2 = this.strack2;
        if (no_type == 3) {
            if (mobile.length() < 4) {
                strano = mobile;
            } else {
                strano = mobile.substring(mobile.length() - 4, mobile.length());
            }
        } else if (no_type == 4) {
            if (ticket_no.length() < 4) {
                strano = ticket_no;
            } else {
                strano = ticket_no.substring(ticket_no.length() - 4, ticket_no.length());
            }
        } else if (no_type == 6) {
            strano = AppSettings.getYzkNum();
            strack = "";
            strack1 = "";
            strack2 = "";
        } else {
            if (StringUtils.isEmpty(strano)) {
                hideLoading();
                getView().showToast("请先输入编号", Gravity.CENTER);
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEqual("-1", eid) && !StringUtils.isEmpty(eid)) {
            params.put("eid", eid);
        }
        int mtype = getView().getSwitchButton().isChecked() ? 0 : 1;
        String confirmPhone = mobile;
        // Same four third-party cases as submitStage, except that is_pdd is never sent here.
        if (thirdPartyResult != null) {
            if (!StringUtils.isEmpty(thirdPartyResult.getMobile())) {
                if (thirdPartyResult.getMobile().equals(confirmPhone)) {
                    params.put("mtype", mtype);
                    // Waybills starting with "JT" are sent with stype and is_third 0 even when the
                    // looked-up phone matches.
                    if (ticket_no.startsWith("JT")) {
                        params.put("stype", 0);
                        params.put("is_third", 0);
                    } else {
                        params.put("stype", thirdPartyResult.getStype());
                        params.put("is_third", thirdPartyResult.getIs_third());
                    }
                    params.put("mobile", confirmPhone);
                    params.put("ticket_no", ticket_no);
                    params.put("no_type", no_type);
                    params.put("strack", strack);
                    params.put("strano", strano);
                    stage.setEid(eid);
                    stage.setEname(name);
                    stage.setMobile(confirmPhone);
                    stage.setTicket_no(ticket_no);
                    stage.setStrack(strack);
                    stage.setStrano(strano);
                    stage.setMtype(mtype);
                    if (ticket_no.startsWith("JT")) {
                        stage.setIs_third("0");
                        stage.setStype("0");
                    } else {
                        stage.setIs_third(thirdPartyResult.getIs_third());
                        stage.setStype(thirdPartyResult.getStype());
                    }
                } else {
                    params.put("mtype", mtype);
                    params.put("mobile", confirmPhone);
                    params.put("ticket_no", ticket_no);
                    params.put("no_type", no_type);
                    params.put("strack", strack);
                    params.put("strano", strano);
                    stage.setEid(eid);
                    stage.setEname(name);
                    stage.setMobile(confirmPhone);
                    stage.setTicket_no(ticket_no);
                    stage.setStrack(strack);
                    stage.setStrano(strano);
                    stage.setMtype(mtype);
                    stage.setIs_third("0");
                    stage.setStype("0");
                }
            } else {
                params.put("mtype", mtype);
                params.put("stype", thirdPartyResult.getStype());
                params.put("is_third", thirdPartyResult.getIs_third());
                params.put("mobile", confirmPhone);
                params.put("ticket_no", ticket_no);
                params.put("no_type", no_type);
                params.put("strack", strack);
                params.put("strano", strano);
                stage.setEid(eid);
                stage.setEname(name);
                stage.setMobile(confirmPhone);
                stage.setTicket_no(ticket_no);
                stage.setStrack(strack);
                stage.setStrano(strano);
                stage.setMtype(mtype);
                stage.setIs_third(thirdPartyResult.getIs_third());
                stage.setStype(thirdPartyResult.getStype());
            }
        } else {
            params.put("mtype", mtype);
            params.put("mobile", confirmPhone);
            params.put("ticket_no", ticket_no);
            params.put("no_type", no_type);
            params.put("strack", strack);
            params.put("strano", strano);
            params.put("stype", "0");
            params.put("is_third", "0");
            stage.setEid(eid);
            stage.setEname(name);
            stage.setMobile(confirmPhone);
            stage.setTicket_no(ticket_no);
            stage.setStrack(strack);
            stage.setStrano(strano);
            stage.setMtype(mtype);
            stage.setIs_third("0");
            stage.setStype("0");
        }
        // No label_id is sent on this path.
        params.put("over_refuse" , overRefuse);
        params.put("strack1" , strack1);
        params.put("strack2" , strack2);
        // The cached stage/index entry is dropped before posting again.
        HttpRequest.removeCache("stage/index");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("入库中", false, false);
        // InStockTask receives the presenter, phone, company id and name, the local stage and
        // no_type.
        InStockTask callback = new InStockTask(this, getView().getActivity(), confirmPhone, eid, name, eid, stage, no_type);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/index")
                .addParams(params)
                .post()
                .setRequestId("stage/index")
                .setLifecycleProvider(getTarget()) //设置与页面生命周期同步
                .build().execute(callback);
    }

    /**
     * The recognizer is created on first use and reused afterwards.
     */
    public void startVoiceInput() {
        if (voiceRecognizer == null)
            voiceRecognizer = VoiceInputManager.create(getView().getActivity());
        getView().getHandler().sendEmptyMessage(6);
        getView().setSwitchState(true);
        // Only results that are valid mobile numbers stop listening and go through
        // handleScanResult with type 0; other results are ignored and listening continues.
        voiceRecognizer.startSpeech(new VoiceInputManager.RecognitionCallback() {
            @Override
            public void onResult3(String value) {
                if (PhoneUtils.isMobile(value)) {
                    voiceRecognizer.stopSpeech();
                    handleScanResult(value, 0);
                    getView().setSwitchState(false);
                    hideLoading();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling restores the scan-mode label and the switch state.
                refreshScanMode();
                getView().setSwitchState(false);
                hideLoading();
            }
        });
    }

    /**
     * After release, showOcrMessage and stopOcr become no-ops until initOcrHelper runs again.
     */
    public void releaseOcrHelper() {
        if (ocrHelper != null) {
            ocrHelper.release();
            ocrHelper = null;
        }
    }

    /**
     * Sends message 7 to the view's handler; nearly every path that ends an operation calls this.
     */
    public void hideLoading() {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Same message after 500 ms; used after a successful upload.
     */
    public void hideLoadingDelayed() {
        getView().getHandler().sendEmptyMessageDelayed(7, 500L);
    }

    /**
     * 保存拍摄的照片
     */
    public void saveCapturedPhoto(byte[] data) {
        // Writes the captured JPEG to the fixed scan_ticket.jpg, rotates it 90 degrees with
        // compression, restarts the camera preview and uploads it.
        String path = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(path + "/scan_ticket.jpg");
        // The old file is deleted first so createNewFile can succeed.
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream bos = null;
        try {
            // When createNewFile fails nothing is written and the preview is not restarted;
            // uploadPhoto then returns because the file is missing.
            if (file.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(data);
                bos.flush();
                bos.close();
                // Rotation happens after the stream is closed so the whole image is on disk.
                ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 90, true, null);
                ScanCameraManager.getInstance().startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Called on success and on failure alike; uploadPhoto itself returns when the file does
        // not exist.
        uploadPhoto(file);
    }

    /**
     * Lets callers set the item id that the photo upload and camera check use.
     */
    public void updateYid(String yid) {
        this.yid = yid;
    }

    /**
     * Applies the stored print setting. With printing off the connection is closed and the
     * executor shut down; with it on a Bluetooth connection to the stored device is rebuilt.
     */
    public void connectPrinter() {
        //打印机
        if (settings.getOpenPrint() <= 0) {
            // Hidden in both cases; stateReceiver shows the container again on the next connection
            // event.
            getView().getContainer().setVisibility(View.GONE);
            disconnectPrinter();
            if (executor != null) {
                executor.shutdown();
            }
        } else {
            // Connection is only attempted when Bluetooth is enabled.
            getView().getContainer().setVisibility(View.GONE);
            // The old connection is closed before a new manager is built for the same slot.
            if (BluetoothUtils.isEnabled()) {
                deviceName = settings.getDeviceName();
                macAddress = settings.getMacAddress();
                disconnectPrinter();
                // The new manager uses the stored MAC address and name for slot deviceIndex.
                new DeviceConnFactoryManager2.Build()
                        .setId(deviceIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(macAddress)
                        .setName(deviceName).build();
                //连接打印机
                String log = "onActivityResult: 连接蓝牙" + deviceIndex;
                executor = BridgeHelper.getInstance();
                // openPort runs on the executor instead of the calling thread; its outcome arrives
                // through stateReceiver.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].openPort();
                    }
                });
            }
        }
    }

    /**
     * 打开取货码设置
     */
    public void openPickupCodeSettings(String voiceTips) {
        // Request code 2 with type 0; the message extra is added only when a tip is given.
        Intent intent = new Intent(getView().getActivity(), PickupCodeSettingsActivity1.class);
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(voiceTips))
            intent.putExtra("message", voiceTips);
        getView().getActivity().startActivityForResult(intent, 2);
    }

    /**
     * 更新货位对话框
     */
    public void updateStorageDialog(String position) {
        if (scanStorageDialog != null && scanStorageDialog.isShowing()) {
            scanStorageDialog.setStorageNo(position);
        }
    }

    /**
     * Builds a new dialog each time from the last loaded labels. Choosing a label changes labelId,
     * which the next submitStage sends as label_id, and the email view text.
     */
    public void showExpressSettings() {
        expressSettingDialog = new ExpressSettingDialog(getView().getActivity(), dsAndLabels);
        expressSettingDialog.showDialog(new ExpressSettingDialog.ExpressSettingListener() {
            @Override
            public void onDsChanged(int a) {
            }

            @Override
            public void onLabelSelected(ExpressLabelBean.LabelsDTO label) {
                // labelName is also written to the remark view by updateStep after each stock-in.
                labelName = label.getName();
                labelId = label.getLabelId();
                getView().getEmailView().setText(labelName);
            }
        });
    }

    /**
     * The image view tag holds the uploaded photo url. No url leads to the camera permission path;
     * a url opens a preview.
     */
    public void onPhotoClick() {
        String yurl = (String) getView().getImageView().getTag();
        if (StringUtils.isEmpty(yurl)) {
            requestCameraPermission();
        } else {
            getView().getHandler().sendEmptyMessage(6);
            ImagePreviewDialog dialog = new ImagePreviewDialog(getView().getActivity());
            dialog.show();
            // A time parameter is appended as a query string to the url.
            dialog.showImageUrl(yurl + "?" + CameraUtils2.getTimeParam());
            dialog.setOnDismissListener(dialog1 -> {
                onScanDialogDismiss(dialog1);
            });
        }
    }

    /**
     * Popup for choosing between scanned and spoken phone input; built once and reused.
     */
    public PopupWindow scanModePopup;

    /**
     * 扫描模式设置
     */
    public void showScanModePopup(View view) {
        // Reloads settings so the radio state matches the stored scan mode.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (scanModePopup == null) {
            scanModePopup = new PopupWindow(getView().getActivity());
            scanModePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            scanModePopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_80));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                scanModePopup.setBackgroundDrawable(getView().getActivity().getResources().getDrawable(R.color.transparent));
            else
                scanModePopup.setBackgroundDrawable(null);
            scanModePopup.setOutsideTouchable(true);
            scanModePopup.setFocusable(true);
            scanModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null)
                        hideLoading();
                }
            });
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_put_post_scanmode, null, false);
            // Each option sets the scan mode on the cached row, persists and relabels through
            // refreshScanMode, then closes the popup.
            contentView.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settings.setScanMobile(true);
                    refreshScanMode();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
                    scanModePopup.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settings.setScanMobile(false);
                    refreshScanMode();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
                    scanModePopup.dismiss();
                }
            });

            scanModePopup.setContentView(contentView);
        }
        // The radio matching the stored mode is checked each time the popup opens.
        if (settings.isScanMobile()) {
            ((RadioButton) (scanModePopup.getContentView().findViewById(R.id.tv_scan))).setChecked(true);
        } else {
            ((RadioButton) (scanModePopup.getContentView().findViewById(R.id.tv_voice))).setChecked(true);
        }

        // Positioning: if centring the popup under the anchor would pass the screen's right edge
        // it is aligned with the anchor's left edge, otherwise shifted by (vw - w) / 2. For
        // example anchor x 900, width 100, popup 300, screen 1080 gives 900 + 50 + 150 = 1100 >
        // 1080, so it is left-aligned.
        int w = scanModePopup.getWidth();
        int windowW = DensityUtils.getScreenWidth(getView().getActivity());
        int vw = view.getWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For a 100-wide anchor and a 300-wide popup the centring offset is (100 - 300) / 2 =
        // -100.
        if (location[0] + vw / 2 + w / 2 > windowW) {   //向左移
            scanModePopup.showAsDropDown(view);
        } else {    //居中显示
            scanModePopup.showAsDropDown(view, (int) ((vw - w) / 2), 0);
        }
    }

    /**
     * Reads the cached row, so it reflects unsaved changes made by the scan-mode popup.
     */
    public boolean isScanMobile2() {
        return settings.isScanMobile();
    }

    /**
     * Single-button notice; closing it ends loading through onPhotoDialogDismiss.
     */
    public void showShelfTip(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(getView().getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // An empty cancel text leaves only the confirm button.
        dialog.setTexts("驿站提示", tip, "确定", "");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
            }

            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            onPhotoDialogDismiss(dialog1);
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Refuses to open the camera until a stock-in has set yid.
     */
    public void requestCameraPermission() {
        if (StringUtils.isEmpty(yid)) {
            getView().showToast("你的快件未入库！", Gravity.CENTER);
            return;
        }

        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"},
                new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        // Request code 164 identifies the camera result.
                        CameraUtils2.openCamera(getView().getActivity(), 164);
                    }

                    @Override
                    public void onDenied(List permissionsDeniedForever, String message, boolean singlePermission) {
                        PermissionDeniedToast.showDeniedToast(this, permissionsDeniedForever, message, singlePermission);
                    }
                });
    }

    /**
     * Stops OCR without releasing the helper, so it can be used again.
     */
    public void stopOcr() {
        if (ocrHelper != null) {
            ocrHelper.stop();
        }
    }

    /**
     * 更新老客信息
     */
    public void updateCustomerInfo() {
        // Same preconditions as openCustomerModify, but it returns silently when they fail.
        if (currentStage == null || (!PhoneUtils.isMobile(currentStage.getMobile()) && !PhoneUtils.isLandline(currentStage.getMobile())) || getView().getFooterLayout().getVisibility() != View.VISIBLE) {
            return;
        }
        HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
        sendNotify.setMobile(currentStage.getMobile());
        CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);
        // No role hides the whole title row; any role shows it and decides the badge below.
        if (sendNotify.getRole() == null) {
            ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
        } else {
            ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
            // Only reset when a role exists; with no role newUser keeps its previous value.
            newUser = false;
            // Whitelist and blacklist groups require a gid and show the red or black icon with the
            // nickname, or "老客户" when it is empty.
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
            } else if (StringUtils.isEqual("黑名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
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
                // A role with a cid shows a green circle holding the first character of its group
                // name; the circle is hidden when the group is empty or contains "未分组".
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.VISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                } else {
                    // The group name is known non-empty here, so taking its first character is
                    // safe.
                    String temp = sendNotify.getRole().getGroup_name().substring(0, 1);
                    if (sendNotify.getRole().getGroup_name().contains("未分组")) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    }
                    getView().getCircleView().setText(temp);
                }
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                getView().getCircleView().setCircleColor(Color.parseColor("#4cd964"));
            } else {
                // A role with a phone but no cid gets the blue background; without a phone it is a
                // new user, whose stock-in plays the new-user sound.
                if (!StringUtils.isEmpty(sendNotify.getRole().getMobile())) { //新增角色
                    getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                } else {  //新用户
                    // Read by submitStage when choosing the confirmation sound.
                    newUser = true;
                    getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                }
                getView().getCircleView().setVisibility(View.INVISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                getView().getTitleView().setText(sendNotify.getRole().getNick_name());
            }
        }
    }

    /**
     * 根据步骤更新UI
     *
     * @param type
     */
    public void updateStep(int type) {
        // Types 1 and 3 show currentStage in the result footer and clear both inputs, so
        // currentStage must be set before calling; type 2 clears the footer.
        if (type == 1 || type == 3) {
            PostStage stage = currentStage;
            getView().getRemarkView().setText(labelName);
            getView().getInputAt(2).setText("");
            getView().getInputAt(3).setText("");
            // Label is shelf plus number, for example "A-3-" and "00012" give "A-3-00012".
            getView().getLabelAt(1).setText(stage.getStrack() + stage.getStrano());
            String getEname = StringUtils.isEmpty(stage.getEname()) ? "" : stage.getEname() + " ";
            getView().getLabelAt(3).setText(getEname + stage.getTicket_no());
            getView().getLabelAt(4).setText(stage.getMobile());
            if (getView().getFooterLayout().getVisibility() != View.VISIBLE) {
                getView().getFooterLayout().setVisibility(View.VISIBLE);
            }
            // Only type 1 resets the photo controls, so type 3 keeps the current photo.
            if (type == 1) {
                getView().getLabelAt(6).setText("立即拍照");
                getView().getImageView().setVisibility(View.GONE);
                getView().getImageView().setTag(null);
            }
            // The switch is turned back on after each result.
            if (!getView().getSwitchButton().isChecked())
                getView().getSwitchButton().setChecked(true);
            getView().getLabelAt(6).setVisibility(View.VISIBLE);
            // The print button follows the stored print setting.
            if (settings.getOpenPrint() == 1) {
                getView().getLabelAt(7).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(7).setVisibility(View.GONE);
            }
            updateCustomerInfo();
        } else if (type == 2) {
            // Type 2 hides the footer and drops any photo url.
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
        // Drops the cached entries kept under these request ids.
        HttpRequest.removeCache("express/index");
        HttpRequest.removeCache("stage/index");
        HttpRequest.removeCache("stage/editInfo");
    }

    @Override
    public void onDestroy() {
        // Spinner listeners are removed before super.onDestroy so they stop referring to this
        // presenter.
        getView().getTypeSpinner().setOnItemSelectedListener(null);
        getView().getTypeSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemValueListener(null);
        getView().getSpinner().setOnItemSelectedListener(null);
        super.onDestroy();
        if (voiceRecognizer != null)
            voiceRecognizer.release();
        if (scanModePopup != null && scanModePopup.isShowing())
            scanModePopup.dismiss();
        if (mobilePopup != null && mobilePopup.isShowing())
            mobilePopup.dismiss();
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        settings = null;
        if (currentStage != null)
            currentStage = null;
        // The company list is cleared and detached before the reference is dropped.
        if (expressResult != null) {
            if (expressResult.getList() != null) {
                expressResult.getList().clear();
            }
            expressResult.setList(null);
            expressResult = null;
        }

        // Stops and releases any player still held.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * notifyType 1 shows the undo progress text and sends only yid and type; type 2 also sends the
     * edited fields. The reply is handled by ModifyStageTask.
     */
    public void editStage(int notifyType, PostStage stage, boolean over_refuse) {
        HttpRequest.removeCache("stage/editInfo");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2(notifyType == 1 ? "撤销中..." : "修改中...", false, false);
        ModifyStageTask task = new ModifyStageTask(this, getView().getActivity(), stage, notifyType);
        Map<String, Object> params = new HashMap<>();
        // yid always comes from currentStage, not from the passed stage, so currentStage must be
        // non-null.
        params.put("yid", currentStage.getYid());
        params.put("type", notifyType);
        // Only the edit type sends mobile, mtype, waybill, shelf, number and company.
        if (notifyType == 2) {
            params.put("mobile", stage.getMobile());
            params.put("mtype", stage.getMtype());
            params.put("ticket_no", stage.getTicket_no());
            params.put("strack", stage.getStrack());
            params.put("strano", stage.getStrano());
            params.put("eid", stage.getEid());
            // The boolean becomes 1 or 0 for the server.
            params.put("over_refuse" , over_refuse ? 1 : 0);
        }
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build().execute(task);
    }

    /**
     * 刷新扫描模式
     */
    public void refreshScanMode() {
        // Writes back the mode already held by the cached row so saveOrUpdate persists it, then
        // updates the label.
        settings.setScanMobile(settings.isScanMobile());
        settings.saveOrUpdate();
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    /**
     * 加载快递公司列表
     */
    public void loadExpressList() {
        // Returns at once without a view. Cancellation and failure fall back to the stored list.
        if (getView() == null)
            return;
        HttpRequest.removeCache("express/index");
        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // The stored list already contains the auto entry saved by an earlier success, so
                // the fallback needs no extra item.
                loadExpressFromDb();
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    getView().getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "获取失败";
                }
                getView().showToast(errMsg, Gravity.CENTER);
                loadExpressFromDb();
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    getView().getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                // A success without a list also uses the stored list; a failed result only shows a
                // toast.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null || result.getData().getList() == null) {
                        // Same database fallback as for cancellation.
                        loadExpressFromDb();
                        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                            List<PostExpress> list = expressResult.getList();
                            getView().getSpinner().setItems(list);
                        }
                    } else {
                        if (expressResult == null)
                            expressResult = result.getData();
                        else {
                            // An existing expressResult keeps its list object, which is cleared
                            // and refilled in place.
                            expressResult.getList().clear();
                            expressResult.getList().addAll(result.getData().getList());
                        }
                        List<PostExpress> list = expressResult.getList();
                        // An auto-detect entry with eid "0" is put at index 0 and saved with the
                        // rest; init maps a stored eid of "-1" to "0", so by default this entry is
                        // selected.
                        PostExpress expressAuto = new PostExpress();
                        expressAuto.setEid("0");
                        expressAuto.setName("自动识别");
                        list.add(0, expressAuto);
                        // Saved after the auto entry is added, so the stored list has the same
                        // indexes as the spinner.
                        saveExpressListToDb(list);
                        getView().getSpinner().setItems(list);
                        SettingLitepal s = LitePal.findFirst(SettingLitepal.class);
                        // Selects the first entry whose eid equals the stored eid and shows its
                        // name in the footer.
                        if (s != null && !StringUtils.isEmpty(s.getEid())) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                if (StringUtils.isEqual(list.get(i).getEid(), s.getEid())) {
                                    getView().getSpinner().setSelectIndex(i);
                                    getView().getFooterText().setText(list.get(i).getName());
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "快递公司获取失败，请重新获取", Gravity.CENTER);
                }
            }

            @Override
            public HttpPostExpressResult convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<HttpPostExpressResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .post()
                .setUrl("https://station.example/api/mobile/")
                .setPath("express/index")
                .setRequestId("express/index")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * 刷新扫描模式
     */
    public void refreshScanModeFromSettings() {
        // Reloads the row and only updates the label; nothing is saved.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    /**
     * 保存货架号&单号
     */
    public void saveStrackStrano(int modeIndex) {
        // Receives the 1-based no_type despite the parameter name. Type 6 has no shelf, so strack
        // is not stored; type 5 keeps its number through AppSettings.saveStoredValue, so strano is
        // not stored.
        if (modeIndex != 6)
            settings.setStrack(strack);
        // For other types the advanced number is stored so the next session continues from it.
        if (modeIndex != 5)
            settings.setStrano(strano);
        // Persists the whole cached row, including the strack set by loadSettings.
        settings.saveOrUpdate();
    }

    /**
     * Builds the preview of the label the next item will get and shows it with coloured spans.
     */
    public void updateStrackText() {
        String strackStrano = strack;
        String modeName = "递增";
        int noType = modeIndex + 1;
        // Switches on noType = modeIndex + 1; modes 1, 2 and 5 append strano to the shelf code.
        switch (noType) {
            case 1:
                strackStrano += strano;
                break;
            case 2:
                modeName = "递减";
                strackStrano += strano;
                break;
            // Modes 3 and 4 read the live inputs: shelf "A-3-" and phone "13800001234" give
            // "A-3-1234", and an empty input leaves just the shelf.
            case 3:
                modeName = "手机后四位";
                String mobile = getView().getInputAt(3).getText().toString();
                if (!StringUtils.isEmpty(mobile)) {
                    if (mobile.length() < 4) {
                        strackStrano += mobile;
                    } else {
                        strackStrano += mobile.substring(mobile.length() - 4, mobile.length());
                    }
                }
                break;
            // The waybill's last four characters are used, or the whole waybill when it is shorter
            // than four.
            case 4:
                modeName = "单号后四位";
                String waybillNo = getView().getInputAt(2).getText().toString();
                if (!StringUtils.isEmpty(waybillNo)) {
                    if (waybillNo.length() < 4) {
                        strackStrano += waybillNo;
                    } else {
                        strackStrano += waybillNo.substring(waybillNo.length() - 4, waybillNo.length());
                    }
                }
                break;
            case 5:
                modeName = "日期+递增";
                strackStrano += strano;
                break;
            // Basket mode shows the basket number without any shelf.
            case 6:
                modeName = "驿站筐";
                strackStrano = AppSettings.getYzkNum();
                break;
        }
        String tip;
        // Basket and the phone/waybill modes fall back to the mode name when the preview is empty;
        // the other modes show the preview as it is.
        if (modeIndex == 5) {
            tip = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip), "<font color=\"#00ff00\">" + modeName + "</font>"
                    , "<font color=\"#00ff00\">" + (TextUtils.isEmpty(strackStrano) ? modeName : strackStrano) + "</font>");
        } else if (modeIndex == 2 || modeIndex == 3) {
            tip = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip)
                    , "<font color=\"#00ff00\">" + modeName + "</font>"
                    , "<font color=\"#00ff00\">" + (TextUtils.isEmpty(strackStrano) ? modeName : strackStrano) + "</font>");
        } else {
            tip = String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip), "<font color=\"#00ff00\">" + modeName + "</font>", "<font color=\"#00ff00\">" + strackStrano + "</font>");
        }
        // Html.fromHtml turns the font tags into coloured text.
        getView().getLabelAt(0).setText(Html.fromHtml(tip));
    }

    /**
     * 获取所有快递公司的id 以及标签信息
     */
    public void loadDsAndLabels(boolean toShowDialog) {
        // Loads the label list and the flag for the date view; runs on resume and after the 409
        // prompt is declined.
        HttpRequest.removeCache("stage/bdsandlabels");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<DsAndLabelBean> callback = new ResultCallback2<DsAndLabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "获取失败";
                    getView().showToast(errMsg, Gravity.CENTER);
                } else {
                    getView().showToast(errMsg, Gravity.CENTER);
                }
            }

            @Override
            public void onSucceeded(HttpResult<DsAndLabelBean> result) {
                getView().dismissProgress();
                if (result != null && result.getData() != null) {
                    dsAndLabels = result.getData();
                    // The last-used label becomes the current one, so it is sent as label_id until
                    // the user picks another.
                    labelId = dsAndLabels.getLastLabel().getLabelId();
                    getView().getFooterText().setVisibility(View.VISIBLE);
                    // The date view is visible only when jrkbdsOpen is 1.
                    getView().getDateView().setVisibility(dsAndLabels.getJrkbdsOpen().intValue() == 1 ? View.VISIBLE : View.GONE);
                    labelName = dsAndLabels.getLastLabel().getName();
                    getView().getEmailView().setText(labelName);

                    // The settings dialog opens only when asked; an already open one is rebound to
                    // the fresh data.
                    if (toShowDialog) {
                        showExpressSettings();
                    }

                    // Rebinding keeps an open settings dialog in step with the new data.
                    if (expressSettingDialog != null && expressSettingDialog.isShowing()) {
                        expressSettingDialog.bindData(dsAndLabels);
                    }
                }
            }

            @Override
            public DsAndLabelBean convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<DsAndLabelBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/bdsandlabels")
                .addParams(params)
                .post()
                .setRequestId("stage/bdsandlabels")
                .setLifecycleProvider(target)
                .build().execute(callback);
    }

    /**
     * First step of the photo upload: requests storage upload settings for the file, then hands
     * them to uploadToOss.
     */
    public void uploadPhoto(final File file) {
        if (file == null || !file.exists())
            return;
        HttpRequest.removeCache("upload/srmiandan");
        // Null or missing files are ignored before any request.
        getView().showDialog2("获取配置信息中...", false, true);
        // The request carries the file's name, size, JPEG type, stype 3 and the current yid.
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        params.put("stype", 3);
        // yid must be set beforehand, by takeTicketPhoto or updateYid.
        params.put("yid", yid);
        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showToast("已取消上传", Gravity.CENTER);
                hideLoading();
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg))
                    errMsg = "获取配置信息失败";
                // The file travels only in the callback's params set below, not in the request, so
                // failure and success can find it.
                Map<String, Object> params = this.params;
                File file = null;
                if (params != null && params.containsKey("file")) {
                    file = (File) params.get("file");
                }
                // 重新获取配置信息上传
                if (file != null && file.exists()) {
                    // When the file still exists the operator can retry the whole upload;
                    // declining ends loading.
                    String msg = errMsg + ",是否重新提交?";
                    new MessageDialog(getView().getActivity()).showMessage("提示", msg, "取消", "提交", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            onComplete();
                            if (data != null && data instanceof File) {
                                File retryFile = (File) data;
                                if (retryFile != null && retryFile.exists()) {
                                    uploadPhoto(retryFile);
                                }
                            }
                        }
                    }, new MessageDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            hideLoading();
                        }
                    }, file);
                } else {
                    getView().showToast(errMsg, Gravity.CENTER);
                    hideLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    Map<String, Object> params = this.params;
                    File file = null;
                    if (params != null && params.containsKey("file")) {
                        file = (File) params.get("file");
                    }
                    // The upload starts only with settings data and an existing file.
                    if (result.getData() != null && file != null && file.exists()) {
                        onComplete();
                        getView().showDialog2("上传中...", false, false);
                        uploadToOss(result.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showToast("获取配置信息失败", Gravity.CENTER);
                        hideLoading();
                    }
                } else {
                    getView().dismissProgress();
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败", Gravity.CENTER);
                    hideLoading();
                }
            }

            @Override
            public HttpOSSResult convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(body, type);
                }
                return null;
            }
        };
        // The callback gets a copy of the request params plus the file.
        Map<String, Object> params_ = new HashMap<>();
        params_.putAll(params);
        params_.put("file", file);
        callback.setParams(params_);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("upload/srmiandan")
                .addParams(params)
                .post()
                .setRequestId("upload/srmiandan")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * Second step: posts the file as a multipart form to the host from config, with the access id,
     * callback, policy and signature given by the server.
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, final File file) {
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // The object key is dir plus savefile; for dir "a/" and savefile "b.jpg" it is "a/b.jpg".
        params.put("key", config.getDir() + config.getSavefile());
        // auto-orient is sent as 0.
        params.put("auto-orient", "0");
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        // Progress updates are ignored; only the result callbacks affect the UI.
        DownloadCallback callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void notifyProgress(File file, long totalSize, long receivedSize, float progressValue, int netSpeed, int status) {

            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showToast("已取消上传", Gravity.CENTER);
                hideLoading();
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg))
                    errMsg = "上传失败";
                getView().showToast(errMsg, Gravity.CENTER);
                hideLoading();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    String temp = "----" + result.getMessage() + "---" + this.params.get("is_pdd");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage(), Gravity.CENTER);
                    getView().getImageView().setVisibility(View.VISIBLE);
                    getView().getImageView().setTag(null);
                    Map<String, Object> params = this.params;
                    // The public url stored in the callback params is loaded into the image view
                    // and kept as its tag, so onPhotoClick can later preview it.
                    if (params != null && params.containsKey("url") && params.get("url") instanceof String) {
                        String url = (String) params.get("url");
                        if (!StringUtils.isEmpty(url)) {
                            ImageView iv = getView().getImageView();
                            // The time parameter is appended to the url before Glide loads it.
                            com.bumptech.glide.Glide.with(getView().getActivity()).load(url + "?" + CameraUtils2.getTimeParam()).into(iv);
                            iv.setTag(url);
                            getView().getLabelAt(6).setText("立即查看");
                        }
                    }
                    getView().refresh();
                    // Loading ends 500 ms later rather than at once.
                    hideLoadingDelayed();
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "上传失败", Gravity.CENTER);
                    hideLoading();
                }
            }

            @Override
            public String convertData(String body) {
                return body;
            }
        };
        // The callback params carry the public url, which is host, "/", dir and savefile: host H,
        // dir "a/", savefile "b.jpg" give H/a/b.jpg.
        Map<String, Object> params_ = new HashMap<>();
        params_.put("isUpload", Boolean.TRUE);
        // Built from the same dir and savefile as the key, so it points at the uploaded object.
        params_.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        params_.put("file", file);
        String temp = "uploadImage:" + params_.toString();
        callback.setParams(params_);
        // The request id is the host itself, and the path is empty because the host is the upload
        // target.
        new HttpRequest.Builder()
                .setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build().uploadFiles(callback);
    }

    /**
     * Camera callback for pictures taken with this presenter as the callback: writes the bytes to
     * a timestamped JPEG on a new thread and restarts the preview; no upload happens on this path.
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        File dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name.
        final File photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // The file write runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream fos = new FileOutputStream(photoFile);
                    fos.write(data);
                    fos.close();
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
    public void onPause() {
        super.onPause();
    }

    /**
     * Order matters: the scan-mode label and settings are reloaded before the collection info and
     * labels are fetched, and loadSettings needs stranoNames from init.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the row so settings changed elsewhere take effect.
        refreshScanModeFromSettings();
        loadSettings();
        loadCollectionInfo();
        loadDsAndLabels(false);
    }

    /**
     * Registers the printer receiver for the two printer actions; onStop unregisters it, so the
     * two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        getView().getActivity().registerReceiver(stateReceiver, filter);
    }

    /**
     * Unregistering without a matching registration would throw, so this depends on onStart having
     * run.
     */
    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(stateReceiver);
    }

    /**
     * Handles the device picked in the Bluetooth screen. The address and name come from the result
     * extras and are not written to settings here.
     */
    public void onBluetoothResult(Intent data) {
        // The row is reloaded inside the condition so the latest print setting decides.
        if ((settings = LitePal.findFirst(SettingLitepal.class)).getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            disconnectPrinter();
            if (executor != null) {
                executor.shutdown();
            }
        } else {
            getView().getContainer().setVisibility(View.GONE);
            if (BluetoothUtils.isEnabled()) {
                // No result data means no device was chosen, so any connection is closed.
                if (data == null) {
                    getView().getContainer().setVisibility(View.GONE);
                    disconnectPrinter();
                    if (executor != null) {
                        executor.shutdown();
                    }
                } else {
                    disconnectPrinter();
                    // The new manager for slot deviceIndex uses the picked device, and its port is
                    // opened on the executor.
                    macAddress = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");
                    new DeviceConnFactoryManager2.Build()
                            .setId(deviceIndex)
                            .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .setName(deviceName).build();
                    //连接打印机
                    String log = "onActivityResult: 连接蓝牙" + deviceIndex;
                    executor = BridgeHelper.getInstance();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[deviceIndex].openPort();
                        }
                    });
                }
            }
        }
    }

    /**
     * Wires the spinner and both inputs. The waybill and phone inputs both auto-submit once the
     * switch is on and both values are valid.
     */
    public void setupListeners() {
        //快递公司选择
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > position) {
                    return expressResult.getList().get(position).getName();
                }
                return "";
            }
        });

        //快递公司显示
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            // Picking a company shows its name and stores its eid, creating the row if none
            // exists.
            @Override
            public void onItemSelected(int position) {
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > position) {
                    PostExpress item = expressResult.getList().get(position);
                    getView().getFooterText().setText(item.getName());
                    // The footer text is set before the null check on the item.
                    if (item != null && !StringUtils.isEmpty(item.getEid())) {
                        settings = LitePal.findFirst(SettingLitepal.class);
                        if (settings == null) {
                            settings = new SettingLitepal();
                        }
                        settings.setEid(item.getEid());
                        // Saved with an eid condition so the stored company follows the spinner.
                        settings.saveOrUpdate("eid=?", settings.getEid());
                    }
                }
            }
        });

        //运单号录入
        getView().getInputAt(2).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            // Runs when the waybill input reports completion.
            @Override
            public void onComplete(String editText) {
                // A missing number redirects to number settings and stops here.
                if (checkStranoRequired()) return;

                // Waybill-based modes (modeIndex 2 and 3) refresh the preview.
                if (modeIndex == 2 || modeIndex == 3) {
                    updateStrackText();
                }

                if (StringUtils.isEmpty(editText)) {
                    getView().getInputAt(2).setSelected(false);
                    return;
                }
                // Trimmed length must be 7..24; out-of-range input is deselected and loading ends.
                if (editText.trim().length() < 7 || editText.trim().length() > 24) {
                    getView().getInputAt(2).setSelected(false);
                    getView().showToast("请输入长度在7~24范围内的运单号", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                } else {
                    getView().getInputAt(2).setSelected(true);
                    // Auto-submit only with the switch on and a valid mobile already in the phone
                    // input.
                    if (getView().getSwitchButton().isChecked()) {
                        if (PhoneUtils.isMobile(getView().getInputAt(3).getText().toString())) {
                            submitStage();
                        } else {
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    }
                }
            }
        });
        // Refreshes the view on waybill edits.
        getView().getInputAt(2).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes on the first typed character, on deletions and on edits past the
                // start; a whole code inserted into an empty field (start 0, before 0, count 12)
                // does not refresh.
                if ((start == 0 && before == 0 && count == 1) || before > 0 || start > 0) {
                    if (!TextUtils.isEmpty(s))
                        getView().refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Completion for the phone input is reported after a 200 ms delay.
        getView().getInputAt(3).setDelayTime(200);

        //手机号录入
        getView().getInputAt(3).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            // Runs when the phone input reports completion.
            @Override
            public void onComplete(String editText) {
                if (checkStranoRequired()) return;
                // Uses the view's position 3 or 4, not modeIndex, to decide whether to refresh the
                // preview.
                int position = getView().getPosition();
                if (position == 3 || position == 4) {
                    updateStrackText();
                }

                // Selection state: empty is unselected, switch off is always selected, switch on
                // requires a mobile number.
                if (StringUtils.isEmpty(editText)) {
                    getView().getInputAt(3).setSelected(false);
                } else if (!getView().getSwitchButton().isChecked()) {
                    getView().getInputAt(3).setSelected(true);
                } else if (PhoneUtils.isMobile(editText)) {
                    getView().getInputAt(3).setSelected(true);
                } else {
                    getView().getInputAt(3).setSelected(false);
                }

                // With the switch off nothing is submitted automatically.
                if (!getView().getSwitchButton().isChecked())
                    return;
                String ticketNo = getView().getInputAt(2).getText().toString();
                if (StringUtils.isEmpty(ticketNo)) {
                    return;
                }
                if (ticketNo.trim().length() < 7 || ticketNo.trim().length() > 24) {
                    getView().showToast("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                } else {
                    // Unlike the waybill listener, a landline also triggers submission here.
                    if ((PhoneUtils.isLandline(editText) || PhoneUtils.isMobile(editText))) {
                        submitStage();
                    } else {
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
            }
        });
        // Suggests stored phones while typing.
        getView().getInputAt(3).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only for lengths 3 to 10; at 11 characters, a full mobile number, the
                // popup is closed.
                if (s.length() > 2 && s.length() < 11) {
                    searchMobile(s.toString());
                } else {
                    if (mobilePopup != null && mobilePopup.isShowing())
                        mobilePopup.dismiss();
                }
            }
        });
    }

    /**
     * Must run before the other methods: loads or creates the settings row, repairs unset values,
     * loads stranoNames, shows the labels and connects the printer.
     */
    public void init() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            // A new row is saved asynchronously; the in-memory defaults are used right away.
            settings.saveAsync();
        }
        // A value of -1 means unset; the privacy flag defaults to 1, auto_photo to 0 and openBlack
        // to 1.
        if (settings.getPrivacy_statement_pdd() == -1) {
            settings.setPrivacy_statement_pdd(1);
            settings.saveOrUpdate();
        }
        // Modes outside 1..6 fall back to 1 so modeIndex stays a valid index into stranoNames.
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate();
        }
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate("stranoMode=?", "" + settings.getStranoMode());

        }
        // Auto_photo 0 makes submitStage take the ticket photo automatically.
        if (settings.getAuto_photo() == -1) {
            settings.setAuto_photo(0);
            settings.saveOrUpdate();
        }
        if (settings.getOpenBlack() == -1) {
            settings.setOpenBlack(1);
            settings.saveOrUpdate();
        }
        // A stored eid of "-1" becomes "0", which matches the auto-detect entry added by
        // loadExpressList.
        if (settings.getEid().equals("-1")) {
            settings.setEid("0");
            settings.saveOrUpdate("eid=?", settings.getEid());
        }
        mobileList = new ArrayList<>();
        // Loaded before loadSettings, which indexes into this array with modeIndex.
        stranoNames = getView().getOptions();
        loadSettings();

        // Mode 5 rebuilds the number; with both shelf parts empty no server query runs, so the
        // label and preview are set here instead.
        if (settings.getStranoMode() == 5) {
            String s1 = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
            String s2 = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
            refreshStrano(s1 , s2);
            // With a shelf part present, queryLastShelf updates the label when its reply arrives.
            if(TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
                getView().getFieldAt(1).setText(String.format("编号：%s(%s)" ,  stranoNames[modeIndex], strano));
                updateStrackText();
            }
        }

        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }

        // Printer and OCR setup come last, after settings are ready.
        connectPrinter();
        initOcrHelper();
    }

    /**
     * Accessors for the stock-in and edit callbacks (InStockTask, ModifyStageTask).
     */
    public PostStage getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(PostStage currentStage) {
        this.currentStage = currentStage;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public int getOverRefuse() {
        return overRefuse;
    }

    public void setOverRefuse(int overRefuse) {
        this.overRefuse = overRefuse;
    }

    public SettingLitepal getSettings() {
        return settings;
    }

    public String[] getStranoNames() {
        return stranoNames;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getModeIndex() {
        return modeIndex;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Lets the reply callbacks set the next number to use.
     */
    public void setStrano(String strano) {
        this.strano = strano;
    }
}
