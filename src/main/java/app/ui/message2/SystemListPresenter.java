/*
 * Loads the system message list page by page from message/syslist into a RecyclerView with
 * pull-to-refresh and load-more. setupRecyclerView creates the adapter and a listener that sets
 * page to 1 on a pull or advances it on load-more before calling loadList, so it has to run before
 * any load. The page field is shared state: failures and cancels step it back so the same page is
 * requested again. finishRefresh closes the pull or load-more indicator, or else the progress
 * dialog loadList opened.
 */
package app.ui.message2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SystemListAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSysytemListBean;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.list.view.FundListView;
import app.util.StringUtils;

public class SystemListPresenter extends BasePresenter<FundListView, LifecycleProvider> {
    private SystemListAdapter adapter;
    private int page = 1;
    private int pageSize = 10;

    public SystemListPresenter(FundListView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Also drops the cached reply stored under this request id.
        HttpRequest.removeCache("message/syslist");
    }

    // Ends the running refresh or load-more, otherwise hides the progress dialog.
    public void finishRefresh(boolean success) {
        // Picked by the layout's current state: a pull and a load-more each need their own finish
        // call, while a load started from code only has the dialog.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
    }

    public void loadList() {
        HttpRequest.removeCache("message/syslist");
        RefreshState state = getView().getRefreshLayout().getState();
        // Only a load not started by the refresh layout gets the progress dialog, matching the
        // else branch of finishRefresh.
        if (state != RefreshState.Refreshing
                && state != RefreshState.Loading) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpSysytemListBean> callback = new ResultCallback2<HttpSysytemListBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The rollback runs before the view check, so page is restored even when the
                // screen is closing.
                if (page > 1) page--;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (page > 1) page--;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSysytemListBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            // With pageSize 10, exactly 10 rows leaves load-more on; 0 to 9 rows
                            // or a null list end it.
                            if (result.getData().getList().size() >= pageSize) {
                                getView().getRefreshLayout().setNoMoreData(false);
                            } else {
                                getView().getRefreshLayout().setNoMoreData(true);
                            }
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        // A null list clears the rows only on page 1; a later page keeps what is
                        // already shown.
                        if (result.getData().getList() == null) {
                            if (page == 1) {
                                adapter.setNewData(null);
                            }
                        } else {
                            if (page == 1) {
                                adapter.replaceData(result.getData().getList());
                            } else if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }
                    } else {
                        // Null data clears the list whatever the page, so a load-more that returns
                        // no data also empties the rows already shown.
                        adapter.setNewData(null);
                    }
                } else {
                    finishRefresh(false);
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    // A failed first page empties the list; a later page keeps its rows and rolls
                    // page back by one.
                    if (page == 1) {
                        adapter.setNewData(null);
                    }
                    if (page > 1) page--;
                }
            }

            @Override
            public HttpSysytemListBean convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // Lenient Gson parse; a body StringUtils reports empty gives null without
                    // parsing.
                    return new GsonBuilder().setLenient().create().fromJson(json, HttpSysytemListBean.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        // The path doubles as the request id and as the cache key removed in onRefresh and
        // loadList.
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("message/syslist")
                .addParams(params)
                .post()
                .setRequestId("message/syslist")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), RecyclerView.VERTICAL));
        // loadList's callbacks write to this adapter, so this setup has to come before the first
        // load.
        adapter = new SystemListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Shown when the adapter holds no rows, for example after a failed first page.
        adapter.setEmptyView(R.layout.empty_layout);

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; the failure branches undo it.
                page++;
                loadList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull restarts at page 1, which replaces the rows on success.
                page = 1;
                loadList();
            }
        });
    }
}
