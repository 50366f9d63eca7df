/*
 * Drives a screen for buying SMS/group-call packages. Package items are read from the LitePal
 * database, shown in a four-column grid, then refreshed from the server's open/getPayList config.
 * Selecting an item, changing the quantity or refreshing all lead to refreshPriceDisplay, which
 * recomputes per-message, total, wallet and remaining amounts from the selected item and the
 * cached user record. Buying goes from showBuyConfirmDialog to requestSmsOrder (order/buySms) and
 * then requestPayOrder (pay/create), whose result either completes payment outright or hands
 * parameters to Alipay or WeChat Pay. initView must run first, since it loads userInfo and creates
 * the adapter that later steps use.
 */
package app.pay.presenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.RechargePayListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ConfigPayBean;
import com.renrobex.station.bean.entity.HttpConfigResult;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.PayListLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.bean.litepal.WalletListLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.mine.ui.BillActivity;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.common.lib.pay.alipay.AliPayCallback;
import app.common.lib.pay.alipay.AliPayHelper;
import app.wallet.recharge.view.PaymentSelectView;
import app.util.StringUtils;
import app.common.lib.wxpay.PayManager;
import app.common.lib.wxpay.PayParams;

import org.litepal.LitePal;

public class RechargePayPresenter extends BasePresenter<PaymentSelectView, LifecycleProvider> {

    /**
     * Package message count of the selected item, from getPrice, set by refreshPriceDisplay;
     * showBuyConfirmDialog parses it as an int and multiplies it by buyCount.
     */
    private String price;
    /**
     * Index into payList of the chosen package; starts at 0 to match loadLocalPayList, which
     * checks the first item.
     */
    private int selectedIndex = 0;
    /**
     * Per-package price after discount (money times discount), set only by refreshPriceDisplay; it
     * stays null until that method gets past its list check.
     */
    private BigDecimal discountPrice;
    /**
     * Number of packages to buy; decreaseBuyCount keeps it at 1 or more.
     */
    private int buyCount = 1;
    private List<PayListLitepal> payList;
    private UserInfoLitepal userInfo;
    private SettingLitepal setting;
    private RechargePayListAdapter adapter;

