package send.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog;

import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.util.StringUtils;
import app.verify.auth.VerifyAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Handles the send reply. It keeps the send's arguments so that a code 420 confirmation can resend
 * with the same wxFirst, send type and tab.
 */
public class SendCallback extends ResultCallback2<String> {
    public final boolean wxFirst;
    public final int sendMode;
    public final String tabKey;
    public final SendPresenter presenter;

    public SendCallback(SendPresenter presenter, Context context, boolean wxFirst, int sendType, String tabKey) {
        super(context);
        this.presenter = presenter;
        this.wxFirst = wxFirst;
        this.sendMode = sendType;
        this.tabKey = tabKey;
    }

    @Override
    public void onRequestCancelled() {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.getView().showError("发送取消");
    }

    @Override
    public void onFailed(int code, String msg) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (StringUtils.isEmpty(msg)) {
            presenter.getView().showError("发送失败");
        } else {
            presenter.getView().showError(msg);
        }
    }

    @Override
    public void onSucceeded(HttpResult<String> result) {
        // 对本次响应进行解析
        presenter.getView().dismissProgress();
        // Code 420 asks for confirmation. Confirming resends with to_send set.
        if (result != null && result.getCode() == 420) {
            TipDialog tipDialog = new TipDialog(presenter.getView().getActivity(), "温馨提示", result.getMessage(), "取消", "确定");
            tipDialog.showDialog(new TipConfirmListener(this));
        } else if (result != null && result.isNeedVerify()) {
            VerifyAuth.showRealNameDialog(presenter.getView().getActivity(), result.getMessage());
        } else {
            if (result != null && !StringUtils.isEmpty(result.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    // A reply carrying "id" counts as sent. Any other JSON shows its "message", or
                    // a default.
                    if (jsonObject.has("id")) { // 发送成功
                        presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                        int sType = presenter.getView().getCurrentIndex(); // 发送类型
                        // This stores the mode index, not the send type. refreshListForTab
                        // restores it as the selected index.
                        AppSettings.setSendType(sType);
                        Gson gson = new GsonBuilder().setLenient().create();
                        if ("2".equals(tabKey) && null != presenter.thirdInfo) {
                            AppSettings.setTempThirdInfo(gson.toJson(presenter.thirdInfo));
                        }
                        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                        // Settings change only when a stored settings row exists. setToDefault
                        // resets the column when a value returns to its default.
                        if (null != setting && setting.isSaved()) {
                            if (setting.getNoType() != presenter.noType) {
                                setting.setNoType(presenter.noType);
                                if (setting.getNoType() == 2) { // 默认值时清空保存的字段
                                    setting.setToDefault("noType");
                                }
                            }
                            if (sType == 2) {
                                setting.setCallTemp(gson.toJson(presenter.callTemplet));
                                // The call template counts as double only when the switch is on as
                                // well.
                                setting.setCallDoubleTemp(presenter.getView().getSwitchButton().isChecked() && presenter.doubleTemplet);
                                if (!setting.isCallDoubleTemp()) { // 从双模板切换到单模板，需要清空默认值
                                    setting.setToDefault("isCallDoubleTemp");
                                }
                                if (presenter.getView().getSwitchButton().isChecked()) {
                                    setting.setCallFailSms(true);
                                    if (presenter.doubleTemplet) { // 双模板
                                        // Assumes a non-null SMS template whenever double mode was
                                        // sent. In single mode, the call template is copied and
                                        // retyped 1, so both stored templates match.
                                        presenter.smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(presenter.smsTemplet));
                                    } else { // 单模板，同步本地群呼模板到短信模板
                                        HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(presenter.callTemplet);
                                        templet.setType(1);
                                        setting.setSmsTemp(gson.toJson(templet));
                                    }
                                } else {
                                    setting.setCallFailSms(false);
                                    setting.setToDefault("isCallFailSms");
                                }
                            } else if (sType == 1 || sType == 3) {
                                if (tabKey.equals("1")) {
                                    if (presenter.smsTemplet != null && !StringUtils.isEmpty(presenter.smsTemplet.getTid())) {
                                        presenter.smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(presenter.smsTemplet));
                                        if (sType == 3) {
                                            setting.setSmsAndCall(true);
                                            setting.setSmsDoubleTemp(presenter.doubleTemplet);
                                            if (!setting.isSmsDoubleTemp()) { // 从双模板切换到单模板，需要清空默认值
                                                setting.setToDefault("isSmsDoubleTemp");
                                            }
                                            if (presenter.doubleTemplet) {
                                                setting.setCallTemp(gson.toJson(presenter.callTemplet));
                                            } else { // 单模板，同步本地短信模板到群呼模板
                                                // In single mode, the SMS template is copied and
                                                // retyped 2, so the stored call template matches it.
                                                HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(presenter.smsTemplet);
                                                templet.setType(2);
                                                setting.setCallTemp(gson.toJson(templet));
                                            }
                                        } else {
                                            setting.setSmsAndCall(false);
                                            setting.setToDefault("isSmsAndCall");
                                        }
                                    }
                                } else {
                                    if (presenter.smsTemplet3 != null && !StringUtils.isEmpty(presenter.smsTemplet3.getTid())) {
                                        presenter.smsTemplet3.setType(3);
                                        setting.setSmsTemp3(gson.toJson(presenter.smsTemplet3));
                                    }
                                }

                            }
                            setting.update(setting.getBaseId());
                        }
                        // && binds tighter than ||, so this finishes when the tab just sent was
                        // "1" and there are no third-party rows, or it was "2" and there are no
                        // normal rows. The all-rows tab always gets the dialog.
                        if (tabKey.equals("1") && presenter.thirdOnlyList.size() == 0 || tabKey.equals("2") && presenter.smsOnlyList.size() == 0) {
                            // 另一类件为空，直接返回
                            Intent intent = presenter.getView().getActivity().getIntent();
                            intent.putExtra("index", 1);
                            presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                            presenter.getView().getActivity().finish();
                        } else {
                            MessageDialog messageDialog = new MessageDialog(presenter.getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            // The tab key goes to the dialog as the payload that
                            // MessageConfirmListener checks.
                            messageDialog.showPlainMessage(tabKey.equals("1") ? "普通件发送成功" : "三方件发送成功", tabKey.equals("1") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？", "取消", "确认", new MessageConfirmListener(this, messageDialog), new MessageCancelListener(this), tabKey);
                        }

                    } else {
                        presenter.getView().showError(jsonObject.has("message") ? jsonObject.getString("message") : "发送失败");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the progress dialog is already closed.
                    e.printStackTrace();
                }
            } else {
                presenter.getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
            }
        }
    }

    @Override
    public String convertData(String data) {
        return data;
    }
}
