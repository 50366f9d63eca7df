/*
 * Presenter for a filterable list of send-consumption records, grouped by account and date. init
 * sets the default dates and an account spinner holding only the "all accounts" entry, whose id is
 * "0". It then wires pull-to-refresh and spinner selection to loadConsumeRecords.
 * loadConsumeRecords posts "record/conDetails" with the dates read back from the two date text
 * views, plus the chosen account id unless it is "0". Each successful reply replaces the list,
 * shows the summed count, and refreshes the spinner from the server's account list. The date
 * pickers only change the stored dates and their text; new records load on the next refresh or
 * spinner change.
 */
package app.finance.recharge;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SendConsumeAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendConsumeBean;
import com.renrobex.station.view.NiceSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.qqtheme.framework.picker.DatePicker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.core.BasePresenter;
import app.ui.contract.FilterListView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;


public class SendConsumePresenter extends BasePresenter<FilterListView, LifecycleProvider> {

    /**
     * Items backing the spinner, read by index in both spinner listeners. updateAccountSpinner may
     * add an "all accounts" entry at index 0.
     */
    private ArrayList<AccountList> accountList;
    /**
     * Account list from the latest successful reply. It is copied into accountList only while "all
     * accounts" is selected.
     */
    private List<AccountList> allAccounts;
    /**
     * Set once in init, and used as the latest date either picker allows.
     */
    private String today;
    private String startDate;
    private String endDate;
    /**
     * "0" means all accounts. With "0", no zid is sent and the spinner is rebuilt from the server
     * list.
     */
    private String accountId = "0";

    private SendConsumeAdapter adapter;