    public RechargePayPresenter(PaymentSelectView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Creates an SMS order for the selected package and quantity. The loading dialog opened here
     * is not dismissed on success; it stays up through requestPayOrder, which dismisses it when
     * pay/create answers.
     */
    private void requestSmsOrder() {
        // Guards the payList.get(selectedIndex) below; a missing or too-short list shows an error
        // and sends nothing.
        if (payList == null || payList.size() <= selectedIndex) {
            getView().showError("未获取到充值项目列表");
            return;
        }
        String id = "order/buySms";
        HttpRequest.removeCache(id);

        getView().showDialog2("加载中...", false, true);
        ResultCallback2<HttpPayMoneyResult> request = new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The view or activity may be gone by the time the callback fires, so the dialog
                // is only touched while the activity exists and is not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    getView().dismissProgress();
                } else if (result.getData() != null) {
                    String orderId = result.getData().orderid;
                    // Payment type passed on to pay/create: 2 when the WeChat radio is checked, 1
                    // for Alipay, and 0 if neither is checked.
                    int type = 0;
                    if (getView().getWechatRadio().isChecked()) {
                        type = 2;
                    } else if (getView().getAlipayRadio().isChecked()) {
                        type = 1;
                    }
                    // 请求创建支付记录
                    requestPayOrder(orderId, type);
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String data) {
                // Parses the raw body with a lenient Gson, so loosely formatted JSON is accepted;
                // an empty body yields null.
                if (!StringUtils.isEmpty(data)) {
                    Type mType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    return g.fromJson(data, mType);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // rid is the selected package's id, type is fixed at 1, and num carries buyCount, so
        // buying two packages sends num=2.
        params.put("rid", payList.get(selectedIndex).getRid());
        params.put("type", 1);
        params.put("num", buyCount);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(id).addParams(params)
                .post().setRequestId(id).setLifecycleProvider(getTarget()).build().execute(request);
    }

    /**
     * Asks the server to create the payment for an order. is_use_balance follows the balance
     * checkbox, so the wallet can cover part or all of the amount.
     */
    private void requestPayOrder(String orderId, int type) {
        String id = "pay/create";
        HttpRequest.removeCache(id);

        ResultCallback2<HttpPayMoneyResult> request = new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(msg);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    getView().dismissProgress();
                } else if (result.getData() != null) {
                    // 返回第三方支付参数
                    getView().dismissProgress();
                    // The account result string carries the third-party payment parameters. Alipay
                    // takes it whole, while every type other than 1 is treated as WeChat and
                    // parsed into key/value pairs.
                    String accountParam = result.getData().getAccount().getResult();
                    if (type == 1) {
                        // 支付宝支付
                        payWithAlipay(accountParam);
                    } else {
                        // 微信支付
                        String[] param = accountParam.split("&");
                        Map<String, String> wechatParams = new HashMap<>();
                        for (int i = 0; i < param.length; i++) {
                            // Splits on the first '=' only, so values that contain '=' stay
                            // intact: "appid=x&sign=ab==" yields {appid=x, sign=ab==}.
                            String[] str = param[i].split("=", 2);
                            wechatParams.put(str[0], str[1]);
                        }
                        // mch_id is passed as the partner id, and any key absent from the string
                        // arrives as null.
                        payWithWeChat(wechatParams.get("appid"), wechatParams.get("mch_id"), wechatParams.get("prepay_id"),
                                wechatParams.get("nonce_str"), wechatParams.get("timestamp"), wechatParams.get("sign"));
                    }
                } else {
                    // 无须再次调用支付直接支付成功
                    getView().dismissProgress();
                    // showError also carries the success notice here, and the bill screen opens
                    // right after.
                    getView().showError("支付成功");
                    openBillActivity();
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type mType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    return g.fromJson(data, mType);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        // 支付方式 1 支付宝  2 微信
        params.put("type", type);
        // 是否使用余额支付
        params.put("is_use_balance", getView().getAgreeCheckBox().isChecked() ? "1" : "0");
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(id).addParams(params)
                .post().setRequestId(id).setLifecycleProvider(getTarget()).build().execute(request);
    }

    /**
     * 数据库获取
     */
    private void loadLocalPayList() {
        // Replaces payList with every stored package record and checks only the first one,
        // matching the default selectedIndex of 0. A null result leaves payList null.
        payList = LitePal.findAll(PayListLitepal.class);
        if (payList != null) {
            for (int i = 0; i < payList.size(); i++) {
                if (i == 0) {
                    payList.get(i).setChecked(true);
                } else {
                    payList.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * 网络获取充值项目配置列表
     */
    private void fetchPayList() {
        // Loads the package and wallet configuration from the server and rewrites the local
        // tables. It then reloads payList from the database and pushes it to the adapter, so the
        // grid shows LitePal data rather than the response objects.
        String api = "open/getPayList";
        HttpRequest.removeCache(api);

        getView().showDialog2("加载中...", false, true);
        ResultCallback2<ConfigPayBean> newsRequest = new ResultCallback2<ConfigPayBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                // A failure here only dismisses the dialog, with no message; the list loaded from
                // the database in initView stays on screen.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<ConfigPayBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    List<HttpConfigResult.PayList> payList = result.getData().getConfig().getPayList();
                    if (payList != null) {
                        // Stored rows are deleted only when the server sent a list; a null list
                        // leaves the stored packages untouched.
                        LitePal.deleteAll(PayListLitepal.class);
                        for (HttpConfigResult.PayList payList1 : payList) {
                            PayListLitepal payListLitepal = new PayListLitepal();
                            payListLitepal.copyPayList(payList1);
                        }
                    }

                    // Wallet entries are replaced the same way, but this screen does not display
                    // them.
                    List<HttpConfigResult.WalletList> walletLists = result.getData().getConfig().getWalletList();
                    if (walletLists != null) {
                        LitePal.deleteAll(WalletListLitepal.class);
                        for (HttpConfigResult.WalletList walletList : walletLists) {
                            WalletListLitepal walletListLitepal = new WalletListLitepal();
                            walletListLitepal.copyPayList(walletList);
                        }
                    }

                    loadLocalPayList();
                    // Uses the outer field, not the local payList that shadows it in this
                    // callback, because loadLocalPayList has just refilled the field.
                    adapter.setNewData(RechargePayPresenter.this.payList);
                    // 刷新显示价格
                    refreshPriceDisplay();
                }
            }

            @Override
            public ConfigPayBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type mType = new TypeToken<ConfigPayBean>() {
                    }.getType();
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    return g.fromJson(data, mType);
                } else {
                    return null;
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(api).addParams(params)
                .post().setRequestId(api).setLifecycleProvider(getTarget()).build().execute(newsRequest);
    }

    /**
     * Opens the bill list after a successful payment; does nothing once the view is detached.
     */
    private void openBillActivity() {
        if (getView() != null) {
            Intent intent = new Intent(getView().getActivity(), BillActivity.class);
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * Makes pos the selection, checks only that item in the adapter's data, redraws the grid and
     * recomputes the amounts for the new package.
     */
    private void onPayItemSelected(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int pos) {
        this.selectedIndex = pos;
        List<PayListLitepal> payListLitepal = adapter.getData();
        for (int i = 0; i < payListLitepal.size(); i++) {
            if (pos == i) {
                payListLitepal.get(pos).setChecked(true);
            } else {
                payListLitepal.get(i).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
        refreshPriceDisplay();
    }

    // 支付宝支付
    private void payWithAlipay(String params) {
        // Hands the order string from pay/create to the Alipay helper; results are shown only
        // while the activity is still alive.
        AliPayHelper.pay(getView().getActivity(), params, new AliPayCallback() {
            @Override
            public void onError(String code) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Code 6001 gets a dedicated cancellation message; any other code is shown as
                    // its raw text.
                    if (code.equals("6001")) {
                        getView().showError("您已取消支付宝支付");
                    } else {
                        getView().showError(code);
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError("支付成功");
                    openBillActivity();
                }
            }
        });
    }


    // 刷新价格
    private void refreshPriceDisplay() {
        // 充值余额
        String balance = userInfo.account;
        // Requires userInfo to be set, which initView and loadUserInfo do. The balance and SMS
        // amount are written before the list check, so they appear even when no package is
        // available.
        getView().getPriceText().setText(balance);
        getView().getTotalText().setText(userInfo.sms_amount);
        // Without a package at selectedIndex, the remaining texts keep their old values and
        // discountPrice is not updated.
        if (payList == null || payList.size() <= selectedIndex) {
            getView().showError("未获取到价格数据");
            return;
        }
        // 短信条数
        price = payList.get(selectedIndex).getPrice();
        String bardiscountPrice = payList.get(selectedIndex).getMoney();
        String discount = payList.get(selectedIndex).getDiscount();
        // Dividing the package price by its message count gives a per-message cost with three
        // decimals. For money "10", price "100" and discount "0.8", the original is ¥0.100 and the
        // discounted price 10×0.8=8 gives ¥0.080. DECIMAL128 stops divide from throwing on
        // non-terminating quotients such as 10/3.
        BigDecimal p = new BigDecimal(price);
        String original = "¥" + String.format("%.3f", new BigDecimal(bardiscountPrice).divide(p, MathContext.DECIMAL128)) + "条";
        // 实际价格
        discountPrice = new BigDecimal(bardiscountPrice).multiply(new BigDecimal(discount));
        String discountText = "¥" + String.format("%.3f", discountPrice.divide(p, MathContext.DECIMAL128)) + "条";
        // Two spaces join the discounted and original texts. That is why the size and
        // strikethrough spans start at discountText.length() + 2 and run to the end, striking out
        // only the original price.
        SpannableString textSpan = new SpannableString(discountText + "  " + original);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getView().getActivity().getResources().getColor(R.color.daichuku));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        StrikethroughSpan strikeSpan = new StrikethroughSpan();
        textSpan.setSpan(colorSpan, 0, discountText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(sizeSpan, discountText.length() + 2, textSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(strikeSpan, discountText.length() + 2, textSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getView().getBalanceText().setText(textSpan);

        // 购买数量
        getView().getTipText().setText("" + buyCount);

        // 金额使用规则
        // 优先钱包支付，钱包不够时不足部分需再次支付
        BigDecimal payMoney = discountPrice.multiply(new BigDecimal(buyCount));
        // Wallet balance usable for this purchase; with the balance checkbox unchecked it becomes
        // 0, so nothing is drawn from the wallet.
        BigDecimal leftMoney = new BigDecimal(userInfo.account);
        if (!getView().getAgreeCheckBox().isChecked()) {
            leftMoney = new BigDecimal(0);
        }
        // Undiscounted total. With buyCount 2 and the figures above, payMoney is 16.00, szPrice is
        // 20.00 and szText is "合计 16.00 20.00 元".
        BigDecimal szPrice = new BigDecimal(bardiscountPrice).multiply(new BigDecimal(buyCount));
        String sz = String.format("%.2f", payMoney);
        String szText = "合计 " + sz + " " + String.format("%.2f", szPrice) + " 元";
        // 钱包支付
        String walletText;

        // The wallet pays the whole total when the balance covers it, otherwise all of the
        // balance: a balance of 5.00 against 16.00 shows 5.00.
        if (leftMoney.compareTo(payMoney) >= 0) {
            // 余额大于等于所需支付金额
            walletText = ",钱包支付 " + sz + " 元";
        } else {
            // 余额不足所需支付金额
            walletText = ",钱包支付 " + String.format("%.2f", leftMoney) + " 元";
        }
        RelativeSizeSpan priceSizeSpan = new RelativeSizeSpan(1.3f);
        String discountShowText = "";
        // Only account type 1 shows the total, the wallet share and the remaining amount. A null
        // setting or any other type shows a fixed notice and charges the full payMoney, ignoring
        // the balance.
        if (setting != null && setting.getAccountType() == 1) {
            // 合计标题文言
            SpannableString textSpan1 = new SpannableString(szText);
            // The prefix "合计 " is 3 characters, so 3 to 3 + sz.length() colors and enlarges the
            // discounted total. The span from one space later up to length - 2, which drops " 元",
            // strikes out the original total, "20.00" in the example.
            textSpan1.setSpan(colorSpan, 3, 3 + sz.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpan1.setSpan(priceSizeSpan, 3, 3 + sz.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpan1.setSpan(sizeSpan, 3 + sz.length() + 1, szText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpan1.setSpan(strikeSpan, 3 + sz.length() + 1, szText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getView().getTitleText().setText(textSpan1);
            // 钱包支付
            SpannableString textSpan2 = new SpannableString(walletText);
            // The prefix ",钱包支付 " is 6 characters and the suffix " 元" is 2, so these spans cover
            // exactly the amount.
            textSpan2.setSpan(colorSpan, 6, walletText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpan2.setSpan(priceSizeSpan, 6, walletText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getView().getSubmitText().setText(textSpan2);

            // Remaining amount for the third-party step: 16.00 against a 5.00 balance shows "支付
            // 11.00 元", and a balance at least equal to the total shows 0.00.
            if (payMoney.compareTo(leftMoney) > 0) {
                // 钱包不够 需再次支付
                discountShowText = "支付 " + String.format("%.2f", payMoney.subtract(leftMoney)) + " 元";
            } else if (leftMoney.compareTo(payMoney) >= 0) {
                // 钱包全额支付
                discountShowText = "支付 " + "0.00" + " 元";
            }
        } else {
            // 仅钱包标题
            getView().getTitleText().setText("钱包余额仅供主账户使用");
            // 支付全部金额
            discountShowText = "支付 " + String.format("%.2f", payMoney) + " 元";
        }

        // 支付金额文言
        SpannableString textSpan3 = new SpannableString(discountShowText);
        // A new color span is created here while the size span object is reused. "支付 " is 3
        // characters, so the span again covers only the amount.
        textSpan3.setSpan(new ForegroundColorSpan(getView().getActivity().getResources().getColor(R.color.daichuku)), 3, discountShowText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textSpan3.setSpan(priceSizeSpan, 3, discountShowText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getView().getDiscountText().setText(textSpan3);
    }

    // 微信支付
    private void payWithWeChat(String appid, String partnerid, String prepayid, String noncestr,
                               String timestamp, String sign) {
        // Builds the WeChat Pay request from the values parsed out of pay/create and attaches the
        // listener before PayManager is called.
        PayParams weChatPayParams = new PayParams.Builder()
                .setActivity(getView().getActivity()) // Activity
                .setAppId(appid) // AppId
                .setPartnerId(partnerid)
                .setPrepayId(prepayid)
                .setNonceStr(noncestr)
                .setTimestamp(timestamp)
                .setSign(sign).build();

        weChatPayParams.setPayListener(new PayParams.PayListener() {
            @Override
            public void onFailure(int errorCode) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // errorCode -1 is reported as a failure, and every other code as a
                    // cancellation.
                    if (errorCode == -1) {
                        getView().showError("支付失败");
                    } else {
                        getView().showError("支付取消");
                    }
                }
            }

            @Override
            public void onSuccess(int result) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError("支付成功");
                    openBillActivity();
                }
            }
        });
        PayManager.getInstance().pay(weChatPayParams);
    }


    // 购买数量增加按钮
    public void increaseBuyCount() {
        // No upper bound; each click recomputes all displayed amounts.
        buyCount++;
        refreshPriceDisplay();
    }

    /**
     * Rounds to two places by scaling: 3.14159 becomes 314.159, rounds to 314, then 3.14.
     */
    public double roundToTwoDecimals(double value) {
        return (double) Math.round(value * 100) / 100;
    }

    // 购买确认弹窗
    public void showBuyConfirmDialog() {
        // The package count times buyCount forms the title, e.g. price "100" and buyCount 2 give
        // "200条短信/群呼"; the message quotes discountPrice × buyCount to two places.
        try {
            String szPrice = price;
            // A non-integer count string throws NumberFormatException, reported as a conversion
            // error. A discountPrice still null before any price refresh throws
            // NullPointerException, which is only logged.
            String count = String.valueOf(Integer.valueOf(szPrice) * buyCount);
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            BigDecimal payMoney = discountPrice.multiply(new BigDecimal(buyCount));
            String szText = String.format("%.2f", payMoney);
            dialog.showMessage(count + "条短信/群呼", "是否用" + szText + "元购买？", "取消", "确定", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    // 请求购买接口
                    requestSmsOrder();
                }
            }, new MessageDialog.CancelListener() {
                // Cancelling the dialog only shows a cancellation notice.
                @Override
                public void onCancel() {
                    // 取消
                    getView().showError("支付取消");
                }
            }, null);
        } catch (NumberFormatException e) {
            getView().showError("转化异常");
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void loadUserInfo() {
        // Only a BaseActivity host can refetch the user. On success the fresh record is re-read
        // from LitePal and the amounts are redrawn; on failure the old userInfo stays.
        if (getView().getActivity() != null && getView().getActivity() instanceof BaseActivity) {
            ((BaseActivity) getView().getActivity()).fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultStatus status, Object bundle, String msg) {
                    if (ResultCallback.ResultStatus.SUCCESS == status) {
                        userInfo = LitePal.findFirst(UserInfoLitepal.class);
                        if (userInfo != null)
                            refreshPriceDisplay();
                    }
                }
            });
        }
    }

    // 初始化
    public void initView() {
        // Without a stored user the screen closes at once, since refreshPriceDisplay reads
        // userInfo.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            getView().getActivity().finish();
            return;
        }
        setting = LitePal.findFirst(SettingLitepal.class);
        loadLocalPayList();

        getView().getPackageList().setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
        SpaceDecoration spaceDecoration = new SpaceDecoration(5, 5, 5, 5);

        // The adapter must exist before fetchPayList, whose success callback calls setNewData on
        // it; the stored list shows first and the server list replaces it later.
        adapter = new RechargePayListAdapter();
        adapter.replaceData(payList);
        getView().getPackageList().setAdapter(adapter);
        getView().getPackageList().addItemDecoration(spaceDecoration);
        adapter.setOnItemClickListener((quickAdapter, view, pos) -> onPayItemSelected(quickAdapter, view, pos));
        refreshPriceDisplay();
        // 从网络刷新充值项目
        fetchPayList();
    }

    // 购买数量减少按钮
    public void decreaseBuyCount() {
        // buyCount never drops below 1, so totals always cover at least one package.
        if (buyCount == 1) {
            getView().showError("最低购买数量为1");
            return;
        }
        buyCount--;
        refreshPriceDisplay();
    }

    // 刷新金额
    public void refreshPrice() {
        refreshPriceDisplay();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clears cached entries for the payment, order and user-info request ids.
        String paid = "pay/create";
        HttpRequest.removeCache(paid);
        String master = "order/buySms";
        HttpRequest.removeCache(master);
        String info = "user/info";
        HttpRequest.removeCache(info);
    }

    @Override
    public void onDestroy() {
        // Releases the user, setting and package list references held by this presenter.
        super.onDestroy();
        if (userInfo != null) {
            userInfo = null;
        }
        if (setting != null) {
            setting = null;
        }
        if (payList != null) {
            payList = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen refetches the user, so the displayed balance and the totals
        // use the latest stored user record.
        loadUserInfo();
    }
}
