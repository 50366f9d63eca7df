/*
 * Handles the response to a stage-modification request on behalf of a FastStoragePresenter2 and
 * its view. convertData parses the raw body into an HttpStageResult. Then onSucceeded, onFailed or
 * onRequestCancelled updates the view, and each does nothing when the view or its activity is gone
 * or finishing. Code 416 opens a blacklist confirmation dialog. A success with a non-empty yid
 * either copies the submitted stage into the presenter's current stage and plays a sound file
 * (stageType 2), or clears stored images and redraws the labels (other types). Every path that
 * reaches the view dismisses the progress dialog and sends message 7 to the view's handler.
 */
package com.renrobex.station.ui.scan.presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;

import java.io.IOException;

import app.net.callback.ResultCallback2;
import app.dialog.ConfirmDialog;
import app.util.StringUtils;

/**
 * 修改阶段Http请求回调
 */
public class ModifyStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {

    /** FastStoragePresenter2 对象 */
    public final FastStoragePresenter2 presenter;
    /** PostStage 对象 */
    public final PostStage stage;
    /** 阶段类型 */
    private final int stageType;

    /**
     * The stage is the one that was submitted: onSucceeded copies it into the presenter when
     * stageType is 2 and otherwise reads its yid. The context goes to ResultCallback2.
     */
    public ModifyStageCallback(FastStoragePresenter2 presenter, Context context, PostStage stage, int stageType) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
        this.stageType = stageType;
    }

    @Override
    public void onRequestCancelled() {
        // The liveness guard keeps UI calls off a detached view or a closing activity; when it
        // fails, the cancel is ignored without any feedback.
        if (presenter.getView() != null && presenter.getView().getActivity() != null
                && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().getHandler().sendEmptyMessage(7);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (presenter.getView() != null && presenter.getView().getActivity() != null
                && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            // An empty error message falls back to the generic "操作失败" text.
            if (StringUtils.isEmpty(errorMsg)) {
                presenter.getView().showToast("操作失败", Gravity.CENTER); // 在前台显示提示消息
            } else {
                presenter.getView().showToast(errorMsg, Gravity.CENTER); // 在前台显示提示消息
            }
            presenter.getView().getHandler().sendEmptyMessage(7);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        // This is the same liveness guard as in the other callbacks, but when it fails nothing
        // runs, including the handler message at the end.
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        // This default text is shown when the result is null, or when a failing result carries no
        // message.
        String msg = "修改失败";
        if (result != null) {
            // The last input is cleared for every non-null result before the code branches, so a
            // blacklist response or a failure also forgets it.
            presenter.setLastInput("");
            // 416 is checked before isSuccessfully, so it opens the blacklist dialog whatever the
            // success flag says.
            if (result.getCode() == 416) {
                presenter.getView().getCallback().play(10);
                ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                String requestMsg = result.getMessage();
                // A message reading "无" is treated like an empty one, so the dialog shows only the
                // question.
                if (!TextUtils.isEmpty(requestMsg) && !"无".equals(requestMsg)) {
                    // When the message contains the "备注原因" marker, the text from the marker on is
                    // shown, cut to 15 characters. For example, a 20-character tail keeps its
                    // first 15 and gets "..." appended. Without the marker, the whole message is
                    // shown with the marker text in front.
                    int start = requestMsg.indexOf("备注原因");
                    if (start >= 0) {
                        requestMsg = requestMsg.substring(start);
                        if (requestMsg.length() > 15) {
                            confirmDialog.setTexts("该客户为黑名单", requestMsg.substring(0, 15) + "...\n是否继续入库？", "确定",
                                    "取消");
                        } else {
                            confirmDialog.setTexts("该客户为黑名单", requestMsg + "\n是否继续入库？", "确定", "取消");
                        }
                    } else {
                        confirmDialog.setTexts("该客户为黑名单", "备注原因:" + requestMsg + "\n是否继续入库？", "确定", "取消");
                    }
                } else {
                    confirmDialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                // Both buttons only close the dialog; neither repeats nor resumes the storage
                // request.
                confirmDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                if (stageType == 2) {
                    // The current stage is created lazily and then overwritten from the submitted
                    // stage. The response's eid and ename replace the copied values only when they
                    // are non-empty.
                    if (FastStoragePresenter2.accessGetCurrentStage(presenter) == null) {
                        FastStoragePresenter2.accessSetCurrentStage(presenter, new PostStage());
                    }
                    FastStoragePresenter2.accessGetCurrentStage(presenter).copyPostStage(stage);
                    if (!TextUtils.isEmpty(result.getData().getEid())) {
                        FastStoragePresenter2.accessGetCurrentStage(presenter).setEid(result.getData().getEid());
                    }
                    if (!TextUtils.isEmpty(result.getData().getEname())) {
                        FastStoragePresenter2.accessGetCurrentStage(presenter).setEname(result.getData().getEname());
                    }
                    // Label 2 shows the success text in a fixed blue colour.
                    presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                    presenter.getView().getLabelAt(2).setText("修改成功");
                    // Labels type 3 show the modified stage and keep the photo; the other branch clears them (type 2).
                    FastStoragePresenter2.accessUpdateStageLabels(presenter, 3);
                    // The media player is shared with the presenter and created only once; reset
                    // makes it reusable for a new file.
                    if (FastStoragePresenter2.accessGetMediaPlayer(presenter) == null) {
                        FastStoragePresenter2.accessSetMediaPlayer(presenter, new MediaPlayer());
                    }
                    try {
                        FastStoragePresenter2.accessGetMediaPlayer(presenter).reset();
                        AssetFileDescriptor afd;
                        // When accessIsCustomerNoRole is true the "新用户" clip plays; otherwise the
                        // clip named after the submitted stage's ename plays. A missing asset for
                        // that name raises IOException, and the audio error toast is shown.
                        if (FastStoragePresenter2.accessIsCustomerNoRole(presenter)) {
                            afd = presenter.getView().getActivity().getAssets().openFd("sound/" + "新用户" + ".mp3");
                        } else {
                            afd = presenter.getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                        }
                        FastStoragePresenter2.accessGetMediaPlayer(presenter).setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        FastStoragePresenter2.accessGetMediaPlayer(presenter).setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FastStoragePresenter2.accessGetMediaPlayer(presenter).prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        presenter.getView().showToast("音频播放失败", Gravity.CENTER);
                    }
                    // The listeners are attached after prepareAsync is called; playback starts
                    // once preparation completes. Stopping on completion leaves the player needing
                    // the reset above before its next use.
                    FastStoragePresenter2.accessGetMediaPlayer(presenter).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    FastStoragePresenter2.accessGetMediaPlayer(presenter).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                        }
                    });
                } else {
                    // stageType 1 also resets the presenter's input; every other type except 2
                    // keeps it.
                    presenter.getView().getCallback().play(6);
                    if (stageType == 1) {
                        FastStoragePresenter2.accessResetInput(presenter);
                    }
                    String yid = stage.getYid(); // 当前运单号
                    // Stored image records for this waybill number are removed, the refuse flag is
                    // cleared, and the labels are redrawn with type 2.
                    ExpressImgLitePal.deleteExpressData(yid, "0", false); // 从数据库删除记录
                    FastStoragePresenter2.accessSetNeedOverRefuse(presenter, false);
                    FastStoragePresenter2.accessUpdateStageLabels(presenter, 2);
                }
                // The server message is shown for both success variants, even when it is empty.
                presenter.getView().showToast(result.getMessage(), Gravity.CENTER);
            } else {
                // 其它异常
                if (!StringUtils.isEmpty(result.getMessage())) {
                    msg = result.getMessage();
                }
                presenter.getView().showToast(msg, Gravity.CENTER); // 在前台显示提示消息
            }
        } else {
            presenter.getView().showToast(msg, Gravity.CENTER); // 在前台显示提示消息
        }
        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    @Override
    public HttpStageResult<PostStage> convertData(String result) {
        // An empty body yields null rather than an exception. The lenient Gson accepts slightly
        // malformed JSON, but a body that still fails to parse throws JsonSyntaxException.
        if (!StringUtils.isEmpty(result)) {
            Gson gson = new GsonBuilder().setLenient().create();
            // The anonymous TypeToken subclass keeps the generic PostStage parameter, so the data
            // field is parsed as a PostStage rather than a map.
            return gson.fromJson(result, new TypeToken<HttpStageResult<PostStage>>() {
            }.getType());
        }
        return null;
    }

}
