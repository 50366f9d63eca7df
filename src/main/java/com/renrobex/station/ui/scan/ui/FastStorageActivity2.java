/*
 * Runs a camera screen for fast parcel check-in. Waybill and phone numbers arrive from live
 * recognition, manual entry, scanner activities and photo captures, and go to
 * FastStoragePresenter2. The presenter in turn drives this activity through the UserInfoEditView
 * getters and setters. A Handler pauses ML Kit recognition on message 6 and resumes it on 7, and
 * most result paths send 7 when they end so scanning goes on. onStart asks for the camera and
 * starts the preview once its surface exists, onResume restarts the camera manager and scan area,
 * onPause stops the preview, and onDestroy releases helpers and deletes the shared
 * scan_ticket.jpg.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.App;
import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.core.edittext.CompleteEditText2;
import com.renrobex.station.core.keyboard.XbdKeyboardManager;
import com.renrobex.station.core.keyboard.type.KeyboardType;
import com.renrobex.station.core.manager.KeyboardManager;
import com.renrobex.station.mlkit.scan.ScanType;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog3;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.scan.presenter.FastStoragePresenter2;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.zxing.android.CaptureActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.ui.view.contract.UserInfoEditView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.BluetoothUtils;
import app.util.CameraUtils2;
import app.util.CommonHelper;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.ThreadUtils;
import app.scanner.overlay.ScanFrameView;
import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.keyboard.KeyboardBinder;
import keyboard.listener.KeyboardEventListener;
import keyboard.listener.KeyboardListenerUtils;
import app.event.ExpressImageInfo;
import app.log.Logger;
import app.async.MainExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Serves two roles: the presenter's view through UserInfoEditView, and a ScanResultListener.
 * onResume passes this instance to ScanCameraManager.start, along with messageHandler.
 */
public class FastStorageActivity2 extends BaseActivity implements UserInfoEditView, ScanResultListener {

    public static final int REQUEST_INSTOCK = 0x0001;
    /**
     * Request code whose returned codedContent is normalized and then submitted as a waybill with
     * the flag true.
     */
    public static final int REQUEST_CODED_CONTENT = 0x0102;

