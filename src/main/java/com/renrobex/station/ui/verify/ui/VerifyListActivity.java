/*
 * Shows two verification entries: a business-license card filled from the userAuth/all response,
 * and a real-name card filled from userAuth/newAuthPage. It also runs the Alipay real-name flow.
 * Tapping the real-name card shows a notice. Confirming it asks userAuth/createAlipayAuth for a
 * URL and register id, then opens that URL in the Alipay app. When the app comes back through
 * onNewIntent with a matching callback URI, a main-thread loop polls userAuth/queryAlipayAuth
 * every 2 s for up to 30 s, then reloads the auth page to show the final state. The polling flag,
 * outRegisterId and mainHandler are the state that keeps a second loop from starting.
 */
package com.renrobex.station.ui.verify.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCreateAlipayAuthResult;
import com.renrobex.station.bean.entity.HttpNewAuthPageResult;
import com.renrobex.station.bean.entity.HttpQueryAlipayAuthResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpVerifyInfoResult;
import com.renrobex.station.ui.verify.utils.DialogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.auth.VerifyAuth;
import app.verify.callback.VerifyRules;
import app.verify.util.VerifyImageUtils;
import app.util.StringUtils;

/**
 * 认证列表页
 * <p>
 * 说明：
 * - 这是一个“索引/入口页”：只负责显示两个认证入口（支付宝/营业执照）和各自当前状态
 */
public class VerifyListActivity extends BaseActivity {

    /**
     * Package the view intent is pinned to in openAlipayAuth, so the URL opens only in that app
     * and resolveActivity reports null when no matching activity is found.
     */
    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * Request code shared by the business page and VerifyAuth's notice flow; onActivityResult
     * reloads the business data for any result carrying it.
     */
    public static final int REQUEST_CODE_VERIFY = 400;

    /**
     * Extra key under which the current verifyInfo, possibly still null, is handed to
     * VerifyBusinessActivity.
     */
    public static final String EXTRA_VERIFY_INFO = "INTENT_KEY_VERIFY_INFO";

    private HttpVerifyInfoResult verifyInfo;
    /**
     * Last userAuth/newAuthPage data. It stays null until the first success, and while it is null
     * the real-name entries are hidden and clicks on them are refused.
     */
    private HttpNewAuthPageResult newAuthPage;
    /**
     * Register id of the Alipay attempt in progress. It is set just before the app is launched and
     * cleared whenever polling stops, so late poll runnables and stray return intents are ignored.
     */
    private String outRegisterId;
    /**
     * True while a status poll loop runs; it gates clicks, onResume refreshes, new loops and
     * responses from queries already in flight.
     */
    private boolean polling;
    /**
     * Set on the first successful auth page load, so onResume doesn't repeat the request initData
     * already sent.
     */
    private boolean authPageLoaded;
    /**
     * elapsedRealtime at poll start; that clock ignores wall-clock changes, so the 30 s window
     * can't be skewed by a time change.
     */
    private long pollStartTime;
    /**
     * Bound to the main looper so delayed polls run on the UI thread and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel any pending poll before a new loop starts
     * or when polling stops.
     */
    private final Runnable pollRunnable = () -> queryAlipayAuthStatus();

    @BindView(R.id.cl_alipay)
    public View clAlipay;

    @BindView(R.id.tv_other_auth)
    public TextView tvOtherAuth;

    @BindView(R.id.iv_alipay)
    public ImageView ivAlipay;

    @BindView(R.id.iv_next_alipay)
    public View ivNextAlipay;

    @BindView(R.id.tv_title_alipay)
    public TextView tvTitleAlipay;

    @BindView(R.id.tv_subtitle_alipay)
    public TextView tvSubtitleAlipay;

    @BindView(R.id.tv_status_alipay)
    public TextView tvStatusAlipay;

    @BindView(R.id.pb_status_alipay)
    public ProgressBar pbStatusAlipay;

