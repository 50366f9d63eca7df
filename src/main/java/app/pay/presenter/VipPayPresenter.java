/*
 * Drives a VIP purchase screen. It fills a four-column grid of VIP plans, either from intent data
 * or from a vip/scanInfo request, and tracks which plan is checked. On buyVip it posts
 * order/buyVip, then posts pay/create with the returned order id, and hands the payment string to
 * Alipay or WeChat Pay. The adapter, the selected index and the last plan result are shared
 * between these steps. initView must run first because it creates the adapter that highlightVip
 * and showVipInfo use, and a successful payment sets RESULT_OK on the hosting activity and
 * finishes it.
 */
package app.pay.presenter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.adapter.ScanCallPayListAdapter;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpScanVipResult;
import com.renrobex.station.ui.post.ui.CallPhoneActivity2;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.common.lib.pay.alipay.AliPayCallback;
import app.common.lib.pay.alipay.AliPayHelper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.wallet.recharge.view.PaymentMethodView;
import app.common.lib.wxpay.PayManager;
import app.common.lib.wxpay.PayParams;
import app.countdown.toast.ToastUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.json.JSONObject;

public class VipPayPresenter extends BasePresenter<PaymentMethodView, LifecycleProvider> {

    /**
     * Created in initView and null before that, so every method that touches it requires initView
     * to have run.
     */
    private ScanCallPayListAdapter vipAdapter;
    /**
     * -1 means nothing is selected; buyVip refuses to order until highlightVip sets it, which
     * showVipInfo does with index 0.
     */
    private int selectedIndex = -1;
    /**
     * Holds the plan list and current membership, taken from the intent extra or the scanInfo
     * response; buyVip reads the plan id at selectedIndex from it.
     */
    private HttpScanVipResult scanVipResult;

