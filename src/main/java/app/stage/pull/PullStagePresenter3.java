/*
 * Drives a parcel pull (pickup) scan screen. It keeps one HttpTakePullResult whose info list is
 * the list the RecyclerView adapter was built from, so every refresh clears and refills that list
 * in place and then notifies the adapter. loadPullData posts a search to newstage/changePull and,
 * depending on the returned type, refreshes the list, opens PullShowActivity or opens
 * MergePullActivity, optionally taking a photo of the first row automatically. Row buttons lead to
 * retaking a photo, previewing it, editing a remark through newstage/removePull, or cancelling
 * through newstage/editPull. initView must run first because it creates pullResult and
 * scanAdapter, which most other methods use without a null check; onDestroy nulls both again.
 */
package app.stage.pull;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.OutStockScanAdapter;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.scan.ui.MergePullActivity;
import com.renrobex.station.ui.scan.ui.PullShowActivity;
import com.renrobex.station.util.ImgUploadUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.BaseSettingView;
import app.util.CameraUtils2;
import app.util.DensityUtils;
import app.util.ImageUtil;
import app.util.ParamFilter;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.camera2.ScanCameraManager;
import app.event.ExpressImageInfo;
import app.recharge.PhotoLimitHelper;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.log.Logger;

public class PullStagePresenter3 extends BasePresenter<BaseSettingView, LifecycleProvider> {

    /**
     * Set by initView. Mode 0 lets updateList resize the list. Any mode other than 1 takes photos
     * automatically through autoTakePhoto, while mode 1 opens the camera screen through takePhoto
     * instead.
     */
    private int mode = 0;
    /**
     * Written only by takePhoto's search. When no row matches, the stage from an earlier call
     * stays in place.
     */
    private PostStage currentStage;
    /**
     * Kept as a field so a successful modifyStage and onDestroy can dismiss the dialog that
     * showRemarkDialog opened.
     */
    private ExitPullRemarksDialog remarkDialog;
    private PopupWindow popupWindow;
    /**
     * Ticket number of the row last photographed automatically. loadPullData rejects a continued
     * scan of the same number. A cancel response of either outcome clears it, and so does
     * onDestroy.
     */
    public String lastTicketNo = null;
    private FilterSendRecordAdapter filterAdapter;
    /**
     * Created by initView with three empty lists. The adapter is constructed from its info list,
     * and code here only mutates these lists through clear, addAll and remove, never through
     * setInfo, until onDestroy.
     */
    private HttpTakePullResult pullResult;
    private OutStockScanAdapter scanAdapter;
    private ReasonListDialog reasonDialog;
    private NewReasonListDialog newReasonDialog;
    /**
     * Reasons list that is passed to PullShowActivity as a Serializable extra. It starts empty and
     * is replaced by the server's list when loadExpressReasons succeeds.
     */
    private List<ExpressNewResonEntity.ListBean> expressReasons = new ArrayList<>();

    public PullStagePresenter3(BaseSettingView view, LifecycleProvider model) {
        super(view, model);
    }

    public void onPrepare() {
        // Clears the whole request cache, not only the entries that the methods below remove one
        // by one.
        HttpRequest.clearCache();
    }

    public void onRefresh() {

    }

    /**
     * 获取失败原因
     */
    private void loadExpressReasons() {
        // The key removed here equals the request id set below. Each request method in this class
        // drops its own entry this way before it sends.
        HttpRequest.removeCache("collection/expressNewList");
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getBaseActivity()) {
            @Override
            public ExpressNewResonEntity convertData(String data) {
                // A blank body yields null instead of a parse attempt. Lenient Gson accepts
                // loosely formed JSON.
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                //不处理取消
            }

            @Override
            public void onFailed(int requestCode, String msg) {
                // Toasts only while the activity is alive, so a failure that arrives after the
                // screen closes stays silent.
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().showToast(msg, Gravity.CENTER);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> result) {
                // On success the field takes the server's list object, or is emptied when no list
                // came back. On failure the previous reasons stay and the server message is shown,
                // or the fallback text when that message is empty.
                if (result != null && result.isSuccessfully()) {
                    ExpressNewResonEntity data = result.getData();
                    if (data != null && data.getList() != null) {
                        expressReasons = data.getList();
                    } else {
                        expressReasons.clear();
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("获取失败", Gravity.CENTER);
                    }
                }
            }
        };

