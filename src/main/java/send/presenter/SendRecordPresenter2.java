/*
 * Drives a batch send-record list screen: it builds the filter state, queries the server page by
 * page and shows the results in a pull-to-refresh list. init seeds the settings row, the default
 * time, send-type and face-sheet choice lists and the list view, and starts a sub-account fetch
 * that fills accountList. Two filter surfaces, the drop-down filterPopup and the side
 * FilterPopupWindow, edit the same shared lists in place, and both end in applyFilter. applyFilter
 * reads the checked entries into searchParams and calls loadSendList, whose callbacks fill
 * listAdapter and, through finishRefresh, stop the refresh or progress UI and set the no-more-data
 * flag. The page field only advances after a successful response, so load-more continues from the
 * last page that actually arrived.
 */
package send.presenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biandanquan.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.BatchListAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.BatchRecordSearch;
import com.renrobex.station.bean.entity.HttpDraftBoxResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.Search;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.send.ui.BatchMobileActivity;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.SpaceDecoration;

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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.DateUtils;
import app.core.BasePresenter;
import app.send.view.StageListView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * Presenter for the batch send-record list; all UI work goes through the StageListView returned by
 * getView(), and requests are tied to the lifecycle provider given to the base class.
 */
public class SendRecordPresenter2 extends BasePresenter<StageListView, LifecycleProvider> {

    /**
     * Custom range bounds as yyyy-MM-dd strings, defaulting to yesterday and today; they are only
     * sent when the date type is 7.
     */
    private String startDate; //起始日期
    private String endDate; //截止日期

    /**
     * Parses and formats yyyy-MM-dd; created in initDates, so checkDateRange and formatDateRange
     * must not run before init.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Today's date string, computed once in initDates and used as the default end date.
     */
    private String today;
    private LinearLayout timeLayout;
    private LinearLayout otherLayout;
    private PopupWindow filterPopup;
    private List<TimeList> typeList; //发送方式
    private List<TimeList> timeList; //时间列表
    private DataTypeAdapter timeAdapter; //时间适配器
    private DataTypeAdapter typeAdapter; //发送方式适配器
    private RecyclerView otherRecyclerView;

    /**
     * Adapter for the main result list; created in initRecyclerView and used by every request
     * callback and by finishRefresh.
     */
    private BatchListAdapter listAdapter;
    private List<AccountList> accountList;
    private AccountAdapter accountAdapter;
    /**
     * Last page that returned data; onLoadMore requests page + 1, and it is only updated inside
     * onSucceeded.
     */
    private int page = 1;
    /**
     * Sent to the server as the "num" parameter.
     */
    private int pageSize = 10; //每页10条
    /**
     * Current query state read by loadSendList; its change flag makes load-more restart at page 1
     * and is reset on every successful response.
     */
    private BatchRecordSearch searchParams;

    private List<AccountList> subAccountList ;//子账号列表
    /**
     * Side filter window, built lazily on first showFilterWindow and reused afterwards, so its
     * callback always writes into this presenter's lists.
     */
    private FilterPopupWindow filterWindow;
    /**
     * Local settings row; account type 1 enables account filtering, the account tab and the
     * footer.
     */
    private SettingLitepal settingLitepal;
    /**
     * Face-sheet choices; the checked entry's face type becomes is_third in the query.
     */
    private List<TimeList> faceTypeList;

