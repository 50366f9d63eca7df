/*
 * Runs a camera scanning screen for storing parcels. It binds its views and hands them to a
 * FastStoragePresenter through the FastStorageView getters, and it takes decoded codes through
 * ScanCallback. Each scan in onTicketReady saves the frame image, frees its bitmap and passes a
 * ScanCodeBean to the presenter, unless the storage dialog is showing. onResume starts the camera,
 * preview and scan listener, and onPause stops them. messageHandler lets any code stop or resume
 * the preview on the main thread. Results from other screens come back through onActivityResult
 * and go to the presenter by request code.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.FastStorageDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.printer.BluetoothListActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CircleView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import lib.station.core.scanner.CameraManager;
import lib.station.core.scanner.ScanCallback;
import lib.station.core.scanner.ScanListenerManager;
import lib.station.core.scanner.ScanResult;
import lib.station.core.ui.dialog.ConfirmDialog;
import lib.station.core.ui.scan.contract.FastStorageView;
import lib.station.core.ui.scan.presenter.FastStoragePresenter;
import app.util.BluetoothUtils;
import lib.station.common.util.ImageUtils;
import lib.station.core.util.PhotoUtils;
import lib.station.core.util.PrintUtils;
import app.util.ThreadUtils;

import org.litepal.LitePal;

/**
 * The one instance is both the presenter's view and the scanner's listener, so the presenter
 * drives these views and scan results arrive here.
 */
@Deprecated public class FastStorageActivity extends BaseActivity implements FastStorageView, ScanCallback {

    /**
     * Key that onSaveInstanceState uses to store the pending camera photo Uri. It is public,
     * static and not final, so any code can read or replace it.
     */
    public static String restorePhotoExtra = "EXTRA_RESTORE_PHOTO";

    @BindView(R.id.iv_light) public ImageView iv_light;
    @BindView(R.id.ll_back) public LinearLayout llBack;
    @BindView(R.id.ll_light) public LinearLayout llLight;
    @BindView(R.id.ll_putInfo) public LinearLayout llPutInfo;
    @BindView(R.id.ll_edit_info) public LinearLayout llEditInfo;
    @BindView(R.id.tv_storage_no) public TextView tvStorageNo;
    @BindView(R.id.tv_send_num) public TextView tvSendNum;
    /**
     * Holds the same two views as tvStorageNo and tvSendNum, in that order, so getHeaderText(0) is
     * the storage number and getHeaderText(1) is the send number.
     */
    @BindViews({R.id.tv_storage_no, R.id.tv_send_num}) public List<TextView> tvHeaderText;
    @BindView(R.id.preview) public Preview preview;
    @BindView(R.id.tv_groupName) public CircleView tvGroupName;
    @BindView(R.id.iv_bluetooth) public ImageView ivBluetooth;
    @BindView(R.id.tv_role) public TextView tvRole;
    @BindView(R.id.tv_dskg) public TextView tvDskg;
    @BindView(R.id.sv_expressList) public NiceSpinner svExpressList;
    @BindView(R.id.iv_groupName) public ImageView ivGroupName;
    @BindView(R.id.rl_express_label) public RelativeLayout rlExpressLabel;
    @BindView(R.id.tv_express_label) public TextView tvExpressLabel;
    @BindView(R.id.tv_express_label1) public TextView tvExpressLabel1;
    @BindView(R.id.tv_devices_name) public TextView tvDevicesName;
    @BindView(R.id.rl_Print_config) public RelativeLayout rlPrintConfig;
    @BindView(R.id.ll_exchange) public LinearLayout llBottom;
    @BindView(R.id.tv_lightStatus) public TextView tvLightStatus;
    /**
     * The list order sets the index for getShowInfoText: 0 is tv_scan_num and 6 is
     * tv_Repeat_printing, which is also bound on its own as tvRepeatPrinting.
     */
    @BindViews({R.id.tv_scan_num, R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_look_pic, R.id.tv_Repeat_printing}) public List<TextView> tvShowInfos;
    @BindView(R.id.iv_image_show) public ImageView ivImageShow;
    @BindView(R.id.tv_modifyPost) public TextView tvModifyPost;
    @BindView(R.id.tv_revokePost) public TextView tvRevokePost;
    @BindView(R.id.tv_Repeat_printing) public TextView tvRepeatPrinting;

