/*
 * Handles the server reply to a stage-modify request for one of two owners, a StageEntryPresenter
 * or a SendStagePresenter, chosen by the constructor that leaves the other null. Every callback
 * tests sendPresenter first and, when it is set, reports to the send view and returns; otherwise
 * it drives the stage-entry view. A reply with code 416 opens a blacklist confirmation dialog
 * whose listener resubmits the stage. A successful reply with a yid updates the presenter's
 * current stage, or the matching list entry for the send owner. In mode 2 a success sound plays
 * through the presenter's shared MediaPlayer, which ModifyPreparedListener starts and
 * ModifyCompletionListener releases.
 */
package app.stage.pull;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;

import java.io.IOException;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;

/**
 * 商家修改请求回调
 */
public class ModifyStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    /**
     * Stage-entry owner; null when built by the send constructor, which is why every method checks
     * sendPresenter before using it.
     */
    public final StageEntryPresenter presenter;
    /**
     * Selects the entry-owner success path: 2 updates the current stage and plays a sound, any
     * other value takes the local-data cleanup path.
     */
    public final int mode;
    /**
     * The stage that was submitted; success copies its fields into the target stage, and the
     * blacklist dialog listeners resubmit it.
     */
    public final PostStage stage;

    /**
     * Send-list owner; when non-null, every callback takes the send branch and returns early.
     */
    public final SendStagePresenter sendPresenter;

    public ModifyStageCallback(StageEntryPresenter presenter, Context context, PostStage stage, int mode) {
        super(context);
        this.presenter = presenter;
        this.sendPresenter = null;
        this.stage = stage;
        this.mode = mode;
    }

    /**
     * mode is fixed at 0 here; the send paths never read it.
     */
    public ModifyStageCallback(SendStagePresenter presenter, Context context, PostStage stage) {
        super(context);
        this.presenter = null;
        this.sendPresenter = presenter;
        this.stage = stage;
        this.mode = 0;
    }

    /**
     * On cancellation the send owner hides progress and shows a cancelled message; the entry owner
     * hides loading and posts handler message 7. Both skip all UI work when the view or activity
     * is null or the activity is finishing.
     */
    @Override
    public void onRequestCancelled() {
        if (sendPresenter != null) {
            if (null != sendPresenter.getView() && null != sendPresenter.getView().getActivity() &&
                    !sendPresenter.getView().getActivity().isFinishing()) {
                sendPresenter.getView().dismissProgress();
                sendPresenter.getView().showError("已取消");
            }
            return;
        }
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();

        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Shows the server message, or a default text when it is empty; the entry owner then posts
     * handler message 7, as cancellation does.
     */
    @Override
    public void onFailed(int code, String msg) {
        if (sendPresenter != null) {
            if (null != sendPresenter.getView() && null != sendPresenter.getView().getActivity() &&
                    !sendPresenter.getView().getActivity().isFinishing()) {
                sendPresenter.getView().dismissProgress();
                // Reassigning the parameter lets a single showError call cover both cases.
                if (StringUtils.isEmpty(msg)) {
                    msg = "修改失败";
                }
                sendPresenter.getView().showError(msg);
            }
            return;
        }
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();

        if (StringUtils.isEmpty(msg)) {
            presenter.getView().showMessage("操作失败", Gravity.CENTER);
        } else {
            presenter.getView().showMessage(msg, Gravity.CENTER);
        }

        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Send owners go to onSendStageSucceeded. For the entry owner the reply ends in a blacklist
     * dialog (code 416), a success update or an error message, and every path that passes the view
     * check posts handler message 7 at the end.
     */
    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (sendPresenter != null) {
            onSendStageSucceeded(result);
            return;
        }
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();
        // Default text, kept when the reply has no usable message.
        String message = "修改失败";

        if (result != null) {
            // Any non-null reply clears the last barcode, including failures and the 416 case.
            presenter.setLastBarcode("");
            // Code 416 sets callback state 10 and builds a dialog that neither back nor an outside
            // touch can close, so one of its buttons must be pressed.
            if (result.getCode() == 416) {
                presenter.getView().getCallback().setState(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // Builds the dialog body from the reply message. An empty message or "无" gives
                // only the question. If the marker "备注原因" occurs, the text from the marker onward
                // is kept and cut to 15 characters plus "..." when longer. For example,
                // "xx备注原因:abcdefghijklmn" keeps a 19-character tail and shows its first 15.
                // Without the marker, the prefix "备注原因:" is added.
                String msg = result.getMessage();
                if (!TextUtils.isEmpty(msg) && !"无".equals(msg)) {
                    int index = msg.indexOf("备注原因");
                    if (index >= 0) {
                        msg = msg.substring(index);
                        if (msg.length() > 15) {
                            dialog.setTexts(
                                    "该客户为黑名单",
                                    msg.substring(0, 15) + "...\n是否继续入库？",
                                    "确定",
                                    "取消"
                            );
                        } else {
                            dialog.setTexts("该客户为黑名单", msg + "\n是否继续入库？", "确定", "取消");
                        }
                    } else {
                        dialog.setTexts("该客户为黑名单", "备注原因:" + msg + "\n是否继续入库？", "确定", "取消");
                    }
                } else {
                    dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                // The listener receives this callback, so a confirm can resubmit stage with the
                // same presenter.
                dialog.setListener(new ModifyDialogListener(this, dialog));
                dialog.show();
            } else {
                // Success needs three things: the success flag, non-null data and a non-empty yid;
                // anything else falls to the error-message branch.
                if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                    if (mode == 2) {
                        // Creates an empty stage when none is held, so the copy below has a
                        // target.
                        if (presenter.currentStage() == null) {
                            presenter.setStage(new PostStage());
                        }

                        // The reply's eid and ename override the copied values only when they are
                        // non-empty.
                        presenter.currentStage().copyPostStage(stage);
                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                            presenter.currentStage().setEid(result.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                            presenter.currentStage().setEname(result.getData().getEname());
                        }

                        // Label 2 gets the success text and color, then the fields refresh with
                        // argument 1.
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        presenter.getView().getLabelAt(2).setText("修改成功");
                        presenter.refreshStageFields(1);

                        try {
                            // Reuses the shared player or creates one, and resets it so a new data
                            // source can be set.
                            if (presenter.getMediaPlayer() == null) {
                                presenter.setMediaPlayer(new MediaPlayer());
                            }
                            presenter.getMediaPlayer().reset();
                            AssetFileDescriptor fileDescriptor;
                            // Plays the fixed new-customer clip when the presenter reports a new
                            // customer; otherwise plays an asset named after the stage's ename, so
                            // ename "X" opens sound/X.mp3.
                            if (presenter.isNewCustomer()) {
                                fileDescriptor = presenter.getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                            } else {
                                fileDescriptor = presenter.getView().getActivity().getAssets()
                                        .openFd("sound/" + stage.getEname() + ".mp3");
                            }
                            presenter.getMediaPlayer().setDataSource(
                                    fileDescriptor.getFileDescriptor(),
                                    fileDescriptor.getStartOffset(),
                                    fileDescriptor.getLength()
                            );
                            presenter.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Preparation is asynchronous; playback starts in
                            // ModifyPreparedListener, not here.
                            presenter.getMediaPlayer().prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            presenter.getView().showMessage("音频播放失败", Gravity.CENTER);
                        }
                        // Both listeners act on whatever player the presenter holds when they
                        // fire, not on the player passed to them.
                        presenter.getMediaPlayer().setOnPreparedListener(new ModifyPreparedListener(this));
                        presenter.getMediaPlayer().setOnCompletionListener(new ModifyCompletionListener(this));
                    } else {
                        // Any mode other than 2 sets state 6, deletes the locally stored image
                        // data for the stage's yid and refreshes the fields with argument 2.
                        presenter.getView().getCallback().setState(6);
                        ExpressImgLitePal.deleteExpressData(stage.getYid(), "0", false);
                        presenter.refreshStageFields(2);
                    }
                    // On success the server's own message replaces the default text.
                    message = result.getMessage();
                    presenter.getView().showMessage(message, Gravity.CENTER);
                } else {
                    // Falls back to the default text only when the server message is empty.
                    message = StringUtils.isEmpty(result.getMessage()) ? message : result.getMessage();
                    presenter.getView().showMessage(message, Gravity.CENTER);
                }
            }
        } else {
            // A null reply skips the barcode reset and only reports failure.
            presenter.getView().showMessage("修改失败", Gravity.CENTER);
        }
        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Success path for the send owner: hides progress, then asks about a blacklisted phone number
     * (code 416), updates the matching list entry, or shows an error. Unlike the entry path, it
     * posts no handler message.
     */
    private void onSendStageSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (null == sendPresenter.getView() || null == sendPresenter.getView().getActivity() ||
                sendPresenter.getView().getActivity().isFinishing()) {
            return;
        }
        sendPresenter.getView().dismissProgress();

        if (null != result) {
            if (result.getCode() == 416) {
                // Sends event 10 to the view's callback before the dialog opens;
                // ConfirmBlacklistListener receives this callback to act on the user's choice.
                sendPresenter.getView().getCallback().onEvent(10);
                ConfirmDialog dialog = new ConfirmDialog(sendPresenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                dialog.setListener(new ConfirmBlacklistListener(this, dialog));
                dialog.show();
            } else {
                if (result.isSuccessfully() && null != result.getData() &&
                        !StringUtils.isEmpty(result.getData().getYid())) {

                    // Linear search by yid. Only the first match is updated, and when nothing
                    // matches, no entry changes and no message is shown.
                    for (int i = 0; i < sendPresenter.getStages().size(); i++) {
                        if (sendPresenter.getStages().get(i).getYid().equals(result.getData().getYid())) {
                            PostStage listStage = sendPresenter.getStages().get(i);
                            listStage.copyPostStage(stage);
                            // is_third is reset to "0" only when the new mobile passes the
                            // mobile-number check; otherwise the copied value stays.
                            if (PhoneUtils.isMobile(stage.getMobile())) {
                                listStage.setIs_third("0");   // 按普通件发送
                            }
                            // send_no is rebuilt by string concatenation of strack and strano, so
                            // "A" and "12" give "A12".
                            listStage.setSend_no(listStage.getStrack() + listStage.getStrano());
                            if (!TextUtils.isEmpty(result.getData().getEid())) {
                                listStage.setEid(result.getData().getEid());
                            }
                            if (!TextUtils.isEmpty(result.getData().getEname())) {
                                listStage.setEname(result.getData().getEname());
                            }
                            // After editing the one entry, the result markers and stage lists are
                            // rebuilt so they reflect the change.
                            sendPresenter.markResultStages();
                            sendPresenter.rebuildStageLists();
                            break;
                        }
                    }
                } else {
                    String message = !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败";
                    sendPresenter.getView().showError(message);
                }
            }
        } else {
            sendPresenter.getView().showError("修改失败");
        }
    }

    /**
     * Parses the raw body with a lenient Gson into HttpStageResult<PostStage>, and returns null
     * for an empty body. ModifyStageResultType supplies the full generic type, which a plain Class
     * object cannot carry.
     */
    @Override
    public HttpStageResult<PostStage> convertData(String json) {
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().setLenient().create();
            return gson.fromJson(json, new ModifyStageResultType(this).getType());
        }
        return null;
    }
}
