/*
 * Drives a paged, searchable customer list shown through a BaseQuickAdapter on the view's
 * RecyclerView. initView must run first, because it creates the adapter that every response writes
 * into and wires load-more to request the page after the last one loaded. loadPage posts the page
 * number, page size and search key. Its callback then closes whichever loading indicator is
 * showing, sets the no-more-data flag, replaces or appends rows, and only then records the page as
 * loaded. The search key and current page are kept in fields so load-more repeats the last search.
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
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CustomerListAdapter;
import com.renrobex.station.bean.entity.HttpCustomerResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle3.LifecycleProvider;
import signfor.view.SearchListView;

/**
 * 客户信息列表对外表演者类
 */
public class CustomerListPresenter3 extends BasePresenter<SearchListView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Last key passed to loadPage; load-more reuses it so later pages belong to the same search.
     */
    private String searchKey;
    private CustomerListAdapter adapter;//客户信息列表适配器
    /**
     * Last page that loaded successfully; it only advances inside the success callback, so a
     * failed load-more leaves it unchanged and the next load-more asks for the same page again.
     */
    private int page = 1;//当前在第几页
    /**
     * Sent as the num parameter and also used as the threshold for the no-more-data flag: a page
     * with fewer items than this is taken as the last one.
     */
    private int pageSize = 10;//每页加载的数量
    private StringBuilder stringBuilder;//字符串构建器

    public CustomerListPresenter3(SearchListView param, LifecycleProvider model) {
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
     * 列表子项点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the rl_content child open the editor, and the row is read from the adapter
        // created in initView.
        if (view.getId() == R.id.rl_content) {
            //跳转到客户信息修改界面
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("cid", this.adapter.getItem(position).getCid());
            getView().getActivity().startActivity(intent);

        }
    }

    /**
     * 刷新状态
     */
    public void finishRefresh(boolean success) {
        // Closes the indicator that matches what started the load: the pull-down header, the
        // load-more footer, or otherwise the progress dialog that loadPage shows when neither is
        // active.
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
        this.searchKey = search_key;
        HttpRequest.removeCache("customer/fbyCustomerList");

        if (showLoading) {
            RefreshState state = getView().getRefreshLayout().getState();
            // The dialog is skipped while a pull or load-more is running, because those already
            // show their own indicator and finishRefresh would close that one instead of the
            // dialog.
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
                    // The page is read from the params attached to this callback rather than from
                    // the page field, so each response is applied to the page it was requested
                    // for; the int put in loadPage boxes to Integer and passes the instanceof
                    // check.
                    if (data.getData() != null
                            && this.params != null
                            && this.params.containsKey("page")
                            && this.params.get("page") instanceof Integer) {
                        int queryPage = Integer.valueOf(this.params.get("page").toString());
                        // Example with pageSize 10: a page of 7 items or a null list sets
                        // no-more-data and load-more stops, while a full page of 10 keeps
                        // load-more enabled.
                        if (data.getData().getList() == null || data.getData().getList().size() < pageSize) {
                            getView().getRefreshLayout().setNoMoreData(true);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(false);
                        }
                        // Page 1 replaces all rows, so a new search discards the previous results;
                        // later pages are appended only when they carry items.
                        if (queryPage == 1) {
                            adapter.replaceData(data.getData().getList());
                        } else if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                            //追加下一页数据
                            adapter.addData(data.getData().getList());
                        }
                        setPage(queryPage);
                    } else {
                        // A successful response without data or without a usable page parameter
                        // clears the list, whichever page was asked for.
                        adapter.setNewData(null);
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
                        adapter.setNewData(null);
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
        params.put("num", pageSize);
        params.put("page", page);
        params.put("search_key", search_key);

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
        //创建适配器
        adapter = new CustomerListAdapter(1);
        recyclerView.setAdapter(adapter);
        // Binding comes before setEmptyView so the empty layout can be inflated into this
        // RecyclerView; that layout shows whenever the list is cleared.
        adapter.bindToRecyclerView(recyclerView);
        //设置适配器数据为空时显示的布局
        adapter.setEmptyView(R.layout.empty_layout);
        adapter.setOnItemChildClickListener(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // Pull-to-refresh is off for this list, so only load-more triggers requests from the
        // layout, asking for the next page with the stored key.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(getPage() + 1, getSearchKey(), true);
            }
        });

        stringBuilder = new StringBuilder();//创建字符串构建器对象
    }

    /**
     * 重置信息
     */
    public void reset() {
        // Clears the stored key and the rows; page is left as it is and is set again when the next
        // load succeeds.
        this.searchKey = "";
        adapter.setNewData(null);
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

    public String getSearchKey() {
        return searchKey;
    }
}
