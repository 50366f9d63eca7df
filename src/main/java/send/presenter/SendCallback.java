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
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.DraftBoxActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import java.util.List;
import java.util.Map;

import app.util.StringUtils;
import app.verify.auth.VerifyAuth;
import app.event.TaggedValue;
import app.net.callback.ResultCallback2;

import w.b.a.c;

import org.litepal.LitePal;

/**
 * 发送短信回调
 */
public class SendCallback extends ResultCallback2<String> {

    public final SendNotifyPresenter presenter;

    /**
     * These are kept so a retry can repeat the same send; SendRetryListener reads them.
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

    @Override
    public String convertData(String data) {
        // The raw response string is passed through unchanged.
        return data;
    }

    @Override
    public void onRequestCancelled() {
        // The view is touched only while the activity exists and is not finishing; otherwise a
        // cancel is dropped silently.
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("发送取消");
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            // An empty server message falls back to a fixed failure text.
            if (StringUtils.isEmpty(errorMessage)) {
                presenter.getView().showError("发送失败");
            } else {
                presenter.getView().showError(errorMessage);
            }
        }
    }

    @Override
    public void onSucceeded(HttpResult<String> result) {

        // Code 420 is checked before the success test. The server message is shown in a dialog,
        // and confirming re-sends the same request through SendRetryListener.
        if (result != null && result.getCode() == 420) {
            presenter.getView().dismissProgress();
            TipDialog dialog = new TipDialog(presenter.getView().getActivity(), "温馨提示", result.getMessage(), "取消", "确定");
            dialog.showDialog(new SendRetryListener(this));
            return;
        }

        // A verification demand ends the send here and opens the real-name dialog with the server
        // message.
        if (result != null && result.isNeedVerify()) {
            presenter.getView().dismissProgress();
            VerifyAuth.showRealNameDialog(presenter.getView().getActivity(), result.getMessage());
            return;
        }

        // Success also needs a non-empty data string. A successful result with empty data is
        // reported as a failure below.
        if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {

            // Send choices are remembered only while request parameters still exist. The success
            // message and navigation happen either way.
            if (params != null) {
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    // 保存选择过的发送方式
                    if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 2) {
                        // For send type 2, the SMS fallback flag follows is_sms.
                        if (SendNotifyPresenter.getSendInfo(presenter).getIs_sms() == 1) {
                            setting.setCallFailSms(true);
                        } else {
                            setting.setCallFailSms(false);
                            // LitePal's update skips fields that hold a Java default value. Each
                            // false, zero or empty value is therefore also marked with
                            // setToDefault so that it is written.
                            setting.setToDefault("isCallFailSms");
                        }
                        setting.setCallDoubleTemp(SendNotifyPresenter.getSendInfo(presenter).isSplitTemplate());
                        if (!setting.isCallDoubleTemp()) {
                            setting.setToDefault("isCallDoubleTemp");
                        }
                    } else {
                        // For other send types, the SMS-and-call flag is false only for type 1.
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
                        if (setting.getNoType() == 2) {
                            setting.setToDefault("noType");
                        }
                    }
                    // 保存当前单号
                    if (SendNotifyPresenter.getSendInfo(presenter).getNo_type() == 0) {
                        // No-type 0 clears the stored number.
                        setting.setSendNo("");
                    } else {
                        // The last entry's send number is kept. With an empty or missing list, the
                        // previously stored number stays.
                        if (SendNotifyPresenter.getSendInfo(presenter).getList() != null && SendNotifyPresenter.getSendInfo(presenter).getList().size() > 0) {
                            setting.setSendNo(((HttpSendNotifyResult.SendNotify) SendNotifyPresenter.getSendInfo(presenter).getList().get(SendNotifyPresenter.getSendInfo(presenter).getList().size() - 1)).getSend_no());
                        }
                    }
                    if (StringUtils.isEmpty(setting.getSendNo())) {
                        setting.setToDefault("sendNo");
                    }
                    Gson gson = new GsonBuilder().setLenient().create();
                    // With split templates, each stored template comes from its own id and text:
                    // type 1 for SMS and type 2 for call. Send type 2 stores the SMS one only when
                    // is_sms is 1.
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
                        // Without split templates, one template serves both channels. It is
                        // written once, then its type is changed and it is written again as the
                        // other channel's template.
                        if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 2) {
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getCall_id()) && SendNotifyPresenter.getSendInfo(presenter).getCall_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getCall_id(), SendNotifyPresenter.getSendInfo(presenter).getCall_temp(), 2);
                                setting.setCallTemp(gson.toJson(template));
                                if (SendNotifyPresenter.getSendInfo(presenter).getIs_sms() == 1) {
                                    // The call template is serialised before setType, so the
                                    // stored call JSON keeps type 2 while the SMS copy gets type
                                    // 1.
                                    template.setType(1);
                                    setting.setSmsTemp(gson.toJson(template));
                                }
                            }
                        } else if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 3 || SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 1) {
                            if (!StringUtils.isEmpty(SendNotifyPresenter.getSendInfo(presenter).getSms_id()) && SendNotifyPresenter.getSendInfo(presenter).getSms_temp() != null) {
                                HttpTemplateResult.Templet template = HttpTemplateResult.Templet.copyTemplet(SendNotifyPresenter.getSendInfo(presenter).getSms_id(), SendNotifyPresenter.getSendInfo(presenter).getSms_temp(), 1);
                                setting.setSmsTemp(gson.toJson(template));
                                // The same reuse applies here in reverse: the SMS JSON keeps type
                                // 1 and the call copy gets type 2.
                                if (SendNotifyPresenter.getSendInfo(presenter).getSend_type() == 3) {
                                    template.setType(2);
                                    setting.setCallTemp(gson.toJson(template));
                                }
                            }
                        }
                    }
                    // All changes are persisted in one update keyed by the settings row's base id.
                    setting.update(setting.getBaseId());
                }
                if (params.containsKey("send_all")) {
                    c.f().q(new TaggedValue(102, params.get("send_all")));
                }
            }

            presenter.discardDraft(false);
            presenter.getView().dismissProgress();
            presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
            // The draft flow runs only when is_draft is an Integer equal to 1. The same value
            // stored as a string falls through to the other branches.
            if (params != null && params.containsKey("is_draft") && (params.get("is_draft") instanceof Integer) && Integer.valueOf(params.get("is_draft").toString()) == 1) {
                Intent intent = presenter.getView().getActivity().getIntent();
                // When isNewSendOf is false, the caller gets RESULT_OK with type 0 on its own
                // intent. Otherwise the draft box opens with type 0.
                if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                    intent.putExtra("type", 0);
                    presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    presenter.getView().getActivity().finish();
                } else {
                    Intent intent1 = new Intent(presenter.getView().getActivity(), DraftBoxActivity.class);
                    intent1.putExtra("type", 0);
                    presenter.getView().getActivity().startActivity(intent1);
                    presenter.getView().getActivity().finish();
                }
            } else {
                // A send_timing parameter, whatever its value, leads to the same two exits with
                // type 1.
                if (params != null && params.containsKey("send_timing")) {
                    Intent intent = presenter.getView().getActivity().getIntent();
                    if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                        intent.putExtra("type", 1);
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        presenter.getView().getActivity().finish();
                    } else {
                        Intent intent1 = new Intent(presenter.getView().getActivity(), DraftBoxActivity.class);
                        intent1.putExtra("type", 1);
                        presenter.getView().getActivity().startActivity(intent1);
                        presenter.getView().getActivity().finish();
                    }
                } else {
                    Intent intent = presenter.getView().getActivity().getIntent();
                    // Plain sends always end on the send record screen with day 0. RESULT_OK is
                    // set first only when isNewSendOf is false.
                    if (!SendNotifyPresenter.isNewSendOf(presenter)) {
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, presenter.getView().getActivity().getIntent());
                    }
                    Intent intent1 = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
                    intent1.putExtra("day", 0);
                    presenter.getView().getActivity().startActivity(intent1);
                    presenter.getView().getActivity().finish();
                }
            }
        } else {
            // Any other outcome, including a null result, shows the server message or a fixed
            // failure text.
            presenter.getView().dismissProgress();
            String message = "发送失败";
            if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                message = result.getMessage();
            }
            presenter.getView().showError(message);
        }

        // Parameters are cleared after every outcome. onComplete repeats this, and the null checks
        // make the second run harmless.
        if (params != null) {
            params.clear();
            params = null;
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (params != null) {
            params.clear();
            params = null;
        }
    }
}