    private UserInfoLitepal userInfo;
    private PrintUtils.PrintHelper printHelper;
    private FastStoragePresenter presenter;
    private FastStorageDialog storageDialog;
    /**
     * onResume sets this to true and onPause sets it to false. The background thread that waits
     * for the preview checks it, so the preview is not started after the screen has been paused.
     */
    private boolean isScreenResumed;

    /**
     * Static access to the presenter, used by the revoke dialog's anonymous listener.
     */
    public static FastStoragePresenter getPresenter(FastStorageActivity context) {
        return context.presenter;
    }

    /**
     * 显示连接相机失败对话框
     */
    private void showConnectFailDialog() {
        // Does not attach a dialog to an activity that is already closing.
        if (isFinishing()) return;

        ConfirmDialog dialog = new ConfirmDialog(FastStorageActivity.this);
        dialog.setContent("", getString(R.string.fail_to_contect_camcard), "确定", "");
        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                FastStorageActivity.this.finish();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        // The dialog cannot be dismissed by back or by an outside tap, so the only way out is
        // confirm, which closes the screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Created during field setup on the main thread, so messages run there. Code 6 stops the
     * preview, code 7 resumes scanning, and the third code shows a blocking dialog. Any message
     * that arrives while the activity is finishing is ignored.
     */
    @SuppressLint("HandlerLeak") public Handler messageHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (FastStorageActivity.this != null && !FastStorageActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 6:
                        // Each branch checks preview and its callback handler for null, because a
                        // message can arrive before the preview is set up.
                        if (preview != null && preview.getCallbackHandler() != null) {
                            preview.getCallbackHandler().stopPreview();
                        }
                        break;
                    case 7:
                        if (preview != null && preview.getCallbackHandler() != null) {
                            preview.getCallbackHandler().resumeScan();
                        }
                        break;
                    case 20171225://初始化失败
                        // Works the same way as showConnectFailDialog: it cannot be cancelled, and
                        // confirming closes the screen.
                        ConfirmDialog dialog = new ConfirmDialog(FastStorageActivity.this);
                        dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                                FastStorageActivity.this.finish();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                }
            }
        }
    };

    @Override public CircleView getGroupNameView() {
        return tvGroupName;
    }

    @Override public NiceSpinner getExpressListSpinner() {
        return svExpressList;
    }

    @Override public TextView getShowInfoText(int index) {
        // The index follows the @BindViews order on tvShowInfos, so valid values are 0 to 6. Any
        // other value makes List.get throw IndexOutOfBoundsException.
        return tvShowInfos.get(index);
    }

    @Override public PrintUtils.PrintHelper getPrintHelper() {
        // Creates the helper lazily if it is null. initView also creates one up front, and
        // onDestroy releases it and sets it back to null.
        if (printHelper == null) {
            printHelper = PrintUtils.create(this);
        }
        return printHelper;
    }

    @Override public Handler getHandler() {
        return messageHandler;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_fast_storage;
    }

    @Override public TextView getDskgText() {
        return tvDskg;
    }

    @Override public TextView getExpressLabelText1() {
        return tvExpressLabel1;
    }

    @Override public TextView getExpressLabelText() {
        return tvExpressLabel;
    }

    @Override public TextView getRoleText() {
        return tvRole;
    }

    @Override public TextView getDevicesNameText() {
        return tvDevicesName;
    }

    @Override public RelativeLayout getPrintConfigLayout() {
        return rlPrintConfig;
    }

    @Override public void hideInfoLayouts() {
        llPutInfo.setVisibility(View.GONE);
        llEditInfo.setVisibility(View.GONE);
    }

    @Override public LinearLayout getPutInfoLayout() {
        return llPutInfo;
    }

    @Override public ImageView getImageShowView() {
        return ivImageShow;
    }

    @Override public ImageView getGroupIconView() {
        return ivGroupName;
    }

    @Override public RelativeLayout getExpressLabelLayout() {
        return rlExpressLabel;
    }

    @Override public UserInfoLitepal getUserInfo() {
        // Before onResume has loaded userInfo, this queries the first stored UserInfoLitepal row.
        // The result is not cached, so every call before then runs the query again.
        return userInfo == null ? LitePal.findFirst(UserInfoLitepal.class): userInfo;
    }

    @Override public TextView getHeaderText(int index) {
        return tvHeaderText.get(index);
    }

    private int storageIndex = 0;

    /**
     * Returns one more than storageIndex, so it gives 1 while storageIndex is 0.
     */
    @Override public int getNextIndex() {
        return storageIndex + 1;
    }

    /**
     * The frame is saved before recycle() because a recycled bitmap can no longer be drawn or
     * compressed. The bitmap is then recycled and the field set to null so the ScanResult does not
     * hold pixel memory. Only the code and type go to the presenter.
     */
    @Override public void onTicketReady(ScanResult ticket) {
        if (ticket == null) return;
        if (ticket.bitmap != null && !ticket.bitmap.isRecycled()) {
            // Every scan writes to the same file name, so each frame replaces the one before it.
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "scan_ticket.jpg";
            saveBitmap(ticket.bitmap, path, true);
        }
        if (ticket.bitmap != null) {
            ticket.bitmap.recycle();
        }
        ticket.bitmap = null;
        ScanCodeBean scanBean = new ScanCodeBean(ticket.code, ticket.type);
        // Scans that arrive while the storage dialog is open are dropped. If no dialog was ever
        // created, the scan always goes to the presenter.
        if (storageDialog != null) {
            if (!storageDialog.isShowing()) {
                presenter.onScanCode(scanBean);
            }
        } else {
            presenter.onScanCode(scanBean);
        }
    }

    @Override public void onResumeScan() {
        // Uses a message instead of calling resumeScan directly, so the scanner resumes on the
        // main thread even when this is called from elsewhere.
        messageHandler.sendEmptyMessage(7);
    }

    @Override public void initView() {
        // The presenter must exist before its setup calls run, and initViews runs before
        // loadConfig and loadData.
        presenter = new FastStoragePresenter(this, this);
        presenter.initViews();
        presenter.loadConfig();
        presenter.loadData();
        // Creates the app's internal files directory if it is missing, before anything writes
        // there.
        String path = getFilesDir().getPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        printHelper = PrintUtils.create(this);
    }

    @Override public void initData() {

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled result for any request code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2 is used both for the scan settings screen and for the printer
                // list, so both results go to handleResult.
                case 2:
                    presenter.handleResult(data);
                    break;
                case 6:
                    // Shows Bluetooth as on, then tries to connect the printer.
                    ivBluetooth.setImageResource(R.drawable.ic_ble_open);
                    presenter.connectPrinter();
                    break;
                case 164:
                    // Stops the preview while the photo is handled. Each failure path calls
                    // handlePhoto(null) and sends 7 to resume scanning. The success path starts
                    // uploadPhoto and does not resume scanning here.
                    messageHandler.sendEmptyMessage(6);
                    final Uri uri = PhotoUtils.photoUri;
                    if (uri != null) {
                        // Looks up the file by the last path segment of the Uri inside the app's
                        // Pictures directory. For example, a Uri path "/a/b/p1.jpg" maps to
                        // "p1.jpg" there.
                        File oldFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                        if (!oldFile.exists()) {
                            showToast("上传失败", 17);
                            presenter.handlePhoto(null);
                            messageHandler.sendEmptyMessage(7);
                        } else {
                            String resultPath = ImageUtils.compress(oldFile.getAbsolutePath(), true, null);
                            // Treats a null or blank path from compress as a failure, the same as
                            // a missing file.
                            if (resultPath == null || resultPath.trim().isEmpty()) {
                                presenter.handlePhoto(null);
                                messageHandler.sendEmptyMessage(7);
                            } else {
                                File newFile = new File(resultPath);
                                if (newFile.exists()) {
                                    presenter.uploadPhoto(newFile);
                                } else {
                                    presenter.handlePhoto(null);
                                    messageHandler.sendEmptyMessage(7);
                                }
                            }
                        }
                    } else {
                        presenter.handlePhoto(null);
                        messageHandler.sendEmptyMessage(7);
                    }
                    // Clears the shared Uri so a later result or onSaveInstanceState does not pick
                    // up this photo again.
                    PhotoUtils.photoUri = null;
                    break;
                case 23:
                    presenter.reloadSettings();
                    break;
                case 222:
                    String scanNum = data.getStringExtra("scan_num");
                    // Sets the scanned number only if it is non-empty and the storage dialog is
                    // still open, so a late result with no dialog open is dropped.
                    if (!TextUtils.isEmpty(scanNum) && storageDialog != null && storageDialog.isShowing()) {
                        storageDialog.setScanNum(scanNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removes pending messages and sets the handler to null so no queued 6, 7 or failure
        // message runs after destroy.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (printHelper != null) {
            // Releases the printer helper and clears it, so getPrintHelper would create a new one
            // if it were called again.
            printHelper.release();
            printHelper = null;
        }
        cleanUp();
        System.gc();
    }

    @Override public void onPause() {
        super.onPause();
        // Cleared first so the background preview-start thread sees the pause and does not call
        // start.
        isScreenResumed = false;
        preview.stop();
        // Unregisters scan delivery while paused. onResume registers it again, so registration
        // stays paired with the screen's visible lifetime.
        ScanListenerManager.unregister();
        // Resets the light label to "开灯" because the camera stops here. The label then matches the
        // state onResume starts from.
        tvLightStatus.setText("开灯");
    }

    @Override public void onResume() {
        super.onResume();
        isScreenResumed = true;
        // Passes messageHandler so the camera code can post the preview-control and failure
        // messages handled above.
        CameraManager.init(getApplication(), this, "8", ScanPreviewMode.ScanPreviewMode8, messageHandler);
        // Polls every 50 ms until the preview is ready or preview is null, with no time limit. It
        // then starts the preview on the UI thread only if the screen is still resumed, because
        // the user may have left while it waited.
        ThreadUtils.execute(new Runnable() {
            @Override public void run() {
                // 等待预览就绪后再启动
                while (preview != null) {
                    if (preview.isReady()) {
                        break;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (preview != null && isScreenResumed) {
                            preview.start();
                        }
                    }
                });
            }
        });
        ScanListenerManager.register(this);
        // Updates the Bluetooth icon on every resume, since the adapter may have been turned on or
        // off while the screen was hidden.
        if (BluetoothUtils.isEnabled()) {
            ivBluetooth.setImageResource(R.drawable.ic_ble_open);
        } else {
            ivBluetooth.setImageResource(R.drawable.ic_ble_close);
        }
        // Refreshes the cached user so getUserInfo stops querying on each call.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Uri uri = PhotoUtils.photoUri;
        if (uri != null) {
            // Stores the photo Uri only when a capture is pending, so it can be restored if the
            // activity is recreated while the camera app is open.
            outState.putParcelable(restorePhotoExtra, uri);
        }
    }

    /**
     * Lists the raw view ids. A switch case below runs only if its view's id is in this list.
     */
    @OnClick({2131296982, 2131297036, 2131297617, 2131297883, 2131297182, 2131297064, 2131297214, 2131297096,
            2131297084, 2131297194, 2131297238, 2131298303, 2131298191, 2131298305, 2131298140, 2131296923, 2131298193,
            2131297500}) public void onViewClicked(View view) {
        // Each case matches an R.id constant, and ll_back and ll_finishScan share the close
        // action.
        switch (view.getId()) {
            case R.id.iv_video:
                Intent intent2 = new Intent(FastStorageActivity.this, WebUrlActivity.class);
                intent2.putExtra("title", "极速入库操作说明");
                intent2.putExtra("url", String.format("https://app.example/Public/vues/videoPrint/index.html?type=6", Integer.valueOf(3)));
                startActivity(intent2);
                break;
            case R.id.ll_back:
            case R.id.ll_finishScan: // 关闭
                finish();
                break;
            case R.id.ll_scan_ble: // 蓝牙
                if (!BluetoothUtils.isEnabled()) {
                    // Turns Bluetooth on only when it is off. Otherwise a toast says it is already
                    // on.
                    BluetoothUtils.enable(this);
                } else {
                    showToast("蓝牙已打开", 17);
                }
                break;
            case R.id.ll_show_send_mode: // 寄件方式
                presenter.showSendModeDialog(null);
                break;
            case R.id.ll_sendNoExplains: // 设置
                intent2 = new Intent(this, ScanSettingsActivity.class);
                intent2.putExtra("setting", 2);
                // Uses request code 2 so the settings result goes to presenter.handleResult.
                startActivityForResult(intent2, 2);
                break;
            case R.id.rl_express_label: // 运单样式
                presenter.showExpressLabelDialog(true);
                break;
            case R.id.ll_light: // 开灯
                // Toggles the torch from its current state and sets the label to the next action:
                // "关灯" after turning it on, "开灯" after turning it off.
                if (CameraManager.getInstance().isLightOn()) {
                    CameraManager.getInstance().setLight(false);
                    tvLightStatus.setText("开灯");
                } else {
                    CameraManager.getInstance().setLight(true);
                    tvLightStatus.setText("关灯");
                }
                break;
            case R.id.tv_modifyPost:
                presenter.modifyPost();
                break;
            case R.id.tv_role:
                presenter.selectRole();
                break;
            case R.id.tv_revokePost: // 撤销
                MessageDialog dialog = new MessageDialog(this);
                // Asks for confirmation first. Only "是" calls revokePost, and "否" does nothing.
                dialog.showMessage("温馨提示", "是否确定撤销这条入库信息?", "否", "是", new MessageDialog.OnConfirmListener() {
                    @Override public void onConfirm(Object obj) {
                        FastStorageActivity.getPresenter(FastStorageActivity.this).revokePost(1, null, false);
                    }
                }, new MessageDialog.OnCancelListener() {
                    @Override public void onCancel() {

                    }
                }, null);
                break;
            case R.id.ll_des:
                intent2 = new Intent(this, FastUrlActivity.class);
                intent2.putExtra("url", String.format(Locale.CHINA, "https://app.example/Public/help/fastPush.html?is_hide=%d", Integer.valueOf(1)));
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.tv_look_pic: // 查看图片
                presenter.showPicture();
                break;
            case R.id.tv_Repeat_printing: // 重复打印
                presenter.reprint();
                break;
            case R.id.tv_modify_printing: // 修改打印机
                // Uses request code 2, the same code as the settings screen, so its result also
                // goes to presenter.handleResult.
                startActivityForResult(new Intent(this, BluetoothListActivity.class), 2);
                break;
            case R.id.ll_switch_single:
                intent2 = new Intent(this, InStockScanActivity.class);
                // Opens the single-scan screen with fast_storage set to 1, so the target screen
                // can tell it was opened from here.
                intent2.putExtra("fast_storage", 1);
                startActivity(intent2);
                break;
            case R.id.ll_manually_taking_pictures:
                // Manual capture goes through the presenter. Its result comes back as request code
                // 164 and is handled above.
                presenter.takePicture();
                break;
            default:
                break;
        }
    }

    /**
     * The loading hooks from FastStorageView do nothing here, so no progress is shown while the
     * presenter loads.
     */
    @Override public void onStartLoading() {

    }

    @Override public void onFinishLoading() {

    }

    /**
     * Gives the presenter this activity for its Android calls, such as starting screens or showing
     * dialogs.
     */
    @Override public Activity getActivity() {
        return this;
    }

}
