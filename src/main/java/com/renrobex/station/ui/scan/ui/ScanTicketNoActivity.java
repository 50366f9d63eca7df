/*
 * A camera screen that reads scanned ticket numbers and hands new ones to a ScanStagePresenter,
 * which manages the list in rv_dataList. initView creates the presenter and starts
 * ScanCameraManager with uiHandler, and recognized results come back through onScanResult.
 * uiHandler's messages resume or pause the preview's callback handler, or show an initialization
 * error dialog. onStart requests the camera permission and starts the preview once its surface is
 * ready, and onResume and onPause start and stop the preview along with a wake lock. Leaving
 * through back or either close button goes through presenter.finishWithResult.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.Preview;

import java.util.List;

import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.RecognizeResult;
import app.camera2.WakeLockHelper;
import app.dialog.ConfirmDialog;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.stage.pull.ScanStagePresenter;
import app.ui.view.contract.HintListView;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;

public class ScanTicketNoActivity extends BaseActivity implements HintListView, ScanResultListener {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;


    /**
     * Created in initView and nulled in onDestroy. onBackPressed, onClick and onScanResult use it
     * without a null check, so they rely on initView having run.
     */
    private ScanStagePresenter presenter;
    /**
     * Created in initView, then released and nulled in onDestroy. onScanResult calls prompt(0) on
     * it after a successful query.
     */
    private BluetoothPrinterHelper.DialogHolder scanHelper;
    private boolean firstLoad = true;

    //UI控制
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // the main thread, so every case below runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped, so nothing touches
            // the preview or opens a dialog on a closing screen.
            if (ScanTicketNoActivity.this == null || ScanTicketNoActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Resumes scanning only when the callback handler exists and is not already
                // running, so repeated 7 messages are harmless.
                case 7:
                    if (preview == null) break;
                    if (preview.getCallbackHandler() == null) break;
                    if (preview.getCallbackHandler().isRunning()) break;
                    preview.getCallbackHandler().resumeScan();
                    break;
                // Message 6 pauses the callback handler. While a 6 is still queued, onScanResult
                // adds no barcode.
                case 6:
                    if (preview == null) break;
                    if (preview.getCallbackHandler() == null) break;
                    if (preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                // Shows a dialog that cannot be cancelled. Its only action dismisses the dialog
                // and finishes the activity.
                case 20171225:
                    ConfirmDialog dialog = new ConfirmDialog(ScanTicketNoActivity.this);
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
            }
        }
    };

    /**
     * Gives the presenter the list and the hint text through the HintListView contract.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    /**
     * Left empty because this screen shows no loading indicator of its own.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public TextView getHintView() {
        return tvNumber;
    }

    @Override
    public void initView() {
        // The presenter must exist before start2 hands uiHandler to the camera, because scan
        // results go to onScanResult, which uses presenter.
        presenter = new ScanStagePresenter(ScanTicketNoActivity.this, this);
        firstLoad = false;
        scanHelper = BluetoothPrinterHelper.create(this);
        // The string "4" and ScanPreviewMode4 are passed together, and onResume reasserts
        // ScanPreviewMode4 later. uiHandler is handed over here, as it also is through getHandler,
        // so other code can post messages to it.
        ScanCameraManager.start(getApplication(), ScanTicketNoActivity.this, "4", ScanPreviewMode.ScanPreviewMode4, uiHandler);
        // The recycler is set up after the camera start, through the presenter created above.
        presenter.initRecycler();
    }

    @Override
    public void onBackPressed() {
        // Back goes through presenter.finishWithResult rather than super, so the presenter decides when the
        // screen closes.
        presenter.finishWithResult();
    }

    @OnClick({R.id.ll_back, R.id.ll_light, R.id.tv_finishScan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                presenter.finishWithResult();
                break;
            case R.id.ll_light:
                // The label has no bound field, so it is looked up on each click.
                TextView tvLightStatus = findViewById(R.id.tv_lightStatus);
                //切换打开/关闭
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    // Toggles the torch on the current camera instance. The label is set to the
                    // opposite action, so "开灯" shows while the torch is off.
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                }
                break;
            case R.id.tv_finishScan:
                presenter.finishWithResult();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released after super.onDestroy. Once presenter is null, only onRestart
        // guards against it.
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview and the wake lock stop while the screen is out of the foreground, and
        // onResume restores both. The label is reset to the same text the torch-off branch of
        // onClick sets.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        TextView tvLightStatus = findViewById(R.id.tv_lightStatus);
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // presenter is null only after onDestroy. Otherwise the presenter refreshes its adapter
        // when the screen returns from the stopped state.
        if (presenter != null)
            presenter.refreshAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The manager is reached through getCurrentInstance. Its mode is reset to ScanPreviewMode4
        // on every resume before the preview restarts, whatever mode it held.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode4)
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode4);
        // If the surface is not ready yet, the wait started in onStart starts the preview instead.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(ScanTicketNoActivity.this);
    }

    @Override
    public void onScanStarted() {

    }

    /**
     * The method is synchronized on the activity, so results delivered from several threads are
     * handled one at a time.
     */
    @Override
    public synchronized void onScanResult(RecognizeResult recognizeResult) {
        if (recognizeResult == null) return;

        // Only the text fields of the result are used, so the bitmap is recycled at once.
        if (recognizeResult.bitmap != null && !recognizeResult.bitmap.isRecycled()) {
            recognizeResult.bitmap.recycle();
            recognizeResult.bitmap = null;
        }
        // An empty expNumber shows an error and posts 7, which resumes scanning.
        if (PhoneUtils.isEmpty(recognizeResult.expNumber)) {
            showError("请扫描运单号");
            // 继续更新
            uiHandler.sendEmptyMessage(7);
        } else if (!uiHandler.hasMessages(6) && !StringUtils.isEmpty(recognizeResult.barcode)) {
            // This branch needs expNumber present, no pause message (6) queued and a non-empty
            // barcode. If expNumber is present but the barcode is empty, nothing is posted here,
            // so this method does not resume scanning.
            if (presenter.isTicketExists(recognizeResult.barcode)) {
                showError("已经存在该运单号了");
                // 继续更新
                uiHandler.sendEmptyMessage(7);
            } else {
                // Only a true result from queryTicket plays prompt(0). No 7 is posted on either
                // outcome.
                if (presenter.queryTicket(recognizeResult.barcode)) {
                    if (scanHelper != null)
                        scanHelper.prompt(0);
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_no;
    }

    @Override
    public void initListener() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns uiHandler, so callers of this contract method can post the messages handled above.
     */
    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the camera permission is requested, on every onStart.
        final String[] perms = new String[]{
                "android.permission.CAMERA",
        };
        LayoutOffsetUtils.requestPermissions(this, perms, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // A background thread polls every 50 ms until the preview reports its surface
                // ready or the field becomes null, then starts the preview on the UI thread. The
                // loop has no timeout, and an interrupt is only logged and polling continues.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 等待预览界面就绪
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
                                // Checked again because unbinding sets preview to null, which can
                                // happen while the thread waits.
                                if (preview != null)
                                    preview.startPreview();
                            }
                        });

                    }
                });

            }

            @Override
            public void onDenied(List permissions, String message, boolean never) {
                // A denial only shows a toast, and the preview is not started.
                PermissionDeniedToast.showDeniedToast(this, permissions, message, never);
            }
        });
    }
}
