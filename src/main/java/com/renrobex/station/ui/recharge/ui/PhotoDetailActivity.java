/*
 * Shows photo statistics for a chosen date range in a pull-to-refresh list. initView sets both
 * dates to today, displays them, and wires up the list and the refresh listener. loadStatList
 * posts the two dates to the server and fills the adapter, replacing rows for page 1 and appending
 * them for later pages. The date pickers only change the stored start and end strings and their
 * labels; a new query runs on the search button or on a pull-to-refresh. finishLoad then matches
 * the outcome to the refresh layout, ending whichever gesture is running, or closing the progress
 * dialog when none is.
 */
package com.renrobex.station.ui.recharge.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PhotoStatListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpPhotoStatResult;
import com.renrobex.station.bean.entity.HttpResult;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.qqtheme.framework.picker.DatePicker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class PhotoDetailActivity extends BaseActivity {
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srl_refresh;
    @BindView(R.id.rv_stat_list)
    public RecyclerView rvStatList;
    private PhotoStatListAdapter statAdapter;
    /**
     * Last page index that returned at least one row; it is written in onSucceeded.
     */
    private int currentPage = 1;
    /**
     * Page length used to decide whether more data exists: a page shorter than this marks the list
     * as exhausted.
     */
    private int pageSize = 10;
    /**
     * Kept as "yyyy-MM-dd" strings; the pickers split them on '-' to preset their selection, and
     * the request sends them unchanged.
     */
    private String startDate, endDate;
    /**
     * Today's date, fixed when the view is built; both pickers use it as the latest selectable
     * day.
     */
    private String today;
    @Override
    public int getLayoutId() {
        // Resets the status bar style as a side effect before the layout id is returned.
        super.resetStatusBarStyle();
        return R.layout.activity_photo_detail;
    }

    @Override
    public void initData() {

        // The first load shows the progress dialog and sends startDate and endDate, which initView
        // fills.
        loadStatList(1, true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long nowDate = System.currentTimeMillis();
        today = sdf.format(new Date(nowDate));
        // Both dates start at today, so the first query covers a single day.
        startDate = today;
        endDate = today;
        showDateRange();
        initRecyclerView();
        initRefreshListener();
    }

    @OnClick({R.id.ll_back, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_start_time:
                showStartDatePicker();
                break;
            case R.id.tv_end_time:
                showEndDatePicker();
                break;
            case R.id.tv_search:
                // Search reloads from page 1 with the progress dialog, using whatever dates the
                // pickers last stored.
                loadStatList(1, true);
                break;
            default:
                break;
        }
    }

    private void finishLoad(int pageIndex, int size) {
        // The view fields are cleared on unbind, so a reply that arrives after that exits here.
        if (srl_refresh == null) {
            return;
        }
        RefreshState state = srl_refresh.getState();
        // None means no pull gesture is active, as on the first load or a search, so it is the
        // progress dialog that must close. Failures pass size -1, which is below pageSize and so
        // marks no more data.
        if (state == RefreshState.None) {
            dismissProgress();
            srl_refresh.setNoMoreData(size < pageSize);
        } else {
            updateRefreshView(pageIndex, size);
        }
    }

    private void updateRefreshView(int pageIndex, int size) {
        // Page 1 ends a refresh and scrolls back to the top; later pages end a load-more. With
        // pageSize 10, a page of 10 rows keeps loading enabled, while a page of 7 rows sets no
        // more data.
        if (pageIndex == 1) {
            srl_refresh.finishRefresh(1);
            srl_refresh.setNoMoreData(size < pageSize ? true : false);
            rvStatList.smoothScrollToPosition(0);
        } else {
            srl_refresh.finishLoadMore(1);
            srl_refresh.setNoMoreData(size < pageSize ? true : false);
        }
    }

    private void initRecyclerView() {
        rvStatList.setLayoutManager(new LinearLayoutManager(this));
        statAdapter = new PhotoStatListAdapter();
        rvStatList.setAdapter(statAdapter);
    }

    private void initRefreshListener() {
        srl_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down also reloads page 1 with the progress dialog. Because the layout is
                // then not in state None, finishLoad ends the refresh animation.
                loadStatList(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    private void showDateRange() {
        tvStartTime.setText(startDate);
        tvEndTime.setText(endDate);
    }


    public void loadStatList(int pageIndex, boolean isShowProgress) {
        HttpRequest.removeCache("picture/stat");
        if (isShowProgress) {
            showDialog2("加载中...", false, true);
        }
        ResultCallback2<HttpPhotoStatResult> callback = new ResultCallback2<HttpPhotoStatResult>(this) {
            @Override
            public void onRequestCancelled() {
                // View updates are skipped once the activity is finishing; a cancelled request is
                // treated like a failed page of size -1.
                if (!isFinishing()) {
                    finishLoad(pageIndex, -1);
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (isFinishing()) return;
                String msg = errMsg;
                showError(msg);
                finishLoad(pageIndex, -1);
                dismissProgress();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceeded(HttpResult<HttpPhotoStatResult> result) {
                // A reply with no data or no list still ends the loading state, with size -1. A
                // failed reply shows the server message, or "获取失败" when none is given.
                // dismissProgress runs on every path through this method.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        //更新分页设置
                        if (pageIndex == 1) {
                            statAdapter.replaceData(result.getData().getList());
                        } else {
                            statAdapter.addData(result.getData().getList());
                        }
                        finishLoad(pageIndex, result.getData().getList().size());
                        // currentPage advances only when the page actually had rows, so an empty
                        // page leaves it at the last page that had data.
                        if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                            currentPage = pageIndex;
                        }
                    } else {
                        finishLoad(pageIndex, -1);
                    }
                } else {

                    String msg = result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage();
                    showError(msg);
                    finishLoad(pageIndex, -1);
                }
                dismissProgress();
            }

            @Override
            public HttpPhotoStatResult convertData(String data) {
                // Lenient parsing accepts JSON that is not strictly well-formed; an empty body
                // returns null without a parse attempt.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpPhotoStatResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                } else {
                    return null;
                }
            }
        };
        // The request carries only the two dates; pageIndex is used locally, to merge the rows and
        // to end the right gesture.
        Map<String, Object> params = new HashMap<>();
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        callback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("picture/stat")
                .addParams(params)
                .post()
                .setRequestId("picture/stat")
                .setLifecycleProvider(this).build();
        request.execute(callback);
    }

    public void showEndDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Splitting "yyyy-MM-dd" on '-' gives year, month and day strings, which Integer.valueOf
        // turns into the picker's values.
        String[] endDateStrArray = endDate.split("-");
        picker.setRangeStart(2020, 1, 1);
        String[] todayStrArray = today.split("-");
        picker.setRangeEnd(Integer.valueOf(todayStrArray[0]),Integer.valueOf(todayStrArray[1]),Integer.valueOf(todayStrArray[2]));
        picker.setSelectedItem(Integer.valueOf(endDateStrArray[0]), Integer.valueOf(endDateStrArray[1]), Integer.valueOf(endDateStrArray[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined with '-' and only stored; nothing reloads until
                // search or refresh.
                endDate = year + "-" + month + "-" + day;
                showDateRange();
            }
        });
        picker.show();
    }

    public void showStartDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //可选范围：2020-01-01 至今天
        picker.setRangeStart(2020, 1, 1);
        String[] todayStrArray = today.split("-");
        picker.setRangeEnd(Integer.valueOf(todayStrArray[0]),Integer.valueOf(todayStrArray[1]),Integer.valueOf(todayStrArray[2]));
        //默认选中当前开始日期
        String[] startDateStrArray = startDate.split("-");
        picker.setSelectedItem(Integer.valueOf(startDateStrArray[0]), Integer.valueOf(startDateStrArray[1]), Integer.valueOf(startDateStrArray[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                startDate = year + "-" + month + "-" + day;
                showDateRange();
            }
        });
        picker.show();
    }

}
