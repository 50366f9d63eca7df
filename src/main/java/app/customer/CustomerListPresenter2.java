/*
 * Runs a customer list screen: it loads customers page by page from the server into a
 * RecyclerView, lets the user tick rows and then batch-delete them or move them to another group,
 * and imports phone contacts and uploads them. `initView` must run first, because it creates the
 * adapter, `customerResult`, `searchKey` and the option lists that every other method uses.
 * `customerResult`'s list is the adapter's item list, so each change made to it is followed by a
 * notify call on `adapter`. Request callbacks call `finishRefresh` to close whichever progress
 * indicator is showing. `syncCustomers` copies server customer records into a LitePal table by
 * `cid`.
 */
package app.customer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListCustomerAdapter2;
import com.renrobex.station.adapter.SearchModeDropAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.Customer;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.bean.entity.HttpCustomerLiteaplResult;
import com.renrobex.station.bean.entity.HttpCustomerResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.ui.customer.ui.CustomerGroupModifyActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.MultiGroupDialog;
import com.renrobex.station.ui.dialog.NewDeleteItemDialog;
import com.renrobex.station.widget.NoLastLineDividerItemDecoration;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.core.AppConstants;
import app.core.BasePresenter;
import signfor.view.UnSignRecordView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionResultListener;
import app.util.AppSettings;
import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Most requests pass `getTarget()` as their lifecycle provider, while `syncCustomers` uses the
 * activity it is given. The view supplies the refresh layout, the list, the footer and card
 * layouts, the labels and the group id (`getBatchNo`).
 */
