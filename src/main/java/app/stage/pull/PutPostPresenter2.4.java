package app.stage.pull;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.NiceSpinner;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.t.a.b;
import app.dialog.ExpressPickerDialog;
import app.dialog.ExpressListDialog2;
import app.dialog.SelectExpressDialog;
import app.ui.view.contract.SettingsView;
import app.util.PostStageUtils;
import app.util.MmkvStore;
import app.util.AppSettings;
import app.util.VoiceInputManager;
import app.util.ImageUtil;
import app.util.StringUtils;
import app.util.CameraHelper;
import app.scanner.overlay.KeyAwarePopupWindow;
import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.camera2.ScanCameraManager;
import app.express.ticket.Ticket;
import app.http.HttpRequest;
import app.express.station.http.callback.ResultCallback2;
import app.express.station.listener.PickupCallback;
import app.express.station.log.Logger;

import org.litepal.LitePal;

/**
 * Presenter for the stage put-in screen. It handles waybill input and interception, the express
 * company list, shelf and number settings, auto-photo upload and stage edits.
 */
public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements
        Camera.PictureCallback {
    private DsAndLabelBean dsAndLabel;
    private String expressCompany;
    private String expressCode;
    private String shelfSecondPart;
    private ExpressSettingDialog dialog;
    private String[] expressNames;
    private SettingLitepal settings;
    private HttpPostExpressResult expressResult;
    private PostStage stage;
    private VoiceInputManager phoneManager;
    private ExpressListDialog2 expressSettingDialog;
    private PostBackBean postBackBean;
    private ExpressPickerDialog stageHelper;
    private MediaPlayer mediaPlayer;
    private KeyAwarePopupWindow mobilePopup;
    private MobileAdapter mobileAdapter;
    private boolean formatting;
    private List<AllMobileLitepal> allMobiles;
    private String lastMobileText;
    private String trackingNo;
    private String remarkText;
    private int stageIndex;
    private String code;
    public PopupWindow popupWindow;
    private String mobileNumber;
    private boolean codeWarned;
    private CameraHelper cameraHelper;
    public int defaultVisibility = 8;
    private boolean busy = false;
    private ThirdPartyResult thirdPartyResult = null;
    private boolean autoCapture = true;
    private int retryCount = 0;
    private String defaultMark = "不标记";
    private int markType = 0;
    private int currentPage = 0;
    private String selectedExpressName = "";
    private int selectedIndex = 0;
    private int labelCount = 1;
    private int printCopies = 1;
    private int lastIndex = 0;
    private String eid = "-1";
    private String barcodeText = "";
    private String labelText = "";
    private boolean autoPhoto = false;
    private boolean autoCaptureDone = false;

    /**
     * The static accessors below expose private state to other classes. Each setter returns the
     * value it stored.
     */
    public static String getCode(PutPostPresenter2 presenter) {
        return presenter.code;
    }

    private void showExpressDropdown() {
        // The first call builds the popup. Later calls only refresh the adapter with the current
        // data.
        if (mobilePopup == null) {
            initMobilePopup();
        } else {
            mobileAdapter.notifyDataSetChanged();
        }
        if (getView() == null || getView().getActivity().isFinishing()) return;
        // Lists with more than 5 entries are capped at dp_200 high. Shorter ones use -2
        // (WRAP_CONTENT).
        if (mobileAdapter.getCount() > 5) {
            mobilePopup.setHeight(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_200));
        } else {
            mobilePopup.setHeight(-2);
        }
        mobilePopup.showAsDropDown(getView().getInputAt(3), 0, 0);
        // showAsDropDown does not resize a popup that is already showing, so update re-applies the
        // anchor and size.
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

    /**
     * Tips are shown only through the camera helper and are dropped when it is null.
     */
    private void showToast(String str) {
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
        presenter.dismissLoading();
    }

    private void onToggle(boolean checked) {
        getView();
    }

    private void captureOrUploadStage(PostStage stage) {
        trackingNo = stage.getYid();
        String rootPath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dirFile = new File(rootPath + "/scan_ticket.jpg");
        Logger.log("准备自动拍照;yid:" + trackingNo);
        // An existing non-empty scan_ticket.jpg is reused. It is compressed and watermarked in
        // place before upload, so no new picture is taken.
        if (dirFile.exists() && dirFile.isFile() && dirFile.length() > 0) {
            //已准备好照片
            String waterMark = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
            ImageUtil.compressImageFile(dirFile.getAbsolutePath(), true, waterMark);
            uploadStageImage(stage, dirFile);
        } else {
            //未准备照片，自动拍照
            try {
                // takePicture takes shutter, raw and JPEG callbacks in that order. Only the JPEG
                // callback acts, and null data counts as a failed capture.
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
                e.printStackTrace();
                Logger.log("自动拍照失败;");
                getView().showError("自动拍照失败");
            }
        }
        // Runs on both paths, without waiting for the picture callback. It only schedules a
        // refresh 500 ms later.
        sendRefreshMessageDelayed();
    }

    public static void applyExpressList(PutPostPresenter2 presenter, List list) {
        presenter.updateExpressList(list);
    }

    public static String setSelectedExpressName(PutPostPresenter2 presenter, String name) {
        presenter.selectedExpressName = name;
        return name;
    }

    private void onShelfDialogConfirm(SelectExpressDialog shelfDialog, String first, String second) {
        shelfDialog.dismiss();
        onShelfSelected(first, second);
    }

    private void handleTicketInput(String key, boolean input) {
        if (warnIfCodeMissing()) return;
        // Stage indexes 2 and 3 correspond to strano modes 3 and 4.
        if (stageIndex == 2 || stageIndex == 3) {
            refreshTip();
        }
        if (StringUtils.isEmpty(key)) {
            getView().getInputAt(2).setSelected(false);
            return;
        }
        // The trimmed length must be 7 to 24 inclusive. A 6-character number is rejected with a
        // tip and a refresh.
        if (!(key.trim().length() >= 7 && key.trim().length() <= 24)) {
            getView().getInputAt(2).setSelected(false);
            getView().updateCount("请输入长度在7~24范围内的运单号", 17);
            sendRefreshMessage();
            return;
        }
        getView().getInputAt(2).setSelected(true);
        // With the switch off, the number is only marked valid. No interception check or number
        // lookup happens.
        if (!getView().getSwitchButton().isChecked()) return;

        // The eid follows the spinner selection, and is "0" when no express list is loaded.
        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() != 0) {
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        } else {
            eid = "0";
        }
        // The first interception entry whose eid matches the current eid stops processing. It
        // clears the waybill and mobile inputs, sends event 9, hides the express area and
        // schedules a refresh. In auto mode an entry with eid "0" also matches.
        List<Ticket> ticketList = MmkvStore.getCustomerLiteAplTime().isGuide();
        for (int i = 0; i < ticketList.size(); i++) {
            String ticketEid = ticketList.get(i).getEid();
            String title = ticketList.get(i).getTitle();
            if (eid.equals(ticketEid)) {
                getView().showMessage("此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title), 48);
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                getView().getCallback().sendEvent(9);
                setExpressVisible(false);
                updateMatchedMobile(key);
                sendRefreshMessageDelayed();
                return;
            }
        }
        // Clears the previous waybill's third-party result and retry count before a new lookup
        // starts.
        thirdPartyResult = null;
        retryCount = 0;
        if (input) {
            // The lookup runs only for typed or scanned input (input true). Mode 1 is passed when
            // the privacy setting equals 1, and 0 otherwise.
            fetchPrivacyNumberByMode(key, "scan", settings.getPrivacy_statement_pdd() == 1 ? 1 : 0, new PickupCallback() {
                @Override
                public void onFail() {
                    sendRefreshMessage();
                    getView().updateCount("请手动输入手机号", 17);
                    showToast("请手动输入手机号");
                }
            });
        }
    }

    public static void callFetchPrivacyNumber(PutPostPresenter2 presenter, String key, PickupCallback callback) {
        presenter.fetchPrivacyNumber(key, callback);
    }

    public static int setSelectedIndex(PutPostPresenter2 presenter, int index) {
        presenter.selectedIndex = index;
        return index;
    }

    private void onPermissionResult(boolean enabled, Boolean granted, String permission) {
        // A scan starts only when the feature is enabled and the permission was granted.
        if (enabled && granted) {
            startScan();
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
        return presenter.dialog;
    }

    private void loadStranoSetting() {
        settings = LitePal.findFirst(SettingLitepal.class);
        // Modes start at 1 and indexes at 0, so mode 5 reads expressNames[4]. expressNames must
        // have at least as many entries as the highest mode.
        stageIndex = settings.getStranoMode() - 1;
        // Modes 3 and 4 show only the name and keep the previous code value.
        if (settings.getStranoMode() == 3 || settings.getStranoMode() == 4) {
            getView().getLabelAt(1).setText("编号：" + expressNames[stageIndex]);
        } else {
            code = settings.getStrano();
            if (settings.getStranoMode() == 5) {
                // Blank shelf parts show as "无", and any part containing "无" is passed as null.
                // For example, strack1 "A" and an empty strack2 give buildStrano(uid, "A", null,
                // ...).
                String qian = StringUtils.isEmpty(settings.getStrack1()) ? "无" : settings.getStrack1();
                String hou = StringUtils.isEmpty(settings.getStrack2()) ? "无" : settings.getStrack2();
                code = PostStageUtils.buildStrano(AppSettings.getUserCurrentUid(),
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
        String shelfOne = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        String shelfTwo = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        // The combined shelf is the two parts joined, for example "A" + "12" gives "A12". It is
        // only set on the object here, and no save is called.
        settings.setStrack(shelfOne + shelfTwo);
        mobileNumber = settings.getStrack();
        expressCode = StringUtils.isEmpty(settings.getStrack1()) ? "" : settings.getStrack1();
        shelfSecondPart = StringUtils.isEmpty(settings.getStrack2()) ? "" : settings.getStrack2();
        // The action layout is hidden (8, GONE) by default and becomes visible (0) only in mode 6.
        getView().getActionLayout().setVisibility(8);
        if (settings.getStranoMode() == 6) {
            getView().getLabelAt(0).setText("驿站筐固定模式");
            getView().getActionLayout().setVisibility(0);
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
        presenter.applyExpressSetting(index, dialog);
    }

    private void applyShelfCode(String str, String str1) {
        code = PostStageUtils.buildStrano(AppSettings.getUserCurrentUid(), str, str1,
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
        return presenter.onSpinnerItemSelected(spinner, index);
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

    public static int getCurrentPage(PutPostPresenter2 presenter) {
        return presenter.currentPage;
    }

    // Asks for confirmation before submitting when the selected express is "auto" but a specific brand was recognised
    private void confirmSubmit() {
        // Both tests must hold: the spinner must resolve to "0", or the list must be empty or
        // missing, and the eid field must equal the fixed value. Otherwise the post is submitted
        // directly. Confirming runs submitPost and cancelling does nothing.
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
        if (s == null || formatting) return false;
        if (getView() == null || getView().getInputAt(3) == null) return false;
        // A count of 0 means characters were only removed, so deleting back to "1*" does not
        // expand it again.
        if (count <= 0) return false;

        Editable editable;
        String content = null;
        String str = s.toString();
        // "1*" becomes "1******". Three digits plus "*", for example "138*", becomes "138****".
        // Any other text leaves the field untouched.
        if (TextUtils.equals("1*", str)) {
            content = "1******";
        } else if (str.length() == 4 && str.endsWith("*") &&
                Character.isDigit(str.charAt(0)) && Character.isDigit(str.charAt(1)) &&
                Character.isDigit(str.charAt(2))) {
            content = str.substring(0, 3) + "****";
        }
        if (TextUtils.isEmpty(content)) return false;
        // The replace below fires the text watcher again, which calls back into this method. The
        // flag makes that nested call return false, and finally clears it even if the replace
        // throws.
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
        // Returns true whenever a pattern matched, even if the field had no editable text.
        return true;
    }

    private void updateMatchedMobile(String key) {
        if (hasMatchedMobile(key)) {
            lastMobileText = getMatchedMobile(key);
        }
    }

    /**
     * Message 7 posted to the view's handler. Nothing is sent once the view or its handler is
     * gone.
     */
    public void sendRefreshMessage() {
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * Same message 7, delayed 500 ms.
     */
    public void sendRefreshMessageDelayed() {
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().sendEmptyMessageDelayed(7, 500);
        }
    }

    public void uploadStageImage(PostStage stage, File tmpPath) {
        String name = ImgUploadUtil.getFileName(stage.getYid());
        File path2 = ImgUploadUtil.getFile(getView().getActivity(), name);
        // The file is moved to a name derived from the yid before uploading. Upload exceptions are
        // only printed.
        tmpPath.renameTo(path2);
        try {
            ImgUploadUtil.upload(stage, name, path2, "0", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editStageInfo(final int type, final PostStage editStage, boolean overRefuse) {
        // Dropping the cache entry makes the edit always reach the server instead of reusing a
        // stored response.
        HttpRequest.removeCache("stage/editInfo");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2(type == 1 ? "撤销中..." : "修改中...", false, false);
        PostStageHttpCallback callback = new PostStageHttpCallback(this, getView().getActivity(), editStage, type);
        Map<String, Object> stageIndexParams = new HashMap<String, Object>();
        // The yid comes from the stage field, not from editStage.
        stageIndexParams.put("yid", stage.getYid());
        stageIndexParams.put("type", type);
        // Only type 2 sends the edited fields. Type 1 sends just yid and type, and shows "撤销中..."
        // instead of "修改中...".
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
                .bindTarget(getTarget())
                .build()
                .execute(callback);
    }

    public void loadExpressList() {
        if (getView() == null) return;
        HttpRequest.removeCache("express/index");
        // onCancel and onError keep any previously loaded list in the spinner, so a failed reload
        // does not empty the dropdown.
        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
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
            public void onError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().updateCount(StringUtils.isEmpty(message) ? "获取失败" : message, 17);
                finishExpressLoad(PutPostPresenter2.this);
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                    List<PostExpress> list = expressResult.getList();
                    getView().getSpinner().setItems(list);
                }
            }

            @Override
            public void onSuccess(HttpResult<HttpPostExpressResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    getView().updateCount(result == null || StringUtils.isEmpty(result.getMessage()) ? "快递公司获取失败，请重新获取" : result.getMessage(), 17);
                    return;
                }
                // A successful response without a list keeps the current list.
                if (result.getData() == null || result.getData().getList() == null) {
                    finishExpressLoad(PutPostPresenter2.this);
                    if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                        List<PostExpress> list = expressResult.getList();
                        getView().getSpinner().setItems(list);
                    }
                    return;
                }
                // The first load keeps the parsed object. Later loads clear and refill that same
                // list instance, so anything already holding the list sees the new entries.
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
                // Inserts the "自动识别" entry with eid "0" at index 0, so spinner positions are one
                // ahead of the server list. handleTicketInput and confirmSubmit both read the eid
                // "0" at this position as the automatic choice.
                list.add(0, express);
                applyExpressList(PutPostPresenter2.this, list);
                getView().getSpinner().setItems(list);
                // Restores the saved company by eid. Only the first match is selected, and nothing
                // changes when no saved eid exists or none matches.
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
            public HttpPostExpressResult parseResult(String data) {
                HttpPostExpressResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    // Lenient parsing accepts slightly malformed JSON. Empty data yields null.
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
                .bindTarget(getTarget())
                .build()
                .execute(callback);
    }
}
