/*
 * Camera scan screen that recognizes one barcode, hands it back to the calling activity with
 * setResult, then finishes. Launch extras choose between shelf-code scanning, which needs the "&#"
 * marker, and waybill scanning, which may add a length check. A rejected code shows an error and
 * posts message 7 so recognition resumes. messageHandler is handed to the camera manager at start;
 * it pauses recognition on message 6 and resumes it on message 7. Preview starts only after camera
 * permission is granted and the surface is ready, and onResume and onPause pair the preview and
 * the wake lock.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.Preview;

import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.dialog.ConfirmDialog;

public class ScanExpressNumberActivity extends BaseActivity implements ScanResultListener {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.testadd)
    public TextView testadd;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.flash_img)
    public ImageView flashImg;
    @BindView(R.id.splash)
    public TextView splash;
    @BindView(R.id.rl_splash)
    public RelativeLayout rlSplash;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.startCameraBtn)
    public LinearLayout startCameraBtn;
    @BindView(R.id.main_list)
    public RelativeLayout mainList;

    /**
     * Owned by this activity: created in initView, then released and cleared in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder dialogHolder;

    private boolean initialized = true;
    /**
     * 1 selects shelf-code scanning; any other value, including the default 0 when the extra is
     * absent, selects waybill scanning.
     */
    private int scanType = 0;

    private boolean yzkMode;
    /**
     * When true, a waybill barcode that isValidCode rejects is accepted only if it is 7 to 24
     * characters long.
     */
    private boolean expressIntercept;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_express_number;
    }

    @Override
    public void initView() {
        initialized = false;
        dialogHolder = BluetoothPrinterHelper.createDialogHolder(this);
        Intent intent = getIntent();
        // Each extra is read only if present, so a missing extra leaves the field at its default
        // (0, false, false).
        if (intent.hasExtra("scan_type")) {
            scanType = intent.getIntExtra("scan_type", 0);
        }
        if (intent.hasExtra("isYzkMode")) {
            yzkMode = intent.getBooleanExtra("isYzkMode", false);
        }
        if (intent.hasExtra("ExpressNumInterceptActivity")) {
            expressIntercept = intent.getBooleanExtra("ExpressNumInterceptActivity", false);
        }
        // yzkMode only changes the prompt label; the result handling below depends on scanType and
        // expressIntercept alone.
        if (yzkMode) {
            testadd.setText("扫描驿站筐/箱号");
        } else {
            if (scanType == 1) {
                testadd.setText("扫描货架号");
            } else {
                testadd.setText("扫描运单号");
            }
        }
        // Starts recognition in preview mode 4 and hands over messageHandler, the same handler
        // onScanResult uses for messages 6 and 7.
        ScanCameraManager.start(getApplication(), this, "4", ScanPreviewMode.ScanPreviewMode4, messageHandler);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onScanStarted() {

    }

    /**
     * Synchronized so results delivered back to back are handled one at a time; the first accepted
     * result finishes the activity, and later ones stop at the isFinishing check.
     */
    @Override
    public synchronized void onScanResult(RecognizeResult result) {
        if (result == null) {
            return;
        }

        // 回收识别图
        if (result != null && result.bitmap != null && !result.bitmap.isRecycled()) {
            // Freed before any early return below, since only the text fields are read after this
            // point; nulling the field stops later use of the recycled bitmap.
            result.bitmap.recycle();
            result.bitmap = null;
        }

        // An empty expNumber rejects the result even in shelf mode, and message 7 then asks
        // recognition to resume.
        if (PhoneUtils.isEmpty(result.expNumber)) {
            showError("请扫描运单号");
            messageHandler.sendEmptyMessage(7);
        } else {
            // A pending message 6 means recognition is about to pause, so this result is dropped
            // rather than delivered.
            if (messageHandler.hasMessages(6)) {
                return;
            }

            if (StringUtils.isEmpty(result.barcode)) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            // The extra key tells the caller which mode produced the code: "scan_num" for shelf
            // codes, "smsNumber" for waybills.
            Intent intent = new Intent();
            {
                if (scanType == 1) {
                    // Shelf-code rules in order: the "xbdfby" prefix is rejected first, then a
                    // code containing "&#" is accepted with every "&#" removed (for example
                    // "A&#12" gives "A12"), and anything else is rejected.
                    if (result.barcode.startsWith("xbdfby")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("货架号有误，请重新打印");
                                messageHandler.sendEmptyMessage(7);
                            }
                        });
                        return;
                    } else if (result.barcode.contains("&#")) {
                        intent.putExtra("scan_num", result.barcode.replace("&#", ""));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("不是货架号，请重新扫");
                                messageHandler.sendEmptyMessage(7);
                            }
                        });
                        return;
                    }
                } else {
                    dialogHolder.updateState(0);
                    int length = result.barcode.length();
                    // Accepted if isValidCode passes, or interception is off, or the length is 7
                    // to 24 inclusive; with expressIntercept true, a 5-character code that fails
                    // isValidCode is rejected, while a 12-character one passes.
                    if (PhoneUtils.isValidCode(result.barcode) || (!expressIntercept || (length >= 7 && length <= 24))) {
                        intent.putExtra("smsNumber", result.barcode);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("不是运单号，请重新扫");
                                messageHandler.sendEmptyMessage(7);
                            }
                        });
                        return;
                    }
                }
            }

            // RESULT_OK is set only on this path; the back and startCameraBtn buttons finish
            // without a result, so the caller then gets the default cancelled result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make release run at most once, and skip it if the holder was
        // never created.
        if (dialogHolder != null) {
            dialogHolder.release();
            dialogHolder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview and drops the wake lock taken in onResume; the torch label goes back
        // to the text shown when the torch is off.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        splash.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the camera manager's current instance back into mode 4 if it was left in another
        // mode.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode4) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode4);
        }
        // Starts the preview here only when the surface already exists; otherwise the waiter
        // started in onStart does it.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera permission is requested on every onStart, and the preview starts only once it is
        // granted.
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // 等待Surface准备好再开始预览
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 50 ms off the UI thread; the loop also ends if preview
                        // becomes null, and an interrupt is only printed, so polling carries on.
                        while (preview != null && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Surface准备好后开始预览
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // preview is checked again because it can become null while the
                                // loop waits.
                                if (preview != null) {
                                    preview.startPreview();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List permissions, String permission, boolean never) {
                PermissionDeniedToast.showDeniedToast(this, permissions, permission, never);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped.
            if (ScanExpressNumberActivity.this == null || ScanExpressNumberActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 初始化失败
                case 20171225:
                    // The dialog cannot be cancelled, so back presses and outside taps do nothing;
                    // the confirm button, which also finishes the activity, is the only way out.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(ScanExpressNumberActivity.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog confirmDialog) {
                            confirmDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog confirmDialog) {

                        }
                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                    break;
                // 暂停识别
                case 6:
                    // Each case checks isRunning first, so a repeated 6 or 7 has no effect.
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                // 恢复识别
                case 7:
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();

                    }
                    break;
            }
        }
    };

    @OnClick({R.id.rl_back, R.id.rl_splash, R.id.startCameraBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_splash:
                // Reads the torch state, sets the opposite, and updates the label to match.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    splash.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    splash.setText("关灯");
                }
                break;
            // Acts like the back button: finishes without setting a result.
            case R.id.startCameraBtn:
                finish();
                break;
        }
    }

}
