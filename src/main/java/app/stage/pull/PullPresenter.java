/*
 * Drives a screen that takes a recipient's stored parcels out together. loadStages reads the
 * selected parcel and its sibling list from the view, fills the labels and a RecyclerView, and in
 * camera mode opens the camera right away. Row buttons lead to changePull or removePull, which
 * post to the server and then patch the matching list entries by yid before refreshing only those
 * rows. Photos go through two requests: uploadImage fetches an upload config for pendingYid, then
 * uploadToOss posts the file as multipart and rewrites the stored url. Leaving goes through
 * syncPullSwitch and finishWithResult, which returns the selected parcel plus every type 2 entry
 * as JSON.
 */
package app.stage.pull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.MergePullAdapter;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.ui.view.contract.SettingView;
import app.util.PhoneUtils;
import app.util.CameraUtils2;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.event.ExpressCode;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

/**
 * 合并出库
 */
@Deprecated
public class PullPresenter extends BasePresenter<SettingView, LifecycleProvider> {

    /**
     * Parcels held for the same recipient, parsed from the view's list extra and passed to the
     * adapter; changePull and removePull copy server data into these same objects before notifying
     * rows.
     */
    private List<PostStage> stages;
    /**
     * The parcel the screen was opened for; loadStages stops early unless it has a yid, and
     * uploadToOss checks it before searching the list for an uploaded yid.
     */
    private PostStage selectedStage;
    /**
     * Created only once loadStages gets past both early returns, so changePull and the removal
     * callback depend on loadStages having built the list first.
     */
    private MergePullAdapter adapter; // 合并出库适配器

    /**
     * Sent as type on every changePull request; nothing in this class changes it from 1.
     */
    private int pullType = 1;

    // 等待拍照上传的运单 yid
    private volatile String pendingYid = null;

    // 是否拍照出库
    private boolean takeCamera = false;

