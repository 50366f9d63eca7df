/*
 * Runs a stock-check scanning screen. ScanCameraManager delivers recognition results to
 * onScanResult, and valid barcodes go to ArrangeStockPresenter.handleScan. The presenter reads the
 * input fields, the list, the printer helper and the handler back through the InputListView
 * methods. The message handler pauses or resumes recognition, or shows a dialog that closes the
 * screen. Clicks and the back key use the presenter created in initListener. Lifecycle methods
 * start the preview once camera permission is granted and the surface is ready, stop it and
 * release the wake lock on pause, and release the printer helper on destroy.
 */
package com.renrobex.station.ui.scan.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.ui.view.contract.InputListView;
import app.stage.pull.ArrangeStockPresenter;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.ThreadUtils;

/**
 * 盘库操作
 *
 */
public class ArrangeStockActivity extends BaseActivity implements ScanResultListener, InputListView {

    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_finishScan)
    public TextView tvFinishScan;
    @BindView(R.id.tv_scan_num)
    public TextView tv_scan_num;
    @BindView(R.id.et_storage_no)
    public CompleteEditText etStorageNo;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.iv_ticket_delete)
    public ImageView ivTicketDelete;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    /**
     * Created in initListener and set to null in onDestroy; back handling and the click handler
     * dereference it directly, so they rely on it existing.
     */
    private ArrangeStockPresenter presenter;
    private boolean cameraReady;
    /**
     * This helper is returned to the presenter through getCallback. It is created in initListener,
     * recreated on demand, and released in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder cameraHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrange_stock;
    }

    @OnClick({
            R.id.iv_video, R.id.iv_ticket_delete, R.id.ll_back, R.id.ll_light, R.id.tv_finishScan, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video: {
                Intent intent = new Intent(ArrangeStockActivity.this, WebUrlActivity.class);
                intent.putExtra("title", "盘库操作说明");
                intent.putExtra("url", String.format("https://station.example/Public/vues/video-guide/detial.html?id=92", 3));
                startActivity(intent);
                break;
            }
            case R.id.iv_delete: {
                etStorageNo.setText("");
                break;
            }
            case R.id.iv_ticket_delete: {
                etTicketNo.setText("");
                break;
            }
            case R.id.ll_back: {
                presenter.confirmExit();
                break;
            }
            case R.id.ll_light: {
                // 判断亮度
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    // 当前已经开灯 准备关灯操作
                    // 将手电筒设置为关
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    // 开关文字获取变化
                    tvLightStatus.setText("开灯");
                } else {
                    // 当前已经关灯 准备开灯操作
                    // 将手电筒设置为开
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    // 开关文字获取变化
                    tvLightStatus.setText("关灯");
                }
                break;
            }
            case R.id.tv_finishScan: {
                presenter.openStockList();
                break;
            }
        }
    }

    /** 刷新扫描条数 */
    @Override
    public void refreshItem(int count) {
        // The count is wrapped in a green font tag and rendered through Html.fromHtml; for
        // example, 3 shows as "已扫描3件" with the 3 in green.
        tv_scan_num.setText(Html.fromHtml("已扫描" + "<font color=\"#00ff00\">" + count + "</font>" + "件"));
    }

    /** 扫描结果回调 */
    @Override
    public void onScanResult(RecognizeResult recognizeResult) {
        if (recognizeResult == null) {
            return;
        }
        // The bitmap is recycled because only the barcode text is passed on. An invalid code
        // instead sends message 7, which resumes recognition if it is not running.
        if (PhoneUtils.isValidCode(recognizeResult.barcode)) {
            if (recognizeResult.bitmap != null && !recognizeResult.bitmap.isRecycled()) {
                recognizeResult.bitmap.recycle();
                recognizeResult.bitmap = null;
            }
            presenter.handleScan(recognizeResult.barcode, 0);
        } else {
            messageHandler.sendEmptyMessage(7);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive after finish are dropped, so no dialog or preview call reaches
            // a closing activity.
            if (ArrangeStockActivity.this == null || ArrangeStockActivity.this.isFinishing()) {
                // 页面已关闭，不处理消息
                return;
            }
            switch (msg.what) {
                case 7:
                    // Resume and pause each check the running state first, so a repeated message
                    // changes nothing.
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        // 恢复识别
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                case 6:
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        // 暂停识别
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
                // This case shows a non-cancellable dialog whose only button closes the screen;
                // its cancel text is empty and onCancel does nothing.
                case 20171225: {
                    ConfirmDialog confirmDialog = new ConfirmDialog(ArrangeStockActivity.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                        }
                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                    break;
                }
            }
        }
    };

    @Override
    public ImageView getIconView() {
        return ivTicketDelete;
    }

    @Override
    public void initListener() {

        // 输入框不能超过24位
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        cameraReady = false;
        cameraHelper = BluetoothPrinterHelper.create(this);
        // The camera manager receives this activity and the handler before the presenter is
        // created, and initPage runs last.
        ScanCameraManager.start(this.getApplication(), this, "2", ScanPreviewMode.ScanPreviewMode2, messageHandler);
        presenter = new ArrangeStockPresenter(this, this);
        presenter.initPage();
    }

    @Override
    public CompleteEditText getInputAt(int index) {
        // Index 0 is the storage-number field and 1 is the ticket field; any other index returns
        // null.
        CompleteEditText editText = null;
        if (index == 0) {
            editText = etStorageNo;
        } else if (index == 1) {
            editText = etTicketNo;
        }
        return editText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // The helper is recreated on demand because onDestroy sets it to null.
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
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public void onScanStarted() {

    }

    /** 获取选择的条码号 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 222 carries the chosen number in the "scan_num" extra, and an empty value
        // leaves the field unchanged. data is read without a null check, so a RESULT_OK with this
        // code must come with an Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 222) {
            String result = data.getStringExtra("scan_num");
            if (!TextUtils.isEmpty(result)) {
                // 设置扫描的 条码号
                etStorageNo.setText(result);
            }
        }
    }

    /** 销毁主页面 */
    @Override
    public void onDestroy() {
        // The helper is released before super.onDestroy, and the presenter reference is dropped
        // afterwards.
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
        super.onDestroy();
        presenter = null;
    }

    /** 监听返回键的回调 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed and routed to confirmExit, the same as the on-screen back
        // button; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            presenter.confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the preview and releasing the wake lock undo what onResume starts, and the
        // torch label goes back to "开灯".
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        tvLightStatus.setText("开灯");
    }

    /** 界面显示时 */
    @Override
    public void onResume() {
        super.onResume();
        // The camera instance returned by getCurrentInstance may be in another mode, so each
        // resume forces mode 2.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode2) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode2);
        }
        // If the surface is not ready yet, the waiting thread started in onStart starts the
        // preview instead.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        WakeLockHelper.acquireWakeLock(this);
        // tv_tip 一直滚动
        tv_tip.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置需要权限
        String[] needPermissions = {Manifest.permission.CAMERA,};
        // 请求权限
        LayoutOffsetUtils.requestPermissions(this, needPermissions, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // A worker thread polls every 50 ms until the surface is ready or preview is null,
                // then starts the preview on the UI thread, so the UI thread is never blocked by
                // the wait. An interruption is logged and polling continues.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 等待直到视频流就绪
                        while (preview != null && !preview.isSurfaceReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        ArrangeStockActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 启动视频流显示
                                if (preview != null) {
                                    preview.startPreview();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissionsNeverAskAgain, String rationalePerssion,
                                 boolean shouldShowSetting) {
                // A denial only shows a toast; the screen stays open without a preview.
                PermissionDeniedToast.showDeniedToast(this, permissionsNeverAskAgain, rationalePerssion,
                        shouldShowSetting);
            }
        });
    }
}
