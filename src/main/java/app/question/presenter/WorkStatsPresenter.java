/*
 * Drives a work statistics page: it seeds default range settings in the local SettingLitepal row,
 * wires pull-to-refresh to the v2 count request, and, when a token is present, checks whether a
 * sign-for prompt should be shown. Each count request stores the parsed HttpWorkResult in
 * workResult, or null on cancel, failure or a payload without info. showStatCounts then pushes
 * seven values to the view, all zero when nothing is stored. fetchInterceptConfig runs separately
 * and saves its result to MmkvStore.
 */
package app.question.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.App;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpWorkResult;
import com.renrobex.station.bean.entity.SignNumBean;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;
import com.renrobex.station.ui.dialog.SignForDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.view.contract.FragmentPageView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.util.DateUtils;
import app.util.MmkvStore;
import app.util.StringUtils;
import app.express.ticket.ExpressTicketList;

import org.litepal.LitePal;

public class WorkStatsPresenter extends BasePresenter<FragmentPageView, LifecycleProvider> {

    /**
     * Last count payload; null means the view shows zeros. Written by both count callbacks and
     * cleared in onDestroy.
     */
    private HttpWorkResult workResult;
    /**
     * Retries left for fetchInterceptConfig; it starts at 1 and is only decremented, so over the
     * presenter's life one failed request is retried once and later failures are not retried.
     */
    private int retryCount = 1;
    /**
     * Settings row; initPage fills in defaults and fetchStageCountV2 reloads it before each
     * request.
     */
    private SettingLitepal settings;

    private void stopRefreshingIfRunning() {
        // Ends the refresh only while a pull is in progress, so fetches started elsewhere leave an
        // idle layout alone.
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    public WorkStatsPresenter(FragmentPageView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Asks the server whether a sign-for prompt is due and, if so, calls showSignDialog.
     */
    public void checkSignPush() {
        // Progress dialog that each callback branch closes with dismissProgress, except cancel and
        // failure once the screen is gone.
        getView().showDialog2("加载中...", false, false);
        // Drops any cached reply for this request id so the check reflects the server's current
        // state.
        HttpRequest.removeCache("signfor/isPush");
        ResultCallback2<SignNumBean> callback = new ResultCallback2<SignNumBean>(getView().getContext()) {
            @Override
            public SignNumBean convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, SignNumBean.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onRequestCancelled() {
                // UI is touched only while the fragment's activity exists and is not finishing.
                if (getView() != null && getView().getFragment() != null && getView().getFragment().getActivity() != null && !getView().getFragment().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getFragment() != null && getView().getFragment().getActivity() != null && !getView().getFragment().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignNumBean> result) {
                getView().dismissProgress();
                // A null or unsuccessful result is an error; the server's message replaces the
                // default text when present.
                if (result == null || !result.isSuccessfully()) {
                    String msg = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) msg = result.getMessage();
                    getView().showError(msg);
                } else {
                    // Only a positive isPush opens the sign dialog; zero, negative or missing data
                    // end silently.
                    if (result.getData() != null && result.getData().getIsPush() > 0) {
                        showSignDialog();
                    }
                }
            }
        };

        // No body parameters; the request id equals the cache key removed above.
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://courier-station.example/api/mobile/").setPath("signfor/isPush").addParams(params).post().setRequestId("signfor/isPush").setLifecycleProvider(getTarget()).build().execute(callback);


    }

    public void initPage() {
        // Loads the first stored settings row, creating one and saving it in the background when
        // none exists.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            settings.saveAsync();
        }

        // Both timeout bounds at -1, or both at 0 below, count as unset and become 1 to 3; a
        // single unset bound, such as start 0 with end 5, is kept.
        if (settings.getTimeout_start() == -1 && settings.getTimeout_end() == -1) {
            settings.setTimeout_start(1);
            settings.setTimeout_end(3);
            settings.saveOrUpdate("timeout_start = ? & timeout_end = ?", settings.getTimeout_start() + "", settings.getTimeout_end() + "");
        }
        if (settings.getTimeout_start() == 0 && settings.getTimeout_end() == 0) {
            settings.setTimeout_start(1);
            settings.setTimeout_end(3);
            settings.saveOrUpdate("timeout_start = ? & timeout_end = ?", settings.getTimeout_start() + "", settings.getTimeout_end() + "");
        }

        // The reminder range and send method are reset together only when all three are -1, or all
        // three are 0 below, giving range 1 to 3 and send method 0.
        if (settings.getRequires_start() == -1 && settings.getRequires_end() == -1 && settings.getSend_method() == -1) {
            settings.setRequires_start(1);
            settings.setRequires_end(3);
            settings.setSend_method(0);
            settings.saveOrUpdate("requires_start = ? & requires_end = ?&send_method=?", settings.getRequires_start() + "", settings.getRequires_end() + "", settings.getSend_method() + "");
        }

        if (settings.getRequires_start() == 0 && settings.getRequires_end() == 0 && settings.getSend_method() == 0) {
            settings.setRequires_start(1);
            settings.setRequires_end(3);
            settings.setSend_method(0);
            settings.saveOrUpdate("requires_start = ? & requires_end = ?&send_method=?", settings.getRequires_start() + "", settings.getRequires_end() + "", settings.getSend_method() + "");
        }

        // 设置下拉刷新事件监听
        getView().getRefreshLayout().setOnRefreshListener(
            new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Pull-to-refresh runs the v2 count request, which sends these ranges, not
                    // fetchStageCount.
                    fetchStageCountV2();
                }
            }
        );

