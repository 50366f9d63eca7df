/*
 * Handles the server reply to editing a stored stage. It parses the body with lenient Gson through
 * ModifyStageTypeToken and checks that the view is alive. Code 416 marks a blacklisted customer
 * and opens a blocking dialog, whose listener either clears the number input or calls editStage
 * again. On success with a yid, type 2 copies the edited stage into the current one and plays a
 * clip through the presenter's shared MediaPlayer; other types only advance the step. Unlike
 * InStockTask, it keeps no submitting flag.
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

import java.io.IOException;

import app.dialog.ConfirmDialog;
import app.util.StringUtils;
import app.net.callback.ResultCallback2;

public class ModifyStageTask extends ResultCallback2<HttpStageResult<PostStage>> {
    final PutPostPresenter presenter;
    final PostStage stage;
    /**
     * A value of 2 selects the full update with sound; other values only prompt and move to step
     * 2.
     */
    private final int type;

    public ModifyStageTask(PutPostPresenter presenter, Context context, PostStage stage, int type) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
        this.type = type;
    }

    @Override
    public void onRequestCancelled() {
        // Cancelled and failed requests touch the view only while its activity is alive.
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.hideLoading();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(message)) {
                presenter.getView().showToast("操作失败", Gravity.CENTER);
            } else {
                presenter.getView().showToast(message, Gravity.CENTER);
            }
            presenter.hideLoading();
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        // With the view attached, hideLoading runs at the end of every path, including a null
        // result and the blacklist dialog.
        presenter.getView().dismissProgress();
        if (result != null) {
            // 416 is checked before isSuccessfully, so the blacklist dialog shows whatever the
            // success flag says.
            if (result.getCode() == 416){//黑名单件
                presenter.getView().getCallback().prompt(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                String msg=result.getMessage();
                if (!TextUtils.isEmpty(msg) && !"无".equals(msg)){
                    // The shown reason starts at the reason marker in the server message and is
                    // cut at 15 characters; e.g. a 20-character tail shows 15 characters plus an
                    // ellipsis. Without the marker, the whole message gets the label prefix
                    // instead.
                    int index = msg.indexOf("备注原因");
                    if (index >= 0){
                        String reason = msg.substring(index);
                        if (reason.length() > 15) {
                            dialog.setTexts("该客户为黑名单", reason.substring(0, 15) + "...\n是否继续入库？", "确定", "取消");
                        } else {
                            dialog.setTexts("该客户为黑名单",reason + "\n是否继续入库？", "确定", "取消");
                        }
                    } else {
                        dialog.setTexts("该客户为黑名单", "备注原因:" + msg + "\n是否继续入库？", "确定", "取消");
                    }
                } else {
                    dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                //设置监听
                dialog.setListener(new ModifyRefuseListener(this,dialog));
                dialog.show();
            } else if (result.isSuccessfully()) {
                // A success reply without a yid is shown as a failure toast.
                if (result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                    if (type == 2) {
                        if (presenter.getCurrentStage() == null) {
                            presenter.setCurrentStage(new PostStage());
                        }
                        // The submitted stage is copied first; the reply's eid and ename then
                        // override it only when non-empty.
                        presenter.getCurrentStage().copyPostStage(stage);
                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                            presenter.getCurrentStage().setEid(result.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                            presenter.getCurrentStage().setEname(result.getData().getEname());
                        }
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        presenter.getView().getLabelAt(2).setText("修改成功");
                        presenter.updateStep(3);
                        //播报
                        try {
                            if (presenter.getMediaPlayer() == null) {
                                presenter.setMediaPlayer(new MediaPlayer());
                            }
                            // reset returns a reused player to the idle state, where setDataSource
                            // is allowed.
                            presenter.getMediaPlayer().reset();
                            AssetFileDescriptor afd;
                            if (presenter.isNewUser()) {
                                afd = presenter.getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                            } else {
                                // The clip is picked by the submitted stage's express name, not by
                                // the name in the reply.
                                afd = presenter.getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                            }
                            presenter.getMediaPlayer().setDataSource(afd.getFileDescriptor(),
                                    afd.getStartOffset(), afd.getLength());
                            presenter.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                            presenter.getMediaPlayer().prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            presenter.getView().showToast("音频播放失败", Gravity.CENTER);
                        }
                        // Attached after prepareAsync; the prepared listener starts playback, and
                        // the completion listener releases the player and nulls the field so the
                        // next edit creates a new one.
                        presenter.getMediaPlayer().setOnPreparedListener(new ModifySoundPreparedListener(this));
                        presenter.getMediaPlayer().setOnCompletionListener(new ModifySoundCompletionListener(this));
                    } else {
                        presenter.getView().getCallback().prompt(6);
                        presenter.updateStep(2);
                    }
                    // Shown on both type branches, using the server message.
                    presenter.getView().showToast(result.getMessage(), Gravity.CENTER);
                } else {
                    presenter.getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage(), Gravity.CENTER);
                }
            } else {
                presenter.getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage(), Gravity.CENTER);
            }
        }
        presenter.hideLoading();
    }

    @Override
    public HttpStageResult<PostStage> convertData(String data) {
        // An empty body gives null, and onSucceeded then only hides loading.
        if (!StringUtils.isEmpty(data)) {
            Gson gson = new GsonBuilder().setLenient().create();
            return gson.fromJson(data, new ModifyStageTypeToken().getType());
        }
        return null;
    }
}
