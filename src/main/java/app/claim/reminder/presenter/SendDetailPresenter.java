/*
 * Loads and shows the detail of one sent notification. loadIntentExtras reads yid, create_time and
 * type from the launching intent, and finishes the activity if there is no yid. setType stores a
 * type and calls fetchSendInfo, which posts those three values to stage/getSendInfo, parses the
 * JSON reply into sendDetail and then calls showSendDetail. showSendDetail fills numbered text
 * views 1 to 8 and shows or hides the container. loadIntentExtras must run before setType so the
 * request parameters are filled, and showFetchFailedDialog offers a retry through fetchSendInfo or
 * closes the screen.
 */
package app.claim.reminder.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendRecordResult;
import com.renrobex.station.bean.entity.HttpStockDetailResult;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import app.ui.sign.view.LinearTextView;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.DateUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SendDetailPresenter extends BasePresenter<LinearTextView, LifecycleProvider> {

    /**
     * Both come from intent extras, are sent as request parameters and are cleared in onDestroy.
     */
    private String yid, createTime;
    /**
     * Defaults to 1 when the intent has no type extra; setType overwrites it before each fetch.
     */
    private int type;
    /**
     * Holds the last fetched detail; it is set to null after any failed or empty response, which
     * makes showSendDetail hide the container.
     */
    private HttpSendRecordResult.SendDetail sendDetail;

    public SendDetailPresenter(LinearTextView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Drops any cached response for this request path before posting; each callback branch that
     * runs with a live activity closes the progress dialog opened below.
     */
    private void fetchSendInfo() {
        HttpRequest.removeCache("stage/getSendInfo");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpStockDetailResult> callback = new ResultCallback2<HttpStockDetailResult>(getView().getBaseActivity()) {
            @Override
            public HttpStockDetailResult convertData(String json) {
                // An empty body returns null without calling Gson; the lenient Gson accepts
                // loosely formed JSON.
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, HttpStockDetailResult.class);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                // The response can arrive after the activity has gone or started finishing, so UI
                // calls are skipped in that case.
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String hint) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    // Uses the generic failure text when the server gives no hint.
                    if (StringUtils.isEmpty(hint)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(hint);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockDetailResult> result) {
                getView().dismissProgress();
                String error = "获取失败";
                // A successful result with info stores it; a successful result without data or
                // info, or an unsuccessful or null result, shows the server message or the generic
                // text and clears sendDetail. Either way showSendDetail runs, so the container's
                // visibility always follows the outcome.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {
                        sendDetail = result.getData().getInfo();
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? error : result.getMessage());
                        sendDetail = null;
                    }
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? error : result.getMessage());
                    sendDetail = null;
                }
                showSendDetail();
            }
        };
        // The same map goes to the callback and to the request builder; the request id matches the
        // path that was removed from the cache above.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", yid);
        params.put("create_time", createTime);
        params.put("type", type);
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/").setPath("stage/getSendInfo").setParams(params).post()
                .setRequestId("stage/getSendInfo").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Maps send-state codes 1 to 4 to their own color resources; 0 and any unknown code give
     * black. Example: state 3 gives R.color.tuijianchuku.
     */
    private int getStateColor(Context context, int status) {
        switch (status) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void onRefresh() {
        // Clears the whole HttpRequest cache, not only this screen's path.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        // Drops the per-screen state before the base class tears down.
        yid = null;
        createTime = null;
        sendDetail = null;
        super.onDestroy();
    }

    /**
     * Confirm re-runs fetchSendInfo with the current yid, createTime and type; cancel finishes the
     * activity.
     */
    public void showFetchFailedDialog() {
        new MessageDialog(getView().getBaseActivity()).showPlainMessage("提示", "获取失败，是否重新获取?", "取消", "获取", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                fetchSendInfo();
            }
        }, new MessageDialog.CancelListener() {
            @Override
            public void onCancel() {
                getView().getBaseActivity().finish();
            }
        }, null);
    }

    /** 得到通知单信息 */
    public void loadIntentExtras() {
        // Without a yid extra no request can be built, so the activity is finished instead. View 1
        // first shows the intent's mobile until a fetched detail with a non-empty mobile replaces
        // it.
        Intent intent = getView().getBaseActivity().getIntent();
        if (intent != null && intent.hasExtra("yid")) {
            yid = intent.getStringExtra("yid");
            createTime = intent.getStringExtra("create_time");
            type = intent.getIntExtra("type", 1);

            getView().getTextView(0).setText("通知详情");
            String mobile = intent.getStringExtra("mobile");
            getView().getTextView(1).setText(mobile);
        } else {
            getView().getBaseActivity().finish();
        }
    }

    /**
     * Triggers the network load; call it only after loadIntentExtras so yid and createTime are
     * set.
     */
    public void setType(int type) {
        this.type = type;
        fetchSendInfo();
    }

    /**
     * Index mapping: 1 mobile, 2 send number, 3 create time, 4 ticket number, 5 first content
     * entry, 6 state, 7 fail message, 8 wx message.
     */
    public void showSendDetail() {
        if (sendDetail != null) {
            if (!StringUtils.isEmpty(sendDetail.getMobile()))
                getView().getTextView(1).setText(sendDetail.getMobile());

            if (StringUtils.isEmpty(sendDetail.getSend_no())) {
                getView().getTextView(2).setText("无");
            } else {
                getView().getTextView(2).setText(sendDetail.getSend_no());
            }

            // A create time of zero or less leaves view 3 unchanged.
            if (sendDetail.getCreate_time() > 0L) {
                getView().getTextView(3).setText(DateUtils.formatSecondsMinute(sendDetail.getCreate_time()));
            }

            if (StringUtils.isEmpty(sendDetail.getTicket_no())) {
                getView().getTextView(4).setText("无");
            } else {
                getView().getTextView(4).setText(sendDetail.getTicket_no());
            }

            // Only the first content entry is shown; a null or empty list clears the view.
            if (sendDetail.getContent() != null && sendDetail.getContent().size() > 0) {
                getView().getTextView(5).setText(sendDetail.getContent().get(0).getContent());
            } else {
                getView().getTextView(5).setText("");
            }

            // A hang-up reason takes priority over the state label, but the background color
            // always comes from send_state.
            if (StringUtils.isEmpty(sendDetail.getHungupreason())) {
                getView().getTextView(6).setText(getStateText(sendDetail.getSend_state()));
            } else {
                getView().getTextView(6).setText(sendDetail.getHungupreason());
            }
            getView().getTextView(6).setBackgroundColor(getStateColor(getView().getBaseActivity(), sendDetail.getSend_state()));

            // Views 7 and 8 are set to GONE when empty. The non-empty branch sets their text and shows them.
            if (StringUtils.isEmpty(sendDetail.getFailMessage())) {
                getView().getTextView(7).setVisibility(View.GONE);
            } else {
                getView().getTextView(7).setText(sendDetail.getFailMessage());
                getView().getTextView(7).setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(sendDetail.getWxMessage())) {
                getView().getTextView(8).setVisibility(View.GONE);
            } else {
                getView().getTextView(8).setText(sendDetail.getWxMessage());
                getView().getTextView(8).setVisibility(View.VISIBLE);
            }
            getView().getContainer().setVisibility(View.VISIBLE);
        } else {
            getView().getContainer().setVisibility(View.GONE);
        }
    }

    /**
     * Labels for codes 1 to 4; 0 and any other code get the default label.
     */
    private String getStateText(int status) {
        switch (status) {
            case 1:
                return "已发送";
            case 2:
                return "发送成功";
            case 3:
                return "发送失败";
            case 4:
                return "已回复";
            default:
                return "全部";
        }
    }
}
