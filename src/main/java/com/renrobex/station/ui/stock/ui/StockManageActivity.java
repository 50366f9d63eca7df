/*
 * Runs the stock management screen: ButterKnife binds the views, and the FullFormView getters hand
 * them to StockManagePresenter, while the activity routes clicks, screen results and events to
 * that presenter. initView creates the presenter, calls init, then clicks the status tab named by
 * the "index" extra and shows either the search bar or the header, based on the "search" extra.
 * Camera results for request codes 164 and 165 are posted to messageHandler, which watermarks,
 * compresses and uploads the photo for the presenter's pending stage. The photo Uri is shared
 * through the static CameraUtils2.photoUri and kept across instance-state saves. onDestroy sets
 * the presenter to null and releases the printer dialog holder.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.io.File;
import java.util.List;

import app.claim.reminder.presenter.StockManagePresenter;
import app.ui.sign.view.FullFormView;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.StringUtils;
import app.util.ImageUtil;
import app.core.common.config.Constants;
import app.event.ExpressImageInfo;
import app.event.ExpressCounter;
import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 库存管理
 */
public class StockManageActivity extends BaseActivity implements FullFormView {
    /**
     * Status tab indices, in the same order as the five views bound in llHeaderStates and
     * tvNumbers.
     */
    public static final int STATE_ALL = 0;// 全部
    public static final int STATE_WAIT_PULL = 1;// 待提货
    public static final int STATE_TAKE_PULL = 2;// 已提货
    public static final int STATE_EXIT_PULL = 3;// 已出站
    public static final int STATE_QUESTION_POST = 4;// 问题件
    /**
     * Bundle key under which onSaveInstanceState stores CameraUtils2.photoUri and from which
     * onRestoreInstanceState reads it back.
     */
    public static String restorePhotoKey = "EXTRA_RESTORE_PHOTO";

    public static final int SEARCH_MODE_EXPRESS = 2;
    /**
     * Tag value checked on the first filter text in onClick. When that tag is the Integer 7, the
     * time filter popup anchors at llFilter instead of includeHead.
     */
    public static final int FILTER_AUTO_CODE = 7;

    // 请求码
    public static final int REQUEST_STAGE_INFO = 16, REQUEST_FILTER = 32,
            REQUEST_PHOTO = 33;

    @BindView(R.id.rl_title)
    public RelativeLayout rl_header;                       // 表头布局
    @BindView(R.id.rl_search)
    public RelativeLayout rl_search;                       // 搜索布局
    @BindView(R.id.pil_status)
    public PositonIndicatorLayout pil_status;              // 状态指示

    @BindView(R.id.ll_exchange)
    public LinearLayout llBottom;                          // 底部布局
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;

