/*
 * Handles the server's reply to posting or editing one PostStage. Every callback first checks that
 * the view and activity exist and the activity is not finishing, then hides loading. Code 416
 * opens a blacklist dialog whose listener can resubmit the stage. A success with a yid either
 * merges the reply into the presenter's stage and plays a voice clip (type 2) or deletes the
 * stage's local photos. Anything else shows the server message or a fallback text. The presenter's
 * stage, media player and last mobile text are shared through PutPostPresenter2's static
 * accessors, and convertData parses the raw body first.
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
import app.util.StringUtils;

/**
 * PostStage 请求回调
 */
public class PostStageHttpCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    /**
     * Gives access to the view, the refresh messages and the shared state that the branches
     * change.
     */
    public final PutPostPresenter2 presenter;
    /**
     * The stage that was posted. The blacklist dialog resubmits it and the edit branch copies it.
     */
    public final PostStage stage;
    /**
     * Type 2 takes the edit branch in onSucceeded. Any other value takes the branch that deletes
     * local photos.
     */
    public final int stageType;

    public PostStageHttpCallback(PutPostPresenter2 presenter, Context context, PostStage stage, int stageType) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
        this.stageType = stageType;
    }

    @Override
    public void onRequestCancelled() {
        // Late callbacks after the screen closes or starts finishing do nothing, not even refresh.
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().hideLoading();
            // A cancelled request refreshes without any toast.
            presenter.sendRefreshMessage();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // This is the same liveness guard as in cancel, so a finishing screen shows no toast.
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().hideLoading();
            // An empty server message falls back to the generic failure text.
            if (StringUtils.isEmpty(msg)) {
                presenter.getView().showToast("操作失败", Gravity.CENTER);
            } else {
                presenter.getView().showToast(msg, Gravity.CENTER);
            }
            // The refresh follows the toast on every failure.
            presenter.sendRefreshMessage();
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        // Unlike the other callbacks this returns early, so a closed screen also skips the final
        // refresh.
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();
        if (result != null) {
            // The matched mobile is cleared for every non-null result before branching.
            PutPostPresenter2.setLastMobileText(presenter, "");
            // Code 416 is checked before isSuccessfully(), so it always opens the blacklist
            // dialog. Back and outside taps cannot close it.
            if (result.getCode() == 416) {
                // Status 10 here, 9 in the intercept paths and 6 after a non-edit success are all
                // written through the view's callback.
                presenter.getView().getCallback().setStatus(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                String message = result.getMessage();
                // A literal 无 counts as no reason, so both it and an empty message show only the
                // question.
                if (TextUtils.isEmpty(message) || "无".equals(message)) {
                    dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                } else {
                    // 从“备注原因”处开始截取
                    int start = message.indexOf("备注原因");
                    // The text from the marker on is kept. A 20-character tail shows its first 15
                    // characters plus "...", while 15 or fewer show in full.
                    if (start >= 0) {
                        // The marker itself stays in the text, so the label is not prefixed a
                        // second time.
                        String m = message.substring(start);
                        if (m.length() > 15) {
                            dialog.setTexts("该客户为黑名单", m.substring(0, 15) + "...\n是否继续入库？", "确定", "取消");
                        } else {
                            dialog.setTexts("该客户为黑名单", m + "\n是否继续入库？", "确定", "取消");
                        }
                    } else {
                        // With no marker, the whole message is shown untruncated with the label
                        // prefixed.
                        dialog.setTexts("该客户为黑名单", "备注原因:" + message + "\n是否继续入库？", "确定", "取消");
                    }
                }

                // The listener holds this callback and the dialog. That lets confirm resubmit
                // stage and lets both buttons dismiss this dialog.
                dialog.setListener(new BlacklistDialogListener(this, dialog));
                dialog.show();
            } else if (result.isSuccessfully()) {
                // Success also needs a non-empty yid in the data. Otherwise the server message or
                // fallback text is shown.
                if (result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                    // stageType chooses the branch only after code 416 and a failed success check
                    // are ruled out.
                    if (stageType == 2) {
                        // 修改
                        if (PutPostPresenter2.getStage(presenter) == null) {
                            // The stage is created lazily so the copy below always has a target.
                            PutPostPresenter2.setStage(presenter, new PostStage());
                        }
                        // The posted stage is copied in first. The reply's eid and ename then
                        // replace those values only when they are non-empty.
                        PutPostPresenter2.getStage(presenter).copyPostStage(stage);
                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                            PutPostPresenter2.getStage(presenter).setEid(result.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                            PutPostPresenter2.getStage(presenter).setEname(result.getData().getEname());
                        }
                        // Label 2 turns blue and shows the success text before updateStageUi(3)
                        // runs.
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        presenter.getView().getLabelAt(2).setText("修改成功");
                        presenter.updateStageUi(3);
                        try {
                            // One player is reused across edits. reset returns it to the idle
                            // state, the only state in which setDataSource is allowed.
                            if (PutPostPresenter2.getMediaPlayer(presenter) == null) {
                                PutPostPresenter2.setMediaPlayer(presenter, new MediaPlayer());
                            }
                            PutPostPresenter2.getMediaPlayer(presenter).reset();
                            AssetFileDescriptor fileDescriptor;
                            // A new customer hears a fixed clip. Otherwise the asset is named after
                            // the stage's ename, and a missing file throws IOException. The catch
                            // then shows a toast after the UI has already updated.
                            if (PutPostPresenter2.isBusy(presenter)) {
                                fileDescriptor = presenter.getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                            } else {
                                // The clip name uses the posted stage's ename, not an ename the
                                // reply may have set on the presenter's copy.
                                fileDescriptor = presenter.getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                            }
                            // Offset and length select the clip inside the app's packed assets.
                            // openFd works only for assets stored uncompressed and throws an
                            // IOException otherwise.
                            PutPostPresenter2.getMediaPlayer(presenter).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            PutPostPresenter2.getMediaPlayer(presenter).setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Playback starts in the prepared listener, and the completion
                            // listener releases the player.
                            PutPostPresenter2.getMediaPlayer(presenter).prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // This toast comes after the success UI is already applied, and the
                            // listeners below are still attached.
                            presenter.getView().showToast("音频播放失败", Gravity.CENTER);
                        }
                        // Each edit attaches fresh listeners holding this callback, so they reach
                        // this presenter's player.
                        PutPostPresenter2.getMediaPlayer(presenter).setOnPreparedListener(new AudioPreparedListener(this));
                        PutPostPresenter2.getMediaPlayer(presenter).setOnCompletionListener(new AudioCompletionListener(this));
                    } else {
                        // The non-edit path sets state 6 before deleting the local photos stored
                        // under this yid.
                        presenter.getView().getCallback().setStatus(6);
                        // 删除对应的本地照片
                        ExpressImgLitePal.deleteExpressData(stage.getYid(), "0", false);
                        presenter.updateStageUi(2);
                    }
                    // 提示服务器返回的信息
                    presenter.getView().showToast(result.getMessage(), Gravity.CENTER);
                } else {
                    // A successful code with no yid is treated like a failure for the toast.
                    presenter.getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage(), Gravity.CENTER);
                }
            } else {
                // Any other code shows the server message or the fallback.
                presenter.getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage(), Gravity.CENTER);
            }
        }
        // Refresh runs on every outcome while the screen is open, including a null result and after
        // the blacklist dialog is shown.
        presenter.sendRefreshMessage();
    }

    @Override
    public HttpStageResult<PostStage> convertData(String result) {
        // An empty body returns null without parsing. Lenient Gson also accepts loosely formed
        // JSON.
        if (!StringUtils.isEmpty(result)) {
            Gson gson = new GsonBuilder().setLenient().create();
            return gson.fromJson(result, new PostStageHttpResultType(this).getType());
        }
        return null;
    }
}