    /**
     * Bundle key under which onSaveInstanceState stores the pending camera photo Uri.
     */
    public static String restorePhotoKey = "EXTRA_RESTORE_PHOTO";

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_devices_name)
    public TextView tvDevicesName;
    @BindView(R.id.tv_send_num)
    public TextView tvSendNum;
    @BindView(R.id.ll_switch_single)
    public LinearLayout llSwitchSingle;

    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.sv_expressList)
    public NiceSpinner svExpressList;
    @BindView(R.id.et_express_no)
    public CompleteEditText2 etExpressNo;

    @BindView(R.id.tv_no_push)
    public TextView tvNoPush;
    /**
     * getFieldAt indexes this list by position, so index 0 is tv_storage_no and 1 is tv_send_num;
     * reordering the ids changes which view the presenter writes.
     */
    @BindViews({R.id.tv_storage_no, R.id.tv_send_num})
    public List<TextView> tvHeaderText;

    @BindView(R.id.ll_sendno_setting)
    public View llSendnoSetting;//设置
    @BindView(R.id.ll_get_privacy)
    public LinearLayout llGetPrivacy;
    /**
     * getLabelAt reads this list by index in the order listed, 0 for tv_scan_num through 6 for
     * tv_Repeat_printing, so the id order is part of the contract with the presenter.
     */
    @BindViews({R.id.tv_scan_num, R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_look_pic, R.id.tv_Repeat_printing})
    public List<TextView> tvShowInfos;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.et_mobile)
    public CompleteEditText2 etMobile;
    @BindView(R.id.et_number)
    public CompleteEditText etNumber;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.fl_scan)
    public View flScan;

    @BindView(R.id.fl_voice)
    public View flVoice;

    @BindView(R.id.iv_light)
    public ImageView iv_light;
    @BindView(R.id.iv_bluetooth)
    public ImageView ivBluetooth;

    @BindView(R.id.tv_groupName)
    public CircleView tvGroupName;
    @BindView(R.id.tv_shelf_no)
    public TextView tvShelfNo;
    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;
    @BindView(R.id.tv_modifyPost)
    public TextView tvModifyPost;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.tv_Repeat_printing)
    public TextView tvRepeatPrinting;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;

    @BindView(R.id.ll_edit_info)
    public LinearLayout llEditInfo;
    @BindView(R.id.ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.tv_express_name)
    public TextView tvExpressName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_revokePost)
    public TextView tvRevokePost;

    @BindView(R.id.button_scan_yzk)
    public Button button_scan_yzk;

    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    /**
     * 预览
     */
    @BindView(R.id.preview)
    public Preview preview;

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.cl_area)
    public RelativeLayout clArea;
    @BindView(R.id.tv_scan_tips)
    public TextView tvScanTips;

    /**
     * Watches the system keyboard and moves the bottom bar through moveBottomBar.
     */
    public KeyboardManager keyboardManager;

    /**
     * Printer dialog holder created in initView, recreated on demand by getCallback, reset to
     * status 0 by successful scans, and released in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder helper;


    /**
     * Created in initView. onScanResult, onActivityResult, refreshPrivacyButton and onDestroy use
     * it without a null check, so they rely on initView having run.
     */
    private FastStoragePresenter2 presenter;

    // 6: 暂停识别，7: 恢复识别，20171225: 相机初始化失败
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish has started are dropped, so no dialog opens and no
            // recognition call is made on a closing screen.
            if (FastStorageActivity2.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 20171225:
                    ConfirmDialog confirmDialog = new ConfirmDialog(FastStorageActivity2.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            FastStorageActivity2.this.finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }
                    });
                    // The dialog cannot be cancelled and its cancel callback is empty, so the only
                    // way out is confirm, which dismisses it and finishes the activity.
                    confirmDialog.setCancelable(false);

                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                    break;
                case 6:
                    // The callback handler is checked because it may not exist yet; before then,
                    // pause requests are dropped.
                    if (preview != null && preview.getMlKitCallbackHandler() != null) {
                        preview.getMlKitCallbackHandler().halt();
                    }
                    break;
                case 7:
                    if (preview != null && preview.getMlKitCallbackHandler() != null) {
                        preview.getMlKitCallbackHandler().resume();
                    }
                    break;
            }
        }
    };
    /**
     * getPosition reports index + 1. This class never reassigns index, so the value returned here
     * is 1.
     */
    private int index = 0;
    /**
     * Refreshed from LitePal in every onResume; getUserInfo queries again when it is still null.
     */
    private UserInfoLitepal userInfo;
    /**
     * Default before initView; initView replaces it from AppSettings and toggleScanType flips it.
     */
    private ScanType scanType = ScanType.BARCODE_AND_MOBILE_OR_PRIVACY;
    /**
     * Set only when the custom keyboard setting is on, so it stays null otherwise; onDestroy
     * checks for that.
     */
    private XbdKeyboardManager xbdKeyboardManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_storage2;
    }

    @Override
    public void initView() {
        // The presenter is built first because the keyboard, scan area and lifecycle callbacks
        // that follow all call into it.
        presenter = new FastStoragePresenter2(this, this);
        presenter.initPage();
        presenter.bindListeners();
        presenter.loadExpressList();

        // Makes sure the internal files directory exists before anything writes into it.
        String personalCacheDir = getFilesDir().getPath();
        File dir = new File(personalCacheDir);
        if (!dir.exists()) dir.mkdirs();

        helper = BluetoothPrinterHelper.createDialogHolder(this);

        // Restores the single or double scan choice that toggleScanType saved.
        scanType = AppSettings.isFastStorageUseSingle() ? ScanType.BARCODE : ScanType.BARCODE_AND_MOBILE_OR_PRIVACY;
        // The custom keyboard binds the waybill and count fields to the general layout and the
        // phone field to the numeric layout.
        if (AppSettings.isCustomKeyboardUsed()) {
            xbdKeyboardManager = KeyboardBinder.attachToLifecycle(this, getLifecycle());
            xbdKeyboardManager.bindEditText(etExpressNo, KeyboardType.OTHER);
            xbdKeyboardManager.bindEditText(etMobile, KeyboardType.NUMERIC);
            xbdKeyboardManager.bindEditText(etNumber, KeyboardType.OTHER);
            xbdKeyboardManager.setKeyboardListener(new KeyboardEventListener() {
                @Override
                public void onShow() {
                    // When the keyboard opens, bottom padding resets to 0; onKey then sets it to
                    // the reported height, so a height of 600 gives llBottom 600 px of bottom
                    // padding.
                    llBottom.setPadding(llBottom.getPaddingLeft(), llBottom.getPaddingTop(), llBottom.getPaddingRight(), 0);
                }

                @Override
                public void onKey(int height) {
                    llBottom.setPadding(llBottom.getPaddingLeft(), llBottom.getPaddingTop(), llBottom.getPaddingRight(), height);
                }

                @Override
                public void onHide() {
                    // On hide, the same listener is handed back to KeyboardListenerUtils.
                    KeyboardListenerUtils.attachListener(this);
                }
            });
            // The keyboard is opened straight away, so entry is ready when the screen appears.
            xbdKeyboardManager.showKeyboard();
        }

        // Kept apart from the custom keyboard: this manager reacts to the system keyboard and only
        // moves the bottom bar.
        keyboardManager = new KeyboardManager(this, this,
                (isUp, distance) -> moveBottomBar(isUp, distance));

        initExtraViews();

        // The no-push chip starts unselected; onResume later sets it from the presenter's warning
        // state.
        setChipSelected(tvNoPush, false);
        // Posted so the area runs after layout; updateScanArea reposts itself until clArea has a
        // non-zero size.
        clArea.post(this::updateScanArea);
    }

    private void initExtraViews() {
    }

    /**
     * Returns false for a null or hidden view, so a panel that is not shown never counts as
     * touched outside. It compares raw screen coordinates with the view's global visible rect.
     */
    private boolean isTouchOutside(MotionEvent event, View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * On each ACTION_DOWN outside the visible llPutInfo, both info panels are hidden, and the
     * event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (llPutInfo != null && llPutInfo.getVisibility() == View.VISIBLE && isTouchOutside(event, llPutInfo)) {
                llPutInfo.setVisibility(View.GONE);
                llEditInfo.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Raising the bar applies the offset at once; lowering it waits 200 ms. Both use a margin of
     * 20 scaled for screen density.
     */
    private void moveBottomBar(boolean isUp, int distance) {
        if (isUp) {
            LayoutOffsetUtils.adjustViewOffsetForFocus(this, isUp, distance, llBottom, LayoutOffsetUtils.scaleForDensity(this, 20));
        } else {
            MainExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LayoutOffsetUtils.adjustViewOffsetForFocus(FastStorageActivity2.this, isUp, distance, llBottom, LayoutOffsetUtils.scaleForDensity(FastStorageActivity2.this, 20));
                }
            }, 200);
        }
    }

    @Override
    public void initListener() {
        // Both info panels start hidden; dispatchTouchEvent hides them again on touches outside.
        llPutInfo.setVisibility(View.GONE);
        llEditInfo.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }


    /**
     * Only RESULT_OK returns are handled; cancelled or failed returns leave every state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Message 6 halts recognition before the photo is processed. uploadPhoto sends 7
                // on each failure path.
                case 166:// 自定义拍照返回
                    Logger.log("自定义拍照返回");
                    messageHandler.sendEmptyMessage(6);
                    runOnUiThread(() -> onCustomPhotoResult(data));
                    break;
                case 23:
                    // Only refreshes the customer badge; the intent data is not read.
                    presenter.refreshCustomerBadge();
                    break;
                case 164://拍照返回
                    Logger.log("拍照返回");
                    messageHandler.sendEmptyMessage(6);
                    runOnUiThread(this::onCameraResult);
                    break;
                case 1:
                    // The in-stock warning changes only when the extra is present, so a return
                    // without it keeps the current setting.
                    if (data != null) {
                        if (data.hasExtra("is_instock")) {
                            boolean is_instock = data.getBooleanExtra("is_instock", false);
                            presenter.setInStockWarning(is_instock);
                        }
                    }
                    break;
                // The code button_scan_yzk uses for CaptureActivity. Its codedContent reaches
                // consumePendingWaybill without normalizeInput, unlike REQUEST_CODED_CONTENT.
                case 4352:
                    if (data != null) {
                        String codedContent = data.getStringExtra("codedContent");
                        presenter.consumePendingWaybill(codedContent);
                    }
                    break;
                // Request code 2 is shared by ScanSettingsActivity and the print settings screen;
                // either return reloads settings.
                case 2:
                    presenter.loadSettings();
                    break;
                case 15:
                    presenter.loadPostBack();
                    break;
                // Request code 6 here is an activity result, separate from handler message 6: the
                // Bluetooth icon shows connected and the printer is reconnected.
                case 6:
                    //返回蓝牙
                    ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
                    presenter.connectDevicePrinter();
                    break;
                case REQUEST_CODED_CONTENT:
                    if (data != null) {
                        String codedContent = data.getStringExtra("codedContent");
                        String mobileNo = presenter.normalizeInput(codedContent);
                        presenter.submitWaybill(mobileNo, true);
                    }
                    break;
                // The barcode is normalized and validated first. An invalid code stops here, so
                // neither the submit nor the image move happens.
                case BarcodeScanActivity.REQUEST_CODE_SCAN:
                    if (data != null) {
                        String barcode = data.getStringExtra("result_barcode");
                        barcode = presenter.normalizeInput(barcode);
                        if (!presenter.checkExpressNo(barcode)) {
                            break;
                        }
                        String imagePath = data.getStringExtra("result_image_path");

                        // The waybill is submitted before the image is moved, so a failure moving
                        // the file cannot block the submission.
                        presenter.submitWaybill(barcode, true);
                        if (imagePath != null) {
                            try {
                                File source = new File(imagePath);
                                // The scanner's image is moved to the fixed scan_ticket.jpg path,
                                // the same file onScanResult writes and refresh deletes. A
                                // failed rename is ignored, and any exception is swallowed so the
                                // entered number is kept.
                                File target = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "scan_ticket" + ".jpg");
                                if (source != null && source.exists()) {
                                    if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
                                        source.renameTo(target);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
            }


        }
    }

    /**
     * The annotation lists raw numeric ids while the switch compares R.id constants, so a view's
     * click reaches its case only if its id is in both.
     */
    @OnClick({2131297128, 2131297183, 2131297841, 2131298153, 2131297333, 2131297366, 2131297235, 2131297345,
            2131297391, 2131298584, 2131298463, 2131298586, 2131298412, 2131297057, 2131297684, 2131296516, 2131296794,
            2131296796, 2131297217, 2131297355, 2131297025, 2131298479, 2131297194})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                exitWithConfirm();
                break;
            case R.id.ll_express:
                // Forwards the row click to the spinner, passing a null view.
                svExpressList.onClick(null);
                break;
            case R.id.ll_get_privacy:
                submitExpressNo();
                break;
            case R.id.button_scan_yzk:
                Intent intent1 = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent1, 4352);
                break;
            // The scan icon and both send-mode rows share one action: opening number settings with
            // no preset.
            case R.id.iv_scan:
            case R.id.ll_sendno_setting:
            case R.id.ll_show_send_mode:
                presenter.openNumberSettings(null);
                break;
            case R.id.fl_scan:
                Intent intent = new Intent(this, BarcodeScanActivity.class);
                startActivityForResult(intent, BarcodeScanActivity.REQUEST_CODE_SCAN);
                break;
            case R.id.fl_voice:
                presenter.startSpeechAccess();
                break;
            case R.id.ll_sendNoExplains:
                Intent intent2 = new Intent(this, ScanSettingsActivity.class);
                intent2.putExtra("setting", 3);
                startActivityForResult(intent2, 2);
                break;
            case R.id.ll_light:
                // The torch toggles from the camera's current state, and the label shows the next
                // action; onPause resets only the label text to "开灯".
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                    iv_light.setImageResource(R.drawable.icon_out_stock_light_open);
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                    iv_light.setImageResource(R.drawable.icon_out_stock_light_close);
                }
                break;
            case R.id.rl_Print_config:
                CommonHelper.startPrintSettingForResult(this, 2);
                break;
            case R.id.tv_revokePost:
                new MessageDialog(this).showPlainMessage("温馨提示",
                        "是否确定撤销这条入库信息?", "否", "是",
                        new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object object) {
                                // presenterOf reaches the presenter from the anonymous listener.
                                // editStage gets 1, the current stage and false.
                                presenterOf(FastStorageActivity2.this).editStage(1, presenterOf(FastStorageActivity2.this).getCurrentStageValue(), false);
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, null);
                break;
            case R.id.iv_video:
                Intent video = new Intent(this, WebUrlActivity.class);
                video.putExtra("title", "极速入库操作说明");
                video.putExtra("url", "https://help.example/Public/vues/video-yizhan/detial.html?id=26");
                startActivity(video);
                break;
            case R.id.tv_role:
                presenter.openCustomerModify();
                break;
            case R.id.tv_no_push:
                // Only the presenter hears the inverted selection. This branch does not restyle
                // the chip; in this class, setEditable and onResume do.
                boolean selectedNow = !tvNoPush.isSelected();
                presenter.setInStockWarning(selectedNow);
                break;
            case R.id.tv_Repeat_printing:
                presenter.printCurrentStage();
                break;
            case R.id.tv_look_pic:
                presenter.pickPhoto();
                break;
            case R.id.tv_modifyPost:
                presenter.showModifyPutPost();
                break;
            case R.id.ll_scan_ble:
                // Connects only when no Bluetooth link exists; otherwise it shows a toast instead.
                if (!BluetoothUtils.isConnected()) {
                    BluetoothUtils.connect(this);
                } else {
                    showToast("蓝牙已打开", Gravity.CENTER);
                }
                break;
            case R.id.ll_switch_single:
                toggleScanType();
                break;
            case R.id.ll_des: {
                Intent intent3 = new Intent(this, FastUrlActivity.class);
                intent3.putExtra("url", String.format(Locale.CHINA, "https://help.example/Public/help/fastPush.html?is_hide=%d", 1));
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo info) {
        if (info == null) {
            return;
        }
        if (info.getType() == 2) {
            presenter.onImageUploaded(info.getPicturePath());
            presenter.updateImageStatus(info.getPicturePath(), true);
        } else if (info.getType() == 3) {
            presenter.updateImageStatus(info.getPicturePath(), false);
        }
    }

    /**
     * Prompts only when the presenter reports posts without notifications and the user has not
     * turned the tip off. Either button finishes the screen, and a checked box turns the tip off
     * for good. Confirm first opens SendNotificationActivity with notificationType 0.
     */
    private void exitWithConfirm() {
        if (presenter != null && presenter.hasUnnotifiedPosts() && !AppSettings.isNotifyTips()) {
            new TipDialog3(this, "温馨提示", "入库结束，请发送通知消息", "稍后发送", "现在通知").showDialog(new TipDialog3.TipDialog3Listener() {
                @Override
                public void onCancel(boolean selected) {
                    if (selected) {
                        AppSettings.setNotifyTips(true);
                    }
                    finish();
                }

                @Override
                public void onConfirm(boolean selected) {
                    if (selected) {
                        AppSettings.setNotifyTips(true);
                    }
                    Intent intent = new Intent(getActivity(), SendNotificationActivity.class);
                    intent.putExtra("notificationType", 0);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Rejects empty text, then checks the trimmed length against 7 to 24. For example, " 123456 "
     * trims to length 6 and is refused. The untrimmed text is what gets submitted.
     */
    private void submitExpressNo() {
        String expressNo = etExpressNo.getText().toString();
        if (TextUtils.isEmpty(expressNo)) {
            showToast("请扫描或者输入运单号", Gravity.CENTER);
            return;
        }
        if (expressNo.trim().length() < 7 || expressNo.trim().length() > 24) {
            showToast("请扫描或者输入长度在7~24范围内的运单号", Gravity.CENTER);
            return;
        }
        presenter.submitWaybillOnly(expressNo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Queued 6 and 7 messages are removed so none run after destruction.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (helper != null) {
            helper.release();
            helper = null;
        }
        presenter.releaseSpeech();
        if (xbdKeyboardManager != null) {
            xbdKeyboardManager.release();
            xbdKeyboardManager = null;
        }
        // refresh deletes the shared scan_ticket.jpg so a later session does not find a stale
        // image.
        refresh();
        CameraUtils2.release(this);
        System.gc();
    }


    @Override
    public void showDialog(String info, String count) {
        tvShelfNo.setText(info);
        etNumber.setText(count);
        if (!TextUtils.isEmpty(count)) {
            etNumber.setSelection(count.length());
        }
    }

    @Override
    public NiceSpinner getSpinner() {
        return svExpressList;
    }

    @Override
    public RelativeLayout getContainer() {
        return rlPrintConfig;
    }

    @Override
    public void setEnabledState(boolean enabled) {
        llGetPrivacy.setVisibility(enabled ? View.VISIBLE : View.GONE);
        flVoice.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEditable(boolean editable) {
        setChipSelected(tvNoPush, editable);
    }

    @Override
    public void setVisibleFlag(boolean busy) {
        flVoice.setEnabled(!busy);
        flVoice.setSelected(busy);
        flVoice.setAlpha(busy ? 0.5F : 1.0F);
    }

    @Override
    public TextView getFieldAt(int index) {
        return tvHeaderText.get(index);
    }

    @Override
    public TextView getTitleView() {
        return tvRole;
    }

    @Override
    public TextView getCodeView() {
        return tvExpressName;
    }

    @Override
    public CircleView getCircleView() {
        return tvGroupName;
    }

    @Override
    public ImageView getImageView() {
        return ivImageShow;
    }

    @Override
    public ImageView getArrowView() {
        return ivGroupName;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        if (helper == null) {
            helper = BluetoothPrinterHelper.createDialogHolder(this);
        }
        return helper;
    }

    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TextView getPhoneView() {
        return tvDevicesName;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llPutInfo;
    }

    @Override
    public int getPosition() {
        return index + 1;
    }

    @Override
    public void refresh() {
        try {
            File myCaptureFile = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "scan_ticket" + ".jpg");
            if (myCaptureFile != null && myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
        } catch (Exception e) {
            Logger.log("FastStorageActivity2 clearCache error:" + e.getMessage());
        }
    }

    @Override
    public TextView getLabelAt(int index) {
        return tvShowInfos.get(index);
    }

    @Override
    public Button getSubmitButton() {
        return button_scan_yzk;
    }

    @Override
    public CompleteEditText2 getRemarkInput() {
        return etExpressNo;
    }

    @Override
    public CompleteEditText2 getNameInput() {
        return etMobile;
    }

    @Override
    public void clearForm() {
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    public void onScanResult(RecognizeResult result) {
        if (result == null) {
            messageHandler.sendEmptyMessage(7);
            return;
        }

        if (!App.isLoggedIn()) {
            messageHandler.sendEmptyMessage(7);
            return;
        }

        String barcode = result.barcode;
        String barcode2 = presenter.normalizeInput(barcode);
        String barcode3 = presenter.trimMobile(result.expNumber);

        if (!presenter.checkExpressNo(barcode2)) {
            messageHandler.sendEmptyMessageDelayed(7, 1500);
            return;
        }
        // The frame is saved to the shared scan_ticket.jpg, then recycled and dropped so it is not
        // used again.
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "scan_ticket" + ".jpg";
            saveBitmapToFile(result.bitmap, path, true);
            result.bitmap.recycle();
            result.bitmap = null;
        }

        // A normalized code starting with "&#" goes to consumePendingWaybill instead of the phone
        // branches.
        if (!TextUtils.isEmpty(barcode2) && barcode2.startsWith("&#")) {
            presenter.consumePendingWaybill(barcode2);

            if (helper != null) {
                helper.setStatus(0);
            }
            messageHandler.sendEmptyMessage(7);
            return;
        }

        // If barcode2 passes isValidMobile, it is submitted with the trimmed expNumber when that
        // passes isMobileNumber, and with null otherwise. These branches do not send 7 themselves.
        if (presenter.isValidMobile(barcode2) && presenter.isMobileNumber(barcode3)) {
            if (helper != null) {
                helper.setStatus(0);
            }
            presenter.onMobileSubmitScan(barcode2, barcode3);
        } else if (presenter.isValidMobile(barcode2)) {
            if (helper != null) {
                helper.setStatus(0);
            }
            presenter.onMobileSubmitScan(barcode2, null);
        } else {
            messageHandler.sendEmptyMessage(7);

        }

    }

    @Override
    public void showMessage(String tip) {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    public UserInfoLitepal getUserInfo() {
        return userInfo == null ? LitePal.findFirst(UserInfoLitepal.class) : userInfo;
    }


    /**
     * Each of the three guards (empty path, missing file, no current stage) reports failure and
     * resumes recognition; a missing stage also deletes the file. On success the watermark holds
     * the stage's ticket number and express name, and the method returns after starting
     * saveAndUpload without waiting for the result.
     */
    private void uploadPhoto(String cameraPath) {
        if (TextUtils.isEmpty(cameraPath)) {
            presenter.onPhotoUploadFailed(null);
            messageHandler.sendEmptyMessage(7);
            return;
        }
        File fileItem = new File(cameraPath);
        if (!fileItem.exists()) {
            showToast("上传失败", Gravity.CENTER);
            presenter.onPhotoUploadFailed(null);
            messageHandler.sendEmptyMessage(7);
            return;
        }
        PostStage stage = presenter == null ? null : presenter.getCurrentStageValue();
        if (stage == null) {
            fileItem.delete();
            presenter.onPhotoUploadFailed(null);
            messageHandler.sendEmptyMessage(7);
            return;
        }

        Logger.log("拍照返回准备保存上传,yid:" + stage.getYid());
        String text = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
        String compressedPath = ImageUtil.compressImageFile(fileItem.getAbsolutePath(), true, text);
        if (!TextUtils.isEmpty(compressedPath)) {
            File compressedFile = new File(compressedPath);
            if (compressedFile.exists()) {
                ImgUploadUtil.saveAndUpload(stage, compressedFile.getName(), compressedFile, "1", true);
                return;
            }
        }
        // Reached when compression returns an empty path or a file that does not exist.
        presenter.onPhotoUploadFailed(null);
        messageHandler.sendEmptyMessage(7);
    }

    /**
     * Sets the selected state, background and text colour together; a null view is ignored.
     */
    private void setChipSelected(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
        textView.setBackgroundResource(selected
                ? R.drawable.shape_fast_storage_chip_selected
                : R.drawable.shape_fast_storage_chip_normal);
        textView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.text_gray1));
    }

    /**
     * Enabled only while the waybill field has focus and its normalized text is non-empty, passes
     * PhoneUtils.isPhone and is 7 to 24 characters long. An 11-character number that passes
     * isPhone, for example, enables it.
     */
    private void refreshPrivacyButton() {
        String rawText = etExpressNo.getText() == null ? null : etExpressNo.getText().toString();
        String expressNo = presenter.normalizeInput(rawText);
        boolean enabled = etExpressNo.isFocused()
                && !TextUtils.isEmpty(expressNo)
                && PhoneUtils.isPhone(expressNo);
        if (enabled && (expressNo.length() < 7 || expressNo.length() > 24)) {
            enabled = false;
        }
        setEnabledState(enabled);
    }

    @Override
    public boolean shouldInterceptClick(View child) {
        return child == llGetPrivacy;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera manager restarts on each resume with this listener and messageHandler, before
        // the scan area and scan type are applied to the preview.
        ScanCameraManager.start(getApplication(), this, "11", ScanPreviewMode.ScanPreviewMode11, messageHandler);
        updateScanArea();
        if (preview != null) {
            preview.setScanType(scanType);
        }

        // Starts at once only if the surface already exists; otherwise onStart's waiting thread
        // starts it.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);

        if (BluetoothUtils.isConnected()) {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
        } else {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_unconnect);
        }
        // User info and the chip are reloaded on every resume, so changes made on other screens
        // show up.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        setChipSelected(tvNoPush, presenter != null && presenter.isInStockWarningShown());
        refreshPrivacyButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview and releases the wake lock. The torch label resets to "开灯", but the
        // icon is not changed.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps a held key from opening the exit prompt more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 确认退出
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera Uri only when one exists.
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(restorePhotoKey, CameraUtils2.photoUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera permission is requested on every start. When it is granted, a background
        // thread checks every 50 ms until the preview is gone or its surface is ready, then
        // startPreview runs on the UI thread. If the preview is null, the loop ends and the UI
        // step does nothing.
        LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {

                ThreadUtils.runOnBackground(() -> {
                    while (true) {
                        if (preview == null) {
                            break;
                        }
                        if (preview.isSurfaceReady()) {
                            break;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 必须回到UI线程执行，确保surface创建完成
                    runOnUiThread(() -> {
                        if (preview != null) {
                            preview.startPreview();
                        }
                    });
                });
            }

            @Override
            public void onDenied(List<String> deniedPermissions, String permanentlyDeniedPermission, boolean isPermanentlyDenied) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermissions, permanentlyDeniedPermission, isPermanentlyDenied);
            }
        });
    }

    private void toggleScanType() {
        // The choice is saved through setFastStorageUseSingle, so initView restores it next time.
        scanType = scanType == ScanType.BARCODE ? ScanType.BARCODE_AND_MOBILE_OR_PRIVACY : ScanType.BARCODE;
        AppSettings.setFastStorageUseSingle(scanType == ScanType.BARCODE);
        updateScanArea();
        if (preview != null) {
            preview.setScanType(scanType);
        }
        showToast(scanType == ScanType.BARCODE ? "已切换单扫" : "已切换双扫", Gravity.CENTER);
        // A spoken tip tells the user what to aim at in the new mode.
        presenter.showSpeechTip(scanType == ScanType.BARCODE
                ? "切换单扫，请将运单号条码放在扫描框内"
                : "切换双扫，请将手机号放在扫描框内");
    }

    private void updateScanArea() {
        // While the views are missing or clArea is still 0 wide or high, the method reposts itself
        // and returns; the repost happens only while clArea is not null.
        if (preview == null || clArea == null || clArea.getWidth() == 0 || clArea.getHeight() == 0) {
            if (clArea != null) {
                clArea.post(this::updateScanArea);
            }
            return;
        }

        // 设置扫描区域为布局的外框区域
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int[] location = new int[2];
        clArea.getLocationOnScreen(location);
        // The region of interest is clArea's screen rect with dp_10 inset on each side. For
        // example, at (0, 200), 1080×900 and a padding of 30 it becomes Rect(30, 230, 1050, 1070).
        Rect roiRect = new Rect(
                location[0] + padding,
                location[1] + padding,
                location[0] + clArea.getWidth() - padding,
                location[1] + clArea.getHeight() - padding
        );

        // The inner red line and its dp_90 band appear only in double scan; single scan sets the
        // band height to 0.
        boolean innerEnabled = scanType != ScanType.BARCODE;
        ScanFrameView.Options options = new ScanFrameView.Options();
        options.setFrameEnabled(true);
        options.setCornersEnabled(true);
        options.setInnerEnabled(innerEnabled);
        options.setLaserColor(Color.RED);
        options.setLaserWidth(2f);
        options.setInnerPosition(0.5f);
        options.setInnerInset(getResources().getDimensionPixelSize(R.dimen.dp_30));
        preview.setPortraitRoiInnerAreaHeight(innerEnabled ? getResources().getDimensionPixelSize(R.dimen.dp_90) : 0);
        preview.setPreviewArea(roiRect, options);
        tvScanTips.setText(innerEnabled ? "请将手机号靠近红线" : "请扫描单号");
        llSwitchSingle.setSelected(!innerEnabled);
    }

    /**
     * Static accessor that lets anonymous listeners reach the private presenter.
     */
    public static FastStoragePresenter2 presenterOf(FastStorageActivity2 activity) {
        return activity.presenter;
    }

    private void onCameraResult() {
        // Only the last path segment is kept. For example, a path "/a/b/abc.jpg" becomes abc.jpg
        // under the pictures directory. photoUri is cleared afterwards in both branches.
        Uri photoUri = CameraUtils2.photoUri;
        if (photoUri != null) {
            // Keeps only the part of the URI path after the last File.separator and resolves
            // it under the app pictures dir. If the separator is absent, lastIndexOf gives -1, so
            // the whole path is used as the name.
            String scannerPhotoPath = new java.io.File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    photoUri.getPath().substring(photoUri.getPath().lastIndexOf(File.separator) + 1)).getAbsolutePath();
            uploadPhoto(scannerPhotoPath);
        } else {
            uploadPhoto(null);
        }
        CameraUtils2.photoUri = null;
        Logger.log("拍照返回结束");
    }

    private void onCustomPhotoResult(Intent data) {
        // Only the first path in the array is used; a null intent or an empty array gives null,
        // which uploadPhoto treats as a failure.
        String[] photoArray = data == null ? null : data.getStringArrayExtra("INTENT_KEY_PHOTO_ARRAY");
        String scannerPhotoPath = photoArray != null && photoArray.length != 0 ? photoArray[0] : null;
        uploadPhoto(scannerPhotoPath);
        Logger.log("自定义拍照返回结束");
    }

    /**
     * The private constructor means only classes nested in FastStorageActivity2 can extend it;
     * they supply afterTextChanged.
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {
        private SimpleTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
