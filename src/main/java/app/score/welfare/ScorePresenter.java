/*
 * Drives a points and welfare screen: it fetches the weekly sign-in status, the task list and the
 * points shop by POST, and binds each result into the RecordListView. It also handles signing in,
 * completing a task and exchanging points for a gift. Every request first clears the cache entry
 * that has its own request id, and most responses are parsed with a lenient Gson. initTaskList
 * must run before the loads, because it creates the adapter that loadTaskList fills and stores the
 * refresh layout that exchangeScore uses. Each resume and each pull-to-refresh reloads the
 * sign-in, task and shop data, and the last shop response is kept so the exchange dialog can open
 * without another fetch.
 */
package app.score.welfare;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CommonTaskAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.ScorePointList;
import com.renrobex.station.bean.entity.SignBean;
import com.renrobex.station.bean.entity.SignListBean;
import com.renrobex.station.bean.entity.TaskListBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.found.ui.NewTaskActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.dialog.ExchangeScoreDialog;
import app.dialog.SignSuccessDialog;
import app.http.HttpRequest;
import app.http.json.JsonFieldReader;
import app.net.callback.ResultCallback2;
import app.ui.list.RecordListView;
import app.util.PermissionChecker;
import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Each request is tied to getTarget() as its lifecycle provider, and most failure and cancel
 * callbacks touch the view only while the activity exists and is not finishing.
 */
public class ScorePresenter extends BasePresenter<RecordListView, LifecycleProvider> {
    /**
     * Created and given its click handler in initTaskList, then set on the RecyclerView each time
     * the task list loads successfully; it is null until initTaskList runs.
     */
    private CommonTaskAdapter taskAdapter;