    @BindView(R.id.tv_status_business)
    public TextView tvStatusBusiness;


    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_list;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    /**
     * Two independent requests; each callback refreshes only its own card, so they may complete in
     * either order.
     */
    @Override
    public void initData() {
        loadVerifyInfo();
        getNewAuthPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the business data is reloaded here; the real-name card is refreshed by onResume
        // once the auth page has loaded.
        if (requestCode == REQUEST_CODE_VERIFY) {
            // 子页面返回后刷新状态
            loadVerifyInfo();
        }
    }

    @OnClick({
            R.id.ll_back,
            R.id.cl_alipay,
            R.id.cl_business,
            R.id.tv_other_auth,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:    // 返回
                finish();
                break;
            case R.id.cl_business: {    // 营业执照认证
                Intent intent = new Intent(this, VerifyBusinessActivity.class);
                // verifyInfo is null if userAuth/all hasn't succeeded yet, and it is sent as it
                // is.
                intent.putExtra(EXTRA_VERIFY_INFO, verifyInfo);
                startActivityForResult(intent, REQUEST_CODE_VERIFY);
                break;
            }
            case R.id.cl_alipay:    // 支付宝认证
                // Same rule that sets the card's enabled state in refreshAlipayViews, checked
                // again at click time since newAuthPage or polling may have changed since.
                if (!isAlipayAuthAllowed()) {
                    break;
                }
                showRealNameNotice();
                break;
            case R.id.tv_other_auth:
                if (isAlipayAuthAllowed()) {
                    // This path hands the flow to VerifyAuth; its result comes back through
                    // onActivityResult with REQUEST_CODE_VERIFY.
                    VerifyAuth.showRealNameNotice(this, REQUEST_CODE_VERIFY);
                }
                break;
        }
    }

    private void showRealNameNotice() {
        final String content = "    本人自愿实名认证，并保证实名认证后不会将账号出租、出借、转让他人使用，若出现发送虚假、违规、诈骗等违法信息，本人自愿承担法律责任。 ";
        // Confirming the notice is the only way this path reaches requestAlipayAuth.
        DialogUtils.showConfirmDialog(this, "重要提醒", content, null, "我已知晓",
                DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                () -> requestAlipayAuth(),
                null);
    }

    private boolean isAlipayAuthAllowed() {
        // -1 stands for a page not yet loaded or one without real-name data; shouldRetry decides
        // from that status and whether a poll is running.
        int alipayStatus = newAuthPage != null && newAuthPage.getRealName() != null
                ? VerifyRules.parseStatus(newAuthPage.getRealName().getExamineStatus())
                : -1;
        return VerifyRules.shouldRetry(alipayStatus, polling);
    }

    private void startPolling() {
        // Drops any pending poll first, so a restarted loop never has two runnables queued.
        mainHandler.removeCallbacks(pollRunnable);
        polling = true;
        pollStartTime = SystemClock.elapsedRealtime();
        pbStatusAlipay.setVisibility(View.VISIBLE);
        // This text stays for the whole loop, because refreshAlipayViews skips setStatusText while
        // polling.
        tvStatusAlipay.setText("刷新状态中");
        tvStatusAlipay.setTextColor(getResources().getColor(R.color.gray_8B8B8B));
        // Both entries are disabled up front; refreshAlipayViews then reapplies the enabled state
        // through shouldRetry with polling true.
        clAlipay.setEnabled(false);
        tvOtherAuth.setEnabled(false);
        refreshAlipayViews();
        // The first query runs at once; later ones are chained from each response through
        // scheduleNextPoll.
        queryAlipayAuthStatus();
    }

    private void finishPolling() {
        stopPolling(true);
    }

