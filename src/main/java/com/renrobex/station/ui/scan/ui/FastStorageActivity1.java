/*
 * Runs a fast stock-intake scanning screen. The camera recognizer reports each result through
 * onScanResult, which saves the captured frame and passes the parsed codes to a
 * StageEntryPresenter created in initView. The activity serves as that presenter's view: the
 * getter methods expose its bound widgets, and a shared Handler takes pause (6) and resume (7)
 * recognition requests. Lifecycle hooks start and stop the camera preview, the wake lock and the
 * light label. onActivityResult routes results from printer selection, photo capture, the
 * single-item scan screen and code capture back into the presenter. Every exit through back or the
 * finish buttons goes through confirmExit, which may ask about sending notifications first.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog3;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.printer.BluetoothListActivity;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.zxing.android.CaptureActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.stage.pull.StageEntryPresenter;
import app.ui.view.contract.UserInfoView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.BluetoothUtils;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.ThreadUtils;
import app.event.ExpressImageInfo;
import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.core.common.config.Constants;
import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class FastStorageActivity1 extends BaseActivity implements UserInfoView, ScanResultListener {
    /**
     * Request code for the single-item scan screen, which also receives it as the "fast_storage"
     * extra; results under this code update the presenter's exempt flag.
     */
    public static final int REQUEST_FAST_STORAGE = 1;
    /**
     * Bundle key under which onSaveInstanceState stores the pending camera photo Uri.
     */
    public static String  extraRestorePhoto  = "EXTRA_RESTORE_PHOTO";
    /**
     * getFieldAt indexes this list by position, so index 0 is the storage number view and index 1
     * is the send number view, in the order listed here.
     */
    @BindViews({R.id.tv_storage_no, R.id.tv_send_num})
    public List<TextView>   tvHeaderText;
    @BindView(R.id.tv_send_num)
    public TextView         tvSendNum;
    @BindView(R.id.preview)
    public Preview          preview;                  //扫描框
    @BindView(R.id.tv_storage_no)
    public TextView         tvStorageNo;
    @BindView(R.id.iv_groupName)
    public ImageView        ivGroupName;
    @BindView(R.id.tv_lightStatus)
    public TextView         tvLightStatus;            //灯光状态
    @BindView(R.id.iv_light)
    public ImageView        iv_light;                 //灯光状态icon
    @BindView(R.id.ll_putInfo)
    public LinearLayout     llPutInfo;
    @BindView(R.id.tv_dskg)
    public TextView         tvDskg;
    @BindView(R.id.tv_role)
    public TextView         tvRole;
    @BindView(R.id.iv_image_show)
    public ImageView        ivImageShow;              //拍照照片显示
    @BindView(R.id.ll_edit_info)
    public LinearLayout     llEditInfo;

    @BindView(R.id.tv_devices_name)
    public TextView         tvDevicesName;            //蓝牙设备
    @BindView(R.id.tv_express_label1)
    public TextView         tvExpressLabel1;
    @BindView(R.id.tv_express_label)
    public TextView         tvExpressLabel;
    @BindView(R.id.tv_Repeat_printing)
    public TextView         tvRepeatPrinting;
    @BindView(R.id.sv_expressList)
    public NiceSpinner      svExpressList;              //快递列表
    @BindView(R.id.rl_express_label)
    public RelativeLayout   rlExpressLabel;
    @BindView(R.id.ll_exchange)
    public LinearLayout     llBottom;
    @BindView(R.id.rl_Print_config)
    public RelativeLayout   rlPrintConfig;             //打印机配置
    @BindView(R.id.tv_modifyPost)
    public TextView         tvModifyPost;
    @BindView(R.id.ll_light)
    public LinearLayout     llLight;         //灯光按钮
    @BindView(R.id.tv_groupName)
    public CircleView       tvGroupName;
    @BindView(R.id.button_scan_yzk)
    public Button           button_scan_yzk;
    @BindView(R.id.iv_bluetooth)
    public ImageView        ivBluetooth;               //蓝牙连接状态
    @BindView(R.id.ll_back)
    public LinearLayout     llBack;
    @BindView(R.id.rl_title)
    public RelativeLayout   rlTitle;
    private StageEntryPresenter presenter;
    /**
     * getLabelAt indexes this list by position, so index 0 is the scan count view and index 6 is
     * the repeat printing view; that view is also bound separately as tvRepeatPrinting.
     */
    @BindViews({R.id.tv_scan_num, R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_look_pic, R.id.tv_Repeat_printing})
    public List<TextView>              tvShowInfos;
    /**
     * Printer dialog holder created in initView, recreated on demand by getCallback, and released
     * and cleared in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder scanHelper;
    @BindView(R.id.tv_revokePost)
    public TextView         tvRevokePost;
    /**
     * Not changed anywhere in this class, so getPosition returns 1.
     */
    private int index = 0;
    /**
     * Refreshed in each onResume; getUserInfo queries the database directly while this is still
     * null.
     */
    private UserInfoLitepal userInfo;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (FastStorageActivity1.this != null && !FastStorageActivity1.this.isFinishing()) {
                switch (msg.what) {
                    // Pauses recognition through the preview's callback handler; it is sent before
                    // a returned photo is processed.
                    case 6:
                        // 暂停识别
                        if (preview != null && preview.getCallbackHandler() != null) {
                            preview.getCallbackHandler().stopPreview();
                        }
                        break;
                    // Resumes recognition; it is sent after a scan is handled, when a logged-out
                    // scan is dropped, or when any photo step fails.
                    case 7:
                        // 恢复识别
                        if (preview != null && preview.getCallbackHandler() != null) {
                            preview.getCallbackHandler().resumeScan();
                        }
                        break;
                    // Initialization failure: the dialog cannot be cancelled or dismissed by
                    // touching outside it, so confirming it, which also closes this screen, is the
                    // only way out.
                    case 20171225:
                        ConfirmDialog dialog1 = new ConfirmDialog(FastStorageActivity1.this);
                        dialog1.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        dialog1.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }

                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                                FastStorageActivity1.this.finish();
                            }
                        });
                        dialog1.setCancelable(false);
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Static accessor used from the anonymous callbacks below; it returns null until initView has
     * created the presenter.
     */
    public static StageEntryPresenter getPresenter(FastStorageActivity1 fastStorageActivity1) {
        return fastStorageActivity1.presenter;
    }

    /**
     * Prompts only when the presenter reports stored items and the user has not turned the tip
     * off; otherwise it finishes at once.
     */
    private void confirmExit() {
        if (presenter != null && presenter.hasStoredItems() && !AppSettings.isNotifyTips()) {
            TipDialog3 tipDialog3 = new TipDialog3(this, "温馨提示", "入库结束，请发送通知消息", "稍后发送", "现在通知");
            tipDialog3.showDialog(new TipDialog3.TipDialog3Listener() {
                @Override
                public void onCancel(boolean notRemind) {
                    if (notRemind) {
                        AppSettings.setNotifyTips(true);
                    }
                    FastStorageActivity1.this.finish();
                }

                @Override
                public void onConfirm(boolean notRemind) {
                    if (notRemind) {
                        AppSettings.setNotifyTips(true);
                    }
                    // Opens the notification screen with type 0 before finishing, so the user
                    // lands there after this screen closes.
                    Intent intent = new Intent(FastStorageActivity1.this.getActivity(), SendNotificationActivity.class);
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
     * Shows a dialog that cannot be cancelled and whose confirm button closes the screen; it
     * returns early if the activity is already finishing.
     */
    private void showCameraFailDialog() {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts("", getString(R.string.fail_to_contect_camcard), "确定", "");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public CircleView getCircleView() {
        return tvGroupName;
    }

    /**
     * The presenter calls this after a scan is handled. It only resumes recognition; the widgets
     * are left as they are.
     */
    @Override
    public void clearForm() {
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onScanResult(RecognizeResult result) {
        if (result != null) {
            if (App.isLoggedIn()) {
                if (result.bitmap != null && !result.bitmap.isRecycled()) {
                    String localPath = getExternalFilesDir(Environment
                            .DIRECTORY_PICTURES)
                            .getAbsolutePath() + "/scan_ticket.jpg";
                    saveBitmapToFile(result.bitmap, localPath, true);
                    result.bitmap.recycle();
                }
                // The reference is cleared even when the bitmap was null or already recycled, so
                // the result no longer holds the frame.
                result.bitmap = null;
                ScanCodeBean code = new ScanCodeBean(result.expNumber, result.barcode);
                presenter.onBarcodeScanned(code);
            } else {
                handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public UserInfoLitepal getUserInfo() {
        // Prefers the copy cached in onResume and otherwise reads the first stored UserInfoLitepal
        // row.
        return userInfo == null ? LitePal.findFirst(UserInfoLitepal.class) : userInfo;
    }

    @Override
    public TextView getFieldAt(int index) {
        return tvHeaderText.get(index);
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
        llPutInfo.setVisibility(View.GONE);
        llEditInfo.setVisibility(View.GONE);
    }

    @Override
    public int getPosition() {
        return index + 1;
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
    public TextView getEmailView() {
        return tvExpressLabel;
    }

    @Override
    public void showDialog(String title, String errorMsg) {

    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Created on demand, so the presenter gets a holder even if it asks before initView or
        // after onDestroy has cleared it.
        if (scanHelper == null) {
            scanHelper = BluetoothPrinterHelper.obtain(this);
        }
        return scanHelper;
    }

    @Override
    public TextView getRemarkView() {
        return tvExpressLabel1;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void initView() {
        // The presenter takes this activity as both context and view and is set up in this
        // sequence. Most handlers in this class call it directly, so initView must run before
        // them.
        presenter = new StageEntryPresenter(this, this);
        presenter.init();
        presenter.bindSpinner();
        presenter.loadExpressList();
        // Makes sure the app's internal files folder exists before anything writes to it.
        String path = getFilesDir().getPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        scanHelper = BluetoothPrinterHelper.obtain(this);
    }

    @Override
    public void initData() {
    }

    /**
     * This mode and the code "8" below are passed together to ScanCameraManager.start in onResume.
     */
    public ScanPreviewMode getPreviewMode() {
        return ScanPreviewMode.ScanPreviewMode8;
    }

    public String getScanModeCode() {
        return "8";
    }

    @Override
    public RelativeLayout getBottomContainer() {
        return rlExpressLabel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // Marks the Bluetooth icon as connected before the presenter connects the
                    // printer.
                    ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
                    presenter.connectPrinter();
                    break;
                case 2:
                    // Request code 2 is used by both the printer list and the scan settings
                    // screen, so a result from either goes to reconnectPrinter.
                    presenter.reconnectPrinter(data);
                    break;
                case 164:
                    // Photo returned. Recognition is paused first. The file is then looked up in
                    // the app pictures folder by the part of CameraUtils2.photoUri's path after
                    // the last Constants.PATH_SEPARATOR. For example, a path ending in
                    // <separator>img1.jpg resolves to img1.jpg.
                    Logger.log("拍照返回");
                    handler.sendEmptyMessage(6);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri photoUri = CameraUtils2.photoUri;
                            if (photoUri != null) {
                                File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoUri.getPath().substring(photoUri.getPath().lastIndexOf(Constants.PATH_SEPARATOR) + 1));
                                if (photoFile.exists()) {
                                    PostStage stage = null;
                                    if (getPresenter(FastStorageActivity1.this) != null) {
                                        stage = getPresenter(FastStorageActivity1.this).currentStage();
                                    }
                                    // With no current stage the photo cannot be attached, so it is
                                    // deleted, the presenter's yid is cleared and scanning
                                    // resumes.
                                    if (stage == null) {
                                        photoFile.delete();
                                        getPresenter(FastStorageActivity1.this).setYid(null);
                                        handler.sendEmptyMessage(7);
                                    } else {
                                        Logger.log("拍照返回准备保存上传,yid:" + stage.getYid());
                                        // Compresses the photo with a watermark built from the
                                        // stage's ticket number and name, then uploads the
                                        // compressed file as type "1". Each failure branch below
                                        // clears yid and resumes scanning in the same way.
                                        String compressedImagePath = ImageUtil.compressImageFile(photoFile.getAbsolutePath(), true, ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
                                        if (compressedImagePath != null && !compressedImagePath.trim().isEmpty()) {
                                            File nf = new File(compressedImagePath);
                                            if (nf.exists()) {
                                                ImgUploadUtil.saveAndUpload(stage, nf.getName(), nf, "1", true);
                                            } else {
                                                getPresenter(FastStorageActivity1.this).setYid(null);
                                                handler.sendEmptyMessage(7);
                                            }
                                        } else {
                                            getPresenter(FastStorageActivity1.this).setYid(null);
                                            handler.sendEmptyMessage(7);
                                        }
                                    }
                                } else {
                                    showToast("上传失败", Gravity.CENTER);
                                    getPresenter(FastStorageActivity1.this).setYid(null);
                                    handler.sendEmptyMessage(7);
                                }
                            } else {
                                getPresenter(FastStorageActivity1.this).setYid(null);
                                handler.sendEmptyMessage(7);
                            }
                            // Cleared on every path, so a later return or onSaveInstanceState does
                            // not reuse this photo.
                            CameraUtils2.photoUri = null;
                            Logger.log("拍照返回结束");
                        }
                    });
                    break;
                case REQUEST_FAST_STORAGE:
                    // The exempt flag changes only when the single-item screen actually returned
                    // the "is_instock" extra.
                    if (data != null && data.hasExtra("is_instock")) {
                        presenter.setExemptFlag(data.getBooleanExtra("is_instock", false));
                    }
                    break;
                case 222:
                    data.getStringExtra("scan_num");
                    break;
                case 4352:
                    // 4352 equals 0x1100, the code used to launch CaptureActivity, so this
                    // receives its "codedContent" and passes it to onInputNumber. A null intent
                    // ends the method here.
                    if (data == null) {
                        return;
                    }
                    String content = data.getStringExtra("codedContent");
                    presenter.onInputNumber(content);
                    break;
                case 0x17:
                    // Refreshes the customer badge when that screen returns OK.
                    presenter.refreshCustomerBadge();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages and callbacks are dropped and the handler is nulled, so no pause, resume
        // or dialog message runs after destruction. The printer helper is then released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
        refresh();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press goes to confirmExit and is consumed; repeats
        // from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_storage;
    }

    @Override
    public void onPause() {
        // Stops the preview and releases the wake lock taken in onResume, and resets the light
        // label to its turn-on text.
        super.onPause();
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera manager on every resume, with this activity as result listener and
        // the shared handler. The preview starts here only if its surface is ready; otherwise the
        // waiting thread started in onStart starts it.
        ScanCameraManager.start(getApplication(), this,
                getScanModeCode(), getPreviewMode(),
                handler);
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);
        // The icon shows whether the Bluetooth adapter is enabled, not whether a printer is
        // connected.
        if (BluetoothUtils.isEnabled()) {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_connected);
        } else {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_unconnect);
        }
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pending photo Uri, if any, under extraRestorePhoto.
        super.onSaveInstanceState(outState);
        Uri photoUri = CameraUtils2.photoUri;
        if (photoUri != null) {
            outState.putParcelable(extraRestorePhoto, photoUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests camera permission on every start. When it is granted, a background thread
        // checks every 50 ms until the preview surface is ready or the preview is null, then
        // starts the preview on the UI thread. An interruption is only logged and the checking
        // goes on.
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (preview != null && !preview.isSurfaceReady()) { //等待预览界面就绪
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

            }

            @Override
            public void onDenied(List<String> list, String deniedContent, boolean needAppSetting) {
                // A denial shows a toast describing the denied permissions and whether app
                // settings are needed.
                PermissionDeniedToast.showDeniedToast(this, list, deniedContent, needAppSetting);
            }
        });
    }

    @OnClick({R.id.tv_modify_printing, R.id.tv_Repeat_printing,
            R.id.ll_finishScan, R.id.ll_back, R.id.ll_light, R.id.tv_look_pic, R.id.ll_show_send_mode,
            R.id.ll_switch_single, R.id.tv_modifyPost, R.id.ll_sendNoExplains,
            R.id.ll_des, R.id.tv_revokePost, R.id.rl_express_label, R.id.ll_scan_ble, R.id.tv_role,
            R.id.iv_video, R.id.button_scan_yzk, R.id.ll_manually_taking_pictures, 2131297841})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
            case R.id.ll_finishScan:
                confirmExit();
                break;
            case R.id.ll_light:
                // Toggles the torch from the current camera instance's state. The label and icon
                // then show the action the next tap will take, so turning the light on sets the
                // text to "关灯".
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
            case R.id.ll_switch_single:
                // Opens the single-item scan screen; its result comes back under
                // REQUEST_FAST_STORAGE.
                startActivityForResult(new Intent(this, InStockScanActivity1.class).putExtra("fast_storage", REQUEST_FAST_STORAGE), REQUEST_FAST_STORAGE);
                break;
            case R.id.tv_modify_printing:
                startActivityForResult(new Intent(this, BluetoothListActivity.class), 2);
                break;
            case R.id.tv_role:
                presenter.openNotifyCustomer();
                break;
            case R.id.tv_look_pic:
                presenter.onImageClick();
                break;
            case R.id.tv_Repeat_printing:
                presenter.printCurrentStage();
                break;
            case R.id.rl_express_label:
                presenter.loadDsAndLabels(true);
                break;
            case R.id.ll_show_send_mode:
                presenter.openPickupCodeSettings(null);
                break;
            case R.id.tv_modifyPost:
                presenter.showModifyPutPostDialog();
                break;
            case R.id.ll_sendNoExplains:
                intent = new Intent(this, ScanSettingsActivity.class);
                intent.putExtra("setting", 2);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_revokePost:
                // Asks for confirmation before revoking; "是" calls modifyStage2 with 1 and the
                // presenter's current stage, and "否" does nothing.
                new MessageDialog(this).showPlainMessage("温馨提示", "是否确定撤销这条入库信息?", "否", "是", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        getPresenter(FastStorageActivity1.this).modifyStage2(1, getPresenter(FastStorageActivity1.this).currentStage(), false);
                    }
                }, new MessageDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, null);

                break;
            case R.id.ll_des:
                intent = new Intent(this, FastUrlActivity.class);
                // Opens the fast-storage help page with is_hide set to 1.
                intent.putExtra("url", String.format(Locale.CHINA, "https://station.example/Public/help/fastPush.html?is_hide=%d", 1));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_scan_ble:
                // Asks to enable Bluetooth only when it is off; otherwise it shows a toast that it
                // is already on.
                if (!BluetoothUtils.isEnabled()) {
                    BluetoothUtils.enable(this);
                } else {
                    showToast("蓝牙已打开", Gravity.CENTER);
                }
                break;
            case R.id.iv_video:
                intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "极速入库操作说明");
                intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=26");
                startActivity(intent);
                break;
            case R.id.button_scan_yzk:
                Intent intent2 = new Intent(this, CaptureActivity.class);
                // 0x1100 is 4352, so the captured code comes back through that case in
                // onActivityResult.
                startActivityForResult(intent2, 0x1100);
                break;
            case R.id.ll_manually_taking_pictures:
                presenter.takePhoto();
                break;
        }
    }

    @Override
    public void onScanStarted() {

    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void ossImgHaveUpload(ExpressImageInfo imgInfo) {
        if (imgInfo != null) {
            if (imgInfo.getType() == 2) {
                presenter.setRemark(imgInfo.getPicturePath());
                presenter.showStageImage(imgInfo.getPicturePath(), true);
            } else if (imgInfo.getType() == 3) {
                presenter.showStageImage(imgInfo.getPicturePath(), false);
            }
        }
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
    public ImageView getImageView() {
        return ivImageShow;
    }

    @Override
    public ImageView getArrowView() {
        return ivGroupName;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llPutInfo;
    }

    /**
     * This screen has no name or address field, so both getters return null.
     */
    @Override
    public TextView getNameView() {
        return null;
    }

    @Override
    public TextView getAddressView() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setEditable(boolean editable) {

    }
}