    /**
     * Assigned only in initTaskList, so an exchange that succeeds before that call has no layout
     * to auto-refresh.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * The last successful points-shop response. It stays null until loadScoreShop succeeds, and
     * showExchangeDialog fetches it on demand while it is null.
     */
    private ScorePointList scorePoints;
    public ScorePresenter(RecordListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Fills the header counters, the sign button and up to seven day slots from one sign-in
     * response, and writes the score and SMS amount to the local database.
     */
    private void bindSignInfo(SignListBean.SignInfoDTO signInfo) {
        String days = signInfo.getDays();
        String tip1 = "已连续签到";
        //已连续签到 1 天
        SpannableString textSpan = new SpannableString(tip1 + " ");
        // The span covers only the label, so the trailing space stays unstyled. With days "3" the
        // finished text reads "已连续签到 3 天", and only the 3 takes the second color.
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#692E11")), 0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString daysSpan = new SpannableString(days);
        daysSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F83D43")), 0, days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String tip2 = " 天";
        SpannableString textSpan2 = new SpannableString(tip2);
        textSpan2.setSpan(new ForegroundColorSpan(Color.parseColor("#692E11")), 0, tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannableStringBuild有一系列的append()方法，继承于Appendable接口
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The three parts must be appended in this order, because each span is attached to its own
        // piece and the builder keeps those spans as it appends.
        builder.append(textSpan);
        builder.append(daysSpan);
        builder.append(textSpan2);
        getView().getCountText().setText(builder);

        // The views get their values by position, not by name: the time text shows the picture
        // count, the summary shows the score, and the name text shows the SMS amount.
        getView().getTimeText().setText(signInfo.getPictureNumValue());
        getView().getSummaryText().setText(signInfo.getScore());
        getView().getNameText().setText(signInfo.getSms_amount());

        // Persists the same score and SMS amount locally, so other screens that read
        // UserInfoLitepal see the values fetched here.
        saveUserScore(signInfo.getScore(), signInfo.getSms_amount());

        // isSigned 0 means today is not signed yet, so the button reads "今日签到" and stays
        // clickable; any other value disables it and swaps to the signed background.
        getView().getHeaderText().setText(signInfo.getIsSigned() == 0 ? "今日签到" : "已签到");
        getView().getHeaderText().setEnabled(signInfo.getIsSigned() == 0);
        getView().getHeaderText().setBackgroundResource(signInfo.getIsSigned() == 0 ? R.drawable.btn_sign : R.drawable.btn_sign_success);
        List<SignListBean.SignInfoDTO.ListDTO> lists = signInfo.getList();
        if (lists != null && lists.size() > 0) {
            for (int index = 0; index < lists.size(); index++) {
                // Only indexes 0 to 6 are bound, so at most seven days show; the loop still walks
                // any extra entries but leaves them unbound.
                if (index <= 6) {
                    SignListBean.SignInfoDTO.ListDTO listDTO = lists.get(index);
                    // A plain day shows its score with a plus sign, so score "5" becomes "+5". A
                    // day with isDouble set shows the streak reward label instead.
                    getView().getDetailTexts().get(index).setText(listDTO.getIsDouble() == 0 ? String.format("+%s", listDTO.getScore()) : "连签奖");
                    getView().getTagTexts().get(index).setText(listDTO.getSignDate());
                    //判断是否已签过到
                    if (listDTO.getIsSigned() == 1) {
                        //选中线
                        getView().getImageViews().get(index).setBackgroundResource(R.drawable.pb_yellow);
                        //选中块
                        getView().getItemLayouts().get(index).setBackgroundResource(listDTO.getIsDouble() == 0 ? R.drawable.coin_select : R.drawable.gift_select);
                    } else {
                        //未选中线
                        getView().getImageViews().get(index).setBackgroundResource(R.drawable.pb_gray);
                        //未选中块
                        getView().getItemLayouts().get(index).setBackgroundResource(listDTO.getIsDouble() == 0 ? R.drawable.coin_unselect : R.drawable.gift_unselect);
                        //未选中要把上一个的下块还原
                        int lastIndex = index - 1;
                        if (lastIndex >= 0) {
                            getView().getImageViews().get(lastIndex).setBackgroundResource(R.drawable.pb_gray);
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取签到信息
     */
    public void loadWeekSignList(boolean isShowDialog) {
        // Removing the cached entry makes the request fetch fresh data from the server instead of
        // returning a stored response.
        HttpRequest.removeCache("score/weekSignList");
        // The progress dialog is shown only when no pull-to-refresh is in progress, so the screen
        // never shows both a dialog and the refresh header at the same time.
        if (isShowDialog && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, true);
        }
        ResultCallback2<SignListBean> callback = new ResultCallback2<SignListBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // The refresh header is closed on failure as well as on success; otherwise a
                    // failed pull-to-refresh would leave it spinning.
                    stopRefreshIfRefreshing();
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignListBean> result) {
                getView().dismissProgress();
                stopRefreshIfRefreshing();
                // A response counts as usable only when it is non-null, marked successful and
                // carries data. Otherwise the server message is shown, or "获取失败" when that message
                // is empty.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    SignListBean listBean = result.getData();
                    SignListBean.SignInfoDTO signInfo = listBean.getSignInfo();
                    bindSignInfo(signInfo);

                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public SignListBean convertData(String json) {
                // An empty body yields null data, which then takes the error branch in
                // onSucceeded.
                if (!StringUtils.isEmpty(json)) {
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    TypeToken<SignListBean> tt = new TypeToken<SignListBean>() {};
                    return g.fromJson(json, tt.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // is_new_welfare is sent as 1 with this request, and also with the task-list, points-shop
        // and task-completion requests.
        params.put("is_new_welfare", 1);
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("score/weekSignList")
                .addParams(params)
                .post()
                .setRequestId("score/weekSignList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    /**
     * Closes the pull-to-refresh header only while it is in the Refreshing state; the argument to
     * finishRefresh is a delay in milliseconds.
     */
    private void stopRefreshIfRefreshing() {
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * Sets up the task list adapter, its click routing and the pull-to-refresh listener. It must
     * run before loadTaskList succeeds and before any exchange succeeds.
     */
    public void initTaskList() {
        taskAdapter = new CommonTaskAdapter();
        // A click on a child view of an item is routed by the task's type. The jump type and URL
        // are used only when no known type matches.
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TaskListBean.ListDTO listDTO = (TaskListBean.ListDTO) adapter.getData().get(position);
            String taskType = listDTO.getTaskType();
            String taskId = listDTO.getTaskId();
            Integer callApi = listDTO.getCallApi();
            String token = App.token();
            String jumpUrl = listDTO.getJumpUrl();
            String jumpType = listDTO.getJumpType();

            // This intent already holds the task id and the isLoadNet flag. Some branches reuse
            // it, and others replace it with a new intent that lacks those extras.
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            // A missing callApi counts as 0, so the server value decides both this flag and the
            // yzStore path below.
            intent.putExtra("isLoadNet", callApi != null && callApi == 1);
            // New-user tasks open their own screen, which receives the task id and the isLoadNet
            // flag.
            if ("newUserTask".equals(taskType)) {
                intent.setClass(getView().getActivity(), NewTaskActivity.class);
                getView().getActivity().startActivity(intent);
            } else if ("yzStore".equals(taskType)) {
                // When callApi is 1, the server records the completion first, and completeTask
                // opens the mini program afterwards; otherwise the mini program is opened
                // directly.
                if (callApi != null && callApi == 1) {
                    completeTask(taskId, true);
                } else {
                    // The WeChat SDK request is sent only when the WeChat app is installed;
                    // otherwise an error message is shown instead.
                    if (PermissionChecker.isAppInstalled(getView().getActivity(), "com.tencent.mm")) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getView().getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        getView().showError("微信未安装");
                    }
                }
            } else if ("followAccount".equals(taskType)) {
                intent.setClass(getView().getActivity(), FastUrlActivity.class);
                intent.putExtra("is_full_screen", true);
                // The follow-account page gets the session token appended as a query parameter and
                // opens full screen.
                intent.putExtra("url", "https://activity.example/Public/activity/violet.html?token=" + token);
                getView().getActivity().startActivity(intent);
            } else if ("openBdh".equals(taskType)) {
                // A fresh intent replaces the shared one, so this page receives only the URL and
                // type 3, without the task id or the isLoadNet flag.
                intent = new Intent(getView().getActivity(), FastUrlActivity.class);
                intent.putExtra("url", "https://app.example/h5newhd/");
                intent.putExtra("type", 3);
                getView().getActivity().startActivity(intent);
            } else if ("2".equals(jumpType) && !TextUtils.isEmpty(jumpUrl)) {
                // Only URLs starting with "http" are opened. Other non-empty URLs match this
                // branch but do nothing, so they never reach the "开发中...." message.
                if (jumpUrl.startsWith("http")) {
                    intent = new Intent(getView().getActivity(), FastUrlActivity.class);
                    intent.putExtra("url", jumpUrl);
                    intent.putExtra("is_full_screen", true);
                    intent.putExtra("show_clear_back", true);
                    getView().getActivity().startActivity(intent);
                }
            } else {
                getView().showError("开发中....");
            }
        });
        //指定列表的显示的方式
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        refreshLayout = getView().getRefreshLayout();
        // A pull-to-refresh reloads the sign-in data, the task list and the points shop together;
        // each of their callbacks closes the refresh header through stopRefreshIfRefreshing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadWeekSignList(true);
                loadTaskList();
                loadScoreShop(false);
            }
        });
    }

    /**
     * 今日签到
     */
    public void signToday() {
        // Signs in for today. The request sends no parameters, and a successful response updates
        // the header before the full sign-in data is reloaded.
        HttpRequest.removeCache("score/signNew");
        ResultCallback2<SignBean> callback = new ResultCallback2<SignBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignBean> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    SignBean signBean = result.getData();
                    String score = signBean.getScore();
                    String scoreChange = signBean.getScoreChange();

                    // The score and button state change at once from the sign-in response, before
                    // the reload below replaces them with the full weekly data.
                    getView().getSummaryText().setText(score);
                    getView().getHeaderText().setText("已签到");
                    getView().getHeaderText().setBackgroundResource(R.drawable.btn_sign_success);

                    // The dialog shows scoreChange, the amount this sign-in added, while the
                    // summary text above shows the new total score.
                    new SignSuccessDialog(getView().getActivity(), scoreChange).show();
                    // Reloading the sign-in data refreshes the streak and the day slots; reloading
                    // the shop refreshes the cached data the exchange dialog uses.
                    loadWeekSignList(true);
                    loadScoreShop(false);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public SignBean convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    TypeToken<SignBean> tt = new TypeToken<SignBean>() {};
                    return g.fromJson(json, tt.getType());
                }
                return null;
            }
        };
        HashMap<String, Object> param = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("score/signNew")
                .addParams(param)
                .post()
                .setRequestId("score/signNew")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 完成积分任务
     */
    public void completeTask(String taskId, boolean isGotoWx) {
        // Reports a task as done. When isGotoWx is true and the server accepts it, the WeChat mini
        // program is opened afterwards.
        HttpRequest.removeCache("welfare/taskCompleted");
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("任务完成失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                // Success here needs only a successful result; the reward toast appears only when
                // data is present and contains a readable reward.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        try {
                            // The data is the raw response text, because convertData returns it
                            // unchanged. A JSONException is only logged, so the toast is skipped
                            // but the steps after it still run.
                            JsonFieldReader reader = new JsonFieldReader(result.getData());
                            String reward = reader.getString("reward");
                            getView().showToast("任务完成，短信+" + reward + "条", Gravity.CENTER);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The mini program opens only after the server has accepted the completion,
                    // and only when the caller asked for it.
                    if (isGotoWx && PermissionChecker.isAppInstalled(getView().getActivity(), "com.tencent.mm")) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getView().getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        getView().showError("微信未安装");
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("任务完成失败");
                    }
                }
            }

            @Override
            public String convertData(String json) {
                // The body is passed through unparsed, so onSucceeded reads the reward field from
                // the text itself.
                return json;
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("task_id", taskId);
        param.put("is_new_welfare", 1);
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("welfare/taskCompleted")
                .addParams(param)
                .post()
                .setRequestId("welfare/taskCompleted")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Updates the first stored UserInfoLitepal row with the new score and SMS amount; the update
     * runs in the background, and its row count is ignored.
     */
    public void saveUserScore(String score, String sms_amount) {
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        userInfoLitepal.score = score;
        userInfoLitepal.sms_amount = sms_amount;
        // The update targets the row by its base id, so only the row loaded just above is changed.
        userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadScoreShop(false);
        loadWeekSignList(true);
        loadTaskList();
    }


    /**
     * 积分任务
     */
    public void loadTaskList() {
        // Loads the list of points tasks. The request sends type 3 together with the
        // is_new_welfare flag.
        HttpRequest.removeCache("welfare/taskList");
        ResultCallback2<TaskListBean> callback = new ResultCallback2<TaskListBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefreshIfRefreshing();
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<TaskListBean> result) {
                getView().dismissProgress();
                stopRefreshIfRefreshing();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    TaskListBean listBean = result.getData();
                    List<TaskListBean.ListDTO> lists = listBean.getList();
                    // The adapter is attached again on every successful load, then its data is
                    // replaced as a whole, so any earlier list is discarded.
                    getView().getRecyclerView().setAdapter(taskAdapter);
                    taskAdapter.setNewData(lists);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public TaskListBean convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    TypeToken<TaskListBean> tt = new TypeToken<TaskListBean>() {};
                    return g.fromJson(json, tt.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("is_new_welfare", 1);
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("welfare/taskList")
                .addParams(params)
                .post()
                .setRequestId("welfare/taskList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 获取积分商品
     */
    public void loadScoreShop(boolean isDialog) {
        // Fetches the points shop into scorePoints. When isDialog is true, it shows a progress
        // dialog and then opens the exchange dialog once the data arrives.
        HttpRequest.removeCache("score/shop");
        if (isDialog) {
            getView().showDialog2("获取积分中", false, false);
        }
        ResultCallback2<ScorePointList> callback = new ResultCallback2<ScorePointList>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefreshIfRefreshing();
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<ScorePointList> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    ScorePointList listBean = result.getData();
                    // The cached value is replaced only on success, so a failed reload keeps the
                    // previous shop data in place.
                    scorePoints = listBean;
                    // This is the on-demand path from showExchangeDialog; because scorePoints is
                    // non-null by now, that call opens the dialog instead of fetching again.
                    if (isDialog) {
                        if (scorePoints != null) {
                            showExchangeDialog();
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public ScorePointList convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    GsonBuilder gb = new GsonBuilder();
                    Gson g = gb.setLenient().create();
                    // Parses straight into ScorePointList.class; a TypeToken is not needed here
                    // because the target type has no type parameters.
                    return g.fromJson(json, ScorePointList.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_new_welfare", 1);
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("score/shop")
                .addParams(params)
                .post()
                .setRequestId("score/shop")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 积分兑换
     */
    public void showExchangeDialog() {
        // With no cached shop data, this fetches it and returns; loadScoreShop(true) calls back
        // here after a successful fetch, so the dialog opens only once data exists.
        if (scorePoints == null) {
            loadScoreShop(true);
            return;
        }
        ExchangeScoreDialog dialog = new ExchangeScoreDialog(getView().getActivity(), scorePoints);
        // Choosing a gift in the dialog sends that gift's id on to exchangeScore.
        dialog.setListener(new ExchangeScoreDialog.OnExchangeListener() {
            @Override
            public void onGiftSelected(String gid) {
                exchangeScore(gid);
            }
        });
        dialog.show();
    }

    /**
     * 积分兑换
     */
    public void exchangeScore(String gid) {
        // Exchanges points for the chosen gift, showing a progress dialog until the server
        // replies.
        HttpRequest.removeCache("score/signExchange");
        getView().showDialog2("兑换中", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // autoRefresh fires the pull-to-refresh listener set in initTaskList, which
                    // reloads the sign-in, task and shop data.
                    refreshLayout.autoRefresh();
                    // The success text goes through showError too; the server message is used when
                    // present, and "兑换成功" when it is empty.
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "兑换成功" : result.getMessage());
                    loadWeekSignList(true);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("兑换失败");
                    }
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        HashMap<String, Object> param = new HashMap<>();
        // gid is the only parameter here; unlike the other requests, the exchange request does not
        // send is_new_welfare.
        param.put("gid", gid);
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("score/signExchange")
                .addParams(param)
                .post()
                .setRequestId("score/signExchange")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }
}
