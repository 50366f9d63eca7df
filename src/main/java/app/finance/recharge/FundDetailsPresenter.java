/*
 * Shows a paged list of fund records for a date range, loaded from order/moneyList and driven by a
 * pull-to-refresh layout. initView must run before any fetch or date picker, because it creates
 * the adapter and empty view, fills the date fields with yesterday to today, and registers the
 * refresh and load-more listeners. A refresh or a date pick resets page to 1 and calls fetchFunds,
 * while load-more advances the page; failure and cancellation step it back. Dates are stored as
 * slash-separated text for the pickers and the on-screen range, and are converted to dashes only
 * in the request.
 */
package app.finance.recharge;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.FundDetailsListAdapter;
import com.renrobex.station.bean.entity.HttpFundDetailsBean;
import com.renrobex.station.bean.entity.HttpResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.qqtheme.framework.picker.DatePicker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.contract.StatusListView;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 资金明细
 */
public class FundDetailsPresenter extends BasePresenter<StatusListView, LifecycleProvider> {

    /**
     * Current 1-based page sent to the server; decremented again whenever a later page is
     * cancelled or fails.
     */
    private int page = 1;
    /**
     * Page size sent as num; a list this long is taken to mean more records may follow.
     */
    private int pageSize = 10;
    private FundDetailsListAdapter adapter;
    /**
     * Start of the range, kept as year/month/day text separated by slashes.
     */
    private String startDate;
    /**
     * End of the range in the same form as startDate; it starts equal to todayDate.
     */
    private String endDate;
    /**
     * Captured once in initView; both pickers use it as the latest selectable day.
     */
    private String todayDate;//当日日期

    public FundDetailsPresenter(StatusListView view, LifecycleProvider model) {
        super(view, model);
    }

