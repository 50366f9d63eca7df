/*
 * Drives the ticket-marking (揽件) flow for a status screen. markTicket posts a ticket number to the
 * newstage/changePullNum path, and its callback branches on the response type and code: it takes
 * or uploads a photo, asks whether to overwrite an existing one, or ends the round. Photos come
 * either from savePicture, which writes a captured camera frame to scan_ticket.jpg in the app's
 * external pictures folder for takePicture to watermark and pass to uploadPicture, or from the
 * system camera that takePicture opens. onImageReady then shows the image and reloads the view.
 * After a type 2 or 3 mark it may show TicketNoDialog, whose selection updates mobileFilter and
 * ticketNos. The fields carry state between these steps, and init must run first because later
 * calls use its collections without null checks.
 */
package app.stage.pull;

import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.InfoBean;
import com.renrobex.station.bean.entity.SignResult;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.util.ImgUploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera2.ScanCameraManager;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.JsonResultCallback;
import app.net.callback.ResultCallback2;
import app.log.Logger;
import app.event.ExpressImageInfo;
import app.recharge.PhotoLimitHelper;
import app.dialog.TicketNoDialog;
import app.ui.view.contract.StatusView;
import app.util.CameraUtils2;
import app.util.ExpressMatcher;
import app.util.ImageUtil;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 揽件(新)模块业务逻辑
 */
public class TicketStagePresenter extends BasePresenter<StatusView, LifecycleProvider> {


    /**
     * Type from the last mark response that had data; set to 0 on cancel, on failure and on a
     * response without data. onImageReady offers the ticket list only when it is 2 or 3.
     */
    private int pullType;
    /**
     * Comma-joined ticket numbers of pullList, written by joinTicketNos; isNewTicketNo checks
     * numbers against it and clears it once a number is not found.
     */
    private String ticketNos;
    /**
     * Info list from the last type 1 or type 2 response; its first entry is the bean that gets
     * photographed.
     */
    private List<InfoBean> beanList;
    /**
     * Holds yid and ticket_no of the ticket in progress; refilled on each response with data and
     * cleared by resetState and by failures.
     */
    private Map<String, Object> signParams;
    /**
     * Candidate list from a type 2 response, emptied on type 1 and left unchanged on type 3. Its
     * first entry decides pull_switch in markTicket, and a non-empty list lets onImageReady show
     * TicketNoDialog.
     */
    private List<InfoBean> pullList;
    /**
     * Bean last passed to takePicture, exposed through getCurrentBean.
     */
    private InfoBean currentBean;

    /**
     * True from the start of markTicket's request until resetState; volatile so a write is seen by
     * a reader on another thread.
     */
    private volatile boolean marking = false;// 是否正在标记中

