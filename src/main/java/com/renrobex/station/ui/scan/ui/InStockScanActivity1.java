/*
 * Runs a camera scan screen for putting parcels into stock. ScanCameraManager delivers each
 * recognition to onScanResult, which passes a phone number or barcode to PutPostPresenter2. The
 * presenter reads and updates this screen through the many SettingsView getters below, so those
 * getters fix which widget it works on. A main-thread Handler pauses (message 6) and resumes
 * (message 7) the camera preview, and the busy flag set through setSwitchState drops new scans
 * while one is being handled. Lifecycle callbacks start and stop the preview and the wake lock,
 * and onActivityResult handles returns from settings, the printer list, barcode capture and the
 * camera photo, which is watermarked and uploaded.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.App;
import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.core.keyboard.XbdKeyboardManager;
import com.renrobex.station.core.keyboard.type.KeyboardType;
import com.renrobex.station.core.manager.KeyboardManager;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.ImageReminderDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog3;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.printer.BluetoothListActivity;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.zxing.android.CaptureActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.stage.pull.PutPostPresenter2;
import app.ui.view.contract.SettingsView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.BluetoothUtils;
import app.util.CameraUtils2;
import app.util.DensityUtils;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.camera2.RecognizeResult;
import app.countdown.CountdownTimer;
import app.event.ExpressImageInfo;
import app.keyboard.KeyboardBinder;
import app.log.Logger;
import keyboard.listener.KeyboardEventListener;
import keyboard.listener.KeyboardListenerUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class InStockScanActivity1 extends BaseActivity implements SettingsView, ScanResultListener {

    /**
     * Numbering rules handed to the presenter through getOptions.
     */
    @BindArray(R.array.rules_num1)
    public String[] rulesNum;
    /**
     * Bundle key under which the pending camera photo Uri is saved and restored, so a photo result
     * can still be located after the activity is recreated.
     */
    public static String restorePhotoKey = "EXTRA_RESTORE_PHOTO";
    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;
    /**
     * getFieldAt indexes this list, so index 0 is the storage number view and index 1 the second
     * send number view; reordering the ids changes what the presenter writes where.
     */
    @BindViews({R.id.tv_storage_no, R.id.tv_send_no_2})
    public List<TextView> tvSendNos;
    /**
     * getLabelAt indexes this list by position, so the order of these ids is part of the contract
     * with the presenter.
     */
    @BindViews({R.id.tv_showList, R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_scanMode, R.id.tv_look_pic, R.id.tv_Repeat_printing})
    public List<TextView> tvShowInfos;
    @BindView(R.id.sv_send_mode)
    public NiceSpinner svSendMode;
    @BindView(R.id.tv_get_privacy_mobile)
    public TextView tvGetPrivacyMobile;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.rl_express_label)
    public RelativeLayout rlExpressLabel;
    @BindView(R.id.sv_expressList)
    public NiceSpinner svExpressList;
    @BindView(R.id.iv_light)
    public ImageView iv_light;
    @BindView(R.id.et_storage_no)
    public CompleteEditText etStorageNo;
    @BindView(R.id.tv_express_label)
    public TextView tvExpressLabel;
    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.tv_groupName)
    public CircleView tvGroupName;
    @BindView(R.id.tv_dskg)
    public TextView tvDskg;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.et_phone)
    public CompleteEditText etPhone;
    @BindView(R.id.tv_express_label1)
    public TextView tvExpressLabel1;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.iv_bluetooth)
    public ImageView ivBluetooth;
    @BindView(R.id.sb_phoneMode)
    public SwitchButton sbPhoneMode;
    @BindView(R.id.ll_yzk_scan)
    public LinearLayout ll_yzk_scan;
    @BindView(R.id.tv_ticket_expresses)
    public TextView tvTicketExpresses;
    @BindView(R.id.tv_solidNumber)
    public TextView tvSolidNumber;

    @BindView(R.id.ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.tv_devices_name)
    public TextView tvDevicesName;

    @BindView(R.id.preview)
    public Preview preview;
    /**
     * Set through setSwitchState; while true, onScanResult discards every recognition so a result
     * being processed is not overlapped by the next one.
     */
    private boolean busy = false;
    private CountdownTimer scanHelper;
    /**
     * Refreshed from LitePal in each onResume; getUserInfo falls back to a database query while it
     * is still null.
     */
    private UserInfoLitepal userInfo;
    public KeyboardManager keyboard;
    private XbdKeyboardManager xbdKeyboard;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages may still arrive after the screen starts finishing; they are dropped then
            // so no preview call or dialog is made on a closing activity.
            if (InStockScanActivity1.this == null || InStockScanActivity1.this.isFinishing()) return;

            switch (msg.what) {
                case 6:
                    // Only stops a running preview, so sending 6 several times in a row is
                    // harmless.
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                case 7:
                    // Only resumes when the preview is not running, so a repeated 7 does not
                    // restart an active scan.
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                case 20171225: {
                    // Non-cancelable dialog reporting that initialisation failed and asking the
                    // user to reopen the screen; its only button closes the activity.
                    ConfirmDialog confirmDialog = new ConfirmDialog(InStockScanActivity1.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }
                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
    private PutPostPresenter2 presenter;
    private BluetoothPrinterHelper.DialogHolder printHelper;

    /**
     * Three exits: when launched with the "fast_storage" extra it returns RESULT_OK to the caller;
     * otherwise in auto-photo mode it offers to send notifications unless the user opted out; in
     * every other case it just finishes.
     */
    private void handleBack() {

        if (isEnabled()) {
            Intent intent = getIntent();
            // Tells the caller whether auto-photo mode was active; reported as false once the
            // presenter has been released.
            intent.putExtra("is_instock", presenter == null ? false : presenter.isAutoPhoto());
            setResult(RESULT_OK, intent);
            finish();
        } else if (presenter != null && presenter.isAutoPhoto() && !AppSettings.isInStockNotShowSend()) {

            // Both buttons persist the "do not show again" checkbox before leaving; confirming
            // also opens the notification sender with type 0.
            new TipDialog3(this, "温馨提示", "入库结束，请发送通知消息", "稍后发送", "现在通知").showDialog(new TipDialog3.TipDialog3Listener() {
                @Override
                public void onCancel(boolean isChecked) {
                    if (isChecked) AppSettings.setInStockNotShowSend(true);
                    finish();
                }

                @Override
                public void onConfirm(boolean isChecked) {
                    if (isChecked) AppSettings.setInStockNotShowSend(true);
                    Intent intent2 = new Intent(getActivity(), SendNotificationActivity.class);
                    intent2.putExtra("notificationType", 0);
                    startActivity(intent2);
                    finish();
                }
            });

        } else {
            finish();
        }

    }


    /**
     * Validates the ticket number before handing it to the presenter as manual input. Empty text
     * and lengths outside 7 to 24 only show a toast; for example "123456" (6 chars) is rejected
     * and "1234567" passes.
     */
    private void submitTicketNo() {
        String ticketNo = etTicketNo.getText().toString();
        if (TextUtils.isEmpty(ticketNo)) {
            showToast("请扫描或者输入运单号", Gravity.CENTER);
        } else {
            String ticketNo2 = ticketNo.trim();
            // The range check runs on the trimmed text, so "  1234567 " counts as 7 characters.
            if (ticketNo2.length() < 7 || ticketNo2.length() > 24) {
                showToast("请扫描或者输入长度在7~24范围内的运单号", Gravity.CENTER);
            } else {
                presenter.onManualMobileInput(ticketNo);
            }
        }
    }

    /**
     * Does nothing unless the custom keyboard setting is on. The keyboard is tied to this
     * activity's lifecycle and bound with a general layout for the ticket field and a numeric one
     * for the phone field, then shown immediately.
     */
    private void initKeyboard() {
        if (!AppSettings.isCustomKeyboardUsed()) {
            return;
        }
        xbdKeyboard = KeyboardBinder.attachToLifecycle(this, getLifecycle());
        xbdKeyboard.bindEditText(etTicketNo, KeyboardType.OTHER);
        xbdKeyboard.bindEditText(etPhone, KeyboardType.NUMERIC);
        xbdKeyboard.setKeyboardListener(new KeyboardEventListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {
                KeyboardListenerUtils.attachListener(this);
            }

            @Override
            public void onKey(int code) {

            }
        });
        xbdKeyboard.showKeyboard();
    }

    /**
     * The dialog's cancel button ("不再提醒", do not remind again) stores the flag that makes this
     * method return early on every later visit.
     */
    private void showReminder() {
        boolean hint = AppSettings.isNotRemindPrivacyDescDialog();
        if (hint) return;
        new ImageReminderDialog(InStockScanActivity1.this, "温馨提示", "不再提醒", "我知道了")
                .showDialog(new ImageReminderDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        AppSettings.setNotRemindPrivacyDescDialog(true);
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public CircleView getCircleView() {
        return tvGroupName;
    }

    @Override
    public boolean isEnabled() {
        // True when the screen was opened with the "fast_storage" extra; handleBack uses it to
        // decide whether to return a result.
        return getIntent().hasExtra("fast_storage");
    }

    @Override
    public synchronized void onScanResult(RecognizeResult recognizeResult) {

        if (presenter == null || busy) return;

        if (recognizeResult != null) {

            // Logged-out users cannot store parcels, so the result is dropped and scanning
            // resumes.
            if (!App.isLoggedIn()) {
                uiHandler.sendEmptyMessage(7);
                return;
            }

            if (recognizeResult.bitmap != null && !recognizeResult.bitmap.isRecycled()) {

                // Every scan writes to the same file name, so only the latest scanned ticket image
                // is kept on disk.
                String scanImgPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg";

                saveBitmapToFile(recognizeResult.bitmap, scanImgPath, true);
            }
            // The reference is cleared once saved, so the bitmap is not carried any further with
            // the result.
            recognizeResult.bitmap = null;
            // 识别到手机号
            if (PhoneUtils.isMobile(recognizeResult.expNumber)) {
                presenter.onScanResult(recognizeResult.expNumber, 0);
            }
            // 识别到单号
            else if (PhoneUtils.isValidCode(recognizeResult.barcode)) {
                presenter.onScanResult(recognizeResult.barcode, 0);
                // Once a tracking number is accepted in mobile mode and the phone field does not
                // yet hold a valid mobile number, voice input is started to capture the phone,
                // unless the presenter reports the isScanMobile3 mode.
                if (!presenter.isScanMobile3()) {
                    if (sbPhoneMode.isChecked() && !PhoneUtils.isMobile(etPhone.getText().toString())) {
                        presenter.startVoiceInput();
                    }
                }
            } else if (!TextUtils.isEmpty(recognizeResult.barcode)) {
                presenter.onScanResult(recognizeResult.barcode, 0);
            } else {
                uiHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public UserInfoLitepal getUserInfo() {
        // Falls back to the first stored UserInfoLitepal row when called before onResume has
        // cached one.
        return userInfo == null ? LitePal.findFirst(UserInfoLitepal.class) : userInfo;
    }

    @Override
    public TextView getSecondaryView() {
        return tvGetPrivacyMobile;
    }

    @Override
    public TextView getFieldAt(int position) {
        return tvSendNos.get(position);
    }

    @Override
    public NiceSpinner getTypeSpinner() {
        return svSendMode;
    }

    @Override
    public TextView getPhoneView() {
        return tvDevicesName;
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
    public void initListener() {
        // Caps typed ticket numbers at 24 characters, the same upper bound submitTicketNo
        // enforces.
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        // The finish button's label names the screen to go back to; "repeatPut" is checked first,
        // so it wins when both extras are present.
        if (getIntent().hasExtra("repeatPut")) {
            tvFinish.setText("返回出库");
        } else if (getIntent().hasExtra("fast_storage")) {
            tvFinish.setText("返回极速入库");
        }
    }

    @OnCheckedChanged(R.id.sb_phoneMode)
    public void onCheckedChange(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.sb_phoneMode:
                // Input filters only act on new edits, not on text already in the field. Content
                // that is not empty is therefore cleared before the new mode's
                // rules apply.
                if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setText("");
                }

                // Checked means mobile mode: at most 11 characters, restricted to the mobile digit
                // set, with the fixed-number label hidden. Unchecked means landline mode: up to 12
                // characters from the landline digit set, with that label shown.
                if (isChecked) {
                    tvSolidNumber.setVisibility(View.GONE);
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etPhone.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.input_mobile_digits)));
                    etPhone.setHint(getResources().getString(R.string.activity_put_post_input_mobile));
                } else {
                    tvSolidNumber.setVisibility(View.VISIBLE);
                    etPhone.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.input_gh_phone_digits)));
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    etPhone.setHint(getResources().getString(R.string.activity_put_post_input_guhao));
                }
                break;
        }
    }

    /**
     * Maps presenter positions to input fields: 0 and 1 have no editable field and return null, 2
     * is the ticket number, 3 the phone, and any other value, for example 5, returns the storage
     * number field.
     */
    @Override
    public CompleteEditText getInputAt(int position) {
        CompleteEditText editText = null;
        switch (position) {
            case 0:
            case 1:
                editText = null;
                break;
            case 2:
                editText = etTicketNo;
                break;
            case 3:
                editText = etPhone;
                break;
            default:
                editText = etStorageNo;
                break;
        }
        return editText;
    }

    @Override
    public int getPosition() {
        // One-based index of the numbering-mode spinner; with the items set in initView, "编号递增"
        // (index 0) gives 1 and "单号后四位" (index 3) gives 4.
        return svSendMode.getSelectIndex() + 1;
    }

    @Override
    public TextView getLabelAt(int position) {
        return tvShowInfos.get(position);
    }

    @Override
    public LinearLayout getActionLayout() {
        return ll_yzk_scan;
    }

    @Override
    public TextView getEmailView() {
        return tvExpressLabel;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Creates the print dialog holder on first use so the presenter can call this even before
        // initView assigns it.
        if (printHelper == null) printHelper = BluetoothPrinterHelper.create(this);
        return printHelper;
    }

    @Override
    public TextView getRemarkView() {
        return tvExpressLabel1;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * Order matters: the camera manager is started with uiHandler so it can post pause, resume and
     * failure messages, and the presenter must exist before loadSettings, bindListeners and
     * loadExpressList, which reach back into this screen through the getters.
     */
    @Override
    public void initView() {
        printHelper = BluetoothPrinterHelper.create(this);

        ScanCameraManager.start(this.getApplication(), this, "2", ScanPreviewMode.ScanPreviewMode2, uiHandler);

        svExpressList.setArrowColor(Color.WHITE);

        // Spinner modes: increasing number, decreasing number, last four digits of the phone, last
        // four digits of the ticket; getPosition turns the selected index into a one-based value.
        String[] ros = new String[]{"编号递增", "编号递减", "手机后四位", "单号后四位"};
        svSendMode.setItems(Arrays.asList(ros));

        presenter = new PutPostPresenter2(InStockScanActivity1.this, this);
        llPutInfo.setVisibility(View.GONE);

        presenter.loadSettings();
        presenter.bindListeners();
        presenter.loadExpressList();

        Drawable drawable = getResources().getDrawable(R.drawable.spinner_show);
        int dimension = DensityUtils.dpToPx(this, 20.0F);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon is given a 20 dp
        // square first or it would not appear.
        drawable.setBounds(0, 0, dimension, dimension);
        tvTicketExpresses.setCompoundDrawables(null, null, drawable, null);
        // Posted to the decor view so the reminder dialog is created only after the window has
        // been laid out.
        getWindow().getDecorView().post(() -> showReminder());
        initKeyboard();

    }

    /**
     * Reads the platform "status_bar_height" dimension by name; if the identifier lookup returned
     * 0, getDimensionPixelSize would throw Resources.NotFoundException.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    public RelativeLayout getBottomContainer() {
        return rlExpressLabel;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbPhoneMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_stock_scan;
    }

    @Override
    public void initData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored, so none of the branches below runs unless the
        // result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6:
                // A successful return for request 6 switches the icon to connected and lets the
                // presenter pick up the printer connection.
                ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
                presenter.refreshPrinterConnection();
                break;
            // Both ScanSettingsActivity and BluetoothListActivity are started with request code 2,
            // so their results share this branch.
            case 2:
                presenter.connectFromIntent(data);
                break;
            case 23:
                presenter.refreshCustomerRole();
                break;
            // Result of CaptureActivity started from the ll_yzk_scan button; the decoded text
            // arrives under "codedContent" and is applied as number input.
            case 4352: {// 扫码结果
                if (data == null) {
                    break;
                }
                String code = data.getStringExtra("codedContent");
                presenter.applyNumberInput(code);
                break;
            }


            case 164:// 拍照返回
                Logger.log("拍照返回");
                // The photo steps run as one Runnable on the UI thread. Each failure path clears
                // the presenter's tracking number so the next parcel starts fresh, and the paths
                // that pause the preview send 7 to resume scanning.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Uri imageUri = CameraUtils2.photoUri;
                        if (imageUri != null) {
                            // The preview is paused while the photo is processed; it is resumed on
                            // failure paths here, and on success the resume is left to later code.
                            uiHandler.sendEmptyMessage(6);
                            // The file is looked up by the last path segment of the saved Uri
                            // inside the app's Pictures folder, so the capture must have been
                            // written there under that name.
                            File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageUri.getPath().substring(imageUri.getPath().lastIndexOf(File.separator) + 1));
                            if (imageFile.exists()) {     // 保存并上传
                                final PostStage postStage = presenter == null ? null : presenter.getPostStage();
                                // Without a current post stage there is nothing to attach the
                                // photo to, so the file is deleted and scanning resumes.
                                if (postStage == null) {
                                    imageFile.delete();
                                    presenter.setTrackingNo(null);
                                    uiHandler.sendEmptyMessage(7);
                                } else {
                                    Logger.log("拍照返回准备保存上传," + "yid:" + postStage.getYid());
                                    // 先加水印，在保存
                                    String filePath = ImageUtil.rotateAndCompressFile(imageFile.getAbsolutePath(), 0, true,
                                            ImageUtil.buildWatermarkText(postStage.getTicket_no(), postStage.getEname()));
                                    if (filePath == null || filePath.trim().isEmpty()) {
                                        presenter.setTrackingNo(null);
                                        uiHandler.sendEmptyMessage(7);
                                    } else {
                                        imageFile = new File(filePath);

                                        if (imageFile.exists()) {
                                            // Uploads with type "0" for the current stage; the
                                            // outcome comes back later through the
                                            // ExpressImageInfo event handled in ossImgHaveUpload.
                                            ImgUploadUtil.saveAndUpload(postStage, imageFile.getName(), imageFile, "0", true);
                                        } else {
                                            presenter.setTrackingNo(null);
                                            uiHandler.sendEmptyMessage(7);
                                        }
                                    }
                                }
                            } else {
                                showToast("上传失败", Gravity.CENTER);
                                presenter.setTrackingNo(null);
                                uiHandler.sendEmptyMessage(7);
                            }
                        } else {
                            showToast("选取失败", Gravity.CENTER);
                            presenter.setTrackingNo(null);
                        }
                        // The Uri is static and shared, so it is cleared after every photo return
                        // to keep a stale Uri from being processed on the next return.
                        CameraUtils2.photoUri = null;
                        Logger.log("拍照返回结束");
                    }
                });
                break;
            case 15:
                presenter.requestPostBack();
                break;
            case 222:
                // Reads "scan_num" from the returned intent and updates the storage-number scan
                // dialog only when it is non-empty.
                String value = data.getStringExtra("scan_num");
                if (!TextUtils.isEmpty(value)) {
                    presenter.updateScanStorageDialog(value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // CameraUtils2.photoUri is static and would be empty after process recreation, so the
        // pending Uri is written into the saved state while the camera app is in front.
        final Uri imageUri = CameraUtils2.photoUri;
        if (imageUri != null) {
            outState.putParcelable(restorePhotoKey, imageUri);
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Puts the saved Uri back so the photo branch of onActivityResult can still find the
            // captured image.
            CameraUtils2.photoUri = savedInstanceState.getParcelable(restorePhotoKey);
        }
    }

    @Override
    public void onDestroy() {

        // Printer helper and custom keyboard are released and nulled so no later call reaches
        // released objects.
        if (printHelper != null) {
            printHelper.release();
            printHelper = null;
        }

        if (xbdKeyboard != null) {
            xbdKeyboard.release();
            xbdKeyboard = null;
        }

        presenter.releaseCameraHelper();
        refresh();
        super.onDestroy();
        // The presenter is cleared last, after super.onDestroy; callbacks arriving afterwards hit
        // the presenter null checks in onScanResult and handleBack.
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so holding the key does not trigger handleBack
        // repeatedly; returning true keeps the default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview stops and the wake lock is released on every pause; onResume acquires the
        // lock again and restarts the preview.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();

        // The torch button label goes back to its "开灯" (turn on) prompt whenever the screen leaves
        // the foreground.
        tvLightStatus.setText("开灯");

    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            // Reloads the customer role when returning from another screen, in case it was edited
            // there.
            presenter.refreshCustomerRole();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //切换模式
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode2) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode2);
        }

        // Starts the preview only if the surface already exists; otherwise the background wait
        // started in onStart starts it once the surface is ready.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }

        WakeLockHelper.acquireWakeLock(this);

        if (BluetoothUtils.isConnected()) {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
        } else {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_unconnect);
        }

        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    // 图片上传状态事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo expressImageInfo) {
        if (expressImageInfo == null) return;
        if (expressImageInfo.getType() == 2) {
            presenter.setPrinterName(expressImageInfo.getPicturePath());
            presenter.showPhotoPreview(expressImageInfo.getPicturePath(), true);
        } else if (expressImageInfo.getType() == 3) {
            presenter.showPhotoPreview(expressImageInfo.getPicturePath(), false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Camera permission is requested on every start. When it is granted, a background thread
        // polls every 50 ms until the preview surface is ready, then starts the preview on the UI
        // thread. The loop also ends if preview becomes null.
        LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ThreadUtils.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        while (preview != null && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (preview != null) preview.startPreview();
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List deniedList, String deniedPerms, boolean neverAsk) {
                PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPerms, neverAsk);
            }
        });
    }

    @Override
    public TextView getDateView() {
        return tvDskg;
    }

    @Override
    public TextView getTitleView() {
        return tvRole;
    }

    @Override
    public String[] getOptions() {

        return rulesNum;
    }

    @Override
    public ImageView getImageView() {
        return ivImageShow;
    }

    @Override
    public SwitchButton getSecondarySwitch() {
        return sbPhoneMode;
    }

    /**
     * The presenter toggles this while it handles a result; onScanResult reads it through busy to
     * drop overlapping scans.
     */
    @Override
    public void setSwitchState(Boolean flag) {
        busy = flag;
    }

    @Override
    public ImageView getArrowView() {
        return ivGroupName;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llPutInfo;
    }

    @Override
    public TextView getFooterText() {
        return tvTicketExpresses;
    }

    @Override
    public void onScanStarted() {


    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({2131297128, 2131297235, 2131297333, 2131298348, 2131298465, 2131298153, 2131297420, 2131297212,
            2131297428, 2131297345, 2131297366, 2131297336, 2131298584, 2131298463, 2131297029, 2131298586, 2131298679,
            2131298412, 2131298774, 2131297057, 2131297722, 2131298761})
    public void onViewClicked(View view) {
        // Routes every bound click by view id; branches that return and those that break behave
        // the same, since nothing follows the switch.
        switch (view.getId()) {
            case R.id.iv_setting: {
                // The preview is paused before the scan-mode popup opens so no scan fires
                // underneath it.
                uiHandler.sendEmptyMessage(6);
                presenter.showScanModePopup(view);
                return;
            }
            case R.id.iv_video:
            case R.id.tv_title:
                Intent webIntent = new Intent(InStockScanActivity1.this, WebUrlActivity.class);
                webIntent.putExtra("title", "入库扫描操作说明");
                webIntent.putExtra("url", "https://help.example/Public/vues/video-yizhan/detial.html?id=1");
                startActivity(webIntent);
                break;
            case R.id.ll_scan_settings: {
                Intent intentSettings = new Intent(InStockScanActivity1.this, ScanSettingsActivity.class);
                // The "setting" extra of 1 is passed to the settings screen, whose result comes
                // back under request code 2.
                intentSettings.putExtra("setting", 1);
                startActivityForResult(intentSettings, 2);
                return;
            }
            case R.id.tv_modify_printing: {
                Intent intent1 = new Intent(InStockScanActivity1.this, BluetoothListActivity.class);
                startActivityForResult(intent1, 2);
                break;
            }

            case R.id.tv_modifyPost: {
                presenter.showModifyDialog();
                break;
            }
            case R.id.tv_revokePost: {
                // The revoke dialog asks whether to cancel this stock-in record; only "是" (yes)
                // calls editStageInfo with action 1 on the current post stage.
                new MessageDialog(this).showPlainMessage("温馨提示", "是否确定撤销这条入库信息?", "否", "是", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        presenter.editStageInfo(1, presenter.getPostStage(), false);
                    }
                }, new MessageDialog.CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, null);
                break;

            }
            case R.id.tv_role:
                presenter.openCustomerEdit();
                break;
            case R.id.ll_back:
            case R.id.ll_finish:
                handleBack();
                return;
            case R.id.tv_ticket_expresses: {
                // The label forwards to the spinner's own click handling with a null view to open
                // the express list.
                svExpressList.onClick(null);
                return;
            }
            case R.id.tv_get_privacy_mobile: {
                submitTicketNo();
                return;
            }

            case R.id.tv_look_pic:
                presenter.onImageClick();

                return;
            case R.id.ll_voiceInput:
                // Voice input only fills mobile numbers, so in landline mode the user is told to
                // type manually.
                if (!sbPhoneMode.isChecked()) {
                    showToast("固号模式只能手动输入", Gravity.CENTER);
                    return;
                }
                LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        String ticket = etTicketNo.getText().toString();
                        // Voice input needs a ticket number of 7 to 24 characters first; unlike
                        // submitTicketNo, this length is checked on the untrimmed text.
                        if (StringUtils.isEmpty(ticket) || ticket.length() < 7 || ticket.length() > 24) {
                            showToast("请先录入长度在7~24之间的运单号", Gravity.CENTER);
                            return;
                        }
                        presenter.startVoiceInput();
                    }

                    @Override
                    public void onDenied(List deniedList, String deniedPerms, boolean neverAsk) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPerms, neverAsk);

                    }
                });


                return;

            case R.id.ll_light:
                // Toggles the torch and swaps the label ("开灯" turn on, "关灯" turn off) and icon to
                // match the new state.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                    iv_light.setImageResource(R.drawable.icon_out_stock_light_open);
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                    iv_light.setImageResource(R.drawable.icon_out_stock_light_close);
                }
                return;

            case R.id.rl_express_label:
                presenter.loadDsAndLabels(true);
                return;
            case R.id.tv_Repeat_printing:
                presenter.printCurrent();
                return;
            case R.id.ll_scan_ble:
                // Bluetooth is only enabled when it is not connected; otherwise a toast says
                // Bluetooth is already on.
                if (!BluetoothUtils.isConnected()) {
                    BluetoothUtils.enableBluetooth(this);
                } else {
                    showToast("蓝牙已打开", Gravity.CENTER);
                }
                break;
            case R.id.ll_show_send_mode:
                presenter.openPickupCodeSettings(null);
                break;

            case R.id.ll_yzk_scan:
                // The decoded result of this capture screen comes back through the 4352 branch of
                // onActivityResult.
                Intent intent4 = new Intent(InStockScanActivity1.this, CaptureActivity.class);
                startActivityForResult(intent4, 4352);
                break;
            default:
                break;
        }
    }

}
