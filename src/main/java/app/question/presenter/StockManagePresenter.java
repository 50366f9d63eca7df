/*
 * Drives a parcel stock search screen. A tab grid picks which StockSearch field the typed text
 * fills, and filter lists (in and out dates, status, express company, sub-account, face type) add
 * further criteria. searchStock posts paged newstage/getAll requests, and the returned rows land
 * in one shared HttpStockManageResult list shown by StockPostItem3Adapter. A quick filter popup
 * and FilterPopupWindow edit those same lists, and applyFilterState turns the checked entries into
 * criteria before searching page 1. Row child clicks lead to photos, calls, detail screens and
 * status edits posted to newstage/editPull, after which the list auto-refreshes. init must run
 * first, because it creates the shared list, the criteria, the filter lists and the adapter.
 */
package app.question.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.StockPostItem3Adapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.StockSearch;
import com.renrobex.station.bean.entity.TimeList;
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
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.send.ui.SendSettingActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.BasePresenter;
import app.lib.core.camera.CameraAccess;
import app.event.ExpressImageInfo;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.log.Logger;
import app.permission.PermissionHelper;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.view.contract.FormPageView;
import app.util.AppSettings;
import app.util.CameraHelper;
import app.util.CameraUtils2;
import app.util.AppActionUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.PermissionChecker;
import app.util.PostStageUtils;
import app.util.SearchHistoryUtil;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Implements OnItemChildClickListener so that initStockRecycler can register this presenter on the
 * list adapter, and every tap on a row's child view reaches onItemChildClick with that row's
 * position.
 */
