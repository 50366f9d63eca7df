/*
 * Runs a camera barcode scan for one user's parcels and feeds each recognized number to
 * PickupScanPresenter. initView opens the camera through ScanCameraManager with messageHandler as
 * its message target, then builds and sets up the presenter with this activity as its
 * PickupListView. Numeric barcodes get a watermarked photo saved and are passed to handleScan,
 * while other results send message 7 to resume scanning. onStart requests the camera permission.
 * onResume forces preview mode 2, starts the preview if the surface is ready and takes a wake
 * lock, and onPause stops the preview and releases the lock.
 */
package com.renrobex.station.ui.bdq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

import app.core.lib.permission.PermissionUtils;
import app.pickup.presenter.PickupScanPresenter;
import app.pickup.view.PickupListView;
import app.dialog.ConfirmDialog;
import app.util.PhoneUtils;
import app.util.ExpressMatcher;
import app.util.BluetoothPrinterHelper;
import app.util.ThreadUtils;
import app.util.ImageUtil;
import app.camera2.ScanResultListener;
import app.camera2.ScanCameraManager;
import app.camera2.WakeLockHelper;
import app.camera2.RecognizeResult;
import app.pickup.callback.PickupListScanCallback;

/**
 * Scan screen for one user's parcels. The mobile number passed from the list is returned as the
 * collection id, and PickupScanPresenter handles selection and creation.
 */
public class PickupListScanActivity extends BaseActivity implements ScanResultListener, PickupListView {
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.tv_create)
    public TextView tvCreate;

    private boolean pendingInit = true;
    private PickupScanPresenter ticketController;
    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_all_select)
    public TextView tvAllSelect;
    @BindView(R.id.tv_all_num)
    public TextView tvAllNum;
    @BindView(R.id.tv_ticket_expresses)
    public TextView tvTicketExpresses;
    @BindView(R.id.rl_list_header)
    public RelativeLayout rlListHeader;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;

    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;

    // Polls in the background until the preview is ready, then starts it on the UI thread.
    private void waitForPreviewReady() {
        // The loop also ends once preview is null, and the UI-thread step checks again, so a
        // cleared preview is skipped. An interrupt is only logged, and polling goes on every 50
        // ms.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                while(preview != null && !preview.isSurfaceReady()) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                PickupListScanActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (preview != null) {
                            preview.startPreview();
                        }

                    }
                });
            }
        });
    }

    /**
     * Public hook for starting the polling above. onResume only starts a preview whose surface is
     * already ready.
     */
    public void startPreviewWatcher() {
        waitForPreviewReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_list_scan;
    }

    @Override
    public void initView() {
        pendingInit = false;
        cameraHelper = BluetoothPrinterHelper.create(this);
        // messageHandler is already set here because field initializers run before initView. The
        // camera manager is given it as its message target.
        ScanCameraManager.start(this.getApplication(), this, "2", ScanPreviewMode.ScanPreviewMode2, messageHandler);
        // Clicks on create and select-all go straight to this presenter.
        ticketController = new PickupScanPresenter(this, this);
        ticketController.setup();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.tv_create, R.id.ll_back, R.id.tv_all_select,R.id.ll_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_create:
                ticketController.markSelected();
                break;
            case R.id.tv_all_select:
                ticketController.toggleSelectAll();
                break;
            case R.id.ll_light:
                // Toggles the shared camera's torch, after which the label shows the opposite
                // action. onPause resets the label to the turn-on text.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                }
                break;
        }

    }

    @Override
    public String getCollectionId() {
        // Returns the mobile extra set by PickupListActivity, or null when the screen was started
        // without it.
        return getIntent().getStringExtra("mobile");
    }

    @Override
    public void onDestroy() {
        refresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera preview and frees the wake lock while the screen is hidden. onResume
        // starts and takes them again.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera manager is reached as a shared current instance, so its mode is put back to
        // mode 2 if it differs on return.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode2) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode2);
        }
        // If the surface is not ready yet, nothing here starts the preview; startPreviewWatcher
        // covers that case.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }

        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks on every start, and the outcome goes to a PickupListScanCallback built with this
        // activity.
        PermissionUtils.request(this, new String[]{"android.permission.CAMERA"}, new PickupListScanCallback(this));
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!PickupListScanActivity.this.isFinishing()) {
                switch (msg.what) {
                    // Shows a dialog that back and outside touches cannot dismiss. Its only button
                    // closes the dialog and then the screen.
                    case 20171225:
                        ConfirmDialog dialog = new ConfirmDialog(PickupListScanActivity.this);
                        dialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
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
                        break;
                    // Resumes the scan only when the callback handler is not already running, so a
                    // repeated message has no effect. Code 6 below is the matching stop.
                    case 7:
                        if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().resumeScan();
                        }
                        break;
                    case 6:
                        if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().stopPreview();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public Activity getActivity() {
        return PickupListScanActivity.this;
    }

    @Override
    public TextView getTitleView() {
        return tvAllSelect;
    }

    @Override
    public void onScanStarted() {
    }


    @Override
    public void onScanResult(RecognizeResult result) {
        // A null result is ignored entirely, so no resume message is sent for it.
        if (result != null) {
            if (PhoneUtils.isNumeric(result.barcode)) {
                Bitmap bitmap = result.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Each scan writes the same file in the app's own pictures folder, so only the
                    // latest image is kept.
                    String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg";
                    saveBitmapToFile(result.bitmap, picPath, true);
                    String barCode = result.barcode;
                    // The watermark combines the barcode with the name ExpressMatcher returns for
                    // it, and is applied while the file is recompressed with rotation 0.
                    String matchedExpress = ExpressMatcher.matchExpress(barCode).getName();
                    String waterMark = ImageUtil.buildWatermarkText(barCode, matchedExpress);
                    ImageUtil.rotateAndCompressFile(picPath, 0, true, waterMark);
                }
                // The bitmap reference is dropped before the barcode goes to the presenter with 0
                // as its second argument. A missing or recycled bitmap skips the photo but still
                // hands over the barcode.
                result.bitmap = null;
                ticketController.handleScan(result.barcode, 0);
            } else {
                // A non-numeric code is not handed on; message 7 restarts recognition so scanning
                // continues.
                messageHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    /**
     * Set in initView and rebuilt on demand by getCallback while still null.
     */
    private BluetoothPrinterHelper.DialogHolder cameraHelper;

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        if (cameraHelper == null) {
            cameraHelper = BluetoothPrinterHelper.create(this);
        }
        return cameraHelper;
    }

    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public TextView getHintView() {
        return tvAllNum;
    }

    @Override
    public CompleteEditText getInputView() {
        return etTicketNo;
    }
}
