/*
 * Presents a refreshable list of PostStage records loaded from the stage/timepiece endpoint, using
 * a time range kept in SettingLitepal. It also handles every action on a row: checking rows,
 * status changes, remarks, calls, customer editing, detail screens, and photo capture and upload.
 * The list inside timeoutResult is the same list object the StockPostItem3Adapter was built on, so
 * each handler edits that list in place and then notifies the adapter. initPresenter must run
 * first, because it creates that result and the adapter. Dialogs and network callbacks later read
 * and write the shared list, pendingYid and selectedStage.
 */
package app.claim.reminder.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockPostItem3Adapter;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTimeOutResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.dialog.PullStatusDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.SpaceDecoration;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.event.ExpressImageInfo;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.core.BasePresenter;
import app.recharge.PhotoLimitHelper;
import app.ui.sign.view.ImageTextRefreshView;
import app.util.AppActionUtils;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.ParamFilter;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;
import app.log.Logger;

/**
 * Registered as the adapter's child-click listener, so every tap on a view inside a row arrives at
 * onItemChildClick with the adapter position.
 */
public class PullStagePresenter extends BasePresenter<ImageTextRefreshView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Holds the displayed list and its total. It is only assigned in initPresenter, and later
     * responses are copied into it rather than assigned over it.
     */
    private HttpTimeOutResult timeoutResult;
    private StockPostItem3Adapter stockAdapter;
    /**
     * Yid of the row waiting for a photo. uploadImage sets it before the camera opens,
     * uploadPicture consumes and clears it, and a failed upload restores it when a retry is
     * offered.
     */
    private String pendingYid;
    private ReasonListDialog reasonDialog;//拒收理由选择对话框
    /**
     * Couriers that have reject reasons, filled by loadExpressReasons. Status-3 handling compares
     * each checked row's eid against these entries. It starts as an empty list, so the loops over
     * it run safely before the response arrives.
     */
    private List<ExpressNewResonEntity.ListBean> expressReasons = new ArrayList<>();//快递拒收原因列表
    private ImagePreviewDialog urlDialog;
    /**
     * The remarks dialog last opened. openRemarks and openStockDetail do nothing while it shows,
     * and a successful removePull dismisses it and drops the reference.
     */
    private ExitPullRemarksDialog remarksDialog;
    private NewReasonListDialog newReasonDialog;

    /**
     * Built as start-end from the SettingLitepal timeouts. For example, start 1 and end 3 give
     * "1-3", which is sent as timestring.
     */
    private String timeRange;//timestring 请求参数
    /**
     * Set in uploadImage to the row being photographed, and exposed through the getter and setter
     * below.
     */
    private PostStage selectedStage;//图片合成上传需要用到的一个对象数据
    private SettingLitepal settingLitepal;
    /**
     * Loaded in onResume and null before that. The detail-screen and reshoot checks treat null the
     * same as a switch value other than "1".
     */
    private UserInfoLitepal userInfo;

    public PullStagePresenter(ImageTextRefreshView view, LifecycleProvider model) {
        super(view, model);
    }
    /**
     * 初始化界面及获取相关默认数据
     */
    public void initPresenter() {
        // Loads the single settings row. When there is none, a default row is created and saved
        // asynchronously.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.saveAsync();
        }
        // Both timeouts at -1 mean no range was ever chosen. They default to 1 and 3 and are
        // saved, so updateTimeRange then builds "1-3".
        if (settingLitepal.getTimeout_start() == -1 && settingLitepal.getTimeout_end() == -1) {
            settingLitepal.setTimeout_start(1);
            settingLitepal.setTimeout_end(3);
            settingLitepal.saveOrUpdate("timeout_start = ? and timeout_end = ?",
                    settingLitepal.getTimeout_start() + "", settingLitepal.getTimeout_end() + "");
        }
        // The result and its empty list must exist before setupRecycler, because the adapter is
        // constructed on that very list.
        timeoutResult = new HttpTimeOutResult();
        timeoutResult.setList(new ArrayList<PostStage>());
        // Order matters. Reasons are requested first, then the recycler and adapter are bound, and
        // updateTimeRange finally triggers the first list load, whose callback notifies the
        // adapter.
        loadExpressReasons();
        setupRecycler();
        updateTimeRange();
    }
    /**
     * 获取快递原因
     */
    private void loadExpressReasons() {
        // Drops any cached response for this path so the courier reason list is fetched fresh on
        // every init.
        HttpRequest.removeCache("collection/expressNewList");
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getActivity()) {
            @Override
            public ExpressNewResonEntity convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // Parses leniently. An empty body converts to null instead of throwing.
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> result) {
                // A successful reply replaces the reason list, or clears it when the payload or
                // its list is missing. Couriers from an earlier load therefore no longer count as
                // having reject reasons.
                if (result != null && result.isSuccessfully()) {
                    ExpressNewResonEntity resons = result.getData();
                    if (resons != null && resons.getList() != null) {
                        expressReasons = resons.getList();
                    } else {
                        expressReasons.clear();
                    }
                } else if (result != null) {
                    StringUtils.isEmpty(result.getMessage());
                }
            }

            @Override
            public void onFailed(int stateCode, String data) {
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }
        };
        // The request id equals the path, the same key cleared from the cache above. Binding to
        // getTarget ties the request to the view's lifecycle provider.
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("collection/expressNewList").post().setRequestId("collection/expressNewList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    private void setupRecycler() {
        // Sets up a vertical list. The adapter receives timeoutResult's list itself, so in-place
        // edits made elsewhere appear after a notify call.
        RecyclerView recyclerView = getView().getImageList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        stockAdapter = new StockPostItem3Adapter(timeoutResult.getList(), 5);
        stockAdapter.setOnItemChildClickListener(this);
        stockAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(stockAdapter);
        recyclerView.addItemDecoration(new SpaceDecoration(0, 10, 0, 0));
        // Load-more is off and only pull-to-refresh is wired. It reloads with showDialog false,
        // because the refresh header already shows progress.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTimePiece(false);
            }
        });
    }

    /**
     * 刷新
     */
    public void loadTimePiece(boolean showDialog) {
        // Clears the cached timepiece response first. The blocking dialog appears only when asked
        // for and only when no pull-to-refresh is running, so both indicators never show at once.
        HttpRequest.removeCache("stage/timepiece");
        if (showDialog && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpTimeOutResult> callback = new ResultCallback2<HttpTimeOutResult>(getView().getActivity()) {

            @Override
            public HttpTimeOutResult convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpTimeOutResult>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpTimeOutResult> result) {
                // A successful reply with no data only stops the progress indicator. The current
                // rows stay as they are.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        refreshView(PullStagePresenter.this);
                        return;
                    }
                    List<PostStage> list = result.getData().getList();
                    // The new data is copied into the held timeoutResult rather than assigned over
                    // it, keeping the object the presenter and its handlers share.
                    timeoutResult.copyResult(result.getData());
                    // When rows arrive, the selection header is reset: count text cleared,
                    // select-all icon unselected, title hidden. toggleCheck and selectAll fill
                    // these in again.
                    if (list != null && list.size() != 0) {
                        TextView tipView = getView().getTipView();
                        TextView titleView= getView().getTitleView();
                        ImageView imageView=getView().getImageView();
                        if(tipView!=null){
                            tipView.setText("");
                            imageView.setSelected(false);
                            titleView.setVisibility(View.GONE);
                        }
                    }
                    stockAdapter.notifyDataSetChanged();
                    refreshView(PullStagePresenter.this);
                    updateResultMark();
                } else {
                    refreshView(PullStagePresenter.this);
                    clearList();
                }

            }

            @Override
            public void onFailed(int stateCode, String data) {
                // The view and activity are checked before any UI work, since the reply can arrive
                // after the screen has closed.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(data);
                    refreshView(PullStagePresenter.this);
                    clearList();
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    refreshView(PullStagePresenter.this);
                    clearList();
                }
            }
        };
        // Only timestring is sent. For example, timeRange "1-3" is posted as timestring=1-3.
        Map<String, Object> params = new HashMap<>();
        params.put("timestring", timeRange);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/timepiece").addParams(params).post().setRequestId("stage/timepiece").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    public void updateTimeRange() {
        // Re-reads the settings on each call, so a range changed elsewhere takes effect. It needs
        // a SettingLitepal row to exist, because the result is used without a null check.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        int end = settingLitepal.getTimeout_end();
        timeRange = settingLitepal.getTimeout_start() + "-" + end;
        // Shows the range in the footer, then reloads the list with the blocking dialog.
        getView().getFooterView().setText("" + timeRange + "");
        loadTimePiece(true);
    }

    /**
     * Posts a status change. The yid is sent as given: the batch paths pass comma-joined
     * "yid|create_time" values or the ids from PostStageUtils.joinStageIds. The reason is added
     * only when non-empty.
     */
    public void editPull(String yid,int status,String reason) {
        HttpRequest.removeCache("newstage/editPull");
        // Same rule as loadTimePiece: the blocking dialog only appears when no pull-to-refresh is
        // in progress.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String response) {
                return response;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Progress is stopped first on every reply. On success, status 2 suppresses the
                // server message, and autoRefresh reloads the list so rows show their new state.
                refreshView(PullStagePresenter.this);
                if (result != null && result.isSuccessfully()) {
                    if(status!=2){
                        String message = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                        getView().showError(message);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "";
                    getView().showError(message);
                }
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    String message = StringUtils.isEmpty(data) ? "" : data;
                    getView().showError(message);
                    refreshView(PullStagePresenter.this);
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    refreshView(PullStagePresenter.this);
                    getView().showError("");
                }
            }
        };
        // type carries the status code and yid the id string. For example, status 3 for "A1|1700"
        // posts type=3, yid=A1|1700.
        Map<String, Object> params = new HashMap<>();
        params.put("type", status);
        params.put("yid", yid);
        if(!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    /**
     * Branches on how many rows PostStageUtils counts as overtime for this status. Exactly one
     * shows the copy-link dialog. More than one joins their ids and posts them only after the
     * overdue dialog is confirmed. None posts the given yid directly.
     */
    public void batchPull(final List<PostStage> post, String yid,int status){
        if (PostStageUtils.countOverTime(post, status)==1){
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        }else if (PostStageUtils.countOverTime(post, status)>1){
            final String ids = PostStageUtils.joinStageIds(post,status);
            // An empty joined id string falls back to the copy-link dialog, so an empty id is
            // never posted from this branch.
            if (TextUtils.isEmpty(ids)){
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            }else {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editPull(ids,status,"");
                    }
                });
            }
        }else{
            editPull(yid,status,"");
        }

    }

    public void changePullStatus(PostStage postStage,int status){
        // Statuses 2 and 3 are not posted for an overtime row; the copy-link dialog is shown
        // instead. Every other case posts the change for that single row with no reason.
        if((status==2||status==3)&&postStage.getOverTime()){
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        }else {
            editPullRequest(postStage,status,"");
        }
    }

    public void editPullRequest(PostStage postStage, int status, String reason){
        // Builds the id as yid|create_time. For example, yid A12 created at 1700 becomes
        // "A12|1700", the same format the batch paths join with commas.
        String yid=postStage.getYid()+"|"+ postStage.getCreate_time();
        // The rest matches editPull: same endpoint and cache key, the same progress rule, and the
        // same reply handling, including the silent success for status 2.
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String response) {
                return response;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                refreshView(PullStagePresenter.this);
                if (result != null && result.isSuccessfully()) {
                    if(status!=2){
                        String message = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                        getView().showError(message);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "";
                    getView().showError(message);
                }
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    String message = StringUtils.isEmpty(data) ? "" : data;
                    getView().showError(message);
                    refreshView(PullStagePresenter.this);
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    refreshView(PullStagePresenter.this);
                    getView().showError("");
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", status);
        params.put("yid", yid);
        if(!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }

    /**
     * 清空相应列表视图UI
     */
    public void clearList() {
        // Empties the shared list in place and zeroes the total, so the adapter holding the same
        // list redraws empty. The selection header is then reset.
        if (timeoutResult != null && timeoutResult.getList() != null) {
            timeoutResult.setTotal(0);
            timeoutResult.getList().clear();
            stockAdapter.notifyDataSetChanged();
            TextView tipView = getView().getTipView();
            TextView titleView= getView().getTitleView();
            ImageView imageView=getView().getImageView();
            if(tipView!=null){
                tipView.setText("");
                imageView.setSelected(false);
                titleView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Finds the first row with the same yid whose type is "1" and runs the status click for it,
     * which posts status 2. Rows of other types and unknown yids are ignored.
     */
    public void findAndHandle(PostStage postStage) {
        if(postStage == null || timeoutResult == null || timeoutResult.getList() == null)return;
        int index = -1;
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            PostStage item = timeoutResult.getList().get(i);
            if (postStage.getYid().equals(item.getYid()) && item.getType().equals("1")) {
                index = i;
                break;
            }
        }
        if (index >= 0) onStatusClick(index);
    }

    /**
     * 设置列表PostStage选中或不选中状态
     *
     * @param selectAll 0 为全不选，其余为全选
     */
    public void selectAll(int selectAll) {
        // Nothing changes, not even the header, when the list is missing or empty.
        if (timeoutResult != null && timeoutResult.getList() != null && timeoutResult.getList().size() != 0) {
            for (PostStage stage : timeoutResult.getList()) {
                // Any value other than 0 checks every row. For example, both 1 and -1 select all.
                if (selectAll == 0) {
                    stage.setPitchOn(false);
                } else {
                    stage.setPitchOn(true);
                }
            }
            stockAdapter.notifyDataSetChanged();
            TextView tipView = getView().getTipView();
            TextView titleView= getView().getTitleView();
            if (selectAll == 0) {
                tipView.setText("");
                titleView.setVisibility(View.GONE);
                getView().getImageView().setSelected(false);
            } else {
                getView().getImageView().setSelected(true);
                titleView.setVisibility(View.VISIBLE);
                // The count is followed by ")". For example, 12 rows show "12)".
                tipView.setText("" + timeoutResult.getList().size() + ")");
            }
        }
    }

    public void updateStage(PostStage postStage) {
        // Copies the given stage into the first row with the same yid and redraws only that row.
        // An unmatched yid changes nothing.
        if (timeoutResult == null || stockAdapter == null) return;
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            if (timeoutResult.getList().get(i).getYid().equals(postStage.getYid())) {
                timeoutResult.getList().get(i).copyPostStage(postStage);
                stockAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void editStageInfo(final PostStage postStageInfo) {
        HttpRequest.removeCache("stage/editInfo");
        // The progress dialog is shown unconditionally here, unlike the status requests, which
        // skip it during a refresh.
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public HttpStageResult<PostStage> convertData(String response) {
                HttpStageResult<PostStage> result = null;
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    result = gson.fromJson(response, type);
                }
                return result;
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                String message = "";
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                        // The row is located by the yid in the reply, then updated from
                        // postStageInfo, the edited object passed in.
                        for (int i = 0; i < timeoutResult.getList().size(); i++) {
                            PostStage item = timeoutResult.getList().get(i);
                            if (item.getYid().equals(result.getData().getYid())) {
                                item.copyPostStage(postStageInfo);
                                // send_no is rebuilt by concatenating strack and strano. For
                                // example, "SF" and "123" give "SF123".
                                item.setSend_no(item.getStrack()+item.getStrano());
                                // Courier id and name are overwritten only when the reply carries
                                // them. Otherwise the values copied from postStageInfo stay.
                                if(!TextUtils.isEmpty(result.getData().getEid())) {
                                    item.setEid(result.getData().getEid());
                                }
                                if(!TextUtils.isEmpty(result.getData().getEname())) {
                                    item.setEname(result.getData().getEname());
                                }
                                stockAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } else {
                        message = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                        getView().showError(message);
                    }
                }
                // Every reply closes the progress dialog and shows a message. A server message,
                // when present, replaces any message set in the missing-yid branch.
                getView().dismissProgress();
                message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : message;
                getView().showError(message);
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    String message = StringUtils.isEmpty(data) ? "" : data;
                    getView().showError(message);
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("yid", postStageInfo.getYid());
        // type 2 is sent fixed, together with the contact, courier and tracking fields of the
        // edited stage.
        params.put("type", 2);
        params.put("mobile", postStageInfo.getMobile());
        params.put("mtype", postStageInfo.getMtype());
        params.put("strack", postStageInfo.getStrack());
        params.put("strano", postStageInfo.getStrano());
        params.put("eid", postStageInfo.getEid());
        params.put("ticket_no", postStageInfo.getTicket_no());

        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/editInfo").addParams(params).post().setRequestId("stage/editInfo").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 图片上传，先获取上传配置
     *
     * @param pictureFile 请求的文件信息
     */
    @Deprecated
    public void uploadPicture(final File pictureFile) {
        // First step of the legacy upload. It needs a pending yid and an existing file, and
        // otherwise returns without any request.
        if (StringUtils.isEmpty(pendingYid) || pictureFile == null || !pictureFile.exists()) {
            return;
        }
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        final Map<String, Object> params = new HashMap<>();
        params.put("name", pictureFile.getName());
        params.put("size", String.valueOf(pictureFile.length()));
        params.put("type", "image/jpeg");
        // The yid goes into the request, and pendingYid is cleared right away, so a second call
        // without a new photo does nothing.
        params.put("", pendingYid);
        pendingYid = null;
        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public HttpOSSResult convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String yid = "";
                    File file = null;
                    // Reads the yid and the File back from the params attached to this callback
                    // below. The request params only carry the file's name, size and type.
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            yid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }
                    // Only with an OSS config, a yid and a file still on disk does the flow
                    // continue to uploadToOss. Any other case ends with an error message.
                    if (result.getData() != null && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        onComplete();
                        getView().showDialog2("", false, false);

                        uploadToOss(this.params.get("").toString(), result.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("");
                    }
                } else {
                    getView().dismissProgress();
                    String data = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "";
                    getView().showError(data);
                }
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    data = StringUtils.isEmpty(data) ? "" : data;
                    String yid = "";
                    File file = null;
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            yid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }
                    // When the file still exists, pendingYid is restored and a retry dialog
                    // carries the file. Confirming calls uploadPicture again, which needs that
                    // restored pendingYid; cancelling clears it.
                    if (!StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        pendingYid = yid;
                        String showMsg = data + ",是否重新提交?";
                        MessageDialog dialog = new MessageDialog(getView().getActivity());
                        dialog.showMessage("", showMsg, "", "", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object object) {
                                onComplete();
                                if (object != null && object instanceof File) {
                                    File file = (File) object;
                                    if (file != null && file.exists()) {
                                        uploadPicture(file);
                                    }
                                }
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                pendingYid = null;
                            }
                        }, file);
                    } else {
                        getView().showError(data);
                    }
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }
        };
        // The callback gets its own map with the yid under the same key as the request, plus the
        // File, since a File cannot travel in the form params.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("", params.get("").toString());
        params2.put("file", pictureFile);
        callback.setParams(params2);

        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("upload/ymiandan").addParams(params).post().setRequestId("upload/ymiandan").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    @Deprecated
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, final File pictureFile) {
        // Second legacy step: posts the file as a multipart upload to the host named in the
        // config, with the config's access id, policy, signature and callback as form fields.
        HttpRequest.removeCache(config.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // The object key is dir plus savefile. For example, "img/" and "a.jpg" give "img/a.jpg",
        // and the url below becomes host/img/a.jpg.
        params.put("key", config.getDir() + config.getSavefile());
        Map<String, File> files = new HashMap<>();
        files.put("file", pictureFile);

        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public String convertData(String response) {
                return response;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    String message = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                    getView().showError(message);
                    String yid = "";
                    String url = "";
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            yid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("url")) {
                            url = this.params.get("url").toString();
                        }
                    }
                    // On success, the row with the matching yid is marked is_upload 1, and its url
                    // becomes the new url plus "?" plus the CameraUtils2 suffix.
                    for (int i = 0; i < timeoutResult.getList().size(); i++) {
                        if (timeoutResult.getList().get(i).getYid().equals(yid)) {
                            if (!StringUtils.isEmpty(timeoutResult.getList().get(i).getUrl())) {
                                String suffix = CameraUtils2.getSuffix();
                                if (timeoutResult.getList().get(i).getUrl().endsWith(suffix)) {
                                    suffix = CameraUtils2.getSuffix();
                                }
                                timeoutResult.getList().get(i).setIs_upload(1);
                                timeoutResult.getList().get(i).setUrl(url + "?" + suffix);
                            } else {
                                timeoutResult.getList().get(i).setIs_upload(1);
                                timeoutResult.getList().get(i).setUrl(url + "?" + CameraUtils2.getSuffix());
                            }
                            break;
                        }
                    }
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
                // The adapter is notified after both successful and unsuccessful results.
                stockAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(data)) {
                        getView().showError("");
                    } else {
                        getView().showError(data);
                    }
                }
            }

            @Override
            public void notifyProgress(File file, long bytesWrite,
                                       long contentLength, float progress, int currentCount,
                                       int countTotal) {
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }
        };
        // The yid and the final url travel with the callback, so onSucceeded can find the row and
        // set its new address.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("", yid);
        params2.put("isUpload", true);
        params2.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params2);

        new HttpRequest.Builder().setUrl(config.getHost()).setPath("").addParams(params).setFiles(files).setRequestId(config.getHost()).setLifecycleProvider(getTarget()).build().uploadFiles(callback);
    }


    public void onImageUploaded(ExpressImageInfo info) {
        // Applies a finished upload event. The row whose yid equals the event's name gets
        // is_upload 1 and url picturePath?suffix; for example, path p.jpg and suffix s give
        // p.jpg?s. An unknown name leaves the rows unchanged, but the adapter is still notified.
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            String yid = info.getName();
            String mbsUrl = info.getPicturePath();
            if (timeoutResult.getList().get(i).getYid().equals(yid)) {
                if (!StringUtils.isEmpty(timeoutResult.getList().get(i).getUrl())) {
                    String suffix = CameraUtils2.getSuffix();
                    if (timeoutResult.getList().get(i).getUrl().endsWith(suffix)) {
                        suffix = CameraUtils2.getSuffix();
                    }
                    timeoutResult.getList().get(i).setIs_upload(1);
                    timeoutResult.getList().get(i).setUrl(mbsUrl + "?" + suffix);
                } else {
                    timeoutResult.getList().get(i).setIs_upload(1);
                    timeoutResult.getList().get(i).setUrl(mbsUrl + "?" + CameraUtils2.getSuffix());
                }
                break;
            }
        }
        stockAdapter.notifyDataSetChanged();
    }


    public void sendSelected() {
        HttpTimeOutResult timeoutResult = this.timeoutResult;
        // A missing or empty list shows a message and sends nothing.
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> stage = new ArrayList<>();
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            // Only checked rows whose mtype is not 1 are sent. A selection made only of mtype-1
            // rows therefore gets the choose-first message.
            if (timeoutResult.getList().get(i).isPitchOn() && (timeoutResult.getList().get(i).getMtype()!=1)) {
                stage.add(timeoutResult.getList().get(i));

            }
        }
        if (stage.size() < 1) {
            getView().showError("请先选择需要发送的库存");
        } else {
            Gson gson = new GsonBuilder()
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // A field is skipped when ParamFilter.isNotReservedField is true for
                            // its name, and also when it has no name. Only the remaining fields
                            // reach the JSON.
                            if (f != null && f.getName() != null) {
                                return ParamFilter.isNotReservedField(f.getName());
                            }
                            return true;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
            String result = gson.toJson(stage);
            Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
            // The JSON is handed over through the ParamFilter singleton instead of an Intent
            // extra, so it must be set before SendReminderActivity starts. The request code is 11.
            ParamFilter.getInstance().setText(result);
            getView().getActivity().startActivityForResult(intent, 11);
        }
    }

    public void openCustomer(int position) {
        HttpTimeOutResult timeoutResult = this.timeoutResult;
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }

        PostStage item = timeoutResult.getList().get(position);
        // The customer editor opens only when the row's number passes the mobile or the phone
        // check. Otherwise the tap does nothing.
        if (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isPhone(item.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", item.getMobile());
        // Role extras are added only when present. A nick name goes only with a cid, a group name
        // only with a gid, and localId only for a role already saved.
        if (item.getRole() != null) {
            if (!StringUtils.isEmpty(item.getRole().getCid())) {
                intent.putExtra("cid", item.getRole().getCid());
                if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getGid())) {
                intent.putExtra("gid", item.getRole().getGid());
                if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    intent.putExtra("group_name", item.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                intent.putExtra("remark", item.getRole().getRemark());
            }
            if (item.getRole().isSaved()) {
                intent.putExtra("localId", item.getRole().getBaseId());
            }
        }
        // Request code 23, with the row position in "pos" and notify true.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * Returns when the position is outside the list, before any request or dialog.
     */
    public void removePull(final int position, String remark) {
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public HttpStageResult<PostStage> convertData(String response) {
                HttpStageResult<PostStage> result = null;
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    result = new GsonBuilder().setLenient().create().fromJson(response, type);
                }
                return result;
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    int index = -1;
                    // pos is used only when it is an Integer. The row at that index is overwritten
                    // with the returned info and redrawn.
                    if (this.params != null && this.params.containsKey("pos") && (this.params.get("pos") instanceof Integer)) {
                        index = Integer.valueOf(this.params.get("pos").toString());
                    }
                    if (index >= 0) {
                        timeoutResult.getList().get(index).copyPostStage(result.getData().getInfo());
                        stockAdapter.notifyItemChanged(index);
                    }
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    // A successful removal closes and forgets the remarks dialog, so openRemarks
                    // can open a fresh one later.
                    if (remarksDialog != null) {
                        if (remarksDialog.isShowing()) {
                            remarksDialog.dismiss();
                        }
                        remarksDialog = null;
                    }
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showError(result.getMessage());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int stateCode, String data) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(data)) {
                        getView().showError("");
                    } else {
                        getView().showError(data);
                    }
                }
            }

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("yid", timeoutResult.getList().get(position).getYid());
        params.put("remark", remark);
        // The position rides along with the request fields, and create_time is sent as t.
        params.put("pos", position);
        params.put("t", timeoutResult.getList().get(position).getCreate_time());

        // The same map is attached to the callback, so the reply is written back to the row at the
        // position it had when the request was sent.
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/removePull").addParams(params).post().setRequestId("newstage/removePull").setLifecycleProvider(getTarget()).build().execute(callback);
    }


    @Deprecated
    public void showStatusDialog(int position) {
        HttpTimeOutResult timeoutResult = this.timeoutResult;
        // Legacy status picker. It needs at least one checked row before the dialog appears.
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> stage = new ArrayList<>();
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            if(timeoutResult.getList().get(i).isPitchOn()) {
                stage.add(timeoutResult.getList().get(i));
            }
        }
        if (stage.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }
        PullStatusDialog dialog = new PullStatusDialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatusDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position, int status) {
                // In the dialog, position -1 stands for the whole checked selection. A valid index
                // stands for that one row, and anything else is ignored.
                if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() == 0||timeoutResult.getList().size()<=position) {
                    return;
                }
                if(position==-1||(position<timeoutResult.getList().size()&&position>=0)) {
                    StringBuilder yids = new StringBuilder();
                    if (position==-1){
                        int count = 0;//选中个数
                        boolean isContainExpress = false;// 是否包含设置了接受理由的快递
                        List<PostStage> rejectStage = new ArrayList<>();
                        for (PostStage item : timeoutResult.getList()) {
                            if (item.isPitchOn()) {
                                count++;
                                // Each checked row adds "yid|create_time," to the id list. It also
                                // counts as a reason row when its eid equals a non-empty eid in
                                // expressReasons.
                                yids.append(item.getYid()+"|"+item.getCreate_time() + ",");
                                for (ExpressNewResonEntity.ListBean bean : expressReasons) {
                                    if (!TextUtils.isEmpty(bean.getEid()) && bean.getEid().equals(item.getEid())) {
                                        rejectStage.add(item);
                                        isContainExpress = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // With status 3 and a reason courier among the checked rows: several
                        // checked rows are refused with a message, a single checked row goes to
                        // the reason picker, and everything else becomes a batch call.
                        if (count > 1 && isContainExpress && status == 3) {// 多个 批量完成中包含设置了拒收理由的则不做处理
                            final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            messageDialog.showMessage("",
                                    "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件", "", "", new MessageDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(Object data) {
                                            messageDialog.dismiss();
                                        }
                                    }, null, null);
                        } else if (count == 1 && isContainExpress && status == 3) {// 单个，并且包含设置了拒收理由的快递 快递公司
                            showReasonDialog(getView().getActivity(), rejectStage, status);
                        } else {
                            // Drops the trailing comma. For example, "A|1,B|2," becomes "A|1,B|2",
                            // and an empty builder stays empty.
                            String yidString = !TextUtils.isEmpty(yids.toString())&&yids.lastIndexOf(",")+1==yids.length()?yids.deleteCharAt(yids.lastIndexOf(",")).toString():yids.toString();
                            batchPull(timeoutResult.getList(),yidString, status);
                        }

                    }else {
                        changePullStatus(timeoutResult.getList().get(position), status);
                    }
                }
            }
        });
        // The dialog starts from the row's numeric type. Type 1 keeps status 0, any other number
        // preselects itself, and a non-numeric or out-of-range row leaves type -1.
        int type = -1;
        int status = 0;
        if (position >= 0) {
            if (timeoutResult != null && timeoutResult.getList() != null && timeoutResult.getList().size() > position && PhoneUtils.isNumeric(timeoutResult.getList().get(position).getType())) {
                type = Integer.valueOf(timeoutResult.getList().get(position).getType());
                if (type != 1) {
                    status = type;
                }
            }
        }
        dialog.showStatus(type, position, status);
    }


    private void callPhone(int position) {
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }

        PostStage data = timeoutResult.getList().get(position);
        String mobile = data.getMobile();
        // Only numbers passing the mobile check are called. A fixed-line number gets a message
        // instead.
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请选择联系方式是手机号码进行联系");
        } else {
            final PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            dialog.setPhoneNumber(mobile + "");
            dialog.setListener(new PhoneDialog.PhoneDialogListener() {

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Starts ACTION_CALL with "tel:" plus the number. onItemChildClick reaches
                    // this only after CALL_PHONE was granted.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mobile);
                    intent.setData(data);
                    getView().getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Deprecated
    public void openStockDetail(int position, int type) {
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }
        // A tap behind an open remarks dialog is ignored.
        if (remarksDialog != null && remarksDialog.isShowing()) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        intent.putExtra("title", type == 1 ? "" : "");
        intent.putExtra("type", type);
        intent.putExtra("mobile", timeoutResult.getList().get(position).getMobile());
        intent.putExtra("create_time", timeoutResult.getList().get(position).getCreate_time());
        intent.putExtra("yid", timeoutResult.getList().get(position).getYid());
        getView().getActivity().startActivity(intent);
    }

    public void openRemarks(int position) {
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }
        // At most one remarks dialog is opened at a time. A new one gets the row's yid, remark and
        // position.
        if (remarksDialog != null && remarksDialog.isShowing()) {
            return;
        }
        remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
        remarksDialog.showRemarks(timeoutResult.getList().get(position).getYid(), timeoutResult.getList().get(position).getRemark(), position);
    }

    /**
     * 预览图片大图
     *
     * @param position
     */
    private void previewImage(int position) {
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= position) {
            return;
        }

        String url = timeoutResult.getList().get(position).getUrl();
        // Rows without a url are ignored. One preview dialog is created lazily, reused, and given
        // the new url even when it is already open.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (urlDialog == null) {
            urlDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!urlDialog.isShowing()) {
            urlDialog.show();
        }
        urlDialog.showImageUrl(url);
    }

    public void refreshAdapter() {
        // Redraws all rows, but only when the list has rows and the adapter exists.
        if (timeoutResult != null && timeoutResult.getList() != null && timeoutResult.getList().size() > 0) {
            if (stockAdapter != null) {
                stockAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleCheck(int checkbox) {
        HttpTimeOutResult timeoutResult = this.timeoutResult;
        if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() <= checkbox) {
            return;
        }
        // Flips this row's check, then reveals the cancel button and the send button's container.
        // These stay visible even after every row is unchecked again.
        timeoutResult.getList().get(checkbox).setPitchOn(!timeoutResult.getList().get(checkbox).isPitchOn());
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
        stockAdapter.notifyItemChanged(checkbox);
        // Recounts the checked rows to set the header. None clears the text and hides the title.
        // All rows selects the select-all icon. Anything else shows the count. For example, 3 of
        // 10 shows "3)" with select-all off.
        int value = 0;
        for (int i = 0; i < timeoutResult.getList().size(); i++) {
            if (timeoutResult.getList().get(i).isPitchOn()) {
                value++;
            }
        }
        TextView tipView = getView().getTipView();
        TextView titleView= getView().getTitleView();
        ImageView imageView=getView().getImageView();
        if (value == 0) {
            tipView.setText("");
            imageView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (value == timeoutResult.getList().size()) {
            tipView.setText("" + timeoutResult.getList().size() + ")");
            imageView.setSelected(true);
        } else {
            tipView.setText("" + value + ")");
            imageView.setSelected(false);
        }
    }

    private void onStatusClick(int position) {
        // Type "1" posts status 2 at once. Type "2" asks for confirmation before posting status 4.
        // Any other type opens the full status dialog. The position must be valid, because the row
        // is read without a range check.
        String type = timeoutResult.getList().get(position).getType();
        if (type.equals("1")) {
            changePullStatus(timeoutResult.getList().get(position), 2);
        } else if(type.equals("2")){
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object o) {
                    changePullStatus(timeoutResult.getList().get(position), 4);
                }
            }, null, null);
        } else {
            showStatusDialog2(position);
        }
    }

    public void showPullStatusDialog() {
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int status) {
                // Status 6 opens an out-stock scan screen for result 16, the old or new one by
                // AppSettings. It needs no checked rows; every other status needs at least one.
                if(status==6){
                    Intent intent ;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivityForResult(intent, 16);
                }else if (timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() == 0||timeoutResult.getList().size()<=position) {
                    return;
                }else {
                    int count = 0;//选中个数
                    for (PostStage item : timeoutResult.getList()) {
                        if (item.isPitchOn()) {
                            count++;
                        }
                    }
                    if(count==0){
                        getView().showError("请先选择需要标记的出库件");
                        return;
                    }
                    if(position==-1||(position<timeoutResult.getList().size()&&position>=0)) {
                        StringBuilder yids = new StringBuilder();
                        if (position == -1) {
                            boolean isContainExpress = false;// 是否包含设置了接受理由的快递
                            List<PostStage> rejectStage = new ArrayList<>();
                            for (PostStage item : timeoutResult.getList()) {
                                if (item.isPitchOn()) {
                                    yids.append(item.getYid() + "|" + item.getCreate_time() + ",");
                                    for (ExpressNewResonEntity.ListBean bean : expressReasons) {
                                        if (!TextUtils.isEmpty(bean.getEid()) && bean.getEid().equals(item.getEid())) {
                                            rejectStage.add(item);
                                            isContainExpress = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Same reason-courier rule as the legacy dialog: with status 3,
                            // several checked rows including one are refused, a single such row
                            // goes to the reason picker, and the rest becomes a batch call.
                            if (count > 1 && isContainExpress && status == 3) {// 多个 批量完成中包含设置了拒收理由的则不做处理
                                final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.showMessage("",
                                        "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件", "", "", new MessageDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(Object data) {
                                                messageDialog.dismiss();
                                            }
                                        }, null, null);
                            } else if (count == 1 && isContainExpress && status == 3) {// 单个，并且包含设置了拒收理由的快递 快递公司
                                showReasonDialog(getView().getActivity(), rejectStage, status);
                            } else {
                                // Trailing comma removed as in showStatusDialog. For example,
                                // "A|1," becomes "A|1".
                                String yidString = !TextUtils.isEmpty(yids.toString()) && yids.lastIndexOf(",") + 1 == yids.length() ? yids.deleteCharAt(yids.lastIndexOf(",")).toString() : yids.toString();
                                batchPull(timeoutResult.getList(), yidString, status);
                            }
                        }
                    }
                }
            }
        });
        int type = -1;
        // Type and position both start at -1, so the dialog opens for the checked selection with
        // status 0.
        dialog.showWithStatus(type, type,0);
    }

    public void showStatusDialog2(int position) {
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int status) {
                // Single-row picker. An out-of-range position is ignored. Status 6 opens the scan
                // screen without a result code. Any other status goes through changePullStatus for
                // that row.
                if(timeoutResult == null || timeoutResult.getList() == null || timeoutResult.getList().size() == 0||timeoutResult.getList().size()<=position) {
                    return;
                } else if(status==6){
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                }else {
                    changePullStatus(timeoutResult.getList().get(position), status);
                }
            }
        });
        int type = -1;
        int status = 0;
        // Same preselection as showStatusDialog: the row's numeric type, with type 1 mapped to
        // status 0.
        if (position >= 0) {
            if (timeoutResult != null && timeoutResult.getList() != null && timeoutResult.getList().size() > position && PhoneUtils.isNumeric(timeoutResult.getList().get(position).getType())) {
                type = Integer.valueOf(timeoutResult.getList().get(position).getType());
                if (type != 1) {
                    status = type;
                }
            }
        }
        dialog.showWithStatus(type, position, status);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The row for this position. For example, the image tap uses it to choose between the
        // camera flow and a preview.
        final PostStage data = stockAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_content:
                Intent intent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                intent.putExtra("item", (Parcelable) data);
                // Tells the detail screen whether auto pull is on, using the switch loaded in
                // onResume. The request code is 11.
                intent.putExtra("is_auto_pull", (userInfo != null && "1".equals(userInfo.photoPull_switch)));
                getView().getActivity().startActivityForResult(intent, 11);
                break;
            case R.id.iv_image:
                if (data == null) {
                    // Each camera path first returns silently when PermissionChecker fails. It
                    // then asks for CAMERA and continues into requestCameraPermission with
                    // autoOutStock false.
                    if (!PermissionChecker.hasPermission(getView().getActivity())) {
                        return;
                    }
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            requestCameraPermission(position, false);
                        }

                        @Override
                        public void onDenied(List<String> deniedList, String deniedPermission, boolean isAlwaysDenied) {
                            PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, isAlwaysDenied);
                        }
                    });
                    break;
                }
                previewImage(position);
                break;
            case R.id.ll_stock_pic:
                // A tagged photo area is previewed, and an untagged one starts the camera flow.
                if (view.getTag() != null) {
                    previewImage(position);
                    break;
                }
                if (!PermissionChecker.hasPermission(getView().getActivity())) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        requestCameraPermission(position, false);
                    }

                    @Override
                    public void onDenied(List<String> deniedList, String deniedPermission, boolean isAlwaysDenied) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, isAlwaysDenied);
                    }
                });
                break;
            case R.id.iv_camera:
            case R.id.ll_image:
                if (!PermissionChecker.hasPermission(getView().getActivity())) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        requestCameraPermission(position, false);
                    }

                    @Override
                    public void onDenied(List<String> deniedList, String deniedPermission, boolean isAlwaysDenied) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, isAlwaysDenied);
                    }
                });
                break;
            case R.id.ll_phone:
                if (data == null) return;
                AppActionUtils.copyTextWithMessage(getView().getActivity(), data.getMobile(), "");
                break;
            case R.id.tv_ticketNo:
                if (data == null) return;
                AppActionUtils.copyTextWithMessage(getView().getActivity(), data.getTicket_no(), "");
                break;
            case R.id.iv_check:
                toggleCheck(position);
                break;
            case R.id.tv_camera:
                if (!PermissionChecker.hasPermission(getView().getActivity())) return;
                // The permission result goes to CameraActionListener, built with this presenter,
                // the view and the position. The tip confirm listeners later read that presenter
                // and position.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new CameraActionListener(this,view, position));
                break;
            case R.id.ll_phone_call:
                // The call permission is requested before callPhone, which starts ACTION_CALL
                // directly.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener(){
                    @Override
                    public void onGranted() {
                        callPhone(position);
                    }
                    @Override
                    public void onDenied(List<String> deniedList, String deniedPermission, boolean isAlwaysDenied) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, isAlwaysDenied);
                    }
                });
                break;
            case R.id.ll_groupName:
                openCustomer(position);
                break;
            case R.id.tv_stock_state:
                onStatusClick(position);
                break;
            default:
                break;
        }
    }

    @Deprecated
    private void showReasonDialog(Context context, final List<PostStage> post, final int status) {
        // Uses only the first of the given rows. Overtime rows with status 2 or 3 go to the
        // copy-link dialog instead.
        PostStage postStage=post.get(0);
        if(postStage==null||expressReasons==null){
            return;
        }
        if(status==2||status==3){
            if(postStage.getOverTime()){
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                return;
            }
        }
        boolean has = false;
        for (int i = 0; i < expressReasons.size(); i++) {
            // The first courier whose eid equals the row's eid opens the reason picker at that
            // index. The chosen name is then posted as the reason through editPullRequest.
            if (expressReasons.get(i).getEid().equals(postStage.getEid())) {
                if (newReasonDialog == null) {
                    newReasonDialog = new NewReasonListDialog(context);
                }
                // One picker instance is reused. If it is already showing, its data is left alone,
                // but its listener is still replaced for this row.
                if (!newReasonDialog.isShowing()) {
                    newReasonDialog.setReasonData(expressReasons, i);
                    newReasonDialog.show();
                }
                has = true;
                newReasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                    @Override
                    public void onReasonSelected(String name,String eid) {
                        newReasonDialog.dismiss();
                        editPullRequest(postStage, status, name);
                    }
                });
                break;
            }
        }
        // Without a matching courier, the status change goes through changePullStatus with no
        // reason.
        if (!has) {
            changePullStatus(postStage, status);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, so a changed photoPull_switch takes effect; "1"
        // turns on the adapter's reshoot mode. This needs stockAdapter, so initPresenter must have
        // run before.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        boolean isAutoPull = userInfo != null && "1".equals(userInfo.photoPull_switch);
        stockAdapter.setReshootMode(isAutoPull);
    }

    public PostStage getSelectedStage() {
        return selectedStage;
    }

    public void setSelectedStage(PostStage selectedStage) {
        this.selectedStage = selectedStage;
    }

    public static void takePhoto(PullStagePresenter presenter, int position, boolean autoOutStock) {
        // Static entry the tip confirm listeners use to start the camera flow on a given
        // presenter.
        presenter.requestCameraPermission(position, autoOutStock);
    }

    private void requestCameraPermission(int position, boolean autoOutStock) {
        // Checks the photo quota for one picture first. The callback decides whether the camera
        // opens.
        PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1, (hasEnoughSpace,
                                                                         isOverFreeLimit,
                                                                         message) -> {
            onUploadResult(position, autoOutStock, hasEnoughSpace, isOverFreeLimit, message);
        });
    }

    private void onUploadResult(int position, boolean autoOutStock, boolean hasEnoughSpace, Boolean isOverFreeLimit, String message) {
        // The camera opens only when both hasEnoughSpace and isOverFreeLimit are true. Otherwise
        // nothing happens, and the message is not shown here.
        if (hasEnoughSpace && isOverFreeLimit) {
            uploadImage(position, autoOutStock);
        }
    }

    private void uploadImage(final int position, final boolean autoOutStock) {
        // Requires the position to be in range and the row to have a yid. Otherwise no camera is
        // opened.
        if (timeoutResult != null && timeoutResult.getList() != null && timeoutResult.getList().size() > position && !StringUtils.isEmpty(timeoutResult.getList().get(position).getYid())) {
            final String yid = timeoutResult.getList().get(position).getYid();
            // pendingYid and selectedStage are set before the camera opens, so the later upload
            // steps know which row the picture belongs to.
            pendingYid = yid;
            String type = timeoutResult.getList().get(position).getType();
            setSelectedStage(timeoutResult.getList().get(position));
            String pictureName = null;
            // Auto out-stock always uses the 201-suffix name and request code 165. Otherwise,
            // large image types use the 201 suffix, other types the 101 suffix, and request code
            // 164.
            if (autoOutStock) {
                pictureName = ImgUploadUtil.withSuffix201(yid);
                CameraUtils2.openCamera(getView().getActivity(), pictureName, 165);
            } else {
                if (ImgUploadUtil.isLargeImageType(type)) {
                    pictureName = ImgUploadUtil.withSuffix201(yid);
                } else {
                    pictureName = ImgUploadUtil.withSuffix101(yid);
                }
                CameraUtils2.openCamera(getView().getActivity(), pictureName, 164);
            }
            Logger.log("" + yid + ";autoPull:" + autoOutStock + ";pictureName:" + pictureName);
        }
    }

    private void updateResultMark() {
        // Marks are recomputed only for a non-empty list.
        if(timeoutResult!=null&&timeoutResult.getList()!=null&&timeoutResult.getList().size()!=0) {
            PostStage.updateResultMark(timeoutResult.getList(),false);
        }
    }

    /**
     * 在后台线程上传本地缓存的图片，成功后删除本地记录
     */
    public void uploadCachedImage(ExpressImageInfo info) {
        // Uploads one locally cached image. Without an image bean it returns before showing any
        // dialog.
        final ExpressImgBean imgBean = info.getExpressImage();
        if (imgBean == null) {
            return;
        }
        getView().showDialog2("", false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload blocks, so it runs on a new thread. The local record is deleted only
                // when the upload succeeded.
                final boolean uploaded = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), imgBean.transToLitepal(), false);
                if (uploaded) {
                    ExpressImgLitePal.deleteExpressData(imgBean.getYid(), null, true);
                }
                // The view is checked before and again after switching to the UI thread, because
                // the screen can close while the upload runs.
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().dismissProgress();
                                if (uploaded) {
                                    getView().showError("");
                                } else {
                                    getView().showError("");
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public static void refreshView(PullStagePresenter presenter) {
        // Ends whichever indicator is active. With no refresh running, the dialog is dismissed;
        // otherwise the refresh is finished. Refresh is re-enabled in both cases.
        if (presenter.getView().getRefreshLayout().getState() == RefreshState.None) {
            presenter.getView().dismissProgress();
            presenter.getView().getRefreshLayout().setEnableRefresh(true);
        } else {
            presenter.getView().getRefreshLayout().finishRefresh();
            presenter.getView().getRefreshLayout().setEnableRefresh(true);
        }
    }
}
