/*
 * Handles the string reply of a send request for three kinds of caller, chosen by which presenter
 * the constructor stored: the stage presenter, the send presenter or the notify presenter.
 * onSucceeded hands off to onStageSendSucceeded or onSendSucceeded when one of the first two is
 * set and runs the notify path inline otherwise, and onFailed and onRequestCancelled make the same
 * three-way choice. Each success path dismisses progress, answers code 420 with a confirm dialog
 * and sends need-verify replies to real-name verification. A confirmed send writes the chosen
 * options and templates into the SettingLitepal row, then leaves the screen or offers to send the
 * other kind of item. The inherited request parameter map is released once the reply has been
 * handled.
 */
package send.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.DraftBoxActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import java.util.List;
import java.util.Map;

import app.util.AppSettings;
import app.util.StringUtils;
import app.verify.auth.VerifyAuth;
import app.event.TaggedValue;
import app.net.callback.ResultCallback2;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 发送短信回调
 */
public class SendCallback extends ResultCallback2<String> {

    /**
     * Set only by the first constructor. The other two chain to it with null, so every use of
     * presenter sits behind the checks that stagePresenter and sendPresenter are null.
     */
    public final SendNotifyPresenter presenter;

    /**
     * Notify-path send arguments, kept so that SendRetryListener can repeat the same doSend call
     * after a code 420 confirmation.
     */
    public final boolean sendAll;
    public final List sendList;
    public final boolean checkDraft;
    public final int sendType;

    public SendCallback(SendNotifyPresenter presenter, Context context, boolean sendAll, List sendList, boolean checkDraft, int sendType) {
        super(context);
        this.presenter = presenter;
        this.sendAll = sendAll;
        this.sendList = sendList;
        this.checkDraft = checkDraft;
        this.sendType = sendType;
    }

    /**
     * Handles the newsend/sendIndex reply of SendStagePresenter. It keeps the send arguments so
     * that the code 420 prompt can resend with the same values.
     */
    SendStagePresenter stagePresenter;
    int sendMethod;
    /**
     * Tab of the stage send, compared with "1" for normal items and "2" for third-party items in
     * the template branches and the follow-up dialog.
     */
    String tag;

    public SendCallback(SendStagePresenter presenter, Context context, boolean wxFirst, int sendMethod, String tag) {
        // Chains with a null notify presenter and zeroed send arguments, so only the stage fields
        // set below mark this instance as a stage callback.
        this(null, context, false, null, false, 0);
        this.stagePresenter = presenter;
        this.wxFirst = wxFirst;
        this.sendMethod = sendMethod;
        this.tag = tag;
    }

    /**
     * Handles the send reply of SendPresenter. It keeps the send's arguments so that a code 420
     * confirmation can resend with the same wxFirst, send type and tab.
     */
    public boolean wxFirst;
    /**
     * Holds the sendType argument separately, because the chained constructor fixes the final
     * sendType field at 0.
     */
    public int sendMode;
    /**
     * Tab of the send, "1" for normal items and "2" for third-party items, read by the template
     * branches and the follow-up dialog.
     */
    public String tabKey;
    public SendPresenter sendPresenter;

    public SendCallback(SendPresenter presenter, Context context, boolean wxFirst, int sendType, String tabKey) {
        this(null, context, false, null, false, 0);
        this.sendPresenter = presenter;
        this.wxFirst = wxFirst;
        this.sendMode = sendType;
        this.tabKey = tabKey;
    }

    @Override
    public String convertData(String data) {
        // Passes the body through unchanged. The stage and send paths parse it later with
        // JSONObject, while the notify path only checks that it is non-empty.
        return data;
    }