    /**
     * Clearing outRegisterId makes queryAlipayAuthStatus return at once, so a runnable already
     * dequeued does nothing. With refreshStatus true the auth page is reloaded so the card shows
     * the final status; onDestroy passes false to avoid a request from a dying activity.
     */
    private void stopPolling(boolean refreshStatus) {
        mainHandler.removeCallbacks(pollRunnable);
        polling = false;
        outRegisterId = null;
        pbStatusAlipay.setVisibility(View.GONE);
        if (refreshStatus && !isFinishing()) {
            getNewAuthPage();
        }
    }

    private void scheduleNextPoll() {
        // Example: a response at 29.5 s still schedules one more query at about 31.5 s, and that
        // query's answer then ends the loop; a response at 30 s or later ends it at once.
        if (!polling || getElapsedSincePollStart() >= 30000L) {
            finishPolling();
            return;
        }
        mainHandler.postDelayed(pollRunnable, 2000L);
    }

    private void refreshAlipayViews() {
        // Before the first successful load, or when the response carried no data, both real-name
        // entries are hidden.
        if (newAuthPage == null) {
            clAlipay.setVisibility(View.GONE);
            tvOtherAuth.setVisibility(View.GONE);
            return;
        }
        // Each entry's visibility comes from the auth methods list alone, so both can show, or
        // neither.
        boolean showAlipayRealName = VerifyRules.isAlipayChannel(newAuthPage.getAuthMethods());
        boolean showOtherAuth = VerifyRules.isVolcChannel(newAuthPage.getAuthMethods());
        clAlipay.setVisibility(showAlipayRealName ? View.VISIBLE : View.GONE);
        tvOtherAuth.setVisibility(showOtherAuth ? View.VISIBLE : View.GONE);
        int alipayStatus = newAuthPage.getRealName() == null ? -1 : VerifyRules.parseStatus(newAuthPage.getRealName().getExamineStatus());
        // Statuses 0, 1 and 2 switch the card to identity-card wording and icon; any other value,
        // including -1, keeps the Alipay wording.
        boolean alreadyIdentified = alipayStatus == 0 || alipayStatus == 1 || alipayStatus == 2;
        ivAlipay.setBackgroundResource(alreadyIdentified ? R.drawable.icon_verify_identity : R.drawable.icon_verify_alipay);
        tvTitleAlipay.setText(alreadyIdentified ? "身份证信息认证" : "支付宝实名验证");
        tvSubtitleAlipay.setText(alreadyIdentified ? "识别身份证人像，安全可靠" : "通过支付宝完成实名认证");
        // While polling, the status text set by startPolling is left alone and only the spinner is
        // shown.
        if (polling) {
            pbStatusAlipay.setVisibility(View.VISIBLE);
        } else {
            pbStatusAlipay.setVisibility(View.GONE);
            VerifyImageUtils.setStatusText(this, alipayStatus, tvStatusAlipay);
        }
        boolean alipayEnabled = VerifyRules.shouldRetry(alipayStatus, polling);
        clAlipay.setEnabled(alipayEnabled);
        tvOtherAuth.setEnabled(alipayEnabled);
        // INVISIBLE rather than GONE keeps the arrow's space so the row doesn't shift; the arrow
        // is hidden for statuses 0 and 1 only.
        ivNextAlipay.setVisibility(alipayStatus == 0 || alipayStatus == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void refreshBusinessStatus() {
        // Before userAuth/all succeeds, the business status text is left as the layout set it.
        if (verifyInfo == null) {
            return;
        }
        if (verifyInfo.getBusiness() != null) {
            VerifyImageUtils.setStatusText(this, verifyInfo.getBusiness().getExamineStatus(), tvStatusBusiness);
        } else {
            // -1 is passed when there is no business record, the same value the real-name card
            // uses for missing data.
            VerifyImageUtils.setStatusText(this, -1, tvStatusBusiness);
        }
    }

    private void requestAlipayAuth() {
        // Each request here clears the cache under the same key it later passes to setRequestId.
        HttpRequest.removeCache("userAuth/createAlipayAuth");
        // This dialog is closed in every callback below; onSucceeded closes it even when the
        // activity is finishing.
        showDialog2("加载中...", false, false);
        final ResultCallback2<HttpCreateAlipayAuthResult> callback = new ResultCallback2<HttpCreateAlipayAuthResult>(this) {

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                showError(StringUtils.isEmpty(msg) ? "获取支付宝认证信息失败" : msg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpCreateAlipayAuthResult> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    openAlipayAuth(result.getData());
                    return;
                }
                // Falls back to a fixed message when the result is null or carries no message.
                String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取支付宝认证信息失败";
                showError(msg);
            }

            @Override
            public HttpCreateAlipayAuthResult convertData(String data) {
                // An empty body converts to null instead of being handed to the lenient Gson
                // parser.
                if (StringUtils.isEmpty(data)) {
                    return null;
                }
                Type type = new TypeToken<HttpCreateAlipayAuthResult>() {
                }.getType();
                return new GsonBuilder().setLenient().create().fromJson(data, type);
            }
        };
        Map<String, Object> params = createRequestParams();
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/")
                .setPath("userAuth/createAlipayAuth")
                .addParams(params)
                .post()
                .setRequestId("userAuth/createAlipayAuth")
                .setLifecycleProvider(this).build().execute(callback);
    }

    /**
     * Used by all three real-name requests; each call returns a fresh map, so
     * queryAlipayAuthStatus can add out_register_id without affecting the others.
     */
    private Map<String, Object> createRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("return_type", 1);
        return params;
    }