    public PullPresenter(SettingView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Routes row button clicks: the pull button takes that one parcel out with stype 2, the cancel
     * button opens a confirmation before undoing. Other view ids do nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_pull:
                takeOutAt(position, 2);
                break;
            case R.id.tv_cancelPull:
                confirmRemove(position);
                break;
        }
    }

    /**
     * 修改合并出库状态
     */
    public void setPull(int type) {
        // Clears the cache entry under the same id that is set as the request id below, and does
        // so before each call.
        HttpRequest.removeCache("user/setPull");
        getView().showDialog2("设置合并出库状态中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String data) {
                // The reply body is not parsed; only the success or failure path matters for this
                // request.
                return null;
            }

            @Override
            public void onRequestCancelled() {
                // Guards against the screen having closed while the request was in flight, so no
                // dialog is touched on a dead activity.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("操作失败");
                    } else {
                        getView().showError(message);
                    }

                    // Failure still goes through finishWithResult, so the exit path is the same
                    // whether or not the switch update worked.
                    finishWithResult();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                String pullSwitch = "0";
                // Reads back the type that was sent, from the map attached to the callback below;
                // if it is missing or not an Integer the stored value falls back to "0". For
                // setPull(1) the local pull_switch becomes "1".
                if (this.params != null && this.params.containsKey("type") && this.params.get("type") instanceof Integer) {
                    pullSwitch = this.params.get("type").toString();
                }

                // The local user row changes only when the server confirms success, and is written
                // back by its base id.
                if (userInfo != null && result != null && result.isSuccessfully()) {
                    userInfo.pull_switch = pullSwitch;
                    userInfo.update(userInfo.getBaseId());
                }

                // Success also closes the screen with its result.
                getView().dismissProgress();
                finishWithResult();
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        // The same map is both sent and attached to the callback, which is how onSucceeded learns
        // the requested type.
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("user/setPull").addParams(params).post().setRequestId("user/setPull")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * First step of a photo upload: asks the server for an upload config for the pending parcel.
     * Returns at once unless pendingYid is set and the file exists, so a photo that arrives with
     * no pending parcel is dropped.
     */
    public void uploadImage(File file) {
        if (StringUtils.isEmpty(pendingYid) || file == null || !file.exists()) {
            return;
        }

        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        // pendingYid is copied into the request and then cleared, so openCamera can accept another
        // parcel while this upload runs; the failure path below can restore it for a retry.
        params.put("yid", pendingYid);
        pendingYid = null;

        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public HttpOSSResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // Parses the body leniently with Gson; an empty body gives null.
                    return new GsonBuilder().setLenient().create().fromJson(data, new TypeToken<HttpOSSResult>() {
                    }.getType());
                }

                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消上传");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        message = "获取配置信息失败";
                    }

                    String yid = "";
                    File file = null;
                    // Recovers yid and file from the callback's params; a retry offer is shown
                    // only when both are still usable, otherwise just the error.
                    if (params != null) {
                        if (params.containsKey("yid")) {
                            yid = params.get("yid").toString();
                        }

                        if (params.containsKey("file")) {
                            file = (File) params.get("file");
                        }
                    }

                    if (StringUtils.isEmpty(yid) || file == null || !file.exists()) {
                        getView().showError(message);
                    } else {
                        // pendingYid is restored so a confirmed retry passes the guard at the top
                        // of uploadImage; cancelling clears it again.
                        pendingYid = yid;
                        message += ",是否重新提交?";
                        // The file is handed to the dialog as its parameter and comes back in
                        // onConfirm as param1, which is why the retry checks its type before
                        // calling uploadImage.
                        new MessageDialog(getView().getActivity()).showPlainMessage("提示", message, "取消", "提交", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object param1) {
                                onComplete();
                                if (param1 != null && param1 instanceof File) {
                                    File file = (File) param1;
                                    if (file != null && file.exists()) {
                                        uploadImage(file);
                                    }
                                }
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                pendingYid = null;
                            }
                        }, file);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String yid = "";
                    File file = null;
                    if (this.params != null) {
                        if (this.params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }

                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }

                    // Moves on to the file upload only when the reply carries data and the yid and
                    // file from the callback params are intact; otherwise the progress dialog
                    // closes with an error.
                    if (result.getData() != null && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        onComplete();
                        // Shows the progress dialog again with upload text before the second
                        // request starts.
                        getView().showDialog2("上传中...", false, false);
                        uploadToOss(this.params.get("yid").toString(), result.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("获取配置信息失败");
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }
        };
        // The callback gets the yid and the File object itself, while the request sends only name,
        // size, type and yid; onSucceeded needs the File for uploadToOss.
        Map<String, Object> params2 = new HashMap<String, Object>();
        // The yid is read back from the request map because pendingYid was already cleared above.
        params2.put("yid", params.get("yid").toString());
        params2.put("file", file);
        callback.setParams(params2);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("upload/ymiandan").addParams(params).post().setRequestId("upload/ymiandan")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 加载快递列表
     */
    public void loadStages() {
        // The view supplies the selected parcel and the list as JSON strings under stage and list.
        // With no selected yid or an empty list the screen goes straight to syncPullSwitch, which
        // either closes it or first updates the server switch.
        Gson gson = new GsonBuilder().setLenient().create();
        selectedStage = gson.fromJson(getView().translate("stage"), PostStage.class);
        if (selectedStage == null || StringUtils.isEmpty(selectedStage.getYid())) {
            syncPullSwitch();
            return;
        }

        stages = gson.fromJson(getView().translate("list"), new TypeToken<ArrayList<PostStage>>() {
        }.getType());
        if (stages == null || stages.size() == 0) {
            syncPullSwitch();
            return;
        }

        // Labels 0 to 3 show the send number, courier name with ticket number, formatted phone and
        // the in-store count; label 4 is hidden in camera mode.
        getView().getLabelAt(0).setText(selectedStage.getSend_no());
        if (StringUtils.isEmpty(selectedStage.getEname())) {
            // Without a courier name only the ticket number is shown; otherwise the name and
            // number are joined by a space.
            getView().getLabelAt(1).setText(selectedStage.getTicket_no()); // 运单号
        } else {
            getView().getLabelAt(1).setText(selectedStage.getEname() + " " + selectedStage.getTicket_no());
        }
        getView().getLabelAt(3).setText(String.format("%1s的%2d个快递在库", selectedStage.getMobile(), stages.size()));
        // Numbers that PhoneUtils accepts as mobile or masked are split 3-4-rest, so 13812345678
        // becomes 138-1234-5678; any other value is shown unchanged.
        if (PhoneUtils.isMobile(selectedStage.getMobile()) || PhoneUtils.isMasked(selectedStage.getMobile())) {
            String prefix, middle, suffix;
            prefix = selectedStage.getMobile().substring(0, 3);
            middle = selectedStage.getMobile().substring(3, 7);
            suffix = selectedStage.getMobile().substring(7, selectedStage.getMobile().length());
            getView().getLabelAt(2).setText(prefix + "-" + middle + "-" + suffix); // 收件人手机号码
        } else {
            getView().getLabelAt(2).setText(selectedStage.getMobile());
        }

        Intent intent = getView().getActivity().getIntent();
        // The intent's type extra, default 0, is passed to the adapter as its first argument.
        int type = intent.getIntExtra("type", 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new MergePullAdapter(type, stages, 0);
        getView().getRecyclerView().setAdapter(adapter);
        // Row button clicks are wired through onItemChildClick.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // With no saved settings row, a fresh default SettingLitepal supplies takeCamera.
        SettingLitepal settingBean = LitePal.findFirst(SettingLitepal.class);
        if (settingBean == null) {
            settingBean = new SettingLitepal();
        }

        takeCamera = settingBean.isTakeCamera();
        // In camera mode the camera opens at once for the selected parcel, which records its yid
        // as pendingYid.
        if (takeCamera) {
            getView().getLabelAt(4).setVisibility(View.GONE);
            openCamera(selectedStage.getYid());
        }
    }

    /**
     * 出库全部快递
     */
    public void takeOutAll() {
        // Builds a comma-separated list of yids for entries that are not type 2 and have a yid;
        // for entries A, B (type 2) and C this gives "A,C", sent with stype 3.
        StringBuilder builder = new StringBuilder();
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                if (!StringUtils.isEqual("2", stages.get(i).getType())
                        && !StringUtils.isEmpty(stages.get(i).getYid())) {
                    if (builder.length() != 0) {
                        builder.append(",");
                    }
                    builder.append(stages.get(i).getYid());
                }
            }
        }

        // An empty list, or one where every entry is type 2 or lacks a yid, sends nothing and
        // shows a message.
        if (builder.length() == 0) {
            getView().showError("没有需要出库的快递");
        } else {
            changePull(builder.toString(), 3);
        }
    }

    /**
     * 出库
     *
     * @param position
     */
    public void takeOutAt(int position, int stype) {
        // Out-of-range positions and entries with no yid are ignored without a message.
        if (stages != null && stages.size() > position) {
            String yid = stages.get(position).getYid();
            if (StringUtils.isEmpty(yid)) {
                return;
            }

            changePull(yid, stype);
        }
    }

    // 合并出库状态
    public void changePull(String yidGroup, int stype) {
        HttpRequest.removeCache("newstage/changePull");
        // The adapter is refreshed before the request, so adapter must already exist from
        // loadStages.
        adapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", pullType);
        params.put("stype", stype); // 2出库, 3出库全部
        params.put("yid", yidGroup);
        getView().showDialog2("出库中...", false, false);
        // The parsed reply carries the updated parcels as an info list, used below to patch the
        // local list.
        ResultCallback2<HttpTakePullResult> callback = new ResultCallback2<HttpTakePullResult>(getView().getActivity()) {
            @Override
            public HttpTakePullResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return new GsonBuilder().setLenient().create()
                            .fromJson(data, new TypeToken<HttpTakePullResult>() {
                            }.getType());
                }

                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("出库失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTakePullResult> result) {
                getView().dismissProgress();
                // Success needs a non-empty info list; an empty one is reported as an error with
                // the server message or a default.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null && result.getData().getInfo().size() > 0) {
                    // Notifies the view's callback with action 3 before the list is patched.
                    getView().getCallback().onAction(3);
                    // position[i] holds the list index matched by the i-th returned parcel, or -1
                    // when it has no yid or no match, so only matched rows are refreshed. For info
                    // yids [B, X] against list [A, B, C] it ends as [1, -1].
                    int[] position = new int[result.getData().getInfo().size()];
                    for (int j = 0; j < position.length; j++) {
                        position[j] = -1;
                    }
                    for (int i = 0; i < result.getData().getInfo().size(); i++) {
                        PostStage info = result.getData().getInfo().get(i);
                        if (StringUtils.isEmpty(info.getYid())) {
                            continue;
                        }

                        for (int j = 0; j < stages.size(); j++) {
                            if (info.getYid().equals(stages.get(j).getYid())) {
                                position[i] = j;

                                // Copies the server's data into the existing list object, so the
                                // adapter's rows read the new state without replacing the list.
                                stages.get(j).copyPostStage(info);
                                break;
                            }
                        }
                    }

                    int stype = 2; String yid = "";
                    if(params != null) {
                        // stype is read back from the request map and defaults to 2 when missing
                        // or not an Integer.
                        if (params.containsKey("stype") && params.get("stype") instanceof Integer) {
                            stype = Integer.valueOf(params.get("stype").toString());
                        }
                        if(params.containsKey("yid")) {
                            yid = params.get("yid").toString();
                        }
                    }
                    // Taking all out leaves the screen through syncPullSwitch instead of
                    // refreshing rows; a single take-out keeps the screen open.
                    if(stype == 3) {
                        syncPullSwitch();
                    } else {
                        for (int i = 0; i < position.length; i++) {
                            if (position[i] >= 0) {
                                adapter.notifyItemChanged(position[i]);
                            }
                        }

                        if (takeCamera) {
                            // In camera mode an ExpressCode with code 5 and the sent yid string is
                            // posted on the default EventBus.
                            EventBus.getDefault().post(new ExpressCode(5, yid));
                        }
                    }
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "出库失败" : result.getMessage());
                }
            }
        };
        // Callback and request share one map, so onSucceeded sees the stype and yid that were
        // sent.
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("newstage/changePull").addParams(params).post()
                .setRequestId("newstage/changePull").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Clears the stored pending yid first so openCamera's guard lets this yid through.
     */
    public void retryCamera(String pendingYid) {
        this.pendingYid = null;
        openCamera(pendingYid);
    }

    /**
     * Only one photo can be pending: while pendingYid is set, further calls return without opening
     * the camera. uploadImage later consumes the stored yid.
     */
    public void openCamera(String pendingYid) {
        if (!StringUtils.isEmpty(this.pendingYid)) {
            return;
        }

        this.pendingYid = pendingYid;
        CameraUtils2.openCamera(getView().getActivity(), 164);
    }

    /**
     * Second upload step: posts the file to the config's host as a multipart form with the signed
     * fields taken from the config, the object key being dir plus savefile.
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.removeCache(config.getHost());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // For dir photos/ and savefile a.jpg the key is photos/a.jpg and the url stored below is
        // host/photos/a.jpg.
        params.put("key", config.getDir() + config.getSavefile());
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void notifyProgress(File fileName, long count, long current, float rate, int flag, int delay) {
            }

            @Override
            public String convertData(String data) {
                // The reply body is passed through unparsed.
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消上传");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("上传失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // The success text goes through showError, using the server message or a
                    // default.
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());

                    String yid = "", url = "";
                    // yid and url come from the callback params set below, not from the upload
                    // reply.
                    if (this.params != null) {
                        if (this.params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }

                        if (this.params.containsKey("url")) {
                            url = this.params.get("url").toString();
                        }
                    }

                    // If the uploaded yid is the selected parcel its url is replaced; otherwise
                    // the first list entry with that yid is updated. Either way the new value is
                    // the url, a question mark and a fresh query suffix from CameraUtils2, and no
                    // adapter refresh follows.
                    if (selectedStage != null && selectedStage.getYid().equals(yid)) {
                        if (!StringUtils.isEmpty(selectedStage.getUrl())) {
                            String suffix = CameraUtils2.getQuerySuffix();
                            if (selectedStage.getUrl().endsWith(suffix)) {
                                suffix = CameraUtils2.getQuerySuffix();
                            }
                            selectedStage.setUrl(url + "?" + suffix);
                        } else {
                            selectedStage.setUrl(url + "?" + CameraUtils2.getQuerySuffix());
                        }
                    } else {
                        // With no list there is nothing to update and the method returns after the
                        // success message.
                        if (stages == null || stages.size() <= 0) {
                            return;
                        }

                        for (int i = 0; i < stages.size(); i++) {
                            if (yid.equals(stages.get(i).getYid())) {
                                if (!StringUtils.isEmpty(stages.get(i).getUrl())) {
                                    String suffix = CameraUtils2.getQuerySuffix();
                                    if (stages.get(i).getUrl().endsWith(suffix)) {
                                        suffix = CameraUtils2.getQuerySuffix();
                                    }
                                    stages.get(i).setUrl(url + "?" + suffix);

                                    break;
                                } else {
                                    stages.get(i).setUrl(url + "?" + CameraUtils2.getQuerySuffix());

                                    break;
                                }
                            }
                        }
                    }
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                }
            }
        };
        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("yid", yid);
        params2.put("isUpload", true);
        // The stored url is built from the same host, dir and savefile used for the key above.
        params2.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params2);
        // setRequestId uses the host, matching the removeCache call at the top; the file map is
        // attached with setFiles and sent with uploadFiles in place of execute.
        new HttpRequest.Builder().setUrl(config.getHost()).setPath("").addParams(params).setFiles(files)
                .setRequestId(config.getHost()).setLifecycleProvider(getTarget()).build().uploadFiles(callback);
    }

    @Override
    public void onRefresh() {
        // Clears cached replies for the changePull, removePull and setPull request ids.
        HttpRequest.removeCache("newstage/changePull");
        HttpRequest.removeCache("newstage/removePull");
        HttpRequest.removeCache("user/setPull");
    }

    @Override
    public void onDestroy() {
        // Reuses onRefresh to clear those caches, then releases the list, adapter, selected parcel
        // and pending yid.
        onRefresh();
        super.onDestroy();
        selectedStage = null;
        if (adapter != null) {
            adapter = null;
        }
        if (stages != null) {
            // The list is emptied before the reference is dropped, so any other holder of the same
            // list instance sees it empty.
            stages.clear();
            stages = null;
        }
        pendingYid = null;
    }


    /**
     * Returns the selected parcel plus every list entry of type 2 as a JSON array under json, then
     * finishes with RESULT_OK. With neither present the json extra is not added. Returns early
     * once the activity is finishing, so calls from several callbacks finish it only once.
     */
    public void finishWithResult() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }

        List<PostStage> stages = new ArrayList<PostStage>();
        if (selectedStage != null) {
            stages.add(selectedStage);
        }
        if (this.stages != null && this.stages.size() > 0) {
            for (int i = 0; i < this.stages.size(); i++) {
                // Type "2" is the same value that takeOutAll skips when collecting yids.
                if (StringUtils.isEqual("2", this.stages.get(i).getType())) {
                    stages.add(this.stages.get(i));
                }
            }
        }

        // The starting intent is reused as the result data, so its original extras are sent back
        // with the json extra.
        Intent data = getView().getActivity().getIntent();
        if (stages.size() > 0) {
            data.putExtra("json", new GsonBuilder().setLenient().create()
                    .toJson(stages));
        }

        getView().getActivity().setResult(Activity.RESULT_OK, data);
        getView().getActivity().finish();
    }

    /**
     * 检查用户合并出库设置
     */
    public void syncPullSwitch() {
        // Compares the stored pull_switch, or 1 when there is no user row, with the view's mode.
        // If equal the screen closes now; if not, setPull(mode) runs first, and its success and
        // failure callbacks close the screen.
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        int pull_switch = 1;
        if (userInfoLitepal != null) {
            // pull_switch is kept as a string, such as "0" or "1" written by setPull, and parsed
            // here.
            pull_switch = Integer.parseInt(userInfoLitepal.pull_switch);
        }
        if (pull_switch == getView().getMode()) {
            finishWithResult();
        } else {
            setPull(getView().getMode());
        }
    }

    /**
     * 撤销合并出库
     */
    public void removePull(String yid) {
        // Clears the cache entry under the same id used as this request's id.
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("撤销中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create()
                            .fromJson(data, type);
                }

                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("操作失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                // Success needs a returned parcel with a yid; the list entry matched by the
                // requested yid is updated from it and only that row is refreshed.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    int position = -1;
                    String yid = "";
                    if (params != null && params.containsKey("yid")) {
                        yid = params.get("yid").toString();
                    }

                    // Searches the list for the first entry whose yid equals the one sent; with no
                    // match position stays -1 and no row is refreshed.
                    for (int i = 0; i < stages.size(); i++) {
                        if (yid.equals(stages.get(i).getYid())) {
                            stages.get(i).copyPostStage(result.getData().getInfo());
                            position = i;
                            break;
                        }
                    }

                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // type is fixed at 1 for this request, and the map is attached to the callback so
        // onSucceeded can find the yid.
        params.put("type", 1);
        params.put("yid", yid);
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("newstage/removePull").addParams(params).post()
                .setRequestId("newstage/removePull").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Asks for confirmation showing the send and ticket numbers in red HTML; the parcel's yid is
     * passed as the dialog parameter and comes back as param1 to removePull.
     */
    public void confirmRemove(int position) {
        if (stages != null && stages.size() > position) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            PostStage info = stages.get(position);
            dialog.showMessage("提醒", "确定撤销货号<font color=\"#FF0000\">【" + info.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" + info.getTicket_no() + "】</font>的快递吗?", "取消", "撤销", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object param1) {
                            removePull(param1.toString());
                        }
                    }, null,
                    info.getYid());
        }
    }
}