    public SendRecordPresenter2(StageListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Rebuilds accountList in place so the same list object handed to the adapter and the filter
     * window stays current; a synthetic all-accounts entry with zid "0" comes first and is
     * checked, followed by any loaded sub-accounts.
     */
    private void initAccountList() {
        if(accountList == null){
            accountList = new ArrayList<>();
        }else{
            accountList.clear();
        }

        AccountList all = new AccountList();
        all.setCheck(true);
        all.setNickname("全部账号");
        all.setShow_nickname("全部账号");
        all.setZid("0");
        all.setUsername("");
        accountList.add(all);
        //子账号
        if(null != subAccountList && subAccountList.size() > 0){
            accountList.addAll(subAccountList);
        }
    }

    /**
     * Passing null empties the adapter, which makes the empty view set in initRecyclerView appear.
     */
    private void clearList(){
        listAdapter.setNewData(null);
    }

    /**
     * Shows one panel of the drop-down filter: -1 closes it and opens the side window in AUTO
     * mode, 1 shows the time grid, 2 and 3 share otherRecyclerView by swapping the type or account
     * adapter into it. With init true it also marks the matching tab as selected and copies the
     * first three header label texts into the tab labels. filterPopup must already exist, so this
     * is only reached after showFilterPopup built it.
     */
    private void switchFilterTab(int tab, boolean init) {
        switch (tab) {
            case -1:
                filterPopup.dismiss();
                showFilterWindow(getView().getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
                break;
            case 1:
                timeLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);

                // The adapter is null until the popup has been built once.
                if(timeAdapter != null){
                    timeAdapter.setNewData(timeList);
                }

                if (init) {
                    filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);

                }
                break;
            case 2:
                timeLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                if(typeAdapter != null){
                    // otherRecyclerView is shared by tabs 2 and 3, so the adapter must be set each
                    // time the tab changes.
                    otherRecyclerView.setAdapter(typeAdapter);
                    typeAdapter.setNewData(typeList);
                }
                if(init){
                    filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                break;
            case 3:
                timeLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                if(accountAdapter != null){
                    otherRecyclerView.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accountList);
                }

                if (init) {
                    filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                }

                TextView tv = filterPopup.getContentView().findViewById(R.id.tv_filter_other_title);
                tv.setText("账号");
                break;
        }

        // Header text views 0, 1 and 2 hold the time, type and account labels, mirrored here into
        // the tab captions.
        if (init) {
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_time)).setText(getView().getTextViews().get(0).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_express)).setText(getView().getTextViews().get(1).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_account)).setText(getView().getTextViews().get(2).getText());
        }
    }

    /**
     * Fills the time choices and presets searchParams to the checked one, so searchParams must
     * exist first. An absent or zero "day" intent extra preselects the one-week entry (type 5);
     * any other value preselects today (type 1). The remaining entries are yesterday (2), one
     * month (6) and custom (7).
     */
    private void initTimeList() {
        if(timeList == null){
            timeList = new ArrayList<>();
        }else{
            timeList.clear();
        }
        int day = 0;
        Intent intent = getView().getActivity().getIntent();
        if (intent != null && intent.hasExtra("day")) {
            day = intent.getIntExtra("day", 0);
        }
        if (day == 0) {
            timeList.add(new TimeList("一周内", 5, true));
            timeList.add(new TimeList("今天", 1, false));
            searchParams.setDate_type(5);
        } else {
            timeList.add(new TimeList("一周内", 5, false));
            timeList.add(new TimeList("今天", 1, true));
            searchParams.setDate_type(1);
        }
        timeList.add(new TimeList("昨天", 2, false));
        timeList.add(new TimeList("一月内", 6, false));
        timeList.add(new TimeList("自定义时间", 7, false));
    }

    /**
     * Face-sheet choices: the first entry, face type 2, is checked by default; the second has face
     * type 1.
     */
    private void initFaceTypeList(){
        faceTypeList = new ArrayList<>();
        TimeList item1 = new TimeList();
        item1.setCheck(true);
        item1.setName("全部面单");
        item1.setFace_type(2);

        faceTypeList.add(item1);

        item1 = new TimeList();
        item1.setCheck(false);
        item1.setName("隐私面单");
        item1.setFace_type(1);
        faceTypeList.add(item1);
    }

    /**
     * Send-type choices with send types 0, 1 and 2; the first is checked by default.
     */
    private void initTypeList(){
        if(typeList == null){
            typeList = new ArrayList<>();
        }else{
            typeList.clear();
        }
        typeList.add(new TimeList("全部", true, 0));
        typeList.add(new TimeList("短信", false, 1));
        typeList.add(new TimeList("群呼", false, 2));
    }

    /**
     * Sets up the vertical result list with a divider and an empty view, opens the detail screen
     * for a tapped record by its id, and wires pull-down and pull-up gestures to loadSendList.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        listAdapter = new BatchListAdapter();
        recyclerView.setAdapter(listAdapter);
        // Binding lets the adapter use this RecyclerView, which the empty view needs to be shown.
        listAdapter.bindToRecyclerView(recyclerView);

        View emptyView = View.inflate(getView().getContext(),R.layout.empty_layout,null);
        LinearLayout llEmpty = emptyView.findViewById(R.id.ll_empty_layout);
        llEmpty.setVisibility(View.VISIBLE);
        listAdapter.setEmptyView(emptyView);

        DividerItemDecoration divider = new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);//添加分割线

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HttpDraftBoxResult.DraftBox item = listAdapter.getItem(position);
                Intent intent = new Intent(getView().getContext(), BatchMobileActivity.class);
                intent.putExtra("id", item.getId());
                getView().getContext().startActivity(intent);
            }
        });

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down always reloads from page 1; the refresh animation stands in for the
                // progress dialog because loadSendList only shows it when the layout is idle.
                loadSendList(1 , true);
            }

            // 上拉加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after pages 1 and 2 have loaded, page is 2 and this asks for 3; if
                // the search changed since the last success it starts over at 1.
                int page = SendRecordPresenter2.this.page + 1;
                if(searchParams.isChange()){
                    page = 1;
                }
                loadSendList(page , true);
            }
        });
    }

    /**
     * Defaults the custom range to yesterday through today, which stays inside one calendar month
     * unless today is the first of a month.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));

        calendar = Calendar.getInstance();
        today = dateFormat.format(calendar.getTime());
        System.out.println("今天：" + dateFormat.format(calendar.getTime()));

        endDate = today;
    }

    /**
     * Non-custom choices become the single checked entry at once; the custom entry is left
     * unchecked here because it only takes effect once a valid range is confirmed in the side
     * window.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        TimeList item = list.get(position);

        if (item.getDate_type() != 7) { //自定义时间不在此处改变选中状态
            for (TimeList timeList : list) {
                timeList.setCheck(false);
            }
            item.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        Search search = new Search();
        search.setDate_type(item.getDate_type());
        // Position 1 tells loadWithSearch this came from the time grid, so a custom choice opens
        // the date picker mode instead of reloading.
        loadWithSearch(1, search);
    }

    /**
     * Makes the tapped send type the single checked entry and reapplies the filter.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position){
        List<TimeList> list = adapter.getData();

        for (TimeList timeList : list) {
            timeList.setCheck(false);
        }
        TimeList item = list.get(position);
        item.setCheck(true);
        typeAdapter.notifyDataSetChanged();

        Search search = new Search();
        search.setSend_type(item.getSend_type());

        loadWithSearch(3, search);
    }

    /**
     * Makes the tapped account the single checked entry; applyFilter then reads its zid, but only
     * for account type 1.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position){
        List<AccountList> list = adapter.getData();

        for (AccountList account : list) {
            account.setCheck(false);
        }
        AccountList item = list.get(position);
        item.setCheck(true);
        accountAdapter.notifyDataSetChanged();

        Search search = new Search();
        search.setZid(item.getZid());

        loadWithSearch(4, search);
    }

    /**
     * Tapping the dimmed area below the drop-down closes it.
     */
    private void onMaskClick(View view) {
        filterPopup.dismiss();
    }

    /**
     * The tab click handlers deselect the two sibling tabs passed in, select the tapped one and
     * switch the panel without refreshing the labels.
     */
    private void onTimeTabClick(LinearLayout t1, LinearLayout t2, View view) {
        t1.setSelected(false);
        t2.setSelected(false);
        view.setSelected(true);
        switchFilterTab(1, false);
    }

    private void onTypeTabClick(LinearLayout t1, LinearLayout t2, View view) {
        t1.setSelected(false);
        t2.setSelected(false);
        view.setSelected(true);
        switchFilterTab(2, false);
    }

    private void onAccountTabClick(LinearLayout t1, LinearLayout t2, View view){
        t1.setSelected(false);
        t2.setSelected(false);
        view.setSelected(true);

        switchFilterTab(3, false);
    }

    /**
     * Closes the drop-down and opens the full side filter window.
     */
    private void onSendRecordTabClick(View view) {
        view.setSelected(true);
        switchFilterTab(-1, false);
    }

    /**
     * Always closes the drop-down. Only a time-grid choice (position 1) with date type 7 opens the
     * side window in INTIME mode to pick dates; every other choice reapplies the filter straight
     * away.
     */
    private void loadWithSearch(int position, Search search) {
        if (search == null){
            return;
        }
        FilterPopupWindow.ShowFilterType showType = null;
        if (position == 1) {
            if (search.getDate_type() == 7) { //自定义时间
                showType = FilterPopupWindow.ShowFilterType.INTIME;
            }
        }

        filterPopup.dismiss();

        if (showType != null) {
            showFilterWindow(getView().getHeaderLayout(), showType);
            return;
        }
        applyFilter();
    }

    /**
     * Turns two yyyy-MM-dd strings into one header label: each is reformatted with
     * DateUtils.formatDotDate and joined by a hyphen. Returns null if either string fails to
     * parse.
     */
    private String formatDateRange(String startDate, String endDate){
        String dateRange = null;
        Date sd = null;
        Date ed = null;

        try {
            sd = dateFormat.parse(startDate);
            ed = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(sd != null && ed != null){
            dateRange = String.format("%s-%s", DateUtils.formatDotDate(sd.getTime()),DateUtils.formatDotDate(ed.getTime()));
        }
        return dateRange;
    }

    /**
     * Copies the checked choices into searchParams, updates the header labels and reloads from
     * page 1. If no time entry is checked, the label stays one week and the date type is 0.
     */
    private void applyFilter(){
        String timeName = "一周内";
        int dateType = 0;

        for (int i = 0; i < timeList.size(); i ++) {
            TimeList item = timeList.get(i);
            if (item.isCheck()) {
                dateType = item.getDate_type();
                timeName = item.getName();
                break;
            }
        }

        // A custom range is written to searchParams only after it passes checkDateRange; a
        // rejected range returns here, so nothing reloads and the labels keep their old text.
        if(dateType == 7){
            if(checkDateRange(startDate,endDate)){
                searchParams.setTime(startDate, endDate);
                timeName = formatDateRange(startDate,endDate);
            }else{
                return;
            }
        }
        searchParams.setDate_type(dateType);

        String zid = "0";
        String accName = "全部账号";
        // Only account type 1 users filter by account; everyone else queries with zid "0", which
        // loadSendList leaves out of the request.
        if(settingLitepal.getAccountType() == 1){
            for(int i = 0; i < accountList.size(); i ++){
                AccountList item = accountList.get(i);
                if(item.isCheck()){
                    zid = item.getZid();
                    accName = item.getShow_nickname();
                    break;
                }
            }
        }
        searchParams.setZid(zid);

        // Defaults to 2, the face type of the all entry, when nothing is checked.
        int is_third = 2;
        for(int i = 0; i < faceTypeList.size(); i ++){
            TimeList item = faceTypeList.get(i);
            if(item.isCheck()){
                is_third = item.getFace_type();
                break;
            }
        }
        searchParams.setIs_third(is_third);

        if(getView() != null){
            getView().getTextViews().get(0).setText(timeName);
            // The tag keeps the numeric date type next to the label for later reads of the header.
            getView().getTextViews().get(0).setTag(dateType);
            getView().getTextViews().get(2).setText(accName);

            loadSendList(1, true);
        }
    }

    /**
     * Accepts a range only if both strings parse, the start is not after the end and both fall in
     * the same calendar month, showing a toast for whichever rule fails. Because the month test
     * compares calendar months, a range from the last day of one month to the first day of the
     * next is rejected even though it spans two days.
     */
    public boolean checkDateRange(String startDate, String endDate) {
        Date sd = null;
        Date ed = null;

        try {
            sd = dateFormat.parse(startDate);
            ed = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(sd != null && ed != null){
            if(sd.getTime() > ed.getTime()){
                getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            }
            int monthDiff = getYearMonth(sd) - getYearMonth(ed);
            if (monthDiff != 0) {
                getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
                return false;
            }
        }else{
            getView().showToast("时间不能为空");
            return false;
        }

        return true;
    }

    /**
     * Ends whichever indicator is active: the pull-down animation, the load-more animation, or
     * otherwise the progress dialog. Load-more stays enabled only while fewer rows are shown than
     * total: 10 shown of 25 keeps it on, 25 of 25 turns it off. Callers that pass the current row
     * count as total therefore always turn load-more off.
     */
    public void finishRefresh(boolean success, int total) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
        if (listAdapter.getData().size() < total) {
            getView().getRefreshLayout().setNoMoreData(false);
        } else {
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    /**
     * Requests one page of send records for the current searchParams; results for page 1 replace
     * the list and later pages append to it.
     */
    public void loadSendList(int pageNo, boolean isShowProgress){
        // Drops any stored response for this request id before asking again, so the list reflects
        // current server data.
        HttpRequest.removeCache("send/list");

        // The dialog is only shown when no pull gesture is running, since a gesture already shows
        // its own indicator.
        if(isShowProgress && getView().getRefreshLayout().getState() == RefreshState.None){
            getView().showDialog2("获取中...",false,true);
        }

        ResultCallback2<HttpDraftBoxResult> callback = new ResultCallback2<HttpDraftBoxResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The screen may be gone by the time the callback runs; every UI call below
                // depends on these checks.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false,listAdapter.getData().size());

                if(pageNo == 1){
                    clearList();
                }
                getView().showError("已取消");
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(errorMsg);

                if(pageNo == 1){
                    clearList();
                }
                finishRefresh(false,listAdapter.getData().size());
            }

            @Override
            public void onSucceeded(HttpResult<HttpDraftBoxResult> result) {
                // Clears the change flag so the next load-more continues from page + 1 instead of
                // restarting.
                searchParams.setChange(false);
                if(result != null && result.isSuccessfully()){
                    // A success with no data body empties a first page and turns load-more off by
                    // passing the current row count.
                    if(result.getData() == null){
                        if(pageNo == 1){
                            listAdapter.setNewData(null);
                        }
                        finishRefresh(false,listAdapter.getData().size());
                        return;
                    }
                    if(result.getData() != null && result.getData().getList() != null){
                        // page moves to pageNo only when a list arrives, so a failed load-more
                        // retries the same page next time.
                        page = pageNo;

                        if(pageNo == 1){
                            List<HttpDraftBoxResult.DraftBox> data = result.getData().getList();
                            if(data == null || data.size() == 0){
                                listAdapter.setNewData(null);
                                getView().showError("没有数据");
                            }else{
                                listAdapter.replaceData(data);
                            }
                        }else{
                            listAdapter.addData(result.getData().getList());
                        }
                    }
                    // The server's total drives the no-more-data flag in finishRefresh.
                    finishRefresh(true,result.getData().getTotal());

                    if(result.getData().getList() != null && result.getData().getList().size() > 0){
                        page = pageNo;
                    }
                }else{
                    String msg = "获取失败";
                    if(result != null && !StringUtils.isEmpty(result.getMessage())){
                        msg = result.getMessage();
                    }
                    getView().showError(msg);

                    // A missing result ends the indicator as failed; a server-side error message
                    // still ends it as finished. Both pass the current row count, which turns
                    // load-more off.
                    if(result == null){
                        finishRefresh(false,listAdapter.getData().size());
                    }else{
                        finishRefresh(true, listAdapter.getData().size());
                    }

                    if(pageNo == 1){
                        listAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public HttpDraftBoxResult convertData(String res) {
                if(!StringUtils.isEmpty(res)){
                    GsonBuilder gsonBuilder = new GsonBuilder().setLenient();
                    Gson gson = gsonBuilder.create();
                    Type type = new TypeToken<HttpDraftBoxResult>() {}.getType();
                    return gson.fromJson(res, type);
                }
                return null;
            }
        };

        Map<String,Object> params = new HashMap<>();
        params.put("page",pageNo);
        params.put("num",pageSize);
        params.put("type","1");
        // date_type 7 means a custom range, the only case where start and end dates are sent.
        params.put("date_type",searchParams.getDate_type());
        if(searchParams.getDate_type() == 7){
            params.put("time_star", searchParams.getStartTime());
            params.put("time_end", searchParams.getEndTime());
        }
        params.put("is_third",searchParams.getIs_third());
        // zid is omitted for the all-accounts value "0" and for an empty value.
        if(!StringUtils.isEmpty(searchParams.getZid()) && !StringUtils.isEqual("0",searchParams.getZid())){
            params.put("zid",searchParams.getZid());
        }

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("send/list")
                .addParams(params)
                .post()
                .setRequestId("send/list")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Fetches the sub-account list and rebuilds accountList from it. If the response has no
     * sub-list, the earlier subAccountList is kept, and initAccountList still runs so the
     * all-accounts entry is present.
     */
    public void loadSubAccounts(){
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(errorMsg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                if(result != null && result.isSuccessfully()){
                    if(result.getData() != null && result.getData().getSubList() != null){
                        subAccountList =  result.getData().getSubList();
                    }
                    initAccountList();
                }else{
                    String msg = "获取失败";
                    if(result != null && !StringUtils.isEmpty(result.getMessage())){
                        msg = result.getMessage();
                    }
                    getView().showError(msg);
                }
            }

            @Override
            public HttpStockManageResult convertData(String res) {
                if(!StringUtils.isEmpty(res)){
                    GsonBuilder gsonBuilder = new GsonBuilder().setLenient();
                    Gson gson = gsonBuilder.create();
                    Type type = new TypeToken<HttpStockManageResult>() {}.getType();
                    return gson.fromJson(res, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/subList")
                .post()
                .setRequestId("stage/subList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Packs a date's year and zero-based month into one integer, year * 100 + month, so two dates
     * give the same value exactly when they fall in the same calendar month.
     */
    public int getYearMonth(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * Order matters: searchParams must exist before initTimeList writes its date type, the choice
     * lists must exist before any filter UI uses them, and listAdapter is created before any
     * response can arrive.
     */
    public void init(){
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        settingLitepal = settings;
        // Loads the settings row or creates it, and saves a row that is new or not yet stored, so
        // later getAccountType calls have a settings object.
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if(settingLitepal == null){
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }

        searchParams = new BatchRecordSearch();
        initDates();
        accountList = new ArrayList<>();
        initTimeList();
        initTypeList();
        initFaceTypeList();
        loadSubAccounts();
        initRecyclerView();

        // The footer is only shown for account type 1.
        if (settingLitepal.getAccountType() != 1) {
            getView().getFooterLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Opens the drop-down filter under view on tab defaultIndex, building the popup and its
     * adapters on first use. Later calls reuse them, and the adapters keep pointing at the same
     * time, type and account lists that other code changes in place.
     */
    public void showFilterPopup(View view, int defaultIndex) {
        int dp_8 = DensityUtils.dp2px(getView().getActivity(), 8);
        SpaceDecoration spaceDecoration = new SpaceDecoration(dp_8);
        if (filterPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_stock_manage_fast, null);
            View maskView = contentView.findViewById(R.id.maskView);
            CCardView cCardView = contentView.findViewById(R.id.cc_head);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cCardView.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(getView().getActivity(), 4);
            cCardView.setLayoutParams(params);

            timeLayout = contentView.findViewById(R.id.ll_filter_content_time);
            otherLayout = contentView.findViewById(R.id.ll_other);
            TextView tv_title = timeLayout.findViewById(R.id.tv_filter_time_title);
            tv_title.setText("选择时间");
            RecyclerView rvTime = timeLayout.findViewById(R.id.rv_data_time);
            timeLayout.findViewById(R.id.ll_out_time).setVisibility(View.GONE);
            // Both choice grids use three columns with 8dp spacing.
            rvTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvTime.addItemDecoration(spaceDecoration);
            timeAdapter = new DataTypeAdapter(timeList);
            rvTime.setAdapter(timeAdapter);
            timeAdapter.setOnItemClickListener((adapter, view1, position) -> onTimeItemClick(adapter, view1, position));

            otherRecyclerView = otherLayout.findViewById(R.id.rv_data_other);
            otherRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(),3));
            otherRecyclerView.addItemDecoration(spaceDecoration);
            typeAdapter = new DataTypeAdapter(typeList);
            accountAdapter = new AccountAdapter(accountList);
            typeAdapter.setOnItemClickListener((adapter, view1, position) -> onTypeItemClick(adapter, view1, position));
            accountAdapter.setOnItemClickListener((adapter, view1, position) -> onAccountItemClick(adapter, view1, position));

            maskView.setOnClickListener(v -> onMaskClick(v));

            LinearLayout llTime = contentView.findViewById(R.id.ll_filter_time);
            LinearLayout llType = contentView.findViewById(R.id.ll_filter_express);
            // The send-type tab is hidden, so on screen only the time and account tabs can be
            // used.
            llType.setVisibility(View.GONE);
            LinearLayout llAccount = contentView.findViewById(R.id.ll_filter_account);
            TextView tvAccount = llAccount.findViewById(R.id.tv_filter_account);
            tvAccount.setText("账号");
            llTime.setOnClickListener(v -> onTimeTabClick(llType, llAccount, v));
            llType.setOnClickListener(v -> onTypeTabClick(llTime, llAccount, v));
            llAccount.setOnClickListener(v -> onAccountTabClick(llTime,llType,v));

            View btnSendRecord = contentView.findViewById(R.id.btn_filter_send_record);
            btnSendRecord.setOnClickListener(v -> onSendRecordTabClick(v));

            // The popup is focusable and has a transparent background, so it takes touch input and
            // a tap outside or back press closes it.
            filterPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setAnimationStyle(0);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            filterPopup.setBackgroundDrawable(dw);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(getView() != null){
                        // Pull-to-refresh is enabled while the drop-down is showing and disabled
                        // again when it closes.
                        getView().setRefreshEnabled(false);
                    }
                }
            });
        }

        // The popup and its adapters must exist before this call, which is why it follows the
        // one-time setup.
        switchFilterTab(defaultIndex, true);
        if (settingLitepal.getAccountType() != 1) {
            filterPopup.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }
        filterPopup.showAsDropDown(view);
        getView().setRefreshEnabled(true);
    }

    /**
     * Opens the side filter window, sized to three quarters of the screen width: for a 1080 px
     * width, 1080 / 4 * 3 gives 810. Each opening passes the current choice lists, the date range
     * and the mode.
     */
    public void showFilterWindow(View view, FilterPopupWindow.ShowFilterType showFilterType) {
        if (filterWindow == null) {
            int width = DensityUtils.getScreenWidth(getView().getActivity()) / 4 * 3;
            boolean isShowAccount = settingLitepal.getAccountType() == 1;
            FilterPopupWindow.InitModel initModel = new FilterPopupWindow.InitModel(width, -1, true,
                    isShowAccount, FilterPopupWindow.FilterWindowType.SEND_RECORD_BATCH);

            FilterPopupWindow.Callback callback = new FilterPopupWindow.Callback() {
                @Override
                public void onDismiss2() {
                    // When the window closes, its edited choices and dates are copied back into
                    // the same list objects the presenter already holds, so the drop-down adapters
                    // stay in sync, and then the filter is applied.
                    startDate = filterWindow.getStartDate();
                    endDate = filterWindow.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterWindow.getInTimeList());

                    // Accounts are copied back only for account type 1, matching the window being
                    // built with account filtering only for that type.
                    if (settingLitepal.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterWindow.getAccountList());
                    }

                    faceTypeList.clear();
                    faceTypeList.addAll(filterWindow.getFaceSheetTypeList());

                    applyFilter();
                }
            };
            filterWindow = new FilterPopupWindow(getView().getActivity(), initModel, callback);
        }
        FilterPopupWindow.PopupParams popupParams = new FilterPopupWindow.PopupParams();
        // The window always opens in in-time mode, with the presenter's shared time, face-sheet
        // and, for account type 1, account lists.
        popupParams.outTimeMode = false;
        popupParams.inTimeList = timeList;

        if (settingLitepal.getAccountType() == 1) {
            popupParams.accountList = accountList;
        }
        popupParams.faceSheetTypeList = faceTypeList;
        popupParams.startDate = startDate;
        popupParams.endDate = endDate;
        popupParams.showType = showFilterType;

        filterWindow.show(popupParams, view, Gravity.RIGHT, 0, 0);
    }

}
