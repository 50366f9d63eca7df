/*
 * Runs a scan-and-upload flow for ticket images. markTicketPulled posts a ticket number to the
 * pull-marking endpoint and fills signParams with the yid and ticket_no from the reply. It then
 * calls capturePhoto, which either uploads the saved scan image or opens the camera. uploadImage
 * asks for an upload configuration with signParams merged in, and uploadToOss posts the file as a
 * multipart form to the host named in that configuration. Most failure and cancel paths end in
 * resetState, which empties signParams, clears isSigning and sends message 7 to the view's
 * handler. signType, ticketList and userInfo carry over from one marking to the next.
 */
package app.stage.pull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.InfoBean;
import com.renrobex.station.bean.entity.SignResult;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera2.ScanCameraManager;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.JsonResultCallback;
import app.net.callback.ResultCallback2;
import app.log.Logger;
import app.dialog.TicketNoDialog;
import app.ui.view.contract.StatusView;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

@Deprecated
public class ScanTicketPresenter extends BasePresenter<StatusView, LifecycleProvider> {

    /**
     * Info entries from the last marking reply of type 1 or 2; only the first entry is read, to
     * supply yid and ticket_no.
     */
    private List<InfoBean> infoList;
    /**
     * List from the last type 2 reply, emptied by a type 1 reply. Its first entry is compared with
     * the next scanned ticket to choose pull_switch. When it is non-empty, a successful upload
     * shows the TicketNoDialog over it.
     */
    private List<InfoBean> ticketList;
    /**
     * yid and ticket_no for the marking in progress, merged into the upload configuration request.
     * resetState clears this same map in place, so an upload after a reset carries neither key.
     */
    private Map<String, Object> signParams;
    /**
     * Set true when a marking request starts and false in resetState; volatile so a read on
     * another thread sees the latest write.
     */
    private volatile boolean isSigning = false;

    /**
     * Holds at most the single "mobile" key picked in the TicketNoDialog, or nothing after an
     * empty pick.
     */
    private Map<String, String> userInfo;

    /**
     * Type from the last marking reply, set to 0 on cancel, failure or missing data; after an
     * upload, only 2 or 3 lets the ticket dialog appear.
     */
    private int signType;

    public ScanTicketPresenter(StatusView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Clears the whole HttpRequest cache, unlike the single request ids removed before each call
     * below.
     */
    public void cancelRequests() {
        HttpRequest.clearCache();
    }

    //上传图片
    public void uploadImage(File file) {
        // A null or missing file returns silently with no resetState, so isSigning and signParams
        // stay as they were.
        if (file == null || !file.exists()) {
            return;
        }
        // The id removed here is the same one set on the request below through setRequestId.
        HttpRequest.removeCache("upload/ssmiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        String name = file.getName();
        String size = String.valueOf(file.length());
        String type = "image/jpeg";
        int stype = 3;
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("size", size);
        params.put("type", type);
        params.put("stype", stype);
        // signParams must already exist (see initCollections) or putAll throws. After a reset it
        // is empty and the request carries only name, size, type and stype.
        params.putAll(signParams);
        ResultCallback2<HttpOSSResult> resultCallback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // When the view or activity is gone or finishing, the handler returns without
                // touching the UI and without resetState.
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showToast("已取消上传", Gravity.CENTER);
                resetState();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    msg = "获取配置信息失败";
                }
                File file = null;
                // Inside the callback, params resolves to the map passed to setParams below. That
                // copy holds the file, while the map sent in the request body does not.
                if (params != null && params.containsKey("file")) {
                    file = (File) params.get("file");
                }
                // The file is passed as the dialog's payload and comes back as obj in onConfirm,
                // which calls uploadImage again with it; cancelling resets the state instead.
                if (file != null && file.exists()) {
                    msg += ",是否重新提交?";
                    new MessageDialog(getView().getActivity())
                            .showPlainMessage("提示",
                                    msg,
                                    "取消",
                                    "提交",
                                    new MessageDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(Object obj) {
                                            // Calls onComplete on this failed callback before the
                                            // retry starts a fresh request.
                                            onComplete();
                                            if (obj != null && obj instanceof File) {
                                                File tmp = (File) obj;
                                                if (tmp != null && tmp.exists()) {
                                                    uploadImage(tmp);
                                                }
                                            }
                                        }
                                    }, new MessageDialog.CancelListener() {
                                        @Override
                                        public void onCancel() {
                                            resetState();
                                        }
                                    }, file);
                } else {
                    getView().showToast(msg, Gravity.CENTER);
                    resetState();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                // A null reply or a server-side failure uses the server message when there is one,
                // otherwise a generic text, and then resets.
                if (result == null || !result.isSuccessfully()) {//获取配置失败
                    getView().dismissProgress();
                    String errorMsg = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        errorMsg = result.getMessage();
                    }
                    getView().showToast(errorMsg, Gravity.CENTER);
                    resetState();
                    return;
                }
                File file = null;
                if (params != null && params.containsKey("file")) {
                    file = (File) params.get("file");
                }
                // The upload needs both the returned configuration and a file that still exists on
                // disk; without either it logs the file name and resets.
                if (result.getData() == null || file == null || !file.exists()) {
                    getView().dismissProgress();
                    Logger.log("获取配置信息失败;file:" + (file == null ? "" : file.getName()));
                    getView().showToast("获取配置信息失败", Gravity.CENTER);
                    resetState();
                    return;
                }
                // Swaps the progress text to uploading and keeps the dialog up until uploadToOss's
                // callback dismisses it.
                onComplete();
                getView().showDialog2("上传中...", false, false);
                uploadToOss(result.getData().getConfig(), file);
            }

