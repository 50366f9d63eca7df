/*
 * Shows one group's customers as a paged, searchable list with pull-to-refresh and load-more, and
 * launches the group editor and the customer editor for a result. setupList must run first. It
 * builds the adapter, wires refresh (page 1 with the search cleared) and load-more (page + 1), and
 * creates searchKeyBuilder, which loadCustomers reads. loadCustomers posts
 * customer/fbyCustomerList with the group id, page size, page and an optional search term. Its
 * success callback then replaces or appends rows by page number and switches the no-more-data
 * state by comparing the returned count with pageSize. Item child clicks either open the editor
 * for a customer or confirm and delete it. A delete removes the row, clears the matching LitePal
 * rows and triggers an automatic refresh.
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
import com.renrobex.station.bean.entity.Customer;
import com.renrobex.station.bean.entity.HttpCustomerResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.ui.customer.ui.CustomerGroupModifyActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import signfor.view.UnSignRecordView;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 废弃
 */
@Deprecated
public class CustomerListPresenter extends BasePresenter<UnSignRecordView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created in setupList. The static getAdapter accessor hands it to the anonymous callbacks.
     */
    private CustomerListAdapter adapter;
    /**
     * Last page loaded successfully, starting at 1. Load-more asks for page + 1, and only a
     * successful response with a page param writes the loaded number back, so a failed load-more
     * leaves this value unchanged.
     */
    private int page = 1;
    /**
     * Sent as num. A returned page with at least this many rows keeps load-more enabled.
     */
    private int pageSize = 10;
    /**
     * Holds the current search term between calls, so load-more and reloads keep the same filter.
     * It is null until setupList creates it.
     */
    private StringBuilder searchKeyBuilder;

    public CustomerListPresenter(UnSignRecordView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 打开编辑分组界面
     */
    public void openGroupModify() {
        // Passes this screen's group id as gid and the title extra it was opened with as gname.
        // The request code is 17.
        Intent intent = new Intent(getView().getActivity(), CustomerGroupModifyActivity.class);
        intent.putExtra("gid", getView().getBatchNo());
        intent.putExtra("gname", getView().getActivity().getIntent().getStringExtra("title"));
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 新建联系人
     */
    public void openCustomerModify() {
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        // The new customer is preset to this group through gid. The request code is 19.
        intent.putExtra("gid", getView().getBatchNo());
        getView().getActivity().startActivityForResult(intent, 19);
    }

    /**
     * 更新编辑后客户列表中某一项
     */
    public void updateCustomer(int pos, CustomerLiteapl liteapl) {
        // Updates the row in place when the edited customer still belongs to this group. Otherwise
        // the list is reloaded from page 1. Nothing happens when the list is empty.
        List<Customer> listData = adapter.getData();
        if (listData.size() > 0) {
            Customer customer = listData.get(pos);
            // A gid on the edited record that differs from this screen's group id sends the flow
            // to a full reload of page 1 with the stored search term.
            if (!getView().getBatchNo().equals(liteapl.getGid())) {
                loadCustomers(1, null);
            } else {
                // Copies the four edited fields into the existing row object and redraws the list.
                customer.setCid(liteapl.getCid());
                customer.setNick_name(liteapl.getNick_name());
                customer.setMobile(liteapl.getMobile());
                customer.setRemark(liteapl.getRemark());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Item内的点击事件在这里监听
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        // The customer is taken from the presenter's adapter field, not from the adapter
        // parameter.
        Customer customer = this.adapter.getItem(pos);
        switch (view.getId()) {
            case R.id.rl_content://编辑联系人信息
                Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
                // Opens the editor for this customer by cid and passes its list position as pos.
                // The request code is 18.
                intent.putExtra("cid", customer.getCid());
                intent.putExtra("pos", pos);
                getView().getActivity().startActivityForResult(intent, 18);
                break;
            case R.id.ll_image:
                MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                // The last argument is the clicked customer. onConfirm proceeds only when the data
                // it receives is a Customer.
                messageDialog.showPlainMessage(
                        "删除 " + customer.getMobile(),
                        "删除后无法恢复，请三思0.0",
                        "取消",
                        "确定",
                        new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object data) {
                                if (data != null) {
                                    if (data instanceof Customer) {
                                        Customer customer = (Customer) data;
                                        Map<String, Object> params = new HashMap<>();// 请求参数集合
                                        // The delete parameters are cid and mobile. The success
                                        // handler later uses mobile again to clear the local rows.
                                        params.put("cid", customer.getCid());
                                        params.put("mobile", customer.getMobile());
                                        deleteCustomer(pos, params);
                                    }
                                }
                            }
                        },
                        null,
                        customer
                );
                break;
        }
    }

    /**
     * 点击删除联系人
     */
    public void deleteCustomer(final int pos, final Map<String, Object> params) {
        // Removes any cache entry under this request id before posting. No progress dialog is
        // opened here, so finishRefresh falls through to dismissProgress unless a refresh or
        // load-more is active.
        HttpRequest.removeCache("customer/dellCustomer");
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        // Cancellation and failure both end whichever refresh state is active, or
                        // dismiss the dialog, and they touch the UI only while the activity is
                        // alive.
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
                            getView().showError("删除失败");
                        } else {
                            getView().showError(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                    // Removes the row immediately at pos, the position captured when the delete
                    // icon was tapped.
                    getAdapter(CustomerListPresenter.this).remove(pos);
                    if (params != null) {
                        // Deletes the local rows that match the mobile number from both
                        // CustomerLiteapl and AllMobileLitepal asynchronously; the list does not
                        // wait for these deletes.
                        if (params.containsKey("mobile")) {//删除本地缓存的客户信息
                            LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?", params.get("mobile").toString())
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                            String msg = "删除成功了吗" + rowsAffected;
                                        }
                                    });
                            LitePal.deleteAllAsync(AllMobileLitepal.class, "mobile=?", params.get("mobile").toString())
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                        }
                                    });
                        }
                    }

                    // Triggers the refresh listener, which clears the search term and reloads page
                    // 1, so the list resyncs with the server after the local removal.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    finishRefresh(false);
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "删除失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        resultCallback.setParams(params);//将参数传递给回调，这样就可以在回调里取出进行其他操作
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("customer/dellCustomer")
                .addParams(params)
                .post()
                .setRequestId("customer/dellCustomer")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 重置下拉刷新和上拉加载的状态
     */
    public void finishRefresh(boolean status) {
        // Ends whichever gesture started the request: Refreshing ends the refresh and Loading ends
        // the load-more. Any other state means the progress dialog was used, so it is dismissed.
        RefreshState refreshState = getView().getRefreshLayout().getState();
        if (refreshState == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(status);
        } else if (refreshState == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(status);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * 加载数据
     */
    public void loadCustomers(final int page, final String searchKey) {
        // Removes any cache entry under this request id before posting.
        HttpRequest.removeCache("customer/fbyCustomerList");
        // A non-empty searchKey replaces the stored term. A null or empty key keeps the previous
        // term, so load-more and the reload in updateCustomer stay filtered. Refresh clears the
        // term itself before it calls in.
        if (!StringUtils.isEmpty(searchKey)) {
            if (searchKeyBuilder.length() > 0) {
                searchKeyBuilder.delete(0, searchKeyBuilder.length());
            }
            searchKeyBuilder.append(searchKey);
        }
        RefreshState refreshState = getView().getRefreshLayout().getState();
        // The dialog appears only for loads not started by a gesture, such as the first load or a
        // search.
        if (refreshState != RefreshState.Refreshing && refreshState != RefreshState.Loading) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpCustomerResult> resultCallback = new ResultCallback2<HttpCustomerResult>(getView().getActivity()) {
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
            public void onSucceeded(HttpResult<HttpCustomerResult> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        // The page number comes from the params attached to this callback, not
                        // from the page field; for example, a load-more after page 2 carries page
                        // 3.
                        if (this.params != null && this.params.containsKey("page") && this.params.get("page") instanceof Integer) {
                            int pageNo = Integer.valueOf(this.params.get("page").toString());
                            // With pageSize 10, a page of 10 rows leaves load-more on, while 7
                            // rows or a null list marks no more data.
                            if (result.getData().getList() != null && result.getData().getList().size() >= getPageSize(CustomerListPresenter.this)) {
                                getView().getRefreshLayout().setNoMoreData(false);
                            } else {
                                getView().getRefreshLayout().setNoMoreData(true);
                            }
                            // Page 1 replaces the list. Later pages are appended only when they
                            // contain rows.
                            if (pageNo == 1) {
                                getAdapter(CustomerListPresenter.this).replaceData(result.getData().getList());
                            } else {
                                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    getAdapter(CustomerListPresenter.this).addData(result.getData().getList());
                                }
                            }
                            // Records the loaded page so that the next load-more requests pageNo +
                            // 1.
                            setPage(CustomerListPresenter.this, pageNo);
                            // The early return skips the clear below, which runs only when the
                            // data or an Integer page param is missing.
                            return;
                        }
                    }
                    // A successful response that falls through here empties the list.
                    getAdapter(CustomerListPresenter.this).setNewData(null);
                } else {
                    finishRefresh(false);
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    // On failure, only a first-page load clears the list. A failed load-more keeps
                    // the rows already shown; for example, if page 3 fails, pages 1 and 2 stay.
                    int pageNo = 1;
                    if (this.params != null && this.params.containsKey("page")) {
                        if (this.params.get("page") instanceof Integer) {
                            pageNo = Integer.valueOf(this.params.get("page").toString());
                        }
                    }
                    if (pageNo == 1) {
                        getAdapter(CustomerListPresenter.this).setNewData(null);
                    }
                }
            }

            @Override
            public HttpCustomerResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // A lenient Gson accepts slightly malformed JSON. An empty body returns null
                    // instead of being parsed.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, HttpCustomerResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();//请求参数集合
        // The view's getBatchNo value is sent as gid. num and page drive the paging, and
        // search_key is added only when a term is stored.
        params.put("gid", getView().getBatchNo());
        params.put("num", pageSize);
        params.put("page", page);
        if (searchKeyBuilder.length() > 0) {
            params.put("search_key", searchKeyBuilder.toString());
        }

        // Attaching params lets onSucceeded read back which page was requested.
        resultCallback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("customer/fbyCustomerList")
                .addParams(params)
                .post()
                .setRequestId("customer/fbyCustomerList")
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
        adapter = new CustomerListAdapter(0);
        adapter.setOnItemChildClickListener(this);//Item中控件点击事件
        // Binds the adapter to the RecyclerView so the empty layout can be shown when the list has
        // no rows.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_layout);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        // Load-more starts switched off and is turned on only when a loaded page comes back full.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one that loaded successfully.
                loadCustomers(page + 1, null);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops any search term before reloading page 1, so the unfiltered group
                // list comes back.
                if (searchKeyBuilder.length() > 0) {
                    searchKeyBuilder.delete(0, searchKeyBuilder.length());
                }
                loadCustomers(1, null);
            }
        });
        // Created last. loadCustomers and the refresh listener both read it, so no load should run
        // before setupList.
        searchKeyBuilder = new StringBuilder();
    }

    /**
     * Static accessors through which the anonymous callbacks reach this presenter's fields.
     * setPage returns the stored value.
     */
    public static int getPage(CustomerListPresenter presenter) {
        return presenter.page;
    }

    public static int setPage(CustomerListPresenter presenter, int page) {
        presenter.page = page;
        return presenter.page;
    }

    public static StringBuilder getSearchKeyBuilder(CustomerListPresenter presenter) {
        return presenter.searchKeyBuilder;
    }

    public static CustomerListAdapter getAdapter(CustomerListPresenter presenter) {
        return presenter.adapter;
    }

    public static int getPageSize(CustomerListPresenter presenter) {
        return presenter.pageSize;
    }
}
