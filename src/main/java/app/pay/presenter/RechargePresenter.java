/*
 * Drives a recharge screen that either tops up the user's own wallet or credits another phone
 * number, then hands the resulting payment order to Alipay or WeChat. init reads the mode into
 * payType, configures the visible fields, attaches an amount filter and watcher, and paints the
 * first label; after that, each edit re-renders the submit label. onConfirmClicked validates input
 * and asks for confirmation. submitBuyMoney then posts order/buyMoney, and its success callback
 * picks a channel from the radio buttons and chains into submitCreatePay. That result string
 * launches either payByOrderString or launchWechatPay. The progress dialog shown before
 * order/buyMoney is not closed when that request succeeds, so it stays up until pay/create reports
 * back.
 */
package app.pay.presenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.countdown.toast.ToastUtils;
import app.common.lib.wxpay.PayManager;
import app.common.lib.wxpay.PayParams;
import app.common.lib.pay.alipay.AliPayCallback;
import app.common.lib.pay.alipay.AliPayHelper;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.AmountInputFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.wallet.recharge.view.RechargeInputView;

public class RechargePresenter extends BasePresenter<RechargeInputView, LifecycleProvider> {

    /**
     * Recharge mode set by init from the view. 1 means recharging another account and 2 means
     * wallet recharge; onConfirmClicked does nothing for any other value. The mode also picks the
     * highlight colour of the amount label.
     */
    private int payType;


    public RechargePresenter(RechargeInputView target, LifecycleProvider view) {
        super(target, view);
    }

    /**
     * Static entry point that forwards to the instance method; the amount watcher and init both
     * call through it.
     */
    public static void refreshAmountText(app.pay.presenter.RechargePresenter presenter, String charSequence) {
        presenter.refreshAmountTextInternal(charSequence);
    }

