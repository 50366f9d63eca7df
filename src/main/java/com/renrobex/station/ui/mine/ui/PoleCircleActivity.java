/*
 * Shows a paged list of articles fetched by a POST to "art/list". Pull-to-refresh reloads page 1
 * and pull-up appends the next page. The refresh listener set in initListener moves the page
 * counter and calls requestArtList. The request's callback puts the result into the adapter and
 * then calls finishLoading to end whichever is active: the refresh gesture, the load-more gesture
 * or the progress dialog. The page counter is shared state: it is advanced before a request is
 * sent and stepped back when a load-more request is cancelled or fails, so the next pull-up asks
 * for the same page again.
 */
package com.renrobex.station.ui.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ArtMultipleItemAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpArtListBean;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

@Deprecated
public class PoleCircleActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;


    /**
     * Backing list handed to the adapter in initListener; the error path below clears it directly
     * and then notifies the adapter.
     */
    private ArrayList<MultiItemEntity> dataItems;
    private ArtMultipleItemAdapter adapter;

    /**
     * One-based page number sent as "page"; pageSize is sent as "num" and is also the threshold
     * for deciding whether more pages may exist.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * The callback is built before the request so the params map can be attached to it; the
     * success path reads "page" back from those params.
     */
    private void requestArtList() {
        // Uses the same key that is later passed to setRequestId.
        HttpRequest.removeCache("art/list");
        RefreshState state = srlRefresh.getState();
        // A progress dialog is shown only when neither gesture is running, as on the first load
        // from initListener; finishLoading dismisses it through its fallback branch.
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpArtListBean> callback = new ResultCallback2<HttpArtListBean>(this) {

            @Override
            public void onRequestCancelled() {
                finishLoading(false);
                // The page > 1 guard keeps the counter at 1 or above; a cancelled pull-up from
                // page 2 to 3 leaves page at 2, so the next pull-up requests 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                finishLoading(false);
                if (page > 1) {
                    page--;
                }
                // A null or empty server message falls back to the fixed text.
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpArtListBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishLoading(true);
                    // If any of these checks fails, the else branch below empties the list.
                    if (result.getData() != null && this.params != null && this.params.containsKey("page") && this.params.get("page") instanceof Integer) {
                        // With pageSize 10, a page of 10 items calls setNoMoreData(false), while a page of 7,
                        // or no list at all, calls setNoMoreData(true).
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            srlRefresh.setNoMoreData(false);
                        } else {
                            srlRefresh.setNoMoreData(true);
                        }
                        if (result.getData().getList() == null) {
                            if (page == 1) {
                                // A missing list on the first page clears the adapter; on later
                                // pages the rows already shown are kept.
                                adapter.setNewData(null);
                            }
                            return;
                        }
                        //一级列表数据处理
                        if (page == 1) {
                            // Page 1 replaces everything so a refresh does not append duplicates;
                            // later pages append, and an empty page adds nothing.
                            adapter.replaceData(result.getData().getList());
                        } else {
                            if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }

                        //获取当前一级列表的条数，如果相等，禁止上拉加载更多
                        if (adapter.getData().size() == Integer.valueOf(result.getData().getTotal())) {
                            // Overrides the size check above: with total 20 and two full pages of
                            // 10, the adapter holds 20 rows, so load-more is disabled even though
                            // the last page was full.
                            srlRefresh.setNoMoreData(true);
                        }
                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    // The active gesture or the progress dialog is ended here. On page 1 the
                    // shared dataItems list is cleared so old rows aren't left under the error.
                    finishLoading(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("获取失败");
                    }
                    if (page == 1) {
                        dataItems.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only reached when page is above 1, so the decrement cannot go below 1.
                        page--;
                    }
                }
            }

            @Override
            public HttpArtListBean convertData(String response) {
                // A null or empty body returns null without parsing; the lenient Gson instance
                // accepts JSON that strict parsing would reject.
                return !StringUtils.isEmpty(response) ? new GsonBuilder().setLenient().create().fromJson(response, HttpArtListBean.class) : null;
            }
        };
        // "order" is always sent as 1, while "num" and "page" come from the fields.
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        params.put("order", 1);
        callback.setParams(params);
        // The request is tied to this activity as its lifecycle provider and carries the same key
        // as its request id.
        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("art/list")
                .addParams(params)
                .post()
                .setRequestId("art/list")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }


    private void onArtItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The item at the clicked position is cast to the article bean, whose id goes to the
        // detail screen under the "artid" extra.
        HttpArtListBean.ListBean bean = (HttpArtListBean.ListBean) adapter.getItem(position);
        Intent intent = new Intent(this, CircleDetailsActivity.class);
        intent.putExtra("artid", bean.getArtid());
        startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pole_circle;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("扁担圈");
        rvDataList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDataList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The list and adapter must exist before requestArtList runs at the end of this method,
        // since the callback uses both.
        dataItems = new ArrayList<>();
        adapter = new ArtMultipleItemAdapter(dataItems);
        rvDataList.setAdapter(adapter);
        // setEmptyView with a layout id inflates into the adapter's bound RecyclerView, so binding
        // has to come first.
        adapter.bindToRecyclerView(rvDataList);
        adapter.setEmptyView(R.layout.empty_layout);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onArtItemClick(baseAdapter, view, position));
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is advanced before the request; the callback steps it back if the request
                // is cancelled or fails.
                page++;
                requestArtList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the callback replace the list rather than append to
                // it.
                page = 1;
                requestArtList();
            }
        });
        // First load, with page 1 and no gesture active, so the progress dialog is shown.
        requestArtList();
    }


    @Override
    public void initData() {

    }


    @Override
    public void hideLoading() {

    }


    /**
     * 刷新结束
     *
     * @param success 成功
     */
    public void finishLoading(boolean success) {
        // Ends whichever indicator requestArtList started: the refresh header, the load-more
        // footer, or else the progress dialog; success is passed to the gesture finish calls so a
        // failure is shown as one.
        RefreshState state = srlRefresh.getState();
        if (state == RefreshState.Refreshing) {
            srlRefresh.finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            srlRefresh.finishLoadMore(success);
        } else {
            dismissProgress();
        }
    }

    /**
     * Wired to the back layout by the view binding class; closes the screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
