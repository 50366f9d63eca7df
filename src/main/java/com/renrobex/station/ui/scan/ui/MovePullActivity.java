/*
 * Runs a camera scanning screen on which scanned waybill barcodes are submitted to a
 * StageScanPresenter and then moved with a button. initView creates the presenter and starts
 * ScanCameraManager with messageHandler; presenter.initView then runs. Scan results arrive through
 * onScanResult and are either submitted or answered with message 7 on messageHandler. The
 * lifecycle methods start and stop the preview and the wake lock. The getters satisfy
 * SearchInputView by handing the presenter this activity's inputs, list, hint view and icon.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.permission.LayoutOffsetUtils;
import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.ui.view.contract.SearchInputView;
import app.stage.pull.StageScanPresenter;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.ThreadUtils;

/*
    移库功能
 */
public class MovePullActivity extends BaseActivity implements SearchInputView, ScanResultListener {

    /**
     * Camera preview surface. The lifecycle methods and messages 6 and 7 start, resume and stop
     * scanning through it and its callback handler.
     */
    @BindView(R.id.preview)
    public Preview preview;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    @BindView(R.id.et_stageNo)
    public CompleteEditText etStageNo;
    @BindView(R.id.ll_giveUp)
    public LinearLayout llGiveUp;
    @BindView(R.id.ll_finishScan)
    public LinearLayout llFinishScan;
    @BindView(R.id.ll_okMove)
    public LinearLayout llOkMove;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.iv_ticket_delete)
    public ImageView ivTicketDelete;

    private boolean needsInit = true;
    /**
     * Obtained in initView and exposed to other code through getCallback. onDestroy releases it
     * and nulls it, so release runs at most once.
     */
    private BluetoothPrinterHelper.DialogHolder scanController;

    /**
     * Created in initView and set to null in onDestroy. onScanResult and hideLoading check for
     * null because they may still be called after that.
     */
    private StageScanPresenter presenter;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped, so no dialog is
            // shown and the preview is not touched on a closing screen.
            if (MovePullActivity.this == null || MovePullActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Code 20171225 shows a dialog that cannot be dismissed by back or outside touch.
                // Its confirm button is the only way out, and it closes the scan screen.
                case 20171225:
                    ConfirmDialog confirmDialog = new ConfirmDialog(MovePullActivity.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            MovePullActivity.this.finish();
                        }
                    });

                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();

                    break;
                // Code 6 resumes scanning, but only while the preview's callback handler is
                // running. With no preview or handler, the message is ignored.
                case 6:
                    if (preview != null && preview.getCallbackHandler() != null
                            && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                // Code 7 stops the preview, but only when the callback handler is not running.
                // This is the opposite check from code 6.
                case 7:
                    if (preview != null
                            && preview.getCallbackHandler() != null
                            && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_pull;
    }

    @Override
    public void initView() {
        ivVideo.setVisibility(View.VISIBLE);
        // The presenter must exist before the camera starts, because scan results call into it,
        // and before presenter.initView at the end.
        presenter = new StageScanPresenter(this, this);
        needsInit = false;

        scanController = BluetoothPrinterHelper.getDialogHolder(this);
        // Hands messageHandler to the camera manager together with the "4" argument and preview
        // mode 4. onResume later switches the shared instance back to this same mode.
        ScanCameraManager.start(getApplication(), this,"4", ScanPreviewMode.ScanPreviewMode4, messageHandler);//摄像头
        presenter.initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public Activity getActivity() {
        return MovePullActivity.this;
    }

    @Override
    public CompleteEditText getInput() {
        return etStageNo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 222 is used. A non-empty "scan_num" extra
        // replaces the stage number text, and an empty or absent value leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 222) {
                String scanNum = data.getStringExtra("scan_num");
                if (!TextUtils.isEmpty(scanNum)) {
                    etStageNo.setText(scanNum);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. The presenter's confirmExit decides, the
        // same path used by the back and finish-scan buttons.
        presenter.confirmExit();
    }

    @Override
    public void onDestroy() {
        // The scanController is released before super.onDestroy. The presenter is dropped so the
        // null checks in the scan callbacks stop calls into it.
        if (scanController != null) {
            scanController.release();
            scanController = null;
        }

        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview is stopped and the screen wake lock released while the screen is not
        // visible. onResume takes the wake lock again.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();

        // Resets the torch label to the text onViewClicked uses for the torch-off state.
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera manager instance is shared and may be in another preview mode, so it is
        // switched back to mode 4 before the preview restarts.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode4) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode4);//摄像头
        }

        // The preview is started here only when the surface is already ready. On a first start,
        // the wait loop in onStart starts it instead.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }

        WakeLockHelper.acquireWakeLock(MovePullActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //运行时权限
        LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // The wait runs on a background thread so the UI thread stays free to create the
                // surface it is waiting for.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the preview surface is ready before starting it
                        while (preview != null && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // startPreview is posted back to the UI thread, and preview is checked for
                        // null again because it may have been cleared during the wait.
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
            public void onDenied(List<String> permissions, String permission, boolean never) {
                PermissionDeniedToast.showDeniedToast(this, permissions, permission, never);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ll_back, R.id.ll_light, R.id.ll_giveUp, R.id.ll_finishScan, R.id.ll_okMove, R.id.iv_video, R.id.iv_delete})
    public void onViewClicked(View view) {
        // ll_back and ll_finishScan both go to confirmExit. iv_delete clears the stage number, and
        // ll_giveUp and ll_okMove go to the presenter's abandon and transfer actions.
        switch (view.getId()) {
            case R.id.iv_delete:
                etStageNo.setText("");
                break;
            case R.id.ll_back:
                presenter.confirmExit();
                break;
            case R.id.ll_light:
                // The torch state is read from the camera manager, not from the label. Each tap
                // flips it, and the label shows the action the next tap will take.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                }
                break;
            case R.id.ll_giveUp:
                presenter.confirmAbandon();
                break;
            case R.id.ll_finishScan:
                presenter.confirmExit();
                break;
            case R.id.ll_okMove:
                presenter.transferPosts();
                break;
            case R.id.iv_video:
                // Opens WebUrlActivity, which reads the "title" and "url" extras, to show the
                // move-operation help video.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "移库操作说明");
                intent.putExtra("url", String.format("https://media.example/Public/vues/video-yizhan/detial.html?id=91", 3));
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    public void onScanStarted() {

    }

    /**
     * Synchronized so that results delivered from more than one thread are handled one at a time.
     */
    @Override
    public synchronized void onScanResult(RecognizeResult result) {
        if (result == null) {
            return;
        }
        // The bitmap is recycled at once because only the text fields of the result are used
        // below.
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }
        // With no waybill number, an error is shown and code 7 is sent. Otherwise, a result that
        // arrives while a code-6 resume is still queued is dropped silently. For example, a
        // non-empty expNumber with message 6 pending does nothing.
        if (PhoneUtils.isEmpty(result.expNumber)) {
            showError("请扫描运单号");
            messageHandler.sendEmptyMessage(7);
        } else if (!messageHandler.hasMessages(6)) {
            // The barcode, not expNumber, is the value checked and submitted. An invalid barcode
            // sends code 7 instead of submitting.
            if (PhoneUtils.isValidCode(result.barcode)) {
                if (presenter != null) {
                    presenter.submitTicketNo(result.barcode);
                }
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public Handler getHandler() {
        // Gives the presenter this screen's handler, so it can post the same codes 6, 7 and
        // 20171225 handled above.
        return messageHandler;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        return scanController;
    }

    @Override
    public TextView getHintView() {
        return tvNumber;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    /**
     * Does not hide anything itself. It asks the presenter to refresh its data once loading ends.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public ImageView getIconView() {
        return ivTicketDelete;
    }

    @Override
    public CompleteEditText getSearchInput() {
        return etTicketNo;
    }
}
