/*
 * Drives the pull screen: it builds the search filter and result list, sends lookup, photo, cancel
 * and remark requests, and keeps results in pullResult. The adapter is built on pullResult's info
 * list, so responses clear and refill that list in place and then notify the adapter.
 * requestPullList (reached through searchPull) and searchPullInfo (answered by PullInfoCallback)
 * both refuse a ticket equal to lastTicketNo. They then branch on the response type to open
 * PullShowActivity or MergePullActivity or to refresh the list. initView must run first, because
 * it creates filterItems, pullResult and the adapter that later methods use. Lookups and cancels
 * post message 6 before sending and message 7 on failure or cancellation.
 */
package app.stage.pull;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.OutStockScanAdapter;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.scan.ui.MergePullActivity;
import com.renrobex.station.ui.scan.ui.PullShowActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.dialog.ImagePreviewDialog;
import app.event.ExpressImageInfo;
import app.http.HttpRequest;
import app.log.Logger;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.recharge.PhotoLimitHelper;
import app.ui.view.contract.TabSettingView;
import app.util.CameraUtils2;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;

public class PullStagePresenter2 extends BasePresenter<TabSettingView, LifecycleProvider> {

    /**
     * Created on the first showFilterPopup call and reused afterwards.
     */
    private PopupWindow filterPopup;
    /**
     * 寄件备注弹框
     */
    private ExitPullRemarksDialog remarkDialog;
    /**
     * Shared with PullInfoCallback. Its info list backs the adapter, so it is cleared and refilled
     * rather than replaced; onDestroy alone sets it to null.
     */
    HttpTakePullResult pullResult;
    private OutStockScanAdapter adapter;
    private ReasonListDialog reasonDialog;
    /**
     * Created by PullInfoCallback on the first type 1 response whose eid matches a reason, then
     * reused.
     */
    NewReasonListDialog newReasonDialog;
    /**
     * Set by takePhoto to the stage being photographed.
     */
    private PostStage selectedStage;
    private FilterSendRecordAdapter filterAdapter;
    /**
     * Holds one entry per tab title. After initView, or checkFilterItem with an in-range position,
     * exactly one entry is checked, and its index chooses the search field.
     */
    private List<GridBean> filterItems;


