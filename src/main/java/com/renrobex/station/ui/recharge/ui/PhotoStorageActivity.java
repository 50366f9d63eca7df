/*
 * Screen for buying packages of photo counts. It loads the package list, lets the user pick a
 * package and a payment route (an optional wallet toggle plus either Alipay or WeChat), and shows
 * a coloured total line. Submitting, once the agreement row is ticked, runs a chain: submitOrder
 * creates an order for the chosen package, then createPayOrder fetches payment data and passes it
 * to the Alipay helper or the WeChat PayManager, or treats a success without data as a finished
 * purchase. selectedIndex, the adapter's data and the selected states of the wallet and pay-method
 * rows are the shared state read by updatePriceText and the order calls. Balance and photo count
 * are refreshed on every resume and after each reported payment success.
 */
package com.renrobex.station.ui.recharge.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PhotoPackageListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpPayMoneyResult;
import com.renrobex.station.bean.entity.HttpPhotoPackageResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppConstants;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.common.lib.pay.alipay.AliPayCallback;
import app.common.lib.pay.alipay.AliPayHelper;
import app.util.AppSettings;
import app.util.CommonHelper;
import app.util.StringUtils;
import app.common.lib.wxpay.PayManager;
import app.common.lib.wxpay.PayParams;

import org.litepal.LitePal;

/**
 * 云存储
 */
