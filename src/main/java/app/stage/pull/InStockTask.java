/*
 * Handles the server reply to a stock-in submission and updates the screen from it. convertData
 * parses the body with lenient Gson, then one of the three callbacks runs. Each callback first
 * clears presenter.submitting and touches the view only while its activity is alive. A successful
 * reply is routed on is_refuse either to a blocking dialog, whose listener resets the form or
 * resubmits, or to the duplicate or new-entry path. Those paths update labels, play a voice clip,
 * advance the number, and print or take a photo. The sound listeners attached here start the
 * presenter's shared MediaPlayer and later release it.
 */
package app.stage.pull;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.io.IOException;

import app.dialog.ConfirmDialog;
import app.util.AppSettings;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;
import app.net.callback.ResultCallback2;

public class InStockTask extends ResultCallback2<HttpStageResult<PostStage>> {
    final PutPostPresenter presenter;
    /**
     * The scanned number as submitted; RefuseConfirmListener uses its length to place the cursor
     * in input 3.
     */
    final String strano;
    /**
     * eid and ename are written into the stored stage on a new entry and reused when an ordinary
     * intercept is confirmed; newEid is used instead when an already-intercepted or blacklisted
     * piece is confirmed.
     */
    final String eid;
    final String ename;
    final String newEid;
    final PostStage stage;
    /**
     * Numbering mode; it picks the branch that builds the next number and indexes getStranoNames()
     * at noType - 1, so mode 1 maps to the first name.
     */
    final int noType;

    public InStockTask(PutPostPresenter presenter, Context context, String strano, String eid, String ename, String newEid, PostStage stage, int noType) {
        super(context);
        this.presenter = presenter;
        this.strano = strano;
        this.eid = eid;
        this.ename = ename;
        this.newEid = newEid;
        this.stage = stage;
        this.noType = noType;
    }

