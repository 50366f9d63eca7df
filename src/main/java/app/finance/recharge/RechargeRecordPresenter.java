/*
 * Presenter for a paged list of recharge orders that also lets the user pay an order again from
 * its row. init builds the list, and the refresh and load-more listeners set the shared page
 * counter before calling loadRecords. loadRecords posts "order/list" and either replaces or
 * extends the adapter data, depending on page. Tapping a row's status button calls createPayOrder,
 * which posts "pay/create" and passes the returned payment string to Alipay or WeChat Pay
 * according to the order's pay type. A reported payment success calls autoRefresh, which reloads
 * from page 1. init must run before any load, because every callback writes to adapter.
 */
package app.finance.recharge;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.RechargeRecordAdapter;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpRechargeRecordBean;
import com.renrobex.station.bean.entity.HttpResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.ui.contract.ContextListView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.common.lib.wxpay.PayManager;
import app.common.lib.wxpay.PayParams;
import app.common.lib.pay.alipay.AliPayCallback;
import app.common.lib.pay.alipay.AliPayHelper;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;


public class RechargeRecordPresenter extends BasePresenter<ContextListView, LifecycleProvider> {

    /**
     * One-based page number sent with each list request. The refresh and load-more listeners
     * change it before loading, and failed load-mores step it back.
     */
    private int page = 1;
    /**
     * Rows asked for per page. A reply with fewer rows than this marks the end of the list.
     */
    private int pageSize = 10;
    
    /**
     * Created in init. It stays null until then, and every list and click callback uses it.
     */
    private RechargeRecordAdapter adapter;

