/*
 * Drives a paged customer list through a MultiTypeAdapter whose items are the list inside a single
 * HttpCustomerResult held by the presenter. initView must run before loadPage, because it creates
 * that result, the adapter and the StringBuilder that holds the search key. loadPage posts the
 * page, page size and key. Its callback copies a first page into the result or adds a later page
 * to it, tells the adapter which rows changed, and then records the page. Pull-down reloads page 1
 * and load-more asks for the next page, both reusing the stored key, and tapping a row opens the
 * customer editor for it.
 */
package app.customer;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListCustomerAdapter2;
import com.renrobex.station.bean.entity.Customer;
import com.renrobex.station.bean.entity.HttpCustomerResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import signfor.view.SearchListView;

/**
 * 客户列表专用对外表演者类
 */
public class CustomerMultiTypePresenter extends BasePresenter<SearchListView, LifecycleProvider> {
    /**
     * Holds the rows shown; its list is handed to the adapter in initView, and responses are
     * written into this object rather than replacing it.
     */
    private HttpCustomerResult result;
    /**
     * Reused buffer for the current search key; it is emptied and refilled only when loadPage gets
     * a non-empty key.
     */
    private StringBuilder searchKey;//字符串构建器
    private MultiTypeAdapter adapter;//客户信息列表适配器
    /**
     * Last page that loaded successfully; a failed load-more leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;//当前在第几页
    private int pageSize = 10;//每页加载的数量

    public CustomerMultiTypePresenter(SearchListView param, LifecycleProvider model) {
        super(param, model);
    }

    /**
     * 清除请求缓存
     */
    @Override
    public void onRefresh() {
        HttpRequest.clearCache();
    }

    /**
     * 刷新状态
     */
    public void finishRefresh(boolean success) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * 运行加载第几页的客户信息
     */
    public void loadPage(int page, String search_key, boolean showLoading) {
        HttpRequest.removeCache("customer/fbyCustomerList");
        // A null or empty key keeps the previous one, which is how refresh and load-more, both
        // passing null, repeat the last search. Example: loadPage(1, "li", true) stores li, and a
        // later loadPage(2, null, true) still sends li.
        if (!StringUtils.isEmpty(search_key)) {
            if (searchKey.length() > 0) {
                searchKey.delete(0, searchKey.length());
            }
            searchKey.append(search_key);
        }
        if (showLoading) {
            RefreshState state = getView().getRefreshLayout().getState();
            // The dialog is skipped while a pull or load-more is running, because finishRefresh
            // would close that indicator instead of the dialog.
            if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
                getView().showDialog2("获取中...", false, true);
            }
        }

