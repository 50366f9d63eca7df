/*
 * Handles the response of a stage send request, whose data arrives as the raw string from
 * convertData. Cancel and failure only dismiss progress and show a message, and every handler
 * touches the UI only while the activity is alive. On success, code 420 opens a tip dialog, a
 * verify flag opens the real-name dialog, and data holding an "id" marks the send done. A
 * completed send records the send mode and saves numbering and template choices into the stored
 * settings row, then posts any send_all parameter. It then either opens the send record screen or
 * asks whether to send the other kind of stage, handing this callback to MessageSelectListener and
 * SendRecordCancelListener, which read presenter and selectedStages.
 */
package app.stage.pull;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.PostStageLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import java.util.List;

import app.util.AppSettings;
import app.util.StringUtils;
import app.verify.auth.VerifyAuth;
import app.event.TaggedValue;
import app.net.callback.ResultCallback2;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

public class SendStageCallback extends ResultCallback2<String> {

    /**
     * Shared with the dialog listeners, which use it to reach the view, the stage lists and the
     * adapter.
     */
    public final SendStagePresenter presenter;

    public final boolean confirmed;

    public final int sendMode;

    /**
     * "1" and "2" name the two kinds of stage and select which other kind is checked for
     * leftovers; it is dereferenced with equals, so it must be non-null on success.
     */
    public final String sendType;

    /**
     * Raw list; MessageSelectListener casts it to List<PostStage> and removes stages with matching
     * Yids.
     */
    public final List selectedStages;

    public SendStageCallback(SendStagePresenter presenter, Context context, boolean confirmed,
                             int sendMode, String sendType, List selectedStages) {
        super(context);
        this.presenter = presenter;
        this.confirmed = confirmed;
        this.sendMode = sendMode;
        this.sendType = sendType;
        this.selectedStages = selectedStages;
    }

    @Override
    public void onRequestCancelled() {
        // The request can finish after the screen closes, so the UI is touched only while the view
        // and activity exist and the activity is not finishing.
        if (null != presenter.getView() && null != presenter.getView().getActivity() &&
                !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("发送取消");
        }
    }

    @Override
    public void onFailed(int rcode, String message) {
        if (null != presenter.getView() && null != presenter.getView().getActivity() &&
                !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            // An empty server message falls back to the generic send-failure text.
            if (StringUtils.isEmpty(message)) {
                presenter.getView().showError("发送失败");
            } else {
                presenter.getView().showError(message);
            }
        }
    }

