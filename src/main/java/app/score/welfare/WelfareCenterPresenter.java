/*
 * Drives a welfare screen made of two lists, several header texts and a score-exchange dialog,
 * filling them from a set of mobile API endpoints. initLists sets up a four-column SMS reward
 * grid, whose taps complete tasks through "welfare/taskCompleted", and a task list whose taps open
 * web or native screens. It also makes pull-to-refresh reload the task list and the usage summary.
 * onResume triggers those two loads plus a silent load of score points, which are cached in
 * scorePoints for showExchangeDialog. Shared state is the captured refreshLayout, which initLists
 * must assign before exchangeGift succeeds, and a one-shot autoReceived flag that limits
 * auto-claiming to once per presenter.
 */
package app.score.welfare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.GetSmsAdapter;
import com.renrobex.station.adapter.NewTaskAdapter;
import com.renrobex.station.bean.entity.GetSmsBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.ScorePointList;
import com.renrobex.station.bean.entity.TaskListBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.mine.ui.SharedAccountActivity;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.dialog.ExchangeScoreDialog;
import app.dialog.SmsRewardDialog;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.ui.list.OrderListView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class WelfareCenterPresenter extends BasePresenter<OrderListView, LifecycleProvider> {

    /**
     * Grid adapter filled by loadWelfareUsage; its child-click listener is also invoked directly
     * for the auto-claim.
     */
    private GetSmsAdapter smsAdapter;
    private NewTaskAdapter taskAdapter;

    /**
     * Captured in initLists and used by exchangeGift to trigger a reload after a successful
     * exchange.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Holds the default text until the first usage response replaces it with the server's
     * next-step text.
     */
    private String accumulatedText = "累计使用30天";

    /**
     * Set once the auto_receive_sms extra has been acted on, so later usage reloads do not claim
     * again.
     */
    private boolean autoReceived = false;

    /**
     * Null until score/shop succeeds; showExchangeDialog uses null as the signal to fetch first.
     */
    private ScorePointList scorePoints;

    public WelfareCenterPresenter(OrderListView iView, LifecycleProvider iModel) {
        super(iView, iModel);
    }

    /**
     * Only ends the header animation when a pull is actually in progress, so calls after
     * code-started loads do nothing.
     */
    private void stopRefreshing() {
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        }

    }

    /**
     * Lazy path: with no cached points it fetches them with isShowLoading true, and that success
     * calls back into this method to open the dialog.
     */
    public void showExchangeDialog() {
        if (scorePoints == null) {
            loadScorePoints(true);
            return;
        }
        ExchangeScoreDialog dialog = new ExchangeScoreDialog(getView().getActivity(), scorePoints);
        dialog.setListener(new ExchangeScoreDialog.OnExchangeListener() {
            @Override
            public void onGiftSelected(String gid) {
                exchangeGift(gid);
            }
        });
        dialog.show();
    }

    /**
     * Sends the chosen gift id to score/signExchange; the dialog's selection listener calls this.
     */
    public void exchangeGift(String gid) {
        HttpRequest.removeCache("score/signExchange");

        getView().showDialog2("兑换中", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String result) {
                return result;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 关闭加载框，刷新列表
                getView().dismissProgress();

                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully()) {
                    // The server message is preferred; a null result or blank message falls back
                    // to a fixed failure text.
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "兑换失败" : result.getMessage());
                    return;
                }

                // autoRefresh fires the OnRefreshListener set in initLists, which reloads the task
                // list and usage summary; scorePoints is not reloaded here.
                refreshLayout.autoRefresh();
                getView().showError(StringUtils.isEmpty(result.getMessage()) ? "兑换成功" : result.getMessage());
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();

                if (StringUtils.isEmpty(errMsg))
                    getView().showError("获取失败");
                else
                    getView().showError(errMsg);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();
            }
        };


        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("score/signExchange")
                .addParams(params)
                .post()
                .setRequestId("score/signExchange")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * isShowLoading both shows the progress dialog and, on success, opens the exchange dialog;
     * onResume passes false to fill the cache silently.
     */
    public void loadScorePoints(boolean isShowLoading) {
        HttpRequest.removeCache("score/shop");

        if (isShowLoading) {
            getView().showDialog2("获取积分中", false, false);
        }

        ResultCallback2<ScorePointList> callback = new ResultCallback2<ScorePointList>(getView().getActivity()) {
            @Override
            public ScorePointList convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, ScorePointList.class);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<ScorePointList> result) {
                // 关闭加载框
                getView().dismissProgress();

                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    return;
                }

                // Caches the points for later dialog openings so showExchangeDialog skips the
                // network next time.
                scorePoints = result.getData();

                if (isShowLoading) {
                    if (scorePoints != null) {
                        // scorePoints was just set from a non-null payload, so this call opens the
                        // dialog instead of requesting again.
                        showExchangeDialog();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                // 停止刷新
                stopRefreshing();

                // 关闭加载框
                getView().dismissProgress();

                if (StringUtils.isEmpty(errMsg))
                    getView().showError("获取失败");
                else
                    getView().showError(errMsg);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();
            }
        };


        Map<String, Object> params = new HashMap<>();
        // The same is_new_welfare flag is sent to each welfare endpoint here except signExchange.
        params.put("is_new_welfare", 1);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("score/shop")
                .addParams(params)
                .post()
                .setRequestId("score/shop")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Must run before the loads deliver data, because it creates both adapters and captures
     * refreshLayout.
     */
    public void initLists() {
        smsAdapter = new GetSmsAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getView().getActivity(), 4);

        getView().getOrderRecyclerView().setLayoutManager(layoutManager);
        getView().getOrderRecyclerView().setAdapter(smsAdapter);

        smsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against stale positions, e.g. a click arriving after setNewData shrank
                // the list.
                if (position < 0 || adapter.getData().size() <= position) {
                    return;
                }

                GetSmsBean.ActivityInfoDTO.ListDTO item = (GetSmsBean.ActivityInfoDTO.ListDTO) adapter.getData().get(position);

                // Any child tap on a reward cell reports that task as completed.
                completeTask(item);
            }
        });

        taskAdapter = new NewTaskAdapter();

        LinearLayoutManager taskLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getDetailRecyclerView().setLayoutManager(taskLayoutManager);
        getView().getDetailRecyclerView().setAdapter(taskAdapter);

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || adapter.getData().size() <= position) {
                    return;
                }

                TaskListBean.ListDTO item = (TaskListBean.ListDTO) adapter.getData().get(position);

                // Routing depends on jumpType: "2" opens WebUrlActivity, "1" opens a native screen
                // for two task types.
                String taskType = item.getTaskType();

                String url = item.getJumpUrl();
                Integer callApi = item.getCallApi();

                Integer status = item.getStatus();

                Intent intent = new Intent();

                if ("2".equals(item.getJumpType())) {  // 跳转H5
                    intent = new Intent(getView().getActivity(), WebUrlActivity.class);
                    // Known tutorial task types get a fixed title and page; other tasks fall back
                    // to their own jumpUrl when it starts with "http".
                    if ("rkTutorial".equals(taskType)) {
                        intent.putExtra("title", "查看入库教程");
                        intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=1");
                    } else if ("dxfsTutorial".equals(taskType)) {
                        intent.putExtra("title", "查看短信发送");
                        intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=5");
                    } else if ("wxtzTutorial".equals(taskType)) {
                        intent.putExtra("title", "查看微信通知");
                        intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=4");
                    } else if ("dsglTutorial".equals(taskType)) {
                        intent.putExtra("title", "查看代收管理");
                        intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=3");
                        // Only this tutorial passes the extra isDsGl flag.
                        intent.putExtra("isDsGl", true);
                    } else if ("dyjTutorial".equals(taskType)) {
                        intent.putExtra("title", "查看打印机");
                        intent.putExtra("url", "https://station.example/Public/vues/video-station/detial.html?id=13");
                    } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                    }
                } else if ("1".equals(item.getJumpType())) { //跳转页面
                    if ("addKFWx".equals(taskType)) {
                        intent = new Intent(getView().getActivity(), CustomerServiceActivity.class);
                    } else if ("addSubAccount".equals(taskType)) {
                        intent = new Intent(getView().getActivity(), SharedAccountActivity.class);
                    }
                }
                // Extras are added before the component check, so they are also put on an Intent
                // that is then dropped.
                intent.putExtra("taskId", item.getTaskId());
                // Example: status 0 with callApi 1 gives true; status 1, or callApi null or 0,
                // gives false.
                intent.putExtra("isLoadNet", status != 1 && callApi != null && callApi == 1);
                // A plain Intent has no component, which covers other jumpType values and "1"
                // tasks other than addKFWx and addSubAccount; those taps do nothing.
                if (intent.getComponent() == null) {
                    return;
                }
                getView().getActivity().startActivity(intent);

            }
        });

        refreshLayout = getView().getRefreshLayout();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads tasks and usage but not score points.
                loadTaskList();
                loadWelfareUsage();
            }
        });
    }

    /**
     * Reloads the task list on each call; onResume and pull-to-refresh both call it.
     */
    public void loadTaskList() {

        HttpRequest.removeCache("welfare/taskList");

        ResultCallback2<TaskListBean> callBack = new ResultCallback2<TaskListBean>(getView().getActivity()) {

            @Override
            public TaskListBean convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<TaskListBean>() {
                    }.getType();
                    return gson.fromJson(body, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<TaskListBean> result) {
                // 关闭加载框，停止刷新
                getView().dismissProgress();

                // Ends any pull animation even when the result is unsuccessful.
                stopRefreshing();
                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully()) {
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    return;
                }

                // Only a non-empty list replaces the rows; an empty or missing list keeps the old
                // rows and shows a no-data message.
                if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                    List<TaskListBean.ListDTO> taskListBeanList = result.getData().getList();

                    taskAdapter.setNewData(taskListBeanList);
                } else {
                    //无数据
                    getView().showError("暂无数据");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                // 停止刷新
                stopRefreshing();

                // 关闭加载框
                getView().dismissProgress();

                if (StringUtils.isEmpty(errMsg))
                    getView().showError("获取失败");
                else
                    getView().showError(errMsg);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();
            }
        };

        Map<String, Object> params2 = new HashMap<>();
        // type 1 is sent together with the new-welfare flag.
        params2.put("type", 1);
        params2.put("is_new_welfare", 1);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("welfare/taskList")
                .addParams(params2)
                .post()
                .setRequestId("welfare/taskList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callBack);

    }

    /**
     * Fills the reward grid, the header texts and the stored SMS amount from welfare/useWelfare;
     * completeTask also calls it after a claim.
     */
    public void loadWelfareUsage() {
        HttpRequest.removeCache("welfare/useWelfare");

        ResultCallback2<GetSmsBean> callBack = new ResultCallback2<GetSmsBean>(getView().getActivity()) {

            @Override
            public GetSmsBean convertData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(body, GetSmsBean.class);
                }
                return null;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceeded(HttpResult<GetSmsBean> result) {
                // 关闭加载框
                getView().dismissProgress();

                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    return;
                }

                GetSmsBean data = result.getData();

                GetSmsBean.ActivityInfoDTO info = data.getActivityInfo();

                // Without activity info nothing on screen is updated and the SMS amount is not
                // saved.
                if (info == null) {
                    return;
                }

                if (info.getList() != null && !info.getList().isEmpty()) {
                    List<GetSmsBean.ActivityInfoDTO.ListDTO> list = info.getList();
                    smsAdapter.setNewData(list);

                    boolean auto_received = false;

                    // The auto-claim is checked only on a load where the grid has rows, and only
                    // until it first fires.
                    if (!autoReceived) {  // 是否自动领取
                        //获取intent传回来的数据
                        Intent intent = getView().getActivity().getIntent();
                        // Read from the hosting activity's launch intent, so reloads of the same
                        // screen see the same extra; autoReceived stops a repeat.
                        auto_received = intent.getBooleanExtra("auto_receive_sms", false);

                        if (auto_received) {
                            autoReceived = true;
                            if (getView() != null && getView().getActivity() != null) {
                                // Deferred by 100 ms through the decor view so it runs after this
                                // callback and the setNewData above.
                                getView().getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (smsAdapter != null) {
                                            // Simulates a tap on position 0, which sends the first
                                            // reward item to completeTask; passing a null view
                                            // works because that listener only uses the adapter
                                            // and position.
                                            smsAdapter.getOnItemChildClickListener().onItemChildClick(smsAdapter, null, 0);
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                }

                // The same amount is both stored locally and shown in the station text.
                String sms_amount = info.getSms_amount();

                saveSmsAmount(sms_amount);

                getView().getPriceText().setText(info.getTotalText());

                accumulatedText = info.getNextText();

                getView().getStationText().setText(sms_amount);

                // Appending an empty string turns the value into a String, so setText shows it as
                // text.
                getView().getTimeText().setText(info.getPictureNum() + "");

                getView().getTitleText().setText(info.getScore() + "");

                getView().getCountText().setText(accumulatedText);

                String dayCount = info.getDay();

                // "已使用 " is 4 characters and " 天" is 2, so each span covers its whole piece; only
                // the day count gets the second color. Example: day "15" renders as "已使用 15 天"
                // with "15" highlighted.
                SpannableString span1 = new SpannableString("已使用 ");
                span1.setSpan(new ForegroundColorSpan(Color.parseColor("#692E11")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString span2 = new SpannableString(dayCount);
                span2.setSpan(new ForegroundColorSpan(Color.parseColor("#F83D43")), 0, dayCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString span3 = new SpannableString(" 天");
                span3.setSpan(new ForegroundColorSpan(Color.parseColor("#692E11")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                spanBuilder.append(span1);
                spanBuilder.append(span2);
                spanBuilder.append(span3);

                getView().getStatusText().setText(spanBuilder);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                // 关闭加载框
                getView().dismissProgress();

                if (StringUtils.isEmpty(errMsg))
                    getView().showError("获取失败");
                else
                    getView().showError(errMsg);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("is_new_welfare", 1);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("welfare/useWelfare")
                .addParams(params)
                .post()
                .setRequestId("welfare/useWelfare")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callBack);

    }


    /**
     * Posts the item's task id to welfare/taskCompleted; reached from a grid tap or the
     * auto-claim.
     */
    public void completeTask(GetSmsBean.ActivityInfoDTO.ListDTO item) {

        String task_id = item.getTaskId();

        HttpRequest.removeCache("welfare/taskCompleted");

        ResultCallback2<String> callBack = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public String convertData(String body) {
                return body;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 关闭加载框
                getView().dismissProgress();

                // 判断返回的数据正常
                if (result == null || !result.isSuccessfully()) {
                    // An unsuccessful result opens SmsRewardDialog for the same item instead of
                    // showing an error text.
                    new SmsRewardDialog(getView().getActivity(), item).show();
                    return;
                }

                if (result.getData() != null) {

                    try {
                        // The raw data string is parsed for its "reward" field to build the toast;
                        // a parse error is only printed and the reload below still runs.
                        JsonFieldReader reader = new JsonFieldReader(result.getData());
                        String reward = reader.getString("reward");
                        getView().showToast("任务完成，积分加" + reward, Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Reloads the usage summary so counts and the grid reflect the completed task.
                loadWelfareUsage();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                // 关闭加载框
                getView().dismissProgress();

                if (StringUtils.isEmpty(errMsg))
                    getView().showError("任务完成失败");
                else
                    getView().showError(errMsg);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null) {
                    return;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 关闭加载框
                getView().dismissProgress();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("task_id", task_id);
        params.put("is_new_welfare", 1);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://station.example/api/mobile/")
                .setPath("welfare/taskCompleted")
                .addParams(params)
                .post()
                .setRequestId("welfare/taskCompleted")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callBack);

    }

    /**
     * Writes the amount into the first stored UserInfoLitepal row and updates it asynchronously by
     * its base id; the completion callback ignores the row count.
     */
    public void saveSmsAmount(String smsAmount) {
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        userInfo.sms_amount = smsAmount;
        userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTaskList();
        loadWelfareUsage();
        loadScorePoints(false);
    }
}