    public void initView() {
        // Sets up the list, seeds the date range and wires the refresh layout; it does not load
        // data itself, so the first fetch comes from a refresh, a load-more or a date pick.
        RecyclerView recyclerView = getView().getRecyclerView();
        //要求线形布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FundDetailsListAdapter();
        recyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView first lets setEmptyView inflate the layout id
        // against this list.
        adapter.bindToRecyclerView(recyclerView);
        //设置为空
        adapter.setEmptyView(R.layout.empty_layout);
        //设置分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        //设置开始日期（昨天）和当日日期
        SimpleDateFormat dfStart = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        // Calendar carries the step back across month and year boundaries, so on the first of a
        // month the start becomes the previous month's last day.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dfStart.format(cal.getTime());
        System.out.println("昨天：" + dfStart.format(cal.getTime()));
        Calendar cal2 = Calendar.getInstance();
        todayDate = dfStart.format(cal2.getTime());
        System.out.println("今天：" + dfStart.format(cal2.getTime()));
        // The initial range runs from yesterday to today.
        endDate = todayDate;
        refreshDateText();

        //给刷新控制控件注册监听器
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                // Load-more advances the page before the fetch reads it.
                page++;
                fetchFunds();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
                // Refresh always restarts from the first page, which replaces the shown rows.
                page = 1;
                fetchFunds();
            }
        });
    }

    /**
     * Ends whichever indicator is active: a running refresh or load-more is finished with the
     * success flag, otherwise the progress dialog is dismissed.
     */
    public void updateRefreshState(boolean isSuccess) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(isSuccess);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(isSuccess);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * Requests one page of records for the current range; the callback updates the refresh
     * indicator, the no-more-data flag and the adapter rows.
     */
    public void fetchFunds() {
        HttpRequest.removeCache("order/moneyList");
        //加载进度条
        RefreshState state = getView().getRefreshLayout().getState();
        // A pull gesture already shows its own indicator, so the dialog appears only for fetches
        // started otherwise, such as a date pick.
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showDialog2("获取中...", false, true);
        }
        //通过回调接口，来让model层获取的结果告知view层，从而加载到UI上去展现。
        ResultCallback2<HttpFundDetailsBean> callback = new ResultCallback2<HttpFundDetailsBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // A cancelled load-more steps the page back so the next load-more asks for the
                // same page.
                if (page > 1) {
                    page--;
                }
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updateRefreshState(false);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (page > 1) {
                    page--;
                }
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    //刷新状态
                    updateRefreshState(false);
                    //提示错误信息
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpFundDetailsBean> result) {//获取数据成功
                if (result != null && result.isSuccessfully()) {
                    //刷新状态
                    updateRefreshState(true);
                    // Besides the data, the callback must still hold the params set before
                    // execution with an integer page; if either check fails, the list is cleared
                    // just as for null data.
                    if (result.getData() != null && this.params != null && this.params.containsKey("page") && this.params.get("page") instanceof Integer) {
                        //根据size数据来显示
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            getView().getRefreshLayout().setNoMoreData(false);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        if (result.getData().getList() == null) {
                            if (page == 1) {
                                adapter.setNewData(null);
                            }
                        } else {
                            // Page 1 replaces the rows so a refresh does not duplicate them; later
                            // pages append only when non-empty.
                            if (page == 1) {
                                adapter.replaceData(result.getData().getList());
                            } else if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                            //条数----根据size数据来显示
                            if (adapter.getData().size() == Integer.valueOf(result.getData().getTotal())) {
                                getView().getRefreshLayout().setNoMoreData(true);
                            }
                        }
                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    //取消进度条
                    updateRefreshState(false);
                    //提示错误信息
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage()))
                            ? "获取失败" : result.getMessage());
                    // An unsuccessful reply on the first page clears the list so the empty view
                    // shows; on a later page it only steps the counter back.
                    if (page == 1) {
                        adapter.setNewData(null);
                    } else {
                        page--;
                    }
                }
            }

            @Override
            public HttpFundDetailsBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    return new GsonBuilder().setLenient().create().fromJson(result, HttpFundDetailsBean.class);
                } else {
                    return null;
                }
            }
        };
        //加载数据
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        params.put("type", 0);
        // Slashes become dashes for the server, so yyyy/MM/dd text is sent as yyyy-MM-dd.
        params.put("time_start", startDate.replaceAll("/", "-"));
        params.put("time_end", endDate.replaceAll("/", "-"));
        // Handing the same map to the callback is what lets onSucceeded check the page it asked
        // for.
        callback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("order/moneyList")
                .addParams(params)
                .post()
                .setRequestId("order/moneyList")
                .setLifecycleProvider(getTarget())//添加对UI生命周期的管理
                .build()
                .execute(callback);//方法执行回调接口
    }

    //显示开始日期
    public void showStartDatePicker() {
        // The picker opens full width, offers days from the start of 2010 up to todayDate, and
        // starts on the current startDate.
        DatePicker startDatePicker = new DatePicker(getView().getActivity());
        startDatePicker.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        startDatePicker.setRangeStart(2010, 1, 1);

        // Splits today and the start date into year, month and day; a non-numeric part throws
        // NumberFormatException, which leaves any setting not yet applied at the picker's default.
        try {
            String[] todayDateArr = todayDate.split("/");
            startDatePicker.setRangeEnd(Integer.valueOf(todayDateArr[0]), Integer.valueOf(todayDateArr[1]), Integer.valueOf(todayDateArr[2]));
            String[] startDateArr = startDate.split("/");
            startDatePicker.setSelectedItem(Integer.valueOf(startDateArr[0]), Integer.valueOf(startDateArr[1]), Integer.valueOf(startDateArr[2]));
        } catch (NumberFormatException e) {
            //日期格式错误时保留默认范围
        }

        startDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String y, String m, String d) {
                // Stores the picked start, restarts at page 1, refetches and then updates the
                // shown range.
                startDate = y + "/" + m + "/" + d;
                page = 1;
                fetchFunds();
                refreshDateText();
            }
        });
        startDatePicker.show();
    }

    //显示结束日期
    public void showEndDatePicker() {
        // The picker opens full width and offers the same range as the start picker, starting on
        // the current endDate.
        DatePicker endDatePicker = new DatePicker(getView().getActivity());
        endDatePicker.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // endDate is split before the range is set; its parts become the initial selection below.
        String[] currDateArr = endDate.split("/");

        endDatePicker.setRangeStart(2010, 1, 1);
        String[] todayDateArr = todayDate.split("/");
        endDatePicker.setRangeEnd(Integer.valueOf(todayDateArr[0]), Integer.valueOf(todayDateArr[1]), Integer.valueOf(todayDateArr[2]));
        endDatePicker.setSelectedItem(Integer.valueOf(currDateArr[0]), Integer.valueOf(currDateArr[1]), Integer.valueOf(currDateArr[2]));

        endDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String y, String m, String d) {
                // Stores the picked end, restarts at page 1, refetches and then updates the shown
                // range.
                endDate = y + "/" + m + "/" + d;
                page = 1;
                fetchFunds();
                refreshDateText();
            }
        });
        endDatePicker.show();
    }

    /**
     * Writes the start date into the view's empty text and the end date into its count text.
     */
    private void refreshDateText() {
        getView().getEmptyText().setText(startDate);
        getView().getCountText().setText(endDate);
    }

}
