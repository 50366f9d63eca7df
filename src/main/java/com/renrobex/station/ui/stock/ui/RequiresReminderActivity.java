/*
 * Runs the reminder screen: a selectable image list whose loading, selection and sending are
 * handled by PullStagePresenter2, which is created in initListener and reads the views and
 * send-method strings through the RefreshListView getters. Taps on the check icon and total label
 * toggle select-all, cancel clears it, the status button sends reminders, the rule label opens
 * RequiresReminderSettingActivity for a result, and the back row closes the screen.
 * onActivityResult acts only on RESULT_OK and branches on the request code: a settings reload, two
 * branches that process the file named by CameraUtils2.photoUri for the presenter's current stage,
 * and the settings screen's reply. ossImgHaveUpload takes ExpressImageInfo events on the main
 * thread and passes them to the presenter by type.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.claim.reminder.presenter.PullStagePresenter2;
import app.ui.sign.view.RefreshListView;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.event.ExpressImageInfo;
import app.core.common.config.Constants;
import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequiresReminderActivity extends BaseActivity implements RefreshListView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv_dataList)
    public ImageRecyclerView svDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.btn_pullState)
    public Button btnPullState;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_rule)
    public TextView tvRule;

    /**
     * The list order is the index getTextView uses: 0 is tv_storage_time, 1 is tv_send_type, 2 is
     * tv_send_temp_title.
     */
    @BindViews({R.id.tv_storage_time, R.id.tv_send_type, R.id.tv_send_temp_title})
    public List<TextView> textViews;

    /**
     * getItems wraps this array with Arrays.asList, a fixed-size list backed by the array, so
     * callers cannot add or remove items.
     */
    @BindArray(R.array.send_method)
    public String[] sendMethod;

    private PullStagePresenter2 presenter;
    /**
     * Request code for the settings screen; onActivityResult reads result extras only for this
     * code.
     */
    public static final int REQUEST_CODE_SETTING = 11;

    /**
     * Lets the result Runnables reach the current presenter. Returns null until initListener has
     * run.
     */
    public static PullStagePresenter2 getPresenter(RequiresReminderActivity activity) {
        return activity.presenter;
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    @Override
    public TextView getTextView(int index) {
        // An index outside 0 to 2 throws IndexOutOfBoundsException from the list.
        return textViews.get(index);
    }

    @Override
    public List<String> getItems() {
        return Arrays.asList(sendMethod);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_requires_reminder;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Click handlers and upload events call presenter directly, so they rely on this having
        // run first.
        presenter = new PullStagePresenter2(this, this);
        presenter.initialize();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public TextView getTipView() {
        return tvTotal;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.ll_back, R.id.tv_rule,R.id.btn_pullState, R.id.iv_check, R.id.tv_cancel, R.id.tv_total})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_check:
            case R.id.tv_total:
                // Not selected sends selectAll(1) and selected sends selectAll(0); the icon and
                // the total label share this branch.
                if(!ivCheck.isSelected()) {
                    presenter.selectAll(1);
                } else {
                    presenter.selectAll(0);
                }
                break;
            case R.id.tv_cancel:
                tvTotal.setVisibility(View.VISIBLE);
                presenter.selectAll(0);
                break;
            case R.id.tv_rule:
                Intent intent = new Intent(getActivity(), RequiresReminderSettingActivity.class);
                // The reply comes back to onActivityResult under REQUEST_CODE_SETTING.
                startActivityForResult(intent, REQUEST_CODE_SETTING);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_pullState:
                presenter.sendReminder();
                break;
            default:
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code, so the photoUri reset below happens
        // only after RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Reloads settings only if the presenter already exists.
            case 23:
                if (presenter != null) {
                    presenter.loadSettings();
                }
                break;
            case 165:
                Logger.log("拍照返回");
                // onActivityResult already runs on the main thread, where runOnUiThread runs the
                // action at once rather than queuing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When photoUri is null nothing is processed, but it is still reset to
                        // null afterwards.
                        if (CameraUtils2.photoUri != null) {
                            // Rebuilds the capture file from the text after the last
                            // Constants.SEPARATOR in photoUri's path, placed under the app's
                            // external Pictures directory.
                            File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf(Constants.SEPARATOR) + 1));
                            // The image is tied to a stage, so without a presenter or a current
                            // stage the captured file is deleted instead.
                            if (tempFile.exists()) {
                                PostStage stage;
                                if (getPresenter(RequiresReminderActivity.this) == null) {
                                    stage = null;
                                } else {
                                    stage = getPresenter(RequiresReminderActivity.this).getCurrentStage();
                                }
                                if (stage == null) {
                                    tempFile.delete();
                                } else {
                                    Logger.log("拍照返回准备保存上传,yid:" + stage.getYid());
                                    // The captured file is rotated and compressed with watermark
                                    // text built from the stage's ticket number and ename; the
                                    // returned path is used only if it is non-blank and the file
                                    // exists.
                                    String imgPath = ImageUtil.rotateAndCompressFile(tempFile.getAbsolutePath(), 0, true,
                                            ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
                                    if (imgPath != null && !imgPath.trim().isEmpty()) {
                                        File file = new File(imgPath);
                                        if (file.exists()) {
                                            // In this branch the upload always passes "1" and
                                            // true, and changeStateByStage is then called with the
                                            // same stage.
                                            ImgUploadUtil.saveAndUpload(stage, file.getName(), file, "1", true);

                                            getPresenter(RequiresReminderActivity.this).changeStateByStage(stage);
                                        }
                                    }
                                }
                            }

                        }
                        // Reset on every path through the Runnable, so a later return never reuses
                        // an old URI.
                        CameraUtils2.photoUri = null;
                        Logger.log("拍照返回结束");
                    }
                });
                break;
            case 164:
                Logger.log("拍照返回");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CameraUtils2.photoUri != null) {
                            // Same file lookup and stage check as the 165 branch.
                            File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf(Constants.SEPARATOR) + 1));
                            if (tempFile.exists()) {
                                PostStage stage;
                                if (getPresenter(RequiresReminderActivity.this) == null) {
                                    stage = null;
                                } else {
                                    stage = getPresenter(RequiresReminderActivity.this).getCurrentStage();
                                }
                                if (stage == null) {
                                    tempFile.delete();
                                } else {
                                    Logger.log("拍照返回准备保存上传,yid:" + stage.getYid());
                                    String imgPath = ImageUtil.rotateAndCompressFile(tempFile.getAbsolutePath(), 0, true,
                                            ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
                                    if (imgPath != null && !imgPath.trim().isEmpty()) {
                                        File file = new File(imgPath);
                                        if (file.exists()) {
                                            // Unlike the 165 branch, the flag is "1" only when
                                            // isLargeImageType accepts the stage type and "0"
                                            // otherwise, the last argument is false, and
                                            // changeStateByStage is not called.
                                            if (ImgUploadUtil.isLargeImageType(stage.getType())) {
                                                ImgUploadUtil.saveAndUpload(stage, file.getName(), file, "1", false);
                                            } else {
                                                ImgUploadUtil.saveAndUpload(stage, file.getName(), file, "0", false);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        CameraUtils2.photoUri = null;
                        Logger.log("拍照返回结束");
                    }
                });
                break;
            case REQUEST_CODE_SETTING:
                // Settings replies without data, or arriving before the presenter exists, are
                // dropped.
                if (presenter == null || data == null) {
                    return;
                }
                // Extras are checked in a fixed order, so only the first of stageInfo, isChange
                // and index that is present is acted on; with none of them, settings are reloaded.
                if (data.hasExtra("stageInfo")) {
                    PostStage stageInfo = data.getParcelableExtra("stageInfo");
                    if (stageInfo != null) {
                        presenter.updateStage(stageInfo);
                    }
                } else if (data.hasExtra("isChange")) {
                    // true triggers a full loadSettings. false only calls refreshAdapter.
                    boolean isChange = data.getBooleanExtra("isChange", false);
                    if (isChange) {
                        presenter.loadSettings();
                    } else {
                        presenter.refreshAdapter();
                    }
                } else if (data.hasExtra("index")) {
                    // An index of 1 closes this screen; any other value, including the default 0
                    // when the extra holds a non-int, reloads settings.
                    int selectIndex = data.getIntExtra("index", 0);
                    if (selectIndex == 1) {
                        finish();
                    } else {
                        presenter.loadSettings();
                    }
                } else {
                    presenter.loadSettings();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, and only while this activity is registered with the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo imageInfo) {
        // Null events are ignored.
        if (imageInfo == null) {
            return;
        }
        // Type 2 goes to onUploadFinished and type 4 to deleteExpressImage; all other types are
        // ignored.
        if (imageInfo.getType() == 2) {
            presenter.onUploadFinished(imageInfo);
        } else if (imageInfo.getType() == 4) {
            presenter.deleteExpressImage(imageInfo);
        }
    }
}
