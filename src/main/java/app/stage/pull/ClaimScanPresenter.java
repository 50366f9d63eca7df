/*
 * Drives a screen that claims parcels one tracking number at a time, sends each claim to the
 * server, and can attach a photo to the claimed parcel. A number comes either from the scanner
 * through onScanResult or from the input field's composing listener. checkAndSubmit checks its
 * length, and claimStage then posts it with the type, shelf and numbering rules held in claimBean.
 * Each accepted claim is pushed onto the front of scanStages, and the display, undo (removeClaim),
 * edit (editStage with EditStageCallback) and customer methods all treat index 0 as the newest
 * claim. A photo is uploaded in two steps: uploadImage fetches upload settings for yid, then
 * uploadToOss posts the file and stores the resulting URL as the image view's tag for
 * showImagePreview. init must run first, because it creates scanStages and loads claimBean.
 */
package app.stage.pull;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ClaimSettingDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.stock.ui.ClaimScanListActivity;
import com.renrobex.station.widget.CompleteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.log.Logger;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.ClaimFormView;
import app.util.CameraUtils2;
import app.util.CustomerRoleManager;
import app.util.EventBusHelper;
import app.util.PhoneUtils;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;

/**
 * 认领扫描界面的展示逻辑
 */
public class ClaimScanPresenter extends BasePresenter<ClaimFormView, LifecycleProvider> {
    /**
     * Current claim rules. They are loaded in init and replaced by the settings dialog's result in
     * onClaimSettingChanged. After each numbered claim, strano is overwritten with the computed
     * next number, so the following request sends the advanced value.
     */
    private ClaimBean claimBean;
    /**
     * Stages claimed on this screen, newest at index 0. Every reader takes get(0) as the latest
     * claim, so removeClaim with a null item, showModifyDialog, openCustomerModify and
     * refreshCustomerView need the list to be non-empty. It is package-visible because
     * EditStageCallback swaps its head in place.
     */
    ArrayList<PostStage> scanStages;
    /**
     * Created on first use in showClaimSettings and then reused; its listener is attached again on
     * every call.
     */
    private ClaimSettingDialog settingDialog;
    /**
     * Id of the stage that a photo belongs to. It is set after a successful claim, by
     * prepareUpload or by setYid, and it is sent with the upload-settings request.
     * requestCameraPermission refuses to open the camera while it is empty.
     */
    private String yid;

    /**
     * Length used to size the next shelf number: claimStage passes codeLength - 3 to
     * buildNextNumber, so the default 8 gives 5.
     */
    public int codeLength = 8;

