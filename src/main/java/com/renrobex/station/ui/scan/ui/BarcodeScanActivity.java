/*
 * Runs a camera barcode scan and returns the first non-empty barcode to the caller, plus the path
 * of a saved snapshot when the result carries an image. Camera permission is requested in onStart.
 * Once it is granted, a background thread waits for the preview surface and then starts the
 * preview on the UI thread. onResume starts the scan manager, sets the scan area and selects the
 * barcode scan type. Results arrive through onScanResult, and pausing or resuming the ML Kit
 * callback handler is routed through a Handler. The preview field is shared by the UI thread and
 * the waiting thread, and onDestroy sets it to null to end the wait.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.mlkit.scan.ScanType;
import com.renrobex.station.view.Preview;

import java.io.File;
import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.scanner.overlay.ScanFrameView;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.core.lib.permission.PermissionUtils;
import app.util.ImageUtil;
import app.util.ThreadUtils;

public class BarcodeScanActivity extends AppCompatActivity implements ScanResultListener {

    /**
     * Message codes for the handler below. Pause and resume act on the preview's ML Kit callback
     * handler, and the finish code closes the activity.
     */
    private static final int MSG_SCAN_PAUSE = 6;
    private static final int MSG_SCAN_RESUME = 7;
    private static final int MSG_FINISH = 20171225;

    public static final int REQUEST_CODE_SCAN = 8193;
    /**
     * 返回扫描到的条码
     */
    public static final String RESULT_BARCODE = "result_barcode";
    /**
     * 返回扫描图片的保存路径
     */
    public static final String RESULT_IMAGE_PATH = "result_image_path";

    /**
     * Volatile because waitForPreviewAndStart reads it from a background thread; setting it to
     * null in onDestroy ends that thread's polling loop.
     */
    private volatile Preview preview;
    private TextView tvLightStatus;
    private ImageView ivLight;

    /**
     * Keeps more than one result from being sent when several recognitions arrive before the
     * activity closes; onResume resets it so a resumed scan can deliver again.
     */
    private boolean scanResultHandled = false;

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after finish() are dropped, so a late resume cannot restart
            // recognition on a closing screen.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_SCAN_PAUSE:
                    // The preview is read again at each step because onDestroy may have set it to
                    // null.
                    if (getPreview(BarcodeScanActivity.this) != null
                            && getPreview(BarcodeScanActivity.this).getMlKitCallbackHandler() != null) {
                        getPreview(BarcodeScanActivity.this).getMlKitCallbackHandler().halt();
                    }
                    break;
                case MSG_SCAN_RESUME:
                    if (getPreview(BarcodeScanActivity.this) != null
                            && getPreview(BarcodeScanActivity.this).getMlKitCallbackHandler() != null) {
                        getPreview(BarcodeScanActivity.this).getMlKitCallbackHandler().resume();
                    }
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanResult(RecognizeResult result) {
        // A null result, a blank barcode, or any result after the first accepted one never reaches
        // the caller; each of these only re-enables recognition.
        if (result == null || TextUtils.isEmpty(result.barcode) || scanResultHandled) {
            handler.sendEmptyMessage(MSG_SCAN_RESUME);
            return;
        }
        scanResultHandled = true;
        handler.sendEmptyMessage(MSG_SCAN_PAUSE);

        // 将截取的条码图片保存到文件
        String imagePath = null;
        // Only a live bitmap is saved. After writing, the bitmap is recycled and the field
        // cleared, which frees its pixel memory and keeps later code from using the recycled
        // bitmap.
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The file name is fixed, so each scan overwrites the previous snapshot instead of
            // adding files to the pictures directory.
            imagePath = dir.getAbsolutePath() + "/scan_ticket_cache.jpg";
            saveBitmap(result.bitmap, imagePath);
            result.bitmap.recycle();
            result.bitmap = null;
        }

        Intent intent = new Intent();
        intent.putExtra(RESULT_BARCODE, result.barcode);
        // The image path extra is present only when a bitmap was available, so callers must treat
        // it as optional.
        if (imagePath != null) {
            intent.putExtra(RESULT_IMAGE_PATH, imagePath);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveBitmap(Bitmap bitmap, String imagePath) {
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                // The parent directory is created only when the file itself is absent; an existing
                // file is overwritten in place.
                file.getParentFile().mkdirs();
            }
            ImageUtil.saveCompressed(bitmap, file, 0, 10);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        ButterKnife.bind(this);

        // flContainer comes from ButterKnife.bind above, not from these lookups, so bind must run
        // before setScanArea reads it.
        preview = findViewById(R.id.preview);
        ivLight = findViewById(R.id.iv_light);
        tvLightStatus = findViewById(R.id.tv_light_status);

        findViewById(R.id.ll_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.ll_light).setOnClickListener(this::onLightClicked);

        // Posted so the scan area is computed after layout has given the container its size.
        preview.post(this::setScanArea);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending pause, resume and finish messages so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Lets a background wait for the surface end.
        preview = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            // Stopping the preview and releasing the wake lock here pairs with onResume, which
            // restarts both.
            preview.stopPreview();
        }
        WakeLockHelper.releaseWakeLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag lets the screen accept a result again after the user leaves and
        // returns.
        scanResultHandled = false;
        ScanCameraManager.start(getApplication(), this, "11", ScanPreviewMode.ScanPreviewMode11, handler);
        setScanArea();
        // The preview starts here only when its surface already exists; otherwise the waiting
        // thread launched from onStart starts it.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        if (preview != null) {
            preview.setScanType(ScanType.BARCODE);
        }
        // Keeps the device awake while scanning; onPause releases it again.
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permission is requested on every start, so coming back from the background checks camera
        // access again before the preview is started.
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        ThreadUtils.runInBackground(this::waitForPreviewAndStart);
                    }

                    @Override
                    public void onDenied(List<String> deniedList, String msg, boolean isFinish) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, msg, isFinish);
                    }

                    private void waitForPreviewAndStart() {
                        // Polls every 50 ms until the surface is ready or the preview becomes null
                        // after onDestroy, which also ends the loop.
                        while (getPreview(BarcodeScanActivity.this) != null
                                && !getPreview(BarcodeScanActivity.this).isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException ignored) {
                                // Restores the interrupt flag and gives up without starting the
                                // preview.
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                        // Hands off to the UI thread, where the preview is checked again because
                        // the loop also exits after onDestroy.
                        runOnUiThread(this::startPreview);
                    }

                    private void startPreview() {
                        if (getPreview(BarcodeScanActivity.this) != null) {
                            getPreview(BarcodeScanActivity.this).startPreview();
                        }
                    }
                });
    }

    /**
     * Static accessor used by the handler and the permission listener; it returns the current
     * value of the volatile field, which is null after onDestroy.
     */
    public static Preview getPreview(BarcodeScanActivity instance) {
        return instance.preview;
    }

    private void onLightClicked(View view) {
        toggleLight();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void toggleLight() {
        // With no active camera manager there is no torch to switch, so the tap is ignored.
        ScanCameraManager instance = ScanCameraManager.getCurrentInstance();
        if (instance == null) {
            return;
        }
        // The label names the action of the next tap: after the torch is switched off it reads
        // turn on, and after it is switched on it reads turn off.
        if (instance.isTorchOn()) {
            instance.setTorch(false);
            tvLightStatus.setText("开灯");
            ivLight.setImageResource(R.drawable.icon_out_stock_light_open);
        } else {
            instance.setTorch(true);
            tvLightStatus.setText("关灯");
            ivLight.setImageResource(R.drawable.icon_out_stock_light_close);
        }
    }

    /**
     * 设置扫码区域
     */
    private void setScanArea() {
        // Until the preview exists and the container has a non-zero size, the method reposts
        // itself on the preview's queue and tries again after the next layout. No retry is
        // scheduled when the preview is null.
        if (preview == null || flContainer == null
                || flContainer.getWidth() == 0 || flContainer.getHeight() == 0) {
            if (preview != null) {
                preview.post(this::setScanArea);
            }
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int[] location = new int[2];
        // The rectangle is the container's on-screen bounds inset by the margin on every side. For
        // example, a container at (0, 200) sized 1080 by 600 with a 10 px margin gives the rect
        // (10, 210, 1070, 790).
        flContainer.getLocationOnScreen(location);
        Rect rect = new Rect(
                location[0] + margin,
                location[1] + margin,
                location[0] + flContainer.getWidth() - margin,
                location[1] + flContainer.getHeight() - margin
        );
        // Frame, corner and inner drawing are switched off and the laser gets zero width; these
        // options go to the preview together with the rectangle.
        ScanFrameView.Options options = new ScanFrameView.Options();
        options.setFrameEnabled(false);
        options.setCornersEnabled(false);
        options.setInnerEnabled(false);
        options.setLaserColor(Color.RED);
        options.setLaserWidth(0.0f);
        options.setInnerPosition(0.5f);
        preview.setPreviewArea(rect, options);
    }
}