        ResultCallback2<HttpCustomerResult> callback = new ResultCallback2<HttpCustomerResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The response may arrive after the screen has started closing, so the UI is only
                // touched while the activity is still alive.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(false);
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(false);
                    getView().showError(StringUtils.isEmpty(message) ? "获取失败" : message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomerResult> data) {
                if (data != null && data.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(data.getMessage()) ? "获取成功" : data.getMessage());
                    // The page is read from the params attached to this callback, not from the
                    // page field, so each response is applied to the page it was requested for;
                    // the boxed int passes the instanceof check.
                    if (data.getData() != null
                            && this.params != null
                            && this.params.containsKey("page")
                            && this.params.get("page") instanceof Integer) {
                        int queryPage = Integer.valueOf(this.params.get("page").toString());
                        // Example with page size 10: a null list or 7 items sets no-more-data and
                        // stops load-more, while 10 items keeps it enabled.
                        if (data.getData().getList() == null || data.getData().getList().size() < getPageSize()) {
                            getView().getRefreshLayout().setNoMoreData(true);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(false);
                        }
                        if (queryPage == 1) {
                            // Page 1 copies the response into the existing result object instead
                            // of swapping it, and then redraws every row.
                            getResult().copyResult(data.getData());
                            getAdapter().notifyDataSetChanged();
                        } else {
                            // Growth is measured around addResult. With 10 rows and a later page
                            // that brings the list to 17, notifyItemRangeInserted(10, 7) updates
                            // only the new rows; if the list does not grow, nothing is notified.
                            int oldSize = getResult().getList().size();
                            getResult().addResult(data.getData());
                            if (getResult().getList().size() - oldSize > 0) {
                                //成功获取了数据
                                getAdapter().notifyItemRangeInserted(oldSize, getResult().getList().size() - oldSize);
                            }
                        }
                        // Recorded only after success, so a failed load-more retries the same page
                        // next time.
                        setPage(queryPage);
                    } else {
                        // A successful response without data or without a usable page parameter
                        // empties the list, whichever page was asked for.
                        getResult().getList().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    finishRefresh(false);
                    getView().showError(data == null || StringUtils.isEmpty(data.getMessage()) ? "获取失败" : data.getMessage());
                    int queryPage;
                    if (this.params == null || !this.params.containsKey("page") || !(this.params.get("page") instanceof Integer)) {
                        queryPage = 1;
                    } else {
                        queryPage = Integer.valueOf(this.params.get("page").toString());
                    }
                    // Only a failed first page (or one with no usable page parameter) empties the
                    // list; a failed later page keeps the rows already shown.
                    if (queryPage == 1) {
                        getResult().getList().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public HttpCustomerResult convertData(String rawData) {
                // Empty text yields null; otherwise lenient Gson parsing tolerates minor JSON
                // syntax deviations.
                if (!StringUtils.isEmpty(rawData)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(rawData, HttpCustomerResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("num", getPageSize());
        params.put("page", page);
        // The stored key is sent rather than the argument, so a null argument still sends the last
        // search.
        params.put("search_key", searchKey.toString());

        // Attaching the same map the request sends lets the callback read back the requested page.
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://app.example/api/mobile/").setPath("customer/fbyCustomerList").addParams(params).post().setRequestId("customer/fbyCustomerList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 初始化
     */
    public void initView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The result and its list are created here and handed to the adapter, and later loads
        // update them in place.
        result = new HttpCustomerResult();
        result.setList(new ArrayList<>());
        adapter = new MultiTypeAdapter();
        ListCustomerAdapter2 commodityAdapter = new ListCustomerAdapter2(1);
        commodityAdapter.setOnItemClickListener(new ListCustomerAdapter2.OnCustomerItemClickListener() {
            @Override
            public void onItemClick(int position, int clickType) {
                // The size check rejects a position that no longer exists after the list shrank;
                // only clickType 1 opens the editor, and other types are ignored.
                if (getResult().getList() != null && getResult().getList().size() > position) {
                    if (clickType == 1) {
                        //跳转到客户信息修改界面
                        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
                        intent.putExtra("cid", getResult().getList().get(position).getCid());
                        intent.putExtra("gid", getResult().getList().get(position).getGroup_id());
                        intent.putExtra("group_name", getResult().getList().get(position).getGroup_name());
                        // The editor receives the row's cid, group id and group name, and request
                        // code 16 comes back to the activity's onActivityResult when the editor
                        // finishes.
                        getView().getActivity().startActivityForResult(intent, 16);
                    }
                }
            }
        });
        adapter.register(Customer.class, commodityAdapter);
        adapter.setItems(result.getList());
        recyclerView.setAdapter(adapter);
        int space = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        // Starts with no-more-data set, so load-more stays off until a loaded page holds at least
        // getPageSize items.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing null keeps the stored key, so pull-down reloads page 1 of the current
                // search.
                loadPage(1, null, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(getPage() + 1, null, true);
            }
        });
        // The buffer is created last, yet loadPage reads it, so no request may start before
        // initView returns.
        searchKey = new StringBuilder();//创建字符串构建器对象
    }

    /**
     * 获取数据对象
     */
    public HttpCustomerResult getResult() {
        return this.result;
    }

    /**
     * 获取第几页
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置第几页
     */
    public int setPage(int page) {
        this.page = page;
        return this.page;
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public int getPageSize() {
        return pageSize;
    }
}