    @BindView(R.id.et_search_key)
    public CompleteEditText etSearchKey;                   // 搜索框
    /**
     * Order matters: initView and getRowLayout index into this list, so the "index" extra must be
     * 0 to 4, or get throws IndexOutOfBoundsException.
     */
    @BindViews({R.id.ll_allNum, R.id.ll_waitPull, R.id.ll_takePull, R.id.ll_exitPull, R.id.ll_questionPost})
    public List<LinearLayout> llHeaderStates;              // 状态布局
    @BindViews({R.id.tv_allNum, R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPost})
    public List<TextView> tvNumbers;                       // 数量文本
    /**
     * Element 0 is the time filter text, whose tag onClick inspects. The whole list is returned by
     * getFieldViews.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;                        // 筛选文本

    @BindView(R.id.include_head)
    public RelativeLayout includeHead;                     // 筛选视图
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;                  // 刷新框
    @BindView(R.id.sv_dataList)
    public ImageRecyclerView svDataList;                   // 数据

    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;                    // 底部说明
    @BindView(R.id.iv_check)
    public ImageView ivCheck;                              // 勾选框

    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.ll_search_mode)
    public LinearLayout ll_search_mode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.btn_filter_send_record)
    public LinearLayout llFilter;
    @BindArray(R.array.search_date)
    public String[] searchDateList;
    /**
     * Returned by getLabels. searchDateList has no reader in this class.
     */
    @BindArray(R.array.search_header_3)
    public String[] searchModeList;

    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    /**
     * Created in initView before any tab click and set to null in onDestroy, so callbacks that can
     * run late check it first.
     */
    private StockManagePresenter presenter;
    /**
     * Built in initView, and by getStageListener if it is still null. onDestroy releases it.
     */
    private BluetoothPrinterHelper.DialogHolder dialogHelper;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == StockManageActivity.this || StockManageActivity.this.isFinishing()) return;
            switch (msg.what) {
                // Code 165 uploads with "1" and true, then calls presenter.handlePull for the
                // pending stage. The pull happens only when the compressed file exists.
                case 165: {
                    Logger.debug("拍照返回");
                    if (null != msg.obj) {
                        Uri uri = (Uri) msg.obj;
                        // The file name is the text after the last Constants.PATH_SEPARATOR in the
                        // Uri path, looked up in the app's external Pictures directory. If no
                        // separator is found, lastIndexOf gives -1 and the whole path is used.
                        File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(Constants.PATH_SEPARATOR) + 1));
                        if (null != outFile && outFile.exists()) {
                            PostStage pending = presenter == null ? null : presenter.getPendingStage();
                            // With no pending stage the photo belongs to no row, so the raw
                            // capture is deleted instead of uploaded.
                            if (null == pending) {
                                outFile.delete();
                            } else {
                                Logger.debug("拍照返回准备保存上传,yid:" + pending.getYid());
                                // Rotation 0, with a watermark built from the stage's ticket
                                // number and name. A null or blank returned path skips the upload.
                                String outImageFilePath = ImageUtil.rotateAndCompressFile(outFile.getAbsolutePath(), 0, true,
                                        ImageUtil.buildWatermarkText(pending.getTicket_no(), pending.getEname()));
                                if (null != outImageFilePath && !outImageFilePath.trim().isEmpty()) {
                                    File compressFile = new File(outImageFilePath);
                                    if (null != compressFile && compressFile.exists()) {
                                        ImgUploadUtil.saveAndUpload(pending, compressFile.getName(), compressFile, "1", true);
                                        presenter.handlePull(pending);
                                    }
                                }
                            }
                        }
                    }
                    // Cleared on every path, so a handled photo is neither processed again nor
                    // written by onSaveInstanceState.
                    CameraUtils2.photoUri = null;
                    Logger.debug("拍照返回结束");
                    break;
                }
                // Code 164 follows the same steps as 165 but never pulls the stage. The upload
                // flag is "1" for stage types that ImgUploadUtil.isLargeImageType accepts and "0"
                // otherwise, always with false.
                case 164: {
                    Logger.debug("拍照返回");
                    if (null != msg.obj) {
                        Uri uri = (Uri) msg.obj;
                        File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(Constants.PATH_SEPARATOR) + 1));
                        if (null != outFile && outFile.exists()) {
                            PostStage pending = presenter == null ? null : presenter.getPendingStage();
                            if (null == pending) {
                                outFile.delete();
                            } else {
                                Logger.debug("拍照返回准备保存上传,yid:" + pending.getYid());
                                String outImageFilePath = ImageUtil.rotateAndCompressFile(outFile.getAbsolutePath(), 0, true,
                                        ImageUtil.buildWatermarkText(pending.getTicket_no(), pending.getEname()));
                                if (null != outImageFilePath && !outImageFilePath.trim().isEmpty()) {
                                    File compressFile = new File(outImageFilePath);

                                    if (null != compressFile && compressFile.exists()) {
                                        if (ImgUploadUtil.isLargeImageType(pending.getType())) {
                                            ImgUploadUtil.saveAndUpload(pending, compressFile.getName(), compressFile, "1", false);
                                        } else {
                                            ImgUploadUtil.saveAndUpload(pending, compressFile.getName(), compressFile, "0", false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CameraUtils2.photoUri = null;
                    Logger.debug("拍照返回结束");
                    break;
                }
            }
        }
    };

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_manage2;
    }

    @Override
    public LinearLayout getRowLayout(int index) {
        return llHeaderStates.get(index);
    }

    @Override
    public String[] getLabels() {
        return searchModeList;
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llFilterAccount;
    }

    /**
     * Hides the bottom tip bar. clearInput below shows it again.
     */
    @Override
    public void reloadData() {
        rlTakeBottom.setVisibility(View.GONE);
    }

    /**
     * Returns the launching intent's string extra for the key, or null when that extra is absent.
     */
    @Override
    public String formatValue(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Asks the presenter to refresh. It is skipped while finishing and after onDestroy has set the
     * presenter to null.
     */
    @Override
    public void hideLoading() {
        if (isFinishing() || presenter == null) return;
        presenter.onRefresh();
    }

    @Override
    public void clearInput() {
        rlTakeBottom.setVisibility(View.VISIBLE);
        //设置闪烁
        tv_tips.setSelected(true);
    }

    @Override
    public void initListener() {
        // Only sets the title; click wiring comes from the @OnClick annotations.
        tv_title.setText("库存管理");

    }

    @Override
    public TextView getTextView(int index) {
        return tvNumbers.get(index);
    }

    /**
     * Returns null for every index, so callers must handle a missing spinner.
     */
    @Override
    public NiceSpinner getSpinner(int index) {
        return null;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * Lazily creates the holder if initView has not run yet, so callers always get a non-null
     * holder.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getStageListener() {
        if (dialogHelper == null) dialogHelper = BluetoothPrinterHelper.create(this);
        return dialogHelper;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    @Override
    public TextView getTitleView() {
        // Looked up with findViewById on each call rather than bound once.
        return findViewById(R.id.tv_cancel);
    }

    @Override
    public void initView() {
        // The presenter must exist before the tab click below, because onStateClick calls
        // presenter.onStatusSelected.
        presenter = new StockManagePresenter(this, this);
        presenter.init();
        // 初始页
        int index = getIntent().getIntExtra("index", 0);
        // performClick runs onStateClick at once. The default 0 selects the first tab, which also
        // hides llBottom.
        llHeaderStates.get(index).performClick();
        // 监听打印状态
        dialogHelper = BluetoothPrinterHelper.create(this);

        // "search" true opens the screen in search mode with the header hidden. The default false
        // shows the header.
        if (getIntent().getBooleanExtra("search", false)) {
            rl_search.setVisibility(View.VISIBLE);
            rl_header.setVisibility(View.GONE);
        } else {
            rl_search.setVisibility(View.GONE);
            rl_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CompleteEditText getCompleteEdit() {
        return etSearchKey;
    }

    @Override
    public TextView getTipView() {
        return findViewById(R.id.tv_total);
    }

    @OnClick({R.id.tv_total, R.id.iv_check, R.id.tv_cancel, R.id.btn_send, R.id.btn_pullState, R.id.iv_take_closed})
    public void onBottomClick(View v) {
        // tv_total, used only by the cancel branch to show it again.
        View amount = findViewById(R.id.tv_total);
        switch (v.getId()) {
            // Closing the tip bar is stored through AppSettings.setStockManage(true).
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                AppSettings.setStockManage(true);
                break;
            case R.id.btn_pullState:
                presenter.showPullStatusDialog();
                break;
            case R.id.btn_send:
                presenter.sendSelectedStock();
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // The check box's selected state decides the toggle. Not selected calls
                // selectAllStages(1), selected calls selectAllStages(0).
                if (!ivCheck.isSelected())
                    presenter.selectAllStages(1);
                else {
                    presenter.selectAllStages(0);
                }

                break;
            // Cancel shows tv_total again and clears every selection.
            case R.id.tv_cancel:
                amount.setVisibility(View.VISIBLE);
                presenter.selectAllStages(0);
                break;
            default:
                break;
        }
    }

    // 点击状态更新列表
    @OnClick({R.id.ll_allNum, R.id.ll_waitPull, R.id.ll_takePull, R.id.ll_exitPull, R.id.ll_questionPost})
    public void onStateClick(View view) {
        // The presenter is told first. The tag must hold a numeric string, or Integer.valueOf
        // throws. Tag 0 hides the bottom bar, any other tag shows it, and the indicator moves to
        // the same index.
        presenter.onStatusSelected(view);
        int index = Integer.valueOf(view.getTag().toString());
        llBottom.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        pil_status.setSelectIndex(index);
    }


    @OnClick({R.id.ll_cancel, R.id.rl_show_search, R.id.ll_back, R.id.iv_scan, R.id.ll_search_mode, R.id.tv_title,
            R.id.iv_video, R.id.ll_filter_time, R.id.ll_filter_express, R.id.ll_filter_account})
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 222 is handled in onActivityResult, which fills the search box from the
            // scanned number.
            case R.id.iv_scan:
                Intent scanIntent = new Intent();
                scanIntent.setClass(StockManageActivity.this, ScanExpressNumberActivity.class);
                startActivityForResult(scanIntent, 222);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_video:
            case R.id.tv_title:
                // Opens the in-app web page with a title and url extra. The same action is bound
                // to the video icon and the title.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "库存管理操作说明");
                intent.putExtra("url", String.format("https://station.example/Public/vues/video/detial.html?id=7", Integer.valueOf(3)));
                startActivity(intent);
                break;

            // The send-record popup anchors at the search bar.
            case R.id.ll_search_mode:
                presenter.showSendRecordPopup(rl_search);
                break;
            // The tag must be an Integer whose text parses to 7. A String tag "7" fails the
            // instanceof test and uses includeHead.
            case R.id.ll_filter_time:
                Object tag = tvFilter.get(0).getTag();
                //判断是否是按照自动（7）进行筛选
                if (tag != null && tag instanceof Integer && FILTER_AUTO_CODE == Integer.parseInt(tag.toString()))
                    presenter.showFilterPopup(getHeaderLayout());
                else
                    presenter.showFilterPopup(includeHead);
                break;
            case R.id.ll_filter_express:
                // Time, express and account each open the presenter's filter popup under the header.
                presenter.showFilterPopup(includeHead);
                break;
            case R.id.ll_filter_account:
                presenter.showFilterPopup(includeHead);
                break;
            // Switches from header to search bar. Grid index 7 gets a text keyboard; every other
            // index, 0 included, requests a numeric keyboard.
            case R.id.rl_show_search:
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (presenter.getSelectedGridIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (presenter.getSelectedGridIndex() == 7) {
                    etSearchKey.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Focus is requested before showSoftInput so the keyboard attaches to the search
                // box.
                etSearchKey.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearchKey, 0);
                break;
            // Restores the header and clears the box only when it holds text. The empty key is
            // applied with the current grid index so the list drops the search term.
            case R.id.ll_cancel:
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                //清空
                presenter.applySearchKey("", presenter.getSelectedGridIndex());
                break;
            default:
                break;
        }
    }


    // 筛选
    @OnClick({R.id.btn_filter_send_record})
    public void onClickFilter(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_send_record:
                presenter.showFilterPopup(v);
                break;
        }
    }

    /**
     * Only RESULT_OK is handled; cancelled or other result codes do nothing beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Extras are checked in priority order: "stageInfo" updates one row,
                    // "isChange" true reloads page 1 and false only notifies, and "index" equal to
                    // 1 closes this screen.
                    case REQUEST_STAGE_INFO:
                        if (data == null) return;
                        if (data.hasExtra("stageInfo")) {
                            PostStage temp = data.getParcelableExtra("stageInfo");
                            if (temp != null) presenter.updateStage(temp);
                        } else if (data.hasExtra("isChange")) {
                            if (data.getBooleanExtra("isChange", false))
                                presenter.loadStockPage(1, true);
                            else presenter.notifyStockChanged();
                        } else if (data.hasExtra("index")) {
                            int index = data.getIntExtra("index", 0);
                            if (index == 1) finish();
                        }
                        break;

                    // Request 23 with a "pos" extra refreshes the list display through
                    // notifyStockChanged.
                    case 23:
                        if (data != null && data.hasExtra("pos")) {
                            data.getIntExtra("pos", -1);

                            presenter.notifyStockChanged();
                        }

                        break;
                    // The Uri is copied into the message before the static is cleared, so the
                    // handler reads msg.obj and not CameraUtils2.photoUri. Posting defers the
                    // photo work until onActivityResult returns.
                    case 164:
                    case 165: {
                        if (CameraUtils2.photoUri != null) {
                            Message msg = Message.obtain();
                            msg.what = requestCode;
                            msg.obj = CameraUtils2.photoUri;
                            messageHandler.sendMessage(msg);
                        }
                        CameraUtils2.photoUri = null;
                        break;
                    }
                    // The scanned "smsNumber" switches the grid selection and the search hint
                    // using the presenter's getGridCount values. It is then written into the box
                    // with the cursor at the end.
                    case 222: {
                        if (data != null) {
                            String tel = data.getStringExtra("smsNumber");
                            if (!TextUtils.isEmpty(tel)) {
                                presenter.selectGridItem(presenter.getGridCount(1));
                                presenter.updateSearchHint(presenter.getGridCount(0));
                                etSearchKey.setText(tel);
                                etSearchKey.setSelection(tel.length());
                            }
                        }

                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is set to null after super.onDestroy, so any later callback sees null.
        super.onDestroy();
        presenter = null;
        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri of a photo taken while the activity was recreated, so the 164 or 165
        // result can still find the file.
        if (savedInstanceState != null) {//系统异常退出后，获取存储的图片路径
            CameraUtils2.photoUri = savedInstanceState.getParcelable(restorePhotoKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored only when a capture is in flight. A null Uri writes no key, and restore then
        // reads null.
        if (null != CameraUtils2.photoUri) {
            savedInstanceState.putParcelable(restorePhotoKey, CameraUtils2.photoUri);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Upload-finished events, delivered on the main thread. Type 2 updates a stage's image URL,
     * type 4 goes to uploadExpressImg, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo info) {
        if (null == info) return;
        if (info.getType() == 2) {
            presenter.updateStageUrl(info);
        } else if (info.getType() == 4) {
            presenter.uploadExpressImg(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkEvent(ExpressCounter event) {
        // The remark dialog of a row (type 7): position in count, remark in label. A detail screen
        // opened from a row posts the same event while this screen is not resumed.
        if (event != null && event.getType() == 7 && presenter != null
                && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            // A null label is replaced with an empty string before the call.
            presenter.removePullWithRemark(event.getCount(), event.getLabel() == null ? "" : event.getLabel());
        }
    }

    @Override
    public ImageView getIconView() {
        // The arrow icon beside the search-mode text returned by getHintView.
        return ivDownArrow;
    }

    @Override
    public TextView getHintView() {
        return tvSearchMode;
    }

    @Override
    public List<TextView> getFieldViews() {
        return tvFilter;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        // Returns the filter button, which onClick also uses as the time-filter popup anchor when
        // the tag is 7.
        return llFilter;
    }
}