            @Override
            public HttpOSSResult convertData(String jsonString) {
                if (!StringUtils.isEmpty(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }
        };
        // The copy adds the file only for the callback's use. The request below is built from
        // params, so the file is not posted as a form field.
        Map<String, Object> params1 = new HashMap<>();
        params1.putAll(params);
        params1.put("file", file);
        resultCallback.setParams(params1);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("upload/ssmiandan")
                .addParams(params)
                .post()
                .setRequestId("upload/ssmiandan")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    //上传至阿里云
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        // The host serves both as the cache key removed here and as the request id set below.
        HttpRequest.removeCache(config.getHost());
        String accessid = config.getAccessid();
        String policy = config.getPolicy();
        String signature = config.getSignature();
        String callback = config.getCallback();
        // The key is dir and savefile joined with no separator. For example, dir "a/" with
        // savefile "b.jpg" gives "a/b.jpg", so dir must end with its own separator to nest the
        // file.
        String savefile = config.getDir() + config.getSavefile();
        // Form fields for a policy-signed object storage upload; every value comes from the
        // configuration except auto-orient.
        Map params = new HashMap();
        params.put("OSSAccessKeyId", accessid);
        params.put("callback", callback);
        params.put("policy", policy);
        params.put("signature", signature);
        params.put("key", savefile);
        params.put("auto-orient", "0");

        // The image goes under the multipart field name "file", beside the fields above.
        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        DownloadCallback<String> resultCallback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showToast("已取消上传", Gravity.CENTER);
                resetState();
            }

