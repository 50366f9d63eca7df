/*
 * Runs a points sign-in screen. Opening it fires five requests: sign, sign-status check, rotation
 * ticker, shop list, and the monthly sign calendar, which sign() chains after its own reply. Each
 * request first clears its own id with HttpRequest.removeCache. Most callbacks call finishRefresh
 * only once hasCache reports the rotation, sign, monSign and chkSign ids, so the loading UI ends
 * when that set is complete. Shared fields carry results between steps: sign() sets multiple and
 * checkSign() sets signStatus, which the tv_obtain click reads. scorePoints' list backs the
 * exchange adapter, and confirming an item calls exchangePoints.
 */
package com.renrobex.station.ui.found.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ExchangePointAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.BdqBean;
import com.renrobex.station.bean.entity.HttpModSignResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.ScorePointList;
import com.renrobex.station.bean.entity.ScoreRotationList;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.view.SignDate;
import com.renrobex.station.view.TextSwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.PermissionChecker;
import app.util.StringUtils;
import app.event.TaggedValue;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the adapter's child-click listener so that taps on a view inside a shop row, such as
 * the exchange button, arrive in onItemChildClick.
 */
public class PointsSignInActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.ts_view)
    public TextSwitchView tsView;
    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.tv_Exchange_history)
    public TextView tvExchangeHistory;
    @BindView(R.id.tv_current_score)
    public TextView tvCurrentScore;
    @BindView(R.id.tv_sign_points)
    public TextView tvSignPoints;
    @BindView(R.id.tv_sign_multiple)
    public TextView tvSignMultiple;
    @BindView(R.id.rv_pointRecord)
    public RecyclerView rvPointRecord;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_obtain)
    public TextView tvObtain;
    @BindView(R.id.ll_check_sign)
    public LinearLayout llCheckSign;

    /**
     * First AppInfoLitepal row, read once in initView; its getSing_num value drives the
     * signed-points label in both sign() and checkSign().
     */
    private AppInfoLitepal appInfo;
    /**
     * Its list is the same instance given to exchangeAdapter, so loadShopList clears and refills
     * it in place and then notifies the adapter. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ScorePointList scorePoints;
    /**
     * Holds the entries from the last rotation response; it is cleared and refilled on each
     * successful loadRotation.
     */
    private ArrayList<ScoreRotationList.ScoreRotation> rotationList;
    private ExchangePointAdapter exchangeAdapter;
    /**
     * Set from getNums() by sign(). It is always used as multiple + 1, both in the multiplier
     * label and in the BdqBean sent on the obtain click. For example, nums 2 gives 3, so "三" is
     * shown and 3 is sent.
     */
    private int multiple;
    private int reserved;
    /**
     * Filled from getIs_sign() by checkSign(). It stays 0 until that reply arrives. Value 0
     * selects the "未获得" label and enables the analytics event on the obtain click, and value 1
     * selects "已获得".
     */
    private int signStatus;
    @BindView(R.id.sign_date)
    public SignDate signDate;

    /**
     * Asks the server for today's sign state and the score change. It sets the obtain label and
     * the signed-points label, and it ends the loading UI by itself without waiting on the other
     * requests.
     */
    private void checkSign() {
        HttpRequest.removeCache("score/chkSign");
        ResultCallback2<HttpModSignResult> checkSignCallback = new ResultCallback2<HttpModSignResult>(this) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // An empty server message falls back to a fixed sign-failure text.
                if (StringUtils.isEmpty(errorMessage)) {
                    showError("签到失败");
                } else {
                    showError(errorMessage);
                }
                finishRefresh(false);
            }

            @Override
            public void onSucceeded(HttpResult<HttpModSignResult> result) {
                // A null result, an unsuccessful result or missing data are all handled as
                // failure. The server message is shown when present.
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    finishRefresh(false);
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "签到失败" : result.getMessage());
                    return;
                }
                signStatus = result.getData().getIs_sign();
                int score = result.getData().getScore_change_now();
                // The displayed points are the score change multiplied by the app-info sign
                // number. For example, 5 × 2 = 10 gives "已签到 +10积分". This overwrites the text
                // sign() sets, whichever reply lands last.
                int points = score * appInfo.getSing_num();

                // Any other status value leaves the obtain label as it was.
                if (signStatus == 0) {
                    tvObtain.setText("未获得 >>");
                } else if (signStatus == 1) {
                    tvObtain.setText("已获得 >>");
                }
                tvSignPoints.setText("已签到 +" + points + "积分");
                finishRefresh(true);
            }

            @Override
            public HttpModSignResult convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                } else {
                    // Lenient Gson accepts loosely formatted JSON. An empty body returns null
                    // without parsing.
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpModSignResult.class);
                }
            }
        };

        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        // The request id equals the path, which is the same key cleared by removeCache above and
        // tested by the hasCache gates in the other callbacks.
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/chkSign")
                .post()
                .setRequestId("score/chkSign")
                .setLifecycleProvider(this)
                .build()
                .execute(checkSignCallback);
    }

    /**
     * Handles back, the exchange-history link, and the obtain link, which either launches the bdq
     * package or opens a download page.
     */
    @OnClick({R.id.rl_back, R.id.tv_Exchange_history, R.id.tv_obtain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_Exchange_history:
                startActivity(new Intent(this, ScoreRecordActivity.class));
                break;
            case R.id.tv_obtain:
                // Without a stored settings row there is no uid to send, so the click does
                // nothing.
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting == null) return;
                // If the package is installed, the code launches it with a JSON extra. Otherwise
                // it opens the download URL through ACTION_VIEW, which lets the system pick a
                // handler.
                if (PermissionChecker.isAppInstalled(this, bdqPackage)) {
                    PackageManager packageManager = getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(bdqPackage);
                    // The first argument 3 matches the "type" value logged in the analytics event
                    // below.
                    BdqBean bdqBean = new BdqBean(3, setting.getUid(), multiple + 1);
                    Gson gson = new Gson();
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity. In that case nothing starts, but the payload is still logged.
                    if (intent != null) {
                        intent.putExtra("bdq", gson.toJson(bdqBean));
                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // activity's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    com.orhanobut.logger.Logger.t("bdq").json(gson.toJson(bdqBean));
                    // The event is sent only while signStatus is 0, meaning the reward has not yet
                    // been obtained.
                    if (signStatus == 0) {
                        HashMap<String, String> umengEvent = new HashMap<>();
                        umengEvent.put("type", "3");
                        umengEvent.put("uid", setting.getUid());
                        umengEvent.put("multiple", String.valueOf(multiple + 1));
                        MobclickAgent.onEvent(this, "jump_bdq_sign", umengEvent);
                    }
                } else {
                    Intent data = new Intent();
                    data.setAction(Intent.ACTION_VIEW);
                    data.setData(Uri.parse("http://download.example/biz/download"));
                    startActivity(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Android requires requestWindowFeature to be called before content is added to the window, so
     * this window setup must run before the layout is inflated. It also keeps the screen on and
     * makes the status bar translucent.
     */
    @Override
    public int getLayoutId() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_points_sign_in;
    }

    /**
     * Sets up the list and its placeholder data first, then shows a loading dialog and fires the
     * initial requests, then installs the pull-to-refresh listener.
     */
    @Override
    public void initView() {
        appInfo = LitePal.findFirst(AppInfoLitepal.class);
        rotationList = new ArrayList<>();
        // canScrollVertically returns false, so the RecyclerView never scrolls by itself and
        // vertical drags are left to its parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPointRecord.setLayoutManager(layoutManager);
        // Score starts at 0 and stays there until loadShopList or sign() supplies a real value.
        scorePoints = new ScorePointList();
        scorePoints.setScore(0);
        tvCurrentScore.setText(Html.fromHtml("您当前积分<font color=\"#617ff4\">" + scorePoints.getScore() + "</font>，可兑换一下礼品"));
        scorePoints.setList(new ArrayList<>());
        // The adapter wraps scorePoints' list directly, which is what lets later in-place updates
        // show up after notifyDataSetChanged.
        exchangeAdapter = new ExchangePointAdapter(scorePoints.getList());
        rvPointRecord.setAdapter(exchangeAdapter);
        exchangeAdapter.setOnItemChildClickListener(this);

        // The dialog is closed through finishRefresh, which calls dismissProgress when no
        // pull-to-refresh is running.
        showDialog2("加载中...", false, true);
        // These four requests run concurrently. sign() adds loadMonthSign when it completes, so
        // the initial load covers all five endpoints.
        sign();
        checkSign();
        loadRotation();
        loadShopList();

        // A pull reloads only rotation, monSign and shop. sign and chkSign are not re-requested,
        // so the refresh gate relies on their ids still being cached from the first load.
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRotation();
                loadMonthSign();
                loadShopList();
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    /**
     * Reacts only to the exchange button. The tapped item is passed to the dialog as its data and
     * handed back in onConfirm.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.adapter_list_point_list_tv_exchange) {
            ScorePointList.ScorePoint scorePoint = exchangeAdapter.getItem(position);
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.showPlainMessage("积分兑换", "是否用" + scorePoint.getScore() + "积分兑换" + scorePoint.getTitle() + "?", "取消", "确定", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    // The instanceof test also rejects null, so a dialog that returns no data
                    // triggers no exchange.
                    if (data != null && data instanceof ScorePointList.ScorePoint) {
                        ScorePointList.ScorePoint scorePoint1 = (ScorePointList.ScorePoint) data;
                        exchangePoints(scorePoint1.getGid(), scorePoint1.getScore());
                    }
                }
            }, null, scorePoint);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads the shop list on every resume, for example on returning from ScoreRecordActivity, so
     * the score and item list reflect changes made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadShopList();
    }

    /**
     * Posts the goods id to redeem an item. On success it deducts the cost from the displayed
     * score locally and broadcasts a TaggedValue with tag 1 on the default EventBus.
     */
    public void exchangePoints(String gid, final int score) {
        HttpRequest.removeCache("score/signExchange");
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // A cancelled exchange still ends any running refresh or dialog.
                finishRefresh(false);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                finishRefresh(false);
                if (StringUtils.isEmpty(errorMessage)) {
                    showError("兑换失败");
                } else {
                    showError(errorMessage);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result == null || !result.isSuccessfully()) {
                    finishRefresh(false);
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "兑换失败" : result.getMessage());
                } else {
                    finishRefresh(true);
                    // The success text is shown through showError as well, with a fixed fallback
                    // when the server message is empty.
                    showError(StringUtils.isEmpty(result.getMessage()) ? "兑换成功" : result.getMessage());
                    // Deducts only when the score is strictly greater than the cost. For example,
                    // 100 − 30 = 70 is shown, but with a score of exactly 30 and a cost of 30 the
                    // label stays at 30.
                    if (PointsSignInActivity.this.scorePoints.getScore() > score) {
                        PointsSignInActivity.this.scorePoints.setScore(PointsSignInActivity.this.scorePoints.getScore() - score);
                        PointsSignInActivity.this.tvCurrentScore.setText(Html.fromHtml("您当前积分<font color=\"#617ff4\">" + PointsSignInActivity.this.scorePoints.getScore() + "</font>，可兑换一下礼品"));
                    }
                    EventBus.getDefault().post(new TaggedValue(1, null));
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        // Only gid goes to the server. The score argument is used solely for the local deduction
        // above.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);

        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/signExchange")
                .addParams(params)
                .post()
                .setRequestId("score/signExchange")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallback);
    }

    /**
     * Ends the pull-to-refresh if it is running, otherwise dismisses the progress dialog.
     */
    public void finishRefresh(boolean success) {
        // The state is Refreshing only while a pull gesture is in progress. Loads started from
        // initView or onResume rely on the progress-dialog branch instead.
        if (srlRefresh != null) {
            if (srlRefresh.getState() != RefreshState.Refreshing) {
                dismissProgress();
            } else {
                srlRefresh.finishRefresh(success);
            }
        } else {
            dismissProgress();
        }
    }

    /**
     * Fetches the exchangeable items and the current score, with is_new_welfare set to 1. On
     * success it refreshes the list and score label, and it persists the score to the first
     * UserInfoLitepal row asynchronously.
     */
    public void loadShopList() {
        HttpRequest.removeCache("score/shop");
        ResultCallback2<ScorePointList> pointListCallback = new ResultCallback2<ScorePointList>(this) {
            @Override
            public void onRequestCancelled() {
                // The shop id is not part of this gate, so the shop reply ends the loading UI only
                // if the other four ids are already cached.
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ScorePointList> result) {
                // Any missing piece, including a null list, skips the update. The gate below still
                // runs, so the loading UI can still end.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getList() != null) {
                    PointsSignInActivity.this.scorePoints.setScore(result.getData().getScore());
                    PointsSignInActivity.this.tvCurrentScore.setText(Html.fromHtml("您当前积分<font color=\"#617ff4\">" + PointsSignInActivity.this.scorePoints.getScore() + "</font>，可兑换一下礼品"));
                    // Cleared and refilled rather than replaced, so the adapter keeps its
                    // reference to the same list.
                    PointsSignInActivity.this.scorePoints.getList().clear();
                    if (result.getData().getList() != null) {
                        PointsSignInActivity.this.scorePoints.getList().addAll(result.getData().getList());
                    }
                    PointsSignInActivity.this.exchangeAdapter.notifyDataSetChanged();
                    // The save runs in the background, and its callback ignores the affected row
                    // count.
                    UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    userInfo.score = "" + result.getData().getScore();
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {

                        }
                    });
                }
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScorePointList convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                } else {
                    return new GsonBuilder().setLenient().create().fromJson(data, ScorePointList.class);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_new_welfare", 1);
        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/shop")
                .addParams(params)
                .post()
                .setRequestId("score/shop")
                .setLifecycleProvider(this)
                .build()
                .execute(pointListCallback);
    }

    /**
     * Loads recent redemption records and turns each one into a line for the scrolling text view.
     */
    public void loadRotation() {
        HttpRequest.removeCache("score/rotation");
        ResultCallback2<ScoreRotationList> rotationCallback = new ResultCallback2<ScoreRotationList>(this) {
            @Override
            public void onRequestCancelled() {
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ScoreRotationList> result) {
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getList() != null) {
                    PointsSignInActivity.this.rotationList.clear();
                    List<ScoreRotationList.ScoreRotation> list = result.getData().getList();
                    PointsSignInActivity.this.rotationList.addAll(list);

                    // The array has one slot per record. For example, 3 records give 3 slots.
                    String[] resource = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        ScoreRotationList.ScoreRotation scoreRotation = list.get(i);
                        String score = scoreRotation.getChange_score();
                        String price = scoreRotation.getPrice();

                        // If both fields are non-empty, the price line below overwrites the score
                        // line. A record with neither field leaves its slot null.
                        if (!StringUtils.isEmpty(score)) {
                            resource[i] = scoreRotation.getUsername() + " 用户使用" + scoreRotation.getChange_score() + "积分" + scoreRotation.getRecord();
                        }
                        if (!StringUtils.isEmpty(price)) {
                            resource[i] = scoreRotation.getUsername() + " 用户使用" + scoreRotation.getPrice() + "元" + scoreRotation.getName();
                        }
                    }
                    PointsSignInActivity.this.tsView.setResources(resource);
                    // Each line stays visible for 1500 milliseconds before switching.
                    PointsSignInActivity.this.tsView.setTextStillTime(1500L);
                }
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScoreRotationList convertData(String responseBody) {
                if (StringUtils.isEmpty(responseBody)) {
                    return null;
                } else {
                    return new GsonBuilder().setLenient().create().fromJson(responseBody, ScoreRotationList.class);
                }
            }
        };
        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/rotation")
                .post()
                .setRequestId("score/rotation")
                .setLifecycleProvider(this)
                .build()
                .execute(rotationCallback);
    }

    /**
     * Performs today's sign-in. It updates the multiplier label and the score, then chains
     * loadMonthSign, whether the request fails or succeeds.
     */
    private void sign() {
        HttpRequest.removeCache("score/sign");
        ResultCallback2<HttpModSignResult> signCallback = new ResultCallback2<HttpModSignResult>(this) {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (StringUtils.isEmpty(errorMessage)) {
                    showError("签到失败");
                } else {
                    showError(errorMessage);
                }
                finishRefresh(false);
                // The calendar is loaded even after a failed sign-in, so the signed days still
                // appear.
                loadMonthSign();
            }

            @Override
            public void onSucceeded(HttpResult<HttpModSignResult> result) {
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    // An unsuccessful reply can still carry data, for example when the server
                    // rejects the sign-in but reports nums. In that case multiple is taken from
                    // it.
                    if (result != null && result.getData() != null) {
                        PointsSignInActivity.this.multiple = result.getData().getNums();
                    }
                    // With no data, multiple keeps its earlier value. On first load that is 0, so
                    // 0 + 1 gives the default "双".
                    tvSignMultiple.setText("恭喜您获得" + toChineseNumeral(multiple + 1) + "倍签到机会");
                } else {
                    // The score from the sign reply is written to the stored user row and shown at
                    // once, ahead of the shop-list reply.
                    int score = result.getData().getScore();
                    UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    userInfo.score = "" + score;
                    tvCurrentScore.setText(Html.fromHtml("您当前积分<font color=\"#617ff4\">" + userInfo.score + "</font>，可兑换一下礼品"));
                    PointsSignInActivity.this.multiple = result.getData().getNums();
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {

                        }
                    });
                    tvSignMultiple.setText("恭喜您获得" + toChineseNumeral(multiple + 1) + "倍签到机会");
                }

                // Shows the raw sign number without the multiplication that checkSign() applies.
                // Whichever reply arrives last sets the final text.
                tvSignPoints.setText("已签到 +" + appInfo.getSing_num() + "积分");
                // Chaining here makes the calendar request start only after the sign request has
                // finished.
                loadMonthSign();
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }
            }

            @Override
            public HttpModSignResult convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                } else {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpModSignResult.class);
                }
            }

            @Override
            public void onRequestCancelled() {
            }
        };

        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/sign")
                .post()
                .setRequestId("score/sign")
                .setLifecycleProvider(this)
                .build()
                .execute(signCallback);
    }

    /**
     * Loads this month's sign records and marks those days on the SignDate view.
     */
    private void loadMonthSign() {
        HttpRequest.removeCache("score/monSign");
        ResultCallback2<HttpModSignResult> resultCallback = new ResultCallback2<HttpModSignResult>(this) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failure here only shows a message. It neither ends the refresh nor re-runs the
                // gate.
                if (StringUtils.isEmpty(errorMessage)) {
                    showError("签到失败");
                } else {
                    showError(errorMessage);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpModSignResult> result) {
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    // An unsuccessful reply closes the progress dialog directly rather than
                    // through finishRefresh, so an active pull-to-refresh is not ended by this
                    // branch.
                    dismissProgress();
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "签到失败" : result.getMessage());
                } else {
                    List<HttpModSignResult.ListBean> list = result.getData().getList();
                    // Hands the server's day list straight to SignDate.markSigned.
                    signDate.markSigned(list);
                }
                if (HttpRequest.hasCache("score/rotation") && HttpRequest.hasCache("score/sign") && HttpRequest.hasCache("score/monSign") && HttpRequest.hasCache("score/chkSign")) {
                    finishRefresh(true);
                }

            }

            @Override
            public HttpModSignResult convertData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                } else {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpModSignResult.class);
                }
            }
        };
        HttpRequest.Builder httpRequest = new HttpRequest.Builder();
        httpRequest.setUrl("https://service.example/api/mobile/")
                .setPath("score/monSign")
                .post()
                .setRequestId("score/monSign")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallback);
    }

    /**
     * Maps 3 through 10 to a single numeral, and every other value, including 1, 2 and 11, returns
     * the default. For example, multiple 0 gives 1, which shows "双", and multiple 4 gives 5, which
     * shows "五".
     */
    public String toChineseNumeral(int number) {
        String numeral = "双";
        switch (number) {
            case 3:
                numeral = "三";
                break;
            case 4:
                numeral = "四";
                break;
            case 5:
                numeral = "五";
                break;
            case 6:
                numeral = "六";
                break;
            case 7:
                numeral = "七";
                break;
            case 8:
                numeral = "八";
                break;
            case 9:
                numeral = "九";
                break;
            case 10:
                numeral = "十";
                break;
        }
        return numeral;
    }

    /**
     * The package checked with PermissionChecker.isAppInstalled and launched by the tv_obtain
     * click. It is set at construction, so it is ready before any click.
     */
    private String bdqPackage = "com.biandanquan.bdq";

}