    public ClaimScanPresenter(ClaimFormView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 设置单号输入框的监听器，在用户完成或组字后触发自动提交
     */
    private void bindEditListeners() {
        // The edit-complete callback does nothing, so the only typed path to submission is the
        // finish-composing callback below.
        getView().getInputAt(2).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String content) {
                // 不处理
            }
        });

        getView().getInputAt(2).setOnFinishComposingListener(new CompleteEditText.FinishComposingListener() {
            @Override
            public void onFinishComposing(String content) {
                // Empty content returns at once, without marking the field as wrong or clearing
                // the loading state. checkAndSubmit does both when it sees an empty field.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                checkAndSubmit();
            }
        });
    }

    /**
     * 根据认领类型刷新顶部显示的库位编号或编号规则
     */
    private void refreshStockInfo() {
        // Type 1 shows only the summary layout, and type 2 shows the action layout with the shelf
        // and numbering rule. Any other type leaves both layouts as they are. Titles are indexed
        // by no_type, so no_type must fall inside the titles array.
        String[] array = getView().getTitles();
        if (claimBean.getType() == 1) {
            getView().getSummaryLayout().setVisibility(View.VISIBLE);
            getView().getActionLayout().setVisibility(View.GONE);
        } else if (claimBean.getType() == 2) {
            getView().getActionLayout().setVisibility(View.VISIBLE);
            getView().getSummaryLayout().setVisibility(View.GONE);
            String strack = claimBean.getStrack();
            if (StringUtils.isEmpty(strack)) {
                getView().getTotalLabel().setText("货架号: 未填写");
            } else {
                getView().getTotalLabel().setText("货架号:" + strack);
            }
            int noType = claimBean.getNo_type();
            String strano = claimBean.getStrano();
            // No_type 0 and 1 also show the current strano; for example, no_type 0 with strano
            // "00012" shows titles[0] followed by "(00012)". Every other no_type shows its title
            // alone.
            if (noType == 0 || noType == 1) {
                getView().getStatusView().setText("编号：" + array[noType] + "(" + strano + ")");
            } else {
                getView().getStatusView().setText("编号：" + getView().getTitles()[noType]);
            }
        }
    }

    /**
     * Only clears the loading state. showImagePreview also uses it as the image preview's dismiss
     * listener.
     */
    private void onSettingDismiss(DialogInterface dialog) {
        dismissLoading();
    }

    /**
     * Adopts the dialog's ClaimBean as the new rules and redraws the header. Later claims read
     * this object, not the one loaded in init.
     */
    private void onClaimSettingChanged(ClaimBean claimBean) {
        settingDialog.dismiss();
        this.claimBean = claimBean;
        refreshStockInfo();
    }

    /**
     * 修改快递信息
     */
    void editStage(PostStage stage, boolean isOverRefuse) {
        // Posts the edited fields of a claimed stage, and EditStageCallback applies the reply to
        // the head of scanStages. The cached entry under the same key this request uses as its id
        // is dropped first.
        HttpRequest.removeCache("stage/editInfo");

        final Handler handler = getView().getHandler();
        handler.sendEmptyMessage(6);
        getView().showDialog2("修改中...", false, false);

        EditStageCallback callback = new EditStageCallback(this, getView().getActivity(), stage);

        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        // Type is always 2 here, whatever type claimBean holds.
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("ticket_no", stage.getTicket_no());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("eid", stage.getEid());
        // The first attempt from showModifyDialog sends 0. Only the resend from
        // ConfirmBlacklistListener, after the user confirms the blacklist warning on a 416 reply,
        // sends 1.
        params.put("over_refuse", isOverRefuse ? 1 : 0);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Set when claimStage starts and cleared in every callback branch. While it is true,
     * checkAndSubmit returns early, so a second scan during a request is dropped, not queued.
     */
    private boolean submitting = false;//操作提交中,防止多次提交

    /**
     * Sends the number in input 2 as a claim. It is reached only through checkAndSubmit, which
     * checks the length and the submitting guard.
     */
    private void claimStage() {
        submitting = true;
        String ticketNo = getView().getInputAt(2).getText().toString();// 单号
        //提交服务器认领快递
        int type = claimBean.getType();// 认领类型

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("ticket_no", ticketNo);

        // The stored no_type is zero-based, but the server takes it one-based: a stored 0 is sent
        // as 1. The success handler below reuses this captured value.
        int no_type = claimBean.getNo_type() + 1;

        if (type == 2) {
            String strack = claimBean.getStrack();// 快递所在货架号
            String strano = claimBean.getStrano();// 快递在货架上的编号
            params.put("no_type", no_type);
            // A non-empty shelf gets a trailing dash, so "A3" is sent as "A3-". An empty or null
            // shelf is sent unchanged.
            if (!StringUtils.isEmpty(strack)) {
                params.put("strack", strack + "-");
            } else {
                params.put("strack", strack);
            }
            // Only sent no_types 1 and 2 (stored 0 and 1) carry a starting number. These are the
            // same two rules that refreshStockInfo shows with a bracketed strano.
            if (no_type == 1 || no_type == 2) {
                params.put("strano", strano);
            }
        }

        HttpRequest.removeCache("stage/claimStage");
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("认领中", false, false);
        // In every failure branch the error is shown and input 2 is cleared, except when the code
        // is 400. In that case no message appears and the typed number stays in the field.
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                submitting = false;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().getCallback().onStateChanged(8);
                getView().getInputAt(2).setText("");
                dismissLoading();
            }

            @Override
            public void onFailed(int code, String message) {
                submitting = false;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                // Because a 400 leaves the number in input 2, onScanResult then rejects a repeat
                // scan of that same number as a duplicate.
                if (code != 400) {
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("入库失败");
                    } else {
                        getView().showError(message);
                    }
                    getView().getCallback().onStateChanged(8);
                    getView().getInputAt(2).setText("");
                }
                dismissLoading();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                submitting = false;
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Accepted when info is present and the yid is present either at the top level
                    // or inside info. Only info is used below, so it becomes the new head of scanStages.
                    if (result.getData() != null && result.getData().getInfo() != null && (!StringUtils.isEmpty(result.getData().getYid()) || !StringUtils.isEmpty(result.getData().getInfo().getYid()))) {
                        // The returned info object, not the typed number, becomes the stage for
                        // display, numbering, photos and later undo or edit.
                        PostStage lastStage = result.getData().getInfo();
                        // Must be inserted before onClaimStateChanged(1), which reads get(0) to
                        // fill the labels and clears input 2.
                        scanStages.add(0, lastStage);
                        getView().getLabelAt(1).setTextColor(Color.parseColor("#617ff4"));
                        getView().getLabelAt(1).setText("认领成功");
                        getView().getLabelAt(1).setVisibility(View.VISIBLE);
                        onClaimStateChanged(1);
                        String[] array = getView().getTitles();
                        if (claimBean.getType() == 2) {
                            // Sent no_types 3 and 4 carry no number, so only titles[2] or
                            // titles[3] is shown. For 1 and 2 the next number is computed and
                            // saved into claimBean so the next claim sends it.
                            if (no_type == 3 || no_type == 4) {
                                getView().getStatusView().setText("编号：" + array[no_type - 1]);
                            } else {
                                // 计算下一个编号
                                int perCount = codeLength - 3;
                                // With the default codeLength of 8, perCount is 5. The next number
                                // is derived from the strano the server returned, not from the one
                                // that was sent.
                                String next = SmsTemplateUtils.buildNextNumber(no_type, perCount, lastStage.getStrano());
                                claimBean.setStrano(next);
                                getView().getStatusView().setText("编号：" + array[no_type - 1] + "(" + next + ")");
                            }
                        }

                        // With the photo switch on, the picture already saved for this claim is
                        // uploaded. With it off, only yid is recorded and the tag is cleared, so
                        // the next tap in showImagePreview opens the camera instead of a preview.
                        if (getView().getSwitchButton().isChecked()) {// 上传图片
                            getView().getHandler().sendEmptyMessage(6);
                            prepareUpload(lastStage.getYid());
                            getView().getImageView().setVisibility(View.VISIBLE);
                        } else {
                            yid = lastStage.getYid();
                            getView().getImageView().setTag(null);

                            getView().getImageView().setVisibility(View.GONE);
                            getView().getLabelAt(4).setVisibility(View.GONE);
                            dismissLoadingDelayed();
                        }
                        // Reached for every accepted claim, whether or not a photo upload follows.
                        getView().getCallback().onStateChanged(5);
                    } else {
                        String message = "入库失败";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showError(message);
                        dismissLoadingDelayed();
                        getView().getCallback().onStateChanged(8);
                    }
                } else {
                    // A null result counts as a failure. Only a non-null reply with code 400 skips
                    // the message and keeps the input.
                    if (result == null || result.getCode() != 400) {
                        String message = "入库失败";
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showError(message);
                        getView().getCallback().onStateChanged(8);
                        getView().getInputAt(2).setText("");
                    }
                    dismissLoadingDelayed();
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String response) {
                // An empty body converts to null, which onSucceeded treats as a failure. Lenient
                // Gson accepts relaxed JSON such as unquoted names.
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    TypeToken<HttpStageResult<PostStage>> token = new TypeToken<HttpStageResult<PostStage>>() {
                    };
                    return gson.fromJson(response, token.getType());
                }
                return null;
            }
        };
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("stage/claimStage")
                .addParams(params)
                .post()
                .setRequestId("stage/claimStage")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * 检查单号的合法性，若合法则提交，否则抛出错误提示
     */
    private void checkAndSubmit() {
        // Returns silently while a claim request is still running.
        if (submitting) {
            return;
        }

        String ticketNo = getView().getInputAt(2).getText().toString();
        if (StringUtils.isEmpty(ticketNo)) {
            getView().getInputAt(2).setSelected(false);// 输入完成标识(true表示正常输入，false表示输入错误)
            dismissLoading();
        } else {
            // Length is checked after trimming, and both bounds are inclusive: 7 and 24 characters
            // pass, while 6 fails. The field's selected flag records the outcome either way.
            if (ticketNo.trim().length() < 7 || ticketNo.trim().length() > 24) {
                getView().getInputAt(2).setSelected(false);// 输入完成标识(true表示正常输入，false表示输入错误)
                getView().showError("请输入长度在7~24范围内的运单号");
                dismissLoading();
            } else {
                getView().getInputAt(2).setSelected(true);// 输入完成标识(true表示正常输入，false表示输入错误)
                claimStage();
            }
        }
    }

    /**
     * 删除认领信息
     *
     * @param action     1表示撤销，其他表示修改
     * @param selectItem 要处理的数据，为null时取最近认领的一条
     */
    public void removeClaim(int action, PostStage selectItem) {
        // Undoes a claim by yid; action only changes the progress text. On success,
        // onClaimStateChanged(2) removes index 0 of scanStages and resets the labels and photo.
        HttpRequest.removeCache("stage/removeClaim");

        final Handler handler = getView().getHandler();
        handler.sendEmptyMessage(6);
        String message = action == 1 ? "撤销中..." : "修改中...";
        getView().showDialog2(message, false, false);

        ResultCallback2<HttpStageResult<String>> callback = new ResultCallback2<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                dismissLoading();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
                dismissLoading();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<String>> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // The server's message is shown even on success, so the user sees its wording
                    // for the undo.
                    onClaimStateChanged(2);
                    getView().showError(result.getMessage());
                } else {// 失败
                    String msg = "操作失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    getView().showError(msg);
                }
                dismissLoading();
            }

            @Override
            public HttpStageResult<String> convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    TypeToken<HttpStageResult<String>> token = new TypeToken<HttpStageResult<String>>() {
                    };
                    return gson.fromJson(response, token.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // A null selectItem falls back to the newest claim, which requires scanStages to be
        // non-empty.
        if (selectItem == null) {
            PostStage stage = scanStages.get(0);
            params.put("yid", stage.getYid());
        } else {
            params.put("yid", selectItem.getYid());
        }

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("stage/removeClaim")
                .addParams(params)
                .post()
                .setRequestId("stage/removeClaim")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * 退出认领扫描界面（检查是否有认领未发送通知的数据）
     */
    public void confirmExit() {
        // Any entry in scanStages means claims were made here, so the user must confirm before
        // leaving. Otherwise the screen exits at once.
        if (scanStages.size() > 0) {
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.showPlainMessage("返回主页", "认领的快递还没有发送通知，是否退出认领扫描界面?", "取消", "确定", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    EventBusHelper.getInstance().exit(getView().getActivity());
                }
            }, null, null);
        } else {
            EventBusHelper.getInstance().exit(getView().getActivity());
        }
    }

    /**
     * 打开扫描记录界面
     */
    public void openScanList() {
        // With no claims this exits the screen instead of opening the list.
        if (scanStages.size() > 0) {
            ArrayList<PostStage> postStages = new ArrayList<>();
            for (int i = 0; i < scanStages.size(); i++) {
                // Entries whose mtype is 1 are left out. If every entry has mtype 1, an error is
                // shown and the list does not open.
                if (scanStages.get(i).getMtype() != 1) {
                    postStages.add(scanStages.get(i));
                }
            }
            if (postStages.size() < 1) {
                getView().showError("请先剔除固话，在进入库列表");
                return;
            }
            Intent intent = new Intent(getView().getActivity(), ClaimScanListActivity.class);
            intent.putExtra("claimBean", claimBean);
            intent.putParcelableArrayListExtra("postStages", postStages);
            getView().getActivity().startActivity(intent);
        } else {
            EventBusHelper.getInstance().exit(getView().getActivity());
        }

    }

    /**
     * 获取上传配置，成功后上传图片
     */
    public void uploadImage(final File file) {
        // First upload step: asks the server for upload settings, then hands the file to
        // uploadToOss. A null or missing file returns with no message.
        if (file == null || !file.exists()) {
            return;
        }
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        params.put("stype", 3);
        // yid is read from the field, which is why prepareUpload sets it before calling here.
        params.put("yid", yid);

        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消上传");
                dismissLoading();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                //获取oss上传信息失败处理，并重试
                if (StringUtils.isEmpty(message)) {
                    message = "获取配置信息失败";
                }
                // The file is not part of this request; it is read back from the callback's own
                // params map. When it still exists, the dialog offers a retry, and confirming
                // passes the same file through the dialog's data argument into a new uploadImage
                // call.
                File file = null;
                if (this.params != null && this.params.containsKey("file")) {
                    file = (File) this.params.get("file");
                }
                Logger.log("yid:" + yid + ">获取配置失败");
                if (file != null && file.exists()) {
                    message += ",是否重新提交?";
                    MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                    String finalMessage = message;
                    File finalFile = file;
                    messageDialog.showPlainMessage("提示", finalMessage, "取消", "提交", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            // The retry reaches the confirm handler only with a File as data; any
                            // other data does nothing after onComplete.
                            onComplete();
                            if (data != null && data instanceof File) {
                                File imageFile = (File) data;
                                if (imageFile != null && imageFile.exists()) {
                                    uploadImage(imageFile);
                                }
                            }
                        }
                    }, new MessageDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            dismissLoading();
                        }
                    }, finalFile);
                } else {
                    getView().showError(message);
                    dismissLoading();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    File file = null;
                    if (this.params != null && this.params.containsKey("file")) {
                        file = (File) this.params.get("file");
                    }
                    // Both the returned settings and the file must be present. onComplete is
                    // called before the upload progress dialog replaces the settings dialog.
                    if (result.getData() != null && file != null && file.exists()) {
                        onComplete();
                        getView().showDialog2("上传中...", false, false);
                        HttpOSSResult.OSSConfig config = result.getData().getConfig();
                        uploadToOss(config, file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("获取配置信息失败");
                        dismissLoading();
                        Logger.log("yid:" + yid + ">获取配置失败");
                    }
                } else {
                    getView().dismissProgress();
                    String message = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showError(message);
                    dismissLoading();
                }
            }

            @Override
            public HttpOSSResult convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    TypeToken<HttpOSSResult> token = new TypeToken<HttpOSSResult>() {
                    };
                    return gson.fromJson(response, token.getType());
                }
                return null;
            }
        };
        // The callback gets the request params plus the file in its own map, so its handlers can
        // reach the file. The request itself sends only the params, without the file.
        Map<String, Object> files = new HashMap<>();
        files.putAll(params);
        files.put("file", file);
        callback.setParams(files);
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(params)
                .post()
                .setRequestId("upload/ymiandan")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    public void init() {
        // Must run before any other method, because it creates scanStages. A missing claim
        // finishes the activity and returns before the header is drawn or listeners are bound.
        scanStages = new ArrayList<>();
        claimBean = getView().getClaim();
        if (claimBean == null) {
            getView().getActivity().finish();
            return;
        }
        refreshScannedCount();
        refreshStockInfo();
        bindEditListeners();
    }

    /**
     * Opens the edit dialog for the newest claim. Submitting calls editStage with isOverRefuse
     * false, and cancelling clears the loading state.
     */
    public void showModifyDialog() {
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog modifyPutPostDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        modifyPutPostDialog.setCancelable(true);
        modifyPutPostDialog.setCanceledOnTouchOutside(false);
        modifyPutPostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoading();
            }
        });
        // Requires at least one claim, since index 0 is read without a check.
        PostStage stage = scanStages.get(0);
        modifyPutPostDialog.bindStage(null, stage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage stage) {
                editStage(stage, false);
            }
        });
    }

    public void openCustomerModify() {
        // Opens the customer editor for the newest claim's phone.
        PostStage stage = scanStages.get(0);
        // Proceeds only for a valid mobile that is not masked, and only while the bottom layout is
        // visible.
        if (stage == null || !PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isMasked(stage.getMobile())) {
            return;
        }
        if (getView().getBottomLayout().getVisibility() != View.VISIBLE) {
            return;
        }
        // The role lookup fills notify.getRole(). Extras are added per role field: nickName only
        // with a cid, group_name only with a gid, and localId only for a saved role.
        HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
        notify.setMobile(stage.getMobile());
        CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(notify);
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", 0);
        intent.putExtra("mobile", notify.getMobile());
        if (notify.getRole() != null) {
            if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                intent.putExtra("cid", notify.getRole().getCid());
                if (!StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    intent.putExtra("nickName", notify.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(notify.getRole().getGid())) {
                intent.putExtra("gid", notify.getRole().getGid());
                if (!StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                    intent.putExtra("group_name", notify.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(notify.getRole().getRemark())) {
                intent.putExtra("remark", notify.getRole().getRemark());
            }
            if (notify.getRole().isSaved()) {
                intent.putExtra("localId", notify.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * Entry point for scanner results; scanState is forwarded to the view's callback only when a
     * number is actually submitted.
     */
    public void onScanResult(String result, int scanState) {
        if (getView() == null) {
            return;
        }
        // Empty or invalid codes post what-code 7 to the view's handler and stop, the same message
        // dismissLoading sends.
        if (StringUtils.isEmpty(result) || !PhoneUtils.isValidCode(result)) {//扫描结果为空或不是单号
            getView().getHandler().sendEmptyMessage(7);
            return;
        }
        if (PhoneUtils.isValidCode(result)) {
            // This is stricter than checkAndSubmit: a 7-character code passes there when typed,
            // but is dropped here when scanned.
            if (result.length() > 7) {
                // Comparing with the current field text catches repeats. The field still holds the
                // number while a claim is running, and after a 400 reply, so scanning it again in
                // either case shows the same-number error.
                if (!StringUtils.isEqual(result, getView().getInputAt(2).getText().toString())) {
                    getView().getInputAt(2).setText(result);
                    checkAndSubmit();
                    getView().getCallback().onStateChanged(scanState);
                } else {
                    getView().getHandler().sendEmptyMessage(7);
                    getView().showError("连续扫描的运单号相同");
                }
            } else {
                getView().getHandler().sendEmptyMessage(7);
            }
        } else {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    public void dismissLoading() {
        // Pairs with what-code 6, which the request paths post to the same handler before they
        // start.
        getView().getHandler().sendEmptyMessage(7);
    }

    public void dismissLoadingDelayed() {
        // Same message as dismissLoading, but posted 500 ms later. The claim result paths use it.
        getView().getHandler().sendEmptyMessageDelayed(7, 500);
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    /**
     * 如果有拍照图片则显示大图否则请求拍照权限
     */
    public void showImagePreview() {
        // The tag holds the URL set by uploadToOss after an upload. claimStage and
        // onClaimStateChanged(2) set it to null, which sends the next tap to the camera.
        String url = (String) getView().getImageView().getTag();

        // tag中保存上传成功后的图片地址
        if (StringUtils.isEmpty(url)) {
            requestCameraPermission();//调用拍照
        } else {
            final Handler handler = getView().getHandler();
            handler.sendEmptyMessage(6);

            ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
            imagePreviewDialog.show();
            // A nonce query string is appended so that an image re-uploaded under the same URL is
            // fetched again instead of coming from cache.
            imagePreviewDialog.showImageUrl(url + "?" + CameraUtils2.getNonce());
            imagePreviewDialog.setOnDismissListener(this::onSettingDismiss);
        }
    }

    private void refreshScannedCount() {
        // The counter is built as HTML so only the number is colored; for example, 3 claims reads
        // 已扫描3件 with the 3 in the font color.
        String counter = "已扫描<font color=\"#00ff00\">" + scanStages.size() + "</font>件";
        getView().getHintView().setText(Html.fromHtml(counter));
    }

    /**
     * 设置认领规则
     */
    public void showClaimSettings() {
        // Showing is skipped if the dialog is already open, but the listener is reattached on
        // every call.
        if (settingDialog == null) {
            settingDialog = new ClaimSettingDialog(getView().getActivity());
        }
        if (!settingDialog.isShowing()) {
            settingDialog.showClaim(claimBean);
        }
        settingDialog.setOnClaimSettingListener(this::onClaimSettingChanged);
    }

    /**
     * 请求相机权限，如果已有权限则打开相机否则发起请求
     */
    public void requestCameraPermission() {
        // A photo needs a claimed stage, so with no yid the camera is never opened.
        if (StringUtils.isEmpty(yid)) {
            getView().showError("你的快件未入库！");
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                Logger.log("准备去拍照;yid:" + yid);
                CameraUtils2.openCamera(getView().getActivity(), 164);
            }

            @Override
            public void onDenied(List<String> deniedPermission, String permission, boolean foreverDenied) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermission, permission, foreverDenied);
            }
        });
    }

    /**
     * Reached after a claim when the photo switch is on. It sets yid first so that uploadImage
     * sends it. scan_ticket.jpg must then exist in the app's external Pictures directory as a
     * non-empty file; otherwise an error is shown and loading is cleared.
     */
    private void prepareUpload(String yid) {
        this.yid = yid;
        File dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String cameraPath = dir.getAbsolutePath();
        File imageFile = new File(cameraPath + "/scan_ticket.jpg");// 拍照保存的图片
        if (!imageFile.exists() || !imageFile.isFile() || imageFile.length() <= 0) {
            getView().showError("自动拍照失败");
            Logger.log("准备上传;yid:" + yid + ">无图片");
            dismissLoading();
            return;
        }
        Logger.log("准备获取配置上传;rid:" + yid);
        uploadImage(imageFile);
    }

    public void refreshCustomerView() {
        // Shows the customer tag for the newest claim. Unlike openCustomerModify, it also proceeds
        // for a masked number; it returns only when the number is neither a mobile nor masked.
        PostStage stage = scanStages.get(0);
        if (stage == null || (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isMasked(stage.getMobile()))) {
            return;
        }
        if (getView().getBottomLayout().getVisibility() != View.VISIBLE) {
            return;
        }
        HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
        notify.setMobile(stage.getMobile());
        CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(notify);
        // With no stored role the whole title row is hidden. Otherwise the branches are checked in
        // order: whitelist group with a gid, blacklist group with a gid, any cid, then a bare
        // role.
        if (notify.getRole() == null) {
            ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
        } else {
            ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
            if (StringUtils.isEqual("白名单", notify.getRole().getGroup_name()) && !StringUtils.isEmpty(notify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_red);
                if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(notify.getRole().getNick_name());
                }
            } else if (StringUtils.isEqual("黑名单", notify.getRole().getGroup_name()) && !StringUtils.isEmpty(notify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(notify.getRole().getNick_name());
                }
            } else if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                getView().getTitleView().setBackgroundColor(Color.TRANSPARENT);
                getView().getCircleView().setVisibility(View.VISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                if (StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                } else {
                    // The circle shows the first character of the group name. A group whose name
                    // contains 未分组 keeps that text but hides the circle.
                    String text = notify.getRole().getGroup_name().substring(0, 1);
                    if (notify.getRole().getGroup_name().contains("未分组")) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    }
                    getView().getCircleView().setText(text);
                }
                if (StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(notify.getRole().getNick_name());
                }
                int color = Color.parseColor("#4cd964");
                getView().getCircleView().setCircleColor(color);
            } else {
                // A role with no matching group and no cid gets one background when it has its own
                // mobile and the plain one otherwise. Its nick name is shown as is.
                if (!StringUtils.isEmpty(notify.getRole().getMobile())) {
                    getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                } else {
                    getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                }
                getView().getCircleView().setVisibility(View.INVISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                getView().getTitleView().setText(notify.getRole().getNick_name());
            }
        }
    }

    /**
     * 认领成功刷新ui显示
     * 数据的插入和撤销的刷新
     */
    public void onClaimStateChanged(int state) {
        // State 1 expects the new or edited stage to already sit at index 0 and redraws from it.
        // State 2 clears the labels, photo and bottom layout and removes index 0. Any other value
        // does nothing.
        if (state == 1) {
            PostStage lastStage = scanStages.get(0);
            getView().getInputAt(2).setText("");
            // Shelf and number are joined with no separator, so the dash must already be part of
            // the stage's strack for the two to read apart.
            getView().getLabelAt(0).setText(lastStage.getStrack() + lastStage.getStrano());
            String infoText = "";
            if (!StringUtils.isEmpty(lastStage.getEname())) {
                infoText += (lastStage.getEname() + " ");
            }
            infoText += lastStage.getTicket_no();
            getView().getLabelAt(2).setText(infoText);
            getView().getLabelAt(3).setText(lastStage.getMobile());
            if (getView().getBottomLayout().getVisibility() != View.VISIBLE) {
                getView().getBottomLayout().setVisibility(View.VISIBLE);
            }
            refreshScannedCount();
            refreshCustomerView();
        } else if (state == 2) {
            getView().getLabelAt(0).setText("");
            getView().getLabelAt(1).setVisibility(View.GONE);
            getView().getLabelAt(2).setText("");
            getView().getLabelAt(3).setText("");
            // Always removes the head, whichever item removeClaim sent.
            scanStages.remove(0);
            refreshScannedCount();
            getView().getImageView().setTag(null);
            getView().getImageView().setVisibility(View.GONE);
            getView().getBottomLayout().setVisibility(View.GONE);
            getView().getCallback().onStateChanged(6);
        }
    }

    /**
     * Second upload step: posts the file as multipart form data to the host given in the settings,
     * with the credentials, policy and object key they supply. The public URL is built separately
     * and kept in the callback's params for the success handler.
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.removeCache(config.getHost());
        // 设置请求核心参数
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // The object key is dir followed directly by savefile; for example, dir "a/" and savefile
        // "b.jpg" give "a/b.jpg".
        params.put("key", config.getDir() + config.getSavefile());
        params.put("auto-orient", "0");
        //上传文件
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {

            @Override
            public void notifyProgress(File file, long fileLen, long fileSize, float progress, int total, int finished) {
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消上传");
                dismissLoading();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                Logger.log(config.getDir() + config.getSavefile() + ";yid:" + yid + ">上传失败");
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("上传失败");
                } else {
                    getView().showError(message);
                }
                dismissLoading();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ";yid:" + yid + ">上传成功");
                    String message = "上传成功";
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showError(message);

                    getView().getImageView().setVisibility(View.VISIBLE);
                    getView().getImageView().setTag(null);
                    // On success the URL is read back from the callback params, loaded into the
                    // image view and saved as its tag. The next tap in showImagePreview then opens
                    // a preview instead of the camera.
                    if (this.params != null && this.params.containsKey("url") && this.params.get("url") instanceof String) {
                        String url = (String) this.params.get("url");
                        if (!StringUtils.isEmpty(url)) {
                            ImageView imageView = getView().getImageView();
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(getView().getActivity()).load(url + "?" + CameraUtils2.getNonce()).into(imageView);//加随机参数避免读取缓存的旧图
                            imageView.setTag(url);
                            getView().getLabelAt(4).setText("立即查看");
                        }
                    }
                    dismissLoading();
                } else {// 失败
                    String message = "上传失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showError(message);
                    dismissLoading();
                }
            }

            @Override
            public String convertData(String response) {
                return response;
            }
        };
        Map<String, Object> postFiles = new HashMap<>();
        postFiles.put("isUpload", true);
        // With host H, dir "a/" and savefile "b.jpg", this gives "H/a/b.jpg", the same key as
        // above placed after the host and a slash.
        postFiles.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        postFiles.put("file", file);
        callback.setParams(postFiles);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build();

        request.uploadFiles(callback);
    }
}