    @Override
    public void onRequestCancelled() {
        // Cleared before the view check so the flag resets even when the screen has already
        // closed.
        presenter.submitting = false;
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().getCallback().prompt(2);
            presenter.hideLoading();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        presenter.submitting = false;
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            // A 400 only reopens the express picker; the toast, prompt and hideLoading of other
            // failures are skipped.
            if (code == 400) {
                presenter.showExpressPicker();
            } else {
                if (StringUtils.isEmpty(message)) {
                    presenter.getView().showToast("入库失败", Gravity.CENTER);
                } else {
                    presenter.getView().showToast(message, Gravity.CENTER);
                }
                presenter.getView().getCallback().prompt(2);
                presenter.hideLoading();
            }
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        presenter.submitting = false;
        // Nothing below runs once the activity is gone, since every step touches its views.
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        // Fallback text: the fixed failure text whenever the reply succeeded, otherwise the server
        // message if non-empty. It feeds the toasts in the missing-yid branch and in the final
        // else.
        String message = result != null && result.isSuccessfully() ? "入库失败" : (result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "入库失败");
        if (result != null && result.isSuccessfully()) {
            if (result.getData() != null) {
                // Stored on the presenter before the branches below read it back, so is_refuse 1,
                // 2 and 3 select the three dialogs and any other value falls through to the entry
                // paths.
                presenter.setOverRefuse(result.getData().getIs_refuse());
            }
            if (result.getData() != null && presenter.getOverRefuse() == 1) { //普通拦截件
                presenter.getView().getHandler().sendEmptyMessage(6);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                // Back presses and outside taps cannot close the dialog, so it ends only through
                // the listener's confirm or cancel.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                String reason = result.getData().getRefuse_reason();
                if (!TextUtils.isEmpty(reason) && !"无".equals(reason)) {
                    // Reasons over 10 characters are cut: a 14-character reason shows its first 10
                    // characters plus an ellipsis, while one of exactly 10 shows in full. An empty
                    // reason or the placeholder text shows only the question.
                    if (reason.length() > 10) {
                        dialog.setTexts("该件为拦截件", "备注原因:" + reason.substring(0, 10) + "...\n是否继续入库？", "确定", "取消");
                    } else {
                        dialog.setTexts("该件为拦截件", "备注原因:" + reason + "\n是否继续入库？", "确定", "取消");
                    }
                } else {
                    dialog.setTexts("该件为拦截件", "是否继续入库？", "确定", "取消");
                }
                //设置监听
                dialog.setListener(new RefuseConfirmListener(this));
                dialog.show();
                presenter.getView().getCallback().prompt(9);
            } else if (result.getData() != null && presenter.getOverRefuse() == 2) { //已拦截件
                presenter.getView().getHandler().sendEmptyMessage(6);
                presenter.getView().getCallback().prompt(9);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                String ename = result.getData().getEname();
                // The title includes the express name when the reply carries one; the body is the
                // server message.
                dialog.setTexts("该件为" + (TextUtils.isEmpty(ename) ? "" : ename) + "拦截件", result.getMessage() + "\n是否继续入库?", "确定", "取消");
                //设置监听
                dialog.setListener(new RefuseResetListener(this));
                dialog.show();
                dialog.setOnDismissListener(v -> {
                });
            } else if (result.getData() != null && presenter.getOverRefuse() == 3) { //黑名单
                presenter.getView().getHandler().sendEmptyMessage(6);
                presenter.getView().getCallback().prompt(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                String reason = result.getData().getRefuse_reason();
                if (!TextUtils.isEmpty(reason) && !"无".equals(reason)) {
                    if (reason.length() > 10) {
                        dialog.setTexts("该客户为黑名单", "备注原因:" + reason.substring(0, 10) + "...\n是否继续入库？", "确定", "取消");
                    } else {
                        dialog.setTexts("该客户为黑名单", "备注原因:" + reason + "\n是否继续入库？", "确定", "取消");
                    }
                } else {
                    dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                //设置监听
                dialog.setListener(new RefuseKeepListener(this));
                dialog.show();
            } else if (result.getData() == null || StringUtils.isEmpty(result.getData().getYid()) && (result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid()))) {
                presenter.getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : message, Gravity.CENTER);//入库失败
                presenter.hideLoading();
            } else { //入库成功
                // Type 1 is a duplicate entry whose existing record arrives in info; type 0 and
                // any other value take the new-entry path.
                switch (result.getData().getType()) {
                    case 1: // 重复入库 type=1
                        presenter.setCurrentStage(result.getData().getInfo());
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
                        presenter.getView().getLabelAt(2).setText("重复入库");
                        presenter.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        // The duplicate path makes the stored record current and does not advance
                        // the number.
                        presenter.updateStep(1);
                        presenter.getView().getEmailView().setText(presenter.getLabelName());
                        presenter.getView().getCallback().prompt(9);
                        break;
                    case 0:
                    default:
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        presenter.getView().getLabelAt(2).setText("入库成功");
                        presenter.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        // Created lazily so copyPostStage has a target on the first entry.
                        if (presenter.getCurrentStage() == null) {
                            presenter.setCurrentStage(new PostStage());
                        }
                        // The constructor's express id and name go onto the submitted stage before
                        // it is copied, so the current stage reflects what was sent; the yid comes
                        // from the reply.
                        stage.setEname(ename);
                        stage.setEid(eid);
                        presenter.getCurrentStage().copyPostStage(stage);
                        presenter.getCurrentStage().setNo_type(noType);
                        presenter.getCurrentStage().setYid(result.getData().getYid());

                        presenter.updateStep(1);
                        // When no_coll_sign is 1, the server message is shown instead of a clip.
                        if (result.getData().getNo_coll_sign() == 1) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                presenter.showOcrMessage(result.getMessage());
                            }
                        } else {
                            try {
                                //播报
                                presenter.setMediaPlayer(new MediaPlayer());
                                AssetFileDescriptor afd;
                                // New users hear a fixed clip; others hear the asset named after
                                // the express name, so a name with no matching file throws
                                // IOException and shows a toast.
                                if (presenter.isNewUser()) {
                                    afd = presenter.getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                                } else {
                                    afd = presenter.getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                                }
                                presenter.getMediaPlayer().setDataSource(afd.getFileDescriptor(),
                                        afd.getStartOffset(), afd.getLength());
                                presenter.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                                // Preparation runs asynchronously; playback starts in
                                // SoundPreparedListener.
                                presenter.getMediaPlayer().prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                presenter.getView().showToast("音频播放失败", Gravity.CENTER);
                            }
                        }
                        //界面显示下一单的单号
                        if (noType == 3 || noType == 4) { // 只显示编号名称
                            // Modes 3 and 4 show only the mode name, with no number.
                            presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoNames()[noType - 1]);
                        } else if (noType == 5) {
                            // 保留前两位，其后的部分生成下一个编号
                            String oldStrano = presenter.getCurrentStage().getStrano();
                            // The first two characters are kept and the rest is advanced as a
                            // 3-wide number; e.g. a stored AB012 splits into AB and 012 before
                            // buildNextNumber.
                            String prefix = oldStrano.substring(0, 2);
                            String suffix = oldStrano.substring(2);
                            suffix = SmsTemplateUtils.buildNextNumber(noType, 3, suffix);
                            String newStrano = prefix + suffix;
                            presenter.setStrano(newStrano);
                            // Empty shelf settings become the placeholder, and any value
                            // containing it is saved as null.
                            String strack1 = StringUtils.isEmpty(presenter.getSettings().getStrack1()) ? "无" : presenter.getSettings().getStrack1();
                            String strack2 = StringUtils.isEmpty(presenter.getSettings().getStrack2()) ? "无" : presenter.getSettings().getStrack2();
                            //存储单号
                            AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(), strack1.contains("无") ? null : strack1, strack2.contains("无") ? null : strack2, newStrano);
                            presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoNames()[noType - 1] + "(" + newStrano + ")");
                        } else if (noType == 6) {
                            // Mode 6 shows the counter from AppSettings and does not call
                            // setStrano.
                            presenter.getView().getFieldAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
                        } else {
                            //保存单号
                            String oldStrano = presenter.getCurrentStage().getStrano();
                            // Other modes advance the whole number with width shelfLength - 3;
                            // e.g. a shelfLength of 8 passes 5.
                            String newStrano = SmsTemplateUtils.buildNextNumber(noType, presenter.shelfLength - 3, oldStrano);
                            presenter.setStrano(newStrano);
                            presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoNames()[noType - 1] + "(" + newStrano + ")");
                        }
                        // Runs after every number branch, including modes 3, 4 and 6, where
                        // setStrano was not called.
                        presenter.updateStrackText();
                        presenter.saveStrackStrano(noType);
                }
                // A second check on the same type: duplicates show the stored photo state and
                // shelf tip, while new entries wire up sound, printing and the photo.
                if (result.getData().getType() == 1) { // 存在重复入库信息
                    presenter.getView().getHandler().sendEmptyMessage(6);
                    // For duplicates, the yid comes from info, not from the top-level data.
                    presenter.updateYid(result.getData().getInfo().getYid());
                    String url = result.getData().getInfo().getUrl();
                    presenter.getView().getImageView().setTag(null);
                    // With no stored photo, the image is hidden and the label offers to take one;
                    // otherwise the url is kept in the image tag and the label offers to view it.
                    if (StringUtils.isEmpty(url)) {
                        presenter.getView().getImageView().setVisibility(View.GONE);
                        presenter.getView().getLabelAt(6).setText("立即拍照");
                        presenter.getView().getImageView().setTag(null);
                    } else {
                        presenter.getView().getImageView().setTag(url);
                        presenter.getView().getLabelAt(6).setText("立即查看");
                    }
                    presenter.showShelfTip(result.getMessage());
                    presenter.getView().getCallback().prompt(4);
                } else {
                    String strano = result.getCode() + result.getMessage();
                    //播放声音事件
                    if (presenter.getMediaPlayer() == null) {
                        presenter.setMediaPlayer(new MediaPlayer());
                    }
                    // Set after prepareAsync; onPrepared starts playback, and onCompletion
                    // releases the player and nulls the field so the next entry builds a new one.
                    presenter.getMediaPlayer().setOnPreparedListener(new SoundPreparedListener(this));
                    presenter.getMediaPlayer().setOnCompletionListener(new SoundCompletionListener(this));
                    //打印小票
                    if (presenter.getSettings().getOpenPrint() == 1 &&
                            presenter.getModeIndex() != 5) {
                        presenter.printStage(presenter.getCurrentStage());
                    }
                    //自动拍照
                    if (presenter.getSettings().getAuto_photo() == 0) {
                        presenter.takeTicketPhoto(presenter.getCurrentStage().getYid());
                    } else { //不拍照就隐藏拍照内容
                        presenter.updateYid(presenter.getCurrentStage().getYid());
                        presenter.getView().getImageView().setTag(null);
                        presenter.getView().getImageView().setVisibility(View.GONE);
                        presenter.hideLoading();
                        presenter.getView().getLabelAt(6).setText("立即拍照");
                        presenter.getView().getImageView().setTag(null);
                    }
                }
            }
        } else {
            // Covers both a null result and a non-success reply.
            presenter.getView().showToast(message, Gravity.CENTER);//入库失败
            presenter.getView().getCallback().prompt(2);
            presenter.hideLoading();
        }
    }

    @Override
    public HttpStageResult<PostStage> convertData(String data) {
        // An empty body gives null, which onSucceeded treats as a failure.
        if (!StringUtils.isEmpty(data)) {
            // Lenient parsing accepts loosely formed JSON; StageResultTypeToken keeps the full
            // generic type for Gson.
            Gson gson = new GsonBuilder().setLenient().create();
            return gson.fromJson(data, new StageResultTypeToken().getType());
        }
        return null;
    }

}
