/*
 * Shows a paged list of rows, each carrying a mobile number, and opens a scan screen for the
 * chosen row. Each time the screen resumes, loadPickupList posts page 1 with a page size of 10.
 * Pull-to-refresh repeats page 1, and load-more asks for currentPage + 1. The request callback
 * replaces or appends rows in the adapter and then calls finishLoad. finishLoad either dismisses
 * the progress dialog or closes the running gesture, and sets the no-more-data flag from that
 * page's row count. currentPage moves forward only after a page returns rows, and an empty adapter
 * swaps the list for the empty view.
 */
package com.renrobex.station.ui.bdq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PickUpListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.OperaDetail;
import com.renrobex.station.bean.entity.PickupListBean;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.mine.ui.OperaDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class PickupListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_station_info)
    public TextView tvStationInfo;
    @BindView(R.id.rl_Collection)
    public RelativeLayout rlCollection;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.ll_list_empty)
    public LinearLayout ll_list_empty;
    /**
     * Created in initView. The request callback replaces its data for page 1 and appends to it for
     * later pages.
     */
    private PickUpListAdapter adapter;
    /**
     * Last page number that returned at least one row. It starts at 1, so the first load-more asks
     * for page 2.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, sent as the num parameter. A page with fewer rows than this marks
     * the list as fully loaded.
     */
    private int pageSize = 10;
    @BindView(R.id.iv_video)
    public ImageView iv_video;
    /**
     * Entry points the request callback in loadPickupList uses to reach this activity's private
     * state. Each one only forwards to the matching member.
     */
    public static void updateLoadState(PickupListActivity act, int page, int size) {
        act.finishLoad(page, size);
    }

    public static void clearListData(PickupListActivity act) {
        act.clearAdapterData();
    }

    public static PickUpListAdapter getAdapter(PickupListActivity act) {
        return act.adapter;
    }

    public static int setCurrentPage(PickupListActivity act, int value) {
        act.currentPage = value;
        return value;
    }

    /**
     * Empties the adapter's own list in place and redraws it. Used when page 1 fails, so rows from
     * an earlier load are not left on screen.
     */
    private void clearAdapterData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * dataSizeCount is the page's row count, or -1 on failure; -1 is below pageSize, so a failure
     * also sets no-more-data. Returns quietly when the layout field is already null, as it is
     * after unbinding.
     */
    private void finishLoad(int numCount, int dataSizeCount) {
        if (srlRefresh == null) {
            return;
        }
        // With no gesture running, the load came from onResume or another direct call. That is the
        // only case where loadPickupList showed the progress dialog, so only this branch dismisses
        // it.
        if (srlRefresh.getState() == RefreshState.None) {
            dismissProgress();
            if (dataSizeCount < pageSize) {
                srlRefresh.setNoMoreData(true);
            } else {
                srlRefresh.setNoMoreData(false);
            }
        } else {
            finishRefresh(numCount, dataSizeCount);
        }
    }

    /**
     * Page 1 closes the pull-to-refresh header and scrolls back to the top, and any other page
     * closes the load-more footer. Example: page 3 returning 7 rows finishes load-more and sets
     * no-more-data because 7 < 10, while 10 rows leaves load-more enabled.
     */
    private void finishRefresh(int numCount, int dataSize) {
        if (numCount == 1) {
            srlRefresh.finishRefresh(1);
            if (dataSize < pageSize) {
                srlRefresh.setNoMoreData(true);
            } else {
                srlRefresh.setNoMoreData(false);
            }
            rvDataList.smoothScrollToPosition(0);
        } else {
            srlRefresh.finishLoadMore(1);
            if (dataSize < pageSize) {
                srlRefresh.setNoMoreData(true);
            } else {
                srlRefresh.setNoMoreData(false);
            }
        }
    }

    /**
     * Builds the five numbered how-to steps shown by OperaDetailActivity, each pairing a caption
     * with an image from the app's bundled assets.
     */
    private ArrayList<OperaDetail> buildOperaDetails() {
        ArrayList<OperaDetail> details = new ArrayList<>();
        details.add(new OperaDetail("1、用户在青竹圈APP打开青竹码排队取件功能", "file:///android_asset/stack/" + "pickup/icon_express_1.jpg"));
        details.add(new OperaDetail("2、用户扫描驿站的二维码", "file:///android_asset/stack/" + "pickup/icon_express_2.jpg"));
        details.add(new OperaDetail("3、扫描后可查看本站点所有的包裹", "file:///android_asset/stack/" + "pickup/icon_express_3.jpg"));
        details.add(new OperaDetail("4、操作员可在驿站小青竹查看申请列表", "file:///android_asset/stack/" + "pickup/icon_express_4.jpg"));
        details.add(new OperaDetail("5、操作员可将已申请的用户的包裹已出库，用户在青竹圈的状态更新为已取件", "file:///android_asset/stack/" + "pickup/icon_express_5.jpeg"));
        return details;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_list;
    }

    /**
     * Reads the clicked row from this activity's adapter field rather than from the adapter
     * argument. It passes the row's mobile number under the mobile extra, which
     * PickupListScanActivity returns as its collection id.
     */
    private void openScanActivity(BaseQuickAdapter adapter, View view, int position) {
        PickupListBean.ListBean listBean = this.adapter.getItem(position);
        Intent intent = new Intent(PickupListActivity.this, PickupListScanActivity.class);
        intent.putExtra("mobile", listBean.getMobile());
        startActivity(intent);
    }

    @Override
    public void initView() {
        rvDataList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PickUpListAdapter();
        rvDataList.setAdapter(adapter);
        // Load-more asks for the page after the last one that had rows; refresh reloads page 1.
        // Both set the progress flag, which only has an effect when no gesture is running.
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadPickupList(currentPage + 1,true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadPickupList(1,true);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> openScanActivity(adapter, view, position));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {
    }
    /**
     * numCount is the page to fetch. The progress dialog appears only when asked for and when no
     * refresh or load-more gesture is running, since a gesture shows its own indicator.
     */
    public void loadPickupList(int numCount,boolean needProgress) {
        // Uses the same key that is set as the request id below.
        HttpRequest.removeCache("bdqlist/bdqList");
        if (needProgress && srlRefresh.getState() == RefreshState.None) {
            showDialog2("获取中...", false, true);
        }
        ResultCallback2<PickupListBean> callback = new ResultCallback2<PickupListBean>(this) {
            @Override
            public void onRequestCancelled() {
                // Skips all UI work once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // Page 1 clears the list, and later pages keep the rows already loaded. Unlike
                // onSucceeded, this path and onFailed leave the empty-view visibility as it was.
                PickupListActivity.updateLoadState(PickupListActivity.this, numCount, -1);
                if (numCount == 1) {
                    PickupListActivity.clearListData(PickupListActivity.this);
                }
            }

            @Override
            public void onFailed(int errCode, String message) {
                showError(message);
                PickupListActivity.updateLoadState(PickupListActivity.this, numCount, -1);
                if (numCount == 1) {
                    PickupListActivity.clearListData(PickupListActivity.this);
                }
            }

            @Override
            public void onSucceeded(HttpResult<PickupListBean> result) {
                // A null or unsuccessful result is handled like a failure without an error
                // message. A successful result with null data only settles the layout and keeps
                // the current rows.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        PickupListActivity.updateLoadState(PickupListActivity.this, numCount, -1);
                    } else {
                        if (numCount == 1) {
                            // Page 1 replaces all rows, so a refresh drops rows that are gone, and
                            // later pages append. Example: with 10 rows shown, page 2 returning 4
                            // rows leaves 14 rows and sets no-more-data.
                            PickupListActivity.getAdapter(PickupListActivity.this).replaceData(result.getData().getList());
                        } else {
                            PickupListActivity.getAdapter(PickupListActivity.this).addData(result.getData().getList());
                        }
                        PickupListActivity.getAdapter(PickupListActivity.this).notifyDataSetChanged();
                        // Passes the row count of this page only, so a short or empty page ends
                        // loading more.
                        PickupListActivity.updateLoadState(PickupListActivity.this, numCount, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        // An empty page leaves currentPage unchanged, so the next load-more asks
                        // for the same page again. For example, with currentPage 2, an empty page
                        // 3 keeps it at 2.
                        if (result.getData().getList() != null) {
                            int listSize = result.getData().getList().size();
                            if (listSize > 0) {
                                PickupListActivity.setCurrentPage(PickupListActivity.this, numCount);
                            }
                        }
                    }
                } else {
                    PickupListActivity.updateLoadState(PickupListActivity.this, numCount, -1);
                    if (numCount == 1) {
                        PickupListActivity.clearListData(PickupListActivity.this);
                    }
                }
                // Runs after every outcome of onSucceeded, including an error reported inside the
                // result. With no rows, the empty view replaces the whole refresh layout, so the
                // list and its pull gesture come back only after a later load fills the adapter.
                if (PickupListActivity.getAdapter(PickupListActivity.this).getData().size() == 0) {
                    ll_list_empty.setVisibility(View.VISIBLE);
                    srlRefresh.setVisibility(View.GONE);
                } else {
                    ll_list_empty.setVisibility(View.GONE);
                    srlRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public PickupListBean convertData(String response) {
                // A null or empty response body gives null data. Gson is set to lenient, so
                // slightly malformed JSON still parses.
                PickupListBean data = null;
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    data = gson.fromJson(response, new TypeToken<PickupListBean>() {
                    }.getType());
                }
                return data;
            }
        };

        // page is the requested page number and num is the page size, for example page 3 with num
        // 10.
        Map<String, Object> map = new HashMap<>();
        map.put("page", numCount);
        map.put("num", pageSize);

        new HttpRequest.Builder()
                .setUrl("https://portal.example/api/mobile/")
                .setPath("bdqlist/bdqList")
                .addParams(map)
                .post()
                .setRequestId("bdqlist/bdqList")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen becomes visible, including on return from the scan
        // screen, so changes made there appear in the list.
        loadPickupList(1, true);
    }

    @OnClick({R.id.iv_back, R.id.tv_station_info,R.id.iv_video})
    public void onViewClicked(View view) {
        // Handles the three views bound with OnClick. Back closes the screen, the video icon opens
        // the instructions page in WebUrlActivity, and the station info text opens the
        // step-by-step guide.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_video:
                //驿站使用说明视频
                Intent webUrl = new Intent(this, WebUrlActivity.class);
                webUrl.putExtra("title", "青竹码取件操作说明");
                webUrl.putExtra("url", String.format("https://portal.example/Public/vues/video-portal/detial.html?id=4", 3));
                this.startActivity(webUrl);
                break;
            case R.id.tv_station_info:
                ArrayList<OperaDetail> details = buildOperaDetails();
                Intent intent4 = new Intent(this, OperaDetailActivity.class);
                intent4.putExtra("title", "青竹码取件");
                // putParcelableArrayListExtra requires OperaDetail to be Parcelable. The list is
                // rebuilt on each click.
                intent4.putParcelableArrayListExtra("details", details);
                startActivity(intent4);
                break;
        }
    }
}