    public RechargeRecordPresenter(ContextListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * payType 1 means Alipay, and any other value means WeChat Pay. It is final because the
     * success callback reads it to choose the payment path.
     */
    private void createPayOrder(String orderId, final int payType) {
        // Drops any cached entry under "pay/create", the same id the request registers below, so
        // each tap builds a fresh order.
        HttpRequest.removeCache("pay/create");
        getView().showDialog2("加载中...", false, true);
        ResultCallback2<HttpPayMoneyResult> callback = new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        getView().dismissProgress();
                        // For Alipay this string is passed unchanged as the order info. For WeChat
                        // it is parsed as query-style pairs.
                        String resultInfo = result.getData().getAccount().getResult();
                        if (payType == 1) {
                            payByAlipay(resultInfo);
                        } else {
                            // WeChat pay: the result is a "key=value&key=value" string
                            String[] split = resultInfo.split("&");
                            Map<String, String> map = new HashMap<>();
                            for (int x = 0; x < split.length; x++) {
                                // The limit of 2 splits only at the first '=', so a value that
                                // itself contains '=' stays whole. For example, "sign=ab=c" gives
                                // key "sign" and value "ab=c".
                                String[] split2 = split[x].split("=", 2);
                                map.put(split2[0], split2[1]);
                            }
                            // Each field is looked up by key, so a key missing from the reply
                            // passes null to the WeChat request.
                            payByWechat(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"),
                                    map.get("timestamp"), map.get("sign"));
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    getView().dismissProgress();
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }
        };

        // The server expects "orderid" and "type". The type carries the same number that chose the
        // payment path above.
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", payType);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("pay/create")
                .addParams(params)
                .post()
                .setRequestId("pay/create")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Fetches the page held in page and merges it into the list. Callers set page first: 1 for a
     * refresh, incremented for a load-more.
     */
    private void loadRecords() {
        HttpRequest.removeCache("order/list");
        RefreshState state = getView().getRefreshLayout().getState();
        // When the pull-to-refresh header or load-more footer is already animating, no extra
        // dialog is shown. finishRefresh mirrors this check and only dismisses the dialog in the
        // other case.
        if (!(state == RefreshState.Refreshing || state == RefreshState.Loading)) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpRechargeRecordBean> callback = new ResultCallback2<HttpRechargeRecordBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                // A load-more has already incremented page, so stepping back makes the next
                // load-more ask for the same page again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpRechargeRecordBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    // The list is only updated when the params attached to this callback carry an
                    // Integer page. Otherwise the adapter is emptied.
                    if (result.getData() != null && this.params != null && this.params.containsKey("page") && this.params.get("page") instanceof Integer) {
                        // A full page means more may follow. For example, with pageSize 10, a page
                        // returning 4 rows turns load-more off.
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            getView().getRefreshLayout().setNoMoreData(false);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        // Page 1 replaces everything, so a refresh drops stale rows. Later pages
                        // append, and an empty later page changes nothing.
                        if (page == 1) {
                            adapter.replaceData(result.getData().getList());
                        } else {
                            if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }
                        // Also stops load-more once the shown row count equals the server's total.
                        // For example, a total of 20 reached exactly on a full second page of 10
                        // would otherwise still allow one more empty request.
                        if (adapter.getData().size() == Integer.valueOf(result.getData().getTotal())) {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    finishRefresh(false);
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                    // A failed first page clears the list. A failed later page keeps the rows
                    // already shown and steps page back so the next load-more retries it.
                    if (page == 1) {
                        adapter.setNewData(null);
                    } else {
                        page--;
                    }
                }
            }

            @Override
            public HttpRechargeRecordBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // Lenient parsing lets Gson accept loosely formed JSON. Empty data yields
                    // null, which onSucceeded then receives inside the result.
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpRechargeRecordBean.class);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        callback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("order/list")
                .addParams(params)
                .post()
                .setRequestId("order/list")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Rows are matched by child view id, so only the buy-status view starts a payment. The order's
     * pay_type string is parsed as an int and picks Alipay or WeChat.
     */
    private void onPayButtonClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the adapter field, not the listener's adapter parameter. Both refer to the same
        // object set in init.
        HttpRechargeRecordBean.ListBean item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_buy_status:
                createPayOrder(item.getOrderid(), Integer.parseInt(item.getPay_type()));
                break;
        }
    }

    private void payByAlipay(final String orderInfo) {
        AliPayHelper.pay(getView().getActivity(), orderInfo, new AliPayCallback() {
            @Override
            public void onError(String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // The code "6001" gets a fixed cancellation message. Any other error text is shown
                // unchanged.
                if (errorMsg.equals("6001")) {
                    getView().showError("您已取消支付宝支付");
                } else {
                    getView().showError(errorMsg);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError("支付成功");
                // Triggers the refresh listener, which sets page to 1 and reloads, so the paid
                // order's new status shows.
                getView().getRefreshLayout().autoRefresh();
            }
        });
    }

    private void payByWechat(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayParams build = new PayParams.Builder()
                .setActivity(getView().getActivity())
                .setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setNonceStr(nonceStr)
                .setTimestamp(timeStamp)
                .setSign(sign)
                .build();
        build.setPayListener(new PayParams.PayListener() {
            @Override
            public void onSuccess(int code) {
                getView().showError("支付成功");
                getView().getRefreshLayout().autoRefresh();
            }

            @Override
            public void onFailure(int code) {
                // -1 is reported with a failure message. Every other failure code is reported as a
                // cancellation.
                if (code == -1) {
                    getView().showError("支付失败");
                } else {
                    getView().showError("支付取消");
                }
            }
        });
        PayManager.getInstance().pay(build);
    }

    /**
     * Closes whichever indicator the current load opened: the refresh header, the load-more
     * footer, or else the progress dialog shown by loadRecords.
     */
    public void finishRefresh(boolean success) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * Must run once before any other call. It creates adapter, wires both listeners, then loads
     * page 1.
     */
    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getContext(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RechargeRecordAdapter();
        recyclerView.setAdapter(adapter);
        // The empty layout below is set after binding, so it shows whenever the adapter has no
        // rows.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getContext(), DividerItemDecoration.VERTICAL));
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. The failure paths in loadRecords undo this so no
                // page is skipped.
                page++;
                loadRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadRecords();
            }
        });

        // The adapter reports taps on child views inside a row. onPayButtonClick filters them by
        // view id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> RechargeRecordPresenter.this.onPayButtonClick(adapter, view, position));

        // The initial load runs with no indicator active, so loadRecords shows its progress
        // dialog.
        loadRecords();
    }

    @Override
    public void onRefresh() {
        HttpRequest.clearCache();
    }

}
