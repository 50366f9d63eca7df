/*
 * Runs the screen for creating or editing a message template, SMS or voice. It weighs each
 * placeholder tag at the size of its substituted value, keeps a one-part or two-part billing limit
 * in step with a switch, and submits the result to the add or change endpoint. init must run
 * first. It reads the tid and tempType extras, loads limits from the first TempGroupSendLitepal
 * row and attaches text watchers, which send every edit through onContentChanged and
 * calcContentLength. The tag buttons, dialogs and watchers all read and write the same fields:
 * currentLimit, savedText and selectedSign.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSystemSignResult.UsuallySign;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult.TemplateDetail;
import com.renrobex.station.bean.litepal.TempGroupSendLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.template.ui.SignatureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.host.InputFormHost;
import app.util.AppSettings;
import app.util.CameraHelper;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * Text view indices have fixed roles throughout: 0 page title, 1 signature, 2 length counter, 3
 * billing label, 4/5/8 the goods-number, waybill and express-company tag buttons, 6 rejection
 * reason, 7 help text.
 */
public class TemplateEditPresenter extends BasePresenter<InputFormHost, LifecycleProvider> {

    //短信第一条长度
    private int smsFirstLimit = 70;
    //模板长度限制
    private int totalLimit = 134;
    //当前长度 默认短信一条长度
    private int currentLimit = smsFirstLimit;
    //标签key-货号
    private String goodsNoTag = "{货号}";
    //货号原始号码长度
    private int goodsNoLength = 8;
    //运单号标签
    private String waybillNoTag = "{运单号}";
    //运单号原始号码长度
    private int waybillNoLength = 16;
    //快递公司标签
    private String expressCompanyTag = "{快递公司}";
    //快递公司原始长度
    private int expressCompanyLength = 4;
    //模板完整标签，货号标签
    private String numberKeyword = "@~^#number#~^@";
    //运单号标签
    private String waybillKeyword = "@~^#waybill#~^@";
    //快递公司标签
    private String expressKeyword = "@~^#express#~^@";
    // 模板说明
    private String tempTip = "1.模板内容必须包含取件时间、地点和联系方式。<br><br>\n" +
            "2.模板内容计费标准：超出70字按2条计费，包含签名、货号、运单号。<br><br>\n" +
            "3.插入货号或者插入运单号，发送时会替换生成对应的取货码或单号。<br>";
    // 添加审核中的提示语
    private String reviewTip = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";

    //当前编辑的模板ID
    private String templateId;
    //当前签名
    private UsuallySign selectedSign;
    //上次提交的模板文本
    private String lastSubmittedKey;
    //模板详情
    private TemplateDetail templateDetail;

    private boolean editingFlag = false;
    //系统模板编辑类型 1短信模板 2语音模板
    private String sendType = "1";
    //保存需要删除的货号短信内容
    private String savedText = null;
    //语音播放
    private CameraHelper audioHelper;

    public TemplateEditPresenter(InputFormHost view, LifecycleProvider model) {
        super(view, model);
    }

    //语音初始化
    private void initAudioHelper() {
        // Without a view or activity the helper stays null; every later audio call checks for null
        // first, so audio is simply skipped.
        if (getView() == null || getView().getActivity() == null) return;
        audioHelper = new CameraHelper(getView().getActivity());
        audioHelper.setStateListener(this::onAudioStateChanged);
    }

    //释放语音
    public void releaseAudioHelper() {
        // The helper is nulled after release, so a second call does nothing and updateAudioText
        // and pauseAudio skip it.
        if (audioHelper != null) {
            audioHelper.release();
            audioHelper = null;
        }
    }

    //播放状态改变
    private void onAudioStateChanged(boolean playing) {
        getView();
    }