    public PullStagePresenter2(TabSettingView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // A refresh only clears HttpRequest's cache; it does not reload the list.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remarkDialog != null) {
            if (remarkDialog.isShowing()) {
                remarkDialog.dismiss();
            }
            remarkDialog = null;
        }
        // Clears the duplicate-scan guard together with the results.
        lastTicketNo = null;
        // Each list is cleared before being detached, and the adapter reference is dropped.
        // Methods that touch pullResult or adapter must not be called after this.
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
        adapter = null;
    }

    /**
     * Loaded by loadReasonList and read by PullInfoCallback to match a stage's eid. A successful
     * load replaces the reference, so readers take the field at each use instead of holding an
     * earlier list.
     */
    List<ExpressNewResonEntity.ListBean> reasonList = new ArrayList<>();

    public int getSelectedFilterIndex() {
        // Returns the first checked index, or 0 when nothing is checked, for example after
        // checkFilterItem with an out-of-range position.
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    public void initView() {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
        }

        // filterItems must exist before updateSearchHint, which reads the title at the given
        // index. Only the first title starts checked, so the initial hint is the position 0 one.
        filterItems = new ArrayList<>();
        GridBean gridBean;
        String[] titles = getView().getTabTitles();
        for (int i = 0; i < titles.length; i++) {
            gridBean = new GridBean();
            gridBean.setTitle(titles[i]);
            if (i == 0) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            filterItems.add(gridBean);
        }

        updateSearchHint(getSelectedFilterIndex());

        // All three lists are created before the adapter, which receives the info list object
        // itself.
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());
        pullResult.setSimilarList(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        int currentTabIndex = getView().getCurrentIndex();
        // The last flag is true only on tab 1 with camera capture enabled in the view's settings;
        // on tab 0, for example, it is false whatever the setting.
        adapter = new OutStockScanAdapter(pullResult.getInfo(),
                currentTabIndex,
                0,
                currentTabIndex == 1 && isTakeCameraOn());
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // The reason list loads last and asynchronously. Until it returns, reasonList is empty and
        // PullInfoCallback finds no eid match.
        loadReasonList();
    }

    /**
     * 加载多快递因收取拒绝原因列表
     */
    private void loadReasonList() {
        // The cache entry under this request id is removed before each load.
        HttpRequest.removeCache("collection/expressNewList");
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getBaseActivity()) {
            // Cancellation of this background load is ignored.
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().showToast(message, Gravity.CENTER);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> data) {
                // A success without a list clears the current reasons in place. A failed body
                // keeps the previous list and shows the server message or the fallback text.
                if (data != null && data.isSuccessfully()) {
                    ExpressNewResonEntity entity = data.getData();
                    if (entity != null && entity.getList() != null) {
                        reasonList = entity.getList();
                    } else {
                        reasonList.clear();
                    }
                } else {
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        getView().showToast(data.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("获取失败", Gravity.CENTER);
                    }
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String json) {
                // Empty JSON yields null; otherwise lenient Gson parses it with an anonymous
                // TypeToken.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, type);
                }
                return null;
            }
        };

        // Sent without parameters, with the lifecycle provider from getTarget() attached.
        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("collection/expressNewList")
                .post()
                .setRequestId("collection/expressNewList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    private boolean isTakeCameraOn() {
        // The view's setting is read on every call, so a changed camera option takes effect on the
        // next request.
        return getView().getSetting().isTakeCamera();
    }

    /**
     * 上次扫描的运单号，用于拦截连续扫描的相同单号
     */
    public String lastTicketNo = null;

    public void initSearchInput() {
        getView().getInput().setHint("请输入运单号");
        getView().getInput().setDelayTime(500);
        getView().getInput().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String content) {
                // Only filter index 1, the mobile-four field, searches here, and only when exactly
                // four characters are entered. For example, "1234" on tab 2 calls searchPullInfo,
                // and on any other tab it calls searchPull. Other filters do nothing on
                // completion.
                if (getSelectedFilterIndex() == 1
                        && !StringUtils.isEmpty(content)
                        && content.length() == 4) {
                    if (getView().getCurrentIndex() == 2) {
                        searchPullInfo(false, null, content, null);
                    } else {
                        searchPull(false, null, content, null, null, 1, "获取中", "");
                    }
                }
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes a row button to its action with the row position; unknown ids are ignored.
        switch (view.getId()) {
            case R.id.tv_cancelPull:
                /**
                 * 点击撤销揽件
                 */
                confirmCancelPull(position);
                break;
            case R.id.tv_lookPic:
                /**
                 * 查看大图
                 */
                previewPic(position);
                break;
            case R.id.tv_reCamera:
                /**
                 * 重新拍照
                 */
                openCameraForStage(position);
                break;

            case R.id.tv_remark:
                /**
                 * 显示备注
                 */
                showRemarkDialog(position);
                break;
            default:
                break;
        }
    }

    private void onPhotoResult(int position, boolean hasPermission, Boolean success, String msg) {
        // A photo is taken only when permission was granted and the limit check succeeded; the
        // message argument is not used.
        if (hasPermission && success) {
            takePhoto(pullResult.getInfo().get(position).getYid());
        }

    }

    /**
     * 显示备注弹框
     */
    public void showRemarkDialog(int position) {
        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            // Message 6 is posted when the dialog opens, and the dismiss listener posts message 7.
            getView().getHandler().sendEmptyMessage(6);
            //显示寄件备注
            remarkDialog = new ExitPullRemarksDialog(getView().getBaseActivity());
            remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getView() != null) {
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
            });
            // Passes the row's yid, its current remark and its position to the dialog.
            remarkDialog.showRemarks(pullResult.getInfo().get(position).getYid(), pullResult.getInfo().get(position).getRemark(), position);
        }
    }

    /**
     * 重新拍照
     *
     * @param position 重新拍照的索引
     */
    public void openCameraForStage(int position) {
        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            // Asks PhotoLimitHelper whether one more picture is allowed; the answer comes back
            // through onPhotoResult for this position.
            PhotoLimitHelper.checkPictureEnough(getView().getBaseActivity(), 1, (hasPermission, result, times) -> onPhotoResult(position, hasPermission, result, times));
            return;
        }
    }

    public void searchPullInfo(boolean isAuto, String number_Num, String mobileFour, String uid) {
        // A non-empty ticket equal to lastTicketNo is rejected with a toast and message 7, and no
        // request is sent. Lookups by phone digits or send number skip this check. This method
        // only reads lastTicketNo; requestPullList sets it.
        if (!StringUtils.isEmpty(number_Num) && !StringUtils.isEmpty(lastTicketNo) && StringUtils.isEqual(number_Num, lastTicketNo)) {
            getView().getHandler().sendEmptyMessage(7);
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }
        if (isAuto) {
            // An automatic search first resets the view callback's state to 0.
            getView().getCallback().setState(0);
        }
        getView().getHandler().sendEmptyMessage(6);
        HttpRequest.removeCache("stage/changePullInfo");
        // The visible list is emptied and the adapter notified before the request, so old rows are
        // gone while loading.
        pullResult.getInfo().clear();
        adapter.notifyDataSetChanged();

        getView().showDialog2("获取中", false, true);

        PullInfoCallback callback = new PullInfoCallback(this, getView().getBaseActivity(), number_Num, mobileFour, uid);

        Map<String, Object> params = new HashMap<>();
        // Only one key is sent, picked in the order ticket, mobile_four, send_no. For example,
        // ticket "T" with mobileFour "1234" sends only ticket_no.
        if (!StringUtils.isEmpty(number_Num)) {
            params.put("ticket_no", number_Num);
        } else if (!StringUtils.isEmpty(mobileFour)) {
            params.put("mobile_four", mobileFour);
        } else if (!StringUtils.isEmpty(uid)) {
            params.put("send_no", uid);
        }

        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("stage/changePullInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/changePullInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 搜索揽件运单号
     */
    public void searchPull(boolean isAuto, String number_Num, String mobile_four, String serialNo, String id, int isReComeIn, String msg, String createTime) {
        // Delegates with an empty reason.
        requestPullList(isAuto, number_Num, mobile_four, serialNo, id, isReComeIn, msg, "", createTime);
    }

    /**
     * @param number_Num   单号
     * @param mobile_four  手机号后四位
     * @param serial_No    货号
     * @param id           揽件ID
     * @param isReComeIn   揽件类型
     * @param msg          提示文字
     * @param resonContent 原因
     */
    public void requestPullList(boolean isAuto, String number_Num, String mobile_four, String serial_No, String id, int isReComeIn, String msg, String resonContent, String createTime) {
        // Same duplicate-ticket guard as searchPullInfo.
        if (!StringUtils.isEmpty(number_Num) && !StringUtils.isEmpty(lastTicketNo) && StringUtils.isEqual(number_Num, lastTicketNo)) {
            getView().getHandler().sendEmptyMessage(7);
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }
        if (isAuto) {
            getView().getCallback().setState(0);
        }
        getView().getHandler().sendEmptyMessage(6);
        HttpRequest.removeCache("newstage/changePull");
        pullResult.getInfo().clear();
        adapter.notifyDataSetChanged();
        // isReComeIn 1 passes true as the third argument of showDialog2; any other value passes
        // false.
        if (isReComeIn == 1) {
            getView().showDialog2(msg, false, true);
        } else {
            getView().showDialog2(msg, false, false);
        }

        ResultCallback2<HttpTakePullResult> callback = new ResultCallback2<HttpTakePullResult>(getView().getBaseActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showToast("已取消", Gravity.CENTER);
                getView().getHandler().sendEmptyMessage(7);
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showMessage("获取失败", Gravity.CENTER);
                } else {
                    getView().showMessage(message, Gravity.CENTER);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void onSucceeded(HttpResult<HttpTakePullResult> data) {
                // The params map read next is the one handed to setParams below. It holds
                // searchType 0, 1 or 2 for ticket, phone digits or send number, which the adapter
                // uses as its highlight field, and it is not set when no search value was given.
                getView().dismissProgress();
                //判断用户搜索类型
                if (params != null && params.containsKey("searchType") && (params.get("searchType") instanceof Integer) && adapter != null) {
                    adapter.setHighlightField(Integer.valueOf(String.valueOf(params.get("searchType"))));
                }

                if (data != null && data.isSuccessfully() && data.getData() != null) {
                    //返回列表
                    PhotoLimitHelper.showTakePullLimitDialog(getView().getBaseActivity(), data, isTakeCameraOn());
                    // All three lists are cleared and refilled in place, keeping the adapter's
                    // info list object.
                    pullResult.getInfo().clear();
                    pullResult.getList().clear();
                    pullResult.getSimilarList().clear();
                    if (data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                        pullResult.getList().addAll(data.getData().getList());
                    }
                    if (data.getData().getInfo() != null && !data.getData().getInfo().isEmpty()) {
                        pullResult.getInfo().addAll(data.getData().getInfo());
                    }
                    if (data.getData().getSimilarList() != null && !data.getData().getSimilarList().isEmpty()) {
                        pullResult.getSimilarList().addAll(data.getData().getSimilarList());
                    }
                    pullResult.setType(data.getData().getType());
                    // Any non-2 type on tab 2 takes this branch. For example, type 3 on tab 2
                    // lands here, so type 3 reaches MergePullActivity only on other tabs.
                    if (pullResult.getType() == 1 || (pullResult.getType() != 2 && getView().getCurrentIndex() == 2)) {
                        getView().getCallback().setState(3);
                        adapter.notifyDataSetChanged();
                        // On tab 1 with camera capture, the first stage's ticket becomes
                        // lastTicketNo and that stage is photographed. Otherwise the ticket is
                        // still recorded when present, and the loading view closes after the
                        // delay.
                        if (getView().getCurrentIndex() == 1 && isTakeCameraOn()) {
                            //记录第一单的运单号并为其拍照
                            if (pullResult.getInfo() != null && !pullResult.getInfo().isEmpty()) {
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                                takePhoto(pullResult.getInfo().get(0).getYid());
                            } else {
                                dismissLoadingDelayed();
                            }
                        } else {
                            if (pullResult.getInfo() != null && !pullResult.getInfo().isEmpty()) {
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                            }
                            dismissLoadingDelayed();
                        }
                    } else if (pullResult.getType() == 2) {
                        if (pullResult.getList() != null && !pullResult.getList().isEmpty()) {
                            // The list goes to PullShowActivity as filtered JSON, with the
                            // selected filter and reasonList, under request code 17. Unlike
                            // PullInfoCallback, this path adds no pulltype extra.
                            Intent intent = new Intent(getView().getBaseActivity(), PullShowActivity.class);
                            Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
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
                            }).create();
                            String jsonList = gson.toJson(pullResult.getList());
                            intent.putExtra("json", jsonList);
                            intent.putExtra("type", getSelectedFilterIndex());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data_bean", (Serializable) reasonList);
                            intent.putExtras(bundle);
                            getView().getBaseActivity().startActivityForResult(intent, 17);
                        } else {
                            dismissLoadingDelayed();
                        }
                    } else if (pullResult.getType() == 3 && !pullResult.getInfo().isEmpty()) {
                        getView().getCallback().setState(3);
                        Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                if (f != null && f.getName() != null) {
                                    // This strategy passes the names dayNum and type as the second
                                    // argument of ParamFilter.isUserKey, where the
                                    // PullShowActivity path passes null.
                                    return ParamFilter.isUserKey(f.getName(), new String[]{"dayNum", "type"});
                                }
                                return true;
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();
                        String json = gson.toJson(pullResult.getInfo().get(0));
                        String list = gson.toJson(pullResult.getList());
                        String similarList = gson.toJson(pullResult.getSimilarList());
                        // The first stage, the list and similarList go as separate JSON extras
                        // with the selected filter, under request code 18.
                        Intent intent = new Intent(getView().getBaseActivity(), MergePullActivity.class);
                        intent.putExtra("stage", json);
                        intent.putExtra("list", list);
                        intent.putExtra("similarList", similarList);
                        intent.putExtra("type", getSelectedFilterIndex());
                        getView().getBaseActivity().startActivityForResult(intent, 18);
                    } else {
                        // Any other type, or type 3 with an empty info list, only refreshes the
                        // list and closes the loading view after the delay.
                        adapter.notifyDataSetChanged();
                        dismissLoadingDelayed();
                    }
                } else {
                    // The photo-limit helper runs first; the toast appears only when it returns
                    // false.
                    if (!PhotoLimitHelper.showTakePullLimitDialog(getView().getBaseActivity(), data, isTakeCameraOn())) {
                        if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                            getView().showToast(data.getMessage(), Gravity.CENTER);
                        } else {
                            getView().showToast("获取失败", Gravity.CENTER);
                        }
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public HttpTakePullResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpTakePullResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, type);
                }
                return null;
            }
        };
        Map<String, Object> tempParams = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        // is_charge_picture is always 1. is_similar_ver is added only on tab 1; type carries the
        // current tab, and stype carries isReComeIn.
        params.put("is_charge_picture", 1);
        //是否打开自动连拍   0—否；1-是
        params.put("is_open_auto_shoot", isTakeCameraOn() ? 1 : 0);
        if (getView().getCurrentIndex() == 1) {
            params.put("is_similar_ver", 1);
        }

        params.put("type", getView().getCurrentIndex());
        params.put("stype", isReComeIn);
        // As in searchPullInfo, only the first non-empty search value is sent, and searchType
        // records which one it was.
        if (!StringUtils.isEmpty(number_Num)) {
            params.put("ticket_no", number_Num);
            tempParams.put("searchType", 0);
        } else if (!StringUtils.isEmpty(mobile_four)) {
            params.put("mobile_four", mobile_four);
            tempParams.put("searchType", 1);
        } else if (!StringUtils.isEmpty(serial_No)) {
            params.put("send_no", serial_No);
            tempParams.put("searchType", 2);
        }
        // The yid is sent only with a non-empty id, and t, from createTime, only when isReComeIn
        // is 2.
        if (!StringUtils.isEmpty(id)) {
            if (isReComeIn == 2) {
                params.put("t", createTime);
            }
            params.put("yid", id);
        }

        if (!StringUtils.isEmpty(resonContent)) {
            params.put("reason", resonContent);
        }

        // setParams is called only when a search value was given; onSucceeded reads this map.
        if (tempParams.containsKey("searchType")) {
            callback.setParams(tempParams);
        }

        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("newstage/changePull")
                .addParams(params)
                .post()
                .setRequestId("newstage/changePull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void checkFilterItem(int position) {
        // Checks only the given position and unchecks all others; an out-of-range position leaves
        // nothing checked.
        for (int i = 0; i < filterItems.size(); i++) {
            if (i == position) {
                filterItems.get(i).setCheck(true);
            } else {
                filterItems.get(i).setCheck(false);
            }
        }
    }

    /**
     * 箭头旋转动画
     */
    public void rotateArrow(boolean expand) {
        ImageView iconView = getView().getIconView();
        if (expand) {
            //下箭头      0-180
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // setFillAfter keeps the arrow at its final angle after the 300 ms turn around its
            // centre, so the next call starts from where this one ended.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            iconView.startAnimation(rotateAnimation);
        } else {
            // 上箭头    180-0
            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            iconView.startAnimation(rotateAnimation);
        }
    }

    public void updateSearchHint(int position) {
        // Sets the label to the filter's title and clears the input. Positions above 2 keep the
        // previous hint.
        getView().getLabelView().setText(filterItems.get(position).getTitle());
        getView().getInput().getText().clear();
        switch (position) {
            case 0:
                getView().getInput().setHint("请输入运单号");
                break;
            case 1:
                getView().getInput().setHint("请输入手机号后四位");
                break;
            case 2:
                getView().getInput().setHint("请输入完整货号");
                break;
            default:
                break;
        }
    }

    public void showFilterPopup(View anchorView) {
        // The spacing decoration is built on every call but added only when the popup is first
        // created.
        int spaceSize = DensityUtils.dp2px(getView().getBaseActivity(), 5.0F);
        SpaceDecoration itemDecoration = new SpaceDecoration(spaceSize);
        if (filterPopup == null) {
            View contentView = View.inflate(getView().getBaseActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView rv_send_record_list = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);
            rv_send_record_list.setLayoutManager(new GridLayoutManager(getView().getBaseActivity(), 3));
            filterAdapter = new FilterSendRecordAdapter(filterItems);
            rv_send_record_list.setAdapter(filterAdapter);
            rv_send_record_list.addItemDecoration(itemDecoration);
            filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
            maskView.setOnClickListener(v -> onMaskClick(v));
            // The popup is focusable, full width and content height, with a transparent
            // background; its dismiss listener turns the arrow back.
            filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(cd);

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        // Refreshes the grid on every show so its checks follow filterItems.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        filterPopup.showAsDropDown(anchorView);
        // The arrow turns on show, and the popup's dismiss listener reverses it.
        rotateArrow(true);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is checked first, then the input is cleared and the hint set. The dismiss call
        // last also rotates the arrow back through the popup's listener.
        checkFilterItem(position);
        if (!StringUtils.isEmpty(getView().getInput().getText().toString())) {
            getView().getInput().setText("");
        }
        updateSearchHint(position);
        filterPopup.dismiss();
    }

    private void onMaskClick(View v) {
        // Tapping the mask area closes the popup.
        filterPopup.dismiss();
    }

    /**
     * 拍照
     */
    public void takePhoto(String yid) {
        // Every stage with a matching yid is assigned in turn, so the last match wins. If none
        // matches, selectedStage keeps its previous value, and the toast appears only when that
        // value is null.
        if (pullResult != null && pullResult.getInfo() != null) {
            for (PostStage postStage : pullResult.getInfo()) {
                if (postStage.getYid().equals(yid)) {
                    setSelectedStage(postStage);
                }
            }
        }
        if (getSelectedStage() == null) {
            getView().showToast("操作失败！", Gravity.CENTER);
            return;
        }

        // Camera permission is requested first. When granted, the image name is derived from the
        // yid and the camera opens with request code 164; when denied, a toast is shown.
        LayoutOffsetUtils.requestPermissions(getView().getBaseActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String imgName = ImgUploadUtil.withSuffix201(yid);
                Logger.log("准备去拍照;yid:" + yid + ";pictureName:" + imgName);
                CameraUtils2.openCamera(getView().getBaseActivity(), imgName, 164);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, String message, boolean isSetting) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermissions, message, isSetting);
            }
        });
    }

    public PostStage getSelectedStage() {
        return selectedStage;
    }

    public void setSelectedStage(PostStage stage) {
        selectedStage = stage;
    }

    public void previewPic(int position) {
        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            if (StringUtils.isEmpty(pullResult.getInfo().get(position).getUrl())) {
                return;
            }

            ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(getView().getBaseActivity());

            String imgUrl = pullResult.getInfo().get(position).getUrl();
            if (ImgUploadUtil.isLocalPath(imgUrl)) {
                File imageFile = new File(imgUrl);
                if (imageFile.exists()) {
                    imagePreviewDialog.show();
                    imagePreviewDialog.showLocalImage(imageFile);
                } else {
                    getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                imagePreviewDialog.show();
                imagePreviewDialog.showImageUrl(imgUrl);
            }
        }
    }

    public void refreshStages(String json) {
        Type type = new TypeToken<ArrayList<PostStage>>() {
        }.getType();
        Gson gson = new GsonBuilder().setLenient().create();
        // The JSON is a PostStage array that replaces the info list.
        List<PostStage> stages = gson.fromJson(json, type);
        if (stages != null && pullResult != null && pullResult.getInfo() != null) {
            // For each incoming stage, an uploaded entry with the same yid is searched first in
            // info and then in list, and its url and upload flag are copied across. For example,
            // if info holds yid A uploaded with url U, incoming A gets U and is_upload 1.
            for (PostStage stage : stages) {
                boolean isFound = false;
                for (int i = 0; i < pullResult.getInfo().size(); i++) {
                    if (pullResult.getInfo().get(i).getIs_upload() == 1 && pullResult.getInfo().get(i).getYid().equals(stage.getYid())) {
                        isFound = true;
                        stage.setUrl(pullResult.getInfo().get(i).getUrl());
                        stage.setIs_upload(1);
                        break;
                    }
                }
                if (!isFound) {
                    for (int i = 0; i < pullResult.getList().size(); i++) {
                        if (pullResult.getList().get(i).getIs_upload() == 1 && pullResult.getList().get(i).getYid().equals(stage.getYid())) {
                            stage.setUrl(pullResult.getList().get(i).getUrl());
                            stage.setIs_upload(1);
                            break;
                        }
                    }
                }
            }

            // List and similarList are then emptied and info is refilled in place with the merged
            // stages. Nothing changes if the JSON parses to null.
            pullResult.getInfo().clear();
            pullResult.getList().clear();
            pullResult.getSimilarList().clear();
            pullResult.getInfo().addAll(stages);
            adapter.notifyDataSetChanged();
        }
    }

    public void applyImageToStage(ExpressImageInfo imageInfo, boolean isRecover) {
        String imgUrl = imageInfo.getPicturePath();
        String yid;
        // Recovered images carry the yid in their name; fresh ones carry it in their ExpressImage.
        if (isRecover) {
            yid = imageInfo.getName();
        } else {
            yid = imageInfo.getExpressImage().getYid();
        }
        // Remote URLs get the query from CameraUtils2.timestampQuery appended; local paths and
        // empty values are stored unchanged.
        if (!StringUtils.isEmpty(imgUrl) && !ImgUploadUtil.isLocalPath(imgUrl)) {
            imgUrl += "?" + CameraUtils2.timestampQuery();
        }
        int updatePosition = -1;
        // Info is searched first, and list only when no info entry matched. The first matching
        // entry gets is_upload 1 and the URL.
        for (int i = 0; i < pullResult.getInfo().size(); i++) {
            if (pullResult.getInfo().get(i).getYid().equals(yid)) {
                pullResult.getInfo().get(i).setIs_upload(1);
                pullResult.getInfo().get(i).setUrl(imgUrl);
                updatePosition = i;
                break;
            }
        }
        if (updatePosition < 0 && pullResult.getList() != null) {
            for (int i = 0; i < pullResult.getList().size(); i++) {
                if (pullResult.getList().get(i).getYid().equals(yid)) {
                    pullResult.getList().get(i).setIs_upload(1);
                    pullResult.getList().get(i).setUrl(imgUrl);
                    updatePosition = i;
                    break;
                }
            }
        }

        // Message 7 is posted whether or not a stage matched.
        getView().getHandler().sendEmptyMessage(7);
        if (updatePosition >= 0) {
            adapter.notifyItemChanged(updatePosition);
        }
    }

    /**
     * 撤销揽件
     */
    public void cancelPull(String yid) {
        // The yid argument is the composite key built by confirmCancelPull: the yid and
        // create_time joined by a pipe.
        HttpRequest.removeCache("newstage/editPull");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("撤销中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getBaseActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().dismissProgress();
                getView().getHandler().sendEmptyMessage(7);
                getView().showToast("已取消", Gravity.CENTER);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().dismissProgress();
                getView().showToast(StringUtils.isEmpty(message) ? "撤销失败" : message, Gravity.CENTER);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                // Any response clears lastTicketNo, so the same ticket can be scanned again after
                // a cancel attempt.
                lastTicketNo = null;
                getView().dismissProgress();
                if (data != null && data.isSuccessfully()) {
                    getView().getCallback().setState(6);
                    getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "撤销成功" : data.getMessage(), Gravity.CENTER);
                    if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                        for (int i = 0; i < pullResult.getInfo().size(); i++) {
                            PostStage stage = pullResult.getInfo().get(i);
                            // The row removed is the first info entry whose composite key equals
                            // the argument; for example, yid A1 with create_time T1 matches
                            // "A1|T1".
                            if ((stage.getYid() + "|" + stage.getCreate_time()).equals(yid)) {
                                pullResult.getInfo().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                } else {
                    getView().showToast(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "撤销失败", Gravity.CENTER);
                }
                //删除该揽件的本地图片记录
                if (data != null && data.isSuccessfully()) {
                    // Local image records are deleted by the part before the pipe, "A1" in that
                    // example. The pipe is escaped because split takes a regular expression.
                    if (yid.contains("|")) {
                        ExpressImgLitePal.deleteExpressData(yid.split("\\|")[0], "1", false);
                    } else {
                        ExpressImgLitePal.deleteExpressData(yid, "1", false);
                    }
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public String convertData(String json) {
                // The body is used as the raw string.
                return json;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Sends type 4 together with the composite key as yid.
        params.put("type", 4);
        params.put("yid", yid);

        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    public void confirmCancelPull(int position) {

        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            // Rows without a yid cannot be cancelled.
            if (StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())) {
                return;
            }
            PostStage stage = pullResult.getInfo().get(position);
            // The prompt highlights send_no and ticket_no in red HTML. The confirm listener
            // receives the composite key as its parameter and passes it to cancelPull.
            new MessageDialog(getView().getBaseActivity()).showMessage("提示",
                    "确定撤销货号<font color=\"#FF0000\">【" + stage.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" + stage.getTicket_no() + "】</font>的快递吗?",
                    "取消", "撤销", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object param) {
                            cancelPull(param.toString());
                        }
                    }, null, stage.getYid() + "|" + stage.getCreate_time());
        }
    }

    public void dismissLoadingDelayed() {
        // Posts message 7 after 500 ms, or does nothing when the view or its handler is gone.
        if (getView() == null || getView().getHandler() == null) {
            return;
        }
        getView().getHandler().sendEmptyMessageDelayed(7, 500);
    }

    public void removeStage(int position, String content) {
        // An out-of-range position sends nothing and only posts message 7.
        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            HttpRequest.removeCache("newstage/removePull");
            getView().showDialog2("修改中...", false, false);
            ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getBaseActivity()) {
                @Override
                public void onRequestCancelled() {
                    if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                        return;
                    }

                    getView().dismissProgress();
                    getView().showToast("已取消", Gravity.CENTER);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                        return;
                    }

                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("修改失败", Gravity.CENTER);
                    } else {
                        getView().showToast(message, Gravity.CENTER);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<HttpStageResult<PostStage>> data) {
                    getView().dismissProgress();
                    if (data != null && data.isSuccessfully() && data.getData() != null && data.getData().getInfo() != null && !StringUtils.isEmpty(data.getData().getInfo().getYid())) {
                        //按请求时的位置更新列表项
                        int posi = -1;
                        // params is the map given to setParams below, so pos is the row index at
                        // the time of the request.
                        if (params != null && params.containsKey("pos") && (params.get("pos") instanceof Integer)) {
                            posi = Integer.valueOf(String.valueOf(params.get("pos")));
                        }
                        if (posi >= 0) {
                            // The row is updated through copyPostStage, which keeps the same
                            // object in the adapter's list.
                            pullResult.getInfo().get(posi).copyPostStage(data.getData().getInfo());
                            adapter.notifyItemChanged(posi);
                        }

                        getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "修改成功" : data.getMessage(), Gravity.CENTER);
                        // A successful change closes and drops the remark dialog.
                        if (remarkDialog != null) {
                            if (remarkDialog.isShowing()) {
                                remarkDialog.dismiss();
                            }
                            remarkDialog = null;
                        }
                    } else {
                        getView().showToast(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "修改失败", Gravity.CENTER);
                    }
                }

                @Override
                public HttpStageResult<PostStage> convertData(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        Type type = new TypeToken<HttpStageResult<PostStage>>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(json, type);
                    }
                    return null;
                }
            };
            Map<String, Object> params = new HashMap<>();
            // Sends type 2 with the row's yid, the new remark and its create_time as t; pos
            // travels in the same map and is read back on success.
            params.put("type", 2);
            params.put("yid", pullResult.getInfo().get(position).getYid());
            params.put("remark", content);
            params.put("pos", position);
            params.put("t", pullResult.getInfo().get(position).getCreate_time());
            callback.setParams(params);

            new HttpRequest.Builder()
                    .setUrl("https://parcel-service.example/api/mobile/")
                    .setPath("newstage/removePull")
                    .addParams(params)
                    .post()
                    .setRequestId("newstage/removePull")
                    .setLifecycleProvider(getTarget())
                    .build()
                    .execute(callback);
        } else {
            getView().getHandler().sendEmptyMessage(7);
        }
    }
}