        // Skipped when there is no token, so no sign check request is sent before login.
        if (!TextUtils.isEmpty(App.token())) {
            // 调用签收检查逻辑
            checkSignPush();
        }

    }

    public void showSignDialog() {
        // The dialog appears only when AppSettings reports an account change; otherwise this does
        // nothing.
        if (AppSettings.isAccountChanged()) {
            SignForDialog signForDialog = new SignForDialog(getView().getContext());
            signForDialog.setOnClickListener(new SignForDialog.OnSignForListener() {
                @Override
                public void onConfirm() {
                    // Both buttons record today's date with setSignFor1; confirm also opens
                    // SignRecordActivity.
                    AppSettings.setSignFor1(DateUtils.todayDateString());
                    final Intent Intent = new Intent();
                    Intent.setClass(getView().getContext(), SignRecordActivity.class);
                    getView().getContext().startActivity(Intent);
                }

                @Override
                public void onCancel() {
                    AppSettings.setSignFor1(DateUtils.todayDateString());
                }

            });
            // showIfNotShowing keeps repeated checks from stacking a second dialog.
            signForDialog.showIfNotShowing();
        }

    }

    /**
     * Only clears the cached v1 count reply; it starts no request and leaves the v2 cache alone.
     */
    @Override
    public void onRefresh() {
        // 需要先删除原网络数据
        HttpRequest.removeCache("stage/count");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the info reference as well as the payload so nothing from the last reply outlives
        // the page.
        if (workResult != null) {
            workResult.info = null;
            workResult = null;
        }
    }

    public void fetchInterceptConfig() {
        // 需要先删除原网络数据
        HttpRequest.removeCache("open/intercept");
        // Failures are retried silently through retryCount and cancellation is ignored, so this
        // request shows no UI.
        ResultCallback2<ExpressTicketList> callback = new ResultCallback2<ExpressTicketList>(getView().getContext()) {
            @Override
            public ExpressTicketList convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create().fromJson(json, ExpressTicketList.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String message) {
                // Example: the first failure sees 1, drops it to 0 and calls this method again; a
                // second failure sees 0 and stops.
                if (retryCount > 0) {
                    retryCount--;
                    fetchInterceptConfig();
                }

            }

            @Override
            public void onSucceeded(HttpResult<ExpressTicketList> result) {
                // Stored only when the payload has a non-null ticket list; otherwise nothing is
                // stored.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getTickets() != null) {
                    MmkvStore.getInstance().setInterceptConfig(result.getData());
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://courier-station.example/api/mobile/").setPath("open/intercept").addParams(params).post().setRequestId("open/intercept").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Count request with no body parameters; its result handling matches fetchStageCountV2,
     * differing only in path and the absent ranges.
     */
    public void fetchStageCount() {
        // 需要先删除原网络数据
        HttpRequest.removeCache("stage/count");
        ResultCallback2<HttpWorkResult> callback = new ResultCallback2<HttpWorkResult>(getView().getFragment().getActivity()) {
            @Override
            public HttpWorkResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // An anonymous TypeToken supplies the target type for Gson.
                    Type ticketType = new TypeToken<HttpWorkResult>() {

                    }.getType();

                    return new GsonBuilder().setLenient().create().fromJson(json, ticketType);
                } else {
                    return null;
                }
            }

            @Override
            public void onRequestCancelled() {
                // Cancel and failure both clear workResult and redraw zeros, but only while the
                // page is alive.
                if (getView() == null || getView().getFragment() == null ||
                    getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing())
                    return;
                stopRefreshingIfRunning();
                workResult = null;
                showStatCounts();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getFragment() == null ||
                    getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing())
                    return;
                stopRefreshingIfRunning();
                message = StringUtils.isEmpty(message) ? "获取失败" : message;
                getView().showError(message);
                workResult = null;
                showStatCounts();
            }

            @Override
            public void onSucceeded(HttpResult<HttpWorkResult> result) {
                stopRefreshingIfRunning();
                // Stops the refresh first; a failed result shows an error and zeros, and a success
                // without info shows zeros with no message.
                if (result == null || !result.isSuccessfully()) {
                    String msg = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) msg = result.getMessage();
                    getView().showError(msg);
                    workResult = null;
                } else {
                    if (result.getData() == null || result.getData().info == null) {
                        workResult = null;
                    } else {
                        workResult = result.getData();
                    }
                }
                showStatCounts();
            }
        };

        new HttpRequest.Builder().setUrl("https://courier-station.example/api/mobile/").setPath("stage/count").post().setRequestId("stage/count").setLifecycleProvider(getTarget()).build().execute(callback);
    }


    /**
     * Count request that also sends the two day ranges from the settings.
     */
    public void fetchStageCountV2() {
        // Rereads settings from the database on every call so changed ranges take effect; each
        // range is sent as start-end, so start 1 and end 3 give "1-3".
        settings = LitePal.findFirst(SettingLitepal.class);
        int long_timeout_end = settings.getTimeout_end();
        int long_timeout_start = settings.getTimeout_start();
        String longtimestring = long_timeout_start + "-" + long_timeout_end;

        // The reminder range comes from the requires_* fields and is sent under the cuitimestring
        // key.
        int cui_timeout_start = settings.getRequires_start();
        int cui_timeout_end = settings.getRequires_end();
        String cuitimestring = cui_timeout_start + "-" + cui_timeout_end;

        HttpRequest.removeCache("stage/count_v2");
        ResultCallback2<HttpWorkResult> callback = new ResultCallback2<HttpWorkResult>(getView().getFragment().getActivity()) {
            @Override
            public HttpWorkResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type ticketType = new TypeToken<HttpWorkResult>() {

                    }.getType();

                    return new GsonBuilder().setLenient().create().fromJson(json, ticketType);
                } else {
                    return null;
                }
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getFragment() == null ||
                    getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing())
                    return;
                stopRefreshingIfRunning();
                workResult = null;
                showStatCounts();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getFragment() == null ||
                    getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing())
                    return;
                stopRefreshingIfRunning();
                message = StringUtils.isEmpty(message) ? "获取失败" : message;
                getView().showError(message);
                workResult = null;
                showStatCounts();
            }

            @Override
            public void onSucceeded(HttpResult<HttpWorkResult> result) {
                // Same outcome rules as fetchStageCount: any failure or missing info leaves
                // workResult null before the redraw.
                stopRefreshingIfRunning();
                if (result == null || !result.isSuccessfully()) {
                    String msg = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) msg = result.getMessage();
                    getView().showError(msg);
                    workResult = null;
                } else {
                    if (result.getData() == null || result.getData().info == null) {
                        workResult = null;
                    } else {
                        workResult = result.getData();
                    }
                }
                showStatCounts();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("longtimestring", longtimestring);
        params.put("cuitimestring", cuitimestring);
        new HttpRequest.Builder().setUrl("https://courier-station.example/api/mobile/").setPath("stage/count_v2").addParams(params).post().setRequestId("stage/count_v2").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Writes seven slots in fixed order: 0 saveTotal, 1 pullTotal, 2 allTotal, 3 nosendTotal, 4
     * cuiTimeTotal, 5 fail_num, 6 longTimeTotal; the same indices get 0 when there is no data.
     */
    private void showStatCounts() {
        if (workResult == null || workResult.info == null) {
            getView().updateProgress(0, 0);
            getView().updateProgress(1, 0);
            getView().updateProgress(2, 0);
            getView().updateProgress(3, 0);
            getView().updateProgress(4, 0);
            getView().updateProgress(5, 0);
            getView().updateProgress(6, 0);
        } else {
            getView().updateProgress(0, workResult.info.saveTotal);
            getView().updateProgress(1, workResult.info.pullTotal);
            getView().updateProgress(2, workResult.info.allTotal);
            getView().updateProgress(3, workResult.info.nosendTotal);
            getView().updateProgress(4, workResult.info.cuiTimeTotal);
            getView().updateProgress(5, workResult.info.fail_num);
            getView().updateProgress(6, workResult.info.longTimeTotal);
        }
    }
}
