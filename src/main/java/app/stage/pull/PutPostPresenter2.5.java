package app.stage.pull;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.dialog.InScanStorageDialog;
import com.renrobex.station.ui.dialog.PrivacyMatchingDialog;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.util.PrivacyMobileUtil;
import com.renrobex.station.util.thread.DeviceConnFactoryManager2;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.t.a.b;
import app.dialog.ExpressPickerDialog;
import app.dialog.ImagePreviewDialog;
import app.dialog.ExpressListDialog2;
import app.ui.view.contract.SettingsView;
import app.util.PhoneUtils;
import app.util.CustomerRoleManager;
import app.util.MmkvStore;
import app.util.StageHelper;
import app.util.StringUtils;
import app.util.BluetoothUtils;
import app.util.ImageUtil;
import app.util.task.BridgeHelper;
import app.scanner.overlay.KeyAwarePopupWindow;
import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.camera2.ScanCameraManager;
import app.recharge.PhotoLimitHelper;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.callback.PickupCallback;

import org.litepal.LitePal;

public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements Camera.PictureCallback {

    private KeyAwarePopupWindow mobilePopup;
    public PopupWindow popupWindow;
    public int defaultVisibility = View.GONE;

    private boolean autoCapture = false;
    private MobileAdapter mobileAdapter;
    private int retryCount = 0;

    /**
     * Until labels load, the mark is "不标记" with type 0.
     */
    private String markText = "不标记";
    private int markType = 0;

    private DsAndLabelBean dsAndLabel;
    private ExpressSettingDialog expressSettingDialog;

    private String trackingNo;

    private ExpressListDialog2 dialog;
    private ExpressPickerDialog expressPickerDialog;
    private MediaPlayer mediaPlayer;
    private StageHelper stageHelper;

    private String pickupCode;
    private String shelfNo;
    private boolean firstLoad = true;
    public boolean scanning = false;
    private int scanCount = 0;
    private String lastMobile = "";
    private String printerName = "";
    private boolean privacyChecked = false;

    /**
     * Fetches the open flags and station identity. Errors and failures are ignored, so the fields
     * keep their previous values.
     */
    public void requestPostBack() {
        HttpRequest.log("open/postback");
        ResultCallback2<PostBackBean> callBack = new ResultCallback2<PostBackBean>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<PostBackBean> result) {
                if (null != result) {
                    postBackBean = result.getData();
                    if (postBackBean != null) {
                        cainiaoOpen = postBackBean.getCainiaoOpen();
                        pddOpen = postBackBean.getPddOpen();
                        kuaishouOpen = postBackBean.getKuaishou_open();
                        List<PostBackBean.ListDTO> list = postBackBean.getList();
                        // Only the first list entry is stored. An empty or missing list leaves the
                        // stored names unchanged, but getStageType() still runs.
                        if (list != null && list.size() > 0) {
                            PostBackBean.ListDTO listDTO = list.get(0);
                            MmkvStore.getCustomerLiteAplTime().setUserName(listDTO.getName());
                            MmkvStore.getCustomerLiteAplTime().setYzCode(listDTO.getStationcode());
                            MmkvStore.getCustomerLiteAplTime().setYzName(listDTO.getStageName());
                        }
                        getStageType();
                    }
                }
            }

            @Override
            public void onError() {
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
                    // A lenient parser accepts loosely formed JSON. An empty body gives null,
                    // which onSucceeded skips, while a malformed body still throws from fromJson.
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
                .setLifecycle(target)
                .build();

        request.execute(callBack);
    }

    /**
     * Writes the picture only when the file did not exist yet. If it already exists, nothing is
     * written or uploaded and the preview is not restarted.
     */
    public void savePhoto(byte[] data, PostStage info) {
        String fileName = ImgUploadUtil.withSuffix101(info.getYid());
        File pictureFile = ImgUploadUtil.getPictureFile(getView().getActivity(), fileName);
        BufferedOutputStream bos = null;
        try {
            if (pictureFile.createNewFile()) { // 创建成功
                bos = new BufferedOutputStream(new FileOutputStream(pictureFile));
                // The stream is flushed and closed before rotateAndCompressFile, because that call
                // works on the file by its path and needs the complete bytes.
                bos.write(data);
                bos.flush();
                bos.close();
                String waybill = ImageUtil.buildWatermarkText(info.getTicket_no(), info.getEname());
                ImageUtil.rotateAndCompressFile(pictureFile.getAbsolutePath(), 90, true, waybill);
                ScanCameraManager.getCurrentInstance().startPreview();

                // Upload comes last, so the uploaded file is the rotated, compressed and
                // watermarked one.
                ImgUploadUtil.saveAndUpload(info, fileName, pictureFile, "0", true);

            }
        } catch (IOException e) {
            // After an IOException the preview is not restarted and nothing is uploaded.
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

    /**
     * With showDialog set, opens the dialog on the cached dsAndLabel and returns without a
     * request.
     */
    public void loadDsAndLabels(boolean showDialog) {
        getView().getHandler().sendEmptyMessage(6);
        if (showDialog) {
            showExpressSettingDialog();
            return;
        }
        HttpRequest.log("stage/bdsandlabels");
        getView().showLoading("获取中...", false, false);
        ResultCallback2<DsAndLabelBean> callBack = new ResultCallback2<DsAndLabelBean>(getView().getActivity()) {
            @Override
            public void onError() {
                // The view or activity may be gone by the time the callback runs, so it is checked
                // before hiding the loading indicator.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().updateCount("获取失败", Gravity.CENTER);
                    } else {
                        getView().updateCount(errMsg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<DsAndLabelBean> result) {
                getView().hideLoading();
                if (result != null && result.getData() != null) {
                    dsAndLabel = result.getData();
                    // Relies on the response always carrying a last label. That label becomes the
                    // current mark used for later entries.
                    markType = dsAndLabel.getLastLabel().getLabelId();
                    getView().getLabelContainer().setVisibility(View.VISIBLE);
                    markText = dsAndLabel.getLastLabel().getName();
                    getView().getEmailView().setText(markText);
                    if (showDialog) {
                        showExpressSettingDialog();
                    }
                    // An already open dialog is refreshed in place instead of being reopened.
                    if (expressSettingDialog != null && expressSettingDialog.isShowing()) {
                        expressSettingDialog.refreshData(dsAndLabel);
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
                .setLifecycle(target)
                .build();

        request.execute(callBack);
    }

    private ThirdPartyResult thirdPartyResult = null;

    private String mobileNumber = "";

    /**
     * Clears the previous lookup result, so a stale privacy match is never reused. Any
     * privacy-statement setting other than 1 is sent as 0.
     */
    public void onManualMobileInput(String input) {

        thirdPartyResult = null;
        fetchPrivacyNumberByMode(input, "click", settings.getPrivacy_statement_pdd() != 1 ? 0 : 1,
                new PickupCallback() {
                    @Override
                    public void onFallback() {
                        // The fallback marks the number as a normal type with "0" values, so the
                        // entry continues as a plain number typed by hand.
                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                        getView().updateCount("请手动输入手机号", Gravity.CENTER);
                        notifyToast("请手动输入手机号");
                    }
                });
    }

    /**
     * The popup is created lazily. Showing takes effect only when the user's mobileTip_switch is
     * "1"; otherwise it returns before the popup flags or autoCaptureDone change.
     */
    public void setMobileTipVisible(boolean show) {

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
            // When hidden, the popup cannot take focus, and any key event forces it to dismiss.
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

    public void setExpressVisible(boolean visible) {
        this.expressVisible = visible;
        getView().getDateView().setVisibility(expressVisible ? View.VISIBLE : View.GONE);
    }

    private boolean autoPhoto;
    private boolean autoCaptureDone = false;

    private String[] expressNames;//快递名称数组
    private List<AllMobileLitepal> allMobiles;
    private SettingLitepal settings;
    private int deviceIndex = 0;
    private BridgeHelper bridgeHelper;
    private String bluetoothAddress;
    private String bluetoothName;

    private int stageIndex;
    private String code;
    private String expressCode;
    private String expressCompany;
    private String eid = "-1";
    private PostStage stage;
    private boolean busy;

    private PrintModel printModel = PrintModel.instance();

    /**
     * With printing off, closes the connection and releases the bridge. The container is hidden in
     * both branches.
     */
    public void refreshPrinterConnection() {
        if (settings.getOpenPrint() <= 0) {
            getView().getContainer().setVisibility(View.GONE);
            closeConnection();
            if (bridgeHelper != null)
                bridgeHelper.release();
            return;
        } else {
            getView().getContainer().setVisibility(View.GONE);
        }
        // With Bluetooth disabled, no connection is attempted and any existing one is left as it
        // is.
        if (!BluetoothUtils.isEnabled()) return;
        bluetoothName = settings.getDeviceName();
        bluetoothAddress = settings.getMacAddress();
        // Closes any earlier connection before connecting again on the same deviceIndex.
        closeConnection();
        new DeviceConnFactoryManager2
                .Builder()
                .setDeviceId(deviceIndex)
                .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                .setMacAddress(bluetoothAddress)
                .setDeviceName(bluetoothName)
                .connect();
        String string = "onActivityResult: 连接蓝牙" + deviceIndex;
        bridgeHelper = BridgeHelper.getInstance();
        // The port is opened through BridgeHelper's posted task rather than inline. deviceIndex
        // must be a valid index into getManagers().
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

    /**
     * Opened with request code 2. The name is passed only when it is not empty.
     */
    public void openPickupCodeSettings(String expressName) {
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

    private InScanStorageDialog scanStorageDialog;

    public void updateScanStorageDialog(String msg) {
        if (scanStorageDialog != null && scanStorageDialog.isShowing()) {
            scanStorageDialog.setStorageNo(msg);
        }
    }

    public void bindListeners() {

        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                // Returns "" for positions past the end of the list or before the express list is
                // loaded.
                return (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > position) ? expressResult.getList().get(position).getName() : "";
            }
        });
        getView().getSpinner().setSelectedConfirmListener(new NiceSpinner.SelectedConfirmListener() {
            @Override
            public boolean confirmSelection(int position) {
                return checkSpinnerSelection(getView().getSpinner(), position);
            }
        });
        getView().getInputAt(2).setOnFinishComposingListener(new CompleteEditText.FinishComposingListener() {
            @Override
            public void onFinishComposing(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Tracking numbers are upper-cased before submission, and an empty composition is
                // ignored.
                String trackingNumber = result.toUpperCase();
                submitTicketInput(trackingNumber, false);
            }
        });

        getView().getInputAt(2).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes on the first character typed into an empty field, on any deletion or
                // replacement, and on any edit after position 0. Inserting several characters at
                // the start in one step is skipped: pasting "SF123" into an empty field gives
                // start 0, before 0, count 5, so there is no refresh.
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
        getView().getInputAt(3).setDelayTime(200);
        getView().getInputAt(3).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String result) {
                if (getView() == null) {
                    return;
                }
                // Ignores completion while a request is still pending, so one entry cannot be
                // submitted twice.
                if (hasPendingRequest()) return;

                int position = getView().getPosition();
                if (position == 3 || position == 4) {
                    refreshTip();
                }

                // Selection state of the mobile field: empty text is never selected. With the
                // switch off, any text counts as selected. With the switch on, only a valid mobile
                // number does.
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
                // The trimmed tracking number must be 7 to 24 characters long. A 6-character
                // number is rejected here with a message, and nothing is submitted.
                if (number.trim().length() < 7 || number.trim().length() > 24) {
                    getView().updateCount("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
                    sendRefreshMessage();
                    return;
                }
                // Auto-submission happens only while isPhotoTaken() is false, and only when the
                // mobile field holds a landline or a mobile number. Anything else schedules a
                // delayed refresh instead.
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
                if (applyPhoneMask(s, count)) return;
            }

            @Override
            public void afterTextChanged(final Editable s) {

                final String text = s.toString();
                // In photo mode, looks the full number up among saved records. No result dismisses
                // the popup. Zero or one match keeps the text. Several matches open a chooser.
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
                            // Reuses the same list instance, so the chooser dialog and this
                            // presenter share it.
                            if (allMobiles == null) {
                                allMobiles = new ArrayList<>();
                            } else {
                                allMobiles.clear();
                            }
                            allMobiles.addAll(allMobileLitepals);

                            if (!getView().getActivity().isFinishing()) {
                                // The field is cleared before the chooser opens. The chosen number
                                // is written back in onConfirm.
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
                                                // A masked number containing "*" keeps the current
                                                // lookup result. Only a full number is marked as the
                                                // normal type.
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
                    // Outside photo mode, warns for 3 to 10 characters. Shorter input, or 11
                    // characters and more, just closes the popup.
                    if (text.length() > 2 && text.length() < 11) {
                        warnWith(s.toString());
                    } else {
                        if (mobilePopup != null && mobilePopup.isShowing()) {
                            mobilePopup.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call. Dismissing it sends a refresh only while the view still
     * exists.
     */
    public void showExpressSettingDialog() {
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
                applyDialogSelection(ds, expressSettingDialog);
            }

            @Override
            public void onLabelSelected(ExpressLabelBean.LabelsDTO label) {
                // The chosen label replaces the mark used for the following entries.
                markText = label.getName();
                markType = label.getLabelId();
                getView().getEmailView().setText(markText);
            }
        });
        expressSettingDialog.setDsOpen(expressVisible);
    }

    /**
     * With no image tag, no photo exists yet, so the picture quota is checked for one picture
     * before continuing.
     */
    public void onImageClick() {
        String imgUrl = (String) getView().getImageView().getTag();
        if (StringUtils.isEmpty(imgUrl)) {
            PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1, (success, enough, message) -> continueIfReady(success, enough, message));
        } else {
            getView().getHandler().sendEmptyMessage(6);
            ImagePreviewDialog imgDialog = new ImagePreviewDialog(getView().getActivity());
            imgDialog.setOnDismissListener((dialog) -> onCancelDialog(dialog));
            if (ImgUploadUtil.isLocalPath(imgUrl)) {
                File imgFile = new File(imgUrl);
                // A local file may still be being written or processed. It is shown only once it
                // exists on disk.
                if (imgFile.exists()) {
                    imgDialog.show();
                    imgDialog.showLocalImage(imgFile);
                } else {
                    getView().updateCount("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                imgDialog.show();
                imgDialog.showImageUrl(imgUrl);
            }
        }
    }

    public void loadSettings() {
        settings = LitePal.findFirst(SettingLitepal.class);
        // On first run, creates a settings row with defaults. The checks below replace the -1
        // defaults with working values.
        if (settings == null) {
            settings = new SettingLitepal();
            settings.saveAsync();
        }
        if (settings.getPrivacy_statement_pdd() == -1) {
            settings.setPrivacy_statement_pdd(1);
            settings.saveOrUpdate();
        }
        // Clamps stranoMode into 1..6. For example, 0 or 7 becomes 1.
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate();
        }
        // The mode is already clamped above, so only an empty strano reaches this branch. It then
        // resets both mode and strano to 1.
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
        // Assumes getEid() is never null. The value "-1" is normalised to "0".
        if (settings.getEid().equals("-1")) {
            settings.setEid("0");
            settings.saveOrUpdate("eid=?", settings.getEid());
        }
        TextUtils.isEmpty(settings.getStrano());
        allMobiles = new ArrayList<>();
        expressNames = getView().getOptions();
        loadStranoSetting();

        // Mode 5 derives strano from the two track fields, with empty values treated as "". When
        // both are empty, the field shows the express name at stageIndex, which must be within the
        // options array.
        if (settings.getStranoMode() == 5) {
            String strack = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
            String strack2 = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
            updateStranoFromTrack(strack, strack2);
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

        // Must run after the settings are loaded, since it reads openPrint, the device name and
        // the MAC address from them.
        refreshPrinterConnection();

        initPermissionHelper();

        // Leaves the mobile popup created and in its non-focusable, force-dismiss state.
        setMobileTipVisible(false);
    }
}