    //插入或删除标签
    public void insertOrRemoveTag(boolean isRemove, int tag) {
        // tag picks the placeholder: 0 goods number, 1 waybill number, 2 express company. Any
        // other value leaves the text alone.
        EditText editText = getView().getSecondEditText();
        if (tag == 0) {
            //货号处理
            String text = editText.getText().toString();
            if (isRemove) {
                //删除货号
                if (text.contains("取货码" + goodsNoTag)) {
                    text = text.replace("取货码" + goodsNoTag, "");
                } else {
                    text = text.replace(goodsNoTag, "");
                }
            } else {
                // calcContentLength returns the weighted length, with tags at their substituted
                // size plus the signature. It also refreshes the tag buttons and the input filter.
                // The totalLimit check comes first so a hard overflow is reported as an error
                // instead of offering the two-part mode.
                int length = calcContentLength(text);
                if (length + goodsNoLength > totalLimit) {
                    getView().showError("模板最大限制134字以内，插入货号字数将超出");
                    return;
                }
                // Example with defaults: weighted length 65, goodsNoLength 8, currentLimit 70. 73
                // > 70, so the billing dialog opens and nothing is inserted. Even after the user
                // confirms, the button must be tapped again.
                if (length + goodsNoLength > currentLimit) {
                    //等于两条内容,触发再次添加文字全局计费开关提示
                    showOverLimitConfirm(length, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }
                // getSelectionStart is -1 when there is no selection. A cursor at position 0 falls
                // into the same branch, so the tag is appended at the end rather than placed at
                // the start.
                int index = editText.getSelectionStart();
                StringBuilder textBuilder = new StringBuilder();
                //有光标时在光标处插入
                if (index > 0) {
                    //塞入光标前面的内容
                    textBuilder.append(text.substring(0, index));
                } else {
                    //没有光标，直接拼接在原来字符串后面，index=原字符串长度
                    index = text.length();
                    //塞入原字符串
                    textBuilder.append(text.substring(0, index));

                }

                // The label is inserted together with the tag. Only goodsNoLength is added in the
                // limit check above, not the label's three characters.
                textBuilder.append("取货码");
                textBuilder.append(goodsNoTag);

                //如果原字符串还剩余 则继续塞入在新的标签后面
                if (text.length() > index) {
                    // Only reached when the cursor was inside the text. When index was set to
                    // text.length() nothing remains to copy.
                    textBuilder.append(text.substring(index, text.length()));
                }
                text = textBuilder.toString();
            }
            // setText runs the content watcher synchronously. When a goods tag is removed,
            // beforeTextChanged stores the old text in savedText and onTextChanged sees the tag
            // gone, so removal by button also raises the delete confirmation.
            editText.setText(text);
            // The watcher already set the button from the new text through calcContentLength. This
            // sets it again from the action taken.
            getView().getTextView(4).setSelected(!isRemove);
            getView().getTextView(4).setText(isRemove ? "插入货号" : "删除货号");
        } else if (tag == 1) {
            //运单号处理
            String text = editText.getText().toString();
            if (isRemove) {
                // Same label-then-tag removal as the goods number, here with the label 单号 that
                // insertion adds.
                if (text.contains("单号" + waybillNoTag)) {
                    text = text.replace("单号" + waybillNoTag, "");
                } else {
                    text = text.replace(waybillNoTag, "");
                }
            } else {
                int length = calcContentLength(text);
                if (length + waybillNoLength > totalLimit) {
                    getView().showError("模板最大限制134字以内，插入运单号字数将超出");
                    return;
                }
                if (length + waybillNoLength > currentLimit) {
                    //等于两条内容,触发再次添加文字全局计费开关提示
                    showOverLimitConfirm(length, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }

                int index = editText.getSelectionStart();
                StringBuilder textBuilder = new StringBuilder();
                //有光标时在光标处插入
                if (index > 0) {
                    //塞入光标前面的内容
                    textBuilder.append(text.substring(0, index));
                } else {
                    //没有光标，直接拼接在原来字符串后面，index=原字符串长度
                    index = text.length();
                    //塞入原字符串
                    textBuilder.append(text.substring(0, index));

                }
                // The waybill tag is preceded by the label 单号, matching the combined string that
                // removal looks for.
                textBuilder.append("单号");
                textBuilder.append(waybillNoTag);

                //如果原字符串还剩余 则继续塞入在新的标签后面
                if (text.length() > index) {
                    textBuilder.append(text.substring(index, text.length()));
                }
                text = textBuilder.toString();
            }
            editText.setText(text);
            getView().getTextView(5).setSelected(!isRemove);
            getView().getTextView(5).setText(isRemove ? "插入运单号" : "删除运单号");
        } else if (tag == 2) {
            //物流公司处理
            String text = editText.getText().toString();
            // The express-company tag is inserted without a label, so removal strips only the tag
            // itself.
            if (isRemove) {
                text = text.contains(expressCompanyTag) ? text.replace(expressCompanyTag, "") : text.replace(expressCompanyTag, "");
            } else {
                int length = calcContentLength(text);
                if (length + expressCompanyLength > totalLimit) {
                    getView().showError("模板最大限制134字以内，插入快递公司字数将超出");
                    return;
                }
                if (length + expressCompanyLength > currentLimit) {
                    //等于两条内容,触发再次添加文字全局计费开关提示
                    showOverLimitConfirm(length, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }
                int index = editText.getSelectionStart();
                StringBuilder textBuilder = new StringBuilder();
                //有光标时在光标处插入
                if (index > 0) {
                    //塞入光标前面的内容
                    textBuilder.append(text.substring(0, index));
                } else {
                    //没有光标，直接拼接在原来字符串后面，index=原字符串长度
                    index = text.length();
                    //塞入原字符串
                    textBuilder.append(text.substring(0, index));

                }
                // No label is added here, unlike the other two tags.
                textBuilder.append(expressCompanyTag);

                //如果原字符串还剩余 则继续塞入在新的标签后面
                if (text.length() > index) {
                    textBuilder.append(text.substring(index, text.length()));
                }
                text = textBuilder.toString();
            }
            editText.setText(text);
            getView().getTextView(8).setSelected(!isRemove);
            getView().getTextView(8).setText(isRemove ? "插入快递公司" : "删除快递公司");
        }
    }

    //记录常用签名，移动到列表第一位
    private void saveRecentSign() {
        // The stored list is JSON. selectedSign is serialized up front so it can be searched for
        // in that text.
        String signListJson = AppSettings.getSign();
        String signJson = new Gson().toJson(selectedSign);
        // If nothing is stored yet, the list becomes a single entry holding the current sign.
        if (StringUtils.isEmpty(signListJson)) {
            //为空，直接添加集合对象
            List<UsuallySign> list = new ArrayList<>();
            list.add(selectedSign);
            AppSettings.setUsuallySignList(list);
        } else {
            //转换为对象
            List<UsuallySign> list = new Gson().fromJson(signListJson, new TypeToken<List<UsuallySign>>() {
            }.getType());

            // Presence is a plain substring test of the sign's JSON inside the stored JSON. The
            // loop then removes entries by sid, so the sign ends up listed once at the front.
            // Example: stored [A,B,C], B chosen gives [A,C] and then [B,A,C].
            if (signListJson.contains(signJson)) {
                //存在，删除原先，再重新0添加
                for (Iterator<UsuallySign> iterator = list.iterator(); iterator.hasNext(); ) {
                    UsuallySign sign = iterator.next();
                    if (sign.getSid().equals(selectedSign.getSid())) {
                        iterator.remove();
                    }
                }
            } else {
                //不存在，只保留前两条
                for (int i = list.size() - 1; i >= 0; i--) {
                    // A new sign keeps only indices 0 and 1 before being added at the front, so
                    // the list never passes three. Example: [A,B,C,D] plus E gives [A,B] and then
                    // [E,A,B].
                    if (i >= 2) {
                        list.remove(i);
                    }
                }
            }

            //添加在index=0的位置
            list.add(0, selectedSign);
            //删除所有
            AppSettings.clearSign();
            //重新加入新的数据
            AppSettings.setUsuallySignList(list);
        }
    }

    //弹框提醒，且直接打开全局短信1+1模式开关
    private void showOverLimitConfirm(int length, String before, String after) {
        // Only confirmation has a listener. Cancelling leaves currentLimit and the switch as they
        // were.
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.showPlainMessage("收费提醒", before + smsFirstLimit + after, "取消", "确认开启", new MessageDialog.ConfirmListener() {

            @Override
            public void onConfirm(Object data) {
                //打开全局长短信计费开关
                getView().getSwitchButton().setChecked(true);
                // Raising currentLimit to totalLimit is what switches on two-part mode for the
                // length checks in onContentChanged and insertOrRemoveTag.
                currentLimit = totalLimit;
                getView().getTextView(2).setText(length + " / " + currentLimit);
            }
        }, null, sendType);
    }

    //触发多条开关模式
    private void showMultiSmsConfirm(int length, String before, String after, String content) {
        // The dialog can't be dismissed by back or outside touch, so the user must choose.
        // Otherwise the text would stay above the single-part limit with the mode still off.
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.showPlainMessage("收费提醒", before + smsFirstLimit + after, "取消", "确认开启", new MessageDialog.ConfirmListener() {

            @Override
            public void onConfirm(Object data) {
                //开启多条模式
                getView().getSwitchButton().setChecked(true);
                currentLimit = totalLimit;

                getView().getTextView(2).setText(length + " / " + currentLimit);
            }
        }, new MessageDialog.CancelListener() {
            @Override
            public void onCancel() {
                // Trims the overflow from the end of the text. Example: length 73 with
                // currentLimit 70 drops the last 3 characters. setText then re-runs the watcher
                // with a length that fits.
                int addLength = length - currentLimit;
                //减掉新增的字数补充回来就是原先的个数
                String s = content;
                if (addLength > 0) {
                    s = s.substring(0, s.length() - addLength);
                }
                getView().getSecondEditText().setText(s);
                // Moves the cursor to the end of the shortened text instead of leaving it wherever
                // setText puts it.
                getView().getSecondEditText().setSelection(s.length());
            }
        }, sendType);
    }

    //显示dialog 提交成功提醒点击【好的】，关闭页面返回上一层
    private void showMessageDialog(String title, String content, int type) {
        MessageDialog dialog = new MessageDialog(getView().getActivity());

        // type is also passed through to MessageDialog. Type 0 makes the dialog impossible to
        // dismiss without pressing the button.
        if (type == 0) {
            //type为0时不可取消
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        dialog.showPlainMessage(title, content, "", "好的", new MessageDialog.ConfirmListener() {

            @Override
            public void onConfirm(Object data) {
                //0是tag区别要不要回到上一页
                if (data != null && data instanceof Integer) {
                    // The page closes with RESULT_OK only when the dialog hands back the Integer
                    // 0. Other data, or none, just closes the dialog.
                    int tag = Integer.valueOf(data.toString());
                    if (tag == 0) {
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                }
            }
        }, null, type);

    }

    //删除标签时提醒
    private void showDeleteTagDialog() {
        // Opened from the content watcher when the goods tag disappears from text that had it.
        // savedText then holds the text from before the edit.
        TipDialog dialog = new TipDialog(getView().getActivity(), "温馨提示", "若删除货号，则发送短信内容时，不含有货号内容。请谨慎删除。", "取消", "确认删除");
        if (audioHelper != null && !TextUtils.isEmpty(dialog.getContent())) {

            // Playback is paused and the helper's text replaced by the dialog message. The helper
            // only exists after initAudioHelper succeeded.
            if (audioHelper.isPlaying()) audioHelper.pause();
            updateAudioText(dialog.getContent());
        }
        dialog.showDialog(new TipDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                //确定删除
                savedText = null;
            }

            // Restoring savedText runs the watcher again. The restored text contains the tag, so
            // no second dialog opens. savedText is cleared only after that pass.
            @Override
            public void onCancel() {
                //回退一步
                getView().getSecondEditText().setText(savedText);
                savedText = null;
            }
        });
    }

    //点击保存模板时不含有货号tag提示
    private void showNoTagTip() {
        // Shown by saveTemplate when the content has no goods tag. Confirming resubmits with the
        // tag check skipped.
        TipDialog dialog = new TipDialog(getView().getActivity(), "温馨提示", "当前模板内容无货号变量，发送短信通知时，内容不含有货号。", "去修改", "确认提交");
        if (audioHelper != null && !TextUtils.isEmpty(dialog.getContent())) {
            if (audioHelper.isPlaying()) audioHelper.pause();
            updateAudioText(dialog.getContent());
        }
        dialog.showDialog(new TipDialog.TipDialogListener() {
            // saveTemplate(true) still repeats the title, content, length, signature and
            // unchanged-content checks.
            @Override
            public void onConfirm() {
                //确定提交
                saveTemplate(true);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //更新语音文本内容
    private void updateAudioText(String content) {
        if (audioHelper != null) {
            audioHelper.updateText(content);
        }
    }

    //模板修改
    private void submitTemplateChange(Map<String, Object> params) {
        // The same string serves as cache key, request path and request id for this call.
        HttpRequest.removeCache("template/change");
        getView().showDialog2("提交中...", false, false);

        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                //请求已取消
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    //已不能显示到页面
                    return;
                }
                getView().dismissProgress();

                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public String convertData(String resultString) {
                return resultString;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                //修改成功回调
                getView().dismissProgress();

                // The recent-signature list is updated only after a successful change. The review
                // dialog is type 0, and its confirm returns RESULT_OK and finishes the page.
                if (result != null && result.isSuccessfully()) {
                    //审核状态弹框提醒
                    saveRecentSign();
                    showMessageDialog("模板提醒", reviewTip, 0);
                } else {
                    // Falls back to a generic failure text when there is no result or its message
                    // is empty.
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "操作失败");
                }
            }
        };
        // The request is bound to the lifecycle provider returned by getTarget(), and the change
        // parameters are sent as a POST.
        new HttpRequest.Builder().setUrl("https://api.backend.example/api/mobile/").setPath("template/change").addParams(params).post().setRequestId("template/change").setLifecycleProvider(getTarget()).build().execute(callback2);
    }

    @Override
    public void onRefresh() {
        // Drops cached entries for all three endpoints this presenter calls.
        HttpRequest.removeCache("template/templateInfo");
        HttpRequest.removeCache("template/change");
        HttpRequest.removeCache("template/addTemplate");
    }

    @Override
    public void onDestroy() {
        // Caches are cleared before the base class tears down. The fields are nulled afterwards,
        // so no presenter method that reads the tags or keywords may run after this.
        onRefresh();
        super.onDestroy();
        selectedSign = null;
        goodsNoTag = null;
        waybillNoTag = null;
        expressCompanyTag = null;
        numberKeyword = null;
        waybillKeyword = null;
        expressKeyword = null;
        tempTip = null;
        reviewTip = null;
        templateId = null;
        templateDetail = null;
        sendType = null;
    }

    /***********************************************页面交互-新增和编辑界面都需要*****************************************************************/

    public void init() {

        // A non-empty tid means edit mode. The detail request fills the form later, while the
        // default signature path is taken only for a new template.
        String tid = getView().formatText("tid");
        if (!StringUtils.isEmpty(tid)) {
            //编辑模板，需要先请求获取数据，再填充视图
            templateId = tid;
            getView().getTextView(0).setText("编辑模板");
            //获取短信模板详情
            loadTemplateDetail();
        } else {
            //新建模板，默认签名
            getView().getTextView(0).setText("新建模板");
            // Goes through the same parser as signatures picked later. selectedSign is set only if
            // the parsed sid is non-empty.
            loadSignFromJson("{\"name\":\"示例签名\",\"sid\":\"YOUR_SIGN_ID\"}");
        }

        // tempType from the host overrides the default SMS type. The branches below treat any
        // value other than "1" as voice and normalise it to "2".
        String tempType = getView().formatText("tempType");
        if (!StringUtils.isEmpty(tempType)) {
            sendType = tempType;
        }

        // Stored settings override the field defaults. Each numeric limit is taken only when it is
        // positive and each text only when it is non-empty, so a partly filled row keeps the
        // remaining defaults.
        TempGroupSendLitepal ligepal = LitePal.findFirst(TempGroupSendLitepal.class);
        if (ligepal != null) {
            if (StringUtils.isEqual(sendType, "1")) {
                //短信模板编辑，有长度限制
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);

                if (ligepal.getSms_first_length() > 0)
                    smsFirstLimit = ligepal.getSms_first_length();
                // Reset after the first-part limit is read, so the form always starts in
                // single-part mode with currentLimit equal to smsFirstLimit.
                currentLimit = smsFirstLimit;

                if (ligepal.getSms_second_length() > 0)
                    totalLimit = ligepal.getSms_second_length();

                if (!StringUtils.isEmpty(ligepal.getSms_temp_tip()))
                    tempTip = ligepal.getSms_temp_tip();
            } else {
                //语音模板编辑
                sendType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);

                // For voice, the first-part and total limits come from the call lengths. The
                // signature row is hidden, because only SMS counts a signature.
                if (ligepal.getCall_length() > 0) smsFirstLimit = ligepal.getCall_length();
                currentLimit = smsFirstLimit;

                if (ligepal.getCall_second_length() > 0) totalLimit = ligepal.getCall_second_length();

                if (!StringUtils.isEmpty(ligepal.getCall_temp_tip())) {
                    tempTip = ligepal.getCall_temp_tip();
                } else {

                    // The tip uses <br> because it is rendered through Html.fromHtml into text
                    // view 7 at the end of init.
                    tempTip = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                            "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
                }
            }
            // Tag weights apply to both SMS and voice, and calcContentLength uses them.
            if (ligepal.getNumber_length() > 0) goodsNoLength = ligepal.getNumber_length();

            if (ligepal.getTracking_number_length() > 0)
                waybillNoLength = ligepal.getTracking_number_length();

            if (ligepal.getExpress_number_length() > 0)
                expressCompanyLength = ligepal.getExpress_number_length();


            if (!StringUtils.isEmpty(ligepal.getTemp_add_tip()))
                reviewTip = ligepal.getTemp_add_tip();

            // These keywords replace the visible tags in the content that saveTemplate sends.
            if (!StringUtils.isEmpty(ligepal.getNumber_keyword()))
                numberKeyword = ligepal.getNumber_keyword();
            if (!StringUtils.isEmpty(ligepal.getWaybill_keyword()))
                waybillKeyword = ligepal.getWaybill_keyword();
            if (!StringUtils.isEmpty(ligepal.getExpress_keyword()))
                expressKeyword = ligepal.getExpress_keyword();


        } else {
            //不存在模板设置的数据，使用默认数据
            if (StringUtils.isEqual(sendType, "1")) {
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
                //默认短信
            } else {
                // Without stored settings, voice uses 55 and 110 as its limits. SMS keeps the
                // field defaults of 70 and 134.
                sendType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);

                //默认语音，要默认语音的模板说明
                smsFirstLimit = 55;
                currentLimit = smsFirstLimit;
                totalLimit = 110;

                tempTip = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                        "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
            }
        }

        //签名变化时重新计算内容长度
        getView().getTextView(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The signature counts toward SMS length, so a signature change recounts the
                // current content.
                onContentChanged(getView().getSecondEditText().getText().toString());
            }
        });

