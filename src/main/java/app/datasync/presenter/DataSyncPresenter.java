/*
 * Drives a screen that lists data-sync records in pages, grouped under sticky date headers, with a
 * filter popup (time, courier brand, status), a sub-account picker popup, status tabs and a
 * re-upload action. initView must run first because it loads or creates the persisted filter row
 * and creates the lists, the adapter, the sticky decoration and the refresh listeners that every
 * other method uses. loadDataList posts the page, tab, account and filter values, keeps the
 * returned date groups in stageInfoBeans, and flattens them into stageInfos, which the adapter
 * shows. The same pass fills totalsByTime, which the header views read. loadData fetches couriers
 * before it builds the filter groups, and loadSubList appends sub-accounts to the list that the
 * account popup shows.
 */
package app.datasync.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataSyncAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.DataSyncBean;
import com.renrobex.station.bean.entity.ExpressBean;
import com.renrobex.station.bean.entity.FiltrateBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.litepal.DataSyncLitepal;
import com.renrobex.station.ui.datasync.ui.EditUploadInfoActivity;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.recyclerview.PowerfulStickyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.core.BasePresenter;
import view.contract.ListScreen;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.widget.filter.FilterPopup;
import app.countdown.sticky.StickyHeaderProvider;

import org.litepal.LitePal;

/**
 * Presenter for the data-sync list screen. It also acts as the adapter's child-click listener so
 * that a row's modify button opens the edit page. All list state lives in fields shared by the
 * network callbacks, the header provider and the popups, so they must be mutated in place rather
 * than replaced.
 */
