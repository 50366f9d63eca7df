/*
 * Runs a camera scan screen that returns a numeric barcode to its caller as the "smsNumber" extra
 * with RESULT_OK. initView starts ScanCameraManager in ScanPreviewMode10 and hands it
 * messageHandler. Scan results come back through onScanResult, which either finishes with the
 * number or shows an error and posts message 7 so scanning resumes. initListener binds the views
 * and creates the presenter, and finishWithNumber and onPause rely on both being set. The preview
 * is started from two places: onStart polls for a ready surface once camera permission is granted,
 * and onResume starts it directly when the surface is already ready. onPause stops the preview and
 * releases the wake lock that onResume takes.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.Preview;

import java.io.File;
import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionHelper;
import app.permission.PermissionResultListener;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.ThreadUtils;
import app.dialog.ConfirmDialog;

public class PreviewSMSActivity extends BaseActivity implements View.OnClickListener, ScanResultListener {

    /**
     * Created in initListener and released in onDestroy; finishWithNumber calls play(0) on it, so
     * it must be non-null whenever a numeric result can arrive.
     */
    public BluetoothPrinterHelper.DialogHolder presenter;
    /**
     * Set by bindViews; the handler and runnables null-check it through getPreview, while onPause
     * calls it directly, so onPause relies on bindViews having run.
     */
    private Preview previewView = null;
    private TextView lightToggle;
    public RelativeLayout mainList;
    public int state = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_sms;
    }

    @Override
    public void initData() {

    }

    /**
     * Static accessor used by the inner handler and runnables; returns null until bindViews has
     * run.
     */
    public static Preview getPreview(PreviewSMSActivity activity) {
        return activity.previewView;
    }

    public static void returnSmsNumber(PreviewSMSActivity activity, String result) {
        activity.finishWithNumber(result);
    }

    /**
     * The isFinishing guard makes the result one-shot: if two numeric results are posted before
     * the activity closes, only the first calls presenter.play(0) and sets the result.
     */
    private void finishWithNumber(String result) {
        if (isFinishing()) {
            return;
        }
        presenter.play(0);
        // A fresh Intent carries only the smsNumber extra back to the caller.
        Intent intent = new Intent();
        intent.putExtra("smsNumber", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void finishActivity() {
        finish();
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PreviewSMSActivity.this == null || PreviewSMSActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Shows a dialog that back press and outside touches cannot dismiss, so the
                // confirm button, which closes the scan screen, is the only way out.
                case 20171225:
                    ConfirmDialog dialog = new ConfirmDialog(PreviewSMSActivity.this);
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
                // Code 6 stops the preview through the preview's callback handler; the preview and
                // its handler are both checked because either may not exist yet.
                case 6:
                    if (getPreview(PreviewSMSActivity.this) != null && getPreview(PreviewSMSActivity.this).getCallbackHandler() != null) {
                        getPreview(PreviewSMSActivity.this).getCallbackHandler().stopPreview();
                    }
                    break;
                // Code 7 resumes scanning; onScanResult sends it after a non-numeric barcode so
                // the user can try again.
                case 7:
                    if (getPreview(PreviewSMSActivity.this) != null && getPreview(PreviewSMSActivity.this).getCallbackHandler() != null) {
                        getPreview(PreviewSMSActivity.this).getCallbackHandler().resumeScan();
                    }
                    break;
            }
        }
    };

    /**
     * The back, help and torch views all share this activity as their click listener, and onClick
     * dispatches on the view id.
     */
    private void bindViews() {
        previewView = findViewById(R.id.activity_scan_phone_preview);
        mainList = findViewById(R.id.main_list);
        View helpBtn = findViewById(R.id.startCameraBtn);
        View backBtn = findViewById(R.id.rl_back);
        lightToggle = findViewById(R.id.splash);
        backBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        lightToggle.setOnClickListener(this);
    }

    private void showCameraFailDialog() {
        if (isFinishing()) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(PreviewSMSActivity.this);
        dialog.setTexts("", getString(R.string.fail_to_contain_camera), "确定", "");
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
    public void initView() {
        // Passes this activity and messageHandler to the camera manager with ScanPreviewMode10,
        // the same mode onResume enforces.
        ScanCameraManager.start(this.getApplication(), this, "10", ScanPreviewMode.ScanPreviewMode10, messageHandler);
    }

    @Override
    public void onScanResult(final RecognizeResult result) {
        if (result == null) {
            return;
        }

        // The frame bitmap is not used here, so it is recycled at once, and the field is nulled so
        // no later reader touches a recycled bitmap.
        Bitmap originBitmap = result.bitmap;
        if (originBitmap != null && !originBitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }

        // Only a barcode that PhoneUtils.isNumeric accepts is returned; runOnUiThread makes the
        // result and finish happen on the main thread, whichever thread delivers the callback.
        if (PhoneUtils.isNumeric(result.barcode)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnSmsNumber(PreviewSMSActivity.this, result.barcode);
                }
            });
        } else {
            // Any other barcode shows a prompt to scan a waybill number and resumes scanning
            // through message 7 instead of closing the screen.
            showError("请扫描运单号");
            messageHandler.sendEmptyMessage(7);
        }

    }

    @Override
    public void initListener() {
        // Makes sure the app's files directory exists before the views and presenter are set up.
        String dir = this.getFilesDir().getPath();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        bindViews();
        // The presenter is created last, after bindViews; finishWithNumber and onDestroy depend on
        // it.
        presenter = BluetoothPrinterHelper.createDialogHolder(this);
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Back press finishes without setting a result, so the caller receives the default canceled
     * result.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // 返回
                finishActivity();
                break;
            case R.id.splash:
                // 闪光灯
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    lightToggle.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    lightToggle.setText("关灯");
                }
                break;
            // startCameraBtn also just closes the screen, the same as back.
            case R.id.startCameraBtn:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter once and nulls the field, so a later call cannot release it again
        // through this field.
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview and drops the wake lock while the screen is not visible.
        previewView.stopPreview();
        WakeLockHelper.releaseWakeLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the current manager instance into ScanPreviewMode10 before the preview restarts,
        // writing the mode only when it differs.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode10) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode10);
        }
        // If the surface is not ready yet, starting the preview is left to the polling thread that
        // onStart launches.
        if (previewView != null && previewView.isSurfaceReady()) {
            previewView.startPreview();
        }
        // Paired with releaseWakeLock in onPause.
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission request runs on every onStart, so camera access is checked again each
        // time the screen becomes visible.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // 权限申请成功后，一定要等 surface 就绪后再开启预览
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 50 ms on a worker thread until the surface is ready; the
                        // loop also ends if the preview is null, and an interrupt is only logged
                        // before polling continues.
                        while (getPreview(PreviewSMSActivity.this) != null && !getPreview(PreviewSMSActivity.this).isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The preview is started on the UI thread, with a fresh null check because
                        // the preview may be gone by then.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getPreview(PreviewSMSActivity.this) != null) {
                                    getPreview(PreviewSMSActivity.this).startPreview();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List deniedPermissions, String deniedTip, boolean goSetting) {
                // On denial it only shows a toast, and the screen stays open without a preview.
                PermissionDeniedToast.showDeniedToast(this, deniedPermissions, deniedTip, goSetting);
            }
        });
    }

}