    /**
     * Builds the label "充值 N 元" and highlights N. Empty text yields 0. Otherwise the text is
     * parsed with Double.valueOf and rounded to cents, so "5" becomes "充值 5.0 元". Text that
     * Double.valueOf cannot parse throws NumberFormatException.
     */
    private void refreshAmountTextInternal(String charSequence) {
        String amountText;
        if (StringUtils.isEmpty(charSequence)) {
            amountText = "充值 " + 0 + " 元";
        } else {
            amountText = "充值 " + roundToCents(Double.valueOf(charSequence)) + " 元";
        }
        // The span range 3 to length-2 covers exactly the number, because the prefix "充值 " is
        // three characters and the suffix " 元" is two. For "充值 5.0 元" (length 8) the span is 3 to
        // 6, which is "5.0".
        SpannableString spannableString = new SpannableString(amountText);
        // Mode 1 tints the amount with R.color.daichuku; every other mode uses R.color.blue_new.
        if (payType == 1) {
            spannableString.setSpan(new ForegroundColorSpan(
                            getView().getActivity().getResources().getColor(R.color.daichuku)), 3,
                    amountText.length() - 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(
                            getView().getActivity().getResources().getColor(R.color.blue_new)), 3,
                    amountText.length() - 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Enlarges the same number range to 1.3 times the text size, on top of the colour.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 3, amountText.length() - 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getView().getSubmitText().setText(spannableString);
    }

    /**
     * Static forwarder used by the confirmation dialogs; remark is sent as the mobile parameter
     * only when it is non-empty.
     */
    public static void submitBuyMoney(app.pay.presenter.RechargePresenter presenter, String remark, String amount) {
        presenter.submitBuyMoneyInternal(remark, amount);
    }

    /**
     * Static forwarder called from the order/buyMoney success callback to start the second request
     * of the chain.
     */
    public static void submitCreatePay(app.pay.presenter.RechargePresenter presenter, String orderId,
                                       int chargeType) {
        presenter.submitCreatePayInternal(orderId, chargeType);
    }

    /**
     * First request of the payment chain: creates a recharge order on the server and, on success,
     * passes its order id and the chosen channel to submitCreatePay.
     */
    private void submitBuyMoneyInternal(String remark, String amount) {
        // Clears the request cache entry keyed by this path before posting; the key matches the
        // request id set on the builder below.
        HttpRequest.removeCache("order/buyMoney");
        // The progress dialog opened here is left open when this request succeeds and is closed
        // later in submitCreatePay's callbacks.
        getView().showDialog2("加载中...", false, true);
        ResultCallback2<HttpPayMoneyResult> resultCallback =
                new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
                    @Override
                    public void onRequestCancelled() {
                        // Returns without touching UI if the view or activity is gone or finishing
                        // by the time the callback runs.
                        if (getView() == null || getView().getActivity() == null
                                || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().dismissProgress();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        if (getView() == null || getView().getActivity() == null
                                || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().dismissProgress();
                        // Falls back to a generic failure message when the error text is empty.
                        if (StringUtils.isEmpty(error)) {
                            getView().showError("获取失败");
                        } else {
                            getView().showError(error);
                        }
                    }

                    @Override
                    public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                        // A null result, or one not flagged successful, shows the server message
                        // if there is one, otherwise a generic message, and then closes the
                        // progress dialog.
                        if (result == null || !result.isSuccessfully()) {
                            if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                                getView().showError(result.getMessage());
                            } else {
                                getView().showError("获取失败");
                            }

                            getView().dismissProgress();
                        } else {
                            // A successful response with no data returns here without chaining to
                            // the payment request.
                            if (result.getData() == null) {
                                return;
                            }

                            String orderId = result.getData().orderid;
                            //生成支付订单
                            int chargeType = 0;
                            // Channel codes sent to pay/create are 2 for the WeChat radio, 1 for
                            // the Alipay radio and 0 if neither is checked.
                            // submitCreatePayInternal treats only 1 as Alipay, so 0 takes the
                            // WeChat parsing path.
                            if (getView().getWechatRadio().isChecked()) {
                                //微信
                                chargeType = 2;
                            } else if (getView().getAlipayRadio().isChecked()) {
                                //支付宝
                                chargeType = 1;
                            }

                            submitCreatePay(app.pay.presenter.RechargePresenter.this, orderId, chargeType);
                        }
                    }

                    @Override
                    public HttpPayMoneyResult convertData(String json) {
                        // Parses the raw body with a lenient Gson; an empty body yields null data.
                        if (!StringUtils.isEmpty(json)) {
                            Type type = new TypeToken<HttpPayMoneyResult>() {
                            }.getType();
                            Gson gson =
                                    new GsonBuilder().setLenient().create();
                            return gson.fromJson(json, type);
                        }
                        return null;
                    }
                };

        // mobile is added only in recharge-for-another-account mode, where the dialog passes the
        // phone number. Wallet recharge passes an empty string, so only money is sent.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(remark)) {
            params.put("mobile", remark);
        }
        params.put("money", amount);
        // The request is bound to the lifecycle provider from getTarget and posted under the same
        // id that was cleared from the cache above.
        new HttpRequest.Builder().setUrl("https://wallet.example/api/mobile/").setPath("order/buyMoney")
                .addParams(params)
                .post()
                .setRequestId("order/buyMoney")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * Second request: asks the server to create a payment for the order on the chosen channel. The
     * SDK payload comes back in data.account.result.
     */
    private void submitCreatePayInternal(String orderId, int chargeType) {
        HttpRequest.removeCache("pay/create");
        ResultCallback2<HttpPayMoneyResult> resultCallback =
                new ResultCallback2<HttpPayMoneyResult>(getView().getActivity()) {
                    @Override
                    public void onRequestCancelled() {
                        if (getView() == null || getView().getActivity() == null
                                || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().dismissProgress();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        if (getView() == null || getView().getActivity() == null
                                || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().dismissProgress();
                        if (StringUtils.isEmpty(error)) {
                            getView().showError("获取失败");
                        } else {
                            getView().showError(error);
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
                        } else {
                            if (result.getData() == null) {
                                return;
                            }

                            // The progress dialog from submitBuyMoneyInternal closes here, before
                            // the payment SDK opens.
                            getView().dismissProgress();
                            //拿到支付订单之后拉起支付SDK
                            String resultString = result.getData().getAccount().getResult();
                            // Channel 1 passes the result string unchanged to Alipay as the order
                            // info; any other channel parses it as a query string for WeChat.
                            if (chargeType == 1) {
                                payByOrderString(resultString);
                            } else {
                                //微信的解析处理
                                String[] parameters = resultString.split("&");
                                Map<String, String> parameterMap = new HashMap<String, String>();
                                for (int i = 0; i < parameters.length; i++) {
                                    String[] pm = parameters[i].split("=", 2);
                                    parameterMap.put(pm[0], pm[1]);
                                }

                                // mch_id becomes the WeChat partner id; a key absent from the
                                // string arrives as null.
                                launchWechatPay(parameterMap.get("appid"), parameterMap.get("mch_id"),
                                        parameterMap.get("prepay_id"),
                                        parameterMap.get("nonce_str"),
                                        parameterMap.get("timestamp"),
                                        parameterMap.get("sign"));
                            }
                        }
                    }

                    @Override
                    public HttpPayMoneyResult convertData(String json) {
                        if (!StringUtils.isEmpty(json)) {
                            Type type = new TypeToken<HttpPayMoneyResult>() {
                            }.getType();
                            Gson gson =
                                    new GsonBuilder().setLenient().create();
                            return gson.fromJson(json, type);
                        }
                        return null;
                    }
                };

        // type carries the channel code chosen in the buyMoney callback.
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", chargeType);
        new HttpRequest.Builder().setUrl("https://wallet.example/api/mobile/").setPath("pay/create")
                .addParams(params)
                .post()
                .setRequestId("pay/create")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * Installs the amount input filter and a watcher that re-renders the submit label after every
     * edit. setFilters replaces any filters already on the field.
     */
    private void bindAmountWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged does work, and it passes the whole current text, so the
                // label follows the full field content.
                refreshAmountText(app.pay.presenter.RechargePresenter.this, editable.toString());
            }
        };

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new AmountInputFilter();
        getView().getAmountEdit().setFilters(filters);
        getView().getAmountEdit().addTextChangedListener(textWatcher);
    }

    /**
     * 拉起支付宝支付
     */
    public void payByOrderString(String orderInfo) {
        // Starts Alipay with the server-built order string from the current activity. Outcomes are
        // only shown as toasts; no follow-up request is made.
        AliPayHelper.pay(
                getView().getActivity(), orderInfo, new AliPayCallback() {
                    @Override
                    public void onError(String error) {
                        // The error "6001" gets the cancellation toast; any other error text is
                        // toasted as given.
                        if (error.equals("6001")) {
                            ToastUtils.makeText(
                                            getView().getActivity(), "您已取消支付宝支付")
                                    .show();
                        } else {
                            ToastUtils.makeText(
                                            getView().getActivity(), error
                                    )
                                    .show();
                        }
                    }

                    /**
                     * 支付宝支付成功
                     */
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.makeText(
                                        getView().getActivity(), "支付成功")
                                .show();
                    }
                });
    }

