/*
 * Runs a fast-outbound scanning screen. Results arrive through onScanResult, and a barcode longer
 * than seven characters is posted to the handler, which pauses decoding and asks
 * TicketStagePresenter to mark the ticket. Manual entry opens a dialog, takes a photo and posts
 * the typed number to the same handler. A camera result is watermarked, compressed and uploaded,
 * and upload events come back over EventBus to the presenter. The presenter's marking flag makes
 * onScanResult ignore results while a ticket is in progress. Lifecycle callbacks start and stop
 * the preview, hold a wake lock while resumed, and keep CameraUtils2.photoUri across state
 * restores.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.InfoBean;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.dialog.WriteTicketNoDialog;
import app.stage.pull.TicketStagePresenter;
import app.ui.view.contract.StatusView;
import app.util.PhoneUtils;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.ImageUtil;
import app.event.ExpressImageInfo;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.RecognizeResult;
import app.camera2.WakeLockHelper;
import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed to TicketStagePresenter as its view, and exposes the switch, handler and icon view to it
 * through the StatusView getters below.
 */
public class SpeedOutBoundActivity extends BaseActivity implements StatusView, ScanResultListener {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.ticket_no)
    public TextView ticketNo;
    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.flash_img)
    public ImageView flashImg;
    @BindView(R.id.splash)
    public TextView splash;
    @BindView(R.id.ll_back)
    public RelativeLayout llBack;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.write)
    public LinearLayout write;
    @BindView(R.id.sb_camera)
    public SwitchButton sbCamera;
    @BindView(R.id.startCameraBtn)
    public LinearLayout startCameraBtn;
    @BindView(R.id.ll_end_scan)
    public LinearLayout llEndScan;
    @BindView(R.id.ll_splash)
    public LinearLayout llSplash;
    @BindView(R.id.testadd)
    public TextView testadd;
    /**
     * Created in initView; the handler and the result callbacks call it without a null check, so
     * initView must run before any scan or dialog result arrives.
     */
    private TicketStagePresenter presenter;
    /**
     * Created in initView and released and set to null in onDestroy; every use checks it for null
     * first.
     */
    public BluetoothPrinterHelper.DialogHolder scanner;

    /**
     * 6 pauses decoding, 7 restarts it, 8/9 mark a ticket number.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Drops messages that arrive while the activity is finishing; onDestroy also clears
            // the queue and sets the handler to null.
            if (SpeedOutBoundActivity.this == null || isFinishing()) return;
            switch (msg.what) {
                // Shows an initialisation-failure dialog that cannot be cancelled by back or
                // outside touch, so its only exit is the confirm button, which closes the screen.
                case 20171225:
                    final ConfirmDialog dialog = new ConfirmDialog(SpeedOutBoundActivity.this);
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
                case 6:
                    if (preview != null && preview.getCallbackHandler() != null) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                case 7:
                    if (preview != null && preview.getCallbackHandler() != null) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                // Posted by the manual photo path with the typed number and passes true to
                // markTicket; case 8 below comes from onScanResult and passes false.
                case 9:
                    ticketNo.setText("运单号:" + msg.obj.toString());
                    if (scanner != null) {
                        scanner.setState(0);
                    }
                    // Both marking paths stop decoding with message 6 before marking, so no
                    // further barcode is read until something sends 7.
                    handler.sendEmptyMessage(6);
                    presenter.markTicket(msg.obj.toString(), true);
                    break;
                case 8:
                    ticketNo.setText("运单号:" + msg.obj.toString());
                    if (scanner != null) {
                        scanner.setState(0);
                    }
                    handler.sendEmptyMessage(6);
                    presenter.markTicket(msg.obj.toString(), false);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // The activity serves as both the context and the status view for the presenter.
        presenter = new TicketStagePresenter(this, this);
        presenter.init();

        // Creates the app's internal files directory if it does not exist yet.
        String filename = getFilesDir().getPath();
        File file = new File(filename);
        if (!file.exists()) {
            file.mkdirs();
        }
        scanner = BluetoothPrinterHelper.create(this);
        // Starts recognition in mode 9 with this activity as the result listener and the handler
        // for control messages; onResume sets mode 9 again if it has been changed.
        ScanCameraManager.start(getApplication(), this, "9",ScanPreviewMode.ScanPreviewMode9,handler);
    }

    /**
     * Ignores every result while the presenter is marking, so decoding stays in the state the
     * marking path left it. Otherwise a barcode of more than 7 characters is marked through
     * message 8, and an empty or shorter one resumes decoding with 7. For example, a 12-character
     * barcode is marked and a 6-character one is skipped. A null result also resumes decoding.
     */
    @Override
    public void onScanResult(RecognizeResult r) {
        if (r != null) {
            if (!presenter.isMarking()) {
                if (PhoneUtils.isNotEmpty(r.barcode) && r.barcode.length() > 7) {
                    // When the auto-photo switch is on, the recognised frame is written to
                    // scan_ticket.jpg in the app's pictures directory before marking starts.
                    if (sbCamera.isChecked()) {
                        String path = getExternalFilesDir(
                                Environment.DIRECTORY_PICTURES)
                                .getAbsolutePath() + "/scan_ticket.jpg";
                        saveBitmapToFile(r.bitmap, path, true);
                    }
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(8, r.barcode));
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onScanStarted() {
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Returns early while the activity is finishing, so no dialog is attached to a closing window;
     * otherwise it shows a dialog that can't be cancelled and whose confirm button ends the
     * screen.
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
    public void hideLoading() {
        // Cancels the presenter's pending requests as well as hiding the progress indicator.
        presenter.cancelRequests();
        dismissProgress();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        boolean autoCamera = AppSettings.isAutoCamera();
        // Restores the auto-photo switch from AppSettings; onCheckedChange writes each change
        // back, so the choice carries over between visits.
        sbCamera.setChecked(autoCamera);
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbCamera;
    }


    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void reload() {
        if (scanner != null) {
            scanner.setState(3);
        }
    }

    /**
     * Replaces scan_ticket.jpg in the pictures directory with a quality-100 JPEG of the bitmap and
     * then recycles the bitmap, so callers must not use it after a successful write. A file error
     * turns the auto-photo switch off.
     */
    public void saveTicketImage(Bitmap bitmap) {
        FileOutputStream fout;
        try {
            String filename = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg";
            File file = new File(filename);
            // Deleted first because createNewFile returns false for an existing file, and the
            // write would then be skipped.
            if (file.exists()) {
                file.delete();
            }
            System.currentTimeMillis();
            if (file.createNewFile()) {
                fout = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (FileNotFoundException e) {
            sbCamera.setChecked(false);
        } catch (IOException e) {
            sbCamera.setChecked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK resets the presenter, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Handles the camera result: pauses decoding, then looks in the pictures directory
                // for the file named by the last part of photoUri, after File.separator.
                case 164:
                    if (handler != null)
                        handler.sendEmptyMessage(6);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = CameraUtils2.photoUri;
                            if (uri != null) {
                                File file = new File(
                                        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        uri.getPath().substring(uri.getPath().lastIndexOf(File.separator) + 1));
                                if (file.exists()) {
                                    InfoBean currentBean = presenter.getCurrentBean();
                                    if (currentBean == null) return;
                                    // Rotation 0, with a watermark built from the ticket number
                                    // and name; a null or blank result path, or a missing output
                                    // file, resets the presenter instead of uploading.
                                    String compressedImagePath = ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 0, true,
                                            ImageUtil.buildWatermarkText(currentBean.getTicket_no(), currentBean.getEname()));
                                    if (compressedImagePath != null && !compressedImagePath.trim().isEmpty()) {
                                        File ff = new File(compressedImagePath);
                                        if (ff.exists()) {
                                            ImgUploadUtil.saveAndUpload(currentBean.transToPostStage(),
                                                    ff.getName(), ff, "1", true);
                                        } else {
                                            presenter.resetState();
                                        }
                                    } else {
                                        presenter.resetState();
                                    }
                                } else {
                                    // A missing photo file shows an upload-failed toast and resets
                                    // the presenter so the next ticket can proceed.
                                    showToast("上传失败", Gravity.CENTER);
                                    presenter.resetState();
                                }
                            } else {
                                presenter.resetState();
                            }
                            // Cleared after handling so a later camera result does not pick up the
                            // same photo again.
                            CameraUtils2.photoUri = null;
                        }
                    });
                    break;
            }
        } else {
            presenter.resetState();
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @OnCheckedChanged(R.id.sb_camera)
    public void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Persists the switch so initListener restores it the next time the screen opens.
        AppSettings.setAutoCamera(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles a bitmap stored in the image view's tag before the view's image is cleared
        // below.
        if (ivImage != null && ivImage.getTag() != null && ivImage.getTag() instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) ivImage.getTag();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (handler != null) {
            // Removes all queued messages, and the null reference makes the guarded sendMessage
            // calls elsewhere skip posting after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        if (ivImage != null) {
            ivImage.setImageResource(0);
        }
        refresh();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the wake lock and preview are held only while the screen is in the
        // foreground.
        WakeLockHelper.releaseWakeLock();
        preview.stopPreview();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the photo URI saved by onSaveInstanceState, so a camera result handled
            // after the activity is recreated can still find its file.
            CameraUtils2.photoUri = savedInstanceState.getParcelable(RESTORE_PHOTO_EXTRA);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets mode 9 again, because the shared ScanCameraManager instance may have been switched
        // to another mode while this screen was in the background.
        if(ScanCameraManager.getCurrentInstance().getPreviewMode()!= ScanPreviewMode.ScanPreviewMode9){
            ScanCameraManager.getCurrentInstance().setPreviewMode( ScanPreviewMode.ScanPreviewMode9);
        }
        if (preview != null) {
            // If the surface is not ready yet, the start is left to the waiting thread launched
            // from onStart.
            if (preview.isSurfaceReady()) {
                preview.startPreview();
            }
        }
        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(RESTORE_PHOTO_EXTRA, CameraUtils2.photoUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests camera permission on each start. Once it is granted, a worker thread polls
        // every 50 ms until the preview surface is ready or the preview is gone, then starts the
        // preview on the UI thread, so startPreview is not called on a surface that is not ready.
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // wait until the preview surface is ready
                                while (preview != null && !preview.isSurfaceReady()) {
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
                    public void onDenied(List deniedList, String denied, boolean isFinish) {
                        // Shows the denial toast with the denied permissions and the finish flag
                        // passed in by the permission helper.
                        PermissionDeniedToast.showDeniedToast(
                                this, deniedList, denied, isFinish);
                    }
                });
    }

    @OnClick({R.id.iv_video, R.id.ll_back, R.id.ll_splash, R.id.write, R.id.startCameraBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                Intent intent1 = new Intent(this, WebUrlActivity.class);
                intent1.putExtra("title", "极速出库操作说明");
                intent1.putExtra("url", String.format("https://app.example/Public/vues/videoPrint/index.html?type=%d", 7));
                startActivity(intent1);
                break;
            case R.id.ll_back:
            // The back bar and the start-camera button both simply close the screen.
            case R.id.startCameraBtn:
                finish();
                break;
            case R.id.ll_splash:
                // The icon shows what the next tap will do: the on icon is set when the torch
                // turns off, and the off icon when it turns on.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    flashImg.setImageResource(R.drawable.icon_flash_light_on);
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    flashImg.setImageResource(R.drawable.icon_flash_light_off);
                }
                break;
            case R.id.write:
                takePictureAuto();
                break;
        }
    }

    /**
     * 手动输入运单号拍照
     */
    private void takePictureAuto() {
        // Sets the presenter's marking flag and pauses decoding while the dialog is open, so
        // onScanResult ignores results; the confirm callback and both cancel callbacks clear the
        // flag.
        presenter.setMarking(true);
        if (handler != null)
            handler.sendEmptyMessage(6);
        WriteTicketNoDialog dialog = new WriteTicketNoDialog(this);
        // Handles cancellation of the dialog itself and resumes decoding in the same way as the
        // listener's onCancel below.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.setMarking(false);
                if (handler != null)
                    handler.sendEmptyMessage(7);
            }
        });
        dialog.setListener(new WriteTicketNoDialog.WriteTicketListener() {
            @Override
            public void onConfirm(final String s) {
                presenter.setMarking(false);
                Logger.log("准备自动拍照;s:" + s);
                // Accepts input of more than 7 characters that PhoneUtils does not treat as a
                // landline. A 12-digit ticket passes, while a 7-character entry shows a prompt and
                // leaves the dialog open with decoding still paused.
                if (!StringUtils.isEmpty(s) && s.length() > 7 && !PhoneUtils.isLandline(s)) {
                    try {
                        // Only the JPEG callback does any work: it saves the bytes under the typed
                        // number and posts message 9, whose handler pauses decoding and marks the
                        // ticket.
                        ScanCameraManager.getCurrentInstance().takePicture(
                                new Camera.ShutterCallback() {
                                    @Override
                                    public void onShutter() {
                                    }
                                }, new Camera.PictureCallback() {
                                    @Override
                                    public void onPictureTaken(byte[] bytes, Camera camera) {
                                        // raw
                                    }
                                }, new Camera.PictureCallback() {
                                    @Override
                                    public void onPictureTaken(byte[] bytes, Camera camera) {
                                        // jpeg
                                        if (bytes != null) {
                                            dialog.dismiss();
                                            Logger.log("自动拍照成功;");
                                            presenter.savePicture(bytes, s.toString());
                                            Message message = handler.obtainMessage(9, s);
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        } else {
                                            Logger.log("自动拍照失败;");
                                            showToast("保存屏幕截图失败", Gravity.CENTER);
                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("自动拍照失败;");
                        showToast("保存屏幕截图失败", Gravity.CENTER);
                    }
                    // The dialog is dismissed once a capture has been requested or has failed,
                    // whether or not the JPEG callback has run yet.
                    dialog.dismiss();
                } else {
                    showToast("请输入运单号", Gravity.CENTER);
                }
            }

            @Override
            public void onCancel() {
                presenter.setMarking(false);
                if (handler != null)
                    handler.sendEmptyMessage(7);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * EventBus delivers upload results on the main thread; type 2 goes to onImageReady with true,
     * type 3 with false, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo info) {
        if (info != null) {
            if (info.getType() == 2) {
                presenter.onImageReady(info, true);
            } else if (info.getType() == 3) {
                presenter.onImageReady(info, false);
            }
        }
    }

    @Override
    public ImageView getIconView() {
        return ivImage;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_out_bound;
    }
}