public class CustomerListPresenter2 extends BasePresenter<UnSignRecordView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Both popups are built the first time they are shown and reused after that, so their
     * listeners and adapters are attached only once.
     */
    private PopupWindow filterPopup, settingPopup;
    /**
     * Each adapter is built over `settingNames` or `groupNames` itself, so both read the same list
     * object.
     */
    private SearchModeDropAdapter settingAdapter, groupAdapter;
    /**
     * `settingNames` is filled once in `initView` from the screen title. `groupNames` is cleared
     * and rebuilt from `cusGroups` each time `groupChecked` runs.
     */
    private List<String> settingNames, groupNames;
    /**
     * Comes from the intent extra, with empty-titled groups removed. `moveCustomersToGroup`
     * searches it to turn a chosen group title back into a gid.
     */
    private List<HttpCusGroupResult.CusGroup> cusGroups;
    /**
     * Its list was handed to `adapter.setItems` in `initView`, so edits to it change what the
     * RecyclerView shows once a notify call is made.
     */
    private HttpCustomerResult customerResult;
    /**
     * `pageNo` is the last page that loaded successfully. `pageSize` is sent as `num` and is also
     * the threshold that decides whether more pages may exist.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Holds the active search across loads, so a load-more repeats the same search.
     * Pull-to-refresh empties it.
     */
    private StringBuilder searchKey;
    private MultiTypeAdapter adapter;

    public CustomerListPresenter2(UnSignRecordView target, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(target, model);
    }

    public void initView() {
        // Unchecked cast of the serializable extra. If the extra is absent this is null, and
        // `groupChecked` then returns without doing anything.
        cusGroups = (List<HttpCusGroupResult.CusGroup>) getView().getActivity().getIntent().getSerializableExtra("group_data");
        if (cusGroups != null) {
            // The explicit iterator allows removal while looping. Groups without a title are
            // dropped so they never appear as move targets.
            Iterator<HttpCusGroupResult.CusGroup> iterator = cusGroups.iterator();
            while (iterator.hasNext()) {
                HttpCusGroupResult.CusGroup next = iterator.next();
                if (TextUtils.isEmpty(next.getTitle())) {
                    iterator.remove();
                }
            }
        }

        RecyclerView recyclerView = getView().getRecyclerView();
        //设置list集合的显示方式  线性显示
        LinearLayoutManager lm = new LinearLayoutManager(getView().getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        // An empty list is created before the adapter receives it. Later loads then fill this same
        // list instead of giving the adapter a new one.
        customerResult = new HttpCustomerResult();
        customerResult.setList(new ArrayList<>());
        adapter = new MultiTypeAdapter();
        ListCustomerAdapter2 binder = new ListCustomerAdapter2(0, getView().getActivity().getIntent().getStringExtra("title"));
        binder.setOnItemClickListener(new ListCustomerAdapter2.OnCustomerItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // The position is checked against the current list size, because the list can
                // shrink after a delete before a click lands.
                if (customerResult.getList() != null && customerResult.getList().size() > position) {
                    // Type 1 opens the editor with request code 18. It passes `pos` so the
                    // returned data can be applied to the same row through `updateCustomerItem`.
                    if (type == 1) {
                        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
                        intent.putExtra("cid", customerResult.getList().get(position).getCid());
                        intent.putExtra("gid", getView().getActivity().getIntent().getStringExtra("gid"));
                        intent.putExtra("pos", position);
                        getView().getActivity().startActivityForResult(intent, 18);  //跳转到修改客户信息
                    } else if (type == 2) {
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());

                        // The customer is passed to the dialog as its payload and comes back as
                        // `o` in `onConfirm`. Its `mobile` is sent so the success handler can also
                        // delete the matching local rows.
                        Customer customer = customerResult.getList().get(position);
                        messageDialog.showPlainMessage("删除 " + customer.getMobile(), "删除后无法恢复，请三思0.0", "取消", "确定",
                                new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object o) {
                                        if (o != null) {
                                            if (o instanceof Customer) {
                                                Customer c = (Customer) o;
                                                Map<String, Object> params = new HashMap<>();
                                                params.put("cid", c.getCid());
                                                params.put("mobile", c.getMobile());
                                                deleteCustomer(params);
                                            }
                                        }
                                    }
                                }, null, customer);
                    } else if (type == 3) {
                        // Type 3 toggles the row's selection and redraws only that row.
                        // `refreshCheckState` then recounts the selection for the footer label.
                        Customer customer = customerResult.getList().get(position);
                        customer.setChecked(!customer.isChecked());
                        adapter.notifyItemChanged(position);
                        refreshCheckState();
                    }
                }
            }
        });
        // This is the only registered binder. `setEditMode` and `onDestroy` fetch it back as entry
        // 0 of the type pool.
        adapter.register(Customer.class, binder);
        adapter.setItems(customerResult.getList());
        recyclerView.setAdapter(adapter);

        //设置item间隔
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) getView().getActivity().getResources().getDimension(R.dimen.dp_8)));
        // Load-more starts disabled. The first response that returns a full page turns it on.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // The next page is counted from the last page that loaded successfully. For
                // example, after page 2 succeeds this asks for page 3; if that fails, `pageNo`
                // stays 2 and the next attempt asks for page 3 again.
                loadCustomers(pageNo + 1, null);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // Pull-to-refresh drops any search and reloads page 1. `searchKey` is assigned a
                // few lines below, so it already exists by the time the listener fires.
                if (searchKey.length() > 0) {
                    searchKey.delete(0, searchKey.length());
                }
                loadCustomers(1, null);
            }
        });

        searchKey = new StringBuilder();

        settingNames = new ArrayList<>();
        groupNames = new ArrayList<>();

        String title = getView().getActivity().getIntent().getStringExtra("title");

        //如果是手机通讯录
        if (!TextUtils.isEmpty(title) && title.equals("手机通讯录")) {
            settingNames.add("重新上传");
            settingNames.add("批量删除");
            settingNames.add("批量分组");
        } else {
            settingNames.add("批量删除");
            settingNames.add("批量分组");

            // "Edit group" is offered only for an ordinary group: the title is neither the
            // blacklist nor the whitelist, and the group id is not "0".
            if (!"黑名单".equals(title) && !"白名单".equals(title) && !"0".equals(getView().getBatchNo())) {
                settingNames.add("编辑分组");
            }
        }
    }

    public void loadCustomers(int page, String keyWords) {
        // The cached response for this path is cleared so that each load goes to the server.
        HttpRequest.removeCache("customer/fbyCustomerList");

        // Only a non-empty keyword replaces the stored search. Load-more and refresh pass null, so
        // the previous search is kept. For example, searching "abc" and then loading more sends
        // `search_key=abc` with page 2.
        if (!StringUtils.isEmpty(keyWords)) {
            if (searchKey.length() > 0) {
                searchKey.delete(0, searchKey.length());
            }
            searchKey.append(keyWords);
        }

        // If the refresh layout is already showing its own refresh or load indicator, no dialog is
        // opened. `finishRefresh` later closes whichever one is active.
        RefreshState state = getView().getRefreshLayout().getState();
        boolean noProgress = state == RefreshState.Refreshing || state == RefreshState.Loading;
        if (!noProgress) {
            getView().showDialog2("获取中...", false, true);
        }

        ResultCallback2<HttpCustomerResult> callback = new ResultCallback2<HttpCustomerResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // The response can arrive after the activity has finished. In that case the UI
                // work is skipped.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomerResult> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);

                    if (result.getData() != null) {
                        // `params` is the map given to `setParams` below. `page` was stored as an
                        // int and autoboxed to `Integer`, so the `instanceof` test passes for
                        // requests built here.
                        if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {

                            int pageNo = Integer.valueOf(params.get("page").toString());

                            // A full page means more may exist. For example, 10 rows with
                            // `pageSize` 10 enables load-more, while 4 rows disables it.
                            if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                                getView().getRefreshLayout().setNoMoreData(false);
                            } else {
                                getView().getRefreshLayout().setNoMoreData(true);
                            }

                            // Page 1 replaces the contents through `copyResult`. Later pages are
                            // appended and only the new range is announced; for example, 10
                            // existing rows plus 10 new ones gives `notifyItemRangeInserted(10,
                            // 10)`.
                            if (pageNo == 1) {
                                customerResult.copyResult(result.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                int currentCount = customerResult.getList().size();

                                customerResult.addResult(result.getData());

                                if (customerResult.getList().size() - currentCount > 0) {
                                    adapter.notifyItemRangeInserted(currentCount, customerResult.getList().size() - currentCount);
                                }
                            }

                            // The field is updated only after a successful response. The local
                            // `pageNo` shadows it, hence the qualified name.
                            CustomerListPresenter2.this.pageNo = pageNo;
                        } else {
                            // A response whose params carry no page number empties the list, as
                            // does a response with no data.
                            customerResult.getList().clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        customerResult.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    finishRefresh(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }

                    // After a failure, only a page-1 request clears the list. A failed load-more
                    // keeps the rows already shown.
                    int pageNo = 1;
                    if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {
                        pageNo = Integer.valueOf(params.get("page").toString());
                    }

                    if (pageNo == 1) {
                        customerResult.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs after both outcomes, so the selection counter and the empty-state layout
                // always match the list.
                refreshCheckState();
            }

            @Override
            public HttpCustomerResult convertData(String result) {
                // Parses the body with lenient Gson. An empty body converts to null.
                return !StringUtils.isEmpty(result) ? new GsonBuilder().setLenient().create().fromJson(result, HttpCustomerResult.class) : null;
            }
        };

        // The map is built after the callback but handed to it before `execute`, so the callback
        // later reads the same page number that was sent.
        Map<String, Object> params = new HashMap<>();
        params.put("gid", getView().getBatchNo());
        params.put("num", pageSize);
        params.put("page", page);
        if (searchKey.length() > 0) {
            params.put("search_key", searchKey.toString());
        }

        callback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/fbyCustomerList")
                .addParams(params)
                .post()
                .setRequestId("customer/fbyCustomerList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    //请求 客户 数据
    public void syncCustomers(BaseActivity activity) {

        // Shows a progress dialog that every callback below closes.
        getView().showDialog2("更新数据中...", false, false);

        HttpRequest.removeCache("customer/fbyCusList");
        getView().getActivity().getSharedPreferences(AppConstants.appPrefix, Context.MODE_PRIVATE);

        ResultCallback2<HttpCustomerLiteaplResult> callback = new ResultCallback2<HttpCustomerLiteaplResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomerLiteaplResult> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Each server record is applied by `cid`. Status 0 deletes the local row,
                    // status 1 updates the existing row or inserts a new one, and any other status
                    // is ignored.
                    if (result.getData() != null && result.getData().list != null && result.getData().list.size() > 0) {
                        List<HttpCustomerLiteaplResult.Customer> customers = result.getData().list;
                        for (HttpCustomerLiteaplResult.Customer customer : customers) {
                            if (customer.status == 0) {
                                CustomerLiteapl lite = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                                if (lite != null) {
                                    lite.delete();
                                }
                            } else if (customer.status == 1) {
                                CustomerLiteapl lite = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                                if (lite != null) {
                                    // `update(baseid)` writes the changes back to the row that was
                                    // found. An empty gid is stored as "0", the same value
                                    // `initView` treats as not an editable group.
                                    long baseid = lite.getBaseId();
                                    lite.setCid(customer.cid);
                                    lite.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                                    lite.setNick_name(customer.nick_name);
                                    lite.setRemark(customer.remark);
                                    lite.setMobile(customer.mobile);
                                    lite.setGroup_name(customer.group_name);
                                    lite.setBlacklist_auth(customer.blacklist_auth);
                                    lite.update(baseid);
                                } else {
                                    CustomerLiteapl liteapl = new CustomerLiteapl();
                                    liteapl.setCid(customer.cid);
                                    liteapl.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                                    liteapl.setNick_name(customer.nick_name);
                                    liteapl.setRemark(customer.remark);
                                    liteapl.setMobile(customer.mobile);
                                    liteapl.setGroup_name(customer.group_name);
                                    liteapl.setBlacklist_auth(customer.blacklist_auth);
                                    liteapl.save();
                                }
                            }
                        }

                        // The server's `time` is stored only after a non-empty list has been
                        // applied.
                        AppSettings.setCustomerLiteAplTime(result.getData().time);
                    }
                }

            }

            @Override
            public HttpCustomerLiteaplResult convertData(String result) {
                return !StringUtils.isEmpty(result) ? new GsonBuilder().setLenient().create().fromJson(result, HttpCustomerLiteaplResult.class) : null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // This code always sends `time` as 0.
        int time = 0;

        params.put("time", time);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/fbyCusList")
                .setParams(params)
                .post()
                .setRequestId("customer/fbyCusList")
                .setLifecycleProvider(activity)
                .build()
                .execute(callback);
    }

    /**
     * Closes whichever indicator matches the layout's state: the pull-refresh header, the
     * load-more footer, or else the progress dialog that `loadCustomers` and the other requests
     * open.
     */
    public void finishRefresh(boolean successfully) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(successfully);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(successfully);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * Counts the ticked rows. For example, 3 of 3 ticked selects the icon and shows "全选(3)"; 2 of
     * 3 shows "已选(2)" with the icon cleared. An empty list also takes the first branch, with the
     * icon cleared and "全选(0)".
     */
    private void refreshCheckState() {
        int checkedCount = 0;
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                checkedCount++;
            }
        }

        if (checkedCount == (customerResult.getList().size())) {
            getView().getStatusIcon().setSelected(checkedCount != 0);
            getView().getTotalText().setText("全选(" + checkedCount + ")");
        } else {
            getView().getStatusIcon().setSelected(false);
            getView().getTotalText().setText("已选(" + checkedCount + ")");
        }

        // With no rows, the empty-state layout replaces the list layout.
        if (customerResult.getList().size() == 0) {//如果没有数据
            getView().getHeaderLayout().setVisibility(View.VISIBLE);
            getView().getRootLayout().setVisibility(View.GONE);
        } else {
            getView().getRootLayout().setVisibility(View.VISIBLE);
            getView().getHeaderLayout().setVisibility(View.GONE);
        }

        // The empty-state text and button label differ between the contacts-book screen and other
        // groups, matching what `startImportOrAdd` does on that screen.
        String title = getView().getActivity().getIntent().getStringExtra("title");
        if (StringUtils.isEqual(title, "手机通讯录")) {
            getView().getCountText().setText("暂无上传通讯录，请上传");
            getView().getConfirmButton().setText("上传通讯录");
        } else {
            getView().getCountText().setText("暂无数据");
            getView().getConfirmButton().setText("去添加");
        }
    }

    public void showSettingPopup(View anchor) {
        BaseActivity activity = getView().getActivity();

        if (settingPopup == null) {
            View view = View.inflate(activity, R.layout.filter_customer_manager_setting, null);

            RecyclerView recyclerView = view.findViewById(R.id.rv_setting_list);
            View maskView = view.findViewById(R.id.maskView);

            settingAdapter = new SearchModeDropAdapter(settingNames);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(settingAdapter);

            recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

            // The lambda's `adapter` parameter is the popup's adapter, not the `adapter` field.
            settingAdapter.setOnItemClickListener((adapter, view1, position) -> onSettingItemSelected(adapter, view1, position));

            maskView.setOnClickListener(v -> onSettingMaskClick(v));

            // A focusable popup with a background drawable set lets a touch outside it or the back
            // key dismiss it. The drawable is fully transparent, so nothing is drawn.
            settingPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            settingPopup.setBackgroundDrawable(dw);

            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        settingPopup.showAsDropDown(anchor);
    }

    public void showGroupPopup(View anchor) {
        BaseActivity activity = getView().getActivity();

        if (filterPopup == null) {
            View view = View.inflate(activity, R.layout.filter_customer_manager_group, null);

            RecyclerView recyclerView = view.findViewById(R.id.rv_group_list);
            View maskView = view.findViewById(R.id.maskView);

            groupAdapter = new SearchModeDropAdapter(groupNames);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(groupAdapter);

            recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

            groupAdapter.setOnItemClickListener((adapter, view1, position) -> onGroupItemSelected(adapter, view1, position));

            maskView.setOnClickListener(v -> onFilterMaskClick(v));

            filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            filterPopup.setBackgroundDrawable(dw);

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        // Shifts the popup upward by `dp_180` plus the anchor's height, so it opens above the
        // anchor instead of below it. For example, with `dp_180` at 360 px and a 48 px anchor, the
        // y offset is -408.
        int dy = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_180);
        filterPopup.showAsDropDown(anchor, 0, -(dy + anchor.getMeasuredHeight()), Gravity.START);
    }

    public void openGroupEdit() {
        Intent intent = new Intent(getView().getActivity(), CustomerGroupModifyActivity.class);
        intent.putExtra("gid", getView().getBatchNo());
        // The screen title is sent as the group name, along with the current gid.
        intent.putExtra("gname", getView().getActivity().getIntent().getStringExtra("title"));
        getView().getActivity().startActivityForResult(intent, 17); //17--到编辑分组页面回来
    }

    public void openCustomerAdd() {
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        // Only the gid is sent, with no `cid`, unlike the edit path in `initView`. The result
        // returns with request code 19.
        intent.putExtra("gid", getView().getBatchNo());
        getView().getActivity().startActivityForResult(intent, 19);
    }

    /**
     * On the contacts-book screen the empty-state button imports contacts. On other screens it
     * opens the add-customer editor.
     */
    public void startImportOrAdd() {
        String title = getView().getActivity().getIntent().getStringExtra("title");

        if (StringUtils.isEqual(title, "手机通讯录")) {
            importContacts();
        } else {
            openCustomerAdd();
        }
    }

    /**
     * Dispatches on the submit button text that `onSettingActionSelected` set. Any other text does
     * nothing.
     */
    public void onBatchAction() {
        if ("批量删除".equals(getView().getSubmitButton().getText().toString())) {
            deleteChecked();
        } else if ("批量分组".equals(getView().getSubmitButton().getText().toString())) {
            groupChecked();
        }
    }

    /**
     * `pos` is the row index sent with request code 18 from `initView`.
     */
    public void updateCustomerItem(int pos, CustomerLiteapl liteapl) {
        if (customerResult != null && customerResult.getList() != null) {
            if (!getView().getBatchNo().equals(liteapl.getGid())) { // 返回的gid跟之前获取的gid不相等，不在更新该列表，重新请求。
                loadCustomers(1, null);
                return;
            }

            // The row is updated in place, but only while `pos` is still inside the list.
            if (customerResult.getList().size() > pos) {
                Customer customer = customerResult.getList().get(pos);
                customer.setCid(liteapl.getCid());
                customer.setNick_name(liteapl.getNick_name());
                customer.setMobile(liteapl.getMobile());
                customer.setRemark(liteapl.getRemark());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onFilterMaskClick(View v) {
        filterPopup.dismiss();
    }

    private void onSettingItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // The action runs before the popup is dismissed.
        onSettingActionSelected(position);

        settingPopup.dismiss();
    }

    private void onSettingMaskClick(View v) {
        settingPopup.dismiss();
    }

    private void onSettingActionSelected(int action) {
        // Guards against an index past the end of the option list.
        if (action >= settingNames.size()) {
            return;
        }

        String s = settingNames.get(action);
        switch (s) {
            case "重新上传":
                importContacts();
                break;
            case "批量删除":
            case "批量分组":
                // Batch mode is not entered when the list is empty.
                if (customerResult.getList().size() == 0) {
                    return;
                }
                setEditMode(true);
                // The chosen option text becomes the submit button label, which `onBatchAction`
                // reads later.
                getView().getSubmitButton().setText(s);
                break;
            case "编辑分组":
                openGroupEdit();
                break;
        }
    }

    private void onGroupItemSelected(BaseQuickAdapter adapter, View view, int position) {
        //1.先获取到改组名称的gid
        //组别
        MultiGroupDialog multiGroupDialog = new MultiGroupDialog(getView().getActivity());
        // The chosen position is captured, and the move runs only after the dialog is confirmed.
        multiGroupDialog.setOnConfirmClickListener(new MultiGroupDialog.ConfirmListener() {
            @Override
            public void confirm() {
                moveCustomersToGroup(position); //我得到我选择的数据的gid
                filterPopup.dismiss();
            }
        });
        multiGroupDialog.showIfNeeded();       //显示   组别
    }

    /**
     * Turns the chosen title back into a gid. If several groups share the title, the last match
     * wins, and a missing or empty gid stops the move.
     */
    private void moveCustomersToGroup(int pos) {
        if (pos >= groupNames.size()) {
            return;
        }

        String name = groupNames.get(pos);
        String gid = null;
        for (HttpCusGroupResult.CusGroup cusGroup : cusGroups) {
            if (name.equals(cusGroup.getTitle())) {
                gid = cusGroup.getGid();
            }
        }

        if (TextUtils.isEmpty(gid)) {
            return;
        }

        //拼接字符
        StringBuilder sb = new StringBuilder();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                sb.append(customer.getCid() + ",");
            }
        }
        if (sb.toString().contains(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        updateCustomerGroup(sb.toString(), gid);
    }

    /**
     * Type 0 clears every row; any other value ticks every row. An empty or missing list returns
     * without changing the labels.
     */
    public void selectAll(int type) {
        if (customerResult == null || customerResult.getList() == null || customerResult.getList().size() == 0) {
            return;
        }

        for (Customer customer : customerResult.getList()) {
            if (type == 0) {
                customer.setChecked(false);
            } else {
                customer.setChecked(true);
            }
        }

        adapter.notifyDataSetChanged();

        if (type == 0) {
            getView().getStatusIcon().setSelected(false);
            getView().getTotalText().setText("全选");
        } else {
            getView().getStatusIcon().setSelected(true);
            getView().getTotalText().setText("全选(" + customerResult.getList().size() + ")");
        }
    }

    public void setEditMode(boolean value) {
        // Entry 0 of the type pool is the single `ListCustomerAdapter2` registered in `initView`.
        ListCustomerAdapter2 binder = (ListCustomerAdapter2) adapter.getTypePool().getItemViewBinder(0);
        if (binder != null) {
            binder.setSelectable(value);
        }

        adapter.notifyDataSetChanged();
        // Edit mode shows the footer with the batch controls and hides the card view; leaving edit
        // mode swaps them back.
        getView().getFooterLayout().setVisibility(value ? View.VISIBLE : View.GONE);
        getView().getCardView().setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * `contacts` uses the "name,phone;name,phone" format built by `readContactsFromUri`, and it is
     * uploaded into the current group id.
     */
    public void uploadContacts(String contacts) {
        HttpRequest.removeCache("customer/batchimport");

        getView().showDialog2("上传中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showError("上传失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    // After a successful upload the list reloads from page 1 and the local
                    // customer table is synced.
                    getView().getRefreshLayout().autoRefresh();
                    syncCustomers(getView().getActivity());
                } else {
                    finishRefresh(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("上传失败");
                    }
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("customer", contacts);
        params.put("gid", getView().getBatchNo());

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/batchimport")
                .addParams(params)
                .post()
                .setRequestId("customer/batchimport")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }

    // 读取通讯录的全部联系人信息
    private void importContacts() {
        // The contacts permission is requested on each import. Once granted, the phone entries are
        // read and uploaded; an empty result shows a message instead.
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, new PermissionResultListener() {

            @Override
            public void onGranted() {
                String contacts = readContactsFromUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                if (!TextUtils.isEmpty(contacts)) {
                    uploadContacts(contacts);
                } else {
                    getView().showError("未获取到通讯录数据");
                }
            }

            @Override
            public void onDenied(List<String> permissionsNeeded, String describe, boolean preventTips) {
                // `this` here is the permission listener, not the presenter.
                app.permission.PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
            }
        });
    }

    //根据标识uri读取联系人信息给，并返回要给字符串
    public String readContactsFromUri(Uri uri) {
        ContentResolver cr = getView().getActivity().getContentResolver();
        String[] projection = {"display_name", "data1"};//要返回的字段
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor cursor = null;
        // A null uri, or a query that returns no cursor, makes this return null. A cursor with no
        // rows returns an empty string.
        if (uri != null) {
            cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        if (cursor != null) {
            StringBuilder sb = new StringBuilder();
            while (cursor.moveToNext()) {
                //联系人名字
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                //联系人电话
                String phone = cursor.getString(cursor.getColumnIndex("data1"));

                if (phone != null) {
                    // Dashes become spaces first, and then every space is removed, so both
                    // separators disappear.
                    phone = phone.replaceAll("-", " ").replaceAll(" ", "");
                }

                sb.append(name + "," + phone + ";");
            }

            String uploadstr = sb.toString();
            if (sb.toString().contains(";")) {
                sb.deleteCharAt(sb.length() - 1);     //删除最后一个字符
                uploadstr = sb.toString();
            }

            // The cursor is closed before the string is returned.
            cursor.close();
            return uploadstr;
        }
        return null;
    }

    //上传分组编辑的列表数据
    private void updateCustomerGroup(String ids, String gid) {
        HttpRequest.removeCache("customer/updategroup");

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showError("分组失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "分组成功" : result.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                    syncCustomers(getView().getActivity());
                    // After a successful move, the list reloads, the local table syncs, and edit
                    // mode ends.
                    setEditMode(false);
                } else {
                    finishRefresh(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("分组失败");
                    }
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("ids", ids);   //ids是分组客户的id

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/updategroup")
                .addParams(params)
                .post()
                .setRequestId("customer/updategroup")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Opens the system picker for a single phone entry, with request code 20.
     */
    private void pickContact() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        getView().getActivity().startActivityForResult(intent, 20);
    }

    /**
     * Gathers the ids and phone numbers of the ticked rows. The phone numbers are later used to
     * delete the matching local rows.
     */
    private void deleteChecked() {
        StringBuilder sb = new StringBuilder();
        List<String> mobiles = new ArrayList<>();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                sb.append(customer.getCid() + ",");
                mobiles.add(customer.getMobile());
            }
        }

        // If nothing is ticked, the confirm dialog is not shown.
        if (TextUtils.isEmpty(sb.toString())) {
            getView().showError("请先选择要删除的客户");
            return;
        }

        if (sb.toString().contains(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // A final reference so the anonymous listener can read the joined ids.
        final StringBuilder ids = sb;

        NewDeleteItemDialog newDeleteItemDialog = new NewDeleteItemDialog(getView().getActivity());
        newDeleteItemDialog.setOnConfirmClickListener(new NewDeleteItemDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                deleteCustomers(ids.toString(), mobiles);
            }
        });
        newDeleteItemDialog.showIfNotShowing();
    }

    private void deleteCustomers(String ids, List<String> mobiles) {
        HttpRequest.removeCache("customer/delgroup");

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showError("删除失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                    // The ticked rows are removed locally before `autoRefresh` reloads page 1 from
                    // the server.
                    Iterator<Customer> iterator = customerResult.getList().iterator();
                    while (iterator.hasNext()) {
                        Customer next = iterator.next();
                        if (next.isChecked()) {
                            iterator.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // For each non-empty phone number, rows are deleted asynchronously from two
                    // local tables.
                    for (String mobile : mobiles) {
                        if (!TextUtils.isEmpty(mobile)) {
                            LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?", mobile)
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                            String d = "删除成功了吗" + rowsAffected;
                                        }
                                    });
                            LitePal.deleteAllAsync(AllMobileLitepal.class, "mobile=?", mobile)
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {

                                        }
                                    });
                        }
                    }

                    // `autoRefresh` starts the layout's refresh, which runs the `onRefresh`
                    // listener from `initView` and reloads page 1.
                    getView().getRefreshLayout().autoRefresh();
                    setEditMode(false);
                } else {
                    finishRefresh(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("删除失败");
                    }
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("gid", getView().getBatchNo());
        params.put("ids", ids);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/delgroup")
                .addParams(params)
                .post()
                .setRequestId("customer/delgroup")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Rebuilds the group titles shown in the group popup from `cusGroups` each time it runs.
     */
    private void groupChecked() {
        if (cusGroups == null) {
            return;
        }

        groupNames.clear();
        for (HttpCusGroupResult.CusGroup cusGroup : cusGroups) {
            groupNames.add(cusGroup.getTitle());
        }

        //组别
        StringBuilder sb = new StringBuilder();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                sb.append(customer.getCid() + ",");
            }
        }

        // If no row is ticked, the group popup is not shown.
        if (TextUtils.isEmpty(sb.toString())) {
            getView().showError("请先选择要分组的客户");
            return;
        }

        // The footer is the anchor, and `showGroupPopup` lifts the popup above it.
        showGroupPopup(getView().getFooterLayout());
    }

    //移除删除的customer
    public void deleteCustomer(Map<String, Object> params) {
        HttpRequest.removeCache("customer/dellCustomer");

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showError("删除失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());

                    if (params != null && params.containsKey("cid")) {
                        String clientId = params.get("cid").toString();
                        // Removes the first row whose `cid` matches. The loop breaks right after,
                        // because `size` was read once before the loop and the indices shift after
                        // a removal.
                        for (int i = 0, size = customerResult.getList().size(); i < size; i++) {
                            if (StringUtils.isEqual(clientId, customerResult.getList().get(i).getCid())) {
                                customerResult.getList().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                    //删除对应手机号数据库数据
                    if (params != null && params.containsKey("mobile")) {
                        // Local rows with the deleted customer's phone number are removed
                        // asynchronously.
                        LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?", params.get("mobile").toString())
                                .listen(new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        String d = "删除成功了吗" + rowsAffected;
                                    }
                                });
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    finishRefresh(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("删除失败");
                    }
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };

        callback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("customer/dellCustomer")
                .addParams(params)
                .post()
                .setRequestId("customer/dellCustomer")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    @Override
    public void onRefresh() {
        // Clears every cached `HttpRequest` response.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        // The item click listener is detached so the binder no longer points at this presenter
        // after destroy.
        if (adapter != null && adapter.getTypePool().size() > 0) {
            ListCustomerAdapter2 binder = (ListCustomerAdapter2) adapter.getTypePool().getItemViewBinder(0);
            if (binder != null) {
                binder.setOnItemClickListener(null);
            }
        }

        // The item list is emptied and then dropped, together with `customerResult`.
        if (customerResult != null) {
            if (customerResult.getList() != null) {
                customerResult.getList().clear();
            }
            customerResult.setList(null);
            customerResult = null;
        }

        super.onDestroy();
    }
}