    /**
     * Validates input for the current mode and shows a confirmation dialog. Only the confirm
     * button starts submitBuyMoney; cancel shows "支付取消". For modes other than 1 and 2 nothing
     * happens.
     */
    public void onConfirmClicked() {
        //点击之后的动作
        if (payType == 1) {//充代充
            // The account must be non-empty and pass PhoneUtils.isPhone, because it is sent as the
            // mobile parameter.
            String account = getView().getRemarkEdit().getText().toString().trim();
            if (StringUtils.isEmpty(account)) {
                getView().showError("请输入充值账号！");
                return;
            } else {
                boolean valid = PhoneUtils.isPhone(account);
                if (!valid) {
                    getView().showError("请输入正确的充值账号！");
                    return;
                }
            }

            String amount = getView().getAmountEdit().getText().toString().trim();
            if (StringUtils.isEmpty(amount)) {
                getView().showError("请输入充值金额！");
                return;
            }

            final String accountS = account;
            final String amountS = amount;
            String titleS = "充值提示";
            // Embeds the account and amount inside red-styled span tags in the dialog message.
            String message = "是否为<span style=\'color: red;\'>" + account + " </span>充值<span " +
                    "style=\'color: red;\'>" + amount + "</span>元";

            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.showMessage(titleS, message,
                    "取消", "确定", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object confirmMsg) {
                            submitBuyMoney(app.pay.presenter.RechargePresenter.this, accountS, amountS);
                        }
                    }, new MessageDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            getView().showError("支付取消");
                        }
                    }, null);
        } else if (payType == 2) {//钱包充值
            // Wallet recharge checks only that an amount was entered.
            String amount = getView().getAmountEdit().getText().toString().trim();
            if (StringUtils.isEmpty(amount)) {
                getView().showError("请输入充值金额！");
                return;
            }

            final String amountS = amount;
            String titleS = "充值提示";
            String message = "是否充值<span style=\'color: red;\'>" + amount + "</span>元";

            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.showMessage(titleS, message,
                    "取消", "确定", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object confirmMsg) {
                            // An empty remark means no mobile parameter is sent.
                            submitBuyMoney(app.pay.presenter.RechargePresenter.this, "", amountS);
                        }
                    }, new MessageDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            getView().showError("支付取消");
                        }
                    }, null);
        }
    }

    /**
     * Builds WeChat pay parameters with the current activity and hands them to PayManager. The
     * listener maps failure code -1 to "支付失败" and every other failure code to "支付取消".
     */
    public void launchWechatPay(String appId, String partnerId, String
            prepayId, String nonceStr, String timeStamp, String sign) {
        //拉起支付
        PayParams params = new PayParams.Builder()
                .setActivity(getView().getActivity())
                .setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setNonceStr(nonceStr)
                .setTimestamp(timeStamp)
                .setSign(sign)
                .build();
        params.setPayListener(new PayParams.PayListener() {

            @Override
            public void onFailure(int errorCode) {
                if (errorCode == -1) {
                    getView().showError("支付失败");
                } else {
                    getView().showError("支付取消");
                }
            }

            @Override
            public void onSuccess(int errorCode) {
                // Success is reported through showError, the view's general message channel.
                getView().showError("支付成功");
            }
        });
        PayManager.getInstance().pay(params);

    }

    /**
     * Must run before the label or the confirm button are used, because it sets payType from the
     * view's getMaxLength. 1 shows the phone field and tip; anything else hides the field and
     * titles the screen as wallet recharge. The closing call with "0" paints "充值 0.0 元".
     */
    public void init() {
        payType = getView().getMaxLength();
        if (payType == 1) {//充代充
            getView().getRemarkEdit().setVisibility(View.VISIBLE);
            getView().getTitleText().setText("为他人充值");
            getView().getTipText().setText("1、充值金额属于虚拟商品，不支持退款、转卖");
        } else {//钱包充值
            getView().getRemarkEdit().setVisibility(View.GONE);
            getView().getTitleText().setText("钱包充值");
        }

        bindAmountWatcher();
        refreshAmountText(this, "0");
    }

    /**
     * Scales by 100, rounds with Math.round (halves round up) and divides back. For example, 3.456
     * gives 345.6, then 346, then 3.46.
     */
    public double roundToCents(double value) {
        value = Math.round(value * 100) / 100.0; // 先乘以100，然后四舍五入，再除以100
        return value;
    }
}
