/*
 * Handles the server reply to a stock-in (入库) submission and drives the scan screen from it.
 * Cancellation, failure and unsuccessful replies drop the pending submit, hide loading and report
 * an error. A successful reply leads to a blacklist confirmation, a duplicate-entry display, or a
 * normal entry that fills the presenter's current stage, advances the number, plays a sound and
 * may print or take a photo. The player, current stage, number and counters live in
 * FastStoragePresenter2 and are reached through its static access methods. The dialog and media
 * listeners created here read this callback's fields back.
 */
package com.renrobex.station.ui.scan.presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.bean.entity.ThirdPartyResult;

import java.io.IOException;

import app.net.callback.ResultCallback2;
import app.recharge.BalanceHelper;
import app.recharge.PhotoLimitHelper;
import app.util.AppSettings;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;
import app.dialog.ConfirmDialog;

/**
 * 入库网络请求回调
 */
public class StageSubmitCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    /**
     * Presenter whose state this callback updates; the dialog and media listeners reach it through
     * this field.
     */
    public final FastStoragePresenter2 owner;
    /**
     * Scan bean and lookup result, kept so that a confirmed blacklist dialog can hand both back to
     * submitEntryFinal.
     */
    public final ScanCodeBean bean;
    public final ThirdPartyResult result;
    /**
     * Passed to accessRememberMobile after a successful entry.
     */
    public final String number;
    /**
     * Submitted stage; on a normal success it receives the returned ename and eid and is then
     * copied into the presenter's current stage, so it is changed here.
     */
    public final PostStage stage;
    /**
     * Used as the stage ename when the reply's ename is empty, and so also picks the local sound
     * file.
     */
    public final String defaultEname;
    /**
     * Selects how the next number is built and shown; 3 to 6 have their own branches, and noType -
     * 1 indexes the mode-name array.
     */
    public final int noType;

    public StageSubmitCallback(FastStoragePresenter2 owner, Context context, ScanCodeBean bean, ThirdPartyResult result, String number,
                        PostStage stage, String defaultEname, int noType) {
        super(context);
        this.owner = owner;
        this.bean = bean;
        this.result = result;
        this.number = number;
        this.stage = stage;
        this.defaultEname = defaultEname;
        this.noType = noType;
    }

    /**
     * The submit flag and pending submit are cleared before the view check, so they are reset even
     * when the activity is gone; UI feedback follows only while the activity is live.
     */
    @Override
    public void onRequestCancelled() {
        owner.submitting = false;
        FastStoragePresenter2.accessDropSubmit(owner);
        if (owner.getView() == null || owner.getView().getActivity() == null || owner.getView().getActivity().isFinishing())
            return;
        owner.getView().hideLoading();
        owner.getView().getCallback().play(2);
        owner.getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Works like cancellation, but also clears the in-stock warning and shows the server's error
     * text, falling back to 入库失败 when it is empty.
     */
    @Override
    public void onFailed(int implState, String errorMsg) {
        owner.submitting = false;
        FastStoragePresenter2.accessDropSubmit(owner);
        if (owner.getView() == null || owner.getView().getActivity() == null || owner.getView().getActivity().isFinishing())
            return;
        owner.getView().hideLoading();

        owner.setInStockWarning(false);

        if (StringUtils.isEmpty(errorMsg)) {
            owner.getView().showMessage("入库失败", Gravity.CENTER);
        } else {
            owner.getView().showMessage(errorMsg, Gravity.CENTER);
        }
        owner.getView().getCallback().play(2);
        owner.getView().getHandler().sendEmptyMessage(7);
    }

    // 无论成功/失败/取消，均会将submitting由true置为false。
    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
        // With no live activity the method clears only the flag and returns, leaving the pending
        // submit and all other state untouched.
        if (owner.getView() == null || owner.getView().getActivity() == null || owner.getView().getActivity().isFinishing()) {
            owner.submitting = false;
            return;
        }
        owner.getView().hideLoading();

        owner.setInStockWarning(false);
        // Reset to 0 first, so a reply without data leaves 0 rather than the previous reply's
        // value; is_refuse 3, for example, then takes the blacklist branch.
        FastStoragePresenter2.accessSetOverRefuse(owner, 0);
        if (httpResult != null && httpResult.isSuccessfully()) {
            if (httpResult.getData() != null) {
                FastStoragePresenter2.accessSetOverRefuse(owner, httpResult.getData().getIs_refuse());
            }
            if (httpResult.getData() != null && FastStoragePresenter2.accessGetOverRefuse(owner) == 3) { // 黑名单
                owner.getView().getHandler().sendEmptyMessage(6);
                owner.getView().getCallback().play(10);
                // The dialog cannot be closed by back or an outside touch, so the user must pick a
                // button; SubmitDialogListener then resubmits or drops the entry, and this branch
                // does not drop the pending submit itself.
                ConfirmDialog refuseDialog = new ConfirmDialog(owner.getView().getActivity());
                refuseDialog.setCancelable(false);
                refuseDialog.setCanceledOnTouchOutside(false);
                String refuseReason = httpResult.getData().getRefuse_reason();
                // A reason appears only when it is non-empty and not 无, and only the text after
                // the 5-character marker 备注原因： is kept: for "x备注原因：late", pos is 1 and
                // substring(6) gives "late".
                if (!TextUtils.isEmpty(refuseReason) && !"无".equals(refuseReason)) {
                    int pos = refuseReason.indexOf("备注原因：");
                    if (pos >= 0) {
                        refuseDialog.setTexts("该客户为黑名单", "备注原因:" + refuseReason.substring(pos + 5) + "\n是否继续入库？", "确定", "取消");
                    } else {
                        refuseDialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                    }
                } else {
                    refuseDialog.setTexts("该客户为黑名单", "是否继续入库？", "确定", "取消");
                }
                refuseDialog.setListener(new SubmitDialogListener(this));
                refuseDialog.show();
            } else if (httpResult.getData() == null || (StringUtils.isEmpty(httpResult.getData().getYid()) && (httpResult.getData().getInfo() == null || StringUtils.isEmpty(httpResult.getData().getInfo().getYid())))) {
                FastStoragePresenter2.accessDropSubmit(owner);
                owner.getView().showMessage(StringUtils.isEmpty(httpResult.getMessage()) ? "入库失败" : httpResult.getMessage(), Gravity.CENTER);
                owner.getView().getHandler().sendEmptyMessage(7);
            } else {
                // 入库成功
                FastStoragePresenter2.accessRememberMobile(owner, number);
                FastStoragePresenter2.accessResetInput(owner);
                FastStoragePresenter2.accessRefreshOnIntercept(owner, false);
                // For a duplicate, the server's existing record replaces the current stage
                // outright, so the submitted stage, noType and number are not applied.
                if (httpResult.getData().getType() == 1) { // 重复入库
                    FastStoragePresenter2.accessSetCurrentStage(owner, httpResult.getData().getInfo());
                    FastStoragePresenter2.accessGetCurrentStage(owner).setStation_type(httpResult.getData().getType());
                    owner.getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
                    owner.getView().getLabelAt(2).setText("重复入库");
                    owner.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                    FastStoragePresenter2.accessUpdateStageLabels(owner, 1);
                } else {
                    owner.getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
                    owner.getView().getLabelAt(2).setText("入库成功");
                    owner.getView().getLabelAt(2).setVisibility(View.VISIBLE);
                    // A blank current stage is created when none exists, since the lines that
                    // follow call methods on it.
                    if (FastStoragePresenter2.accessGetCurrentStage(owner) == null) {
                        FastStoragePresenter2.accessSetCurrentStage(owner, new PostStage());
                    }
                    // ename is set on stage before the copy, so the current stage and the
                    // sound-file lookup below see the same value.
                    stage.setEname(TextUtils.isEmpty(httpResult.getData().getEname()) ? defaultEname : httpResult.getData().getEname());
                    stage.setEid(httpResult.getData().getEid());
                    FastStoragePresenter2.accessGetCurrentStage(owner).copyPostStage(stage);
                    FastStoragePresenter2.accessGetCurrentStage(owner).setNo_type(noType);
                    FastStoragePresenter2.accessGetCurrentStage(owner).setYid(httpResult.getData().getYid()); // 设置快捷入库的拍照id
                    FastStoragePresenter2.accessGetCurrentStage(owner).setStation_type(httpResult.getData().getType());

                    FastStoragePresenter2.accessSetNeedOverRefuse(owner, true);
                    FastStoragePresenter2.accessUpdateStageLabels(owner, 1);
                    // no_coll_sign 1 replaces the local sound with speech of the server message;
                    // nothing is spoken when that message is empty.
                    if (httpResult.getData().getNo_coll_sign() == 1) {
                        // 播报服务器返回的提示
                        if (!StringUtils.isEmpty(httpResult.getMessage())) {
                            owner.showSpeechTip(httpResult.getMessage());
                        }
                    } else {
                        // 播放本地语音
                        try {
                            // The new player is stored before the asset is opened; if opening
                            // fails, it stays stored unprepared. Playback starts only through
                            // SubmitPreparedListener, which is attached below, after prepareAsync.
                            FastStoragePresenter2.accessSetMediaPlayer(owner, new MediaPlayer());
                            AssetFileDescriptor afd;
                            // When accessIsCustomerNoRole is true, the fixed 新用户.mp3 asset is
                            // used; otherwise ename X loads sound/X.mp3, and a missing file raises
                            // IOException.
                            if (FastStoragePresenter2.accessIsCustomerNoRole(owner)) {
                                afd = owner.getView().getActivity().getAssets().openFd("sound/新用户.mp3");
                            } else {
                                afd = owner.getView().getActivity().getAssets().openFd("sound/" + stage.getEname() + ".mp3");
                            }
                            FastStoragePresenter2.accessGetMediaPlayer(owner).setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            FastStoragePresenter2.accessGetMediaPlayer(owner).setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FastStoragePresenter2.accessGetMediaPlayer(owner).prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            owner.getView().showMessage("音频播放失败", Gravity.CENTER);
                        }
                    }

                    // Modes 3 and 4 do not advance any number and show only the mode name; noType
                    // 4, for example, shows stranoModes[3].
                    if (noType == 3 || noType == 4) {
                        owner.getView().getFieldAt(1).setText("编号：" + FastStoragePresenter2.accessGetStranoModes(owner)[noType - 1]);
                    } else if (noType == 5) {
                        // 重新拼接新编号
                        String strictSn = FastStoragePresenter2.accessGetCurrentStage(owner).getStrano().substring(0, 2)
                                + SmsTemplateUtils.buildNextNumber(noType, 3, FastStoragePresenter2.accessGetCurrentStage(owner).getStrano().substring(2));
                        // strictSn is the first two characters of the current number plus
                        // buildNextNumber applied to the rest, so a number shorter than two
                        // characters makes substring throw; the result becomes the presenter's
                        // number.
                        FastStoragePresenter2.accessSetStrano(owner, strictSn);
                        // 保存新编号
                        String strack1 = StringUtils.isEmpty(FastStoragePresenter2.accessGetSettings(owner).getStrack1()) ? "无" : FastStoragePresenter2.accessGetSettings(owner).getStrack1();
                        String strack2 = StringUtils.isEmpty(FastStoragePresenter2.accessGetSettings(owner).getStrack2()) ? "无" : FastStoragePresenter2.accessGetSettings(owner).getStrack2();
                        AppSettings.saveStoredValue(AppSettings.getUserCurrentUid(), strack1.contains("无") ? null : strack1, strack2.contains("无") ? null : strack2, strictSn);
                        owner.getView().getFieldAt(1).setText("编号：" + FastStoragePresenter2.accessGetStranoModes(owner)[noType - 1] + "(" + strictSn + ")");
                    } else if (noType == 6) {
                        // Mode 6 shows the number from AppSettings.getYzkNum() and leaves the
                        // presenter's own number as it is.
                        owner.getView().getFieldAt(1).setText(String.format("编号:(%s)", AppSettings.getYzkNum()));
                    } else {
                        // All other modes advance the whole current number, passing messageWhat -
                        // 3 as the second argument; noType must be at least 1 and within the
                        // mode-name array for the label lookup.
                        String strictSn = SmsTemplateUtils.buildNextNumber(noType, owner.messageWhat - 3, FastStoragePresenter2.accessGetCurrentStage(owner).getStrano());
                        FastStoragePresenter2.accessSetStrano(owner, strictSn);
                        owner.getView().getFieldAt(1).setText("编号：" + FastStoragePresenter2.accessGetStranoModes(owner)[noType - 1] + "(" + strictSn + ")");
                    }
                    // The label refresh and settings save run after every numbering branch, so
                    // mode 5 is followed by saveSettings as well.
                    FastStoragePresenter2.accessUpdateStranoLabel(owner);
                    owner.saveSettings();
                }

                // getInfo() is read here without a null check. The image tag is cleared first and
                // then set to the returned url when there is one, so the view ends up holding
                // either that url or null.
                if (httpResult.getData().getType() == 1) { // 重复入库
                    owner.getView().getHandler().sendEmptyMessage(6);
                    FastStoragePresenter2.accessSetYid(owner, httpResult.getData().getInfo().getYid());
                    String url = httpResult.getData().getInfo().getUrl();
                    owner.getView().getImageView().setTag(null);
                    if (StringUtils.isEmpty(url)) {
                        // 没有照片：隐藏图片
                        owner.getView().getImageView().setVisibility(View.GONE);
                        FastStoragePresenter2.accessSetPhotoButtonText(owner, "立即拍照");
                        owner.getView().getImageView().setTag(null);
                    } else {
                        // 已有照片
                        owner.getView().getImageView().setTag(url);
                        FastStoragePresenter2.accessSetPhotoButtonText(owner, "立即查看");
                    }
                    owner.showStationTip(httpResult.getMessage());
                    owner.getView().getCallback().play(4);
                } else {
                    // Normal entries make sure a player exists, because the no_coll_sign path may
                    // not have created one, and then attach the start and release listeners to it.
                    owner.getView().showMessage(httpResult.getMessage(), Gravity.CENTER);
                    if (FastStoragePresenter2.accessGetMediaPlayer(owner) == null) {
                        FastStoragePresenter2.accessSetMediaPlayer(owner, new MediaPlayer());
                    }
                    FastStoragePresenter2.accessGetMediaPlayer(owner).setOnPreparedListener(new SubmitPreparedListener(this));
                    FastStoragePresenter2.accessGetMediaPlayer(owner).setOnCompletionListener(new SubmitCompletionListener(this));

                    // Printing needs the print switch at 1 and a numbering mode other than 5.
                    if (FastStoragePresenter2.accessGetSettings(owner).getOpenPrint() == 1 && FastStoragePresenter2.accessGetStranoMode(owner) != 5) {
                        owner.printStageAsync(FastStoragePresenter2.accessGetCurrentStage(owner));
                    }

                    FastStoragePresenter2.accessIncrementScannedCount(owner);
                    FastStoragePresenter2.accessShowScannedCount(owner);
                    // With auto-photo set to "1", the current stage goes to accessAutoPhotoTicket;
                    // otherwise its yid is stored and the image view is hidden with its tag
                    // cleared.
                    if ("1".equals(owner.getView().getUserInfo().getInStageAutoPhoto_switch())) {
                        FastStoragePresenter2.accessAutoPhotoTicket(owner, FastStoragePresenter2.accessGetCurrentStage(owner));
                    } else {
                        FastStoragePresenter2.accessSetYid(owner, FastStoragePresenter2.accessGetCurrentStage(owner).getYid());
                        owner.getView().getImageView().setTag(null);
                        owner.getView().getImageView().setVisibility(View.GONE);
                        owner.getView().getHandler().sendEmptyMessage(7);
                    }

                    // The stage-limit check runs for every normal entry, with or without
                    // auto-photo.
                    PhotoLimitHelper.showStageLimitDialog(owner.getView().getActivity(), httpResult,
                            "1".equals(owner.getView().getUserInfo().getInStageAutoPhoto_switch()));
                }
            }
        } else {
            // For a null or unsuccessful reply, BalanceHelper and then PhotoLimitHelper each
            // report whether they handled it. Message 7 is sent only when the balance helper did
            // not, and the text appears only when neither did, falling back to 入库失败.
            FastStoragePresenter2.accessDropSubmit(owner);
            owner.getView().getCallback().play(2);
            boolean balanceHandled = BalanceHelper.handleInsufficientBalance(owner.getView().getActivity(), httpResult, owner.getView().getHandler());
            if (!balanceHandled) {
                owner.getView().getHandler().sendEmptyMessage(7);
                balanceHandled = PhotoLimitHelper.showStageLimitDialog(owner.getView().getActivity(), httpResult,
                        "1".equals(owner.getView().getUserInfo().getInStageAutoPhoto_switch()));
            }
            if (!balanceHandled) {
                owner.getView().showMessage((httpResult != null && !StringUtils.isEmpty(httpResult.getMessage())) ? httpResult.getMessage() : "入库失败",
                        Gravity.CENTER);
            }
        }
        owner.submitting = false;
    }

    @Override
    public HttpStageResult<PostStage> convertData(String data) {
        // Empty input returns null without parsing; lenient Gson accepts loosely formed JSON, and
        // the token supplies the full generic type that a plain class literal would lose.
        if (!StringUtils.isEmpty(data)) {
            return new GsonBuilder().setLenient().create().fromJson(data, new StageResultTypeToken(this).getType());
        }
        return null;
    }
}
