/*
 * Runs the full-screen camera scan for outbound pickup inside a host activity, and acts as the
 * BaseSettingView that PullStagePresenter3 reads its settings, list, handler and sound/print
 * helper from. initListeners loads the settings row, creates the presenter and starts
 * ScanCameraManager with the handler given to newInstance. After that, fetchData can ask the
 * presenter to load a ticket. Showing the fragment restarts the preview on a background wait and
 * takes a wake lock; hiding it refreshes the presenter, stops the preview and releases the lock.
 * Three buttons switch to the old screen, open the in-stock scanner, or finish the host with
 * RESULT_OK.
 */
package com.renrobex.station.ui.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.view.Preview;

import app.stage.pull.PullStagePresenter3;
import app.ui.view.contract.BaseSettingView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.camera2.ScanCameraManager;
import app.camera2.WakeLockHelper;

import org.litepal.LitePal;

public class OutStockScanFragment extends BaseFragment implements BaseSettingView {

    /**
     * Returned by getSelectedIndex() as this fragment's fixed type value.
     */
    public static final int FRAGMENT_TYPE = 170;

    /**
     * Only newInstance sets this; it goes to ScanCameraManager.start and is handed out by
     * getHandler().
     */
    private Handler parentHandler;

    @BindView(R.id.preview)
    public Preview preview;

    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    /**
     * Released and nulled in onDestroyView; getCallback() builds a new one on demand after that.
     */
    private BluetoothPrinterHelper.DialogHolder soundPlayer;

    public PullStagePresenter3 presenter;

    /**
     * True between onResume and onPause only.
     */
    public boolean resumed = false;
    private SettingLitepal setting;
    /**
     * Returned by getCurrentIndex() and passed as the "pullType" extra when switching to
     * OutStockScanActivity.
     */
    public int pullType = 1;

    public static OutStockScanFragment newInstance(Handler h) {
        OutStockScanFragment fragment = new OutStockScanFragment();
        fragment.parentHandler = h;
        return fragment;
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_out_stock_scan, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // LitePal.findFirst returns null when the table has no row, so getSetting() can return
        // null.
        setting = LitePal.findFirst(SettingLitepal.class);
        // presenter is only assigned here, so fetchData and the hide/show paths depend on this
        // having run.
        presenter = new PullStagePresenter3(this, this);
        presenter.initView(0);
        soundPlayer = BluetoothPrinterHelper.getDialogHolder(context);
        ScanCameraManager.start(getHostActivity().getApplicationContext(), getHostActivity(), "999",
                ScanPreviewMode.ScanPreviewModeFullScreen, parentHandler);// 启动摄像头
    }

    /**
     * Does nothing while the loading dialog is visible, so a second scan cannot start a request
     * that overlaps one already running; an empty ticket number is also ignored.
     */
    public void fetchData(String ticketNo) {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if (StringUtils.isEmpty(ticketNo)) return;
        presenter.loadPull(true, true, ticketNo, null, null, null, 1, "获取中...", "");
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getHostActivity();
    }

    @Override
    public int getCurrentIndex() {
        return pullType;
    }

    @Override
    public SettingLitepal getSetting() {
        return setting;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Recreates the helper lazily, because onDestroyView releases it while the presenter may
        // still ask for it.
        if (soundPlayer == null)
            soundPlayer = BluetoothPrinterHelper.getDialogHolder(getHostActivity());
        return soundPlayer;
    }

    @Override
    public Handler getHandler() {
        return parentHandler;
    }

    @Override
    public int getSelectedIndex() {
        return FRAGMENT_TYPE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding refreshes the presenter and then stops the camera and wake lock; showing goes
        // through startPreview, which waits for the surface.
        if (hidden) {
            if (presenter != null) {
                presenter.onRefresh();
            }
            stopScan();
        } else {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Restarts the preview right away only if its surface already exists; the setting row is
        // read again so values saved while paused take effect.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }
        setting = LitePal.findFirst(SettingLitepal.class);
    }

    public void startPreview() {
        // Forces full-screen scan mode before restarting, because another screen may have left the
        // shared camera manager in a different mode.
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() !=
                ScanPreviewMode.ScanPreviewModeFullScreen) {// 切换全屏扫
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewModeFullScreen);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 等待预览就绪后再开始预览
                while (preview != null && !preview.isSurfaceReady()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The fragment may have been detached during the wait, so the UI-thread post is
                // skipped in that case.
                if (getHostActivity() == null) return;
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (preview != null) preview.startPreview();
                    }
                });
            }
        });
        // This runs at once, without waiting for the background loop, so the wake lock is held
        // even before the preview has actually started.
        WakeLockHelper.acquireWakeLock(context);// 防休眠
        if (presenter != null) presenter.lastTicketNo = null;
    }

    public void pauseCallback() {
        // Stops frame callbacks only when they are running, so repeated calls are harmless;
        // resumeCallback is the mirror case.
        if (preview != null && preview.getCallbackHandler() != null &&
                !preview.getCallbackHandler().isPaused()) {
            preview.getCallbackHandler().stopPreview();
        }
    }

    public void stopScan() {
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
    }

    public void resumeCallback() {
        if (preview != null && preview.getCallbackHandler() != null &&
                preview.getCallbackHandler().isPaused()) {
            preview.getCallbackHandler().resumeScan();
        }
    }

    @OnClick({R.id.ll_swicth_old_out, R.id.ll_switch_instock, R.id.ll_finishScan})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Saves the choice of the old screen, opens OutStockScanActivity with the current
            // pullType, and closes the host so the user cannot go back to this screen.
            case R.id.ll_swicth_old_out: {// 切换旧版
                AppSettings.setOutStockOld(true);
                intent = new Intent(getHostActivity(), OutStockScanActivity.class);
                intent.putExtra("pullType", pullType);
                startActivity(intent);
                getHostActivity().finish();
                break;
            }
            // The host is not finished, so pressing back in the in-stock scanner returns here.
            case R.id.ll_switch_instock: {// [切换]入库
                intent = new Intent(getHostActivity(), InStockScanActivity1.class);
                intent.putExtra("repeatPut", 1);
                getHostActivity().startActivity(intent);
                break;
            }
            case R.id.ll_finishScan: {// 完成扫描
                // Skips a host that is gone or already finishing; otherwise it returns the host's
                // own intent, flagged with isChange, as RESULT_OK.
                if (getHostActivity() == null || getHostActivity().isFinishing()) return;
                intent = getHostActivity().getIntent();
                intent.putExtra("isChange", true);
                getHostActivity().setResult(Activity.RESULT_OK, intent);
                getHostActivity().finish();
                break;
            }
        }
    }

    @Override
    public int getPageCount() {
        return -1;
    }

    @Override
    public void refresh() {

    }
}
