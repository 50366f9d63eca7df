/*
 * Drives a screen that lists customer groups. initView sets up a vertical RecyclerView whose
 * MultiTypeAdapter shares the list held by groupResult, and adds a pull-to-refresh listener that
 * calls loadCustomerGroups. loadCustomerGroups posts a request and parses the reply leniently with
 * Gson, then copies the groups into that shared list, redraws the adapter and saves the list as
 * JSON in shared preferences. finishRefresh ends either the progress dialog or the refresh
 * animation, whichever started the load. initView must run before any load, since replies are
 * dropped while groupResult is null, and onDestroy empties the data again.
 */
package app.customer;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.ListCustomerGroupAdapter2;
import com.renrobex.station.adapter.ListCustomerGroupHeadAdapter;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.customer.ui.CustomerListActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import signfor.view.RecordListView;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.core.AppConstants;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class CustomerGroupPresenter extends BasePresenter<RecordListView, LifecycleProvider> {
    /**
     * Null before initView and after onDestroy; while set, its list is the same object the adapter
     * displays.
     */
    private HttpCusGroupResult groupResult;  //客户分组数据
    private MultiTypeAdapter adapter;

    public CustomerGroupPresenter(RecordListView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // Clears every cached request, not only the customer-group one.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        // Type-pool index 0 is the group binder because initView registers it first; changing that
        // order would make this cast fail.
        if (adapter != null && adapter.getTypePool().size() > 0) {
            ((ListCustomerGroupAdapter2) adapter.getTypePool().getItemViewBinder(0)).setOnItemClickListener(null);
        }
        if (groupResult != null) {
            if (groupResult.getList() != null) {
                // Clearing before detaching also empties the list object the adapter still
                // references.
                groupResult.getList().clear();
            }
            groupResult.setList(null);
            groupResult = null;
        }
        super.onDestroy();
    }

    public void finishRefresh(boolean success) {
        // A load that is not a pull-to-refresh opened the dialog in loadCustomerGroups, so the
        // dialog is dismissed; otherwise the refresh animation is closed with the given result.
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(success);
        }
    }

    public void loadCustomerGroups() {
        // Drops any cached reply for this path so the request fetches fresh data.
        HttpRequest.removeCache("customer/fbyIndex");
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            // During a pull-to-refresh the layout already shows its own indicator, so the dialog
            // is skipped.
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpCusGroupResult> callback = new ResultCallback2<HttpCusGroupResult>(getView().getActivity()) {

            @Override
            public HttpCusGroupResult convertData(String json) {
                // An empty body yields null instead of being handed to Gson.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCusGroupResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                } else {
                    return null;
                }
            }

            @Override
            public void onRequestCancelled() {
                // The callback may fire after the screen has closed, so it does nothing once the
                // activity is missing or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
            }

            @Override
            public void onFailed(int errorCode, String message) {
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
            public void onSucceeded(HttpResult<HttpCusGroupResult> result) {
                // groupResult is null before initView and after onDestroy, so such late replies
                // are ignored, and the refresh is not finished either.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()
                        || groupResult == null) {
                    return;
                }
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        // Requires initView to have run first, since groupResult and the adapter
                        // are only created there and only groupResult is null-checked above; the adapter was
                        // given the list object from groupResult at that point.
                        groupResult.copyResult(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                    // The list is saved only when it is non-empty, so an empty reply leaves the
                    // earlier saved copy in place; commit writes synchronously.
                    if (groupResult.getList() != null && groupResult.getList().size() > 0) {
                        //本地存一份
                        String json = new GsonBuilder().setLenient().create().toJson(groupResult.getList());
                        getView().getActivity().getSharedPreferences(AppConstants.appPrefix,
                                Context.MODE_PRIVATE).edit().putString("customer_manage", json).commit();
                    }
                } else {
                    finishRefresh(false);
                    // Falls back to the default text when there is no result or its message is
                    // empty.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }
        };
        final HttpRequest request = new HttpRequest.Builder().setUrl("https://api.station.example/api/mobile/").setPath("customer/fbyIndex")
                .post().setRequestId("customer/fbyIndex").setLifecycleProvider(getTarget()).build();
        request.execute(callback);
    }

    public void initView() {
        RecyclerView rvList = getView().getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        groupResult = new HttpCusGroupResult();
        groupResult.setList(new ArrayList<HttpCusGroupResult.CusGroup>());
        adapter = new MultiTypeAdapter();
        ListCustomerGroupAdapter2 recordAdapter = new ListCustomerGroupAdapter2();
        recordAdapter.setOnItemClickListener(new ListCustomerGroupAdapter2.OnGroupItemClickListener() {
            // The position is checked against the current list size before indexing, so a tap on a
            // row that is no longer there does nothing.
            @Override
            public void onItemClick(int position) {
                //进入客户列表
                if (groupResult.getList() != null && groupResult.getList().size() > position) {
                    Intent intent = new Intent(getView().getActivity(), CustomerListActivity.class);
                    intent.putExtra("gid", groupResult.getList().get(position).getGid());
                    intent.putExtra("title", groupResult.getList().get(position).getTitle());
                    // The ArrayList created in initView implements Serializable, which lets the
                    // whole group list travel as an extra.
                    intent.putExtra("group_data", (Serializable) groupResult.getList());
                    getView().getActivity().startActivity(intent);
                }
            }
        });
        // Must stay the first registration, because onDestroy reads binder 0 as this adapter.
        adapter.register(HttpCusGroupResult.CusGroup.class, recordAdapter);
        adapter.register(ListCustomerGroupHeadAdapter.EmptyHead.class, new ListCustomerGroupHeadAdapter());
        // The adapter keeps this list object, so later data must be put into it rather than
        // replacing it, or the screen would not show it.
        adapter.setItems(groupResult.getList());
        rvList.setAdapter(adapter);
        // The whole group list comes from one request, so paging is turned off.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The layout is in the refreshing state here, so loadCustomerGroups shows no
                // dialog and finishRefresh closes the animation.
                loadCustomerGroups();
            }
        });
    }
}
