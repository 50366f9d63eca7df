/*
 * Shows a refreshable list of pieces with photos, lets the user select them, send the selection or
 * change their pull state, and handles photos taken for a selected piece. The activity only holds
 * views, and a PullStagePresenter created in initListener does the work. The presenter reads the
 * list, refresh layout, check icon and two text views through the ImageTextRefreshView getters.
 * Clicks, image-upload events and returned activity results are all forwarded to that presenter.
 * Camera results are read from the shared static CameraUtils2.cropOutputFile, which is reset after
 * each handled camera result.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.io.File;

import app.core.common.config.Constants;
import app.event.ExpressImageInfo;
import app.log.Logger;
import app.claim.reminder.presenter.PullStagePresenter;
import app.ui.sign.view.ImageTextRefreshView;
import app.util.CameraUtils2;
import app.util.ImageUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超时提醒页面
 */
public class TimeoutPieceActivity extends BaseActivity implements ImageTextRefreshView {

    /**
     * Request code for opening TimeoutPieceSettingActivity. onActivityResult handles it in the
     * same branch as request code 23.
     */
    public static final int REQUEST_SETTING = 11;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_rule)
    public TextView tvRule;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.sv_dataList)
    public ImageRecyclerView svDataList;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_storage_time)
    public TextView tvStorageTime;
    @BindView(R.id.btn_send)
    public Button btnSend;
    @BindView(R.id.btn_pullState)
    public Button btnPullState;
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    private PullStagePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timeout_piece;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // The presenter is built here with this activity as both context and view. Click handling
        // and the 164 and 165 results call it without a null check, so they rely on this having
        // run first.
        presenter = new PullStagePresenter(this, this);
        presenter.initPresenter();
    }

    @Override
    public void initData() {
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    /**
     * The presenter's footer view is the storage-time text.
     */
    @Override
    public TextView getFooterView() {
        return tvStorageTime;
    }

    /**
     * One handler serves all seven ids. Each branch either finishes, starts the settings screen,
     * or passes a select-all flag or an action to the presenter.
     */
    @OnClick({R.id.ll_back, R.id.tv_rule, R.id.iv_check, R.id.tv_total, R.id.tv_cancel, R.id.btn_send,
            R.id.btn_pullState})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_rule) {
            startActivityForResult(new Intent(this, TimeoutPieceSettingActivity.class), REQUEST_SETTING);
        } else if (id == R.id.tv_cancel) {
            // Cancel shows the total text again and clears every selection by calling
            // selectAll(0).
            tvTotal.setVisibility(View.VISIBLE);
            presenter.selectAll(0);
        } else if (id == R.id.iv_check || id == R.id.tv_total) {
            // The check icon's selected state decides the toggle. An unselected icon leads to
            // selectAll(1) and a selected one to selectAll(0), so tapping the icon or the total
            // text flips between select-all and select-none.
            if (!ivCheck.isSelected()) {
                presenter.selectAll(1);
            } else {
                presenter.selectAll(0);
            }
        } else if (id == R.id.btn_send) {
            presenter.sendSelected();
        } else if (id == R.id.btn_pullState) {
            presenter.showPullStatusDialog();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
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
     * The presenter gets the cancel text as its title view and the total text as its tip view.
     */
    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public TextView getTipView() {
        return tvTotal;
    }

    /**
     * Runs on the main thread for every ExpressImageInfo event. Type 2 is passed on as an uploaded
     * image, type 4 as a cached image to upload, and any other type or a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo expressImageInfo) {
        if (expressImageInfo != null) {
            if (expressImageInfo.getType() == 2) {
                presenter.onImageUploaded(expressImageInfo);
            } else if (expressImageInfo.getType() == 4) {
                presenter.uploadCachedImage(expressImageInfo);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SETTING:
                case 23: {
                    // Request code 23 refreshes the time range before the extras are read. Request
                    // code 11 goes straight to the extras.
                    if (requestCode == 23) {
                        if (presenter != null) presenter.updateTimeRange();
                    }
                    // The extras are checked in a fixed order: stageInfo updates a single stage,
                    // then isChange picks a time-range update (true) or an adapter refresh
                    // (false), then index equal to 1 closes the screen, and otherwise the time
                    // range is updated. Without data, request code 11 does nothing more.
                    if (presenter != null && data != null) {
                        if (data.hasExtra("stageInfo")) {
                            PostStage stage = data.getParcelableExtra("stageInfo");
                            if (stage != null) {
                                presenter.updateStage(stage);
                            }
                        } else if (data.hasExtra("isChange")) {
                            if (data.getBooleanExtra("isChange", false)) {
                                presenter.updateTimeRange();
                            } else {
                                presenter.refreshAdapter();
                            }
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            finish();
                        } else {
                            presenter.updateTimeRange();
                        }
                    }
                }
                break;
                case 165: {
                    Logger.info("拍照返回");
                    // onActivityResult already runs on the UI thread, so runOnUiThread runs this
                    // block at once rather than queuing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri resultUri = CameraUtils2.cropOutputFile;
                            if (resultUri != null) {
                                // The photo is looked up in the app's external pictures directory
                                // under the text after the last Constants.SEPARATOR in the crop
                                // path. For example, a path ending in SEPARATOR plus abc.jpg gives
                                // abc.jpg.
                                File imgOrigin = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        , resultUri.getPath().substring(resultUri.getPath().lastIndexOf(Constants.SEPARATOR) + 1));
                                if (imgOrigin.exists()) {
                                    PostStage data = presenter == null ? null : presenter.getSelectedStage();
                                    // without a selected stage the photo is discarded
                                    if (data == null) {
                                        imgOrigin.delete();
                                    } else {
                                        Logger.info("拍照返回准备保存上传,yid:" + data.getYid());
                                        // The image is rotated and compressed with a watermark
                                        // built from the stage's ticket number and ename. A null
                                        // or blank returned path, or a missing file at that path,
                                        // skips the upload.
                                        String url = ImageUtil.rotateAndCompressFile(imgOrigin.getAbsolutePath(), 0
                                                , true, ImageUtil.buildWatermarkText(data.getTicket_no(), data.getEname()));
                                        if (url != null && !url.trim().isEmpty()) {
                                            File tempFile = new File(url);
                                            if (tempFile.exists()) {
                                                // This path always uploads with "1" and true, then
                                                // lets the presenter handle the stage.
                                                ImgUploadUtil.saveAndUpload(data, tempFile.getName(), tempFile, "1", true);
                                                presenter.findAndHandle(data);
                                            }
                                        }
                                    }
                                }
                            }
                            // The shared crop path is cleared even when no file was found, so a
                            // later result cannot reuse this photo.
                            CameraUtils2.cropOutputFile = null;
                            Logger.info("拍照返回结束");
                        }
                    });
                }
                break;
                case 164: {
                    Logger.info("拍照返回");
                    // Same lookup and compression as request code 165. The upload flag passed here
                    // is false, and no findAndHandle call follows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri resultUri = CameraUtils2.cropOutputFile;
                            if (resultUri != null) {
                                File imgOrigin = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        , resultUri.getPath().substring(resultUri.getPath().lastIndexOf(Constants.SEPARATOR) + 1));
                                if (imgOrigin.exists()) {
                                    PostStage data = presenter == null ? null : presenter.getSelectedStage();
                                    // without a selected stage the photo is discarded
                                    if (data == null) {
                                        imgOrigin.delete();
                                    } else {
                                        Logger.info("拍照返回准备保存上传,yid:" + data.getYid());
                                        String url = ImageUtil.rotateAndCompressFile(imgOrigin.getAbsolutePath(), 0
                                                , true, ImageUtil.buildWatermarkText(data.getTicket_no(), data.getEname()));
                                        if (url != null && !url.trim().isEmpty()) {
                                            File tempFile = new File(url);
                                            if (tempFile.exists()) {
                                                // The stage type decides the second-to-last
                                                // argument: "1" when isLargeImageType is true,
                                                // otherwise "0".
                                                if (ImgUploadUtil.isLargeImageType(data.getType()))
                                                    ImgUploadUtil.saveAndUpload(data, tempFile.getName(), tempFile, "1", false);
                                                else
                                                    ImgUploadUtil.saveAndUpload(data, tempFile.getName(), tempFile, "0", false);
                                            }
                                        }
                                    }
                                }
                            }
                            CameraUtils2.cropOutputFile = null;
                            Logger.info("拍照返回结束");
                        }
                    });
                }
                break;
            }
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
     * Lets other code reach this activity's presenter. It returns null until initListener has run.
     */
    public static PullStagePresenter getPresenter(TimeoutPieceActivity activity) {
        return activity.presenter;
    }

}