    public VipPayPresenter(PaymentMethodView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Stores the index, then in one pass checks only the matching item and clears every other
     * item's flag. An index outside the list leaves all items unchecked and skips the view
     * refresh, though selectedIndex still keeps that index. With a selection it redraws the grid,
     * puts the plan description in item view 0 and builds the buy label in item view 1.
     */
    private void highlightVip(int index) {
        selectedIndex = index;
        List<HttpScanVipResult.VipList> vipList = vipAdapter.getData();

        HttpScanVipResult.VipList selectedVip = null;
        for (int i = 0; i < vipList.size(); i++) {
            if (index == i) {
                vipList.get(index).setChecked(true);
                selectedVip = vipList.get(index);
            } else {
                vipList.get(i).setChecked(false);
            }
        }

        if (selectedVip != null) {
            vipAdapter.notifyDataSetChanged();
            // 使用 PaymentMethodView 的 getItemView 方法
            getView().getItemView(0).setText(selectedVip.getDesc());
            // The price is shown without trailing zeros: 30.00 becomes 30 and 29.90 becomes 29.9.
            // stripTrailingZeros can leave a negative scale such as 3E+2, and toPlainString turns
            // that back into 300. A missing price shows 0.
            BigDecimal bigDecimal = selectedVip.getPrice();
            String priceText = "";
            if (bigDecimal == null) priceText = "0";
            else {
                bigDecimal = bigDecimal.stripTrailingZeros();
                priceText = bigDecimal.toPlainString();
            }
            getView().getItemView(1).setText(String.format("%s%s%s%s", "立即以", priceText, "元开通", selectedVip.getTitle()));
        }
    }

    /**
     * Returns silently when there is no result or plan list, leaving the grid as it was.
     */
    private void showVipInfo() {
        if (scanVipResult == null || scanVipResult.getVip_list() == null) {
            return;
        }

        vipAdapter.replaceData(scanVipResult.getVip_list());
        highlightVip(0);   // 默认选中第一个

        // Sets the status line in item view 2, where a forever membership takes precedence over
        // the end date. An active membership that is neither forever nor unexpired sets no text,
        // so the view keeps what it already showed.
        if (CallPhoneActivity2.isVipActive(scanVipResult)) {
            if (scanVipResult.getMy_vip().getIs_forever() == 1) {
                getView().getItemView(2).setText(String.format("会员有效期至永久"));
            } else if (scanVipResult.getMy_vip().getIs_expired() == 0) {
                getView().getItemView(2).setText(String.format("会员有效期至%s", DateUtils.formatChineseDate(scanVipResult.getMy_vip().getEnd_time())));
            }
        } else {
            getView().getItemView(2).setText(String.format("开通扫描拨号会员"));
        }
    }

    private void onVipItemClick(BaseQuickAdapter adapter, View view, int position) {
        highlightVip(position);
    }

    /**
     * Common end of both payment paths: it reports RESULT_OK to the calling activity, so setResult
     * has to come before finish.
     */
    public void finishWithSuccess() {
        // 使用 PaymentMethodView 的 getActivity 方法
        getView().getActivity().setResult(Activity.RESULT_OK);
        getView().getActivity().finish();
    }

    /**
     * orderInfo is the string from pay/create, passed unchanged to the Alipay helper. An error
     * message equal to 6001 gets a fixed cancellation toast, and any other message is shown as
     * given.
     */
    public void payWithAlipay(String orderInfo) {
        AliPayHelper.pay(getView().getActivity(), orderInfo, new AliPayCallback() {
            @Override
            public void onError(String msg) {
                if (msg.equals("6001")) {
                    ToastUtils.makeText(getView().getActivity(), "您已取消支付宝支付").show();
                } else {
                    ToastUtils.makeText(getView().getActivity(), msg).show();
                }
            }

            @Override
            public void onSuccess(String msg) {
                ToastUtils.makeText(getView().getActivity(), "支付成功").show();
                finishWithSuccess();
            }
        });
    }

    /**
     * Packs the six WeChat fields into PayParams and registers the listener before PayManager.pay
     * starts the payment. On failure, code -1 shows a failure text and every other code shows a
     * cancellation text. Success shows its text through showError and closes the screen.
     */
    public void payWithWechat(String appId, String partnerId, String prepayId, String nonceStr, String time, String sign) {
        // 使用 PaymentMethodView 的 getActivity 方法
        PayParams payParams = new PayParams.Builder().setActivity(getView().getActivity()).setAppId(appId).setPartnerId(partnerId).setPrepayId(prepayId).setNonceStr(nonceStr).setTimestamp(time).setSign(sign).build();
        payParams.setPayListener(new PayParams.PayListener() {
            @Override
            public void onFailure(int code) {
                if (code == -1) {
                    getView().showError("支付失败");
                } else {
                    getView().showError("支付取消");
                }
            }

            @Override
            public void onSuccess(int code) {
                getView().showError("支付成功");
                finishWithSuccess();
            }
        });
        PayManager.getInstance().pay(payParams);
    }

    /**
     * Second request of the purchase, asking the server to create a payment for orderId. payType 1
     * routes the result to Alipay; any other value, including 0 when no radio was checked, goes
     * the WeChat way. The cached pay/create response is cleared first so a fresh one is fetched.
     */
    private void createPayOrder(String orderId, int payType) {
        HttpRequest.removeCache("pay/create");
        // 使用 PaymentMethodView 的 showDialog2 方法
        getView().showDialog2("加载中...", false, false);

        // onRequestCancelled and onFailed check the view and activity before touching them;
        // onSucceeded does not.
        ResultCallback2<HttpPayMoneyResult> resultCallback2 = new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // 使用 PaymentMethodView 的 dismissProgress 方法
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int status, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // 使用 PaymentMethodView 的 dismissProgress 方法
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> t) {
                if (t != null && t.isSuccessfully()) {
                    getView().dismissProgress();
                    if (t.getData() != null) {
                        // The same account result field carries either the Alipay order string or,
                        // for WeChat, an ampersand-joined list of key=value pairs.
                        String aliPayResult = t.getData().getAccount().getResult();
                        if (payType == 1) {
                            payWithAlipay(aliPayResult);
                        } else {
                            // Example: appid=a&mch_id=b&sign=x=y yields appid→a, mch_id→b and
                            // sign→x=y, because the limit of 2 splits only at the first '=', so
                            // values may contain '='. A later duplicate key overwrites an earlier
                            // one, and keys absent from the string pass null to payWithWechat.
                            String[] split = aliPayResult.split("&");
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < split.length; i++) {
                                String[] split1 = split[i].split("=", 2);
                                map.put(split1[0], split1[1]);
                            }
                            payWithWechat(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"), map.get("timestamp"), map.get("sign"));
                        }
                    }
                } else {
                    // On a server-side refusal it shows the server message, or a generic failure
                    // text when that message is empty, then closes the dialog.
                    if (t != null && !StringUtils.isEmpty(t.getMessage())) {
                        getView().showError(t.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    getView().dismissProgress();
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String t) {
                if (!StringUtils.isEmpty(t)) {
                    Type type2 = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    Gson gson2 = new GsonBuilder().setLenient().create();
                    return gson2.fromJson(t, type2);
                }
                return null;
            }
        };
        // Sends the order id from order/buyVip and the numeric pay type as parameters; the request
        // id matches the cache key removed above.
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", payType);
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/")
                .setPath("pay/create")
                .addParams(params)
                .post()
                .setRequestId("pay/create")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback2);
    }

    /**
     * First request of the purchase. It needs a selected plan whose index lies inside the current
     * list; if either check fails it shows an error and sends nothing. The progress dialog opened
     * here stays up into the pay/create request when that request starts.
     */
    public void buyVip() {
        if (selectedIndex < 0) {
            getView().showError("请先选择购买项目");
            return;
        }
        if (scanVipResult == null || scanVipResult.getVip_list() == null || scanVipResult.getVip_list().size() <= selectedIndex) {
            getView().showError("未获取到VIP项目列表");
            return;
        }
        HttpRequest.removeCache("order/buyVip");
        // 使用 PaymentMethodView 的 showDialog2 方法
        getView().showDialog2("加载中...", false, false);

        // The body stays a raw string because convertData passes it through unchanged, so
        // onSucceeded can parse it as JSON itself.
        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // 使用 PaymentMethodView 的 dismissProgress 方法
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int status, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // 使用 PaymentMethodView 的 dismissProgress 方法
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> t) {
                // payStarted decides who closes the dialog. When createPayOrder runs, its own
                // callbacks dismiss it, so finally dismisses only when no order id was found or
                // parsing threw. Parse exceptions are swallowed without a message.
                if (t != null && t.isSuccessfully()) {
                    String orderId = null;
                    boolean payStarted = false;
                    try {
                        if (!StringUtils.isEmpty(t.getData())) {
                            JSONObject jsonObject = new JSONObject(t.getData());
                            if (jsonObject.has("orderid")) {
                                orderId = jsonObject.getString("orderid");
                            }
                        }
                        if (orderId != null) {
                            // Radio state is read when the response arrives, not when buyVip was
                            // called. Alipay wins if both report checked, and 0 means neither is
                            // checked.
                            int payType = 0;
                            if (getView().getAlipayRadio().isChecked()) {
                                payType = 1;
                            } else if (getView().getWechatRadio().isChecked()) {
                                payType = 2;
                            }
                            createPayOrder(orderId, payType);
                            payStarted = true;
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // 使用 PaymentMethodView 的 dismissProgress 方法
                        if (!payStarted) {
                            getView().dismissProgress();
                        }
                    }
                } else {
                    if (t != null && !StringUtils.isEmpty(t.getMessage())) {
                        getView().showError(t.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    getView().dismissProgress();
                }
            }

            @Override
            public String convertData(String t) {
                return t;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Reads the plan id at selectedIndex, which the size check above keeps inside the list at
        // call time.
        params.put("vip_id", scanVipResult.getVip_list().get(selectedIndex).getId());
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/")
                .setPath("order/buyVip")
                .addParams(params)
                .post()
                .setRequestId("order/buyVip")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback2);
    }

    /**
     * Fetches plan info with type 1, stores it in scanVipResult and renders it. On an unsuccessful
     * result it shows the server message or a fixed fallback, and it dismisses progress after
     * either outcome.
     */
    public void loadVipInfo() {
        HttpRequest.removeCache("vip/scanInfo");
        // 使用 PaymentMethodView 的 showDialog2 方法
        getView().showDialog2("加载中...", false, false);

        ResultCallback2<HttpScanVipResult> call = new ResultCallback2<HttpScanVipResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // 使用 PaymentMethodView 的 dismissProgress 方法
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int status, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // Shows msg as received, even when empty, unlike the failure handlers of the other
                // two requests, which substitute a fallback text.
                getView().showError(msg);
                // 使用 PaymentMethodView 的 dismissProgress 方法
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpScanVipResult> t) {
                if (t != null && t.isSuccessfully()) {
                    scanVipResult = t.getData();
                    showVipInfo();
                } else {
                    String msg;
                    if (t != null && !StringUtils.isEmpty(t.getMessage())) {
                        msg = t.getMessage();
                    } else {
                        msg = "获取会员信息失败";
                    }
                    getView().showError(msg);
                }
                // 使用 PaymentMethodView 的 dismissProgress 方法
                getView().dismissProgress();
            }

            // Same lenient Gson parse as in createPayOrder, targeting the plan info type; an empty
            // body yields null.
            @Override
            public HttpScanVipResult convertData(String t) {
                if (!StringUtils.isEmpty(t)) {
                    Type type2 = new TypeToken<HttpScanVipResult>() {
                    }.getType();
                    Gson gson2 = new GsonBuilder().setLenient().create();
                    return gson2.fromJson(t, type2);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        // The same parameter map is given both to the callback and to the request builder.
        call.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/")
                .setPath("vip/scanInfo")
                .addParams(params)
                .post()
                .setRequestId("vip/scanInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(call);
    }

    /**
     * Sets up the four-column grid with 5-unit spacing on each side and routes item clicks to
     * highlightVip. It then renders data passed in the launching intent, or requests it when the
     * extra is absent. It must run before any other method that uses the adapter.
     */
    public void initView() {
        getView().getPackageList().setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
        SpaceDecoration itemDecoration = new SpaceDecoration(5, 5, 5, 5);
        getView().getPackageList().addItemDecoration(itemDecoration);
        vipAdapter = new ScanCallPayListAdapter();
        vipAdapter.setOnItemClickListener((adapter, view, position) -> onVipItemClick(adapter, view, position));
        getView().getPackageList().setAdapter(vipAdapter);

        // When the launching intent carries the plan result, no network request is made.
        scanVipResult = (HttpScanVipResult) getView().getActivity().getIntent().getSerializableExtra("INTENT_KEY_DATA_LIST");
        if (scanVipResult == null) {
            loadVipInfo();
        } else {
            showVipInfo();
        }
    }
}
