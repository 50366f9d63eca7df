/*
 * Lists customer groups in a pull-to-refresh RecyclerView and opens a group's customer list when
 * an item is tapped. setupList must run before loadGroups, because it creates the adapter and
 * wires pull-to-refresh to call loadGroups. Each load posts customer/fbyIndex and parses the body
 * with a lenient Gson. It then stores the result in groupResult, replaces the adapter data and
 * updates the two count labels. When the list has entries, it also deletes the CustomerGroupName
 * rows in LitePal and builds a new object for each group. finishRefresh ends either the refresh
 * animation or the progress dialog, depending on how the load was started.
 */
package app.customer;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.CustomerGroupAdapter;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.CustomerGroupName;
import com.renrobex.station.ui.customer.ui.CustomerListActivity;

import java.lang.reflect.Type;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import signfor.view.RecordListView;

import org.litepal.LitePal;

public class CustomerGroupListPresenter extends BasePresenter<RecordListView, LifecycleProvider> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in setupList. Item taps and successful loads both go through it, so it is null until
     * setupList has run.
     */
    private CustomerGroupAdapter adapter;
    /**
     * Last group response with data. showGroupCounts reads its counts, so it has to be set before
     * that call.
     */
    private HttpCusGroupResult groupResult;

    public CustomerGroupListPresenter(RecordListView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // Clears the whole request cache, not only this screen's entries.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * recycler view点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // Reads from the presenter's own adapter field rather than the adapter parameter; pos
        // indexes that adapter's current data.
        HttpCusGroupResult.CusGroup cusGroup = this.adapter.getItem(pos);
        Intent intent = new Intent(getView().getActivity(), CustomerListActivity.class);
        // The customer list screen receives the group's id and title as the gid and title extras.
        intent.putExtra("gid", cusGroup.getGid());
        intent.putExtra("title", cusGroup.getTitle());
        getView().getActivity().startActivity(intent);
    }

    /**
     * 重置下拉刷新和上拉加载的状态
     */
    public void finishRefresh(boolean status) {
        if (getView() != null) {
            // Without a refresh layout, only the progress dialog can be pending, so only it is
            // dismissed.
            if (getView().getRefreshLayout() == null) {
                getView().dismissProgress();
            } else {
                // A load started by pull-to-refresh ends the refresh animation with the given
                // success flag. A load started any other way showed the progress dialog instead,
                // so that dialog is what gets dismissed.
                if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
                    getView().dismissProgress();
                } else {
                    getView().getRefreshLayout().finishRefresh(status);
                }
            }
        }
    }

    /**
     * 加载联系人分组数据
     */
    public void loadGroups() {
        HttpRequest.removeCache("customer/fbyIndex");
        // The dialog is shown only when the pull gesture did not trigger the load. This matches
        // the branch in finishRefresh that later dismisses it.
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpCusGroupResult> resultCallback = new ResultCallback2<HttpCusGroupResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        finishRefresh(false);
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        finishRefresh(false);
                        if (StringUtils.isEmpty(errorMsg)) {
                            getView().showError("获取失败");
                        } else {
                            getView().showError(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCusGroupResult> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        // Static accessors reach the presenter's fields from inside the anonymous
                        // callback.
                        setGroupResult(CustomerGroupListPresenter.this, result.getData());
                        getAdapter(CustomerGroupListPresenter.this).replaceData(result.getData().getList());
                        // Runs after groupResult is set, because it reads the counts from it.
                        showGroupCounts();//显示客户数量
                    }
                    // Only a non-empty list touches the local table. A missing or empty list
                    // leaves the stored group names in place.
                    if (getGroupResult(CustomerGroupListPresenter.this) != null && getGroupResult(CustomerGroupListPresenter.this).getList() != null && getGroupResult(CustomerGroupListPresenter.this).getList().size() > 0) {
                        // Removes every CustomerGroupName row before the loop builds one object
                        // per group with copyInfo.
                        LitePal.deleteAll(CustomerGroupName.class);
                        CustomerGroupName customerGroupName;
                        for (HttpCusGroupResult.CusGroup cusGroup : getGroupResult(CustomerGroupListPresenter.this).getList()) {
                            customerGroupName = new CustomerGroupName();
                            customerGroupName.copyInfo(cusGroup);
                        }
                    }
                } else {
                    finishRefresh(false);
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public HttpCusGroupResult convertData(String data) {
                // A lenient Gson accepts slightly malformed JSON. An empty body returns null
                // instead of being parsed.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCusGroupResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        // Posts to customer/fbyIndex with no parameters, under a request id that matches the cache
        // key cleared at the top.
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("customer/fbyIndex")
                .post()
                .setRequestId("customer/fbyIndex")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 设置RecyclerView
     */
    public void setupList() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerGroupAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        // Load-more is turned off, and only pull-down is wired; it reloads the full list through
        // loadGroups.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGroups();
            }
        });
        // Registers this presenter so that onItemClick handles row taps.
        adapter.setOnItemClickListener(this);
    }

    /**
     * 显示未分组客户数与分组数
     */
    public void showGroupCounts() {
        // Needs groupResult to be non-null. The two labels show the ungrouped customer count and
        // the group count in parentheses.
        getView().getEmptyText().setText("未分组客户(" + groupResult.getNoGroupNum() + ")");
        getView().getSummaryText().setText("客户分组(" + groupResult.getGroupNum() + ")");
    }

    /**
     * Static accessors let the anonymous callbacks read and write this presenter's state.
     * setGroupResult returns the value it stored.
     */
    public static HttpCusGroupResult getGroupResult(CustomerGroupListPresenter presenter) {
        return presenter.groupResult;
    }

    public static HttpCusGroupResult setGroupResult(CustomerGroupListPresenter presenter, HttpCusGroupResult groupResult) {
        presenter.groupResult = groupResult;
        return presenter.groupResult;
    }

    public static CustomerGroupAdapter getAdapter(CustomerGroupListPresenter presenter) {
        return presenter.adapter;
    }
}