    @Override
    public void onRequestCancelled() {
        // Each branch touches the view only while its activity exists and is not finishing, so
        // nothing is shown on a screen that is closing. The return statements stop the notify
        // branch, whose presenter is null here, from running.
        if (stagePresenter != null) {
            if (stagePresenter.getView() != null && stagePresenter.getView().getActivity() != null && !stagePresenter.getView().getActivity().isFinishing()) {
                stagePresenter.getView().dismissProgress();
                stagePresenter.getView().showError("已取消");
            }
            return;
        }
        if (sendPresenter != null) {
        if (sendPresenter.getView() == null || sendPresenter.getView().getActivity() == null || sendPresenter.getView().getActivity().isFinishing()) {
            return;
        }
        sendPresenter.getView().dismissProgress();
        sendPresenter.getView().showError("发送取消");
            return;
        }
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("发送取消");
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Same three-way dispatch as cancellation. An empty or null errorMessage shows the generic
        // failure text, and any other message is shown exactly as received.
        if (stagePresenter != null) {
            if (stagePresenter.getView() != null && stagePresenter.getView().getActivity() != null && !stagePresenter.getView().getActivity().isFinishing()) {
                stagePresenter.getView().dismissProgress();
                if(StringUtils.isEmpty(errorMessage)){
                    stagePresenter.getView().showError("发送失败");
                }else{
                    stagePresenter.getView().showError(errorMessage);
                }
            }
            return;
        }
        if (sendPresenter != null) {
        if (sendPresenter.getView() == null || sendPresenter.getView().getActivity() == null || sendPresenter.getView().getActivity().isFinishing()) {
            return;
        }
        sendPresenter.getView().dismissProgress();
        if (StringUtils.isEmpty(errorMessage)) {
            sendPresenter.getView().showError("发送失败");
        } else {
            sendPresenter.getView().showError(errorMessage);
        }
            return;
        }
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(errorMessage)) {
                presenter.getView().showError("发送失败");
            } else {
                presenter.getView().showError(errorMessage);
            }
        }
    }

    @Override
    public void onSucceeded(HttpResult<String> result) {
        // The dispatch must come first. The stage and send constructors leave presenter null, so
        // the notify code below would throw for them.
        if (stagePresenter != null) {
            onStageSendSucceeded(result);
            return;
        }
        if (sendPresenter != null) {
            onSendSucceeded(result);
            return;
        }

        // Code 420 is checked before success so that the server's message is shown with cancel and
        // confirm buttons. Confirming runs SendRetryListener, which repeats doSend with the stored
        // arguments.
        if (result != null && result.getCode() == 420) {
            presenter.getView().dismissProgress();
            TipDialog dialog = new TipDialog(presenter.getView().getActivity(), "温馨提示", result.getMessage(), "取消", "确定");
            dialog.showDialog(new SendRetryListener(this));
            return;
        }

        // A reply that needs verification stops here with the real-name dialog, and nothing is
        // saved.
        if (result != null && result.isNeedVerify()) {
            presenter.getView().dismissProgress();
            VerifyAuth.showRealNameDialog(presenter.getView().getActivity(), result.getMessage());
            return;
        }

        // Success needs all three: a non-null result, the success flag and non-empty data.
        // Anything else reaches the failure branch at the end, which shows the server message or
        // the generic text.
        if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {

            // Saving preferences and posting the send_all event both need the request map. Without
            // it the draft is still discarded and the screen still navigates.
            if (params != null) {
                // findFirst returns the single settings row or null. With no row, nothing is
                // saved, because this path never creates one.
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    // 保存选择过的发送方式
                    if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 2) {
                        // Send type 2 records the SMS-on-call-failure flag from is_sms, and every
                        // other type records whether SMS and call are combined, which is false
                        // only for type 1. Each false value is followed by setToDefault because
                        // LitePal's model update skips fields that hold their Java default.
                        // Without it, switching back to false would never reach the database.
                        if (SendNotifyPresenter.getSendInfo(presenter).getIs_sms() == 1) {
                            setting.setCallFailSms(true);
                        } else {
                            setting.setCallFailSms(false);
                            setting.setToDefault("isCallFailSms");
                        }
                        setting.setCallDoubleTemp(SendNotifyPresenter.getSendInfo(presenter).isSplitTemplate());
                        if (!setting.isCallDoubleTemp()) {
                            setting.setToDefault("isCallDoubleTemp");
                        }
                    } else {
                        if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 1) {
                            setting.setSmsAndCall(false);
                            setting.setToDefault("isSmsAndCall");
                        } else {
                            setting.setSmsAndCall(true);
                        }
                        setting.setSmsDoubleTemp(SendNotifyPresenter.getSendInfo(presenter).isSplitTemplate());
                        if (!setting.isSmsDoubleTemp()) {
                            setting.setToDefault("isSmsDoubleTemp");
                        }
                    }
                    // 保存选择的单号类型
                    if (setting.getNoType() != SendNotifyPresenter.getSendInfo(presenter).getNo_type()) {
                        setting.setNoType(SendNotifyPresenter.getSendInfo(presenter).getNo_type());
                        // A noType of 2 is written through setToDefault, so the stored column
                        // returns to its default, while any other changed value is written as set.
                        if (setting.getNoType() == 2) {
                            setting.setToDefault("noType");
                        }
                    }
                    // 保存当前单号
                    if (SendNotifyPresenter.getSendInfo(presenter).getNo_type() == 0) {
                        // No type 0 stores an empty number, which the check below turns into a
                        // setToDefault reset.
                        setting.setSendNo("");
                    } else {
                        if (SendNotifyPresenter.getSendInfo(presenter).getList() != null && SendNotifyPresenter.getSendInfo(presenter).getList().size() > 0) {
                            // Otherwise the send_no of the last list item is kept; for example, a
                            // list of three notifies saves the third one's number. A null or empty
                            // list leaves the previously stored number in place.
                            setting.setSendNo(((HttpSendNotifyResult.SendNotify) SendNotifyPresenter.getSendInfo(presenter).getList().get(SendNotifyPresenter.getSendInfo(presenter).getList().size() - 1)).getSend_no());
                        }
                    }
                    if (StringUtils.isEmpty(setting.getSendNo())) {
                        setting.setToDefault("sendNo");
                    }
                    // Lenient Gson turns each template into the JSON string stored in the settings
                    // row.
                    Gson gson = new GsonBuilder().setLenient().create();
                    // With split templates each channel keeps its own template. Type 2 saves the
                    // SMS template only when is_sms is 1 and always tries the call template, type
                    // 3 tries both, and type 1 tries SMS only. Each save needs a non-empty id and
                    // a non-null template body, and the last copyTemplet argument is the type, 1
                    // for SMS and 2 for call.
                    if (SendNotifyPresenter.getSendInfo(presenter).isSplitTemplate()) {
                        if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 2) {
                            if (SendNotifyPresenter.getSendInfo(presenter).getIs_sms() == 1) {
                                if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getSms_id()) && SendNotifyPresenter.getSendInfo(presenter).getSms_temp() != null) {
                                    HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getSms_id(), SendNotifyPresenter.getSendInfo(presenter).getSms_temp(), 1);
                                    setting.setSmsTemp(gson.toJson(template));
                                }
                            }
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getCall_id()) && SendNotifyPresenter.getSendInfo(presenter).getCall_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getCall_id(), SendNotifyPresenter.getSendInfo(presenter).getCall_temp(), 2);
                                setting.setCallTemp(gson.toJson(template));
                            }
                        } else if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 3) {
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getSms_id()) && SendNotifyPresenter.getSendInfo(presenter).getSms_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getSms_id(), SendNotifyPresenter.getSendInfo(presenter).getSms_temp(), 1);
                                setting.setSmsTemp(gson.toJson(template));
                            }
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getCall_id()) && SendNotifyPresenter.getSendInfo(presenter).getCall_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getCall_id(), SendNotifyPresenter.getSendInfo(presenter).getCall_temp(), 2);
                                setting.setCallTemp(gson.toJson(template));
                            }
                        } else {
                            if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 1) {
                                if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getSms_id()) && SendNotifyPresenter.getSendInfo(presenter).getSms_temp() != null) {
                                    HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getSms_id(), SendNotifyPresenter.getSendInfo(presenter).getSms_temp(), 1);
                                    setting.setSmsTemp(gson.toJson(template));
                                }
                            }
                        }
                    } else {
                        // With one shared template the same object serves both channels. It is
                        // serialised first and then retyped with setType before the second save,
                        // so the two JSON strings differ only in type. For example, send type 3
                        // stores an SMS copy with type 1 and a call copy with type 2, and type 1
                        // stores only the SMS copy.
                        if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 2) {
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getCall_id()) && SendNotifyPresenter.getSendInfo(presenter).getCall_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getCall_id(), SendNotifyPresenter.getSendInfo(presenter).getCall_temp(), 2);
                                setting.setCallTemp(gson.toJson(template));
                                if (SendNotifyPresenter.getSendInfo(presenter).getIs_sms() == 1) {
                                    template.setType(1);
                                    setting.setSmsTemp(gson.toJson(template));
                                }
                            }
                        } else if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 3 || SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 1) {
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getSms_id()) && SendNotifyPresenter.getSendInfo(presenter).getSms_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getSms_id(), SendNotifyPresenter.getSendInfo(presenter).getSms_temp(), 1);
                                setting.setSmsTemp(gson.toJson(template));
                                if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 3) {
                                    template.setType(2);
                                    setting.setCallTemp(gson.toJson(template));
                                }
                            }
                        }
                    }
                    // A single update by row id writes the changed fields together with every
                    // setToDefault reset queued above.
                    setting.update(setting.getBaseId());
                }
                if (params.containsKey("send_all")) {
                    // Event 102 carries the request's send_all value to EventBus subscribers.
                    EventBus.getDefault().post(new TaggedValue(102, params.get("send_all")));
                }
            }

            presenter.discardDraft(false);
            presenter.getView().dismissProgress();
            presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
            // The draft branch needs is_draft stored as an Integer equal to 1. A String "1" or a
            // Long fails the instanceof check and falls through to the timing or record branches.
            if (params != null && params.containsKey("is_draft") && (params.get("is_draft") instanceof Integer) && Integer.valueOf(params.get("is_draft").toString()) == 1) {
                Intent intent = presenter.getView().getActivity().getIntent();
                // When this screen is not a new send, type 0 goes back to the caller through
                // setResult. A new send opens the draft box on tab 0 instead, and both cases
                // finish this activity.
                if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                    intent.putExtra("type", 0);
                    presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    presenter.getView().getActivity().finish();
                } else {
                    Intent draftBoxIntent = new Intent(presenter.getView().getActivity(), DraftBoxActivity.class);
                    draftBoxIntent.putExtra("type", 0);
                    presenter.getView().getActivity().startActivity(draftBoxIntent);
                    presenter.getView().getActivity().finish();
                }
            } else {
                // A timed send, marked only by the presence of send_timing, follows the same
                // pattern with type 1.
                if (params != null && params.containsKey("send_timing")) {
                    Intent intent = presenter.getView().getActivity().getIntent();
                    if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                        intent.putExtra("type", 1);
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        presenter.getView().getActivity().finish();
                    } else {
                        Intent draftBoxIntent = new Intent(presenter.getView().getActivity(), DraftBoxActivity.class);
                        draftBoxIntent.putExtra("type", 1);
                        presenter.getView().getActivity().startActivity(draftBoxIntent);
                        presenter.getView().getActivity().finish();
                    }
                } else {
                    Intent intent = presenter.getView().getActivity().getIntent();
                    if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, presenter.getView().getActivity().getIntent());
                    }
                    // A plain send always opens the record screen with day 0 and closes this one,
                    // and sets a result first only when this screen is not a new send.
                    Intent recordIntent = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
                    recordIntent.putExtra("day", 0);
                    presenter.getView().getActivity().startActivity(recordIntent);
                    presenter.getView().getActivity().finish();
                }
            }
        } else {
            // A null result, an unsuccessful one or one with empty data lands here, and the server
            // message is used only when it is non-empty.
            presenter.getView().dismissProgress();
            String message = "发送失败";
            if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                message = result.getMessage();
            }
            presenter.getView().showError(message);
        }

        // The map is cleared and dropped both here and in onComplete, so whichever runs second
        // finds it null and does nothing.
        if (params != null) {
            params.clear();
            params = null;
        }
    }

    @Override
    public void onComplete() {
        // The base completion handling runs before the request map is released.
        super.onComplete();
        if (params != null) {
            params.clear();
            params = null;
        }
    }

        private void onStageSendSucceeded(HttpResult<String> result) {
            // Progress is dismissed first, so every outcome below, the 420 dialog included, starts
            // with it gone.
            stagePresenter.getView().dismissProgress();

            // Code 420 shows the server message in a confirm dialog handled by SendTipListener and
            // returns without saving anything.
            if (result != null && result.getCode() == 420) {
                TipDialog tipDialog = new TipDialog(stagePresenter.getView().getActivity(),"温馨提示",result.getMessage(),"取消","确定");
                tipDialog.showDialog(new SendTipListener(this));
                return;
            }

            if (result != null && result.isNeedVerify()) {
                // Stage sends start verification through VerifyAuth.startVerify, whereas the other
                // two paths show the real-name dialog.
                VerifyAuth.startVerify(stagePresenter.getView().getActivity(), result.getMessage());
            } else {
                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        // The data must parse as a JSON object with an id field to count as sent.
                        // Otherwise its message field or the generic text is shown, and a parse
                        // failure falls back to the result's own message.
                        JSONObject dataObj = new JSONObject(result.getData());
                        if (dataObj.has("id")) {
                            stagePresenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                            // 记录上次使用的发送方式
                            int index = stagePresenter.getView().getCurrentIndex();
                            // The view's current index is stored as the last-used send type and
                            // selects the branches below: 2 saves call settings, while 1 and 3
                            // save SMS settings, with 3 also covering the call side.
                            AppSettings.setSendType(index);

                            Gson gson = new GsonBuilder().setLenient().create();

                            // Third-party info is stored only for tag "2" and only when the
                            // presenter holds some.
                            if ("2".equals(tag) && stagePresenter.getThirdInfo() != null) {
                                AppSettings.setTempThirdInfo(gson.toJson(stagePresenter.getThirdInfo()));
                            }

                            // 记录本次使用的模版
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            // Only a stored row is updated; a missing row leaves every setting
                            // unchanged.
                            if (setting != null && setting.isSaved()) {
                                if (setting.getNoType() != stagePresenter.getNoType()) {
                                    setting.setNoType(stagePresenter.getNoType());
                                    if (setting.getNoType() == 2) {
                                        setting.setToDefault("noType");
                                    }
                                }

                                if (index == 2) {
                                    // 记录群呼模板
                                    setting.setCallTemp(gson.toJson(stagePresenter.getCallTemplate()));

                                    // 记录双模板
                                    setting.setCallDoubleTemp(stagePresenter.getView().getSwitchButton().isChecked() && stagePresenter.isDoubleTemplate());
                                    // Double template is stored as true only when the switch is
                                    // also on. For example, a double template with the switch off
                                    // is stored as false and reset to default.
                                    if (!setting.isCallDoubleTemp()) {
                                        setting.setToDefault("isCallDoubleTemp");
                                    }

                                    // 是否勾选短信+群呼
                                    if (stagePresenter.getView().getSwitchButton().isChecked()) {
                                        // 选中
                                        setting.setCallFailSms(true);

                                        // 记录短信模板
                                        if (stagePresenter.isDoubleTemplate()) {
                                            // With the switch on, a double template stores the SMS
                                            // template retyped to 1. A single template instead
                                            // stores a type 1 copy of the call template, so both
                                            // channels hold the same content.
                                            stagePresenter.getSmsTemplate().setType(1);
                                            setting.setSmsTemp(gson.toJson(stagePresenter.getSmsTemplate()));
                                        } else {
                                            HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(stagePresenter.getCallTemplate());
                                            temp.setType(1);
                                            setting.setSmsTemp(gson.toJson(temp));
                                        }
                                    } else {
                                        setting.setCallFailSms(false);
                                        setting.setToDefault("isCallFailSms");
                                    }
                                } else if (index == 1 || index == 3) {
                                    // 普通短信
                                    if (tag.equals("1")) {
                                        // On the normal tab the SMS template is stored only when
                                        // it has a non-empty tid. Index 3 also marks SMS plus call
                                        // and stores a call template, either the separate one or a
                                        // type 2 copy of the SMS template.
                                        if (stagePresenter.getSmsTemplate() != null) {
                                            // 记录短信模板
                                            if (!StringUtils.isEmpty(stagePresenter.getSmsTemplate().getTid())) {
                                                stagePresenter.getSmsTemplate().setType(1);
                                                setting.setSmsTemp(gson.toJson(stagePresenter.getSmsTemplate()));

                                                if (index == 3) {
                                                    setting.setSmsAndCall(true);

                                                    // 记录双模板
                                                    setting.setSmsDoubleTemp(stagePresenter.isDoubleTemplate());
                                                    if (!setting.isSmsDoubleTemp()) {
                                                        setting.setToDefault("isSmsDoubleTemp");
                                                    }

                                                    // 记录群呼模板
                                                    if (stagePresenter.isDoubleTemplate()) {
                                                        setting.setCallTemp(gson.toJson(stagePresenter.getCallTemplate()));
                                                    } else {
                                                        HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(stagePresenter.getSmsTemplate());
                                                        temp.setType(2);
                                                        setting.setCallTemp(gson.toJson(temp));
                                                    }
                                                } else {
                                                    setting.setSmsAndCall(false);
                                                    setting.setToDefault("isSmsAndCall");
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // The third-party template goes to its own SmsTemp3 slot
                                        // with type 3, so it never overwrites the normal SMS
                                        // template.
                                        if (stagePresenter.getThirdSmsTemplate() != null) {
                                            // 记录三方短信模板
                                            if (!StringUtils.isEmpty(stagePresenter.getThirdSmsTemplate().getTid())) {
                                                stagePresenter.getThirdSmsTemplate().setType(3);
                                                setting.setSmsTemp3(gson.toJson(stagePresenter.getThirdSmsTemplate()));
                                            }
                                        }
                                    }
                                }

                                setting.update(setting.getBaseId());
                            }

                            // The send_all event and the map release run here only on a confirmed
                            // send. Every other outcome leaves the release to onComplete.
                            if (params != null) {
                                if (params.containsKey("send_all")) {
                                    EventBus.getDefault().post(new TaggedValue(102, params.get("send_all")));
                                }
                                params.clear();
                                params = null;
                            }

                            stagePresenter.setChanged(true);

                            // 另一类件已无待发送时
                            if ((tag.equals("1") && stagePresenter.getThirdStages().size() == 0) || (tag.equals("2") && stagePresenter.getNormalStages().size() == 0)) {
                                Intent intent = stagePresenter.getView().getActivity().getIntent();
                                intent.putExtra("index", 1);
                                stagePresenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);

                                Intent recordIntent = new Intent(stagePresenter.getView().getActivity(), SendRecord2Activity2.class);
                                stagePresenter.getView().getActivity().startActivity(recordIntent);

                                stagePresenter.getView().getActivity().finish();
                            } else {
                                MessageDialog messageDialog = new MessageDialog(stagePresenter.getView().getActivity());
                                // Outside taps and the back key cannot dismiss the dialog, so it
                                // closes only through one of its two buttons.
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.showPlainMessage(tag.equals("1") ? "普通件发送成功" : "三方件发送成功",
                                        tag.equals("1") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？",
                                        "取消", "确认",
                                        new SendResultListener(this, messageDialog), new SendRecordNavListener(this), tag);
                            }
                        } else {
                            stagePresenter.getView().showError(dataObj.has("message") ? dataObj.getString("message") : "发送失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
                        stagePresenter.getView().showError(message);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
                    stagePresenter.getView().showError(message);
                }
            }
        }

    private void onSendSucceeded(HttpResult<String> result) {
        // 对本次响应进行解析
        sendPresenter.getView().dismissProgress();
        // Mirrors the stage path using the send presenter's fields. Here a 420 confirmation goes
        // to TipConfirmListener and need-verify shows the real-name dialog.
        if (result != null && result.getCode() == 420) {
            TipDialog tipDialog = new TipDialog(sendPresenter.getView().getActivity(), "温馨提示", result.getMessage(), "取消", "确定");
            tipDialog.showDialog(new TipConfirmListener(this));
        } else if (result != null && result.isNeedVerify()) {
            VerifyAuth.showRealNameDialog(sendPresenter.getView().getActivity(), result.getMessage());
        } else {
            if (result != null && !StringUtils.isEmpty(result.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    if (jsonObject.has("id")) { // 发送成功
                        sendPresenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                        // The view's current index selects the branches below in the same way as
                        // the stage path: 2 for call, and 1 or 3 for SMS.
                        int sType = sendPresenter.getView().getCurrentIndex(); // 发送类型
                        AppSettings.setSendType(sType);
                        Gson gson = new GsonBuilder().setLenient().create();
                        if ("2".equals(tabKey) && null != sendPresenter.thirdInfo) {
                            AppSettings.setTempThirdInfo(gson.toJson(sendPresenter.thirdInfo));
                        }
                        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                        // Only a stored row is updated. A noType of 2 is reset to default, and
                        // each false flag is paired with setToDefault so that LitePal writes it.
                        if (null != setting && setting.isSaved()) {
                            if (setting.getNoType() != sendPresenter.noType) {
                                setting.setNoType(sendPresenter.noType);
                                if (setting.getNoType() == 2) { // 默认值时清空保存的字段
                                    setting.setToDefault("noType");
                                }
                            }
                            if (sType == 2) {
                                setting.setCallTemp(gson.toJson(sendPresenter.callTemplet));
                                setting.setCallDoubleTemp(sendPresenter.getView().getSwitchButton().isChecked() && sendPresenter.doubleTemplet);
                                if (!setting.isCallDoubleTemp()) { // 从双模板切换到单模板，需要清空默认值
                                    setting.setToDefault("isCallDoubleTemp");
                                }
                                if (sendPresenter.getView().getSwitchButton().isChecked()) {
                                    setting.setCallFailSms(true);
                                    if (sendPresenter.doubleTemplet) { // 双模板
                                        sendPresenter.smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(sendPresenter.smsTemplet));
                                    } else { // 单模板，同步本地群呼模板到短信模板
                                        HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(sendPresenter.callTemplet);
                                        templet.setType(1);
                                        setting.setSmsTemp(gson.toJson(templet));
                                    }
                                } else {
                                    setting.setCallFailSms(false);
                                    setting.setToDefault("isCallFailSms");
                                }
                            } else if (sType == 1 || sType == 3) {
                                // Tab "1" stores the normal SMS template only when it has a
                                // non-empty tid. Any other tab stores the third-party template in
                                // its own slot.
                                if (tabKey.equals("1")) {
                                    if (sendPresenter.smsTemplet != null && !StringUtils.isEmpty(sendPresenter.smsTemplet.getTid())) {
                                        sendPresenter.smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(sendPresenter.smsTemplet));
                                        if (sType == 3) {
                                            setting.setSmsAndCall(true);
                                            setting.setSmsDoubleTemp(sendPresenter.doubleTemplet);
                                            if (!setting.isSmsDoubleTemp()) { // 从双模板切换到单模板，需要清空默认值
                                                setting.setToDefault("isSmsDoubleTemp");
                                            }
                                            if (sendPresenter.doubleTemplet) {
                                                setting.setCallTemp(gson.toJson(sendPresenter.callTemplet));
                                            } else { // 单模板，同步本地短信模板到群呼模板
                                                HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(sendPresenter.smsTemplet);
                                                templet.setType(2);
                                                setting.setCallTemp(gson.toJson(templet));
                                            }
                                        } else {
                                            setting.setSmsAndCall(false);
                                            setting.setToDefault("isSmsAndCall");
                                        }
                                    }
                                } else {
                                    if (sendPresenter.smsTemplet3 != null && !StringUtils.isEmpty(sendPresenter.smsTemplet3.getTid())) {
                                        sendPresenter.smsTemplet3.setType(3);
                                        setting.setSmsTemp3(gson.toJson(sendPresenter.smsTemplet3));
                                    }
                                }

                            }
                            setting.update(setting.getBaseId());
                        }
                        // && binds tighter than ||, so this reads as tab 1 with no third-only
                        // items, or tab 2 with no SMS-only items. Unlike the stage path, it
                        // finishes without opening the record screen.
                        if (tabKey.equals("1") && sendPresenter.thirdOnlyList.size() == 0 || tabKey.equals("2") && sendPresenter.smsOnlyList.size() == 0) {
                            // 另一类件为空，直接返回
                            Intent intent = sendPresenter.getView().getActivity().getIntent();
                            intent.putExtra("index", 1);
                            sendPresenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                            sendPresenter.getView().getActivity().finish();
                        } else {
                            MessageDialog messageDialog = new MessageDialog(sendPresenter.getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            // The dialog's title and question depend on the tab, and
                            // MessageConfirmListener and MessageCancelListener receive the user's
                            // choice.
                            messageDialog.showPlainMessage(tabKey.equals("1") ? "普通件发送成功" : "三方件发送成功", tabKey.equals("1") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？", "取消", "确认", new MessageConfirmListener(this, messageDialog), new MessageCancelListener(this), tabKey);
                        }

                    } else {
                        sendPresenter.getView().showError(jsonObject.has("message") ? jsonObject.getString("message") : "发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                sendPresenter.getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
            }
        }
    }
}
