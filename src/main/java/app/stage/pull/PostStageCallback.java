/*
 * Handles the server reply to a stage-entry request made from a scanned code, updating the
 * StageEntryPresenter and its view. Each callback clears presenter.scanPending, including when the
 * view or activity is gone. A failed reply goes first to the balance helper, then to the
 * photo-limit helper, and appears as a message only if neither handles it. A successful reply
 * either asks about a blacklisted customer (is_refuse 3) through RefuseDialogListener, which
 * resubmits bean, or records the entry. Data type 1 shows the existing record. Any other type
 * fills the new stage, plays a sound, advances the number by type, then prints, counts and
 * photographs as configured.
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
import com.renrobex.station.bean.entity.ScanCodeBean;

import java.io.IOException;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.recharge.BalanceHelper;
import app.recharge.PhotoLimitHelper;
import app.util.AppSettings;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;

/**
 * 商家入库请求回调（含拒收提示）
 */
public class PostStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    public final StageEntryPresenter presenter;
    /**
     * The scanned code; RefuseDialogListener resubmits it when the user confirms a blacklisted
     * customer.
     */
    public final ScanCodeBean bean;
    /**
     * Written back to the presenter only when the reply carries a yid.
     */
    public final String lastBarcode;
    /**
     * The stage built for the request; on a new entry it receives the reply's ename and eid and is
     * then copied into the presenter's current stage.
     */
    public final PostStage stage;
    /**
     * Used as ename when the reply's ename is empty.
     */
    public final String defaultEname;
    /**
     * Numbering mode, indexed into getStranoModes() as type - 1. It also chooses how the next
     * number is built; types 3 and 4 show only the mode name.
     */
    public final int type;

    public PostStageCallback(StageEntryPresenter presenter,
                             Context context,
                             ScanCodeBean bean,
                             String lastBarcode,
                             PostStage stage,
                             String defaultEname,
                             int type) {
        super(context);
        this.presenter = presenter;
        this.bean = bean;
        this.lastBarcode = lastBarcode;
        this.stage = stage;
        this.defaultEname = defaultEname;
        this.type = type;
    }

    /**
     * Clears the pending flag before the view check, so scanning is unblocked even when the screen
     * is closing; then sets state 2 and posts handler message 7.
     */
    @Override
    public void onRequestCancelled() {
        presenter.scanPending = false;
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();

        presenter.getView().getCallback().setState(2);
        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Same as cancellation, but also hides the preview and shows the message, or a default text
     * when it is empty.
     */
    @Override
    public void onFailed(int code, String msg) {
        presenter.scanPending = false;
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().hideLoading();
        presenter.setPreviewVisible(false);

        if (StringUtils.isEmpty(msg)) {
            presenter.getView().showMessage("入库失败", Gravity.CENTER);
        } else {
            presenter.getView().showMessage(msg, Gravity.CENTER);
        }

        presenter.getView().getCallback().setState(2);
        presenter.getView().getHandler().sendEmptyMessage(7);
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        // Clears scanPending here because this return skips the final reset at the end.
        if (presenter.getView() == null || presenter.getView().getActivity() == null
                || presenter.getView().getActivity().isFinishing()) {
            presenter.scanPending = false;
            return;
        }
        presenter.getView().hideLoading();
        presenter.setPreviewVisible(false);
        String msg2 = "入库失败";
        // Reset on every reply; it is set again from is_refuse only when the reply has data.
        presenter.setOverRefuse(0);
        // Failure path: sets state 2, then offers the reply to BalanceHelper. If BalanceHelper
        // declines, message 7 is posted and PhotoLimitHelper is tried with the auto-photo switch.
        // A message is shown only if both decline, and message 7 is not posted when the balance
        // helper handles the reply.
        if (result == null || !result.isSuccessfully()) {
            presenter.getView().getCallback().setState(2);
            boolean handled = BalanceHelper.handleInsufficientBalance(presenter.getView().getActivity(), result,
                    presenter.getView().getHandler());
            if (!handled) {
                presenter.getView().getHandler().sendEmptyMessage(7);
                boolean isAutoPhoto = "1".equals(presenter.getView().getUserInfo().getInStageAutoPhoto_switch());
                handled = PhotoLimitHelper.showStageLimitDialog(presenter.getView().getActivity(), result, isAutoPhoto);
            }
            if (!handled) {
                // result may be null here, so its message is read only when result is non-null.
                msg2 = (result == null || StringUtils.isEmpty(result.getMessage()))
                        ? msg2
                        : result.getMessage();
                presenter.getView().showMessage(msg2, Gravity.CENTER);
            }
        } else {
            if (result.getData() != null) {
                presenter.setOverRefuse(result.getData().getIs_refuse());
            }
            // 黑名单客户需确认是否继续入库
            if (result.getData() != null && presenter.getOverRefuse() == 3) {
                // is_refuse 3 posts message 6 and sets state 10 before opening a dialog that
                // neither back nor an outside touch can close.
                presenter.getView().getHandler().sendEmptyMessage(6);
                presenter.getView().getCallback().setState(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // Shows only the text after the full-width marker "备注原因：", with a half-width colon
                // prefix. For example, "x备注原因：abc" gives the body "备注原因:abc" followed by the
                // question. An empty reason, "无", or a reason without the marker shows only the
                // question.
                String msg = result.getData().getRefuse_reason();
                if (!TextUtils.isEmpty(msg) && !"无".equals(msg)) {
                    int markerLength = "备注原因：".length();
                    int index = msg.indexOf("备注原因：");
                    if (index >= 0) {
                        msg = msg.substring(index + markerLength);
                        dialog.setTexts("该客户为黑名单", "备注原因:" + msg + "\n是否继续入库？", "确定", "取消");
                    } else {
                        dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                    }
                } else {
                    dialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                // Confirm resubmits bean through the presenter; cancel resumes scanning and resets
                // overRefuse.
                dialog.setListener(new RefuseDialogListener(this));
                dialog.show();
            } else {
                // Failure when neither the top-level yid nor info's yid is set: the message is
                // shown and 7 is posted. Data with an empty yid but a non-empty info.yid still
                // goes on to the record branch.
                if (result.getData() == null
                        || (StringUtils.isEmpty(result.getData().getYid())
                        && (result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid())))) {
                    msg2 = StringUtils.isEmpty(result.getMessage()) ? msg2 : result.getMessage();
                    presenter.getView().showMessage(msg2, Gravity.CENTER);
                    presenter.getView().getHandler().sendEmptyMessage(7);
                } else {
                    presenter.setLastBarcode(lastBarcode);
                    // Type 1 replaces the presenter's stage with the reply's info object and shows
                    // the repeat-entry label; the submitted stage is not used.
                    if (result.getData().getType() == 1) {
                        presenter.setStage(result.getData().getInfo());
                        presenter.currentStage().setStation_type(result.getData().getType());
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
                        presenter.getView().getLabelAt(2).setText("重复入库");
                        presenter.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        presenter.refreshStageFields(1);
                    } else {
                        presenter.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                        presenter.getView().getLabelAt(2).setText("\u5165\u5e93\u6210\u529f");
                        presenter.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                        if (presenter.currentStage() == null) {
                            presenter.setStage(new PostStage());
                        }

                        // Falls back to defaultEname when the reply has no ename; the eid is taken
                        // as given.
                        String ename = TextUtils.isEmpty(result.getData().getEname())
                                ? defaultEname
                                : result.getData().getEname();
                        stage.setEname(ename);
                        String eid = result.getData().getEid();
                        stage.setEid(eid);
                        presenter.currentStage().copyPostStage(stage);
                        presenter.currentStage().setNo_type(type);
                        presenter.currentStage().setYid(result.getData().getYid());
                        presenter.currentStage().setStation_type(result.getData().getType());
                        presenter.setExemptFlag(true);
                        presenter.refreshStageFields(1);
                        // no_coll_sign 1 replaces the sound with an alert carrying the server
                        // message, shown only when that message is non-empty.
                        if (result.getData().getNo_coll_sign() == 1) {
                            msg2 = result.getMessage();
                            if (!StringUtils.isEmpty(msg2)) {
                                presenter.showAlert(msg2);
                            }
                        } else {
                            try {
                                // A new player is created for this sound. The listeners that start
                                // and release it are attached further down in the
                                // type-other-than-1 branch, which this path always reaches.
                                presenter.setMediaPlayer(new MediaPlayer());
                                AssetFileDescriptor fileDescriptor;
                                // Plays the fixed new-customer clip when the presenter reports a
                                // new customer; otherwise plays sound/<ename>.mp3, using the ename
                                // just set from the reply or defaultEname.
                                if (presenter.isNewCustomer()) {
                                    fileDescriptor = presenter.getView().getActivity().getAssets()
                                            .openFd("sound/\u65b0\u7528\u6237.mp3");
                                } else {
                                    fileDescriptor = presenter.getView().getActivity().getAssets()
                                            .openFd("sound/" + stage.getEname() + ".mp3");
                                }
                                presenter.getMediaPlayer().setDataSource(fileDescriptor.getFileDescriptor(),
                                        fileDescriptor.getStartOffset(),
                                        fileDescriptor.getLength());
                                presenter.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                                presenter.getMediaPlayer().prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                presenter.getView().showMessage("音频播放失败", Gravity.CENTER);
                            }
                        }
                        // Next-number rules: types 3 and 4 show only the mode name; 5 keeps a
                        // two-character prefix and advances the rest; 6 shows the stored number;
                        // any other type advances the whole number.
                        if (type != 3 && type != 4) {
                            if (type == 5) {
                                String strano = presenter.currentStage().getStrano();
                                // strano needs at least two characters. For "AB0041", "AB" is kept
                                // and buildNextNumber(5, 3, "0041") supplies the rest.
                                strano = strano.substring(0, 2)
                                        + SmsTemplateUtils.buildNextNumber(type, 3, strano.substring(2));
                                presenter.setStrano(strano);
                                // 存储当前编号到本地
                                String code = presenter.getSetting().getStrack1();
                                String code2 = presenter.getSetting().getStrack2();
                                if (StringUtils.isEmpty(code)) {
                                    code = "无";
                                }
                                if (StringUtils.isEmpty(code2)) {
                                    code2 = "无";
                                }
                                AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(),
                                        code.contains("无") ? null : code,
                                        code2.contains("无") ? null : code2,
                                        strano);
                                presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoModes()[type - 1] + "(" + strano + ")");
                            } else if (type == 6) {
                                // Type 6 shows the number read from settings and does not advance
                                // strano.
                                String yzkcode = AppSettings.getYzkNum();
                                presenter.getView().getFieldAt(1).setText(String.format("编号:(%s)", yzkcode));
                            } else {
                                String oldStrano = presenter.currentStage().getStrano();
                                // Other types pass defaultPageSize - 3 as the second argument and
                                // the whole previous number as the third.
                                String strano = SmsTemplateUtils.buildNextNumber(type, presenter.defaultPageSize - 3, oldStrano);
                                presenter.setStrano(strano);
                                presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoModes()[type - 1] + "(" + strano + ")");
                            }
                        } else {
                            presenter.getView().getFieldAt(1).setText("编号：" + presenter.getStranoModes()[type - 1]);
                        }
                        // Runs after every new entry, whichever numbering branch ran.
                        presenter.updateNumberLabel();
                        presenter.saveSetting();
                    }
                    // Second step for type 1: records info's yid and sets the image tag to the
                    // existing photo URL. With no URL, the tag is cleared, the image hidden and
                    // label 5 set to the take-photo text. Then an alert shows the server message
                    // and state 4 is set.
                    if (result.getData().getType() == 1) {
                        presenter.getView().getHandler().sendEmptyMessage(6);
                        presenter.setYid(result.getData().getInfo().getYid());
                        String url = result.getData().getInfo().getUrl();
                        presenter.getView().getImageView().setTag(null);
                        if (StringUtils.isEmpty(url)) {
                            presenter.getView().getImageView().setVisibility(View.GONE);
                            presenter.getView().getLabelAt(5).setText("立即拍照");
                            presenter.getView().getImageView().setTag(null);
                        } else {
                            presenter.getView().getImageView().setTag(url);
                            presenter.getView().getLabelAt(5).setText("\u7acb\u5373\u67e5\u770b");
                        }
                        presenter.showAlert(result.getMessage());
                        presenter.getView().getCallback().setState(4);
                    } else {
                        // New-entry completion: shows the message and attaches both listeners to
                        // the shared player, creating one when the no_coll_sign path left none. It
                        // then prints if configured and advances the scan count.
                        presenter.getView().showMessage(result.getMessage(), Gravity.CENTER);

                        if (presenter.getMediaPlayer() == null) {
                            presenter.setMediaPlayer(new MediaPlayer());
                        }
                        presenter.getMediaPlayer().setOnPreparedListener(new PlayerPreparedListener(this));
                        presenter.getMediaPlayer().setOnCompletionListener(new PlayerCompletionListener(this));
                        // 打印入库小票
                        if (presenter.getSetting().getOpenPrint() == 1 && presenter.getStranoModeIndex() != 5) {
                            // Printing also requires a mode index other than 5.
                            presenter.printStage(presenter.currentStage());
                        }
                        presenter.nextScannedCount();
                        presenter.updateScannedText();

                        // 如果配置了自动拍照  调用
                        if ("1".equals(presenter.getView().getUserInfo().getInStageAutoPhoto_switch())) {
                            // With auto-photo on, savePhoto takes over and message 7 is not posted
                            // here; otherwise the yid is kept, the image hidden and 7 posted.
                            presenter.savePhoto(presenter.currentStage());
                        } else {
                            presenter.setYid(presenter.currentStage().getYid());
                            presenter.getView().getImageView().setTag(null);
                            presenter.getView().getImageView().setVisibility(View.GONE);
                            presenter.getView().getHandler().sendEmptyMessage(7);
                        }
                        boolean isAutoPhoto = "1".equals(presenter.getView().getUserInfo().getInStageAutoPhoto_switch());
                        // The photo-limit dialog is offered after every new entry with the same
                        // switch, and its return value is ignored.
                        PhotoLimitHelper.showStageLimitDialog(presenter.getView().getActivity(), result, isAutoPhoto);
                    }
                }
            }
        }
        // Final reset of scanPending for every reply that passed the view check.
        presenter.scanPending = false;
    }

    /**
     * Parses the raw body with a lenient Gson into HttpStageResult<PostStage>, and returns null
     * for an empty body; PostStageResultType carries the generic type.
     */
    @Override
    public HttpStageResult<PostStage> convertData(String json) {
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().setLenient().create();
            return gson.fromJson(json, new PostStageResultType(this).getType());
        }
        return null;
    }
}
