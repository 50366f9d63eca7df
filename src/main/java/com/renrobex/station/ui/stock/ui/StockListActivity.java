/*
 * Shows a stock list screen whose mode (default, inbound, outbound or 30-day stock) comes from the
 * launching intent's "type" extra. List loading, selection, sending and image work are handed to a
 * StockPostPresenter created in initView, and the activity serves as its SpinnerFormView by
 * exposing views and intent extras through getters. Camera results for request codes 164 and 165
 * pass from onActivityResult through a main-thread Handler, using the static
 * CameraUtils2.photoUri. The handler watermarks and compresses each photo and uploads it against
 * the presenter's current stage. Upload and change events arrive through EventBus, and the printer
 * helper is released in onDestroy.
 */
package com.renrobex.station.ui.stock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.io.File;

import app.core.common.config.Constants;
import app.log.Logger;
import app.ui.sign.view.SpinnerFormView;
import app.claim.reminder.presenter.StockPostPresenter;
import app.event.ExpressImageInfo;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.ImageUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 库存管理页面
 */
public class StockListActivity extends BaseActivity implements SpinnerFormView {

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.sv_dataList)
    public ImageRecyclerView svDataList;

    @BindView(R.id.iv_check)
    public ImageView ivCheck;

    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;

    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;

    @BindView(R.id.ll_exchange)
    public LinearLayout llBottom;

    /**
     * Created in initView and set to null in onDestroy; when it is null as a photo message is
     * handled, the captured file is deleted instead of uploaded.
     */
    private StockPostPresenter presenter;

    /**
     * 默认类型
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * 入库
     */
    public static final int TYPE_INBOUND = 1;

    /**
     * 出库
     */
    public static final int TYPE_OUTBOUND = 2;

    /**
     * 30 天库存
     */
    public static final int TYPE_STOCK_30_DAYS = 3;


    /**
     * Read from the "type" intent extra in initView, falling back to TYPE_DEFAULT; only 1, 2 and 3
     * change the title there.
     */
    private int type = 0;


    /**
     * Matched against ExpressImageInfo.getType() in ossImgHaveUpload: 4 goes to
     * presenter.saveImage and 2 to presenter.onImageUploaded.
     */
    public static final int EVENT_TYPE_PHOTO_CHANGE = 4;

    public static final int EVENT_TYPE_PHOTO_UPLOAD = 2;

    /**
     * 单条信息返回
     */
    public static final int REQUEST_STAGE_INFO = 0x00010;

    public static final int REQUEST_TAB_STATE = 0x00020;

    public static final int REQUEST_CODE_EXTRA = 0x00021;

    /**
     * Bundle key under which onSaveInstanceState stores the pending camera URI and
     * onRestoreInstanceState reads it back.
     */
    public static String RESTORE_PHOTO_KEY = "EXTRA_RESTORE_PHOTO";
    public static final int DEFAULT_PAGE_LIMIT = 7;



    /**
     * Receives camera results posted by onActivityResult, with msg.what equal to the request code
     * (164 or 165) and msg.obj holding the photo Uri. The no-argument Handler constructor binds it
     * to the looper of the creating thread, here the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages handled while the activity is finishing are dropped, and the photo file is
            // left in place.
            if (StockListActivity.this == null || StockListActivity.this.isFinishing()) return;
            switch (msg.what) {
                //拍照返回
                case 165://拍摄
                    Logger.info("拍照返回");
                    if (msg.obj != null) {
                        Uri u = (Uri) msg.obj;
                        String path = u.getPath();
                        // Only the last segment after Constants.SEPARATOR is kept, and it is
                        // looked up in the app's external Pictures directory. If the separator is
                        // absent, lastIndexOf gives -1, so the start index is 0 and the whole path
                        // becomes the file name.
                        String fileName = path.substring(path.lastIndexOf(Constants.SEPARATOR) + 1);
                        File file = new File(StockListActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                        if (file.exists()) {
                            PostStage postStage = presenter == null ? null : presenter.getCurrentStage();
                            // With no presenter or no current stage there is nothing to attach the
                            // photo to, so the raw capture is deleted.
                            if (postStage == null) {
                                file.delete();
                            } else {
                                Logger.info("拍照返回准备保存上传,yid:" + postStage.getYid());
                                String text = ImageUtil.buildWatermarkText(postStage.getTicket_no(), postStage.getEname());
                                String target = ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 0, true, text);
                                // A null or blank path from rotateAndCompressFile, or a path whose
                                // file does not exist, skips the upload, and the original capture
                                // is kept.
                                if (target != null && !(target.trim().isEmpty())) {
                                    File check = new File(target);
                                    if (check.exists()) {
                                        // Uploads the processed file under its own name with "1"
                                        // and true; the same stage is then passed to
                                        // presenter.onStageUpdated.
                                        ImgUploadUtil.saveAndUpload(postStage, check.getName(), check, "1", true);
                                        presenter.onStageUpdated(postStage);
                                    }
                                }

                            }

                        }

                    }
                    // Cleared whatever the outcome, so a later result cannot pick up this URI
                    // again.
                    CameraUtils2.photoUri = null;
                    Logger.info("拍照返回结束");

                    break;
                // Same file lookup as 165, but the upload flag is false and onStageUpdated is not
                // called.
                case 164://拍摄
                    Logger.info("拍照返回");
                    if (msg.obj != null) {
                        Uri u = (Uri) msg.obj;
                        File file = new File(StockListActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), u.getPath().substring(u.getPath().lastIndexOf(Constants.SEPARATOR) + 1));
                        if (file.exists()) {
                            PostStage postStage = presenter == null ? null : presenter.getCurrentStage();
                            if (postStage == null) {
                                file.delete();
                            } else {
                                Logger.info("拍照返回准备保存上传,yid:" + postStage.getYid());
                                String text = ImageUtil.buildWatermarkText(postStage.getTicket_no(), postStage.getEname());
                                String target = ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 0, true, text);
                                if (target != null && !(target.trim().isEmpty())) {
                                    File check = new File(target);
                                    if (check.exists()) {
                                        // The flag is "1" when the stage's type counts as a large
                                        // image type and "0" otherwise, while case 165 always
                                        // passes "1".
                                        if(ImgUploadUtil.isLargeImageType(postStage.getType())){
                                            ImgUploadUtil.saveAndUpload(postStage, check.getName(), check,
                                                    "1", false);
                                        }else {
                                            ImgUploadUtil.saveAndUpload(postStage, check.getName(), check,
                                                    "0", false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CameraUtils2.photoUri = null;
                    Logger.info("拍照返回结束");

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Obtained in initView, released and nulled in onDestroy, and obtained again by
     * getStageListener whenever it is null.
     */
    private BluetoothPrinterHelper.DialogHolder helper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void reloadData() {
        // Reloading always hides the take-photo banner. clearInput brings it back.
        rlTakeBottom.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        // Restores the take-photo banner that reloadData hides and marks the tip text as selected.
        rlTakeBottom.setVisibility(View.VISIBLE);
        tv_tips.setSelected(true);
    }

    /**
     * Besides its name, this asks the presenter to refresh, unless the activity is finishing or
     * the presenter is already gone.
     */
    @Override
    public void hideLoading() {
        if (!isFinishing()) {
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    /**
     * Returns null for every position.
     */
    @Override
    public NiceSpinner getSpinner(int pos) {
        return null;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    /**
     * The title and tip views given to the presenter are looked up by id on each call: tv_cancel
     * and tv_total, not the bound tv_title and tv_tips fields.
     */
    @Override
    public TextView getTitleView() {
        return findViewById(R.id.tv_cancel);
    }

    @Override
    public TextView getTipView() {
        return findViewById(R.id.tv_total);
    }

    /**
     * Lets the presenter read string extras of the launching intent by key; null when the extra is
     * absent.
     */
    @Override
    public String formatValue(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * The presenter must exist and be initialised before switchTab receives the mode. For example,
     * type 2 switches the presenter to outbound and sets the title to 今日出库, while type 0 or an
     * unknown value leaves the title as it is.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        presenter = new StockPostPresenter(this, this);
        presenter.initPresenter();
        this.type = getIntent().getIntExtra("type", TYPE_DEFAULT);
        presenter.switchTab(type);
        if(type==TYPE_INBOUND){
            tv_title.setText("今日入库");
        }else if(type==TYPE_OUTBOUND){
            tv_title.setText("今日出库");

        }else if(type==TYPE_STOCK_30_DAYS){
            tv_title.setText("库存(30天)");
        }


         helper  = BluetoothPrinterHelper.obtain(StockListActivity.this);
    }

    @Override
    public void initListener() {


        tv_title.setText("库存管理");

    }


    /**
     * tv_total and iv_check act as one select-all toggle driven by ivCheck's selected state:
     * unselected calls selectAll(1) and selected calls selectAll(0). tv_cancel shows tv_total
     * again and clears the selection, and iv_take_closed hides the photo banner and records that
     * in AppSettings.
     */
    @OnClick({R.id.tv_cancel, R.id.iv_check, R.id.tv_total, R.id.btn_send, R.id.btn_pullState, R.id.iv_take_closed})
    public void onBottomClick(View view) {
        int id = view.getId();
        View totalView = findViewById(R.id.tv_total);
        switch (id) {
            case R.id.tv_total:
            case R.id.iv_check://全选
                if (!ivCheck.isSelected()) {
                    presenter.selectAll(1);
                } else {
                    presenter.selectAll(0);
                }
                break;
            case R.id.tv_cancel:
                totalView.setVisibility(View.VISIBLE);
                presenter.selectAll(0);
                break;
            case R.id.btn_send:
                presenter.sendSelected();
                break;
            case R.id.btn_pullState:
                presenter.showStatusDialog();
                break;
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                AppSettings.setStockManage(true);
                break;
        }

    }


    /**
     * Only ll_back has an effect here: it finishes the activity.
     */
    @OnClick({R.id.ll_back, R.id.tv_title})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_title:
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After the presenter is nulled, pending photo messages delete their files instead of
     * uploading. Releasing and nulling the helper lets getStageListener obtain a fresh one if it
     * is called later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (null != helper) {
            helper.release();
            helper = null;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera result leaves
        // CameraUtils2.photoUri set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Extras are checked in priority order. stageInfo updates one stage; otherwise
                // isChange true reloads from page 1 and false refreshes the list; otherwise index
                // 1 closes this screen.
                case REQUEST_STAGE_INFO:
                    if (data != null) {
                        if (data.hasExtra("stageInfo")) {
                            PostStage si = data.getParcelableExtra("stageInfo");
                            if (si != null) {
                                presenter.updateStage(si);
                            }
                        } else if (data.hasExtra("isChange")) {

                            if (data.getBooleanExtra("isChange", false)) {
                                presenter.loadPage(1, true);
                            } else {
                                presenter.refreshList();
                            }
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            this.finish();
                        }
                    }
                    break;
                // Any OK result carrying a "pos" extra refreshes the whole list.
                case 23:
                    if (data != null && data.hasExtra("pos")) {
                        int pos = data.getIntExtra("pos", -1);
                        presenter.refreshList();
                    }
                    break;
                // The URI is copied into the message before the static field is cleared, so the
                // handler still receives it. Because sendMessage queues the message, the upload
                // runs after onActivityResult returns.
                case 165://拍摄
                    if (CameraUtils2.photoUri != null) {
                        Message message = Message.obtain();
                        message.what = requestCode;
                        message.obj = CameraUtils2.photoUri;
                        handler.sendMessage(message);
                    }
                    CameraUtils2.photoUri = null;
                    break;
                // Forwarded the same way as 165; the two codes differ only in how the handler
                // uploads.
                case 164://拍摄
                    if (CameraUtils2.photoUri != null) {
                        Message message = Message.obtain();
                        message.what = requestCode;
                        message.obj = CameraUtils2.photoUri;
                        handler.sendMessage(message);
                    }
                    CameraUtils2.photoUri = null;
                    break;

            }
        }
    }

    /**
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo event) {
        // Other types and null events are ignored. Delivery is on the main thread.
        if (event != null) {
            if (event.getType() == EVENT_TYPE_PHOTO_UPLOAD) {
                presenter.onImageUploaded(event);
            }else if(event.getType()==EVENT_TYPE_PHOTO_CHANGE) {
                presenter.saveImage(event);
            }
        }
    }

    /**
     * The pending camera URI lives in a static field, which is lost if the process is recreated.
     * Saving it here lets onRestoreInstanceState put it back, so a returning camera result can
     * still find the photo.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(RESTORE_PHOTO_KEY, CameraUtils2.photoUri);
        }

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            CameraUtils2.photoUri = savedInstanceState.getParcelable(RESTORE_PHOTO_KEY);
        }
    }


    /**
     * Obtains the helper lazily, so a holder is returned even before initView or after onDestroy
     * has released it.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getStageListener() {
        if (helper == null) {
            helper = BluetoothPrinterHelper.obtain(StockListActivity.this);
        }
        return helper;
    }


}
