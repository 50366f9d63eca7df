/*
 * Runs a parcel lookup screen. The activity binds its views and hands them to a
 * StockManagePresenter through the FormPageView getters, then forwards clicks, keyword searches
 * and activity results to that presenter. Camera results reach onActivityResult, are posted as
 * Messages to messageHandler, and are watermarked, rotated and uploaded for the presenter's
 * pending stage. Search history comes from SearchHistoryUtil and is drawn into the FlowLayout by
 * collapseEditor, with isDeleteMode deciding whether each item shows its delete icon. The
 * presenter is created in initView, so every handler that calls it relies on initView having run
 * first.
 */
package com.renrobex.station.ui.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.StockQueryEntity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.flowlayout.FlowLayout;

import java.io.File;
import java.util.List;

import app.core.AppConstants;
import app.event.ExpressImageInfo;
import app.log.Logger;
import app.view.contract.FormPageView;
import app.question.presenter.StockManagePresenter;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.SearchHistoryUtil;
import app.util.StringUtils;
import app.ui.holder.BaseViewHolder2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongSearch2Activity extends BaseActivity implements FormPageView {


    /**
     * Titles of the search modes, handed to the presenter through getTabTitles.
     */
    @BindArray(R.array.search_header_3)
    public String[] searchModes;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.ll_exchange)
    public LinearLayout ll_bottom;

    // ===== 查件列表模板 =====
    @BindView(R.id.et_key)
    public EditText etSearchKey;
    @BindView(R.id.include_head)
    public RelativeLayout includeHead;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;
    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.ll_long_search_list)//长搜列表
    public LinearLayout llLongSearchList;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.ll_query)
    public LinearLayout llQuery;
    @BindView(R.id.fl_query)
    public FlowLayout flQuery;
    @BindView(R.id.btn_pullState)
    public Button btnPullState;
    @BindView(R.id.btn_send)
    public Button btnSend;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.ll_clear)
    public LinearLayout llClear;
    @BindView(R.id.ns_long_search_empty)
    public NestedScrollView ns_long_search_empty;
    @BindView(R.id.btn_filter_send_record)
    public LinearLayout llFilter;

    /**
     * Seven mode tabs; onChangeClick selects a grid by the clicked tab's visible text, not by its
     * position in this list.
     */
    @BindViews({R.id.tv_search_mode1, R.id.tv_search_mode2, R.id.tv_search_mode3, R.id.tv_search_mode4, R.id.tv_search_mode5, R.id.tv_search_mode6, R.id.tv_search_mode7})
    public List<TextView> tvSearchTypes;

    /**
     * Empty-result texts, exposed to the presenter through getTagViews.
     */
    @BindViews({R.id.tv_search_empty_tips, R.id.tv_search_empty_other_condition})
    public List<TextView> tvSearchEmptyDesc;

    /**
     * Order matters: index 0 is the time filter, whose tag onViewClicked reads to choose which
     * filter popup to open.
     */
    @BindViews({R.id.tv_filter_time,R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter ;

    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.tv_status_all)
    public TextView tvStatusAll;
    @BindView(R.id.tv_status_instock)
    public TextView tvStatusInstock;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    @BindView(R.id.iv_take_closed)
    public ImageView ivTakeClosed;
    @BindView(R.id.tv_take_broadcast)
    public ImageView tvTakeBroadcast;

    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.iv_scan)
    public ImageView ivScan;//扫一扫

    /**
     * Read by bindHistoryItem each time collapseEditor rebinds the history; ll_clear sets it and
     * tv_finish clears it, and both then call collapseEditor so the delete icons follow.
     */
    private boolean isDeleteMode;
    @BindView(R.id.tv_voiceSwitch)
    public TextView tv_voiceSwitch;
    @BindView(R.id.iv_voiceSwitch)
    public ImageView iv_voiceSwitch;





    /**
     * True means voice tips are on; updateVoiceSwitch sets it to the inverse of the stored "not
     * use voice" flag, and isAgreed reports it.
     */
    private boolean isVoiceSwitch = true;

    /**
     * Created in initView and recreated by getPaymentChannel if it is ever null.
     */
    private BluetoothPrinterHelper.DialogHolder filterPopup;
    private StockManagePresenter presenter;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * messages are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops photo results that arrive while the activity is finishing, so nothing is
            // uploaded for a closing screen.
            if (LongSearch2Activity.this == null || LongSearch2Activity.this.isFinishing()) {
                return;
            }
            // msg.what carries the request code forwarded from onActivityResult, so the two
            // branches match the two camera request codes.
            switch (msg.what) {
                // This branch uploads with "1" and a true last flag, and then asks the presenter
                // to refresh the pulled stage.
                case 165:
                    Logger.log("拍照返回");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (msg.obj != null) {
                                Uri uri = (Uri) msg.obj;
                                // 获取原始拍照文件（未旋转）
                                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(File.separator) + 1));
                                if (f.exists()) {
                                    // The photo is linked to whatever stage the presenter is
                                    // waiting on; with no pending stage the raw file is deleted
                                    // instead of uploaded.
                                    PostStage currentStage = presenter == null ? null : presenter.getPendingStage();
                                    if (currentStage != null) {
                                        Logger.log("拍照返回准备保存上传,yid:" + currentStage.getYid());
                                        String watermarkText = ImageUtil.buildWatermarkText(currentStage.getTicket_no(), currentStage.getEname());
                                        // Builds the watermark from ticket number and name, then
                                        // rotates and compresses; the returned path must be
                                        // non-blank and point to an existing file before anything
                                        // is uploaded.
                                        String rotatedPath = ImageUtil.rotateAndCompressFile(f.getAbsolutePath(), 0, true, watermarkText);
                                        if (rotatedPath != null && !rotatedPath.trim().isEmpty()) {
                                            File rotatedFile = new File(rotatedPath);
                                            if (rotatedFile.exists()) {
                                                ImgUploadUtil.saveAndUpload(currentStage, rotatedFile.getName(), rotatedFile, "1", true);
                                                // Refreshing here is what makes this branch differ
                                                // from the other camera code, which only uploads.
                                                presenter.refreshPullStage(currentStage);
                                            }
                                        }
                                    } else {
                                        // 如果 currentStage 为空，删除原始文件
                                        f.delete();
                                    }
                                }
                            }
                            // 清除临时URI引用
                            CameraUtils2.photoUri = null;
                            Logger.log("拍照返回结束");
                        }
                    });
                    break;
                // Same steps as the branch above, except there is no stage refresh, the last
                // upload flag is false, and the third argument depends on the stage type.
                case 164:
                    Logger.log("拍照返回");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (msg.obj != null) {
                                Uri uri = (Uri) msg.obj;
                                // 获取原始拍照文件（未旋转）
                                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(File.separator) + 1));
                                if (f.exists()) {
                                    PostStage currentStage = presenter == null ? null : presenter.getPendingStage();
                                    if (currentStage != null) {
                                        Logger.log("拍照返回准备保存上传,yid:" + currentStage.getYid());
                                        String watermarkText = ImageUtil.buildWatermarkText(currentStage.getTicket_no(), currentStage.getEname());
                                        String rotatedPath = ImageUtil.rotateAndCompressFile(f.getAbsolutePath(), 0, true, watermarkText);
                                        if (rotatedPath != null && !rotatedPath.trim().isEmpty()) {
                                            File rotatedFile = new File(rotatedPath);
                                            if (rotatedFile.exists()) {
                                                // Large-image stage types upload with "1"; every
                                                // other type uploads with "0".
                                                if (ImgUploadUtil.isLargeImageType(currentStage.getType())) {
                                                    ImgUploadUtil.saveAndUpload(currentStage, rotatedFile.getName(), rotatedFile, "1", false);
                                                } else {
                                                    ImgUploadUtil.saveAndUpload(currentStage, rotatedFile.getName(), rotatedFile, "0", false);
                                                }
                                            }
                                        }
                                    } else {
                                        // 如果 currentStage 为空，删除原始文件
                                        f.delete();
                                    }
                                }
                            }
                            // 清除临时URI引用
                            CameraUtils2.photoUri = null;
                            Logger.log("拍照返回结束");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_long_search2;
    }

    /**
     * The presenter is built and initialised before updateVoiceSwitch, because turning voice off
     * calls presenter.stopPhotoUploader; history is set up last so the FlowLayout is filled at
     * start.
     */
    @Override
    public void initView() {
        tvTitle.setText("查件");
        presenter = new StockManagePresenter(this, this);
        presenter.init();
        filterPopup = BluetoothPrinterHelper.create(this);
        updateVoiceSwitch(true);
        // The returned index is not used here; only the call itself is made.
        presenter.getCheckedGridIndex();
        initQueryHistory();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Lets the presenter get a Context and start activities through the view contract.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showDefault() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * setRawInputType changes only the keyboard type and leaves the text transformation as it is.
     */
    public void setNumberInputType() {
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }


    /**
     * The contract's "footer" is the search-history block, which iv_delete shows again when it
     * resets the screen.
     */
    @Override
    public LinearLayout getFooterLayout() {
        return llQuery ;
    }

    /**
     * The result list container, hidden by iv_delete when the screen returns to its empty state.
     */
    @Override
    public LinearLayout getMiddleLayout() {
        return llLongSearchList;
    }

    @Override
    public LinearLayout getTopLayout() {
        return llFilterAccount;
    }

    @OnClick({R.id.btn_filter_send_record})
    public void onClickFilter(View view) {
        if (view.getId() == R.id.btn_filter_send_record) {
            presenter.showFilterWindow(view, FilterPopupWindow.ShowFilterType.AUTO);
        }
    }

    /**
     * The bottom action bar, hidden when the list is cleared.
     */
    @Override
    public LinearLayout getActionLayout() {
        return ll_bottom;
    }

    /**
     * Also used as the anchor for the full filter window in the time-filter click.
     */
    @Override
    public LinearLayout getContentLayout() {
        return llFilter;
    }

    @Override
    public NestedScrollView getScrollView() {
        return ns_long_search_empty;
    }

    /**
     * Reloads the whole history from storage and rebinds it, so it is called after every history
     * change and every switch of isDeleteMode.
     */
    @Override
    public void collapseEditor() {
        List<StockQueryEntity> list = SearchHistoryUtil.loadQueries();
        flQuery.setList(list);
    }

    @Override
    public List<TextView> getOptionViews() {
        return tvFilter;
    }

    @Override
    public String[] getTabTitles() {
        return searchModes;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    /**
     * Reports the voice switch state held in isVoiceSwitch.
     */
    @Override
    public boolean isAgreed() {
        return isVoiceSwitch;
    }

    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public ImageView getCloseIcon() {
        return ivDownArrow;
    }

    @Override
    public ImageView getLogoView() {
        return ivCheck;
    }

    @Override
    public ImageView getArrowIcon() {
        return ivDelete;
    }

    /**
     * Lazily recreates the dialog holder so callers never get null from here.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getPaymentChannel() {
        if (filterPopup == null) {
            filterPopup = BluetoothPrinterHelper.create(this);
        }
        return filterPopup;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public List<TextView> getSubtitleViews() {
        return tvSearchTypes;
    }

    @Override
    public void resetViews() {
        rlTakeBottom.setVisibility(View.GONE);
    }

    @Override
    public List<TextView> getTagViews() {
        return tvSearchEmptyDesc;
    }

    @Override
    public TextView getPriceView() {
        return tvTotal;
    }

    @Override
    public TextView getNoticeView() {
        return tvSearchMode;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * Only 1 maps to the "all" status view; any other value, 0 included, returns the in-stock
     * view.
     */
    @Override
    public TextView getTagView(int resId) {
        if (resId == 1) {
            return tvStatusAll;
        }
        return tvStatusInstock;
    }

    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //处理扫描结果
                case 222:
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        // Switches the presenter's grid state before filling the input, so the
                        // scanned number is entered under the newly selected mode.
                        presenter.setFilterChecked(presenter.gridOffset(1));
                        presenter.applyGridHint(presenter.gridOffset(0));
                        presenter.layoutGridTabs(presenter.gridOffset(1));
                        etSearchKey.setText(smsNumber);
                        etSearchKey.setSelection(smsNumber.length());
                    }
                    break;
                case 164:
                // Both camera codes are forwarded to messageHandler; the Message keeps its own
                // reference to the Uri, so clearing the static field right after posting does not
                // lose it.
                case 165:
                    if (CameraUtils2.photoUri != null) {
                        Message msg = Message.obtain();
                        msg.what = requestCode;
                        msg.obj = CameraUtils2.photoUri;
                        messageHandler.sendMessage(msg);
                    }
                    // 清除临时URI引用
                    CameraUtils2.photoUri = null;
                    break;
                // Returned from SearchSettingActivity, which ll_setting starts with this code; the
                // voice state is reloaded from preferences without flipping it.
                case 144:
                    updateVoiceSwitch(true);
                    break;
                // The extras are checked in a fixed priority: a returned stage wins over isChange,
                // which wins over index.
                case 16:
                    if (data == null) {
                        break;
                    }
                    if (data.hasExtra("stageInfo")) {
                        PostStage stage = data.getParcelableExtra("stageInfo");
                        if (stage != null) {
                            presenter.updateStage(stage);
                        }
                    } else if (data.hasExtra("isChange")) {
                        boolean isChange = data.getBooleanExtra("isChange", false);
                        if (isChange) {
                            // A change re-runs the search from page 1; otherwise the current list
                            // is only redrawn.
                            presenter.searchStock(1, true);
                        } else {
                            presenter.notifyStockChanged();
                        }
                    } else if (data.hasExtra("index")) {
                        int index = data.getIntExtra("index", 0);
                        // Only index 1 closes this screen; other values do nothing.
                        if (index == 1) {
                            finish();
                        }
                    }
                    break;
                // The pos extra is read, but only its presence triggers the list redraw.
                case 23:
                    if (data == null) {
                        break;
                    }
                    if (data.hasExtra("pos")) {
                        int pos = data.getIntExtra("pos", -1);
                        presenter.notifyStockChanged();
                    }
                    break;
            }
        }
    }

    /**
     * The mode number only confirms the click came from one of the seven tabs; selection is made
     * by the tab's text.
     */
    @OnClick({R.id.tv_search_mode1, R.id.tv_search_mode2, R.id.tv_search_mode3, R.id.tv_search_mode4, R.id.tv_search_mode5, R.id.tv_search_mode6, R.id.tv_search_mode7})
    public void onChangeClick(View view) {
        int mode;
        switch (view.getId()) {
            case R.id.tv_search_mode1:
                mode = 1;
                break;
            case R.id.tv_search_mode2:
                mode = 2;
                break;
            case R.id.tv_search_mode3:
                mode = 3;
                break;
            case R.id.tv_search_mode4:
                mode = 4;
                break;
            case R.id.tv_search_mode5:
                mode = 5;
                break;
            case R.id.tv_search_mode6:
                mode = 6;
                break;
            case R.id.tv_search_mode7:
                mode = 7;
                break;
            default:
                mode = -1;
                break;
        }
        if (mode > 0 && view instanceof TextView) {
            presenter.selectGridByTitle(((TextView) view).getText().toString());
        }
    }

    /**
     * One dispatcher for all toolbar, filter, history, selection and search clicks.
     */
    @OnClick({R.id.btn_send, R.id.ll_search_mode, R.id.tv_status_all, R.id.tv_status_instock, R.id.tv_search, R.id.ll_back, R.id.btn_pullState, R.id.tv_total,
            R.id.ll_clear, R.id.ll_setting, R.id.tv_title, R.id.iv_video, R.id.tv_finish, R.id.tv_delete_all, R.id.iv_check, R.id.tv_cancel, R.id.iv_delete, R.id.ll_filter_account, R.id.ll_filter_express, R.id.ll_filter_time,R.id.iv_scan,R.id.iv_take_closed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing the bottom tip hides it and stores a flag in AppSettings.
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                AppSettings.setMonthSearch(true);
                break;
            case R.id.ll_search_mode:
                presenter.showSendRecordPopup(view);
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ScanExpressNumberActivity.class);

                startActivityForResult(intent, 222);
                break;
            case R.id.tv_status_all:
                // "All" stores the current time and "in stock" stores 0, so the stored value also
                // shows which status was chosen last.
                AppSettings.setLongSearchSelectedStatusAll(System.currentTimeMillis());
                presenter.setStatusFilter(0);
                break;
            case R.id.tv_status_instock:
                AppSettings.setLongSearchSelectedStatusAll(0L);
                presenter.setStatusFilter(1);
                break;
            case R.id.tv_finish:
                isDeleteMode = false;
                llDelete.setVisibility(View.GONE);
                llClear.setVisibility(View.VISIBLE);
                collapseEditor();
                break;
            case R.id.tv_delete_all:
                SearchHistoryUtil.clearQueryHistory();
                collapseEditor();
                break;
            case R.id.btn_send:
                presenter.sendReminder();
                break;
            case R.id.btn_pullState:
                presenter.showBatchStatusDialog();
                break;
            case R.id.tv_cancel:
                // Shows the total again and clears every selection through setAllPitchOn(0).
                tvTotal.setVisibility(View.VISIBLE);
                presenter.setAllPitchOn(0);
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // Toggles select-all based on ivCheck's selected state: unselected selects all
                // (1), selected clears (0).
                if (!ivCheck.isSelected()) {
                    presenter.setAllPitchOn(1);
                } else {
                    presenter.setAllPitchOn(0);
                }
                break;
            case R.id.tv_title:
            case R.id.iv_video:
                // Opens the operation guide page in the in-app web view.
                Intent intentWeb = new Intent(LongSearch2Activity.this, WebUrlActivity.class);
                intentWeb.putExtra("title", "查件操作说明");
                intentWeb.putExtra("url", "https://guide.example/Public/vues/video-guide/detial.html?id=8");
                startActivity(intentWeb);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_filter_account:
                presenter.showFilterPopup2(includeHead, 3);
                break;
            case R.id.ll_filter_time:
                // A time-filter tag equal to the Integer 7 opens the full filter window anchored
                // at llFilter; any other tag, or none, opens popup type 1 under the header.
                Object tag = tvFilter.get(0).getTag();
                if (tag != null && tag instanceof Integer && 7 == Integer.parseInt(tag.toString())) {
                    presenter.showFilterWindow(getContentLayout(),FilterPopupWindow.ShowFilterType.AUTO);
                }else {
                    presenter.showFilterPopup2(includeHead, 1);
                }
                break;
            case R.id.ll_filter_express:
                presenter.showFilterPopup2(includeHead, 2);
                break;
            case R.id.ll_setting:
                startActivityForResult(new Intent(LongSearch2Activity.this, SearchSettingActivity.class), 144);
                break;
            case R.id.ll_clear:
                isDeleteMode = true;
                llDelete.setVisibility(View.VISIBLE);
                llClear.setVisibility(View.GONE);
                collapseEditor();
                break;
            // Resets the screen to its empty state: clears the input and list, shows the history,
            // hides results and the action bar, then reloads the history.
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString().trim())) {
                    etSearchKey.setText("");
                }
                presenter.clearStockList();
                ns_long_search_empty.setVisibility(View.VISIBLE);
                llLongSearchList.setVisibility(View.GONE);
                llQuery.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                collapseEditor();
                break;
            case R.id.tv_search:
                // Blank input is rejected before any search.
                if (etSearchKey.getText().length() < 1) {
                    showError("请输入查询内容");
                    return;
                }

                // In the mode whose label is this text, input longer than four characters is
                // rejected; "123456" fails, while "12" still passes because only length above 4 is
                // checked.
                if (getNoticeView().getText().toString().equals("手机后四位")) {
                    if (etSearchKey.getText().toString().length() > 4) {
                        showError("搜索模式为手机后四位，请输入4位数字");
                        return;
                    }
                }

                // 提交搜索关键字
                presenter.setSearchKeyword(etSearchKey.getText().toString(), presenter.getCheckedGridIndex());
                // Each new search starts from page 1, with the keyword and grid index set first.
                presenter.searchStock(1, true);
                break;
            default:
                break;
        }
    }

    /**
     * With loadOnly true it only reads the stored flag; with false it flips the flag and commits
     * it. For example, a stored false becomes true when flipped, so isVoiceSwitch turns false, the
     * "open" icon and label show, and the photo uploader is stopped.
     */
    private void updateVoiceSwitch(boolean loadOnly) {
        boolean voiceOff = getSharedPreferences(AppConstants.appPrefix, MODE_PRIVATE).getBoolean("kKeyNotInquireUseVoiceTips", false);
        if (!loadOnly) {
            voiceOff = !voiceOff;
            SharedPreferences preferences = getSharedPreferences(AppConstants.appPrefix, MODE_PRIVATE);
            preferences.edit().putBoolean("kKeyNotInquireUseVoiceTips", voiceOff).commit();
        }
        isVoiceSwitch = !voiceOff;
        iv_voiceSwitch.setBackgroundResource(voiceOff ? R.drawable.icon_long_search_voice_open : R.drawable.icon_long_search_voice_close);
        tv_voiceSwitch.setText(voiceOff ? "打开语音" : "关闭语音");
        if (voiceOff) {
            presenter.stopPhotoUploader();
        }
    }

    /**
     * Upload events are handled on the main thread; type 2 goes to onImageUploaded, type 4 to
     * uploadExpressImage, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo imageInfo) {
        if (imageInfo != null) {
            if (imageInfo.getType() == 2) {
                presenter.onImageUploaded(imageInfo);
            } else if (imageInfo.getType() == 4) {
                presenter.uploadExpressImage(imageInfo);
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
     * Releases the presenter's camera helper when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.releaseCameraHelper();
    }

    /**
     * Registers the item layout and binder before the first collapseEditor, so the loaded history
     * can be drawn.
     */
    private void initQueryHistory() {
        flQuery.setItemLayout(R.layout.item_stock_query_history_list, this::bindHistoryItem);
        collapseEditor();
    }

    /**
     * Items that are not StockQueryEntity are left unbound; the delete icon shows only while
     * isDeleteMode is set.
     */
    private void bindHistoryItem(BaseViewHolder2 h, Object item) {
        if (item instanceof StockQueryEntity) {
            StockQueryEntity entity = (StockQueryEntity) item;
            h.setText(R.id.tv_type, entity.getQueryTypeDesc())
                    .setText(R.id.tv_title, entity.getValue())
                    .setVisibility(R.id.iv_delete, isDeleteMode ? View.VISIBLE : View.GONE);
            h.bindClickListener(R.id.ll_item);
            h.bindClickListener(R.id.iv_delete);
            h.setOnClickListener(view -> onHistoryItemClick(entity, view));
        }
    }

    /**
     * Tapping an item adds the query to history again, fills the input, applies its query type and
     * searches from page 1; tapping its delete icon removes that type and value pair and reloads
     * the list.
     */
    private void onHistoryItemClick(StockQueryEntity entity, View view) {
        if (R.id.ll_item == view.getId()) {
            Enums.QueryType type = Enums.QueryType.typeOf(entity.getQueryType());
            SearchHistoryUtil.addQuery(type, entity.getValue());
            etSearchKey.setText(entity.getValue());
            presenter.applyQueryType(type, entity.getValue());
            presenter.searchStock(1, true);
        } else if (R.id.iv_delete == view.getId()) {
            SearchHistoryUtil.removeQuery(Enums.QueryType.typeOf(entity.getQueryType()), entity.getValue());
            collapseEditor();
        }
    }

}
