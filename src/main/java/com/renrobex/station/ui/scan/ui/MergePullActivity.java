/*
 * Screen for a merged pull operation that hands nearly all logic to a StagePullPresenter. It
 * exposes its views, settings and intent extras to the presenter through the SettingView methods.
 * initView loads the stored settings and user info, creates the presenter and asks it to load
 * stage data; the merge toggle's selected state then decides getMode. Back, finish and the
 * hardware back key all go to presenter.syncPullSwitch, and event bus messages of types 3 and 4
 * end the progress display with an error. A camera result with request code 164 becomes a
 * watermarked, compressed image uploaded for the presenter's selected stage, and the photo Uri is
 * kept across activity recreation through the saved-instance bundle.
 */
package com.renrobex.station.ui.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.util.ImgUploadUtil;

import java.io.File;
import java.util.List;

import app.stage.pull.StagePullPresenter;
import app.ui.view.contract.SettingView;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.event.ExpressCode;
import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MergePullActivity extends BaseActivity implements SettingView {
    @BindView(R.id.ll_closeMergePull)
    public LinearLayout llMergePull;
    @BindView(R.id.rv_pullList)
    public RecyclerView rvPullList;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Order matters, because getLabelAt returns these by index: 0 is tv_sendNo, 4 is tv_allPull
     * and 5 is tv_listMobile_similar.
     */
    @BindViews({R.id.tv_sendNo, R.id.tv_ticketNo, R.id.tv_mobile, R.id.tv_listMobile, R.id.tv_allPull,R.id.tv_listMobile_similar})
    public List<TextView> textViews;

    @BindView(R.id.ll_list)
    public LinearLayout llList;
    @BindView(R.id.rv_pullList_similar)
    public RecyclerView rvPullListSimilar;
    @BindView(R.id.ll_list_similar)
    public LinearLayout llListSimilar;
    /**
     * Created in initView and set to null in onDestroy, after which getPresenter returns null.
     */
    private StagePullPresenter presenter;
    private BluetoothPrinterHelper.DialogHolder dialog;
    /**
     * Loaded in initView and reloaded in onResume, so getSetting reflects settings saved while
     * this screen was in the background. LitePal.findFirst gives null when no row exists.
     */
    private SettingLitepal setting;
    public static String restorePhotoKey = "EXTRA_RESTORE_PHOTO";

    @Override
    public void initView() {
        setting = LitePal.findFirst(SettingLitepal.class);
        presenter = new StagePullPresenter(this, this);
        presenter.loadStageData();
        // pull_switch "1" leaves the toggle unselected (getMode 1), and any other value selects it
        // (getMode 0). A missing user record also leaves it unselected.
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            llMergePull.setSelected(false);
        } else {
            llMergePull.setSelected(!"1".equals(userInfo.pull_switch));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_pull;
    }

    @Override
    public void initListener() {
        tvTitle.setText("合并出库");
    }

    @Override
    public void initData() {

    }

    @Override
    public SettingLitepal getSetting() {
        return setting;
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to 5.
     */
    @Override
    public TextView getLabelAt(int index) {
        return textViews.get(index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvPullList;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // The holder is created on first request and then reused until onDestroy releases it.
        if (dialog == null) {
            dialog = BluetoothPrinterHelper.createDialogHolder(this);
        }
        return dialog;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String translate(String key) {
        // Reads a String extra from the launching intent; a missing key gives an empty string, so
        // callers never receive null.
        String transcation = getIntent().getStringExtra(key);
        if (transcation == null) {
            transcation = "";
        }
        return transcation;
    }

    @Override
    public RecyclerView getSecondRecycler() {
        return rvPullListSimilar;
    }

    @Override
    public void hideLoading() {
        // Instead of hiding a loader, asks the presenter to refresh. This is skipped while
        // finishing, or once onDestroy has cleared the presenter.
        if (!isFinishing() && presenter != null) {
            presenter.onRefresh();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_finish, R.id.ll_closeMergePull, R.id.tv_allPull})
    public void onClick(View view) {
        // ll_back and tv_finish share one branch. The merge toggle only flips its own selected
        // state, which getMode reads later.
        switch (view.getId()) {
            case R.id.ll_back:
            case R.id.tv_finish:
                presenter.syncPullSwitch();
                break;
            case R.id.ll_closeMergePull:
                view.setSelected(!view.isSelected());
                break;
            case R.id.tv_allPull:
                presenter.pullAllStages();
                break;
        }
    }

    @Override
    public ViewGroup getItemContainer(int index) {
        // Index 0 selects the main list container; any other value, including a negative one,
        // selects the similar list.
        return index == 0 ? llList : llListSimilar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeEventMainThread(ExpressCode expressCode) {
        // Runs on the main thread. Types 3 and 4 are handled identically, and any other type is
        // ignored.
        if (expressCode == null) return;
        switch (expressCode.getType()) {
            case 3:
                dismissProgress();
                showError(expressCode.getLabel());
                break;
            case 4:
                dismissProgress();
                showError(expressCode.getLabel());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setting = LitePal.findFirst(SettingLitepal.class);
    }

    /**
     * Static accessor used by the photo result callback; it returns null once onDestroy has run.
     */
    public static StagePullPresenter getPresenter(MergePullActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 164 is processed; CameraUtils2.photoUri names the
        // captured file.
        super.onActivityResult(requestCode, resultCode, data);
        // 164: 拍照请求
        if (resultCode == Activity.RESULT_OK
                && requestCode == 164) {
            Logger.info("拍照返回");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CameraUtils2.photoUri == null) {
                        showError("选取失败");
                    } else {
                        // The file is looked up by name in this app's external Pictures directory,
                        // using the part of the Uri path after the last separator. For example,
                        // /a/b/IMG_1.jpg gives IMG_1.jpg. A path without a separator gives
                        // lastIndexOf of -1, so the whole path is used.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                , CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf(File.separator) + 1));
                        if (!file.exists()) {
                            showError("上传失败");
                        } else {
                            PostStage postStage = null;
                            if (getPresenter(MergePullActivity.this) != null) {
                                postStage = getPresenter(MergePullActivity.this).getSelectedStage();
                            }
                            // Without a selected stage the photo has nowhere to go, so the
                            // captured file is deleted.
                            if (postStage == null) {
                                file.delete();
                                showError("上传失败");
                            } else {
                                Logger.info("拍照返回准备保存上传,yid:" + postStage.getYid());
                                // Rotation is 0, and the watermark text is built from the stage's
                                // ticket number and ename. A null or blank returned path counts as
                                // a failure.
                                String path = ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 0, true, ImageUtil.buildWatermarkText(postStage.getTicket_no(), postStage.getEname()));
                                if (path == null || path.trim().isEmpty()) {
                                    showError("上传失败");
                                } else {
                                    File compressFile = new File(path);
                                    // Uploaded only if the compressed file exists; otherwise no
                                    // message is shown.
                                    if (compressFile.exists()) {
                                        ImgUploadUtil.saveAndUpload(postStage, compressFile.getName(), compressFile, "1", true);
                                    }
                                }
                            }
                        }
                    }
                    // Cleared on every path, so a later result cannot reuse this photo's Uri.
                    CameraUtils2.photoUri = null;
                    Logger.info("拍照返回结束");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only triggers syncPullSwitch.
        presenter.syncPullSwitch();
    }

    @Override
    public int getMode() {
        // A selected toggle maps to mode 0, an unselected one to mode 1.
        return llMergePull.isSelected() ? 0 : 1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled so hideLoading and getPresenter treat the screen as gone; the dialog holder, if
        // any, is released once here.
        presenter = null;
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri is a static field that does not survive the process being recreated between
        // launching the camera and receiving its result, so it is written into the saved state.
        // Only a non-null Uri is saved.
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(restorePhotoKey, CameraUtils2.photoUri);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // If no Uri was saved, the key is absent, getParcelable returns null, and photoUri is
            // reset to null.
            CameraUtils2.photoUri = savedInstanceState.getParcelable(restorePhotoKey);
        }
    }
}
