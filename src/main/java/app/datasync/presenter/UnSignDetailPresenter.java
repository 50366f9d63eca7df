/*
 * Loads a paged list of unsigned records using filters from the launching intent, shows them in a
 * RecyclerView, and signs one record after a confirmation dialog. init must run first: it creates
 * the shared records list and adapter, reads the filters, connects pull-to-refresh and load-more
 * to loadRecords, and requests page 1. Each list response updates records, the ban window and
 * pageNo, and updateLoadState then closes the dialog or the refresh gesture. batchSign checks the
 * ban window from the latest list response, posts the sign request and reloads page 1 on success.
 */
package app.datasync.presenter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BasePresenter;
import app.countdown.toast.ToastUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import view.contract.PageScreen;
import app.util.AppActionUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.UnSignRecordDetailAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.SignRecordDetailBean;
import com.renrobex.station.ui.dialog.SignForConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class UnSignDetailPresenter extends BasePresenter<PageScreen, com.trello.rxlifecycle3.LifecycleProvider> {
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced after init,
     * so the adapter always sees the same instance.
     */
    private List<SignRecordDetailBean.ListsDTO> records;
    private int pageSize = 10;
    /**
     * Last page that returned at least one row, and load-more asks for pageNo + 1; it starts at 1,
     * so if page 1 comes back empty the first load-more still asks for page 2.
     */
    private int pageNo = 1;
    private UnSignRecordDetailAdapter adapter;
    /**
     * Hour window from the latest successful list response in which batchSign refuses to send; it
     * stays null until such a response arrives.
     */
    private SignRecordDetailBean.BanDTO banInfo;
    /**
     * Request filters; init overwrites them with intent extras, and getStringExtra gives null for
     * any extra that is absent.
     */
    private String createMonth = "";
    private String collDay = "";
    private String eid = "";
    private String createD  = "";

    public UnSignDetailPresenter(PageScreen view, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Notifies the adapter only when rows were removed, so clearing an already empty list causes
     * no redraw.
     */
    private void clearRecords() {
        if (records != null && records.size() > 0) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks how to close the loading UI from the refresh layout's state: None means no gesture is
     * running, so the progress dialog is dismissed; otherwise the refresh or load-more gesture is
     * finished. Failures pass total -1: in the None branch -1 is below any list size, so
     * no-more-data is set; in the gesture branch -1 never equals the size, so no-more-data is
     * cleared.
     */
    private void updateLoadState(int page, int total) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.None) {
            getView().dismissProgress();

            if (total < records.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateRefreshUi(page, total);
        }
    }

    /**
     * Page 1 ends a pull-to-refresh and scrolls back to the top; later pages end a load-more.
     * No-more-data is set exactly when the server total equals the rows held: total 10 with 10
     * rows stops further load-more, and total 25 with 20 rows allows it.
     */
    private void updateRefreshUi(int page, int total) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (total == records.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total == records.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Requests one page; page 1 replaces the list and higher pages append to it. isResetPageNo
     * only decides whether a blocking progress dialog appears, and only when no refresh gesture is
     * running.
     */
    public void loadRecords(int page, boolean isResetPageNo) {
        String cache_key = "signfor/unsigndetail";
        // Called with the same key that is used as the request id below.
        HttpRequest.removeCache(cache_key);
        if (isResetPageNo && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, true);
        }

        ResultCallback2<SignRecordDetailBean> callback2 = new ResultCallback2<SignRecordDetailBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Each failure path acts only while the activity is alive, then finishes the
                // loading UI and, for page 1, empties the list so that rows from an earlier load
                // are not left on screen.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updateLoadState(page, -1);
                    if (page == 1) {
                        clearRecords();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(message);
                    updateLoadState(page, -1);
                    if (page == 1) {
                        clearRecords();
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignRecordDetailBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        updateLoadState(page, -1);
                    } else {
                        // The ban window is taken from every successful response, including later
                        // pages.
                        banInfo = result.getData().getBan();
                        List<SignRecordDetailBean.ListsDTO> lists = result.getData().getLists();
                        // Page 1 clears before appending, so a refresh replaces rows instead of
                        // duplicating them.
                        if (page == 1) {
                            clearRecords();
                        }
                        if (lists != null && lists.size() > 0) {
                            records.addAll(lists);
                        }
                        // Notified even when lists is empty, so the cleared state after page 1 is
                        // drawn.
                        adapter.notifyDataSetChanged();
                        updateLoadState(page, result.getData().getTotal());
                        // pageNo moves only for non-empty pages, so after an empty page the next
                        // load-more asks for the same page number again.
                        if (result.getData().getLists() != null && result.getData().getLists().size()>0) {
                            pageNo = page;
                        }
                    }
                } else {
                    updateLoadState(page, -1);
                    if (page == 1) {
                        clearRecords();
                    }
                }
            }

            // Parses the body leniently with Gson; an empty string returns null without calling
            // the parser.
            @Override
            public SignRecordDetailBean convertData(String data) {
                SignRecordDetailBean record = null;
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<SignRecordDetailBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    record = gson.fromJson(data, type);
                }
                return record;
            }
        };

        // Filters come from init, while page and num select a slice of pageSize rows.
        Map<String, Object> params = new HashMap<>();
        params.put("create_month", createMonth);
        params.put("coll_day", collDay);
        params.put("page", page);
        params.put("num", pageSize);
        params.put("eid", eid);
        params.put("create_d", createD);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("signfor/unsigndetail")
                .addParams(params)
                .post()
                .setRequestId("signfor/unsigndetail")
                .setLifecycleProvider(getTarget());
        HttpRequest request = builder.build();
        request.execute(callback2);
    }

    /**
     * Must run before any other method, because records and adapter are created here and every
     * later call uses them. The initial load passes false, so no progress dialog is forced; the
     * refresh layout's state decides the loading UI.
     */
    public void init() {
        records = new ArrayList<>();
        Intent intent = getView().getIntent();
        createMonth = intent.getStringExtra("createMonth");
        collDay = intent.getStringExtra("collDay");
        eid = intent.getStringExtra("eid");
        createD = intent.getStringExtra("createD");

        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new UnSignRecordDetailAdapter(records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position lies outside the current list.
                if (records != null && records.size()!= 0 && records.size() > position) {
                    SignRecordDetailBean.ListsDTO item = records.get(position);
                    int key = view.getId();
                    // The sign button asks for confirmation first; the item is captured now, so
                    // the yid that is signed belongs to the row that was clicked.
                    if (key == R.id.btn_signfor) {
                        SignForConfirmDialog signForConfirmDialog = new SignForConfirmDialog(getView().getActivity());
                        signForConfirmDialog.setOnConfirmClickListener(new SignForConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (item != null) {
                                    batchSign(item.getYid());
                                }
                            }
                        });
                        signForConfirmDialog.showIfNotShowing();
                    } else if (key == R.id.rl_tick_no) {
                        if (item != null) {
                            AppActionUtils.copyWaybillNo(getView().getActivity(), item.getTicketNo());
                        }
                    }
                }
            }
        });
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues from the last non-empty page, while refresh always restarts
                // at page 1.
                loadRecords(pageNo + 1, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords( 1, false);
            }
        });

        loadRecords(1, false);
    }

    /**
     * Signs the record with the given yid unless the current hour falls inside the ban window, and
     * on success reloads page 1 with a progress dialog.
     */
    public void batchSign(String yid) {
        // Integer.parseInt throws NumberFormatException if currentHour returns a non-numeric
        // string.
        int curHour = Integer.parseInt(DateUtils.currentHour());
        // 处于禁止手动签收的时段内时只提示，不发请求
        if (banInfo!=null) {
            int start = banInfo.getStart();
            int end = banInfo.getEnd();
            // Both bounds are exclusive: with start 12 and end 15, hours 13 and 14 are blocked
            // while 12 and 15 pass. A null banInfo skips the check.
            if (start < curHour && end > curHour) {
                ToastUtils.makeText(getView().getActivity(), String.format("下午%s点-%s点期间不可操作手动签收，请在库存管理中出库", start,end)).show();
                return;
            }
        }

        String cache_key = "signfor/batchSign";
        HttpRequest.removeCache(cache_key);
        getView().showDialog2("加载中...", false, true);

        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    // Falls back to a generic failure text when the server gives no message.
                    if (StringUtils.isEmpty(message)) {
                        message = "批量签收失败";
                    }
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // The server's message is shown on success too, through showError, before page
                    // 1 is reloaded so that the list reflects the signing.
                    getView().showError(result.getMessage());
                    loadRecords(1, true);
                } else {
                    if (result!=null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("批量签收失败");
                    }
                }
            }

            // Same lenient Gson parse as the list request, but into a String.
            @Override
            public String convertData(String data) {
                String parsed = null;
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    parsed = gson.fromJson(data, type);
                }
                return parsed;
            }
        };

        // Only yid is sent, and the same map is also handed to the callback.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", yid);
        callback2.setParams(params);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("signfor/batchSign")
                .addParams(params)
                .post()
                .setRequestId("signfor/batchSign")
                .setLifecycleProvider(getTarget());
        HttpRequest request = builder.build();
        request.execute(callback2);
    }
}
