/*
 * Handles the server reply to a notification send for StockNotifyPresenter, touching the UI only
 * while its activity is still alive. A 420 reply asks the user to confirm a resend through
 * ResendConfirmListener, and a reply that needs verification opens the real-name dialog. A success
 * persists the chosen send type and templates into the first stored SettingLitepal row and
 * forwards any send_all parameter on EventBus. It then either offers to send the other list
 * through SendChoiceListener or opens the send record screen.
 */
package send.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageTipDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import app.event.TaggedValue;
import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.util.StringUtils;
import app.verify.auth.VerifyAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class SendResultCallback extends ResultCallback2<String> {

    public final StockNotifyPresenter presenter;
    public final boolean normal;
    /**
     * Kept with normal so a confirmed resend can repeat the same request.
     */
    public final int sendType;

    public SendResultCallback(StockNotifyPresenter presenter, Context context, boolean normal, int sendType) {
        super(context);
        this.presenter = presenter;
        this.normal = normal;
        this.sendType = sendType;
    }

    @Override
    public String convertData(String responseText) {
        // The raw body is returned unchanged and parsed later in onSucceeded.
        return responseText;
    }

    @Override
    public void onRequestCancelled() {
        // The request parameters are cleared before the activity check, so they are dropped even
        // when no UI is left.
        this.params = null;
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.getView().showError("发送取消");
    }

    @Override
    public void onFailed(int errorCode, String t) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.getView().showError(StringUtils.isEmpty(t) ? "发送失败" : t);
        this.params = null;
        // Reloading the list after a failure keeps the shown items in line with the server.
        presenter.loadSendList();
    }

    @Override
    public void onSucceeded(HttpResult<String> result) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();

        // A 420 reply is treated as a request to confirm a resend, so the stored request result is
        // not examined.
        if (result != null && result.getCode() == 420) {//消息重发确认
            new TipDialog(presenter.getView().getActivity(), "温馨提示", result.getMessage(), "取消", "确定").showDialog(new ResendConfirmListener(this));
            return;
        }

        if (result != null && result.isNeedVerify()) {
            VerifyAuth.showRealNameDialog(presenter.getView().getActivity(), result.getMessage());
            return;
        }

        // Failure is the default; only a successful reply whose data parses as JSON containing an
        // id counts as a sent message.
        String msg = "发送失败";
        boolean isSuccess = false;
        if (result != null) {
            if (result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                try {
                    JSONObject object = new JSONObject(result.getData());
                    if (object.has("id")) {
                        isSuccess = true;
                        msg = StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage();
                    } else {
                        msg = StringUtils.isEmpty(result.getMessage()) ? msg : result.getMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, the method returns with the progress dismissed but without
                    // showing any message.
                    return;
                }
            } else {
                msg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : msg;
            }
        }

        // The same call reports both success and failure text.
        presenter.getView().showError(msg);

        if (isSuccess) {
            // The current tab index is stored as the send type, and later branches test it: 2 for
            // voice, 1 or 3 for SMS and mixed.
            int sendTypeData = presenter.getView().getCurrentIndex();
            AppSettings.setSendType(sendTypeData);
            Gson gson = new GsonBuilder().setLenient().create();
            if ("1".equals(presenter.getSendSearch().getIs_third())) {
                if (presenter.getThirdInfo() != null) {
                    AppSettings.setTempThirdInfo(gson.toJson(presenter.getThirdInfo()));
                }
            }

            // The settings row is reloaded from the database and only written back when it is
            // already saved, so a missing row leaves every stored template unchanged.
            presenter.setSettingLitepal(LitePal.findFirst(SettingLitepal.class));
            if (presenter.getSettingLitepal() != null && presenter.getSettingLitepal().isSaved()) {
                // noType is written only when it differs from the presenter's value.
                if (presenter.getSettingLitepal().getNoType() != presenter.getNoType()) {
                    presenter.getSettingLitepal().setNoType(presenter.getNoType());
                    if (presenter.getSettingLitepal().getNoType() == 2) {
                        presenter.getSettingLitepal().setToDefault("noType");
                    }
                }

                // With noType 0 the send number is blanked; otherwise it becomes the send_no of
                // the last item in the current send list.
                if (presenter.getNoType() == 0) {
                    presenter.getSettingLitepal().setSendNo("");
                } else {
                    if (presenter.getSendResult() != null && presenter.getSendResult().getList() != null && presenter.getSendResult().getList().size() > 0) {
                        presenter.getSettingLitepal().setSendNo(presenter.getSendResult().getList().get(presenter.getSendResult().getList().size() - 1).getSend_no());
                    }
                }
                // LitePal's update skips fields holding Java default values such as false or an
                // empty string, so setToDefault marks the column to be written anyway.
                if (StringUtils.isEmpty(presenter.getSettingLitepal().getSendNo())) {
                    presenter.getSettingLitepal().setToDefault("sendNo");
                }

                if (sendTypeData == 2) {//语音发送
                    presenter.getSettingLitepal().setCallTemp(gson.toJson(presenter.getCallTemplet()));
                    // The double-template flag is stored only when the switch is on and the
                    // presenter uses two templates.
                    presenter.getSettingLitepal().setCallDoubleTemp(presenter.getView().getSwitchButton().isChecked() && presenter.isDoubleTemp());
                    if (!presenter.getSettingLitepal().isCallDoubleTemp()) {
                        presenter.getSettingLitepal().setToDefault("isCallDoubleTemp");
                    }

                    // With the switch on, SMS is used after a failed call. The SMS template is the
                    // presenter's own when two templates are used, otherwise a copy of the call
                    // template retyped to 1.
                    if (presenter.getView().getSwitchButton().isChecked()) {
                        presenter.getSettingLitepal().setCallFailSms(true);
                        if (presenter.isDoubleTemp()) {
                            presenter.getSmsTemplet().setType(1);
                            presenter.getSettingLitepal().setSmsTemp(gson.toJson(presenter.getSmsTemplet()));
                        } else {
                            HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(presenter.getCallTemplet());
                            templet.setType(1);
                            presenter.getSettingLitepal().setSmsTemp(gson.toJson(templet));
                        }
                    } else {
                        presenter.getSettingLitepal().setCallFailSms(false);
                        // Needed so the false value reaches the database despite LitePal skipping
                        // defaults.
                        presenter.getSettingLitepal().setToDefault("isCallFailSms");
                    }
                } else if (sendTypeData == 1 || sendTypeData == 3) {//短信以及混合发送
                    if (presenter.getSendSearch().getIs_third().equals("0")) {//普通发送短信模板存储
                        // The SMS template is stored only when it has a non-empty tid.
                        if (presenter.getSmsTemplet() != null && !StringUtils.isEmpty(presenter.getSmsTemplet().getTid())) {
                            presenter.getSmsTemplet().setType(1);
                            presenter.getSettingLitepal().setSmsTemp(gson.toJson(presenter.getSmsTemplet()));
                            // Mixed sending (3) also stores a call template: the presenter's own
                            // with two templates, otherwise a copy of the SMS template retyped to
                            // 2.
                            if (sendTypeData == 3) {
                                presenter.getSettingLitepal().setSmsAndCall(true);
                                presenter.getSettingLitepal().setSmsDoubleTemp(presenter.isDoubleTemp());
                                if (!presenter.getSettingLitepal().isSmsDoubleTemp()) {
                                    presenter.getSettingLitepal().setToDefault("isSmsDoubleTemp");
                                }

                                if (presenter.isDoubleTemp()) {
                                    presenter.getSettingLitepal().setCallTemp(gson.toJson(presenter.getCallTemplet()));
                                } else {
                                    HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(presenter.getSmsTemplet());
                                    templet.setType(2);
                                    presenter.getSettingLitepal().setCallTemp(gson.toJson(templet));
                                }
                            } else {
                                presenter.getSettingLitepal().setSmsAndCall(false);
                                presenter.getSettingLitepal().setToDefault("isSmsAndCall");
                            }
                        }
                    } else if (presenter.getSendSearch().getIs_third().equals("1")) {//三方发送短信模板存储
                        // Third-party templates are stored with type 3 in their own column.
                        if (presenter.getThirdTemplet() != null && !StringUtils.isEmpty(presenter.getThirdTemplet().getTid())) {
                            presenter.getThirdTemplet().setType(3);
                            presenter.getSettingLitepal().setSmsTemp3(gson.toJson(presenter.getThirdTemplet()));
                        }
                    }
                }
                // A single update writes every change made above to the row with that base id.
                presenter.getSettingLitepal().update(presenter.getSettingLitepal().getBaseId());
            }

            if (this.params != null) {
                // The send_all value, when present, is posted with tag 102 for other screens
                // before the parameters are released.
                if (this.params.containsKey("send_all")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(102, this.params.get("send_all")));
                }
                this.params.clear();
                this.params = null;
            }

            // Decides which list the follow-up prompt names. The message names the opposite mode,
            // so a third-party send asks about normal sending.
            final boolean isThreeParty = "1".equals(presenter.getSendSearch().getIs_third());

            // The list is reloaded so the prompt reflects the remaining unsent items.
            if (presenter.getSendResult() != null && presenter.getSendResult().getOther_has_not_send() > 0) {
                presenter.loadSendList();

                String message = "当前" + (isThreeParty ? "普通发送" : "三方代发") + "发送列表中还有其他数据未发送，是否立即发送？";
                final MessageTipDialog messageTipDialog = new MessageTipDialog(presenter.getView().getActivity(), message, "暂不发送", "去发送");
                // Back and outside taps are blocked, so the user must pick one of the two buttons
                // handled by SendChoiceListener.
                messageTipDialog.setCancelable(false);
                messageTipDialog.setCanceledOnTouchOutside(false);
                messageTipDialog.showDialog(new SendChoiceListener(this, isThreeParty));
            } else {
                // With nothing left to send, the screen moves on to the send record activity and
                // closes itself.
                Intent intent = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
                presenter.getView().getActivity().startActivity(intent);
                presenter.getView().getActivity().finish();
            }
        }
    }
}
