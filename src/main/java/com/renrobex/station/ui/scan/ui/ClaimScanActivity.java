/*
 * Runs a camera barcode-scanning screen that passes each accepted code to a ClaimScanPresenter,
 * and lends that presenter its widgets through the ClaimFormView getters. uiHandler is given to
 * ScanCameraManager.start and is also returned by getHandler, so one main-thread handler serves
 * the camera manager and the presenter for what codes 6, 7 and 20171225. onScanResult filters each
 * result, saves and watermarks the frame into one fixed file, recycles the bitmap, and hands the
 * code on. The lifecycle methods stop the preview and drop the wake lock on pause, and restore the
 * preview mode, preview and wake lock on resume.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.dialog.ConfirmDialog;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.stage.pull.ClaimScanPresenter;
import app.ui.view.contract.ClaimFormView;
import app.util.BluetoothPrinterHelper;
import app.util.EventBusHelper;
import app.util.ExpressMatcher;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.ThreadUtils;

import org.litepal.LitePal;

/**
 * 揽件扫描页面
 */
public class ClaimScanActivity extends BaseActivity implements
        ScanResultListener, ClaimFormView {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.ll_sendNoExplains)
    public LinearLayout llSendNoExplains;
    @BindView(R.id.ll_default_code)
    public LinearLayout llDefaultCode;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.tv_send_num)
    public TextView tvSendNum;
    @BindView(R.id.ll_again_code)
    public LinearLayout llAgainCode;
    @BindView(R.id.rl_top_dialog)
    public LinearLayout rlTopDialog;
    @BindView(R.id.tv_scan_list_num)
    public TextView tvScanListNum;
    @BindView(R.id.sb_camera)
    public SwitchButton sbCamera;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;
    @BindView(R.id.tv_sendNoTip)
    public TextView tvSendNoTip;
    @BindView(R.id.tv_send_no)
    public TextView tvSendNo;
    @BindView(R.id.tv_repeatPut)
    public TextView tvRepeatPut;
    @BindViews({R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_look_pic})
    public List<TextView> tvShowInfos;
    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.tv_groupName)
    public CircleView tvGroupName;
    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.tv_revokePost)
    public TextView tvRevokePost;
    @BindView(R.id.tv_look_pic)
    public TextView tvLookPic;
    @BindView(R.id.tv_modifyPost)
    public TextView tvModifyPost;
    @BindView(R.id.ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.tv_finish_scan)
    public TextView tvFinishScan;
    @BindArray(R.array.rules_num)
    public String[] sendModes;
    /**
     * Starts true and is set to false in initListener once the printer helper and camera manager
     * have been started.
     */
    private boolean isInitPending = true;
    private ClaimScanPresenter presenter;
    /**
     * Printer dialog helper created in initListener, rebuilt on demand by getCallback when null,
     * and released and cleared in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder scanHelper;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, the main thread; it is shared with the camera manager and the
     * presenter.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = ClaimScanActivity.this;
            // Drops any message that arrives once the screen is finishing, so no decoder call or
            // dialog runs against a closing activity.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 6: // pause decoding while it is running
                    // Each branch checks isRunning first, so a pause never goes to a stopped
                    // decoder and a resume never goes to one that is already running.
                    if (null != preview && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                case 7: // resume decoding when it is not running
                    if (null != preview && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                case 20171225: // camera initialisation failed
                    // The dialog cannot be dismissed by back or an outside touch; its only exit is
                    // the confirm button, which also closes this screen, while onCancel does
                    // nothing.
                    ConfirmDialog dialog = new ConfirmDialog(ClaimScanActivity.this);
                    dialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog cd) {
                            cd.dismiss();
                            ClaimScanActivity.this.finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog cd) {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_claim_scan;
    }

    @Override
    public void initView() {
        // Every click, scan result, back press and activity result below goes through this
        // presenter; the activity is passed both as its context and as its ClaimFormView.
        presenter = new ClaimScanPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initListener() {
        EventBusHelper.getInstance().register(this);
        llPutInfo.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        isInitPending = false;
        this.scanHelper = BluetoothPrinterHelper.obtain(this);
        // Starts scanning with this activity as the ScanResultListener and uiHandler for control
        // messages; onResume forces ScanPreviewMode7 back if the shared manager has since been set
        // to another mode.
        ScanCameraManager.start(getApplication(), this, "7",
                ScanPreviewMode.ScanPreviewMode7, uiHandler);
        // Limits the manually typed ticket number to 24 characters.
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; request code 23 makes the presenter reload the customer view, and
        // every other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 23:
                    presenter.refreshCustomerView();
                    break;
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanResult(RecognizeResult result) {
        // Locks on the activity, so two result callbacks can never write the shared
        // scan_ticket.jpg or touch the presenter at the same time.
        synchronized (this) {
            if (null == result) {
                return;
            }
            //判断图片识别结果过滤
            if (PhoneUtils.isValidCode(result.barcode)) {
                // The frame is saved only when a live bitmap is present; a valid code without a
                // bitmap is still handed to the presenter.
                if (result.bitmap != null && !result.bitmap.isRecycled()) {
                    String folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // Each accepted scan overwrites this one file, so only the newest frame is
                    // kept on disk.
                    final String path = folder + "/scan_ticket.jpg";
                    //Save
                    saveBitmapToFile(result.bitmap, path, true);
                    String ticketNo = result.barcode;
                    // The watermark text is built from the ticket number and the express company
                    // matched from that number, then passed with the saved path to
                    // ImageUtil.rotateAndCompressFile.
                    String expressCompanyName = ExpressMatcher.matchExpress(ticketNo).getName();
                    String text = ImageUtil.buildWatermarkText(ticketNo, expressCompanyName);
                    ImageUtil.rotateAndCompressFile(path, 0, true, text);
                    // The bitmap is recycled only after it has been written, and the field is
                    // nulled in both branches so nothing later touches a recycled bitmap.
                    result.bitmap.recycle();
                }
                result.bitmap = null;
                // This path always passes 0 as the second argument.
                presenter.onScanResult(result.barcode, 0);
            } else {
                uiHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the helper after release means a later getCallback builds a fresh one instead of
        // returning the released one.
        if (null != scanHelper) {
            scanHelper.release();
            this.scanHelper = null;
        }
        refresh();
        super.onDestroy();
        // Cleared after super.onDestroy, so nothing may call the presenter once the activity is
        // destroyed.
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is taken, so holding the key does not stack
        // exit prompts; the presenter decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the preview stops and the wake lock is released, and the torch
        // label goes back to its turn-on text.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ScanCameraManager instance is shared, so its preview mode is put back to
        // ScanPreviewMode7 before the preview restarts.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode7) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode7);
        }
        // Restarts only when the surface already exists; otherwise the polling task started from
        // onStart begins the preview once the surface is ready.
        if (null != preview && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera permission is checked on every start; once granted, a background task polls every
        // 50 ms until the preview surface is ready, then starts the preview on the UI thread.
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The loop also ends if preview becomes null, as after unbind clears it;
                        // the null check on the UI thread covers the same case before
                        // startPreview.
                        while (null != preview && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != preview) {
                                    preview.startPreview();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List deniedPermission, String message, boolean showDialog) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermission, message, showDialog);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_light, R.id.ll_sendNoExplains,
            R.id.ll_default_code, R.id.ll_again_code, R.id.rl_top_dialog,
            R.id.tv_revokePost, R.id.tv_look_pic, R.id.tv_modifyPost,
            R.id.tv_finish_scan, R.id.iv_groupName, R.id.tv_groupName, R.id.tv_role})
    public void onViewClicked(View view) {
        // Four header areas share the settings action, and the three customer views (arrow, circle
        // and role label) share the customer modify action.
        switch (view.getId()) {
            case R.id.ll_back:  //返回
                presenter.confirmExit();
                break;
            case R.id.ll_light:  //闪光灯
                // Torch state is read from the camera manager rather than from the label, and the
                // label is then set to the opposite action, e.g. torch on gives 关灯.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                }
                break;
            case R.id.ll_sendNoExplains:
            case R.id.ll_default_code:
            case R.id.ll_again_code:
            case R.id.rl_top_dialog:
                presenter.showClaimSettings();
                break;
            case R.id.iv_groupName:
            case R.id.tv_groupName:
            case R.id.tv_role:
                presenter.openCustomerModify();
                break;
            case R.id.tv_finish_scan:
                presenter.openScanList();
                break;
            case R.id.tv_look_pic:
                presenter.showImagePreview();
                break;
            case R.id.tv_revokePost:  //撤销
                presenter.removeClaim(1, null);
                break;
            case R.id.tv_modifyPost:
                presenter.showModifyDialog();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Each getter below returns the same bound view on every call, so the presenter can keep it
     * and update it directly.
     */
    @Override
    public CircleView getCircleView() {
        return this.tvGroupName;
    }

    @Override
    public LinearLayout getSummaryLayout() {
        return llDefaultCode;
    }

    @Override
    public LinearLayout getActionLayout() {
        return llAgainCode;
    }

    @Override
    public ImageView getImageView() {
        return ivImageShow;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbCamera;
    }

    @Override
    public ImageView getArrowView() {
        return ivGroupName;
    }

    @Override
    public CompleteEditText getInputAt(int i) {
        // Every index, 0 included, returns the single ticket number field.
        switch (i) {
            case 0:
                return etTicketNo;
        }
        return etTicketNo;
    }

    @Override
    public String[] getTitles() {
        return sendModes;
    }

    @Override
    public TextView getTitleView() {
        return tvRole;
    }

    @Override
    public TextView getTotalLabel() {
        return tvStorageNo;
    }

    @Override
    public TextView getStatusView() {
        return tvSendNum;
    }

    @Override
    public TextView getLabelAt(int i) {
        // The index follows the @BindViews order: 0 send number, 1 repeat put, 2 ticket number, 3
        // mobile, 4 look picture; other indices throw IndexOutOfBoundsException from List.get.
        return tvShowInfos.get(i);
    }

    @Override
    public ClaimBean getClaim() {
        // Queries the database for the first ClaimBean row on every call; LitePal returns null
        // when the table is empty.
        return LitePal.findFirst(ClaimBean.class);
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Rebuilds the helper when onDestroy or another path has cleared it, so callers get a
        // helper after onDestroy too.
        if (null == scanHelper) {
            this.scanHelper = BluetoothPrinterHelper.obtain(this);
        }
        return scanHelper;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public TextView getHintView() {
        return tvScanListNum;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return llPutInfo;
    }
}
