/*
 * Loads the reminder message list page by page from message/txList into a RecyclerView with
 * pull-to-refresh and load-more. setupRecyclerView creates the adapter every loadList callback
 * writes to, and wires the layout so a pull sets page to 1 and a load-more bumps it before calling
 * loadList. The page field is shared between that listener and the callbacks; a failed or
 * cancelled later page steps it back. finishRefresh closes whichever indicator the request started
 * with.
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
import com.renrobex.station.adapter.ReminderMessageListAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSysytemListBean;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.list.view.ArticleListView;
import app.util.StringUtils;

public class ReminderListPresenter extends BasePresenter<ArticleListView, LifecycleProvider> {
    private ReminderMessageListAdapter adapter;
    /**
     * Page numbers start at 1; page 1 replaces the rows and higher pages append.
     */
    private int page = 1;
    /**
     * Sent as num; a reply with fewer rows than this marks the end of the list.
     */
    private int pageSize = 10;

    public ReminderListPresenter(ArticleListView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // Besides the base refresh work, drops the cached reply stored under this request id.
        super.onRefresh();
        HttpRequest.removeCache("message/txList");
    }

    // Ends the running refresh or load-more, otherwise hides the progress dialog.
    public void finishRefresh(boolean success) {
        // Reads the layout's state instead of a flag, so a pull, a load-more and a load started
        // from code each close their own indicator.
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
        HttpRequest.removeCache("message/txList");
        RefreshState state = getView().getRefreshLayout().getState();
        // The progress dialog only appears when the layout shows no indicator of its own;
        // finishRefresh hides it in that same case.
        if (state != RefreshState.Refreshing
                && state != RefreshState.Loading) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpSysytemListBean> callback = new ResultCallback2<HttpSysytemListBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // A reply can arrive while the screen is closing; then nothing is touched and page
                // keeps its advanced value.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
                // Undoes the onLoadMore increment: a failed page 3 leaves page at 2, so the next
                // load-more asks for page 3 again.
                if (page > 1) page--;
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
                if (page > 1) page--;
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
                        if (result.getData() != null && result.getData().getList() != null) {
                            if (page == 1) {
                                adapter.replaceData(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // With pageSize 10, a reply of 10 rows keeps load-more on, while 9 or
                            // fewer marks no more data.
                            if (result.getData().getList().size() < pageSize) {
                                getView().getRefreshLayout().setNoMoreData(true);
                            } else {
                                getView().getRefreshLayout().setNoMoreData(false);
                            }
                        } else {
                            // A null list keeps the current rows, even on page 1, and only turns
                            // load-more off.
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                    } else {
                        // Null data clears the list on page 1; later pages keep the rows, like a
                        // null list.
                        if (page == 1) {
                            adapter.setNewData(null);
                        }
                        getView().getRefreshLayout().setNoMoreData(true);
                    }
                } else {
                    finishRefresh(false);
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    // A failed first page empties the list; a later page keeps its rows and rolls
                    // page back by one.
                    if (page == 1) {
                        adapter.setNewData(null);
                    } else {
                        page--;
                    }
                }
            }

            @Override
            public HttpSysytemListBean convertData(String json) {
                // Parses with a lenient Gson; a body StringUtils reports empty gives null without
                // parsing.
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create().fromJson(json, HttpSysytemListBean.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        // The path also serves as the request id and as the cache key removed above.
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("message/txList")
                .addParams(params)
                .post()
                .setRequestId("message/txList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), RecyclerView.VERTICAL));
        // loadList's callbacks write to this adapter, so this method has to run before the first
        // loadList.
        adapter = new ReminderMessageListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Shown by the adapter when it holds no rows, for example after a failed first page.
        adapter.setEmptyView(R.layout.empty_layout);

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; the failure paths step it back.
                page++;
                loadList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull restarts from page 1, which replaces the rows on success.
                page = 1;
                loadList();
            }
        });
    }
}