    public SendConsumePresenter(FilterListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Rebuilds the spinner items from allAccounts when the selection is "0", and otherwise keeps
     * the current items. It then reselects the entry whose zid equals accountId.
     */
    private void updateAccountSpinner() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if (accountId.equals("0")) {
            if (allAccounts != null) {
                accountList.clear();
                accountList.addAll(allAccounts);
            }
        }
        int size = accountList.size();
        boolean isAccount = false;
        // The check reads the first entry on each pass. An empty list skips the loop, so the "all
        // accounts" entry is then inserted.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                isAccount = true;
                break;
            }
        }
        // make sure the "all accounts" entry is at the top
        if (!isAccount) {
            AccountList allAccount = new AccountList("全部账号", "全部账号", "", "0");
            accountList.add(0, allAccount);
        }

        // Stays -1 when no item has accountId as its zid. The -1 is then passed unchanged to the
        // spinner.
        int selectId = -1;
        int accountIdSize = accountList.size();
        for (int x = 0; x < accountIdSize; x++) {
            if (StringUtils.isEqual(accountId, accountList.get(x).getZid())) {
                selectId = x;
                break;
            }
        }
        getView().getSpinner().setItems(accountList);
        getView().getSpinner().setSelectIndex(selectId);
    }

    private void updateDateText() {
        // endDate goes into the title view and startDate into the summary view. loadConsumeRecords
        // reads the dates back from these same views.
        getView().getTitleText().setText(endDate);
        getView().getSummaryText().setText(startDate);
    }

    /**
     * Closes the refresh header or load-more footer if one is animating. Otherwise it dismisses
     * the progress dialog that loadConsumeRecords showed.
     */
    public void finishRefresh(boolean success) {
        SmartRefreshLayout refreshLayout = getView().getRefreshLayout();
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
    }

    public void loadConsumeRecords(boolean showDetails) {
        // Drops any cached entry under "record/conDetails", the id the request registers below, so
        // each load asks the server again.
        HttpRequest.removeCache("record/conDetails");
        RefreshState state = getView().getRefreshLayout().getState();
        if (!(state == RefreshState.Refreshing || state == RefreshState.Loading)) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpSendConsumeBean> addMoneyCallback = new ResultCallback2<HttpSendConsumeBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendConsumeBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        List<HttpSendConsumeBean.SendConsumeBean> data = result.getData().getList();
                        if (data != null && data.size() != 0) {
                            adapter.replaceData(data);
                            // Adds getAll_count over every returned row. For example, rows with 2,
                            // 0 and 5 give 7. A total of 0 hides the text.
                            int sum = 0;
                            for (HttpSendConsumeBean.SendConsumeBean sendConsumeBean : data) {
                                sum += sendConsumeBean.getAll_count();
                            }
                            if (sum > 0) {
                                getView().getEmptyText().setVisibility(View.VISIBLE);
                                getView().getEmptyText().setText(String.format("短信/群呼合计消费：%d(条)", sum));
                            } else {
                                getView().getEmptyText().setVisibility(View.GONE);
                            }
                        } else {
                            adapter.setNewData(null);
                            getView().showError("没有数据！");
                            getView().getEmptyText().setVisibility(View.GONE);
                        }

                        // Taken from the same reply as the records, so the spinner is refreshed
                        // after each successful load that returned data.
                        allAccounts = result.getData().getSubList();
                        if (allAccounts != null) {
                            updateAccountSpinner();
                        }

                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                    adapter.setNewData(null);
                    getView().getEmptyText().setVisibility(View.GONE);
                }
            }

            @Override
            public HttpSendConsumeBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpSendConsumeBean.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // time_star takes the title view's text and time_end takes the summary view's text, as set
        // by updateDateText.
        params.put("time_star", getView().getTitleText().getText().toString().trim());
        params.put("time_end", getView().getSummaryText().getText().toString().trim());
        // The zid filter is left out for "all accounts", so the server receives no account id.
        if (!accountId.equals("0")) {
            params.put("zid", accountId);
        }
        addMoneyCallback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("record/conDetails")
                .addParams(params)
                .post()
                .setRequestId("record/conDetails")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(addMoneyCallback);
    }

    public void init() {
        // Starts empty, so updateAccountSpinner can copy from it before any reply has arrived.
        allAccounts = new ArrayList<>();
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new SendConsumeAdapter();
        // A fixed header row sits above the records, so adapter positions include it.
        adapter.addHeaderView(View.inflate(getView().getActivity(), R.layout.send_contume_header, null));
        recyclerView.setAdapter(adapter);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar time = Calendar.getInstance();
        // The default end date is yesterday and the default start date is today, both formatted as
        // yyyy-MM-dd.
        time.add(Calendar.DAY_OF_YEAR, -1);
        endDate = dateFormat.format(time.getTime());
        System.out.println("昨天：" + dateFormat.format(time.getTime()));
        Calendar now = Calendar.getInstance();
        startDate = today = dateFormat.format(now.getTime());
        updateDateText();

        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadConsumeRecords(true);
            }
        });
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // An empty list or an index past its end selects all accounts ("0"). Every
                // selection reloads the records at once.
                if (accountList == null || accountList.size() == 0) {
                    accountId = "0";
                } else {
                    if (accountList.size() > index) {
                        AccountList account = accountList.get(index);
                        accountId = account.getZid();
                    } else {
                        accountId = "0";
                    }
                }
                loadConsumeRecords(true);
            }
        });
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int index) {
                // Gives the spinner a label for each index. Indexes past the list fall back to the
                // spinner's default text.
                if (accountList != null && accountList.size() > index) {
                    return accountList.get(index).getShow_nickname();
                }
                return getView().getSpinner().getDefaultText();
            }
        });

        // Seeds the spinner with only the "all accounts" entry, zid "0", until a reply supplies
        // the full account list.
        accountList.add(new AccountList("全部账号", "全部账号", "", "0"));
        getView().getSpinner().setItems(accountList);
    }


    /**
     * Opens a picker limited to 2010-01-01 through today, with the current start date preselected.
     * Both ranges come from splitting the yyyy-MM-dd strings at '-'.
     */
    public void showStartDatePicker() {
        DatePicker picker = new DatePicker(getView().getActivity());
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] selectedDate = startDate.split("-");
        picker.setRangeStart(2010, 1, 1);
        String[] endedDate = today.split("-");
        picker.setRangeEnd(Integer.valueOf(endedDate[0]), Integer.valueOf(endedDate[1]), Integer.valueOf(endedDate[2]));
        picker.setSelectedItem(Integer.valueOf(selectedDate[0]), Integer.valueOf(selectedDate[1]), Integer.valueOf(selectedDate[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the picked parts joined with '-'. updateDateText then shows it, and the
                // next load sends it.
                startDate = year + "-" + month + "-" + day;
                updateDateText();
            }
        });
        picker.show();
    }

    /**
     * Works like showStartDatePicker but edits endDate, with the same 2010-to-today range.
     */
    public void showEndDatePicker() {
        DatePicker picker = new DatePicker(getView().getActivity());
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker.setRangeStart(2010, 1, 1);
        String[] endedDate = today.split("-");
        picker.setRangeEnd(Integer.valueOf(endedDate[0]), Integer.valueOf(endedDate[1]), Integer.valueOf(endedDate[2]));
        String[] selectedDate = endDate.split("-");
        picker.setSelectedItem(Integer.valueOf(selectedDate[0]), Integer.valueOf(selectedDate[1]), Integer.valueOf(selectedDate[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                endDate = year + "-" + month + "-" + day;
                updateDateText();
            }
        });
        picker.show();
    }

}