            @Override
            public void notifyProgress(File file, long fileSize, long uplaodSize, float progress, int index, int nums) {
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("上传失败", Gravity.CENTER);
                } else {
                    getView().showToast(msg, Gravity.CENTER);
                }
                resetState();
            }

            @Override
            public String convertData(String response) {
                return response;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Dismisses progress before either branch, so both failure and success leave no
                // dialog open.
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {//上传失败
                    String errorMsg = "上传失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        errorMsg = result.getMessage();
                    }
                    getView().showToast(errorMsg, Gravity.CENTER);
                    resetState();
                    return;
                }
                String successMsg = "上传成功";
                if (!StringUtils.isEmpty(result.getMessage())) {
                    successMsg = result.getMessage();
                }
                getView().showToast(successMsg, Gravity.CENTER);

                // Runs only while a marking left sign params. If resetState ran during the upload,
                // the icon update, reload and ticket dialog are all skipped.
                if (signParams.size() > 0) {
                    String ticket_no = (String) signParams.get("ticket_no");
                    //更新图标
                    if (params != null && params.containsKey("url")) {
                        Object obj = params.get("url");
                        if (obj instanceof String) {
                            String url = (String) obj;
                            if (!StringUtils.isEmpty(url)) {
                                ImageView iconView = getView().getIconView();
                                com.bumptech.glide.Glide.with(getView().getActivity())
                                        .load(url + "?" + CameraUtils2.getCacheBuster())
                                        .into(iconView);
                            }
                        }
                    }
                    getView().reload();
                    // The dialog appears only when the ticket list holds entries and the last
                    // marking reply had type 2 or 3. Reset then waits for the user's pick.
                    if (ticketList != null && ticketList.size() > 0
                            && (signType == 2 || signType == 3)) {
                        TicketNoDialog ticketNoDialog = new TicketNoDialog(getView().getActivity());
                        ticketNoDialog.showData(ticketList);
                        ticketNoDialog.setOnTicketNoClickListener(new TicketNoDialog.OnTicketNoClickListener() {
                            @Override
                            public void onResult(String mobile, boolean isNew) {
                                // An empty pick wipes the stored mobile. Any other pick replaces
                                // it, so userInfo never holds more than one entry.
                                if (StringUtils.isEmpty(mobile)) {
                                    //清空历史记录中的手机号
                                    userInfo.clear();
                                } else {
                                    userInfo.clear();
                                    userInfo.put("mobile", mobile);
                                }
                                resetState();
                            }
                        });
                    }
                }
                // With entries in the list, the reset is left to the dialog's result handler; with
                // none, the state resets here.
                if (ticketList == null || ticketList.size() == 0) {//没有待选面单时重置状态
                    resetState();
                }
                // Refreshes the view on every successful upload, whichever branch ran above.
                getView().refresh();
            }
        };
        // The callback's own map: url feeds the icon refresh after success, and file travels with
        // it.
        Map params1 = new HashMap();
        params1.put("isUpload", true);
        params1.put("url", config.getHost() + "/" + savefile);
        params1.put("file", file);
        resultCallback.setParams(params1);

        // An empty path posts straight to the host; uploadFiles sends the params and files as one
        // multipart request.
        new HttpRequest.Builder()
                .setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build()
                .uploadFiles(resultCallback);
    }

    /**
     * Must run before marking or uploading, because putAll, clear and size on these fields throw
     * while they are null. Calling it again discards the ticket history and stored mobile.
     */
    public void initCollections() {
        infoList = new ArrayList<InfoBean>();
        ticketList = new ArrayList<InfoBean>();
        signParams = new HashMap<String, Object>();
        userInfo = new HashMap<>();
    }

    public void setSigning(boolean signing) {
        isSigning = signing;
    }

    public boolean isSigning() {
        return isSigning;
    }

    /**
     * Clears signParams in place and does not replace it, so every reference to the map sees it
     * empty. It needs a live view, since it sends message 7 through the view's handler.
     */
    public void resetState() {
        if (signParams != null) {
            signParams.clear();
        }
        isSigning = false;
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Turns an NV21 preview frame into a JPEG at quality 90, decodes it, and rotates it 90
     * degrees. It writes the result as scan_ticket.jpg at quality 100, then compresses the file.
     * On success it sends message what=1 with the ticket number; otherwise it shows a toast and
     * sends message 7. An empty ticket number returns before any work.
     */
    @Deprecated
    public void onPreviewFrame(byte[] data, int w, int h, String ticket_no) {
        if (StringUtils.isEmpty(ticket_no)) {
            return;
        }
        // NV21 needs w*h*3/2 bytes; for example, a 640x480 frame needs 460800 bytes in data.
        YuvImage localYuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

        localYuvImage.compressToJpeg(new Rect(0, 0, w, h), 90, localByteArrayOutputStream);

        byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
        File oldfile = null;
        Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte2, 0, arrayOfByte2.length);
        // If decoding fails, oldfile stays null and the file check below reports the failure.
        if (localBitmap != null) {
            Bitmap localBitmap2 = ImageUtil.rotateBitmap(90f, localBitmap);
            if (localBitmap2 != null) {
                String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(); // 图片文件路径
                oldfile = new File(dir + "/" + "scan_ticket.jpg");
                FileOutputStream localFileOutputStream;
                try {
                    localFileOutputStream = new FileOutputStream(oldfile);
                    localBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                    localFileOutputStream.flush();
                    localFileOutputStream.close();
                    ImageUtil.compressImageFile(oldfile.getAbsolutePath(), true, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Both bitmaps are recycled once the file is written, whether or not the write
            // succeeded.
            if (localBitmap2 != null && !localBitmap2.isRecycled()) {
                localBitmap2.recycle();
            }
        }
        if (localBitmap != null && !localBitmap.isRecycled()) {
            localBitmap.recycle();
        }
        Handler localHandler = getView().getHandler();
        // Any file of 100 bytes or less counts as a failed capture.
        if (oldfile == null
                || !oldfile.exists()
                || !oldfile.isFile()
                || oldfile.length() <= 100) {//如果文件不存在或者文件大小<=100字节
            getView().showToast("自动拍照失败", Gravity.CENTER);
            if (localHandler != null) {
                localHandler.sendEmptyMessage(7);
            }
            return;
        }
        if (localHandler != null) {
            String ticket_no0 = ticket_no;
            // This local shadows the field and only supplies the message's what value, so the
            // signType field is unchanged.
            int signType = 1;
            localHandler.sendMessage(localHandler.obtainMessage(signType, ticket_no0));
        }
    }

    /**
     * 拍照后可以直接开启预览并且开始预览
     */
    public void saveCapturedImage(byte[] data, String ticket_no) {
        // An empty ticket number skips saving but still restarts the preview.
        if (StringUtils.isEmpty(ticket_no)) {
            ScanCameraManager manager = ScanCameraManager.getCurrentInstance();
            manager.startPreview();
            return;
        }
        String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(); // 图片文件路径
        // This fixed path is shared with onPreviewFrame and capturePhoto, so each capture
        // overwrites the last one and capturePhoto uploads whichever was written most recently.
        File oldfile = new File(dir + "/" + "scan_ticket.jpg");
        // The old file is deleted first so createNewFile can succeed. If createNewFile returns
        // false, nothing is written and the preview is not restarted.
        if (oldfile.exists()) {
            oldfile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            if (oldfile.createNewFile()) {
                fileOutputStream = new FileOutputStream(oldfile);
                fileOutputStream.write(data);
                fileOutputStream.flush();
                fileOutputStream.close();
                //旋转并压缩图片文件
                ImageUtil.rotateAndCompressFile(oldfile.getAbsolutePath(), 90, true, null);
                //拍照并保存 完成后 继续预览
                ScanCameraManager manager = ScanCameraManager.getCurrentInstance();
                // The preview restarts only after the write and the rotate-and-compress step both
                // complete without an exception.
                manager.startPreview();
            }
        } catch (FileNotFoundException e) {
            // 无法打开输出文件时不做处理
        } catch (IOException e) {
            // FileNotFoundException is caught first because it is a subclass of IOException. This
            // broader handler closes the stream if it was opened, and neither handler restarts the
            // preview.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void markTicketPulled(String ticket_no) {
        // An empty ticket number sends message 7 without resetState, so isSigning and signParams
        // are left unchanged.
        if (StringUtils.isEmpty(ticket_no)) {
            getView().getHandler().sendEmptyMessage(7);
            return;
        }
        // Set before the request is sent; the failure and cancel paths clear it again through
        // resetState.
        isSigning = true;
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticket_no);
        params.put("type", 1);
        // pull_switch is 0 only when the first entry of the previous list has this ticket number
        // and the stored mobile equals that entry's mobile; every other case sends 1. For example,
        // with a previous entry of ticket "A" and mobile "m1" and a stored "m1", scanning "A"
        // sends 0 and scanning "B" sends 1.
        if (ticketList != null && ticketList.size() > 0) {
            if (ticketList.get(0).getTicket_no().equals(ticket_no)) {
                //上次拉取的面单和这次完成相同 判断用户是否一样
                if (userInfo != null && userInfo.size() > 0) {
                    // A non-empty userInfo always holds "mobile", because that is the only key
                    // ever put into it.
                    if (userInfo.get("mobile").equals(ticketList.get(0).getMobile())) {
                        //相同
                        params.put("pull_switch", 0);
                    } else {
                        //不相同
                        params.put("pull_switch", 1);
                    }
                } else {
                    //上次未知
                    params.put("pull_switch", 1);
                }
            } else {
                //不同 打开拉取开关
                params.put("pull_switch", 1);
            }
        } else {
            //没有上次的面单 打开拉取开关
            params.put("pull_switch", 1);
        }
        HttpRequest.removeCache("newstage/changePullNum");
        getView().showDialog2("标记中...", false, false);
        // A JsonResultCallback is held through its ResultCallback2 type, and the overrides below
        // replace its handlers.
        ResultCallback2<SignResult> resultCallback = new JsonResultCallback<SignResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showToast("已取消标记", Gravity.CENTER);
                // Each cancel and failure path puts signType back to 0 so a later upload cannot
                // show the ticket dialog from a stale type.
                signType = 0;//恢复默认设置
                resetState();
            }

            @Override
            public void onFailed(int code, String msg) {
                // The type is cleared before the view check, so it resets even when the activity
                // is gone, although resetState then does not run.
                signType = 0;//恢复默认设置
                if (getView() == null
                        || getView().getActivity() == null
                        || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (signParams != null) {
                    signParams.clear();
                }
                String errMsg = "标记失败";
                if (StringUtils.isEmpty(msg)) {
                    errMsg = "标记失败";
                    getView().showToast(errMsg, Gravity.CENTER);
                } else {
                    errMsg = msg;
                    getView().showToast(errMsg, Gravity.CENTER);
                }
                resetState();
            }

            @Override
            public void onSucceeded(HttpResult<SignResult> result) {
                //关闭进度条
                getView().dismissProgress();
                String errorMsg = "标记失败";
                // A reply with no data counts as a failed marking, whatever its code.
                if (result == null || result.getData() == null) {
                    signType = 0;//标记失败
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        errorMsg = result.getMessage();
                    }
                    getView().showToast(errorMsg, Gravity.CENTER);
                    resetState();
                    return;
                }
                SignResult signResult = result.getData();
                // The type from the reply picks the branch: 1, 2 and 3 are handled, and anything
                // else shows a failure and resets.
                signType = result.getData().getType();
                if (signType == 1) {
                    // Type 1 replaces infoList and empties ticketList, so no ticket dialog follows
                    // and the next scan sends pull_switch 1. The first info entry supplies the
                    // sign params.
                    infoList = signResult.getInfo();
                    ticketList.clear();
                    if (signParams.size() > 0) {
                        signParams.clear();
                    }
                    if (infoList != null
                            && infoList.size() > 0) {
                        signParams.put("yid", infoList.get(0).getYid());
                        signParams.put("ticket_no", infoList.get(0).getTicket_no());
                    }
                    // A successful reply goes straight to capturePhoto. Code 415 asks first, and
                    // confirming also reaches capturePhoto with signParams already filled. Any
                    // other code fails and resets.
                    if (result.isSuccessfully()) {
                        String successMsg = "标记成功";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            successMsg = result.getMessage();
                        }
                        getView().showToast(successMsg, Gravity.CENTER);
                        capturePhoto();
                    } else if (result.getCode() == 415) {
                        String errMsg = "此面单已上传，是否覆盖";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            errMsg = result.getMessage();
                        }
                        showConfirmDialog(errMsg);
                    } else {
                        String failMsg = "标记失败";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            failMsg = result.getMessage();
                        }
                        getView().showToast(failMsg, Gravity.CENTER);
                        resetState();
                    }

                } else if (signType == 2) {
                    infoList = signResult.getInfo();
                    // Type 2 replaces the ticket list with the reply's list. It becomes the
                    // history for the next pull_switch choice and the contents of the ticket
                    // dialog after upload.
                    ticketList = signResult.getList();
                    if (signParams.size() > 0) {
                        signParams.clear();
                    }
                    if (infoList != null
                            && infoList.size() > 0) {
                        signParams.put("yid", infoList.get(0).getYid());
                        signParams.put("ticket_no", infoList.get(0).getTicket_no());
                    }
                    if (result.isSuccessfully()) {
                        String successMsg = "标记成功";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            successMsg = result.getMessage();
                        }
                        getView().showToast(successMsg, Gravity.CENTER);
                        capturePhoto();
                    } else if (result.getCode() == 415) {
                        String errMsg = "此面单已上传，是否覆盖?";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            errMsg = result.getMessage();
                        }
                        showConfirmDialog(errMsg);
                    } else {
                        String failMsg = "标记失败";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            failMsg = result.getMessage();
                        }
                        getView().showToast(failMsg, Gravity.CENTER);
                        resetState();
                    }
                } else if (signType == 3) {
                    //已上传过 询问是否覆盖之前面单
                    if (signParams.size() > 0) {
                        signParams.clear();
                    }
                    signParams.put("yid", result.getData().getYid());
                    signParams.put("ticket_no", ticket_no);
                    String errMsg = "此面单已上传，是否覆盖?";
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        errMsg = result.getMessage();
                    }
                    showConfirmDialog(errMsg);
                } else {
                    String failMsg = "标记失败";
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        failMsg = result.getMessage();
                    }
                    getView().showToast(failMsg, Gravity.CENTER);
                    resetState();
                }
            }

            @Override
            public SignResult convertData(String jsonString) {
                if (!StringUtils.isEmpty(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(jsonString, SignResult.class);
                }
                return null;
            }
        };
        // The callback receives the same map that is sent as the request body.
        resultCallback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/changePullNum")
                .addParams(params)
                .post()
                .setRequestId("newstage/changePullNum")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, so only its two buttons end
     * it. Confirming runs capturePhoto with the current signParams, and cancelling resets. The
     * payload is null.
     */
    private void showConfirmDialog(String msg) {
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.showPlainMessage("提示",
                msg,
                "取消",
                "覆盖",
                new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object obj) {
                        capturePhoto();
                    }
                },
                new MessageDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        resetState();
                    }
                },
                null);
    }

    private void capturePhoto() {
        // With the switch on, the already saved scan image is uploaded. With it off, the camera is
        // opened for a result with request code 164, and no upload starts here.
        if (getView().getSwitchButton().isChecked()) {
            String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(); // 图片文件路径
            File oldfile = new File(dir + "/" + "scan_ticket.jpg");
            // Here any non-empty file passes, unlike the 100-byte floor in onPreviewFrame. On
            // failure only message 7 is sent, so signParams keeps its values.
            if (oldfile == null
                    || !oldfile.exists()
                    || !oldfile.isFile()
                    || oldfile.length() <= 0) {
                Logger.log("自动拍照失败,本地图片不存在");
                getView().showToast("自动拍照失败", Gravity.CENTER);
                getView().getHandler().sendEmptyMessage(7);
                return;
            }
            uploadImage(oldfile);
        } else {
            Logger.log("准备去拍照;");
            CameraUtils2.openCameraForResult(getView().getActivity(), 164);
        }
    }
}
