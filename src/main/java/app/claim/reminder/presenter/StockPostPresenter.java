/*
 * Drives a paged list of stock records on a SpinnerFormView screen. It builds search parameters
 * from a shared StockSearch, posts paged requests and merges the responses into one
 * HttpStockManageResult, whose list the adapter is built over. Row child clicks branch into status
 * changes, selection, calls, copying, photo capture and preview, customer editing and the detail
 * screen. Status changes go through pullStage, handleStatus, submitPull or submitBatchPull; on
 * success they call autoRefresh, which reloads page 1. initPresenter has to run first because it
 * creates the result list, the search object and the adapter, and onDestroy sets them to null.
 */
package app.claim.reminder.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockPostItem3Adapter;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.StockSearch;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.ui.sign.view.SpinnerFormView;
import app.util.PostStageUtils;
import app.util.AppSettings;
import app.util.StringUtils;
import app.util.AppActionUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.CameraUtils2;
import app.util.PermissionChecker;
import app.recharge.PhotoLimitHelper;
import app.event.ExpressImageInfo;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.core.BasePresenter;
import app.log.Logger;

import org.litepal.LitePal;

/**
 * 寄件提醒
 */
public class StockPostPresenter extends BasePresenter<SpinnerFormView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Rows requested per page. When the count passed to updateLoadState is below this, load-more
     * is turned off.
     */
    private int pageSize = 10;
    /**
     * Last page that returned rows. Only a successful loadPage sets it, and onLoadMore asks for
     * the page after it.
     */
    private int pageNo = 1;
    /**
     * Filled once by initDates as yyyy-MM-dd strings: start and yesterday are one day before
     * today, and end and default equal today.
     */
    private String startDate;//昨天日期
    private String endDate;//今天日期
    private String todayDate;
    private String yesterdayDate;
    private String defaultDate;
    private SimpleDateFormat dateFormat;
    /**
     * Created in setupRecycler from stockResult's list. Code here changes that list and then calls
     * a notify method on this adapter.
     */
    private StockPostItem3Adapter adapter;
    /**
     * Row handed to the camera, set by pullPicture just before the camera starts and exposed
     * through getCurrentStage.
     */
    private PostStage currentStage;
    /**
     * Preview dialog reused across rows. uploadImage creates it on first use, and onDestroy
     * cancels it and drops it.
     */
    private ImagePreviewDialog imageDialog;
    /**
     * Local settings record that initPresenter loads, or creates and saves.
     */
    private SettingLitepal settingLitepal;
    /**
     * Tab index last passed to switchTab.
     */
    private int tabType;
    /**
     * Search criteria shared by switchTab, onTabSelected, applySearchKey, showStatusDialog and
     * loadPage. Its isChange flag makes load-more restart from page 1, and the next response that
     * reaches onSucceeded clears it.
     */
    private StockSearch stockSearch;
    /**
     * Reloaded in each onResume. A photoPull_switch of "1" turns on the adapter's reshoot mode and
     * is passed to the detail screen as is_auto_pull.
     */
    private UserInfoLitepal userInfo;
    /**
     * Tab currently highlighted; it is unselected before the next tab takes over.
     */
    private LinearLayout selectedTab;

    /**
     * Upper time bound sent as search_end_time. It is reset only when page 1 loads, so later pages
     * use the same bound as the first.
     */
    private long searchTime;

    /**
     * Accumulated list data: page 1 replaces it through copyResult, and later pages extend it
     * through addResult.
     */
    private HttpStockManageResult stockResult;
    private final String emptyText = "";
    /**
     * Reason selection dialog, created once and reused by handleStatus.
     */
    private NewReasonListDialog reasonDialog;
    /**
     * Remarks dialog. showRemarksDialog replaces it when none is showing, and a successful
     * removePull dismisses and drops it.
     */
    private ExitPullRemarksDialog remarksDialog;
    /**
     * Reasons fetched on each resume. Rows whose eid appears here go through the reason dialog in
     * handleStatus, and they change how showStatusDialog treats status 3.
     */
    private List<ExpressNewResonEntity.ListBean> reasonList = new ArrayList<>();
    /**
     * yid of the row last sent to the camera, set in pullPicture.
     */
    private String currentYid = null;


    public StockPostPresenter(@NonNull SpinnerFormView view, @NonNull LifecycleProvider target) {
        super(view, target);
    }

    /**
     * switchTab sets this to true only for tab 2. loadPage then sends out_date_type and the out_
     * custom range instead of date_type.
     */
    private boolean isOutDate;//当前选中的时间类型选择：false,寄件时间;true,出库时间

    /**
     * presenter 初始化
     */
    public void initPresenter() {
        // Whole seconds, which is the unit loadPage sends as search_end_time.
        searchTime = System.currentTimeMillis() / 1000;
        // Ensures a settings row exists in the local LitePal database: a missing record is
        // created, and an unsaved one is saved.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }

        // An empty list is set before setupRecycler, so the adapter is built over a non-null list.
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<>());
        stockSearch = new StockSearch();

        // setupRecycler reads stockResult's list, which is why the result object is created first.
        initDates();
        setupRecycler();
        setupRefresh();
    }


    /**
     * Applies a tab's preset status and date filter, then reloads page 1 with the progress dialog.
     * Tabs 1 and 3 set date_type, and tab 2 sets out_date_type and switches to out-date mode. Any
     * other index keeps the previous status and date values but still switches back to the non-out
     * date filter.
     */
    public void switchTab(int tabIndex) {
        tabType = tabIndex;
        isOutDate = false;
        if (tabIndex==1){
            stockSearch.setStatus(0);
            stockSearch.setDate_type(1);
        }else if (tabIndex==2){
            stockSearch.setStatus(2);
            isOutDate = true;
            stockSearch.setOutDate_type(1);
        }else if (tabIndex==3){
            stockSearch.setStatus(5);
            stockSearch.setDate_type(6);
        }
       loadPage(1, true);
    }

    /**
     * Static accessors used from the anonymous refresh listener and the load callback; setPageNo
     * returns the value it stored.
     */
    public static int getPageNo(StockPostPresenter stockPostPresenter) {
        return stockPostPresenter.pageNo;
    }

    public static int setPageNo(StockPostPresenter stockPostPresenter, int pageNo) {
        stockPostPresenter.pageNo = pageNo;
        return pageNo;
    }

    public static StockSearch getSearch(StockPostPresenter stockPostPresenter) {
        return stockPostPresenter.stockSearch;
    }

    /**
     * Package-visible for StagePostCallback, which updates rows in place.
     */
    HttpStockManageResult getStockResult() {
        return stockResult;
    }

    StockPostItem3Adapter getAdapter() {
        return adapter;
    }

    /**
     * 更新页面状态
     *
     * @param pageNo
     * @param dataCount
     */
    private void updateLoadState(int pageNo, int dataCount) {

        // Nothing can be updated once the view or its refresh layout is gone, so the call returns
        // early.
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }

        // With no refresh or load-more gesture active, the load was started from code, so only the
        // progress dialog closes and the no-more-data flag is set. Otherwise finishLoad ends the
        // gesture. For example, with pageSize 10, a count of 7, 0 or the -1 passed on failure
        // marks no more data, while 10 or more enables load-more again.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();

            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }

        } else {
            finishLoad(pageNo, dataCount);
        }
    }

    /**
     * 加载完成
     *
     * @param pageNo
     * @param dataCount
     */
    private void finishLoad(int pageNo, int dataCount) {
        // Page 1 ends a pull-to-refresh, and any other page number, including the 0 passed after
        // status changes, ends a load-more. Both branches apply the same pageSize rule for
        // no-more-data.
        if (pageNo == 1) {
            // 第一页
            getView().getRefreshLayout().finishRefresh(1);
            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // After a page-1 refresh the list scrolls back so the first reloaded row is in view.
            getView().getImageList().smoothScrollToPosition(0);
        } else {
            // 非第一页
            getView().getRefreshLayout().finishLoadMore(1);
            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Reads every locally stored express company, because the where clause always matches. It
     * keeps only entries with a non-empty eid, as PostExpress pairs of eid and name. A null query
     * result returns null rather than an empty list.
     */
    private List<PostExpress> loadLocalExpress() {
        List<PostExpressLitepal> list = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (list == null) {
            return null;
        }
        List<PostExpress> express = new ArrayList<>();
        for (PostExpressLitepal stage : list) {
            if (stage != null && (!StringUtils.isEmpty(stage.getEid()))) {
                express.add(new PostExpress(stage.getEid(), stage.getName()));
            }
        }
        return express;
    }

    /**
     * 获取原因列表
     */
    private void loadReasonList() {
        //清除缓存
        HttpRequest.removeCache("collection/expressNewList");
        // Fetches the reason list after dropping its cached response, so each resume gets current
        // data. Only a successful response changes state: a list replaces reasonList, and a
        // missing list clears it. Failure, cancellation or an unsuccessful response leave the
        // previous reasons in place.
        Activity activity = getView().getActivity();
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(activity) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }

            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> httpResult) {
                if (httpResult != null && httpResult.isSuccessfully()) {
                    ExpressNewResonEntity resonEntity = httpResult.getData();
                    if (resonEntity != null && resonEntity.getList() != null) {
                        // The server's list object replaces the field, so a later clear() acts on
                        // that list.
                        reasonList = resonEntity.getList();
                    } else {
                        reasonList.clear();
                    }

                } else if (httpResult != null) {
                    if (!StringUtils.isEmpty(httpResult.getMessage())) {

                    }
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    // The anonymous TypeToken subclass captures ExpressNewResonEntity as the
                    // target type for Gson.
                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }

        };
        // The request id and path use the same string that was passed to removeCache above.
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("collection/expressNewList")
                .post()
                .setRequestId("collection/expressNewList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    private void setupRefresh() {
        // Pull-to-refresh always reloads page 1. Load-more asks for the page after the last loaded
        // one, for example page 3 after page 2. If the search changed since then, it restarts at
        // page 1 instead, so results from the old and new criteria are not appended together.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageNo = getPageNo(StockPostPresenter.this) + 1;
                if (getSearch(StockPostPresenter.this).isChange) {
                    pageNo = 1;
                }
                loadPage(pageNo, true);
            }

            // 刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1, true);
            }
        });
    }

    // 初始化列表
    private void setupRecycler() {
        // Vertical list backed by the adapter, with this presenter receiving row child clicks and
        // a spacing decoration between rows.
        RecyclerView recyclerView = getView().getImageList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StockPostItem3Adapter(stockResult.getList(),1);
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // getDimension returns pixels for the current display, truncated to int for the
        // decoration.
        int dimen = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(dimen));
    }

    //初始化日期选择
    private void initDates() {

        // Fixed yyyy-MM-dd pattern with Locale.CHINA, so the strings do not follow the device's
        // language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        Calendar instance1 = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so one day before the first of a
        // month formats as the last day of the previous month.
        instance1.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(instance1.getTime());
        yesterdayDate = dateFormat.format(instance1.getTime());
        System.out.println(""+dateFormat.format(instance1.getTime()));
        Calendar instance = Calendar.getInstance();
        todayDate = dateFormat.format(instance.getTime());
        System.out.println(""+dateFormat.format(instance.getTime()));
        endDate = todayDate;
        defaultDate = endDate;
    }


    /**
     * item 状态/电话 点击
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        // Some branches check the item for null before use; the position-based helpers check the
        // list size instead.
        PostStage postStage = this.adapter.getItem(position);
        // Dispatches by child view id; ids not listed do nothing. The camera branches first run
        // PermissionChecker and drop the tap if it fails. Then they request CAMERA, open the
        // camera without auto out-stock when it is granted, and show a toast through
        // PermissionDeniedToast when it is denied.
        switch (view.getId()) {
            case R.id.tv_stock_state:
                handleStageType(position);
                break;
            case R.id.iv_check:
                togglePitch(position);
                break;
            // Calling needs CALL_PHONE because callStagePhone dials with ACTION_CALL after its own
            // number check and confirmation.
            case R.id.ll_phone_call:
                LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                //呼叫电话
                                callStagePhone(position);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions, String rationalMessage,
                                                 boolean hasAlwaysDenied) {
                                // 如果想要在授权被拒绝后直接弹出吐司则可以直接调用 PermissionDeniedToast.showDeniedToast()
                                PermissionDeniedToast.showDeniedToast(this,
                                        deniedPermissions,
                                        rationalMessage,
                                        hasAlwaysDenied);
                            }
                        }
                );
                break;
            case R.id.ll_stock_pic:
                // A non-null tag on the picture view sends the tap to the preview; a null tag
                // starts the camera flow.
                if (view.getTag() != null) {
                    uploadImage(position);
                } else {
                    // When this pre-check fails, the tap ends without a permission request.
                    if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                        return;
                    }
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    openCamera(position, false);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, String rationalMessage,
                                                     boolean hasAlwaysDenied) {
                                    // 如果想要在授权被拒绝后直接弹出吐司则可以直接调用 PermissionDeniedToast.showDeniedToast()
                                    PermissionDeniedToast.showDeniedToast(this,
                                            deniedPermissions,
                                            rationalMessage,
                                            hasAlwaysDenied);
                                }
                            }
                    );
                }

                break;

            // Here the item decides: a null item starts the camera flow, and an existing item
            // opens the preview.
            case R.id.iv_image:
                //拍照上传
                if (postStage == null) {
                    if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                        return;
                    }
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    openCamera(position, false);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, String rationalMessage,
                                                     boolean hasAlwaysDenied) {
                                    // 如果想要在授权被拒绝后直接弹出吐司则可以直接调用 PermissionDeniedToast.showDeniedToast()
                                    PermissionDeniedToast.showDeniedToast(this,
                                            deniedPermissions,
                                            rationalMessage,
                                            hasAlwaysDenied);
                                }
                            }
                    );
                } else {
                    //查看图片
                    uploadImage(position);
                }
                break;
            case R.id.ll_groupName:
                //打开修改客户页面
                openCustomerModify(position);
                break;
            // Both ids share one camera flow, with no tag or item check.
            case R.id.iv_camera:
            case R.id.ll_image:
                //拍照上传
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                openCamera(position, false);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions, String rationalMessage,
                                                 boolean hasAlwaysDenied) {
                                // 如果想要在授权被拒绝后直接弹出吐司则可以直接调用 PermissionDeniedToast.showDeniedToast()
                                PermissionDeniedToast.showDeniedToast(this,
                                        deniedPermissions,
                                        rationalMessage,
                                        hasAlwaysDenied);
                            }
                        }
                );
                break;
            case R.id.ll_content:
                //item 点击
                Intent intent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                // The row goes to the detail screen as a Parcelable, along with the auto-pull flag
                // from the user record loaded in onResume; the screen starts for result with
                // request code 16.
                intent.putExtra("item", (Parcelable) postStage);
                intent.putExtra("is_auto_pull",
                        userInfo != null && "1".equals(userInfo.photoPull_switch));
                getView().getActivity().startActivityForResult(intent, 16);
                break;
            // This button's flow depends on its label text, so CameraClickListener receives the
            // view and reads it after the permission is granted.
            case R.id.tv_camera:
                //点击拍照功能
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        new CameraClickListener(this, view, position));
                break;
            // Copies the row's phone number to the clipboard; a null item does nothing.
            case R.id.ll_phone:
                //复制电话号码
                if (postStage == null) {
                    return;
                }
                AppActionUtils.copyTextWithMessage(getView().getActivity(), postStage.getMobile(), "");
                break;

            // Copies the row's ticket number in the same way; a null item does nothing.
            case R.id.tv_ticketNo:
                //复制单号
                if (postStage == null) {
                    return;
                }
                AppActionUtils.copyTextWithMessage(getView().getActivity(), postStage.getTicket_no(), "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Glide requests resume only on the main thread. The reason list is fetched again, and the
        // user record is reloaded so reshoot mode follows its current photoPull_switch; a missing
        // record turns reshoot mode off.
        super.onResume();
        if (Util.isOnMainThread()) {
            Glide.with(getView().getActivity()).resumeRequests();
        }

        loadReasonList();

        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        boolean enabled = userInfo != null && "1".equals(userInfo.photoPull_switch);
        adapter.setReshootMode(enabled);
    }

    @Override
    public void onPause() {
        // Pauses Glide requests for this activity while the screen is hidden, under the same
        // main-thread check as onResume.
        super.onPause();
        if (Util.isOnMainThread()) {
            Glide.with(getView().getActivity()).pauseRequests();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the search text fields, closes any open dialogs and empties the result lists
        // before dropping the references. Methods that dereference stockSearch, stockResult or
        // adapter without a null check would fail if called after this.
        super.onDestroy();
        if (stockSearch != null) {
            stockSearch.setMobile_four(null);
            stockSearch.setMobile(null);
            stockSearch.setEid(null, null);
            stockSearch.setTicket_no(null);
            stockSearch.setSend_no(null);
            stockSearch.setName(null);
            stockSearch.setSearch_key(null);
            stockSearch = null;
        }
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.cancel();
            }
            imageDialog = null;
        }
        if (remarksDialog != null) {
            if (remarksDialog.isShowing()) {
                remarksDialog.dismiss();
            }
            remarksDialog = null;
        }
        if (stockResult != null) {
            if (stockResult.getList() != null) {
                // The list is cleared before the reference is unset, which also empties it for
                // anything else that holds the same list object.
                stockResult.getList().clear();
                stockResult.setList(null);
            }
            if (stockResult.getExpress() != null) {
                stockResult.getExpress().clear();
                stockResult.setExpress(null);
            }
            stockResult = null;
        }
        adapter = null;
        currentYid = null;
        settingLitepal = null;
    }

    /**
     * 清除请求缓存
     */
    @Override
    public void onRefresh() {
        // Drops the cached list and status-change responses, then calls clearCache.
        HttpRequest.removeCache("newstage/getAll");
        HttpRequest.removeCache("newstage/editPull");
        HttpRequest.clearCache();
    }

    public void clearResults() {
        // Empties the count and the list, rebinds the adapter and resets the selection summary.
        // The summary views are touched only when the tip view exists. onLoadEmpty runs even when
        // there was no list to clear.
        if (stockResult != null && stockResult.getList() != null) {
            stockResult.setCount(null);
            stockResult.getList().clear();
            adapter.notifyDataSetChanged();
            TextView tipView = getView().getTipView();
            TextView titleView = getView().getTitleView();
            ImageView imageView = getView().getImageView();
            if (tipView != null) {
                tipView.setText(emptyText);
                imageView.setSelected(false);
                titleView.setVisibility(View.GONE);
            }
        }

        onLoadEmpty();

    }

    /**
     * Called from clearResults and after every successful page-1 load; its body is empty.
     */
    public void onLoadEmpty() {

    }

    public PostStage getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(PostStage currentStage) {
        this.currentStage = currentStage;
    }

    /**
     * Posts an edit of one stage with its identity, contact and tracking fields, and
     * StagePostCallback applies the response. A 416 response leads BlacklistDialogCallback to call
     * this again with isOverRefuse true, which sends over_refuse 1 instead of 0.
     */
    public void editStageInfo(final PostStage stage, boolean isOverRefuse) {
        //清除缓存
        HttpRequest.removeCache("stage/editInfo");
        // Each StagePostCallback outcome closes this dialog, except a cancellation or failure that
        // arrives after the screen is gone.
        getView().showDialog2(emptyText, false, false);

        StagePostCallback callback = new StagePostCallback(this, getView().getActivity(), stage);
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("yid", stage.getYid());
        requestBody.put("type", 2);
        requestBody.put("mobile", stage.getMobile());
        requestBody.put("mtype", stage.getMtype());
        requestBody.put("strack", stage.getStrack());
        requestBody.put("strano", stage.getStrano());
        requestBody.put("ticket_no", stage.getTicket_no());
        requestBody.put("eid", stage.getEid());
        requestBody.put("over_refuse", isOverRefuse ? 1 : 0);  //黑名单确认修改后传1
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(requestBody)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build();

        httpRequest.execute(callback);
    }

    public void sendSelected() {
        // Collects the checked rows, skipping those with mtype 1, and sends them to the send
        // screen. For example, three checked rows of which one has mtype 1 send two rows. When
        // every checked row has mtype 1, or none is checked, the user is asked to select first.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> list = new ArrayList<>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                if (stockResult.getList().get(i).getMtype() == 1) {
                    continue;
                }
                list.add(stockResult.getList().get(i));
            }
        }
        if (list.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }

        String postStageInfo = getPostStageInfo(list);
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, SendReminderActivity.class);
        // The filtered JSON reaches the send screen through ParamFilter's shared instance, because
        // the intent carries no extras.
        ParamFilter.getInstance().setText(postStageInfo);
        getView().getActivity().startActivityForResult(intent, 16);
    }

    /**
     * 对选中结果数据集进行过滤处理
     *
     * @param list
     * @return
     */
    private String getPostStageInfo(List<PostStage> list) {
        // Gson skips every field whose name ParamFilter.isNotReservedField accepts, and any field
        // without a name, so only reserved fields reach the JSON. No class is skipped as a whole.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        if (fieldAttributes == null || fieldAttributes.getName() == null) {
                            return true;
                        }
                        return ParamFilter.isNotReservedField(fieldAttributes.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();
        return gson.toJson(list);
    }


    private void callStagePhone(int position) {
        // An out-of-range position does nothing. A number that PhoneUtils.isMobile rejects shows a
        // hint instead of the dialog. Otherwise the dialog's confirm places the call with
        // ACTION_CALL and closes it, and cancel only closes it.
        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position) {
            final String mobile = stockResult.getList().get(position).getMobile();
            if (!PhoneUtils.isMobile(mobile)) {
                getView().showError("请选择联系方式是手机号码进行联系");
                return;
            }
            final PhoneDialog phoneDialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            phoneDialog.setPhoneNumber("" + mobile);
            phoneDialog.setListener(new PhoneDialog.PhoneDialogListener() {
                @Override
                public void onCancel() {
                    phoneDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    getView().getActivity().startActivity(intent);
                    phoneDialog.dismiss();
                }
            });
            phoneDialog.show();
        }
    }

    private void updateResultMark() {
        // Called after each page load that returned data; an empty list skips
        // PostStage.updateResultMark.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().isEmpty()) {
            return;
        }
        PostStage.updateResultMark(stockResult.getList(), true);
    }

    public void onTabSelected(View view) {
        // Moves the highlight to the tapped tab and uses its tag as the status filter, falling
        // back to 0 when the tag is not numeric. A tag of 0 also hides the row checkboxes. Page 1
        // then reloads with the progress dialog.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) view;
        String string = selectedTab.getTag().toString();
        if (PhoneUtils.isNumeric(string)) {
            stockSearch.setStatus(Integer.valueOf(string));
        } else {
            stockSearch.setStatus(0);
        }

        selectedTab.setSelected(true);
        int type = Integer.valueOf(view.getTag().toString());
        adapter.setHideCheck(type == 0);
        loadPage(1, true);
    }


    /**
     *  选择 寄件提醒状态
     */
    public void showStatusDialog() {
        // Batch status dialog for checked rows. Status 6 opens the out-stock scanner for result,
        // choosing the old or new screen by setting, and needs no selection. Other codes need at
        // least one checked row, and only a reported position of -1 leads to a submission.
        PullStatus2Dialog statusDialog = new PullStatus2Dialog(getView().getActivity());
        statusDialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int statusCode) {
                if (statusCode == 6) {
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivityForResult(intent, 16);
                    return;
                }

                // When the position is -1, this check rejects only an empty list, since no list
                // size is at or below -1.
                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0
                        || stockResult.getList().size() <= position) {
                    return;
                }

                // Counts the checked rows; with none, the user is asked to select first.
                int count = 0;
                for (PostStage stage : stockResult.getList()) {
                    if (stage.isPitchOn()) {
                        count++;
                    }
                }

                if (count == 0) {
                    getView().showError("请先选择需要标记的出库件");
                    return;
                }

                if (position != -1 && (position >= stockResult.getList().size() || position < 0)) {
                    return;
                }
                StringBuilder multipleStage = new StringBuilder();
                if (position == -1) {
                    List<PostStage> alreadyExpressInfo = new ArrayList<>();
                    int stageCount = 0;
                    boolean isShowHintDialog = false;
                    for (PostStage stage : stockResult.getList()) {
                        if (stage.isPitchOn()) {
                            stageCount++;
                            // Each checked row adds yid, a bar, create_time and a comma. For
                            // example, rows a/t1 and b/t2 build "a|t1,b|t2,".
                            multipleStage.append(stage.getYid() + "|" + stage.getCreate_time() + ",");
                            for (ExpressNewResonEntity.ListBean item : reasonList) {
                                // The inner loop stops at the first reason entry with the same
                                // eid, so each row is added to alreadyExpressInfo at most once.
                                if (!TextUtils.isEmpty(item.getEid()) && item.getEid().equals(stage.getEid())) {
                                    isShowHintDialog = true;
                                    alreadyExpressInfo.add(stage);
                                    break;
                                }
                            }
                        }
                    }
                    // For status 3, if any checked row's company is in the reason list, more than
                    // one checked row is refused with a message. A single checked row goes through
                    // handleStatus and its reason dialog instead of the batch request.
                    if (stageCount > 1 && isShowHintDialog && statusCode == 3) {
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.setCancelable(false);
                        messageDialog.showPlainMessage("", "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件", "", "",
                                new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object o) {
                                        messageDialog.dismiss();
                                    }
                                }, null, null);
                    } else if (stageCount == 1 && isShowHintDialog && statusCode == 3) {
                        handleStatus(getView().getActivity(), alreadyExpressInfo.get(0), statusCode);
                    } else {
                        String yidAndTime = "";
                        // Drops the trailing comma, so "a|t1,b|t2," becomes "a|t1,b|t2".
                        if (!TextUtils.isEmpty(multipleStage.toString()) && multipleStage.lastIndexOf(",") + 1 == multipleStage.length()) {
                            yidAndTime = multipleStage.deleteCharAt(multipleStage.lastIndexOf(",")).toString();
                        } else {
                            yidAndTime = multipleStage.toString();
                        }
                        // The whole list is passed for the overtime checks, along with the joined
                        // ids of the checked rows.
                        submitBatchPull(stockResult.getList(), yidAndTime, statusCode);
                    }
                    return;
                }

            }
        });

        statusDialog.showWithStatus(-1, -1, stockSearch.status);

    }

    public void selectAll(int optionType) {
        // optionType 0 unchecks every row and hides the summary. Any other value checks all rows
        // and shows the count; for example, 12 rows show "12)".
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            return;
        }
        for (PostStage stage : stockResult.getList()) {
            if (optionType == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        if (optionType == 0) {
            tipView.setText(emptyText);
            titleView.setVisibility(View.GONE);
            getView().getImageView().setSelected(false);
        } else {
            getView().getImageView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            tipView.setText("" + stockResult.getList().size() + ")");
        }

    }

    public void refreshList() {
        // Rebinds the adapter only when there are rows to show and the adapter still exists.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().isEmpty()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     *
     * @param info
     */
    public void onImageUploaded(ExpressImageInfo info) {
        // Finds the first row whose yid equals the image name, marks it uploaded and sets its url
        // to the picture path, a question mark and a suffix from CameraUtils2. For example, path p
        // and suffix s give "p?s". The whole list is rebound afterwards, whether or not a row
        // matched.
        for (int i = 0; i < stockResult.getList().size(); i++) {
            String yid = info.getName();
            String fileName = info.getPicturePath();
            PostStage postStage = stockResult.getList().get(i);
            if (postStage.getYid().equals(yid)) {

                if (!StringUtils.isEmpty(stockResult.getList().get(i).getUrl())) {
                    String suffix = CameraUtils2.getUrlSuffix();
                    if (stockResult.getList().get(i).getUrl().endsWith(suffix)) {
                        suffix = CameraUtils2.getUrlSuffix();
                    }
                    stockResult.getList().get(i).setIs_upload(1);
                    stockResult.getList().get(i).setUrl(fileName + "?" + suffix);
                } else {
                    stockResult.getList().get(i).setIs_upload(1);
                    stockResult.getList().get(i).setUrl(fileName + "?" + CameraUtils2.getUrlSuffix());
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 打开图片预览窗口
     *
     * @param position
     */
    private void uploadImage(int position) {
        // Shows the row's picture in the reused preview dialog. The path comes from
        // ImgUploadUtil.resolvePicturePath with the row's url, yid and type, and an empty path
        // shows nothing.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }

        PostStage postStage = stockResult.getList().get(position);
        String url = ImgUploadUtil.resolvePicturePath(getView().getActivity(),
                postStage.getUrl(), postStage.getYid(), postStage.getType());
        if (!TextUtils.isEmpty(url)) {
            if (imageDialog == null) {
                imageDialog = new ImagePreviewDialog(getView().getActivity());
            }

            if (!imageDialog.isShowing()) {
                imageDialog.show();
            }

            // A remote path loads by URL. A local path is shown only if the file still exists;
            // otherwise the dialog stays open without a new image.
            if (!ImgUploadUtil.isLocalPath(url)) {
                imageDialog.showImageUrl(url);
            } else {
                File f = new File(url);
                if (f.exists()) {
                    imageDialog.showLocalImage(f);
                }
            }
        }
    }

    private void togglePitch(int position) {
        // Flips one row's checkbox, reveals the cancel button and the send button's container, and
        // rebinds that row. Then it counts the checked rows to update the summary. None clears it
        // and hides the title, all rows turn on select-all, and a part shows the count; for
        // example, 3 of 10 shows "3)" with select-all off.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        stockResult.getList().get(position).setPitchOn(!stockResult.getList().get(position).isPitchOn());
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        View parent = (View) getView().getActivity().findViewById(R.id.btn_send).getParent();
        parent.setVisibility(View.VISIBLE);
        adapter.notifyItemChanged(position);

        int count = 0;
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                count++;
            }
        }
        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView imageView = getView().getImageView();
        if (count == 0) {
            tipView.setText(emptyText);
            imageView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (count == stockResult.getList().size()) {
            tipView.setText("" + stockResult.getList().size() + ")");
            imageView.setSelected(true);
        } else {
            tipView.setText("" + count + ")");
            imageView.setSelected(false);
        }


    }


    /**
     * 剔除单
     *
     * @param position
     * @param remark
     */
    public void removePull(final int position, String remark) {
        // Posts the removal of one row with a remark. A success whose data has no info yid is
        // reported like a failure, using the server message when present.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        Activity activity = getView().getActivity();
        //清除缓存
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2(emptyText, false, false);

        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(activity) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }

                getView().dismissProgress();
                getView().showError(emptyText);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = emptyText;
                }
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
                getView().dismissProgress();
                String message;
                if (httpResult == null) {
                    getView().showError(emptyText);
                    return;
                }
                if (!httpResult.isSuccessfully() || httpResult.getData() == null
                        || httpResult.getData().getInfo() == null
                        || StringUtils.isEmpty(httpResult.getData().getInfo().getYid())) {
                    if (!StringUtils.isEmpty(httpResult.getMessage())) {
                        message = httpResult.getMessage();
                    } else {
                        message = emptyText;
                    }
                    getView().showError(message);
                    return;
                }


                int pos = -1;
                // pos stays -1 unless the params hold an Integer under "pos"; only then does the
                // row at that index get the remark and rebind.
                if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                    pos = Integer.valueOf(params.get("pos").toString());
                }
                if (pos >= 0) {
                    stockResult.getList().get(pos).setRemark(remark);
                    adapter.notifyItemChanged(pos);
                }

                if (!StringUtils.isEmpty(httpResult.getMessage())) {
                    message = httpResult.getMessage();
                } else {
                    message = emptyText;
                }
                getView().showError(message);

                // On success, the remarks dialog is closed and dropped, so showRemarksDialog
                // builds a fresh one next time.
                if (remarksDialog != null) {
                    if (remarksDialog.isShowing()) {
                        remarksDialog.dismiss();
                    }
                    remarksDialog = null;
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("type", 2);
        requestBody.put("yid", stockResult.getList().get(position).getYid());
        requestBody.put("remark", remark);
        requestBody.put("pos", position);
        requestBody.put("t", stockResult.getList().get(position).getCreate_time());

        // The same map becomes the callback's params, which is how onSucceeded finds the position
        // under "pos".
        callback.setParams(requestBody);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/removePull")
                .addParams(requestBody)
                .post()
                .setRequestId("newstage/removePull")
                .setLifecycleProvider(getTarget())
                .build();
        httpRequest.execute(callback);
    }

    /**
     * 更新单条stage
     *
     * @param stage
     */
    public void updateStage(PostStage stage) {
        // Copies an edited stage into the first row with the same yid and rebinds only that row;
        // no match changes nothing.
        if (stockResult == null || adapter == null) {
            return;
        }
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).getYid().equals(stage.getYid())) {
                stockResult.getList().get(i).copyPostStage(stage);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void openCustomerModify(int pos) {
        // Opens the customer editor with request code 23, but only when the number passes the
        // mobile or landline check. Optional extras go in only when present: nickName only with a
        // cid, group_name only with a gid, and localId only for a locally saved role.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= pos) {
            return;
        }
        PostStage stage = adapter.getItem(pos);
        if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isLandline(stage.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", stage.getMobile());
        if (stage.getRole() != null) {
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());
            }
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    public void showRemarksDialog(int position) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // It receives the row's yid, its current remark and its position.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        if (remarksDialog == null || !remarksDialog.isShowing()) {
            remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
            remarksDialog.showRemarks(stockResult.getList().get(position).getYid(),
                    stockResult.getList().get(position).getRemark(),
                    position);
        }
    }

    @Deprecated
    public void openStockDetail(int pos, int isImg) {
        // Opens the detail screen with the row's mobile, create_time and yid, passing isImg on as
        // type. Nothing opens while the remarks dialog is showing.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= pos) {
            return;
        }
        if (remarksDialog == null || !remarksDialog.isShowing()) {
            Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
            intent.putExtra("title", (isImg == 1 ? "" : ""));
            intent.putExtra("type", isImg);
            intent.putExtra("mobile", stockResult.getList().get(pos).getMobile());
            intent.putExtra("create_time", stockResult.getList().get(pos).getCreate_time());
            intent.putExtra("yid", stockResult.getList().get(pos).getYid());
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * 退件总接口
     *
     * @param stage
     * @param statusCode
     */
    public void pullStage(PostStage stage, int statusCode) {
        //这个方法最后调用单个退件接口
        if ((statusCode == 3 || statusCode == 2) && stage.getOverTime()) {
            //超时件弹窗提示url链接
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            // Status 2 or 3 on an overtime row stops here after the link dialog, so no request is
            // sent.
            return;
        }
        // Every other case sends a single change with no reason.
        submitPull(stage, statusCode, emptyText);
    }

    //快递公司在原因列表中时，弹窗选择原因
    private void handleStatus(Context context, PostStage stage, int statusCode) {
        // A null stage or reason list does nothing, and the same overtime check as pullStage runs
        // first. If the row's eid matches a reason entry, the reason dialog opens at that entry
        // and the chosen reason goes to submitPull. Otherwise pullStage handles the row.
        if (stage == null || reasonList == null) {
            return;
        }
        //超时件弹窗提示url链接
        if ((statusCode == 3 || statusCode == 2) && stage.getOverTime()) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            return;
        }
        String eid = stage.getEid();
        boolean isAlreadyExressInfo = false;
        int index = 0;
        for (int i = 0; i < reasonList.size(); i++) {
            // The first matching entry wins, and its index preselects the dialog.
            if (reasonList.get(i).getEid().equals(eid)) {
                isAlreadyExressInfo = true;
                index = i;
                break;
            }
        }

        if (isAlreadyExressInfo) {
            if (reasonDialog == null) {
                reasonDialog = new NewReasonListDialog(context);
            }
            // Data is set only when the dialog is not already showing, but the listener is
            // replaced on every call, so a selection submits for the stage of the latest call.
            if (!reasonDialog.isShowing()) {
                reasonDialog.setReasonData(reasonList, index);
                reasonDialog.show();
            }

            reasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                @Override
                public void onReasonSelected(String reasonInfo, String reasonType) {
                    reasonDialog.dismiss();
                    submitPull(stage, statusCode, reasonInfo);
                }
            });

        } else {
            pullStage(stage, statusCode);
        }

    }

    /**
     * 提交单条状态修改
     *
     * @param stage
     * @param statusCode
     * @param selectedReason
     */
    public void submitPull(final PostStage stage, final int statusCode, String selectedReason) {
        // Sends one status change, with yid sent as yid and create_time joined by a bar; for
        // example, yid a and time t1 give "a|t1". The reason is added only when non-empty, and the
        // progress dialog appears only when no refresh gesture is active.
        Activity activity = getView().getActivity();
        String yid = stage.getYid();
        String create_time = stage.getCreate_time();
        String strYidAndTime = yid + "|" + create_time;
        //清除缓存
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2(emptyText, false, false);
        }

        ResultCallback2<String> callback = new ResultCallback2<String>(activity) {


            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                // updateLoadState with page 0 and count 0 closes the dialog or ends an active
                // load-more, and sets no-more-data because 0 is below pageSize.
                updateLoadState(0, 0);
                getView().showError(emptyText);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                message = StringUtils.isEmpty(message) ? emptyText : message;
                getView().showError(message);
                updateLoadState(0, 0);
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<String> httpResult) {
                updateLoadState(0, 0);
                String message;
                if (httpResult == null) {
                    message = emptyText;
                    getView().showError(message);
                } else {
                    if (httpResult.isSuccessfully()) {
                        // Status 2 notifies the stage listener with 3 instead of showing the
                        // server message. Every successful change then calls autoRefresh, which
                        // reloads page 1 through the refresh listener.
                        if (statusCode != 2) {
                            if (StringUtils.isEmpty(httpResult.getMessage())) {
                                message = emptyText;
                            } else {
                                message = httpResult.getMessage();
                            }
                            getView().showError(message);
                        } else {
                            getView().getStageListener().onStageChanged(3);
                        }
                        getView().getRefreshLayout().autoRefresh();
                    } else {
                        if (!StringUtils.isEmpty(httpResult.getMessage())) {
                            message = httpResult.getMessage();
                        } else {
                            message = emptyText;
                        }
                        getView().showError(message);
                    }

                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String result) {
                // The body is returned unparsed; onSucceeded reads only the wrapper's success flag
                // and message.
                return result;
            }
        };

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("type", statusCode);
        requestBody.put("yid", strYidAndTime);
        //异常原因
        if (!StringUtils.isEmpty(selectedReason)) {
            requestBody.put("reason", selectedReason);
        }
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(requestBody)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build();
        httpRequest.execute(callback);
    }

    /**
     * 批量提交退件
     *
     * @param list
     * @param strYidAndTime
     * @param type
     */
    public void submitBatchPull(List<PostStage> list, String strYidAndTime, int type) {
        // Routes a batch by how many rows PostStageUtils counts as overtime for this type. Exactly
        // one shows the link dialog and sends nothing. More than one shows a dialog whose confirm
        // sends the ids from joinStageIds, or only the link dialog when those ids are empty. None
        // sends the joined ids as given.
        if (PostStageUtils.countOverTime(list, type) == 1) {
            //只有一条超时件，则弹窗显示url地址
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (PostStageUtils.countOverTime(list, type) > 1) {
            final String ids = PostStageUtils.joinStageIds(list, type);
            if (!TextUtils.isEmpty(ids)) {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming sends only the ids that joinStageIds returned, not
                        // strYidAndTime.
                        submitPullRemarks(ids, type, emptyText);
                    }
                });
            } else {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            }
        } else {
            submitPullRemarks(strYidAndTime, type, emptyText);
        }
    }

    /**
     * 提交异常原因接口请求，回调调用
     *
     * @param strYidAndTime
     * @param type
     * @param remark
     */
    public void submitPullRemarks(String strYidAndTime, int type, String remark) {
        // Same request and result handling as submitPull, but it takes an id string that is
        // already joined, so one call can change several rows.
        Activity activity = getView().getActivity();

        //清除缓存
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2(emptyText, false, false);
        }

        ResultCallback2<String> callback = new ResultCallback2<String>(activity) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadState(0, 0);
                getView().showError(emptyText);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                message = StringUtils.isEmpty(message) ? emptyText : message;
                getView().showError(message);
                updateLoadState(0, 0);
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<String> httpResult) {
                updateLoadState(0, 0);
                String message;
                if (httpResult == null) {
                    message = emptyText;
                    getView().showError(message);
                } else {
                    if (httpResult.isSuccessfully()) {

                        if (type != 2) {
                            if (StringUtils.isEmpty(httpResult.getMessage())) {
                                message = emptyText;
                            } else {
                                message = httpResult.getMessage();
                            }
                            getView().showError(message);
                        } else {
                            getView().getStageListener().onStageChanged(3);
                        }
                        getView().getRefreshLayout().autoRefresh();
                    } else {
                        if (!StringUtils.isEmpty(httpResult.getMessage())) {
                            message = httpResult.getMessage();
                        } else {
                            message = emptyText;
                        }
                        getView().showError(message);
                    }

                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("type", type);
        requestBody.put("yid", strYidAndTime);
        //异常原因
        if (!StringUtils.isEmpty(remark)) {
            requestBody.put("reason", remark);
        }

        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(requestBody)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build();
        httpRequest.execute(callback);
    }

    /**
     * 加载页面
     *
     * @param pageNo
     * @param forceLoad
     */
    public void loadPage(int pageNo, boolean forceLoad) {
        // Builds the list query from stockSearch and posts it; page 1 replaces the list, and later
        // pages are appended.
        if (pageNo == 1) {
            searchTime = System.currentTimeMillis() / 1000; // 第一页重置时间
        }

        Activity activity = getView().getActivity();
        //清除缓存
        HttpRequest.removeCache("newstage/getAll");

        // The blocking progress dialog appears only for a forced load with no refresh gesture
        // active, because an active gesture shows its own indicator.
        if (forceLoad && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(activity) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                // Cancellation and failure pass count -1, which is below pageSize and so turns off
                // load-more; a failed page 1 also empties the list.
                updateLoadState(pageNo, -1);
                if (pageNo == 1) {
                    clearResults();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null) {
                    return;
                }
                if (getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(message)) {
                    getView().showError(emptyText);
                } else {
                    getView().showError(message);
                }
                updateLoadState(pageNo, -1);
                if (pageNo == 1) {
                    clearResults();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> data) {
                // Any response that reaches this method clears isChange, even an unsuccessful one,
                // so the next load-more continues from pageNo + 1.
                stockSearch.isChange = false;
                if (data == null || !data.isSuccessfully()) {
                    updateLoadState(pageNo, -1);
                    if (pageNo == 1) {
                        clearResults();
                    }
                    return;
                }
                // Missing data keeps the current list, even for page 1.
                if (data.getData() == null) {
                    updateLoadState(pageNo, -1);
                    return;
                }
                if (pageNo == 1) {
                    List<PostStage> temp = data.getData().getList();
                    // copyResult takes the new page. A non-empty page resets the selection
                    // summary, while an empty one calls clearInput on the view.
                    stockResult.copyResult(data.getData());
                    if (temp != null && !temp.isEmpty()) {
                        getView().reloadData();
                        TextView tipView = getView().getTipView();
                        TextView titleView = getView().getTitleView();
                        ImageView imageView = getView().getImageView();

                        if (tipView != null) {
                            tipView.setText(emptyText);
                            imageView.setSelected(false);
                            titleView.setVisibility(View.GONE);
                        }
                    } else {
                        getView().clearInput();
                    }
                    onLoadEmpty();
                } else {
                    stockResult.addResult(data.getData());
                }
                adapter.notifyDataSetChanged();
                // The response's total decides load-more, not the size of this page. With pageSize
                // 10, a total of 8 turns load-more off, and a total of 25 keeps it on.
                updateLoadState(pageNo, data.getData().getTotal());
                // pageNo advances only when the page returned rows, so after an empty later page
                // the next load-more asks for that same page again.
                if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                    setPageNo(StockPostPresenter.this, pageNo);
                }
                updateResultMark();
            }

            @Override
            public HttpStockManageResult convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", pageNo);
        paramsMap.put("num", pageSize);

        paramsMap.put("search_end_time", searchTime);
        paramsMap.put("status", stockSearch.status);
        if (isOutDate) {
            // A zero date type is sent as 11, and only the filter for the active date mode is
            // sent.
            paramsMap.put("out_date_type", stockSearch.out_date_type == 0 ? 11 : stockSearch.out_date_type);
        } else {
            paramsMap.put("date_type", stockSearch.date_type == 0 ? 11 : stockSearch.date_type);
        }

        // Type 7 adds the custom start and end times from stockSearch, under the out_ keys in
        // out-date mode.
        if (stockSearch.date_type == 7 && !isOutDate) { // 搜索自定义时间片段
            paramsMap.put("time_star", stockSearch.getStartTime());
            paramsMap.put("time_end", stockSearch.getEndTime());
        }
        if (stockSearch.out_date_type == 7 && isOutDate) { // 搜索自定义时间片段
            paramsMap.put("out_time_star", stockSearch.getStartTime());
            paramsMap.put("out_time_end", stockSearch.getEndTime());
        }


        // eid is left out when empty or equal to "-1", and zid is sent unless it equals "0".
        if (!StringUtils.isEmpty(stockSearch.getEid()) && !StringUtils.isEqual("-1", stockSearch.getEid())) {
            paramsMap.put("eid", stockSearch.getEid());
        }
        if (!StringUtils.isEqual("0", stockSearch.getZid())) {
            paramsMap.put("zid", stockSearch.getZid());
        }
        // label_name is sent only when non-empty; is_third is always sent.
        if (!StringUtils.isEmpty(stockSearch.getLabelName()) && !StringUtils.isEqual("", stockSearch.getLabelName())) {
            paramsMap.put("label_name", stockSearch.getLabelName());
        }
        paramsMap.put("is_third", stockSearch.getIs_third());

        // Only the first non-empty search field in this order is sent. For example, with both
        // mobile and name set, only mobile goes out.
        if (!StringUtils.isEmpty(stockSearch.mobile)) {
            paramsMap.put("mobile", stockSearch.mobile);
        } else if (!StringUtils.isEmpty(stockSearch.ticket_no)) {
            paramsMap.put("ticket_no", stockSearch.ticket_no);
        } else if (!StringUtils.isEmpty(stockSearch.send_no)) {
            paramsMap.put("send_no", stockSearch.send_no);
        } else if (!StringUtils.isEmpty(stockSearch.search_key)) {
            paramsMap.put("search_key", stockSearch.search_key);
        } else if (!StringUtils.isEmpty(stockSearch.mobile_four)) {
            paramsMap.put("mobile_four", stockSearch.mobile_four);
        } else if (!StringUtils.isEmpty(stockSearch.ticket_four)) {
            paramsMap.put("ticket_four", stockSearch.ticket_four);
        } else if (!StringUtils.isEmpty(stockSearch.send_no_like)) {
            paramsMap.put("send_no_like", stockSearch.send_no_like);
        } else if (!StringUtils.isEmpty(stockSearch.name)) {
            paramsMap.put("name", stockSearch.name);
        }


        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/getAll")
                .addParams(paramsMap)
                .post()
                .setRequestId("newstage/getAll")
                .setLifecycleProvider(getTarget())
                .build();
        httpRequest.execute(callback);
    }


    public void applySearchKey(String key, int type) {
        // Stores a search key in one stockSearch field chosen by type, and unknown types fall back
        // to mobile_four. With type 0, a key longer than four characters goes to mobile instead:
        // "1234" sets mobile_four, and "12345" sets mobile. Other fields are not cleared here, so
        // a key left in a field earlier in loadPage's order still wins.
        if (stockSearch == null) {
            return;
        }
        if (key.length() > 4 && type == 0) {
            stockSearch.setMobile(key);
            return;
        }
        switch (type) {
            case 0:
                stockSearch.setMobile_four(key);
                break;
            case 1:
                stockSearch.setSend_no(key);
                break;
            case 2:
                stockSearch.setSend_no_like(key);
                break;
            case 3:
                stockSearch.setSearch_key(key);
                break;
            case 4:
                stockSearch.setMobile(key);
                break;
            case 5:
                stockSearch.setTicket_four(key);
                break;
            case 6:
                stockSearch.setTicket_no(key);
                break;
            case 7:
                stockSearch.setName(key);
                break;
            default:
                stockSearch.setMobile_four(key);
                break;
        }
    }

    private void handleStageType(int pos) {
        // Type "1" goes straight to pullStage with status 2. Type "2" asks for confirmation and
        // then uses status 4, and any other type opens the per-row status dialog.
        String type = stockResult.getList().get(pos).getType();
        String mobile = stockResult.getList().get(pos).getMobile();
        if (type.equals("1")) {
            for (PostStage nowDateItem : stockResult.getList()) {
                if (nowDateItem.getMobile().equals(mobile)) {
                    String itemType = nowDateItem.getType();
                    if (itemType.equals("1")) {
                        continue;
                    }
                }
            }
            pullStage(stockResult.getList().get(pos), 2);
        } else if (type.equals("2")) {
            MessageDialog statusDialog = new MessageDialog(getView().getActivity());
            statusDialog.setCanceledOnTouchOutside(false);
            statusDialog.setCancelable(false);
            statusDialog.showPlainMessage("", "是否更改为\"待出库\"状态", "", "",
                    new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            // Checks the position again, because the list can be reloaded or
                            // emptied while the dialog is open.
                            if (pos < 0 || stockResult == null || stockResult.getList() == null
                                    || stockResult.getList().size() <= pos) {
                                return;
                            }
                            pullStage(stockResult.getList().get(pos), 4);


                        }
                    }, null, null);
        } else {
            showStatusDialogFor(pos);
        }
    }


    /**
     * 打开拍照窗口
     *
     * @param position
     */
    void openCamera(int position, boolean isAutoPullMode) {
        // The camera opens only when PhotoLimitHelper's check for one picture reports both granted
        // and confirmed; otherwise nothing happens.
        PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1,
                (granted, confirmed, message) -> onPermissionResult(position, isAutoPullMode, granted, confirmed, message));
    }


    private void onPermissionResult(int position, boolean isAutoPullMode, boolean granted, Boolean confirmed, String message) {
        if (granted && confirmed) {
            pullPicture(position, isAutoPullMode);
        }
    }

    /**
     * 调用相机拍照
     *
     * @param position
     */
    private void pullPicture(int position, boolean isAutoPullMode) {


        // A position outside the list, or a row without a yid, returns before any state changes;
        // the photo file name is built from the yid.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }

        if (StringUtils.isEmpty(stockResult.getList().get(position).getYid())) {
            return;
        }

        currentYid = stockResult.getList().get(position).getYid();
        String type = stockResult.getList().get(position).getType();
        String pictureNameInDeviceNewLogic = "";

        setCurrentStage(stockResult.getList().get(position));
        // Auto out-stock mode always uses the withSuffix201 name and request code 165. Otherwise
        // the name depends on isLargeImageType and the request code is 164.
        if (isAutoPullMode) {
            pictureNameInDeviceNewLogic = ImgUploadUtil.withSuffix201(currentYid);
            CameraUtils2.startCameraActivity(getView().getActivity(), pictureNameInDeviceNewLogic, 165);
        } else {
            if (ImgUploadUtil.isLargeImageType(type)) {
                pictureNameInDeviceNewLogic = ImgUploadUtil.withSuffix201(currentYid);
            } else {
                pictureNameInDeviceNewLogic = ImgUploadUtil.withSuffix101(currentYid);
            }
            CameraUtils2.startCameraActivity(getView().getActivity(), pictureNameInDeviceNewLogic, 164);
        }
        Logger.log("" + currentYid + ";autoPull:" + isAutoPullMode + ";pictureName:" + pictureNameInDeviceNewLogic);
    }

    /**
     * 单条状态选择
     *
     * @param position
     */
    public void showStatusDialogFor(int position) {
        // Per-row status dialog. The listener's position parameter shadows the method's, so it
        // acts on the row the dialog reports. Status 6 opens the scanner without waiting for a
        // result, and other codes go to pullStage for that row.
        PullStatus2Dialog statusDialog = new PullStatus2Dialog(getView().getActivity());
        statusDialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int statusCode) {

                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0
                        || stockResult.getList().size() <= position) {
                    return;
                }

                if (statusCode == 6) {
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                } else {
                    pullStage(stockResult.getList().get(position), statusCode);
                }
            }
        });

        // The dialog gets the row's numeric type, or -1 when it is not numeric. A type other than
        // 1 also replaces the status filter as the status to show: type "4" shows status 4, and
        // type "1" keeps the filter.
        int stockStatus = stockSearch.status;
        int statusType = -1;
        if (position >= 0) {
            if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position
                    && PhoneUtils.isNumeric(stockResult.getList().get(position).getType())) {
                statusType = Integer.valueOf(stockResult.getList().get(position).getType());
                if (statusType != 1) {
                    stockStatus = statusType;
                }
            }
        }

        statusDialog.showWithStatus(statusType, position, stockStatus);
    }

    public void onStageUpdated(PostStage postStage) {
        // Finds the first row with the same yid and type "1" and runs handleStageType on it, which
        // submits status 2 for that type; without such a row nothing happens.
        if (postStage == null || stockResult == null || stockResult.getList() == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < stockResult.getList().size(); i++) {
            PostStage stage = stockResult.getList().get(i);
            String yid = postStage.getYid();
            String yid1 = stage.getYid();
            if (yid.equals(yid1) && stage.getType().equals("1")) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            handleStageType(pos);
        }
    }

    public void saveImage(final ExpressImageInfo image) {
        // Uploads the image record off the main thread. A successful upload deletes the local
        // record for that yid. The result is posted back to the UI thread to close the progress
        // dialog, and the view is checked again there because it can detach in the meantime.
        final ExpressImgBean bean = image.getExpressImage();
        if (bean == null) {
            return;
        }

        getView().showDialog2(emptyText, false, true);
        // 开启线程，后台上传图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean uploaded = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), bean.transToLitepal(), false);

                if (uploaded) {  // 删除图片记录文件
                    ExpressImgLitePal.deleteExpressData(bean.getYid(), null, true);
                }

                if (getView() != null) {
                    getView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().dismissProgress();
                                if (uploaded) {
                                    getView().showError(emptyText);
                                } else {
                                    getView().showError(emptyText);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

}