public class DataSyncPresenter extends BasePresenter<ListScreen, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Built once over the stageInfos instance. That list is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged always redraws the current data.
     */
    private DataSyncAdapter adapter;
    /**
     * Holds cached header views. It is cleared whenever stageInfos is rebuilt, so headers are
     * resolved again against the new rows and totals.
     */
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Flat record list in display order. An index here is an adapter position, which the header
     * provider and onItemChildClick both rely on.
     */
    private List<DataSyncBean.StageInfo> stageInfos;
    // 元数据
    private List<DataSyncBean.StageInfoBean> stageInfoBeans;
    /**
     * Courier choices for the brand filter group. After a successful load it starts with a "全部"
     * entry whose eid is "0".
     */
    private ArrayList<ExpressBean> expressList;
    /**
     * Sent as "num" on every list request.
     */
    private int pageSize = 10;
    /**
     * Last page that returned a non-empty list. Load-more asks for pageIndex + 1, so an empty page
     * does not advance it and the same page is requested again next time.
     */
    private int pageIndex = 1;
    /**
     * Keyed by a group's time string. A header is drawn only when its formatted create_time equals
     * one of these keys.
     */
    private HashMap totalsByTime; // 每个时间段的总数
    /**
     * Sent as "type". It comes from the numeric tag of the chosen tab, or 0 for a non-numeric tag.
     * Only the value 2 shows the container and allows retryUpload.
     */
    private int uploadType = 2;

    /**
     * Filter groups handed to every new FilterPopup. buildFilterOptions adds them in the order
     * time, brand, status.
     */
    private List<FiltrateBean> filtrateList;
    private FilterPopup filterPopup;
    /**
     * Ids confirmed in the filter popup. They are used as time, brand and status only when there
     * are exactly three.
     */
    private List<String> filterValues;
    private List<String> timeOptions, typeOptions;
    /**
     * Persisted filter row. The first run saves the defaults: timeId "5", eid "0", typeId "1".
     */
    private DataSyncLitepal filterConfig;
    private List<AccountList> subAccounts;//数据子账号详情

    private LinearLayout selectedTab;

    /**
     * Created lazily by showAccountPopup. An outside touch sets it back to null so the next call
     * rebuilds it; other dismissals keep the instance.
     */
    private PopupWindow accountPopup;

    /**
     * Rows for the account grid. Index 0 is treated as the all-accounts entry, with zid "0", by
     * the cancel button.
     */
    private ArrayList<AccountList> accountList;

    /**
     * "0" means all accounts. In that case the list request leaves zid out.
     */
    private String selectedZid = "0";

    public DataSyncPresenter(ListScreen view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * When all accounts is selected and sub-accounts are loaded, replaces the list with them. An
     * entry with zid "0" is then put at index 0 unless the first element already has that zid. On
     * an empty list the check loop does not run, so the entry is always added.
     */
    private void prepareAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }

        if (selectedZid.equals("0")) {//全部账号
            if (subAccounts != null) {
                accountList.clear();
                accountList.addAll(subAccounts);
            }
        }

        final int size = accountList.size();
        boolean existAllItem = false;
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                existAllItem = true;
                break;
            }
        }
        if (!existAllItem) {
            // 用于显示全部账号
            AccountList allitem = new AccountList("全部账号", "全部账号", "", "0");
            accountList.add(0, allitem);
        }

        for (int i = 0, j = accountList.size(); i < j; i++) {
            if (StringUtils.isEqual(selectedZid, accountList.get(i).getZid())) {
                break;
            }
        }
    }

    /**
     * Clears the groups, the flat rows, the header cache and the totals, then redraws the list. It
     * needs initView to have run, because stickyDecoration and totalsByTime are used without null
     * checks.
     */
    private void resetData() {
        if (stageInfoBeans != null && stageInfoBeans.size() > 0) {
            stageInfoBeans.clear();
        }
        if (stageInfos != null && stageInfos.size() > 0) {
            stageInfos.clear();
        }
        stickyDecoration.clearCache();

        if (totalsByTime.size() > 0) {
            totalsByTime.clear();
        }
        adapter.notifyDataSetChanged();
    }

    // 加载完毕
    private void onLoadFinished(int currentPageIndex, int serverCount) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        // When the refresh layout is idle, the load was started by a tab or filter change and not
        // by a gesture, so only the progress dialog needs closing. Example: total 30 with 10 rows
        // loaded gives 30 < 10 false, so more pages remain. A -1 total with 0 rows gives -1 < 0
        // true, so loading stops.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (serverCount < stageInfos.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadState(currentPageIndex, serverCount);
        }
    }

    /**
     * Ends the running gesture, where page 1 means pull-to-refresh and any other page means
     * load-more. No-more-data is set only when the server total equals the rows held: total 25
     * with 25 rows stops paging, while -1 never matches and leaves paging open.
     */
    private void updateLoadState(int currentPageIndex, int serverCount) {
        if (currentPageIndex == 1) {// 下拉刷新
            getView().getRefreshLayout().finishRefresh(1);
            if (serverCount == stageInfos.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // 滚动顶部
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {// 加载更多
            getView().getRefreshLayout().finishLoadMore(1);
            if (serverCount == stageInfos.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Compares the touch's raw screen coordinates with the content view's on-screen bounds.
     * Example: a view at left 270 with width 810 covers x 270 to 1080, so a touch at x 100 falls
     * outside. An outside touch dismisses the popup and nulls it, then returns false. An inside
     * touch returns true, which the touch listener passes back as consumed.
     */
    private boolean dispatchTouch(View contentView, MotionEvent event) {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        if (event.getRawX() < left || event.getRawX() > left + contentView.getWidth()
                || event.getRawY() < top || event.getRawY() > top + contentView.getHeight()) {
            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
                accountPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Called at the end of initView, so this zid "0" entry becomes index 0 before loadSubList
     * appends sub-accounts after it.
     */
    private void addAllAccountItem() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        // 用于显示全部账号
        AccountList allitem = new AccountList("全部账号", "全部账号", "", "0", true);
        accountList.add(allitem);
    }

    /**
     * Fills filtrateList with the time, brand and status groups. Each option is marked selected
     * when its id equals the matching id in the persisted filter row, so the popup opens with the
     * saved choice. It appends without clearing filtrateList first.
     */
    private void buildFilterOptions() {
        // 时间
        FiltrateBean filtrateBean;
        filtrateBean = new FiltrateBean();
        filtrateBean.setTypeName("时间");
        List<FiltrateBean.Children> items = new ArrayList<>();
        FiltrateBean.Children child;
        for (int i = 0; i < timeOptions.size(); i++) {
            child = new FiltrateBean.Children();
            String value = timeOptions.get(i);
            child.setValue(value);
            // Maps each time label to the id the server expects. Any label not listed here gets
            // "5", which is also the default saved timeId.
            if (value.equals("一月内")) {
                child.setId("7");
            } else if (value.equals("今天")) {
                child.setId("1");
            } else if (value.equals("昨天")) {
                child.setId("2");
            } else {
                child.setId("5");
            }
            if (child.getId().equals(filterConfig.getTimeId())) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
            items.add(child);
        }
        filtrateBean.setChildren(items);

        // 品牌
        FiltrateBean brand = new FiltrateBean();
        brand.setTypeName("品牌");
        List<FiltrateBean.Children> list = new ArrayList<>();
        FiltrateBean.Children childBean;
        // Brand ids are courier eids, so the leading "全部" entry carries "0", the default saved
        // eid.
        for (ExpressBean express : expressList) {
            childBean = new FiltrateBean.Children();
            childBean.setValue(express.getEname());
            childBean.setId(express.getEid());
            if (childBean.getId().equals(filterConfig.getEid())) {
                childBean.setSelected(true);
            } else {
                childBean.setSelected(false);
            }
            list.add(childBean);
        }
        brand.setChildren(list);

        // 状态
        FiltrateBean status = new FiltrateBean();
        status.setTypeName("状态");
        int index = 0;
        List<FiltrateBean.Children> childrens = new ArrayList<>();
        FiltrateBean.Children child2;
        while (index < typeOptions.size()) {
            child2 = new FiltrateBean.Children();
            child2.setValue(typeOptions.get(index));
            // The pre-increment makes status ids 1-based and also advances the loop: the first
            // option gets "1" and the third gets "3".
            child2.setId(++index + "");
            if (child2.getId().equals(filterConfig.getTypeId())) {
                child2.setSelected(true);
            } else {
                child2.setSelected(false);
            }
            childrens.add(child2);
        }
        status.setChildren(childrens);

        // The add order fixes the group order in the popup, which matches the time, brand, status
        // order read from filterValues.
        filtrateList.add(filtrateBean);
        filtrateList.add(brand);
        filtrateList.add(status);
    }

    /**
     * accounts is the popup's visible list. More than 9 visible rows means it is expanded, so it
     * drops back to the first 9 and shows the down icon; otherwise it shows every account and the
     * up icon. Example: with 14 accounts the clicks go 9, 14, 9.
     */
    private void toggleAccountExpand(List accounts, AccountAdapter accountAdapter, ImageView ivExpandAccount, View view) {
        if (accounts.size() > 9) {
            accounts.clear();
            accounts.addAll(accountList.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            ivExpandAccount.setImageResource(R.drawable.ic_down_hide);
        } else {
            accounts.clear();
            accounts.addAll(accountList);
            accountAdapter.notifyDataSetChanged();
            ivExpandAccount.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Single choice: every account is unchecked, then the tapped one is checked. position indexes
     * accountList directly, which works because the visible list is always a prefix of
     * accountList.
     */
    private void selectAccount(AccountAdapter accountAdapter, BaseQuickAdapter adapter, View view, int position) {
        for (AccountList account : accountList) {
            account.setCheck(false);
        }
        accountList.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Wired to the cancel button. It checks only index 0 (all accounts) and clicks the expand row
     * when more than 9 rows are visible, which folds the grid back to 9.
     */
    private void selectAllAccounts(List accounts, RelativeLayout rlExpandAccount, AccountAdapter accountAdapter, View view) {
        for (int i = 0; i < accountList.size(); i++) {
            AccountList facilitator = accountList.get(i);
            if (i == 0) {
                facilitator.setCheck(true);
            } else {
                facilitator.setCheck(false);
            }
        }

        if (accounts.size() > 9) {
            rlExpandAccount.performClick();
        }

        accountAdapter.notifyDataSetChanged();
    }

    /**
     * The first checked account wins. If none is checked, zid stays "0" and the title is set to an
     * empty string. The method then stores the zid, closes the popup and reloads page 1 with no
     * dialog, since the refresh layout is idle.
     */
    private void confirmAccountSelection(View view) {
        String show_nickname = "";
        String zid = "0";
        for (int i = 0; i < accountList.size(); i++) {
            AccountList facilitator = accountList.get(i);
            if (facilitator.isCheck()) {
                zid = facilitator.getZid();
                show_nickname = facilitator.getShow_nickname();
                break;
            }
        }

        getView().getTitleView().setText(show_nickname);
        selectedZid = zid;
        accountPopup.dismiss();
        loadDataList(1, false);
    }

    /**
     * Re-sends every record currently loaded. It runs only on tab type 2 and shows an error when
     * no rows are loaded.
     */
    public void retryUpload() {
        if (uploadType != 2) {
            return;
        }
        if (stageInfos == null || stageInfos.size() == 0) {
            getView().showError("没有数据可上传");
            return;
        }
        // Drops any cached response for this path so the request really goes out.
        HttpRequest.removeCache("Datasync/sendAgain");

        getView().showDialog2("上传中...", false, true);

        // Each handler returns early once the activity is gone or finishing, so no dialog or
        // message touches a dead screen.
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Shows the server's message, or the fallback text, through showError.
                    // autoRefresh then fires onRefresh, which reloads page 1 with the new
                    // statuses.
                    getView().showError(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public String convertData(String httpResult) {
                return httpResult;
            }
        };

        // Joins the yid of every loaded row with a comma after each one. Example: rows 11 and 12
        // give "11,12,".
        StringBuilder ymList = new StringBuilder();
        for (DataSyncBean.StageInfo item : stageInfos) {
            ymList.append(item.getYid());
            ymList.append(",");
        }

        Map<String, Object> positionMap = new HashMap<>();
        positionMap.put("yid", ymList.toString());
        // When all three filter ids have been confirmed, type is the status id (index 2); otherwise it is "1".
        if (filterValues.size() == 3) {
            positionMap.put("type", filterValues.get(2));
        } else {
            positionMap.put("type", 1 + "");
        }
        callback.setParams(positionMap);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("Datasync/sendAgain");
        builder.addParams(positionMap);
        builder.post()
                .setRequestId("Datasync/getExpress")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    // 调节界面的透明度
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity context = getView().getActivity();
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * The view must be a LinearLayout with a non-null tag. The previous tab is deselected first,
     * so only one tab stays selected.
     */
    public void onTabSelected(View view) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        selectedTab = (LinearLayout) view;
        String tag = selectedTab.getTag().toString();
        // A numeric tag becomes the upload type. Only type 2 shows the container; a non-numeric
        // tag falls back to 0 with the container left as it was.
        if (PhoneUtils.isNumeric(tag)) {
            uploadType = Integer.valueOf(tag);
            if (uploadType == 2) {
                getView().getContainer().setVisibility(View.VISIBLE);
            } else {
                getView().getContainer().setVisibility(View.GONE);
            }
        } else {
            uploadType = 0;
        }

        selectedTab.setSelected(true);
        loadDataList(1, true);
    }

    /**
     * page 1 replaces the list and any higher page adds to it. showDialog shows a progress dialog
     * only when no refresh gesture is running, so a gesture's own indicator is not doubled.
     */
    public void loadDataList(int page, final boolean showDialog) {
        HttpRequest.removeCache("Datasync/dataList");
        // 正在刷新的时候不显示提示
        if (showDialog && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, true);
        }

        ResultCallback2<DataSyncBean> callback = new ResultCallback2<DataSyncBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // -1 marks a load without a server total. On page 1 the old rows are also cleared,
                // so results from a previous filter are not left on screen.
                onLoadFinished(page, -1);
                if (page == 1) {
                    resetData();
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(errMsg);
                onLoadFinished(page, -1);
                if (page == 1) {
                    resetData();
                }
            }

            @Override
            public void onSucceeded(HttpResult<DataSyncBean> result) {
                if (result != null && result.isSuccessfully()) {
                    // Without data nothing changes and the gesture or dialog is simply closed.
                    if (result.getData() == null) {
                        onLoadFinished(page, -1);
                        return;
                    }
                    List<DataSyncBean.StageInfoBean> _beans = result.getData().getList();

                    // 第一页加载
                    if (page == 1) {
                        // 加载数据子账号
                        List<AccountList> _subList = result.getData().getSubList();
                        if (_subList != null) {
                            subAccounts = _subList;
                        }

                        resetData();
                        if (_beans != null && _beans.size() > 0) {
                            stageInfoBeans.addAll(_beans);
                        }
                    } else {
                        stageInfos.clear();
                        stickyDecoration.clearCache();
                        totalsByTime.clear();

                        if (_beans != null && _beans.size() > 0) {
                            stageInfoBeans.addAll(_beans);
                        }
                    }

                    if (stageInfoBeans != null && stageInfoBeans.size() > 0) {
                        // 用于合并相同时间的数据
                        if (totalsByTime.containsKey(stageInfoBeans.get(stageInfoBeans.size() - 1).getTime())) {
                            int size = stageInfoBeans.get(0).getList().size();
                            stageInfos.addAll(stageInfoBeans.get(0).getList());
                            stageInfoBeans.remove(stageInfoBeans.get(0));
                        }

                        // Empty or null groups are skipped, so they add neither rows nor a total.
                        // Each remaining group stores its total under its time, and its records
                        // are appended in order. Example: page 1 with 10 records, then page 2 with
                        // 10 more, leaves 20 rows rebuilt from both pages.
                        for (DataSyncBean.StageInfoBean bean : stageInfoBeans) {
                            if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
                                continue;
                            }
                            int end = bean.getList().size();
                            totalsByTime.put(bean.getTime(), bean.getTotal());
                            stageInfos.addAll(bean.getList());
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // The server total is checked against the rebuilt row count to decide whether
                    // more pages remain.
                    onLoadFinished(page, result.getData().getTotal());
                    // pageIndex moves forward only when this page returned groups.
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        pageIndex = page;
                    }
                } else {
                    onLoadFinished(page, -1);
                    if (page == 1) {
                        resetData();
                    }
                }
            }

            @Override
            public DataSyncBean convertData(String httpResult) {
                // Parsed leniently with Gson. An empty body converts to null.
                if (!StringUtils.isEmpty(httpResult)) {
                    return new GsonBuilder().setLenient().create().fromJson(httpResult, new TypeToken<DataSyncBean>() {
                    }.getType());
                }
                return null;
            }
        };

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("num", pageSize);
        paramsMap.put("type", uploadType);
        if (!selectedZid.equals("0")) {//全部账号时不传值，除全部账号外都传子账号的值
            paramsMap.put("zid", selectedZid);
        }
        // Ids just confirmed in the filter popup take precedence. Otherwise the persisted row is
        // used, which holds the same ids once a three-id confirm has been saved.
        if (filterValues != null && filterValues.size() == 3) {
            paramsMap.put("date_type", filterValues.get(0));
            paramsMap.put("eid", filterValues.get(1));
            paramsMap.put("stype", filterValues.get(2));
        } else {
            paramsMap.put("date_type", filterConfig.getTimeId());
            paramsMap.put("eid", filterConfig.getEid());
            paramsMap.put("stype", filterConfig.getTypeId());
        }
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("Datasync/dataList");
        builder.addParams(paramsMap);
        builder.post()
                .setRequestId("Datasync/dataList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    // 物流公司
    public void loadData() {
        // Starts each call with a fresh courier list.
        expressList = new ArrayList<>();
        HttpRequest.removeCache("Datasync/getExpress");

        ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消上传");
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "获取失败";
                }
                if (getView() != null) {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // Both branches put the "全部" entry at index 0, so the brand group always
                    // starts with the all option even when the server sends no couriers.
                    if (result.getData() != null && result.getData().getExpress() != null) {
                        expressList.addAll(result.getData().getExpress());
                        // 用于显示全部物流
                        ExpressBean expressBean = new ExpressBean();
                        expressBean.setEname("全部");
                        expressBean.setEid("0");
                        expressList.add(0, expressBean);
                    } else {
                        ExpressBean expressBean = new ExpressBean();
                        expressBean.setEname("全部");
                        expressBean.setEid("0");
                        expressList.add(0, expressBean);
                    }
                    // Built only after a successful courier load. Until then filtrateList stays
                    // empty and the filter popup has no groups.
                    buildFilterOptions();
                } else {
                    getView().showError((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "快递公司获取失败，请重新获取");
                }
            }

            @Override
            public HttpPostExpressResult convertData(String httpResult) {
                if (!StringUtils.isEmpty(httpResult)) {
                    return new GsonBuilder().setLenient().create().fromJson(httpResult, new TypeToken<HttpPostExpressResult>() {
                    }.getType());
                }
                return null;
            }
        };

        HttpRequest.Builder builder = new HttpRequest.Builder().post()
                .setUrl("https://api.example/api/mobile/").setPath("Datasync/getExpress")
                .setRequestId("Datasync/getExpress")
                .setLifecycleProvider(getTarget());

        builder.build().execute(callback);
    }

    /**
     * Loads sub-accounts for the account popup. On success they are appended to accountList after
     * the all-accounts entry that initView created, so initView must run before this call.
     */
    public void loadSubList() {
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(errMsg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getSubList() != null) {
                        subAccounts = result.getData().getSubList();
                    }
                    if (subAccounts != null) {
                        // Appending instead of replacing keeps index 0 as the all-accounts entry.
                        accountList.addAll(subAccounts);
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public HttpStockManageResult convertData(String httpResult) {
                if (!StringUtils.isEmpty(httpResult)) {
                    return new GsonBuilder().setLenient().create().fromJson(httpResult, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                }
                return null;
            }
        };

        //请求参数
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("stage/subList")
                .post()
                .setRequestId("stage/subList")
                .setLifecycleProvider(getTarget());
        builder.build().execute(callback);
    }

    public void initView() {
        // Reuses the first stored filter row. Only when none exists are the defaults saved, so
        // later saveOrUpdate calls always have a row to write to.
        filterConfig = LitePal.findFirst(DataSyncLitepal.class);
        if (filterConfig == null) {//从未存过
            filterConfig = new DataSyncLitepal();
            filterConfig.setTimeId("5");
            filterConfig.setEid("0");
            filterConfig.setTypeId("1");
            filterConfig.save();
        }
        // These collections must exist before the adapter and header provider are created, because
        // both hold references to them.
        stageInfoBeans = new ArrayList<>();
        stageInfos = new ArrayList<>();
        // 筛选数据
        filtrateList = new ArrayList<>();
        // 筛选数据
        filterValues = new ArrayList<>();
        // 每个时间段的总数
        totalsByTime = new HashMap<>();

        // 时间类型选项
        timeOptions = getView().getAllNames();
        // 上传状态选项
        typeOptions = getView().getSelectedNames();

        // The adapter shares the stageInfos instance, so every later clear and addAll shows up
        // after a notify.
        adapter = new DataSyncAdapter(stageInfos);
        adapter.setOnItemChildClickListener(this);
        RecyclerView recyclerView = getView().getRecyclerView();
        // 设置RecyclerView布局管理器为垂直线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(),
                DividerItemDecoration.VERTICAL));
        // The decoration is stored in the field within the same call, because resetData and
        // loadDataList clear its cache later.
        recyclerView.addItemDecoration(stickyDecoration = PowerfulStickyDecoration.Builder.create(new StickyHeaderProvider() {
                    @Override
                    public String getHeaderTag(int position) {
                        // Rows with the same compact date string share a tag. Positions past the
                        // end get null.
                        if (stageInfos.size() > position) {
                            return DateUtils.formatCompactDateFromSeconds(stageInfos.get(position).getCreate_time());
                        }
                        return null;
                    }

                    @Override
                    public View getHeaderView(int position) {
                        // A header is inflated only when totalsByTime holds the row's formatted
                        // date. Otherwise null is returned, so a date whose group had no total
                        // gets no header.
                        if (stageInfos.size() > position) {
                            View header = getView().getActivity().
                                    getLayoutInflater().inflate(R.layout.decoration_data_sync_title, null, false);
                            TextView tvDateTime = header.findViewById(R.id.tv_datetime);
                            TextView tvTotal = header.findViewById(R.id.tv_total);
                            String datetime = DateUtils.formatCompactDateFromSeconds(stageInfos.get(position).getCreate_time());
                            if (totalsByTime.containsKey(datetime)) {
                                tvDateTime.setText(DateUtils.formatRelativeDay(datetime));
                                tvTotal.setText("共" + totalsByTime.get(datetime) + "条");
                                return header;
                            }
                        }
                        return null;
                    }
                })
                .setHeaderBackground(-1).setHeaderHeight(DensityUtils.dp2px(getView().getActivity(), 45.0F)).build());
        // 设置刷新和加载更多监听
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches the page after the last non-empty one. Both gestures pass
                // false because the refresh layout shows its own indicator.
                loadDataList(pageIndex + 1, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDataList(1, false);
            }
        });

        // Puts the all-accounts entry at index 0 before any sub-accounts arrive.
        addAllAccountItem();
    }

    /**
     * Builds the popup once and then reuses it until an outside touch nulls it. The visible list
     * is copied from accountList when the popup is built, so accounts loaded later appear only
     * after a rebuild.
     */
    public void showAccountPopup(View view) {
        final int horizontalSpace = DensityUtils.dp2px(getView().getActivity(), 5.0f);
        final SpaceDecoration spaceDecoration = new SpaceDecoration(horizontalSpace);
        if (accountPopup == null) {
            final View contentView = View.inflate(getView().getActivity(), R.layout.filter_template_manage_list, null);
            LinearLayout container = contentView.findViewById(R.id.ll_account);
            RecyclerView rvShowList = contentView.findViewById(R.id.rv_data_account);
            RelativeLayout rlExpandAccount = contentView.findViewById(R.id.rl_send_collapse);//查看更多
            ImageView ivExpandAccount = contentView.findViewById(R.id.iv_account_collapse);//查看更多
            List showList = new ArrayList<>();
            // More than 9 accounts shows only the first 9 plus the expand row. With 9 or fewer,
            // every account is shown and the row is hidden.
            if (accountList.size() > 9) {
                rlExpandAccount.setVisibility(View.VISIBLE);
                showList.addAll(accountList.subList(0, 9));
            } else {
                showList.addAll(accountList);
                rlExpandAccount.setVisibility(View.GONE);
            }
            rvShowList.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvShowList.addItemDecoration(spaceDecoration);
            AccountAdapter accountAdapter = new AccountAdapter(showList);
            rvShowList.setAdapter(accountAdapter);
            rlExpandAccount.setOnClickListener(v-> toggleAccountExpand(showList, accountAdapter, ivExpandAccount, v));
            accountAdapter.setOnItemClickListener((baseQuickAdapter, v, i) -> selectAccount(accountAdapter, baseQuickAdapter, v, i));

            TextView tvSendCancel = contentView.findViewById(R.id.tv_send_cancel);
            TextView tvSendConfirm = contentView.findViewById(R.id.tv_send_confirm);

            tvSendCancel.setOnClickListener(v-> selectAllAccounts(showList, rlExpandAccount, accountAdapter, v));
            tvSendConfirm.setOnClickListener(v-> confirmAccountSelection(v));

            int screenWidth = DensityUtils.getScreenWidth(getView().getActivity());
            // The popup is three quarters of the screen wide, using integer division: 1080 / 4 * 3
            // = 810. It is full height and focusable.
            accountPopup = new PopupWindow(contentView, screenWidth / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            accountPopup.setAnimationStyle(R.style.AnimationRightFade);
            // A fully transparent background lets the rounded layout show through.
            Drawable dwBackground = new ColorDrawable(0);
            accountPopup.setBackgroundDrawable(dwBackground);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (dispatchTouch(contentView, event)) {
                        return true;
                    }
                    return false;
                }
            });
            // Any dismissal, outside touch or confirm, restores full window opacity.
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() == null) {
                        return;
                    }
                    setWindowAlpha(1.0f);
                }
            });
        }

        // Opened against the right edge, then the window behind it is dimmed.
        accountPopup.showAtLocation(view, Gravity.RIGHT,
                0, 0);

        setWindowAlpha(0.5f);
    }

    public void showFilterPopup(View view) {
        // 每次展示都新建一个弹窗
        filterPopup = new FilterPopup(getView().getActivity(), filtrateList);
        filterPopup.show();
        // 设置弹窗位于锚点视图的下方
        filterPopup.showAsDropDown(view);

        // 监听确认按钮
        filterPopup.setOnConfirmClickListener(new FilterPopup.ConfirmListener() {
            @Override
            public void onConfirm(List<FiltrateBean.Children> list) {
                // Collects the chosen ids in the order the popup returns them. The saved row is
                // read again, and it is updated only when exactly three ids came back. Other
                // counts still reload, using the persisted ids instead.
                if (filterValues.size() > 0) {
                    filterValues.clear();
                }
                filterConfig = LitePal.findFirst(DataSyncLitepal.class);
                for (int i = 0; i < list.size(); i++) {
                    filterValues.add(list.get(i).getId());
                }
                if (filterValues.size() == 3) {
                    filterConfig.setTimeId(filterValues.get(0));
                    filterConfig.setEid(filterValues.get(1));
                    filterConfig.setTypeId(filterValues.get(2));
                    filterConfig.saveOrUpdate();
                }

                loadDataList(1, false);
            }
        });
    }

    // 点击修改后打开编辑上传信息页面
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (view.getId() == R.id.tv_data_modify) {
            Intent intent = new Intent(getView().getActivity(), EditUploadInfoActivity.class);
            intent.putExtra("stageInfos", stageInfos.get(i));
            getView().getActivity().startActivityForResult(intent, 1);
        }
    }

}