    public InfoBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Non-cancellable confirm dialog. Confirming calls takePicture with the given flag, so true
     * skips the captured frame and opens the system camera; cancelling ends the round through
     * resetState.
     */
    private void showOverwriteDialog(String message, InfoBean bean, boolean isOverwrite) {
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showPlainMessage("提示", message, "取消", "覆盖", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                takePicture(bean, isOverwrite);
            }
        }, new MessageDialog.CancelListener() {
            @Override
            public void onCancel() {
                resetState();
            }
        }, null);
    }

    /**
     * 判断是否为新单号
     *
     * @param ticket_no 单号
     * @return true 是 false 否
     */
    private boolean isNewTicketNo(String ticket_no) {
        // An empty or null record counts as new. Example: with ticketNos "A,B", "B" returns false
        // and keeps the record; "C" clears it and returns true, so every later check also returns
        // true until the record is rebuilt.
        if (!TextUtils.isEmpty(ticketNos)) {
            List<String> list = Arrays.asList(ticketNos.split(","));
            if (list.contains(ticket_no)) {
                return false;
            } else {
                ticketNos = null;
                return true;
            }
        }
        return true;
    }

    /**
     * 单号列表弹框的点击回调
     *
     * @param ticket_no 选中的手机号, 为空时清除筛选
     * @param supported 是否将缓存列表中的单号拼接记录
     */
    private void onTicketNoSelected(final String ticket_no, boolean supported) {
        // 将缓存列表的所有单号拼接起来
        if (supported) {
            // Records the current list's numbers so isNewTicketNo returns false for them, which
            // keeps the dialog from reappearing for a ticket already in this list.
            joinTicketNos(pullList);
        }
        // The selection replaces any previous filter under the key "mobile"; an empty one leaves
        // no filter, so the next markTicket sends pull_switch 1.
        if (StringUtils.isEmpty(ticket_no)) {
            mobileFilter.clear();
        } else {
            mobileFilter.clear();
            mobileFilter.put("mobile", ticket_no);
        }
        resetState();
    }

    /**
     * 将运单列表的单号以逗号拼接
     *
     * @param orders 运单列表
     */
    private void joinTicketNos(List<InfoBean> orders) {
        // A null list leaves the previous record untouched.
        if (orders == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (InfoBean bean : orders) {
            builder.append(bean.getTicket_no()).append(",");
        }
        String nos = builder.toString();
        // Example: tickets A and B build "A,B," and the trailing comma is removed, giving "A,B".
        // An empty list gives an empty string, which isNewTicketNo treats as no record.
        if (!TextUtils.isEmpty(nos) && builder.lastIndexOf(",") + 1 == builder.length()) {
            builder.deleteCharAt(builder.lastIndexOf(","));
            nos = builder.toString();
        }
        ticketNos = nos;
    }

    /**
     * Holds at most one entry, "mobile", set from the ticket list dialog; created by init.
     */
    private Map<String, String> mobileFilter;

    /**
     * 使用自动抓拍的图片上传, 或调用系统相机拍照
     *
     * @param overwrite 为 true 时直接调用相机拍照
     */
    private void takePicture(InfoBean bean, boolean overwrite) {
        // Stored before branching so getCurrentBean reports this bean on both the captured-frame
        // path and the camera path.
        currentBean = bean;
        String yid = bean.getYid();
        // 判断是否开启了自动拍照
        if (getView().getSwitchButton().isChecked()) {
            // The saved frame is reused only when auto capture is on and no overwrite was asked
            // for; every other case falls through to the system camera.
            if (!overwrite) {
                // 判断本地是否有拍摄好的图片
                String picturePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File file = new File(picturePath + "/scan_ticket.jpg");
                // This is the file savePicture writes. A missing or zero-length file stops the
                // flow with a toast and handler message 7, without falling back to the camera.
                if (file.exists() && file.isFile() && file.length() > 0) {
                    Logger.info("压缩并加水印等待保存上传");
                    // The watermark uses this bean's ticket number and ename; uploadPicture then
                    // renames the file away, so the next ticket needs a fresh capture.
                    ImageUtil.compressImageFile(file.getAbsolutePath(), true,
                            ImageUtil.buildWatermarkText(bean.getTicket_no(), bean.getEname()));
                    uploadPicture(bean, file);
                    return;
                } else {
                    // 如果抓拍图片有问题,
                    Logger.info("自动拍照失败,本地图片不存在");
                    getView().showToast("自动拍照失败", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                }
            }
        }

        // The name comes from yid the same way uploadPicture builds it, so a camera photo and a
        // captured frame for one ticket map to the same upload file name.
        final String pictureName = ImgUploadUtil.withSuffix201(yid);
        Logger.info("准备去拍照;yid:" + yid + ";pictureName:" + pictureName);
        // 跳转到系统相机拍摄, request code 为 164
        CameraUtils2.takePhoto(getView().getActivity(), pictureName, 164);
    }

    /**
     * Creates the collections that markTicket, onImageReady and onTicketNoSelected use without
     * null checks.
     */
    public void init() {
        beanList = new ArrayList<>();
        pullList = new ArrayList<>();
        signParams = new HashMap<>();
        mobileFilter = new HashMap<>();
    }

    public void setMarking(boolean marking) {
        this.marking = marking;
    }

    public boolean isMarking() {
        return marking;
    }

    /**
     * Ends a marking round: clears the sign parameters, drops the marking flag and, if a view is
     * still attached, sends message 7 to its handler. The callback branches that neither
     * photograph nor ask to overwrite end here.
     */
    public void resetState() {
        Map<String, Object> params = this.signParams;
        if (params != null) {
            params.clear();
        }
        marking = false;
        if (getView() != null) {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * 将图片移动到上传目录并上传
     */
    public void uploadPicture(InfoBean bean, File file) {
        String yid = bean.getYid();
        try {
            // The file is renamed into the upload location for this yid and handed to
            // saveAndUpload with the bean's post-stage form. Exceptions from either step are
            // printed and not rethrown, so the caller gets no failure signal.
            String pictureName = ImgUploadUtil.withSuffix201(yid);
            File target = ImgUploadUtil.getPictureFile(getView().getActivity(), pictureName);
            file.renameTo(target);
            try {
                ImgUploadUtil.saveAndUpload(bean.transToPostStage(), pictureName, target, "1", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存抓拍的图片并加水印
     */
    public void savePicture(byte[] data, String ticketNo) {
        // Without a ticket number nothing is saved; only the preview restarts so scanning can go
        // on.
        if (StringUtils.isEmpty(ticketNo)) {
            ScanCameraManager.getInstance().startPreview();
            return;
        }
        String picturePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(picturePath + "/scan_ticket.jpg");
        // Deleting the previous frame keeps takePicture from reusing a capture made for an earlier
        // ticket.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream stream = null;
        try {
            if (!file.createNewFile()) {
                return;
            }
            stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            stream.close();
            // Rotates the raw frame by 90 degrees and watermarks it with the ticket number and the
            // name ExpressMatcher matches for it, then restarts the preview for the next scan.
            ImageUtil.rotateAndCompressFile(file.getAbsolutePath(), 90, true,
                    ImageUtil.buildWatermarkText(ticketNo, ExpressMatcher.match(ticketNo).getName()));
            ScanCameraManager.getInstance().startPreview();
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            // 写入失败时在下方关闭流
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记单号
     */
    public void markTicket(String ticketNo, boolean forcePhoto) {
        // An empty number ends the round at once through message 7 and leaves marking unchanged.
        if (StringUtils.isEmpty(ticketNo)) {
            getView().getHandler().sendEmptyMessage(7);
            return;
        }
        // Set before the request so isMarking reports true until resetState runs.
        this.marking = true;
        Map<String, Object> map = new HashMap<>();
        map.put("is_charge_picture", 1);
        // 1 when the auto switch is on or a photo is forced, otherwise 0.
        map.put("is_open_auto_shoot", !getView().getSwitchButton().isChecked() && !forcePhoto ? 0 : 1);
        map.put("ticket_no", ticketNo);
        map.put("type", 1);
        // 单号与缓存的第一条一致且手机号筛选相同时不切换
        List<InfoBean> list = this.pullList;
        // pull_switch is 0 only when the number matches the first cached entry and the mobile
        // filter matches that entry's mobile. Example: first entry A with mobile M and filter M
        // sends 0; filter empty or N sends 1; number B sends 1.
        if (list != null && !list.isEmpty()) {
            if (pullList.get(0).getTicket_no().equals(ticketNo)) {
                Map<String, String> filter = mobileFilter;
                if (filter != null && !filter.isEmpty()) {
                    if (mobileFilter.get("mobile").equals(pullList.get(0).getMobile())) {
                        map.put("pull_switch", 0);
                    } else {
                        map.put("pull_switch", 1);
                    }
                } else {
                    map.put("pull_switch", 1);
                }
            } else {
                map.put("pull_switch", 1);
            }
        } else {
            map.put("pull_switch", 1);
        }
        // Clears the entry under the same id the request is given below.
        HttpRequest.removeCache("newstage/changePullNum");
        getView().showDialog2("标记中...", false, false);
        // The cancel and failure handlers both set pullType to 0 and touch the UI only while the
        // activity exists and is not finishing.
        ResultCallback2<SignResult> callback = new JsonResultCallback<SignResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                pullType = 0;
                if (TicketStagePresenter.this.getView() != null && TicketStagePresenter.this.getView().getActivity() != null
                        && !TicketStagePresenter.this.getView().getActivity().isFinishing()) {
                    TicketStagePresenter.this.getView().hideLoading();
                    TicketStagePresenter.this.getView().showToast("已取消标记", Gravity.CENTER);
                    resetState();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                pullType = 0;
                if (TicketStagePresenter.this.getView() != null && TicketStagePresenter.this.getView().getActivity() != null
                        && !TicketStagePresenter.this.getView().getActivity().isFinishing()) {
                    TicketStagePresenter.this.getView().hideLoading();
                    if (signParams != null) {
                        signParams.clear();
                    }
                    if (StringUtils.isEmpty(message)) {
                        TicketStagePresenter.this.getView().showToast("标记失败", Gravity.CENTER);
                    } else {
                        TicketStagePresenter.this.getView().showToast(message, Gravity.CENTER);
                    }
                    resetState();
                }
            }

            @Override
            public void onSucceeded(HttpResult<SignResult> result) {
                TicketStagePresenter.this.getView().hideLoading();
                // handled is true when PhotoLimitHelper showed its own dialog for this result; the
                // failure branches then skip their toast so only one message appears.
                boolean handled = PhotoLimitHelper.showSignLimitDialog(TicketStagePresenter.this.getView().getActivity(), result,
                        TicketStagePresenter.this.getView().getSwitchButton().isChecked() || forcePhoto);
                String failMsg = "标记失败";
                if (result != null && result.getData() != null) {
                    SignResult data = result.getData();
                    pullType = result.getData().getType();
                    String successMsg = "标记成功";
                    // Type 1 empties the candidate list, so onImageReady will not offer the ticket
                    // list after this mark.
                    if (data.getType() == 1) {
                        beanList = data.getInfo();
                        pullList.clear();
                        if (!signParams.isEmpty()) {
                            signParams.clear();
                        }
                        if (beanList != null && !beanList.isEmpty()) {
                            signParams.put("yid", beanList.get(0).getYid());
                            signParams.put("ticket_no", beanList.get(0).getTicket_no());
                        }
                        // On success the first info bean is photographed when auto capture is on
                        // or a photo is forced. Passing forcePhoto as the overwrite flag sends a
                        // forced photo to the system camera even with auto capture on.
                        if (result.isSuccessfully()) {
                            TicketStagePresenter.this.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : successMsg, Gravity.CENTER);
                            InfoBean bean = beanList != null && !beanList.isEmpty() ? beanList.get(0) : null;
                            if (bean != null && (TicketStagePresenter.this.getView().getSwitchButton().isChecked() || forcePhoto)) {
                                takePicture(bean, forcePhoto);
                            } else {
                                resetState();
                            }
                        } else if (result.getCode() == 415) {
                            // 面单已上传, 询问是否覆盖
                            InfoBean bean = new InfoBean();
                            // The overwrite path builds a bean from the scanned number and the
                            // response yid, not from beanList.
                            bean.setTicket_no(ticketNo);
                            bean.setYid(result.getData().getYid());
                            showOverwriteDialog(StringUtils.isEmpty(result.getMessage())
                                    ? "此面单已上传，是否覆盖"
                                    : result.getMessage(), bean, forcePhoto);
                        } else {
                            resetState();
                            if (!handled) {
                                TicketStagePresenter.this.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failMsg, Gravity.CENTER);
                            }
                        }
                    } else {
                        String overwriteMsg = "此面单已上传，是否覆盖?";
                        // Type 2 follows the type 1 steps but keeps the response's candidate list
                        // in pullList, which can open the ticket list dialog once the image is
                        // ready.
                        if (data.getType() == 2) {
                            beanList = data.getInfo();
                            pullList = data.getList();
                            if (!signParams.isEmpty()) {
                                signParams.clear();
                            }
                            if (beanList != null && !beanList.isEmpty()) {
                                signParams.put("yid", beanList.get(0).getYid());
                                signParams.put("ticket_no", beanList.get(0).getTicket_no());
                            }
                            if (result.isSuccessfully()) {
                                TicketStagePresenter.this.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : successMsg, Gravity.CENTER);
                                InfoBean bean = beanList != null && !beanList.isEmpty() ? beanList.get(0) : null;
                                if (bean != null && (TicketStagePresenter.this.getView().getSwitchButton().isChecked() || forcePhoto)) {
                                    takePicture(bean, forcePhoto);
                                } else {
                                    resetState();
                                }
                            } else if (result.getCode() == 415) {
                                InfoBean bean = new InfoBean();
                                bean.setTicket_no(ticketNo);
                                bean.setYid(result.getData().getYid());
                                showOverwriteDialog(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : overwriteMsg, bean, forcePhoto);
                            } else {
                                resetState();
                                if (!handled) {
                                    TicketStagePresenter.this.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failMsg, Gravity.CENTER);
                                }
                            }
                        } else if (data.getType() == 3) {
                            // Type 3 goes straight to the overwrite question, with signParams
                            // taken from the response yid and the scanned number; pullList keeps
                            // its earlier contents.
                            if (!signParams.isEmpty()) {
                                signParams.clear();
                            }
                            signParams.put("yid", result.getData().getYid());
                            signParams.put("ticket_no", ticketNo);
                            InfoBean bean = new InfoBean();
                            bean.setTicket_no(ticketNo);
                            bean.setYid(result.getData().getYid());
                            showOverwriteDialog(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : overwriteMsg, bean, forcePhoto);
                        } else {
                            resetState();
                            if (!handled) {
                                TicketStagePresenter.this.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failMsg, Gravity.CENTER);
                            }
                        }
                    }
                } else {
                    // No data: the round ends with pullType 0 and a toast unless PhotoLimitHelper
                    // already showed a dialog.
                    pullType = 0;
                    resetState();
                    if (!handled) {
                        TicketStagePresenter.this.getView()
                                .showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : failMsg, Gravity.CENTER);
                    }
                }
            }

            @Override
            public SignResult convertData(String json) {
                // Parses leniently with Gson; an empty body gives null, which leads to the no-data
                // branch of onSucceeded.
                if (!StringUtils.isEmpty(json)) {
                    return new GsonBuilder().setLenient().create().fromJson(json, SignResult.class);
                }
                return null;
            }
        };
        // The same map is attached to the callback and sent as the POST body. The request id
        // matches the path cleared above, and the provider from getTarget ties the request to the
        // view's lifecycle.
        callback.setParams(map);
        new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/").setPath("newstage/changePullNum").addParams(map).post()
                .setRequestId("newstage/changePullNum").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 显示拍摄的图片, 并在需要时弹出单号列表
     */
    public void onImageReady(ExpressImageInfo info, boolean cancelled) {
        String url = info.getPicturePath();
        if (!cancelled && !StringUtils.isEmpty(url)) {
            ImageView view = getView().getIconView();
            // Remote images get a timestamp query so each load is a new URL for Glide. Local files
            // skip Glide's memory and disk caches because an overwrite can rewrite the same path.
            if (!ImgUploadUtil.isLocalPath(url)) {
                // 网络图片追加参数避免缓存
                String imageUrl = url + "?" + CameraUtils2.getTimestamp();
                Glide.with(getView().getActivity()).load(imageUrl).into(view);
            } else {
                Glide.with(getView().getActivity()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            }
        }
        // A cancelled result changes nothing, not even the marking state.
        if (!cancelled) {
            getView().reload();
            // The ticket list appears only after a type 2 or 3 mark with candidates, and only when
            // the photographed number is not in ticketNos. The dialog's selection then ends the
            // round; every other case calls resetState here.
            if (!pullList.isEmpty()) {
                int type = this.pullType;
                if (type == 2 || type == 3) {
                    if (isNewTicketNo(info.getExpressImage().getExpress_number())) {
                        TicketNoDialog dialog = new TicketNoDialog(getView().getActivity());
                        dialog.showData(pullList);
                        dialog.setOnTicketNoClickListener((mobile, supported) -> onTicketNoSelected(mobile, supported));
                        return;
                    }
                    resetState();
                    return;
                }
            }
            resetState();
        }
    }

    public void cancelRequests() {
        HttpRequest.clearCache();
    }

    /**
     * Only passes view and model to BasePresenter; init must still be called to create the
     * collections.
     */
    public TicketStagePresenter(StatusView view, LifecycleProvider model) {
        super(view, model);
    }
}
