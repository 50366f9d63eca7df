/*
 * Drives a screen with two record lists: grouped unsigned deliveries when tabIndex is 0, and paged
 * sign records for any other tab index read from the clicked tab's tag. Each tab keeps its own
 * filter options for time range, courier and account. The filter popup copies the active tab's
 * options into shared "shown" lists, and confirming writes the checked choices into dateType,
 * expressId and accountId, which both list requests post. Responses replace or append rows, merge
 * server-sent courier and account options back into the tab's lists while keeping the earlier
 * selection, and update the subtitle count, the pull-to-refresh state and the bottom batch bar.
 * Batch signing posts the checked rows of the active tab unless the current hour falls inside the
 * server-sent ban window, then reloads that tab; init must run before anything else because it
 * creates the lists, adapters and refresh listener the other methods use.
 */
package app.datasync.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter1;
import com.renrobex.station.adapter.SignRecordAdapter;
import com.renrobex.station.adapter.UnSignRecordAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.ExpressListBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.RemindBean;
import com.renrobex.station.bean.entity.RemindTimeBean;
import com.renrobex.station.bean.entity.SignForGroupBean;
import com.renrobex.station.bean.entity.SignRecordBean;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.entity.UnSignRecordBean;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.datasync.ui.SignRecordDetailActivity;
import com.renrobex.station.ui.dialog.RemindTimeDialog;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import view.contract.DetailScreen;
import app.util.PhoneUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.AppActionUtils;
import app.util.DateUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.countdown.toast.ToastUtils;

import org.litepal.LitePal;

/**
 * Presenter bound to a DetailScreen view; all UI access goes through getView(), and the cancel and
 * failure callbacks check for a live, non-finishing activity before touching it.
 */
