/*
 * Drives a refreshable list of PostStage rows. It loads them from stage/timepiece into
 * stageResult, whose list the adapter was built over. It also reacts to taps inside rows: copying
 * numbers, dialling, taking or previewing photos, editing customers and changing pull status.
 * Status changes go to newstage/editPull; on success they call autoRefresh, which reloads the list
 * through the refresh listener. initialize must run before the other methods, because it creates
 * stageResult and the adapter, reads saved settings and starts the first load. Row selection lives
 * on each row as pitchOn and is mirrored in the tip, title and select-all views of the
 * RefreshListView.
 */
package app.claim.reminder.presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockPostItem3Adapter;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTimeOutResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.event.ExpressImageInfo;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.recharge.PhotoLimitHelper;
import app.ui.sign.view.RefreshListView;
import app.util.AppActionUtils;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;
import app.util.ParamFilter;
import app.log.Logger;

import org.litepal.LitePal;

public class PullStagePresenter2 extends BasePresenter<RefreshListView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created once in setupRecycler. Methods that notify it assume initialize has already run.
     */
    private StockPostItem3Adapter adapter;
    /**
     * Created empty in initialize, filled through copyResult on each successful load and emptied
     * in place by clearStages.
     */
    private HttpTimeOutResult stageResult;

    /**
     * Display names for send methods, indexed by the saved send method value in loadSettings.
     */
    private List<String> sendMethodNames;
    private int viewMode = 2;

    private SettingLitepal settingLitepal;
    /**
     * Built in loadSettings as start, "-" and end, so saved values 1 and 3 give "1-3". It is sent
     * as the timestring parameter of every list load.
     */
    private String requiresRange;
    private int sendMethod;//发送方式
    /**
     * Saved template JSON. sendReminder refuses to open the send screen while it is empty.
     */
    private String smsTemplate;
    //选择的短信模板
    private HttpTemplateResult.Templet selectedTemplet;
    private PostStage currentStage;//当前拍照的快件
    /**
     * Created on the first preview and reused afterwards, so only one preview dialog exists per
     * presenter.
     */
    private ImagePreviewDialog previewDialog;
    /**
     * Reloaded on every onResume. Its photoPull_switch decides reshoot mode in the adapter and the
     * is_auto_pull extra for the detail screen.
     */
    private UserInfoLitepal userInfo;

    public PullStagePresenter2(RefreshListView target, LifecycleProvider view) {
        super(target, view);
    }

    /**
     * State None means no pull-to-refresh animation is running, so any progress belongs to the
     * dialog, which is dismissed. Otherwise the refresh header is finished. Both paths keep
     * load-more marked as exhausted, because the list always arrives in one request.
     */
    private void finishRefresh() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            getView().getRefreshLayout().setNoMoreData(true);
        } else {
            getView().getRefreshLayout().finishRefresh();
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    private void setupRecycler() {
        RecyclerView recycler = getView().getImageList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The adapter takes stageResult's list, so stageResult must already exist. Later changes
        // to that list appear only after a notify call.
        adapter = new StockPostItem3Adapter(stageResult.getList(), 4);
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(recycler);
        recycler.setAdapter(adapter);
        // 设置分割线
        recycler.addItemDecoration(new SpaceDecoration(0, 10, 0, 0));

        // Paging is switched off. Pulling down reloads the whole list with first set to false,
        // which shows no extra progress dialog.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStageList(false);
            }
        });
    }

    /**
     * Callback of the picture-quota check. The camera opens only when granted is true and result
     * is true; msg is not used.
     */
    private void onPermissionResult(int position, boolean autoPull, boolean granted, Boolean result, String msg) {
        if (granted && !!result) {
            uploadStageImage(position, autoPull);
        }
    }

    /**
     * 显示大图
     *
     * @param position
     */
    private void previewStageImage(int position) {
        // Positions past the end and rows without an image URL are ignored silently.
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > position) {
            String imageUrl = stageResult.getList().get(position).getUrl();
            if (StringUtils.isEmpty(imageUrl)) {
                return;
            }
            if (previewDialog == null) {
                previewDialog = new ImagePreviewDialog(getView().getActivity());
            }
            // show is skipped while the dialog is already visible, so a second tap only swaps the
            // image URL.
            if (!previewDialog.isShowing()) {
                previewDialog.show();
            }
            previewDialog.showImageUrl(imageUrl);
        }
    }

    /**
     * 切换选中状态
     *
     * @param position
     */
    private void togglePitchOn(int position) {
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > position) {
            // Flips the tapped row and redraws it, then recounts every selected row to update the
            // header.
            stageResult.getList().get(position).setPitchOn(!stageResult.getList().get(position).isPitchOn());
            // The title is shown first and hidden again below if the count falls to zero.
            getView().getTitleView().setVisibility(View.VISIBLE);
            adapter.notifyItemChanged(position);
            //检测是否全部选中
            int curChecks = 0;
            for (int i = 0; i < stageResult.getList().size(); i++) {
                if (stageResult.getList().get(i).isPitchOn()) {
                    curChecks += 1;
                }
            }

            TextView tipView = getView().getTipView();
            TextView titleView = getView().getTitleView();
            ImageView allSelect = getView().getImageView();
            // Zero selected rows blanks the tip and hides the title; all selected turns select-all
            // on; otherwise the tip shows the count. For example, 5 rows with 2 selected set the
            // tip to "2)" and turn select-all off.
            if (curChecks == 0) {
                tipView.setText(("" + ""));
                allSelect.setSelected(false);
                titleView.setVisibility(View.GONE);
            } else if (curChecks == stageResult.getList().size()) {
                tipView.setText(("" + stageResult.getList().size() + ")"));
                allSelect.setSelected(true);
            } else {
                tipView.setText(("" + curChecks + ")"));
                allSelect.setSelected(false);
            }
        }
    }

    /**
     * 修改状态
     */
    private void onStageStateClick(int position) {
        // The row's type string picks the action. "1" is sent straight away as status 2. "2" asks
        // for confirmation before status 4. Any other type opens the status picker for that row.
        String type = stageResult.getList().get(position).getType();
        if (type.equals("1")) {
            submitPull(stageResult.getList().get(position), 2);
        } else if (type.equals("2")) {
            //弹窗确认是否更改为待出库状态
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The dialog cannot be dismissed by touching outside or by the back key, so the user
            // must answer it. Only confirm sends status 4.
            dialog.showPlainMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object object) {
                    submitPull(stageResult.getList().get(position), 4);
                }
            }, null, null);
        } else {
            showStatusDialog(position);
        }
    }

    /**
     * 检查图片额度后拍照
     */
    void requestCameraPermission(int position, boolean autoPull) {
        // Package-level entry point used by CameraOptionHandler and ConfirmStockOutCallback as
        // well as the tap handlers. It first asks PhotoLimitHelper whether one more picture is
        // allowed. The camera opens only through onPermissionResult when that check passes.
        PhotoLimitHelper.checkPictureEnough(getView().getActivity(), 1,
                (granted, result, msg) -> onPermissionResult(position, autoPull, granted, result, msg));
    }

    private void uploadStageImage(int position, boolean autoPull) {
        // Rows without a yid are skipped, because the yid names the picture file.
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > position
                && !StringUtils.isEmpty(stageResult.getList().get(position).getYid())) {
            String expressId = stageResult.getList().get(position).getYid();
            String type = stageResult.getList().get(position).getType();
            // Stored before the camera opens, so the caller can later find the photographed row
            // through getCurrentStage.
            setCurrentStage(stageResult.getList().get(position));//拍照后保存当前数据
            // Request code 164 is used for a plain photo and 165 when autoPull is set, so the
            // activity result can tell the two apart.
            int takePhotoRequestCode = 164;
            String fileName;
            // Auto stock-out always uses the withSuffix201 name. A plain photo uses it only for
            // row types that ImgUploadUtil.isLargeImageType accepts, and withSuffix101 for the
            // rest.
            if (autoPull){
                //拍照后请求出库时
                fileName = ImgUploadUtil.withSuffix201(expressId);
                takePhotoRequestCode = 165;
                CameraUtils2.takePicture(getView().getActivity(), fileName, takePhotoRequestCode);
            } else {
                //使用图片类型
                if (ImgUploadUtil.isLargeImageType(type)){
                    fileName = ImgUploadUtil.withSuffix201(expressId);
                } else {
                    fileName = ImgUploadUtil.withSuffix101(expressId);
                }
                CameraUtils2.takePicture(getView().getActivity(), fileName, takePhotoRequestCode);
            }
            Logger.log("" + expressId + ";autoPull:" + autoPull +";pictureName:" + fileName);
        }
    }

    /**
     * 标记所有条目结果
     */
    private void markResults() {
        // Runs after each successful load and flags every loaded row through
        // PostStage.updateResultMark. An empty list is skipped.
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() != 0) {
            PostStage.updateResultMark(stageResult.getList(), true);
        }
    }

    private void callStageMobile(int position) {
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > position) {
            String phoneNum = stageResult.getList().get(position).getMobile();
            // Only numbers that PhoneUtils.isMobile accepts are offered for dialling. Any other
            // number shows an error and no dialog.
            if (!PhoneUtils.isMobile(phoneNum)) {
                getView().showError("请选择联系方式是手机号码进行联系");
                return;
            }
            PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            dialog.setPhoneNumber(("" + phoneNum));
            dialog.setListener(new PhoneDialog.PhoneDialogListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // ACTION_CALL dials without a confirmation screen, which needs the CALL_PHONE
                    // permission. onItemChildClick requests it before calling this method.
                    Intent intent = new Intent();
                    //开启系统拨号器
                    intent.setAction(Intent.ACTION_CALL);
                    //拨打的号码
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    getView().getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 提交出库结果时
     *
     * @param stage 快件条目
     * @param type  状态
     */
    public void submitPull(PostStage stage, int type) {
        // Statuses 2 and 3 on an over-time row are never sent; the copy-web-URL dialog appears
        // instead. Every other combination is sent with an empty reason.
        if ((type == 2 || type == 3) && stage.getOverTime()) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else {
            editPullStage(stage, type, "");
        }
    }

    /**
     * 编辑快件状态
     *
     * @param stage 当前快件
     * @param type  状态
     */
    public void editPullStage(PostStage stage, int type, String reason) {
        // The server id joins yid and create time with "|", so yid Y1 and time T1 give "Y1|T1".
        String id = "" + stage.getYid() + "|" + stage.getCreate_time();

        // Clears the cached entry under the same id that setRequestId uses below, before the new
        // request is built.
        HttpRequest.removeCache("newstage/editPull");
        //如果等于最初状态时，显示dialog
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cancel and failure callbacks touch the UI only while the activity is alive and
                // not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh();
                    getView().showError("");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "" : message);
                    finishRefresh();
                }

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                finishRefresh();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                } else {
                    //确认操作成功
                    if (type != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                    // autoRefresh fires the refresh listener set in setupRecycler, which reloads
                    // the list with loadStageList(false).
                    getView().getRefreshLayout().autoRefresh();//重新加载数据
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("yid", id);
        // reason is added only when it is not empty, so callers passing "" send just type and yid.
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * 清除所有数据
     */
    public void clearStages() {
        // Empties the loaded list in place, sets the total to 0 and resets the header: blank tip,
        // select-all off, title hidden. The header is touched only when the tip view exists.
        if (stageResult != null && stageResult.getList() != null) {
            stageResult.setTotal(0);
            stageResult.getList().clear();
            adapter.notifyDataSetChanged();
            TextView tipView = getView().getTipView();
            TextView titleView = getView().getTitleView();
            ImageView allSelect = getView().getImageView();
            if (tipView != null) {
                tipView.setText(("" + ""));
                allSelect.setSelected(false);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存编辑快件信息
     */
    public void editStageInfo(PostStage stage) {
        // Sends one row's edited fields with type 2. On success it copies them into the loaded row
        // whose yid matches the reply.
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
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
                    message = StringUtils.isEmpty(message) ? "" : message;
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                if (result != null && result.isSuccessfully()) {
                    // The yid in the reply locates the row. A reply with no data or no yid shows
                    // the server message instead.
                    if (result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                        for (int i = 0; i < stageResult.getList().size(); i++) {
                            if (stageResult.getList().get(i).getYid().equals(result.getData().getYid())) {
                                PostStage x = stageResult.getList().get(i);
                                // Only the first row with the matching yid is updated and redrawn.
                                x.copyPostStage(stage);
                                // send_no is rebuilt as strack followed by strano; for example,
                                // "A" and "12" give "A12".
                                x.setSend_no(x.getStrack() + x.getStrano());
                                // eid and ename from the reply replace the copied values only when
                                // they are not empty.
                                if (!TextUtils.isEmpty(result.getData().getEid())) {
                                    x.setEid(result.getData().getEid());
                                }
                                if (!TextUtils.isEmpty(result.getData().getEname())) {
                                    x.setEname(result.getData().getEname());
                                }
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                }
                // Progress is dismissed and a message is shown on every success callback, whether
                // or not the reply succeeded.
                getView().dismissProgress();
                getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                // An empty body becomes null instead of being parsed. Other bodies are parsed by a
                // lenient Gson into the generic stage result type.
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType());
                } else {
                    return null;
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("eid", stage.getEid());
        params.put("ticket_no", stage.getTicket_no());

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * 加载快件列表
     *
     * @param first true:第一次加载 false:手动刷新加载
     */
    public void loadStageList(boolean first) {
        HttpRequest.removeCache("stage/timepiece");
        // The progress dialog appears only on the first load while no refresh is running.
        // Pull-to-refresh loads rely on the refresh header instead.
        if (first && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpTimeOutResult> callback = new ResultCallback2<HttpTimeOutResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh();
                    // On cancel or failure, the loaded rows are cleared, so the list never shows
                    // rows from before the failed load.
                    clearStages();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(message);
                    finishRefresh();
                    clearStages();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTimeOutResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // A successful reply without data only ends the refresh. The rows already on
                    // screen stay.
                    if (result.getData() == null) {
                        finishRefresh();
                    } else {
                        List<PostStage> list = result.getData().getList();

                        // copyResult moves the reply into the existing stageResult instead of
                        // replacing the object the presenter holds.
                        stageResult.copyResult(result.getData());
                        // A non-empty result resets the selection header to blank tip, select-all
                        // off and title hidden.
                        if (list != null && list.size() != 0) {
                            TextView tipView = getView().getTipView();
                            TextView titleView = getView().getTitleView();
                            ImageView allSelect = getView().getImageView();
                            if (tipView != null) {
                                tipView.setText(("" + ""));
                                allSelect.setSelected(false);
                                titleView.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        finishRefresh();
                        // Rows are marked after the adapter has been notified and the refresh has
                        // ended.
                        markResults();
                    }
                } else {
                    // An unsuccessful reply is treated like a failure: refresh ends and the list
                    // is cleared.
                    finishRefresh();
                    clearStages();
                }
            }

            @Override
            public HttpTimeOutResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpTimeOutResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The range text set by loadSettings, for example "1-3".
        params.put("timestring", requiresRange);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("stage/timepiece")
                .addParams(params)
                .post()
                .setRequestId("stage/timepiece")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }


    public PostStage getCurrentStage() {
        return currentStage;
    }

    /**
     * 初始化
     */
    public void initialize() {
        // Order matters here. The settings row must exist before it is defaulted and read,
        // stageResult must exist before setupRecycler builds the adapter over its list, and
        // loadSettings ends by starting the first load.
        sendMethodNames = getView().getItems();
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // If no settings row is stored, a new one is created and saved asynchronously.
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.saveAsync();
        }
        // All three values at -1 mean nothing has been chosen. They become start 1, end 3 and send
        // method 0, which loadSettings shows as "1-3" and the first send method name.
        if (settingLitepal.getRequires_start() == -1 && settingLitepal.getRequires_end() == -1 && settingLitepal.getSend_method() == -1) {
            settingLitepal.setRequires_start(1);
            settingLitepal.setRequires_end(3);
            settingLitepal.setSend_method(0);
            settingLitepal.saveOrUpdate("requires_start = ? and requires_end = ? and send_method=?", "" + settingLitepal.getRequires_start(), "" + settingLitepal.getRequires_end(), "" + settingLitepal.getSend_method());
        }
        stageResult = new HttpTimeOutResult();
        stageResult.setList(new ArrayList<>());
        setupRecycler();
        loadSettings();
    }

    /**
     * 编辑顾客信息时,跳转到顾客录入信息界面
     */
    public void editCustomer(int position) {
        // Opens the customer editor only for a row whose number PhoneUtils accepts as a mobile or
        // a phone number. Other rows and out-of-range positions are ignored.
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > position) {
            PostStage po = stageResult.getList().get(position);
            String phoneNumber = po.getMobile();
            if (!PhoneUtils.isMobile(phoneNumber) && !PhoneUtils.isPhone(phoneNumber)) {
                return;
            }
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", position);
            intent.putExtra("mobile", po.getMobile());
            // Nick name is sent only together with a cid, and group name only together with a gid.
            // localId is sent only for a role already saved locally.
            if (po.getRole() != null) {
                if (!StringUtils.isEmpty(po.getRole().getCid())) {
                    intent.putExtra("cid", po.getRole().getCid());
                    if (!StringUtils.isEmpty(po.getRole().getNick_name())) {
                        intent.putExtra("nickName", po.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(po.getRole().getGid())) {
                    intent.putExtra("gid", po.getRole().getGid());
                    if (!StringUtils.isEmpty(po.getRole().getGroup_name())) {
                        intent.putExtra("group_name", po.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(po.getRole().getRemark())) {
                    intent.putExtra("remark", po.getRole().getRemark());
                }
                if (po.getRole().isSaved()) {
                    intent.putExtra("localId", po.getRole().getBaseId());
                }
            }
            // The editor returns its result under request code 23, and the row position travels in
            // the pos extra.
            getView().getActivity().startActivityForResult(intent, 23);
        }
    }

    /**
     * 发送提醒
     */
    public void sendReminder() {
        // Checks run in order: a saved template first, then loaded rows, then at least one
        // selected row. The first check that fails shows its error and stops.
        if (StringUtils.isEmpty(smsTemplate)) {
            getView().showError("请选择需要发送的模板");
            return;
        }
        if (stageResult == null || stageResult.getList() == null || stageResult.getList().size() == 0) {
            getView().showError("没有要发送的数据");
            return;
        }
        List<PostStage> commits = new ArrayList<>();
        //只发送选中的手机号码
        for (int i = 0; i < stageResult.getList().size(); i++) {
            // Selected rows whose mtype is 1 are left out of the send.
            if (stageResult.getList().get(i).isPitchOn() && stageResult.getList().get(i).getMtype() != 1) {
                commits.add(stageResult.getList().get(i));
            }
        }
        if (commits.size() < 1) {
            getView().showError("请先选择需要发送的数据");
            return;
        }
        // A field is skipped when ParamFilter.isNotReservedField returns true, or when the field
        // or its name is null. Only the remaining fields reach the JSON.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f != null && f.getName() != null ? ParamFilter.isNotReservedField(f.getName()) : true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        String sends = gson.toJson(commits);
        // The selected rows go through the ParamFilter singleton rather than an intent extra. Only
        // the send method and template travel as extras.
        Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
        //传递发送的数据
        ParamFilter.getInstance().setText(sends);
        //传递发送方式
        intent.putExtra("send_method", sendMethod);
        //传递发送模板
        intent.putExtra("smsTemp", smsTemplate);
        // The result comes back under request code 11, the same code the detail screen uses.
        getView().getActivity().startActivityForResult(intent, 11);
    }

    /**
     * 当前拍照的快件
     *
     * @param currentStage 当前快件
     */
    public void setCurrentStage(PostStage currentStage) {
        this.currentStage = currentStage;
    }

    /**
     * 展看物流详情
     */
    @Deprecated
    public void openStockDetail(int postion, int viewId) {
        // An out-of-range position returns at once. Otherwise viewId is passed as type, together
        // with the row's mobile, create time and yid.
        if (stageResult == null || stageResult.getList() == null || stageResult.getList().size() <= postion) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        intent.putExtra("title", viewId == 1 ? "" : "");
        intent.putExtra("type", viewId);
        intent.putExtra("mobile", stageResult.getList().get(postion).getMobile());
        intent.putExtra("create_time", stageResult.getList().get(postion).getCreate_time());
        intent.putExtra("yid", stageResult.getList().get(postion).getYid());
        getView().getActivity().startActivity(intent);
    }

    public void showStatusDialog(int postion) {
        // The picked status and the row index come back through the listener. The index is checked
        // against the list again when a status is picked.
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int type) {
                if (stageResult == null || stageResult.getList() == null || stageResult.getList().size() == 0 || stageResult.getList().size() <= position) {
                    return;
                }

                // Status 6 opens an out-stock scan screen, chosen by AppSettings.isOutStockOld,
                // instead of sending a status.
                if (type == 6) {
                    //跳转到拍照出库界面
                    Intent intent = null;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                } else {
                    submitPull(stageResult.getList().get(position), type);
                }
            }
        });

        // type is the row's numeric type or -1, and selectedType stays 0 for type 1 or a
        // non-numeric type. For example, "3" gives type 3 with selection 3, and "1" gives type 1
        // with selection 0.
        int type = -1;
        int selectedType = 0;
        if (postion >= 0 && stageResult != null && stageResult.getList() != null && stageResult.getList().size() > postion) {
            if (PhoneUtils.isNumeric(stageResult.getList().get(postion).getType())) {
                type = Integer.valueOf(stageResult.getList().get(postion).getType());
                if (type != 1) {
                    selectedType = type;
                }
            }
        }
        dialog.showWithStatus(type, postion, selectedType);
    }

    public void changeStateByStage(PostStage stage) {
        // A null stage or missing list is ignored.
        if (stage == null || stageResult == null || stageResult.getList() == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < stageResult.getList().size(); i++) {
            PostStage w = stageResult.getList().get(i);
            // Matches the first loaded row with the same yid whose type is "1". onStageStateClick
            // then sends it as status 2. No match does nothing.
            if (stage.getYid().equals(w.getYid()) && w.getType().equals("1")) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            onStageStateClick(pos);
        }
    }

    /**
     * 列表全选和全反选
     *
     * @param type 0：全反选
     */
    public void selectAll(int type) {
        // Type 0 clears every row and any other value selects every row. An empty or missing list
        // is ignored.
        if (stageResult == null || stageResult.getList() == null || stageResult.getList().size() == 0) {
            return;
        }

        for (PostStage stage : stageResult.getList()) {
            if (type == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();

        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        // Clearing blanks the tip and hides the title. Selecting all shows the title and the row
        // count, so 4 rows give "4)".
        if (type == 0) {
            tipView.setText(("" + ""));
            titleView.setVisibility(View.GONE);
            getView().getImageView().setSelected(false);
        } else {
            getView().getImageView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            tipView.setText(("" + stageResult.getList().size() + ")"));
        }
    }

    /**
     * 刷新列表
     */
    public void refreshAdapter() {
        // Notifies the adapter only when rows exist and the adapter has been built.
        if (stageResult != null && stageResult.getList() != null && stageResult.getList().size() > 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 图片上传完成回调
     */
    public void onUploadFinished(ExpressImageInfo info) {
        // Compares the upload's name with each row's yid and updates only the first match. The
        // adapter is refreshed even when no row matches.
        for (int i = 0; i < stageResult.getList().size(); i++) {
            String expressId = info.getName();
            String webUrl = info.getPicturePath();
            if (stageResult.getList().get(i).getYid().equals(expressId)) {
                //1.第一次拍到成功 时显示图标
                //2.之后返回的，更新图标
                if (!StringUtils.isEmpty(stageResult.getList().get(i).getUrl())) {
                    String currentSuffix = CameraUtils2.createPictureSuffix();
                    if (stageResult.getList().get(i).getUrl().endsWith(currentSuffix)) {
                        currentSuffix = CameraUtils2.createPictureSuffix();
                    }
                    // Both branches mark the row as uploaded with is_upload 1.
                    stageResult.getList().get(i).setIs_upload(1);
                    stageResult.getList().get(i).setUrl(webUrl + "?" + currentSuffix);
                } else {
                    stageResult.getList().get(i).setIs_upload(1);
                    stageResult.getList().get(i).setUrl(webUrl + "?" + CameraUtils2.createPictureSuffix());
                }
                break;
            }
        }

        adapter.notifyDataSetChanged();//刷新图标
    }

    /**
     * 更新条目
     *
     * @param stage 快件
     */
    public void updateStage(PostStage stage) {
        // Does nothing before initialize has built the adapter. Otherwise it copies stage into the
        // first row with the same yid and redraws only that row.
        if (stageResult == null || adapter == null) {
            return;
        }
        for (int i = 0; i < stageResult.getList().size(); i++) {
            if (stageResult.getList().get(i).getYid().equals(stage.getYid())) {
                stageResult.getList().get(i).copyPostStage(stage);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 从本地读取设置
     */
    public void loadSettings() {
        // Reads the first settings row on each call. This relies on initialize having stored one,
        // because a null row would fail on the next line.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        requiresRange = settingLitepal.getRequires_start() + "-" + settingLitepal.getRequires_end();//实时更新中的显示
        // Header text 0 shows the range, text 1 the send method name and text 2 the template
        // title.
        getView().getTextView(0).setText(("" + requiresRange + ""));

        sendMethod = settingLitepal.getSend_method();
        // The saved send method indexes sendMethodNames directly, so it must be a valid index into
        // the list returned by getItems.
        getView().getTextView(1).setText(sendMethodNames.get(sendMethod));
        smsTemplate = settingLitepal.getSendTemp();
        // An empty template leaves text 2 blank. Otherwise the stored JSON is parsed leniently
        // only to show its title, and "选择发送模板" is shown when parsing yields null.
        if (StringUtils.isEmpty(smsTemplate)) {
            getView().getTextView(2).setText("");//发送模板
        } else {
            HttpTemplateResult.Templet templet = new GsonBuilder().setLenient().create().fromJson(smsTemplate, HttpTemplateResult.Templet.class);
            if (templet != null) {
                templet.setType(1);
                getView().getTextView(2).setText(templet.getTitle());//发送模板
            } else {
                getView().getTextView(2).setText("选择发送模板");//发送模板
            }
        }

        // Every settings reload ends with a first-time list load, which may show the progress
        // dialog.
        loadStageList(true);
    }

    public void deleteExpressImage(ExpressImageInfo info) {
        ExpressImgBean expressImage = info.getExpressImage();
        // Without an express image, nothing happens and no progress dialog appears.
        if (expressImage == null) {
            return;
        }
        getView().showDialog2("", false, true);
        // The blocking upload runs on a new thread, and the local record for the image's yid is
        // deleted only when that upload succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), expressImage.transToLitepal(), false);
                if (success) {
                    ExpressImgLitePal.deleteExpressData(expressImage.getYid(), null, true);
                }
                // The view is checked before posting to the UI thread and again inside it, so
                // nothing is touched after the view is gone.
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().dismissProgress();
                                if (success) {
                                    getView().showError("");
                                } else {
                                    getView().showError("");
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null when the position has no row, and some cases below treat null as "no
        // item".
        PostStage item = this.adapter.getItem(position);
        // Arrow cases do not fall through, so each view id runs one block, and a return inside a
        // block leaves the whole method.
        switch (view.getId()) {
            case R.id.tv_ticketNo -> {
                //复制派件单号
                if (item == null) {
                    return;
                }
                String ticketNo = item.getTicket_no();
                AppActionUtils.copyTextWithMessage(getView().getActivity(), ticketNo, "");
            }
            case R.id.tv_stock_state -> {
                //点击快件状态
                onStageStateClick(position);
            }
            case R.id.iv_camera, R.id.ll_image -> {
                //拍照
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                //开启摄像头
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                        new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                requestCameraPermission(position, false);
                            }

                            @Override
                            public void onDenied(List permissions, String permission, boolean isPermanentlyDenied) {
                                PermissionDeniedToast.showDeniedToast(this, permissions, permission, isPermanentlyDenied);
                            }
                        });
            }
            case R.id.iv_image -> {
                // With no item, this tap takes a photo instead of previewing.
                if (item == null){
                    //拍照
                    if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                        return;
                    }
                    //开启摄像头
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                            new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    requestCameraPermission(position, false);
                                }

                                @Override
                                public void onDenied(List permissions, String permission, boolean isPermanentlyDenied) {
                                    PermissionDeniedToast.showDeniedToast(this, permissions, permission, isPermanentlyDenied);
                                }
                            });
                }else {
                    //显示大图
                    previewStageImage(position);
                }
            }
            case R.id.ll_phone -> {
                //复制手机号码
                if (item == null){
                    return;
                }
                String mobile = item.getMobile();
                AppActionUtils.copyTextWithMessage(getView().getActivity(), mobile, "");
            }
            case R.id.ll_phone_call -> {
                //拨打电话
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                callStageMobile(position);
                            }

                            @Override
                            public void onDenied(List permissions, String permission, boolean isPermanentlyDenied) {
                                PermissionDeniedToast.showDeniedToast(this, permissions, permission, isPermanentlyDenied);
                            }
                        });
            }
            case R.id.ll_groupName -> {
                //编辑顾客信息
                editCustomer(position);
            }
            case R.id.ll_content -> {
                //打开快件详情
                Intent intent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                intent.putExtra("item", (Parcelable) item);
                // is_auto_pull uses the same photoPull_switch test that onResume uses for reshoot
                // mode.
                intent.putExtra("is_auto_pull", userInfo != null && "1".equals(userInfo.photoPull_switch));
                getView().getActivity().startActivityForResult(intent, 11);
            }
            case R.id.tv_camera -> {
                //打开摄像头
                if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                    return;
                }
                //开启摄像头
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                        new CameraOptionHandler(this, view, position));
            }
            case R.id.ll_stock_pic -> {
                // A view with a non-null tag previews the row's image. A view without a tag takes
                // a photo after the permission checks.
                if (view.getTag() != null) {
                    //预览大图
                    previewStageImage(position);
                } else {
                    //权限检测
                    if (!PermissionChecker.checkCameraPermission(getView().getActivity())) {
                        return;
                    }
                    //开启摄像头
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA},
                            new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    requestCameraPermission(position, false);
                                }
                                @Override
                                public void onDenied(List permissions, String permission, boolean isPermanentlyDenied) {
                                    PermissionDeniedToast.showDeniedToast(this, permissions, permission, isPermanentlyDenied);
                                }
                            });
                }
            }
            case R.id.iv_check -> {
                //选择图标
                togglePitchOn(position);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the adapter built in initialize. Reshoot mode turns on only when photoPull_switch
        // equals "1", and a missing user turns it off.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        boolean outStockAuto = userInfo != null && "1".equals(userInfo.photoPull_switch);
        adapter.setReshootMode(outStockAuto);
    }

    /**
     * Same request and result handling as editPullStage, except that id is sent as given. It can
     * be one "yid|create_time" pair or several joined by commas, as changePullState builds them.
     */
    public void editPullById(String id, int type, String reason) {

        HttpRequest.removeCache("newstage/editPull");
        //如果等于最初状态时，显示dialog
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh();
                    getView().showError("");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "" : message);
                    finishRefresh();
                }

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                finishRefresh();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                } else {
                    if (type != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }

                    getView().getRefreshLayout().autoRefresh();//重新加载数据
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("yid", id);
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    public void sendPullNotice(List<PostStage> postStages, String stationId, int pullStatus) {
        //判断滞留件数量
        int curChecks = PostStageUtils.countOverTime(postStages, pullStatus);
        if (curChecks == 1) {
            //弹出网址
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (PostStageUtils.countOverTime(postStages, pullStatus) > 1) {
            //滞留件多于一个时，显示批量取回
            String queryids = PostStageUtils.joinStageIds(postStages, pullStatus);
            if (TextUtils.isEmpty(queryids)) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            } else {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editPullById(queryids, pullStatus, "");
                    }
                });
            }
        } else {
            //取回
            editPullById(stationId, pullStatus, "");
        }

    }

    /**
     * Batch status change for the selected rows: status 6 opens the photo out-stock screen, any
     * other status is sent for every selected row as "yid|create_time" joined by commas.
     */
    public void changePullState() {
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int status) {
                // Status 6 ignores the selection and opens an out-stock scan screen chosen by
                // AppSettings.isOutStockOld.
                if (status == 6) {
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                    return;
                }
                if (stageResult == null || stageResult.getList() == null || stageResult.getList().size() == 0) {
                    return;
                }
                // Each selected row adds a "yid|create_time," piece to the builder.
                StringBuilder yids = new StringBuilder();
                for (PostStage item : stageResult.getList()) {
                    if (item.isPitchOn()) {
                        yids.append(item.getYid() + "|" + item.getCreate_time() + ",");
                    }
                }
                if (yids.length() == 0) {
                    getView().showError("请先选择需要标记的出库件");
                    return;
                }
                // Removes the trailing comma, so two rows give "Y1|T1,Y2|T2".
                yids.deleteCharAt(yids.length() - 1);
                // The whole list, not just the selected rows, goes to sendPullNotice for the
                // over-time count, while the joined ids are what gets sent.
                sendPullNotice(stageResult.getList(), yids.toString(), status);
            }
        });
        // -1 for both type and position because no single row is involved, and 0 leaves no status
        // preselected.
        dialog.showWithStatus(-1, -1, 0);
    }
}
