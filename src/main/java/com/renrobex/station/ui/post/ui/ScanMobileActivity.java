/*
 * Runs a camera scan screen that looks for a mobile number and hands it back to the caller.
 * initView starts ScanCameraManager in ScanPreviewMode0 with messageHandler. onStart asks for
 * camera permission and, once it is granted, waits for the Preview surface before starting it;
 * onResume restarts the preview when the surface is already ready, and onPause stops it. Each
 * recognized result arrives in onScanResult: a value PhoneUtils accepts is put in the result
 * intent and the activity finishes, while any other value posts code 7 so scanning resumes. The
 * buttons close the screen or toggle the torch.
 */
package com.renrobex.station.ui.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import app.dialog.ConfirmDialog;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.ThreadUtils;

public class ScanMobileActivity extends BaseActivity implements ScanResultListener {
    @BindView(R.id.preview)
    public Preview preview;
    private boolean initPending = true;
    private BluetoothPrinterHelper.DialogHolder scanHelper;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (ScanMobileActivity.this == null || ScanMobileActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 20171225:
                    ConfirmDialog cd = new ConfirmDialog(ScanMobileActivity.this);
                    cd.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    cd.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            ScanMobileActivity.this.finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                        }
                    });
                    // Neither a back press nor an outside touch closes the dialog, and onCancel is
                    // empty, so the only way out is confirm, which also finishes the activity.
                    cd.setCancelable(false);
                    cd.setCanceledOnTouchOutside(false);
                    cd.show();
                    break;
                case 6:
                    // Codes 6 and 7 both check isRunning first, so a duplicate stop or resume
                    // message does nothing.
                    if (preview != null && preview.getCallbackHandler() != null
                            && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                case 7:
                    if (preview != null && preview.getCallbackHandler() != null
                            && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_mobile;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        initPending = false;
        // The helper is released and nulled in onDestroy, and onScanResult checks it for null
        // before using it.
        scanHelper = BluetoothPrinterHelper.create(this);
        // ScanPreviewMode0 is also the mode that onResume puts back on the shared manager
        // instance.
        ScanCameraManager.start(getApplication(), this,
                "0", ScanPreviewMode.ScanPreviewMode0, messageHandler);
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.include_scan_mobile_ll_back, R.id.include_scan_mobile_ll_light,
            R.id.include_scan_ll_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_scan_mobile_ll_back:
                finish();
                break;
            case R.id.include_scan_mobile_ll_light:
                TextView lightStatus = findViewById(R.id.include_scan_mobile_tv_lightStatus);
                // The label always names the action the next tap will perform, so switching the
                // torch off sets the same text that onPause restores.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    lightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    lightStatus.setText("关灯");

                }
                break;
            case R.id.include_scan_ll_finish:
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This mirrors onResume: the preview and the wake lock are stopped here and started there,
        // and the torch label is reset to its torch-off text.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        TextView lightStatus = findViewById(R.id.include_scan_mobile_tv_lightStatus);
        lightStatus.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the shared manager back into the mode initView started it in, whatever mode it
        // holds when the screen returns.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode0) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        // If the surface is not ready yet, the permission callback in onStart starts the preview
        // once it is.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permission is requested on every start, and the preview is started from this path only
        // after permission is granted.
        LayoutOffsetUtils.requestPermissions(this, new String[]{
                "android.permission.CAMERA",
        }, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ThreadUtils.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Wait until the preview is ready before starting it
                        while (preview != null && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // startPreview works on a view, so the call is posted back to the UI
                        // thread.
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
            public void onDenied(List<String> permissions, final String path, boolean isRationalDenied) {
                PermissionDeniedToast.showDeniedToast(this, permissions, path, isRationalDenied);
            }
        });
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public synchronized void onScanResult(RecognizeResult result) {
        if (result == null) {
            return;
        }
        if (!isFinishing()) {
            String mobile = result.expNumber;
            if (PhoneUtils.isMobile(mobile)) {
                // Once a number is accepted the frame bitmap is no longer used, so it is recycled
                // and the reference is cleared.
                if (result.bitmap != null && !result.bitmap.isRecycled()) {
                    result.bitmap.recycle();
                    result.bitmap = null;
                }
                if (scanHelper != null) {
                    scanHelper.play(0);
                }
                if (!isFinishing()) {
                    // The number goes into the intent that launched this activity under the key
                    // "mobile" and is returned with RESULT_OK, so a caller waiting for a result
                    // reads it from that extra.
                    Intent intent = getIntent();
                    intent.putExtra("mobile", mobile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                // Any value isMobile rejects posts code 7, so the handler resumes the scan if the
                // callback handler has stopped running.
                messageHandler.sendEmptyMessage(7);
            }
        }
    }
}