public class SignRecordPresenter extends BasePresenter<DetailScreen, LifecycleProvider> {
    public SignRecordPresenter(final DetailScreen view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Backing list of the sign-record adapter; it is created once in setupViews and only mutated
     * in place, so the adapter always sees the same object. Page 1 replaces its contents and later
     * pages append.
     */
    private List<SignRecordBean.ListDTO> signRecords;
    /**
     * Backing list of the unsigned adapter; each unsigned load clears and refills it completely
     * because that request has no paging.
     */
    private List<UnSignRecordBean.ListDTO> unSignRecords;
    private SignRecordAdapter signAdapter;
    private UnSignRecordAdapter unSignAdapter;
    /**
     * 0 means the unsigned tab and anything else the sign tab; the value is also posted as signfor
     * and passed to the sign adapter, so it must match the numeric tags set on the tab views.
     */
    private int tabIndex = 0;
    /**
     * Posted as date_type; overwritten from the checked time option whenever a filter label is
     * built, and its start value 1 matches the checked first unsigned time option.
     */
    private int dateType = 1;

    /**
     * Clears in place instead of replacing the list, so the adapter built on signRecords keeps
     * showing the current data.
     */
    private void resetSignRecords() {
        if (signRecords != null && signRecords.size() > 0) {
            signRecords.clear();
        }
    }

    /**
     * Settles the refresh layout after a sign-record load; total is the server count, or -1 after
     * cancel, failure or missing data. In the idle state the load was started without a pull
     * gesture, so only the progress dialog and the no-more-data flag are handled; otherwise
     * finishLoadPage closes the header or footer that started it.
     */
    private void updateLoadState(int pageno, int total) {
        // Callbacks can arrive after the screen has gone, so nothing is touched without a view and
        // its refresh layout.
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        // RefreshState.None means no pull-to-refresh or load-more gesture started this request.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            // Traced with the -1 passed on any failure: -1 is below every list size, including 0,
            // so a failed idle load turns load-more off.
            if (total < signRecords.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishLoadPage(pageno, total);
        }
    }

    /**
     * Page 1 always comes from pull-to-refresh (or the first load) and later pages from load-more,
     * so the page number alone picks which gesture to finish. The argument 1 is the finish delay
     * in milliseconds taken by SmartRefreshLayout's finish methods.
     */
    private void finishLoadPage(int pageno, int total) {
        if (pageno == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            // Load-more stops once every server record is loaded: total 23 with 23 rows held sets
            // no-more-data, 20 rows keeps it on. A total of -1 never equals a size, so after a
            // failure load-more stays enabled.
            if (total == signRecords.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // A refreshed first page scrolls back to the top so the new rows are seen from the
            // start.
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            // Same rule as for page 1, applied after the load-more footer closes.
            getView().getRefreshLayout().finishLoadMore(1);
            if (total == signRecords.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }


    /**
     * Currently selected tab view; kept so its selected state can be cleared when another tab is
     * clicked.
     */
    private LinearLayout tabView;
    /**
     * Active filter values posted with every list request; they start empty and are written only
     * by buildFilterText and appendFilterText from the checked options.
     */
    private String expressId = "";
    private String accountId = "";
    private String accountNickname = "";
    /**
     * pageSize is posted as num; pageNum is the last page that returned rows, so load-more asks
     * for pageNum + 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * 物流公司
     */
    private List<ExpressListBean> expressItems;
    /**
     * Courier options for the sign tab, kept apart from the unsigned tab's list so each tab
     * remembers its own selection.
     */
    private List<ExpressListBean> expressItemsSignFor;

    /**
     * 时间
     */
    private ArrayList<TimeList> timeItems, timeItemsSignFor;
    /**
     * Shared lists bound to the popup adapters; they are refilled with the active tab's option
     * objects themselves, so checking an item in the popup also marks it inside that tab's own
     * list.
     */
    private List<TimeList> timeShown;
    private List<ExpressListBean> expressShown;

    private ExpressTypeAdapter1 expressTypeAdapter;
    private DataTypeAdapter dataTypeAdapter;

    /**
     * Courier id remembered per tab when a filter is confirmed; mergeExpress re-checks the
     * matching option after server options replace the list. Both start at "0", the placeholder's
     * id.
     */
    private String selectedEid, selectedEidSignFor;

    /**
     * Compares the event's getX/getY with the view's on-screen rectangle from getLocationOnScreen
     * plus its width and height. A point outside it dismisses the filter popup and returns false;
     * a point inside returns true.
     */
    private boolean isTouchInside(View anchorView, MotionEvent motionEvent) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        float x1 = motionEvent.getX();
        float y1 = motionEvent.getY();
        if (x1 < x || x1 > (x + anchorView.getWidth()) || y1 < y || y1 > (y + anchorView.getHeight())) {
            // Dropping the reference makes the next showFilterPopup inflate a new popup and build
            // new adapters instead of reusing this one.
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Seeds both tabs' filter lists: courier and account lists start with one checked placeholder
     * (courier id "0", account zid "0") that server options are later appended after, and the time
     * lists are fixed, with the second TimeList argument being the date_type value sent to the
     * server.
     */
    private void initFilterData() {
        expressItems = new ArrayList<>();
        expressItems.add(new ExpressListBean("0", "全部", true));
        selectedEid = "0";
        accountItems = new ArrayList<>();
        accountItems.add(0, new AccountList("全部账号", "全部账号", "", "0", true));
        timeItems = new ArrayList<>();
        // The first, checked unsigned time option carries date_type 1, the same as dateType's
        // initial value, so the first unsigned load matches the label.
        timeItems.add(new TimeList("今日需签收", 1, true));
        timeItems.add(new TimeList("超时一天", 2, false));
        timeItems.add(new TimeList("超时两天", 3, false));

        expressItemsSignFor = new ArrayList<>();
        expressItemsSignFor.add(new ExpressListBean("0", "全部", true));
        selectedEidSignFor = "0";
        accountItemsSignFor = new ArrayList<>();
        accountItemsSignFor.add(0, new AccountList("全部账号", "全部账号", "", "0", true));
        timeItemsSignFor = new ArrayList<>();
        // Sign-tab time options use date_type values 9, 1, 2 and 10 in display order, with the
        // first one checked by default.
        timeItemsSignFor.add(new TimeList("本周", 9, true));
        timeItemsSignFor.add(new TimeList("今天", 1, false));
        timeItemsSignFor.add(new TimeList("昨天", 2, false));
        timeItemsSignFor.add(new TimeList("本月", 10, false));

        timeShown = new ArrayList<>();
        expressShown = new ArrayList<>();
        accountShown = new ArrayList<>();

        // Reads the first locally stored setting record; it may be null, and showFilterPopup then
        // hides the account filter section.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
    }

    /**
     * Account options per tab; index 0 is the placeholder from initFilterData, which mergeAccounts
     * keeps in front of any server accounts.
     */
    private List<AccountList> accountItems;
    private List<AccountList> accountItemsSignFor;

    private List<AccountList> accountShown;

    /**
     * 账号
     */
    private AccountAdapter accountAdapter;

    /**
     * Built lazily in showFilterPopup and reused until isTouchInside drops it.
     */
    private PopupWindow filterPopup;
    private SettingLitepal settingLitepal;

    /**
     * Entry point for the view; it must be called before tab clicks, loads, selection or batch
     * signing, since those use the lists and adapters created here.
     */
    public void init() {
        setupViews();
    }

    /**
     * Filter data is set up first so timeShown and the option lists exist before any label is
     * built; then come the record lists, their adapters and the refresh listener. The only request
     * sent here is the reminder-time fetch, and records load on tab click or resume.
     */
    private void setupViews() {
        initFilterData();

        signRecords = new ArrayList<>();
        unSignRecords = new ArrayList<>();

        // One RecyclerView serves both tabs; each load callback attaches its own adapter before
        // notifying it.
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        unSignAdapter = new UnSignRecordAdapter(unSignRecords);
        unSignAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows map one-to-one to unSignRecords, so position indexes the list directly.
                UnSignRecordBean.ListDTO ds = unSignRecords.get(position);
                int id = view.getId();
                // Tapping the row opens the detail screen with the group's createMonth, collDay,
                // eid and createD as extras; tapping the check area flips that row's check and
                // refreshes the bottom bar totals.
                if (id == R.id.itemview) {
                    Intent intent = new Intent();
                    intent.putExtra("createMonth", ds.getCreateMonth());
                    intent.putExtra("collDay", ds.getCollDay());
                    intent.putExtra("eid", ds.getEid());
                    intent.putExtra("createD", ds.getCreateD());
                    intent.setClass(getView().getActivity(), SignRecordDetailActivity.class);
                    getView().getActivity().startActivity(intent);
                } else if (id == R.id.ll_check) {
                    ds.setCheck(!ds.isCheck());
                    adapter.notifyItemChanged(position);
                    updateCheckState();
                }
            }
        });

        // The sign adapter wraps signRecords, so page appends and clears show up after
        // notifyDataSetChanged without rebuilding it.
        signAdapter = new SignRecordAdapter(signRecords);
        signAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SignRecordBean.ListDTO ds = signRecords.get(position);
                int id = view.getId();
                // Only the waybill-number area reacts on sign rows, copying that row's ticket
                // number.
                if (id == R.id.rl_tick_no) {
                    AppActionUtils.copyWaybillNo(getView().getActivity(), ds.getTicketNo());
                }
            }
        });

