/*
 * Loads a paged list of score-exchange records from the "score/exchange" endpoint and shows it in
 * the view's RecyclerView with pull-to-refresh and load-more. initRecyclerView must run first: it
 * creates the adapter and wires refresh and load-more gestures to loadRecords. Each response flows
 * through a ResultCallback2 that parses the body with Gson, then replaces the rows (page 1) or
 * appends them (later pages). updateLoadState then closes whichever indicator is active and sets
 * the no-more-data flag. The shared state is pageIndex, the last page that delivered rows, which
 * decides the next page to request.
 */
package app.score.welfare;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.ScoreRecordAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.ScoreRecordBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.ui.list.PagedRecyclerView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ScoreRecordPresenter extends BasePresenter<PagedRecyclerView, LifecycleProvider> {

    /**
     * Last page that returned at least one row; starting at 1 means the first load-more asks for
     * page 2.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server as "num" and also used as the last-page threshold: a page with fewer rows
     * than this ends paging.
     */
    private int pageSize = 20;

    private ScoreRecordAdapter recordAdapter;

    public ScoreRecordPresenter(PagedRecyclerView iView, LifecycleProvider iModel) {
        super(iView, iModel);
    }

    /**
     * Must be called before loadRecords, because recordAdapter is only assigned here and every
     * callback writes to it.
     */
    public void initRecyclerView() {
        Activity activity = getView().getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        getView().getPageRecyclerView().setLayoutManager(layoutManager);

        recordAdapter = new ScoreRecordAdapter();

        getView().getPageRecyclerView().setAdapter(recordAdapter);

        // 下拉刷新与上拉加载更多
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is derived from pageIndex but not committed here; pageIndex only
                // moves once that page returns rows, so an empty or failed load-more asks for the
                // same page again.
                int pageId = pageIndex + 1;
                loadRecords(pageId, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which replaces the adapter contents instead of
                // appending.
                loadRecords(1, true);
            }
        });
    }

    /**
     * Takes the row count of the page just handled, or -1 on failure; -1 is below pageSize, so a
     * failed load also turns off load-more. Example with pageSize 20: a page of 12 rows gives 12 <
     * 20, so no more data is set; a full page of 20 keeps load-more enabled.
     */
    private void updateLoadState(int pageId, int total) {
        if (getView() == null) {
            return;
        }
        if (getView().getRefreshLayout() == null) {
            return;
        }
        RefreshState state = getView().getRefreshLayout().getState();
        // None means no pull gesture is running, so the load was started from code and the
        // progress dialog from loadRecords is the indicator to close; otherwise the header or
        // footer animation must be finished instead.
        if (state == RefreshState.None) {
            // 关闭加载框
            getView().dismissProgress();

            // 判断是否是最后一页
            if (total < pageSize) {
                // 已经是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 不是最后一页，可以继续加载更多
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishRefreshOrLoad(pageId, total);
        }
    }

    /**
     * Page 1 means a refresh: it ends the header animation and scrolls the list back to the top;
     * any other page ends the footer animation. Both branches set no-more-data from the same total
     * < pageSize test.
     */
    private void finishRefreshOrLoad(int pageId, int total) {
        if (pageId == 1) {
            // 刷新结束
            getView().getRefreshLayout().finishRefresh(1);

            // 判断是否是最后一页
            if (total < pageSize) {
                // 已经是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 不是最后一页，可以继续加载更多
                getView().getRefreshLayout().setNoMoreData(false);
            }

            // 列表滚动到顶部
            getView().getPageRecyclerView().smoothScrollToPosition(0);
        } else {
            // 加载结束
            getView().getRefreshLayout().finishLoadMore(1);

            // 判断是否是最后一页
            if (total < pageSize) {
                // 已经是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 不是最后一页，可以继续加载更多
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Used only when page 1 fails, so a failed refresh leaves an empty list rather than stale
     * rows.
     */
    private void clearAdapter() {
        // 清除列表项目
        recordAdapter.getData().clear();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same key as setRequestId below. isShowLoading only matters when no gesture is
     * active, since a pull already shows its own indicator.
     */
    public void loadRecords(int pageId, boolean isShowLoading) {
        HttpRequest.removeCache("score/exchange");

        if (isShowLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, true);
        }

        ResultCallback2<ScoreRecordBean> callback = new ResultCallback2<ScoreRecordBean>(getView().getActivity()) {

            @Override
            public ScoreRecordBean convertData(String body) {
                // An empty body yields null instead of a parse attempt; the lenient Gson accepts
                // slightly malformed JSON.
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<ScoreRecordBean>() {
                    }.getType();
                    return gson.fromJson(body, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<ScoreRecordBean> result) {
                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully()) {
                    // A missing or unsuccessful result is treated as a failed page: indicators
                    // close with -1, and page 1 also empties the list.
                    updateLoadState(pageId, -1);
                    if (pageId == 1) {
                        clearAdapter();
                    }
                    return;
                }

                // Unlike the unsuccessful case, a null payload leaves existing rows in place even
                // on page 1.
                if (result.getData() == null) {
                    updateLoadState(pageId, -1);
                    return;
                }

                ScoreRecordBean bean = result.getData();

                // Page 1 replaces every row; later pages append after the current rows.
                if (pageId == 1) {
                    recordAdapter.replaceData(bean.getList());
                } else {
                    recordAdapter.addData(bean.getList());
                }

                recordAdapter.notifyDataSetChanged();

                // The count passed is the size of this page, not the adapter's total row count.
                updateLoadState(pageId, bean.getList() == null ? 0 : bean.getList().size());

                // Only a non-empty page advances pageIndex; after a refresh that returns rows this
                // resets it to 1.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    pageIndex = pageId;
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                // Skips UI work once the activity is gone or closing, because the callback may
                // arrive after the screen has been left.
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                getView().showError(errMsg);

                updateLoadState(pageId, -1);
                if (pageId == 1) {
                    clearAdapter();
                }
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                updateLoadState(pageId, -1);
                if (pageId == 1) {
                    clearAdapter();
                }
            }
        };

        // The server takes a 1-based "page" and a page size "num".
        Map<String, Object> params2 = new HashMap<>();
        params2.put("page", pageId);
        params2.put("num", pageSize);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("score/exchange")
                .addParams(params2)
                .post()
                .setRequestId("score/exchange")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }
}