public class StockManagePresenter extends BasePresenter<FormPageView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Current search criteria. setSearchKeyword fills one keyword field, and applyFilterState
     * fills date type, status, eid, zid and is_third. searchStock reads everything from here, so
     * criteria must be stored here before a search runs.
     */
    private StockSearch stockSearch;
    /**
     * Persisted settings row. Its monthSearchIndex2 holds the checked tab index across launches,
     * and an account type of 1 turns on the sub-account filter in both popups and in
     * applyFilterState.
     */
    private SettingLitepal setting;
    /**
     * init adds the same GridBean objects to both lists. A check flag set through one list is
     * therefore visible through the other, and the two lists differ only in which entries they
     * hold and in what order.
     */
    private ArrayList<GridBean> allGridItems;  // 全部功能列表
    private ArrayList<GridBean> shownGridItems; // 当前展示的Grid
    /**
     * Last page that returned rows. onLoadMore asks for page + 1, and searchStock advances it only
     * when a response carries at least one row, so an empty or failed load-more retries the same
     * page next time.
     */
    private int page = 1;
    /**
     * Rows requested per page. updatePageState compares the server's total against this value to
     * decide whether load-more stays enabled.
     */
    private int pageSize = 10;
    private boolean loading = false;
    private SimpleDateFormat dateFormat;
    private String today;
    /**
     * Dates are held as yyyy-MM-dd strings. initDates sets every start to yesterday and every end
     * to today, and FilterPopupWindow replaces them when it is dismissed.
     */
    private String inEndDate;
    private String inStartDate;
    private String outStartDate;
    private String outEndDate;
    private List<TimeList> inTimeList; // 入库,退件相关时间集合列表
    private List<TimeList> outTimeList; // 出库时间日期集合列表
    /**
     * Declared but only null-checked in setFilterChecked; the filter popups bind inTimeAdapter and
     * outTimeAdapter instead.
     */
    private DataTypeAdapter stageDateAdapter;
    private DataTypeAdapter pullDateAdapter;
    private List<TimeList> statusList; // 状态集合
    private List<PostExpress> expressList; // 快递公司集合列表
    private List<AccountList> accountList; // 子账号列表
    private List<AccountList> subAccountList; // 子账号集合列表(接口获取的)
    private List<TimeList> faceTypeList; // 面单类型集合
    /**
     * Full filter window, created on the first showFilterWindow call. When it is dismissed, its
     * lists are copied back into this presenter's lists and a new search runs.
     */
    private FilterPopupWindow filterPopupWindow;
    private FilterSendRecordAdapter sendRecordAdapter;
    /**
     * Popup holding a three-column grid of the shown tab titles, created on the first
     * showSendRecordPopup call.
     */
    private PopupWindow sendRecordPopup;
    /**
     * timeContentLayout, otherContentLayout, outTimeLayout and otherRecyclerView belong to
     * filterPopup and stay null until showFilterPopup2 inflates it, so switchFilterTab must not
     * run earlier.
     */
    private LinearLayout timeContentLayout;
    private LinearLayout otherContentLayout;
    private LinearLayout outTimeLayout;
    private DataTypeAdapter inTimeAdapter;
    private DataTypeAdapter outTimeAdapter;
    private ExpressTypeAdapter expressAdapter;
    private AccountAdapter accountAdapter;
    private RecyclerView otherRecyclerView;
    /**
     * Quick filter popup with time, express and account tabs. It is inflated once and reused, so
     * its adapters keep pointing at the presenter's lists.
     */
    private PopupWindow filterPopup;
    private StockPostItem3Adapter stockAdapter;
    private HttpStockManageResult stockResult;
    /**
     * Yid of the row most recently passed to takePhoto; it is also written to the log there.
     */
    private String currentYid;
    @Deprecated
    private boolean rememberOneMonth;
    /**
     * Search cut-off in epoch seconds. It is reset only on page-1 searches and sent with every
     * page, so later pages use the same cut-off as the first one.
     */
    private long searchEndTime = 0L;

    // 出库流程标记 true is Out
    private boolean outTimeMode = false;
    /**
     * Kept so that showRemarksDialog and openStockDetail do nothing while it is showing, and so
     * that a successful removePull can dismiss it.
     */
    private ExitPullRemarksDialog remarksDialog;
    private NewReasonListDialog reasonDialog; // 选择具体原因
    /**
     * Express entries whose eid requires a reason when status changes. loadExpressNewList replaces
     * this list, and showReasonDialog and showBatchStatusDialog match row eids against it.
     */
    private List<ExpressNewResonEntity.ListBean> reasonList = new ArrayList<>();
    private CameraHelper cameraHelper;
    /**
     * Row whose photo takePhoto is taking; other code reads it back through getPendingStage.
     */
    private PostStage pendingStage;
    /**
     * Index of the tab whose spoken prompt was last played. applyGridHint uses it so that
     * re-selecting the same tab does not repeat the prompt.
     */
    private int lastSpokenIndex = -1;
    private ImagePreviewDialog imagePreviewDialog;
    private UserInfoLitepal userInfo;
    private final String defaultKeyword = "";


    public StockManagePresenter(FormPageView view, LifecycleProvider model) {
        super(view, model);
    }


    /**
     * Picks the keyboard type for the checked tab, then focuses the input and toggles the soft
     * keyboard. Tab 7 gets plain text input through setInputType so letters can be typed. Every
     * other tab gets numeric input through setRawInputType, which changes the reported input type
     * without replacing the key listener. The method returns early once the view is detached,
     * which matters because hideKeyboardDelayed calls it 200 ms later.
     */
    private void showKeyboard() {
        if (getView() == null) {
            return;
        }

        int index = getCheckedGridIndex();
        if (0 == index || 4 == index) { // 输入手机号
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (7 == index) { // 收件人姓名
            getView().getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        getView().getInputEdit().setFocusable(true);
        getView().getInputEdit().setFocusableInTouchMode(true);
        getView().getInputEdit().requestFocus();

        // 显示输入框
        InputMethodManager imm = (InputMethodManager) getView().getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it open, so if the
        // keyboard is already up this call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initRefreshLayout() {
        // Load-more starts disabled. It is switched back on only when a response's total reaches
        // pageSize.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int nextPage = page + 1;
                // isChange marks criteria edited since the last successful response, and
                // onSucceeded clears it. While it is set, load-more restarts at page 1, because
                // the stored page count belongs to the previous criteria.
                int target = stockSearch.isChange() ? 1 : nextPage;
                searchStock(target, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 改关键词执行搜索
                setSearchKeyword(getView().getInputEdit().getText().toString(), getCheckedGridIndex());
                // The keyword is copied into stockSearch first because searchStock builds its
                // request from stockSearch fields; only its length checks read the edit text
                // directly.
                searchStock(1, true);
            }
        });
        // 输入内容时显示清除图标
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length counts, so input made of spaces alone keeps the close
                // icon hidden.
                if (s.toString().trim().length() > 0) {
                    getView().getCloseIcon().setVisibility(View.VISIBLE);
                } else {
                    getView().getCloseIcon().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the adapter to the list object held by stockResult. From then on, searches, clears and
     * uploads change that same list and then notify the adapter, so replacing the list object
     * would leave the adapter showing stale data. stockResult must already exist, which init
     * ensures by creating it first.
     */
    private void initStockRecycler() {
        RecyclerView view = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layoutManager);
        stockAdapter = new StockPostItem3Adapter(stockResult.getList(), 1);
        view.setAdapter(stockAdapter);
        stockAdapter.setOnItemChildClickListener(this);
        int top = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        view.addItemDecoration(new SpacesItemDecoration(top));
    }

    /**
     * Rebuilds inTimeList in place with six date types in the order 5, 1, 10, 6, 9, 7. Clearing
     * instead of reallocating keeps the object that inTimeAdapter and FilterPopupWindow hold.
     * Index 3 is type 6, which init relies on, and type 7 is the custom range that
     * applyFilterState validates with checkDateRange.
     */
    private void initStageDates() {
        if (inTimeList == null) {
            inTimeList = new ArrayList<>();
        } else {
            inTimeList.clear();
        }
        inTimeList.add(new TimeList("", 5, false));
        inTimeList.add(new TimeList("", 1, false));
        inTimeList.add(new TimeList("", 10, false));
        inTimeList.add(new TimeList("", 6, false));
        inTimeList.add(new TimeList("", 9, false));
        inTimeList.add(new TimeList("", 7, false));
    }

    /**
     * Shorter in-place variant with only types 5 and 1. It is used when the saved tab index is 2
     * in init, and for one title branch in setFilterChecked.
     */
    private void initOutStageDates() {
        if (inTimeList == null) {
            inTimeList = new ArrayList<>();
        } else {
            inTimeList.clear();
        }
        inTimeList.add(new TimeList("", 5, false));
        inTimeList.add(new TimeList("", 1, false));
    }

    /**
     * 初始化出库时间
     */
    private void initInTimeTypes() {
        if (outTimeList == null) {
            outTimeList = new ArrayList<>();
        } else {
            outTimeList.clear();
        }
        outTimeList.add(new TimeList("", 5, false));
        outTimeList.add(new TimeList("", 1, false));
        outTimeList.add(new TimeList("", 10, false));
        outTimeList.add(new TimeList("", 6, false));
        outTimeList.add(new TimeList("", 9, false));
        outTimeList.add(new TimeList("", 7, false));
    }

    /**
     * 初始化出库时间
     */
    private void initOutTimeTypes() {
        if (outTimeList == null) {
            outTimeList = new ArrayList<>();
        } else {
            outTimeList.clear();
        }
        outTimeList.add(new TimeList("", 5, false));
        outTimeList.add(new TimeList("", 1, false));
    }

    /**
     * 初始化状态列表
     */
    private void initStatusTypes() {

        statusList = new ArrayList<>();
        TimeList item = new TimeList();
        item.setCheck(true);
        item.setStatus(0);
        item.setName("");
        statusList.add(item);
        stockSearch.setStatus(0);

        item = new TimeList();
        item.setCheck(false);
        item.setStatus(1);
        item.setName("");
        statusList.add(item);


        item = new TimeList();
        item.setCheck(false);
        item.setStatus(2);
        item.setName("");
        statusList.add(item);

        item = new TimeList();
        item.setCheck(false);
        item.setStatus(3);
        item.setName("");
        statusList.add(item);

        item = new TimeList();
        item.setCheck(false);
        item.setStatus(4);
        item.setName("");
        statusList.add(item);
    }

    /**
     * 初始化面单类型列表
     */
    private void initFaceTypes() {

        faceTypeList = new ArrayList<>();
        TimeList item = new TimeList();
        item.setCheck(true);
        item.setName("");
        item.setFace_type(2);
        faceTypeList.add(item);

        item = new TimeList();
        item.setCheck(false);
        item.setName("");
        item.setFace_type(1);
        faceTypeList.add(item);
    }

    /**
     * Sets the default custom range to yesterday through today for both in and out dates. When
     * today is the first day of a month, yesterday falls in the previous month, so checkDateRange
     * would reject this default range as spanning two months.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 昨天
        Calendar calStart = Calendar.getInstance();
        calStart.add(Calendar.DAY_OF_YEAR, -1);
        inStartDate = dateFormat.format(calStart.getTime());
        outStartDate = dateFormat.format(calStart.getTime());
        System.out.println("" + dateFormat.format(calStart.getTime()));
        // 今天
        Calendar calEnd = Calendar.getInstance();
        today = dateFormat.format(calEnd.getTime());
        System.out.println("" + dateFormat.format(calEnd.getTime()));
        inEndDate = today;
        outEndDate = inEndDate;
    }

    /**
     * Creates the camera helper only while an activity is available. Its callback re-applies the
     * tab hint and tab layout after a photo. The same helper speaks tab prompts in applyGridHint,
     * so prompts are silent until this has run.
     */
    private void initPhotoPullHelper() {
        if (getView() != null && getView().getActivity() != null) {
            cameraHelper = new CameraHelper(getView().getActivity());
            cameraHelper.setCallback(isSuccess -> refreshAfterPhoto(isSuccess));
        }
    }

    /**
     * Captures the checked tab before posting, then re-applies the hint and layout on the decor
     * view's queue. layoutGridTabs measures parent widths, which are valid only after layout, and
     * the view check is repeated inside the Runnable because the screen can close in between.
     */
    private void refreshAfterPhoto(boolean isSuccess) {
        if (getView() == null) {
            return;
        }
        int checkedGridIndex = getCheckedGridIndex();
        getView().getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    applyGridHint(checkedGridIndex);
                    layoutGridTabs(checkedGridIndex);
                }
            }
        });
    }

    /**
     * 加载快递公司列表
     */
    @Deprecated
    public void loadExpressIndex() {
        List<PostExpress> list = loadExpressesFromDb();
        if (list != null && list.size() > 0) {
            if ("0".equals(list.get(0).getEid())) {
                list.remove(0);
            }
            if (list.size() > 0) {
                setExpressList(list);
                return;
            }
        }
        if (getView() != null) {
            HttpRequest.removeCache("express/index");
            ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
                @Override
                public void onFailed(int code, String message) {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        String errMsg = StringUtils.isEmpty(message) ? "" : message;
                        getView().showMessage(errMsg, 17);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                    if (result != null && result.isSuccessfully()) {
                        if (result.getData() != null && result.getData().getList() != null) {
                            List<PostExpress> list = result.getData().getList();
                            setExpressList(list);
                        }
                    } else {
                        getView().showMessage(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "", 17);
                    }
                }

                @Override
                public HttpPostExpressResult convertData(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        return new GsonBuilder().setLenient().create()
                                .fromJson(json, new TypeToken<HttpPostExpressResult>() {
                                }.getType());
                    }
                    return null;
                }

                @Override
                public void onRequestCancelled() {
                }
            };
            HttpRequest request = new HttpRequest.Builder()
                    .post()
                    .setUrl("https://api.station.example/api/mobile/")
                    .setPath("express/index")
                    .setRequestId("express/index")
                    .setLifecycleProvider(getTarget())
                    .build();
            request.execute(callback);
        }
    }

    /**
     * 加载需要选择原因的快递公司
     */
    private void loadExpressNewList() {
        // Clears the stored entry for this request id before posting, the same pattern every
        // request method here follows.
        HttpRequest.removeCache("collection/expressNewList");
        // Fetches the express companies that need a reason on status change. A successful response
        // without a list empties reasonList, so stale entries cannot trigger reason dialogs.
        // Failure and cancel leave the previous list untouched.
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && getView().getActivity().isFinishing()) {
                }
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> result) {
                if (result != null && result.isSuccessfully()) {
                    ExpressNewResonEntity data = result.getData();
                    if (data != null && data.getList() != null) {
                        // The list object is replaced rather than refilled, so a reason dialog
                        // that already received the old list keeps it until setReasonData is
                        // called again.
                        reasonList = data.getList();
                    } else {
                        reasonList.clear();
                    }
                } else if (result != null) {
                    StringUtils.isEmpty(result.getMessage());
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create()
                            .fromJson(json, new TypeToken<ExpressNewResonEntity>() {
                            }.getType());
                }
                return null;
            }
        };
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("collection/expressNewList")
                .post()
                .setRequestId("collection/expressNewList")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);

    }


    /**
     * Refills the list in place with 18 placeholders: eid "-1" first, sixteen entries with an
     * empty eid, and eid "-2" last. searchStock omits the eid parameter for both "-1" and the
     * empty eid, so selecting the first entry searches every company. init passes a non-null list,
     * so the filled object is the one the adapters see.
     */
    private void initExpressList(List<PostExpress> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        list.add(new PostExpress("-1", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));

        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("", ""));
        list.add(new PostExpress("-2", ""));
    }


    /**
     * 存储查询日期下标
     */
    private void saveMonthIndex(int index, boolean applyFilter) {
        setting.setMonthSearchIndex2(index);
        setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });

        if (applyFilter) {
            applyGridHint(index);
        } else {
            if (!StringUtils.isEmpty(getView().getInputEdit().getText().toString())) {
                // 将编辑框清空
                getView().getInputEdit().setText("");
            }
            applyGridHint(index);
            hideKeyboardDelayed();
        }
        layoutGridTabs(index);
    }


    /**
     * Maps a position in shownGridItems to the position in allGridItems by comparing titles, and
     * returns 0 when no title matches. For example, if the shown list leaves out the entry at full
     * position 2, shown position 2 maps to full position 3.
     */
    public int indexInGridItems(int i) {
        int currentIndex = 0;
        GridBean gridBeanCur = shownGridItems.get(i);
        for (int index = 0; index < allGridItems.size(); index++) {
            if (allGridItems.get(index).getTitle().equals(gridBeanCur.getTitle())) {
                currentIndex = index;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * Reverse of indexInGridItems: maps a full-list position to its shown-list position by title,
     * and returns 0 when the tab is not shown.
     */
    public int indexInFilteredItems(int i) {
        int currentIndex = 0;
        GridBean gridBeanCur = allGridItems.get(i);
        for (int index = 0; index < shownGridItems.size(); index++) {
            if (shownGridItems.get(index).getTitle().equals(gridBeanCur.getTitle())) {
                currentIndex = index;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * Lays out the tab labels around the checked tab. Labels are refilled only when there is one
     * label per tab except the checked one. The fourth label moves to the first row if the first
     * three labels plus itself fit the measured row width. Tag 1 marks it as sitting in the first
     * row and tag 0 as sitting in the second, and the margins of labels five to seven follow.
     * Out-of-range indexes or a detached view return at once.
     */
    public void layoutGridTabs(int currentIndex) {
        if (currentIndex < 0 || currentIndex >= allGridItems.size() || getView() == null) {
            return;
        }

        int filteredIndex = indexInFilteredItems(currentIndex);
        List<TextView> list = getView().getSubtitleViews();
        // With fewer than eight shown tabs, the last label is hidden.
        if (shownGridItems.size() < 8) {
            list.get(list.size() - 1).setVisibility(View.GONE);
        } else {
            list.get(list.size() - 1).setVisibility(View.VISIBLE);
        }
        int offsetSize = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_24);
        int offsetSpace = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_16);
        int offset0 = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        int offset1 = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);

        TextView tab0 = list.get(0);
        TextView tab3 = list.get(3);
        TextView tab4 = list.get(4);
        TextView tab5 = list.get(5);
        TextView tab6 = list.get(6);

        int usedWidth;
        int gridDisplaySize;
        LinearLayout.LayoutParams layoutParams;

        // Fills each label with the next shown title and skips the checked tab's position once. If
        // the shown titles run out first, the remaining labels keep their old text.
        if (list != null && allGridItems.size() - 1 == list.size()) {
            usedWidth = offsetSize;
            gridDisplaySize = 0;
            int displaySize = 0;
            int index = 0;
            for (TextView view : list) {

                if (index == filteredIndex) {
                    index++;
                }

                if (index >= shownGridItems.size()) {
                    break;
                }

                view.setText(shownGridItems.get(index++).getTitle());
                if (displaySize == 0) {
                    // 显示区域宽度
                    gridDisplaySize = ((ViewGroup) view.getParent()).getWidth();
                }

                // Only the first three labels count toward the first row. Each one adds its text
                // width plus offsetSpace plus twice offset1. For example, with offsets of 72, 48
                // and 24 px and 60 px labels, usedWidth is 72 + 3 × 156 = 540, so a 60 px fourth
                // label moves up only when the row is at least 696 px wide.
                if (displaySize < 3) {
                    // 单个tab文字长度 + 边距
                    usedWidth = (int) (usedWidth + (view.getPaint().measureText(view.getText().toString()) + offsetSpace + offset1 * 2));
                }

                displaySize++;
            }
        } else {
            usedWidth = offsetSize;
            gridDisplaySize = 0;
        }

        TextView firstVisibleView = tab3;
        double firstVisibleWidth = firstVisibleView.getPaint().measureText(firstVisibleView.getText().toString()) + offsetSpace + offset1 * 2;
        layoutParams = (LinearLayout.LayoutParams) firstVisibleView.getLayoutParams();

        // gridDisplaySize stays 0 when the parent has not been measured or the label count does
        // not match. The comparison then fails, and the fourth label is kept in, or moved back to,
        // the second row.
        if (gridDisplaySize >= usedWidth + firstVisibleWidth && firstVisibleView != null) {
            // Nothing moves when the view has no tag. Otherwise the tag value decides whether it
            // is already in the first row.
            if (firstVisibleView.getTag() != null) {
                if (Integer.parseInt(firstVisibleView.getTag().toString()) != 1) {
                    ((ViewGroup) firstVisibleView.getParent()).removeView(firstVisibleView);
                    layoutParams.leftMargin = offsetSpace;
                    firstVisibleView.setLayoutParams(layoutParams);
                    ((ViewGroup) tab0.getParent()).addView(firstVisibleView);
                    firstVisibleView.setTag(1);
                }

                // Once the fourth label has left the second row, the fifth label starts that row
                // and gets the leading offsetSize margin, while the sixth and seventh get the
                // normal gap.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tab4.getLayoutParams();
                layoutParams1.leftMargin = offsetSize;
                tab4.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tab5.getLayoutParams();
                layoutParams2.leftMargin = offsetSpace;
                tab5.setLayoutParams(layoutParams2);

                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tab6.getLayoutParams();
                layoutParams3.leftMargin = offsetSpace;
                tab6.setLayoutParams(layoutParams3);

            }
        } else {
            // The fourth label is reinserted at index 0 of the second row with the leading margin.
            // The labels after it then get the smaller offset0 margin, since they no longer start
            // the row.
            if (firstVisibleView.getTag() != null) {
                if (Integer.parseInt(firstVisibleView.getTag().toString()) == 1) {
                    // 没有足够的显示空间时移到下一行
                    ((ViewGroup) firstVisibleView.getParent()).removeView(firstVisibleView);
                    layoutParams.leftMargin = offsetSize;
                    firstVisibleView.setLayoutParams(layoutParams);
                    ((ViewGroup) tab4.getParent()).addView(firstVisibleView, 0);
                    firstVisibleView.setTag(0);
                }

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tab4.getLayoutParams();
                layoutParams1.leftMargin = offset0;
                tab4.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tab5.getLayoutParams();
                layoutParams2.leftMargin = offset0;
                tab5.setLayoutParams(layoutParams2);

                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tab6.getLayoutParams();
                layoutParams3.leftMargin = offset0;
                tab6.setLayoutParams(layoutParams3);
            }
        }
    }

    /**
     * Finds the tab whose title equals the given one in the view's title array, the same array
     * init built allGridItems from, so positions line up. It saves that index and resets the
     * input, then moves the check flags, and refreshes the tab grid popup if it exists. An empty
     * title or a title with no match changes nothing.
     */
    public void selectGridByTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        String[] titles = getView().getTabTitles();
        for (int i = 0; i < titles.length; i++) {
            if (!title.equals(titles[i])) {
                continue;
            }

            saveMonthIndex(i, false);
            setAllPitchOnInternal(i);
            if (sendRecordAdapter != null) {
                sendRecordAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Marks the first row whose yid equals the event's name as uploaded and points its url at the
     * new picture with a random query suffix, so the image loader sees a changed URL. If the old
     * url already ends with the suffix drawn, one new suffix is drawn. The whole adapter is
     * refreshed even when no row matched.
     */
    public void onImageUploaded(ExpressImageInfo event) {
        for (int i = 0; i < stockResult.getList().size(); i++) {
            String name = event.getName();
            String imgUrl = event.getPicturePath();
            if (!stockResult.getList().get(i).getYid().equals(name)) {
                continue;
            }
            if (!StringUtils.isEmpty(stockResult.getList().get(i).getUrl())) {
                String rand = CameraUtils2.getRandomSuffix();
                if (stockResult.getList().get(i).getUrl().endsWith(rand)) {
                    rand = CameraUtils2.getRandomSuffix();
                }
                stockResult.getList().get(i).setIs_upload(1);
                stockResult.getList().get(i).setUrl(imgUrl + "?" + rand);
            } else {
                stockResult.getList().get(i).setIs_upload(1);
                stockResult.getList().get(i).setUrl(imgUrl + "?" + CameraUtils2.getRandomSuffix());
            }
            break;
        }
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * Switches between the results area and the search-tips area according to the adapter's item
     * count, changing visibility only when it differs. A null adapter counts as empty, and every
     * search callback ends here.
     */
    public void updateEmptyView() {
        if (stockAdapter == null || stockAdapter.getItemCount() <= 0) {
            if (getView().getScrollView() != null
                    && getView().getScrollView().getVisibility() != View.VISIBLE) {
                getView().getScrollView().setVisibility(View.VISIBLE);
            }
            if (getView().getMiddleLayout().getVisibility() != View.GONE) {
                getView().getMiddleLayout().setVisibility(View.GONE);
            }
            getView().getTagViews().get(1).setText("搜索不到？尝试按以下方式搜索：");
        } else {
            if (getView().getMiddleLayout().getVisibility() != View.VISIBLE) {
                getView().getMiddleLayout().setVisibility(View.VISIBLE);
            }
            if (getView().getScrollView() != null
                    && getView().getScrollView().getVisibility() != View.GONE) {
                getView().getScrollView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uploads the captured image on a plain background thread because uploadBlocking blocks. A
     * successful upload deletes the local record for that yid. The result is posted back to the UI
     * thread, and the view is checked before posting and again inside the Runnable because the
     * screen may close during the upload.
     */
    public void uploadExpressImage(ExpressImageInfo event) {
        final ExpressImgBean expressImage = event.getExpressImage();
        if (expressImage == null) {
            return;
        }
        getView().showDialog2("", false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), expressImage.transToLitepal(), false);
                if (success) {
                    ExpressImgLitePal.deleteExpressData(expressImage.getYid(), null, true);
                }
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().dismissProgress();
                            if (success) {
                                getView().showError("");
                            } else {
                                getView().showError("");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Deprecated
    public void setExpressList(List<PostExpress> list) {
        if (list.size() > 0) {
            expressList.clear();
            expressList.addAll(list);
            expressList.add(0, new PostExpress("-1", ""));
            // 重置已选择
            for (int i = 0; i < expressList.size(); i++) {
                PostExpress expressCompany = expressList.get(i);
                if (stockSearch.getEid().equals(expressList.get(i).getEid())) {
                    expressCompany.setSelected(true);
                }
            }
        }
    }

    /**
     * 刷新列表中对应的记录
     *
     * @param pullStage
     */
    public void updateStage(PostStage pullStage) {
        if (stockResult == null || stockAdapter == null) {
            return;
        }

        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).getYid().equals(pullStage.getYid())) {
                stockResult.getList().get(i).copyPostStage(pullStage);
                stockAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * @param pos
     * @param remark
     */
    public void removePull(final int pos, final String remark) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= pos) {
            return;
        }

        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null ||
                        StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                    return;
                }

                int pos = -1;
                // The position is read back from the params map attached through setParams below,
                // and is used only when it is an Integer. This ties the update to the row that was
                // tapped when the request was sent.
                if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                    pos = Integer.valueOf(params.get("pos").toString());
                }
                if (pos >= 0) {
                    stockResult.getList().get(pos).setRemark(remark);
                    stockAdapter.notifyItemChanged(pos);
                }
                String errMsg = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                getView().showError(errMsg);
                if (remarksDialog != null) {
                    if (remarksDialog.isShowing()) {
                        remarksDialog.dismiss();
                    }
                    remarksDialog = null;
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };
        // This same map is both sent with the request and handed to the callback, which is how the
        // success handler finds the "pos" entry.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("yid", stockResult.getList().get(pos).getYid());
        params.put("remark", remark);
        params.put("pos", pos); // 标记被点击的position,回调中据此刷新对应条目
        params.put("", stockResult.getList().get(pos).getCreate_time());
        callback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("newstage/removePull")
                .addParams(params)
                .post()
                .setRequestId("newstage/removePull")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Posts newstage/editPull with a type and yid, which may be the comma-joined list that
     * submitStageEdit builds; an empty reason is left out. The progress dialog is shown only while
     * the refresh layout is idle, so it never stacks on a pull-to-refresh spinner. Success with
     * type 2 plays sound 3 instead of showing the message, and any success triggers autoRefresh,
     * which reloads page 1 through onRefresh.
     */
    public void editPullRemote(final String yid, final int type, final String reason) {

        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // updatePageState(0, 0) dismisses the dialog when the layout is idle.
                    // Otherwise it finishes the load-more animation, because page 0 is not 1.
                    // Either way load-more is disabled, since 0 is below pageSize, until the next
                    // search response enables it again.
                    updatePageState(0, 0);
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "" : message);
                    updatePageState(0, 0);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                updatePageState(0, 0);
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                } else {
                    if (type != 2) {
                        String errMsg = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                        getView().showError(errMsg);
                    } else {
                        getView().getPaymentChannel().play(3);
                    }
                    getView().getRefreshLayout().autoRefresh();

                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("yid", yid);
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * @param postStages
     * @param type
     */
    public void submitStageEdit(List<PostStage> postStages, String yid, int type) {
        if (PostStageUtils.countOverTime(postStages, type) == 1) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (PostStageUtils.countOverTime(postStages, type) > 1) {
            final String sbStageId = PostStageUtils.joinStageIds(postStages, type);
            if (TextUtils.isEmpty(sbStageId)) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            } else {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editPullRemote(sbStageId, type, "");
                    }
                });
            }
        } else {
            editPullRemote(yid, type, "");
        }
    }

    /**
     * @param item
     * @param type
     */
    public void editStage(final PostStage item, final int type) {

        if ((type == 2 || type == 3) && item.getOverTime()) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else {
            editStageWithReason(item, type, "");
        }
    }

    /**
     * Single-row variant of editPullRemote, with the same dialog rule, sound rule and
     * auto-refresh. It is called directly when a reason has been chosen in showReasonDialog.
     */
    public void editStageWithReason(final PostStage item, final int type, String reason) {

        // The single row is sent in the same "yid|create_time" form that showBatchStatusDialog
        // joins with commas, so the endpoint always receives that format.
        String yid = item.getYid() + "|" + item.getCreate_time();
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updatePageState(0, 0);
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "" : message);
                    updatePageState(0, 0);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                updatePageState(0, 0);
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                } else {
                    if (type != 2) {
                        String errMsg = StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
                        getView().showError(errMsg);
                    } else {
                        getView().getPaymentChannel().play(3);
                    }
                    getView().getRefreshLayout().autoRefresh();

                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("yid", yid);
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Empties the shared result list in place and hides the action bar. applyGridHint calls this,
     * so every tab change clears the results. The adapter null check covers init, which applies
     * the hint before the adapter exists.
     */
    public void clearStockList() {
        if (stockResult == null || stockResult.getList() == null) {
            return;
        }

        stockResult.getList().clear();
        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        }
        getView().getActionLayout().setVisibility(View.GONE);
    }

    /**
     * Returns true only when both dates parse, the start is not after the end, and both fall in
     * the same calendar month. A parse error only prints a stack trace, so it ends up in the
     * null-date branch. For example, the last day of one month through the first day of the next
     * is rejected although it covers two days.
     */
    public boolean checkDateRange(String startDate, String endDate) {
        Date createTime1 = null;
        Date createTime2 = null;
        try {
            createTime1 = dateFormat.parse(startDate);
            createTime2 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (createTime1 == null || createTime2 == null) {
            getView().showToast("时间不能为空");
            return false;
        }

        if ((createTime1.getTime() > createTime2.getTime())) {
            getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }

        if (getMonthKey(createTime1) != getMonthKey(createTime2)) {
            getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }

        return true;
    }

    /**
     * Encodes year and month as year × 100 + month. Calendar months are zero-based, so the last
     * month of a year gives year × 100 + 11, and two dates share a key only when they share a
     * calendar month.
     */
    public int getMonthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return year * 100 + month;
    }

    /**
     * @param item
     * @param isFullDelete
     */
    public void editStageInfo(final PostStage item, final boolean isFullDelete) {
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("", false, false);
        SaveStageCallback callback = new SaveStageCallback(this, getView().getActivity(), item);
        Map<String, Object> params = new HashMap<>();
        params.put("yid", item.getYid());
        params.put("type", 2);
        params.put("mobile", item.getMobile());
        params.put("mtype", item.getMtype());
        params.put("strack", item.getStrack());
        params.put("strano", item.getStrano());
        params.put("ticket_no", item.getTicket_no());
        params.put("eid", item.getEid());
        params.put("over_refuse", (isFullDelete ? 1 : 0));
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Sets everything up in dependency order: settings row, criteria and result list, express and
     * tab lists, hint, date lists, status and face types, sub-accounts, list adapter, refresh
     * listener, keyboard, camera helper and reason list. It then picks the default date entry and
     * status, and setStatusFilter runs the first search.
     */
    public void init() {
        searchEndTime = System.currentTimeMillis() / 1000L;
        setting = LitePal.findFirst(SettingLitepal.class);
        // Creates and saves a row when none exists or the found one is unsaved, because
        // saveMonthIndex later updates the row by its base id.
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<PostStage>());
        stockSearch = new StockSearch();
        String[] titles = getView().getTabTitles();
        if (accountList == null) {
            accountList = new ArrayList<>();
        }

        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        initExpressList(expressList);
        // Starts with the first placeholder, eid "-1", selected, so applyFilterState finds a
        // selection and searches every company.
        expressList.get(0).setSelected(true);
        allGridItems = new ArrayList<>();
        shownGridItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(titles[i]);
            if (setting.getMonthSearchIndex2() == i) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            allGridItems.add(gridBean);
            shownGridItems.add(gridBean);
        }
        // 默认下标恢复
        applyGridHint(getCheckedGridIndex());
        initDates();
        // A saved tab index of 2 gets the short two-entry date lists, and any other index gets the
        // six-entry lists.
        if (setting.getMonthSearchIndex2() == 2) {
            initOutStageDates();
            initOutTimeTypes();
        } else {
            initStageDates();
            initInTimeTypes();
        }
        initStatusTypes();
        initFaceTypes();
        loadSubAccountList();
        initStockRecycler();
        initRefreshLayout();
        hideKeyboardDelayed();
        initPhotoPullHelper();
        loadExpressNewList();

        if (setting.getAccountType() != 1) {
            getView().getTopLayout().setVisibility(View.GONE);
        }
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if ("1".equals(userInfo.dateRememberOneMonth_switch)) {
            rememberOneMonth = true;
        }

        // Unless the stored time type is 6, the first entry (type 5) is checked. Type 6 is
        // restored only with the six-entry list, where it sits at index 3. With the short list, or
        // a list of three or fewer entries, the first entry is used instead.
        if (AppSettings.getLongSearchSelectedTimeTypeAll() != 6) {
            inTimeList.get(0).setCheck(true);
            stockSearch.setDate_type(inTimeList.get(0).getDate_type());
            getView().getOptionViews().get(0).setText("");
        } else if (setting.getMonthSearchIndex2() == 2) {
            inTimeList.get(0).setCheck(true);
            stockSearch.setDate_type(inTimeList.get(0).getDate_type());
            getView().getOptionViews().get(0).setText("");
        } else {
            if (inTimeList.size() > 3) {
                inTimeList.get(0).setCheck(false);
                inTimeList.get(3).setCheck(true);
                stockSearch.setDate_type(inTimeList.get(3).getDate_type());
                getView().getOptionViews().get(0).setText("");
            } else {
                inTimeList.get(0).setCheck(true);
                stockSearch.setDate_type(inTimeList.get(0).getDate_type());
                getView().getOptionViews().get(0).setText("");
            }
        }

        // A stored timestamp that is still before DateUtils.dayAfter of itself selects status 0.
        // An expired timestamp is reset to 0 and, like a missing one, selects status 1.
        // setStatusFilter then applies all filters and searches page 1, which on tab 0 with an
        // empty input stops at the length check and shows its tip.
        long time = AppSettings.getLongSearchSelectedStatusAll();
        if (time > 0L) {
            long expirationTime = DateUtils.dayAfter(time);
            long now = System.currentTimeMillis();
            if (now > expirationTime) {
                AppSettings.setLongSearchSelectedStatusAll(0L);
                setStatusFilter(1);
            } else {
                setStatusFilter(0);
            }
        } else {
            setStatusFilter(1);
        }
    }


    /**
     * 分页加载状态更新
     */
    private void updatePageState(final int type, final int pages) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            // For example, a total of 25 is not below pageSize 10, so load-more stays on, while a
            // total of 7 turns it off. The value compared is the reported total, not the number of
            // rows still to come.
            if (pages < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadMore(type, pages);
        }
    }

    /**
     * @param page
     * @param totalCount
     */
    private void updateLoadMore(int page, int totalCount) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (totalCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (totalCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Creates the full filter window once. It is three quarters of the screen width, computed with
     * integer division first, so 1080 px and 1082 px screens both give 810. On every show it
     * receives the presenter's current lists, dates, mode and the section to open, and its dismiss
     * callback copies the edited state back.
     */
    public void showFilterWindow(View view, FilterPopupWindow.ShowFilterType type) {

        if (filterPopupWindow == null) {
            int width = DensityUtils.getScreenWidth(getView().getActivity()) / 4 * 3;
            FilterPopupWindow.InitModel initModel = new FilterPopupWindow.InitModel(width, -1, true, setting.getAccountType() == 1, FilterPopupWindow.FilterWindowType.SEARCH);
            filterPopupWindow = new FilterPopupWindow(getView().getActivity(), initModel, new FilterPopupWindow.Callback() {
                @Override
                public void onDismiss2() {
                    // Only the date range of the active mode is copied back, so switching modes in
                    // the window keeps the other mode's last dates.
                    outTimeMode = filterPopupWindow.isOutTimeMode();
                    if (outTimeMode) {
                        outStartDate = filterPopupWindow.getOutStartDate();
                        outEndDate = filterPopupWindow.getOutEndDate();
                    } else {
                        inStartDate = filterPopupWindow.getStartDate();
                        inEndDate = filterPopupWindow.getEndDate();
                    }
                    // Every list is refilled in place rather than replaced, because the quick
                    // filter adapters hold these same list objects.
                    inTimeList.clear();
                    inTimeList.addAll(filterPopupWindow.getInTimeList());

                    outTimeList.clear();
                    outTimeList.addAll(filterPopupWindow.getOutTimeList());

                    statusList.clear();
                    statusList.addAll(filterPopupWindow.getStatusList());

                    expressList.clear();
                    expressList.addAll(filterPopupWindow.getAllExpressList());

                    // Sub-account selections are copied back only for account type 1, matching the
                    // window being built without account filtering for other types.
                    if (setting.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterPopupWindow.getAccountList());
                    }
                    faceTypeList.clear();
                    faceTypeList.addAll(filterPopupWindow.getFaceSheetTypeList()); // 面单类型集合

                    applyFilterState();
                }
            });
        }

        FilterPopupWindow.PopupParams popupParams = new FilterPopupWindow.PopupParams();
        popupParams.outTimeMode = outTimeMode;
        popupParams.inTimeList = inTimeList;
        popupParams.outTimeList = outTimeList;
        popupParams.statusList = statusList;
        popupParams.expressList = expressList;
        if (setting.getAccountType() == 1) {
            popupParams.accountList = accountList;
        }
        popupParams.faceSheetTypeList = faceTypeList;
        popupParams.startDate = inStartDate;
        popupParams.endDate = inEndDate;
        popupParams.outStartDate = outStartDate;
        popupParams.outEndDate = outEndDate;
        popupParams.showType = type;
        filterPopupWindow.show(popupParams, view, 5, 0, 0);
    }

    /**
     * The three tab handlers make their own tab the only selected one, then switch content without
     * re-reading titles, since the popup is already open.
     */
    private void onInTimeFilterClick(final LinearLayout textViewExpress, final LinearLayout textViewAccount, View v) {
        textViewExpress.setSelected(false);
        textViewAccount.setSelected(false);
        v.setSelected(true);
        switchFilterTab(1, false);
    }

    private void onExpressFilterClick(final LinearLayout textViewTime, final LinearLayout textViewAccount, View v) {
        textViewTime.setSelected(false);
        textViewAccount.setSelected(false);
        v.setSelected(true);
        switchFilterTab(2, false);
    }

    private void onAccountFilterClick(final LinearLayout textViewTime, final LinearLayout textViewExpress, View v) {
        textViewTime.setSelected(false);
        textViewExpress.setSelected(false);
        v.setSelected(true);
        switchFilterTab(3, false);
    }

    /**
     * Selects the button, closes the quick popup and opens the full filter window in AUTO mode
     * over the content layout.
     */
    private void onSendRecordClick(View view) {
        view.setSelected(true);
        switchFilterTab(-1, false);
    }

    private void dismissFilter(View view) {
        filterPopup.dismiss();
    }

    private void dismissSendRecord(View view) {
        sendRecordPopup.dismiss();
    }

    /**
     * For any type other than 7, the tapped entry becomes the single checked one. Type 7 leaves
     * the checks as they were, because onFilterItemSelected then opens the full window's
     * custom-date section instead of applying. The StockSearch built here only carries the date
     * type for that decision.
     */
    private void onInTimeItemClick(final BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> timeList = adapter.getData();
        TimeList item = timeList.get(position);
        if (7 != item.getDate_type()) {
            for (TimeList timeListItem : timeList) {
                timeListItem.setCheck(false);
            }
            item.setCheck(true);
            inTimeAdapter.notifyDataSetChanged();
        }

        StockSearch search = new StockSearch();
        search.setDate_type(item.getDate_type());
        onFilterItemSelected(1, search);
    }

    /**
     * Same as the in-date handler but for out dates. The type goes into setOutDate_type, which is
     * what onFilterItemSelected reads for type 2.
     */
    private void onOutTimeItemClick(final BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> timeList = adapter.getData();
        TimeList item = timeList.get(position);
        if (7 != item.getDate_type()) {
            for (TimeList timeListItem : timeList) {
                timeListItem.setCheck(false);
            }
            item.setCheck(true);
            outTimeAdapter.notifyDataSetChanged();
        }

        StockSearch search = new StockSearch();
        search.setOutDate_type(item.getDate_type());
        onFilterItemSelected(2, search);
    }

    /**
     * Makes the tapped company the single selected entry. The search object's eid is not read
     * afterwards, because onFilterItemSelected has no branch for type 3 and applyFilterState reads
     * the selection flags from expressList, the adapter's own data.
     */
    private void onExpressItemClick(final BaseQuickAdapter adapter, View view, int position) {
        List<PostExpress> expressCompanyList = adapter.getData();
        for (PostExpress expressCompany : expressCompanyList) {
            expressCompany.setSelected(false);
        }
        PostExpress item = expressCompanyList.get(position);
        item.setSelected(true);
        expressAdapter.notifyDataSetChanged();

        StockSearch search = new StockSearch();
        search.setEid(item.getEid(), item.getName());
        onFilterItemSelected(3, search);
    }

    /**
     * Makes the tapped sub-account the single checked one. As with express, applyFilterState later
     * reads the check flags rather than the zid stored in this search object.
     */
    private void onAccountItemClick(final BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> accounts = adapter.getData();
        for (AccountList item : accounts) {
            item.setCheck(false);
        }
        AccountList item = accounts.get(position);
        item.setCheck(true);
        accountAdapter.notifyDataSetChanged();

        StockSearch search = new StockSearch();
        search.setZid(item.getZid());
        onFilterItemSelected(4, search);
    }

    /**
     * Type -1 closes the quick popup and opens the full window. Type 1 shows the date section with
     * both date adapters re-fed their lists. Types 2 and 3 share one recycler, swapping the
     * express or account adapter into it. With resetTitle, the tab headers are also re-selected
     * and re-labelled from the screen's option views.
     */
    private void switchFilterTab(int type, boolean resetTitle) {
        if (type == -1) {
            filterPopup.dismiss();
            showFilterWindow(getView().getContentLayout(), FilterPopupWindow.ShowFilterType.AUTO);
        } else if (type == 1) { // 入库,退件时间
            timeContentLayout.setVisibility(View.VISIBLE);
            otherContentLayout.setVisibility(View.GONE);
            if (inTimeAdapter != null) {
                inTimeAdapter.setNewData(inTimeList);
            }
            if (outTimeAdapter != null) {
                outTimeAdapter.setNewData(outTimeList);

            }

            // The out-date row is shown unless the current status is 1 or 4. It is recalculated
            // only when the popup is being opened, so later tab switches keep its visibility.
            if (stockSearch != null && resetTitle) {
                int status = stockSearch.status;
                if (1 != status && 4 != status) {
                    outTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    outTimeLayout.setVisibility(View.GONE);
                }
            }

            if (resetTitle) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }

        } else if (type == 2) { //快递列表
            timeContentLayout.setVisibility(View.GONE);
            otherContentLayout.setVisibility(View.VISIBLE);
            if (expressAdapter != null) {
                otherRecyclerView.setAdapter(expressAdapter);
                expressAdapter.setNewData(expressList);
            }

            if (resetTitle) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");

        } else if (type == 3) {//账号
            timeContentLayout.setVisibility(View.GONE);
            otherContentLayout.setVisibility(View.VISIBLE);

            if (accountAdapter != null) {
                otherRecyclerView.setAdapter(accountAdapter);
                accountAdapter.setNewData(accountList);
            }


            if (resetTitle) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
            }
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
        }

        if (resetTitle) {
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_time)).setText(getView().getOptionViews().get(0).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_express)).setText(getView().getOptionViews().get(1).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_account)).setText(getView().getOptionViews().get(2).getText());

        }
    }


    /**
     * 根据筛选项更新查询条件并刷新
     */
    private void applyFilterState() {
        int startDate = 0;
        String timeTemp = "";
        String expName = ""; // 快递名称
        String eid = ""; // 快递id
        String downId = "0"; // 子账号的id
        String accountName = "";
        if (outTimeMode) {
            for (TimeList timeList : inTimeList) {
                timeList.setCheck(false);
            }
            for (int i = 0; i < outTimeList.size(); i++) {
                TimeList timeListOut = outTimeList.get(i);
                if (timeListOut.isCheck()) {
                    startDate = timeListOut.getDate_type();
                    timeTemp = timeListOut.getName();
                    break;
                }
            }
            // 自定义日期搜索
            if (startDate == 7) {
                if (!checkDateRange(outStartDate, outEndDate)) {
                    return;
                }
                stockSearch.setTime(outStartDate, outEndDate);
                timeTemp = formatDateRange(outStartDate, outEndDate);
            }

            stockSearch.setOutDate_type(startDate);
            // Only types 5 and 6 are remembered. init restores type 6 by selecting index 3 and
            // maps everything else to the first entry.
            if (startDate == 5 || startDate == 6) {
                AppSettings.setLongSearchSelectedTimeTypeAll(startDate);
            }

        } else {
            for (TimeList timeList : outTimeList) {
                timeList.setCheck(false);
            }

            for (int i = 0; i < inTimeList.size(); i++) {
                TimeList time = inTimeList.get(i);
                if (time.isCheck()) {
                    startDate = time.getDate_type();
                    timeTemp = time.getName();
                    break;
                }
            }
            if (startDate == 7) {
                if (!checkDateRange(inStartDate, inEndDate)) {
                    return;
                }
                stockSearch.setTime(inStartDate, inEndDate);
                timeTemp = formatDateRange(inStartDate, inEndDate);
            }
            stockSearch.setDate_type(startDate);
            if (startDate == 5 || startDate == 6) {
                AppSettings.setLongSearchSelectedTimeTypeAll(startDate);
            }
        }

        int status = 0;
        for (int i = 0; i < statusList.size(); i++) {
            TimeList time = statusList.get(i);
            if (time.isCheck()) {
                status = time.getStatus();
                break;
            }
        }
        stockSearch.setStatus(status);

        // Status 1 selects the first tag view and status 0 the second. Any other status leaves
        // both unselected.
        if (status == 1) {
            getView().getTagView(0).setSelected(true);
            getView().getTagView(1).setSelected(false);

        } else if (status == 0) {
            getView().getTagView(0).setSelected(false);
            getView().getTagView(1).setSelected(true);
        } else {
            getView().getTagView(0).setSelected(false);
            getView().getTagView(1).setSelected(false);
        }

        // With no company selected, eid stays empty and searchStock sends no eid. An eid of "-1"
        // is dropped the same way there.
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress expressCompany = expressList.get(i);
            if (expressCompany.isSelected()) {
                eid = expressCompany.getEid();
                expName = expressCompany.getName();
                break;
            }
        }
        stockSearch.setEid(eid, expName);

        // Non-master accounts always search with zid "0", which searchStock omits from the
        // request.
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList account = accountList.get(i);
                if (account.isCheck()) {
                    downId = account.getZid();
                    accountName = account.getShow_nickname();
                    break;
                }
            }
        }
        stockSearch.setZid(downId);

        // face_type starts at 2, so 2 is what is sent when neither face-type entry is checked.
        int face_type = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList timeListTemp = faceTypeList.get(i);
            if (timeListTemp.isCheck()) {
                face_type = timeListTemp.getFace_type();
                break;
            }
        }
        stockSearch.setIs_third(face_type);
        if (getView() != null) {
            getView().getOptionViews().get(0).setText(timeTemp);
            getView().getOptionViews().get(0).setTag(startDate);
            getView().getOptionViews().get(1).setText(expName);
            getView().getOptionViews().get(2).setText(accountName);
            searchStock(1, true);
        }
    }

    /**
     * Formats both dates with DateUtils.formatDotDate into one label. Returns null when either
     * string fails to parse, and the option view then receives null as its text.
     */
    private String formatDateRange(String beginDate, String endDate) {
        String newStr = null;
        Date beginDate1 = null;
        Date endDate1 = null;
        try {
            beginDate1 = dateFormat.parse(beginDate);
            endDate1 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (beginDate1 != null && endDate1 != null) {
            newStr = String.format("", DateUtils.formatDotDate(beginDate1.getTime()),
                    DateUtils.formatDotDate(endDate1.getTime()));
        }
        return newStr;
    }

    /**
     * Types 1 and 2 either open the full window on the custom-date section, for type 7, or commit
     * to in-date or out-date mode and clear the other list's checks. The quick popup is always
     * dismissed first, so two popups are never open together. Types 3 and 4 fall straight through
     * to applyFilterState.
     */
    private void onFilterItemSelected(int type, StockSearch search) {
        if (search == null) {
            return;
        }
        FilterPopupWindow.ShowFilterType showFilterType = null;
        switch (type) {
            case 1: // 入库,退件
                if (7 == search.getDate_type()) {
                    // 显示自定义日期
                    showFilterType = FilterPopupWindow.ShowFilterType.INTIME;
                } else {
                    outTimeMode = false;
                    for (TimeList timeList : outTimeList) {
                        timeList.setCheck(false);
                    }
                    outTimeAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (7 == search.getOutDate_type()) {
                    // 显示自定义日期
                    showFilterType = FilterPopupWindow.ShowFilterType.OUTTIME;
                } else {
                    outTimeMode = true;
                    for (TimeList timeList : inTimeList) {
                        timeList.setCheck(false);
                    }
                    inTimeAdapter.notifyDataSetChanged();
                }
                break;
        }
        filterPopup.dismiss();
        if (showFilterType != null) {
            showFilterWindow(getView().getContentLayout(), showFilterType);
        } else {
            applyFilterState();
        }
    }

    /**
     * @param refreshAction
     * @param queryTitle
     */
    public void applyQueryType(Enums.QueryType refreshAction, String queryTitle) {
        if (refreshAction == null) {
            return;
        }
        setFilterChecked(refreshAction.getValue());
        saveMonthIndex(refreshAction.getValue(), true);
        // 执行搜索
        setSearchKeyword(queryTitle, getCheckedGridIndex());
    }

    /**
     * @param newOpIndex
     */
    public void setFilterChecked(int newOpIndex) {
        GridBean gb = shownGridItems.get(newOpIndex);
        for (GridBean gridBean : allGridItems) {
            if (gb.getTitle().equals(gridBean.title)) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
        }

        for (int i = 0; i < shownGridItems.size(); i++) {
            if (i == newOpIndex) {
                shownGridItems.get(i).setCheck(true);
            } else {
                shownGridItems.get(i).setCheck(false);
            }
        }

        boolean isInStage = false;
        boolean isOutStage = false;
        for (TimeList timeListIn : inTimeList) {
            if (timeListIn.isCheck()) {
                isInStage = true;
                break;
            }
        }
        for (TimeList timeListOut : outTimeList) {
            if (timeListOut.isCheck()) {
                isOutStage = true;
                break;
            }
        }

        int old_date_select = stockSearch.getDate_type();
        // A title different from the literal compared here gets the six-entry lists. Otherwise the
        // two-entry lists are built, and a previous type of 6 or more falls back to 5, since only
        // 5 and 1 exist there. For example, type 6 becomes 5.
        if (!"".equals(gb.getTitle())) {
            initStageDates();
            initInTimeTypes();
        } else {
            initOutStageDates();
            initOutTimeTypes();
            if (old_date_select >= 6) {
                old_date_select = 5;
                getView().getOptionViews().get(0).setText("");
            }
        }
        // In-date checks take priority. Out-date checks are restored only when no in-date entry
        // was checked, and when neither was checked both lists stay unchecked.
        if (isInStage) {
            for (TimeList timeListIn : inTimeList) {
                if (timeListIn.getDate_type() == old_date_select) {
                    timeListIn.setCheck(true);
                } else {
                    timeListIn.setCheck(false);
                }
            }
        } else {
            if (isOutStage) {
                for (TimeList timeListOut : outTimeList) {
                    if (timeListOut.getDate_type() == old_date_select) {
                        timeListOut.setCheck(true);
                    } else {
                        timeListOut.setCheck(false);
                    }
                }
            }
        }

        stockSearch.setDate_type(old_date_select);

        if (stageDateAdapter != null) {
            stageDateAdapter.notifyDataSetChanged();
        }
        if (pullDateAdapter != null) {
            pullDateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取列表数据
     *
     * @param pageNum 目标页码
     * @param isEdit  是否显示加载框
     */
    public void searchStock(final int pageNum, final boolean isEdit) {
        if (pageNum == 1) {
            searchEndTime = System.currentTimeMillis() / 1000L;
        }
        String tip = null;
        String keyword = getView().getInputEdit().getText().toString();
        int gridIndex = getCheckedGridIndex();
        if (gridIndex == 0) {
            if (TextUtils.isEmpty(keyword) || keyword.length() < 4) {
                tip = "\u641c\u7d22\u6a21\u5f0f\u4e3a\u624b\u673a\u540e\u56db\u4f4d\uff0c\u8bf7\u8f93\u51654\u4f4d\u6570\u5b57\u3002";
            }
        } else if (gridIndex == 4) {
            if (TextUtils.isEmpty(keyword) || keyword.length() < 11) {
                tip = "\u641c\u7d22\u6a21\u5f0f\u4e3a\u624b\u673a\u53f7\uff0c\u8bf7\u8f93\u516511\u4f4d\u6570\u5b57\u3002";
            }
        } else if (gridIndex == 5 && (TextUtils.isEmpty(keyword) || keyword.length() < 4)) {
            tip = "";
        }
        if (!TextUtils.isEmpty(tip)) {
            getView().showError(tip);
            updatePageState(pageNum, 0);
            return;
        }

        // The keyword fields are tried in a fixed priority order, so if several are set only the
        // first one reaches the server. With none set, the search stops with an error, clears the
        // list on page 1 and ends loading.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(stockSearch.mobile)) {
            params.put("mobile", stockSearch.mobile);
        } else if (!StringUtils.isEmpty(stockSearch.ticket_no)) {
            params.put("ticket_no", stockSearch.ticket_no);
        } else if (!StringUtils.isEmpty(stockSearch.send_no)) {
            params.put("send_no", stockSearch.send_no);
        } else if (!StringUtils.isEmpty(stockSearch.search_key)) {
            params.put("search_key", stockSearch.search_key);
        } else if (!StringUtils.isEmpty(stockSearch.mobile_four)) {
            params.put("mobile_four", stockSearch.mobile_four);
        } else if (!StringUtils.isEmpty(stockSearch.ticket_four)) {
            params.put("ticket_four", stockSearch.ticket_four);
        } else if (!StringUtils.isEmpty(stockSearch.send_no_like)) {
            params.put("send_no_like", stockSearch.send_no_like);
        } else {
            if (StringUtils.isEmpty(stockSearch.name)) {
                getView().showError("");
                if (pageNum == 1) {
                    clearStockList();
                }
                updatePageState(pageNum, 0);
                return;
            }
            params.put("name", stockSearch.name);
        }
        // The query is recorded in history under the checked tab before the request is sent, so
        // rejected requests are recorded too, but text that failed validation is not.
        SearchHistoryUtil.addQuery(Enums.QueryType.typeOf(gridIndex), keyword);
        HttpRequest.removeCache("newstage/getAll");
        // The blocking dialog appears only for isEdit calls made while the refresh layout is idle.
        // Pull-to-refresh and load-more already show their own indicators.
        if (isEdit && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updatePageState(pageNum, -1);
                    if (pageNum == 1) {
                        clearStockList();
                    }
                    updateEmptyView();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("");
                    } else {
                        getView().showError(message);
                    }
                    updatePageState(pageNum, -1);
                    if (pageNum == 1) {
                        clearStockList();
                    }
                    updateEmptyView();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                // Any response clears isChange, even an unsuccessful one, so the next load-more
                // asks for page + 1 again.
                stockSearch.isChange = false;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        updatePageState(pageNum, -1);
                    } else {
                        // Page 1 copies the whole result into the shared list object the adapter
                        // holds. Later pages append to it.
                        if (pageNum == 1) {
                            stockResult.copyResult(result.getData());
                            List<PostStage> listItem = result.getData().getList();
                            if (listItem != null && listItem.size() > 0) {
                                getView().resetViews();
                                getView().getLogoView().setSelected(false);
                                getView().getPriceView().setText("");
                                getView().getLogoView().setVisibility(View.VISIBLE);
                                getView().getActionLayout().setVisibility(View.VISIBLE);
                            } else {
                                getView().showError("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                                getView().showDefault();
                                getView().getActionLayout().setVisibility(View.GONE);
                            }
                        } else {
                            stockResult.addResult(result.getData());
                        }
                        stockAdapter.notifyDataSetChanged();
                        updatePageState(pageNum, result.getData().getTotal());
                        // The page counter moves only when rows arrived, so an empty later page
                        // leaves the next load-more asking for the same page.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            page = pageNum;
                        }
                    }
                } else {
                    updatePageState(pageNum, -1);
                    if (pageNum == 1) {
                        clearStockList();
                    }
                }
                updateEmptyView();
                // The tips area is shown and the editor collapsed whenever the list ends up empty.
                // This repeats updateEmptyView's visibility choice using the list itself rather
                // than the adapter count.
                boolean hasData = !stockResult.getList().isEmpty();
                getView().getScrollView().setVisibility(hasData ? View.GONE : View.VISIBLE);
                if (!hasData) {
                    getView().collapseEditor();
                }
            }

            @Override
            public HttpStockManageResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create()
                            .fromJson(json, new TypeToken<HttpStockManageResult>() {
                            }.getType());
                }
                return null;
            }
        };
        // search_end_time is sent on every page, but searchEndTime is refreshed only on page 1, so
        // pages stay consistent with the first one.
        params.put("search_end_time", searchEndTime);
        params.put("page", pageNum);
        params.put("num", pageSize);
        params.put("status", stockSearch.status);
        if (outTimeMode) {
            params.put("out_date_type", stockSearch.out_date_type);
        } else {
            params.put("date_type", stockSearch.date_type);
            if (isNumberQuery(gridIndex)) {
                AppSettings.isLastFourAutoSearch();
                int date_type = stockSearch.date_type;
            }
        }
        // Custom ranges are sent under different keys for in and out mode. Both read the start and
        // end stored by stockSearch.setTime in applyFilterState.
        if (stockSearch.date_type == 7 && !outTimeMode) {
            params.put("time_star", stockSearch.getStartTime());
            params.put("time_end", stockSearch.getEndTime());
        }
        if (stockSearch.out_date_type == 7 && outTimeMode) {
            params.put("out_time_star", stockSearch.getStartTime());
            params.put("out_time_end", stockSearch.getEndTime());
        }
        if (!StringUtils.isEmpty(stockSearch.getEid()) && !StringUtils.isEqual("-1", stockSearch.getEid())) {
            params.put("eid", stockSearch.getEid());
        }
        // zid "0", the all-accounts entry from fillAccountList, is not sent.
        if (!StringUtils.isEqual("0", stockSearch.getZid())) {
            params.put("zid", stockSearch.getZid());
        }
        params.put("is_third", stockSearch.getIs_third());
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("newstage/getAll")
                .addParams(params)
                .post()
                .setRequestId("newstage/getAll")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Only numbers that PhoneUtils accepts as mobile get the call dialog; others show an error.
     * Confirming starts ACTION_CALL, which dials at once and needs CALL_PHONE, and
     * onItemChildClick requests that permission before calling here.
     */
    public void callCustomer(final int position) {

        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }

        String phone = stockResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(phone)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        final PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + phone);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the camera for a row that is in range and has a yid, remembering the row as
     * pendingStage. Auto-out photos always use the 201 suffix and request code 165. Plain photos
     * use the 201 suffix for large image types and 101 otherwise, with request code 164. Invalid
     * input only writes a log line.
     */
    public void takePhoto(final int position, final boolean isAutoPullPhoto) {

        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position
                && !StringUtils.isEmpty(stockResult.getList().get(position).getYid())) {
            String yid = stockResult.getList().get(position).getYid();
            currentYid = yid;
            String type = stockResult.getList().get(position).getType();
            setPendingStage(stockResult.getList().get(position));
            String pictureName;
            if (isAutoPullPhoto) {
                pictureName = ImgUploadUtil.withSuffix201(yid);
                CameraUtils2.takePicture(getView().getActivity(), pictureName, 165);
            } else {
                if (ImgUploadUtil.isLargeImageType(type)) {
                    pictureName = ImgUploadUtil.withSuffix201(yid);
                } else {
                    pictureName = ImgUploadUtil.withSuffix101(yid);
                }
                CameraUtils2.takePicture(getView().getActivity(), pictureName, 164);
            }
            Logger.log("" + currentYid + ";autoPull:" + isAutoPullPhoto + ";pictureName:" + pictureName);
        } else {
            Logger.log("\u53c2\u6570\u5f02\u5e38\u65e0\u6cd5\u53bb\u62cd\u7167");
        }
    }

    /**
     * Resolves the row's picture to a URL or a local path and shows it in a single reused preview
     * dialog. An empty path shows nothing. A local path whose file is missing still opens the
     * dialog, but without a new image.
     */
    private void showImagePreview(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage stage = stockResult.getList().get(position);
        String path = ImgUploadUtil.resolvePicturePath(getView().getActivity(), stage.getUrl(), stage.getYid(), stage.getType());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!imagePreviewDialog.isShowing()) {
            imagePreviewDialog.show();
        }
        if (!ImgUploadUtil.isLocalPath(path)) {
            imagePreviewDialog.showImageUrl(path);
        } else {
            File file = new File(path);
            if (file.exists()) {
                imagePreviewDialog.showLocalImage(file);
            }
        }
    }

    /**
     * Collects the selected rows whose mtype is not 1 and serialises them with Gson. Fields for
     * which ParamFilter.isNotReservedField returns true are skipped, and fields without a name are
     * always skipped. The JSON is handed over through the ParamFilter singleton rather than the
     * Intent, and SendReminderActivity is opened for result 16.
     */
    public void sendReminder() {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> slessList = new ArrayList<>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn() && stockResult.getList().get(i).getMtype() != 1) {
                slessList.add(stockResult.getList().get(i));
            }
        }
        if (slessList.size() < 1) {
            getView().showError("请先选择需要发送的内容");
            return;
        }

        // 对参数进行过滤
        String json = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f != null && f.getName() != null) {
                    return ParamFilter.isNotReservedField(f.getName());
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(slessList);

        Intent i = new Intent(getView().getActivity(), SendReminderActivity.class);
        ParamFilter.getInstance().setText(json);
        getView().getActivity().startActivityForResult(i, 16);
    }

    /**
     * 0 clears every row's selection and any other value selects all rows. The bottom label then
     * shows either nothing or the full row count.
     */
    public void setAllPitchOn(int pitchOn) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            return;
        }
        for (PostStage stage : stockResult.getList()) {
            if (pitchOn == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        stockAdapter.notifyDataSetChanged();
        final TextView priceView = getView().getPriceView();
        final TextView titleView = getView().getTitleView();
        if (pitchOn == 0) {
            priceView.setText("");
            titleView.setVisibility(View.GONE);
            getView().getLogoView().setSelected(false);
        } else {
            getView().getLogoView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            priceView.setText("" + stockResult.getList().size() + ")");
        }
    }

    /**
     * Despite its name, this moves the tab check: pitchOn is a full-list tab index. It is first
     * mapped to a shown position for setFilterChecked, which also rebuilds the date lists, and
     * then the full list's flags are set by position.
     */
    private void setAllPitchOnInternal(int pitchOn) {
        setFilterChecked(indexInFilteredItems(pitchOn));
        for (int i = 0; i < allGridItems.size(); i++) {
            if (i == pitchOn) {
                allGridItems.get(i).setCheck(true);
            } else {
                allGridItems.get(i).setCheck(false);
            }
        }
    }

    /**
     * Refreshes the list only when rows and the adapter exist; an empty list is left untouched.
     */
    public void notifyStockChanged() {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= 0 || stockAdapter == null) {
            return;
        }
        stockAdapter.notifyDataSetChanged();
    }

    public PostStage getPendingStage() {
        return pendingStage;
    }

    public void setPendingStage(PostStage pendingStage) {
        this.pendingStage = pendingStage;
    }

    /**
     * Does nothing while a remarks dialog is already showing. Otherwise it opens a new one with
     * the row's yid, current remark and position, which removePull later uses to update that row
     * and close the dialog.
     */
    public void showRemarksDialog(int pos) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= pos) {
            return;
        }
        Dialog dialog = remarksDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
        remarksDialog.showRemarks(stockResult.getList().get(pos).getYid(), stockResult.getList().get(pos).getRemark(), pos);
    }

    /**
     * Opens the detail screen with the row's mobile, create_time and yid. While the remarks dialog
     * is showing, taps are ignored so the two screens do not overlap.
     */
    public void openStockDetail(int pos, int type) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= pos) {
            return;
        }

        Dialog dialog = remarksDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        String title = type == 1 ? "" : "";
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("mobile", stockResult.getList().get(pos).getMobile());
        intent.putExtra("create_time", stockResult.getList().get(pos).getCreate_time());
        intent.putExtra("", stockResult.getList().get(pos).getYid());
        getView().getActivity().startActivity(intent);
    }

    /**
     * Uses only the first stage in the list. Overdue rows for status 2 or 3 get the copy-link
     * dialog. If the row's eid is in reasonList, the reused reason dialog opens at that entry, and
     * the chosen reason is sent with the status. Otherwise the status change goes through
     * editStage.
     */
    private void showReasonDialog(Context context, List<PostStage> stageList, int status) {
        boolean isShowDialog = false;
        final PostStage stage = stageList.get(0);
        if (stage == null || reasonList == null) {
            return;
        }
        if (status == 2 || status == 3) {
            if (stage.getOverTime()) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                return;
            }
        }
        for (int i = 0; i < reasonList.size(); i++) {
            if (reasonList.get(i).getEid().equals(stage.getEid())) {
                if (reasonDialog == null) {
                    reasonDialog = new NewReasonListDialog(context);
                }
                // Data is set only when the dialog is not already showing, but the listener is
                // replaced on every call, so a visible dialog reports to the latest stage.
                if (!reasonDialog.isShowing()) {
                    reasonDialog.setReasonData(reasonList, i);
                    reasonDialog.show();
                }
                reasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                    @Override
                    public void onReasonSelected(String reason, String detail) {
                        reasonDialog.dismiss();
                        editStageWithReason(stage, status, reason);
                    }
                });
                isShowDialog = true;
                break;
            }
        }
        if (!isShowDialog) {
            editStage(stage, status);
        }
    }

    /**
     * Reads every stored express row, since the "1=1" condition matches all, and skips null rows
     * and rows with an empty eid. Null is returned only when the query itself gives null; an empty
     * table gives an empty list.
     */
    private List<PostExpress> loadExpressesFromDb() {
        List<PostExpressLitepal> list = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (list != null) {
            List<PostExpress> postExpressList = new ArrayList<>();
            for (PostExpressLitepal postExpressLitepal : list) {
                if (postExpressLitepal == null || StringUtils.isEmpty(postExpressLitepal.getEid())) {
                    continue;
                }
                PostExpress postExpress = new PostExpress(postExpressLitepal.getEid(), postExpressLitepal.getName());
                postExpressList.add(postExpress);
            }
            return postExpressList;
        }
        return null;
    }

    /**
     * Routes a tap on a row's child view by view id. The position is checked against the adapter's
     * data first. Camera actions need three passes in a row: PermissionChecker, the CAMERA runtime
     * permission and CameraAccess. Denial at any step leaves the camera closed.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || adapter.getData().size() <= position) {
            return;
        }
        PostStage item = stockAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_camera:
            case R.id.ll_image:
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                PermissionHelper.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                    @Override
                    public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                        app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
                    }

                    @Override
                    public void onGranted() {
                        CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                            if (granted && allowed) {
                                takePhoto(position, false);
                            }
                        });
                    }
                });
                break;
            case R.id.iv_check:
                openCustomerModify(position);
                break;
            // A null row at this position goes down the camera path. Otherwise the row's picture
            // is previewed.
            case R.id.iv_image:
                if (item == null) {
                    if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                        return;
                    }
                    PermissionHelper.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                        @Override
                        public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                            app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
                        }

                        @Override
                        public void onGranted() {
                            CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                                if (granted && allowed) {
                                    takePhoto(position, false);
                                }
                            });
                        }
                    });
                    break;
                }
                showImagePreview(position);
                break;
            // The row is passed to the detail screen as a Parcelable, together with the current
            // photo-out switch; its result arrives under request code 16.
            case R.id.ll_content: {
                Intent intent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                intent.putExtra("item", (Parcelable) item);
                UserInfoLitepal info = userInfo;
                intent.putExtra("is_auto_pull", info != null && "1".equals(info.photoPull_switch));
                getView().getActivity().startActivityForResult(intent, 16);
                break;
            }
            case R.id.ll_groupName:
                startCustomerModify(position);
                break;
            case R.id.ll_phone:
                if (item == null) {
                    return;
                }
                AppActionUtils.copyTextWithMessage(getView().getActivity(), item.getMobile(), "");
                break;
            case R.id.ll_phone_call:
                PermissionHelper.requestPermissions(getView().getActivity(), new String[]{"android.permission.CALL_PHONE"}, new PermissionResultListener() {
                    @Override
                    public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                        app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
                    }

                    @Override
                    public void onGranted() {
                        callCustomer(position);
                    }
                });
                break;
            // A tag on the tapped view selects preview; without one, the camera path runs.
            case R.id.ll_stock_pic:
                if (view.getTag() != null) {
                    showImagePreview(position);
                    break;
                }
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                PermissionHelper.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                    @Override
                    public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                        app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
                    }

                    @Override
                    public void onGranted() {
                        CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                            if (granted && allowed) {
                                takePhoto(position, false);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_camera:
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                PermissionHelper.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                    @Override
                    public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                        app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
                    }

                    @Override
                    public void onGranted() {
                        // The button's current text picks one of three flows: a plain photo, a
                        // photo that also marks the row out (takePhoto with isAutoPullPhoto true),
                        // and a retake. Text matching none of them does nothing.
                        String text = ((TextView) view).getText().toString();
                        switch (text) {
                            case "\u62cd\u7167":
                                // The first plain photo shows a one-time tip. Both of its buttons
                                // set the reminder flag so it is not shown again, but confirm
                                // opens the settings screen instead of the camera, so the photo is
                                // taken on a later tap.
                                if (AppSettings.isOutStockPhotoNotMind()) {
                                    CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                                        if (granted && allowed) {
                                            takePhoto(position, false);
                                        }
                                    });
                                    break;
                                }
                                new TipDialog(getView().getActivity(), "",
                                        "\u6b64\u529f\u80fd\u4ec5\u4e3a\u62cd\u7167\u7559\u5b58\uff0c\u82e5\u60f3\u62cd\u7167\u540e\u81ea\u52a8\u51fa\u5e93\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u62cd\u7167\u51fa\u5e93\u529f\u80fd\u3002",
                                        "", "").showDialog(new TipDialog.OnTipClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppSettings.setOutStockPhotoNotMind(true);
                                        if (getView() != null && getView().getActivity() != null
                                                && !getView().getActivity().isFinishing()) {
                                            getView().getActivity().startActivity(new Intent(getView().getActivity(),
                                                    SendSettingActivity.class));
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        AppSettings.setOutStockPhotoNotMind(true);
                                    }
                                });
                                break;
                            case "\u62cd\u7167\u51fa\u5e93":
                                // The first auto-out photo also shows a tip. Confirm stores the
                                // reminder flag and opens the camera, while cancel stores nothing,
                                // so the tip returns on the next tap.
                                if (AppSettings.isOutStockAutoNotMind()) {
                                    CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                                        if (granted && allowed) {
                                            takePhoto(position, true);
                                        }
                                    });
                                    break;
                                }
                                new TipDialog(getView().getActivity(), "",
                                        "\u6b64\u529f\u80fd\u62cd\u7167\u540e\u5373\u51fa\u5e93\uff0c\u82e5\u60f3\u91cd\u65b0\u62cd\u6444\u56fe\u7247\uff0c\u8bf7\u5728\u5e93\u5b58\u8be6\u60c5\u4e2d\u91cd\u65b0\u62cd\u7167\u3002",
                                        "", "").showDialog(new TipDialog.OnTipClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppSettings.setOutStockAutoNotMind(true);
                                        Activity activity = getView().getActivity();
                                        CameraAccess.request(activity, 1, (granted, allowed, message) -> {
                                            if (granted && allowed) {
                                                takePhoto(position, true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                break;
                            case "\u91cd\u65b0\u62cd\u7167":
                                CameraAccess.request(getView().getActivity(), 1, (granted, allowed, message) -> {
                                    if (granted && allowed) {
                                        takePhoto(position, false);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_stock_state:
                onStockStateClick(position);
                break;
            case R.id.tv_ticketNo:
                if (item == null) {
                    return;
                }
                AppActionUtils.copyTextWithMessage(getView().getActivity(), item.getTicket_no(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the user settings on every resume so that a photo-out switch changed on another
     * screen takes effect, and passes it to the adapter as reshoot mode. The adapter must exist,
     * so init has to have run.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserInfoLitepal litepal = LitePal.findFirst(UserInfoLitepal.class);
        userInfo = litepal;
        boolean autoPull = litepal != null && "1".equals(litepal.photoPull_switch);
        stockAdapter.setReshootMode(autoPull);
    }

    /**
     * Type "1" rows are sent as status 2. Type "2" rows are sent as status 4 after a confirm
     * dialog, and other types open the status dialog. The confirm handler checks the position
     * again because the list can change while the dialog is open.
     */
    private void onStockStateClick(int position) {
        String type = stockResult.getList().get(position).getType();
        String mobile = stockResult.getList().get(position).getMobile();
        if (type.equals("1")) {
            int sameMobileCount = 0;
            for (PostStage stage : stockResult.getList()) {
                if (stage.getMobile().equals(mobile) && stage.getType().equals("1")) {
                    sameMobileCount++;
                }
            }
            // When a last-four search finds several type "1" rows with the same unmasked mobile
            // and the auto-search setting is on, the criteria switch to the full mobile. The
            // length filter is widened to 11 so setText is not cut to 4 characters, then narrowed
            // back; existing text stays as it is. The refresh after editStage then reads 11
            // characters on tab 0 and searches by full mobile.
            if (!StringUtils.isEmpty(stockSearch.getMobile_four()) && sameMobileCount > 1 && !mobile.contains("*") && AppSettings.isLastFourAutoSearch()) {
                stockSearch.setMobile(mobile);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                getView().getInputEdit().setText(mobile);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                getView().showError("\u8be5\u624b\u673a\u53f7\u8fd8\u6709\u5176\u4ed6\u672a\u53d6\u4ef6\uff0c\u8bf7\u505a\u5904\u7406");
            }
            editStage(stockResult.getList().get(position), 2);
        } else if (type.equals("2")) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showPlainMessage("", "\u662f\u5426\u66f4\u6539\u4e3a\"\u5f85\u51fa\u5e93\"\u72b6\u6001", "",
                    "", new MessageDialog.ConfirmListener() {

                        @Override
                        public void onConfirm(Object data) {
                            if (stockResult.getList().size() > position) {
                                editStage(stockResult.getList().get(position), 4);
                            }
                        }
                    }, null, null);
        } else {
            showPullStatusDialog(position);
        }
    }

    /**
     * 出库状态弹框
     *
     * @param pos 条目下标
     */
    public void showPullStatusDialog(int pos) {
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int nativePos, int status) {
                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0 || stockResult.getList().size() <= nativePos) {
                    return;
                }
                if (status == 6) { //扫描
                    Intent intent = AppSettings.isOutStockOld() ? new Intent(getView().getActivity(), OutStockScanActivity.class) :
                            new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    getView().getActivity().startActivity(intent);
                } else {
                    editStage(stockResult.getList().get(nativePos), status);
                }
            }
        });
        int status1 = stockSearch.status;
        int oldStatus = -1;
        if (pos >= 0) {
            if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > pos) {
                if (PhoneUtils.isNumeric(stockResult.getList().get(pos).getType())) {
                    oldStatus = Integer.valueOf(stockResult.getList().get(pos).getType());
                    if (oldStatus != 1) {
                        status1 = oldStatus;
                    }
                }
            }
        }
        dialog.showWithStatus(oldStatus, pos, status1);
    }

    /**
     * 显示发件记录筛选弹窗
     */
    public void showSendRecordPopup(View view) {
        float itemSpaceDp = 5.0F;
        int itemSpace = DensityUtils.dp2px(getView().getActivity(), itemSpaceDp);
        SpaceDecoration itemDecoration = new SpaceDecoration(itemSpace);
        if (sendRecordPopup == null) {
            View inflate = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView gridView = inflate.findViewById(R.id.rv_send_record_list);
            View maskView = inflate.findViewById(R.id.maskView);
            gridView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            sendRecordAdapter = new FilterSendRecordAdapter(shownGridItems);
            gridView.setAdapter(sendRecordAdapter);
            gridView.addItemDecoration(itemDecoration);
            sendRecordAdapter.setOnItemClickListener((adapter, view1, position) -> onGridItemClick(adapter, view1, position));
            maskView.setOnClickListener(v -> dismissSendRecord(v));
            sendRecordPopup = new PopupWindow(inflate, -1, -2, true);
            ColorDrawable dw = new ColorDrawable(0); // 透明背景
            sendRecordPopup.setBackgroundDrawable(dw);
            sendRecordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        sendRecordPopup.showAsDropDown(view);
        rotateArrow(true);
    }

    /**
     * The position is a shown-list position. setFilterChecked uses it directly, while
     * saveMonthIndex gets the matching full-list index, since the saved index and the hint work on
     * allGridItems.
     */
    private void onGridItemClick(final BaseQuickAdapter adapter, View view, int position) {
        setFilterChecked(position);
        saveMonthIndex(indexInGridItems(position), false);
        sendRecordPopup.dismiss();
    }

    /**
     * Returns the number of tabs minus two, taken from the full list for 0 and the shown list
     * otherwise. Before the lists exist it returns fixed 6 or 5, which matches lists of 8 or 7
     * tabs.
     */
    public int gridOffset(int gridOffset) {
        int offset;
        if (gridOffset == 0) {
            if (allGridItems == null) {
                return 6;
            }
            offset = allGridItems.size();
        } else {
            if (shownGridItems == null) {
                return 5;
            }
            offset = shownGridItems.size();
        }
        return offset - 2;
    }

    /**
     * Toggles the row's selection and recounts all rows. No selection clears the label and hides
     * the title. When every row is selected, the count is shown and the select-all logo is set; a
     * partial selection shows the count with the logo cleared.
     */
    private void openCustomerModify(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        stockResult.getList().get(position).setPitchOn(!stockResult.getList().get(position).isPitchOn());
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        getView().getActionLayout().setVisibility(View.VISIBLE);
        stockAdapter.notifyItemChanged(position);
        int pitchCount = 0;
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                pitchCount++;
            }
        }
        final TextView priceView = getView().getPriceView();
        final TextView titleView = getView().getTitleView();
        final ImageView logoView = getView().getLogoView();
        if (pitchCount == 0) {
            priceView.setText("");
            logoView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (pitchCount == stockResult.getList().size()) {
            priceView.setText("" + stockResult.getList().size() + ")");
            logoView.setSelected(true);
        } else {
            priceView.setText("" + pitchCount + ")");
            logoView.setSelected(false);
        }
    }

    /**
     * Opens customer editing only for numbers that PhoneUtils accepts as mobile or landline. Role
     * fields are passed only when present, and the nickname and group name only with their ids.
     * "notify" and "pos" go with request code 23 so the result can be matched to this row.
     */
    public void startCustomerModify(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage item = stockAdapter.getItem(position);
        if (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isLandline(item.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", item.getMobile());
        if (item.getRole() != null) {
            if (!StringUtils.isEmpty(item.getRole().getCid())) {
                intent.putExtra("", item.getRole().getCid());
                if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getGid())) {
                intent.putExtra("", item.getRole().getGid());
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
        getView().getActivity().startActivityForResult(intent, 23);
    }

    public boolean checkDateRangeInternal(String startDate, String endDate) {
        return checkDateRange(startDate, endDate);
    }

    /**
     * Checks exactly the status entries equal to the given status, then runs applyFilterState, so
     * every call also starts a page-1 search.
     */
    public void setStatusFilter(int status) {
        stockSearch.setStatus(status);
        for (int i = 0; i < statusList.size(); i++) {
            TimeList item = statusList.get(i);
            item.setCheck(item.getStatus() == status);
        }
        applyFilterState();
    }

    /**
     * Stores the text in the criteria field for the given tab. Tab 0 text longer than 4 characters
     * is treated as a full mobile: "1381" fills mobile_four, but "13812" fills mobile. Unknown
     * tabs fall back to mobile_four.
     */
    public void setSearchKeyword(String text, int gridIndex) {
        boolean isSearchMode = text.length() > 4 && 0 == gridIndex;
        if (isSearchMode) {
            stockSearch.setMobile(text);
            return;
        }

        switch (gridIndex) {
            case 0:
                stockSearch.setMobile_four(text);
                break;

            case 1:
                stockSearch.setSend_no(text);
                break;

            case 2:
                stockSearch.setSend_no_like(text);
                break;
            case 3:
                stockSearch.setSearch_key(text);
                break;
            case 4:
                stockSearch.setMobile(text);
                break;

            case 5:
                stockSearch.setTicket_four(text);
                break;
            case 6:
                stockSearch.setTicket_no(text);
                break;
            case 7:
                stockSearch.setName(text);
                break;
            default:
                stockSearch.setMobile_four(text);

        }
    }

    /**
     * Shows the tab's title, empties that tab's keyword field, sets the input hint and maximum
     * length, and clears the results. The prompt is spoken once per tab change, and only when the
     * view reports agreement, the camera helper exists and the prompt is not empty. A detached
     * view returns at once.
     */
    public void applyGridHint(int selectIndex) {
        if (getView() == null) {
            return;
        }
        String tts = null;
        getView().getNoticeView().setText(allGridItems.get(selectIndex).getTitle());

        setSearchKeyword("", selectIndex);

        switch (selectIndex) {

            case 0:
                // Displays narrower than 1400 px get the tab-0 hint at 12 sp so it fits. Tabs 2
                // and 3 always use the 12 sp span.
                if (DensityUtils.getDisplayWidth(getView().getActivity()) < 1400) {
                    SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u540e\u56db\u4f4d");
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getView().getInputEdit().setHint(ss);
                } else {
                    getView().getInputEdit().setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u540e\u56db\u4f4d");
                }

                // Length caps pair with searchStock's minimums: tab 0 and tab 5 accept exactly 4
                // characters, and tab 4 exactly 11. The default branch leaves the previous tab's
                // filter in place.
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                tts = "\u641c\u7d22\u6a21\u5f0f\u4e3a\u624b\u673a\u540e\u56db\u4f4d\uff0c\u8bf7\u8f93\u51654\u4f4d\u6570\u5b57\u3002";
                break;
            case 1:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                tts = "\u641c\u7d22\u6a21\u5f0f\u4e3a\u8d27\u53f7\uff0c\u8bf7\u8f93\u5165\u6709\u6548\u8d27\u53f7\u3002";
                break;
            case 2: {
                SpannableString ss = new SpannableString("");
                ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(ss);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                tts = "\u641c\u7d22\u65b9\u5f0f\u4e3a\u6a21\u7cca\u8d27\u53f7\u67e5\u8be2\uff0c\u8bf7\u8f93\u5165\u4efb\u610f\u4e00\u4f4d\u8d27\u53f7\u641c\u7d22\u3002";
                break;
            }
            case 3: {
                SpannableString ss4 = new SpannableString("\u8bf7\u8f93\u5165\u4efb\u610f\u4e09\u4f4d\u624b\u673a\u53f7\u6216\u5355\u53f7");
                ss4.setSpan(new AbsoluteSizeSpan(12, true), 0, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(ss4);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                tts = "\u641c\u7d22\u65b9\u5f0f\u4e3a\u6a21\u7cca\u67e5\u8be2\uff0c\u8bf7\u8f93\u5165\u8fde\u7eed\u76843\u4f4d\u6570\u5b57\u3002";
                break;
            }
            case 4:
                getView().getInputEdit().setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                tts = "\u641c\u7d22\u6a21\u5f0f\u4e3a\u624b\u673a\u53f7\uff0c\u8bf7\u8f93\u516511\u4f4d\u6570\u5b57\u3002";
                break;
            case 5:
                getView().getInputEdit().setHint("\u8bf7\u8f93\u5165\u5355\u53f7\u540e\u56db\u4f4d");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                tts = "";
                break;
            case 6:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                tts = "";
                break;
            case 7:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                tts = "";
                break;
            default:
                getView().getInputEdit().setHint("");
        }

        clearStockList();

        if (getView().isAgreed() && lastSpokenIndex != selectIndex && cameraHelper != null && !TextUtils.isEmpty(tts)) {
            cameraHelper.speak(tts);
            lastSpokenIndex = selectIndex;
        }

    }

    /**
     * Rebuilds the shown tabs from the full list in order. Entries whose title equals the compared
     * literal are kept only when isOut is true. The tab grid popup and the label layout are then
     * refreshed for the checked tab.
     */
    private void refreshGridItems(boolean isOut) {
        shownGridItems.clear();

        for (GridBean gridBean : allGridItems) {
            if ("".equals(gridBean.getTitle())) {
                if (isOut) {
                    shownGridItems.add(gridBean);
                }

            } else {
                shownGridItems.add(gridBean);
            }

        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        layoutGridTabs(getCheckedGridIndex());
    }

    /**
     * Returns the first checked tab in the full list, or 0 when none is checked, so callers always
     * get a usable index.
     */
    public int getCheckedGridIndex() {
        for (int i = 0; i < allGridItems.size(); i++) {
            if (allGridItems.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 批量修改状态
     */
    public void showBatchStatusDialog() {
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int pos, int status) {
                if (status == 6) {
                    Intent intent = AppSettings.isOutStockOld() ? new Intent(getView().getActivity(), OutStockScanActivity.class) :
                            new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    getView().getActivity().startActivityForResult(intent, 16);
                    return;
                }
                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0
                        || stockResult.getList().size() <= pos) {
                    return;
                }
                int pitchCount = 0;
                for (PostStage postStage : stockResult.getList()) {
                    if (postStage.isPitchOn()) {
                        pitchCount++;
                    }
                }
                if (pitchCount == 0) {
                    getView().showError("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u6807\u8bb0\u7684\u51fa\u5e93\u4ef6");
                    return;
                }
                if (pos == -1 || (pos < stockResult.getList().size() && pos >= 0)) {
                    StringBuilder sb = new StringBuilder();
                    if (pos == -1) {
                        List<PostStage> postStages = new ArrayList<>();
                        int selectCount = 0;
                        boolean isHasReason = false;
                        for (PostStage stage : stockResult.getList()) {
                            if (stage.isPitchOn()) {
                                selectCount++;
                                sb.append(stage.getYid() + "|" + stage.getCreate_time() + ",");

                                for (ExpressNewResonEntity.ListBean postExpress : reasonList) {
                                    if (!TextUtils.isEmpty(postExpress.getEid()) && postExpress.getEid().equals(stage.getEid())) {
                                        postStages.add(stage);
                                        isHasReason = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (selectCount > 1 && isHasReason && status == 3) {
                            final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            messageDialog.showPlainMessage("",
                                    "\u5df2\u5f00\u901a\u5f85\u7b7e\u6536\u529f\u80fd\u7684\u8bb0\u5f55\u6682\u4e0d\u652f\u6301\u6279\u91cf\u9000\u4ef6,\u8bf7\u5c06\u5df2\u5f00\u901a\u5f85\u7b7e\u6536\u7684\u8bb0\u5f55\u9010\u4e2a\u9000\u4ef6",
                                    "", "", new MessageDialog.ConfirmListener() {

                                        @Override
                                        public void onConfirm(Object data) {
                                            messageDialog.dismiss();
                                        }
                                    }, null, null);
                        } else if (selectCount == 1 && isHasReason && status == 3) {
                            showReasonDialog(getView().getActivity(), postStages, status);
                        } else {
                            // Drops the trailing comma. For example, two selected rows give
                            // "a|t1,b|t2," and the joined list sent is "a|t1,b|t2".
                            String errMsg = TextUtils.isEmpty(sb.toString()) || sb.lastIndexOf(",") + 1 != sb.length() ? sb.toString() : sb.deleteCharAt(sb.lastIndexOf(",")).toString();
                            submitStageEdit(stockResult.getList(), errMsg, status);
                        }
                    }
                }
            }
        });
        dialog.showWithStatus(-1, -1, stockSearch.status);
    }

    /**
     * 筛选弹窗
     */
    public void showFilterPopup2(View view, int type) {
        float itemSpaceDp = 8.0F;
        int itemSpace = DensityUtils.dp2px(getView().getActivity(), itemSpaceDp);
        SpaceDecoration itemDecoration = new SpaceDecoration(itemSpace);
        if (filterPopup == null) {
            View inflate = View.inflate(getView().getActivity(), R.layout.filter_stock_manage_fast, null);
            View maskView = inflate.findViewById(R.id.maskView);
            LinearLayout layoutTime = inflate.findViewById(R.id.ll_filter_time);
            LinearLayout layoutAccount = inflate.findViewById(R.id.ll_filter_account);
            LinearLayout layoutType = inflate.findViewById(R.id.ll_filter_express);
            timeContentLayout = inflate.findViewById(R.id.ll_filter_content_time);
            otherContentLayout = inflate.findViewById(R.id.ll_other);
            RecyclerView rv_data_time = timeContentLayout.findViewById(R.id.rv_data_time);
            RecyclerView rv_data_out_time = timeContentLayout.findViewById(R.id.rv_data_out_time);
            outTimeLayout = timeContentLayout.findViewById(R.id.ll_out_time);
            rv_data_time.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rv_data_time.addItemDecoration(itemDecoration);
            inTimeAdapter = new DataTypeAdapter(inTimeList);
            rv_data_time.setAdapter(inTimeAdapter);

            rv_data_out_time.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rv_data_out_time.addItemDecoration(itemDecoration);
            outTimeAdapter = new DataTypeAdapter(outTimeList);
            rv_data_out_time.setAdapter(outTimeAdapter);

            inTimeAdapter.setOnItemClickListener((adapter, view1, position) -> onInTimeItemClick(adapter, view1, position));
            outTimeAdapter.setOnItemClickListener((adapter, view1, position) -> onOutTimeItemClick(adapter, view1, position));


            otherRecyclerView = otherContentLayout.findViewById(R.id.rv_data_other);
            otherRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecyclerView.addItemDecoration(itemDecoration);

            expressAdapter = new ExpressTypeAdapter(expressList);
            accountAdapter = new AccountAdapter(accountList);
            expressAdapter.setOnItemClickListener((adapter, view1, position) -> onExpressItemClick(adapter, view1, position));
            accountAdapter.setOnItemClickListener((adapter, view1, position) -> onAccountItemClick(adapter, view1, position));
            maskView.setOnClickListener(v -> dismissFilter(v));
            layoutTime.setOnClickListener(v -> onInTimeFilterClick(layoutType, layoutAccount, v));
            layoutType.setOnClickListener(v -> onExpressFilterClick(layoutTime, layoutAccount, v));
            layoutAccount.setOnClickListener(v -> onAccountFilterClick(layoutTime, layoutType, v));
            inflate.findViewById(R.id.btn_filter_send_record).setOnClickListener(v -> onSendRecordClick(v));
            filterPopup = new PopupWindow(inflate, -1, -2, true);
            ColorDrawable dw = new ColorDrawable(0); // 透明背景
            filterPopup.setBackgroundDrawable(dw);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        switchFilterTab(type, true);

        if (setting.getAccountType() != 1) {
            filterPopup.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }

        filterPopup.showAsDropDown(view);
    }

    /**
     * 旋转图标
     *
     * @param isGoUp
     */
    public void rotateArrow(boolean isGoUp) {
        if (getView() == null) {
            return;
        }
        ImageView imgView = getView().getCloseIcon();
        RotateAnimation rotateAnimation;
        if (isGoUp) {
            rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setFillAfter(true);//动画终止时停留在最后一帧
        rotateAnimation.setDuration(300);
        //启动动画
        imgView.startAnimation(rotateAnimation);
    }

    /**
     * Fetches sub-accounts from stage/subList. A success without a sub-list keeps the previous
     * one. fillAccountList then always rebuilds the account filter list, and failures only show
     * the message.
     */
    public void loadSubAccountList() {

        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                    return;
                }

                if (result.getData() != null && result.getData().getSubList() != null) {
                    subAccountList = result.getData().getSubList();
                }
                fillAccountList();
            }

            @Override
            public HttpStockManageResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create()
                            .fromJson(json, new TypeToken<HttpStockManageResult>() {
                            }.getType());
                }
                return null;
            }
        };
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("stage/subList")
                .post()
                .setRequestId("stage/subList")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Refills accountList in place, with an "all" entry of zid "0" checked first, followed by any
     * fetched sub-accounts. The in-place refill keeps accountAdapter's list valid.
     */
    private void fillAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }
        AccountList item = new AccountList();
        item.setCheck(true);
        item.setNickname("");
        item.setShow_nickname("");
        item.setZid("0");
        item.setUsername("");
        accountList.add(item);
        if (subAccountList != null && subAccountList.size() > 0) {
            accountList.addAll(subAccountList);
        }
    }

    /**
     * Clears focus now, and 200 ms later showKeyboard re-focuses the input and toggles the
     * keyboard with the input type of the tab checked at that moment. The Handler is created on
     * the calling thread's looper.
     */
    public void hideKeyboardDelayed() {
        getView().getInputEdit().clearFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200L);
    }

    public void stopPhotoUploader() {
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
    }

    /**
     * The helper is set to null after release, so applyGridHint stops speaking until
     * initPhotoPullHelper creates a new one.
     */
    public void releaseCameraHelper() {
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
    }

    /**
     * Finds the first row with the same yid and type "1", then handles it as a tap on its state
     * button, which sends status 2. Rows of any other type are left alone.
     */
    public void refreshPullStage(PostStage pullStage) {
        if (pullStage != null && stockResult != null && stockResult.getList() != null) {
            int position = -1;
            for (int i = 0; i < stockResult.getList().size(); i++) {
                PostStage stageCur = stockResult.getList().get(i);
                if (pullStage.getYid().equals(stageCur.getYid()) && stageCur.getType().equals("1")) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                onStockStateClick(position);
            }
        }
    }

    /**
     * True for tabs 0, 4, 5 and 6, the ones whose keyword is numeric.
     */
    private boolean isNumberQuery(int gridIndex) {
        return gridIndex == 0 || gridIndex == 4 || gridIndex == 5 || gridIndex == 6;
    }

    public HttpStockManageResult getStockResult() {
        return stockResult;
    }

    public StockPostItem3Adapter getStockAdapter() {
        return stockAdapter;
    }
}
