/*
 * Presents the parcels one recipient still has to collect and sends pull, merged-pull and cancel
 * requests for them. loadStageData parses the current parcel and two lists, a same-recipient list
 * and a "similar" list, from strings the view supplies, then fills the labels and two
 * RecyclerViews. Item clicks in either list go to the same request methods with an isSimilar flag,
 * which picks the list and adapter to update when a reply arrives. When the camera setting is on,
 * a pull is gated by a photo-limit check and followed by a camera capture. Closing goes through
 * syncPullSwitch, which may first post the view's mode to the server, and then finishWithResult,
 * which returns the changed parcels to the caller as JSON.
 */
package app.stage.pull;

import android.Manifest;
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
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.HttpTakePullResult1;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.util.ImgUploadUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.log.Logger;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.recharge.PhotoLimitHelper;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.SettingView;
import app.util.CameraUtils2;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

public class StagePullPresenter extends BasePresenter<SettingView, LifecycleProvider> {
    /**
     * Sent as "type" in every single and merged pull request; this class never reassigns it, so it
     * stays 1.
     */
    private int pullType = 1;

    // 是否开启拍照
    private boolean isTakeCamera3() {
        // Read from the view on every call rather than cached, so the click handler, the request
        // parameters and the success handler each see the setting as it is at that moment.
        return getView().getSetting().isTakeCamera();
    }
    /**
     * The parcel parsed from "stage"; it must have a non-empty yid for anything to be shown, and
     * finishWithResult puts it first in the returned list.
     */
    private PostStage currentStage;
    /**
     * Parcels from the "list" string; indexes match pullAdapter positions, and replies from the
     * server overwrite entries in place via copyPostStage.
     */
    private List<PostStage> pullList;
    /**
     * Parcels from the "similarList" string, shown in the second recycler; it is updated only by
     * requests made with isSimilar true.
     */
    private List<PostStage> similarList;
    private MergePullAdapter pullAdapter;
    private MergePullAdapter similarAdapter;
    /**
     * The parcel the next photo belongs to; it is set just before takePicture so the host can read
     * it back through getSelectedStage.
     */
    private PostStage selectedStage;
    private volatile String lastUrl = null;

    /**
     * Non-null only after a successful merged pull; finishWithResult then stamps its type and
     * update time onto every pullList item.
     */
    private HttpTakePullResult1.StatusBean takePullStatus = null;

