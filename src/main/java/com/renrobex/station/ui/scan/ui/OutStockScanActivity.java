/*
 * Outbound scanning screen: ScanCameraManager runs the camera preview and delivers recognized
 * barcodes to onScanResult, which fills the search box and queries PullStagePresenter2, while a
 * search button runs the same queries by filter mode. The "pullType" extra selects the query
 * family: 2 uses searchPullInfo and requestPullList, any other value searchPull. The shared
 * handler pauses scanning on message 6 and resumes it on 7, and scan results, photo returns and
 * EventBus events all drive it. onActivityResult applies a picked stage, refreshes stages from
 * JSON or saves and uploads a taken photo. Preview starts after camera permission and a ready
 * surface, and stops, with the wake lock released, on pause.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.post.ui.LongSearch2Activity;
import com.renrobex.station.ui.send.ui.StockOutSettingActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import java.io.File;
import java.util.List;

import app.event.ExpressCounter;
import app.event.ExpressImageInfo;
import app.log.Logger;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.dialog.ConfirmDialog;
import app.stage.pull.PullStagePresenter2;
import app.ui.view.contract.TabSettingView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;
import lib.station.core.widget.MenuHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class OutStockScanActivity extends BaseActivity implements TabSettingView, ScanResultListener {
    /**
     * onActivityResult expects this result to carry "yid" and optionally "reason", "create_time"
     * and a serialized "stage".
     */
    public static final int REQUEST_STAGE = 17;
    /**
     * onActivityResult expects this result to carry a non-empty "json" string for
     * presenter.refreshStages.
     */
    public static final int REQUEST_JSON = 18;

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.ll_switch_tip)
    public LinearLayout llSwitchTip;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.tv_scanTip)
    public TextView tvScanTip;
    @BindView(R.id.et_searchMode)
    public CompleteEditText etSearchMode;
    @BindView(R.id.tv_search)
    public LinearLayout tvSearch;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.ll_search_mode)
    public LinearLayout ll_search_mode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.iv_light)
    public ImageView ivLight;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.ll_swicth_old_out)
    public LinearLayout ll_swicth_old_out;
    @BindArray(R.array.pullMode)
    public String[] searchModes;

    private PullStagePresenter2 presenter;
    private SettingLitepal setting;
    private MenuHelper menu;
    private BluetoothPrinterHelper.DialogHolder scanHelper;
    /**
     * Defaults to 1 and is replaced by the "pullType" intent extra in initListener; initView and
     * initData branch on it, so that extra has to be read before they run or they see the default.
     */
    private int pullType = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Messages arriving once the activity is finishing are dropped. Case 6 stops only a
        // running preview and case 7 resumes only a stopped one, so repeated messages of either
        // kind are harmless.
        @Override
        public void handleMessage(Message msg) {
            Activity activity = OutStockScanActivity.this;
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 6:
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
                    case 20171225:
                        // 相机初始化失败
                        ConfirmDialog dialog = new ConfirmDialog(OutStockScanActivity.this);
                        dialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        dialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                confirmDialog.dismiss();
                                OutStockScanActivity.this.finish();
                            }

                            @Override
                            public void onCancel(ConfirmDialog confirmDialog) {
                            }
                        });
                        // With back and outside touches disabled, confirm is the only way out, and
                        // it also closes the screen.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Static accessors the photo-result Runnable uses to reach the handler and presenter.
     */
    public static Handler handlerOf(OutStockScanActivity activity) {
        return activity.handler;
    }

    public static PullStagePresenter2 presenterOf(OutStockScanActivity activity) {
        return activity.presenter;
    }

    //region 初始化
    @Override
    public String[] getTabTitles() {
        return searchModes;
    }

    @Override
    public void hideLoading() {
        // Guarded because the presenter only exists after initView.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void initListener() {
        pullType = getIntent().getIntExtra("pullType", pullType);
        // Caps typed or scanned search text at 24 characters.
        etSearchMode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    }

    @Override
    public SettingLitepal getSetting() {
        return this.setting;
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public int getCurrentIndex() {
        return this.pullType;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.rvDataList;
    }

    @Override
    public CommonTabLayout getTabLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return ivDownArrow;
    }

    @Override
    public TextView getLabelView() {
        return tvSearchMode;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Rebuilt on demand after onDestroy has released and nulled it.
        if (scanHelper == null) {
            scanHelper = BluetoothPrinterHelper.create(OutStockScanActivity.this);
        }
        return scanHelper;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void initData() {
        // Only pullType 1 gets the draggable menu, whose tap opens LongSearch2Activity.
        if (1 == pullType) {
            menu = new MenuHelper(this, R.layout.layout_menulayout_search);
            menu.init();
            menu.attach(OutStockScanActivity.this, "mmovemenu");
            menu.setmOnMenuClickListener(new MenuHelper.MenuClickListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(OutStockScanActivity.this, LongSearch2Activity.class));
                }
            });
        }
    }

    @Override
    public void initView() {
        if (pullType == 2)
            ll_swicth_old_out.setVisibility(View.GONE);
        // The setting is read before the presenter is built, and the camera starts last in
        // ScanPreviewMode5 with this activity as listener and the handler for its messages;
        // onResume restores that mode.
        this.setting = LitePal.findFirst(SettingLitepal.class);
        this.presenter = new PullStagePresenter2(OutStockScanActivity.this, OutStockScanActivity.this);
        this.presenter.initView();
        this.presenter.initSearchInput();
        this.scanHelper = BluetoothPrinterHelper.create(context);
        ScanCameraManager.start(getApplicationContext(), this, "5", ScanPreviewMode.ScanPreviewMode5, handler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_stock_scan;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public CompleteEditText getInput() {
        return etSearchMode;
    }
    //endregion

    //region 返回后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STAGE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("yid")) {
                String yid = data.getStringExtra("yid");
                String reason = data.getStringExtra("reason");
                String create_time = data.getStringExtra("create_time");
                PostStage stage = (PostStage) data.getSerializableExtra("stage");
                if (stage != null) {
                    this.presenter.setSelectedStage(stage);
                }
                if (!StringUtils.isEmpty(yid)) {
                    if (pullType == 2) {
                        presenter.requestPullList(false, null, null, null, yid, 2, "出库中...", reason, create_time);
                    } else {
                        presenter.searchPull(false, null, null, null, yid, 2, "出库中...", create_time);
                    }
                }
            }
        } else if (requestCode == REQUEST_JSON) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
                String json = data.getStringExtra("json");
                if (StringUtils.isEmpty(json))
                    return;
                presenter.refreshStages(json);
            }
        } else if (requestCode == 164) {
            Logger.log("拍照返回");
            // Only RESULT_OK processes the photo. Scanning is paused first with 6, and every
            // failure path resumes it with 7. The success path leaves scanning paused.
            // CameraUtils2.photoUri is cleared in every case, including cancel.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == Activity.RESULT_OK) {
                        handlerOf(OutStockScanActivity.this).sendEmptyMessage(6);
                        Uri imageUri = CameraUtils2.photoUri;
                        if (imageUri != null) {
                            // The file is looked up by the last path segment of photoUri inside
                            // the app's external Pictures directory: a path "/images/a.jpg" gives
                            // Pictures/a.jpg, and a path without a separator is used whole.
                            File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageUri.getPath().substring(imageUri.getPath().lastIndexOf(File.separator) + 1));
                            if (image.exists()) {
                                PostStage stage = null;
                                if (presenterOf(OutStockScanActivity.this) != null) {
                                    stage = presenterOf(OutStockScanActivity.this).getSelectedStage();
                                }
                                // Without a selected stage the photo cannot be attached, so it is
                                // deleted and scanning resumes.
                                if (stage == null) {
                                    image.delete();
                                    handlerOf(OutStockScanActivity.this).sendEmptyMessage(7);
                                } else {
                                    Logger.log("拍照返回准备保存上传,yid:" + stage.getYid());
                                    // Rotation and compression stamp a watermark built from the
                                    // stage's ticket number and ename; a null or blank path marks
                                    // failure.
                                    String filePath = ImageUtil.rotateAndCompressFile(image.getAbsolutePath(), 0, true, ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
                                    if (filePath == null || filePath.trim().isEmpty()) {
                                        handlerOf(OutStockScanActivity.this).sendEmptyMessage(7);
                                    } else {
                                        File compressed = new File(filePath);
                                        if (compressed.exists()) {
                                            ImgUploadUtil.saveAndUpload(stage, compressed.getName(), compressed, "1", true);
                                            // Clearing the selection after upload means the next
                                            // photo needs a freshly selected stage.
                                            presenterOf(OutStockScanActivity.this).setSelectedStage(null);
                                        } else {
                                            handlerOf(OutStockScanActivity.this).sendEmptyMessage(7);
                                        }
                                    }
                                }
                            } else {
                                showToast("上传失败", Gravity.CENTER);
                                handlerOf(OutStockScanActivity.this).sendEmptyMessage(7);
                            }
                        } else {
                            showToast("选取失败", Gravity.CENTER);
                            handlerOf(OutStockScanActivity.this).sendEmptyMessage(7);
                        }
                    }
                    CameraUtils2.photoUri = null;
                    Logger.log("拍照返回结束");
                }
            });
        }
    }
    //endregion

    //region 权限请求
    @Override
    public void onStart() {
        super.onStart();
        // The camera permission is requested on every start. Once it is granted, a background
        // thread polls every 50 ms until the surface is ready or preview is null, then starts the
        // preview on the UI thread; an interrupt is only printed and polling goes on.
        LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                // 默认打开预览
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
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
            public void onDenied(List permissionsDenied, String permissionName, boolean deniedForever) {
                PermissionDeniedToast.showDeniedToast(this, permissionsDenied, permissionName, deniedForever);
            }
        });
    }
    //endregion

    //region 生命周期
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps photoUri across recreation under RESTORE_PHOTO_EXTRA while a capture is pending.
        Uri imageUri = CameraUtils2.photoUri;
        if (imageUri != null) {
            outState.putParcelable(RESTORE_PHOTO_EXTRA, imageUri);
        }
    }

    @Override
    public void onPause() {
        // Stopping the preview and releasing the wake lock here pairs with onResume, which starts
        // and acquires them again.
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        super.onPause();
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
    public void onResume() {
        super.onResume();
        // presenter is used unguarded, so initView must have run. getCurrentInstance returns the
        // current camera manager, whose mode is set back to ScanPreviewMode5 when it differs. If
        // the surface is not ready yet, the polling started in onStart starts the preview instead.
        this.presenter.lastTicketNo = null;
        if (ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode5) {
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode5);
        }
        if (preview != null) {
            if (preview.isSurfaceReady()) {
                preview.startPreview();
            }
        }
        WakeLockHelper.acquireWakeLock(context);
        // Re-read on every resume so getSetting reflects the stored row.
        this.setting = LitePal.findFirst(SettingLitepal.class);
    }

    //endregion

    //region 业务代码
    @OnClick({2131298605, 2131297235, 2131297357, 2131297338, 2131297388, 2131297327, 2131297389, 2131297213,
            2131297390})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_swicth_old_out:// 切换到旧版出库
                // Opens OutStockScanActivity2 with the same pullType and closes this screen
                // instead of stacking both.
                AppSettings.setOutStockOld(false);
                Intent intent = new Intent(OutStockScanActivity.this, OutStockScanActivity2.class);
                intent.putExtra("pullType", pullType);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_search_mode:// 筛选模式
                this.presenter.showFilterPopup(rlTitle);
                break;
            case R.id.ll_retract:// 收起提示
                llSwitchTip.setVisibility(View.GONE);
                break;
            case R.id.ll_finishScan:// 完成
                Intent intentData = getIntent();
                intentData.putExtra("isChange", true);
                // The launching intent goes back with "isChange" set to true.
                setResult(RESULT_OK, intentData);
                finish();
                break;
            case R.id.tv_search:// 搜索
                // Empty text is ignored. Filter index 0, 1 or 2 places the text in the first,
                // second or third query slot; pullType 2 calls searchPullInfo, others searchPull
                // with a progress message. Index 1 needs at least four characters, so "12" sends
                // nothing, and any other index sends nothing.
                if (!StringUtils.isEmpty(etSearchMode.getText().toString())) {
                    String text = etSearchMode.getText().toString();
                    int selectedIndex = this.presenter.getSelectedFilterIndex();
                    switch (selectedIndex) {
                        case 0:// 运单号
                            if (this.pullType == 2) {
                                this.presenter.searchPullInfo(false, text, null, null);
                            } else {
                                this.presenter.searchPull(false, text, null, null, null, 1, "获取中...", "");
                            }
                            break;
                        case 1:// 手机号后四位
                            if (text.length() >= 4) {
                                if (this.pullType == 2) {
                                    this.presenter.searchPullInfo(false, null, text, null);
                                } else {
                                    this.presenter.searchPull(false, null, text, null, null, 1, "获取中...", "");
                                }
                            }
                            break;
                        case 2:// 货号
                            if (this.pullType == 2) {
                                this.presenter.searchPullInfo(false, null, null, text);
                            } else {
                                this.presenter.searchPull(false, null, null, text, null, 1, "获取中...", "");
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.ll_switch_instock:// 入库
                // This screen stays open underneath the in-stock screen.
                Intent intent1 = new Intent(OutStockScanActivity.this, InStockScanActivity1.class);
                intent1.putExtra("repeatPut", 1);
                startActivity(intent1);
                break;
            case R.id.ll_light:// 闪光灯
                // The torch is toggled from its current state, and the icon is swapped to match.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    ivLight.setImageResource(R.drawable.icon_out_stock_light_open);
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    ivLight.setImageResource(R.drawable.icon_out_stock_light_close);
                }
                break;
            case R.id.ll_setting:// 设置
                Intent intView = new Intent(OutStockScanActivity.this, StockOutSettingActivity.class);
                intView.putExtra("pullType", pullType);
                startActivity(intView);

                break;
            default:
                break;
        }
    }
    //endregion

    //region 扫码回调
    @Override
    public synchronized void onScanResult(RecognizeResult result) {
        // synchronized so overlapping results are handled one at a time. The bitmap is recycled at
        // once since nothing here uses it. An empty expNumber shows a toast and resumes scanning.
        // Otherwise a non-empty barcode is handled only while no loading dialog is showing, so
        // scans during a running request are dropped; it selects filter 0, fills the box and
        // searches with true as first argument.
        if (result == null)
            return;
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }
        // 如果解析失败, 提示并重新预览
        if (PhoneUtils.isEmpty(result.expNumber)) {
            showToast("请扫描运单号", Gravity.CENTER);
            handler.sendEmptyMessage(7);
        } else {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                if (!StringUtils.isEmpty(result.barcode)) {
                    this.presenter.checkFilterItem(0);
                    etSearchMode.setText(result.barcode);
                    if (pullType == 2) {
                        this.presenter.searchPullInfo(true, result.barcode, null, null);
                    } else {
                        this.presenter.searchPull(true, result.barcode, null, null, null, 1, "获取中...", "");
                    }
                }
            }
        }
    }
    //endregion

    //region 推送消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(ExpressCounter expressCounter) {
        if (expressCounter == null) {
            return;
        }
        // Type 8 resumes scanning and type 7 removes a stage by count and label, a null label
        // becoming ""; other types are ignored.
        switch (expressCounter.getType()) {
            case 8:
                handler.sendEmptyMessage(7);
                break;
            case 7: {
                this.presenter.removeStage(expressCounter.getCount(), expressCounter.getLabel() == null ? "" : expressCounter.getLabel());
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo expressImageInfo) {
        // Type 2 applies the uploaded image with true, type 3 with false; null and other types are
        // ignored.
        if (expressImageInfo != null) {
            if (expressImageInfo.getType() == 2) {
                presenter.applyImageToStage(expressImageInfo, true);
            } else if (expressImageInfo.getType() == 3) {
                presenter.applyImageToStage(expressImageInfo, false);
            }
        }
    }
    //endregion

}