        // Pull gestures branch on the active tab, since only the sign list is paged.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The unsigned list has no pages, so load-more just closes the footer.
                if (tabIndex == 0) {
                    getView().getRefreshLayout().finishLoadMore();
                } else {
                    loadSignRecords(pageNum + 1, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once and the unsigned load shows its own progress dialog
                // instead.
                if (tabIndex == 0) {
                    getView().getRefreshLayout().finishRefresh();
                    loadUnSignRecords();
                } else {
                    // isFirst is false so no dialog appears over the pull header; page 1 replaces
                    // the rows.
                    loadSignRecords(1, false);
                }
            }
        });
        loadRemindTime();
    }

    /**
     * 未签收数据
     **/
    public void loadUnSignRecords() {
        // Uses the same key as the request id set on the builder below.
        HttpRequest.removeCache("signfor/unsignlists");
        getView().showDialog2("获取中...", false, true);
        // Parses the raw body with a lenient Gson into UnSignRecordBean; an empty body gives null.
        final ResultCallback2<UnSignRecordBean> callback = new ResultCallback2<UnSignRecordBean>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {

                }
            }

            @Override
            public void onFailed(int error_code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<UnSignRecordBean> result) {
                getView().dismissProgress();
                String msg = "获取失败";
                if (result != null && result.isSuccessfully()) {
                    // A success flag without data is treated as an error, showing the server
                    // message when it has one and the fixed text otherwise.
                    if (result.getData() == null) {
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            msg = result.getMessage();
                        }
                        getView().showError(msg);
                        return;
                    }
                    UnSignRecordBean.BanDTO ban = result.getData().getBan();
                    // The ban window is kept for submitBatchSign, which refuses unsigned batch
                    // signing inside it.
                    unSignBan = ban;
                    List<UnSignRecordBean.ListDTO> list = result.getData().getList();
                    List<AccountList> subList = result.getData().getSubList();
                    // Server accounts and couriers replace the unsigned tab's options after the
                    // placeholder while keeping the checked choice; mergeExpress also rebuilds the
                    // filter label and with it dateType, expressId and accountId.
                    mergeAccounts(subList, accountShown, accountItems);
                    List<ExpressListBean> express = result.getData().getExpress();
                    mergeExpress(express, expressShown, expressItems);

                    // The whole list is replaced each time; a null or empty list leaves it empty,
                    // and updateCheckState then hides the batch bar.
                    unSignRecords.clear();
                    if (list != null && list.size() > 0) {
                        unSignRecords.addAll(list);
                    }
                    // Attaching this adapter switches the shared RecyclerView back to unsigned
                    // rows, in case the sign tab was shown last.
                    getView().getRecyclerView().setAdapter(unSignAdapter);
                    unSignAdapter.notifyDataSetChanged();
                    updateCheckState();
                    // The subtitle shows the server total, not the number of rows held.
                    getView().getSubtitleView().setText(String.format("共%s条", result.getData().getTotal()));
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    getView().showError(msg);
                }
            }

            @Override
            public UnSignRecordBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<UnSignRecordBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        // eid and zid are empty strings until a filter label has been built from checked options.
        Map<String, Object> params = new HashMap<>();
        params.put("date_type", dateType);
        params.put("eid", expressId);
        params.put("zid", accountId);

        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/unsignlists").addParams(params).post().setRequestId("signfor/unsignlists").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Ban window from the last unsigned response; submitBatchSign compares its start and end with
     * the current hour.
     */
    private UnSignRecordBean.BanDTO unSignBan;

    /**
     * Ban window from the last sign-record response, used the same way for the sign tab.
     */
    private SignRecordBean.BanBean signBan;

    /**
     * 签收记录数据
     **/
    public void loadSignRecords(final int pageno, final boolean isFirst) {
        // Loads one page of sign records: pageno 1 replaces the rows and later pages append.
        // isFirst shows the blocking dialog only while no pull gesture is running, so tab clicks,
        // filter confirms and post-sign reloads get a dialog while pulls rely on the header.
        HttpRequest.removeCache("signfor/dataList");
        if (isFirst && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, true);
        }
        final ResultCallback2<SignRecordBean> callback = new ResultCallback2<SignRecordBean>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Settles the layout with total -1, and a cancelled first page clears the old
                    // rows so they are not shown under the new filter.
                    updateLoadState(pageno, -1);

                    if (pageno == 1) {
                        resetSignRecords();
                    }
                }
            }

            @Override
            public void onFailed(int error_code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(message);
                    updateLoadState(pageno, -1);

                    if (pageno == 1) {
                        resetSignRecords();
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignRecordBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        // Missing data is handled like a failure: total -1, with the rows left as
                        // they are.
                        updateLoadState(pageno, -1);
                        return;
                    }
                    SignRecordBean.BanBean ban = result.getData().getBanBean();
                    signBan = ban;
                    List<SignRecordBean.ListDTO> list = result.getData().getList();
                    List<AccountList> subList = result.getData().getSubList();
                    mergeAccounts(subList, accountShown, accountItemsSignFor);
                    List<ExpressListBean> express = result.getData().getExpress();
                    mergeExpress(express, expressShown, expressItemsSignFor);

                    // Clearing waits until the response arrives, so the old rows stay visible
                    // while the request runs.
                    if (pageno == 1) {
                        resetSignRecords();
                    }

                    if (list != null && list.size() > 0) {
                        signRecords.addAll(list);
                    }
                    // The adapter receives the current tab and date type before it is rebound and
                    // notified.
                    signAdapter.setModeAndStatus(tabIndex, dateType);
                    getView().getRecyclerView().setAdapter(signAdapter);
                    signAdapter.notifyDataSetChanged();
                    updateCheckState();
                    // Called only after the new rows are added, because updateLoadState and
                    // finishLoadPage compare total with signRecords.size().
                    updateLoadState(pageno, result.getData().getTotal());

                    // pageNum moves only on a non-empty page: with pageNum 2, a load-more for page
                    // 3 that returns nothing leaves it at 2, so the next load-more asks for page 3
                    // again.
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        pageNum = pageno;
                    }
                    getView().getSubtitleView().setText(String.format("共%s条", result.getData().getTotal()));
                } else {
                    updateLoadState(pageno, -1);
                    if (pageno == 1) {
                        resetSignRecords();
                    }
                }
            }

            @Override
            public SignRecordBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<SignRecordBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        // signfor carries tabIndex, so the server receives the tab's own number.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageno);
        params.put("num", pageSize);
        params.put("date_type", dateType);
        params.put("eid", expressId);
        params.put("zid", accountId);
        params.put("signfor", tabIndex);

        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/dataList").addParams(params).post().setRequestId("signfor/dataList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Handles a click on a tab view, which must be a LinearLayout whose tag's string form is the
     * tab index; a non-numeric tag falls back to the unsigned tab.
     */
    public void onTabClick(View v) {
        if (tabView != null) {
            tabView.setSelected(false);
        }
        tabView = (LinearLayout) v;

        // The tag must be set, as toString is called on it without a check.
        Object tag = tabView.getTag();
        String key = tag.toString();
        if (PhoneUtils.isNumeric(key)) {
            tabIndex = Integer.parseInt(key);
        } else {
            tabIndex = 0;
        }
        tabView.setSelected(true);

        StringBuilder sb = new StringBuilder();
        // update filter label
        if (tabIndex == 0) {
            // Rebuilding the label from the tab's own lists first sets dateType, expressId and
            // accountId, so the load that follows posts the filter this tab last used.
            appendFilterText(sb, timeItems, expressItems, accountItems);
            loadUnSignRecords();
        } else {
            appendFilterText(sb, timeItemsSignFor, expressItemsSignFor, accountItemsSignFor);
            loadSignRecords(1, true);
        }
        // The right button shows the active filter label, for example the time name followed by
        // ">courier" when a non-placeholder courier is checked.
        getView().getRightButton().setText(sb.toString());
    }

    /**
     * Syncs the bottom bar with the unsigned checks: hidden on the sign tab or when there are no
     * rows. It counts checked rows and sums their nums; for example three rows with nums "2", "5"
     * and "1" all checked give checkSize 3, equal to the row count, so the all icon is selected
     * and the label shows 8.
     */
    private void updateCheckState() {
        if (tabIndex != 0) {
            getView().getButtonBar().setVisibility(View.GONE);
            return;
        } else {
            if (unSignRecords.size() == 0) {
                getView().getButtonBar().setVisibility(View.GONE);
            } else {
                getView().getButtonBar().setVisibility(View.VISIBLE);
            }
        }

        int checkSize = 0;
        int checkNum = 0;
        for (UnSignRecordBean.ListDTO sr : unSignRecords) {
            if (sr.isCheck()) {
                checkSize += 1;
                // nums must be an integer string; Integer.parseInt throws on anything else.
                checkNum += Integer.parseInt(sr.getNums());
            }
        }
        int recordSize = unSignRecords.size();
        if (checkSize == 0) {
            getView().getIconView().setSelected(false);
            getView().getLeftButton().setText("已选(0)");
        } else if (checkSize == recordSize) {

            getView().getIconView().setSelected(true);
            getView().getLeftButton().setText("全选(" + checkNum + ")");
        } else {
            getView().getIconView().setSelected(false);
            getView().getLeftButton().setText("已选(" + checkNum + ")");
        }
    }

    /**
     * Batch-signs the checked rows of the active tab. Each branch first refuses while the current
     * hour lies strictly between the ban start and end: start 14 and end 18 block hours 15 to 17
     * but not 14 or 18. The sign tab posts a comma-joined yid list, the unsigned tab a JSON array
     * of group keys, and success reloads that tab.
     */
    public void submitBatchSign() {
        // DateUtils.currentHour must return a numeric string, as it is parsed directly.
        int nowTime = Integer.parseInt(DateUtils.currentHour());
        if (tabIndex != 0) {
            if (signBan != null) {
                int start = signBan.getStart();
                int end = signBan.getEnd();
                if (start < nowTime && end > nowTime) {
                    ToastUtils.makeText(getView().getActivity(), String.format("下午%s点-%s点期间不可操作手动签收，请在库存管理中出库", start, end)).show();
                    return;
                }
            }

            StringBuilder sb = new StringBuilder();
            String yid = "";
            // Checked yids are joined with a trailing comma, for example "11,12," for ids 11 and
            // 12.
            for (int i = 0; i < signRecords.size(); i++) {
                SignRecordBean.ListDTO searchSendBean = signRecords.get(i);
                if (searchSendBean.isCheck()) {
                    yid = searchSendBean.getYid();
                    sb.append(yid);
                    sb.append(",");
                }
            }
            // An empty builder means nothing was checked, so an error is shown and no request is
            // sent; otherwise the last comma is cut, leaving "11,12".
            if (!TextUtils.isEmpty(sb.toString())) {
                yid = sb.substring(0, sb.length() - 1);
            } else {
                getView().showError("请选择批量签收的条目");
                return;
            }

            HttpRequest.removeCache("signfor/batchSign");
            getView().showDialog2("加载中...", false, true);
            ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

                @Override
                public void onRequestCancelled() {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        getView().showError("已取消");
                    }
                }

                @Override
                public void onFailed(int error_code, String message) {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();

                        String msg = message;
                        if (StringUtils.isEmpty(msg)) {
                            msg = "批量签收失败";
                        }
                        getView().showError(msg);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<String> result) {
                    getView().dismissProgress();
                    if (result != null && result.isSuccessfully()) {
                        // showError also carries the server's success message.
                        getView().showError(result.getMessage());

                        // Reloads from page 1 with the dialog so the view reflects the server
                        // after signing.
                        loadSignRecords(1, true);
                    } else {
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            getView().showError(result.getMessage());
                        } else {
                            getView().showError("批量签收失败");
                        }
                    }
                }

                @Override
                public String convertData(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        Type type = new TypeToken<String>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(result, type);
                    }
                    return null;
                }
            };

            Map<String, Object> params = new HashMap<>();
            params.put("yid", yid);
            callback.setParams(params);
            new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/batchSign").addParams(params).post().setRequestId("signfor/batchSign").setLifecycleProvider(getTarget()).build().execute(callback);
        } else {
            if (unSignBan != null) {
                int start = unSignBan.getStart();
                int end = unSignBan.getEnd();
                if (start < nowTime && end > nowTime) {
                    ToastUtils.makeText(getView().getActivity(), String.format("下午%s点-%s点期间不可操作手动签收，请在库存管理中出库", start, end)).show();
                    return;
                }
            }
            // Each checked group becomes a SignForGroupBean of eid, createD, createMonth and
            // collDay, the same keys the row tap passes to the detail screen.
            List<SignForGroupBean> postData = new ArrayList<>();
            for (int i = 0; i < unSignRecords.size(); i++) {
                UnSignRecordBean.ListDTO searchSendBean = unSignRecords.get(i);
                if (searchSendBean.isCheck()) {
                    String eid = searchSendBean.getEid();
                    String createD = searchSendBean.getCreateD();
                    String createMonth = searchSendBean.getCreateMonth();
                    String collDay = searchSendBean.getCollDay();
                    postData.add(new SignForGroupBean(eid, createD, createMonth, collDay));
                }
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<SignForGroupBean>>() {
            }.getType();
            // Gson serialises the list to a JSON array, which is posted as its string form under
            // batch_data.
            JsonArray aid = gson.toJsonTree(postData, type).getAsJsonArray();

            HttpRequest.removeCache("signfor/batchgroupsign");
            getView().showDialog2("加载中...", false, true);
            ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

                @Override
                public void onRequestCancelled() {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        getView().showError("已取消");
                    }
                }

                @Override
                public void onFailed(int error_code, String message) {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();

                        String msg = message;
                        if (StringUtils.isEmpty(msg)) {
                            msg = "批量签收失败";
                        }
                        getView().showError(msg);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<String> result) {
                    getView().dismissProgress();
                    if (result != null && result.isSuccessfully()) {
                        getView().showError(result.getMessage());

                        loadUnSignRecords();
                    } else {
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            getView().showError(result.getMessage());
                        } else {
                            getView().showError("批量签收失败");
                        }
                    }
                }

                @Override
                public String convertData(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        Type type = new TypeToken<String>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(result, type);
                    }
                    return null;
                }
            };

            Map<String, Object> params = new HashMap<>();
            // The params map is also handed to the callback before the request runs.
            params.put("batch_data", aid.toString());
            callback.setParams(params);
            new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/batchgroupsign").addParams(params).post().setRequestId("signfor/batchgroupsign").setLifecycleProvider(getTarget()).build().execute(callback);
        }
    }

    /**
     * Dims or restores the host window behind the filter popup: 0.5 while it is shown, 1 when it
     * is dismissed.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) return;
        final Activity activity = getView().getActivity();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }


    /**
     * Reloads the unsigned list every time the screen resumes, for example when coming back from
     * the detail screen; the sign tab keeps its loaded pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tabIndex == 0) {
            loadUnSignRecords();
        }
    }

    /**
     * Acts only on the unsigned tab: it checks every row, then sums nums over the checked rows for
     * the label, the same figure updateCheckState shows when all rows are checked.
     */
    public void selectAll() {
        if (tabIndex == 0) {
            int selNum = 0;
            for (int i = 0; i < unSignRecords.size(); i++) {
                UnSignRecordBean.ListDTO searchSendBean = unSignRecords.get(i);
                searchSendBean.setCheck(true);
            }
            unSignAdapter.notifyDataSetChanged();
            // Every row is checked at this point, so this sums nums over the whole list; nums must
            // parse as an integer.
            for (UnSignRecordBean.ListDTO sr : unSignRecords) {
                if (sr.isCheck()) {
                    selNum += Integer.parseInt(sr.getNums());
                }
            }
            getView().getLeftButton().setText(String.format("全选(%s)", selNum));
            getView().getIconView().setSelected(true);
        }
    }

    /**
     * Acts only on the unsigned tab: it unchecks every row and sets the icon and label to the
     * empty state without recounting.
     */
    public void deselectAll() {
        if (tabIndex == 0) {
            for (int i = 0; i < unSignRecords.size(); i++) {
                UnSignRecordBean.ListDTO searchSendBean = unSignRecords.get(i);
                searchSendBean.setCheck(false);
            }
            unSignAdapter.notifyDataSetChanged();
            getView().getIconView().setSelected(false);
            getView().getLeftButton().setText("已选(0)");
        }
    }

    /**
     * Reminder time shown in the dialog; null until a fetch returns one or the dialog first opens.
     */
    private RemindTimeBean remindTime;

    /**
     * 获取提醒时间
     */
    public void loadRemindTime() {
        // Fetches the saved reminder time; the request body carries no parameters.
        HttpRequest.removeCache("signfor/getTime");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<RemindBean> callback = new ResultCallback2<RemindBean>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int error_code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<RemindBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    String txtime = result.getData() != null ? result.getData().getTxtime() : null;
                    // The last three characters are cut: "09:30:00" becomes "09:30", which
                    // addRemindTime turns back into "09:30:00". Values of three characters or
                    // fewer leave remindTime unchanged.
                    if (txtime != null && txtime.length() > 3) {
                        String replace = txtime.substring(0, txtime.length() - 3);
                        remindTime = new RemindTimeBean(replace, true);
                    }
                } else {
                    getView().showError((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public RemindBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<RemindBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/getTime").addParams(params).post().setRequestId("signfor/getTime").setLifecycleProvider(getTarget()).build().execute(callback);
    }


    public void addRemindTime(RemindTimeBean timeBean) {
        // Saves the time chosen in the dialog; success and failure both report through showError,
        // with fixed fallback texts when the server sends no message.
        HttpRequest.removeCache("signfor/addTime");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<RemindBean> callback = new ResultCallback2<RemindBean>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int error_code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("设置失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<RemindBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    getView().showError((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "设置失败");
                }
            }

            @Override
            public RemindBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<RemindBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        Map map = new HashMap();
        // ":00" is appended to the dialog content, so "09:30" is posted as "09:30:00".
        map.put("txtime", timeBean.getContent() + ":00");
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("signfor/addTime").addParams(map).post().setRequestId("signfor/addTime").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    public void showRemindTimeDialog() {
        // Falls back to 09:00 when no time was loaded.
        if (remindTime == null) {
            remindTime = new RemindTimeBean("09:00", true);
        }
        RemindTimeDialog dialog = new RemindTimeDialog(getView().getActivity(), remindTime);
        dialog.setOnClickListener(new RemindTimeDialog.OnRemindTimeListener() {
            @Override
            public void onTimeSelected(RemindTimeBean timeBean) {
                // The local value changes before the save request, so the dialog shows it next
                // time even if saving fails.
                remindTime = timeBean;
                addRemindTime(remindTime);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog();
    }

    /**
     * Opens the right-side filter popup. The first call inflates the layout, sets up three
     * 4-column grids and wires their clicks; every call then refills expressShown and accountShown
     * from the active tab, rebinds the adapters, shows the popup and dims the window.
     */
    public void showFilterPopup(View v) {
        int spaceSize = DensityUtils.dp2px(getView().getActivity(), 5.0F);
        final SpaceDecoration decoration = new SpaceDecoration(spaceSize);
        if (filterPopup == null) {
            final View popupView = View.inflate(getView().getActivity(), R.layout.filter_sign_record, null);

            RecyclerView rvAccount = popupView.findViewById(R.id.rv_account);
            RecyclerView rvDataTime = popupView.findViewById(R.id.rv_data_time);
            RecyclerView rvExpress = popupView.findViewById(R.id.rv_express_company);
            RelativeLayout rlSendCollapse = popupView.findViewById(R.id.rl_send_collapse);
            ImageView iv_express_collapse = popupView.findViewById(R.id.iv_express_collapse);
            LinearLayout llAccount = popupView.findViewById(R.id.ll_account);
            // The account section is visible only when a stored setting exists and its account
            // type is 1.
            if (settingLitepal != null) {
                if (settingLitepal.getAccountType() == 1) {
                    llAccount.setVisibility(View.VISIBLE);
                } else {
                    llAccount.setVisibility(View.GONE);
                }
            } else {
                llAccount.setVisibility(View.GONE);
            }
            // The decoration is created on every call but only added here, on first build, so
            // grids do not gain extra spacing when reopened.
            rvAccount.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
            rvAccount.addItemDecoration(decoration);
            rvDataTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
            rvDataTime.addItemDecoration(decoration);
            rvExpress.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
            rvExpress.addItemDecoration(decoration);
            accountAdapter = new AccountAdapter(accountShown);
            rvAccount.setAdapter(accountAdapter);
            dataTypeAdapter = new DataTypeAdapter();
            rvDataTime.setAdapter(dataTypeAdapter);
            expressTypeAdapter = new ExpressTypeAdapter1(expressShown);
            rvExpress.setAdapter(expressTypeAdapter);
            rlSendCollapse.setOnClickListener((v1) -> {
                toggleExpressFold(iv_express_collapse, v1);
            });
            accountAdapter.setOnItemClickListener((adapter, view, position) -> {
                onAccountSelected(adapter, view, position);
            });
            dataTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                onTimeSelected(adapter, view, position);
            });
            expressTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                onExpressSelected(adapter, view, position);
            });
            TextView tvSendCancel = popupView.findViewById(R.id.tv_send_cancel);
            TextView tvSendConfirm = popupView.findViewById(R.id.tv_send_confirm);
            tvSendCancel.setOnClickListener((view) -> {
                onFilterReset(rlSendCollapse, view);
            });
            tvSendConfirm.setOnClickListener((view) -> {
                onFilterConfirm(view);
            });
            int screenWidth = DensityUtils.getScreenWidth(getView().getActivity());
            // Full screen width, height -1 (MATCH_PARENT) and focusable, so the popup receives
            // touches and the back key while shown.
            filterPopup = new PopupWindow(popupView, screenWidth, -1, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            // A background drawable, here fully transparent, lets the popup close on outside touch
            // while only the window dimming shows.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            filterPopup.setBackgroundDrawable(dw);
            // Touches inside the content are consumed; those outside return false after
            // isTouchInside has dismissed the popup.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isTouchInside(popupView, event)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Restores full window opacity whichever way the popup closes.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1f);
                    }
                }
            });
        }

        // Looked up from the content view because the local from the first build is out of scope
        // when the popup is reused.
        RelativeLayout rlSendCollapse = filterPopup.getContentView().findViewById(R.id.rl_send_collapse);
        expressShown.clear();
        accountShown.clear();
        if (tabIndex == 0) {
            // More than 8 couriers show only the first 8 plus the expand control: 12 options show
            // 8 until the control is tapped, while 6 show all and hide it.
            if (expressItems.size() > 8) {
                rlSendCollapse.setVisibility(View.VISIBLE);
                expressShown.addAll(expressItems.subList(0, 8));
            } else {
                expressShown.addAll(expressItems);
                rlSendCollapse.setVisibility(View.GONE);
            }
            accountShown.addAll(accountItems);
        } else {
            if (expressItemsSignFor.size() > 8) {
                rlSendCollapse.setVisibility(View.VISIBLE);
                expressShown.addAll(expressItemsSignFor.subList(0, 8));
            } else {
                expressShown.addAll(expressItemsSignFor);
                rlSendCollapse.setVisibility(View.GONE);
            }
            accountShown.addAll(accountItemsSignFor);
        }

        // timeShown is not refilled here; it holds the time options from the last appendFilterText
        // call for the active tab.
        if (dataTypeAdapter != null) {
            dataTypeAdapter.setNewData(timeShown);
        }
        if (accountAdapter != null) {
            accountAdapter.setNewData(accountShown);
        }
        if (expressTypeAdapter != null) {
            expressTypeAdapter.setNewData(expressShown);
        }

        // Anchored to the right edge, matching the right-side animation style.
        filterPopup.showAtLocation(v, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * Uses the current count to decide the direction: more than 8 shown means expanded, so it
     * collapses. With 12 options, 8 shown becomes 12 with the fold icon, and 12 shown becomes 8
     * with the unfold icon.
     */
    private void toggleExpressFold(ImageView ivCollapse, View v1) {
        int shownSize = expressShown.size();
        expressShown.clear();
        if (tabIndex == 0) {
            if (shownSize > 8) {
                expressShown.addAll(expressItems.subList(0, 8));
                expressTypeAdapter.notifyDataSetChanged();
                ivCollapse.setImageResource(R.drawable.icon_grid_unfold);
            } else {
                expressShown.addAll(expressItems);
                expressTypeAdapter.notifyDataSetChanged();
                ivCollapse.setImageResource(R.drawable.icon_grid_fold);
            }
        } else {
            if (shownSize > 8) {
                expressShown.addAll(expressItemsSignFor.subList(0, 8));
                expressTypeAdapter.notifyDataSetChanged();
                ivCollapse.setImageResource(R.drawable.icon_grid_unfold);
            } else {
                expressShown.addAll(expressItemsSignFor);
                expressTypeAdapter.notifyDataSetChanged();
                ivCollapse.setImageResource(R.drawable.icon_grid_fold);
            }
        }
    }

    /**
     * Single choice: every shown account is unchecked, then the tapped one checked. Since shown
     * items are the tab's own objects, the choice also sits in the tab's list.
     */
    private void onAccountSelected(BaseQuickAdapter adapter, View view, int position) {
        for (AccountList data : accountShown) {
            data.setCheck(false);
        }
        accountShown.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice rule for the time options in timeShown.
     */
    private void onTimeSelected(BaseQuickAdapter adapter, View view, int position) {
        for (TimeList data : timeShown) {
            data.setCheck(false);
        }
        timeShown.get(position).setCheck(true);
        dataTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice rule for couriers; only the visible options are unchecked, so one hidden
     * past the first 8 in the tab's list keeps its state.
     */
    private void onExpressSelected(BaseQuickAdapter adapter, View view, int position) {
        for (ExpressListBean data : expressShown) {
            data.setChecked(false);
        }
        expressShown.get(position).setChecked(true);
        expressTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Resets each section to its first option: the placeholder for accounts and couriers and the
     * first time option. Nothing is applied until confirm.
     */
    private void onFilterReset(RelativeLayout rlSendCollapse, View view) {
        for (int i = 0; i < accountShown.size(); i++) {
            AccountList accountList = accountShown.get(i);
            if (i == 0) {
                accountList.setCheck(true);
            } else {
                accountList.setCheck(false);
            }
        }
        for (int i = 0; i < expressShown.size(); i++) {
            ExpressListBean expressListBean = expressShown.get(i);
            if (i == 0) {
                expressListBean.setChecked(true);
            } else {
                expressListBean.setChecked(false);
            }
        }
        for (int i = 0; i < timeShown.size(); i++) {
            TimeList timeList = timeShown.get(i);
            if (i == 0) {
                timeList.setCheck(true);
            } else {
                timeList.setCheck(false);
            }
        }

        // performClick runs toggleExpressFold: with 12 options, 8 shown expands to 12 and 12 shown
        // collapses to 8.
        if (expressShown.size() > 7) {
            rlSendCollapse.performClick();
        }

        dataTypeAdapter.notifyDataSetChanged();
        accountAdapter.notifyDataSetChanged();
        expressTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the popup: buildFilterText writes dateType, expressId and accountId from the checked
     * options and builds the label, then the popup closes and the active tab reloads.
     */
    private void onFilterConfirm(View view) {

        StringBuilder sb = new StringBuilder();
        buildFilterText(sb, timeShown, expressShown, accountShown);

        filterPopup.dismiss();
        if (getView() != null) {
            getView().getRightButton().setText(sb.toString());
            if (tabIndex != 0) {
                // The courier id is remembered per tab so mergeExpress can re-check it after the
                // next response replaces the options.
                selectedEidSignFor = expressId;
                loadSignRecords(1, true);
            } else {
                selectedEid = expressId;
                loadUnSignRecords();
            }
        }
    }

    /**
     * 合并账号
     */
    private void mergeAccounts(List<AccountList> subList, List<AccountList> accountShown, List<AccountList> accountItems) {
        // Non-empty server options replace everything after the placeholder at index 0; a null or
        // empty list keeps the current options.
        if (subList != null && subList.size() > 0) {
            AccountList emptyItem = accountItems.get(0);
            accountItems.clear();
            accountItems.add(emptyItem);
            accountItems.addAll(subList);
        }

        // Carries over the zid checked in the shown list, or "0" (the placeholder) when none is. A
        // checked zid "5" that comes back again stays checked; if it is missing, no option ends up
        // checked.
        String zid = "0";
        for (AccountList data : accountShown) {
            if (data.isCheck()) {
                zid = data.getZid();
                break;
            }
        }
        // accountShown then mirrors the tab's list, holding the same option objects.
        accountShown.clear();
        accountShown.addAll(accountItems);
        for (AccountList data : accountShown) {
            data.setCheck(false);
            if (zid.equals(data.getZid())) {
                data.setCheck(true);
            }
        }
    }

    /**
     * 合并快递公司
     */
    private void mergeExpress(List<ExpressListBean> subList, List<ExpressListBean> expressShown, List<ExpressListBean> expressItems) {
        // Same replacement rule as mergeAccounts, keeping the placeholder at index 0.
        if (subList != null && subList.size() > 0) {
            ExpressListBean emptyItem = expressItems.get(0);
            expressItems.clear();
            expressItems.add(emptyItem);
            expressItems.addAll(subList);
        }
        expressShown.clear();
        expressShown.addAll(expressItems);
        // The option whose eid equals the tab's remembered id is re-checked; every option's eid
        // must be non-null, since equals is called on it.
        if (tabIndex == 0) {
            for (ExpressListBean data : expressShown) {
                data.setChecked(false);
                if (data.getEid().equals(selectedEid)) {
                    data.setChecked(true);
                }
            }
        } else {
            for (ExpressListBean data : expressShown) {
                data.setChecked(false);
                if (data.getEid().equals(selectedEidSignFor)) {
                    data.setChecked(true);
                }
            }
        }
        // Rebuilding the label also resets dateType, expressId and accountId from the tab's lists
        // and refills timeShown.
        StringBuilder sb = new StringBuilder();
        if (tabIndex == 0) {
            appendFilterText(sb, timeItems, expressItems, accountItems);
        } else {
            appendFilterText(sb, timeItemsSignFor, expressItemsSignFor, accountItemsSignFor);
        }
        getView().getRightButton().setText(sb.toString());
    }

    /**
     * Reads the first checked option in each section: time sets dateType and the hint text,
     * courier sets expressId, account sets accountId and accountNickname. Names after the first
     * entry are joined with ">", so time "A", courier at index 2 named "B" and the placeholder
     * account give "A>B". A section with nothing checked leaves its earlier value.
     */
    private void buildFilterText(StringBuilder sb, List<TimeList> selParams, List<ExpressListBean> localExpress, List<AccountList> accountList) {
        for (TimeList item : selParams) {
            if (item.isCheck()) {
                dateType = item.getDate_type();
                sb.append(item.getName());
                getView().getHintView().setText(item.getName());
                break;
            }
        }
        for (int i = 0; i < localExpress.size(); i++) {
            ExpressListBean exp = localExpress.get(i);
            if (exp.isChecked()) {
                expressId = exp.getEid();
                if (i != 0) {
                    sb.append(">");
                    sb.append(exp.getEname());
                }
                break;
            }
        }
        // The placeholder account at index 0 sets accountId to its zid but adds no text.
        for (int i = 0; i < accountList.size(); i++) {
            AccountList account = accountList.get(i);
            if (account.isCheck()) {
                accountId = account.getZid();
                accountNickname = account.getShow_nickname();
                if (i != 0) {
                    sb.append(">");
                    sb.append(accountNickname);
                }
                break;
            }

        }

    }

    /**
     * Builds the filter label like buildFilterText and also refreshes the shown time options.
     */
    private void appendFilterText(StringBuilder sb, List<TimeList> timeList, List<ExpressListBean> localExpress, List<AccountList> accountList) {
        for (TimeList item : timeList) {
            if (item.isCheck()) {
                dateType = item.getDate_type();
                sb.append(item.getName());
                getView().getHintView().setText(item.getName());
                break;
            }
        }
        // timeShown now holds this tab's own time objects, so popup picks mark this tab's list
        // directly.
        timeShown.clear();
        timeShown.addAll(timeList);
        for (int i = 0; i < localExpress.size(); i++) {
            ExpressListBean exp = localExpress.get(i);
            if (exp.isChecked()) {
                expressId = exp.getEid();
                if (i != 0) {
                    sb.append(">");
                    sb.append(exp.getEname());
                }
                break;
            }
        }
        for (int i = 0; i < accountList.size(); i++) {
            AccountList account = accountList.get(i);
            if (account.isCheck()) {
                accountId = account.getZid();
                accountNickname = account.getShow_nickname();
                if (i != 0) {
                    sb.append(">");
                    sb.append(accountNickname);
                }
                break;
            }
        }
    }
}