    public StagePullPresenter(SettingView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Handles child clicks in the first list, keyed by the clicked view's id; position is the
     * adapter position, which equals the pullList index.
     */
    private void onPullListClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_pull:
                // With the camera on, a pull is not sent straight away: the photo-limit check runs
                // with a count of 1, and its callback decides through onPullConfirmed.
                if (isTakeCamera3() ) {
                    // 检查拍照条件后出库
                    PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1,
                            (boolean confirmed, Boolean aBooleanTrue, String clickButtonName) -> {
                                onPullConfirmed(position, confirmed, aBooleanTrue, clickButtonName);
                            });
                } else {
                    // 直接出库
                    pullStage(position, false);
                }
                break;
            case R.id.tv_cancelPull:
                confirmCancelPull(position, false);
                break;
            case R.id.tv_showImg:
                // Guards the get below; the pull and cancel paths run their own size checks in
                // pullStage and confirmCancelPull.
                if (pullList == null || pullList.size() <= position || position < 0) {
                    return;
                }
                showImage(pullList.get(position).getUrl());
                break;
        }
    }

    /**
     * Mirror of onPullListClick for the second list; each path passes isSimilar true, so replies
     * update similarList and similarAdapter instead.
     */
    private void onSimilarListClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_pull:
                if (isTakeCamera3() ) {
                    // 检查拍照条件后出库
                    PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1,
                            (boolean confirmed, Boolean aBooleanTrue, String clickButtonName) -> {
                                onSimilarConfirmed(position, confirmed, aBooleanTrue, clickButtonName);
                            });
                } else {
                    pullStage(position, true);
                }
                break;
            case R.id.tv_cancelPull:
                confirmCancelPull(position, true);
                break;
            case R.id.tv_showImg:
                if (similarList == null || similarList.size() <= position || position < 0) {
                    return;
                }
                showImage(similarList.get(position).getUrl());
                break;
        }
    }

    /**
     * The pull goes ahead only when both flags are true; clickButtonName is not consulted.
     */
    private void onPullConfirmed(int position, boolean confirmed, Boolean aBooleanTrue, String clickButtonName) {
        if (confirmed && aBooleanTrue) {
            pullStage(position, false);
        }
    }

    private void onSimilarConfirmed(int position, boolean confirmed, Boolean aBooleanTrue, String clickButtonName) {
        if (confirmed && aBooleanTrue) {
            pullStage(position, true);
        }
    }

    /**
     * 根据包裹的出库状态返回结果并关闭页面
     */
    public void finishWithResult() {
        // A network callback may land after the screen has closed; without this guard setResult
        // and finish would run on a finishing or missing activity.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        // Order of the result: currentStage first, then the matching pullList items, then the
        // matching similarList items.
        List<PostStage> stageList = new ArrayList<>();
        if (currentStage != null) {
            stageList.add(currentStage);
        }

        if (pullList != null && !pullList.isEmpty()) {
            for (int i = 0; i < pullList.size(); i++) {
                PostStage stage = pullList.get(i);
                // Type "2" is the same marker pullAllStages uses to leave an item out of a merged
                // pull.
                if (StringUtils.isEqual("2", stage.getType())) {
                    stageList.add(stage);
                }
                // Once a merged pull has succeeded, every pull list item takes the returned type
                // and update time. An item whose type was already "2" is added twice; both entries
                // are the same object and serialization happens afterwards, so both carry the
                // overwritten values.
                if (takePullStatus != null) {
                    stage.setType(takePullStatus.getType());
                    stage.setUpdate_time(takePullStatus.getUpdateTime());
                    stageList.add(stage);
                }
            }
        }
        // Only items already of type "2" are returned from the similar list; takePullStatus is not
        // applied here, because a merged pull only covers pullList.
        if (similarList != null && !similarList.isEmpty()) {
            for (int i = 0; i < similarList.size(); i++) {
                PostStage stage = similarList.get(i);
                if (StringUtils.isEqual("2", stage.getType())) {
                    stageList.add(stage);
                }
            }
        }

        // The activity's own launching intent is reused as the result, so its existing extras
        // travel back too; "json" is added only when at least one stage was collected.
        Intent newIntent = getView().getActivity().getIntent();
        if (!stageList.isEmpty()) {
            // Lenient Gson, configured the same way as the parser in loadStageData.
            Gson gson = new GsonBuilder().setLenient().create();
            String json = gson.toJson(stageList);
            newIntent.putExtra("json", json);
        }
        getView().getActivity().setResult(Activity.RESULT_OK, newIntent);
        getView().getActivity().finish();
    }

    /**
     * 获取当前选中的包裹信息
     */
    public PostStage getSelectedStage() {
        return selectedStage;
    }

    /**
     * 开始加载数据
     */
    public void loadStageData() {
        Gson gson = new GsonBuilder().setLenient().create();
        // A missing "stage" string or one without a yid skips all display work; syncPullSwitch
        // then either closes the screen at once or posts the switch first.
        currentStage = gson.fromJson(getView().translate("stage"), PostStage.class);
        if (currentStage == null || StringUtils.isEmpty(currentStage.getYid())) {
            syncPullSwitch();
            return;
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PostStage objects instead of plain maps.
        Type itemType = new TypeToken<ArrayList<PostStage>>() {
        }.getType();
        pullList = gson.fromJson(getView().translate("list"), itemType);
        // A null list counts as size 0, the same as an empty one.
        int normalSize = pullList == null ? 0 : pullList.size();
        similarList = gson.fromJson(getView().translate("similarList"), itemType);
        int similarSize = similarList == null ? 0 : similarList.size();

        // With nothing in either list there is nothing to choose from, so this takes the same exit
        // as a missing stage.
        if (normalSize == 0 && similarSize == 0) {
            syncPullSwitch();
            return;
        }

        // Label slots used by this method: 0 send number, 1 name and ticket, 2 mobile, 3 pending
        // summary, 4 photo marker, 5 similar summary.
        getView().getLabelAt(0).setText(currentStage.getSend_no());
        if (StringUtils.isEmpty(currentStage.getEname())) {
            getView().getLabelAt(1).setText(currentStage.getTicket_no());
        } else {
            getView().getLabelAt(1).setText(currentStage.getEname() + " " + currentStage.getTicket_no());
        }

        // The "type" extra, 0 when absent, is passed unchanged to both adapters as their mode.
        int mode = getView().getActivity().getIntent().getIntExtra("type", 0);
        if (normalSize > 0) {
            if (similarSize > 0) {
                // The format width only pads: with 3 normal and 2 similar parcels the first count
                // prints as " 3" because of %2d, while %1s leaves the mobile string unchanged.
                getView().getLabelAt(3).setText(String.format("%1s还有%2d个包裹未取;%s个疑似包裹未取", currentStage.getMobile(), normalSize, similarSize));
            } else {
                getView().getLabelAt(3).setText(String.format("%1s还有%2d个包裹未取", currentStage.getMobile(), normalSize));
            }
            // Each recycler gets its own LinearLayoutManager, because a layout manager cannot be
            // attached to two RecyclerViews.
            LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            getView().getRecyclerView().setLayoutManager(manager);
            getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), LinearLayoutManager.VERTICAL));
            // The last argument, 0 here and 1 for the similar list, tells the shared adapter class
            // which list it is rendering.
            pullAdapter = new MergePullAdapter(mode, pullList, 0);
            getView().getRecyclerView().setAdapter(pullAdapter);
            pullAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onPullListClick(adapter, view, position);
            });
        } else {
            // When the first list is hidden, pullAdapter stays null; pullAllStages still returns
            // early in that case because pullList is empty.
            getView().getItemContainer(0).setVisibility(View.GONE);
        }
        if (similarSize > 0) {
            getView().getLabelAt(5).setText(String.format("疑似和%1s相同的包裹有%2d个", currentStage.getMobile(), similarSize));
            LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            getView().getSecondRecycler().setLayoutManager(manager);
            getView().getSecondRecycler().addItemDecoration(new DividerItemDecoration(getView().getActivity(), LinearLayoutManager.VERTICAL));
            similarAdapter = new MergePullAdapter(mode, similarList, 1);
            getView().getSecondRecycler().setAdapter(similarAdapter);
            similarAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onSimilarListClick(adapter, view, position);
            });
        } else {
            getView().getItemContainer(1).setVisibility(View.GONE);
        }
        String mobile;
        // Recognised numbers are split 3-4-rest, so "12345678901" is shown as "123-4567-8901"; any
        // other value is shown as it is.
        if (PhoneUtils.isMobile(currentStage.getMobile()) || PhoneUtils.isLandline(currentStage.getMobile())) {
            mobile = currentStage.getMobile().substring(0, 3);
            mobile += "-" + currentStage.getMobile().substring(3, 7);
            mobile += "-" + currentStage.getMobile().substring(7, currentStage.getMobile().length());
            getView().getLabelAt(2).setText(mobile);
        } else {
            getView().getLabelAt(2).setText(currentStage.getMobile());
        }

        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
        }
        // "out_stock_new" defaults to false, and in that case, with the camera on, a photo of
        // currentStage is taken right away without sending any pull request.
        boolean isNew = getView().getActivity().getIntent().getBooleanExtra("out_stock_new", false);

        // Label 4 is hidden when the camera is on and left as it is otherwise.
        if (isTakeCamera3()) {
            // 开启拍照时不显示拍照标识
            getView().getLabelAt(4).setVisibility(View.GONE);
        }
        if (!isNew && isTakeCamera3()) {
            setSelectedStage(currentStage);
            // 直接拍照,不进行出库
            takePicture(currentStage.getYid());
        }
    }

    /**
     * 合并出库
     */
    public void pullAllStages() {
        // Builds a comma-joined list of "yid|create_time" pairs from pullList, skipping type "2"
        // items and items without a yid. Example: A(yid 11, t 100), B(type "2"), C(yid 13, t 300)
        // gives "11|100,13|300".
        StringBuilder yids = new StringBuilder();
        if (pullList == null || pullList.isEmpty()) {
            getView().showError("没有需要出库的快递");
            return;
        }
        for (int i = 0; i < pullList.size(); i++) {
            if (!StringUtils.isEqual("2", pullList.get(i).getType())) {
                if (StringUtils.isEmpty(pullList.get(i).getYid())) {
                    continue;
                }
                if (yids.length() != 0) {
                    yids.append(",");
                }
                yids.append(pullList.get(i).getYid() + "|" + pullList.get(i).getCreate_time());
            }
        }
        // If every item was skipped, the user gets the same message as for an empty list and no
        // request is sent.
        if (yids.length() == 0) {
            getView().showError("没有需要出库的快递");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", pullType);
        params.put("stype", 3);
        params.put("yid", yids.toString());
        submitPull(3, params, false);
    }

    /**
     * 申请出库
     */
    public void pullStage(int position, boolean isSimilar) {
        // Builds a single-item pull (stype 2); unlike the merged form, the create time goes in its
        // own "t" parameter instead of being joined to the yid.
        String yid;
        String createTime;
        if (isSimilar) {
            if (similarList == null || similarList.size() <= position) {
                return;
            }
            yid = similarList.get(position).getYid();
            createTime = similarList.get(position).getCreate_time();
        } else {
            if (pullList == null || pullList.size() <= position) {
                return;
            }
            yid = pullList.get(position).getYid();
            createTime = pullList.get(position).getCreate_time();
        }
        // An item without a yid produces neither a request nor an error message.
        if (StringUtils.isEmpty(yid)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", pullType);
        params.put("stype", 2);
        params.put("t", createTime);
        params.put("yid", yid);
        submitPull(2, params, isSimilar);
    }

    /**
     * 申请出库
     */
    public void submitPull(int ptype, Map<String, Object> params, boolean isSimilar) {
        // Clears the cache entry under the same id that setRequestId uses below.
        HttpRequest.removeCache("newstage/changePull");
        // Merged pulls pass isSimilar false, so pullAdapter must exist; loadStageData creates it
        // whenever pullList is non-empty, and pullAllStages refuses an empty list.
        if (isSimilar) {
            similarAdapter.notifyDataSetChanged();
        } else {
            pullAdapter.notifyDataSetChanged();
        }
        // Non-cancellable progress dialog; the cancel, failure and success handlers below each
        // dismiss it.
        getView().showDialog2("出库中...", false, false);
        if (ptype == 3) {
            // 合并出库
            ResultCallback2<HttpTakePullResult1> callback = new ResultCallback2<HttpTakePullResult1>(getView().getActivity()) {
                @Override
                public void onRequestCancelled() {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                    }
                }

                @Override
                public void onFailed(int errorType, String message) {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                        return;
                    }
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("出库失败");
                    } else {
                        getView().showError(message);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<HttpTakePullResult1> result) {
                    getView().dismissProgress();
                    if (result != null && result.isSuccessfully()) {
                        if (ptype == 3) {
                            takePullStatus = result.getData().getStatusBean();
                            syncPullSwitch();
                        }
                    } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("出库失败");
                    }
                }

                @Override
                public HttpTakePullResult1 convertData(String json) {
                    // An empty or null body returns null instead of being handed to Gson.
                    if (!StringUtils.isEmpty(json)) {
                        Type listType = new TypeToken<HttpTakePullResult1>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(json, listType);
                    }
                    return null;
                }
            };
            callback.setParams(params);
            HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/").setPath("newstage/changePull").addParams(params).post();
            // The view's lifecycle provider is attached to the request, and onRequestCancelled
            // only dismisses the dialog while the activity is still alive.
            builder.setRequestId("newstage/changePull").setLifecycleProvider(getTarget()).
                    build().execute(callback);
        } else if (ptype == 2) {
            // 单个出库
            {
                // Single pulls add two fields to the same map that setParams hands to the
                // callback, so the callback sees these values as well; is_open_auto_shoot follows
                // the camera setting at send time.
                params.put("is_charge_picture", 1);
                params.put("is_open_auto_shoot", isTakeCamera3() ? 1 : 0);
            }
            // Single-pull reply. Returned stages are merged into the list they came from, matched
            // by yid, and the camera may be started for the first returned stage.
            ResultCallback2<HttpTakePullResult> callback = new ResultCallback2<HttpTakePullResult>(getView().getActivity()) {
                @Override
                public void onRequestCancelled() {
                    // 取消上一次的加载中.
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                    }
                }

                @Override
                public void onFailed(int errorType, String message) {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                        return;
                    }
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("出库失败");
                    } else {
                        getView().showError(message);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<HttpTakePullResult> result) {
                    getView().dismissProgress();
                    if (result != null && result.isSuccessfully()) {
                        // On success the limit dialog helper also runs, but its boolean result is
                        // ignored here, unlike in the failure branch.
                        PhotoLimitHelper.showTakePullLimitDialog(getView().getActivity(), result, isTakeCamera3());
                        if (ptype == 2 && result.getData() != null && result.getData().getInfo() != null && result.getData().getInfo().size() > 0) {
                            // Code 3 tells the host that a pull went through; cancelPull reports 6
                            // instead.
                            getView().getCallback().onChanged(3);
                            // positions[i] holds the local index that returned stage i was merged
                            // into, or -1 when no local item matched. Example: reply yids [13, 99]
                            // against local yids [11, 13] gives [1, -1], so only row 1 is
                            // refreshed.
                            int[] positions = new int[result.getData().getInfo().size()];
                            for (int i = 0; i < positions.length; i++) {
                                positions[i] = -1;
                            }
                            if (isSimilar) {
                                for (int i = 0; i < result.getData().getInfo().size(); i++) {
                                    PostStage stageTemp = result.getData().getInfo().get(i);
                                    if (!StringUtils.isEmpty(stageTemp.getYid())) {
                                        // Only the first local item with the same yid is updated
                                        // in place from the returned copy. Local items without
                                        // a yid never match.
                                        for (int j = 0; j < similarList.size(); j++) {
                                            if (stageTemp.getYid().equals(similarList.get(j).getYid())) {
                                                positions[i] = j;
                                                similarList.get(j).copyPostStage(stageTemp);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < result.getData().getInfo().size(); i++) {
                                    PostStage stageTemp = result.getData().getInfo().get(i);
                                    if (!StringUtils.isEmpty(stageTemp.getYid())) {
                                        for (int j = 0; j < pullList.size(); j++) {
                                            if (stageTemp.getYid().equals(pullList.get(j).getYid())) {
                                                positions[i] = j;
                                                pullList.get(j).copyPostStage(stageTemp);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            String yid = "";
                            if (params != null) {
                                if (params.containsKey("stype") && params.get("stype") instanceof Integer) {
                                    int stype = Integer.valueOf(params.get("stype").toString());
                                }
                                if (params.containsKey("yid")) {
                                    yid = params.get("yid").toString();
                                }
                            }
                            // Row notifications are sent after all copies are done, and only for
                            // matched rows.
                            for (int i = 0; i < positions.length; i++) {
                                if (positions[i] >= 0) {
                                    if (isSimilar) {
                                        similarAdapter.notifyItemChanged(positions[i]);
                                    } else {
                                        pullAdapter.notifyItemChanged(positions[i]);
                                    }
                                }
                            }
                            // Only the first returned stage is photographed and recorded as
                            // selectedStage, even if the reply holds several.
                            if (isTakeCamera3()) {
                                selectedStage = result.getData().getInfo().get(0);
                                setSelectedStage(selectedStage);
                                takePicture(result.getData().getInfo().get(0).getYid());
                            }
                        }
                    } else {
                        // On failure the limit dialog takes precedence; the server message, and
                        // then the generic text, are shown only if no limit dialog appeared.
                        if (PhotoLimitHelper.showTakePullLimitDialog(getView().getActivity(), result, isTakeCamera3())) {
                            // 已弹出限制提示
                        } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            getView().showError(result.getMessage());
                        } else {
                            getView().showError("出库失败");
                        }
                    }
                }

                @Override
                public HttpTakePullResult convertData(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        Type listType = new TypeToken<HttpTakePullResult>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(json, listType);
                    }
                    return null;
                }
            };
            callback.setParams(params);
            HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/").setPath("newstage/changePull").addParams(params).post();
            builder.setRequestId("newstage/changePull").setLifecycleProvider(getTarget()).
                    build().execute(callback);
        }
    }

    public void setSelectedStage(PostStage stage) {
        this.selectedStage = stage;
    }

    /**
     * 查看大图
     */
    public void showImage(String url) {
        // An empty URL opens no dialog.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
        imagePreviewDialog.show();
        // The URL gets "?" plus the value from CameraUtils2.getQueryParam() before loading.
        imagePreviewDialog.showImageUrl(url + "?" + CameraUtils2.getQueryParam());
        imagePreviewDialog.setOnDismissListener(dialog -> {
        });
    }

    /**
     * 拍照
     */
    public void takePicture(String yid) {
        // Without a yid, no permission request is made and the camera is not opened.
        if (StringUtils.isEmpty(yid)) {
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        // The photo file name is derived from the yid, so each photo can be traced
                        // back to its parcel.
                        String file_name = ImgUploadUtil.withSuffix201(yid);
                        Logger.log("准备去拍照;yid:" + yid + ";pictureName:" + file_name);
                        CameraUtils2.takePhoto(getView().getActivity(), file_name, 164);
                    }

                    @Override
                    public void onDenied(List<String> permissionList, String permission, boolean isPermissionReject) {
                        // this refers to the anonymous listener, not the presenter.
                        PermissionDeniedToast.showDeniedToast(this, permissionList, permission, isPermissionReject);
                    }
                });
    }

    public void syncPullSwitch() {
        // The stored pull_switch is parsed as an int and defaults to 1 when no user row exists. If
        // it equals the view's mode the screen closes now; otherwise the mode is sent first.
        // Example: stored "0" with mode 1 calls setPullSwitch(1).
        UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);
        int isSame = 1;
        if (info != null) {
            isSame = Integer.parseInt(info.pull_switch);
        }
        if (isSame == getView().getMode()) {
            finishWithResult();
        } else {
            setPullSwitch(getView().getMode());
        }
    }

    public void setPullSwitch(int type) {
        HttpRequest.removeCache("user/setPull");
        getView().showDialog2("设置合并出库状态中...", false, false);
        // Inside the callback, params is the callback's inherited member, not the local map
        // declared further down; that local map is handed over through setParams before the
        // request runs.
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorType, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
                // A failed switch update still closes the screen, and the stored pull_switch is
                // left unchanged.
                finishWithResult();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);
                // Falls back to 0 when "type" is missing or not an Integer; on success it is
                // stored as text (1 becomes "1") for syncPullSwitch to parse next time.
                int type = 0;
                if (params != null && params.containsKey("type") && params.get("type") instanceof Integer) {
                    type = Integer.valueOf(params.get("type").toString());
                }
                if (info != null && result != null && result.isSuccessfully()) {
                    info.pull_switch = String.valueOf(type);
                    // The row is written back by its base id, and only when a user row exists and
                    // the reply reports success.
                    info.update(info.getBaseId());
                }
                getView().dismissProgress();
                // The screen closes whether or not the reply succeeded; an unsuccessful reply
                // shows no message on this path.
                finishWithResult();
            }

            @Override
            public String convertData(String json) {
                // The response body is not used; only the reply's code counts.
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        callback.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/").setPath("user/setPull").addParams(params).post();
        builder.setRequestId("user/setPull").setLifecycleProvider(getTarget()).
                build().execute(callback);
    }

    /**
     * 确认是否需要撤销操作
     */
    public void confirmCancelPull(int position, boolean isSimilar) {
        // Looks up the tapped parcel in the list named by isSimilar; an out-of-range position
        // shows no dialog.
        PostStage stageTemp;
        if (isSimilar) {
            if (similarList == null || similarList.size() <= position) {
                return;
            }
            stageTemp = similarList.get(position);
        } else {
            if (pullList == null || pullList.size() <= position) {
                return;
            }
            stageTemp = pullList.get(position);
        }
        PostStage stage = stageTemp;
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        // The message is HTML with the send number and ticket number in red; the stage's yid goes
        // in as the last argument, and onConfirm turns its Object argument back into the yid with
        // toString.
        messageDialog.showMessage("提醒", "确定撤销货号<font color=\"#FF0000\">【" + stage.getSend_no() + "】</font>" + ",运单号为<font color=\"#FF0000\">【" + stage.getTicket_no() + "】</font>的快递吗?", "取消", "撤销", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object yid) {
                // The stage's create time is sent as "t" together with the yid.
                cancelPull(yid.toString(), stage.getCreate_time(), isSimilar);
            }
        }, null, stage.getYid());
    }

    /**
     * 申请撤销
     */
    public void cancelPull(String yid, String t, boolean isSimilar) {
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("撤销中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // 取消上一次的加载中.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorType, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                // Success requires a returned stage with a non-empty yid; anything else falls
                // through to the server message or the generic text.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    String yid = "";
                    // The yid matched against the local list is the one that was sent, read back
                    // from the callback params, not the one in the reply.
                    if (params != null && params.containsKey("yid")) {
                        yid = params.get("yid").toString();
                    }
                    int index = -1;
                    if (isSimilar) {
                        for (int i = 0; i < similarList.size(); i++) {
                            PostStage stageTemp = similarList.get(i);
                            if (yid.equals(stageTemp.getYid())) {
                                similarList.get(i).copyPostStage(result.getData().getInfo());
                                index = i;
                                break;
                            }
                        }
                        // The row refresh and change code 6 happen only when a local item matched;
                        // the first match is overwritten with the returned stage.
                        if (index >= 0) {
                            similarAdapter.notifyItemChanged(index);
                            getView().getCallback().onChanged(6);
                        }
                    } else {
                        for (int i = 0; i < pullList.size(); i++) {
                            PostStage stageTemp = pullList.get(i);
                            if (yid.equals(stageTemp.getYid())) {
                                pullList.get(i).copyPostStage(result.getData().getInfo());
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            pullAdapter.notifyItemChanged(index);
                            getView().getCallback().onChanged(6);
                        }
                    }
                    // Stored image records for the yid are deleted after any successful cancel,
                    // even when no local row matched.
                    ExpressImgLitePal.deleteExpressData(yid, "1", false);
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showError(result.getMessage());
                } else {
                    getView().showError("操作失败");
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type listType = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, listType);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Cancellation always sends type 1, separately from pullType.
        params.put("type", 1);
        params.put("yid", yid);
        params.put("t", t);
        callback.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station-api.example/api/mobile/").setPath("newstage/removePull").addParams(params).post();
        builder.setRequestId("newstage/removePull").setLifecycleProvider(getTarget()).
                build().execute(callback);
    }

    @Override
    public void onRefresh() {
        // Clears the cache entries for the three request ids this presenter uses.
        HttpRequest.removeCache("newstage/changePull");// 出库
        HttpRequest.removeCache("newstage/removePull");// 撤销出库
        HttpRequest.removeCache("user/setPull");// 设置合并出库状态
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Cache entries are cleared before the base class tears down, and then the held stage,
        // adapter and lists are dropped; the lists are emptied before their references are set to
        // null.
        onRefresh();
        super.onDestroy();
        currentStage = null;
        if (pullAdapter != null) {
            pullAdapter = null;
        }
        if (pullList != null) {
            pullList.clear();
            pullList = null;
        }
        if (similarList != null) {
            similarList.clear();
            similarList = null;
        }
        lastUrl = null;
    }
}