        HttpRequest.Builder httpRequest = new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("collection/expressNewList")
                .post()
                .setRequestId("collection/expressNewList")
                .setLifecycleProvider(getTarget());
        httpRequest.build().execute(callback);
    }

    /**
     * The argument is the "yid|create_time" key built in showCancelDialog, and it is sent
     * unchanged as the yid parameter together with type 4.
     */
    public void cancelPull(String s) {
        HttpRequest.removeCache("newstage/editPull");
        // Message 6 goes to the view's handler before the request. Every response path below,
        // cancelled, failed or succeeded, then calls dismissLoading, which posts 7.
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("撤销中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getBaseActivity()) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    dismissLoading();
                    getView().showToast("已取消", Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(int requestCode, String msg) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showToast(StringUtils.isEmpty(msg) ? "撤销失败" : msg, Gravity.CENTER);
                    dismissLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Cleared on any response, even a failed one, so the same ticket can be scanned
                // again right away.
                lastTicketNo = null;
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().getCallback().setStep(6);
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "撤销成功" : result.getMessage(), Gravity.CENTER);
                    // Rebuilds each row's key the same way showCancelDialog did and removes only
                    // the first match. For example, the key "A1|99" removes the row with yid A1
                    // and create_time 99. notifyItemRemoved handles the adapter, so
                    // updateList(false) only resizes the list.
                    if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                        for (int i = 0; i < pullResult.getInfo().size(); i++) {
                            PostStage stage = pullResult.getInfo().get(i);
                            String s1 = stage.getYid() + "|" + stage.getCreate_time();
                            if (s1.equals(s)) {
                                pullResult.getInfo().remove(i);
                                scanAdapter.notifyItemRemoved(i);
                                updateList(false);
                                break;
                            }
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "撤销失败", Gravity.CENTER);
                }
                // The cancel key has the form "yid|create_time". For example, "A1|99" deletes the
                // local image data stored under "A1". This deletion runs only when the server
                // reported success.
                if (result != null && result.isSuccessfully()) {
                    if (s.contains("|")) {
                        ExpressImgLitePal.deleteExpressData(s.split("\\|")[0], "1", false);
                    } else {
                        ExpressImgLitePal.deleteExpressData(s, "1", false);
                    }
                }
                dismissLoading();
            }
        };
        // Type 4 selects the cancel action on newstage/editPull, the endpoint this method uses.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        params.put("yid", s);
        HttpRequest.Builder httpRequest = new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget());
        httpRequest.build().execute(callback);
    }

    public void showCancelDialog(int position) {
        // An out-of-range position or a row without a yid returns without any dialog.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position)
            return;
        if (StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())) {
            return;
        }
        PostStage stage = pullResult.getInfo().get(position);
        MessageDialog cancelDialog = new MessageDialog(getView().getBaseActivity());
        // The HTML font tags show the goods number and ticket number in red. The last argument is
        // the key that onConfirm turns back into text with toString and passes to cancelPull.
        cancelDialog.showMessage("提示", "确定撤销货号<font color=\"#FF0000\">【" + stage.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" + stage.getTicket_no() + "】</font>的快递吗?", "取消", "撤销", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object object) {
                cancelPull(object.toString());
            }
        }, null, stage.getYid() + "|" + stage.getCreate_time());
    }

    public PostStage getCurrentStage() {
        return currentStage;
    }

    public void loadPull(boolean next, boolean resetStep, String ticket_no, String mobileFour, String sendNo, String yid, int stype, String loadingMsg, String t) {
        // Passes an empty failReason, so loadPullData adds no reason parameter.
        loadPullData(next, resetStep, ticket_no, mobileFour, sendNo, yid, stype, loadingMsg, "", t);
    }

    public void loadPullData(boolean next, boolean resetStep, String ticket_no, String mobileFour, String sendNo, String yid, int stype, String loadingMsg, String failReason, String t) {
        // Applies only to a continued scan (next) when both the new and the last ticket are
        // non-empty. For example, last "T1" and a new "T1" toast a message and return before any
        // request is sent, while an empty new ticket skips the check.
        if (next && !StringUtils.isEmpty(ticket_no) && !StringUtils.isEmpty(lastTicketNo)) {
            //连续扫描的单号要不同
            if (StringUtils.isEqual(ticket_no, lastTicketNo)) {
                dismissLoading();
                getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
                return;
            }
        }
        if (resetStep) {
            // Step 0 is set only on request. The success path later sets step 3 for the list and
            // merge results.
            getView().getCallback().setStep(0);
        }
        getView().getHandler().sendEmptyMessage(6);
        HttpRequest.removeCache("newstage/changePull");
        // Old rows are removed before the request, so the list is empty while loading. This line
        // fails if initView has not created pullResult.
        pullResult.getInfo().clear();
        updateList(true);
        // The only difference between the two calls is the third argument, true for stype 1.
        if (stype == 1) {
            getView().showDialog2(loadingMsg, false, true);
        } else {
            getView().showDialog2(loadingMsg, false, false);
        }
        ResultCallback2<HttpTakePullResult> callback = new ResultCallback2<HttpTakePullResult>(getView().getBaseActivity()) {
            @Override
            public HttpTakePullResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpTakePullResult>() {
                    }.getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showToast("已取消", Gravity.CENTER);
                    dismissLoading();
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int requestCode, String msg) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("获取失败", Gravity.CENTER);
                    } else {
                        getView().showToast(msg, Gravity.CENTER);
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTakePullResult> result) {
                getView().dismissProgress();
                // Reads back the callbackParams attached at the bottom of this method. searchType
                // 0, 1 or 2 tells the adapter which field matched: the ticket, the phone digits or
                // the goods number.
                Map<String, Object> params = this.params;
                if (params != null && params.containsKey("searchType") && params.get("searchType") instanceof Integer) {
                    if (scanAdapter != null) {
                        scanAdapter.setHighlightField(Integer.valueOf(params.get("searchType").toString()));
                    }
                }
                // The limit dialog is offered first, then all three local lists are cleared and
                // refilled from whichever parts of the response are non-empty. The type is copied
                // last and chooses the branch below.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    PhotoLimitHelper.showTakePullLimitDialog(getView().getBaseActivity(), result, isAutoShootEnabled());
                    pullResult.getInfo().clear();
                    pullResult.getList().clear();
                    pullResult.getSimilarList().clear();

                    if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        pullResult.getList().addAll(result.getData().getList());
                    }
                    if (result.getData().getInfo() != null && !result.getData().getInfo().isEmpty()) {
                        pullResult.getInfo().addAll(result.getData().getInfo());
                    }
                    if (result.getData().getSimilarList() != null && !result.getData().getSimilarList().isEmpty()) {
                        pullResult.getSimilarList().addAll(result.getData().getSimilarList());
                    }
                    pullResult.setType(result.getData().getType());
                    // 根据返回的 type 刷新列表或跳转对应页面
                    if (pullResult.getType() == 1 || (pullResult.getType() != 2 && getView().getCurrentIndex() == 2)) {
                        getView().getCallback().setStep(3);
                        updateList(true);
                        // Outside mode 1 the first row may be photographed automatically and
                        // loading closes after a delay. In mode 1 the camera screen opens for the
                        // first row and loading is not closed here.
                        if (mode != 1) {
                            if (isAutoShootEnabled() && pullResult.getInfo() != null && !pullResult.getInfo().isEmpty()) {
                                //自动拍照
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                                autoTakePhoto(pullResult.getInfo().get(0));
                            }
                            dismissLoadingDelayed();
                        } else {
                            if (isAutoShootEnabled() && pullResult.getInfo() != null && !pullResult.getInfo().isEmpty()) {
                                takePhoto(pullResult.getInfo().get(0).getYid());
                            }
                        }
                    } else if (pullResult.getType() == 2) {
                        // Type 2 with nothing to show only closes loading, without starting a
                        // screen.
                        if (pullResult.getList() == null || pullResult.getList().isEmpty()) {
                            dismissLoadingDelayed();
                            return;
                        }
                        Intent intent = new Intent(getView().getBaseActivity(), PullShowActivity.class);

                        // Serializes the list for the other screen and drops every field for which
                        // ParamFilter.isUserKey returns true. A field without a name is always
                        // dropped.
                        intent.putExtra("json", new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {

                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                if (f != null && f.getName() != null) {
                                    return ParamFilter.isUserKey(f.getName(), null);
                                }
                                return true;
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create().toJson(pullResult.getList()));
                        intent.putExtra("type", getView().getPageCount());
                        intent.putExtra("pulltype", getView().getCurrentIndex());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data_bean", (Serializable) expressReasons);
                        intent.putExtras(bundle);
                        // The request code tells the two kinds of call apart in the result: 19 for
                        // a first scan and 17 for a continued one.
                        getView().getBaseActivity().startActivityForResult(intent, !next ? 19 : 17);
                    } else if (pullResult.getType() == 3 && getView().getCurrentIndex() == 1) {
                        // Type 3 on index 1 opens the merge screen with the first info row as the
                        // stage, plus the list and the similar list. This encoder passes the names
                        // "dayNum" and "type" to isUserKey.
                        getView().getCallback().setStep(3);
                        Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {

                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                if (f != null && f.getName() != null) {
                                    return ParamFilter.isUserKey(f.getName(), new String[]{"dayNum", "type"});
                                }
                                return true;
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();
                        String stage = gson.toJson(pullResult.getInfo().get(0));
                        String list = gson.toJson(pullResult.getList());
                        String similarList = gson.toJson(pullResult.getSimilarList());
                        Intent intent = new Intent(getView().getBaseActivity(), MergePullActivity.class);
                        intent.putExtra("stage", stage);
                        intent.putExtra("list", list);
                        intent.putExtra("similarList", similarList);
                        intent.putExtra("type", getView().getPageCount());
                        // Outside mode 1 the first row may be photographed before the screen
                        // starts, and the out_stock_new flag is added. This branch does not close
                        // loading itself.
                        if (mode != 1) {
                            if (isAutoShootEnabled() && pullResult.getInfo() != null && !pullResult.getInfo().isEmpty()) {
                                //自动拍照
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                                autoTakePhoto(pullResult.getInfo().get(0));
                            }
                            intent.putExtra("out_stock_new", true);
                        }
                        // 18 marks a continued scan and 20 a first one, the reverse pairing of the
                        // list-screen codes above.
                        getView().getBaseActivity().startActivityForResult(intent, next ? 18 : 20);
                    } else {
                        updateList(true);
                        dismissLoadingDelayed();
                    }
                } else {
                    // The server message or fallback text is shown only when
                    // showTakePullLimitDialog returns false; a true return means that helper
                    // already handled the response.
                    if (!PhotoLimitHelper.showTakePullLimitDialog(getView().getBaseActivity(), result, isAutoShootEnabled())) {
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage(), Gravity.CENTER);
                        } else {
                            getView().showToast("获取失败", Gravity.CENTER);
                        }
                    }
                    dismissLoadingDelayed();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> callbackParams = new HashMap<>();
        // is_open_auto_shoot sends the auto-shoot setting as 1 or 0 and follows
        // isAutoShootEnabled.
        params.put("is_charge_picture", 1);
        params.put("is_open_auto_shoot", isAutoShootEnabled() ? 1 : 0);
        // is_similar_ver is sent only on index 1, the same index on which a type 3 result opens
        // the merge screen with its similar list.
        if (getView().getCurrentIndex() == 1) {
            params.put("is_similar_ver", 1);
        }
        params.put("type", getView().getCurrentIndex());
        params.put("stype", stype);
        // Only the first non-empty key is sent, in the order ticket, phone digits, goods number.
        // For example, ticket "", mobileFour "1234" and sendNo "S9" send mobile_four=1234 with
        // searchType 1.
        if (!StringUtils.isEmpty(ticket_no)) {
            params.put("ticket_no", ticket_no);
            callbackParams.put("searchType", 0);
        } else if (!StringUtils.isEmpty(mobileFour)) {
            params.put("mobile_four", mobileFour);
            callbackParams.put("searchType", 1);
        } else if (!StringUtils.isEmpty(sendNo)) {
            params.put("send_no", sendNo);
            callbackParams.put("searchType", 2);
        }
        if (!StringUtils.isEmpty(yid)) {
            // t travels only together with a yid and only when stype is 2.
            if (stype == 2) {
                params.put("t", t);
            }
            params.put("yid", yid);
        }
        if (!StringUtils.isEmpty(failReason)) {
            params.put("reason", failReason);
        }
        // Params are attached only when a search key was set. Otherwise the null and key checks in
        // onSucceeded skip the highlight step.
        if (callbackParams.containsKey("searchType")) {
            callback.setParams(callbackParams);
        }
        HttpRequest.Builder httpRequest = new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/changePull")
                .addParams(params)
                .post()
                .setRequestId("newstage/changePull")
                .setLifecycleProvider(getTarget());
        httpRequest.build().execute(callback);
    }

    /**
     * Must run before the other methods. Any non-zero mode disables the list resizing in
     * updateList.
     */
    public void initView(int mode) {
        this.mode = mode;
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<PostStage>());
        pullResult.setList(new ArrayList<PostStage>());
        pullResult.setSimilarList(new ArrayList<PostStage>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        // The last argument is true in mode 0 or when auto-shoot is on.
        scanAdapter = new OutStockScanAdapter(pullResult.getInfo(), 1, 0,(mode == 0 || isAutoShootEnabled()));
        getView().getRecyclerView().setAdapter(scanAdapter);
        // Routes each row button by its view id to the action for that row position. Other ids are
        // ignored.
        scanAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_reCamera:
                    reCamera(position);
                    break;
                case R.id.tv_lookPic:
                    lookPic(position);
                    break;
                case R.id.tv_remark:
                    showRemarkDialog(position);
                    break;
                case R.id.tv_cancelPull:
                    showCancelDialog(position);
                    break;
                default:
                    break;
            }
        });
        // Reasons load once per initView call and are needed before a type 2 result opens
        // PullShowActivity.
        loadExpressReasons();
    }

    public void showRemarkDialog(int pos) {
        // Returns for an out-of-range position before posting anything to the handler.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= pos)
            return;
        // Message 6 is posted here, and the dismiss listener posts 7 through dismissLoading
        // whenever the dialog closes, whatever the outcome.
        getView().getHandler().sendEmptyMessage(6);
        remarkDialog = new ExitPullRemarksDialog(getView().getBaseActivity());
        remarkDialog.setOnDismissListener(dialog -> {
            if (getView() != null) {
                dismissLoading();
            }
        });
        // The dialog gets the row's yid, its current remark and its position.
        remarkDialog.showRemarks(pullResult.getInfo().get(pos).getYid(), pullResult.getInfo().get(pos).getRemark(), pos);
    }


    public void reCamera(int pos) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= pos)
            return;
        // Asks PhotoLimitHelper whether one more picture is allowed before the camera opens. The
        // answer arrives asynchronously in onShootResult.
        PhotoLimitHelper.checkPictureEnough(getView().getBaseActivity(), 1, (success, payBizModule, message) -> onShootResult(pos, success, payBizModule, message));
    }

    private void onShootResult(int pos, boolean success, Boolean payBizModule, String message) {
        // The camera opens only when both flags are true. The row is looked up by position when
        // the answer arrives, not when the button was pressed.
        if (success && payBizModule) {
            String yid =  pullResult.getInfo().get(pos).getYid();
            takePhoto(yid);
        }
    }

    /**
     * 准备自动拍照，已有扫描图片时直接上传
     */
    private void autoTakePhoto(PostStage stage) {
        // Looks for a scan_ticket.jpg in the app's external pictures folder. A file that exists
        // and is non-empty is compressed with a ticket and name watermark and uploaded instead of
        // taking a new picture.
        String tempFolder = getView().getBaseActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File pictureFile = new File(tempFolder + "/scan_ticket.jpg");
        Logger.log("准备自动拍照;yid:" + stage.getYid());
        if (pictureFile.exists() && pictureFile.isFile() && pictureFile.length() > 0) {
            ImageUtil.compressImageFile(pictureFile.getAbsolutePath(), true, ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
            uploadPhoto(stage, pictureFile);
        } else {
            try {
                // Otherwise the scan camera takes a picture. Only the third callback acts: it
                // saves and uploads the bytes it gets, or reports an error when they are null.
                ScanCameraManager.getCurrentInstance().takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                }, new Camera.PictureCallback() {
                    public void onPictureTaken(byte[] data, Camera camera) {
                    }
                }, new Camera.PictureCallback() {
                    public void onPictureTaken(byte[] data, Camera camera) {
                        if (data != null) {
                            Logger.log("自动拍照成功;");
                            saveAndUpload(data, stage);
                        } else {
                            Logger.log("自动拍照失败;");
                            getView().showError("自动拍照失败");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("自动拍照失败;");
                getView().showError("自动拍照失败");
            }
        }
    }

    public void uploadPhoto(PostStage stage, File pictureFile) {
        // Each row gets one picture name derived from its yid, so a retake for the same row reuses
        // the same file.
        String pictureName = ImgUploadUtil.withSuffix201(stage.getYid());
        File file = ImgUploadUtil.getPictureFile(getView().getBaseActivity(), pictureName);
        // The rename result is not checked. When it succeeds, scan_ticket.jpg is gone and the next
        // auto shot takes a new picture unless another scan file is written.
        pictureFile.renameTo(file);
        try {
            ImgUploadUtil.saveAndUpload(stage, pictureName, file, "1", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAndUpload(byte[] data, PostStage mCurrentStage) {
        String pictureName = ImgUploadUtil.withSuffix201(mCurrentStage.getYid());
        File file = ImgUploadUtil.getPictureFile(getView().getBaseActivity(), pictureName);
        BufferedOutputStream outputStream = null;
        try {
            // createNewFile returns false when the per-yid file already exists, and then nothing
            // is written, rotated or uploaded.
            if (file.createNewFile()) {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
                // The JPEG bytes are rotated 90 degrees and watermarked in place before upload.
                // The preview restarts afterwards because an Android camera stops previewing after
                // it takes a picture.
                ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 90, true, ImageUtil.buildWatermarkText(mCurrentStage.getTicket_no(), mCurrentStage.getEname()));
                ScanCameraManager.getCurrentInstance().startPreview();
                ImgUploadUtil.saveAndUpload(mCurrentStage, pictureName, file, "1", true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed again here only when an IOException broke off the write before
            // the normal close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void setCurrentStage(PostStage currentStage) {
        this.currentStage = currentStage;
    }

    public void lookPic(int pos) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= pos)
            return;
        // A row with an empty URL has no photo to show, so nothing opens.
        if (StringUtils.isEmpty(pullResult.getInfo().get(pos).getUrl())) {
            return;
        }
        ImagePreviewDialog previewDialog = new ImagePreviewDialog(getView().getBaseActivity());
        String imgPath = pullResult.getInfo().get(pos).getUrl();
        // A local file that does not exist yet shows a please-wait toast instead of the dialog. A
        // remote URL is always handed to the dialog.
        if (ImgUploadUtil.isLocalPath(imgPath)) {
            File file = new File(imgPath);
            if (file.exists()) {
                previewDialog.show();
                previewDialog.showLocalImage(file);
            } else {
                getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
            }
        } else {
            previewDialog.show();
            previewDialog.showImageUrl(imgPath);
        }
    }

    public void takePhoto(String yid) {
        if (pullResult != null && pullResult.getInfo() != null) {
            // Every row is checked, so when several rows share a yid the last match becomes the
            // current stage.
            for (PostStage postStage : pullResult.getInfo()) {
                if (postStage.getYid().equals(yid)) {
                    setCurrentStage(postStage);
                }
            }
        }
        // Fails only when no stage has ever been set. A stage kept from an earlier call passes
        // this check.
        if (getCurrentStage() == null) {
            getView().showToast("操作失败！", Gravity.CENTER);
            return;
        }

        // The camera opens only after the CAMERA permission is granted. The picture name comes
        // from the yid passed in, as in saveAndUpload.
        LayoutOffsetUtils.requestPermissions(getView().getBaseActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String pictureName = ImgUploadUtil.withSuffix201(yid);
                Logger.log("准备去拍照;yid:" + yid + ";pictureName:" + pictureName);
                CameraUtils2.openCamera(getView().getBaseActivity(), pictureName, getView().getSelectedIndex());
            }

            @Override
            public void onDenied(List<String> denieds, String tips, boolean isNotAllow) {
                PermissionDeniedToast.showDeniedToast(this, denieds, tips, isNotAllow);
            }
        });
    }

    private void updateList(boolean isNotify) {
        // Only mode 0 with a RelativeLayout parent resizes the list. More than one row fixes the
        // height at 250dp, and zero or one row wraps its content; for example, three rows give
        // 250dp converted to pixels.
        if (mode == 0) {
            ViewGroup.LayoutParams layoutParams = getView().getRecyclerView().getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                //修改高度
                if (scanAdapter.getData().size() > 1) {
                    layoutParams.height = DensityUtils.dpToPx(getView().getBaseActivity(), (float) 250);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                getView().getRecyclerView().setLayoutParams(layoutParams);
            }
        }
        // false only resizes, for callers such as cancelPull that have already sent a finer
        // notify.
        if (isNotify) {
            scanAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAutoShootEnabled() {
        // Reads the camera switch from the view's settings on each call, so a changed setting
        // takes effect at the next scan.
        return getView().getSetting().isTakeCamera();
    }



    public void onUploadResult(ExpressImageInfo info, boolean deleteLocal) {
        String path = info.getPicturePath();
        // deleteLocal picks which identifier is matched against row yids: the image name, or the
        // yid of the stored image.
        String key = deleteLocal ? info.getName() : info.getExpressImage().getYid();
        // Remote paths get a timestamp query, so each upload gives a different URL. Local paths
        // stay unchanged.
        if (!StringUtils.isEmpty(path) && !ImgUploadUtil.isLocalPath(path)) {
            path = path + "?" + CameraUtils2.timestampParam();
        }
        int index = -1;
        // Info rows are searched first and the full list only when no info row matched. The first
        // match is marked uploaded, gets the path, and its index is the one passed to
        // notifyItemChanged.
        for (int i = 0; i < pullResult.getInfo().size(); i++) {
            if (pullResult.getInfo().get(i).getYid().equals(key)) {
                pullResult.getInfo().get(i).setIs_upload(1);
                pullResult.getInfo().get(i).setUrl(path);
                index = i;
                break;
            }
        }
        if (index < 0 && pullResult.getList() != null) {
            for (int i = 0; i < pullResult.getList().size(); i++) {
                if (pullResult.getList().get(i).getYid().equals(key)) {
                    pullResult.getList().get(i).setIs_upload(1);
                    pullResult.getList().get(i).setUrl(path);
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            scanAdapter.notifyItemChanged(index);
        }
        // Posts 7 even when no row matched.
        dismissLoading();
    }

    public void dismissLoading() {
        // Does nothing once the view or its handler is gone, so late callbacks cannot post to a
        // closed screen.
        if (getView() == null || getView().getHandler() == null) {
            return;
        }
        getView().getHandler().sendEmptyMessage(7);
    }

    public void dismissLoadingDelayed() {
        if (getView() == null || getView().getHandler() == null) {
            return;
        }
        // Same message as dismissLoading, posted 500 ms later.
        getView().getHandler().sendEmptyMessageDelayed(7, 500L);
    }

    public void mergeStages(String srcList) {
        Gson gson = new GsonBuilder().setLenient().create();
        Type type = new TypeToken<ArrayList<PostStage>>() {
        }.getType();
        List<PostStage> list = gson.fromJson(srcList, type);
        // A null parse result leaves the current rows unchanged.
        if (list == null) {
            //解析失败不刷新
            return;
        }
        if (pullResult == null || pullResult.getInfo() == null) {
            return;
        }
        // Each parsed stage takes the URL of an already uploaded local row with the same yid, info
        // first and then list. For example, parsed A1 without a URL and a local A1 with is_upload
        // 1 and URL u give the parsed A1 the URL u.
        for (PostStage stage : list) {
            boolean find = false;
            for (int i = 0; i < pullResult.getInfo().size(); i++) {
                //有URL的使用该URL
                if (pullResult.getInfo().get(i).getIs_upload() == 1 && pullResult.getInfo().get(i).getYid().equals(stage.getYid())) {
                    stage.setUrl(pullResult.getInfo().get(i).getUrl());
                    stage.setIs_upload(1);
                    find = true;
                    break;
                }
            }
            if (!find) {
                for (int i = 0; i < pullResult.getList().size(); i++) {
                    if (pullResult.getList().get(i).getIs_upload() == 1 && pullResult.getList().get(i).getYid().equals(stage.getYid())) {
                        stage.setUrl(pullResult.getList().get(i).getUrl());
                        stage.setIs_upload(1);
                        break;
                    }
                }
            }
        }
        //重置列表数据
        pullResult.getInfo().clear();
        pullResult.getList().clear();
        pullResult.getSimilarList().clear();
        pullResult.getInfo().addAll(list);
        updateList(true);
    }


    public void modifyStage(int pos, String remark) {
        // The bad-position path still posts 7, which also closes loading that a remark dialog
        // opened.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= pos) {
            dismissLoading();
            return;
        }
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getBaseActivity()) {
            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showToast("已取消", Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(int requestCode, String msg) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("修改失败", Gravity.CENTER);
                    } else {
                        getView().showToast(msg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                // Success also requires the returned stage to carry a non-empty yid. The position
                // is read back from the params attached to the callback, not taken from the method
                // argument.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    Map<String, Object> params = this.params;
                    int pos = -1;
                    if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                        pos = Integer.valueOf(params.get("pos").toString());
                    }
                    if (pos >= 0) {
                        // copyPostStage writes the server's stage into the existing row object
                        // rather than replacing it in the list.
                        pullResult.getInfo().get(pos).copyPostStage(result.getData().getInfo());
                        scanAdapter.notifyItemChanged(pos);
                    }
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage(), Gravity.CENTER);
                    // Dismissing the dialog fires its listener from showRemarkDialog, which closes
                    // loading. The field is then cleared for the next remark.
                    if (remarkDialog != null) {
                        if (remarkDialog.isShowing()) {
                            remarkDialog.dismiss();
                        }
                        remarkDialog = null;
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("修改失败", Gravity.CENTER);
                    }
                }
            }
        };
        // Type 2 on newstage/removePull edits the remark. pos goes to the server as well, and the
        // same map is attached to the callback so onSucceeded can find the row again.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("yid", pullResult.getInfo().get(pos).getYid());
        params.put("remark", remark);
        params.put("pos", pos);
        params.put("t", pullResult.getInfo().get(pos).getCreate_time());
        callback.setParams(params);
        HttpRequest.Builder httpRequest = new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/removePull")
                .addParams(params)
                .post()
                .setRequestId("newstage/removePull")
                .setLifecycleProvider(getTarget());
        httpRequest.build().execute(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open remark dialog, then empties and detaches each list. After this
        // initView must run again before the list methods are used.
        if (remarkDialog != null) {
            if (remarkDialog.isShowing()) {
                remarkDialog.dismiss();
            }
            remarkDialog = null;
        }
        lastTicketNo = null;
        if (pullResult != null) {
            if (pullResult.getInfo() != null) {
                pullResult.getInfo().clear();
                pullResult.setInfo(null);
            }
            if (pullResult.getList() != null) {
                pullResult.getList().clear();
                pullResult.setList(null);
            }
            if (pullResult.getSimilarList() != null) {
                pullResult.getSimilarList().clear();
                pullResult.setSimilarList(null);
            }
            pullResult = null;
        }
        scanAdapter = null;
    }
}
