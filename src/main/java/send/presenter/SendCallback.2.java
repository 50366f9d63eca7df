package send.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import app.event.TaggedValue;
import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.station.main.util.StringUtils;
import app.verify.auth.VerifyAuth;
import events.base.hub.EventHub;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

    /**
     * Handles the newsend/sendIndex reply. It keeps the send arguments so that the code 420 prompt
     * can resend with the same values.
     */
    public class SendCallback extends ResultCallback2<String> {
        final boolean wxFirst;
        final SendStagePresenter presenter;
        final int sendMethod;
        final String tag;

        public SendCallback(SendStagePresenter presenter, Context context, boolean wxFirst, int sendMethod, String tag) {
            super(context);
            this.presenter = presenter;
            this.wxFirst = wxFirst;
            this.sendMethod = sendMethod;
            this.tag = tag;
        }

        @Override
        public String convertData(String s) {
            return s;
        }

        @Override
        public void onRequestCancelled() {
            if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
                presenter.getView().dismissProgress();
                presenter.getView().showError("已取消");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
                presenter.getView().dismissProgress();
                if(StringUtils.isEmpty(message)){
                    presenter.getView().showError("发送失败");
                }else{
                    presenter.getView().showError(message);
                }
            }
        }

        @Override
        public void onSucceeded(HttpResult<String> result) {
            presenter.getView().dismissProgress();

            // Code 420 shows a prompt. Confirming resends with useFmt true (to_send=1), and
            // cancelling does nothing.
            if (result != null && result.getCode() == 420) {
                TipDialog tipDialog = new TipDialog(presenter.getView().getActivity(),"温馨提示",result.getMessage(),"取消","确定");
                tipDialog.showDialog(new SendTipListener(this));
                return;
            }

            // Verification is checked before the data.
            if (result != null && result.isNeedVerify()) {
                VerifyAuth.startVerify(presenter.getView().getActivity(), result.getMessage());
            } else {
                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject dataObj = new JSONObject(result.getData());
                        // A send counts as successful only when the data is a JSON object holding
                        // "id". Otherwise its message, or a default, is shown.
                        if (dataObj.has("id")) {
                            presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                            // 记录上次使用的发送方式
                            int index = presenter.getView().getCurrentIndex();
                            // The stored value is the view index; switchTab reads it back to pick
                            // the radio.
                            AppSettings.setSendType(index);

                            Gson gson = new GsonBuilder().setLenient().create();

                            if ("2".equals(tag) && presenter.getThirdInfo() != null) {
                                AppSettings.setTempThirdInfo(gson.toJson(presenter.getThirdInfo()));
                            }

                            // 记录本次使用的模版
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            // Only a settings row that is already saved is updated; none is
                            // created here.
                            if (setting != null && setting.isSaved()) {
                                if (setting.getNoType() != presenter.getNoType()) {
                                    setting.setNoType(presenter.getNoType());
                                    if (setting.getNoType() == 2) {
                                        setting.setToDefault("noType");
                                    }
                                }

                                // The call view saves the call template and whether two templates
                                // were used. Double template counts only when the switch is on.
                                if (index == 2) {
                                    // 记录群呼模板
                                    setting.setCallTemp(gson.toJson(presenter.getCallTemplate()));

                                    // 记录双模板
                                    setting.setCallDoubleTemp(presenter.getView().getSwitchButton().isChecked() && presenter.isDoubleTemplate());
                                    // LitePal's update skips fields that hold the Java default, so
                                    // a false flag is written only through setToDefault.
                                    if (!setting.isCallDoubleTemp()) {
                                        setting.setToDefault("isCallDoubleTemp");
                                    }

                                    // 是否勾选短信+群呼
                                    if (presenter.getView().getSwitchButton().isChecked()) {
                                        // 选中
                                        setting.setCallFailSms(true);

                                        // 记录短信模板
                                        if (presenter.isDoubleTemplate()) {
                                            // Saved with type 1 so that loadTemplates reads it
                                            // back as the SMS template. Without double template,
                                            // the call template is copied and retyped instead.
                                            presenter.getSmsTemplate().setType(1);
                                            setting.setSmsTemp(gson.toJson(presenter.getSmsTemplate()));
                                        } else {
                                            HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(presenter.getCallTemplate());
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
                                        // The normal tab saves the SMS template. In the SMS view
                                        // it also saves the call template, or a copy of the SMS
                                        // template with type 2 when one template serves both.
                                        if (presenter.getSmsTemplate() != null) {
                                            // 记录短信模板
                                            if (!StringUtils.isEmpty(presenter.getSmsTemplate().getTid())) {
                                                presenter.getSmsTemplate().setType(1);
                                                setting.setSmsTemp(gson.toJson(presenter.getSmsTemplate()));

                                                if (index == 3) {
                                                    setting.setSmsAndCall(true);

                                                    // 记录双模板
                                                    setting.setSmsDoubleTemp(presenter.isDoubleTemplate());
                                                    if (!setting.isSmsDoubleTemp()) {
                                                        setting.setToDefault("isSmsDoubleTemp");
                                                    }

                                                    // 记录群呼模板
                                                    if (presenter.isDoubleTemplate()) {
                                                        setting.setCallTemp(gson.toJson(presenter.getCallTemplate()));
                                                    } else {
                                                        HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(presenter.getSmsTemplate());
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
                                        // The third-party tab saves only its SMS template, with
                                        // type 3.
                                        if (presenter.getThirdSmsTemplate() != null) {
                                            // 记录三方短信模板
                                            if (!StringUtils.isEmpty(presenter.getThirdSmsTemplate().getTid())) {
                                                presenter.getThirdSmsTemplate().setType(3);
                                                setting.setSmsTemp3(gson.toJson(presenter.getThirdSmsTemplate()));
                                            }
                                        }
                                    }
                                }

                                setting.update(setting.getBaseId());
                            }

                            // params is the map set by sendStages. send_all is posted as a
                            // TaggedValue before the map is dropped.
                            if (params != null) {
                                if (params.containsKey("send_all")) {
                                    EventHub.getDefault().post(new TaggedValue(102, params.get("send_all")));
                                }
                                params.clear();
                                params = null;
                            }

                            presenter.setChanged(true);

                            // 另一类件已无待发送时
                            if ((tag.equals("1") && presenter.getThirdStages().size() == 0) || (tag.equals("2") && presenter.getNormalStages().size() == 0)) {
                                Intent intent = presenter.getView().getActivity().getIntent();
                                intent.putExtra("index", 1);
                                presenter.getView().getActivity().setResult(-1, intent);

                                Intent recordIntent = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
                                presenter.getView().getActivity().startActivity(recordIntent);

                                presenter.getView().getActivity().finish();
                            } else {
                                MessageDialog messageDialog = new MessageDialog(presenter.getView().getActivity());
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.showPlainMessage(tag.equals("1") ? "普通件发送成功" : "三方件发送成功",
                                        tag.equals("1") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？",
                                        "取消", "确认",
                                        new SendResultListener(this, messageDialog), new SendRecordNavListener(this), tag);
                            }
                        } else {
                            presenter.getView().showError(dataObj.has("message") ? dataObj.getString("message") : "发送失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed data string reports the server message, or a default.
                        String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
                        presenter.getView().showError(message);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败";
                    presenter.getView().showError(message);
                }
            }
        }

    }