        //模版内容输入框监听
        getView().getSecondEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // savedText is overwritten before every edit while the goods tag is present. It
                // keeps its previous value when the tag is absent.
                if (s.toString().indexOf(goodsNoTag) >= 0) {
                    //记录上次删除货号时，底部输入框的内容
                    savedText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty savedText plus new text without the tag means this edit removed the
                // goods tag, so the user is asked to confirm.
                if (!TextUtils.isEmpty(savedText)) {
                    //找到输入框的货号标签，找不到则判定已经删除了
                    if (s.toString().indexOf(goodsNoTag) < 0) {
                        showDeleteTagDialog();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those made by setText elsewhere in this
                // presenter.
                onContentChanged(s.toString());
            }

        });

        //内容格式说明
        getView().getTextView(7).setText(Html.fromHtml(tempTip));
        //语音初始化
        initAudioHelper();
    }

    public void loadSignFromJson(String json) {
        if (!StringUtils.isEmpty(json)) {
            // The parse is lenient, so slightly malformed JSON is still read.
            Gson gson = new GsonBuilder().setLenient().create();
            UsuallySign signResult = gson.fromJson(json, UsuallySign.class);

            if (signResult != null && !StringUtils.isEmpty(signResult.getSid())) {
                this.selectedSign = signResult;
                // Setting text view 1 runs the signature watcher, which recounts the content with
                // the new name length.
                getView().getTextView(1).setText("【" + signResult.getName() + "】");
            }
        }
    }

    public void setEditText(String editText) {
        if (!StringUtils.isEmpty(editText)) {
            // Empty input is ignored, leaving the current content unchanged.
            getView().getSecondEditText().setText(editText);
            //设置完 字数长度会重新计算限制情况
            onContentChanged(getView().getSecondEditText().getText().toString());
        }
    }

    public void loadTemplateDetail() {
        // Clears this endpoint's cache first, the same as the other two requests.
        HttpRequest.removeCache("template/templateInfo");
        getView().showDialog2("加载中...", false, true);

        ResultCallback2<HttpTemplateDetailResult> callback2 = new ResultCallback2<HttpTemplateDetailResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                //请求已取消
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    //已不能显示到页面
                    return;
                }
                // The edit screen can't work without the detail, so a cancelled or failed load
                // closes the page.
                getView().dismissProgress();
                getView().showError("已取消");
                getView().getActivity().finish();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    //已不能显示到页面
                    return;
                }
                getView().dismissProgress();

                if (!StringUtils.isEmpty(message)) {
                    getView().showError(message);
                }

                getView().getActivity().finish();
            }

            @Override
            public HttpTemplateDetailResult convertData(String resultString) {
                // An empty body gives null, and onSucceeded then reports the load as failed.
                if (!StringUtils.isEmpty(resultString)) {
                    Gson gson = new GsonBuilder().setLenient().create();

                    HttpTemplateDetailResult result = gson.fromJson(resultString, new TypeToken<HttpTemplateDetailResult>() {
                    }.getType());
                    return result;
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateDetailResult> result) {
                //请求发送成功回调
                getView().dismissProgress();

                // A missing result, data, template or empty content shows an error but, unlike a
                // failed request, leaves the page open.
                if (result == null || result.getData() == null || result.getData().getTemplate() == null || StringUtils.isEmpty(result.getData().getTemplate().getContent())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        stringBuilder.append(result.getMessage());
                    } else {
                        stringBuilder.append("获取失败，请重新进入");
                    }

                    getView().showError(stringBuilder.toString());
                } else {
                    //记录模板信息，并且进行展示
                    templateDetail = result.getData().getTemplate();
                    //填充原先的数据
                    fillTemplateDetail();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", templateId);
        new HttpRequest.Builder().setUrl("https://api.backend.example/api/mobile/").setPath("template/templateInfo").addParams(params).post().setRequestId("template/templateInfo").setLifecycleProvider(getTarget()).build().execute(callback2);
    }

    /**
     * Requires templateDetail to be set. It is only called after a successful detail load.
     */
    public void fillTemplateDetail() {

        //短信才显示【】内容
        if (templateDetail.getType() == 1) {
            // Only type 1, SMS, has a signature, so only SMS gets a sign built from the template's
            // signtag and sid.
            selectedSign = new UsuallySign();

            selectedSign.setName(templateDetail.getSigntag());
            selectedSign.setSid(templateDetail.getSid());

            getView().getTextView(1).setText("【" + selectedSign.getName() + "】");
            ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
        }

        getView().getFirstEditText().setText(templateDetail.getTitle());

        //内容长度计算
        int contentLength = calcContentLength(templateDetail.getContent());
        //超出第一条长度时开启多条
        if (contentLength > smsFirstLimit) {
            //注意这里已经隐含着激活多条按钮了
            getView().getSwitchButton().setChecked(true);
            // The two-part limit is raised before the content is set. When setText below runs the
            // watcher, length is then within currentLimit and the multi-part dialog doesn't open.
            currentLimit = totalLimit;
            getView().getTextView(2).setText(contentLength + " / " + currentLimit);
        }
        // The stored title, signature name and content are kept as a key so saveTemplate can
        // reject a resubmission with nothing changed.
        getView().getSecondEditText().setText(templateDetail.getContent());

        //记录原先的内容，防止没修改直接提交
        lastSubmittedKey = String.format("%s|【%s】|%s", templateDetail.getTitle(), selectedSign == null ? "" : selectedSign.getName(), templateDetail.getContent());
        //审核标识&审核拒绝的原因
        if (templateDetail.getIs_examine() == 0) {
            //审核拒绝
            if (!StringUtils.isEmpty(templateDetail.getReason())) {
                // A rejection reason is shown only when is_examine is 0 and a reason exists.
                // Otherwise its row is hidden.
                getView().getTextView(6).setText(templateDetail.getReason());
                ((View) getView().getTextView(6).getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) getView().getTextView(6).getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) getView().getTextView(6).getParent()).setVisibility(View.GONE);
        }
    }

    //保存模板
    public void saveTemplate(boolean isNoTagSend) {
        String title = getView().getFirstEditText().getText().toString();
        // The checks run in a fixed order, and the first failure shows its error and stops: title,
        // content, goods tag, minimum length, signature, unchanged content.
        if (StringUtils.isEmpty(title.trim())) {
            getView().showError("请输入模板名称");
            return;
        }
        //当前输入框显示的内容
        String rowContent = getView().getSecondEditText().getText().toString();
        if (StringUtils.isEmpty(rowContent.trim())) {
            getView().showError("请输入模板内容");
            return;
        }

        //不含货号标签的提示
        if (!isNoTagSend) {
            // isNoTagSend is true only on the way back from showNoTagTip, so the missing-tag
            // prompt appears at most once per save.
            if (rowContent.indexOf(goodsNoTag) < 0) {
                showNoTagTip();
                return;
            }
        }

        //过滤掉标签后，内容至少4个字
        if (TextUtils.isEmpty(rowContent.replace(goodsNoTag, "").replace(waybillNoTag, "").replace(expressCompanyTag, "")) || rowContent.replace(goodsNoTag, "").replace(waybillNoTag, "").replace(expressCompanyTag, "").length() < 4) {
            // Labels still count, tags don't. Example: "取货码{货号}" leaves 3 characters and is
            // rejected, while "取货码{货号}到" leaves 4 and passes.
            getView().showError("模板内容里除标签外，需要至少4个字");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        //短信发送需要签名
        if (StringUtils.isEqual(sendType, "1")) {
            // Only SMS needs a signature, and only SMS sends sid.
            if (selectedSign == null || StringUtils.isEmpty(selectedSign.getSid())) {
                getView().showError("您选择的发送方式需要选择签名");
                return;
            }
            params.put("sid", selectedSign.getSid());
        }
        if (!StringUtils.isEmpty(templateId)) {
            if (!TextUtils.isEmpty(lastSubmittedKey)) {
                // Built in the same format as lastSubmittedKey in fillTemplateDetail, so an edit
                // that changes nothing matches exactly and is refused.
                String currentSubmittedKey = String.format("%s|【%s】|%s", title, selectedSign != null ? selectedSign.getName() : "", rowContent);
                if (lastSubmittedKey.equals(currentSubmittedKey)) {
                    getView().showError("请先修改模板再提交");
                    return;
                }
            }
        }
        // The content is sent with each visible tag replaced by its keyword. "取货码{货号}" goes out as
        // 取货码 followed by numberKeyword.
        params.put("type", sendType);
        //完整的模板内容，返回给到后端
        params.put("content", rowContent.replace(goodsNoTag, numberKeyword).replace(waybillNoTag, waybillKeyword).replace(expressCompanyTag, expressKeyword));
        //新增模板
        if (StringUtils.isEmpty(templateId)) {
            // An empty templateId means a new template. Otherwise tid is added and the change
            // endpoint is used.
            addTemplate(params);
        } else {
            //编辑修改模板
            params.put("tid", templateId);
            submitTemplateChange(params);
        }
    }

    //内容改变之后触发
    public void onContentChanged(String input) {
        // Weighted length example: "取货码{货号}到了" is 9 characters. The 4-character tag becomes 8,
        // giving 13. With a 4-character signature in SMS mode, adding 6 for the name and its
        // brackets gives 19.
        int length = calcContentLength(input);
        // 1+1模式（totalLimit）、单模式（currentLimit）

        if (length <= currentLimit) {
            // Example with defaults and the switch on (currentLimit 134): length 70 shows one part
            // and 71 shows two.
            if (length > smsFirstLimit) {
                //大于第一条长度，默认采用两条收费
                getView().getTextView(3).setText("计费2条");
                getView().getTextView(3).setSelected(true);
            } else {
                //没有超出单条模式限制
                getView().getTextView(3).setText("计费1条");
                getView().getTextView(3).setSelected(false);
            }
            //设置字数限制
            getView().getTextView(2).setText(length + " / " + currentLimit);
        } else if (length > totalLimit) {
            //超出总长度限制-直接截取掉新增的字数
            getView().showError("模板限制134字以内");

            // Cuts the overflow from the end of the text, not at the cursor. Example: currentLimit
            // 134 and length 136 drop the last 2 characters, and setText then recounts.
            int addLength = length - currentLimit;
            //减掉新增的字数补充回来就是原先的个数
            String s = input.substring(0, input.length() - addLength);
            getView().getSecondEditText().setText(s);
            // Reached only in single-part mode when smsFirstLimit < length <= totalLimit. When
            // currentLimit already equals totalLimit, the first branch covered it.
            getView().getSecondEditText().setSelection(s.length());
        } else if (currentLimit == smsFirstLimit) {
            //单条模式下超出，触发弹框提示，并且长文本模式
            showMultiSmsConfirm(length, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费", input);
        }
    }

    //计算标签替换后的实际长度，并更新标签按钮和输入框限制
    public int calcContentLength(String input) {

        //最大限制值
        int lengthLimit = totalLimit;

        //原始输入文本长度
        int length = input.length();
        //特征字原始字数
        int sourceLength = 0;

        //货号
        if (input.contains(goodsNoTag)) {

            //维护当前标签实际长度
            length = length - goodsNoTag.length() + goodsNoLength;
            //维护特征原始字数
            sourceLength = sourceLength + goodsNoLength - goodsNoTag.length();

            //判断是删除货号还是插入货号
            getView().getTextView(4).setSelected(true);
            // Button 4 reflects whether the goods tag is present, whatever action changed the
            // text.
            getView().getTextView(4).setText("删除货号");
        } else {
            //判断是删除货号还是插入货号
            getView().getTextView(4).setSelected(false);
            getView().getTextView(4).setText("插入货号");
        }

        //运单号
        if (input.contains(waybillNoTag)) {
            //维护当前标签实际长度
            length = length - waybillNoTag.length() + waybillNoLength;
            //维护特征原始字数
            sourceLength = sourceLength + waybillNoLength - waybillNoTag.length();

            // Button 5 reflects whether the waybill tag is present.
            getView().getTextView(5).setSelected(true);
            getView().getTextView(5).setText("删除运单号");
        } else {
            getView().getTextView(5).setSelected(false);
            getView().getTextView(5).setText("插入运单号");
        }

        //快递公司
        if (input.contains(expressCompanyTag)) {
            //维护当前标签实际长度
            length = length - expressCompanyTag.length() + expressCompanyLength;
            //维护特征原始字数
            sourceLength = sourceLength + expressCompanyLength - expressCompanyTag.length();

            // Button 8 reflects whether the express-company tag is present.
            getView().getTextView(8).setSelected(true);
            getView().getTextView(8).setText("删除快递公司");
        } else {
            getView().getTextView(8).setSelected(false);
            getView().getTextView(8).setText("插入快递公司");
        }

        //短信签名长度，加上【】2个字
        if (selectedSign != null && !StringUtils.hasAnyEmpty(selectedSign.getSid(), selectedSign.getName()) && StringUtils.isEqual(sendType, "1")) {
            // In SMS mode the signature adds its name length plus 2 for the brackets, but only
            // when both sid and name are non-empty.
            length = length + selectedSign.getName().length() + 2;
            sourceLength = sourceLength + selectedSign.getName().length() + 2;
        }

        //更新输入框限制数字
        getView().getSecondEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit - sourceLength + 1)});

        // The filter caps raw characters at totalLimit - sourceLength + 1, where sourceLength is
        // the net growth from tags and signature. Example: goods tag (+4) and a 4-character
        // signature (+6) give 134 - 10 + 1 = 125.
        return length;
    }

    //长短信开关切换
    public void onLongSmsToggled(boolean isChecked) {
        //当前输入框数字
        int length = calcContentLength(getView().getSecondEditText().getText().toString());
        // Switching on raises the limit only after the user confirms in the dialog.
        if (isChecked) {
            //开启长短信
            showOverLimitConfirm(length, "内容达到", "字时，继续编辑将按照两条收费");
        } else {
            //关闭
            if (length > smsFirstLimit) {
                //超出第一条长度，不能关闭
                MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                // Example: weighted length 75 with smsFirstLimit 70 refuses to switch off. The
                // dialog has only a confirm button, which does nothing more.
                messageDialog.showPlainMessage("收费提醒", "内容达到已达到" + smsFirstLimit + "字时，现不能关闭", "", "确定", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                    }
                }, null, sendType);
                return;
            } else {
                //关闭
                getView().getSwitchButton().setChecked(false);
                // Turning the switch off restores single-part mode, allowed only because the
                // content fits in one part.
                currentLimit = smsFirstLimit;
                //设置字数限制
                getView().getTextView(2).setText(length + " / " + currentLimit);
            }
        }
    }

    // 添加模板
    public void addTemplate(Map<String, Object> params) {
        // Same flow as submitTemplateChange, but for the add endpoint with no tid parameter.
        HttpRequest.removeCache("template/addTemplate");
        // 显示加载提示
        getView().showDialog2("提交中...", false, false);

        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                //请求已取消
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    //已不能显示到页面
                    return;
                }
                getView().dismissProgress();

                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public String convertData(String resultString) {
                return resultString;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                //添加成功回调
                getView().dismissProgress();

                // A successful add also records the signature and shows the non-dismissible review
                // dialog, which closes the page.
                if (result != null && result.isSuccessfully()) {
                    //审核状态弹框提醒
                    saveRecentSign();
                    showMessageDialog("模板提醒", reviewTip, 0);
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "操作失败");
                }
            }
        };

        // Bound to the same lifecycle provider as the other requests.
        new HttpRequest.Builder().setUrl("https://api.backend.example/api/mobile/").setPath("template/addTemplate").addParams(params).post().setRequestId("template/addTemplate").setLifecycleProvider(getTarget()).build().execute(callback2);

    }

    //跳转选择签名
    public void openSignature() {
        Activity activity = getView().getActivity();
        // Does nothing while the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, SignatureActivity.class);
        // The current sid is passed along only when a sign with a non-empty sid is selected.
        if (selectedSign != null && !StringUtils.isEmpty(selectedSign.getSid())) {
            intent.putExtra("sid", selectedSign.getSid());
        }
        // The result comes back to the host activity's onActivityResult under request code 17.
        activity.startActivityForResult(intent, 17);
    }

    //暂停播放
    public void pauseAudio() {
        // Safe to call before init or after release, since it checks the helper for null.
        if (audioHelper != null) audioHelper.pause();
    }

    private void noop() {
    }
}