public class PhotoStorageActivity extends BaseActivity {
    @BindView(R.id.rv_package_list)
    public RecyclerView rvPackageList;
    @BindView(R.id.tv_balance_photo)
    public TextView tvBalancePhoto;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_unit)
    public TextView tvUnit;
    @BindView(R.id.ll_wallet)
    public LinearLayout llWallet;
    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.ll_alipay)
    public LinearLayout llAlipay;
    @BindView(R.id.ll_protocol)
    public LinearLayout llProtocol;

    /**
     * Local user record whose account value is the wallet balance in the price text. It is null
     * when LitePal has no record, and is re-read after each successful user-info fetch.
     */
    private UserInfoLitepal userInfo;
    private SettingLitepal setting;
    private PhotoPackageListAdapter packageAdapter;
    /**
     * Written only by onPackageSelected. updatePriceText treats any value outside the adapter's
     * range as no package and shows 0.00.
     */
    private int selectedIndex = -1; // 选中的套餐, -1表示未选中
    /**
     * Written by the pay-method clicks. The type actually sent to the server is worked out again
     * in submitOrder from the rows' selected states.
     */
    private int payType = 0; // 0=未选中, 1=支付宝, 2=微信

    /**
     * 刷新合计价格
     */
    private void updatePriceText() {
        // The same accent colour is applied to every amount span built below.
        int red = ContextCompat.getColor(this, R.color.yellow_EC6B09);
        // 钱包余额
        BigDecimal wallet;
        if (userInfo != null) {
            // Without a user record the wallet counts as zero, so the wallet part can never cover
            // any of the price.
            wallet = new BigDecimal(userInfo.account);
        } else {
            wallet = new BigDecimal(0);
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("合计 ");
        // s and e bracket only the number, so the colour covers the amount and not the label or
        // the unit text.
        int s = sb.length();
        BigDecimal price;
        // The range check also catches -1 and a list that was replaced by a shorter one.
        if (selectedIndex >= 0 && selectedIndex < packageAdapter.getData().size()) {
            price = packageAdapter.getData().get(selectedIndex).getPrice();
            sb.append(CommonHelper.formatAmountMinDecimals(price, 2));
        } else {
            price = new BigDecimal(0);
            sb.append("0.00");
        }
        int e = sb.length();
        sb.setSpan(new ForegroundColorSpan(red), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" 元");
        // With the wallet row selected, the wallet pays min(price, wallet) and the rest is shown
        // separately. For example, a price of 30 with a wallet of 12.5 shows 12.5 from the wallet
        // and 17.5 more to pay. A wallet of 50 shows 30 from the wallet and no second part.
        if (llWallet.isSelected()) {
            sb.append("，钱包支付 ");
            s = sb.length();
            // When price equals wallet, the wallet amount is shown, and no remainder follows
            // because that branch needs the wallet to be strictly smaller.
            if (price.compareTo(wallet) < 0) {
                sb.append(CommonHelper.formatAmountMinDecimals(price, 2));
            } else {
                sb.append(CommonHelper.formatAmountMinDecimals(wallet, 2));
            }
            e = sb.length();
            sb.setSpan(new ForegroundColorSpan(red), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" 元");
            if (wallet.compareTo(price) < 0) {
                sb.append("，另支付 ");
                s = sb.length();
                sb.append(CommonHelper.formatAmountMinDecimals(price.subtract(wallet), 2));
                e = sb.length();
                sb.setSpan(new ForegroundColorSpan(red), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" 元");
            }
        }
        // The builder is passed directly, so the colour spans stay on the displayed text.
        tvTotal.setText(sb);
    }

    /**
     * 启动微信支付
     */
    private void startPayment(String appid, String mch_id, String prepay_id, String nonce_str, String timestamp, String sign) {
        // The six values come from the query-style string that createPayOrder parses out of the
        // pay/create response.
        PayParams builder = new PayParams.Builder()
                .setActivity(this)
                .setAppId(appid)
                .setPartnerId(mch_id)
                .setPrepayId(prepay_id)
                .setNonceStr(nonce_str)
                .setTimestamp(timestamp)
                .setSign(sign)
                .build();
        builder.setPayListener(new PayParams.PayListener() {
            @Override
            public void onFailure(int type) {
                // The result can arrive after the screen has started closing, so no UI is touched
                // then.
                if (isFinishing()) {
                    return;
                }
                // Type -1 is reported as a failure, and any other failure type is shown as a
                // cancellation.
                if (type == -1) {
                    showError("支付失败");
                } else {
                    showError("支付取消");
                }
            }

            @Override
            public void onSuccess(int type) {
                if (isFinishing()) {
                    return;
                }
                showError("支付成功");
                // Reloads user info so the wallet and photo count reflect the purchase.
                reloadBalance();
            }
        });
        PayManager.getInstance().pay(builder);
    }

    @Override
    public void initData() {
        // The package list is loaded once here. Selecting the first package happens in the load's
        // success callback.
        loadPackages();
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        resetStatusBarStyle();
        return R.layout.activity_photo_storage;
    }

    @Override
    public void initView() {
        // findFirst gives null on an empty table. updatePriceText and refreshBalance both allow
        // for a null userInfo.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        setting = LitePal.findFirst(SettingLitepal.class);

        // The adapter must exist before any click or load result, because updatePriceText and
        // submitOrder read packageAdapter.
        initPackageList();
        // performClick goes through onViewClicked, so Alipay starts selected and payType is set to
        // 1 by the same path as a user tap.
        llAlipay.performClick();
        // Restores the saved agreement tick. Submitting is refused until this row is selected.
        llProtocol.setSelected(AppSettings.isProtocolAgreePhoto());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The static AppConstants.appCode is read when the screen comes back to the front: 0 shows
        // success, -1 failure and -2 cancellation.
        if (AppConstants.appCode == 0) {
            showError("支付成功");
        } else if (AppConstants.appCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (AppConstants.appCode == -2) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        }
        // 9 matches none of the branches above, so the same message is not shown again on a later
        // restart.
        AppConstants.appCode = 9;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from payment apps and from the detail screen.
        refreshBalance();
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.tv_detail, R.id.tv_submit, R.id.ll_wallet, R.id.ll_alipay,
            R.id.ll_wx, R.id.ll_protocol, R.id.ll_rule, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // 使用明细
            case R.id.tv_detail:
                startActivity(new Intent(PhotoStorageActivity.this, PhotoDetailActivity.class));
                break;
            // 立即支付
            case R.id.tv_submit:
                // The agreement gate is checked before any request is made.
                if (!llProtocol.isSelected()) {
                    showError("请先阅读并同意协议");
                    return;
                }
                submitOrder();
                break;
            case R.id.ll_wallet:
                // The wallet row toggles, and the total is rebuilt because the wallet share and
                // remainder depend on it.
                view.setSelected(!view.isSelected());
                updatePriceText();
                break;
            case R.id.ll_alipay:// 支付宝
                // Alipay and WeChat rows are mutually exclusive. submitOrder reads these selected
                // states later to pick the pay type.
                if (!llAlipay.isSelected()) {
                    llAlipay.setSelected(true);
                    llWx.setSelected(false);
                }
                payType = 1;
                break;
            case R.id.ll_wx:// 微信
                if (!llWx.isSelected()) {
                    llAlipay.setSelected(false);
                    llWx.setSelected(true);
                }
                payType = 2;
                break;
            case R.id.ll_protocol:
                // The agreement state is saved at once, so it carries over to later visits via
                // initView.
                view.setSelected(!view.isSelected());
                AppSettings.setProtocolAgreePhoto(view.isSelected());
                break;
            case R.id.ll_rule:
                int red = ContextCompat.getColor(this, R.color.yellow_EC6B09);
                // An informational dialog with a single confirm button whose action does nothing.
                // It is passed the same accent colour used for the amounts.
                DialogUtils.showConfirmDialog(
                        this,
                        "详细规则",
                        "1.每个账号系统自动赠送2000次拍照。\n\n"
                                + "2.每个包裹拍摄底单照片成功后扣1次拍照次数（出入库拍照只计费扣1次）。\n\n"
                                + "3.当拍照次数用完后需充值拍照次数才支持拍摄底单照片。",
                        null,
                        "我知道了",
                        DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                        () -> {

                        },
                        null,
                        false,
                        red
                );
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebUrlActivity.class);
                String title = "云存储空间购买及使用协议";
                intent.putExtra("title", title);
                intent.putExtra("url", "https://service.example/Public/privacy/picture_agreement.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 加载拍照套餐列表
     */
    public void loadPackages() {
        // The same key string is used for removeCache, setPath and setRequestId.
        HttpRequest.removeCache("picture/package");
        // Every callback path below dismisses this dialog, except a failure that arrives while
        // finishing.
        showDialog2("加载中...", false, true);
        ResultCallback2<HttpPhotoPackageResult> callback = new ResultCallback2<HttpPhotoPackageResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isFinishing()) {
                    return;
                }
                showError(message);
                dismissProgress();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onSucceeded(HttpResult<HttpPhotoPackageResult> result) {
                String msg;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        // clickItemAtPosition goes through the adapter's click listener, so
                        // onPackageSelected sets selectedIndex, the check flags, the unit text and
                        // the total for the first package.
                        packageAdapter.replaceData(result.getData().getList());
                        if (result.getData().getList() != null) {
                            CommonHelper.clickItemAtPosition(rvPackageList, 0);
                        }
                        // The remaining photo count comes from this response. refreshBalance later
                        // overwrites it from the user record.
                        tvBalancePhoto.setText(result.getData().getPictureNum() + "");
                    }
                } else {
                    // When the server gives no message, a generic text is used instead.
                    msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取套餐失败";
                    showError(msg);
                }
                dismissProgress();
            }

            @Override
            public HttpPhotoPackageResult convertData(String json) {
                HttpPhotoPackageResult result = null;
                // An empty body yields null rather than a parse attempt. The lenient Gson accepts
                // slightly malformed JSON.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpPhotoPackageResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(json, type);
                }
                return result;
            }
        };
        // No parameters are needed. The same empty map is given to both the callback and the
        // request.
        HashMap<String, Object> params = new HashMap<>();
        callback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("picture/package")
                .addParams(params)
                .post()
                .setRequestId("picture/package")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Guards against an empty list and an index past its end before the selected package is
        // read.
        if (packageAdapter.getItemCount() == 0 || packageAdapter.getItemCount() <= selectedIndex) {
            showError("未获取到套餐列表");
            return;
        }
        HttpRequest.removeCache("order/buyPicture");
        // On success this dialog stays open through createPayOrder, whose callbacks dismiss it.
        showDialog2("加载中...", false, true);
        ResultCallback2<HttpPayMoneyResult> callback = new ResultCallback2<HttpPayMoneyResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                // A null result and an unsuccessful result share one error path, preferring the
                // server's message.
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("获取失败");
                    }
                    dismissProgress();
                    return;
                }
                if (result.getData() != null) {
                    String orderid = result.getData().orderid;
                    // The pay type comes from the rows' selected states: 2 for WeChat, 1 for
                    // Alipay, and 0 if neither is selected.
                    int type = 0;
                    if (llWx.isSelected()) {
                        type = 2;
                    } else if (llAlipay.isSelected()) {
                        type = 1;
                    }
                    createPayOrder(orderid, type);
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String json) {
                HttpPayMoneyResult result = null;
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(json, type);
                }
                return result;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Sends the server id of the selected package, read from the adapter at the same index the
        // price text uses.
        params.put("picture_id", packageAdapter.getData().get(selectedIndex).getId());
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("order/buyPicture")
                .addParams(params)
                .post()
                .setRequestId("order/buyPicture")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Second step of a purchase: sends the order id, pay type and wallet flag, then acts on one of
     * three outcomes. Payment data goes to Alipay or WeChat, a success without data is treated as
     * completed, and a failure shows a message.
     */
    private void createPayOrder(String orderid, int payType) {
        HttpRequest.removeCache("pay/create");
        ResultCallback2<HttpPayMoneyResult> callback = new ResultCallback2<HttpPayMoneyResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPayMoneyResult> result) {
                // A success carrying data means an external payment is still needed. A success
                // with no data is reported as bought right away, and the balance is reloaded.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        dismissProgress();
                        String account = result.getData().getAccount().getResult();
                        // Type 1 hands the whole string to the Alipay helper. Any other type is
                        // parsed as WeChat key=value pairs.
                        if (payType == 1) {
                            payWithAlipay(account);
                        } else {
                            // Pairs are split on '&', and each pair only at its first '=', so
                            // "sign=ab=c" keeps "ab=c" as the value. A key that is absent gives
                            // null from map.get.
                            String[] split = account.split("&");
                            HashMap<String, String> map = new HashMap<>();
                            for (int i = 0; i < split.length; i++) {
                                String[] split1 = split[i].split("=", 2);
                                map.put(split1[0], split1[1]);
                            }
                            startPayment(
                                    map.get("appid"),
                                    map.get("mch_id"),
                                    map.get("prepay_id"),
                                    map.get("nonce_str"),
                                    map.get("timestamp"),
                                    map.get("sign")
                            );
                        }
                    } else {
                        dismissProgress();
                        showError("购买成功");
                        reloadBalance();
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("获取失败");
                    }
                    dismissProgress();
                }
            }

            @Override
            public HttpPayMoneyResult convertData(String json) {
                HttpPayMoneyResult result = null;
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(json, type);
                }
                return result;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("type", payType);
        // The wallet flag is sent as the string "1" or "0" from the wallet row's current state,
        // while type is sent as an int.
        params.put("is_use_balance", llWallet.isSelected() ? "1" : "0");
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("pay/create")
                .addParams(params)
                .post()
                .setRequestId("pay/create")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * 支付成功后刷新余额
     */
    private void reloadBalance() {
        refreshBalance();
    }

    private void initPackageList() {
        // Packages are laid out four per row.
        rvPackageList.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView.ItemDecoration decoration = new SpaceDecoration(8, 16, 8, 16);
        packageAdapter = new PhotoPackageListAdapter();
        rvPackageList.setAdapter(packageAdapter);
        rvPackageList.addItemDecoration(decoration);
        // This listener also serves the programmatic click made after the list loads.
        packageAdapter.setOnItemClickListener((adapter, view, position) -> onPackageSelected(adapter, view, position));
    }

    private void onPackageSelected(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every item's check flag is rewritten so that only the clicked position
        // is true, then the whole list is redrawn.
        selectedIndex = position;
        List<HttpPhotoPackageResult.PackageDto> datas = packageAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                datas.get(position).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        // Shows the chosen package's unit-price text. The position check skips a negative index.
        if (position >= 0) {
            tvUnit.setText(datas.get(position).getUnitPriceDesc());
        }
        packageAdapter.notifyDataSetChanged();
        // The total is rebuilt for the newly selected price.
        updatePriceText();
    }

    private void payWithAlipay(String info) {
        AliPayHelper.pay(this, info, new AliPayCallback() {
            @Override
            public void onError(String info) {
                if (isFinishing()) {
                    return;
                }
                // "6001" is shown as a user cancellation. Any other error text is shown as it is.
                if (info.equals("6001")) {
                    showError("您已取消支付宝支付");
                } else {
                    showError(info);
                }
            }

            @Override
            public void onSuccess(String info) {
                if (isFinishing()) {
                    return;
                }
                // On success the same reload as the WeChat path keeps the count and wallet
                // current.
                showError("支付成功");
                reloadBalance();
            }
        });
    }

    public void refreshBalance() {
        // Skips the network call once the screen is closing.
        if (isFinishing()) {
            return;
        }
        fetchUserInfo(new ResultCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResult(ResultCallback.ResultStatus status, Object result, String msg) {
                if (ResultCallback.ResultStatus.SUCCESS == status) {
                    // The stored record is read again from LitePal rather than taken from the
                    // callback's result, then used for both the total and the photo count.
                    userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo != null) {
                        updatePriceText();
                        tvBalancePhoto.setText(userInfo.getPicture_num() + "");
                    }
                }
            }
        });
    }
}