    @Override
    public void onSucceeded(HttpResult<String> result) {
        // Returns before any settings are saved or events posted if the screen is gone, so a late
        // success leaves settings unchanged.
        if (null == presenter.getView() || null == presenter.getView().getActivity() ||
                presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();

        // Checked before the verify and success cases; code 420 only shows the server message in a
        // tip dialog, and its buttons are handled by TipDialogListener with this callback.
        if (null != result && result.getCode() == 420) {
            TipDialog dialog = new TipDialog(presenter.getView().getActivity(), "温馨提示",
                    result.getMessage(), "取消", "确定");
            dialog.showDialog(new TipDialogListener(this));
            return;
        }
        // 需要认证
        if (null != result && result.isNeedVerify()) {
            VerifyAuth.showRealNameDialog(presenter.getView().getActivity(), result.getMessage());
            return;
        }
        // Success also needs non-empty data, which must parse as a JSON object; only an "id" key
        // marks the send as done.
        if (null != result && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
            try {
                JSONObject jsonObject = new JSONObject(result.getData());
                if (jsonObject.has("id")) {
                    PostStageLitepal.deleteStage(null);
                    // 发送成功
                    presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功"
                            : result.getMessage());

                    // The tab index picks which templates are saved: 2 saves call templates, 1 and
                    // 3 save SMS templates (3 also a call template); any other index saves only
                    // numbering.
                    int tabIndex = presenter.getView().getSelectedIndex();

                    // 上次发送模式
                    AppSettings.setSendType(tabIndex);

                    // 上次发送缓存
                    Gson gson = new GsonBuilder().setLenient().create();
                    // The third-party info is cached only after a type "2" send.
                    if ("2".equals(sendType) && presenter.getThirdInfo() != null) {
                        AppSettings.setTempThirdInfo(gson.toJson(presenter.getThirdInfo()));
                    }

                    SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                    // Settings are changed only when a saved row already exists; no row is created
                    // here.
                    if (null != settingLitepal && settingLitepal.isSaved()) {
                        // 单号生成类型
                        if (settingLitepal.getNoType() != presenter.getNoType()) {
                            settingLitepal.setNoType(presenter.getNoType());
                            if (settingLitepal.getNoType() == 2) {
                                settingLitepal.setToDefault("noType");
                            }
                        }

                        // noType 0 clears the stored number; otherwise the last stage's send_no is
                        // kept so numbering can continue, e.g. stages A1, A2, A3 store A3, and an
                        // empty list keeps the old value.
                        if (presenter.getNoType() == 0) {
                            settingLitepal.setSendNo("");
                        } else {
                            if (presenter.getStages() != null && presenter.getStages().size() > 0) {
                                settingLitepal.setSendNo(presenter.getStages().get(presenter.getStages().
                                        size() - 1).getSend_no());
                            }
                        }

                        // LitePal's update skips fields holding Java default values, so a cleared
                        // value must be marked with setToDefault to be written.
                        if (StringUtils.isEmpty(settingLitepal.getSendNo())) {
                            settingLitepal.setToDefault("sendNo");
                        }

                        if (tabIndex == 2) {
                            // 上次语音模板
                            settingLitepal.setCallTemp(gson.toJson(presenter.getCallTemplet()));
                            // The double-template flag is saved as true only when the switch is
                            // checked and the presenter uses a double template.
                            settingLitepal.setCallDoubleTemp(presenter.getView().getSwitchButton().isChecked()
                                    && presenter.isDoubleTemplate());
                            if (!settingLitepal.isCallDoubleTemp()) {
                                settingLitepal.setToDefault("isCallDoubleTemp");
                            }

                            /**
                             * 勾选失败转短信
                             */
                            if (presenter.getView().getSwitchButton().isChecked()) {
                                settingLitepal.setCallFailSms(true);

                                // With a double template the presenter's own SMS template is
                                // retyped to 1 in place; otherwise a copy of the call template is
                                // retyped, leaving the call template unchanged.
                                if (presenter.isDoubleTemplate()) {
                                    presenter.getSmsTemplet().setType(1);
                                    settingLitepal.setSmsTemp(gson.toJson(presenter.getSmsTemplet()));    // 短信模板
                                } else {
                                    HttpTemplateResult.Templet newSmsTemp = HttpTemplateResult.Templet.
                                            copyTemplet(presenter.getCallTemplet());
                                    newSmsTemp.setType(1);
                                    settingLitepal.setSmsTemp(gson.toJson(newSmsTemp));
                                }
                            } else {
                                settingLitepal.setCallFailSms(false);
                                settingLitepal.setToDefault("isCallFailSms");
                            }
                        } else if (tabIndex == 1 || tabIndex == 3) {
                            // Type "1" saves the SMS template only when it has a non-empty tid;
                            // any other type saves the third-party template, retyped to 3, into
                            // smsTemp3.
                            if (sendType.equals("1")) {
                                if (null != presenter.getSmsTemplet() && !StringUtils.isEmpty(presenter.
                                        getSmsTemplet().getTid())) {
                                    presenter.getSmsTemplet().setType(1);
                                    settingLitepal.setSmsTemp(gson.toJson(presenter.getSmsTemplet()));

                                    if (tabIndex == 3) {
                                        settingLitepal.setSmsAndCall(true);
                                        settingLitepal.setSmsDoubleTemp(presenter.isDoubleTemplate());
                                        if (!settingLitepal.isSmsDoubleTemp()) {
                                            settingLitepal.setToDefault("isSmsDoubleTemp");
                                        }
                                        // For tab 3 without a double template, the call template
                                        // is a copy of the SMS template retyped to 2.
                                        if (presenter.isDoubleTemplate()) {
                                            settingLitepal.setCallTemp(gson.toJson(presenter.getCallTemplet()));
                                        } else {
                                            HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.
                                                    copyTemplet(presenter.getSmsTemplet());
                                            templet.setType(2);
                                            settingLitepal.setCallTemp(gson.toJson(templet));
                                        }
                                    } else {
                                        settingLitepal.setSmsAndCall(false);
                                        settingLitepal.setToDefault("isSmsAndCall");
                                    }

                                }
                            } else {
                                if (null != presenter.getThirdSmsTemplet() && !StringUtils.isEmpty(presenter.
                                        getThirdSmsTemplet().getTid())) {
                                    presenter.getThirdSmsTemplet().setType(3);
                                    settingLitepal.setSmsTemp3(gson.toJson(presenter.getThirdSmsTemplet()));    // 三方件模板
                                }
                            }
                        }
                        // Writes all changes above in one update of the row found by its base id.
                        settingLitepal.update(settingLitepal.getBaseId());
                    }

                    // params is inherited from ResultCallback2; a send_all entry is posted through
                    // EventBus as a TaggedValue tagged 102, then the map is cleared and dropped.
                    if (null != params) {
                        if (params.containsKey("send_all")) {
                            TaggedValue taggedValue = new TaggedValue(102, params.get("send_all"));
                            EventBus.getDefault().post(taggedValue);
                        }

                        params.clear();
                        params = null;
                    }

                    // && binds tighter than ||, so this reads (type "1" and no third stages) or
                    // (type "2" and no local stages). For example, a type "1" send with zero third
                    // stages goes straight to the record screen.
                    if (sendType.equals("1") && presenter.getThirdStages().size() == 0 ||
                            sendType.equals("2") && presenter.getLocalStages().size() == 0) {
                        Intent intentSendRecord = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
                        presenter.getView().getActivity().startActivity(intentSendRecord);
                        presenter.getView().getActivity().finish();
                    } else {
                        // The adapter is emptied before asking, so the sent stages no longer show
                        // behind the dialog.
                        presenter.getStageAdapter().getData().clear();
                        presenter.getStageAdapter().notifyDataSetChanged();

                        MessageDialog dialog = new MessageDialog(presenter.getView().getActivity());
                        // The dialog cannot be dismissed by touch or back, so the user must pick
                        // confirm or cancel, and one of the two listeners always runs.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.showPlainMessage(sendType.equals("1") ? "普通件发送成功" : "三方件发送成功",
                                sendType.equals("1") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？",
                                "取消", "确认", new MessageSelectListener(this, dialog),
                                new SendRecordCancelListener(this), sendType);
                    }
                } else {
                    String message = !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
                    presenter.getView().showError(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null result or an empty message falls back to the generic send-failure text.
            String message = null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
            presenter.getView().showError(message);
        }
    }

    /**
     * The body is kept unchanged, so getData() is the raw JSON string parsed above.
     */
    @Override
    public String convertData(String value) {
        return value;
    }
}