    private void getNewAuthPage() {
        HttpRequest.removeCache("userAuth/newAuthPage");
        final ResultCallback2<HttpNewAuthPageResult> callback = new ResultCallback2<HttpNewAuthPageResult>(this) {

            // Nothing to undo on cancel, because this request shows no progress dialog.
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                showError(StringUtils.isEmpty(msg) ? "获取实名认证信息失败" : msg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpNewAuthPageResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // Set only on success, which is what lets onResume start its own refreshes.
                    authPageLoaded = true;
                    newAuthPage = result.getData();
                    refreshAlipayViews();
                    return;
                }
                String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取实名认证信息失败";
                showError(msg);
            }

            @Override
            public HttpNewAuthPageResult convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                }
                Type type = new TypeToken<HttpNewAuthPageResult>() {
                }.getType();
                return new GsonBuilder().setLenient().create().fromJson(data, type);
            }
        };
        Map<String, Object> params = createRequestParams();
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/")
                .setPath("userAuth/newAuthPage")
                .addParams(params)
                .post()
                .setRequestId("userAuth/newAuthPage")
                .setLifecycleProvider(this).build().execute(callback);
    }

    private void openAlipayAuth(HttpCreateAlipayAuthResult data) {
        // Both values are required: the URL to launch now, the id to poll with later.
        if (data == null || TextUtils.isEmpty(data.getOutRegisterId()) || TextUtils.isEmpty(data.getUrl())) {
            showError("获取支付宝认证信息失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
        intent.setPackage(ALIPAY_PACKAGE_NAME);
        // resolveActivity is null when no activity in that package handles the URI, so the user is
        // told to install the app.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showError("请先安装支付宝");
            return;
        }
        // Stored before launch so onNewIntent can accept the return callback; reset below if the
        // launch throws.
        outRegisterId = data.getOutRegisterId();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            outRegisterId = null;
            showError("无法打开支付宝");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        Uri uri = intent == null ? null : intent.getData();
        // Polling starts only for a recognized callback URI, with a pending register id and no
        // loop already running; a repeated callback during polling is ignored.
        if (uri != null && VerifyRules.isAlipayCallback(uri.getScheme(), uri.getHost(), uri.getPath())
                && !TextUtils.isEmpty(outRegisterId) && !polling) {
            startPolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips resumes before the first load, whose request initData already made, and stays
        // quiet during polling so the card keeps its progress state.
        if (authPageLoaded && !polling) {
            getNewAuthPage();
        }
    }

    private void queryAlipayAuthStatus() {
        // Guards a runnable that fires after stopPolling.
        if (!polling || TextUtils.isEmpty(outRegisterId)) {
            return;
        }
        HttpRequest.removeCache("userAuth/queryAlipayAuth");
        final ResultCallback2<HttpQueryAlipayAuthResult> callback = new ResultCallback2<HttpQueryAlipayAuthResult>(this) {

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request doesn't end the loop early; it retries on the same 2 s schedule
                // until the 30 s window runs out.
                if (!polling || isFinishing()) {
                    return;
                }
                if (getElapsedSincePollStart() < 30000L) {
                    scheduleNextPoll();
                } else {
                    finishPolling();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpQueryAlipayAuthResult> result) {
                // Drops a response that arrives after the loop has stopped.
                if (!polling) {
                    return;
                }
                if (result != null && result.isSuccessfully()) {
                    String status = result.getData() == null ? null : result.getData().getStatus();
                    long elapsed = getElapsedSincePollStart();
                    // When isProcessingTimeout returns true the loop continues, and
                    // scheduleNextPoll still ends it past 30 s.
                    if (VerifyRules.isProcessingTimeout(status, elapsed, 30000L)) {
                        scheduleNextPoll();
                    } else if ("success".equals(status) || "failed".equals(status) || elapsed >= 30000L) {
                        finishPolling();
                    } else {
                        showError(StringUtils.isEmpty(result.getMessage()) ? "查询认证状态失败" : result.getMessage());
                        finishPolling();
                    }
                    return;
                }
                String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "查询认证状态失败";
                showError(msg);
                finishPolling();
            }

            @Override
            public HttpQueryAlipayAuthResult convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                }
                Type type = new TypeToken<HttpQueryAlipayAuthResult>() {
                }.getType();
                return new GsonBuilder().setLenient().create().fromJson(data, type);
            }
        };
        Map<String, Object> params = createRequestParams();
        params.put("out_register_id", outRegisterId);
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/")
                .setPath("userAuth/queryAlipayAuth")
                .addParams(params)
                .post()
                .setRequestId("userAuth/queryAlipayAuth")
                .setLifecycleProvider(this).build().execute(callback);
    }

    /**
     * Milliseconds since startPolling; it only means something while a loop runs.
     */
    private long getElapsedSincePollStart() {
        return SystemClock.elapsedRealtime() - pollStartTime;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending poll without a reload, then clears the cache keys of the three
        // real-name requests; userAuth/all is not cleared here.
        stopPolling(false);
        HttpRequest.removeCache("userAuth/queryAlipayAuth");
        HttpRequest.removeCache("userAuth/newAuthPage");
        HttpRequest.removeCache("userAuth/createAlipayAuth");
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
    }

    public void loadVerifyInfo() {
        HttpRequest.removeCache("userAuth/all");
        // Closed again by the cancel, failure and success callbacks below.
        showDialog2("加载中...", false, true);
        final ResultCallback2<HttpVerifyInfoResult> callback = new ResultCallback2<HttpVerifyInfoResult>(this) {

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isFinishing()) return;
                showError(msg);
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpVerifyInfoResult> result) {
                if (result != null && result.isSuccessfully()) {
                    verifyInfo = result.getData();
                    refreshBusinessStatus();
                } else {
                    String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取认证信息失败";
                    showError(msg);
                }
                dismissProgress();
            }

            @Override
            public HttpVerifyInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpVerifyInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        // Empty parameters, unlike the three real-name requests, which send return_type.
        Map<String, Object> params = new HashMap<>();
        callback.setParams(params);

        new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/")
                .setPath("userAuth/all")
                .addParams(params)
                .post()
                .setRequestId("userAuth/all")
                .setLifecycleProvider(this).build().execute(callback);
    }

}
