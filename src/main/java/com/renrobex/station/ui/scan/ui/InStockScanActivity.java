/*
 * Drives a camera scanning screen for recording incoming parcels: ScanCameraManager delivers
 * recognition results to onScanResult, which passes tracking numbers or barcodes to a
 * PutPostPresenter. The activity implements SettingsDetailView, so the presenter reaches labels,
 * inputs, spinners, switches and the message handler through the getters below instead of holding
 * the views itself. A Handler owned here pauses (6) or resumes (7) the scan preview and can show a
 * blocking failure dialog; the same handler is given to the camera manager and exposed to the
 * presenter. Results from settings, Bluetooth, camera and customer screens come back as presenter
 * calls, and lifecycle methods start and stop the preview, wake lock and printer helper.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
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

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.printer.BluetoothListActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.stage.pull.PutPostPresenter;
import app.ui.view.contract.SettingsDetailView;
import app.util.PhoneUtils;
import app.util.CameraUtils2;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.BluetoothUtils;
import app.util.ImageUtil;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.camera2.RecognizeResult;

import org.litepal.LitePal;

@Deprecated
public class InStockScanActivity extends BaseActivity implements SettingsDetailView, ScanResultListener {
    /**
     * Bundle key under which the pending camera photo Uri is kept across activity recreation; read
     * back in onRestoreInstanceState.
     */
    public static String restorePhotoKey = "EXTRA_RESTORE_PHOTO";
    private boolean firstLaunch = true;

    /**
     * ButterKnife routes clicks from every listed view to this method; the switch below dispatches
     * on the clicked view's id, and ids with no case fall through to default and do nothing.
     */
    @OnClick({2131297128, 2131297235, 2131297333, 2131298465, 2131298153, 2131297420, 2131298343, 2131297345,
        2131297366, 2131297336, 2131298584, 2131298463, 2131297029, 2131298586, 2131298679, 2131298412, 2131297057,
        2131297722})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_role: {
                presenter.openCustomerModify();
                break;
            }
            case R.id.ll_scan_settings: {
                Intent intent = new Intent(this, ScanSettingsActivity.class);
                intent.putExtra("setting", 1);
                // Request code 2 is also used for the printer list below, so both results land in
                // the same case of onActivityResult and go to presenter.onBluetoothResult.
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.iv_video: {
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "入库扫描操作说明");
                intent.putExtra("url", "https://courier.example/Public/vues/video-yizhan/detial.html?id=");
                startActivity(intent);
                break;
            }
            case R.id.ll_back:
            case R.id.tv_finish: {
                finish();
                break;
            }
            //手机号转语音
            case R.id.ll_voiceInput: {
                //只有手机模式可以调用
                if (sbPhoneMode.isChecked()) {
                    String ticketNo = etTicketNo.getText().toString();
                    // The ticket number must be 7 to 24 characters; 24 matches the length filter
                    // set in initListener. For example, "123456" (6 chars) shows the toast and
                    // returns from the whole method before voice input starts.
                    if (StringUtils.isEmpty(ticketNo) || ticketNo.length() < 7 || ticketNo.length() > 24) {
                        showToast("请先录入长度在7~24之间的运单号", Gravity.CENTER);
                        return;
                    }
                    presenter.startVoiceInput();
                } else {
                    showToast("固号模式只能手动输入", Gravity.CENTER);
                }
                break;
            }

            case R.id.ll_show_send_mode: {
                presenter.openPickupCodeSettings(null);
                break;
            }

            case R.id.tv_solidNumber: {
                presenter.submitStage();
                break;
            }
            //重复打印上一次
            case R.id.tv_Repeat_printing: {
                presenter.printCurrentStage();
                break;
            }

            case R.id.tv_modifyPost: {
                presenter.showModifyDialog();
                break;
            }

            case R.id.tv_modify_printing: {
                startActivityForResult(new Intent(this, BluetoothListActivity.class), 2);
                break;
            }

            case R.id.tv_revokePost: {
                new MessageDialog(this).showPlainMessage("温馨提示", "是否确定撤销这条入库信息?", "否", "是",
                    new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object object) {
                            // Runs only when the user confirms; it asks the presenter to edit the
                            // current stage with mode 1, while the cancel listener below does
                            // nothing.
                            presenterOf(InStockScanActivity.this).editStage(1, null, false);
                        }
                    }, new MessageDialog.CancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }, null
                );
                break;
            }

            case R.id.tv_look_pic: {
                presenter.onPhotoClick();
                break;
            }

            case R.id.ll_scan_ble: {
                // Asks the system to turn Bluetooth on only when it is off; when it is already on,
                // the user just gets a toast.
                if (!BluetoothUtils.isEnabled()) {
                    BluetoothUtils.requestEnable(this);
                } else {
                    showToast("蓝牙已打开", Gravity.CENTER);
                }
                break;
            }

            case R.id.iv_setting: {
                // Message 6 stops the preview before the scan mode popup opens; nothing here
                // resumes it.
                handler.sendEmptyMessage(6);
                presenter.showScanModePopup(view);
                break;
            }
            case R.id.rl_express_label: {
                presenter.loadDsAndLabels(true);
                break;
            }

            //闪光灯切换
            case R.id.ll_light: {
                // The label always names the next action: after the torch is switched on it reads
                // "关灯", and after it is switched off it reads "开灯".
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                }
                break;
            }
            default:
                break;
        }
    }

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_tip_phone)
    public TextView tvTipPhone;
    @BindView(R.id.sb_phoneMode)
    public SwitchButton sbPhoneMode;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.tv_groupName)
    public CircleView tvGroupName;
    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;
    @BindArray(R.array.rules_num1)
    public String[] rulesNum;
    @BindView(R.id.tv_devices_name)
    public TextView tvDevicesName;
    @BindView(R.id.tv_dskg)
    public TextView tvDskg;
    @BindView(R.id.rl_express_label)
    public RelativeLayout rlExpressLabel;
    @BindView(R.id.ll_exchange)
    public LinearLayout llBottom;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.et_send_no)
    public CompleteEditText etSendNo;
    @BindView(R.id.tv_express_label)
    public TextView tvExpressLabel;
    @BindView(R.id.tv_express_label1)
    public TextView tvExpressLabel1;
    @BindView(R.id.ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.tv_solidNumber)
    public TextView tvSolidNumber;
    @BindView(R.id.et_storage_no)
    public CompleteEditText etStorageNo;
    @BindView(R.id.et_phone)
    public CompleteEditText etPhone;
    @BindView(R.id.tv_ticket_expresses)
    public TextView tvTicketExpresses;
    @BindView(R.id.tv_Repeat_printing)
    public TextView tvRepeatPrinting;
    @BindView(R.id.tv_modifyPost)
    public TextView tvModifyPost;
    @BindView(R.id.tv_revokePost)
    public TextView tvRevokePost;
    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;
    @BindView(R.id.sv_send_mode)
    public NiceSpinner svSendMode;
    @BindView(R.id.sv_expressList)
    public NiceSpinner svExpressList;
    @BindView(R.id.tv_sendNoTip)
    public TextView tvSendNoTip;
    @BindView(R.id.ll_sendNoExplains)
    public LinearLayout llSendNoExplains;
    @BindView(R.id.iv_bluetooth)
    public ImageView ivBluetooth;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;

    @BindViews({R.id.tv_showList, R.id.tv_send_no, R.id.tv_repeatPut,
        R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_scanMode, R.id.tv_look_pic, R.id.tv_Repeat_printing})
    public List<TextView> tvShowInfos;
    @BindViews({R.id.tv_storage_no, R.id.tv_send_no_2})
    public List<TextView> tvSendNos;

    private UserInfoLitepal userInfo;
    private BluetoothPrinterHelper.DialogHolder printerHelper;
    private PutPostPresenter presenter;
    private boolean busy = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (InStockScanActivity.this == null || InStockScanActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 7:
                    // Resumes scanning only when the callback handler is idle, so a repeated 7 has
                    // no effect.
                    if (preview != null
                        && preview.getCallbackHandler() != null
                        && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                case 6:
                    // Stops the preview only while it is running, so a repeated 6 has no effect.
                    if (preview != null
                        && preview.getCallbackHandler() != null
                        && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                // Shows a dialog that cannot be cancelled or dismissed by touching outside; its
                // single confirm button dismisses it and closes the activity.
                case 20171225: {
                    ConfirmDialog confirmDialog = new ConfirmDialog(InStockScanActivity.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                        }

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();

                            finish();
                        }

                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();

                }
                break;
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Static accessor for an instance's presenter; it returns null once onDestroy has cleared the
     * field.
     */
    public static PutPostPresenter presenterOf(InStockScanActivity instance) {
        return instance.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_stock_scan;
    }

    @Override
    public void initListener() {
        // Caps ticket numbers at 24 characters, the same upper bound the voice-input check
        // enforces.
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        // When both extras are present, "repeatPut" takes precedence and "fast_storage" is not
        // checked.
        if (getIntent().hasExtra("repeatPut")) {
            tvFinish.setText("返回出库");
        } else if (getIntent().hasExtra("fast_storage")) {
            tvFinish.setText("返回极速入库");
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Returns the status bar height in pixels by looking up the platform's own dimension resource
     * by name.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // 获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 根据资源ID获取响应的尺寸值
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        firstLaunch = false;
        printerHelper = BluetoothPrinterHelper.create(this);

        // Registers this activity as the scan result listener and hands over the handler.
        // onScanResult drops results while presenter is still null, so any result that arrives
        // before the presenter is assigned below is ignored.
        ScanCameraManager.start(getApplication(), this, "2",
            ScanPreviewMode.ScanPreviewMode2, handler);
        svExpressList.setArrowColor(Color.WHITE);

        // The order of these items fixes the values getPosition returns: 1 for the first item
        // through 4 for the last.
        String[] dataSet = {"编号递增", "编号递减", "手机后四位", "单号后四位"};
        svSendMode.setItems(Arrays.asList(dataSet));

        // The presenter must exist before init, setupListeners and loadExpressList run, because
        // each call goes through this field.
        presenter = new PutPostPresenter(this, this);
        llPutInfo.setVisibility(View.GONE);

        presenter.init();
        presenter.setupListeners();
        presenter.loadExpressList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result, including a cancelled screen, is ignored here, so no case below
        // runs for it.
        if (resultCode != Activity.RESULT_OK) {
            //普通状态错误的话直接返回就好了
            return;
        }

        switch (requestCode) {
            case 222: {
                // Result of a scan screen; an empty or missing "scan_num" leaves the storage
                // dialog unchanged.
                String expressNo = data.getStringExtra("scan_num");
                if (!TextUtils.isEmpty(expressNo)) {
                    presenter.updateStorageDialog(expressNo);
                }
                break;
            }
            case 23: {
                presenter.updateCustomerInfo();
                break;
            }
            case 2: {
                presenter.onBluetoothResult(data);
                break;
            }
            // Reached only with RESULT_OK; the Bluetooth icon switches to the open state and a
            // printer connection is attempted.
            case 6: {
                ivBluetooth.setImageResource(R.drawable.ic_ble_open);
                presenter.connectPrinter();
                break;
            }

            // Camera photo result. The file is rebuilt from the last path segment of
            // CameraUtils2.photoUri inside the app's pictures directory. For example,
            // ".../Pictures/abc.jpg" becomes "<pictures>/abc.jpg".
            case 164: {
                Uri uriData = CameraUtils2.photoUri;
                if (uriData != null) {
                    // The preview is stopped while the photo is processed; each failure branch
                    // below sends 7 to resume it, while the successful upload path does not resume
                    // it here.
                    handler.sendEmptyMessage(6);

                    File uriIamge = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uriData.getPath()
                        .substring(uriData.getPath().lastIndexOf("/") + 1, uriData.getPath().length()));
                    if (uriIamge.exists()) {
                        String compressedPath = ImageUtil.compressImageFile(uriIamge.getAbsolutePath(), true, null);
                        // A null or blank path from the compressor counts as a failure: the
                        // presenter's photo id is cleared and scanning resumes.
                        if (compressedPath != null && !compressedPath.trim().isEmpty()) {
                            File compressedFile = new File(compressedPath);
                            if (compressedFile.exists()) {
                                presenter.uploadPhoto(compressedFile);
                            } else {
                                presenter.updateYid(null);
                                handler.sendEmptyMessage(7);
                            }
                        } else {
                            presenter.updateYid(null);
                            handler.sendEmptyMessage(7);
                        }
                    } else {
                        showToast("上传失败", Gravity.CENTER);
                        presenter.updateYid(null);
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // With no Uri, no stop message was sent above, so this branch clears the photo
                    // id without sending a resume message.
                    showToast("选取失败", Gravity.CENTER);
                    presenter.updateYid(null);
                }
                // Cleared on every path, so a later result or onSaveInstanceState cannot reuse a
                // stale photo Uri.
                CameraUtils2.photoUri = null;
                break;
            }
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Puts the saved Uri back into the static field; if the key was never saved, the field
            // becomes null.
            CameraUtils2.photoUri = savedInstanceState.getParcelable(restorePhotoKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the Uri only while a camera photo is pending, matching the restore above.
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(restorePhotoKey, CameraUtils2.photoUri);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera manager instance may be in another preview mode, so mode 2 is forced again on
        // every resume.
        ScanPreviewMode currentPreviewMode = ScanCameraManager.getCurrentInstance().getPreviewMode();
        ScanPreviewMode previewMode = ScanPreviewMode.ScanPreviewMode2;
        if (currentPreviewMode != previewMode) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(previewMode);
        }

        // 等待预览就绪后开始预览
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (preview == null || preview.isSurfaceReady()) {
                        break;
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (preview != null) {
                            preview.startPreview();
                        }
                    }
                });
            }
        });
        // The wake lock taken here is released in onPause, so the screen stays on only while this
        // activity is in front.
        WakeLockHelper.acquireWakeLock(this);
        //检查蓝牙
        if (BluetoothUtils.isEnabled()) {
            ivBluetooth.setImageResource(R.drawable.ic_ble_open);
        } else {
            ivBluetooth.setImageResource(R.drawable.ic_ble_close);
        }
        // Reloads the first stored user record on every resume so getUserInfo returns current
        // data.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public boolean isEnabled() {
        //根据是否有极速入库参数来判断
        return getIntent().hasExtra("fast_storage");
    }

    @Override
    public synchronized void onScanResult(RecognizeResult result) {
        if (presenter == null || busy) {
            return;
        }

        if (result != null) {
            if (result.bitmap != null && !result.bitmap.isRecycled()) {
                // Each frame bitmap is written to the same fixed path in the app's pictures
                // directory, and the result's reference to it is then dropped.
                String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg";
                saveBitmapToFile(result.bitmap, imagePath, true);
            }
            result.bitmap = null;
        } else {
            return;
        }

        // Priority order: a recognised express number wins; otherwise a numeric barcode; otherwise
        // the raw barcode. For example, with no express number and barcode "1234567890", the
        // second branch runs, and in phone mode it also starts voice input when the presenter is
        // not scanning for the mobile number and the phone field is still empty.
        if (PhoneUtils.isNotEmpty(result.expNumber)) {
            presenter.handleScanResult(result.expNumber, 0);
        } else if (PhoneUtils.isNumeric(result.barcode)) {
            presenter.handleScanResult(result.barcode, 0);

            if (!presenter.isScanMobile2() && sbPhoneMode.isChecked()) {
                String mobile = etPhone.getText().toString();
                if (!PhoneUtils.isNotEmpty(mobile)) {
                    presenter.startVoiceInput();
                }
            }
        } else {
            presenter.handleScanResult(result.barcode, 0);
        }
    }

    /**
     * 获取user信息
     */
    @Override
    public UserInfoLitepal getUserInfo() {
        // Before the first onResume has loaded userInfo, this queries the database on every call
        // without caching the result.
        return userInfo == null ? LitePal.findFirst(UserInfoLitepal.class) : userInfo;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes customer info each time the activity comes back from being stopped; skipped if
        // the presenter is already gone.
        if (presenter != null) presenter.updateCustomerInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停预览
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }


    @Override
    public void onDestroy() {
        // Teardown order: the printer helper is released, then the presenter's OCR helper, then
        // refresh and super. The presenter is cleared last, so later scan results return early and
        // getCallback would build a new helper.
        if (printerHelper != null) {
            printerHelper.release();
            printerHelper = null;
        }
        presenter.releaseOcrHelper();
        refresh();
        super.onDestroy();
        presenter = null;
    }

    @Override
    public CircleView getCircleView() {
        return tvGroupName;
    }

    @Override
    public TextView getLabelAt(int index) {
        // Index follows the tvShowInfos binding order: 0 is tv_showList through 7 is
        // tv_Repeat_printing.
        return tvShowInfos.get(index);
    }

    @Override
    public ImageView getArrowView() {
        return ivGroupName;
    }

    @Override
    public TextView getTitleView() {
        return tvRole;
    }

    @Override
    public TextView getDateView() {
        return tvDskg;
    }

    @Override
    public TextView getPhoneView() {
        return tvDevicesName;
    }

    @Override
    public TextView getRemarkView() {
        return tvExpressLabel1;
    }

    @Override
    public TextView getEmailView() {
        return tvExpressLabel;
    }

    @Override
    public RelativeLayout getContainer() {
        return rlPrintConfig;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Recreates the printer helper on demand, since onDestroy sets it to null.
        if (printerHelper == null) {
            printerHelper = BluetoothPrinterHelper.create(this);
        }
        return printerHelper;
    }

    @Override
    public ImageView getImageView() {
        return ivImageShow;
    }

    @Override
    public CompleteEditText getInputAt(int index) {
        // Maps input slots to fields: 0 and 1 have no field and return null, 2 is the ticket
        // number, 3 is the phone, and any other index is the storage number.
        switch (index) {
            case 0:
            case 1: {
                return null;
            }
            case 2: {
                return etTicketNo;
            }
            case 3: {
                return etPhone;
            }
            default: {
                return etStorageNo;
            }
        }
    }

    @Override
    public int getPosition() {
        // Converts the spinner's selected index to a 1-based mode; for example, "手机后四位" at index 2
        // gives 3.
        return svSendMode.getSelectIndex() + 1;
    }

    @Override
    public TextView getFieldAt(int index) {
        // Index 0 is tv_storage_no and 1 is tv_send_no_2, following the binding order.
        return tvSendNos.get(index);
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbPhoneMode;
    }

    @Override
    public SwitchButton getSecondarySwitch() {
        // Returns the same phone-mode switch as getSwitchButton.
        return sbPhoneMode;
    }

    @Override
    public void setSwitchState(Boolean state) {
        // While true, onScanResult ignores every incoming result until the presenter sets it back
        // to false.
        busy = state;
    }

    @Override
    public NiceSpinner getTypeSpinner() {
        return this.svSendMode;
    }

    @Override
    public NiceSpinner getSpinner() {
        return svExpressList;
    }

    @Override
    public RelativeLayout getBottomContainer() {
        return rlExpressLabel;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @OnCheckedChanged(R.id.sb_phoneMode)
    public void onCheckedChange(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.sb_phoneMode) {
            if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                // The phone field is cleared because the allowed characters and maximum length
                // change with the mode.
                etPhone.setText("");
            }

            // Mobile mode allows 11 characters from the mobile digit set and hides the
            // fixed-number submit button; fixed-line mode allows 12 characters from its own digit
            // set and shows it again. Voice input works only in the checked state.
            if (checked) {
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
        }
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getOptions() {
        // Rule labels bound from the rules_num1 array resource.
        return rulesNum;
    }
}
