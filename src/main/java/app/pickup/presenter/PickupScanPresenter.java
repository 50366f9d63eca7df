/*
 * Drives the pickup scan screen: it loads a customer's in-stock parcels into a selectable list,
 * matches scanned waybill numbers against that list, marks matched or selected parcels on the
 * server, and then uploads a photo of the scanned ticket. A single scan runs a fixed chain:
 * handleScan puts the code in the input view, the edit-complete listener from setup finds the row
 * and calls markStage, a successful mark calls uploadScanTicket, uploadImage fetches an OSS upload
 * config, and uploadToOss posts the file and updates the row. The adapter's data list is the
 * shared state that every step reads and edits in place, and the yid field carries the marked
 * row's id down the upload chain. Almost every step that ends a scan attempt, whether it succeeds
 * or fails, calls sendResetMessage.
 */
package app.pickup.presenter;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListPickUpScanAdapter;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.widget.CompleteEditText;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.dialog.ImagePreviewDialog;
import app.http.HttpRequest;
import app.log.Logger;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.pickup.view.PickupListView;
import app.util.CameraUtils2;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class PickupScanPresenter extends BasePresenter<PickupListView, LifecycleProvider> {

    /**
     * Created in setup, so setup must run before any other method that touches the list. Rows are
     * edited in place through getData(), and callers then notify the adapter themselves.
     */
    private ListPickUpScanAdapter scanAdapter;
    /**
     * Written by uploadScanTicket and read when uploadImage and uploadToOss build their request
     * and callback parameters, so it ties the upload to the row that was marked last. A later mark
     * overwrites it.
     */
    private String yid;

    public PickupScanPresenter(PickupListView view, LifecycleProvider baseModel) {
        super(view, baseModel);
    }

    /**
     * Handles two child views in a row. The checkbox flips that row's selection and recounts the
     * selection for the title. The image link opens the row's stored photo URL.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        PostStage postStage = scanAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_check:
                boolean isPitchOn = postStage.isPitchOn();
                postStage.setPitchOn(!isPitchOn);
                scanAdapter.notifyItemChanged(position);
                List<PostStage> pickups = scanAdapter.getData();
                int pitchOn = 0;
                for (PostStage postStage1 : pickups
                ) {
                    if (postStage1.isPitchOn()) {
                        pitchOn++;
                    }
                }
                // The title follows the selection count. With 4 rows and 4 selected it reads
                // "全选(4)", with none selected it reads "全选", and with 2 selected it reads "已选(2)".
                // The first test wins, so an empty list would also show "全选(0)".
                if (pitchOn == pickups.size()) {
                    getView().getTitleView().setText("全选(" + pitchOn + ")");
                } else if (pitchOn == 0) {
                    getView().getTitleView().setText("全选");
                } else {
                    getView().getTitleView().setText("已选(" + pitchOn + ")");
                }
                break;
            case R.id.tv_look_image:
                String image = postStage.getUrl();
                if (!StringUtils.isEmpty(image)) {
                    // The preview dialog is created on first use and then kept in a field, so
                    // later clicks reuse one instance and only swap the image URL.
                    if (imagePreviewDialog == null)
                        imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
                    if (!imagePreviewDialog.isShowing())
                        imagePreviewDialog.show();
                    imagePreviewDialog.showImageUrl(image);
                }
                break;
        }
    }

    /**
     * Built lazily by onChildClick and bound to the view's activity at the time it is first
     * created.
     */
    private ImagePreviewDialog imagePreviewDialog;

    /**
     * Wires the list and its adapter, the per-row click handling and the scan input's completion
     * listener. If the view has a collection id, it also starts the first stock load.
     */
    public void setup() {
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        scanAdapter = new ListPickUpScanAdapter();
        getView().getRecyclerView().setAdapter(scanAdapter);
        scanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onChildClick(adapter, view, position);
        });

        getView().getInputView().setDelayTime(200);
        getView().getInputView().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            // These fields live in the single listener instance and persist across completions.
            // available is cleared at the start of every call, so a selectStage left over from an
            // earlier match is used only when the current text matches again.
            private boolean available;

            private PostStage selectStage;

            @Override
            public void onComplete(String text) {

                // The input's selected state reflects whether it holds any text, even before the
                // text is checked against the list.
                if (StringUtils.isEmpty(text))
                    getView().getInputView().setSelected(false);
                else
                    getView().getInputView().setSelected(true);

                available = false;
                if (!StringUtils.isEmpty(text)) {
                    List<PostStage> stages = scanAdapter.getData();
                    // Scans the rows in order and stops at the first one whose ticket_no equals
                    // the entered text. Rows with an empty ticket_no are skipped, and a duplicate
                    // ticket number resolves to the earlier row.
                    for (int i = 0; i < stages.size(); i++) {
                        String ticket = stages.get(i).getTicket_no();
                        if (!StringUtils.isEmpty(ticket)) {
                            if (StringUtils.isEqual(text, ticket)) {
                                available = true;
                                selectStage = stages.get(i);
                                String yid = stages.get(i).getYid();
                                break;
                            }
                        }
                    }
                }
                // A matched scan always marks with state 2. Any text that matches no row,
                // including an empty string, shows the no-match error and resets the scan.
                if (available) {
                    markStage(selectStage, 2);
                } else {
                    getView().showError("在库包裹没有相符合的运单号");
                    sendResetMessage();
                }
            }
        });
        // The initial load runs only when the view supplies a non-empty collection id, which is
        // sent as the mobile parameter. Otherwise the list stays empty until loadStockDetail is
        // called from elsewhere.
        String mobile = getView().getCollectionId();
        if (!TextUtils.isEmpty(mobile)) {
            loadStockDetail(mobile);
        }

    }

    /**
     * Filters raw scanner output before it reaches the input view. It returns silently when there
     * is no view, the value is empty or PhoneUtils rejects it. Valid codes of 7 characters or
     * fewer only reset the scan.
     */
    public void handleScan(String value, int state) {
        if (getView() == null) {
            return;
        }
        if (StringUtils.isEmpty(value)) {
            return;
        }
        if (!PhoneUtils.isValidCode(value)) {
            return;
        }
        if (PhoneUtils.isValidCode(value)) {
            if (value.length() > 7) {
                // Repeating the code already in the input counts as a duplicate scan. If
                // "12345678" is still shown, scanning it again shows the error instead of marking
                // twice.
                if (StringUtils.isEqual(value, getView().getInputView().getText().toString())) {
                    getView().showError("连续扫描的运单号相同");
                    sendResetMessage();
                } else {
                    // Setting the text hands the code to the input view, whose completion listener
                    // from setup does the row matching. The state argument is passed unchanged to
                    // the view's callback.
                    getView().getInputView().setText(value);
                    getView().getCallback().notifyState(state);
                }
            } else {
                sendResetMessage();
            }
        } else {
            sendResetMessage();
        }
    }

    /**
     * Posts empty message 7 to the view's handler. Cancel, failure and most completion paths call
     * this to end the current scan attempt.
     */
    public void sendResetMessage() {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Stores the id for the upload chain and then looks for the auto-captured photo. The file must
     * exist, be a regular file and be non-empty, otherwise the attempt ends with an error and a
     * reset.
     */
    public void uploadScanTicket(String rid) {
        this.yid = rid;
        String path = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The path and file name are fixed, so each scan looks at the same file in the app's
        // external pictures directory.
        File autoFile = new File(path + "/" + "scan_ticket" + ".jpg");
        if (autoFile.exists() && autoFile.isFile() && autoFile.length() > 0) {
            Logger.log("准备获取配置上传;rid:" + rid);
            uploadImage(autoFile);
        } else {
            getView().showError("自动拍照失败");
            Logger.log("准备上传;rid:" + rid + ">无图片");
            sendResetMessage();
        }
    }

    /**
     * Selects every row unless all rows are already selected, in which case it clears them all.
     * With 5 rows and 2 selected, all 5 become selected and the title reads "全选(5)".
     */
    public void toggleSelectAll() {
        List<PostStage> pickups = scanAdapter.getData();
        int pitchOn = 0;
        for (PostStage postStage : pickups
        ) {
            if (postStage.isPitchOn()) {
                pitchOn++;
            }
        }
        for (PostStage postStage : pickups
        ) {
            // pitchOn is counted before this loop and not changed inside it, so every row gets the
            // same new value.
            if (pitchOn == pickups.size()) {
                postStage.setPitchOn(false);
            } else {
                postStage.setPitchOn(true);
            }
        }
        scanAdapter.notifyDataSetChanged();
        //更新标题
        pickups = scanAdapter.getData();
        pitchOn = 0;
        for (PostStage postStage : pickups
        ) {
            if (postStage.isPitchOn()) {
                pitchOn++;
            }
        }
        if (pitchOn == pickups.size()) {
            getView().getTitleView().setText("全选(" + pitchOn + ")");
        } else if (pitchOn == 0) {
            getView().getTitleView().setText("全选");
        } else {
            getView().getTitleView().setText("已选(" + pitchOn + ")");
        }
    }

    /**
     * Posts the file as a multipart form straight to the OSS host named in the config. rid is used
     * only in log lines. The row to update is found through the yid placed in the callback
     * parameters, which is read from the field when this method runs.
     */
    public void uploadToOss(String rid, HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.removeCache(config.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());//分配的StorageAccess Key ID，用于标识用户
        params.put("callback", config.getCallback());//上传文件成功就返回callback的值，返回内容是通过callbackBody设置的
        params.put("policy", config.getPolicy());//上传的policy
        params.put("signature", config.getSignature());//根据Policy和AccessKey Secret等信息，按照OSSAccessKeyId＋Policy＋Signature的构造规则生成的表单签名
        // The object key is the config's directory joined directly to its save-file name, with no
        // separator added here.
        params.put("key", config.getDir() + config.getSavefile());//文件名
        params.put("auto-orient", "0");

        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        // Progress updates are ignored and the raw response string is passed through convertData
        // unchanged.
        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {

            @Override
            public void notifyProgress(File targetFile, long width, long contentSum, float percent, int position, int id) {
            }

            @Override
            public String convertData(String result) {
                return result;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    sendResetMessage();
                }
            }

            @Override
            public void onFailed(int result, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    Logger.log(config.getDir() + config.getSavefile() + ";rid:" + rid + ">上传失败");
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message))
                        getView().showError("上传失败");
                    else
                        getView().showError(message);
                    sendResetMessage();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null) {
                    if (result.isSuccessfully()) {
                        Logger.log(config.getDir() + config.getSavefile() + ";rid:" + rid + ">上传成功");
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                        //刷新列表视图
                        String yid = "";
                        String path = "";
                        // this.params is the params2 map attached below through setParams. It
                        // supplies the row id and the public URL of the object that was just
                        // uploaded.
                        if (this.params != null) {
                            yid = this.params.containsKey("yid") ? this.params.get("yid").toString() : "";
                            path = this.params.containsKey("url") ? this.params.get("url").toString() : "";
                        }
                        List<PostStage> pickups = scanAdapter.getData();
                        for (int x = 0; x < pickups.size(); x++) {
                            // Only the first row with a matching yid is updated. Its type becomes
                            // "2", it is flagged as uploaded, and its URL is set to the object URL
                            // plus a query suffix.
                            if (pickups.get(x).getYid().equals(yid)) {
                                String oldType = pickups.get(x).getType();
                                pickups.get(x).setType("2");
                                if (!StringUtils.isEmpty(pickups.get(x).getUrl())) {
                                    String lastSuffix = CameraUtils2.generateSuffix();
                                    // If the old URL already ends with the freshly generated
                                    // suffix, a new suffix is drawn, so that the row's new URL
                                    // string differs from the old one.
                                    if (pickups.get(x).getUrl().endsWith(lastSuffix)) {
                                        lastSuffix = CameraUtils2.generateSuffix();
                                    }
                                    pickups.get(x).setIs_upload(1);
                                    pickups.get(x).setUrl(path + "?" + lastSuffix);
                                } else {
                                    pickups.get(x).setIs_upload(1);
                                    pickups.get(x).setUrl(path + "?" + CameraUtils2.generateSuffix());
                                }
                                break;
                            }
                        }
                        scanAdapter.notifyDataSetChanged();
                        // After a successful upload the input is cleared and the view callback
                        // gets state 3, so the next scan starts with an empty field.
                        getView().getInputView().setText("");
                        getView().getCallback().notifyState(3);
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                    }
                    sendResetMessage();
                    return;
                }
                getView().showError("上传失败");
                sendResetMessage();
            }

        };
        // This map is never sent. It only carries the object URL, the file and the current yid to
        // the success handler.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("isUpload", true);
        params2.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        params2.put("file", file);
        params2.put("yid", this.yid);
        callback.setParams(params2);
        // The config host is used both as the URL and as the request id, and its cache entry was
        // cleared at the top of this method.
        new HttpRequest.Builder().setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build().uploadFiles(callback);
    }

    /**
     * Sends a batch mark for the yid string ids, then updates the local rows whose yid appears in
     * the comma-separated show list. This path does not chain into a photo upload and does not
     * reset the scan.
     */
    public void markByYid(String ids, String show, int state, String reason) {
        HttpRequest.removeCache("newstage/editPull");
        getView().showDialog2("标记中...", false, false);
        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消标记");
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }

            @Override
            public void onFailed(int result, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "操作失败" : message);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null) {
                    if (result.isSuccessfully()) {
                        getView().getCallback().notifyState(3);
                        List<PostStage> pickups = scanAdapter.getData();
                        // String.split drops trailing empty strings, so the trailing comma that
                        // markSelected leaves on show does no harm: "A,B," yields ["A","B"].
                        String[] stages = show.split(",");
                        for (PostStage postStage : pickups
                        ) {
                            String yid = postStage.getYid();
                            for (int i = 0; i < stages.length; i++) {
                                if (yid.equals(stages[i])) {
                                    postStage.setType(String.valueOf(state));
                                    postStage.setPitchOn(false);
                                    break;
                                }
                            }
                        }
                        // Every matched row is deselected, and the title then drops back to the
                        // plain "全选" text without a count.
                        getView().getTitleView().setText("全选");
                        scanAdapter.notifyDataSetChanged();
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                    }
                    return;
                }
                getView().showError("标记失败");
            }
        };

        // bdq is always sent as "1". reason is added only when it is non-empty.
        Map<String, Object> postStages = new HashMap<>();
        postStages.put("type", state);
        postStages.put("yid", ids);
        postStages.put("bdq", "1");
        if (!StringUtils.isEmpty(reason))
            postStages.put("reason", reason);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(postStages)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }

    /**
     * Picks a marking path from the count that PostStageUtils.countOverTime returns for these rows
     * and this state. A count of 1 only shows the copy-URL dialog. A count above 1 asks for
     * confirmation and marks the joined ids from joinStageIds. A count of 0 marks the given ids
     * directly.
     */
    public void markStages(List<PostStage> pickups, String mobile, String ordNo, int state, String reason) {
        if (PostStageUtils.countOverTime(pickups, state) == 1) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (PostStageUtils.countOverTime(pickups, state) > 1) {
            String ids = PostStageUtils.joinStageIds(pickups, state);
            if (TextUtils.isEmpty(ids)) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            } else {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // The rows updated locally come from the same ids sent to the server.
                        markByYid(ids, ids.replaceAll("\\|[^,]*", ""), state, reason);
                    }
                });
            }
        } else {
            // When the count is 0, mobile and ordNo are passed straight through as markByYid's ids
            // and show arguments.
            markByYid(mobile, ordNo, state, reason);
        }
    }

    /**
     * For states 2 and 3, an overdue row is not marked. Only the copy-URL dialog is shown, and the
     * scan is not reset here.
     */
    public void markStage(PostStage stage, int state) {
        int type = state;
        if (type == 2 || type == 3) {
            if (stage.getOverTime()) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                return;
            }
        }
        // An empty reason means markStageWithReason leaves the reason field out of the request.
        markStageWithReason(stage, state, "");
    }

    public void markStageWithReason(PostStage stage, int state, String reason) {
        // The server id combines the row's yid and its create time as "yid|create_time", the same
        // format markSelected uses for each entry.
        String id = stage.getYid() + "|" + stage.getCreate_time();
        int type = state;
        HttpRequest.removeCache("newstage/editPull");
        getView().showDialog2("标记中...", false, false);
        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消标记");
                    sendResetMessage();
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }

            @Override
            public void onFailed(int result, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isEmpty(message) ? "操作失败" : message);
                    getView().dismissProgress();
                    sendResetMessage();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null) {
                    if (result.isSuccessfully()) {
                        // For state 2 the success message is skipped, because the upload that
                        // follows reports its own result.
                        if (type != 2) {
                            getView().showError(StringUtils.isEmpty(result.getMessage()) ? "标记成功" : result.getMessage());
                        }
                        // Only the first row with a matching yid is changed. The adapter is not
                        // notified here; the list is redrawn later in uploadToOss's success
                        // handler.
                        List<PostStage> pickups = scanAdapter.getData();
                        for (PostStage postStage : pickups
                        ) {
                            String yid = postStage.getYid();
                            if (yid.equals(stage.getYid())) {
                                postStage.setType(String.valueOf(type));
                                postStage.setPitchOn(false);
                                break;
                            }
                        }
                        // A successful single mark always continues into the ticket photo upload
                        // for the same yid.
                        uploadScanTicket(stage.getYid());
                    } else {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                        sendResetMessage();
                    }
                    return;
                }
                getView().showError("标记失败");
                sendResetMessage();
            }
        };

        Map<String, Object> postStages = new HashMap<>();
        postStages.put("type", state);
        postStages.put("yid", id);
        postStages.put("bdq", "1");
        if (!StringUtils.isEmpty(reason))
            postStages.put("reason", reason);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(postStages)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }

    /**
     * Builds two strings from the selected rows: ids as "yid|create_time" entries and show as bare
     * yids. With rows A (t1) and B (t2) selected, ids becomes "A|t1,B|t2" and show becomes "A,B,",
     * because only ids has its trailing comma trimmed.
     */
    public void markSelected() {
        StringBuilder ids = new StringBuilder(), show = new StringBuilder();
        List<PostStage> pickups = scanAdapter.getData();
        for (PostStage postStage : pickups
        ) {
            if (postStage.isPitchOn()) {
                ids.append(postStage.getYid() + "|" + postStage.getCreate_time() + ",");
                show.append(postStage.getYid() + ",");
            }
        }
        if (ids.length() != 0) {
            // Batch marking always uses state 2 and a fixed reason text.
            markStages(pickups, ids.substring(0, ids.length() - 1), show.toString(), 2, "示例平台用户自主取件");
        } else {
            getView().showError("没有选中标记的信息");
        }
    }

    /**
     * Replaces the whole list with the stock rows the server returns for this mobile number and
     * updates the count hint. A failed or empty response leaves the current rows in place.
     */
    public void loadStockDetail(String mobile) {
        HttpRequest.removeCache("bdqlist/ticketDetail");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpStockManageResult> callback2 = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public HttpStockManageResult convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // Lenient Gson accepts slightly malformed JSON. An empty body converts to
                    // null, which onSucceeded treats the same as a failed call.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                }
                return null;
            }

            @Override
            public void onFailed(int result, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                getView().dismissProgress();
                // The list is replaced only when the result exists, reports success and carries
                // data. Any other outcome only closes the progress dialog.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    scanAdapter.replaceData(result.getData().getList());
                    scanAdapter.notifyDataSetChanged();
                    // The hint counts the adapter's rows after the replace, so for a list of 12 it
                    // reads "当前在库包裹：12个".
                    getView().getHintView().setText("当前在库包裹：" + scanAdapter.getData().size() + "个");
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("bdqlist/ticketDetail")
                .addParams(params)
                .post()
                .setRequestId("bdqlist/ticketDetail")
                .setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }

    /**
     * First step of the photo upload. It asks the server for an OSS upload config describing this
     * JPEG and its yid, then passes the config and the file on to uploadToOss. A null or missing
     * file returns without showing any dialog.
     */
    public void uploadImage(File file) {
        if (file == null || !file.exists())
            return;
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        //name:文件名称,type:文件类型
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        params.put("stype", 3);
        params.put("yid", this.yid);
        ResultCallback2<HttpOSSResult> callback2 = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    sendResetMessage();
                }
            }

            @Override
            public HttpOSSResult convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, new TypeToken<HttpOSSResult>() {
                    }.getType());
                }
                return null;
            }

            @Override
            public void onFailed(int result, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        message = "获取配置信息失败";
                    }
                    // The file is taken back out of the callback parameters, so a retry uses the
                    // same file object that the request was made for.
                    File file = null;
                    if (this.params != null && this.params.containsKey("file")) {
                        file = (File) this.params.get("file");
                    }
                    Logger.log("yid:" + yid + ">获取配置失败");
                    if (file != null && file.exists()) {
                        String show = message + ",是否重新提交?";
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        // The file is passed as the dialog's payload and comes back as object in
                        // onConfirm. Choosing submit runs uploadImage again, and choosing cancel
                        // resets the scan.
                        messageDialog.showPlainMessage("提示", show,
                                "取消", "提交", new MessageDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm(Object object) {
                                        // onComplete is called on this callback before the retry
                                        // starts a new request.
                                        onComplete();
                                        if (object != null && object instanceof File) {
                                            File files = (File) object;
                                            if (files != null && files.exists())
                                                uploadImage(files);
                                        }

                                    }
                                }, new MessageDialog.CancelListener() {

                                    @Override
                                    public void onCancel() {
                                        sendResetMessage();
                                    }
                                }, file);
                    } else {
                        getView().showError(message);
                        sendResetMessage();
                    }

                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                // Moving on needs a successful result, non-null data and a file that still exists.
                // The progress dialog stays open and is relabelled for the OSS upload rather than
                // closed.
                if (result != null && result.isSuccessfully()) {
                    File file = null;
                    if (this.params != null) {
                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }
                    if (result.getData() != null && file != null && file.exists()) {
                        onComplete();
                        getView().showDialog2("上传中...", false, false);
                        uploadToOss(yid, result.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("获取配置信息失败");
                        sendResetMessage();
                        Logger.log("yid:" + yid + ">获取配置失败");
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(result != null ? StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage() : "获取失败");
                    sendResetMessage();
                }
            }
        };
        // The callback receives a copy of the request fields plus the File object, while only
        // params itself is sent, so the file travels only inside the callback.
        Map<String, Object> files = new HashMap<>();
        files.putAll(params);
        files.put("file", file);
        callback2.setParams(files);
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(params)
                .post()
                .setRequestId("upload/ymiandan")
                .setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }


}
